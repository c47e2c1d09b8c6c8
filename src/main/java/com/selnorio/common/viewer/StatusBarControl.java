/*
 * Builds and owns a five-cell status bar. From left to right: a message cell that takes spare
 * width, then memory, page-size, page and status cells of 100 pixels each. The public methods pass
 * text and icons to those cells, mostly by queueing the work on the Swing event thread. The cells
 * are field initializers, so they already exist when the constructor calls setupContentPane.
 */
package com.selnorio.common.viewer;

import com.selnorio.common.resource.AtImageList;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class StatusBarControl  implements Serializable {

    public AtMultiCellStatusBar statusPane;

    /**
     * The only cell created with animation enabled; startAnimation and stopAnimation drive it.
     */
    final AtStatusCell statusCell =
     new AtStatusCell("","", null, null, true);

    final AtStatusCell messageCell =
     new AtStatusCell("","", null, null, false);

    final AtStatusCell pageSizeInfoCell =
     new AtStatusCell("","", null, null, false);

    final AtStatusCell pageInfoCell =
     new AtStatusCell("","", null, null, false);

    final AtStatusCell gcCell =
     new AtStatusCell("","", null, AtImageList.IMAGE_LIST.GC, false);


    public StatusBarControl() {
        setupContentPane();
    }

    protected void setupContentPane() {
        statusCell.setPreferredWidth(100);
        gcCell.setPreferredWidth(100);
        pageInfoCell.setPreferredWidth(100);
        pageSizeInfoCell.setPreferredWidth(100);
        // -1 gives this cell the stretch weight in AtMultiCellStatusBar and sizes it from the
        // superclass preferred size.
        messageCell.setPreferredWidth(-1);

        // The order added here is the left-to-right order on screen.
        ArrayList cells = new ArrayList();
        cells.add(messageCell);
        cells.add(gcCell);
        cells.add(pageSizeInfoCell);
        cells.add(pageInfoCell);
        cells.add(statusCell);
        statusPane = new AtMultiCellStatusBar(cells);
    }

    public AtStatusCell getStatusCell() {
        return this.statusCell;
    }

    public AtStatusCell getMessageCell() {
        return this.messageCell;
    }

    public AtStatusCell getPageSizeInfoCell() {
        return this.pageSizeInfoCell;
    }

    public AtStatusCell getPageInfoCell() {
        return this.pageInfoCell;
    }

    public AtStatusCell getMemoryInfoCell() {
        return this.gcCell;
    }

    public void setPageSizeInfo(final String pageSizeInfo, final String tooltip) {
        Runnable r = new Runnable() {
            public void run() {
                // setDisplayLabel and setTooltip queue again, so the values apply on a later
                // event-thread turn than this runnable.
                pageSizeInfoCell.setDisplayLabel(pageSizeInfo);
                pageSizeInfoCell.setTooltip(tooltip);

            }
        };
        SwingUtilities.invokeLater(r);
    }

    public void setMemoryInfo(final String memoryInfo) {
        Runnable r = new Runnable() {
            public void run() {
                gcCell.setDisplayLabel(memoryInfo);
                gcCell.setTooltip(memoryInfo);
                // setDisplayLabel repaints by itself once its queued update runs; this repaint
                // comes earlier.
                gcCell.repaint();
            }
        };
        SwingUtilities.invokeLater(r);
    }


    public void setPageInfo(final String pageInfo) {
        Runnable r = new Runnable() {
            public void run() {
                pageInfoCell.setDisplayLabel(pageInfo);
            }
        };
        SwingUtilities.invokeLater(r);
    }

    /**
     * Runs on the event thread, in call order with stopAnimation. setMessage is queued on the event
     * thread while the cell spawns its own animation thread, so the two are not ordered against
     * each other.
     */
    public void startAnimation(final ImageIcon icon, final String animationMessage) {
        Runnable r = new Runnable() {
            public void run() {
                setMessage(animationMessage);
                // The icon is assigned directly, so it is in place before the animation thread's
                // first repaint.
                statusCell.setIcon(icon);
                statusCell.startAnimation();
            }
        };

        SwingUtilities.invokeLater(r);
    }

    public void stopAnimation(final ImageIcon icon, final String displayLabel) {
        Runnable r = new Runnable() {
            public void run() {
                setMessage(displayLabel);
                statusCell.setIcon(icon);
                // The cell clears its progressing flag from a thread of its own, so the animation
                // may draw a few more frames.
                statusCell.stopAnimation();
            }
        };

        SwingUtilities.invokeLater(r);
    }


    /**
     * Runs on the caller's thread without queueing, unlike the other setters here.
     */
    public void setStatusIcon(ImageIcon icon) {
        this.statusCell.setIcon(icon);
        this.statusCell.repaint();
    }

    public void setMessage(final String message) {
        Runnable r = new Runnable() {
            public void run() {
                // The same text is used as both the label and the tooltip.
                messageCell.setDisplayLabel(message);
                messageCell.setTooltip(message);
                messageCell.repaint();
            }
        };
        SwingUtilities.invokeLater(r);
    }

}
