/*
 * Dialog that sets a channel key: on acceptance, accion sends a +k MODE change for the stored
 * channel, with the typed text as the key and no check on it.
 */
package com.alrolin.JIRCInterface;

import com.alrolin.JIRC.IRCClient;

public class VentanaClaveCanal extends VentanaParametro {
    private IRCClient cliente;
    private String nombreCanal;

    public VentanaClaveCanal(String nombreCanal, IRCClient cliente) {
        super("Establecer una clave para el canal " + nombreCanal,
                "Nueva clave:", "");
        this.cliente = cliente;

        this.nombreCanal = nombreCanal;
    }

    protected void accion() {
        cliente.sendMODEMessage(nombreCanal, "+k", getText(), "", "");
    }
}
