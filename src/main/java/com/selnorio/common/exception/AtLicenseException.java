package com.selnorio.common.exception;

/**
* AtLicenseException is thrown when a license error occurs.
*/

public class AtLicenseException extends AtException {
	/**
	 * Constructor for AtLicenseException.
	 */
	public AtLicenseException(String exception) {
		super(exception);
	}

	/**
	 * The message becomes the cause's toString, or null when the cause is null.
	 */
	public AtLicenseException(Throwable t) {
		super(t);
	}

	public AtLicenseException() {
		super();
	}
}
