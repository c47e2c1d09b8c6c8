package com.selnorio.common.swing;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JScrollPane;

/**
 * Scroll pane that tells its scroll-change listeners when the user takes hold of a scroll bar
 * (mousePressed) and when he lets it go (mouseReleased), so a view can hold back costly work while
 * the bar is dragged. The events are the scroll bar's own.
 */
public class CustomScrollPane extends JScrollPane {
    protected Vector scrollChangeListeners = new Vector();

    public CustomScrollPane() {
        super();
        listenToScrollBars();
    }

    public CustomScrollPane(Component view) {
        super(view);
        listenToScrollBars();
    }

    protected void listenToScrollBars() {
        MouseListener barListener = new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                Object[] listeners = scrollChangeListeners.toArray();
                for (int i = 0; i < listeners.length; i++) {
                    ((MouseListener) listeners[i]).mousePressed(evt);
                }
            }

            public void mouseReleased(MouseEvent evt) {
                Object[] listeners = scrollChangeListeners.toArray();
                for (int i = 0; i < listeners.length; i++) {
                    ((MouseListener) listeners[i]).mouseReleased(evt);
                }
            }
        };
        getVerticalScrollBar().addMouseListener(barListener);
        getHorizontalScrollBar().addMouseListener(barListener);
    }

    public void addScrollChangeListener(MouseListener l) {
        scrollChangeListeners.add(l);
    }

    public void removeScrollChangeListener(MouseListener l) {
        scrollChangeListeners.remove(l);
    }
}
