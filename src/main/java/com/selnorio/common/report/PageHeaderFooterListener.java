package com.selnorio.common.report;

import com.selnorio.common.report.page.AbstractReportPage;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;

/**
 * Supplies the headers and footers of report pages. Once the pages are built each is handed to
 * setPageHeaderAndFooter, where a header or footer element may be set; a page with no such element
 * calls drawHeader or drawFooter while it is drawn.
 */
public interface PageHeaderFooterListener {
    /**
     * Called once per page after the pages are built, with the total page count already set.
     */
    void setPageHeaderAndFooter(AbstractReportPage page);

    /**
     * Draws the header of page pageNo of total into bbox, the space above the imageable area.
     * pNoLocation is the page number location of the page.
     */
    void drawHeader(Graphics g, Rectangle bbox, int pageNo, int total,
        int pNoLocation, PageFormat pf, double zoom);

    /**
     * Draws the footer of page pageNo of total into bbox, the space below the imageable area.
     */
    void drawFooter(Graphics g, Rectangle bbox, int pageNo, int total,
        int pNoLocation, PageFormat pf, double zoom);
}
