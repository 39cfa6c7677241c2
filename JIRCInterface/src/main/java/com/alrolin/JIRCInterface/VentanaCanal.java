/*
 * An internal frame that shows one IRC channel: a scrolling HTML message pane, a nick list with an
 * op/voice popup menu, a mode panel and an input line. It registers as the client's listener for
 * TOPIC, PRIVMSG, JOIN, PART, QUIT, NAMES, NICK and MODE traffic, and each listensTo* check routes
 * only messages for this channel name through escuchaCanal. Incoming events update the topic, the
 * ListaNicks model or the PanelModosCanal, and most also append a styled line through addMensaje.
 * Every line is written on the Swing event thread by an EscritorTexto, which then either follows
 * the end of the text or restores the position the user scrolled to. Text typed in the input line
 * goes out as a raw command or as a PRIVMSG to the channel.
 */
package com.alrolin.JIRCInterface;

import com.alrolin.JIRC.IRCClient;
import com.alrolin.JIRC.JOINListener;
import com.alrolin.JIRC.JOINMessage;
import com.alrolin.JIRC.MODEListener;
import com.alrolin.JIRC.MODEMessage;
import com.alrolin.JIRC.NAMESListener;
import com.alrolin.JIRC.NICKListener;
import com.alrolin.JIRC.NICKMessage;
import com.alrolin.JIRC.PARTListener;
import com.alrolin.JIRC.PARTMessage;
import com.alrolin.JIRC.PRIVMSGListener;
import com.alrolin.JIRC.PRIVMSGMessage;
import com.alrolin.JIRC.QUITListener;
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
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public class VentanaCanal extends JInternalFrame implements TOPICListener,
		PRIVMSGListener, JOINListener, PARTListener, QUITListener,
		NAMESListener, NICKListener, MODEListener {
	
	/**
	 * Font size and colors are static, so they are shared by every channel window; setEstilos
	 * turns them into the CSS rules used by the message classes.
	 */
	private static int TAMAÑO_LETRA=10;
	private static Color COLOR_MENSAJES_PROPIOS=Color.black;
	private static Color COLOR_MENSAJES_AJENOS=Color.black;
	private static Color COLOR_MENSAJES_CANAL=Color.black;

	/**
	 * Current channel topic; the empty string means no topic, and setTitulo then shows only the
	 * channel name.
	 */
	private String topic;

	private String nombreCanal;

	private IRCClient cliente;

	private JIRC jirc;

	private ListaNicks nicks;
	
	private PanelModosCanal panelModos;
	
	/**
	 * Last scroll bar value recorded while the user dragged or released the vertical bar;
	 * EscritorTexto restores it after each insertion when auto-follow is off.
	 */
	private int posScroll;
	
	/**
	 * Cached vertical scroll bar of panelScrollTexto, read by scrolleandoPanelTexto.
	 */
	private JScrollBar scroll;

	/**
	 * initComponents must run first, because everything below uses the widgets it creates.
	 */
	public VentanaCanal(JIRC jirc, IRCClient cliente, String nombreCanal) {
		initComponents();
		this.cliente = cliente;
		this.nombreCanal = nombreCanal;
		this.jirc = jirc;

		// Closing therefore only runs formInternalFrameClosing, which sends PART; the frame is not
		// disposed here.
		this.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
		if (jirc != null) {
			Dimension dim = jirc.getPosNuevaVentana();
			this.setLocation((int) dim.getWidth(), (int) dim.getHeight());
		}
		// Set after pack() inside initComponents, so this fixed size replaces the packed one.
		this.setSize(400, 170);
		topic = "";
		if (cliente != null) {
			// Requests the current topic and modes so that RPL_TOPIC/RPL_NOTOPIC and
			// RPL_CHANNELMODEIS replies can fill the title and the mode panel.
			cliente.sendTOPICMessage(nombreCanal);
			cliente.sendMODEMessage(nombreCanal);
		}
		this.setTitulo();
		nicks = new ListaNicks();
		listaNicks.setModel(nicks);
        listaNicks.setCellRenderer(new NickRenderer());
        // Every mode starts unset; MODEReceived and RPL_CHANNELMODEISReceived switch them on as
        // replies arrive.
        panelModos =new PanelModosCanal(false, false, false, false, false, false, false,false,cliente,nombreCanal,jirc);    			
        botoncillos.add(panelModos);
        // The drag and release listeners let scrolleandoPanelTexto record where the user left the
        // view and whether it is at the bottom.
        scroll=panelScrollTexto.getVerticalScrollBar();
        scroll.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                scrollMouseReleased(evt);
            }
        });
        scroll.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent evt) {
                scrollMouseDragged(evt);
            }
        });
        // Installs an HTML document; setEstilos casts the document to HTMLDocument, so this must
        // come before it.
        panelTexto.setContentType("text/html");
        setEstilos(COLOR_MENSAJES_PROPIOS,COLOR_MENSAJES_AJENOS,COLOR_MENSAJES_CANAL,TAMAÑO_LETRA);
	}

	
	/**
	 * Rebuilds the three CSS classes used by the message wrappers: own messages are italic, and
	 * all three get the given pixel size and a color converted by Utiles.convierteACadena. The old
	 * rules are removed first so the new color and size replace them. It only touches this
	 * window's style sheet.
	 */
	private void setEstilos(Color colorMensajesPropios,Color colorMensajesAjenos, Color colorMensajesCanal,int tamaño)
	{
		StyleSheet ss = ((HTMLDocument)panelTexto.getDocument()).getStyleSheet();
        ss.setBaseFontSize(1);
        ss.removeStyle("textopropio");
        ss.removeStyle("textoajeno");
        ss.removeStyle("textocanal");
        
        ss.addRule(".textopropio {font-size: "+tamaño+"px;" +
        		"color: "+Utiles.convierteACadena(colorMensajesPropios)+"; font-style: italic;"+
        		"}");
        ss.addRule(".textoajeno {font-size: "+tamaño+"px;" +
        		"color: "+Utiles.convierteACadena(colorMensajesAjenos)+";"+
        		"}");
        ss.addRule(".textocanal {font-size: "+tamaño+"px;" +
        		"color: "+Utiles.convierteACadena(colorMensajesCanal)+";"+
        		"}");
 	}
	
	/**
	 * Only stores the new static colors; an open window applies them when its setEstilos runs
	 * again, for example through setColores or setTamañoLetra, and new windows apply them in their
	 * constructor.
	 */
	protected static void setColoresTodasVentanas(Color colorMensajesPropios,Color colorMensajesAjenos, Color colorMensajesCanal)
	{
		COLOR_MENSAJES_PROPIOS=colorMensajesPropios;
		COLOR_MENSAJES_AJENOS=colorMensajesAjenos;
		COLOR_MENSAJES_CANAL=colorMensajesCanal;
	}
	
	/**
	 * Writes the shared static colors, so windows created later use them too, but only this
	 * window's style sheet is rebuilt right away.
	 */
	protected void setColores(Color colorMensajesPropios,Color colorMensajesAjenos, Color colorMensajesCanal)
	{
		COLOR_MENSAJES_PROPIOS=colorMensajesPropios;
		COLOR_MENSAJES_AJENOS=colorMensajesAjenos;
		COLOR_MENSAJES_CANAL=colorMensajesCanal;
		setEstilos(COLOR_MENSAJES_PROPIOS,COLOR_MENSAJES_AJENOS,COLOR_MENSAJES_CANAL,TAMAÑO_LETRA);
	}
	
	/**
	 * Changes the shared size and rebuilds only this window's styles.
	 */
	protected void setTamañoLetra(int tam)
	{
		TAMAÑO_LETRA=tam;
		setEstilos(COLOR_MENSAJES_PROPIOS,COLOR_MENSAJES_AJENOS,COLOR_MENSAJES_CANAL,TAMAÑO_LETRA);
	}

	/**
	 * Only stores the size; it reaches open windows once their setEstilos runs again, and reaches
	 * new windows when they are constructed.
	 */
	protected static void setTamañoLetraTodasVentanas(int tam)
	{
		TAMAÑO_LETRA=tam;
	}


	/**
	 * Own lines are passed through Utiles.transformaString and prefixed with an escaped "> ", so
	 * "hola" shows as "> hola" in the italic textopropio style.
	 */
	private void addMensajePropio(String mensaje) {
		mensaje=Utiles.transformaString(mensaje);
		mensaje="<font class=\"textopropio\">&gt;&nbsp;" + mensaje + "</font>";
		addMensaje(mensaje);
	}

	/**
	 * Both nick and text go through Utiles.transformaString, then the nick is wrapped in escaped
	 * angle brackets; nick "ana" and text "hi" show as "<ana> hi".
	 */
	private void addMensajeAjeno(String nick, String mensaje) {
		nick=Utiles.transformaString(nick);
		mensaje=Utiles.transformaString(mensaje);
		mensaje="<font class=\"textoajeno\">&lt;" + nick + "&gt;&nbsp;"
				+ mensaje + "</font>";
		addMensaje(mensaje);
	}

	/**
	 * The text is inserted as HTML as it stands; callers escape nicks and other server-supplied
	 * parts with escapaHtml and may include markup such as <i>.
	 */
	private void addMensajeCanal(String mensaje) {
		mensaje = "<font class=\"textocanal\">" + mensaje + "</font>";
		addMensaje(mensaje);
	}

	/**
	 * Replaces the five HTML-special characters with entities, so "a<b & 'c'" becomes "a&lt;b
	 * &amp; &#39;c&#39;"; null yields the empty string.
	 */
	private static String escapaHtml(String texto) {
		if (texto == null)
			return "";
		StringBuilder sb = new StringBuilder(texto.length());
		for (int i = 0; i < texto.length(); i++) {
			char c = texto.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * botonBloquear starts selected; while it is selected, -1 tells the writer to jump to the end,
	 * and otherwise the last user position is restored.
	 */
	private void addMensaje(String mensaje) {
		if (botonBloquear.isSelected())
			SwingUtilities.invokeLater(new EscritorTexto(mensaje, -1));
		else
			SwingUtilities.invokeLater(new EscritorTexto(mensaje, posScroll));
	}
	
	/**
	 * Inserta el mensaje en el panel de texto y después recoloca el scroll:
	 * en la posición indicada o, si es -1, al final.
	 */
	class EscritorTexto implements Runnable{
		String mensaje;
		int pos;
		public EscritorTexto(String mensaje, int pos)
		{
			this.mensaje=mensaje;
			this.pos=pos;
		}
		public void run()
		{
			// Appends at doc.getLength(), so lines always go to the end; insertion errors are
			// printed and the scroll step still runs.
			HTMLDocument doc = (HTMLDocument)panelTexto.getDocument();
	        HTMLEditorKit ek = new HTMLEditorKit();
	        try {
				ek.insertHTML(doc, doc.getLength(), mensaje, 0, 0, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (pos > -1) {
				// Posted as a separate event so it runs after this insertion has finished, once
				// the scroll bar's range can reflect the added text.
				SwingUtilities.invokeLater(new Runnable(){
					public void run()
					{
						JScrollBar scroll = panelScrollTexto.getVerticalScrollBar();
						scroll.setValue(pos);
					}
				});
				
			}
			else
			{
				SwingUtilities.invokeLater(new Runnable(){
					public void run()
					{
						JScrollBar scroll = panelScrollTexto.getVerticalScrollBar();
						// Maximum minus visible amount is the largest value, i.e. the bottom of
						// the text: with maximum 500 and visible 120 the value becomes 380.
						scroll.setValue(scroll.getMaximum() - scroll.getVisibleAmount());
					}
				});
			}			
		}
	}
	

	public String getNombreCanal() {
		return nombreCanal;
	}

	/**
	 * Brings the frame forward and puts the caret in the input line so the user can type at once.
	 */
	public void getFocus() {
		this.toFront();
		comando.requestFocus();
	}

	/**
	 * With channel "#java" and topic "Welcome" the title is "#java - Welcome"; with an empty topic
	 * it is just "#java".
	 */
	private void setTitulo() {
		if (topic.compareTo("") != 0) {
			this.setTitle(nombreCanal + " - " + topic);
		} else {
			this.setTitle(nombreCanal);
		}
	}

	/**
	 * Builds the widget tree: the input line with send and topic buttons at the bottom, and a
	 * split pane with the message pane plus follow toggle on the left and the nick list on the
	 * right. It must run before any code that uses these fields.
	 */
	private void initComponents() {
		menuListaNicks = new JPopupMenu();
		menuPopDarOp = new JMenuItem();
		menuPopDarVoice = new JMenuItem();
		jSeparator1 = new JSeparator();
		menuPopQuitarOp = new JMenuItem();
		menuPopQuitarVoice = new JMenuItem();
		panelAbajo = new JPanel();
		comando = new JTextField();
		botoncillos = new JPanel();
		mandar = new JButton();
		botonTopic = new JButton();
		jSplitPane1 = new JSplitPane();
		panelCentral = new JPanel();
		panelScrollTexto = new JScrollPane();
		panelTexto = new JTextPane();
		botonBloquear = new JToggleButton();
		panelDerecho = new JPanel();
		jScrollPane2 = new JScrollPane();
		listaNicks = new JList<Object>();

		// The popup item labels set here are rewritten by maybeShowPopup to name the selected nick
		// before the menu is shown.
		menuPopDarOp.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
		menuPopDarOp.setText("Dar Op (+o)");
		menuPopDarOp.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				menuPopDarOpActionPerformed(evt);
			}
		});

		menuListaNicks.add(menuPopDarOp);

		menuPopDarVoice.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
		menuPopDarVoice.setText("Dar Voice (+v)");
		menuPopDarVoice
				.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						menuPopDarVoiceActionPerformed(evt);
					}
				});

		menuListaNicks.add(menuPopDarVoice);

		menuListaNicks.add(jSeparator1);

		menuPopQuitarOp.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
		menuPopQuitarOp.setText("Quitar Op (-o)");
		menuPopQuitarOp.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				menuPopQuitarOpActionPerformed(evt);
			}
		});

		menuListaNicks.add(menuPopQuitarOp);

		menuPopQuitarVoice.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
		menuPopQuitarVoice.setText("Quitar Voice (-v)");
		menuPopQuitarVoice
				.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						menuPopQuitarVoiceActionPerformed(evt);
					}
				});

		menuListaNicks.add(menuPopQuitarVoice);

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setFrameIcon(new ImageIcon(getClass().getResource(
				"/com/alrolin/JIRCInterface/graficos/ventanaCanal.gif")));
		addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
			@Override
			public void internalFrameActivated(
					javax.swing.event.InternalFrameEvent evt) {
				formInternalFrameActivated(evt);
			}

			@Override
			public void internalFrameClosed(
					javax.swing.event.InternalFrameEvent evt) {
			}

			@Override
			public void internalFrameClosing(
					javax.swing.event.InternalFrameEvent evt) {
				formInternalFrameClosing(evt);
			}

			@Override
			public void internalFrameDeactivated(
					javax.swing.event.InternalFrameEvent evt) {
			}

			@Override
			public void internalFrameDeiconified(
					javax.swing.event.InternalFrameEvent evt) {
			}

			@Override
			public void internalFrameIconified(
					javax.swing.event.InternalFrameEvent evt) {
			}

			@Override
			public void internalFrameOpened(
					javax.swing.event.InternalFrameEvent evt) {
			}
		});

		panelAbajo.setLayout(new BorderLayout(3, 0));

		panelAbajo.setBorder(new EmptyBorder(new java.awt.Insets(2, 2, 2, 2)));
		comando.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				comandoActionPerformed(evt);
			}
		});

		panelAbajo.add(comando, BorderLayout.CENTER);

		botoncillos.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.CENTER, 3, 0));

		mandar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 8));
		mandar.setIcon(new ImageIcon(getClass().getResource(
				"/com/alrolin/JIRCInterface/graficos/mandar.gif")));
		mandar.setToolTipText("Mandar texto");
		mandar.setMargin(new java.awt.Insets(0, 0, 0, 0));
		mandar.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mandarActionPerformed(evt);
			}
		});

		botoncillos.add(mandar);

		botonTopic.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 8));
		botonTopic.setIcon(new ImageIcon(getClass().getResource(
				"/com/alrolin/JIRCInterface/graficos/topic.gif")));
		botonTopic.setToolTipText("Cambiar Topic");
		botonTopic.setMargin(new java.awt.Insets(0, 0, 0, 0));
		botonTopic.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				botonTopicActionPerformed(evt);
			}
		});

		botoncillos.add(botonTopic);

		panelAbajo.add(botoncillos, BorderLayout.EAST);

		getContentPane().add(panelAbajo, BorderLayout.SOUTH);

		// Resize weight 1.0 gives all extra width to the message side, so the nick list keeps its
		// width when the frame grows.
		jSplitPane1.setDividerLocation(290);
		jSplitPane1.setDividerSize(5);
		jSplitPane1.setResizeWeight(1.0);
		panelCentral.setLayout(new BorderLayout());

		panelCentral.setBorder(new EmptyBorder(new java.awt.Insets(2, 2, 2, 2)));
		panelCentral.setMinimumSize(new Dimension(150, 26));
		panelCentral.setPreferredSize(new Dimension(200, 29));
		panelScrollTexto
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		panelScrollTexto
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		panelScrollTexto.setPreferredSize(new Dimension(200, 25));
		// Read-only; text only enters through EscritorTexto. The constructor later switches the
		// content type to text/html.
		panelTexto.setEditable(false);
        panelTexto.setContentType("");
		panelScrollTexto.setViewportView(panelTexto);

		panelCentral.add(panelScrollTexto, BorderLayout.CENTER);

		botonBloquear.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
		botonBloquear.setIcon(new ImageIcon(getClass().getResource(
				"/com/alrolin/JIRCInterface/graficos/llave.gif")));
		// Starts selected, so new lines follow the end of the text until the user scrolls away
		// from the bottom.
		botonBloquear.setSelected(true);
		botonBloquear.setToolTipText("Bloquear autoavance");
		botonBloquear.setMargin(new java.awt.Insets(0, 0, 0, 0));
		botonBloquear.setPreferredSize(new Dimension(12, 10));
		botonBloquear.setSelectedIcon(new ImageIcon(getClass().getResource(
				"/com/alrolin/JIRCInterface/graficos/candadoCerrado.gif")));

		panelCentral.add(botonBloquear, BorderLayout.EAST);

		jSplitPane1.setLeftComponent(panelCentral);
		panelDerecho.setLayout(new BorderLayout());

		panelDerecho.setBorder(new EmptyBorder(new java.awt.Insets(2, 2, 2, 2)));
		panelDerecho.setMinimumSize(new Dimension(60, 26));
		panelDerecho.setPreferredSize(new Dimension(95, 135));
		jScrollPane2
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane2.setPreferredSize(new Dimension(95, 131));
		listaNicks.setBackground(new Color(51, 51, 51));
		listaNicks.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
		listaNicks.setForeground(new Color(255, 255, 255));
		// Press and release open the context menu through maybeShowPopup; a click with the middle
		// button opens it through listaNicksMouseClicked.
		listaNicks.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				listaNicksMouseClicked(evt);
			}

			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				listaNicksMousePressed(evt);
			}

			@Override
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				listaNicksMouseReleased(evt);
			}
		});

		jScrollPane2.setViewportView(listaNicks);

		panelDerecho.add(jScrollPane2, BorderLayout.CENTER);

		jSplitPane1.setRightComponent(panelDerecho);

		getContentPane().add(jSplitPane1, BorderLayout.CENTER);

		pack();
	}

	
	/**
	 * The four popup handlers differ only in the mode string passed to darPrivilegioUsuario: +o,
	 * -o, +v or -v.
	 */
	private void menuPopQuitarVoiceActionPerformed(ActionEvent evt) {
		darPrivilegioUsuario("-v");
	}

	private void menuPopQuitarOpActionPerformed(ActionEvent evt) {
		darPrivilegioUsuario("-o");

	}

	private void menuPopDarVoiceActionPerformed(ActionEvent evt) {
		darPrivilegioUsuario("+v");

	}

	private void menuPopDarOpActionPerformed(ActionEvent evt) {
		darPrivilegioUsuario("+o");
	}

	/**
	 * Acts on the nick currently selected in the list; with nothing selected, nothing is sent.
	 */
	private void darPrivilegioUsuario(String privilegio) {
		if (listaNicks.getSelectedValue() == null)
			return;
		// Uses Nick.getNick() for the MODE target, while the popup labels use asString().
		String usuario=((Nick)listaNicks.getSelectedValue()).getNick();
		// Sends MODE for the channel with this single flag and user; the empty strings fill the
		// unused parameters.
		cliente.sendMODEMessage(nombreCanal, privilegio, "", usuario, "");
	}

	final void listaNicksMouseReleased(MouseEvent evt) {
		this.maybeShowPopup(evt);
	}

	final void listaNicksMousePressed(MouseEvent evt) {
		this.maybeShowPopup(evt);
	}

	/**
	 * isPopupTrigger is checked on both press and release, because platforms differ on which event
	 * triggers the menu. The menu labels are rewritten each time so they name the selected nick;
	 * with no nick selected, no menu is shown.
	 */
	private void maybeShowPopup(MouseEvent e) {
		if (e.isPopupTrigger() && listaNicks.getSelectedValue() != null) {
            String nombre=((Nick)listaNicks.getSelectedValue()).asString();
            menuPopDarOp.setText("Dar Op (+o) a "+nombre);
            menuPopDarVoice.setText("Dar Voice (+v) a "+nombre);
            menuPopQuitarOp.setText("Quitar Op (-o) a "+nombre);
            menuPopQuitarVoice.setText("Quitar Voice (-v) a "+nombre);			
			menuListaNicks.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/**
	 * A middle-button click shows the menu at the screen point of the click, without the label
	 * rewrite or the selection check done by maybeShowPopup.
	 */
	final void listaNicksMouseClicked(MouseEvent evt) {
		if (evt.getButton() == MouseEvent.BUTTON2) {
			menuListaNicks.setLocation(evt.getXOnScreen(), evt.getYOnScreen());
			menuListaNicks.setVisible(true);
		}
	}
	

	final void scrollMouseReleased(MouseEvent evt) {
		scrolleandoPanelTexto();
    }
	
	final void scrollMouseDragged(MouseEvent evt) {
		scrolleandoPanelTexto();
    }
	
	
	/**
	 * Records the position and sets auto-follow from it: with maximum 500 and visible 100, a value
	 * of 400 reaches the bottom and selects botonBloquear, while 300 clears it so later lines keep
	 * the view at 300.
	 */
	private void scrolleandoPanelTexto()
	{
		posScroll=scroll.getValue();
		if ((posScroll+scroll.getVisibleAmount())!=scroll.getMaximum())
			botonBloquear.setSelected(false);
		else botonBloquear.setSelected(true);
	}

	/**
	 * Opens a separate topic editor bound to this channel and client; the new topic returns
	 * through TOPICReceived.
	 */
	private void botonTopicActionPerformed(ActionEvent evt) {
		VentanaCambiarTopic vct=new VentanaCambiarTopic(nombreCanal,cliente);
		jirc.añadeVentana(vct);
		vct.getFocus();
	}

	private void mandarActionPerformed(ActionEvent evt) {
		mandar();
	}

	private void comandoActionPerformed(ActionEvent evt) {
		mandar();
	}

	/**
	 * Blank or all-space input is ignored and left in the field. Otherwise text that
	 * Utils.isCommand accepts is trimmed and loses its first character before going out raw, so "
	 * xab " becomes "ab"; other text goes to the channel as PRIVMSG and is echoed locally, because
	 * the sender's own messages are not echoed back as PRIVMSG. In both cases the field is
	 * cleared.
	 */
	private void mandar() {
		String texto = comando.getText();
		if (texto.trim().compareTo("") != 0) {
			if (Utils.isCommand(texto)) {
				texto = texto.trim().substring(1);
				cliente.sendRawMessage(texto);
			} else {
				cliente.sendPRIVMSGMessage(nombreCanal, texto);
				addMensajePropio(texto);
			}
			comando.setText("");
		}
	}

	/**
	 * Closing the frame only leaves the channel; the frame stays, as the default close operation
	 * is DO_NOTHING_ON_CLOSE.
	 */
	private void formInternalFrameClosing(InternalFrameEvent evt) {
		cliente.sendPARTMessage(nombreCanal);
	}

	private void formInternalFrameActivated(InternalFrameEvent evt) {
		comando.requestFocus();
	}

	/**
	 * Stores the new topic before setTitulo so the title shows it; the notice names who changed
	 * it, escaped with escapaHtml.
	 */
	@Override
	public void TOPICReceived(TOPICMessage msg) {
		topic = msg.getTopic();
		addMensajeCanal("<i>" + escapaHtml(msg.whoChangesTopic()) + "</i>"
				+ " ha cambiado el topic.");
		msg.markAsUsed();
		setTitulo();
	}

	@Override
	public boolean listensToTOPIC(String channelName) {
		return this.escuchaCanal(channelName);
	}

	/**
	 * No markAsUsed call here, unlike the JOIN, PART and TOPIC handlers.
	 */
	@Override
	public void PRIVMSGReceived(PRIVMSGMessage msg) {
		addMensajeAjeno(msg.whoSendsMessage(), msg.getMessage());
	}

	@Override
	public boolean listensToPRIVMSG(String receiver, String sender) {
		return this.escuchaCanal(receiver);
	}

	/**
	 * Every listensTo* method delegates here, so all channel filtering depends on
	 * Utils.areChannelsEquivalent with this window's channel name.
	 */
	private boolean escuchaCanal(String receiver) {
		if (Utils.areChannelsEquivalent(receiver, nombreCanal))
			return true;
		else
			return false;
	}

	@Override
	public void RPL_NOTOPICReceived(RPL_NOTOPICMessage msg) {
		addMensajeCanal("El canal no tiene topic.");
		msg.markAsUsed();
	}

	/**
	 * Reply to the constructor's topic request: it only sets the topic and title, with no line in
	 * the pane.
	 */
	@Override
	public void RPL_TOPICReceived(RPL_TOPICMessage msg) {
		topic = msg.getTopic();
		msg.markAsUsed();
		setTitulo();
	}

	/**
	 * Adds the joining nick to the model and then refreshes the list; each change to ListaNicks
	 * here is followed by actualizaLista.
	 */
	@Override
	public void JOINReceived(JOINMessage msg) {
		addMensajeCanal("<i>" + escapaHtml(msg.whoIsJoining()) + "</i>"
				+ " ha entrado en el canal.");
		nicks.añadeNick(msg.whoIsJoining());
		nicks.actualizaLista();
		msg.markAsUsed();
	}

	@Override
	public boolean listensToJOIN(String channelName) {
		return this.escuchaCanal(channelName);
	}

	@Override
	public void PARTReceived(PARTMessage msg) {
		addMensajeCanal("<i>" + escapaHtml(msg.whoIsParting()) + "</i>"
				+ " ha salido del canal.");
		nicks.quitaNick(msg.whoIsParting());
		nicks.actualizaLista();
		msg.markAsUsed();
	}

	@Override
	public boolean listensToPART(String channelName) {
		return this.escuchaCanal(channelName);
	}

	/**
	 * QUIT is not tied to a channel, so the line, the removal and markAsUsed happen only when the
	 * nick is in this channel's list.
	 */
	@Override
	public void QUITReceived(QUITMessage msg) {
		if (nicks.existeNick(msg.whoIsQuitting())) {
			addMensajeCanal("<i>" + escapaHtml(msg.whoIsQuitting()) + "</i>"
					+ " ha salido del IRC: <i>"+escapaHtml(msg.getQuitMessage())+"</i>.");
			nicks.quitaNick(msg.whoIsQuitting());
			nicks.actualizaLista();
			msg.markAsUsed();
		}
	}

	/**
	 * Only refreshes the list; the nicks were already added by the preceding name replies.
	 */
	@Override
	public void RPL_ENDOFNAMESReceived(RPL_ENDOFNAMESMessage msg) {
		nicks.actualizaLista();
	}

	/**
	 * Entries are trimmed and those left empty are skipped, so " bob " is added as "bob" and "  "
	 * is ignored; the list is refreshed after each reply.
	 */
	@Override
	public void RPL_NAMEREPLYReceived(RPL_NAMEREPLYMessage msg) {
		String[] listaNicks = msg.getNicks();
		for (int i = 0; i < listaNicks.length; i++) {
			if (listaNicks[i].trim().compareTo("") != 0) {
				nicks.añadeNick(listaNicks[i].trim());
			}
		}
		nicks.actualizaLista();
	}

	@Override
	public boolean listensToNAMES(String channelName) {
		return this.escuchaCanal(channelName);
	}

	/**
	 * Renames only when the old nick is in this channel's list; otherwise the message is left
	 * unmarked and nothing is shown.
	 */
	@Override
	public void NICKReceived(NICKMessage msg) {
        String nickAntiguo=msg.getOldNick(),
        nickNuevo=msg.getNewNick();
        if (nicks.existeNick(nickAntiguo))
        {
            nicks.cambiaNick(nickAntiguo,nickNuevo);
            nicks.actualizaLista();
            addMensajeCanal("<i>"+escapaHtml(nickAntiguo)+"</i> es ahora <i>"+escapaHtml(nickNuevo)+"</i>.");			
            msg.markAsUsed();
        }
	}

	/**
	 * Channel flags are applied only when their change bit is set, so a MODE touching only +t
	 * leaves the other seven mode controls alone. The limit and key travel with their L and K
	 * flags.
	 */
	@Override
	public void MODEReceived(MODEMessage msg) {
		if (msg.affectsChannel())
		{
			msg.markAsUsed();
			if (msg.getChangeN())
			{
				panelModos.setN(msg.getN());
			}
			if (msg.getChangeT())
			{
				panelModos.setT(msg.getT());
			}
			if (msg.getChangeI())
			{
				panelModos.setI(msg.getI());
			}
			if (msg.getChangeL())
			{
				panelModos.setL(msg.getL(), msg.getLimit());
			}
			if (msg.getChangeP())
			{
				panelModos.setP(msg.getP());
			}
			if (msg.getChangeS())
			{
				panelModos.setS(msg.getS());
			}
			if (msg.getChangeK())
			{
				panelModos.setK(msg.getK(), msg.getKey());
			}
			if (msg.getChangeM())
			{
				panelModos.setM(msg.getM());
			}
		}			
		// User modes update the op or voice state of msg.getUser() and then refresh the list.
		if (msg.affectsUserInChannel())
		{			
			if (msg.getChangeO())
			{
				nicks.cambiaOp(msg.getUser(), msg.getO());
			}
			if (msg.getChangeV())
			{
				nicks.cambiaVoice(msg.getUser(), msg.getV());
			}
			nicks.actualizaLista();
		}
		
		// Appended for every MODE routed to this window, even when neither the channel nor a user
		// case applied.
		addMensajeCanal("<i>"+escapaHtml(msg.whoChangesModes())+"</i> pone el modo <i>"+escapaHtml(msg.getModesString())+"</i>.");		   
	}


	/**
	 * Sets only the modes reported as on and never clears one, so it fills the panel from its
	 * all-off start.
	 */
	@Override
	public void RPL_CHANNELMODEISReceived(RPL_CHANNELMODEISMessage msg) {
		msg.markAsUsed();
		if (msg.getN())
		{
			panelModos.setN(true);
		}
		if (msg.getT())
		{
			panelModos.setT(true);
		}
		if (msg.getI())
		{
			panelModos.setI(true);
		}
		if (msg.getL())
		{
			panelModos.setL(true, msg.getLimit());
		}
		if (msg.getP())
		{
			panelModos.setP(true);
		}
		if (msg.getS())
		{
			panelModos.setS(true);
		}
		if (msg.getK())
		{
			panelModos.setK(true, msg.getKey());
		}
		if (msg.getM())
		{
			panelModos.setM(true);
		}		   
	}

	/**
	 * MODE is filtered by receiver; the channel and user cases are told apart inside MODEReceived.
	 */
	@Override
	public boolean listensToMODE(String receiver) {
		return this.escuchaCanal(receiver);
	}

    /**
     * Widgets created in initComponents; the constructor and the handlers rely on them not being
     * null.
     */
    private JButton botonTopic;
	private JToggleButton botonBloquear;
    private JPanel botoncillos;
    private JTextField comando;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSplitPane jSplitPane1;
    private JList listaNicks;
    private JButton mandar;
    private JPopupMenu menuListaNicks;
    private JMenuItem menuPopDarOp;
    private JMenuItem menuPopDarVoice;
    private JMenuItem menuPopQuitarOp;
    private JMenuItem menuPopQuitarVoice;
    private JPanel panelAbajo;
    private JPanel panelCentral;
    private JPanel panelDerecho;
    private JScrollPane panelScrollTexto;
    private JTextPane panelTexto;

}
