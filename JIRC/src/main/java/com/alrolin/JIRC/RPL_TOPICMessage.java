/*
 * Wraps a 332 reply. The channel is the second space-separated word of params.
 */
package com.alrolin.JIRC;

/**
 * RPL_TOPIC message, as defined by RFC 2812.
 */
public class RPL_TOPICMessage extends ReplyMessage {

	public RPL_TOPICMessage(String prefix, String params) {
		super(prefix, "332", params);
	}
	
	public String getChannelName() {
		String aux = getParams();
		int pos = aux.indexOf(' ');
		int pos2 = aux.indexOf(' ', pos + 1);
		return aux.substring(pos + 1, pos2);
	}
	
	/**
	 * Returns everything after the first ':', e.g. "hi there" from "me #c :hi there".
	 */
	public String getTopic() {
		String aux = getParams();
		int pos = aux.indexOf(':');
		return aux.substring(pos + 1);
	}
}
