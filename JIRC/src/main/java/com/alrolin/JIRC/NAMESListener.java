package com.alrolin.JIRC;

/**
 * Listener of NAMES messages.
 */
public interface NAMESListener {
	/**
	 * A reply may arrive in several parts, with RPL_ENDOFNAMESReceived marking the end of the
	 * list.
	 */
	public void RPL_NAMEREPLYReceived( RPL_NAMEREPLYMessage msg );
	
	public void RPL_ENDOFNAMESReceived( RPL_ENDOFNAMESMessage msg );
	
	/**
	* When a new message arrives, you will be asked to know if you listen to
	* that hypotetical message and in the positive case what to do with it.
	* In this method you will have to return true if you want to know a real
	* message.
	* @param channelName Name of the channel.
	*/
	public boolean listensToNAMES( String channelName );
}
