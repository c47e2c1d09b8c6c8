package com.selnorio.common.conversion.impl;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Static utility class to save a page as a BMP image and to read BMP images.
 */
public class BMP extends ImageBase {

	/**
	 * Renders the page, writes it as BMP and closes the stream.
	 */
	public static void saveAsBMP(AbstractPage page, OutputStream outputStream, double resizeFactor, boolean autoMatchToPaperSize) throws AtException {
		BMPConverterPrivate converter = new BMPConverterPrivate("BMP");
		converter.saveAsBMP(page, outputStream, resizeFactor, autoMatchToPaperSize);
	}

	/**
	 * Reads a BMP image and closes the stream.
	 */
	public static Image loadBMP(InputStream in) throws IOException {
		try {
			BufferedImage bi = ImageIO.read(in);
			if (bi == null) {
				throw new IOException("No BMP image in the stream");
			}
			return bi;
		} finally {
			in.close();
		}
	}
}
