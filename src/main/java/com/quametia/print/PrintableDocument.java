package com.quametia.print;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.util.ArrayList;

import javax.swing.text.BadLocationException;
import javax.swing.text.EditorKit;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * This class implements Pageable and Printable to paginate a BasicTextUI based
 * document.
 */
public class PrintableDocument implements Pageable, Printable
{

  View rootView;
  PageFormat format;
  /**
   * Layout runs in view units, which are page points divided by scalefactor. At 0.75, a 468-point
   * imageable width lays out as 624 units.
   */
  double scalefactor;
  int numPages;
  double printX, printY, printWidth, printHeight; // the printable area of a
                                                  // page
  Rectangle drawRect; // The absolute location in the view that is printed to
                      // each page
  String[] footer = null;
  String header = null;
  boolean hasFooterLine = false;
  boolean hasHeaderLine = true;

  // Use a FudgeFactor to shorten the page a bit and force a page break a bit
  // early.
  // This allows for a margin at the bottom of the page, and also forces a page
  // break at line break if the line doesn't entirely fit on the page.
  static final double MARGIN_ADJUST = 0.97;

  static final Font headerFont = new Font("Courier New", Font.PLAIN, 12);

  // The vertical offset and page boundaries for pages
  double pageStart = 0.0;
  /**
   * Entry i of pageLengths is the height of page i, and entry i of pageOffsets is where page i+1
   * starts. The last page has no entry, so numPages is the list size plus one.
   */
  ArrayList pageLengths = new ArrayList();
  ArrayList pageOffsets = new ArrayList();

  /**
   * Create a Pageable for a BasicTextUI based component, using default
   * PageFormat and default scale factor.
   */
  public PrintableDocument( JTextComponent c )
  {
    this( c, new PageFormat(), 0.75d );
  }

  /**
   * Create a Pageable for a BasicTextUI based component, using the given
   * PageFormat and scale factor. The scale factor is used to "pre-shrink"
   * the component.
   * 
   * @param c
   *          The component to be printed.
   * @param format
   *          The page format used to lay out the component
   * @param scalefactor
   *          The scale factor to use.
   */
  public PrintableDocument( JTextComponent c, PageFormat format,
      double scalefactor )
  {
    this.format = format;
    this.scalefactor = scalefactor;
    // Get the page bounding box and adjust for scalefactor.
    printX = format.getImageableX() / scalefactor;
    printY = format.getImageableY() / scalefactor;
    printWidth = format.getImageableWidth() / scalefactor;
    printHeight = format.getImageableHeight() / scalefactor;

    double pageVisibleWidth = format.getWidth() / scalefactor;

    // Create a View for the document
    Element root = c.getDocument().getDefaultRootElement();
    EditorKit editorKit = c.getUI().getEditorKit( c );
    ViewFactory viewFactory = editorKit.getViewFactory();
    rootView = viewFactory.create( root );

    // The view requires a fake parent
    View fakeParent = new ParentView( rootView, viewFactory, c );
    // Views made by the factory reach their container and view factory through the parent, which
    // ParentView supplies.
    rootView.setParent( fakeParent );

    // Lay the view out at the printable size of a page
    rootView.setSize( ( float ) printWidth, ( float ) printHeight );
    
    // Locate the visible portion of the document by asking the view for the
    // desired page size and then creating a rectangle of that size
    double docLength = rootView.getPreferredSpan( View.Y_AXIS );
    // The rectangle spans the whole document. Every page paints the full view, shifted up by that
    // page's start offset and clipped to that page's slice.
    drawRect = new Rectangle( 0, 0, ( int ) printWidth, ( int ) docLength );

    // build a list of the pages and their size
    if ( docLength > printHeight )
    {
      // Only a document taller than one page is split. Otherwise both lists stay empty and there
      // is a single page.
      paginate( rootView, drawRect );
    }
    // We need count the last page.
    numPages = pageLengths.size() + 1;
  }

  /**
   * Divide a view into pages.
   */
  protected void paginate( View v, Rectangle2D a )
  {
    // 'a' is the allocation for view v.
    double h = v.getPreferredSpan( View.Y_AXIS );
    v.setSize( ( float ) printWidth, ( float ) h );

    int cnt = v.getViewCount(); // Number of children
    for ( int i = 0; i < cnt; i++ )
    {
      View childView = v.getView( i );
      Shape childS = v.getChildAllocation( i, a ); // get child Allocation

      if ( childS == null ) // may not be visible
      {
        continue;
      }

      // endBoundary is the child's bottom measured from the current page start, in view units.
      Rectangle2D alloc = childS.getBounds2D();

      // Having figured out where the end of the page is,
      // we've got to see where our location is relative
      // to pageStart
      double endBoundary = ( alloc.getY() + alloc.getHeight() - pageStart );

      // If the first line at start of page (prevent orphan lines).
      if ( cnt > 1 && i == 0 )
      {
        // If starts very near end of page, put it on next page.
        if ( !( endBoundary < printHeight * MARGIN_ADJUST ) )
        {
          // With printHeight 900, a first child ending at 873 (97%) or later moves whole to the
          // next page by breaking at its top.
          breakPage( alloc.getY() );
        }
      }
      else
      {
        // Last line at bottom of page (prevent widow lines).
        // However, If child's end is off the page (printHeight)
        // then the problem is one of illegal stylesheet breaks.
        // So we drop through to descend into trying to find some break.
        if ( cnt > 1 && i == cnt - 1 )
        {
          if ( endBoundary < printHeight )
          {
            // Smooth
            continue;
          }
          // Sometimes this will be bigger than the page.
          // But for text at least, it seems one can pull from
          // the bottom margin. So use printHeight / MARGIN_ADJUST
          // here.
          else if ( endBoundary < printHeight / MARGIN_ADJUST )
          {
            // A last child ending between 900 and about 928 (900 / 0.97) stays on this page. The
            // break goes at the parent's bottom, so this page runs slightly into the bottom
            // margin.
            breakPage( a.getY() + a.getHeight() );
            continue;
          }
        }

        // If we've run out of room on current page
        // Break the page or dig deeper if there is no room
        // for the whole child view.
        if ( !( endBoundary < printHeight ) )
        {
          // If no children (i.e., child is leaf, like ParagraphView),
          // (the next level to scrutinize is inside the child's
          // interior view), then break the page now.
          if ( childView.getViewCount() == 0 )
          {
            // A leaf that does not fit moves whole to the next page. A child with children is
            // searched instead for a break among them.
            breakPage( alloc.getY() );
          }
          else
          {
            // Child had children, which
            // means it was something like a DivView. Try
            // to descend into the child's children, paginating
            // them.
            paginate( childView, alloc );
          }
        }
      }
    }
  }

  void breakPage( double bottom )
  {
    // Pages are measured break to break: starting from 0, breaks at 850 and 1700 record lengths
    // 850 and 850 and offsets 850 and 1700.
    double pageLength = bottom - pageStart;
    pageStart = bottom;
    pageLengths.add( new Double( pageLength ) );
    pageOffsets.add( new Double( pageStart ) );
  }

  /**
   * Returns the number of pages to print.
   */
  public int getNumberOfPages()
  {
    return numPages;
  }

  /**
   * Returns the PageFormat of a particular page to print.
   */
  public PageFormat getPageFormat( int pageIndex )
  {
    // The last page uses the format unchanged
    if ( pageIndex == numPages - 1 )
    {
      // The last page has no recorded length, so it keeps the full imageable height.
      return format;
    }

    double pageLength = ( ( Double ) pageLengths.get( pageIndex ) )
        .doubleValue(); // get length of page, in points
    // Get a clone that we'll modify and return out
    PageFormat pf = ( PageFormat ) format.clone();
    // The clone leaves the shared format unchanged. getPaper returns a copy, so the change only
    // takes effect through setPaper.
    Paper paper = pf.getPaper();
    // Set the printable area, adjusting for the scale factor
    if ( pf.getOrientation() == PageFormat.PORTRAIT )
    {
      // Lengths go back to points by multiplying by scalefactor. The imageable height shrinks to
      // this page's length, so the printed area ends at the break.
      paper
          .setImageableArea( printX * scalefactor, printY * scalefactor,
              printWidth * scalefactor, pageLength * scalefactor );
    }
    else
    {
      // Paper is described in portrait terms, so in landscape the page length becomes the paper's
      // width.
      paper
          .setImageableArea( printY * scalefactor, printX * scalefactor,
              pageLength * scalefactor, printWidth * scalefactor );
    }
    pf.setPaper( paper );
    return pf;
  }

  /**
   * Returns the Printable for a particular page to print. (Since we
   * implemented the Pageable interface directly, we also implment Printable)
   */
  public Printable getPrintable( int pageIndex )
  {
    // One object serves every page, and print selects the slice by pageIndex.
    return this;
  }

  /**
   * Prints a particular page.
   */
  public int print( Graphics g, PageFormat format, int pageIndex )
  {
    if ( pageIndex >= numPages )
    {
      return NO_SUCH_PAGE;
    }

    Graphics2D g2 = ( Graphics2D ) g;

    // Set transform to location of origin of the paper
    g2.translate( format.getImageableX(), format.getImageableY() );
    // After this scale, all drawing is in view units, matching printX, printY, printWidth and
    // printHeight.
    g2.scale( scalefactor, scalefactor );

    // The header and footer each clip to their own strip and then restore this clip. The header
    // strip is the top margin, at negative y above the imageable origin.
    Shape c = g.getClip();
    {
      // print header
      g.setClip( new Rectangle( 0, ( int ) ( -printY ), ( int ) printWidth,
          ( int ) printY ) );

      String pageXofY = "- " + ( pageIndex + 1 ) + "/" + numPages + " -";
      FontRenderContext frc = g2.getFontRenderContext();

      // set the font and color
      g.setFont( headerFont );
      g.setColor( Color.black );

      // draw the text : align left
      if ( header != null )
      {
        Rectangle2D textbounds = headerFont.getStringBounds( header, frc );
        LineMetrics metrics = headerFont.getLineMetrics( header, frc );
        // With printY 96, text height 14 and ascent 11, the baseline sits at -(96 - 14) / 2 + 11 =
        // -30.
        double base = -( printY - textbounds.getHeight() ) / 2
            + metrics.getAscent();
        g.drawString( header, 0, ( int ) base );
      }

      // draw the text : align right
      Rectangle2D textbounds = headerFont.getStringBounds( pageXofY, frc );
      LineMetrics metrics = headerFont.getLineMetrics( pageXofY, frc );
      double base = -( printY - textbounds.getHeight() ) / 2
          + metrics.getAscent();
      g.drawString( pageXofY, ( int ) ( printWidth - textbounds.getWidth() ),
          ( int ) base );

      // draw a header bar?
      if ( hasHeaderLine )
      {
        g.drawLine( 0, -15, ( int ) ( printWidth ), -15 );
      }
      // restore clip
      g.setClip( c );
    }

    {
      // print footer
      double calcPrintHeight = format.getHeight() / scalefactor;
      // The footer strip runs from printHeight down to the bottom of the paper, in view units.
      g.setClip( new Rectangle( 0, ( int ) ( printHeight ),
          ( int ) ( printWidth ), ( int ) ( calcPrintHeight - printY ) ) );

      // set the font and color
      g.setFont( headerFont );
      g.setColor( Color.black );

      // set the font and color
      FontRenderContext frc = g2.getFontRenderContext();
      g.setFont( headerFont );
      g.setColor( Color.black );

      // print footer other lines
      if ( footer != null )
      {
        double sh = 0;
        for ( int i = 0; i < footer.length; i++ )
        {
          String str = footer[ i ];
          Rectangle2D textbounds = headerFont.getStringBounds( str, frc );
          sh += textbounds.getHeight();

          LineMetrics metrics = headerFont.getLineMetrics( str, frc );
          // Each footer line moves down by its own text height, so the lines stack below
          // printHeight.
          g.drawString( str, 0, ( int ) ( printHeight + sh + metrics
              .getAscent() ) );
        }
      }

      // draw a footer bar?
      if ( hasFooterLine )
      {
        g.drawLine( 0, ( int ) printHeight + 1, ( int ) ( printWidth ),
            ( int ) printHeight + 1 );
      }
      // restore clip
      g.setClip( c );
    }

    {
      // Translate to the offset for the particular pageIndex
      // (y 0 is the top)
      double pageStart = 0.0, pageLength = printHeight;
      if ( pageIndex > 0 )
      {
        pageStart = ( ( Double ) pageOffsets.get( pageIndex - 1 ) )
            .doubleValue();
      }
      if ( pageIndex < numPages - 1 )
      {
        pageLength = ( ( Double ) pageLengths.get( pageIndex ) )
            .doubleValue();
      }
      // Shifting up by the previous page's offset brings this page's slice of the document to the
      // imageable origin, and the clip keeps the neighbouring pages' text off this page.
      g2.translate( 0.0, -pageStart );
      g2.clip( new Rectangle2D.Double( 0, pageStart, printWidth, pageLength ) );

      rootView.paint( g, drawRect );
    }
    return PAGE_EXISTS;
  }

  /**
   * A parent view that does nothing.
   */
  static class ParentView extends View
  {
    /**
     * The parent paints nothing and reports zero span. It only answers getContainer and
     * getViewFactory for the root view.
     */
    ViewFactory viewFactory;
    Container container;

    public ParentView( View v, ViewFactory viewFactory, Container c )
    {
      super( v.getElement() ); // wrap
      this.viewFactory = viewFactory;
      this.container = c;
    }

    public ViewFactory getViewFactory()
    {
      return viewFactory;
    }

    public Container getContainer()
    {
      return container;
    }

    public void paint( Graphics g, Shape alloc )
    {
    }

    public float getPreferredSpan( int axis )
    {
      return 0;
    }

    public int viewToModel( float x, float y, Shape a, Position.Bias[] bias )
    {
      return 0;
    }

    public Shape modelToView( int pos, Shape a, Position.Bias b )
        throws BadLocationException
    {
      return a;
    }
  }

  public String[] getFooter()
  {
    return footer;
  }

  public void setFooter(String[] footer)
  {
    this.footer = footer;
  }

  public String getHeader()
  {
    return header;
  }

  public void setHeader(String header)
  {
    this.header = header;
  }

  public boolean isHasFooterLine()
  {
    return hasFooterLine;
  }

  public boolean isHasHeaderLine()
  {
    return hasHeaderLine;
  }

  public void setHasFooterLine(boolean hasFooterLine)
  {
    this.hasFooterLine = hasFooterLine;
  }

  public void setHasHeaderLine(boolean hasHeaderLine)
  {
    this.hasHeaderLine = hasHeaderLine;
  }
}
