package com.selnorio.common.web;

import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.DataCommUtil;
import com.selnorio.common.utils.StringUtil;
import com.selnorio.common.utils.WebUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

/********************************************************************************************
 * 
 *  This class handles web communication. It has a method to have an automatic 
 *  conversation with the server - logging in and maintaining the logged in credentials 
 *  by handling the cookies.
 * 
 *  The getWebReply() is used as a generic web communication point with a normal 
 *  HTTP POST or GET.
 * 
 */

public class WebComm implements Serializable
{
    private static final String SET_COOKIE = "Set-Cookie";
    private static final String COOKIE_VALUE_DELIMITER = ";";
    private static final String PATH = "path";
    private static final String EXPIRES = "expires";
    
    private static final String DATE_FORMAT
        = "EEE, dd-MMM-yyyy HH:mm:ss z";
        
    private static final String SET_COOKIE_SEPARATOR = ";";
    private static final String COOKIE = "Cookie";
    
    private static final String NAME_VALUE_SEPARATOR = "=";

    private static final char DOT = '.';


    private DateFormat dateFormat;

    private String errorMessage;
    private String errorStack;

    public String getErrorMessage()
    {
    	return errorMessage;
    }

    public String getErrorStack()
    {
    	return errorStack;
    }



    public WebComm() 
    {
        this.dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
    }
    

	/**
	 	Method to perform an automatic login. It connects to the login URL, stores the 
		cookie information into the given cookies map and then posts the given params 
		with those cookies. The cookie information is required to make subsequent web requests.
	*/
	public String autoLogin(String loginUrlStr, Map params, Map cookies) throws Throwable
	{
		URL loginUrl = new URL(loginUrlStr); 

		// Open a connection to the URL
		HttpURLConnection con = (HttpURLConnection) loginUrl.openConnection();

		// Get a connection to the website.
		con.connect();

		// This first connection exists only to collect Set-Cookie headers. The null check comes
		// after it has connected, so a null map still costs one round trip.
		Map cookies2 = getCookies(con);
		if (cookies == null) {
			throw new RuntimeException("Cookies map is null.");
		}
		// Cookies from the server overwrite same-named entries already in the caller's map, which
		// then carries them into the POST below and into later calls.
		cookies.putAll(cookies2);

		// We are done with this connection now. Close the network connection.
		con.disconnect();
		
		// Now that we have the cookies, make the web request
		String loginReply = getWebReply(loginUrl, "POST", params, cookies);

		return loginReply;
	}

   
	/** 
	 * Gets the cookies from the presented connection coming from a server, one map 
	 * entry per "key=value" pair. 
	 * @return the Map of cookie keys to values. 
	 * @param conn - the Server to Client connection 
	 */
	private Map getCookies(URLConnection conn) throws Throwable 
	{ 
		String headerName = null; 
		
		Map cookies = new HashMap();
        // Header index 0 holds the status line and has no key, so scanning starts at 1 and stops
        // at the first index without a key. All segments of all Set-Cookie headers go into one
        // flat map, so a later header overwrites an earlier entry of the same name, including
        // "path" and "expires".
        for (int i=1; (headerName = conn.getHeaderFieldKey(i))!=null; i++) 
        { 
			// Check to see if the header is the SET_COOKIE header. 

			if (headerName.equalsIgnoreCase(SET_COOKIE)) 
			{ 
				// This is the SET_COOKIE header, process it and store it. 
                
                // The COOKIE values are separated by the ';' 
				StringTokenizer st = new StringTokenizer(conn.getHeaderField(i), ";");
			
				while (st.hasMoreTokens()) 
				{
                    String aCookie = st.nextToken(); 

                    // Each ';' segment is split at its first '='. "id=42" stores id to 42, and
                    // "a=b=c" stores a to "b=c".
                    int eq = aCookie.indexOf(NAME_VALUE_SEPARATOR);
                    if (eq < 0) {
                        // attribute without a value, such as "HttpOnly"
                        continue;
                    }
                    String key = aCookie.substring(0, eq).trim();
                    String value = aCookie.substring(eq + 1).trim();

                    if (key.equals("") || value.equals("")) {
                        continue;
                    }

                    cookies.put(key, value);
				} 
			}
		}

		// Return the cookies
		return cookies;
	}
    

	/**
	 * Sends the request with the cookies in one Cookie header. A null method means POST. Failures
	 * reach the caller, and the body is decoded with the platform default charset.
	 */
	public String getWebReply(URL url, String method, Map requestParams, Map cookies) throws Throwable 
    {
    	String reply = null;

    	if (method == null) {
            method = "POST";
    	}
    	
		String postData = createURLEncodedQueryString(requestParams);	

		// Now, construct an HttpURLConnection connection 
		if (method.equalsIgnoreCase("GET")) {
			url = createGetURL(url.toExternalForm(), postData);
			postData = null;
		}

		HttpURLConnection connection = (HttpURLConnection) url.openConnection();

		// Set the cookies.
		setCookies(connection, cookies);

		// Set the chosen method to GET or POST
        connection.setRequestMethod(method); 

        // Don't use a cached version of URL connection. 
        connection.setUseCaches (false); 
        connection.setRequestProperty("Content-Type", 
                                      "application/x-www-form-urlencoded"); 

        // Send the request data (postData), if any.  Recall that the 
        // presence of these data is signaled by the doOutput flag. 
        connection.setDoInput (true); 

        // createURLEncodedQueryString returns "" rather than null, so for POST this branch runs even
        // with no parameters and writes an empty body. GET has cleared postData above.
        if (postData != null) {
            connection.setDoOutput (true);
        
            // URL-encoded text is pure ASCII, so the default-charset byte count equals the char
            // count and writeBytes, which sends the low byte of each char, loses nothing. For
            // example, "A=x+y" is 5 bytes.
            connection.setRequestProperty ("Content-Length", ""
                                          + Integer.toString (postData.getBytes ().length)); 
            // Now open a DataOutputStream to the URLConnection. 
            DataOutputStream out = new DataOutputStream(connection.getOutputStream()); 
            // Write out the bytes of the content string to the stream. 
            out.writeBytes(postData);
                    
            // Flush and close the output stream since we are finished 
            // with it. 
            out.flush(); 
            out.close(); 
        }

        // Extract the reply content
		byte[] data;
		try {
			data = readStream(connection.getInputStream());
		}
		finally {
			connection.disconnect();
		}

        String replyData = null;

        if (data != null) {
            replyData = new String(data);
        }
        
        reply = replyData;
        
		return reply;
    }


	/**
	 * Sets the cookies on a connection that is not yet connected.
	 */
	private void setCookies(URLConnection conn, Map cookies) throws Throwable
	{
		if (cookies == null || cookies.size() == 0) {
			return;
		}

		URL url = conn.getURL();
		String path = url.getPath();

		StringBuffer cookieStringBuffer = new StringBuffer();

		Iterator cookieNames = cookies.keySet().iterator();
		// Every name is checked against the same map-wide path and expires entries, so either all
		// cookies are sent or none are.
		while (cookieNames.hasNext()) {
			String cookieName = (String) cookieNames.next();
			String cookieValue = (String) cookies.get(cookieName);

			// attribute entries are kept for the checks below, not sent
			if (cookieName.equalsIgnoreCase(PATH) || cookieName.equalsIgnoreCase(EXPIRES)
					|| cookieName.equalsIgnoreCase("domain")) {
				continue;
			}

			// the path and expiry are kept as plain entries of the cookie map
			if (comparePaths((String) cookies.get(PATH), path)
					&& isNotExpired((String) cookies.get(EXPIRES))) {
				cookieStringBuffer.append(cookieName);
				cookieStringBuffer.append(NAME_VALUE_SEPARATOR);
				cookieStringBuffer.append(cookieValue);
				cookieStringBuffer.append("; ");
			}
		}

		// Remove the trailing separator
		if (cookieStringBuffer.length() >= 2) {
			char lastChar = cookieStringBuffer.charAt(cookieStringBuffer.length() - 2);
			if (lastChar == SET_COOKIE_SEPARATOR.charAt(0)) {
				cookieStringBuffer.deleteCharAt(cookieStringBuffer.length() - 2);
			}
		}

		String cookieString = cookieStringBuffer.toString();
		cookieString = cookieString.trim();

		// Request headers can only be set before the connection opens. The IllegalStateException
		// raised after that is rethrown as an IOException.
		try {
			conn.setRequestProperty(COOKIE, cookieString);
		}
		catch (IllegalStateException ise) {
			IOException ioe = new IOException(
				"Illegal State! Cookies cannot be set on a URLConnection that is already connected.\n"
				+ ise.getMessage());
			throw ioe;
		}
	}


	/**
	 * A null date means a session cookie, which is kept. A date that DATE_FORMAT cannot parse
	 * counts as expired, so that cookie is held back.
	 */
	private boolean isNotExpired(String cookieExpires)
	{
		if (cookieExpires == null) {
			return true;
		}

		Date now = new Date();
		try {
			// An expiry equal to the current instant still counts as live.
			return now.compareTo(dateFormat.parse(cookieExpires)) <= 0;
		}
		catch (ParseException pe) {
			AtDebug.debug(9, "Cookie Parsing exception for cookieExpires=\"" + cookieExpires + "\"");
			return false;
		}
	}


	/**
	 * A missing cookie path or "/" matches every request. Otherwise the request path must begin
	 * with the cookie path, e.g. "/app" matches "/app/login". regionMatches returns false rather
	 * than throwing when the cookie path is longer than the target.
	 */
	private boolean comparePaths(String cookiePath, String targetPath)
	{
		if (cookiePath == null) {
			return true;
		}
		if (cookiePath.equals("/")) {
			return true;
		}
		if (targetPath.regionMatches(0, cookiePath, 0, cookiePath.length())) {
			return true;
		}
		return false;
	}


    /**
     *  Returns the reply for a get or a post web request
     */
	public Map getWebReply(URL url, String method, Map requestParams) 
    {
        AtDebug.debug("=== Start getWebReply() ===");
        
        AtDebug.debug("URL=" + url);
        AtDebug.debug("Method=" + method);
        AtDebug.debug("requestParams=" + requestParams);
        
    	// This variant never throws. Any failure returns null with errorMessage and errorStack
    	// set. Both are cleared here so they describe only the latest call.
    	errorMessage = null;
    	errorStack = null;
    	Map reply = null;

    	if (method == null) {
    		method = "POST";
    	}
    	
        try {
            // Make sure the content string is a valid content, all 
            // special characters are properly escaped 
            String queryString = createURLEncodedQueryString(requestParams);	

            String postData = null;

            // For GET the parameters go into the URL and postData stays null, so no body is sent.
            // Any other method sends them as the body.
            if (method.equalsIgnoreCase("GET")) {
                url = createGetURL(url.toExternalForm(), queryString);
            }
            else {
                postData = queryString;
            }

            HttpURLConnection connection = (HttpURLConnection) url.openConnection ();
            DataCommUtil.setJSessionID(connection);
            connection.setUseCaches (false); 
            connection.setRequestProperty("Content-Type", 
                                          "application/x-www-form-urlencoded"); 

            // Send the request data (postData), if any.  Recall that the 
            // presence of these data is signaled by the doOutput flag. 
            connection.setDoInput (true); 


            if (postData != null) {
                connection.setDoOutput (true); 
            
                connection.setRequestProperty ("Content-Length", ""
                                              + Integer.toString (postData.getBytes ().length)); 
                // Now open a DataOutputStream to the URLConnection. 
                DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                // Write out the bytes of the content string to the stream. 
                out.writeBytes(postData);                    
                // Flush and close the output stream since we are finished 
                // with it. 
                out.flush(); 
                out.close(); 
            }

            // Extract the reply content
            byte[] data;
            try {
                data = readStream(connection.getInputStream());
            }
            finally {
                connection.disconnect();
            }

            String replyData = "";
            String encodingScheme = "UTF-8";

            if (data != null) {
                replyData = new String(data, encodingScheme);
            }
            AtDebug.debug("replyData: [" + replyData + "]");

            String s = null;
            
            if (replyData != null && replyData.length() > 0) {
                // The decoded body serves the DOC_LIST value only; the other pairs are split from
                // the body as sent and decoded one by one in getURLDecodedMap.
                s = URLDecoder.decode(replyData, encodingScheme);
            }
            AtDebug.debug("Decoded reply data: [" + s + "]");
            
            String docListKey = "DOC_LIST";
            String docList = WebUtil.parseDocListParam(docListKey, s);
            String sentDocList = WebUtil.parseDocListParam(docListKey, replyData);
            AtDebug.debug("docList=[" + docList + "]");

            // The DOC_LIST pair is cut out before the map split so that '&' or '=' inside its
            // value does not break it into pairs. For example, "A=1&DOC_LIST=[x]&B=2" becomes
            // "A=1&&B=2", and the empty piece between the two '&' is skipped. Only the first
            // occurrence is removed, and only when the reply writes it as rebuilt; otherwise
            // (spaces in the brackets, a plain URL) it is split with the rest and then replaced.
            String paramString = replyData; // the DOC_LIST value is removed and added to the map as rebuilt
            if (sentDocList != null && sentDocList.length() > 0 && replyData.indexOf(docListKey + "=" + sentDocList) >= 0) {
                String docListParam = docListKey + "=" + sentDocList;
                int idx1 = replyData.indexOf(docListParam);
                int idx2 = idx1 + docListParam.length();
                String s1 = replyData.substring(0, idx1);
                String s2 = replyData.substring(idx2);
                String fs = s1 + s2;
                paramString = fs;
            }
            
            reply = getURLDecodedMap(paramString);
            // When the reply held nothing but DOC_LIST, the remaining string is empty and
            // getURLDecodedMap returns null, so a map is created to carry it.
            if (reply == null && docList != null && docList.length() > 0) {
                reply = new HashMap();
            }
            
            if (docList != null && docList.length() > 0) {
                reply.put(docListKey, docList);
            }
            AtDebug.debug("Reply Map: " + reply);
        }
        catch (Throwable t) {
            errorMessage = t.getMessage();
            errorStack = StringUtil.getStackTrace(t);
            AtDebug.debug(9, t);
            return null;
        }

        AtDebug.debug("**** End getWebReply() ***");
		// A null result with errorMessage still null means the server sent an empty reply.
		return reply;
    }


    /**
     * This method creates an URL where all its HTTP URL encoded query
     * string paramaters are preserved.
     */
    protected URL createGetURL(String baseUrl, String qString)
        throws IOException
    {
        String urlWithQString = null;

        // An empty query leaves the base URL unchanged instead of adding a bare "?". The query is
        // always joined with '?'.
        if (qString != null && qString.length() > 0) {
            urlWithQString = baseUrl + "?" + qString;
        }
        else {
            urlWithQString = baseUrl;
        }

        URL url = new URL (urlWithQString); 
        return url;
    }



    /**
     * Reads to the end in 1024-byte chunks and closes the input stream, also when reading fails.
     * An empty body gives an empty array, never null.
     */
    protected byte[] readStream(InputStream is) throws IOException 
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream(); 
        byte buf[] = new byte[1024]; 
        int bytesCount=0; 
        try {
            while((bytesCount = is.read(buf)) != -1) { 
                out.write(buf, 0, bytesCount);
            } 
        }
        finally {
            is.close(); 
        }
        out.close();

        byte[] data = out.toByteArray();

        return data;
    }


    /**
     *   Returns a map of decoded urlEncoded string
     */
    protected Map getURLDecodedMap(String s)
        throws UnsupportedEncodingException 
    {
        // Returns null, not an empty map, for a null or empty string.
        if (s == null || s.length() == 0) {return null;}

        // The string arrives as sent: it is split first, then each key and value is decoded, so
        // an encoded '&' or '=' stays inside its value.

        HashMap map = new HashMap();
        
        StringTokenizer tk = new StringTokenizer(s, "&");

        while (tk.hasMoreTokens()) {
            String aTk = tk.nextToken();
            aTk = aTk.trim();
            
            // A piece without a key or a value, such as "a" or "a=", is dropped. The value runs to
            // the end, so "a=b=c" keeps a to "b=c". For a repeated key the last one wins.
            try {
                int eq = aTk.indexOf('=');
                String key = URLDecoder.decode(aTk.substring(0, eq), "UTF-8");
                String value = URLDecoder.decode(aTk.substring(eq + 1), "UTF-8");
                
                key = key.trim();
                value = value.trim();
                if (key.length() == 0 || value.length() == 0) {
                    continue;
                }
                map.put(key, value);
            }
            catch (Throwable t) {
                // do nothing
                // that param is an empty param
            }
        }

        return map;
    }

    /**
     *   Create an 'application/x-www-form-urlencoded' string
     *   given a map of parameters
     * 
     */
    protected String createURLEncodedQueryString(Map params)
        throws IOException
    {

        // Returns "" instead of null when there is nothing to send.
        if (params == null || params.size() == 0) {return "";}
        
        StringBuffer buf = new StringBuffer();

        Iterator keyIter = params.keySet().iterator();
        Object aKey = null;
        Object aValue = null;
        
        while (keyIter != null && 
               keyIter.hasNext()) 
        {
            aKey = keyIter.next();
            aValue = params.get(aKey);
            
            // Entries whose value is null, empty or the text "null" in any case are left out. For
            // example, {A:"1", B:null, C:"x y"} gives "A=1&C=x+y" in the map's iteration order.
            // Keys must be Strings.
            if (aValue == null) {
                continue;
            }
            
            String value = 
                aValue instanceof String ? 
                (String) aValue : aValue.toString();

            if (value == null || 
                value.equalsIgnoreCase("null") ||
                value.length() == 0)
            {
                continue;
            }

            buf.append(URLEncoder.encode((String) aKey, "UTF-8"));
            buf.append('=');
            buf.append(URLEncoder.encode(value, "UTF-8"));
            buf.append('&');
        }

        if (buf.length() > 0 && buf.charAt(buf.length() - 1) == '&') {
            buf.delete(buf.length() - 1, buf.length());
        }

        String s = buf.toString();
        
        return s;
    }


    /**
     *   Test main method
     */

    public final static void main(String[] args)
        throws Throwable 
    {
        // Expects the target URL as the first argument. The "NULL TEST" entry checks that null
        // values are left out of the query.
        String urlStr = args[0];
        URL url = new URL(urlStr);
        
        HashMap map = new HashMap();
        map.put("REQUEST_NAME", "DOC_ID");
        map.put("DOC_ID", "demoDocId");
        map.put("PAPER", "(612, 792)");
        map.put("TEST KEY", "Test value");
        map.put("NULL TEST", null);

        WebComm test = new WebComm();
        Map postReply = test.getWebReply(url, "POST", map);
        System.out.println("postReply=" + postReply);

        Map getReply = test.getWebReply(url, "GET", map);
        System.out.println("getReply=" + getReply);
    }
}
