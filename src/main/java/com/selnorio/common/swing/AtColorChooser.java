/*
 * Builds a grid of clickable colour swatches from a fixed table of RGB values and passes each pick
 * on to registered listeners. The constructor makes one Swatch per table entry. A Swatch paints
 * its colour, and on a mouse release inside its bounds it calls the outer chooser's
 * fireColorSelected. That method wraps the colour in an AtColorSelectionChangeEvent and hands it
 * to each listener in the order they were added.
 */
package com.selnorio.common.swing;

import com.selnorio.common.action.AtColorSelectionChangeListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A palette of colour swatches, small enough to sit in a popup menu. Clicking a swatch tells the
 * selection-change listeners its colour.
 */
public class AtColorChooser extends JPanel {
    /**
     * Forty entries fill the five-by-eight grid; each int is 0xRRGGBB, read by new Color(int) with
     * alpha fixed at 255.
     */
    protected static final int[] PALETTE = {
        0x000000, 0x993300, 0x333300, 0x003300, 0x003366, 0x000080, 0x333399, 0x333333,
        0x800000, 0xFF6600, 0x808000, 0x008000, 0x008080, 0x0000FF, 0x666699, 0x808080,
        0xFF0000, 0xFF9900, 0x99CC00, 0x339966, 0x33CCCC, 0x3366FF, 0x800080, 0x969696,
        0xFF00FF, 0xFFCC00, 0xFFFF00, 0x00FF00, 0x00FFFF, 0x00CCFF, 0x993366, 0xC0C0C0,
        0xFF99CC, 0xFFCC99, 0xFFFF99, 0xCCFFCC, 0xCCFFFF, 0x99CCFF, 0xCC99FF, 0xFFFFFF};

    protected Vector selectionChangeListeners = new Vector();

    public AtColorChooser() {
        // With a nonzero row count GridLayout keeps five rows and works out the columns from the
        // number of swatches, so extra palette entries widen the grid.
        super(new GridLayout(5, 8, 2, 2));
        setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        for (int i = 0; i < PALETTE.length; i++) {
            add(new Swatch(new Color(PALETTE[i])));
        }
    }

    public void addSelectionChangeListener(AtColorSelectionChangeListener l) {
        selectionChangeListeners.add(l);
    }

    protected void fireColorSelected(Color c) {
        AtColorSelectionChangeEvent evt = new AtColorSelectionChangeEvent(this, c);
        // A snapshot array is taken so that a listener added during a callback does not change
        // this loop; a listener added twice is called twice.
        Object[] listeners = selectionChangeListeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            ((AtColorSelectionChangeListener) listeners[i]).colorSelectionChanged(evt);
        }
    }

    /**
     * One square of colour; its tooltip gives the RGB values.
     */
    class Swatch extends JComponent {
        final Color color;

        Swatch(Color color) {
            this.color = color;
            setPreferredSize(new Dimension(14, 14));
            setToolTipText(color.getRed() + ", " + color.getGreen() + ", " + color.getBlue());
            setBorder(BorderFactory.createLineBorder(Color.gray));
            addMouseListener(new MouseAdapter() {
                public void mouseReleased(MouseEvent e) {
                    // Only a release inside the swatch counts, so pressing on it and dragging away
                    // picks nothing.
                    if (contains(e.getPoint())) {
                        fireColorSelected(Swatch.this.color);
                    }
                }
            });
        }

        protected void paintComponent(Graphics g) {
            g.setColor(color);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }
}
