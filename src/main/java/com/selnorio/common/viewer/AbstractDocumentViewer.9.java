/*
 * Provides a Swing document viewer panel that displays an array of pages, handles zoom choices
 * from a combo box, prints the pages and exports them as PNG or JPEG images. Zoom changes arrive
 * through PercentComboActionListener. It parses the chosen entry, checks it against minZoom and
 * maxZoom, stores it in the zoom field and shows the current page again. Printing and image export
 * live in the nested Provider.TheProvider, which reads the outer pages array, viewPane and dialog
 * fields, so those must be set before its methods run. Listeners are notified first and may veto a
 * zoom change before any viewer state changes.
 */
package com.selnorio.common.viewer;
import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.attr.ViewerControlCommands;
import com.selnorio.common.attr.WebDocAttributes;
import com.selnorio.common.conversion.ConversionFactory;
import com.selnorio.common.doc.DocEvent;
import com.selnorio.common.doc.DocPageable;
import com.selnorio.common.doc.PrintDialog;
import com.selnorio.common.exception.AtUserActionVetoException;
import com.selnorio.common.object.KeyValueObject;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.print.dialog.AtPrintDialog;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtImageCellWidget;
import com.selnorio.common.swing.ImageOutputSetupDialog;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.MediaUtil;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.Serializable;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.Sides;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The panel itself is the parent of error dialogs, and its window owns the print and save dialogs.
 */
public abstract class AbstractDocumentViewer
        extends JPanel
        implements WebDocAttributes, PrintAttributes,
                   ViewerControlCommands {

    protected AbstractPrinter docPrinter;
    /**
     * Pages in display order; the export code maps a selected page number n to pages[n - 1].
     */
    protected AbstractPage[] pages;
    protected JLabel pageNo;
    protected AbstractThumbnailsView thumbnailsView;
    protected MultiPageView pageView;

    protected Dimension size = new Dimension(780, 500);

    /**
     * Allowed zoom range as a scale factor where 1.0 means 100 percent; for example, 20 percent is
     * accepted, while 10 percent gives 0.1 and is refused by the combo listener.
     */
    protected double minZoom = 0.2;
    protected double maxZoom = 5;
    /**
     * Current zoom factor; the combo listener sets it on a valid choice and restores it after a
     * rejected one.
     */
    protected double zoom = 1.0;

    protected AtImageCellWidget print;
    protected AtImageCellWidget jpeg;
    /**
     * Replaced with a new dialog from createPrintDialog each time printPages shows the dialog.
     */
    protected PrintDialog printDialog;

    /**
     * Handles zoom combo selections, which are either KeyValueObject entries holding a percent
     * value or free text.
     */
    public class PercentComboActionListener
            implements ActionListener {

        /**
         * Zoom of the last accepted selection; it is used to ignore a repeated pick of the same
         * entry and to restore zoom after a rejected one.
         */
        double lastSelectedZoom = 1.0;

        public void actionPerformed(ActionEvent evt) {

            double currZoom = 1.0;
            // 5: no limit exceeded, 2: below minimum, 1: above maximum
            int currLimit = 5;

            // Listeners get the event first; a veto exception stops the change before the toggle
            // buttons or the zoom are touched.
            try {
                notifyViewerControlActionListeners(evt);
            }
            catch (AtUserActionVetoException ex) {
                AtDebug.debug("User action is vetowed by: " +
                              ex.getClass().getName());
                return;
            }

            performToggleButtonSelection(evt);

            JComboBox zoomCombo = (JComboBox) evt.getSource();
            Object selectedItem = zoomCombo.getSelectedItem();

            if(selectedItem instanceof KeyValueObject) {
                KeyValueObject currSelItem =
                        (KeyValueObject)selectedItem;
                // Entry values are percentages, so a value of 200 gives a zoom of 2.0.
                double currSelZoom = currSelItem.getValue()/100.0;

                // Picking the zoom already in effect stops here, so the page is not redrawn.
                if(currSelZoom == lastSelectedZoom)
                    return;

                currZoom = currSelZoom;
            }
            else {
                // Free text keeps everything before the last percent character taken from the
                // message resource, so "150" followed by that character gives "150" and a zoom of
                // 1.5.
                String zoomPercent = (selectedItem.toString());
                String percentStr =
                        AtCommonResource.MESSAGE_RESOURCE.getText("PERCENT_CHAR");
                char percentChar = percentStr.charAt(0);
                int idx = zoomPercent.lastIndexOf(percentChar);

                if(idx < 0) {
                    // no percent sign: take the leading digits only
                    StringBuffer buf = new StringBuffer();
                    for(int i=0; zoomPercent != null && i<zoomPercent.length(); i++) {
                        char ch = zoomPercent.charAt(i);
                        if(Character.isDigit(ch) == false) {
                            break;
                        }
                        buf.append(ch);
                    }
                    // Keeps only the leading digits, so "75x" becomes "75" and a zoom of 0.75.
                    zoomPercent = buf.toString();
                    // Text that starts with a non-digit, such as "abc", falls back to 100 percent.
                    if(zoomPercent == null || zoomPercent.equals("")) {
                        zoomPercent = "100";
                    }
                }
                else
                    zoomPercent = zoomPercent.substring(0,idx);

                // Removes every remaining non-digit, including spaces, signs and a decimal point,
                // so Float.parseFloat only ever receives a digit string.
                zoomPercent = removeLeadingAndTrailingChars(zoomPercent);
                float percent = Float.parseFloat(zoomPercent);
                currZoom = percent/100.0;
            }

            // For example, 10 percent gives 0.1 and code 2, while 600 percent gives 6.0 and code
            // 1.
            if(currZoom < minZoom)
                currLimit = 2;

            if(currZoom > maxZoom)
                currLimit = 1;

            if(currLimit != 5) {
                showZoomLimitErrorMessage(currZoom, currLimit);

                // move the combo one step back to last zoom and update zoom according to it
                resetZoomSelection(AbstractDocumentViewer.this.zoom);
                // lastSelectedZoom still holds the previous accepted value at this point, because
                // it is only updated after the range check passes.
                zoom = lastSelectedZoom;
                return;
            }

            // Inside this inner class the bare name zoom is the outer field, so the next line
            // copies the value just stored here.
            AbstractDocumentViewer.this.zoom = currZoom;
            lastSelectedZoom = zoom;
            zoom(4);

            // Resize preferences are cached before the page is shown again and restored later on
            // the event queue.
            if(pageView != null)
                pageView.cacheResizePreferences();

            // The index is read after zooming, so the same page is shown and selected in the
            // thumbnails.
            int pageIndex = getDisplayedPageIndex();

            if(isStopping() == false) {
                show(pageIndex);
            }

            if(thumbnailsView != null)
                thumbnailsView.setThumbnailSelectionIndex(pageIndex);

            if(pageView != null) {
                Runnable r =
                        new Runnable() {
                            public void run() {
                                pageView.regainResizePreferences();
                            }
                        };
                // invokeLater defers the restore until the events already queued by the redisplay
                // have been handled.
                SwingUtilities.invokeLater(r);
            }
        }

        protected String removeLeadingAndTrailingChars(String zoomString) {
            // keeps only the digits; falls back to "100" when there are none
            StringBuffer buf = new StringBuffer();
            for(int i=0; zoomString != null && i<zoomString.length(); i++) {
                char ch = zoomString.charAt(i);
                if(Character.isDigit(ch)) {
                    buf.append(ch);
                }
            }
            String retStr = buf.toString();
            if(retStr == null || retStr.equals("")) {
                retStr = "100";
            }
            return  retStr;
        }
    }

    /**
     * The viewer itself, used by the nested classes as the dialog parent and for the window
     * lookup.
     */
    protected AbstractDocumentViewer viewPane = this;

    /**
     * The owner is the viewer's window when that is a Frame or a Dialog, with true as the last
     * argument; when there is no window, a null Frame owner and false are used.
     */
    protected ImageOutputSetupDialog createSaveAsImageDialog(String title, String ext, String description) {
        ImageOutputSetupDialog dialog = null;
        Window window = AtComponentUtil.getWindowForComponent(viewPane);
        if(window != null) {
            if(window instanceof Frame) {
                dialog = new ImageOutputSetupDialog((Frame)window, title, ext, description, true);
            } else if(window instanceof Dialog) {
                dialog = new ImageOutputSetupDialog((Dialog)window, title, ext, description, true);
            }
        } else {
            dialog = new ImageOutputSetupDialog((Frame)null, title, ext, description, false);
        }
        dialog.pack();
        return dialog;
    }

    /**
     * Each dialog is created on first use by the matching save method and then kept, so later
     * exports reuse the same dialog instance.
     */
    protected ImageOutputSetupDialog pngFileDialog = null;
    protected ImageOutputSetupDialog jpgFileDialog = null;
    protected ImageOutputSetupDialog bmpFileDialog = null;

	/**
	 * Holds one TheProvider created along with it; both are inner classes, so they read and write
	 * this viewer's fields directly.
	 */
	class Provider implements Serializable {
		TheProvider theProvider = new TheProvider();

		class TheProvider implements Serializable {
			/**
			 * Without the dialog, printing uses these defaults with the default print service and
			 * the default printer page format. With the dialog, each value is replaced by the
			 * user's choice, and cancelling returns before any job is created.
			 */
			void printPages(AbstractPage[] allPages, boolean showPrinterAndPageSelectionDialog, int copies){

				boolean fitToMediaImgArea = true;
				boolean choosePaperSouceByPageSize = false;
				boolean isUsePrinterMargins = true;
				boolean collate = true;

				PrintQuality printQuality = PrintQuality.HIGH;
				Sides side = Sides.ONE_SIDED;

				PageFormat userPageFormat = MediaUtil.getDefaultPrinterPageFormat();

				PrintService ps = PrintServiceLookup.lookupDefaultPrintService();
				if (showPrinterAndPageSelectionDialog){
					Window window = AtComponentUtil.getWindowForComponent(viewPane);
					printDialog = createPrintDialog();
					// The dialog's page range is sized to the viewer's page count.
					printDialog.setRange(getPageCount());
					// The cast requires createPrintDialog to return an AtPrintDialog.
					AtComponentUtil.centerOnContainer(window, (AtPrintDialog)printDialog);
					boolean print = printDialog.showPrintDialog( true, false);

					if (!print){
						return;
					}
					fitToMediaImgArea = printDialog.isFitToPage();
					choosePaperSouceByPageSize = printDialog.isChoosePaperSourceByPageSize();
					collate = printDialog.isCollate();
					userPageFormat = printDialog.getSelectedPageFormat();
					isUsePrinterMargins = printDialog.isUsePrinterMargins();
					ps = printDialog.getSelectedPrintService();
					printQuality = printDialog.getPrintQuality();
					side = printDialog.getSideToPrint();
				}

				PrinterJob printer = PrinterJob.getPrinterJob();

				// A failure to set the service is only logged, so the job keeps the service
				// PrinterJob chose by default.
				try{
					printer.setPrintService(ps);
				} catch (Throwable t){
					AtDebug.debug(9, t);
				}

				Book book = new DocPageable();
				for (int i=0; allPages != null && i<allPages.length; i++){

					AbstractPage page = allPages[i];
					// Print settings are applied to the object returned by newInstance, and its
					// zoom is set to 1.0, so the viewer's on-screen zoom value is not used for
					// printing.
					AbstractPage clonedPage = page.newInstance();

					clonedPage.setZoom(1.0);

					PageFormat pfToUse = userPageFormat;

					// For each page, a format matching the page's printable area may replace the
					// user's format.
					if(choosePaperSouceByPageSize) {

						Rectangle2D printableArea = clonedPage.getPrintableArea();
						PageFormat autoMatchedPf = AbstractPrinter.getPaperSourceByPageSize(printableArea);
						// if no matching size found, continue to use default.
						if(autoMatchedPf != null) {
							pfToUse = autoMatchedPf;
						}
					}

					// The chosen format is adjusted for the printer and the margin choice, and
					// each page gets its own format from getClonedPageFormat rather than the
					// shared userPageFormat.
					PageFormat validatedPf =
							AbstractPrinter.getPrinterValidatedPageFormat(printer,
								pfToUse, isUsePrinterMargins);
					pfToUse = MediaUtil.getClonedPageFormat(validatedPf);

					clonedPage.setPrinterPageFormat(pfToUse);
					clonedPage.setFitToPrintableArea(fitToMediaImgArea);
					// Book.append adds the page copies times in a row, so 2 pages with copies set
					// to 3 give 6 entries before the collation step.
					book.append(clonedPage, pfToUse, copies);
				}

				// The collation helper receives the same copies count and collate flag, and its
				// result replaces the book.
				book = MediaUtil.createCollatedCopiesForPrint(book, collate, copies);

				// If the book cannot be set, an error is shown and the print is abandoned.
				try {
					printer.setPageable(book);
				}
				catch(Throwable ex) {
					JOptionPane.showMessageDialog(viewPane,
							AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_SERVICE_SET_ERR_MSG"),
							AtCommonResource.MESSAGE_RESOURCE.getText("Error"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}

				try{
					String jobName = getDocumentName();
					// A null document name falls back to a job name taken from the message
					// resource.
					if(jobName==null) {
						jobName = AtCommonResource.MESSAGE_RESOURCE.getText("SELNORIO_PRINT_JOB");
					}
					printer.setJobName(jobName);

					int pageCount = book.getNumberOfPages();
					MediaUtil.setRenderingReasonforPages(book, "PageRenderingReasonPrinting");
					// Listeners on docPrinter get one event before print and one after it, each
					// carrying the book's page count and the job's service. An exception from
					// print skips the second event and is shown with its message instead.
					DocEvent printStartEvent = new DocEvent(
						null, 21, pageCount, printer.getPrintService());
					docPrinter.notifyEvent(printStartEvent);
					PrintRequestAttributeSet pSet = getPrintRequestAttributeSet(printQuality, side);
					printer.print(pSet);
					DocEvent printEndedEvent = new DocEvent(
						null, 22, pageCount, printer.getPrintService());
					docPrinter.notifyEvent(printEndedEvent);
				} catch (Throwable e1){
					JOptionPane.showMessageDialog(viewPane,
					e1.getMessage(),
                    AtCommonResource.MESSAGE_RESOURCE.getText("Error"),
					JOptionPane.ERROR_MESSAGE);
				}
			}

			/**
			 * Only quality and sidedness go into the request set; paper, margins and copies are
			 * already carried by the book and its page formats.
			 */
			PrintRequestAttributeSet getPrintRequestAttributeSet(
				PrintQuality printQuality, Sides side){

				HashPrintRequestAttributeSet pSet = new HashPrintRequestAttributeSet();
				pSet.add(printQuality);
				pSet.add(side);
				return pSet;
			}

			/**
			 * Exports the displayed page, the pages chosen for saving, or all pages as PNG,
			 * depending on the dialog's output mode; nothing happens when there are no pages.
			 */
			void savePagesAsPNG(){
				if((pages == null) || (pages.length == 0)){
					return;
				}
				else{

					String title = AtCommonResource.MESSAGE_RESOURCE.getText("CREATE_PNG_OUTPUT");
					String pngString = AtCommonResource.MESSAGE_RESOURCE.getText("PNG_EXTENSION");
					String description = AtCommonResource.MESSAGE_RESOURCE.getText("PNG_FILES");
					if(pngFileDialog == null) {
						pngFileDialog = createSaveAsImageDialog(
						title, pngString, description);
					}
					centerOnViewPane(pngFileDialog);
					pngFileDialog.setFileSelectionMode(2);
					pngFileDialog.setVisible(true);
					// Cancel hides the dialog and exports nothing.
					if (pngFileDialog.isOkPressed() == false){
						pngFileDialog.setVisible(false);
						return;
					}
					String pngFileName = pngFileDialog.getFileName();
					double resizeFactor = pngFileDialog.getResizeFactor();
					boolean autoMatchToPaperSize = false;
					int mode = pngFileDialog.getOuputMode();

					// 100: current page, 101: selected pages, 102: all pages
					if(mode == 100) {
						try {
							// The rendering reason is set on the page before conversion;
							// conversion failures are only logged.
							AbstractPage page = getDisplayedPage();
							if(page != null) {
								page.setRenderingReason("PageRenderingReasonDataConversion");
							}
							ConversionFactory.saveAsPNG(
								getDisplayedPage(), pngFileName, resizeFactor, autoMatchToPaperSize);
						} catch (Throwable t){
							AtDebug.debug(9, t);
						}
					} else if(mode == 101) {
						// Selections are 1-based page numbers and out-of-range ones are skipped,
						// so with 3 pages the numbers 0, 2 and 4 export only pages[1].
						Vector selectedPages = getSelectedPagesForSaveAs(pages);
						Vector outputPages = new Vector();
						for(int i=0; i<selectedPages.size(); i++) {
							Integer pageNo = (Integer)selectedPages.get(i);
							int pageInt =  pageNo.intValue();
							if(pageInt <= pages.length && pageInt > 0) {
								AbstractPage page = pages[pageInt - 1];
								if(page != null) {
									page.setRenderingReason("PageRenderingReasonDataConversion");
								}
								outputPages.add(page);
							}
						}
						// The chosen file name supplies the directory, a name prefix and the
						// extension; the resource extension is used when getFileExtension returns
						// null.
						String fileNamePrefix = getFileNamePrefix(pngFileName);
						String outputDir = getOutputDir(pngFileName);
						String ext = getFileExtension(pngFileName);
						if(ext == null) {
							ext = pngString;
						}
						// The PNG path passes 1 as the format argument to saveAs, and the JPEG
						// path passes 2.
						saveAs(outputPages, outputDir, fileNamePrefix, ext,
							1, resizeFactor, autoMatchToPaperSize);
					} else if(mode == 102) {
						// All pages are passed to saveAs in array order.
						Vector outputPages = new Vector();
						for(int i=0; pages != null && i<pages.length; i++) {
							outputPages.add(pages[i]);
						}
						String fileNamePrefix = getFileNamePrefix(pngFileName);
						String outputDir = getOutputDir(pngFileName);
						String ext = getFileExtension(pngFileName);
						if(ext == null) {
							ext = pngString;
						}
						saveAs(outputPages, outputDir, fileNamePrefix, ext,
							1, resizeFactor, autoMatchToPaperSize);
					}
				}
			} // void savePagesAsPNG()

			/**
			 * Mirrors savePagesAsPNG, using the JPEG dialog, the JPEG resources and format
			 * argument 2.
			 */
			void savePagesAsJPEG(){
				if((pages == null) || (pages.length == 0)){
					return;
				}
				else{
					String title = AtCommonResource.MESSAGE_RESOURCE.getText("CREATE_JPEG_OUTPUT");
					String jpeg = AtCommonResource.MESSAGE_RESOURCE.getText("JPEG_EXTENSION");
					String description = AtCommonResource.MESSAGE_RESOURCE.getText("JPEG_FILES");
					if(jpgFileDialog == null) {
						jpgFileDialog =
							createSaveAsImageDialog(title, jpeg, description);
					}
					centerOnViewPane(jpgFileDialog);
					jpgFileDialog.setFileSelectionMode(2);
					jpgFileDialog.setVisible(true);
					if (jpgFileDialog.isOkPressed() == false){
						jpgFileDialog.setVisible(false);
						return;
					}
					String jpgFileName = jpgFileDialog.getFileName();
					double resizeFactor = jpgFileDialog.getResizeFactor();
					boolean autoMatchToPaperSize = false;
					int mode = jpgFileDialog.getOuputMode();
					// 100: current page, 101: selected pages, 102: all pages
					if(mode == 100) {
						try {
							AbstractPage page = getDisplayedPage();
							if(page != null) {
								page.setRenderingReason("PageRenderingReasonDataConversion");
							}
								// Single-page JPEG export always uses a quality factor of 1.0.
								float qualityFactor = (float)1.0;
								ConversionFactory.saveAsJPEG(
									getDisplayedPage(), jpgFileName, qualityFactor, resizeFactor, autoMatchToPaperSize);
						} catch (Throwable t){
							AtDebug.debug(9, t);
						}
					} else if(mode == 101) {
						// Applies the same 1-based range filtering as the PNG export.
						Vector selectedPages = getSelectedPagesForSaveAs(pages);
						Vector outputPages = new Vector();
						for(int i=0; i<selectedPages.size(); i++) {
							Integer pageNo = (Integer)selectedPages.get(i);
							int pageInt =  pageNo.intValue();
							if(pageInt <= pages.length && pageInt > 0) {
								AbstractPage page = pages[pageInt - 1];
								if(page != null) {
									page.setRenderingReason("PageRenderingReasonDataConversion");
								}
								outputPages.add(page);
							}
						}
						String fileNamePrefix = getFileNamePrefix(jpgFileName);
						String outputDir = getOutputDir(jpgFileName);
						String ext = getFileExtension(jpgFileName);
						if(ext == null) {
							ext = jpeg;
						}
						saveAs(outputPages, outputDir, fileNamePrefix, ext,
							2, resizeFactor, autoMatchToPaperSize);
					} else if(mode == 102) {
						Vector outputPages = new Vector();
						for(int i=0; pages != null && i<pages.length; i++) {
							outputPages.add(pages[i]);
						}
						String fileNamePrefix = getFileNamePrefix(jpgFileName);
						String outputDir = getOutputDir(jpgFileName);
						String ext = getFileExtension(jpgFileName);
						if(ext == null) {
							ext = jpeg;
						}
						saveAs(outputPages, outputDir, fileNamePrefix, ext,
							2, resizeFactor, autoMatchToPaperSize);
					}
				}
			} // void savePagesAsJPEG()

		}
	}
}
