/*
 * NOCHK_TESTMODE is true only when the system property equals "true", ignoring case, and is read
 * once at class initialization. NOMAL and TEST are mode codes.
 */
package com.elbelio.software.ejb.util;

public class TestMode
{
	private static final String NOCHK_TESTMODE_PROP_NAME = "ejbserver.jndi.testmode.disabled";

	public static final boolean NOCHK_TESTMODE;
	static
	{
		NOCHK_TESTMODE = Boolean.getBoolean(NOCHK_TESTMODE_PROP_NAME);
	}

	/** Normal mode */
	public static final int NOMAL		= 0;
	/** Test mode */
	public static final int TEST		= 1;
}
