/*
 * Supplies a fixed table of default conversion attributes, filled once in a static initializer and
 * shared by every instance of this attribute reader.
 */
package com.selnorio.common.conversion.impl;

import com.selnorio.common.attr.reader.DefaultCommonAttributeReader;

import java.util.HashMap;
import java.util.Map;

public class ConverterWebDoc extends DefaultCommonAttributeReader {

	private static final HashMap defaultAttributes  = new HashMap();
	
	
	static{
		defaultAttributes.put("APPLY_PREPRESS",Boolean.FALSE);
		defaultAttributes.put("AUTO_MATCH_OUTPUT_TO_PAGE_SIZE",Boolean.TRUE);
		defaultAttributes.put("DPI",new Integer(92));
		defaultAttributes.put("USE_DEFAULT_DPI",Boolean.TRUE);
		defaultAttributes.put("QUALITY_FACTOR",new Double(1.0));
		defaultAttributes.put("RESIZE_FACTOR",new Double(1.0));
		defaultAttributes.put("SINGLE_THREADED",Boolean.TRUE);
		defaultAttributes.put("SUBSTITUTE_FONT",Boolean.TRUE);
		defaultAttributes.put("USE_COMPRESSION",Boolean.TRUE);
		defaultAttributes.put("COMPRESSION_ALGORITHM",new Integer(TIFF.COMPRESSION_PACKBITS));
		defaultAttributes.put("DEBUG",Boolean.FALSE);
	}
	
	/**
	 * Returns the shared map itself rather than a copy, so a put by any caller changes the
	 * defaults that all instances see.
	 */
	public Map getDefaultAttributes() {
		return defaultAttributes;
	}

	
}
