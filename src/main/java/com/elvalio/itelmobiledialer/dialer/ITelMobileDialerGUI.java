package com.elvalio.itelmobiledialer.dialer;

/**
 * Shared static state; tests set regExpireText before the About screen opens.
 */
public class ITelMobileDialerGUI {

	// The registration expiry text.
	public static String regExpireText = "";
}
