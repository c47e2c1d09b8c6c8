package com.selnorio.common.doc;

import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.AtDebug;

import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;

/**
* Base class that provides default implementations for the DocListener interface. 
* Classes extending this adapter can override the methods of interest.
*/
public abstract class DefaultDocListener implements DocListener {
	/**
	 * Sums the page counts from type 4 events; reset when a job starts (26) and after it finishes
	 * (30).
	 */
	private int totalPageCount = 0;
	private int pagePrintCount = 0;
	private int renderingCount = 0;
	int printableCallCount = 0;
	/**
	 * Starts at -1 so the first printing render of any page index counts as a new page.
	 */
	private int lastPrintPageIndex = -1;
	/**
	* Documents that could not be processed (due to errors).
	*/
	protected final ArrayList failedDocs = new ArrayList();
	protected Object webDoc;
	protected boolean jobFinished = false;

	/**
	* Switches on the event type and handles default actions.
	*/
	/* @see DocListener#activityPerformed*/
	public void activityPerformed(DocEvent evt) {
		int type = evt.getType();
		Object source = evt.getSource();
		webDoc = evt.getWebDoc();

		if (type == 26) {
			Object docList = source;
			totalPageCount = 0;
			jobFinished = false;
			jobStarted(evt, docList);
        }
        else if (type == 40) {
			Object docList = source;
			filterPageable(evt, docList);
		}
		else if (type == 4) {
			int pageCount = evt.getValue();
			totalPageCount += pageCount;
			pageCount(evt, pageCount);
		}
		else if (type == 1) {
			pageLoaded(evt, evt.getValue());
		}
		else if (type == 3) {
		    printableCalled(evt, evt.getValue());
		}
		else if (type == 2) {
		    Object reason = evt.getDetails();
		    int pageIndex = evt.getValue();
		    if (reason instanceof String) {
			 	String r = (String) reason;
			 	if (r.equalsIgnoreCase("PageRenderingReasonViewing"))
			 		pageRenderedForViewer(evt, evt.getValue());
			 	else if (r.equalsIgnoreCase("PageRenderingReasonPrinting")) {
		            // A printing render of the same index as the previous one is not a new page;
		            // it only raises printableCallCount. For indices 0,0,1, pagePrintCount goes 1
		            // then 2, and page 0 is logged with a count of 2.
		            if (lastPrintPageIndex != pageIndex) {
					    pagePrintCount++;
					    AtDebug.debug("pagePrintCount="+pagePrintCount);
					    if (printableCallCount > 0) {
						    AtDebug.debug("pageIndex "+(pageIndex-1)+ " had printableCallCount="+printableCallCount);
						}
						pagePrinted(evt, pagePrintCount);
						// Set to 1 because this render is the first call for the new page.
						printableCallCount = 1;
					}
					else
						printableCallCount++;

					lastPrintPageIndex = pageIndex;
				}
			 	else if (r.equalsIgnoreCase("PageRenderingReasonThumbnailLoading"))
			 		pageRenderedForThumbnailView(evt, evt.getValue());
			 	else if (r.equalsIgnoreCase("PageRenderingReasonDataConversion")) {
			 		Object info = evt.getInfo();
			 		if (info instanceof String && ((String) info).equalsIgnoreCase("PS")) {
			 			// PS conversion renders each page twice; count every second rendering
		 				renderingCount++;
		 				if (renderingCount == 2) {
						    pagePrintCount++;
							renderingCount = 0;
							pageConverted(evt, pagePrintCount);
						}
			 		}
			 		else {
		 				// Any conversion other than PS counts each rendering as one page.
		 				pagePrintCount++;
						pageConverted(evt, pagePrintCount);
			 		}
			 	}
		    }
		}
		else if (type == 21) {
			// Falls back to the localized "UNKNOWN" text when details is not a PrintService.
			String printerName = AtCommonResource.MESSAGE_RESOURCE.getText("UNKNOWN");
			Object detail = evt.getDetails();
			PrintService ps=null;
	        if (detail instanceof PrintService)
			   ps = (PrintService) detail;
			if (ps != null)
    			printerName = ps.getName();
    		// The page numbers passed to pagePrinted and pageConverted restart at 1 for each print
    		// run.
    		pagePrintCount = 0;
    		renderingCount = 0;
    		lastPrintPageIndex = -1;
			printStarting(evt, source, printerName);
		}
		else if (type == 22) {
			String printerName = AtCommonResource.MESSAGE_RESOURCE.getText("UNKNOWN");
			Object detail = evt.getDetails();
			PrintService ps=null;
	        if (detail instanceof PrintService)
			   ps = (PrintService) detail;
			if (ps != null)
    			printerName = ps.getName();
   			pagePrintCount = 0;
			renderingCount = 0;
			printFinished(evt, source, printerName);
		}
		else if (type == 24) {
			int value = evt.getValue();
			Object details = evt.getDetails();

			// add the doc to failed list
			failedDocs.add(source);

			docError(evt, source, value, details);
		}
		else if (type == 35) {
			Object docList = source;
			jobCancelled(evt, docList);
		}
		else if (type == 30) {
			// Safeguard against a repeated job finished event
			if (jobFinished) {
				// Clearing the flag drops only the immediate repeat; a third type 30 event in a
				// row runs jobFinished again.
				jobFinished = false;
				return;
			}

			// Runs before clearCache, so subclasses can still read getFailedDocs here.
			jobFinished(evt);
			//clear the stored failed docs.
			clearCache();
			
			totalPageCount = 0;
			// Safeguard against a repeated job finished event
			jobFinished = true;
		}
	}

	/**
	* Returns a list of the documents that could not be processed (due to errors).
	*
	* @return List List of failed documents
	*/
	public List getFailedDocs() {
		// Returns the live list, not a copy; later errors and clearCache change it.
		return failedDocs;
	}

	/**
	* This is called to clear the doc and page cache held with this. Default implementation
	* clears the failed docs cache.. Subclasses can override to do clean up that is appropriate
	* to the context.
	*/
	protected void clearCache() {
		failedDocs.clear();
	}

	/**
	* Returns the total number of pages from all documents in a print job.
	*
	* @return int Total number of pages to be printed.
	*/
	public int getTotalPageCount() {
		return totalPageCount;
	}

	/**
	* Method called when the specified page has finished being rendered for a viewer pane.
	*/
	protected void pageRenderedForViewer(DocEvent evt, int pageIndex){}
	/**
	* Method called when the specified page has finished being rendered for a thumbnail view.
	*/
	protected void pageRenderedForThumbnailView(DocEvent evt, int thumbnailIndex){}
	/**
	* Method called when the specified page has been loaded.
	*/
	protected void pageLoaded(DocEvent evt, int pageIndex){}
    /**
    * Method called when the page count of a document is known.
    */
    protected void pageCount(DocEvent evt, int pageCount){}
    /**
     * Receives the running converted-page count, not a page index.
     */
    protected void pageConverted(DocEvent evt, int pageCount){}
	protected void printStarting(DocEvent evt, Object source, String printerName){}

	protected void printableCalled(DocEvent evt, int pageIndex){}
	/**
	* Method called when the specified page has finished printing to the print device.
	*/
	protected void pagePrinted(DocEvent evt, int pageCount){}
	protected void printFinished(DocEvent evt, Object source, String printerName){}
	/**
	* Called when a failure occurs for a document.
	*/
	protected void docError(DocEvent evt, Object failedDoc, int value, Object details){}
	/**
	* Method called when a job starts.
	*/
	protected void jobStarted(DocEvent evt, Object docList){}
    /**
    * Method called to allow filtering of the pageable of a job.
    */
    protected void filterPageable(DocEvent evt, Object docList){}
	/**
	* Method called when a job is cancelled.
	*/
	protected void jobCancelled(DocEvent evt, Object docList){}
	/**
	* Method called when a job has finished.
	*/
	protected void jobFinished(DocEvent evt){}
}
