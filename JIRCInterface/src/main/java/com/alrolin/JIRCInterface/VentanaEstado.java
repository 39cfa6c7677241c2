/*
 * Status window of the IRC client. It receives server events through the listener interfaces and
 * turns those not meant for a channel window into HTML lines in a read-only text pane. It also
 * sends slash commands typed in the input field as raw lines. Every append goes through
 * addMensaje, which queues an EscritorTexto on the Swing event thread. That runner inserts the
 * HTML and then either follows the end of the text or restores the saved scroll position. The lock
 * toggle and the scroll bar listeners share posScroll and the toggle state to decide which of the
 * two happens.
 */
package com.alrolin.JIRCInterface;

import com.alrolin.JIRC.AutoQUITListener;
import com.alrolin.JIRC.AutoQUITMessage;
import com.alrolin.JIRC.ErrorListener;
import com.alrolin.JIRC.ErrorMessage;
import com.alrolin.JIRC.IRCClient;
import com.alrolin.JIRC.IRCMessage;
import com.alrolin.JIRC.JOINListener;
import com.alrolin.JIRC.JOINMessage;
import com.alrolin.JIRC.MODEListener;
import com.alrolin.JIRC.MODEMessage;
import com.alrolin.JIRC.MsgListener;
import com.alrolin.JIRC.PARTListener;
import com.alrolin.JIRC.PARTMessage;
import com.alrolin.JIRC.PINGListener;
import com.alrolin.JIRC.PINGMessage;
import com.alrolin.JIRC.PRIVMSGMessage;
import com.alrolin.JIRC.QUITMessage;
import com.alrolin.JIRC.RPL_CHANNELMODEISMessage;
import com.alrolin.JIRC.RPL_ENDOFNAMESMessage;
import com.alrolin.JIRC.RPL_NAMEREPLYMessage;
import com.alrolin.JIRC.RPL_NOTOPICMessage;
import com.alrolin.JIRC.RPL_TOPICMessage;
import com.alrolin.JIRC.TOPICListener;
import com.alrolin.JIRC.TOPICMessage;
import com.alrolin.JIRC.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public class VentanaEstado extends javax.swing.JInternalFrame implements
		MsgListener, ErrorListener, AutoQUITListener, PINGListener,
		TOPICListener, MODEListener, JOINListener, PARTListener {

	/**
	 * Shared by all status windows. It is read when a window is built and by setTamañoLetra, so
	 * setTamañoLetraTodasVentanas alone only affects windows created afterwards.
	 */
	private static int TAMAÑO_LETRA = 10;

	private IRCClient cliente;
	private JIRC jirc;
	/**
	 * Scroll bar value last set by the user; it is restored after each append while auto-follow is
	 * off.
	 */
	private int posScroll;
	private JScrollBar scroll;
	private JToggleButton botonBloquear;
	private JPanel botoncillos;
	private JTextField comando;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JButton mandar;
	private JScrollPane panelScrollTexto;
	private JTextPane panelTexto;

	/** Creates new form VentanaEstado */
	public VentanaEstado(IRCClient cliente, JIRC jirc) {
		// Builds the widgets first, because the fields used below are null until then.
		initComponents();
		this.cliente = cliente;
		this.jirc = jirc;
		setSize(400, 140);
		scroll = panelScrollTexto.getVerticalScrollBar();
		scroll.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				scrollMouseReleased(evt);
			}
		});
		scroll.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
			public void mouseDragged(java.awt.event.MouseEvent evt) {
				scrollMouseDragged(evt);
			}
		});

		// Installs an HTMLDocument in the pane. setEstilos casts the document to that type, so
		// this must come before it.
		panelTexto.setContentType("text/html");
		setEstilos(TAMAÑO_LETRA);
	}

	/**
	 * Sets the base font size to 1, then removes the textonormal rule before adding it again, so
	 * repeated calls replace the size instead of stacking rules. For 12 the rule becomes
	 * .textonormal {font-size: 12px;}.
	 */
	private void setEstilos(int tamaño) {
		StyleSheet ss = ((HTMLDocument) panelTexto.getDocument())
				.getStyleSheet();
		ss.setBaseFontSize(1);
		ss.removeStyle("textonormal");
		ss.addRule(".textonormal {font-size: " + tamaño + "px;}");
	}

	/**
	 * Changes the shared size and restyles this window at once; other open windows keep their
	 * current style.
	 */
	protected void setTamañoLetra(int tam) {
		TAMAÑO_LETRA = tam;
		setEstilos(TAMAÑO_LETRA);
	}

	/**
	 * The text is inserted as HTML exactly as given, so callers must escape any server-supplied
	 * parts with escaparHtml first.
	 */
	protected void addMensajeNormal(String mensaje) {
		addMensaje("<font class=\"textonormal\">" + mensaje + "</font>");
	}

	protected static void setTamañoLetraTodasVentanas(int tam) {
		TAMAÑO_LETRA = tam;
	}

	/**
	 * Replaces the five HTML-special characters with entities, so a<b&c becomes a&lt;b&amp;c. A
	 * null argument becomes the text null through String.valueOf.
	 */
	private static String escaparHtml(String texto) {
		String s = String.valueOf(texto);
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Can be called from any thread because the insertion is queued with invokeLater. With the
	 * lock selected, a position of -1 tells EscritorTexto to follow the end. Otherwise the
	 * position saved when the user last moved the scroll bar is kept.
	 */
	public void addMensaje(String mensaje) {
		if (botonBloquear.isSelected()) {
			SwingUtilities.invokeLater(new EscritorTexto(mensaje, -1));
		} else {
			SwingUtilities.invokeLater(new EscritorTexto(mensaje, posScroll));
		}

	}

	/**
	 * Runnable that appends one HTML fragment at the end of the pane and then sets the scroll
	 * position.
	 */
	class EscritorTexto implements Runnable {
		String mensaje;
		int pos;

		public EscritorTexto(String mensaje, int pos) {
			this.mensaje = mensaje;
			this.pos = pos;
		}

		public void run() {
			HTMLDocument doc = (HTMLDocument) panelTexto.getDocument();
			HTMLEditorKit ek = new HTMLEditorKit();
			try {
				// Inserts at the current document length with no tags popped or pushed. A failed
				// insertion is only printed, and the scroll step still runs.
				ek.insertHTML(doc, doc.getLength(), mensaje, 0, 0, null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Scrolling is queued again so it runs after events already pending, such as the
			// layout update caused by the insertion, by which time the bar's range covers the new
			// text.
			if (pos > -1) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						JScrollBar scroll = panelScrollTexto
								.getVerticalScrollBar();
						scroll.setValue(EscritorTexto.this.pos);
					}
				});
			} else {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						JScrollBar scroll = panelScrollTexto
								.getVerticalScrollBar();
						// Maximum minus visible amount is the bottom-most value: with maximum 500
						// and visible amount 120 the bar goes to 380.
						scroll.setValue(scroll.getMaximum()
								- scroll.getVisibleAmount());
					}
				});
			}
		}
	}

	private void initComponents() {
		jPanel1 = new JPanel();
		comando = new JTextField();
		botoncillos = new JPanel();
		mandar = new JButton();
		jPanel2 = new JPanel();
		panelScrollTexto = new JScrollPane();
		panelTexto = new JTextPane();
		botonBloquear = new JToggleButton();
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Estado");
		setFrameIcon(new ImageIcon(getClass().getResource(
				"/com/alrolin/JIRCInterface/graficos/ventanaEstado.gif")));
		addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
			public void internalFrameActivated(
					javax.swing.event.InternalFrameEvent evt) {
				formInternalFrameActivated(evt);
			}

			public void internalFrameClosed(
					javax.swing.event.InternalFrameEvent evt) {
			}

			public void internalFrameClosing(
					javax.swing.event.InternalFrameEvent evt) {
			}

			public void internalFrameDeactivated(
					javax.swing.event.InternalFrameEvent evt) {
			}

			public void internalFrameDeiconified(
					javax.swing.event.InternalFrameEvent evt) {
			}

			public void internalFrameIconified(
					javax.swing.event.InternalFrameEvent evt) {
			}

			public void internalFrameOpened(
					javax.swing.event.InternalFrameEvent evt) {
			}
		});

		jPanel1.setLayout(new BorderLayout(3, 0));

		jPanel1.setBorder(new EmptyBorder(new Insets(2, 2, 2, 2)));
		comando.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				comandoActionPerformed(evt);
			}
		});

		jPanel1.add(comando, BorderLayout.CENTER);

		botoncillos.setLayout(new GridLayout(1, 0));

		mandar.setFont(new Font("Dialog", Font.PLAIN, 8));
		mandar.setIcon(new ImageIcon(getClass().getResource(
				"/com/alrolin/JIRCInterface/graficos/mandar.gif")));
		mandar.setToolTipText("Mandar texto");
		mandar.setMargin(new Insets(0, 0, 0, 0));
		mandar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mandarActionPerformed(evt);
			}
		});

		botoncillos.add(mandar);

		jPanel1.add(botoncillos, BorderLayout.EAST);

		getContentPane().add(jPanel1, BorderLayout.SOUTH);

		jPanel2.setLayout(new BorderLayout());

		jPanel2.setBorder(new EmptyBorder(new Insets(2, 2, 2, 2)));
		panelScrollTexto.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		panelScrollTexto.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		panelTexto.setEditable(false);
		panelTexto.setContentType("");
		panelScrollTexto.setViewportView(panelTexto);

		jPanel2.add(panelScrollTexto, BorderLayout.CENTER);

		botonBloquear.setFont(new Font("Dialog", Font.PLAIN, 10));
		botonBloquear.setIcon(new ImageIcon(getClass().getResource(
				"/com/alrolin/JIRCInterface/graficos/llave.gif")));
		// Starts selected, so new text is followed to the end until the user scrolls away.
		botonBloquear.setSelected(true);
		botonBloquear.setToolTipText("Bloquear autoavance");
		botonBloquear.setMargin(new Insets(0, 0, 0, 0));
		botonBloquear.setPreferredSize(new Dimension(12, 10));
		botonBloquear
				.setSelectedIcon(new ImageIcon(
						getClass()
								.getResource(
										"/com/alrolin/JIRCInterface/graficos/candadoCerrado.gif")));
		jPanel2.add(botonBloquear, BorderLayout.EAST);

		getContentPane().add(jPanel2, BorderLayout.CENTER);

		pack();
	}

	final void scrollMouseReleased(java.awt.event.MouseEvent evt) {
		scrolleandoPanelTexto();
	}

	final void scrollMouseDragged(java.awt.event.MouseEvent evt) {
		scrolleandoPanelTexto();
	}

	/**
	 * Called when the scroll bar is dragged or released. It saves the position and turns
	 * auto-follow on only when the thumb touches the bottom. With maximum 500 and visible amount
	 * 120, value 380 selects the toggle, while value 200 deselects it and keeps 200 for later
	 * appends.
	 */
	private void scrolleandoPanelTexto() {
		posScroll = scroll.getValue();

		if ((posScroll + scroll.getVisibleAmount()) != scroll.getMaximum()) {
			botonBloquear.setSelected(false);
		} else {
			botonBloquear.setSelected(true);
		}
	}

	private void mandarActionPerformed(ActionEvent evt) {
		mandar();
	}

	/**
	 * Moves keyboard focus to the input field whenever the frame is activated.
	 */
	private void formInternalFrameActivated(
			javax.swing.event.InternalFrameEvent evt) {
		comando.requestFocus();
	}

	private void comandoActionPerformed(ActionEvent evt) {
		mandar();
	}

	/**
	 * Shared by Enter in the field and the send button. Blank or whitespace-only input is ignored
	 * and left in the field; any other input is cleared after handling. Text that Utils.isCommand
	 * accepts is sent raw without its first trimmed character, so /join #x goes out as join #x.
	 * Anything else only produces a local notice, since this window belongs to no channel.
	 */
	public void mandar() {
		String texto = comando.getText();
		if (texto.trim().compareTo("") != 0) {
			if (Utils.isCommand(texto)) {
				// Quitamos la barra:
				texto = texto.trim().substring(1);
				cliente.sendRawMessage(texto);
			} else {
				addMensajeNormal("No estas en un canal.");
			}
			comando.setText("");
		}
	}

	/**
	 * Message types handled by the specific callbacks below, or shown in other windows, return
	 * early without being marked used. Every other message is escaped, shown as its raw text and
	 * marked used.
	 */
	public void msgReceived(IRCMessage msg) {
		if ((msg instanceof PRIVMSGMessage)
				|| (msg instanceof RPL_NAMEREPLYMessage)
				|| (msg instanceof RPL_ENDOFNAMESMessage)
				|| (msg instanceof RPL_NOTOPICMessage)
				|| (msg instanceof RPL_TOPICMessage)
				|| (msg instanceof TOPICMessage)
				|| (msg instanceof MODEMessage)
				|| (msg instanceof RPL_CHANNELMODEISMessage)
				|| (msg instanceof JOINMessage)
				|| (msg instanceof PARTMessage)
				|| (msg instanceof QUITMessage)
				|| (msg instanceof PINGMessage)) {
			return;
		}else	
			addMensajeNormal(escaparHtml(msg.asString()));
		
		msg.markAsUsed();
			
	}

	/**
	 * This and the next two handlers show a fixed notice instead of the message content, then mark
	 * the message used.
	 */
	public void ErrorReceived(ErrorMessage msg) {
		addMensajeNormal("No puedes mandar nada (no estas conectado).");
		msg.markAsUsed();
	}

	public void AutoQUITReceived(AutoQUITMessage msg) {
		addMensajeNormal("Te has desconectado del servidor.");
		msg.markAsUsed();
	}

	public void PINGReceived(PINGMessage msg) {
		addMensajeNormal("PING ... PONG");
		msg.markAsUsed();
	}

	/**
	 * Topic replies are neither shown nor marked used here.
	 */
	public void RPL_NOTOPICReceived(RPL_NOTOPICMessage msg) {
	}

	public void RPL_TOPICReceived(RPL_TOPICMessage msg) {
	}

	/**
	 * Every server-supplied part is escaped, so only the italic tags added here are read as HTML.
	 */
	public void TOPICReceived(TOPICMessage msg) {
		addMensajeNormal("<i>" + escaparHtml(msg.whoChangesTopic())
				+ "</i> ha cambiado el topic de <i>" + escaparHtml(msg.getChannelName())
				+ "</i>: <i>" + escaparHtml(msg.getTopic()) + "</i>.");
		msg.markAsUsed();
	}

	/**
	 * Subscribes to topic changes on every channel.
	 */
	public boolean listensToTOPIC(String channelName) {
		return true;
	}

	/**
	 * Only channel modes or user modes inside a channel are shown, and only those are marked used;
	 * others are left unmarked.
	 */
	public void MODEReceived(MODEMessage msg) {
		if (msg.affectsChannel() || msg.affectsUserInChannel()) {
			addMensajeNormal("<i>" + escaparHtml(msg.whoChangesModes())
					+ "</i> pone en <i>" + escaparHtml(msg.getReceiverName())
					+ "</i> el modo <i>" + escaparHtml(msg.getModesString()) + "</i>.");
			msg.markAsUsed();
		}
	}

	public void RPL_CHANNELMODEISReceived(RPL_CHANNELMODEISMessage msg) {
	}

	/**
	 * Accepts only receivers that Utils.isChannel treats as channels, so modes set on nicks never
	 * reach MODEReceived.
	 */
	public boolean listensToMODE(String receiver) {
		if (Utils.isChannel(receiver)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The joining nick is compared with the current nick through Utils.areNicksEquivalent, so the
	 * user's own joins get a first-person line. Every JOIN is marked used.
	 */
	public void JOINReceived(JOINMessage msg) {
		String nickActual = jirc.getNickActual();
		if (Utils.areNicksEquivalent(nickActual, msg.whoIsJoining())) {
			addMensajeNormal("Has entrado en <i>" + escaparHtml(msg.getChannelName())
					+ "</i>.");
		} else {
			addMensajeNormal("<i>" + escaparHtml(msg.whoIsJoining())
					+ "</i> ha entrado en <i>" + escaparHtml(msg.getChannelName()) + "</i>.");
		}
		msg.markAsUsed();
	}

	/**
	 * Subscribes to JOIN on every channel.
	 */
	public boolean listensToJOIN(String channelName) {
		return true;
	}

	/**
	 * Same scheme as JOINReceived, for nicks leaving a channel.
	 */
	public void PARTReceived(PARTMessage msg) {
		String nickActual = jirc.getNickActual();
		if (Utils.areNicksEquivalent(nickActual, msg.whoIsParting())) {
			addMensajeNormal("Has salido de <i>" + escaparHtml(msg.getChannelName()) + "</i>.");
		} else {
			addMensajeNormal("<i>" + escaparHtml(msg.whoIsParting())
					+ "</i> ha salido de <i>" + escaparHtml(msg.getChannelName()) + "</i>.");
		}
		msg.markAsUsed();
	}

	/**
	 * Subscribes to PART on every channel.
	 */
	public boolean listensToPART(String channelName) {
		return true;
	}
}
