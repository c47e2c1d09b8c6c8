/*
 * Image cell widget that keeps its own toggle flag. Each mouse click flips the flag and requests a
 * repaint. Both constructors register that click listener. The flag starts false, or takes the
 * value passed with the icon.
 */
package com.selnorio.common.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public class AtToggleButton extends  AtImageCellWidget
{
    protected boolean toggleSelected = false;

    public AtToggleButton()
    {
        super();
        addToggleActionListener();
    }

    public AtToggleButton(ImageIcon imageIcon, boolean toggleSelected)
    {
        super(imageIcon);
        this.toggleSelected = toggleSelected;
        addToggleActionListener();
        
    }
    
    protected void addToggleActionListener()
    {
        addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // The flag is flipped before repaint is requested, so the repaint sees the new
                // value.
                toggleSelection();
                repaint();
            }
        });
    }

    protected void toggleSelection()
    {
        toggleSelected = !toggleSelected;
    }
}
