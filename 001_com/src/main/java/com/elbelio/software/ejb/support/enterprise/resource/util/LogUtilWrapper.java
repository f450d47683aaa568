/*
 * Instance contract for logging with a code, text and arguments, plus queries for which levels are
 * enabled; it leaves out LogUtil's message-id overloads and format methods.
 */
package com.elbelio.software.ejb.support.enterprise.resource.util;

public interface LogUtilWrapper {

	void message(String code, String text, Object objs[]);

	void throwable(Throwable t);

	void error(String code, String text, Object objs[]);

	void warning(String code, String text, Object objs[]);

	void information(String code, String text, Object objs[]);

	void debug(String code, String text, Object objs[]);

	void println(String text);

	boolean isError();
	boolean isWarning();
	boolean isInformation();
	boolean isDebug();
}
