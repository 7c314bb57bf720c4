/*
 * Paints PrintableDocument and PrintHTMLJob pages into an image the size of a default PageFormat,
 * then checks where ink lands. The header and page number sit above the imageable area, the body
 * sits inside it, and no text falls outside a page's slice. Each test runs on the event thread
 * because the documents wrap JEditorPanes. blankPage is called before each print so that ink from
 * an earlier page does not remain.
 */
package com.quametia.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quametia.report.PrintHTMLJob;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Arrays;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** PrintableDocument's pages and PrintHTMLJob's page, painted into images. */
public class PrintingTest {

    private final PageFormat format = new PageFormat();
    /**
     * One image is reused by every print in a test, sized to the whole paper rather than the
     * imageable area.
     */
    private final BufferedImage page = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);

    private Graphics2D blankPage() {
        Graphics2D g = page.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, page.getWidth(), page.getHeight());
        // a printer's graphics come clipped to the page
        g.setClip(0, 0, page.getWidth(), page.getHeight());
        return g;
    }

    /**
     * A pixel counts as ink when its low (blue) byte is under 128, so any dark text on the white
     * page is caught.
     */
    private boolean inked(double x, double y, double w, double h) {
        for (int i = (int) x; i < x + w; i++)
            for (int j = (int) y; j < y + h; j++)
                if ((page.getRGB(i, j) & 0xff) < 128)
                    return true;
        return false;
    }

    private static JEditorPane pane(int paragraphs) {
        StringBuilder html = new StringBuilder("<html><body>");
        for (int i = 0; i < paragraphs; i++)
            html.append("<p>Ред номер ").append(i).append("</p>");
        return new JEditorPane("text/html", html.append("</body></html>").toString());
    }

    @Test
    public void longDocumentIsSplitAtItsBreaks() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // 0.75 is the print scale: a page's imageable height is its slice of the pane times
            // 0.75, so a 900-unit slice would print 675 points tall.
            PrintableDocument doc = new PrintableDocument(pane(150), format, 0.75d);
            int pages = doc.getNumberOfPages();
            assertTrue(pages > 1);
            double start = 0;
            for (int i = 0; i < pages - 1; i++) {
                // pageOffsets holds the end of each page's slice as a Double; page i runs from the
                // previous end up to this one.
                double end = (Double) doc.pageOffsets.get(i);
                PageFormat pf = doc.getPageFormat(i);
                assertEquals(format.getImageableY(), pf.getImageableY(), 0.001);
                assertEquals((end - start) * 0.75d, pf.getImageableHeight(), 0.001);
                // The default format's imageable height is 648 points, so a slice may print at
                // most about 668 points (648 / 0.97) tall.
                assertTrue(pf.getImageableHeight() <= format.getImageableHeight() / 0.97);
                start = end;
            }
            // The last page has no stored end and gets the given format itself; a three-paragraph
            // pane fits on one page and gets it too.
            assertSame(format, doc.getPageFormat(pages - 1));

            PrintableDocument one = new PrintableDocument(pane(3), format, 0.75d);
            assertEquals(1, one.getNumberOfPages());
            assertSame(format, one.getPageFormat(0));
        });
    }

    @Test
    public void pageHasHeaderAndPageNumber() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PrintableDocument doc = new PrintableDocument(pane(150), format, 0.75d);
            double x = format.getImageableX(), top = format.getImageableY(), right = x + format.getImageableWidth();
            // The header band runs from the top of the paper to 15 points above the imageable
            // area; without setHeader, its left end stays blank while the page number is drawn at
            // its right end.
            assertEquals(Printable.PAGE_EXISTS, doc.print(blankPage(), doc.getPageFormat(0), 0));
            assertFalse("no header text", inked(x, 0, 100, top - 15));
            assertTrue("page number", inked(right - 40, 0, 40, top - 15));
            assertTrue("document text", inked(x, top, 60, 40));

            doc.setHeader("Справка");
            doc.print(blankPage(), doc.getPageFormat(0), 0);
            assertTrue("header text", inked(x, 0, 100, top - 15));
            // An index equal to the page count is past the end.
            assertEquals(Printable.NO_SUCH_PAGE, doc.print(blankPage(), format, doc.getNumberOfPages()));
        });
    }

    @Test
    public void bodyStaysInsideItsPageSlice() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PrintableDocument doc = new PrintableDocument(pane(150), format, 0.75d);
            double x = format.getImageableX(), top = format.getImageableY(), bottom = top + format.getImageableHeight();
            doc.print(blankPage(), doc.getPageFormat(0), 0);
            // Page 0 must leave the bottom margin blank, so the next slice's text is clipped away;
            // page 1 must show nothing from the previous slice above its body.
            assertFalse("next page's text in the bottom margin", inked(x, bottom, 100, page.getHeight() - bottom));
            doc.print(blankPage(), doc.getPageFormat(1), 1);
            assertFalse("previous page's text over the header", inked(x, 0, 100, top - 15));
            assertTrue(inked(x, top, 60, 40));
        });
    }

    @Test
    public void htmlJobPrintsTheGivenPane() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PrintHTMLJob job = new PrintHTMLJob(new JEditorPane("text/html", "<html><body><h1>ОТЧЕТ</h1></body></html>"));
            double x = format.getImageableX(), y = format.getImageableY(), bottom = y + format.getImageableHeight();
            // The one-heading pane fits on page 0: text at the top, a footer in the last 14 points
            // of the imageable area, and blank space below the heading.
            assertEquals(Printable.PAGE_EXISTS, job.print(blankPage(), format, 0));
            assertTrue("pane text", inked(x, y, 200, 60));
            assertTrue("footer", inked(x, bottom - 14, 100, 14));
            assertFalse(inked(x, y + 100, 200, 100));
            assertEquals(Printable.NO_SUCH_PAGE, job.print(blankPage(), format, 1));

            // The window list is taken before the long job, so each window found afterwards
            // already existed and printing opened none.
            List<Window> windows = Arrays.asList(Window.getWindows());
            PrintHTMLJob longJob = new PrintHTMLJob(pane(150));
            // The 150-paragraph pane has a second page, while page 20 lies beyond its end.
            assertEquals(Printable.PAGE_EXISTS, longJob.print(blankPage(), format, 1));
            assertTrue("second page's text", inked(x, y, 200, 60));
            assertFalse("text under the footer", inked(x, bottom, 200, page.getHeight() - bottom));
            assertEquals(Printable.NO_SUCH_PAGE, longJob.print(blankPage(), format, 20));
            for (Window w : Window.getWindows())
                assertTrue("no window made", windows.contains(w));
        });
    }
}
