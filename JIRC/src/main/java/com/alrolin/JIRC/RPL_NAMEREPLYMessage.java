package com.alrolin.JIRC;

/**
 * RPL_NAMEREPLY message, as defined by RFC 2812.
 */
public class RPL_NAMEREPLYMessage extends ReplyMessage {

	public RPL_NAMEREPLYMessage(String prefix, String params) {
		super(prefix, "353", params);
	}
	
	/**
	* Returns the channel name for which the NAMES reply has arrived.
	*/
	public String getChannelName() {
		String aux = getParams();
		// Same rule as in RPL_ENDOFNAMES. Example: "me = #c :a b" gives "#c", skipping the "="
		// channel type.
		int pos = aux.indexOf(':') - 1;
		int pos2 = aux.lastIndexOf(' ', pos - 1);
		return aux.substring(pos2 + 1, pos);
	}
	
	/**
	* Returns the nicks of the users in the channel, including modifiers
	* as `@` and `+`.
	* This method does not modify the return array.
	*/
	public String[] getNicks() {
		String aux = getParams();
		int pos = aux.indexOf(':');
		// With an empty list after ':', the result is one element, "".
		String list = aux.substring(pos + 1);
		return Utils.splitString(' ', list);
	}
	
	/**
	* Returns the nicks of the users in the channel, without modifiers as
	* `@` and `+`.
	* This method does modify the return array to remove all modifiers.
	*/
	public String[] getNicksWithoutModifiers() {
		String aux = getParams();
		int pos = aux.indexOf(':');
		String list = aux.substring(pos + 1);
		String[] listOfNicks = Utils.splitString(' ', list);
		for (int i = 0; i < listOfNicks.length; i++) {
			// Only one leading '@' or '+' is removed from each nick.
			if (listOfNicks[i].startsWith("@") || listOfNicks[i].startsWith("+"))
				listOfNicks[i] = listOfNicks[i].substring(1);
		}
		return listOfNicks;
	}
}
