/*
 * Provides the shared base for a Swing document viewer panel, and a nested helper that handles
 * page navigation, saving pages as image files and printing. Save-as starts at the image output
 * dialog and picks pages by its output mode. It then splits the chosen path into directory, prefix
 * and extension, and writes one numbered file per page through ConversionFactory. Printing reads
 * the print dialog and builds a Book of page instances, each with a printer-validated page format,
 * then expands it for copies. It prints on a background thread while progressIndicator, attached
 * to docPrinter, reports progress. Every helper reads the enclosing viewer's pages array and
 * treats null or empty as nothing to do.
 */
package com.selnorio.common.viewer;
import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.attr.ViewerControlCommands;
import com.selnorio.common.attr.WebDocAttributes;
import com.selnorio.common.conversion.ConversionFactory;
import com.selnorio.common.doc.DocEvent;
import com.selnorio.common.doc.DocPageable;
import com.selnorio.common.doc.PrintDialog;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.print.dialog.AtPrintDialog;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtImageCellWidget;
import com.selnorio.common.swing.ImageOutputSetupDialog;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.MediaUtil;
import com.selnorio.common.utils.StringUtil;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.Sides;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Being a JPanel, the viewer itself is the parent component for every dialog and message the
 * helpers below show, through viewPane.
 */
public abstract class AbstractDocumentViewer  extends JPanel implements
                        WebDocAttributes, 
                        PrintAttributes, ViewerControlCommands 
{

    /**
     * Printer whose document listeners receive the print start and end events;
     * printActionPerformed dereferences it after the Book is attached, so it must be set before
     * printing.
     */
    protected AbstractPrinter docPrinter;
   
  
    //The actual page object..
    protected AbstractPage[] pages;
      
    
    /**
     * The main viewer panel
     */
    protected  AbstractDocumentViewer viewPane = this;

    /**
     * The dialog used to save pages as image files
     */
    protected ImageOutputSetupDialog bmpFileDialog = null;

    /**
     * The print widget
     */
    protected AtImageCellWidget print;

    /**
     * The page-no label
     */
    protected JLabel pageNo;

    /**
     * The size of the panel that this viewer is added to
     */
    protected Dimension size = new Dimension(780, 500);


    /**
     * The printer dialog that shows up when the user
     * clicks on the print button
     */
    protected PrintDialog printDialog;
    
    

    // The document listener that shows the printing progress to the user.
    protected final UIDocListener progressIndicator = new UIDocListener();
    /**
     * Non-static inner wrapper, and TheProvider inside it is non-static too, so their code reads
     * the viewer's pages, dialogs and printer directly and can only exist through a viewer
     * instance.
     */
    class Provider implements Serializable
    {
        /**
         * Holds the command logic for navigation, save-as-image and printing; it keeps no state of
         * its own and works only on the enclosing viewer's fields.
         */
        class TheProvider implements Serializable
        {

            /**
             * Writes pages according to the dialog's output mode. The displayed page goes through
             * saveAsJPEG to the exact chosen file name, while a page range or the whole document
             * goes through saveAs as numbered BMP output in the chosen directory.
             */
            void savePagesAsBMP() {
                // With no pages there is nothing to export, so the dialog is never shown.
                if (pages == null || pages.length == 0) {
                    return;
                }

                // get input directory.
                String title = AtCommonResource.MESSAGE_RESOURCE
                               .getText("SAVE_AS_BMP_CMD");
                String bmpext = AtCommonResource.MESSAGE_RESOURCE
                                .getText("BMP_EXTENSION");

                String description = AtCommonResource.MESSAGE_RESOURCE
                                     .getText("BMP_FILES");

              

                // The dialog is built once and the same instance is reused on later calls.
                if (bmpFileDialog == null) {
                    bmpFileDialog = createSaveAsImageDialog(title, bmpext,
                                    description);
                }

                // The OK state is read as soon as setVisible returns.
                centerOnViewPane(bmpFileDialog);
                bmpFileDialog.setFileSelectionMode(2);
                bmpFileDialog.setVisible(true);

                // get input file dir
                if (!bmpFileDialog.isOkPressed()) {
                    // On cancel the dialog is hidden and nothing is written.
                    bmpFileDialog.setVisible(false);
                    return;
                }

                // get output directory.
                String bmpFileName = bmpFileDialog.getFileName();
                // This scale applies to every output image, and the paper-size matching flag stays
                // false in all three modes.
                double resizeFactor = bmpFileDialog.getResizeFactor();
                boolean autoMatchToPaperSize = false ;

                int mode = bmpFileDialog.getOuputMode();

                // 100: displayed page only
                if (mode == 100) {

                    try {
                        AbstractPage page = getDisplayedPage();
                        if(page != null)
                        {
                            // Tags the page with the conversion rendering reason before it is
                            // drawn for export; printing sets a different reason on its own page
                            // instances.
                            page.setRenderingReason("PageRenderingReasonDataConversion");
                        }
                        float qualityFactor = 1f ;
                        // The displayed page is written straight to the chosen name with quality
                        // factor 1, without splitting the name into directory and prefix.
                        ConversionFactory.saveAsJPEG(getDisplayedPage(),
                                            bmpFileName, qualityFactor, resizeFactor,
                                            autoMatchToPaperSize);
                    }  catch (Throwable t) {
                        // Any export failure is shown as a message over the viewer and ends the
                        // command.
                        JOptionPane.showMessageDialog(viewPane, t.getMessage());
                        return;
                    }
                // 101: selected page range
                } else if (mode == 101) {
                    Vector selectedPages = getSelectedPagesForSaveAs(pages);
                    // Null means the field text was rejected and an error message was already
                    // shown.
                    if (selectedPages == null) {
                        return;
                    }
                    Vector outputPages = new Vector();

                    for (int i = 0; i < selectedPages.size(); ++i) {
                        Integer pageNo = (Integer)selectedPages.get(i);
                        int pageInt = pageNo.intValue();

                        // Keeps only 1-based numbers inside the array before turning them into
                        // indexes; with 5 pages, 5 maps to pages[4] and 6 is skipped.
                        if (pageInt <= pages.length && pageInt > 0) {
                            AbstractPage page = pages[pageInt - 1];
                            if(page != null)
                            {
                                page.setRenderingReason("PageRenderingReasonDataConversion");
                            }
                            outputPages.add(page);

                        }
                    }

                    // saving output as BMP files...
                    String fileNamePrefix = getFileNamePrefix(bmpFileName);
                    // The chosen name is only a pattern. Choosing /tmp/out/report.bmp writes
                    // /tmp/out/report1.bmp, report2.bmp and so on, numbered by position in the
                    // output list rather than by page number.
                    String outputDir = getOutputDir(bmpFileName);
                    String ext = getFileExtension(bmpFileName);

                    // Falls back to the resource BMP extension when no extension was extracted.
                    if (ext == null) {
                        ext = bmpext;
                    }

                    // Output type 4 selects BMP in saveAs; the extension only becomes part of each
                    // file name.
                    saveAs(outputPages, outputDir, fileNamePrefix, ext,
                           4,resizeFactor,autoMatchToPaperSize);
                // 102: entire document
                } else if (mode == 102) {
                    Vector outputPages = new Vector();

                    // Copies every page in order, so here the file numbers match the page numbers;
                    // unlike the range branch, no rendering reason is set.
                    for (int i = 0; pages != null && i < pages.length; ++i) {
                        outputPages.add(pages[i]);
                    }

                    String fileNamePrefix = getFileNamePrefix(bmpFileName);
                    String outputDir = getOutputDir(bmpFileName);
                    String ext = getFileExtension(bmpFileName);

                    if (ext == null) {
                        ext = bmpext;
                    }

                    saveAs(outputPages, outputDir, fileNamePrefix, ext,
                           4,resizeFactor,autoMatchToPaperSize);
                }
            }

       
            /**
             * Returns the base name between the last separator and the last dot. For
             * /tmp/out/report.bmp with separator /, the separator is at 8 and the dot at 15,
             * giving substring(9, 15), which is report. On any exception the message is shown and
             * the resource PDF prefix text is returned.
             */
            String getFileNamePrefix(String fileName) {
                try {
                    String fileSep = System.getProperty("file.separator");
                    int idx = fileName.lastIndexOf('.');
                    int fileSepIdx = fileName.lastIndexOf(fileSep);

                    // Falls back to a forward slash so paths typed with / still split when the
                    // platform separator differs; when both searches give -1, the prefix starts at
                    // index 0.
                    if (fileSepIdx < 0) {
                        fileSepIdx = fileName.lastIndexOf('/');
                    }

                    String file = fileName.substring(fileSepIdx + 1, idx);

                    return file;
                } catch (Throwable t) {
                    JOptionPane.showMessageDialog(viewPane, t.getMessage());
                }

                return AtCommonResource.MESSAGE_RESOURCE
                       .getText("PDF_FILE_PREFIX");
            }

           
            /**
             * Takes everything after the last dot; with no dot, lastIndexOf gives -1 and the whole
             * name comes back. Null is returned only after a thrown exception, such as for a null
             * name.
             */
            String getFileExtension(String fileName) {
                try {
                    int idx = fileName.lastIndexOf('.');
                    String ext = fileName.substring(idx + 1);

                    return ext;
                } catch (Throwable t) {
                    JOptionPane.showMessageDialog(viewPane, t.getMessage());
                }

                return null;
            }

         
            /**
             * Returns the text before the last separator, for example /tmp/out for
             * /tmp/out/report.bmp; if the substring throws, the message is shown and an empty
             * string is returned.
             */
            String getOutputDir(String fileName) {
                try {
                    String fileSep = System.getProperty("file.separator");
                    int fileSepIdx = fileName.lastIndexOf(fileSep);

                    if (fileSepIdx < 0) {
                        fileSepIdx = fileName.lastIndexOf('/');
                    }

                    String dir = fileName.substring(0, fileSepIdx);

                    return dir;
                } catch (Throwable t) {
                    JOptionPane.showMessageDialog(viewPane, t.getMessage());
                }

                return "";
            }

           
            // outputType: 1 = PNG, 2 = JPEG, 4 = BMP
            void saveAs(Vector outputPages, String outputDir,
                        String fileNamePrefix, String ext, int outputType,
                        double resizeFactor,boolean autoMatchToPaperSize) {
                // Copies the vector into an array, then writes one file per page, naming each as
                // directory, separator, prefix, 1-based position and extension.
                AbstractPage[] allPages = new AbstractPage[outputPages.size()];

                for (int i = 0; outputPages != null && i < outputPages.size();
                        ++i) {
                    AbstractPage aPage = (AbstractPage)outputPages.get(i);
                    allPages[i] = aPage;
                }

                // Joins with the platform separator, even when the directory was split on a
                // forward slash.
                String fileSep = System.getProperty("file.separator");

                // One try wraps the whole loop, so the first failing page stops the rest while
                // files already written stay on disk.
                try {
                    for (int i = 0; allPages != null && i < allPages.length;
                            ++i) {
                        String fileName = outputDir + fileSep + fileNamePrefix +
                                          (i + 1) + "." + ext;
                        
                        float qualityFactor = 1f ;
                        // Any output type other than 1, 2 or 4 writes nothing and raises no error.
                        if (outputType == 2) {
                            ConversionFactory.saveAsJPEG(allPages[i], fileName,qualityFactor, resizeFactor,
                                    autoMatchToPaperSize);
                        } else if (outputType == 1) {
                            ConversionFactory.saveAsPNG(allPages[i], fileName,
                                                        resizeFactor,
                                                        autoMatchToPaperSize);
                        }else if (outputType == 4) {
                            ConversionFactory.saveAsBMP(allPages[i], fileName,
                                                        resizeFactor,
                                                        autoMatchToPaperSize);
                        }
                        
                    }
                } catch (Throwable t) {
                    JOptionPane.showMessageDialog(viewPane, t.getMessage());
                }
            }

         
            /**
             * Converts the 1-based page field to an index and clamps it before showing the page.
             * With 3 pages, typing 7 gives index 6, clamped to 2 (the last page); typing 0 gives
             * -1, clamped to 0.
             */
            void goActionPerformed(ActionEvent evt) {
                if (pages == null ||
                        pages.length == 0) {
                    return;
                }

                int pageNo = getPageFieldValue();
                --pageNo;

                AtDebug.debug("page index to show: " + pageNo +
                              ", pages.length=" + pages.length);

                // A value that is too high also rewrites the page field; a value that is too low
                // is clamped without touching the field.
                if (pageNo >= pages.length) {
                    pageNo = (pages.length - 1);
                    setPageFieldValue(pageNo);
                } else if (pageNo < 0) {
                    pageNo = 0;
                }

                showPageIndex(pageNo);
            }

           
            /**
             * Shows index 0, or does nothing when there are no pages.
             */
            void goToFirstPageActionPerformed(ActionEvent evt) {
                if (pages == null ||
                        pages.length == 0) {
                    return;
                }

                int pageIndex = 0;
                showPageIndex(pageIndex);
            }

          
            /**
             * Shows index pages.length - 1, the last page.
             */
            void goToLastPageActionPerformed(ActionEvent evt) {
                if (pages == null ||
                        pages.length == 0) {
                    return;
                }

                int pageIndex = pages.length - 1;
                showPageIndex(pageIndex);
            }

         
            /**
             * Parses the print field into page numbers. The raw text is checked for illegal
             * characters, and the filtered string is split on commas. Range tokens are expanded by
             * getPagesFromRange and single tokens are parsed as integers. Order and duplicates are
             * kept, and numbers outside 1..pages.length are dropped afterwards.
             */
            Vector getSelectedPagesForSaveAs(AbstractPage[] pages) {
                String value = getPrintFieldValue();

                if (hasIllegalChars(value)) {
                    JOptionPane.showMessageDialog(viewPane,
                                                  AtCommonResource.MESSAGE_RESOURCE
                                                  .getText("STRING_HAS_ILLEGAL_CHARS"),
                                                  AtCommonResource.MESSAGE_RESOURCE
                                                  .getText("Error"),
                                                  JOptionPane.ERROR_MESSAGE);

                    return null;
                }

                // Tokens come from getFilteredPageString, not from the raw value checked above.
                String pageString = getFilteredPageString();
                Vector allPages = new Vector();
                StringTokenizer tk = new StringTokenizer(pageString,
                        ",");

                while (tk.hasMoreTokens()) {
                    String token = tk.nextToken();

                    if (isRangeToken(token)) {
                        Vector rangePages = getPagesFromRange(token);
                        allPages.addAll(rangePages);
                    } else {
                        int pageNo = Integer.parseInt(token);
                        allPages.add(new Integer(pageNo));
                    }
                }

                
                Vector pagesToPrint = allPages;

                // With 10 pages and the text 1,12,4, the parsed list 1, 12, 4 is filtered to 1, 4.
                int minPageNo = 1;
                int maxPageNo = pages.length;
                Vector filteredPages = new Vector();

                for (int i = 0; i < pagesToPrint.size(); ++i) {
                    Integer aPageNo = (Integer)pagesToPrint.get(i);

                    if (aPageNo.intValue() >= minPageNo &&
                            aPageNo.intValue() <= maxPageNo) {
                        filteredPages.add(aPageNo);
                    }
                }

                return filteredPages;
            }

          
            /**
             * Prints the pages of allPages chosen in the print dialog. Each selected page gets a
             * new instance with its own validated page format, copies and collation are applied,
             * and the job runs on a new thread. The null check is on the viewer's pages, while
             * page lookups use allPages.
             */
            void printActionPerformed(AbstractPage[] allPages) {
                if (pages == null) {
                    AtDebug.debug("null pages can not be printed.");

                    return;
                }

                // Stops when the dialog is not confirmed.
                boolean print = showPrintDialog();

                if (!print) {
                    return;
                }

                // get the page numbers to print...
                int[] range = ((AtPrintDialog)printDialog).getRange(getPageCount(),
                                getDisplayedPageIndex() + 1);

                // getRange gets the page count and the displayed page as a 1-based number, and
                // returns 1-based page numbers; null means there is nothing to print.
                if (range == null) {
                    AtDebug.debug("No pages to print....return.");

                    return;
                }

                for (int i = 0; range != null && i < range.length; ++i) {
                    AtDebug.debug("print page: " + range[i]);
                }

                // The scaling, rotation, paper and quality choices are read here, before the
                // worker thread starts.
                int pageScaling = printDialog.getPageScaling();
                boolean isAutoRotateAndCenter = printDialog.isAutoRotateAndCenter();
                boolean choosePaperSouceByPageSize = printDialog.isChoosePaperSourceByPageSize();                

                // get the page format selected from the printer dialog
                final PageFormat userPageFormat = printDialog.getSelectedPageFormat();
                boolean isUsePrinterMargins = printDialog.isUsePrinterMargins();
                PrintQuality printQuality =  printDialog.getPrintQuality();
                Sides side = printDialog.getSideToPrint();
 
                // The dialog's service goes to the job below; if setPrintService throws, the error
                // is only logged and the job keeps the service PrinterJob started with.
                PrintService ps = printDialog.getSelectedPrintService();
          
                // create a PrinterJob object…
                final PrinterJob printer = PrinterJob.getPrinterJob();
                
                //set the print service in the printer as this print service is 
                //provided by the user from the print dialog.
                try
                {
                    printer.setPrintService(ps);
                }catch(Throwable t)
                {
                    AtDebug.debug(9, t);
                }
                
                // A DocPageable serves as the Book, receiving one entry per selected page in range
                // order.
                Book book = new DocPageable();

                for (int i = 0; i < range.length; ++i) {
                    int pageInt = range[i];
                    // Range values are 1-based, so page 1 is allPages[0].
                    AbstractPage page = allPages[pageInt - 1];
                    
                    // get a new page instance in order to be safe
                     AbstractPage clonedPage = page.newInstance();
                    // Printing always uses zoom 1.0, whatever zoom the screen uses.
                    clonedPage.setZoom(1.0d);
                    
                    // set the page format that should apply to this page
                    // once it is printed.
                    PageFormat pfToUse = userPageFormat;
                    
                    // if requested, use the paper source (or media) that
                    // matches the page size, when one is available.
                    if(choosePaperSouceByPageSize )
                    {
                        // find the page format that has the printable area of this page
                        Rectangle2D printableArea = clonedPage.getPrintableArea();
                        // Looks up a page format whose paper matches this page's printable area;
                        // null keeps the dialog's format.
                        PageFormat autoMatchedPf = AbstractPrinter.getPaperSourceByPageSize(
                                                                    printableArea);
                        if(autoMatchedPf != null)
                        {
                            // use the newly chosen page format instead.
                            pfToUse = autoMatchedPf;
                        }
                    }
                    
                    //validate the page format of the page to print so fit
                    //the printer's capability.
                    PageFormat validatedPf = AbstractPrinter.getPrinterValidatedPageFormat(
                                                printer, 
                                                pfToUse,
                                                isUsePrinterMargins);
                    
                    pfToUse = MediaUtil.getClonedPageFormat(validatedPf);
                    
                   
                    
                    clonedPage.setPrinterPageFormat(pfToUse);
                    clonedPage.setPageScaling(pageScaling);
                    clonedPage.setAutoRotateAndCenter(isAutoRotateAndCenter);
                    // The printing reason is set here and again on every Book page inside the
                    // worker thread.
                    clonedPage.setRenderingReason("PageRenderingReasonPrinting"); 
                    
                    // The same validated format is stored on the page and used for its Book entry,
                    // so the two agree.
                    book.append(clonedPage, pfToUse);
                }

                // Applies the dialog's copy count and collation; pageCount below is read from the
                // Book this call returns.
                book = MediaUtil.createCollatedCopiesForPrint(book,
                                        printDialog.isCollate(),
                                        printDialog.getCopies());
                try {
                    printer.setPageable(book);
                } catch (Throwable ex) {
                    // Failing to attach the Book shows an error and ends before any listener is
                    // added.
                    JOptionPane.showMessageDialog(viewPane,
                                               AtCommonResource.MESSAGE_RESOURCE
                                               .getText("PRINT_SERVICE_SET_ERR_MSG"),
                                               AtCommonResource.MESSAGE_RESOURCE
                                               .getText("Error"),
                                               JOptionPane.ERROR_MESSAGE);

                    return;
                }

                try {
                    int pageCount = book.getNumberOfPages();

                    String title = AtCommonResource.MESSAGE_RESOURCE
                                   .getText("Progress");
                    Component parent = viewPane;
                    String dn = getDocumentName();

                    if (dn != null) {
                        // Decodes URL escapes so the progress display shows a readable document
                        // name.
                        dn = URLDecoder.decode(dn);
                    }

                    final String docName = dn;
                   
                    int docLisCount = docPrinter.getDocListenerCount();
                    AtDebug.debug("DocLisCount=" + docLisCount);

                    // plant the progress listener...
                    docPrinter.addDocListener(progressIndicator);

                    // show the progress indicator as a child of the view pane.
                    progressIndicator.start(parent, title, docName, true,
                                            true, true, pageCount);

                    // The Runnable captures locals, so they must be final or effectively final:
                    // printer, docName and tbook are declared final, and pageCount, printQuality
                    // and side must not be reassigned.
                    final Book tbook = book;
                    // Printing runs on its own thread, so this method returns while the progress
                    // indicator stays shown.
                    Runnable r = new Runnable() {
                            public void run() {
                                try {
                                    printer.setJobName(printDialog.getPrintJobName());

                                  
                                  
                                    MediaUtil.setRenderingReasonforPages(tbook,"PageRenderingReasonPrinting");
                                  
                                    
                                    // Listeners on docPrinter, including the progress indicator,
                                    // get one event before print and another after it, each
                                    // carrying the document name, page count and the job's print
                                    // service.
                                    DocEvent printStartEvent = new DocEvent(docName,
                                            21, pageCount,printer.getPrintService());
                                    docPrinter.notifyEvent(printStartEvent);

                                    // The dialog's quality and sides go into the request
                                    // attributes passed to print.
                                    PrintRequestAttributeSet pSet = getPrintRequestAttributeSet(printQuality,side);
                                    
                                    printer.print(pSet);

                                    DocEvent printEndedEvent = new DocEvent(docName,
                                            22, pageCount,printer.getPrintService());
                                    docPrinter.notifyEvent(printEndedEvent);
                                    
                                    // The listener is removed here on success and in the catch
                                    // below on failure, so each job attaches it once and leaves it
                                    // detached.
                                    docPrinter.removeDocListener(progressIndicator);
                                    
                                } catch (Throwable t1) {
                                    String stack = StringUtil.getStackTrace(t1,
                                            "\n");
                                    AtDebug.debug(11, stack);
                                    
                                    docPrinter.removeDocListener(progressIndicator);
                                    // After a failure the job is cancelled. A cancel from the
                                    // progress indicator is reported with the cancel text instead
                                    // of the exception message, and toString is used when the
                                    // message is null.
                                    printer.cancel();
                                    
                                    boolean cancelled = progressIndicator.isCancelled();
                                    String msg = null;
                                    if(cancelled)
                                    {
                                        msg = AtCommonResource.MESSAGE_RESOURCE
                                        .getText("PRINTING_CANCELLED");
                                    }
                                    else
                                    {
                                        msg = t1.getMessage();
                                    }
                                    
                                    if(msg == null)
                                    {
                                        msg = t1.toString();
                                    }

                                    JOptionPane.showMessageDialog(viewPane,
                                                                  msg,
                                                                  AtCommonResource.MESSAGE_RESOURCE
                                                                  .getText("Error"),
                                                                  JOptionPane.ERROR_MESSAGE);
                                }

                                
                            }
                        };

                    new Thread(r).start();
                } catch (Throwable e) {
                    // If setup fails before the thread starts, the listener added above is
                    // detached again.
                    docPrinter.removeDocListener(progressIndicator);
                    JOptionPane.showMessageDialog(viewPane,
                                               StringUtil.getMessage(e),
                                               AtCommonResource.MESSAGE_RESOURCE
                                               .getText("Error"),
                                               JOptionPane.ERROR_MESSAGE);
                }
            }

        }

    }
}
