package com.selnorio.common.conversion.impl;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.utils.StringUtil;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * <h2>Description</h2>
 * Static utility class to save a set of pages in TIFF format.
 * <br>
 *
 */
public class TIFF extends ImageBase {

	/**
	 * Default compression for the stream overloads; it applies only when compress is true.
	 */
	static final int COMPRESSION_PACKBITS = 32773;
	
	static {
		// FORMAT is an inherited static field, not declared here; the TIFF save below names its
		// codec itself and does not read it.
		FORMAT = "TIFF";
	}
	
	/**
	 * Save the pages in TIFF format. 
	 * This is to use lossless compression of TIFF images.
	 * 
	 * @param pages Array of pages (Alternatively, fewer number of pages)		
	 * @param outputFileName The absolute path for the output file
	 * @param compress Compress true | false
	 * @throws AtException
	 */	
	public static final void saveAsTIFF(final AbstractPage[] pages, final String outputFileName, final boolean compress) 
		throws AtException {

		// Opens the file, creating or truncating it, before any page is rendered; a path that
		// cannot be opened fails as AtException carrying the stack trace text.
		String filename = outputFileName;
		OutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(filename);
		} catch (Throwable t) {
			String stack = StringUtil.getStackTrace(t);
			throw new AtException(stack);
		}
		// The converter closes the stream once encoding finishes, or it is closed here if that fails.
		try {
			saveAsTIFF(pages, outputStream, compress);
		} catch (Throwable e) {
			closeQuietly(outputStream);
			throw e;
		}
	}
	
	/**
	 * Save the pages in TIFF format. 
	 * 
	 * @param pages Array of pages (Alternatively, fewer number of pages)		
	 * @param outputFileName The absolute path for the output file
	 * @param compress Compress true | false
	 * @param compressionAlgorithm a com.sun.media.jai.codec.TIFFEncodeParam compression value
	 * @throws AtException
	 */
	public static final void saveAsTIFF(final AbstractPage[] pages, final String outputFileName, final boolean compress
		, final int compressionAlgorithm) 
		throws AtException {

		// Same as the overload above, but an open failure wraps the Throwable itself rather than
		// its stack text.
		OutputStream outputStream = null;
		try {
			String filename = outputFileName;
			outputStream = new FileOutputStream(filename);
		} catch (Throwable t) {
			throw new AtException(t);
		}
		try {
			saveAsTIFF(pages, outputStream, compress, compressionAlgorithm);
		} catch (Throwable e) {
			closeQuietly(outputStream);
			throw e;
		}
	}
	
	/**
	 * Save the pages in TIFF format. 
	 * 
	 * @param pages Array of pages (Alternatively, fewer number of pages)		
	 * @param outputStream The OutputStream which contains the image
	 * @param compress Compress true | false
	 * @throws AtException
	 */
	public static final void saveAsTIFF(final AbstractPage[] pages, final OutputStream outputStream, final boolean compress) 
		throws AtException {

		// When compress is false the algorithm is passed on but never set on the encoder.
		saveAsTIFF(pages, outputStream, compress, COMPRESSION_PACKBITS);
	}

	/**
	 * Save the pages in TIFF format. 
	 * 
	 * @param pages Array of pages (Alternatively, fewer number of pages)		
	 * @param outputStream The OutputStream which contains the image
	 * @param compress Compress true | false
	 * @param compressionAlgorithm a com.sun.media.jai.codec.TIFFEncodeParam compression value
	 * @throws AtException
	 */
	public static final void saveAsTIFF(final AbstractPage[] pages, final OutputStream outputStream
		, final boolean compress, final int compressionAlgorithm) 
		throws AtException {

     		//No explicit DPI: the default is used
			boolean isUseDpi = true;
			// The -1 dpi is never written, because isUseDpi true selects the default resolution.
			saveAsTIFF(pages, outputStream, compress, compressionAlgorithm, -1, isUseDpi);
	}
	
	/**
	 * Save the pages in TIFF format. 
	 * 
	 * @param pages Array of pages (Alternatively, fewer number of pages)		
	 * @param outputStream The OutputStream which contains the image
	 * @param compress Compress true | false
	 * @param compressionAlgorithm a com.sun.media.jai.codec.TIFFEncodeParam compression value
	 * @param dpi Indicates the resolution in DPI/inches
	 * @throws AtException
	 */
	public static final void saveAsTIFF(final AbstractPage[] pages, final OutputStream outputStream
		, final boolean compress, final int compressionAlgorithm
		, final int dpi) 
		throws AtException {

     	//The given DPI is written into the image
		saveAsTIFF(pages, outputStream, compress, compressionAlgorithm, dpi, false);
	}
	
	/**
	 *  
	 * Save the pages in TIFF format. 
	 * 
	 * @param pages Array of pages (Alternatively, fewer number of pages)		
	 * @param outputStream The OutputStream which contains the image
	 * @param compress Compress true | false
	 * @param compressionAlgorithm a com.sun.media.jai.codec.TIFFEncodeParam compression value
	 * @param dpi Indicates the resolution in DPI/inches
	 * @param isUseDefaultDpi set to true to ignore dpi and use the default
	 * @throws AtException
	 */
	public static final void saveAsTIFF(final AbstractPage[] pages, final OutputStream outputStream
		, final boolean compress, final int compressionAlgorithm
		, final int dpi, final boolean isUseDefaultDpi) 
		throws AtException {

			// Defaults: pages are rendered at scale 1.0 and not fitted to the paper size.
			boolean autoMatchToPaperSize = false;
			double resizeFactor = 1.0;
			saveAsTIFF(pages, outputStream, compress, compressionAlgorithm, dpi, isUseDefaultDpi
				, resizeFactor, autoMatchToPaperSize);
	}
	
	/**
	 *  
	 * Save the pages in TIFF format. 
	 * 
	 * @param pages Array of pages (Alternatively, fewer number of pages)		
	 * @param outputStream The OutputStream which contains the image
	 * @param compress Compress true | false
	 * @param compressionAlgorithm a com.sun.media.jai.codec.TIFFEncodeParam compression value
	 * @param dpi Indicates the resolution in DPI/inches
	 * @param isUseDefaultDpi set to true to ignore dpi and use the default
	 * @param resizeFactor resize factor for image resizing
	 * @param autoMatchToPaperSize when set to true, autoMatchToPaperSize instructs to resize the image to the paper size.
		Otherwise use resizeFactor to scale the image
	 * @throws AtException
	 */
	public static final void saveAsTIFF(final AbstractPage[] pages, final OutputStream outputStream
		, final boolean compress, final int compressionAlgorithm
		, final int dpi, final boolean isUseDefaultDpi
		, final double resizeFactor, final boolean autoMatchToPaperSize) 
		throws AtException {

			// A new converter is built per call, always for the TIFF codec.
			TiffConverterPrivate converter = new TiffConverterPrivate("TIFF");
			converter.saveAsTIFF(pages, outputStream, compress, compressionAlgorithm, dpi, isUseDefaultDpi
				, resizeFactor, autoMatchToPaperSize);
	}
}
