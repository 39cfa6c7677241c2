package com.alrolin.JIRC;

/**
 * Generic listener of messages.
 */
public interface MsgListener {
	/**
	 * Receives a message with no per-command filtering.
	 */
	public void msgReceived(IRCMessage msg);
}
