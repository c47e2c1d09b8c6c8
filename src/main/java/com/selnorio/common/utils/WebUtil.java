package com.selnorio.common.utils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * Helpers for building URLs from servlet requests and parsing document list parameters.
 */
public class WebUtil implements Serializable {

    /**
     * Returns the request scheme when it is non-empty, otherwise the protocol string such as
     * HTTP/1.1; it throws only when both are missing, so every return value is non-null.
     */
    public static String getProtocol(HttpServletRequest req) throws IOException {

        String protocol = req.getProtocol();
        String scheme = req.getScheme();

        // prefer the scheme (e.g. https) over the protocol version string
        if (scheme != null && scheme.length() > 0) {
            protocol = scheme;
        }

        if (protocol == null) {
            throw new RuntimeException("No protocol.");
        }

        return protocol;

    }

    /**
     * True only when the protocol starts with https in any case, so a scheme of HTTPS matches but
     * a version string like HTTP/1.1 does not.
     */
    public static boolean isHttps(HttpServletRequest req) throws IOException {
        String protocol = WebUtil.getProtocol(req);
        String urlLowerCase = protocol.toLowerCase();
        int httpsIdx = urlLowerCase.indexOf("https");
        if (httpsIdx == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static String getEndPointURLString(HttpServletRequest req) throws IOException {

        String protocol = WebUtil.getProtocol(req);
        String host = req.getServerName();
        String port = ":" + req.getServerPort();

        if (port.equalsIgnoreCase(":80") || port.equalsIgnoreCase(":443")) {
            port = "";
        }

        String baseUrlStr = new StringBuffer().append(protocol).append("://").append(host).append(port).toString();
        return baseUrlStr;
    }

    public static String getCodeBaseURLString(HttpServletRequest req) throws IOException {

        String contextPath = req.getContextPath();
        String epUrl = WebUtil.getEndPointURLString(req);
        String baseUrlStr = new StringBuffer().append(epUrl).append(contextPath).toString();
        return baseUrlStr;
    }

    public static String toHttpsUrl(String urlString) {
        if (urlString == null) {
            return null;
        }
        String httpPrefix = "http:";
        String httpsPrefix = "https:";

        String urlLowerCase = urlString.toLowerCase();
        int httpsIdx = urlLowerCase.indexOf(httpsPrefix);
        if (httpsIdx == -1) {
            String subStr = urlString.substring(httpPrefix.length());
            String httpsUrlStr = new StringBuffer().append(httpsPrefix).append(subStr).toString();
            return httpsUrlStr;
        }
        return urlString;
    }
    
    public static String getUrlStringXXX(String paramName, String queryString) {
        return null;
    }

    /**
     * Extracts the value of paramName=value from a query string; the value may
     * be enclosed in [] or end at the next '&amp;'.
     *
     * @param paramName the parameter name
     * @param paramValue the query string
     */
    public static String getUrlString(String paramName,String paramValue) {
        AtDebug.debug(new StringBuffer().append("parseUrlValue() => [").append(paramValue).append("]").toString());
        String qStr = paramValue;
        // Null input, empty input or the literal text null give an empty string, while a missing
        // name gives null, so callers can tell absent input from an absent parameter.
        if (qStr == null || (qStr.length() == 0) || (qStr.equalsIgnoreCase("null"))) {
            return "";
        }

        String tempQStr = qStr.toLowerCase();
        int len = paramName.length();
        // The name is matched as a substring anywhere, so it can also hit inside a longer name or
        // inside a value.
        int keyIdx = tempQStr.indexOf(paramName.toLowerCase());
        if (keyIdx < 0) {
            return null;
        }

        tempQStr = qStr; // keep orginal case
        // Math.min keeps the start in bounds when the name ends the string, and the value is then
        // empty.
        String substr = tempQStr.substring(Math.min(keyIdx + len + 1, tempQStr.length())); // +1 account for "="
        substr = substr.trim();

        int beginIdx = -1;
        // A leading '[' selects bracket mode, in which the value runs to the first ']', or to the
        // end when there is none.
        if (substr.length() > 0 && substr.charAt(0) == '[') {
            beginIdx = 0;
        }

        int endIdx = -1;
        if (beginIdx == 0) {
            endIdx = substr.indexOf(']');
        }

        if (beginIdx == -1) {
            AtDebug.debug("beginIdx is -1 => try as simple doc wihtout []");
            // Without brackets the value stops at the first '&': a=&b=1 gives an empty value,
            // a=x&b=1 gives x, and a=x alone gives x.
            int idx = substr.indexOf('&');
            if (idx == 0) {
                substr = "";
            } else if (idx > 0) {
                StringTokenizer tempTk = new StringTokenizer(substr, "&");
                try {
                    substr = tempTk.nextToken();
                } catch (Throwable t) {
                }
            } else {
                substr = substr.trim();
            }

        } else {
            // For example [abc]&x=1 gives abc, and an unclosed [abc gives abc.
            substr = substr.substring(beginIdx + 1, endIdx >= 0 ? endIdx : substr.length());
        }

        return substr;
    }

    /**
     * Parse the DOC_LIST from the string
     *
     * @param paramName the attribute name of the doc list
     * @param docString the URL ex: [a][b....][c]
     * @return the docList delimited by "[document]" each follow or null if
     * malformed or not found
     */
    public static String parseDocListParam(String paramName,String docString) {

        AtDebug.debug(new StringBuffer().append("parseDocListParam() => [").append(docString).append("]").toString());
        String qStr = docString;
        if (qStr == null || (qStr.length() == 0) || (qStr.equalsIgnoreCase("null"))) {
            return "";
        }

        String tempQStr = qStr.toLowerCase();
        // When paramName is absent, a DOCUMENT= tag is tried instead; its value is returned
        // directly, without the tokenize-and-trim pass below.
        if (tempQStr.indexOf(paramName.toLowerCase()) < 0) {
            // Support identifying a document with use of the "DOCUMENT=" prefix in
            // the query string
            String docTag = "DOCUMENT=";
            docTag = docTag.toLowerCase();
            int docIdx = tempQStr.indexOf(docTag);
            if (docIdx < 0) {
                AtDebug.debug("No DOC_LIST as well as DOCUMENT prefix in doc url...doc docs to process");
                return null;
            }
            String s = qStr.substring(docIdx + docTag.length());
            AtDebug.debug(new StringBuffer().append("substring s=|").append(s).append("|").toString());
            int endIdx = -1;
            // DOCUMENT=[a.pdf]&x=1 and DOCUMENT=a.pdf&x=1 both yield [a.pdf], but DOCUMENT=a.pdf
            // with no '&' after it returns the bare a.pdf without brackets.
            if (s.length() > 0 && s.charAt(0) == '[') {
                endIdx = s.indexOf(']');
                if (endIdx >= 0) {
                    s = s.substring(0, endIdx + 1);
                }
            } else {
                // add support for format DOCUMENT=value without []
                endIdx = s.indexOf('&');
                if (endIdx >= 0) {
                    s = s.substring(0, endIdx);
                    s = new StringBuffer().append("[").append(s).append("]").toString();
                }
            }
            AtDebug.debug(new StringBuffer().append("DOCUMENT tag was detected; value \"").append(s).append("\"").toString());
            return s;
        }


        int len = paramName.length();
        int keyIdx = tempQStr.indexOf(paramName.toLowerCase());
        tempQStr = qStr; // keep orginal case
        String docListStr = tempQStr.substring(Math.min(keyIdx + len + 1, tempQStr.length())); // +1 account
        // for "="
        docListStr = docListStr.trim();


        // Takes the first '[' and the last ']' of the run of documents that starts there, so a
        // later bracketed parameter stays out. For "DOC_LIST=[a][ b ]&x=[1]" the inner text is
        // "a][ b ", and the loop below rebuilds it as "[a][b]".
        int beginIdx = docListStr.indexOf('[');
        // Each run entry is an optionally space-prefixed [..] with no ']' inside. Searching from
        // beginIdx, the match sets endIdx to the run's last ']', or to -1 when no closed entry
        // follows.
        Matcher docRun = Pattern.compile("(\\s*\\[[^\\]]*\\])+").matcher(docListStr);
        int endIdx = docRun.find(Math.max(beginIdx, 0)) ? docRun.end() - 1 : -1;

        if (beginIdx == -1) {
            AtDebug.debug("beginIdx is -1 => try as simple doc wihtout []");
            String ts = null;
            int idx = docListStr.indexOf('&');
            if (idx > 0) {
                StringTokenizer tempTk = new StringTokenizer(docListStr, "&");
                try {
                    ts = tempTk.nextToken();
                } catch (Throwable t) {
                }
            } else {
                ts = docListStr.trim();
            }
            // support simple url like http://.../foo.pdf
            try {
                String orgTs = ts;
                ts = ts.toLowerCase();
                if (ts.indexOf("http") >= 0 || ts.indexOf("file") >= 0 || ts.indexOf("ftp") >= 0) {
                    docListStr = orgTs;
                    beginIdx = 0;
                    endIdx = docListStr.length() - 1;
                }
            } catch (Throwable t) {
            }
        } else if (endIdx > beginIdx) {
            docListStr = docListStr.substring(beginIdx + 1, endIdx);
        } else {
            // A '[' never closed by ']' leaves endIdx at -1, which sends the value to the
            // malformed branch below.
            endIdx = -1;
        }

        AtDebug.debug(new StringBuffer().append("Before parse to begin docListStr: ").append(docListStr).toString());
        if (beginIdx >= 0 && endIdx >= 0) {
           
            // StringTokenizer skips runs of bracket characters, so empty [] entries vanish, while
            // an entry of only spaces is trimmed to an empty []. For example [a][][ b ] becomes
            // [a][b].
            StringTokenizer tk = new StringTokenizer(docListStr, "[]");
            ArrayList list = new ArrayList();
            int count = 0;
            while (tk.hasMoreTokens()) {
                String doc = tk.nextToken();
                doc = doc.trim();
                list.add(doc);
                AtDebug.debug(new StringBuffer().append("doc-").append(count).append(":").append(doc).toString());
                count++;
            }

            // now build buffer
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                buf.append("[");
                buf.append((String) list.get(i));
                buf.append("]");
            }
            String docList = buf.toString();
            AtDebug.debug(new StringBuffer().append("Parsed...docList: ").append(docList).toString());
            return docList;

        } else {
            AtDebug.debug(new StringBuffer().append("beginIdx=").append(beginIdx).append(", endIdx=").append(endIdx).toString());
            AtDebug.debug(new StringBuffer().append("Malformedattr=\"").append(paramName).append("\" docListStr=\"").append(docListStr).append("\"").toString());
            return null;
        }
    }

    /** @param docs the url format [doc][doc]... */
    public static List getDocListParameter(String docs) {

        // Null is treated as empty and gives an empty list. Entries are trimmed and empty brackets
        // yield none, so [a][][ b ] gives a and b. Text outside brackets also becomes an entry,
        // e.g. x[a] gives x and a.
        Vector values = new Vector();
        if (docs == null) {
            docs = "";
        }

        StringTokenizer tk = new StringTokenizer(docs, "[]");
        while (tk.hasMoreTokens()) {
            String t = tk.nextToken();
            t = t.trim();
            values.add(t);
            AtDebug.debug(new StringBuffer().append("\"").append(t).append("\"").toString());
        }

        AtDebug.debug(new StringBuffer().append("getDocListParameter() got values...").append(values).toString());
        return values;
    }
}
