/*
 * Static helpers that walk a container's component tree recursively and attach behaviour to it:
 * focus listeners for buttons and text fields, one shared type-ahead key selection manager for
 * combo boxes, and a first-letter row search for tables. Other helpers find a table column by
 * header name, select the row holding a value, and append an accelerator hint to tool tips as
 * HTML. The walk only descends into a child that is not itself the target type.
 */
package com.quametia.util;

import com.borland.primetime.ui.DefaultDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class ComponentsUtil
{

	/**
	 * Each button gets its own ButtonsFocusAdapter, so calling this twice on one tree adds a
	 * second listener to each button.
	 */
	public static void addButtonsFocusListners(DefaultDialog dialog, Container cont, JButton defaltButton)
	{
		Component[] comp = cont.getComponents();
		
		for (int i = 0; i < comp.length; i++) {
			if (comp[i] instanceof JButton)
				comp[i].addFocusListener(new ButtonsFocusAdapter(dialog, defaltButton));
			else if (comp[i] instanceof Container) {
				addButtonsFocusListners(dialog, (Container)comp[i], defaltButton);		
			}
		}	
	}
	
	public static void addTextFieldsFocusListners(Container cont)
	{
		Component[] comp = cont.getComponents();
		
		for (int i = 0; i < comp.length; i++) {
			if (comp[i] instanceof JTextField)
				comp[i].addFocusListener( new FocusAdapter() {
					public void focusGained(FocusEvent fe) {
						((JTextField)fe.getSource()).selectAll();
					}	
				});	
			else if (comp[i] instanceof Container) {
				addTextFieldsFocusListners((Container)comp[i]);		
			}
		}	
	}		

	public static void addKeySelectionManager(Container cont)
	{
		// A single manager instance, and so a single pattern and key time, is shared by every
		// combo box found in the tree.
		JComboBox.KeySelectionManager keyShortCut = new JComboBox.KeySelectionManager()
		{
			long lastKeyTime = 0;
			String pattern = "";
			public int selectionForKey(char key, ComboBoxModel model)
			{
				// If nothing is selected, or the selection is not found, the search starts before
				// the first item, so every item is searched.
				int i, selectIndex = -1;
				long curTime;
				Object selItem = model.getSelectedItem();
				
				if (selItem != null) 
					for (i = 0; i < model.getSize(); i++) 
						if (selItem.equals(model.getElementAt(i)))
						{
							selectIndex = i;
							break;
						}	
				
				// keys typed within 600 ms extend the search pattern
				curTime = System.currentTimeMillis();
				// Example: 'a' then 'b' typed 300 ms apart search for 'ab'; after a 700 ms gap the
				// search restarts with 'b'.
				if (curTime - lastKeyTime < 600) 
					pattern = pattern + ("" + key).toLowerCase();
                else 
                	pattern = ("" + key).toLowerCase();
				
				lastKeyTime = curTime;

				// The search wraps: items after the selection first, then from the top up to it.
				// The selected item is skipped by both loops, so a pattern that matches only that
				// item returns -1.
				for (i = selectIndex + 1; i < model.getSize(); i++)
					if (model.getElementAt(i)!=null && model.getElementAt(i).toString().toLowerCase().startsWith(pattern))
						return i;
						
				for (i = 0; i < selectIndex; i++)
					if (model.getElementAt(i)!=null && model.getElementAt(i).toString().toLowerCase().startsWith(pattern))
						return i;
				return -1;
			}	
		};	
		
		Component[] comp = cont.getComponents(); 
		
		for (int i = 0; i < comp.length; i++) {
			if (comp[i] instanceof JComboBox)
				((JComboBox)comp[i]).setKeySelectionManager(keyShortCut);
			else if (comp[i] instanceof Container) {
				addKeySelectionManager((Container)comp[i]);		
			}
		}	

	}

	public static void addjTableKeyPressedListener(final JTable table)
	{

		table.addKeyListener(new KeyAdapter()
        {
			public void keyPressed(KeyEvent keyE){
				
				// Arrow, function and other action keys keep the table's usual handling.
				if (keyE.isActionKey()) return;
				
				Object tableObj;
				int  k, cRow, cCol;
				try{
					String s = "" + keyE.getKeyChar();

					// Only the single typed character is matched, with no pattern built up, in the
					// selected column (column 0 when none is selected); rows below the current one
					// are tried first, then rows above it.
					cCol  = Math.max( 0 , table.getSelectedColumn());
					cRow  = Math.max( 0 , table.getSelectedRow()); 
					
					for (k = cRow+1; k < table.getRowCount(); k++)
					{
						tableObj = table.getValueAt(k,cCol);
						if ((tableObj != null) && tableObj.toString().toLowerCase().startsWith(s.toLowerCase())) {
							table.scrollRectToVisible(table.getCellRect(k,cCol,true));
							table.setRowSelectionInterval(k,k);
							return;
						}
					}
					
					for (k = 0; k < cRow; k++)
					{
						tableObj = table.getValueAt(k,cCol);
						if ((tableObj != null) && tableObj.toString().toLowerCase().startsWith(s.toLowerCase())) {
							table.scrollRectToVisible(table.getCellRect(k,cCol,true));
							table.setRowSelectionInterval(k,k);
							return;
						}
					}
				}catch (Exception e){
				}
			}
		});
	} 	

	public static int getTableColIndex(JTable jTable, String header)
	{
		// Stays -1 when no column name equals the header exactly.
		int index = -1;
		for (int i = 0; i < jTable.getColumnCount(); i++)
        {	
			if (jTable.getColumnName(i).equals(header))
			{
				index = i;
				break;
			}
		}
		return index;
    }

	public static void locateTableRow(JTable jTable, String header, String val) throws Exception
	{

		int colIndex = getTableColIndex(jTable, header);
        
		for (int i = 0; i < jTable.getRowCount(); i++)
        {	
			// Only the first row whose cell equals val is selected and scrolled into view; a cell
			// that is not a String does not equal val.
			if (jTable.getValueAt(i, colIndex).equals(val))
			{
				jTable.setRowSelectionInterval(i,i);
				jTable.scrollRectToVisible(jTable.getCellRect(i,0,true));
				break;
			}
		}
    }
	
	public static void addToolTipAcceleratorText(JComponent c, String text)
	{
		String originalToolTipText = c.getToolTipText();                                
		String newToolTipText;
		
        // Without an existing tool tip or a non-blank hint, the component is left unchanged.
        if (originalToolTipText == null) return;
        
        if (originalToolTipText.trim().equals("")) return;
        
        if (text == null) return;
        
        if (text.trim().equals("")) return;
		
		// Example: tip 'Save' with text 'Ctrl+S' shows 'Ctrl+S' in subscript after 'Save', padded
		// by non-breaking spaces.
		newToolTipText = "<html>&nbsp;"+originalToolTipText+"&nbsp;<sub>" + text + "&nbsp;</sub></html>";
		                         
		c.setToolTipText(newToolTipText);  
		
	}							

	/**
	 * Works like addToolTipAcceleratorText, but for the tool tip of a single tab.
	 */
	public static void addToolTipAcceleratorTextAt(JTabbedPane tp, int index, String text)
	{
		String originalToolTipText = tp.getToolTipTextAt(index);                                
		String newToolTipText;
		
        if (originalToolTipText == null) return;
        
        if (originalToolTipText.trim().equals("")) return;
        
        if (text == null) return;
        
        if (text.trim().equals("")) return;
		
		newToolTipText = "<html>&nbsp;"+originalToolTipText+"&nbsp;<sub>" + text + "&nbsp;</sub></html>";
		                         
		tp.setToolTipTextAt(index,newToolTipText);  
		
	}							
}
