package com.selnorio.common.object;

import java.net.PasswordAuthentication;
import java.util.HashMap;

/**
 * Default password provider support password/URL authentication information.
 */
public class DefaultPasswordProvider extends PasswordProvider
{
  /**
   * Password for opening the document itself; the URL authentication password is held separately
   * in urlAuthPassword.
   */
  protected String   password;
  protected String   urlAuthUser;
  protected String   urlAuthPassword;
  protected PasswordAuthentication urlAuth;
  protected String   proxyHost;
  protected String   proxyPort;
  /**
   * Proxy settings are kept as plain strings and are not parsed or checked here.
   */
  protected String   proxySet;

  /**
   * Default implementation for cross-application attributes.
   */
  private final HashMap authAttrs = new HashMap();

  /**
   * Construct an empty password provider.
   */
  public DefaultPasswordProvider()
  {
  }

  /**
   * Construct a provider with password of single document.
   */
  public DefaultPasswordProvider(String docPassword)
  {
    this.password = docPassword;
  }

  /**
   * Construct a provider with password and URL authentication info.
   */
  public DefaultPasswordProvider(String docPassword, String urlAuthUser, String urlAuthPswd)
  {
    this.password = docPassword;
    this.urlAuthUser = urlAuthUser;
    this.urlAuthPassword = urlAuthPswd;
  }

  /**
   * Get password when loading a AbstractDocument.
   */
  public String getPassword()
  {
    return password;
  }

  /**
   * Set password when loading a AbstractDocument.
   */
  public void setPassword(String pswd)
  {
    password = pswd;
  }

  /**
   * Set an arbitrary pair of name and value.
   * @param key_   the name
   * @param value_  the value
   */
  public void setProperty(Object key_, Object value_)
  {
    // A null key is silently ignored. Null values are stored, so getProperty returns null both for
    // a missing key and for a key mapped to null.
    if (key_ != null)
    {
      this.authAttrs.put(key_, value_);
    }
  }

  /**
   * Get value by name.
   * @param key_  the name
   * @return the value
   */
  public Object getProperty(Object key_)
  {
    return this.authAttrs.get(key_);
  }

  /**
   * Get password authentication. The default implementation
   * will create/return a new PasswordAuthentication with urlAuthUser
   * and urlAuthPassword. An empty password is used if the
   * password string is null.
   * @return the password authentication or null if not
   * a valid user has been set.
   */
  public PasswordAuthentication getPasswordAuthentication()
  {
    // Without a user this returns null and leaves urlAuth holding whatever was built before.
    if (this.urlAuthUser == null)
    {
      return null;
    }
    // A null password becomes an empty one, so a user set without a password still gets an
    // authentication object.
    char[] pwd = (this.urlAuthPassword == null) ? "".toCharArray() : this.urlAuthPassword.toCharArray();
    // A fresh object is built on every call, so setter changes take effect on the next call.
    // urlAuth only keeps the most recently built one.
    this.urlAuth = new PasswordAuthentication(this.urlAuthUser, pwd);
    return this.urlAuth;
  }

  /**
   * Set user name for URL authentication.
   */
  public void setUrlAuthUser(String urlAuthUser)
  {
    this.urlAuthUser = urlAuthUser;
  }

  /**
   * Get user name for URL authentication.
   */
  public String getUrlAuthUser()
  {
    return this.urlAuthUser;
  }

  /**
   * Set password for URL authentication.
   */
  public void setUrlAuthPassword(String urlAuthPswd)
  {
    this.urlAuthPassword = urlAuthPswd;
  }

  /**
   * Get password for URL authentication.
   */
  public String getUrlAuthPassword()
  {
    return this.urlAuthPassword;
  }

  public void setProxyHost(String proxyHost)
  {
    this.proxyHost = proxyHost;
  }

  public String getProxyHost()
  {
    return proxyHost;
  }

  public void setProxyPort(String proxyPort)
  {
    this.proxyPort = proxyPort;
  }

  public String getProxyPort()
  {
    return proxyPort;
  }

  public void setProxySet(String proxySet)
  {
    this.proxySet = proxySet;
  }

  public String getProxySet()
  {
    return proxySet;
  }

  public String toString()
  {
    return new StringBuffer().append("[docPassword=").append(this.password).append("] ").append("[urlAuthUser=").append(this.urlAuthUser).append("] ").append("[urlAuthPswd=").append(this.urlAuthPassword).append("]").toString();
  }
}
