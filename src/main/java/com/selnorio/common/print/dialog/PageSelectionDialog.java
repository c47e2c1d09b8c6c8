/*
 * Shows a list of pages in a disabled JList under an apply-to-all-pages checkbox, with Done and
 * Cancel buttons. Clearing the checkbox enables the list so the user can pick pages, and
 * getSelectedIndexes then reports either every index or the list's selection. actionPerformed
 * handles all three controls and records in okPressed whether Done closed the dialog.
 */
package com.selnorio.common.print.dialog;

import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtInsetsPanel;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PageSelectionDialog extends JDialog implements ActionListener {
    static final String OK_CMD = "OK_CMD";
    static final String CANCEL_CMD = "CANCEL_CMD";

    protected boolean okPressed = false;
    protected JScrollPane listScroll;
    protected JList list;
    protected JButton okButton;

    protected JButton cancelButton;

    protected Vector listData;
    protected JCheckBox allPages;


    public PageSelectionDialog(Frame owner, String title, boolean modal, Vector listData) {
        super(owner, title, modal);
        // listData must be stored before setupContentPane runs, because it builds the JList from
        // this field; the two constructors differ only in owner type.
        this.listData = listData;
        setupContentPane();
    }

    public PageSelectionDialog(Dialog owner, String title, boolean modal, Vector listData) {
        super(owner, title, modal);
        this.listData = listData;
        setupContentPane();
    }

    protected void setupContentPane() {
        list = new JList(listData);
        list.setVisibleRowCount(8);
        // Starts disabled to match the all-pages checkbox, which is created checked;
        // actionPerformed keeps the two in step.
        list.setEnabled(false);
        listScroll = new JScrollPane(list);

        allPages = new JCheckBox(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_APPLY_TO_ALL_PAGES"), true);
        allPages.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("REPORT_APPLY_TO_ALL_PAGES"));
        // No action command is set on the checkbox, so its events carry its text, and
        // actionPerformed tells them apart by source.
        allPages.addActionListener(this);

        okButton = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_DONE"));
        okButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("REPORT_DONE"));
        okButton.setActionCommand(OK_CMD);
        okButton.addActionListener(this);

        cancelButton = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_Cancel"));
        cancelButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("REPORT_Cancel"));
        cancelButton.setActionCommand(CANCEL_CMD);
        cancelButton.addActionListener(this);


        JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 0));

        buttonPane.add(okButton);
        buttonPane.add(cancelButton);

        AtInsetsPanel top = new AtInsetsPanel(new GridBagLayout());
        top.setInsets(new Insets(5, 5, 5, 5));
        top.add(new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_APPLY_WATERMARK_TO_SELECTED_PAGES")), new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        top.add(listScroll, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
        top.add(allPages, new GridBagConstraints(0, 2, 1, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
        top.add(buttonPane, new GridBagConstraints(0, 3, 1, 1, 1.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
        setContentPane(top);
    }

    /**
     * With all pages checked and listData present, returns 0 to size-1, for example {0, 1, 2} for
     * three pages, whatever is highlighted; otherwise returns the list's selection, which may be
     * empty.
     */
    public int[] getSelectedIndexes() {
        if (allPages.isSelected() && listData != null) {
            int idxs[] = new int[listData.size()];
            for (int i = 0; i < listData.size(); i++) {
                idxs[i] = i;
            }
            return idxs;
        } else {
            return list.getSelectedIndices();
        }
    }

    public boolean isOkPressed() {
        return okPressed;
    }

    /**
     * Done only hides the dialog so the caller can still read okPressed and the selection, while
     * Cancel also disposes it. A checkbox click enables the list only while all pages is
     * unchecked.
     */
    public void actionPerformed(ActionEvent evt) {
        String cmd = evt.getActionCommand();
        if (cmd.equals(OK_CMD)) {
            okPressed = true;
            setVisible(false);
        } else if (cmd.equals(CANCEL_CMD)) {
            okPressed = false;
            setVisible(false);
            dispose();
        } else if (evt.getSource() == allPages) {
            list.setEnabled(!allPages.isSelected());
        }
    }
}
