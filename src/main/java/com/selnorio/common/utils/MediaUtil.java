/*
 * Static helpers for printing: they build java.awt.print PageFormat objects, fill gaps in a paper
 * string, expand a Pageable into repeated copies, and map Sides values to and from names. A
 * PageFormat is built either from a MediaSizeName, sized through AtMediaSizeObject, or from a
 * Rectangle2D. Two of the Rectangle2D overloads delegate to the seven-argument one, which scales,
 * rounds and then subtracts margins. The copy routine's multi-copy path and
 * setRenderingReasonforPages cast each printable to AbstractPage, so they need pages of that type.
 * No state is shared between calls; each call builds new objects.
 */
package com.selnorio.common.utils;

import com.selnorio.common.doc.DocPageable;
import com.selnorio.common.media.AtMediaSizeObject;
import com.selnorio.common.page.AbstractPage;

import java.awt.geom.Rectangle2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.Sides;

public class MediaUtil implements Serializable
{   
    public final static int UNIT_CM = 1 ;
    public final static int UNIT_INCH = 2 ;    
    public final static int UNIT_PIXEL = 3 ;    
    
    /**
     * Each option kind has its own range of values (tens, twenties, thirties), so no two of these
     * constants share a value.
     */
    public static final int PAGE_SCALING_NONE = 10 ;    
    public static final int PAGE_SCALING_FIT_TO_PRINTABLE_AREA = 11 ;
    public static final int PAGE_SCALING_SHRINK_TO_PRINTABLE_AREA = 12 ;
    public static final int AUTO_ROTATE_AND_CENTER = 20 ;    
    public static final int CHOOSE_PAPER_SOURCE_BY_PAGE_SIZE = 30;
    
    /**
     * Sets the rendering reason for all pages to be rendering for preview or printing.
     */
    public static void setRenderingReasonforPages(Pageable pages, Object renderingReason)
    {
        // A null Pageable is a no-op, and an empty one loops zero times.
        if(pages == null) return; 
        
        // A Pageable that reports Pageable.UNKNOWN_NUMBER_OF_PAGES (-1) makes the loop condition
        // false at once, so no page is touched.
        for(int i = 0; i < pages.getNumberOfPages(); i++)
        {
            // The cast throws ClassCastException as soon as a printable is not an AbstractPage,
            // and pages before it have already been updated.
            AbstractPage aPage = (AbstractPage)pages.getPrintable(i); 
            aPage.setRenderingReason(renderingReason);   
       }   
    }
 
    
    /**
     * Fills in the default margins, and the default paper size if missing, when the
     * paper string holds no tokens or only a width and a height.
     */
    public static final String getFilteredPaper(String paper, double defaultTopMargin, double defaultLeftMargin,
                             double defaultBottomMargin, double defaultRightMargin,
                             double defaultPaperWidth, double defaultPaperHeight)
    {
        AtDebug.debug("getFilteredPaper[paper=" + paper +", tm=" + defaultTopMargin +
                      ", lm=" + defaultLeftMargin + ", bm=" + defaultBottomMargin +
                      ", rm=" + defaultRightMargin + ", w=" + defaultPaperWidth +
                      ", h=" + defaultPaperHeight +
                      "]") ;
        
        // A null paper string becomes empty, so the tokenizer yields no tokens and the
        // all-defaults branch runs.
        if(paper == null || paper.length() == 0) paper = "";
                    
        ArrayList tokens = new ArrayList() ; 
        // Parentheses and commas are delimiters, so "(10,20,30,40,612,792)" gives six tokens and
        // "(612,792)" gives two. Adjacent delimiters yield no empty token, and spaces stay inside
        // the tokens.
        StringTokenizer tk = new StringTokenizer(paper, "(),") ;
        while(tk.hasMoreTokens()) 
        { 
            String token = tk.nextToken() ;
            tokens.add(token);             
        }
        
        AtDebug.debug("Input paper tokens (B4 sending to print thread)=" + tokens) ;
        
        String filteredPaper = null;
            
        // Token order is top, left, bottom, right, width, height, matching the strings built
        // below. Any count other than zero or two, including six, returns the input text unchanged
        // and unchecked.
        if(tokens.size() == 0)
        { 
            // The doubles print with their decimal part, e.g. empty input with zero margins and a
            // 612 x 792 default gives "(0.0,0.0,0.0,0.0,612.0,792.0)".
            filteredPaper = "(" + defaultTopMargin + "," + defaultLeftMargin + "," + 
                                  defaultBottomMargin + "," + defaultRightMargin + "," +
                                  defaultPaperWidth + "," + defaultPaperHeight +          
                            ")";
        }
        else if (tokens.size() == 2)
        { 
            // Two tokens are read as width then height and keep their text as written, so
            // "(600,800)" with zero default margins becomes "(0.0,0.0,0.0,0.0,600,800)".
            String paperWidth = (String)tokens.get(0);
            String paperHeight = (String)tokens.get(1);
             
            filteredPaper = "(" + defaultTopMargin + "," + defaultLeftMargin + "," + 
                                  defaultBottomMargin + "," + defaultRightMargin + "," +
                                  paperWidth + "," + paperHeight +          
                            ")";
        }
        else { filteredPaper = paper; }
            
        AtDebug.debug("inputPaper vs filteredPaper: \"" + paper + "\" " + "->\"" + filteredPaper + "\"") ;
           
        return filteredPaper;                                                                             
    }
    
    /**
     * Returns a new DocPageable as a Book; a null book gives an empty one. A copy count of zero or
     * below is treated as one. With several copies every entry is a fresh page from newInstance,
     * and the total is pages times copies, e.g. 3 pages and 2 copies give 6 entries.
     */
    public static Book createCollatedCopiesForPrint(Pageable book, boolean collate, int numOfCopies)
    {
        if(numOfCopies <= 1) // then need neither collate nor un-collate           
        {
            // The single-copy path appends the original Printable objects, not new instances, so
            // any state later set on them is shared with the input book.
            DocPageable docPages= new DocPageable();
         
            for(int i = 0; book != null && i < book.getNumberOfPages(); i++)
            { 
                Printable printable = book.getPrintable(i);
                PageFormat pf = (PageFormat)book.getPageFormat(i);
             
                docPages.append(printable, pf);
            }
            
            return docPages;
        }
        
        DocPageable collatedCopies = new DocPageable();
        
        if(collate) // generate copies and then reproduce them in order
        {
            // Collated order: with pages A, B and three copies the result is A, B, A, B, A, B.
            for(int copy = 0; copy < numOfCopies; copy++) // copy serially
            {
                for(int i = 0; book != null && i < book.getNumberOfPages(); i++)
                {     
                    // The cast needs every printable to be an AbstractPage, or ClassCastException
                    // is thrown midway through.
                    AbstractPage aPage = (AbstractPage)book.getPrintable(i); // def should not be null
                    // Each copy is a new instance that keeps the book's PageFormat for its page.
                    AbstractPage copiedPage = aPage.newInstance();
                
                    collatedCopies.append(copiedPage, book.getPageFormat(i));                                    
                }
            }    
        }
        else // un-collated: repeat each page numOfCopies times
        {
            // Uncollated order: with pages A, B and three copies the result is A, A, A, B, B, B.
            for(int i = 0; book != null && i < book.getNumberOfPages(); i++)
            {     
                AbstractPage aPage = (AbstractPage)book.getPrintable(i); // def should not be null
               
                for(int copy = 0; copy < numOfCopies; copy++) // copy serially
                {
                    // Each copy is a new page object, but the PageFormat for index i is appended
                    // for every copy without being cloned.
                    AbstractPage copiedPage = aPage.newInstance();
                
                    collatedCopies.append(copiedPage, book.getPageFormat(i));                                    
                }
            }            
        }
        
        return collatedCopies;                             
    }
    
    
    public static final PageFormat getClonedPageFormat(PageFormat inputPf)
    {
        // A null input gives null rather than throwing.
        if(inputPf == null) return null;
        // PageFormat.clone gives a separate PageFormat, so a caller can change its orientation or
        // paper without affecting inputPf.
        PageFormat clonedPf = (PageFormat) inputPf.clone();
        return clonedPf;
    }
    
    public static final void debugPageFormat(PageFormat pf)
    {
        if ( pf != null )
        {           
            // These getters report values after orientation is applied, so for a landscape format
            // width and height come out swapped against the Paper.
            double x = pf.getImageableX();
            double y = pf.getImageableY();
            double iw = pf.getImageableWidth(); 
            double ih = pf.getImageableHeight();
            double w = pf.getWidth(); 
            double h = pf.getHeight();                                     
                        
            // Any orientation other than PORTRAIT, including REVERSE_LANDSCAPE, is logged as
            // "Landscape".
            AtDebug.debug(
                 "PageFormat: " + pf + "[ix=" + x + ", iy=" + y + ", iw=" + iw + ",ih=" + ih + 
                               ", tw=" + w + ", th=" + h + 
                               ", orientation=" + (pf.getOrientation() == PageFormat.PORTRAIT ? "Portrait" : "Landscape") + "]") ;
        }
        else AtDebug.debug("PageFormat: null") ;
    }
    
    public static final PageFormat getDefaultPrinterPageFormat()
    {
        PageFormat printerSupportedPageFormat = new PageFormat();
        Paper printerSupportedPaper = new Paper();
        
        // 612 x 792 is 8.5 x 11 inches at 72 units per inch. The imageable area is the whole
        // sheet, and PageFormat's default portrait orientation is kept.
        printerSupportedPaper.setSize(612, 792); // 8.5x11 @ 72 dpi
        printerSupportedPaper.setImageableArea(0, 0, printerSupportedPaper.getWidth(), printerSupportedPaper.getHeight());
        printerSupportedPageFormat.setPaper(printerSupportedPaper) ;
        
        return printerSupportedPageFormat;       
    }
    
    /**
     * Uses the pixel size from AtMediaSizeObject as it is, without the rounding the margin
     * overloads apply, and gives a portrait page with no margins.
     */
    public static final PageFormat getSelectedPageFormat(MediaSizeName mediaSizeName)
    {
        AtMediaSizeObject mObj = new AtMediaSizeObject(mediaSizeName);
        
        double paperWidth = mObj.getMediaWidthPixel();
        double paperHeight = mObj.getMediaHeightPixel();
        double leftMargin = 0.0, rightMargin=0.0, topMargin=0.0, bottomMargin=0.0;
        int orientation = PageFormat.PORTRAIT ;
       
        Paper paper = new Paper();
        paper.setSize(paperWidth, paperHeight); 
       
        double imageableWidth = paperWidth - ( leftMargin + rightMargin ) ;
        double imageableHeight = paperHeight - ( topMargin + bottomMargin );
        paper.setImageableArea(leftMargin, topMargin, imageableWidth, imageableHeight);
       
        PageFormat pf = new PageFormat();
        pf.setPaper(paper);
        pf.setOrientation(orientation);
        
        return pf;
    }
    
    public static final PageFormat getSelectedPageFormat(MediaSizeName mediaSizeName, double leftMargin, double rightMargin, double topMargin, double bottomMargin)
    {
        AtMediaSizeObject mObj = new AtMediaSizeObject(mediaSizeName);
       
        double paperWidth = mObj.getMediaWidthPixel();
        double paperHeight = mObj.getMediaHeightPixel();
        int orientation = PageFormat.PORTRAIT ;
      
        Paper paper = new Paper();
        
        // Sizes are rounded before margins are subtracted, e.g. 595.3 x 841.9 becomes 595 x 842,
        // and margins of 36 on each side leave 523 x 770 starting at (36, 36).
        paperWidth = Math.round(paperWidth);
        paperHeight = Math.round(paperHeight);
       
        paper.setSize(paperWidth, paperHeight);
       
        double imageableWidth = paperWidth - (leftMargin + rightMargin);
        double imageableHeight = paperHeight - (topMargin + bottomMargin);
        paper.setImageableArea(leftMargin, topMargin, imageableWidth, imageableHeight);
      
        PageFormat pf = new PageFormat();
        pf.setPaper(paper);
        pf.setOrientation(orientation);
      
        return pf;
    }
    
    
    /**
     * Like the overload above, but the orientation is passed through. The Paper stays portrait and
     * PageFormat applies the orientation, so with LANDSCAPE getWidth reports the paper's height.
     */
    public static final PageFormat getSelectedPageFormat(MediaSizeName mediaSizeName, double leftMargin, double rightMargin, double topMargin, double bottomMargin, int orientation)
    {
        AtMediaSizeObject mObj = new AtMediaSizeObject(mediaSizeName);
       
        double paperWidth = mObj.getMediaWidthPixel();
        double paperHeight = mObj.getMediaHeightPixel();
     
        Paper paper = new Paper();
        
        paperWidth = Math.round(paperWidth);
        paperHeight = Math.round(paperHeight);
       
        paper.setSize(paperWidth, paperHeight);
       
        double imageableWidth = paperWidth - (leftMargin + rightMargin);
        double imageableHeight = paperHeight - (topMargin + bottomMargin);
        paper.setImageableArea(leftMargin, topMargin, imageableWidth, imageableHeight);
      
        PageFormat pf = new PageFormat();
        pf.setPaper(paper);
        pf.setOrientation(orientation);
      
        return pf;
    }
        
    
    /**
     * Creates a PageFormat using a default 72 dpi resolution.
     */
    public static final PageFormat getSelectedPageFormat(Rectangle2D printableArea)
    {
        // Only the rectangle's width and height are used; its x and y are ignored.
        double paperWidth = printableArea.getWidth();
        double paperHeight = printableArea.getHeight();
        
        double leftMargin = 0.0;
        double rightMargin = 0.0;
        double topMargin = 0.0;
        double bottomMargin = 0.0;
        int orientation = PageFormat.PORTRAIT ;
       
        Paper paper = new Paper();
        
        // need to round-up
        paperWidth = Math.round(paperWidth);
        // Math.round goes to the nearest whole number, half up, so 611.5 becomes 612 while 611.4
        // becomes 611.
        paperHeight = Math.round(paperHeight);
       
        paper.setSize(paperWidth, paperHeight);
       
        double imageableWidth = paperWidth - ( leftMargin + rightMargin ) ;
        double imageableHeight = paperHeight - ( topMargin + bottomMargin );
        paper.setImageableArea(leftMargin, topMargin, imageableWidth, imageableHeight);
       
        PageFormat pf = new PageFormat();
        pf.setPaper(paper);
        pf.setOrientation(orientation);
        
        return pf;
    }
    
    
    /**
     * Creates a PageFormat using a default 72 dpi resolution.
     */
    public static final PageFormat getSelectedPageFormat(Rectangle2D printableArea, double leftMargin, double rightMargin, 
                                                         double topMargin, double bottomMargin, int orientation)
    {
        // A factor of 1.0 leaves the size unscaled, so the result equals a direct call to the
        // seven-argument overload with that factor.
        double resizeFactor = 1.0;        
        PageFormat pf = getSelectedPageFormat(printableArea, leftMargin, rightMargin, 
                                            topMargin, bottomMargin, orientation, resizeFactor) ;
        
        return pf;
    }
    
    

    /**
     * Creates a portrait PageFormat without margins, scaled by the given factor.
     */
    public static final PageFormat getSelectedPageFormat(Rectangle2D printableArea, double resizeFactor)
    {           
        // Zero margins and portrait orientation, so only the scaled and rounded rectangle size
        // decides the page.
        PageFormat pf = getSelectedPageFormat(printableArea, 0.0, 0.0, 0.0, 0.0, PageFormat.PORTRAIT, resizeFactor) ;
        return pf;
    }
    
    /**
     * Scales the rectangle's size, rounds it, then subtracts the margins, which are not scaled.
     * For example, a 200 x 100 area with factor 2.5 and margins of 10 gives a 500 x 250 paper
     * whose imageable area is 480 x 230 at (10, 10).
     */
    public static final PageFormat getSelectedPageFormat(Rectangle2D printableArea, double leftMargin, double rightMargin, 
                                                         double topMargin, double bottomMargin, int orientation,
                                                         double resolutionFactor)
    {           
        PageFormat outputPageFormat = new PageFormat();
        Paper paper = new Paper();
       
        double width = printableArea.getWidth();
        double height = printableArea.getHeight();
        
        width = width * resolutionFactor;
        height = height * resolutionFactor;
        
        width = Math.round(width); // need to round-up
        height = Math.round(height); 
       
        paper.setSize(width, height);
     
        double imageableWidth = width - ( leftMargin + rightMargin ) ;
        double imageableHeight = height - ( topMargin + bottomMargin );
            
        // The imageable area starts at (leftMargin, topMargin) on the unrotated Paper.
        paper.setImageableArea(leftMargin, topMargin, imageableWidth, imageableHeight);
         
        outputPageFormat.setPaper(paper);
        // PageFormat.setOrientation accepts only PORTRAIT, LANDSCAPE or REVERSE_LANDSCAPE and
        // throws IllegalArgumentException for any other int.
        outputPageFormat.setOrientation(orientation);
           
        return outputPageFormat;
    } 
   
    
    /**
     * For pageformat debug purposes.
     */
    public static final String getDebugString(final PageFormat pageFormat)
    {
        // A null format returns the text "null" instead of throwing.
        if ( pageFormat == null ) return "null";
        
            double x = pageFormat.getImageableX();
            double y = pageFormat.getImageableY();
            double iw = pageFormat.getImageableWidth(); 
            double ih = pageFormat.getImageableHeight();
            double w = pageFormat.getWidth(); 
            double h = pageFormat.getHeight(); 
        
        // Uses the same layout as debugPageFormat without its "PageFormat: " prefix, so the two
        // outputs can be compared.
        String s = "" + pageFormat + "[ix=" + x + ", iy=" + y + ", iw=" + iw + ",ih=" + ih + 
                              ", tw=" + w + ", th=" + h + ", orientation=" + (pageFormat.getOrientation() == PageFormat.PORTRAIT ? "Portrait" : "Landscape") + "]" ;
                   
        return s ;
    }
    
    /**
     * Names are matched ignoring case; null or an unrecognized name falls back to ONE_SIDED. In
     * javax.print, Sides.DUPLEX and Sides.TUMBLE are the same objects as TWO_SIDED_LONG_EDGE and
     * TWO_SIDED_SHORT_EDGE.
     */
    public static final Sides getMediaSide(String sideName)
    {
        if (sideName == null)
        {
            return Sides.ONE_SIDED;
        }
        else if (sideName.equalsIgnoreCase("ONE_SIDED"))   
        {     
            return Sides.ONE_SIDED;
        }
        else if (sideName.equalsIgnoreCase("DUPLEX"))   
        {  
            return Sides.DUPLEX;
        }
        else if (sideName.equalsIgnoreCase("TUMBLE"))   
        {  
            return Sides.TUMBLE;
        }
        else if (sideName.equalsIgnoreCase("TWO_SIDED_LONG_EDGE"))
        {
            return Sides.TWO_SIDED_LONG_EDGE;
        }
        else if (sideName.equalsIgnoreCase("TWO_SIDED_SHORT_EDGE"))
        {
            return Sides.TWO_SIDED_SHORT_EDGE;
        }
        else
        {
            return Sides.ONE_SIDED;
        }  
    }
            
    /**
     * Compares by identity, which works because Sides values are shared constants. Since DUPLEX is
     * the same object as TWO_SIDED_LONG_EDGE, passing TWO_SIDED_LONG_EDGE returns "DUPLEX", and
     * TWO_SIDED_SHORT_EDGE returns "TUMBLE".
     */
    public static final String getMediaSide(Sides side)
    {
        if (side == null)
        {
            return "ONE_SIDED";
        }
        else if (side == Sides.ONE_SIDED)   
        {     
            return "ONE_SIDED";
        }
        else if (side == Sides.DUPLEX)   
        {  
            return "DUPLEX";
        }
        else if (side == Sides.TUMBLE)   
        {  
            return "TUMBLE";
        }
        else if (side == Sides.TWO_SIDED_LONG_EDGE)   
        {  
            return "TWO_SIDED_LONG_EDGE";
        }
        else if (side == Sides.TWO_SIDED_SHORT_EDGE)   
        {  
            return "TWO_SIDED_SHORT_EDGE";
        }
        else 
        {
            return "ONE_SIDED";
        }  
    }
    
}
