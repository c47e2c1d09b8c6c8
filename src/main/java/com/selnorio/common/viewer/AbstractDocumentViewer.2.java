/*
 * Loads a document through an AbstractPrinter into an array of AbstractPage objects and builds the
 * Swing viewer around it: a split pane with thumbnails on the left and a page view on the right, a
 * location combo and a status bar. loadSource is the entry point; it gets a Pageable, copies its
 * pages into the shared pages field, then calls setupContentPane to rebuild controls, zoom, show a
 * start page and schedule thumbnail loading. Toolbar commands all reach one listener that
 * dispatches on the action command string, and most navigation handlers turn thumbnail loading off
 * around the page change, then turn it back on later on the event thread. loadUserPreferences
 * reads a properties file in the user's home directory to fill the history model, window bounds,
 * thumbnail visibility and last directory. An optional java.util.Timer calls the subclass hook
 * doTask at a fixed interval.
 */
package com.selnorio.common.viewer;
import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.attr.ViewerControlCommands;
import com.selnorio.common.attr.WebDocAttributes;
import com.selnorio.common.exception.AtUserActionVetoException;
import com.selnorio.common.object.PasswordProvider;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.resource.AtImageList;
import com.selnorio.common.swing.AtFileChooser;
import com.selnorio.common.swing.AtImageCellWidget;
import com.selnorio.common.swing.AutoInputCombo;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.CursorUtil;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.print.Pageable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * Abstract Viewer implementation.
 */
public abstract class AbstractDocumentViewer
    extends JPanel
    implements WebDocAttributes,
               PrintAttributes,
               ViewerControlCommands {

    /**
     * File name joined to user.home in loadUserPreferences; entryPrefix is matched as a substring,
     * so any key containing it becomes a location-history entry.
     */
    protected String userPrefPropertiesName = null;
    protected String entryPrefix = null;

    public final static Cursor DEFAULT_CURSOR = CursorUtil.DEFAULT_CURSOR;
    public final static Cursor WAIT_CURSOR = CursorUtil.WAIT_CURSOR;

    /**
     * Null or empty until a document loads; every navigation and layout handler returns early in
     * that case.
     */
    protected AbstractPage[] pages;

    /**
     * Index that the layout switch handlers pass back to show(), so switching between single and
     * continuous layout keeps the same page.
     */
    protected int currPageIndex = 0;

    /**
     * Flipped by thumbnailsActionPerformed; when false, setupContentPane collapses the split pane
     * divider on every load.
     */
    protected boolean thumbnailsVisible = true;

    /**
     * Divider position saved when thumbnails are hidden and restored when shown; stays -1 until
     * thumbnailsActionPerformed first hides them.
     */
    protected int lastDividerLocation = -1;

    protected JScrollPane pageScroller;

    protected AbstractThumbnailsView thumbnailsView;

    protected PasswordProvider passwordProvider;
    protected MultiPageView pageView;

    protected JSplitPane splitPane;

    /**
     * Divider size restored on showing thumbnails; hiding sets the size to 0 so no handle remains.
     */
    protected int dividerThickness = 3;

    protected AutoInputCombo locationCombo;

    protected StatusBarControl statusBar;

    protected double zoom = 1f;

    protected AtImageCellWidget close;

    /**
     * getFont is overridden to always return the plain variant of whatever font is set, so the
     * page-count label never renders bold; its text is replaced on each load via
     * getTotalPageLabel.
     */
    protected JLabel totalPageLabel = new JLabel("/0   ") {
        public Font getFont() {
            Font f = super.getFont();
            if (f != null) {
                f = f.deriveFont(Font.PLAIN);
            }
            return f;
        }
    };
    
    /**
     * Filled by loadUserPreferences with the history values found in the preferences file.
     */
    protected DefaultComboBoxModel locationComboModel = new DefaultComboBoxModel();
    /**
     * Stays null unless a WindowBounds key held at least four space-separated tokens.
     */
    protected Rectangle windowBounds = null;
    /**
     * Null means the preferences file had no ThumbnailsVisible key, which callers can tell apart
     * from an explicit true or false.
     */
    protected Boolean thumbnailsFromProperties = null;
    protected String directoryToOpen;
    /**
     * Guard so addActionListeners registers its listener once, even though setupContentPane calls
     * it on every document load.
     */
    protected boolean isActionListenerAdded = false;
    protected Provider provider = new Provider();
    /**
     * Set the first time the deferred reloadThumbnails task runs; thumbnailsActionPerformed loads
     * thumbnails only while it is still false.
     */
    protected boolean thumbnailsCreated = false;
    protected Timer gcTimer;
    protected TimerTask task;
    /**
     * 10 000 ms, used both as the first delay and as the period between doTask runs.
     */
    protected int delay = 1000 * 10;

    /**
     * Lets anonymous listener classes refer to the viewer panel, since inside them this is the
     * listener object.
     */
    protected AbstractDocumentViewer viewPane = this;

    /**
     * Returns false after showing an error dialog when nothing usable was loaded, otherwise
     * replaces pages, rebuilds the UI and returns true.
     */
    protected boolean loadSource(Object source, AbstractPrinter printer) {
        // The printer is closed before it is asked for the new pageable.
        printer.close();

        // The dialog form of the password provider is given the current document source before the
        // load begins.
        if (passwordProvider instanceof DocPasswordProviderDialog) {
            ((DocPasswordProviderDialog) passwordProvider).setDocument(getDocumentSource());
        }

        startAnimation(source);

        Pageable newPages = null;
        
        // Any Throwable from setLicenseKey or getPageable is swallowed; newPages then stays null
        // and the error branch below runs.
        try {
            setLicenseKey();
            newPages = printer.getPageable(source);
        } catch(Throwable t){}

        // A load counts as failed when there is no pageable, it has zero pages, or the printer
        // reports an error; the dialog shows the printer's own message.
        if (newPages == null || newPages.getNumberOfPages() == 0 || printer.hasError()) {
            // Error occured, cleanup
            JOptionPane.showMessageDialog(
                this,
                printer.getErrorMessage(),
                AtCommonResource.MESSAGE_RESOURCE.getText("Error"),
                JOptionPane.ERROR_MESSAGE);
            stopAnimation(printer);
            return false;
        }

        statusBar.setMessage(
            AtCommonResource.MESSAGE_RESOURCE.getText("RECEIVED_DOCUMENT_INFORMATION"));
        // Each Printable is cast to AbstractPage, so getPageable must return pages of that type or
        // a ClassCastException escapes here.
        AbstractPage[] allPages = new AbstractPage[newPages.getNumberOfPages()];
        for (int pageIdx = 0; pageIdx < allPages.length; pageIdx++) {
            allPages[pageIdx] = (AbstractPage) newPages.getPrintable(pageIdx);
        }
        pages = allPages;
        totalPageLabel.setText(getTotalPageLabel(pages.length));
        statusBar.setMessage(AtCommonResource.MESSAGE_RESOURCE.getText("FINISHED_READING_DOCUMENT"));
        setOnLoad(true);
        setupContentPane(pages);

        // Thumbnail loading is switched off while the content pane is rebuilt and switched back on
        // by the task queued at the end.
        setThumbnailsLoadingStatus(false);

        // Combo text by source type: a URL is percent-decoded, so file:/a%20b.pdf shows as file:/a
        // b.pdf; a File shows its absolute path; a String shows as is; anything else, such as
        // byte[], shows an empty string.
        String urlDisplay = "";
        if (source instanceof URL) {
            urlDisplay = URLDecoder.decode(source.toString());
        } else if (source instanceof File) {
            urlDisplay = ((File)source).getAbsolutePath();
        }else if (source instanceof String) {
            urlDisplay = (String)source;
        }
        locationCombo.setSelectedItem(urlDisplay);

        // Reached only when hasError() was false at the check above, so stopAnimation normally
        // takes its DONE branch.
        stopAnimation(printer);

        // Queued with invokeLater so thumbnail loading resumes only after events already waiting
        // on the event thread have run.
        Runnable r = new Runnable() {
                public void run() {
                    setThumbnailsLoadingStatus(true);
                }
            };
        SwingUtilities.invokeLater(r);

        return true;
    }

    /**
     * Picks the loading message by source type; all three use the same icon, and for a String or
     * any other type both icon and message are passed to the status bar as null.
     */
    protected void startAnimation(Object pdfSource) {
        ImageIcon icon = null;
        String message = null;
        if (pdfSource instanceof File) {
            icon = AtImageList.IMAGE_LIST.WEB_LOADING;
            message = AtCommonResource.MESSAGE_RESOURCE.getText("FILE_LOADING");
        } else if (pdfSource instanceof URL) {
            icon = AtImageList.IMAGE_LIST.WEB_LOADING;
            message = AtCommonResource.MESSAGE_RESOURCE.getText("WEB_LOADING");
        } else if (pdfSource instanceof byte[]) {
            icon = AtImageList.IMAGE_LIST.WEB_LOADING;
            message = AtCommonResource.MESSAGE_RESOURCE.getText("BYTE_LOADING");
        }
        statusBar.startAnimation(icon, message);
    }

    /**
     * The error branch shows the ERROR_STATUS icon with the printer's message, the normal branch
     * shows DOC_LOAD with DONE; the message cell icon is set before the animation is stopped.
     */
    protected void stopAnimation(AbstractPrinter pdfPrinter) {
        ImageIcon statusIcon = null;
        String statusMessage = null;
        ImageIcon msgIcon = null;
        if (pdfPrinter.hasError()) {
            statusIcon = AtImageList.IMAGE_LIST.WEB_LOADING;
            msgIcon = AtImageList.IMAGE_LIST.ERROR_STATUS;
            statusMessage = pdfPrinter.getErrorMessage();
        } else {
            statusIcon = AtImageList.IMAGE_LIST.WEB_LOADING;
            msgIcon = AtImageList.IMAGE_LIST.DOC_LOAD;
            statusMessage = AtCommonResource.MESSAGE_RESOURCE.getText("DONE");
        }
        statusBar.getMessageCell().setIcon(msgIcon);
        statusBar.stopAnimation(statusIcon, statusMessage);
    }
    
    /**
     * Subclass hooks: setLicenseKey runs before every getPageable call, doTask is what the timer
     * runs, and the create methods supply the chooser and the two view panes.
     */
    protected abstract void setLicenseKey();
    protected abstract void helpActionPerformed(ActionEvent evt);
    protected abstract void aboutActionPerformed(ActionEvent evt);
    protected abstract void saveAsPdfActionPerformed(ActionEvent evt);
    protected abstract AtFileChooser createFileChooser(File dir);
    protected abstract AbstractThumbnailsView createThumbnailsViewPane();
    protected abstract MultiPageView createPageView();
    protected abstract void doTask();    

    /**
     * Starts or stops the timer that periodically runs doTask().
     */
    public void setGCTimerEnabled(boolean enabled) {
        // Enabling first disables, so repeated calls never leave two timers running; a fresh Timer
        // and TimerTask are made each time because a cancelled java.util.Timer cannot be scheduled
        // again.
        if (enabled) {
            setGCTimerEnabled(false);
            task = new TimerTask() {
                public void run() {
                    doTask();
                }
            };
            // A non-daemon timer thread keeps the JVM alive until cancelled, and doTask runs on
            // that thread, not on the Swing event thread.
            gcTimer = new Timer(false);
            // Fixed-delay schedule: first run after delay ms, then delay ms after each run ends.
            gcTimer.schedule(task, delay, delay);
        } else {
            if (gcTimer != null) {
                gcTimer.cancel();
            }

            if (task != null) {
                task.cancel();
            }
            gcTimer = null;
            task = null;
        }
    }    

    /**
     * Only builds the listener that forwards resize events to viewResized; the caller must add it
     * to a component.
     */
    protected ComponentListener createComponentResizeListener() {
        ComponentAdapter viewResizeListener = new ComponentAdapter() {
                public void componentResized(ComponentEvent event) {
                    viewResized();
                }
            };
        return viewResizeListener;
    }

    /**
     * A missing file or any read error leaves every field unchanged, because all exceptions are
     * swallowed.
     */
    protected void loadUserPreferences() {
        AtDebug.debug("loadUserPreferences()");
        InputStream is = null;
        try {
            String userHome = System.getProperty("user.home");
            if (userHome != null) {
                StringBuffer urlPropFile = new StringBuffer();
                urlPropFile.append(userHome).
                    append(System.getProperty("file.separator")).
                    append(userPrefPropertiesName);
                is = new FileInputStream(urlPropFile.toString());
            }
        } catch (Throwable t) {
            // do nothing
        }
        if (is != null) {
            try {
                ArrayList entryKeys = new ArrayList();
                ArrayList entryValues = new ArrayList();
                Properties p = new Properties();
                p.load(is);
                // Properties is a Hashtable, so keys come back in hash order, not file order; the
                // history list order depends on that enumeration.
                Enumeration keys = p.keys();
                while (keys != null && keys.hasMoreElements()) {
                    String key = (String) keys.nextElement();
                    String value = p.getProperty(key);
                    if (key == null) continue;

                    // Tests are ordered, so a key containing both entryPrefix and WindowBounds is
                    // taken as a history entry.
                    if (key.indexOf(entryPrefix) >= 0) {
                        entryKeys.add(key);
                        entryValues.add(value);
                    } else if (key.indexOf("WindowBounds") >= 0) {
                        // The value is read as x y w h; for example 10 20 800 600 gives a
                        // Rectangle at (10, 20) sized 800 by 600. If a token is missing, nextToken
                        // throws before windowBounds is replaced, so it keeps its earlier value.
                        StringTokenizer tk = new StringTokenizer(value, " ");
                        try {
                            String x = tk.nextToken();
                            String y = tk.nextToken();
                            String w = tk.nextToken();
                            String h = tk.nextToken();
                            windowBounds = new Rectangle();
                            windowBounds.x = Integer.parseInt(x);
                            windowBounds.y = Integer.parseInt(y);
                            windowBounds.width = Integer.parseInt(w);
                            windowBounds.height = Integer.parseInt(h);
                        } catch (Throwable tx) { }
                    } else if (key.indexOf("ThumbnailsVisible") >= 0) {
                        // Only the exact text false hides thumbnails; False, no or any other value
                        // counts as true.
                        boolean isThumbnails = true;
                        if (value.equals("false")) {
                            isThumbnails = false;
                        }
                        thumbnailsFromProperties = new Boolean(isThumbnails);
                    } else if (key.indexOf("LastOpenedDirectory") >= 0) {
                        // Kept as raw text and not checked as a directory here.
                        directoryToOpen = value;
                    }
                }
                // history entries are added to the model in reverse order
                for (int i = entryValues.size() - 1; i >= 0; i--) {
                    String url = (String) entryValues.get(i);
                    locationComboModel.addElement(url);
                }
            } catch (Throwable t) {
            } finally {
                // Closed in finally, so the stream is released even when load or parsing throws.
                try {
                    is.close();
                } catch (Throwable t) { }
            }
        }
        AtDebug.debug("found windowBounds=" + windowBounds);
    }

    /**
     * Rebuilds the whole view in a fixed order: page view, button pane sized by page count,
     * top-level layout, button states, cached controls, then listeners; a null array is treated as
     * zero pages.
     */
    protected void setupContentPane(AbstractPage[] allPages) {
        pages = allPages;
        int pageCount = 0;
        if (pages != null) {
            pageCount = pages.length;
        }

        createPageViewPane();
        pageView.refreshUI(isSinglePageMode());

        createButtonPane(pageCount);
        createTopLevel();
        enableDisableButtons();
        cacheControls();
        addActionListeners();
        addWindowListeners();

        // Reapplies a hidden-thumbnails state without touching lastDividerLocation.
        if (!thumbnailsVisible) {
            splitPane.setDividerLocation(0);
            splitPane.setDividerSize(0);
        }

        validate();

        if (pageView != null) {
            // zoom(3) is the same step hundreadPercentViewActionPerformed uses, so every load
            // starts at that zoom.
            zoom(3);
        }

        int pageIndexToShow = getOnLoadPageToDisplay(allPages);
        show(pageIndexToShow);

        // Thumbnails load only when the view exists, is visible and there are pages; otherwise
        // thumbnailsCreated stays false and loading waits until the user shows thumbnails.
        if (thumbnailsView != null &&
            thumbnailsVisible &&
            pages != null &&
            pages.length > 0) {

            reloadThumbnails();
        }
    }

    /**
     * Runs later on the event thread; thumbnailsCreated becomes true even when thumbnailsView is
     * null.
     */
    protected void reloadThumbnails() {
        Runnable r2 = new Runnable() {
            public void run() {
                thumbnailsCreated = true;
                if (thumbnailsView != null) {
                    thumbnailsView.refreshUI();
                }
            }
        };
        SwingUtilities.invokeLater(r2);
    }

    /**
     * One listener serves every control; registered listeners may throw AtUserActionVetoException
     * to cancel a command before the cursor changes or any handler runs.
     */
    protected void addActionListeners() {
        if (isActionListenerAdded) {
            return;
        }

        ActionListener viewerActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Notify all interested parties about this action.
                // They can decide whether the user's intended action
                // can be performed or must be cancelled out.
                try {
                    notifyViewerControlActionListeners(evt);
                } catch (AtUserActionVetoException ex) {
                    AtDebug.debug(1, "User action is vetowed by: " + ex.getClass().getName());
                    return;
                }

                // further process
                performToggleButtonSelection(evt);
                // The wait cursor is set across all panes for the handler's duration and reset
                // below; a command string matching no branch still gets this cursor change.
                CursorUtil.setCursorToAllPanes(viewPane, WAIT_CURSOR);
                
                // Commands are compared by exact string, so names such as HUNDREAD_PERCENT_CMD
                // must match the spelling the controls fire.
                String cmd = evt.getActionCommand();
                if (cmd.equals("SHOW_NEXT_PAGE_CMD")) {
                    nextActionPerformed(evt);
                } else if (cmd.equals("THUMBNAILS_CMD")) {
                    thumbnailsActionPerformed(evt);
                } else if (cmd.equals("SHOW_PREVIOUS_PAGE_CMD")) {
                    previousActionPerformed(evt);
                } else if (cmd.equals("GO_FIRST_PAGE_CMD")) {
                    goToFirstPageActionPerformed(evt);
                } else if (cmd.equals("GO_LAST_PAGE_CMD")) {
                    goToLastPageActionPerformed(evt);
                } else if (cmd.equals("GO_TO_A_PAGE_CMD")) {
                    goActionPerformed(evt);
                } else if (cmd.equals("HUNDREAD_PERCENT_CMD")) {
                    hundreadPercentViewActionPerformed(evt);
                } else if (cmd.equals("SINGLE_PAGE_LAYOUT_CMD")) {
                    singlePageLayoutActionPerformed(evt);
                } else if (cmd.equals("CONTINOUS_PAGE_LAYOUT_CMD")) {
                    continousPageLayoutActionPerformed(evt);
                } else if (cmd.equals("ZOOMIN_CMD")) {
                    zoominActionPerformed(evt);
                } else if (cmd.equals("ZOOMOUT_CMD")) {
                    zoomoutActionPerformed(evt);
                } else if (cmd.equals("PRINT_CMD")) {
                    printActionPerformed(evt);
                } else if (cmd.equals("SILENT_PRINT_CMD")) {
                    silentPrintActionPerformed(evt);
                } else if (cmd.equals("SAVE_AS_PDF_CMD")) {
                    saveAsPdfActionPerformed(evt);
                } else if (cmd.equals("SAVE_AS_PNG_CMD")) {
                    savePagesAsPNGActionPerformed(evt);
                } else if (cmd.equals("SAVE_AS_JPEG_CMD")) {
                    savePagesAsJPEGActionPerformed(evt);
                } else if (cmd.equals("SAVE_AS_BMP_CMD")) {
                    savePagesAsBMPActionPerformed(evt);
                } else if (cmd.equals("SHOW_HELP_CMD")) {
                    helpActionPerformed(evt);
                } else if (cmd.equals("ABOUT_CMD")) {
                    aboutActionPerformed(evt);
                } else if (cmd.equals("CLOSE_DOCUMENT_CMD")) {
                    closeActionPerformed(evt);
                } else if (cmd.equals("OPEN_LOCAL_DOCUMENT_CMD")) {
                    fileOpenActionPerformed(evt);
                } else if (cmd.equals("EDIT_DOCUMENT_HISTORY_CMD")) {
                    editUrlList(evt);
                } else if (cmd.equals("OPEN_FROM_URL_CMD")) {
                    urlOpenActionPerformed(evt);
                } else if (cmd.equals("ROTATE_PAGE_CLOCKWISE_CMD")) {
                    clockwiseRotationActionPerformed(evt);
                } else if (cmd.equals("ROTATE_PAGE_ANTICLOCKWISE_CMD")) {
                    anticlockwiseRotationActionPerformed(evt);
                } else if (cmd.equals("FIT_TO_WIDTH_CMD")) {
                    fitPageToViewWidth(evt);
                } else if (cmd.equals("FIT_TO_HEIGHT_CMD")) {
                    fitPageToViewHeight(evt);
                } else if (cmd.equals("FIT_TO_WINDOW_CMD")) {
                    fitToPage(evt);
                } else if (cmd.equals("PROXY_SETTINGS_CMD")) {
                    proxySettingActionPerformed(evt);
                }
                CursorUtil.setCursorToAllPanes(viewPane, DEFAULT_CURSOR);
            }
        };
        // Registered once; isActionListenerAdded blocks a second listener on later loads, which
        // would run every command twice.
        addControlActionListener(viewerActionListener);
        isActionListenerAdded = true;
    }

    /**
     * Hiding saves the divider location, hides the left component and collapses the divider to
     * zero; showing restores the saved location and thickness.
     */
    protected void thumbnailsActionPerformed(ActionEvent evt) {
        if (thumbnailsVisible) {
            lastDividerLocation = splitPane.getDividerLocation();
            if (splitPane.getLeftComponent() != null) {
                splitPane.getLeftComponent().setVisible(false);
            }
            splitPane.setDividerLocation(0); // == collapse
            splitPane.setDividerSize(0);
            thumbnailsVisible = false;
        } else {
            if (splitPane.getLeftComponent() != null) {
                splitPane.getLeftComponent().setVisible(true);
            }
            splitPane.setDividerLocation(lastDividerLocation);
            splitPane.setDividerSize(dividerThickness);
            thumbnailsVisible = true;
        }
        splitPane.revalidate();
        pageScroller.revalidate();

        // Keeps the thumbnail toggle control's selected state in step with thumbnailsVisible.
        selectControl("THUMBNAIL_SELECTION_CMD", thumbnailsVisible);

        // wait until the thumbnailsVisible value is set
        // before doing a recreation.
        Runnable r = new Runnable() {
            public void run() {
                viewResized();
                // Covers documents loaded while thumbnails were hidden, where setupContentPane
                // skipped loading them.
                if (!thumbnailsCreated) {
                    reloadThumbnails();
                }
            }
        };
        SwingUtilities.invokeLater(r);
    }

    /**
     * Navigation pattern shared by the handlers below: no-op without pages, thumbnail loading off,
     * change page, then loading back on in a task queued to the event thread.
     */
    protected void nextActionPerformed(ActionEvent evt) {
        if (pages == null || pages.length == 0) {
            return;
        }
        setThumbnailsLoadingStatus(false);
        showNext();
        Runnable r = new Runnable() {
            public void run() {
                setThumbnailsLoadingStatus(true);
            }
        };
        SwingUtilities.invokeLater(r);
    }

    protected void previousActionPerformed(ActionEvent evt) {
        if (pages == null || pages.length == 0) {
            return;
        }
        setThumbnailsLoadingStatus(false);
        showPrevious();
        Runnable r = new Runnable() {
            public void run() {
                setThumbnailsLoadingStatus(true);
            }
        };
        SwingUtilities.invokeLater(r);
    }

    protected void goActionPerformed(ActionEvent evt) {
        if (pages == null || pages.length == 0) {
            return;
        }
        setThumbnailsLoadingStatus(false);
        // The jump itself is delegated to provider.theProvider.
        provider.theProvider.goActionPerformed(evt);
        Runnable r = new Runnable() {
            public void run() {
                AbstractDocumentViewer.this.setThumbnailsLoadingStatus(true);
            }
        };
        SwingUtilities.invokeLater(r);
    }

    protected void goToFirstPageActionPerformed(ActionEvent evt) {
        if (pages == null || pages.length == 0) {
            return;
        }
        int lastDisplayedPageIndex = getDisplayedPageIndex();
        // Already on the first page, so the status toggling and delegation are skipped.
        if (lastDisplayedPageIndex == 0) {
            return;
        }
        setThumbnailsLoadingStatus(false);
        provider.theProvider.goToFirstPageActionPerformed(evt);
        Runnable r = new Runnable() {
            public void run() {
                AbstractDocumentViewer.this.setThumbnailsLoadingStatus(true);
            }
        };
        SwingUtilities.invokeLater(r);
    }

    protected void goToLastPageActionPerformed(ActionEvent evt) {
        if (pages == null || pages.length == 0) {
            return;
        }
        // Last valid index; a 10-page document gives 9, and the handler returns if that page is
        // already displayed.
        int idxToDisplay = pages.length - 1;
        int lastDisplayedPageIndex = getDisplayedPageIndex();
        if (lastDisplayedPageIndex == idxToDisplay) {
            return;
        }
        setThumbnailsLoadingStatus(false);
        provider.theProvider.goToLastPageActionPerformed(evt);
        Runnable r = new Runnable() {
            public void run() {
                AbstractDocumentViewer.this.setThumbnailsLoadingStatus(true);
            }
        };
        SwingUtilities.invokeLater(r);
    }

    protected void hundreadPercentViewActionPerformed(ActionEvent evt) {
        hundreadPercentViewActionPerformed();
    }

    /**
     * No-op if already in single-page mode; otherwise the page view is cleared and rebuilt for the
     * new mode, then the current page is shown again.
     */
    protected void singlePageLayoutActionPerformed(ActionEvent evt) {
        if (pages == null || pages.length == 0) {
            return;
        }
        if (isSinglePageMode()) {
            return;
        }
        setSingePageMode(true);
        pageView.clean();
        pageView.refreshUI(isSinglePageMode());
        pageView.validate();
        show(currPageIndex);
        validate();
    }

    protected void continousPageLayoutActionPerformed(ActionEvent evt) {
        if (pages == null || pages.length == 0) {
            return;
        }
        if (!isSinglePageMode()) {
            return;
        }
        // Mirror of the single-page case, but the panel validates before show(currPageIndex) is
        // called.
        setSingePageMode(false);
        pageView.clean();
        pageView.refreshUI(isSinglePageMode());
        pageView.validate();
        validate();

        show(currPageIndex);
    }

    /**
     * Public entry also used by the ActionEvent overload: zooms, moves the thumbnail selection to
     * the displayed page, then marks the control selected.
     */
    public void hundreadPercentViewActionPerformed() {
        if (pages == null || pages.length == 0) {
            return;
        }
        zoom(3);
        int pageIndex = getDisplayedPageIndex();
        if (thumbnailsView != null) {
            thumbnailsView.setThumbnailSelectionIndex(pageIndex);
        }
        selectControl("HUNDREAD_PERCENT_CMD", true);
    }
}
