package com.alrolin.JIRCInterface;

import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

/**
 * Test helper run in a child JVM: starts JIRC and connects it to the port given, then leaves by
 * Archivo > Salir; with no port given it leaves by closing the main frame.
 */
public class SalirDeJIRC {
	public static void main(String[] args) throws Exception {
		JIRC jirc = Pantalla.edt(() -> new JIRC());
		if (args.length > 0) {
			Pantalla.puerto(jirc, Integer.parseInt(args[0]));
			Pantalla.pulsa("Conectar");
			SwingUtilities.invokeLater(() -> Pantalla.boton("Salir").doClick());
		} else {
			SwingUtilities.invokeLater(() -> jirc.dispatchEvent(new WindowEvent(jirc, WindowEvent.WINDOW_CLOSING)));
		}
	}
}
