/*
 * Dialog that asks for a new topic for one channel; when accepted, accion passes the stored
 * channel and the typed text unchanged to cliente.sendTOPICMessage.
 */
package com.alrolin.JIRCInterface;

import com.alrolin.JIRC.IRCClient;

import javax.swing.ImageIcon;

public class VentanaCambiarTopic extends VentanaParametro{
    private String canal;
    private IRCClient cliente;

    public VentanaCambiarTopic(String canal, IRCClient cliente) {
        super("Cambiar topic en el canal "+canal, "Nuevo Topic:", "");
        this.canal = canal;
        this.cliente = cliente;

        setFrameIcon(new ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/topic.gif")));

    }

    protected void accion(){
        cliente.sendTOPICMessage(canal, getText());

    }
}
