package com.selnorio.common.conversion;

import com.selnorio.common.conversion.impl.BMP;
import com.selnorio.common.conversion.impl.GIF;
import com.selnorio.common.conversion.impl.ImageBase;
import com.selnorio.common.conversion.impl.JPEG;
import com.selnorio.common.conversion.impl.JPG;
import com.selnorio.common.conversion.impl.MemoryImageMaker;
import com.selnorio.common.conversion.impl.PDF;
import com.selnorio.common.conversion.impl.PNG;
import com.selnorio.common.conversion.impl.PostScript;
import com.selnorio.common.conversion.impl.TIFF;
import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;

import java.awt.image.BufferedImage;
import java.awt.print.Pageable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageOutputStream;

/**
 * <pre>
 * Used to create conversion objects.
 * </pre>
 * <hr>
 * <ul>
 * <li>java.lang.Object
 * <li> {@link ConversionFactory }
 * </ul>
 * <hr>
 * 
 */

public final class ConversionFactory implements java.io.Serializable {
	
	/**
	 * Save a pageable object as PDF (accepts OutputStream) with default PDF
	 * properties
	 * 
	 * @param out
	 * @param pageable
	 * @throws AtException
	 * @throws ClassNotFoundException
	 */
	public final static void saveAsPdf(OutputStream out, Pageable pageable)
			throws ClassNotFoundException, AtException {
		// A fresh PdfProperties means every setting comes from the class-wide defaults: flate
		// compression on, fonts embedded as Unicode with Identity-H, and prepress applied.
		ConversionFactory.saveAsPdf(out, pageable, new PdfProperties());
	}
	
	/**
	 * Save a pageable object as PDF (accepts OutputStream) with custom PDF
	 * properties
	 * 
	 * @param out
	 * @param pageable
	 * @param pdfProperties
	 * @throws AtException
	 * @throws ClassNotFoundException
	 */
	public final static void saveAsPdf(OutputStream out, Pageable pageable,
			PdfProperties pdfProperties) throws ClassNotFoundException,
			AtException {
		// A new PDF writer is made for each call, so no settings or state carry over between
		// conversions.
		PDF pdf = new PDF();
		pdf.saveAsPdf(out, pageable, pdfProperties);
	}
	
	/**
	 * Creates and gets the PDF as an InputStream.
	 * 
	 * @param pageable
	 * @param pdfProperties
	 * @return
	 * @throws AtException
	 * @throws ClassNotFoundException
	 */
	public final static java.io.InputStream getAsPdf(Pageable pageable,
			PdfProperties pdfProperties) throws ClassNotFoundException,
			AtException {
		PDF pdf = new PDF();
		// Same writer as saveAsPdf, but the result is returned as a stream instead of being
		// written to a caller's stream.
		java.io.InputStream pdfStream = pdf.getAsPdf(pageable, pdfProperties);
		return pdfStream;
	}
	
	/**
	 * Save a pageable object as RTF. Not supported; always throws
	 * ClassNotFoundException.
	 * 
	 * @param out
	 * @param pageable
	 * @throws AtException
	 * @throws ClassNotFoundException
	 */
	public final static void saveAsRTF(OutputStream out, Pageable pageable)
			throws ClassNotFoundException, AtException {
		throw new ClassNotFoundException(
				"ClassNotFoundException: write to support@converter.example for help.");
	}
	
	/**
	 * Get a pageable object as RTF. Not supported; always throws
	 * ClassNotFoundException.
	 * 
	 * @param pageable
	 * @throws AtException
	 * @throws ClassNotFoundException
	 */
	public final static java.io.InputStream getAsRTF(Pageable pageable)
			throws ClassNotFoundException, AtException {
		throw new ClassNotFoundException(
				"ClassNotFoundException: write to support@converter.example for help.");
	}
	
	/**
	 * Save the page as PNG
	 * 
	 * @param page
	 * @param outputFileName
	 * @throws AtException
	 */
	public final static void saveAsPNG(AbstractPage page, String outputFileName)
			throws AtException {
		OutputStream outputStream = null;
		try {
			// A missing directory, a null name or a denied write all surface here as AtException,
			// before the page is rendered. An existing file is truncated, not appended to.
			outputStream = new FileOutputStream(outputFileName);
		} catch (Throwable t) {
			throw new AtException(t);
		}
		try {
			saveAsPNG(page, outputStream);
		} finally {
			ImageBase.closeQuietly(outputStream);
		}
	}
	
	/**
	 * Save the page as PNG with additional attributes
	 * 
	 * @param page
	 * @param outputFileName
	 * @param resizeFactor
	 * @param autoMatchToPaperSize
	 * @throws AtException
	 */
	public final static void saveAsPNG(AbstractPage page, String outputFileName,
			double resizeFactor, boolean autoMatchToPaperSize)
			throws AtException {
		OutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(outputFileName);
		} catch (Throwable t) {
			throw new AtException(t);
		}
		try {
			saveAsPNG(page, outputStream, resizeFactor, autoMatchToPaperSize);
		} finally {
			ImageBase.closeQuietly(outputStream);
		}
	}
	
	/**
	 * 
	 * @param page
	 * @param outputStream
	 */
	public final static void saveAsPNG(AbstractPage page,
			OutputStream outputStream) throws AtException {
		// The defaults are original size (resizeFactor 1.0) and no scaling to the paper size.
		boolean autoMatchToPaperSize = false;
		double resizeFactor = 1.0;
		saveAsPNG(page, outputStream, resizeFactor, autoMatchToPaperSize);
	}
	
	/**
	 * 
	 * @param page
	 * @param outputStream
	 * @param resizeFactor
	 * @param autoMatchToPaperSize
	 */
	public final static void saveAsPNG(AbstractPage page,
			OutputStream outputStream, double resizeFactor,
			boolean autoMatchToPaperSize) throws AtException {
		PNG.saveAsPNG(page, outputStream, resizeFactor, autoMatchToPaperSize);
	}
	
	/**
	 * 
	 * @param page
	 * @param outputFileName
	 * @param compressionQuality
	 */
	public final static void saveAsJPEG(AbstractPage page,
			String outputFileName, float compressionQuality)
			throws AtException {
		// Paper matching defaults to off. The next overload also fixes resizeFactor at 1.0.
		boolean autoMatchToPaperSize = false;
		saveAsJPEG(page, outputFileName, compressionQuality,
				autoMatchToPaperSize);
	}
	
	/**
	 * 
	 * @param page
	 * @param outputFileName
	 * @param compressionQuality
	 * @param autoMatchToPaperSize
	 */
	public final static void saveAsJPEG(AbstractPage page,
			String outputFileName, float compressionQuality,
			boolean autoMatchToPaperSize) throws AtException {
		FileImageOutputStream output = null;
		try {
			File file = new File(outputFileName);
			// The JPEG path takes an ImageOutputStream, so the file is opened as a
			// FileImageOutputStream rather than a FileOutputStream. A null or unopenable path is
			// rethrown as AtException before any page is drawn.
			output = new FileImageOutputStream(file);
		} catch (Throwable t) {
			throw new AtException(t);
		}
		// Only quality and paper matching come from the caller. The size stays at 1.0.
		double resizeFactor = 1.0;
		try {
			saveAsJPEG(page, output, compressionQuality, resizeFactor,
					autoMatchToPaperSize);
		} finally {
			ImageBase.closeQuietly(output);
		}
	}
	
	/**
	 * 
	 * @param page
	 * @param outputFileName
	 * @param compressionQuality
	 * @param resizeFactor
	 * @param autoMatchToPaperSize
	 */
	public final static void saveAsJPEG(AbstractPage page,
			String outputFileName, float compressionQuality,
			double resizeFactor, boolean autoMatchToPaperSize)
			throws AtException {
		FileImageOutputStream output = null;
		try {
			File file = new File(outputFileName);
			output = new FileImageOutputStream(file);
		} catch (Throwable t) {
			throw new AtException(t);
		}
		try {
			saveAsJPEG(page, output, compressionQuality, resizeFactor,
					autoMatchToPaperSize);
		} finally {
			ImageBase.closeQuietly(output);
		}
	}
	
	/**
	 * 
	 * @param page
	 * @param outputStream
	 * @param compressionQuality
	 */
	public final static void saveAsJPEG(AbstractPage page,
			ImageOutputStream outputStream, float compressionQuality)
			throws AtException {
		boolean autoMatchToPaperSize = false;
		double resizeFactor = 1.0;
		saveAsJPEG(page, outputStream, compressionQuality, resizeFactor,
				autoMatchToPaperSize);
	}
	
	/**
	 * 
	 * @param page
	 * @param outputStream
	 * @param compressionQuality
	 * @param resizeFactor
	 * @param autoMatchToPaperSize
	 */
	public final static void saveAsJPEG(AbstractPage page,
			ImageOutputStream outputStream, float compressionQuality,
			double resizeFactor, boolean autoMatchToPaperSize)
			throws AtException {
		JPEG.saveAsJPEG(page, outputStream, compressionQuality, resizeFactor,
				autoMatchToPaperSize);
	}
	
	/**
	 * 
	 * @param page
	 * @param outputStream
	 * @param compressionQuality
	 * @param resizeFactor
	 * @param autoMatchToPaperSize
	 */
	public final static void saveAsJPG(AbstractPage page,
			ImageOutputStream outputStream, float compressionQuality,
			double resizeFactor, boolean autoMatchToPaperSize)
			throws AtException {
		// JPG is a separate writer from JPEG. Only the stream form is offered here.
		JPG.saveAsJPG(page, outputStream, compressionQuality, resizeFactor,
				autoMatchToPaperSize);
	}
	
	/**
	 * 
	 * @param allPages
	 * @return
	 * @throws AtException
	 */
	public final static BufferedImage[] getImagesForPages(AbstractPage[] allPages)
			throws AtException {
		// Renders at original size with no paper matching.
		double resizeFactor = 1.0;
		boolean autoMatchToPaperSize = false;
		BufferedImage[] imgs = getImagesForPages(allPages, resizeFactor,
				autoMatchToPaperSize);
		return imgs;
	}
	
	/**
	 * 
	 * @param allPages
	 * @param resizeFactor
	 * @param autoMatchToPaperSize
	 * @return
	 * @throws AtException
	 */
	public final static BufferedImage[] getImagesForPages(AbstractPage[] allPages,
			double resizeFactor, boolean autoMatchToPaperSize)
			throws AtException {
		BufferedImage[] output = MemoryImageMaker.getImagesForPages(allPages,
				resizeFactor, autoMatchToPaperSize);
		return output;
	}
	
	/**
	 * Saves the pages as a TIFF image.
	 * 
	 * @param allPages
	 * @param outputFileName
	 * @param compress
	 */
	public final static void saveAsTIFF(AbstractPage[] allPages,
			String outputFileName, boolean compress) throws AtException {
		OutputStream outputStream = null;
		try {
			String filename = outputFileName;
			// The file is opened before any page is touched, so a bad path fails as AtException
			// without rendering anything.
			outputStream = new FileOutputStream(filename);
		} catch (Throwable t) {
			throw new AtException(t);
		}
		try {
			saveAsTIFF(allPages, outputStream, compress);
		} finally {
			ImageBase.closeQuietly(outputStream);
		}
	}
	
	/**
	 * Saves the pages as a TIFF image.
	 * 
	 * @param allPages
	 * @param outputFileName
	 * @param compress
	 * @param compression
	 */
	public final static void saveAsTIFF(AbstractPage[] allPages,
			String outputFileName, boolean compress, int compression)
			throws AtException {
		OutputStream outputStream = null;
		try {
			String filename = outputFileName;
			outputStream = new FileOutputStream(filename);
		} catch (Throwable t) {
			throw new AtException(t);
		}
		try {
			saveAsTIFF(allPages, outputStream, compress, compression);
		} finally {
			ImageBase.closeQuietly(outputStream);
		}
	}
	
	/**
	 * Saves the pages as a TIFF image.
	 * 
	 * @param allPages
	 * @param outputStream
	 * @param compress
	 */
	public final static void saveAsTIFF(AbstractPage[] allPages,
			OutputStream outputStream, boolean compress) throws AtException {
		// 32773 is the TIFF PackBits compression code. It is passed whether compress is true or
		// false.
		int COMPRESSION_PACKBITS = 32773;
		saveAsTIFF(allPages, outputStream, compress, COMPRESSION_PACKBITS);
	}
	
	/**
	 * Saves the pages as a TIFF image.
	 * 
	 * @param allPages
	 * @param outputStream
	 * @param compress
	 * @param compression
	 */
	public final static void saveAsTIFF(AbstractPage[] allPages,
			OutputStream outputStream, boolean compress, int compression)
			throws AtException {
		// dpi = -1 because the dpi is unknown; the default dpi is used instead.
		boolean isUseDpi = true;
		// The last argument is the isUseDefaultDpi flag. Passing true here means the -1 is not
		// used and the default dpi applies instead.
		saveAsTIFF(allPages, outputStream, compress, compression, -1, isUseDpi);
	}
	
	/**
	 * 
	 * @param allPages
	 * @param outputStream
	 * @param compress
	 * @param compression
	 * @param dpi
	 */
	public final static void saveAsTIFF(AbstractPage[] allPages,
			OutputStream outputStream, boolean compress, int compression,
			int dpi) throws AtException {
		// Passing false as isUseDefaultDpi makes the caller's dpi count as given, unlike the
		// overload above, which passes -1 with true.
		saveAsTIFF(allPages, outputStream, compress, compression, dpi, false);
	}
	
	/**
	 * 
	 * @param allPages
	 * @param outputStream
	 * @param compress
	 * @param compression
	 * @param dpi
	 * @param isUseDefaultDpi
	 */
	public final static void saveAsTIFF(AbstractPage[] allPages,
			OutputStream outputStream, boolean compress, int compression,
			int dpi, boolean isUseDefaultDpi) throws AtException {
		boolean autoMatchToPaperSize = false;
		double resizeFactor = 1.0;
		// These are the same size defaults as the single-page formats: resizeFactor 1.0 and no
		// paper matching.
		saveAsTIFF(allPages, outputStream, compress, compression, dpi,
				isUseDefaultDpi, resizeFactor, autoMatchToPaperSize);
	}
	
	/**
	 * 
	 * @param allPages
	 * @param outputStream
	 * @param compress
	 * @param compression
	 * @param dpi
	 * @param isUseDefaultDpi
	 * @param resizeFactor
	 * @param autoMatchToPaperSize
	 */
	public final static void saveAsTIFF(AbstractPage[] allPages,
			OutputStream outputStream, boolean compress, int compression,
			int dpi, boolean isUseDefaultDpi, double resizeFactor,
			boolean autoMatchToPaperSize) throws AtException {
		TIFF.saveAsTIFF(allPages, outputStream, compress, compression, dpi,
				isUseDefaultDpi, resizeFactor, autoMatchToPaperSize);
	}
	
	/**
	 * 
	 * @param page
	 * @param outputFileName
	 * @param resizeFactor
	 * @param autoMatchToPaperSize
	 * @throws AtException
	 */
	public final static void saveAsGIF(AbstractPage page,
			String outputFileName, double resizeFactor,
			boolean autoMatchToPaperSize) throws AtException {
		// Unlike the PNG, TIFF and BMP file-name overloads, the name is handed to GIF unopened.
		// Errors from opening the file therefore come from GIF.
		GIF.saveAsGIF(page, outputFileName, resizeFactor, autoMatchToPaperSize);
	}
	
	/**
	 * 
	 * @param page
	 * @param outputStream
	 * @param resizeFactor
	 * @param autoMatchToPaperSize
	 * @throws AtException
	 */
	public final static void saveAsGIF(AbstractPage page,
			OutputStream outputStream, double resizeFactor,
			boolean autoMatchToPaperSize) throws AtException {
		GIF.saveAsGIF(page, outputStream, resizeFactor, autoMatchToPaperSize);
	}
	
	/**
	 * Saves a page as a BMP
	 * 
	 * @param page
	 * @param outputFileName
	 */
	public final static void saveAsBMP(AbstractPage page,
			String outputFileName, double resizeFactor,
			boolean autoMatchToPaperSize) throws AtException {
		// The BMP write also runs inside the try. Any failure while drawing or writing reaches the
		// caller wrapped in a new AtException, including an AtException thrown by BMP itself. The
		// other file-name overloads wrap only the failure to open the file.
		try {
			OutputStream outputStream = new FileOutputStream(outputFileName);
			try {
				saveAsBMP(page, outputStream, resizeFactor, autoMatchToPaperSize);
			} finally {
				ImageBase.closeQuietly(outputStream);
			}
		} catch (Throwable t) {
			throw new AtException(t);
		}
	}
	
	/**
	 * Saves a page as a BMP
	 * 
	 * @param page
	 * @param outputStream
	 */
	public final static void saveAsBMP(AbstractPage page,
			OutputStream outputStream, double resizeFactor,
			boolean autoMatchToPaperSize) throws AtException {
		BMP.saveAsBMP(page, outputStream, resizeFactor, autoMatchToPaperSize);
	}
	
	/**
	 * 
	 * @param allPages
	 * @return
	 * @throws Exception
	 */
	public final static InputStream getPostScriptOutput(AbstractPage[] allPages)
			throws Exception {
		// A new PostScript writer is made for each call. Its failures pass through as a plain
		// Exception, not wrapped in AtException.
		InputStream is = new PostScript().getAsPostScript(allPages);
		return is;
	}
	
	/**
	 * 
	 * @param allPages
	 * @param psStream
	 * @throws Exception
	 */
	public final static void saveAsPostScript(AbstractPage[] allPages,
			OutputStream psStream) throws Exception {
		new PostScript().saveAsPostScript(allPages, psStream);
	}
}
