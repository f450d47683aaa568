package com.elbelio.software.was.tracer;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;

/**
 * Static facade over two EJBLog loggers. message() writes to the "Message" log and maintenance()
 * to the "Error" log.
 */
public class HntrLibLogger {
    /**
     * Error level.
     */
    public static final long ERROR = 1;

    /**
     * Warning level.
     */
    public static final long WARNING = 1 << 1;

    /**
     * Infomation level.
     */
    public static final long INFO = 1 << 2;

    /**
     * Message log (KDJE....-I/W/E) of HTTP NXLogger.
     */
    private static Logger messageLogger = null;

    /**
     * Storing log of HTTP NXLogger.
     */
    private static Logger maintenanceLogger = null;

    /**
     * Static initializer.
     */
    static {
        // Both loggers are fetched once at class load, so every call after that reuses the same
        // instances.
        messageLogger = EJBLog.getInstance("Message");
        maintenanceLogger = EJBLog.getInstance("Error");
    }

    /**
     * Output message log.
     * 
     * @param priority priority
     * @param resourceBundleKey resource bundle key
     * @param info freeword
     */
    public static void message(long priority, String resourceBundleKey, String info) {
        // Passes null parameters, so this overload logs only the free text.
        message(priority, resourceBundleKey, info, null);
    }

    /**
     * Output message log.
     * 
     * @param priority priority
     * @param resourceBundleKey resource bundle key
     * @param info freeword
     * @param datas parameters
     */
    public static void message(long priority, String resourceBundleKey, String info, Object[] datas) {
        messageLogger.log(priority, resourceBundleKey, info, datas);
    }

    /**
     * Output message log.
     * 
     * @param priority priority
     * @param messageId message ID
     */
    public static void message(long priority, String messageId) {
        messageLogger.logrb(priority, messageId);
    }

    /**
     * Output message log.
     * 
     * @param priority priority
     * @param resourceBundleKey resource bundle key
     * @param datas parameters
     */
    public static void message(long priority, String resourceBundleKey, Object[] datas) {
        messageLogger.logrb(priority, resourceBundleKey, datas);
    }

    /**
     * Output maintenance log.
     * 
     * @param priority priority
     * @param resourceBundleKey resource bundle key
     * @param info freeword
     */
    public static void maintenance(long priority, String resourceBundleKey, String info) {
        maintenance(priority, resourceBundleKey, info, null);
    }

    /**
     * Output maintenance log.
     * 
     * @param priority priority
     * @param resourceBundleKey resource bundle key
     * @param info freeword
     * @param datas parameters
     */
    public static void maintenance(long priority, String resourceBundleKey, String info, Object[] datas) {
        maintenanceLogger.log(priority, resourceBundleKey, info, datas);
    }

    /**
     * Output maintenance log.
     * 
     * @param priority priority
     * @param messageId message ID
     */
    public static void maintenance(long priority, String messageId) {
        maintenanceLogger.logrb(priority, messageId);
    }

    /**
     * Output maintenance log.
     * 
     * @param priority priority
     * @param messageId message ID
     * @param datas parameters
     */
    public static void maintenance(long priority, String messageId, Object[] datas) {
        maintenanceLogger.logrb(priority, messageId, datas);
    }

    /**
     * Output maintenance log.
     * 
     * @param priority priority
     * @param throwable exception
     */
    public static void exception(long priority, Throwable throwable) {
        // The priority argument is not used; every throwable is written the same way.
        ExceptionLog.putStackTraceLog(throwable);
    }
}
