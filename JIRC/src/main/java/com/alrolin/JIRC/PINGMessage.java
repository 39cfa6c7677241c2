package com.alrolin.JIRC;

/**
 * This class represents a PING message.
 * Normally we will have a listener to this messages, and we will respond with
 * a PONG.
 */
public class PINGMessage extends IRCMessage {

	/**
	 * The params are what SimplePINGListener echoes back in its PONG.
	 */
	public PINGMessage(String prefix, String params) {
		super(prefix, "PING", params);
	}
}
