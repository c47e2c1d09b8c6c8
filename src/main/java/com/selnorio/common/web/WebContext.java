package com.selnorio.common.web;

import com.selnorio.common.attr.reader.CommonAttributeReader;

import java.awt.Component;

/**
 * Connects a job to the page that hosts it: its web document, the server call-backs, the pages
 * and messages shown in the browser, and the job's debug log (BasicWebContextImpl is the
 * library's).
 */
public interface WebContext {

  CommonAttributeReader getWebDoc();

  Component getContextOwner();

  /**
   * Calls the server's call-back page with the given request name; null when there is no reply.
   */
  CallBackReply callServer(String method, String requestName);

  void processCallBackReplyBefore(CallBackReply reply);

  void processCallBackReplyAfter(CallBackReply reply);

  void showPage(String urlStr, String target);

  void showMessage(String msg);

  Object callJavaScript(String jScript);

  boolean isJobCancelled();

  boolean isJobFailed();

  void onSuccessShowPage();

  void onFailureShowPage();

  String getDebugString();

  String getStackTrace(Throwable aThrowable);

  void debug(Object message);

  void debug(int debugLevel, Object message);
}
