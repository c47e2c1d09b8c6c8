/*
 * Builds a titled panel with two labelled combo boxes, one for print quality and one for the sides
 * to print, placed in a single row of an inner grid-bag panel. The combos hold plain string names,
 * and the overloads that take or return PrintQuality and Sides convert through PrintUtil and
 * MediaUtil. The constructor builds every component before calling postInit, so a subclass
 * overriding postInit can rely on the labels and combos existing. The enable and visibility
 * toggles always act on a label together with its combo.
 */
package com.selnorio.common.print.dialog;

import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.MediaUtil;
import com.selnorio.common.utils.PrintUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.Sides;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class PrintRequestAttributePane extends JPanel {
    /**
     * Insertion order here is the order shown in the list. Being protected, subclasses can reach
     * the quality list, while the side list stays private.
     */
    protected final Vector printQualityComboModel = new Vector();
    
    private final Vector printSideComboModel = new Vector();   
    
    protected JLabel printQualityLabel;    
    protected JComboBox printQualityCombo;    
    protected JLabel printSideLabel;
    protected JComboBox printSideCombo;
    
    /**
     * Both steps run inside the constructor, so an overriding setupContentPane or postInit in a
     * subclass runs before that subclass's own field initializers.
     */
    public PrintRequestAttributePane() {
        setupContentPane();
        postInit();
    }
    
    /**
     * Empty hook for subclasses, called once every component has been created.
     */
    protected void postInit() {
    }
    
    
    protected void setupContentPane() {
        setLayout(new GridBagLayout());
        setBorder(new TitledBorder(null, AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_ATTRIBUTES"), TitledBorder.LEFT, TitledBorder.TOP, null));
        
        JPanel psetPane = new JPanel(new GridBagLayout());        
        
        printQualityLabel = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_QUALITY"));
        printQualityLabel.setVerticalAlignment(SwingConstants.CENTER);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.0;
        psetPane.add(printQualityLabel, gridBagConstraints);
        
        // getPrintQuality hands the selected entry straight to PrintUtil, so these strings are
        // exactly what it receives.
        printQualityComboModel.add("HIGH");
        printQualityComboModel.add("NORMAL");
        printQualityComboModel.add("DRAFT");
        // A combo built from a non-empty Vector starts with its first entry selected, so HIGH is
        // the initial quality.
        printQualityCombo = new JComboBox(printQualityComboModel);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        psetPane.add(printQualityCombo, gridBagConstraints);        
        
        printSideLabel = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("SIDE_TO_PRINT"));
        printSideLabel.setVerticalAlignment(SwingConstants.CENTER);
        gridBagConstraints = new GridBagConstraints();
        // Column 3, because the quality combo spans columns 1 and 2 (gridwidth 2). The side label
        // therefore follows it in the same row.
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.0;
        psetPane.add(printSideLabel, gridBagConstraints);
        
        printSideComboModel.add("ONE_SIDED");
        printSideComboModel.add("DUPLEX");
        printSideComboModel.add("TUMBLE");
        printSideComboModel.add("TWO_SIDED_LONG_EDGE");
        printSideComboModel.add("TWO_SIDED_SHORT_EDGE");
        // Starts on ONE_SIDED, the first entry.
        printSideCombo = new JComboBox(printSideComboModel);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        psetPane.add(printSideCombo, gridBagConstraints);
                
        // The inner panel fills the outer panel's only cell. It stretches in width, and weighty
        // 1.0 gives it the spare height.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(psetPane, gridBagConstraints);
        
    }
    
    public void refresh() {        
    }
    
    /**
     * A panel's setEnabled does not reach its children, so each label and combo is switched
     * explicitly.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        printQualityLabel.setEnabled(enabled);
        printQualityCombo.setEnabled(enabled);
        printSideLabel.setEnabled(enabled);
        printSideCombo.setEnabled(enabled);
    }
    
    /* PRINT QUALITY */
    public void setPrintQualityEnabled(boolean enabled) {
        printQualityLabel.setEnabled(enabled);
        printQualityCombo.setEnabled(enabled);
    }   
    
    /* PRINT SIDE */
    public void setPrintSideEnabled(boolean enabled) {
        printSideLabel.setEnabled(enabled);
        printSideCombo.setEnabled(enabled);
    }    
    
    /* PRINT QUALITY */
    public void setPrintQualityVisible(boolean visible) {
        printQualityLabel.setVisible(visible);
        printQualityCombo.setVisible(visible);
    }   
    
    /* PRINT SIDE */
    public void setPrintSideVisible(boolean visible) {
        printSideLabel.setVisible(visible);
        printSideCombo.setVisible(visible);
    }    
    
    /* Print Quality */
    public void setPrintQuality(PrintQuality printQuality) {
        String pqStr = PrintUtil.getPrintQuality(printQuality);
        setPrintQuality(pqStr);
    }
    
    /**
     * set the print quality of the printing
     * @param printQuality the quality name to select
     * @see PrintUtil
     */
    public void setPrintQuality(String printQuality) {
        // If the name is not in the list, the non-editable combo keeps its current selection. A
        // null argument clears the selection.
        printQualityCombo.setSelectedItem(printQuality);
    }
    
    /**
     * get the print quality option so chosen
     * @return the chosen print quality
     * @see PrintUtil
     */
    public PrintQuality getPrintQuality() {
        // The cast holds because the model holds only Strings. The value is null after the
        // selection has been cleared.
        String selectedQuality = (String)printQualityCombo.getSelectedItem();
        PrintQuality pq = PrintUtil.getPrintQuality(selectedQuality);
        return pq;
    }
    
    /* PRINT SIDE */
    
    public void setMediaSide(String side) {
        printSideCombo.setSelectedItem(side);
    }
    
    public void setMediaSide(Sides side) {
        // The Sides value is turned into its name first, so the unmatched-name rule of the String
        // overload applies.
        String sideStr = MediaUtil.getMediaSide(side);
        setMediaSide(sideStr);
    }
    
    public Sides getMediaSide() {
        String side = (String)printSideCombo.getSelectedItem();
        // The selected name, or null if none is selected, is handed to MediaUtil for conversion
        // back to a Sides value.
        Sides ps = MediaUtil.getMediaSide(side);
        return ps;
    }    
}
