/*
 * Turns each call into a LogMessage and hands it to a log manager. Every log, logex, logrb and
 * debug overload builds the message from the severity, resourceRoot, key, message ID and current
 * locale, stamps the severity on it through messageInit, then calls logManager.send with
 * loggerName. The format methods build the same kind of message but only return its simpleFormat
 * text, without stamping or sending. Constructors fetch the manager from the overridable
 * getManager and, unless told not to, register this logger with it; subclasses supply the two
 * stream setters.
 */
package com.elbelio.software.ejb.logger;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Vector;

public abstract class LoggerImpl implements Logger  {

    private static final String NL = System.getProperty("line.separator");

    /**
     * Static, so it is shared by every instance: each constructor that takes an application name
     * overwrites it for all loggers, as does setApplicationName.
     */
    private static String applicationName = null;
    /**
     * Per instance: each constructor stores whatever getManager returns for this logger.
     */
    protected EJBLogManager logManager = null;
    protected String loggerName = null;
    protected String resourceRoot = null;
    /**
     * Taken from the JVM default locale when the instance is created; nothing in this class
     * changes it afterwards.
     */
    protected java.util.Locale curlocale = java.util.Locale.getDefault();

    /**
     * Leaves loggerName and resourceRoot null, so messages from a logger built this way carry a
     * null root and name until the setters are called.
     */
    public LoggerImpl(){
        // getManager is overridable and runs during construction, so a subclass override executes
        // before the subclass's own field initializers and must not depend on them.
        logManager = getManager();
        logManager.addLogger(this);
    }

    public LoggerImpl(String applicationName, String loggerName) {
        this(applicationName, loggerName, true);
    }

    public LoggerImpl(String applicationName, String loggerName, boolean autoRegister) {

        logManager = getManager();
        LoggerImpl.applicationName = applicationName;
        this.loggerName = loggerName;
        // The resource root joins the two names with a dot, e.g. "app" and "core" give "app.core".
        resourceRoot = applicationName + "." +  loggerName;
        // With autoRegister false the logger is not added to the manager, though it still keeps
        // the manager reference used by send.
        if(autoRegister) {
            logManager.addLogger(this);
        }

    }

    public LoggerImpl(String applicationName, String loggerName, String resourcesName) {

        logManager = getManager();
        LoggerImpl.applicationName = applicationName;
        this.loggerName = loggerName;
        // Here the root comes from the resources name, e.g. "app" and "msgs" give "app.msgs",
        // while loggerName stays separate; registration is unconditional.
        resourceRoot = applicationName + "." + resourcesName;

        logManager.addLogger(this);

    }

    /**
     * Default manager is the LWLogManager singleton; a subclass can override this to route
     * messages to another manager.
     */
    protected EJBLogManager getManager() {
        return LWLogManager.getInstance();
    }

    public boolean log(long severity, String messageKey, String messageID, java.lang.Object[] messageArgs) {

        LogMessage logMessage = new LogMessage(severity,
                                               resourceRoot,
                                               messageKey,
                                               messageID,
                                               curlocale,
                                               messageArgs);

        // Stamps the severity before sending so the manager receives it as a message field.
        messageInit(severity, logMessage);

        // Returns true once send has been called, whatever the manager did with the message.
        logManager.send(severity, logMessage, loggerName);

        return true;
    }

    public boolean log(long severity, String messageKey, String messageID) {

        LogMessage logMessage = new LogMessage(severity,
                                               resourceRoot,
                                               messageKey,
                                               messageID,
                                               curlocale,
                                               null);

        messageInit(severity, logMessage);

        logManager.send(severity, logMessage, loggerName);

        return true;
    }

    /**
     * Key is null here, so the message is identified by messageID alone.
     */
    public boolean log(long severity, String messageID) {

        LogMessage logMessage = new LogMessage(severity,
                                               resourceRoot,
                                               null,
                                               messageID,
                                               curlocale,
                                               null);

        messageInit(severity, logMessage);

        logManager.send(severity, logMessage, loggerName);

        return true;
    }

    public boolean log(long severity, Exception ex) {

        // The exception is flattened into a text dump by getExceptionMessage and that text becomes
        // the message ID; a null exception gives a null ID.
        String messageID = getExceptionMessage(ex);
        LogMessage logMessage = new LogMessage(severity,
                                               resourceRoot,
                                               null,
                                               messageID,
                                               curlocale,
                                               null);

        messageInit(severity, logMessage);

        logManager.send(severity, logMessage, loggerName);

        return true;
    }

    public boolean log(long severity, java.lang.String key, java.lang.String MessageID, java.lang.Object[] args, java.lang.Object[] param) {
        LogMessage logMessage = new LogMessage(severity,
                                               resourceRoot,
                                               key,
                                               MessageID,
                                               curlocale,
                                               args);

        messageInit(severity, logMessage);

        logManager.send(severity, logMessage, loggerName);

        return true;
    }

    /**
     * Uses the seven-argument LogMessage constructor to attach messageExceptionID; message
     * arguments are null on this path.
     */
    public boolean logex(long severity, String messageKey, String messageID, String messageExceptionID) {
        LogMessage logMessage = new LogMessage(severity,
                                               resourceRoot,
                                               messageKey,
                                               messageID,
                                               curlocale,
                                               null,
                                               messageExceptionID);

        messageInit(severity, logMessage);

        logManager.send(severity, logMessage, loggerName);

        return true;
    }

    public boolean logrb(long severity, String messageKey, Object[] messageArgs) {

        boolean logger = true;
        // The text equal to NOTFOUND_MESSAGE is passed as the message ID, so the message carries
        // that fallback text as its ID.
        LogMessage logMessage = new LogMessage(severity,
                                               resourceRoot,
                                               messageKey,
                                               "The message was not found in the message resource file. ID = {0}",
                                               curlocale,
                                               messageArgs);

        // If the key has no resource entry, the message is re-keyed to NOTFOUND_ID with the
        // missing key as its sole argument and is still sent, but the call returns false. Example:
        // logrb(ERROR, "X.1", args) with no entry sends key NOTFOUND_ID with args {"X.1"} and
        // returns false.
        if(!logMessage.isResourceValid()) {
            logMessage.setMessageKey(NOTFOUND_ID);
            logMessage.setMessageArgs(new Object[] {messageKey});
            logger = false;
        }

        messageInit(severity, logMessage);

        logManager.send(severity, logMessage, loggerName);

        return logger;
    }

    public boolean logrb(long severity, String messageKey) {

        boolean logger = true;
        LogMessage logMessage = new LogMessage(severity,
                                               resourceRoot,
                                               messageKey,
                                               "The message was not found in the message resource file. ID = {0}",
                                               curlocale,
                                               null);

        if(!logMessage.isResourceValid()) {
            logMessage.setMessageKey(NOTFOUND_ID);
            logMessage.setMessageArgs(new Object[] {messageKey});
            logger = false;
        }

        messageInit(severity, logMessage);

        logManager.send(severity, logMessage, loggerName);

        return logger;
    }

    public boolean logrb(long severity, String key, Object[] messageArgs, Object[] stringArgs) {

        boolean logger = true;
        LogMessage logMessage = new LogMessage(severity,
                                               resourceRoot,
                                               key,
                                               "The message was not found in the message resource file. ID = {0}",
                                               curlocale,
                                               messageArgs);

        // Same fallback as the other logrb overloads, with key as the substituted argument.
        if(!logMessage.isResourceValid()) {
            logMessage.setMessageKey(NOTFOUND_ID);
            logMessage.setMessageArgs(new Object[] {key});
            logger = false;
        }

        messageInit(severity, logMessage);

        logManager.send(severity, logMessage, loggerName);

        return logger;
    }

    /**
     * Debug calls follow exactly the log path; this class applies no severity check before
     * sending.
     */
    public boolean debug(long severity, String messageKey, String messageID, java.lang.Object[] messageArgs) {

        LogMessage logMessage = new LogMessage(severity,
                                               resourceRoot,
                                               messageKey,
                                               messageID,
                                               curlocale,
                                               messageArgs);

        messageInit(severity, logMessage);

        logManager.send(severity, logMessage, loggerName);

        return true;
    }

    public boolean debug(long severity, String messageKey, String messageID) {

        LogMessage logMessage = new LogMessage(severity,
                                               resourceRoot,
                                               messageKey,
                                               messageID,
                                               curlocale,
                                               null);

        messageInit(severity, logMessage);

        logManager.send(severity, logMessage, loggerName);

        return true;
    }

    public boolean debug(long severity, String messageID) {

        LogMessage logMessage = new LogMessage(severity,
                                               resourceRoot,
                                               null,
                                               messageID,
                                               curlocale,
                                               null);

        messageInit(severity, logMessage);

        logManager.send(severity, logMessage, loggerName);

        return true;
    }

    public boolean debug(long severity, Exception ex) {

        String messageID = getExceptionMessage(ex);
        LogMessage logMessage = new LogMessage(severity,
                                               resourceRoot,
                                               null,
                                               messageID,
                                               curlocale,
                                               null);

        messageInit(severity, logMessage);

        logManager.send(severity, logMessage, loggerName);

        return true;
    }

    public long registerDebugName(String name) {
        if (logManager == null) {
            // If logManager was never set, falls back to the static EJBLogManager.getInstance
            // rather than getManager.
            logManager = EJBLogManager.getInstance();
        }

        return logManager.registerDebugName(name);
    }

    public void unregisterDebugName(String name) {
        return;
    }

    public void unregisterDebugName(int i) {
        return;
    }

    /**
     * Formats without sending: the Severity field is not stamped and the manager is not involved,
     * only LogMessage.simpleFormat.
     */
    public String format(long severity, String messageKey, String messageID, Object[] messageArgs) {

        LogMessage logMessage = new LogMessage(severity,
                                               resourceRoot,
                                               messageKey,
                                               messageID,
                                               curlocale,
                                               messageArgs);

        return logMessage.simpleFormat();
    }

    public String format(long severity, String messageKey, String messageID) {

        LogMessage logMessage = new LogMessage(severity,
                                               resourceRoot,
                                               messageKey,
                                               messageID,
                                               curlocale,
                                               null);

        return logMessage.simpleFormat();
    }

    public String format(long severity, String messageID) {

        LogMessage logMessage = new LogMessage(severity,
                                               resourceRoot,
                                               null,
                                               messageID,
                                               curlocale,
                                               null);

        return logMessage.simpleFormat();

    }

    /**
     * As in log(severity, ex), the reflective exception dump serves as the message ID.
     */
    public String format(long severity, Exception ex) {

        String messageID = getExceptionMessage(ex);
        LogMessage logMessage = new LogMessage(severity,
                                               resourceRoot,
                                               null,
                                               messageID,
                                               curlocale,
                                               null);

        return logMessage.simpleFormat();
    }

    public String formatrb(String messageKey, Object[] messageArgs) {

        // Severity is fixed at ERROR here, whatever the caller's context.
        LogMessage logMessage = new LogMessage(Logger.ERROR,
                                               resourceRoot,
                                               messageKey,
                                               "",
                                               curlocale,
                                               messageArgs);
        return logMessage.simpleFormat();
    }

    public String formatrb(String messageKey) {
        return formatrb(messageKey, null);
    }

    public void setApplicationName(String name) {
        // Writes the static field, so the change is seen by every LoggerImpl instance.
        applicationName = name;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setName(String name) {
        loggerName = name;
    }

    public String getName() {
        return loggerName;
    }

    public void setResourceName(String name) {
        // Replaces the root built by the constructor; messages created afterwards use the new
        // root.
        resourceRoot = name;
    }

    public String getResourceName() {
        return resourceRoot;
    }

    public abstract void setStdoutStream(OutputStream outputstream);

    public abstract void setStderrStream(OutputStream outputstream);

    public OutputStream getOutputStream() {
        // Streams and writers come from the manager, looked up by this logger's name, so a logger
        // with a null name passes null.
        return logManager.getOutputStream(loggerName);
    }

    public OutputStream getOutputStream(String codeset) {
        return logManager.getOutputStream(loggerName, codeset);
    }

    public PrintWriter getPrintWriter() {
        return logManager.getPrintWriter(loggerName);
    }

    /**
     * Each of the isXxxEnabled checks returns true whatever its argument, so callers that guard on
     * them always proceed.
     */
    public boolean isDebugEnabled(long severity) {
        return true;
    }

    public boolean isDebugEnabled() {
        return true;
    }

    public boolean isWarningEnabled() {
        return true;
    }

    public boolean isInformationEnabled() {
        return true;
    }

    public boolean isErrorEnabled() {
        return true;
    }

    public boolean isSeverityLevelEnabled(int level) {
        return true;
    }

    public void setConfig(long severity, Vector[] channelLists, String[] params) {
    }

    private void messageInit(long severity, LogMessage logMessage) {
        // Stores the severity as a boxed Long under the "Severity" field of the message.
        logMessage.setMessageField("Severity", new Long(severity));
    }

    /**
     * Returns a bracketed multi-line dump of the exception's public getters, built by
     * toExceptionString; null in gives null out.
     */
    public String getExceptionMessage(Exception e) {
        return  toExceptionString(e, "");
    }

    /**
     * Builds the dump reflectively: a line with the exception's class name, then one name=value
     * entry per public no-argument getter except getClass, then a closing bracket; spaces indents
     * a nested dump.
     */
    private static String toExceptionString(Exception e, String spaces) {
        if(e == null) return null;

        String msg   = "[" + NL;
        // space is the prefix for the next entry: just the indent for the first getter, which
        // follows the Exception line's newline, then a newline plus the indent for each later
        // entry and for the closing bracket.
        String space = "" + spaces;

        Class cls = e.getClass();
        msg = msg + (space + "Exception=" + cls.getName() + NL);
        // getMethods returns public methods, inherited ones included, in no specified order, so
        // the order of entries can vary.
        Method[] methods = cls.getMethods();

        for(int i = 0; i < methods.length; i++) {

            Class[] prms = methods[i].getParameterTypes();
            String name = methods[i].getName();
            // Only zero-argument methods whose names start with get are invoked; getClass is
            // skipped because the class name is already printed.
            if(!name.startsWith("get") || prms.length != 0 || name.equals("getClass")) {
                continue;
            }
            try {
                Object ret = methods[i].invoke(e);
                // Recurses only when the getter's declared return type is exactly the exception's
                // own class, adding four spaces of indent; getters typed as Throwable, such as
                // getCause as declared in Throwable, are printed with toString instead, and a null
                // result prints as name=null.
                if(methods[i].getReturnType().equals(cls)) {
                    ret = toExceptionString((Exception)ret, spaces + "    ");

                    if(ret != null) {
                        msg = msg + (space + name + "=" + ret.toString());
                    } else {
                        msg = msg + (space + name + "=" + ret);
                    }

                } else {
                    if(ret != null) {
                        msg = msg + (space + name + "=" + ret.toString());
                    } else {
                        msg = msg + (space + name + "=" + ret);
                    }
                }

                space = NL + spaces;

            } catch(Exception ex) {
                msg = msg + (space + name + "=??");
                space = NL + spaces;
            }
        }

        // For a top-level call the lines read "[", "Exception=" plus the class name, one getter
        // per line, then "]"; a nested dump inserted as a value has the same shape with four more
        // spaces on its later lines.
        msg = msg + (space + "]");

        return msg;
    }
}
