/*
 * Sends the env-update tool's output to named EJBLog loggers through one lazily created shared
 * instance. Plain text is wrapped as the only parameter of a fixed message id. Id-and-parameter
 * messages go to the message log when marked as system messages. Other messages go to the
 * maintenance log in debug mode and to the maintenance-only file otherwise. Exceptions are written
 * to both the stderr and exception logs, followed by a stack trace, and formatrb turns a message
 * id into text without logging it.
 */
package com.elbelio.software.ejb.envupdate;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.LogMessage;

import java.util.Locale;

public class Logger
{
	public static final String MESSAGE_SEPARATOR = " ";

	private static Logger instance;

	static final String MESSAGELOGFILE = "CjenvupdateMessage";

	static final String MAINTENANCELOGFILE = "CjenvupdateMaintenance";

	static final String EXCEPTIONLOGFILE = "CjenvupdateException";

	static final String STDERRLOGFILE = "Stderr";

	static final String ONLYMAINTENANCELOGFILE = "OnlyMaintenanceLogFile";

	private static com.elbelio.software.ejb.logger.Logger searchCatalogLogger;

	/**
	 * Read once, when the singleton is built, from the ejbserver.envupdate.debug system property;
	 * it decides where non-system id messages go.
	 */
	private boolean isDebug = Boolean.getBoolean("ejbserver.envupdate.debug");

	private com.elbelio.software.ejb.logger.Logger stderrLogger;

	private com.elbelio.software.ejb.logger.Logger maintenanceLogger;

	private com.elbelio.software.ejb.logger.Logger maintenanceOnlyFileLogger;

	private com.elbelio.software.ejb.logger.Logger messageLogger;

	private com.elbelio.software.ejb.logger.Logger exceptionLogger;

	private final static Locale CURLOCALE = Locale.getDefault();

	private final static String RESOURCEROOT = "EJBServerLog.MessageResourceBundle";

	/**
	 * The class lock makes concurrent first calls share one instance, so each of the five EJBLog
	 * loggers is fetched only once.
	 */
	public static Logger getInstance()
	{
		synchronized (Logger.class)
		{
			if (instance == null)
			{
				instance = new Logger();
			}
		}
		return instance;
	}

	private Logger()
	{
		messageLogger = EJBLog.getInstance(MESSAGELOGFILE);
		maintenanceLogger = EJBLog.getInstance(MAINTENANCELOGFILE);
		exceptionLogger = EJBLog.getInstance(EXCEPTIONLOGFILE);
		stderrLogger = EJBLog.getInstance(STDERRLOGFILE);
		maintenanceOnlyFileLogger = EJBLog.getInstance(ONLYMAINTENANCELOGFILE);
	}

	public void println(String message)
	{

		Object[] params = {message};

		maintenanceLogger.logrb(1L, "KDJE10206-I",
				params);
	}

	public void printOnlyLog(String message)
	{

		Object[] params = {message};

		maintenanceOnlyFileLogger.logrb(1L,
				"KDJE10207-I", params);
	}

	/**
	 * isSystem takes precedence over the debug flag, so a system message goes to the message log
	 * even in debug mode.
	 */
	public void println(String messageId, Object[] params, boolean isSystem)
	{
		if (isSystem)
		{
			messageLogger.logrb(1L, messageId,
					params);
		}
		else if (isDebug)
		{
			maintenanceLogger.logrb(1L,
					messageId, params);

		}
		else
		{
			maintenanceOnlyFileLogger.logrb(1L,
					messageId, params);
		}
	}

	public void printException(Exception ex)
	{

		String msgID = null;
		Object[] params = null;

		// A ConvertException carries its own id and parameters; any other exception is reported
		// under one generic id.
		if (ex instanceof ConvertException)
		{
			msgID = ((ConvertException) ex).getMessageId();
			params = ((ConvertException) ex).getPatterns();
		}
		else if (ex instanceof RuntimeException)
		{
			// Runtime exceptions get fixed text instead of their toString(), so their details
			// reach only the stack-trace log.
			msgID = "KDJE37022-E";
			params = new Object[]{"Internal error"};
		}
		else
		{
			msgID = "KDJE37022-E";
			params = new Object[]{ex.toString()};
		}

		stderrLogger.logrb(1L, msgID, params);

		exceptionLogger.logrb(1L, msgID, params);

		ExceptionLog.putStackTraceLog(ex);
	}

	/**
	 * Builds the text from the resource bundle root with the JVM default locale, captured at class
	 * load, and returns it without logging.
	 */
	static String formatrb(String msgID, Object[] params)
	{
		return new LogMessage(1L, RESOURCEROOT,
				msgID, "", CURLOCALE, params).simpleFormat();
	}
}
