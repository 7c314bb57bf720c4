// Stand-in for JBuilder's DefaultDialog, which no registry serves: a JDialog whose default button
// is the one given to setDefaultButton (ButtonsFocusAdapter, ComponentsUtil).
package com.borland.primetime.ui;

import javax.swing.JButton;
import javax.swing.JDialog;

public class DefaultDialog extends JDialog {
    public void setDefaultButton(JButton button) {
        getRootPane().setDefaultButton(button);
    }
}
