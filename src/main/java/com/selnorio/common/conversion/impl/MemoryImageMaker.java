/*
 * Entry point for in-memory page rendering. Each call delegates to a new MIMConverterPrivate, so
 * no state is held between calls.
 */
package com.selnorio.common.conversion.impl;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;

import java.awt.image.BufferedImage;

/**
 * Converts doc pages to {@link BufferedImage} in memory.
 * 
 */
public class MemoryImageMaker {

	/**
	 * Uses resize factor 1 with no matching to the paper size.
	 */
	public static final BufferedImage[] getImagesForPages(AbstractPage[] pages) throws AtException {
		double resizeFactor = 1;
		boolean autoMatchToPaperSize = false;
		BufferedImage[] imgs = getImagesForPages(pages, resizeFactor, autoMatchToPaperSize);

		return imgs;
	}

	 
	/**
	 * Returns one image per page, in the order the pages were given.
	 */
	public static final BufferedImage[] getImagesForPages(AbstractPage[] pages, double resizeFactor, boolean autoMatchToPaperSize) throws AtException {
		MIMConverterPrivate converter = new MIMConverterPrivate();
		BufferedImage[] output = converter.getImagesForPages(pages,resizeFactor,autoMatchToPaperSize);

		return output;
	}

}
