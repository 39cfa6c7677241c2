package com.alrolin.JIRC;

/**
 * Interface to listen to QUIT messages.
 */
public interface QUITListener {
	/**
	* This method is called when a subscribed QUIT message arrives.
	*/
	public void QUITReceived(QUITMessage msg);
}
