/*
 * Shows a dialog that holds an embedded file chooser with its approve button and title text set
 * for saving a report. The constructor builds the layout and packs the dialog, printing any
 * exception from that setup rather than passing it on.
 */
package com.quametia.report;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class SaveReportChooser extends JDialog {

    private JPanel panel1 = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private JFileChooser jFileChooser1 = new JFileChooser();

    public SaveReportChooser(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try  {
            jbInit();
            pack();
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    public SaveReportChooser() {
        // No owner, an empty title and a non-modal dialog.
        this(null, "", false);
    }

    private void jbInit() throws Exception  {
        panel1.setLayout(borderLayout1);
        // Closing the dialog releases its window resources.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        jFileChooser1.setApproveButtonText("Запис");
        jFileChooser1.setDialogTitle("Запис на справка");
        this.getContentPane().add(panel1);
        panel1.add(jFileChooser1, BorderLayout.CENTER);
    }
}
