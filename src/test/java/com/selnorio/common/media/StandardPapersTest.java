/*
 * Checks that StandardPapers matches a rectangle given in points to a standard paper in either
 * orientation, with the default and with an explicit tolerance, and that its ISO list holds no
 * repeats.
 */
package com.selnorio.common.media;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.print.attribute.standard.MediaSizeName;

import org.junit.jupiter.api.Test;

class StandardPapersTest {

    @Test
    void matchesSizeToStandardPaperInEitherOrientation() {
        AtMediaSizeObject portrait = StandardPapers.getMatchedMediaSizeObject(new Rectangle2D.Double(0, 0, 595, 842));
        assertEquals(MediaSizeName.ISO_A4, portrait.getMediaSizeName());
        // 792 x 612 is Letter's 612 x 792 turned on its side, so matching must not depend on which
        // side is the longer one.
        AtMediaSizeObject landscape = StandardPapers.getMatchedMediaSizeObject(new Rectangle2D.Double(0, 0, 792, 612));
        assertEquals(MediaSizeName.NA_LETTER, landscape.getMediaSizeName());
    }

    @Test
    void toleranceDecidesAMatch() {
        Rectangle2D nearA4 = new Rectangle2D.Double(0, 0, 597, 844);
        // The rectangle is a little larger than A4 in both directions: the one-argument form finds
        // no match, while a tolerance of 2.0 accepts it.
        assertNull(StandardPapers.getMatchedMediaSizeObject(nearA4));
        assertEquals(MediaSizeName.ISO_A4, StandardPapers.getMatchedMediaSizeObject(nearA4, 2.0).getMediaSizeName());
    }

    @Test
    void eachIsoPaperIsOfferedOnce() {
        List<MediaSizeName> iso = Arrays.asList(StandardPapers.getStandardISOMedia());
        // A HashSet drops repeats, so equal sizes mean that every entry is distinct.
        assertEquals(iso.size(), new HashSet<>(iso).size());
    }
}
