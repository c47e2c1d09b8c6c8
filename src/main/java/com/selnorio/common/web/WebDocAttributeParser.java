/*
 * Reads page or host parameters through a delegate WebInterface, normalizes them, and stores them
 * as attributes on a DefaultCommonAttributeReader that a subclass creates, along with a WebContext
 * built around that reader. init() must run first. It calls initContext to create webDoc and
 * webContext, then sets the debug system properties and copies the UI and callback parameters.
 * Next it calls initDocParams, which may ask the server for a document list and then resolves
 * paper, printer and dialog options. Last, it notifies any DocListener found on webDoc.
 * initPrintDialog pushes the stored attributes into an AtPrintDialog, and
 * downloadPrintDialogParams copies the user's choices back into the same attribute names. The
 * parameter helpers log through webContext, so they can only be used after initContext has run.
 */
package com.selnorio.common.web;

import com.selnorio.common.attr.reader.CommonAttributeReader;
import com.selnorio.common.attr.reader.DefaultCommonAttributeReader;
import com.selnorio.common.doc.DocEvent;
import com.selnorio.common.doc.DocListener;
import com.selnorio.common.doc.PrintDialog;
import com.selnorio.common.media.AtMediaSizeObject;
import com.selnorio.common.media.StandardPapers;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.print.dialog.AtPrintDialog;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.resource.AtImageList;
import com.selnorio.common.resource.AtResource;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.JreUtil;
import com.selnorio.common.utils.MediaUtil;
import com.selnorio.common.utils.PrintUtil;
import com.selnorio.common.utils.ReferenceHolder;
import com.selnorio.common.utils.WebUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.Sides;
import javax.swing.ImageIcon;

/**
 * WebDoc Attribute parser for WebDoc implementations.
 */
public abstract class WebDocAttributeParser implements WebInterface, Runnable {

    /**
     * Delegate that supplies raw parameters, the component, the code base and the document base;
     * each WebInterface getter in this class forwards to it.
     */
    protected WebInterface docParamContext;

    /**
     * Store for every parsed value. It stays null until initContext runs, so every setAttribute
     * call below depends on init having called initContext first.
     */
    protected DefaultCommonAttributeReader webDoc;

    /**
     * Built by createWebContext around webDoc. The get*Parameter helpers and getPaperName log
     * through it, so they need this field set before they are called.
     */
    protected WebContext webContext;

    /**
     * Read by downloadPrintDialogParams, which casts it to AtPrintDialog to get the selected page
     * format, so it must hold an AtPrintDialog by then.
     */
    protected PrintDialog printDialog;

    /**
     * Set from the return value of initDocParams at the end of init. As written here,
     * initDocParams returns true whenever it finishes without throwing.
     */
    protected boolean inited = false;

    /**
     * Only stores the delegate; the web doc and context do not exist until init is called.
     */
    public WebDocAttributeParser(WebInterface docParamContext) {
    	this.docParamContext = docParamContext;
    }

    public WebContext getWebContext() {
    	return webContext;
    }

    /**
     * Runnable entry point with an empty body here; subclasses may override it.
     */
    public void run() {
	}

    /**
     * Prefers the window that contains the delegate's component. If BasicWebContextImpl finds no
     * window, the component itself is used as the owner.
     */
    public Component getContextOwner() {
      Component contextComp = docParamContext.getComponent();
      Component owner = BasicWebContextImpl.getWindowForComponent(contextComp);
      if (owner == null) {
        owner = contextComp;
      }
      return owner;
    }

    public Component getComponent() {
        return docParamContext.getComponent();
    }

    public String getParameter(String param) {
        return docParamContext.getParameter(param);
    }

    public Object getObjectParameter(String param) {
        return docParamContext.getObjectParameter(param);
    }

    public URL getCodeBase() {
        return docParamContext.getCodeBase();
    }

    public URL getDocumentBase() {
        return docParamContext.getDocumentBase();
    }

    /**
     * Order matters: initContext must run before any get*Parameter call, because those helpers log
     * through webContext and write to webDoc.
     */
    public void init() {
        initResources();
        initContext();
        
        String debugStr = null;
        try {
            debugStr = getParameter("DEBUG");
            String jvmDebugArg = System.getProperty("SMARTJ_DEBUG");
            // DEBUG only takes effect when no SMARTJ_DEBUG system property is already set, so a
            // JVM-level setting wins. Values other than true or false, in any case, are ignored.
            if (debugStr != null && jvmDebugArg == null) {
                if (debugStr.equalsIgnoreCase(Boolean.TRUE.toString())) {
                    System.setProperty("SMARTJ_DEBUG",
                            Boolean.TRUE.toString());
                } else if (debugStr.equalsIgnoreCase(Boolean.FALSE.toString())) {
                    System.setProperty("SMARTJ_DEBUG",
                            Boolean.FALSE.toString());
                }
            }
        } catch (Throwable t) {
            // Failures here, for example a SecurityException from setProperty, are only logged, so
            // init carries on without the debug setting.
            AtDebug.getLogStream().println(
                    "WARNING: Could not set debug system property " + debugStr);
        }

        String debugLevel = null;
        try {
            debugLevel = getParameter("DEBUG_LEVEL");
            if (debugLevel != null) {
                // Unlike DEBUG, a DEBUG_LEVEL parameter overwrites any SMARTJ_DEBUG_LEVEL already
                // present.
                System.setProperty("SMARTJ_DEBUG_LEVEL", debugLevel);
            }
        } catch (Throwable t) {
            AtDebug.getLogStream().println(
                    "WARNING: Could not set debug level system property "
                            + debugLevel);
        }
        // Runs after both property updates. The log line below then reports the input parameters,
        // AtDebug's resulting state and the system properties side by side.
        AtDebug.resetDebug();

        // The job id is the hex form of this parser's hash code; for example, a hash code of 255
        // gives "ff". It is stored as JOB_ID further down.
        String jobId = Integer.toHexString(this.hashCode());
        AtDebug.debug("%%% WebDoc [ID: " + jobId + "] %%% Input [DEBUG:" + debugStr
                    + ", DEBUG_LEVEL="+ debugLevel +"]"
                    + " Application [debug=" + AtDebug.isDebug()
                    + ", currDebugLevel=" + AtDebug.getCurrentDebugLevel() 
                    + "] System [" + "SMARTJ_DEBUG" + "=" +  System.getProperty("SMARTJ_DEBUG") 
                    + ", " + "SMARTJ_DEBUG_LEVEL" + "=" + System.getProperty("SMARTJ_DEBUG_LEVEL") + "]");
        webDoc.setAttribute("ON_MESSAGE_JS_NAME", getStringParameter(
                "ON_MESSAGE_JS_NAME", null));
        webDoc.setAttribute("ON_MESSAGE_JS_TARGET", getStringParameter(
                "ON_MESSAGE_JS_TARGET", null));
        // UI parameters
        String successPage = getStringParameter("ON_SUCCESS_SHOW_PAGE",
                null);
        // The success, failure and callback page values pass through WebUtil.getUrlString with
        // their parameter name before they are stored. The raw values are the ones logged below.
        webDoc.setAttribute("ON_SUCCESS_SHOW_PAGE", WebUtil.getUrlString(
                "ON_SUCCESS_SHOW_PAGE", successPage));
        webDoc.setAttribute("ON_SUCCESS_PAGE_TARGET", getStringParameter(
                "ON_SUCCESS_PAGE_TARGET", null));
        String errorPage = getStringParameter("ON_FAILURE_SHOW_PAGE",
                null);
        webDoc.setAttribute("ON_FAILURE_SHOW_PAGE", WebUtil.getUrlString(
                "ON_FAILURE_SHOW_PAGE", errorPage));
        webDoc.setAttribute("ON_FAILURE_PAGE_TARGET", getStringParameter(
                "ON_FAILURE_PAGE_TARGET", null));
        String serverCallbackPage = getStringParameter(
                "SERVER_CALL_BACK_URL", null);
        webDoc.setAttribute("SERVER_CALL_BACK_URL", WebUtil.getUrlString(
                "SERVER_CALL_BACK_URL", serverCallbackPage));
        
        // DOC_ID is stored here and read again by initDocParams, which only calls the server when
        // it is non-empty.
        webDoc.setAttribute("DOC_ID", getStringParameter("DOC_ID", null));
        
        String jSessionId = getParameter("jsessionid");
        // The session id is kept both in the shared ReferenceHolder and on webDoc. Only whether it
        // is present gets logged, never its value.
        ReferenceHolder.setAttribute("jsessionid", jSessionId);
        webDoc.setAttribute("jsessionid", jSessionId);
        AtDebug.debug("jSessionId set? " + (jSessionId != null));

        AtDebug.debug("successPage=" + successPage);
        AtDebug.debug("errorPage=" + errorPage);
        AtDebug.debug("serverCallbackPage=" + serverCallbackPage);
        webDoc.setAttribute("JOB_ID", jobId);
        // now initialize the actual parameters.
        inited = initDocParams(webContext);

        // notify WebDoc listener using Event
        Object docListener = webDoc.getAttribute("DOC_LISTENER");
        // The instanceof test already rules out null. A listener exists only if initDocParams
        // stored one under DOC_LISTENER, and the event carries the parsed document list and the
        // job name.
        if (docListener != null && docListener instanceof DocListener) {
            Object docListStr = webDoc.getAttribute("DOC_LIST_OBJ");
            DocEvent evt = new DocEvent(docListStr,
                    26, -1, webDoc
                            .getStringAttribute("JOB_NAME"));
            evt.setWebDoc(webDoc);
            ((DocListener) docListener).activityPerformed(evt);
        }

        // Memory information is logged as the last step of init.
        String memory = JreUtil.getMemoryInfo();
        webContext.debug(memory);
    }
    
    /**
     * Reading these static fields forces AtImageList and AtCommonResource to load and initialize
     * during init. Any error is swallowed, so a missing image or resource does not stop init.
     */
    protected void initResources() {
      try {
        ImageIcon sampleIcon = AtImageList.IMAGE_LIST.SELNORIO_ICON_30;
        AtResource res = AtCommonResource.MESSAGE_RESOURCE;
      } catch (Throwable t) {
        // ignore
      }
    }

    /**
     * The web doc must be created before the context, because createWebContext receives it.
     */
    protected void initContext() {
        webDoc = createWebDoc();
        this.webContext = createWebContext(webDoc);

    }
    
    /**
     * Context's start method
     */
    public void start() {
    }
    
    /**
     * Context's stop method
     */
    public void stop() {
    }

    /**
     * Context's destroy method
     */
    public void destroy() {
    }

    public Object getContext() {
    	return docParamContext.getContext();
    }

    /**
     * Reads every document and print parameter, then writes them all onto the web doc in one
     * block. When the server returned a document list, the same reply is applied a second time at
     * the end.
     */
    protected boolean initDocParams(WebContext context) {
        CommonAttributeReader webDoc = context.getWebDoc();

        Boolean debug = getBooleanParameter("DEBUG", null);
        // DEBUG is stored here and again in the override block below.
        webDoc.setAttribute("DEBUG", debug);

        context.debug("Params");

        URL docBaseUrl = null;
        try {
            docBaseUrl = getDocumentBase();
        } catch (Throwable t) {
            // ignore
        }
        // The one-argument URLDecoder.decode uses the platform default charset. A failure in
        // getDocumentBase leaves docBaseStr null, and CODE_BASE is then null as well.
        String docBaseStr = (docBaseUrl != null) ? URLDecoder.decode(docBaseUrl
                .toString())
                : null;
        webContext.debug("docBase: [" + docBaseStr + "]");

        String licenseKey = getStringParameter("LICENSE_KEY", null);
        webDoc.setAttribute("LICENSE_KEY", licenseKey);
        // The license key is handed to the subclass. getStringParameter does not log this
        // parameter.
        this.setLicenseKey(licenseKey);

        String docId = getStringParameter("DOC_ID", null);
        Object replyDocList = null;
        CallBackReply docIdReply = null;
        // The server is only called for a non-empty DOC_ID. After the reply is processed, the list
        // is read back from the DOC_LIST attribute, so replyDocList is non-null only if processing
        // the reply stored one there.
        if (docId != null && docId.length() > 0) {
            // attempt to get reply document list
            docIdReply = webContext.callServer("POST", "DOC_ID");
            webContext.processCallBackReplyBefore(docIdReply);
            replyDocList = webDoc.getAttribute("DOC_LIST");

        }
        Object docs = null;
        if (replyDocList != null) {
            // A server list is wrapped as the text "DOC_LIST=" plus its string form; for example,
            // a reply value of a.pdf,b.pdf becomes "DOC_LIST=a.pdf,b.pdf". populateDocList then
            // parses it like a string parameter.
            docs = "DOC_LIST=" + replyDocList;
            webContext.debug("Reply DOC_LIST instance of: "
                    + replyDocList.getClass().getName());
            webContext.debug("Using...DOC_LIST...replyDocList [" + replyDocList
                    + "]");
            webContext.debug("");
        } else {
            // first try to get DOC_LIST object param, if not found, then parse
            // DOC_LIST param string.
            docs = getDocListObject("DOC_LIST");
            webContext.debug("");
            webContext.debug("Using...DOC_LIST...getDocListObject");
            webContext.debug("{" + String.valueOf(docs) + "}");
            webContext.debug("");
        }

        // populateDocList either keeps a List made only of byte arrays as it is, or parses a
        // string form. It throws if a List mixes byte arrays with other types.
        List docList = populateDocList(docs);
        webDoc.setAttribute("DOC_LIST_OBJ", docList);
        boolean hasDocList = hasDocList(docList);
        webContext.debug("hasDocList? " + hasDocList);

        String printerName = getStringParameter("PRINTER_NAME", null);
        Boolean printerNameSubstringMatch = getBooleanParameter(
                "PRINTER_NAME_SUBSTRING_MATCH", null);
        String printerNameExcludePattern = getStringParameter(
                "PRINTER_NAME_EXCLUDE_PATTERN", null);

        String inputPaperName = getStringParameter("PAPER", null);
        // The raw PAPER value is normalized by MediaUtil, using the web doc's current default
        // margins and paper size.
        String paperName = getPaperName(inputPaperName);
        // Maps a page scaling keyword to its integer code; an absent or unknown keyword gives
        // null.
        Integer pageScaling = getPageScalingParameter("PAGE_SCALING", null);
        Boolean autoRotateAndCenter = getBooleanParameter(
                "AUTO_ROTATE_AND_CENTER", null);
        Boolean autoMatchPaper = getBooleanParameter("AUTO_MATCH_PAPER", null);
        Boolean isUsePrinterMargins = getBooleanParameter(
                "IS_USE_PRINTER_MARGINS", null);
        Integer copies = getIntegerParameter("COPIES", null);
        Boolean collateCopies = getBooleanParameter("COLLATE_COPIES", null);
        String jobName = getStringParameter("JOB_NAME", null);
        Boolean showPrintDialog = getBooleanParameter("SHOW_PRINT_DIALOG", null);
        String printDialogTitle = getStringParameter("PRINT_DIALOG_TITLE", null);
        Boolean singlePrintJob = getBooleanParameter("SINGLE_PRINT_JOB", null);
        Boolean showErrorDialog = getBooleanParameter("SHOW_PRINT_ERROR_DIALOG",
                null);
        // PASSWORD defaults to an empty string, while every other parameter here defaults to null.
        String password = getStringParameter("PASSWORD", "");
        String urlAuthId = getStringParameter("URL_AUTH_ID", null);
        String urlAuthPassword = getStringParameter("URL_AUTH_PASSWORD", null);
        String printQuality = getStringParameter("PRINT_QUALITY", null);
        String side = getStringParameter("SIDE_TO_PRINT", null);
        Boolean statusUpdateEnabled = getBooleanParameter("STATUS_UPDATE_ENABLED",
                null);

        DocListener docListener = loadDocListener("DOC_LISTENER");
        
        // #################################
        // Begin - PrinterPreviewUI page parameters
        // #################################
        String viewerControls = getStringParameter("VIEWER_CONTROLS", null);
        String zoomComboValues = getStringParameter("ZOOM_COMBO_VALUES", null);
        Boolean isShowPrintPreview = getBooleanParameter("IS_SHOW_PRINT_PREVIEW",
                null);
      
        String viewerPage = getStringParameter("VIEWER_PAGE", null);
        // #################################
        // End - PrinterPreviewUI page parameters
        // #################################
        
        String codeBase = docBaseStr;
        // The code base is derived by dropping the query, then cutting after the last '/'.
        // Example: "/app/print.jsp?x=1" becomes "/app/print.jsp" and then "/app/". A '?' at index
        // 0 is ignored because idx must be positive. With no '/', lastIndexOf gives -1 and the
        // result is the empty string.
        int idx = (docBaseStr != null) ? docBaseStr.indexOf('?') : -1;
        if (idx > 0) {
            codeBase = (docBaseStr != null) ? docBaseStr.substring(0, idx) : null;
        }

        int idx2 = (codeBase != null) ? codeBase.lastIndexOf('/') : -1;
        String baseUrl = (codeBase != null) ? codeBase.substring(0,
                idx2 + 1) : null;
        webContext.debug("CODE_BASE=" + baseUrl);

        // INITIALIZE (OVERRIDE) THE PARAMETER INFO
        webDoc.setAttribute("DOC_LISTENER", docListener);

        // DOC_LIST keeps the raw form (a string or an object), while DOC_LIST_OBJ holds the parsed
        // list.
        webDoc.setAttribute("DOC_LIST", docs);
        webDoc.setAttribute("DOC_LIST_OBJ", docList);

        webDoc.setAttribute("DEBUG", debug);

        // Every attribute below is written even when its value is null, replacing whatever the web
        // doc held before.
        webDoc.setAttribute("PRINTER_NAME", printerName);
        webDoc.setAttribute("PRINTER_NAME_SUBSTRING_MATCH",
                printerNameSubstringMatch);
        webDoc.setAttribute("PRINTER_NAME_EXCLUDE_PATTERN",
                printerNameExcludePattern);

         webDoc.setAttribute("PAPER", paperName);

        webDoc.setAttribute("PAGE_SCALING", pageScaling);

        webDoc.setAttribute("AUTO_ROTATE_AND_CENTER", autoRotateAndCenter);

        webDoc.setAttribute("AUTO_MATCH_PAPER", autoMatchPaper);

        webDoc.setAttribute("IS_USE_PRINTER_MARGINS", isUsePrinterMargins);

        webDoc.setAttribute("COPIES", copies);

        webDoc.setAttribute("COLLATE_COPIES", collateCopies);

        webDoc.setAttribute("JOB_NAME", jobName);

        webDoc.setAttribute("SHOW_PRINT_DIALOG", showPrintDialog);

        webDoc.setAttribute("PRINT_DIALOG_TITLE", printDialogTitle);

        webDoc.setAttribute("SINGLE_PRINT_JOB", singlePrintJob);

        webDoc.setAttribute("SHOW_PRINT_ERROR_DIALOG", showErrorDialog);

        webDoc.setAttribute("PASSWORD", password);

        webDoc.setAttribute("URL_AUTH_ID", urlAuthId);

        webDoc.setAttribute("URL_AUTH_PASSWORD", urlAuthPassword);

        webDoc.setAttribute("PRINT_QUALITY", printQuality);

        webDoc.setAttribute("SIDE_TO_PRINT", side);

        webDoc.setAttribute("STATUS_UPDATE_ENABLED", statusUpdateEnabled);

        webDoc.setAttribute("CODE_BASE", baseUrl);
        
          
        // #################################
        // Begin - PrinterPreviewUI page parameters
        // #################################
        webDoc.setAttribute("IS_SHOW_PRINT_PREVIEW", isShowPrintPreview);
        webDoc.setAttribute("VIEWER_PAGE", viewerPage);
        webDoc.setAttribute("VIEWER_CONTROLS", viewerControls);
        webDoc.setAttribute("ZOOM_COMBO_VALUES", zoomComboValues);
        // #################################
        // End - PrinterPreviewUI page parameters
        // #################################

        if (replyDocList != null) {
            webContext.debug("Reset....doc_id params received from server");
            // Re-applies the server reply after the parameters have been stored, so that values
            // received for DOC_ID are set on top of those just taken from page parameters.
            webContext.processCallBackReplyBefore(docIdReply);
        }

        return true;
    }
	
  
	/**
	 * Returns a map with keys hta, hna and hia, derived from the document base. A base URL is cut
	 * down to its directory the same way initDocParams does it.
	 */
	Map getHInfo(){
	  URL docBaseUrl = null;
		try { 
		  docBaseUrl = this.getDocumentBase();
		} catch (Throwable t) {
		  // ignore
		}
		String docBaseStr = (docBaseUrl != null) ? URLDecoder.decode(docBaseUrl.toString()) : null;
		String codeBase = docBaseStr;
		int idx = (docBaseStr != null) ? docBaseStr.indexOf('?') : -1;
		if (idx > 0) {
			codeBase = (docBaseStr != null) ? docBaseStr.substring(0, idx) : null;
		}
		int idx2 = (codeBase != null) ? codeBase.lastIndexOf('/'): -1;
		String baseUrl = (codeBase != null) ? codeBase.substring(0, idx2+1) : null;
		

    String hia = null;
    String hna = null;
    String hta = null;
    Object webCtx = this;
    // webCtx is always this object, so this branch runs whenever a non-empty base URL was derived.
    if (webCtx != null && baseUrl != null && baseUrl.length() > 0) {
        // extract the host name from the base URL
        int idx3 = baseUrl.indexOf("//");
        String ts = baseUrl.substring(idx3 + 1);
        StringBuffer buf = new StringBuffer();
        boolean start = false;
        for (int i = 0; i < ts.length(); i++) {
            char ch = ts.charAt(i);
            if (Character.isLetter(ch)) {
                start = true;
            }
            if (start && (ch == '/' || ch == ':')) {
                break;
            }
            if (start) {
                buf.append(ch);
            }
        }
        String s = buf.toString();
        if (s.length() == 0) {
            s = null;
        }
        hna = s;
        
        String host = null;
        String ip = null;
        try {
            InetAddress webInet = InetAddress.getByName(hna);
            host = webInet.getHostName();
            ip = webInet.getHostAddress();
            hia = webInet.getHostAddress();
            if (ip.equalsIgnoreCase("127.0.0.1")) {
                InetAddress localWeb = InetAddress
                        .getLocalHost();
                hna = localWeb.getHostName();
                hia = localWeb.getHostAddress();
            }
        } catch (Throwable t2) {
            String errMsg = "getHInfo [docBaseUrl=" + docBaseUrl + "]"
                    + " [hna=" + hna + "]"
                    + " [errMsg=" + t2.getMessage() + "]";
            // A resolution failure is logged at level 7. hna keeps the extracted name, and hia may
            // stay null.
            webContext.debug(7, errMsg);
        }
        // hta is "web" whenever a base URL was present, even if resolution failed.
        hta = "web";
    } else if (webCtx == null) {
        InetAddress inet = null;
        try {
            inet = InetAddress.getLocalHost();
            hna = inet.getHostName();
            hia = inet.getHostAddress();
            hta = "localhost";
        } catch (Throwable t) {
            String errMsg = "getHInfo [hna=" + hna + "]" + " [hia=" + hia + "]"
                    + " [errMsg=" + t.getMessage() + "]";
            webContext.debug(7, errMsg);
        }
    }
  
    // When no base URL could be derived, all three values in the map are null.
    HashMap map = new HashMap();
    map.put("hta", hta);
    map.put("hna", hna);
    map.put("hia", hia);  
    return map;
  }


    /**
     * Passes the raw name through MediaUtil.getFilteredPaper, along with the web doc's PAPER_*
     * margin and size attributes as defaults. The result is logged before and after filtering.
     */
    protected String getPaperName(String inputPaperName) {
      double tm = webContext.getWebDoc().getPrimitiveDoubleAttribute("PAPER_TOP_MARGIN");
      double lm = webContext.getWebDoc().getPrimitiveDoubleAttribute("PAPER_LEFT_MARGIN");
      double bm = webContext.getWebDoc().getPrimitiveDoubleAttribute("PAPER_BOTTOM_MARGIN");
      double rm = webContext.getWebDoc().getPrimitiveDoubleAttribute("PAPER_RIGHT_MARGIN");
      double defaultPaperWidth = webContext.getWebDoc().getPrimitiveDoubleAttribute("PAPER_WIDTH");
      double defaultPaperHeight = webContext.getWebDoc().getPrimitiveDoubleAttribute("PAPER_HEIGHT");
      
      String paperName = inputPaperName;
      webContext.debug("paperName (before filtering)=" + paperName);

      paperName = MediaUtil.getFilteredPaper(paperName, tm, lm, bm, rm, defaultPaperWidth, defaultPaperHeight);
      webContext.debug("Replaced paperName=" + paperName);
      
      return paperName;
    }
    
    /**
     * Anything that is not a List of byte arrays is cast to String and parsed, so docs must be a
     * List, a String or null.
     */
    public List populateDocList(Object docs) {
        List documentList = null;

        boolean byteArrayDocList = this.isByteArrayDocList(docs);
        if (byteArrayDocList) {
            documentList = (List) docs;
        } else {
            docs = WebUtil.parseDocListParam("DOC_LIST",
                    (String) docs);
            documentList = WebUtil.getDocListParameter((String) docs);
        }
        return documentList;
    }

    /**
     * Returns true for a List whose every element is a byte array, and this includes an empty
     * list, since 0 equals size 0. Any other List throws. Non-List input, including null, returns
     * false.
     */
    public boolean isByteArrayDocList(Object o) {
        if (o instanceof List) {
            List list = (List) o;
            int byteDocCount = 0;
            for (int i = 0; i < list.size(); i++) {
                Object aDoc = list.get(i);
                if (aDoc instanceof byte[])
                    byteDocCount++;
            }
            if (byteDocCount == list.size())
                return true;
            else
                throw new RuntimeException(
                        "Not all elements in the DOC_LIST are byte[] content.");

        }
        return false;
    }

    /**
     * Parses a list parameter the same way populateDocList parses a DOC_LIST string.
     */
    protected List getList(String listAttr) {
        String docs = getStringParameter(listAttr, null);
        docs = WebUtil.parseDocListParam(listAttr, docs);
        List values = WebUtil.getDocListParameter(docs);
        return values;
    }

    /**
     * Copies the stored attributes into the dialog, picks the printer and page format, then
     * centers and refreshes the dialog. The dialog passed in is returned.
     */
    protected AtPrintDialog initPrintDialog(AtPrintDialog printDialog) {

        printDialog
                .setRangeSelectionType(1);
        // ##################################
        // Disable "Current Page" and "Print Range" display
        printDialog.setPrintCurrentPageEnabled(false);
        // Only the current-page and page-range choices are turned off here.
        printDialog.setPrintRangeOfPagesEnabled(false);
        // ##################################

        printDialog.setCopies(webDoc
                .getPrimitiveIntegerAttribute("COPIES"));
        // The primitive getters are used for COPIES, PAGE_SCALING and the flags, while JOB_NAME is
        // cast straight to String.
        printDialog.setPrintJobName((String)webDoc
                .getAttribute("JOB_NAME"));
        printDialog.setPageScaling(webDoc
                .getPrimitiveIntegerAttribute("PAGE_SCALING"));
        printDialog
                .setAutoRotateAndCenterSelected(webDoc
                        .getPrimitiveBooleanAttribute("AUTO_ROTATE_AND_CENTER"));
        printDialog.setCollate(webDoc
                .getPrimitiveBooleanAttribute("COLLATE_COPIES"));

        printDialog
                .setUsePrinterMargins(webDoc
                        .getPrimitiveBooleanAttribute("IS_USE_PRINTER_MARGINS"));

        printDialog
                .setChoosePaperSourceByPageSize(webDoc
                        .getPrimitiveBooleanAttribute("AUTO_MATCH_PAPER"));

        String pName = webDoc.getStringAttribute("PRINTER_NAME");
        boolean subStrMatch = webDoc
      .getPrimitiveBooleanAttribute("PRINTER_NAME_SUBSTRING_MATCH");

        // Only services that can print a Pageable are considered. Matching stops at the first hit,
        // and pName is replaced with that service's exact name.
        PrintService printers[] = PrintServiceLookup.lookupPrintServices(
                DocFlavor.SERVICE_FORMATTED.PAGEABLE,
                new HashPrintRequestAttributeSet());
        for (int i = 0; (pName != null) && (printers != null)
                && (i < printers.length); i++) {
            PrintService ps = printers[i];
            String aName = ps.getName();
            if (aName != null) {
                // Substring matching is case-sensitive, while whole-name matching ignores case.
                // When nothing matches, or no printers are found, pName keeps the configured
                // value, which may be null.
                if (subStrMatch) {
                    int idx = aName.indexOf(pName);
                    if (idx >= 0) {
                        pName = aName;
                        break;
                    }
                } else {
                    if (aName.equalsIgnoreCase(pName)) {
                        pName = aName;
                        break;
                    }
                }
            }
        }

        printDialog.setPrintServiceSelected(pName);

        printDialog.setPrintQuality(webDoc
    .getStringAttribute("PRINT_QUALITY"));

        printDialog.setMediaSide(webDoc
                .getStringAttribute("SIDE_TO_PRINT"));

        printDialog
                .setStatusPropertyEnabled(webDoc
                        .getPrimitiveBooleanAttribute("STATUS_UPDATE_ENABLED"));

        // PAPER is parsed by getPaperParams, which throws unless it splits into at least six
        // tokens. A null PAPER fails inside StringTokenizer.
        String paperName =  (String)webContext.getWebDoc().getAttribute("PAPER");
        PageFormat userPageFormat = getPageFormatForSelectedMediaName(paperName, webContext);
        printDialog.setMediaSizeSelected(userPageFormat);

        Component owner = webContext.getContextOwner();
        // The dialog is centered on the window that holds the context owner.
        Container window = AtComponentUtil.getWindowForComponent(owner);
        webContext.debug("Window for print dialog null? " + window);
        AtComponentUtil.centerOnContainer(window, printDialog);
        printDialog.refresh();

        return printDialog;
    }

    /**
     * Copies the user's dialog choices back into the same attributes that initPrintDialog read.
     * After the common values, the subclass hook runs.
     */
    protected void downloadPrintDialogParams() {
        PrintService printService = printDialog.getSelectedPrintService();
        webDoc.setAttribute("ATTR_PRINT_SERVICE", printService);

        PageFormat selPf = ((AtPrintDialog) printDialog).getSelectedPageFormat();
        // Margins are taken as symmetric: right equals left, and bottom equals top, both from the
        // imageable origin. For example, an imageable X of 72 gives lm = rm = 72.
        double lm = selPf.getImageableX();
        double rm = lm;
        double tm = selPf.getImageableY();
        double bm = tm;

        double width = selPf.getWidth();

        double height = selPf.getHeight();

        // An empty name is passed together with the dialog's margins and page size. Whatever comes
        // back replaces PAPER.
        String dialogPaperName = MediaUtil.getFilteredPaper("", tm, lm, bm, rm, width, height);
        webContext.debug("paperName (from print dialog)=" + dialogPaperName);

        webDoc.setAttribute("PAPER", dialogPaperName);

        PrintQuality pq = printDialog.getPrintQuality();
        // Quality and side are converted from their javax.print attribute objects into strings,
        // the same form initPrintDialog reads from PRINT_QUALITY and SIDE_TO_PRINT.
        String dialogQualityName = PrintUtil.getPrintQuality(pq);
        webDoc.setAttribute("PRINT_QUALITY",
                dialogQualityName);

        Sides sides = printDialog.getSideToPrint();
        String sideToPrint = MediaUtil.getMediaSide(sides);
        webDoc.setAttribute("SIDE_TO_PRINT",
                sideToPrint);

        boolean dialogAutoMatchPaper = printDialog.isChoosePaperSourceByPageSize();
        webDoc.setBooleanAttribute("AUTO_MATCH_PAPER",
                dialogAutoMatchPaper);

        int dialogCopies = printDialog.getCopies();
        webDoc.setAttribute("COPIES", new Integer(
                dialogCopies));

        boolean dialogCollateCopies = printDialog.isCollate();
        webDoc.setBooleanAttribute("COLLATE_COPIES",
                dialogCollateCopies);

        String dialogJobName = printDialog.getPrintJobName();
        webDoc.setAttribute("JOB_NAME",
                dialogJobName);

        int dialogPageScaling = printDialog.getPageScaling();
        webDoc.setAttribute("PAGE_SCALING", new Integer(
                dialogPageScaling));

        boolean dialogAutoRotateAndCenter = printDialog.isAutoRotateAndCenter();
        webDoc.setBooleanAttribute("AUTO_ROTATE_AND_CENTER",
                dialogAutoRotateAndCenter);

        boolean dialogUsePrinterMargins = printDialog.isUsePrinterMargins();
        webDoc.setBooleanAttribute("IS_USE_PRINTER_MARGINS",
                dialogUsePrinterMargins);

        // The subclass hook runs last, after all common attributes are updated.
        downloadPrintDialogCustomParams();

    }

    protected abstract void setLicenseKey(String licenseKey);

    protected abstract PrintDialog createPrintDialog();

    protected abstract void downloadPrintDialogCustomParams();

    protected abstract DefaultCommonAttributeReader createWebDoc();

    protected abstract WebContext createWebContext(
            DefaultCommonAttributeReader webDoc);

    /**
     * A missing or non-numeric value gives the default. parseInt does not trim, so " 3" and "2.5"
     * give the default, while "3" gives 3.
     */
    protected Integer getIntegerParameter(String paramName, Integer defaultValue) {
        String orgValue = getParameter(paramName);

        Integer value = defaultValue;
        try {
            value = new Integer(Integer.parseInt(orgValue));
        } catch (Throwable t) {
            // ignore
        }

        webContext.debug("getIntegerParameter(" + paramName + "), orgValue=\""
                + orgValue + "\" -> retVal=\"" + value + "\"");

        return value;
    }

    /**
     * Any value that parses becomes a Double. Double.parseDouble ignores leading and trailing
     * whitespace, unlike the integer version above.
     */
    protected Number getNumberParameter(String paramName, Number defaultValue) {
        String orgValue = getParameter(paramName);

        Number value = defaultValue;
        try {
            value = new Double(Double.parseDouble(orgValue));
        } catch (Throwable t) {
            // ignore
        }

        webContext.debug("getNumberParameter(" + paramName + "), orgValue=\""
                + orgValue + "\" -> retVal=\"" + value + "\"");

        return value;
    }

    /**
     * The keywords are compared ignoring case, after getStringParameter has trimmed the value and
     * turned "null" or an empty value into null. Any other text leaves the default.
     */
    protected Integer getPageScalingParameter(String paramName,
            Integer defailtValue) {
        Integer pageScaling = defailtValue;
        String orgValue = getStringParameter(paramName, null);
        if ((orgValue != null)
                && orgValue.equalsIgnoreCase("FIT_TO_PRINTABLE_AREA")) {
            pageScaling = new Integer(11);
        } else if ((orgValue != null)
                && orgValue.equalsIgnoreCase("SHRINK_TO_PRINTABLE_AREA")) {
            pageScaling = new Integer(12);
        } else if ((orgValue != null)
                && orgValue.equalsIgnoreCase("NONE")) {
            pageScaling = new Integer(10);
        }

        webContext.debug("getPageScalingParameter(" + paramName
                + "), orgValue=\"" + orgValue + "\" -> retVal=\""
                + pageScaling + "\"");

        return pageScaling;
    }

    public Object getDocListObject(String param) {
        Object o = getObjectParameter(param);
        return o;
    }

    /**
     * The class is loaded through this class's loader without running its static initialization.
     * It is instantiated with its no-argument constructor only if it implements DocListener, and
     * null is returned otherwise or on any failure.
     */
    public DocListener loadDocListener(String param) {
        String docListenerCls = getParameter(param);
        boolean docListenerFound = isClassFound(docListenerCls);
        AtDebug.debug("docListenerFound? " + docListenerFound);
        DocListener docListener = null;
        if (docListenerFound) {
            try {
                Class cls = Class.forName(docListenerCls, false,
                        WebDocAttributeParser.class.getClassLoader());
                if (DocListener.class.isAssignableFrom(cls)) {
                    docListener = (DocListener) cls.newInstance();
                } else {
                    AtDebug.debug(7, "WARNING: \"" + docListenerCls
                            + "\" is not a DocListener");
                }
            } catch (Throwable t) {
                AtDebug.debug(7,
                        "WARNING: DocListener not found - " + t.getMessage());
            }
        }

        AtDebug.debug("loadDocListener() got DocListener=" + docListener);

        return docListener;
    }

    /**
     * Trims the value. Null, empty, or the literal text "null" in any case falls back to the
     * default; for example, "  NULL " gives defaultValue.
     */
    protected String getStringParameter(String paramName, String defaultValue) {
        String orgValue = getParameter(paramName);

        String value = orgValue;
        if (value != null) {
            value = value.trim();
        }
        if ((value == null) || value.equalsIgnoreCase("null")
                || value.length() == 0) {
            value = defaultValue;
        }

        // secret parameters are not logged
        if (!paramName.equalsIgnoreCase("LICENSE_KEY")
                && !paramName.equalsIgnoreCase("PASSWORD")
                && !paramName.equalsIgnoreCase("URL_AUTH_PASSWORD")) {
            webContext.debug("getStringParameter(" + paramName
                    + "), orgValue=\"" + orgValue + "\" -> retVal=\"" + value
                    + "\"");
        }

        return value;
    }

    /**
     * Only "true" or "false", ignoring case and without trimming, change the result. Any other
     * value, such as "yes" or " true", returns the default.
     */
    protected Boolean getBooleanParameter(String paramName, Boolean defaultValue) {
        String orgValue = getParameter(paramName);
        Boolean value = defaultValue;
        try {
            if ((orgValue != null)
                    && orgValue.equalsIgnoreCase(Boolean.TRUE.toString())) {
                value = Boolean.TRUE;
            } else if ((orgValue != null)
                    && orgValue.equalsIgnoreCase(Boolean.FALSE.toString())) {
                value = Boolean.FALSE;
            }
        } catch (Throwable t) {
            // ignore
        }

        webContext.debug("getBooleanParameter(" + paramName
                + "), orgValue=\"" + orgValue + "\" -> retVal=\"" + value
                + "\"");

        return value;
    }

    protected boolean hasDocList(List docList) {
        if ((docList != null) && (docList.size() > 0)) {
            return true;
        }
        return false;
    }

    /**
     * Empty hook that subclasses may override.
     */
    protected void showNoDocError(WebContext webContext) {
    }

    /**
     * Wraps each element in brackets; for example, a list of "a" and "b" gives "[a][b]". A null
     * list gives the empty string.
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
        return buf.toString();
    }

    /**
     * Unlike isClassFound, this uses the caller's class loader and runs static initialization.
     */
    public Class loadClass(String clsName) throws ClassNotFoundException {
        Class cls = Class.forName(clsName);
        return cls;
    }

    /**
     * A null or unknown name makes Class.forName throw. That is caught and logged, and the method
     * returns false.
     */
    public boolean isClassFound(String clsName) {
        try {
            Class cls = Class.forName(clsName, false,
                    WebDocAttributeParser.class.getClassLoader());
            if (cls == null) {
                return false;
            }
            AtDebug.debug("\"" + clsName
                    + "\" found in class path? - OK.");
            return true;
        } catch (Throwable t) {
            AtDebug.debug("Class.forName(" + clsName + ") Got EXCEPTION="
                    + t.getMessage());
        }
        
        return false;
    }
    
    public void processPrinterError(Pageable pages, AbstractPrinter printer) {
        // pages is checked first. When there are no pages, or the printer reports an error, the
        // printer's error message is thrown, so printer must not be null.
        if (pages == null || pages.getNumberOfPages() == 0 || printer.hasError()) {
          String errMsg = printer.getErrorMessage();
          throw new RuntimeException(errMsg);
        }
      }
      
    /**
     * Turns a PAPER string into a PageFormat. A non-positive width or height is replaced by the
     * size of a default PageFormat. The size is then matched against the standard papers within a
     * tolerance of 1.0.
     */
    public static PageFormat getPageFormatForSelectedMediaName(
            String paper, WebContext context) {
          ArrayList paperParams = getPaperParams(paper, context);
          
          double topMargin = ((Double) paperParams.get(0)).doubleValue();
          double leftMargin = ((Double) paperParams.get(1)).doubleValue();
          double bottomMargin = ((Double) paperParams.get(2)).doubleValue();
          double rightMargin = ((Double) paperParams.get(3)).doubleValue();
          String width = (String) paperParams.get(4);
          String height = (String) paperParams.get(5);
          
          String paperSizePixelString = "(" + width + "," + height + ")";
          double tolerance = 1.0;
          double widthPixels = Double.parseDouble(width);
          double heightPixels = Double.parseDouble(height);
          if (widthPixels <= 0 || heightPixels <= 0) {
            PageFormat pf = new PageFormat();
            widthPixels = pf.getWidth();
            heightPixels = pf.getHeight();
          }
          Rectangle2D.Double printableArea = new Rectangle2D.Double(0, 0, widthPixels,
            heightPixels);
          AtMediaSizeObject foundMso = StandardPapers.getMatchedMediaSizeObject(
            printableArea, tolerance);
          
          PageFormat retPf = null;
          // With no match, the exact size is used with zero margins and portrait orientation, so
          // the parsed margins apply only when a standard paper matched.
          if (foundMso == null) {
            // no standard MediaSizeName matched; use the PAPER size as given.
            retPf = MediaUtil.getSelectedPageFormat(printableArea, 0, 0, 0, 0, PageFormat.PORTRAIT);
            context.debug("No matched MediaSizeName for input PAPER=" + paperSizePixelString
              + " pixels.");
            context.debug("Using input PAPER size");
            MediaUtil.debugPageFormat(retPf);
          } else {
            context.debug("Input paper size " + paperSizePixelString + " matched with \""
              + foundMso.getMediaSizeNameWithInchAndPixel() + "\".");
            MediaSizeName mediaSizeName = foundMso.getMediaSizeName();
            retPf = MediaUtil.getSelectedPageFormat(mediaSizeName, leftMargin,
              rightMargin, topMargin, bottomMargin);
          }
          
          String pfStr = MediaUtil.getDebugString(retPf);
          context.debug("Using PageFormat=" + pfStr);
          return retPf;
        }
    
    /**
     * Splits on parentheses and commas; for example, "(10,10,10,10,612,792)" gives six tokens.
     * StringTokenizer drops empty tokens, so "(10,,10,10,612,792)" yields only five and throws.
     * Tokens after the sixth are ignored.
     */
    public static ArrayList getPaperParams(String paper, WebContext context) {
      // parse tokens
      ArrayList tokens = new ArrayList();
      StringTokenizer tk = new StringTokenizer(paper, "(),");
      while (tk.hasMoreTokens()) {
        String token = (String) tk.nextToken();
        tokens.add(token);
      }
      context.debug("tokens=" + tokens);

      if (tokens.size() < 6) {
        throw new RuntimeException("Invalid PAPER \"" + paper + "\"."
            + " Valid format is " + "\"(topMargin, leftMargin, bottomMargin, rightMargin, paperWidth, paperHeight)\".");
      }

      // get tokens
      String tm = (String) tokens.get(0);
      tm = tm.trim();
      String lm = (String) tokens.get(1);
      lm = lm.trim();
      String bm = (String) tokens.get(2);
      bm = bm.trim();
      String rm = (String) tokens.get(3);
      rm = rm.trim();
      String widthStr = (String) tokens.get(4);
      widthStr = widthStr.trim();
      String heightStr = (String) tokens.get(5);
      heightStr = heightStr.trim();
      
      context.debug("input paper parsed to: " 
          + "(tm=" + tm + ",lm=" + lm + ",bm=" + bm
          + ",rm=" + rm + ")" 
          + " paper=" + paper);

      // defaults come from the web doc's paper attributes
      double topMargin = context.getWebDoc().getPrimitiveDoubleAttribute("PAPER_TOP_MARGIN");
      double leftMargin = context.getWebDoc().getPrimitiveDoubleAttribute("PAPER_LEFT_MARGIN");
      double bottomMargin = context.getWebDoc().getPrimitiveDoubleAttribute("PAPER_BOTTOM_MARGIN");
      double rightMargin = context.getWebDoc().getPrimitiveDoubleAttribute("PAPER_RIGHT_MARGIN");
      double paperWidth = context.getWebDoc().getPrimitiveDoubleAttribute("PAPER_WIDTH");
      double paperHeight = context.getWebDoc().getPrimitiveDoubleAttribute("PAPER_HEIGHT");
      
      // then, override the parameters input from paper tokens
      try {
        topMargin = Double.parseDouble(tm);
      } catch (Throwable t) {
        // ignore
      }
      
      try {
        leftMargin = Double.parseDouble(lm);
      } catch (Throwable t) {
        // ignore
      }
      
      try {
        bottomMargin = Double.parseDouble(bm);
      } catch (Throwable t) {
        // ignore
      }
      
      try {
        rightMargin = Double.parseDouble(rm);
      } catch (Throwable t) {
        // ignore
      }
      try {
          paperWidth = Double.parseDouble(widthStr);
        } catch (Throwable t) {
          // ignore
        }
      try {
          paperHeight = Double.parseDouble(heightStr);
        } catch (Throwable t) {
          // ignore
        }
      
      context.debug("paper margins: "
          + topMargin 
          + "," + leftMargin
          + "," + bottomMargin
          + "," + rightMargin
        );
      
      // Order and types must stay in step with getPageFormatForSelectedMediaName. The four margins
      // come first as Doubles, then width and height as Strings built from doubles, so 612 becomes
      // "612.0".
      ArrayList params = new ArrayList();
      params.add(new Double(topMargin));
      params.add(new Double(leftMargin));
      params.add(new Double(bottomMargin));
      params.add(new Double(rightMargin));
      params.add("" + paperWidth);
      params.add("" + paperHeight);
      
      return params;
  }

}
