/*
 * Shows a modal dialog that lists print services by name and lets the user pick one, set a copy
 * count and edit a job name. A caller passes the services and a preferred default to
 * showPrintServicesDialog, which fills the list, preselects the match and blocks in setVisible
 * until OK, Cancel or window close hides the dialog. OK copies the spinner and text field into the
 * copies and jobName fields and sets okPressed, while Cancel and window close clear it. Afterwards
 * the caller reads getSelectedService, getCopies and getJobName, and getSelectedService indexes
 * the services array by the list's selected row.
 */
package com.selnorio.common.print.dialog;

import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtInsetsPanel;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.print.PrintService;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AtPrinterSelectionFrame extends JDialog {

    private JLabel  listLabel;
    private JList   list;
    private JButton ok;
    private JButton cancel;
    /**
     * Backs the JList directly and holds one name per entry of services at the same index, which
     * getSelectedService relies on.
     */
    private Vector  listData;
    private PrintService[] services;

    private Dimension size = new Dimension(400, 220);
    /**
     * Result of the last showing: set by OK, cleared by Cancel or window close.
     */
    private boolean okPressed = false;

    private JSpinner copySpinner;
    private SpinnerNumberModel copySpinModel;
    private JTextField jobNameField;

    private String jobName;
	/**
	 * Raw value last stored; getCopies reports anything below 1 as 1.
	 */
	private int copies;

    protected Window  owner;

	public AtPrinterSelectionFrame(Frame frame,String title,String jobName,int copies) {
		// The true flag makes the dialog modal, so setVisible(true) in showPrintServicesDialog
		// blocks until the dialog is hidden.
		super(frame,title,true);
		owner = frame;
		init(jobName,copies);
	}

	public AtPrinterSelectionFrame(Dialog dialog,String title,String jobName,int copies) {
		super(dialog,title,true);
		owner = dialog;
		init(jobName,copies);
	}

    private void init(String jobName,int copies) {

    		// Must be stored before createContentPane, which seeds the spinner and text field
    		// through getCopies and getJobName.
    		this.jobName = jobName;
    		this.copies = copies;

        JComponent centerPanel = createContentPane();

        JComponent c = new AtInsetsPanel();

        c.setLayout(new BorderLayout(5, 5));
        c.add(centerPanel, BorderLayout.CENTER);

        setSize(size.width, size.height);
        setContentPane(c);

        // Closing the window counts as Cancel, so okPressed is false and showPrintServicesDialog
        // returns false.
        super.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                cancelActionPerformed(new ActionEvent(this, 1, "x"));
            }
        });

        // Positioned after setSize so the final size is already set; without an owner the default
        // placement is kept.
        if (owner != null) {
            AtComponentUtil.centerOnContainer(owner, this);
        }
    }

    // Sets a plain etched border on the given component
    public void setComponentBorder(JComponent component) {
        component.setBorder(new EtchedBorder());
    }



    public JComponent createContentPane() {
        listLabel = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("Select_a_print_service"));

        listData = new Vector();
        list = new JList(listData);
        list.setVisibleRowCount(3);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Only logs the selection; the chosen row is read later through getSelectedIndex.
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                AtDebug.debug("selected value: "+list.getSelectedValue());
                AtDebug.debug("sel indexes: "+list.getSelectedIndices());
                AtDebug.debug("lead Sel Index:  "+list.getLeadSelectionIndex());
                AtDebug.debug("anchor sel index: "+list.getAnchorSelectionIndex());
            }
        });

        // also the copies...
        JLabel copiesLabel = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("COPIES"));
        // Minimum 1, no practical maximum, step 1; it starts at getCopies, so a stored count of 0
        // or less appears as 1.
        copySpinModel = new SpinnerNumberModel(getCopies(), 1, Integer.MAX_VALUE, 1);
        copySpinner = new JSpinner(copySpinModel);
        copySpinner.setPreferredSize(new Dimension(50,20));

        // and the job name
        JLabel jobNameLabel = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_JOB_NAME_LABEL"));
        jobNameField = new JTextField(getJobName());

        JPanel copyPane = new JPanel(new GridBagLayout());
        copyPane.add(copiesLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 5), 0, 0));
        copyPane.add(copySpinner,   new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 5), 0, 0));
        copyPane.add(jobNameLabel,  new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 5), 0, 0));
        copyPane.add(jobNameField,  new GridBagConstraints(3, 0, 1, 1, 100.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

        JScrollPane listScroll = new JScrollPane(list);

        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(listLabel, BorderLayout.NORTH);
        centerPanel.add(listScroll, BorderLayout.CENTER);
        centerPanel.add(copyPane, BorderLayout.SOUTH);

        ok     = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("Ok"));
        ok.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("Ok"));
        cancel = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("Cancel"));
        cancel.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("Cancel"));

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING, 0, 0));
        buttonPanel.add(ok);
        buttonPanel.add(cancel);

        JComponent container = new AtInsetsPanel();
        container.setLayout(new BorderLayout(0,0));
        container.add(centerPanel, BorderLayout.CENTER);
        container.add(buttonPanel, BorderLayout.SOUTH);

        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okActionPerformed(evt);
            }
        });

        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelActionPerformed(evt);
            }
        });

        return container;
    }

    public void setJobName(String jobName) {
	    this.jobName = jobName;
	    jobNameField.setText(jobName);
    }

    public String getJobName() { return jobName; }

    public void setCopies(int copies) {
	    // The field keeps the raw value while the spinner gets the value raised to 1; for
	    // setCopies(0) the field holds 0, the spinner shows 1 and getCopies returns 1.
	    this.copies = copies;
	    if(copies < 1) { copies = 1; }
	    copySpinner.setValue(new Integer(copies));
    }

    public int getCopies() { if(copies < 1) { return 1; } else { return copies; } }

    public boolean showPrintServicesDialog(PrintService[] services,PrintService defaultPs) {

	        AtDebug.debug("showPrintSerivcesDialog() services.length="+services.length);

        	setServices(services);
        	setDefaultSelection(defaultPs);

    	    // Scrolls the preselected row into view before the modal call blocks; with no
    	    // selection the index is -1 and nothing scrolls.
    	    if (list.getSelectedIndex()>=0) {
    	        Rectangle r = list.getCellBounds(list.getSelectedIndex(), list.getSelectedIndex());
    	        list.scrollRectToVisible(r);
            }

	    	// Blocks here until OK, Cancel or window close hides the dialog, then returns the flag
	    	// that handler set.
	    	setVisible(true);
	    	return okPressed;
    }

    private void setDefaultSelection(PrintService defaultPs) {
        // match the default service by name
        int defaultIdx = 0; // default to first service

        for(int i=0;defaultPs != null && i < services.length;i++) {
            if(services[i].getName().equals(defaultPs.getName())) {
                defaultIdx = i;
                break;
            }
        }

        setSelectedIndex(defaultIdx);
    }

    public void okActionPerformed(ActionEvent evt) {

        okPressed = true;
        try {
	        // Any failure reading the spinner sets copies to 1 instead of aborting the OK.
	        Number num = copySpinModel.getNumber();
	        copies = num.intValue();
	        AtDebug.debug("Settting copies..."+copies);
        } catch(Throwable t) {
    	            copies = 1;
    		}

        jobName = jobNameField.getText();
        // A null field text is replaced by the resource's default job name; an empty string is
        // kept as it is.
        if(jobName == null) {
        		jobName = AtCommonResource.MESSAGE_RESOURCE.getText("SELNORIO_PRINT_JOB");
        }

        // Hiding the dialog releases the blocked setVisible(true) in showPrintServicesDialog.
        setVisible(false);
    }

    public void cancelActionPerformed(ActionEvent evt) {
        okPressed = false;
        setVisible(false);

    }

    public void setServices(PrintService[] ps) {
        services = ps;
        // Cleared before the null check, so passing null empties the list and also sets services
        // to null.
        listData.clear();

        if (ps == null) {
            return;
        }

        for (int i = 0; i < ps.length; i++) {
            listData.add(ps[i].getName());
        }

        // The list was built on this same Vector, so adding names fires no model event; updateUI
        // makes the list pick up the new contents.
        list.updateUI();
    }

    public int getSelectedIndex() {
        return list.getSelectedIndex();
    }

    public void setSelectedIndex(int index) {
        // Negative indexes, such as -1 for no selection, are ignored and leave the current
        // selection as it is.
        if(index<0) {
            return;
        }

        list.setSelectedIndex(index);
    }

    public PrintService getSelectedService() {
        int idx = getSelectedIndex();
        // Requires a selected row: with none the index is -1, which lies outside the array.
        return services[idx];
    }

    public void setSelectedService(PrintService ps) {
        // The list holds names, not services, so the match is by name; true scrolls the matched
        // row into view.
        list.setSelectedValue(ps.getName(), true);
    }

}
