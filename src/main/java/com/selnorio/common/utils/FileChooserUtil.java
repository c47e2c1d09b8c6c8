/*
 * Lets a Swing user pick a target file and then either returns an open stream to it or writes
 * given text into it. Both getOutputStream overloads go through one shared AtFileChooser held in a
 * static field, so its state carries from call to call. saveAsFile instead builds a fresh
 * JFileChooser each time and remembers the last saved location in another static field. Every path
 * that would replace an existing file first asks the user to confirm, and canWrite asks that same
 * question alone for a name chosen elsewhere. File-creation failures end in an error dialog and a
 * null or silent return, not an exception.
 */
package com.selnorio.common.utils;

import com.selnorio.common.data.KeyValue;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtFileChooser;
import com.selnorio.common.swing.AtFileFilter;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Serializable;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Used only through static members; it keeps no per-instance state.
 */
public class FileChooserUtil implements Serializable {

    /**
     * Created by the first getOutputStream call with that call's directory and texts. Later calls
     * only reset the filter, the description and the selection, so the dialog keeps whatever
     * directory it was last left in.
     */
    static AtFileChooser fileChooser;

    /**
     * Starts in the user's home directory, or in "." when reading the property throws. A missing
     * property gives null, which the five-argument overload also turns into ".". Only the stream
     * is returned and the chosen File is dropped; the caller must close the stream.
     */
    public static OutputStream getOutputStream(Component parent, String extension, String description, int open_or_save) {
        String dir = ".";
        try {
            dir = System.getProperty("user.home");
        }
        catch(Throwable t) {
            //Ignore and keep dir as .
        }
        KeyValue kv = getOutputStream(parent, extension, description, open_or_save, dir);
        if (kv != null) {
            return (OutputStream)kv.value;
        }
        else {
            return null;
        }
    }

    /**
     * Returns a KeyValue whose key is the chosen File, with its extension added, and whose value
     * is a PrintStream over a new FileOutputStream. It returns null when the user cancels,
     * declines to overwrite, or the file cannot be opened. The caller owns the stream and must
     * close it.
     */
    public static KeyValue getOutputStream(Component parent, String extension, String description, int open_or_save, String dirToOpen) {
        // Only one extension is supported, and filters[0] is also used below to complete the file
        // name.
        String[] filters  = {extension};
        String selectDialogTitle = AtCommonResource.MESSAGE_RESOURCE.getText("SELECT_OR_ENTER_A_FILE_NAME");
        String approveButtonText = AtCommonResource.MESSAGE_RESOURCE.getText("SELECT");
        char approveButtonMnemonic = AtCommonResource.MESSAGE_RESOURCE.getMnemonic("SELECT");
        String approveButtonTooltip = AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_SELECT_A_FILE");
        String fileFilterText = description;
        if (dirToOpen==null) {
            dirToOpen = ".";
        }
        File defaultFile = new File(dirToOpen);
        if (fileChooser == null) {
            fileChooser = new AtFileChooser(defaultFile, selectDialogTitle, approveButtonText, approveButtonMnemonic,
                    approveButtonTooltip, filters, fileFilterText, false);
        }
        else {
            //Reuse the shared chooser with the new filter settings
            fileChooser.setFilters(filters);
            fileChooser.setFilterDescription(fileFilterText);
            // Clears the earlier selection so that a stale name from a previous call is not
            // offered again.
            fileChooser.setSelectedFile(null);
        }
        File file = fileChooser.showDialog(open_or_save, parent);
        if (file == null) {
            return null;
        }
        String fileNameStr =  file.toString();
        AtDebug.debug("Selected file's absolute path name: "+file.getAbsolutePath());
        AtDebug.debug("Filename before adding extension: "+fileNameStr);
        // The extension is used without a leading dot and is appended only when its text does not
        // already occur in the file name. For example, extension "pdf" turns "report" into "report.pdf"
        // and leaves "report.pdf" unchanged.
        if (fileNameStr != null && file.getName().lastIndexOf(filters[0]) < 0) {
            fileNameStr = fileNameStr + "." + filters[0];
            AtDebug.debug("filename after adding extension: "+fileNameStr);
        }
        // Rebuilt so that exists() and the stream below use the completed name rather than the one
        // typed.
        file = new File(fileNameStr);
        String aFileName = AtCommonResource.MESSAGE_RESOURCE.getText("A_FILE_NAME");
        String isAlreadyExisting = AtCommonResource.MESSAGE_RESOURCE.getText("IS_ALREADY_EXISTING");
        String doYouWantToOverwriteIt = AtCommonResource.MESSAGE_RESOURCE.getText("DO_YOU_WANT_TO_OVERWRITE_IT");
        String confirm = AtCommonResource.MESSAGE_RESOURCE.getText("CONFIRM");
        // Checked before opening, because creating the FileOutputStream truncates an existing file
        // at once.
        if (file.exists()) {
            int reply = JOptionPane.showConfirmDialog(parent, aFileName +
                    " \""+file.getAbsolutePath()+"\" " +
                    isAlreadyExisting +
                    "\n\n" +
                    doYouWantToOverwriteIt,
                    confirm,
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE);
            // Closing the dialog counts as No too, so only an explicit Yes continues.
            if (reply != JOptionPane.YES_OPTION) {
                return null;
            }
        }
        String couldNotSaveInto = AtCommonResource.MESSAGE_RESOURCE.getText("COULD_NOT_SAVE_INTO");
        String enterAValidFileName = AtCommonResource.MESSAGE_RESOURCE.getText("ENTER_A_VALID_FILENAME");
        String fileCreationError = AtCommonResource.MESSAGE_RESOURCE.getText("FILE_CREATION_ERROR");
        FileOutputStream fos = null;
        // Any failure here, such as a missing folder or denied access, is shown with the system
        // message and becomes a null result, which callers cannot tell apart from a cancel.
        try {
            fos = new FileOutputStream(file);
        } catch(Throwable t) {
            String errorMessage = t.getMessage();
            JOptionPane.showMessageDialog(parent,
                    couldNotSaveInto + " \"" + file.getAbsoluteFile() + "\".\n\n" +
                    errorMessage + "\n\n" + enterAValidFileName +"\n\n",
                    fileCreationError, JOptionPane.ERROR_MESSAGE);
            return null;
        }
        // A PrintStream does not throw on write errors, so users of the returned stream have to
        // call checkError to learn of them.
        PrintStream ps = new PrintStream(fos);
        KeyValue kv = new KeyValue(file, ps);
        return kv;
    }

    /**
     * Starting location for saveAsFile. It is seeded from user.home on first use and replaced
     * after each successful save with the saved file's path.
     */
    private static String lastLookupDir = null;

    /**
     * Writes csvData to a user-chosen file through a PrintStream and reports any problem in a
     * dialog instead of throwing. A cancel or a declined overwrite returns silently.
     */
    public static void saveAsFile(String csvData, String fileExt, String fileExtDesc, Component c) {

        try {

            String fileDir = null;
            if (lastLookupDir == null) {
                fileDir = System.getProperty("user.home");
                if (fileDir == null) fileDir = ".";
                lastLookupDir = fileDir;
            }
            else {
                fileDir = lastLookupDir;
            }

            JFileChooser fileChooser = new JFileChooser(fileDir);

            AtFileFilter filter = new AtFileFilter();
            filter.addFileExtension(fileExt);
            filter.setDescription(fileExtDesc);
            fileChooser.setFileFilter(filter);

            int retCode = fileChooser.showSaveDialog(c);
            if (retCode == JFileChooser.APPROVE_OPTION) {
                File file = fileChooser.getSelectedFile();
                String fileNameStr =  file.toString();
                // Unlike getOutputStream, fileExt is appended as given with no dot inserted, so
                // callers pass it with its dot: ".csv" turns "data" into "data.csv" and leaves
                // "data.csv" alone.
                if (fileNameStr != null && file.getName().lastIndexOf(fileExt) < 0) {
                    fileNameStr = fileNameStr + fileExt;
                }
                file = new File(fileNameStr);
                String aFileName = AtCommonResource.MESSAGE_RESOURCE.getText("A_FILE_NAME");
                String isAlreadyExisting = AtCommonResource.MESSAGE_RESOURCE.getText("IS_ALREADY_EXISTING");
                String doYouWantToOverwriteIt = AtCommonResource.MESSAGE_RESOURCE.getText("DO_YOU_WANT_TO_OVERWRITE_IT");
                String confirm = AtCommonResource.MESSAGE_RESOURCE.getText("CONFIRM");
                if (file.exists()) {
                    int reply = JOptionPane.showConfirmDialog(c, aFileName +
                            " \""+file.getAbsolutePath()+"\" " +
                            isAlreadyExisting +
                            "\n\n" +
                            doYouWantToOverwriteIt,
                            confirm,
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.INFORMATION_MESSAGE);
                    if (reply != JOptionPane.YES_OPTION) {
                        return;
                    }
                }
                String couldNotSaveInto = AtCommonResource.MESSAGE_RESOURCE.getText("COULD_NOT_SAVE_INTO");
                String enterAValidFileName = AtCommonResource.MESSAGE_RESOURCE.getText("ENTER_A_VALID_FILENAME");
                String fileCreationError = AtCommonResource.MESSAGE_RESOURCE.getText("FILE_CREATION_ERROR");
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                } catch(Throwable t) {
                    String errorMessage = t.getMessage();
                    JOptionPane.showMessageDialog(c,
                            couldNotSaveInto + " \"" + file.getAbsoluteFile() + "\".\n\n" +
                            errorMessage + "\n\n" + enterAValidFileName +"\n\n",
                            fileCreationError, JOptionPane.ERROR_MESSAGE);
                    return;
                }
                PrintStream ps = new PrintStream(fos);

                ps.print(csvData);
                ps.flush();
                ps.close();
                // close reports nothing by itself, because PrintStream swallows I/O errors.
                // checkError afterwards is the only sign that print, flush or close failed.
                if (ps.checkError()) {
                    JOptionPane.showMessageDialog(c,
                            couldNotSaveInto + " \"" + file.getAbsoluteFile() + "\".",
                            fileCreationError, JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Recorded only after a successful write, so a failed save leaves the next dialog
                // starting where the previous one did.
                lastLookupDir = file.getPath();
            }
        }
        catch(Throwable t) {
            // Catches anything else in the flow, including runtime errors from the chooser or the
            // message lookups, and shows it under the write-permission text.
            String noFileAccessPermission = AtCommonResource.MESSAGE_RESOURCE.getText("NO_WRITE_PERMISSION");
            String fileCreationErr = AtCommonResource.MESSAGE_RESOURCE.getText("FILE_CREATION_ERROR");
            JOptionPane.showMessageDialog(c,
                    noFileAccessPermission
                    +"\n"
                    +t.getMessage(),
                    fileCreationErr,
                    JOptionPane.ERROR_MESSAGE);
        }
    }


    /**
     * Asks only the overwrite question and creates nothing. It returns true for a non-null name
     * whose file is absent or when the user answers Yes. It returns false for a null name, for No,
     * or for a closed dialog.
     */
    public static final boolean canWrite(Component c, String fileName) {
        if (fileName == null) return false;
        File file = new File(fileName);
        String aFileName = AtCommonResource.MESSAGE_RESOURCE.getText("A_FILE_NAME");
        String isAlreadyExisting = AtCommonResource.MESSAGE_RESOURCE.getText("IS_ALREADY_EXISTING");
        String doYouWantToOverwriteIt = AtCommonResource.MESSAGE_RESOURCE.getText("DO_YOU_WANT_TO_OVERWRITE_IT");
        String confirm = AtCommonResource.MESSAGE_RESOURCE.getText("CONFIRM");
        if (file.exists()) {
            int reply = JOptionPane.showConfirmDialog(c, aFileName +
                    " \""+file.getAbsolutePath()+"\" " +
                    isAlreadyExisting +
                    "\n\n" +
                    doYouWantToOverwriteIt,
                    confirm,
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE);
            if (reply != JOptionPane.YES_OPTION) {
                return false;
            }
        }
        return true;
    }
}
