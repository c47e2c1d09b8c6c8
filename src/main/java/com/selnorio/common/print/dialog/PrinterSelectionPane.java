/*
 * Builds a Swing panel that lists the print services matching a document flavor and attribute set,
 * lets the user pick one, and shows its status, location, queued job count and make and model. The
 * constructor fills printServiceObjects from PrintServiceLookup, lays out the grid, attaches the
 * combo listener, selects the default service and then calls refresh. The combo listener and
 * refresh run the same six update methods in a fixed order. Each update reads one attribute from
 * the selected service and writes at most one label. Attribute category classes are loaded by name
 * once and cached in static fields shared by every instance.
 */
package com.selnorio.common.print.dialog;

import com.selnorio.common.media.AtPrintServiceObject;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.ComboPane;
import com.selnorio.common.utils.AtDebug;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterMakeAndModel;
import javax.print.attribute.standard.QueuedJobCount;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

/*
 * Panel for selecting a printer and showing its status.
 */
public class PrinterSelectionPane extends ComboPane {
    protected Component owner;

    /*
     * A specific PrintService must support this DocFlavor
     */
    protected DocFlavor flavor = null;

    /*
     * A specific PrintService must support all attributes in this AttributeSet
     * (if any)
     */
    protected PrintRequestAttributeSet printerDiscoveryAttributeSet;

    /*
     * Select from a list of installed PrintService objects
     */
    protected final Vector printServiceObjects = new Vector();
    /**
     * Its enabled state is set from printerSelectionEnabled only in setupContentPane;
     * setPrinterSelectionEnabled later changes the combo alone.
     */
    protected JLabel nameLabel;
    /**
     * Holds AtPrintServiceObject entries taken from printServiceObjects, which
     * getSelectedPrintServiceObject casts back.
     */
    protected JComboBox printerCombo;

    /*
     * Allow or disallow printer selection
     */
    protected boolean printerSelectionEnabled = true; // default is enabled

    /*
     * Printer properties button
     */
    protected JButton printerPropertiesButton;

    /**
     * STATUS
     */
    protected JLabel statusLabel;

    /**
     * 状态
     */
    protected JLabel statusValue;

    /**
     * 打印机地区
     */
    protected JLabel typeLabel;

    /**
     * 打印机地区
     */
    protected JLabel typeValue;

    /**
     * 打印队列数目
     */
    protected JLabel qJobCountLabel;

    /**
     * 打印队列数目
     */
    protected JLabel qJobCountValue;

    /**
     * 打印机标签和模式
     */
    protected JLabel printerMakeAndModelLabel;

    /**
     * 打印机标签和模式的文本区位置
     */
    protected JLabel printerMakeAndModelValue;

    /**
     * Remember last PrintService so we can throw away useless notifies
     */
    protected AtPrintServiceObject lastPrintService;

    /**
     * Attribute category classes, loaded lazily by name
     */
    static Class printerStateClass;
    /**
     * Each of these stays null until its update method first runs, then holds the class returned
     * by loadClass; being static, the lookup happens once for all panels.
     */
    static Class printerLocationClass;
    static Class printerUriClass;
    static Class printerIsAcceptingJobsClass;
    static Class queuedJobCountClass;
    static Class printerMakeAndModelClass;

    /**
     * Uses no owner, the PAGEABLE service-formatted flavor, an empty attribute set that every
     * service satisfies, and enabled selection.
     */
    public PrinterSelectionPane() {
        this(null, DocFlavor.SERVICE_FORMATTED.PAGEABLE, new HashPrintRequestAttributeSet(), true);
    }

    /**
     * The order matters: initModelData must fill printServiceObjects before setupContentPane
     * builds the combo over it, and the combo must exist before addRefreshListeners attaches to
     * it. The listener must also be in place before selectDefaultPrinter, so that a default at a
     * later index updates the labels through it. refresh then covers a default at index 0, and
     * postInit hides the optional rows last.
     */
    public PrinterSelectionPane(Component owner, DocFlavor flavor, PrintRequestAttributeSet pAttrs,
            boolean printerSelectionEnabled) {
        this.owner = owner;
        this.flavor = flavor;
        printerDiscoveryAttributeSet = pAttrs;
        this.printerSelectionEnabled = printerSelectionEnabled;

        initModelData();
        setupContentPane();
        addRefreshListeners();

        selectDefaultPrinter();
        refresh();

        postInit();
    }

    /**
     * Lays out a five-row grid: row 0 holds the name label, the combo and the properties button,
     * and rows 1 to 4 each pair a caption in column 0 with a value label in column 1. Column 2 is
     * left empty and the button sits in column 3. The combo and every value label get weightx 1.0,
     * so extra width goes to column 1.
     */
    protected void setupContentPane() {
        this.setLayout(new GridBagLayout());
        this.setBorder(new TitledBorder(null, AtCommonResource.MESSAGE_RESOURCE.getText("PRINTER"),
                TitledBorder.LEFT, TitledBorder.TOP, null));

        GridBagConstraints gridBagConstraints = null;

        nameLabel = new JLabel();
        nameLabel.setText(AtCommonResource.MESSAGE_RESOURCE.getText("NAME"));
        nameLabel.setEnabled(isPrinterSelectionEnabled());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        this.add(nameLabel, gridBagConstraints);

        // The combo starts with whatever initModelData put in printServiceObjects;
        // setPrintRequestAttributeSet sets a fresh model after refilling the list.
        printerCombo = new javax.swing.JComboBox<Object>(printServiceObjects);
        printerCombo.setEnabled(isPrinterSelectionEnabled());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        this.add(printerCombo, gridBagConstraints);

        // The button gets no action listener here, and postInit hides it.
        printerPropertiesButton = new javax.swing.JButton();
        printerPropertiesButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("PROPERTIES"));
        printerPropertiesButton.setText(AtCommonResource.MESSAGE_RESOURCE.getText("PROPERTIES"));
        printerPropertiesButton.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getText("PROPERTIES_TOOLTIP"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        this.add(printerPropertiesButton, gridBagConstraints);

        // Status label
        statusLabel = new javax.swing.JLabel();
        statusLabel.setText(AtCommonResource.MESSAGE_RESOURCE.getText("STATUS"));
        statusLabel.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getText("STATUS_OF_PRINTER"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        this.add(statusLabel, gridBagConstraints);

        // Written first by updatePrinterState and then by updateJobStatusControl; the second call
        // sets a text in every branch, so its result is what shows.
        statusValue = new javax.swing.JLabel();
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        this.add(statusValue, gridBagConstraints);

        // 显示当前接收打印任务的地区
        typeLabel = new javax.swing.JLabel();
        typeLabel.setText(AtCommonResource.MESSAGE_RESOURCE.getText("TYPE"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        this.add(typeLabel, gridBagConstraints);

        typeValue = new javax.swing.JLabel();
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        this.add(typeValue, gridBagConstraints);

        // 打印任务队列
        qJobCountLabel = new javax.swing.JLabel();
        qJobCountLabel.setText(AtCommonResource.MESSAGE_RESOURCE.getText("JOBS"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        this.add(qJobCountLabel, gridBagConstraints);

        qJobCountValue = new javax.swing.JLabel();
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        this.add(qJobCountValue, gridBagConstraints);

        // 打印机标签和类型显示
        printerMakeAndModelLabel = new javax.swing.JLabel();
        printerMakeAndModelLabel.setText(AtCommonResource.MESSAGE_RESOURCE.getText("MAKE"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        this.add(printerMakeAndModelLabel, gridBagConstraints);

        printerMakeAndModelValue = new javax.swing.JLabel();
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        this.add(printerMakeAndModelValue, gridBagConstraints);
    }

    /**
     * Runs last in the constructor, after the labels are filled, and hides the properties button,
     * the make-and-model row and the location row; the matching public setters can show them
     * again.
     */
    protected void postInit() {
        // 隐藏编辑按钮
        this.setPrinterPropertiesButtonVisible(false);
        // 隐藏制造商和模式
        this.setPrinterMakeAndModelVisible(false);
        // 隐藏打印机类型
        this.setPrinterTypeVisible(false);
    }

    /**
     * Clears the list first, so a second call replaces the entries rather than appending to them.
     * A null lookup result leaves the list empty. Any Throwable is logged at level 9 and
     * swallowed, which keeps the services added before the failure; the count is logged either
     * way.
     */
    protected void initModelData() {
        printServiceObjects.clear();
        try {
            DocFlavor flavor = getDocFlavor();
            PrintRequestAttributeSet pAttrs = getPrintRequestAttributeSet();
            // if flavor is null, all flavors are matched; if pAttrs is null, all attributes are matched
            javax.print.PrintService ps[] = PrintServiceLookup.lookupPrintServices(flavor,
                    pAttrs);
            // The null check sits in the loop condition, so a null array ends the loop at once.
            for (int i = 0; ((ps != null) && (i < ps.length)); i++) {
                javax.print.PrintService aPs = (javax.print.PrintService) ps[i];
                AtPrintServiceObject aPsObject = new AtPrintServiceObject(aPs);
                printServiceObjects.add(aPsObject);
            }

        } catch (Throwable t) {
            AtDebug.debug(9, t);
        }
        AtDebug.debug("PrintService count: " + printServiceObjects.size());
    }

    protected void addRefreshListeners() {
        // Runs the same six updates as refresh, then notifies selection listeners, then records
        // the service. Because the record comes last, a repeated SELECTED event for the same
        // object is dropped.
        printerCombo.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                if (evt.getStateChange() == ItemEvent.DESELECTED) {
                    // Ignore 'deselects' which seem to come in pairs with SELECTS
                    return;
                }

                AtPrintServiceObject selectedPs = getSelectedPrintServiceObject();
                // This is an identity comparison. lastPrintService starts null and refresh never
                // sets it, so only this listener decides which events count as repeats.
                if (lastPrintService == selectedPs) {
                    return;
                }

                // A null selection, for example with an empty model, changes no label and keeps
                // the old lastPrintService.
                if (selectedPs == null) {
                    return;
                }

                updatePrinterState(selectedPs);
                updateJobStatusControl(selectedPs);
                updatePrinterLocation(selectedPs);
                updateJobCountControl(selectedPs);
                updatePrinterMakeAndModel(selectedPs);
                updatePrinterURI(selectedPs);

                // Runs after the labels are written, so a listener reading getPrinterStatus or
                // getQueueJobCount sees the new printer's values.
                notifySelectionChangeListeners(evt);

                lastPrintService = selectedPs;
            }
        });
    }

    private void testSupportedAttributeValues(AtPrintServiceObject pso) {
        PrintService ps = pso.getPrintService();
        DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;

        Class categoriesSupported[] = ps.getSupportedAttributeCategories();
        for (int i = 0; ((categoriesSupported != null) && (i < categoriesSupported.length)); i++) {
            Class category = categoriesSupported[i];
            System.out.println(category.getClass().getName());

            Object values = ps.getSupportedAttributeValues(category, flavor, null);

            int x = 10;
            x++;
        }
    }

    /**
     * Looks up the PrinterState category, loading and caching the class on first use. Any non-null
     * state writes a fixed text, but both callers run updateJobStatusControl right after it, which
     * overwrites statusValue.
     */
    protected void updatePrinterState(AtPrintServiceObject selectedPs) {
        // javax.print.attribute.standard.PrinterState
        Object state = selectedPs.getPrintService().getAttribute(
                printerStateClass == null ? (printerStateClass = loadClass("javax.print.attribute.standard.PrinterState"))
                        : printerStateClass);
        AtDebug.debug("state=" + state);

        if (state != null) {
            statusValue.setText("Ready");
        }
    }

    /**
     * Writes the location text only when the service reports one, so a service without the
     * attribute leaves the label showing the previous printer's location.
     */
    protected void updatePrinterLocation(AtPrintServiceObject selectedPs) {
        // javax.print.attribute.standard.PrinterLocation
        Object location = selectedPs.getPrintService().getAttribute(
                printerLocationClass == null ? (printerLocationClass = loadClass("javax.print.attribute.standard.PrinterLocation"))
                        : printerLocationClass);
        AtDebug.debug("location=" + location);

        if (location != null) {
            typeValue.setText(location.toString());
        }
    }

    /**
     * Reads the PrinterURI attribute and only logs it; no label changes.
     */
    protected void updatePrinterURI(AtPrintServiceObject selectedPs) {
        // javax.print.attribute.standard.PrinterURI
        Object printerUri = selectedPs.getPrintService().getAttribute(
                printerUriClass == null ? (printerUriClass = loadClass("javax.print.attribute.standard.PrinterURI"))
                        : printerUriClass);
        AtDebug.debug("printerUri=" + printerUri);
    }

    /**
     * Maps the PrinterIsAcceptingJobs value to one of three messages. For example, a service
     * reporting ACCEPTING_JOBS shows the ACCEPTING_JOBS text. A missing attribute, an object of
     * another type, or a value matching neither constant shows UNKNOWN.
     */
    protected void updateJobStatusControl(AtPrintServiceObject selectedPs) {
        // javax.print.attribute.standard.PrinterIsAcceptingJobs
        Object acceptingJobs = selectedPs.getPrintService().getAttribute(
                printerIsAcceptingJobsClass == null ? (printerIsAcceptingJobsClass = loadClass("javax.print.attribute.standard.PrinterIsAcceptingJobs"))
                        : printerIsAcceptingJobsClass);
        if ((acceptingJobs != null) && (acceptingJobs instanceof PrinterIsAcceptingJobs)) {
            PrinterIsAcceptingJobs jobs = (PrinterIsAcceptingJobs) acceptingJobs;

            int value = jobs.getValue();
            // Compares the integer codes rather than the objects, so any instance carrying the
            // same code matches.
            if (value == PrinterIsAcceptingJobs.ACCEPTING_JOBS.getValue()) {
                statusValue.setText(AtCommonResource.MESSAGE_RESOURCE.getText("ACCEPTING_JOBS"));
            } else if (value == PrinterIsAcceptingJobs.NOT_ACCEPTING_JOBS.getValue()) {
                statusValue.setText(AtCommonResource.MESSAGE_RESOURCE.getText("NOT_ACCEPTING_JOBS"));
            } else {
                statusValue.setText(AtCommonResource.MESSAGE_RESOURCE.getText("UNKNOWN"));
            }
        } else {
            statusValue.setText(AtCommonResource.MESSAGE_RESOURCE.getText("UNKNOWN"));
        }
    }

    /**
     * Shows the count as decimal text, so a QueuedJobCount of 3 becomes "3". Without the attribute
     * the UNKNOWN text is shown, which getQueueJobCount later reads back as 0.
     */
    protected void updateJobCountControl(AtPrintServiceObject selectedPs) {
        // javax.print.attribute.standard.QueuedJobCount
        Object qJobCount = selectedPs.getPrintService().getAttribute(
                queuedJobCountClass == null ? (queuedJobCountClass = loadClass("javax.print.attribute.standard.QueuedJobCount"))
                        : queuedJobCountClass);
        AtDebug.debug("qJobCount=" + qJobCount);
        if ((qJobCount != null) && (qJobCount instanceof QueuedJobCount)) {
            QueuedJobCount retJbCount = (QueuedJobCount) qJobCount;
            int count = retJbCount.getValue();

            qJobCountValue.setText(String.valueOf(count));
        } else {
            qJobCountValue.setText(AtCommonResource.MESSAGE_RESOURCE.getText("UNKNOWN"));
        }
    }

    /**
     * Writes the attribute's string value only when it is present; otherwise the label keeps its
     * earlier text.
     */
    protected void updatePrinterMakeAndModel(AtPrintServiceObject selectedPs) {
        // javax.print.attribute.standard.PrinterMakeAndModel
        Object printerMakeAndModel = selectedPs.getPrintService().getAttribute(
                printerMakeAndModelClass == null ? (printerMakeAndModelClass = loadClass("javax.print.attribute.standard.PrinterMakeAndModel"))
                        : printerMakeAndModelClass);
        AtDebug.debug("printerMakeAndModel=" + printerMakeAndModel);

        if ((printerMakeAndModel != null) && (printerMakeAndModel instanceof PrinterMakeAndModel)) {
            PrinterMakeAndModel printerMakeAndModelAttribute = (PrinterMakeAndModel) printerMakeAndModel;
            String printerMakeAndModelName = printerMakeAndModelAttribute.getName();
            String makeAndModel = printerMakeAndModelAttribute.getValue();
            printerMakeAndModelValue.setText(makeAndModel);
        }
    }

    /**
     * Compares the lookup's default service by reference against each listed service and selects
     * the first hit. No default, no match or a lookup failure leaves the current selection alone,
     * and a Throwable is logged at level 9.
     */
    protected void selectDefaultPrinter() {
        try {
            PrintService defaultPs = PrintServiceLookup.lookupDefaultPrintService();
            for (int i = 0; ((defaultPs != null) && (i < printServiceObjects.size())); i++) {
                AtPrintServiceObject psObject = (AtPrintServiceObject) printServiceObjects.get(i);
                if (psObject.getPrintService() == defaultPs) {
                    // The combo model already selects the first entry when it is built. If the
                    // default is index 0, this selection does not change anything and fires no
                    // ItemEvent, so the callers run refresh() afterwards to fill the status labels.
                    printerCombo.setSelectedIndex(i);
                    AtDebug.debug("Default PrintService selected: " + psObject);
                    return;
                }
            }
        } catch (Throwable t) {
            AtDebug.debug(9, t);
        }
    }

    /*
     * Force a refresh of the status components for the selected printer.
     */
    public void refresh() {
        // Unlike the listener, this skips the lastPrintService check and notifies no selection
        // listeners. It can therefore be called at any time to re-read the selected printer's
        // status, such as a changing queue count. An empty list gives null here and leaves every
        // label as it is.
        AtPrintServiceObject selectedPs = getSelectedPrintServiceObject();
        AtDebug.debug(getClass().getName() + ": refresh() selectedPs=" + selectedPs);
        if (selectedPs == null) {
            return;
        }

        updatePrinterState(selectedPs);
        updateJobStatusControl(selectedPs);
        updatePrinterLocation(selectedPs);
        updateJobCountControl(selectedPs);
        updatePrinterMakeAndModel(selectedPs);
        updatePrinterURI(selectedPs);
    }

    public void setOwner(Component owner) {
        this.owner = owner;
    }

    public Component getOwner() {
        return owner;
    }

    /**
     * The lookup is rerun with the current flavor and the new attributes, the list is refilled
     * in place, and the default printer is selected again, as on construction.
     */
    public void setPrintRequestAttributeSet(PrintRequestAttributeSet newPrintAttrs) {
        printerDiscoveryAttributeSet = newPrintAttrs;
        initModelData();
        // The new model starts on its first entry, and selectDefaultPrinter may then move the
        // selection to the default service.
        printerCombo.setModel(new javax.swing.DefaultComboBoxModel<Object>(printServiceObjects));
        selectDefaultPrinter();
        refresh();
    }

    public PrintRequestAttributeSet getPrintRequestAttributeSet() {
        return printerDiscoveryAttributeSet;
    }

    public DocFlavor getDocFlavor() {
        return flavor;
    }

    /**
     * Only stores the flavor; the service list changes on the next initModelData run, which
     * setPrintRequestAttributeSet triggers.
     */
    public void setDocFlavor(DocFlavor docFlavor) {
        flavor = docFlavor;
    }

    public AtPrintServiceObject getSelectedPrintServiceObject() {
        // The cast holds because both combo models in this class are built from
        // printServiceObjects, whose entries are all AtPrintServiceObject. An empty model gives
        // null.
        AtPrintServiceObject pso = (AtPrintServiceObject) printerCombo.getSelectedItem();

        return pso;
    }

    public boolean isPrinterSelectionEnabled() {
        return printerSelectionEnabled;
    }

    /**
     * Only the combo follows this flag; nameLabel keeps the enabled state it got in
     * setupContentPane.
     */
    public void setPrinterSelectionEnabled(boolean enabled) {
        printerSelectionEnabled = enabled;
        if (!isPrinterSelectionEnabled()) {
            printerCombo.setEnabled(false);
        } else {
            printerCombo.setEnabled(true);
        }
    }

    /**
     * Matches by name, not by reference as selectDefaultPrinter does, and selects the first listed
     * service whose name equals ps.getName(). A null ps, a null entry or name, or no match leaves
     * the selection unchanged. A changed selection fires the combo listener, which updates the
     * labels.
     */
    public void setPrintServiceSelected(PrintService ps) {
        for (int i = 0; ((ps != null) && (printServiceObjects != null) && (i < printServiceObjects.size())); i++) {
            AtPrintServiceObject aPs = (AtPrintServiceObject) printServiceObjects.get(i);
            if (aPs != null) {
                String aPsName = aPs.getName();
                if (aPsName != null) {
                    if (aPsName.equals(ps.getName())) {
                        printerCombo.setSelectedIndex(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Does the same search keyed by a plain name string, so "Office" selects the first entry whose
     * getName() returns exactly "Office", case included.
     */
    public void setPrintServiceSelected(String ps) {
        for (int i = 0; ((ps != null) && (printServiceObjects != null) && (i < printServiceObjects.size())); i++) {
            AtPrintServiceObject aPs = (AtPrintServiceObject) printServiceObjects.get(i);
            if (aPs != null) {
                String aPsName = aPs.getName();
                if (aPsName != null) {
                    if (aPsName.equals(ps)) {
                        printerCombo.setSelectedIndex(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Returns false when the lookup found nothing or failed; at construction the combo then has no
     * selection and the status labels stay blank.
     */
    public boolean hasPrintServices() {
        if ((printServiceObjects == null) || (printServiceObjects.size() == 0)) {
            return false;
        }
        return true;
    }

    /**
     * Greys out or restores the status row only; its text keeps being updated.
     */
    public void setStatusPropertyEnabled(boolean enabled) {
        statusLabel.setEnabled(enabled);
        statusValue.setEnabled(enabled);
    }

    /**
     * Returns the label's current text, so the result reflects the last update, not a fresh query
     * of the service.
     */
    public String getPrinterStatus() {
        return statusValue.getText();
    }

    /*
     * Returns 0 if the job count text is not a number
     */
    public int getQueueJobCount() {
        // Parses the shown text back to an int, so "3" gives 3. The UNKNOWN message, or the empty
        // text of a label that was never filled, throws; the exception is logged at level 9 and 0
        // is returned.
        try {
            String s = qJobCountValue.getText();
            int jobCount = Integer.parseInt(s);

            return jobCount;
        } catch (Throwable t) {
            AtDebug.debug(9, t);
        }

        return 0;
    }

    /**
     * Like setStatusPropertyEnabled, this affects only the look of the jobs row.
     */
    public void setJobsPropertyEnabled(boolean enabled) {
        qJobCountLabel.setEnabled(enabled);
        qJobCountValue.setEnabled(enabled);
    }

    public void setPrinterPropertiesButtonVisible(boolean visible) {
        printerPropertiesButton.setVisible(visible);
    }

    public void setPrinterMakeAndModelVisible(boolean visible) {
        printerMakeAndModelLabel.setVisible(visible);
        printerMakeAndModelValue.setVisible(visible);
    }

    /**
     * Shows or hides the location row, whose value comes from updatePrinterLocation.
     */
    public void setPrinterTypeVisible(boolean visible) {
        typeLabel.setVisible(visible);
        typeValue.setVisible(visible);
    }

    // =========================================================================
    // class loader
    //
    static Class loadClass(String className) {
        try {
            // Class.forName resolves the name with the loader of this class and initializes the
            // class.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns the checked ClassNotFoundException into an unchecked error with the original
            // as its cause. This lets the update methods call loadClass inline without a try
            // block; the error then propagates out of the update and to its caller.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
