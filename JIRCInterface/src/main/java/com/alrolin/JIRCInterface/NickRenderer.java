/*
 * Draws each Nick of a JList with this one reused label, taking the text from asString, an icon
 * and colour from its flags, and the background from the list's selection state.
 */
package com.alrolin.JIRCInterface;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class NickRenderer extends JLabel implements ListCellRenderer{

    /**
     * Icons are loaded once per renderer and shared by every cell it paints.
     */
    private final ImageIcon icoUsuario = new ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/usuario.gif") );
    private final ImageIcon icoOp = new ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/usuarioOp.gif") );
    private final ImageIcon icoVoice = new ImageIcon(getClass().getResource("/com/alrolin/JIRCInterface/graficos/usuarioVoice.gif") );

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){
        Nick n = (Nick) value;

        setText(n.asString() );
        if (isSelected)
            setBackground(list.getSelectionBackground() );
        else
            setBackground(list.getBackground() );
        setIconTextGap(0);

        // Op is checked first, so a nick with both flags gets the op icon and colour.
        if (n.getOp() ){
            setIcon(icoOp);
            setForeground(new Color(255,128,90) );
        }
        else if(n.getVoice() ){
            setIcon(icoVoice);
            setForeground(Color.orange);
        }
        else {
            setIcon(icoUsuario);
            setForeground(list.getForeground() );
        }
        

        setEnabled(list.isEnabled() );
        setFont(list.getFont() );
        // A JLabel is not opaque by default, so without this the background set above would not be
        // painted.
        setOpaque(true);
        
        return this;
    }
}
