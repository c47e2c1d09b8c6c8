package com.selnorio.common.report.shape;

import java.awt.Stroke;

import javax.swing.JScrollPane;

/**
 * The editor a shape takes its drawing settings from: the stroke, the paint and filling names (as
 * the resource texts REPORT_Normal, REPORT_Gradient, REPORT_Texture and REPORT_Draw, REPORT_Fill,
 * REPORT_DRAW_AND_FILL) and the scroll pane the shape is shown in.
 */
public interface ShapeSourceInterface {
    Stroke getCurrentStroke();

    String getCurrentPaint();

    String getCurrentFilling();

    JScrollPane getScroller();
}
