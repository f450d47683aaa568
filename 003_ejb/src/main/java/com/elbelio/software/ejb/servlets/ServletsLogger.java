/*
 * Static front for servlet logging that forwards every logging, formatting, debug-mask and level
 * query to one shared LoggerImpl. The logger is fetched from EJBLog.getInstance(appName, compName)
 * on the first call that needs it and then cached in a static field, so later calls reuse it. Only
 * the getters and the two unregisterDebugName methods never trigger that fetch. The application
 * and component names matter for the lookup only until the logger exists; after that, the setters
 * push new names into the existing logger instead of fetching another.
 */
package com.elbelio.software.ejb.servlets;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.LoggerImpl;

import java.io.OutputStream;
import java.io.PrintWriter;

public class ServletsLogger
{
    /**
     * Null until the first forwarding call fills it. Because it is public and static, assigning it
     * directly replaces the logger used by every method here.
     */
    public static LoggerImpl logger = null;

    /**
     * Used as lookup keys only at the first fetch. To have the lookup use other names, call
     * setApplicationName or setName before any logging call.
     */
    public static String appName = "EJB Server";
    public static String compName = "Servlets";
    public static String resourceName = "Servlets";

    /**
     * Each level is a separate bit: ERROR 1, WARNING 2, INFORMATION 4 and DEBUG 128. The values 8
     * through 64 are not defined here.
     */
    public static final long ERROR        = 1;
    public static final long WARNING      = 1 << 1;
    public static final long INFORMATION  = 1 << 2;
    public static final long DEBUG        = 1 << 7;

    /**
     * Each log overload passes its arguments unchanged to the same-shaped LoggerImpl method and
     * returns that method's boolean.
     */
    public static boolean log(long type, String pointID, String info, Object[] context)
    {
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	return logger.log(type,pointID,info,context);
    }

    public static boolean log(long type, String pointID, String info)
    {
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	return logger.log(type,pointID,info);
    }

    public static boolean log(long type, String pointID)
    {
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	return logger.log(type,pointID);
    }

    public static boolean log(long type, Exception e)
    {
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	return logger.log(type,e);
    }

    public static boolean log(long type, String pointID, String info, Object[] context, Object[] exceptions)
    {
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	return logger.log(type,pointID,info,context,exceptions);
    }

    /**
     * The logrb overloads pass a key instead of literal text, optionally with context and
     * exception arrays, and otherwise forward the same way as log.
     */
    public static boolean logrb(long type, String key, Object[] context)
    {
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	return logger.logrb(type,key,context);
    }

    public static boolean logrb(long type, String key)
    {
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	return logger.logrb(type,key);
    }

    public static boolean logrb(long type, String key, Object[] context, Object[] exceptions)
    {
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	return logger.logrb(type,key,context,exceptions);
    }

    /**
     * Takes a debug mask in place of a level type. Whether output is produced is decided by
     * LoggerImpl.debug, not here.
     */
    public static boolean debug(long mask, String pointID, String info, Object[] context)
    {
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	return logger.debug(mask,pointID,info,context);
    }
  
    public static boolean debug(long mask, String pointID, String info)
    {
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	return logger.debug(mask,pointID,info);
    }

    public static boolean debug(long mask, String pointID)
    {
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	return logger.debug(mask,pointID);
    }

    public static boolean debug(long mask, Exception e)
    {
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	return logger.debug(mask,e);
    }

    /**
     * Returns whatever long the logger assigns to the name, after fetching the logger if needed.
     */
    public static long registerDebugName(String name)
    {
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	return logger.registerDebugName(name);
    }

    public static void unregisterDebugName(String name)
    {
    }

    public static void unregisterDebugName(int id)
    {
    }

    /**
     * Builds the text without logging it, returning the logger's formatted string.
     */
    public static String format(long type, String pointID, String info, Object[] context)
    {
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	return logger.format(type,pointID,info,context);
    }

    public static String format(long type, String pointID, String info)
    {
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	return logger.format(type,pointID,info);
    }

    public static String format(long type, String pointID)
    {
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	return logger.format(type,pointID);
    }

    public static String format(long type, Exception e)
    {
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	return logger.format(type,e);
    }

    public static String formatrb(String key, Object[] context)
    {
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	return logger.formatrb(key,context);
    }

    public static String formatrb(String key)
    {
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	return logger.formatrb(key);
    }

    /**
     * The field is updated before the null check. So if no logger exists yet, the lookup already
     * uses the new name, and the name is then also pushed into the fetched logger.
     */
    public static void setApplicationName(String name)
    {
	appName = name;
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	logger.setApplicationName(name);
    }

    /**
     * Reads only the static field, so calling it never fetches the logger.
     */
    public static String getApplicationName()
    {
	return appName;
    }

    /**
     * Same order as setApplicationName: the component name is stored first, so a first-time lookup
     * uses it.
     */
    public static void setName(String name)
    {
	compName = name;
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	logger.setName(name);
    }

    public static String getName()
    {
	return compName;
    }

    /**
     * Unlike the other two names, resourceName is never a lookup key; it is only stored here and
     * forwarded.
     */
    public static void setResourceName(String name)
    {
	resourceName = name;
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	logger.setResourceName(resourceName);
    }

    public static String getResourceName()
    {
	return resourceName;
    }

    public static OutputStream getOutputStream()
    {
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	return logger.getOutputStream();
    }

    public static PrintWriter getPrintWriter()
    {
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	return logger.getPrintWriter();
    }

    /**
     * Asks the logger whether the given debug type is enabled; the logger is fetched first if
     * needed.
     */
    public static boolean isDebugEnabled(long type)
    {
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	return logger.isDebugEnabled(type);
    }

    public static boolean isWarningEnabled()
    {
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	return logger.isWarningEnabled();
    }

    public static boolean isInformationEnabled()
    {
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	return logger.isInformationEnabled();
    }

    public static boolean isErrorEnabled()
    {
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	return logger.isErrorEnabled();
    }

    /**
     * Takes an int level, unlike the long type used by the log methods, and passes it through
     * unchanged.
     */
    public static boolean isSeverityLevelEnabled(int level)
    {
	if (logger == null) {
	    logger = (LoggerImpl) EJBLog.getInstance(appName,compName);
	}
	return logger.isSeverityLevelEnabled(level);
    }
}
