/*
 * Holds the shared state and controls of a Swing document viewer: the loaded pages, the current
 * page index, the zoom factor with its limits and step, and the panels that make up the window.
 * Navigation calls move through show(int) and keep the thumbnail selection in step. When no pages
 * are loaded yet, they record the request in onLoadProperties instead. Zoom changes pass through
 * zoom(int), which clamps the factor, writes any limit message to the first status cell and
 * updates the percent combo. createTopLevel needs toolsPane, statusBar and splitPane to be built
 * before it is called.
 */
package com.selnorio.common.viewer;
import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.attr.ViewerControlCommands;
import com.selnorio.common.attr.WebDocAttributes;
import com.selnorio.common.doc.OnLoadProperty;
import com.selnorio.common.object.KeyValueObject;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.resource.AtCommonResource;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

	public abstract class AbstractDocumentViewer extends JPanel
	implements WebDocAttributes, PrintAttributes, ViewerControlCommands {
	
	
	/* properties remembered while no pages are loaded yet, applied on load */
	protected final Vector onLoadProperties = new Vector(); 
	
	
	/**
	 * These are keys with a Boolean true value; the page-index key is also reused with an Integer
	 * value to queue a requested page number.
	 */
	public static final OnLoadProperty PROPERTY_ON_LOAD_SHOW_FIRST_PAGE = new OnLoadProperty ("OnLoad_ShowFirstPage",new Boolean(true));
	public static final OnLoadProperty PROPERTY_ON_LOAD_SHOW_LAST_PAGE = new OnLoadProperty ("OnLoad_ShowLastPage",new Boolean(true));
	public static final OnLoadProperty PROPERTY_ON_LOAD_SHOW_PAGE_INDEX = new OnLoadProperty ("OnLoad_ShowPageIndex",new Boolean(true));
	
	
	/**
	 * This stays null until a document is loaded; every navigation method checks it to choose
	 * between showing a page now and queueing the request.
	 */
	protected AbstractPage[] pages; //the array keeps the pages
	protected int currPageIndex = 0; //shows the current index

	protected Container container;
	protected AbstractThumbnailsView thumbnailsView;
	protected MultiPageView pageView; // the page view
	protected JSplitPane splitPane; //a divider allowing user to resize components
	protected Dimension size = new Dimension(780, 500); //default view size
	protected StatusBarControl statusBar;
	/**
	 * minZoom, maxZoom and zoom are factors where 1.0 means 100%; the percent getters and setters
	 * convert by multiplying or dividing by 100.
	 */
	protected double minZoom = 0.2;  //minimum zoom
	protected double maxZoom = 5.0; // maximum zoom 
	protected double zoom = 1.0;  // document zoom
	/**
	 * A factor added to or subtracted from zoom on each step, so 0.1 moves the combo by 10
	 * percent.
	 */
	protected double zoomPercentChange = 0.1;  //zoom step for one zoom in/out
	protected JComboBox percentCombo; // showing zoom
	protected Rectangle windowBounds = null;  //user preferred window bounds
	protected JComponent toolsPane; //toolspane

	
	
	
	public void setZoomComboListener() {}

	/**
	 * This requires statusBar to exist; invalidate marks the pane so the next layout pass drops or
	 * restores its space.
	 */
	public void setStatusBarVisible(boolean visible) {
		statusBar.statusPane.setVisible(visible);
		statusBar.statusPane.invalidate();
	}

	/**
	 * Each value is a percent, from 500 down to 25 in steps of 25, which matches the 100 * zoom
	 * value that resetZoomSelection builds; labels come from the message resource keyed by the
	 * percent text.
	 */
	protected KeyValueObject[] createZoomComboValueList() {

KeyValueObject[] valueList = {
  new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("500%"),500.0),
  new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("475%"),475.0),
  new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("450%"),450.0),
  new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("425%"),425.0),
 new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("400%"),400.0),
new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("375%"),375.0),
  new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("350%"),350.0),
  new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("325%"),325.0),
 new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("300%"),300.0),
  new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("275%"),275.0),
  new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("250%"),250.0),
  new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("225%"),225.0),
  new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("200%"),200.0),
  new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("175%"),175.0),
 new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("150%"),150.0),
 new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("125%"),125.0),
 new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("100%"),100.0),
  new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("75%"),75.0),
 new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("50%"),50.0),
 new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("25%"),25.0)};
		return valueList;
	}

	public double getCurrentUserSelectedZoom() {
		return zoom;
	}

	/**
	 * The new factor applies only once a page view exists; before that it is just stored and used
	 * later.
	 */
	public void setCurrentUserSelectedZoom(float zoom) {
		this.zoom = zoom;
		if (pageView != null) {
			// 5: keep the zoom the user set
			zoom(5);
			int pageIndex = getDisplayedPageIndex();
			// Re-showing the current page makes it render at the new zoom.
			show(pageIndex);
			if (thumbnailsView != null) {
				thumbnailsView.setThumbnailSelectionIndex(pageIndex);
			}
		}
	}

	public AbstractThumbnailsView getThumbnailsView() {
		return thumbnailsView;
	}

	/**
	 * The label carries the rounded percent plus the resource percent sign, and the value is 100 *
	 * zoom, the same form the combo list uses.
	 */
	protected void resetZoomSelection(double zoom) {
		String zoomPercentString = getPercentStringFromZoom(zoom);
		zoomPercentString = zoomPercentString + AtCommonResource.MESSAGE_RESOURCE
				.getText("PERCENT_CHAR");
		KeyValueObject selItem = new KeyValueObject(zoomPercentString,
				100 * zoom);
		percentCombo.setSelectedItem(selItem);
	}

	/**
	 * Rounds a factor to a whole percent. Only the first two fraction digits are compared with 50,
	 * and a value above 50 adds one: a percent string of 47.75 keeps 47 and becomes 48, while 2.0
	 * gives "200.0" and so "200".
	 */
	protected String getPercentStringFromZoom(double zoom) {
		double percent = zoom * 100;
		String zoomPercentString = String.valueOf(percent);
		int dotIdx = zoomPercentString.indexOf('.');
		int fractionPart = 0;
		int intPart = 0;
		if (dotIdx >= 0) {
			String intPartStr = zoomPercentString.substring(0, dotIdx);
			intPart = Integer.parseInt(intPartStr);
			String fractionStr = zoomPercentString.substring(dotIdx + 1);
			if (fractionStr != null) {
				// take two chars
				if (fractionStr.length() >= 2)
					fractionStr = fractionStr.substring(0, 2);
				long fractionLong = Long.parseLong(fractionStr);
				if (fractionLong > 50) {
					fractionPart = 1;
				} else {
					fractionPart = 0;
				}
			}
		} else {
			intPart = Integer.parseInt(zoomPercentString);
		}
		intPart = intPart + fractionPart;
		zoomPercentString = String.valueOf(intPart);
		return zoomPercentString;
	}

	/**
	 * Takes a whole percent; 20 becomes a factor of 0.2.
	 */
	public void setMinimumZoomPercent(int minZoomPercent) {
		this.minZoom = minZoomPercent / 100.0f;
	}

	public double getMinimumZoomPercent() {
		return minZoom * 100;
	}

	public double getZoomLowerLimit() {
		return this.minZoom;
	}

	public void setZoomLowerLimit(double zoomLowerLimit) {
		this.minZoom = zoomLowerLimit;
	}

	public void setMaximumZoomPercent(int maxZoomPercent) {
		this.maxZoom = maxZoomPercent / 100.0f;
	}

	public double getMaximumZoomPercent() {
		return maxZoom * 100;
	}

	public void setZoomUpperLimit(double zoomUpperLimit) {
		this.maxZoom = zoomUpperLimit;
	}

	public double getZoomUpperLimit() {
		return this.maxZoom;
	}

	public void setZoomPercentChange(double zoomIncrement) {
		this.zoomPercentChange = zoomIncrement;
	}

	public double getZoomPercentChange() {
		return this.zoomPercentChange;
	}

	/**
	 * zoomType 1 zooms in, 2 zooms out, 3 resets to actual size;
	 * limitType 1 and 2 mark a crossed maximum or minimum, 5 no limit error.
	 */
	protected void zoom(int zoomType) {
		double currZoom = 1.0;
		int limitType = 5;
		if (zoomType == 1) {
			if (pages != null && pages.length > 0) {
				zoom += getZoomPercentChange();
			}
			if (zoom > maxZoom) {
				// The value before clamping is kept so the message can report the overshoot; for
				// example 4.95 plus 0.1 passes 5.0, so the message shows about 505% against 500%.
				currZoom = zoom;
				limitType = 1;
				zoom = maxZoom;
			}
		} else if (zoomType == 2) {
			if (pages != null && pages.length > 0) {
				zoom -= getZoomPercentChange();
			}
			if (zoom < minZoom) {
				currZoom = zoom;
				limitType = 2;
				zoom = minZoom;
			}
		} else if (zoomType == 3) {
			// Type 3 never sets a limit type, so the call clears the message.
			zoom = 1.0;
		}
		// show any zoom limits error messages if any
		showZoomLimitErrorMessage(currZoom, limitType);
		// now reset the zoom selection back to normal
		resetZoomSelection(zoom);
	}

	/**
	 * Writes to the first status cell only if one exists. Limit type 1 or 2 gives a red message
	 * built from resource texts, the rounded attempted percent and the limit percent; any other
	 * type sets an empty black label, which clears an earlier warning.
	 */
	public void showZoomLimitErrorMessage(double zoom, int limitType) {
		AtStatusCell messageCell = statusBar.statusPane.getStatusCellAt(0);
		String msg = null;
		if (limitType == 1) {
			String zoomPercent = getPercentStringFromZoom(zoom);
			zoomPercent = zoomPercent + AtCommonResource.MESSAGE_RESOURCE
					.getText("PERCENT_CHAR");
			String maxZoomPercent = getPercentStringFromZoom(maxZoom);
			maxZoomPercent = maxZoomPercent + AtCommonResource.MESSAGE_RESOURCE
					.getText("PERCENT_CHAR");
			if (messageCell != null) {
				messageCell.setNormalLabelColor(SystemColor.RED);
			}
			msg = new StringBuffer().append(AtCommonResource.MESSAGE_RESOURCE
					.getText("Zoom_in")).append(" ").append(zoomPercent)
					.append(" ").append(AtCommonResource.MESSAGE_RESOURCE
							.getText("crossed_maximum_limit")).append(" ")
					.append(maxZoomPercent).toString();
		} else if (limitType == 2) {
			String zoomPercent = getPercentStringFromZoom(zoom);
			zoomPercent = zoomPercent + AtCommonResource.MESSAGE_RESOURCE
					.getText("PERCENT_CHAR");
			String minZoomPercent = getPercentStringFromZoom(minZoom);
			minZoomPercent = minZoomPercent + AtCommonResource.MESSAGE_RESOURCE
					.getText("PERCENT_CHAR");
			if (messageCell != null) {
				messageCell.setNormalLabelColor(SystemColor.RED);
			}
			msg = new StringBuffer().append(AtCommonResource.MESSAGE_RESOURCE
					.getText("Zoom_out")).append(" ").append(zoomPercent)
					.append(" ").append(AtCommonResource.MESSAGE_RESOURCE
							.getText("crossed_minimum_limit")).append(" ")
					.append(minZoomPercent).toString();
		} else {
			if (messageCell != null) {
				messageCell.setNormalLabelColor(SystemColor.BLACK);
			}
			msg = "";
		}
		if (messageCell != null) {
			messageCell.setDisplayLabel(msg);
			messageCell.setTooltip(msg);
		}
	}

	/************************************Viewer Control notifiers Starts ***********************************************************/

	public void showNext() {
		// With nothing loaded, the next index is queued as a page-index property and is not
		// checked against any page count.
		if (pages == null) {
			int pageIndex = currPageIndex + 1;
			OnLoadProperty aProp = new OnLoadProperty(
					PROPERTY_ON_LOAD_SHOW_PAGE_INDEX.getProperty(),
					new Integer(pageIndex));
			onLoadProperties.add(aProp);
			return;
		}
		// This moves only if a next page exists, so calling it on the last page does nothing.
		if (pages.length - 1 >= currPageIndex + 1) {
			show(currPageIndex + 1);
			if (thumbnailsView != null)
				thumbnailsView.setThumbnailSelectionIndex(
						getDisplayedPageIndex());
		}
	}

	public void showPrevious() {
		if (pages == null) {
			// The queued index is clamped to 0, so an early call cannot request a negative page.
			int pageIndex = currPageIndex - 1;
			if (pageIndex < 0) {
				pageIndex = 0;
			}
			OnLoadProperty aProp = new OnLoadProperty(
					PROPERTY_ON_LOAD_SHOW_PAGE_INDEX.getProperty(),
					new Integer(pageIndex));
			onLoadProperties.add(aProp);
			return;
		}
		if (currPageIndex - 1 >= 0) {
			show(currPageIndex - 1);
			if (thumbnailsView != null)
				thumbnailsView.setThumbnailSelectionIndex(
						getDisplayedPageIndex());
		}
	}

	/**
	 * With nothing loaded, this queues the show-last flag through addOnLoadProperty and records no
	 * index, because the count is not known yet.
	 */
	public void showLast() {
		if (pages == null) {
			addOnLoadProperty(PROPERTY_ON_LOAD_SHOW_LAST_PAGE);
			return;
		}
		if (pages.length - 1 >= 0) {
			show(pages.length - 1);
			if (thumbnailsView != null)
				thumbnailsView.setThumbnailSelectionIndex(
						getDisplayedPageIndex());
		}
	}

	public void showFirst() {
		if (pages == null) {
			addOnLoadProperty(PROPERTY_ON_LOAD_SHOW_FIRST_PAGE);
			return;
		}
		show(0);
		if (thumbnailsView != null)
			thumbnailsView.setThumbnailSelectionIndex(getDisplayedPageIndex());
	}

	public void showPageIndex(int pageIndex) {
		if (pages == null) {
			OnLoadProperty aProp = new OnLoadProperty(
					PROPERTY_ON_LOAD_SHOW_PAGE_INDEX.getProperty(),
					new Integer(pageIndex));
			onLoadProperties.add(aProp);
			return;
		}
		// Only the upper bound is checked here; an index past the last page is ignored.
		if (pageIndex <= (pages.length - 1)) {
			show(pageIndex);
			if (thumbnailsView != null)
				thumbnailsView.setThumbnailSelectionIndex(pageIndex);
		}
	}

	/**
	 * Returns -1 while no document is loaded, so callers can tell that apart from page 0.
	 */
	public int getDisplayedPageIndex() {
		if (pages == null) {
			return -1;
		}
		return currPageIndex;
	}

	/**
	 * Both accessors index pages directly, so a document must be loaded and the index must be in
	 * range.
	 */
	public com.selnorio.common.page.AbstractPage getDisplayedPage() {
		return pages[currPageIndex];
	}

	public com.selnorio.common.page.AbstractPage getPageAt(int idx) {
		return pages[idx];
	}

	public int getPageCount() {
		if (pages == null) {
			return 0;
		}
		return pages.length;
	}

	/**
	 * This stays null unless a user-preferred window size is assigned to windowBounds elsewhere.
	 */
	public Rectangle getUserPreferredViewSize() {
		return windowBounds;
	}

	public Dimension getDefaultViewSize() {
		return size;
	}

	private boolean controlsCached = false;

	protected void createTopLevel() {
		// Running only while container is null makes this one-time, so later calls do not rebuild
		// the layout. It uses the panel itself with the tools at the top, the status bar at the
		// bottom and the split pane in the center.
		if (container == null) {
			container = this;
			container.removeAll();
			container.setLayout(new BorderLayout(0, 0));
			container.add(toolsPane, BorderLayout.NORTH);
			container.add(statusBar.statusPane, BorderLayout.SOUTH);
			container.add(splitPane, BorderLayout.CENTER);
		}
	}
}
