/*
 * Holds one page for the thumbnail viewer with its index and selection flag, exposed by accessors
 * and as public fields that ThumbnailView reads directly.
 */
package com.selnorio.common.viewer;

import com.selnorio.common.page.AbstractPage;

import java.io.Serializable;

public class ThumbnailData implements Serializable {
	/**
	 * Default constructor
	 */
	public ThumbnailData() {
	}

	public ThumbnailData(AbstractPage page, int pageIndex) {
		// Delegates with selected set to false, so new thumbnails start unselected.
		this(page, pageIndex, false);
	}

	public ThumbnailData(AbstractPage page, int pageIndex, boolean selected) {
		this.page = page;
		this.pageIndex = pageIndex;
		this.selected = selected;
	}

	public AbstractPage getPage() {
		return page;
	}

	public void setPage(AbstractPage page) {
		this.page = page;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * @return true if the data component is selected in the viewer
	 */
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public AbstractPage page;
	/**
	 * Zero-based: the viewer labels the page as pageIndex + 1, so index 0 shows 1.
	 */
	public int pageIndex;
	public boolean selected = false;
}
