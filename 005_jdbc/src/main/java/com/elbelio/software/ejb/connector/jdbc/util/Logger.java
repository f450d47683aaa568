package com.elbelio.software.ejb.connector.jdbc.util;

import com.elbelio.software.ejb.support.enterprise.resource.util.ConnectorLogger;

import java.io.PrintWriter;
import java.io.Serializable;
import java.text.MessageFormat;

import javax.transaction.xa.XAException;

/**
 * Utility class for Logging<br>
 */
public class Logger implements Serializable {

	/**
	 * Levels are ordered so that a higher value enables every lower category; AUDIT (70) is the
	 * exception and is handled apart in setLogLevel.
	 */
	public static final int ERROR = 0;
	public static final int WARNING = 10;	
	public static final int INFORMATION = 20;
	public static final int DEBUG = 30;
	public static final int AUDIT = 70;
	/**
	 * Trace types are not levels; they only select the line prefix in getPreMessageForTrace.
	 */
	public static final int METHOD_ENTRY = 100;
	public static final int METHOD_RETURN = 101;
	public static final int CALL = 102;
	public static final int RETURN = 103;

	// for api trace
	public static final String TERM_EXECUTE = "execute";
	public static final String TERM_EXECUTEQUERY = "executeQuery";
	public static final String TERM_EXECUTEUPDATE = "executeUpdate";
	public static final String TERM_EXECUTEBATCH = "executeBatch";
	public static final String TERM_PREPARESTATEMENT = "prepareStatement";
	public static final String TERM_PREPARECALL = "prepareCall";
	public static final String TERM_ADDBATCH = "addBatch"; 

	/**
	 * Prefixes mark the record kind: plain log, method entry, method return, outgoing call and its
	 * return.
	 */
	protected static final String PRE_MESSAGE_FOR_LOG = " |  ";
	protected static final String PRE_MESSAGE_FOR_METHOD_ENTRY_TRACE = ">   ";
	protected static final String PRE_MESSAGE_FOR_METHOD_RETURN_TRACE = "<   ";
	protected static final String PRE_MESSAGE_FOR_CALL_TRACE = "  >>";
	protected static final String PRE_MESSAGE_FOR_RETURN_TRACE = "  <<";

	/**
	 * Stripped from logged class names so a class in this package prints as "util.Logger" rather
	 * than the full name.
	 */
	protected static final String PACKAGE_NAME = "com.elbelio.software.ejb.connector.jdbc.";
	/**
	 * Public flags meant for callers to test before building trace arguments; setLogLevel keeps
	 * them in step with logLevel.
	 */
	public boolean ERROR_ENABLED = true;
	public boolean WARNING_ENABLED = false;
	public boolean INFORMATION_ENABLED = false;
	public boolean AUDIT_ENABLED = false;
	public boolean DEBUG_ENABLED = false;
	
	protected PrintWriter logWriter = null;
	protected int logLevel;
	protected boolean verboseLog;
	protected boolean enableStackTrace;

	/**
	 * Constructs a <code>Logger</code> Object.
	 */
	public Logger() {

		// Starting at ERROR leaves only error output enabled, and with no log writer and
		// verboseLog off nothing is written at all.
		setLogLevel(ERROR);	
		verboseLog = false;
		enableStackTrace = true;

	}

	/**
	 * Overrides the logwriter. I.e., use this method if you do need write your
	 * own logwriter.
	 * 
	 * @param aLogWriter
	 *            The new logwriter.
	 */
	public void setLogWriter (PrintWriter aLogWriter) {

		this.logWriter = aLogWriter;

	}

	/**
	 * Returns the current logwriter.
	 * 
	 * @return PrintWriter The current application logger.
	 */
	public PrintWriter getLogWriter () {

		return logWriter;

	}

	/**
	 * Sets the log level. The AUDIT level enables only error and audit
	 * output; any other level enables every category at or below it.
	 * 
	 * @param newLevel
	 *            The new log level.
	 */
	public void setLogLevel (int newLevel) {
		
		logLevel = newLevel;
		
		// AUDIT is above DEBUG numerically, so the general comparison would turn on every
		// category; this branch limits it to error and audit.
		if (newLevel == AUDIT) {
			ERROR_ENABLED = true;
			WARNING_ENABLED = false;
			INFORMATION_ENABLED = false;
			AUDIT_ENABLED = true;
			DEBUG_ENABLED = false;
		} else {
			ERROR_ENABLED = (newLevel >= ERROR);
			WARNING_ENABLED = (newLevel >= WARNING);
			INFORMATION_ENABLED = (newLevel >= INFORMATION);
			// Audit output follows INFORMATION, not AUDIT, so any level from 20 upward enables it.
			AUDIT_ENABLED = (newLevel >= INFORMATION);
			DEBUG_ENABLED = (newLevel >= DEBUG);
		}
	}

	/**
	 * Returns the current log level.
	 * 
	 * @return int The current log level.
	 */
	public int getLogLevel () {

		return logLevel;

	}

	/**
	 * Overrides the verboseLog. I.e., use this method if you do need to write
	 * log messages to an output stream.
	 * 
	 * @param verbose
	 *            Indicates whether to out put messages.
	 */
	public void setVerboseLog (boolean verbose) {

		verboseLog = verbose;

	}

	/**
	 * Returns the verbose log flag.
	 * 
	 * @return The current verbose log flag.
	 */
	public boolean getVerboseLog () {

		return verboseLog;

	}

	/**
	 * Overrides the enableStackTrace value.
	 * 
	 * @param aEnableStackTrace
	 *            The enableStackTrace value to be replaced.
	 */
	public void setEnableStackTrace (boolean aEnableStackTrace) {

		this.enableStackTrace = aEnableStackTrace;

	}

	/**
	 * Returns the current enableStackTrace value.
	 * 
	 * @return boolean The current enableStackTrace value.
	 */
	public boolean getEnableStackTrace () {

		return enableStackTrace;

	}

	/**
	 * Output a send DEBUG TRACE Log LINE.
	 * 
	 * @param lineNumber
	 *            Line Number.
	 * @param owner
	 *            Owner.
	 * @param methodName
	 *            Method Name.
	 * @param logLevel
	 *            Log Level.
	 * @param traceType
	 *            Trace Type.
	 */
	public void trace (int lineNumber, Object owner, String methodName, int logLevel, int traceType) {

		// An unknown traceType yields a null prefix, which writeLog simply omits.
		String prefix = getPreMessageForTrace(traceType);
		writeLog(lineNumber, owner, methodName, logLevel, null, prefix, null, null, null);

		return;

	}

	/**
	 * Output a send DEBUG TRACE Log LINE.
	 * 
	 * @param lineNumber
	 *            Line Number.
	 * @param owner
	 *            Owner.
	 * @param methodName
	 *            Method Name.
	 * @param logLevel
	 *            Log Level.
	 * @param traceType
	 *            Trace Type.
	 * @param fieldYielding
	 *            Field Yielding.
	 */
	public void trace (int lineNumber, Object owner, String methodName, int logLevel, int traceType, Object fieldYielding) {

		String trace = getPreMessageForTrace(traceType);
		// A null single value is replaced so writeLog, which skips null insertions, still prints
		// "null".
		if(fieldYielding == null) {
			fieldYielding = "null";
		}

		writeLog(lineNumber, owner, methodName, logLevel, null, trace, fieldYielding, null, null);

		return;

	}

	/**
	 * Output a send DEBUG TRACE Log LINE.
	 * 
	 * @param lineNumber
	 *            Line Number.
	 * @param owner
	 *            Owner.
	 * @param methodName
	 *            Method Name.
	 * @param logLevel
	 *            Log Level.
	 * @param traceType
	 *            Trace Type.
	 * @param fieldYielding
	 *            Field Yielding.
	 */
	public void trace (int lineNumber, Object owner, String methodName, int logLevel, int traceType, Object[] fieldYielding) {

		String trace = getPreMessageForTrace(traceType);
		String content = constructPostMessage(fieldYielding);
		writeLog(lineNumber, owner, methodName, logLevel, null, trace, content, null, null);

		return;

	}

	/**
	 * Output a send DEBUG TRACE Log LINE.
	 * 
	 * @param lineNumber
	 *            Line Number.
	 * @param owner
	 *            Owner.
	 * @param methodName
	 *            Method Name.
	 * @param logLevel
	 *            Log Level.
	 * @param traceType
	 *            Trace Type.
	 * @param receiver
	 *            Receiver.
	 * @param methodName1
	 *            Method Name.
	 */
	public void trace (int lineNumber, Object owner, String methodName, int logLevel, int traceType, Object receiver, String methodName1) {

		String trace = getPreMessageForTrace(traceType);
		// The empty array gives a receiver-and-method line with no arguments after it.
		String content = constructPostMessage(receiver, methodName1, new Object[] {});
		writeLog(lineNumber, owner, methodName, logLevel, null, trace, content, null, null);

		return;

	}

	/**
	 * Output a send DEBUG TRACE Log LINE.
	 * 
	 * @param lineNumber
	 *            Line Number.
	 * @param owner
	 *            Owner.
	 * @param methodName
	 *            Method Name.
	 * @param logLevel
	 *            Log Level.
	 * @param traceType
	 *            Trace Type.
	 * @param receiver
	 *            Receiver.
	 * @param methodName1
	 *            Method Name.
	 * @param param
	 *            Param.
	 */
	public void trace (int lineNumber, Object owner, String methodName, int logLevel, int traceType, Object receiver, String methodName1, Object param) {

		String trace = getPreMessageForTrace(traceType);
		String content = constructPostMessage(receiver, methodName1, new Object[] { param });
		writeLog(lineNumber, owner, methodName, logLevel, null, trace, content, null, null);

		return;

	}

	/**
	 * Output a send DEBUG TRACE Log LINE.
	 * 
	 * @param lineNumber
	 *            Line Number.
	 * @param owner
	 *            Owner.
	 * @param methodName
	 *            Method Name.
	 * @param logLevel
	 *            Log Level.
	 * @param traceType
	 *            Trace Type.
	 * @param receiver
	 *            Receiver.
	 * @param methodName1
	 *            Method Name.
	 * @param params
	 *            Params.
	 */
	public void trace (int lineNumber, Object owner, String methodName, int logLevel, int traceType, Object receiver, String methodName1, Object[] params) {

		String trace = getPreMessageForTrace(traceType);
		String content = constructPostMessage(receiver, methodName1, params);
		writeLog(lineNumber, owner, methodName, logLevel, null, trace, content, null, null);

		return;

	}
	
	/**
	 *  Output the log message.
	 * 
	 	 * @param lineNumber
	 *            Line Number.
	 * @param owner
	 *            Owner.
	 * @param methodName
	 *            Method Name.
	 * @param logLevel
	 *            Log Level.
	 * @param messageId
	 *            Message-Id.
	 */
	public void log(int lineNumber, Object owner, String methodName, int logLevel, String messageId) {
		
		writeLog(lineNumber, owner, methodName, logLevel, messageId, PRE_MESSAGE_FOR_LOG, null, null, null);

		return;
		
	}

	/**
	 *  Output the log message.
	 * 
	 	 * @param lineNumber
	 *            Line Number.
	 * @param owner
	 *            Owner.
	 * @param methodName
	 *            Method Name.
	 * @param logLevel
	 *            Log Level.
	 * @param messageId
	 *            Message-Id.
	 * @param messageInsertion
	 *            Message Insertion Data.
	 */
	public void log(int lineNumber, Object owner, String methodName, int logLevel, String messageId, Object messageInsertion) {
		
		// Replaced for the same reason as in trace: a null insertion would otherwise vanish from
		// the line.
		if(messageInsertion == null) {
			messageInsertion = "null";
		}
		writeLog(lineNumber, owner, methodName, logLevel, messageId, PRE_MESSAGE_FOR_LOG, messageInsertion, null, null);

		return;
	}

	/**
	 * Output the log message.
	 * 
	 	 * @param lineNumber
	 *            Line Number.
	 * @param owner
	 *            Owner.
	 * @param methodName
	 *            Method Name.
	 * @param logLevel
	 *            Log Level.
	 * @param messageId
	 *            Message-Id.
	 * @param messageInsertion
	 *            Message Insertion Data.
	 */
	public void log(int lineNumber, Object owner, String methodName, int logLevel, String messageId, Object[] messageInsertion) {
				
		writeLog(lineNumber, owner, methodName, logLevel, messageId, PRE_MESSAGE_FOR_LOG, constructPostMessage(messageInsertion), null, null);

		return;
	}

	/**
	 * Output the log message.
	 * 
	 * @param lineNumber
	 *            Line Number.
	 * @param owner
	 *            Owner.
	 * @param methodName
	 *            Method Name.
	 * @param logLevel
	 *            Log Level.
	 * @param messageId
	 *            Message-Id.
	 * @param messageInsertion
	 *            Message Insertion Data.
	 * @param messageArguments
	 *            Arguments of the messageInsertion.
	 */
	public void log(int lineNumber, Object owner, String methodName, int logLevel, String messageId, Object[] messageInsertion, Object[] messageArguments) {
				
		String content = null;
		// Without this check a null array would reach constructPostMessage, which reads its
		// length.
		if(messageInsertion != null) {
			content = constructPostMessage(messageInsertion);
		}
		
		writeLog(lineNumber, owner, methodName, logLevel, messageId, PRE_MESSAGE_FOR_LOG, content, messageArguments, null);

		return;
	}
	
	/**
	 * Output the log message.
	 * @param lineNumber
	 *            Line Number.
	 * @param owner
	 *            Owner.
	 * @param methodName
	 *            Method Name.
	 * @param logLevel
	 *            Log Level.
	 * @param t
	 *            Throwable.
	 */
	public void log(int lineNumber, Object owner, String methodName, int logLevel, Throwable t) {
		
		// Fixed message id for a Throwable logged without an id of its own.
		writeLog(lineNumber, owner, methodName, logLevel, "KDJE50001-E", PRE_MESSAGE_FOR_LOG, null, null, t);

		return;
	}

	/**
	 * Output the log message.
	 * @param lineNumber
	 *            Line Number.
	 * @param owner
	 *            Owner.
	 * @param methodName
	 *            Method Name.
	 * @param logLevel
	 *            Log Level.
	 * @param messageId
	 *            Message-Id.
	 * @param t
	 *            Throwable.
	 */
	public void log(int lineNumber, Object owner, String methodName, int logLevel, String messageId, Throwable t) {
		
		writeLog(lineNumber, owner, methodName, logLevel, messageId, PRE_MESSAGE_FOR_LOG, null, null, t);

		return;
	}
	
	/**
	 * Executes log.
	 * 
	 * @param lineNumber
	 *            Line Number.
	 * @param owner
	 *            Owner.
	 * @param methodName
	 *            Method Name.
	 * @param logLevel
	 *            Log Level.
	 * @param messageId
	 *            Message-Id.
	 * @param preMessage
	 *            Premessage.
	 * @param messageInsertion
	 *            Message Insertion Data.
	 * @param messageArguments
	 *            Arguments of the messageInsertion.
	 * @param t
	 *            Throwable.
	 */
	protected void writeLog(int lineNumber, Object owner, String methodName, int logLevel, String messageId, String preMessage, Object messageInsertion,
			Object[] messageArguments, Throwable t) {

		StringBuffer logData = new StringBuffer();

		/*
		 * Write the identity.
		 */
		if (preMessage != null) {
			logData.append(preMessage);
		}
		// A Class owner is written by name only, for static callers; an instance also gets its
		// hash code in hex, e.g. "util.Logger@1a2b3c". A null owner fails here.
		if (owner instanceof Class) {
			// replaceFirst takes a regex, so the dots in PACKAGE_NAME match any character.
			String className = ((Class) owner).getName().replaceFirst(PACKAGE_NAME, "");
			logData.append(" ").append(className);
		}
		else {
			String className = owner.getClass().getName().replaceFirst(PACKAGE_NAME, "");
			logData.append(" ").append(className);
			logData.append("@").append(Integer.toHexString(owner.hashCode()));
		}
		
		logData.append(".").append(methodName);
		// A line number of 0 means none and is left out.
		if (lineNumber != 0) {
			logData.append(":").append(lineNumber);
		}
		
		/*
		 * Formatting Message Id.
		 */
		if(messageId != null) {
			logData.append(" ");
			String messageString = null;
			// Throws MissingResourceException if the id is not in the bundle.
			messageString = MessageUtil.getMsgText(messageId);
			if(messageArguments != null) {
				// Formats straight into logData; placeholders such as {0} are filled from
				// messageArguments.
				new MessageFormat(messageString).format(messageArguments, logData, null);
			}
			else {
				logData.append(messageString);
			}
		}
		if (messageInsertion != null) {
			// Newlines become spaces so each record stays on one line.
			logData.append(" ").append(String.valueOf(messageInsertion).replace('\n', ' '));
		}
		/*
		 * Converting Throwable to String.
		 */
		if(t != null) {
			String out = null;
			// XAException gets its error code spelled out, e.g. "..., errorCode=XAER_NOTA".
			if (t instanceof XAException) {
				out = StringUtil.xaExceptionToString((XAException) t);
			} else {
				out = String.valueOf(t);
			}
			logData.append(" ").append(out.replace('\n', ' '));
		}
		/*
		 * Out put message to System.out.
		 */
		if (verboseLog) {
			System.out.println(logData);
			// The stack trace goes to System.err, separately from the System.out line.
			if (enableStackTrace && t != null) {
				t.printStackTrace();
			}
		}
		/*
		 * Out put message to logwriter.
		 */
		if (logWriter != null) {
			if (logWriter instanceof ConnectorLogger) {
				((ConnectorLogger)logWriter).log(messageId, logData.toString());
			} else {
				logWriter.println(logData);
			}
			if (enableStackTrace && t != null) {
				// Written to the writer as a PrintWriter, apart from the record above.
				t.printStackTrace(logWriter);
			}
		}
		return;
	}
	
	/**
	 * Decides the pre message of the trace.
	 * 
	 * @param traceType
	 * 						Trace Type.
	 * @return pre message
	 */
	protected String getPreMessageForTrace (int traceType) {
		
		String prefix = null;
		
		switch(traceType) {
		case METHOD_ENTRY:
			prefix = PRE_MESSAGE_FOR_METHOD_ENTRY_TRACE;
			break;
		case METHOD_RETURN:
			prefix = PRE_MESSAGE_FOR_METHOD_RETURN_TRACE;
			break;
		case CALL:
			prefix = PRE_MESSAGE_FOR_CALL_TRACE;
			break;
		case RETURN:
			prefix = PRE_MESSAGE_FOR_RETURN_TRACE;
			break;
		}
		
		return prefix;

	}
	
	/**
	 * constructs the parameter by the string.
	 * 
	 * @param parameter
	 *            parameter
	 * 
	 * @return String
	 */
	protected String constructPostMessage (Object[] parameter) {
		// No header and no method name, so only the joined parameter strings are returned.
		return constructPostMessage(null, null, parameter);
	}

	/**
	 * constructs the log message from the parameter of log method.
	 * 
	 * @param header
	 *            header
	 * @param methodName
	 *            method name
	 * @param parameter
	 *            parameter
	 * 
	 * @return String
	 */
	protected String constructPostMessage (Object header, String methodName, Object[] parameter) {

		int maxSize = 0;

		String headerStr = null;
		if (header != null) {
			if (header instanceof Class) {
				headerStr = new StringBuffer().append(((Class) header).getName()).append(".").append(methodName).toString();
			}
			else {
				headerStr = new StringBuffer().append(header.getClass().getName()).append("@").append(Integer.toHexString(header.hashCode())).append(".").append(
						methodName).toString();
			}
			maxSize += (headerStr.length() + 1);
		}

		// Fails on a null array. Entries are replaced in place by their strings, so the caller's
		// array is changed.
		for (int i = 0; i < parameter.length; i++) {
			if (parameter[i] == null) {
				parameter[i] = "null";
			}
			else if (!(parameter[i] instanceof String)) {
				// A nested array is expanded with arrayToString rather than shown by its default
				// identity string.
				if (parameter[i] instanceof Object[]) {
					parameter[i] = arrayToString((Object[]) parameter[i]);
				}
				else {
					parameter[i] = String.valueOf(parameter[i]);
				}
			}
			// Every entry is a String from this point on, so the cast cannot fail.
			maxSize += ((String) parameter[i]).length();
		}

		StringBuffer logData = new StringBuffer(maxSize);

		if (headerStr != null) {
			logData.append(headerStr).append(" ");
		}

		for (int i = 0; i < parameter.length; i++) {
			logData.append((String) parameter[i]);
		}

		return logData.toString();
	}

	/**
	 * changes the list of elements into string.
	 * 
	 * @param element
	 *            elements
	 * 
	 * @return String
	 */
	protected String arrayToString (Object[] element) {

		StringBuffer elementLog = new StringBuffer();
		boolean startFlag = true;
		elementLog.append("[");
		for (int i = 0; i < element.length; i++) {
			if (startFlag) {
				startFlag = false;
			}
			else {
				elementLog.append(", ");
			}

			// Null elements print as "null"; nested arrays are not expanded further.
			elementLog.append(element[i]);
		}
		elementLog.append("]");
		return elementLog.toString();
	}

}
