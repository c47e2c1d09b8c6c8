/*
 * Turns the text into an outline shape sized by the current font settings, then paints that
 * outline through the base class transform and drawing mode. The constructor builds the shape
 * right after the base constructor, so paint always has a shape to use. The font and text setters
 * only store values, so recreateShape must run again for them to take effect.
 */
package com.selnorio.common.report.shape;

import com.selnorio.common.resource.AtCommonResource;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;

import javax.swing.JScrollPane;

/**
 * In general,  user don't need to use this class directly
 */
public class CustomText2D extends AbstractShape2D {

	public CustomText2D(ShapeSourceInterface source, Dimension size) {
		super(source, size, AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_SMART_JPRINT"));
		recreateShape();
	}

	public void recreateShape() {
		font = new Font(getFontFamily(), getFontStyle(), getFontSize());
		TextLayout tl = new TextLayout(text, font, new FontRenderContext(null,
				false, false));
		AffineTransform textAt = new AffineTransform();
		textAt.translate(0, (float) tl.getBounds().getHeight());
		shape = tl.getOutline(textAt);

		// The size is a square whose side is the larger bounds side plus MARGIN on each side, so
		// 300x60 bounds give 324x324.
		Rectangle r = shape.getBounds();
		int max = r.width;
		if (max < r.height) {
			max = r.height;
		}
		max += MARGIN * 2;
		size = new Dimension(max, max);
	}

	public String toString() {
		return AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_TEXT");
	}

	public void createScrollPane() {
		scroll=new JScrollPane(this);
	}

	public void paint(Graphics g) {
		// The base paint must run first, because it sets g2d, the stroke and the paint that
		// setTransform and drawShape use.
		super.paint(g);
		setTransform(shape);
		drawShape();
	}
}
