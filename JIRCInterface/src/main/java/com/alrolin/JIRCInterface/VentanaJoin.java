/*
 * Dialog that asks for a channel name and, on acceptance, hands the typed text unchanged to
 * cliente.sendJOINMessage, with no validation here.
 */
package com.alrolin.JIRCInterface;

import com.alrolin.JIRC.IRCClient;

import javax.swing.ImageIcon;

public class VentanaJoin extends VentanaParametro{
    private IRCClient cliente;

    public VentanaJoin(IRCClient cliente) {
        super("Unirse a un canal", "Nombre del Canal:", "");
        this.cliente = cliente;

        setFrameIcon(new ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/join.gif")));

    }

    protected void accion(){
        cliente.sendJOINMessage(getText());

    }
}
