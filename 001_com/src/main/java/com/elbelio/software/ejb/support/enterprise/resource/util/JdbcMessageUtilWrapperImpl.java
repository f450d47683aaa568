/*
 * Serves lookups by delegating each key to JdbcMessageUtil.getValue, including its null results.
 */
package com.elbelio.software.ejb.support.enterprise.resource.util;

public class JdbcMessageUtilWrapperImpl implements JdbcMessageUtilWrapper {

	public String getValue(String key) {
		return JdbcMessageUtil.getValue(key);
	}

}
