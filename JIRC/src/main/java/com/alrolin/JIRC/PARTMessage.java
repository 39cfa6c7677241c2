package com.alrolin.JIRC;

/**
 * PART messages can be used by an user, to tell another user that he is leaving a channel.
 * It is also used to tell a channel that another user has left it.
 */
public class PARTMessage extends IRCMessage {
	
	public PARTMessage(String prefix, String params) {
		super(prefix, "PART", params);
	}
	
	/**
	* Returns the nick of the user who is leaving from a channel.
	*/
	public String whoIsParting() {
		return getNick();
	}
	
	/**
	* Returns the name of the channel.
	* It is possible that the : character exists as first character of the name.
	* @return Channel name.
	*/
	public String getChannelName() {
		// Only the first word is the channel; a parting text after it is left out. A leading ':'
		// is stripped, so ":#chan" and "#chan :bye" give the same name.
		String aux = Utils.splitString(' ', getParams())[0];
		if (aux.startsWith(":"))
			return aux.substring(1);
		else
			return aux;
	}
}
