package com.alrolin.JIRC;

/**
 * Listener of TOPIC messages.
 */
public interface TOPICListener {
	/**
	* This method is called when a subscribed TOPIC message arrives.
	*/
	public void TOPICReceived( TOPICMessage msg );
	
	/**
	 * 331 and 332 are answers to a topic query, while TOPICReceived is called for a change.
	 */
	public void RPL_NOTOPICReceived( RPL_NOTOPICMessage msg );
	
	public void RPL_TOPICReceived( RPL_TOPICMessage msg );
	
	/**
	* When a new message arrives, you will be asked to know if you listen to
	* that hypotetical message and in the positive case what to do with it.
	* In this method you will have to return true if you want to know a real
	* message.
	* @param channelName Name of the channel.
	*/
	public boolean listensToTOPIC( String channelName );
}
