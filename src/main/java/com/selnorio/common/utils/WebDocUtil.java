package com.selnorio.common.utils;

import com.selnorio.common.attr.AbstractDocAttributes;
import com.selnorio.common.object.DefaultPasswordProvider;

import java.io.Serializable;

public class WebDocUtil implements Serializable {
  /**
   * Returns an authentication provider for the given abstract doc. object properties.
   * @param webDoc AbstractDocAttributes to extract information from
   * @return DefaultPasswordProvider object
   */
  public static DefaultPasswordProvider createAuthenticator(AbstractDocAttributes webDoc)
  {
    //setup authentication
    String password = (String)webDoc.getAttribute("PASSWORD");
    String urlAuthId = (String)webDoc.getAttribute("URL_AUTH_ID");
    String urlAuthPassword = (String)webDoc.getAttribute("URL_AUTH_PASSWORD");
    String proxyHost = (String)webDoc.getAttribute("PROXY_HOST");
    String proxyPort = (String)webDoc.getAttribute("PROXY_PORT");
    String proxySet = (String)webDoc.getAttribute("PROXY_SET");
    // The password and URL credentials go to the constructor; the proxy settings are applied
    // afterwards through setters.
    DefaultPasswordProvider auth = new DefaultPasswordProvider(password, urlAuthId, urlAuthPassword);
    auth.setProxyHost(proxyHost);
    auth.setProxyPort(proxyPort);
    auth.setProxySet(proxySet);

    return auth;
  }
}
