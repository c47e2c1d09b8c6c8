/*
 * Keeps shared Java2D drawing settings: one quality-oriented RenderingHints set that is applied to
 * Graphics objects, the font and colors for titles and borders, and a helper that measures text
 * width for a font.
 */
package com.selnorio.common.utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.io.Serializable;

public class GraphicsUtil implements Serializable {

    /**
     * One static instance, created with bilinear interpolation and completed in the static block.
     * getRenderingHints hands out this same object, so a change by any caller affects every later
     * applyAntiAlias.
     */
    private static RenderingHints hints = new RenderingHints(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);

    static {
        //Quality-oriented rendering hints
        hints.put(RenderingHints.KEY_RENDERING,
                            RenderingHints.VALUE_RENDER_QUALITY);
        hints.put(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
        hints.put(RenderingHints.KEY_DITHERING,
                            RenderingHints.VALUE_DITHER_ENABLE);
        hints.put(RenderingHints.KEY_COLOR_RENDERING,
                            RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
                            RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    }

    public static final RenderingHints getRenderingHints() {
        return hints;
    }

    //Shared title and border styling constants
    final static Font titleFont = new Font("Arial", Font.BOLD, 12);
    /**
     * Decoded once from hex RGB strings when the class loads.
     */
    final static Color titleFg = Color.decode("#003366");
    final static Color borderColor = Color.decode("#4b73af");

    public static final Font getTitleFont() { return titleFont; }
    public static final Color getTitleForeground() { return titleFg; }
    public static final Color getBorderColor() { return borderColor; }

    /**
     * setRenderingHints replaces all hints on the target with this full set. Graphics objects that
     * are not Graphics2D are left unchanged.
     */
    public static void applyAntiAlias(Graphics g) {
        if (g instanceof Graphics2D) {
            RenderingHints hints = getRenderingHints();
            ((Graphics2D)g).setRenderingHints(hints);
        }
    }

    /**
     * Measures with the default toolkit's font metrics, so no Graphics object is needed.
     */
    public static final int stringWidth(Font font, String value) {
        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
        int sw = fm.stringWidth(value);
        return sw;
    }
}
