// Stand-in for the JAI class of this name (Java Advanced Imaging, served by no registry here),
// with only the constructor that conversion/impl/TiffConverterPrivate calls.
package com.sun.media.jai.codec;

/**
 * One TIFF field to be written with an image: a tag number, a TIFF type (3 SHORT as char[],
 * 4 LONG as long[], 5 RATIONAL as long[][] of numerator and denominator ...) and count values.
 */
public class TIFFField {
	final int tag;
	final int type;
	final int count;
	final Object data;

	public TIFFField(int tag, int type, int count, Object data) {
		this.tag = tag;
		this.type = type;
		this.count = count;
		this.data = data;
	}
}
