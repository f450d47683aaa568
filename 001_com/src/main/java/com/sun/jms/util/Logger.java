/*
 * A named logger that filters messages against its own level and passes the survivors to the
 * static Log.log, which picks the writer for that level. Log builds one Logger per component id
 * and calls initialize with a level read from JMSProperties. The convenience methods all funnel
 * into the three log overloads. For FINE and finer levels, and for entering/exiting, the calling
 * method is found by refilling a private Throwable and parsing its printed stack trace. One
 * StringWriter/PrintWriter pair is reused for every stack-trace render, so its buffer is cleared
 * before each use.
 */
package com.sun.jms.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

public class Logger
{
	// Construction
	public Logger()
	{
		// logLeader holds this class's name so that getCaller can skip the stack frames that are
		// inside Logger.
		this.id = -1;
		this.name = Log.DEFAULT_LOGGER_NAME;
		this.logLevel = Log.WARNING;
		this.logLeader = this.getClass().getName();
	}

	public Logger(int id, String name)
	{
		this();
		this.id = id;
		this.name = name;
	}
	
	// Public log method
	public void
	log(int level, String msg)
	{
		if (! this.isLogging(level))
			return;

		level = boundLogLevel(level);

		// FINE, FINER and FINEST messages get the caller inserted after the label, for example "T1
		// service.Foo.bar: msg". Other levels get only the label.
		switch (level)
		{
			case Log.FINE:
			case Log.FINER:
			case Log.FINEST:
				Log.log(level, Log.LEVEL_LABEL[level] + getCaller() + ": " + msg);
				break;
			default:
				Log.log(level, Log.LEVEL_LABEL[level] + msg);
		}
	}

	// Log a whole collection
	public void
	log(int level, Collection col, String name)
	{
		if (! isLogging(level))
			return;

		int i = 0;
		StringBuffer sb = new StringBuffer(500);
		// An empty collection produces one line. Otherwise each element goes on its own indented
		// line with its zero-based position, between Start and End lines that carry the name and
		// size.
		if (col.size() > 0)
		{
			sb.append("\n\tStart Collection " + name + ", size=" + col.size());
	        	for (Iterator iter = col.iterator(); iter.hasNext();)
		        {
		               Object object = iter.next();
		               sb.append("\n\t\t" + i++ + ": " + object.toString());
		        }
			sb.append("\n\tEnd");
		}
		else
		{
			sb.append("Collection " + name + " is empty.");
		}

		log(level, sb.toString());
	}

        public void
        log(int level, Throwable e)
        {
                if (! isLogging(level))
                        return;

                StringBuffer sb = new StringBuffer(300);

		// For an SQLException the whole getNextException chain is walked, printing state, error
		// code and message for each link. Other throwables contribute only their message. In both
		// cases the stack trace of the outer throwable is appended.
		if (e instanceof SQLException)
		{
			for (SQLException sqlEx = (SQLException) e; sqlEx != null;
			     sqlEx = sqlEx.getNextException())
			{
				sb.append("SQL Exception");

				String state = sqlEx.getSQLState();
				sb.append("\nSQLState:   " + state);
				sb.append("\tError Code: " + sqlEx.getErrorCode());
				sb.append("\nMessage:  " + sqlEx.getMessage());
				sb.append("\nSystem directory: " +
			          System.getProperty ("cloudscape.system.home",
			          System.getProperty ("user.dir")));
				sb.append("\n");
			}
		}
		else
		{
			sb.append("Exception");
			sb.append("\nMessage:  " + e.getMessage() + "\n");
		}

		sb.append(this.getStackTraceText(e));

                log(level, sb.toString());
        }

	// Convenience methods
	public void severe(String msg) { this.log(Log.SEVERE, msg); }
	public void severe(Throwable e) { this.log(Log.SEVERE, e); }
	public void severe(Collection col, String name) { this.log(Log.SEVERE, col, name); }
	public void info(String msg) { this.log(Log.INFO, msg); }
  	public void info(Throwable e) { this.log(Log.INFO, e); }
	public void info(Collection col, String name) {this.log(Log.INFO, col, name); }
       	public void debugInfo(String msg) { this.log(Log.DEBUG_INFO, msg); }
        public void debugInfo(Throwable e) { this.log(Log.DEBUG_INFO, e); }
        public void debugInfo(Collection col, String name) {this.log(Log.DEBUG_INFO, col, name); }
	public void warning(String msg) { this.log(Log.WARNING, msg); }
        public void warning(Throwable e) { this.log(Log.WARNING, e); }
        public void warning(Collection col, String name) {this.log(Log.WARNING, col, name); }
	public void config(String msg) { this.log(Log.CONFIG, msg); }
        public void config(Throwable e) { this.log(Log.CONFIG, e); }
        public void config(Collection col, String name) {this.log(Log.CONFIG, col, name); }
	public void fine(String msg) { this.log(Log.FINE, msg); }
        public void fine(Throwable e) { this.log(Log.FINE, e); }
        public void fine(Collection col, String name) {this.log(Log.FINE, col, name); }
	public void finer(String msg) { this.log(Log.FINER, msg); }
        public void finer(Throwable e) { this.log(Log.FINER, e); }
        public void finer(Collection col, String name) {this.log(Log.FINER, col, name); }
	public void finest(String msg) { this.log(Log.FINEST, msg); }
        public void finest(Throwable e) { this.log(Log.FINEST, e); }
        public void finest(Collection col, String name) {this.log(Log.FINEST, col, name); }

	/**
	 * Values below 0 are stored as LOGGING_OFF and values above 7 as FINEST, and the stored value
	 * is returned.
	 */
	public int setLevel(int level)
	{
		this.logLevel = this.boundLogLevel(level);
		return logLevel;
	}

	public boolean isLogging(int level)
	{
		// LOGGING_OFF on either side suppresses output. Otherwise a message passes when its level
		// number is at most logLevel, so with WARNING (2) set, SEVERE (1) and DEBUG_INFO (0) pass
		// but INFO (3) does not.
		if (logLevel == Log.LOGGING_OFF || level == Log.LOGGING_OFF)
			return false;

		return level <= this.logLevel;
	}

	public void initialize(String name, int id, int logLevel)
	{
		this.setLevel(logLevel);
		this.name = name;
		this.id = id;
		// This message is logged at FINE, so it appears only when the new level is FINE or higher.
		this.fine("Initialized Logger: " + name + ",  Id: " + id +
					   ",  Level: " + Log.LEVEL_NAME[logLevel]);
	}

	// Internal methods
	private String getStackTraceText(Throwable t)
        {
                // Clears the shared buffer so the result holds only this trace.
                stringWriter.getBuffer().setLength(0);
                try
                {
                        t.printStackTrace(printWriter);
                }
                catch (Throwable t2)
                {
                        return ("<no stack trace due to " + t2 + ">");
                }
                return stringWriter.getBuffer().toString();
        }

	private String getCaller()
	{
		String caller;

		stringWriter.getBuffer().setLength(0);
		// Refills the reused Throwable with the current stack, so its printed trace starts at
		// getCaller's own frame.
		traceThrowable.fillInStackTrace();

		try
		{
			traceThrowable.printStackTrace(printWriter);
		}
		catch (Throwable t2)
		{
			return ("<no stack trace due to "+ t2 + ">");
		}

		// The printed trace is split into lines. The first loop skips the header up to the first
		// frame line. The second skips every frame containing this class's name, leaving the first
		// frame outside Logger.
		StringTokenizer tokenizer = new StringTokenizer(stringWriter.getBuffer().toString(), TRACE_DELIMITER);
		try
		{
			while (tokenizer.nextToken().indexOf(TRACE_LEADER) == -1);

			String stackLine;
			do
			{
				stackLine = tokenizer.nextToken();
			} while (stackLine.indexOf(logLeader) != -1);

			int start;
			// A frame line without the "\tat " leader is returned whole. Otherwise the text starts
			// after "com.sun.jms." if that is present, or else after the leader, and stops before
			// '('. For example, "\tat com.sun.jms.service.Foo.bar(Foo.java:10)" becomes
			// "service.Foo.bar".
			if ((start = stackLine.indexOf(TRACE_LEADER)) == -1)
			{
				start = 0;
				caller = stackLine.substring(start, stackLine.length());
			}
			else
			{
				int jmsStart;
				// Try trimming to com.sun.jms...
				if ((jmsStart = stackLine.indexOf(JMS_LEADER)) != -1)
					start = jmsStart + JMS_LEADER.length();
				else
					start = start + TRACE_LEADER.length();

				int end;
				if ((end = stackLine.indexOf('(')) == -1)
					caller = stackLine.substring(start, stackLine.length());
				else
					caller = stackLine.substring(start, end);
			}
		}
		catch (Exception e)
		{
			// Running out of lines, or any other parse failure, yields an empty caller instead of
			// an exception.
			caller = "";
		}

		return caller;
	}

	private int boundLogLevel(int level)
	{
		if (level < Log.FIRST_LEVEL)
			return Log.LOGGING_OFF;
		else if (level > Log.LAST_LEVEL)
			return Log.LAST_LEVEL;
		else
			return level;
	}

 	// Return the name of this category
	public String getName()
	{
		return this.name;
	}

	// Method for logging entry.
	// The entering method avoids constructing a string if level is not
	// loggable.
	public void entering(Object params[]) {
		// Entry logging happens only at FINER. Params become "(a,b,c)", and a null array makes the
		// concatenation append the text "null".
		if (! isLogging(Log.FINER)) {
			return;
		}
		StringBuffer firstPart = null;
		if (params != null) {
			firstPart = new StringBuffer();
			firstPart.append("(");
			for (int i=0;i<params.length; i++) {
				firstPart.append(params[i]);
				if (i != (params.length -1))
					firstPart.append(",");
			}
			firstPart.append(")");
		}
		Log.log(Log.FINER,
			"ENTRY  " + getCaller() +
			firstPart);
	}

	public void exiting(Object params[]) {
		exiting(params, null);
	}

	/** Method for logging return from a call.
	 * The exiting method avoids constructing a string if level is not
	 * loggable.
	 */
	public void exiting(Object params[], Object rval) {
		if (! isLogging(Log.FINER)) {
			return;
		}
		StringBuffer firstPart = null;
		if (params != null) {
			firstPart = new StringBuffer();
			firstPart.append("(");
			for (int i=0;i<params.length; i++) {
				firstPart.append(params[i]);
				if (i != (params.length -1))
					firstPart.append(",");
			}
			firstPart.append(")");
		}
		// A non-null return value is appended as " return=value". The buffer is created here when
		// params was null, giving "RETURN caller return=x".
		if (rval != null) {
			if (firstPart == null)
				firstPart = new StringBuffer();
			firstPart.append(" return=" + rval);
		}
		Log.log(Log.FINER,
			"RETURN " + getCaller() +
			firstPart);
	}

        // Instance data
        private StringWriter stringWriter = new StringWriter();
        /**
         * Shared by getStackTraceText and getCaller. Both reset the buffer before printing, so
         * text from one render does not carry into the next.
         */
        private PrintWriter printWriter = new PrintWriter(stringWriter, true);
        /**
         * Created once and refilled by fillInStackTrace on each getCaller call.
         */
        private Throwable traceThrowable = new Throwable();
        private String logLeader;
        private int logLevel = Log.WARNING;
	private int id = -1;
	private String name = Log.DEFAULT_LOGGER_NAME;

	// Constants
        private static final String TRACE_DELIMITER = "\n";
        private static final String JMS_LEADER = "com.sun.jms.";
        /**
         * The prefix of frame lines in printStackTrace output, used both to find frames and to
         * locate where the class name begins.
         */
        private static final String TRACE_LEADER = "\tat ";
}
