package com.alrolin.JIRC;

/**
 * Interface to advice a class about NICK messages.
 */
public interface NICKListener {
	/**
	 * Has no listensTo filter, so every NICK is delivered.
	 */
	public void NICKReceived(NICKMessage msg);
}
