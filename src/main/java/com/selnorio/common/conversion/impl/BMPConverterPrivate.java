/*
 * Renders one page to an image and writes it as BMP, using ImageIO on a Java 1.6 or newer runtime
 * and the JAI codec encoder otherwise. Construction runs the ImageJAI check first, so an instance
 * exists only when the JAI core class is on the class path.
 */
package com.selnorio.common.conversion.impl;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.utils.JreUtil;
import com.selnorio.common.utils.StringUtil;
import com.sun.media.jai.codec.BMPEncodeParam;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;

import java.awt.image.RenderedImage;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class BMPConverterPrivate extends ImageJAI{
	String FORMAT = "BMP";
	/**
	 * The format name stored here is used only on the JAI encoder path.
	 */
	BMPConverterPrivate(String format) throws AtException {
		FORMAT = format;
	}
	
	void saveAsBMP(AbstractPage page,OutputStream outputStream,double resizeFactor,boolean autoMatchToPaperSize)
			throws AtException {
		try {
			AbstractPage[] pages = { page };
	
			RenderedImage[] images;
			images = MemoryImageMaker.getImagesForPages(pages,resizeFactor,autoMatchToPaperSize);
	
			if (JreUtil.isJreEqualsOrHigher("1.6")) {
				ImageIO.write(images[0], "BMP", outputStream);
			} else {
				BMPEncodeParam bmpEncodeParam = new BMPEncodeParam();
				// The JAI encoder writes uncompressed BMP data.
				bmpEncodeParam.setCompressed(false);
				ImageEncoder encoder = ImageCodec.createImageEncoder(FORMAT, outputStream, bmpEncodeParam);
				for (int i = 0; (images != null) && (i < images.length); i++) {
					encoder.encode(images[i]);
				}
			}
			// The stream is closed here on success. Any failure becomes an AtException whose
			// message is the stack trace text.
			outputStream.close();
		} catch (Throwable t) {
			String stack = StringUtil.getStackTrace(t);
			throw new AtException(stack);
		}
	}
}
