/*
 * Abstract base for component loggers, with a factory that keeps one instance per component name.
 * getLogger loads the implementation class named by a system property, calls init with the
 * component name and caches the result, so later calls with the same name return the same object.
 * Subclasses supply message lookup, logging, formatting and the enabled checks. The debug helpers
 * here go through log and then always print to standard output.
 */
package com.elbelio.software.was.logger;

import java.util.HashMap;

public abstract class Logger {
    //severity flags
    public static final long ERROR       = (long)0x00000001;
    /**
     * Each value is a single bit, so they can be ORed into a mask; for example ERROR|WARNING gives
     * 0x3.
     */
    public static final long WARNING     = (long)0x00000002;
    public static final long INFORMATION = (long)0x00000004;
    public static final long DEBUG       = (long)0x00000080;

    //component names
    public static final String WEB_CONTAINER        = "WebContainer";
    public static final String WEB_JASPER           = "WebJaper";
    public static final String WEB_AP               = "WebApplication";
    public static final String WEB_SHUTDOWN         = "WebContainerShutdown";
    public static final String WEB_FAIL_OVER        = "WebFailOver";
    public static final String FAIL_OVER            = "FailOver";
    public static final String WEB_CONTAINER_ACCESS = "WebContainerAccess";
    public static final String WEB_SERVLET_TRACE    = "WebServletTrace";
    public static final String WEB_COMMAND          = "WebCommand";
    public static final String WEB_STD_OUT          = "WebStdOut";
    public static final String WEB_CONTAINER_ORIG   = "WebContainerOrig";
    public static final String WEB_JASPER_ORIG      = "WebJasperOrig";

    //one logger instance per component name
    private static HashMap loggers = new HashMap();

    /**
     * Read once when the class is loaded; changing the property afterwards has no effect on
     * getLogger.
     */
    protected static String className = System.getProperty("com.elbelio.software.was.logger.Logger.class","com.elbelio.software.was.logger.LoggerImpl");

    /**
     * Synchronized so that two threads asking for a new name cannot both create and init an
     * instance.
     */
    public static synchronized Logger getLogger(String componentName){
        Logger logger = (Logger)loggers.get(componentName);
        if(logger == null){
            try{
                Class loggerClass = Class.forName(className);
                logger = (Logger)loggerClass.newInstance();
                logger.init(componentName);
                loggers.put(componentName,logger);
            }catch(Exception e){
                // On failure nothing is cached and null is returned, so the next call for that
                // name tries again.
                e.printStackTrace();
            }
        }
        return logger;
    }

    protected abstract void init(String componentName);
    public abstract void message(long severity, String messageID);
    public abstract void message(long severity, String messageID, String[] parameter);
    public abstract void log(long severity, String messageID, String msg);
    public abstract void log(long severity, String messageID, Throwable t);
    public abstract String format(String messageID);
    public abstract String format(String messageID,String[] parameter);
    public abstract boolean isWarningCmpEnabled();
    public abstract boolean isInformationCmpEnabled();
    public abstract boolean isDebugCmpEnabled();
    public abstract boolean isWarningMsgEnabled();
    public abstract boolean isInformationMsgEnabled();
    public abstract boolean isDebugMsgEnabled();
    public abstract boolean isWarningExpEnabled();
    public abstract boolean isInformationExpEnabled();
    public abstract boolean isDebugExpEnabled();

    /** 
     * Logs the string without a message id and prints it to standard output.
     */
    public void debug(String str){
        // The null id makes CmdLogger drop the log call, so with that logger only the standard
        // output line appears.
        log(Logger.ERROR,null,str);
        System.out.println(str);
    }
    /** 
     * Logs the throwable without a message id and prints its stack trace to standard output.
     */
    public void debug(Throwable t){
        log(Logger.ERROR,null,t);
        // A null throwable prints the word null instead of a trace.
        if (t == null)  System.out.println("null");
        else            t.printStackTrace(System.out);
    }
}
