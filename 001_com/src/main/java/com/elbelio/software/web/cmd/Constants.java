package com.elbelio.software.web.cmd;

public class Constants {
	/**
	 * These are the commandType values Compiler tests: 1 for jsp2java, 2 for jspc.
	 */
	public static final int CMD_TYPE_JSP2JAVA = 1;
	public static final int CMD_TYPE_JSPC = 2;

	/**
	 * The directory which is containing the pre-compiled jsp java files.
	 */
	public static final String JSP_PRE_COMPILE_OUTDIR = "/WEB-INF/";

	/**
	 * Fixed as ";" regardless of the platform's path separator.
	 */
	public static final String CLASSPATH_SEPARATOR = ";";

}
