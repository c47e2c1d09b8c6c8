/*
 * Gives an applet-hosted component a link to its web page and its server. It finds the enclosing
 * Applet by walking up from the owner component and caches it. It reaches the browser through
 * AppletContext.showDocument with javascript: URLs, or through the JSObject class by reflection,
 * and it posts request maps to a server through the shared WebComm. Job status, page and callback
 * flags are all read from the attribute reader webDoc, and server replies are written back into it
 * through uploadCallBackParams. The browser calls catch Throwable around their work and at most
 * log it.
 */
package com.selnorio.common.web;

import com.selnorio.common.attr.reader.CommonAttributeReader;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.StringUtil;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Component;
import java.awt.Window;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Map;

public class BasicWebContextImpl implements WebContext {

  /**
   * One WebComm serves every callServer call on this instance, and its error state is read right
   * after each request.
   */
  protected final WebComm webComm = new WebComm();

  /**
   * Null until getWebContext finds an enclosing Applet; once set it is returned as is and not
   * searched for again.
   */
  protected Object webContext;
  protected CommonAttributeReader webDoc;

  /**
   * The component owning this context
   */
  protected Component owner;

  /**
   * JavaScript Object class name js
   */
  final static String jsObject = "netscape.javascript.JSObject";

  /**
   * The core constructor: The webContext, AbstractDoc AND ContextOwner constructor
   * 
   * @param webContext
   *          the web context, usually an Applet
   * @param webDoc
   * @param owner
   */
  public BasicWebContextImpl(Object webContext, CommonAttributeReader webDoc, Component owner) {
    // A null webContext is allowed; getWebContext then searches upward from owner on first use.
    this.webContext = webContext;
    this.webDoc = webDoc;
    this.owner = owner;
  }

  /**
   * Turns urlString into a URL, sends the request's parameter map with the given method through
   * webComm, and wraps the returned map in a CallBackReply. A malformed URL is logged at level 9
   * and gives null. An error reported by webComm is thrown as a RuntimeException carrying its
   * message and stack separated by CRLF.
   */
  public CallBackReply callServer(String urlString, String method, CallBackRequest request) {

    URL url = null;
    try {
      url = new URL(urlString);
    }
    catch (Throwable t) {
      AtDebug.debug(9, t);
      return null;
    }

    Map reqParams = request.getParamMap();
    Map replyParams = webComm.getWebReply(url, method, reqParams);

    if (webComm.getErrorStack() != null) {
      throw new RuntimeException(webComm.getErrorMessage() + "\r\n" + webComm.getErrorStack());
    }

    CallBackReply reply = new CallBackReply(replyParams);
    return reply;
  }

  public CommonAttributeReader getWebDoc() {
    return webDoc;
  }

  public void setWebDoc(CommonAttributeReader webDoc) {
    this.webDoc = webDoc;
  }

  public Component getContextOwner() {
    return owner;
  }

  public void setContextOwner(Component owner) {
    this.owner = owner;
  }

  /**
   * The utility to show a page an a new Browser
   * 
   * @param urlStr
   * @param target
   */
  public void showPage(String urlStr, String target) {
    // A null target falls back to _blank.
    if (target == null) {
      target = "_blank";
    }
    try {
      URL url = new URL(urlStr);
      Object webContext = getWebContext();
      // A missing or non-Applet context is thrown here only so the catch below logs it at level 9;
      // nothing reaches the caller.
      if (webContext == null || !(webContext instanceof Applet)) {
        throw new RuntimeException("Wrong web context: " + webContext);
      }
      Applet applet = (Applet) webContext;
      AppletContext appletContext = applet.getAppletContext();
      appletContext.showDocument(url, target);
      debug("showPage(" + urlStr + ") called.");
    }
    catch (Throwable t) {
      debug(9, "ERROR: " + t.getMessage());
    }
  }

  /**
   * The default is talking with the HTML STATUS related JavaScript()
   * 
   * @param msg
   */
  public void showMessage(String msg) {
    // The flag is read outside the try, so a failure to read it reaches the caller, while failures
    // in sending are dropped. With the flag off, nothing is shown.
    boolean statusUpdateEnabled = getWebDoc().getPrimitiveBooleanAttribute("STATUS_UPDATE_ENABLED");
    try {
      if (statusUpdateEnabled) {
        String jsTarget = getWebDoc().getStringAttribute("ON_MESSAGE_JS_TARGET");
        showMessage(msg, jsTarget);
      }
    }
    catch (Throwable t) {
      // ignored
    }
  }

  /**
   * The messages will be sent to the external JavaScript named by ON_MESSAGE_JS_NAME
   * 
   * @param message
   * @param target
   */
  public void showMessage(String message, String target) {
    message = unquoteMessage(message);
    try {
      String messageJavaScript = webDoc.getStringAttribute("ON_MESSAGE_JS_NAME");

      // Prefix the job ID
      String jobId = "[" + getJobId() + "] ";
      message = jobId + message;

      // Builds javascript:NAME('escaped') from ON_MESSAGE_JS_NAME; if that attribute is null, the
      // function name becomes the text null.
      String urlStr = "javascript:" + messageJavaScript + "(" + "'" + escapeJsString(message) + "')";
      URL url = new URL(urlStr);
      Object webContext = getWebContext();
      if (webContext != null && webContext instanceof Applet) {
        Applet applet = (Applet) webContext;
        AppletContext appletContext = applet.getAppletContext();
        debug(messageJavaScript + "(" + urlStr + ")");
        // A null target uses the one-argument showDocument instead of naming a frame.
        if (target != null) {
          appletContext.showDocument(url, target);
        }
        else {
          appletContext.showDocument(url);
        }
      }
    }
    catch (Throwable t) {
      // ignored
    }
  }

  protected String getJobId() {
    // A missing JOB_ID shows as UNKNOWN in message prefixes.
    String jobId = getWebDoc().getStringAttribute("JOB_ID");
    if (jobId == null) {
      jobId = "UNKNOWN";
    }
    return jobId;
  }

  protected String unquoteMessage(String msg) {
    // drop single quotes and line breaks so the message fits in a javascript: URL
    if (msg == null || msg.length() == 0) {
      // Null and empty input are returned unchanged.
      return msg;
    }
    StringBuffer b = new StringBuffer();
    for (int i = 0; i < msg.length(); i++) {
      char c = msg.charAt(i);
      if (c == '\'' || c == '\r' || c == '\n')
        continue;

      b.append(c);
    }
    return b.toString();
  }

  private static String escapeJsString(String s) {
    if (s == null) {
      return "null";
    }
    StringBuffer b = new StringBuffer(s.length() * 2);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
        b.append(c);
      }
      else {
        String hex = Integer.toHexString(c);
        b.append("\\u");
        // Pads the hex digits to four; a char never needs more than four.
        for (int j = hex.length(); j < 4; j++) {
          b.append('0');
        }
        b.append(hex);
      }
    }
    return b.toString();
  }

  /**
   * Loads the JSObject class by name, gets the page window from getWindow(Applet) and runs jScript
   * through eval on it, all by reflection. The methods found in the loop below are only logged;
   * the calls use the exact signatures looked up afterwards. Any failure leaves the result null
   * and is logged only when the stored context is an Applet.
   */
  public Object callJavaScript(String jScript) {

    Object retVal = null;
    try {
      Class c = Class.forName(jsObject);
      debug(jsObject + "->" + c);

      Method window = null;
      Method eval = null;
      Method jsMethods[] = c.getMethods();
      for (int i = 0; jsMethods != null && i < jsMethods.length; i++) {
        if (jsMethods[i].getName().compareTo("getWindow") == 0) {
          window = jsMethods[i];
        }
        else if (jsMethods[i].getName().compareTo("eval") == 0) {
          eval = jsMethods[i];
        }
      }
      debug("browserWindow=" + window);
      debug("eval=" + eval);

      // getWindow(someApplet)
      Method jsWindowMethod = c.getDeclaredMethod("getWindow", new Class[] { Applet.class });
      debug("jsWindowMethod=" + jsWindowMethod);

      Object webCtx = getWebContext();
      debug("webCtx=" + webCtx + ": instance of Applet? " + (webCtx instanceof Applet));
      // getWindow is static, so invoke ignores the class passed as the receiver.
      Object jsWindow = jsWindowMethod.invoke(c, new Object[] { webCtx });
      debug("jsWindow=" + jsWindow);

      Method evalMethod = c.getDeclaredMethod("eval", new Class[] { String.class });
      debug("evalMethod=" + evalMethod);

      retVal = evalMethod.invoke(jsWindow, new Object[] { jScript });
      debug("eval() called -- retVal=" + retVal);

    }
    catch (Throwable t) {

      if (webContext != null && webContext instanceof Applet) {
        debug(9, "js invoke (error): [" + t + "]");
      }
    }
    debug("js retVal=" + (retVal != null ? retVal.getClass().getName() : null));
    return retVal;
  }

  /**
   * The message is escaped here but, unlike in showMessage, not stripped of quotes and given no
   * job prefix, and nothing comes back from the script.
   */
  public void callJavaScript(String scriptName, String message) {
    String urlStr = "javascript:" + scriptName + "(" + "'" + escapeJsString(message) + "')";
    try {
      URL url = new URL(urlStr);
      Object webContext = getWebContext();
      if (webContext != null && webContext instanceof Applet) {
        Applet applet = (Applet) webContext;
        AppletContext appletContext = applet.getAppletContext();
        appletContext.showDocument(url);
      }
    }
    catch (Throwable t) {
      // Errors without an Applet context are dropped without logging.
      if (webContext == null || !(webContext instanceof Applet)) {
        return;
      }
      debug(9, "callJavaScript: ERROR [" + t.getMessage() + "]");
    }
  }

  /**
   * Check if the JOB_STATUS is SUCCESS
   * 
   * @return
   */
  public boolean isJobSuccessful() {

    CommonAttributeReader webDoc = getWebDoc();
    String jobStatus = webDoc.getStringAttribute("JOB_STATUS");
    boolean ret = false;
    // The status comparison ignores case, and a missing JOB_STATUS counts as not successful.
    if (jobStatus != null && jobStatus.equalsIgnoreCase("SUCCESS")) {
      ret = true;
    }
    debug("isJobSuccessful() " + ret);
    return ret;
  }

  public boolean isJobCancelled() {

    CommonAttributeReader webDoc = getWebDoc();
    String jobStatus = webDoc.getStringAttribute("JOB_STATUS");
    boolean ret = false;
    // Matches the text CANCELED in any case; a null status gives false.
    if (jobStatus != null && jobStatus.equalsIgnoreCase("CANCELED")) {
      ret = true;
    }
    debug("isJobCancelled() " + ret);
    return ret;
  }

  public boolean isJobFailed() {

    CommonAttributeReader webDoc = getWebDoc();
    String jobStatus = webDoc.getStringAttribute("JOB_STATUS");
    boolean ret = false;
    // Unlike the other status checks, this one logs nothing.
    if (jobStatus != null && jobStatus.equalsIgnoreCase("FAILED")) {
      ret = true;
    }
    return ret;
  }

  /**
   * Check up if there is what page to show in case of SUCCESS?
   * 
   * @return
   */
  protected boolean hasShowSuccessPage() {

    CommonAttributeReader webDoc = getWebDoc();
    String successPage = webDoc.getStringAttribute("ON_SUCCESS_SHOW_PAGE");
    boolean ret = false;
    // A page counts as set when the attribute is non-null and non-empty; a value of only spaces
    // still counts.
    if (successPage != null && !successPage.equalsIgnoreCase("")) {
      ret = true;
    }
    debug("hasShowSuccessPage() " + ret + "[successPage=" + successPage + "]");
    return ret;
  }

  protected boolean hasShowFailurePage() {

    CommonAttributeReader webDoc = getWebDoc();
    String failurePage = webDoc.getStringAttribute("ON_FAILURE_SHOW_PAGE");

    boolean ret = false;
    if (failurePage != null && !failurePage.equalsIgnoreCase("")) {
      ret = true;
    }
    debug("hasShowFailurePage() " + ret + "[failurePage=" + failurePage + "]");
    return ret;
  }

  /**
   * Get the applet context given this current component, its parent...
   * 
   * @return Applet
   */
  public Object getWebContext() {
    // already calculated?
    if (webContext != null) {
      return webContext;
    }

    // The walk starts at owner itself and accepts any Applet subclass. A null owner or no Applet
    // above it gives null, which is not cached, so the search repeats on the next call.
    Applet applet = (Applet) getParentForComponent(owner, Applet.class, true);

    if (applet == null) {
      return null;
    }

    webContext = applet;
    return webContext;
  }

  protected boolean isCallServerBefore() {

    CommonAttributeReader webDoc = getWebDoc();
    boolean callBefore = webDoc.getPrimitiveBooleanAttribute("IS_CALL_SERVER_BEFORE");
    debug("isCallServerBefore() " + callBefore);
    return callBefore;
  }

  protected boolean isCallServerAfter() {

    CommonAttributeReader webDoc = getWebDoc();
    boolean callAfter = webDoc.getPrimitiveBooleanAttribute("IS_CALL_SERVER_AFTER");
    debug("isCallServerAfter() " + callAfter);

    return callAfter;
  }

  protected boolean hasServerCallBackUrl() {
    CommonAttributeReader webDoc = getWebDoc();
    String serverCallBackUrl = webDoc.getStringAttribute("SERVER_CALL_BACK_URL");

    boolean ret = false;
    if (serverCallBackUrl != null && !serverCallBackUrl.equalsIgnoreCase("")) {
      ret = true;
    }
    debug("hasServerCallBackUrl() " + ret + " [callBackUrl=" + serverCallBackUrl + "]");
    return ret;
  }

  /**
   * Replies before and after a server call are handled alike: both copy their parameters into
   * webDoc.
   */
  public void processCallBackReplyBefore(CallBackReply reply) {
    uploadCallBackParams(reply);
  }

  public void processCallBackReplyAfter(CallBackReply reply) {
    uploadCallBackParams(reply);
  }

  public void uploadCallBackParams(CallBackReply reply) {

    CommonAttributeReader webDoc = getWebDoc();
    // A null reply, or one with no parameters, leaves webDoc untouched.
    if (reply == null || reply.getParameterCount() == 0) {
      return;
    }
    String[] paramNames = reply.getParameterNames();

    for (int i = 0; paramNames != null && i < paramNames.length; i++) {
      String paramName = paramNames[i];
      Object paramValue = reply.getParameter(paramName);

      // Each reply parameter overwrites any webDoc attribute of the same name.
      webDoc.setAttribute(paramName, paramValue);
    }

  }

  /**
   * Not implemented here; always returns null.
   */
  public CallBackReply callServer(String whenValue, String requestName) {
    return null;
  }

  public void onSuccessShowPage() {
  }

  public void onFailureShowPage() {
  }
  
  public String getDebugString() {
    StringBuffer buf = new StringBuffer();
    String docStr = getWebDoc().getDebugString();
    // A null document string shows as empty; the owner is shown by class name only.
    buf.append(docStr == null ? "" : docStr);
    buf.append(", owner: " + (getContextOwner() == null ? "null" : getContextOwner().getClass().getName()));
    return buf.toString();
  }

  public void debug(Object message) {
    // Plain debug messages go out at level 1, while errors elsewhere in this class use level 9.
    debug(1, message);
  }

  public void debug(int debugLevel, Object message) {
    AtDebug.debug(debugLevel, message);
  }

  /**
   * The mouse hooks do nothing here.
   */
  public void doOnMouseDown() {
  }

  public void doOnMouseUp() {
  }

  public void doOnMouseClick() {
  }

  public void doOnMouseDoubleClick() {
  }

  public void doOnMouseEnter() {
  }

  public void doOnMouseOver() {
  }

  public void doOnMouseOut() {
  }

  /**
   * Returns comp itself if it is a Window, else the nearest Window among its parents, or null.
   */
  public static Window getWindowForComponent(Component comp) {
    if (comp == null)
      return null;
    if (comp instanceof Window)
      return (Window) comp;
    comp = comp.getParent();
    while (comp != null) {
      if (comp instanceof Window)
        return (Window) comp;
      comp = comp.getParent();
    }
    return null;
  }

  /**
   * Walks from 'from' itself up through its parents and returns the first one whose class name
   * equals parentToFind's exactly or, when matchType is true, that is an instance of it. Looking
   * up Applet.class with matchType false skips a subclass of Applet, while true accepts it.
   */
  public static Component getParentForComponent(Component from, Class parentToFind, boolean matchType) {

    if (from == null) {
      return null;
    }
    Component parent = from;

    while (parent != null) {
      boolean typeMatched = false;
      if (matchType) {
        typeMatched = parentToFind.isInstance(parent);
      }
      boolean exactMatch = parent.getClass().getName().equals(parentToFind.getName());

      if (typeMatched || exactMatch)
        return parent;
      parent = parent.getParent();
    }
    return null;
  }

  public String getStackTrace(Throwable aThrowable) {
    return StringUtil.getStackTrace(aThrowable);
  }
}
