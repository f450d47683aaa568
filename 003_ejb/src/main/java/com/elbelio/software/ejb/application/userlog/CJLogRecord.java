package com.elbelio.software.ejb.application.userlog;

import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Wraps JavaSE2 LogRecord.
 * Added for accumulating message IDs and application name in LogRecord
 * @see java.util.logging.LogRecord
 */
public class CJLogRecord extends LogRecord {
    /**
     * Message ID and application name are held only here; the base LogRecord has no fields for
     * them.
     */
    private String msgID_;
    private String appName_;

    /**
     * Leaves the message ID and application name null until they are set.
     */
    public CJLogRecord(java.util.logging.Level level, String msg) {
        super(level, msg);
    }

    /** 
     * This returns the message ID.
     * 
     * @return this returns the message ID
     */
    public String getMsgID() {
        return msgID_;
    }

    /** 
     * This returns the application name.
     * 
     * @return this returns the application name
     */
    public String getAppName() {
        return appName_;
    }

    /**
     * This sets the message ID.
     * 
     * @param msgid  specify the message ID
     */
    public void setMsgID(String msgid) {
        msgID_ = msgid;
    }

    /**
     * This sets the application name.
     * 
     * @param appname  specify the application name
     */
    public void setAppName(String appname) {
        appName_ = appname;
    }

    /**
     * This generates CJLogRecord object.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param msg  specify the message
     * @param msgid  specify the message id
     * @return generates CJLogRecord object
     */
    public static CJLogRecord create(Level level, String msg, String msgid) {
        // Application name is explicitly null in overloads that take no appname argument.
        CJLogRecord rec = new CJLogRecord(level, msg);
        rec.setAppName(null);
        rec.setMsgID(msgid);
        return rec;
    }

    /**
     * This generates CJLogRecord object.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param msg  specify the message
     * @param appname  specify the application name
     * @param msgid  specify the message id
     * @return generates the CJLogRecord object
     */
    public static CJLogRecord create(Level level, String msg, String appname, String msgid) {
        CJLogRecord rec = new CJLogRecord(level, msg);
        rec.setAppName(appname);
        rec.setMsgID(msgid);
        return rec;
    }

    /**
     * This generates the CJLogRecord object.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param msg  specify the message
     * @param param  specify the parameter
     * @param msgid  specify the message ID
     * @return generates the CJLogRecord object
     */
    public static CJLogRecord create(Level level, String msg, Object param, String msgid) {
        // A single param is wrapped in a one-element array, so LogRecord parameter formatting sees
        // it as {0}.
        CJLogRecord rec = create(level, msg, msgid);
        rec.setParameters(new Object[] { param });
        return rec;
    }

    /**
     * This generates the CJLogRecord object.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param msg  specify the message
     * @param param  specify the parameter
     * @param appname  specify the application name
     * @param msgid  specify the message ID
     * @return generates the CJLogRecord object
     */
    public static CJLogRecord create(Level level, String msg, Object param, String appname, String msgid) {
        CJLogRecord rec = create(level, msg, appname, msgid);
        rec.setParameters(new Object[] { param });
        return rec;
    }

    /**
     * This generates the CJLogRecord object.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param msg  specify the message
     * @param thrown  specify the Throwable object
     * @param msgid  specify the message ID
     * @return generates the CJLogRecord object
     */
    public static CJLogRecord create(Level level, String msg, Throwable thrown, String msgid) {
        // Overloads with a Throwable build on the simpler form and then attach the throwable;
        // later setters add fields without replacing the message ID or application name.
        CJLogRecord rec = create(level, msg, msgid);
        rec.setThrown(thrown);
        return rec;
    }

    /**
     * This generates the CJLogRecord object.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param msg  specify the message
     * @param thrown  specify the Throwable object
     * @param appname  specify the application name
     * @param msgid  specify the message ID
     * @return generates the CJLogRecord object
     */
    public static CJLogRecord create(Level level, String msg, Throwable thrown, String appname, String msgid) {
        CJLogRecord rec = create(level, msg, appname, msgid);
        rec.setThrown(thrown);
        return rec;
    }

    /**
     * This generates the CJLogRecord object.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param msg  specify the message
     * @param params  specify the array of parameters
     * @param msgid  specify the message ID
     * @return generates the CJLogRecord object
     */
    public static CJLogRecord create(Level level, String msg, Object[] params, String msgid) {
        // The array is passed directly, not copied; a null params leaves the record without
        // parameters.
        CJLogRecord rec = create(level, msg, msgid);
        rec.setParameters(params);
        return rec;
    }

    /**
     * This generates the CJLogRecord object.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param msg  specify the message
     * @param params  specify the array of parameters
     * @param appname  specify the application name
     * @param msgid  specify the message ID
     * @return generates the CJLogRecord object
     */
    public static CJLogRecord create(Level level, String msg, Object[] params, String appname, String msgid) {
        CJLogRecord rec = create(level, msg, appname, msgid);
        rec.setParameters(params);
        return rec;
    }

    /**
     * This generates the CJLogRecord object.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param msg  specify the message
     * @param thrown  specify the Throwable object
     * @param params  specify the array of parameters
     * @param msgid  specify the message ID
     * @return generates the CJLogRecord object
     */
    public static CJLogRecord create(Level level, String msg, Throwable thrown, Object[] params, String msgid) {
        // Throwable and parameter array overloads chain through the Throwable form, so the thrown
        // object is set before the parameters.
        CJLogRecord rec = create(level, msg, thrown, msgid);
        rec.setParameters(params);
        return rec;
    }

    /**
     * This generates the CJLogRecord object.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param msg  specify the message
     * @param thrown  specify the Throwable object
     * @param params  specify the array of parameters
     * @param appname  specify the application name
     * @param msgid  specify the message ID
     * @return generates the CJLogRecord object
     */
    public static CJLogRecord create(Level level, String msg, Throwable thrown, Object[] params, String appname,
            String msgid) {
        CJLogRecord rec = create(level, msg, thrown, appname, msgid);
        rec.setParameters(params);
        return rec;
    }

    /**
     * This generates the CJLogRecord object.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param srcClass  specify the source class
     * @param srcMethod  specify the source method
     * @param msg  specify the message
     * @param msgid  specify the message ID
     * @return generates the CJLogRecord object
     */
    public static CJLogRecord createp(Level level, String srcClass, String srcMethod, String msg, String msgid) {
        // createp variants additionally record the source class and method names, which are set
        // explicitly and not inferred from the call stack.
        CJLogRecord rec = create(level, msg, msgid);
        rec.setSourceClassName(srcClass);
        rec.setSourceMethodName(srcMethod);
        return rec;
    }

    /**
     * This generates the CJLogRecord object.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param srcClass  specify the source class
     * @param srcMethod  specify the source method
     * @param msg  specify the message
     * @param appname  specify the application name
     * @param msgid  specify the message ID
     * @return generates the CJLogRecord object
     */
    public static CJLogRecord createp(Level level, String srcClass, String srcMethod, String msg, String appname,
            String msgid) {
        CJLogRecord rec = create(level, msg, appname, msgid);
        rec.setSourceClassName(srcClass);
        rec.setSourceMethodName(srcMethod);
        return rec;
    }

    /**
     * This generates the CJLogRecord object.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param srcClass  specify the source class
     * @param srcMethod  specify the source method
     * @param msg  specify the message
     * @param param  specify the parameter
     * @param msgid  specify the message ID
     * @return generates the CJLogRecord object
     */
    public static CJLogRecord createp(Level level, String srcClass, String srcMethod, String msg, Object param,
            String msgid) {
        // Chains to the base createp, so the source class and method are set before the parameter.
        CJLogRecord rec = createp(level, srcClass, srcMethod, msg, msgid);
        rec.setParameters(new Object[] { param });
        return rec;
    }

    /**
     * This generates the CJLogRecord object.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param srcClass  specify the source class
     * @param srcMethod  specify the source method
     * @param msg  specify the message
     * @param param  specify the parameter
     * @param appname  specify the application name
     * @param msgid  specify the message ID
     * @return generates the CJLogRecord object
     */
    public static CJLogRecord createp(Level level, String srcClass, String srcMethod, String msg, Object param,
            String appname, String msgid) {
        CJLogRecord rec = createp(level, srcClass, srcMethod, msg, appname, msgid);
        rec.setParameters(new Object[] { param });
        return rec;
    }

    /**
     * This generates the CJLogRecord object.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param srcClass  specify the source class
     * @param srcMethod  specify the source method
     * @param msg  specify the message
     * @param thrown  specify the Throwable object
     * @param msgid  specify the message ID
     * @return generates the CJLogRecord object
     */
    public static CJLogRecord createp(Level level, String srcClass, String srcMethod, String msg, Throwable thrown,
            String msgid) {
        CJLogRecord rec = createp(level, srcClass, srcMethod, msg, msgid);
        rec.setThrown(thrown);
        return rec;
    }

    /**
     * This generates the CJLogRecord object.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param srcClass  specify the source class
     * @param srcMethod  specify the source method
     * @param msg  specify the message
     * @param thrown  specify the Throwable object
     * @param appname  specify the application name
     * @param msgid  specify the message ID
     * @return generates the CJLogRecord object
     */
    public static CJLogRecord createp(Level level, String srcClass, String srcMethod, String msg, Throwable thrown,
            String appname, String msgid) {
        CJLogRecord rec = createp(level, srcClass, srcMethod, msg, appname, msgid);
        rec.setThrown(thrown);
        return rec;
    }

    /**
     * This generates the CJLogRecord object.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param srcClass  specify the source class
     * @param srcMethod  specify the source method
     * @param msg  specify the message
     * @param params  specify the array of parameters
     * @param msgid  specify the message ID
     * @return generates the CJLogRecord object
     */
    public static CJLogRecord createp(Level level, String srcClass, String srcMethod, String msg, Object[] params,
            String msgid) {
        CJLogRecord rec = createp(level, srcClass, srcMethod, msg, msgid);
        rec.setParameters(params);
        return rec;
    }

    /**
     * This generates the CJLogRecord
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param srcClass  specify the source class
     * @param srcMethod  specify the source method
     * @param msg  specify the message
     * @param params  specify the array of parameters
     * @param appname  specify the application name
     * @param msgid  specify the message ID
     * @return generates the CJLogRecord object
     */
    public static CJLogRecord createp(Level level, String srcClass, String srcMethod, String msg, Object[] params,
            String appname, String msgid) {
        CJLogRecord rec = createp(level, srcClass, srcMethod, msg, appname, msgid);
        rec.setParameters(params);
        return rec;
    }

    /**
     * This generates the CJLogRecord object.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param srcClass  specify the source class
     * @param srcMethod  specify the source method
     * @param msg  specify the message
     * @param thrown  specify the Throwable object
     * @param params  specify the array of parameters
     * @param msgid  specify the message ID
     * @return generates the CJLogRecord object
     */
    public static CJLogRecord createp(Level level, String srcClass, String srcMethod, String msg, Throwable thrown,
            Object[] params, String msgid) {
        CJLogRecord rec = createp(level, srcClass, srcMethod, msg, thrown, msgid);
        rec.setParameters(params);
        return rec;
    }

    /**
     * This generates the CJLogRecord object.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param srcClass  specify the source class
     * @param srcMethod  specify the source method
     * @param msg  specify the message
     * @param thrown  specify the Throwable object
     * @param params  specify the array of parameters
     * @param appname  specify the application name
     * @param msgid  specify the message ID
     * @return generates the CJLogRecord object 
     */
    public static CJLogRecord createp(Level level, String srcClass, String srcMethod, String msg, Throwable thrown,
            Object[] params, String appname, String msgid) {
        CJLogRecord rec = createp(level, srcClass, srcMethod, msg, thrown, appname, msgid);
        rec.setParameters(params);
        return rec;
    }

    /**
     * This generates the CJLogRecord object with a resource bundle name.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param srcClass  specify the source class
     * @param srcMethod  specify the source method
     * @param bundle  specify the bundle name
     * @param msg  specify the message
     * @param msgid  specify the message ID
     * @return generates the CJLogRecord object
     */
    public static CJLogRecord createrb(Level level, String srcClass, String srcMethod, String bundle, String msg,
            String msgid) {
        // createrb variants add a resource bundle name to a createp record; msg then serves as the
        // lookup key in the bundle when the record is localized.
        CJLogRecord rec = createp(level, srcClass, srcMethod, msg, msgid);
        rec.setResourceBundleName(bundle);
        return rec;
    }

    /**
     * This generates the CJLogRecord object with a resource bundle name.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param srcClass  specify the source class
     * @param srcMethod  specify the source method
     * @param bundle  specify the bundle name
     * @param msg  specify the message
     * @param appname  specify the application name
     * @param msgid  specify the message ID
     * @return generates the CJLogRecord object
     */
    public static CJLogRecord createrb(Level level, String srcClass, String srcMethod, String bundle, String msg,
            String appname, String msgid) {
        CJLogRecord rec = createp(level, srcClass, srcMethod, msg, appname, msgid);
        rec.setResourceBundleName(bundle);
        return rec;
    }

    /**
     * This generates the CJLogRecord object with a resource bundle name.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param srcClass  specify the source class
     * @param srcMethod  specify the source method
     * @param bundle  specify the bundle name
     * @param msg  specify the message
     * @param param  specify the parameter
     * @param msgid  specify the message ID
     * @return generates the CJLogRecord object
     */
    public static CJLogRecord createrb(Level level, String srcClass, String srcMethod, String bundle, String msg,
            Object param, String msgid) {
        // Parameter, throwable and array forms all chain through the base createrb, so each record
        // carries the bundle name and source information.
        CJLogRecord rec = createrb(level, srcClass, srcMethod, bundle, msg, msgid);
        rec.setParameters(new Object[] { param });
        return rec;
    }

    /**
     * This generates the CJLogRecord object with a resource bundle name.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param srcClass  specify the source class
     * @param srcMethod  specify the source method
     * @param bundle  specify the bundle name
     * @param msg  specify the message
     * @param param  specify the parameter
     * @param appname  specify the application name
     * @param msgid  specify the message ID
     * @return generates the CJLogRecord object
     */
    public static CJLogRecord createrb(Level level, String srcClass, String srcMethod, String bundle, String msg,
            Object param, String appname, String msgid) {
        CJLogRecord rec = createrb(level, srcClass, srcMethod, bundle, msg, appname, msgid);
        rec.setParameters(new Object[] { param });
        return rec;
    }

    /**
     * This generates the CJLogRecord object with a resource bundle name.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param srcClass  specify the source class
     * @param srcMethod  specify the source method
     * @param bundle  specify the bundle name
     * @param msg  specify the message
     * @param th  specify the Throwable object
     * @param msgid  specify the message ID
     * @return generates the CJLogRecord object
     */
    public static CJLogRecord createrb(Level level, String srcClass, String srcMethod, String bundle, String msg,
            Throwable th, String msgid) {
        CJLogRecord rec = createrb(level, srcClass, srcMethod, bundle, msg, msgid);
        rec.setThrown(th);
        return rec;
    }

    /**
     * This generates the CJLogRecord object with a resource bundle name.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param srcClass  specify the source class
     * @param srcMethod  specify the source method
     * @param bundle  specify the bundle name
     * @param msg  specify the message
     * @param th  specify the Throwable object
     * @param appname  specify the application name
     * @param msgid  specify the message ID
     * @return generates the CJLogRecord object
     */
    public static CJLogRecord createrb(Level level, String srcClass, String srcMethod, String bundle, String msg,
            Throwable th, String appname, String msgid) {
        CJLogRecord rec = createrb(level, srcClass, srcMethod, bundle, msg, appname, msgid);
        rec.setThrown(th);
        return rec;
    }

    /**
     * This generates the CJLogRecord object with a resource bundle name.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param srcClass  specify the source class
     * @param srcMethod  specify the source method
     * @param bundle  specify the bundle name
     * @param msg  specify the message
     * @param params  specify the array of parameters
     * @param msgid  specify the message ID
     * @return generates the CJLogRecord object
     */
    public static CJLogRecord createrb(Level level, String srcClass, String srcMethod, String bundle, String msg,
            Object[] params, String msgid) {
        CJLogRecord rec = createrb(level, srcClass, srcMethod, bundle, msg, msgid);
        rec.setParameters(params);
        return rec;
    }

    /**
     * This generates the CJLogRecord object with a resource bundle name.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param srcClass  specify the source class
     * @param srcMethod  specify the source method
     * @param bundle  specify the bundle name
     * @param msg  specify the message
     * @param params  specify the array of parameters
     * @param appname  specify the application name
     * @param msgid  specify the message ID
     * @return generates the CJLogRecord object
     */
    public static CJLogRecord createrb(Level level, String srcClass, String srcMethod, String bundle, String msg,
            Object[] params, String appname, String msgid) {
        CJLogRecord rec = createrb(level, srcClass, srcMethod, bundle, msg, appname, msgid);
        rec.setParameters(params);
        return rec;
    }

    /**
     * This generates the CJLogRecord object with a resource bundle name.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param srcClass  specify the source class
     * @param srcMethod  specify the source method
     * @param bundle  specify the bundle name
     * @param msg  specify the message
     * @param thrown  specify the Throwable object
     * @param params  specify the array of parameters
     * @param msgid  specify the message ID
     * @return generates the CJLogRecord object
     */
    public static CJLogRecord createrb(Level level, String srcClass, String srcMethod, String bundle, String msg,
            Throwable thrown, Object[] params, String msgid) {
        CJLogRecord rec = createrb(level, srcClass, srcMethod, bundle, msg, thrown, msgid);
        rec.setParameters(params);
        return rec;
    }

    /**
     * This generates the CJLogRecord object with a resource bundle name.
     * 
     * @param level  specify the level, where the value in java.util.logging.Level is specified
     * @param srcClass  specify the source class
     * @param srcMethod  specify the source method
     * @param bundle  specify the bundle name
     * @param msg  specify the message
     * @param thrown  specify the Throwable object
     * @param params  specify the array of parameters
     * @param appname  specify the application name
     * @param msgid  specify the message ID
     * @return generates the CJLogRecord object
     */
    public static CJLogRecord createrb(Level level, String srcClass, String srcMethod, String bundle, String msg,
            Throwable thrown, Object[] params, String appname, String msgid) {
        CJLogRecord rec = createrb(level, srcClass, srcMethod, bundle, msg, thrown, appname, msgid);
        rec.setParameters(params);
        return rec;
    }
}
