/*
 * Builds an image viewer by supplying the parts the library's document viewer asks for. An
 * ImagePrinter loads the documents, Pages and Thumbnails provide the views, and the print dialog,
 * file chooser and help texts are filled in here. showDocument records the document and passes it
 * with the printer to loadSource. Save as PDF copies the loaded pages into a DocPageable and
 * writes them with ConversionFactory. main creates the viewer on the Swing event thread, takes the
 * frame's bounds from saved preferences when there are any, and opens the files named on the
 * command line.
 */
package com.selnorio.example;

import com.selnorio.common.conversion.ConversionFactory;
import com.selnorio.common.doc.DocPageable;
import com.selnorio.common.doc.PrintDialog;
import com.selnorio.common.object.PasswordProvider;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.print.dialog.AtPrintDialog;
import com.selnorio.common.swing.AtFileChooser;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.viewer.AbstractDocumentViewer;
import com.selnorio.common.viewer.AbstractPageView;
import com.selnorio.common.viewer.AbstractThumbnailsView;
import com.selnorio.common.viewer.MultiPageView;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import static com.selnorio.common.resource.AtCommonResource.MESSAGE_RESOURCE;

/**
 * The example's document viewer for image files: the library's viewer with an ImagePrinter, a page
 * view and a thumbnails view. main opens it in a frame on the image files given.
 */
public class ImageViewer extends AbstractDocumentViewer {

    /**
     * Extensions without dots, used as the open dialog's filter; TIF is not among them.
     */
    static final String[] IMAGE_TYPES = { "png", "jpg", "jpeg", "gif", "bmp" };

    /**
     * Saved preferences (history, window bounds, thumbnails, last folder) are read back when
     * restoreUserPreferences is true.
     */
    public ImageViewer(boolean restoreUserPreferences) {
        super(restoreUserPreferences, true);
    }

    protected void initUserPreferenceProperties() {
        userPrefPropertiesName = ".selnorio-image-viewer.properties";
        entryPrefix = "Location";
    }

    protected AbstractPrinter createDocumentPrinter() {
        return new ImagePrinter();
    }

    protected PrintDialog createPrintDialog() {
        // The dialog is owned by the viewer's frame when the viewer sits in one; in any other kind
        // of window, or none, the owner is null.
        Window w = AtComponentUtil.getWindowForComponent(this);
        return new AtPrintDialog(w instanceof Frame ? (Frame) w : null, MESSAGE_RESOURCE.getText("PRINT_DIALOG_TITLE"), true);
    }

    /**
     * Left empty, so switching tabs in the left pane triggers nothing.
     */
    protected void addTabSelectionChangeListener(JTabbedPane tabbedPane) {
    }

    protected void populateLeftTabbedPane(JTabbedPane tabbedPane) {
        // The left pane gets a single tab, the thumbnails.
        tabbedPane.addTab(MESSAGE_RESOURCE.getText("THUMBNAILS_CMD"), thumbnailsScroller);
    }

    /**
     * document: an image path, File or URL, or a list, an array or a bracketed text of them.
     */
    public void showDocument(Object document) {
        // Assigned before loading, so it already names this document if loadSource throws.
        dataSource = document;
        loadSource(document, docPrinter);
    }

    protected void setLicenseKey() {
        // The key comes from the LICENSE_KEY attribute; the cast throws ClassCastException if that
        // attribute is not a String.
        license.SmartJPrint.setLicenseKey((String) getAttribute("LICENSE_KEY"));
    }

    protected void helpActionPerformed(ActionEvent evt) {
        JOptionPane.showMessageDialog(this, "Open image files (PNG, JPEG, GIF, BMP): each file is one page.",
                MESSAGE_RESOURCE.getText("SHOW_HELP_CMD"), JOptionPane.INFORMATION_MESSAGE);
    }

    protected void aboutActionPerformed(ActionEvent evt) {
        JOptionPane.showMessageDialog(this, "Image viewer, an example of com.selnorio.common.",
                MESSAGE_RESOURCE.getText("ABOUT_CMD"), JOptionPane.INFORMATION_MESSAGE);
    }

    protected void saveAsPdfActionPerformed(ActionEvent evt) {
        // With no document loaded there is nothing to save.
        if (pages == null) {
            return;
        }
        AtFileChooser pdfChooser = new AtFileChooser(new File("."), MESSAGE_RESOURCE.getText("SAVE_AS_PDF_CMD"),
                MESSAGE_RESOURCE.getText("SAVE_AS_PDF_CMD"), 'S', null, new String[] { "pdf" }, "PDF", false);
        File f = pdfChooser.showDialog(1, this);
        // A null file, for example a closed dialog, ends the action without writing anything.
        if (f == null) {
            return;
        }
        DocPageable book = new DocPageable();
        for (int i = 0; i < pages.length; i++) {
            // Copies are made with newInstance, so setting the zoom to 1.0 gives the PDF each
            // page's own size without changing the zoom of the pages on screen.
            AbstractPage page = pages[i].newInstance();
            page.setZoom(1.0);
            book.append(page, page.getPageFormat());
        }
        // try-with-resources closes the file even when saving fails; the error is shown in a
        // dialog with the exception's message, and any partly written file stays on disk.
        try (OutputStream out = new FileOutputStream(f)) {
            ConversionFactory.saveAsPdf(out, book);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), MESSAGE_RESOURCE.getText("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    protected AtFileChooser createFileChooser(File dir) {
        // Offers only files with the IMAGE_TYPES extensions, starting in dir.
        return new AtFileChooser(dir, MESSAGE_RESOURCE.getText("OPEN_LOCAL_DOCUMENT_CMD"),
                MESSAGE_RESOURCE.getText("OPEN_LOCAL_DOCUMENT_CMD"), 'O', null, IMAGE_TYPES, "Images", true);
    }

    protected AbstractThumbnailsView createThumbnailsViewPane() {
        return new Thumbnails(this);
    }

    protected MultiPageView createPageView() {
        return new Pages(this);
    }

    /**
     * What the viewer's timer runs every few seconds.
     */
    protected void doTask() {
        // Each timer run only asks for a garbage collection; nothing else happens here.
        System.gc();
    }

    /**
     * The pages, one plain page view each.
     */
    static class Pages extends MultiPageView {
        Pages(AbstractDocumentViewer viewer) {
            super(viewer);
        }

        public AbstractPageView createPageView(MultiPageView pagesView, int pageIndex, boolean singlePageMode) {
            // The anonymous subclass overrides nothing, so every page behaves exactly as
            // AbstractPageView does.
            return new AbstractPageView(pagesView, pageIndex, singlePageMode) {
            };
        }
    }

    /**
     * The thumbnails, read by a printer of their own.
     */
    static class Thumbnails extends AbstractThumbnailsView {
        Thumbnails(AbstractDocumentViewer viewer) {
            super(viewer);
        }

        protected AbstractPrinter createDocumentPrinter() {
            // The thumbnails load through an ImagePrinter of their own, so their error state is
            // kept apart from the viewer's docPrinter.
            return new ImagePrinter();
        }

        protected PasswordProvider createPasswordProvider() {
            // Uses the viewer's password provider, so the thumbnails open documents with the same
            // one.
            return viewer.getPasswordProvider();
        }

        protected void setLicenseKey() {
            // Reads the same LICENSE_KEY attribute as the viewer.
            license.SmartJPrint.setLicenseKey((String) viewer.getAttribute("LICENSE_KEY"));
        }
    }

    /**
     * Opens the viewer in a frame on the image files given: one file, or several as the pages of
     * one document.
     */
    public static void main(final String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // true restores saved preferences, so windowBounds below may come from an earlier
                // run.
                final ImageViewer viewer = new ImageViewer(true);
                final JFrame frame = new JFrame("Image Viewer");
                // DO_NOTHING_ON_CLOSE leaves closing to windowClosing, which destroys the viewer
                // before the JVM exits.
                frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
                frame.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        viewer.destroy();
                        System.exit(0);
                    }
                });
                frame.getContentPane().add(viewer);
                if (viewer.windowBounds != null) {
                    frame.setBounds(viewer.windowBounds);
                } else {
                    frame.setSize(900, 700);
                }
                frame.setVisible(true);
                if (args.length > 0) {
                    // A single argument is passed as it is, so a bracketed text such as
                    // "[a.png][b.png]" still names several files; two or more arguments become a
                    // list, one page for each file.
                    viewer.showDocument(args.length == 1 ? args[0] : Arrays.asList(args));
                }
            }
        });
    }
}
