/*
 * Forwards mouse releases on the text scroll bar to the owning VentanaPrivado, which then updates
 * its auto-scroll state.
 */
package com.alrolin.JIRCInterface;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ScrollMouseAdapter extends MouseAdapter {
	private final VentanaPrivado ventana;
	
	ScrollMouseAdapter(VentanaPrivado ventana) {
		this.ventana=ventana;
	}
	
	public void mouseReleased(MouseEvent evt){
		ventana.scrollMouseReleased(evt);
	}
}
