/*
 * Looks up message text by key in one resource bundle family and returns it trimmed, optionally
 * filled in through MessageFormat. The bundle is loaded once in the static initializer, once for
 * the default locale and once for the empty locale. The task classes pass message keys and
 * argument arrays here to build the framework log text they publish. Every lookup failure,
 * including a bundle that did not load, yields "Not Found Resource Key = " followed by the key, so
 * these methods never return null and never let an exception escape.
 */
package com.prirelia.cscmng.framework.resource;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class SFWMsgManager {

	private static final String RESOURCE_NAME = "com.prirelia.cscmng.framework.resource.message";
	private static final String NOT_FOUND_RESOURCE_MESSAGE = "Not Found Resource Key = ";

	/**
	 * Stays null if the bundle could not be loaded; every getter checks this before use.
	 */
	private static ResourceBundle bundle = null;
	/**
	 * Requested with the empty locale instead of the JVM default locale; null when loading failed.
	 */
	private static ResourceBundle bundleEn = null;

	static {
		// Any load failure is swallowed. If the first getBundle throws, the second is never
		// attempted and both fields stay null, which sends every lookup to the not-found text.
		try {
			bundle = ResourceBundle.getBundle(RESOURCE_NAME);
			bundleEn = ResourceBundle.getBundle(RESOURCE_NAME,
					new Locale("", "", ""));
		} catch (Exception ex) {
			// ignore
		}
	}

	/**
	 * Not instantiable; all access is through the static methods.
	 */
	private SFWMsgManager() {
	}

	/**
	 * 指定されたキーに対応するリソースデータを返却します。
	 * 
	 * @param msgKey
	 *            リソースキー
	 * @return キーに対応するリソースデータ（キーが見つからない場合は"Not Found
	 *         Resource Key = msgKey" ）
	 */
	public static String getMessage(String msgKey) {
		if (bundle == null) {
			return NOT_FOUND_RESOURCE_MESSAGE + msgKey;
		}
		try {
			// A missing key makes getString throw, and the catch turns that into the not-found
			// text. trim strips whitespace around the stored value.
			return bundle.getString(msgKey).trim();
		} catch (Exception e) {
			return NOT_FOUND_RESOURCE_MESSAGE + msgKey;
		}
	}

	/**
	 * 指定されたキーに対応するリソースデータ（英語版）を返却します。
	 * 
	 * @param msgKey
	 *            リソースキー
	 * @return キーに対応するリソースデータ（キーが見つからない場合は"Not Found
	 *         Resource Key = msgKey" ）
	 */
	public static String getMessageEn(String msgKey) {
		if (bundleEn == null) {
			return NOT_FOUND_RESOURCE_MESSAGE + msgKey;
		}
		try {
			return bundleEn.getString(msgKey).trim();
		} catch (Exception e) {
			return NOT_FOUND_RESOURCE_MESSAGE + msgKey;
		}
	}

	/**
	 * 指定されたキーに対応するリソースデータを返却します。
	 * 
	 * @param msgKey
	 *            リソースキー
	 * @param args
	 *            引数
	 * @return キーに対応するリソースデータ（キーが見つからない場合は"Not Found
	 *         Resource Key = msgKey {args}" ）
	 */
	public static String getMessage(String msgKey, Object[] args) {
		// Without a bundle, the arguments are appended in braces with no space after the key. For
		// example, key K with args "a","b","c" gives "Not Found Resource Key = K{a, b, c}", and a
		// single "a" gives "K{a}". A null or empty array appends nothing.
		if (bundle == null) {
			StringBuilder sb = new StringBuilder();
			if (args != null) {
				for (int i = 0; i < args.length; i++) {
					if (args.length == 1) {
						sb.append("{" + args[i] + "}");// {args1}
					} else {
						if (i == 0) {
							sb.append("{" + args[i] + ", ");// {args1, ...
						} else if (i == args.length - 1) {
							sb.append(args[i] + "}");// args2}
						} else {
							sb.append(args[i] + ", ");// args2, ...
						}
					}
				}
			}
			return NOT_FOUND_RESOURCE_MESSAGE + msgKey + sb;
		}
		try {
			// The trimmed value is used as a MessageFormat pattern whose {0}, {1} placeholders
			// take args in order. A missing key and a malformed pattern both land in the catch
			// below.
			return MessageFormat.format(bundle.getString(msgKey).trim(), args);
		} catch (Exception e) {
			// Uses the same brace rendering as the no-bundle branch, so a failed lookup still
			// shows the arguments that were passed.
			StringBuilder sb = new StringBuilder();
			if (args != null) {
				for (int i = 0; i < args.length; i++) {
					if (args.length == 1) {
						sb.append("{" + args[i] + "}");// {args1}
					} else {
						if (i == 0) {
							sb.append("{" + args[i] + ", ");// {args1, ...
						} else if (i == args.length - 1) {
							sb.append(args[i] + "}");// args2}
						} else {
							sb.append(args[i] + ", ");// args2, ...
						}
					}
				}
			}
			return NOT_FOUND_RESOURCE_MESSAGE + msgKey + sb;
		}
	}

	/**
	 * 指定されたキーに対応するリソースデータ（英語版）を返却します。
	 * 
	 * @param msgKey
	 *            リソースキー
	 * @param args
	 *            引数
	 * @return キーに対応するリソースデータ（キーが見つからない場合は"Not Found
	 *         Resource Key = msgKey {args}" ）
	 */
	public static String getMessageEn(String msgKey, Object[] args) {
		// Mirrors the two-argument getMessage but reads bundleEn; the brace rendering of args is
		// the same in both fallback branches.
		if (bundleEn == null) {
			StringBuilder sb = new StringBuilder();
			if (args != null) {
				for (int i = 0; i < args.length; i++) {
					if (args.length == 1) {
						sb.append("{" + args[i] + "}");// {args1}
					} else {
						if (i == 0) {
							sb.append("{" + args[i] + ", ");// {args1, ...
						} else if (i == args.length - 1) {
							sb.append(args[i] + "}");// args2}
						} else {
							sb.append(args[i] + ", ");// args2, ...
						}
					}
				}
			}
			return NOT_FOUND_RESOURCE_MESSAGE + msgKey + sb;
		}
		try {
			return MessageFormat
					.format(bundleEn.getString(msgKey).trim(), args);
		} catch (Exception e) {
			StringBuilder sb = new StringBuilder();
			if (args != null) {
				for (int i = 0; i < args.length; i++) {
					if (args.length == 1) {
						sb.append("{" + args[i] + "}");// {args1}
					} else {
						if (i == 0) {
							sb.append("{" + args[i] + ", ");// {args1, ...
						} else if (i == args.length - 1) {
							sb.append(args[i] + "}");// args2}
						} else {
							sb.append(args[i] + ", ");// args2, ...
						}
					}
				}
			}
			return NOT_FOUND_RESOURCE_MESSAGE + msgKey + sb;
		}
	}

}
