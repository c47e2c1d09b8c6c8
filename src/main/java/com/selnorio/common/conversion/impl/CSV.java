/*
 * Sets the shared static FORMAT to "csv" when this class is initialized.
 */
package com.selnorio.common.conversion.impl;

public class CSV extends ImageBase {
	static {
		FORMAT = "csv";
	}

}
