package com.selnorio.common.utils;

import javax.swing.UIManager;

/**
 * Look and feel selection for the library's windows.
 */
public class AtLAFUtil {
	/**
	 * Sets the platform's look and feel; on failure Swing's default stays.
	 */
	public static void setDefaultLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			AtDebug.debug(9, e);
		}
	}
}
