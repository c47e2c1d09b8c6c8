/*
 * Writes one rendered page as PNG through ImageIO. The file-name overload opens a FileOutputStream
 * and passes it on. The two-argument overload uses resize factor 1 without paper-size matching,
 * and the full overload renders, writes and closes the stream.
 */
package com.selnorio.common.conversion.impl;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.utils.StringUtil;

import java.awt.image.RenderedImage;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class PNG extends ImageBase {
	static {
		FORMAT = "PNG";
	}

	/**
	 * The file stream is closed by the overload that writes it, or here if writing fails.
	 */
	public static void saveAsPNG(AbstractPage page, String outputFileName) throws AtException {
		OutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(outputFileName);
		} catch (Throwable t) {
			// An open failure carries the stack trace text as its message, and nothing is written.
			String stack = StringUtil.getStackTrace(t);

			throw new AtException(stack);
		}
		try {
			saveAsPNG(page, outputStream);
		} catch (Throwable e) {
			closeQuietly(outputStream);
			throw e;
		}
	}

	public static void saveAsPNG(AbstractPage page, OutputStream outputStream) throws AtException {
		double resizeFactor = 1;
		boolean autoMatchToPaperSize = false;

		saveAsPNG(page, outputStream, resizeFactor, autoMatchToPaperSize);
	}

	public static final void saveAsPNG(AbstractPage page, OutputStream outputStream, double resizeFactor, boolean autoMatchToPaperSize) throws AtException {
		try {
			AbstractPage[] pages = { page };

			RenderedImage[] images;
			images = MemoryImageMaker.getImagesForPages(pages, resizeFactor, autoMatchToPaperSize);

			// Only the first image is written; the array holds exactly one because one page was
			// passed.
			ImageIO.write(images[0], "PNG", outputStream);
			outputStream.close();
		} catch (Throwable t) {
			String stack = StringUtil.getStackTrace(t);

			throw new AtException(stack);
		}
	}

}
