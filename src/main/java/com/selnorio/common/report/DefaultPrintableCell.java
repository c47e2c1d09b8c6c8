/*
 * Paints one JTable body or header cell onto a Graphics using the table's own renderer component.
 * At a zoom other than 1, image values are redrawn at the scaled size and centred; other values
 * are printed after the fonts of the renderer and all its descendants are scaled, and those fonts
 * are restored afterwards. orgFontMap carries the original fonts between buildFontMap, replaceFont
 * and regainOriginalFont within one draw call.
 */
package com.selnorio.common.report;

import com.selnorio.common.utils.GraphicsUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.SystemColor;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

public class DefaultPrintableCell implements PrintableCell {

    public DefaultPrintableCell() {
    }

    public void draw(Graphics graphics, JTable table, Object cellValue,
        int row, int column, boolean isTitle, Rectangle cellRect,
        double zoom) {
        Graphics2D g = (Graphics2D) graphics;
        g.setRenderingHints(GraphicsUtil.getRenderingHints());

        Component cellComp = AtPrintUtil.getCellRendererComponent(table,
                row, column, isTitle);

        // When AtPrintUtil.getViewportComponent finds a viewport component, that component is
        // painted in place of the renderer.
        Component viewportComp = AtPrintUtil.getViewportComponent(cellComp);

        if (viewportComp != null) {
            cellComp = viewportComp;
        }

        // Negative rows are header cells: the renderer takes the header's colours and font and the
        // look-and-feel header cell border, so it matches the on-screen header.
        if (row < 0) { //for table header
            JTableHeader header = table.getTableHeader();
            cellComp.setBackground(header.getBackground());
            cellComp.setForeground(header.getForeground());
            cellComp.setFont(header.getFont());

            if (cellComp instanceof JComponent) {
                ((JComponent) cellComp).setBorder(UIManager.getBorder(
                        "TableHeader.cellBorder"));
            }
        }

        cellComp.setVisible(true);
        Image cellImage = null;
        // Clearing first drops any fonts left from an earlier call, so only this cell's components
        // are recorded and restored.
        orgFontMap.clear();

        if (zoom != 1) {
            // Image values are scaled as bitmaps; if getImage returns null, the cell falls back to
            // font scaling like any other value. With zoom 1 no map is built, so the later font
            // restore has nothing to act on.
            if ((cellValue instanceof Image) || (cellValue instanceof ImageIcon)) {
                cellImage = this.getImage(cellValue, zoom);

                if (cellImage == null) {
                    this.buildFontMap(cellComp);
                    this.replaceFont(zoom);
                }
            } else {
                this.buildFontMap(cellComp);
                this.replaceFont(zoom);
            }
        }

        if (cellImage != null) {
            // Centres the image: a 100-wide cell holding a 60-wide image gives imgx = cellRect.x +
            // 20, and an image wider than the cell gives a negative offset.
            int imgx = cellRect.x +
                ((cellRect.width - cellImage.getWidth(null)) / 2);
            int imgy = cellRect.y +
                ((cellRect.height - cellImage.getHeight(null)) / 2);
            g.drawImage(cellImage, imgx, imgy, null);
        } else {
            AffineTransform orgAt = g.getTransform();
            Shape orgClip = g.getClip();
            g.translate(cellRect.x, cellRect.y);
            // The clip is one pixel wider and taller than the cell, so the pixel column and row
            // just past its right and bottom edges are kept.
            g.setClip(0,0,cellRect.width+1,cellRect.height+1);
            cellComp.setSize(cellRect.width, cellRect.height);
            cellComp.validate();
            cellComp.printAll(g);
            g.setTransform(orgAt);
            g.setClip(orgClip);
            this.regainOriginalFont();
        }

        orgFontMap.clear();
    }

    public int getCellHeight(JTable table, int row, int column, boolean isTitle) {
        int height = 0;

        if (isTitle) {
            // Header height comes from the header rectangle; when that is 0 or less, the line
            // height of the header font is used instead.
            height = table.getTableHeader().getHeaderRect(column).height;

            if (height <= 0) {
                FontMetrics fm = table.getFontMetrics(table.getTableHeader()
                                                           .getFont());
                height = fm.getHeight();
            }
        } else {
            height = table.getCellRect(row, column, true).height;

            if (height <= 0) {
                height = table.getRowHeight(row);
            }
        }

        return height;
    }

    public int getCellWidth(JTable table, int row, int column, boolean isTitle) {
        int width = 0;

        if (isTitle) {
            Rectangle headerRect = table.getTableHeader().getHeaderRect(column);
            width = headerRect.width;
        } else {
            Rectangle cellRect = table.getCellRect(row, column, true);
            width = cellRect.width;
        }

        if (width <= 0) {
            // Both header and body cells fall back to the column's preferred width when their
            // rectangle reports no width.
            width = table.getColumnModel().getColumn(column).getPreferredWidth();
        }

        return width;
    }


    public AtElement getContent(JTable table, int row, int col,
        boolean isTitle, Rectangle cellRect, double zoom) {
        return null;
    }


    private final HashMap orgFontMap = new HashMap();
    /**
     * Records the font of the component and, recursively, of every descendant, keyed by component;
     * a component reached twice keeps a single entry.
     */
    private void buildFontMap(Component comp) {
        if (comp == null) {
            return;
        }

        Font orgFont = comp.getFont();
        orgFontMap.put(comp, orgFont);

        if (comp instanceof Container) {
            Container cont = (Container) comp;
            Component[] childs = cont.getComponents();

            for (int i = 0; (childs != null) && (i < childs.length); i++) {
                Component aChild = childs[i];
                this.buildFontMap(aChild);
            }
        }
    }

    private void replaceFont(double zoom) {
        Iterator compIter = orgFontMap.keySet().iterator();

        while ((compIter != null) && compIter.hasNext()) {
            Component comp = (Component) compIter.next();
            Font orgFont = (Font) orgFontMap.get(comp);

            // Components whose recorded font is null are skipped and are not given a scaled font.
            if (orgFont != null) {
                Font zoomedFont = AtPrintUtil.getFont(orgFont, zoom);
                comp.setFont(zoomedFont);
            }
        }
    }

    private void regainOriginalFont() {
        Iterator compIter = orgFontMap.keySet().iterator();

        while ((compIter != null) && compIter.hasNext()) {
            Component comp = (Component) compIter.next();
            Font orgFont = (Font) orgFontMap.get(comp);
            comp.setFont(orgFont);
        }
    }

    Image getImage(Object cellValue, double zoom) {
        if (cellValue == null) {
            return null;
        }

        Image image = null;

        if (cellValue instanceof ImageIcon) {
            image = ((ImageIcon) cellValue).getImage();
        } else if (cellValue instanceof Image) {
            image = (Image) cellValue;
        }

        if (image == null) {
            return null;
        }

        double width = image.getWidth(null);
        double height = image.getHeight(null);
        width = width * zoom;
        height = height * zoom;

        // The scaled size is truncated to int: a 40 x 20 image at zoom 1.5 becomes 60 x 30.
        BufferedImage bi = new BufferedImage((int) width, (int) height,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = bi.createGraphics();
        // The white fill under the image makes transparent pixels print as white.
        g.setColor(SystemColor.white);
        g.fillRect(0, 0, (int) width, (int) height);
        g.drawImage(image, 0, 0, (int) width, (int) height, null);
        g.dispose();

        return bi;
    }

}
