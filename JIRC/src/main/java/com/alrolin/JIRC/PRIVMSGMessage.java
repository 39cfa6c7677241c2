package com.alrolin.JIRC;

/**
 * Class that represents a PRIVMSG.
 */
public class PRIVMSGMessage extends IRCMessage {

	public PRIVMSGMessage(String prefix, String params) {
		super(prefix, "PRIVMSG", params);
	}
	
	/**
	* Returns the nick of the user who sends the message.
	*/
	public String whoSendsMessage() {
		return getNick();
	}
	
	/**
	* Returns the message received or sended.
	*/
	public String getMessage() {
		// With no ':' in the params, indexOf returns -1 and the whole params string is returned.
		String aux = getParams();
		int pos = aux.indexOf(':');
		return aux.substring(pos + 1);
	}
	
	/**
	* Returns the name of the user that receives the message.
	* Could be a channel or a user.
	* @return Channel name or user nick.
	*/
	public String getRecipientName() {
		// Needs a space in the params; without one, indexOf returns -1 and substring throws.
		String aux = getParams();
		int pos = aux.indexOf(' ');
		return aux.substring(0, pos);
	}
}
