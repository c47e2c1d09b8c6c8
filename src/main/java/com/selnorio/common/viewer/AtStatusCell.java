/*
 * Paints one status slot: an optional icon clipped to 14x14, a label cut to fit the width and,
 * while progressing, a block that bounces between the icon and the right edge. startAnimation
 * starts a thread running run, which repaints every 30 ms while progressing is true. Each paint
 * moves the block one pixel using lastAnimationX and animationDirection, and stopAnimation resets
 * both. The label, tooltip and status setters are queued on the Swing event thread. The color and
 * icon setters assign directly and show only after the next repaint. A preferred width of -1 hands
 * sizing back to the superclass.
 */
package com.selnorio.common.viewer;

import com.selnorio.common.utils.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.image.MemoryImageSource;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class AtStatusCell extends JPanel implements Runnable {

    /**
     * Sleep time in milliseconds between repaints in run.
     */
    private final static int REFRESH_TIME_MILLIS = 30;

    private int FORWARD = 1;
    private int BACKWARD = 2;
    private int animationDirection = FORWARD;
    /**
     * -1 means no position yet, so draw starts the block just right of the icon.
     */
    private int lastAnimationX = -1;


    private final static Color ANIM_COLOR = new Color(153, 153, 255);
    private final static int w = 20;
    private final static int h = 16;
    private final static int[] imgData = new int[w * h];
    private final static MemoryImageSource ANIMATOR_MEM_ICON;
    private ImageIcon ANIMATOR_ICON = null;

    static {
        // Every pixel gets ANIM_COLOR, so the shared 20x16 source is a solid block built once for
        // the class.
        for (int i = 0; i < imgData.length; i++) {
            imgData[i] = ANIM_COLOR.getRGB();
        }
        // Scan width w means the rows are packed with no padding between them.
        ANIMATOR_MEM_ICON = new MemoryImageSource(w, h, imgData, 0, w);
    }

    public static final int OK = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;

    /**
     * Volatile because run reads this flag in its loop while other threads set and clear it.
     */
    protected volatile boolean progressing = false;
    protected String tooltip;
    protected String displayLabel;
    protected String progressLabel;
    protected int status = OK;
    protected Color progressColor = new Color(102, 102, 255, 100);
    protected Color progressLabelColor = new Color(0, 0, 0, 100);
    protected Color normalLabelColor = SystemColor.black;

    private ImageIcon icon;
    private int progressPercent = 1;
    private boolean showAnimation = true;
    private int pWidth = 100;
    private int pHeight = 20;
    /**
     * getPreferredSize returns this same object each time, refreshing its width and height on
     * every call.
     */
    private Dimension prefSize = new Dimension();


    /**
     * This path sets no icon and leaves showAnimation at its default of true.
     */
    public AtStatusCell(AtStatusCellData cellData) {
        this.displayLabel = cellData.getDisplayLabel();
        this.progressLabel = cellData.getProgressLabel();
        this.tooltip = cellData.tooltip;
        this.icon = null;
        super.setToolTipText(tooltip);
        // Each instance makes its own icon image from the shared static pixel source.
        ANIMATOR_ICON = new ImageIcon(super.createImage(ANIMATOR_MEM_ICON));
    }

    public AtStatusCell(String displayLabel,
                        String progressLabel,
                        String tooltip,
                        ImageIcon icon,
                        boolean showAnimation) {
        this.displayLabel = displayLabel;
        this.progressLabel = progressLabel;
        this.tooltip = tooltip;
        this.icon = icon;
        this.showAnimation = showAnimation;
        super.setToolTipText(tooltip);
        ANIMATOR_ICON = new ImageIcon(super.createImage(ANIMATOR_MEM_ICON));
    }

    public Color getProgressLabelColor() {
        return progressLabelColor;
    }

    public void setProgressLabelColor(Color progressLabelColor) {
        this.progressLabelColor = progressLabelColor;
    }

    public Color getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(Color progressColor) {
        this.progressColor = progressColor;
    }

    public String getProgressLabel() {
        return progressLabel;
    }

    public void setProgressLabel(String progressLabel) {
        this.progressLabel = progressLabel;
    }

    public Color getNormalLabelColor() {
        return normalLabelColor;
    }

    public void setNormalLabelColor(Color normalLabelColor) {
        this.normalLabelColor = normalLabelColor;
    }

    public void setIcon(ImageIcon icon) {
        this.icon = icon;
    }

    public ImageIcon getIcon() {
        return this.icon;
    }

    /**
     * Queued on the event thread without a repaint, so the new text appears on the next paint.
     */
    public void setAnimationLabel(String label) {
        Runnable r = new Runnable() {
            public void run() {
                AtStatusCell.this.progressLabel = label;
            }
        };
        javax.swing.SwingUtilities.invokeLater(r);
    }

    public String getAnimationLabel() {
        return this.progressLabel;
    }

    public boolean isShowAnimation() {
        return showAnimation;
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    public int getPreferredWidth() {
        return pWidth;
    }

    public int getPreferredHeight() {
        return pHeight;
    }

    public void setPreferredWidth(int pWidth) {
        this.pWidth = pWidth;
    }

    public void setPreferredHeight(int pHeight) {
        this.pHeight = pHeight;
    }

    /**
     * -1 defers to the superclass preferred size; AtMultiCellStatusBar also treats -1 as the cell
     * that stretches.
     */
    public Dimension getPreferredSize() {
        if (this.pWidth == -1) {
            return super.getPreferredSize();
        }
        prefSize.width = this.pWidth;
        prefSize.height = this.pHeight;
        return prefSize;
    }

    public String getDisplayLabel() {
        return displayLabel;
    }

    public String getTooltipText() {
        return tooltip;
    }

    public int getPostProgressStatus() {
        return status;
    }

    public boolean isProgressing() {
        return progressing;
    }

    public void setDisplayLabel(final String newDisplayLabel) {
        Runnable r = new Runnable() {
            public void run() {
                AtStatusCell.this.displayLabel = newDisplayLabel;
                AtStatusCell.this.repaint();
            }
        };
        SwingUtilities.invokeLater(r);
    }

    public void setTooltip(final String newTooltip) {
        Runnable r = new Runnable() {
            public void run() {
                AtStatusCell.this.tooltip = newTooltip;
                setToolTipText(tooltip);
            }
        };
        SwingUtilities.invokeLater(r);
    }

    public void setStatus(final int postProgressStatus) {
        Runnable r = new Runnable() {
            public void run() {
                status = postProgressStatus;
                repaint();
            }
        };
        SwingUtilities.invokeLater(r);
    }

    private Thread animationThread = null;

    /**
     * progressing is set before start so that the new thread's loop does not exit at once. Each
     * call creates another thread.
     */
    public void startAnimation() {
        animationThread = new Thread(this);
        progressing = true;
        animationThread.start();
    }

    /**
     * Clearing progressing ends run's loop at its next check. The reset means the next animation
     * starts at the left edge, moving forward.
     */
    public void stopAnimation() {

        Runnable r = new Runnable() {
            public void run() {
                progressing = false;
                lastAnimationX = -1;
                animationDirection = FORWARD;
                repaint();
            }
        };
        Thread t = new Thread(r);
        t.start();
    }

    public void run() {
        while (progressing) {
            // While the cell is hidden, the loop skips the repaint and the sleep.
            if (!isVisible()) continue;
            repaint();

            progressPercent++;
            if (progressPercent > 100) progressPercent = 75;

            try {
                Thread.sleep(REFRESH_TIME_MILLIS);
            } catch (Throwable t) {
            }
        } // while
    }

    private int GAP = 3;

    public void paint(Graphics g) {
        draw(g);
    }

    int paintCount = 0;

    /**
     * Fills the background, then draws a frame inset by one pixel: a darker top and left, a
     * brighter right and bottom.
     */
    private void draw(Graphics g) {

        Color orgColor = g.getColor();
        Font orgFont = g.getFont();

        FontMetrics fontMetrics = getFontMetrics(this.getFont());

        int w = this.getSize().width;
        int h = this.getSize().height;

        g.setColor(this.getBackground());
        g.fillRect(0, 0, w, h); // background

        g.setColor(this.getBackground().darker());
        g.drawLine(1, 1, w - 3, 1);  // top
        g.drawLine(1, h - 3, 1, 1);  // left
        g.setColor(this.getBackground().brighter());
        g.drawLine(w - 3, 1, w - 3, h - 3); // right
        g.drawLine(w - 3, h - 3, 1, h - 3); // bottom

        int iconx = GAP;
        int iconw = 0;
        int iconh = 0;
        if (icon != null) {

            iconw = icon.getIconWidth();
            // Large icons are scaled down to at most 14 pixels per side.
            if (iconw > 14) {
                iconw = 14;
            }
            iconh = icon.getIconHeight();
            if (iconh > 14) {
                iconh = 14;
            }

            // Centred vertically but never above GAP. Example: h=20, iconh=14 gives (20-14)/2=3.
            int icony = (h - iconh) / 2;
            if (icony < GAP) icony = GAP;

            g.drawImage(icon.getImage(), iconx, icony, iconw, iconh, this);
        }

        int fontHeight = fontMetrics.getHeight();

        if (progressing && isShowAnimation()) {

            int animatorIconW = ANIMATOR_ICON.getIconWidth();
            int animatorIconH = ANIMATOR_ICON.getIconHeight();

            int animationX = -1;
            if (this.lastAnimationX == -1) {
                // First frame: with a 14-pixel icon, x = 3+14+3 = 20, and the forward step then
                // moves it to 21.
                animationX = iconx + iconw + GAP;
            } else {
                animationX = this.lastAnimationX;
            }

            if (animationDirection == FORWARD) {
                animationX++;
                // Bounce check. Example: w=100 with a 20-pixel block: at x=78 the space left is
                // 100-81=19, which is less than 20, so the direction reverses and x goes back to
                // 77.
                int availableWidth = w - (animationX + GAP);
                if (availableWidth < animatorIconW) {
                    animationDirection = BACKWARD;
                    animationX--;
                }
            } else {
                animationX--;
                // The left limit is just past the icon. Dropping below it steps back and turns
                // forward again.
                int minx = GAP + iconw + GAP;
                if (animationX < minx) {
                    animationX++;
                    animationDirection = FORWARD;
                }
            }
            g.setColor(this.progressColor);
            // The block is stretched to the cell height minus 5, starting at y 2.
            g.drawImage(ANIMATOR_ICON.getImage(), animationX, 2, animatorIconW, h-5, this);
            // Saved so the next paint continues from here; this is what moves the block one pixel
            // per repaint.
            lastAnimationX = animationX;
        }

        String label = displayLabel;
        // While progressing, the progress text replaces the normal label.
        if (progressing) {
            label = progressLabel;
        }
        if (label != null) {
            // Cut to the width left after the icon, using the current font metrics.
            label = StringUtil.truncateString(label, w -
             (iconx + iconw + GAP), fontMetrics);
        }
        if (label != null) {

            g.setFont(this.getFont());
            if (progressing) {
                g.setColor(this.progressLabelColor);
            } else {
                g.setColor(this.normalLabelColor);
            }

            int x = iconx;

            if (icon != null) {
                x += iconw;
                x += GAP;
            }

            // Approximate baseline. Example: h=20 with a font height of 16 gives y = 10+4 = 14.
            int y = this.getSize().height / 2 + fontHeight / 4;
            g.drawString(label, x, y);
        }
        // Restores the Graphics color and font changed above.
        g.setColor(orgColor);
        g.setFont(orgFont);
    }
}
