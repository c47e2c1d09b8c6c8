// Stand-in for the JAI class of this name (Java Advanced Imaging, served by no registry here),
// with only the member that conversion/impl/TiffConverterPrivate and BMPConverterPrivate call.
// It hands the writing on to javax.imageio's TIFF and BMP writers.
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

/**
 * Writes images of one format to a stream. For TIFF one encode call writes the given image and
 * then every extra image of the parameters, as the pages of one file.
 */
public class ImageEncoder {
	private final String format;
	private final OutputStream out;
	private final ImageEncodeParam param;

	ImageEncoder(String format, OutputStream out, ImageEncodeParam param) {
		this.format = format;
		this.out = out;
		this.param = param;
	}

	public void encode(RenderedImage im) throws IOException {
		ImageWriter writer = ImageIO.getImageWritersByFormatName(format).next();
		ImageOutputStream ios = new MemoryCacheImageOutputStream(out);
		try {
			writer.setOutput(ios);
			ImageWriteParam wp = writer.getDefaultWriteParam();
			if (format.equals("BMP")) {
				if (param instanceof BMPEncodeParam && ((BMPEncodeParam) param).compressed) {
					wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
					wp.setCompressionType("BI_RLE8");
				}
				writer.write(null, new IIOImage(im, null, null), wp);
			} else {
				TIFFEncodeParam tp = param instanceof TIFFEncodeParam ? (TIFFEncodeParam) param : new TIFFEncodeParam();
				String type = compressionType(tp.compression);
				if (type != null) {
					wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
					wp.setCompressionType(type);
				}
				writer.prepareWriteSequence(null);
				writer.writeToSequence(tiffImage(writer, wp, im, tp.extraFields), wp);
				for (Iterator it = tp.extraImages; it != null && it.hasNext();) {
					writer.writeToSequence(tiffImage(writer, wp, (RenderedImage) it.next(), tp.extraFields), wp);
				}
				writer.endWriteSequence();
			}
			ios.flush();
		} finally {
			writer.dispose();
			ios.close();
		}
	}

	/**
	 * The image with its extra fields put into its TIFF metadata. A photometric interpretation
	 * field is left to the image's own when the image has colour bands, which it cannot describe.
	 */
	private static IIOImage tiffImage(ImageWriter writer, ImageWriteParam wp, RenderedImage im, TIFFField[] fields)
			throws IOException {
		IIOMetadata md = writer.getDefaultImageMetadata(new ImageTypeSpecifier(im), wp);
		if (fields != null) {
			TIFFDirectory dir = TIFFDirectory.createFromMetadata(md);
			for (TIFFField f : fields) {
				if (f.tag == BaselineTIFFTagSet.TAG_PHOTOMETRIC_INTERPRETATION && im.getSampleModel().getNumBands() > 1) {
					continue;
				}
				TIFFTag tag = BaselineTIFFTagSet.getInstance().getTag(f.tag);
				if (tag == null) {
					tag = new TIFFTag("Tag" + f.tag, f.tag, 1 << f.type);
				}
				Object data = Array.newInstance(f.data.getClass().getComponentType(), f.count);
				System.arraycopy(f.data, 0, data, 0, f.count);
				dir.addTIFFField(new javax.imageio.plugins.tiff.TIFFField(tag, f.type, f.count, data));
			}
			md = dir.getAsMetadata();
		}
		return new IIOImage(im, null, md);
	}

	/**
	 * The javax.imageio name of a TIFF compression code, null for none.
	 */
	private static String compressionType(int code) {
		switch (code) {
		case 1: return null;
		case 2: return "CCITT RLE";
		case 3: return "CCITT T.4";
		case 4: return "CCITT T.6";
		case 5: return "LZW";
		case 7: return "JPEG";
		case 8: return "ZLib";
		case 32773: return "PackBits";
		case 32946: return "Deflate";
		default: throw new IllegalArgumentException("Unknown TIFF compression " + code);
		}
	}
}
