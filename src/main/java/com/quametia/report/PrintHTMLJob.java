/*
 * Prints the text of a given editor pane through the Java print API. The constructor fills one
 * attribute set (one copy, A4, a job name, an orientation), gets a printer job with this object as
 * its Printable, and looks up the print services once. The dialogs and printHTML all share that
 * set, so choices the user makes in a dialog can carry into later prints. printHTML picks a
 * service and starts the job; the print system then calls print once per page until it returns
 * NO_SUCH_PAGE.
 */
package com.quametia.report;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JComponent;
import javax.swing.JEditorPane;

public class PrintHTMLJob implements Printable {

    JEditorPane jep = null;
    PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
    PrinterJob pj;
    PrintService[] services;

    public PrintHTMLJob(JEditorPane jep) {
        super();
        this.jep = jep;
        // OrientationRequested is a single attribute category, so the PORTRAIT added below
        // replaces this LANDSCAPE value in the set.
        aset.add(OrientationRequested.LANDSCAPE);
        aset.add(new Copies(1));
        aset.add(new JobName("RISK Report", null));
        aset.add(MediaSizeName.ISO_A4);
        aset.add(OrientationRequested.PORTRAIT);
        pj = PrinterJob.getPrinterJob();
        pj.setPrintable(this);
        // The service list is fixed here and not refreshed later.
        services = PrinterJob.lookupPrintServices();
    }

    public boolean hasPrinterServices() {
        // True when at least one print service was found at construction.
        if (services.length>0) return true;
        else return false;
    }

    public boolean printSetup() {
        // Returns false when the user cancels the dialog.
        return pj.printDialog(aset);
    }

    public PageFormat pageSetup() {
        // Returns null when the user cancels the dialog.
        return pj.pageDialog(aset);
    }

    public void printHTML(boolean showPrintDialog) throws PrinterException {

        // With no services, nothing is printed and no exception is raised.
        if (services.length>0) {
            PrintService defaultService = PrintServiceLookup.lookupDefaultPrintService();
            // Falls back to the first service found when no default is set.
            pj.setPrintService(defaultService != null ? defaultService : services[0]);
            if (showPrintDialog) {
                if (pj.printDialog(aset)) {
                    pj.print(aset);
                }
            } else pj.print(aset);
        }
    }

    public int print(Graphics g, PageFormat pf, int page) {
        // The given pane's content is laid out at the page width, and its whole height is cut into
        // pages of the imageable height less the footer's 14 points.
        JComponent js = new JEditorPane(jep.getContentType(), jep.getText());
        // For example, an imageable height of 700 points gives 686 points of body per page.
        int pageHeight = (int) pf.getImageableHeight() - 14;
        js.setSize((int) pf.getImageableWidth(), pageHeight);
        // The width is fixed first so the preferred height is computed for that width; the second
        // call then sizes the copy to its full document height.
        js.setSize((int) pf.getImageableWidth(), js.getPreferredSize().height);
        // With a content height of 1500 and 686 per page, pages 0, 1 and 2 start at 0, 686 and
        // 1372 and exist, while page 3 would start at 2058 and is reported as missing.
        if (page * pageHeight < js.getHeight()) {
            Graphics2D g2d = (Graphics2D) g;
            g2d.translate(pf.getImageableX(), pf.getImageableY());
            Component[] comps = jep.getComponents();
            for (int i=0; i<comps.length; i++){
              comps[i].getGraphics();
              g2d.getComposite();
            }
            // The clip keeps the body out of the footer strip below it.
            Graphics2D body = (Graphics2D) g2d.create(0, 0, js.getWidth(), pageHeight);
            // Shifts the content up so this page's slice lands at the top of the clip.
            body.translate(0, -page * pageHeight);
            js.printAll(body);
            body.dispose();
            // footer line and caption at the bottom of the page
            g2d.translate(0, pf.getImageableHeight()-14);
            g2d.setColor(Color.black);
            g2d.drawLine(0,0,(int) pf.getImageableWidth(),0);
            g2d.setFont(new Font("Arial", Font.PLAIN, 8));
            g2d.drawString("RISK Center Report / Version 1.0",0,10);
        } else return Printable.NO_SUCH_PAGE;
        return Printable.PAGE_EXISTS;
    }
}
