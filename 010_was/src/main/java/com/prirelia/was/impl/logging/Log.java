/*
 * Static entry point for logging. It holds the shared MESSAGE, TRACE and SECURITY loggers from
 * Logger.getLogger and re-exports the level constants. It also writes method entry and exit trace
 * lines, built from messages 00050 and 00051 with a Class.method argument.
 */
package com.prirelia.was.impl.logging;

public class Log
{
    public static final Logger MESSAGE = Logger.getLogger(Logger.TYPE_MESSAGE);

    public static final Logger TRACE = Logger.getLogger(Logger.TYPE_TRACE);

    public static final Logger SECURITY = Logger.getLogger(Logger.TYPE_SECURITY);

    public static final long ERROR = Logger.LEVEL_ERROR;

    public static final long WARN = Logger.LEVEL_WARN;

    public static final long INFO = Logger.LEVEL_INFO;

    public static final long DEBUG = Logger.LEVEL_DEBUG;

    private Log()
    {
    }

    public static void entering(final String clazz,
                                final String method)
    {
        // Checks debug first, so the message is not looked up or formatted when TRACE would
        // discard debug output.
        if (TRACE.isDebugEnabled()) {
            final Message msg = Message.get("00050");
            TRACE.debug(msg.id(),
                        msg.text(clazz + "." + method));
        }
    }

    public static void exiting(final String clazz,
                               final String method)
    {
        if (TRACE.isDebugEnabled()) {
            final Message msg = Message.get("00051");
            TRACE.debug(msg.id(),
                        msg.text(clazz + "." + method));
        }
    }

	/**
	 * Unlike the two-argument form, this logs at the given level with no enabled check; the logger
	 * itself handles the level, for example EJBWrapLogger rounds it.
	 */
	public static void entering(final String clazz,
								final String method, final long logLevel)
	{
			final Message msg = Message.get("00050");
			TRACE.log( logLevel, msg.id(), msg.text(clazz + "." + method));
	}

	public static void exiting(final String clazz,
								final String method, final long logLevel)
	{
			final Message msg = Message.get("00051");
			TRACE.log( logLevel, msg.id(), msg.text(clazz + "." + method));
	}
}
