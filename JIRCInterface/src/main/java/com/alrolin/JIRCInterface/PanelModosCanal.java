/*
 * Shows eight channel mode flags as a row of letters over radio-style circles, filled when a flag
 * is on, and turns a click on a column into a MODE request for the channel through IRCClient.
 * Clicks never change the flags; they change only through the setN to setM setters, which repaint,
 * and setL and setK also rebuild the tooltip with the limit or key. Switching on l or k opens a
 * separate window added through jirc.añadeVentana instead of sending a message directly.
 */
package com.alrolin.JIRCInterface;

import com.alrolin.JIRC.IRCClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class PanelModosCanal extends JPanel {

    private IRCClient cliente;
    private JIRC jirc;
    private String nombreCanal;
    private Image radioButton;
    /**
     * Each flag is drawn in its own 8-pixel column in the order n, t, i, l, p, s, k, m, which
     * formMousePressed relies on.
     */
    private boolean n,t,i,l,p,s,k,m; // Los modos del canal
    private String key;
    private int limit;
    

    public PanelModosCanal(boolean n,boolean t,boolean i,boolean l,boolean p, boolean s, boolean k, boolean m, IRCClient cliente,String nombreCanal, JIRC jirc) {
        initComponents();
        this.n=n;    this.t=t;    this.i=i;    this.l=l;
        this.p=p;    this.s=s;    this.k=k;    this.m=m;

        this.cliente=cliente;
        this.nombreCanal = nombreCanal;
        this.jirc = jirc;
        key= "";
        // Stays -1 until setL supplies a limit; the tooltip shows it only while l is true.
        limit=-1;
        
        setPreferredSize(new Dimension(65,18) );
        radioButton = new ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/radioButton.gif") ).getImage();
        // Built here once because the constructor sets l and k directly, without going through
        // setL or setK.
        setToolTip();
    }

    public void setN(boolean n){
        this.n=n;
        repaint();
    }
    public void setT(boolean t){
        this.t=t;
        repaint();
    }
    public void setI(boolean i){
        this.i=i;
        repaint();
    }
    public void setL(boolean l,int limit){
        this.l=l;
        this.limit=limit;
        setToolTip();
        repaint();
    }
    public void setP(boolean p){
        this.p=p;
        repaint();
    }
    public void setS(boolean s){
        this.s=s;
        repaint();
    }
    public void setK(boolean k, String key){
        this.k=k;
        this.key=key;
        setToolTip();
        repaint();
    }
    public void setM(boolean m){
        this.m=m;
        repaint();
    }
    private void setToolTip(){
        String cadena="";
        if (l)
            cadena +=" Limite: "+limit+" usuarios.";
        if (k)
            cadena +=" Keyword: "+key+".";
        // With l true and limit 10 the tooltip reads "Modos del canal: Limite: 10 usuarios."; with
        // neither flag it is just "Modos del canal".
        if (cadena.length()>0)
            cadena = ":"+cadena;
        setToolTipText("Modos del canal"+cadena);
    }

    public void paintComponent(Graphics g){
        super.paintComponent(g);
        int x,y;
        y=10;
        x=1;
        
        g.setColor(Color.black);
        g.setFont(new Font("SYSTEM",Font.PLAIN,10) );
        // Letters sit on baseline 8 and the circles start at y=10, the band formMousePressed
        // treats as clickable.
        g.drawString("N",x,8);
            g.drawString("T",x+8,8);
            g.drawString("I",x+18,8);
            g.drawString("L",x+24,8);
            g.drawString("P",x+32,8);
            g.drawString("S",x+40,8);
            g.drawString("K",x+48,8);
            g.drawString("M",x+55,8);
        dibujaCirculo(g,x,y,n);
            dibujaCirculo(g,x+8,y,t);
            dibujaCirculo(g,x+16,y,i);
            dibujaCirculo(g,x+24,y,l);
            dibujaCirculo(g,x+32,y,p);
            dibujaCirculo(g,x+40,y,s);
            dibujaCirculo(g,x+48,y,k);
            dibujaCirculo(g,x+56,y,m);
    }

    private void dibujaCirculo(Graphics g, int x, int y, boolean seleccionado){
        g.drawImage(radioButton,x,y,null);
        if (seleccionado){
            // Paints a 3 by 3 filled circle at offset 2,2 over the radio image, in the current
            // colour, which paintComponent set to black.
            g.fillArc(x+2,y+2,3,3,0,360);
        }
    }


    private void initComponents() {//GEN-BEGIN:initComponents
        setLayout(new BorderLayout());

        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                formMousePressed(evt);
            }
        });

    }//GEN-END:initComponents

    final void formMousePressed(MouseEvent evt) {//GEN-FIRST:event_formMousePressed
        int x=evt.getX();
        int y=evt.getY();
        // Maps x to a column: the circles start at x=1, so x=25 to 32 give (x-1)/8 = 3, the l
        // column; integer division truncates toward zero, so every x from 0 to 8 gives column 0.
        int b = (x-1)/8;

        // Only clicks on rows 10 to 17, the circle row, act; clicks on the letters do nothing.
        if ((y>9) && (y<18)){
            if (b==0){
                // Each branch asks for the opposite of the current flag, e.g. n true sends "-n";
                // the flag itself is left unchanged here.
                if (n)
                    cliente.sendMODEMessage(nombreCanal,"-n");
                else
                    cliente.sendMODEMessage(nombreCanal,"+n");
            }
            else if (b==1){
                if (t)
                    cliente.sendMODEMessage(nombreCanal,"-t");
                else
                    cliente.sendMODEMessage(nombreCanal,"+t");
            }
            else if (b==2){
                if (i)
                    cliente.sendMODEMessage(nombreCanal,"-i");
                else
                    cliente.sendMODEMessage(nombreCanal,"+i");
            }
            else if (b==3){
                // Clearing l sends -l at once, but setting it opens VentanaLimiteUsuariosCanal and
                // gives it focus instead of sending +l.
                if (l)
                    cliente.sendMODEMessage(nombreCanal,"-l");
                else{
                    VentanaLimiteUsuariosCanal vluc = new VentanaLimiteUsuariosCanal(nombreCanal,cliente);
                    jirc.añadeVentana(vluc);
                    vluc.getFocus();
                }
            }
            else if (b==4){
                if (p)
                    cliente.sendMODEMessage(nombreCanal,"-p");
                else
                    cliente.sendMODEMessage(nombreCanal,"+p");
            }
            else if (b==5){
                if (s)
                    cliente.sendMODEMessage(nombreCanal,"-s");
                else
                    cliente.sendMODEMessage(nombreCanal,"+s");
            }
            else if (b==6){
                // Same pattern for k: -k is sent at once, while setting a key goes through
                // VentanaClaveCanal.
                if (k)
                    cliente.sendMODEMessage(nombreCanal,"-k");
                else{
                    VentanaClaveCanal vcc = new VentanaClaveCanal(nombreCanal,cliente);
                    jirc.añadeVentana(vcc);
                    vcc.getFocus();
                }
            }
            else if (b==7){
                if (m)
                    cliente.sendMODEMessage(nombreCanal,"-m");
                else
                    cliente.sendMODEMessage(nombreCanal,"+m");
            }
        }
    }//GEN-LAST:event_formMousePressed



}
