/*
 * Reads the debug switch from a system property once and caches it for all later calls.
 */
package com.elbelio.software.ejb.envupdate.definitions;

public final class Mode
{
	public static final String  DEBUG_PROP_KEY = "com.elbelio.software.ejb.envupdate.definitions";
	private static String       booleanStr     = null;
	private static boolean      debugMode      = false;

	private Mode()
	{
	}
	
	public static boolean checkDebugMode()
	{
		// Only the exact string true turns debug on; the property is read only on the first call,
		// so later changes are ignored.
		if ( booleanStr == null ) 
		{
			booleanStr = System.getProperty(DEBUG_PROP_KEY);
			if( booleanStr != null 
				&& booleanStr.equals( "true" ) )
			{
				booleanStr = "true";
				debugMode = true;
			}else
			{
				booleanStr = "false";
				debugMode = false;
			}
		}
		return debugMode;
	}
}
