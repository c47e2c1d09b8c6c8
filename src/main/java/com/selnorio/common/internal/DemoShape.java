/*
 * Draws one line of text in bold 30-point Helvetica, centered on the page described by a
 * PageFormat, and puts the caller's graphics state back afterward. The text comes from the
 * constructor, or from a built-in default when null is passed; subclasses may change its color.
 */
package com.selnorio.common.internal;

import com.selnorio.common.utils.Base64;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.SystemColor;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;

/**
* Base class for Demo shape
*/
public class DemoShape{
	protected String tString = null;

	public DemoShape() {
		this(null);
	}

	public DemoShape(String demoString){
		tString = demoString;
		// A null argument falls back to the built-in Base64 string; an empty string is kept and
		// later draws nothing.
		if (tString == null)
			tString = new String(Base64.decode("VHJpYWwgT25seQ==".getBytes()));
	}

    protected Color getForeground() {
		return SystemColor.black;
    }

	public void drawDemoShape(Graphics2D graphics, PageFormat pf) {
		if (tString == null || tString.length() == 0)
			return;
		Graphics2D g = (Graphics2D) graphics;
		try {
			// Saved so the caller's transform, color, font and stroke are restored after drawing.
			AffineTransform currAt = g.getTransform();
			Paint orgColor = g.getColor();
			Font orgFont = g.getFont();
			Stroke orgStroke = g.getStroke();

			Font font = new Font("Helvetica", Font.BOLD, 30);
			Color textColor = getForeground();
			double pw = pf.getWidth();
			double ph = pf.getHeight();
			double cx = pw / 2.0;
			double cy = ph / 2.0;
			
			FontMetrics fm = g.getFontMetrics(font);
			double lw = fm.stringWidth(tString);
			double lh = fm.getHeight();

			g.setFont(font);
			g.setColor(textColor);
			g.translate(cx,cy);

			// Centers horizontally: a 200-wide string on a 612-wide page starts at x 306 - 100 =
			// 206; a baseline at a quarter of the line height sits the text near the vertical
			// middle.
			g.drawString(tString, -(float)lw/2.0f, (float)(lh / 4.0));

			g.setTransform(currAt);
			g.setPaint(orgColor);
			g.setFont(orgFont);
			g.setStroke(orgStroke);
		}
		catch(Throwable t) {
		}
	}
}
