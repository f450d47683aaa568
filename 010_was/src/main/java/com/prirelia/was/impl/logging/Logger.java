/*
 * Base class and factory for named loggers. getLogger returns one cached instance per name,
 * choosing the EJB-backed subclass when the EJB Logger class loaded at class initialisation and
 * the no-op subclass otherwise. Subclasses supply log and the three enabled checks. error always
 * calls log, while warn, info and debug call it only when the matching check is true.
 */
package com.prirelia.was.impl.logging;

import java.util.HashMap;
import java.util.Map;

public abstract class Logger
{
    public static final long LEVEL_ERROR = 1L;

    public static final long LEVEL_WARN = 2L;

    public static final long LEVEL_INFO = 4L;

    /**
     * Levels rise from most to least severe, and EJBWrapLogger relies on this order to round
     * values that fall between them.
     */
    public static final long LEVEL_DEBUG = 128L;

    static final String TYPE_MESSAGE = "MESSAGE";

    static final String TYPE_TRACE = "TRACE";

    static final String TYPE_SECURITY = "SECURITY";

    private static final String EJB_LOGGER_CLASS =
        "com.elbelio.software.ejb.logger.Logger";

    private static boolean isAvailableEJBLogger = false;

    private static Map loggerMap = new HashMap();

    private String _name;

    static {
            // Tries the thread's context class loader, then this class's own loader; if loading
            // fails or no loader exists, the flag stays false and every logger is the no-op kind.
            try {
                ClassLoader cl =
                    Thread.currentThread().getContextClassLoader();
                if (cl == null) {
                    cl = Logger.class.getClassLoader();
                }
                if (cl != null) {
                    isAvailableEJBLogger = (cl.loadClass(EJB_LOGGER_CLASS) != null);
                }
            } catch (LinkageError err) {
            } catch (ClassNotFoundException ex) {
            }
    }

    /**
     * Synchronized so that concurrent first calls for one name create a single logger, which is
     * then reused for every later call.
     */
    public synchronized static Logger getLogger(final String name)
    {
        Logger logger = (Logger)loggerMap.get(name);
        if (logger == null) {
            if (isAvailableEJBLogger) {
                logger = new EJBWrapLogger(name);
            } else {
                logger = new HNTRLibLogger(name);
            }
            loggerMap.put(name, logger);
        }
        return logger;
    }

    protected Logger(final String name)
    {
        _name = name;
    }

    public String getName()
    {
        return _name;
    }

    public abstract void log(final long level,
                             final String messageId, final String messageText);

    public abstract boolean isWarningEnabled();

    public abstract boolean isInformationEnabled();

    public abstract boolean isDebugEnabled();

    public void error(final String messageId, final String messageText)
    {
        log(LEVEL_ERROR, messageId, messageText);
    }

    public void warn(final String messageId, final String messageText)
    {
        if (isWarningEnabled()) {
            log(LEVEL_WARN, messageId, messageText);
        }
    }

    public void info(final String messageId, final String messageText)
    {
        if (isInformationEnabled()) {
            log(LEVEL_INFO, messageId, messageText);
        }
    }

    public void debug(final String messageId, final String messageText)
    {
        if (isDebugEnabled()) {
            log(LEVEL_DEBUG, messageId, messageText);
        }
    }
}
