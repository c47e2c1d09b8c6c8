package com.selnorio.common.web;

import java.awt.Component;
import java.net.URL;

/**
 * The host of a web job, such as an applet: it gives the job's parameters, its base URLs, its
 * component and context, and starts and stops it like an applet's life cycle.
 */
public interface WebInterface {

  String getParameter(String param);

  /**
   * A parameter that need not be text, such as a list of documents.
   */
  Object getObjectParameter(String param);

  URL getCodeBase();

  URL getDocumentBase();

  Component getComponent();

  /**
   * The web context, usually the applet itself; null where there is none.
   */
  Object getContext();

  void init();

  void start();

  void stop();

  void destroy();
}
