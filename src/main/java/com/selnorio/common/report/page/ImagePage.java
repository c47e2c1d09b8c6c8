/*
 * Holds one AWT image with a fixed drawing offset inside a report page. The public constructor
 * hands the page settings to the superclass. newInstance fills a copy made with the private
 * constructor. draw clips the printable area, paints the image at its offset and then adds the
 * header, footer and page number.
 */
package com.selnorio.common.report.page;

import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.report.PageHeaderFooterListener;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.print.PageFormat;

/** A report page containing an  
 * Image for displaying inside 
 * this page.
 */
public class ImagePage extends AbstractReportPage {
  protected Image image = null;
  protected int x,y;

  private ImagePage() {}
  
  public ImagePage(
      Image image, int x, int y, 
      PageFormat pf, int pageNo, int pageNoLocation,
      PageHeaderFooterListener headerFooterListener,
      double zoom, boolean isAntiAliased, boolean isUseCellRenderer,
	  DemoShape demoShape) {
    super(pageNo, pageNoLocation, pf, headerFooterListener,
      	zoom, isAntiAliased, isUseCellRenderer, demoShape);
    this.image = image;
    this.x =x;
    this.y =y;
  }
  
  public AbstractPage newInstance() {
    ImagePage cp = new ImagePage();
    // The copy shares the same Image object; only the reference is assigned.
    cp.image = this.image;
    cp.x = this.x;
    cp.y = this.y;
    
    super.copyAttributes(cp);
    
    return cp;
  }

  public void draw(Graphics g) {
    clipPrintableArea(g);
    g.drawImage(image, x, y, null);

	drawHeaderFooterPageNumber(g);
  }

}
