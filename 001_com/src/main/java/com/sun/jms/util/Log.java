package com.sun.jms.util;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;

// This class provides facilities for creating and using loggers

public class Log {
	// Special logger
	private static Log log = null;

	// Log level range
	static final int FIRST_LEVEL = 0;
	static final int LAST_LEVEL = 7;

	public static final int LOGGING_OFF = -1;
	public static final int DEBUG_INFO = 0;    // Moderate debugging
	public static final int SEVERE = 1;
	public static final int WARNING = 2;
	public static final int INFO = 3;          // Other basic information
	public static final int CONFIG = 4;
	public static final int FINE = 5;          // Minimal debugging level
	public static final int FINER = 6;
	public static final int FINEST = 7;        // Maximum debug level


	// These labels must correspond one to one with the level constants defined above
	static final String LEVEL_LABEL[] = {
		"", "SEVERE ", "WARN   ", "INFO   ", "CONFIG ", "T1     ", "T2     ", "T3     "
	};

	/**
	 * Index equals the level constant; these names are the values accepted in loglevel properties.
	 */
	static final String LEVEL_NAME[] = {
		"DEBUG_INFO", "SEVERE", "WARNING", "INFO", "CONFIG", "FINE", "FINER", "FINEST"
	};

	// Where in properties to look for level properties.
        // It is prepended by the logger's name. Ex:  com.sun.jms.loglevel
	private static final String LEVEL_PROP = "loglevel";

	// To test out of range
	public static final int DEFAULT_LOGGER_ID = -1;

	static final String DEFAULT_LOGGER_NAME = "com.sun.jms.default";

	static final int DEFAULT_LEVEL = Log.WARNING;

	/**
	 * One writer per level from DEBUG_INFO to FINEST, indexed by level.
	 */
	private PrintWriter[] logWriter = new PrintWriter[FINEST+1];

        // Loggers:

        public static final int COMMON_LOGGER = 0;
        public static final int SERVICE_LOGGER = 1;
        public static final int CLIENT_LOGGER = 2;
        public static final int UTIL_LOGGER = 3;
        public static final int ADMIN_LOGGER = 4;
        public static final int SELECTOR_LOGGER = 5;
        public static final int RMI_LOGGER = 6;
        public static final int STOP_LOGGER = 7;

        /**
         * Array index must equal each logger's id constant, since getLogger and getLoggerName
         * index by id.
         */
        private static final Logger[] logger =
        {
          new Logger(COMMON_LOGGER,   "com.sun.jms"),
          new Logger(SERVICE_LOGGER,  "com.sun.jms.service"),
          new Logger(CLIENT_LOGGER,   "com.sun.jms.client"),
          new Logger(UTIL_LOGGER,     "com.sun.jms.util"),
          new Logger(ADMIN_LOGGER,    "com.sun.jms.admin"),
          new Logger(SELECTOR_LOGGER, "com.sun.jms.service.selector"),
          new Logger(RMI_LOGGER,      "com.sun.jms.rmi"),
          new Logger(STOP_LOGGER,     "com.sun.jms.stop")
        };

        public static Logger getLogger(int id)
        {
          return logger[id];
        }

	private Log() {}

	private int
	boundLogLevel(int level)
	{
		if (level < FIRST_LEVEL)
			return LOGGING_OFF;
		else if (level > LAST_LEVEL)
			return LAST_LEVEL;
		else
			return level;
	}

	// Update the print writer for the specified level
	// if the writer is new.
	private void
	setWriter(int level, PrintWriter writer)
	{
		// Writers are compared with equals, so rebinding the same writer to a level is a no-op.
		if (! writer.equals(this.logWriter[level]))
		{
			this.logWriter[level] = writer;

			String hostName;
			try
			{
				hostName = InetAddress.getLocalHost().getHostName();
			}
			catch (Throwable t)
			{
				hostName = "**Unknown host**";
			}
		}
	}

	// For the common logger case, log message with level prefix
        // to specified writer; block if writer internally synchronized
        public static void
        log(int level, String message)
        {
          // Before initialize, messages go to stdout unprefixed, whatever their level.
          if (log == null) // If the log is not initialized yet...
          {
            System.out.println(message);
            return;
          }

	  // A level below zero becomes LOGGING_OFF (-1), which is not a valid array index here.
	  level = log.boundLogLevel(level);
          // There may be multiple threads accessing the logger
          // and we want the println to be an atomic operation
          synchronized(log)
          {
	    log.logWriter[level].println(message);
          }
        }

        public static void
        initialize(String errorLog, String traceLog, int level, boolean append)
        {
	  // Only the first initialize takes effect; later calls are silently ignored.
	  if (log != null) // If the log is already initialized...
          {
            return;
          }
          PrintWriter errWriter;
          PrintWriter traceWriter;

          try
          {
            if (errorLog != null)
            {
              errWriter = new PrintWriter(
                              new FileOutputStream(errorLog, append), true);
            }
            else
            {
              errWriter = new PrintWriter(System.err, true);
            }
          }
          catch (Exception e)
          {
            System.err.println("Failed error log file: " + errorLog +
                  " using stderr. Exception " + e.getMessage());
            errWriter = new PrintWriter(System.err, true);
          }

          try
          {
            if (traceLog != null)
            {
              // Equal names share one writer, so both streams append to a single file instead of
              // two handles on it.
              if (traceLog.equals(errorLog))
              {
                traceWriter = errWriter;
              }
              else
              {
                // Unlike the other writers this one has no autoflush, so trace output is buffered.
                traceWriter = new PrintWriter(
                                 new FileOutputStream(traceLog, append));
              }
            }
            else
            {
              traceWriter = new PrintWriter(System.out, true);
            }
          }
          catch (Exception e)
          {
            System.err.println("Failed trace log file: " + traceLog +
                  " using stdout. Exception " + e.getMessage());
            traceWriter = new PrintWriter(System.out, true);
          }

          initialize(errWriter, traceWriter, level);
        }

        public static void
	initialize(PrintWriter errWriter, PrintWriter traceWriter, int level)
	{
		if (log != null) // If the log is already initialized...
		{
			return;
		}

                log = new Log();

		// Bind up defaults
		log.setWriter(DEBUG_INFO, traceWriter);
		// SEVERE and WARNING go to the error writer; every other level goes to the trace writer.
		log.setWriter(SEVERE, errWriter);
		log.setWriter(WARNING, errWriter);
		log.setWriter(INFO, traceWriter);
		log.setWriter(CONFIG, traceWriter);
		log.setWriter(FINE, traceWriter);
		log.setWriter(FINER, traceWriter);
		log.setWriter(FINEST, traceWriter);

		JMSProperties props = JMSProperties.getInstance();

		// Each logger reads "<name>.loglevel", falling back to "com.sun.jms.default.loglevel",
		// then to "WARNING".
		String globalLevelName = props.getProperty(
                    DEFAULT_LOGGER_NAME+"."+LEVEL_PROP,
                    LEVEL_NAME[DEFAULT_LEVEL]);

		for (int i = 0; i < logger.length; i++)
		{
			String loggerLevelName = props.getProperty(
                             getLoggerName(i)+"."+LEVEL_PROP, globalLevelName);

			logger[i].initialize(getLoggerName(i), i,
                                             convertStringToLevel(loggerLevelName));
		}
	}

	private static int convertStringToLevel(String tLevel)
	{
		int level = DEFAULT_LEVEL;
		try
		{
			// Numeric values map coarsely: 0-1 to WARNING, 2-3 to FINE, 4-5 to FINER, 6 and up to
			// FINEST; negatives also give WARNING.
			int intLevel = Integer.parseInt(tLevel);

			// Because these might be old "embedded config machine" debug values...
			if (intLevel <= 1)
				level = WARNING;
			else if (intLevel <= 3)
				level = FINE;
			else if (intLevel <= 5)
				level = FINER;
			else
				level = FINEST;
		}
		catch (Exception e)
		{
			// Now, try the JDK way
			for (int i = FIRST_LEVEL; i <= LAST_LEVEL; i++)
			{
				// Names match LEVEL_NAME case-insensitively, e.g. "fine" gives 5. A null level
				// name throws here instead.
				if (tLevel.equalsIgnoreCase(LEVEL_NAME[i]))
				{
					return i;
				}
			}

			System.err.println("Unknown level name for logger, using default: " +
				tLevel);
		}
		return level;
	}
        
        public static String 
        getLoggerName(int id)
        {
          return logger[id].getName();
        }

        public static void
        initialize(String errorLog, int level)
        {
           initialize(errorLog, errorLog, level, false);
        }
}
