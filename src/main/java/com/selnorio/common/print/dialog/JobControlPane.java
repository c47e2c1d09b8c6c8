/*
 * Lays out a label and a 20-column text field in one row so the user can enter a print job name,
 * prefilled from a resource string. The constructor builds the layout and then calls postInit, an
 * empty hook that subclasses can override. The getters and setters read and write the label and
 * the field directly, and the enable and visibility setters act on both at once.
 */
package com.selnorio.common.print.dialog;

import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** A control pane which allows users to specify job name/label of the print job to be executed.
 */
public class JobControlPane extends JPanel {

    protected JLabel     jobName;
    protected AtTextField jobNameEntry;

    public JobControlPane() {
        setupContentPane();
        // Runs after setupContentPane, so an override of postInit can use jobName and
        // jobNameEntry.
        postInit();
    }

    protected void postInit() {
    }

    protected void setupContentPane()  {
        // set the managers
        setLayout(new GridBagLayout());

        // set the components
        jobName = new javax.swing.JLabel();
        jobName.setText(AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_DIALOG_JOB_NAME"));
        jobName.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_DIALOG_JOB_NAME_TOOLTIP"));

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        add(jobName, gridBagConstraints);

        jobNameEntry = new AtTextField();
        jobNameEntry.setColumns(20);
        // Prefilled with the resource's default job name, so getPrintJobName returns it until the
        // user or setPrintJobName changes it.
        jobNameEntry.setText(AtCommonResource.MESSAGE_RESOURCE.getText("SELNORIO_PRINT_JOB"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 2);
        // Only the field has a weight, so it takes the spare width while the label keeps its
        // preferred size.
        gridBagConstraints.weightx = 1.0;
        add(jobNameEntry, gridBagConstraints);

    }

    public void refresh() {}

    /**
     * Changes the label text beside the field, not the job name itself.
     */
    public void setPrintJobLabel(String label) {
        jobName.setText(label);
    }

    public String getPrintJobLabel() {
        return jobName.getText();
    }

    /** Returns the job name from the GUI.
      */
    public String getPrintJobName() {
        return jobNameEntry.getText();
    }

    /** Sets the job name for this job control panel before it is shown to the user.
      */
    public void setPrintJobName(String printJobName) {
        jobNameEntry.setText(printJobName);
    }

    public void setPrintJobNamePropertyEnabled(boolean enabled) {
        jobName.setEnabled(enabled);
        jobNameEntry.setEnabled(enabled);
    }

    public void setPrintJobNamePropertyVisible(boolean visible) {
        jobName.setVisible(visible);
        jobNameEntry.setVisible(visible);
    }

}
