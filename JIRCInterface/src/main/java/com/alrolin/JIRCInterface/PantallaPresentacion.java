/*
 * Shows a centred 310 by 164 splash window with a picture over a snapshot of the screen behind it,
 * a thin red progress bar and a status line. The caller sets the step count with setMaximoBarra,
 * calls incrementaBarra once per step with the text to show, and finally cierra to hide and
 * dispose the window.
 */
package com.alrolin.JIRCInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JWindow;

public class PantallaPresentacion extends JWindow{

    /**
     * Milliseconds each incrementaBarra call sleeps, so every step stays on screen at least that
     * long.
     */
    private static final int delay = 25;

    int maximoBarra;
    int actualBarra;
    private JLabel jLabel1;
    private JPanel barraDesplazamiento;
    private PanelFondo panelFondo;
    private JLayeredPane jLayeredPane1;

    private JLabel texto;


    public PantallaPresentacion (){
        // Size and location must be set before initComponents, because PanelFondo takes its
        // capture rectangle from getLocation and getSize when it is built.
        setSize(new Dimension(310,164) );
        Toolkit t = Toolkit.getDefaultToolkit();
        setLocation( (int) (t.getScreenSize().getWidth()/2-getWidth()/2),
                     (int) (t.getScreenSize().getHeight()/2- getHeight()/2)
        );
        
        initComponents();
        setTamañoBarra(0);
        actualBarra=0;
    }

    private void setTamañoBarra(double t){
        // t is the filled fraction of the 203-pixel bar; e.g. 0.5 gives a width of 101 pixels.
        barraDesplazamiento.setSize(new Dimension((int)(203*t),1));
    }

    public void cierra(){
        setVisible(false);
        dispose();
    }

    public void setMaximoBarra(int maximoBarra){
        this.maximoBarra=maximoBarra;
    }
    
    public void setText(String texto){
        this.texto.setText(texto);
    }

    public void incrementaBarra(String texto){
        // Needs setMaximoBarra first; with maximoBarra 4 the third call gives 3/4 = 0.75 and a
        // 152-pixel bar, and the cast to double keeps integer division from leaving the bar empty
        // until the last step.
        actualBarra++;
        setTamañoBarra( (double) actualBarra/maximoBarra);
        setText(texto);
        
        try{
            // The sleep blocks whichever thread calls this method for the whole delay.
            Thread.sleep(delay);
        }
        catch (InterruptedException e){}
    }


    private void initComponents() {//GEN-BEGIN:initComponents
        jLayeredPane1 = new JLayeredPane();
        panelFondo = new PanelFondo((int)getLocation().getX(),(int)getLocation().getY(),(int)getSize().getWidth(),(int)getSize().getHeight());
        jLabel1 = new JLabel();
        barraDesplazamiento = new JPanel();
        texto = new JLabel("");
        getContentPane().setLayout(new BorderLayout());
        
        // FONDO
        panelFondo.setPreferredSize(new Dimension(310,164) );
        panelFondo.setBounds(0, 0, 310, 164);
        // Layers stack from DEFAULT_LAYER for the screen snapshot, through PALETTE_LAYER for the
        // picture, to MODAL_LAYER for the bar and text, so the bar and text paint over the
        // picture.
        jLayeredPane1.add(panelFondo, JLayeredPane.DEFAULT_LAYER);
        
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/presentacion.png") ));
        jLabel1.setBounds(0, 0, 310, 164);
        jLayeredPane1.add(jLabel1, JLayeredPane.PALETTE_LAYER);
        
        barraDesplazamiento.setBackground(new Color(255, 0, 0));
        barraDesplazamiento.setBounds(61, 107, 203, 1);
        jLayeredPane1.add(barraDesplazamiento, JLayeredPane.MODAL_LAYER);
        
        texto.setBounds(61, 92, 200, 15);
        texto.setFont(new Font("SYSTEM",Font.PLAIN,10) );
        texto.setForeground(Color.yellow.brighter() );
        jLayeredPane1.add(texto, JLayeredPane.MODAL_LAYER);

        getContentPane().add(jLayeredPane1, BorderLayout.CENTER);

    }//GEN-END:initComponents



    /**
     * Paints a capture of the screen area the window covers, taken in the constructor, so any
     * transparent parts of the picture layered on top show what was behind the window.
     */
    static class PanelFondo extends JPanel {
        BufferedImage im;
        int x,y,width,height;
        Robot robot;
        
        public PanelFondo(int x, int y, int width, int height){
            this.x=x;this.y=y;this.width=width;this.height=height;
            try{robot = new Robot();}
            catch (Exception e){e.printStackTrace();}
            hazCaptura();
        }
        
        public void hazCaptura(){
            try{
                // If Robot creation failed, robot is null, this call throws inside the try and im
                // stays null, so paintComponent draws nothing.
                im = robot.createScreenCapture (new Rectangle(x,y,width,height));
            }
            catch (Exception e){e.printStackTrace();}
            repaint();
        }
        
        public void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            if (im != null)
                    g.drawImage(im, 0,0,null);
        }
    }

}
