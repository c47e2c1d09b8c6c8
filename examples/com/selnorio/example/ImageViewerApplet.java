package com.selnorio.example;

import com.selnorio.common.object.KeyValueObject;
import com.selnorio.common.object.PasswordProvider;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.swing.AbstractWebApplet;
import com.selnorio.common.viewer.AbstractDocumentViewer;
import com.selnorio.common.viewer.AbstractViewerForBrowser;
import com.selnorio.common.web.WebInterface;

import java.awt.event.ActionEvent;

/**
 * The example's viewer for a web page: an applet whose target is the library's browser viewer on
 * an ImageViewer. The page names the document by DOCUMENT (an image file or URL, or several in
 * brackets) or by DOC_LIST (its first entry); VIEWER_CONTROLS, ZOOM_COMBO_VALUES and the print
 * parameters work as the library reads them. AppletHost runs it from the command line.
 */
public class ImageViewerApplet extends AbstractWebApplet {

    protected WebInterface createTarget() {
        return new BrowserViewer(this);
    }

    /**
     * The target, once init has run.
     */
    public BrowserViewer getTarget() {
        return (BrowserViewer) target;
    }

    /**
     * The browser viewer: the library reads the page's parameters; this part names the document,
     * supplies the viewer and the printer, and passes the key on.
     */
    public static class BrowserViewer extends AbstractViewerForBrowser {

        public BrowserViewer(WebInterface applet) {
            super(applet);
        }

        public void init() {
            super.init();
            webDoc.setAttribute("DOCUMENT", getStringParameter("DOCUMENT", null));
        }

        /**
         * The viewer, once start has run.
         */
        public AbstractDocumentViewer getViewPane() {
            return viewPane;
        }

        protected void setLicenseKey(String key) {
            license.SmartJPrint.setLicenseKey(key);
        }

        protected AbstractPrinter createPrinter() {
            return new ImagePrinter();
        }

        /**
         * The viewer takes the page's password provider and zoom values, and its silent print
         * button prints through this browser viewer.
         */
        protected AbstractDocumentViewer createViewPane() {
            return new ImageViewer(false) {
                protected PasswordProvider createPasswordProvider() {
                    return createCustomPasswordProvider();
                }

                protected KeyValueObject[] createZoomComboValueList() {
                    KeyValueObject[] values = createCustomZoomComboValueList();
                    return values != null ? values : super.createZoomComboValueList();
                }

                protected void silentPrintActionPerformed(ActionEvent evt) {
                    silentPrint();
                }
            };
        }
    }
}
