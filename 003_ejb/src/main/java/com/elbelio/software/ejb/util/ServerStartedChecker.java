/*
 * A command-line wrapper around a native check of a host and port. It loads cjutil at class
 * initialization, and main prints the result only when given at least two arguments.
 */
package com.elbelio.software.ejb.util;

import java.io.IOException;

public final class ServerStartedChecker
{
	static {
		System.loadLibrary("cjutil");
	}

	public static native boolean isServerStarted(String hostname, String portno) throws IOException;

	public static void main( String[] args )
    {
		try
		{
			if(1 < args.length)
			{
				System.out.println(isServerStarted(args[0], args[1]));
			}
        }
        catch(Exception ex)
		{
			ex.printStackTrace();
        }
    }
	private ServerStartedChecker(){}
};
