/*
 * Looks up message texts in a resource bundle loaded once when the class loads, and fills in
 * arguments with MessageFormat. When the lookup or the formatting fails, the key itself is
 * returned.
 */
package com.sun.enterprise.deployment;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * 概要：メッセージ生成
 */
public class MessageCreator {
	private static ResourceBundle resource = null;

	static {
		try {
			resource = ResourceBundle
					.getBundle("com/sun/enterprise/deployment/DeploymentMessage");
		} catch (Exception e) {
		}
	}

	public static final String getMessage(String key) {

		return getString(key);
	}

	public static final String getMessage(String key, Object[] arg) {
		String message = getString(key);

		message = changeMessageFormet(message);

		// Null entries are replaced with "(null)" in the caller's own array.
		for (int i = 0; i < arg.length; i++) {
			if (arg[i] == null)
				arg[i] = "(null)";
		}
		String result = null;
		try {
			result = MessageFormat.format(message, arg);
		} catch (Exception e) {
		}

		if (result == null)
			result = key;

		return result;
	}

	private static final String getString(String key) {
		String s = null;
		try {
			s = resource.getString(key);
		} catch (Exception e) {
		}

		if (s == null)
			s = key;

		return s;
	}

	/**
	 * Doubles each single quote so MessageFormat keeps it as a literal: "can't {0}" becomes
	 * "can''t {0}" and formats as "can't x".
	 */
	private static final String changeMessageFormet(String s) {
		StringBuffer sb = new StringBuffer(s.length() * 2);

		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);

			if (c == '\'') {
				sb.append('\'');
			}

			sb.append(c);
		}

		return sb.toString();
	}

}
