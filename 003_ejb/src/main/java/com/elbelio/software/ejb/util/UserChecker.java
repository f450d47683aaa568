/*
 * Wraps a native check on a path and loads cjutil at class initialization. main prints a usage
 * line when given no argument, otherwise the result for the first argument, and logs failures
 * through ExceptionLog.
 */
package com.elbelio.software.ejb.util;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.io.IOException;

public final class UserChecker
{
	static {
		System.loadLibrary("cjutil");
	}

	public static native boolean isCCAdministrator(String ccpath) throws IOException;

	public static void main( String[] args )
    {
		try
		{
			if(0 == args.length)
			{
				System.out.println("Method Usage:isCCAdministrator(CC_PATH)");
			}
			else
			{
				System.out.println(isCCAdministrator(args[0]));
			}
			
        }
        catch(Exception ex)
		{
			ExceptionLog.putStackTraceLog(ex);
        }
    }
	private UserChecker(){}
};
