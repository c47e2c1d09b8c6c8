/*
 * Holds the print settings, error state and document listeners shared by concrete printers, which
 * supply the pageable output and closing through the abstract methods. Settings are plain fields
 * with accessors; page scaling, print quality and sides are checked on set, and copyAttributes
 * carries all these values over to another printer. Listener calls go through one
 * DocListenerManager, which the notify methods use to send DocEvents. Static helpers check a data
 * source, match a printable area to a standard page format and let a PrinterJob adjust a format to
 * the printer's margins, recording that job in a field shared by all instances.
 */
package com.selnorio.common.print;

import com.selnorio.common.doc.DocEvent;
import com.selnorio.common.doc.DocListener;
import com.selnorio.common.doc.DocListenerManager;
import com.selnorio.common.exception.AtException;
import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.media.StandardPapers;
import com.selnorio.common.object.PasswordProvider;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.MediaUtil;
import com.selnorio.common.utils.StringUtil;

import java.awt.Component;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.net.URL;
import java.net.UnknownHostException;

import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.Sides;

/**
 * Subclasses inherit the defaults set in the field initializers and the constructor: one copy, no
 * collation, 100% zoom, high quality, one-sided printing, no page scaling and auto
 * rotate-and-center on.
 */
public abstract class AbstractPrinter implements Serializable {
    protected int copies = 1;
    protected boolean collate = false;
    /**
     * The job name starts as the text loaded from the common message resources and can be replaced
     * through setJobName.
     */
    protected String jobName = AtCommonResource.MESSAGE_RESOURCE.getText("SELNORIO_PRINT_JOB");
    /**
     * Scale factor where 1.0 means 100%; setZoomPercent divides by 100 to fill it.
     */
    protected double zoom = 1.0D;
    protected boolean antiAliased = false;
    protected PrintRequestAttributeSet pAttrs;
    /**
     * Created once per printer, but copyAttributes hands this same instance to the other printer,
     * so both then notify one set of listeners.
     */
    private DocListenerManager docListenerManager = new DocListenerManager();
    protected boolean choosePaperSourceByPageSize = false;
    protected boolean usePrinterMargins = true;
    protected PrintQuality printQuality = PrintQuality.HIGH;
    protected Sides sideToPrint;
    protected PasswordProvider passwordProvider;
    /**
     * Holds one of the three PAGE_SCALING_* values; setPageScaling rejects anything else.
     */
    protected int pageScaling;
    protected boolean autoRotateAndCenter;
    public static final int PAGE_SCALING_NONE = 10;
    public static final int PAGE_SCALING_FIT_TO_PRINTABLE_AREA = 11;
    public static final int PAGE_SCALING_SHRINK_TO_PRINTABLE_AREA = 12;
    protected PageFormat defaultOutputPageFormat;
    protected PrintService printService;
    protected DocPrintJob docPrintJob;
    protected int pageNoLocation;
    protected Component owner;
    protected DemoShape demoShape;
    /**
     * Error fields are only stored and read back here; setters never check their values.
     */
    private int errorType;
    private boolean hasError;
    private String errorMessage;
    private Throwable exception;
    /**
     * Filled by subclasses; getData returns this array itself, or null while nothing has been set.
     */
    protected byte[] content;
    /**
     * Static, so it is shared by every printer and overwritten by each call to
     * getPrinterValidatedPageFormat, including calls with a null job.
     */
    protected static PrinterJob lastPrinterJob = null;

    public byte[] getData() {
        return content;
    }

    public abstract void close();

    public abstract Pageable getPageable(Object obj) throws AtException;

    public abstract Pageable getPageable(Object obj, PageFormat pageformat) throws AtException;

    public void print(Object pdfSource) throws AtException {
    }

    public void print(Object pdfSource, PageFormat initialFormat) throws AtException {
    }

    public AbstractPrinter() {
        sideToPrint = Sides.ONE_SIDED;
        // 10 is PAGE_SCALING_NONE.
        pageScaling = 10;
        autoRotateAndCenter = true;
        pageNoLocation = 0;
        errorType = 1;
        hasError = false;
        errorMessage = "";
        content = null;
    }

    public int getPageNumberLocation() {
        return pageNoLocation;
    }

    public void setPageNumberLocation(int newPageNoLocation) {
        pageNoLocation = newPageNoLocation;
    }

    public void setOwner(Component owner) {
        this.owner = owner;
    }

    public Component getOwner() {
        return owner;
    }

    /**
     * Lazily builds and caches a US Letter format of 612 by 792 points (8.5 by 11 inches at 72
     * points per inch) whose imageable area is the whole sheet, so it has no margins; after
     * setDefaultPageFormat(null) the next call builds a fresh one.
     */
    public PageFormat getDefaultPageFormat() {
        if (defaultOutputPageFormat == null) {
            PageFormat dpf = new PageFormat();
            Paper paper = new Paper();
            paper.setSize(612D, 792D);
            paper.setImageableArea(0.0D, 0.0D, paper.getWidth(), paper.getHeight());
            dpf.setPaper(paper);
            defaultOutputPageFormat = dpf;
        }
        return defaultOutputPageFormat;
    }

    public void setDefaultPageFormat(PageFormat defaultPageFormat) {
        defaultOutputPageFormat = defaultPageFormat;
    }

    public PasswordProvider getPasswordProvider() {
        return passwordProvider;
    }

    public void setPasswordProvider(PasswordProvider passwordProvider) {
        this.passwordProvider = passwordProvider;
    }

    public DocPrintJob getDocPrintJob() {
        return docPrintJob;
    }

    public void setDocPrintJob(DocPrintJob docPrintJob) {
        this.docPrintJob = docPrintJob;
    }

    public PrintService getPrintService() {
        return printService;
    }

    public void setPrintService(PrintService printService) {
        this.printService = printService;
    }

    /**
     * Copies settings and error state onto the other printer; the attribute set, listener manager
     * and exception are references, so later changes to them show in both printers. Owner, print
     * service, print job, password provider, default page format and content are not copied.
     */
    protected void copyAttributes(AbstractPrinter anotherPrinter) {
        anotherPrinter.pageScaling = pageScaling;
        anotherPrinter.autoRotateAndCenter = autoRotateAndCenter;
        anotherPrinter.copies = copies;
        anotherPrinter.collate = collate;
        anotherPrinter.jobName = jobName;
        anotherPrinter.zoom = zoom;
        anotherPrinter.antiAliased = antiAliased;
        anotherPrinter.pAttrs = pAttrs;
        anotherPrinter.docListenerManager = docListenerManager;
        anotherPrinter.choosePaperSourceByPageSize = choosePaperSourceByPageSize;
        anotherPrinter.usePrinterMargins = usePrinterMargins;
        anotherPrinter.printQuality = printQuality;
        anotherPrinter.sideToPrint = sideToPrint;
        anotherPrinter.hasError = hasError;
        anotherPrinter.errorType = errorType;
        anotherPrinter.errorMessage = errorMessage;
        anotherPrinter.exception = exception;
    }

    /**
     * Accepts only the values of the three PAGE_SCALING_* constants; any other value, such as 13,
     * throws a RuntimeException and leaves the current setting as it was.
     */
    public void setPageScaling(int pageScaling) {
        if (pageScaling != 10 && pageScaling != 11 && pageScaling != 12) {
            throw new RuntimeException((new StringBuilder()).append("Not a valid page scaling option \"").append(pageScaling).append("\".").toString());
        } else {
            this.pageScaling = pageScaling;
            return;
        }
    }

    public int getPageScaling() {
        return pageScaling;
    }

    public void setAutoRotateAndCenter(boolean rotateAndCenter) {
        autoRotateAndCenter = rotateAndCenter;
    }

    public boolean isAutoRotateAndCenter() {
        return autoRotateAndCenter;
    }

    /**
     * True selects fit-to-printable-area (11) and false selects none (10), so the shrink option
     * can only be set through setPageScaling.
     */
    protected void resetPageScaling(boolean fitToPage) {
        if (fitToPage) {
            setPageScaling(11);
        } else {
            setPageScaling(10);
        }
    }

    /**
     * A null source throws NullPointerException rather than AtException. A String must be accepted
     * by StringUtil.getURL, and any failure there is logged and rethrown wrapped in AtException.
     * URL, File and byte[] sources pass without further checks, and every other type throws
     * AtException.
     */
    public static void validateSource(Object source) throws AtException {
        if (source == null) {
            throw new NullPointerException("Null data source.");
        }
        if (source instanceof String) {
            try {
                StringUtil.getURL((String)source);
            } catch (Throwable t1) {
                String msg = (new StringBuilder()).append("ERROR: Invalid data source (found: \"").append(source).append("\").").toString();
                AtDebug.debug(9, msg);
                throw new AtException(t1);
            }
        } else if (!(source instanceof URL) && !(source instanceof File) && !(source instanceof byte[])) {
            throw new AtException("Unknown data source. Must be one of: java.net.URL, java.io.File, String (local file), or byte[] data");
        }
    }

    /**
     * Builds a user-facing message from the error type: for an UnknownHostException with message
     * "example.org" it gives Unknown host name "example.org" plus a hint to check the connection.
     * Other types return getMessage() as is, which may be null.
     */
    protected String populateErrorMessage(Throwable t) {
        String errorMessage = "";
        if (t instanceof UnknownHostException) {
            errorMessage = (new StringBuilder()).append("Unknown host name \"").append(t.getMessage()).append("\". \nCheck internet connection.").toString();
        } else if (t instanceof FileNotFoundException) {
            errorMessage = "The page cannot be found: ";
            errorMessage = (new StringBuilder()).append(errorMessage).append(t.getMessage()).toString();
        } else {
            errorMessage = t.getMessage();
        }
        return errorMessage;
    }

    /**
     * Returns a new set and leaves currPset unchanged. All of currPset's attributes are copied
     * first, and then print quality and sides are added; because the set keeps one attribute per
     * category, these two replace any quality or sides already in currPset. A null currPset gives
     * a set holding only these two attributes.
     */
    protected PrintRequestAttributeSet getModifiedPrintAttributeSet(PrintRequestAttributeSet currPset) {
        HashPrintRequestAttributeSet pSet = new HashPrintRequestAttributeSet();
        PrintQuality currPrintQuality = getPrintQuality();
        Sides currSide = getSideToPrint();
        if (currPset == null) {
            // Falls back to HIGH and ONE_SIDED when the fields are null, since subclasses can
            // assign the protected fields directly and skip the setter checks.
            pSet.add(currPrintQuality == null ? PrintQuality.HIGH : currPrintQuality);
            pSet.add(currSide == null ? Sides.ONE_SIDED : currSide);
            return pSet;
        }
        Attribute currAttrs[] = currPset.toArray();
        for (int i = 0; currAttrs != null && i < currAttrs.length; i++) {
            Attribute aAttr = currAttrs[i];
            pSet.add(aAttr);
        }
        pSet.add(currPrintQuality == null ? PrintQuality.HIGH : currPrintQuality);
        pSet.add(currSide == null ? Sides.ONE_SIDED : currSide);

        return pSet;
    }

    /**
     * Null is rejected, so the field keeps its last non-null value.
     */
    public void setPrintQuality(PrintQuality printQuality) {
        if (printQuality == null) {
            throw new IllegalArgumentException("Null - PrintQuality is not allowed.");
        } else {
            this.printQuality = printQuality;
            return;
        }
    }

    public PrintQuality getPrintQuality() {
        return printQuality;
    }

    public void setSideToPrint(Sides side) {
        if (side == null) {
            throw new IllegalArgumentException("Null Sides is not allowed.");
        } else {
            sideToPrint = side;
            return;
        }
    }

    public Sides getSideToPrint() {
        return sideToPrint;
    }

    public boolean isSubstituteFont() {
        return false;
    }

    public void setSubstituteFont(boolean substituteFont) {
    }

    protected DocListenerManager getDocListenerManager() {
        return docListenerManager;
    }

    public void addDocListener(DocListener dl) {
        docListenerManager.addDocListener(dl);
    }

    public void removeDocListener(DocListener dl) {
        docListenerManager.removeDocListener(dl);
    }

    public void removeAllDocListeners() {
        docListenerManager.removeAllDocListeners();
    }

    public int getDocListenerCount() {
        return docListenerManager.getDocListenerCount();
    }

    public DocListener[] getDocListeners() {
        return docListenerManager.getDocListeners();
    }

    /**
     * The page count goes into the event's value field, with the source given both as the event
     * source and as its payload.
     */
    public void notifyPageCount(int pageCount, Object source) {
        DocEvent docEvt = new DocEvent(source, 4, pageCount, source);
        docListenerManager.notifyDocListeners(docEvt);
    }

    public void notifyPageLoaded(AbstractPage page) {
        int pageIdx = page.getPageIndex();
        DocEvent docEvt = new DocEvent(page, 1, pageIdx, page);
        docListenerManager.notifyDocListeners(docEvt);
    }

    /**
     * Sends nothing when pages is null; otherwise the event carries the page count and the
     * Pageable itself.
     */
    public void notifyDocumentLoaded(Object source, Pageable pages) {
        if (pages != null) {
            DocEvent docEvt = new DocEvent(source, 25, pages.getNumberOfPages(), pages);
            docListenerManager.notifyDocListeners(docEvt);
        }
    }

    public void notifyEvent(DocEvent evt) {
        docListenerManager.notifyDocListeners(evt);
    }

    public boolean isChoosePaperSourceByPageSize() {
        return choosePaperSourceByPageSize;
    }

    public void setChoosePaperSourceByPageSize(boolean choosePaperSourceByPageSize) {
        this.choosePaperSourceByPageSize = choosePaperSourceByPageSize;
    }

    public void setPrintRequestAttributeSet(PrintRequestAttributeSet pAttrs) {
        this.pAttrs = pAttrs;
    }

    public PrintRequestAttributeSet getPrintRequestAttributeSet() {
        return pAttrs;
    }

    public void applyAntialiasing(boolean antiAliasing) {
        antiAliased = antiAliasing;
    }

    public boolean isAntialiased() {
        return antiAliased;
    }

    /**
     * A percent of 150 gives a zoom of 1.5, and getZoomPercent multiplies back by 100.
     */
    public void setZoomPercent(double zoomPercent) {
        zoom = zoomPercent / 100D;
    }

    public double getZoom() {
        return zoom;
    }

    public double getZoomPercent() {
        return zoom * 100D;
    }

    public int getCopies() {
        return copies;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    public void setCollate(boolean collate) {
        this.collate = collate;
    }

    public boolean isCollate() {
        return collate;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobName() {
        return jobName;
    }

    public boolean isUsePrinterMargins() {
        return usePrinterMargins;
    }

    public void setUsePrinterMargins(boolean usePrinterMargins) {
        this.usePrinterMargins = usePrinterMargins;
    }

    public void setFitToPageWidth(boolean fitToPage) {
        resetPageScaling(fitToPage);
    }

    /**
     * True only for fit-to-printable-area (11); both none (10) and shrink (12) return false.
     */
    public boolean isFitToPageWidth() {
        int currPageScaling = getPageScaling();
        if (currPageScaling == 11) {
            return true;
        } else {
            return false;
        }
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public boolean hasError() {
        return hasError;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errMsg) {
        errorMessage = errMsg;
    }

    public void setException(Throwable t) {
        exception = t;
    }

    public Throwable getException() {
        return exception;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errType) {
        errorType = errType;
    }

    /**
     * Returns null for a null area. Otherwise it asks StandardPapers for a format that matches the
     * area at scale 1.0 in both directions and a fixed orientation of 1, and logs a warning with
     * the width and height when nothing matches, still returning null.
     */
    public static final PageFormat getPaperSourceByPageSize(Rectangle2D printableArea) {
        if (printableArea == null) {
            return null;
        }
        AtDebug.debug((new StringBuilder()).append("getPaperSourceByPageSize() printableArea=").append(printableArea).toString());
        int orientation = 1;
        PageFormat retPf = StandardPapers.getMatchedPageFormat(printableArea, 1.0D, 1.0D, orientation);
        if (retPf != null) {
            AtDebug.debug((new StringBuilder()).append("Got matched PageFormat: ").append(MediaUtil.getDebugString(retPf)).toString());
        } else {
            double w = printableArea.getWidth();
            double h = printableArea.getHeight();
            String sizeStr = (new StringBuilder()).append("(").append(w).append(",").append(h).append(")").toString();
            AtDebug.debug(9, (new StringBuilder()).append("WARNING: Auto match failed to find a PageFormat for page size ").append(sizeStr).toString());
        }
        return retPf;
    }

    /**
     * The job is recorded before the null checks. With a null job or format, or with
     * usePrinterMargins false, currPf comes back unchanged; otherwise PrinterJob.validatePage
     * returns a format fitted to the printer's imageable area, and both formats are logged.
     */
    public static final PageFormat getPrinterValidatedPageFormat(PrinterJob pj, PageFormat currPf, boolean usePrinterMargins) {

        lastPrinterJob = pj;
        if (pj == null || currPf == null) {
            return currPf;
        }
        PageFormat validatedPageFormat = currPf;
        if (usePrinterMargins) {
            String orgPfStr = MediaUtil.getDebugString(currPf);
            validatedPageFormat = pj.validatePage(currPf);
            String newPfStr = MediaUtil.getDebugString(validatedPageFormat);
            AtDebug.debug("Got printer validated PageFormat");
            AtDebug.debug((new StringBuilder()).append("Original ").append(orgPfStr).toString());
            AtDebug.debug((new StringBuilder()).append("New ").append(newPfStr).toString());
        }
        return validatedPageFormat;
    }


}
