/*
 * Parameter window for changing nick whose accion sends the entered text as a NICK request through
 * the IRCClient.
 */
package com.alrolin.JIRCInterface;

import com.alrolin.JIRC.IRCClient;

import javax.swing.ImageIcon;

public class VentanaCambiarNick extends VentanaParametro {

    private IRCClient cliente;
    
    public VentanaCambiarNick(IRCClient cliente) {
        super("Cambiarse el Nick","Nuevo Nick:","");
        this.cliente = cliente;
        setFrameIcon(new ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/nick.gif") ) );
    }

    protected void accion(){
        cliente.sendNICKMessage(getText());
    }

}
