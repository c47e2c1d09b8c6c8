/*
 * Turns the expanded and collapsed icons of a tree's look and feel into Images. Each method uses
 * the icon only when the tree UI is a BasicTreeUI that has that icon, and otherwise returns a
 * stock image from AtImageList. The two methods follow the same steps and differ only in which
 * icon they read and which fallback they use.
 */
package com.selnorio.common.report.util;

import com.selnorio.common.resource.AtImageList;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.image.BufferedImage;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;

/**
 * In general, user don't need to use this class directly
 */
public class ReportUtil implements Serializable
{
    /**
     * Utility method to find out the expand icon from the JTree.
     *
     * @return Image the expand icon.
     */
    public static final Image getExpansionIcon(JTree tree)
    {
        Image expansionIcon = null;
        TreeUI tui = tree.getUI();
        // The && short-circuits, so the cast on the right only runs once the instanceof test has
        // passed.
        if(tui instanceof BasicTreeUI && ((BasicTreeUI)tui).getExpandedIcon() != null)
        {
            BasicTreeUI basicTreeUi = (BasicTreeUI)tui;

            Icon icon = basicTreeUi.getExpandedIcon();
            // ARGB keeps the pixels the icon leaves unpainted transparent. An icon with zero width
            // or height makes this constructor throw an IllegalArgumentException.
            BufferedImage bi = new BufferedImage(icon.getIconWidth(),
                                                 icon.getIconHeight(),
                                                 BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2d = bi.createGraphics();
            g2d.setColor(SystemColor.white);
            // The tree is passed as the component because some icons read colors or state from it
            // while painting.
            icon.paintIcon(tree, g2d, 0, 0);
            expansionIcon = bi;

        }
        // Still null only when the branch above was skipped, for a different UI class or a missing
        // icon.
        if(expansionIcon == null)
        {
            expansionIcon = AtImageList.IMAGE_LIST.MINUS.getImage();
        }
        return expansionIcon;
    }//end method getExpansionIcon(JTree)
    //-------------------------------------------------------------------------
    /**
     * Utility method to find out the collapse icon from the JTree.
     *
     * @return Image the collapse icon.
     */
    public static final Image getCollapseIcon(JTree tree)
    {
        Image collapseIcon = null;
        TreeUI tui = tree.getUI();
        // Same test as in getExpansionIcon, this time for the collapsed icon, with PLUS as the
        // fallback.
        if(tui instanceof BasicTreeUI && ((BasicTreeUI)tui).getCollapsedIcon() != null)
        {
            BasicTreeUI basicTreeUi = (BasicTreeUI)tui;
            Icon icon = basicTreeUi.getCollapsedIcon();
            BufferedImage bi = new BufferedImage(icon.getIconWidth(),
                                                 icon.getIconHeight(),BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2d = bi.createGraphics();
            g2d.setColor(SystemColor.white);
            icon.paintIcon(tree, g2d, 0, 0);
            collapseIcon = bi;

        }
        if(collapseIcon == null)
        {
            collapseIcon = AtImageList.IMAGE_LIST.PLUS.getImage();
        }
        return collapseIcon;
    }//end method getCollapseIcon(JTree)
    //-------------------------------------------------------------------------
}
