package com.selnorio.common.conversion.impl;

import java.io.Closeable;
import java.io.IOException;
import java.io.Serializable;

public class ImageBase implements Serializable {

	/**
	 * All subclasses share this one field. Each subclass's static initializer overwrites it when
	 * that class loads.
	 */
	static String FORMAT = "NONE";

	/**
	 * Closes a file stream whose write failed or ended; an error from the close itself is ignored.
	 */
	public static void closeQuietly(Closeable stream) {
		try {
			stream.close();
		} catch (IOException e) {
			// already closed or not closable; nothing more to do
		}
	}

}
