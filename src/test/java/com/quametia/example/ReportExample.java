/*
 * Builds a demo: a JFrame holding an MDIDesktopPane with two internal frames, a WindowMenu bound
 * to the desktop and a status label, and a ReportWindow opened over the frame on ExampleReport.
 * ExampleReport makes one XML string from a fixed row table and derives each output from it. The
 * XML and Excel files get that string as it is, while the HTML file and the on-screen reader get
 * it after an XSLT pass. The windows are built inside invokeLater, on the event thread.
 */
package com.quametia.example;

import com.quametia.print.AbstractReport;
import com.quametia.report.ReportWindow;
import com.quametia.util.MDIDesktopPane;
import com.quametia.util.WindowMenu;

import java.awt.BorderLayout;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * The library's example: a frame with an MDI desktop, its window menu and a status line, two
 * internal frames, and a ReportWindow over the frame on a small report.
 */
public class ReportExample {

    /** The caller's report: a few rows of XML, shown as HTML through a short XSLT stylesheet. */
    public static class ExampleReport implements AbstractReport {
        /**
         * Matches the report root, uses its title attribute for both the page title and the
         * heading, and writes one table row per row element with name, city and sum cells.
         */
        private static final String STYLESHEET = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
            + "<xsl:output method='html' indent='yes'/>"
            + "<xsl:template match='/report'><html><head><title><xsl:value-of select='@title'/></title></head><body>"
            + "<h2><xsl:value-of select='@title'/></h2><table border='1'><tr><th>Име</th><th>Град</th><th>Сума</th></tr>"
            + "<xsl:for-each select='row'><tr><td><xsl:value-of select='name'/></td><td><xsl:value-of select='city'/></td>"
            + "<td><xsl:value-of select='sum'/></td></tr></xsl:for-each></table></body></html></xsl:template></xsl:stylesheet>";

        /**
         * Each entry is name, city and sum, read as row[0], row[1] and row[2] in xml.
         */
        private static final String[][] ROWS = {
            {"Иван Петров", "София", "120.50"}, {"Мария Иванова", "Пловдив", "87.00"}, {"Георги Димитров", "Варна", "310.25"}};

        /** The report's XML; encoding is the one ReportWindow was given. */
        public String xml(String encoding) {
            // The declared encoding is the caller's, the same one toHTML sets as output encoding;
            // row values are appended as they are, without escaping.
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>\n");
            xml.append("<report title=\"Справка за клиентите\">\n");
            for (String[] row : ROWS)
                xml.append("  <row><name>").append(row[0]).append("</name><city>").append(row[1])
                    .append("</city><sum>").append(row[2]).append("</sum></row>\n");
            return xml.append("</report>\n").toString();
        }

        private void toHTML(String encoding, Writer out) throws TransformerException {
            // A new Transformer is compiled from the stylesheet on each call.
            Transformer t = TransformerFactory.newInstance().newTransformer(new StreamSource(new StringReader(STYLESHEET)));
            t.setOutputProperty(OutputKeys.ENCODING, encoding);
            t.transform(new StreamSource(new StringReader(xml(encoding))), new StreamResult(out));
        }

        public void saveToXMLFile(String encoding, FileWriter file) throws IOException {
            // Closes the FileWriter it was handed, so the caller cannot write to it afterwards.
            file.write(xml(encoding));
            file.close();
        }

        /** The excel button is off ReportWindow's toolbar; the file gets the XML. */
        public void saveToExcelXMLFile(String encoding, FileWriter file) throws IOException {
            saveToXMLFile(encoding, file);
        }

        public void saveToHTMLFile(String encoding, FileWriter file, String directory) throws IOException, TransformerException {
            // Like saveToXMLFile, this closes the caller's writer; directory is not used.
            toHTML(encoding, file);
            file.close();
        }

        /** The HTML's charset meta line would make JEditorPane refuse it, so it is skipped. */
        public StringReader getHTMLReader(String encoding, String directory) throws IOException, TransformerException {
            StringWriter html = new StringWriter();
            // The HTML is rendered into a StringWriter first, so skipMetaTags can read the
            // finished text through a Reader.
            toHTML(encoding, html);
            return ReportWindow.skipMetaTags(new StringReader(html.toString()));
        }
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("Пример");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            MDIDesktopPane desktop = new MDIDesktopPane();
            JLabel status = new JLabel(" ");
            JMenuBar bar = new JMenuBar();
            // WindowMenu gets the same label that sits at the bottom of the frame.
            bar.add(new WindowMenu(desktop, status));
            frame.setJMenuBar(bar);
            frame.getContentPane().add(desktop, BorderLayout.CENTER);
            frame.getContentPane().add(status, BorderLayout.SOUTH);
            for (int i = 1; i <= 2; i++) {
                // JInternalFrame starts invisible, so each child is shown before it is added; the
                // two are placed at (30,30) and (60,60), each 300 by 200.
                JInternalFrame child = new JInternalFrame("Прозорец " + i, true, true, true, true);
                child.setBounds(30 * i, 30 * i, 300, 200);
                child.setVisible(true);
                desktop.add(child);
            }
            frame.setSize(900, 700);
            frame.setVisible(true);
            try {
                // Opens the report over the frame at 700 by 500, with UTF-8 passed as the encoding
                // for the XML declaration, the XSLT output and the saved files; a failure here is
                // printed and the main frame stays up.
                ReportWindow report = new ReportWindow(frame, "Справка", new ExampleReport(), "UTF-8", true, 700, 500);
                report.setHeader("Справка за клиентите");
                report.setFooter(new String[] {"Пример"});
                report.setVisible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
