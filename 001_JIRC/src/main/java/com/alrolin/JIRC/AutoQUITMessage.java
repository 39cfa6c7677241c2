package com.alrolin.JIRC;

/** Mensaje de AutoQUIT. */
public class AutoQUITMessage extends IRCMessage {
	/** Crea un nuevo mensaje AutoQUIT.
	  * @param prefix El prefijo. String vacío si no tiene.
	  * @param params Los parámetros. String vacío si no tiene. */
	public AutoQUITMessage(String prefix,String params) {
		// The command is fixed to "AutoQUIT" because the client builds these messages itself for
		// outgoing QUIT lines. They never come from the server.
		super(prefix,"AutoQUIT",params);
	}
	/** Indica el mensaje de despedida del cliente.
	  * @return El mensaje de despedida del cliente.*/
	public String getQuitMessage() {
		// Drops the first character, which is expected to be the ':' before the text. For example
		// ":bye" gives "bye". Empty params, as from a bare "QUIT", make substring(1) throw
		// StringIndexOutOfBoundsException.
		return this.getParams().substring(1);
	}
}
