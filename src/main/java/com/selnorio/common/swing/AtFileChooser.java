package com.selnorio.common.swing;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * A file chooser set up once with its folder, title, approve button and file filter, and shown as
 * often as needed. showDialog gives the chosen file, or null when the user cancels.
 */
public class AtFileChooser {
    protected JFileChooser fileChooser;
    protected AtFileFilter filter;
    protected String approveText;

    /**
     * @param dir the folder shown first
     * @param title the dialog title
     * @param approveText the text of the approve button
     * @param mnemonic the approve button's mnemonic
     * @param approveTooltip the approve button's tooltip
     * @param extensions the extensions the filter shows
     * @param description the filter's description
     * @param acceptAllFilterUsed whether the chooser also offers the filter that shows every file
     */
    public AtFileChooser(File dir, String title, String approveText, char mnemonic,
            String approveTooltip, String[] extensions, String description,
            boolean acceptAllFilterUsed) {
        fileChooser = new JFileChooser(dir);
        fileChooser.setDialogTitle(title);
        this.approveText = approveText;
        fileChooser.setApproveButtonText(approveText);
        fileChooser.setApproveButtonMnemonic(mnemonic);
        fileChooser.setApproveButtonToolTipText(approveTooltip);
        fileChooser.setAcceptAllFileFilterUsed(acceptAllFilterUsed);
        setFilters(extensions);
        setFilterDescription(description);
    }

    /**
     * Replaces the filter's extensions.
     */
    public void setFilters(String[] extensions) {
        AtFileFilter newFilter = new AtFileFilter();
        for (int i = 0; extensions != null && i < extensions.length; i++) {
            newFilter.addFileExtension(extensions[i]);
        }
        if (filter != null) {
            newFilter.setDescription(filter.getDescription());
            fileChooser.removeChoosableFileFilter(filter);
        }
        filter = newFilter;
        fileChooser.addChoosableFileFilter(filter);
        fileChooser.setFileFilter(filter);
    }

    public void setFilterDescription(String description) {
        filter.setDescription(description);
        // The chooser shows the description it read when the filter was added.
        fileChooser.removeChoosableFileFilter(filter);
        fileChooser.addChoosableFileFilter(filter);
        fileChooser.setFileFilter(filter);
    }

    public void setSelectedFile(File file) {
        fileChooser.setSelectedFile(file);
    }

    public Component getFileChooser() {
        return fileChooser;
    }

    /**
     * Shows the modal dialog and returns the chosen file, or null when it is cancelled or closed.
     *
     * @param mode JFileChooser.OPEN_DIALOG (0) or JFileChooser.SAVE_DIALOG (1)
     * @param parent the component the dialog is centered on; may be null
     */
    public File showDialog(int mode, Component parent) {
        fileChooser.setDialogType(mode);
        // Setting the type drops the approve text, so it is given again.
        fileChooser.setApproveButtonText(approveText);
        int ret = fileChooser.showDialog(parent, null);
        if (ret != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return fileChooser.getSelectedFile();
    }
}
