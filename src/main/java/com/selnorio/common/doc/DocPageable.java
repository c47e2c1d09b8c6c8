package com.selnorio.common.doc;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Every override below delegates straight to Book, so the behaviour is the same as
 * java.awt.print.Book.
 */
public class DocPageable extends Book {
	
    public DocPageable(){
	}
	
    /**
     * Obtains the number of pages in this <code>Pageable</code>.
     * @return The number of pages in this <code>Pageable</code>.
     */
    public int getNumberOfPages(){
		return super.getNumberOfPages();
	}
	
    /**
     * Return the <code>PageFormat</code> of the page specified by
     * <code>pageIndex</code>.
     * @param pageIndex the zero based index of the page whose
     * <code>PageFormat</code> is being requested
     * @return the <code>PageFormat</code> describing the size and
     * orientation.
     * @exception IndexOutOfBoundsException the
     * <code>Pageable</code> does not contain the requested
     * page.
     */
    public PageFormat getPageFormat(int pageIndex)
	    throws IndexOutOfBoundsException{
		// Book throws IndexOutOfBoundsException for an index outside 0..getNumberOfPages()-1.
		return super.getPageFormat(pageIndex);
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
    public Printable getPrintable(int pageIndex)
	    throws IndexOutOfBoundsException{
		return super.getPrintable(pageIndex);
	}
	
    /**
     * Set a page in the book.
     */
    public void setPage(int pageIndex, Printable painter, PageFormat page)
        throws IndexOutOfBoundsException {
        // Book requires an existing page index and throws NullPointerException for a null painter
        // or format.
        super.setPage(pageIndex, painter, page);
    }

    /**
     * Append a single page.
     */
    public void append(Printable painter, PageFormat page) {
        // Book throws NullPointerException for a null painter or format.
        super.append(painter, page);
    }

    /**
     * Append a specified number of pages.
     */
    public void append(Printable painter, PageFormat page, int numPages) {
        // All numPages appended pages share the same painter and format.
        super.append(painter, page, numPages);
    }
}
