/*
 * Lays out a row of status cells in one panel, one grid column per cell, in list order. The
 * constructor and every method that changes the list call recreate, which clears all child
 * components and adds the cells again with new constraints. Because of that rebuild, the on-screen
 * order always matches the list. A cell whose preferred width is -1 gets horizontal weight and
 * takes the spare width; every other cell gets weight 0.
 */
package com.selnorio.common.viewer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JPanel;

public class AtMultiCellStatusBar extends JPanel {

    ArrayList statusCells = new ArrayList();

    public AtMultiCellStatusBar(Collection statusCells) {

        setLayout(new GridBagLayout());

        if (statusCells != null) {
            this.statusCells.addAll(statusCells);
            recreate();
        }
    }

    /**
     * Rebuilds instead of patching. Example: for the list [A(width -1), B(width 100)], A goes to
     * gridx 0 with weightx 1 and B to gridx 1 with weightx 0, so only A stretches when the bar
     * widens.
     */
    protected void recreate() {
        removeAll();
        int gridx = 0;

        for (int i = 0; statusCells != null && i < statusCells.size(); i++) {
            AtStatusCell cell = ((AtStatusCell) statusCells.get(i));
            int weightx = 0;
            if (cell.getPreferredWidth() == -1) {
                weightx = 1;
            }
            add(cell, new GridBagConstraints(gridx++, 0, 1, 1,
             weightx, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
             new Insets(0, 0, 0, 0), 0, 0));
        }

        // Without revalidate, the layout would not be recomputed after removeAll and the new add
        // calls, and the old arrangement could stay on screen.
        revalidate();
    }

    public void addStatusCell(AtStatusCell cell) {
        // Unlike addStatusCells, this skips a cell that is already in the list.
        if (!this.statusCells.contains(cell)) {
            this.statusCells.add(cell);
            recreate();
        }
    }

    public void removeStatusCell(AtStatusCell cell) {
        this.statusCells.remove(cell);
        recreate();
    }

    public void removeAllStatusCells() {
        this.statusCells.clear();
        recreate();
    }

    public int getStatusCellCount() {
        return this.statusCells.size();
    }

    public void addStatusCells(Collection statusCells) {
        this.statusCells.addAll(statusCells);
        recreate();
    }

    public AtStatusCell[] getStatusCells() {

        AtStatusCell[] cells = new AtStatusCell[statusCells.size()];

        for (int i = 0; statusCells != null && i < statusCells.size(); i++) {
            AtStatusCell cell = ((AtStatusCell) statusCells.get(i));
            cells[i] = cell;
        }

        return cells;
    }

    public AtStatusCell getStatusCellAt(int cellIndex) {
        AtStatusCell[] cells = getStatusCells();
        // An index outside 0..count-1 throws ArrayIndexOutOfBoundsException from the array access.
        return cells[cellIndex];
    }
}
