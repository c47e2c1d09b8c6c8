package com.selnorio.common.web;

import java.util.Map;

/**
 * The parameters sent to the server's call-back page.
 */
public class CallBackRequest extends CallBack {

  public CallBackRequest(Map paramsMap) {
    super(paramsMap);
  }
}
