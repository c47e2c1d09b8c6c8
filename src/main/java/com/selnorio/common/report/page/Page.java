/*
 * Wraps a PageDescriptor so a report can treat it as a page. draw scales the Graphics by the
 * page's scale, takes the descriptor's zoom and clips. It then lets the descriptor draw itself and
 * adds the header, footer and page number. newInstance asks the descriptor for its own new
 * instance instead of sharing it.
 */
package com.selnorio.common.report.page;

import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.common.report.PageNoPainter;
import com.selnorio.common.report.internal.PageDescriptor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.io.Serializable;

/** A Page encapsulates a PageDescriptor inserted into a report.
 */
public class Page extends AbstractReportPage implements PageNoPainter, Serializable {
  protected PageDescriptor pageElem = null;

  private Page() {}

  public Page(
      PageDescriptor pd, int pageNo, 
      int pNoLoc, PageFormat pf, 
      PageHeaderFooterListener headerFooterListener,
      double zoom, boolean isAntiAliased, boolean isUseCellRenderer,
	  DemoShape demoShape) {
  	super(pageNo, pNoLoc, pf, headerFooterListener,
      	zoom, isAntiAliased, isUseCellRenderer, demoShape);
    this.pageElem = pd;
  }

  public AbstractPage newInstance() {
	 Page cp = new Page();
	 // A null pageElem makes this throw NullPointerException.
	 cp.pageElem = this.pageElem.newInstance();
	 super.copyAttributes(cp);
    return cp;
  }

  public PageDescriptor getPageDescriptor() {
    return pageElem;
  }

  public int getImageEnd() {
    return pageElem.getImageEnd();
  }

  public void draw(Graphics g) {
    Graphics2D g2d = (Graphics2D) g;
    // The scale is set first, so the clip and all later drawing use scaled coordinates.
    g2d.scale(scale, scale);

    double currZoom = pageElem.getZoom();
	setZoom(currZoom);
  
    clipPrintableArea(g);

    pageElem.draw(g);

    drawHeaderFooterPageNumber(g);
  }

}
