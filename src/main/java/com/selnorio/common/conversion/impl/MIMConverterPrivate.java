/*
 * Draws pages into white-backed RGB images in memory, one image per page and in the same order.
 * Each page is drawn from the object its newInstance() returns. The image size is the page format
 * from before resizing, multiplied by the scale the page reports after resizing.
 */
package com.selnorio.common.conversion.impl;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.utils.AtDebug;

import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;

public class MIMConverterPrivate {
	/**
	 * Draws all pages to BufferedImage objects
	 */
	final BufferedImage[] getImagesForPages(AbstractPage[] pages) throws AtException {
		boolean autoMatchToPaperSize = false;
		double resizeFactor = 1;
		BufferedImage[] imgs = getImagesForPages(pages, resizeFactor, autoMatchToPaperSize);

		return imgs;
	}

	/**
	 * Draws all pages to BufferedImage objects
	 */
	final BufferedImage[] getImagesForPages(AbstractPage[] pages, double resizeFactor, boolean autoMatchToPaperSize) throws AtException {
		if (pages == null) {
			throw new AtException("null pages can not convert.");
		}
		BufferedImage[] pagesAsImage = new BufferedImage[pages.length];
		for (int i = 0; i < pages.length; i++) {
			AbstractPage orgPage = pages[i];
			AbstractPage aPage = orgPage.newInstance();

			PageFormat orgPageFormat = aPage.getPageFormat();
			if(orgPageFormat!=null){
				// The clone, taken before resizePageFormat runs, supplies the width and height, so
				// only getScale() carries the resize into the image size.
				orgPageFormat=(PageFormat) orgPageFormat.clone();
			} else {
				throw new AtException("null page format can not convert.");
			}
			aPage.resizePageFormat(aPage, resizeFactor, autoMatchToPaperSize);
			double scale=aPage.getScale();
			
			BufferedImage pageImage = null;
			double pageWidth = orgPageFormat.getWidth() * scale;
			double pageHeight = orgPageFormat.getHeight() * scale;
			AtDebug.debug("getImagesForPages()...pageW=" + pageWidth + ", pageH=" + pageHeight);
			// The cast truncates: a 595.0-point width at scale 0.5 gives 297.5, which becomes a
			// 297-pixel image.
			pageImage = new BufferedImage((int) pageWidth, (int) pageHeight, BufferedImage.TYPE_INT_RGB);
			Graphics g = pageImage.getGraphics();

			// A new TYPE_INT_RGB image starts black, so it is filled white before drawing.
			g.setColor(SystemColor.white);
			g.fillRect(0, 0, pageImage.getWidth(), pageImage.getHeight());
			
			try {				
				aPage.setIsImageConversion(true);
				aPage.draw(g);
			} catch (Throwable t) {
				// A draw failure ends the whole call, and no partly filled array is returned.
				throw new AtException(t);
			}

			pagesAsImage[i] = pageImage;
		}

		return pagesAsImage;
	}
}
