/*
 * Static string helpers for building HTML text: escaping angle brackets and writing a Color as a
 * #rrggbb value.
 */
package com.alrolin.JIRCInterface;

import java.awt.Color;

/**
 * Es mas bien una libreria de funcionamiento, nada que ver con
 * la interface.
 */

public class Utiles {

    /** Tranforma un String,
     * reemplazando < y > por sus equivalentes definidos en HTML
     * y los espacios dobles por uno simple
     */
    public static String transformaString(String s){
        // Escaping < and > keeps user text from being read as tags when shown as HTML.
        String aux = s.replaceAll("<","&lt;"); // para escribir el HTML
        aux = aux.replaceAll(">","&gt;");
        aux = aux.replaceAll("  "," ");
        return aux;
    }

    /* Devuelve un identificador de 6 cifras + # del color indicado
     */
    public static String convierteACadena(Color color){
        String res = "#";
        int r = color.getRed();
        // toHexString gives one digit for values below 16, so those get a leading 0; e.g.
        // Color(255,8,0) yields #ff0800.
        String aux = Integer.toHexString(r);
        if (aux.length()==1)
            res += "0"+aux;
        else
            res += aux;
        int g = color.getGreen();
        aux = Integer.toHexString(g);
        if (aux.length()==1)
            res += "0"+aux;
        else
            res += aux;
        int b = color.getBlue();
        aux = Integer.toHexString(b);
        if (aux.length()==1)
            res += "0"+aux;
        else
            res += aux;
        return res;
    }

}
