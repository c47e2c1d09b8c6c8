package com.selnorio.common.report;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A page that carries a one-line header and footer element and draws them in the boxes above and
 * below its imageable area.
 */
public interface PageHeaderFooterRenderer {
    void setHeader(AtHeaderFooterElement pageHeader);

    AtHeaderFooterElement getHeader();

    void setFooter(AtHeaderFooterElement pageFooter);

    AtHeaderFooterElement getFooter();

    void drawHeader(Graphics g);

    void drawFooter(Graphics g);

    Rectangle getHeaderBBox();

    Rectangle getFooterBBox();
}
