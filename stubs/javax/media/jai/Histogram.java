// Stand-in for the JAI class of this name (Java Advanced Imaging, served by no registry here),
// with only the member that conversion/impl/TiffConverterPrivate calls.
package javax.media.jai;

/**
 * Pixel counts of each band of an image in 256 bins of width 1 from 0.
 */
public class Histogram {
	private final int[][] bins;
	private final long total;

	Histogram(int[][] bins, long total) {
		this.bins = bins;
		this.total = total;
	}

	/**
	 * For each band, the low value of the bin that holds the p-quantile: the first bin where the
	 * count of it and all bins below reaches p of all pixels. 0.5 gives the median's bin.
	 */
	public double[] getPTileThreshold(double p) {
		double[] thresholds = new double[bins.length];
		for (int b = 0; b < bins.length; b++) {
			long sum = 0;
			int i = 0;
			while (i < bins[b].length - 1 && (sum += bins[b][i]) < p * total) {
				i++;
			}
			thresholds[b] = i;
		}
		return thresholds;
	}
}
