package com.sun.enterprise.deployment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class JndiUtil {
	private static final String JNDI_SEPARATOR = "__";
	private static final String CF_SUFFIX = "__cf";
	private static final String CODE_UTF8 = "UTF-8";

	/**
	 * This method creates the JNDI name for a connection factory,
	 * joining the parts with the __ separator.
	 */
	public static String getCFJndiName(String applicationName, String subModuleName) {
		// For example "app" and "mod" give "app__mod__cf"; a null module gives "app__cf".
		if (subModuleName != null) {
			return applicationName + "__" + subModuleName + CF_SUFFIX;
		} else {
			return applicationName + CF_SUFFIX;
		}

	}


	/**
	 * Create a JNDI name for a mapped name by URL-encoding it.
	 * 
	 * @param suffixName
	 *            appended to the name when not null
	 */
	public static String createJndiNameFromMappedName(String mappedName, String suffixName) {

		String jndiName = "";

		// Null or empty names yield the empty string, and so does an encoding failure.
		if (mappedName != null && !mappedName.equals("")) {
			try {
				jndiName = URLEncoder.encode(mappedName, CODE_UTF8);
				// Replace the encoded '!' with '__'
				jndiName = jndiName.replaceFirst("%21", JNDI_SEPARATOR);
				if (suffixName != null) {
					jndiName += suffixName;
				}
			} catch (UnsupportedEncodingException e) {
				// do nothing
			}
		}

		return jndiName;

	}

}
