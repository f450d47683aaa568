/*
 * Reads, once when the class is loaded, which levels are enabled on the two loggers that EJBLog
 * returns for the names "Error" (the maintenance log) and "Message" (the message log), and stores
 * them in static flags that the onMaintenance* and onMessage* checks return. The maintenanceLog*
 * methods send a format string, with optional parameters, to ErrorLogger, and the messageLog*
 * methods send it to MessageLogger, each with a fixed level code. The log methods do not consult
 * the flags; they always forward. Changes to logger levels after class loading are not seen by the
 * flags.
 */
package com.elbelio.software.ejb.http;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.LWLoggerImpl;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.server.ErrorLogger;
import com.elbelio.software.ejb.server.MessageLogger;

/**
 * HTTPサーバの動作ログを出力するユーティリティ
 *
 */
public class
WebJ2EELogOutput extends WebJ2EELogMessageRB
{
	/**
	 * Maintenance-log flags, taken from the logger registered under "Error"; they stay fixed after
	 * the static block runs.
	 */
	private static boolean	m_MtLog_Error = false;
	private static boolean	m_MtLog_Warning = false;
	private static boolean	m_MtLog_Information = false;
	private static boolean	m_MtLog_Debug = false;

	/**
	 * Message-log flags, taken from the logger registered under "Message".
	 */
	private static boolean	m_MsgLog_Error = false;
	private static boolean	m_MsgLog_Warning = false;
	private static boolean	m_MsgLog_Information = false;
	private static boolean	m_MsgLog_Debug = false;

	static {
		boolean		mtError		= false;
		boolean		mtWarning	= false;
		boolean		mtInformation	= false;
		boolean		mtDebug		= false;
		boolean		msgError	= false;
		boolean		msgWarning	= false;
		boolean		msgInformation	= false;
		boolean		msgDebug	= false;
		// Any Throwable from the lookup or a level query resets all four values to false, so a
		// broken logger setup never makes class initialization fail.
		try {
			Logger		logger	= EJBLog.getInstance("Error");
			mtError = ( null != logger && logger instanceof Logger ) ? ((Logger)logger).isErrorEnabled()		: false;
			mtWarning = ( null != logger && logger instanceof Logger ) ? ((Logger)logger).isWarningEnabled()	: false;
			mtInformation = ( null != logger && logger instanceof Logger ) ? ((Logger)logger).isInformationEnabled()	: false;
			// Debug is read only from an LWLoggerImpl; any other Logger reports debug as off even
			// if it could log at that level.
			mtDebug = ( null != logger && logger instanceof LWLoggerImpl ) ? ((LWLoggerImpl)logger).isDebugEnabled()	: false;
		} catch (Throwable t) {
			mtDebug		= false;
			mtInformation	= false;
			mtWarning	= false;
			mtError		= false;
		}
		// The fields are assigned from locals only after the try block, so a failure partway
		// through never leaves a mix of real and default values.
		m_MtLog_Error		= mtError;
		m_MtLog_Warning		= mtWarning;
		m_MtLog_Information	= mtInformation;
		m_MtLog_Debug		= mtDebug;

		try {
			Logger		logger	= EJBLog.getInstance("Message");
			msgError	= ( null != logger && logger instanceof Logger ) ? ((Logger)logger).isErrorEnabled()		: false;
			msgWarning	= ( null != logger && logger instanceof Logger ) ? ((Logger)logger).isWarningEnabled()	: false;
			msgInformation	= ( null != logger && logger instanceof Logger ) ? ((Logger)logger).isInformationEnabled()	: false;
			msgDebug	= ( null != logger && logger instanceof LWLoggerImpl ) ? ((LWLoggerImpl)logger).isDebugEnabled(): false;
		} catch (Throwable t) {
			msgDebug	= false;
			msgInformation	= false;
			msgWarning	= false;
			msgError	= false;
		}
		m_MsgLog_Error		= msgError;
		m_MsgLog_Warning	= msgWarning;
		m_MsgLog_Information	= msgInformation;
		m_MsgLog_Debug		= msgDebug;
	}

	/**
	 * Private constructor: the class is used only through its static members.
	 */
	private
    WebJ2EELogOutput()
	{
	}

	/**
	 * Returns the value captured at class load, not the logger's current setting.
	 */
	public final static boolean
    onMaintenanceDebug()
	{
		return m_MtLog_Debug;
	}

	public final static boolean
    onMaintenanceInformation()
	{
		return m_MtLog_Information;
	}

	public final static boolean
    onMaintenanceWarning()
	{
		return m_MtLog_Warning;
	}

	public final static boolean
    onMessageDebug()
	{
		return m_MsgLog_Debug;
	}

	public final static boolean
    onMessageInformation()
	{
		return m_MsgLog_Information;
	}

	public final static boolean
    onMessageWarning()
	{
		return m_MsgLog_Warning;
	}

	/**
	 * Passes level code 1L, the same code that maintenanceLogError gives to ErrorLogger.
	 */
	public final static void
    messageLogError(String format)
	{
		MessageLogger.logrb(1L		, format);
	}

	public final static void
    messageLogError(String format, Object[] params)
	{
		MessageLogger.logrb(1L		, format, params);
	}

	public final static void
    messageLogWarning(String format)
	{
		MessageLogger.logrb(2L	, format);
	}

	public final static void
    messageLogWarning(String format, Object[] params)
	{
		MessageLogger.logrb(2L	, format, params);
	}

	public final static void
    messageLogInformation(String format)
	{
		MessageLogger.logrb(4L   , format);
	}

	public final static void
    messageLogInformation(String format, Object[] params)
	{
		MessageLogger.logrb(4L   , format, params);
	}

	/**
	 * Debug uses level code 128L; the maintenance debug methods pass the same code.
	 */
	public final static void
    messageLogDebug(String format)
	{
		MessageLogger.logrb(128L		, format);
	}

	public final static void
    messageLogDebug(String format, Object[] params)
	{

		MessageLogger.logrb(128L		, format, params);
	}

	/**
	 * Uses the same level codes as the messageLog* methods, but writes through ErrorLogger.
	 */
	public final static void
    maintenanceLogError(String format)
	{
		ErrorLogger.logrb(1L		, format);
	}

	public final static void
    maintenanceLogError(String format, Object[] params)
	{
		ErrorLogger.logrb(1L		, format, params);
	}

	public final static void
    maintenanceLogWarning(String format)
	{
		ErrorLogger.logrb(2L		, format);
	}

	public final static void
    maintenanceLogWarning(String format, Object[] params)
	{

		ErrorLogger.logrb(2L		, format, params);
	}

	public final static void
    maintenanceLogInformation(String format)
	{
		ErrorLogger.logrb(4L	, format);
	}

	public final static void
    maintenanceLogInformation(String format, Object[] params)
	{

		ErrorLogger.logrb(4L	, format, params);
	}

	public final static void
    maintenanceLogDebug(String format)
	{
		ErrorLogger.logrb(128L		, format);
	}

	public final static void
    maintenanceLogDebug(String format, Object[] params)
	{
		ErrorLogger.logrb(128L		, format, params);
	}
}
