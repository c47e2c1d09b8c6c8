/*
 * Reads raw bytes from a byte array, URL, File or resource name, and builds URLClassLoaders from
 * comma-separated archive lists. The getByteData overloads install the given Authenticator as the
 * JVM-wide default before reading and set the default back to null afterwards. A
 * DefaultPasswordProvider also writes proxy settings into the system properties. readData
 * dispatches on the source type: strings go through readResource, which tries a fixed series of
 * locations, and every actual read goes through readBytes, which reports its outcome in a
 * DataInfo. The default authenticator and system properties are process-global, so concurrent
 * callers share them.
 */
package com.selnorio.common.utils;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.object.DefaultPasswordProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

public class DataCommUtil implements Serializable {

	/**
	 * Returns the archive unchanged if it is already a URLClassLoader. If it is a string, it is
	 * split into probed jar URLs and a loader is built from them; if none resolve, or the archive
	 * is any other type, the result is null. The default authenticator is cleared on every path,
	 * including the one that installs nothing.
	 */
	public static URLClassLoader getArchiveClassLoader(String baseUrl, Object archive, Authenticator auth){

		URLClassLoader retVal = null;

		if(archive instanceof URLClassLoader){
			retVal = (URLClassLoader)archive;
		}
		if(retVal == null && archive instanceof String){
			setAuthenticator(auth);

			String archiveStr = (String)archive;

			String jarNames[] = getJarNames(baseUrl, archiveStr);

			URLClassLoader urlClsLoader = null;

			if(jarNames != null && jarNames.length > 0){
				urlClsLoader = getUrlClassLoader(jarNames);
			}

			retVal = urlClsLoader;
		}		

		setAuthenticator(null);

		return retVal;
	}
	/**
	 * With no loader and a null base URL, readResource treats the base as "", so each
	 * base-prefixed candidate repeats the plain one.
	 */
	public static byte[] getByteData(Object dataSource) throws AtException {
		byte[] data = DataCommUtil.getByteData(null,null,dataSource,null);
		return data;
	}
	public static byte[] getByteData(Object dataSource,Authenticator auth) throws AtException {
		byte[] data = DataCommUtil.getByteData(null,null,dataSource,auth);
		return data;
	}
	/**
	 * Returns a byte[] source as the same array without reading. Otherwise it returns the loaded
	 * bytes or throws AtException naming the source.
	 */
	public static byte[] getByteData(URLClassLoader urlClsLoader,
								String baseUrl,
								Object dataSource,
								Authenticator urlAuthenticator) throws AtException {
	
		// The default authenticator is reset to null after the read. readData catches its own
		// errors and rethrows them as AtException, and the reset runs in that case too.
		setAuthenticator(urlAuthenticator);
	
		byte[] data;
		try {
			data = readData(urlClsLoader,urlAuthenticator,baseUrl,dataSource);
		}
		finally {
			setAuthenticator(null);
		}

		return data;
	}
	/**
	 * For a DefaultPasswordProvider, only the lengths of the user and password are logged. Proxy
	 * properties are written only when a proxy host is given. Passing null clears the JVM default
	 * authenticator. Failures are logged at level 9 and swallowed.
	 */
	private static void setAuthenticator(Authenticator urlAuthenticator){
		if(urlAuthenticator != null && urlAuthenticator instanceof DefaultPasswordProvider){
			DefaultPasswordProvider auth = (DefaultPasswordProvider)urlAuthenticator;
			String user = auth.getUrlAuthUser();
			String pswd = auth.getUrlAuthPassword();

			int userLen = user == null ? 0 : user.length();
			int pswdLen = pswd == null ? 0 : pswd.length();
			AtDebug.debug("["+auth.getClass().getName()+"] uid len=["+userLen+
				"] p2 len=["+pswdLen+"]");
			String proxyHost = auth.getProxyHost();
			String proxyPort = auth.getProxyPort();
			if(proxyPort == null){ proxyPort = "80"; }
			String proxySet = "false";

			if(proxyHost != null){
				proxySet = "true";
				try {
					Properties sysProp = System.getProperties();
					sysProp.put("proxyHost",proxyHost);
					sysProp.put("proxyPort",proxyPort);
					sysProp.put("proxySet",proxySet);
				}
				catch(Throwable t){
					AtDebug.debug(9,"ERROR: setting proxy properties in system properties ["+t.getMessage()+"]");
				}
			}
		}
		AtDebug.debug("urlAuthenticator="+(urlAuthenticator == null ? "null" : urlAuthenticator.getClass().getName()));
		try {
			Authenticator.setDefault(urlAuthenticator);
		}
		catch(Throwable t){
			AtDebug.debug(9,t);
		}
	}
	/**
	 * A null URL returns a DataInfo with hasData false, which callers read as "not found". An open
	 * failure lands in the outer catch with hasData still false. A failure after the stream opens
	 * leaves hasData true and data null.
	 */
	private static DataInfo readBytes(URL url, Object dataSource, Authenticator urlAuthenticator) throws AtException{

		DataInfo dataInfo = new DataInfo();

		if(dataSource instanceof byte[]){
			dataInfo.hasData = true;
			dataInfo.data = (byte[])dataSource;
			return dataInfo;
		}
		if(url == null){ return dataInfo; }
		
		try {
			URLConnection con = url.openConnection();
			InputStream is = null;
			AtDebug.debug("URLConnection...done");

			// Sends any jsessionid held in ReferenceHolder as a cookie, so the request can join an
			// existing session.
			DataCommUtil.setJSessionID(con);

			// Set before the authentication below connects: a connected URLConnection refuses it.
			if(con != null && con instanceof HttpURLConnection){
				con.setUseCaches(false);
				con.setDefaultUseCaches(false);
				AtDebug.debug("cache : no");
			}
			// send basic authentication headers for http connections
			if(urlAuthenticator != null && urlAuthenticator instanceof DefaultPasswordProvider
				&& con instanceof HttpURLConnection) {
				DefaultPasswordProvider auth = (DefaultPasswordProvider)urlAuthenticator;	
				String username = auth.getUrlAuthUser();
				String password = auth.getUrlAuthPassword();

				// Basic credentials are sent only for a non-empty username. The same header goes
				// out as both Authorization and Proxy-Authorization.
				if(username != null && username.length() > 0){
					String authHeader = "Basic ";
					try {
						String userpass = username+":"+password;
						byte[] encoding = Base64.encode(userpass.getBytes("ISO-8859-1"));
						authHeader += (new String(encoding,0,encoding.length,"US-ASCII"));
						con.setRequestProperty("Authorization", authHeader);
						con.setRequestProperty("Proxy-Authorization", authHeader);
						((HttpURLConnection)con).setRequestMethod("GET");
						AtDebug.debug("wrote header to server.");
						AtDebug.debug("next -- read response code");
						// Asking for the response code makes the connection actually happen. Any
						// error here is only logged, and reading continues below.
						int responseCode = ((HttpURLConnection)con).getResponseCode();
						AtDebug.debug("response code: " + responseCode);
						String responseMsg = ((HttpURLConnection)con).getResponseMessage();
						AtDebug.debug("response message: " + responseMsg);
					}
					catch(Throwable t){
						AtDebug.debug(9,t);
					}
				}
			}
			// getInputStream can throw, for example on an error status. That exception is
			// swallowed, leaving is null so the code falls back to url.openStream(). That call
			// opens a fresh connection that carries none of the headers set on con.
			if(con != null && con instanceof HttpURLConnection){
				try {
					is = con.getInputStream();
					AtDebug.debug("called con.getInputStream() - is="+is);
				}
				catch(Throwable t){
				}
			}

			InputStream docInputStream = is;
			if(docInputStream == null){
				AtDebug.debug("url.openStream()....because \"is\" was null.");
				docInputStream = url.openStream();
				AtDebug.debug("called con.openStream is="+docInputStream);
			}
			
			AtDebug.debug("got input stream....done (inputStream="+docInputStream+")");
			if(docInputStream == null){ 
				return dataInfo; 
			}	
			// hasData is set before copying, so a failure during the copy leaves hasData true with
			// data null. readData and readResource treat that state as an error rather than a
			// miss.
			dataInfo.hasData = true;		
			try { 
				// create a binary stream  
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// A 40960-byte buffer. Each read appends only bytesCount bytes, so a short final
				// read adds no stale bytes.
				byte buf[] = new byte[8192*5];
				int bytesCount = 0;
				while ((bytesCount = docInputStream.read(buf)) != -1){
					out.write(buf,0,bytesCount);
				}
				docInputStream.close();
				if(con != null && con instanceof HttpURLConnection){
					((HttpURLConnection)con).disconnect();
				}
				out.close();
				byte[] data = out.toByteArray();

				AtDebug.debug("["+(url != null ? url : (Object)null)+"] loaded ("+data.length+" bytes)");
				
				dataInfo.data = data;

			}
			catch(Throwable t){
				dataInfo.errMsg = t.getMessage();
				dataInfo.errStack = StringUtil.getStackTrace(t);
				try { docInputStream.close(); } catch(Throwable t2){ }
				if(con != null && con instanceof HttpURLConnection){
					((HttpURLConnection)con).disconnect();
				}
			}
		}
		catch(Exception t){
			dataInfo.errMsg = t.getMessage();
			dataInfo.errStack = StringUtil.getStackTrace(t);
		}
		return dataInfo;
	}
	public static void setJSessionID(URLConnection con){
			if(con != null && con instanceof HttpURLConnection) {
				try {
					Object jSessionId = ReferenceHolder.getAttribute("jsessionid");
					if(jSessionId != null){
						con.setRequestProperty("Cookie", "jsessionid="+jSessionId);
					}
				}
				catch(Throwable t){
					AtDebug.debug(9,t);
				}
			}
	}

	/**
	 * Only one branch can match the source type. If checkData throws, the catch keeps the
	 * DataInfo, and the checks below rethrow with the source prefixed. For example, a missing File
	 * fails when its stream opens, giving hasData false, which becomes "[path] [NOT_FOUND]".
	 */
	private static byte[] readData(URLClassLoader urlClassLoader, Authenticator urlAuthenticator, String baseUrl, Object dataSource) throws AtException {
		if(dataSource instanceof byte[]){
			return (byte[])dataSource;
		}
		DataInfo data = null;
		String errMsg = null;
		try {
			if(data == null && dataSource instanceof URL){
				data = readBytes((URL)dataSource,dataSource,urlAuthenticator);
				checkData(data);
			}
			if(data == null && dataSource instanceof File){
				URL fileUrl = ((File)dataSource).toURL();
				data = readBytes(fileUrl,dataSource,urlAuthenticator);
				checkData(data);
			}
			if(data == null && dataSource instanceof String){
				data = readResource(urlClassLoader, urlAuthenticator, baseUrl,(String)dataSource);
				checkData(data);
			}
		}
		catch(Throwable t){
			errMsg = t.getMessage();
		}
		if(data != null){
			if(data.hasData && data.data == null){
				AtDebug.debug(data.errStack);
				throw new AtException("["+dataSource+"] ["+data.errMsg+"]");
			}
			if(data.data == null){
				throw new AtException("["+dataSource+"] ["+"NOT_FOUND"+"]");
			}
			return data.data;
		}
		throw new AtException("["+dataSource+"] ["+"NOT_FOUND"+"]");
	}
	/**
	 * Throws only for the state "stream opened but read failed"; a miss or a success passes
	 * through.
	 */
	private static void checkData(DataInfo data) throws AtException {
		if(data == null || !data.hasData || data.data != null){ return; }
		throw new AtException(data.errMsg);
	}
	/**
	 * Tries these locations in order: the loader with source, the loader with base+source, then
	 * URL(source), URL(base+source), File(source), File(base+source), and ResourceLoadUtil with
	 * source and with base+source. It stops at the first candidate that yields bytes. It also
	 * stops at the first one whose stream opened but failed, so that error is reported instead of
	 * being masked by later misses.
	 */
	private static DataInfo readResource(URLClassLoader urlClsLoader, Authenticator urlAuthenticator, String baseUrlStr, String source) throws AtException {

		DataInfo data = new DataInfo();

		baseUrlStr = StringUtil.getWhiteSpaceEnabledURL(baseUrlStr);
		source = StringUtil.getWhiteSpaceEnabledURL(source);

		if(source == null || source.length() == 0){ return data; }
		if(baseUrlStr == null){ baseUrlStr = ""; }

		String s = null;
		URL url = null;
		if(urlClsLoader != null){
			s = source;
			try {
				url = urlClsLoader.findResource(s);
			}
			catch(Throwable t){
				url = null;
			}
			if(url == null){
				s = baseUrlStr+source;
				try {
					url = urlClsLoader.findResource(s);
				}
				catch(Throwable t){
					url = null;
				}
			}
		}

		// data is still the fresh DataInfo here, so this always runs. If no loader was given, or
		// the loader found nothing, url is null and readBytes returns an empty result.
		if(data.data == null) {
			try {
				data = readBytes(url, null, urlAuthenticator);	
			}
			catch(Throwable t){
			}
			if(data != null && data.hasData && data.data == null) {
				return data;
			}
		}
		if(data.data == null){
			try {
				// A plain path such as "conf/a.xml" has no protocol, so new URL throws. data keeps
				// its previous empty value and the next candidate is tried.
				url = new URL(source);
				data = readBytes(url, null, urlAuthenticator);
			} 
			catch(Throwable t){
				url = null;
			}
			if(data != null && data.hasData && data.data == null){
				return data;
			}
		}
		if(data.data == null){
			try {
				url = new URL(baseUrlStr+source);
				data = readBytes(url, null, urlAuthenticator);
			} 
			catch(Throwable t){
				url = null;
			}
			if(data != null && data.hasData && data.data == null){
				return data;
			}
		}
		if(data.data == null){
			try {
				// A relative File resolves against the process working directory.
				File f = new File(source);
				url = f.toURL();
				data = readBytes(url, null, urlAuthenticator);
			} 
			catch(Throwable t){
				url = null;
			}
			if(data != null && data.hasData && data.data == null){
				return data;
			}
		}
		if(data.data == null){
			try {
				File f = new File(baseUrlStr+source);
				url = f.toURL();
				data = readBytes(url, null, urlAuthenticator);
			} 
			catch(Throwable t){
				url = null;
			}
			if(data != null && data.hasData && data.data == null){
				return data;
			}
		}
		if(data.data == null){
			try {
				url = ResourceLoadUtil.getURLResource(source);
				data = readBytes(url, null, urlAuthenticator);
			} 
			catch(Throwable t){
				url = null;
			}
			if(data != null && data.hasData && data.data == null){
				return data;
			}
		}
		if(data.data == null){
			try {
				url = ResourceLoadUtil.getURLResource(baseUrlStr+source);
				data = readBytes(url, null, urlAuthenticator);
			} 
			catch(Throwable t){
				url = null;
			}
			if(data != null && data.hasData && data.data == null){
				return data;
			}
		}
		// May return without data; readData then reports NOT_FOUND.
		return data;
	}
	/**
	 * Malformed entries are skipped. If none remain, a loader with an empty URL array is still
	 * attempted, and the loop below never touches the null list because the array length is 0.
	 */
	private static URLClassLoader getUrlClassLoader(String jarNames[]){

		ArrayList list = null;

		for(int i = 0; jarNames != null && i < jarNames.length; i++){
			String aJar = jarNames[i];

			aJar = StringUtil.getWhiteSpaceEnabledURL(aJar);

			try {
				URL aUrl = new URL(aJar);
	  			if(list == null){ list = new ArrayList(); }
	  			list.add(aUrl);
			}
			catch(Throwable t){
				// invalid urls are logged and skipped
				AtDebug.debug(9,t);
			}
		}
		URL[] jarUrls = new URL[(list == null ? 0 : list.size())];
		for(int i = 0; (jarUrls != null) && (i < jarUrls.length); i++){
			jarUrls[i] = (URL)list.get(i);
		}
		URLClassLoader urlClsLoader = null;
		try {
			urlClsLoader = new URLClassLoader(jarUrls);
		}
		catch(Throwable t){
			AtDebug.debug(9,t);
		}
		return urlClsLoader;
	}
	private static String[] getJarNames(String baseUrl, String archive){

		baseUrl = StringUtil.getWhiteSpaceEnabledURL(baseUrl);
		
		if(archive == null){ return null; }

		ArrayList list = null;
		StringTokenizer tk = new StringTokenizer(archive,",");
		while(tk.hasMoreTokens()){
			String aTk = tk.nextToken();
			aTk = aTk.trim();
			aTk = StringUtil.getWhiteSpaceEnabledURL(aTk);
			if(aTk.length() <= 0){ continue; }
			if(list == null){
				list = new ArrayList(); 
			}
			URL url = null;
			try {
				url = new URL(aTk);
				InputStream is = url.openStream();
				is.close();
				int x = 10;
				x++;
			}
			catch(Throwable t){
				url = null;
				AtDebug.debug(9,"URLClassLoader could not be constructed from url ["+aTk+"]");
			}
			if(url == null && baseUrl != null && baseUrl.length() > 0){
				// aTk is replaced here, so the prefixed form is the one stored in the list when it
				// opens.
				aTk = baseUrl+aTk;
				try {
					url = new URL(aTk);
					InputStream is = url.openStream();
					is.close();
					int x = 10;
					x++;
				}
				catch(Throwable t){
					url = null;
					AtDebug.debug(9,"URLClassLoader could not be constructed from url ["+aTk+"]");
				}
			}
			if(url != null){
				list.add(aTk);
			}
		}
		String[] arr = new String[(list == null ? 0 : list.size())];
		for(int i = 0; (arr != null) && (i < arr.length); i++){
			arr[i] = (String)list.get(i);
		}
		return arr;
	}
	 /**
	  * hasData false means nothing was opened; errMsg may still hold the open failure. hasData
	  * true with data set means success. hasData true with data null means the read failed after
	  * opening, with errMsg and errStack describing the cause.
	  */
	 static class DataInfo {
		 public boolean hasData = false;
		 public String errMsg;
		 public String errStack;
		 public byte[] data;
	}
}
