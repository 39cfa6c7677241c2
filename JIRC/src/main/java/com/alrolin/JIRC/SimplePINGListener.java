package com.alrolin.JIRC;

/**
 * A PING listener without complex features that is only useful to
 * respond the PING requests from the server to avoid being banned
 * because of inactivity.
 */
public class SimplePINGListener implements PINGListener {
	private IRCClient client;
	private boolean removePINGMessages;

	public SimplePINGListener(IRCClient client, boolean removePINGMessages) {
		this.client = client;
		this.removePINGMessages = removePINGMessages;
	}
	
	public SimplePINGListener(IRCClient client) {
		this.client = client;
		removePINGMessages = false;
	}
	
	public void PINGReceived(PINGMessage msg) {
		// The PONG echoes the PING params unchanged.
		client.sendPONGMessage(msg.getParams());
		msg.markAsUsed();
		// Discarding is optional, so other consumers can still see the PING.
		if (removePINGMessages)
			msg.mustBeDiscarded();
	}
}
