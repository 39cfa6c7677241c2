package com.alrolin.JIRCInterface;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

/** Test helper: finds and works the program's Swing components as a user would, on the event thread. */
class Pantalla {

	static <T> T edt(Callable<T> accion) throws Exception {
		if (SwingUtilities.isEventDispatchThread())
			return accion.call();
		List<T> resultado = new ArrayList<T>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				resultado.add(accion.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return resultado.get(0);
	}

	static void edt(Runnable accion) throws Exception {
		if (SwingUtilities.isEventDispatchThread())
			accion.run();
		else
			SwingUtilities.invokeAndWait(accion);
	}

	/** Waits up to ten seconds for the condition, checked on the event thread. */
	static void espera(Callable<Boolean> condicion, String que) throws Exception {
		long fin = System.currentTimeMillis() + 10000;
		while (!edt(condicion)) {
			if (System.currentTimeMillis() > fin)
				fail("Not seen: " + que);
			Thread.sleep(50);
		}
	}

	/** Every component of the type under root, menus' items included, in the order they were added. */
	static <T> List<T> todos(Component root, Class<T> tipo) {
		List<T> lista = new ArrayList<T>();
		if (tipo.isInstance(root))
			lista.add(tipo.cast(root));
		Component[] hijos = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
				: root instanceof Container ? ((Container) root).getComponents() : new Component[0];
		for (Component hijo : hijos)
			lista.addAll(todos(hijo, tipo));
		return lista;
	}

	static <T> T busca(Component root, Class<T> tipo, Predicate<T> condicion) {
		for (T t : todos(root, tipo))
			if (condicion.test(t))
				return t;
		return null;
	}

	/** A button on show with that text in any window, or else a menu item of the main frame. */
	static AbstractButton boton(String texto) {
		for (Window w : Window.getWindows()) {
			AbstractButton b = busca(w, AbstractButton.class, x -> x.isShowing() && texto.equals(x.getText()));
			if (b != null)
				return b;
		}
		for (Window w : Window.getWindows())
			if (w instanceof JIRC && w.isShowing())
				return busca(((JIRC) w).getJMenuBar(), AbstractButton.class, x -> texto.equals(x.getText()));
		return null;
	}

	static void pulsa(String texto) throws Exception {
		edt(() -> boton(texto).doClick());
	}

	/** The internal frame on show whose title starts with the text, or null. */
	static JInternalFrame ventana(JIRC jirc, String titulo) throws Exception {
		return edt(() -> busca(jirc, JInternalFrame.class, v -> v.isShowing() && v.getTitle().startsWith(titulo)));
	}

	static JInternalFrame esperaVentana(JIRC jirc, String titulo) throws Exception {
		espera(() -> ventana(jirc, titulo) != null, "window " + titulo);
		return ventana(jirc, titulo);
	}

	static String texto(JInternalFrame ventana) throws Exception {
		return edt(() -> {
			Document doc = busca(ventana, JTextPane.class, x -> true).getDocument();
			return doc.getText(0, doc.getLength()).replace('\u00a0', ' ');
		});
	}

	static void esperaTexto(JInternalFrame ventana, String texto) throws Exception {
		espera(() -> texto(ventana).contains(texto), texto + " in " + ventana.getTitle());
	}

	/** Types the text in the window's first text field and presses Enter. */
	static void escribe(JInternalFrame ventana, String texto) throws Exception {
		edt(() -> {
			JTextField campo = busca(ventana, JTextField.class, x -> true);
			campo.setText(texto);
			campo.postActionEvent();
		});
	}

	/** Types the port in Opciones > Conexión. */
	static void puerto(JIRC jirc, int puerto) throws Exception {
		JInternalFrame opciones = ventana(jirc, "Opciones");
		edt(() -> busca(opciones, JTextField.class, c -> "Puerto de conexión en el servidor".equals(c.getToolTipText()))
				.setText(String.valueOf(puerto)));
	}

	static void raton(Component c, int x, int y, int boton, boolean popup) throws Exception {
		edt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x, y,
				1, popup, boton)));
	}
}
