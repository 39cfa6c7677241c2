package com.alrolin.JIRC;

/** Interfaz para los objetos que escucharan los mensajes de AutoQUIT. */
public interface AutoQUITListener {
	/** Este metodo se llamara cada vez que el objecto JIRC que use esta interfaz reciba un mensaje de AutoQUIT.
	  * @param msg El mensaje recibido. */
	void AutoQUITReceived(AutoQUITMessage msg);
}
