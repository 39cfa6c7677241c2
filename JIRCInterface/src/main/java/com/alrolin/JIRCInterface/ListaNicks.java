/*
 * Keeps the Nick objects shown in a channel's nick list and serves them to a Swing JList through
 * AbstractListModel. The add, remove and change methods only edit the Vector and fire no events,
 * so after a batch of changes the caller must call actualizaLista, which sorts with Nick.compara
 * and then notifies listeners. Every lookup matches names through Utils.areNicksEquivalent against
 * the prefix-free name each Nick holds.
 */
package com.alrolin.JIRCInterface;

import com.alrolin.JIRC.Utils;

import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * Cada instancia de esta clase es un modelo para las listas
 * de Nicks que se muestran en los canales (ventanaCanal). Permite añadir
 * nicks, eliminarlos, activar/desactivar op, cambiar el Nick, etc.
 */

public class ListaNicks extends AbstractListModel{
    /**
     * Holds only Nick instances; getElementAt and every loop below cast entries to Nick.
     */
    Vector nicks;
    
    public ListaNicks(){
        nicks = new Vector();
    }
    

    public Object getElementAt(int i){
        return nicks.elementAt(i);
    }
    
    public int getSize(){
        return nicks.size();
    }
    
    /** Añade el Nick indicado a la lista
     */
    protected void añadeNick(String nick){
        // Nick strips leading @ and + and sets op or voice from them, so removing by the stripped
        // name first keeps one entry per equivalent nick, e.g. adding "@ana" while "ana" is listed
        // replaces the old entry.
        Nick n = new Nick(nick);
        quitaNick(n.getNick() );    
        nicks.add(n);
    }

    /** Elimina el Nick indicado de la lista
     */
    protected void quitaNick(String nick){
        Nick aux;

        for (int i=0;i<nicks.size(); i++){
            aux = (Nick) nicks.elementAt(i);
            if (Utils.areNicksEquivalent(nick,aux.getNick())){
                // The next entry moves to index i, so i is looked at again.
                nicks.removeElement(aux);
                i--;
            }
        }
    }

    /** Indica al modelo que debe refrescarse
     */
    protected void actualizaLista(){
        // Sorting comes before the event so the list repaints in the new order; the event covers
        // indexes 0 to size-1.
        ordena();
        fireContentsChanged(this,0,nicks.size()-1);
    }

    protected boolean existeNick(String nick){
        Nick aux;

        for (int i=0;i<nicks.size(); i++){
            aux = (Nick) nicks.elementAt(i);
            if(Utils.areNicksEquivalent(nick,aux.getNick()) )
                return true;
        }
        return false;
    }

    /** Cambia el Op del Nick indicado
     */
    protected void cambiaOp(String nick, boolean op){
        Nick aux;
        for (int i=0;i<nicks.size(); i++){
            aux = (Nick) nicks.elementAt(i);
            // Only the first equivalent entry is changed, and its place in the order is not
            // updated until actualizaLista runs.
            if (Utils.areNicksEquivalent(nick,aux.getNick() ) ){
                aux.setOp(op);
                return;
            }
        }
    }
    
    /** Cambia el Voice del Nick indicado
     */
    protected void cambiaVoice(String nick, boolean voice){
        Nick aux;
        for (int i=0;i<nicks.size(); i++){
            aux = (Nick) nicks.elementAt(i);
            if (Utils.areNicksEquivalent(nick,aux.getNick() ) ){
                aux.setVoice(voice);
                return;
            }
        }
    }
    
    /** Cambia un Nick
     */
    protected void cambiaNick(String antiguoNick,String nuevoNick){
        Nick aux;
        for (int i=0;i<nicks.size(); i++){
            aux = (Nick) nicks.elementAt(i);
            if (Utils.areNicksEquivalent(antiguoNick,aux.getNick() ) ){
                aux.setNick(nuevoNick);
                return;
            }
        }
    }

    
    /* Ordena la lista alfabéticamente,
     * con los ops primero y después los voices
     */
    private void ordena(){
        Nick nick1,nick2;
        for (int i=0; i<nicks.size();i++){
            // Bubble sort: after pass i the last i entries are already in their final places, so
            // the inner bound shrinks; neighbours swap when compara ranks the left one later, e.g.
            // a plain nick ahead of an op.
            for (int j=0; j<(nicks.size()-1-i); j++){
                nick1 = (Nick) nicks.elementAt(j);
                nick2 = (Nick) nicks.elementAt(j+1);
                if (nick1.compara(nick2)>0){
                    nicks.setElementAt(nick2,j);
                    nicks.setElementAt(nick1,j+1);
                }
            }
        }
    }    

}
