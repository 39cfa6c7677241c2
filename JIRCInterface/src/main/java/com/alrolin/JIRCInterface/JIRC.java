/*
 * The main window of a Swing IRC client: it builds a desktop pane with a toolbar and menus,
 * creates one IRCClient, and registers itself and a status window as listeners on that client.
 * Connecting takes the server, port and identity from the options window, and conectaServidor
 * sends PASS, NICK and USER. The 001 reply then sets the current nick. The user's own JOIN and
 * PART messages open or close channel windows, and each channel window is registered on the same
 * client. A private message from a nick with no window opens one. nickActual and the two window
 * vectors are shared state read by every handler, and an AutoQUIT removes all channel windows.
 */
package com.alrolin.JIRCInterface;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;
import com.alrolin.JIRC.AutoQUITListener;
import com.alrolin.JIRC.AutoQUITMessage;
import com.alrolin.JIRC.IRCClient;
import com.alrolin.JIRC.JOINListener;
import com.alrolin.JIRC.JOINMessage;
import com.alrolin.JIRC.NICKListener;
import com.alrolin.JIRC.NICKMessage;
import com.alrolin.JIRC.PARTListener;
import com.alrolin.JIRC.PARTMessage;
import com.alrolin.JIRC.PRIVMSGListener;
import com.alrolin.JIRC.PRIVMSGMessage;
import com.alrolin.JIRC.ReplyMessage;
import com.alrolin.JIRC.ReplyMsgListener;
import com.alrolin.JIRC.SimplePINGListener;
import com.alrolin.JIRC.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

/**
 * Listens to its own client for six message kinds, and marks a message as used only in the cases
 * it handles itself, such as the user's own JOIN, PART or NICK.
 */
public class JIRC extends javax.swing.JFrame implements NICKListener, ReplyMsgListener, JOINListener, PARTListener, AutoQUITListener, PRIVMSGListener{
    /**
     * Shown in the title, both at startup and after each nick change in cambiaNick(String).
     */
    private final static String version = "v. 0.95b";
    /**
     * Set only by the 001 reply and by a NICK whose old nick matches it; the JOIN, PART and NICK
     * handlers compare against it to recognise the user's own actions.
     */
    private String nickActual;
    private IRCClient cliente;
    private VentanaOpciones ventanaOpciones;
    private VentanaEstado ve;
    /**
     * Holds VentanaCanal objects; joinCanal checks existeVentanaCanal first, so it adds at most
     * one window per equivalent channel name.
     */
    private Vector ventanasCanal;
    /**
     * Holds VentanaPrivado objects; PRIVMSGReceived adds one only when no window exists for an
     * equivalent nick, but añadeVentanaPrivado itself adds without checking.
     */
    private Vector ventanasPrivado;
    private VentanaAcercaDe acercaDe;
    
    /**
     * Static cascade offsets shared by every caller of getPosNuevaVentana.
     */
    public static int xCoords=0, yCoords=0;
    
    /** Creates new form JIRC */
    public JIRC(){
    	
    	// The look and feel is set before initComponents creates any widget, so the toolbar and
    	// menus pick it up; if it fails, the default stays.
    	try {
    	  KunststoffLookAndFeel laf = new KunststoffLookAndFeel ();
    	  UIManager.setLookAndFeel(laf);
    	} catch (Exception e) {
    	  // keep the default look and feel
    	}    	
    	
        setDefaultLookAndFeelDecorated(true);
        JDialog.setDefaultLookAndFeelDecorated(true);
        
        // Creates panelCentral, which the status, about and options windows below are added to, so
        // it must run before them.
        initComponents();
        
        ventanasCanal = new Vector();
        ventanasPrivado = new Vector();
        
        this.setIconImage(new ImageIcon(this.getClass().getResource("/com/alrolin/JIRCInterface/graficos/iconoPrincipal.gif")).getImage());
        // The centring formulas below use this 800x600 size, for example an options window 300
        // wide lands at x = 400 - 150 = 250.
        this.setBounds(100,50,800,600);
        this.setTitle("JIRC by Fulanito ("+ JIRC.version + ")");
        
        // Tooltips appear after 1.5 seconds and disappear 1.5 seconds later, for every component
        // in the application.
        ToolTipManager.sharedInstance().setInitialDelay(1500);
        ToolTipManager.sharedInstance().setDismissDelay(1500);
        
        this.show();
        
        cliente = new IRCClient();
        cliente.addNICKListener(this);
        cliente.addReplyMsgListener(this);
        cliente.addJOINListener(this);
        cliente.addPARTListener(this);
        cliente.addAutoQUITListener(this);
        cliente.addPRIVMSGListener(this);
        
        // The status window gets both the client and this frame, and sits near the lower left of
        // the desktop pane.
        ve = new VentanaEstado(cliente, this);
        ve.setLocation(3,380);
        ve.show();
        panelCentral.add(ve, JDesktopPane.DEFAULT_LAYER);
        
        // The status window receives general messages, errors, AutoQUIT, PING, PART, JOIN, MODE
        // and TOPIC from the same client as the frame.
        cliente.addMsgListener(ve);
        cliente.addErrorListener(ve);
        cliente.addAutoQUITListener(ve);
        cliente.addPINGListener(ve);
        cliente.addPARTListener(ve);
        cliente.addJOINListener(ve);
        cliente.addMODEListener(ve);
        cliente.addTOPICListener(ve);
        cliente.addPINGListener(new SimplePINGListener(cliente, false));
        
        acercaDe = new VentanaAcercaDe();
        acercaDe.setVisible(false);
        // Centred horizontally and raised 100 pixels above the vertical centre, for example a
        // 300x200 window in an 800x600 frame goes to (250, 100).
        acercaDe.setLocation(getWidth()/2-acercaDe.getWidth()/2, getHeight()/2-acercaDe.getHeight()/2-100);
        panelCentral.add(acercaDe, JDesktopPane.DEFAULT_LAYER);
        
        ventanaOpciones = new VentanaOpciones(this);
        ventanaOpciones.setLocation(getWidth()/2-ventanaOpciones.getWidth()/2, getHeight()/2-ventanaOpciones.getHeight()/2-100);
        // The options window is visible at startup and opens on its connection page, so the user
        // is first asked for the server settings.
        ventanaOpciones.setVisible(true);
        panelCentral.add(ventanaOpciones, JDesktopPane.DEFAULT_LAYER);
        ventanaOpciones.mostrarOpcionesConexion();
    }
    
    /**
     * Returns the current offsets, then advances both by 25 and resets to 0 once x passes 210. The
     * returned positions cycle through 0, 25, ..., 200, which is nine steps, because returning 200
     * leaves x at 225 and triggers the reset.
     */
    protected Dimension getPosNuevaVentana(){
        Dimension d = new Dimension(xCoords, yCoords);
        
        xCoords += 25;
        yCoords += 25;
        if(xCoords>210){
            xCoords = 0;
            yCoords = 0;
        }
        
        return d;
    }
    
    /**
     * An open connection is sent QUIT before the new server and port are set. A failed connect is
     * reported in the status window and returns false. On success the disconnect controls are
     * enabled and PASS, NICK and USER are sent in that order, the order IRC registration expects.
     * nickActual is not set here; it waits for the 001 reply.
     */
    protected boolean conectaServidor(){
        if(!cliente.isClosed()){
            cliente.sendQUITMessage();
        }
        cliente.setServerAndPort(ventanaOpciones.getServidor(), ventanaOpciones.getPuerto());
                        
        boolean conectado = cliente.connect();
        if(!conectado){
            ve.addMensaje("No se ha podido conectar.");
            return false;
        }
        
        menuDesconectar.setEnabled(true);
        botonDesconectar.setEnabled(true);
        
        cliente.sendPASSMessage(ventanaOpciones.getPassword());
        cliente.sendNICKMessage(ventanaOpciones.getNick());
        cliente.sendUSERMessage(ventanaOpciones.getUserName(), ventanaOpciones.getHostName(), ventanaOpciones.getServerName(), ventanaOpciones.getNombreReal());
                
        return true;
    }
    
    /**
     * Linear scan using the channel equivalence from Utils rather than plain string equality.
     */
    private boolean existeVentanaCanal(String nombreCanal){
        int i;
        VentanaCanal aux;
                
        for(i=0;i<ventanasCanal.size();i++){
            aux = (VentanaCanal) ventanasCanal.elementAt(i);
            if(Utils.areChannelsEquivalent(aux.getNombreCanal(), nombreCanal))
                return true;
        }
        
        return false;
    }
    
    /**
     * Does nothing if an equivalent channel window already exists. Otherwise it creates the window
     * and registers it for eight message kinds. The private partCanal must remove exactly these
     * same eight, so both lists have to be changed together.
     */
    protected void joinCanal(String nombreCanal){
        VentanaCanal aux;
        
        if(!existeVentanaCanal(nombreCanal)){ 
            aux = new VentanaCanal(this, cliente, nombreCanal);
            ventanasCanal.add(aux);
            
            cliente.addTOPICListener(aux);
            cliente.addPRIVMSGListener(aux);
            cliente.addJOINListener(aux);
            cliente.addPARTListener(aux);
            cliente.addQUITListener(aux);
            cliente.addNAMESListener(aux);
            cliente.addNICKListener(aux);
            cliente.addMODEListener(aux);
            
            aux.show();
            panelCentral.add(aux, JDesktopPane.DEFAULT_LAYER);
            aux.getFocus();
        }
    }
    
    /**
     * Centres the window 50 pixels above the middle, for example a 200x100 window in an 800x600
     * frame goes to (300, 200); it does not show the window itself.
     */
    protected void añadeVentana(JInternalFrame ventana){
        ventana.setLocation(getWidth()/2-ventana.getWidth()/2, getHeight()/2-ventana.getHeight()/2-50);
        
        panelCentral.add(ventana, JDesktopPane.DEFAULT_LAYER);
    }
    
    /**
     * Undoes joinCanal: hides, disposes and removes the window from the desktop, unregisters the
     * same eight listener kinds, and removes it from ventanasCanal, so the vector shrinks by one.
     */
    private void partCanal(VentanaCanal vC){
        vC.setVisible(false);
        vC.dispose();
        panelCentral.remove(vC);
        
        cliente.removePRIVMSGListener(vC);
        cliente.removeTOPICListener(vC);
        cliente.removeJOINListener(vC);
        cliente.removePARTListener(vC);
        cliente.removeQUITListener(vC);
        cliente.removeNAMESListener(vC);
        cliente.removeNICKListener(vC);
        cliente.removeMODEListener(vC);
        
        ventanasCanal.remove(vC);
    }
    
    /**
     * The return right after partCanal matters, because that call removes the element and shifts
     * later indices; only the first equivalent window is closed.
     */
    protected void partCanal(String nombreCanal){
        VentanaCanal aux;
        int i;
                                        
        for(i=0;i<ventanasCanal.size();i++){
            aux = (VentanaCanal) ventanasCanal.elementAt(i);
            if(Utils.areChannelsEquivalent(aux.getNombreCanal(), nombreCanal)){
                partCanal(aux);
                return;
            }
        }
    }
    
    protected String getNickActual(){
        return nickActual;
    }
    
    /**
     * Changes the open channel windows and also the static default, so windows created later use
     * the same size.
     */
    protected void ajustaTamañoLetraVentanasCanal(int tam){
        int i;
        VentanaCanal aux;
        
        
        for(i=0;i<ventanasCanal.size();i++){
            aux = (VentanaCanal) ventanasCanal.elementAt(i);
            aux.setTamañoLetra(tam);
        }
        VentanaCanal.setTamañoLetraTodasVentanas(tam);
    }
    
    /**
     * Same pattern for the single status window and its static default.
     */
    protected void ajustaTamañoLetraVentanaEstado(int tam){
        ve.setTamañoLetra(tam);
        VentanaEstado.setTamañoLetraTodasVentanas(tam);
    }
    
    /**
     * Recolours open channel windows with three colours and stores them as the static default for
     * new ones.
     */
    protected void ajustaColoresVentanasCanal(Color c1, Color c2, Color c3){
        int i;
        VentanaCanal aux;
        
        
        for(i=0;i<ventanasCanal.size();i++){
            aux = (VentanaCanal) ventanasCanal.elementAt(i);
            aux.setColores(c1, c2, c3);
        }
        VentanaCanal.setColoresTodasVentanas(c1, c2, c3);
    }
    
    /**
     * Same pattern for private windows, with two colours.
     */
    protected void ajustaColoresVentanasPrivado(Color c1, Color c2){
        int i;
        VentanaPrivado aux;
        
        
        for(i=0;i<ventanasPrivado.size();i++){
            aux = (VentanaPrivado) ventanasPrivado.elementAt(i);
            aux.setColores(c1, c2);
        }
        VentanaPrivado.setColoresTodasVentanas(c1, c2);
    }
    
    /**
     * The window is registered with addPRIVMSGListenerLastPosition instead of addPRIVMSGListener,
     * and is tracked in ventanasPrivado so PRIVMSGReceived can find it by nick.
     */
    protected void añadeVentanaPrivado(String nick){
        VentanaPrivado vp = new VentanaPrivado(nick, cliente, this);
        cliente.addPRIVMSGListenerLastPosition(vp);
        ventanasPrivado.add(vp);
        
        vp.show();
        panelCentral.add(vp, JDesktopPane.DEFAULT_LAYER);
    }
    
    /**
     * Mirror of añadeVentanaPrivado: hides, disposes, removes from the desktop, unregisters for
     * PRIVMSG and drops it from the vector.
     */
    protected void quitaVentanaPrivado(VentanaPrivado vp){
        vp.setVisible(false);
        vp.dispose();
        panelCentral.remove(vp);
        cliente.removePRIVMSGListener(vp);
        ventanasPrivado.remove(vp);
    }

    /**
     * Builds five toolbar buttons in the NORTH area and the desktop pane in the CENTER, plus the
     * Archivo, IRC and Ayuda menus. Each action only forwards to a handler method. The disconnect
     * button and menu item start disabled; conectaServidor enables them and cerrarConexion
     * disables them again.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jToolBar1 = new javax.swing.JToolBar();
        botonConectar = new javax.swing.JButton();
        botonDesconectar = new javax.swing.JButton();
        botonJoin = new javax.swing.JButton();
        botonNick = new javax.swing.JButton();
        botonPrivi = new javax.swing.JButton();
        panelCentral = new javax.swing.JDesktopPane();
        jMenuBar1 = new javax.swing.JMenuBar();
        menuArchivo = new javax.swing.JMenu();
        menuConectar = new javax.swing.JMenuItem();
        menuDesconectar = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        menuOpciones = new javax.swing.JMenuItem();
        jSeparator11 = new javax.swing.JSeparator();
        menuSalir = new javax.swing.JMenuItem();
        menuIRC = new javax.swing.JMenu();
        menuJoin = new javax.swing.JMenuItem();
        menuNick = new javax.swing.JMenuItem();
        menuPrivi = new javax.swing.JMenuItem();
        menuAyuda = new javax.swing.JMenu();
        menuAcercaDe = new javax.swing.JMenuItem();

        setTitle("JIRC by Fulanito");
        // Closing the window goes through exitForm to salir, which ends the whole process with
        // System.exit.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        jToolBar1.setRollover(true);
        botonConectar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        botonConectar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/conectar.gif")));
        botonConectar.setToolTipText("Cerrar la conexi\u00f3n");
        botonConectar.setMargin(new java.awt.Insets(0, 0, 0, 0));
        botonConectar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                botonConectarActionPerformed(evt);
            }
        });

        jToolBar1.add(botonConectar);

        botonDesconectar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        botonDesconectar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/desconectar.gif")));
        botonDesconectar.setToolTipText("Cerrar la conexi\u00f3n");
        botonDesconectar.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Stays disabled until conectaServidor succeeds.
        botonDesconectar.setEnabled(false);
        botonDesconectar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                botonDesconectarActionPerformed(evt);
            }
        });

        jToolBar1.add(botonDesconectar);

        botonJoin.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        botonJoin.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/join.gif")));
        botonJoin.setToolTipText("Unirse a un canal");
        botonJoin.setMargin(new java.awt.Insets(0, 0, 0, 0));
        botonJoin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                botonJoinActionPerformed(evt);
            }
        });

        jToolBar1.add(botonJoin);

        botonNick.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        botonNick.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/nick.gif")));
        botonNick.setToolTipText("Cambiar el nick");
        botonNick.setMargin(new java.awt.Insets(0, 0, 0, 0));
        botonNick.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                botonNickActionPerformed(evt);
            }
        });

        jToolBar1.add(botonNick);

        botonPrivi.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        botonPrivi.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/privi.gif")));
        botonPrivi.setToolTipText("Mandar mensaje privado");
        botonPrivi.setMargin(new java.awt.Insets(0, 0, 0, 0));
        botonPrivi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                botonPriviActionPerformed(evt);
            }
        });

        jToolBar1.add(botonPrivi);

        getContentPane().add(jToolBar1, java.awt.BorderLayout.NORTH);

        getContentPane().add(panelCentral, java.awt.BorderLayout.CENTER);

        menuArchivo.setText("Archivo");
        menuArchivo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        menuConectar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        menuConectar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/conectar.gif")));
        menuConectar.setText("Conectar");
        menuConectar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuConectarActionPerformed(evt);
            }
        });

        menuArchivo.add(menuConectar);

        menuDesconectar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        menuDesconectar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/desconectar.gif")));
        menuDesconectar.setText("Desconectar");
        menuDesconectar.setEnabled(false);
        menuDesconectar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuDesconectarActionPerformed(evt);
            }
        });

        menuArchivo.add(menuDesconectar);

        menuArchivo.add(jSeparator1);

        menuOpciones.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        menuOpciones.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/opciones.gif")));
        menuOpciones.setText("Opciones");
        menuOpciones.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuOpcionesActionPerformed(evt);
            }
        });

        menuArchivo.add(menuOpciones);

        menuArchivo.add(jSeparator11);

        menuSalir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        menuSalir.setText("Salir");
        menuSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuSalirActionPerformed(evt);
            }
        });

        menuArchivo.add(menuSalir);

        jMenuBar1.add(menuArchivo);

        menuIRC.setText("IRC");
        menuIRC.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        menuJoin.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        menuJoin.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/join.gif")));
        menuJoin.setText("Entrar en Canal...");
        menuJoin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuJoinActionPerformed(evt);
            }
        });

        menuIRC.add(menuJoin);

        menuNick.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        menuNick.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/nick.gif")));
        menuNick.setText("Cambiar Nick...");
        menuNick.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuNickActionPerformed(evt);
            }
        });

        menuIRC.add(menuNick);

        menuPrivi.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        menuPrivi.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/privi.gif")));
        menuPrivi.setText("Mensaje Privado...");
        menuPrivi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuPriviActionPerformed(evt);
            }
        });

        menuIRC.add(menuPrivi);

        jMenuBar1.add(menuIRC);

        menuAyuda.setText("Ayuda");
        menuAyuda.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        menuAcercaDe.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        menuAcercaDe.setText("Acerca de...");
        menuAcercaDe.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/sobre.gif")));
        menuAcercaDe.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuAcercaDeActionPerformed(evt);
            }
        });

        menuAyuda.add(menuAcercaDe);

        jMenuBar1.add(menuAyuda);

        setJMenuBar(jMenuBar1);

        // The size chosen by pack is replaced by the setBounds call in the constructor.
        pack();
    }//GEN-END:initComponents

    private void menuPriviActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuPriviActionPerformed
        hacerPrivi();
    }//GEN-LAST:event_menuPriviActionPerformed

    private void botonPriviActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_botonPriviActionPerformed
        hacerPrivi();
    }//GEN-LAST:event_botonPriviActionPerformed

    /**
     * Opens a dialog to choose the nick for a private conversation, centred by añadeVentana.
     */
    private void hacerPrivi(){
        VentanaHacerPrivi vhp = new VentanaHacerPrivi(this);
        añadeVentana(vhp);
        vhp.getFocus();
    }
    
    private void menuOpcionesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuOpcionesActionPerformed
        ventanaOpciones.mostrarOpcionesAspecto();
    }//GEN-LAST:event_menuOpcionesActionPerformed

    private void menuNickActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuNickActionPerformed
        cambiaNick();
    }//GEN-LAST:event_menuNickActionPerformed

    private void menuJoinActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuJoinActionPerformed
        entraCanal();
    }//GEN-LAST:event_menuJoinActionPerformed

    private void menuDesconectarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuDesconectarActionPerformed
        mandarMensajeQuit();
    }//GEN-LAST:event_menuDesconectarActionPerformed

    private void botonDesconectarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_botonDesconectarActionPerformed
        mandarMensajeQuit();
    }//GEN-LAST:event_botonDesconectarActionPerformed

    /**
     * Only sends QUIT with a reason; channel windows are closed later, when the client reports the
     * AutoQUIT to AutoQUITReceived.
     */
    private void mandarMensajeQuit(){
        cliente.sendQUITMessage("Saliendo...");   
    }
    
    /**
     * Does not connect by itself; it shows the connection page of the options window.
     */
    private void botonConectarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_botonConectarActionPerformed
        ventanaOpciones.mostrarOpcionesConexion();
    }//GEN-LAST:event_botonConectarActionPerformed

    private void botonNickActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_botonNickActionPerformed
        cambiaNick();
    }//GEN-LAST:event_botonNickActionPerformed

    /**
     * The dialog gets the client directly; nickActual changes only when the server's NICK reply
     * reaches NICKReceived.
     */
    private void cambiaNick(){
        VentanaCambiarNick vcn = new VentanaCambiarNick(cliente);
        añadeVentana(vcn);
        vcn.getFocus();
    }
    
    private void botonJoinActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_botonJoinActionPerformed
        entraCanal();
    }//GEN-LAST:event_botonJoinActionPerformed

    /**
     * The dialog gets only the client; a channel window appears only when the server echoes the
     * user's JOIN to JOINReceived.
     */
    private void entraCanal(){
        VentanaJoin vj = new VentanaJoin(cliente);
        añadeVentana(vj);
        vj.getFocus();
    }
    
    /**
     * Reuses the single about window created hidden in the constructor and brings it to the front.
     */
    private void menuAcercaDeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuAcercaDeActionPerformed
        acercaDe.setVisible(true);
        acercaDe.toFront();
    }//GEN-LAST:event_menuAcercaDeActionPerformed

    private void menuConectarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuConectarActionPerformed
        ventanaOpciones.mostrarOpcionesConexion();
    }//GEN-LAST:event_menuConectarActionPerformed

    private void menuSalirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuSalirActionPerformed
        salir();
    }//GEN-LAST:event_menuSalirActionPerformed

    /** Exit the Application */
    final void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
        salir()  ;
    }//GEN-LAST:event_exitForm

    /**
     * An open connection is sent QUIT without a reason and then disconnected; a closed one is left
     * alone. The process then exits with status 0 in both cases.
     */
    private void salir(){
        if(!cliente.isClosed()){
            cliente.sendQUITMessage();            
            cliente.disconnect();
        }
        System.exit (0);
    }
    
    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // The splash bar maximum of 8 matches the eight incrementaBarra calls below. Each of the
        // eight window classes is built once with null arguments and disposed at once, so its
        // class is loaded while the splash is visible. The splash is hidden only after the JIRC
        // constructor returns.
        PantallaPresentacion pp = new PantallaPresentacion();
        pp.setMaximoBarra(8);
        pp.setVisible(true);
        
        pp.setText("Cargando Ventana de Opciones...");

        VentanaOpciones vc= new VentanaOpciones(null);
        vc.dispose();
        vc = null;
        pp.incrementaBarra("Cargando Ventana Acerca de...");
        
        VentanaAcercaDe vad = new VentanaAcercaDe();
        vad.dispose();
        vad = null;
        pp.incrementaBarra("Cargando Ventana de Nick...");
        
        VentanaCambiarNick vcn = new VentanaCambiarNick(null);
        vcn.dispose();
        vcn = null;
        
        pp.incrementaBarra("Cargando Ventana de Topic...");
        
        VentanaCambiarTopic vct = new VentanaCambiarTopic(null, null);
        vct.dispose();
        vct = null;
        pp.incrementaBarra("Cargando Ventana Canal...");
        
        VentanaCanal vca = new VentanaCanal(null, null, null);
        vca.dispose();
        vca = null;
        pp.incrementaBarra("Cargando Ventana Privado...");
        
        VentanaPrivado vp = new VentanaPrivado(null, null, null);
        vp.dispose();
        vp = null;
        pp.incrementaBarra("Cargando Ventana Estado...");
        
        VentanaEstado ve = new VentanaEstado(null, null);
        ve.dispose();
        ve = null;
        pp.incrementaBarra("Cargando Ventana Join...");
        
        VentanaJoin vj = new VentanaJoin(null);
        vj.dispose();
        vj = null;
        pp.incrementaBarra("Finalizando carga...");
        
        new JIRC();
        
        pp.setVisible(false);
        pp.dispose();
    }
    
    /**
     * Only the user's own nick change (the old nick equivalent to nickActual) updates nickActual
     * and the title; other users' changes are left to the channel windows.
     */
    public void NICKReceived(NICKMessage msg){
        if(Utils.areNicksEquivalent(nickActual, msg.getOldNick())){
            cambiaNick(msg.getNewNick());
            // Marked as used only for the user's own change; other nick changes pass on untouched.
            msg.markAsUsed();
        }
    }
    
    /**
     * Only the 001 reply is requested, which is the one replyMsgReceived reads the nick from.
     */
    public boolean listensTo(String replyCode){
        if(replyCode.compareTo("001")==0) return true;
        return false;
    }
    
    /**
     * Stores the confirmed nick and shows it in the title after the version string.
     */
    private void cambiaNick(String nuevoNick){
        nickActual = nuevoNick;
        setTitle("JIRC by Fulanito ("+ JIRC.version + ") - "+nickActual);
    }
    
    public void replyMsgReceived(ReplyMessage msg){
        int posEspacio;
        String temp;
                
        // The nick is the first space-separated word of the 001 reply parameters, the target of
        // the reply: "Juan :Welcome to the Internet Relay Network Juan!~user@host" gives "Juan".
        // With no space, the whole text is kept.
        if(msg.getCommand().compareTo("001")==0){
            temp = msg.getParams().trim();
            posEspacio = temp.indexOf(' ');
            if(posEspacio != -1) temp = temp.substring(0, posEspacio);
            cambiaNick(temp);
            
            // Marked as used only for 001; other reply codes are left unmarked.
            msg.markAsUsed();
        }
    }
    
    /**
     * Only the user's own JOIN opens a channel window; other users' joins are left to the channel
     * and status windows.
     */
    public void JOINReceived(JOINMessage msg){
        if(Utils.areNicksEquivalent(nickActual, msg.whoIsJoining())){
            joinCanal(msg.getChannelName());
            msg.markAsUsed();
        }
    }
    
    /**
     * Accepts JOINs for every channel, so the user's own join to any channel reaches JOINReceived.
     */
    public boolean listensToJOIN(String channelName){
        return true;
    }
    
    
    /**
     * Only the user's own PART closes the matching channel window, through partCanal(String).
     */
    public void PARTReceived(PARTMessage msg){
        if(Utils.areNicksEquivalent(nickActual, msg.whoIsParting())){
            partCanal(msg.getChannelName());
            msg.markAsUsed();
        }
    }
    
    public boolean listensToPART(String channelName){
        return true;
    }
    
    /**
     * When this client sends QUIT, every channel window is closed and unregistered, but private
     * windows and the status window stay open.
     */
    public void AutoQUITReceived(AutoQUITMessage msg){
        cerrarConexion();
        msg.markAsUsed();
    }
    
    /**
     * Always takes the first element, because partCanal removes it from the vector; an index-based
     * loop over the shrinking vector would skip windows.
     */
    private void cerrarConexion(){
        VentanaCanal aux;        
        
        while(!ventanasCanal.isEmpty()){
            aux = (VentanaCanal) ventanasCanal.firstElement();
            partCanal(aux);
        }
        
        botonDesconectar.setEnabled(false);
        menuDesconectar.setEnabled(false);
    }
    
    /**
     * listensToPRIVMSG lets through only private messages. If a window for an equivalent sender
     * nick exists, the method returns without marking the message. Otherwise the message is marked
     * as used and a new private window is opened for that nick.
     */
    public void PRIVMSGReceived(PRIVMSGMessage msg){
        String nick = msg.whoSendsMessage();
        
        VentanaPrivado vp;
        int i;
        
        for(i=0;i<ventanasPrivado.size();i++){
            vp = (VentanaPrivado) ventanasPrivado.elementAt(i);
            if(Utils.areNicksEquivalent(vp.getNick(), nick)){
                return;
            }
        }
        
        msg.markAsUsed();
        añadeVentanaPrivado(nick);        
    }
    
    /**
     * True only when the receiver is not a channel, which is why PRIVMSGReceived handles only
     * private messages.
     */
    public boolean listensToPRIVMSG(String receiver, String sender){
        if(!Utils.isChannel(receiver)) return true;
        return false;
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton botonConectar;
    private javax.swing.JButton botonDesconectar;
    private javax.swing.JButton botonJoin;
    private javax.swing.JButton botonNick;
    private javax.swing.JButton botonPrivi;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator11;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JMenuItem menuAcercaDe;
    private javax.swing.JMenu menuArchivo;
    private javax.swing.JMenu menuAyuda;
    private javax.swing.JMenuItem menuConectar;
    private javax.swing.JMenuItem menuDesconectar;
    private javax.swing.JMenu menuIRC;
    private javax.swing.JMenuItem menuJoin;
    private javax.swing.JMenuItem menuNick;
    private javax.swing.JMenuItem menuOpciones;
    private javax.swing.JMenuItem menuPrivi;
    private javax.swing.JMenuItem menuSalir;
    /**
     * The desktop pane that hosts every internal window: status, options, about, channels, private
     * chats and the small dialogs.
     */
    private javax.swing.JDesktopPane panelCentral;
    // End of variables declaration//GEN-END:variables
    
}
