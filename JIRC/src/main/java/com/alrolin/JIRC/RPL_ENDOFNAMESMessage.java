package com.alrolin.JIRC;

/**
 * RPL_ENDOFNAMES message, as defined by RFC 2812.
 */
public class RPL_ENDOFNAMESMessage extends ReplyMessage {

	public RPL_ENDOFNAMESMessage(String prefix, String params) {
		super(prefix, "366", params);
	}
	
	/**
	* Returns the channel name for which the NAMES reply has arrived.
	*/
	public String getChannelName() {
		String aux = getParams();
		// The channel is the word right before " :". Example: "me #c :End" gives pos 5 and pos2 2,
		// so the result is "#c".
		int pos = aux.indexOf(':') - 1;
		int pos2 = aux.lastIndexOf(' ', pos - 1);
		return aux.substring(pos2 + 1, pos);
	}
}
