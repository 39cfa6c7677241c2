package com.alrolin.JIRC;

/**
 * Reply message (a 3-digit command) sent by the server, as defined by RFC 2812.
 * Replies with a class of their own (RPL_TOPIC, RPL_NAMEREPLY...) extend this one.
 */
public class ReplyMessage extends IRCMessage {

	public ReplyMessage(String prefix, String command, String params) {
		super(prefix, command, params);
	}
}
