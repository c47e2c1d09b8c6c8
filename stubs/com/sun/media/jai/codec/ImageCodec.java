// Stand-in for the JAI class of this name (Java Advanced Imaging, served by no registry here),
// with only the member that conversion/impl/TiffConverterPrivate and BMPConverterPrivate call.
package com.sun.media.jai.codec;

import java.io.OutputStream;

/**
 * Gives the encoder of an image format.
 */
public abstract class ImageCodec {

	/**
	 * Returns an encoder of "TIFF" or "BMP" (any case) writing to out; other formats are refused.
	 */
	public static ImageEncoder createImageEncoder(String name, OutputStream out, ImageEncodeParam param) {
		String format = name == null ? "" : name.toUpperCase();
		if (!format.equals("TIFF") && !format.equals("BMP")) {
			throw new IllegalArgumentException("No encoder for format \"" + name + "\"");
		}
		return new ImageEncoder(format, out, param);
	}
}
