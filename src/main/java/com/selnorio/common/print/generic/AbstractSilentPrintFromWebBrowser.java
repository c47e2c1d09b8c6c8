/*
 * Runs a silent print job for a downloaded web document, showing a print dialog first if the
 * document asks for one. start() runs this object on a new thread. run() returns at once unless
 * the inherited inited flag is set, then reads SHOW_PRINT_DIALOG from webDoc and either shows the
 * dialog or prints directly. Subclasses supply the WebPrintContext and the print thread through
 * the two abstract factories. createWebContext routes through createWebPrintContext, which is why
 * the later cast of webContext to WebPrintContext holds.
 */
package com.selnorio.common.print.generic;

import com.selnorio.common.attr.reader.CommonAttributeReader;
import com.selnorio.common.attr.reader.DefaultCommonAttributeReader;
import com.selnorio.common.media.AtPrintServiceObject;
import com.selnorio.common.print.dialog.AtPrintDialog;
import com.selnorio.common.swing.OkCancelButtonPane;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.web.WebContext;
import com.selnorio.common.web.WebDoc;
import com.selnorio.common.web.WebDocAttributeParser;
import com.selnorio.common.web.WebInterface;
import com.selnorio.common.web.WebPrintContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This abstract class provides facilities for silently printing downloaded web content.
 */
public abstract class AbstractSilentPrintFromWebBrowser extends WebDocAttributeParser {

  public AbstractSilentPrintFromWebBrowser(WebInterface context) {
    super(context);
  }

  protected DefaultCommonAttributeReader createWebDoc() {
    return new WebDoc();
  }

  protected WebContext createWebContext(DefaultCommonAttributeReader webDoc) {
    return createWebPrintContext(webDoc);
  }

  public void start() {
    // Each call creates and starts its own thread, so calling start twice launches two jobs.
    final Thread t = new Thread(this);
    t.start();
    AtDebug.debug("#### Job launched ####");
  }

  public void run() {
    if ( !inited ) {
        webContext.debug("AbsSilentPrintFromBrowser.run() inited=" + inited + ", returning...no action.");
        return;
    }

    boolean hasPrintDialog = webDoc.getPrimitiveBooleanAttribute("SHOW_PRINT_DIALOG");
    if ( hasPrintDialog ) {

      printDialog = createPrintDialog();
      initPrintDialog((AtPrintDialog) printDialog);

      OkCancelButtonPane buttonPane = ((AtPrintDialog) printDialog).getOkCancelButtonPane();
      // Each OK or Cancel press hands its event to a new thread, so dialogActionLaunched and the
      // printing it triggers run off the thread that delivers the button event.
      buttonPane.addActionListener(new ActionListener() {
        public void actionPerformed(final ActionEvent evt) {
          Runnable r = new Runnable() {
            public void run() {
              dialogActionLaunched(evt);          
            }
          };

          new Thread(r).start();
        }
      });

      AtPrintServiceObject pso = ((AtPrintDialog) printDialog).getPrinterSelectionPane().getSelectedPrintServiceObject();
      webContext.debug("\n*** Print dialog created (current print service: " + pso + ") ***");
      webContext.debug("*** Showing print dialog ****\n");
      // This branch ends once the dialog is shown; with a dialog, printing starts only from the
      // button listener.
      printDialog.showPrintDialog(true, false);
    } else {
      startPrinting();
    }
  }

  protected void dialogActionLaunched(ActionEvent evt) {

    String cmd = evt.getActionCommand();
    webContext.debug("actionPerformed() cmd=" + cmd);

    // startPrinting runs after this chain whatever the command is. OK first pulls the dialog
    // settings, Cancel first sets JOB_STATUS to CANCELED, and any other command goes straight to
    // printing.
    if ( cmd != null && cmd.equalsIgnoreCase("ok") ) {
      webContext.debug("Starting to print...");
      downloadPrintDialogParams();
      webContext.debug("download printer dialog params - ok");

    } else if ( cmd != null && cmd.equalsIgnoreCase("cancel") ) {
      webContext.debug("No printig...");
      webDoc.setAttribute("JOB_STATUS", "CANCELED");
      webContext.debug(7, "WARNING: Print setup cancelled. It will not continue to print.");
    }

    startPrinting();
  }

  protected void startPrinting() {
    // run() is called directly rather than start(), so printing happens on the calling thread and
    // this method returns only when it ends.
    AbstractBrowserPrintThread pt = createSilentPrintThread((WebPrintContext) webContext);
    pt.run();
  }

  protected abstract WebPrintContext createWebPrintContext(CommonAttributeReader webDoc);

  protected abstract AbstractBrowserPrintThread createSilentPrintThread(WebPrintContext wCtx);

}
