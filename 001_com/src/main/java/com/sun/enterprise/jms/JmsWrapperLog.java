/*
 * Gives the JMS wrapper classes a static logging facade: message ID constants, a resource bundle
 * name, four severity flags read once from the "Error" logger during class initialization, and
 * thin methods forwarding to MessageLogger, ErrorLogger, ExceptionLog and SysMsgLog. The flags and
 * the methods are independent: the methods forward without reading the flags, so any gating on
 * ERROR, WARNING, INFORMATION or DEBUG happens where they are called. The class keeps no mutable
 * state.
 */
package com.sun.enterprise.jms;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.LWLoggerImpl;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.server.ErrorLogger;
import com.elbelio.software.ejb.server.MessageLogger;

public class JmsWrapperLog{
    
	/**
	 * Fully qualified name of the resource bundle for these messages; it is a public constant, and
	 * nothing in this class loads it.
	 */
	public static final String JMS_WRAPPER_RESBUNDLE_NAME
		= "com.sun.enterprise.jms.JmsWrapperResBundle";

	/**
	 * Message IDs passed as the id argument of the methods below. Every ID string in the list is
	 * distinct, and where a name ends in _E, _W or _D, its ID ends in the same letter. The IDs are
	 * not declared in numeric order, so check the whole list before adding one.
	 */
	public static final String JMS_INVALID_PRINCIPAL_W			= "KDJE28000-W";
	public static final String JMS_NO_PRINCIPAL_W				= "KDJE28001-W";
	public static final String JMS_NOT_CONTAINER_AUTH_QUEUE_W	= "KDJE28002-W";
	public static final String JMS_CONN_CONTAINER_AUTH_E		= "KDJE28003-E";
	public static final String JMS_NOT_CONTAINER_AUTH_TOPIC_W	= "KDJE28004-W";
	public static final String JMS_CF_NOT_FOUND_E				= "KDJE28005-E";
	public static final String JMS_INCORRECT_CF_ACCESS_W		= "KDJE28006-W";
	public static final String JMS_SESSION_CLOSE_FAILED_E		= "KDJE28007-E";
	public static final String JMS_CREATE_RES_HANDLE_FAILED_E	= "KDJE28008-E";
	public static final String JMS_REGIST_RES_HANDLE_FAILED_E	= "KDJE28009-E";

    public static final String JMS_EJB_INVALID_OPERATION_E_01	= "KDJE28010-E";
    public static final String JMS_EJB_INVALID_OPERATION_E_02	= "KDJE28011-E";
    public static final String JMS_EJB_INVALID_OPERATION_E_03	= "KDJE28012-E";
    public static final String JMS_EJB_INVALID_OPERATION_E_04	= "KDJE28013-E";
    public static final String JMS_EJB_INVALID_OPERATION_E_05	= "KDJE28021-E";

    public static final String JMS_JAVA_CLI_INVALID_OPERATION_E_01	= "KDJE28014-E";
    public static final String JMS_JAVA_CLI_INVALID_OPERATION_E_02	= "KDJE28015-E";

    public static final String JMS_WEB_INVALID_OPERATION_E_01	= "KDJE28016-E";
    public static final String JMS_WEB_INVALID_OPERATION_E_02	= "KDJE28017-E";
    public static final String JMS_WEB_INVALID_OPERATION_E_03	= "KDJE28018-E";
    public static final String JMS_WEB_INVALID_OPERATION_E_04	= "KDJE28019-E";
    public static final String JMS_WEB_INVALID_OPERATION_E_05	= "KDJE28020-E";

     public static final String JMS_AUTHENTICATION_FAILED_E		= "KDJE28022-E";
     public static final String JMS_AUTHENTICATION_FAILED_D		= "KDJE28066-D";
    public static final String JMS_CREATE_DEST_FAILED		= "KDJE28023-E";
    public static final String JMS_CREATE_INTERNAL_CF			= "KDJE28024-D";
    public static final String JMS_CONSUMER_RESTRICT_E_01			= "KDJE28025-E";
    public static final String JMS_CONSUMER_RESTRICT_E_02			= "KDJE28026-E";
    public static final String JMS_XA_CF_NAME					= "KDJE28027-D";
    public static final String JMS_ADMIN_MGR_NAME				= "KDJE28028-D";
    public static final String JMS_ADMIN_FACTORY_NAME			= "KDJE28029-D";
    public static final String JMS_RDBQ_LOG_DIR_D				= "KDJE28030-D";
    public static final String JMS_SESSION_WRAPP_CONST_D		= "KDJE28031-D";
    public static final String JMS_SESSION_WRAPP_CLOSE_D_01	    = "KDJE28032-D";
    public static final String JMS_SESSION_WRAPP_CLOSE_D_02     = "KDJE28033-D";
    public static final String JMS_SESSION_WRAPP_CLOSE_D_03     = "KDJE28034-D";
    public static final String JMS_SESSION_WRAPP_CLOSE_E		  = "KDJE28035-E";
    public static final String JMS_SESSION_WRAPP_RUN_E			  = "KDJE28036-E";
    public static final String JMS_SESSION_WRAPP_RUN_D			  = "KDJE28067-D";
    public static final String JMS_EJB_SESSION_WRAPP_TX_D_01		    = "KDJE28037-D";
    public static final String JMS_EJB_SESSION_WRAPP_TX_E_01		  	= "KDJE28038-E";
    public static final String JMS_EJB_SESSION_WRAPP_TX_D_02		  	= "KDJE28039-D";
    public static final String JMS_EJB_SESSION_WRAPP_TX_E_02			= "KDJE28040-E";
    public static final String JMS_EJB_SESSION_WRAPP_TX_E_03			= "KDJE28041-E";
    public static final String JMS_EJB_SESSION_WRAPP_TX_D_03			= "KDJE28042-D";
    public static final String JMS_EJB_SESSION_WRAPP_TX_E_04			= "KDJE28043-E";
    public static final String JMS_EJB_SESSION_WRAPP_MSGLISTENER_D0			= "KDJE28044-D";
    public static final String JMS_EJB_SESSION_WRAPP_MSGLISTENER_E0			= "KDJE28045-E";
    public static final String JMS_EJB_SESSION_WRAPP_MSGLISTENER_E1			= "KDJE28046-E";
    public static final String JMS_WEB_SESSION_WRAPP_TX_D_01					= "KDJE28047-D";
    public static final String JMS_WEB_SESSION_WRAPP_TX_E_01					= "KDJE28048-E";
    public static final String JMS_WEB_SESSION_WRAPP_TX_E_02					= "KDJE28049-E";
    public static final String JMS_WEB_SESSION_WRAPP_MSGLISTENER_E0			= "KDJE28050-E";
    public static final String JMS_WEB_SESSION_WRAPP_MSGLISTENER_D0			= "KDJE28051-D";
    public static final String JMS_WEB_SESSION_WRAPP_MSGLISTENER_E1			= "KDJE28052-E";
    public static final String JMS_CF_WRAPP_CONST_D							= "KDJE28053-D";
    public static final String JMS_CF_WRAPP_STD_CONST_D						= "KDJE28054-D";
    public static final String JMS_CF_WRAPP_STD_DELEGATE_D					= "KDJE28055-D";
    public static final String JMS_CONN_WRAPP_CONST_D							= "KDJE28065-D";
    public static final String JMS_CONN_WRAPP_D_01							= "KDJE28056-D";
    public static final String JMS_CONN_WRAPP_D_02							= "KDJE28057-D";
    public static final String JMS_WRAPP_CONF_CONST_D							= "KDJE28058-D";
    public static final String JMS_WRAPP_CONF_CREATE_DEST_D					= "KDJE28059-D";
    public static final String JMS_WRAPP_CONF_CREATE_CF_D					= "KDJE28060-D";
    public static final String JMS_WRAPP_CONF_CREATE_XACF_D				= "KDJE28064-D";
    public static final String JMS_WRAPP_CONF_DEL_CF_D						= "KDJE28061-D";
    public static final String JMS_WRAPP_CONF_DEL_XACF_D						= "KDJE28062-D";
    public static final String JMS_WRAPP_CONF_DEL_DEST_D						= "KDJE28063-D";
    public static final String JMS_WRAPP_ALLOCATOR_CONST_D						= "KDJE28068-D";

	/**
	 * Severity flags fixed once at class initialization; later changes to the logger's levels are
	 * not reflected here.
	 */
	public static final boolean ERROR;
	public static final boolean WARNING;
	public static final boolean INFORMATION;
	public static final boolean DEBUG;
	static {
		// Every flag defaults to false, and keeps that value if the logger cannot be reached.
		boolean errorEnabled = false;
		boolean warningEnabled = false;
		boolean informationEnabled = false;
		boolean debugEnabled = false;
		// Any Throwable raised in this block is caught and ignored: locals already set keep their
		// values, and the rest stay false.
		try {
			// Only the logger named "Error" is consulted; a null result leaves all four flags
			// false.
			Logger logger = EJBLog.getInstance("Error");
			if ( logger != null ) {
				errorEnabled = logger.isErrorEnabled();
				warningEnabled = logger.isWarningEnabled();
				// Information and debug levels are read only from an LWLoggerImpl; any other
				// Logger leaves them false.
				if ( logger instanceof LWLoggerImpl ) {
					informationEnabled = ((LWLoggerImpl)logger).isInformationEnabled();
					debugEnabled = ((LWLoggerImpl)logger).isDebugEnabled();
				}
			}
		}
		catch (Throwable x) {}
		// The finals are assigned here, after the try, because a blank final assigned inside the
		// try could not be definitely assigned exactly once on the catch path.
		ERROR = errorEnabled;
		WARNING = warningEnabled;
		INFORMATION = informationEnabled;
		DEBUG = debugEnabled;
	}

	/**
	 * Private constructor: the class holds only static members and is never instantiated.
	 */
	private JmsWrapperLog ()
	{
    }

	/**
	 * Goes to MessageLogger rather than ErrorLogger, with the same first argument that the error
	 * methods pass.
	 */
	public static final void message (String id, String format, Object[] parameters) {
		MessageLogger.log(1L, id, format, parameters);
	}

	/**
	 * Hands the throwable to ExceptionLog for its stack trace; no message ID is attached.
	 */
	public static final void throwable ( Throwable x ) {
		ExceptionLog.putStackTraceLog(x);
	}

	/**
	 * The error, warning, information and debug methods all call ErrorLogger.log and differ only
	 * in the level constant in the first argument; none of them checks the flags above.
	 */
	public static final void error (String id, String format) {
		ErrorLogger.log(1L, id, format);
	}

	/**
	 * Same as the two-argument form, with parameters for the format.
	 */
	public static final void error (String id, String format, Object[] parameters) {
		ErrorLogger.log(1L, id, format, parameters);
	}

	public static final void warning (String id, String format) {
		ErrorLogger.log(2L, id, format);
	}

	public static final void warning (String id, String format, Object[] parameters) {
		ErrorLogger.log(2L, id, format, parameters);
	}

	/**
	 * Information has no overload without parameters.
	 */
	public static final void information (String id, String format, Object[] parameters) {
		ErrorLogger.log(4L, id, format, parameters);
	}

	public static final void debug (String id, String format) {
		ErrorLogger.log(128L, id, format);
	}

	public static final void debug (String id, String format, Object[] parameters) {
		ErrorLogger.log(128L, id, format, parameters);
	}

	/**
	 * Writes a raw line through SysMsgLog, with no message ID or level.
	 */
	public static final void println ( String line ) {
		SysMsgLog.println(line);
	}
}
