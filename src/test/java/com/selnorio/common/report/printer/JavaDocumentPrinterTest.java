/*
 * Tests how JavaDocumentPrinter turns Swing text components into pages: page counts for plain text
 * and for HTML, page numbering, header and footer drawing through a listener or a header element,
 * and printing into a directory named by a system property. Each test builds a Pageable with
 * getPageable and draws single pages onto a 612 by 792 image, the sheet whose imageable area (72,
 * 72, 468, 648) the assertions assume. Swing components are created and changed on the event
 * dispatch thread through the Gui helpers edt and run.
 */
package com.selnorio.common.report.printer;

import static com.selnorio.common.Gui.edt;
import static com.selnorio.common.Gui.lines;
import static com.selnorio.common.Gui.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnorio.common.report.AtHeaderFooterElement;
import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.common.report.page.AbstractReportPage;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JavaDocumentPrinterTest {

    /**
     * JUnit gives each test a fresh empty directory, so printedPages only sees what the print test
     * writes there.
     */
    @TempDir
    File dir;

    /** The pages of the PostScript files the stand-in printer wrote into dir. */
    int printedPages() throws Exception {
        int count = 0;
        for (File f : dir.listFiles()) {
            // ISO-8859-1 maps every byte to one character, so binary bytes in the PostScript
            // output cannot make the read fail.
            for (String line : Files.readAllLines(f.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1)) {
                // Each "%%Page:" comment opens one page in PostScript, so summing them over every
                // file gives the total; a three-page file adds 3.
                count += line.startsWith("%%Page:") ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    void printsATextAreaAsItsPages() throws Exception {
        // The expected count comes from getPageable first, so the printed output can be checked
        // against the same layout.
        int pages = new JavaDocumentPrinter().getPageable(lines(150)).getNumberOfPages();
        assertTrue(pages > 2);
        // The property names the directory the print output goes to; clearing it in finally keeps
        // it from leaking into later tests even when print throws.
        System.setProperty("selnorio.printer.dir", dir.getPath());
        try {
            new JavaDocumentPrinter().print(lines(150), 3, false, false);
        } finally {
            System.clearProperty("selnorio.printer.dir");
        }
        // Exactly one file means the whole job was written as one PostScript document.
        assertEquals(1, dir.listFiles().length);
        assertEquals(pages, printedPages());
    }

    @Test
    void pagesAreNumberedAndTheListenerDrawsEachHeaderAndFooter() {
        List<String> calls = new ArrayList<>();
        JavaDocumentPrinter p = new JavaDocumentPrinter();
        p.setPageHeaderFooterListener(new PageHeaderFooterListener() {
            public void setPageHeaderAndFooter(AbstractReportPage page) {
                calls.add("set " + page.getPageNumber() + "/" + page.getTotalPageCount());
            }

            public void drawHeader(Graphics g, Rectangle bbox, int pageNo, int total, int loc, PageFormat pf, double zoom) {
                calls.add("header " + pageNo + "/" + total);
            }

            public void drawFooter(Graphics g, Rectangle bbox, int pageNo, int total, int loc, PageFormat pf, double zoom) {
                calls.add("footer " + pageNo + "/" + total);
            }
        });
        Pageable pages = p.getPageable(lines(100));
        int n = pages.getNumberOfPages();
        // setPageHeaderAndFooter runs while the pageable is built, once per page in page order,
        // with the total already known; only the first two calls are checked.
        assertEquals(List.of("set 1/" + n, "set 2/" + n), calls.subList(0, 2));
        // Cleared so that only the calls made by drawing are left to check.
        calls.clear();
        ((AbstractReportPage) pages.getPrintable(1)).draw(new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB).getGraphics());
        assertEquals(List.of("header 2/" + n, "footer 2/" + n), calls);
    }

    @Test
    void aHeaderElementIsDrawnWithoutAListener() {
        AbstractReportPage page = (AbstractReportPage) new JavaDocumentPrinter().getPageable(lines(3)).getPrintable(0);
        page.setHeader(new AtHeaderFooterElement("HEADER", new Font("Dialog", Font.BOLD, 20), Color.black, Color.white, false, 10));
        BufferedImage sheet = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        Graphics g = sheet.getGraphics();
        g.setColor(Color.white);
        // The sheet is filled white first so any black pixel must come from the page drawing.
        g.fillRect(0, 0, 612, 792);
        page.draw(g);
        // Black pixels are counted in the top 72 rows, the band above the imageable area where the
        // header sits; with no listener set, the element alone must draw there.
        int dark = 0;
        for (int y = 0; y < 72; y++) {
            for (int x = 0; x < 612; x++) {
                dark += sheet.getRGB(x, y) == Color.black.getRGB() ? 1 : 0;
            }
        }
        assertTrue(dark > 0);
    }

    @Test
    void aComponentInATextPaneThatIsNotShownIsLeftOut() throws Exception {
        // The button is inserted into a pane that is never shown; building pages must skip it and
        // still give one page.
        JTextPane pane = edt(JTextPane::new);
        run(() -> {
            pane.setText("Before ");
            pane.insertComponent(new JButton("Press"));
        });
        Pageable pages = edt(() -> new JavaDocumentPrinter().getPageable(pane));
        assertEquals(1, pages.getNumberOfPages());
    }

    @Test
    void htmlIsCutIntoPagesOfTheImageableHeight() throws Exception {
        StringBuilder sb = new StringBuilder("<html><body>");
        for (int i = 1; i <= 80; i++) {
            sb.append("<p>Paragraph ").append(i).append("</p>");
        }
        // Eighty paragraphs make the editor taller than one page, so the layout needs several
        // pages.
        JEditorPane html = edt(() -> new JEditorPane("text/html", sb + "</body></html>"));
        JFrame f = edt(JFrame::new);
        run(() -> {
            f.add(new JScrollPane(html));
            f.setSize(400, 300);
            f.setVisible(true);
        });
        // The height is read after the frame is shown, because only then has layout given the
        // editor its real size.
        int height = edt(html::getHeight);
        Pageable pages = edt(() -> new JavaDocumentPrinter().getPageable(html));
        // The frame is disposed before the count is checked, so the pageable must not need it any
        // longer.
        run(f::dispose);
        // One column (400 < 468 points), a page for each 648 points of height.
        assertEquals((height + 647) / 648, pages.getNumberOfPages());
        // With a height of 1300 the expected count is (1300 + 647) / 648 = 3, a rounded-up
        // division; the pages must be numbered 1 to 3 in index order.
        for (int i = 0; i < pages.getNumberOfPages(); i++) {
            assertEquals(i + 1, ((AbstractReportPage) pages.getPrintable(i)).getPageNumber());
        }
    }

    @Test
    void htmlIsRenderedWhenTheEditorIsNotShown() throws Exception {
        // A black body background makes the rendered HTML easy to tell from the unfilled sheet.
        JEditorPane html = edt(() -> new JEditorPane("text/html", "<html><body bgcolor=\"#000000\">Text</body></html>"));
        // The editor gets a size but no frame, so it is never shown on screen.
        run(() -> html.setSize(400, 300));
        Pageable pages = edt(() -> new JavaDocumentPrinter().getPageable(html));
        BufferedImage sheet = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        run(() -> ((AbstractReportPage) pages.getPrintable(0)).draw(sheet.createGraphics()));
        // The point (272, 222) is the imageable origin plus half of 400 by 300, the centre of the
        // editor; masking off alpha and getting 0 means black, so the HTML was painted without
        // being shown.
        assertEquals(0, sheet.getRGB(72 + 200, 72 + 150) & 0xffffff);
    }
}
