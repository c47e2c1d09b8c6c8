/*
 * Writes one rendered page as a JPEG through the first ImageIO writer for that format, with an
 * explicit compression quality. The file-name overload opens a FileImageOutputStream. The
 * two-argument stream overload uses a resize factor of 1 with no paper-size matching, and the full
 * overload renders and writes.
 */
package com.selnorio.common.conversion.impl;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.utils.StringUtil;

import java.awt.image.RenderedImage;
import java.io.File;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageOutputStream;

public class JPEG extends ImageBase {
	static {
		FORMAT = "JPEG";
	}

	/**
	 * The file stream is opened here and closed by the overload that writes it, or here if that fails.
	 */
	public static void saveAsJPEG(AbstractPage page, String outputFileName, float qualityFactor) throws AtException {
		File file = new File(outputFileName);
		FileImageOutputStream output = null;
		try {
			output = new FileImageOutputStream(file);
		} catch (Throwable t) {
			String stack = StringUtil.getStackTrace(t);

			throw new AtException(stack);
		}
		try {
			saveAsJPEG(page, output, qualityFactor);
		} catch (Throwable e) {
			closeQuietly(output);
			throw e;
		}
	}

	public static final void saveAsJPEG(AbstractPage page, ImageOutputStream outputStream, float qualityFactor) throws AtException {
		double resizeFactor = 1;
		boolean autoMatchToPaperSize = false;

		saveAsJPEG(page, outputStream, qualityFactor, resizeFactor, autoMatchToPaperSize);
	}

	public static final void saveAsJPEG(AbstractPage page, ImageOutputStream outputStream, float qualityFactor, double resizeFactor, boolean autoMatchToPaperSize)
			throws AtException {
		AbstractPage[] allPages = { page };
		// Rendering happens outside the try, so its AtException reaches the caller unwrapped, and
		// this method does not close the stream in that case.
		RenderedImage[] images = MemoryImageMaker.getImagesForPages(allPages, resizeFactor, autoMatchToPaperSize);

		try {
			Iterator iter = ImageIO.getImageWritersByFormatName("JPEG");
			// With no registered JPEG writer nothing is written, but the stream is still flushed
			// and closed without an error.
			if (iter.hasNext()) {
				ImageWriter writer = (ImageWriter) iter.next();
				IIOImage image = new IIOImage(images[0], null, null);
				ImageWriteParam iwp = writer.getDefaultWriteParam();
				iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
				// ImageWriteParam rejects a quality outside 0.0 to 1.0, and that error is wrapped
				// in an AtException below.
				iwp.setCompressionQuality(qualityFactor);
				writer.setOutput(outputStream);
				writer.write(null, image, iwp);
			}

			outputStream.flush();
			outputStream.close();
		} catch (Throwable t) {
			throw new AtException(t);
		}
	}

}
