package com.elvalio.itelmobiledialer.util;

public class AppUtils {

	// Set by the update check.
	public static boolean updateAvailable = false;

	/**
	 * Only reads the static flag; tests set and reset it directly.
	 */
	public static boolean isUpdateAvailable() {
		return updateAvailable;
	}
}
