package com.alrolin.JIRC;

/**
 * The TOPIC command is used to change or view the topic of a channel.  The topic for channel <channel> is returned if there is no <topic> given.  If the <topic> parameter is present, the topic for that channel will be changed.
 */
public class TOPICMessage extends IRCMessage {

	public TOPICMessage(String prefix, String params) {
		super(prefix, "TOPIC", params);
	}
	
	/**
	* Returns the nick of the user who has changed the topic of a channel,
	* giving to all users the next TOPIC message.
	*/
	public String whoChangesTopic() {
		return getNick();
	}
	
	/**
	* Returns the new topic of the channel.
	* @return Channel topic.
	*/
	public String getTopic() {
		String aux = getParams();
		// The topic follows the channel name, with or without a leading ':', so "#c :hola mundo"
		// and "#c hola" give "hola mundo" and "hola".
		int pos = aux.indexOf(' ');
		aux = aux.substring(pos + 1);
		if (aux.startsWith(":"))
			return aux.substring(1);
		else
			return aux;
	}
	
	/**
	* Returns the name of the channel where the topic changes.
	* @return Channel name.
	*/
	public String getChannelName() {
		String aux = getParams();
		// Needs a space in the params; a bare channel name makes substring throw.
		int pos = aux.indexOf(' ');
		return aux.substring(0, pos);
	}
}
