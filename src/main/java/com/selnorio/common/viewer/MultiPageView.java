/*
 * Lays out one view per document page in a vertical column inside this panel, tracks which of
 * those views fall inside the pages scroller's viewport, and keeps the thumbnails view and the
 * document viewer's selection in step with what is on screen. refreshUI builds the views through
 * the subclass hook createPageView and stores them in pageViews, which nearly every other method
 * walks or indexes. Scrolling, either by the scroll-change listener or by dragging the vertical
 * scrollbar, leads to updateControls, which clears the images of off-screen pages, picks the best
 * visible page and moves the thumbnails to match. The zoom helpers turn the viewport size,
 * margins, shadow margin and rotated page size into a fit zoom clamped to the viewer's limits.
 * refreshUI must have run before views can be found, and cacheResizePreferences must run before
 * regainResizePreferences.
 */
package com.selnorio.common.viewer;

import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.swing.CustomScrollPane;
import com.selnorio.common.utils.AtComponentUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Subclasses supply only createPageView; all layout, visibility and zoom logic here works on the
 * views that hook returns.
 */
public abstract class MultiPageView extends JPanel {

	/**
	 * Source of the pages, the pages and thumbnails scrollers, the mode flags and the zoom limits;
	 * set once by the constructor.
	 */
	protected AbstractDocumentViewer docViewer;
	
	/**
	 * Holds AbstractPageView objects in the order refreshUI adds them, so in multi-page mode
	 * position i holds the view for page i; getViewForPageData and getDisplayedPageView index it
	 * directly and depend on that match.
	 */
	protected final Vector pageViews = new Vector();
	
	/**
	 * Kept so that the same instance can be removed again from the scroller; it is created once
	 * and reused on every later enable.
	 */
	protected MouseListener loadListener;
	
	protected MouseMotionAdapter dragListener;
	
	/**
	 * Null means views keep their own margins; once setMargins stores a value, refreshUI applies
	 * it to every view it builds.
	 */
	protected Insets margins = null;
	
	protected boolean drawBorder = true;
	
	protected boolean antiAliased = true;
	
	public MultiPageView(AbstractDocumentViewer docViewer){
		this.docViewer = docViewer;
	}
	
	/**
	 * Set This to enable dynamic loading of pages on scrolling action. Pages will be loaded only when scrolling action is stopped.
	 * 
	 * @param enable
	 */
	public void setAutoPageLoadingOnScrollingEnabled(boolean enable){
		// Only a CustomScrollPane offers scroll-change listeners, so with any other scroller this
		// call does nothing.
		JScrollPane pagesScroller = docViewer.getPagesScroller();
		if (! (pagesScroller instanceof CustomScrollPane)){
			return;
		}
		CustomScrollPane customScroller = (CustomScrollPane) pagesScroller;
		if (enable){
			if (loadListener == null){
				// Press pauses rendering of pages and thumbnails for the whole scroll; release
				// turns it back on and defers updateControls so it runs after the scroller has
				// handled the release.
				loadListener = new MouseAdapter(){
					public void mousePressed(MouseEvent evt){
					   setPageLoadingEnabled(false);
					   
					   AbstractThumbnailsView tnView = docViewer.getThumbnailsView();
					   if (tnView != null){
						   //pause loading of thumbnails while scrolling
						   tnView.setThumbnailLoadingEnabled(false);
					   }
					}
					
					public void mouseReleased(MouseEvent evt){
					   setPageLoadingEnabled(true);
					   Runnable r = new Runnable(){
						 public void run(){
							updateControls();
							if (docViewer.getThumbnailsView() != null){
							   //resume loading of thumbnails after scrolling
							   docViewer.getThumbnailsView().setThumbnailLoadingEnabled(true);
							}
						 }
					   };
					   SwingUtilities.invokeLater(r);
					}
				};
			}else{
				// An existing listener is removed before the add below, so repeated enable calls
				// leave exactly one registration instead of stacking duplicates.
				customScroller.removeScrollChangeListener(loadListener);
			}
			
			//Mouse motion listener for thumb scrolling
			if (dragListener == null){
				// Dragging the vertical scrollbar thumb updates selection and unloads off-screen
				// images as the drag goes on, without changing whether rendering is enabled.
				dragListener = new MouseMotionAdapter(){
					public void mouseDragged(MouseEvent e)
					{
						Runnable r = new Runnable(){
							public void run(){
								updateControls();
							}
					    };
					   SwingUtilities.invokeLater(r);
					}
				};
			}else{
				customScroller.getVerticalScrollBar().removeMouseMotionListener(dragListener);	
			}		
			
			
			customScroller.addScrollChangeListener(loadListener);
			customScroller.getVerticalScrollBar().addMouseMotionListener(dragListener);
		}else{
			// The listener objects are kept after removal, so a later enable reuses them.
			if (loadListener != null){
				customScroller.removeScrollChangeListener(loadListener);
			}
			if (dragListener != null){	
				customScroller.getVerticalScrollBar().removeMouseMotionListener(dragListener);
			}

		}
		
	}

	/**
	 * Page rendering will only take place if enable is true
	 * 
	 * @param enable
	 */
	protected void setPageLoadingEnabled(boolean enable){
		// Every view gets the flag, then the container repaints once rather than once per view.
		for (int i = 0 ; i < pageViews.size() ; i++){
			AbstractPageView aPageView = (AbstractPageView) pageViews.get(i);
			aPageView.setPageLoadingEnabled(enable);
		}
		repaint();
	}
	
	/**
	 * Views are cleaned before the vector is cleared, because after clear() they can no longer be
	 * reached; validate then lays out the emptied panel.
	 */
	public void clean() {
		for (int page = 0; page < pageViews.size(); page++) {
			AbstractPageView aPageView = (AbstractPageView) pageViews.get(page);
			aPageView.clean();
		}
		pageViews.clear();
		removeAll();
		validate();
	}
	
	public void refreshUI(boolean singlePageMode) {
		// With no pages the existing views and components stay as they are.
		if(docViewer.getPages() == null || docViewer.getPages().length <= 0) {
			return;
		}
		// The vector and the child components are both cleared so the new views and the layout
		// start out in step.
		pageViews.removeAllElements();
		removeAll();
		
		// Holds one PagesGroupPane per grid row, stacking the groups top to bottom.
		JPanel all = new JPanel(new GridBagLayout());
		all.setBackground(getBackground());
		
		//Add in chunks of 512 pages
		PagesGroupPane aRowGroup = new PagesGroupPane(new GridBagLayout());
		aRowGroup.setBackground(getBackground());
		// rowCount counts pages in the current group; rowGroup is the row of all that the current
		// group will occupy.
		int rowCount = 0;
		int rowGroup = 0;
		
		AbstractPage[] pages = docViewer.getPages();
		int pageCount = pages.length;
		// In single page mode only one view is built, for index 0; the shown page is later swapped
		// through setPage instead of building more views.
		if (singlePageMode){
			pageCount = 1;
		}
		
		for (int i = 0; pages != null && i < pageCount; i++) {
			rowCount++;
			AbstractPageView aPageView = createPageView(this, i, singlePageMode);
			// Each view is set up with the current margins, border, background and anti-aliasing
			// before it is added, so new views match earlier setter calls.
			if (margins != null) {
				aPageView.setMargins(margins);
			}
			aPageView.setDrawPageBorder(drawBorder);
			
			aPageView.setBackground(getBackground());
			
			aPageView.setAntiAliased(antiAliased);
			
			pageViews.add(aPageView);
			
			// gridy of rowCount-1 gives each page its own row, so a group is one column of pages.
			aRowGroup.add(aPageView, new GridBagConstraints(0,rowCount-1, 1,1,0,0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));
			
			// A full group is closed when its 512th page is added; for 1200 pages this yields
			// groups of 512, 512 and 176, the first two added here and the last after the loop.
			if (rowCount >= 512){
				all.add(aRowGroup, new GridBagConstraints(0,rowGroup, 1,1,0,0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));
				//Start a new group for the next chunk
				rowGroup++;
				aRowGroup = new PagesGroupPane(new GridBagLayout());
				aRowGroup.setBackground(getBackground());
				rowCount = 0;
			}
			
		}
		// Adds the trailing partly filled group; when the page count is an exact multiple of 512,
		// rowCount is 0 here and nothing is left to add.
		if (rowCount > 0 && rowCount < 512){
			all.add(aRowGroup, new GridBagConstraints(0,rowGroup, 1,1,0,0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));
		}
		
		setLayout(new BorderLayout(0,0));
		// NORTH keeps the column at its preferred height at the top rather than stretching it over
		// the panel.
		add(all, BorderLayout.NORTH);
		
	   validate();
		
	}
	
	/**
	 * Called once per page by refreshUI with this panel, the page index and the mode.
	 */
	public abstract AbstractPageView createPageView(MultiPageView pagesView, int pageIndex, boolean singlePageMode);
	
	public AbstractPageView getDisplayedPageView(){
		// In single page mode the first entry is returned without consulting the viewer's
		// displayed index.
		if (docViewer.isSinglePageMode() && pageViews.size() > 0){
			//there is only one page to be displayed
			AbstractPageView singlePageView = (AbstractPageView) pageViews.get(0);
			return singlePageView;
		}
		// Otherwise the viewer's displayed index is used as a position in pageViews; a negative
		// index gives null.
		int pageIndex = docViewer.getDisplayedPageIndex();
		AbstractPageView currPageView = null;
		if (pageIndex >= 0){
			currPageView = (AbstractPageView) pageViews.get(pageIndex);
		}
		return currPageView;
	}
	
	public AbstractDocumentViewer getDocViewer(){
		return docViewer;
	}
	
	public void setDrawPageBorder(boolean pageBorder) {
		// The flag is stored for views built later, but of the existing views only the displayed
		// one is updated now.
		drawBorder = pageBorder;
		AbstractPageView currPageView = getDisplayedPageView();
		if (currPageView != null){
			currPageView.setDrawPageBorder(pageBorder);
		}
	}
	
	public void setPageImage(BufferedImage pageImage) {
		if (! docViewer.isSinglePageMode()){
			//only applies in single page mode
			return;
		}
		AbstractPageView currPageView = getDisplayedPageView();
		if (currPageView != null){
			currPageView.setPageImage(pageImage);
		}
	}
	
	public Image getPageImage() {
		AbstractPageView currPageView = getDisplayedPageView();
		if (currPageView != null){
			return currPageView.getPageImage();
		}
		return null;
	}
	
	/**
	 * Each view is resized, then its page's zoom is set; the image is cleared only when the zoom
	 * changed, e.g. 1.0 to 1.5, so repeating the same zoom keeps the rendered images.
	 */
	public void setZoom(double currZoom) {
		for (int page = 0 ; page < pageViews.size() ; page++){
			AbstractPageView aPageView = (AbstractPageView) pageViews.get(page);
			aPageView.resizeView(false);
			AbstractPage pageData = aPageView.getPage();
			double lastZoom = pageData.getZoom();
			pageData.setZoom(currZoom);
			if (lastZoom != currZoom){
			   //Make image as null so that it gets recreated at new zoom
			   aPageView.setPageImage(null);
			}
		}
	}
	
	public void setPage(AbstractPage page, boolean updateView) {
		// A null image forces the page to be drawn again; in single page mode the one view is also
		// handed the new page data.
		AbstractPageView pageView = getViewForPageData(page);
		if (pageView != null){
			if (updateView){
				pageView.setPageImage(null);
			}
			if (docViewer.isSinglePageMode()){
				pageView.setPage(page, updateView);
				pageView.repaint();
			}
			
			//scroll view to the new page
			Rectangle bbox = getAbsoluteBounds(pageView); 
			// Anything thrown while positioning is ignored, so the deferred unload below is still
			// scheduled.
			try{
				docViewer.getPagesScroller().getViewport().setViewPosition(new Point(bbox.x, bbox.y));
			}catch(Throwable t){
			}
			
			Runnable r = new Runnable(){
				public void run(){
				    if (! docViewer.isSinglePageMode()){
				       //Run later on the AWT thread, after the view has scrolled
				       unloadInvisiblePages();
				    }
				}
			};
			SwingUtilities.invokeLater(r);
		}
	}
	
	/**
	 * Both are filled by cacheResizePreferences; until then lastViewPos is null and
	 * regainResizePreferences would throw a NullPointerException on it.
	 */
	Point lastViewPos = null;
	double lastViewPosFactor = -1;
	protected void cacheResizePreferences(){
		JScrollPane scroller = docViewer.getPagesScroller();
		lastViewPos = scroller.getViewport().getViewPosition();
		Dimension viewSize = scroller.getViewport().getViewSize();
		// Stores the scroll position as a fraction of the view height, e.g. y 3000 in a 12000 high
		// view gives 0.25.
		lastViewPosFactor = (lastViewPos.getY() / viewSize.getHeight());
	}
	
	protected void regainResizePreferences(){
		JScrollPane scroller = docViewer.getPagesScroller();
		Dimension viewSize = scroller.getViewport().getViewSize();
		// If the view is 18000 high after the resize, 0.25 gives y 4500, so the same part of the
		// document stays at the top; x is restored unchanged.
		double newPosY = lastViewPosFactor * viewSize.getHeight();
		Point newPos = new Point((int) lastViewPos.getX(), (int) newPosY);
		scroller.getViewport().setViewPosition(newPos);
	}
	
	protected void updateControls(){
		// Only multi-page mode has off-screen views or a selection to follow.
		if (docViewer.isSinglePageMode()){
			return;
		}
		unloadInvisiblePages();
		AbstractPageView [] visiblePages = getVisiblePages();
		// When no page is visible the index is -1 and only the unloading above takes effect.
		int selectionIndex = getBestSelectionIndex(visiblePages);
		if (selectionIndex >= 0) {
			AbstractThumbnailsView tnView = docViewer.getThumbnailsView();
			if (tnView != null){
				//Remove other selected thumbnail
				tnView.unselectAll();
				tnView.updateControls();
			}
			
			setThumbnailSelected(selectionIndex);
			
			//Center the thumbnails view on the visible pages
			scrollThumbnailsForVisiblePages(visiblePages);
			// The viewer is told last, after the thumbnails already show the new selection.
			docViewer.pageSelectionChanged(selectionIndex);
		}
	}
	
	/**
	 * Returns the page index held in the page data, not the array position. If page 4 is cut off
	 * at the top and page 5 is fully inside the viewport, 5 is chosen; if no page is fully inside,
	 * the one with the tallest visible part is chosen; an empty array gives -1.
	 */
	protected int getBestSelectionIndex(AbstractPageView[] visiblePages){
		int selectionIndex = -1;
		
		//Prefer the first fully visible page, else the page with max visibility
		AbstractPageView fullyVisiblePage = getFirstFullyVisiblePage(visiblePages);
		if (fullyVisiblePage != null){
		   selectionIndex = fullyVisiblePage.getPage().getPageIndex();
		}else{
		   AbstractPageView maxVisPage = getMaxVisiblePage(visiblePages);
		   if (maxVisPage != null){
			   selectionIndex = maxVisPage.getPage().getPageIndex(); 
		   }
		}
		return selectionIndex;
	}
	
	protected void scrollThumbnailsForVisiblePages(AbstractPageView [] visPages){
		AbstractThumbnailsView tnView = docViewer.getThumbnailsView(); 
		if (visPages == null || visPages.length == 0 || tnView == null){
			return;
		}
		int firstVisPageIdx = visPages[0].getPage().getPageIndex();
		int lastVisPageIdx = visPages[visPages.length-1].getPage().getPageIndex();
		
		// Treats the thumbnails as a gapless vertical stack: the top of thumbnail n is the sum of
		// the heights before it, and a missing thumbnail counts as zero height.
		int tnTopY = 0;
		AbstractThumbnailsView thumbnailsView = docViewer.getThumbnailsView();
		for (int tnPageIdx=0; thumbnailsView != null && tnPageIdx<firstVisPageIdx; tnPageIdx++){
			ThumbnailView tnPageView = thumbnailsView.getThumbnailView(tnPageIdx);
			if (tnPageView != null){
				Dimension tnSize = tnPageView.getSize();
				tnTopY += tnSize.height;
			}
		}
		
		int tnBottomY = tnTopY;
		for (int i=firstVisPageIdx; thumbnailsView != null && i<=lastVisPageIdx; i++){
			ThumbnailView tnPageView = thumbnailsView.getThumbnailView(i);
			if (tnPageView != null){
				Dimension tnSize = tnPageView.getSize();
				tnBottomY += tnSize.height;
			}
		}
		
		//find center
		int deltaHeight = tnBottomY-tnTopY;
		// With tnTopY 600 and tnBottomY 800 the centre is 700; a 400 high viewport then gives y
		// 500 below, centring the visible range.
		int centerY = tnTopY + (deltaHeight/2);
		JScrollPane tnScroller = tnView.getViewer().getThumbnailsScroller();
		Dimension tnViewSize = tnScroller.getViewport().getViewSize();
		Rectangle tnViewRect = tnScroller.getViewport().getViewRect();
		
		int x = tnViewRect.x;
		int y = centerY;
		y -= tnViewRect.height/2;
		
		// Keeps the viewport from running past the end: in a 1000 high view, y 700 leaves 300,
		// less than the 400 high viewport, so y moves up to 600.
		int remScrollHeight = tnViewSize.height-y;
		if (remScrollHeight < tnViewRect.height){
			int adjustY = (tnViewRect.height-remScrollHeight);
			y -= adjustY;
		}
		// Applies when the range is near the top or the view is shorter than the viewport.
		if (y < 0){
			y = 0;
		}
		tnScroller.getViewport().setViewPosition(new Point(x,y));
	}
	
	/**
	 * Marks only the thumbnail at this index; clearing any other selection is left to the caller,
	 * as updateControls does with unselectAll.
	 */
	protected void setThumbnailSelected(int index){
		AbstractThumbnailsView thumbnailsView = docViewer.getThumbnailsView();
		if (thumbnailsView == null){
			return;
		}
		ThumbnailView selectedThumbnailView = thumbnailsView.getThumbnailView(index);
		if (selectedThumbnailView == null){
			return;
		}
		ThumbnailData data = selectedThumbnailView.getData();
		if ( data != null){
			data.setSelected(true);	
		}
	    thumbnailsView.repaint();
	}
	
	protected AbstractPageView [] getInvisiblePages(){
		AbstractPageView [] visPages = getVisiblePages();
		// The clone lets views be removed from the copy without changing pageViews; remove drops
		// the first equal element.
		Vector allPages = (Vector) pageViews.clone();
		for (int i = 0; visPages != null && i < visPages.length ; i++) {
			allPages.remove(visPages[i]);
		}
		AbstractPageView [] retPages = new AbstractPageView[allPages.size()];
		for (int i = 0 ; i < allPages.size() ; i++){
			retPages[i] = (AbstractPageView) allPages.get(i);
		}
		return retPages;
	}
	
	/**
	 * Clears the image of every view whatever its visibility.
	 */
	protected void unloadAllPages(){
		for (int i = 0 ; i < pageViews.size() ; i++){
			AbstractPageView aPageView = (AbstractPageView) pageViews.get(i);
			aPageView.setPageImage(null);
		}
	}
	
	protected void unloadInvisiblePages(){
		// setPageImage(null) is the same signal setZoom and setPage use to have a page drawn
		// again.
		AbstractPageView [] invisPages = getInvisiblePages();
		for (int i = 0 ; invisPages != null && i < invisPages.length ; i++){
			invisPages[i].setPageImage(null);
		}
	}
	
	protected AbstractPageView getFirstFullyVisiblePage(AbstractPageView [] visiblePages){
		if (visiblePages == null || visiblePages.length == 0){
			return null;
		}
		JScrollPane pageScroller = (JScrollPane) docViewer.getPagesScroller();
		pageScroller.getViewport().getView(); 
		Rectangle viewRect = pageScroller.getViewport().getViewRect();
		for (int page=0; page<visiblePages.length; page++){
			AbstractPageView aPageView = (AbstractPageView) visiblePages[page];
			//Find its location bounds in above view rect 
			Rectangle bbox = getAbsoluteBounds(aPageView);
			// Shrinking by 4 pixels on each side lets a page whose edge lies just outside the
			// viewport still count; a 600x800 page at (10,1000) is tested as 592x792 at (14,1004).
			bbox.grow(-4,-4);
			if (viewRect.contains(bbox)){
				return aPageView;
			}
		}
		return null;
	}
	
	protected Rectangle getAbsoluteBounds(Component source){
		// Page views are placed inside a PagesGroupPane, so their bounds are relative to that
		// group; adding the group's offset gives one level up, the coordinates of the group's
		// parent.
		PagesGroupPane parentForPage = (PagesGroupPane)AtComponentUtil.getParentForComponent(source, PagesGroupPane.class, true);
		Rectangle parentBbox = null;
		if (parentForPage != null){
			parentBbox = parentForPage.getBounds();
		}
		Rectangle selfBbox = source.getBounds();
		// With no enclosing group the view's own bounds are returned unchanged.
		if (parentBbox == null){
			return selfBbox;
		}
		// A group at y 51200 holding a page at y 800 gives the page y 52000.
		int x = parentBbox.x+selfBbox.x;
		int y = parentBbox.y+selfBbox.y;
		Rectangle bbox = new Rectangle(x,y,selfBbox.width,selfBbox.height);
		return bbox;
	}
	
	/**
	 * Compares only the height of each page's overlap with the viewport; with strict greater-than
	 * a tie keeps the earlier page, and null is returned when no overlap has positive height.
	 */
	protected AbstractPageView getMaxVisiblePage(AbstractPageView [] visiblePages){
		
		if (visiblePages == null || visiblePages.length == 0){
			return null;
		}
		JScrollPane pageScroller = (JScrollPane) docViewer.getPagesScroller();
		pageScroller.getViewport().getView(); 
		Rectangle viewRect = pageScroller.getViewport().getViewRect();
		int maxVisibleHeight=0;
		AbstractPageView maxVisiblePage = null;
		for (int page=0; page<visiblePages.length; page++){
			AbstractPageView aPageView = (AbstractPageView) visiblePages[page];
			//Find its location bounds in above view rect
			Rectangle bbox = getAbsoluteBounds(aPageView);
			bbox.grow(-4,-4);
			Rectangle ir = viewRect.intersection(bbox);
			if (ir.height > maxVisibleHeight){
				maxVisibleHeight = ir.height;
				maxVisiblePage = aPageView;
			}
		}
		return maxVisiblePage;
	}
	
	protected AbstractPageView [] getVisiblePages(){
		ArrayList list = new ArrayList();
		JScrollPane pageScroller = docViewer.getPagesScroller();
		
		pageScroller.getViewport().getView(); 
		pageScroller.getViewport().getVisibleRect(); 
		Rectangle viewRect = pageScroller.getViewport().getViewRect();
		pageScroller.getViewport().getViewSize();
		int matchCount=0;
		int unmatchCountAfter=0;
		
		int unmatchCountBefore=0;
		// Walks views in page order and stops at the first miss after a run of hits, since the
		// column layout puts no visible page after a hidden one; if pages 10 to 12 are visible the
		// loop ends at 13. The result stays in page order, so callers use its first and last
		// entries as the visible range.
		for (int page=0; page<pageViews.size(); page++){
			if (page >= 511){
				int x = 10;
				x++;
			}
			AbstractPageView aPageView = (AbstractPageView) pageViews.get(page);
			//Find its location bounds in above view rect 
			Rectangle bbox = getAbsoluteBounds(aPageView);
			
			bbox.grow(-4,-4);
			if (viewRect.intersects(bbox)){
				list.add(aPageView);
				matchCount++;
			}else{
				if(matchCount > 0){
				   unmatchCountAfter++;
				}
			}
			if (matchCount > 0 && unmatchCountAfter > 0){
				//If there is already some match and now we have some pages not visible then stop
				break;
			}
		}
		AbstractPageView [] visPages = new AbstractPageView[list.size()];
		for (int i = 0 ; i < list.size() ; i++){
			visPages[i] = (AbstractPageView) list.get(i);
		}
		return visPages;
	}
	
	protected AbstractPageView getViewForPageData(AbstractPage page){
		// In single page mode the only view serves whatever page is passed.
		if (docViewer.isSinglePageMode()){
			AbstractPageView currPageView = getDisplayedPageView();
			return currPageView;
		}
		// Uses the page's index as a position in pageViews, which holds because refreshUI adds
		// views in page order.
		return (AbstractPageView) pageViews.get(page.getPageIndex());
	}
	
	public String getPageSizeInfo(Point p){
		AbstractPageView pageView = getPageViewAt(p);
		if (pageView != null){
			return pageView.getPageSizeInfo();
		}
		return null;
	}
	
	/**
	 * p is in this panel's coordinates and is converted into each view's own before the test; the
	 * first view in order that contains it is returned.
	 */
	public AbstractPageView getPageViewAt(Point p){
		for (int page=0; page<pageViews.size(); page++) {
			AbstractPageView aPageView = (AbstractPageView) pageViews.get(page);
			Point tp = SwingUtilities.convertPoint(this, p, aPageView);
			if (aPageView.contains(tp)) return aPageView;
		}
		return null;		
	}
	
	public String getPageSizeInfoTooltip(Point p){
		AbstractPageView pageView = getPageViewAt(p);
		if (pageView != null){
			return pageView.getPageSizeInfoTooltip();
		}
		return null;
	}
	
	public void setTooltipEnabled(boolean enabled) {
			for (int page=0; page<pageViews.size(); page++){
				AbstractPageView aPageView = (AbstractPageView) pageViews.get(page);
				aPageView.setTooltipEnabled(enabled);
			}
	}
	
	public boolean isTooltipEnabled(){
		AbstractPageView currPageView = getDisplayedPageView();
		if (currPageView != null){
			return currPageView.isTooltipEnabled();
		}
		// True is reported when there is no displayed view.
		return true;
	}
	
	public void setMargin(int margin) {
		setMargins(new Insets(margin, margin, margin, margin));
	}
	
	/**
	 * The left inset of the displayed view stands for the margin; -1 when there is none.
	 */
	public int getMargin(){
		Insets margins = getMargins();
		if (margins != null){
			return margins.left;
		}
		return -1;
	}
	
	public Insets getMargins(){
		// Reads the displayed view, not the margins field, so it returns null before refreshUI has
		// built any view even after setMargins.
		AbstractPageView currPageView = getDisplayedPageView();
		if (currPageView != null){
			return currPageView.getMargins();
		}
		return null;
	}
	
	public void setMargins(Insets margins) {
		// A null argument is ignored, so once set the field is never reset to null.
		if (margins == null){
			return;
		}
		//Important so that new pages have this set
		this.margins = margins;
		for (int page=0; page<pageViews.size(); page++){
			AbstractPageView aPageView = (AbstractPageView) pageViews.get(page);
			aPageView.setMargins(margins);
		}
	}
	
	public int getPageShadowMargin(){
		AbstractPageView currPageView = getDisplayedPageView();
		if (currPageView != null){
			return currPageView.getPageShadowMargin();
		}
		// -1 when there is no displayed view.
		return -1;
	}
	
	public void setPageShadowMargin(int pageShadowMargin) {
		for (int page=0; page<pageViews.size(); page++){
			AbstractPageView aPageView = (AbstractPageView) pageViews.get(page);
			aPageView.setPageShadowMargin(pageShadowMargin);
		}
	}
	
	public void rotate(int direction, int degrees, boolean isRelativeToPreviousRotation) {
		for (int page=0; page<pageViews.size(); page++){
			AbstractPageView aPageView = (AbstractPageView) pageViews.get(page);
			aPageView.rotate(direction, degrees, isRelativeToPreviousRotation);
		}
	}
	
	/**
	 * Checked in priority order: fit width, fit height, fit window, 100 percent, then the user's
	 * zoom. For fit window, isWidthFit picks the axis that limits the page.
	 */
	public double getFitZoom(int pageIndex) {
		if (docViewer.isFitPageToWidthOnViewResize()) {
			return getFitToWidthZoom(pageIndex);
		}
		
		if (docViewer.isFitPageToHeightOnViewResize()) {
			return getFitToHeightZoom(pageIndex);
		}
		
		if (docViewer.isFitPageToWindowOnViewResize()) {
			boolean widthFit = isWidthFit(pageIndex);
			if (! widthFit) {
				return getFitToHeightZoom(pageIndex);
			}
			return getFitToWidthZoom(pageIndex);
		}
		
		if (docViewer.isHundredPercentView()) {
			return 1.0D;
		}
		return docViewer.getCurrentUserSelectedZoom();
	}
	
	public double getFitToWidthZoom(){
		AbstractPageView currPageView = getDisplayedPageView();
		// Needs a displayed view; with none, getPage is called on null and throws.
		int pageIndex = currPageView.getPage().getPageIndex();
		return getFitToWidthZoom(pageIndex);
	}
	
	public double getFitToWidthZoom(int pageIndex) {
		JScrollPane pageScroller = docViewer.getPagesScroller();
		// getMargins reads the displayed view, so this method also needs one to exist.
		Insets margins = getMargins();
		Rectangle visibleRect = pageScroller.getViewport().getVisibleRect();
		
		// For a visible width of 1000, margins of 20 and 20 and a shadow margin of 5, 955 remains;
		// a hidden 15 wide scrollbar leaves 940, and a 600 wide page gives a zoom of about 1.567
		// before clamping.
		float pageViewWidth = visibleRect.width;
		pageViewWidth -= (float) (margins.left + margins.right);
		pageViewWidth -= (float) getPageShadowMargin();
		
		//Width of the vertical scrollbar if it is not visible else it is zero
		double verticalScrollBarWidth = 0;
		if (! pageScroller.getVerticalScrollBar().isVisible()){
			verticalScrollBarWidth = pageScroller.getVerticalScrollBar().getWidth();
		}
		
		pageViewWidth -= verticalScrollBarWidth;
		
		double actualPageWidth = getRotatedPageWidth(pageIndex); //takes into account current rotation degree
		
		double zoom = (pageViewWidth / actualPageWidth);
		
		//Keep zoom within the allowed limits
		double zoomToUse = getZoomToUse(zoom);
		return zoomToUse;
	}
	
	public double getFitToHeightZoom(){
		AbstractPageView currPageView = getDisplayedPageView();
		int pageIndex = currPageView.getPage().getPageIndex();
		return getFitToHeightZoom(pageIndex);
	}
	
	
	public double getFitToHeightZoom(int pageIndex) {
		JScrollPane pageScroller = docViewer.getPagesScroller();
		Insets margins = getMargins();
		Rectangle visibleRect = pageScroller.getViewport().getVisibleRect();
		// For a visible height of 800, margins of 10 and 10 and a shadow margin of 5, 775 remains;
		// a visible 15 high horizontal bar makes it 790, and a 1000 high page gives 0.79 before
		// clamping.
		float pageViewHeight = visibleRect.height;
		pageViewHeight -= (float) (margins.top + margins.bottom);
		pageViewHeight -= (float) getPageShadowMargin();
		
		//Height of the horizontal scrollbar if it is visible else it is zero
		double hScrollBarHeight = 0;
		if (pageScroller.getHorizontalScrollBar().isVisible()){
			hScrollBarHeight = pageScroller.getHorizontalScrollBar().getHeight();
		}
		
		pageViewHeight += hScrollBarHeight;
		
		double actualPageHeight = getRotatedPageHeight(pageIndex);//takes into account current rotation degree
		
		double zoom = (pageViewHeight / actualPageHeight);
		
		//Keep zoom within the allowed limits
		return getZoomToUse(zoom);
	}
	
	/**
	 * Searches by the index held in each view's page data rather than by position, so it also
	 * finds the one view in single page mode; null if no view has that index.
	 */
	public AbstractPageView getPageView(int pageIndex){
		for (int i = 0 ; i < pageViews.size() ; i++){
			AbstractPageView aPageView = (AbstractPageView) pageViews.get(i);
			if (aPageView.getPage().getPageIndex() == pageIndex){
				return aPageView;
			}
		}
		return null;
	}
	
	public double getRotatedPageWidth(int pageIndex){
		AbstractPageView pageView = getPageView(pageIndex);
		if (pageView != null){
			return pageView.getRotatedPageWidth();
		}
		// -1 marks a missing view.
		return -1;
	}
	
	
	public double getRotatedPageHeight(int pageIndex){
		AbstractPageView pageView = getPageView(pageIndex);
		if (pageView != null){
			return pageView.getRotatedPageHeight();
		}
		return -1;
	}
	
	public boolean isWidthFit(){
		AbstractPageView currPageView = getDisplayedPageView();
		int pageIndex = currPageView.getPage().getPageIndex();
		return isWidthFit(pageIndex);
	}
	
	/**
	 * Compares the scale each axis allows: a 1000x800 view and a 600x1000 page give 1.67 across
	 * and 0.8 down, so height limits and false is returned; equal factors return true.
	 */
	protected boolean isWidthFit(int pageIndex){
		JScrollPane pageScroller = docViewer.getPagesScroller();
		Rectangle visRect = pageScroller.getViewport().getViewRect();
		int viewWidth = visRect.width;
		int viewHeight = visRect.height; 
		AbstractPageView pageView = getPageView(pageIndex);
		double pageWidth = pageView.getRotatedPageWidth();
		double pageHeight = pageView.getRotatedPageHeight();
		double fx = (double)viewWidth/pageWidth;
		double fy = (double)viewHeight/pageHeight;
		if (fx > fy){
			return false;
		}
		return true;
	}
	
	/**
	 * Limits are given in percent and turned into factors: a 400 percent maximum gives 4.0, so a
	 * zoom of 5.2 becomes 4.0, and a 10 percent minimum gives 0.1. The maximum is checked first.
	 */
	public double getZoomToUse(double zoom){
		double maxZoomPercent = docViewer.getMaximumZoomPercent();
		double maxZoom = maxZoomPercent/100;
		double minZoomPercent = docViewer.getMinimumZoomPercent();
		double minZoom = minZoomPercent/100;
		double zoomToUse = zoom;
		if (zoom > maxZoom){
			zoomToUse = maxZoom;
		}else if (zoom < minZoom){
			zoomToUse = minZoom;
		}
		return zoomToUse;		
	}
}
