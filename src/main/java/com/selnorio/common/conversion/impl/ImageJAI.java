package com.selnorio.common.conversion.impl;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.utils.ReflectionUtil;

/**
 * Ensures that Java Advance Imaging APIs are available in the CLASSPATH
 * 
 */
public class ImageJAI {

	/**
	 * The class is checked by name only. Subclasses therefore fail at construction, not at the
	 * first encode, when javax.media.jai.JAI cannot be loaded.
	 */
	ImageJAI() throws AtException {
		String clsName = "javax.media.jai.JAI";
		boolean classFound = ReflectionUtil.isClassFound(clsName);
		if (!classFound) {
			String msg = "\"" + clsName + "\" is not found in class path. Please include JAI APIs (jai_core.jar and jai_codeec.jar)";

			throw new AtException(msg);
		}
	}

}
