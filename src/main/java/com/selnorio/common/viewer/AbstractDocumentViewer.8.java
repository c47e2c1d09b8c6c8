/*
 * Builds the shared base of a Swing document viewer: a panel that keeps its toolbars, menu items,
 * fields and buttons in `controlsMap` under command-name keys and exposes methods that show, hide,
 * enable, relabel or re-icon them by name. Visibility changes can run up the containment chain and
 * across popup menus, re-showing parents and tidying separators so no empty groups remain.
 * Printing calls narrow step by step to an overload that takes a print service, page format, page
 * index and copy count. Document listeners are delegated to `docPrinter`, while control actions
 * are broadcast to a private listener list. A resize listener can be attached to both the panel
 * and the split-pane divider.
 */
package com.selnorio.common.viewer;
import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.attr.ViewerControlCommands;
import com.selnorio.common.attr.WebDocAttributes;
import com.selnorio.common.doc.DocListener;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtImageCellWidget;
import com.selnorio.common.swing.AtToggleButton;
import com.selnorio.common.swing.AutoInputCombo;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.CursorUtil;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.text.JTextComponent;

/**
 * Base class of the document viewers.
 */

public abstract class AbstractDocumentViewer extends JPanel
        implements WebDocAttributes, PrintAttributes, ViewerControlCommands {      
    
    public static final Cursor DEFAULT_CURSOR = CursorUtil.DEFAULT_CURSOR;
    
    /**
     * The printer used to print the document.
     */
    protected AbstractPrinter docPrinter;
    
    protected AbstractPage [] pages;
    /**
     * Read as the current thumbnail state; `setViewerControlVisible` stores the inverse of the
     * requested visibility here just before calling `thumbnailsActionPerformed`, so that handler
     * sees the opposite of the target state.
     */
    protected boolean thumbnailsVisible = true;
    protected AbstractThumbnailsView thumbnailsView;
    protected MultiPageView pageView;
    protected JSplitPane splitPane;
    protected AutoInputCombo locationCombo;        

    /**
     * The status bar.
     */
    protected StatusBarControl statusBar;
    
    /**
     * String indicating that a page is of total
     * number of pages.
     */
    protected String pageOf = " " + AtCommonResource.MESSAGE_RESOURCE.getText("PAGE_OF") + " ";

    
    // menu items
    protected JMenuItem locationMenuItem;
    protected JMenuItem goToPageMenuItem;
    protected JMenuItem pdfMenuItem;
    protected JMenuItem pngMenuItem;
    protected JMenuItem jpegMenuItem;
    protected JMenuItem bmpMenuItem;
    protected JMenuItem helpMenuItem;
    protected JMenuItem aboutMenuItem;
    
    /**
     * The close menu item.
     */
    protected JMenuItem closeMenuItem;
    protected JMenuItem editUrlListMenuItem;
    protected JTextField printField;

    
    // toolbars
    protected JToolBar locationBar;
    protected JToolBar fileToolBar;
    protected JToolBar thumbnailsBar;
    protected JToolBar browseBar;
    protected JToolBar zoomBar;
    protected JToolBar printBar;
    protected JToolBar rotateBar;

    
    protected JComboBox percentCombo;
    
    /**
     * Maps command names to their controls; callers cast the value to `JComponent`,
     * `AtImageCellWidget` or `JMenuItem` depending on the method, and a missing key yields null,
     * which every lookup here checks.
     */
    protected final Hashtable controlsMap = new Hashtable();
    /**
     * Holds, per command name, the `ArrayList` of components stored by `cacheGroupControls`; a
     * later call with the same name replaces the earlier group.
     */
    protected final Hashtable cmdMap = new Hashtable();
    /**
     * Added and removed as a unit by `setResizeListenerEnabled`; `isResizeListenerEnabled` finds
     * it by reference identity, so it must stay the same instance between those calls.
     */
    protected ComponentListener resizeListener;
    protected boolean onLoad = false;
    /**
     * Only a stored flag, read through `isThumbnailsLoadingEnabled`; setting it does not reach the
     * thumbnails view, unlike `setThumbnailsLoadingStatus`.
     */
    protected boolean enableThumbnailsLoading = false;
    protected JTextField pageField;    
    
    /**
     * The list of listeners interested in
     * viewer control actions.
     */
    private Vector<ActionListener> listeners = new Vector<ActionListener>();

    /**
     * `printPages` forwards through `provider.theProvider`, so that object must be ready before
     * anything prints a page array.
     */
    protected Provider provider = new Provider();   
    
    /**
     * Like the other visibility setters below, this dereferences its field directly, so calling it
     * before the component is built throws a `NullPointerException`; `revalidate` then schedules a
     * fresh layout of the changed container.
     */
    public void setSaveAsPdfMenuItemVisible(boolean visible) {
        pdfMenuItem.setVisible(visible);
        pdfMenuItem.revalidate();
    }
    
    public void setPNGMenuItemVisible(boolean visible) {
        pngMenuItem.setVisible(visible);
        pngMenuItem.revalidate();
    }    
    
    public void setJPEGMenuItemVisible(boolean visible) {
        jpegMenuItem.setVisible(visible);
        jpegMenuItem.revalidate();        
    }    
    
    public void setSaveAsBMPMenuItemVisible(boolean visible) {
        bmpMenuItem.setVisible(visible);
        bmpMenuItem.revalidate();           
    }    
    
    /**
     * Set the visibility of the help menu item.
     *
     * @param visible
     */
    public void setHelpMenuItemVisible(boolean visible) {
        helpMenuItem.setVisible(visible);
        helpMenuItem.revalidate();      
    }    
    
    public void setAboutMenuItemVisible(boolean visible) {
        aboutMenuItem.setVisible(visible);
        aboutMenuItem.revalidate();        
    }    
    
    /**
     * Sets the visibility of the close menu item.
     *
     * @param visible boolean
     */
    public void setCloseMenuItem(boolean visible) {
        closeMenuItem.setVisible(visible);
        closeMenuItem.revalidate();
    }  
    
    
    public void setEditUrlListMenuItemVisible(boolean visible) {
        editUrlListMenuItem.setVisible(visible);
        editUrlListMenuItem.revalidate();         
    }    
    
    /**
     * Sets the visibility of the print text field.
     *
     * @param visible boolean
     */
    public void setPrintPageEntryFieldVisible(boolean visible) {
        printField.setVisible(visible);
        printField.revalidate(); 
    }
    
    public void setLocationBarVisible(boolean visible) {
        locationBar.setVisible(visible);
        locationBar.revalidate();          
    } 
    
    public void setFileToolbarVisible(boolean visible) {        
        fileToolBar.setVisible(visible);
        fileToolBar.invalidate();  
    }    
    
    public void setThumbnailsToolbarVisible(boolean visible) {
        thumbnailsBar.setVisible(visible);
        thumbnailsBar.revalidate();         
    }    
    
    public void setBrowseToolbarVisible(boolean visible) {        
        browseBar.setVisible(visible);
        browseBar.revalidate();          
    } 
    
    public void setZoomToolBarVisible(boolean visible) {
        zoomBar.setVisible(visible);
        zoomBar.revalidate();          
    }   
    
    public void setPageToolbarVisible(boolean visible) {
        // does nothing
    }       
    
    public void setPrintToolbarVisible(boolean visible) {
        printBar.setVisible(visible);
        printBar.revalidate();        
    }   
    
    public void setRotateToolbarVisible(boolean visible) {
        rotateBar.setVisible(visible);
        rotateBar.revalidate();        
    }   
    
    /**
     * Set the page zoom percentage combo box, visible.
     *
     * @param visible
     */
    public void setPercentComboVisible(boolean visible) {
        percentCombo.setVisible(visible);
        percentCombo.revalidate();
    }

    /**
     * Returns whether or not to fit page
     * to the width of the view when it is resized.
     *
     * @return boolean
     */
    public boolean isFitPageToWidthOnViewResize() {
        // The button is found by its command key; if no control is registered under that key the
        // answer is false rather than an error.
        AtImageCellWidget button = (AtImageCellWidget )controlsMap.get("FIT_TO_WIDTH_BUTTON");
        
        if (button != null)
            return button.isSelected();    
            
        return false;  
    }

    /**
     * Does nothing.
     */
    public void setFitPageToWidthOnViewResize(boolean resize) {
                
    }
    
    /**
     * Returns whether or not to fit page
     * to the height of the view when it is resized.
     *
     * @return boolean
     */
    public boolean isFitPageToHeightOnViewResize() {
         AtImageCellWidget button = (AtImageCellWidget )controlsMap.get("FIT_TO_HEIGHT_BUTTON");
        
        if (button != null)
            return button.isSelected(); 
            
        return false;        
    }    
    

    /**
     * Returns whether or not to fit page
     * to the window when the view is resized.
     *
     * @return boolean
     */
    public boolean isFitPageToWindowOnViewResize() {
         AtImageCellWidget button = (AtImageCellWidget )controlsMap.get("FIT_TO_WINDOW_BUTTON");
        
        if (button != null)
            return button.isSelected(); 
            
         return false;        
    }    
    
    /**
     * Returns whether or not to return the current view at a
     * 100% size.
     *
     * @return boolean
     */
    public boolean isHundredPercentView() {
         // The key is spelled `HUNDREAD_PERCENT_BUTTON`, and registration must use that exact
         // string or this lookup finds nothing and returns false.
         AtImageCellWidget button = (AtImageCellWidget )controlsMap.get("HUNDREAD_PERCENT_BUTTON");
        
        if (button != null)
            return button.isSelected(); 
            
         return false;        
    }    
    
    /**
     * Sets whether the page view shows tooltips.
     *
     * @param enabled true to display tooltips and false not to
     */
    public void setPageViewTooltipEnabled(boolean enabled){
        pageView.setTooltipEnabled(enabled);
    }

    public boolean isPageViewTooltipEnabled() {
        return pageView.isTooltipEnabled();
    }  

    /**
     * Returns the onLoad flag.
     *
     * @return the onLoad flag
     */
    protected boolean isOnLoad() {
        return onLoad;
    }

    protected void setOnLoad(boolean onLoad) {
        this.onLoad = onLoad;
    }
    
    /**
     * Sets the status of the thumbnail loading
     * process.
     *
     * @param enable
     */
    public void setThumbnailsLoadingStatus(boolean enable) {
        // Forwards the state to the thumbnails view when one exists; before the view is created
        // the call has no effect and nothing is remembered.
        if (thumbnailsView != null)
            thumbnailsView.setThumbnailLoadingEnabled(enable);        
    }

    /**
     * Enables or disables the thumbnail loading
     * process.
     *
     * @param enabled
     */
    public void setThumbnailsLoadingEnabled(boolean enabled) {
        this.enableThumbnailsLoading = enabled;
    }    

    /**
     * Gets the enabled status of the thumbnail loading
     * process.
     */
    public boolean isThumbnailsLoadingEnabled() {
        return enableThumbnailsLoading;
    }        
    
    
    public void addDocListener(DocListener dl) {
        // All doc-listener methods delegate to `docPrinter`, so `docPrinter` must be assigned
        // before any of them runs.
        docPrinter.addDocListener(dl);
    }
    
    public void removeDocListener(DocListener dl) {
        docPrinter.removeDocListener(dl);
    }    
    
    public void removeAllDocListeners() {
        docPrinter.removeAllDocListeners();
    }    
    
    public int getDocListenerCount() {
        return docPrinter.getDocListenerCount();
    }
    
    public DocListener[] getDocListeners() {
        return docPrinter.getDocListeners();
    }
    
     public void setResizeListenerEnabled(boolean resizeListenerEnabled) {

        // Checking the current state first keeps the listener from being added twice, which would
        // double every resize callback, or removed when it was never added.
        if (resizeListenerEnabled) {
            if (!isResizeListenerEnabled()){
                addComponentListener(resizeListener);
                addSplitPaneDivierResizeListener(resizeListener);
            }
        } else {
            if (isResizeListenerEnabled()) {
                removeComponentListener(resizeListener);
                removeSplitPaneDivierResizeListener(resizeListener);
            }
        }
    }
     
   /**
    * On a `BasicSplitPaneUI` divider, installs a mouse adapter that switches the cursor on every
    * pane while the pointer is over the divider and reports a resize to `l` when the mouse is
    * released; with any other UI delegate nothing is installed.
    */
   protected void addSplitPaneDivierResizeListener(final ComponentListener l) {
        // change the cursor over the divider and notify the listener
        // when the divider is released
        SplitPaneUI ui = splitPane.getUI();
        if (ui instanceof BasicSplitPaneUI) {
            BasicSplitPaneUI bui = (BasicSplitPaneUI)ui;
            BasicSplitPaneDivider divider = bui.getDivider();
            divider.addMouseListener(new MouseAdapter(){
                public void mouseEntered(MouseEvent e) {
                    // `viewPane` is the enclosing viewer, referenced through a field so the
                    // anonymous adapter can reach it.
                    CursorUtil.setCursorToAllPanes(viewPane, CursorUtil.E_RESIZE_CURSOR);
                }
                
                public void mouseExited(MouseEvent e) {
                    CursorUtil.setCursorToAllPanes(viewPane, CursorUtil.DEFAULT_CURSOR);
                }                
                
                 public void mouseReleased(MouseEvent e) {
                    // Dragging the divider does not resize this panel, so a resize is synthesized
                    // on release with the divider as the event source; this lets the listener
                    // refit the page after the split moves.
                    l.componentResized(new ComponentEvent(divider, 1001));                   
                }
            });
        }
    }
    
    protected void removeSplitPaneDivierResizeListener(final ComponentListener l) {
        SplitPaneUI ui = splitPane.getUI();
        if (ui instanceof BasicSplitPaneUI) {
            BasicSplitPaneUI bui = (BasicSplitPaneUI)ui;
            BasicSplitPaneDivider divider = bui.getDivider();            
            divider.removeComponentListener(l);
        }       
    }
     
    /**
     * Determines if the resize listener is enabled.
     *
     * @return True if the resize listener is registered on the
     * page view, false otherwise.
     */
    public boolean isResizeListenerEnabled() {
         // Scans the page view's component listeners for the exact `resizeListener` instance; a
         // null array or no match gives false.
         ComponentListener []ls = pageView.getComponentListeners();

         for (int i = 0; ls != null && i < ls.length; i++) {
            if (ls[i] == resizeListener)
                return true;
         }

        return false;
    }    
    
     /**
     * Creates the status bar.
     *
     * @return StatusBarControl
     */
    protected StatusBarControl createStatusPane() {
        return new StatusBarControl();
    }    
    
    /**
     * Retrieve a control to customize by passing in a constant
     * representing a command string found when viewing a
     * document.
     *
     * @param controlCommandName constant for command string
     * @return field backing that command string, null if invalid command string
     * constant passed
     */
    public JComponent getViewerControl(String controlCommandName)
    {
        // Unknown command names yield null, so callers must check the result before use.
        JComponent control = (JComponent) controlsMap.get(controlCommandName);

        return control;
    }
    
   
    
    /** makes all controls visible or not
     */
    public void setAllControlsVisible(boolean visible)
    {
        // `getControlNames` supplies the names, and each one goes through the same path as a
        // single-control change, including the thumbnails special case.
        Iterator controlNames = getControlNames();
        
        makeVisible(controlNames, visible);
    }        
    
    public void makeVisible(Iterator commands, boolean visible) {        
        // A null iterator is tolerated and simply does nothing; each element is cast to `String`,
        // so the iterator must yield command names.
        while (commands != null && commands.hasNext())
        {
            String cmd = (String) commands.next();
            AtDebug.debug("makeVisible["+cmd+"] - "+visible);
            setViewerControlVisible(cmd, visible);
        }        
    } 
    
    /**
     * Sets whether a viewer control is visible or not
     * based on the command string passed
     *
     * @param controlCommandName command string from viewer control constants
     * @param visible boolean
     */    
    protected void setViewerControlVisible(String controlCommandName, boolean visible)
    {
        // When the name has no registered control, the visibility change is skipped, but the
        // thumbnails check below still runs on the name alone.
        JComponent control = (JComponent) controlsMap.get(controlCommandName);
        if (control != null)
        {
            control.setVisible(visible);            
            // make sure its path is visible  as well
            makeComponentPathVisible(control, visible);
        }
        // The match ignores case, so both the thumbnails button and the menu item route through
        // the same toggle.
        if (controlCommandName.equalsIgnoreCase("THUMBNAILS_VIEW_BUTTON") ||
                controlCommandName.equalsIgnoreCase("THUMBNAILS_VIEW_MI"))
        {
            // the thumbnails view is toggled through its action handler
            thumbnailsVisible = !visible;
            // The event carries the command `THUMBNAILS_CMD`, so the handler treats it like a user
            // click on the thumbnails control.
            ActionEvent evt = new ActionEvent(control, ActionEvent.ACTION_PERFORMED, "THUMBNAILS_CMD");
            thumbnailsActionPerformed(evt);
            // `validate` lays the panel out again at once, so the split area reflects the new
            // thumbnail state immediately.
            validate();
        }
    }    
    
    /**
     * make a component containment path visible
     */
    protected void makeComponentPathVisible(JComponent comp, boolean visible)
    {
        // Hiding does not touch ancestors, since other items may still be visible there; only the
        // separators of a popup menu that holds a menu item are recomputed.
        if (!visible)
        {
             if (comp instanceof JMenuItem)
             {
                 Component curr = comp.getParent();
                 if (curr instanceof JPopupMenu) {
                     // update the separators of the popup menu
                    makeSeparatorVisible(comp, (JPopupMenu)curr, visible);
                 }
             }
             return;
        }

        // Showing walks up the parents and makes each one visible, because a visible control
        // inside a hidden container would still not appear.
        Component orgComp = comp;
        Component curr = comp;
        while (curr != null)
        {
            curr.setVisible(visible);
            curr = curr.getParent();
            if (curr instanceof JPopupMenu) {
                // update the separators and continue with the
                // component that invokes the popup
                makeSeparatorVisible(orgComp, (JPopupMenu)curr, visible);
                // Popup menus are not linked to their menu through the parent chain, so the walk
                // continues from the invoker, for example the menu that opens the popup.
                curr = ((JPopupMenu)curr).getInvoker();
            }
        }
    }
    
    /**
     * Example with `[A shown, sep1, B hidden, sep2, C shown, sep3]`: sep1 has A before it, so it
     * is shown; sep2 has only hidden B since sep1, so it is hidden; sep3 counts C since sep1, so
     * it is shown; the final check finds nothing after sep3, so it is hidden, leaving A | C.
     */
    protected void makeSeparatorVisible(Component orgComp, JPopupMenu popop, boolean visible){
        // A separator is shown only if a visible item lies between it and
        // the previous visible separator; the last visible separator is
        // hidden if no visible item follows it.
        Component []subs = popop.getComponents();
        int lastVisSepIdx = -1;
        Component lastSepComp = null;
        for (int i = 0; subs != null && i < subs.length; i++) {
            Component curr = subs[i];

            if (curr instanceof JSeparator) {

                // The count starts after the last separator that stayed visible, not the last one
                // seen, so hidden separators never reset the run.
                int visCompCount = getVisibleComponentCountBetween(lastVisSepIdx, i, subs);
                boolean sepVisible = visCompCount > 0;

                curr.setVisible(sepVisible);
                if (sepVisible) {
                    lastVisSepIdx = i;
                    lastSepComp = curr;
                }

            }
        } // end for
        // the last real one
        int visCountAfterLastSep = getVisibleComponentCountBetween(lastVisSepIdx, (subs != null)?subs.length:0, subs);
        // Removes a trailing separator that has no visible item after it.
        if (visCountAfterLastSep == 0 && lastSepComp != null){
            lastSepComp.setVisible(false);
        }
    }

    /**
     * Counts visible non-separator components strictly between the two indices; with `idx1` = -1
     * the range starts at index 0, and `idx2` is also capped at the array length.
     */
    protected int getVisibleComponentCountBetween(int idx1, int idx2, Component []subs) {
        int visCount = 0;
        for (int i = idx1 + 1; subs != null && i < idx2 && i < subs.length; i++) {
            Component curr = subs[i];
            if ((curr instanceof JSeparator))
                continue;
            if (curr.isVisible())
                visCount ++;
        }
        return visCount;
    }

    /**
     * The control is cast to `JMenuItem`, so this method expects names registered for menu items.
     */
    public void setViewerControlEnabled(String buttonName, boolean enable)
    {
        JComponent control = (JMenuItem) controlsMap.get(buttonName);
        if (control != null)
        {
            control.setEnabled(enable);
        }
    }

    /**
     * A null `tooltipText` is passed straight to Swing; no default is applied here.
     */
    public void setViewerControlTooltipText(String buttonName, String tooltipText)
    {
        JComponent control = (JComponent) controlsMap.get(buttonName);
        if (control != null)
        {
            control.setToolTipText(tooltipText);
        }
    }
    
    /**
     * Sets the icon of the named button.
     *
     * @param buttonName the command name of the button
     * @param buttonImage javax.swing.ImageIcon
     */
    public void setPreviewButtonImage(String buttonName, ImageIcon buttonImage)
    {
        // `AtImageCellWidget` is repainted explicitly after the icon change, while a standard
        // `AbstractButton` is left to handle its own refresh; controls of any other type are
        // ignored.
        JComponent control = (JComponent) controlsMap.get(buttonName);
        if (control != null)
        {
            if (control instanceof AtImageCellWidget) {
                AtImageCellWidget button = (AtImageCellWidget )control;
                button.setIcon(buttonImage);
                button.repaint();
            } else if (control instanceof AbstractButton) {
                AbstractButton button = (AbstractButton)control;
                button.setIcon(buttonImage);
            }
        }
    }
    
    
    /**
     * Prints the current page.
     */
    public void printCurrentPage(boolean showPrinterAndPageSelectionDialog) {
        printPageIndex(showPrinterAndPageSelectionDialog, getDisplayedPageIndex(), 1);
    }    
    
    public void printPageIndex(boolean showPrinterAndPageSelectionDialog, int pageIndex, int copies) {
        // With the flag set, only the displayed page is wrapped in a one-element array and sent to
        // `printPages` with false; `pageIndex` is used only in the other branch.
        if (showPrinterAndPageSelectionDialog) {
            AbstractPage [] pages = new AbstractPage[1];
            pages[0] = getDisplayedPage();
            printPages(pages, false, copies);
        } else
            printPageIndex(pageIndex, copies);
    }    
    
    /**
     * `copies` and the dialog flag are passed through unchanged to the provider's implementation.
     */
    public void printPages(AbstractPage []allPages, boolean showPrinterAndPageSelectionDialog, int copies) {
        provider.theProvider.printPages(allPages, showPrinterAndPageSelectionDialog, copies);
    }
    
    /**
     * Prints one copy of the current page.
     */
    public void printCurrentPage() {
        // This is the top of the print chain: one copy, then the displayed page index, then the
        // default printer's page format, then the default print service, then the five-argument
        // overload with true.
        printCurrentPage(1);
    }

    /**
     * Prints the given number of copies
     * of the current page.
     *
     * @param copies number of copies
     */
    public void printCurrentPage(int copies) {
        printPageIndex(getDisplayedPageIndex(), copies);
    }
    
    /**
     * Prints a specific page.
     */
    public void printPageIndex(int pageIndex, int copies) {
        // The page format comes from `getDefaultPrinterPageFormat`, so every print started from an
        // index uses that format unless the caller supplies one.
        PageFormat mediaPageFormat = getDefaultPrinterPageFormat();
        printPageIndex(mediaPageFormat, pageIndex, copies);
    }
    
    
    /**
     * Prints with the specified custom paper size
     */
    public void printPageIndex(PageFormat pageFormat, int pageIndex,
            int copies) {

        // `PrintServiceLookup.lookupDefaultPrintService` returns null when no default printer is
        // configured, and that null is passed on as the service.
        PrintService defaultPrinter = PrintServiceLookup.lookupDefaultPrintService();
        printPageIndex(defaultPrinter, pageFormat, pageIndex, copies);
    }

    public void printPageIndex(PrintService printerService,
            PageFormat mediaPageFormat, int pageIndex, int copies) {
        printPageIndex(printerService, mediaPageFormat, pageIndex, copies, true);
    }
    
    /**
     * Adds a listener for the viewer control actions.
     *
     * @param l ActionListener
     */
    public void addControlActionListener(ActionListener l) {
        // `contains` compares with `equals`, so registering the same listener again is ignored and
        // it is notified only once per event.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }
    
    /**
     * Removes a listener for the viewer control actions.
     *
     * @param l ActionListener
     */
    public void removeControlActionListener(ActionListener l) {
        listeners.remove(l);
    }    
    
    protected void notifyControlActionClients(ActionEvent evt) {
        // Listeners are called in registration order, on the caller's thread, and a listener that
        // throws stops the remaining ones from being notified.
        for (int i = 0; i < listeners.size(); i++) {
            ((ActionListener)listeners.get(i)).actionPerformed(evt);
        }
    }    
    
    /**
     * Shows the page number of the given page and the
     * page count in the status bar.
     *
     * @param pageIndex int
     */
    protected void setCurrentPageLabel(int pageIndex) { 
        // Converts the zero-based index to a one-based number; for example, index 0 with 10 pages
        // gives `"1"` + `pageOf` + `"10"`.
        String pageInfoLabel = String.valueOf(pageIndex + 1);
        pageInfoLabel = pageInfoLabel + pageOf;
        pageInfoLabel = pageInfoLabel + String.valueOf(getPageCount());
        statusBar.setPageInfo(pageInfoLabel);
    }
    
    
    protected String getTotalPageLabel(int pageCount) {
        // Pads the label to at least four characters: 7 gives `"/7"` plus two spaces, while 1234
        // gives `"/1234"` with no padding and no truncation.
        StringBuffer b = new StringBuffer("/" + String.valueOf(pageCount));
        for (int i = b.length(); i < 4; i++)
            b.append(' ');
        return b.toString();
    }
    
    protected void setPrintFieldValue(String value)
    {
         printField.setText(value); 
    }
    
    protected String getPrintFieldValue()
    {
       return printField.getText();
    }
    
    protected int getPageFieldValue()
    {
        // Null or empty text is replaced by the text of the `ZERO` resource before parsing; any
        // other non-numeric text makes `Integer.parseInt` throw `NumberFormatException`.
        String pageNoStr = pageField.getText();
        if (pageNoStr == null || pageNoStr.equals(""))
             pageNoStr = AtCommonResource.MESSAGE_RESOURCE.getText("ZERO");
        return Integer.parseInt(pageNoStr);
    }
    
    protected void setPageFieldValue(int pageNumber)
    {
        pageField.setText(String.valueOf(pageNumber));
    }    
    
    protected JTextField getPageField()
    {
      return pageField;
    }
    
    protected AtImageCellWidget createFlatButton(final String caption, ImageIcon image, ActionListener l) {
        // The caption serves both as the action command dispatched to `l` and as the resource key
        // for the tooltip text; the button takes the viewer's current font.
        AtImageCellWidget button = new AtImageCellWidget(image);
        button.setActionCommand(caption);
        button.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getText(caption));
        button.setFocusEnabled(true);
        
        button.setFont(this.getFont());
 
        button.addActionListener(l);
        return button;
    }
    
    
    protected AtImageCellWidget createFlatToggleButton(final String caption, ImageIcon image, ActionListener l) {
        // The empty `toggleSelection` override replaces `AtToggleButton`'s version, so the
        // selected state, which the fit and hundred-percent queries read, changes only when code
        // sets it. The tooltip here comes from `getTooltip` rather than `getText`.
        AtToggleButton button = new AtToggleButton(image, false) {
            protected void toggleSelection () {
                // selection is not toggled on click
            }
        };
        button.setActionCommand(caption);
        button.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getTooltip(caption));
        button.setFocusEnabled(true);

        button.setFont(this.getFont());

        button.addActionListener(l);
        return button;
    }
    
    protected MenuAction createMenuAction(String caption, ImageIcon icon, ActionListener l) {
        // The caption is the resource key for both the display name and the mnemonic and also
        // becomes the action command; the icon is passed on, but `MenuAction` does not store it.
        String displayName = AtCommonResource.MESSAGE_RESOURCE.getText(caption);
        char mnemonic = AtCommonResource.MESSAGE_RESOURCE.getMnemonic(caption);
        MenuAction action = new MenuAction(displayName, mnemonic, caption, icon, l);
        return action;
    }
    
    /**
     * Cache a group controls under a command name.
     */
    protected void cacheGroupControls(String cmd, Component[] controls) {
        // Copies the elements into a new list, so later changes to the caller's array do not
        // affect the cache; a null array stores an empty list, and a null `cmd` makes the
        // `Hashtable` throw.
        ArrayList<Component> group = new ArrayList<Component>();
        for (int i = 0; controls != null && i < controls.length; i++) {
            Component aControl = controls[i];
            group.add(aControl);
        }
        cmdMap.put(cmd, group);
    }

    /**
     * Holds a reference to this viewer so the divider's mouse adapter can pass it to `CursorUtil`.
     */
    protected AbstractDocumentViewer viewPane = this;

   /**
    * Action class for menu items.
    */
   public class MenuAction extends AbstractAction {
        /**
         * Receives every menu event except go-to-page and location, which are handled inside the
         * action itself.
         */
        ActionListener l;

      /**
       * Constructor for the MenuAction.
       *
       * @param displayName The title to be displayed.
       * @param mnemonic The mnemonic for the menu item.
       * @param cmd The command string for the action.
       * @param icon Not used.
       * @param l The listener to be notified upon selection of the menu item.
       */
        public MenuAction(String displayName, char mnemonic, String cmd,
                ImageIcon icon, ActionListener l) {
            this.l = l;
            // The `char` mnemonic is widened to its integer key code, which is the form
            // `Action.MNEMONIC_KEY` holds.
            super.putValue(Action.MNEMONIC_KEY, new Integer(mnemonic));
            super.putValue(Action.NAME, displayName);
            super.putValue(Action.ACTION_COMMAND_KEY, cmd);
        }

      /**
       * Handles events for this menu action.
       *
       * @param e The event passed in.
       */
        public void actionPerformed(ActionEvent e) {
            // Dispatches on the event source: the go-to-page item moves focus to the page field
            // and selects its text for overtyping, the location item does the same for the combo's
            // editor, and every other item goes to `l`.
            if (e.getSource() == goToPageMenuItem) {
                pageField.grabFocus();
                pageField.selectAll();
            } else if ( e.getSource() == locationMenuItem ) {
                locationCombo.grabFocus();
                // The combo's editor component is focused directly because focusing the combo
                // alone does not put the caret in its text field or select the current entry.
                JTextComponent tf = (JTextComponent)locationCombo.getEditor().getEditorComponent();
                tf.grabFocus();
                tf.selectAll();
            } else {
                l.actionPerformed(e);
            }
        }
    }
   
   
}
