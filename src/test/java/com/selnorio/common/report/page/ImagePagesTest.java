/*
 * Checks image pages and table pages. AtImagePage builds a page from an image file or stream,
 * which is then drawn through ConversionFactory or print; AtPrintUtil cuts a large image into
 * numbered pages; and TablePage draws cells with their renderers. The print tests draw onto a 612
 * x 792 sheet, the size in points of the default PageFormat's Letter paper, whose imageable area
 * starts at 72, 72.
 */
package com.selnorio.common.report.page;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnorio.common.conversion.ConversionFactory;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.report.AtPrintUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.io.File;
import java.io.FileInputStream;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImagePagesTest {

    @TempDir
    File dir;

    /** An image of the background colour with a blue 30 x 20 box at 10, 10. */
    private File image(int w, int h, Color background) throws Exception {
        BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bi.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.blue);
        g.fillRect(10, 10, 30, 20);
        // Every call writes to the same file name, so a test that made two images would overwrite
        // the first.
        File f = new File(dir, "img.png");
        ImageIO.write(bi, "png", f);
        return f;
    }

    @Test
    void imageFileBecomesAPageOfItsSize() throws Exception {
        AtImagePage page = new AtImagePage(1, image(200, 100, Color.white));
        // Without a PageFormat, the page takes the image's own size in points.
        assertEquals(200, (int) page.getPageFormat().getWidth());
        assertEquals(100, (int) page.getPageFormat().getHeight());
        BufferedImage drawn = ConversionFactory.getImagesForPages(new AbstractPage[] { page })[0];
        // 20, 20 lies inside the blue box (x 10 to 39, y 10 to 29) and 100, 50 lies outside it.
        assertEquals(Color.blue.getRGB(), drawn.getRGB(20, 20));
        assertEquals(Color.white.getRGB(), drawn.getRGB(100, 50));
    }

    @Test
    void imageStreamIsStillDrawnAfterThePageIsSized() throws Exception {
        try (FileInputStream in = new FileInputStream(image(200, 100, Color.white))) {
            // Drawing is expected to work after the page has been sized from this stream, which
            // can be read only once.
            AtImagePage page = new AtImagePage(1, in);
            BufferedImage drawn = ConversionFactory.getImagesForPages(new AbstractPage[] { page })[0];
            assertEquals(Color.blue.getRGB(), drawn.getRGB(20, 20));
        }
    }

    @Test
    void largeImageIsCutIntoNumberedPages() {
        // Letter with 1 inch margins: 468 x 648 a page, so 1000 x 1500 gives 3 x 3 pages.
        Pageable pages = AtPrintUtil.createPagesFromImage(new BufferedImage(1000, 1500, BufferedImage.TYPE_INT_RGB),
                1, 0, new PageFormat(), null, 1.0, null);
        // The last page, index 8, carries page number 9, because numbering starts at 1.
        assertEquals(9, pages.getNumberOfPages());
        assertEquals(9, ((AbstractReportPage) pages.getPrintable(8)).getPageNumber());
    }

    @Test
    void printingAFittedImageLeavesTheGraphicsUnscaled() throws Exception {
        AtImagePage page = new AtImagePage(1, new PageFormat(), image(1200, 900, Color.white), null);
        page.setPageScaling(11);
        page.setRenderingReason("PageRenderingReasonPrinting");
        Graphics2D g = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB).createGraphics();
        page.print(g, new PageFormat(), 0);
        // After print returns, the transform must be back to identity, so scaling applied to the
        // image does not carry over into the caller's later drawing.
        assertEquals(new AffineTransform(), g.getTransform());
    }

    @Test
    void printedImageIsFittedAndCentredInTheImageableArea() throws Exception {
        // 150 x 150 fitted into Letter's 468 x 648 area: 468 x 468 (scale 3.12) at 72, 162.
        AtImagePage page = new AtImagePage(1, new PageFormat(), image(150, 150, Color.white), null);
        page.setPageScaling(11);
        page.setRenderingReason("PageRenderingReasonPrinting");
        BufferedImage sheet = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        page.print(sheet.createGraphics(), new PageFormat(), 0);
        // Sheet point 72 + 78, 162 + 62 maps back through the 3.12 scale to image point 25, about
        // 20, inside the blue box; 72 + 400, 162 + 400 maps to about 128, 128, which is white.
        assertEquals(Color.blue.getRGB(), sheet.getRGB(72 + 78, 162 + 62));
        assertEquals(Color.white.getRGB(), sheet.getRGB(72 + 400, 162 + 400));
    }

    @Test
    void wideImageIsTurnedWholeOntoAPortraitPage() throws Exception {
        // 400 x 300 fitted to a landscape Letter area, 624 x 468, then turned: x 72..540, y 84..708.
        AtImagePage page = new AtImagePage(1, new PageFormat(), image(400, 300, Color.blue), null);
        page.setPageScaling(11);
        page.setRenderingReason("PageRenderingReasonPrinting");
        BufferedImage sheet = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = sheet.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 612, 792);
        page.print(g, new PageFormat(), 0);
        // The whole image is blue, so the bounding box of the blue pixels is the extent of the
        // printed image.
        int minX = 612, maxX = -1, minY = 792, maxY = -1;
        for (int y = 0; y < 792; y++) {
            for (int x = 0; x < 612; x++) {
                if (sheet.getRGB(x, y) == Color.blue.getRGB()) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        // Taller than wide shows that the wide image was turned; staying inside the sheet's edges
        // shows that it was fitted whole rather than cut off.
        assertTrue(maxY - minY > maxX - minX);
        assertTrue(minX > 0 && maxX < 611 && minY > 0 && maxY < 791, minX + "," + minY + " " + maxX + "," + maxY);
        // The printer's page format stays portrait, so the turn happens in the drawing and not in
        // the format.
        assertEquals(PageFormat.PORTRAIT, page.getPrinterPageFormat().getOrientation());
    }

    @Test
    void unknownImageSourceIsRefused() {
        // An Integer is not an image source the page accepts, so getImageFromSource must throw.
        assertThrows(RuntimeException.class, () -> AtImagePage.getImageFromSource(Integer.valueOf(1)));
    }

    @Test
    void tableCellIsDrawnByItsRendererWithoutResizingTheTable() {
        JTable table = new JTable(new DefaultTableModel(new Object[][] { { new StringBuilder("x") } }, new Object[] { "Done" }));
        table.setSize(200, 24);
        table.setRowHeight(24);
        // The table is given a width of 200 and a 24-pixel row so that the check after drawing can
        // tell whether drawing resized it.
        table.getColumnModel().getColumn(0).setWidth(200);
        table.getColumnModel().getColumn(0).setCellRenderer((t, v, s, f, r, c) -> {
            JPanel cell = new JPanel();
            cell.setBackground(Color.green);
            return cell;
        });
        PageFormat pf = new PageFormat();
        TablePage page = new TablePage(0, 0, 0, 0, false, new double[] { 200 }, table, 1, 4, pf, false, false,
                null, 1.0, false, false, null, null);
        BufferedImage sheet = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        page.draw(sheet.createGraphics());
        assertEquals(200, table.getWidth());
        // 72 + 150, 72 + 12 is inside the 200-wide column and halfway down the 24-pixel row once
        // offset by the 72 margin; green there means the custom renderer drew the cell.
        assertEquals(Color.green.getRGB(), sheet.getRGB(72 + 150, 72 + 12));
    }
}
