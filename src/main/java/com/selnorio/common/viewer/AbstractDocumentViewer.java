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
import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.attr.ViewerControlCommands;
import com.selnorio.common.attr.WebDocAttributes;
import com.selnorio.common.doc.OnLoadProperty;
import com.selnorio.common.doc.PrintDialog;
import com.selnorio.common.object.KeyValueObject;
import com.selnorio.common.object.PasswordProvider;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtFileChooser;
import com.selnorio.common.swing.AtImageCellWidget;
import com.selnorio.common.swing.AutoInputCombo;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.CursorUtil;
import com.selnorio.common.web.BasicWebDoc;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.geom.Rectangle2D;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Concrete subclasses supply the printer, print dialog, preference names, left tab contents and
 * showDocument. The constructor calls these hooks, so they run before the subclass's own field
 * initializers have run.
 */
public abstract class AbstractDocumentViewer extends JPanel implements WebDocAttributes,PrintAttributes,ViewerControlCommands {

    /**
     * Points at this panel itself. clean() sets it to null, so code that reads it after cleanup
     * gets null.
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
     */
    protected final Vector unselectableCommandList = new Vector();

    /**
     * Entries are read in vector order. For the starting page, the first page-selection entry
     * wins. Fit and rotation entries are all applied, so a later one acts after an earlier one.
     */
    protected final Vector onLoadProperties = new Vector();

    /**
     * File name that saveUserPreferences appends to the user.home path.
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
     */
    public static final Cursor DEFAULT_CURSOR = CursorUtil.DEFAULT_CURSOR;

    public static final Cursor HAND_CLOSED_CURSOR = CursorUtil.HAND_CLOSED_CURSOR;

    public static final Cursor HAND_OPEN_CURSOR = CursorUtil.HAND_OPEN_CURSOR;

    public static final Cursor WAIT_CURSOR = CursorUtil.WAIT_CURSOR;

    public static final Cursor URL_CURSOR = CursorUtil.URL_CURSOR;

    /**
     * Created in the constructor by createDocumentPrinter and given the password provider. It is
     * closed in clean().
     */
    protected AbstractPrinter docPrinter;

    /**
     * Page array indexed by currPageIndex. isPageSizeChanged and the on-load page choice read it.
     */
    protected AbstractPage[] pages;

    protected int currPageIndex = 0;

    /**
     * Holds a reference to the parent Container.
     */
    protected Container container;

    /**
     * Displays the current Page Position ,Total No of pages
     */
    protected JLabel pageNo;

    /**
     * Used to Hide/Show the Thumbnails Panel
     */
    protected boolean thumbnailsVisible = true;

    protected int lastDividerLocation = -1;

    /**
     * Scroll pane of the page view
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
     */
    protected MultiPageView pageView;

    /**
     * Contains the page view and thumbnails views
     */
    protected JSplitPane splitPane;

    /**
     * Contains the thumbnail parts to be shown
     */
    protected JScrollPane thumbnailsScroller;

    /**
     * The Divider Position
     */
    protected int splitLocation = 110;

    /**
     * How thick are split dividers
     */
    protected int dividerThickness = 3;

    /**
     * Amount used for mouse wheel scrolling
     */
    protected int mouseWheelScrollAmount = 25;

    /**
     * Starting dimension of 780 by 500 pixels.
     */
    protected Dimension size = new Dimension(780, 500);

    protected AutoInputCombo locationCombo;

    /**
     * Displays the zoom Percentage,Information about the Doc Loading etc
     */
    protected StatusBarControl statusBar;

    protected final JTabbedPane leftTab = new JTabbedPane(JTabbedPane.TOP);

    /**
     * The localized "PAGE_OF" text, padded with spaces
     */
    protected String pageOf = " " + AtCommonResource.MESSAGE_RESOURCE.getText("PAGE_OF") + " ";

    /**
     * Indicates whether the saved user preferences are restored
     */
    protected boolean restoreUserPreferences = true;

    /**
     * Contains the minimum Scale of the Document
     */
    protected double minZoom = 0.2;

    /**
     * Contains the maximum Scale of the Document
     */
    protected double maxZoom = 5d;

    /**
     * Scale factor, where 1 means 100 percent. It lies between minZoom 0.2 (20 percent) and
     * maxZoom 5 (500 percent).
     */
    protected double zoom = 1;

    /**
     * What percentage do we change the zoom by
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
     **/
    protected AtImageCellWidget locationButton;

    protected AtImageCellWidget editUrlListButton;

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

    protected AtImageCellWidget print;

    protected AtImageCellWidget pdf;

    protected AtImageCellWidget png;

    protected AtImageCellWidget jpeg;

    protected AtImageCellWidget bmp;

    protected AtImageCellWidget help;

    protected AtImageCellWidget close;

    protected AtImageCellWidget rotateClockwiseButton;

    protected AtImageCellWidget rotateAntiClockwiseButton;

    protected AtImageCellWidget fitToWidthButton;

    protected AtImageCellWidget fitToHeightButton;

    protected AtImageCellWidget fitToPageButton;

    protected JMenuBar menuBar;

    protected JMenu fileMenu;

    protected JMenu viewMenu;

    protected JMenu helpMenu;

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

    protected JMenuItem closeMenuItem;

    protected JMenuItem editUrlListMenuItem;

    protected JTextField printField;

    protected JToolBar locationBar;

    protected JToolBar fileToolBar;

    protected JToolBar thumbnailsBar;

    protected JToolBar browseBar;

    protected JToolBar pageLayoutBar;

    protected JToolBar zoomBar;

    protected JToolBar printBar;

    protected JToolBar rotateBar;

    protected JComboBox percentCombo;

    /**
     * Filled in the constructor by createZoomComboValueList, before preferences load and the
     * content pane is built.
     */
    protected KeyValueObject percentValues[];

    /**
     * Maps of viewer controls, emptied in clean(). The fields are final, so only their contents
     * are cleared and never the references.
     */
    protected final Hashtable controlsMap = new Hashtable();

    //Command to Control Map
    protected final Hashtable cmdMap = new Hashtable();

    /**
     * Listener for component resize events.
     */
    protected ComponentListener resizeListener;

    /**
     * applyOnLoadProperties resets this to false before it applies any entry.
     */
    protected boolean onLoad = false;

    /**
     * will display the print dialog to set the printpage range and no of
     * copies.
     */
    protected PrintDialog printDialog;

    /**
     * If set, the thumbnail images will be loaded
     */
    protected boolean enableThumbnailsLoading = false;

    /**
     * TextField for Editing the Page No
     */
    protected JTextField pageField;

    protected boolean pageViewCreated = false;

    protected boolean isEnabledDiabledButtons = false;

    /**
     * Always shows the plain style of whatever font the label would otherwise use. The null check
     * covers the time before a font has been set. The starting text is "/0   ".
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

    protected JLabel urlAddressLabel;


    /**
     * Passes every control action on to notifyControlActionClients.
     */
    ActionListener controlActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            notifyControlActionClients(e);
        }
    };

    /**
     * Private listener vector, emptied by clean().
     */
    private Vector listeners = new Vector();

    protected boolean isAlreadyAdded = false;

    protected DefaultComboBoxModel locationComboModel = new DefaultComboBoxModel();

    protected Rectangle windowBounds = null;

    protected Boolean thumbnailsFromProperties = null;

    protected String directoryToOpen;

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

    protected boolean isActionListenerAdded = false;

    protected Vector actionListeners = new Vector();

    protected AtFileChooser chooser;

    protected Provider provider = new Provider();

    protected boolean toolbarCreated = false;

    protected boolean thumbnailsCreated = false;

    protected String proxyHost;

    protected String proxyPort;

    protected String proxtSet = "true";

    protected Timer gcTimer;

    protected TimerTask task;

    protected int delay = 10000;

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


}
