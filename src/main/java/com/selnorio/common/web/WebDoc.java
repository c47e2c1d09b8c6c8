/*
 * Supplies default print-job attributes and turns a document's attributes into query strings and
 * maps for web callbacks. A static map, filled once when the class loads, holds the defaults.
 * getDefaultAttributes hands out that same map, so any change made through it reaches every
 * instance. getOnSuccessQueryString and getOnFailureQueryString read from the WebDoc passed in,
 * and the first pair of their result identifies the document or documents. getCallBackParams
 * instead copies this instance's attributes into a new map through the inherited three-argument
 * setAttribute, and getJobName builds a per-document job name from a base name and a counter.
 */
package com.selnorio.common.web;

import com.selnorio.common.attr.reader.DefaultCommonUiAttributeReader;
import com.selnorio.common.resource.AtCommonResource;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebDoc extends DefaultCommonUiAttributeReader {

  /**
   * Keys map to Integer, Boolean, String or null values; the two localized strings are looked up
   * in the message resource once, at class initialization, not once per job.
   */
  private static final HashMap defaultAttributes = new HashMap();
  static {
    defaultAttributes.put("PAGE_SCALING", new Integer(11));
    defaultAttributes.put("COPIES", new Integer(1));
    defaultAttributes.put("JOB_NAME", AtCommonResource.MESSAGE_RESOURCE.getText("SELNORIO_PRINT_JOB"));
    defaultAttributes.put("PRINTER_NAME_SUBSTRING_MATCH", Boolean.FALSE);

    defaultAttributes.put("PRINT_QUALITY", "HIGH");
    defaultAttributes.put("SIDE_TO_PRINT", "ONE_SIDED");
    defaultAttributes.put("PASSWORD", "");

    // Null is stored on purpose so the key exists in the map without a value; HashMap accepts null
    // values.
    defaultAttributes.put("URL_AUTH_ID", null);
    defaultAttributes.put("URL_AUTH_PASSWORD", null);

    defaultAttributes.put("PAPER_WIDTH", new Integer(612));
    defaultAttributes.put("PAPER_HEIGHT", new Integer(792));
    defaultAttributes.put("PAPER_TOP_MARGIN", new Integer(72));

    defaultAttributes.put("PAPER_LEFT_MARGIN", new Integer(72));
    defaultAttributes.put("PAPER_BOTTOM_MARGIN", new Integer(72));
    defaultAttributes.put("PAPER_RIGHT_MARGIN", new Integer(72));

    defaultAttributes.put("DEBUG", Boolean.FALSE);

    defaultAttributes.put("SHOW_PRINT_DIALOG", Boolean.FALSE);
    String dialogTitle = AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_DIALOG_TITLE");
    defaultAttributes.put("PRINT_DIALOG_TITLE", dialogTitle);
    defaultAttributes.put("MODAL_PRINT_DIALOG", Boolean.FALSE);

    defaultAttributes.put("AUTO_ROTATE_AND_CENTER", Boolean.TRUE);

    defaultAttributes.put("AUTO_MATCH_PAPER", Boolean.TRUE);
    defaultAttributes.put("SINGLE_PRINT_JOB", Boolean.FALSE);
    defaultAttributes.put("COLLATE_COPIES", Boolean.TRUE);
    defaultAttributes.put("SHOW_PRINT_ERROR_DIALOG", Boolean.FALSE);

    defaultAttributes.put("IS_USE_PRINTER_MARGINS", Boolean.TRUE);
    defaultAttributes.put("STATUS_UPDATE_ENABLED", Boolean.TRUE);
    defaultAttributes.put("ON_MESSAGE_JS_NAME", "showMessage");
    defaultAttributes.put("ON_MESSAGE_JS_TARGET", "_self");

    defaultAttributes.put("ON_SUCCESS_SHOW_PAGE", "");
    defaultAttributes.put("ON_SUCCESS_PAGE_TARGET", "_blank");
    defaultAttributes.put("ON_FAILURE_SHOW_PAGE", "");
    defaultAttributes.put("ON_FAILURE_PAGE_TARGET", "_blank");

    defaultAttributes.put("SERVER_CALL_BACK_URL", "");
    defaultAttributes.put("IS_CALL_SERVER_BEFORE", Boolean.TRUE);
    defaultAttributes.put("IS_CALL_SERVER_AFTER", Boolean.TRUE);
  }

  public Map getDefaultAttributes() {
    return defaultAttributes;
  }

  /**
   * Builds the success-page query string from the given document, not from this instance; the
   * first pair is DOC_ID when that attribute is set, otherwise DOC_LIST.
   */
  public String getOnSuccessQueryString(WebDoc webDoc) {
    StringBuffer buf = new StringBuffer();

    // The cast throws ClassCastException if DOC_ID holds a value that is not a String.
    String docId = (String) webDoc.getAttribute("DOC_ID");
    if (docId != null)
      buf.append("DOC_ID" + "=" + docId);
    else {
      buf.append("DOC_LIST" + "=");
      List docListObj = (List) webDoc.getAttribute("DOC_LIST_OBJ");
      // Each list element is appended through its toString inside brackets, so a list of a and b
      // yields DOC_LIST=[a][b]; these items are not URL-encoded.
      for (int i = 0; (docListObj != null) && (i < docListObj.size()); i++) {
        Object doc = docListObj.get(i);
        buf.append("[" + doc + "]");
      }
      // With no list or an empty one, the DOC_LIST string attribute is appended as it is;
      // StringBuffer appends a null String as the text null.
      if ((docListObj == null) || (docListObj.size() == 0)) {
        buf.append(webDoc.getStringAttribute("DOC_LIST"));
      }
    }
    // Separates the document pair from the fixed sequence of encoded pairs that follows; the last
    // pair, PRINTER_NAME, gets no trailing ampersand.
    buf.append("&");
    // If getStringAttribute returns null, encodeQueryValue turns it into the text null, giving
    // PAGE_COUNT=null.
    buf.append("PAGE_COUNT" + "=" + encodeQueryValue(webDoc.getStringAttribute("PAGE_COUNT")) + "&");
    buf.append("DATE_TIME" + "=" + encodeQueryValue(webDoc.getStringAttribute("DATE_TIME")) + "&");
    buf.append("JOB_NAME" + "=" + encodeQueryValue(webDoc.getStringAttribute("JOB_NAME")) + "&");
    buf.append("JOB_STATUS" + "=" + encodeQueryValue(webDoc.getStringAttribute("JOB_STATUS")) + "&");
    buf.append("PRINTER_NAME" + "=" + encodeQueryValue(webDoc.getStringAttribute("PRINTER_NAME")));

    return buf.toString();
  }

  /**
   * Same layout as the success string, with JOB_ERROR_MESSAGE and JOB_ERROR_STACK inserted after
   * JOB_STATUS and before PRINTER_NAME; both are encoded, so a multi-line stack trace becomes a
   * single query value.
   */
  public String getOnFailureQueryString(WebDoc webDoc) {
    StringBuffer buf = new StringBuffer();

    String docId = (String) webDoc.getAttribute("DOC_ID");
    if (docId != null)
      buf.append("DOC_ID" + "=" + docId);
    else {
      buf.append("DOC_LIST" + "=");
      List docListObj = (List) webDoc.getAttribute("DOC_LIST_OBJ");
      for (int i = 0; (docListObj != null) && (i < docListObj.size()); i++) {
        Object doc = docListObj.get(i);
        buf.append("[" + doc + "]");
      }
      if ((docListObj == null) || (docListObj.size() == 0)) {
        buf.append(webDoc.getStringAttribute("DOC_LIST"));
      }
    }
    buf.append("&");
    buf.append("PAGE_COUNT" + "=" + encodeQueryValue(webDoc.getStringAttribute("PAGE_COUNT")) + "&");
    buf.append("DATE_TIME" + "=" + encodeQueryValue(webDoc.getStringAttribute("DATE_TIME")) + "&");
    buf.append("JOB_NAME" + "=" + encodeQueryValue(webDoc.getStringAttribute("JOB_NAME")) + "&");
    buf.append("JOB_STATUS" + "=" + encodeQueryValue(webDoc.getStringAttribute("JOB_STATUS")) + "&");
    buf.append("JOB_ERROR_MESSAGE" + "=" + encodeQueryValue(webDoc.getStringAttribute("JOB_ERROR_MESSAGE")) + "&");
    buf.append("JOB_ERROR_STACK" + "=" + encodeQueryValue(webDoc.getStringAttribute("JOB_ERROR_STACK")) + "&");
    buf.append("PRINTER_NAME" + "=" + encodeQueryValue(webDoc.getStringAttribute("PRINTER_NAME")));

    return buf.toString();
  }

  /**
   * Copies a fixed set of this instance's attributes into a new map for a server callback. Boolean
   * and integer attributes are turned into text, so COPIES 1 becomes "1" and SINGLE_PRINT_JOB
   * false becomes "false". The rest, including the paper size and margin Integers, go in as the
   * objects stored.
   */
  public Map getCallBackParams() {
    HashMap map = new HashMap();
    setAttribute("JOB_STATUS",  getAttribute("JOB_STATUS"),map);
    setAttribute("JOB_ERROR_MESSAGE",  getAttribute("JOB_ERROR_MESSAGE"),map);
    setAttribute("JOB_ERROR_STACK",  getAttribute("JOB_ERROR_STACK"),map);
    setAttribute("REQUEST_NAME",  getAttribute("REQUEST_NAME"),map);
    setAttribute("DOC_LIST",  getAttribute("DOC_LIST"),map);
    setAttribute("CURRENT_DOC",  getAttribute("CURRENT_DOC"),map);
    setAttribute("PAGE_COUNT",  String.valueOf(getIntegerAttribute("PAGE_COUNT")),map);
    setAttribute("JOB_NAME",  getAttribute("JOB_NAME"),map);
    setAttribute("PRINTER_NAME",  getAttribute("PRINTER_NAME"),map);
    setAttribute("PRINTER_NAME_SUBSTRING_MATCH",  String.valueOf(getBooleanAttribute("PRINTER_NAME_SUBSTRING_MATCH")),map);
    setAttribute("PRINTER_NAME_EXCLUDE_PATTERN",  getAttribute("PRINTER_NAME_EXCLUDE_PATTERN"),map);
    setAttribute("PAPER",  getAttribute("PAPER"),map);
    setAttribute("COPIES",  String.valueOf(getIntegerAttribute("COPIES")),map);
    setAttribute("SINGLE_PRINT_JOB",  String.valueOf(getBooleanAttribute("SINGLE_PRINT_JOB")),map);
    setAttribute("AUTO_MATCH_PAPER",  String.valueOf(getBooleanAttribute("AUTO_MATCH_PAPER")),map);
    setAttribute("AUTO_ROTATE_AND_CENTER",  String.valueOf(getBooleanAttribute("AUTO_ROTATE_AND_CENTER")),map);
    setAttribute("ON_SUCCESS_SHOW_PAGE",  getAttribute("ON_SUCCESS_SHOW_PAGE"),map);
    setAttribute("ON_SUCCESS_PAGE_TARGET",  getAttribute("ON_SUCCESS_PAGE_TARGET"),map);
    setAttribute("ON_FAILURE_SHOW_PAGE",  getAttribute("ON_FAILURE_SHOW_PAGE"),map);
    setAttribute("ON_FAILURE_PAGE_TARGET",  getAttribute("ON_FAILURE_PAGE_TARGET"),map);
    setAttribute("ON_MESSAGE_JS_NAME",  getAttribute("ON_MESSAGE_JS_NAME"),map);
    setAttribute("ON_MESSAGE_JS_TARGET",  getAttribute("ON_MESSAGE_JS_TARGET"),map);
    setAttribute("SIDE_TO_PRINT",  getAttribute("SIDE_TO_PRINT"),map);
    setAttribute("PRINT_QUALITY",  getAttribute("PRINT_QUALITY"),map);
    setAttribute("STATUS_UPDATE_ENABLED",  String.valueOf(getBooleanAttribute("STATUS_UPDATE_ENABLED")),map);
    setAttribute("IS_USE_PRINTER_MARGINS",  String.valueOf(getBooleanAttribute("IS_USE_PRINTER_MARGINS")),map);
    setAttribute("SHOW_PRINT_ERROR_DIALOG",  String.valueOf(getBooleanAttribute("SHOW_PRINT_ERROR_DIALOG")),map);
    setAttribute("SHOW_PRINT_DIALOG",  String.valueOf(getBooleanAttribute("SHOW_PRINT_DIALOG")),map);
    setAttribute("PAPER_WIDTH",  getAttribute("PAPER_WIDTH"),map);
    setAttribute("PAPER_HEIGHT",  getAttribute("PAPER_HEIGHT"),map);
    setAttribute("PAPER_TOP_MARGIN",  getAttribute("PAPER_TOP_MARGIN"),map);
    setAttribute("PAPER_LEFT_MARGIN",  getAttribute("PAPER_LEFT_MARGIN"),map);
    setAttribute("PAPER_BOTTOM_MARGIN",  getAttribute("PAPER_BOTTOM_MARGIN"),map);
    setAttribute("PAPER_RIGHT_MARGIN",  getAttribute("PAPER_RIGHT_MARGIN"),map);
    setAttribute("DOC_ID",  getAttribute("DOC_ID"),map);

    return map;
  }

  /**
   * The doc argument is not used; the name is the base, an underscore and the counter, so Job with
   * 3 gives Job_3.
   */
  public String getJobName(Object doc, String defaultJobName,int docCount) {
    String jobName = defaultJobName + "_" + docCount;
    return jobName;
  }

  /**
   * String.valueOf turns null into the text null before encoding; URLEncoder then applies form
   * encoding in UTF-8, so My Job becomes My+Job and & becomes %26.
   */
  private static String encodeQueryValue(String value) {
    return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
  }

}
