package com.selnorio.common.swing;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * Scrolls a scroll pane by a fixed number of pixels for each notch of the mouse wheel, in place of
 * the look and feel's own wheel scrolling. It registers itself on the pane when it is created.
 */
public class AtMouseWheelScrollListener implements MouseWheelListener {
    protected JScrollPane scrollPane;
    protected int amount;

    public AtMouseWheelScrollListener(JScrollPane scrollPane, int amount) {
        this.scrollPane = scrollPane;
        this.amount = amount;
        scrollPane.setWheelScrollingEnabled(false);
        scrollPane.addMouseWheelListener(this);
    }

    /**
     * Scrolls the vertical bar, or the horizontal one while Shift is held; the bar's own range
     * keeps the value inside the view.
     */
    public void mouseWheelMoved(MouseWheelEvent e) {
        JScrollBar bar = e.isShiftDown() ? scrollPane.getHorizontalScrollBar()
                : scrollPane.getVerticalScrollBar();
        bar.setValue(bar.getValue() + e.getWheelRotation() * amount);
    }
}
