package com.selnorio.common.report.page;

import java.awt.image.BufferedImage;

/**
 * A page whose content is one image, read from its source.
 */
public interface PageImageReader {
    BufferedImage getImage();
}
