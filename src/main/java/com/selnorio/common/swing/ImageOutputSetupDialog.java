/*
 * Collects the settings for writing pages out as images: which pages (current, selected or all), a
 * resize factor and a target file name. The constructors build every widget through
 * setupContentPane and only then store the extension and description, which showFileDialog and the
 * OK branch of actionPerformed read later. actionPerformed keeps outputMode in step with the page
 * check boxes and fills the file field from the chooser. On OK it turns a directory name into a
 * file inside that directory and then hides the dialog. Callers show the dialog, then read
 * isOkPressed, getFileName, getOuputMode and getResizeFactor.
 */
package com.selnorio.common.swing;

import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.AtDebug;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The page constants 100 to 102 are the values stored in outputMode and returned by getOuputMode.
 */
public class ImageOutputSetupDialog extends JDialog implements ActionListener {
     public static final int CURRENT_PAGE = 100;
    public static final int SELECTED_PAGES = 101;
    public static final int ALL_PAGES = 102;

    /**
     * The group lets at most one of the three page check boxes be checked at a time, so they act
     * like radio buttons.
     */
    protected ButtonGroup buttonGroup = new ButtonGroup();
    protected JCheckBox currPageCb;
    protected JCheckBox selectedPagesCb;
    protected JCheckBox allPagesCb;

    protected AtTextField fileNameTf;
    protected JButton fileSelectionButton;
    protected JButton ok;
    protected JButton cancel;
    protected String extension;
    protected String description;
    /**
     * Starts at CURRENT_PAGE to match the check box selected at the end of setupContentPane. It
     * changes only when a page check box fires an action.
     */
    protected int outputMode = CURRENT_PAGE;
    protected String fileName;

    protected AtFileChooser chooser;
    protected JLabel resizeFactorLabel;
    protected AtTextField resizeFactorTf;

    /**
     * Set true only when OK passes; cancel and closing the window set it false.
     */
    protected boolean okPressed = false;

    /**
     * Used both to join a directory with the default page name and to find where the last path
     * segment starts when the extension is fixed.
     */
    protected String fileSep = System.getProperty("file.separator");

    protected JPanel choicePane;
    protected JPanel resizePane;
    protected JPanel filePane;

    /**
     * Only files can be selected
     */
    public static final int MODE_FILES_ONLY         = 0;

    /**
     * Only directories can be selected
     */
    public static final int MODE_DIRECTORIES_ONLY         = 1;

    /**
     * Both files and directories can be selected
     */
    public static final int MODE_FILES_AND_DIRECTORIES         = 2;


    /**
     * setupContentPane runs before extension and description are assigned; this order works
     * because nothing in it reads those two fields.
     */
    public ImageOutputSetupDialog(Dialog owner, String title, String fileExtension, String fileDescription, boolean modal) {
        super(owner, title, modal);
        setupContentPane();
        this.extension = fileExtension;
        this.description = fileDescription;
    }

    public ImageOutputSetupDialog(Frame owner, String title, String fileExtension, String fileDescription, boolean modal) {
        super(owner, title, modal);
        setupContentPane();
        this.extension = fileExtension;
        this.description = fileDescription;
    }

    /**
     * Builds the pane.
     */
    protected void setupContentPane() {
        getContentPane().setLayout(new BorderLayout(0, 0));

        currPageCb = new JCheckBox(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_CURRENT_PAGE"));
        currPageCb.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("REPORT_CURRENT_PAGE"));
        currPageCb.addActionListener(this);
        selectedPagesCb = new JCheckBox(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_SELECTED_PAGES"));
        selectedPagesCb.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("REPORT_SELECTED_PAGES"));
        selectedPagesCb.addActionListener(this);
        allPagesCb = new JCheckBox(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_ALL_PAGES"));
        allPagesCb.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("REPORT_ALL_PAGES"));
        allPagesCb.addActionListener(this);
        buttonGroup.add(currPageCb);
        buttonGroup.add(selectedPagesCb);
        buttonGroup.add(allPagesCb);
        choicePane = new JPanel(new GridBagLayout());
        choicePane.add(currPageCb, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        choicePane.add(selectedPagesCb, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        choicePane.add(allPagesCb, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        resizeFactorLabel = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("RESIZE_FACTOR"));
        // The field starts at "1.0", the same value getResizeFactor falls back to.
        resizeFactorTf = new AtTextField(new AtDoubleTypeDocument(), "1.0", 5);
        resizePane = new JPanel(new GridBagLayout());
        resizePane.add(resizeFactorLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        resizePane.add(resizeFactorTf, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        JLabel fileNameLabel = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_SELECT_FILE_NAME"));
        fileNameTf = new AtTextField();
        // OK is re-evaluated on every edit, whether typed, cleared or written by setText after a
        // chooser selection.
        fileNameTf.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                enableDisableButtons();
            }
            public void removeUpdate(DocumentEvent e) {
                enableDisableButtons();
            }
            public void changedUpdate(DocumentEvent e) {
                enableDisableButtons();
            }
        });

        fileSelectionButton = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("SELECT"));
        fileSelectionButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("SELECT"));
        fileSelectionButton.addActionListener(this);

        filePane = new JPanel(new GridBagLayout());
        filePane.add(fileNameLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        filePane.add(fileNameTf, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
        filePane.add(fileSelectionButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));

        ok = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("Ok"));
        ok.addActionListener(this);
        cancel = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("Cancel"));
        cancel.addActionListener(this);
        JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.TRAILING, 0, 0));
        buttonPane.add(ok);
        buttonPane.add(cancel);

        AtInsetsPanel contentArea = new AtInsetsPanel(new BorderLayout(0, 0));
        contentArea.setInsets(new Insets(5, 5, 5, 5));
        contentArea.setBorder(BorderFactory.createEtchedBorder());
        contentArea.add(choicePane, BorderLayout.NORTH);
        contentArea.add(resizePane, BorderLayout.CENTER);
        contentArea.add(filePane, BorderLayout.SOUTH);

        AtInsetsPanel top = new AtInsetsPanel(new GridBagLayout());
        top.setInsets(new Insets(0, 5, 5, 5));

        top.add(contentArea, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
        top.add(buttonPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));

        getContentPane().add(top, BorderLayout.CENTER);
        // Checks the current-page box to match the initial outputMode.
        buttonGroup.setSelected(currPageCb.getModel(), true);

        // Closing through the window frame goes through cancel, so okPressed ends up false.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt)
            {
                cancel();
            }
        });

        // The file field is still empty here, so OK starts disabled.
        enableDisableButtons();
    }


    /**
     * OK is enabled whenever the field has any characters; a name of only spaces still counts.
     */
    private void enableDisableButtons() {
        if (fileNameTf.getText() != null && fileNameTf.getText().length() > 0) {
            ok.setEnabled(true);
        } else {
            ok.setEnabled(false);
        }
    }

    public boolean isOkPressed() {
        return okPressed;
    }

    /**
     * The branches are chosen by comparing the event source with each component by identity.
     */
    public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        if (source == currPageCb) {
            outputMode = CURRENT_PAGE;
        } else if (source == selectedPagesCb) {
            outputMode = SELECTED_PAGES;
        } else if (source == allPagesCb) {
            outputMode = ALL_PAGES;
        } else if (source == fileSelectionButton) {
            // showFileDialog returns null when the chooser is dismissed; the name already typed in
            // the field is then kept.
            String aFileName = showFileDialog();
            if (aFileName != null) {
                fileNameTf.setText(aFileName);
                fileName = aFileName;
            } else {
                fileName = fileNameTf.getText();
            }
            if (fileName == null || fileName.equals("")) {
                ok.setEnabled(false);
            } else {
                ok.setEnabled(true);
            }
        } else if (source == ok) {
            // The field is read again, so edits typed after a chooser selection are what get used.
            fileName = fileNameTf.getText();
            File f = new File(fileName);
            // An existing directory gets a default file name appended. With extension "png",
            // "/tmp/out" becomes "/tmp/out" + fileSep + "page.png", and "C:\out\" already ends in
            // a separator and becomes "C:\out\page.png". Both slash kinds are checked on every
            // platform.
            if (f.isDirectory()) {
                char lc = fileName.charAt(fileName.length() - 1);
                if (lc != '/' && lc != '\\') {
                    fileName = fileName + fileSep + "page." + extension;
                } else {
                    fileName = fileName + "page." + extension;
                }
            }
            if (fileName == null) {
                String msg = AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_SELECT_FILE_NAME");
                String title = AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_SELECT_A_FILE");
                JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            setVisible(false);
            okPressed = true;
        } else if (source == cancel) {
            cancel();
        }
    }

    /**
     * Only hides the dialog and clears okPressed; fileName and outputMode keep whatever they held.
     */
    protected void cancel() {
        setVisible(false);
        okPressed = false;
    }

    public String getFileName() {
        return fileName;
    }

    public int getOuputMode() {
        return outputMode;
    }

    /**
     * Text that does not parse, including an empty field, yields 1.0, and so does a negative
     * value; zero passes through. For example "abc" gives 1.0, "-2" gives 1.0, "0" gives 0.0 and
     * "0.5" gives 0.5.
     */
    public double getResizeFactor() {
        String s = resizeFactorTf.getText();
        double resizeFactor = 1.0;
        try {
            resizeFactor = Double.parseDouble(s);
        } catch (Throwable t) {
        }
        if (resizeFactor < 0) {
            resizeFactor = 1.0;
        }
        return resizeFactor;
    }

    /**
     * Writes the value as text, for example 0.5 as "0.5"; no range check is done here, because
     * getResizeFactor applies its rule when the value is read.
     */
    public void setResizeFactor(double resizeFactor) {
        resizeFactorTf.setText(String.valueOf(resizeFactor));
    }

    /**
     * The mode values 0, 1 and 2 equal JFileChooser's FILES_ONLY, DIRECTORIES_ONLY and
     * FILES_AND_DIRECTORIES, and showFileDialog passes the number straight to the chooser.
     */
    protected int fileSelectionMode = MODE_FILES_ONLY;
    /**
     * Specifies a mode for selecting the file. May be one of the following:
     * MODE_FILES_ONLY | MODE_DIRECTORIES_ONLY | MODE_FILES_AND_DIRECTORIES
     */
    public void setFileSelectionMode(int mode) {
        this.fileSelectionMode = mode;
    }

    /**
     * Returns the file selection mode. May be one of the following:
     * MODE_FILES_ONLY | MODE_DIRECTORIES_ONLY | MODE_FILES_AND_DIRECTORIES
     */
    public int getFileSelectionMode() { return fileSelectionMode; }

    /**
     * The chooser is created on the first call, starting in the working directory with a single
     * filter for the extension, and is reused afterwards. The method returns null on dismissal, a
     * directory path unchanged, and any other file path with its extension forced to the
     * configured one.
     */
    private String showFileDialog() {
        if (chooser == null) {
            String[] filters = {extension};
            chooser = new AtFileChooser(new File("."), description, AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_SELECT"), 
                    AtCommonResource.MESSAGE_RESOURCE.getMnemonic("REPORT_SELECT"), 
                    AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_SELECT_FILE_NAME"), filters, description, false);
        }
        // The mode set on this dialog decides what the chooser offers.
        ((JFileChooser) chooser.getFileChooser()).setFileSelectionMode(fileSelectionMode);
        String fileName = null;
        File f = chooser.showDialog(1, this);
        if (f == null) {
            return null;
        }
        fileName = f.getAbsolutePath();
        if (f.isDirectory()) {
            return fileName;
        }

        // Ensure the file name has correct extension by adding file extension or fixing
        // the file extension
        try {
            // Whatever follows the last dot of the file name is replaced by the configured
            // extension, or the extension is appended when the name has no dot (a dot in a folder
            // name does not count). With extension "png", "report.txt"
            // becomes "report.png", "scan" becomes "scan.png" and "report." becomes "report.png".
            int extIdx = fileName.lastIndexOf('.');
            // A dot counts only if it comes after the last separator. With no separator,
            // lastIndexOf returns -1 and any dot counts; with no dot, -1 is never greater, so the
            // extension is appended.
            if (extIdx > fileName.lastIndexOf(fileSep)) {
                String ext = fileName.substring(extIdx + 1);
                String file = fileName.substring(0, extIdx);
                // The comparison is case-sensitive, so "report.PNG" is rewritten to "report.png"
                // while "report.png" is left as it is.
                if (ext == null || ext.equals("") || !ext.equals(this.extension)) {
                    fileName = file + "." + this.extension;
                }
            } else {
                fileName = fileName + "." + extension;
            }
        } catch (Throwable t) {
            // On any exception the failure is logged through AtDebug and the name built so far is
            // returned.
            AtDebug.debug(9, t);
        }

        return fileName;
    }

}
