/*
 * Embeds a document viewer in a browser-hosted component, configured by the parameters and
 * attributes of a WebDoc. start() reads the document, credentials, proxy and control settings. It
 * then either shows an HTML "no documents" message or builds the subclass's view pane, limits its
 * visible controls and queues the document load on the event dispatch thread. Subclasses supply
 * the view pane, printer and license handling, and pswdProvider must already be set when start()
 * attaches it to the pane. silentPrint() prints the loaded pages to the default print service
 * using WebDoc print settings, writes the job outcome back into the WebDoc, reports to the server
 * and asks the browser to close the window.
 */
package com.selnorio.common.viewer;

import com.selnorio.common.attr.reader.CommonAttributeReader;
import com.selnorio.common.attr.reader.DefaultCommonAttributeReader;
import com.selnorio.common.doc.DocEvent;
import com.selnorio.common.doc.DocUtil;
import com.selnorio.common.doc.PrintDialog;
import com.selnorio.common.object.KeyValueObject;
import com.selnorio.common.object.PasswordProvider;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtWidget;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.CursorUtil;
import com.selnorio.common.utils.DataUtil;
import com.selnorio.common.utils.MediaUtil;
import com.selnorio.common.utils.PrintUtil;
import com.selnorio.common.utils.StringUtil;
import com.selnorio.common.web.CallBackReply;
import com.selnorio.common.web.WebContext;
import com.selnorio.common.web.WebDoc;
import com.selnorio.common.web.WebDocAttributeParser;
import com.selnorio.common.web.WebInterface;
import com.selnorio.common.web.WebViewContext;
import com.selnorio.common.web.WebViewContextImpl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.Sides;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public abstract class AbstractViewerForBrowser extends WebDocAttributeParser {
	/**
	 * Names of the viewer controls to show, parsed from VIEWER_CONTROLS in start();
	 * customizeViewPane() reads it, so start() must fill it first.
	 */
	protected List viewerControls;
	/**
	 * Set in start() from the DOCUMENT attribute; a String value is replaced here by its
	 * whitespace-enabled URL form.
	 */
	protected Object document;
	protected String password;
	/**
	 * Read in start() and handed to the password provider for URL authentication; the proxy fields
	 * below are passed on the same way.
	 */
	protected String urlAuthId, urlAuthPassword;
	protected String proxyHost, proxyPort, proxySet;
	
	protected String licenseKey;
	/**
	 * Created only in start() when a document exists, so it stays null if start() showed the
	 * no-document message or never ran.
	 */
	protected AbstractDocumentViewer viewPane;
	protected DocPasswordProviderDialog pswdProvider;
	    
    public AbstractViewerForBrowser(WebInterface docParamContext) {
    	super(docParamContext);
    }

    /**
     * Factory used by the superclass; the WebDoc it returns is the attribute store the rest of
     * this class reads as webDoc.
     */
    protected DefaultCommonAttributeReader createWebDoc() {
		DefaultCommonAttributeReader webDoc = new WebDoc();
    	return webDoc;
    }
    
    /**
     * Delegates to createWebViewContext so subclasses can replace the context in one place.
     */
    protected WebContext createWebContext(
    		DefaultCommonAttributeReader webDoc) {
    	WebContext webCtx = createWebViewContext(webDoc);
    	return webCtx;
    }
    
    public void start() {
    	webContext.debug("BEGIN-----viewer start() -----");
    	webContext.debug("PdfViewer4Browser.self.start() inited="+(inited));
        
        // When a document list is supplied, its first entry overrides any DOCUMENT attribute; an
        // empty or absent list leaves DOCUMENT unchanged.
        List docListObj = (List)webDoc.getAttribute("DOC_LIST_OBJ");
        
        if (docListObj != null && docListObj.size() > 0) {
        	webDoc.setAttribute("DOCUMENT", docListObj.get(0));
        }
        
        webContext.debug("---TEST: - if doc can be opened---");
        Object doc = webDoc.getAttribute("DOCUMENT");
    	document = doc;
        
        webContext.debug("docObj="+(doc));
        // The host component is cleared and given a BorderLayout before anything is added, so a
        // repeated start() does not stack old views.
        Container c = (Container)getComponent();
        c.removeAll();
        c.setLayout(new BorderLayout(0, 0));

        webContext.debug("removed views");
        
		
        // The parameter takes precedence over the WebDoc attribute; see getDocParameter.
        String controls = getDocParameter("VIEWER_CONTROLS");
        webContext.debug("controls="+(controls)+", controls.length="+(controls==null?0:controls.length()));
        
        webContext.debug("VIEWER_CONTROLS="+(controls));
        viewerControls = DocUtil.getSimpleList(controls);
        
        webContext.debug("viewerControlList="+(viewerControls));
        
        password = webDoc.getStringAttribute("PASSWORD");
        licenseKey = webDoc.getStringAttribute("LICENSE_KEY");

        urlAuthId = webDoc.getStringAttribute("URL_AUTH_ID");
        urlAuthPassword = webDoc.getStringAttribute("URL_AUTH_PASSWORD");
        proxyHost = webDoc.getStringAttribute("PROXY_HOST");
        proxyPort = webDoc.getStringAttribute("PROXY_PORT");
        proxySet = webDoc.getStringAttribute("PROXY_SET");
        
        webContext.debug("got all params");
        
        // Subclasses receive the license key before the view pane exists.
        setLicenseKey(licenseKey);
        
        String errMsg = null;
        // Only the document field receives the rewritten URL; docSource below captures doc as it
        // was read.
        if (doc instanceof String) {
        	webContext.debug("B4 getWhiteSpaceEnabledURL() document="+(document));
        	document = StringUtil.getWhiteSpaceEnabledURL((String)document);
        	webContext.debug("after getWhiteSpaceEnabledURL() document="+(document));
        }
        
        webContext.debug("doc="+(doc));
        // A null document ends start() here, and viewPane stays unset.
        if (doc == null) {
            errMsg = "No document";
            showNoDocError(webContext, errMsg);
        }

        else {
            viewPane = createViewPane();
            // pswdProvider must be non-null here, which createCustomPasswordProvider arranges;
            // otherwise this throws a NullPointerException.
            pswdProvider.setOwner(viewPane);
            
            viewPane.setAttribute("LICENSE_KEY", webDoc.getAttribute("LICENSE_KEY"));
            viewPane.setAttribute("LICENSE_KEY", licenseKey);
            
            // The pane is added and validated before customizeViewPane runs, so control visibility
            // changes apply to a laid-out component.
            c.add(viewPane, BorderLayout.CENTER);
            
            c.validate();
            c.invalidate();
            
            Window window = AtComponentUtil.getWindowForComponent(viewPane);
            webContext.debug("after viewPane added - window for viewer: "+(window));
            
            window = SwingUtilities.getWindowAncestor(viewPane);
            webContext.debug("after viewPane added - window for viewer: "+(window));
            customizeViewPane(viewPane);
            
            webContext.debug("customizeViewPane() done");
        	// Final copy so the anonymous Runnable can capture the document value.
        	final Object docSource = doc;
            
        	// Load the document later on the event dispatch thread.
            Runnable r = new Runnable() {
            	public void run() {
                	// The fit-to-width property is registered before showDocument so it applies to
                	// this load.
                	viewPane.addOnLoadProperty(AbstractDocumentViewer.PROPERTY_ON_LOAD_FIT_TO_WIDTH);
                        
                	webContext.debug("docSource="+(docSource));
                	
                	viewPane.showDocument(docSource);
                	
                	webContext.debug("showPdf("+(docSource)+") done");
                	webContext.debug("END --- viewer start() ----");
            	}
        	};
        	// Deferring the load lets start() return first; the pane is already added and
        	// customized when run() executes.
        	SwingUtilities.invokeLater(r);
        }
    }

    /**
     * Returns the parameter when it is non-null, even if empty; only a null parameter falls back
     * to the WebDoc attribute, and the result may still be null.
     */
    protected String getDocParameter(String attr) {
    	String s = getStringParameter(attr, null);
    	webContext.debug("getDocParameter("+(attr)+") => \""+(s)+"\", s.length="+(s==null?0:s.length()));
    	if (s == null) {
    		s = webDoc.getStringAttribute(attr);
    	}
    	webContext.debug("return "+(attr)+"=\""+(s)+"\" s.len="+(s==null?0:s.length()));
    	
    	return s;
    }
    
    /**
     * Replaces all content of the host component with a read-only HTML pane. With extraMsg "No
     * document" the markup is "<html><body>" + resource text + "<p>No document</p></body></html>";
     * a null extraMsg omits the paragraph.
     */
    protected void showNoDocError(WebContext webContext, String extraMsg) {
	    String noDocMsg =
                AtCommonResource.MESSAGE_RESOURCE.getText(
                	"NO_DOCUMENTS_TO_PRINT");
                	
    	webContext.debug("noDocMsg="+(noDocMsg));
    	String msg = "<html><body>" + noDocMsg;
    	
    	if (extraMsg != null) {
    		msg += "<p>";
    		msg += extraMsg;
    		msg += "</p>";
    	}
    	msg += "</body></html>";
    	
    	webContext.debug("msg={"+(msg)+"}");
    	
	    JEditorPane editorPane = new JEditorPane("text/html", msg);
	    editorPane.setEditable(false);
		editorPane.setBackground(SystemColor.white);
	    Container c = (Container)getComponent();
	    
	    webContext.debug("c="+(c));        
	    c.removeAll();
	                
	    c.invalidate();
	    webContext.debug("invalidate()");
	    
	    c.setBackground(SystemColor.white);
	    
	    c.setLayout(new BorderLayout());
	    
	    // NORTH keeps the message at its preferred height at the top instead of stretching it over
	    // the whole area.
	    c.add(editorPane, BorderLayout.NORTH);
	    webContext.debug("add(editorPane)");
	    
	    c.validate();
	    c.invalidate();
	    webContext.debug("invalidate()");
	    
	    webContext.debug("showNoDoc() - comp="+(c));
	    // Revalidation, UI refresh and cursor reset happen only when the host is a Swing
	    // JComponent.
	    if (c instanceof JComponent) {
	    	JComponent jcomp = (JComponent)(c);
	        jcomp.revalidate();
	        jcomp.validate();
	        jcomp.updateUI();
	        
	        CursorUtil.setCursorToAllPanes(
	        	editorPane, 
	            AbstractDocumentViewer.DEFAULT_CURSOR);
	        webContext.debug("applet comp UI updated.");
	    }
	}

    /**
     * Returns true here; subclasses can override it.
     */
    protected boolean hasDocList() {
        return true;
    }

    protected abstract void setLicenseKey(String key);
    	
    /**
     * Returns null here; subclasses that need a print dialog override it.
     */
    protected PrintDialog createPrintDialog() {
    	return null;
    }
    
    protected void downloadPrintDialogCustomParams() {
    }
    
    /**
     * Wraps the host's context object, the attribute reader and the host component as the owner
     * for dialogs and callbacks.
     */
    protected WebViewContext createWebViewContext(CommonAttributeReader webDoc) {
    	Object appletContext = getContext();
    	Component owner = getComponent();
    	WebViewContextImpl context = new WebViewContextImpl(appletContext, webDoc, owner);
    	return context;
    }
    
	protected WebContext getViewContext() {
		return webContext;
	}
		

	/**
	 * Logs all WebDoc attributes and then the same print settings that sprint() reads, in the same
	 * form it converts them to.
	 */
	void debugSp() {
		String webDocAttrs = webDoc.getDebugString();
		webContext.debug("webDoc attrs\n"+(webDocAttrs));
        
        String paper = (String)webDoc.getAttribute("PAPER");
        boolean autoMatchPaper = 
        	webDoc.getPrimitiveBooleanAttribute("AUTO_MATCH_PAPER");
        int pageScaling = 
        	webDoc.getPrimitiveIntegerAttribute("PAGE_SCALING");
        boolean isAutoRotateAndCenter = 
        	webDoc.getPrimitiveBooleanAttribute("AUTO_ROTATE_AND_CENTER");
        int copies = 
        	webDoc.getPrimitiveIntegerAttribute("COPIES");
        boolean isCollate = 
        	webDoc.getPrimitiveBooleanAttribute("COLLATE_COPIES");
        boolean isUsePrinterMargins = 
        	webDoc.getPrimitiveBooleanAttribute("IS_USE_PRINTER_MARGINS");
        PrintQuality printQuality  = PrintUtil.getPrintQuality( 
        	(String)webDoc.getAttribute("PRINT_QUALITY"));
	    Sides sideToPrint  = MediaUtil.getMediaSide( 
		    (String)webDoc.getAttribute("SIDE_TO_PRINT"));

	    String jobName = webDoc.getStringAttribute("JOB_NAME");
        
        webContext.debug("PAPER="+(paper));
        webContext.debug("AUTO_MATCH_PAPER="+(autoMatchPaper));
        webContext.debug("PAGE_SCALING="+(pageScaling));
        webContext.debug("AUTO_ROTATE_AND_CENTER="+(isAutoRotateAndCenter));
        webContext.debug("COPIES="+(copies));
        webContext.debug("COLLATE_COPIES="+(isCollate));
        webContext.debug("IS_USE_PRINTER_MARGINS="+(isUsePrinterMargins));
        webContext.debug("PRINT_QUALITY="+(printQuality));
        webContext.debug("SIDE_TO_PRINT="+(sideToPrint));
        webContext.debug("JOB_NAME="+(jobName));
	}

	protected abstract AbstractDocumentViewer createViewPane();

	protected abstract AbstractPrinter createPrinter();

	/**
	 * Prints synchronously, then clears the view and closes the browser window through JavaScript
	 * whether printing succeeded or not, because sprint() reports failures through WebDoc
	 * attributes rather than throwing them.
	 */
	protected void silentPrint() {
		webContext.debug("silentPrintActionPerformed()");
		new SilentPrintHolder().task.sprint();
		// Any Throwable from rebuilding the view is logged and ignored so the window-close call
		// still runs.
		try {
			showNoDocError(webContext, null);
		}
		catch (Throwable t) {
			webContext.debug("showNoDocError() had NPE (Ok) ["+(t.getMessage())+"]");
		}
		Object closeStatus = webContext.callJavaScript("window.close()");
		webContext.debug("Window Close Status: ["+(closeStatus)+"]");
	}
	
	/**
	 * Inner class so the task can reach viewPane, webContext and createPrinter() of the enclosing
	 * viewer.
	 */
	private class SilentPrintHolder {
    
		SilentPrintTask task;
    
		SilentPrintHolder() {
			task = new SilentPrintTask();
		}
		
		class SilentPrintTask {
		    
		    /**
		     * Needs a loaded viewPane; with no pages it only logs and returns, so nothing is
		     * printed or reported to the server.
		     */
		    void sprint() {
		        webContext.debug("silentPrint()");
		        WebDoc webDoc = (WebDoc)getViewContext().getWebDoc();
		        Object dataSource = viewPane.getDocumentSource();
	            // Only the job's default print service is used; no printer dialog is shown.
	            PrinterJob pj = PrinterJob.getPrinterJob();
	            PrintService defaultPrintService = pj.getPrintService();
		        String paper = (String)webDoc.getAttribute("PAPER");
		        
	            AbstractPage[] pages = viewPane.getPages();
	            if (pages != null && pages.length != 0) {
	                AbstractPage page = pages[0];
	                Rectangle2D printableArea = page.getPrintableArea();
	                // The page format comes from the first page's printable area unless a PAPER
	                // name is set, in which case the named media replaces it.
	                PageFormat pageFormat = MediaUtil.getSelectedPageFormat(printableArea);
	                if (paper != null) {
		                pageFormat = 
		                    WebDocAttributeParser.getPageFormatForSelectedMediaName(paper, webContext);
		            }
		            
		            boolean autoMatchPaper = 
	                	webDoc.getPrimitiveBooleanAttribute("AUTO_MATCH_PAPER");
	                int pageScaling = 
	                	webDoc.getPrimitiveIntegerAttribute("PAGE_SCALING");
	                boolean isAutoRotateAndCenter = 
	                	webDoc.getPrimitiveBooleanAttribute("AUTO_ROTATE_AND_CENTER");
	                int copies = 
	                	webDoc.getPrimitiveIntegerAttribute("COPIES");
	                boolean isCollate = 
	                	webDoc.getPrimitiveBooleanAttribute("COLLATE_COPIES");
	                boolean isUsePrinterMargins = 
	                	webDoc.getPrimitiveBooleanAttribute("IS_USE_PRINTER_MARGINS");

	                PrintQuality printQuality  = PrintUtil.getPrintQuality( 
	                	(String)webDoc.getAttribute("PRINT_QUALITY"));
				    Sides sideToPrint  = MediaUtil.getMediaSide( 
					    (String)webDoc.getAttribute("SIDE_TO_PRINT"));

				    String jobName = webDoc.getStringAttribute("JOB_NAME");
					
	        		webContext.debug("--begin b4 printing sp param--");
				    debugSp();
	        		webContext.debug("----end sp params---");
					
	                try {
	                	
						doPrint(
	                		dataSource, 
	                		defaultPrintService,
							pageFormat, 
	                		autoMatchPaper, 
				    		pageScaling, 
							isAutoRotateAndCenter, 
							copies, 
							isCollate, 
	                		isUsePrinterMargins, 
	                		printQuality, 
	                		sideToPrint, 
	                		jobName,
							viewPane.getPasswordProvider());
		
						// Reports the end of printing to the viewer's own printer with the page
						// count and the printer name.
						DocEvent printEndedEvent = new DocEvent(dataSource, 22, pages.length, defaultPrintService.getName());
						viewPane.getDocPrinter().notifyEvent(printEndedEvent);
						// pages is non-null at this point, so PAGE_COUNT is always pages.length.
						webDoc.setAttribute("PAGE_COUNT", 
							new Integer(pages == null ? 0 : pages.length));
						// The job name is read from pj, the PrinterJob obtained above, not from
						// the jobName passed to doPrint.
						webDoc.setAttribute("JOB_NAME", pj.getJobName());
						webDoc.setAttribute("PRINTER_NAME", pj.getPrintService().getName());
						webDoc.setAttribute("JOB_STATUS", "SUCCESS");
						// Error fields are cleared to null so results from an earlier failed run
						// do not remain.
						webDoc.setAttribute("JOB_ERROR_MESSAGE", null);
						webDoc.setAttribute("JOB_ERROR_STACK", null);
						webDoc.setAttribute("DATE_TIME", (new Date()).toString());
	                }
	                catch (Throwable t) {
	                	String errMsg = t.getMessage();
						webDoc.setAttribute("JOB_ERROR_MESSAGE", errMsg);
						
	                	
	                    String stack = StringUtil.getStackTrace(t);
						webDoc.setAttribute("JOB_ERROR_STACK", stack);
	                    
	                    webDoc.setAttribute("JOB_STATUS", "FAILED");
	                	webContext.debug(9, t);
						
						boolean showPrintErrdialog =
							webContext.getWebDoc().getPrimitiveBooleanAttribute(
								"SHOW_PRINT_ERROR_DIALOG");
						webContext.debug("startPrint() - showPrintErrDialog="+(showPrintErrdialog));
						
						if (showPrintErrdialog) {
							Component owner = webContext.getContextOwner();
							
			                String title =
			                    AtCommonResource.MESSAGE_RESOURCE.getText(
			                    	"PRINT_ERROR");
							
							JOptionPane.showMessageDialog(owner, errMsg, title, JOptionPane.ERROR_MESSAGE);
						}
						// Returning here skips the FINISHED server call and the page navigation
						// below, so those run only after a successful print.
						return;
	                    
	                }
					
					// Tells the server the job finished and lets the context act on its reply
					// before navigating.
					CallBackReply replyAfter = 
						webContext.callServer("POST", "FINISHED");
					webContext.processCallBackReplyAfter(replyAfter);
					
					webContext.onSuccessShowPage();
					webContext.onFailureShowPage();
	            }
	            else {
	            	webContext.debug("No pages to print (return).");
	            }
		    }
	    
	        /**
	         * Builds a new printer for each call and copies every setting onto it. A printer
	         * argument that is neither a PrintService nor a DocPrintJob leaves the printer's own
	         * default in place.
	         */
	        void doPrint(
	        	Object dataSource, 
	        	Object printerToPrint, 
	        	PageFormat pageFormat, 
	        	boolean choosePaperSourceByPageSize, 
	        	int pageScaling, 
	        	boolean isAutoRotateAndCenter, 
	        	int copies, 
	        	boolean isCollate, 
	        	boolean isUsePrinterMargins, 
	        	PrintQuality printQuality, 
	        	Sides sideToPrint, 
	        	String jobName,
	        	PasswordProvider passwordProvider) throws Exception {
	        	
	            AbstractPrinter docPrinter = createPrinter();
	        	        	
	            if (printerToPrint instanceof PrintService) {
	            	docPrinter.setPrintService((PrintService)printerToPrint);
	            }
	            else if (printerToPrint instanceof DocPrintJob) {
	            	docPrinter.setDocPrintJob((DocPrintJob)printerToPrint);
	            }
	            
		        docPrinter.setDefaultPageFormat(pageFormat);
		    	// Receives the AUTO_MATCH_PAPER value from sprint().
		    	docPrinter.setChoosePaperSourceByPageSize(
		    		choosePaperSourceByPageSize);
		        docPrinter.setPageScaling(pageScaling);
		        docPrinter.setAutoRotateAndCenter(isAutoRotateAndCenter);
		        docPrinter.setCollate(isCollate);
		        docPrinter.setCopies(copies);
		        docPrinter.setUsePrinterMargins(isUsePrinterMargins);
		        docPrinter.setPrintQuality(printQuality);
		        docPrinter.setSideToPrint(sideToPrint);
		        docPrinter.setJobName(jobName);
		        docPrinter.setPasswordProvider(passwordProvider);
		
		        // The printer is closed even when print() throws; the exception still reaches
		        // sprint()'s handler.
		        try {
		        	docPrinter.print(dataSource);
		        }
		        finally {
		        	docPrinter.close();
		        }
	    	}
		}
    }
    
    /**
     * Builds the provider from the DOCUMENT the viewer is given (so that its PASSWORD is handed
     * on without a prompt), password and the URL-auth and proxy values read in
     * start(), so it must run after start() has read them. It also stores the provider in
     * pswdProvider, which start() dereferences.
     */
    protected PasswordProvider createCustomPasswordProvider() {
    	// Stored in the field as well as returned, so start() can later set the pane as its owner.
    	pswdProvider = new DocPasswordProviderDialog(viewPane, webDoc.getAttribute("DOCUMENT"), password);
        pswdProvider.setUrlAuthUser(urlAuthId);
        pswdProvider.setUrlAuthPassword(urlAuthPassword);
        pswdProvider.setProxyHost(proxyHost);
        pswdProvider.setProxyPort(proxyPort);
        pswdProvider.setProxySet(proxySet);
        
        webContext.debug("createCustomPasswordProvider...viewPane="+(viewPane));
        return pswdProvider;
    }
    
    /**
     * Returns null when ZOOM_COMBO_VALUES is absent or malformed, which callers must treat as "no
     * custom list".
     */
    protected KeyValueObject[] createCustomZoomComboValueList() {
    	String zoomComboValues = webDoc.getStringAttribute("ZOOM_COMBO_VALUES");
    	if (zoomComboValues == null) {
    		return null;
    	}
    	
		int dim = DataUtil.getArrayDimension(zoomComboValues);
		AtDebug.debug("Custom zoom combo array dimension: "+(dim));
		
		Object[] arry = (Object[])DataUtil.parseArray(zoomComboValues);
		AtDebug.debug("Zoom combo value array actual: "+(arry != null ? arry.length : -1));  

		Object[] texts = null;
		Object[] values = null;
		
		// Only a two-dimensional array is used: row 0 holds display texts and row 1 holds zoom
		// values. Any other dimension leaves both null and leads to the warning below.
		if (dim == 2) {
			texts = (Object[]) arry[0]; 
			values = (Object[])arry[1];
		}
		
		AtDebug.debug("Zoom combo texts size: "+(texts != null ? texts.length : -1));
		AtDebug.debug("Zoom combo value size: "+(values != null ? values.length : -1));
		
		KeyValueObject[] valueList = null;
		// Both rows must have the same length. For texts {"Half","Double"} and values {"0.5"," 2
		// "}, the result is Half=0.5 and Double=2.0.
		if (texts != null && values != null && texts.length == values.length) {
			valueList = new KeyValueObject[texts.length];
			for (int i = 0; i < texts.length; i++) {
				Object keyObj = texts[i];
				// A null entry fails at toString() with a NullPointerException.
				String key = (keyObj instanceof String ? (String)keyObj : keyObj.toString());
				key = key.trim();
				// Keys are trimmed before surrounding double quotes are removed, so quoted texts
				// with outer spaces are also handled.
				key = StringUtil.trimDoubleQuotes(key);
				
				Object valueObj = values[i];
				String valueStr = (valueObj instanceof String ? (String)valueObj : valueObj.toString());
				String tempStr = valueStr.trim();
				// A non-numeric value throws NumberFormatException, which ends the whole method.
				double value = Double.parseDouble(tempStr);
				valueList[i] = new KeyValueObject(key, value);  
			}
		}
		else {
			AtDebug.debug("WARNING", "Illegal ZoomComboValues="+(zoomComboValues));
		}
		
		AtDebug.debug(4, "=ZOOM_COMBO_VALUES=");
		for (int i = 0; valueList != null && i < valueList.length; i++) {
			AtDebug.debug(4, valueList[i].getKey()+"="+valueList[i].getValue());
		}
		return valueList;
	}

	/**
	 * With a non-empty control list, every control is hidden first and only the listed ones are
	 * shown again; a null or empty list leaves the pane's default controls.
	 */
	protected void customizeViewPane(AbstractDocumentViewer viewPane) {
        webContext.debug("customizeViewPane()");
    	webContext.debug("viewControls="+(viewerControls));
    	if (viewerControls != null && viewerControls.size() != 0) {
    		viewPane.setAllControlsVisible(false);
            webContext.debug("Begin - VIEWER_CONTROLS make visible");

    		Iterator controlCommands = viewerControls.iterator();
         	viewPane.makeVisible(controlCommands, true);
	        viewPane.validate();
	        viewPane.invalidate();
            webContext.debug("End - VIEWER_CONTROLS made visible");

	        // A listed silent-print button gets the SILENT_PRINT_CMD action command; components
	        // that are neither AtWidget nor AbstractButton keep their own command.
	        boolean isSilentPrint = viewerControls.contains("SILENT_PRINT_BUTTON");
         	webContext.debug("SILENT_PRINT_BUTTON="+(isSilentPrint));
         	
        	if (isSilentPrint) {
        		JComponent c = viewPane.getViewerControl(
        			"SILENT_PRINT_BUTTON");
        		if (c instanceof AtWidget) {
        			((AtWidget)c).setActionCommand("SILENT_PRINT_CMD");
        		}
        		else if (c instanceof AbstractButton) {
	        		((AbstractButton)c).setActionCommand("SILENT_PRINT_CMD");
        		}
        	}
        	
	        viewPane.revalidate();
	        viewPane.validate();
    	}
    	else {
    		webContext.debug("No customization on viewer controls.");
    	}
    }
    
    /**
     * Saves preferences before stopping any load in progress. Any Throwable is swallowed,
     * including the NullPointerException thrown when start() never created viewPane.
     */
    public void destroy() {
    	try {
            webContext.debug("destroy()");
	        viewPane.saveUserPreferences();
			viewPane.stopCurrentLoading();
    	}
    	catch (Throwable t) {
    	}
    }
    
    /**
     * Only logs; any Throwable from logging is ignored, and nothing else is stopped here.
     */
    public void stop() {
    	try { 
            webContext.debug("stop()");
        }
        catch (Throwable t) {
        }
    }
}
