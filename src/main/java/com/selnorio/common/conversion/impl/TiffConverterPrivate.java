/*
 * Encodes an array of pages as one multi-page TIFF with JAI's TIFF encoder, writing to a stream
 * the caller supplies and closing it on success. saveAsTIFF renders page 0 itself and hands the
 * remaining pages to the encoder as extra images through the inner DiskImageIterator, which
 * renders each page only when the encoder asks for it. Every page passes through the same get, so
 * with compression on each may be reduced to a bilevel image first. Any failure, including one
 * raised while the encoder pulls extra pages, reaches the caller as an AtException holding the
 * stack trace text.
 */
package com.selnorio.common.conversion.impl;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.StringUtil;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.TIFFEncodeParam;
import com.sun.media.jai.codec.TIFFField;

import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.media.jai.Histogram;
import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;

/**
 * Use JAI to convert to Tiff images.
 */

public class TiffConverterPrivate  extends ImageJAI {

    /**
     * Codec name passed to ImageCodec.createImageEncoder; the constructor overwrites it, and TIFF
     * always passes "TIFF".
     */
    private String FORMAT = "TIFF";
    /**
     * Creates a new converter for the given image format.
     *
     * @param format the image codec format name
     */
    TiffConverterPrivate(String format) throws AtException {
		super();
		FORMAT = format;
	}

	final void saveAsTIFF(final AbstractPage[] allPages, final OutputStream outputStream
					, final boolean compress, final int COMPRESSION_ALGORITHM, int dpi 
					, boolean isUseDefaultDpi, final double resizeFactor, final boolean autoMatchToPaperSize) throws AtException {

		AtDebug.debug(new StringBuffer().append("BEGIN saveAsTiff() pages ").append((allPages != null ? allPages.length : 0)).toString());							
		AbstractPage[] remPages = null;
		// i starts from 1:  1 because the main page has to go into the stream
		for (int i=1; allPages != null && i < allPages.length; i++) {
                // remPages holds every page after the first, shifted down one slot: with 3 pages
                // it has length 2 holding pages 1 and 2, and with a single page it stays null, so
                // the extra-image iterator reports size 0.
                if (remPages == null) {
	                remPages = new AbstractPage[allPages.length-1];	                
                }
                remPages[i-1] = allPages[i];                 		                
		}			
		
		try {			
			// The iterator is built before the encoder and set as the extra-images source, so
			// pages 1 to n are rendered lazily while encode writes the stream after page 0.
			final DiskImageIterator diskIter = new DiskImageIterator(remPages
                                , COMPRESSION_ALGORITHM, compress, resizeFactor, autoMatchToPaperSize);
			final TIFFEncodeParam param = new TIFFEncodeParam();
			if (compress) {
				param.setCompression(COMPRESSION_ALGORITHM);
			}
			param.setExtraImages(diskIter);
			
			// The four-argument overload in TIFF passes dpi -1 with this flag true, so that value
			// never reaches the resolution fields.
			if (isUseDefaultDpi == false) {
				final TIFFField[] dpiParams = getDPIProperties(dpi);
				param.setExtraFields(dpiParams);
				AtDebug.debug(new StringBuffer().append("DPI: ").append(dpi).toString());
			} else {
				AtDebug.debug("DPI (default is used)");
			}
			
			final ImageEncoder encoder = ImageCodec.createImageEncoder(FORMAT
				, outputStream, param);
		
			//Encode the main image
			if (allPages.length > 0) {
				// Page 0 goes through its own one-page iterator so it gets the same rendering and
				// bilevel conversion as the extra pages.
				AbstractPage[] page0 = new AbstractPage[] {allPages[0]};
				final DiskImageIterator page0Iter = new DiskImageIterator(page0
					, COMPRESSION_ALGORITHM, compress, resizeFactor, autoMatchToPaperSize);
				final RenderedImage page0ri = (RenderedImage)page0Iter.get(0);
				encoder.encode(page0ri);
			}
			// The stream is closed here only on success; the file-name overloads in TIFF close it
			// themselves when this call throws.
			outputStream.close();	
		} catch (Throwable t) {
			final String stack = StringUtil.getStackTrace(t);
			throw new AtException(stack);
		}
		AtDebug.debug(new StringBuffer().append("END saveAsTiff() pages ").append((allPages != null ? allPages.length : 0)).toString());			
	}


	class DiskImageIterator implements Iterator {
		private AbstractPage[] pages = null;
		private boolean compress = false;
		private int algorithm = 0;
		double resizeFactor = 1.0;
		boolean autoMatchToPaperSize = false;

		DiskImageIterator(AbstractPage[] pages, final int algorithm, final boolean compress, final double resizeFactor, final boolean autoMatchToPaperSize) {
			this.pages = pages;
			this.algorithm = algorithm;
			this.compress = compress;
			this.resizeFactor = resizeFactor;
			this.autoMatchToPaperSize = autoMatchToPaperSize;
		}
			
		int cursor = 0;
		int lastRet = -1;
		public int size() {
			return (pages != null ? pages.length : 0);
		}

		/**
		 * Renders pages[idx] alone through MemoryImageMaker with this iterator's resize settings
		 * and returns the first image. With compress on, algorithm values 2, 3 and 4 all convert
		 * it to bilevel, 5 throws, and any other value leaves the image as rendered.
		 */
		public Object get(int idx) {
			RenderedImage[] images = null;
			AbstractPage aPage = pages[idx];
			AbstractPage[] allPages = {aPage};
			RenderedImage[] ri = null;
			try {
				ri = MemoryImageMaker.getImagesForPages(allPages, resizeFactor, autoMatchToPaperSize); 
			} catch (Throwable t) {
				AtDebug.debug(9, new StringBuffer().append("MemoryImageMaker.getImagesForPages() got error for pageIndex=")
					.append(idx).toString());
				// Iterator methods cannot throw AtException, so failures become unchecked here;
				// only the message is kept, not the cause.
				throw new RuntimeException(t.getMessage());
			}
			images = ri;
			if (compress) {
				if (algorithm == 4) {
					images = convertToBilevelImages(images);
				} else 
				if (algorithm == 2) {
					images = convertToBilevelImages(images);	
				} else
				if (algorithm == 3) {
					images = convertToBilevelImages(images);
				} else
				if (algorithm == 5) {
					throw new RuntimeException("LZW: unsupported compression. Use other compression algorithms."); 
				}
			}
			return images[0];
		}
		
		public boolean hasNext() {
			return cursor != size();
		}

		/**
		 * The cursor advances only after get succeeds, so a failed render leaves it on the same
		 * page; an out-of-range index from pages[idx] becomes NoSuchElementException.
		 */
		public Object next() {
			try {
				Object next = get(cursor);
				lastRet = cursor++;
				return next;
			} catch(IndexOutOfBoundsException e) {
				throw new NoSuchElementException();
			}
		}

		public void remove() {
			throw new RuntimeException("Read only iterator");
		}
	};


	
	/* Extra TIFF fields written with the output image:
	   X/Y resolution (282/283), photometric interpretation (262)
	   and resolution unit (296, value 2 = inch).
	*/
	private final TIFFField[] getDPIProperties(int dpi) {
		// Each resolution field holds a single rational dpi/1, so a dpi of 300 is written as
		// 300/1.
		TIFFField[] dpiParams = new TIFFField[4];
		dpiParams[0] = new TIFFField(282
			, 5, 1, new long[][]{{dpi, 1}, {0, 0}});
        dpiParams[1] = new TIFFField(283
			, 5, 1, new long[][]{{dpi, 1}, {0, 0}});
        // Photometric interpretation
		dpiParams[2] = new TIFFField(262, 3, 1
			, new char[]{'\0'});
        dpiParams[3] = new TIFFField(296, 3, 1
			, new char[]{2});
		return dpiParams;      
	}
	
	/**
	 * Turns each image into a one-band black-and-white image by thresholding at its median level;
	 * a null or empty input returns null rather than an empty array.
	 */
	private final BufferedImage[] convertToBilevelImages(final RenderedImage[] bi){
			BufferedImage[] g4Images = null;
			for (int i=0; bi != null && i < bi.length; i++) {
				if (g4Images == null) {
					g4Images = new BufferedImage[bi.length];
				}
                 // Convert the RGB images to bilevel images
                double[][] matrix = {
                    {0.003921568627450980d, 0.003921568627450980d,
                     0.003921568627450980d, 0.0d}
                 };
                 // The matrix has one row and four columns, so bandCombine yields one band from
                 // three equally weighted source bands plus a zero constant, which means each
                 // source is expected to have three bands.
                 ParameterBlock pb = new ParameterBlock();
                 pb.addSource(bi[i]);
                 pb.add(matrix);
                 RenderedOp source = JAI.create("bandCombine", pb);
 				final Histogram histogram =
					(Histogram)JAI.create("histogram", source).
                    			getProperty("histogram");
				// getPTileThreshold(0.5) picks, for band 0, the level below which half the pixels
				// fall, so binarize splits roughly half the pixels to each side however light or
				// dark the page is.
				final double[] threshold = histogram.getPTileThreshold(0.5d);
				source = JAI.create("binarize", source, new Double(threshold[0]));
				g4Images[i] = source.getAsBufferedImage();		
			}
			return g4Images;
	}
}
