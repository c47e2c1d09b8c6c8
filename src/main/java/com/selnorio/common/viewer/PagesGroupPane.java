/*
 * A JPanel that takes its layout manager at construction.
 */
package com.selnorio.common.viewer;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class PagesGroupPane extends JPanel {

    public PagesGroupPane(LayoutManager l) {
        super(l);
    }

}
