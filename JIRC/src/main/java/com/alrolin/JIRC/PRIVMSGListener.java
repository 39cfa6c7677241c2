package com.alrolin.JIRC;

/**
 * Interface to listen to PRIVMSG messages.
 */
public interface PRIVMSGListener {
	public void PRIVMSGReceived(PRIVMSGMessage msg);
	
	/**
	* When a new message arrives, you will be asked to know if you listen to
	* that hypotetical message and in the positive case what to do with it.
	* In this method you will have to return true if you want to know a real
	* message.
	* @param recipientName Name of the channel or nick of the user that receives the PRIVMSG.
	*/
	public boolean listensToPRIVMSG(String recipientName, String senderNick);
}
