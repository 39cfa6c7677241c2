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
		// Drops the ':' before the text, so ":bye" gives "bye". Params without it, such as the empty
		// ones of a bare "QUIT", are returned as they are.
		if (this.getParams().startsWith(":"))
			return this.getParams().substring(1);
		else
			return this.getParams();
	}
}
