package com.selnorio.common.web;

/**
 * The WebContext of a silent print job.
 */
public interface WebPrintContext extends WebContext {
}
