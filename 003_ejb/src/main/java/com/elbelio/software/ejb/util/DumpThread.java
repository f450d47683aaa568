/*
 * Loads the cjutil native library at class initialization; main calls native dump.
 */
package com.elbelio.software.ejb.util;

public class DumpThread
{
	static {
		System.loadLibrary("cjutil");
	}

	public static native void dump();

	public static void main( String[] args )
    {
		dump();
    }

};
