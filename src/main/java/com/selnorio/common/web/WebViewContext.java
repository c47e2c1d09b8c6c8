package com.selnorio.common.web;

/**
 * The WebContext of a document viewer in a browser.
 */
public interface WebViewContext extends WebContext {
}
