/*
 * Declares only static fields: a version string, a logging tag, two constants set to null, and two
 * reflected Method slots, with no methods.
 */
package com.telrilio.am;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;

public class AdRequest {
	public static final String VERSION = "6.0.1";
	/**
	 * Logging tag.
	 **/
	public static final String LOGTAG = "Ads";

	public static final String TEST_EMULATOR = null;

	private static final SimpleDateFormat dateFormat = null;

	private static Method reflectedMethodAlt;
	private static Method reflectedMethod;

}
