/*
 * Writes one rendered page as a GIF file or stream through ImageIO, and fails when no GIF writer
 * is registered. The file-name overload opens the stream and passes it to the stream overload,
 * which closes it after writing; the file-name overload closes it quietly only when writing fails.
 */
package com.selnorio.common.conversion.impl;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.utils.StringUtil;

import java.awt.image.RenderedImage;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;

public class GIF extends ImageBase {

	static {
		FORMAT = "GIF";
	}

	public static final void saveAsGIF(AbstractPage page, String outputFileName, double resizeFactor, boolean autoMatchToPaperSize) throws AtException {
		OutputStream outputStream = null;
		// An open failure is reported with the stack trace text as the message, and nothing is
		// written.
		try {
			outputStream = new FileOutputStream(outputFileName);
		} catch (Throwable t) {
			String stack = StringUtil.getStackTrace(t);
			throw new AtException(stack);
		}
		try {
			saveAsGIF(page, outputStream, resizeFactor, autoMatchToPaperSize);
		} catch (Throwable e) {
			closeQuietly(outputStream);
			throw e;
		}
	}

	public static void saveAsGIF(AbstractPage page, OutputStream outputStream, double resizeFactor, boolean autoMatchToPaperSize) throws AtException {
		try {
			AbstractPage[] pages = { page };

			RenderedImage[] images;
			images = MemoryImageMaker.getImagesForPages(pages, resizeFactor, autoMatchToPaperSize);
			boolean useImageIo = false;
			// The writer found here is not kept; this lookup only decides whether ImageIO can
			// write GIF at all.
			Iterator iter = ImageIO.getImageWritersByFormatName("GIF");
			if (iter.hasNext()) {
				ImageWriter writer = (ImageWriter) iter.next();
				if (writer != null) {
					useImageIo = true;
				}
			}
			if (!useImageIo) {
				throw new RuntimeException("You need JRE 1.6.0 or higher version of Java Runtime for " + "GIF" + " conversion.");
			}
			ImageIO.write(images[0], "GIF", outputStream);

			outputStream.close();
		} catch (Throwable t) {

			throw new AtException(t);
		}
	}

}
