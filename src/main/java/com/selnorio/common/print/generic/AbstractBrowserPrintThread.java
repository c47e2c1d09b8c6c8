/*
 * Runs one print request whose settings and results live as attributes on the context's WebDoc.
 * run() picks a PrinterJob and PrintService: it applies an optional printer-name exclude pattern
 * and then uses either the requested printer name or the service chosen in a dialog. print() turns
 * each document into pages through AbstractPrinter instances that subclasses supply via
 * getPrinter(), and sends them to printPageable as one combined job or as one job per document.
 * JOB_STATUS, JOB_ERROR_MESSAGE, JOB_ERROR_STACK, PAGE_COUNT and JOB_NAME carry results between
 * methods and are read back for the final status messages. Server callbacks (WILL_START per
 * document, FINISHED per job, FAILED on a render error) and DocListener events run alongside.
 */
package com.selnorio.common.print.generic;

import com.selnorio.common.doc.DocEvent;
import com.selnorio.common.doc.DocListener;
import com.selnorio.common.doc.DocPageable;
import com.selnorio.common.object.DefaultPasswordProvider;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.JreUtil;
import com.selnorio.common.utils.MediaUtil;
import com.selnorio.common.utils.PrintUtil;
import com.selnorio.common.utils.StringPattern;
import com.selnorio.common.utils.StringUtil;
import com.selnorio.common.web.CallBackReply;
import com.selnorio.common.web.WebDoc;
import com.selnorio.common.web.WebDocAttributeParser;
import com.selnorio.common.web.WebDocContext;
import com.selnorio.common.web.WebPrintContext;

import java.awt.Component;
import java.awt.geom.Rectangle2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.Sides;
import javax.swing.JOptionPane;

/**
 * Subclasses only supply getPrinter(); callers construct it with a context and call run(), which
 * drives every other method in order.
 */
public abstract class AbstractBrowserPrintThread {

	/**
	 * Holds every service able to print a Pageable, found once in the constructor; setupPrinterJob
	 * filters a local copy and leaves this array unfiltered for later calls.
	 */
	protected PrintService[] pServices;
	private WebPrintContext context;

public AbstractBrowserPrintThread(WebPrintContext context) {
	super();

	this.context = context;

	// A null attribute set returns all services that support the SERVICE_FORMATTED PAGEABLE
	// flavor, with no further filtering.
	pServices = PrintServiceLookup.lookupPrintServices(DocFlavor.SERVICE_FORMATTED.PAGEABLE,
			null);
}

public WebPrintContext getPrintContext() {
	return context;
}

/**
 * Order of work: log START, build the document list text, check cancellation, choose the printer
 * job, print, then notify listeners, report status, show success or failure pages and log the
 * duration. Any Throwable from printing is caught here and recorded on the WebDoc instead of
 * propagating.
 */
public void run() {
	long t1 = System.currentTimeMillis();
	context.showMessage("START []");

	WebDoc webDoc = (WebDoc) context.getWebDoc();

	List docList = (List) webDoc.getAttribute("DOC_LIST_OBJ");

	// For a list holding "a.pdf" and "b.pdf" this gives "[a.pdf][b.pdf]"; a null or empty list
	// gives "[]".
	String docListStr = getDocListString(docList);
	Object docObj = docListStr;
	String docId = (String) context.getWebDoc().getStringAttribute("DOC_ID");
	// When DOC_ID is set, the status message shows that id in brackets instead of the document
	// list.
	if (docId != null) {
		docObj = "[" + docId + "]";
	}
	context.showMessage("DOC_LIST " + docObj);

	// Cancellation is checked once, before any printer lookup; when cancelled, nothing is printed
	// and only the cancel notification runs.
	boolean printCancelled = context.isJobCancelled();


	try {
		
		if (!printCancelled) {

			// getPrinterJob returns null when no job or service can be set up, and has already
			// marked the job FAILED; startPrint still runs, and print() skips printPageable
			// whenever pj or the service is null.
			PrinterJob pj = getPrinterJob();

			PrintService printService = null;
			if (pj != null) {
				printService = pj.getPrintService();
			}
			String printerToPrint = "";
			if (printService != null) {
				printerToPrint = printService.getName();
			}
			context.showMessage("PRINTER_NAME [" + printerToPrint + "]");

			startPrint(pj);

		} else {

			processJobCancelled(docListStr);
		}

	} catch (Throwable t) {


		// Message, stack and FAILED status are written to the WebDoc so that the status report
		// after the try block shows this error.
		String errMsg = t.getMessage();

		webDoc.setAttribute("JOB_ERROR_MESSAGE", errMsg);

		String stack = StringUtil.getStackTrace(t);
		webDoc.setAttribute("JOB_ERROR_STACK", stack);

		webDoc.setAttribute("JOB_STATUS", "FAILED");
		context.debug(9, t);

		// The dialog is shown only when SHOW_PRINT_ERROR_DIALOG is set; its owner is the context's
		// component.
		boolean showPrintErrDialog = context.getWebDoc().getPrimitiveBooleanAttribute("SHOW_PRINT_ERROR_DIALOG");
		context.debug("startPrint() - showPrintErrDialog=" + showPrintErrDialog);

		if (showPrintErrDialog) {

			Component owner = context.getContextOwner();
			String title = AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_ERROR");
			JOptionPane.showMessageDialog(owner, errMsg, title, JOptionPane.ERROR_MESSAGE);
		}

		// The listener gets event code 24 with DOC_LIST, the last document handed to getPageable,
		// and a message of the form "jobName: error".
		DocListener docListener = (DocListener) webDoc.getAttribute("DOC_LISTENER");
		if (docListener != null) {

			Object aDoc = webDoc.getAttribute("DOC_LIST");
			String format = webDoc.getStringAttribute("JOB_NAME");

			DocEvent evt = new DocEvent(aDoc, 24, -1, format + ": " + t.getMessage());
			evt.setWebDoc(webDoc);

			docListener.activityPerformed(evt);
		}
	}

	// Queried from the context only after the try block, so it is evaluated after all printing
	// work has finished.
	boolean jobFailed = context.isJobFailed();

	if (!jobFailed) {
		DocListener docListener = (DocListener) webDoc.getAttribute("DOC_LISTENER");
		if (docListener != null) {
			// Event code 30 carries the PAGE_COUNT and JOB_NAME last written by printPageable.
			DocEvent evt = new DocEvent(docListStr, 30,
					webDoc.getPrimitiveIntegerAttribute("PAGE_COUNT"), webDoc.getStringAttribute("JOB_NAME"));
			evt.setWebDoc(webDoc);
			docListener.activityPerformed(evt);
		}
	}


	boolean singlePrintJob = webDoc.getPrimitiveBooleanAttribute("SINGLE_PRINT_JOB");

	// A null document list counts as zero documents.
	int docCount = (docList != null) ? (docList.size()) : 0;

	if ((docCount == 0) && (singlePrintJob == false)) {

		context.showMessage("PAGE_COUNT [0]");
	}

	// In multi-job mode print() already shows a status line per document, so the overall status is
	// shown here only for a single job or an empty list.
	if (singlePrintJob || (docCount == 0)) {
    
		String overallJobStatus = getOverallJobStatus();
		context.showMessage(overallJobStatus);   
	}
    
	if (jobFailed) {
		
		// Only the message is logged; the stack is read but not reported here.
		String jobErrMsg = webDoc.getStringAttribute("JOB_ERROR_MESSAGE");
		String jobErrStack = webDoc.getStringAttribute("JOB_ERROR_STACK");
    
		context.debug("JOB_ERROR_MESSAGE: " + jobErrMsg);
	}

	// Both calls run unconditionally; choosing which page to show is left to the context.
	context.onSuccessShowPage();
	context.onFailureShowPage();

	long t2 = System.currentTimeMillis();
	// Elapsed wall-clock time in milliseconds for the whole run, including dialogs and server
	// callbacks.
	long delta = (t2 - t1);
	context.showMessage("DURATION [" + delta + "]");
	context.showMessage("END []");
}

/**
 * Shared by run(), before any printing starts, and getPageable(), per document; it notifies the
 * listener with event code 35, PAGE_COUNT and JOB_NAME.
 */
private void processJobCancelled(String docListStr) {
	context.debug("print thread...printing was cancelled.");

	WebDoc webDoc = (WebDoc) context.getWebDoc();

	DocListener docListener = (DocListener) webDoc.getAttribute("DOC_LISTENER");

	if (docListener != null) {


		DocEvent evt = new DocEvent(docListStr, 35,
				webDoc.getPrimitiveIntegerAttribute("PAGE_COUNT"), webDoc.getStringAttribute("JOB_NAME"));
		evt.setWebDoc(webDoc);
		docListener.activityPerformed(evt);
	}
}

/**
 * Builds text such as "JOB_STATUS [FAILED] [NO_PRINTER_JOB]" on failure or "JOB_STATUS [SUCCESS]"
 * otherwise; the bracketed error is added only when the context reports a failed job.
 */
private String getOverallJobStatus() {

	boolean jobFailed = context.isJobFailed();

	WebDoc webDoc = (WebDoc) context.getWebDoc();

	StringBuffer buf = new StringBuffer();
	buf.append("JOB_STATUS");
	buf.append(" [");
	buf.append(webDoc.getStringAttribute("JOB_STATUS"));
	buf.append("]");

	if (jobFailed) {
		String jobErrMsg = webDoc.getStringAttribute("JOB_ERROR_MESSAGE");
		buf.append(" [" + jobErrMsg + "]");
	}

	String overallJobStatus = buf.toString();

	return overallJobStatus;
}

/**
 * Any error from setupPrinterJob is swallowed, so this method never throws. It returns a job only
 * when that job also has a print service; otherwise it records FAILED with NO_PRINTER_JOB or
 * NO_PRINT_SERVICE and returns null.
 */
private PrinterJob getPrinterJob() {

	PrinterJob pj = null;
	try {

		pj = setupPrinterJob();

	} catch (NoClassDefFoundError ignore) {
	} catch (Throwable ignore) {
	}

	if (pj == null) {

		context.debug("NO_PRINTER_JOB");

		context.getWebDoc().setAttribute("JOB_STATUS", "FAILED");
		context.getWebDoc().setAttribute("JOB_ERROR_MESSAGE", "NO_PRINTER_JOB");

		return null;
	}

	PrintService printService = (PrintService) pj.getPrintService();

	if (printService == null) {

		context.debug("NO_PRINT_SERVICE");

		context.getWebDoc().setAttribute("JOB_STATUS", "FAILED");
		context.getWebDoc().setAttribute("JOB_ERROR_MESSAGE", "NO_PRINT_SERVICE");

		return null;
	}

	return pj;
}

/**
 * Printing is not stopped here. An empty document list only records FAILED with NO_DOCUMENTS, and
 * a null pj just leaves the printer name null.
 */
private void startPrint(PrinterJob pj) throws Throwable {

	PrintService printService = null;
	if (pj != null) {
		printService = pj.getPrintService();
	}

	List docListObj = (List) context.getWebDoc().getAttribute("DOC_LIST_OBJ");

	if ((docListObj == null) || (docListObj.size() == 0)) {

		context.getWebDoc().setAttribute("JOB_STATUS", "FAILED");
		context.getWebDoc().setAttribute("JOB_ERROR_MESSAGE", "NO_DOCUMENTS");
	}

	String printerName = printService != null ? printService.getName() : null;
	context.debug("Printer to print: " + printerName + "");

	debugInput();

	String paperName = (String) context.getWebDoc().getAttribute("PAPER");

	// The PAPER attribute is resolved to a PageFormat here; getDocPages uses it for each page
	// unless AUTO_MATCH_PAPER finds a better fit.
	PageFormat userPageFormat = WebDocAttributeParser.getPageFormatForSelectedMediaName(paperName, context);

	print(pj, printService, userPageFormat);
}

/**
 * Chooses the service for a new PrinterJob. Without a dialog, PRINTER_NAME is matched within the
 * services left after the exclude pattern, falling back to the system default unless the pattern
 * excluded it. With a dialog, the service stored in ATTR_PRINT_SERVICE is used. Returns null if
 * setPrintService throws.
 */
private PrinterJob setupPrinterJob() throws Throwable {

	PrinterJob pj = PrinterJob.getPrinterJob();

	PrintService printService = null;

	boolean autoMatchPaper = context.getWebDoc().getPrimitiveBooleanAttribute("AUTO_MATCH_PAPER");

	boolean showPrintDialog = context.getWebDoc().getPrimitiveBooleanAttribute("SHOW_PRINT_DIALOG");

	String printerNameExcludePattern = (String) context.getWebDoc().getStringAttribute("PRINTER_NAME_EXCLUDE_PATTERN");
	context.debug("PRINTER_NAME_EXCLUDE_PATTERN=" + printerNameExcludePattern);

	// Both start as the field; pServicesCopy is replaced by the filtered array only when an
	// exclude pattern is present and parses to a non-null pattern.
	PrintService[] orgPrintServices = pServices;
	PrintService[] pServicesCopy = pServices;
	boolean defaultExcluded = false;
	if ((printerNameExcludePattern != null) && (printerNameExcludePattern.length() > 0)) {
		// The attribute has the form "pattern;wildcards;caseSensitive", for example
		// "Fax*;*;false".
		String[] parsedSegments = getExcludePatternSegments(printerNameExcludePattern);

		String excludePattern = parsedSegments[0];
		String wildCardChars = parsedSegments[1];
		// parsedSegments[2] is always the text "true" or "false", built by
		// getExcludePatternSegments.
		boolean caseSensitive = (new Boolean(parsedSegments[2])).booleanValue();

		// Null when the attribute holds only delimiters, such as ";;", because StringTokenizer
		// then yields no tokens; filtering is then skipped and all services stay available.
		if (excludePattern != null) {
			Hashtable pServicesMap = null;

			// Builds parallel name and name-to-service views. Services with the same name collapse
			// to the last one in the map, since Hashtable.put replaces an existing key.
			String[] pServiceNames = orgPrintServices != null ? new String[orgPrintServices.length] : null;
			for (int i = 0; (pServiceNames != null) && (i < pServiceNames.length); i++) {
				if (pServicesMap == null) {
					pServicesMap = new Hashtable();
				}
				pServiceNames[i] = orgPrintServices[i].getName();
				pServicesMap.put(pServiceNames[i], orgPrintServices[i]);
			}
			context.debug("-- All printer names --");
			for (int i = 0; (pServiceNames != null) && (i < pServiceNames.length); i++) {
				context.debug((i + 1) + ". " + pServiceNames[i]);
			}

			StringPattern pattern = new StringPattern();
			// Returns the names that do not match the exclude pattern; the services kept are
			// looked up from these names.
			List availablePrinters = pattern.getUnmatchedList(pServiceNames, excludePattern, wildCardChars,
					caseSensitive);

			context.debug("Available Printers List (after exclude pattern applied): "
					+ availablePrinters);
            
			PrintService defaultPs = PrintServiceLookup.lookupDefaultPrintService();
			if (defaultPs != null) {
				String defaultPsName = defaultPs.getName();
				// Remembered so the name lookup below never falls back to a default printer the
				// pattern excluded. A null list means the pattern excluded every printer.
				if ((availablePrinters == null) || (!availablePrinters.contains(defaultPsName))) {

					defaultExcluded = true;
				}
			}

			// Rebuilds a service array from the surviving names via the map, keeping the order in
			// which the names come back from the pattern match.
			pServicesCopy = availablePrinters != null ? new PrintService[availablePrinters.size()] : null;
			for (int i = 0; ((availablePrinters != null) && (i < availablePrinters.size())); i++) {
				String aAvailablePrinter = (String) availablePrinters.get(i);
				PrintService ps = (PrintService) pServicesMap.get(aAvailablePrinter);
				pServicesCopy[i] = ps;
			}

			context.debug("# print services (after printer name exclude filter applied): "
					+ (pServicesCopy != null ? pServicesCopy.length : 0));
			context.debug("-- All filtered out printer names --");
			for (int i = 0; (pServicesCopy != null) && (i < pServicesCopy.length); i++) {
				context.debug((i + 1) + ". " + pServicesCopy[i].getName());
			}
		}
	}
    
	context.debug("Default printer excluded? " + defaultExcluded);
    
	String printerName = (String) context.getWebDoc().getStringAttribute("PRINTER_NAME");

	boolean printerNameSubstringMatch = context.getWebDoc().getPrimitiveBooleanAttribute("PRINTER_NAME_SUBSTRING_MATCH");

	context.debug("PRINTER_NAME=" + printerName + ", paperName=["
			+ context.getWebDoc().getStringAttribute("PAPER") + "] autoMatchPaper=["
			+ autoMatchPaper + "]");

	if (!showPrintDialog) {

		// Searches only the filtered services; with the substring flag, a partial name can match.
		// Returns null when nothing matches.
		printService = PrintUtil.getPrintServiceForPrinterName(pServicesCopy, printerName, printerNameSubstringMatch);

		// For example, if PRINTER_NAME "Office" matches nothing and the default printer passed the
		// filter, the default is used. If the default was excluded, printService stays null.
		if ((printService == null) && (defaultExcluded == false)) {

			context.debug(7, "WARNING: Matching printer for user selected printer name \""
					+ printerName + "\" not found. Will use default printer.");
			printService = PrintServiceLookup.lookupDefaultPrintService();
		}

	} else {

		// In dialog mode the name lookup and exclude filter are not used; the service comes only
		// from the WebDoc.
		printService = (PrintService) context.getWebDoc().getAttribute("ATTR_PRINT_SERVICE");

		context.debug("setupPrinterJob()....showPrintDialog=" + showPrintDialog + ", printService=" + printService);
	}


	// Reassigns the field to the unfiltered array saved at the start, so later calls see every
	// service again.
	pServices = orgPrintServices;

	try {
		// Any exception here turns the result into null, which getPrinterJob then records as
		// NO_PRINTER_JOB.
		pj.setPrintService(printService);
	} catch (Throwable t) {

		pj = null;
		context.debug(9, "No print service found. (pj=" + pj + ")");
	}

	return pj;
}

/**
 * Splits the exclude setting on ';' into pattern, wildcard characters and case flag, trimming each
 * part. "HP*;*;true" gives {"HP*", "*", "true"}, and "Fax" gives {"Fax", "*", "false"}.
 * Consecutive delimiters yield no empty token, so in "Fax;;true" the text "true" is read as the
 * wildcard field. Tokens after the third are ignored.
 */
private String[] getExcludePatternSegments(String pattern) {

	String excludePattern = null;
	String wildCardChars = null;
	boolean caseSensitive = false;

	StringTokenizer tk = new StringTokenizer(pattern, ";");
	int elmIdx = 0;
	while (tk.hasMoreTokens()) {
		String elm = tk.nextToken();
		elm = elm.trim();

		if (elmIdx == 0) {
			excludePattern = elm;
		} else if (elmIdx == 1) {
			wildCardChars = elm;
		} else if (elmIdx == 2) {
			// Any third token other than "true", in any case, leaves case sensitivity off.
			if (elm.equalsIgnoreCase("true")) {
				caseSensitive = true;
			}
		}
		elmIdx++;
	}

	// Defaults the wildcard set to "*" when the attribute has only one part.
	if (wildCardChars == null) {
		wildCardChars = "*";
	}

	context.debug("excludePattern=[" + excludePattern + "] " + "[wildCardChars=" + wildCardChars + "] "
			+ "[caseSensitive=" + caseSensitive + "]");

	String[] arry = new String[] { excludePattern, wildCardChars, caseSensitive + "" };

	return arry;
}

/**
 * For three documents this gives "3 " plus the localized single-job text and a trailing space;
 * DOC_LIST_OBJ must not be null.
 */
protected String getCurrentString() {
	List docList = (List) context.getWebDoc().getAttribute("DOC_LIST_OBJ");
	StringBuffer b = new StringBuffer();

	String msgPostfix = AtCommonResource.MESSAGE_RESOURCE
			.getText("documents_as_single_print_job");

	b.append(docList.size() + " " + msgPostfix + " ");

	return b.toString();
}

/**
 * Strings are used as they are and URLs in their external form; any other element becomes an empty
 * string. Returns null, not an empty array, when there are no documents.
 */
protected String[] getDocumentsListMessage() {

	ArrayList docs = new ArrayList();

	List docList = (List) context.getWebDoc().getAttribute("DOC_LIST_OBJ");
	for (int i = 0; (docList != null) && (i < docList.size()); i++) {
		Object aDoc = docList.get(i);

		String s = "";

		if (aDoc instanceof String) {
			s = (String) aDoc;
		} else if (aDoc instanceof URL) {
			s = ((URL) aDoc).toExternalForm();
		}
		docs.add(s);
	}

	String[] docsStr = (docs.size() == 0) ? null : new String[docs.size()];

	for (int i = 0; ((docsStr != null) && (i < docs.size())); i++) {
		docsStr[i] = (String) docs.get(i);
	}

	return docsStr;
}

private void debugInput() {

	List docList = (List) context.getWebDoc().getAttribute("DOC_LIST_OBJ");

	context.debug("DOC_LIST to print (count: " + docList.size() + ")");

	for (int i = 0; i < docList.size(); i++) {
		context.debug(docList.get(i));
	}

	String s = context.getDebugString();

	context.debug(s);
}

/**
 * With pages present, it names the job, records PAGE_COUNT, JOB_NAME and PRINTER_NAME, prints,
 * records SUCCESS or FAILED, and then posts FINISHED to the server in either case. With no pages,
 * it reports the stored error through the listener and an optional dialog, unless preview mode is
 * on.
 */
protected void printPageable(PrinterJob pj, Pageable pages, String currJobName,
		String[] currDocs, String docsMsg) throws Throwable {


	// A null Pageable and one with zero pages are treated the same, as nothing to print.
	if ((pages != null) && (pages.getNumberOfPages() != 0)) {

		pj.setJobName(currJobName);

		pj.setPageable(pages);

		String documentsMsg = AtCommonResource.MESSAGE_RESOURCE.getText("Documents");
		String totalMsg = AtCommonResource.MESSAGE_RESOURCE.getText("Total");
		String pagesMsg = AtCommonResource.MESSAGE_RESOURCE.getText("PAGES_MSG");
		String totalPagesMsg = totalMsg + " " + pagesMsg;

		context.debug(documentsMsg + ": " + docsMsg + " [total pages: "
				+ pages.getNumberOfPages() + "]");

		context.debug(totalPagesMsg);

		String docId = (String) context.getWebDoc().getStringAttribute("DOC_ID");
		if (docId == null) {
			ArrayList docs = new ArrayList();
			for (int i = 0; ((currDocs != null) && (i < currDocs.length)); i++) {
				docs.add(currDocs[i]);
			}
		}

		PrintRequestAttributeSet pSet = getPrintRequestAttributeSet();

		
		WebDoc webDoc = (WebDoc) context.getWebDoc();
		// Written before printing, so run() can later report this page count and job name in its
		// completion event.
		webDoc.setAttribute("PAGE_COUNT", new Integer(pages.getNumberOfPages()));
		webDoc.setAttribute("JOB_NAME", currJobName);
		webDoc.setAttribute("PRINTER_NAME", pj.getPrintService().getName());
		context.debug("currJobName=" + currJobName + " vs. printService.jobName=" + pj.getJobName());
		
		try {
		
			context.debug("B4 - print(pSet)");
			// Failures from the actual print call are caught below rather than passed to print(),
			// so in multi-job mode the next document still prints.
			pj.print(pSet);
			context.debug("AFTER - print(pSet)");
		
			// Success clears any error left by an earlier document. In multi-job mode these values
			// are overwritten per job, so after the loop they describe the last document.
			webDoc.setAttribute("JOB_STATUS", "SUCCESS");
			webDoc.setAttribute("JOB_ERROR_MESSAGE", null);
			webDoc.setAttribute("JOB_ERROR_STACK", null);
			webDoc.setAttribute("DATE_TIME", (new java.util.Date()).toString());
			
		} catch (Throwable t) {
			
			String errMsg = t.getMessage();
			webDoc.setAttribute("JOB_ERROR_MESSAGE", errMsg);
			String stack = StringUtil.getStackTrace(t);
			webDoc.setAttribute("JOB_ERROR_STACK", stack);
    
			webDoc.setAttribute("JOB_STATUS", "FAILED");
			
			context.debug(9, t);
			
			boolean showPrintDialog = context.getWebDoc().getPrimitiveBooleanAttribute("SHOW_PRINT_ERROR_DIALOG");
			context.debug(9, "B4 pj.print()showPrintDialog=" + showPrintDialog);
    
			String printError = AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_ERROR");
			if (showPrintDialog) {
    
				Component owner = context.getContextOwner();
				JOptionPane.showMessageDialog(owner, errMsg, printError, JOptionPane.ERROR_MESSAGE);
			}
		}

		// Runs after both success and failure; the reply is handed to the context for follow-up
		// processing.
		CallBackReply replyAfter = context.callServer("POST", "FINISHED");
		context.processCallBackReplyAfter(replyAfter);

	} else {

		WebDoc webDoc = (WebDoc) getPrintContext().getWebDoc();
		boolean isShowPrintPreview = webDoc.getPrimitiveBooleanAttribute("IS_SHOW_PRINT_PREVIEW");

		// In preview mode getPageable never renders pages, so an empty result is expected and
		// nothing is reported.
		if (isShowPrintPreview) {

			context.debug("isShowPrintPreview - will silent print it.");
		} else {

			String jobStatus = (String) webDoc.getStringAttribute("JOB_STATUS");
			String jobErrorMsg = (String) webDoc.getStringAttribute("JOB_ERROR_MESSAGE");
			String jobErrStack = (String) webDoc.getStringAttribute("JOB_ERROR_STACK");

			ArrayList docs = new ArrayList();
			for (int i = 0; ((currDocs != null) && (i < currDocs.length)); i++) {
				docs.add(currDocs[i]);
			}

			context.debug("JOB_ERROR_STACK: " + jobErrStack);

			// The event uses code 24 and DOC_LIST, matching run()'s error notification.
			DocListener docListener = (DocListener) webDoc.getAttribute("DOC_LISTENER");

			if (docListener != null) {
        
				Object aDoc = webDoc.getAttribute("DOC_LIST");
				String format = webDoc.getStringAttribute("JOB_ERROR_MESSAGE");
        
				DocEvent evt = new DocEvent(aDoc, 24, -1, format + ": " + jobErrorMsg);
				evt.setWebDoc(webDoc);
        
				docListener.activityPerformed(evt);
			}

			boolean showPrintErrDialog = context.getWebDoc().getPrimitiveBooleanAttribute("SHOW_PRINT_ERROR_DIALOG");
			context.debug("startPrint() - showPrintErrDialog=" + showPrintErrDialog);

			if (showPrintErrDialog) {

				Component owner = context.getContextOwner();
				String title = AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_ERROR");
				JOptionPane.showMessageDialog(owner, jobErrorMsg, title, JOptionPane.ERROR_MESSAGE);

			}
		}
	}
}

/**
 * Elements that are not Strings are added through toString(); each is wrapped in brackets, and an
 * empty result becomes "[]".
 */
protected String getDocListString(List docList) {
	StringBuffer buf = new StringBuffer();

	for (int i = 0; (docList != null) && (i < docList.size()); i++) {
		Object doc = docList.get(i);
		String aDoc = (doc instanceof String) ? (String) doc : doc.toString();
		buf.append('[');
		buf.append(aDoc);
		buf.append(']');
	}
	if (buf.length() == 0) {
		buf.append("[]");
	}

	return buf.toString();
}

/**
 * No reply means no objection from the server; only a non-empty SERVER_ERROR_MESSAGE blocks
 * printing.
 */
protected boolean canPrint(CallBackReply reply) {

	if (reply == null) {
		return true;
	}
    
	String s = reply.getParameter("SERVER_ERROR_MESSAGE");
	if ((s != null) && (s.length() > 0)) {
		return false;
	} else {
		return true;
	}
}

/**
 * Starts from the caller's PRINT_REQUEST_ATTRIBUTE_SET if it has the right type; otherwise the
 * mismatch is logged and a new empty set is used. Print quality and sides are then added to the
 * set, and it is returned.
 */
private PrintRequestAttributeSet getPrintRequestAttributeSet() {

	Object obj = context.getWebDoc().getAttribute("PRINT_REQUEST_ATTRIBUTE_SET");
    
	PrintRequestAttributeSet pSet = null;
	if ((obj != null) && (!(obj instanceof PrintRequestAttributeSet))) {
    
		context.debug(9, "PRINT_REQUEST_ATTRIBUTE_SET must be instance of PrintRequestAttributeSet");
	} else {
    
		pSet = (PrintRequestAttributeSet) obj;
	}

	if (pSet == null) {
    
		pSet = new HashPrintRequestAttributeSet();
	}

	PrintQuality printQuality = PrintUtil.getPrintQuality((String) context.getWebDoc().getAttribute("PRINT_QUALITY"));
	// AttributeSet.add replaces any existing value of the same category, so repeated jobs do not
	// pile up conflicting quality or sides entries in a reused set.
	pSet.add(printQuality);

	Sides sideName = MediaUtil.getMediaSide((String) context.getWebDoc().getAttribute("SIDE_TO_PRINT"));
	pSet.add(sideName);

	Attribute[] attrs = pSet.toArray();
    
	StringBuffer b = new StringBuffer();
	b.append("PrintRequestAttributeSet [");
	for (int i = 0; ((attrs != null) && (i < attrs.length)); i++) {

		b.append(attrs[i].getClass().getName() + " ");
	}

	context.debug(b.toString());
    
	return pSet;
}

/**
 * Renders one document. It marks WILL_START, asks the server, and applies credentials and proxy
 * settings, which the server may have updated. A server-supplied document may take the place of
 * the source. The document is rendered unless the job is cancelled, the server objects, or preview
 * is on. Finally the listener may swap the pages, and the printer is told the page count.
 */
protected Pageable getPageable(Object source, AbstractPrinter printer,
		PageFormat userPageFormat) throws Throwable {
    
	Object doc = source;

	WebDoc webDoc = (WebDoc) context.getWebDoc();

	context.debug("");

	webDoc.setAttribute("JOB_STATUS", "WILL_START");
	webDoc.setAttribute("DOC_LIST", doc);

	// These values are read before the WILL_START callback and read again after it; a non-null
	// value after the callback wins, so a value cleared to null keeps the earlier one.
	String password = webDoc.getStringAttribute("PASSWORD");
	String urlAuthId = webDoc.getStringAttribute("URL_AUTH_ID");
	String urlAuthPassword = webDoc.getStringAttribute("URL_AUTH_PASSWORD");
	String proxyHost = webDoc.getStringAttribute("PROXY_HOST");
	String proxyPort = webDoc.getStringAttribute("PROXY_PORT");
	String proxySet = webDoc.getStringAttribute("PROXY_SET");
    
	// The reply is used three times: by processCallBackReplyBefore, by getGhostDoc for a
	// replacement document, and by canPrint for a server error.
	CallBackReply replyBefore = context.callServer("POST", "WILL_START");

	context.processCallBackReplyBefore(replyBefore);
		
	String serverSuppliedPassword = webDoc.getStringAttribute("PASSWORD");
	if (serverSuppliedPassword != null) {
		password = serverSuppliedPassword;
	}
		
	String serverSuppliedUrlAuthId = webDoc.getStringAttribute("URL_AUTH_ID");
	if (serverSuppliedUrlAuthId != null) {
		urlAuthId = serverSuppliedUrlAuthId;
	}		

	String serverSuppliedUrlAuthPassword = webDoc.getStringAttribute("URL_AUTH_PASSWORD");
	if (serverSuppliedUrlAuthPassword != null) {
		urlAuthPassword = serverSuppliedUrlAuthPassword;
	}
        
	String srvProxyHost = webDoc.getStringAttribute("PROXY_HOST");
	if (srvProxyHost != null) {
		proxyHost = srvProxyHost;
	}   
        
	String srvProxyPort = webDoc.getStringAttribute("PROXY_PORT");
	if (srvProxyPort != null) {
		proxyPort = srvProxyPort;
	}   
	
	String srvProxySet = webDoc.getStringAttribute("PROXY_SET");
	if (srvProxySet != null) {
		proxySet = srvProxySet;
	}       

	DefaultPasswordProvider auth = new DefaultPasswordProvider(password, urlAuthId, urlAuthPassword);
	auth.setProxyHost(proxyHost);
	auth.setProxyPort(proxyPort);
	auth.setProxySet(proxySet);
	printer.setPasswordProvider(auth);

	// When the reply supplies a replacement document, it is rendered instead of source; event and
	// cancel messages use it too, but the preview still uses the original source.
	Object ghostDocUrl = getGhostDoc(replyBefore);

	if (ghostDocUrl != null) {
		doc = ghostDocUrl;
	}

	Pageable pages = null;

	boolean canPrint = canPrint(replyBefore);

	boolean jobCancelled = context.isJobCancelled();

	boolean isShowPrintPreview = webDoc.getPrimitiveBooleanAttribute("IS_SHOW_PRINT_PREVIEW");
	context.debug("canPrint() " + canPrint + ", isShowPrintPreview=" + isShowPrintPreview);

	// Cancellation takes priority over the server check and preview mode; a cancelled document
	// leaves pages null.
	if (jobCancelled) {
    
		String docListStr = (doc instanceof String) ? (String) doc : doc.toString();
		processJobCancelled(docListStr);
	} else if ((canPrint) && (isShowPrintPreview == false)) {

		context.debug("getPageable()");

		try {
			pages = printer.getPageable(doc, userPageFormat);
    
			// Turns a null or empty result, or a printer that reports an error, into an exception
			// so the catch below handles every render failure the same way.
			processPrinterError(pages, printer);
    
		} catch (Throwable t) {


			DocListener docListener = (DocListener) webDoc.getAttribute("DOC_LISTENER");

			if (docListener != null) {
        
				String format = webDoc.getStringAttribute("JOB_NAME");
        
				DocEvent evt = new DocEvent(doc, 24, -1, format + ": " + t.getMessage());
				evt.setWebDoc(webDoc);
        
				docListener.activityPerformed(evt);
			}
    
			webDoc.setAttribute("JOB_STATUS", "FAILED");
			webDoc.setAttribute("JOB_ERROR_MESSAGE", t.getMessage());
			String stack = context.getStackTrace(t);
			webDoc.setAttribute("JOB_ERROR_STACK", stack);
			webDoc.setAttribute("CURRENT_DOC", doc);
			
			// A FAILED callback lets the server decide: ATTR_JOB_DISCARD rethrows, which ends the
			// document loop in getDocPages. Any other reply continues, with pages left as
			// printer.getPageable returned it.
			CallBackReply errCallback = context.callServer("POST", "FAILED");
    
			if (errCallback != null) {
    
				String reply = errCallback.getParameter("JOB_STATUS");
    
				if ((reply != null) && (reply.equalsIgnoreCase("ATTR_JOB_DISCARD"))) {
    
					throw t;
				} else if ((reply != null) && (reply.equalsIgnoreCase("ATTR_JOB_CONTINUE"))) {
    
				}
			}
		}
		context.debug(doc + " [pages: " + ((pages != null) ? (pages.getNumberOfPages()) : 0) + "]");

	} else {

		// Reached when the server objected or preview is on; the message is shown only if the
		// server left an error text.
		String err = webDoc.getStringAttribute("SERVER_ERROR_MESSAGE");
		if (err != null) {
			String serverErrMsg = doc + " [server error message: " + err + "]";
			context.debug(9, serverErrMsg);

			context.showMessage("SERVER_ERROR_MESSAGE: [" + doc + "][" + err + "]");
		}
	}

	if (isShowPrintPreview) {

		context.debug("showing preview window");

		String documentsMsg = AtCommonResource.MESSAGE_RESOURCE.getText("Documents");
		context.showMessage(documentsMsg);

		Object docObj = doc;
		String docId = (String) context.getWebDoc().getStringAttribute("DOC_ID");
		if (docId != null) {
			docObj = docId;
		}
		context.showMessage(docObj + "");

		String printPreviewMsg = AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_PREVIEW");
		context.showMessage(printPreviewMsg);

		Object docList = webDoc.getAttribute("DOC_LIST");
		context.debug("DOC_LIST=" + (docList == null ? null : (docList.getClass().getName())));


		// The viewer gets the original source rather than a server-supplied replacement; URLs are
		// stored as their external form.
		Object document = source;
		if (source instanceof URL) {

			document = ((URL) source).toExternalForm();
		}
		webDoc.setAttribute("DOCUMENT", document);

		String viewerUrl = webDoc.getStringAttribute("VIEWER_URL");
		context.debug("viewerUrl=" + viewerUrl);

		// The parameters are stored in WebDocContext under a key made from the current time in
		// milliseconds, and only that key goes into the URL, for example "viewer?DOC_ID=12345".
		String qString = getPreviewQueryString();

		context.debug("qString=" + qString);

		String qStringId = (String) String.valueOf(System.currentTimeMillis());
		WebDocContext.getInstance().setAttribute(qStringId, qString);

		String previewPage = viewerUrl + "?" + "DOC_ID" + "=" + qStringId + "";

		context.debug("previewPage=" + previewPage);


		// The preview opens in the window target set for the success page.
		String viewerWindowTarget = webDoc.getStringAttribute("ON_SUCCESS_PAGE_TARGET");
		context.showPage(previewPage, viewerWindowTarget);

		context.showMessage(previewPage);
	}


	DocListener docListener = (DocListener) webDoc.getAttribute("DOC_LISTENER");

	if (docListener != null) {

		// Event code 40 carries the pages as details, and whatever details the listener leaves
		// become the returned pages, so a listener can replace or drop them.
		DocEvent evt = new DocEvent(doc, 40, (pages != null ? pages.getNumberOfPages() : 0), pages);
		evt.setWebDoc(webDoc);

		docListener.activityPerformed(evt);

		pages = (Pageable) evt.getDetails();
	}

	if (printer != null) {

		int pageCount = (pages != null ? pages.getNumberOfPages() : 0);
		// The count reported is taken after the listener step, with 0 when pages is null.
		printer.notifyPageCount(pageCount, source);
	}

	return pages;
}

/**
 * Joins WebDoc parameters as "NAME=value|NAME=value", skipping IS_SHOW_PRINT_PREVIEW and
 * SILENT_PRINT_PARAMS. A null attribute or the String "null" gives an empty value. Boolean,
 * Integer and URL values are formatted by webDoc.valueOf, and any other type drops the parameter.
 * For example, PAPER "A4" and a null PASSWORD give "PAPER=A4|PASSWORD=".
 */
protected String getPreviewQueryString() {

	WebDoc webDoc = (WebDoc) getPrintContext().getWebDoc();

	StringBuffer buf = new StringBuffer();
	Iterator paramNames = webDoc.getParameterNames();

	while ((paramNames != null) && paramNames.hasNext()) {
		String aParam = (String) paramNames.next();

		aParam = aParam.trim();
		if (aParam.equalsIgnoreCase("IS_SHOW_PRINT_PREVIEW")) {

			continue;

		} else if (aParam.equalsIgnoreCase("SILENT_PRINT_PARAMS")) {

			continue;
		}

		if (aParam == null) {
			continue;
		}

		Object o = webDoc.getAttribute(aParam);

		String aValue = "";

		if (o != null) {

			if (o instanceof String) {

				aValue = (String) o;
				if (aValue.equalsIgnoreCase("null")) {
					aValue = "";
				}
			} else if (o instanceof Boolean) {

				aValue = webDoc.valueOf((Boolean) o);

			} else if (o instanceof Integer) {

				aValue = webDoc.valueOf((Integer) o);

			} else if (o instanceof URL) {

				aValue = webDoc.valueOf((URL) o);
			} else {

				context.debug("NOT USED: " + o.getClass().getName() + ":[" + o + "]");
				continue;
			}
		}

		buf.append(aParam + '=' + aValue + '|');
	}

	// Removes the single trailing separator left by the loop.
	if ((buf.length() > 0) && (buf.charAt(buf.length() - 1) == '|')) {
		buf.deleteCharAt(buf.length() - 1);
	}

	String qString = buf.toString();

	return qString;
}

/**
 * A byte array in the reply's DOC_LIST is returned as it is; anything else is parsed as a URL, and
 * a missing or unparsable value gives null.
 */
protected Object getGhostDoc(CallBackReply reply) {
	if (reply == null) {
		return null;
	}

	Object ghostDoc = reply.getParameter("DOC_LIST");
	if (ghostDoc instanceof byte[]) {
		return ghostDoc;
	}

	URL url = null;
	try {
		url = new URL((String) ghostDoc);
	} catch (Throwable t) {

	}
	return url;
}

/**
 * Throws for a null or empty result even if the printer reports no error; the exception message is
 * whatever the printer reports.
 */
public void processPrinterError(Pageable pages, AbstractPrinter printer) {
	if ((pages == null) || (pages.getNumberOfPages() == 0) || (printer.hasError())) {
    
		String errMsg = printer.getErrorMessage();
		throw new RuntimeException(errMsg);
	}
}

protected abstract AbstractPrinter getPrinter();

/**
 * In single-job mode all documents are rendered into one Pageable, with a new printer per
 * document, and printed together; the printers are closed afterwards. In multi-job mode each
 * document gets its own printer, job name, print call and status line. Errors while building pages
 * are recorded as FAILED, not thrown, so printing goes on.
 */
protected void print(PrinterJob pj, PrintService printService, PageFormat userPageFormat) throws Throwable {

	WebPrintContext context = getPrintContext();

	WebDoc webDoc = (WebDoc) getPrintContext().getWebDoc();

	boolean singlePrintJob = webDoc.getPrimitiveBooleanAttribute("SINGLE_PRINT_JOB");

	List overallDocList = (List) webDoc.getAttribute("DOC_LIST_OBJ");
	String jobName = webDoc.getStringAttribute("JOB_NAME");

	context.showMessage("SINGLE_PRINT_JOB [" + singlePrintJob + "]");

	int docCount = (overallDocList != null) ? (overallDocList.size()) : 0;
	context.showMessage("DOC_COUNT [" + docCount + "]");

	if (singlePrintJob) {

		context.debug("Printing as single print job");

		String s = JreUtil.getMemoryInfo();
		context.debug("--- Memory before  print is done --- " + s);

		ArrayList printerList = new ArrayList();

		Pageable pages = null;
		try {
			// Passing a list makes getDocPages create one printer per document and add it here for
			// closing.
			pages = getDocPages(printerList, overallDocList, pj, userPageFormat);

		} catch (Throwable t) {

			String errMsg = t.getMessage();


			context.getWebDoc().setAttribute("JOB_STATUS", "FAILED");
			context.getWebDoc().setAttribute("JOB_ERROR_MESSAGE", errMsg);
		}

		int pageCount = (pages != null) ? (pages.getNumberOfPages()) : 0;
		context.showMessage("PAGE_COUNT [" + pageCount + "]");

		// Printing needs pages, a job and a service; if any is missing, only the recorded status
		// remains.
		if ((pages != null) && (pages.getNumberOfPages() > 0)
				&& (pj != null) && (printService != null)) {

			String pdfListStr = getCurrentString();
			String[] docsMsg = getDocumentsListMessage();

			printPageable(pj, pages, jobName, docsMsg, pdfListStr);
		}

		// The pages came from these printers, so they are closed only after printPageable has run.
		for (int i = 0; ((printerList != null) && (i < printerList.size())); i++) {

			AbstractPrinter printer = (AbstractPrinter) printerList.get(i);

			printer.close();

			context.debug("Printer " + i + ".close()");
		}

		s = JreUtil.getMemoryInfo();
		context.debug("--- Memory after  print is done --- " + s);

		context.debug("End print as single print job.");

	} else {

		context.debug("Printing as multiple print job [each doc one print job].");

		// Each document runs through the same render, print, report and close steps on its own, so
		// one failure does not stop later documents.
		for (int i = 0; i < overallDocList.size(); i++) {
			Object aDocUrl = overallDocList.get(i);
        
			// The per-document job name comes from the WebDoc, using the base name, the document
			// and its index.
			String newJobName = webDoc.getJobName(aDocUrl, jobName, i);
			Vector singleDoc = new Vector();
			singleDoc.add(aDocUrl);

			String s = JreUtil.getMemoryInfo();
			context.debug("Printing doc: [" + aDocUrl + "]");
			context.debug("--- Memory before  print is done --- " + s);

			AbstractPrinter printer = getPrinter();
			setPrinterProperties(printer);

			Pageable pages = null;
			try {
				pages = getDocPages(printer, singleDoc, pj, userPageFormat);

			} catch (Throwable t) {

				String errMsg = t.getMessage();

				context.getWebDoc().setAttribute("JOB_STATUS", "FAILED");
				context.getWebDoc().setAttribute("JOB_ERROR_MESSAGE", errMsg);
			}

			int pageCount = (pages != null) ? (pages.getNumberOfPages()) : 0;
			Object docObj = aDocUrl;
			String docId = (String) context.getWebDoc().getStringAttribute("DOC_ID");
			if (docId != null) {
				docObj = docId;
			}
			context.showMessage("CURRENT_DOC [" + docObj + "]");
			context.showMessage("PAGE_COUNT [" + pageCount + "]");

			if ((pages != null) && (pages.getNumberOfPages() > 0)
					&& (pj != null) && (printService != null)) {

				String msgPostfix = AtCommonResource.MESSAGE_RESOURCE
						.getText("documents_as_multiple_print_job");
				String oneDocMsg = ("1 " + msgPostfix + " ");

				printPageable(pj, pages, newJobName, new String[] { "" + aDocUrl },
						oneDocMsg);
			} else {
				// Marks this document FAILED. NO_PRINT_SERVICE is set only when the job or service
				// is missing; otherwise the error from rendering is kept.
				context.getWebDoc().setAttribute("JOB_STATUS", "FAILED");
				if ((pj == null) || (printService == null)) {
					context.getWebDoc().setAttribute("JOB_ERROR_MESSAGE", "NO_PRINT_SERVICE");
				}
			}

			boolean jobFailed = context.isJobFailed();
			String jobStatus = (String) context.getWebDoc().getAttribute("JOB_STATUS");
    
			context.debug("[" + aDocUrl + "] jobFailed[" + jobFailed + "] jobStatus["
					+ jobStatus + "]");
    
			// Same format as getOverallJobStatus, but for this document only.
			StringBuffer buf = new StringBuffer();
			buf.append("JOB_STATUS [" + jobStatus + "]");
			if (jobFailed) {
				String jobErrMsg = (String) webDoc.getStringAttribute("JOB_ERROR_MESSAGE");
				buf.append(" [" + jobErrMsg + "]");
			}
			String statusMsg = buf.toString();
			context.showMessage(statusMsg);

			printer.close();

			context.debug("Printer " + i + ".close()");

			s = JreUtil.getMemoryInfo();
			context.debug("--- Memory after  print is done --- " + s);
		}

		context.debug("End print as multiple print job");
	}

	boolean isShowPrintPreview = webDoc.getPrimitiveBooleanAttribute("IS_SHOW_PRINT_PREVIEW");

	context.debug("Printing...Done");

	context.debug("");
}

/**
 * Turns off paper source selection by page size and the printer's own margins on this printer, and
 * registers the job's listener so render events reach it.
 */
private void setPrinterProperties(AbstractPrinter printer) {

	printer.setChoosePaperSourceByPageSize(false);
	printer.setUsePrinterMargins(false);

	WebDoc webDoc = (WebDoc) getPrintContext().getWebDoc();

	DocListener docListener = (DocListener) webDoc.getAttribute("DOC_LISTENER");

	if (docListener != null) {

		printer.addDocListener(docListener);
	}
}

/**
 * Accepts either one AbstractPrinter used for every document, or a List that collects a new
 * printer per document; any other type throws. The first pass joins all documents' pages; the
 * second configures every page for printing and then applies copies and collation.
 */
protected Pageable getDocPages(Object printers, List docList, PrinterJob pj,
		PageFormat userPageFormat) throws Throwable {

	WebPrintContext context = getPrintContext();

	WebDoc webDoc = (WebDoc) context.getWebDoc();

	boolean autoMatchPaper = webDoc.getPrimitiveBooleanAttribute("AUTO_MATCH_PAPER");
	boolean isUsePrinterMargins = webDoc.getPrimitiveBooleanAttribute("IS_USE_PRINTER_MARGINS");
	boolean autoRotateAndCenter = webDoc.getPrimitiveBooleanAttribute("AUTO_ROTATE_AND_CENTER");
	boolean collateCopies = webDoc.getPrimitiveBooleanAttribute("COLLATE_COPIES");
	int copies = webDoc.getPrimitiveIntegerAttribute("COPIES");
	int pageScaling = webDoc.getPrimitiveIntegerAttribute("PAGE_SCALING");

	DocPageable allPages = new DocPageable();

	for (int i = 0; ((docList != null) && (i < docList.size())); i++) {
		AbstractPrinter printerToUse = null;
		if (printers instanceof AbstractPrinter) {

			printerToUse = (AbstractPrinter) printers;
		} else if (printers instanceof List) {

			// each document gets its own printer, collected so the caller can close them
			printerToUse = getPrinter();
			((List) printers).add(printerToUse);

		} else {
			throw new RuntimeException("No printer class to print.");
		}
		if (printerToUse == null) {
			printerToUse = getPrinter();
		}

		// getPageable may return null, for example when cancelled or in preview, and that document
		// then adds no pages.
		Object o = docList.get(i);
		Pageable pages = getPageable(o, printerToUse, userPageFormat);

		for (int page = 0; ((pages != null) && (page < pages.getNumberOfPages())); page++) {

			Printable aPage = pages.getPrintable(page);
			PageFormat aPf = pages.getPageFormat(page);
			allPages.append(aPage, aPf);
		}
	}

	context.debug("Start -- applying print properties to each pages before printing.");

	Book retPages = new DocPageable();

	for (int page = 0; ((allPages != null) && (page < allPages.getNumberOfPages())); page++) {

		// Every page must be an AbstractPage, or this cast fails.
		AbstractPage aPage = (AbstractPage) allPages.getPrintable(page);

		// A new instance from each page is what gets configured and appended; the page held in
		// allPages is not changed here.
		AbstractPage clonedPage = aPage.newInstance();
		clonedPage.setZoom(1.0f);

		PageFormat pfToUse = userPageFormat;
		// With AUTO_MATCH_PAPER, a paper format matched to the page's printable area replaces the
		// user format; if there is no match, the user format stays.
		if (autoMatchPaper) {

			Rectangle2D printableArea = clonedPage.getPrintableArea();
			PageFormat autoMatchedPf = AbstractPrinter.getPaperSourceByPageSize(printableArea);

			if (autoMatchedPf != null) {
				pfToUse = autoMatchedPf;
			}
		}

		// The chosen format is checked against the printer job, using printer margins only when
		// IS_USE_PRINTER_MARGINS is set, and a copy of the result is given to the page.
		PageFormat validatedPf = AbstractPrinter.getPrinterValidatedPageFormat(pj, pfToUse, isUsePrinterMargins);
		pfToUse = MediaUtil.getClonedPageFormat(validatedPf);

		clonedPage.setPrinterPageFormat(pfToUse);
		clonedPage.setPageScaling(pageScaling);
		clonedPage.setAutoRotateAndCenter(autoRotateAndCenter);
		clonedPage.setRenderingReason("PageRenderingReasonPrinting");

		retPages.append(clonedPage, pfToUse);
	}

	// COPIES and COLLATE_COPIES are applied once to the whole combined Pageable, after every page
	// has been configured.
	retPages = MediaUtil.createCollatedCopiesForPrint(retPages, collateCopies, copies);

	context.debug("End -- applying print properties to each pages before printing.");

	return retPages;
}

}
