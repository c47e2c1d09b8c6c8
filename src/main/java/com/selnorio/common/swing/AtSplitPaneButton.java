/*
 * Icon button that shows the default arrow cursor while the pointer is over it and restores the
 * cursor the button had before when the pointer leaves.
 */
package com.selnorio.common.swing;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class AtSplitPaneButton extends JButton
{
    public AtSplitPaneButton(ImageIcon icon)
    {
        super(icon);
        addMouseListener(new MouseAdapter()
        {
            // Set on every entry, so each exit restores whatever cursor was current just before
            // the most recent entry.
            Cursor orgCursor;
            public void mouseEntered(MouseEvent evt)
            {
                orgCursor = getCursor();
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
            public void mouseExited(MouseEvent evt)
            {
                setCursor(orgCursor);
            }
        });
    }
}
