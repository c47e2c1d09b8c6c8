/*
 * Defines what the viewer asks of a print dialog. showPrintDialog presents it; the setters preset
 * the printer, paper, range, copies and other choices beforehand, and the getters read back what
 * the user chose. An implementation holds these choices as state between the calls.
 */
package com.selnorio.common.doc;

import java.awt.print.PageFormat;

import javax.print.PrintService;
import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.Sides;

/**
 * A print dialog: shown before a job, it gives the printer, paper, range, copies and the other
 * choices of the user (print.dialog.AtPrintDialog is the library's).
 */
public interface PrintDialog {
    boolean showPrintDialog(boolean visible, boolean verifyPrintServices);

    void refresh();

    void setTotalPageCount(int totalPageCount);

    void setRange(int totalPageCount);

    int[] getRange(int pageCount, int currPageNumber);

    void setPrintCurrentPageEnabled(boolean enabled);

    void setPrintRangeOfPagesEnabled(boolean enabled);

    /**
     * The printer, quality and side are set as strings but read back as the javax.print
     * PrintService, PrintQuality and Sides objects, so the implementation maps names to those
     * objects.
     */
    PrintService getSelectedPrintService();

    void setPrintServiceSelected(String ps);

    PageFormat getSelectedPageFormat();

    void setMediaSizeSelected(PageFormat mediaSize);

    boolean isFitToPage();

    boolean isChoosePaperSourceByPageSize();

    boolean isUsePrinterMargins();

    boolean isCollate();

    void setCollate(boolean collate);

    int getCopies();

    void setCopies(int copies);

    String getPrintJobName();

    void setPrintJobName(String printJobName);

    PrintQuality getPrintQuality();

    void setPrintQuality(String printQuality);

    Sides getSideToPrint();

    void setMediaSide(String side);

    int getPageScaling();

    void setPageScaling(int pageScaling);

    boolean isAutoRotateAndCenter();
}
