/*
 * Provides the options window of the IRC client: a closable internal frame with a connection tab
 * and an appearance tab, whose field values JIRC reads back through the getters. The constructor
 * builds the components, sets the appearance defaults, overlays any values stored in the binary
 * file opciones.JIRC, then applies the appearance to JIRC, hides the frame and rewrites the file.
 * Conectar, or Enter in any of the eight text fields, asks JIRC to connect; on success the frame
 * is hidden and everything is saved. Aplicar pushes font sizes and colors to JIRC, hides the frame
 * and saves. Closing only hides the frame, so one instance and its values persist.
 */
package com.alrolin.JIRCInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Clase que implementa el JInternalFrame donde se establecen y ajustan las
 * propiedades del cliente IRC
 */
public class VentanaOpciones extends JInternalFrame {

    /**
     * Owner that receives connection requests and appearance changes; every use is guarded by a
     * null check, so with null the frame still edits, hides and saves, but nothing is connected or
     * applied.
     */
    private JIRC jirc;

    private JButton aplicar;
    /**
     * Each of the five color buttons stores its chosen color as its own background; that
     * background is what aplicaPropiedades sends to JIRC and what grabarPreferencias saves, so
     * there is no separate color field.
     */
    private JButton colorMensajesAjenosCanal;
    private JButton colorMensajesAjenosPrivado;
    private JButton colorMensajesCanal;
    private JButton colorMensajesPropiosCanal;
    private JButton colorMensajesPropiosPrivado;
    private JButton conectar;
    private JButton defecto;
    private JTextField hostName;
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JTextField nick;
    private JTextField nombreReal;
    private JPanel panelAspecto;
    private JPanel panelBotones;
    private JPanel panelBotones2;
    private JPanel panelColores;
    private JPanel panelColoresCanal;
    private JPanel panelColoresPrivado;
    private JPanel panelConexion;
    private JPanel panelDatosConexion;
    private JPanel panelServidor;
    private JTabbedPane panelTabs;
    private JPanel panelTamañoLetra;
    /**
     * A plain JTextField, so the text shows as typed and is written to opciones.JIRC with writeUTF
     * like the other seven strings.
     */
    private JTextField password;
    /**
     * Holds the port as text; it only becomes a number when getPuerto parses it.
     */
    private JTextField puerto;
    private JTextField serverName;
    private JTextField servidor;
    /**
     * Offers the strings "6" to "16" at indices 0 to 10; the index is what gets saved, the parsed
     * string is what gets applied.
     */
    private JComboBox tamañoVentanaCanal;
    private JComboBox tamañoVentanaEstado;
    private JTextField userName;

    /**
     * Constructor de la clase donde se inicializan todo los componentes del
     * JInternalFrame
     *
     * @param jirc
     */
    public VentanaOpciones(JIRC jirc) {
        // Must run first, because every later step in this constructor dereferences the components
        // it creates.
        initComponents();

        // Assigned before aplicaPropiedades below, which is the first step that calls into JIRC.
        this.jirc = jirc;

        // Clicking the close button then does nothing by itself; the closing listener added in
        // initComponents hides the frame instead, so it can be shown again with its values intact.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // The appearance fields start with the defaults that "Por Defecto" restores.
        defectoActionPerformed(null);
        // The file is read in exactly the order grabarPreferencias() writes it: eight UTF strings,
        // two int indices, then five int RGB colors. Any change to one method must be mirrored in
        // the other, or later fields are read from the wrong bytes.
        // If the file does not exist, the IOException is caught and every field keeps the default
        // set above or in initComponents(); a read that fails part way still closes the file.
        try (FileInputStream fis = new FileInputStream("opciones.JIRC")) {
            // readUTF and readInt expect the big-endian, length-prefixed layout that
            // DataOutputStream produces in grabarPreferencias.
            DataInputStream dis = new DataInputStream(fis);

            // If the file ends early, readUTF or readInt throws EOFException, an IOException, so
            // the fields read so far keep the stored values and the rest keep their defaults.
            servidor.setText(dis.readUTF());
            puerto.setText(dis.readUTF());
            password.setText(dis.readUTF());
            nick.setText(dis.readUTF());
            userName.setText(dis.readUTF());
            hostName.setText(dis.readUTF());
            serverName.setText(dis.readUTF());
            nombreReal.setText(dis.readUTF());

            // The stored index goes straight to setSelectedIndex; a value written by
            // grabarPreferencias is always in 0 to 10, the range of the 11 sizes.
            tamañoVentanaCanal.setSelectedIndex(dis.readInt());
            tamañoVentanaEstado.setSelectedIndex(dis.readInt());

            // new Color(int) uses only the low 24 bits and makes the color opaque, so the alpha
            // byte that getRGB adds when saving is dropped; 0xFFCC0000 reads back as red 204,
            // green 0, blue 0.
            colorMensajesPropiosCanal.setBackground(new Color(dis.readInt()));
            colorMensajesAjenosCanal.setBackground(new Color(dis.readInt()));
            colorMensajesCanal.setBackground(new Color(dis.readInt()));
            colorMensajesPropiosPrivado.setBackground(new Color(dis.readInt()));
            colorMensajesAjenosPrivado.setBackground(new Color(dis.readInt()));

            // Closing the wrapper also closes fis; the later close by try-with-resources has no
            // further effect.
            dis.close();
        } catch (IOException ioe) {
        }

        // Runs whether or not the file was read, so JIRC gets the loaded or default sizes and
        // colors, the frame starts hidden, and opciones.JIRC is rewritten at once, which creates
        // it on first run.
        aplicaPropiedades();
    }

    /**
     * Método que muestra y pone en primer plano el JInternalFrame de opciones
     * en el panel de la conexión
     *
     */
    public void mostrarOpcionesConexion() {
        show();
        toFront();
        // Index 0 is the Conexión tab because it is added first in initComponents.
        panelTabs.setSelectedIndex(0);
        // Puts the cursor in the server field so a new address can be typed straight away.
        servidor.requestFocus();
    }

    /**
     * Método que muestra y pone en primer plano el JInternalFrame de opciones
     * en el panel del aspecto
     *
     */
    public void mostrarOpcionesAspecto() {
        show();
        toFront();
        // Index 1 is the Aspecto tab, added second in initComponents.
        panelTabs.setSelectedIndex(1);
        tamañoVentanaCanal.requestFocus();
    }

    /**
     * Método getServidor()
     *
     * @return el servidor al que se desea conectar el cliente
     */
    public String getServidor() {
        // Each getter reads the live text, so it reflects what is typed now even if it was never
        // applied or saved.
        return servidor.getText();
    }

    /**
     * Método getPuerto()
     *
     * @return el número de puerto al que se desea conectar el cliente
     */
    public int getPuerto() {
        // Parses the text as decimal, so "6667" yields 6667; empty or non-numeric text such as
        // "irc" makes Integer.parseInt throw NumberFormatException to the caller.
        return Integer.parseInt(puerto.getText());
    }

    /**
     * Método getPassword()
     *
     * @return la contraseña con la que se desea conectarse al servidor IRC
     */
    public String getPassword() {
        // Returned exactly as typed; an empty field gives an empty string.
        return password.getText();
    }

    /**
     * Método getNick()
     *
     * @return el nick con el que se desea identificar al cliente IRC
     */
    public String getNick() {
        return nick.getText();
    }

    /**
     * Método getUserName()
     *
     * @return el username con el que el servidor recibe la identificación
     * del cliente
     */
    public String getUserName() {
        return userName.getText();
    }

    /**
     * Método getHostName()
     *
     * @return el nombre del host desde donde el cliente se conecta
     */
    public String getHostName() {
        return hostName.getText();
    }

    /**
     * Método getServerName()
     *
     * @return el nombre del servidor que recibe el cliente
     */
    public String getServerName() {
        return serverName.getText();
    }

    /**
     * Método getNombreReal()
     *
     * @return el nombre real con el que se identifica al usuario
     */
    public String getNombreReal() {
        return nombreReal.getText();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Every component is constructed before any is configured, so the layout code below can
        // add them in any order without null checks.
        panelTabs = new JTabbedPane();
        panelConexion = new JPanel();
        panelServidor = new JPanel();
        jLabel1 = new JLabel();
        servidor = new JTextField();
        jLabel11 = new JLabel();
        puerto = new JTextField();
        panelDatosConexion = new JPanel();
        jLabel12 = new JLabel();
        password = new JTextField();
        jLabel13 = new JLabel();
        nick = new JTextField();
        jLabel14 = new JLabel();
        userName = new JTextField();
        jLabel15 = new JLabel();
        hostName = new JTextField();
        jLabel16 = new JLabel();
        serverName = new JTextField();
        jLabel17 = new JLabel();
        nombreReal = new JTextField();
        panelBotones = new JPanel();
        conectar = new JButton();
        panelAspecto = new JPanel();
        panelTamañoLetra = new JPanel();
        jLabel2 = new JLabel();
        tamañoVentanaCanal = new JComboBox<>();
        jLabel3 = new JLabel();
        jLabel18 = new JLabel();
        tamañoVentanaEstado = new JComboBox<>();
        panelBotones2 = new JPanel();
        aplicar = new JButton();
        defecto = new JButton();
        panelColores = new JPanel();
        panelColoresCanal = new JPanel();
        colorMensajesPropiosCanal = new JButton();
        jLabel4 = new JLabel();
        colorMensajesAjenosCanal = new JButton();
        jLabel19 = new JLabel();
        colorMensajesCanal = new JButton();
        jLabel20 = new JLabel();
        panelColoresPrivado = new JPanel();
        colorMensajesPropiosPrivado = new JButton();
        jLabel5 = new JLabel();
        colorMensajesAjenosPrivado = new JButton();
        jLabel21 = new JLabel();

        // Supplies the close button whose click reaches formInternalFrameClosing through the
        // listener registered below.
        setClosable(true);
        setTitle("Opciones");
        setFrameIcon(new ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/opciones.gif")));
        // Serves as a size hint that pack() at the end of this method takes into account when
        // sizing the frame.
        setPreferredSize(new Dimension(398, 340));
        // Only the closing event does anything; the other six callbacks are required by the
        // interface and left empty.
        addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameActivated(InternalFrameEvent evt) {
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

        panelTabs.setBorder(new EmptyBorder(new Insets(4, 4, 4, 4)));
        panelTabs.setFont(new Font("Dialog", Font.PLAIN, 10));
        panelConexion.setLayout(new BorderLayout());

        panelServidor.setBorder(new CompoundBorder(new EmptyBorder(new Insets(5, 5, 5, 5)), new TitledBorder(null, " Servidor ", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 10))));
        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 10));
        jLabel1.setText("Servidor:");
        panelServidor.add(jLabel1);

        servidor.setFont(new Font("Dialog", Font.PLAIN, 10));
        servidor.setHorizontalAlignment(SwingConstants.CENTER);
        // This and the other initial texts are what the fields show when opciones.JIRC is absent
        // or cannot be read.
        servidor.setText("127.0.0.1");
        servidor.setToolTipText("Dirección del servidor de IRC");
        servidor.setPreferredSize(new Dimension(175, 18));
        // Enter in a JTextField fires its ActionListener, so pressing Enter in this field starts a
        // connection just like the Conectar button.
        servidor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                servidorActionPerformed(evt);
            }
        });

        panelServidor.add(servidor);
        jLabel11.setFont(new Font("Dialog", Font.PLAIN, 10));
        jLabel11.setText("Puerto:");
        panelServidor.add(jLabel11);

        puerto.setFont(new Font("Dialog", Font.PLAIN, 10));
        puerto.setHorizontalAlignment(SwingConstants.CENTER);
        puerto.setText("6667");
        puerto.setToolTipText("Puerto de conexión en el servidor");
        puerto.setPreferredSize(new Dimension(50, 18));
        puerto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                puertoActionPerformed(evt);
            }
        });

        panelServidor.add(puerto);
        panelConexion.add(panelServidor, BorderLayout.NORTH);

        // Six rows by two columns give exactly the twelve cells filled below, alternating a
        // right-aligned label with its field, so the add order decides which label sits next to
        // which field.
        panelDatosConexion.setLayout(new GridLayout(6, 2, 5, 5));
        panelDatosConexion.setBorder(new CompoundBorder(new EmptyBorder(new Insets(5, 5, 5, 5)), new TitledBorder(null, " Datos de Conexión ", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 10))));
        jLabel12.setFont(new Font("Dialog", Font.PLAIN, 10));
        jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel12.setText("Password de Conexión (PASS):");
        panelDatosConexion.add(jLabel12);

        password.setFont(new Font("Dialog", Font.PLAIN, 10));
        password.setHorizontalAlignment(SwingConstants.CENTER);
        password.setText("password");
        password.setPreferredSize(new Dimension(175, 18));
        password.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                passwordActionPerformed(evt);
            }
        });

        panelDatosConexion.add(password);
        jLabel13.setFont(new Font("Dialog", Font.PLAIN, 10));
        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Nick Inicial:");
        panelDatosConexion.add(jLabel13);

        nick.setFont(new Font("Dialog", Font.PLAIN, 10));
        nick.setHorizontalAlignment(SwingConstants.CENTER);
        nick.setText("nick");
        nick.setPreferredSize(new Dimension(175, 18));
        nick.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nickActionPerformed(evt);
            }
        });

        panelDatosConexion.add(nick);
        jLabel14.setFont(new Font("Dialog", Font.PLAIN, 10));
        jLabel14.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel14.setText("Nombre Usuario:");
        panelDatosConexion.add(jLabel14);

        userName.setFont(new Font("Dialog", Font.PLAIN, 10));
        userName.setHorizontalAlignment(SwingConstants.CENTER);
        userName.setText("nombre_usuario");
        userName.setPreferredSize(new Dimension(175, 18));
        userName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                userNameActionPerformed(evt);
            }
        });

        panelDatosConexion.add(userName);
        jLabel15.setFont(new Font("Dialog", Font.PLAIN, 10));
        jLabel15.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel15.setText("Nombre host:");
        panelDatosConexion.add(jLabel15);

        hostName.setFont(new Font("Dialog", Font.PLAIN, 10));
        hostName.setHorizontalAlignment(SwingConstants.CENTER);
        hostName.setText("nombre_host");
        hostName.setPreferredSize(new Dimension(175, 18));
        hostName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                hostNameActionPerformed(evt);
            }
        });

        panelDatosConexion.add(hostName);
        jLabel16.setFont(new Font("Dialog", Font.PLAIN, 10));
        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("Nombre Servidor:");
        panelDatosConexion.add(jLabel16);

        serverName.setFont(new Font("Dialog", Font.PLAIN, 10));
        serverName.setHorizontalAlignment(SwingConstants.CENTER);
        serverName.setText("nombre_servidor");
        serverName.setPreferredSize(new Dimension(175, 18));
        serverName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                serverNameActionPerformed(evt);
            }
        });

        panelDatosConexion.add(serverName);
        jLabel17.setFont(new Font("Dialog", Font.PLAIN, 10));
        jLabel17.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel17.setText("Nombre Real:");
        panelDatosConexion.add(jLabel17);

        nombreReal.setFont(new Font("Dialog", Font.PLAIN, 10));
        nombreReal.setHorizontalAlignment(SwingConstants.CENTER);
        nombreReal.setText("nombre real");
        nombreReal.setPreferredSize(new Dimension(175, 18));
        nombreReal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nombreRealActionPerformed(evt);
            }
        });

        panelDatosConexion.add(nombreReal);
        panelConexion.add(panelDatosConexion, BorderLayout.CENTER);

        // Right alignment keeps the Conectar button in the lower right corner under the connection
        // data.
        panelBotones.setLayout(new FlowLayout(FlowLayout.RIGHT));
        conectar.setFont(new Font("Dialog", Font.PLAIN, 10));
        conectar.setIcon(new ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/conectar.gif")));
        conectar.setText("Conectar");
        conectar.setToolTipText("Pincha aqui para conectarte");
        conectar.setMargin(new Insets(1, 7, 1, 10));
        conectar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                conectarActionPerformed(evt);
            }
        });

        panelBotones.add(conectar);
        panelConexion.add(panelBotones, BorderLayout.SOUTH);
        // Added first, so it is tab index 0 for mostrarOpcionesConexion.
        panelTabs.addTab("Conexión", new ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/conectar.gif")), panelConexion);

        panelAspecto.setLayout(new BorderLayout());

        panelTamañoLetra.setBorder(new CompoundBorder(new EmptyBorder(new Insets(5, 5, 5, 5)), new TitledBorder(null, " Tamaño Letra ", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 10))));
        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 10));
        jLabel2.setText("Ventanas Canal:");
        panelTamañoLetra.add(jLabel2);

        tamañoVentanaCanal.setFont(new Font("Dialog", Font.PLAIN, 10));
        // The eleven choices are strings, which is why aplicaPropiedades casts the selected item
        // to String before parsing it.
        tamañoVentanaCanal.setModel(new DefaultComboBoxModel<>(new String [] {"6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16"}));
        // Index 4 is "10", the same index defectoActionPerformed restores.
        tamañoVentanaCanal.setSelectedIndex(4);
        tamañoVentanaCanal.setPreferredSize(new Dimension(40, 19));
        panelTamañoLetra.add(tamañoVentanaCanal);

        // A label of spaces only, acting as a gap between the two size selectors in the flow
        // layout.
        jLabel3.setText("           ");
        panelTamañoLetra.add(jLabel3);

        jLabel18.setFont(new Font("Dialog", Font.PLAIN, 10));
        jLabel18.setText("Ventana Estado:");
        panelTamañoLetra.add(jLabel18);

        tamañoVentanaEstado.setFont(new Font("Dialog", Font.PLAIN, 10));
        tamañoVentanaEstado.setModel(new DefaultComboBoxModel<>(new String [] {"6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16"}));
        // Same list and default as the channel selector, so both default to size 10.
        tamañoVentanaEstado.setSelectedIndex(4);
        tamañoVentanaEstado.setPreferredSize(new Dimension(40, 19));
        panelTamañoLetra.add(tamañoVentanaEstado);

        panelAspecto.add(panelTamañoLetra, BorderLayout.NORTH);

        panelBotones2.setLayout(new FlowLayout(FlowLayout.RIGHT));
        aplicar.setFont(new Font("Dialog", Font.PLAIN, 10));
        aplicar.setIcon(new ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/ok.gif")));
        aplicar.setText("Aplicar");
        aplicar.setToolTipText("Pincha aqui para aplicar los cambios");
        aplicar.setMargin(new Insets(1, 7, 1, 10));
        aplicar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                aplicarActionPerformed(evt);
            }
        });

        panelBotones2.add(aplicar);
        defecto.setFont(new Font("Dialog", Font.PLAIN, 10));
        defecto.setIcon(new ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/varita.gif")));
        defecto.setText("Por Defecto");
        defecto.setToolTipText("Restaura los valores por defecto");
        defecto.setMargin(new Insets(1, 7, 1, 10));
        defecto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                defectoActionPerformed(evt);
            }
        });

        panelBotones2.add(defecto);
        panelAspecto.add(panelBotones2, BorderLayout.SOUTH);

        // Two rows by one column: channel colors on top, private window colors below.
        panelColores.setLayout(new GridLayout(2, 1));
        panelColoresCanal.setLayout(new FlowLayout(FlowLayout.CENTER, 3, 5));
        panelColoresCanal.setBorder(new CompoundBorder(new EmptyBorder(new Insets(5, 5, 5, 5)), new TitledBorder(null, " Colores Ventanas Canal ", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 10))));
        // Icon only with zero margin and gap; the background set later through setBackground is
        // the value the button carries.
        colorMensajesPropiosCanal.setIcon(new ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/pickColor.gif")));
        colorMensajesPropiosCanal.setIconTextGap(0);
        colorMensajesPropiosCanal.setMargin(new Insets(0, 0, 0, 0));
        colorMensajesPropiosCanal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                colorMensajesPropiosCanalActionPerformed(evt);
            }
        });

        panelColoresCanal.add(colorMensajesPropiosCanal);
        jLabel4.setFont(new Font("Dialog", Font.PLAIN, 10));
        jLabel4.setText("Mensajes Propios     ");
        panelColoresCanal.add(jLabel4);

        colorMensajesAjenosCanal.setIcon(new ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/pickColor.gif")));
        colorMensajesAjenosCanal.setIconTextGap(0);
        colorMensajesAjenosCanal.setMargin(new Insets(0, 0, 0, 0));
        colorMensajesAjenosCanal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                colorMensajesAjenosCanalActionPerformed(evt);
            }
        });

        panelColoresCanal.add(colorMensajesAjenosCanal);
        jLabel19.setFont(new Font("Dialog", Font.PLAIN, 10));
        jLabel19.setText("Mensajes Ajenos     ");
        panelColoresCanal.add(jLabel19);

        colorMensajesCanal.setIcon(new ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/pickColor.gif")));
        colorMensajesCanal.setIconTextGap(0);
        colorMensajesCanal.setMargin(new Insets(0, 0, 0, 0));
        colorMensajesCanal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                colorMensajesCanalActionPerformed(evt);
            }
        });

        panelColoresCanal.add(colorMensajesCanal);
        jLabel20.setFont(new Font("Dialog", Font.PLAIN, 10));
        jLabel20.setText("Mensajes Canal");
        panelColoresCanal.add(jLabel20);

        panelColores.add(panelColoresCanal);
        // Uses the default FlowLayout, unlike the channel panel's explicit 3 and 5 pixel gaps.
        panelColoresPrivado.setLayout(new FlowLayout());
        panelColoresPrivado.setBorder(new CompoundBorder(new EmptyBorder(new Insets(5, 5, 5, 5)), new TitledBorder(null, " Colores Ventanas Privado ", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 10))));
        colorMensajesPropiosPrivado.setIcon(new ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/pickColor.gif")));
        colorMensajesPropiosPrivado.setIconTextGap(0);
        colorMensajesPropiosPrivado.setMargin(new Insets(0, 0, 0, 0));
        colorMensajesPropiosPrivado.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                colorMensajesPropiosPrivadoActionPerformed(evt);
            }
        });

        panelColoresPrivado.add(colorMensajesPropiosPrivado);
        jLabel5.setFont(new Font("Dialog", Font.PLAIN, 10));
        jLabel5.setText("Mensajes Propios     ");
        panelColoresPrivado.add(jLabel5);

        colorMensajesAjenosPrivado.setIcon(new ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/pickColor.gif")));
        colorMensajesAjenosPrivado.setIconTextGap(0);
        colorMensajesAjenosPrivado.setMargin(new Insets(0, 0, 0, 0));
        colorMensajesAjenosPrivado.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                colorMensajesAjenosPrivadoActionPerformed(evt);
            }
        });

        panelColoresPrivado.add(colorMensajesAjenosPrivado);
        jLabel21.setFont(new Font("Dialog", Font.PLAIN, 10));
        jLabel21.setText("Mensajes Ajenos");
        panelColoresPrivado.add(jLabel21);

        panelColores.add(panelColoresPrivado);
        panelAspecto.add(panelColores, BorderLayout.CENTER);
        // Added second, so it is tab index 1 for mostrarOpcionesAspecto.
        panelTabs.addTab("Aspecto", new ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/colores.gif")), panelAspecto);
        getContentPane().add(panelTabs, BorderLayout.CENTER);
        // Computes the frame size from the preferred sizes set above, including the frame's own
        // preferred size.
        pack();
    }//GEN-END:initComponents

    private void colorMensajesAjenosPrivadoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_colorMensajesAjenosPrivadoActionPerformed
        // Opens a modal chooser starting from the current background; it returns null when the
        // user cancels, so the old color is kept. The new color only changes this button until
        // Aplicar is pressed.
        Color nuevoColor = JColorChooser.showDialog(colorMensajesAjenosPrivado, "Elegir Color para los Mensajes Ajenos de los Privados", colorMensajesAjenosPrivado.getBackground());
        if (nuevoColor != null) {
            colorMensajesAjenosPrivado.setBackground(nuevoColor);
        }
    }//GEN-LAST:event_colorMensajesAjenosPrivadoActionPerformed

    private void colorMensajesPropiosPrivadoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_colorMensajesPropiosPrivadoActionPerformed
        // Same flow as the other color buttons: null on cancel, otherwise only the button
        // background changes.
        Color nuevoColor = JColorChooser.showDialog(colorMensajesPropiosPrivado, "Elegir Color para los Mensajes Propios de los Privados", colorMensajesPropiosPrivado.getBackground());
        if (nuevoColor != null) {
            colorMensajesPropiosPrivado.setBackground(nuevoColor);
        }

    }//GEN-LAST:event_colorMensajesPropiosPrivadoActionPerformed

    private void colorMensajesCanalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_colorMensajesCanalActionPerformed
        // Cancel returns null and leaves the channel message color unchanged.
        Color nuevoColor = JColorChooser.showDialog(colorMensajesCanal, "Elegir Color para los Mensajes del Canal", colorMensajesCanal.getBackground());
        if (nuevoColor != null) {
            colorMensajesCanal.setBackground(nuevoColor);
        }

    }//GEN-LAST:event_colorMensajesCanalActionPerformed

    private void colorMensajesAjenosCanalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_colorMensajesAjenosCanalActionPerformed
        // Cancel returns null and leaves the color unchanged; a new color takes effect only
        // through Aplicar.
        Color nuevoColor = JColorChooser.showDialog(colorMensajesAjenosCanal, "Elegir Color para los Mensajes Ajenos del Canal", colorMensajesAjenosCanal.getBackground());
        if (nuevoColor != null) {
            colorMensajesAjenosCanal.setBackground(nuevoColor);
        }

    }//GEN-LAST:event_colorMensajesAjenosCanalActionPerformed

    private void colorMensajesPropiosCanalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_colorMensajesPropiosCanalActionPerformed
        // Cancel returns null and leaves the color unchanged; a new color takes effect only
        // through Aplicar.
        Color nuevoColor = JColorChooser.showDialog(colorMensajesPropiosCanal, "Elegir Color para los Mensajes Propios del Canal", colorMensajesPropiosCanal.getBackground());
        if (nuevoColor != null) {
            colorMensajesPropiosCanal.setBackground(nuevoColor);
        }

    }//GEN-LAST:event_colorMensajesPropiosCanalActionPerformed

    /**
     * Resets only the appearance tab, never the connection fields, and applies nothing by itself;
     * the evt argument is unused, which is why the constructor can pass null.
     */
    private void defectoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_defectoActionPerformed
        tamañoVentanaCanal.setSelectedIndex(4);
        tamañoVentanaEstado.setSelectedIndex(4);

        // Own messages default to red 204, 0, 0 in both channel and private windows, and other
        // users' messages to black.
        colorMensajesPropiosCanal.setBackground(new Color(204, 0, 0));
        colorMensajesAjenosCanal.setBackground(new Color(0, 0, 0));
        colorMensajesCanal.setBackground(new Color(0, 153, 0));
        colorMensajesPropiosPrivado.setBackground(new Color(204, 0, 0));
        colorMensajesAjenosPrivado.setBackground(new Color(0, 0, 0));

    }//GEN-LAST:event_defectoActionPerformed

    /**
     * Runs the same apply, hide and save sequence that ends the constructor.
     */
    private void aplicarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_aplicarActionPerformed
        aplicaPropiedades();

    }//GEN-LAST:event_aplicarActionPerformed

    private void nombreRealActionPerformed(ActionEvent evt) {//GEN-FIRST:event_nombreRealActionPerformed
        // Enter in any of the eight text fields behaves exactly like clicking Conectar.
        conectar();
    }//GEN-LAST:event_nombreRealActionPerformed

    private void serverNameActionPerformed(ActionEvent evt) {//GEN-FIRST:event_serverNameActionPerformed
        conectar();
    }//GEN-LAST:event_serverNameActionPerformed

    private void hostNameActionPerformed(ActionEvent evt) {//GEN-FIRST:event_hostNameActionPerformed
        conectar();
    }//GEN-LAST:event_hostNameActionPerformed

    private void userNameActionPerformed(ActionEvent evt) {//GEN-FIRST:event_userNameActionPerformed
        conectar();
    }//GEN-LAST:event_userNameActionPerformed

    private void nickActionPerformed(ActionEvent evt) {//GEN-FIRST:event_nickActionPerformed
        conectar();
    }//GEN-LAST:event_nickActionPerformed

    private void passwordActionPerformed(ActionEvent evt) {//GEN-FIRST:event_passwordActionPerformed
        conectar();
    }//GEN-LAST:event_passwordActionPerformed

    private void puertoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_puertoActionPerformed
        conectar();
    }//GEN-LAST:event_puertoActionPerformed

    private void servidorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_servidorActionPerformed
        conectar();
    }//GEN-LAST:event_servidorActionPerformed

    private void formInternalFrameClosing(InternalFrameEvent evt) {//GEN-FIRST:event_formInternalFrameClosing
        // Hiding instead of disposing keeps this instance and all typed values, so the show
        // methods can reopen it.
        setVisible(false);
    }//GEN-LAST:event_formInternalFrameClosing

    private void conectarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_conectarActionPerformed
        // All connection triggers funnel into this one method.
        conectar();
    }//GEN-LAST:event_conectarActionPerformed

    private void conectar() {
        // Without a JIRC instance nothing happens: the frame stays open and nothing is saved.
        if (jirc != null) {
            // Depends on conectaServidor returning true for a successful connection; on false the
            // frame stays visible with its values, so the user can correct them, and opciones.JIRC
            // is not rewritten.
            if (jirc.conectaServidor()) {
                setVisible(false);
                // Saves after a successful connection, so the next start loads the settings that
                // worked, together with the current appearance values.
                grabarPreferencias();
            }
        }
    }

    /**
     * Método que ajusta todas las propiedades del cliente e invoca al método de
     * la clase jirc para realizar los cambios globales del entorno. También
     * oculta la ventana y graba las preferencias
     *
     */
    private void aplicaPropiedades() {
        if (jirc != null) {
            //Cambia el tamaño de la fuente y los colores en todo el entorno.
            jirc.ajustaTamañoLetraVentanasCanal(Integer.parseInt((String) tamañoVentanaCanal.getSelectedItem()));
            jirc.ajustaTamañoLetraVentanaEstado(Integer.parseInt((String) tamañoVentanaEstado.getSelectedItem()));
            // JIRC receives the colors in the order own, others, channel; the private call below
            // gets only own and others.
            jirc.ajustaColoresVentanasCanal(colorMensajesPropiosCanal.getBackground(), colorMensajesAjenosCanal.getBackground(), colorMensajesCanal.getBackground());
            jirc.ajustaColoresVentanasPrivado(colorMensajesPropiosPrivado.getBackground(), colorMensajesAjenosPrivado.getBackground());
        }

        // Runs even when jirc is null, so Aplicar always hides the frame and saves every field.
        setVisible(false);
        grabarPreferencias();
    }

    /**
     * Método auxiliar que graba todas las variables de configuración del
     * usuario en el fichero opciones.JIRC
     */
    private void grabarPreferencias() {
        // Writes the whole file from scratch each time: eight UTF strings, two combo indices, then
        // five colors as packed ints. This order must stay identical to the read order in the
        // constructor.
        // FileOutputStream truncates any existing opciones.JIRC. The relative name resolves
        // against the process working directory, the same as in the constructor.
        try (FileOutputStream fos = new FileOutputStream("opciones.JIRC")) {
            // No buffering is added, so each write call goes straight to the file stream.
            DataOutputStream dos = new DataOutputStream(fos);

            // writeUTF stores a two-byte length and then modified UTF-8; text whose encoding
            // exceeds 65535 bytes throws UTFDataFormatException, an IOException handled below.
            dos.writeUTF(servidor.getText());
            dos.writeUTF(puerto.getText());
            dos.writeUTF(password.getText());
            dos.writeUTF(nick.getText());
            dos.writeUTF(userName.getText());
            dos.writeUTF(hostName.getText());
            dos.writeUTF(serverName.getText());
            dos.writeUTF(nombreReal.getText());

            // Saves the position in the combo list, not the font size itself, so index 4 is
            // written for size 10.
            dos.writeInt(tamañoVentanaCanal.getSelectedIndex());
            dos.writeInt(tamañoVentanaEstado.getSelectedIndex());

            // getRGB packs alpha, red, green and blue into one int; red 204, 0, 0 becomes
            // 0xFFCC0000, which the constructor turns back into the same opaque color.
            dos.writeInt(colorMensajesPropiosCanal.getBackground().getRGB());
            dos.writeInt(colorMensajesAjenosCanal.getBackground().getRGB());
            dos.writeInt(colorMensajesCanal.getBackground().getRGB());
            dos.writeInt(colorMensajesPropiosPrivado.getBackground().getRGB());
            dos.writeInt(colorMensajesAjenosPrivado.getBackground().getRGB());

            // Closing the wrapper closes fos as well; the automatic close that follows has no
            // further effect.
            dos.close();
        } catch (IOException e) {
            // Failures are only reported on standard error; the frame has already been hidden, and
            // a partly written file is read back by the constructor with defaults for the missing
            // fields.
            System.err.println("Error when writing opciones.JIRC.");
            e.printStackTrace(System.err);
        }
    }
}
