/*
 * Dialog that asks for a recipient nick and, on acceptance, opens a private-message window for it
 * through jirc.añadeVentanaPrivado.
 */
package com.alrolin.JIRCInterface;

import com.alrolin.JIRC.Utils;

import javax.swing.ImageIcon;

/**
 * Esta clase crea la ventanita de hacer un privi
 */
public class VentanaHacerPrivi extends VentanaParametro {
    private JIRC jirc;

    public VentanaHacerPrivi(JIRC jirc) {
        super("Mandar mensaje privado a", "Nombre del Destinatario:", "");
        this.jirc = jirc;
        setFrameIcon(new ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/privi.gif")));
    }

    protected void accion() {
        String texto = getText();
        // Names that Utils.isChannel accepts are dropped without feedback; only other text opens a
        // window.
        if (!Utils.isChannel(texto)) {
            jirc.añadeVentanaPrivado(texto);
        }
    }

}
