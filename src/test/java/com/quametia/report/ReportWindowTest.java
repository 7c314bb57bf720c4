/*
 * Drives a ReportWindow built over the example report inside a plain frame, pressing its toolbar
 * buttons and checking their effect through the window's state and the files they write. Buttons
 * are found by matching their tooltips against the report message bundle. Any dialog a button
 * opens is handled by a background thread that polls the open windows, so doClick can block on a
 * modal dialog without hanging the test. Full screen, the meta-tag filter and the save chooser are
 * checked directly.
 */
package com.quametia.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.quametia.util.MessageBoxTest.find;

import com.quametia.example.ReportExample.ExampleReport;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ResourceBundle;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportWindowTest {

    /**
     * Tooltip lookups compare against this bundle's texts, so a changed text there changes which
     * button is found.
     */
    private static final ResourceBundle RES = ResourceBundle.getBundle("com.quametia.report.messages");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private JFrame owner;
    private ReportWindow window;

    /**
     * Builds the owner and window on the event thread; a checked exception from the constructor is
     * wrapped in a RuntimeException, which invokeAndWait hands back so setup fails.
     */
    @Before
    public void build() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            owner = new JFrame();
            owner.setBounds(100, 50, 800, 600);
            try {
                window = new ReportWindow(owner, "Справка", new ExampleReport(), "UTF-8", false);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Disposes both windows on the event thread after each test so none outlives it.
     */
    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            window.dispose();
            owner.dispose();
        });
    }

    /**
     * Returns the first button anywhere in the window whose tooltip equals the bundle text for
     * key, and fails with the key as message when none matches.
     */
    private AbstractButton button(String key) {
        for (AbstractButton b : find(window, AbstractButton.class))
            if (RES.getString(key).equals(b.getToolTipText()))
                return b;
        throw new AssertionError(key);
    }

    /** Presses the button while every other dialog that shows is handed to onDialog. */
    private void pressWithDialogs(String key, Consumer<JDialog> onDialog) throws Exception {
        // The stop flag sits in a one-element array so the polling lambda can read it after the
        // test thread sets it.
        boolean[] done = {false};
        // Every 50 ms it passes each showing dialog other than the report window itself to
        // onDialog on the event thread; a dialog still open is passed again on the next round.
        Thread closer = new Thread(() -> {
            while (!done[0]) {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w != window && w.isShowing())
                        try {
                            SwingUtilities.invokeAndWait(() -> onDialog.accept((JDialog) w));
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        closer.start();
        // doClick returns only after the button's action, including any modal dialog the poller
        // answers, has finished; only then is the poller stopped and joined.
        button(key).doClick();
        done[0] = true;
        closer.join();
    }

    /**
     * In the save dialog it selects the choosable filter of the given class, then sets and
     * approves the file; if no filter matches, the chooser's current filter stays.
     */
    private void saveAs(Class<? extends FileFilter> filter, File file) throws Exception {
        pressWithDialogs("reportwindow.savetofile", d -> {
            JFileChooser fc = find(d, JFileChooser.class).get(0);
            for (FileFilter f : fc.getChoosableFileFilters())
                if (filter.isInstance(f))
                    fc.setFileFilter(f);
            fc.setSelectedFile(file);
            fc.approveSelection();
        });
    }

    /**
     * Reads the whole file as UTF-8, the encoding the window was built with.
     */
    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void showsTheReportAndSwitchesButtons() throws Exception {
        // The first editor pane in the window must show text from the example report.
        JEditorPane pane = find(window, JEditorPane.class).get(0);
        assertTrue(pane.getDocument().getText(0, pane.getDocument().getLength()).contains("Мария Иванова"));
        assertFalse(window.isModal());

        window.setEnabled(ReportWindow.BTN_PRINT, false);
        assertFalse(button("reportwindow.print").isEnabled());
        assertTrue(button("reportwindow.printsetup").isEnabled());
        // An id no button has must leave every button as it was, so with only print disabled the
        // toolbar still counts 7 enabled buttons.
        window.setEnabled(99, false);
        int enabled = 0;
        for (AbstractButton b : find(find(window, JToolBar.class).get(0), AbstractButton.class))
            enabled += b.isEnabled() ? 1 : 0;
        assertEquals(7, enabled);
    }

    @Test
    public void savesAsXmlOrHtml() throws Exception {
        // A name with no extension gets the filter's extension, so report becomes report.xml,
        // holding exactly the report's own xml output.
        saveAs(XMLReportFilter.class, new File(tmp.getRoot(), "report"));
        assertEquals(new ExampleReport().xml("UTF-8"), read(new File(tmp.getRoot(), "report.xml")));
        // A name already ending in .XML, upper case included, is kept as is with no second
        // extension.
        saveAs(XMLReportFilter.class, new File(tmp.getRoot(), "a.XML"));
        assertTrue(new File(tmp.getRoot(), "a.XML").exists());
        assertFalse(new File(tmp.getRoot(), "a.XML.xml").exists());
        saveAs(HTMLReportFilter.class, new File(tmp.getRoot(), "report"));
        assertTrue(read(new File(tmp.getRoot(), "report.html")).contains("<td>Георги Димитров</td>"));
    }

    @Test
    public void openWritesTheTemporaryFileInTheWorkingDirectory() throws Exception {
        // The open buttons write ~tmp.xml and ~tmp.html in the working directory; the finally
        // block deletes them even when an assertion fails.
        File xml = new File("~tmp.xml").getAbsoluteFile(), html = new File("~tmp.html").getAbsoluteFile();
        try {
            // without a browser a message box says so; it is closed
            Consumer<JDialog> close = d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
            pressWithDialogs("reportwindow.openinxml", close);
            assertEquals(new ExampleReport().xml("UTF-8"), read(xml));
            pressWithDialogs("reportwindow.openinbrowser", close);
            assertTrue(read(html).contains("<td>Иван Петров</td>"));
        } finally {
            xml.delete();
            html.delete();
        }
    }

    @Test
    public void fullScreenAndBack() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            window.dispose(); // no native window, whose late resize events would race the checks
            window.setBounds(120, 80, 450, 430);
            // Full screen takes the screen size at the origin, and a second press restores the
            // earlier bounds of 120,80 and 450x430 exactly.
            button("reportwindow.fullscreen").doClick();
            assertEquals(Toolkit.getDefaultToolkit().getScreenSize(), window.getSize());
            assertEquals(new Point(0, 0), window.getLocation());
            button("reportwindow.fullscreen").doClick();
            assertEquals(new Dimension(450, 430), window.getSize());
            assertEquals(new Point(120, 80), window.getLocation());
        });
    }

    @Test
    public void skipMetaTagsDropsMetaLines() throws Exception {
        // Eight characters are consumed first, yet the expected output still begins with <html>,
        // so the filter reads the source from its start; lines whose text begins with a meta tag
        // are dropped in any case, a meta tag inside a line stays, \r\n becomes \n and the last
        // line gets a \n.
        StringReader r = new StringReader("<html>\n  <META http-equiv=\"a\">\n<meta charset=x>\n<p>a <meta x></p>\r\nend");
        r.read(new char[8]);
        char[] out = new char[100];
        int n = ReportWindow.skipMetaTags(r).read(out);
        assertEquals("<html>\n<p>a <meta x></p>\nend\n", new String(out, 0, n));
        assertEquals(-1, ReportWindow.skipMetaTags(new StringReader("")).read());
    }

    @Test
    public void saveReportChooserHoldsAFileChooser() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Built on the event thread; the chooser inside is expected to carry the save title
            // and approve-button text.
            SaveReportChooser chooser = new SaveReportChooser();
            JFileChooser fc = find(chooser, JFileChooser.class).get(0);
            assertEquals("Запис на справка", fc.getDialogTitle());
            assertEquals("Запис", fc.getApproveButtonText());
            chooser.dispose();
        });
    }
}
