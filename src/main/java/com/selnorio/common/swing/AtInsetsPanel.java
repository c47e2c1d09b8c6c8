package com.selnorio.common.swing;

import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel whose insets are set by the caller: the layout keeps its children that far from the edges.
 * A border, if one is set, is drawn outside these insets, so its own insets are added to them.
 */
public class AtInsetsPanel extends JPanel {
    protected Insets insets = new Insets(0, 0, 0, 0);

    public AtInsetsPanel() {
        super();
    }

    public AtInsetsPanel(LayoutManager layout) {
        super(layout);
    }

    public AtInsetsPanel(Insets insets) {
        super();
        setInsets(insets);
    }

    /**
     * Keeps a copy, so later changes to the given object do not move the children.
     */
    public void setInsets(Insets insets) {
        this.insets = (Insets) insets.clone();
        revalidate();
    }

    public Insets getInsets() {
        Insets in = (Insets) insets.clone();
        if (getBorder() != null) {
            Insets b = getBorder().getBorderInsets(this);
            in.top += b.top;
            in.left += b.left;
            in.bottom += b.bottom;
            in.right += b.right;
        }
        return in;
    }
}
