package com.selnorio.common.report;

/**
 * A page that draws its own page number at one of the page number locations (0 bottom centre,
 * 1 bottom right, 2 top centre, 3 top right, 4 none).
 */
public interface PageNoPainter {
}
