package com.alrolin.JIRC;

/**
 * Interface to listen to PART messages.
 */
public interface PARTListener {
	/**
	* This method is called when a subscribed PART message arrives.
	*/
	public void PARTReceived(PARTMessage msg);
	
	/**
	* When a new message arrives, you will be asked to know if you listen to
	* that hypotetical message and in the positive case what to do with it.
	* In this method you will have to return true if you want to know a real
	* message.
	* @see #PARTReceived( PARTMessage )
	* @see IRCMessage#markAsUsed()
	*/
	public boolean listensToPART(String channelName);
}
