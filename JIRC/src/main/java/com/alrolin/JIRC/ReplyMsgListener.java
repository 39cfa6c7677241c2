package com.alrolin.JIRC;

/**
 * A client can implement this interface to listen reply messages
 * from the IRC server.
 */
public interface ReplyMsgListener {
	/**
	 * This method is called when a reply message arrives.
	 * 
     * @param msg Message object with the type of reply
     *            message (like RPL_TOPIC) and the content.
    **/
	public void replyMsgReceived(ReplyMessage msg);
	
	/**
	* When a new message arrives, you will be asked to know if you listen to
	* that hypotetical message and in the positive case what to do with it.
	* In this method you will have to return true if you want to know a real
	* message.
	* @see #replyMsgReceived( ReplyMessage )
	* @see IRCMessage#markAsUsed()
	*/
	public boolean listensTo(String identifier);
}
