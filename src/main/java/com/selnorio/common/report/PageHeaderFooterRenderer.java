package com.selnorio.common.report;

/**
 * A page that carries a one-line header and footer element and draws them in the boxes above and
 * below its imageable area.
 */
public interface PageHeaderFooterRenderer {
}
