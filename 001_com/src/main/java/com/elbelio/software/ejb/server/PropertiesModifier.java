package com.elbelio.software.ejb.server;

import java.util.Properties;

/**
 * サーバ側が使用するプロパティを修正するインタフェースです。<p>
 */
public interface PropertiesModifier {
	/**
	 * サーバが使用するプロパティを修正します。<p>
	 */
	void modify(Properties prop);
}
