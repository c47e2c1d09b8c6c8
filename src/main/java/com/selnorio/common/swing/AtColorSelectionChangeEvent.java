package com.selnorio.common.swing;

import java.awt.Color;
import java.util.EventObject;

/**
 * Tells that a colour was picked in an AtColorChooser.
 */
public class AtColorSelectionChangeEvent extends EventObject {
    protected Color newColor;

    public AtColorSelectionChangeEvent(Object source, Color newColor) {
        super(source);
        this.newColor = newColor;
    }

    public Color getNewColor() {
        return newColor;
    }
}
