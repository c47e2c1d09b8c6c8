package com.selnorio.example;

import com.selnorio.common.attr.reader.CommonAttributeReader;
import com.selnorio.common.doc.PrintDialog;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.print.SilentPrint;
import com.selnorio.common.print.dialog.AtPrintDialog;
import com.selnorio.common.print.generic.AbstractBrowserPrintThread;
import com.selnorio.common.print.generic.AbstractSilentPrintFromWebBrowser;
import com.selnorio.common.web.WebInterface;
import com.selnorio.common.web.WebPrintContext;
import com.selnorio.common.web.WebPrintContextImpl;

import java.awt.Frame;
import java.util.Iterator;
import java.util.Map;

/**
 * The example's silent print of image files: the attributes (DOC_LIST, PRINTER_NAME, COPIES,
 * PAPER, SHOW_PRINT_DIALOG …) name the documents and the job, and start prints them, one image
 * file a page, without a viewer. main takes them as NAME=VALUE arguments.
 */
public class ImageSilentPrint extends SilentPrint {

    protected WebInterface createTarget() {
        return new Target(this);
    }

    /**
     * The library's silent print from a web page, with the example's print thread and printer.
     * When the job is over (after the print dialog, if one is shown), its outcome is printed.
     */
    public static class Target extends AbstractSilentPrintFromWebBrowser {

        public Target(WebInterface context) {
            super(context);
        }

        protected WebPrintContext createWebPrintContext(CommonAttributeReader webDoc) {
            return new WebPrintContextImpl(getContext(), webDoc, getContextOwner());
        }

        protected AbstractBrowserPrintThread createSilentPrintThread(WebPrintContext wCtx) {
            return new AbstractBrowserPrintThread(wCtx) {
                protected AbstractPrinter getPrinter() {
                    return new ImagePrinter();
                }
            };
        }

        protected void setLicenseKey(String licenseKey) {
            license.SmartJPrint.setLicenseKey(licenseKey);
        }

        protected PrintDialog createPrintDialog() {
            return new AtPrintDialog((Frame) null, webDoc.getStringAttribute("PRINT_DIALOG_TITLE"), true);
        }

        protected void downloadPrintDialogCustomParams() {
        }

        protected void startPrinting() {
            super.startPrinting();
            System.out.println("JOB_STATUS=" + webDoc.getStringAttribute("JOB_STATUS")
                    + " PAGE_COUNT=" + webDoc.getAttribute("PAGE_COUNT")
                    + " PRINTER_NAME=" + webDoc.getStringAttribute("PRINTER_NAME")
                    + " JOB_NAME=" + webDoc.getStringAttribute("JOB_NAME")
                    + " JOB_ERROR_MESSAGE=" + webDoc.getStringAttribute("JOB_ERROR_MESSAGE"));
        }
    }

    /**
     * Prints with the NAME=VALUE arguments, e.g. DOC_LIST=[a.png][b.jpg] PRINTER_NAME="Stand-in
     * Printer"; JobReport tells the events unless DOC_LISTENER names another listener.
     */
    public static void main(String[] args) {
        ImageSilentPrint print = new ImageSilentPrint();
        print.setAttribute("DOC_LISTENER", JobReport.class.getName());
        Map<String, String> params = AppletHost.parseArgs(args);
        for (Iterator<String> i = params.keySet().iterator(); i.hasNext();) {
            String name = i.next();
            print.setAttribute(name, params.get(name));
        }
        print.start();
    }
}
