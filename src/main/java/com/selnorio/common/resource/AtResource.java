package com.selnorio.common.resource;

import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.KeyStroke;

public class AtResource extends BaseResource{

	public AtResource(Locale locale, String resourceName) {
		super(locale, resourceName);
	}
	/**
	 * Get the mnemonic character for the menu item
	 * @param tag resource
	 */
	public char getMnemonic(String tag)
	{
		// The value format is "text | mnemonic | tooltip | keystroke"; e.g. "Open | O | Open file
		// | control O" gives 'O'. A value with fewer than two fields gives ' ', while a missing
		// key throws MissingResourceException.
		String value = getResourceValue(tag);
		StringTokenizer tokenizer = new StringTokenizer(value,"|");
		try 
		{
			tokenizer.nextToken();
			String mnemonic_s = tokenizer.nextToken();
			mnemonic_s = mnemonic_s.trim();
			return mnemonic_s.length() == 0 ? ' ' : mnemonic_s.charAt(0);
		}
		catch (NoSuchElementException e)
		{
			return ' ';
		}
	}
	

	/**
	 * Get the tooltip for a menu item
	 * 
	 * The Format string is
	 * a "TOOLTIP_TEXT | Mnemonic_character | Tooltip message | KeyStroke "
	 * 
	 * @param tag resource tag.
	 */
	public String getTooltip(String tag)
	{
		// Missing keys and short values both give null here. The tooltip is not trimmed, so it
		// keeps the spaces around it.
		try
		{
			String value = getResourceValue(tag);
			StringTokenizer tokenizer = new StringTokenizer(value,"|");
			tokenizer.nextToken();
			tokenizer.nextToken();
			String tooltip = tokenizer.nextToken();		
			return tooltip;
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	public KeyStroke getShortcut(String tag)
	{
		String value = getResourceValue(tag);
		StringTokenizer tokenizer = new StringTokenizer(value,"|");
		try{
			tokenizer.nextToken();
			tokenizer.nextToken();
			tokenizer.nextToken();
			String ks_s = tokenizer.nextToken();
			return KeyStroke.getKeyStroke(ks_s);		
		}
		catch(NoSuchElementException e)
		{
			return null;
		}
	}

}
