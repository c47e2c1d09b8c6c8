/*
 * Abstract Swing panel that forms the base of a multi-page document viewer. It holds the page
 * array and current index, zoom limits, the toolbar and menu widgets, and a BasicWebDoc attribute
 * store that setAttribute and getAttribute delegate to. The constructor fixes the setup order:
 * subclass hooks supply preference names, the password provider and the printer; preferences are
 * loaded; the content pane is built; postInit runs; and only then is the resize listener switched
 * on. After a load, the onLoadProperties vector picks the starting page through
 * getOnLoadPageToDisplay, and applyOnLoadProperties applies fit and rotation settings.
 * saveUserPreferences writes the location list, window bounds, thumbnail flag and last directory
 * to a properties file in the user's home directory, and clean releases listeners, maps, the page
 * view and the printer.
 */
package com.selnorio.common.viewer;
import com.selnorio.common.action.AtViewerActionListener;
import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.attr.ViewerControlCommands;
import com.selnorio.common.attr.WebDocAttributes;
import com.selnorio.common.conversion.ConversionFactory;
import com.selnorio.common.doc.DocEvent;
import com.selnorio.common.doc.DocListener;
import com.selnorio.common.doc.DocPageable;
import com.selnorio.common.doc.OnLoadProperty;
import com.selnorio.common.doc.PrintDialog;
import com.selnorio.common.exception.AtUserActionVetoException;
import com.selnorio.common.object.DefaultPasswordProvider;
import com.selnorio.common.object.KeyValueObject;
import com.selnorio.common.object.PasswordProvider;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.print.dialog.AtPrintDialog;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.resource.AtImageList;
import com.selnorio.common.swing.ActionTextField;
import com.selnorio.common.swing.AtFileChooser;
import com.selnorio.common.swing.AtImageCellWidget;
import com.selnorio.common.swing.AtIntegerTypeDocument;
import com.selnorio.common.swing.AtToggleButton;
import com.selnorio.common.swing.AtURLEditDialog;
import com.selnorio.common.swing.AutoInputCombo;
import com.selnorio.common.swing.CustomScrollPane;
import com.selnorio.common.swing.ImageOutputSetupDialog;
import com.selnorio.common.swing.ProxyDialog;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.CursorUtil;
import com.selnorio.common.utils.MediaUtil;
import com.selnorio.common.utils.StringUtil;
import com.selnorio.common.web.BasicWebDoc;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Rectangle2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.Sides;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.text.JTextComponent;

/**
 * Concrete subclasses supply the printer, print dialog, preference names, left tab contents and
 * showDocument. The constructor calls these hooks, so they run before the subclass's own field
 * initializers have run.
 *
 * Abstract Viewer implementation.
 *
 * Abstract base panel that owns the toolbar and menu widgets of a document viewer; a subclass has
 * to call createMenusAndButtons before it lays out or touches any of these fields.
 *
 * Base class of the document viewers.
 *
 * The panel itself is the parent of error dialogs, and its window owns the print and save dialogs.
 *
 * Being a JPanel, the viewer itself is the parent component for every dialog and message the
 * helpers below show, through viewPane.
 */
public abstract class AbstractDocumentViewer extends JPanel implements WebDocAttributes,PrintAttributes,ViewerControlCommands {

    /**
     * Points at this panel itself. clean() sets it to null, so code that reads it after cleanup
     * gets null.
     *
     * Lets anonymous listener classes refer to the viewer panel, since inside them this is the
     * listener object.
     *
     * Reference to this panel, used by showPrintDialog to find the enclosing window.
     *
     * Alias for this, passed as the owner component to AutoInputCombo and ActionTextField.
     *
     * Holds a reference to this viewer so the divider's mouse adapter can pass it to `CursorUtil`.
     *
     * The viewer itself, used by the nested classes as the dialog parent and for the window
     * lookup.
     *
     * The main viewer panel
     */
    protected AbstractDocumentViewer viewPane = this;

    /**
     * Web Document to display in the Viewer.
     */
    final BasicWebDoc webDoc = new BasicWebDoc();

    /**
     * Keys written into the preferences file by saveUserPreferences, next to the numbered location
     * entries.
     */
    protected static final String WINDOW_BOUNDS = "WindowBounds";

    protected static final String THUMBNAILS_VISIBLE = "ThumbnailsVisible";

    protected static final String LAST_OPENED_DIRECTORY = "LastOpenedDirectory";

    /**
     * Direction codes that the on-load rotate methods pass to pageView.rotate.
     */
    public static final int CLOCKWISE = 1;

    public static final int ANTICLOCKWISE = 2;

    /**
     * Zoom codes reuse the values 1 and 2 that the rotation and limit codes also use, so a code
     * only has meaning together with the method that receives it.
     */
    public static final int ZOOMIN = 1;

    public static final int ZOOMOUT = 2;

    public static final int ZOOM_TO_NORMAL = 3;

    public static final int ZOOM_FROM_COMBO = 4;

    public static final int ZOOM_EXTERNAL = 5;

    public static final int LIMIT_MAXIMUM = 1;

    public static final int LIMIT_MINIMUM = 2;

    public static final int LIMIT_NORMAL = 5;

    /**
     * Stores the value in webDoc. Nothing is kept on this panel.
     */
    public void setAttribute(String attr, Object attrValue) {
        webDoc.setAttribute(attr, attrValue);
    }

    public Object getAttribute(String attr) {
        return webDoc.getAttribute(attr);
    }

    /**
     * Returns null here. Callers must handle null unless a subclass overrides this.
     */
    public Map getDefaultAttributes() {
        return null;
    }

    /**
     * Tears the viewer down. The panel is not meant to be used after this runs. Every step sits in
     * one try block, so an exception part way through skips the steps after it, including closing
     * the printer.
     */
    public void clean() {
        try {
            webDoc.clean();
            // Detaches the password dialog from its owner window so that it no longer holds a
            // reference to this viewer's window.
            if(passwordProvider instanceof DocPasswordProviderDialog)
                ((DocPasswordProviderDialog)passwordProvider).setOwner(null);

            // The listener vector is set to null, not just emptied. Code that adds listeners after
            // clean() must allow for that.
            if (actionListeners != null) {
                actionListeners.clear();
                actionListeners = null;
            }
            if (cmdMap != null)
                cmdMap.clear();
            printDialog = null;
            if (controlsMap != null)
                controlsMap.clear();
            if(listeners!=null)
                listeners.clear();
            // Lets the page view release its own resources before the reference is dropped.
            if(pageView!=null) {
                pageView.clean();
                pageView = null;
            }
            if(printDialog!=null) {
                printDialog=null;
            }
            if(webDoc!=null) {
                webDoc.clean();
            }
            // The self reference and the status bar are dropped. Any UI code still running after
            // cleanup will see null here.
            viewPane = null;
            statusBar = null;
            if (zoomToolBars != null) {
                zoomToolBars.clear();
                zoomToolBars = null;
            }
            // Not null-checked. This relies on the constructor having set docPrinter from
            // createDocumentPrinter.
            docPrinter.close();
        } catch (Throwable t) {
            // Any failure is logged at debug level 9 and swallowed, so clean() never throws.
            AtDebug.debug(9,t);
        }
    }

    /**
     * Fit and zoom commands listed by postInit. postInit clears the vector first, so calling it
     * again does not add the same commands twice.
     *
     * Action commands that count as zoom-change actions; when an action with one of these
     * commands arrives, performToggleButtonSelection unselects all toggle controls.
     */
    protected final Vector unselectableCommandList = new Vector();

    /**
     * Entries are read in vector order. For the starting page, the first page-selection entry
     * wins. Fit and rotation entries are all applied, so a later one acts after an earlier one.
     *
     * properties remembered while no pages are loaded yet, applied on load
     *
     * OnLoadProperty list
     */
    protected final Vector onLoadProperties = new Vector();

    /**
     * File name that saveUserPreferences appends to the user.home path.
     *
     * File name joined to user.home in loadUserPreferences; entryPrefix is matched as a substring,
     * so any key containing it becomes a location-history entry.
     */
    protected String userPrefPropertiesName = null;

    /**
     * Prefix for the numbered location keys, for example "url" giving "url0", "url1" and so on. It
     * is also used in the file's header comment. If it is null, the keys become "null0" and so on.
     */
    protected String entryPrefix = null;

    /**
     * Only the property names of these constants are compared when dispatching. The values that
     * take effect come from the entries placed in onLoadProperties.
     *
     * These are keys with a Boolean true value; the page-index key is also reused with an Integer
     * value to queue a requested page number.
     */
    public static final OnLoadProperty PROPERTY_ON_LOAD_SHOW_FIRST_PAGE = new OnLoadProperty(
            "OnLoad_ShowFirstPage", new Boolean(true));
    public static final OnLoadProperty PROPERTY_ON_LOAD_SHOW_LAST_PAGE = new OnLoadProperty(
            "OnLoad_ShowLastPage", new Boolean(true));
    public static final OnLoadProperty PROPERTY_ON_LOAD_SHOW_PAGE_INDEX = new OnLoadProperty(
            "OnLoad_ShowPageIndex", new Boolean(true));
    public static final OnLoadProperty PROPERTY_ON_LOAD_FIT_TO_WIDTH = new OnLoadProperty(
            "OnLoad_FitToWidth", new Boolean(true));
    public static final OnLoadProperty PROPERTY_ON_LOAD_FIT_TO_HEIGHT = new OnLoadProperty(
            "OnLoad_FitToHeight", new Boolean(true));
    public static final OnLoadProperty PROPERTY_ON_LOAD_FIT_TO_WINDOW = new OnLoadProperty(
            "OnLoad_FitToWindow", new Boolean(true));
    public static final OnLoadProperty PROPERTY_ON_LOAD_ROTATION_CLOCKWISE = new OnLoadProperty(
            "OnLoad_RotationClockwise", new Integer(90));
    public static final OnLoadProperty PROPERTY_ON_LOAD_ROTATION_ANTI_CLOCKWISE = new OnLoadProperty(
            "OnLoad_RotationAntiClockwise", new Integer(-90));



    /**
     * Cursor constants taken directly from CursorUtil.
     *
     * These cursors are used by the page view mouse listener: an open hand while hovering, a closed
     * hand while a button is pressed, and the default cursor once the mouse leaves.
     */
    public static final Cursor DEFAULT_CURSOR = CursorUtil.DEFAULT_CURSOR;

    /**
     * The Constant HAND_CLOSED_CURSOR.
     */
    public static final Cursor HAND_CLOSED_CURSOR = CursorUtil.HAND_CLOSED_CURSOR;

    public static final Cursor HAND_OPEN_CURSOR = CursorUtil.HAND_OPEN_CURSOR;

    public static final Cursor WAIT_CURSOR = CursorUtil.WAIT_CURSOR;

    public static final Cursor URL_CURSOR = CursorUtil.URL_CURSOR;

    /**
     * Created in the constructor by createDocumentPrinter and given the password provider. It is
     * closed in clean().
     *
     * The printer is closed in closeActionPerformed, and any Throwable from that close is logged
     * rather than rethrown.
     *
     * documents and pages handling
     *
     * The printer used to print the document.
     *
     * Printer whose document listeners receive the print start and end events;
     * printActionPerformed dereferences it after the Book is attached, so it must be set before
     * printing.
     */
    protected AbstractPrinter docPrinter;

    /**
     * Page array indexed by currPageIndex. isPageSizeChanged and the on-load page choice read it.
     *
     * Null or empty until a document loads; every navigation and layout handler returns early in
     * that case.
     *
     * A null or empty array means no document is loaded, and almost every page action then does
     * nothing.
     *
     * the pages ready to be used of the document loaded
     *
     * This stays null until a document is loaded; every navigation method checks it to choose
     * between showing a page now and queueing the request.
     *
     * the array keeps the pages
     *
     * Pages in display order; the export code maps a selected page number n to pages[n - 1].
     *
     * The actual page object..
     */
    protected AbstractPage[] pages;

    /**
     * Index that the layout switch handlers pass back to show(), so switching between single and
     * continuous layout keeps the same page.
     *
     * shows the current index
     */
    protected int currPageIndex = 0;

    /**
     * Holds a reference to the parent Container.
     */
    protected Container container;

    /**
     * Displays the current Page Position ,Total No of pages
     *
     * The page-no label
     */
    protected JLabel pageNo;

    /**
     * Used to Hide/Show the Thumbnails Panel
     *
     * Flipped by thumbnailsActionPerformed; when false, setupContentPane collapses the split pane
     * divider on every load.
     *
     * Default for whether thumbnails show; addWindowListeners overwrites it when
     * thumbnailsFromProperties is non-null.
     *
     * Read as the current thumbnail state; `setViewerControlVisible` stores the inverse of the
     * requested visibility here just before calling `thumbnailsActionPerformed`, so that handler
     * sees the opposite of the target state.
     */
    protected boolean thumbnailsVisible = true;

    /**
     * Divider position saved when thumbnails are hidden and restored when shown; stays -1 until
     * thumbnailsActionPerformed first hides them.
     *
     * Divider position saved when the left pane is hidden and reapplied when it is shown; it stays
     * -1 until the first hide.
     */
    protected int lastDividerLocation = -1;

    /**
     * Scroll pane of the page view
     *
     * gui stuff
     *
     * the scroller for the page view
     */
    protected JScrollPane pageScroller;

    /**
     * image displayed in the thumbnails panel
     */
    protected AbstractThumbnailsView thumbnailsView;

    /**
     * Used if the document needs a password
     */
    protected PasswordProvider passwordProvider;

    /**
     * Renders the current page
     *
     * the pane where the page is shown
     *
     * the page view
     */
    protected MultiPageView pageView;

    /**
     * Contains the page view and thumbnails views
     *
     * a divider allowing user to resize components
     */
    protected JSplitPane splitPane;

    /**
     * Contains the thumbnail parts to be shown
     */
    protected JScrollPane thumbnailsScroller;

    /**
     * The Divider Position
     *
     * The initial divider position in pixels, applied once when createPageViewPane builds the split
     * pane.
     *
     * the split location used by the internal components
     */
    protected int splitLocation = 110;

    /**
     * How thick are split dividers
     *
     * Divider size restored on showing thumbnails; hiding sets the size to 0 so no handle remains.
     *
     * Divider size restored when the left pane is shown again; hiding sets the size to 0.
     */
    protected int dividerThickness = 3;

    /**
     * Amount used for mouse wheel scrolling
     *
     * Used as the vertical unit increment of both the thumbnails scroller and the page scroller.
     */
    protected int mouseWheelScrollAmount = 25;

    /**
     * Starting dimension of 780 by 500 pixels.
     *
     * default view size
     *
     * Starting size, replaced on every resize by the listener that addWindowListeners adds.
     *
     * The size of the panel that this viewer is added to
     */
    protected Dimension size = new Dimension(780, 500);

    /**
     * control buttons
     *
     * Must be created before addWindowListeners or setLocationComboVisible run, since both
     * dereference it.
     */
    protected AutoInputCombo locationCombo;

    /**
     * Displays the zoom Percentage,Information about the Doc Loading etc
     *
     * Status bar at the bottom of the pane
     *
     * main components
     *
     * a status bar to show icons and status info
     *
     * The status bar.
     */
    protected StatusBarControl statusBar;

    /**
     * Tabbed pane on the left with page preview thumbnails
     */
    protected final JTabbedPane leftTab = new JTabbedPane(JTabbedPane.TOP);

    /**
     * The localized "PAGE_OF" text, padded with spaces
     *
     * String indicating that a page is of total
     * number of pages.
     */
    protected String pageOf = " " + AtCommonResource.MESSAGE_RESOURCE.getText("PAGE_OF") + " ";

    /**
     * Indicates whether the saved user preferences are restored
     */
    protected boolean restoreUserPreferences = true;

    /**
     * Contains the minimum Scale of the Document
     *
     * minZoom, maxZoom and zoom are factors where 1.0 means 100%; the percent getters and setters
     * convert by multiplying or dividing by 100.
     *
     * minimum zoom
     *
     * Allowed zoom range as a scale factor where 1.0 means 100 percent; for example, 20 percent is
     * accepted, while 10 percent gives 0.1 and is refused by the combo listener.
     */
    protected double minZoom = 0.2;

    /**
     * Contains the maximum Scale of the Document
     *
     * maximum zoom
     */
    protected double maxZoom = 5d;

    /**
     * Scale factor, where 1 means 100 percent. It lies between minZoom 0.2 (20 percent) and
     * maxZoom 5 (500 percent).
     *
     * Value of zoom
     *
     * Current zoom factor, where 1 means 100%; stopCurrentLoading sets it back to 1.
     *
     * document zoom
     *
     * Current zoom factor; the combo listener sets it on a valid choice and restores it after a
     * rejected one.
     */
    protected double zoom = 1;

    /**
     * What percentage do we change the zoom by
     *
     * A factor added to or subtracted from zoom on each step, so 0.1 moves the combo by 10
     * percent.
     *
     * zoom step for one zoom in/out
     */
    protected double zoomPercentChange = 0.1;

    /**
     * Cleared and set to null in clean().
     */
    protected Vector zoomToolBars = new Vector();

    /**
     * This flag indicated whether we are in Single Page Mode/MultiPage Page
     * Mode
     */
    protected boolean singlePageMode = false;

    /**
     * UI related stuff
     *
     * Sits at the right end of locationBar and shares OPEN_FROM_URL_CMD with locationMenuItem and
     * the location combo.
     *
     * URL combo pane buttons
     **/
    protected AtImageCellWidget locationButton;

    protected AtImageCellWidget editUrlListButton;

    /**
     * Each widget below is paired with a menu item under one command name; toggle-style widgets
     * get JCheckBoxMenuItem partners, plain ones get JMenuItem partners.
     *
     * all the control buttons
     */
    protected AtImageCellWidget fileOpen;

    protected AtImageCellWidget thumbnails;

    protected AtImageCellWidget goToFirstPage;

    protected AtImageCellWidget next;

    protected AtImageCellWidget previous;

    protected AtImageCellWidget goToLastPage;

    protected AtImageCellWidget zoomin;

    protected AtImageCellWidget zoomout;

    protected AtImageCellWidget hundreadPercentView;

    protected AtImageCellWidget singlePageLayout;

    protected AtImageCellWidget continousPageLayout;

    /**
     * The print widget
     */
    protected AtImageCellWidget print;

    protected AtImageCellWidget pdf;

    protected AtImageCellWidget png;

    protected AtImageCellWidget jpeg;

    protected AtImageCellWidget bmp;

    protected AtImageCellWidget help;

    /**
     * The AtImageCell widgets
     */
    protected AtImageCellWidget close;

    /**
     * utlity pane buttons
     */
    protected AtImageCellWidget rotateClockwiseButton;

    protected AtImageCellWidget rotateAntiClockwiseButton;

    protected AtImageCellWidget fitToWidthButton;

    protected AtImageCellWidget fitToHeightButton;

    protected AtImageCellWidget fitToPageButton;

    /**
     * --------------------------------------------- menu components ---------------------------------------------
     *
     * The Menubar and other menu's related obj
     *
     * menu header
     */
    protected JMenuBar menuBar;

    /**
     * The three top-level menus are filled in createMenusAndButtons; viewMenu holds navigation,
     * rotation, fit, zoom and layout items.
     */
    protected JMenu fileMenu;

    protected JMenu viewMenu;

    protected JMenu helpMenu;

    /**
     * utility pane menu items
     */
    protected JMenuItem fitToWidthMenu;

    protected JMenuItem fitToHeightMenu;

    protected JMenuItem fitToPageMenu;

    protected JMenuItem rotateClockwiseMenu;

    protected JMenuItem rotateAnticlockwiseMenu;

    protected JMenuItem locationMenuItem;

    protected JMenuItem fileOpenMenuItem;

    protected JMenuItem thumbnailsMenuItem;

    protected JMenuItem nextMenuItem;

    protected JMenuItem previousMenuItem;

    protected JMenuItem goToFirstPageMenuItem;

    protected JMenuItem goToLastPageMenuItem;

    protected JMenuItem zoominMenuItem;

    protected JMenuItem zoomoutMenuItem;

    protected JMenuItem goToPageMenuItem;

    protected JMenuItem hundreadPercentViewMenuItem;

    protected JMenuItem singlePageLayoutMi;

    protected JMenuItem continousPageLayoutMi;

    protected JMenuItem printMenuItem;

    protected JMenuItem pdfMenuItem;

    protected JMenuItem pngMenuItem;

    protected JMenuItem jpegMenuItem;

    protected JMenuItem bmpMenuItem;

    protected JMenuItem helpMenuItem;

    protected JMenuItem aboutMenuItem;

    protected JMenuItem proxyMenuItem;

    /**
     * The close menu item.
     */
    protected JMenuItem closeMenuItem;

    protected JMenuItem editUrlListMenuItem;

    /**
     * extra text field
     */
    protected JTextField printField;

    /**
     * bars
     */
    protected JToolBar locationBar;

    protected JToolBar fileToolBar;

    protected JToolBar thumbnailsBar;

    protected JToolBar browseBar;

    protected JToolBar pageLayoutBar;

    protected JToolBar zoomBar;

    protected JToolBar printBar;

    /**
     * The Tool bars
     */
    protected JToolBar rotateBar;

    /**
     * Editable combo that fires ZOOM_CHANGE_CMD to its own listener rather than to
     * controlActionListener.
     *
     * showing zoom
     */
    protected JComboBox percentCombo;

    /**
     * Filled in the constructor by createZoomComboValueList, before preferences load and the
     * content pane is built.
     *
     * Precondition: must be assigned before createMenusAndButtons runs, because percentCombo is
     * built from this array at that point.
     */
    protected KeyValueObject percentValues[];

    /**
     * Maps of viewer controls, emptied in clean(). The fields are final, so only their contents
     * are cleared and never the references.
     *
     * control name -> control
     *
     * Maps command names to their controls; callers cast the value to `JComponent`,
     * `AtImageCellWidget` or `JMenuItem` depending on the method, and a missing key yields null,
     * which every lookup here checks.
     */
    protected final Hashtable controlsMap = new Hashtable();

    //Command to Control Map
    /**
     * Maps a command name to an ArrayList of Components that share that command, so selection can be
     * applied to the whole group.
     *
     * Holds, per command name, the `ArrayList` of components stored by `cacheGroupControls`; a
     * later call with the same name replaces the earlier group.
     */
    protected final Hashtable cmdMap = new Hashtable();

    /**
     * Listener for component resize events.
     *
     * Added and removed as a unit by `setResizeListenerEnabled`; `isResizeListenerEnabled` finds
     * it by reference identity, so it must stay the same instance between those calls.
     */
    protected ComponentListener resizeListener;

    /**
     * applyOnLoadProperties resets this to false before it applies any entry.
     */
    protected boolean onLoad = false;

    /**
     * will display the print dialog to set the printpage range and no of
     * copies.
     *
     * ------------------------------------------------------------------------------------------------------------
     * other obj
     *
     * Replaced with a new dialog from createPrintDialog each time printPages shows the dialog.
     *
     * The printer dialog that shows up when the user
     * clicks on the print button
     */
    protected PrintDialog printDialog;

    /**
     * If set, the thumbnail images will be loaded
     *
     * Only a stored flag, read through `isThumbnailsLoadingEnabled`; setting it does not reach the
     * thumbnails view, unlike `setThumbnailsLoadingStatus`.
     */
    protected boolean enableThumbnailsLoading = false;

    /**
     * TextField for Editing the Page No
     *
     * Three-column field in browseBar; pressing Enter in it is wired to GO_TO_A_PAGE_CMD.
     *
     * navigation
     */
    protected JTextField pageField;

    /**
     * Guards createPageViewPane so the panes, scrollers and listeners are built only once.
     */
    protected boolean pageViewCreated = false;

    protected boolean isEnabledDiabledButtons = false;

    /**
     * Always shows the plain style of whatever font the label would otherwise use. The null check
     * covers the time before a font has been set. The starting text is "/0   ".
     *
     * getFont is overridden to always return the plain variant of whatever font is set, so the
     * page-count label never renders bold; its text is replaced on each load via
     * getTotalPageLabel.
     *
     * Starts as "/0   " and sits right after pageField in browseBar; the trailing spaces pad the
     * gap before the next toolbar.
     *
     * Every font request is turned into the plain style, so the label stays non-bold even if a
     * font with another style is set on it later.
     *
     * Component.getFont can return null when no font is set and the label has no parent
     * yet, so the derive step is skipped in that case.
     *
     * label which shows total number of pages
     *
     * always render in plain style
     *
     * super.getFont() is null when neither the label nor a parent supplies a font, so that
     * case is passed through unchanged; otherwise deriveFont keeps the family and size and
     * drops bold or italic.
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
     * url in label
     */
    protected JLabel urlAddressLabel;


    /**
     * Passes every control action on to notifyControlActionClients.
     *
     * action listener attached to all the controls of doc browser
     *
     * One listener instance is shared by every button, menu item and Enter-key field created
     * below, so all command dispatch flows through one method.
     */
    ActionListener controlActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            notifyControlActionClients(e);
        }
    };

    /**
     * Private listener vector, emptied by clean().
     *
     * The list of listeners interested in
     * viewer control actions.
     */
    private Vector listeners = new Vector();

    /**
     * Guard that makes addWindowListeners run its body only once, so repeated calls do not stack
     * resize listeners.
     */
    protected boolean isAlreadyAdded = false;

    /**
     * Filled by loadUserPreferences with the history values found in the preferences file.
     *
     * Created in the field initializer so it already exists when createMenusAndButtons passes it
     * to a new AutoInputCombo.
     */
    protected DefaultComboBoxModel locationComboModel = new DefaultComboBoxModel();

    /**
     * Stays null unless a WindowBounds key held at least four space-separated tokens.
     *
     * user preferred window bounds
     */
    protected Rectangle windowBounds = null;

    /**
     * Null means the preferences file had no ThumbnailsVisible key, which callers can tell apart
     * from an explicit true or false.
     *
     * Three-state setting: null keeps the current thumbnailsVisible, TRUE or FALSE replaces it.
     */
    protected Boolean thumbnailsFromProperties = null;

    /**
     * Updated after each successful file choice to the folder of the chosen file.
     */
    protected String directoryToOpen;

    /**
     * the source data for this viewer
     *
     * getDocumentName handles byte[], String, File and URL values specially and falls back to
     * toString for any other object.
     */
    protected Object dataSource;

    /**
     * Image format codes. JPEG and JPG have different values, so code that compares them must
     * handle both.
     */
    protected static final int PNG = 1;

    protected static final int JPEG = 2;

    protected static final int JPG = 3;

    protected static final int BMP = 4;

    protected static final int GIF = 5;

    protected boolean firstTimeLoadingADocument = true;

    /**
     * Guard so addActionListeners registers its listener once, even though setupContentPane calls
     * it on every document load.
     */
    protected boolean isActionListenerAdded = false;

    /**
     * Registered AtViewerActionListener objects, called in insertion order by
     * notifyViewerControlActionListeners; duplicates are kept out by
     * addViewerControlActionListener.
     */
    protected Vector actionListeners = new Vector();

    /**
     * Created lazily on the first openFile call and reused afterwards.
     */
    protected AtFileChooser chooser;

    /**
     * `printPages` forwards through `provider.theProvider`, so that object must be ready before
     * anything prints a page array.
     */
    protected Provider provider = new Provider();

    /**
     * Lets createButtonPane build the menus and toolbar only on its first call.
     */
    protected boolean toolbarCreated = false;

    /**
     * Set the first time the deferred reloadThumbnails task runs; thumbnailsActionPerformed loads
     * thumbnails only while it is still false.
     */
    protected boolean thumbnailsCreated = false;

    /**
     * Null means unset; empty strings entered in the proxy dialog are stored as null.
     */
    protected String proxyHost;

    protected String proxyPort;

    protected String proxtSet = "true";

    protected Timer gcTimer;

    protected TimerTask task;

    /**
     * 10 000 ms, used both as the first delay and as the period between doTask runs.
     */
    protected int delay = 10000;

    /**
     * The document listener that shows the printing progress to the user.
     */
    protected final UIDocListener progressIndicator = new UIDocListener();

    /**
     * Order matters here. initUserPreferenceProperties runs first so that the preference names
     * exist before loadUserPreferences. The password provider is created before the printer so it
     * can be passed to it. The zoom list is built before the content pane. The resize listener is
     * enabled last.
     */
    public AbstractDocumentViewer(boolean restoreUserPreferences, boolean enableThumbnailsLoading) {

        initUserPreferenceProperties();

        passwordProvider = createPasswordProvider();
        docPrinter = createDocumentPrinter();
        docPrinter.setPasswordProvider(passwordProvider);

        // These flags are set only after the hooks above have run. Until then the hooks see the
        // field defaults: restoreUserPreferences true and enableThumbnailsLoading false.
        this.restoreUserPreferences = restoreUserPreferences;
        this.enableThumbnailsLoading = enableThumbnailsLoading;
        percentValues = createZoomComboValueList();

        // Saved preferences are read back only when the caller asks for it.
        if (restoreUserPreferences)
            loadUserPreferences();

        resizeListener = createComponentResizeListener();
        setupContentPane(null);
        postInit();
        setResizeListenerEnabled(true);
    }

    public AbstractPrinter getDocPrinter() {
        return docPrinter;
    }


    /**
     * During window resize, update to fit to page width or window depending
     * on the settings made.
     */
    protected void viewResized() {
        if (isFitPageToWidthOnViewResize())
            fitPageToViewWidth();
        else if (isFitPageToHeightOnViewResize()) {
            fitPageToViewHeight();
        } else if (isFitPageToWindowOnViewResize()) {
            // Deselects all controls before selecting the fit-to-window control, so that only that
            // toolbar or menu control appears selected after the refit.
            fitToPage();
            unselectAllControls();
            selectControl("FIT_TO_WINDOW_CMD", true);
        } else if (isHundredPercentView())
            hundreadPercentViewActionPerformed();
    }

    /**
     * Runs first in the constructor. saveUserPreferences later relies on the
     * userPrefPropertiesName and entryPrefix values it sets.
     */
    protected abstract void initUserPreferenceProperties();

    /**
     * Must not return null. The constructor calls setPasswordProvider on the result, and clean()
     * closes it.
     */
    protected abstract AbstractPrinter createDocumentPrinter();

    /**
     * Runs after setupContentPane. This means the pageNo label created here does not exist yet
     * while the content pane is being built.
     */
    protected void postInit() {
        // Commands registered as unselectable.
        unselectableCommandList.clear();
        unselectableCommandList.add("FIT_TO_WIDTH_CMD");
        unselectableCommandList.add("FIT_TO_HEIGHT_CMD");
        unselectableCommandList.add("FIT_TO_WINDOW_CMD");
        unselectableCommandList.add("HUNDREAD_PERCENT_CMD");
        unselectableCommandList.add("ZOOM_CHANGE_CMD");
        unselectableCommandList.add("ZOOMIN_CMD");
        unselectableCommandList.add("ZOOMOUT_CMD");

        pageNo = new JLabel("0", SwingConstants.LEADING);
    }

    protected abstract PrintDialog createPrintDialog();

    protected abstract void addTabSelectionChangeListener(JTabbedPane tabbedPane);

    protected abstract void populateLeftTabbedPane(JTabbedPane tabbedPane);


    /**
     * Compares the printable width of the displayed page with that of the
     * page at the given index.
     *
     * @param lastPageIndex Last page index, only checked to be non-negative
     * @param currPageIndex Index of the page to compare with
     */
    protected boolean isPageSizeChanged(int lastPageIndex, int currPageIndex) {
        boolean result = false;
        // lastPageIndex is used only for this sign check. The "last" page is whatever
        // getDisplayedPage returns.
        if (lastPageIndex >= 0 && currPageIndex >= 0) {
            try {
                AbstractPage lastPage = getDisplayedPage();
                AbstractPage currPage = pages[currPageIndex];

                Rectangle2D lastPageArea = lastPage.getPrintableArea();
                Rectangle2D currPageArea = currPage.getPrintableArea();
                if (lastPageArea.getWidth() != currPageArea.getWidth())
                    result = true;

            } catch (Throwable t) {
                result = false;
            }
        }
        return result;
    }

    //////////////////////////  Starts OnLoad Property Functionality /////////////////////////////

    protected void applyOnLoadProperties() {
        this.setOnLoad(false);
        for (int i = 0; (this.onLoadProperties != null) && (i < this.onLoadProperties.size()); i++) {
            OnLoadProperty aProperty = (OnLoadProperty) this.onLoadProperties.get(i);
            if (aProperty.getProperty().equals(PROPERTY_ON_LOAD_FIT_TO_WIDTH.getProperty())) {
                this.onLoadFitToWidth(aProperty);
            } else if (aProperty.getProperty().equals(PROPERTY_ON_LOAD_FIT_TO_HEIGHT.getProperty())) {
                this.onLoadFitToHeight(aProperty);
            } else if (aProperty.getProperty().equals(PROPERTY_ON_LOAD_FIT_TO_WINDOW.getProperty())) {
                this.onLoadFitToWindow(aProperty);
            } else if (aProperty.getProperty().equals(PROPERTY_ON_LOAD_ROTATION_CLOCKWISE.getProperty())) {
                this.onLoadRotateClockwise(aProperty);
            } else if (aProperty.getProperty().equals(PROPERTY_ON_LOAD_ROTATION_ANTI_CLOCKWISE.getProperty())) {
                this.onLoadRotateAntiClockwise(aProperty);
            }

        }
    }

    // gets the Page No. which is stored in the properties the
    // page should be opened for display
    protected int getOnLoadPageToDisplay(AbstractPage[] pages) {
        for (int i = 0; (this.onLoadProperties != null) && (i < this.onLoadProperties.size()); i++) {
            OnLoadProperty aProperty = (OnLoadProperty) this.onLoadProperties.get(i);
            if (aProperty.getProperty().equals(PROPERTY_ON_LOAD_SHOW_FIRST_PAGE.getProperty())) {
                return 0;
            } else if (aProperty.getProperty().equals(PROPERTY_ON_LOAD_SHOW_LAST_PAGE.getProperty())) {
                // If pages is null, this entry is passed over and the loop goes on to the next
                // one.
                if (pages != null) {
                    int pIndex = pages.length - 1;
                    if (pIndex < 0) return 0;
                    return pIndex;
                }
            } else if (aProperty.getProperty().equals(PROPERTY_ON_LOAD_SHOW_PAGE_INDEX.getProperty())) {
                // The entry's value must be an Integer, otherwise the cast throws. This branch
                // also needs pages to be non-null.
                int pageIndex = ((Integer) aProperty.getPropertyValue()).intValue();
                if (pageIndex < 0) return 0;
                if (pageIndex > (pages.length - 1))
                    return pages.length - 1;
                return pageIndex;
            }
        }
        return 0;
    }

    /**
     * Does nothing for a missing entry, a null or negative degree value, or a document with no
     * pages. The pages check comes before pageView is used.
     */
    protected void onLoadRotateAntiClockwise(OnLoadProperty property) {
        if (property == null) return;
        Integer i = (Integer) property.getPropertyValue();
        if (i == null || i.intValue() < 0) return;
        if (pages == null || pages.length == 0) return;
        int rotationDegrees = i.intValue();
        pageView.rotate(AbstractDocumentViewer.ANTICLOCKWISE, rotationDegrees, false);
    }

    protected void onLoadRotateClockwise(OnLoadProperty property) {
        if (property == null) return;
        Integer i = (Integer) property.getPropertyValue();
        if (i == null || i.intValue() < 0) return;
        if (pages == null || pages.length == 0) return;
        int rotationDegrees = i.intValue();
        pageView.rotate(AbstractDocumentViewer.CLOCKWISE, rotationDegrees, false);
    }

    /**
     * A null or false value leaves the view as it is. Only true triggers fitToPage.
     */
    protected void onLoadFitToWindow(OnLoadProperty property) {
        if (property == null) return;
        Boolean b = (Boolean) property.getPropertyValue();
        if (b == null) return;
        if (b.booleanValue())
            this.fitToPage();
    }

    protected void onLoadFitToHeight(OnLoadProperty property) {
        if (property == null) return;
        Boolean b = (Boolean) property.getPropertyValue();
        if (b == null) return;
        if (b.booleanValue())
            this.fitPageToViewHeight();
    }

    /**
     * Same pattern as the other fit entries: only a true value resizes the page, here to the view
     * width.
     */
    protected void onLoadFitToWidth(OnLoadProperty property) {
        if (property == null) return;
        Boolean b = (Boolean) property.getPropertyValue();
        if (b == null) return;
        if (b.booleanValue()) {
            this.fitPageToViewWidth();
        }
    }

    //////////////////////////  Ends OnLoad Property Functionality /////////////////////////////


    public void saveUserPreferences() {

        LinkedHashMap properties = new LinkedHashMap();

        /*
         * 	Save Location Combo Box Properties.
         */
        DefaultComboBoxModel model = (DefaultComboBoxModel) locationCombo.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            String key = entryPrefix + i;
            properties.put(key, model.getElementAt(i));
        }

        /*
         *  Save Window Bounds.
         */
        Rectangle windowBounds = this.getBounds();
        Window window = AtComponentUtil.getWindowForComponent(this);
        if (window != null) {
            windowBounds = window.getBounds();
        }
        String windowBbox = windowBounds.x + " " + windowBounds.y + " " + windowBounds.width + " " + windowBounds.height;
        properties.put(WINDOW_BOUNDS, windowBbox);
        AtDebug.debug("saveUserPreferences()...saved windowBounds=" + windowBbox);

        /*
         *  Save the thumbnails visible flag
         */
        String isThumbnailsVisible = "true";
        // Stored as the text "true" or "false", which is what Properties expects.
        if (!this.thumbnailsVisible)
            isThumbnailsVisible = "false";
        properties.put(THUMBNAILS_VISIBLE, isThumbnailsVisible);

        /*
         * Save the last opened directory
         */
        String lastOpenedDirectory = ".";
        if (this.directoryToOpen != null) {
            lastOpenedDirectory = this.directoryToOpen;
        }
        properties.put(LAST_OPENED_DIRECTORY, lastOpenedDirectory);


        OutputStream out = null;

        /*
         *  Create the property file.
         */
        try {
            // The file is named by user.home, the file separator and userPrefPropertiesName, and
            // FileOutputStream replaces any existing file. If user.home is missing or the file
            // cannot be opened, out stays null and nothing is saved.
            String userHome = System.getProperty("user.home");
            if (userHome != null) {
                String urlPropFile = userHome + System.getProperty("file.separator") + this.userPrefPropertiesName;
                out = new FileOutputStream(urlPropFile);
            }
        } catch (Throwable t) {
            AtDebug.debug(9, t);
        }

        /*
         *	Save properties to the file
         */
        if (out != null) {
            try {
                Properties p = new Properties();
                p.putAll(properties);
                // A LinkedHashMap keeps insertion order, but Properties is a hashtable, so the
                // order of lines in the file is not guaranteed.
                p.store(out, this.entryPrefix + " - User preferences");
            } catch (Throwable t) {
                AtDebug.debug(9, t);
            } finally {
                // The stream is closed even if store fails. A failure to close is only logged.
                try {
                    out.close();
                } catch (Throwable t) {
                    AtDebug.debug(9, t);
                }
            }
        }
    }

    /**
     * Subclass entry point for loading and displaying a document. It is given as an Object.
     */
    public abstract void showDocument(Object document);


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
        selectControl("THUMBNAILS_CMD", thumbnailsVisible);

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


    /*
     * Provides the shared Swing base for a paged document viewer. It builds a split pane with a
     * thumbnails tab on the left and a scrolled, draggable page view on the right. It also turns
     * toolbar actions (zoom, fit, rotate, print, save, open, close, proxy) into calls on the page
     * view, the thumbnails view, the printer and the provider object. Most page actions return early
     * while pages is null or empty, and afterwards they move the thumbnail selection to the page now
     * displayed. Toolbar controls are grouped by command name in cmdMap, so a command's selected state
     * can be set on all of its controls at once.
     */

  /**
   * toolspane
   */
  protected JComponent toolsPane;

  /**
   * Listener for the "add" button, zooms in
   * 
   * @param evt
   *            object
   */
  protected void zoominActionPerformed(ActionEvent evt)
  {
    if (pages == null || pages.length == 0)
      return;
    // Zoom in passes code 1 to zoom, zoom out passes 2, and the fit methods pass 4 after setting
    // the zoom themselves.
    zoom(1);
    // The page index is read after zooming, so the thumbnail highlight follows whatever page is in
    // view at the new scale.
    int pageIndex = getDisplayedPageIndex();
    if (thumbnailsView != null)
      thumbnailsView.setThumbnailSelectionIndex(pageIndex);
  }

  /**
   * Listener for the "substract" button, zooms out
   * 
   * @param evt
   *            object
   */
  protected void zoomoutActionPerformed(final ActionEvent evt)
  {
    if (pages == null || pages.length == 0)
      return;
    zoom(2);
    int pageIndex = getDisplayedPageIndex();
    if (thumbnailsView != null)
      thumbnailsView.setThumbnailSelectionIndex(pageIndex);
  }

  /**
   * Rotates the current page by 90 degrees clockwise
   * 
   * @param evt
   *            object
   */
  protected void clockwiseRotationActionPerformed(ActionEvent evt)
  {
    rotateClockwise();
  }

  public void rotateClockwise()
  {
    if (pages == null || pages.length == 0)
      return;
    // Direction code 1 is used for clockwise; rotateAnticlockwise passes 2 with the same 90 degree
    // step.
    pageView.rotate(1, 90, true);
    viewResized(); // To center the pages and sets the scrollbars

  }

  /**
   * Rotates the current page by 90 degrees anticlockwise
   * 
   * @param evt
   *            object
   */
  protected void anticlockwiseRotationActionPerformed(ActionEvent evt)
  {
    rotateAnticlockwise();
  }

  public void rotateAnticlockwise()
  {
    if (pages == null || pages.length == 0)
      return;
    pageView.rotate(2, 90, true);
    viewResized(); // To center the pages and sets the scrollbars
  }

  protected void fitPageToViewWidth(ActionEvent evt)
  {
    fitPageToViewWidth();
  }

  public void fitPageToViewWidth()
  {
    if (pages == null || pages.length == 0)
      return;
    if (pageView != null)
    {
      // The resize preferences are cached before the zoom changes and restored later through
      // invokeLater, so the restore runs after the events queued by this change.
      pageView.cacheResizePreferences();
    }
    double newZoom = pageView.getFitToWidthZoom();
    pageView.setZoom(newZoom);
    // Keeps the viewer's zoom field equal to the page view's new fitted zoom before zoom(4) runs.
    this.zoom = newZoom;
    zoom(4);// called For change the zoom factor on tool bar
    if (pages == null || pages.length == 0)
      return; // closed
    int pageIndex = getDisplayedPageIndex();
    if (thumbnailsView != null)
      thumbnailsView.setThumbnailSelectionIndex(pageIndex);
    // Only marks the fit-to-width controls; clearing the other controls is left to the caller, as
    // fitToPage(ActionEvent) does.
    selectControl("FIT_TO_WIDTH_CMD", true);
    pageView.repaint();
    if (pageView != null)
    {
      Runnable r = new Runnable()
      {
        public void run()
        {
          pageView.regainResizePreferences();
        }
      };
      SwingUtilities.invokeLater(r);
    }

  }

  protected void unselectAllControls()
  {
    for (Iterator keys = cmdMap.keySet().iterator(); keys.hasNext();)
    {
      Object key = keys.next();
      // Page layout and thumbnails commands are skipped, so the chosen layout stays highlighted
      // and the thumbnails check stays as shown while zoom and fit controls are cleared.
      if (key.equals("SINGLE_PAGE_LAYOUT_CMD")
          || key.equals("CONTINOUS_PAGE_LAYOUT_CMD") || key.equals("THUMBNAILS_CMD"))
      {
        continue;
      }
      ArrayList controlGroup = (ArrayList) cmdMap.get(key);
      for (int i = 0; controlGroup != null && i < controlGroup.size(); i++)
      {
        Component c = (Component) controlGroup.get(i);
        // Each known control type is cleared through its own setSelected; an unknown type is only
        // logged, but it is still repainted.
        if (c instanceof AbstractButton)
        {
          ((AbstractButton) c).setSelected(false);
        } else if (c instanceof AtToggleButton)
        {
          ((AtToggleButton) c).setSelected(false);
        } else if (c instanceof AtImageCellWidget)
        {
          ((AtImageCellWidget) c).setSelected(false);
        } else
        {
          AtDebug.debug("ERROR: unknown control type to unselect (type: " + c.getClass().getName());
        }
        c.repaint();
      }
    }
  }

  protected void selectControl(String cmd, boolean select)
  {
    // A command with no entry in cmdMap yields null, and the loop guard then does nothing.
    java.util.ArrayList controls = (java.util.ArrayList) cmdMap.get(cmd);

    for (int i = 0; controls != null && i < controls.size(); i++)
    {
      Component control = (Component) controls.get(i);
      selectControl(control, select);
    }
  }

  protected void selectControl(Component control, boolean select)
  {
    // Only AbstractButton and AtToggleButton are handled here; any other component is logged and
    // repainted without a change.
    if (control instanceof AbstractButton)
    {
      AbstractButton ab = (AbstractButton) control;
      ab.setSelected(select);
    } else if (control instanceof AtToggleButton)
    {
      AtToggleButton tb = (AtToggleButton) control;
      tb.setSelected(select);
    } else
    {
      AtDebug.debug(control.getClass().getName() + ": unknown control for selection to " + select);
    }
    control.repaint();
  }

  // button click behavior

  /**
   * Makes the current page as tall as the window (keeping the ratio width/height the same)
   * 
   * @param evt
   *            the object
   */
  protected void fitPageToViewHeight(ActionEvent evt)
  {
    fitPageToViewHeight();
  }

  public void fitPageToViewHeight()
  {
    if (pages == null || pages.length == 0)
      return;
    if (pageView != null)
    {
      pageView.cacheResizePreferences();
    }
    double newZoom = pageView.getFitToHeightZoom();
    pageView.setZoom(newZoom);
    this.zoom = newZoom;
    zoom(4);// called For change the zoom factor on tool bar box
    if (pages == null || pages.length == 0)
      return; // closed
    int pageIndex = getDisplayedPageIndex();
    if (thumbnailsView != null)
      thumbnailsView.setThumbnailSelectionIndex(pageIndex);
    selectControl("FIT_TO_HEIGHT_CMD", true);
    pageView.repaint();
    if (pageView != null)
    {
      Runnable r = new Runnable()
      {
        public void run()
        {
          pageView.regainResizePreferences();
        }
      };
      SwingUtilities.invokeLater(r);
    }

  }

  protected void fitToPage(ActionEvent evt)
  {
    fitToPage();
    if ((pages != null) && (pages.length > 0))
    {
      // The inner fit call has already marked the width or height control; everything is cleared
      // first so that only fit-to-window ends up selected.
      unselectAllControls();
      selectControl("FIT_TO_WINDOW_CMD", true);
    }

    pageView.repaint();
  }

  public void fitToPage()
  {
    if (pages == null || pages.length == 0)
      return;
    // isWidthFit chooses the fit: width when true, height otherwise.
    boolean widthFit = pageView.isWidthFit();

    if (!widthFit)
      fitPageToViewHeight();
    else
      fitPageToViewWidth();
  }

  /*************************************************************************************************************************
   * Public Print Methods *
   *************************************************************************************************************************/
  public final Vector getSelectedPagesForSaveAs()
  {
    return provider.theProvider.getSelectedPagesForSaveAs(pages);
  }

  public int[] getSelectedPagesForPrint()
  {
    AtPrintDialog printDialog = (AtPrintDialog) createPrintDialog();

    // The range is bounded by the page count, and the current page is given 1-based: displayed
    // index 0 becomes page 1.
    int[] range = printDialog.getRange(getPageCount(), getDisplayedPageIndex() + 1);
    return range;
  }

  protected boolean hasIllegalChars(String value)
  {
    // Any letter makes the value illegal, while digits, dashes, commas and spaces pass; "1-5,7"
    // gives false, "1-a" gives true, and an empty string gives false.
    for (int i = 0; i < value.length(); i++)
    {
      char ch = value.charAt(i);
      // if alphabet is found
      if (Character.isLetter(ch))
      {
        return true;
      }
    }
    return false;
  }

  protected String getFilteredPageString()
  {
    String value = getPrintFieldValue();

    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < value.length(); i++)
    {
      char ch = value.charAt(i);
      // Only the plain space character is removed, so "1 - 3, 5" becomes "1-3,5" while tabs are
      // kept.
      if (ch == ' ') // filter space
      {
        // discard space
      } else
      {
        buf.append(ch);
      }
    }
    String filteredStr = buf.toString();
    return filteredStr;
  }

  protected boolean isRangeToken(String token)
  {
    // StringTokenizer drops empty tokens, so "3-5" and "1-2-3" count as ranges but "3-" and "-5"
    // give a single token and do not.
    StringTokenizer tk = new StringTokenizer(token, "-");
    int tokenCount = tk.countTokens();
    if (tokenCount >= 2)
    {
      return true;
    }
    return false;
  }

  // assumes valid range is checked beforehand
  protected Vector getPagesFromRange(String range)
  {
    // Only the first two tokens are read, and the pages are inclusive: "2-4" gives [2, 3, 4],
    // "5-3" gives an empty Vector, and a non-numeric part throws NumberFormatException.
    StringTokenizer tk = new StringTokenizer(range, "-");
    String startToken = tk.nextToken();
    String endToken = tk.nextToken();
    int startPage = Integer.parseInt(startToken);
    int endPage = Integer.parseInt(endToken);
    Vector rangePages = new Vector();
    for (int i = startPage; i <= endPage; i++)
    {
      rangePages.add(new Integer(i));
    }
    return rangePages;
  }

  /**
   * Listener for the "print" button, prints a document
   * 
   * @param evt
   *            the object
   */
  protected void printActionPerformed(ActionEvent evt)
  {
    if (pages == null || pages.length == 0)
      return;
    AbstractPage[] allPages = pages;
    if (allPages != null)
    {
      // Every loaded page is handed to the provider's print routine.
      provider.theProvider.printActionPerformed(allPages);
    }
  }

  /**
   * Listener for the "silent print" button
   * 
   * @param evt
   *            the object
   */
  protected void silentPrintActionPerformed(ActionEvent evt)
  {
  }

  protected void savePagesAsPNGActionPerformed(ActionEvent evt)
  {
    // No pages check is made here, unlike printing; the call goes straight to the provider.
    provider.theProvider.savePagesAsPNG();
  }

  protected void savePagesAsJPEGActionPerformed(ActionEvent evt)
  {
    provider.theProvider.savePagesAsJPEG();
  }

  protected void savePagesAsBMPActionPerformed(ActionEvent evt)
  {
    provider.theProvider.savePagesAsBMP();
  }

  /**
   * Displayes the given component in the center of the parent (viewer)
   * 
   * @param who
   *            the component
   */
  protected void centerOnViewPane(Component who)
  {
    AtComponentUtil.centerOnContainer(this, who);
  }

  protected void editUrlList(ActionEvent evt)
  {
    ComboBoxModel m = locationCombo.getModel();
    // Copies the combo's items into an array for the dialog; each item is cast to String.
    String[] items = new String[m.getSize()];
    for (int i = 0; i < items.length; i++)
    {
      String aItem = (String) m.getElementAt(i);
      items[i] = aItem;
    }
    
    String title = AtCommonResource.MESSAGE_RESOURCE.getText("EDIT_HISTORY_BOOK");
    Window window = AtComponentUtil.getWindowForComponent(this);
    AtURLEditDialog dialog = null;
    // The dialog is owned and modal when the viewer sits in a Frame or Dialog, and unowned and
    // non-modal when there is no window.
    if (window != null)
    {
      if (window instanceof Frame)
      {
        dialog = new AtURLEditDialog(items, (Frame) window, title, true);
      } else if (window instanceof Dialog)
      {
        dialog = new AtURLEditDialog(items, (Dialog) window, title, true);        
      }
    } else
    {
      dialog = new AtURLEditDialog(items, (Frame) null, title, false);
    }

    dialog.setSize(new Dimension(500, 300));
    centerOnViewPane(dialog);
    dialog.setVisible(true);
    // Cancelling disposes the dialog and leaves the combo list untouched.
    if (dialog.isCancelled())
    {
      dialog.dispose();
      return;
    }
    // The list is rebuilt only for a DefaultComboBoxModel; the selection is saved before
    // removeAllElements clears it and is then restored by value.
    if (m instanceof DefaultComboBoxModel)
    {
      Object currSelection = m.getSelectedItem();
      DefaultComboBoxModel mm = (DefaultComboBoxModel) m;
      mm.removeAllElements();
      for (int i = 0; i < dialog.getItemCount(); i++)
      {
        String anItem = (String) dialog.getItemAt(i);
        mm.addElement(anItem);
      }
      locationCombo.setSelectedItem(currSelection);
      locationCombo.revalidate();
      dialog.dispose();
    }
  }

  protected void proxySettingActionPerformed(ActionEvent evt)
  {
    String title = AtCommonResource.MESSAGE_RESOURCE.getText("PROXY_SETTINGS");
    String msg = AtCommonResource.MESSAGE_RESOURCE.getText("HTTP_PROXY_SETTINGS");
    Window window = AtComponentUtil.getWindowForComponent(this);
    ProxyDialog pd = null;
    // The dialog's owner is cast to Dialog or Frame according to the type of the enclosing window.
    if (window instanceof Dialog)
    {
      pd = new ProxyDialog( (Dialog) window, title, true, msg);
    } else
    {
      pd = new ProxyDialog( (Frame) window, title, true, msg);
    }
    AtComponentUtil.centerOnContainer(this, pd);
    pd.setVisible(true);
    if (pd != null)
    {
      if (pd.isOkPressed())
      {
        // Values are taken only when OK is pressed; a blank host or port becomes null, which
        // unsets it.
        proxyHost = pd.getHostValue();
        if (proxyHost != null && proxyHost.length() == 0)
        {
          proxyHost = null;
        }
        proxyPort = pd.getPortValue();
        if (proxyPort != null && proxyPort.length() == 0)
        {
          proxyPort = null;
        }
      }
    }
    // Settings reach the password provider only when both host and port are set, and the provider
    // is cast to DocPasswordProviderDialog.
    if (proxyHost != null && proxyPort != null)
    {
      DefaultPasswordProvider auth = (DocPasswordProviderDialog) getPasswordProvider();
      if (auth != null)
      {
        auth.setProxyHost(proxyHost);
        auth.setProxyPort(proxyPort);
        auth.setProxySet("true");
      }
    }
  }

  protected void closeActionPerformed(ActionEvent evt)
  {
    // Resets the zoom field so the next document starts from 1.0.
    this.zoom = 1.0;
    pageView.clean();
    // With pages set to null, every page action becomes a no-op until a document is loaded again.
    pages = null;
    if (thumbnailsView != null)
    {
      thumbnailsView.refreshUI();
      thumbnailsCreated = false;
    }

    locationCombo.setSelectedItem(AtCommonResource.MESSAGE_RESOURCE.getText("NONE"));
    setupContentPane(null);
    // Both navigation widgets are re-enabled and the resize listener is switched back on for the
    // next document.
    next.setEnabled(true);
    previous.setEnabled(true);
    setResizeListenerEnabled(true);

    // The printer is closed last, and any failure, logged at level 9, is not propagated.
    try
    {
      //close doc printer
      docPrinter.close();
    } catch (Throwable t)
    {
      AtDebug.debug(9, t);
    }
  }

  /**
   * Holds the editor text captured at the start of each open attempt.
   */
  protected String lastUrl = null;

  protected void fileOpenActionPerformed(ActionEvent evt)
  {
    // Recorded before the chooser opens; if the chooser is cancelled, the editor text is left as
    // it was.
    lastUrl = ( (JTextField) locationCombo.getEditor().getEditorComponent()).getText();

    File fileToOpen = openFile();
    if (fileToOpen == null)
    {
      return;
    }

    JTextField tf = ( (JTextField) locationCombo.getEditor().getEditorComponent());
    String fileName = fileToOpen.getAbsolutePath();
    // Writes the absolute path into the editor and reuses the URL path, so opening a file and
    // opening a URL both go through showDocument.
    tf.setText(fileName);
    urlOpenActionPerformed(evt);
  }

  protected void urlOpenActionPerformed(ActionEvent evt)
  {
    // When reached from fileOpenActionPerformed, this overwrites lastUrl with the chosen file path
    // already placed in the editor.
    lastUrl = ( (JTextField) locationCombo.getEditor().getEditorComponent()).getText();

    String urlString = getUrl();
    showDocument(urlString);
  }

  protected File openFile()
  {
    // The chooser starts in directoryToOpen, or "." if it is unset; later calls reuse it instead
    // of passing the updated directory again.
    if (chooser == null)
    {
      File directory = new File(".");
      if (directoryToOpen != null)
      {
        directory = new File(directoryToOpen);
      }

      chooser = createFileChooser(directory);
    }
    centerOnViewPane(chooser.getFileChooser());

    File f = chooser.showDialog(1, this);

    if (f == null)
    {
      return null;
    }

    String fileName = f.getAbsolutePath();
    if (fileName == null)
    {
      return null;
    }
    String fileSep = System.getProperty("file.separator");
    // Keeps the parent folder by cutting at the last separator; for example, /docs/a.pdf on Unix
    // gives /docs.
    int idx = fileName.lastIndexOf(fileSep);
    if (idx >= 0)
    {
      directoryToOpen = fileName.substring(0, idx);
    }

    File file = new File(fileName);
    return file;
  }

  String getUrl()
  {
    String item = locationCombo.getEditor().getItem().toString();
    if (item == null)
    {
      return "";
    }
    return item.toString();
  }

  protected void createButtonPane(int pageCount)
  {
    // The toolbar is built only on the first call; later calls just refresh the print field for
    // the new page count.
    if (!toolbarCreated)
    {
      createMenusAndButtons(pageCount);
      toolsPane = createToolbarPane();
      toolbarCreated = true;
    }
    // Zero or negative counts use the ZERO_DASH text and positive counts the ONE_DASH text, each
    // followed by the count; 12 pages gives the ONE_DASH text then 12.
    if (pageCount <= 0)
    {
      setPrintFieldValue(AtCommonResource.MESSAGE_RESOURCE.getText("ZERO_DASH") + pageCount);
    } else
    {
      setPrintFieldValue(AtCommonResource.MESSAGE_RESOURCE.getText("ONE_DASH") + pageCount);
    }
  }

  protected void createPageViewPane()
  {
    // Returns at once on repeat calls, so the views and listeners are never added twice.
    if (pageViewCreated)
    {
      return;
    }

    // status pane
    if (statusBar == null)
    {
      statusBar = createStatusPane();
    }

    // ------------
    // Center: Pane with actual content of the document (pages,...)
    // ------------
    // Create pane with the document pages
    pageView = createPageView();
    pageView.setFocusable(true);
    setGCTimerEnabled(true);

    // The thumbnails scroller is always created, but it gets a viewport view and listeners only
    // when thumbnail loading is enabled.
    thumbnailsScroller = new CustomScrollPane();
    if (isThumbnailsLoadingEnabled())
    {
      // Create pane with page previews
      thumbnailsView = createThumbnailsViewPane();

      // Scroller for the thumbnails
      thumbnailsScroller.setViewportView(thumbnailsView);
      thumbnailsView.setAutoPageLoadingOnScrollingEnabled(true);
      thumbnailsView.setAutoscrolls(true);
      thumbnailsScroller.setWheelScrollingEnabled(true);
      thumbnailsScroller.getVerticalScrollBar().setUnitIncrement(mouseWheelScrollAmount);

      addThumbnailViewMouseWheelListener();
      addThumbnailsViewMouseListener(thumbnailsView);
      addThumbnailsViewDragListener(thumbnailsView);
    }

    // Tabbed pane panel with thumbnails
    populateLeftTabbedPane(leftTab);

    // Scroller for the pages
    pageScroller = new CustomScrollPane(pageView);
    pageView.setAutoPageLoadingOnScrollingEnabled(true);
    pageView.setAutoscrolls(true);

    pageScroller.setWheelScrollingEnabled(true);
    pageScroller.getVerticalScrollBar().setUnitIncrement(mouseWheelScrollAmount);

    addPageViewMouseWheelListener();
    addPageViewMouseListener(pageView);
    addPageViewDragListener(pageView);

    // Split pane with document view on right and
    // thumbnails on the left
    splitPane =
        new JSplitPane(JSplitPane.HORIZONTAL_SPLIT
                       , true
                       , leftTab
                       , pageScroller
        );
    splitPane.setDividerSize(dividerThickness);
    splitPane.setDividerLocation(splitLocation);

    // The tab listener is added after the tabbed pane has been placed in the split pane.
    addTabSelectionChangeListener(leftTab);

    pageViewCreated = true;
  }

  /**
   * Sets to true to display a single page instead of the whole document.
   * 
   * @param cs
   *            the boolean
   */
  public void setSingePageMode(boolean cs)
  {
    // Only stores the flag; no re-layout happens here.
    singlePageMode = cs;
  }

  public boolean isSinglePageMode()
  {
    return singlePageMode;
  }

  /**
   * Creates the supplier of user name and password (for accessing password protected pages).
   */
  protected PasswordProvider createPasswordProvider()
  {
    DocPasswordProviderDialog auth = new DocPasswordProviderDialog(this);
    // The proxy fields may be null here, and proxySet is always "true", while
    // proxySettingActionPerformed sets it only when both values are present.
    auth.setProxyHost(proxyHost);
    auth.setProxyPort(proxyPort);
    auth.setProxySet("true");
    return auth;
  }

  /**
   * Set by the drag listener, cleared on mouse press, and read by the deferred release task, so
   * updateControls runs only after a real drag.
   */
  protected boolean pageViewMouseDragged = false;

  protected void addPageViewDragListener(final MultiPageView pageView)
  {
    pageView.addMouseMotionListener(
        new MouseMotionListener()
    {
      // The anchor is kept in viewport coordinates, that is, the mouse position minus the scroll
      // offsets.
      final Point dragPoint = new Point();

      public void mouseDragged(MouseEvent me)
      {
        if (dragPoint == null)
          return;
        JScrollBar vBar = pageScroller.getVerticalScrollBar();
        JScrollBar hBar = pageScroller.getHorizontalScrollBar();
        Point point = new Point( (int) me.getPoint().getX() - hBar.getValue(),
                                (int) me.getPoint().getY() - vBar.getValue());
        // The scroll moves against the mouse motion so the page follows the hand; if the anchor is
        // (100,100) and the mouse reaches (110,90), the horizontal value drops by 10 and the
        // vertical value rises by 10.
        int x = (int) (hBar.getValue() - (point.getX() - dragPoint.getX()));
        int y = (int) (vBar.getValue() - (point.getY() - dragPoint.getY()));
        hBar.setValue(x);
        vBar.setValue(y);
        // Moves the anchor to this point, so the next drag event measures only the new motion.
        dragPoint.setLocation(point);
        pageViewMouseDragged = true;
      }

      public void mouseMoved(MouseEvent me)
      {
        JScrollBar vbar = pageScroller.getVerticalScrollBar();
        JScrollBar hbar = pageScroller.getHorizontalScrollBar();
        // Hover keeps the anchor current, so the first drag event measures from the last position
        // before the press.
        dragPoint.setLocation( (me.getPoint().getX() - hbar.getValue()),
                              (me.getPoint().getY() - vbar.getValue()));
      }

    }
    );
  }

  protected void addPageViewMouseListener(final MultiPageView pageView)
  {
    pageView.addMouseListener(
        new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        // Gives the page view keyboard focus on a click.
        pageView.grabFocus();
      }

      public void mousePressed(MouseEvent evt)
      {
        pageViewMouseDragged = false;
        // Page loading is paused while the button is held and resumed on release.
        pageView.setPageLoadingEnabled(false);
        CursorUtil.setCursorToAllPanes(pageView, HAND_CLOSED_CURSOR);

      }

      public void mouseReleased(MouseEvent evt)
      {
        pageView.setPageLoadingEnabled(true);
        CursorUtil.setCursorToAllPanes(pageView, HAND_OPEN_CURSOR);
        // Deferred so the drag flag is checked after the events already queued, and the controls
        // update only if a drag occurred.
        Runnable r = new Runnable()
        {
          public void run()
          {
            if (pageViewMouseDragged)
            {
              pageView.updateControls();
            }
          }
        };
        SwingUtilities.invokeLater(r);
      }

      public void mouseExited(MouseEvent evt)
      {
        CursorUtil.setCursorToAllPanes(pageView, DEFAULT_CURSOR);
      }

      public void mouseEntered(MouseEvent evt)
      {
        Point mp = evt.getPoint();
        // The status bar shows the size info for the page under the point where the mouse entered.
        String pageSizeInfo = pageView.getPageSizeInfo(mp);
        String pageInfoTooltip = pageView.getPageSizeInfoTooltip(mp);
        statusBar.setPageSizeInfo(pageSizeInfo, pageInfoTooltip);
        CursorUtil.setCursorToAllPanes(pageView, HAND_OPEN_CURSOR);
      }

    }

    );
  }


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


    /*
     * Builds the viewer's shared controls: a button and a menu item for each command, a zoom combo,
     * page and print fields, a location bar and several fixed toolbars. Each control is created with a
     * command name and the single controlActionListener, and the button and menu item for the same
     * command are registered together through cacheGroupControls under that name. Every control event
     * goes through controlActionListener to notifyControlActionClients, so subclasses handle all
     * commands in one place. The zoom combo has its own PercentComboActionListener instead. All
     * control fields stay null until createMenusAndButtons runs.
     */

     /**
      * pageCount only feeds the initial printField text; for 12 pages the field ends in 12, and
      * for 0 pages it ends in 0. Calling this again replaces every control, but a locationCombo
      * that already exists is kept.
      */
     protected void createMenusAndButtons(int pageCount){
      
  // Short alias so each factory call below gets the same shared listener.
  ActionListener l=controlActionListener;
        
      //make relevent button,menu items and register them to a command name
    fitToWidthButton =createFlatToggleButton("FIT_TO_WIDTH_CMD",AtImageList.IMAGE_LIST.FIT_TO_WIDTH,l);
    // Fit-to-width is a toggle, so its menu partner is a check box item that can show a selected
    // state.
    fitToWidthMenu=new JCheckBoxMenuItem(createMenuAction("FIT_TO_WIDTH_CMD",AtImageList.IMAGE_LIST.FIT_TO_WIDTH,l));
    // The command string is the key tying the two controls together; a new command needs the same
    // string in the factory call, the menu action and this registration.
    cacheGroupControls("FIT_TO_WIDTH_CMD",new Component[]{fitToWidthButton,fitToWidthMenu});

    fitToHeightButton=createFlatToggleButton("FIT_TO_HEIGHT_CMD",AtImageList.IMAGE_LIST.FIT_TO_HEIGHT,l);
    fitToHeightMenu=new JCheckBoxMenuItem(createMenuAction("FIT_TO_HEIGHT_CMD",AtImageList.IMAGE_LIST.FIT_TO_HEIGHT,l));
    cacheGroupControls("FIT_TO_HEIGHT_CMD",new Component[]{fitToHeightButton,fitToHeightMenu});

    // The command is FIT_TO_WINDOW_CMD even though the field and image are named for fitting the
    // page; code that handles this command must use that string.
    fitToPageButton=createFlatToggleButton("FIT_TO_WINDOW_CMD",AtImageList.IMAGE_LIST.FIT_TO_PAGE,l);
    fitToPageMenu=new JCheckBoxMenuItem(createMenuAction("FIT_TO_WINDOW_CMD",AtImageList.IMAGE_LIST.FIT_TO_PAGE,l));
    cacheGroupControls("FIT_TO_WINDOW_CMD",new Component[]{fitToPageButton,fitToPageMenu});

    // Rotation is a one-shot action, so it uses a plain flat button and a plain menu item instead
    // of toggle and check box controls.
    rotateClockwiseButton=createFlatButton("ROTATE_PAGE_CLOCKWISE_CMD",AtImageList.IMAGE_LIST.ROTATE_CLOCKWISE,l);
    rotateClockwiseMenu=new JMenuItem(createMenuAction("ROTATE_PAGE_CLOCKWISE_CMD",AtImageList.IMAGE_LIST.ROTATE_CLOCKWISE,l));
    cacheGroupControls("ROTATE_PAGE_CLOCKWISE_CMD",new Component[]{rotateClockwiseButton,rotateClockwiseMenu});

    rotateAntiClockwiseButton=createFlatButton("ROTATE_PAGE_ANTICLOCKWISE_CMD",AtImageList.IMAGE_LIST.ROTATE_ANTICLOCKWISE,l);
    rotateAnticlockwiseMenu=new JMenuItem(createMenuAction("ROTATE_PAGE_ANTICLOCKWISE_CMD",AtImageList.IMAGE_LIST.ROTATE_ANTICLOCKWISE,l));
    cacheGroupControls("ROTATE_PAGE_ANTICLOCKWISE_CMD",new Component[]{rotateAntiClockwiseButton,rotateAnticlockwiseMenu});

    // The same command is also given to locationCombo below, so the go button, menu item and combo
    // all request a URL open the same way.
    locationButton=createFlatButton("OPEN_FROM_URL_CMD",AtImageList.IMAGE_LIST.GO_LIGHT_GREEN,l);
    locationMenuItem =new JMenuItem(createMenuAction("OPEN_FROM_URL_CMD",AtImageList.IMAGE_LIST.GO_LIGHT_GREEN,l));
    cacheGroupControls("OPEN_FROM_URL_CMD",new Component[]{locationButton,locationMenuItem});

    editUrlListButton=createFlatButton("EDIT_DOCUMENT_HISTORY_CMD",AtImageList.IMAGE_LIST.EDIT_ICON,l);
    editUrlListMenuItem=new JMenuItem(createMenuAction("EDIT_DOCUMENT_HISTORY_CMD",AtImageList.IMAGE_LIST.EDIT_ICON,l));
    cacheGroupControls("EDIT_DOCUMENT_HISTORY_CMD",new Component[]{editUrlListButton,editUrlListMenuItem});

    fileOpen =createFlatButton("OPEN_LOCAL_DOCUMENT_CMD",AtImageList.IMAGE_LIST.OPEN_16,l);
    fileOpenMenuItem=new JMenuItem(createMenuAction("OPEN_LOCAL_DOCUMENT_CMD",AtImageList.IMAGE_LIST.OPEN_16,l));
    cacheGroupControls("OPEN_LOCAL_DOCUMENT_CMD",new Component[]{fileOpen,fileOpenMenuItem});

    // The toolbar widget is a plain flat button, while its menu partner is a check box item.
    thumbnails =createFlatButton("THUMBNAILS_CMD" ,AtImageList.IMAGE_LIST.THUMBNAILS,l);
    thumbnailsMenuItem =new JCheckBoxMenuItem(createMenuAction("THUMBNAILS_CMD",AtImageList.IMAGE_LIST.THUMBNAILS,l));
        // The thumbnails check box starts selected.
        thumbnailsMenuItem.setSelected(true);
        cacheGroupControls("THUMBNAILS_CMD",new Component[]{thumbnails,thumbnailsMenuItem});

        next =createFlatButton("SHOW_NEXT_PAGE_CMD",AtImageList.IMAGE_LIST.RIGHT_ARROW_16,l);
        nextMenuItem=new JMenuItem(createMenuAction("SHOW_NEXT_PAGE_CMD",AtImageList.IMAGE_LIST.RIGHT_ARROW_16,l));
        cacheGroupControls("SHOW_NEXT_PAGE_CMD",new Component[]{next,nextMenuItem});

        previous =createFlatButton("SHOW_PREVIOUS_PAGE_CMD",AtImageList.IMAGE_LIST.LEFT_ARROW_16,l);
    previousMenuItem=new JMenuItem(createMenuAction("SHOW_PREVIOUS_PAGE_CMD",AtImageList.IMAGE_LIST.LEFT_ARROW_16,l));
    cacheGroupControls("SHOW_PREVIOUS_PAGE_CMD",new Component[]{previous,previousMenuItem});

        zoomin =createFlatButton("ZOOMIN_CMD",AtImageList.IMAGE_LIST.ZOOMIN,l);
        zoominMenuItem=new JMenuItem(createMenuAction("ZOOMIN_CMD",AtImageList.IMAGE_LIST.ZOOMIN,l));
        cacheGroupControls("ZOOMIN_CMD",new Component[]{zoomin,zoominMenuItem});

        zoomout =createFlatButton("ZOOMOUT_CMD",AtImageList.IMAGE_LIST.ZOOMOUT,l);
        zoomoutMenuItem=new JMenuItem(createMenuAction("ZOOMOUT_CMD",AtImageList.IMAGE_LIST.ZOOMOUT,l));
        cacheGroupControls("ZOOMOUT_CMD",new Component[]{zoomout,zoomoutMenuItem});

        goToFirstPage =createFlatButton("GO_FIRST_PAGE_CMD",AtImageList.IMAGE_LIST.LEFT_DOUBLE_ARROW_16,l);
        goToFirstPageMenuItem=new JMenuItem(createMenuAction("GO_FIRST_PAGE_CMD",AtImageList.IMAGE_LIST.LEFT_DOUBLE_ARROW_16,l));
    cacheGroupControls("GO_FIRST_PAGE_CMD",new Component[]{goToFirstPage,goToFirstPageMenuItem});

        goToLastPage =createFlatButton("GO_LAST_PAGE_CMD",AtImageList.IMAGE_LIST.RIGHT_DOUBLE_ARROW_16,l);
        goToLastPageMenuItem=new JMenuItem(createMenuAction("GO_LAST_PAGE_CMD",AtImageList.IMAGE_LIST.RIGHT_DOUBLE_ARROW_16,l));
    cacheGroupControls("GO_LAST_PAGE_CMD",new Component[]{goToLastPage,goToLastPageMenuItem});

    // The 100 percent view is a toggle, placed next to percentCombo in zoomBar.
    hundreadPercentView =createFlatToggleButton("HUNDREAD_PERCENT_CMD",AtImageList.IMAGE_LIST.HUNDREAD_PERCENT,l);
    hundreadPercentViewMenuItem=new JCheckBoxMenuItem(createMenuAction("HUNDREAD_PERCENT_CMD",AtImageList.IMAGE_LIST.HUNDREAD_PERCENT,l));
        cacheGroupControls("HUNDREAD_PERCENT_CMD",new Component[]{hundreadPercentView,hundreadPercentViewMenuItem});

    singlePageLayout =createFlatToggleButton("SINGLE_PAGE_LAYOUT_CMD",AtImageList.IMAGE_LIST.SINGLE_PAGE_LAYOUT,l);
    singlePageLayoutMi=new JCheckBoxMenuItem(createMenuAction("SINGLE_PAGE_LAYOUT_CMD",AtImageList.IMAGE_LIST.SINGLE_PAGE_LAYOUT,l));
        cacheGroupControls("SINGLE_PAGE_LAYOUT_CMD",new Component[]{singlePageLayout,singlePageLayoutMi});

    //by default continuous layout is enabled
    continousPageLayout =createFlatToggleButton("CONTINOUS_PAGE_LAYOUT_CMD",AtImageList.IMAGE_LIST.CONTINOUS_PAGE_LAYOUT,l);
    continousPageLayoutMi=new JCheckBoxMenuItem(createMenuAction("CONTINOUS_PAGE_LAYOUT_CMD",AtImageList.IMAGE_LIST.CONTINOUS_PAGE_LAYOUT,l));
        // Continuous layout is the starting mode, so only this layout check box is preselected and
        // singlePageLayoutMi starts cleared.
        continousPageLayoutMi.setSelected(true);
        cacheGroupControls("CONTINOUS_PAGE_LAYOUT_CMD",new Component[]{continousPageLayout,continousPageLayoutMi});

        print =createFlatButton("PRINT_CMD",AtImageList.IMAGE_LIST.PRINT,l);
        printMenuItem=new JMenuItem(createMenuAction("PRINT_CMD",AtImageList.IMAGE_LIST.PRINT,l));
    cacheGroupControls("PRINT_CMD",new Component[]{print,printMenuItem});

        pdf =createFlatButton("SAVE_AS_PDF_CMD",AtImageList.IMAGE_LIST.PDF,l);
        pdfMenuItem=new JMenuItem(createMenuAction("SAVE_AS_PDF_CMD",AtImageList.IMAGE_LIST.PDF,l));
    cacheGroupControls("SAVE_AS_PDF_CMD",new Component[]{pdf,pdfMenuItem});

        png =createFlatButton("SAVE_AS_PNG_CMD",AtImageList.IMAGE_LIST.PNG,l);
        pngMenuItem=new JMenuItem(createMenuAction("SAVE_AS_PNG_CMD",AtImageList.IMAGE_LIST.PNG,l));
    cacheGroupControls("SAVE_AS_PNG_CMD",new Component[]{png,pngMenuItem});

        jpeg =createFlatButton("SAVE_AS_JPEG_CMD",AtImageList.IMAGE_LIST.JPEG,l);
        jpegMenuItem=new JMenuItem(createMenuAction("SAVE_AS_JPEG_CMD",AtImageList.IMAGE_LIST.JPEG,l));
    cacheGroupControls("SAVE_AS_JPEG_CMD",new Component[]{jpeg,jpegMenuItem});

        // The BMP command is paired with the INSERT_ICON image.
        bmp =createFlatButton("SAVE_AS_BMP_CMD",AtImageList.IMAGE_LIST.INSERT_ICON,l);
        bmpMenuItem=new JMenuItem(createMenuAction("SAVE_AS_BMP_CMD",AtImageList.IMAGE_LIST.INSERT_ICON,l));
    cacheGroupControls("SAVE_AS_BMP_CMD",new Component[]{bmp,bmpMenuItem});

        help =createFlatButton("SHOW_HELP_CMD",AtImageList.IMAGE_LIST.HELP,l);
        helpMenuItem=new JMenuItem(createMenuAction("SHOW_HELP_CMD",AtImageList.IMAGE_LIST.HELP,l));
    cacheGroupControls("SHOW_HELP_CMD",new Component[]{help,helpMenuItem});

        // The about and proxy commands have no toolbar button and no icon, so each group holds a
        // single menu item.
        aboutMenuItem =new JMenuItem(createMenuAction("ABOUT_CMD",null,l));
        cacheGroupControls("ABOUT_CMD",new Component[]{aboutMenuItem});

        proxyMenuItem =new JMenuItem(createMenuAction("PROXY_SETTINGS_CMD",null,l));
        cacheGroupControls("PROXY_SETTINGS_CMD",new Component[]{proxyMenuItem});

        close=createFlatButton("CLOSE_DOCUMENT_CMD",AtImageList.IMAGE_LIST.CLOSE_X,l);
        closeMenuItem =new JMenuItem(createMenuAction("CLOSE_DOCUMENT_CMD",AtImageList.IMAGE_LIST.CLOSE_X,l));
    cacheGroupControls("CLOSE_DOCUMENT_CMD",new Component[]{close,closeMenuItem});

    // Menu titles and mnemonics come from AtCommonResource keys, so changing a label means editing
    // the resource, not this code.
    fileMenu=new JMenu(AtCommonResource.MESSAGE_RESOURCE.getText("FILE_MENU"));
        fileMenu.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("FILE_MENU"));
        viewMenu=new JMenu(AtCommonResource.MESSAGE_RESOURCE.getText("VIEW_MENU"));
        viewMenu.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("VIEW_MENU"));
        helpMenu=new JMenu(AtCommonResource.MESSAGE_RESOURCE.getText("HELP_MENU"));
        helpMenu.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("HELP_MENU"));
        // The bar order here is the left-to-right order File, View, Help.
        menuBar=new JMenuBar();
        menuBar.add(fileMenu);
        menuBar.add(viewMenu);
        menuBar.add(helpMenu);
    // The file menu has separators that group open, history editing, print, the four save-as
    // formats, and close.
    fileMenu.add(fileOpenMenuItem);
    fileMenu.add(locationMenuItem);
        fileMenu.addSeparator();
    fileMenu.add(editUrlListMenuItem);
    fileMenu.addSeparator();
        fileMenu.add(printMenuItem);
        fileMenu.addSeparator();
        fileMenu.add(pdfMenuItem);
        fileMenu.add(pngMenuItem);
        fileMenu.add(jpegMenuItem);
        fileMenu.add(bmpMenuItem);
        fileMenu.addSeparator();
        fileMenu.add(closeMenuItem);

    // The view menu puts thumbnails first, then page navigation, then rotation and fit, then zoom
    // and layout.
    viewMenu.add(thumbnailsMenuItem);
    viewMenu.addSeparator();
    viewMenu.add(goToFirstPageMenuItem);
    viewMenu.add(previousMenuItem);
    viewMenu.add(nextMenuItem);
    viewMenu.add(goToLastPageMenuItem);
    viewMenu.addSeparator();
        viewMenu.add(rotateClockwiseMenu);
        viewMenu.add(rotateAnticlockwiseMenu);
        viewMenu.add(fitToWidthMenu);
        viewMenu.add(fitToHeightMenu);
        viewMenu.add(fitToPageMenu);
    viewMenu.addSeparator();
        viewMenu.add(zoominMenuItem);
        viewMenu.add(zoomoutMenuItem);
        viewMenu.add(hundreadPercentViewMenuItem);
        viewMenu.add(singlePageLayoutMi);
        viewMenu.add(continousPageLayoutMi);

    // Proxy settings live under the help menu together with about.
    helpMenu.add(proxyMenuItem);
    helpMenu.add(aboutMenuItem);

        percentCombo=new JComboBox(percentValues);
        // Editable, so a typed percentage reaches the listener as well as a picked entry.
        percentCombo.setEditable(true);
        percentCombo.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getText("Select_or_type_the_required_zoom_in_percent"));
       
        percentCombo.setActionCommand("ZOOM_CHANGE_CMD");
        // A separate listener is used here, so ZOOM_CHANGE_CMD never passes through
        // controlActionListener.
        PercentComboActionListener zoomComboListener=new PercentComboActionListener();  // customize for zoomcombo
    percentCombo.addActionListener(zoomComboListener);

    // Built only when null, so a subclass or an earlier call can supply its own combo; it gets the
    // shared model, listener and OPEN_FROM_URL_CMD.
    if(locationCombo==null){
      locationCombo=new AutoInputCombo(locationComboModel,l,"OPEN_FROM_URL_CMD",
                               viewPane);
          locationCombo.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getText("OPEN_URL_DOCUMENT_FROM_WEB_TOOLTIP"));
    }
    pageField=new JTextField(3);
    // Replaces the field's default document with AtIntegerTypeDocument.
    pageField.setDocument(new AtIntegerTypeDocument());

    printField=new JTextField(6);
    // Initial print range text is the ONE_DASH resource text followed by the page count.
    printField.setText(new StringBuffer().append(AtCommonResource.MESSAGE_RESOURCE.getText("ONE_DASH")).append(pageCount).toString());

    // group the items
        fileToolBar=new JToolBar("fileToolBar");
        // Each toolbar uses a LEADING FlowLayout with zero gaps and is not floatable, so the bars
        // keep a fixed layout inside the panel.
        fileToolBar.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
        fileToolBar.setFloatable(false);
        // Matte widths are top, left, bottom, right; this bar draws a one-pixel divider on its
        // right in a darker shade of its own background.
        fileToolBar.setBorder(BorderFactory.createMatteBorder(0,0,0,1,fileToolBar.getBackground().darker()));

        fileToolBar.add(fileOpen);
        fileToolBar.add(editUrlListButton);

        thumbnailsBar=new JToolBar("thumbnailsToolBar");
        thumbnailsBar.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
        thumbnailsBar.setFloatable(false);
        // The thumbnails, browse and page-layout bars draw their divider on the left instead.
        thumbnailsBar.setBorder(BorderFactory.createMatteBorder(0,1,0,0,thumbnailsBar.getBackground().darker()));

        thumbnailsBar.add(thumbnails);

        browseBar=new JToolBar("browseToolBar");
        browseBar.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
        browseBar.setFloatable(false);
        browseBar.setBorder(BorderFactory.createMatteBorder(0,1,0,0,browseBar.getBackground().darker()));
        browseBar.add(goToFirstPage);
        browseBar.add(previous);
        browseBar.add(next);
        browseBar.add(goToLastPage);
        browseBar.add(pageField);
        // Page navigation reads first, previous, next, last, then the page number field and the
        // total count label.
        browseBar.add(totalPageLabel);

        printBar=new JToolBar("printToolBar");
        printBar.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
        printBar.setFloatable(false);
        // The print bar has dividers on both sides, and printField comes before the print and save
        // buttons.
        printBar.setBorder(BorderFactory.createMatteBorder(0,1,0,1,printBar.getBackground().darker()));
        printBar.addSeparator();
        printBar.add(printField);
        printBar.add(print);
        printBar.add(pdf);
        printBar.add(png);
        printBar.add(jpeg);
        printBar.add(bmp);

        rotateBar=new JToolBar("rotateToolBar");
        rotateBar.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
        rotateBar.setFloatable(false);
        // Rotation and the three fit toggles share this bar, with a divider on its right.
        rotateBar.setBorder(BorderFactory.createMatteBorder(0,0,0,1,rotateBar.getBackground().darker()));
        rotateBar.add(rotateClockwiseButton);
        rotateBar.add(rotateAntiClockwiseButton);
    rotateBar.add(fitToWidthButton);
        rotateBar.add(fitToHeightButton);
        rotateBar.add(fitToPageButton);

        zoomBar=new JToolBar("zoomToolBar");
        zoomBar.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
        zoomBar.setFloatable(false);
        // All widths are zero here, so the zoom bar draws no divider.
        zoomBar.setBorder(BorderFactory.createMatteBorder(0,0,0,0,zoomBar.getBackground().darker()));
        zoomBar.add(zoomout);
        zoomBar.add(zoomin);
        zoomBar.add(percentCombo);
        zoomBar.add(hundreadPercentView);

        pageLayoutBar=new JToolBar("pageLayoutToolBar");
        pageLayoutBar.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
        pageLayoutBar.setFloatable(false);
        pageLayoutBar.setBorder(BorderFactory.createMatteBorder(0,1,0,0,pageLayoutBar.getBackground().darker()));
        pageLayoutBar.add(singlePageLayout);
        pageLayoutBar.add(continousPageLayout);

    locationBar=new JToolBar("locationBar");
        // A GridBagLayout is used instead of FlowLayout so the combo can stretch across the bar.
        locationBar.setLayout(new GridBagLayout());
    locationBar.setFloatable(false);
    urlAddressLabel=new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("URL_COLON"));

    // The label and button have weightx 0 and keep their preferred width, with two pixels of inset
    // padding.
    locationBar.add(urlAddressLabel,new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.NORTHEAST,GridBagConstraints.BOTH,new Insets(0,2,0,2),0,0));
    // weightx 1.0 makes the combo in column 1 take all extra horizontal space.
    locationBar.add(locationCombo,new GridBagConstraints(1,0,1,1,1.0,0.0,GridBagConstraints.NORTHEAST,GridBagConstraints.BOTH,new Insets(0,0,0,2),0,0));
    locationBar.add(locationButton,new GridBagConstraints(2,0,1,1,0.0,0.0,GridBagConstraints.NORTHEAST,GridBagConstraints.BOTH,new Insets(0,0,0,2),0,0));

    //enable enter key for  printField,pageField actions
    new ActionTextField(l,printField,"PRINT_CMD",viewPane);
    // Both fields are wrapped with the shared listener, so Enter in printField sends PRINT_CMD and
    // Enter in pageField sends GO_TO_A_PAGE_CMD through the same dispatch as the buttons.
    new ActionTextField(l,pageField,"GO_TO_A_PAGE_CMD",viewPane);

    }


    /*
     * Holds the shared state and controls of a Swing document viewer: the loaded pages, the current
     * page index, the zoom factor with its limits and step, and the panels that make up the window.
     * Navigation calls move through show(int) and keep the thumbnail selection in step. When no pages
     * are loaded yet, they record the request in onLoadProperties instead. Zoom changes pass through
     * zoom(int), which clamps the factor, writes any limit message to the first status cell and
     * updates the percent combo. createTopLevel needs toolsPane, statusBar and splitPane to be built
     * before it is called.
     */

	
	
	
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

	/**
	 * Guard that makes cacheControls a one-time snapshot; fields reassigned after the first
	 * successful call are not seen through controlsMap.
	 */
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


    /*
     * Abstract Swing panel that holds the shared controls of a paged document viewer: toolbar buttons,
     * menu items, toolbars, a left tab of thumbnails beside the page view in a split pane, and a
     * status bar. The fields start out null and must be filled before cacheControls, which copies them
     * once into controlsMap under fixed string names that getControlNames exposes. addWindowListeners
     * also runs once; it applies the thumbnail setting, starts tracking the panel size and resets the
     * location combo. The many visibility setters each show or hide one control and re-lay it out.
     * getDocumentName derives a display name from whatever object dataSource holds.
     */

	/**
	 * Registers each control under a fixed name. Hashtable rejects null values with a
	 * NullPointerException, so every field named here must already hold a component, and statusBar
	 * must be set for the statusPane lookup. Some widgets appear under two names, so a change made
	 * through either name affects the same component.
	 */
	protected void cacheControls() {
		if (controlsCached) return;
		controlsMap.put("FIT_TO_WIDTH_BUTTON", fitToWidthButton);
		controlsMap.put("FIT_TO_HEIGHT_BUTTON", fitToHeightButton);
		controlsMap.put("FIT_TO_WINDOW_BUTTON", fitToPageButton);
		controlsMap.put("ROTATE_PAGE_CLOCKWISE_BUTTON", rotateClockwiseButton);
		controlsMap.put("ROTATE_PAGE_ANTICLOCKWISE_BUTTON", rotateAntiClockwiseButton);
		controlsMap.put("OPEN_FROM_URL_BUTTON", locationButton);
		controlsMap.put("EDIT_DOCUMENT_HISTORY_BUTTON", editUrlListButton);
		controlsMap.put("FIRST_PAGE_BUTTON", goToFirstPage);
		controlsMap.put("PREVIOUS_PAGE_BUTTON", previous);
		controlsMap.put("NEXT_PAGE_BUTTON", next);
		controlsMap.put("LAST_PAGE_BUTTON", goToLastPage);
		controlsMap.put("ZOOMIN_BUTTON", zoomin);
		controlsMap.put("ZOOMOUT_BUTTON", zoomout);
		controlsMap.put("HUNDREAD_PERCENT_BUTTON", hundreadPercentView);
		controlsMap.put("PRINT_BUTTON", print);
		// The silent-print key shares the ordinary print button; hiding one through the map hides
		// both.
		controlsMap.put("SILENT_PRINT_BUTTON", print);
		controlsMap.put("SAVE_AS_PDF_BUTTON", pdf);
		controlsMap.put("SAVE_AS_PNG_BUTTON", png);
		controlsMap.put("SAVE_AS_JPEG_BUTTON", jpeg);//jpeg==jpg
		controlsMap.put("SAVE_AS_BMP_BUTTON", bmp);
		controlsMap.put("HELP_BUTTON", help);
		controlsMap.put("CLOSE_DOCUMENT_BUTTON", close);
		controlsMap.put("OPEN_LOCAL_DOCUMENT_BUTTON", fileOpen);
		controlsMap.put("THUMBNAILS_VIEW_BUTTON", thumbnails);
		controlsMap.put("SINGLE_PAGE_LAYOUT_BUTTON", singlePageLayout);
		controlsMap.put("CONTINOUS_PAGE_LAYOUT_BUTTON", continousPageLayout);
		//menu items
		controlsMap.put("FIT_TO_HEIGHT_MI", fitToHeightMenu);
		controlsMap.put("FIT_TO_WIDTH_MI", fitToWidthMenu);
		controlsMap.put("FIT_TO_WINDOW_MI", fitToPageMenu);
		controlsMap.put("ROTATE_PAGE_CLOCKWISE_MI", rotateClockwiseMenu);
		controlsMap.put("ROTATE_PAGE_ANTICLOCKWISE_MI", rotateAnticlockwiseMenu);
		controlsMap.put("OPEN_FROM_URL_MI", locationMenuItem);
		controlsMap.put("EDIT_DOCUMENT_HISTORY_MI", editUrlListMenuItem);
		controlsMap.put("FIRST_PAGE_MI", goToFirstPageMenuItem);
		controlsMap.put("PREVIOUS_PAGE_MI", previousMenuItem);
		controlsMap.put("NEXT_PAGE_MI", nextMenuItem);
		controlsMap.put("LAST_PAGE_MI", goToLastPageMenuItem);
		controlsMap.put("ZOOMIN_MI", zoominMenuItem);
		controlsMap.put("ZOOMOUT_MI", zoomoutMenuItem);
		controlsMap.put("HUNDREAD_PERCENT_MI", hundreadPercentViewMenuItem);
		controlsMap.put("PRINT_MI", printMenuItem);
		// Same sharing as the buttons: both print keys resolve to printMenuItem.
		controlsMap.put("SILENT_PRINT_MI", printMenuItem);
		controlsMap.put("SAVE_AS_PDF_MI", pdfMenuItem);
		controlsMap.put("SAVE_AS_PNG_MI", pngMenuItem);
		controlsMap.put("SAVE_AS_JPEG_MI", jpegMenuItem);//jpeg==jpg
		controlsMap.put("SAVE_AS_BMP_MI", bmpMenuItem);
		controlsMap.put("SHOW_HELP_MI", helpMenuItem);
		controlsMap.put("ABOUT_MI", aboutMenuItem);
		controlsMap.put("PROXY_MI", proxyMenuItem);
		controlsMap.put("CLOSE_DOCUMENT_MI", closeMenuItem);
		controlsMap.put("OPEN_LOCAL_DOCUMENT_MI", fileOpenMenuItem);
		controlsMap.put("THUMBNAILS_VIEW_MI", thumbnailsMenuItem);
		controlsMap.put("SINGLE_PAGE_LAYOUT_MI", singlePageLayoutMi);
		controlsMap.put("CONTINOUS_PAGE_LAYOUT_MI", continousPageLayoutMi);
		//panes
		controlsMap.put("TOOLS_PANE", toolsPane);
		controlsMap.put("TOOL_BAR_PANE", toolBarPane);
		controlsMap.put("TOOL_BAR_LOCATION", locationPane);
		//toolbars
		controlsMap.put("FILE_TOOL", fileToolBar);
		controlsMap.put("THUMBNAIL_TOOL", thumbnailsBar);
		controlsMap.put("BROWSE_TOOL", browseBar);
		controlsMap.put("ZOOM_TOOL", zoomBar);
		controlsMap.put("PRINT_TOOL", printBar);
		controlsMap.put("ROTATE_TOOL", rotateBar);
		// HELP_TOOL resolves to the help button itself, not to a toolbar.
		controlsMap.put("HELP_TOOL", help);
		controlsMap.put("PAGE_LAYOUT_TOOL", pageLayoutBar);
		//fields and combos
		controlsMap.put("PRINT_RANGE_FIELD", printField);
		controlsMap.put("ZOOM_CHANGE_COMBO", percentCombo);
		controlsMap.put("GO_TO_A_PAGE_FIELD", pageField);
		//labels
		controlsMap.put("TOTAL_PAGE_LABEL", totalPageLabel);
		controlsMap.put("URL_ADDRESS_LABEL", urlAddressLabel);
		//menubar
		controlsMap.put("MENU_BAR_PANE", menuBar);
		controlsMap.put("FILE_MENU", fileMenu);
		controlsMap.put("VIEW_MENU", viewMenu);
		controlsMap.put("HELP_MENU", helpMenu);
		//status bar
		controlsMap.put("STATUS_BAR", statusBar.statusPane);
		//left
		controlsMap.put("LEFT_TAB", leftTab);

		// Set only after every put has succeeded, so a call that throws part way leaves the flag
		// false; the next call starts over, and repeated puts simply overwrite the same keys.
		controlsCached = true;

	}

	/**
	 * Returns an iterator over the live key set of controlsMap, which is empty until cacheControls
	 * has run; Hashtable gives no fixed key order.
	 */
	public java.util.Iterator getControlNames() {
		if (controlsMap != null) {
			return controlsMap.keySet().iterator();
		}
		return null;
	}

	/**
	 * Only sets isEnabledDiabledButtons to true on the first call; later calls change nothing.
	 */
	protected void enableDisableButtons() {
		if (!isEnabledDiabledButtons) {
			isEnabledDiabledButtons = true;
		}
	}

	//add window listeners to detect window size changes
	protected void addWindowListeners() {
		// Must run after locationCombo is created.
		if (isAlreadyAdded) return;
		setFocusable(true);
		if (thumbnailsFromProperties != null) {
			// Auto-unboxing is safe here because of the null check just above.
			thumbnailsVisible = thumbnailsFromProperties;
		}
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// Keeps size equal to the latest size the component reports, replacing the object
				// each time.
				AbstractDocumentViewer.this.size = e.getComponent().getSize();
			}
		});
		// Resets the combo to the localized NONE text rather than leaving it empty.
		locationCombo.setSelectedItem(AtCommonResource.MESSAGE_RESOURCE.getText("NONE"));
		isAlreadyAdded = true;
	}

	//get datsource the user adds to the component
	public Object getDocumentSource() {
		return dataSource;
	}

	//get input type
	public int getInputType() {
		// Returns -1 here; no input type is defined at this level.
		return -1;
	}

	/**
	 * Picks the name by the runtime type of dataSource. A File is turned into its absolute path
	 * first. For example, a URL ending in /docs/b.pdf gives "b.pdf", while a byte[] gives the
	 * localized DATA_BYTES text. A null source gives null.
	 */
	public String getDocumentName() {
		if (dataSource instanceof byte[]) {
			return AtCommonResource.MESSAGE_RESOURCE.getText("DATA_BYTES");
		} else if (dataSource instanceof String) {
			return getFilePart((String) dataSource);
		} else if (dataSource instanceof File) {
			String s = ((File) dataSource).getAbsolutePath();
			return getFilePart(s);
		} else if (dataSource instanceof URL) {
			String s = ((URL) dataSource).toString();
			return getFilePart(s);
		} else if (dataSource != null) {
			return dataSource.toString();
		}
		return null;
	}

	/**
	 * Takes the text after the last '/', and looks for '\\' only when there is no '/'. For
	 * "dir/sub\\x.pdf" the last '/' is at index 3, so the result is "sub\\x.pdf", not "x.pdf". A
	 * string with neither separator is returned unchanged.
	 */
	private String getFilePart(String s) {
		if (s == null) return null;
		int idx = s.lastIndexOf('/');
		if (idx < 0) idx = s.lastIndexOf('\\');
		if (idx >= 0) {
			return s.substring(idx + 1);
		}
		return s;
	}

	public PasswordProvider getPasswordProvider() {
		return passwordProvider;
	}

	public MultiPageView getPageView() {
		return pageView;
	}

	public void addOnLoadProperty(OnLoadProperty property) {
		// contains uses equals, so an equal property added twice is kept only once; this also
		// means remove never leaves a second copy behind.
		if (!onLoadProperties.contains(property)) {
			onLoadProperties.add(property);
		}
	}

	public boolean hasOnLoadProperty(OnLoadProperty p) {
		// Uses equals rather than identity, so an equal but distinct instance counts as present.
		return onLoadProperties.contains(p);
	}

	public void removeOnLoadProperty(OnLoadProperty property) {
		// Removes the single equal entry if present; an absent property is ignored.
		onLoadProperties.remove(property);
	}

	public void removeAllOnLoadProperties() {
		onLoadProperties.clear();
	}

	public void setThumbnailSelectionIndex(int pageIndex) {
		// Without a thumbnails view the selection request is silently dropped.
		if (thumbnailsView != null) {
			thumbnailsView.setThumbnailSelectionIndex(pageIndex);
		}
	}

	public JScrollPane getThumbnailsScroller() {
		return thumbnailsScroller;
	}

	public void setLocationComboVisible(boolean visible) {
		locationCombo.setVisible(visible);
		// Only marks the combo invalid; unlike the other setters it does not queue a re-layout
		// itself.
		locationCombo.invalidate();
	}

	/**
	 * Hiding the left tab also shrinks the divider to 0 and saves its location. Showing it
	 * restores the thickness and the saved location. Showing without a prior hide passes the
	 * initial -1. Hiding twice overwrites the saved location with the second reading.
	 */
	public void setLeftUtilityPaneVisible(boolean visible) {
		leftTab.setVisible(visible);
		leftTab.revalidate();
		if (!visible) {
			splitPane.setDividerSize(0);
			lastDividerLocation = splitPane.getDividerLocation();
		} else {
			splitPane.setDividerSize(dividerThickness);
			splitPane.setDividerLocation(lastDividerLocation);
			splitPane.invalidate();
		}
	}

	public void setPagesPaneVisible(boolean visible) {
		if (!visible) {
			// Removes whatever tab is first, which is the pages tab only if it was added first;
			// with no tabs, JTabbedPane throws IndexOutOfBoundsException.
			leftTab.removeTabAt(0);
			leftTab.revalidate();
		} else {
			// addTab appends at the end, so with other tabs present the pages tab may no longer be
			// at index 0 for a later hide.
			leftTab.addTab(AtCommonResource.MESSAGE_RESOURCE.getText("PAGES_MSG"), thumbnailsScroller);
			leftTab.revalidate();
		}
	}

	/**
	 * Like the setters below, this toggles one control and calls revalidate so its container lays
	 * out again. The control must already exist, or a NullPointerException follows. controlsMap
	 * holds the same objects, so the change shows through there too.
	 */
	public void setLocationBarGoButtonVisible(boolean visible) {
		locationButton.setVisible(visible);
		locationButton.revalidate();
	}

	public void setEditUrlListButtonVisbile(boolean visible) {
		editUrlListButton.setVisible(visible);
		editUrlListButton.revalidate();
	}

	public void setOpenButtonVisible(boolean visible) {
		fileOpen.setVisible(visible);
		fileOpen.revalidate();
	}

	public void setThumbnailsButtonVisible(boolean visible) {
		thumbnails.setVisible(visible);
		thumbnails.revalidate();

	}

	public void setGoFirstButtonVisible(boolean visible) {
		goToFirstPage.setVisible(visible);
		goToFirstPage.revalidate();

	}

	public void setNextButtonVisible(boolean visible) {
		next.setVisible(visible);
		next.revalidate();

	}

	public void setPreviousButtonVisible(boolean visible) {
		previous.setVisible(visible);
		previous.revalidate();

	}

	public void setGoLastButtonVisible(boolean visible) {
		goToLastPage.setVisible(visible);
		goToLastPage.revalidate();

	}

	/**
	 * Shows or hides pageField, the go-to-page input, even though the name lacks "Visible".
	 */
	public void setGotoPageNumberField(boolean visible) {
		pageField.setVisible(visible);
		pageField.revalidate();
	}

	/**
	 * The label keeps its plain-style font override whether visible or not.
	 */
	public void setTotalPageLabelVisible(boolean visible) {
		totalPageLabel.setVisible(visible);
		totalPageLabel.revalidate();
	}

	public void setZoominButtonVisible(boolean visible) {
		zoomin.setVisible(visible);
		zoomin.revalidate();
	}

	public void setZoomoutButtonVisible(boolean visible) {
		zoomout.setVisible(visible);
		zoomout.revalidate();
	}

	public void setHundreadPercentViewButtonVisible(boolean visible) {
		hundreadPercentView.setVisible(visible);
		hundreadPercentView.revalidate();
	}

	public void setPrintButtonVisible(boolean visible) {
		print.setVisible(visible);
		print.revalidate();
	}

	//always hides the button, whatever is passed
	public void setSaveAsPdfButtonVisible(boolean visible) {
		pdf.setVisible(false);
		pdf.revalidate();
	}

	//always hides the button, whatever is passed
	public void setSaveAsBMPButtonVisible(boolean visible) {
		bmp.setVisible(false);
		bmp.revalidate();
	}

	/**
	 * Unlike the PDF and BMP setters, this one honours its argument.
	 */
	public void setPNGButtonVisible(boolean visible) {
		png.setVisible(visible);
		png.revalidate();
	}

	public void setJPEGButtonVisible(boolean visible) {
		jpeg.setVisible(visible);
		jpeg.revalidate();
	}

	public void setHelpButtonVisible(boolean visible) {
		help.setVisible(visible);
		help.revalidate();
	}

	public void setCloseButtonVisible(boolean visible) {
		close.setVisible(visible);
		close.revalidate();
	}

	public void setRotateClockwiseButtonVisible(boolean visible) {
		rotateClockwiseButton.setVisible(visible);
		rotateClockwiseButton.revalidate();
	}

	public void setRotateAntiClockwiseButtonVisible(boolean visible) {
		rotateAntiClockwiseButton.setVisible(visible);
		rotateAntiClockwiseButton.revalidate();
	}

	public void setFitToWidthButtonVisible(boolean visible) {
		fitToWidthButton.setVisible(visible);
		fitToWidthButton.revalidate();
	}

	public void setFitToHeightButtonVisible(boolean visible) {
		fitToHeightButton.setVisible(visible);
		fitToHeightButton.revalidate();
	}

	public void setFitToPageButtonVisible(boolean visible) {
		fitToPageButton.setVisible(visible);
		fitToPageButton.revalidate();
	}

	/**
	 * Hides the whole menu bar; the File, View and Help menus keep their own visibility flags for
	 * when it returns.
	 */
	public void setMenuBarVisible(boolean visible) {
		menuBar.setVisible(visible);
		menuBar.revalidate();

	}

	public void setFileMenuVisible(boolean visible) {
		fileMenu.setVisible(visible);
		fileMenu.revalidate();

	}

	public void setViewMenuVisible(boolean visible) {
		viewMenu.setVisible(visible);
		viewMenu.revalidate();
	}

	public void setHelpMenuVisible(boolean visible) {
		helpMenu.setVisible(visible);
		helpMenu.revalidate();
	}

	/**
	 * Menu items below follow the same pattern; a hidden item drops out of its menu when the menu
	 * is next shown.
	 */
	public void setFitToWidthMenuVisible(boolean visible) {
		fitToWidthMenu.setVisible(visible);
		fitToWidthMenu.revalidate();
	}

	public void setFitToHeightMenuVisible(boolean visible) {
		fitToHeightMenu.setVisible(visible);
		fitToHeightMenu.revalidate();
	}

	public void setFitToPageMenuVisible(boolean visible) {
		fitToPageMenu.setVisible(visible);
		fitToPageMenu.revalidate();
	}

	public void setRotateClockwiseMenuVisible(boolean visible) {
		rotateClockwiseMenu.setVisible(visible);
		rotateClockwiseMenu.revalidate();
	}

	/**
	 * Sets visibility despite the name lacking "Visible"; the same holds for setZoomoutMenuItem
	 * and setPrintMenuItem.
	 */
	public void setRotateAnticlockwiseMenu(boolean visible) {
		rotateAnticlockwiseMenu.setVisible(visible);
		rotateAnticlockwiseMenu.revalidate();
	}

	public void setLocationMenuItemVisible(boolean visible) {
		locationMenuItem.setVisible(visible);
		locationMenuItem.revalidate();
	}

	public void setOpenMenuVisible(boolean visible) {
		fileOpenMenuItem.setVisible(visible);
		fileOpenMenuItem.revalidate();
	}

	public void setThumbnailsMenuItemVisible(boolean visible) {
		thumbnailsMenuItem.setVisible(visible);
		thumbnailsMenuItem.revalidate();
	}

	public void setNextMenuItemVisible(boolean visible) {
		nextMenuItem.setVisible(visible);
		nextMenuItem.revalidate();
	}

	public void setPreviousMenuItemVisible(boolean visible) {
		previousMenuItem.setVisible(visible);
		previousMenuItem.revalidate();
	}

	public void setGoToFirstMenuItemVisible(boolean visible) {
		goToFirstPageMenuItem.setVisible(visible);
		goToFirstPageMenuItem.revalidate();
	}

	public void setGoToLastMenuItemVisible(boolean visible) {
		goToLastPageMenuItem.setVisible(visible);
		goToLastPageMenuItem.revalidate();
	}

	public void setZoominMenuItemVisible(boolean visible) {
		zoominMenuItem.setVisible(visible);
		zoominMenuItem.revalidate();
	}

	public void setZoomoutMenuItem(boolean visible) {
		zoomoutMenuItem.setVisible(visible);
		zoomoutMenuItem.revalidate();
	}

	/**
	 * goToPageMenuItem has no entry in controlsMap, so it cannot be found by name through
	 * getControlNames.
	 */
	public void setGotoPageMenuItemVisible(boolean visible) {
		goToPageMenuItem.setVisible(visible);
		goToPageMenuItem.revalidate();
	}

	public void setHundreadPercentViewMenuItemVisible(boolean visible) {
		hundreadPercentViewMenuItem.setVisible(visible);
		hundreadPercentViewMenuItem.revalidate();
	}

	/**
	 * printMenuItem is the object behind both PRINT_MI and SILENT_PRINT_MI, so this hides or shows
	 * both entries at once.
	 */
	public void setPrintMenuItem(boolean visible) {
		printMenuItem.setVisible(visible);
		printMenuItem.revalidate();
	}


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
        // With the flag set, the page at `pageIndex` is wrapped in a one-element array and sent to
        // `printPages` with the dialog shown.
        if (showPrinterAndPageSelectionDialog) {
            AbstractPage [] pages = new AbstractPage[1];
            pages[0] = getPageAt(pageIndex);
            printPages(pages, true, copies);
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


    /*
     * Provides a Swing document viewer panel that displays an array of pages, handles zoom choices
     * from a combo box, prints the pages and exports them as PNG or JPEG images. Zoom changes arrive
     * through PercentComboActionListener. It parses the chosen entry, checks it against minZoom and
     * maxZoom, stores it in the zoom field and shows the current page again. Printing and image export
     * live in the nested Provider.TheProvider, which reads the outer pages array, viewPane and dialog
     * fields, so those must be set before its methods run. Listeners are notified first and may veto a
     * zoom change before any viewer state changes.
     */

    /**
     * Handles zoom combo selections, which are either KeyValueObject entries holding a percent
     * value or free text.
     */
    public class PercentComboActionListener
            implements ActionListener {

        /**
         * Zoom of the last accepted selection; it is used to ignore a repeated pick of the same
         * entry and to restore zoom after a rejected one.
         */
        double lastSelectedZoom = 1.0;

        public void actionPerformed(ActionEvent evt) {

            double currZoom = 1.0;
            // 5: no limit exceeded, 2: below minimum, 1: above maximum
            int currLimit = 5;

            // Listeners get the event first; a veto exception stops the change before the toggle
            // buttons or the zoom are touched.
            try {
                notifyViewerControlActionListeners(evt);
            }
            catch (AtUserActionVetoException ex) {
                AtDebug.debug("User action is vetowed by: " +
                              ex.getClass().getName());
                return;
            }

            performToggleButtonSelection(evt);

            JComboBox zoomCombo = (JComboBox) evt.getSource();
            Object selectedItem = zoomCombo.getSelectedItem();

            if(selectedItem instanceof KeyValueObject) {
                KeyValueObject currSelItem =
                        (KeyValueObject)selectedItem;
                // Entry values are percentages, so a value of 200 gives a zoom of 2.0.
                double currSelZoom = currSelItem.getValue()/100.0;

                // Picking the zoom already in effect stops here, so the page is not redrawn.
                if(currSelZoom == lastSelectedZoom)
                    return;

                currZoom = currSelZoom;
            }
            else {
                // Free text keeps everything before the last percent character taken from the
                // message resource, so "150" followed by that character gives "150" and a zoom of
                // 1.5.
                String zoomPercent = (selectedItem.toString());
                String percentStr =
                        AtCommonResource.MESSAGE_RESOURCE.getText("PERCENT_CHAR");
                char percentChar = percentStr.charAt(0);
                int idx = zoomPercent.lastIndexOf(percentChar);

                if(idx < 0) {
                    // no percent sign: take the leading digits only
                    StringBuffer buf = new StringBuffer();
                    for(int i=0; zoomPercent != null && i<zoomPercent.length(); i++) {
                        char ch = zoomPercent.charAt(i);
                        if(Character.isDigit(ch) == false) {
                            break;
                        }
                        buf.append(ch);
                    }
                    // Keeps only the leading digits, so "75x" becomes "75" and a zoom of 0.75.
                    zoomPercent = buf.toString();
                    // Text that starts with a non-digit, such as "abc", falls back to 100 percent.
                    if(zoomPercent == null || zoomPercent.equals("")) {
                        zoomPercent = "100";
                    }
                }
                else
                    zoomPercent = zoomPercent.substring(0,idx);

                // Removes every remaining character but digits and the decimal point, including
                // spaces and signs, so "12.5" stays 12.5 for Float.parseFloat.
                zoomPercent = removeLeadingAndTrailingChars(zoomPercent);
                float percent = Float.parseFloat(zoomPercent);
                currZoom = percent/100.0;
            }

            // For example, 10 percent gives 0.1 and code 2, while 600 percent gives 6.0 and code
            // 1.
            if(currZoom < minZoom)
                currLimit = 2;

            if(currZoom > maxZoom)
                currLimit = 1;

            if(currLimit != 5) {
                showZoomLimitErrorMessage(currZoom, currLimit);

                // move the combo one step back to last zoom and update zoom according to it
                resetZoomSelection(AbstractDocumentViewer.this.zoom);
                // lastSelectedZoom still holds the previous accepted value at this point, because
                // it is only updated after the range check passes.
                zoom = lastSelectedZoom;
                return;
            }

            // Inside this inner class the bare name zoom is the outer field, so the next line
            // copies the value just stored here.
            AbstractDocumentViewer.this.zoom = currZoom;
            lastSelectedZoom = zoom;
            zoom(4);

            // Resize preferences are cached before the page is shown again and restored later on
            // the event queue.
            if(pageView != null)
                pageView.cacheResizePreferences();

            // The index is read after zooming, so the same page is shown and selected in the
            // thumbnails.
            int pageIndex = getDisplayedPageIndex();

            if(isStopping() == false) {
                show(pageIndex);
            }

            if(thumbnailsView != null)
                thumbnailsView.setThumbnailSelectionIndex(pageIndex);

            if(pageView != null) {
                Runnable r =
                        new Runnable() {
                            public void run() {
                                pageView.regainResizePreferences();
                            }
                        };
                // invokeLater defers the restore until the events already queued by the redisplay
                // have been handled.
                SwingUtilities.invokeLater(r);
            }
        }

        protected String removeLeadingAndTrailingChars(String zoomString) {
            // keeps only the digits and the first decimal point; falls back to "100" when there are none
            StringBuffer buf = new StringBuffer();
            for(int i=0; zoomString != null && i<zoomString.length(); i++) {
                char ch = zoomString.charAt(i);
                if(Character.isDigit(ch) || (ch == '.' && buf.indexOf(".") < 0)) {
                    buf.append(ch);
                }
            }
            String retStr = buf.toString();
            if(retStr == null || retStr.replace(".", "").equals("")) {
                retStr = "100";
            }
            return  retStr;
        }
    }

    /**
     * The owner is the viewer's window when that is a Frame or a Dialog, with true as the last
     * argument; when there is no window, a null Frame owner and false are used.
     */
    protected ImageOutputSetupDialog createSaveAsImageDialog(String title, String ext, String description) {
        ImageOutputSetupDialog dialog = null;
        Window window = AtComponentUtil.getWindowForComponent(viewPane);
        if(window != null) {
            if(window instanceof Frame) {
                dialog = new ImageOutputSetupDialog((Frame)window, title, ext, description, true);
            } else if(window instanceof Dialog) {
                dialog = new ImageOutputSetupDialog((Dialog)window, title, ext, description, true);
            }
        } else {
            dialog = new ImageOutputSetupDialog((Frame)null, title, ext, description, false);
        }
        dialog.pack();
        return dialog;
    }

    /**
     * Each dialog is created on first use by the matching save method and then kept, so later
     * exports reuse the same dialog instance.
     */
    protected ImageOutputSetupDialog pngFileDialog = null;
    protected ImageOutputSetupDialog jpgFileDialog = null;
    /**
     * The dialog used to save pages as image files
     */
    protected ImageOutputSetupDialog bmpFileDialog = null;

    /*
     * Provides the shared base for a Swing document viewer panel, and a nested helper that handles
     * page navigation, saving pages as image files and printing. Save-as starts at the image output
     * dialog and picks pages by its output mode. It then splits the chosen path into directory, prefix
     * and extension, and writes one numbered file per page through ConversionFactory. Printing reads
     * the print dialog and builds a Book of page instances, each with a printer-validated page format,
     * then expands it for copies. It prints on a background thread while progressIndicator, attached
     * to docPrinter, reports progress. Every helper reads the enclosing viewer's pages array and
     * treats null or empty as nothing to do.
     */

	/**
	 * Holds one TheProvider created along with it; both are inner classes, so they read and write
	 * this viewer's fields directly.
	 *
	 * Non-static inner wrapper, and TheProvider inside it is non-static too, so their code reads
	 * the viewer's pages, dialogs and printer directly and can only exist through a viewer
	 * instance.
	 */
	class Provider implements Serializable {
		TheProvider theProvider = new TheProvider();

		/**
		 * Holds the command logic for navigation, save-as-image and printing; it keeps no state of
		 * its own and works only on the enclosing viewer's fields.
		 */
		class TheProvider implements Serializable {
			/**
			 * Without the dialog, printing uses these defaults with the default print service and
			 * the default printer page format. With the dialog, each value is replaced by the
			 * user's choice, and cancelling returns before any job is created.
			 */
			void printPages(AbstractPage[] allPages, boolean showPrinterAndPageSelectionDialog, int copies){

				boolean fitToMediaImgArea = true;
				boolean choosePaperSouceByPageSize = false;
				boolean isUsePrinterMargins = true;
				boolean collate = true;

				PrintQuality printQuality = PrintQuality.HIGH;
				Sides side = Sides.ONE_SIDED;

				PageFormat userPageFormat = MediaUtil.getDefaultPrinterPageFormat();

				PrintService ps = PrintServiceLookup.lookupDefaultPrintService();
				if (showPrinterAndPageSelectionDialog){
					Window window = AtComponentUtil.getWindowForComponent(viewPane);
					printDialog = createPrintDialog();
					// The dialog's page range and copies start from the pages and copies given.
					printDialog.setRange(allPages.length);
					printDialog.setCopies(copies);
					// The cast requires createPrintDialog to return an AtPrintDialog.
					AtComponentUtil.centerOnContainer(window, (AtPrintDialog)printDialog);
					boolean print = printDialog.showPrintDialog( true, false);

					if (!print){
						return;
					}
					fitToMediaImgArea = printDialog.isFitToPage();
					choosePaperSouceByPageSize = printDialog.isChoosePaperSourceByPageSize();
					collate = printDialog.isCollate();
					userPageFormat = printDialog.getSelectedPageFormat();
					isUsePrinterMargins = printDialog.isUsePrinterMargins();
					ps = printDialog.getSelectedPrintService();
					printQuality = printDialog.getPrintQuality();
					side = printDialog.getSideToPrint();
					copies = printDialog.getCopies();
					// The chosen 1-based range picks from the given pages; null: nothing to print.
					int[] range = ((AtPrintDialog)printDialog).getRange(allPages.length, allPages == pages ? getDisplayedPageIndex() + 1 : 1);
					if (range == null) {
						return;
					}
					AbstractPage[] chosenPages = new AbstractPage[range.length];
					for (int i = 0; i < range.length; i++) {
						chosenPages[i] = allPages[range[i] - 1];
					}
					allPages = chosenPages;
				}

				PrinterJob printer = PrinterJob.getPrinterJob();

				// A failure to set the service is only logged, so the job keeps the service
				// PrinterJob chose by default.
				try{
					printer.setPrintService(ps);
				} catch (Throwable t){
					AtDebug.debug(9, t);
				}

				Book book = new DocPageable();
				for (int i=0; allPages != null && i<allPages.length; i++){

					AbstractPage page = allPages[i];
					// Print settings are applied to the object returned by newInstance, and its
					// zoom is set to 1.0, so the viewer's on-screen zoom value is not used for
					// printing.
					AbstractPage clonedPage = page.newInstance();

					clonedPage.setZoom(1.0);

					PageFormat pfToUse = userPageFormat;

					// For each page, a format matching the page's printable area may replace the
					// user's format.
					if(choosePaperSouceByPageSize) {

						Rectangle2D printableArea = clonedPage.getPrintableArea();
						PageFormat autoMatchedPf = AbstractPrinter.getPaperSourceByPageSize(printableArea);
						// if no matching size found, continue to use default.
						if(autoMatchedPf != null) {
							pfToUse = autoMatchedPf;
						}
					}

					// The chosen format is adjusted for the printer and the margin choice, and
					// each page gets its own format from getClonedPageFormat rather than the
					// shared userPageFormat.
					PageFormat validatedPf =
							AbstractPrinter.getPrinterValidatedPageFormat(printer,
								pfToUse, isUsePrinterMargins);
					pfToUse = MediaUtil.getClonedPageFormat(validatedPf);

					clonedPage.setPrinterPageFormat(pfToUse);
					clonedPage.setFitToPrintableArea(fitToMediaImgArea);
					// One entry a page; the collation step below adds the copies.
					book.append(clonedPage, pfToUse);
				}

				// The collation helper receives the same copies count and collate flag, and its
				// result replaces the book.
				book = MediaUtil.createCollatedCopiesForPrint(book, collate, copies);

				// If the book cannot be set, an error is shown and the print is abandoned.
				try {
					printer.setPageable(book);
				}
				catch(Throwable ex) {
					JOptionPane.showMessageDialog(viewPane,
							AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_SERVICE_SET_ERR_MSG"),
							AtCommonResource.MESSAGE_RESOURCE.getText("Error"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}

				try{
					String jobName = getDocumentName();
					// A null document name falls back to a job name taken from the message
					// resource.
					if(jobName==null) {
						jobName = AtCommonResource.MESSAGE_RESOURCE.getText("SELNORIO_PRINT_JOB");
					}
					printer.setJobName(jobName);

					int pageCount = book.getNumberOfPages();
					MediaUtil.setRenderingReasonforPages(book, "PageRenderingReasonPrinting");
					// Listeners on docPrinter get one event before print and one after it, each
					// carrying the book's page count and the job's service. An exception from
					// print skips the second event and is shown with its message instead.
					DocEvent printStartEvent = new DocEvent(
						null, 21, pageCount, printer.getPrintService());
					docPrinter.notifyEvent(printStartEvent);
					PrintRequestAttributeSet pSet = getPrintRequestAttributeSet(printQuality, side);
					printer.print(pSet);
					DocEvent printEndedEvent = new DocEvent(
						null, 22, pageCount, printer.getPrintService());
					docPrinter.notifyEvent(printEndedEvent);
				} catch (Throwable e1){
					JOptionPane.showMessageDialog(viewPane,
					e1.getMessage(),
                    AtCommonResource.MESSAGE_RESOURCE.getText("Error"),
					JOptionPane.ERROR_MESSAGE);
				}
			}

			/**
			 * Only quality and sidedness go into the request set; paper, margins and copies are
			 * already carried by the book and its page formats.
			 */
			PrintRequestAttributeSet getPrintRequestAttributeSet(
				PrintQuality printQuality, Sides side){

				HashPrintRequestAttributeSet pSet = new HashPrintRequestAttributeSet();
				pSet.add(printQuality);
				pSet.add(side);
				return pSet;
			}

			/**
			 * Exports the displayed page, the pages chosen for saving, or all pages as PNG,
			 * depending on the dialog's output mode; nothing happens when there are no pages.
			 */
			void savePagesAsPNG(){
				if((pages == null) || (pages.length == 0)){
					return;
				}
				else{

					String title = AtCommonResource.MESSAGE_RESOURCE.getText("CREATE_PNG_OUTPUT");
					String pngString = AtCommonResource.MESSAGE_RESOURCE.getText("PNG_EXTENSION");
					String description = AtCommonResource.MESSAGE_RESOURCE.getText("PNG_FILES");
					if(pngFileDialog == null) {
						pngFileDialog = createSaveAsImageDialog(
						title, pngString, description);
					}
					centerOnViewPane(pngFileDialog);
					pngFileDialog.setFileSelectionMode(2);
					pngFileDialog.setVisible(true);
					// Cancel hides the dialog and exports nothing.
					if (pngFileDialog.isOkPressed() == false){
						pngFileDialog.setVisible(false);
						return;
					}
					String pngFileName = pngFileDialog.getFileName();
					double resizeFactor = pngFileDialog.getResizeFactor();
					boolean autoMatchToPaperSize = false;
					int mode = pngFileDialog.getOuputMode();

					// 100: current page, 101: selected pages, 102: all pages
					if(mode == 100) {
						try {
							// The rendering reason is set on the page before conversion;
							// conversion failures are only logged.
							AbstractPage page = getDisplayedPage();
							if(page != null) {
								page.setRenderingReason("PageRenderingReasonDataConversion");
							}
							ConversionFactory.saveAsPNG(
								getDisplayedPage(), pngFileName, resizeFactor, autoMatchToPaperSize);
						} catch (Throwable t){
							AtDebug.debug(9, t);
						}
					} else if(mode == 101) {
						// Selections are 1-based page numbers and out-of-range ones are skipped,
						// so with 3 pages the numbers 0, 2 and 4 export only pages[1].
						Vector selectedPages = getSelectedPagesForSaveAs(pages);
						// Null means the field text was rejected and an error message was shown.
						if (selectedPages == null) {
							return;
						}
						Vector outputPages = new Vector();
						for(int i=0; i<selectedPages.size(); i++) {
							Integer pageNo = (Integer)selectedPages.get(i);
							int pageInt =  pageNo.intValue();
							if(pageInt <= pages.length && pageInt > 0) {
								AbstractPage page = pages[pageInt - 1];
								if(page != null) {
									page.setRenderingReason("PageRenderingReasonDataConversion");
								}
								outputPages.add(page);
							}
						}
						// The chosen file name supplies the directory, a name prefix and the
						// extension; the resource extension is used when getFileExtension returns
						// null.
						String fileNamePrefix = getFileNamePrefix(pngFileName);
						String outputDir = getOutputDir(pngFileName);
						String ext = getFileExtension(pngFileName);
						if(ext == null) {
							ext = pngString;
						}
						// The PNG path passes 1 as the format argument to saveAs, and the JPEG
						// path passes 2.
						saveAs(outputPages, outputDir, fileNamePrefix, ext,
							1, resizeFactor, autoMatchToPaperSize);
					} else if(mode == 102) {
						// All pages are passed to saveAs in array order.
						Vector outputPages = new Vector();
						for(int i=0; pages != null && i<pages.length; i++) {
							outputPages.add(pages[i]);
						}
						String fileNamePrefix = getFileNamePrefix(pngFileName);
						String outputDir = getOutputDir(pngFileName);
						String ext = getFileExtension(pngFileName);
						if(ext == null) {
							ext = pngString;
						}
						saveAs(outputPages, outputDir, fileNamePrefix, ext,
							1, resizeFactor, autoMatchToPaperSize);
					}
				}
			} // void savePagesAsPNG()

			/**
			 * Mirrors savePagesAsPNG, using the JPEG dialog, the JPEG resources and format
			 * argument 2.
			 */
			void savePagesAsJPEG(){
				if((pages == null) || (pages.length == 0)){
					return;
				}
				else{
					String title = AtCommonResource.MESSAGE_RESOURCE.getText("CREATE_JPEG_OUTPUT");
					String jpeg = AtCommonResource.MESSAGE_RESOURCE.getText("JPEG_EXTENSION");
					String description = AtCommonResource.MESSAGE_RESOURCE.getText("JPEG_FILES");
					if(jpgFileDialog == null) {
						jpgFileDialog =
							createSaveAsImageDialog(title, jpeg, description);
					}
					centerOnViewPane(jpgFileDialog);
					jpgFileDialog.setFileSelectionMode(2);
					jpgFileDialog.setVisible(true);
					if (jpgFileDialog.isOkPressed() == false){
						jpgFileDialog.setVisible(false);
						return;
					}
					String jpgFileName = jpgFileDialog.getFileName();
					double resizeFactor = jpgFileDialog.getResizeFactor();
					boolean autoMatchToPaperSize = false;
					int mode = jpgFileDialog.getOuputMode();
					// 100: current page, 101: selected pages, 102: all pages
					if(mode == 100) {
						try {
							AbstractPage page = getDisplayedPage();
							if(page != null) {
								page.setRenderingReason("PageRenderingReasonDataConversion");
							}
								// Single-page JPEG export always uses a quality factor of 1.0.
								float qualityFactor = (float)1.0;
								ConversionFactory.saveAsJPEG(
									getDisplayedPage(), jpgFileName, qualityFactor, resizeFactor, autoMatchToPaperSize);
						} catch (Throwable t){
							AtDebug.debug(9, t);
						}
					} else if(mode == 101) {
						// Applies the same 1-based range filtering as the PNG export.
						Vector selectedPages = getSelectedPagesForSaveAs(pages);
						// Null means the field text was rejected and an error message was shown.
						if (selectedPages == null) {
							return;
						}
						Vector outputPages = new Vector();
						for(int i=0; i<selectedPages.size(); i++) {
							Integer pageNo = (Integer)selectedPages.get(i);
							int pageInt =  pageNo.intValue();
							if(pageInt <= pages.length && pageInt > 0) {
								AbstractPage page = pages[pageInt - 1];
								if(page != null) {
									page.setRenderingReason("PageRenderingReasonDataConversion");
								}
								outputPages.add(page);
							}
						}
						String fileNamePrefix = getFileNamePrefix(jpgFileName);
						String outputDir = getOutputDir(jpgFileName);
						String ext = getFileExtension(jpgFileName);
						if(ext == null) {
							ext = jpeg;
						}
						saveAs(outputPages, outputDir, fileNamePrefix, ext,
							2, resizeFactor, autoMatchToPaperSize);
					} else if(mode == 102) {
						Vector outputPages = new Vector();
						for(int i=0; pages != null && i<pages.length; i++) {
							outputPages.add(pages[i]);
						}
						String fileNamePrefix = getFileNamePrefix(jpgFileName);
						String outputDir = getOutputDir(jpgFileName);
						String ext = getFileExtension(jpgFileName);
						if(ext == null) {
							ext = jpeg;
						}
						saveAs(outputPages, outputDir, fileNamePrefix, ext,
							2, resizeFactor, autoMatchToPaperSize);
					}
				}
			} // void savePagesAsJPEG()



            /**
             * Writes pages according to the dialog's output mode. The displayed page goes through
             * saveAsBMP to the exact chosen file name, while a page range or the whole document
             * goes through saveAs as numbered BMP output in the chosen directory.
             */
            void savePagesAsBMP() {
                // With no pages there is nothing to export, so the dialog is never shown.
                if (pages == null || pages.length == 0) {
                    return;
                }

                // get input directory.
                String title = AtCommonResource.MESSAGE_RESOURCE
                               .getText("SAVE_AS_BMP_CMD");
                String bmpext = AtCommonResource.MESSAGE_RESOURCE
                                .getText("BMP_EXTENSION");

                String description = AtCommonResource.MESSAGE_RESOURCE
                                     .getText("BMP_FILES");

              

                // The dialog is built once and the same instance is reused on later calls.
                if (bmpFileDialog == null) {
                    bmpFileDialog = createSaveAsImageDialog(title, bmpext,
                                    description);
                }

                // The OK state is read as soon as setVisible returns.
                centerOnViewPane(bmpFileDialog);
                bmpFileDialog.setFileSelectionMode(2);
                bmpFileDialog.setVisible(true);

                // get input file dir
                if (!bmpFileDialog.isOkPressed()) {
                    // On cancel the dialog is hidden and nothing is written.
                    bmpFileDialog.setVisible(false);
                    return;
                }

                // get output directory.
                String bmpFileName = bmpFileDialog.getFileName();
                // This scale applies to every output image, and the paper-size matching flag stays
                // false in all three modes.
                double resizeFactor = bmpFileDialog.getResizeFactor();
                boolean autoMatchToPaperSize = false ;

                int mode = bmpFileDialog.getOuputMode();

                // 100: displayed page only
                if (mode == 100) {

                    try {
                        AbstractPage page = getDisplayedPage();
                        if(page != null)
                        {
                            // Tags the page with the conversion rendering reason before it is
                            // drawn for export; printing sets a different reason on its own page
                            // instances.
                            page.setRenderingReason("PageRenderingReasonDataConversion");
                        }
                        // The displayed page is written straight to the chosen name, without
                        // splitting the name into directory and prefix.
                        ConversionFactory.saveAsBMP(getDisplayedPage(),
                                            bmpFileName, resizeFactor,
                                            autoMatchToPaperSize);
                    }  catch (Throwable t) {
                        // Any export failure is shown as a message over the viewer and ends the
                        // command.
                        JOptionPane.showMessageDialog(viewPane, t.getMessage());
                        return;
                    }
                // 101: selected page range
                } else if (mode == 101) {
                    Vector selectedPages = getSelectedPagesForSaveAs(pages);
                    // Null means the field text was rejected and an error message was already
                    // shown.
                    if (selectedPages == null) {
                        return;
                    }
                    Vector outputPages = new Vector();

                    for (int i = 0; i < selectedPages.size(); ++i) {
                        Integer pageNo = (Integer)selectedPages.get(i);
                        int pageInt = pageNo.intValue();

                        // Keeps only 1-based numbers inside the array before turning them into
                        // indexes; with 5 pages, 5 maps to pages[4] and 6 is skipped.
                        if (pageInt <= pages.length && pageInt > 0) {
                            AbstractPage page = pages[pageInt - 1];
                            if(page != null)
                            {
                                page.setRenderingReason("PageRenderingReasonDataConversion");
                            }
                            outputPages.add(page);

                        }
                    }

                    // saving output as BMP files...
                    String fileNamePrefix = getFileNamePrefix(bmpFileName);
                    // The chosen name is only a pattern. Choosing /tmp/out/report.bmp writes
                    // /tmp/out/report1.bmp, report2.bmp and so on, numbered by position in the
                    // output list rather than by page number.
                    String outputDir = getOutputDir(bmpFileName);
                    String ext = getFileExtension(bmpFileName);

                    // Falls back to the resource BMP extension when no extension was extracted.
                    if (ext == null) {
                        ext = bmpext;
                    }

                    // Output type 4 selects BMP in saveAs; the extension only becomes part of each
                    // file name.
                    saveAs(outputPages, outputDir, fileNamePrefix, ext,
                           4,resizeFactor,autoMatchToPaperSize);
                // 102: entire document
                } else if (mode == 102) {
                    Vector outputPages = new Vector();

                    // Copies every page in order, so here the file numbers match the page numbers;
                    // unlike the range branch, no rendering reason is set.
                    for (int i = 0; pages != null && i < pages.length; ++i) {
                        outputPages.add(pages[i]);
                    }

                    String fileNamePrefix = getFileNamePrefix(bmpFileName);
                    String outputDir = getOutputDir(bmpFileName);
                    String ext = getFileExtension(bmpFileName);

                    if (ext == null) {
                        ext = bmpext;
                    }

                    saveAs(outputPages, outputDir, fileNamePrefix, ext,
                           4,resizeFactor,autoMatchToPaperSize);
                }
            }

       
            /**
             * Returns the base name between the last separator and the last dot. For
             * /tmp/out/report.bmp with separator /, the separator is at 8 and the dot at 15,
             * giving substring(9, 15), which is report. On any exception the message is shown and
             * the resource PDF prefix text is returned.
             */
            String getFileNamePrefix(String fileName) {
                try {
                    String fileSep = System.getProperty("file.separator");
                    int idx = fileName.lastIndexOf('.');
                    int fileSepIdx = fileName.lastIndexOf(fileSep);

                    // Falls back to a forward slash so paths typed with / still split when the
                    // platform separator differs; when both searches give -1, the prefix starts at
                    // index 0.
                    if (fileSepIdx < 0) {
                        fileSepIdx = fileName.lastIndexOf('/');
                    }

                    String file = fileName.substring(fileSepIdx + 1, idx);

                    return file;
                } catch (Throwable t) {
                    JOptionPane.showMessageDialog(viewPane, t.getMessage());
                }

                return AtCommonResource.MESSAGE_RESOURCE
                       .getText("PDF_FILE_PREFIX");
            }

           
            /**
             * Takes everything after the last dot; with no dot, lastIndexOf gives -1 and the whole
             * name comes back. Null is returned only after a thrown exception, such as for a null
             * name.
             */
            String getFileExtension(String fileName) {
                try {
                    int idx = fileName.lastIndexOf('.');
                    String ext = fileName.substring(idx + 1);

                    return ext;
                } catch (Throwable t) {
                    JOptionPane.showMessageDialog(viewPane, t.getMessage());
                }

                return null;
            }

         
            /**
             * Returns the text before the last separator, for example /tmp/out for
             * /tmp/out/report.bmp; if the substring throws, the message is shown and an empty
             * string is returned.
             */
            String getOutputDir(String fileName) {
                try {
                    String fileSep = System.getProperty("file.separator");
                    int fileSepIdx = fileName.lastIndexOf(fileSep);

                    if (fileSepIdx < 0) {
                        fileSepIdx = fileName.lastIndexOf('/');
                    }

                    String dir = fileName.substring(0, fileSepIdx);

                    return dir;
                } catch (Throwable t) {
                    JOptionPane.showMessageDialog(viewPane, t.getMessage());
                }

                return "";
            }

           
            // outputType: 1 = PNG, 2 = JPEG, 4 = BMP
            void saveAs(Vector outputPages, String outputDir,
                        String fileNamePrefix, String ext, int outputType,
                        double resizeFactor,boolean autoMatchToPaperSize) {
                // Copies the vector into an array, then writes one file per page, naming each as
                // directory, separator, prefix, 1-based position and extension.
                AbstractPage[] allPages = new AbstractPage[outputPages.size()];

                for (int i = 0; outputPages != null && i < outputPages.size();
                        ++i) {
                    AbstractPage aPage = (AbstractPage)outputPages.get(i);
                    allPages[i] = aPage;
                }

                // Joins with the platform separator, even when the directory was split on a
                // forward slash.
                String fileSep = System.getProperty("file.separator");

                // One try wraps the whole loop, so the first failing page stops the rest while
                // files already written stay on disk.
                try {
                    for (int i = 0; allPages != null && i < allPages.length;
                            ++i) {
                        String fileName = outputDir + fileSep + fileNamePrefix +
                                          (i + 1) + "." + ext;
                        
                        float qualityFactor = 1f ;
                        // Any output type other than 1, 2 or 4 writes nothing and raises no error.
                        if (outputType == 2) {
                            ConversionFactory.saveAsJPEG(allPages[i], fileName,qualityFactor, resizeFactor,
                                    autoMatchToPaperSize);
                        } else if (outputType == 1) {
                            ConversionFactory.saveAsPNG(allPages[i], fileName,
                                                        resizeFactor,
                                                        autoMatchToPaperSize);
                        }else if (outputType == 4) {
                            ConversionFactory.saveAsBMP(allPages[i], fileName,
                                                        resizeFactor,
                                                        autoMatchToPaperSize);
                        }
                        
                    }
                } catch (Throwable t) {
                    JOptionPane.showMessageDialog(viewPane, t.getMessage());
                }
            }

         
            /**
             * Converts the 1-based page field to an index and clamps it before showing the page.
             * With 3 pages, typing 7 gives index 6, clamped to 2 (the last page); typing 0 gives
             * -1, clamped to 0.
             */
            void goActionPerformed(ActionEvent evt) {
                if (pages == null ||
                        pages.length == 0) {
                    return;
                }

                int pageNo = getPageFieldValue();
                --pageNo;

                AtDebug.debug("page index to show: " + pageNo +
                              ", pages.length=" + pages.length);

                // A value that is too high also rewrites the page field; a value that is too low
                // is clamped without touching the field.
                if (pageNo >= pages.length) {
                    pageNo = (pages.length - 1);
                    setPageFieldValue(pageNo);
                } else if (pageNo < 0) {
                    pageNo = 0;
                }

                showPageIndex(pageNo);
            }

           
            /**
             * Shows index 0, or does nothing when there are no pages.
             */
            void goToFirstPageActionPerformed(ActionEvent evt) {
                if (pages == null ||
                        pages.length == 0) {
                    return;
                }

                int pageIndex = 0;
                showPageIndex(pageIndex);
            }

          
            /**
             * Shows index pages.length - 1, the last page.
             */
            void goToLastPageActionPerformed(ActionEvent evt) {
                if (pages == null ||
                        pages.length == 0) {
                    return;
                }

                int pageIndex = pages.length - 1;
                showPageIndex(pageIndex);
            }

         
            /**
             * Parses the print field into page numbers. The raw text is checked for illegal
             * characters, and the filtered string is split on commas. Range tokens are expanded by
             * getPagesFromRange and single tokens are parsed as integers. Order and duplicates are
             * kept, and numbers outside 1..pages.length are dropped afterwards.
             */
            Vector getSelectedPagesForSaveAs(AbstractPage[] pages) {
                String value = getPrintFieldValue();

                if (hasIllegalChars(value)) {
                    JOptionPane.showMessageDialog(viewPane,
                                                  AtCommonResource.MESSAGE_RESOURCE
                                                  .getText("STRING_HAS_ILLEGAL_CHARS"),
                                                  AtCommonResource.MESSAGE_RESOURCE
                                                  .getText("Error"),
                                                  JOptionPane.ERROR_MESSAGE);

                    return null;
                }

                // Tokens come from getFilteredPageString, not from the raw value checked above.
                String pageString = getFilteredPageString();
                Vector allPages = new Vector();
                StringTokenizer tk = new StringTokenizer(pageString,
                        ",");

                while (tk.hasMoreTokens()) {
                    String token = tk.nextToken();

                    if (isRangeToken(token)) {
                        Vector rangePages = getPagesFromRange(token);
                        allPages.addAll(rangePages);
                    } else {
                        int pageNo = Integer.parseInt(token);
                        allPages.add(new Integer(pageNo));
                    }
                }

                
                Vector pagesToPrint = allPages;

                // With 10 pages and the text 1,12,4, the parsed list 1, 12, 4 is filtered to 1, 4.
                int minPageNo = 1;
                int maxPageNo = pages.length;
                Vector filteredPages = new Vector();

                for (int i = 0; i < pagesToPrint.size(); ++i) {
                    Integer aPageNo = (Integer)pagesToPrint.get(i);

                    if (aPageNo.intValue() >= minPageNo &&
                            aPageNo.intValue() <= maxPageNo) {
                        filteredPages.add(aPageNo);
                    }
                }

                return filteredPages;
            }

          
            /**
             * Prints the pages of allPages chosen in the print dialog. Each selected page gets a
             * new instance with its own validated page format, copies and collation are applied,
             * and the job runs on a new thread. The null check is on the viewer's pages, while
             * page lookups use allPages.
             */
            void printActionPerformed(AbstractPage[] allPages) {
                if (pages == null) {
                    AtDebug.debug("null pages can not be printed.");

                    return;
                }

                // Stops when the dialog is not confirmed.
                boolean print = showPrintDialog();

                if (!print) {
                    return;
                }

                // get the page numbers to print...
                int[] range = ((AtPrintDialog)printDialog).getRange(getPageCount(),
                                getDisplayedPageIndex() + 1);

                // getRange gets the page count and the displayed page as a 1-based number, and
                // returns 1-based page numbers; null means there is nothing to print.
                if (range == null) {
                    AtDebug.debug("No pages to print....return.");

                    return;
                }

                for (int i = 0; range != null && i < range.length; ++i) {
                    AtDebug.debug("print page: " + range[i]);
                }

                // The scaling, rotation, paper and quality choices are read here, before the
                // worker thread starts.
                int pageScaling = printDialog.getPageScaling();
                boolean isAutoRotateAndCenter = printDialog.isAutoRotateAndCenter();
                boolean choosePaperSouceByPageSize = printDialog.isChoosePaperSourceByPageSize();                

                // get the page format selected from the printer dialog
                final PageFormat userPageFormat = printDialog.getSelectedPageFormat();
                boolean isUsePrinterMargins = printDialog.isUsePrinterMargins();
                PrintQuality printQuality =  printDialog.getPrintQuality();
                Sides side = printDialog.getSideToPrint();
 
                // The dialog's service goes to the job below; if setPrintService throws, the error
                // is only logged and the job keeps the service PrinterJob started with.
                PrintService ps = printDialog.getSelectedPrintService();
          
                // create a PrinterJob object…
                final PrinterJob printer = PrinterJob.getPrinterJob();
                
                //set the print service in the printer as this print service is 
                //provided by the user from the print dialog.
                try
                {
                    printer.setPrintService(ps);
                }catch(Throwable t)
                {
                    AtDebug.debug(9, t);
                }
                
                // A DocPageable serves as the Book, receiving one entry per selected page in range
                // order.
                Book book = new DocPageable();

                for (int i = 0; i < range.length; ++i) {
                    int pageInt = range[i];
                    // Range values are 1-based, so page 1 is allPages[0].
                    AbstractPage page = allPages[pageInt - 1];
                    
                    // get a new page instance in order to be safe
                     AbstractPage clonedPage = page.newInstance();
                    // Printing always uses zoom 1.0, whatever zoom the screen uses.
                    clonedPage.setZoom(1.0d);
                    
                    // set the page format that should apply to this page
                    // once it is printed.
                    PageFormat pfToUse = userPageFormat;
                    
                    // if requested, use the paper source (or media) that
                    // matches the page size, when one is available.
                    if(choosePaperSouceByPageSize )
                    {
                        // find the page format that has the printable area of this page
                        Rectangle2D printableArea = clonedPage.getPrintableArea();
                        // Looks up a page format whose paper matches this page's printable area;
                        // null keeps the dialog's format.
                        PageFormat autoMatchedPf = AbstractPrinter.getPaperSourceByPageSize(
                                                                    printableArea);
                        if(autoMatchedPf != null)
                        {
                            // use the newly chosen page format instead.
                            pfToUse = autoMatchedPf;
                        }
                    }
                    
                    //validate the page format of the page to print so fit
                    //the printer's capability.
                    PageFormat validatedPf = AbstractPrinter.getPrinterValidatedPageFormat(
                                                printer, 
                                                pfToUse,
                                                isUsePrinterMargins);
                    
                    pfToUse = MediaUtil.getClonedPageFormat(validatedPf);
                    
                   
                    
                    clonedPage.setPrinterPageFormat(pfToUse);
                    clonedPage.setPageScaling(pageScaling);
                    clonedPage.setAutoRotateAndCenter(isAutoRotateAndCenter);
                    // The printing reason is set here and again on every Book page inside the
                    // worker thread.
                    clonedPage.setRenderingReason("PageRenderingReasonPrinting"); 
                    
                    // The same validated format is stored on the page and used for its Book entry,
                    // so the two agree.
                    book.append(clonedPage, pfToUse);
                }

                // Applies the dialog's copy count and collation; pageCount below is read from the
                // Book this call returns.
                book = MediaUtil.createCollatedCopiesForPrint(book,
                                        printDialog.isCollate(),
                                        printDialog.getCopies());
                try {
                    printer.setPageable(book);
                } catch (Throwable ex) {
                    // Failing to attach the Book shows an error and ends before any listener is
                    // added.
                    JOptionPane.showMessageDialog(viewPane,
                                               AtCommonResource.MESSAGE_RESOURCE
                                               .getText("PRINT_SERVICE_SET_ERR_MSG"),
                                               AtCommonResource.MESSAGE_RESOURCE
                                               .getText("Error"),
                                               JOptionPane.ERROR_MESSAGE);

                    return;
                }

                try {
                    int pageCount = book.getNumberOfPages();

                    String title = AtCommonResource.MESSAGE_RESOURCE
                                   .getText("Progress");
                    Component parent = viewPane;
                    String dn = getDocumentName();

                    if (dn != null) {
                        // Decodes URL escapes so the progress display shows a readable document
                        // name.
                        dn = URLDecoder.decode(dn);
                    }

                    final String docName = dn;
                   
                    int docLisCount = docPrinter.getDocListenerCount();
                    AtDebug.debug("DocLisCount=" + docLisCount);

                    // plant the progress listener...
                    docPrinter.addDocListener(progressIndicator);

                    // show the progress indicator as a child of the view pane.
                    progressIndicator.start(parent, title, docName, true,
                                            true, true, pageCount);

                    // The Runnable captures locals, so they must be final or effectively final:
                    // printer, docName and tbook are declared final, and pageCount, printQuality
                    // and side must not be reassigned.
                    final Book tbook = book;
                    // Printing runs on its own thread, so this method returns while the progress
                    // indicator stays shown.
                    Runnable r = new Runnable() {
                            public void run() {
                                try {
                                    printer.setJobName(printDialog.getPrintJobName());

                                  
                                  
                                    MediaUtil.setRenderingReasonforPages(tbook,"PageRenderingReasonPrinting");
                                  
                                    
                                    // Listeners on docPrinter, including the progress indicator,
                                    // get one event before print and another after it, each
                                    // carrying the document name, page count and the job's print
                                    // service.
                                    DocEvent printStartEvent = new DocEvent(docName,
                                            21, pageCount,printer.getPrintService());
                                    docPrinter.notifyEvent(printStartEvent);

                                    // The dialog's quality and sides go into the request
                                    // attributes passed to print.
                                    PrintRequestAttributeSet pSet = getPrintRequestAttributeSet(printQuality,side);
                                    
                                    printer.print(pSet);

                                    DocEvent printEndedEvent = new DocEvent(docName,
                                            22, pageCount,printer.getPrintService());
                                    docPrinter.notifyEvent(printEndedEvent);
                                    
                                    // The listener is removed here on success and in the catch
                                    // below on failure, so each job attaches it once and leaves it
                                    // detached.
                                    docPrinter.removeDocListener(progressIndicator);
                                    
                                } catch (Throwable t1) {
                                    String stack = StringUtil.getStackTrace(t1,
                                            "\n");
                                    AtDebug.debug(11, stack);
                                    
                                    docPrinter.removeDocListener(progressIndicator);
                                    // After a failure the job is cancelled. A cancel from the
                                    // progress indicator is reported with the cancel text instead
                                    // of the exception message, and toString is used when the
                                    // message is null.
                                    printer.cancel();
                                    
                                    boolean cancelled = progressIndicator.isCancelled();
                                    String msg = null;
                                    if(cancelled)
                                    {
                                        msg = AtCommonResource.MESSAGE_RESOURCE
                                        .getText("PRINTING_CANCELLED");
                                    }
                                    else
                                    {
                                        msg = t1.getMessage();
                                    }
                                    
                                    if(msg == null)
                                    {
                                        msg = t1.toString();
                                    }

                                    JOptionPane.showMessageDialog(viewPane,
                                                                  msg,
                                                                  AtCommonResource.MESSAGE_RESOURCE
                                                                  .getText("Error"),
                                                                  JOptionPane.ERROR_MESSAGE);
                                }

                                
                            }
                        };

                    new Thread(r).start();
                } catch (Throwable e) {
                    // If setup fails before the thread starts, the listener added above is
                    // detached again.
                    docPrinter.removeDocListener(progressIndicator);
                    JOptionPane.showMessageDialog(viewPane,
                                               StringUtil.getMessage(e),
                                               AtCommonResource.MESSAGE_RESOURCE
                                               .getText("Error"),
                                               JOptionPane.ERROR_MESSAGE);
                }
            }

		}
	}
}
