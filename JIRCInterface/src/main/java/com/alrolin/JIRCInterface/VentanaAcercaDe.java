/*
 * Builds an internal frame that shows an HTML credits text in a scroll pane with a close button
 * beneath it. The frame is never disposed: both the button and the frame's close icon only hide
 * it, so the same instance keeps its contents and can be shown again by whoever holds it.
 */
package com.alrolin.JIRCInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class VentanaAcercaDe extends JInternalFrame {
    private JButton jButton1;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;

    public VentanaAcercaDe() {
        initComponents();
        // With DO_NOTHING_ON_CLOSE the close icon no longer hides the frame on its own; the
        // closing listener from initComponents does that through formInternalFrameClosing.
        setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
        // Runs after the pack call in initComponents, so this fixed 440 by 300 size replaces the
        // packed one.
        setSize(440, 300);
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        jButton1 = new JButton();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jLabel1 = new JLabel();

        // setClosable adds the close icon whose closing event reaches formInternalFrameClosing.
        setClosable(true);
        setTitle("Acerca de JIRC");
        setFrameIcon(new ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/z.gif")));
        // Only the closing event is handled; the other listener methods are empty.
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

        // A right-aligned flow layout puts the single close button at the bottom-right corner.
        jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));

        jButton1.setFont(new Font("Dialog",Font.PLAIN,10));
        jButton1.setIcon(new ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/cancel.gif")));
        jButton1.setText("Cerrar");
        jButton1.setToolTipText("Pincha aqui para cerrar la ventana");
        jButton1.setMargin(new Insets(2, 5, 2, 10));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel1.add(jButton1);

        getContentPane().add(jPanel1, BorderLayout.SOUTH);

        jPanel2.setLayout(new BorderLayout());

        // A 2-pixel empty border keeps the scroll pane off the frame edges.
        jPanel2.setBorder(new EmptyBorder(new Insets(2, 2, 2, 2)));
        // With no horizontal scroll bar only vertical scrolling is possible, and the label's
        // preferred height of 380 is taller than the 200-pixel viewport.
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setPreferredSize(new Dimension(407, 200));
        jLabel1.setFont(new Font("Dialog",Font.PLAIN,10));
        // A text starting with <html> is rendered by JLabel as HTML, including its paragraphs,
        // font tags and table.
        jLabel1.setText("<html>\n<font size=\"5\"><p align=\"center\">JIRC v 0.95b por Pepito</p></font>\n<br>\n<p align=\"left\">\nEste programa ha sido desarrollado por <font color=\"#aa0000\"><i>Pepito</i></font> (yo) durante Septiembre de 2003 <br>\npara testear el paquete <i>com.alrolin.JIRC</i>, también desarrollado por mi mismo.<br>\nEs una versión beta, por lo que no se puede esperar que funcione a la perfección.<br>\n</p>\n<p align=\"left\">\nAsimismo su funcionalidad es aún bastante limitada, pero poco a poco iré <br>\ntrabajando en ello. Si quieres hacer de Beta-tester, solo ejecuta el programa, <br>\nconectate a un servidor de IRC y comprueba que todo más o menos va funcionando.<br>\nEn la página <a href=\"http://jirc.example/recursos/JIRC/JIRC.php\">http://jirc.example/recursos/JIRC/JIRC.php</a> podrás encontrar un formulario donde incluir comentarios sobre el <br>\nprograma, bugs, etc.<br>\n</p>\n<p align=\"left\">\nActualmente las siguientes personas me están ayudando a testear el programa:<br>\n</p>\n<table width=\"95%\" border=\"0\" cellspacing=\"5\" cellpadding=\"5\" align=\"center\">\n  <tr>\n    <td align=\"right\"></td>\n    <td align=\"left\"><font size=\"4\" color=\"#0000aa\">Probador1</font></td>\n  </tr>\n  <tr >\n    <td align=\"right\"><font size=\"4\" color=\"#0000aa\">Probador2</font></td>\n    <td align=\"left\"></td>\n  </tr>\n  <tr>\n    <td></td>\n    <td align=\"left\"><font size=\"4\" color=\"#0000aa\">Probador3</font></td>\n  </tr>\n</table>\n</html>");
        // Top alignment keeps the text at the top of the label rather than centred in its
        // preferred height.
        jLabel1.setVerticalAlignment(SwingConstants.TOP);
        jLabel1.setMinimumSize(new Dimension(136, 450));
        jLabel1.setPreferredSize(new Dimension(404, 380));
        jScrollPane1.setViewportView(jLabel1);

        jPanel2.add(jScrollPane1, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // Hides rather than disposes, matching what the close icon does.
        setVisible(false);
    }//GEN-END:jButton1ActionPerformed

    private void formInternalFrameClosing(InternalFrameEvent evt) {//GEN-FIRST:event_formInternalFrameClosing
        setVisible(false);
    }//GEN-END:formInternalFrameClosing

}
