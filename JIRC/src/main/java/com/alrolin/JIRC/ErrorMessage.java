package com.alrolin.JIRC;

/** Mensaje de Error. */
public class ErrorMessage extends IRCMessage {
	/** Crea un nuevo mensaje Error.
	  * @param prefix El prefijo. String vacío si no tiene.
	  * @param params Los parámetros. String vacío si no tiene. */
	public ErrorMessage(String prefix,String params) {
		// The command is fixed to "Error" because the client raises these locally; the server
		// never sends them.
		super(prefix,"Error",params);
	}
	/** Indica el mensaje de error.
	  * @return El mensaje de error.*/
	public String getErrorMessage() {
		// Unlike AutoQUIT, the text is returned as given, since the client stores it without a
		// leading ':'.
		return this.getParams();
	}
}
