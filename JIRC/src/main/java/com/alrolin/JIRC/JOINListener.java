package com.alrolin.JIRC;

/**
 * Interface to listen to JOIN messages.
 */
public interface JOINListener {
	/**
	* This method is called when a subscribed JOIN message arrives.
	*/
	public void JOINReceived(JOINMessage msg);
	
	/**
	* When a new message arrives, you will be asked to know if you listen to
	* that hypotetical message and in the positive case what to do with it.
	* In this method you will have to return true if you want to know a real
	* message.
	* @see #JOINReceived( JOINMessage )
	* @see IRCMessage#markAsUsed()
	*/
	public boolean listensToJOIN(String channelName);
}
