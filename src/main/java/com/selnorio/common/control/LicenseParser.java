/*
 * Splits a license stream at a signature marker into the text before it and the raw bytes after
 * it. The constructor parses the first six lines of that text as key=value pairs into a table.
 * getValue reads that table, and getUserData rebuilds the pairs in a fixed order with a license
 * key line and a closing marker. getSignatureBytes returns the bytes that followed the marker.
 */
package com.selnorio.common.control;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;

class LicenseParser {
  /**
   * Text read up to and including the marker; stays null if the marker never appears.
   */
  String licenseData;
  byte[] signature;
  Hashtable values;
  InputStream licenseStream;

  private String errorMessage;
  private String newline;

  public LicenseParser(InputStream licenseStream, String errorMessage, String newline) throws Throwable {
    this.licenseStream = licenseStream;
    this.errorMessage = errorMessage;
    this.newline = newline;

    // parse reads the stream to its end and closes it, so it cannot be read again afterwards.
    values = parse();
  }

  protected Hashtable parse() throws Throwable {

    Hashtable map = new Hashtable();

    try {
      InputStream input = licenseStream;
      String licenseKeyName = "selnorio.license.signature=";
      ByteArrayOutputStream dataStream = new ByteArrayOutputStream(0);
      ByteArrayOutputStream signStream = new ByteArrayOutputStream(0);
      int ch = -1;
      boolean foundMarker = false;
      while ((ch = input.read()) != -1) {
        if(!foundMarker) {
          dataStream.write(ch);

          // The whole buffer is decoded again after each byte, so the marker is caught as soon as
          // its last byte arrives; every later byte goes to the signature.
          String tmpData = dataStream.toString();
          int idx = tmpData.indexOf(licenseKeyName);
          if (idx != -1) {
            licenseData = tmpData;
            foundMarker = true;
          }
        } else
          signStream.write(ch);
      }
      input.close();
      dataStream.close();
      signStream.close();
      signature = signStream.toByteArray();

      // Each character of newline is its own delimiter and empty tokens are skipped, so blank
      // lines are not counted; fewer than six lines throws.
      StringTokenizer userTk = new StringTokenizer(licenseData, newline);
      String product = userTk.nextToken();
      String version = userTk.nextToken();
      String user = userTk.nextToken();
      String email = userTk.nextToken();
      String company = userTk.nextToken();
      String expires = userTk.nextToken();

      // For example, "product.name=X" splits into key "product.name" and value "X".
      StringTokenizer tk = new StringTokenizer(product, "=");
      String productKey = tk.nextToken();
      String productValue = tk.nextToken();

      tk = new StringTokenizer(version, "=");
      String versionKey = tk.nextToken();
      String versionValue = tk.nextToken();

      tk = new StringTokenizer(user, "=");
      String nameKey = tk.nextToken();
      String nameValue = tk.nextToken();

      tk = new StringTokenizer(email, "=");
      String emailKey = tk.nextToken();
      String emailValue = tk.nextToken();

      tk = new StringTokenizer(company, "=");
      String companyKey = tk.nextToken();
      String companyValue = tk.nextToken();

      tk = new StringTokenizer(expires, "=");
      String expiresKey = tk.nextToken();
      String expiresValue = tk.nextToken();

      // Keys are taken from the file, so getValue finds a value only if the file used the same key
      // name.
      map.put(productKey, productValue);
      map.put(versionKey, versionValue);
      map.put(nameKey, nameValue);
      map.put(emailKey, emailValue);
      map.put(companyKey, companyValue);
      map.put(expiresKey, expiresValue);

    } catch (Exception ex) {
      // Any failure, such as a missing marker or a line without '=', is replaced by an exception
      // carrying only errorMessage.
      throw new Exception(errorMessage);
    }
    return map;
  }

  public String getValue(String key) {
    return (String) values.get(key);
  }

  /**
   * A key absent from the table is written as "null", and the result ends with the marker but no
   * signature bytes.
   */
  public String getUserData(String key) {
    String product = getValue("product.name");
    String version = getValue("product.version");
    String name = getValue("user.name");
    String email = getValue("user.email");
    String company = getValue("user.company");
    String expires = getValue("date.expires");
    
    StringBuffer buf = new StringBuffer();
    buf.append("product.name=" + product + newline);
    buf.append("product.version=" + version + newline);
    buf.append("user.name=" + name + newline);
    buf.append("user.email=" + email + newline);
    buf.append("user.company=" + company + newline);
    buf.append("date.expires=" + expires + newline);
    buf.append("license.key=" + key + newline);
    String signatureKeyName = "selnorio.license.signature=";
    buf.append(signatureKeyName);
    
    String data = buf.toString();
    return data;
  }

  public byte[] getSignatureBytes() {
    return signature;
  }
}
