package com.selnorio.common.utils;

import java.awt.FontMetrics;
import java.io.File;
import java.io.Serializable;
import java.net.URL;

/**
  * This class is to encapsulate methods that use for a string.
  */
public class StringUtil implements Serializable {
  /**
   * Returns the string message of the exception.
   * @param t Exception
   * @return String message
   */
  public static final String getExceptionMessage(Throwable t) {
    // A null message is printed as "null".
    String msg = t.getClass().getName() + " exception. " + t.getMessage();
    return msg;
  }

  /**
   * Returns the stack trace with normal line break.
   * @param aThrowable Throwable
   * @return String of stack trace
   */
  public static String getStackTrace(Throwable aThrowable)
  {
    String stack = getStackTrace(aThrowable, "\n");
    return stack;
  }

  /**
   * Returns the stack trace with the specified line break.
   * @param t Throwable
   * @param lineBreak Line break
   * @return String of stack trace
   */
  public static String getStackTrace(Throwable t, String lineBreak)
  {
    if (t == null) return null;
    StringBuffer b = new StringBuffer();
    StackTraceElement[] elms = t.getStackTrace();
    // The first line is the first non-null message along the cause chain. Each frame follows on
    // its own line, and every line, the last included, ends with lineBreak.
    String msg = getMessage(t);
    b.append(msg + lineBreak);
    for (int i=0; elms != null && i<elms.length; i++) {
      String codeLine = elms[i].toString();
      b.append(codeLine + lineBreak);
    }
    return b.toString();
  }

  /**
   * Returns the error message from the given throwable.
   * @param t Throwable
   * @return String message
   */
  public static final String getMessage(Throwable t) {
    if (t == null) return null;
    Throwable orgT = t;
    String msg = null;
    while(t != null) {
      msg = t.getMessage();
      if (msg != null) break;
      // Falls back to toString of the outermost throwable when no throwable in the chain has a
      // message.
      t = t.getCause(); //go deep if the parent state had no message
    }
    if (msg == null) msg = orgT.toString();
    return msg;
  }

  /**
   * Returns truncated string for the given string.
   * @param value Value string to be truncated
   * @param maxWidth Allowed width
   * @param fm FontMetrics of the font to be applied
   * @return Truncated string value
   */
  public static final String truncateString(String value, int maxWidth, FontMetrics fm)
  {
    // Width is measured through GraphicsUtil with fm's font, not with fm directly.
    int valueWidth = GraphicsUtil.stringWidth(fm.getFont(), value);
    if (valueWidth <= maxWidth) return value;
    String dots = "...";
    int allowedWidth = maxWidth;
    String retStr = "";
// Finds the longest prefix that fits maxWidth. Its last three characters are then replaced by
// dots, whose own width is not measured: a fitting prefix "abcde" gives "ab...".
generateStr:for(int len=value.length(); len>=0; len--) {
      String currStr = value.substring(0, len);
      int strWidth = GraphicsUtil.stringWidth(fm.getFont(), currStr);
      if (strWidth <= allowedWidth) {
        retStr = currStr;
        break generateStr;
      }
    }
    if(retStr.length() > 3)
      return retStr.substring(0, retStr.length()-3) + dots;
    else if(retStr.length() == 3)
      return dots;
    else if(retStr.length() == 2)
      return "..";
    else if(retStr.length() == 1)
      return ".";
    else if(retStr.length() == 0)
      return "";
    return "";
  }

  /**
   * Returns a trimmed string by removing double quotation
   * @param string String to trim
   * @return String trimmed one
   */
  public static String trimDoubleQuotes(String string) {
    if (string == null) return null;
    // Removes at most one quote from each end: "\"\"x\"" becomes "\"x".
    string = trimLeadingCharacter(string, "\"");
    string = trimTrailingCharacter(string, "\"");
    return string;
  }

  /**
   * Returns a trimmed string by removing leading specified character
   * @param string String to trim
   * @param c Char to remove if found at the beginning of the string
   * @return String trimmed one
   */
  public static String trimLeadingCharacter(String string, String c) {
    if (string == null) return null;
    if (string.startsWith(c)) {
      // Exactly one character is removed, so c is expected to be one character long.
      string = string.substring(1, string.length());
    }
    return string;
  }

  /**
   * Returns a trimmed string by removing trailing specified character
   * @param string String to trim
   * @param c Char to remove if found at the end of the string
   * @return String trimmed one
   */
  public static final String trimTrailingCharacter(String string, String c) {
    if (string == null) return null;
    if (string.endsWith(c)) {
      string = string.substring(0, string.length() - 1);
    }
    return string;
  }

  /**
   * Returns the directory portion part from the full absolute filename.
   * @param file File from which the directory portion part from the full absolute filename to be derived. Returns the filename itself when no file separator is found.
   * @return Full directory name
   */
  public static final String getDirectoryPathFromFile(File file) {
    if (file == null) return null;
    try {
      String fileName = file.getAbsolutePath();
      if (fileName == null) return null;
      // Keep the file separator
      String fileSep = System.getProperty("file.separator");
      // The returned directory keeps its trailing separator: "/tmp/a.txt" gives "/tmp/".
      int lastFileSepIdx = fileName.lastIndexOf(fileSep);
      if (lastFileSepIdx < 0) return fileName;
      String dir = fileName.substring(0, lastFileSepIdx+1);
      return dir;
    } catch(Throwable t) {
      AtDebug.debug(9, t);
    }
    return null;
  }

  /**
   * Returns the encoded url string in which ' ' char is replaced with '%20'.
   * @param urlStr URL string to be encoded
   * @return String of encoded URL
   */
  public static String getWhiteSpaceEnabledURL(String urlStr) {
    if (urlStr == null) return urlStr;

    StringBuffer buf = new StringBuffer();
    char c;
    for (int i=0; urlStr != null && i<urlStr.length(); i++) {
      c = urlStr.charAt(i);
      // Only spaces are encoded; all other characters pass through unchanged.
      if (c == ' ') buf.append("%20");
      else buf.append(c);
    }
    String retStr = buf.toString();
    return retStr;
  }

  /**
   * Returns the decoded URL string where '%20' substring is replaced by a ' ' character.
   * @param urlStr URL string to be decoded
   * @return String of decoded URL
   */
  public static String decodeWhiteSpaces(String urlStr) {
    StringBuffer buf = new StringBuffer();
    char c1;
    for (int i=0; urlStr != null && i<urlStr.length(); i++) {
      c1 = urlStr.charAt(i);
      // These placeholders are neither '2' nor '0', so a '%' too near the end is copied as is.
      // "a%2" stays "a%2".
      char c2='n', c3='a';
      try {
        c2 = urlStr.charAt(i+1);
        c3 = urlStr.charAt(i+2);
      } catch(Throwable t) {
        //nothing. can throw an exception as the string ends
      }
      if (c1 == '%' && c2 == '2' && c3 == '0') {
        buf.append(' ');
        // Skips the "20" just consumed.
        i += 2;
      } else {
        buf.append(c1);
      }
    }
    return buf.toString();
  }

  /**
   * Returns a URL object from the given string, with white spaces encoded.
   * @param source String source from which URL object is derived
   * @return Derived URL object
   * @throws Throwable
   */
  public static final URL getURL(String source) throws Throwable {
    String urlStr = getWhiteSpaceEnabledURL(source);
    URL url = null;
    if (url == null) {
      try {
        //try to get URL object by: String->URL
        url = new URL(urlStr);
      } catch(Throwable t) {
        //try to get URL object by: String->File->URL
        File f = new File(urlStr);
        url = f.toURL();
      }
    }
    return url;
  }
}
