package com.selnorio.example;

import com.selnorio.common.doc.DocPageable;
import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.report.page.AtImagePage;
import com.selnorio.common.utils.MediaUtil;
import com.selnorio.common.utils.WebUtil;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The example's printer for image files (PNG, JPEG, GIF, BMP): each file is one page, an
 * AtImagePage of the image's size. A document is one path, File or URL, a list or an array of
 * them, or a text of several in brackets ("[a.png][b.png]"). The viewer, the browser viewer, the
 * silent print and the converter all read documents through it.
 */
public class ImagePrinter extends AbstractPrinter {

    public void close() {
    }

    public Pageable getPageable(Object document) throws AtException {
        return getPageable(document, null);
    }

    /**
     * The page format is each image's own; a failed page leaves the error state set, with the
     * message the exception carries.
     */
    public Pageable getPageable(Object document, PageFormat pageFormat) throws AtException {
        setHasError(false);
        setErrorMessage("");
        List files = getFiles(document);
        DocPageable pages = new DocPageable();
        try {
            for (int i = 0; i < files.size(); i++) {
                AtImagePage page = new AtImagePage(i + 1, getImageSource(files.get(i)));
                page.setPageIndex(i);
                page.setTotalPage(files.size());
                page.setSource(document);
                page.setDocListenerManager(getDocListenerManager());
                pages.append(page, page.getPageFormat());
                notifyPageLoaded(page);
            }
        } catch (Throwable t) {
            // The page's RuntimeException wraps the reader's exception.
            Throwable cause = t.getCause() != null ? t.getCause() : t;
            String msg = populateErrorMessage(cause);
            if (msg == null) {
                msg = "Not an image: " + files;
            }
            setHasError(true);
            setException(cause);
            setErrorMessage(msg);
            throw new AtException(msg);
        }
        notifyDocumentLoaded(document, pages);
        return pages;
    }

    public void print(Object document) throws AtException {
        print(document, null);
    }

    /**
     * One job on the print service set (or the job's own service), with this printer's copies,
     * collation, page scaling, paper choice and margins; without a format, the default one.
     */
    public void print(Object document, PageFormat pageFormat) throws AtException {
        PageFormat pf = pageFormat != null ? pageFormat : getDefaultPageFormat();
        Pageable pages = getPageable(document, pf);
        try {
            PrinterJob pj = PrinterJob.getPrinterJob();
            if (printService != null) {
                pj.setPrintService(printService);
            } else if (docPrintJob != null) {
                pj.setPrintService(docPrintJob.getPrintService());
            }
            Book book = new DocPageable();
            for (int i = 0; i < pages.getNumberOfPages(); i++) {
                AbstractPage page = ((AbstractPage) pages.getPrintable(i)).newInstance();
                page.setZoom(1.0);
                PageFormat pagePf = choosePaperSourceByPageSize ? getPaperSourceByPageSize(page.getPrintableArea()) : null;
                pagePf = getPrinterValidatedPageFormat(pj, pagePf != null ? pagePf : pf, usePrinterMargins);
                pagePf = MediaUtil.getClonedPageFormat(pagePf);
                page.setPrinterPageFormat(pagePf);
                page.setPageScaling(pageScaling);
                page.setAutoRotateAndCenter(autoRotateAndCenter);
                page.setRenderingReason("PageRenderingReasonPrinting");
                book.append(page, pagePf);
            }
            pj.setPageable(MediaUtil.createCollatedCopiesForPrint(book, collate, copies));
            pj.setJobName(jobName);
            pj.print(getModifiedPrintAttributeSet(pAttrs));
        } catch (Exception e) {
            setHasError(true);
            setException(e);
            setErrorMessage(e.getMessage());
            throw new AtException(e);
        }
    }

    /**
     * The image files of a document, in page order.
     */
    protected List getFiles(Object document) {
        if (document instanceof List) {
            return (List) document;
        } else if (document instanceof Object[]) {
            return Arrays.asList((Object[]) document);
        } else if (document instanceof String && ((String) document).trim().startsWith("[")) {
            return WebUtil.getDocListParameter((String) document);
        }
        List files = new ArrayList();
        files.add(document);
        return files;
    }

    /**
     * A text is a URL when it has a protocol, else a file path; a file that is not there fails
     * here, with its name.
     */
    protected Object getImageSource(Object file) throws Exception {
        validateSource(file);
        if (file instanceof String) {
            try {
                file = new URL((String) file);
            } catch (Exception notAUrl) {
                file = new File((String) file);
            }
        }
        if (file instanceof File && !((File) file).isFile()) {
            throw new FileNotFoundException(((File) file).getPath());
        }
        return file;
    }
}
