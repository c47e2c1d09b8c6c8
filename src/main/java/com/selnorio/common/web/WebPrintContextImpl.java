/*
 * Print-side context that hands the web context, attribute reader and owner component unchanged to
 * WebContextImpl.
 */
package com.selnorio.common.web;

import com.selnorio.common.attr.reader.CommonAttributeReader;

import java.awt.Component;

public class WebPrintContextImpl extends WebContextImpl implements WebPrintContext {

  public WebPrintContextImpl(Object webContext, CommonAttributeReader webDoc, Component owner) {
    super(webContext,webDoc,owner);
  }
}
