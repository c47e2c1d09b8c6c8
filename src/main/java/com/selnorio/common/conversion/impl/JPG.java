/*
 * Writes one rendered page through the first ImageIO writer listed under the name "JPG", with an
 * explicit compression quality. The file-name overload opens the stream and closes it quietly only
 * if writing fails. The three-argument overload uses resize factor 1 without paper-size matching,
 * and the full overload renders, writes and closes.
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

public class JPG extends ImageBase {
	static {
		FORMAT = "JPG";
	}

	/**
	 * The file stream is opened here and closed by the overload that writes it, or here if that fails.
	 */
	public static void saveAsJPG(AbstractPage page, String outputFileName, float qualityFactor) throws AtException {
		File file = new File(outputFileName);
		FileImageOutputStream output = null;
		try {
			output = new FileImageOutputStream(file);
		} catch (Throwable t) {
			String stack = StringUtil.getStackTrace(t);

			throw new AtException(stack);
		}
		try {
			saveAsJPG(page, output, qualityFactor);
		} catch (Throwable e) {
			closeQuietly(output);
			throw e;
		}
	}

	public static final void saveAsJPG(AbstractPage page, ImageOutputStream outputStream, float qualityFactor) throws AtException {
		double resizeFactor = 1;
		boolean autoMatchToPaperSize = false;

		saveAsJPG(page, outputStream, qualityFactor, resizeFactor, autoMatchToPaperSize);
	}

	public static final void saveAsJPG(AbstractPage page, ImageOutputStream outputStream, float qualityFactor, double resizeFactor, boolean autoMatchToPaperSize)
			throws AtException {
		AbstractPage[] allPages = { page };
		// This call sits outside the try, so a rendering AtException passes through unwrapped and
		// the stream is left open.
		RenderedImage[] images = MemoryImageMaker.getImagesForPages(allPages, resizeFactor, autoMatchToPaperSize);

		try {
			Iterator iter = ImageIO.getImageWritersByFormatName("JPG");
			// When no writer answers to "JPG", no image data is written, yet the stream is flushed
			// and closed normally.
			if (iter.hasNext()) {
				ImageWriter writer = (ImageWriter) iter.next();
				IIOImage image = new IIOImage(images[0], null, null);
				ImageWriteParam iwp = writer.getDefaultWriteParam();
				iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
				// A quality outside 0.0 to 1.0 is rejected by ImageWriteParam, and the error
				// surfaces as an AtException.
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
