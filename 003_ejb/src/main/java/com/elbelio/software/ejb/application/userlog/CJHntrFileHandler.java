package com.elbelio.software.ejb.application.userlog;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.io.IOException;
import java.util.logging.Formatter;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;

import jp.co.elbelio.soft.hntrlib2.HntrTrace;

/**
 * The class to export the message to an output file
 * using the Hntr class.
 *
 * @see java.util.logging.FileHandler ファイル出力
 * @see com.elbelio.software.ejb.application.userlog.CJJniFileHandler ファイル出力
 *
 */

public class CJHntrFileHandler extends CJLogHandler {

    /** Hntr trace */
    private HntrTrace trace = null;

    /** AppName's storage length */
    private static final int APPNAME_LENGTH = 16;

    /** Path name */
    private String specifiedPathName = "user_log";

    /** Path name (Handler name included) */
    private String pathName = "user_log";

    /** the file count specified by me */
    private int maxFileNum = 2;

    /** the file size specified by me */
    private int maxFileSize = 1024 * 1024;	// 1M

    /** Application name */
    private String defAppName = "user_app";

    /** Message ID */
    private String defMsgID = "0001";

    /** Separator */
    private String defSeparator = "|";

    /** Trace start flag */
    private boolean startTrace = false;

    /** Performance trace enabled flag */
    private boolean prfEnabled = true;

    /** Index */
    public static final int PRF_INDEX = 2;
    /** Offset */
    public static final int PRF_OFFSET = 28;
    /** Enter event ID */
    public static final int PRF_ENTER_EVENT_ID = 39938;
    /** Exit event ID */
    public static final int PRF_EXIT_EVENT_ID = 39939;

    /** Environment setting key string */
    private final String USERLOG_PRF_ENABLED =  "ejbserver.application.userlog.prf.enabled";

	/** User log message outputting enabled*/
	private boolean userlogMessageEnable = true;

    /**
     * Initializes the trace in the specified class object.
     *
     * @param trc	the Hntr object to be used for setting up a trace
     *
     * @exception java.io.IOException	An error occurred in the output file trace.
     */
    protected final void setupHntrTrace(final HntrTrace trc) throws IOException {
        // Checks the uniqueness of the log file name.
        if (CJLogManager.checkUniqueFileName(pathName)) {
            this.trace = trc;
            if (getEncoding() != null) {
                // The encoding must be set before startTrace, so it is applied to the trace before
                // any file is opened.
                this.trace.setEncoding(getEncoding());
            }
            // Trace starts.
            if (this.trace.startTrace(defAppName, pathName, maxFileNum, maxFileSize) == null) {
                // Only a successful start (a null result from startTrace) sets this flag, and
                // isLoggable drops every record while it is false.
                this.startTrace = true;
                // The path name is reserved only after the trace has started, so a failed start
                // leaves the name free for another handler.
                CJLogManager.reserveFileName(pathName, getHandlerName());
                if (this.userlogMessageEnable) {
                	CJLogManager.getCJLogErrorManager().outKDJE30402I(this.getClass().getName(), getHandlerName(), this.specifiedPathName, Integer.toString(maxFileNum), Integer.toString(maxFileSize), null, getLevel().toString(), null, getFilter(), getFormatter(), getEncoding(), this.defAppName, this.defMsgID, this.defSeparator, null, null, null);
                }
            }
        }
        if (this.startTrace == false) {
        	CJLogManager.getCJLogErrorManager().outKDJE30421E(this.getClass().getName(), getHandlerName(), this.specifiedPathName);
            // Throwing here covers both a path name already claimed by another handler and a
            // failed trace start; in either case the handler never becomes active.
            throw new IOException();
        }
    }

    /**
     * Sets up the initial value of the field.
     */
    private void initData() {
        // Sets the output level.
        setLevel(DEF_LOG_LEVEL);

        // Sets the default pathname.
        this.pathName = getDefaultPathName();
    }

    /**
     * Sets the property value into a field.
     *
     * @param name	Property prefix name
     */
    private void setProperties(final String name) {
        LogManager manager = LogManager.getLogManager();

        // The buffer is sized for the fixed prefix plus the handler name; a null name adds
        // nothing.
        StringBuffer sb = new StringBuffer("ejbserver.application.userlog.CJLogHandler.".length() + (name != null ? name.length() : 0));
        sb.append("ejbserver.application.userlog.CJLogHandler.");

        // A null or empty name leaves every field as it was, so only the defaults or an earlier
        // call apply.
        if (name != null && name.length() != 0) {
            sb.append(name);
            String prefix = sb.toString();
            super.setProperties(manager, prefix);
            // Path name
            String[] pathNames = {this.specifiedPathName, this.pathName};
            String[] tmpPathNames = getPathName(manager, prefix, pathNames);
            // The reference comparison is deliberate: getPathName appears to hand back the same
            // array when nothing usable was configured, and the current names are then kept.
            if (tmpPathNames != null && tmpPathNames != pathNames) {
                this.specifiedPathName = tmpPathNames[0];
                this.pathName = tmpPathNames[1];
            }
            // Number of files
            this.maxFileNum = getMaxFileCount(manager, prefix, this.maxFileNum);
            // File size
            this.maxFileSize = getMaxFileSize(manager, prefix, this.maxFileSize);
            // Application name
            this.defAppName = getAppName(manager, prefix, this.defAppName);
            // Message ID
            this.defMsgID = getMsgID(manager, prefix, this.defMsgID);
            // Separator
            this.defSeparator = getSeparator(manager, prefix, this.defSeparator);
            // The separator is pushed into the formatter only when it is a CJSimpleFormatter;
            // other formatters ignore it.
            if (getFormatter() instanceof CJSimpleFormatter) {
                ((CJSimpleFormatter) getFormatter()).setSeparator(defSeparator);
            }
        }
    }

    /**
     * Sets up a Handler.
     * 1. Default Handler
     * 2. Handler name
     *
     */
    private void configure() {
        // Default (the setting value of ejbserver.application.userlog.CJLogHandler.default.xxxx)
        setProperties("default");
        // Handler name (the setting value of ejbserver.application.userlog.CJLogHandler.<Handler name>.xxxx)
        setProperties(getHandlerName());
        // Performance trace setting (the setting value of ejbserver.application.userlog.prf.enabled)
        String prfEnabledVal = System.getProperty(USERLOG_PRF_ENABLED);
        if (prfEnabledVal != null) {
            // Any value other than "false" in any case, including an empty string, turns the
            // performance trace on.
            this.prfEnabled = !prfEnabledVal.toLowerCase().equals("false");
        }
    }

    /**
     * Sets the initial value to the field.
     * @param appName		AppName
     * @param msgID			MsgID
     * @param pathName		Path name
     * @param fileNum		File number
     * @param fileSize		File size
     * @param userlogMessageEnable	User log message output enabled
     * @param prfEnabled	Performance trace enabled
     */
    private void setParams(final String appName, final String msgID, final String pathName, final int fileNum, final int fileSize, final boolean userlogMessageEnable, final boolean prfEnabled) {
        // Application name
        if (appName != null) {
            defAppName = appName;
        }
        // Message ID
        if (msgID != null) {
            defMsgID = msgID;
        }
        // Path name
        if(pathName != null) {
            // The given path is accepted only when it converts. Otherwise a warning is logged and
            // the configured path is kept.
            String p = convertPathName(pathName);
            if(p != null) {
                this.specifiedPathName = pathName;
                this.pathName = p;
            } else {
            	CJLogManager.getCJLogErrorManager().outKDJE30412W("PathName", pathName, this.specifiedPathName);
            }
        }
        // Number of files
        if(fileNum != 0) {
            // A file count of zero means not given and is skipped without a warning; nonzero
            // values failing the check are logged and ignored.
            if(checkMaxFileCount(fileNum)) {
                this.maxFileNum = fileNum;
            } else {
            	CJLogManager.getCJLogErrorManager().outKDJE30412W("FileNumber", Integer.toString(fileNum), Integer.toString(maxFileNum));
            }
        }
        // File size
        if(fileSize != 0) {
            // A size of zero is likewise treated as not given.
            if(checkMaxFileSize(fileSize)) {
                this.maxFileSize = fileSize;
            } else {
            	CJLogManager.getCJLogErrorManager().outKDJE30412W("FileSize", Integer.toString(fileSize), Integer.toString(maxFileSize));
            }
        }

        // User log message enabled
        this.userlogMessageEnable = userlogMessageEnable;
        // These two flags are always overwritten, unlike the fields above, so the arguments win
        // over the system property read by configure.
        this.prfEnabled = prfEnabled;
    }

    /**
     * Constructor
     * <pre>
     * This method initializes a CJHntrFileHandler object without arguments
     * under the instance creation.
     * look at the class java.util.logging.FileHandler.
     * </pre>
     *
     * @throws IOException	An error occurs when initializing the Handler object.
     *
     */
    public CJHntrFileHandler() throws IOException {
        // Initialization
        initData();

        // Configuration
        configure();
    }

    /**
     * Constructor<br>
     * This method initializes a CJHntrFileHandler object specifying a Handler name
     * under the instance creation.
     *
     * @param handlerName		Handler name
     * @throws IOException	An error occurs when initializing the Handler object.
     *
     */
    public CJHntrFileHandler(final String handlerName) throws IOException {
        // The handler name must be set first, because configure reads it to find the per-handler
        // properties.
        super(handlerName);

        // Initialization
        initData();

        // Configuration
        configure();
    }

    /**
     * Constructor<br>
     * This method initializes a CJHntrFileHandler object specifying a Handler name
     * under the instance creation.
     *
     * @param handlerName		Handler name
     * @param appName			AppName
     * @param msgID				MsgID
     * @param pathName			Path name
     * @param fileNum			File number
     * @param fileSize			File size
     *
     * @throws IOException	An error occurs when initializing the Handler object.
     *
     */
    public CJHntrFileHandler(final String handlerName, final String appName, final String msgID, final String pathName, final int fileNum, final int fileSize) throws IOException {
        // setParams runs after configure, so constructor arguments override both the default and
        // the per-handler properties.
        super(handlerName);

        // Initialization
        initData();

        // Configuration
        configure();

        // Set parameter value.
        setParams(appName, msgID, pathName, fileNum, fileSize, true, true);
    }

    /**
     * Constructor<br>
     * This method initializes a CJHntrFileHandler object specifying a Handler name
     * under the instance creation.
     *
     * @param handlerName		Handler name
     * @param appName			AppName
     * @param msgID				MsgID
     * @param pathName			Path name
     * @param fileNum			File number
     * @param fileSize			File size
     * @param userlogMessageEnable	User log message output enabled
     * @param prfEnabled		Performance trace enabled
     *
     * @throws IOException	An error occurs when initializing the Handler object.
     *
     */
    public CJHntrFileHandler(final String handlerName, final String appName, final String msgID, final String pathName, final int fileNum, final int fileSize, final boolean userlogMessageEnable, boolean prfEnabled) throws IOException {
        super(handlerName);

        // Initialization
        initData();

        // Configuration
        configure();

        // Set parameter value.
        setParams(appName, msgID, pathName, fileNum, fileSize, userlogMessageEnable, prfEnabled);
    }

    /**
     * Ensures that all the internal resources are released under instance destruction.
     *
     * @exception java.io.IOException unexpected exception
     */
    protected void finalize() throws IOException {
        // Reclaiming the handler closes it. Because close clears the started flag first, a second
        // close does nothing.
        flush();
        close();
    }

    /*
     * Stops the output to the trace file.
     *
     * @see java.util.logging.FileHandler	メソッドclose()
     */
    public void close() {
        // Only a started handler stops its trace, gives back its path name and logs the stop
        // message, so repeated calls do it once; the trace object itself is kept.
        if (trace != null && startTrace == true) {
            startTrace = false;
            this.trace.endTrace();
            CJLogManager.releaseFileName(pathName);
            if(userlogMessageEnable) {
            	CJLogManager.getCJLogErrorManager().outKDJE30404I(this.specifiedPathName);
            }
        }
    }

    /*
     * Flushes (data buffered into an output stream) from a memory into an output device.
     * An empty implementation is used because it is unnecessary to be realized in this class.
     *
     * @see java.util.logging.FileHandler	メソッドflush()
     */
    public void flush() {
        // none
    }

    /**
     * Judges whether the specified log record should be entered.
     *
     * @param record	log record
     * @return			result
     * @see java.util.logging	メソッドisLoggable()
     */
    public boolean isLoggable(final LogRecord record) {
        // Before setupHntrTrace succeeds, or after close, every record is refused.
        if (startTrace == false) {
            return false;
        }
        return super.isLoggable(record);
    }

    /**
     * Exports a log record.
     *
     * @param record	log record
     * @see java.util.logging.FileHandler.publish()	メソッドpublish()
     */
    public void publish(final LogRecord record) {
	    try {    	
		    // Records refused by the level, filter or started check return before any performance
		    // trace is written.
		    if (isLoggable(record) == false) {
		        return;
		    }
		
		    String appName = defAppName;
		    String msgID = defMsgID;
		
		    // Checks whether the value of AppName and MsgID is specified.
		    if (record instanceof CJLogRecord) {
		        // Per-record AppName and MsgID override the handler defaults only when they are
		        // non-null.
		        CJLogRecord rec = (CJLogRecord) record;
		        if (rec.getAppName() != null) {
		            appName = rec.getAppName();
		        }
		        if (rec.getMsgID() != null) {
		            msgID = rec.getMsgID();
		        }
		    }
		    
		    // Periodic measurement (start)
		    boolean prfEntry = false;
		    CprfTime ct = null;
		    // Enter and exit are paired through prfEntry, so the exit event is written only if the
		    // enter event was.
		    if (prfEnabled && CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(PRF_INDEX, PRF_OFFSET)) {
		        ct = CprfWrapper.putTraceEnter((short) PRF_ENTER_EVENT_ID, appName, msgID);
		        prfEntry = true;
		    }
		
		    // Formatting and writing run under the handler's lock, so records from different
		    // threads are written one at a time.
		    synchronized(this) {
		        // Gets a log message to display.
		        String msg = null;
		        try {
		            Formatter formatter = getFormatter();
		            if (formatter != null) {
		                // If formatting fails, the raw message is written instead, so the record
		                // is not lost.
		                msg = formatter.format(record);
		            } else {
		                msg = record.getMessage();
		            }
		        } catch (Throwable t) {
		            // a trace should not be thrown
		            // use exception log
		            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.application.userlog.CJHntrFileHandler.publish", "com/elbelio/software/ejb/application/userlog/CJHntrFileHandler.java", 506);
		            msg = record.getMessage();
		        }
		
		        // Exports a message.
		        if (trace.putWithIdExMb(0, appName, msgID, msg) != null) {        	        	
		        	CJLogManager.getCJLogErrorManager().outKDJE30423E(this.specifiedPathName, appName + ";" + msgID + ";" + msg);
		        }
		    }
		    // Periodic measurement (end)
		    if (prfEntry) {
		        CprfWrapper.putTraceExit((short) PRF_EXIT_EVENT_ID, ct, appName, msgID);
		    }
	    } catch (Throwable t) {
	    	// Exceptions must not escape from publish
	    }
    }
}
