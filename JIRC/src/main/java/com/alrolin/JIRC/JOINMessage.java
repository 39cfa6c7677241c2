package com.alrolin.JIRC;

/**
 * JOIN messages can be used by an user, to tell another user that he has joined a channel.
 * It is also used to tell a channel that another user has joined it.
 */
public class JOINMessage extends IRCMessage {

	public JOINMessage(String prefix, String params) {
		super(prefix, "JOIN", params);
	}
	
	/**
	* Returns the nick of the user who is joining to a channel.
	*/
	public String whoIsJoining() {
		return getNick();
	}
	
	/**
	* Returns the name of the channel.
	* It is possible that the : character exists as first character of the name.
	* @return Channel name.
	*/
	public String getChannelName() {
		// A leading ':' is stripped, so ":#chan" and "#chan" give the same name.
		String aux = getParams();
		if (aux.startsWith(":"))
			return aux.substring(1);
		else
			return getParams();
	}
}
