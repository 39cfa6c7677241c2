/*
 * Shows a private IRC conversation with one nick inside an internal frame. Typed lines go out
 * through IRCClient, and that nick's messages arrive through the PRIVMSGListener methods. Both
 * kinds of line pass through Utiles.transformaString, are wrapped in HTML font tags with the class
 * textopropio or textoajeno, and are appended on the Swing event thread by EscritorTexto. The lock
 * toggle decides the scrolling: when it is selected the view follows the newest line, and when it
 * is not the view returns to the position saved in posScroll. Dragging or releasing the vertical
 * scroll bar updates posScroll and sets the toggle.
 */
package com.alrolin.JIRCInterface;

import com.alrolin.JIRC.IRCClient;
import com.alrolin.JIRC.PRIVMSGListener;
import com.alrolin.JIRC.PRIVMSGMessage;
import com.alrolin.JIRC.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public class VentanaPrivado extends JInternalFrame implements PRIVMSGListener{
	/**
	 * These static defaults are shared by all windows and are read by the constructor when it
	 * builds the style rules.
	 */
	private static int TAMAÑO_LETRA=10;
	private static Color COLOR_TEXTO_PROPIO=Color.black;
	private static Color COLOR_TEXTO_AJENO=Color.black;
	
	private IRCClient cliente;
	private JIRC jirc;
	/**
	 * Last scroll bar value the user chose. When auto-scroll is off, every new message returns the
	 * view to this value.
	 */
	private int posScroll;
	private JScrollBar scroll;
	private String nick;

	private JToggleButton botonBloquear;
	private JPanel botoncillos;
	private JTextField comando;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JButton mandar;
	private JScrollPane panelScrollTexto;
	private JTextPane panelTexto;

	
	public VentanaPrivado(String nick, IRCClient cliente, JIRC jirc) {
		initComponents();
		this.cliente=cliente;
		this.nick=nick;
		this.jirc=jirc;
		if (jirc!=null) {
			// The width and height of the returned Dimension are used as the x and y of the new
			// frame.
			Dimension dim=jirc.getPosNuevaVentana();
			setLocation((int)dim.getWidth(),(int)dim.getHeight());
		}
		// Runs after pack() in initComponents, so this fixed size replaces the packed size.
		setSize(400,140);
		// Closing is left to formInternalFrameClosing, which either removes the window through
		// jirc or disposes it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
		scroll=panelScrollTexto.getVerticalScrollBar();
		scroll.addMouseListener(new ScrollMouseAdapter(this));
		scroll.addMouseMotionListener(new ScrollMouseMotionAdapter(this));
		// This must come before setEstilos, because setEstilos casts the document to HTMLDocument
		// and initComponents left the content type empty.
		panelTexto.setContentType("text/html");
		setEstilos(COLOR_TEXTO_PROPIO,COLOR_TEXTO_AJENO,TAMAÑO_LETRA);
		setTitle("Privado: "+nick);
	}
	
	/**
	 * Cambia los colores de los texto enviados y recibidos para todas las ventanas a partir de este cambio.
	 * @param colorTextoPropio
	 * @param colorTextoAjeno
	 */
	protected static void setColoresTodasVentanas(Color colorTextoPropio,Color colorTextoAjeno) {
		COLOR_TEXTO_PROPIO=colorTextoPropio;
		COLOR_TEXTO_AJENO=colorTextoAjeno;
	}
	/**
	 * Cambia los colores de los textos enviados y recibidos para esta ventana.
	 * @param colorTextoPropio
	 * @param colorTextoAjeno
	 */
	protected void setColores(Color colorTextoPropio,Color colorTextoAjeno) {
		// These assignments change the shared static fields, so windows created later also use the
		// new colors.
		COLOR_TEXTO_PROPIO=colorTextoPropio;
		COLOR_TEXTO_AJENO=colorTextoAjeno;
		setEstilos(COLOR_TEXTO_PROPIO,COLOR_TEXTO_AJENO,TAMAÑO_LETRA);
	}
	/**
	 * Cambia los estilos de esta ventana.
	 * Los estilos se llaman "textopropio" y "textoajeno"
	 */
	private void setEstilos(Color colorTextoPropio,Color colorTextoAjeno,int tamaño) {
		StyleSheet ss=((HTMLDocument)panelTexto.getDocument()).getStyleSheet();
		// The old class rules are removed first, so repeated calls replace the styles instead of
		// stacking them. Both rules use the same pixel size, and only the own-text rule is italic.
		ss.setBaseFontSize(1);
		ss.removeStyle("textopropio");
		ss.removeStyle("textoajeno");
		ss.addRule(".textopropio {font-size: "+tamaño+"px;"+
				"color: "+Utiles.convierteACadena(colorTextoPropio)+"; font-style: italic;}");
		ss.addRule(".textoajeno {font-size: "+tamaño+"px;"+
				"color: "+Utiles.convierteACadena(colorTextoAjeno)+";}");
	}
	
	/**
	 * Cambia el tamaño de letra de esta ventana.
	 * @param tam Tamaño en PIXELES
	 */
	protected void setTamañoLetra(int tam) {
		TAMAÑO_LETRA=tam;
		setEstilos(COLOR_TEXTO_PROPIO,COLOR_TEXTO_AJENO,TAMAÑO_LETRA);
	}
	/**
	 * Cambia el tamaño de letra para futuras ventanas de privado.
	 * @param tam Tamaño en PIXELES
	 */
	protected static void setTamañoLetraTodasVentanas(int tam) {
		TAMAÑO_LETRA=tam;
	}
	/**
	 * Añade un mensaje propio
	 * @param message
	 */
	private void addMensajePropio(String message) {
		message=Utiles.transformaString(message);
		// For example, "hi" becomes a textopropio font element with the text "> hi".
		message= "<font class=\"textopropio\">&gt;&nbsp;"+message+"</font>";

		addMensaje(message);
	}
	
	/**
	 * Añade un mensaje ajeno
	 * @param gente
	 * @param message
	 */
	private void addMensajeAjeno(String gente, String message) {

		gente=Utiles.transformaString(gente);
		message=Utiles.transformaString(message);
		
		// This produces text such as "<bob> hello" styled with the textoajeno class.
		message= "<font class=\"textoajeno\">&lt;"+gente+"&gt;&nbsp;"+message+"</font>";
		addMensaje(message);
	}
	
    public void addMensaje(String mensaje) {
    	// When the toggle is selected, -1 tells EscritorTexto to jump to the bottom. Otherwise the
    	// saved posScroll is passed so the view stays where the user left it.
    	if (botonBloquear.isSelected())
    		SwingUtilities.invokeLater(new EscritorTexto(mensaje,-1));
    	else
    		SwingUtilities.invokeLater(new EscritorTexto(mensaje,posScroll));
	}
	
	/**
	 * Añade texto al panel de texto, y si procede, hace scroll hasta la última línea
	 */
    class EscritorTexto implements Runnable {
		String mensaje;
		int pos;
		public EscritorTexto(String mensaje, int pos) {
			this.mensaje=mensaje;
			this.pos=pos;
		}
		public void run() {
			HTMLDocument doc=(HTMLDocument)panelTexto.getDocument();
			HTMLEditorKit ek=new HTMLEditorKit();
			try {
				// New HTML is always inserted at the end of the document. If the insertion fails,
				// the trace is printed and the scroll step below still runs.
				ek.insertHTML(doc,doc.getLength(),mensaje,0,0,null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (pos>-1)
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						JScrollBar scroll=panelScrollTexto.getVerticalScrollBar();
						scroll.setValue(pos);
					}
				});
			else
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						JScrollBar scroll=panelScrollTexto.getVerticalScrollBar();
						// Maximum minus the visible amount is the largest value the bar can take,
						// which shows the last line.
						scroll.setValue(scroll.getMaximum()-scroll.getVisibleAmount());
					}
				});
		}
	}
	
	public String getNick() {
		return nick;
	}
	
    public void getFocus(){
    	toFront();
    	comando.requestFocus();
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        comando = new JTextField();
        botoncillos = new JPanel();
        mandar = new JButton();
        jPanel2 = new JPanel();
        panelScrollTexto = new JScrollPane();
        panelTexto = new JTextPane();
        botonBloquear = new JToggleButton();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setFrameIcon(new ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/ventanaPrivado.gif")));
        addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameActivated(InternalFrameEvent evt) {
                formInternalFrameActivated(evt);
            }
            public void internalFrameClosed(InternalFrameEvent evt) {
            }
            public void internalFrameClosing(InternalFrameEvent evt) {
                formInternalFrameClosing(evt);
            }
            public void internalFrameDeactivated(InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(InternalFrameEvent evt) {
            }
            public void internalFrameIconified(InternalFrameEvent evt) {
            }
            public void internalFrameOpened(InternalFrameEvent evt) {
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
        mandar.setIcon(new ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/mandar.gif")));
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
        botonBloquear.setIcon(new ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/llave.gif")));
        botonBloquear.setSelected(true);
        botonBloquear.setToolTipText("Bloquear autoavance");
        botonBloquear.setMargin(new Insets(0, 0, 0, 0));
        botonBloquear.setPreferredSize(new Dimension(12, 10));
        botonBloquear.setSelectedIcon(new ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/candadoCerrado.gif")));
        jPanel2.add(botonBloquear, BorderLayout.EAST);

        getContentPane().add(jPanel2, BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    /**
     * Called because the default close operation is DO_NOTHING_ON_CLOSE.
     */
    private void formInternalFrameClosing(InternalFrameEvent evt) {//GEN-FIRST:event_formInternalFrameClosing
        // Without a main window there is nothing to remove it from, so it only closes.
        if (jirc!=null)
            jirc.quitaVentanaPrivado(this);
        else
            dispose();
    }//GEN-LAST:event_formInternalFrameClosing

	final void scrollMouseReleased(MouseEvent evt) {
		scrolleandoPanelTexto();
	}
	final void scrollMouseDragged(MouseEvent evt) {
		scrolleandoPanelTexto();
	}

	private void scrolleandoPanelTexto() {
		// With a maximum of 500 and a visible amount of 100, a value of 400 reaches the bottom and
		// selects the toggle, turning auto-scroll on. A value of 250 deselects it, and new
		// messages then return to 250.
		posScroll=scroll.getValue();
		if (posScroll+scroll.getVisibleAmount()!=scroll.getMaximum())
			botonBloquear.setSelected(false);
		else
			botonBloquear.setSelected(true);
	}

    private void mandarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mandarActionPerformed
        mandar();
    }//GEN-LAST:event_mandarActionPerformed

    private void formInternalFrameActivated(InternalFrameEvent evt) {//GEN-FIRST:event_formInternalFrameActivated
        comando.requestFocus();
    }//GEN-LAST:event_formInternalFrameActivated

    private void comandoActionPerformed(ActionEvent evt){
        mandar();
    }

	public void mandar() {
		String texto=comando.getText();
		// Input that is empty or only whitespace is ignored, and the field is left unchanged.
		if (texto.trim().compareTo("")!=0) {
			if (Utils.isCommand(texto)) {
				// The input is trimmed and its first character dropped, so "  /join #a" becomes
				// "join #a". It is sent raw and not echoed in the window.
				texto=texto.trim().substring(1);
				cliente.sendRawMessage(texto);
			} else {
				// Ordinary text is sent to this window's nick and echoed locally as an own
				// message.
				cliente.sendPRIVMSGMessage(nick, texto);
				addMensajePropio(texto);			
			}
			// The input field is cleared after both commands and messages.
			comando.setText("");
		}
	}

	public void PRIVMSGReceived(PRIVMSGMessage msg) {
		// The sender is labelled with this window's nick. listensToPRIVMSG only accepts senders
		// equivalent to that nick.
		addMensajeAjeno(nick, msg.getMessage());
		msg.markAsUsed();
	}

	public boolean listensToPRIVMSG(String receiver, String sender) {
		// Only direct messages are accepted: the receiver must not be a channel and the sender
		// must match this window's nick.
		if (!Utils.isChannel(receiver) && Utils.areNicksEquivalent(sender, nick))
			return true;
		else return false;
	}
}
