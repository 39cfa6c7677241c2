/*
 * Base for the small one-field dialogs. The constructor builds a labelled text field with Aceptar
 * and Cancelar buttons, sets the title, label and initial value, and shows the frame. Enter in the
 * field and Aceptar both call the subclass's accion and then close the frame. Cancelar and the
 * frame's close button only close it. Subclasses read the typed text through getText inside
 * accion.
 */
package com.alrolin.JIRCInterface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public abstract class VentanaParametro extends javax.swing.JInternalFrame {

	/** Creates new form VentanaParametro */
	public VentanaParametro(String titulo, String texto, String valorInicial) {
		initComponents();
		setTitle(titulo);
		nombreParametro.setText(texto);
		parametro.setText(valorInicial);
		// Closing is left to the closing listener, which calls cierra, so the close button never
		// runs accion.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setSize(400, 100);
		setVisible(true);
	}

	/**
	 * Returns the field text as typed, without trimming; an empty field yields an empty string.
	 */
	protected String getText() {
		return parametro.getText();
	}

	/**
	 * Brings the dialog to the front and puts the cursor in the field.
	 */
	protected void getFocus() {
		toFront();
		parametro.requestFocus();
	}

	private void initComponents() {
		jPanel1 = new JPanel();
		aceptar = new JButton();
		cancelar = new JButton();
		jPanel2 = new JPanel();
		nombreParametro = new JLabel();
		parametro = new JTextField();
		setClosable(true);
		addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
			public void internalFrameActivated(
					javax.swing.event.InternalFrameEvent evt) {
			}

			public void internalFrameClosed(
					javax.swing.event.InternalFrameEvent evt) {
			}

			public void internalFrameClosing(
					javax.swing.event.InternalFrameEvent evt) {
				formInternalFrameClosing(evt);
			}

			public void internalFrameDeactivated(
					javax.swing.event.InternalFrameEvent evt) {
			}

			public void internalFrameDeiconified(
					javax.swing.event.InternalFrameEvent evt) {
			}

			public void internalFrameIconified(
					javax.swing.event.InternalFrameEvent evt) {
			}

			public void internalFrameOpened(
					javax.swing.event.InternalFrameEvent evt) {
			}
		});

		jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));

		aceptar.setFont(new Font("Dialog", Font.PLAIN, 10));
		aceptar.setIcon(new ImageIcon(getClass().getResource(
				"/com/alrolin/JIRCInterface/graficos/ok.gif")));
		aceptar.setText("Aceptar");
		aceptar.setMargin(new Insets(1, 7, 1, 10));
		aceptar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				aceptarActionPerformed(evt);
			}
		});

		jPanel1.add(aceptar);

		cancelar.setFont(new Font("Dialog", Font.PLAIN, 10));
		cancelar.setIcon(new ImageIcon(getClass().getResource(
				"/com/alrolin/JIRCInterface/graficos/cancel.gif")));
		cancelar.setText("Cancelar");
		cancelar.setMargin(new Insets(1, 7, 1, 10));
		cancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelarActionPerformed(evt);
			}
		});

		jPanel1.add(cancelar);

		getContentPane().add(jPanel1, BorderLayout.SOUTH);

		jPanel2.setLayout(new BorderLayout(5, 0));

		jPanel2.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
		nombreParametro.setFont(new Font("Dialog", Font.PLAIN, 10));
		jPanel2.add(nombreParametro, BorderLayout.WEST);

		parametro.setFont(new Font("Dialog", Font.PLAIN, 10));
		parametro.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				parametroActionPerformed(evt);
			}
		});

		jPanel2.add(parametro, BorderLayout.CENTER);

		getContentPane().add(jPanel2, BorderLayout.CENTER);

		pack();
	}

	/**
	 * accion runs before cierra, so the action reads the field while the frame is still open;
	 * Enter and Aceptar both follow this order.
	 */
	private void parametroActionPerformed(ActionEvent evt) {
		accion();
		cierra();
	}

	private void aceptarActionPerformed(ActionEvent evt) {
		accion();
		cierra();
	}

	private void cancelarActionPerformed(ActionEvent evt) {
		cierra();
	}

	private void formInternalFrameClosing(
			javax.swing.event.InternalFrameEvent evt) {
		cierra();
	}

	/**
	 * Hides and disposes the frame; every way out of the dialog ends here.
	 */
	private void cierra() {
		setVisible(false);
		dispose();
	}

	/**
	 * Called once per acceptance, with the field text available through getText. It is never
	 * called on cancel or close.
	 */
	protected abstract void accion();

	private JButton aceptar;
	private JButton cancelar;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JLabel nombreParametro;
	private JTextField parametro;
}
