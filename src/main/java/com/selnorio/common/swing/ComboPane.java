package com.selnorio.common.swing;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Panel built around a combo box; it passes the combo's selection changes on to its own
 * listeners, in the order they were added.
 */
public class ComboPane extends JPanel {
    protected Vector selectionChangeListeners = new Vector();

    public void addSelectionChangeListener(ItemListener l) {
        if (l != null && !selectionChangeListeners.contains(l)) {
            selectionChangeListeners.add(l);
        }
    }

    public void notifySelectionChangeListeners(ItemEvent evt) {
        Object[] listeners = selectionChangeListeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            ((ItemListener) listeners[i]).itemStateChanged(evt);
        }
    }
}
