/*
 * Tests report previewing and the AtPrintUtil helpers. A JavaDocumentPrinter previews a text area
 * into an AtPreviewFrame, whose menu items are clicked by their control names, and the page count,
 * drawn page image and saved PDF are then checked. Other tests call AtPrintUtil directly to build
 * tree rows, split text lines and draw icons. The saved PDF is read back with PDFBox.
 */
package com.selnorio.common.report;

import static com.selnorio.common.Gui.edt;
import static com.selnorio.common.Gui.lines;
import static com.selnorio.common.Gui.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnorio.common.report.internal.LineDescriptor;
import com.selnorio.common.report.internal.SplittedElement;
import com.selnorio.common.report.internal.StringElementDescriptor;
import com.selnorio.common.report.page.AbstractReportPage;
import com.selnorio.common.report.page.AtImagePage;
import com.selnorio.common.report.printer.JavaDocumentPrinter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReportPreviewTest {

    @TempDir
    File dir;

    /**
     * Returns the frame that the printer keeps after previewing, so later commands act on the same
     * window.
     */
    static AtPreviewFrame preview(JavaDocumentPrinter p, JTextArea text) throws Exception {
        run(() -> p.preview(text, 3, false, null));
        return p.getPreviewWindow();
    }

    static void command(AtPreviewFrame f, String menuItem) throws Exception {
        run(() -> ((JMenuItem) f.getViewerControl(menuItem)).doClick());
        // The empty run after the click gives work queued by the command its turn before the
        // caller reads any results.
        run(() -> { });
    }

    static void close(AtPreviewFrame f) throws Exception {
        // Sends WINDOW_CLOSING instead of calling dispose, so the frame's own close handling runs;
        // the first test checks that this leaves the frame undisplayable.
        run(() -> f.getFrame().dispatchEvent(new WindowEvent(f.getFrame(), WindowEvent.WINDOW_CLOSING)));
    }

    /** The displayed page's image once it is drawn at the given width. */
    static BufferedImage pageImage(AtPreviewFrame f, int width) throws Exception {
        // Polls up to 100 times, 50 ms apart (about 5 seconds), because the image can still be
        // missing or at the old zoom; only an image of the requested width counts.
        for (int i = 0; i < 100; i++) {
            BufferedImage img = (BufferedImage) edt(f::getPageAsImage);
            if (img != null && img.getWidth() == width) {
                return img;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no page image " + width + " wide");
    }

    static int firstDarkColumn(BufferedImage img) {
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                // Only the lowest byte of the pixel, its blue channel, is tested; below 128 counts
                // as dark, which picks out dark text on a white page.
                if ((img.getRGB(x, y) & 0xff) < 128) {
                    return x;
                }
            }
        }
        // -1 means that no dark pixel was found anywhere.
        return -1;
    }

    @Test
    void previewOpensOnThePagesAndNextShowsPageTwo() throws Exception {
        JavaDocumentPrinter p = new JavaDocumentPrinter();
        AtPreviewFrame f = preview(p, lines(150));
        assertTrue(f.getFrame().isShowing());
        // 150 lines need more than two pages in the default page format.
        assertTrue(f.getPageCount() > 2);
        assertEquals(p.getPreviewPages().size(), f.getPageCount());
        assertSame(p.getPreviewPages().get(0), f.getDisplayedPage());
        command(f, "NEXT_PAGE_MI");
        assertEquals(1, f.getDisplayedPageIndex());
        // Index 1 holds page number 2, because indexes start at 0 and page numbers start at 1.
        assertEquals(2, ((AbstractReportPage) f.getDisplayedPage()).getPageNumber());
        close(f);
        assertFalse(f.getFrame().isDisplayable());
    }

    @Test
    void pageViewDrawsTheTextAtTheViewZoom() throws Exception {
        AtPreviewFrame f = preview(new JavaDocumentPrinter(), lines(20));
        // At 100 % the default Letter page is 612 wide; after two zoom-in commands the test waits
        // for an image 734 wide, which is 612 x 1.2 rounded.
        int at100 = firstDarkColumn(pageImage(f, 612));
        command(f, "ZOOMIN_MI");
        command(f, "ZOOMIN_MI");
        int at120 = firstDarkColumn(pageImage(f, 734));
        assertTrue(at100 > 0);
        // The left margin scales with the zoom, so the first dark column at 120 % should be about
        // 1.2 times the one at 100 %, within 3 pixels.
        assertEquals(at100 * 1.2, at120, 3);
        close(f);
    }

    @Test
    void fitToWidthIconIsDrawnAtTheZoom() {
        BufferedImage icon = new BufferedImage(10, 5, BufferedImage.TYPE_INT_RGB);
        Graphics2D ig = icon.createGraphics();
        ig.setColor(Color.blue);
        ig.fillRect(0, 0, 10, 5);
        BufferedImage cell = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        AtPrintUtil.drawIconElement(cell.createGraphics(), new AtIconElement(icon, true), new Rectangle(0, 0, 100, 100), 2);
        // At zoom 2 the 10 x 5 icon becomes 20 x 10; the pixel at 41, 9 falls inside it only if it
        // is placed at x 40 to 59, the middle of the 100-wide cell, starting from the top.
        assertEquals(Color.blue.getRGB(), cell.getRGB(41, 9));
    }

    @Test
    void aCopiedTreeRowKeepsTheSizesZoomAndStylesOfItsElements() {
        Font font = new Font(Font.DIALOG, Font.PLAIN, 24);
        // Builds the line for row 0 of a default JTree at zoom 2 with a 24-point font; the copy
        // made by newInstance must keep each element's size, zoom and styles.
        LineDescriptor row = AtPrintUtil.getTreeRowLineDescriptor(new JTree(), 0, 4,
                AtPrintUtil.getFontMetrics(font), 2, new PageFormat(), null, null, false);
        LineDescriptor copy = row.newInstance();
        assertTrue(row.getElementCount() > 1);
        for (int i = 0; i < row.getElementCount(); i++) {
            assertEquals(row.getElement(i).getWidth(), copy.getElement(i).getWidth());
            assertEquals(row.getElement(i).getHeight(), copy.getElement(i).getHeight());
            assertEquals(2, copy.getElement(i).getZoom());
            assertEquals(row.getElement(i).getStyles(), copy.getElement(i).getStyles());
        }
    }

    @Test
    void textMeetingTheMarginAtASpaceIsSplitAfterThatSpace() {
        Font font = new Font(Font.MONOSPACED, Font.PLAIN, 12);
        FontMetrics fm = AtPrintUtil.getFontMetrics(font);
        PageFormat pf = new PageFormat();
        LineDescriptor line = new LineDescriptor(pf, false);
        line.addElement(new StringElementDescriptor("ab", 1, font, fm, null));
        // With a monospaced font every character is as wide as x, so fit is how many x characters
        // fill the imageable width after "ab"; the space lands at the margin and the y run goes
        // past it.
        int fit = (int) ((pf.getImageableWidth() - fm.stringWidth("ab")) / fm.charWidth('x'));
        SplittedElement rest = line.addElement(new StringElementDescriptor("x".repeat(fit) + " " + "y".repeat(20), 1, font, fm, null));
        assertTrue(rest.splitted);
        // The split falls after the space, so the second part is exactly the 20 y characters, with
        // no leading blank.
        assertEquals("y".repeat(20), rest.element2.getValue());
    }

    @Test
    void emptyTextOpensAnEmptyPreview() throws Exception {
        // Empty text must still open and show a frame, holding zero pages.
        AtPreviewFrame f = preview(new JavaDocumentPrinter(), new JTextArea(""));
        assertTrue(f.getFrame().isShowing());
        assertEquals(0, f.getPageCount());
        close(f);
    }

    @Test
    void savedPdfHoldsThePagesAtPaperSizeWhateverTheZoom() throws Exception {
        BufferedImage bi = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bi.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 200, 100);
        g.setColor(Color.blue);
        g.fillRect(10, 10, 30, 20);
        File png = new File(dir, "img.png");
        ImageIO.write(bi, "png", png);
        AbstractReportPage[] pages = {new AtImagePage(1, png), new AtImagePage(2, png)};
        AtPreviewFrame f = edt(() -> new AtPreviewFrame(pages, "pictures", null));
        run(() -> f.setVisible(true));
        // The view is zoomed in twice before saving, yet the PDF is expected at the image's own
        // size.
        command(f, "ZOOMIN_MI");
        command(f, "ZOOMIN_MI");
        // Save-as goes through invokeLater because it opens a file chooser; the loop then polls
        // every 50 ms, up to 200 times, for a showing dialog that contains a JFileChooser.
        SwingUtilities.invokeLater(() -> ((JMenuItem) f.getViewerControl("SAVE_AS_PDF_MI")).doClick());
        JFileChooser chooser = null;
        for (int i = 0; i < 200 && chooser == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    chooser = chooserIn((JDialog) w);
                }
            }
        }
        JFileChooser c = chooser;
        run(() -> {
            // The chosen name has no extension, and the file read below is pictures.pdf, so saving
            // must add the .pdf suffix.
            c.setSelectedFile(new File(dir, "pictures"));
            c.approveSelection();
        });
        run(() -> { });
        try (PDDocument doc = Loader.loadPDF(new File(dir, "pictures.pdf"))) {
            assertEquals(2, doc.getNumberOfPages());
            // The second page is 200 points wide, the image's own width rather than its zoomed
            // width.
            assertEquals(200, doc.getPage(1).getMediaBox().getWidth(), 0.5);
            BufferedImage page = new PDFRenderer(doc).renderImage(1);
            assertEquals(Color.blue.getRGB(), page.getRGB(20, 20));
            // 20, 20 lies inside the blue box (x 10 to 39, y 10 to 29) and 44, 33 just outside it,
            // so the image is drawn unscaled and at the page origin.
            assertEquals(Color.white.getRGB(), page.getRGB(44, 33));
        }
        close(f);
    }

    static JFileChooser chooserIn(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof JFileChooser) {
                return (JFileChooser) k;
            }
            // The search is depth first; a nested container that holds a chooser is searched a
            // second time so that its result can be returned.
            if (k instanceof Container && chooserIn((Container) k) != null) {
                return chooserIn((Container) k);
            }
        }
        return null;
    }
}
