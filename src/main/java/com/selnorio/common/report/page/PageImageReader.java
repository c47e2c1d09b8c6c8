package com.selnorio.common.report.page;

/**
 * A page whose content is one image, read from its source.
 */
public interface PageImageReader {
}
