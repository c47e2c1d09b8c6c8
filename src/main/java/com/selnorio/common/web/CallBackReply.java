package com.selnorio.common.web;

import java.util.Map;

/**
 * The parameters the server's call-back page sent back.
 */
public class CallBackReply extends CallBack {

  public CallBackReply(Map paramsMap) {
    super(paramsMap);
  }
}
