/*
 * Converts the project's plain data holders (ColorData, PointData, InsetsData, FontData) into AWT
 * and Swing objects, and ColorData back again. It also layers typed lookups over the inherited
 * getAttribute, so callers get Color, Font, Insets, Point2D, Stroke and print attributes directly.
 * The static converters do the null-safe translation, and the instance getters fetch raw data from
 * the base reader and hand it to them. The print attribute getters throw when the stored value has
 * the wrong type, while the Point2D and Stroke getters return null instead.
 */
package com.selnorio.common.attr.reader;

import com.selnorio.common.attr.ViewerControlCommands;
import com.selnorio.common.data.ColorData;
import com.selnorio.common.data.FontData;
import com.selnorio.common.data.InsetsData;
import com.selnorio.common.data.PointData;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.net.URLClassLoader;

import javax.print.attribute.DocAttribute;
import javax.print.attribute.PrintJobAttribute;
import javax.print.attribute.PrintRequestAttribute;
import javax.swing.ImageIcon;

public class DefaultCommonUiAttributeReader extends DefaultCommonAttributeReader implements CommonUiAttributeReader, ViewerControlCommands {

	/**
	 * Returns null for null input, so attribute getters can pass a missing value straight through;
	 * the alpha channel is copied along with the RGB values.
	 */
	public static final Color getSwingColor(final ColorData colorInfo) {
		if (colorInfo == null) {
			return null;
		}
		return new Color(colorInfo.getRed(), colorInfo.getGreen() , colorInfo.getBlue(), colorInfo.getAlpha());
	}
	
	public static Point2D getSwingPoint(final PointData p) {
		if (p == null) {
			return null;
		}
		return new Point2D.Double(p.getX(), p.getY());
	}
	
	public static final Insets getSwingInsets(final InsetsData info) {
		if (info == null) {
			return null;
		}
		// Insets takes its arguments in the order top, left, bottom, right, and they are read from
		// InsetsData in that same order.
		return new Insets(info.top, info.left, info.bottom, info.right);
	}
	
	public static Font getSwingFont(final FontData fontData) {
		if (fontData == null) {
			return null;
		}
		// Style strings are matched ignoring case, and any other value, such as "regular", stays
		// PLAIN; getStyle must not return null here or the comparison throws NullPointerException.
		int style = Font.PLAIN;
		if (fontData.getStyle().equalsIgnoreCase("bold")) {
			style = Font.BOLD;
		} else if (fontData.getStyle().equalsIgnoreCase("italic")) {
			style = Font.ITALIC;
		} else 	if (fontData.getStyle().equalsIgnoreCase("boldItalic")) {
			// The flags combine bitwise: BOLD (1) | ITALIC (2) gives 3.
			style = Font.BOLD | Font.ITALIC;
		}
		return new Font(fontData.getFontName(), style, fontData.getSize());

	}
	
	/**
	 * The reverse of getSwingColor; it keeps alpha, so a round trip preserves translucency.
	 */
	public static final ColorData getMetadataColor(final Color c) {
	if (c == null) {
		return null;
	}	
	return new ColorData(c.getRed(), c.getGreen() , c.getBlue(), c.getAlpha());
	}


	/**
	 * Fails fast with a RuntimeException that names the attribute, the actual class (or "null")
	 * and the required interface, so a missing attribute is an error rather than a null result.
	 */
	public DocAttribute getDocAttribute(final String attr) {
		final Object o = getAttribute(attr);
		if (o instanceof DocAttribute) {
			return (DocAttribute)o;
		} else {
			throw new RuntimeException("attr:[" + attr + "] attrValue:[" + (o != null ? o.getClass().getName() : "null") + "], required: [" + DocAttribute.class.getName() + "]");
		}
	}

	/**
	 * Same type check and error message as getDocAttribute, against PrintRequestAttribute.
	 */
	public PrintRequestAttribute getPrintRequestAttribute(String attr) {
		final Object o = getAttribute(attr);
		if (o instanceof PrintRequestAttribute) {
			return (PrintRequestAttribute)o;
		} else {
			throw new RuntimeException("attr:[" + attr + "] attrValue:[" + (o != null ? o.getClass().getName() : "null") + "], required: [" + PrintRequestAttribute.class.getName() + "]");
		}

	}

	public PrintJobAttribute getPrintJobAttribute(String attr) {
		final Object o = getAttribute(attr);
		if (o instanceof PrintJobAttribute) {
			return (PrintJobAttribute)o;
		} else {
			throw new RuntimeException("attr:[" + attr + "] attrValue:[" + (o != null ? o.getClass().getName() : "null") + "], required: [" + PrintJobAttribute.class.getName() + "]");
		}

	}

	/**
	 * Looks up the data through the inherited getColorDataAttribute; a missing entry comes back as
	 * null through getSwingColor.
	 */
	public Color getColorAttribute(final String attr) {
		final ColorData colorInfo = this.getColorDataAttribute(attr);
		return getSwingColor(colorInfo);
	}

	public Font getFontAttribute(final String attr) {
		final FontData fontData = this.getFontDataAttribute(attr);
		return getSwingFont(fontData);
	}

	public Insets getInsetsAttribute(final String attr) {
		final InsetsData info = this.getInsetsDataAttribute(attr);
		return getSwingInsets(info);
	}


	/**
	 * Accepts either a Point2D, returned as is, or a PointData, copied into a new Point2D.Double;
	 * null or any other type gives null rather than an exception.
	 */
	public Point2D getPoint2DAttribute(final String attr) {
		final Object o = getAttribute(attr);
		if (o instanceof Point2D) {
			return (Point2D)o;
		} else if (o instanceof PointData) {
			final PointData p = (PointData)o;
			return new Point2D.Double(p.getX(), p.getY());
		}
			
		return null;
	}

	/**
	 * Returns null for a non-Stroke value, unlike the print attribute getters, which throw.
	 */
	public Stroke getStrokeAttribute(final String attr) {
		final Object o = getAttribute(attr);
		if (o instanceof Stroke) {
			return (Stroke)o;
		} 
		return null;
	}
	
	/**
	 * Forwards with no base URL and no class loader.
	 */
	public ImageIcon getImageIconAttribute(final String attr) {
		return getImageIconAttribute(attr, null, null);
	}

	public Rectangle getImageIconBoundsAttribute(final String attr, final String baseUrl) {
		return null;
		
	}
	
	public ImageIcon getImageIconAttribute(final String attr, final String baseUrl,
	                                       final URLClassLoader urlClsLoader) {
		return null;
	}

	public ImageIcon[] getImageIconArrayAttribute(String attr) {
		return getImageIconArrayAttribute(attr, null, null);
		
	}
	
	public ImageIcon[] getImageIconArrayAttribute(String attr, String baseUrl,
	                                              final URLClassLoader urlClsLoader) {
		return null;
	}
	
	/**
	 * Builds a cyclic two-colour gradient that runs from c at the shape's top-left bounds corner
	 * to a brighter or darker shade of c halfway across; c and shape must be non-null.
	 */
	public Paint createGradientPaint(final Shape shape, final Color c, final int direction, final boolean isBrighter) {
		//Brighter or darker shade for the gradient end
		Color c1 = null;
		if (isBrighter) {
			c1 = c.brighter();
		} else {
			c1 = c.darker();
		}
		final Rectangle2D r = shape.getBounds2D();
		GradientPaint gp = null;
		//direction 1 runs the gradient vertically, anything else horizontally
		if (direction == 1) {
			// The end point lies half the height below the top: bounds y=10 and height=40 give an
			// end y of 30. Cyclic=true repeats the pattern past that point.
			gp = new GradientPaint((float)r.getX(), (float)r.getY(),  c, (float)r.getX(), (float)(r.getY() + r.getHeight() / 2.0), c1, true) ;
		} else {
			// Here the end point lies half the width to the right: x=0 and width=100 end the
			// gradient at x=50.
			gp = new GradientPaint((float)r.getX(), (float)r.getY(),  c, (float)(r.getX() + r.getWidth() / 2.0), (float)r.getY(), c1, true) ;
		}
		return gp;

	}
}
