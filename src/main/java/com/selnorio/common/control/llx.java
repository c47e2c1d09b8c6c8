/*
 * Public entry point that forwards a license check to a new LicenseChain.
 */
package com.selnorio.common.control;

public class llx {

	public  LicenseInfo llck(int productCode, String keyCode, String version) throws Throwable {
			return new LicenseChain().check(productCode, keyCode, version);
	}

}
