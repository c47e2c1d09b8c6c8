/*
 * View-side context that hands the web context, attribute reader and owner component unchanged to
 * WebContextImpl.
 */
package com.selnorio.common.web;

import com.selnorio.common.attr.reader.CommonAttributeReader;

import java.awt.Component;

public class WebViewContextImpl extends WebContextImpl implements WebViewContext {

  public WebViewContextImpl(Object webContext, CommonAttributeReader webDoc, Component owner) {
    super(webContext,webDoc,owner);
  }
}
