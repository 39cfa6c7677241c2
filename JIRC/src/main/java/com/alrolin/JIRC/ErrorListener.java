package com.alrolin.JIRC;

/** Interfaz para los objetos que escucharan los mensajes Error. */
public interface ErrorListener {
	/** Este metodo se llamara cada vez que el objecto JIRC que use esta interfaz detecte un mensaje de Error.
	  * @param msg El mensaje recibido. */
	void ErrorReceived(ErrorMessage msg);
}
