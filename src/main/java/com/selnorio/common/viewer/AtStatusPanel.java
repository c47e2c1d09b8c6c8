/*
 * Draws a transparent 100x22 panel with a sunken one-pixel frame and an optional message at x 5,
 * near the vertical middle. setMessage does not repaint, so new text shows on the next paint.
 */
package com.selnorio.common.viewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

public class AtStatusPanel extends JPanel {
    protected String message = null;

    public AtStatusPanel(String msg) {
        super();
        message = msg;
        setPreferredSize(new java.awt.Dimension(100, 22));
        setOpaque(false);
    }

    public void setMessage(String msg) {
        message = msg;
    }

    public void paint(Graphics g) {

        int w = getSize().width;
        int h = getSize().height;

        Color orgColor = g.getColor();

        Color darker = getBackground().darker();
        Color brighter = getBackground().brighter();

        FontMetrics fm = getFontMetrics(getFont());

        int text_x = 5;
        // Example: h=22 with a font height of 16 puts the baseline at 11+4 = 15.
        int text_y = h / 2 + fm.getHeight() / 4;

        // border
        g.setColor(darker);
        g.drawLine(1, 1, w - 2, 1);  // top
        g.drawLine(1, 1, 1, h - 2);  // left

        g.setColor(brighter);
        g.drawLine(1, h - 2, w - 2, h - 2); // bottom
        g.drawLine(w - 2, 1, w - 2, h - 2); // right

        if (message != null) {
            g.setColor(getForeground());
            g.drawString(message, text_x, text_y);
        }

        g.setColor(orgColor);
    }
}
