package com.selnorio.common.conversion;

import com.selnorio.common.data.ColorData;
import com.selnorio.common.data.FontData;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * This class handles PDF characteristics such as text as vector, compress PDF,
 * embed font, etc.
 */
public class PdfProperties implements java.io.Serializable {
	
	/**
	 * Whether text is converted to glyph objects (vector). Default is false.
	 */
	public static final String TEXT_AS_GLYPH = "TEXT_AS_GLYPH";
	
	/**
	 * If true, for the non-embedded fonts, a matching system font is searched
	 * and used if found. Default is false.
	 */
	public static final String AUTO_CORRECT_FONT_NAME = "SUBSTITUTE_FONT";
	
	/**
	 * The stored key is APPLY_COMPRESSION, not the constant's name, so other code must use the
	 * constant.
	 */
	public static final String USE_COMPRESSION = "APPLY_COMPRESSION";
	
	/**
	 * Key for the compression algorithm.
	 */
	public static final String COMPRESSION_ALGORITHM = "COMPRESSION_ALGORITHM";
	
	/**
	 * apply prepress color tags or not (cmyk for print). default is true.
	 */
	public static final String APPLY_PREPRESS = "APPLY_PREPRESS";
	
	/**
	 * This attribute decides whether the fonts should be included in the PDF
	 * file or not.
	 * 
	 * Default value is true. If true, the fonts used in this PDF will be
	 * embedded within the final PDF file.
	 * */
	public static final String EMBED_FONTS = "EMBED_FONTS";
	
	/**
	 * This value decides the font representation of embedding. Used only if
	 * EMBED_FONTS attribute is true. Allowed values = Type3, Type1, Unicode,
	 * TrueType.
	 * 
	 * Default value is Unicode.
	 * */
	public static final String EMBED_FONTS_AS = "EMBED_FONTS_AS";
	
	/**
	 * Default font used if a font is not mapped or missing. Default is
	 * "Helvetica".
	 */
	public static final String DEFAULT_FONT = "DEFAULT_FONT";
	
	/**
	 * default foreground color used for page paper elements.
	 * Default is black.
	 */
	public static final String DEFAULT_FOREGROUND = "DEFAULT_FOREGROUND";
	
	/**
	 * default background color used for page paper elements.
	 * Default is white.
	 */
	public static final String DEFAULT_BACKGROUND = "DEFAULT_BACKGROUND";
	
	/**
	 * default brush (Stroke instance) used for page paper elements.
	 */
	public static final String DEFAULT_STROKE = "DEFAULT_STROKE";
	
	/**
	 * default composite used for page paper elements.
	 */
	public static final String DEFAULT_COMPOSITE = "DEFAULT_COMPOSITE";
	
	/**
	 * Should the font data be encrypted when embedding Type1 fonts.
	 */
	public static final String IS_TYPE1_ENCRYPT = "IS_TYPE1_ENCRYPT";
	
	/**
	 * Encryption method for Type1 font data. Default is ENCRYPTION_HEX.
	 * NOTE: this attribute takes effect only if IS_TYPE1_ENCRYPT is true.
	 */
	public static final String TYPE1_ENCRYPTION_METHOD = "TYPE1_ENCRYPTION_METHOD";
	
	/**
	 * If IS_TYPE1_ENCRYPT is true add "zeros" bytes at the end of font data prior
	 * to encryption.
	 */
	public static final String TYPE1_ADD_ZEROS = "TYPE1_ADD_ZEROS";
	
	/**
	 * This is the only TYPE1_ENCRYPTION_METHOD value defined here, and it is also the default.
	 */
	public static final Integer ENCRYPTION_HEX = new Integer(100);
	
	/**
	 * Values for EMBED_FONTS_AS.
	 */
	public static final String EMBED_TYPE1 = "Type1";
	
	public static final String EMBED_TYPE3 = "Type3";
	
	public static final String EMBED_TRUE_TYPE = "TrueType";
	
	public static final String EMBED_UNICODE = "Unicode";
	
	/**
	 * Possible values for compressionAlgorithm.
	 */
	public static final Integer COMPRESSION_FLATE_DECODE = new Integer(32946);
	
	/**
	 * Possible values for compressionAlgorithm. Do not compress.
	 */
	public static final Integer COMPRESSION_NONE = new Integer(1);
	
	/**
	 * The formatter is shared by all instances. Its pattern yields 14 digits with no separators.
	 */
	public static final java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat(
			"yyyyMMddHHmmss");
	
	// constants for font encodings
	public static final String ENCODING = "ENCODING";
	
	public static final String IDENTITY_H = "Identity-H";
	
	public static final String IDENTITY_V = "Identity-V";
	
	public static final String CP1252 = "Cp1252";
	
	/**
	 * WINANSI is an alias of CP1252. Both hold the same encoding name.
	 */
	public static final String WINANSI = "Cp1252";
	
	public static final String INCLUDE_FONT_SUBSET = "includeFontSubset";
	
	/**
	 * The defaults are shared by all instances and filled once at class load. setAttribute writes
	 * only to the instance map, never here.
	 */
	private static HashMap defaultAttrs = new HashMap();
	static {
		defaultAttrs.put(USE_COMPRESSION, Boolean.TRUE);
		defaultAttrs.put(COMPRESSION_ALGORITHM, COMPRESSION_FLATE_DECODE);
		defaultAttrs.put(AUTO_CORRECT_FONT_NAME, Boolean.FALSE);
		defaultAttrs.put(APPLY_PREPRESS, Boolean.TRUE);
		defaultAttrs.put(TEXT_AS_GLYPH, Boolean.FALSE);
		defaultAttrs.put(EMBED_FONTS, Boolean.TRUE);
		defaultAttrs.put(EMBED_FONTS_AS, EMBED_UNICODE);
		defaultAttrs.put(ENCODING, IDENTITY_H);
		defaultAttrs.put(INCLUDE_FONT_SUBSET, Boolean.FALSE);
		defaultAttrs.put(PdfProperties.DEFAULT_FONT, new FontData("Helvetica", "plain", 10));
		defaultAttrs.put(PdfProperties.DEFAULT_FOREGROUND, new ColorData(0, 0, 0, 255));
		defaultAttrs.put(PdfProperties.DEFAULT_BACKGROUND, new ColorData(255, 255, 255, 255));
		defaultAttrs.put(PdfProperties.IS_TYPE1_ENCRYPT, Boolean.FALSE);
		defaultAttrs.put(PdfProperties.TYPE1_ENCRYPTION_METHOD, ENCRYPTION_HEX);
		defaultAttrs.put(PdfProperties.TYPE1_ADD_ZEROS, Boolean.TRUE);
	}
	
	/**
	 * 
	 * @param javaFontNameMayFail
	 *            font name that may fail; stored trimmed and lower-cased.
	 * @param javaFontToFailover
	 *            font to be used instead.
	 */
	public void addToFailoverFontMap(String javaFontNameMayFail, FontData javaFontToFailover) {
		if (failoverFontMap == null)
			failoverFontMap = new HashMap();
		// Names are trimmed and lower-cased, so lookups must do the same. A null name throws
		// NullPointerException, and a repeated name replaces the earlier font.
		String fontName = javaFontNameMayFail.trim().toLowerCase();
		failoverFontMap.put(fontName, javaFontToFailover);
	}
	
	public Map getFailoverFontMap() {
		// This is null until addToFailoverFontMap is first called. The map returned is the
		// instance's own, so changes made through it apply here.
		return failoverFontMap;
	}
	
	private HashMap failoverFontMap;
	
	public void setAttribute(String attr, Object value) {
		// Null keys and values are refused. Once an attribute is set it can be changed, but never
		// cleared back to its default.
		if (attr == null || value == null) {
			throw new NullPointerException("Key \"" + attr + "\", value \"" + value
					+ "\" is not allowed.");
		}
		attrs.put(attr, value);
	}
	
	public Object getAttribute(String attr) {
		// Instance values win. The shared defaults are consulted only when this instance has no
		// entry. A key in neither map gives null.
		Object o = attrs.get(attr);
		if (o == null) {
			o = defaultAttrs.get(attr);
		}
		return o;
	}
	
	public boolean getPrimitiveBooleanAttribute(String attr) {
		// A missing key gives false. A non-Boolean stored under attr throws ClassCastException.
		Boolean b = (Boolean) getAttribute(attr);
		if (b != null) {
			return b.booleanValue();
		}
		return false;
	}
	
	public int getPrimitiveIntegerValue(String attr) {
		// A missing key gives -1. A non-Integer stored under attr throws ClassCastException.
		Integer o = (Integer) getAttribute(attr);
		if (o != null) {
			return o.intValue();
		}
		return -1;
	}
	
	public String getStringAttribute(String attr) {
		Object s = getAttribute(attr);
		if (s != null) {
			return s.toString();
		}
		return null;
	}
	
	public int getCompressionAlgorithm() {
		Integer o = (Integer) getAttribute(COMPRESSION_ALGORITHM);
		// This is not reached while defaultAttrs holds its flate entry. The fallback is the same
		// value.
		if (o == null) {
			o = COMPRESSION_FLATE_DECODE;
		}
		return o.intValue();
	}
	
	public void setCompressionAlgorithm(int compressionAlgorithm) {
		setAttribute(COMPRESSION_ALGORITHM, new Integer(compressionAlgorithm));
	}
	
	public boolean isAutoCorrectFontName() {
		Boolean o = (Boolean) getAttribute(AUTO_CORRECT_FONT_NAME);
		if (o == null) {
			o = Boolean.FALSE;
		}
		return o.booleanValue();
	}
	
	public void setAutoCorrectFontName(boolean substituteFont) {
		setAttribute(AUTO_CORRECT_FONT_NAME, new Boolean(substituteFont));
	}
	
	public boolean isUseCompression() {
		Boolean o = (Boolean) getAttribute(USE_COMPRESSION);
		if (o == null) {
			o = Boolean.TRUE;
		}
		return o.booleanValue();
	}
	
	public void setUseCompression(boolean useCompression) {
		setAttribute(USE_COMPRESSION, new Boolean(useCompression));
	}
	
	public boolean isApplyPrepress() {
		Boolean o = (Boolean) getAttribute(APPLY_PREPRESS);
		if (o == null) {
			o = Boolean.TRUE;
		}
		return o.booleanValue();
	}
	
	public void setApplyPrepress(boolean applyPrepress) {
		setAttribute(APPLY_PREPRESS, new Boolean(applyPrepress));
	}
	
	public boolean isEmbedFont() {
		Boolean o = (Boolean) getAttribute(EMBED_FONTS);
		if (o == null) {
			o = Boolean.TRUE;
		}
		return o.booleanValue();
	}
	
	public void setEmbedFont(boolean embedFont) {
		setAttribute(EMBED_FONTS, new Boolean(embedFont));
	}
	
	private HashMap attrs = new HashMap();
	
	protected String producer = "Smart jPDFWriter";
	
	protected String author = "Sample Vendor";
	
	protected String getDate;
	
	protected String title = "Java PDF Writer";
	
	protected String subject = "Java PDF Writer";
	
	protected String keywords = "Java PDF Writer";
	
	// Control properties; the producer cannot be changed.
	public void setProducer(String producer) {
		
	}
	
	public String getProducer() {
		// A null producer is returned as an empty string. setProducer leaves this field unchanged.
		return this.producer == null ? "" : this.producer;
	}
	
	public String getTitle() {
		return this.title == null ? "" : this.title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setAuthor(String author) {
		this.author = author;
	}
	
	public String getAuthor() {
		// A null author falls back to user.name, which may itself be null. Unlike the other
		// getters, null is not turned into an empty string.
		if (this.author == null) {
			String user = "";
			try {
				user = System.getProperty("user.name");
				return user;
			} catch (Throwable t) {
				
			}
		}
		return this.author;
	}
	
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	public String getSubject() {
		return this.subject == null ? "" : this.subject;
	}
	
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	
	public String getKeywords() {
		return this.keywords == null ? "" : this.keywords;
	}
	
	public String getCreationDate() {
		java.util.Calendar date = java.util.Calendar.getInstance();
		// The offset is in milliseconds from UTC and includes daylight saving. A total of zero
		// gives the suffix Z.
		int offset = date.get(java.util.Calendar.ZONE_OFFSET)
				+ date.get(java.util.Calendar.DST_OFFSET);
		String tz;
		if (offset == 0) {
			tz = "Z";
		} else {
			java.text.DecimalFormat fmt = new java.text.DecimalFormat("00");
			// Java's % keeps the sign of the offset, hence abs on both parts. For UTC-05:30 the
			// offset is -19800000 ms, so tzh = 5 and tzm = 1800000 / 60000 = 30, giving -05'30'.
			int tzh = Math.abs(offset / (60 * 60 * 1000));
			int tzm = Math.abs(offset % (60 * 60 * 1000)) / (60 * 1000);
			if (offset > 0) {
				tz = "+" + fmt.format(tzh) + "'" + fmt.format(tzm) + "'";
			} else {
				tz = "-" + fmt.format(tzh) + "'" + fmt.format(tzm) + "'";
			}
		}
		// The result is 14 digits, year to second, followed by Z or a signed HH'mm' offset with a
		// trailing apostrophe, as PDF date strings write the zone.
		return "" + PdfProperties.dateFormat.format(date.getTime()) + tz + "";
	}
	
}
