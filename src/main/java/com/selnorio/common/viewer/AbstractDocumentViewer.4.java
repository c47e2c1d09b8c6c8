/*
 * Provides the shared Swing base for a paged document viewer: it holds the loaded pages, a page
 * view and a thumbnails view inside scroll panes, the tool bars and menu items, and an
 * AbstractPrinter used for events and closing. Mouse wheel and drag listeners on the scrollers and
 * the thumbnails pane defer control refreshes with SwingUtilities.invokeLater until after the
 * scroll has been applied. show(pageIndex) is the central display path: it applies the user's
 * zoom, hands the page to the page view, then updates the browse controls, the current index, the
 * page label and the page field. Printing builds a Book of cloned pages at zoom 1.0 on a
 * printer-validated page format, notifies docPrinter before and after PrinterJob.print, and logs
 * any failure instead of throwing it. Registered AtViewerActionListeners are kept in a Vector and
 * called in order until one throws.
 */
package com.selnorio.common.viewer;

import com.selnorio.common.action.AtViewerActionListener;
import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.attr.ViewerControlCommands;
import com.selnorio.common.attr.WebDocAttributes;
import com.selnorio.common.doc.DocEvent;
import com.selnorio.common.doc.DocPageable;
import com.selnorio.common.doc.PrintDialog;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtImageCellWidget;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.CursorUtil;
import com.selnorio.common.utils.MediaUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.PrintQuality;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public abstract class AbstractDocumentViewer extends JPanel 
                                             implements WebDocAttributes, PrintAttributes,
                                                  ViewerControlCommands{
    
     /**
      * Action commands that count as zoom-change actions; when an action with one of these
      * commands arrives, performToggleButtonSelection unselects all toggle controls.
      */
     protected final Vector unselectableCommandList=new Vector();
     public static final Cursor DEFAULT_CURSOR = CursorUtil.DEFAULT_CURSOR;
    /** The Constant HAND_CLOSED_CURSOR. */
     public static final Cursor HAND_CLOSED_CURSOR = CursorUtil.HAND_CLOSED_CURSOR;
    // documents and pages handling
    protected AbstractPrinter docPrinter; 
    protected AbstractPage[] pages; // the pages ready to be used of the document loaded
    protected int currPageIndex = 0;
    // gui stuff
    protected JScrollPane pageScroller; // the scroller for the page view
    protected AbstractThumbnailsView thumbnailsView;
    protected MultiPageView pageView; // the pane where the page is shown
    protected JScrollPane thumbnailsScroller;
    protected int splitLocation = 110; // the split location used by the internal components

    // main components
    protected StatusBarControl statusBar; // a status bar to show icons and status info
    protected boolean restoreUserPreferences = true;

    /**
     * Current zoom factor, where 1 means 100%; stopCurrentLoading sets it back to 1.
     */
    protected double zoom = 1;
    protected Vector zoomToolBars=new Vector();
    /**
     * The AtImageCell widgets
     */
     protected AtImageCellWidget goToFirstPage, next, previous, goToLastPage, close;
    // --------------------------------------------- menu components ---------------------------------------------
    /**
	 * The Menubar and other menu's related obj
	 */
     protected JMenuBar menuBar;
     protected JMenuItem nextMenuItem, previousMenuItem, goToFirstPageMenuItem, goToLastPageMenuItem;

    /**
     * The Tool bars
     */
     protected JToolBar locationBar, fileToolBar, thumbnailsBar, browseBar,
                            pageLayoutBar,zoomBar,printBar,rotateBar;
    // ------------------------------------------------------------------------------------------------------------
    // other obj
    protected PrintDialog printDialog;

    protected Object dataSource; // the source data for this viewer
    protected boolean firstTimeLoadingADocument = true;

    /**
     * Registered AtViewerActionListener objects, called in insertion order by
     * notifyViewerControlActionListeners; duplicates are kept out by
     * addViewerControlActionListener.
     */
    protected Vector actionListeners = new Vector();
    
    protected Timer gcTimer;
    protected TimerTask task;

    /**
     * Reference to this panel, used by showPrintDialog to find the enclosing window.
     */
    protected AbstractDocumentViewer viewPane = this;
    
     protected void addPageViewMouseWheelListener() {
        // The refresh is posted with invokeLater so that pageView.updateControls runs after every
        // listener for this wheel event, including the scroll pane's own scrolling, has finished.
        pageScroller.addMouseWheelListener(
            new MouseWheelListener() {
                public void mouseWheelMoved(MouseWheelEvent e) {
                    Runnable r = new Runnable() {
                        public void run() {
                            pageView.updateControls();
                        }
                    };
                    SwingUtilities.invokeLater(r);
                }
            });
    }
     /**
      * True once the thumbnails pane has been dragged since the last mouse press; mousePressed
      * clears it and mouseReleased checks it, so the thumbnails view refreshes only after a real
      * drag and not after a plain click.
      */
     protected boolean tnViewMouseDragged=false;
    /**
     * Lets the user pan the thumbnails by dragging: mouseMoved records the pointer position
     * relative to the visible area, and each drag event moves both scroll bars by the distance
     * travelled since that point, so the content follows the hand.
     */
    protected void addThumbnailsViewDragListener(final AbstractThumbnailsView tnView) {
        tnView.addMouseMotionListener(new MouseMotionListener() {
            // Last pointer position in viewport coordinates, meaning the component point minus the
            // current scroll bar values; it is shared between mouseMoved and mouseDragged and
            // reused across drags.
            final Point dragPoint = new Point();
            
            public void mouseDragged(MouseEvent me) {
                if(dragPoint != null && thumbnailsScroller != null) {
                    JScrollBar vBar = thumbnailsScroller.getVerticalScrollBar();
                    JScrollBar hBar = thumbnailsScroller.getHorizontalScrollBar();
                    Point point = new Point((int) me.getPoint().getX() - hBar.getValue(),
                        (int) me.getPoint().getY() - vBar.getValue());
                    // Scroll value minus pointer movement: with hBar at 100 and dragPoint.x at 50,
                    // a drag event at component x 170 gives point.x 70 and a movement of 20, so
                    // hBar becomes 80; dragging right scrolls left.
                    int x = (int) (hBar.getValue() - ( point.getX() - dragPoint.getX() ));
                    int y = (int) (vBar.getValue() - (point.getY() - dragPoint.getY()));
                    hBar.setValue(x);
                    vBar.setValue(y);
                    // Storing the new point makes the next drag event measure only its own
                    // movement, not the total since the press.
                    dragPoint.setLocation(point);
                    tnViewMouseDragged=true;
                }
            }
            
            public void mouseMoved(MouseEvent me) {
                if(thumbnailsScroller == null) {
                    return;
                }
                JScrollBar vbar = thumbnailsScroller.getVerticalScrollBar();
                JScrollBar hbar = thumbnailsScroller.getHorizontalScrollBar();
                // Subtracting the scroll values puts this point in the same viewport coordinates
                // that mouseDragged computes, so the first drag step after a move is measured
                // correctly.
                dragPoint.setLocation(me.getPoint().getX()- hbar.getValue(), me.getPoint().getY() - vbar.getValue());
            }
        });
    }
    
     protected void addThumbnailsViewMouseListener(final AbstractThumbnailsView tnPane) {
        tnPane.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                tnPane.grabFocus();
            }
            // For the length of the press, page loading in the thumbnails pane is switched off and
            // the closed-hand cursor is shown; mouseReleased switches loading back on and restores
            // the default cursor.
            public void mousePressed(MouseEvent evt) {
                tnViewMouseDragged=false;
                tnPane.setPageLoadingEnabled(false);
                CursorUtil.setCursorToAllPanes(tnPane, HAND_CLOSED_CURSOR);
            }

            public void mouseReleased(MouseEvent evt) {
                 tnPane.setPageLoadingEnabled(true);
                 CursorUtil.setCursorToAllPanes(tnPane, DEFAULT_CURSOR);
                 // Deferred with invokeLater so updateControls runs after the release event and
                 // any pending scroll changes have been handled; it is skipped when the press did
                 // not turn into a drag.
                 Runnable r=new Runnable(){
                     public void run(){
                         if(tnViewMouseDragged){
                             tnPane.updateControls();
                    }
                }};
                SwingUtilities.invokeLater(r);
            }

            public void mouseExited(MouseEvent evt) {}

            public void mouseEntered(MouseEvent evt) {}
        });
    }
    
    /**
     * Does nothing when there is no thumbnails scroller, so it is safe to call for layouts without
     * thumbnails.
     */
    protected void addThumbnailViewMouseWheelListener() {
        if (thumbnailsScroller == null) {
            return;
        }
        thumbnailsScroller.addMouseWheelListener(new MouseWheelListener() {
             public void mouseWheelMoved(MouseWheelEvent e) {
                    // As with the page view wheel listener, invokeLater runs updateControls after
                    // the current wheel event has been fully dispatched, so the controls see the
                    // scrolled position.
                    Runnable r = new Runnable() {
                        public void run() {
                            thumbnailsView.updateControls();
                        }
                    };
                    SwingUtilities.invokeLater(r);
                }
            }
        );
    }
     
    // a zoom change control action unselects all the toggle controls
    protected void performToggleButtonSelection(ActionEvent evt) {

        // With no document loaded there are no controls to reset, so the action is ignored.
        if (pages == null || pages.length == 0) {
            return;
        }
        // check which button was pressed
        boolean zoomControlAction = isZoomChangeControlAction(evt);
        
        if (zoomControlAction) {
            unselectAllControls();
        }
    }
    /**
     * Compares the event's action command by equals against every entry of unselectableCommandList
     * in a linear scan; a null command matches no entry, and an empty list means no action is
     * treated as a zoom change.
     */
    protected boolean isZoomChangeControlAction(ActionEvent evt){
        String cmd=evt.getActionCommand();
        for(int i=0;i<unselectableCommandList.size();i++){
            String aCmd=(String)unselectableCommandList.get(i);
            if(aCmd.equals(cmd)){
                return true;
            }
        }
        return false;
    }
    /**
     * Sets the split location.
     * @param newSplitLocation The split location to set
     */
    public void setSplitLocation(int newSplitLocation) {
        splitLocation = newSplitLocation;
    }

    /**
     * Gets the split location.
     * @return Returns the split location
     */
    public int getSplitLocation() {
        return splitLocation;
    }
    
    /**
     * Drops the references to the pages and the data source and empties the zoom tool bar list
     * when the object is finalized.
     */
    public void finalize() {
        pages = null;
        dataSource = null;
        if(zoomToolBars!=null){
           zoomToolBars.clear();
        }
    }
    // ---------------------- BEGIN AtViewerActionListener stuff -----------------------------------    
    
    /**
     *
     * Add an action listener to this viewer which is an implementation of AtViewerActionListener
     */
    public boolean addViewerControlActionListener(AtViewerActionListener listener) {
        // The contains check keeps a listener from being added twice, so it is notified only once
        // for each action.
        if (!actionListeners.contains(listener)) {
            actionListeners.add(listener);
        }
        return false;
    }
    
    /**
     *
     * Remove a ControlActionListener from this viewer
     */
    public boolean removeViewerControlActionListener(AtViewerActionListener l) {
        return actionListeners.remove(l);
    }

    public void removeAllViewerControlActionListeners() {
        actionListeners.removeAllElements();
    }

    /**
     *
     * Notify the ControlActionListener of this viewer
     */
    protected void notifyViewerControlActionListeners(java.awt.event.ActionEvent evt) throws com.selnorio.common.exception.AtUserActionVetoException {
        // A listener that throws AtUserActionVetoException stops the loop: later listeners are not
        // called and the exception reaches the caller, which can then abandon the action.
        for (int i = 0; actionListeners != null && i < actionListeners.size(); i++) {
            AtViewerActionListener l = (AtViewerActionListener) actionListeners.get(i);
            l.viewerActionPerformed(evt);
        }
    }
    
    /**
     * True only while stopCurrentLoading is resetting the zoom, cleaning the page view and closing
     * the printer; isStopping exposes it to the rest of the package.
     */
    private boolean stopping = false;
    boolean isStopping(){
        return stopping;
    }
    /**
     *  Stops loading the current document: resets the zoom, cleans the page view,
     *  closes the printer and closes the document.
     */
   public void stopCurrentLoading(){
        // The flag is raised before the zoom reset and view cleaning, so code reached from those
        // calls can tell that a stop is in progress.
        stopping = true;
        zoom =1;
        zoom(4);
        pageView.clean();

        // A failure to close the printer is logged and swallowed, so the flag is still lowered and
        // the close action below still runs.
        try{
            // close stream
            docPrinter.close();
        }catch(java.lang.Throwable t){
            AtDebug.debug(9, t);
        }
        stopping = false;
        // Builds the same event a press of the close widget would produce; 1001 is the
        // ActionEvent.ACTION_PERFORMED id and the widget is the event source.
        ActionEvent closeEvt=new ActionEvent(close,1001,"CLOSE_DOCUMENT_CMD");
        closeActionPerformed(closeEvt);
    }

    /**
     * Sets the status bar message.
     * @param message The message to set
     */
    public void setStatusBarMessage( final String message ) {
        // The update runs on a new thread, so the method returns at once without waiting for the
        // status bar to change; setStatusBarIcon does the same.
        Runnable r = new Runnable() {
            public void run() {
                statusBar.setMessage(message);
            }
        };
        new Thread(r).start();
    }
    
    /**
     * Sets the status bar icon.
     * @param icon The icon to set
     */
    public void setStatusBarIcon( final ImageIcon icon) {
        Runnable r = new Runnable() {
            public void run() {
                statusBar.setStatusIcon(icon);
            }
        };
        new Thread(r).start();
    }
    
    /**
     * Shuts the doc viewer down: saves the user preferences and stops the GC timer
     * if preferences are to be restored, then cleans the viewer.
     */
    public void destroy() {
        // Preferences are saved and the GC timer is stopped and released only when
        // restoreUserPreferences is true; clean always runs.
        if (restoreUserPreferences) {
            saveUserPreferences();
            if (gcTimer !=null){
                setGCTimerEnabled(false);
                gcTimer=null;
                task=null;
            }
        }
        clean();
    }

    // --------------------- setters/getters for pages/printing etc. ------------------------------
    
     /**
     * Gets the pages.
     * 
     * @return thePages -
     *            The page objects/info. that can be used for printing/printPrevew as well as show image data for those pages
     * @see com.selnorio.common.page.AbstractPage
     */
    public AbstractPage[] getPages() {
        return pages;
    }
    
    public JScrollPane getPagesScroller(){
        return pageScroller;
    }
    /**
     * Sets the pages.
     * @param pages
     *            The page objects/info. to set.
     */
    public void setPages(AbstractPage[] pages) {
        this.pages = pages;
    }
    

    /**
     *  Returns the image of the page view.
     */
    public Image getPageAsImage() {
        return pageView.getPageImage();
    }
    

     /**
     *
     * Show the given page by the index in the doc viewer
     */
     protected void show(int pageIndex) {

        // Negative indices are ignored; the caller must keep other indices below pages.length,
        // because pages[pageIndex] is read without a bounds check.
        if (pageIndex < 0) {
            return;
        }
        AbstractPage page = null;

        // With no pages the view is emptied and the labels reset: the current page label gets -1,
        // the print range field "0-0" and the page field 0.
        if (pages == null || pages.length == 0) {
            pageView.setPageImage(null); // clean the pane
            setCurrentPageLabel(-1);
            StringBuffer sb = new StringBuffer().append(String.valueOf(0)).append("-").append(String.valueOf(0));
            setPrintFieldValue(sb.toString());
            // set the 'pageField' text
            setPageFieldValue(0);
            
            pageView.validate();
            pageView.repaint();
            return;
        }

        // Computed before the new page is set, while getDisplayedPageIndex still returns the old
        // page, so the two page sizes can be compared; viewResized runs at the end only when they
        // differ.
        boolean pageSizeChanged=isPageSizeChanged(getDisplayedPageIndex(),pageIndex);
        
        page = pages[pageIndex];
        
        // set the scale for the page according user selection
        double currZoom = getCurrentUserSelectedZoom();
        // The page and the view both get the same user-selected zoom, so the page renders at the
        // scale the view lays out.
        page.setZoom(currZoom);
        pageView.setZoom(currZoom);
        // The second argument to setPage is true for ordinary page changes and for the first page
        // of the first loaded document; later document loads pass false.
        if (isOnLoad()== false) { // just a page change
            pageView.setPage(page, true);
        } else{
            if (firstTimeLoadingADocument) {
                pageView.setPage(page, true);
                firstTimeLoadingADocument = false;
            } else {
                pageView.setPage(page, false);
            }
        }
        // Runs after setPage so the browse controls and labels describe the page now shown, and
        // before applyOnLoadProperties so the on-load properties act on that state.
        pageSelectionChanged(pageIndex);
        if( isOnLoad()){
            applyOnLoadProperties();
        }
        if(pageSizeChanged){
           viewResized();
        }
        selectPageLayoutControls();
    }
     
     /**
      * Both layout toggles are cleared first, so exactly one of them ends up selected, matching
      * isSinglePageMode.
      */
     protected void selectPageLayoutControls(){
        selectControl("SINGLE_PAGE_LAYOUT_CMD",false);
        selectControl("CONTINOUS_PAGE_LAYOUT_CMD",false);
        if(isSinglePageMode()){
            selectControl("SINGLE_PAGE_LAYOUT_CMD",true);
        }else{
            selectControl("CONTINOUS_PAGE_LAYOUT_CMD",true);
        }
     }
     
     /**
      * Requires pages to be non-null: enableDisableBrowseControls reads pages.length.
      */
     protected void pageSelectionChanged(int pageIndex) {
        enableDisableBrowseControls(pageIndex);
        /* set the current page */
        currPageIndex = pageIndex;
        /* update the current page label*/
        setCurrentPageLabel(pageIndex);
        /* update the page field number*/   
        getPageField().setText(String.valueOf(pageIndex + 1));
    }
     
     /**
     * Manage the enabling/disabling of the page browse control buttons
     */
     protected void enableDisableBrowseControls(int pageIndex){
        /**
         * Check if it possible to go back, if the current page is >0 then it possible to go back, else not
         */
        if (pageIndex == 0) {
            // Backward controls are disabled on the first page and forward controls on the last;
            // with a single page both checks match index 0, so all four browse directions are
            // disabled.
            previous.setEnabled(false);
            previousMenuItem.setEnabled(false);
            goToFirstPage.setEnabled(false);
            goToFirstPageMenuItem.setEnabled(false);
        } else {
            previous.setEnabled(true);
            previousMenuItem.setEnabled(true);
            goToFirstPage.setEnabled(true);
            goToFirstPageMenuItem.setEnabled(true);
        }

        /**
         * Check if it possible to go forward, if the current page index is < than total pages it possible to go forward
         */
        if (pageIndex == (pages.length - 1)) {
            next.setEnabled(false);
            nextMenuItem.setEnabled(false);
            goToLastPage.setEnabled(false);
            goToLastPageMenuItem.setEnabled(false);
        } else {
            next.setEnabled(true);
            nextMenuItem.setEnabled(true);
            goToLastPage.setEnabled(true);
            goToLastPageMenuItem.setEnabled(true);

        }
    }
    /**
     * Prints the single page at pageIndex to the given service; copies is passed to Book.append,
     * so the page is added that many times, and isUsePrinterMargins is handed to
     * AbstractPrinter.getPrinterValidatedPageFormat.
     */
    public void printPageIndex (PrintService printerService, PageFormat mediaPageFormat,
                                int pageIndex, int copies, boolean isUsePrinterMargins)
    {
            // The job comes from the standard PrinterJob factory; any Throwable from here to
            // pj.print is caught below and logged, so a failed print never reaches the caller.
            PrinterJob pj = PrinterJob.getPrinterJob();
        try {
            
             pj.setPrintService(printerService);
            Book book = new DocPageable();
            
            PageFormat validatedPf = AbstractPrinter.getPrinterValidatedPageFormat(pj, mediaPageFormat,
                                                                               isUsePrinterMargins);
            
            AbstractPage page = getPageAt(pageIndex);
            // The page is printed through a new instance at zoom 1.0, so the on-screen zoom of the
            // displayed page does not change the printed size.
            AbstractPage clonedPage = page.newInstance();
            clonedPage.setZoom(1.0);
            // The cloned page format is what the page is told about and what the Book stores, so
            // the page renders against the format the job uses.
            PageFormat clonedPf = MediaUtil.getClonedPageFormat ( validatedPf);

            clonedPage.setRenderingReason("PageRenderingReasonPrinting");
            // set the page format
            clonedPage.setPrinterPageFormat(clonedPf);
            clonedPage.setFitToPrintableArea(true);
            // The page is fitted to the printable area of that format and appended with the copy
            // count.
            book.append(clonedPage,clonedPf, copies);
            pj.setPageable(book);
     
            String jobName = getDocumentName();
            // When the document has no name the job name falls back to a localized text from
            // AtCommonResource.
            if (jobName == null) {
                jobName = AtCommonResource.MESSAGE_RESOURCE.getText("SELNORIO_PRINT_JOB");
            }
            pj.setJobName(jobName);
            // set the rendering reason in each page
            MediaUtil.setRenderingReasonforPages(book, "PageRenderingReasonPrinting");
            
            // The page count sent in both events is the Book's total, which includes the repeats
            // added for copies.
            int pageCount = book.getNumberOfPages();
            // notifyListener print is starting
            DocEvent printStartEvent = new DocEvent( null, 21, pageCount, pj.getPrintService());
            docPrinter.notifyEvent( printStartEvent);
            HashPrintRequestAttributeSet pSet= new HashPrintRequestAttributeSet();
            pSet.add(PrintQuality.HIGH);
            // Requests high print quality through a standard attribute set; the end event is only
            // sent if print returns normally.
            pj.print(pSet);
            // notifyListener print is ended
            DocEvent printEndedEvent = new DocEvent( null, 22, pageCount, pj.getPrintService());
            docPrinter.notifyEvent( printEndedEvent);
            AtDebug.debug("printPageIndex() printed to: " + printerService.getName());
        } catch (java.lang.Throwable t) {
            AtDebug.debug(9, t);
        }
    }
      /**
     *  Print the given pages array.
     */
    public void printPages(AbstractPage[] pages) {
        // Overload chain: one copy, then the 612 by 792 point default format, then the platform
        // default print service, then printer margins turned on; all of them end in the
        // five-argument printPages.
        printPages(pages, 1);
    }
     public void printPages(AbstractPage[] pages, int copies) {
        PageFormat mediaPageFormat = getDefaultPrinterPageFormat();
        printPages(pages, mediaPageFormat, copies);
    }
    /**
     * Print the given pages array on the default printer.
     */
    public void printPages(AbstractPage[] pages,PageFormat pageFormat,int copies ) {
        // The standard lookup returns null when no default printer is configured; the resulting
        // failure is caught and logged by the final overload.
        PrintService defaultPrinter =PrintServiceLookup.lookupDefaultPrintService();
        printPages(pages, defaultPrinter, pageFormat ,copies);
    }
    /**
     * Print the given pages array. This handle multiple copies and printer select via service
     */
    public void printPages(AbstractPage[] pages, PrintService printerService, PageFormat mediaPageFormat, int copies ) {
         printPages(pages, printerService, mediaPageFormat,copies, true );
    }
    /**
     * Same flow as printPageIndex, but every page in the array is cloned at zoom 1.0 and appended
     * with the copy count; a null or empty array produces an empty Book.
     */
    public void printPages(AbstractPage[] pages, PrintService printerService,PageFormat mediaPageFormat,int copies,boolean isUsePrinterMargins) {
        PrinterJob pj = PrinterJob.getPrinterJob();
        try {
             pj.setPrintService(printerService);
            Book book = new DocPageable();
            
            PageFormat validatedPf = AbstractPrinter.getPrinterValidatedPageFormat (pj, mediaPageFormat,
                                                                              isUsePrinterMargins);
            // Each page gets its own cloned page format, so no two pages in the Book share a
            // PageFormat object.
            for (int i = 0; pages != null && i < pages.length; i++) {
                AbstractPage page = pages[i];
                AbstractPage clonedPage = page.newInstance();
                clonedPage.setZoom(1.0);
                PageFormat clonedPf = MediaUtil.getClonedPageFormat ( validatedPf);
                // set the page format
                clonedPage.setPrinterPageFormat(clonedPf);
                clonedPage.setFitToPrintableArea(true);
                book.append(clonedPage,clonedPf, copies);
            }
            
            String jobName = getDocumentName();
            if (jobName == null) {
                jobName = AtCommonResource.MESSAGE_RESOURCE.getText("SELNORIO_PRINT_JOB");
            }
            pj.setJobName(jobName);
            pj.setPageable(book);
            // set the rendering reason in each page
            MediaUtil.setRenderingReasonforPages(book, "PageRenderingReasonPrinting");
            
            int pageCount = book.getNumberOfPages();
            // notifyListener print is starting
            DocEvent printStartEvent = new DocEvent( null, 21, pageCount, pj.getPrintService());
            docPrinter.notifyEvent( printStartEvent);
            HashPrintRequestAttributeSet pSet= new HashPrintRequestAttributeSet();
            pSet.add(PrintQuality.HIGH);
            pj.print(pSet);
            // notifyListener print is ended
            DocEvent printEndedEvent = new DocEvent( null, 22, pageCount, pj.getPrintService());
            docPrinter.notifyEvent( printEndedEvent);
            AtDebug.debug("printPageIndex() printed to: " + printerService.getName());
        } catch (java.lang.Throwable t) {
            AtDebug.debug(9, t);
        }
    }
  
    // paper sizes are in points (1/72 of an inch); 612 x 792 is US Letter
    public PageFormat getDefaultPrinterPageFormat() {
    	// A new PageFormat has portrait orientation; only its paper is replaced here.
    	PageFormat printerSupportedPageFormat = new PageFormat();
    	Paper printerSupportedPaper = new Paper();
        printerSupportedPaper.setSize(612.0, 792.0);
        // The imageable area covers the whole sheet, from 0,0 to 612 by 792, so this format has no
        // margins of its own.
        printerSupportedPaper.setImageableArea(0.0, 0.0, printerSupportedPaper.getWidth(), printerSupportedPaper.getHeight());
        printerSupportedPageFormat.setPaper(printerSupportedPaper);
    	
        return printerSupportedPageFormat;
    }
     /**
     *
     * Show print dialog so a user can select print options
     */
    protected boolean showPrintDialog() {

        // A new dialog is created on every call and stored in printDialog.
        printDialog = createPrintDialog();

        Window window = AtComponentUtil.getWindowForComponent(viewPane);

        String currRangeStr = null;        
        com.selnorio.common.print.dialog.AtPrintDialog pd = null;
       
            
        if (printDialog instanceof com.selnorio.common.print.dialog.AtPrintDialog ) {
            pd = (com.selnorio.common.print.dialog.AtPrintDialog) printDialog;
            pd.getRangeSelectionPane().getRangeOfPageString();
        }

        // currRangeStr is never assigned, so this test always passes and the dialog always gets
        // the current page count as its total.
        if (currRangeStr == null || currRangeStr.equals("")) {
            printDialog.setTotalPageCount(getPageCount());
        }
        
        AtComponentUtil.centerOnContainer(window, pd);
        // Returns true only when the user confirms the dialog.
        boolean okPressed = printDialog.showPrintDialog(true, false);
        return okPressed;
    }

      protected JComponent toolBarPane;
      protected JComponent locationPane;
      protected JComponent toolsPane;
    /**
     * The menu bar and all eight tool bars must already exist, since each is added here without a
     * null check.
     */
    private JComponent createToolbarPane() {
        // A leading FlowLayout with no gaps wraps the tool bars onto new rows when the pane is too
        // narrow; the add order below sets their left-to-right order.
        toolBarPane = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        toolBarPane.add(fileToolBar);
        toolBarPane.add(thumbnailsBar);
        toolBarPane.add(browseBar);
        toolBarPane.add(printBar);
        toolBarPane.add(rotateBar);
        toolBarPane.add(zoomBar);
        toolBarPane.add(pageLayoutBar);
        toolBarPane.setName("toolBarPane");
        // FlowLayout alone does not report the wrapped height, so each resize recomputes the
        // preferred height to fit every row.
        toolBarPane.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e){
                resizeMyComponent(e);
            }
        });
        locationPane = new JPanel(new GridBagLayout());
        // A weight of 1.0 with BOTH fill stretches the location bar across the full width of its
        // pane.
        locationPane.add(locationBar, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
       
        // Menu bar on top, tool bars in the middle, location bar at the bottom.
        JPanel toolsTop = new JPanel(new BorderLayout(0, 0));
        toolsTop.add(menuBar, BorderLayout.NORTH);
        toolsTop.add(toolBarPane, BorderLayout.CENTER);
        toolsTop.add(locationPane, BorderLayout.SOUTH);

        return toolsTop;
    }
    
     // sets the preferred height to the number of rows the wrapped tool bars take
     protected void resizeMyComponent(ComponentEvent e){

        // Every child must be a JComponent, since each is cast without a check.
        JComponent c=(JComponent)e.getComponent();
        Component[] childs=c.getComponents();
        int rowCount=1;
        int rowHeight=0;
        // A child whose vertical centre lies below rowCount times its height has wrapped to
        // another row: with 30-pixel tool bars, a centre of 45 is past 30, so rowCount becomes 2.
        for(int i=0;childs!=null && i<childs.length;i++){
            JComponent comp=(JComponent)childs[i];
            rowHeight=comp.getHeight();
            double cy=comp.getBounds().getCenterY();
            // The count rises by at most one per child, and the bound uses each child's own
            // height, so the result assumes tool bars of about equal height.
            double currRowHeight=((rowCount)* comp.getHeight());
            if(cy > currRowHeight){
                rowCount++;
            }
        }
        
        Dimension minSize=new Dimension();
        minSize.width=c.getSize().width;
        // The height of the last child serves as the row height; two rows of 30 pixels give 60,
        // plus the 3-pixel margin added next.
        minSize.height=rowCount * rowHeight;
        minSize.height+=3;
        c.setPreferredSize(minSize);
    }
    
}
