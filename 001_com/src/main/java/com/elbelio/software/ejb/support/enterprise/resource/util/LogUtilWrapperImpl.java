/*
 * Forwards each logging call to the static LogUtil method of the same name and answers the level
 * queries from LogUtil's flags.
 */
package com.elbelio.software.ejb.support.enterprise.resource.util;

public class LogUtilWrapperImpl implements LogUtilWrapper {

	public void message(String code, String text, Object objs[]) {
		LogUtil.message(code, text, objs);
	}

	public void throwable(Throwable t) {
		LogUtil.throwable(t);
	}

	public void error(String code, String text, Object objs[]) {
		LogUtil.error(code, text, objs);
	}

	public void warning(String code, String text, Object objs[]) {
		LogUtil.warning(code, text, objs);
	}

	public void information(String code, String text, Object objs[]) {
		LogUtil.information(code, text, objs);
	}

	public void debug(String code, String text, Object objs[]) {
		LogUtil.debug(code, text, objs);
	}

	public void println(String text) {
		LogUtil.println(text);
	}

	/**
	 * The flags are fixed when LogUtil is initialized, so this query and the other three return
	 * the same value on every call.
	 */
	public boolean isError() {
		return LogUtil.LOG_ERROR;
	}

	public boolean isWarning() {
		return LogUtil.LOG_WARNING;
	}

	public boolean isInformation() {
		return LogUtil.LOG_INFORMATION;
	}

	public boolean isDebug() {
		return LogUtil.LOG_DEBUG;
	}

}
