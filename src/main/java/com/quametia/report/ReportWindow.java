/*
 * Shows a report's HTML rendering in a dialog with a toolbar for saving, printing, page setup,
 * full-screen viewing and opening the report in external programs. The constructors build the
 * window through jbInit, which asks the AbstractReport for an HTML reader and loads it into a
 * read-only editor pane; that pane is what gets printed. Print settings (attribute set, printer
 * job, page format and print service) are static, so page setup and printer choices carry over to
 * every later window in the same JVM. Header and footer text and heights are set through accessors
 * before printing, and printReport turns them into margins and PrintableDocument settings.
 */
package com.quametia.report;

import com.quametia.print.AbstractReport;
import com.quametia.print.PrintableDocument;
import com.quametia.util.BrowserControl;
import com.quametia.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterAbortException;
import java.awt.print.PrinterException;
import java.awt.print.PrinterIOException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ResourceBundle;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;

public class ReportWindow extends JDialog {
    /**
     * Button identifiers accepted by setEnabled(int, boolean); each maps to one toolbar button.
     */
    public static final int BTN_SAVE = 1,
                            BTN_PRINT = 2,
                            BTN_SETUP_PRINT = 3,
                            BTN_OPEN_XML = 4,
                            BTN_OPEN_HTML = 5,
                            BTN_OPEN_XSL = 6,
                            BTN_FULL_SCREEN = 7,
                            BTN_EXIT = 8,
                            BTN_SETUP_PAGE = 9;

    private JPanel panel1 = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private JEditorPane jEditorPane1 = new JEditorPane();
    private JPanel jPanel1 = new JPanel();
    private JScrollPane jScrollPane1;
    private AbstractReport report;
    private JButton jBPrint = new JButton();
    private JToolBar jToolBar1 = new JToolBar();
    private JButton jBOpenXML = new JButton();
    private JButton jBPageSetup = new JButton();
    private JButton jBOpenHTML = new JButton();
    private JButton jBOpenExcel = new JButton();
    private JButton jBSave = new JButton();
    private JButton jBClose = new JButton();
    private JToggleButton jTBFullScreen = new JToggleButton();

    /**
     * Shared by all windows; created once by the first constructor with portrait A4 and one copy,
     * then changed by the print and page dialogs and by printReport's printable area.
     */
    private static PrintRequestAttributeSet aset;
    /**
     * One printer job for the whole class, so the printer chosen in its dialog stays selected for
     * later prints.
     */
    private static PrinterJob pj = PrinterJob.getPrinterJob();
    /**
     * Page format from the last page setup; null until then, or after a cancelled page dialog, and
     * printReport then falls back to the job's default page.
     */
    private static PageFormat pf = null;
    /**
     * Looked up once at class load; if this array is empty, printService stays null and printing
     * shows the no-printer message.
     */
    private static PrintService[] services = PrinterJob.lookupPrintServices();
    private static PrintService printService = null;
    /**
     * Size and position saved before going full screen, so they can be restored when the toggle is
     * released.
     */
    private Dimension formDimension;
    private Point formLocation;
    private String header = null;
    /**
     * Top margin in millimetres; when set, it replaces the page format's top margin.
     */
    private Float headerHeight = null;
    /**
     * Bottom margin in millimetres; when set, it fixes the printable height so that this much
     * space is left at the bottom of the page.
     */
    private Float footerHeight = null;
    private boolean hasFooterLine = false;
    private boolean hasHeaderLine = true;
    private String[] footer;
    private JButton jBPrintDef = new JButton();
    private String encoding;
    static ResourceBundle res = ResourceBundle.getBundle("com.quametia.report.messages");
    /**
     * Default preferred size of the content panel, used when a constructor gets a width or height
     * of zero or less.
     */
    private int rwWidth = 450;
    private int rwHeight = 400;

    /**
     * Builds and sizes the dialog, then centres it over the owner frame. For example, an 800x600
     * owner at (100,50) and a 460x440 dialog give (800-460)/2+100 = 270 and (600-440)/2+50 = 130.
     * Fails with any exception thrown while the report is rendered to HTML.
     */
    public ReportWindow( Frame owner, String title, AbstractReport report, String encoding, boolean modal, int width, int height) throws Exception {
        super( owner, title, modal);
        this.report = report;
        this.encoding = encoding;
        if ( width > 0)
            rwWidth = width;
        if ( height > 0)
            rwHeight = height;
        jbInit( modal);
        pack();
        Dimension dlgSize   = getPreferredSize(),
                  frmSize   = owner.getSize();
        Point     loc       = owner.getLocation();
        setLocation( ( frmSize.width - dlgSize.width) / 2 + loc.x, ( frmSize.height - dlgSize.height) / 2 + loc.y);
        // Picks the first printer found only while no service has been chosen, so a later dialog
        // choice is kept.
        if ( services.length > 0 && printService == null)
            printService = services[0];
        // The attribute set is static, so only the first window creates the defaults; later
        // windows reuse whatever the user chose.
        if ( aset == null) {
            aset = new HashPrintRequestAttributeSet();
            aset.add( OrientationRequested.PORTRAIT);
            aset.add( new Copies( 1));
            aset.add( new JobName( res.getString( "reportwindow.jobname"), null));
            aset.add( MediaSizeName.ISO_A4);
            aset.add( OrientationRequested.PORTRAIT);
        }
    }

    /**
     * Same as the Frame constructor, but centred over a dialog owner.
     */
    public ReportWindow( JDialog owner, String title, AbstractReport report, String encoding, boolean modal, int width, int height) throws Exception {
        super( owner, title, modal);
        this.report = report;
        this.encoding = encoding;
        if ( width > 0)
            rwWidth = width;
        if ( height > 0)
            rwHeight = height;
        jbInit( modal);
        pack();
        Dimension dlgSize   = getPreferredSize(),
                  frmSize   = owner.getSize();
        Point     loc       = owner.getLocation();
        setLocation( ( frmSize.width - dlgSize.width) / 2 + loc.x, ( frmSize.height - dlgSize.height) / 2 + loc.y);
        if ( services.length > 0 && printService == null)
            printService = services[0];
        if ( aset == null) {
            aset = new HashPrintRequestAttributeSet();
            aset.add( OrientationRequested.PORTRAIT);
            aset.add( new Copies( 1));
            aset.add( new JobName( res.getString( "reportwindow.jobname"), null));
            aset.add( MediaSizeName.ISO_A4);
            aset.add( OrientationRequested.PORTRAIT);
        }
    }

    /**
     * Uses the default 450x400 content size.
     */
    public ReportWindow( Frame owner, String title, AbstractReport report, String encoding, boolean modal) throws Exception {
        this( owner, title, report, encoding, modal, 0, 0);
    }

    /**
     * Uses the default 450x400 content size.
     */
    public ReportWindow( JDialog owner, String title, AbstractReport report, String encoding, boolean modal) throws Exception {
        this( owner, title, report, encoding, modal, 0, 0);
    }

    /**
     * Loads the report into the editor pane and builds the toolbar. Because rendering happens
     * here, any failure in the report aborts construction.
     */
    private void jbInit( boolean modal) throws Exception {
        this.setContentPane( panel1);
        this.setModal( modal);
        panel1.setLayout(borderLayout1);
        jEditorPane1.setText( "jEditorPane1");
        jEditorPane1.setBorder( null);
        jEditorPane1.setEditable( false);
        // The absolute form of "." ends in "/.", so its parent is the current working directory;
        // that path is passed to the report as the base directory.
        File file = new File( ".");
        StringReader sr = report.getHTMLReader( encoding, file.getAbsoluteFile().getParent());
        jEditorPane1.setContentType( "text/html; UTF-8");
        // read replaces the placeholder text set above with the rendered report.
        jEditorPane1.read( sr, null);
        sr.close();
        jScrollPane1 = new JScrollPane( jEditorPane1);
        // The preferred size is set on the panel, not the dialog, so pack() in the constructor
        // adds the toolbar and window borders around it.
        panel1.setPreferredSize( new Dimension( rwWidth, rwHeight));
        jScrollPane1.setBorder( BorderFactory.createEtchedBorder());
        // jBPrint opens the printer dialog before printing; jBPrintDef below prints straight away.
        jBPrint.setText( "");
        jBPrint.setToolTipText( res.getString( "reportwindow.printsetup"));
        jBPrint.setHorizontalAlignment(SwingConstants.LEFT);
        jBPrint.setIcon( new ImageIcon( ReportWindow.class.getResource( "print_setup.gif")));
        jBPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jBPrint_actionPerformed(e);
            }
        });
        jToolBar1.setFloatable(false);
        jBOpenXML.setText("");
        jBOpenXML.setToolTipText( res.getString( "reportwindow.openinxml"));
        jBOpenXML.setHorizontalAlignment(SwingConstants.LEFT);
        jBOpenXML.setIcon( new ImageIcon(ReportWindow.class.getResource("xml.gif")));
        jBOpenXML.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jBOpenXML_actionPerformed(e);
            }
        });
        jBPageSetup.setText( "");
        jBPageSetup.setToolTipText( res.getString( "reportwindow.formatpage"));
        jBPageSetup.setHorizontalAlignment(SwingConstants.LEFT);
        jBPageSetup.setIcon( new ImageIcon(ReportWindow.class.getResource( "page.gif")));
        jBPageSetup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jBPageSetup_actionPerformed(e);
            }
        });
        jBOpenHTML.setText("");
        jBOpenHTML.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jBOpenHTML_actionPerformed(e);
            }
        });
        jBOpenHTML.setToolTipText(res.getString( "reportwindow.openinbrowser"));
        jBOpenHTML.setHorizontalAlignment(SwingConstants.LEFT);
        jBOpenHTML.setIcon( new ImageIcon(ReportWindow.class.getResource( "html.gif")));
        jBOpenExcel.setText("");
        jBOpenExcel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jBOpenExcel_actionPerformed(e);
            }
        });
        jBOpenExcel.setToolTipText(res.getString( "reportwindow.openinexcel"));
        jBOpenExcel.setHorizontalAlignment(SwingConstants.LEFT);
        jBOpenExcel.setIcon( new ImageIcon(ReportWindow.class.getResource( "xls.gif")));
        jBSave.setText("");
        jBSave.setToolTipText(res.getString( "reportwindow.savetofile"));
        jBSave.setHorizontalAlignment(SwingConstants.LEFT);
        jBSave.setIcon( new ImageIcon(ReportWindow.class.getResource( "save.gif")));
        jBSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jBSave_actionPerformed(e);
            }
        });
        jBClose.setText("");
        jBClose.setToolTipText( res.getString( "reportwindow.close"));
        jBClose.setHorizontalAlignment(SwingConstants.RIGHT);
        jBClose.setHorizontalTextPosition(SwingConstants.CENTER);
        jBClose.setIcon( new ImageIcon(ReportWindow.class.getResource( "exit.gif")));
        jBClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jBClose_actionPerformed(e);
            }
        });
        jTBFullScreen.setText( "");
        jTBFullScreen.setToolTipText( res.getString( "reportwindow.fullscreen"));
        jTBFullScreen.setIcon( new ImageIcon(ReportWindow.class.getResource("fullscreen.gif")));
        jTBFullScreen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jTBFullScreen_actionPerformed(e);
            }
        });
        jBPrintDef.setText( "");
        jBPrintDef.setToolTipText( res.getString( "reportwindow.print"));
        jBPrintDef.setIcon( new ImageIcon(ReportWindow.class.getResource( "print.gif")));
        jBPrintDef.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jBPrintDef_actionPerformed(e);
            }
        });
        panel1.add(jScrollPane1, BorderLayout.CENTER);
        // Separator size in pixels; it groups the buttons as save, direct print, dialog print with
        // page setup, external viewers, full screen and close.
        Dimension dim = new Dimension( 15, 27);
        jToolBar1.add(jBSave, null);
        jToolBar1.addSeparator( dim);
        jToolBar1.add(jBPrintDef, null);
        jToolBar1.addSeparator( dim);
        jToolBar1.add(jBPrint, null);
        jToolBar1.add( jBPageSetup, null);
        jToolBar1.addSeparator( dim);
        jToolBar1.add(jBOpenXML, null);
        jToolBar1.add(jBOpenHTML, null);
        jToolBar1.addSeparator( dim);
        jToolBar1.add( jTBFullScreen, null);
        jToolBar1.addSeparator( dim);
        jToolBar1.add( jBClose, null);
        panel1.add(jToolBar1, BorderLayout.NORTH);
    }

    /**
     * Turns one toolbar button on or off by its BTN_ constant. BTN_PRINT maps to the direct-print
     * button and BTN_SETUP_PRINT to the print-with-dialog button; unknown numbers are ignored.
     */
    public void setEnabled( int btnNumber, boolean state) {
        switch ( btnNumber) {
            case BTN_SAVE:
                jBSave.setEnabled( state);
                break;
            case BTN_PRINT:
                jBPrintDef.setEnabled( state);
                break;
            case BTN_SETUP_PRINT:
                jBPrint.setEnabled( state);
                break;
            case BTN_OPEN_XML:
                jBOpenXML.setEnabled( state);
                break;
            case BTN_OPEN_HTML:
                jBOpenHTML.setEnabled( state);
                break;
            case BTN_OPEN_XSL:
                jBOpenExcel.setEnabled( state);
                break;
            case BTN_FULL_SCREEN:
                jTBFullScreen.setEnabled( state);
                break;
            case BTN_EXIT:
                jBClose.setEnabled( state);
                break;
            case BTN_SETUP_PAGE:
                jBPageSetup.setEnabled( state);
                break;
            default:
        }
    }

    void jBClose_actionPerformed(ActionEvent e) {
        dispose();
    }

    /**
     * Lets the user choose a file and a format, forces the matching extension onto the name and
     * has the report write itself in that format. Write and transform errors are shown in a
     * message box rather than thrown.
     */
    void jBSave_actionPerformed(ActionEvent e) {
        XMLReportFilter xmlRF = new XMLReportFilter();
        HTMLReportFilter htmlRF = new HTMLReportFilter();
        ExcelReportFilter excelRF = new ExcelReportFilter();
        JFileChooser fc = new JFileChooser();
        fc.addChoosableFileFilter( xmlRF);
        fc.addChoosableFileFilter( htmlRF);
        // With the accept-all filter disabled, the selected filter decides the output format.
        fc.setAcceptAllFileFilterUsed( false);
        fc.setCurrentDirectory( new File( "."));
        fc.setFileSelectionMode( JFileChooser.FILES_AND_DIRECTORIES);
        if ( fc.showSaveDialog( this) == JFileChooser.APPROVE_OPTION) {
            fc.isValid();
            File f = fc.getSelectedFile();
            try {
                // Filters are compared by identity with the instances made above, so each branch
                // matches only the filter object the chooser was given.
                if ( fc.getFileFilter() == xmlRF) {
                    String fn = setFileExtension( f.getPath(), "xml");
                    f = new File( fn);
                    report.saveToXMLFile( encoding, new FileWriter( f));
                }
                else if ( fc.getFileFilter() == htmlRF) {
                    String fn = setFileExtension( f.getPath(), "html");
                    f = new File( fn);
                    report.saveToHTMLFile( encoding, new FileWriter( f), f.getParent());
                }
                else if ( fc.getFileFilter() == excelRF) {
                    String fn = setFileExtension( f.getPath(), "xls");
                    f = new File( fn);
                    report.saveToExcelXMLFile( encoding, new FileWriter( f));
                }
                else {
                    MessageBox.showMessage( this, res.getString( "reportwindow.unknownfileformat"), res.getString( "reportwindow.save"), MessageBox.MB_OK, JOptionPane.ERROR_MESSAGE);
                }
            } catch (IOException ioe) {
                MessageBox.showDetailedMessage( this, res.getString( "reportwindow.filesaveproblem"), res.getString( "reportwindow.save"), ioe.getMessage(), MessageBox.MB_OK, JOptionPane.ERROR_MESSAGE);
            } catch (SAXException se) {
                MessageBox.showDetailedMessage( this, res.getString( "reportwindow.filecreationproblem"), res.getString( "reportwindow.save"), se.getMessage(), MessageBox.MB_OK, JOptionPane.ERROR_MESSAGE);
            } catch (TransformerException te) {
                MessageBox.showDetailedMessage( this, res.getString( "reportwindow.filecreationproblem"), res.getString( "reportwindow.save"), te.getMessage(), MessageBox.MB_OK, JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Prints the editor pane's contents. When printDefault is true it prints to the current
     * service at once; otherwise it first shows the print dialog and prints only if the user
     * confirms.
     */
    private void printReport( boolean printDefault) {
        if (pf == null)
            pf = pj.defaultPage();
        // Equals 25.4/72, the millimetres in one point. PageFormat measures in points, and
        // MediaPrintableArea is given in millimetres.
        double mup = 0.35277777777777775d;    // mm per point
        double x = pf.getImageableX() * mup;
        double y = pf.getImageableY() * mup;
        double width = pf.getImageableWidth() * mup;
        double height = pf.getImageableHeight() * mup;
        double pageHeight = pf.getHeight() * mup;

        // Moving the top edge up to headerHeight grows the height by the same amount, so the
        // bottom edge stays put. For example, y = 25.4 and height = 246.2 with a 10 mm header give
        // y = 10 and height = 261.6.
        if ( headerHeight != null) {
            height += ( y - headerHeight.doubleValue());
            y = headerHeight.doubleValue();
        }

        // Measured from the new top edge. For example, on a 297 mm page with y = 10 and a 15 mm
        // footer, height = 297 - 10 - 15 = 272.
        if ( footerHeight != null) {
            height = pageHeight - y - footerHeight.doubleValue();
        }

        // Removes the area from the previous print so the set holds only the newly computed one.
        if ( aset.containsKey( MediaPrintableArea.class))
            aset.remove( MediaPrintableArea.class);
        aset.add( new MediaPrintableArea( ( float)x, ( float)y, ( float)width, ( float)height, MediaPrintableArea.MM));
        Paper p = pf.getPaper();
        // Converts back to points so the page format used for layout matches the area sent in the
        // attributes.
        p.setImageableArea( ( float)( x / mup), ( float)( y / mup), ( float)( width / mup), ( float)( height / mup));
        pf.setPaper( p);
        PrintableDocument printdoc = new PrintableDocument( jEditorPane1, pf, 0.75d);
        printdoc.setHeader( header);
        printdoc.setFooter( footer);
        printdoc.setHasFooterLine( hasFooterLine);
        printdoc.setHasHeaderLine( hasHeaderLine);
        pj.setPrintable( printdoc);
        // The document serves as both Printable and Pageable; the later setPageable call replaces
        // the earlier setPrintable.
        pj.setPageable( printdoc);

        if ( printService != null) {
            try {
                if ( printDefault) {
                    pj.print( aset);
                }
                else {
                    if ( pj.printDialog( aset)) {
                        // Records the printer picked in the dialog.
                        printService = pj.getPrintService();
                        pj.print( aset);
                    }
                }
            } catch ( PrinterAbortException pae) {
                MessageBox.showDetailedMessage( this, res.getString( "reportwindow.printaborted"), res.getString( "reportwindow.printer"), pae.getMessage(), MessageBox.MB_OK, JOptionPane.ERROR_MESSAGE);
            } catch ( PrinterIOException pie) {
                MessageBox.showDetailedMessage( this, res.getString( "reportwindow.printerproblem"), res.getString( "reportwindow.printer"), pie.getMessage() + "\n" + pie.getIOException().getMessage(), MessageBox.MB_OK, JOptionPane.ERROR_MESSAGE);
            } catch ( PrinterException pe) {
                MessageBox.showDetailedMessage( this, res.getString( "reportwindow.printproblem"), res.getString( "reportwindow.printer"), pe.getMessage(), MessageBox.MB_OK, JOptionPane.ERROR_MESSAGE);
            }
        }
        else {
            MessageBox.showMessage( this, res.getString( "reportwindow.noprinter"), res.getString( "reportwindow.printer"), MessageBox.MB_OK, JOptionPane.ERROR_MESSAGE);
        }
    }

    void jBPrint_actionPerformed(ActionEvent e) {
        printReport( false);
    }

    /**
     * pageDialog returns null when the user cancels, which sends the next print back to the job's
     * default page.
     */
    void jBPageSetup_actionPerformed(ActionEvent e) {
        pf = pj.pageDialog( aset);
    }

    /**
     * Writes the report as XML to a fixed temporary name in the working directory, overwriting any
     * earlier one, and opens it through a file URL.
     */
    void jBOpenXML_actionPerformed(ActionEvent e) {
        try {
            File f = new File( ".");
            String fn = f.getAbsoluteFile().getParent() + File.separator + "~tmp.xml";
            report.saveToXMLFile( encoding, new FileWriter( fn));
            BrowserControl.displayURL( "file://" + fn);
        } catch (IOException ioe) {
            MessageBox.showDetailedMessage( this, res.getString( "reportwindow.filesaveproblem"), res.getString( "reportwindow.save"), ioe.getMessage(), MessageBox.MB_OK, JOptionPane.ERROR_MESSAGE);
        } catch (SAXException se) {
            MessageBox.showDetailedMessage( this, res.getString( "reportwindow.filecreationproblem"), res.getString( "reportwindow.save"), se.getMessage(), MessageBox.MB_OK, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Appends ext unless the name already ends in it, ignoring case. For example, "report" gives
     * "report.xml", "report.XML" stays as it is, and "report.txt" becomes "report.txt.xml".
     */
    private String setFileExtension( String fn, String ext) {
        int lid = fn.lastIndexOf( ".");
        String newFN = fn;
        if ( lid == -1) {
            newFN = newFN + "." + ext;
        }
        else if ( ! fn.substring( lid + 1).equalsIgnoreCase( ext)) {
            newFN = newFN + "." + ext;
        }
        return newFN;
    }

    /**
     * The first click selects the toggle, so the saved size and position always exist before a
     * deselect restores them.
     */
    void jTBFullScreen_actionPerformed(ActionEvent e) {
        if ( jTBFullScreen.isSelected()) {
            formDimension = this.getSize();
            formLocation = this.getLocation();
            setLocation( 0, 0);
            // Covers the whole screen from the top-left corner; validate re-lays out the toolbar
            // and scroll pane at the new size.
            setSize( Toolkit.getDefaultToolkit().getScreenSize());
            validate();
        }
        else {
            setLocation( formLocation);
            setSize( formDimension);
            validate();
        }
    }

    /**
     * Writes the report as HTML into the working directory under a fixed temporary name and opens
     * it through a file URL. That same directory is passed as the base path for the report's
     * references.
     */
    void jBOpenHTML_actionPerformed(ActionEvent e) {
        try {
            File f = new File( ".");
            String fn = f.getAbsoluteFile().getParent() + File.separator + "~tmp.html";
            FileWriter fw = new FileWriter( fn);
            report.saveToHTMLFile( encoding, fw, f.getAbsoluteFile().getParent());
            BrowserControl.displayURL( "file://" + fn);
        } catch ( IOException ioe) {
            MessageBox.showDetailedMessage( this, res.getString( "reportwindow.filesaveproblem"), res.getString( "reportwindow.save"), ioe.getMessage(), MessageBox.MB_OK, JOptionPane.ERROR_MESSAGE);
        } catch ( SAXException se) {
            MessageBox.showDetailedMessage( this, res.getString( "reportwindow.filecreationproblem"), res.getString( "reportwindow.save"), se.getMessage(), MessageBox.MB_OK, JOptionPane.ERROR_MESSAGE);
        } catch ( TransformerException te) {
            MessageBox.showDetailedMessage( this, res.getString( "reportwindow.filecreationproblem"), res.getString( "reportwindow.save"), te.getMessage(), MessageBox.MB_OK, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Writes the report in its Excel XML form to a fixed temporary .xls name in the working
     * directory and opens it through a file URL.
     */
    void jBOpenExcel_actionPerformed(ActionEvent e) {
        try {
            File f = new File( ".");
            String fn = f.getAbsoluteFile().getParent() + File.separator + "~tmp.xls";
            report.saveToExcelXMLFile( encoding, new FileWriter( fn));
            BrowserControl.displayURL( "file://" + fn);
        } catch (IOException ioe) {
            MessageBox.showDetailedMessage( this, res.getString( "reportwindow.filesaveproblem"), res.getString( "reportwindow.save"), ioe.getMessage(), MessageBox.MB_OK, JOptionPane.ERROR_MESSAGE);
        } catch (SAXException se) {
            MessageBox.showDetailedMessage( this, res.getString( "reportwindow.filecreationproblem"), res.getString( "reportwindow.save"), se.getMessage(), MessageBox.MB_OK, JOptionPane.ERROR_MESSAGE);
        } catch (TransformerException te) {
            MessageBox.showDetailedMessage( this, res.getString( "reportwindow.filecreationproblem"), res.getString( "reportwindow.save"), te.getMessage(), MessageBox.MB_OK, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Returns a new reader over the text with every line dropped whose trimmed, lower-case form
     * starts with "<meta". The whole line goes, even if other markup follows the tag. Kept lines
     * end with '\n', so the original line endings are not preserved.
     */
    public static StringReader skipMetaTags( StringReader r) throws IOException {
        // Rewinds to the mark, which is the start of the string unless mark was called, so text
        // the caller has already read is still filtered.
        r.reset();
        LineNumberReader lnr = new LineNumberReader( r);
        StringWriter sw = new StringWriter();
        String line = lnr.readLine();
        while ( line != null) {
            if ( ! line.trim().toLowerCase().startsWith( "<meta"))
                sw.write( line + '\n');
            line = lnr.readLine();
        }
        StringReader sr = new StringReader( sw.toString());
        lnr.close();
        sw.close();
        return sr;
    }

    /**
     * Footer lines handed to PrintableDocument at the next print.
     */
    public void setFooter(String[] footer) {
        this.footer = footer;
    }

    public String[] getFooter() {
        return footer;
    }

    public String getHeader() {
        return header;
    }

    /**
     * Header text handed to PrintableDocument at the next print.
     */
    public void setHeader(String header) {
        this.header = header;
    }

    public void setHasFooterLine(boolean hasFooterLine) {
        this.hasFooterLine = hasFooterLine;
    }

    public boolean isHasFooterLine() {
        return hasFooterLine;
    }

    public void setHasHeaderLine(boolean hasHeaderLine) {
        this.hasHeaderLine = hasHeaderLine;
    }

    public boolean isHasHeaderLine() {
        return hasHeaderLine;
    }

    public Float getFooterHeight() {
        return footerHeight;
    }

    /**
     * Null keeps the page format's own bottom margin.
     */
    public void setFooterHeight(Float footerHeight) {
        this.footerHeight = footerHeight;
    }

    public Float getHeaderHeight() {
        return headerHeight;
    }

    /**
     * Null keeps the page format's own top margin.
     */
    public void setHeaderHeight(Float headerHeight) {
        this.headerHeight = headerHeight;
    }

    /**
     * Prints without the dialog, using the attributes and printer from the last dialog print or
     * the constructor's defaults.
     */
    void jBPrintDef_actionPerformed(ActionEvent e) {
        printReport( true);
    }

}
