// Stand-in for the JAI class of this name (Java Advanced Imaging, served by no registry here),
// with only the members that conversion/impl/BMPConverterPrivate calls.
package com.sun.media.jai.codec;

/**
 * Parameters for writing BMP: compressed (run-length, 8 bits a pixel only) or not.
 */
public class BMPEncodeParam extends ImageEncodeParam {
	boolean compressed = false;

	public void setCompressed(boolean compressed) {
		this.compressed = compressed;
	}
}
