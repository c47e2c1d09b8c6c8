package com.selnorio.common.swing;

import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * A widget that paints an icon centered in its bounds, greyed while disabled; the flat buttons of
 * the viewer and the watermark editor are these.
 */
public class AtImageCellWidget extends AtWidget {
    protected ImageIcon icon;

    public AtImageCellWidget() {
        this(null);
    }

    public AtImageCellWidget(ImageIcon icon) {
        super();
        setIcon(icon);
    }

    /**
     * The size follows the new icon; null leaves an empty widget of the margin's size.
     */
    public void setIcon(ImageIcon icon) {
        this.icon = icon;
        calculateWidgetSize();
        revalidate();
        repaint();
    }

    public int getWidgetWidth() {
        return (icon == null ? 0 : icon.getIconWidth()) + getWidgetMargin();
    }

    public int getWidgetHeight() {
        return (icon == null ? 0 : icon.getIconHeight()) + getWidgetMargin();
    }

    protected void paintForeground(Graphics2D g2d) {
        if (icon == null) {
            return;
        }
        Icon shown = icon;
        if (!isEnabled()) {
            Icon disabled = UIManager.getLookAndFeel().getDisabledIcon(this, icon);
            if (disabled != null) {
                shown = disabled;
            }
        }
        int x = (getWidth() - shown.getIconWidth()) / 2;
        int y = (getHeight() - shown.getIconHeight()) / 2;
        // While pressed the icon moves one pixel right and down, like the string widget's text.
        if (mousePressed) {
            x++;
            y++;
        }
        shown.paintIcon(this, g2d, x, y);
    }
}
