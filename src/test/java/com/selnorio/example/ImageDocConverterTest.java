/*
 * Drives ImageDocConverter end to end: the test sets DOC_LIST, DOC_TYPE and an output place as
 * attributes, creates and inits a Target, puts a DocListener on the WebDoc's DOC_LISTENER
 * attribute and runs it. Results are checked through the files written, the images read back with
 * ImageIO and the events the listener collected. The listener is set after init, on the WebDoc
 * reached through the target's web context.
 */
package com.selnorio.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnorio.common.doc.DocEvent;
import com.selnorio.common.doc.DocListener;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageDocConverterTest {

    @TempDir
    File dir;

    @Test
    void writesOnePngAPageAndAnErrorForAMissingDocument() throws Exception {
        // The temporary directory also holds the source images, so output goes into its own
        // subfolder and the file list holds only results.
        File out = new File(dir, "out");
        out.mkdir();
        String missing = new File(dir, "missing.png").getPath();
        ImageDocConverter converter = new ImageDocConverter();
        // The middle entry names a file never written, between a 200x100 PNG and a 100x200 JPEG.
        converter.setAttribute("DOC_LIST", "[" + ExampleFiles.image(dir, "red.png", 200, 100, Color.red) + "]["
                + missing + "][" + ExampleFiles.image(dir, "blue.jpg", 100, 200, Color.blue) + "]");
        converter.setAttribute("DOC_TYPE", "PNG");
        converter.setAttribute("OUTPUT_DIRECTORY", out.getPath());
        ImageDocConverter.Target target = (ImageDocConverter.Target) converter.createTarget();
        target.init();
        List<DocEvent> events = new ArrayList<>();
        target.getWebContext().getWebDoc().setAttribute("DOC_LISTENER", (DocListener) events::add);
        target.run();

        String[] files = out.list();
        Arrays.sort(files);
        // Files are named by document position and page, so the missing second document leaves a
        // gap between page_1_1 and page_3_1.
        assertEquals(Arrays.asList("page_1_1.png", "page_3_1.png"), Arrays.asList(files));
        // The third page keeps its source width of 100.
        assertEquals(100, ImageIO.read(new File(out, "page_3_1.png")).getWidth());
        // The missing document is reported as a type 24 event whose source is its path and whose
        // details start with the output type.
        assertTrue(events.stream().anyMatch(e -> e.getType() == 24 && missing.equals(e.getSource())
                && ("PNG: The page cannot be found: " + missing).equals(e.getDetails())));
    }

    @Test
    void anImageFormatIntoAStreamFailsThePageButFinishesTheJob() throws Exception {
        ImageDocConverter converter = new ImageDocConverter();
        converter.setAttribute("DOC_LIST", "[" + ExampleFiles.image(dir, "red.png", 200, 100, Color.red) + "]");
        converter.setAttribute("DOC_TYPE", "PNG");
        // With a stream instead of a directory the PNG page is expected to fail with a type 24
        // event while a type 30 event is still sent.
        converter.setAttribute("OUTPUT_STREAM", new ByteArrayOutputStream());
        ImageDocConverter.Target target = (ImageDocConverter.Target) converter.createTarget();
        target.init();
        List<DocEvent> events = new ArrayList<>();
        target.getWebContext().getWebDoc().setAttribute("DOC_LISTENER", (DocListener) events::add);
        target.run();

        assertTrue(events.stream().anyMatch(e -> e.getType() == 24));
        assertTrue(events.stream().anyMatch(e -> e.getType() == 30));
    }

    @Test
    void tifHoldsEveryPageWithTheDefaultCompression() throws Exception {
        File out = new File(dir, "out");
        out.mkdir();
        ImageDocConverter converter = new ImageDocConverter();
        converter.setAttribute("DOC_LIST", "[" + ExampleFiles.image(dir, "red.png", 200, 100, Color.red) + "]["
                + ExampleFiles.image(dir, "blue.jpg", 100, 200, Color.blue) + "]");
        converter.setAttribute("DOC_TYPE", "TIF");
        converter.setAttribute("OUTPUT_DIRECTORY", out.getPath());
        ImageDocConverter.Target target = (ImageDocConverter.Target) converter.createTarget();
        target.init();
        target.run();

        // TIF output gathers both pages into one file; getNumImages(true) scans all of it to count
        // the images.
        File[] files = out.listFiles();
        assertEquals(1, files.length);
        ImageReader tif = ImageIO.getImageReadersByFormatName("tiff").next();
        tif.setInput(ImageIO.createImageInputStream(files[0]));
        assertEquals(2, tif.getNumImages(true));
    }
}
