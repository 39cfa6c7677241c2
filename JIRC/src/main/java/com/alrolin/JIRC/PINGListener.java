package com.alrolin.JIRC;

/**
 * Interface to advice a class about PING messages.
 */
public interface PINGListener {
	/**
	 * Has no listensTo filter, so every PING is delivered.
	 */
	public void PINGReceived(PINGMessage msg);
}
