/*
 * Holds one channel member's name with its op and voice flags, decoding them from the @ and +
 * prefixes on construction and writing them back in asString for display.
 */
package com.alrolin.JIRCInterface;

/**
 * Esta clase sencilla sirve para mantener y gestionar la información
 * de un Nick de IRC dentro de un canal. Es decir: Op, Voice y Nick
 * necesito estos 3 parámetros para mostrar los iconos correspondientes
 * en la lista de nicks, asi que esta clase los guarda y gestiona.
 */


public class Nick {
    private String nick;
    private boolean op=false;
    private boolean voice=false;
    
    public Nick(String nick){
        // Strips every leading prefix in any order, so "@+bob" gives op and voice with name bob; a
        // name made only of prefixes ends as an empty string.
        while ( (nick.startsWith("@")) || (nick.startsWith("+"))){
            if (nick.startsWith("@"))
                op=true;
            else
                voice=true;
            nick=nick.substring(1);
        }
        // Ahora nick ya no tiene ninguno de los prefijos. 
        this.nick=nick;
    }
    
    public String getNick(){
        return nick;
    }
    public void setOp(boolean op){
        this.op=op;
    }
    public void setVoice(boolean voice){
        this.voice = voice;
    }
    public void setNick (String nick){
        this.nick = nick;
    }
    
    public boolean getOp(){
        return op;
    }
    public boolean getVoice(){
        return voice;
    }

    /**
     * Devuelve un String con la info de este nick
     * con su correspondiente Op y Voice si los tiene
     */
    public String asString(){
        String cadena="";
        // Op is written before voice, so a nick with both shows as "@+name".
        if (op)
            cadena += "@";
        if (voice)
            cadena += "+";
        cadena += nick;

        return cadena;
    }

    /** Compara dos objetos Nick para ordenarlos
     *  @return >0 ==0 o <0
     */
    public int compara(Nick otroNick){
        boolean op2 = otroNick.getOp();
        boolean voice2 = otroNick.getVoice();
        String nick2 = otroNick.getNick();

        // Ranks ops first, then voiced nicks, then by name ignoring case; e.g. voiced "zed" comes
        // before plain "Ann", and plain "ann" against plain "Bob" gives a negative result.
        if (op && (!op2) )
            return -1;
        if ( (!op) && op2)
            return +1;
        if (voice && (!voice2) )
            return -1;
        if ( (!voice) && voice2)
            return +1;
        return nick.compareToIgnoreCase(nick2);
    }
}
