/*
 * Static helpers for a document-printing and viewing program: memory and Java runtime reporting,
 * default rendering hints, building print books with copies, reflection wrappers, Swing overwrite
 * prompts, text shaping, page-format construction and mapping names to print attributes. The
 * shared state is read-only after class initialization: a rendering-hint map, a table of special
 * runtime versions, a title font and two colors. getJREMajorMinorVersion is built from the major
 * and minor parsers, and its "x.y" form is the key form the special-version table uses. The
 * getSelectedPageFormat overloads that take a rectangle and margins all go through the
 * seven-argument one, which applies a scale factor.
 */
package com.selnorio.common.utils;

import com.selnorio.common.doc.DocPageable;
import com.selnorio.common.media.AtMediaSizeObject;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.resource.AtCommonResource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.File;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Hashtable;

import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.Sides;
import javax.swing.JOptionPane;

/**
 * This is a collection of basic utilities.
 */
public class AtCommonUtil implements Serializable
{
	/**
	 * Both byte counts are rounded to the nearest megabyte. Half a megabyte minus one byte is
	 * added before the integer division, so an exact half rounds down.
	 */
	public static String getMemoryInfo()
	{
		long KB = 1024;
		long MB = KB * KB;

		Runtime rt = Runtime.getRuntime();

		// The value is 524287 bytes. For example, 1572864 free bytes (1.5 MB) gives (1572864 +
		// 524287) / 1048576 = 1, but one more byte gives 2.
		long roundup = (MB >> 1) - 1;

		long totalMem = rt.totalMemory();
		long freeMem = rt.freeMemory();

		long freeMb = (freeMem + roundup) / MB;
		long totalMb = (totalMem + roundup) / MB;
		// Used memory is the difference of the two rounded values, not rounded separately. With 3
		// MB total and 1 MB free it reports 2 MB.
		long usedMb = totalMb - freeMb;
		
		String heading = "Memory Usage: ";
		String memoryInfo = new StringBuffer().append(heading)
											  .append("Used: ").append(usedMb).append(" MB, ")
											  .append("Free: ").append(freeMb).append(" MB, ")
											  .append("Total: ").append(totalMb).append(" MB")
											  .toString();
		return memoryInfo;
	}

	/**
	 * Default rendering hints used for drawing pages: bilinear interpolation,
	 * quality rendering, antialiasing, dithering and fractional metrics.
	 */
	
	private static RenderingHints hints = new RenderingHints(RenderingHints.KEY_INTERPOLATION, 
															RenderingHints.VALUE_INTERPOLATION_BILINEAR);

	/**
	 * This block has to stay after the declaration of hints, because it reads that field during
	 * class initialization. It adds the remaining default hints to the shared map.
	 */
	static
	{
		hints.put(RenderingHints.KEY_RENDERING,   
                   RenderingHints.VALUE_RENDER_QUALITY);
		
		hints.put(RenderingHints.KEY_ANTIALIASING,
                   RenderingHints.VALUE_ANTIALIAS_ON);
		
		hints.put(RenderingHints.KEY_DITHERING, 
                  RenderingHints.VALUE_DITHER_ENABLE);
		
		hints.put(RenderingHints.KEY_COLOR_RENDERING,
                  RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		
		hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
				  RenderingHints.VALUE_FRACTIONALMETRICS_ON);
	}
	
	public static final RenderingHints getRenderingHints()
	{
		// A clone is returned so a caller can change its own map without changing the defaults
		// that every later caller receives.
		return ((RenderingHints)hints.clone());
	}
	
	/**
	 * Returns a Book object.
	 * @param book Book The book to be used for "collate" and "repeat" purpose.
	 * @param collate boolean Specifies whether to generate set of copy (true) or repeate copy (false). 
	 * @param numOfCopies int The number of copies.
	 */
	
	public static Book createCollatedCopiesForPrint(Pageable book, 
													boolean collate, 
													int numOfCopies)
	{
		// With one copy or fewer (including zero or a negative count), the original Printable and
		// PageFormat objects are reused as they are. With more copies, every page must be an
		// AbstractPage, otherwise the cast throws ClassCastException. A null book yields an empty
		// DocPageable.
		Book collatedCopies = null;
		
		if (numOfCopies <= 1)
		{
			DocPageable docPages = new DocPageable();
			for (int i=0; book != null && i<book.getNumberOfPages(); i++)
			{
				Printable printable = book.getPrintable(i);
				PageFormat pf = book.getPageFormat(i);
				docPages.append(printable, pf);
			}
			
			collatedCopies = docPages;
		}
		else
		{
			collatedCopies = new DocPageable();
			// For pages A and B with 2 copies, collate gives A, B, A, B and non-collate gives A,
			// A, B, B. newInstance creates a separate page object for each printed copy, and each
			// copy supplies its own page format.
			if (collate == true)
			{
				for (int copy=0; copy<numOfCopies; copy++)
				{
					for (int i=0; book != null && i<book.getNumberOfPages(); i++)
					{
						AbstractPage aPage = (AbstractPage)book.getPrintable(i);
						AbstractPage copiedPage = aPage.newInstance();
						
						collatedCopies.append(copiedPage, copiedPage.getPageFormat());
					}	
				}
			}
			else
			{
				for (int i=0; book != null && i<book.getNumberOfPages(); i++)
				{
					AbstractPage aPage = (AbstractPage)book.getPrintable(i);
					
					for (int copy=0; copy<numOfCopies; copy++)
					{
						AbstractPage copiedPage = aPage.newInstance();
						collatedCopies.append(copiedPage, copiedPage.getPageFormat());
					}
				}
			}
		}
		
		return collatedCopies;
	}
	
	/**
	 * A null argument is a no-op. Every printable in the set must be an AbstractPage. The reason
	 * is set on the existing page objects, so anything else holding those pages sees the change.
	 */
	public static void setRenderingReasonforPages(Pageable pdfPages, 
												  Object renderingReason)
	{
		if (pdfPages == null)
		{
			return;
		}
		
		for (int i=0; i<pdfPages.getNumberOfPages(); i++)
		{
			AbstractPage aPage = (AbstractPage)pdfPages.getPrintable(i);
			aPage.setRenderingReason(renderingReason);
		}
	}
	
	/**
	 * This methods returns the type of operating system.
	 * @return int 0 for Windows, 1 for Unix, 2 for Linux, 3 for Mac.
	 */
	public static int getOperatingSystem()
	{
		// A missing property also ends at the final return. For example, "Windows 11" gives 0,
		// "Mac OS X" gives 3, and "SunOS" gives 1.
		String s = System.getProperty("os.name");
		if (s != null) 
		{
			// Windows and Mac match by prefix, Unix and Linux by whole value, ignoring case. Any
			// other value falls through to 1.
			if (s.toLowerCase().startsWith("windows")) 
			{
				return 0;
			}
			
			else if (s.toLowerCase().startsWith("mac")) 
			{
				return 3;
			}
			
			else if (s.equalsIgnoreCase("Unix"))
			{
				return 1;
			}
			
			else if (s.equalsIgnoreCase("Linux")) 
			{
				return 2;
			}
		}
		
		/* Anything else is treated as Unix */
		return 1;
	}
	
	public static final boolean isSpecialJREversion(String currJreVersion)
	{
		// The lookup is exact on the key string, so "1.6" returns true but "1.6.0_45" returns
		// false. getJREMajorMinorVersion produces the matching "x.y" form. A null argument makes
		// Hashtable.get throw NullPointerException.
		Object reply = SPECIAL_JRE_VERSIONS.get(currJreVersion);
		if (reply != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Only whether a key is present matters; the Boolean values are never read. The table is
	 * filled in the static block below, which runs at class initialization, before any call to
	 * isSpecialJREversion.
	 */
	private static Hashtable SPECIAL_JRE_VERSIONS = new Hashtable();
	
	static
	{
		SPECIAL_JRE_VERSIONS.put("1.5", new Boolean(true));
		SPECIAL_JRE_VERSIONS.put("1.6", new Boolean(true));
		SPECIAL_JRE_VERSIONS.put("1.7", new Boolean(true));
	}
	
	public static final int getJREMajorVersionNumber()
	{
		String javaVersion = System.getProperty("java.version");
		// Returns the text before the first dot, if any, e.g. 1 for "1.8.0_292" and 17 for "17".
		int idx = javaVersion.indexOf('.');
		String major = idx < 0 ? javaVersion : javaVersion.substring(0, idx);
		// A prefix that isn't all digits, such as "17-ea", makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(major);
	}

	public static final int getJREMinorVersionNumber()
	{
		String javaVersion = System.getProperty("java.version");
		int idx = javaVersion.indexOf('.');
		// Returns the second dot-separated field, e.g. 8 for "1.8.0_292" and 0 for "11.0.2", or 0
		// with no dot. A version with one dot still needs a second one.
		if (idx < 0) return 0;
		javaVersion = javaVersion.substring(idx+1);
		
		idx = javaVersion.indexOf('.');
		String minor = javaVersion.substring(0, idx);
		return Integer.parseInt(minor);
	}

	/**
	 * The method skips two dot-separated fields and then parses the leading digits. For example,
	 * "1.8.0_292" becomes "8.0_292", then "0_292", then 0, and "11.0.2" gives 2. When there is no
	 * dot, indexOf returns -1 and substring(0) keeps the whole text, so "17" gives 17. When no
	 * digit leads the remaining text, parseInt gets an empty string and throws.
	 */
	public static final int getJREMildVersionNumber()
	{
		String javaVersion = System.getProperty("java.version");
		int idx = javaVersion.indexOf('.');
		javaVersion = javaVersion.substring(idx+1);

		idx = javaVersion.indexOf('.');
		javaVersion = javaVersion.substring(idx+1);
		StringBuffer b = new StringBuffer();
		for (int i=0; i<javaVersion.length(); i++)
		{
			char ch = javaVersion.charAt(i);
			if (!Character.isDigit(ch))
			{
				break;
			}

			b.append(ch);
		}

		String mild = b.toString();
		return Integer.parseInt(mild);
	}
	
	public static final String getJREUpdateVersion()
	{
		String javaVersion = System.getProperty("java.version");
		int idx = javaVersion.indexOf('.');
		javaVersion = javaVersion.substring(idx+1);

		idx = javaVersion.indexOf('.');
		javaVersion = javaVersion.substring(idx+1);
		// The digit run is collected here only to measure its length for the cut below. The fields
		// are skipped the same way as in getJREMildVersionNumber.
		StringBuffer b = new StringBuffer();
		for (int i=0; i<javaVersion.length(); i++)
		{
			char ch = javaVersion.charAt(i);
			if (!Character.isDigit(ch))
			{
				break;
			}

			b.append(ch);
		}
		
		// Skips the digit run and the one character after it, e.g. "292" from "1.8.0_292". If the
		// digits end the string, the result is empty.
		idx = b.length();
		javaVersion = javaVersion.substring(Math.min(idx + 1, javaVersion.length()));
		return javaVersion;
	}
	
	public static final String getJREMajorMinorVersion()
	{
		// For example, "1.8.0_292" gives "1.8". Any exception from the two parsers propagates.
		int major = AtCommonUtil.getJREMajorVersionNumber();
		int minor = AtCommonUtil.getJREMinorVersionNumber();
		
		String mn = new StringBuffer().append(major)
								.append(".")
								.append(minor)
								.toString();
									
		
		return mn;
	}
	
	public static final String getJREVersion()
	{
		String javaVersion = System.getProperty("java.version");
		return javaVersion;
	}

	public static final String getExceptionMessage(Throwable t)
	{
		// A null message is appended as the text "null". An IOException whose message is "disk
		// full" gives "java.io.IOException exception. disk full".
		String msg = new StringBuffer().append(t.getClass().getName())
															.append(" exception. ")
															.append(t.getMessage()).toString();

		return msg;
	}
	
	public static final Class loadClass(String clsName) throws ClassNotFoundException
	{
		// Class.forName loads and initializes the class using the caller's class loader. A missing
		// class throws the checked ClassNotFoundException.
		Class cls = Class.forName(clsName);
		return cls;
	}
	
	public static final boolean isClassFound(String clsName)
	{
		// Every Throwable is caught, so a missing class, a linkage error and an error during
		// static initialization all yield false. A found class also logs a debug line.
		try
		{
			Class cls = Class.forName(clsName);
			if (cls == null)
			{
				return false;
			}
			else
			{
				AtDebug.debug(new StringBuffer().append("\"").append(clsName)
																	.append("\" found in class path? - OK.").toString());
				return true;
			}
		}
		catch(Throwable t)
		{
			return false;
		}
	}
	
	/** 
	 * Returns the specified method object for the specified class name and parameter types
	 * of the method.
	 * @param cls Class Class object.
	 * @param methodName String Name of the mehtod either public or private.
	 * @param args Class[ ] Array of Class objects that represent the parameters.
	 * @return Method Returns the mehtod object.
	 */
	public static final Method getMethod(Class cls, String methodName, Class[ ] args)
	{
		// getDeclaredMethod finds only methods declared directly on cls, not inherited ones. Any
		// failure becomes an unchecked RuntimeException whose text carries the original class name
		// and message plus the class and method names. The original exception is not attached as
		// the cause.
		Method method = null;
		try
		{
			method = cls.getDeclaredMethod(methodName, args);
		}
		catch(Throwable t)
		{
			throw new RuntimeException(new StringBuffer().append(t.getClass().getName()).append("")
																				.append(t.getMessage()).append(" for loading ")
																				.append(cls.getName()).append(".")
																				.append(methodName).toString());
		}
		
		return method;
	}
	
	/**
	 * This is uses reflection to invoke the object method. 
	 * @param cls Class Class object.
	 * @param method Method Already created method object.
	 * @param args Object[ ] Array of arguments for mehtod.
	 * @return Object Returns the method return value.
	 */
	public static final Object invokeMethod(Class cls, Method method, Object[ ] args)
	{
		// For a static method, reflection ignores the receiver argument. Any failure, including an
		// exception thrown inside the invoked method, is rethrown as a RuntimeException naming the
		// class and method.
		Object retValue = null;
		try
		{
			retValue = method.invoke(cls, args);
		}
		catch(Throwable t)
		{
			throw new RuntimeException(new StringBuffer().append(t.getClass().getName()).append("")
					.append(t.getMessage()).append(" for invoking ")
					.append(cls.getName()).append(".").append(method.getName()).toString());
		}
		
		return retValue;
	}
	
	public static final boolean canWrite(Component owner, String fileName)
	{
		// Only existence is tested, so any path that does not exist returns true without a dialog.
		// For an existing file, only the Yes button returns true; No or closing the dialog returns
		// false.
		if (fileName == null)
			return false;

		File file = new File(fileName);
		// The localized texts are fetched on every call, even when no dialog is shown.
		String aFileName = AtCommonResource.MESSAGE_RESOURCE.getText("A_FILE_NAME");
		String isAlreadyExisting = AtCommonResource.MESSAGE_RESOURCE.getText("IS_ALREADY_EXISTING");
		String doYouWantToOverwriteIt = AtCommonResource.MESSAGE_RESOURCE.getText("DO_YOU_WANT_TO_OVERWRITE_IT");
		String confirm = AtCommonResource.MESSAGE_RESOURCE.getText("CONFIRM");
		
		if (file.exists())
		{
			int reply = JOptionPane.showConfirmDialog(owner, 
												new StringBuffer().append(aFileName)
																	.append(" \"")
																	.append(file.getAbsolutePath())
																	.append("\" ")
																	.append(isAlreadyExisting)
																	.append("\n\n")
																	.append(doYouWantToOverwriteIt).toString(), 
												confirm,
												JOptionPane.YES_NO_OPTION, 
												JOptionPane.INFORMATION_MESSAGE);
			
			if (reply != JOptionPane.YES_OPTION)
			{
				return false;
			}
		}
	
		return true;
	}

	/**
	 * Font and Color objects are immutable, so the getters can hand out these shared instances
	 * without copying them, unlike getRenderingHints.
	 */
	private static final Font titleFont = new Font("Arial", Font.BOLD, 12);

	public static final Font getTitleFont()
	{
		return titleFont;
	}
	
	private static final Color titleFg = Color.decode("#003366");

	public static final Color getTitleForeground()
	{
		return titleFg;
	}

	private static final Color borderColor = Color.decode("#4b73af");

	public static final Color getBorderColor()
	{
		return borderColor;
	}
	
	public static String getStackTrace(Throwable aThrowable) 
	{
		// The trace is printed into an in-memory writer and flushed so the buffer holds all of it.
		// trim then drops the trailing line separator and any leading whitespace.
		StringWriter result = new StringWriter() ;
		PrintWriter printWriter = new PrintWriter(result) ;
		aThrowable.printStackTrace(printWriter);
		printWriter.flush() ; 
		String stackTrace = result.getBuffer().toString();
		if (stackTrace != null)
		{
			stackTrace = stackTrace.trim(); 
		}
		return stackTrace;
	}

	/**
	 * This method truncates the string part if it is beyond the maxWidth. This method
	 * inserts ... after the string part if truncated.
	 */
	public static final String truncateString(String value, int maxWidth, FontMetrics fm)
	{
		// The method finds the longest prefix whose pixel width fits maxWidth, then replaces that
		// prefix's last three characters with "...", so the result has the same character count as
		// the prefix. For example, if only "Docum" of "Document" fits, the result is "Do...".
		// Prefixes of 3, 2, 1 and 0 characters give "...", "..", "." and "".
		if (fm.stringWidth(value) <= maxWidth)
		{
			return value;
		}
		
		String dots = "...";
		int allowedWidth = maxWidth;
		String retStr = "";
		// The full length was already found too wide, so the first pass always fails. The empty
		// prefix ends the search whenever maxWidth is 0 or more; a negative maxWidth leaves retStr
		// empty.
		for (int len=value.length(); len>=0; --len)
		{
			String currStr = value.substring(0, len);
			int strWidth = fm.stringWidth(currStr);
			if (strWidth <= allowedWidth)
			{
				retStr = currStr;
				break;
			}
		}
		
		if (retStr.length() > 3)
		{
			return (new StringBuffer().append(retStr.substring(0, retStr.length()-3))
																	.append(dots).toString());
		}
		else if (retStr.length() == 3)
		{
			return dots;
		}
		else if (retStr.length() == 2)
		{
			return "..";
		}
		else if (retStr.length() == 1)
		{
			return ".";
		}
		else if (retStr.length() == 0)
		{
			return "";
		}
		
		return "";
	}
	
	public static String trimDoubleQuotes(String string)
	{
		if (string == null)
		{
			return null;
		}
		
		// At most one quote is removed from each end. "\"a b\"" becomes "a b", and a lone "\""
		// becomes "".
		string = trimLeadingCharacter(string, "\"");
		string = trimTrailingCharacter(string, "\"");
		return string;
	}
	
	public static String trimLeadingCharacter(String string, String c)
	{
		if (string == null)
		{
			return null;
		}
		
		if (string.startsWith(c))
		{
			// Exactly one character is cut even when c is longer. With c = "ab", "abc" becomes
			// "bc".
			string = string.substring(1, string.length());
		}
		
		return string;
	}
	
	public static final String trimTrailingCharacter(String string, String c)
	{
		if (string == null)
		{
			return null;
		}
		
		if (string.endsWith(c))
		{
			// As with the leading trim, only the last character is removed, whatever the length of
			// c.
			string = string.substring(0, string.length()-1);
		}
		
		return string;
	}
	
	public static final String getDirectoryPathFromFile(File file)
	{
		if (file == null)
		{
			return null;
		}
		
		try
		{
			// The path is made absolute first, so a relative name still yields a directory. The
			// result keeps its trailing separator: "/tmp/docs/a.pdf" gives "/tmp/docs/". For a
			// File that names a directory, this gives its parent.
			String fileName = file.getAbsolutePath();
			
			if (fileName == null)
			{
				return null;
			}
			
			String fileSep = System.getProperty("file.separator");
			int lastFileSepIdx = fileName.lastIndexOf(fileSep);
			if (lastFileSepIdx < 0)
			{
				return fileName;
			}
			
			String dir = fileName.substring(0, lastFileSepIdx+1);
			return dir;
		}
		catch(Throwable t)
		{
			// Any exception, for example a SecurityException from reading the path or property, is
			// logged, and the method returns null.
			AtDebug.debug(t);
		}
		
		return null;
	}
	
	public static final PageFormat getClonedPageFormat(PageFormat inputPf)
	{
		if (inputPf == null)
		{
			return null;
		}
		
		Paper paperIn = inputPf.getPaper();
		
		// A new PageFormat and Paper are built from the input's values, so the caller can change
		// the result without affecting inputPf. The copy covers the paper size, the imageable area
		// and the orientation.
		PageFormat printerSupportedPageFormat = new PageFormat();
		Paper printerSupportedPaper = new Paper();
		printerSupportedPaper.setSize(paperIn.getWidth(), paperIn.getHeight());
		printerSupportedPaper.setImageableArea(paperIn.getImageableX(),
												paperIn.getImageableY(),
												paperIn.getImageableWidth(),
												paperIn.getImageableHeight());
		
		printerSupportedPageFormat.setPaper(printerSupportedPaper);
		printerSupportedPageFormat.setOrientation(inputPf.getOrientation());
		return printerSupportedPageFormat;
	}
	
	/**
	 * This is similar to String.valueOf but it allows you to specify the precision.
	 */
	
	public static final String getString(double value, int precisionCount)
	{
		// The text of String.valueOf is truncated, not rounded, after the decimal point. count
		// becomes 0 at the '.' and rises by one per following character, so the loop stops once it
		// passes precisionCount. For example, 3.14159 with precision 2 gives "3.14", and 2.999
		// with precision 1 gives "2.9". There is no zero padding: 12.5 with precision 3 stays
		// "12.5".
		String str = String.valueOf(value);
		
		StringBuffer buf = new StringBuffer();
		int count = -1;
		boolean dotFound = false;
		for (int i=0; i<str.length(); i++)
		{
			char aCh = str.charAt(i);
			
			if (aCh == '.')
			{
				dotFound = true;
			}
			
			if (dotFound)
			{
				count++;
			}
			
			if (count > precisionCount)
			{
				break;
			}
			
			buf.append(str.charAt(i));
		}
		
		//Trim old '.' part if present.
		if (precisionCount == 0 && buf.charAt(buf.length()-1) == '.')
		buf.deleteCharAt(buf.length()-1);
		
		String outStr = buf.toString();
		return outStr;
	}
	
	/**
	 * The same truncation is applied to Float's text, which can differ from the text of the double
	 * with the same value.
	 */
	public static final String getString(float value, int precisionCount)
	{
		String str = String.valueOf(value);
		
		StringBuffer buf = new StringBuffer();
		int count = -1;
		boolean dotFound = false;
		for (int i=0; i<str.length(); i++)
		{
			char aCh = str.charAt(i);
			
			if (aCh == '.')
			{
				dotFound = true;
			}
			
			if (dotFound)
			{
				count++;
			}
			
			if (count > precisionCount)
			{
				break;
			}
			
			buf.append(str.charAt(i));
		}
		
		//Trim old '.' part if present.
		if (precisionCount == 0 && buf.charAt(buf.length()-1) == '.')
		buf.deleteCharAt(buf.length()-1);
		
		String outStr = buf.toString();
		return outStr;
	}
	
	
	public static final void debugPageFormat(PageFormat pf)
	{
		// The text matches getDebugString with a "PageFormat: " prefix. Every orientation other
		// than PORTRAIT, including reverse landscape, is labeled "Landscape".
		if (pf != null)
		{
			double x = pf.getImageableX();
			double y = pf.getImageableY();
			double iw = pf.getImageableWidth();
			double ih = pf.getImageableHeight();
			double w = pf.getWidth();
			double h = pf.getHeight();
			
			AtDebug.debug(new StringBuffer().append("PageFormat: ").append(pf)
											.append("[ix=").append(x).append(", iy=").append(y)
											.append(", iw=").append(iw).append(",ih=").append(ih)
											.append(", tw=").append(w).append(", th=").append(h)
											.append(", orientation=").append((pf.getOrientation() == PageFormat.PORTRAIT) ? "Portrait" : "Landscape")
											.append("]")
											.toString());
		}
		else
		{
			AtDebug.debug("PageFormat: null");
		}
	}

	/**
	 * Spaces become %20 before parsing. A string with no protocol, such as "/tmp/a.pdf", makes the
	 * URL constructor throw, and the string is then converted as a file path. Errors from that
	 * fallback propagate to the caller.
	 */
	public static final URL getURL(String pdfSource) throws Throwable
	{
		/** Spaces in the source are encoded as %20 */
		String urlStr = getWhiteSpaceEnabledURL(pdfSource);

		URL url = null;
		if (url == null)
		{
			try
			{
				url = new URL(urlStr);
			}
			catch(Throwable t)
			{
				/** May be a file path */
				File f = new File(urlStr);
				url = f.toURL();
			}
		}
		
		return url;
	}

	public static String getWhiteSpaceEnabledURL(String urlStr)
	{
		StringBuffer buf = new StringBuffer();
		// Only the space character is replaced; every other character is copied unchanged. A null
		// argument gives an empty string, and "a b" gives "a%20b".
		for (int i=0; urlStr != null && i<urlStr.length(); i++)
		{
			char c = urlStr.charAt(i);
			if (c == ' ')
			{
				buf.append("%20");
			}
			else
			{
				buf.append(c);
			}
		}

		String retStr = buf.toString();
		return retStr;
	}
	
	/**
	 * This method returns the default printer page format.
	 */
	public static final PageFormat getDefaultPrinterPageFormat()
	{
		/* Standard Letter (8.5" x 11") paper. 
		 * Each paper coordinate unit is in 1/72nd of an inch.
		 */
		PageFormat printerSupportedPageFormat = new PageFormat();
		Paper printerSupportedPaper = new Paper();
		printerSupportedPaper.setSize(612.0, 792.0);
		// The imageable area is the whole sheet, with no margins. Orientation keeps the new
		// PageFormat's default, portrait.
		printerSupportedPaper.setImageableArea(0.0, 0.0, printerSupportedPaper.getWidth(), printerSupportedPaper.getHeight());

		printerSupportedPageFormat.setPaper(printerSupportedPaper);
		return printerSupportedPageFormat;
	}
	
	/**
	 * This method simply resturns the page format based on media size.
	 */
	
	public static final PageFormat getSelectedPageFormat(MediaSizeName mediaSizeName)
	{
		// The size comes from AtMediaSizeObject's pixel values, with zero margins and portrait
		// orientation.
		AtMediaSizeObject mObj = new AtMediaSizeObject(mediaSizeName);
		double paperWidth = mObj.getMediaWidthPixel();
		double paperHeight = mObj.getMediaHeightPixel();
		double leftMargin = 0;
		double rightMargin = 0;
		double topMargin = 0;
		double bottomMargin = 0;
		int orientation = PageFormat.PORTRAIT;
		
		Paper paper = new Paper();
		paper.setSize(paperWidth, paperHeight);
		double imageableWidth = paperWidth - (leftMargin+rightMargin);
		double imageableHeight = paperHeight - (topMargin+bottomMargin);
		
		paper.setImageableArea(leftMargin, topMargin, imageableWidth, imageableHeight);
		
		PageFormat pf = new PageFormat();
		pf.setPaper(paper);
		pf.setOrientation(orientation);
		
		return pf;
	}
	
	/**
	 * This method simply resturns the page format based on media size.
	 */
	
	public static final PageFormat getSelectedPageFormat(MediaSizeName mediaSizeName, 
														double leftMargin,
														double rightMargin,
														double topMargin,
														double bottomMargin)
	{
		
		AtMediaSizeObject mObj = new AtMediaSizeObject(mediaSizeName);
		
		double paperWidth = mObj.getMediaWidthPixel();
		double paperHeight = mObj.getMediaHeightPixel();
		
		int orientation = PageFormat.PORTRAIT;
		
		Paper paper = new Paper();
		paper.setSize(paperWidth, paperHeight);
		// The imageable area is the paper minus the opposing margins. For example, a width of 612
		// with left and right margins of 36 gives 540, starting at x = 36.
		double imageableWidth = paperWidth - (leftMargin+rightMargin);
		double imageableHeight = paperHeight - (topMargin+bottomMargin);
		
		paper.setImageableArea(leftMargin, topMargin, imageableWidth, imageableHeight);
		
		PageFormat pf = new PageFormat();
		pf.setPaper(paper);
		pf.setOrientation(orientation);
		
		return pf;
	}
	
	/**
	 * This method simply resturns the page format based on media size & orientation.
	 */
	
	public static final PageFormat getSelectedPageFormat(MediaSizeName mediaSizeName, 
														double leftMargin,
														double rightMargin,
														double topMargin,
														double bottomMargin, 
														int orientation)
	{
		
		AtMediaSizeObject mObj = new AtMediaSizeObject(mediaSizeName);
		
		double paperWidth = mObj.getMediaWidthPixel();
		double paperHeight = mObj.getMediaHeightPixel();
		
		Paper paper = new Paper();
		paper.setSize(paperWidth, paperHeight);
		double imageableWidth = paperWidth - (leftMargin+rightMargin);
		double imageableHeight = paperHeight - (topMargin+bottomMargin);
		
		paper.setImageableArea(leftMargin, topMargin, imageableWidth, imageableHeight);
		
		PageFormat pf = new PageFormat();
		pf.setPaper(paper);
		// The Paper keeps its portrait dimensions. The orientation is applied on the PageFormat,
		// whose width and height then reflect the rotation.
		pf.setOrientation(orientation);
		
		return pf;
	}
	
	/**
	 * Returns a portrait page format without margins covering the given printable area.
	 */
	
	public static final PageFormat getSelectedPageFormat(Rectangle2D printableArea)
	{
		// The paper is exactly the rectangle's size, and its position is ignored.
		double paperWidth = printableArea.getWidth();
		double paperHeight = printableArea.getHeight();
		double leftMargin = 0;
		double rightMargin = 0;
		double topMargin = 0;
		double bottomMargin = 0;
		int orientation = PageFormat.PORTRAIT;
		
		Paper paper = new Paper();
		paper.setSize(paperWidth, paperHeight);
		double imageableWidth = paperWidth - (leftMargin+rightMargin);
		double imageableHeight = paperHeight - (topMargin+bottomMargin);
		
		paper.setImageableArea(leftMargin, topMargin, imageableWidth, imageableHeight);
		
		PageFormat pf = new PageFormat();
		pf.setPaper(paper);
		pf.setOrientation(orientation);
		
		return pf;
	}
	
	public static final PageFormat getSelectedPageFormat(Rectangle2D printableArea, 
														double leftMargin,
														double rightMargin,
														double topMargin,
														double bottomMargin, 
														int orientation)
	{
		double resizeFactor = 1.0;
		// A factor of 1.0 keeps the rectangle's size unchanged.
		PageFormat pf = getSelectedPageFormat(printableArea, leftMargin, rightMargin, 
												topMargin, bottomMargin, orientation, resizeFactor);
		
		return pf;												
	}
	
	public static final PageFormat getSelectedPageFormat(Rectangle2D printableArea, 
														double resizeFactor)
	{
		// The page has zero margins and portrait orientation, and only the size is scaled.
		PageFormat pf = getSelectedPageFormat(printableArea, 0.0, 0.0, 
												0.0, 0.0, PageFormat.PORTRAIT, resizeFactor);
		
		return pf;												
	}
	
	public static final PageFormat getSelectedPageFormat(Rectangle2D printableArea, 
														double leftMargin,
														double rightMargin,
														double topMargin,
														double bottomMargin, 
														int orientation, 
														double resolutionFactor)
	{
		PageFormat outputPageFormat = new PageFormat();
		
		Paper paper = new Paper();
		
		double width = printableArea.getWidth();
		double height = printableArea.getHeight();
		
		// Only the paper size is scaled; the margins are used as given. For example, a 400 x 300
		// area with factor 2 and margins of 10 gives 800 x 600 paper and a 780 x 580 imageable
		// area at (10, 10).
		width *= resolutionFactor;
		height *= resolutionFactor;
		
		paper.setSize(width, height);
		
		double imageableWidth = width - (leftMargin+rightMargin);
		double imageableHeight = height - (topMargin+bottomMargin);
		
		paper.setImageableArea(leftMargin, topMargin, imageableWidth, imageableHeight);
		
		outputPageFormat.setPaper(paper);
		outputPageFormat.setOrientation(orientation);
		
		return outputPageFormat;
	}
	
	public static final String getDebugString(PageFormat pageFormat)
	{
		if (pageFormat == null)
		{
			// This follows the same format as debugPageFormat but returns the text instead of
			// logging it.
			return "null";
		}
		
		double x = pageFormat.getImageableX();
		double y = pageFormat.getImageableY();
		double iw = pageFormat.getImageableWidth();
		double ih = pageFormat.getImageableHeight();
		double w = pageFormat.getWidth();
		double h = pageFormat.getHeight();
		
		String s = new StringBuffer().append(pageFormat)
										.append("[ix=").append(x).append(", iy=").append(y)
										.append(", iw=").append(iw).append(",ih=").append(ih)
										.append(", tw=").append(w).append(", th=").append(h)
										.append(", orientation=").append((pageFormat.getOrientation() == PageFormat.PORTRAIT) ? "Portrait" : "Landscape")
										.append("]")
									.toString();
		
		return s;
	}

	public static final String HIGH = "HIGH";
	public static final String NORMAL = "NORMAL";
	public static final String DRAFT = "DRAFT";
	
	public static final PrintQuality getPrintQuality(String qualityName)
	{
		// Matching is case-insensitive. A null or unknown name falls back to HIGH, so "draft"
		// gives DRAFT and "best" gives HIGH.
		if (qualityName == null)
		{
			return PrintQuality.HIGH;
		}
		
		if (qualityName.equalsIgnoreCase(HIGH))
		{
			return PrintQuality.HIGH;
		}
		else if (qualityName.equalsIgnoreCase(NORMAL))
		{
			return PrintQuality.NORMAL;
		}
		else if (qualityName.equalsIgnoreCase(DRAFT))
		{
			return PrintQuality.DRAFT;
		}
		
		return PrintQuality.HIGH;
	}
	
	public static final String ONE_SIDED = "ONE_SIDED";
	public static final String DUPLEX = "DUPLEX";
	public static final String TUMBLE = "TUMBLE";
	public static final String TWO_SIDED_LONG_EDGE = "TWO_SIDED_LONG_EDGE";
	public static final String TWO_SIDED_SHORT_EDGE = "TWO_SIDED_SHORT_EDGE";
	
	public static final Sides getMediaSide(String sideName)
	{
		// A null or unknown name gives ONE_SIDED, and matching is case-insensitive. In
		// javax.print, DUPLEX and TUMBLE are the same attribute values as TWO_SIDED_LONG_EDGE and
		// TWO_SIDED_SHORT_EDGE, so each of those pairs of names gives equal results.
		if (sideName == null)
		{
			return Sides.ONE_SIDED;
		}
		
		if (sideName.equalsIgnoreCase(ONE_SIDED))
		{
			return Sides.ONE_SIDED;
		}
		else if (sideName.equalsIgnoreCase(DUPLEX))
		{
			return Sides.DUPLEX;
		}
		else if (sideName.equalsIgnoreCase(TUMBLE))
		{
			return Sides.TUMBLE;
		}
		else if (sideName.equalsIgnoreCase(TWO_SIDED_LONG_EDGE))
		{
			return Sides.TWO_SIDED_LONG_EDGE;
		}
		else if (sideName.equalsIgnoreCase(TWO_SIDED_SHORT_EDGE))
		{
			return Sides.TWO_SIDED_SHORT_EDGE;
		}
		
		return Sides.ONE_SIDED;
	}
}
