// Stand-in for the JAI class of this name (Java Advanced Imaging, served by no registry here),
// with only the operations conversion/impl/TiffConverterPrivate calls by name: "bandCombine",
// "histogram" and "binarize". Its presence is also what conversion/impl/ImageJAI looks for.
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.util.Collections;

/**
 * Runs an image operation by name on the sources and parameters of a ParameterBlock.
 * <ul>
 * <li>"bandCombine" (source, double[][] matrix): one output band, the sum of each source band
 * times its matrix entry plus the last entry, rounded and clipped to 0..255: a grey image.</li>
 * <li>"histogram" (source): the source, with the property "histogram" holding a Histogram.</li>
 * <li>"binarize" (single-band source, Number threshold): a bilevel image, 1 (white) where the
 * sample is at least the threshold, else 0 (black).</li>
 * </ul>
 */
public final class JAI {

	private JAI() {
	}

	public static RenderedOp create(String opName, ParameterBlock pb) {
		RenderedImage src = (RenderedImage) pb.getSource(0);
		Raster in = src.getData();
		int w = in.getWidth();
		int h = in.getHeight();
		int bands = in.getNumBands();
		int x0 = in.getMinX();
		int y0 = in.getMinY();
		if (opName.equalsIgnoreCase("bandCombine")) {
			double[][] m = (double[][]) pb.getObjectParameter(0);
			if (m.length != 1 || m[0].length != bands + 1) {
				throw new IllegalArgumentException("bandCombine: a matrix of 1 row and " + (bands + 1) + " columns is needed");
			}
			BufferedImage grey = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
			WritableRaster out = grey.getRaster();
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					double v = m[0][bands];
					for (int b = 0; b < bands; b++) {
						v += m[0][b] * in.getSampleDouble(x0 + x, y0 + y, b);
					}
					out.setSample(x, y, 0, (int) Math.max(0, Math.min(255, Math.round(v))));
				}
			}
			return new RenderedOp(grey, Collections.emptyMap());
		}
		if (opName.equalsIgnoreCase("histogram")) {
			int[][] bins = new int[bands][256];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					for (int b = 0; b < bands; b++) {
						int v = (int) Math.floor(in.getSampleDouble(x0 + x, y0 + y, b));
						if (v >= 0 && v < 256) {
							bins[b][v]++;
						}
					}
				}
			}
			Histogram histogram = new Histogram(bins, (long) w * h);
			return new RenderedOp((BufferedImage) src, Collections.singletonMap("histogram", histogram));
		}
		if (opName.equalsIgnoreCase("binarize")) {
			double threshold = ((Number) pb.getObjectParameter(0)).doubleValue();
			BufferedImage bilevel = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY);
			WritableRaster out = bilevel.getRaster();
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					out.setSample(x, y, 0, in.getSampleDouble(x0 + x, y0 + y, 0) >= threshold ? 1 : 0);
				}
			}
			return new RenderedOp(bilevel, Collections.emptyMap());
		}
		throw new IllegalArgumentException("Unknown operation \"" + opName + "\"");
	}

	public static RenderedOp create(String opName, RenderedOp source) {
		return create(opName, new ParameterBlock().addSource(source.image));
	}

	public static RenderedOp create(String opName, RenderedOp source, Object param) {
		return create(opName, new ParameterBlock().addSource(source.image).add(param));
	}
}
