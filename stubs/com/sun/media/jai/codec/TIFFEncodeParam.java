// Stand-in for the JAI class of this name (Java Advanced Imaging, served by no registry here),
// with only the members that conversion/impl/TiffConverterPrivate calls.
package com.sun.media.jai.codec;

import java.util.Iterator;

/**
 * Parameters for writing TIFF: the compression as its TIFF code (1 none, 2 CCITT RLE, 3 CCITT
 * T.4, 4 CCITT T.6, 5 LZW, 7 JPEG, 8 ZLib, 32773 PackBits, 32946 Deflate), the images written
 * after the first as further pages, and extra fields written with each page.
 */
public class TIFFEncodeParam extends ImageEncodeParam {
	int compression = 1;
	Iterator extraImages;
	TIFFField[] extraFields;

	public void setCompression(int compression) {
		this.compression = compression;
	}

	/**
	 * Each RenderedImage the iterator gives becomes one more page.
	 */
	public void setExtraImages(Iterator extraImages) {
		this.extraImages = extraImages;
	}

	public void setExtraFields(TIFFField[] extraFields) {
		this.extraFields = extraFields;
	}
}
