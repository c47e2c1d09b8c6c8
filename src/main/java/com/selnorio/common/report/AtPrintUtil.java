/*
 * Measures, lays out and draws Swing table and tree cells for printing, scaling fonts, icons and
 * widths by a zoom factor, and builds collated copies of a page book. Tree rows are turned into a
 * LineDescriptor whose x offsets come from getTreeCellDescriptor, which combines node depth,
 * expand/collapse image width, node icon width and a value width taken from the row's renderer.
 * The nested provider measures wrapped text height by passing text through createStyleElements,
 * then createLineElements, then createPageElements on a one-cell-wide, very tall page. All state
 * is static and shared: an off-screen Graphics2D for font metrics, a default printable cell, a
 * PrintMathProvider and plus/minus icons, all set up by field initializers and the static block
 * before any method runs.
 */
package com.selnorio.common.report;

import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.report.internal.ElementDescriptor;
import com.selnorio.common.report.internal.IconElementDescriptor;
import com.selnorio.common.report.internal.LineDescriptor;
import com.selnorio.common.report.internal.NewlineElementDescriptor;
import com.selnorio.common.report.internal.PageBreakDescriptor;
import com.selnorio.common.report.internal.PageDescriptor;
import com.selnorio.common.report.internal.PrintMathProvider;
import com.selnorio.common.report.internal.SplittedElement;
import com.selnorio.common.report.internal.StringElementDescriptor;
import com.selnorio.common.report.page.AbstractReportPage;
import com.selnorio.common.report.page.Page;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.resource.AtImageList;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.AttributeSet;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Holds only static helpers and shared static state, so every caller sees the same metrics
 * graphics, default cell measurer and tree icons.
 */
public final class AtPrintUtil
{
	private static final int INSET = 3;
	/**
	 * A tiny off-screen ARGB image whose Graphics2D supplies font metrics without needing a
	 * realized on-screen component.
	 */
	private static BufferedImage hiddenBi = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
	/**
	 * getFontMetrics and getDefaultFont both read this one shared graphics object, so changing its
	 * font changes what getDefaultFont returns for everyone.
	 */
	private static Graphics2D dummyComp = hiddenBi.createGraphics();
	private static Font defaultFont = new Font("Time New Roman", Font.PLAIN, 11);
	/**
	 * Shared delegate for page creation from images and for the multiline cell measuring and
	 * drawing calls further down.
	 */
	private static PrintMathProvider mathProvider = new PrintMathProvider();
	
	/**
	 * Used by getCellRendererWidth, getCellRendererHeight, calculateMaxRowHeight and
	 * getTreeCellDescriptor to measure cells through their renderers.
	 */
	public static final DefaultPrintableCell defaultPrintableCell = new DefaultPrintableCell();
	
	/**
	 * Default collapsed-node image, assigned in the static block; also the fallback width in
	 * getTreeIndentationWidth.
	 */
	public static ImageIcon PLUS_ICON;
	public static ImageIcon MINUS_ICON;

	/**
	 * Lazily filled cache for the JViewport class, loaded through loadClass the first time
	 * getViewportComponent runs.
	 */
	static Class jViewportClass;
	
	/**
	 * Runs after the field initializers above, which execute in textual order, so dummyComp
	 * already exists when its font is set here.
	 */
	static
	{
		AtPrintUtil.dummyComp.setFont(AtPrintUtil.defaultFont);
		AtPrintUtil.PLUS_ICON = AtImageList.IMAGE_LIST.PLUS;
		AtPrintUtil.MINUS_ICON = AtImageList.IMAGE_LIST.MINUS;
	}

	/**
	 * Returns the left x for an element of the given width inside the box: code 10 keeps the left
	 * edge, 12 right-aligns and 11 centres; any other code falls back to the left edge. Example:
	 * box x=100, width 200, element width 50 gives 250 for code 12 and 200 - 25 = 175 for code 11.
	 */
	public static final double getHorizontalAlignedX(final Rectangle2D bbox, final ElementDescriptor elm)
	{
		final double objectWidth = elm.getWidth();
		double x = bbox.getX();
		if (elm.getHorizontalAlignment() == 10) {
			x = bbox.getX();
		}
		else if (elm.getHorizontalAlignment() == 12) {
			x = bbox.getX() + bbox.getWidth() - objectWidth;
		}
		else if (elm.getHorizontalAlignment() == 11) {
			x = bbox.getCenterX() - objectWidth / 2.0;
		}
		return x;
	}

	/**
	 * String elements get a baseline y, placed a quarter of the font height above the bottom of
	 * the text band; other elements get their top y. Example with height 16 in a box y=40, height
	 * 40: a string gives 52 (code 13), 64 (code 11) or 76 (code 14), while an icon gives 40, 52 or
	 * 64. Unknown codes leave y at 0.
	 */
	public static final double getVerticalAlignedY(final Rectangle2D bbox, final ElementDescriptor elm) {
		final double objectHeight = elm.getHeight();
		double y = 0.0;
		if (elm instanceof StringElementDescriptor) {
			final double fontHeight = objectHeight;
			if (elm.getVerticalAlignment() == 13) {
				y = bbox.getY() + fontHeight - fontHeight / 4.0;
			}
			else if (elm.getVerticalAlignment() == 11) {
				final double fontBottom = bbox.getCenterY() + fontHeight / 2.0;
				y = fontBottom - fontHeight / 4.0;
			}
			else if (elm.getVerticalAlignment() == 14) {
				y = bbox.getY() + bbox.getHeight() - fontHeight / 4.0;
			}
		}
		else if (elm.getVerticalAlignment() == 13) {
			y = bbox.getY();
		}
		else if (elm.getVerticalAlignment() == 11) {
			y = bbox.getCenterY() - objectHeight / 2.0;
		}
		else if (elm.getVerticalAlignment() == 14) {
			y = bbox.getY() + bbox.getHeight() - objectHeight;
		}
		return y;
	}
	
	/**
	 * When the element is fit-to-width, a zoomed copy replaces it first; the image is then drawn
	 * horizontally centred on the cell and top-aligned at the cell's y.
	 */
	public static final void drawIconElement(final Graphics g, AtIconElement iconElm, final Rectangle cellBounds, final double zoom) {
		if (iconElm.isImageFitToWidth()) {
			iconElm = iconElm.getZoomedElement(zoom);
		}
		final Image image = iconElm.getImage();
		final int alignment = iconElm.getHorizontalAlignment();
		final double imgx = cellBounds.getCenterX() - image.getWidth(null) / 2.0;
		final double imgy = cellBounds.y;
		g.drawImage(image, (int)imgx, (int)imgy, null);
	}
	
	/**
	 * Draws one text element inside a cell, with the font scaled by zoom. x defaults to a 3-pixel
	 * left inset; code 11 centres and code 12 right-aligns with a 3-pixel inset. Example: sx=10,
	 * column 100, text 40 wide gives x=40 when centred and 10+100-3-40=67 when right-aligned.
	 */
	public static final void drawStringElement(final AtStringElement cellValue, final Graphics2D g, final int maxColWidth, final int maxRowHeight, final int sx, final int sy, final double zoom) {
		final Font zoomedFont = getFont(cellValue.getFont(), zoom);
		final FontMetrics fm = AtStringElement.getFontMetrics(zoomedFont);
		final int strWidth = GraphicsUtil.stringWidth(zoomedFont, cellValue.getText());
		final int alignment = cellValue.getHorizontalAlignment();
		float strx = sx + 3;
		if (alignment == 11) {
			strx = (float)(sx + (maxColWidth - strWidth) / 2);
		}
		else if (alignment == 12) {
			strx = (float)(sx + maxColWidth - 3 - strWidth);
		}
		final float fontHeight = (float)fm.getHeight();
		float stry = 0.0f;
		// When the font fits the row, the text band is centred vertically and the baseline sits
		// three quarters down it. Example: sy=0, row 30, font height 16 gives delta 7 and baseline
		// 7+12=19.
		if (fontHeight < maxRowHeight) {
			final float deltaY = (maxRowHeight - fontHeight) / 2.0f;
			stry = sy + deltaY + fontHeight / 4.0f * 3.0f;
		}
		else {
			// Integer division here: a row of 14 gives 14/4=3, times 3 = 9, not 10.5.
			stry = sy + maxRowHeight / 4 * 3;
		}
		// The caller's colour and font are saved and restored at the end, so the Graphics leaves
		// this method as it came in.
		final Color orgColor = g.getColor();
		final Font orgFont = g.getFont();
		g.setColor(cellValue.getForeground());
		g.setFont(zoomedFont);
		g.drawString(cellValue.getText(), strx, stry);
		if (cellValue.isUnderlined()) {
			// The underline runs one pixel below the baseline across the measured zoomed text
			// width.
			g.drawLine((int)strx, (int)stry + 1, (int)(strx + strWidth), (int)stry + 1);
		}
		if (cellValue.isStrikeThrough()) {
			Color strikeThruColor = cellValue.getStrikeThroughColor();
			// A strike-through without its own colour falls back to a darkened system blue.
			if (strikeThruColor == null) {
				strikeThruColor = SystemColor.blue.darker().darker();
			}
			g.setColor(strikeThruColor);
			// The strike line sits a quarter of the font height above the baseline; that quarter
			// uses integer division on the metrics height.
			final float strikeY = stry - fm.getHeight() / 4;
			g.drawLine((int)strx, (int)strikeY, (int)(strx + strWidth), (int)strikeY);
		}
		g.setColor(orgColor);
		g.setFont(orgFont);
	}
	
	/**
	 * Any negative row reads the column's header value instead of a data cell.
	 */
	public static final Object getCellValue(final JTable table, final int row, final int col) {
		Object cellValue = null;
		if (row < 0) {
			cellValue = table.getColumnModel().getColumn(col).getHeaderValue();
		}
		else {
			cellValue = table.getValueAt(row, col);
		}
		return cellValue;
	}
	
	/**
	 * Only row -1 takes the header path, using the column's own header renderer or else the table
	 * header's default one. Renderers are always asked for the unselected, unfocused look, and the
	 * result is null when no renderer is found.
	 */
	public static final Component getCellRendererComponent(final JTable table, final int row, final int column, final boolean isHeaderRow) {
		final TableColumn tc = table.getColumnModel().getColumn(column);
		TableCellRenderer cr = null;
		Component cellComp = null;
		Object cellValue = null;
		if (row == -1) {
			cr = tc.getHeaderRenderer();
			if (cr == null) {
				cr = table.getTableHeader().getDefaultRenderer();
			}
			cellValue = tc.getHeaderValue();
			if (cr != null) {
				cellComp = cr.getTableCellRendererComponent(table, cellValue, false, false, row, column);
			}
		}
		else {
			cr = table.getCellRenderer(row, column);
			cellValue = table.getValueAt(row, column);
			if (cr != null) {
				cellComp = cr.getTableCellRendererComponent(table, cellValue, false, false, row, column);
			}
		}
		return cellComp;
	}
	
	/**
	 * Delegates to the shared default printable cell so all width measuring goes through one
	 * place.
	 */
	public static final int getCellRendererWidth(final JTable table, final int row, final int col, final boolean isHeaderCell) {
        final int width = AtPrintUtil.defaultPrintableCell.getCellWidth(table, row, col, isHeaderCell);
        return width;
	}
	
	public static final int getCellRendererHeight(final JTable table, final int row, final int col, final boolean isHeaderCell) {
		final int height = AtPrintUtil.defaultPrintableCell.getCellHeight(table, row, col, isHeaderCell);
		return height;
	}
	
	public static Component getViewportComponent(final Component parent) {
		// Searches the container for a JViewport and returns its view, or null. parent must be a
		// Container or the cast throws.
		final JViewport viewport = (JViewport)AtComponentUtil.findComponent((Container)parent, (AtPrintUtil.jViewportClass == null) ? (AtPrintUtil.jViewportClass = loadClass("javax.swing.JViewport")) : AtPrintUtil.jViewportClass, true);
		if (viewport != null) {
			final Component view = viewport.getView();
			return view;
		}
		return null;
	}
	
	/**
	 * Sums the icon width and, only for non-empty text, the icon-text gap plus the text width in
	 * the metrics' font. Example: icon 16, gap 4, text 50 gives 70. A null label gives 0, and no
	 * border or inset is added, unlike the provider's padded label width.
	 */
	public static double getJLabelWidth(final JLabel label, final FontMetrics fm) {
		if (label == null) {
			return 0.0;
		}
		double maxw = 0.0;
		final Icon icon = label.getIcon();
		if (icon != null) {
			maxw += icon.getIconWidth();
		}
		final String text = label.getText();
		if (text != null && text.length() > 0) {
			maxw += label.getIconTextGap();
			maxw += GraphicsUtil.stringWidth(fm.getFont(), text);
		}
		return maxw;
	}
	
	/**
	 * Same sum as getJLabelWidth for a toggle button, accumulated in an int.
	 */
	public static double getToggleButtonWidth(final JToggleButton comp, final FontMetrics fm) {
		if (comp == null) {
			return 0.0;
		}
		int maxw = 0;
		final Icon icon = comp.getIcon();
		if (icon != null) {
			maxw += icon.getIconWidth();
		}
		final String text = comp.getText();
		if (text != null && text.length() > 0) {
			maxw += comp.getIconTextGap();
			maxw += GraphicsUtil.stringWidth(fm.getFont(), text);
		}
		return maxw;
	}
	
	/**
	 * Builds a new Book of freshly instantiated pages, each appended with its own page format.
	 * Collated output repeats the whole sequence (pages A,B with 2 copies gives A B A B);
	 * uncollated output repeats each page in place (A A B B). A null book or a copy count of zero
	 * or less gives an empty Book, and every printable must be an AbstractPage or the cast throws.
	 */
	public static Book createCollatedCopiesForPrint(final Book book, final boolean collate, final int numOfCopies) {
        final Book collatedCopies = new Book();
        if (collate) {
            for (int copy = 0; copy < numOfCopies; ++copy) {
                for (int i = 0; book != null && i < book.getNumberOfPages(); ++i) {
                    final AbstractPage aPage = (AbstractPage)book.getPrintable(i);
                    final AbstractPage copiedPage = aPage.newInstance();
                    collatedCopies.append(copiedPage, copiedPage.getPageFormat());
                }
            }
        }
        else {
            for (int i = 0; book != null && i < book.getNumberOfPages(); ++i) {
                final AbstractPage aPage = (AbstractPage)book.getPrintable(i);
                for (int copy = 0; copy < numOfCopies; ++copy) {
                    final AbstractPage copiedPage = aPage.newInstance();
                    collatedCopies.append(copiedPage, copiedPage.getPageFormat());
                }
            }
        }
        return collatedCopies;
    }
	
	/**
	 * Returns a Point whose x is the horizontal code and y the vertical code for the row's
	 * renderer, defaulting to 10 and 11. The row must map to a visible path, since its path is
	 * dereferenced directly.
	 */
	public static final Point getTreeCellRendererAlignment(final JTree tree, final int row, final Object cellObject) {
		final TreePath rowPath = tree.getPathForRow(row);
		final Object lastPathComp = rowPath.getLastPathComponent();
		final TreeCellRenderer cellRenderer = tree.getCellRenderer();
		final boolean expanded = tree.isExpanded(rowPath);
		final boolean leaf = tree.getModel().isLeaf(lastPathComp);
		final Component rendererCompAtCell = cellRenderer.getTreeCellRendererComponent(tree, cellObject, false, expanded, leaf, row, false);
		int hAlignment = 10;
		int vAlignment = 11;
		if (rendererCompAtCell instanceof JLabel) {
			final JLabel labelRenderer = (JLabel)rendererCompAtCell;
			final int alignmentX = labelRenderer.getHorizontalAlignment();
			// SwingConstants LEFT(2) and LEADING(10) map to 10, CENTER(0) to 11, TRAILING(11) and
			// RIGHT(4) to 12.
			if (alignmentX == 2 || alignmentX == 10) {
				hAlignment = 10;
			}
			else if (alignmentX == 0) {
				hAlignment = 11;
			}
			else if (alignmentX == 11 || alignmentX == 4) {
				hAlignment = 12;
			}
			final int alignmentY = labelRenderer.getVerticalAlignment();
			// TOP(1) maps to 13, CENTER(0) to 11, BOTTOM(3) to 14; other values keep the default
			// 11.
			if (alignmentY == 1) {
				vAlignment = 13;
			}
			else if (alignmentY == 0) {
				vAlignment = 11;
			}
			else if (alignmentY == 3) {
				vAlignment = 14;
			}
		}
		else if (rendererCompAtCell != null) {
			// A non-label renderer is classified by its float alignment: exactly 0.5 is centred,
			// lower is left or top, higher is right or bottom.
			final float xalign = rendererCompAtCell.getAlignmentX();
			if (xalign == 0.5) {
				hAlignment = 11;
			}
			else if (xalign < 0.5f) {
				hAlignment = 10;
			}
			else if (xalign > 0.5f) {
				hAlignment = 12;
			}
			final float yalign = rendererCompAtCell.getAlignmentY();
			if (yalign == 0.5) {
				vAlignment = 11;
			}
			else if (yalign < 0.5f) {
				vAlignment = 13;
			}
			else if (yalign > 0.5f) {
				vAlignment = 14;
			}
		}
		final Point alignment = new Point(hAlignment, vAlignment);
		return alignment;
	}
	
	/**
	 * Zoomed width of the renderer's label icon, or 0 when the renderer isn't a JLabel or has no
	 * icon. Example: a 16-pixel icon at zoom 1.5 gives 24.
	 */
	public static final double getIconWidthForTreeCell(final JTree tree, final int row, final Object cellObject, final double zoom) {
		double iconWidth = 0.0;
		final TreePath rowPath = tree.getPathForRow(row);
		final Object lastPathComp = rowPath.getLastPathComponent();
		final TreeCellRenderer cellRenderer = tree.getCellRenderer();
		final boolean expanded = tree.isExpanded(rowPath);
		final boolean leaf = tree.getModel().isLeaf(lastPathComp);
		final Component rendererCompAtCell = cellRenderer.getTreeCellRendererComponent(tree, cellObject, false, expanded, leaf, row, false);
		if (rendererCompAtCell instanceof JLabel) {
			final Icon icon = ((JLabel)rendererCompAtCell).getIcon();
			if (icon != null) {
				iconWidth = icon.getIconWidth();
			}
		}
		iconWidth *= zoom;
		return iconWidth;
	}
	
	/**
	 * Zoomed height of the renderer's label icon, computed the same way as the width above.
	 */
	public static final double getIconHeightForTreeCell(final JTree tree, final int row, final Object cellObject, final double zoom) {
		double iconHeight = 0.0;
		final TreePath rowPath = tree.getPathForRow(row);
		final Object lastPathComp = rowPath.getLastPathComponent();
		final TreeCellRenderer cellRenderer = tree.getCellRenderer();
		final boolean expanded = tree.isExpanded(rowPath);
		final boolean leaf = tree.getModel().isLeaf(lastPathComp);
		final Component rendererCompAtCell = cellRenderer.getTreeCellRendererComponent(tree, cellObject, false, expanded, leaf, row, false);
		if (rendererCompAtCell instanceof JLabel) {
			final Icon icon = ((JLabel)rendererCompAtCell).getIcon();
			if (icon != null) {
				iconHeight = icon.getIconHeight();
			}
		}
		iconHeight *= zoom;
		return iconHeight;
	}
	
	/**
	 * Asks the tree model whether the node shown at this visible row is a leaf.
	 */
	public static final boolean isLeaf(final JTree tree, final int row) {
		final TreePath rowPath = tree.getPathForRow(row);
		final Object lastPathComp = rowPath.getLastPathComponent();
		final boolean leaf = tree.getModel().isLeaf(lastPathComp);
		return leaf;
	}
	
	public static final boolean isExpanded(final JTree tree, final int row) {
		final boolean expanded = tree.isExpanded(row);
		return expanded;
	}
	
	public static final Image getDefaultTreeCollapsedIcon() {
        return AtPrintUtil.PLUS_ICON.getImage();
	}
	
	public static final Image getDefaultTreeExpansionIcon() {
        return AtPrintUtil.MINUS_ICON.getImage();
	}
	
	/**
	 * The first visible row and leaf rows get no image. Expanded rows get expansionIcon or the
	 * minus default; collapsed rows get collapseIcon or the plus default.
	 */
	public static final Image getTreeNodeExpansionIcon(final JTree tree, final int row, final Image expansionIcon, final Image collapseIcon) {
		if (row == 0) {
			return null;
		}
		final TreePath rowPath = tree.getPathForRow(row);
		final Object lastPathComp = rowPath.getLastPathComponent();
		final boolean leaf = tree.getModel().isLeaf(lastPathComp);
		if (leaf) {
			return null;
		}
		final boolean expanded = tree.isExpanded(rowPath);
		if (expanded) {
			if (expansionIcon != null) {
				return expansionIcon;
			}
			return AtPrintUtil.MINUS_ICON.getImage();
		}
		else {
			if (collapseIcon != null) {
				return collapseIcon;
			}
			return AtPrintUtil.PLUS_ICON.getImage();
		}
	}
	
	/**
	 * x where a node's content starts, from its depth h (the path count). Example: gap 4, icon 9
	 * wide, zoom 1, depth 3 gives 4 + 2*(9+4) = 30; depth 1 gives just the gap. The result is
	 * truncated to an int.
	 */
	public static final int getTreeNodeIconIndentationX(final JTree tree, final int row, final Image expansionIcon, final Image collapseIcon, final int nodeToNodeGap, final double zoom) {
		final int h = getNodeHierarchyCount(tree, row);
		Image expCollapseIcon = getTreeNodeExpansionIcon(tree, row, expansionIcon, collapseIcon);
		// Leaf rows after the first borrow expansionIcon's width so they indent like siblings with
		// an expand image; with no expansionIcon the width is 0.
		if (row > 0 && expCollapseIcon == null) {
			expCollapseIcon = expansionIcon;
		}
		double iconWidth = 0.0;
		if (expCollapseIcon != null) {
			iconWidth = expCollapseIcon.getWidth(null);
		}
		final double zoomedIconWidth = iconWidth * zoom;
		final double deltaX = nodeToNodeGap + (h - 1) * (zoomedIconWidth + nodeToNodeGap);
		return (int)deltaX;
	}
	
	/**
	 * x of the expand/collapse image's centre: one gap to the left of the node start, minus half
	 * the zoomed image width. Example: node start 30, gap 4, 9-pixel image at zoom 1 gives
	 * 30-4-4.5 = 21.5, truncated to 21. Without an image the result is node start minus gap.
	 */
	public static final int getTreeNodeExpIconCenterIndentationX(final JTree tree, final int row, final Image expansionIcon, final Image collapseIcon, final int nodeToNodeGap, final int treeNodeLeftX, final double zoom) {
		final Image expCollapseIcon = getTreeNodeExpansionIcon(tree, row, expansionIcon, collapseIcon);
		double iconHalfWidth = 0.0;
		if (expCollapseIcon != null) {
			iconHalfWidth = expCollapseIcon.getWidth(null) / 2.0;
			iconHalfWidth *= zoom;
		}
		final double deltaX = treeNodeLeftX - nodeToNodeGap - iconHalfWidth;
		return (int)deltaX;
	}
	
	/**
	 * Uses the row's renderer; an ImageIcon's image is returned directly. Any other icon is
	 * painted into a white-filled RGB image of its size. Renderers that aren't labels, or labels
	 * without icons, give null.
	 */
	public static Image getIconImageForTreeCell(final JTree tree, final int row, final Object cellObject) {
		Icon icon = null;
		final Component rendererCompAtCell = getTreeCellRendererComponent(tree, row);
		if (rendererCompAtCell instanceof JLabel) {
			icon = ((JLabel)rendererCompAtCell).getIcon();
			if (icon instanceof ImageIcon) {
				return ((ImageIcon)icon).getImage();
			}
		}
		if (icon != null) {
			final int iconw = icon.getIconWidth();
			final int iconh = icon.getIconHeight();
			final BufferedImage bi = new BufferedImage(iconw, iconh, 1);
			final Graphics2D g = bi.createGraphics();
			g.setBackground(SystemColor.white);
			g.fillRect(0, 0, bi.getWidth(), bi.getHeight());
			icon.paintIcon(tree, g, 0, 0);
			return bi;
		}
		return null;
	}
	
	/**
	 * Renderer component for the node at the row, shown unselected and unfocused with the tree's
	 * current expanded and leaf state.
	 */
	public static final Component getTreeCellRendererComponent(final JTree tree, final int row) {
		final TreePath rowPath = tree.getPathForRow(row);
		final Object lastPathComp = rowPath.getLastPathComponent();
		final TreeCellRenderer cellRenderer = tree.getCellRenderer();
		final boolean expanded = tree.isExpanded(rowPath);
		final boolean leaf = tree.getModel().isLeaf(lastPathComp);
		Object cellValue = null;
		if (rowPath != null) {
			final Object nodeObject = rowPath.getLastPathComponent();
			cellValue = nodeObject;
		}
		final Component rc = cellRenderer.getTreeCellRendererComponent(tree, cellValue, false, expanded, leaf, row, false);
		return rc;
	}
	
	/**
	 * A label renderer yields its text, which may be null. Any other renderer is painted into an
	 * ARGB snapshot of its current size over a white fill, so transparent areas print white.
	 */
	public static final Object getTreeCellValue(final JTree tree, final int row) {
		final Component rc = getTreeCellRendererComponent(tree, row);
		if (rc == null) {
			return null;
		}
		if (rc instanceof JLabel) {
			final String text = ((JLabel)rc).getText();
			return text;
		}
		final BufferedImage img = new BufferedImage(rc.getWidth(), rc.getHeight(), 2);
		final Graphics2D g = img.createGraphics();
		g.setColor(SystemColor.white);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		rc.paintAll(g);
		return img;
	}
	
	/**
	 * Only the total width of the descriptor is needed here; see getTreeCellDescriptor for how it
	 * adds up.
	 */
	public static final double getTreeCellWidth(final JTree tree, final Object cellObject, final JTable table, final int row, final int col, final int nodeToNodeGap, final FontMetrics zoomedFm, final double zoom, final Image expansionIcon, final Image collapseIcon, final boolean isUseCellRenderer) {
		final TreeCellDescriptor tcd = getTreeCellDescriptor(tree, cellObject, table, row, col, nodeToNodeGap, zoomedFm, zoom, expansionIcon, collapseIcon, isUseCellRenderer);
		return tcd.totalCellWidth;
	}
	
	/**
	 * Builds one printable line for a tree row with a 3-pixel element gap. Up to three elements
	 * are added in order: the expand/collapse image, the node icon, then the value as text or a
	 * snapshot image. Each is styled from the renderer's colours and alignment. A non-null split
	 * result from addElement is only logged; the row is never wrapped onto a second line.
	 */
	public static final LineDescriptor getTreeRowLineDescriptor(final JTree tree, final int row, final int nodeToNodeGap, final FontMetrics zoomedFm, final double zoom, final PageFormat pf, final Image expansionIcon, final Image collapseIcon, final boolean isUseCellRenderer) {
		final TreeModel model = tree.getModel();
		final TreePath path = tree.getPathForRow(row);
		Object cellValue = null;
		final Component rc = getTreeCellRendererComponent(tree, row);
		if (path != null) {
			final Object nodeObject = path.getLastPathComponent();
			cellValue = nodeObject;
		}
		// With no table and column -1, getTreeCellDescriptor measures against the tree rather than
		// a table column.
		final JTable table = null;
		final int col = -1;
		final TreeCellDescriptor tcd = getTreeCellDescriptor(tree, cellValue, table, row, col, nodeToNodeGap, zoomedFm, zoom, expansionIcon, collapseIcon, isUseCellRenderer);
		final LineDescriptor ld = new LineDescriptor(pf, isUseCellRenderer);
		ld.setHorizontalGap(3);
		final float currImgStartX = ld.getImageStartX();
		final Image expCollapseIcon = getTreeNodeExpansionIcon(tree, row, expansionIcon, collapseIcon);
		double expIconIndentX = -1.0;
		if (expCollapseIcon != null) {
			final double iconh = expCollapseIcon.getHeight(null);
			double iconw = expCollapseIcon.getWidth(null);
			iconw *= zoom;
			final double iconhc = iconh * zoom;
			final int nodeIconIndentX = (int)tcd.cellStartX;
			final double expIconIndentCenterX = getTreeNodeExpIconCenterIndentationX(tree, row, expansionIcon, collapseIcon, nodeToNodeGap, nodeIconIndentX, zoom);
			// Converts the centre x to the image's left edge. Example: cell start 30, gap 4,
			// 9-pixel image gives centre 21 and left edge 21-4.5 = 16.5.
			expIconIndentX = expIconIndentCenterX - iconw / 2.0;
		}
		final Point alignments = getTreeCellRendererAlignment(tree, row, cellValue);
		if (expCollapseIcon != null) {
			// The line's image start moves right by that left edge, so the expand image and the
			// elements after it are laid out from there.
			ld.setImageStartX(currImgStartX + (float)expIconIndentX);
			final IconElementDescriptor expCollapseIconElm = new IconElementDescriptor(expCollapseIcon, 2, null, null, null, false);
			populateElementProperties(expCollapseIconElm, rc, zoom, alignments);
			
			final SplittedElement sp = ld.addElement(expCollapseIconElm);
			if (sp != null) {
				AtDebug.debug("Node expansion/collapse Image was not added.");
			}
		}
		else {
			// Without an expand image, elements start directly at the node's content x.
			ld.setImageStartX(currImgStartX + (float)tcd.cellStartX);
		}

		final Image cellIcon = getIconImageForTreeCell(tree, row, cellValue);
		if (cellIcon != null) {
			final IconElementDescriptor iconElm = new IconElementDescriptor(cellIcon, 2, null, null, null, -1, -1, false);
			populateElementProperties(iconElm, rc, zoom, alignments);
			
			final SplittedElement sp = ld.addElement(iconElm);
			if (sp != null) {
				AtDebug.debug("Tree node Image was not added.");
			}
		}

		final Object value = getTreeCellValue(tree, row);
		if (value != null) {
			if (value instanceof String) {
				final AttributeSet elmProps = null;
				// The text is measured with the already-zoomed metrics, so its width isn't scaled
				// again.
				final StringElementDescriptor strElm = new StringElementDescriptor((String)value, 1, zoomedFm.getFont(), zoomedFm, elmProps);
				populateElementProperties(strElm, rc, zoom, alignments);
				final Object sp = ld.addElement(strElm);
				if (sp != null) {
					AtDebug.debug("Tree cell value as String was not added.");
				}
			}
			else if (value instanceof Image) {
				final IconElementDescriptor iconElm = new IconElementDescriptor((Image)value, 2, null, null, null, false);
				populateElementProperties(iconElm, rc, zoom, alignments);
				final SplittedElement sp = ld.addElement(iconElm);
				if (sp != null) {
					AtDebug.debug("Tree cell value as Image was not added.");
				}
			}
		}

		return ld;
	}
	
	/**
	 * Sets zoom, copies the renderer's background and foreground as BackgroundColor and
	 * ForegroundColor styles, and applies the Point's x and y as horizontal and vertical alignment
	 * codes. A null component or a null alignment point skips that part.
	 */
	public static final void populateElementProperties(final ElementDescriptor elm, final Component comp, final double zoom, final Point alignments) {
		elm.setZoom(zoom);
		if (comp != null) {
			if (comp.getBackground() != null) {
				elm.addStyle("BackgroundColor", comp.getBackground());
			}
			if (comp.getForeground() != null) {
				elm.addStyle("ForegroundColor", comp.getForeground());
			}
		}
		if (alignments != null) {
			final int hAlignment = alignments.x;
			final int vAlignment = alignments.y;
			elm.setHorizontalAlignment(hAlignment);
			elm.setVerticalAlignment(vAlignment);
		}
	}

	/**
	 * Total width = depth indent + zoomed node icon width + value width, with one gap added when
	 * the value width is positive. Example: indent 30, 16-pixel icon at zoom 1, 50-pixel text, gap
	 * 4 gives 30+16+54 = 100. The value width comes from the first matching case below, checked in
	 * order.
	 */
	public static final TreeCellDescriptor getTreeCellDescriptor(final JTree tree, final Object cellObject, final JTable table, final int row, final int col, final int nodeToNodeGap, final FontMetrics zoomedFm, final double zoom, final Image expansionIcon, final Image collapseIcon, final boolean isUseCellRenderer) {
		final Component rendererCompAtCell = getTreeCellRendererComponent(tree, row);
		double totalw = 0.0;

		final int indentX = getTreeNodeIconIndentationX(tree, row, expansionIcon, collapseIcon, nodeToNodeGap, zoom);

		int cellIconW = 0;
		final Image cellIcon = getIconImageForTreeCell(tree, row, cellObject);
		if (cellIcon != null) {
			cellIconW = (int)(cellIcon.getWidth(null) * zoom);
		}
		double cellValueW = 0.0;
		// A null cell object takes the whole column width, or the tree width when there is no
		// table, times zoom.
		if (cellObject == null) {
			double width = 0.0;
			if (table != null) {
				width = table.getColumnModel().getColumn(col).getWidth();
			}
			else {
				width = tree.getSize().width;
			}
			width *= zoom;
			cellValueW = width;
		}
		else if (isUseCellRenderer) {
			// Renderer-based measuring through the default printable cell takes priority over
			// every type-based case below.
			double width = AtPrintUtil.defaultPrintableCell.getCellWidth(table, row, col, false);
			width *= zoom;
			cellValueW = width;
		}
		else if (table != null && table instanceof PrintableCell) {
			double width = ((PrintableCell)table).getCellWidth(table, row, col, false);
			width *= zoom;
			cellValueW = width;
		}
		else if (rendererCompAtCell != null && rendererCompAtCell instanceof JLabel) {
			// Only the label's text: its icon is already counted in cellIconW.
			final String text = ((JLabel)rendererCompAtCell).getText();
			final double w = (text == null) ? 0.0 : GraphicsUtil.stringWidth(zoomedFm.getFont(), text);
			cellValueW = w;
		}
		else if (rendererCompAtCell != null && rendererCompAtCell instanceof JToggleButton) {
			final double w = getToggleButtonWidth((JToggleButton)rendererCompAtCell, zoomedFm);
			cellValueW = w;
		}
		else if (cellObject != null && cellObject instanceof Number) {
			final Number num = (Number)cellObject;
			final String numValue = num.toString();
			final double w = GraphicsUtil.stringWidth(zoomedFm.getFont(), numValue);
			cellValueW = w;
		}
		else if (cellObject instanceof String) {
			final String value = (String)cellObject;
			final double w = GraphicsUtil.stringWidth(zoomedFm.getFont(), value);
			cellValueW = w;
		}
		else if (cellObject instanceof Icon) {
			final Icon icon = (Icon)cellObject;
			final double iconw = icon.getIconWidth();
			final double w = iconw * zoom;
			cellValueW = w;
		}
		else if (cellObject instanceof Image) {
			final Image image = (Image)cellObject;
			final double iconw = image.getWidth(tree);
			final double w = iconw * zoom;
			cellValueW = w;
		}
		else if (cellObject instanceof Boolean) {
			final String value = cellObject.toString();
			final double width = GraphicsUtil.stringWidth(zoomedFm.getFont(), value);
			cellValueW = width;
		}
		else if (cellObject instanceof TreeNode) {
			final String value = cellObject.toString();
			final double width = GraphicsUtil.stringWidth(zoomedFm.getFont(), value);
			cellValueW = width;
		}
		else {
			// Any other object type falls back to the full column or tree width times zoom, the
			// same as a null value.
			double width = 0.0;
			if (table != null) {
				width = table.getColumnModel().getColumn(col).getWidth();
			}
			else {
				width = tree.getSize().width;
			}
			width *= zoom;
			cellValueW = width;
		}
		if (cellValueW > 0.0) {
			cellValueW += nodeToNodeGap;
		}
		totalw = indentX + cellIconW + cellValueW;
		final TreeCellDescriptor tcd = new TreeCellDescriptor();
		tcd.cellStartX = indentX;
		tcd.cellImage = cellIcon;
		tcd.cellValue = cellObject;
		tcd.hGap = nodeToNodeGap;
		// Truncated to an int before being stored in the double field.
		tcd.totalCellWidth = (int)totalw;
		return tcd;
	}
	
	/**
	 * Number of elements on the row's path, including the root; a child of the root therefore
	 * gives 2.
	 */
	public static final int getNodeHierarchyCount(final JTree tree, final int row) {
		final TreePath rowPath = tree.getPathForRow(row);
		final int pathCount = rowPath.getPathCount();
		return pathCount;
	}

	/**
	 * Half the width of the image getIconImageForTreeCell returns for the row; with no image, the
	 * plus icon's width is used instead. Example: a 16-pixel image gives 8.
	 */
	public static final int getTreeIndentationWidth(final JTree tree, final int row) {
		final TreeModel model = tree.getModel();
		final Object root = model.getRoot();
		final Image img = getIconImageForTreeCell(tree, row, root);
		if (img != null) {
			final double w = img.getWidth(null);
			final double retW = w / 2.0;
			return (int)retW;
		}
        return AtPrintUtil.PLUS_ICON.getIconWidth();
	}
	
	/**
	 * Width of the first visible row's icon image, or -1 when it has none.
	 */
	public static final int getRootIconWidth(final JTree tree) {
		final TreeModel model = tree.getModel();
		final Object root = model.getRoot();
		final Image img = getIconImageForTreeCell(tree, 0, root);
		if (img != null) {
			final double w = img.getWidth(null);
			return (int)w;
		}
		return -1;
	}

	/**
	 * Rasterizes the image at zoomed size onto an RGB buffer before handing it to the math
	 * provider for paging. Example: a 400x300 image at zoom 1.5 becomes 600x450, truncated to
	 * ints.
	 */
	public static Pageable createPagesFromImage(final Image image, final int startPageNo, final int pNoLocation, final PageFormat pf, final PageHeaderFooterListener phfListener, final double zoom, final DemoShape demoShape) {
		double w = image.getWidth(null);
		w *= zoom;
		double h = image.getHeight(null);
		h *= zoom;
		final BufferedImage bi = new BufferedImage((int)w, (int)h, 1);
		final Graphics bg = bi.getGraphics();
		bg.drawImage(image, 0, 0, (int)w, (int)h, null);
		final Pageable pages = mathProvider.createPagesFromImage(bi, startPageNo, pNoLocation, pf, phfListener, zoom, demoShape);
		return pages;
	}
	
	/**
	 * Header renderer for the column, falling back to the table header's default renderer and
	 * asked for row -1 in the unselected, unfocused state.
	 */
	public static final Component getTableHeaderCellRenderer(final JTable table, final int col) {
        final JTableHeader tableHeader = table.getTableHeader();
        final TableColumnModel colModel = table.getColumnModel();
        final TableColumn aColumn = colModel.getColumn(col);
        TableCellRenderer renderer = aColumn.getHeaderRenderer();
        if (renderer == null) {
            renderer = tableHeader.getDefaultRenderer();
        }
        final Component headerRenderer = renderer.getTableCellRendererComponent(table, aColumn.getHeaderValue(), false, false, -1, col);
        return headerRenderer;
	}
	
	/**
	 * Multiline drawing and the two measurements below are delegated to the shared math provider.
	 */
	public static void drawMultlineCellValue(final Graphics graphics, final JTable table, final Object cellValue, final int row, final int col, final boolean isHeaderCell, final Rectangle cellBbox, final double zoom, final int horizontalPadding, final int verticalPadding) {
		mathProvider.drawMultlineCellValue(graphics, table, cellValue, row, col, isHeaderCell, cellBbox, zoom, horizontalPadding, verticalPadding);
	}
	
	public static double getMaxCellHeightOfAMultilineCell(final JTable table, final int row, final int column, final boolean isHeaderCell, final int inset) {
		return mathProvider.getMaxCellHeightOfAMultilineCell(table, row, column, isHeaderCell, inset);
	}
	
	public static double getMaxCellWidthOfMultilineCell(final JTable table, final int row, final int column, final boolean isHeaderCell, final int inset) {
		return mathProvider.getMaxCellWidthOfMultilineCell(table, row, column, isHeaderCell, inset);
	}
	
	/**
	 * Background and foreground lookup is also delegated to the math provider.
	 */
	public static Color[] getCellBackgroundForeground(final JTable table, final int row, final int col, final boolean isHeaderRow) {
		return mathProvider.getCellBackgroundForeground(table, row, col, isHeaderRow);
	}
	
	/**
	 * Builds a plain Color from the RGBA components, so a SystemColor argument comes back as an
	 * ordinary Color with its current values; null stays null.
	 */
	public static final Color cloneColor(final Color color) {
		if (color == null) {
			return null;
		}
		final int r = color.getRed();
		final int g = color.getGreen();
		final int b = color.getBlue();
		final int alpha = color.getAlpha();
		return new Color(r, g, b, alpha);
	}
	
	/**
	 * Each report page gets the total page count before its listener runs, so the listener always
	 * sees the final total. The total is the full vector size, including entries that aren't
	 * report pages.
	 */
	public static final void notifyForHeaderAndFooter(final Vector pages) {
		for (int i = 0; pages != null && i < pages.size(); ++i) {
			final Object page = pages.get(i);
			if (page != null && page instanceof AbstractReportPage) {
				final AbstractReportPage p = (AbstractReportPage)page;
				p.setTotalPage(pages.size());
				final PageHeaderFooterListener l = p.getHeaderFooterListener();
				if (l != null) {
					l.setPageHeaderAndFooter(p);
				}
			}
		}
	}
	
	/**
	 * Keeps name and style and truncates the scaled size. Example: 11 pt at zoom 1.5 is 16.5 and
	 * becomes 16; a small enough zoom gives size 0. A null font gives null.
	 */
	public static final Font getFont(final Font currFont, final double zoom) 
	{
		if (currFont == null) {
			return null;
		}
		final double currSize = currFont.getSize();
		final int newSize = roundToLowerInt(currSize * zoom);
		final Font newFont = new Font(currFont.getName(), currFont.getStyle(), newSize);
		return newFont;
	}
	
	// Truncates the value by cutting its decimal string representation at the '.'
	public static final int roundToLowerInt(final double value) {
		// Cuts the text at the decimal point, so the result rounds toward zero: 16.5 gives 16 and
		// -2.7 gives -2.
		final String str = String.valueOf(value);
		final int decimalIdx = str.indexOf(46);
		String leftStr = null;
		if (decimalIdx >= 0) {
			leftStr = str.substring(0, decimalIdx);
		}
		else {
			leftStr = str;
		}
		int left = 0;
		if (leftStr != null) {
			left = Integer.parseInt(leftStr);
		}
		return left;
	}
	
	/**
	 * Width of the row count written as digits (250 rows measures "250") or of the ROW_ID header
	 * text, whichever is wider, using the table's zoomed font.
	 */
	public static final double getMaxRowNumberWidth(final JTable table, final double zoom) {
		final int rowCount = table.getRowCount();
		final Font zoomedFont = getFont(table.getFont(), zoom);
		FontMetrics tableFm = table.getFontMetrics(zoomedFont);
		double width = GraphicsUtil.stringWidth(tableFm.getFont(), String.valueOf(rowCount));
		int headerWidth = GraphicsUtil.stringWidth(tableFm.getFont(), AtCommonResource.MESSAGE_RESOURCE.getText("ROW_ID"));
		if (width < headerWidth) {
			width = headerWidth;
		}
		return width;
	}
	
	public static final double getComponentWidth(final Component comp) {
		return ProviderUtil.TheProvider.getComponentWidth(comp);
	}
	
	/**
	 * Takes the tallest renderer-measured height across all columns of the row, then scales it by
	 * zoom and truncates. Example: heights 18 and 24 at zoom 1.25 give 30. A table with no columns
	 * gives 0.
	 */
	public static final double calculateMaxRowHeight(final JTable table, final Font zoomedFont, final double zoom, final int row, final boolean isHeaderRow) {
		int maxHeight = 0;
		final int colCount = table.getColumnCount();
		for (int col = 0; col < colCount; ++col) {
        	final int h = AtPrintUtil.defaultPrintableCell.getCellHeight(table, row, col, isHeaderRow);
			if (h > maxHeight) {
				maxHeight = h;
			}
		}
		final int zoomedHeight = (int)(maxHeight * zoom);
		return zoomedHeight;
	}

	/**
	 * Metrics come from the shared off-screen graphics, so no visible component is needed.
	 */
	public static FontMetrics getFontMetrics(final Font font) {
		return AtPrintUtil.dummyComp.getFontMetrics(font);
	}
	
	/**
	 * Returns the shared graphics' current font, which is the 11-point default unless a caller has
	 * changed it.
	 */
	public static Font getDefaultFont() {
		return AtPrintUtil.dummyComp.getFont();
	}
	
	/**
	 * Each call creates a new 5x5 RGB image, so callers never share this Graphics.
	 */
	public static final Graphics getDefaultGraphics() {
		final BufferedImage img = new BufferedImage(5, 5, 1);
		return img.getGraphics();
	}

	/**
	 * Logs imageable origin, imageable size, full page size and orientation in one line.
	 */
	public static final void debugPageFormat(final PageFormat pageFormat) {
		final double x = pageFormat.getImageableX();
		final double y = pageFormat.getImageableY();
		final double iw = pageFormat.getImageableWidth();
		final double ih = pageFormat.getImageableHeight();
		final double w = pageFormat.getWidth();
		final double h = pageFormat.getHeight();
		AtDebug.debug("PageFormat: " + pageFormat + "[ix=" + x + ", iy=" + y + ", iw=" + iw + ",ih=" + ih + ", tw=" + w + ", th=" + h + ", orientation=" + pageFormat.getOrientation() + "]");
	}
	
	/**
	 * Delegates to the provider, which reads horizontal alignment from the cell's renderer.
	 */
	public static int getCellAlignment(final JTable table, final boolean isHeaderCell, final int row, final int col, final Object cellObject) {
		return ProviderUtil.TheProvider.getCellAlignment(table, isHeaderCell, row, col, cellObject);
	}
	
	/**
	 * Uses 5 points of padding on each axis and skips renderer-based measuring.
	 */
	public static double getCellHeight(final int cellWidth, final String text, final Font font, final FontMetrics fm, final double zoom) {
		return getCellHeight(cellWidth, text, font, fm, zoom, 5.0, 5.0, false);
	}
	
	public static double getCellHeight(final double cellWidth, final String text, final Font font, final FontMetrics fm, final double zoom, final double ipadx, final double ipady, final boolean isUseCellRenderer) {
		return ProviderUtil.TheProvider.getCellHeight(cellWidth, text, font, fm, zoom, ipadx, ipady, isUseCellRenderer);
	}

	/**
	 * A missing class is rethrown as NoClassDefFoundError with the ClassNotFoundException kept as
	 * its cause.
	 */
	static Class loadClass(final String className) {
      Class loadClass;
      try {
         loadClass= Class.forName(className);
      }
      catch (ClassNotFoundException e) {
         throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
      }

      return loadClass;
   }
	
	/**
	 * Result of getTreeCellDescriptor: content start x, node image, value, gap and total width.
	 * The -1 defaults mark values not yet computed.
	 */
	public static class TreeCellDescriptor implements Serializable
	{
		public double hGap;
		public double cellStartX;
		public Image cellImage;
		public Object cellValue;
		public double totalCellWidth;
		
		public TreeCellDescriptor() {
			this.hGap = -1.0;
			this.cellStartX = -1.0;
			this.totalCellWidth = -1.0;
		}
	}
	
	/**
	 * Groups the provider methods; TheProvider holds the text-layout and renderer-measuring code
	 * behind AtPrintUtil's public calls.
	 */
	static class ProviderUtil implements Serializable
	{
		static class TheProvider implements Serializable
		{
			/**
			 * Null or empty text returns one line height from the given, unzoomed metrics.
			 * Otherwise the text is wrapped on a page exactly cellWidth wide, padded by ipadx on
			 * both sides and ipady at the top, and so tall that everything lands on the first
			 * page. That page's image end plus top and bottom padding is the height; for example,
			 * an image end of 40 with ipady 5 gives 50.
			 */
			static double getCellHeight(final double cellWidth, final String text, final Font f, final FontMetrics fm, final double zoom, final double ipadx, final double ipady, final boolean isUseCellRenderer) {
				if (text == null || text.equals("")) {
					return fm.getHeight();
				}
				final Font font = getFont(f, zoom);
				// Lay the text out on a cell-wide, practically endless page to measure its height
				final PageFormat pf = new PageFormat();
				// PORTRAIT orientation keeps the paper's width as the wrap width, with no swap of
				// axes.
				pf.setOrientation(1);
				final Paper customPaper = new Paper();
				customPaper.setSize(cellWidth, 2.147483647E9);
				customPaper.setImageableArea(ipadx, ipady, cellWidth - 2.0 * ipadx, 2.147483647E9);
				pf.setPaper(customPaper);
				final AtStringElement strElm = new AtStringElement(text, font);
				final Vector styleElements = createStyleElements(strElm);
				final Vector lines = createLineElements(styleElements, pf, isUseCellRenderer);
				final Vector pages = createPageElements(lines, pf, zoom, false, false, null);
				final PageDescriptor page1 = (PageDescriptor)pages.get(0);
				double height = page1.getImageEnd();
				height += 2.0 * ipady;
				return height;
			}
			
			/**
			 * Turns one text element into a list of printable pieces. Tabs become eight spaces and
			 * carriage returns are dropped, so "ab\tc\r\nd" gives the tokens "ab        c", "\n"
			 * and "d". Each newline token becomes a newline element in the default font; each
			 * other run becomes a string element carrying font, colours and any underline or
			 * strike-through styles. A null element or null text throws NullPointerException.
			 */
			static Vector createStyleElements(final AtStringElement strElm) {
				final Vector styleElements = new Vector();
				if (strElm == null || strElm.getStr() == null) {
					throw new NullPointerException(AtCommonResource.MESSAGE_RESOURCE.getText("TRYING_TO_ADD_NULL_ELEMENT_TO_PAGEABLE"));
				}
				final String elmValue = strElm.getStr();
				final StringBuffer buf = new StringBuffer(elmValue.length());
				for (int i = 0; i < elmValue.length(); ++i) {
					if (elmValue.charAt(i) == '\t') {
						addTabChars(buf);
					}
					else if (elmValue.charAt(i) != '\r') {
						buf.append(elmValue.charAt(i));
					}
				}
				Font font = strElm.getFont();
				// A missing font or colour falls back to the AtElement defaults, so every piece
				// carries explicit styles.
				if (font == null) {
					font = AtElement.DEFAULT_FONT;
				}
				final FontMetrics fm = AtElement.getFontMetrics(font);
				Color fgColor = strElm.getForeground();
				if (fgColor == null) {
					fgColor = AtElement.DEFAULT_FOREGROUND;
				}
				Color bgColor = strElm.getBackground();
				if (bgColor == null) {
					bgColor = AtElement.DEFAULT_BACKGROUND;
				}
				// Delimiters are returned as tokens, so consecutive newlines each become their own
				// newline element and no empty string tokens appear.
				final StringTokenizer tk = new StringTokenizer(buf.toString(), "\n", true);
				while (tk.hasMoreTokens()) {
					final String token = tk.nextToken();
					AtDebug.debug("token=" + token);
					if (token.equals("\n")) {
						final NewlineElementDescriptor nl = new NewlineElementDescriptor("\n", 1, AtElement.DEFAULT_FONT, AtElement.getFontMetrics(AtElement.DEFAULT_FONT), strElm.getAttributeSet());
						nl.addStyle("Font", nl.getFont());
						styleElements.add(nl);
					}
					else {
						final StringElementDescriptor printElm = new StringElementDescriptor(token, 1, font, fm, strElm.getAttributeSet());
						AtDebug.debug("StringElement...adding font: " + font);
						printElm.addStyle("Font", font);
						printElm.addStyle("ForegroundColor", fgColor);
						printElm.addStyle("BackgroundColor", bgColor);
						if (strElm.isUnderlined()) {
							final Boolean underlined = new Boolean(strElm.isUnderlined());
							printElm.addStyle("Underline", underlined);
						}
						if (strElm.isStrikeThrough()) {
							printElm.addStyle("StrikeThrough", new Boolean(strElm.isStrikeThrough()));
							printElm.addStyle("StrikeThroughColor", strElm.getStrikeThroughColor());
						}
						styleElements.add(printElm);
					}
				}
				return styleElements;
			}
			
			/**
			 * Always exactly eight spaces, whatever column the tab falls in.
			 */
			static void addTabChars(final StringBuffer buf) {
				for (int i = 0; i < 8; ++i) {
					buf.append(' ');
				}
			}
			
			/**
			 * Packs style elements into lines in order. A newline closes the current line, even an
			 * empty one, which yields a blank line. A non-null split result means the line is
			 * full; the line is closed and a new one begins. The caller's vector is edited in
			 * place as elements are split.
			 */
			static Vector createLineElements(final Vector styleElements, final PageFormat pageFormat, final boolean isUseCellRenderer) {
				final Vector lines = new Vector();
				LineDescriptor lineElm = new LineDescriptor(pageFormat, isUseCellRenderer);
				for (int i = 0; i < styleElements.size(); ++i) {
					final Object elmObj = styleElements.get(i);
					final ElementDescriptor elm = (ElementDescriptor)elmObj;
					if (elm != null) {
						if (elm instanceof NewlineElementDescriptor) {
							lineElm.lineFilled = true;
							lines.add(lineElm);
							lineElm = new LineDescriptor(pageFormat, isUseCellRenderer);
						}
						else {
							final SplittedElement spElm = lineElm.addElement(elm);
							if (spElm != null) {
								AtDebug.debug("got the splitted elm, elm1= [" + spElm.element1 + "], elm2=[" + spElm.element2 + "]");
							}
							if (spElm != null) {
								// For a type 1 split, the remainder is inserted right after the
								// current index, so the next loop pass places it on the fresh
								// line. Example: "abc def" split into "abc" and "def" keeps "abc"
								// at i and processes "def" at i+1.
								if (spElm.elmType == 1) {
									if (spElm.splitted) {
										styleElements.setElementAt(spElm.element1, i);
										styleElements.insertElementAt(spElm.element2, i + 1);
									}
									else {
										styleElements.insertElementAt(spElm.element2, i + 1);
									}
								}
								else if (spElm.elmType == 2 || spElm.elmType == 3) {
								}
								lines.add(lineElm);
								lineElm = new LineDescriptor(pageFormat, isUseCellRenderer);
							}
						}
					}
				}
				// A trailing line with elements is kept; an empty trailing line is dropped, so
				// text ending in a newline adds no extra line.
				if (lineElm != null && lineElm.getElementCount() > 0) {
					lineElm.lineFilled = true;
					lines.add(lineElm);
				}
				return lines;
			}
			
			/**
			 * Stacks lines into page descriptors starting at the imageable origin with the
			 * imageable height. A page break closes only a non-empty page. Pages are numbered from
			 * 1, and a Page printable is built for each closed page. Only the page descriptors are
			 * returned.
			 */
			static Vector createPageElements(final Vector lines, final PageFormat pf, final double zoom, final boolean antiAliased, final boolean isUseCellRenderer, final DemoShape demoShape) {
				final ArrayList allPrintables = new ArrayList();
				final Vector pages = new Vector();
				final PageFormat pageFormat = pf;
				final int pageNoLoc = 4;
				int pageNo = 1;
				LineDescriptor line = null;
				PageDescriptor page = new PageDescriptor((float)pageFormat.getImageableX(), (float)pageFormat.getImageableY(), (float)pageFormat.getImageableHeight());
				for (int i = 0; i < lines.size(); ++i) {
					final Object lineObject = lines.elementAt(i);
					if (lineObject instanceof PageBreakDescriptor) {
						if (page.getLineCount() > 0) {
							page.pageFilled = true;
							pages.add(page);
							final Page aPrintable = new Page(page, pageNo++, pageNoLoc, pageFormat, null, zoom, antiAliased, isUseCellRenderer, demoShape);
							allPrintables.add(aPrintable);
							page = new PageDescriptor((float)pageFormat.getImageableX(), (float)pageFormat.getImageableY(), (float)pageFormat.getImageableHeight());
						}
					}
					else {
						line = (LineDescriptor)lineObject;
						if (!page.add(line)) {
							final boolean isBiggerThanAvailableHeight = page.isBiggerThanAvailableHeight(line);
							// A line taller than a whole page is forced alone onto an empty page,
							// with its height and line gap counted, and that page is closed. If
							// the current page already has lines, that page is closed first and
							// the line starts the next one.
							if (isBiggerThanAvailableHeight) {
								if (page.getLineCount() == 0) {
									page.addOnlyElement(line);
									page.usedImageHeight += line.getMaxHeight();
									page.usedImageHeight += line.getLineGap();
									page.pageFilled = true;
									pages.add(page);
									final Page aPrintable = new Page(page, pageNo++, pageNoLoc, pageFormat, null, zoom, antiAliased, isUseCellRenderer, demoShape);
									allPrintables.add(aPrintable);
									page = new PageDescriptor((float)pageFormat.getImageableX(), (float)pageFormat.getImageableY(), (float)pageFormat.getImageableHeight());
								}
								else {
									page.pageFilled = true;
									pages.add(page);
									final Page aPrintable = new Page(page, pageNo++, pageNoLoc, pageFormat, null, zoom, antiAliased, isUseCellRenderer, demoShape);
									allPrintables.add(aPrintable);
									page = new PageDescriptor((float)pageFormat.getImageableX(), (float)pageFormat.getImageableY(), (float)pageFormat.getImageableHeight());
									page.add(line);
								}
							}
							else {
								// An ordinary overflow closes the current page and moves the line
								// to a fresh one.
								pages.add(page);
								final Page aPrintable = new Page(page, pageNo++, pageNoLoc, pageFormat, null, zoom, antiAliased, isUseCellRenderer, demoShape);
								allPrintables.add(aPrintable);
								page = new PageDescriptor((float)pageFormat.getImageableX(), (float)pageFormat.getImageableY(), (float)pageFormat.getImageableHeight());
								page.add(line);
							}
						}
					}
				}
				// The last open page is kept only if it holds at least one line, so empty input
				// returns an empty vector.
				if (!page.pageFilled && page.getLineCount() > 0) {
					pages.add(page);
					final Page aPrintable = new Page(page, pageNo++, pageNoLoc, pageFormat, null, zoom, antiAliased, isUseCellRenderer, demoShape);
					allPrintables.add(aPrintable);
				}
				return pages;
			}
			
			/**
			 * Header cells consult only the column's own header renderer, asked for row 0; without
			 * one the code is 10. Label renderers map SwingConstants the same way as
			 * getTreeCellRendererAlignment. A tree renderer uses the tree's horizontal code for
			 * the row. Any other case, including an unmapped label alignment, gives 10.
			 */
			static int getCellAlignment(final JTable table, final boolean isHeaderCell, final int row, final int col, final Object cellObject) {
				Component rendererComp = null;
				if (isHeaderCell) {
					final JTableHeader tableHeader = table.getTableHeader();
					final TableCellRenderer headerRenderer = tableHeader.getColumnModel().getColumn(col).getHeaderRenderer();
					if (headerRenderer != null) {
						rendererComp = headerRenderer.getTableCellRendererComponent(table, cellObject, false, false, 0, col);
					}
				}
				else {
					final TableCellRenderer cellRenderer = table.getCellRenderer(row, col);
					if (cellRenderer != null) {
						rendererComp = cellRenderer.getTableCellRendererComponent(table, cellObject, false, false, row, col);
					}
				}
				if (rendererComp != null) {
					if (rendererComp instanceof JLabel) {
						final JLabel labelRenderer = (JLabel)rendererComp;
						final int alignment = labelRenderer.getHorizontalAlignment();
						if (alignment == 2 || alignment == 10) {
							return 10;
						}
						if (alignment == 0) {
							return 11;
						}
						if (alignment == 11 || alignment == 4) {
							return 12;
						}
					}
					else {
						if (rendererComp instanceof JTree) {
							final JTree tree = (JTree)rendererComp;
                            final Point alignments = AtPrintUtil.getTreeCellRendererAlignment(tree, row, cellObject);
							final int cellHAlignment = alignments.x;
							return cellHAlignment;
						}
						return 10;
					}
				}
				return 10;
			}

			/**
			 * null gives -1. Labels get the padded width below. Buttons are measured as a new
			 * LEADING-aligned JLabel holding their text and icon. Any other component reports its
			 * current laid-out width.
			 */
			static double getComponentWidth(final Component comp) {
				double compWidth = -1.0;
				if (comp == null) {
					return -1.0;
				}
				if (comp instanceof JLabel) {
					compWidth = getJLabelWidth((JLabel)comp);
				}
				else {
					if (!(comp instanceof AbstractButton)) {
						return comp.getWidth();
					}
					final AbstractButton button = (AbstractButton)comp;
					final JLabel label = new JLabel(button.getText(), button.getIcon(), 10);
					compWidth = getJLabelWidth(label);
				}
				return compWidth;
			}
			
			/**
			 * Starts from 6, adds 3 + icon width + 3 when there is an icon, and adds text width +
			 * 3 for any non-null text, including empty text. Example: a 16-pixel icon and 50-pixel
			 * text give 6+22+53 = 81; a label with neither gives 6.
			 */
			static int getJLabelWidth(final JLabel comp) {
				int compWidth = 6;
				final Icon icon = comp.getIcon();
				if (icon != null) {
					compWidth += 3;
					compWidth += icon.getIconWidth();
					compWidth += 3;
				}
				final String label = comp.getText();
				if (label != null) {
					compWidth += GraphicsUtil.stringWidth(comp.getFont(), label);
					compWidth += 3;
				}
				return compWidth;
			}
		}
	}
}
