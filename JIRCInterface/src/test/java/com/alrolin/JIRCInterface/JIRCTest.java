/*
 * Drives the Swing program end to end through a FakeServer that answers as an IRC server would.
 * Each test starts without an options file, builds the JIRC frame on the event thread, types the
 * server's port into Opciones, then presses buttons and menus, types into windows and clicks with
 * the mouse. It checks the lines the server reads and the titles, texts, nick lists, tooltips and
 * styles that the windows show. registra and entra replay the server's side of registration and of
 * the user's own JOIN, so most tests start from a registered client in a filled canal window.
 * Teardown disconnects the client through its private field and disposes the frame.
 */
package com.alrolin.JIRCInterface;

import static com.alrolin.JIRCInterface.Pantalla.*;
import static org.junit.jupiter.api.Assertions.*;

import com.alrolin.JIRC.FakeServer;
import com.alrolin.JIRC.IRCClient;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTMLDocument;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** One test a job of the program, run against a loopback server that answers as ngircd does. */
class JIRCTest {
	/**
	 * The prefix of the user's own nick and user name from registration; lines carrying it are the
	 * user's own actions, such as the JOIN that opens a canal window.
	 */
	private static final String YO = ":nick!~nombre_usuario@127.0.0.1";
	private FakeServer server;
	private JIRC jirc;

	@BeforeEach
	void prepara() throws Exception {
		// Tests that connect or apply options write this file in the working directory; deleting
		// it makes each run start from the defaults.
		Files.deleteIfExists(Paths.get("opciones.JIRC"));
		server = new FakeServer();
	}

	@AfterEach
	void termina() throws Exception {
		if (jirc != null) {
			// The client is only reachable through this private field; disconnecting it first
			// keeps the connection from outliving the test.
			Field cliente = JIRC.class.getDeclaredField("cliente");
			cliente.setAccessible(true);
			((IRCClient) cliente.get(jirc)).disconnect();
			edt(jirc::dispose);
		}
		server.close();
	}

	/** Starts the main frame with the server's port typed in Opciones, and returns Opciones. */
	private JInternalFrame arranca() throws Exception {
		jirc = edt(() -> new JIRC());
		puerto(jirc, server.port());
		return ventana(jirc, "Opciones");
	}

	private void registra() throws Exception {
		// Called after Conectar: accept only returns once the client has connected.
		server.accept();
		assertEquals("PASS password", server.line());
		assertEquals("NICK nick", server.line());
		assertEquals("USER nombre_usuario nombre_host nombre_servidor :nombre real", server.line());
		// The 001 welcome completes registration; conecta then waits for the nick to show in the
		// title.
		server.send(":irc.localhost 001 nick :Welcome to the Internet Relay Network nick!~nombre_usuario@127.0.0.1");
	}

	/** Starts, connects with Conectar and registers; returns Estado. */
	private JInternalFrame conecta() throws Exception {
		arranca();
		pulsa("Conectar");
		registra();
		espera(() -> jirc.getTitle().endsWith(" - nick"), "the nick in the title");
		return ventana(jirc, "Estado");
	}

	/** The server's side of the user's own JOIN; returns the canal window. */
	private JInternalFrame entra(String canal, String nicks) throws Exception {
		server.send(YO + " JOIN :" + canal);
		JInternalFrame ventana = esperaVentana(jirc, canal);
		// Seeing its own JOIN, the client asks for TOPIC and then MODE, in that order.
		assertEquals("TOPIC " + canal, server.line());
		assertEquals("MODE " + canal, server.line());
		// NAMES, end of NAMES, modes "+" and no topic fill the window. The wait is on the text the
		// 331 reply produces, the last of the four, so callers see a filled window.
		server.send(":irc.localhost 353 nick = " + canal + " :" + nicks,
				":irc.localhost 366 nick " + canal + " :End of NAMES list", ":irc.localhost 324 nick " + canal + " +",
				":irc.localhost 331 nick " + canal + " :No topic is set");
		esperaTexto(ventana, "El canal no tiene topic.");
		return ventana;
	}

	private List<String> nicks(JInternalFrame canal) throws Exception {
		return edt(() -> {
			JList<?> lista = busca(canal, JList.class, x -> true);
			List<String> nicks = new ArrayList<String>();
			// Items are Nick objects; asString gives the form shown, with its @ or + in front.
			for (int i = 0; i < lista.getModel().getSize(); i++)
				nicks.add(((Nick) lista.getModel().getElementAt(i)).asString());
			return nicks;
		});
	}

	private String estilo(JInternalFrame ventana, String clase, CSS.Attribute atributo) throws Exception {
		return edt(() -> {
			HTMLDocument doc = (HTMLDocument) busca(ventana, javax.swing.JTextPane.class, x -> true).getDocument();
			// Reads the rule for "." + clase from the pane's HTML stylesheet; String.valueOf turns
			// a missing attribute into "null", not an exception.
			return String.valueOf(doc.getStyleSheet().getRule("." + clase).getAttribute(atributo));
		});
	}

	/** The five colour buttons of Opciones > Aspecto, the ones with an icon and no text. */
	private List<JButton> botonesColor(JInternalFrame opciones) throws Exception {
		return edt(() -> {
			List<JButton> botones = new ArrayList<JButton>();
			// Tab index 1 is Aspecto; only buttons with an icon and no text are taken, in layout
			// order, own text first.
			for (JButton b : todos(busca(opciones, JTabbedPane.class, x -> true).getComponentAt(1), JButton.class))
				if (b.getText().isEmpty() && b.getIcon() != null)
					botones.add(b);
			return botones;
		});
	}

	private List<Color> colores(JInternalFrame opciones) throws Exception {
		List<Color> colores = new ArrayList<Color>();
		for (JButton b : botonesColor(opciones))
			colores.add(b.getBackground());
		return colores;
	}

	private PanelModosCanal modos(JInternalFrame canal) throws Exception {
		return edt(() -> busca(canal, PanelModosCanal.class, x -> true));
	}

	/** A click on the circle of the mode panel's column 0 to 7 (n t i l p s k m). */
	private void pulsaModo(JInternalFrame canal, int columna) throws Exception {
		// Column c is clicked at x = 3 + 8c + 2, y 12, one click: column 0 at x 5, column 4 at x
		// 37.
		raton(modos(canal), 3 + 8 * columna + 2, 12, 1, false);
	}

	@Test
	void p1MainShowsTheSplashThenTheFrameWithEstadoAndOpciones() throws Exception {
		JIRC.main(new String[0]);
		// main builds the frame itself, so the test finds the showing JIRC among all frames.
		jirc = edt(() -> {
			for (Frame f : Frame.getFrames())
				if (f instanceof JIRC && f.isShowing())
					return (JIRC) f;
			return null;
		});
		assertEquals("JIRC by Fulanito (v. 0.95b)", jirc.getTitle());
		assertEquals(List.of("Archivo", "IRC", "Ayuda"), edt(() -> {
			List<String> menus = new ArrayList<String>();
			for (JMenu m : todos(jirc.getJMenuBar(), JMenu.class))
				menus.add(m.getText());
			return menus;
		}));
		assertEquals(5, (int) edt(() -> busca(jirc, JToolBar.class, x -> x.isShowing()).getComponentCount()));
		assertNotNull(ventana(jirc, "Estado"));
		JInternalFrame opciones = ventana(jirc, "Opciones");
		assertEquals("Conexión", edt(() -> {
			JTabbedPane tabs = busca(opciones, JTabbedPane.class, x -> true);
			return tabs.getTitleAt(tabs.getSelectedIndex());
		}));
		PantallaPresentacion splash = edt(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof PantallaPresentacion)
					return (PantallaPresentacion) w;
			return null;
		});
		// By the time the frame shows, the splash is disposed and its label holds the last loading
		// text.
		assertFalse(splash.isDisplayable());
		assertNotNull(busca(splash, JLabel.class, l -> "Finalizando carga...".equals(l.getText())));
	}

	@Test
	void p2EnterInAFieldConnectsAndSavesTheOptions() throws Exception {
		JInternalFrame opciones = arranca();
		// postActionEvent is Enter in the nick field, which connects as Conectar does.
		edt(() -> busca(opciones, javax.swing.JTextField.class, c -> "nick".equals(c.getText())).postActionEvent());
		registra();
		espera(() -> jirc.getTitle().equals("JIRC by Fulanito (v. 0.95b) - nick"), "title with the nick");
		assertFalse(opciones.isVisible());
		assertTrue(edt(() -> boton("Desconectar").isEnabled()));
		esperaTexto(ventana(jirc, "Estado"), ":irc.localhost 001 nick :Welcome to the Internet Relay Network");
		// The file starts with the host and then the port, each written as a UTF string.
		try (DataInputStream in = new DataInputStream(new FileInputStream("opciones.JIRC"))) {
			assertEquals("127.0.0.1", in.readUTF());
			assertEquals(String.valueOf(server.port()), in.readUTF());
		}
	}

	@Test
	void p2WithNothingListeningTheFormStays() throws Exception {
		JInternalFrame opciones = arranca();
		// With the server socket closed, the connection is refused: Opciones stays open and
		// Desconectar stays disabled.
		server.close();
		pulsa("Conectar");
		esperaTexto(ventana(jirc, "Estado"), "No se ha podido conectar.");
		assertTrue(opciones.isVisible());
		assertFalse(edt(() -> boton("Desconectar").isEnabled()));
	}

	@Test
	void p3EstadoShowsServerLinesAnswersPINGAndSendsCommands() throws Exception {
		arranca();
		JInternalFrame estado = ventana(jirc, "Estado");
		// Before connecting, a command only produces a local message.
		escribe(estado, "/join #x");
		esperaTexto(estado, "No puedes mandar nada (no estas conectado).");
		pulsa("Conectar");
		registra();
		// Plain text in Estado is not sent, since Estado is not a channel.
		escribe(estado, "hola");
		esperaTexto(estado, "No estas en un canal.");
		// A command is sent without its '/' and with its case kept.
		escribe(estado, "/whois pepe");
		assertEquals("whois pepe", server.line());
		server.send("PING :irc.localhost");
		assertEquals("PONG :irc.localhost", server.line());
		// With no window open for #x, the events of other users in #x are reported in Estado.
		server.send(":irc.localhost NOTICE nick :aviso", ":ana!~a@h JOIN :#x", ":ana!~a@h PART #x :adios",
				":ana!~a@h TOPIC #x :tema", ":ana!~a@h MODE #x +m");
		esperaTexto(estado, "PING ... PONG");
		esperaTexto(estado, ":irc.localhost NOTICE nick :aviso");
		esperaTexto(estado, "ana ha entrado en #x.");
		esperaTexto(estado, "ana ha salido de #x.");
		esperaTexto(estado, "ana ha cambiado el topic de #x: tema.");
		esperaTexto(estado, "ana pone en #x el modo +m.");
	}

	@Test
	void p4OwnJOINOpensTheCanalWithTopicNicksAndModes() throws Exception {
		JInternalFrame estado = conecta();
		pulsa("Entrar en Canal...");
		escribe(esperaVentana(jirc, "Unirse a un canal"), "#otro");
		assertEquals("JOIN #otro", server.line());
		server.send(YO + " JOIN :#otro");
		JInternalFrame canal = esperaVentana(jirc, "#otro");
		assertEquals("TOPIC #otro", server.line());
		assertEquals("MODE #otro", server.line());
		// The 324 reply carries +ntl with limit 30, and the 332 topic goes into the window title.
		server.send(":irc.localhost 353 nick = #otro :nick ana @pepe +vera", ":irc.localhost 366 nick #otro :End",
				":irc.localhost 324 nick #otro +ntl 30", ":irc.localhost 332 nick #otro :hola mundo");
		espera(() -> canal.getTitle().equals("#otro - hola mundo"), "the topic in the title");
		esperaTexto(estado, "Has entrado en #otro.");
		// Ops are listed first, then voiced nicks, then the rest alphabetically.
		assertEquals(List.of("@pepe", "+vera", "ana", "nick"), nicks(canal));
		assertTrue(edt(() -> {
			JList lista = busca(canal, JList.class, x -> true);
			JLabel celda = (JLabel) lista.getCellRenderer().getListCellRendererComponent(lista,
					lista.getModel().getElementAt(0), 0, false, false);
			return celda.getIcon().toString().endsWith("usuarioOp.gif");
		}));
		// Of the +ntl modes, the tooltip names only the limit.
		assertEquals("Modos del canal: Limite: 30 usuarios.", modos(canal).getToolTipText());
		// Column 0 is n, which is set, so the click asks to remove it.
		pulsaModo(canal, 0);
		assertEquals("MODE #otro -n", server.line());
	}

	@Test
	void p5CanalSendsAndShowsChatAndFollowsOthers() throws Exception {
		conecta();
		JInternalFrame canal = entra("#otro", "nick @pepe vera");
		// The user's own text is sent as PRIVMSG and echoed with "> "; other people's text shows
		// as "<nick>".
		escribe(canal, "hola a todos");
		assertEquals("PRIVMSG #otro :hola a todos", server.line());
		esperaTexto(canal, "> hola a todos");
		server.send(":pepe!~p@127.0.0.1 PRIVMSG #otro :que tal", ":ana!~a@127.0.0.1 JOIN :#otro");
		esperaTexto(canal, "<pepe> que tal");
		esperaTexto(canal, "ana ha entrado en el canal.");
		assertEquals(List.of("@pepe", "ana", "nick", "vera"), nicks(canal));
		server.send(":ana!~a@127.0.0.1 PART #otro :", ":vera!~v@127.0.0.1 NICK :veronica",
				":pepe!~p@127.0.0.1 QUIT :adios");
		esperaTexto(canal, "ana ha salido del canal.");
		esperaTexto(canal, "vera es ahora veronica.");
		esperaTexto(canal, "pepe ha salido del IRC: adios.");
		// ana parted, vera became veronica and pepe quit, leaving two nicks.
		assertEquals(List.of("nick", "veronica"), nicks(canal));
	}

	@Test
	void p6TopicButtonSendsTOPICAndTheTitleFollows() throws Exception {
		JInternalFrame estado = conecta();
		JInternalFrame canal = entra("#otro", "nick");
		// The button is found by its tooltip, as it has no text to search by.
		edt(() -> busca(canal, JButton.class, b -> "Cambiar Topic".equals(b.getToolTipText())).doClick());
		escribe(esperaVentana(jirc, "Cambiar topic en el canal #otro"), "hola mundo");
		assertEquals("TOPIC #otro :hola mundo", server.line());
		// The change is awaited only after the server echoes TOPIC with the user's prefix.
		server.send(YO + " TOPIC #otro :hola mundo");
		espera(() -> canal.getTitle().equals("#otro - hola mundo"), "the new topic in the title");
		esperaTexto(canal, "nick ha cambiado el topic.");
		esperaTexto(estado, "nick ha cambiado el topic de #otro: hola mundo.");
	}

	@Test
	void p7ModePanelClicksSendMODEAndFollowTheServer() throws Exception {
		conecta();
		JInternalFrame canal = entra("#otro", "nick");
		// Columns 0, 1, 2, 4, 5 and 7 are n, t, i, p, s and m; 3 (l) and 6 (k) ask for a value and
		// are tested apart.
		int[] columnas = { 0, 1, 2, 4, 5, 7 };
		String letras = "ntipsm";
		for (int i = 0; i < columnas.length; i++) {
			pulsaModo(canal, columnas[i]);
			assertEquals("MODE #otro +" + letras.charAt(i), server.line());
		}
		// The server's confirmation sets all six, so the same clicks now send the removal of each.
		server.send(YO + " MODE #otro +ntipsm");
		esperaTexto(canal, "nick pone el modo +ntipsm.");
		for (int i = 0; i < columnas.length; i++) {
			pulsaModo(canal, columnas[i]);
			assertEquals("MODE #otro -" + letras.charAt(i), server.line());
		}
		// The leftmost pixel of the p circle belongs to p.
		raton(modos(canal), 1 + 8 * 4, 12, 1, false);
		assertEquals("MODE #otro -p", server.line());
		pulsaModo(canal, 3);
		// Turning l on opens a dialog for the limit, and k one for the key; each value is sent
		// after its letter.
		escribe(esperaVentana(jirc, "Establecer límite de usuarios para el canal #otro"), "25");
		assertEquals("MODE #otro +l 25", server.line());
		pulsaModo(canal, 6);
		escribe(esperaVentana(jirc, "Establecer una clave para el canal #otro"), "pw");
		assertEquals("MODE #otro +k pw", server.line());
		server.send(YO + " MODE #otro +lk 25 pw");
		espera(() -> modos(canal).getToolTipText().equals("Modos del canal: Limite: 25 usuarios. Keyword: pw."),
				"l and k in the tooltip");
		pulsaModo(canal, 3);
		assertEquals("MODE #otro -l", server.line());
		pulsaModo(canal, 6);
		assertEquals("MODE #otro -k", server.line());
		// The server's "-k *" removes the key, leaving only the limit in the tooltip.
		server.send(YO + " MODE #otro -k *");
		espera(() -> modos(canal).getToolTipText().equals("Modos del canal: Limite: 25 usuarios."), "k cleared");
	}

	@Test
	void p8NickMenuGivesAndTakesOpAndVoice() throws Exception {
		conecta();
		JInternalFrame canal = entra("#otro", "nick ana");
		JList<?> lista = edt(() -> busca(canal, JList.class, x -> true));
		// With no nick selected, a right-click shows no menu.
		raton(lista, 5, 5, 3, true);
		// Index 0 is ana, who sorts before nick.
		edt(() -> lista.setSelectedIndex(0));
		// Each item's text shows ana as currently listed, so each step waits for the server's echo
		// to update the list. The forms go +o to "@ana", +v to "@+ana", -o to "+ana", -v to "ana".
		String[][] acciones = { { "Dar Op (+o) a ana", "+o" }, { "Dar Voice (+v) a @ana", "+v" },
				{ "Quitar Op (-o) a @+ana", "-o" }, { "Quitar Voice (-v) a +ana", "-v" } };
		String[] listas = { "@ana", "@+ana", "+ana", "ana" };
		for (int i = 0; i < acciones.length; i++) {
			raton(lista, 5, 5, 3, true);
			pulsa(acciones[i][0]);
			assertEquals("MODE #otro " + acciones[i][1] + " ana", server.line());
			server.send(YO + " MODE #otro " + acciones[i][1] + " ana");
			String esperado = listas[i];
			espera(() -> nicks(canal).get(0).equals(esperado), esperado + " in the nick list");
		}
	}

	@Test
	void p9ClosingTheCanalSendsPARTAndTheServersPARTClosesIt() throws Exception {
		JInternalFrame estado = conecta();
		JInternalFrame canal = entra("#otro", "nick");
		// Closing only sends PART; the window stays until the server's PART for the user's prefix
		// arrives.
		edt(canal::doDefaultCloseAction);
		assertEquals("PART #otro", server.line());
		assertTrue(canal.isShowing());
		server.send(YO + " PART #otro :");
		espera(() -> !canal.isShowing(), "the canal closed");
		esperaTexto(estado, "Has salido de #otro.");
	}

	@Test
	void p10PrivateWindowsOpenSendAndReceive() throws Exception {
		conecta();
		pulsa("Mensaje Privado...");
		// A channel name given as a private target opens no window.
		escribe(esperaVentana(jirc, "Mandar mensaje privado a"), "#canal");
		pulsa("Mensaje Privado...");
		escribe(esperaVentana(jirc, "Mandar mensaje privado a"), "pepe");
		JInternalFrame pepe = esperaVentana(jirc, "Privado: pepe");
		assertNull(ventana(jirc, "Privado: #canal"));
		escribe(pepe, "hola");
		assertEquals("PRIVMSG pepe :hola", server.line());
		esperaTexto(pepe, "> hola");
		// A message from pepe goes to his open window; one from luis opens a new window.
		server.send(":pepe!~p@127.0.0.1 PRIVMSG nick :que tal", ":luis!~l@127.0.0.1 PRIVMSG nick :hey");
		esperaTexto(pepe, "<pepe> que tal");
		esperaTexto(esperaVentana(jirc, "Privado: luis"), "<luis> hey");
		// Only one window exists for pepe.
		assertEquals(1L, (long) edt(() -> todos(jirc, VentanaPrivado.class).stream()
				.filter(v -> v.getTitle().equals("Privado: pepe")).count()));
		edt(pepe::doDefaultCloseAction);
		espera(() -> !pepe.isShowing(), "the private window closed");
		server.send(":pepe!~p@127.0.0.1 PRIVMSG nick :sigues?");
		// After closing pepe's window, his next message opens a new window object.
		JInternalFrame otra = esperaVentana(jirc, "Privado: pepe");
		assertNotSame(pepe, otra);
		esperaTexto(otra, "<pepe> sigues?");
		// A window built without the main frame, as main() does, still closes.
		VentanaPrivado suelta = edt(() -> new VentanaPrivado("x", null, null));
		edt(suelta::doDefaultCloseAction);
		assertTrue(suelta.isClosed());
	}

	@Test
	void p11CambiarNickFollowsOnlyTheUsersOwnNick() throws Exception {
		conecta();
		JInternalFrame canal = entra("#otro", "nick pepe");
		pulsa("Cambiar Nick...");
		escribe(esperaVentana(jirc, "Cambiarse el Nick"), "nuevo");
		assertEquals("NICK nuevo", server.line());
		// After the server echoes the user's own NICK, the title shows the new nick. pepe's change
		// only updates the list.
		server.send(YO + " NICK :nuevo", ":pepe!~p@127.0.0.1 NICK :pepito");
		esperaTexto(canal, "nick es ahora nuevo.");
		esperaTexto(canal, "pepe es ahora pepito.");
		assertEquals("JIRC by Fulanito (v. 0.95b) - nuevo", jirc.getTitle());
		edt(canal::doDefaultCloseAction);
		assertEquals("PART #otro", server.line());
		// The PART that closes the canal must come from the new nick's prefix.
		server.send(":nuevo!~nombre_usuario@127.0.0.1 PART #otro :");
		espera(() -> !canal.isShowing(), "the canal closed");
	}

	@Test
	void p12AspectoAppliesSizesAndColoursAndSavesThem() throws Exception {
		JInternalFrame estado = conecta();
		JInternalFrame uno = entra("#uno", "nick");
		JInternalFrame opciones = edt(() -> busca(jirc, VentanaOpciones.class, x -> true));
		// A first start uses the defaults that Por Defecto restores.
		List<Color> defecto = List.of(new Color(204, 0, 0), Color.black, new Color(0, 153, 0), new Color(204, 0, 0),
				Color.black);
		assertEquals(defecto, colores(opciones));
		assertEquals("#cc0000", estilo(uno, "textopropio", CSS.Attribute.COLOR));
		assertEquals("#000000", estilo(uno, "textoajeno", CSS.Attribute.COLOR));
		assertEquals("#009900", estilo(uno, "textocanal", CSS.Attribute.COLOR));

		pulsa("Opciones");
		assertTrue(opciones.isVisible());
		JButton propios = botonesColor(opciones).get(0);
		// Posted without waiting, since the click opens a colour chooser dialog that the test then
		// answers from its own thread.
		SwingUtilities.invokeLater(propios::doClick);
		// The OK label comes from the look and feel's UIManager key, so the lookup works in any
		// locale.
		espera(() -> Pantalla.boton(UIManager.getString("ColorChooser.okText")) != null, "the colour chooser");
		edt(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing())
					busca(w, JColorChooser.class, x -> true).setColor(new Color(10, 20, 30));
			boton(UIManager.getString("ColorChooser.okText")).doClick();
		});
		espera(() -> propios.getBackground().equals(new Color(10, 20, 30)), "the chosen colour");
		edt(() -> {
			// Combo 0 sets the size of own text and combo 1 that of normal text, as the 14px and
			// 12px checks below show.
			List<JComboBox> tamaños = todos(opciones, JComboBox.class);
			tamaños.get(0).setSelectedItem("14");
			tamaños.get(1).setSelectedItem("12");
		});
		pulsa("Aplicar");
		assertFalse(opciones.isVisible());
		// Aplicar restyles windows already open and also a canal opened afterwards.
		assertEquals("#0a141e", estilo(uno, "textopropio", CSS.Attribute.COLOR));
		assertEquals("14px", estilo(uno, "textopropio", CSS.Attribute.FONT_SIZE));
		assertEquals("12px", estilo(estado, "textonormal", CSS.Attribute.FONT_SIZE));
		assertEquals("#0a141e", estilo(entra("#dos", "nick"), "textopropio", CSS.Attribute.COLOR));
		// After the eight UTF fields come two ints, expected as 8 and 6 for the sizes 14 and 12,
		// then the first colour's RGB.
		try (DataInputStream in = new DataInputStream(new FileInputStream("opciones.JIRC"))) {
			for (int i = 0; i < 8; i++)
				in.readUTF();
			assertEquals(8, in.readInt());
			assertEquals(6, in.readInt());
			assertEquals(new Color(10, 20, 30).getRGB(), in.readInt());
		}

		pulsa("Opciones");
		// Por Defecto only resets the buttons; open windows keep their colour until Aplicar.
		pulsa("Por Defecto");
		assertEquals(defecto, colores(opciones));
		assertEquals("#0a141e", estilo(uno, "textopropio", CSS.Attribute.COLOR));
		pulsa("Aplicar");
		assertEquals("#cc0000", estilo(uno, "textopropio", CSS.Attribute.COLOR));
	}

	@Test
	void p13SavedOptionsAreReadAtStartAndWrittenBackTheSame() throws Exception {
		Color[] colores = { new Color(1, 2, 3), new Color(4, 5, 6), new Color(7, 8, 9), new Color(10, 11, 12),
				new Color(13, 14, 15) };
		// Writes the file in the layout the program saves: eight UTF fields (host, port, password,
		// nick, user, host, server, real name), two size ints, five RGB ints.
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream("opciones.JIRC"))) {
			for (String campo : new String[] { "127.0.0.1", String.valueOf(server.port()), "secreto", "lector", "usr",
					"hst", "srv", "Real Name" })
				out.writeUTF(campo);
			out.writeInt(8);
			out.writeInt(6);
			for (Color c : colores)
				out.writeInt(c.getRGB());
		}
		byte[] guardado = Files.readAllBytes(Paths.get("opciones.JIRC"));
		JInternalFrame opciones = arranca();
		// Colours and sizes are read at start: the size ints 8 and 6 give normal text 12px.
		assertEquals(List.of(colores), colores(opciones));
		assertEquals("12px", estilo(ventana(jirc, "Estado"), "textonormal", CSS.Attribute.FONT_SIZE));
		pulsa("Conectar");
		server.accept();
		assertEquals("PASS secreto", server.line());
		assertEquals("NICK lector", server.line());
		assertEquals("USER usr hst srv :Real Name", server.line());
		espera(() -> !opciones.isVisible(), "Opciones hidden");
		// Saving again after connecting reproduces the file byte for byte.
		assertArrayEquals(guardado, Files.readAllBytes(Paths.get("opciones.JIRC")));
	}

	@Test
	void p14DesconectarSendsQUITAndClosesTheCanals() throws Exception {
		JInternalFrame estado = conecta();
		JInternalFrame canal = entra("#otro", "nick");
		// Toolbar component 1 is the Desconectar button; it must be disabled along with the one
		// found by its text.
		JButton botonDesconectar = edt(() -> (JButton) busca(jirc, JToolBar.class, x -> true).getComponent(1));
		assertTrue(botonDesconectar.isEnabled());
		pulsa("Desconectar");
		assertEquals("QUIT :Saliendo...", server.line());
		espera(() -> !canal.isShowing(), "the canal closed");
		esperaTexto(estado, "Te has desconectado del servidor.");
		assertFalse(edt(() -> boton("Desconectar").isEnabled()));
		assertFalse(botonDesconectar.isEnabled());
	}

	@Test
	void p15AcercaDeShowsTheCreditsAndCerrarHidesThem() throws Exception {
		arranca();
		pulsa("Acerca de...");
		VentanaAcercaDe acercaDe = edt(() -> busca(jirc, VentanaAcercaDe.class, x -> true));
		assertTrue(acercaDe.isVisible());
		pulsa("Cerrar");
		assertFalse(acercaDe.isVisible());
	}

	private Process salir(String... args) throws Exception {
		// SalirDeJIRC runs in a separate JVM with the same classpath, so it can end its own
		// process without ending the tests.
		List<String> orden = new ArrayList<String>(List.of(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java", "-cp",
				System.getProperty("java.class.path"), SalirDeJIRC.class.getName()));
		orden.addAll(List.of(args));
		return new ProcessBuilder(orden).inheritIO().start();
	}

	@Test
	void p16SalirSendsQUITAndEndsTheProcess() throws Exception {
		// With a port argument the process connects, registers with the default fields and sends a
		// bare QUIT. Without one it has no connection, yet both are expected to exit with status
		// 0.
		Process conectado = salir(String.valueOf(server.port()));
		Process sinConexion = salir();
		try {
			server.accept();
			assertEquals("PASS password", server.line());
			assertEquals("NICK nick", server.line());
			assertEquals("USER nombre_usuario nombre_host nombre_servidor :nombre real", server.line());
			assertEquals("QUIT", server.line());
			assertTrue(conectado.waitFor(30, TimeUnit.SECONDS));
			assertEquals(0, conectado.exitValue());
			assertTrue(sinConexion.waitFor(30, TimeUnit.SECONDS));
			assertEquals(0, sinConexion.exitValue());
		} finally {
			// Both processes are killed even if an assertion fails, so no JVM is left running.
			conectado.destroyForcibly();
			sinConexion.destroyForcibly();
		}
	}
}
