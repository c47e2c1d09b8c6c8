package com.selnorio.common.report.shape;

import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.GraphicsUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * In general,  user don't need to use this class directly
 */
public abstract class AbstractShape2D extends JPanel {
	public static final int MARGIN = 12;
	protected JScrollPane scroll;
	protected Shape shape;
	/**
	 * Rotations, scales and shears all compound onto this transform, and identity() resets it.
	 * Each step applies about the current origin, so the order of calls changes the result.
	 */
	protected AffineTransform at = new AffineTransform();
	/**
	 * This is a copy of the caller's initial dimensions. It stays fixed while size is changed in
	 * place.
	 */
	protected Dimension orgSize;

	protected Dimension size;

	protected String fontFamily = "Times New Roman";
	protected int fontSize = 80;
	protected int fontStyle = Font.PLAIN;
	protected Font font;

	/**
	 * The first paint calls identity() only after w and h are read, so the first origin lands at
	 * the panel centre. Before any paint, w and h are 0.
	 */
	protected boolean firsttime = true;

	protected Color textColor = new Color(255, 204, 204, 255);
	protected Color gradBeginColor = Color.getHSBColor(0.2f, 0.4f, 0.85f);
	protected Color gradEndColor = Color.getHSBColor(0.2f, 0.4f, 0.85f);

	protected boolean antiAliased = true;

	protected ShapeSourceInterface shapeSource;
	protected String text;
	{
		// The instance initializer runs before the constructor body, which then overwrites text
		// with the argument.
		text = AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_SMART_JPRINT");
	}
	protected Graphics2D g2d;
	protected int w;
	protected int h;
	protected int fh;

	protected int closeStyle;

	protected String paintName;

	protected AffineTransform orgTransform;
	protected Stroke oldStroke;
	protected Paint oldPaint;

	public AbstractShape2D(ShapeSourceInterface shapeSource, Dimension size,
			String text) {
		this.shapeSource = shapeSource;
		orgSize = new Dimension(size.width, size.height);
		this.size = size;
		this.text = text;
		// The font is built here with Font.PLAIN. The font setters only change fields; a subclass
		// must rebuild font in recreateShape() for them to take effect.
		font = new Font(fontFamily, Font.PLAIN, fontSize);
		this.setBackground(Color.white);
		// This runs before subclass field initializers, so a subclass's createScrollPane() must
		// not use its own fields.
		createScrollPane();
	}

	public abstract void createScrollPane();

	public abstract void recreateShape();

	/**
	 * Sets the font family for drawing text
	 * 
	 * @param newFontFamily
	 *            new font family
	 */
	public void setFontFamily(String newFontFamily) {
		fontFamily = newFontFamily;
	}

	/**
	 * Gets the font family for drawing text
	 * 
	 * @return font family
	 */
	public String getFontFamily() {
		return fontFamily;
	}

	/**
	 * Gets the font size for drawing text
	 * 
	 * @return font size
	 */
	public int getFontSize() {
		return fontSize;
	}

	/**
	 * Sets the font size for drawing text
	 * 
	 * @param newSize
	 *            new font size
	 */
	public void setFontSize(int newSize) {
		fontSize = newSize;
	}

	/**
	 * Gets the font style
	 * 
	 * @return font style
	 */
	public int getFontStyle() {
		return fontStyle;
	}

	/**
	 * Sets the font style
	 * 
	 * @param fontStyle
	 *            new font style
	 */
	public void setFontStyle(int fontStyle) {
		this.fontStyle = fontStyle;
	}

	/**
	 * Gets color of text
	 * 
	 * @return text color
	 */
	public Color getTextColor() {
		return textColor;
	}

	/**
	 * Sets color of text
	 * 
	 * @param textColor
	 *            color of text
	 */
	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}

	/**
	 * Gets the first color of gradient
	 * 
	 * @return color of gradient
	 */
	public Color getGradientBeginColor() {
		return gradBeginColor;
	}

	/**
	 * Sets the first color of gradient
	 * 
	 * @param color
	 *            gradient color
	 */
	public void setGradientBeginColor(Color color) {
		gradBeginColor = color;
	}

	/**
	 * Gets the second color of gradient
	 * 
	 * @return color of gradient
	 */
	public Color getGradientEndColor() {
		return gradEndColor;
	}

	/**
	 * Sets the second color of gradient
	 * 
	 * @param gradEndColor
	 *            gradient color
	 */
	public void setGradientEndColor(Color gradEndColor) {
		this.gradEndColor = gradEndColor;
	}

	/**
	 * Gets the text to be drawn
	 * 
	 * @return text to be drawn
	 */
	public String getText() {
		return text;
	}

	/**
	 * Sets the text to be drawn
	 * 
	 * @param text
	 *            to be drawn
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Gets the needed size for current shape to draw
	 * 
	 * @return size needed
	 */
	public Dimension getMinimumSize() {
		return size;
	}

	/**
	 * Gets the preferred size for current shape to draw
	 * 
	 * @return size prefered
	 */
	public Dimension getPreferredSize() {
		return size;
	}

	/**
	 * Checks whether anti aliasing is switched on or off
	 * 
	 * @return true if it is on,  otherwise false
	 */
	public boolean isAntiAliased() {
		return antiAliased;
	}

	/**
	 * Sets anti aliasing is on or off
	 * 
	 * @param antiAliased
	 *            on if true,  otherwise off
	 */
	public void setAntiAliased(boolean antiAliased) {
		this.antiAliased = antiAliased;
	}

	/**
	 * Calculates and sets some proper size to draw this shape
	 */
	public void resetSize() {
		// shape must already be set by recreateShape(). The transformed bounds get 200 pixels of
		// slack, so 300x100 bounds give a 500x300 size.
		Shape ts = at.createTransformedShape(shape);
		Rectangle r = ts.getBounds();
		// This mutates the Dimension passed to the constructor, so the caller sees the new size.
		size.width = r.width + 200;
		size.height = r.height + 200;
	}

	/**
	 * Sets new size for current shape
	 * 
	 * @param d
	 *            new size
	 */
	public void setNewSize(Dimension d) {
		size.width = d.width;
		size.height = d.height;
	}

	/**
	 * Draws the current shape into a specified graphics
	 * 
	 * @param g
	 *            graphics to be draw into
	 */
	public void paint(Graphics g) {
		// The graphics are kept in a field so that setTransform() and drawShape() can draw. Those
		// calls are only meaningful during paint.
		g2d = (Graphics2D) g;
		if (isAntiAliased()) {
			GraphicsUtil.applyAntiAlias(g);
		}
		g.setColor(this.getBackground());
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		w = getSize().width;
		h = getSize().height;

		if (firsttime) {
			identity();
			firsttime = false;
		}

		g2d.setStroke(shapeSource.getCurrentStroke());
		fh = this.getFontMetrics(font).getHeight();

		paintName = shapeSource.getCurrentPaint();
		Color bg1 = getGradientBeginColor();

		// Paint names are compared against localized resource text, so shapeSource must return the
		// same strings. A name that matches none leaves the graphics paint unchanged.
		if (paintName.equals(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_Normal"))) {
			g2d.setPaint(getTextColor());
		}

		else if (paintName.equals(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_Gradient"))) {
			// The acyclic gradient runs across the whole component, from (0,0) to (w,h).
			GradientPaint gp = new GradientPaint(0, 0, getGradientBeginColor(),
					w, h, getGradientEndColor(), false);
			g2d.setPaint(gp);
		}

		else if (paintName.equals(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_Texture"))) {
			Color paintToApply = getTextColor();
			// The 2x2 image is filled with a 3x3 rectangle and oval; both are clipped to the
			// image. The 3x3 anchor rectangle stretches the image into a 3x3 tile, with the
			// gradient begin colour as background and the text colour as dots.
			BufferedImage img = new BufferedImage(2, 2,
					BufferedImage.TYPE_INT_RGB);
			Graphics2D imgG = img.createGraphics();
			imgG.setColor(bg1);
			imgG.fillRect(0, 0, 3, 3);
			imgG.setColor(paintToApply);
			imgG.fillOval(0, 0, 3, 3);

			Rectangle rect = new Rectangle(0, 0, 3, 3);
			g2d.setPaint(new TexturePaint(img, rect));
		}
	}

	/**
	 * Transforms current shape according to new location
	 * 
	 * @param shape
	 */
	public void setTransform(Shape shape) {
		Rectangle r = shape.getBounds();
		AffineTransform newAt = new AffineTransform();
		newAt.concatenate(at);
		// This moves the centre of the shape's bounds onto the origin of at. For example, bounds
		// of (0,0,400,100) translate by (-200,-50).
		newAt.translate(-(r.x + r.width / 2), -(r.y + r.height / 2));
		// This composes onto the current graphics transform rather than replacing it. It should be
		// called once per paint.
		g2d.transform(newAt);
	}

	/**
	 * Resets to original shape without scaling,  rotating and translating
	 */
	public void identity() {
		at.setToIdentity();
		// The origin is put at the panel centre, using w and h from the last paint.
		at.translate(w / 2, h / 2);
		// The check is on the source's scroller, but the UI update goes to this panel's own scroll
		// pane.
		if (shapeSource.getScroller() != null) {
			scroll.updateUI();
		}

	}

	/**
	 * Rotates shape
	 * 
	 * @param deg
	 *            degree for rotation
	 */
	public void rotate(int deg) {
		// deg is in degrees. Repeated calls accumulate about the current origin.
		at.rotate(Math.toRadians(deg));
	}

	/**
	 * Scales shape
	 * 
	 * @param dx
	 *            ratio scaled at x direction
	 * @param dy
	 *            ratio scaled at y direction
	 */
	public void scale(double dx, double dy) {
		at.scale(dx, dy);
	}

	/**
	 * Shears shape
	 * 
	 * @param dx
	 *            ratio sheared at x direction
	 * @param dy
	 *            ratio sheared at y direction
	 */
	public void shear(double dx, double dy) {
		at.shear(dx, dy);
	}

	/**
	 * Calls internal draw method to plot out all data after it has been
	 * transformed
	 */
	public void drawShape() {
		String fillingStyle = shapeSource.getCurrentFilling();
		// Filling names are compared against localized text. An unmatched name draws nothing.
		if (fillingStyle.equals(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_Draw"))) {
			g2d.draw(shape);
		}

		else if (fillingStyle.equals(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_Fill"))) {
			g2d.fill(shape);
		}

		else if (fillingStyle.equals(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_DRAW_AND_FILL"))) {
			// The fill uses the paint set in paint(). setColor then replaces that paint for the
			// outline, and it stays as the text colour afterwards.
			g2d.fill(shape);
			g2d.setColor(getTextColor());
			g2d.draw(shape);
		}
	}

	/**
	 * @return the JScrollPane which includes this component
	 */
	public JScrollPane getScrollPane() {
		return scroll;
	}

	/**
	 * @return the font used to draw the text string.
	 */
	public Font getTextFont() {
		return font;
	}

	/**
	 * @param newFont
	 *            - sets the new font.
	 */
	public void setTextFont(Font newFont) {
		font = newFont;
	}

}
