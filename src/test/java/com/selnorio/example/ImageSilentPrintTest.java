/*
 * Checks ImageSilentPrint, which prints a document list without a dialog. Each test builds a
 * target from NAME, VALUE attribute pairs, inits it and runs it through ExampleFiles.printed,
 * which sends the printer's output into the temporary directory and returns the PostScript
 * written, or null. Pages are counted by their "%%Page:" comments and paper by "/PageSize"
 * entries, while the job's outcome is read from the WebDoc.
 */
package com.selnorio.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.selnorio.common.attr.reader.CommonAttributeReader;

import java.awt.Color;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageSilentPrintTest {

    @TempDir
    File dir;

    String red;
    String blue;

    @BeforeEach
    void images() throws Exception {
        // Each test gets fresh images: a 200x100 red PNG and a 100x200 blue JPEG.
        red = ExampleFiles.image(dir, "red.png", 200, 100, Color.red);
        blue = ExampleFiles.image(dir, "blue.jpg", 100, 200, Color.blue);
    }

    /** The silent print's target after init with the NAME, VALUE pairs given; run prints. */
    ImageSilentPrint.Target target(Object... params) {
        ImageSilentPrint print = new ImageSilentPrint();
        // Pairs are read two at a time, so params needs an even length; values stay Objects
        // because DOC_LIST can also be a list of byte arrays.
        for (int i = 0; i < params.length; i += 2) {
            print.setAttribute((String) params[i], params[i + 1]);
        }
        ImageSilentPrint.Target target = (ImageSilentPrint.Target) print.createTarget();
        target.init();
        return target;
    }

    @Test
    void printsTheDocumentListToTheNamedPrinter() throws Exception {
        // SINGLE_PRINT_JOB puts both documents into one job, so one file holds both pages and
        // PAGE_COUNT is 2.
        ImageSilentPrint.Target target = target("DOC_LIST", "[" + red + "][" + blue + "]",
                "PRINTER_NAME", "Stand-in Printer", "SINGLE_PRINT_JOB", "true");
        String ps = ExampleFiles.printed(dir, target::run);
        CommonAttributeReader webDoc = target.getWebContext().getWebDoc();
        assertEquals("SUCCESS", webDoc.getStringAttribute("JOB_STATUS"));
        assertEquals(2, webDoc.getPrimitiveIntegerAttribute("PAGE_COUNT"));
        assertEquals(2, ExampleFiles.count(ps, "%%Page:"));
    }

    @Test
    void aMissingPrinterFailsWithItsMessageWhenTheDefaultIsExcluded() throws Exception {
        // With the default printer's name excluded, the missing printer has no fallback, so
        // nothing is written and the job fails with NO_PRINT_SERVICE.
        ImageSilentPrint.Target target = target("DOC_LIST", "[" + red + "]", "PRINTER_NAME", "No Such Printer",
                "PRINTER_NAME_EXCLUDE_PATTERN", "Stand-in*");
        assertNull(ExampleFiles.printed(dir, target::run));
        CommonAttributeReader webDoc = target.getWebContext().getWebDoc();
        assertEquals("FAILED", webDoc.getStringAttribute("JOB_STATUS"));
        assertEquals("NO_PRINT_SERVICE", webDoc.getStringAttribute("JOB_ERROR_MESSAGE"));

        // A pattern that ends in text excludes the printer whose name ends in it.
        target = target("DOC_LIST", "[" + red + "]", "PRINTER_NAME", "No Such Printer",
                "PRINTER_NAME_EXCLUDE_PATTERN", "*Printer");
        assertNull(ExampleFiles.printed(dir, target::run));

        // Without the exclusion, a missing printer's name falls back to the default printer.
        target = target("DOC_LIST", "[" + red + "]", "PRINTER_NAME", "No Such Printer");
        assertEquals(1, ExampleFiles.count(ExampleFiles.printed(dir, target::run), "%%Page:"));
        // The fallback printer's name is written back into PRINTER_NAME.
        assertEquals("Stand-in Printer", target.getWebContext().getWebDoc().getStringAttribute("PRINTER_NAME"));
    }

    @Test
    void copiesKeepThePaperAsked() throws Exception {
        // Two copies of two pages give four pages, and with AUTO_MATCH_PAPER false the asked 595
        // by 842 size is set only once for the whole job.
        ImageSilentPrint.Target target = target("DOC_LIST", "[" + red + "][" + blue + "]", "SINGLE_PRINT_JOB", "true",
                "COPIES", "2", "PAPER", "(595,842)", "AUTO_MATCH_PAPER", "false");
        String ps = ExampleFiles.printed(dir, target::run);
        assertEquals(4, ExampleFiles.count(ps, "%%Page:"));
        assertEquals(1, ExampleFiles.count(ps, "/PageSize"));
        assertEquals(1, ExampleFiles.count(ps, "/PageSize [595.0 842.0]"));
    }

    @Test
    void docListFormsAndPaperBecomeAttributes() {
        // Spaces inside brackets are trimmed in DOC_LIST_OBJ, and PAPER comes back with four
        // margins of 72.0 before its width and height.
        CommonAttributeReader webDoc = target("DOC_LIST", "[ " + red + " ][" + blue + "]", "PAPER", "(595,842)")
                .getWebContext().getWebDoc();
        assertEquals(Arrays.asList(red, blue), webDoc.getAttribute("DOC_LIST_OBJ"));
        assertEquals("(72.0,72.0,72.0,72.0,595,842)", webDoc.getStringAttribute("PAPER"));

        // A value without brackets stays one entry, its file: prefix included.
        webDoc = target("DOC_LIST", "file:" + red).getWebContext().getWebDoc();
        assertEquals(Arrays.asList("file:" + red), webDoc.getAttribute("DOC_LIST_OBJ"));

        List<byte[]> content = Arrays.asList(new byte[] { 1 }, new byte[] { 2 });
        // A list of byte arrays passes through with the same arrays in it.
        webDoc = target("DOC_LIST", content).getWebContext().getWebDoc();
        assertEquals(content, webDoc.getAttribute("DOC_LIST_OBJ"));
    }
}
