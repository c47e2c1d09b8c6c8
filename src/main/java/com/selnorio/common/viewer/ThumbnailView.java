package com.selnorio.common.viewer;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.resource.AtConstants;
import com.selnorio.common.utils.GraphicsUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Panel that draws one page thumbnail with a drop shadow, an optional selection highlight and a
 * page number label below it.
 */
public class ThumbnailView  extends JPanel{
	/**
	 * Default constructor
	 * 
	 * @param data
	 *            data this view represents
	 * @param owner
	 *            parent component of this view
	 */
	public ThumbnailView(ThumbnailData data, JComponent owner) {
		this.data = data;
		parentView = owner;
		// calculateSize reads data.getPage() right away, so data and its page must be non-null
		// here.
		calculateSize();
	}

	/**
	 * Called on dispose of view. Nullifies references to let GC do its work
	 */
	public void clean() {
		// Once cleared, paintComponent returns early. calculateSize and initBounds would throw
		// because data is null.
		parentView = null;
		data = null;
		icon = null;
	}

	/**
	 * Returns the printable area unchanged. calculateSize derives the ratio and scale from its
	 * width and height.
	 */
	public Rectangle2D getRotatedPrintableArea(AbstractPage pageData) {
		Rectangle2D printableArea = pageData.getPrintableArea();
		return printableArea;
	}

	protected void calculateSize() {
		AbstractPage page = data.getPage();
		Rectangle2D printableArea = getRotatedPrintableArea(page);

		// Calculate page width
		double pageWidth = printableArea.getWidth();
		double pageHeight = printableArea.getHeight();
		// A 612 x 792 area gives a ratio of about 0.773, so a width of 55 gives a height of 71.18,
		// truncated to 71.
		widthHeightRatio = pageWidth / pageHeight;
		double newHeight = thumbnailWidth / widthHeightRatio;
		thumbnailHeight = (int) newHeight;

		// Clears the page's printer format. createThumbNailIcon sets a thumbnail-sized one before
		// it draws.
		page.setPrinterPageFormat(null);
		FontMetrics fm = getFontMetrics(getFont());
		int fontHeight = fm.getHeight();
		// Component spacing in X order
		// Left Insets + thumbnail Insets + thumbnail width + shadow thickness +
		// thumbnail insets + Right Insets
		int w = insets.left;
		w += selectionInsets.left;
		w += thumbnailWidth;
		w += shadowThickness;
		w += selectionInsets.right;
		w += insets.right;
		int h = insets.top;
		h += selectionInsets.top;
		h += thumbnailHeight;
		h += shadowThickness;
		h += selectionInsets.bottom;
		// add 75% of the font to add spacing for the page number below the
		// shadow
		h += ((fontHeight / 4) * 3);
		h += insets.bottom;
		// Compute resize factor so the page fits in the thumbnail dims
		double widthResizeFactor = (double) (thumbnailWidth) / pageWidth;
		double heightResizeFactor = (double) (thumbnailHeight) / pageHeight;
		// The smaller factor keeps the whole page inside the box. For 612 x 792 into 55 x 71 that
		// is about 0.0896 (height) over 0.0899 (width).
		scaleToUse = Math.min(widthResizeFactor, heightResizeFactor);
		// With zero insets, selection insets of 5 and a shadow of 3, the width is 5 + 55 + 3 + 5 =
		// 68.
		setPreferredSize(new Dimension(w, h));

		// getSize() is usually zero before layout, so these boxes can have negative sizes until
		// paintComponent recomputes them.
		initBounds();// recalculate component layout bounds
	}

	/**
	 * Computes the same boxes as paintComponent. Both must change together, or hit-testing and
	 * drawing disagree.
	 */
	protected void initBounds() {
		// Page area bounds
		Insets insets = getInsets();

		// getInsets returns the field, which setInsets may set to null, so the code falls back to
		// zero.
		int itop = 0, ileft = 0, ibottom = 0, iright = 0;
		if (insets != null) {
			itop = insets.top;
			ileft = insets.left;
			ibottom = insets.bottom;
			iright = insets.right;
		}
		Dimension d = getSize();
		int w = d.width;
		int h = d.height;

		FontMetrics fm = getFontMetrics(getFont());
		// The label is one-based.
		String pageNoStr = String.valueOf(data.pageIndex + 1);
		int labelWidth = GraphicsUtil.stringWidth(getFont(), pageNoStr);
		int labelHeight = fm.getHeight();

		Rectangle viewBbox = new Rectangle(ileft, itop, w - (ileft + iright)
				- 1, h - (itop + ibottom) - 1);

		pageSelectionBbox = new Rectangle(viewBbox.x, viewBbox.y,
				selectionInsets.left + thumbnailWidth + shadowThickness
						+ selectionInsets.right, selectionInsets.top
						+ thumbnailHeight + shadowThickness
						+ selectionInsets.bottom);
		// Page area inside the selection insets
		Rectangle pageBbox = new Rectangle(pageSelectionBbox.x
				+ selectionInsets.left, pageSelectionBbox.y
				+ selectionInsets.top, thumbnailWidth, thumbnailHeight);
		pageIconBounds = pageBbox;

		// Page number label centered below page.
		int labelx = ((int) pageBbox.getCenterX() - (labelWidth / 2));
		int labelBboxY = pageSelectionBbox.y + pageSelectionBbox.height;
		// 75% of font height is used for bounds
		pageNoBbox = new Rectangle(labelx - selectionInsets.left, labelBboxY,
				selectionInsets.left + labelWidth + selectionInsets.right,
				(labelHeight / 4) * 3);
	}

	public double getPageWidthToHeightRatio() {
		return widthHeightRatio;
	}

	/**
	 * Sets the current thumbnail Icon for this view.
	 * 
	 * @param tnImage
	 *            Thumbnail image.
	 */
	public void setThumbnailImage(Image tnImage) {
		// Setting null makes the next paint schedule a new render, if loading is enabled.
		icon = tnImage;
	}

	public Image getThumbnailImage() {
		// While a render is pending, icon holds the ThumbnailData placeholder, and this returns
		// null.
		if (icon instanceof Image) {
			return (Image) icon;
		}
		return null;
	}

	/**
	 * Gets container insets for the component of view
	 */
	public Insets getInsets() {
		// Overrides JComponent.getInsets and returns the field itself rather than a copy.
		return insets;
	}

	/**
	 * Sets the current container insets for the component of view
	 */
	public void setInsets(Insets insets) {
		// This does not recompute the preferred size or the bounds; calculateSize does that.
		this.insets = insets;
	}

	public double getScale() {
		return scaleToUse;
	}

	/**
	 * Sets whether of not this view is allowed to create Thumbnails from the
	 * ThumbnailData it represents. Set to false to disable thumbnailing
	 */
	public void setThumbnailLoadingEnabled(boolean thumbnailLoadingEnabled) {
		this.thumbnailLoadingEnabled = thumbnailLoadingEnabled;
	}

	public boolean isThumbnailLoadingEnabled() {
		return thumbnailLoadingEnabled;
	}

	/**
	 * Set selected background color
	 */
	public void setSelectionColor(Color selectionBackground) {
		this.selectionBackground = selectionBackground;
	}

	/**
	 * Get selected background color
	 */
	public Color getSelectionBackground() {
		return selectionBackground;
	}

	/**
	 * Get selected text color
	 */
	public Color getSelectionForeground() {
		return selectionForeground;
	}

	/**
	 * Set selected text color
	 */
	public void setSelectionForeground(Color selectionForeground) {
		this.selectionForeground = selectionForeground;
	}

	/**
	 * Get selection insets.
	 */
	public Insets getSelectionInsets() {
		return selectionInsets;
	}

	/**
	 * Set selection insets.
	 */
	public void setSelectionInsets(Insets selectionInsets) {
		this.selectionInsets = selectionInsets;
	}

	/**
	 * Get the shadow thickness in pixels to be drawn
	 */
	public int getShadowThickness() {
		return shadowThickness;
	}

	/**
	 * Set the thickness of the drop shadow
	 */
	public void setShadowThickness(int shadowThickness) {
		this.shadowThickness = shadowThickness;
	}

	/**
	 * Get data that this view represents
	 */
	public ThumbnailData getData() {
		return data;
	}

	/**
	 * Set the thumbnail width in the view to be drawn
	 */
	public void setThumbnailWidth(int width) {
		// The height, scale and preferred size stay unchanged until calculateSize runs again.
		// createThumbNailIcon uses this width directly.
		thumbnailWidth = width;
	}

	/**
	 * Get the thumbnail width in the view to be drawn
	 */
	public int getThumbnailWidth() {
		return thumbnailWidth;
	}

	/**
	 * Get the thumbnail height in the view to be drawn
	 */
	public int getThumbnailHeight() {
		return thumbnailHeight;
	}

	/**
	 * Get the bounds of the page delimited by the shadow drop
	 */
	public Rectangle getPageIconBounds() {
		return pageIconBounds;
	}

	/**
	 * Bounding box in view space that is used for mouse clicks for selection.
	 * This includes the thumbnail area only.
	 */
	public Rectangle getPageSelectionBBox() {
		return pageSelectionBbox;
	}

	/**
	 * Bounding box in view space of the page number label area.
	 */
	public Rectangle getPageNumberSelectionBBox() {
		return pageNoBbox;
	}

	/**
	 * Create a thumbnail image of this data component. This does not paint
	 * the thumbnail to the screen.
	 * 
	 * @return an Image that can be used for the actual icon that will be drawn
	 *         to the screen.
	 */
	protected BufferedImage createThumbNailIcon() throws AtException {
		AbstractPage page = data.getPage();
		PageFormat pf = new PageFormat();

		// Set printer page format to a portrait page (ignore page marked
		// landscape or portrait).
		pf.setOrientation(PageFormat.PORTRAIT);
		Paper p = new Paper();
		p.setSize(thumbnailWidth, thumbnailHeight);
		p.setImageableArea(0, 0, thumbnailWidth, thumbnailHeight);

		BufferedImage pageImage = null;
		// TYPE_INT_RGB has no alpha, so the image is filled white before the page draws over it.
		pageImage = new BufferedImage(thumbnailWidth, thumbnailHeight,
				BufferedImage.TYPE_INT_RGB);

		pf.setPaper(p);
		// These calls, and setZoom below, change state on the shared page and are not undone after
		// drawing.
		page.setPrinterPageFormat(pf);
		page.setFitToPrintableArea(true);
		Graphics g = pageImage.getGraphics();
		g.setColor(SystemColor.white);
		g.fillRect(0, 0, pageImage.getWidth(), pageImage.getHeight());

		// Adjust main page to the thumbnail scale
		page.setZoom(scaleToUse);
		// Call down to draw the page data
		page.draw(g);

		return pageImage;
	}

	public void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);

		if (data == null) {
			return;
		}

		// Create the thumbnail icon once, later on the event thread.
		if (icon == null && isThumbnailLoadingEnabled()) {
			Runnable r = new Runnable() {
				public void run() {
					try {
						// Runs later on the event thread, so this paint finishes first. If clean()
						// ran in between, data is null and the exception is swallowed.
						icon = createThumbNailIcon();
						// Chain another paint to display update
						repaint();
					} catch (Throwable t) {
						// Drop the place-holder so a later paint schedules loading again
						icon = null;
					}
				}
			};

			// Place-holder marking that loading has been scheduled
			icon = data;

			// Schedule loading later on the event dispatch thread
			SwingUtilities.invokeLater(r);
		}

		// The boxes are rebuilt from the current size on every paint, so the bounding-box getters
		// reflect the last paint.
		Graphics2D g = (Graphics2D) graphics;
		Insets insets = getInsets();

		int itop = 0, ileft = 0, ibottom = 0, iright = 0;
		if (insets != null) {
			itop = insets.top;
			ileft = insets.left;
			ibottom = insets.bottom;
			iright = insets.right;
		}
		Dimension d = getSize();
		int w = d.width;
		int h = d.height;
		FontMetrics fm = getFontMetrics(getFont());
		String pageNoStr = String.valueOf(data.pageIndex + 1);
		int labelWidth = GraphicsUtil.stringWidth(getFont(), pageNoStr);
		int labelHeight = fm.getHeight();

		// Bounding box of component within parent container
		Rectangle viewBbox = new Rectangle(ileft, itop, w
				- (ileft + iright) - 1, h - (itop + ibottom) - 1);

		// Bounding box in view space that is used for mouse clicks for
		// selection
		pageSelectionBbox = new Rectangle(viewBbox.x, viewBbox.y,
				selectionInsets.left + thumbnailWidth + shadowThickness
						+ selectionInsets.right, selectionInsets.top
						+ thumbnailHeight + shadowThickness
						+ selectionInsets.bottom);
		// Page area inside the selection insets
		Rectangle pageBbox = new Rectangle(pageSelectionBbox.x
				+ selectionInsets.left, pageSelectionBbox.y
				+ selectionInsets.top, thumbnailWidth, thumbnailHeight);
		pageIconBounds = pageBbox;

		// Shadow displaced down and right by the shadow thickness
		Rectangle shadowBbox = new Rectangle(pageBbox.x + shadowThickness,
				pageBbox.y + shadowThickness, pageBbox.width, pageBbox.height);

		// Draw page number label centered below page.
		int labelx = ((int) pageBbox.getCenterX() - (labelWidth / 2));
		int labelBboxY = pageSelectionBbox.y + pageSelectionBbox.height;
		// 75% of font height is used for bounds
		pageNoBbox = new Rectangle(labelx - selectionInsets.left, labelBboxY,
				selectionInsets.left + labelWidth + selectionInsets.right,
				(labelHeight / 4) * 3);
		// Fill background of thumbnail wrapper with the background color
		g.setColor(getBackground());
		// Paint order matters: background, selection, shadow, white page, image, and the border
		// last so it stays on top.
		g.fill(viewBbox);
		if (data.selected) {
			g.setColor(getSelectionBackground());
			g.fill(pageSelectionBbox);
		}

		// Draw shadow
		g.setColor(SystemColor.controlDkShadow);
		g.fill(shadowBbox);
		// Fill page with white background color
		g.setColor(SystemColor.white);
		g.fill(pageBbox);
		// Draw thumbnail
		if (icon != null && (icon instanceof Image)) {
			Image image = (Image) icon;
			// Drawn at its own size, which equals the thumbnail dimensions at the time it was
			// created.
			g.drawImage(image, pageBbox.x, pageBbox.y, this);
		}
		// Draw page number label centered below page.
		if (data.selected) {
			g.setColor(getSelectionBackground());
			g.fill(pageNoBbox);
		}

		if (data.selected) {
			g.setColor(getSelectionForeground());
		} else {
			g.setColor(getForeground());
		}
		// y position for the page number is drawn such that the baseline of the
		// font is at 50% of the font height below the selection box, so fonts
		// with descenders are not cut-off.
		int labely = pageSelectionBbox.y + pageSelectionBbox.height + labelHeight
				- ((labelHeight / 4) * 2);
		g.drawString(pageNoStr, labelx, labely);
		g.setColor(SystemColor.black);
		g.draw(pageBbox);
	}

	/**
	 * Draws the page with whatever format and zoom it currently holds. Any failure is ignored.
	 */
	protected void draw(Graphics g) {
		try {
			data.getPage().draw(g);
		} catch (Throwable t) {
		}
	}

	protected JComponent parentView;
	// Component data to draw in side this view
	protected ThumbnailData data;

	// Container insets for the component of the view
	protected Insets insets = new Insets(0, 0, 0, 0);

	// Background color for selection of this view
	protected Color selectionBackground = AtConstants.SELECTION_BACKGROUND;

	// Foreground color for selection of this view
	protected Color selectionForeground = AtConstants.SELECTION_FOREGROUND;

	// Insets used when the view is selected (enclosing rectangle)
	protected Insets selectionInsets = new Insets(5, 5, 5, 5);

	// Drop shadow thickness = 3 pixels
	protected int shadowThickness = 3;

	// Width of thumbnail component in pixels
	protected int thumbnailWidth = 55;

	// Height of thumbnail component in pixels.
	private int thumbnailHeight = 70;

	// Set a <= 0 value to indicate that it is not initialized yet.
	protected double scaleToUse = -1;
	// Enable/disable thumbnail loading (enabled by default)
	private boolean thumbnailLoadingEnabled = true;
	// Created thumbnail icon for this view
	private Object icon;

	/**
	 * This is the page width to page height ratio (e.g. 0.7 = 1 x 1/0.7) and
	 * can be used directly for the thumbnail view width and height dimensions.
	 */
	private double widthHeightRatio;
	/**
	 * Bounding box of the page area in view space
	 */
	protected Rectangle pageIconBounds;
	/**
	 * Bounding box in view space that is used for mouse clicks for selection.
	 * This includes the thumbnail area only.
	 */
	protected Rectangle pageSelectionBbox;
	/**
	 * Bounding box in view space of the page number label area.
	 */
	protected Rectangle pageNoBbox;
}
