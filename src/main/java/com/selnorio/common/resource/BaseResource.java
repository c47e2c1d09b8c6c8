/*
 * Wraps one ResourceBundle of delimited strings, chosen at construction, and reads values from it.
 * The constructor tries the given locale and then English through loadResourceBundle. That method
 * first looks for a plain properties file with tryLoadLocally and only then asks
 * ResourceBundle.getBundle. getText and getResourcesAsProperties both go through getResourceValue,
 * which returns a fixed placeholder when no bundle was found and otherwise throws for a missing
 * key.
 */
package com.selnorio.common.resource;

import com.selnorio.common.utils.AtDebug;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class BaseResource implements Serializable
{
	protected final String delimiter = "|";
	
	protected ResourceBundle bundle;
	
	public BaseResource(Locale locale,String resourceName)
	{
		// Null here means both lookups in loadResourceBundle failed; a second null after the
		// English retry leaves bundle null for the object's lifetime.
		bundle = loadResourceBundle(resourceName,locale);
		
		if (bundle == null)
		{
			// try English defaults
			locale = new Locale(Locale.ENGLISH.getLanguage()); 
			bundle = loadResourceBundle(resourceName,locale);

		}

	}
	protected ResourceBundle loadResourceBundle(String resourceFile,Locale locale)
	{	   
		ResourceBundle resBundle = null;
		
		try{
			resBundle = tryLoadLocally(resourceFile,locale);
			
			if (resBundle == null){
				
				resBundle = ResourceBundle.getBundle(resourceFile,locale);
			}
		}
		catch(Throwable t){
			AtDebug.debug(9,t);
		}		
		return resBundle;
	}
	
	protected ResourceBundle tryLoadLocally(String resourceFile, Locale locale) 
	{
		// properties file for the language only
		String resName = "/" +resourceFile + "_" + locale.getLanguage() + ".properties";
		
		// Only the language code is used, so a locale such as fr_CA reads "/" + resourceFile +
		// "_fr.properties". If that file is absent, getResource gives null, openStream throws, and
		// the catch leaves stream null, so the method returns null.
		URL resUrl = this.getClass().getResource(resName);
		
		InputStream stream = null;
		try {
			stream = resUrl.openStream();
		} catch (Throwable throwable) {
			// ignored
		}

		if (stream != null) {
			stream = new BufferedInputStream(stream);
			
			try {
				return new PropertyResourceBundle(stream);
			} catch(Exception e) {
			}
			finally {
				try {
					stream.close();
				} catch (Exception ignored) {
				}
			}
		}

		return null;
	}
	
	/**
	 * Get a string from the resource bundle. 
	 * 
	 * This method extracts the text part of a resource string.
	 * The string may contain more data such as shortcut key or tooltip
	 * but here we only extract the text.
	 * 
	 * @param tag tag for the resource string
	 */
	public String getText(String tag)
	{
		String value = getResourceValue(tag);
		String s = trimQuotes(value);
		StringTokenizer tokenizer = new StringTokenizer(s,"|");
		// Example: a stored value "Open|O|Open a file|ctrl O" loses its outer quotes, and the
		// first token is Open. A value that is empty or made only of | characters has no token,
		// and nextToken throws NoSuchElementException.
		String text =  tokenizer.nextToken();
		text = text.trim();
		return text;
	}

	
	public Properties getResourcesAsProperties()
	{
		// Returns null, not an empty Properties, when there is no bundle or it has no keys. Each
		// stored value is the text part from getText.
		Enumeration keys = (bundle == null) ? null : bundle.getKeys();
		String key;
		String value;
		Properties prop = null;
		while (keys != null && keys.hasMoreElements())
		{
			key = (String) keys.nextElement();
			value = getText(key);
			if (prop == null)
			{
				prop = new Properties();
			}
			prop.put(key,value);
		}
		return prop;
	}
	
	
	protected String getResourceValue(String key)
	{
		
		String value = "";		
			
		if (bundle == null) return "No Resource String";
		
		
		try
		{
			value = bundle.getString(key);
            return value;
		}
		catch(MissingResourceException e)
		{      
			throw(e);
		}
		
	}
	
	public static String trimQuotes(String string) {
		if (string == null) {
			return null;
		}

		string = trimLeading(string, "\"");
		string = trimTrailing(string, "\"");

		return (string);
	}
	

	public static String trimLeading(String string, String c) {
		if (string == null) {
			return null;
		}

		if (string.startsWith(c)) {
			string = string.substring(1, string.length());
		}

		return (string);
	}
	

	public static String trimTrailing(String string, String c) {
		if (string == null) {
			return null;
		}

		if (string.endsWith(c)) {
			string = string.substring(0, string.length() - 1);
		}

		return (string);
	}
}
