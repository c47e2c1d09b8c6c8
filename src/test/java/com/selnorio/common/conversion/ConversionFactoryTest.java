/*
 * Writes three generated pages through each ConversionFactory output format and reads the results
 * back with ImageIO, the JDK TIFF reader and PDFBox. Every page is the same white 300 by 200
 * picture with a black block near its top left, so one pixel inside the block and one outside it
 * tell whether the content survived.
 */
package com.selnorio.common.conversion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnorio.common.doc.PSPageable;
import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.report.page.AtImagePage;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.stream.ImageInputStream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConversionFactoryTest {

    @TempDir
    File dir;

    private AbstractPage[] pages() throws Exception {
        AbstractPage[] pages = new AbstractPage[3];
        for (int i = 0; i < pages.length; i++) {
            BufferedImage bi = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = bi.createGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, 300, 200);
            g.setColor(Color.black);
            // The block covers x 20 to 119 and y 20 to 69, so the probe (50, 40) lies inside it
            // and (250, 150) lies outside.
            g.fillRect(20, 20, 100, 50);
            File f = new File(dir, "src" + i + ".png");
            ImageIO.write(bi, "png", f);
            pages[i] = new AtImagePage(i + 1, f);
        }
        return pages;
    }

    private ImageReader tiffReader(File f) throws Exception {
        ImageInputStream in = ImageIO.createImageInputStream(f);
        ImageReader reader = ImageIO.getImageReadersByFormatName("TIFF").next();
        reader.setInput(in);
        return reader;
    }

    @Test
    void everyFormatIsWrittenAndReadsBack() throws Exception {
        AbstractPage[] pages = pages();
        File tif = new File(dir, "all.tif");
        // TIFF first: the other formats loaded after it must not change the format it writes.
        ConversionFactory.saveAsTIFF(pages, tif.getPath(), false);
        ConversionFactory.saveAsPNG(pages[0], new File(dir, "p.png").getPath());
        ConversionFactory.saveAsJPEG(pages[0], new File(dir, "p.jpg").getPath(), 0.9f);
        ConversionFactory.saveAsGIF(pages[0], new File(dir, "p.gif").getPath(), 1.0, false);
        ConversionFactory.saveAsBMP(pages[0], new File(dir, "p.bmp").getPath(), 1.0, false);
        for (String name : new String[] { "p.png", "p.jpg", "p.gif", "p.bmp" }) {
            BufferedImage bi = ImageIO.read(new File(dir, name));
            assertEquals(300, bi.getWidth(), name);
            // The mask drops the low four bits of each channel, so lossy JPEG still passes: inside
            // the block each channel must be below 16, and outside it 240 or more.
            assertTrue((bi.getRGB(50, 40) & 0xf0f0f0) == 0 && (bi.getRGB(250, 150) & 0xf0f0f0) == 0xf0f0f0, name);
        }
        ConversionFactory.saveAsTIFF(pages, new FileOutputStream(new File(dir, "again.tif")), false);
        // getNumImages(true) scans the whole file, so both TIFFs, one written to a path and one to
        // a stream, must hold all three pages.
        assertEquals(3, tiffReader(tif).getNumImages(true));
        assertEquals(3, tiffReader(new File(dir, "again.tif")).getNumImages(true));

        ByteArrayOutputStream ps = new ByteArrayOutputStream();
        ConversionFactory.saveAsPostScript(pages, ps);
        // The number of pieces minus one counts the "%%Page:" markers; the limit -1 keeps trailing
        // empty pieces, so a marker at the very end still counts.
        assertEquals(3, ps.toString("ISO-8859-1").split("%%Page:", -1).length - 1);

        File pdf = new File(dir, "all.pdf");
        ConversionFactory.saveAsPdf(new FileOutputStream(pdf), new PSPageable(pages));
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            assertEquals(3, doc.getNumberOfPages());
            // getPage(2) is the third page, and its width must match the 300-pixel image within
            // half a unit.
            assertEquals(300f, doc.getPage(2).getMediaBox().getWidth(), 0.5f);
        }
    }

    @Test
    void group4TiffHasBilevelPagesAtTheGivenResolution() throws Exception {
        File tif = new File(dir, "g4.tif");
        ConversionFactory.saveAsTIFF(pages(), new FileOutputStream(tif), true, 4, 300);
        ImageReader reader = tiffReader(tif);
        assertEquals(3, reader.getNumImages(true));
        BufferedImage page = reader.read(2);
        // The page has one bit per pixel, yet the block must stay black and the background white.
        assertEquals(1, page.getColorModel().getPixelSize());
        assertEquals(Color.black.getRGB(), page.getRGB(50, 40));
        assertEquals(Color.white.getRGB(), page.getRGB(250, 150));
        TIFFDirectory fields = TIFFDirectory.createFromMetadata(reader.getImageMetadata(2));
        // The first X resolution rational must have 300, the value passed in, as its numerator.
        assertEquals(300, fields.getTIFFField(BaselineTIFFTagSet.TAG_X_RESOLUTION).getAsRational(0)[0]);
    }

    @Test
    void lzwIsRefused() throws Exception {
        AbstractPage[] pages = pages();
        // With 5 where the bilevel test passes 4, saveAsTIFF must throw AtException.
        assertThrows(AtException.class,
                () -> ConversionFactory.saveAsTIFF(pages, new FileOutputStream(new File(dir, "lzw.tif")), true, 5));
    }
}
