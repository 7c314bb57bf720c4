/*
 * Makes whichever button gains focus the dialog's default button, and restores the fixed default
 * button when focus leaves it. Every call to setDefaultButton sits in a try block whose exceptions
 * are ignored.
 */
package com.quametia.util;

import com.borland.primetime.ui.DefaultDialog;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;

public class ButtonsFocusAdapter extends FocusAdapter
{
	private DefaultDialog defaultDialog;
	private JButton defaultButton;
	
	public ButtonsFocusAdapter(DefaultDialog defaultDialog, JButton defaultButton)
	{
		this.defaultDialog = defaultDialog;
		this.defaultButton = defaultButton;
		try {			
	        defaultDialog.setDefaultButton(defaultButton);
		}
		catch (Exception e) {}
	}
	
	public void focusGained(FocusEvent fe)
	{
		try {			
	        // The event source is cast to JButton; a source that is not a button throws, and the
	        // default button stays as it was.
	        defaultDialog.setDefaultButton((JButton)fe.getSource());
		}
		catch (Exception e) {}
	}	

	public void focusLost(FocusEvent fe)
	{
		try {			
	        defaultDialog.setDefaultButton(defaultButton);
		}
		catch (Exception e) {}
	}
}
