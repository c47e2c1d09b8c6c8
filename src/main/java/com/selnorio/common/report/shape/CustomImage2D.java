/*
 * Draws one image centered in the panel, on top of the background fill, stroke and paint that the
 * base class paint sets up first. setImage swaps the image and resizes the panel's reported
 * minimum and preferred size to fit it. No outline shape is ever built, so recreateShape does
 * nothing.
 */
package com.selnorio.common.report.shape;

import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.resource.AtImageList;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.JScrollPane;

/**
 * In general,  user don't need to use this class directly
 */

public class CustomImage2D extends AbstractShape2D {
	public Image image = AtImageList.IMAGE_LIST.THUMBNAILS.getImage();

	public CustomImage2D(ShapeSourceInterface source, Dimension size) {
		super(source, size, AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_Picture"));
	}

	public void recreateShape() {
	}

	public void createScrollPane() {
		scroll=new JScrollPane(this);
	}

	public void setImage(Image image) {
		this.image = image;
		int neww = image.getWidth(null);
		int newh = image.getHeight(null);
		// Adds MARGIN on both sides, so a 100x50 image gives a 124x74 size.
		neww += MARGIN * 2;
		newh += MARGIN * 2;
		size = new Dimension(neww, newh);
	}

	public Image getImage() {
		return image;
	}

	public String toString() {
		return AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_Picture");
	}

	public void paint(Graphics g) {
		g2d = (Graphics2D) g;
		super.paint(g);
		
		Dimension d = this.getSize();
		// When the panel is smaller than the image, cx or cy goes negative and the image is cut
		// off equally on both sides.
		int cx = (d.width - image.getWidth(null)) / 2;
		int cy = (d.height - image.getHeight(null)) / 2;
		g.drawImage(image, cx, cy, null);
	}
}
