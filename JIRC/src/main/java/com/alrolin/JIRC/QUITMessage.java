package com.alrolin.JIRC;

/**
 * QUIT messages can be used by an user, to tell another user that he is going to quit the IRC server.
 * It is also used to tell a channel that another user has quit it, but this implementation
 * only manages the first option, the X user is telling Y user that is going to quit the server.
 */
public class QUITMessage extends IRCMessage {

	public QUITMessage(String prefix, String params) {
		super(prefix, "QUIT", params);
	}
	
	/**
	* Returns the nick of the user who is leaving an IRC server.
	*/
	public String whoIsQuitting() {
		return getNick();
	}
	
	/**
	* Returns the quit message of a QUIT.
	* @return Quit message.
	*/
	public String getQuitMessage() {
		// A leading ':' is dropped; params without it, such as the empty ones of a bare QUIT, are
		// returned as they are.
		if (getParams().startsWith(":"))
			return getParams().substring(1);
		else
			return getParams();
	}
}
