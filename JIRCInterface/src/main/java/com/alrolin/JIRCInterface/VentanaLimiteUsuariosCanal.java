/*
 * Dialog for a channel's user limit, prefilled with 25. On acceptance, accion sends a +l MODE
 * change for the stored channel, passing the typed text as the limit without checking that it is
 * numeric.
 */
package com.alrolin.JIRCInterface;

import com.alrolin.JIRC.IRCClient;

public class VentanaLimiteUsuariosCanal extends VentanaParametro {
    private IRCClient cliente;
    private String nombreCanal;

    public VentanaLimiteUsuariosCanal(String nombreCanal, IRCClient cliente) {
        super("Establecer límite de usuarios para el canal " + nombreCanal,
                "Límite usuarios:", "25");
        this.cliente = cliente;
        this.nombreCanal = nombreCanal;
    }

    protected void accion() {
        cliente.sendMODEMessage(nombreCanal, "+l", getText(), "", "");

    }
}
