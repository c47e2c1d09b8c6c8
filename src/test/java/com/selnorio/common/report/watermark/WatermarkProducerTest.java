/*
 * Drives WatermarkProducer the way a user does, by typing text, pressing Apply and then Done, and
 * checks that the watermark image it gives carries the text and is drawn centred on a report page.
 * The producer lives in a shown frame, and that frame is hidden by Done and disposed at the end.
 */
package com.selnorio.common.report.watermark;

import static com.selnorio.common.Gui.button;
import static com.selnorio.common.Gui.edt;
import static com.selnorio.common.Gui.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnorio.common.report.page.AbstractReportPage;
import com.selnorio.common.report.printer.JavaDocumentPrinter;

import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class WatermarkProducerTest {

    /**
     * TYPE_INT_RGB starts with every pixel at 0, so anything not drawn by the page stays black.
     */
    static BufferedImage draw(AbstractReportPage page) {
        BufferedImage img = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        page.draw(img.getGraphics());
        return img;
    }

    @Test
    void doneGivesTheTextWatermarkThatIsDrawnOnAPage() throws Exception {
        WatermarkProducer producer = edt(WatermarkProducer::new);
        JFrame frame = edt(JFrame::new);
        run(() -> {
            frame.add(producer);
            frame.pack();
            frame.setVisible(true);
            producer.setText("DRAFT");
            // Apply runs in the same event-thread task as setText, so the watermark is built from
            // "DRAFT" before Done is pressed.
            button(producer, "Apply").doClick();
        });
        run(() -> button(producer, "Done").doClick());
        assertTrue(producer.isOkPressed());
        // Done both marks the dialog as confirmed and hides the frame that holds the producer.
        assertFalse(frame.isVisible());
        BufferedImage mark = (BufferedImage) producer.getWatermark().getWatermark();
        Set<Integer> colours = new HashSet<>();
        // A blank image would give a single colour along its middle row; more than one colour
        // shows that the text was drawn.
        for (int x = 0; x < mark.getWidth(); x++) {
            colours.add(mark.getRGB(x, mark.getHeight() / 2));
        }
        assertTrue(colours.size() > 1, "the text shows in the watermark");

        AbstractReportPage page = (AbstractReportPage) new JavaDocumentPrinter().getPageable(new JTextArea("x")).getPrintable(0);
        page.setWatermark(producer.getWatermark());
        page.setDrawWatermark(true);
        BufferedImage drawn = draw(page);
        // Centred in the imageable area (72, 72, 468, 648) and clipped to it.
        int left = 72 + (468 - mark.getWidth()) / 2;
        // For a 200 by 100 mark, left is 72 + (468 - 200) / 2 = 206 and top is 72 + (648 - 100) /
        // 2 = 346.
        int top = 72 + (648 - mark.getHeight()) / 2;
        // Every seventh column from 80 to 529 on row 396, the middle of the 792-high sheet, must
        // equal the mark pixel shifted by left and top.
        for (int x = 80; x < 530; x += 7) {
            int y = 396;
            assertEquals(mark.getRGB(x - left, y - top), drawn.getRGB(x, y));
        }
        run(frame::dispose);
    }
}
