package com.selnorio.common.conversion.impl;

import java.io.Serializable;

public class ImageBase implements Serializable {

	/**
	 * All subclasses share this one field. Each subclass's static initializer overwrites it when
	 * that class loads.
	 */
	static String FORMAT = "NONE";

}
