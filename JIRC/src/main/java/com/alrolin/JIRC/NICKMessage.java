package com.alrolin.JIRC;

/**
 * NICK message. It can be used to change the nick of an user, for changing this information
 * in one user, for your own user, or in all channels where the user is present to see the
 * message in the channel.
 */
public class NICKMessage extends IRCMessage {

	public NICKMessage(String prefix, String params) {
		super(prefix, "NICK", params);
	}
	
	/**
	* Returns the previous user nick.
	* @see #getNick()
	*/
	public String getOldNick() {
		return getNick();
	}
	
	/**
	* Returns the new nick for the user.
	* @return New nick of the user.
	*/
	public String getNewNick() {
		// A leading ':' is stripped, so ":newnick" and "newnick" give the same result.
		String nick = getParams();
		if (nick.startsWith(":"))
			return nick.substring(1);
		else
			return nick;
	}
}
