/*
 * Holds four string constants, each equal to its own field name, used as function keys.
 * SFOServerInfo.isSupportFunction matches a key against its supported-functions array with exact
 * equals.
 */
package com.elbelio.software.was.sfo.core;

/**
 *  Names of the functions that an SFO Server can support.<br>
 */
public final class SFOFunctions {

	public static final String FUNC_GSESSION_CONTROL_HTTP_COOKIE = "FUNC_GSESSION_CONTROL_HTTP_COOKIE";
	public static final String FUNC_GSESSION_CONTROL_URL_REWRITING = "FUNC_GSESSION_CONTROL_URL_REWRITING";
	public static final String FUNC_GSINFO_TYPE_SERIALIZABLE_ENABLE = "FUNC_GSINFO_TYPE_SERIALIZABLE_ENABLE";
	public static final String FUNC_ALL_ATTRIBUTE_GSINFOKEY = "FUNC_ALL_ATTRIBUTE_GSINFOKEY";

}
