/*
 * Builds a print setup dialog from separate panes for printer, paper, page range, page preview,
 * request attributes, page handling, job control and OK/Cancel, and exposes their settings through
 * delegating getters and setters. Every constructor ends in initContentPane, which creates the
 * panes through overridable factory methods and lays them out. It then wires listeners so that a
 * newly selected printer reloads the paper list and paper, orientation or margin changes redraw
 * the preview. Callers configure the dialog, then call showPrintDialog, which resets the OK flag,
 * can refuse to open when no print service exists, shows the dialog and reports whether OK was
 * pressed. Any action event from the button pane hides the dialog, and closing the window goes
 * through the button pane's cancel.
 */
package com.selnorio.common.print.dialog;

import com.selnorio.common.doc.PrintDialog;
import com.selnorio.common.media.AtMediaSizeObject;
import com.selnorio.common.media.AtPrintServiceObject;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.resource.AtConstants;
import com.selnorio.common.swing.AtInsetsPanel;
import com.selnorio.common.swing.OkCancelButtonPane;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.AtLAFUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.Sides;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Apart from its pane references, the dialog keeps only the owner and the mustHavePrintService
 * flag; every other setting lives in a child pane, so a value set through this class is read back
 * from the same pane that holds it.
 */
public class AtPrintDialog extends JDialog implements PrintDialog {

    /**
     * Owner window passed to whichever constructor ran; the same object is handed to the printer,
     * paper and range panes as their owner component.
     */
    protected Window ownerComp;

    /**
     * Read only by showPrintDialog, and only when that call asks to verify print services; false
     * by default, so the refusal check stays off unless a caller sets it.
     */
    protected boolean mustHavePrintService = false;

    /**
     * Each pane field is assigned once in getPropertiesPane during construction, and every
     * delegate below dereferences the fields without a null check.
     */
    protected PrinterSelectionPane printerPane;

    protected PaperSelectionPane paperPane;

    protected RangeSelectionPane rangePane;

    protected PageFormatPreviewPane pagePreviewPane;

    protected PrintRequestAttributePane printRequestAttributePane;

    protected PageHandlingPane pageHandlingPane;

    protected JobControlPane jobControlPane;

    protected OkCancelButtonPane okCancelPane;

    /**
     * Short constructors fill in defaults for what they don't take: the service-formatted PAGEABLE
     * flavor, a fresh empty attribute set, printer choice enabled, no preset paper, and the full
     * paper list rather than standard sizes only.
     */
    public AtPrintDialog(Dialog dialog, String title, boolean modal) {
        super(dialog, title, modal);
        ownerComp = dialog;
        boolean printerSelectionEnabled = true;
        boolean showStandardPapersOnly = false;
        MediaSizeName defaultMediaName = null;
        initContentPane(dialog, DocFlavor.SERVICE_FORMATTED.PAGEABLE, new HashPrintRequestAttributeSet(), printerSelectionEnabled, defaultMediaName,
                showStandardPapersOnly);
    }

    public AtPrintDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        ownerComp = frame;
        boolean printerSelectionEnabled = true;
        boolean showStandardPapersOnly = false;
        MediaSizeName defaultMediaName = null;
        initContentPane(frame, DocFlavor.SERVICE_FORMATTED.PAGEABLE, new HashPrintRequestAttributeSet(), printerSelectionEnabled, defaultMediaName,
                showStandardPapersOnly);
    }

    /**
     * Same defaults as above, except that the caller's flavor and attribute set go to the printer
     * pane.
     */
    public AtPrintDialog(Dialog dialog, String title, boolean modal, DocFlavor flavor, PrintRequestAttributeSet pAttrs) {
        super(dialog, title, modal);
        ownerComp = dialog;
        boolean printerSelectionEnabled = true;
        boolean showStandardPapersOnly = false;
        MediaSizeName defaultMediaName = null;
        initContentPane(dialog, flavor, pAttrs, printerSelectionEnabled, defaultMediaName, showStandardPapersOnly);
    }

    public AtPrintDialog(Frame frame, String title, boolean modal, DocFlavor flavor, PrintRequestAttributeSet pAttrs) {
        super(frame, title, modal);
        ownerComp = frame;
        boolean printerSelectionEnabled = true;
        boolean showStandardPapersOnly = false;
        MediaSizeName defaultMediaName = null;
        initContentPane(frame, flavor, pAttrs, printerSelectionEnabled, defaultMediaName, showStandardPapersOnly);
    }

    /**
     * The parameter order here differs from initContentPane: showStandardPapers comes before
     * printerSelectionEnabled, and each is passed to its matching slot there.
     */
    public AtPrintDialog(Dialog dialog, String title, boolean modal, boolean showStandardPapers, boolean printerSelectionEnabled,
            MediaSizeName defaultMediaName) {
        super(dialog, title, modal);
        ownerComp = dialog;
        DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
        initContentPane(dialog, flavor, new HashPrintRequestAttributeSet(), printerSelectionEnabled, defaultMediaName, showStandardPapers);
    }

    public AtPrintDialog(Frame frame, String title, boolean modal, boolean showStandardPapers, boolean printerSelectionEnabled,
            MediaSizeName defaultMediaName) {
        super(frame, title, modal);
        ownerComp = frame;
        DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
        initContentPane(frame, flavor, new HashPrintRequestAttributeSet(), printerSelectionEnabled, defaultMediaName, showStandardPapers);
    }

    /**
     * Full form; every other constructor supplies defaults for the arguments it lacks and reaches
     * the same initContentPane call.
     */
    public AtPrintDialog(Dialog dialog, String title, boolean modal, DocFlavor flavor, PrintRequestAttributeSet pAttrs,
            boolean showStandardPapers, boolean printerSelectionEnabled, MediaSizeName defaultMediaName) {
        super(dialog, title, modal);
        ownerComp = dialog;
        initContentPane(dialog, flavor, pAttrs, printerSelectionEnabled, defaultMediaName, showStandardPapers);
    }

    public AtPrintDialog(Frame frame, String title, boolean modal, DocFlavor flavor, PrintRequestAttributeSet pAttrs,
            boolean showStandardPapers, boolean printerSelectionEnabled, MediaSizeName defaultMediaName) {
        super(frame, title, modal);
        ownerComp = frame;
        initContentPane(frame, flavor, pAttrs, printerSelectionEnabled, defaultMediaName, showStandardPapers);
    }

    /**
     * Order matters: setupContentPane must run first because it assigns the pane fields that every
     * later step uses. The explicit updatePaperCombo call fills the paper list for the printer
     * selected at start, since the item listener only reacts to later changes. All of this,
     * including the create methods and postInit, runs inside this class's constructor, so a
     * subclass override sees its own fields still at their default values.
     */
    protected void initContentPane(Component owner, DocFlavor flavor, PrintRequestAttributeSet pAttrs, boolean printerSelectionEnabled,
            MediaSizeName defaultMediaName, boolean showStandardPapersOnly) {

        setupContentPane(owner, flavor, pAttrs, printerSelectionEnabled, defaultMediaName, showStandardPapersOnly);

        // The title bar's close box does nothing by itself; the window listener added below turns
        // a close into a cancel.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addControlRefreshListener();
        AtPrintServiceObject selectedPs = printerPane.getSelectedPrintServiceObject();
        updatePaperCombo(selectedPs);
        addOkCancelActionListener();
        addWindowCloseListener();
    }

    /**
     * Shows the wait cursor on the dialog while the paper pane rebuilds its list for the given
     * printer, then restores the default cursor.
     */
    protected void updatePaperCombo(AtPrintServiceObject selectedPs) {
        setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
        paperPane.updatePaper(selectedPs);
        setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
    }

    /**
     * Forwards refresh to all eight panes in layout order; the dialog holds no display state of
     * its own to refresh.
     */
    public void refresh() {
        printerPane.refresh();
        paperPane.refresh();
        rangePane.refresh();
        pagePreviewPane.refresh();
        printRequestAttributePane.refresh();
        pageHandlingPane.refresh();
        jobControlPane.refresh();
        okCancelPane.refresh();
    }

    public PrintRequestAttributePane getPrintRequestAttributePane() {
        return printRequestAttributePane;
    }

    public PageHandlingPane getPageHandlingPane() {
        return pageHandlingPane;
    }

    public JobControlPane getJobControlPane() {
        return jobControlPane;
    }

    public PaperSelectionPane getPaperSelectionPane() {
        return paperPane;
    }

    public PrinterSelectionPane getPrinterSelectionPane() {
        return printerPane;
    }

    public RangeSelectionPane getRangeSelectionPane() {
        return rangePane;
    }

    public PageFormatPreviewPane getPageFormatPreviewPane() {
        return pagePreviewPane;
    }

    /**
     * Flavor and attribute set are stored in the printer pane, not in the dialog, so these four
     * methods read and write that pane's copy.
     */
    public void setDocFlavor(DocFlavor flavor) {
        printerPane.setDocFlavor(flavor);
    }

    public DocFlavor getDocFlavor() {
        return printerPane.getDocFlavor();
    }

    public void setPrintRequestAttributeSet(PrintRequestAttributeSet printerDiscoveryAttributeSet) {
        printerPane.setPrintRequestAttributeSet(printerDiscoveryAttributeSet);
    }

    public PrintRequestAttributeSet getPrintRequestAttributeSet() {
        return printerPane.getPrintRequestAttributeSet();
    }

    /**
     * Links the panes: printer selection drives the paper list, and paper, orientation and margin
     * changes drive the preview. Item events fire for both the deselected and the newly selected
     * entry, so each item handler acts only on SELECTED and runs once per change.
     */
    protected void addControlRefreshListener() {
        printerPane.addSelectionChangeListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                int state = evt.getStateChange();
                if (state == ItemEvent.SELECTED) {
                    AtPrintServiceObject selectedPrinter = printerPane.getSelectedPrintServiceObject();
                    updatePaperCombo(selectedPrinter);
                }
            }
        });
        paperPane.addSelectionChangeListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                int state = evt.getStateChange();
                if (state == ItemEvent.SELECTED) {
                    AtMediaSizeObject selectedMedia = paperPane.getSelectedPaper();
                    pagePreviewPane.setMediaSizeObject(selectedMedia);
                }
            }
        });
        paperPane.addPaperOrientationChangeListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Orientation is read back from the paper pane rather than from the event, so the
                // preview gets the pane's current value.
                int paperOrientation = paperPane.getPaperOrientation();
                pagePreviewPane.setPageOrientation(paperOrientation);
            }
        });
        paperPane.addPaperMarginChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                Double[] oldMargins = (Double[]) evt.getOldValue();
                Double[] newMargins = (Double[]) evt.getNewValue();
                // The new value is a four-element array ordered left, right, top, bottom, and
                // setMargins takes the same order; for example {72, 72, 36, 36} yields left 72,
                // right 72, top 36, bottom 36.
                double currLeftMargin = newMargins[0].doubleValue();
                double currRightMargin = newMargins[1].doubleValue();
                double currTopMargin = newMargins[2].doubleValue();
                double currBottomMargin = newMargins[3].doubleValue();
                pagePreviewPane.setMargins(currLeftMargin, currRightMargin, currTopMargin, currBottomMargin);
            }
        });
        // Redraws the preview once after wiring, before any change event has arrived.
        pagePreviewPane.refresh();
    }

    /**
     * Because the close operation is DO_NOTHING_ON_CLOSE, closing the window has no effect until
     * this listener routes it to the button pane's cancel.
     */
    protected void addWindowCloseListener() {
        WindowListener l = new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                okCancelPane.cancel();
            }
        };
        addWindowListener(l);
    }

    /**
     * The listener ignores which button fired and hides the dialog. hide() is used because this
     * class overrides setVisible as an empty method, so setVisible(false) would leave the dialog
     * open. Hiding is what lets a modal showPrintDialog call return and read the OK flag.
     */
    protected void addOkCancelActionListener() {
        ActionListener l = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                hide();
            }
        };
        okCancelPane.addActionListener(l);
    }

    /**
     * Caller listeners are registered on the button pane next to the built-in hiding listener, so
     * they receive the same action events.
     */
    public void addActionListener(ActionListener l) {
        okCancelPane.addActionListener(l);
    }

    public void removeActionListener(ActionListener l) {
        okCancelPane.removeActionListener(l);
    }

    public void removeAllActionListeners() {
        okCancelPane.removeAllActionListeners();
    }

    public OkCancelButtonPane getOkCancelButtonPane() {
        return okCancelPane;
    }

    /**
     * Clears the content pane first, so a repeated call replaces the panel instead of stacking
     * another. It then places the properties panel in one cell that stretches horizontally
     * (weightx 1, weighty 0) and packs the dialog to its preferred size.
     */
    protected void setupContentPane(Component owner, DocFlavor flavor, PrintRequestAttributeSet pAttrs, boolean printerSelectionEnabled,
            MediaSizeName defaultMediaName, boolean showStandardPapersOnly) {
        JPanel top = getPropertiesPane(owner, flavor, pAttrs, printerSelectionEnabled, defaultMediaName, showStandardPapersOnly);
        Container c = getContentPane();
        c.removeAll();
        c.setLayout(new GridBagLayout());
        c.add(top, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
                0));
        pack();
    }

    public boolean isPrinterSelectionEnabled() {
        return printerPane.isPrinterSelectionEnabled();
    }

    public void setPrinterSelectionEnabled(boolean enabled) {
        printerPane.setPrinterSelectionEnabled(enabled);
    }

    public MediaSizeName getSelectedMediaSizeName() {
        return paperPane.getSelectedMediaSizeName();
    }

    public void setMediaNameSelected(MediaSizeName mediaSizeName) {
        paperPane.setMediaSizeNameSelected(mediaSizeName);
    }

    public void setMediaSizeSelected(MediaSize mediaSize) {
        paperPane.setMediaSizeSelected(mediaSize);
    }

    public void setMediaSizeSelected(PageFormat mediaSize) {
        paperPane.setMediaSizeSelected(mediaSize);
    }

    public MediaSize getSelectedMediaSize() {
        return paperPane.getSelectedMediaSize();
    }

    /**
     * Answered by the printer pane; showPrintDialog uses it for its optional verification.
     */
    public boolean hasPrintServices() {
        return printerPane.hasPrintServices();
    }

    public double getSelectedPaperWidth() {
        double paperWidth = paperPane.getSelectedPaperWidth();
        return paperWidth;
    }

    public double getSelectedPaperHeight() {
        double selPaperHeight = paperPane.getSelectedPaperHeight();
        return selPaperHeight;
    }

    /**
     * The result uses the shared title color and font, left-justified along the top edge.
     */
    public Border createTitledBorder(String title) {
        Border border = BorderFactory.createTitledBorder(title);
        Color titleColor = AtConstants.TITLE_COLOR;
        Font titleFont = AtConstants.TITLE_FONT;
        int titleJustification = TitledBorder.LEFT;
        int titlePosition = TitledBorder.TOP;
        border = BorderFactory.createTitledBorder(border, title, titleJustification, titlePosition, titleFont, titleColor);
        return border;
    }

    /**
     * Creates all panes first, in a fixed order, and only then lays them out; initContentPane
     * reads these fields right after this returns. The outer panel is a single column: printer at
     * row 0, the composite at row 1, page handling at 3, job control at 4 and buttons at 5.
     * GridBagLayout gives the unused row 2 no height.
     */
    protected JPanel getPropertiesPane(Component owner, DocFlavor flavor, PrintRequestAttributeSet pAttrs, boolean printerSelectionEnabled,
            MediaSizeName defaultMediaSizeName, boolean showStandardPapersOnly) {

        printerPane = createPrinterPane(owner, flavor, pAttrs, printerSelectionEnabled);
        paperPane = createPaperPane(owner, showStandardPapersOnly, defaultMediaSizeName);
        rangePane = createRangePane(owner);
        pagePreviewPane = createPageFormatPreviewPane();
        printRequestAttributePane = createPrintRequestAttributePane();
        pageHandlingPane = createPageHandlingPane();
        jobControlPane = createJobControlPane();
        okCancelPane = createOkCancelPane();
        JPanel top = new AtInsetsPanel(new Insets(0, 0, 0, 0));
        top.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        top.add(printerPane, gridBagConstraints);
        // Two-column inner grid: paper and range stack in column 0, the preview spans both of
        // their rows in column 1, and the request-attribute pane spans both columns below them.
        JPanel compositePane = new JPanel(new GridBagLayout());
        // paper
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        compositePane.add(paperPane, gridBagConstraints);
        // range
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        compositePane.add(rangePane, gridBagConstraints);
        // preview
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Zero horizontal weight keeps the preview at its preferred width, so all extra width goes
        // to the paper and range column.
        gridBagConstraints.weightx = 0.0;
        compositePane.add(pagePreviewPane, gridBagConstraints);
        // print request panel
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // Spans both columns so the attribute pane runs under the paper, range and preview panes.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        compositePane.add(printRequestAttributePane, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        top.add(compositePane, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        top.add(pageHandlingPane, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // A top inset of 5 separates job control from page handling; the button row below also
        // gets 5 at the bottom edge.
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        top.add(jobControlPane, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        top.add(okCancelPane, gridBagConstraints);
        // Subclass hook, called after every pane exists and is laid out, but before
        // setupContentPane packs the dialog and before initContentPane wires the listeners.
        postInit();
        return top;
    }

    /**
     * Empty by default; an override can already use every pane field here.
     */
    protected void postInit() {
    }

    /**
     * The create methods are the points for substituting pane subclasses; each is called once,
     * from getPropertiesPane, and its result is stored in the matching field.
     */
    protected PrinterSelectionPane createPrinterPane(Component owner, DocFlavor flavor, PrintRequestAttributeSet pAttrs,
            boolean printerSelectionEnabled) {
        PrinterSelectionPane printerPane = new PrinterSelectionPane(owner, flavor, pAttrs, printerSelectionEnabled);
        return printerPane;
    }

    protected PaperSelectionPane createPaperPane(Component owner, boolean showStandardPapersOnly, MediaSizeName defaultMediaSizeName) {
        PaperSelectionPane paperSelPane = new PaperSelectionPane(owner, showStandardPapersOnly, defaultMediaSizeName);
        return paperSelPane;
    }

    protected RangeSelectionPane createRangePane(Component owner) {
        RangeSelectionPane rangePane = new RangeSelectionPane(owner);
        return rangePane;
    }

    protected PageFormatPreviewPane createPageFormatPreviewPane() {
        PageFormatPreviewPane pfPreviewPane = new PageFormatPreviewPane();
        return pfPreviewPane;
    }

    protected PrintRequestAttributePane createPrintRequestAttributePane() {
        PrintRequestAttributePane pReqAttrPane = new PrintRequestAttributePane();
        return pReqAttrPane;
    }

    protected PageHandlingPane createPageHandlingPane() {
        PageHandlingPane pageHandlingPane = new PageHandlingPane();
        return pageHandlingPane;
    }

    protected JobControlPane createJobControlPane() {
        JobControlPane jobPane = new JobControlPane();
        return jobPane;
    }

    protected OkCancelButtonPane createOkCancelPane() {
        OkCancelButtonPane buttonPane = new OkCancelButtonPane();
        return buttonPane;
    }

    /**
     * Paper-source, fit-to-page, printer-margin, copies and collate settings all live in the page
     * handling pane.
     */
    public boolean isChoosePaperSourceByPageSize() {
        return pageHandlingPane.isChoosePaperSourceByPageSize();
    }

    public void setChoosePaperSourceByPageSize(boolean selected) {
        pageHandlingPane.setChoosePaperSourceByPageSize(selected);
    }

    public void setChoosePaperSourceByPageSizeEnabled(boolean enabled) {
        pageHandlingPane.setChoosePaperSourceByPageSizeEnabled(enabled);
    }

    public void setChoosePaperSourceByPageSizeVisible(boolean visible) {
        pageHandlingPane.setChoosePaperSourceByPageSizeVisible(visible);
    }

    /**
     * Margin accessors all delegate to the paper pane and use whatever units that pane stores.
     */
    public double getLeftMargin() {
        double lm = paperPane.getLeftMargin();
        return lm;
    }

    public double getRightMargin() {
        double rm = paperPane.getRightMargin();
        return rm;
    }

    public void setRightMargin(double rightMargin) {
        paperPane.setRightMargin(rightMargin);
    }

    public double getTopMargin() {
        double tm = paperPane.getTopMargin();
        return tm;
    }

    public void setTopMargin(double topMargin) {
        paperPane.setTopMargin(topMargin);
    }

    public double getBottomMargin() {
        double bm = paperPane.getBottomMargin();
        return bm;
    }

    public void setBottomMargin(double bottomMargin) {
        paperPane.setBottomMargin(bottomMargin);
    }

    /**
     * Empty override: external setVisible calls, true or false, have no effect, so the dialog
     * appears only through showPrintDialog, which calls super.setVisible directly.
     */
    public void setVisible(boolean visible) {
    }

    public boolean showPrintDialog() {
        return showPrintDialog(true, false);
    }

    public boolean showPrintDialog(boolean visible) {
        return showPrintDialog(visible, false);
    }

    /**
     * Clears the OK flag first so an earlier OK never leaks into this result. The refusal path
     * needs all three conditions (verification requested, no print services, mustHavePrintService
     * set); it shows an information message and returns false without opening the dialog.
     */
    public boolean showPrintDialog(boolean visible, boolean verifyPrintServices) {
        okCancelPane.setOkPressed(false);
        if ((verifyPrintServices) && (!hasPrintServices()) && (isMustHavePrintService())) {
            Window window = AtComponentUtil.getWindowForComponent(this);
            // Message and title text come from the shared message resource by key.
            String message = AtCommonResource.MESSAGE_RESOURCE.getText("NO_PRINT_SERVICES");
            String title = AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_DIALOG_TITLE");
            JOptionPane.showMessageDialog(window, message, title, JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        pack();
        // For a modal dialog this blocks until the dialog is hidden, so the next line reads the
        // user's choice. For a modeless dialog, or with visible false, it returns at once and the
        // flag read is normally the false set above.
        super.setVisible(visible);
        boolean okPressed = okCancelPane.isOkPressed();
        return okPressed;
    }

    public boolean isMustHavePrintService() {
        return mustHavePrintService;
    }

    public void setMustHavePrintService(boolean mustHavePrintService) {
        this.mustHavePrintService = mustHavePrintService;
    }

    /**
     * Orientation enable switches live in the paper pane.
     */
    public void setOrientationRadioButtonsEnabled(boolean enabled) {
        paperPane.setOrientationRadioButtonsEnabled(enabled);
    }

    public void setPortraitOrientationRadioButtonEnabled(boolean enabled) {
        paperPane.setPortraitOrientationRadioButtonEnabled(enabled);
    }

    public void setLandscapeEnabled(boolean enabled) {
        paperPane.setLandscapeOrientationEnabled(enabled);
    }

    /**
     * Returns null both when no printer is selected and when the lookup throws anything. The
     * Throwable is only logged through AtDebug, so callers cannot tell the two cases apart.
     */
    public PrintService getSelectedPrintService() {
        try {
            AtPrintServiceObject psObj = printerPane.getSelectedPrintServiceObject();
            if (psObj == null) {
                return null;
            }
            return psObj.getPrintService();
        } catch (Throwable t) {
            AtDebug.debug(9, t);
            return null;
        }
    }

    /**
     * Selection by service object or by string; both are resolved inside the printer pane.
     */
    public void setPrintServiceSelected(PrintService ps) {
        printerPane.setPrintServiceSelected(ps);
    }

    public void setPrintServiceSelected(String ps) {
        printerPane.setPrintServiceSelected(ps);
    }

    public int getOrientation() {
        int orientation = paperPane.getPaperOrientation();
        return orientation;
    }

    /**
     * Alias for getSelectedPaper.
     */
    public AtMediaSizeObject getSelectedMedia() {
        return getSelectedPaper();
    }

    public AtMediaSizeObject getSelectedPaper() {
        AtMediaSizeObject mo = paperPane.getSelectedPaper();
        return mo;
    }

    public void setPaperSelectionIndex(int idx) {
        paperPane.setPaperSelectionIndex(idx);
    }

    /**
     * Converts a PageFormat into the arguments of the other setSelectedMedia; given null it only
     * logs and returns. Margins are measured in the orientation-adjusted page space that
     * PageFormat reports: for a portrait Letter format of 612 by 792 with imageable x 72 and width
     * 468, right = 612 - (72 + 468) = 72.
     */
    public void setSelectedMedia(PageFormat pageFormat) {
        if (pageFormat == null) {
            AtDebug.debug("setSelectedPageFormat()...NULL pageFormat.");
            return;
        }
        double mediaWidth = pageFormat.getWidth();
        double mediaHeight = pageFormat.getHeight();
        double imageableWidth = pageFormat.getImageableWidth();
        double imageableHeight = pageFormat.getImageableHeight();
        double topMargin = pageFormat.getImageableY();
        double leftMargin = pageFormat.getImageableX();
        double rightMargin = mediaWidth - (leftMargin + imageableWidth);
        double bottomMargin = mediaHeight - (topMargin + imageableHeight);
        // Width and height come from the Paper, which orientation does not rotate, unlike
        // pageFormat.getWidth above. MediaSize throws IllegalArgumentException when the width
        // exceeds the height, so the paper must be portrait-shaped.
        double width = pageFormat.getPaper().getWidth();
        double height = pageFormat.getPaper().getHeight();
        // A unit factor of 1 keeps the numbers unscaled, so getX(1) later returns the width passed
        // in: 612 stays 612. The library stores whole numbers, so a fractional width such as 595.3
        // comes back as 595.
        MediaSize mediaSize = new MediaSize((float) width, (float) height, 1);
        setSelectedMedia(mediaSize, pageFormat.getOrientation(), topMargin, leftMargin, bottomMargin, rightMargin);
    }

    /**
     * Builds a PageFormat from a media size, an orientation and four margins, then pushes the same
     * values to the preview and to the paper pane. Margins are given relative to the oriented
     * page, while the Paper's imageable area is set in unrotated paper coordinates.
     */
    public void setSelectedMedia(MediaSize mediaSize, int orientation, double topMarginPixels, double leftMarginPixels, double bottomMarginPixels,
            double rightMarginPixels) {

        // create a new paper object
        PageFormat tempPf = new PageFormat();
        double mediaWidth = mediaSize.getX(1);
        double mediaHeight = mediaSize.getY(1);
        Paper tempPaper = new Paper();
        tempPaper.setSize(mediaWidth, mediaHeight);
        // The margins follow the orientation. In landscape the page's top margin lies along the
        // paper's left edge and its right margin along the paper's top edge, as in
        // PaperSelectionPane.getSelectedPageFormat.
        if (orientation == PageFormat.LANDSCAPE) {
            // For 612 by 792 paper in landscape with top 36, left 72, bottom 36 and right 54, the
            // imageable area is x 36, y 54, width 612 - 72 = 540 and height 792 - 126 = 666.
            tempPaper.setImageableArea(topMarginPixels, rightMarginPixels, mediaWidth - topMarginPixels - bottomMarginPixels,
                    mediaHeight - leftMarginPixels - rightMarginPixels);
        } else {
            // Portrait maps the margins directly: 612 by 792 with 72 on every side gives x 72, y
            // 72, width 468 and height 648.
            tempPaper.setImageableArea(leftMarginPixels, topMarginPixels, mediaWidth - leftMarginPixels - rightMarginPixels,
                    mediaHeight - topMarginPixels - bottomMarginPixels);
        }
        tempPf.setPaper(tempPaper);
        tempPf.setOrientation(orientation);
        // invoke GUI components methods
        pagePreviewPane.setMedia(mediaSize, orientation, topMarginPixels, leftMarginPixels, bottomMarginPixels, rightMarginPixels);
        // The preview receives the raw margins, while the paper pane gets the orientation first
        // and then the assembled PageFormat.
        paperPane.setPaperOrientation(orientation);
        paperPane.setMediaSizeSelected(tempPf);
    }

    public PageFormat getSelectedPageFormat() {
        PageFormat pf = paperPane.getSelectedPageFormat();
        return pf;
    }

    public void setFitToPage(boolean fitToPage) {
        pageHandlingPane.setFitToPage(fitToPage);
    }

    public boolean isFitToPage() {
        return pageHandlingPane.isFitToPage();
    }

    public boolean isUsePrinterMargins() {
        return pageHandlingPane.isUsePrinterMargins();
    }

    public void setUsePrinterMargins(boolean usePrinterMargins) {
        pageHandlingPane.setUsePrinterMargins(usePrinterMargins);
    }

    public String getPrinterStatus() {
        return printerPane.getPrinterStatus();
    }

    public int getQueueJobCount() {
        return printerPane.getQueueJobCount();
    }

    /**
     * Only sets the total page count; it is an alias for setTotalPageCount.
     */
    public void setRange(int totalPageCount) {
        setTotalPageCount(totalPageCount);
    }

    public void setTotalPageCount(int totalPageCount) {
        rangePane.setTotalPageCount(totalPageCount);
    }

    public void setRangeOfPages(String rangeOfPages) {
        rangePane.setRangeOfPages(rangeOfPages);
    }

    public void setRangeSelectionType(int rangeType) {
        rangePane.setRangeSelectionType(rangeType);
    }

    public int getRangeSelectionType() {
        int rangeType = rangePane.getRangeSelectionType();
        return rangeType;
    }

    public int[] getRange(int pageCount, int currPageNumber) {
        int[] retval = null;
        // The initial null is always overwritten; the result is whatever array the range pane
        // builds from the page count and current page number.
        retval = rangePane.getRangeOfPages(pageCount, currPageNumber);
        return retval;
    }

    public int getCopies() {
        return pageHandlingPane.getCopies();
    }

    public void setCopies(int copies) {
        pageHandlingPane.setCopies(copies);
    }

    public boolean isCollate() {
        return pageHandlingPane.isCollate();
    }

    public void setCollate(boolean collate) {
        pageHandlingPane.setCollate(collate);
    }

    public String getPrintJobName() {
        return jobControlPane.getPrintJobName();
    }

    public void setPrintJobName(String printJobName) {
        jobControlPane.setPrintJobName(printJobName);
    }

    public void setPrintJobNamePropertyEnabled(boolean enabled) {
        jobControlPane.setPrintJobNamePropertyEnabled(enabled);
    }

    public void setPrintJobNamePropertyVisible(boolean visible) {
        jobControlPane.setPrintJobNamePropertyVisible(visible);
    }

    public void setPaperComboEnabled(boolean enabled) {
        paperPane.setPaperComboEnabled(enabled);
    }

    public boolean isPaperComboEnabled() {
        return paperPane.isPaperComboEnabled();
    }

    public void setCancelButtonText(String cancelButtonText) {
        okCancelPane.setCancelButtonText(cancelButtonText);
    }

    public void setCancelButtonTooltip(String cancelButtonTooltip) {
        okCancelPane.setCancelButtonTooltip(cancelButtonTooltip);
    }

    public void setCollateEnabled(boolean enabled) {
        pageHandlingPane.setCollateEnabled(enabled);
    }

    public boolean isCollateEnabled() {
        return pageHandlingPane.isCollateEnabled();
    }

    /**
     * The print-range enable and selection methods map to the range pane's three radio buttons:
     * all pages, current page and range of pages.
     */
    public void setPrintAllPagesEnabled(boolean enabled) {
        rangePane.setAllPagesRadioButtonEnabled(enabled);
    }

    public boolean isPrintAllPagesEnabled() {
        return rangePane.isAllPagesRadioButtonEnabled();
    }

    public boolean isPrintAllPages() {
        return rangePane.isAllPagesRadioButtonSelected();
    }

    public void setPrintCurrentPageEnabled(boolean enabled) {
        rangePane.setCurrentPageRadioButtonEnabled(enabled);
    }

    public boolean isPrintCurrentPageEnabled() {
        return rangePane.isCurrentPageRadioButtonEnabled();
    }

    public boolean isPrintCurrentPage() {
        return rangePane.isCurrentPageRadioButtonSelected();
    }

    public void setPrintRangeOfPagesEnabled(boolean enabled) {
        rangePane.setRangeOfPagesRadioButtonEnabled(enabled);
    }

    public boolean isPrintRangeOfPages() {
        return rangePane.isRangeOfPagesRadioButtonSelected();
    }

    public boolean isPrintRangeOfPagesEnabled() {
        return rangePane.isRangeOfPagesRadioButtonEnabled();
    }

    public void setFitToPageEnabled(boolean enabled) {
        pageHandlingPane.setFitToPageEnabled(enabled);
    }

    public void setUsePrinterMarginsEnabled(boolean enabled) {
        pageHandlingPane.setUsePrinterMarginsEnabled(enabled);
    }

    public void setOkButtonText(String okButtonText) {
        okCancelPane.setOkButtonText(okButtonText);
    }

    public void setOkButtonTooltip(String okButtonTooltip) {
        okCancelPane.setOkButtonTooltip(okButtonTooltip);
    }

    /**
     * Enabling copies maps to the page handling pane's spin control.
     */
    public void setCopiesEnabled(boolean enabled) {
        pageHandlingPane.setCopiesSpinControlEnabled(enabled);
    }

    public void setStatusPropertyEnabled(boolean enabled) {
        printerPane.setStatusPropertyEnabled(enabled);
    }

    public void setJobsPropertyEnabled(boolean enabled) {
        printerPane.setJobsPropertyEnabled(enabled);
    }

    /**
     * String and typed overloads for print quality and sides both go to the request-attribute
     * pane, which holds the value.
     */
    public void setPrintQuality(String printQuality) {
        printRequestAttributePane.setPrintQuality(printQuality);
    }

    public void setPrintQuality(PrintQuality printQuality) {
        printRequestAttributePane.setPrintQuality(printQuality);
    }

    public PrintQuality getPrintQuality() {
        PrintQuality pq = printRequestAttributePane.getPrintQuality();
        return pq;
    }

    public void setMediaSide(String side) {
        printRequestAttributePane.setMediaSide(side);
    }

    public void setMediaSide(Sides side) {
        printRequestAttributePane.setMediaSide(side);
    }

    public Sides getSideToPrint() {
        Sides ps = printRequestAttributePane.getMediaSide();
        return ps;
    }

    public void setPageScaling(int pageScaling) {
        // These page handling methods go through getPageHandlingPane rather than the field, so a
        // subclass overriding that getter redirects them too.
        PageHandlingPane pane = getPageHandlingPane();
        pane.setPageScaling(pageScaling);
    }

    public int getPageScaling() {
        PageHandlingPane pane = getPageHandlingPane();
        return pane.getPageScaling();
    }

    public void setPageHandlingPaneEnabled(boolean enabled) {
        PageHandlingPane pane = getPageHandlingPane();
        pane.setEnabled(enabled);
    }

    public void setPageHandlingPaneVisible(boolean visible) {
        PageHandlingPane pane = getPageHandlingPane();
        pane.setVisible(visible);
    }

    public void setPageScalingLabel(String label) {
        PageHandlingPane pane = getPageHandlingPane();
        pane.setPageScalingLabel(label);
    }

    public String getPageScalingLabel() {
        PageHandlingPane pane = getPageHandlingPane();
        // Returns the text of the label object the pane exposes, not a separately stored string.
        JLabel label = pane.getPageScalingLabel();
        return label.getText();
    }

    public void setAutoRotateAndCenterSelected(boolean selected) {
        PageHandlingPane pane = getPageHandlingPane();
        pane.setAutoRotateAndCenterSelected(selected);
    }

    public boolean isAutoRotateAndCenter() {
        PageHandlingPane pane = getPageHandlingPane();
        return pane.isAutoRotateAndCenter();
    }

    /**
     * Demo entry point: applies the default look and feel, opens a modal dialog with no owner,
     * prints Ok and the selected printer, paper, copies and job name, or Cancel, and ends the JVM, which the hidden dialog's
     * shared owner frame would keep running.
     */
    public static void main(String[] args) {
        AtLAFUtil.setDefaultLookAndFeel();
        // The cast picks the Frame constructor; a bare null would match both the Dialog and Frame
        // overloads and fail to compile.
        AtPrintDialog printDialog = new AtPrintDialog((Frame) null, "Print Setup Dialog", true);
        // Modal, so this blocks until the button pane or the close box hides the dialog.
        boolean okPressed = printDialog.showPrintDialog(true, false);
        if (okPressed) {
            System.out.println("Ok");
            // The page format is assembled by the paper pane from its current selection, read
            // after the dialog was hidden.
            PageFormat pf = printDialog.getSelectedPageFormat();
            System.out.println("printer=" + printDialog.getSelectedPrintService()
                + " paper=" + pf.getWidth() + "x" + pf.getHeight()
                + " copies=" + printDialog.getCopies() + " job=" + printDialog.getPrintJobName());
        } else {
            System.out.println("Cancel");
        }
        System.exit(0);
    }

}
