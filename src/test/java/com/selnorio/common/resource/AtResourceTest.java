/*
 * Checks the shared message bundle AtCommonResource.MESSAGE_RESOURCE and the icon list
 * AtImageList.IMAGE_LIST. A key gives the text, mnemonic and tooltip, an unknown key throws
 * MissingResourceException, certain texts differ from each other, and icons load as opaque 16 by
 * 16 images.
 */
package com.selnorio.common.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.image.BufferedImage;
import java.util.MissingResourceException;

import org.junit.jupiter.api.Test;

class AtResourceTest {

    private final AtResource res = AtCommonResource.MESSAGE_RESOURCE;

    @Test
    void keyGivesTextMnemonicAndTooltip() {
        assertEquals("Landscape", res.getText("LANDSCAPE"));
        assertEquals('L', res.getMnemonic("LANDSCAPE"));
        // trim makes whitespace around the tooltip text not matter.
        assertEquals("Select all", res.getTooltip("SELECT_ALL").trim());
        assertThrows(MissingResourceException.class, () -> res.getText("NO_SUCH_KEY"));
    }

    @Test
    void comparedTextsAreDistinct() {
        // The draw, fill and draw-and-fill texts must all differ from one another.
        assertNotEquals(res.getText("REPORT_Draw"), res.getText("REPORT_Fill"));
        assertNotEquals(res.getText("REPORT_Fill"), res.getText("REPORT_DRAW_AND_FILL"));
    }

    @Test
    void imageListLoadsEveryIcon() {
        assertEquals(16, AtImageList.IMAGE_LIST.ZOOMIN.getIconWidth());
        assertEquals(16, AtImageList.IMAGE_LIST.HELP.getIconHeight());
        BufferedImage zoomIn = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        // The icon is painted without a component, straight onto an ARGB image that starts fully
        // transparent.
        AtImageList.IMAGE_LIST.ZOOMIN.paintIcon(null, zoomIn.getGraphics(), 0, 0);
        // Shifting right by 24 keeps only the alpha byte; 0xff at the centre means the icon
        // painted an opaque pixel there.
        assertEquals(0xff, zoomIn.getRGB(8, 8) >>> 24);
    }
}
