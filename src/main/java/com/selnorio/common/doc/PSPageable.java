package com.selnorio.common.doc;

import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.utils.MediaUtil;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

/**
 * The PSPageable facade wraps a list of pages into a single Pageable object.
 */
public class PSPageable implements Pageable {
    /**
     * Keeps the caller's array as passed, so later changes to it show through.
     */
    AbstractPage[] pages = null;
    public PSPageable(AbstractPage[] pages) {
        this.pages = pages;
    }

    /**  
     * Obtains the number of pages obtained from the Object passed in the constructor. 
     * @return The number of pages. If no pages were passed in the constructor this 
     * method returns the value 0.
     */
    public int getNumberOfPages() {
        // A null array counts as zero pages.
        return (pages == null) ? 0 : pages.length;
    }

    /**  
     * Return a copy of the <code>PageFormat</code> of the page specified by
     * <code>pageIndex</code>.
     * @param pageIndex the zero based index of the page whose
     * <code>PageFormat</code> is being requested
     * @return the <code>PageFormat</code> describing the size and
     * orientation.
     * @exception IndexOutOfBoundsException the
     * <code>Pageable</code> does not contain the requested
     * page.
     */
    public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
        // An index out of range throws ArrayIndexOutOfBoundsException, a subtype of the declared
        // exception. A null array throws NullPointerException instead.
        AbstractPage aPage = pages[pageIndex];
        // Side effect: every format query marks the page as not printing.
        aPage.setPrinting(false);
        PageFormat pf = aPage.getPageFormat();
        // Callers get the result of MediaUtil.getClonedPageFormat, not the page's own format
        // object.
        PageFormat newPf = MediaUtil.getClonedPageFormat(pf);
        return newPf;
    }

    /**  
     * Returns the <code>Printable</code> instance responsible for
     * rendering the page specified by <code>pageIndex</code>.
     * @param pageIndex the zero based index of the page whose
     *        <code>Printable</code> is being requested
     * @return the <code>Printable</code> that renders the page.
     * @exception IndexOutOfBoundsException the
     * <code>Pageable</code> does not contain the requested
     * page.
     */
    public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
        // Each page is its own Printable.
        return pages[pageIndex];
    }
    
}
