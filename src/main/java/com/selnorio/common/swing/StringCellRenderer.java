/*
 * Paints an optional icon followed by a text string, aligned leading, centered or trailing, with a
 * selection highlight behind the text. setText and setIcon recompute a cached preferred size from
 * the font, the insets and the icon, and getPreferredSize returns that cache. paintComponent fills
 * the background, draws the icon centered vertically, then draws the text in the selection or
 * normal foreground. It restores the Graphics color and font before returning.
 */
package com.selnorio.common.swing;

import com.selnorio.common.resource.AtConstants;
import com.selnorio.common.utils.GraphicsUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTable;

/*
* a renderer can be used for components such as button, icon and text.
*/

public class StringCellRenderer extends JPanel {
	public static final int CENTER 		= 0;    /* These constants have the same semantic as the equivalent */
	public static final int LEADING 	= 10; /* corresponding XLocation constants in SwingConstants. */
	public static final int TRAILING 	= 11;

	/**
	 * Filled only by calculatePreferredSize, so it is null until setText or setIcon runs, and
	 * setFont or setInsets does not refresh it.
	 */
	protected Dimension prefSize = null;
	/**
	 * Returned by the overridden getInsets and used for both sizing and painting.
	 */
	protected Insets insets = new Insets(0, 3, 0, 3);
	/**
	 * Expected to be one of the three constants; any other value leaves the icon at x 0 when
	 * painting.
	 */
	protected int alignment = CENTER;
	protected int horizontalGap = 2;
	protected JTable table;
	protected boolean selected;
	protected Object value;
	protected boolean hasFocus;
	protected int row, col;
	protected ImageIcon icon;

	public StringCellRenderer() {
		// use constructor to set default colors
		super.setBackground(SystemColor.white);
		super.setForeground(SystemColor.black);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public int getAlignment() {
		return alignment;
	}

	public void setHorizontalGap(int hGap) {
		this.horizontalGap = hGap;
	}

	public int getHorizontalGap() {
		return horizontalGap;
	}

	public void setInsets(Insets insets) {
		this.insets = insets;
	}

	public Insets getInsets() {
		return insets;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
		calculatePreferredSize();
	}

	public ImageIcon getIcon() {
		return icon;
	}

	/**
	 * value is assigned only by setText here, so the cast holds.
	 */
	public String getText() {
		return (String) value;
	}

	public void setText(String text) {
		this.value = text;
		calculatePreferredSize();
	}

	/**
	 * Example: 3-pixel side insets, a 16-pixel icon and 40-pixel text give width 40 + 3 + 16 + GAP
	 * 3 + 3 = 65; the height is the font height plus the top and bottom insets.
	 */
	protected void calculatePreferredSize() {
		FontMetrics fm = getFontMetrics(getFont());
		String text = getText();
		if (text == null) {
			text = "";
		}
		int iconw = 0, iconh = 0;
		if (icon != null) {
			iconw = icon.getIconWidth();
			iconh = icon.getIconHeight();
			iconw += GAP;
		}

		int w = GraphicsUtil.stringWidth(getFont(), text);
		w += getInsets().left;
		w += iconw;
		w += getInsets().right;

		int h = fm.getHeight();
		h += getInsets().top;
		h += getInsets().bottom;

		// The icon height only raises h, and no insets are added to it.
		if (h < iconh) {
			h = iconh;
		}

		prefSize = new Dimension(w, h);
	}

	protected Color selectionForeground = SystemColor.black;
	protected Color selectionBackground = AtConstants.SELECTION_BACKGROUND;

	public Color getSelectionBackground() {
		return selectionBackground;
	}

	public void setSelectionBackground(Color selBg) {
		selectionBackground = selBg;
	}

	public void setSelectionForeground(Color selFg) {
		selectionForeground = selFg;
	}

	public Color getSelectionForeground() {
		return selectionForeground;
	}

	/**
	 * Returns the cached object itself, which is null before text or icon is set.
	 */
	public Dimension getPreferredSize() {
		return prefSize;
	}

	/**
	 * Pixels between icon and text. Painting adds it whenever there is text, but sizing adds it
	 * only when there is an icon.
	 */
	private int GAP = 3;

	public void paintComponent(Graphics g) {
		Color orgColor = g.getColor();
		Font orgFont = g.getFont();
		FontMetrics fontMetrics = getFontMetrics(getFont());
		int w = getSize().width;
		int h = getSize().height;

		int iconw = 0, iconh = 0;
		if (icon != null) {
			iconw = icon.getIconWidth();
			iconh = icon.getIconHeight();
		}

		int fontHeight = fontMetrics.getHeight();
		String label = getText();

		/* calculate width of icon and label */
		int labelWidth = 0;
		// With no label, only the icon width is aligned; with one, the gap and text width are
		// included.
		int iconAndLabelWidth = iconw;
		if (label != null) {
			labelWidth = GraphicsUtil.stringWidth(getFont(), label);
			iconAndLabelWidth = iconw + GAP + labelWidth;
		}

		/* calculate icon position */
		int iconx = 0;
		// Example: a 16-pixel icon in a 20-pixel cell gets y 2.
		int icony = (h - iconh) / 2;
		if (getAlignment() == LEADING) {
			iconx = getInsets().left;
		} else if (getAlignment() == CENTER) {
			// CENTER ignores the insets; w 100 and width 60 give iconx 50 - 30 = 20.
			iconx = w / 2 - iconAndLabelWidth / 2;
		} else if (getAlignment() == TRAILING) {
			// TRAILING example: w 100, right inset 3 and width 60 give iconx 37.
			iconx = (w - getInsets().right) - iconAndLabelWidth;
		}

		int lx = GAP;
		int ly = 0;
		if (label != null) {
			lx = iconx;
			lx += iconw;
			lx += GAP;
			// Baseline estimated as mid-height plus a third of the font height; cell 20 and font
			// height 15 give y 15.
			ly = getSize().height / 2 + fontHeight / 3;
		}

		// display background and selection highlight of label
		g.setColor(getBackground());
		// The whole cell is filled first so earlier content is covered.
		g.fillRect(0, 0, w, h);
		if (selected && label != null) {
			g.setColor(getSelectionBackground());
			// The highlight starts where the text starts, leaving the icon on the plain
			// background, and runs to the right edge.
			g.fillRect(lx, 0, w, h);
		}

		// display icon
		if (icon != null)
			g.drawImage(icon.getImage(), iconx, icony, this);

		// display label
		if (label != null) {
			g.setFont(getFont());
			if (selected) {
				g.setColor(getSelectionForeground());
			} else {
				g.setColor(getForeground());
			}

			g.drawString(label, lx, ly);
		}

		// Restores the caller's color and font, which the label drawing changed.
		g.setColor(orgColor);
		g.setFont(orgFont);
	}
}
