/*
 * Sends server callback requests and opens a follow-up page once a job finishes, using attributes
 * read from the document held by the base context. callServer adds the request name to the
 * document's callback parameters and sends them to the page named by SERVER_CALL_BACK_URL.
 * onSuccessShowPage and onFailureShowPage each check the print-preview flag, the job state and
 * whether a page is configured. Only then do they join the page address with a query string built
 * by the document and show it in the configured target.
 */
package com.selnorio.common.web;

import com.selnorio.common.attr.reader.CommonAttributeReader;

import java.awt.Component;
import java.util.Map;

public class WebContextImpl extends BasicWebContextImpl
{
    public WebContextImpl(Object webCtx,
                          CommonAttributeReader webDoc,
                          Component owner)
    {
        super(webCtx, webDoc, owner);
    }
    



    /**
     *  Calls the server callback page with the given request name
     *
     */
    public CallBackReply callServer(String method, String requestName) 
    {
        // Without a callback URL nothing is sent and the caller gets null, the same result as a
        // failed call.
        if (!hasServerCallBackUrl()) {
            return null;
        }
        
        CallBackReply reply = null;

        // Call the callback page
        WebDoc webDoc = (WebDoc) getWebDoc();
        
        String serverCallBackPage = 
            webDoc.getStringAttribute("SERVER_CALL_BACK_URL");

        if (serverCallBackPage != null) {
            try {
                Map callBackParams = webDoc.getCallBackParams();
                
                // now set the request name
                webDoc.setAttribute("REQUEST_NAME",
                                     requestName,
                                     callBackParams);
                
                CallBackRequest req = new CallBackRequest(callBackParams);
                // The request is sent through the three-argument callServer with the page address
                // and the chosen method.
                reply = callServer(serverCallBackPage, method, req);
            }
            catch (Throwable t) {
                // Any failure is only logged, so the method returns null instead of throwing.
                debug(9, serverCallBackPage +
                          " got error (" + t.getMessage() + ")");
                debug(9, t);
            }

            debug("Server callback reply: " + reply);
        }
        return reply;
    }



    public void onSuccessShowPage()
    {
        // While print preview is shown, no success page is opened, whatever the job state.
        boolean isShowPrintPreview = webDoc.getPrimitiveBooleanAttribute("IS_SHOW_PRINT_PREVIEW");
        
        if (isShowPrintPreview) {
            debug("onSuccessShowPage() isShowPrintPreview " + isShowPrintPreview + " - returning.");
            return;
        }
        // A failed or cancelled job never leads to the success page.
        if (isJobFailed() || isJobCancelled()) {
            return;
         }

        if (!hasShowSuccessPage()) {
            return;
        }
        WebDoc webDoc = (WebDoc)getWebDoc();
        String onSuccessPage = 
            webDoc.getStringAttribute("ON_SUCCESS_SHOW_PAGE");

        String onSuccessPageTarget = 
            webDoc.getStringAttribute("ON_SUCCESS_PAGE_TARGET");

        if (onSuccessPage != null) {
            try {
                String queryString = webDoc.getOnSuccessQueryString(webDoc);
                
                String s = null;
                
                // The query string is joined with '&' if the page already has one, else with '?'.
                // For example, "done.jsp?a=1" with "id=7" gives "done.jsp?a=1&id=7", and
                // "done.jsp" gives "done.jsp?id=7".
                int idx = onSuccessPage.indexOf('?');

                if (idx >= 0) {
                    s = onSuccessPage + "&" + queryString;
                }
                else {
                    s = onSuccessPage + "?" + queryString;
                }

                showPage(s, onSuccessPageTarget);
            }
            catch (Throwable t) {
                debug(9, 
                          "Error in parsing on success query string.");
                debug(9, t);
            }
        }
    }



    public void onFailureShowPage()
    {
        boolean isShowPrintPreview = webDoc.getPrimitiveBooleanAttribute("IS_SHOW_PRINT_PREVIEW");
        
        if (isShowPrintPreview) {
            debug("onFailureShowPage() isShowPrintPreview " + isShowPrintPreview + " - returning.");
            return;
        }
        // Unlike the success path, this returns early only when isJobSuccessful is true.
        if (isJobSuccessful()) {
            return;
         }

        if (!hasShowFailurePage()) {
            return;
        }

        WebDoc webDoc = (WebDoc)getWebDoc();
        String onFailurePage = 
            webDoc.getStringAttribute("ON_FAILURE_SHOW_PAGE");
        
        String onFailurePageTarget = 
            webDoc.getStringAttribute("ON_FAILURE_PAGE_TARGET");
        
        if (onFailurePage != null) {
            try {
                String queryString = webDoc.getOnFailureQueryString(webDoc);
                
                String s = null;
                // The same '?' or '&' choice as for the success page applies to the failure page.
                int idx = onFailurePage.indexOf('?');

                if (idx >= 0) {
                    s = onFailurePage + "&" + queryString;
                }
                else {
                    s = onFailurePage + "?" + queryString;
                }
                showPage(s, onFailurePageTarget);
            }
            catch (Throwable t) {
                debug(9, 
                          "Error parsing on failure page query string.");
                debug(9, t);
            }
        }
    }
}
