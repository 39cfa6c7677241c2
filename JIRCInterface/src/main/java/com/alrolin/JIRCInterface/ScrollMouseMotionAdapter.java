/*
 * Forwards mouse drags on the text scroll bar to the owning VentanaPrivado, so its saved scroll
 * position and lock toggle follow the drag.
 */
package com.alrolin.JIRCInterface;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class ScrollMouseMotionAdapter extends MouseMotionAdapter {
	private final VentanaPrivado ventana;
	
	ScrollMouseMotionAdapter(VentanaPrivado ventana) {
		this.ventana=ventana;
	}
	
    public void mouseDragged(MouseEvent evt) {
    	ventana.scrollMouseDragged(evt);
    }
}
