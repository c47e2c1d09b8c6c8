// Stand-in for the maker's PDF writer com.selnorio.pdfgen.PdfWriter, which conversion/impl/PDF
// loads by name and which cannot be had here. It hands the writing on to Apache PDFBox.
package com.selnorio.pdfgen;

import com.selnorio.common.conversion.PdfProperties;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdfwriter.compress.CompressParameters;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * Writes the pages of a Pageable as a PDF: each page becomes a PDF page of its PageFormat's size,
 * showing what its Printable draws, rendered at 200 dots an inch. Of the PdfProperties it honours
 * compression (USE_COMPRESSION and COMPRESSION_ALGORITHM 1 for none) and the document
 * information (title, author, subject, keywords, producer).
 */
public class PdfWriter {
	/**
	 * Dots an inch of the page images.
	 */
	static final int DPI = 200;

	public PdfWriter() {
	}

	/**
	 * Writes the PDF and closes the stream.
	 */
	public void saveAsPdf(OutputStream out, Pageable pageable, PdfProperties props) throws Exception {
		boolean compress = props.isUseCompression()
				&& props.getCompressionAlgorithm() != PdfProperties.COMPRESSION_NONE.intValue();
		try (PDDocument doc = new PDDocument()) {
			PDDocumentInformation info = doc.getDocumentInformation();
			info.setTitle(props.getTitle());
			info.setAuthor(props.getAuthor());
			info.setSubject(props.getSubject());
			info.setKeywords(props.getKeywords());
			info.setProducer(props.getProducer());
			info.setCreationDate(Calendar.getInstance());
			for (int i = 0; i < pageable.getNumberOfPages(); i++) {
				PageFormat pf = pageable.getPageFormat(i);
				Printable printable = pageable.getPrintable(i);
				double scale = DPI / 72.0;
				BufferedImage image = new BufferedImage((int) Math.ceil(pf.getWidth() * scale),
						(int) Math.ceil(pf.getHeight() * scale), BufferedImage.TYPE_INT_RGB);
				Graphics2D g = image.createGraphics();
				g.setColor(Color.white);
				g.fillRect(0, 0, image.getWidth(), image.getHeight());
				g.scale(scale, scale);
				int result = printable.print(g, pf, i);
				g.dispose();
				if (result != Printable.PAGE_EXISTS) {
					continue;
				}
				PDPage page = new PDPage(new PDRectangle((float) pf.getWidth(), (float) pf.getHeight()));
				doc.addPage(page);
				PDImageXObject xobject = compress ? LosslessFactory.createFromImage(doc, image) : rawImage(doc, image);
				try (PDPageContentStream cs = new PDPageContentStream(doc, page,
						PDPageContentStream.AppendMode.OVERWRITE, compress)) {
					cs.drawImage(xobject, 0, 0, (float) pf.getWidth(), (float) pf.getHeight());
				}
			}
			doc.save(out, compress ? CompressParameters.DEFAULT_COMPRESSION : CompressParameters.NO_COMPRESSION);
		} finally {
			out.close();
		}
	}

	/**
	 * The image as an unfiltered RGB image object.
	 */
	private static PDImageXObject rawImage(PDDocument doc, BufferedImage image) throws IOException {
		int w = image.getWidth();
		int h = image.getHeight();
		byte[] rgb = new byte[w * h * 3];
		int k = 0;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int p = image.getRGB(x, y);
				rgb[k++] = (byte) (p >> 16);
				rgb[k++] = (byte) (p >> 8);
				rgb[k++] = (byte) p;
			}
		}
		PDStream stream = new PDStream(doc, new ByteArrayInputStream(rgb), (COSName) null);
		PDImageXObject xobject = new PDImageXObject(stream, null);
		xobject.setWidth(w);
		xobject.setHeight(h);
		xobject.setBitsPerComponent(8);
		xobject.setColorSpace(PDDeviceRGB.INSTANCE);
		return xobject;
	}
}
