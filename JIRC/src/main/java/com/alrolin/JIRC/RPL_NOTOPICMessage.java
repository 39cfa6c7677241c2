/*
 * Wraps a 331 reply. The channel is the second space-separated word of params.
 */
package com.alrolin.JIRC;

/**
 * RPL_NOTOPIC message, as defined by RFC 2812.
 */
public class RPL_NOTOPICMessage extends ReplyMessage {

	public RPL_NOTOPICMessage(String prefix, String params) {
		super(prefix, "331", params);
	}
	
	public String getChannelName() {
		String aux = getParams();
		int pos = aux.indexOf(' ');
		int pos2 = aux.indexOf(' ', pos + 1);
		return aux.substring(pos + 1, pos2);
	}
	
	/**
	 * Returns everything after the first ':', e.g. "No topic" from "me #c :No topic".
	 */
	public String getRPL_NOTOPICReplyingString() {
		String aux = getParams();
		int pos = aux.indexOf(':');
		return aux.substring(pos + 1);
	}
}
