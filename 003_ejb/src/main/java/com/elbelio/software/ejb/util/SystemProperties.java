/*
 * Calls a native printer. printSystemProperties swallows every Error and Exception, including
 * UnsatisfiedLinkError.
 */
package com.elbelio.software.ejb.util;

public class SystemProperties {

	public static native void nativePrintSystemProperties();

	public static void printSystemProperties() {

		try {
			nativePrintSystemProperties();
		} catch (Error ignore) {
		} catch (Exception ignore) {
		}
	}
			
}
