package com.elbelio.software.ejb.application.userlog;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.logging.Filter;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The CJLogHandler class is an abstract class that serves as the base class of the handler used by the Prirelia standard.
 * The handler provided by Prirelia must inherit this class.
 * Note that the inherited class of this class is also used during acquisition of the application log.
 *
 */
public abstract class CJLogHandler extends Handler {

	/** Property name for the common part of the output directory (when EJB Server operates on the server side) */
    final private static String LOG_ROOT_DIR_PROPERTY_NAME = "ejbserver.log.directory";
	/** Property name for the common part of the output directory (when the EJB server operates on the client side) */
    final private static String LOG_ROOT_DIR_PROPERTY_NAME_CLIENT = "ejbserver.client.log.directory";
	/** If the value is true, that you are on the server side.*/
    final private static boolean SERVERSIDE
    = System.getProperty("ejbserver.client.clientside","true").equals("false");
	/** Specify the name of the folder where log files are output */
    final private static String USERLOG_FOLDER = File.separator + "user" + File.separator;
	/** Specify the extension of the log file */
    final private static String LOG_FILE_SUFFIX = "xx.log";
    final private static String STRING_CLASS_NAME = new String("").getClass().getName();

	/** Specify the name of the default handler.*/
	protected final static String DEF_HANDLER_NAME = "default";
	/** Specify the default value of "log output directory".*/
	protected final static String DEF_PATH_NAME = "user_log";
    /** Specify the maximum length of a file path name.*/
    protected final static int MAX_PATH_LENGTH = 255;

	/** Specify the default value of the "number of log files".*/
    protected final static int DEF_FILE_COUNT = 2;
	/** Specify the lower limit value of "number of log files".*/
    protected final static int MIN_FILE_COUNT = 2;
	/** Specify the upper limit value of "number of log files".*/
    protected final static int MAX_FILE_COUNT = 16;

	/** Specify the default value of "log file size".*/
	protected final static int DEF_FILE_SIZE = 1024*1024;
	/** Specify the lower limit value of "log file size".*/
	protected final static int MIN_FILE_SIZE = 8*1024;
	/** Specify the upper limit value of "log file size".*/
	protected final static int MAX_FILE_SIZE = Integer.MAX_VALUE;

	/** Specify the default value of "log file overwrite mode".*/
	protected final static boolean DEF_FILE_APPEND = true;
    
	/** Specify the default value of "LogLevel".*/
	protected final static Level DEF_LOG_LEVEL = Level.SEVERE;
	/** Specify the default value of "LogFlushLevel".*/
	protected final static Level DEF_LOG_FLUSH_LEVEL = Level.ALL;
	/** Specify the default value of "Matching application name".*/
	protected final static String DEF_APPNAME = "user_app";
    /** Specify the maximum length of an application name.*/
    protected final static int APPNAME_LENGTH = 16;
	/** Specify the default value of "identification character string".*/
	protected final static String DEF_MSGID = "0001";
    /** Specify the maximum length of an identification string.*/
    protected final static int MSGID_LENGTH = 21;
	/** Specify the default value of the "Delimiter between fields".*/
	protected final static String DEF_SEPARATOR = "|";
    /** Specify the maximum length of a delimiter between fields.*/
    protected final static int SEPARATOR_LENGTH = 1024;

	/** Specify the default value of the Formatter class.*/
	protected final static Formatter DEF_FORMATTER = null;
	/** Specify the default value of the Filter class.*/
	protected final static Filter DEF_FILTER = null;

	/** Holds the current handler name. */
	private String handlerName = DEF_HANDLER_NAME;
    /** The prefix of the property name */
    protected final static String PROPERTY_PREFIX
        = "ejbserver.application.userlog.CJLogHandler.";

    /** The Formatter class used for the null setting */
    private static Formatter cjNullFormatter
        = new CJNullFormatter();
    /** The Filter class used for the null setting */
    private static Filter cjNullFilter
        = new CJNullFilter();

	/**
     * This is the constructor to instantiate a handler.
	 * Set the handlerName value on the DEF_HANDLER_NAME and define the ErrorManager used by the handler.
     * It is recommended to use a constructor with arguments.
	 *
	 * @see #CJLogHandler(String)
	 * @see #setHandlerName
     */
	public CJLogHandler() {
		// Passing null selects the default handler name.
		setHandlerName(null);
        setErrorManager(CJLogManager.getCJLogErrorManager());
    }

	/**
	 * This constructor sets handlerName to the specified handler name.
	 * Instantiates the handler.
	 *
	 * @param handlerName Name of the handler(Example: userhandler)
	 */
	public CJLogHandler(String handlerName) {
		setHandlerName(handlerName);
        setErrorManager(CJLogManager.getCJLogErrorManager());
	}

	/**
	 * Sets handlerName to the specified value.
	 *
	 * @param handlerName Handler name
	 * @see #getHandlerName
	 */
	public final void setHandlerName(String handlerName) {
		// A null name always maps to "default", so getHandlerName never returns null.
		if ( handlerName == null ) {
			this.handlerName = DEF_HANDLER_NAME;
		} else {
			this.handlerName = handlerName;
		}
	}

	/**
	 * Returns the handler name.
	 *
	 * @return the handler name.
	 * @see #setHandlerName
	 */
	public final String getHandlerName() {
		return this.handlerName;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isLoggable(LogRecord record) {
        try {
            return super.isLoggable(record);
        }catch ( Throwable e ) {
            // Any failure while checking level or filter is recorded and the record is treated as
            // loggable, so a faulty filter never suppresses output.
            ExceptionLog.putCatchTrace("Throwable",e,
                    "com.elbelio.software.ejb.application.userlog.CJLogHandler.isLoggable",
                    "com/elbelio/software/ejb/application/userlog/CJLogHandler.java",
                    285);
            // Returning true here means a throwing filter lets every record through.
            return true;
        }
	}

	/**
	 * Obtain from the system property the part shared with the "log output directory" of this handler.
	 *
	 * @return the common part
	 * @see #getDefaultPathName
	 */
	final String getLogRootDirectory() {
        // Server mode is fixed at class load: it applies only when the client-side property is
        // exactly "false". When the property is missing, it defaults to client side.
        if ( SERVERSIDE == true ) {
            return System.getProperty(LOG_ROOT_DIR_PROPERTY_NAME);
        }
        return System.getProperty(LOG_ROOT_DIR_PROPERTY_NAME_CLIENT);
	}

	/**
	 * Returns the default value of "Log output directory".
	 *
	 * @return the default value of "Log output directory"
	 */
	final String getDefaultPathName() {
        return getLogRootDirectory() + USERLOG_FOLDER + DEF_PATH_NAME;
    }

	/**
	 * Truncates the string at the specified maximum length.
	 *
	 * @param key Property name that is the argument of the message
	 * @param value Value of the property
	 * @param maxLength Maximum length of value
	 * @return String below length that was cut
	 */
	final String cutString(String key, String value, int maxLength) {
		// A value longer than the limit is cut and a warning names the property key; for example,
		// an 18-character application name is shortened to its first 16 characters.
		if ( value.length() > maxLength ) {
            CJLogManager.getCJLogErrorManager().outKDJE30413W(key);
			return value.substring(0, maxLength);
		}
		return value;
	}

	/**
	 * Edits the entered "path name where log is to be output".
     * If a relative path is specified, the directory given by the system property LOG_ROOT_DIR_PROPERTY_NAME
     * or LOG_ROOT_DIR_PROPERTY_NAME_CLIENT
     * and the path entered by the user are concatenated.
     * If the string of the result exceeds the maximum length of the path, null is returned.
	 *
     * @param path "The path name where log is to be output" entered by the user.
     * @return Edited "path name where the log is to be output"
	 */
	final String convertPathName(String path){
        String resolved = path;
		try {
            // A path whose last character is a digit is always rejected with null, before any
            // prefixing or length check, and no error message is written for it.
            if (Pattern.compile("[0-9]$").matcher(path).find()){ // Path ending in a digit
                return null;
            }
            // An absolute path is recognised by a drive letter followed by a backslash or slash,
            // or by a leading slash; anything else is taken as relative to the log root directory
            // plus the user folder.
            Matcher m = Pattern.compile("^[a-z[A-Z]]:[\\\\[/]]").matcher(path);
            Matcher m2 = Pattern.compile("^/").matcher(path);
            if (!m.find() && !m2.find()) {
                // When the root directory property is unset, the string concatenation yields a
                // path beginning with "null".
                resolved = getLogRootDirectory() + USERLOG_FOLDER + path;
            }
            String canon = new File(resolved).getCanonicalPath();
            // The length limit counts the canonical path in bytes of the platform default charset
            // plus the length of the file suffix, so multibyte characters use more of the budget.
            // For example, a 240-byte path plus the 6-character suffix gives 246, which passes; a
            // 250-byte path gives 256, which fails.
            int maxName = canon.getBytes().length + LOG_FILE_SUFFIX.length();
            if (0 < maxName && maxName <= MAX_PATH_LENGTH) {
                return canon;
            } else {
                CJLogManager.getCJLogErrorManager().outKDJE30424E(canon, Integer.toString(MAX_PATH_LENGTH));
            }
        }catch ( Throwable e ) {
        }
        return null;
	}

	/**
	 * Returns the lower limit value of "number of log files".
	 *
	 * @return the lower limit value of "number of log files"
	 */
	protected int getMinFileCount() {
		return MIN_FILE_COUNT;
	}

	/**
	 * Returns the upper limit value of "number of log files".
	 *
	 * @return Upper limit value of "number of log files"
	 */
	protected int getMaxFileCount() {
		return MAX_FILE_COUNT;
	}

	/**
	 * Returns the lower limit value of "log file size".
	 *
	 * @return Lower limit value of "log file size"
	 */
	protected int getMinFileSize() {
		return MIN_FILE_SIZE;
	}

	/**
	 * Returns the upper limit value of "log file size".
	 *
	 * @return Upper limit value of "log file size"
	 */
	protected int getMaxFileSize() {
		return MAX_FILE_SIZE;
	}

	/**
	 * Checks whether the value set in "number of log files" is legal.
	 *
	 * @param count Number of files
	 * @return "true" when the value is legal.
	 */
	final boolean checkMaxFileCount(int count) {
		if ( getMinFileCount() <= count && count <= getMaxFileCount() ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks whether the value set in "log file size" is legal.
	 *
	 * @param size File size
	 * @return "true" when the value is legal.
	 */
	final boolean checkMaxFileSize(int size) {
		if ( getMinFileSize() <= size && size <= getMaxFileSize() ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the setting value of the "Matching application name".
	 *
	 * @param logMan Log manager
     * @param name Handler name
	 * @param def Default value
	 * @return Setting value of the "matching application name"
	 */
	final String getAppName(LogManager logMan, String name, String def) {
        // The system configuration is read first and its result becomes the default for the user
        // configuration, so a user setting overrides a system setting and an absent user setting
        // keeps the system value.
        def = getAppName(logMan,CJLogManager.getSysconfSymbol(),name,def);
        def = getAppName(logMan,CJLogManager.getUsrconfSymbol(),name,def);
        return def;
	}

	/**
	 * Returns the setting value of the "Matching application name".
	 *
	 * @param logMan Log manager
     * @param sym (Internal) Configuration file symbol
     * @param name Handler name
	 * @param def Default value
	 * @return Setting value of the "matching application name"
	 */
	final String getAppName(LogManager logMan, String sym, String name, String def) {
        String key
            = CJLogManager.getPrefixWithSymbol(sym, name) + ".appname";
		String value = CJLogManager.getHalfStringProperty(logMan, key, def);
		return cutString(key, value, APPNAME_LENGTH);
	}

	/**
	 * Returns the setting value of "identification character string".
	 *
	 * @param logMan Log manager
     * @param name Handler name
	 * @param def Default value
	 * @return Setting value of "identification character string"
	 */
	final String getMsgID(LogManager logMan, String name, String def) {
        def = getMsgID(logMan,CJLogManager.getSysconfSymbol(),name,def);
        def = getMsgID(logMan,CJLogManager.getUsrconfSymbol(),name,def);
        return def;
	}

	/**
	 * Returns the setting value of "identification character string".
	 *
	 * @param logMan Log manager
     * @param sym (Internal) Configuration file symbol
     * @param name Handler name
	 * @param def Default value
	 * @return Setting value of "identification character string"
	 */
	final String getMsgID(LogManager logMan, String sym, String name, String def) {
        String key
            = CJLogManager.getPrefixWithSymbol(sym, name) + ".msgid";
		String value = CJLogManager.getHalfStringProperty(logMan, key, def);
		return cutString(key, value, MSGID_LENGTH);
	}

	/**
	 * Returns the setting value of "the delimiter between fields".
	 *
	 * @param logMan Log manager
     * @param name Handler name
	 * @param def Default value
	 * @return Setting value of "the delimiter between fields"
	 */
	final String getSeparator(LogManager logMan, String name, String def) {
        def = getSeparator(logMan,CJLogManager.getSysconfSymbol(),name,def);
        def = getSeparator(logMan,CJLogManager.getUsrconfSymbol(),name,def);
        return def;
	}

	/**
	 * Returns the setting value of "the delimiter between fields".
	 *
	 * @param logMan Log manager
     * @param sym (Internal) Configuration file symbol
     * @param name Handler name
	 * @param def Default value
	 * @return Setting value of "the delimiter between fields"
	 */
	final String getSeparator(LogManager logMan, String sym, String name, String def) {
        String key
            = CJLogManager.getPrefixWithSymbol(sym, name) + ".separator";
		String value = CJLogManager.getHalfStringProperty(logMan, key, def);
		return cutString(key, value, SEPARATOR_LENGTH);
	}

	/**
	 * Returns the setting value of "Log output directory".
	 *
	 * @param logMan Log manager
     * @param name Handler name
	 * @param def Default value
	 * @return Setting value of "log output directory"
	 */
	final String[] getPathName(LogManager logMan, String name, String[] def) {
        def = getPathName(logMan,CJLogManager.getSysconfSymbol(),name,def);
        def = getPathName(logMan,CJLogManager.getUsrconfSymbol(),name,def);
        return def;
	}

    /**
     * Returns the setting value of "log output directory".
     *
     * @param logMan Log manager
     * @param sym (Internal) Configuration file symbol
     * @param name Handler name
     * @param def Default value
     * @return Setting value of "log output directory"
     */
	final String[] getPathName(LogManager logMan, String sym, String name, String[] def) {
        String key
            = null;
        key = CJLogManager.getPrefixWithSymbol(sym, name) + ".path";
		String value = null;
		// The key is always non-null here, since it was built by concatenation on the line above.
		// The raw lookup only decides whether the property exists at all.
		try {
			if ( key != null ) {
				value = logMan.getProperty(key);
			}
		} catch (Throwable e) {
		}

		// A property that is present but empty or unusable produces a warning and the default is
		// kept. An absent property keeps the default silently.
		if ( value != null ) {
			
			String path = CJLogManager.getStringProperty(logMan, key, "");
			if ( path.length() != 0 ) {
				String converted = convertPathName(path);
				if ( converted != null ) {
					// The result pairs the value as entered with its converted absolute form.
					return new String[] {path, converted};
				}
			}
			
			// The warning reports the first default entry, or the literal "null" when there is no
			// default array or it is empty.
			if ( def != null && def.length >= 1 ) {
                CJLogManager.getCJLogErrorManager().outKDJE30410W(key, path, def[0]);
			} else {
                CJLogManager.getCJLogErrorManager().outKDJE30410W(key, path, "null");
			}
		}
		return def;
	}

	/**
	 * Returns the setting value of "number of log files".
	 *
	 * @param logMan Log manager
     * @param name Handler name
	 * @param def Default value
	 * @return Setting value of "number of log files"
	 */
	final int getMaxFileCount(LogManager logMan, String name, int def) {
        def = getMaxFileCount
            (logMan, CJLogManager.getSysconfSymbol(), name, def);
        def = getMaxFileCount
            (logMan, CJLogManager.getUsrconfSymbol(), name, def);
        return def;
	}

	/**
	 * Returns the setting value of "number of log files".
	 *
	 * @param logMan Log manager
     * @param sym (Internal) Configuration file symbol
     * @param name Handler name
	 * @param def Default value
	 * @return Setting value of "number of log files"
	 */
	final int getMaxFileCount(LogManager logMan, String sym, String name, int def) {
        String key
            = CJLogManager.getPrefixWithSymbol(sym, name) + ".count";
		int value = CJLogManager.getIntProperty(logMan, key, def);
		// An out-of-range value falls back to the incoming default, which for the user pass is the
		// value from the system pass, not the class constant.
		if ( !checkMaxFileCount(value) ) {
            CJLogManager.getCJLogErrorManager().outKDJE30410W(key, Integer.toString(value), Integer.toString(def));
			value = def;
		}
		return value;
	}

	/**
	 * Returns the setting value of "log file size".
	 *
	 * @param logMan Log manager
     * @param name Handler name
	 * @param def Default value
	 * @return Setting value of "log file size"
	 */
	final int getMaxFileSize(LogManager logMan, String name, int def) {
        def = getMaxFileSize
            (logMan, CJLogManager.getSysconfSymbol(), name, def);
        def = getMaxFileSize
            (logMan, CJLogManager.getUsrconfSymbol(), name, def);
        return def;
	}

	/**
	 * Returns the setting value of "log file size".
	 *
	 * @param logMan Log manager
     * @param sym (Internal) Configuration file symbol
     * @param name Handler name
	 * @param def Default value
	 * @return Setting value of "log file size"
	 */
	final int getMaxFileSize(LogManager logMan, String sym, String name, int def) {
        String key
            = CJLogManager.getPrefixWithSymbol(sym, name) + ".limit";
		int value = CJLogManager.getIntProperty(logMan, key, def);
		// Size must lie between 8192 and Integer.MAX_VALUE inclusive. Subclasses may narrow this
		// range by overriding the limit getters.
		if ( !checkMaxFileSize(value) ) {
            CJLogManager.getCJLogErrorManager().outKDJE30410W(key, Integer.toString(value), Integer.toString(def));
			value = def;
		}
		return value;
	}

	/**
     * Reflects values for user-modified configuration files in the handlers.
	 *
	 * @param logMan Log manager
     * @param name Handler name
	 */
	public void setProperties(LogManager logMan, String name) {
        // First system and then the user definitions file
        setProperties(logMan,CJLogManager.getSysconfSymbol(),name);
        // Because the user pass runs after the system pass, its settings win. Each pass starts
        // from the handler's current level, filter, formatter and encoding, so keys left unset
        // keep their earlier values.
        setProperties(logMan,CJLogManager.getUsrconfSymbol(),name);
	}

	/**
	 * Reflects values for user-modified configuration files in the handlers.
	 *
	 * @param logMan Log manager.
     * @param sym (Internal) Symbol of the configuration file to be read
     * @param name Handler name
	 */
	public void setProperties(LogManager logMan, String sym, String name) {
        String prefix
            = CJLogManager.getPrefixWithSymbol(sym, name);
		Level lvl = CJLogManager.getLevelProperty(logMan, prefix + ".level", getLevel());
		// A null level leaves the current level unchanged, so the level can never be cleared
		// through configuration.
		if ( lvl != null ) {
			setLevel(lvl);
		}
		Filter fil = CJLogManager.getFilterProperty(logMan, prefix + ".filter", getFilter());
		// The filter and formatter are always applied; a null value is turned into the null-object
		// instances by the overrides below.
		setFilter(fil);
		Formatter fmt = CJLogManager.getFormatterProperty(logMan, prefix + ".formatter", getFormatter());
		setFormatter(fmt);
		String enc = CJLogManager.getStringProperty(logMan, prefix + ".encoding", getEncoding());
		if ( enc != null ) {
			try {
				// The literal string "null" clears the encoding, which otherwise could not be
				// expressed as a property value.
				if ( enc.equals("null") ) {
					setEncoding(null);
				} else {
					setEncoding(enc);
				}
			} catch (UnsupportedEncodingException ex) {
                // On an unsupported name the encoding keeps its previous value, and that value is
                // what the warning reports.
                CJLogManager.getCJLogErrorManager().outKDJE30410W(prefix + ".encoding", enc, getEncoding());
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFormatter(Formatter newFormatter) {
		// A null formatter is stored as the shared null-object formatter, because the superclass
		// setter rejects null. If no formatter has been set yet, it stays unset.
		if ( newFormatter == null ) {
			if ( getFormatter() != null ) {
				super.setFormatter(cjNullFormatter);
			}
		} else {
			super.setFormatter(newFormatter);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFilter(Filter newFilter) {
		// A null filter is replaced by the shared null-object filter only when a filter is already
		// set, so an unset filter stays null.
		if ( newFilter == null ) {
			if ( getFilter() != null ) {
				super.setFilter(cjNullFilter);
			}
		} else {
			super.setFilter(newFilter);
		}
	}
}
