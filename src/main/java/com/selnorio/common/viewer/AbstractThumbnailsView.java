/*
 * Builds and maintains a Swing panel of page thumbnails for a document viewer. refreshUI drives a
 * rebuild: it cleans the old views, reads the document again through a printer, password provider
 * and license setup that subclasses supply, wraps each page in a ThumbnailView stored in the
 * shared thumbnails vector, then stacks those views into group panes and selects the viewer's
 * displayed page. A mouse click is hit-tested against thumbnail bounds and reported to the
 * viewer's listeners, which may veto it; otherwise the viewer shows that page. The thumbnails
 * vector is read by selection, hit-testing and visibility code, and images of thumbnails outside
 * the viewport are released after a selection or after a scroll control is released.
 */
package com.selnorio.common.viewer;

import com.selnorio.common.exception.AtUserActionVetoException;
import com.selnorio.common.object.PasswordProvider;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.swing.CustomScrollPane;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.CursorUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.Pageable;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

abstract public class AbstractThumbnailsView extends javax.swing.JPanel {

    /**
     * Owning viewer. It supplies the pages, the document source, the displayed page index and the
     * thumbnails scroll pane, and it receives selection notifications.
     */
    protected AbstractDocumentViewer viewer;

    /**
     * Holds one ThumbnailView per page, in page order, so a vector index matches the page index
     * that selection, hit-testing and showPageIndex use. refreshUI empties and refills it.
     */
    protected final java.util.Vector thumbnails = new java.util.Vector();

    /**
     * Order matters: each view is cleaned and the vector emptied before the Swing children are
     * removed, which leaves the panel empty for createThumbnails and createView.
     */
    private void clean() {
        cleanOldViews();
        this.removeAll();
    }

    /**
     * Component that GlassPaneTop installs as the window's glass pane; dragBoxes holds the shapes
     * in which a drag may start.
     */
    protected class GlassPane extends javax.swing.JComponent {
        Rectangle outerRedBox = null;

        public Rectangle redBox = null;

        final ArrayList dragBoxes = new ArrayList();

        public GlassPane() {
        } // !GlassPane

        /**
         * Returns true as soon as the point lies inside a non-null shape in dragBoxes, and false
         * for an empty list. The point is used unchanged, so callers pass an event whose
         * coordinates are already in this pane's space, such as one built by
         * getConvertedMouseEvent.
         */
        public boolean isDragPossible(MouseEvent tMe) {

            final Point translatedPoint = tMe.getPoint();
            for (int i = 0; i < this.dragBoxes.size(); i++) {
                Shape aShape = (Shape) this.dragBoxes.get(i);
                if ((aShape != null) && aShape.contains(translatedPoint)) {
                    return true;
                }
            }
            return false;
        } // !isDragPossible()

        int ID = 0;

        private Point lastMp;

        public void setLastMousePoint(Point lastMp) {
            this.lastMp = lastMp;
        }

        public void doDrag(MouseEvent tMe) {
        } // !doDrag()


        protected void paintComponent(Graphics graphics) {
            super.paintComponent(graphics);
            final java.awt.Graphics2D g = (java.awt.Graphics2D) graphics;
            if (this.redBox != null) {
                g.setColor(java.awt.SystemColor.red);
            }
        } // !paintComponent()
    } // !GlassPane

    protected GlassPane glassPane;

    public GlassPane getGlassPane() {
        return this.glassPane;
    }

    /**
     * The viewer's thumbnails scroll pane is read here, so it must exist before this view is
     * constructed.
     */
    public AbstractThumbnailsView(AbstractDocumentViewer docViewer) {
        super();

        this.viewer = docViewer;

        this.setLayout(new java.awt.BorderLayout(0, 0));

        this.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                grabFocus();
            } // !

            public void mouseClicked(MouseEvent e) {
                // The wait cursor is set on all viewer panes for the duration of handleMouseClick
                // and reset to the default cursor afterward.
                CursorUtil.setCursorToAllPanes(
                        AbstractThumbnailsView.this.viewer,
                        CursorUtil.WAIT_CURSOR);
                AbstractThumbnailsView.this.handleMouseClick(e);
                CursorUtil.setCursorToAllPanes(
                        AbstractThumbnailsView.this.viewer,
                        CursorUtil.DEFAULT_CURSOR);
            }
        });

        // disable thumbnail loading while the thumbnail view is scrolling
        java.awt.event.MouseListener thumbnailLoadListener = new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                setThumbnailLoadingEnabled(false);
            }

            public void mouseReleased(MouseEvent evt) {
                setThumbnailLoadingEnabled(true);
            }
        };

        // The pause listener is registered only on a CustomScrollPane; with a plain JScrollPane,
        // loading is never paused during scrolling.
        JScrollPane thumbnailScroller = this.viewer.getThumbnailsScroller();
        if (thumbnailScroller instanceof CustomScrollPane) {
            final CustomScrollPane customScroller = (CustomScrollPane) thumbnailScroller;
            customScroller.addScrollChangeListener(thumbnailLoadListener);
        }
    } // !AbstractThumbnailsView()

    abstract protected AbstractPrinter createDocumentPrinter() ;
    
    abstract protected PasswordProvider createPasswordProvider() ;
    
    abstract protected void setLicenseKey() ;
    
    public AbstractDocumentViewer getViewer() {
        return viewer;
    } // !getViewer()

    protected java.awt.event.MouseListener loadListener;

    /**
     * The listener is created once and then reused. If it already exists when enabling, it is
     * removed before being added again, so repeated enabling never registers it twice. Disabling
     * removes it but keeps the instance. A scroller that is not a CustomScrollPane makes this
     * method do nothing.
     */
    public void setAutoPageLoadingOnScrollingEnabled(boolean enable) {
        JScrollPane tnScroller = getViewer().getThumbnailsScroller();
        
        if(!(tnScroller instanceof CustomScrollPane)) {
            return;
        }
        
        final CustomScrollPane customScroller = (CustomScrollPane) tnScroller;

        if (enable) {
            if (loadListener == null) {
                loadListener = new MouseAdapter() {
                    public void mousePressed(MouseEvent evt) {
                        setPageLoadingEnabled(false);
                    }

                    public void mouseReleased(MouseEvent evt) {
                        // Loading resumes on release, and updateControls is queued with
                        // invokeLater so that unloading invisible thumbnails runs after the
                        // release event has finished processing.
                        setPageLoadingEnabled(true);
                        Runnable r = new Runnable() {
							public void run() {
								updateControls();
							}
						};
						SwingUtilities.invokeLater(r);
                    }
                };
            } else {
                customScroller.removeScrollChangeListener(loadListener);
            } 
            customScroller.addScrollChangeListener(loadListener);
        } else {
            if (loadListener != null) {
                customScroller.removeScrollChangeListener(loadListener);
            }
        }
    }

    /**
     * Toggles loading on every thumbnail view and repaints, the same effect as
     * setThumbnailLoadingEnabled.
     */
    protected void setPageLoadingEnabled(boolean enable) {
        for (int i = 0; i < this.thumbnails.size(); i++) {
            ThumbnailView aThumbnaialView = (ThumbnailView) this.thumbnails
                    .get(i);
            aThumbnaialView.setThumbnailLoadingEnabled(enable);
        } // !for()
        this.repaint();
    } 

    /**
     * Full rebuild. The selection is then restored from the viewer's displayed index; if that
     * index is out of range, the selection is left unchanged.
     */
    public void refreshUI() {
        this.clean();
        this.createThumbnails();
        this.createView();
        int dispPageIdx = this.viewer.getDisplayedPageIndex();
        this.setThumbnailSelectionIndex(dispPageIdx);
    } 

    protected void setThumbnailLoadingEnabled(boolean enable) {
        for (int i = 0; i < this.thumbnails.size(); i++) {
            ThumbnailView aView = (ThumbnailView) this.thumbnails
                    .get(i);
            aView.setThumbnailLoadingEnabled(enable);
        } 
        this.repaint();
    }

    /**
     * Maps the event point from its source component into the coordinates of the enclosing
     * JRootPane. The JRootPane Class object is looked up once and cached in rootPaneClass.
     */
    private Point getConvertedPoint(MouseEvent evt) {
        Point mp = evt.getPoint();
        Component c = evt.getComponent();
        JRootPane rootPane = (JRootPane) AtComponentUtil
                .getParentForComponent(c,
                        (rootPaneClass == null ? (rootPaneClass = AbstractThumbnailsView
                                .classForName("javax.swing.JRootPane"))
                                : rootPaneClass));
        Point tP = SwingUtilities.convertPoint(c, mp, rootPane);
        return tP;
    }
    
    /**
     * Copies the event with root-pane coordinates, keeping its source, id, time, modifiers, click
     * count and popup flag.
     */
    private MouseEvent getConvertedMouseEvent(MouseEvent e) {
        Point tP = getConvertedPoint(e);
        final MouseEvent tMe = new MouseEvent(e.getComponent(), e.getID(), e
                .getWhen(), e.getModifiers(), tP.x, tP.y, e.getClickCount(), e
                .isPopupTrigger());
        return tMe;
    } 

    private void cleanOldViews() {
        for (int i = 0; i < this.thumbnails.size(); i++) {
            ThumbnailView aThumbnaialView = (ThumbnailView) this.thumbnails
                    .get(i);
            aThumbnaialView.clean();
        } // !for(i)
        this.thumbnails.clear();
    } // !cleanOldViews()

    /**
     * Returns without adding views when the viewer has no pages. The reader receives its password
     * provider before it reads the document.
     */
    private void createThumbnails() {
        if (this.viewer.getPages() == null
                || this.viewer.getPages().length <= 0) {
            return;
        }
        try {

            PasswordProvider passwordProvider = createPasswordProvider();
            AbstractPrinter thumbnailReader = createDocumentPrinter();
            thumbnailReader.setPasswordProvider(passwordProvider );

            Object docSource = this.viewer.getDocumentSource();

            // The license is set before the viewer's printer data is read.
            setLicenseKey(); 
            byte[] docContent = this.viewer.getDocPrinter().getData() ;
            // The document bytes held by the viewer's printer take precedence over the document
            // source whenever they are non-null.
            if(docContent != null) {
            	docSource = docContent;
            }

            Pageable newPages = thumbnailReader.getPageable(docSource);

            // A null or empty pageable, or a reader that reports an error, raises an exception
            // carrying the reader's message. Any exception ends the method, and views already
            // added stay in the vector.
            if (newPages == null || newPages.getNumberOfPages() == 0
                    || thumbnailReader.hasError()) {
                String errMsg = thumbnailReader.getErrorMessage();
                throw new RuntimeException(errMsg);
            }

            for (int i = 0; newPages != null
                    && i < newPages.getNumberOfPages(); i++) {
                final AbstractPage aPage = (AbstractPage) newPages
                        .getPrintable(i);

                // Tags each page so its rendering is marked as thumbnail loading.
                aPage.setRenderingReason("PageRenderingReasonThumbnailLoading");

                ThumbnailData data = new ThumbnailData(aPage, i);

                int displayedPageIndex = this.viewer.getDisplayedPageIndex();
                // Only the page matching the displayed index starts out selected; for example, a
                // displayed index of 3 marks the fourth ThumbnailData.
                if (i == displayedPageIndex)
                    data.selected = true;

                final ThumbnailView thumbnailView = createThumbnailView(data,
                        this.viewer);

                this.thumbnails.add(thumbnailView);
            } // !for(i)
        } catch (Throwable t) {
        }
    } // !createThumbnails()

    /**
     * Factory hook; a subclass can override it to return its own ThumbnailView subclass.
     */
    public ThumbnailView createThumbnailView(ThumbnailData data,
            AbstractDocumentViewer viewer) {
        ThumbnailView tnView = new ThumbnailView(data, viewer);
        return tnView;
    }

    /**
     * Class objects cached on first use through classForName and shared by every instance.
     */
    static Class pagesGroupPaneClass;
    static Class rootPaneClass;

    /**
     * Panel whose first shown, resized or moved event installs glassPane on its root pane. gpAdded
     * limits this to once per instance. The glassPane field is read when the event fires, and
     * createView assigns it before constructing this panel.
     */
    protected class GlassPaneTop extends JPanel {
        boolean gpAdded = false;

        public GlassPaneTop(LayoutManager lm) {
            super(lm);
            addComponentListener(new ComponentAdapter() {
                public void componentShown(ComponentEvent e) {
                    addGp(e);
                }

                public void componentResized(ComponentEvent e) {
                    addGp(e);
                }

                public void componentMoved(ComponentEvent e) {
                    addGp(e);
                }

                public void componentHidden(ComponentEvent e) {
                }

                private void addGp(ComponentEvent evt) {
                    if (!gpAdded) {
                        Window w = AtComponentUtil
                                .getWindowForComponent(AbstractThumbnailsView.this.viewer);

                        GlassPaneTop.this.getRootPane().setGlassPane(
                                glassPane);
                        glassPane.setVisible(true);
                        // Invalidating and validating the window lays it out again with the new
                        // glass pane.
                        w.invalidate();
                        w.validate();
                        gpAdded = true;
                    }
                }
            }); //!ComponentAdapter()
        }//!GlassPaneTop()
    }//!GlassPaneTop

    /**
     * A fresh glassPane is created on every call, even when there are no thumbnails, so
     * getGlassPane returns the current instance after each refresh.
     */
    void createView() {
        glassPane = new GlassPane();
        if (this.thumbnails == null || (this.thumbnails.size() <= 0))
            return;

        // Thumbnails go into PagesGroupPanes, each a single column of at most 512; the groups are
        // stacked in rows inside this panel.
        GlassPaneTop all = new GlassPaneTop(new GridBagLayout());
        PagesGroupPane aRowGroup = new PagesGroupPane(new GridBagLayout());

        int rowCount = 0;
        int rowGroup = 0;
        for (int i = 0; this.thumbnails != null && i < this.thumbnails.size(); i++) {
            Component aThumbnailView = (Component) this.thumbnails.get(i);

            rowCount++;
            aRowGroup.add(aThumbnailView, new GridBagConstraints(0,
                    rowCount - 1, 1, 1, 0., 0., GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0,
                    0));

            // For example, 1000 thumbnails give a full group of 512 (rows 0 to 511) added here,
            // then a group of 488 added after the loop. With 1024, both groups are added here and
            // rowCount ends at 0.
            if (rowCount >= 512) { // thumbnails per group pane
                all
                        .add(aRowGroup, new GridBagConstraints(0, rowGroup, 1,
                                1, 0., 0., GridBagConstraints.NORTHWEST,
                                GridBagConstraints.NONE, new Insets(0, 0,
                                        0, 0), 0, 0));
                rowGroup++;
                aRowGroup = new PagesGroupPane(new GridBagLayout());
                rowCount = 0;
            }
        } // !for(i)
        // Adds only the final partial group; a group that reached 512 was added inside the loop
        // and rowCount was reset to 0.
        if (rowCount > 0 && rowCount < 512) {
            all.add(aRowGroup, new GridBagConstraints(0, rowGroup, 1, 1, 0.,
                    0., GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 0), 0, 0));
        }
        // Placing the panel at NORTH keeps it at its preferred height instead of stretching to
        // fill this panel.
        this.add(all, java.awt.BorderLayout.NORTH);
    }

    protected void scrollFromPagesViewScroll() {
    } // !scrollFromPagesViewScroll()

    /**
     * An index outside the vector leaves the selection unchanged but still revalidates and
     * repaints.
     */
    public void setThumbnailSelectionIndex(final int selectedThumbnailIdx) {
        if (selectedThumbnailIdx >= 0 && selectedThumbnailIdx < this.thumbnails
                .size()) {

            this.unselectAll();
            ThumbnailView selectedThumbnail = (ThumbnailView) this.thumbnails
                    .get(selectedThumbnailIdx);
            selectedThumbnail.getData().selected = true;

            Rectangle thumbnailBbox = getThumbnailBounds(selectedThumbnailIdx);
            JScrollPane thumbnailsScroller = this.viewer.getThumbnailsScroller();
            Rectangle viewRect = thumbnailsScroller.getViewport().getViewRect();
            Dimension viewSize = thumbnailsScroller.getViewport().getViewSize();

            // Centres the thumbnail vertically in the viewport. For example, a thumbnail at y=1000
            // with height 200 and a viewport height of 600 gives 1000-300+100=800; with a view
            // height of 1200, 800+600 exceeds 1200, so the position is clamped to 600.
            Point viewPos = new Point(thumbnailBbox.x, thumbnailBbox.y);
            viewPos.y -= viewRect.height / 2;
            viewPos.y += thumbnailBbox.height / 2;

            if (viewPos.y < 0)
                viewPos.y = 0;
            if (viewPos.y + viewRect.height > viewSize.height)
                viewPos.y = viewSize.height - viewRect.height;
            thumbnailsScroller.getViewport().setViewPosition(viewPos);

            // Unloading is queued so that it runs after the viewport has moved and visibility
            // reflects the new position.
            Runnable r = new Runnable() {
                public void run() {
                    unloadInvisiblePages();
                }
            };
            SwingUtilities.invokeLater(r);
        }

        revalidate();
        repaint();
    }

    /**
     * The click point is compared with getThumbnailBounds of each thumbnail in order, and the
     * first match wins. A click outside every thumbnail sends no notification and only revalidates
     * and repaints.
     */
    void handleMouseClick(MouseEvent evt) {
        if (thumbnails == null)
            return;
        Point p = evt.getPoint();
        int selectedThumbnailIdx = -1;
        ThumbnailView selectedThumbnail = null;

        for (int i = 0; this.thumbnails != null && i < this.thumbnails.size(); i++) {
            ThumbnailView aThumbnailView = (ThumbnailView) this.thumbnails
                    .get(i);
            Rectangle bbox = this.getThumbnailBounds(i);
            if (bbox.contains(p)) {
                selectedThumbnailIdx = i;
                selectedThumbnail = aThumbnailView;
                break;
            }
        }

        if (selectedThumbnail != null) {
            try {
                ThumbnailData data = selectedThumbnail.getData();
                AbstractDocumentViewer viewer = this.viewer;
                // Listeners receive the clicked ThumbnailData as the event source. A veto returns
                // early, before the selection changes or any repaint.
                ActionEvent ae = new ActionEvent(data, ActionEvent.ACTION_FIRST,
                        "THUMBNAIL_SELECTION_CMD");

                viewer.notifyViewerControlActionListeners(ae);
            } catch (AtUserActionVetoException ex) {
            	AtDebug.debug("User action is vetowed by: " + ex.getClass().getName());
                return;
            }
        }

        if (selectedThumbnailIdx >= 0) {
            this.unselectAll();

            AtDebug.debug("selecting "+selectedThumbnailIdx);

            ThumbnailView selectedView = (ThumbnailView) this.thumbnails
                    .get(selectedThumbnailIdx);
            selectedView.getData().selected = true;

            // The viewer is asked to show the page whose index equals the vector position.
            this.viewer.showPageIndex(selectedThumbnailIdx);
        }

        revalidate();
        repaint();
    } // !handleMouseClick()

    public void unselectAll() {
        for (int i = 0; this.thumbnails != null && i < this.thumbnails.size(); i++) {
            ThumbnailView aThumbnailView = (ThumbnailView) this.thumbnails
                    .get(i);
            aThumbnailView.getData().selected = false;
        } // !for(aThumbnailView)
    } // !unselectAll()

    /**
     * A view's bounds are relative to its group pane, so the group's offset is added. For example,
     * a group at y=5000 and a thumbnail at y=300 give 5300. An index outside the vector makes
     * Vector.get throw.
     */
    public Rectangle getThumbnailBounds(int thumbnailIndex) {
        ThumbnailView aThumbnailView = (ThumbnailView) this.thumbnails
                .get(thumbnailIndex);
        Component parent = aThumbnailView.getParent();

        if (parent instanceof PagesGroupPane) {
            Rectangle parentBbox = parent.getBounds();
            Rectangle selfBbox = aThumbnailView.getBounds();
            selfBbox.x = parentBbox.x + selfBbox.x;
            selfBbox.y = parentBbox.y + selfBbox.y;
            return selfBbox;
        }
        return aThumbnailView.getBounds();
    } 

	/**
	 * Searches by the page index stored in ThumbnailData rather than by vector position, and
	 * returns null when no view matches.
	 */
	public ThumbnailView getThumbnailView(int pageIndex) {
		for (int i = 0; this.thumbnails != null && i < this.thumbnails.size(); i++) {
            ThumbnailView aPageView = (ThumbnailView) this.thumbnails
                    .get(i);
            if(aPageView.getData().getPageIndex() == pageIndex) {
                return aPageView;
            }
        }
        return null;
	}

    /**
     * Converts the checked ClassNotFoundException into a NoClassDefFoundError with the original as
     * its cause, so callers need no try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException notFound) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(notFound);
        }
    }

    protected void updateControls() {
        unloadInvisiblePages();
    }

    /**
     * Collects the thumbnails whose bounds intersect the viewport's view rectangle. Each box is
     * first shrunk by 4 pixels on every side, so a thumbnail overlapping by only a sliver is not
     * counted.
     */
    protected ThumbnailView[] getVisibleThumbnails() {
        java.util.ArrayList<ThumbnailView> list = new java.util.ArrayList<ThumbnailView>();

        JScrollPane tnScroller = getViewer().getThumbnailsScroller();
        Component view = tnScroller.getViewport().getView();
        Rectangle b = tnScroller.getViewport().getVisibleRect();

        Rectangle viewRect = tnScroller.getViewport().getViewRect();
        Dimension viewSize = tnScroller.getViewport().getViewSize();

        int matchCount = 0;
        int unmatchCountAfter = 0;
        int unmatchCountBefore = 0;

        for (int page = 0; page < this.thumbnails.size(); page++) {
            if (page >= 511) {
                int x = 10;
                x++;
            }
            ThumbnailView aPageView = (ThumbnailView) this.thumbnails
                    .get(page);
            Rectangle bbox = AbstractThumbnailsView.this.getAbsoluteBounds(aPageView);
            bbox.grow(-4, -4);
            if (viewRect.intersects(bbox)) {
                list.add((ThumbnailView) aPageView);
                matchCount++;
            } else {
                // Scanning relies on thumbnails being stacked in page order. For example, if pages
                // 3 to 5 intersect, the loop stops at page 6 and returns [3, 4, 5]; pages before
                // the first match are checked but not collected.
                if (matchCount > 0) {
                    unmatchCountAfter++;
                }
            }

            // stop at the first invisible thumbnail after the visible run
            if (!(matchCount <= 0) && (unmatchCountAfter > 0)) {
                break;
            }

        }

        ThumbnailView[] visPages = new ThumbnailView[list.size()];
        for (int i = 0; i < list.size(); i++) {
            visPages[i] = (ThumbnailView) list.get(i);
        }

        return visPages;
    } 

    /**
     * Works on a clone so that removing the visible views leaves the thumbnails vector untouched.
     * The result keeps page order.
     */
    protected ThumbnailView[] getInvisibleThumbnails() {

        ThumbnailView[] visPages = getVisibleThumbnails();

        java.util.Vector allPages = (java.util.Vector) this.thumbnails
                .clone();
        for (int i = 0; visPages != null && i < visPages.length; i++) {
            allPages.remove(visPages[i]);
        }

        ThumbnailView[] retPages = new ThumbnailView[allPages.size()];
        for (int i = 0; i < allPages.size(); i++) {
            retPages[i] = (ThumbnailView) allPages.get(i);
        }

        return retPages;
    } 
    

    /**
     * Clears the page image of every view, visible or not.
     */
    protected void unloadAllThumbnails() {
        for (int i = 0; i < this.thumbnails.size(); i++) {
            AbstractPageView aPageView = (AbstractPageView) this.thumbnails
                    .get(i);

            aPageView.setPageImage(null);
        }//!for()
    }

    /**
     * Drops the images of the thumbnails outside the viewport; visible ones keep theirs.
     */
    protected void unloadInvisiblePages() {

        ThumbnailView[] invisPages = getInvisibleThumbnails();

        for (int i = 0; invisPages != null && i < invisPages.length; i++) {
            invisPages[i].setThumbnailImage(null);
        }
    }

    /**
     * Finds the nearest PagesGroupPane ancestor and adds its offset to the component's bounds,
     * giving a position in the same space getThumbnailBounds uses. Without such an ancestor, the
     * component's own bounds are returned.
     */
    protected Rectangle getAbsoluteBounds(Component source) {
        Class c = (pagesGroupPaneClass == null ? (pagesGroupPaneClass = AbstractThumbnailsView
                .classForName("com.selnorio.common.viewer.PagesGroupPane"))
                : pagesGroupPaneClass);
        PagesGroupPane parentForPage = (PagesGroupPane) AtComponentUtil
                .getParentForComponent(source, c, true);
        Rectangle parentBbox = null;

        if (parentForPage != null) {
            parentBbox = parentForPage.getBounds();
        } 

        Rectangle selfBbox = source.getBounds();
        if (parentBbox == null)
            return selfBbox;

        final int x = (int) (parentBbox.x + selfBbox.x);
        final int y = (int) (parentBbox.y + selfBbox.y);
        final Rectangle bbox = new Rectangle(x, y, selfBbox.width,
                selfBbox.height);
        return bbox;
    }
}
