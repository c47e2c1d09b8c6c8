/*
 * Builds a titled panel of print options (copy count, collate, printer margins, fit to page, paper
 * source by page size, page scaling and auto rotate and center) and lets callers read, set, hide
 * or disable each control. The constructor first lays out the controls in setupContentPane and
 * then applies defaults in postInit, which needs the combo and checkboxes to exist already.
 * Labels, mnemonics and tooltips come from AtCommonResource.MESSAGE_RESOURCE keys. Callers read
 * the chosen options back through methods such as getCopies, isCollate and getPageScaling, which
 * all query the live widgets.
 */
package com.selnorio.common.print.dialog;

import com.selnorio.common.object.KeyValueObject;
import com.selnorio.common.resource.AtCommonResource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * The panel keeps no option values apart from its controls, so every getter reflects what the user
 * last changed on screen.
 */
public class PageHandlingPane extends JPanel {
    protected JLabel copiesLabel;
    /**
     * Copy count spinner whose model is built for whole numbers from 1 to 100; getCopies reads its
     * value back as an Integer.
     */
    protected JSpinner spinControl;
    protected JCheckBox collateCheck;
    protected JCheckBox fitToPageCheck;
    protected JCheckBox usePrinterMarginsCheck;
    protected JCheckBox choosePaperSourceByPageSizeCheck;

    protected JLabel pageScalingLabel;
    protected JComboBox pageScalingCombo;
    /**
     * Holds the three KeyValueObject scaling entries in the order None, FitToPrintableArea,
     * ShrinkToPrintableArea; setPageScaling searches it by value.
     */
    protected Vector pageScalingComboModel;
    protected JCheckBox autoRotateAndCenterCheck;


    public PageHandlingPane() {
        super();
        // The layout must be built before postInit, because postInit selects items in the combo
        // and checkbox that setupContentPane creates.
        setupContentPane();
        postInit();
    }


    /**
     * Stacks three inner GridBagLayout panels at gridy 0, 1 and 2 of this outer panel, each with
     * weightx 1 and horizontal fill so every row stretches to the pane's width.
     */
    protected void setupContentPane() {

        setLayout(new GridBagLayout());
        setBorder(new TitledBorder(
                null,
                AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_PROPERTIES"),
                TitledBorder.LEFT,
                TitledBorder.TOP,
                null));

        GridBagConstraints gridBagConstraints;

        // First row, left to right at gridx 0 to 4: copies label, spinner, collate, use printer
        // margins and fit to page.
        JPanel row1Top = new JPanel(new GridBagLayout());

        copiesLabel = new JLabel();
        copiesLabel.setVerticalAlignment(SwingConstants.CENTER);
        copiesLabel.setText(AtCommonResource.MESSAGE_RESOURCE.getText("COPIES"));
        copiesLabel.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getText("COPIES_TOOLTIP"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        row1Top.add(copiesLabel, gridBagConstraints);

        // Starts at 1 with minimum 1, maximum 100 and step 1, so the spinner arrows move between 1
        // and 100 only.
        SpinnerNumberModel copySpinModel = new SpinnerNumberModel(1, 1, 100, 1);
        spinControl = new JSpinner();
        spinControl.setModel(copySpinModel);
        copiesLabel.setLabelFor(spinControl);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        row1Top.add(spinControl, gridBagConstraints);

        collateCheck = new JCheckBox();
        collateCheck.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("COLLATE"));
        collateCheck.setText(AtCommonResource.MESSAGE_RESOURCE.getText("COLLATE"));
        collateCheck.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getText("COLLATE_COPIES"));
        // This class sets the action command but adds no listener to the checkbox; a caller that
        // attaches one can match on COLLATE.
        collateCheck.setActionCommand("COLLATE");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        row1Top.add(collateCheck, gridBagConstraints);

        usePrinterMarginsCheck = new JCheckBox();
        // Printer margins and fit to page start checked, so a caller that reads them without the
        // user touching the pane gets true.
        usePrinterMarginsCheck.setSelected(true);
        usePrinterMarginsCheck.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("IS_USE_PRINTER_MARGINS"));
        usePrinterMarginsCheck.setText(AtCommonResource.MESSAGE_RESOURCE.getText("IS_USE_PRINTER_MARGINS"));
        usePrinterMarginsCheck.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getText("IS_USE_PRINTER_MARGINS_TOOLTIP"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Both this checkbox and fit to page carry weightx 1, so extra row width is split between
        // them rather than given to the spinner or collate.
        gridBagConstraints.weightx = 1.0D;
        row1Top.add(usePrinterMarginsCheck, gridBagConstraints);

        fitToPageCheck = new JCheckBox();
        fitToPageCheck.setSelected(true);
        fitToPageCheck.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("FIT_TO_PAGE"));
        fitToPageCheck.setText(AtCommonResource.MESSAGE_RESOURCE.getText("FIT_TO_PAGE"));
        fitToPageCheck.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getText("FIT_TO_PAGE_TOOLTIP"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0D;
        row1Top.add(fitToPageCheck, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0D;
        add(row1Top, gridBagConstraints);


        // Second row holds only the paper source checkbox, which starts unchecked, unlike the
        // margin and fit checkboxes.
        JPanel row2Top = new JPanel(new GridBagLayout());

        choosePaperSourceByPageSizeCheck = new JCheckBox();
        choosePaperSourceByPageSizeCheck.setSelected(false);
        choosePaperSourceByPageSizeCheck.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("IS_CHOOSE_PAPER_SOURCE_BY_PAGE_SIZE"));
        choosePaperSourceByPageSizeCheck.setText(AtCommonResource.MESSAGE_RESOURCE.getText("IS_CHOOSE_PAPER_SOURCE_BY_PAGE_SIZE"));
        choosePaperSourceByPageSizeCheck.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getText("IS_CHOOSE_PAPER_SOURCE_BY_PAGE_SIZE_TOOLTIP"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0D;
        row2Top.add(choosePaperSourceByPageSizeCheck, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0D;
        add(row2Top, gridBagConstraints);

        JPanel row3Top = new JPanel(new GridBagLayout());
        // Each scaling option pairs a localized display text with a number, 10, 11 or 12;
        // getPageScaling returns that number and setPageScaling matches against it, so changing
        // these values changes what callers send and receive.
        KeyValueObject scaleNone = new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("None"), 10.0);
        KeyValueObject scaleFit = new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("FitToPrintableArea"), 11.0);
        KeyValueObject scaleShrinkFit = new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("ShrinkToPrintableArea"), 12.0);

        pageScalingComboModel = new Vector();
        pageScalingComboModel.add(scaleNone);
        pageScalingComboModel.add(scaleFit);
        pageScalingComboModel.add(scaleShrinkFit);

        // The combo lists the three entries in the order added above, and the first one is
        // selected until postInit changes it.
        pageScalingCombo = new JComboBox(pageScalingComboModel);

        String pageScalingText = AtCommonResource.MESSAGE_RESOURCE.getText("PageScaling");
        char mnemonic = AtCommonResource.MESSAGE_RESOURCE.getMnemonic("PageScaling");
        // This label and the auto rotate checkbox take their tooltips from getTooltip, while the
        // other controls use getText with a _TOOLTIP key.
        String tooltip = AtCommonResource.MESSAGE_RESOURCE.getTooltip("PageScaling");
        pageScalingLabel = new JLabel(pageScalingText);
        pageScalingLabel.setVerticalAlignment(SwingConstants.CENTER);
        pageScalingLabel.setLabelFor(pageScalingCombo);
        // Pressing the label mnemonic moves focus to the component given to setLabelFor, here the
        // combo.
        pageScalingLabel.setDisplayedMnemonic(mnemonic);
        pageScalingLabel.setToolTipText(tooltip);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        row3Top.add(pageScalingLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        row3Top.add(pageScalingCombo, gridBagConstraints);

        autoRotateAndCenterCheck = new JCheckBox();
        autoRotateAndCenterCheck.setSelected(true);
        autoRotateAndCenterCheck.setText(AtCommonResource.MESSAGE_RESOURCE.getText("AutoRotateAndCenter"));
        autoRotateAndCenterCheck.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("AutoRotateAndCenter"));
        autoRotateAndCenterCheck.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getTooltip("AutoRotateAndCenter"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0D;
        row3Top.add(autoRotateAndCenterCheck, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The bottom inset of 5 on the last row leaves space above the lower edge of the titled
        // border.
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0D;
        add(row3Top, gridBagConstraints);
    }

    /**
     * Selects the scaling entry whose value is 11, the FitToPrintableArea item, and checks auto
     * rotate and center; a subclass may override this to apply other defaults once the layout
     * exists.
     */
    protected void postInit() {
        setPageScaling(11);
        setAutoRotateAndCenterSelected(true);
    }

    /**
     * Has an empty body, so calling it on this class changes nothing; a subclass may override it.
     */
    public void refresh() {
    }

    /**
     * Swing does not pass setEnabled from a container on to its children, so each control,
     * including both labels, is switched one by one; a control added by a subclass needs its own
     * call here.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        copiesLabel.setEnabled(enabled);
        spinControl.setEnabled(enabled);
        collateCheck.setEnabled(enabled);
        fitToPageCheck.setEnabled(enabled);
        usePrinterMarginsCheck.setEnabled(enabled);
        choosePaperSourceByPageSizeCheck.setEnabled(enabled);
        pageScalingLabel.setEnabled(enabled);
        pageScalingCombo.setEnabled(enabled);

        autoRotateAndCenterCheck.setEnabled(enabled);
    }


    /**
     * Replaces the label text that setupContentPane took from the COPIES key.
     */
    public void setCopiesLable(String label) {
        copiesLabel.setText(label);
    }

    public void setCopiesLabelVisible(boolean visible) {
        copiesLabel.setVisible(visible);
    }

    public void setCopiesLabelEnabled(boolean enabled) {
        copiesLabel.setEnabled(enabled);
    }

    /**
     * The count is boxed and handed to the spinner with no range check in this method.
     */
    public void setCopies(int copies) {
        spinControl.setValue(new Integer(copies));
    }

    public void setSpinControlVisible(boolean visible) {
        spinControl.setVisible(visible);
    }

    public void setSpinControlEnabled(boolean enabled) {
        spinControl.setEnabled(enabled);
    }

    /**
     * Switches the spinner and its label together so they stay in step.
     */
    public void setCopiesSpinControlEnabled(boolean enabled) {
        setSpinControlEnabled(enabled);
        setCopiesLabelEnabled(enabled);
    }

    /**
     * If reading or unboxing the spinner value throws, for example a ClassCastException when the
     * value is not an Integer, this returns 1 instead of passing the exception to the caller.
     */
    public int getCopies() {
        try {
            Integer obj = (Integer) spinControl.getValue();
            return obj.intValue();
        } catch (Throwable t) {
            return 1;
        }
    }

    public String getCollateLabel() {
        return collateCheck.getText();
    }

    public void setCollateLabel(String label) {
        collateCheck.setText(label);
    }

    /**
     * Hiding the checkbox leaves its selection unchanged, so isCollate still reports the last
     * state.
     */
    public void setCollateVisible(boolean visible) {
        collateCheck.setVisible(visible);
    }

    public void setCollateEnabled(boolean enabled) {
        collateCheck.setEnabled(enabled);
    }

    /**
     * Reports only whether the collate checkbox is enabled, not whether it is checked; isCollate
     * gives the checked state.
     */
    public boolean isCollateEnabled() {
        return collateCheck.isEnabled();
    }

    public boolean isCollate() {
        return collateCheck.isSelected();
    }

    public void setCollate(boolean collate) {
        collateCheck.setSelected(collate);
    }

    public String getFitToPageLabel() {
        return fitToPageCheck.getText();
    }

    public void setFitToPageLabel(String label) {
        fitToPageCheck.setText(label);
    }

    public void setFitToPageVisible(boolean visible) {
        fitToPageCheck.setVisible(visible);
    }

    public void setFitToPageEnabled(boolean enabled) {
        fitToPageCheck.setEnabled(enabled);
    }

    public void setFitToPage(boolean fitToPage) {
        fitToPageCheck.setSelected(fitToPage);
    }

    public boolean isFitToPage() {
        return fitToPageCheck.isSelected();
    }

    public void setUsePrinterMarginsEnabled(boolean enabled) {
        usePrinterMarginsCheck.setEnabled(enabled);
    }

    public boolean isUsePrinterMargins() {
        return usePrinterMarginsCheck.isSelected();
    }

    public void setUsePrinterMargins(boolean usePrinterMargins) {
        usePrinterMarginsCheck.setSelected(usePrinterMargins);
    }

    public void setUsePrinterMarginsLabel(String label) {
        usePrinterMarginsCheck.setText(label);
    }

    public String getUsePrinterMarginsLabel() {
        return usePrinterMarginsCheck.getText();
    }

    public void setUsePrinterMarginsVisible(boolean visible) {
        usePrinterMarginsCheck.setVisible(visible);
    }

    public void setChoosePaperSourceByPageSizeLabel(String label) {
        choosePaperSourceByPageSizeCheck.setText(label);
    }

    public String getChoosePaperSourceByPageSizeLabel() {
        return choosePaperSourceByPageSizeCheck.getText();
    }

    public boolean isChoosePaperSourceByPageSize() {
        return choosePaperSourceByPageSizeCheck.isSelected();
    }

    public void setChoosePaperSourceByPageSize(boolean selected) {
        choosePaperSourceByPageSizeCheck.setSelected(selected);
    }

    public void setChoosePaperSourceByPageSizeEnabled(boolean enabled) {
        choosePaperSourceByPageSizeCheck.setEnabled(enabled);
    }

    public void setChoosePaperSourceByPageSizeVisible(boolean visible) {
        choosePaperSourceByPageSizeCheck.setVisible(visible);
    }

    public void setPageScalingLabel(String label) {
        pageScalingLabel.setText(label);
    }

    /**
     * Scans the combo entries in order and selects the first whose value equals pageScaling,
     * returning true, so 11 selects the entry built with 11.0. For a value with no entry, such as
     * 13, nothing is selected anew and false is returned, leaving the previous choice in place.
     */
    public boolean setPageScaling(int pageScaling) {
        for (int i = 0; i < pageScalingComboModel.size(); i++) {
            KeyValueObject item = (KeyValueObject) pageScalingComboModel.get(i);
            if (item.getValue() == pageScaling) {
                pageScalingCombo.setSelectedItem(item);
                return true;
            }
        }
        return false;
    }

    /**
     * Casts the selected entry's value to int, turning 12.0 into 12; the combo is not set
     * editable, so the selection is one of the three entries.
     */
    public int getPageScaling() {
        KeyValueObject item = (KeyValueObject) pageScalingCombo.getSelectedItem();
        return (int) item.getValue();
    }

    public void setAutoRotateAndCenterEnabled(boolean enabled) {
        autoRotateAndCenterCheck.setEnabled(enabled);
    }

    public void setAutoRotateAndCenterVisible(boolean visible) {
        autoRotateAndCenterCheck.setVisible(visible);
    }

    public void setAutoRotateAndCenterSelected(boolean selected) {
        autoRotateAndCenterCheck.setSelected(selected);
    }

    public boolean isAutoRotateAndCenter() {
        return autoRotateAndCenterCheck.isSelected();
    }

    /**
     * This getter and those below return the live components themselves, so callers can adjust
     * them beyond what the setters above offer.
     */
    public JLabel getCopiesLabel() {
        return copiesLabel;
    }


    public JLabel getPageScalingLabel() {
        return pageScalingLabel;
    }


    public JSpinner getSpinControl() {
        return spinControl;
    }

    public JCheckBox getCollateCheck() {
        return collateCheck;
    }

    public JCheckBox getFitToPageCheck() {
        return fitToPageCheck;
    }

    public JCheckBox getUsePrinterMarginsCheck() {
        return usePrinterMarginsCheck;
    }

    public JCheckBox getChoosePaperSourceByPageSizeCheck() {
        return choosePaperSourceByPageSizeCheck;
    }

    public JComboBox getPageScalingCombo() {
        return pageScalingCombo;
    }

    /**
     * Returns the field itself, the same Vector the combo entries were added from and
     * setPageScaling searches.
     */
    public Vector getPageScalingComboModel() {
        return pageScalingComboModel;
    }

    public JCheckBox getAutoRotateAndCenterCheck() {
        return autoRotateAndCenterCheck;
    }
}
