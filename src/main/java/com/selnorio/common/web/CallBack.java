package com.selnorio.common.web;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Represents a Request to the Server and a Response back to the client.
 */

public class CallBack implements Serializable {

  private Map params;

  /**
   * Empty constructor
   */
  public CallBack() {
    params = new HashMap();
  }

  /**
   * The Params constructor in the case of the response
   * @param paramsMap
   */
  public CallBack(Map paramsMap) {
    // The map is kept as passed, so later changes to it show here. With a null map, setParameter
    // throws while the getters return null or 0.
    params = paramsMap;
  }

  /**
   * Return the parameter map
   * @return
   */
  public Map getParamMap() {
    return params;
  }

  public void setParameter(String param, String value) {
    if (param != null) {
      params.put(param, value);
    }
  }

  public String getParameter(String param) {
    if (params == null || params.size() == 0) {
      return null;
    }
    String value = (String)params.get(param);
    return value;
  }

  /**
   * Returns null rather than an empty array when there are no parameters. Names come in the map's
   * iteration order.
   */
  public String[] getParameterNames() {
    if (params == null || params.size() == 0) {
      return null;
    }

    String[] paramNames = null;
    Iterator iter = params.keySet().iterator();
    int count = 0;
    while (iter != null && iter.hasNext()) {
      String aParamName = (String)iter.next();
      if (paramNames == null) {
        paramNames = new String[params.size()];
      }
      paramNames[count++] = aParamName;
    }

    return paramNames;
  }

  public int getParameterCount() {
    return params == null ? 0 : params.size();
  }
}
