/*
 * Abstract base for report printers, which keeps the page format, page Book, PrinterJob, print
 * service and the preview pages built by subclasses through createPages and getPageable. The
 * print-setup methods hand off to the inner PrintProvider, which matches the chosen paper to a
 * standard media size and shows either the print dialog or the page dialog. When the user
 * confirms, it copies the choices back into this object's fields, then sets up the PrinterJob with
 * the job name and service. Both dialogs are built once and kept, so later calls only refresh
 * them.
 */
package com.selnorio.common.report.printer;

import com.selnorio.common.media.AtMediaSizeObject;
import com.selnorio.common.media.StandardPapers;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.print.dialog.AtPrintDialog;
import com.selnorio.common.print.dialog.PaperSelectionDialog;
import com.selnorio.common.report.AtPreviewFrame;
import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.common.report.page.AbstractReportPage;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.MediaUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.geom.Rectangle2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.Serializable;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.Sides;

public abstract class AbstractReportPrinter extends AbstractPrinter implements Serializable {

	protected String title = AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_PREVIEW");
	/**
	 * Mode codes of the same kind as the printOrPreview argument taken by createPages and
	 * getPageable.
	 */
	public static final int PRINT = 1;
	public static final int PREVIEW = 2;
	public static final int MARGIN = 6;
	protected AtPreviewFrame previewWindow;
	protected Book book = null;
	protected PageFormat pageFormat = new PageFormat();
	protected PrinterJob printer = null;
	protected Vector previewPages = new Vector();
	/**
	 * Default size given to the preview frame by createPreviewWindow.
	 */
	protected Dimension previewPaneSize = new Dimension(780, 500);
	protected AbstractReportPrinter printerClass;
	protected Object objectToPrint;
	protected PageHeaderFooterListener headerFooterListener;
	protected PrintService printService = PrintServiceLookup.lookupDefaultPrintService();
	protected int tabSize = 8;
	/**
	 * Every print-setup call and toArray passes through this helper, whose inner class reads and
	 * writes this printer's fields directly.
	 */
	private PrintProvider printProvider = new PrintProvider();
	protected AtPrintDialog printDialog = null;
	protected PaperSelectionDialog paperDialog = null;
	private boolean isUseCellRenderer = false;

	/**
	 * If PrinterJob.getPrinterJob throws, the error is only logged and printer stays null;
	 * getPrinterJob and the print-setup path try again later.
	 */
	public AbstractReportPrinter() {
		try {
			printer = PrinterJob.getPrinterJob();
		} catch (Throwable t) {
			AtDebug.debug(9, t);
		}
		pageFormat = new PageFormat();
		// The print-setup path sends the fit-to-page choice to printerClass, so by default it
		// reaches this same instance.
		printerClass = this;
	}

	public boolean isUseCellRenderer() {
		return isUseCellRenderer;
	}

	public void setUseCellRenderer(boolean useCellRenderer) {
		isUseCellRenderer = useCellRenderer;
	}

	public void setTabSize(int tabSize) {
		this.tabSize = tabSize;
	}

	public int getTabSize() {
		return tabSize;
	}

	/**
	 * Copies state from this printer into anotherPrinter by reference, so both end up sharing the
	 * same Book, PageFormat, preview Vector and preview window, and a change through one is seen
	 * by the other.
	 */
	protected void copyAttributes(AbstractPrinter anotherPrinter) {
		super.copyAttributes(anotherPrinter);
		if (anotherPrinter instanceof AbstractReportPrinter) {
			AbstractReportPrinter p = (AbstractReportPrinter) anotherPrinter;
			p.title = this.title;
			p.previewWindow = this.previewWindow;
			p.book = this.book;
			p.pageFormat = this.pageFormat;
			p.printer = this.printer;
			p.previewPages = this.previewPages;
			p.previewPaneSize = this.previewPaneSize;
			p.pageNoLocation = this.pageNoLocation;
			p.printerClass = this.printerClass;
			p.objectToPrint = this.objectToPrint;
			p.headerFooterListener = this.headerFooterListener;
			p.printService = this.printService;
			p.owner = this.owner;
		}
	}

	/**
	 * Releases references to the printed object, listener, window and book; the printer job, print
	 * service and page format are kept.
	 */
	public void close() {
		objectToPrint = null;
		printerClass = null;
		headerFooterListener = null;
		previewWindow = null;
		book = null;
		if (previewPages != null) {
			// The Vector is emptied in place, so any printer that shares it through copyAttributes
			// loses its preview pages as well.
			previewPages.clear();
		}
		owner = null;
	}

	protected abstract Vector createPages(int printOrPreview);

	/****************************************************************/
	/*************************** Printing and Previewing ************/
	/****************************************************************/
	public abstract Pageable getPageable(Object object);

	public abstract Pageable getPageable(Object object, int printOrPreview);

	/**
	 * Each call moves zoom by 0.05 (for example 1.0 becomes 1.05), and this code sets no upper or
	 * lower limit.
	 */
	public void zoomIn() {
		zoom += 0.05;
		AtDebug.debug("zoomIn()...new zoom=" + zoom);
	}

	public void zoomOut() {
		zoom -= 0.05;
		AtDebug.debug("zoomOut()...new zoom=" + zoom);
	}

	public void setPrintService(javax.print.PrintService defaultPrintService) {

		// A null service is rejected before any state changes.
		if (defaultPrintService == null) {
			throw new NullPointerException(AtCommonResource.MESSAGE_RESOURCE.getText("SETTING_NULL_PRINT_SERVICE"));
		}

		// The field is updated before the job is, so if the job refuses the service the
		// RuntimeException leaves the field and the job holding different services.
		printService = defaultPrintService;
		if (printer != null) {
			try {
				printer.setPrintService(defaultPrintService);
			} catch (Throwable t) {
				throw new RuntimeException(t.getMessage());
			}
		}

	}

	public javax.print.PrintService getPrintService() {
		return printService;
	}

	public void setPageHeaderFooterListener(PageHeaderFooterListener l) {
		headerFooterListener = l;
	}

	public PageHeaderFooterListener getHeaderFooterListener() {
		return headerFooterListener;
	}

	public Object getPrintObject() {
		return objectToPrint;
	}

	public void setPrintObject(Object objToPrint) {
		this.objectToPrint = objToPrint;
	}

	/**
	 * The frame is built from the current preview pages, the preview title and printerClass, then
	 * sized to previewPaneSize and centred on screen.
	 */
	protected void createPreviewWindow(java.awt.Component owner) {
		if (owner instanceof Dialog) {
			previewWindow = new AtPreviewFrame(toArray(), getPreviewPaneTitle(), printerClass);
		} else if (owner instanceof Frame) {
			previewWindow = new AtPreviewFrame(toArray(), getPreviewPaneTitle(), printerClass);
		} else {
			previewWindow = new AtPreviewFrame(toArray(), getPreviewPaneTitle(), printerClass);
		}
		Frame frame = this.previewWindow.getFrame();
		if (frame != null) {
			frame.setSize(getPreviewPaneSize());
		}
		AtComponentUtil.centerOnScreen(this.previewWindow);
	}

	public AtPreviewFrame getPreviewWindow() {
		return previewWindow;
	}

	/**
	 * Shows only the print dialog, with a new empty attribute set and no custom page format.
	 */
	public boolean showPrintSetup() {
		return printProvider.theProvider.showPrintSetup(true, false);
	}

	/**
	 * Never shows the print dialog; the page dialog appears only when showPageDialog is true.
	 */
	public boolean showPrintSetup(boolean showPageDialog) {
		return printProvider.theProvider.showPrintSetup(false, showPageDialog);
	}

	public boolean showPrintSetup(PrintRequestAttributeSet pAttrs, PageFormat customPageFormat, boolean showPrintSetupDialog, boolean showPageSetupDialog) {
		// Same as the five-argument form, with printer selection enabled.
		return printProvider.theProvider.showPrintSetup(pAttrs, customPageFormat, showPrintSetupDialog, showPageSetupDialog, true);
	}

	public boolean showPrintSetup(PrintRequestAttributeSet pAttrs, PageFormat customPageFormat, boolean showPrintDialog, boolean showPageDialog,
			boolean printerSelectionEnabled) {
		return printProvider.theProvider.showPrintSetup(pAttrs, customPageFormat, showPrintDialog, showPageDialog, printerSelectionEnabled);
	}

	/**
	 * Returns null rather than an empty array when there are no preview pages.
	 */
	public AbstractReportPage[] toArray() {
		return printProvider.theProvider.toArray();
	}

	public void setPreviewPaneSize(Dimension d) {
		previewPaneSize = d;
	}

	public Dimension getPreviewPaneSize() {
		return previewPaneSize;
	}

	public void setPreviewPaneTitle(String title) {
		this.title = title;
	}

	public String getPreviewPaneTitle() {
		return this.title;
	}

	public void setPageFormat(PageFormat newPageFormat) {
		// Rejecting null keeps pageFormat non-null for getPageFormat and the print-setup path.
		if (newPageFormat == null) {
			throw new NullPointerException("Null PageFormat passed as argument.");
		}
		pageFormat = newPageFormat;
	}

	public PageFormat getPageFormat() {
		PageFormat clonedPf = MediaUtil.getClonedPageFormat(pageFormat); // return a cloned object
		return clonedPf;
	}

	public Book getBook() {
		return book;
	}

	public void setBook(Book book) {
		this.book = book;
	}

	public Vector getPreviewPages() {
		return previewPages;
	}

	public void setPreviewPages(Vector previewPages) {
		this.previewPages = previewPages;
	}

	/**
	 * Creates the job on demand; unlike the constructor, this does not catch a failure from
	 * PrinterJob.getPrinterJob.
	 */
	public PrinterJob getPrinterJob() {
		if (printer == null) {
			printer = PrinterJob.getPrinterJob();
		}
		return printer;
	}

	public void setPrinterJob(PrinterJob newPrinterJob) {
		printer = newPrinterJob;
	}

	/**
	 * The dialog is configured from defaultMedia, selectedPageFormat, the print service, copies
	 * and job name only when it is first built; later calls just refresh it and ignore both
	 * arguments.
	 */
	public AtPrintDialog createPrinterDialog(MediaSizeName defaultMedia, PageFormat selectedPageFormat) {

		String title = AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_SETUP_CMD");

		if (printDialog == null) {
			boolean modal = true;

			AtCommonResource.MESSAGE_RESOURCE.getText("DISCOVERED_PRINTERS");
			boolean showAllPapers = false;
			boolean printerSelectionEnabled = true;

			// When owner is set it is replaced by the window AtComponentUtil.getWindowForComponent
			// returns for it, which then picks the Frame, Dialog or parentless constructor below.
			if (!(owner instanceof Frame) || !(owner instanceof Dialog)) {
				if (owner != null) owner = AtComponentUtil.getWindowForComponent(owner);
			}

			if (owner instanceof Frame) {
				printDialog = new AtPrintDialog((Frame) owner, title, modal, showAllPapers, printerSelectionEnabled, defaultMedia);
			} else if (owner instanceof Dialog) {
				printDialog = new AtPrintDialog((Dialog) owner, title, modal, showAllPapers, printerSelectionEnabled, defaultMedia);
			} else {
				printDialog = new AtPrintDialog((java.awt.Frame) null, title, modal, showAllPapers, printerSelectionEnabled, defaultMedia);
			}

			printDialog.setPrintRequestAttributeSet(pAttrs);

			printDialog.setPrintServiceSelected(getPrintService());
			printDialog.setSelectedMedia(selectedPageFormat);
			printDialog.setCopies(getCopies());
			printDialog.setPrintJobName(getJobName());

			// Page-range and current-page printing are turned off, and fit-to-page is cleared with
			// its scaling and rotate controls hidden, so the dialog offers whole-report printing
			// only.
			printDialog.setPrintRangeOfPagesEnabled(false);
			printDialog.setPrintCurrentPageEnabled(false);

			printDialog.setFitToPage(false); // default
			printDialog.getPageHandlingPane().setFitToPageVisible(false);

			printDialog.setChoosePaperSourceByPageSizeVisible(false);
			printDialog.getPageHandlingPane().getPageScalingLabel().setVisible(false);
			printDialog.getPageHandlingPane().getPageScalingCombo().setVisible(false);
			printDialog.getPageHandlingPane().getAutoRotateAndCenterCheck().setVisible(false);
		} else {
			printDialog.refresh();
		}

		// Centring runs on every call, whether the dialog is new or reused.
		if (this.owner instanceof Container) {
			AtComponentUtil.centerOnContainer((Container) this.owner, printDialog);
		}

		return printDialog;
	}

	/**
	 * Like createPrinterDialog, the dialog is created once, and defaultMedia matters only on that
	 * first call.
	 */
	public PaperSelectionDialog createPageDialog(MediaSizeName defaultMedia) {
		if (paperDialog == null) {
			boolean modal = true;

			if (!(owner instanceof Frame) || !(owner instanceof Dialog)) {
				if (owner != null) owner = AtComponentUtil.getWindowForComponent(owner);
			}

			String title = AtCommonResource.MESSAGE_RESOURCE.getText("PaperSelection");

			if (owner instanceof Frame) {
				paperDialog = new PaperSelectionDialog((Frame) owner, title, modal, defaultMedia);
			} else if (owner instanceof Dialog) {
				paperDialog = new PaperSelectionDialog((Dialog) owner, title, modal, defaultMedia);
			} else {
				paperDialog = new PaperSelectionDialog((java.awt.Frame) null, title, modal, defaultMedia);
			}

			if (this.owner instanceof Container) {
				AtComponentUtil.centerOnContainer((Container) this.owner, paperDialog);
			}

		} else {
			paperDialog.refresh();
		}

		if (this.owner instanceof Container) {
			AtComponentUtil.centerOnContainer((Container) this.owner, paperDialog);
		}

		if (this.owner instanceof Container) {
			AtComponentUtil.centerOnContainer((Container) this.owner, paperDialog);
		}

		return paperDialog;
	}

	/********************************************************************************************/
	/*************************************** Helper Classes *************************************/
	/********************************************************************************************/
	class PrintProvider implements Serializable {
		TheProvider theProvider = new TheProvider();

		/**
		 * Holds the print-setup logic and reads the outer printer's fields, such as previewPages,
		 * printer and printerClass, directly.
		 */
		class TheProvider implements Serializable {
			boolean showPrintSetup(boolean showPrintDialog, boolean showPageDialog) {
				// default set for print setup...
				PrintRequestAttributeSet pAttrs = new HashPrintRequestAttributeSet();
				return showPrintSetup(pAttrs,(PageFormat) null, showPrintDialog, showPageDialog, true);
			}

			AbstractReportPage[] toArray() {
				if (previewPages == null || previewPages.size() == 0) {
					return null;
				}
				AbstractReportPage[] pages = new AbstractReportPage[previewPages.size()];
				for (int i = 0; i < previewPages.size(); i++) {
					// Each element is cast, so a Vector holding anything other than
					// AbstractReportPage throws ClassCastException.
					pages[i] = (AbstractReportPage) previewPages.get(i);
				}
				return pages;
			}

			boolean showPrintSetup(PrintRequestAttributeSet pAttrs, PageFormat customPageFormat, boolean showPrintSetupDialog, boolean showPageSetupDialog,
					boolean isPrinting) {
				// The given attribute set is stored before any dialog opens, so it stays in place
				// even if the user later cancels.
				setPrintRequestAttributeSet(pAttrs);

				MediaSizeName defaultMedia = null;
				if (customPageFormat != null) {
					// select the media on to print...
					double w = customPageFormat.getPaper().getWidth();
					double h = customPageFormat.getPaper().getHeight();
					// The paper rectangle sits at the origin in PageFormat units; a 595 by 842
					// paper gives Rectangle2D(0, 0, 595, 842), matched as portrait with zero
					// margins. With no match, defaultMedia stays null.
					Rectangle2D.Double paperArea = new Rectangle2D.Double(0.0, 0.0, w, h);
					int orientation = PageFormat.PORTRAIT;
					AtMediaSizeObject mso = StandardPapers.getMatchedMediaSizeObject(paperArea, 0.0, 0.0, orientation);
					if (mso != null) {
						defaultMedia = mso.getMediaSizeName();
					}
				}

				if (showPrintSetupDialog) {
					AtPrintDialog printDialog = createPrinterDialog(defaultMedia, customPageFormat);
					if (printDialog == null) {
						return false;
					}
					// Cancelling returns false before any of the user's choices are applied.
					boolean okPressed = printDialog.showPrintDialog(true, false);
					if (!okPressed) {
						return false;
					}
					PageFormat userPf = printDialog.getSelectedPageFormat();
					int copies = printDialog.getCopies();
					boolean isCollate = printDialog.isCollate();
					String printJobName = printDialog.getPrintJobName();
					PrintService userPrintService = printDialog.getSelectedPrintService();
					PrintQuality newPrintQuality = printDialog.getPrintQuality();
					Sides newMediaSide = printDialog.getSideToPrint();

					PrintRequestAttributeSet currPSet = getPrintRequestAttributeSet();

					// Quality and sides are stored before the modified attribute set is built from
					// the set read just above, and that result then becomes the printer's
					// attribute set.
					setPrintQuality(newPrintQuality);
					setSideToPrint(newMediaSide);

					PrintRequestAttributeSet newPSet = getModifiedPrintAttributeSet(currPSet);
					setPrintRequestAttributeSet(newPSet);

					// setPrintService and setPageFormat throw NullPointerException if the dialog
					// returns null for either value.
					setPrintService(userPrintService);
					setPageFormat(userPf);
					setCopies(copies);
					setCollate(isCollate);
					setJobName(printJobName);

					if (printerClass != null) {
						boolean isFitToPageWidth = printDialog.isFitToPage();
						printerClass.setFitToPageWidth(isFitToPageWidth);
					}
				}

				// The page dialog runs only when the print dialog was not requested, so passing
				// true for both shows only the print dialog.
				if (!showPrintSetupDialog) {
					if (showPageSetupDialog) {
						PaperSelectionDialog paperDialog = createPageDialog(defaultMedia);
						if (paperDialog == null) {
							return false;
						}
						boolean okPressed = paperDialog.showPageDialog(true);
						if (!okPressed) {
							return false;
						}
						PageFormat pf = paperDialog.getSelectedPageFormat();
						setPageFormat(pf);
					}
				}

				// A job is created here if none exists yet; a failure is logged and leaves printer
				// null.
				if (printer == null) {
					try {
						printer = PrinterJob.getPrinterJob();
					} catch (Throwable t) {
						AtDebug.debug(7, "WARNING! -- No printer installed yet.");
						AtDebug.debug(7, t);
					}
				}

				// A missing job or service is only logged through AtDebug, and the method carries
				// on.
				if (printer == null || (printer != null && printer.getPrintService() == null)) {
					PrinterException pe = new PrinterException(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_NO_PRINT_SERVICE"));
					AtDebug.debug(9, pe);
				}

				// failures here (including a missing printer job) are ignored
				try {
					printer.setJobName(getJobName());
					printer.setPrintService(getPrintService());
				} 
				catch (Throwable ex) {
				}
				
				// Reaching this point returns true whenever neither dialog was cancelled, even if
				// no printer job or service is available.
				return true;
			}
		}

	}

	/**
	 * The stored format is checked through getPageFormat; if that returns null, a fresh default
	 * PageFormat is stored before the page-number location is set.
	 */
	void initPageFormat(PageFormat customPageFormat, int pageNoLocation) {
		if (customPageFormat != null) {
			setPageFormat(customPageFormat);
		}
		if (getPageFormat() == null) {
			setPageFormat(new PageFormat());
		}
		setPageNumberLocation(pageNoLocation);
	}

}
