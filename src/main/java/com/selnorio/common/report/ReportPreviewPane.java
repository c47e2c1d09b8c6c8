package com.selnorio.common.report;

import com.selnorio.common.conversion.ConversionFactory;
import com.selnorio.common.doc.PrintDialog;
import com.selnorio.common.exception.AtException;
import com.selnorio.common.object.PasswordProvider;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.print.dialog.AtPrintDialog;
import com.selnorio.common.report.page.AbstractReportPage;
import com.selnorio.common.report.printer.AbstractReportPrinter;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtFileChooser;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.StringUtil;
import com.selnorio.common.viewer.AbstractDocumentViewer;
import com.selnorio.common.viewer.AbstractPageView;
import com.selnorio.common.viewer.AbstractThumbnailsView;
import com.selnorio.common.viewer.MultiPageView;
import com.selnorio.common.viewer.ThumbnailData;
import com.selnorio.common.viewer.ThumbnailView;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

/**
 * The library's document viewer showing the pages of a report: navigation, zoom, rotation,
 * thumbnails, printing and saving the pages as PDF, PNG, JPEG or BMP. The controls for opening
 * other documents are hidden. The report printer gives the print dialog its printer and job name.
 * The pages are drawn at their paper size onto a graphics scaled by the view's zoom, so every kind
 * of report page follows the zoom.
 */
public class ReportPreviewPane extends AbstractDocumentViewer {

    /**
     * Controls that open, close or describe other documents, hidden in a preview.
     */
    private static final String[] HIDDEN_CONTROLS = {"TOOL_BAR_LOCATION", "OPEN_LOCAL_DOCUMENT_BUTTON",
            "OPEN_LOCAL_DOCUMENT_MI", "OPEN_FROM_URL_BUTTON", "OPEN_FROM_URL_MI", "EDIT_DOCUMENT_HISTORY_BUTTON",
            "EDIT_DOCUMENT_HISTORY_MI", "CLOSE_DOCUMENT_BUTTON", "CLOSE_DOCUMENT_MI", "PROXY_MI", "HELP_TOOL",
            "HELP_MENU"};

    protected AbstractReportPrinter reportPrinter;

    public ReportPreviewPane(AbstractReportPage[] pages, AbstractReportPrinter printer) {
        super(false, true);
        this.reportPrinter = printer;
        makeVisible(Arrays.asList(HIDDEN_CONTROLS).iterator(), false);
        if (pages != null && pages.length > 0) {
            showDocument(pages);
        }
    }

    /**
     * Shows the pages of an AbstractPage array.
     */
    public void showDocument(Object document) {
        dataSource = document;
        loadSource(document, docPrinter);
    }

    /**
     * Also stops the timer that the viewer starts, so a closed preview leaves no thread behind.
     */
    public void destroy() {
        setGCTimerEnabled(false);
        super.destroy();
    }

    /**
     * The report printer's job name, used for the print progress.
     */
    public String getDocumentName() {
        if (reportPrinter != null) {
            return reportPrinter.getJobName();
        }
        return super.getDocumentName();
    }

    protected void initUserPreferenceProperties() {
        userPrefPropertiesName = "selnorio-report-preview.properties";
        entryPrefix = "report";
    }

    protected AbstractPrinter createDocumentPrinter() {
        return new PagesPrinter(false);
    }

    protected PrintDialog createPrintDialog() {
        Window window = AtComponentUtil.getWindowForComponent(this);
        String title = AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_SETUP_CMD");
        AtPrintDialog dialog;
        if (window instanceof Dialog) {
            dialog = new AtPrintDialog((Dialog) window, title, true);
        } else {
            dialog = new AtPrintDialog(window instanceof Frame ? (Frame) window : null, title, true);
        }
        if (reportPrinter != null) {
            if (reportPrinter.getPrintService() != null) {
                dialog.setPrintServiceSelected(reportPrinter.getPrintService());
            }
            dialog.setPrintJobName(reportPrinter.getJobName());
        }
        return dialog;
    }

    protected void addTabSelectionChangeListener(JTabbedPane tabbedPane) {
    }

    protected void populateLeftTabbedPane(JTabbedPane tabbedPane) {
        tabbedPane.addTab(AtCommonResource.MESSAGE_RESOURCE.getText("THUMBNAILS_CMD"), thumbnailsScroller);
    }

    protected void setLicenseKey() {
    }

    protected void helpActionPerformed(ActionEvent evt) {
    }

    protected void aboutActionPerformed(ActionEvent evt) {
    }

    protected void doTask() {
    }

    /**
     * Writes all pages, at their paper size, to a PDF file chosen in the file chooser; ".pdf" is
     * added to a name without it.
     */
    protected void saveAsPdfActionPerformed(ActionEvent evt) {
        if (pages == null || pages.length == 0) {
            return;
        }
        if (chooser == null) {
            chooser = createFileChooser(new File(directoryToOpen != null ? directoryToOpen : "."));
        }
        File file = chooser.showDialog(JFileChooser.SAVE_DIALOG, this);
        if (file == null) {
            return;
        }
        if (!file.getName().toLowerCase().endsWith(".pdf")) {
            file = new File(file.getPath() + ".pdf");
        }
        directoryToOpen = file.getAbsoluteFile().getParent();
        try (OutputStream out = new FileOutputStream(file)) {
            ConversionFactory.saveAsPdf(out, new PagesPrinter(true).getPageable(pages));
            setStatusBarMessage(file.getAbsolutePath());
        } catch (Throwable t) {
            JOptionPane.showMessageDialog(this, StringUtil.getMessage(t),
                    AtCommonResource.MESSAGE_RESOURCE.getText("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    protected AtFileChooser createFileChooser(File dir) {
        String title = AtCommonResource.MESSAGE_RESOURCE.getText("SAVE_AS_PDF_CMD");
        return new AtFileChooser(dir, title, title, AtCommonResource.MESSAGE_RESOURCE.getMnemonic("SAVE_AS_PDF_CMD"),
                title, new String[] {"pdf"}, AtCommonResource.MESSAGE_RESOURCE.getText("PDF_FILES"), false);
    }

    protected AbstractThumbnailsView createThumbnailsViewPane() {
        return new Thumbnails(this);
    }

    protected MultiPageView createPageView() {
        return new Pages(this);
    }

    /**
     * Draws the page at its paper size, at zoom 1.0, onto a white image scaled by scale.
     */
    static BufferedImage drawPage(AbstractPage page, int width, int height, double scale) throws AtException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(SystemColor.white);
        g.fillRect(0, 0, width, height);
        g.scale(scale, scale);
        double zoom = page.getZoom();
        page.setZoom(1.0);
        try {
            page.draw(g);
        } finally {
            page.setZoom(zoom);
            g.dispose();
        }
        return image;
    }

    /**
     * The printer the viewer loads an AbstractPage array through. Its Pageable holds the pages
     * themselves, or new instances of them at zoom 1.0 for the thumbnails and the PDF file; each
     * page gets its index in the array.
     */
    static class PagesPrinter extends AbstractPrinter {
        private final boolean newInstances;

        PagesPrinter(boolean newInstances) {
            this.newInstances = newInstances;
        }

        public Pageable getPageable(Object source) {
            Book book = new Book();
            if (source instanceof AbstractPage[]) {
                AbstractPage[] given = (AbstractPage[]) source;
                for (int i = 0; i < given.length; i++) {
                    AbstractPage page = given[i];
                    if (newInstances) {
                        page = page.newInstance();
                        page.setZoom(1.0);
                    }
                    page.setPageIndex(i);
                    book.append(page, page.getPageFormat());
                }
            }
            return book;
        }

        public Pageable getPageable(Object source, PageFormat pf) {
            return getPageable(source);
        }

        public void close() {
        }
    }

    /**
     * The pages, one view each (one in single page mode).
     */
    static class Pages extends MultiPageView {
        Pages(AbstractDocumentViewer viewer) {
            super(viewer);
        }

        public AbstractPageView createPageView(MultiPageView pagesView, int pageIndex, boolean singlePageMode) {
            return new PageView(pagesView, pageIndex, singlePageMode);
        }
    }

    static class PageView extends AbstractPageView {
        PageView(MultiPageView pagesView, int pageIndex, boolean singlePageMode) {
            super(pagesView, pageIndex, singlePageMode);
        }

        protected Object createPageImage(AbstractPage page, Rectangle2D printableArea, float scale) throws Throwable {
            double zoom = scale > 0f ? scale : pagesView.getDocViewer().getCurrentUserSelectedZoom();
            return drawPage(page, (int) (printableArea.getWidth() * zoom), (int) (printableArea.getHeight() * zoom), zoom);
        }
    }

    static class Thumbnails extends AbstractThumbnailsView {
        Thumbnails(AbstractDocumentViewer viewer) {
            super(viewer);
        }

        protected AbstractPrinter createDocumentPrinter() {
            return new PagesPrinter(true);
        }

        protected PasswordProvider createPasswordProvider() {
            return viewer.getPasswordProvider();
        }

        protected void setLicenseKey() {
        }

        public ThumbnailView createThumbnailView(ThumbnailData data, AbstractDocumentViewer viewer) {
            return new ThumbnailView(data, viewer) {
                protected BufferedImage createThumbNailIcon() throws AtException {
                    return drawPage(this.data.getPage(), getThumbnailWidth(), getThumbnailHeight(), scaleToUse);
                }
            };
        }
    }
}
