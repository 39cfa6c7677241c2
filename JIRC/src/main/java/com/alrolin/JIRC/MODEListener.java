package com.alrolin.JIRC;

/**
 * Listener of MODE messages.
 */
public interface MODEListener {
	public void MODEReceived(MODEMessage msg);
	
	/**
	 * Called for reply 324, the channel's current modes, as opposed to a change.
	 */
	public void RPL_CHANNELMODEISReceived(RPL_CHANNELMODEISMessage msg);
	
	/**
	* When a new message of type MODE arrives, or any other message
	* type related to this class, you will be asked to know if you listen to
	* that hypotetical message and in the positive case what to do with it.
	* In this method you will have to return true if you want to know a real
	* message.
	* @param channelName Name of the channel.
	*/
	public boolean listensToMODE(String channelName);
}
