/*
 * Holds the settings of one connection pool, read from the named properties of a JavaImpl, with a
 * class default for every field. The two-argument constructor always reads pool size, retry and
 * warmup settings; when its flag is set it also reads validation, request queue, sweeper, watcher,
 * adjustment and network-failure settings. Each reader takes the property's value, falls back to
 * the property's declared default value, and logs a message when both are missing or the text will
 * not parse. isValid checks the cross-field rules for pool size, validation and retry only.
 * resetConfigurationPropertiesForClusterPool and invalidPool later overwrite fields through the
 * plain setters, which accept any value.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.cm.util.CMLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.elbelio.software.ejb.support.enterprise.resource.util.PoolMessageUtil;
import com.elbelio.software.ejb.watcher.ResourceWatcherManager;
import com.elbelio.software.ejb.xml.application.elements.JavaImpl;
import com.elbelio.software.ejb.xml.application.elements.Property;

/**
 * Plain mutable holder with no synchronization. The setters store whatever they are given, so a
 * value such as a max pool size of -5 is only caught when isValid is called, and only for the
 * fields isValid covers.
 */
public class PoolConfigurationImpl implements PoolConfiguration {

    private static final boolean debug =
        Boolean.getBoolean("ejbserver.jca.jca.debug") || Boolean.getBoolean("ejbserver.jca.jdbc.debug") || Boolean.getBoolean("ejbserver.jca.PoolConfigurationImpl.debug");

    /**
     * Used as the start value for both max and min, as the fallback when either will not parse,
     * and as the size forced by the cluster-pool reset.
     */
    public static final int DEFAULT_POOL_SIZE = 10;
    /**
     * isValidPoolSize gives -1 and 0 special meanings here, while any positive value bounds
     * minPoolSize from above.
     */
    private int maxPoolSize = DEFAULT_POOL_SIZE;
    /**
     * Starts equal to maxPoolSize, so an object built with no pool-size properties passes the
     * pool-size check, since min 10 is not above max 10.
     */
    private int minPoolSize = DEFAULT_POOL_SIZE;

    /**
     * These three codes are the only values isValidValidator accepts; any other parsed integer
     * makes isValid return false.
     */
    public static final int VALIDATION_TYPE_OFF = 0;
    public static final int VALIDATION_TYPE_GETCONNECTION = 1;
    public static final int VALIDATION_TYPE_FIXED_INTERVAL = 2;
    /**
     * Equal to VALIDATION_TYPE_GETCONNECTION, so the default needs no interval, and the
     * cluster-pool reset forces this same value.
     */
    public static final int DEFAULT_VALIDATION_TYPE = VALIDATION_TYPE_GETCONNECTION;
    private int validationType = DEFAULT_VALIDATION_TYPE;

    /**
     * Checked only when the type is VALIDATION_TYPE_FIXED_INTERVAL, where it must be at least 1;
     * under any other type it is stored but ignored by isValid.
     */
    public static final int DEFAULT_VALIDATION_INTERVAL = 3600;
    private int validationInterval = DEFAULT_VALIDATION_INTERVAL;

    /**
     * With a count of 0 the retry interval is not checked by isValidRetryGetConnection, so the
     * default pair passes whatever the interval holds.
     */
    public static final int DEFAULT_RETRY_COUNT = 0;
    private int retryCount = DEFAULT_RETRY_COUNT;

    /**
     * Must be at least 1 only when retryCount is above 0.
     */
    public static final int DEFAULT_RETRY_INTERVAL = 10;
    private int retryInterval = DEFAULT_RETRY_INTERVAL;

    public static final boolean DEFAULT_QUEUE_ENABLE = true;
    /**
     * Assigned by setConfRequestQueue when the RequestQueueEnable property is absent, so a missing
     * property switches the queue off while a present property keeps it on unless it reads
     * "false".
     */
    static final boolean VUP_QUEUE_DISABLE = false;
    private boolean requestQueueEnable = DEFAULT_QUEUE_ENABLE;

    /**
     * Also replaces any negative parsed timeout, which setConfRequestQueue does without logging.
     */
    static final int DEFAULT_QUEUE_TIMEOUT = 30;
    private int requestQueueTimeout = DEFAULT_QUEUE_TIMEOUT;

    /**
     * Zero is the fallback for a missing property, a missing value and unparsable text alike; no
     * check bounds the parsed value.
     */
    static final int DEFAULT_SWEEPER_INTERVAL = 0;
    private int sweeperInterval = DEFAULT_SWEEPER_INTERVAL;
    /**
     * Same fallback rules as the sweeper interval, applied to the ConnectionTimeout property.
     */
    static final int DEFAULT_CONNECTION_TIMEOUT = 0;

    private int connectionTimeout = DEFAULT_CONNECTION_TIMEOUT;

    /**
     * These four watcher fields are read only when the full setting is requested and a
     * ResourceWatcherManager exists; otherwise they keep these start values.
     */
    static final boolean DEFAULT_WATCH_ENABLED = true;
    private boolean watchEnabled = DEFAULT_WATCH_ENABLED;

    static final int DEFAULT_WATCH_INTERVAL = 30;
    /**
     * setConfPoolWatcher replaces any value of 0 or below with this one.
     */
    private int watchInterval = DEFAULT_WATCH_INTERVAL;

    static final int DEFAULT_WATCH_THRESHOLD = 80;
    /**
     * setConfPoolWatcher keeps parsed values only in the range 1 to 100; for example 101 or 0
     * becomes 80.
     */
    private int watchThreshold = DEFAULT_WATCH_THRESHOLD;

    static final boolean DEFAULT_WATCH_WRITE_FILE_ENABLED = true;
    private boolean watchWriteFileEnabled = DEFAULT_WATCH_WRITE_FILE_ENABLED;

    static final int DEFAULT_ADJUSTMENT_INTERVAL = 600;
    /**
     * No range check is applied to the parsed value; only missing or unparsable text falls back to
     * 600.
     */
    private int adjustmentInterval = DEFAULT_ADJUSTMENT_INTERVAL;

    static final boolean DEFAULT_WARMUP_ENABLED = true;
    /**
     * Read in both constructor modes, and the boolean text is matched without regard to case.
     */
    private boolean warmupEnabled = DEFAULT_WARMUP_ENABLED;

    static final boolean DEFAULT_NETWORKFAILURETIMEOUT_ENABLED = true;
    /**
     * Read only in the full mode; invalidPool clears it and the cluster-pool reset forces it back
     * to true.
     */
    private boolean networkFailureTimeoutEnabled = DEFAULT_NETWORKFAILURETIMEOUT_ENABLED;

    /**
     * Leaves every field at its declared default, for callers that fill the object through the
     * setters.
     */
    public PoolConfigurationImpl(){
    }

    /**
     * Reads settings in a fixed order; fullFlag false reads only pool size, retry and warmup,
     * leaving every other field at its declared default.
     */
    public PoolConfigurationImpl( JavaImpl javaImpl
                                , boolean fullFlag
                                ){
        // A null source leaves the object exactly as the no-argument constructor would, without
        // logging anything.
        if( (javaImpl==null) ) {
            // wrong parameter specification
            return;
        }

        // set Pool size
        setConfPoolSize( javaImpl );

        // Each reader below writes its own fields only, so the order inside this block does not
        // change the resulting values, only the order of log messages.
        if( fullFlag ) {
            // full setting
            setConfValidator( javaImpl );
            setConfRequestQueue( javaImpl );
            setConfConnectionSweeper( javaImpl );
            // Without a watcher manager no watcher property is read or logged, and the watcher
            // fields keep their defaults such as interval 30 and threshold 80.
            if (ResourceWatcherManager.getResourceWatcherManager() != null) {
                setConfPoolWatcher( javaImpl );
            }
            setConfConnectionPoolAdjustment( javaImpl );
            setConfNetworkFailureTimeoutEnabled( javaImpl );
        }

        // for retryGetConnection initialization
        setConfRetryGetConnection( javaImpl );
        // Runs in both modes, so warmupEnabled is always written from the property or its default
        // whenever javaImpl is non-null.
        setConfWarmupEnabled( javaImpl );
    }

    /**
     * Reads MaxPoolSize then MinPoolSize independently; no cross-check happens here, so max 5 with
     * min 8 is stored and only isValid rejects it.
     */
    private void setConfPoolSize(
        JavaImpl javaImpl
    ){
        String valueStr = null;

        // An absent property causes no log and leaves the field at its current value.
        Property prop_maxPoolSize = javaImpl.getProperty("MaxPoolSize");
        if ( prop_maxPoolSize != null ) {
            valueStr = prop_maxPoolSize.getPropertyValue();
            // The property's own default value is consulted only when no explicit value is set.
            if( valueStr==null ) {
                valueStr=prop_maxPoolSize.getPropertyDefaultValue();
            }
            // When both texts are null the error is logged but maxPoolSize is not reassigned, so
            // it keeps its previous value.
            if( valueStr==null ) {
                // error message
                if( LogUtil.LOG_ERROR )
                    LogUtil.error( "KDJE29524-E",null );  // MaxPoolSize
            }
            else {
                try {
                    // Integer.parseInt accepts a sign, so "-1" is stored as -1, the special
                    // unbounded case in isValidPoolSize; it does not trim, so " 5" fails and
                    // becomes 10.
                    maxPoolSize = Integer.parseInt( valueStr );
                }catch(NumberFormatException nfe){
                    // The exception is recorded first, then the warning carries the fallback size
                    // as its single argument.
                    ExceptionLog.putCatchTrace("NumberFormatException", nfe, "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolConfigurationImpl.setConfPoolSize", "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/PoolConfigurationImpl.java", 163);
                    if( LogUtil.LOG_WARNING ) {
                        LogUtil.warning( "KDJE29526-W",new Object[]{ String.valueOf(DEFAULT_POOL_SIZE)} );  // MaxPoolSize, default value
                    }
                    maxPoolSize = DEFAULT_POOL_SIZE;  // for default value
                }
            }
        }

        // Handled exactly like MaxPoolSize but with its own message identifiers, and it reuses
        // valueStr.
        Property prop_minPoolSize = javaImpl.getProperty("MinPoolSize");
        if ( prop_minPoolSize != null ) {
            valueStr = prop_minPoolSize.getPropertyValue();
            if( valueStr==null ) {
                valueStr=prop_minPoolSize.getPropertyDefaultValue();
            }
            if( valueStr==null ) {
                // error message
                if( LogUtil.LOG_ERROR ) {
                    LogUtil.error( "KDJE29525-E",null );  // MinPoolSize
                }
            }
            else {
                try {
                    minPoolSize = Integer.parseInt( valueStr );
                }catch(NumberFormatException nfe){
                    ExceptionLog.putCatchTrace("NumberFormatException", nfe, "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolConfigurationImpl.setConfPoolSize", "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/PoolConfigurationImpl.java", 189);
                    if( LogUtil.LOG_WARNING ) {
                        LogUtil.warning( "KDJE29527-W",new Object[]{ String.valueOf(DEFAULT_POOL_SIZE)} );  // MinPoolSize, default value
                    }
                    minPoolSize = DEFAULT_POOL_SIZE;  // for default value
                }
            }
        }
    }

    /**
     * Reads ValidationType and ValidationInterval using the same value, declared default, log and
     * fallback steps as the pool-size reader; the messages here also carry a text looked up
     * through PoolMessageUtil.
     */
    private void setConfValidator(
        JavaImpl javaImpl
    ){
        String valueStr = null;

        Property prop_valType = javaImpl.getProperty("ValidationType");

        // An absent property leaves validationType at its current value without any message.
        if ( prop_valType != null ) {
            valueStr = prop_valType.getPropertyValue();
            if( valueStr==null ) {
                valueStr=prop_valType.getPropertyDefaultValue();
            }
            if( valueStr==null ) {
                // error message
                if( LogUtil.LOG_ERROR ) {
                    LogUtil.error( "KDJE29531-E",PoolMessageUtil.getValue( "KDJE29531-E" ),null );
                }
            }
            else {
                try {
                    // Any integer is stored, for example 5; isValidValidator later rejects codes
                    // other than 0, 1 and 2.
                    validationType = Integer.parseInt( valueStr );
                }catch(NumberFormatException nfe){
                    ExceptionLog.putCatchTrace("NumberFormatException", nfe, "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolConfigurationImpl.setConfValidator", "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/PoolConfigurationImpl.java", 226);
                    if( LogUtil.LOG_WARNING ) {
                        LogUtil.warning( "KDJE29533-W",PoolMessageUtil.getValue( "KDJE29533-W" ),new Object[]{ String.valueOf(DEFAULT_VALIDATION_TYPE)} );
                        // default value
                    }
                    validationType = DEFAULT_VALIDATION_TYPE;
                }
            }
        }

        // The interval is read even when the type is not fixed-interval, so an out-of-range
        // interval under type 1 is kept without complaint.
        Property prop_valIntv = javaImpl.getProperty("ValidationInterval");
        if ( prop_valIntv != null ) {
            valueStr = prop_valIntv.getPropertyValue();
            if( valueStr==null ) {
                valueStr=prop_valIntv.getPropertyDefaultValue();
            }
            if( valueStr==null ) {
                // error message
                if( LogUtil.LOG_ERROR ) {
                    LogUtil.error( "KDJE29532-E",PoolMessageUtil.getValue( "KDJE29532-E" ),null );
                }
            }
            else {
                try {
                    validationInterval = Integer.parseInt( valueStr );
                }catch(NumberFormatException nfe){
                    ExceptionLog.putCatchTrace("NumberFormatException", nfe, "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolConfigurationImpl.setConfValidator", "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/PoolConfigurationImpl.java", 252);
                    if( LogUtil.LOG_WARNING ) {
                        LogUtil.warning( "KDJE29534-W",PoolMessageUtil.getValue( "KDJE29534-W" ),new Object[]{ String.valueOf(DEFAULT_VALIDATION_INTERVAL)} );
                        // default value
                    }
                    validationInterval = DEFAULT_VALIDATION_INTERVAL;
                }
            }
        }
    }

    /**
     * Reads RetryCount and RetryInterval with the same pattern; runs in both constructor modes,
     * and an absent property or null text leaves the field unchanged.
     */
    private void setConfRetryGetConnection(
        JavaImpl javaImpl
    ){
        String valueStr = null;

        Property prop_retryCount = javaImpl.getProperty("RetryCount");
        if ( prop_retryCount != null ) {
            valueStr = prop_retryCount.getPropertyValue();
            if( valueStr==null ) {
                valueStr=prop_retryCount.getPropertyDefaultValue();
            }
            if( valueStr==null ) {
                // error message
                if( LogUtil.LOG_ERROR ) {
                    LogUtil.error( "KDJE29535-E",PoolMessageUtil.getValue( "KDJE29535-E" ),null );
                }
            }
            else {
                try {
                    // Negative counts are stored here and rejected later by
                    // isValidRetryGetConnection.
                    retryCount = Integer.parseInt( valueStr );
                }catch(NumberFormatException nfe){
                    ExceptionLog.putCatchTrace("NumberFormatException", nfe, "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolConfigurationImpl.setConfRetryGetConnection", "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/PoolConfigurationImpl.java", 289);
                    if( LogUtil.LOG_WARNING ) {
                        LogUtil.warning( "KDJE29537-W",PoolMessageUtil.getValue( "KDJE29537-W" ),new Object[]{ String.valueOf(DEFAULT_RETRY_COUNT)} );
                        // default value
                    }
                    retryCount = DEFAULT_RETRY_COUNT;
                }
            }
        }

        // For example, RetryCount "3" with RetryInterval "0" is stored as given, and isValid then
        // returns false because the interval is below 1.
        Property prop_retryIntv = javaImpl.getProperty("RetryInterval");
        if ( prop_retryIntv != null ) {
            valueStr = prop_retryIntv.getPropertyValue();
            if( valueStr==null ) {
                valueStr=prop_retryIntv.getPropertyDefaultValue();
            }
            if( valueStr==null ) {
                // error message
                if( LogUtil.LOG_ERROR ) {
                    LogUtil.error( "KDJE29536-E",PoolMessageUtil.getValue( "KDJE29536-E" ),null );
                }
            }
            else {
                try {
                    retryInterval = Integer.parseInt( valueStr );
                }catch(NumberFormatException nfe){
                    ExceptionLog.putCatchTrace("NumberFormatException", nfe, "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolConfigurationImpl.setConfRetryGetConnection", "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/PoolConfigurationImpl.java", 315);
                    if( LogUtil.LOG_WARNING ) {
                        LogUtil.warning( "KDJE29538-W",PoolMessageUtil.getValue( "KDJE29538-W" ),new Object[]{ String.valueOf(DEFAULT_RETRY_INTERVAL)} );
                        // default value
                    }
                    retryInterval = DEFAULT_RETRY_INTERVAL;
                }
            }
        }

    }

    /**
     * Unlike the readers above, every missing case here resets the field to its default: an absent
     * property, null text and unparsable text each log their own warning and store 0.
     */
    private void setConfConnectionSweeper(
        JavaImpl javaImpl
    ){
        String valueStr = null;

        Property prop_sweeperInterval = javaImpl.getProperty("SweeperInterval");
        if (prop_sweeperInterval != null ) {
            valueStr = prop_sweeperInterval.getPropertyValue();

            if( valueStr==null ) {
                valueStr=prop_sweeperInterval.getPropertyDefaultValue();
            }
            // Both the explicit and the declared default value are null here, so the class default
            // is written back explicitly.
            if (valueStr == null) {
                // default value
                if (LogUtil.LOG_WARNING)
                    LogUtil.warning("KDJE29710-W", new Object[]{ String.valueOf(DEFAULT_SWEEPER_INTERVAL)});
                sweeperInterval = DEFAULT_SWEEPER_INTERVAL;
            } else {
                try {
                    // The parsed number is stored unchecked; neither this reader nor isValid
                    // limits it.
                    sweeperInterval = Integer.parseInt( valueStr );
                } catch (NumberFormatException nfe) {
                    ExceptionLog.putCatchTrace("NumberFormatException", nfe, "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolConfigurationImpl.setConfConnectionSweeper", "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/PoolConfigurationImpl.java", 354);
                    if (LogUtil.LOG_WARNING)
                        LogUtil.warning("KDJE29712-W", new Object[]{ String.valueOf(DEFAULT_SWEEPER_INTERVAL)});
                    sweeperInterval = DEFAULT_SWEEPER_INTERVAL;
                }
            }
        }
        else {
            // Reached when the property does not exist at all, which has a warning identifier
            // distinct from the null-text case.
            if (LogUtil.LOG_WARNING)
                LogUtil.warning("KDJE29714-W", new Object[]{ String.valueOf(DEFAULT_SWEEPER_INTERVAL)});
            sweeperInterval = DEFAULT_SWEEPER_INTERVAL;
        }

        // Same three fallback paths as the sweeper interval, each with its own warning identifier.
        Property prop_connectionTimeout = javaImpl.getProperty("ConnectionTimeout");
        if (prop_connectionTimeout != null ) {
            valueStr = prop_connectionTimeout.getPropertyValue();

            if( valueStr==null ) {
                valueStr=prop_connectionTimeout.getPropertyDefaultValue();
            }
            if (valueStr == null) {
                // default value
                if (LogUtil.LOG_WARNING)
                    LogUtil.warning("KDJE29711-W", new Object[]{ String.valueOf(DEFAULT_CONNECTION_TIMEOUT)});
                connectionTimeout = DEFAULT_CONNECTION_TIMEOUT;
            } else {
                try {
                    connectionTimeout = Integer.parseInt( valueStr );
                } catch (NumberFormatException nfe) {
                    ExceptionLog.putCatchTrace("NumberFormatException", nfe, "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolConfigurationImpl.setConfConnectionSweeper", "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/PoolConfigurationImpl.java", 389);
                    if (LogUtil.LOG_WARNING)
                        LogUtil.warning("KDJE29713-W", new Object[]{ String.valueOf(DEFAULT_CONNECTION_TIMEOUT)});
                    connectionTimeout = DEFAULT_CONNECTION_TIMEOUT;
                }
            }
        }
        else {
            if (LogUtil.LOG_WARNING)
                LogUtil.warning("KDJE29715-W", new Object[]{ String.valueOf(DEFAULT_CONNECTION_TIMEOUT)});
            connectionTimeout = DEFAULT_CONNECTION_TIMEOUT;
        }
    }

    /**
     * Reads the four watcher properties, logging through LogUtil.message with no level check, and
     * writes every field on every path. Booleans must be exactly "true" or "false" in lower case,
     * so "TRUE" falls back to the default with a message.
     */
    private void setConfPoolWatcher(
        JavaImpl javaImpl
    ){
        String valueStr = null;

        // Holds the parsed number so the field is assigned only after parsing succeeds.
        int value;

        Property prop_watchEnabled = javaImpl.getProperty("WatchEnabled");
        if (prop_watchEnabled != null ) {
            valueStr = prop_watchEnabled.getPropertyValue();

            if( valueStr==null ) {
                valueStr=prop_watchEnabled.getPropertyDefaultValue();
            }
            // Null text and an absent property share one message identifier; unrecognised text
            // uses the other.
            if (valueStr == null) {
                // default value
                LogUtil.message("KDJE34662-W", new Object[]{ "WatchEnabled", String.valueOf(DEFAULT_WATCH_ENABLED)});
                watchEnabled = DEFAULT_WATCH_ENABLED;
            } else if (valueStr.equals("true")) {
                watchEnabled = true;
            } else if (valueStr.equals("false")) {
                watchEnabled = false;
            } else {
                LogUtil.message("KDJE34663-W", new Object[]{ "WatchEnabled", String.valueOf(DEFAULT_WATCH_ENABLED)});
                watchEnabled = DEFAULT_WATCH_ENABLED;
            }
        }
        else {
            LogUtil.message("KDJE34662-W", new Object[]{ "WatchEnabled", String.valueOf(DEFAULT_WATCH_ENABLED)});
            watchEnabled = DEFAULT_WATCH_ENABLED;
        }

        Property prop_watchInterval = javaImpl.getProperty("WatchInterval");
        if (prop_watchInterval != null ) {
            valueStr = prop_watchInterval.getPropertyValue();

            if( valueStr==null ) {
                valueStr=prop_watchInterval.getPropertyDefaultValue();
            }
            if (valueStr == null) {
                // default value
                LogUtil.message("KDJE34662-W", new Object[]{ "WatchInterval", String.valueOf(DEFAULT_WATCH_INTERVAL)});
                watchInterval = DEFAULT_WATCH_INTERVAL;
            } else {
                try {
                    // Parsing and the range check are separate steps: "abc" fails and becomes 30,
                    // while "0" or "-5" parses and then fails the check below.
                    value = Integer.parseInt(valueStr);
                    watchInterval = value;
                } catch (NumberFormatException nfe) {
                    ExceptionLog.putCatchTrace("NumberFormatException", nfe, "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolConfigurationImpl.setConfPoolWatcher", "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/PoolConfigurationImpl.java", 469);
                    LogUtil.message("KDJE34663-W", new Object[]{ "WatchInterval", String.valueOf(DEFAULT_WATCH_INTERVAL)});
                    watchInterval = DEFAULT_WATCH_INTERVAL;
                }
                // After a parse failure this check sees 30 and passes, so unparsable text produces
                // one message, not two.
                if (watchInterval <= 0) {
                    LogUtil.message("KDJE34663-W", new Object[]{ "WatchInterval", String.valueOf(DEFAULT_WATCH_INTERVAL)});
                    watchInterval = DEFAULT_WATCH_INTERVAL;
                }

            }
        }
        else {
            LogUtil.message("KDJE34662-W", new Object[]{ "WatchInterval", String.valueOf(DEFAULT_WATCH_INTERVAL)});
            watchInterval = DEFAULT_WATCH_INTERVAL;
        }

        Property prop_watchThreshold = javaImpl.getProperty("WatchThreshold");
        if (prop_watchThreshold != null ) {
            valueStr = prop_watchThreshold.getPropertyValue();

            if( valueStr==null ) {
                valueStr=prop_watchThreshold.getPropertyDefaultValue();
            }
            if (valueStr == null) {
                // default value
                LogUtil.message("KDJE34662-W", new Object[]{ "WatchThreshold", String.valueOf(DEFAULT_WATCH_THRESHOLD)});
                watchThreshold = DEFAULT_WATCH_THRESHOLD;
            } else {
                try {
                    // For example "90" is kept, "100" is kept, while "0" or "150" pass parsing and
                    // are then replaced by 80.
                    value = Integer.parseInt(valueStr);
                    watchThreshold = value;
                } catch (NumberFormatException nfe) {
                    ExceptionLog.putCatchTrace("NumberFormatException", nfe, "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolConfigurationImpl.setConfPoolWatcher", "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/PoolConfigurationImpl.java", 508);
                    LogUtil.message("KDJE34663-W", new Object[]{ "WatchThreshold", String.valueOf(DEFAULT_WATCH_THRESHOLD)});
                    watchThreshold = DEFAULT_WATCH_THRESHOLD;
                }
                // Valid thresholds lie in 1 to 100 inclusive.
                if (watchThreshold <= 0 || watchThreshold > 100) {
                    LogUtil.message("KDJE34663-W", new Object[]{ "WatchThreshold", String.valueOf(DEFAULT_WATCH_THRESHOLD)});
                    watchThreshold = DEFAULT_WATCH_THRESHOLD;
                }
            }
        }
        else {
            LogUtil.message("KDJE34662-W", new Object[]{ "WatchThreshold", String.valueOf(DEFAULT_WATCH_THRESHOLD)});
            watchThreshold = DEFAULT_WATCH_THRESHOLD;
        }

        Property prop_watchWriteFileEnabled = javaImpl.getProperty("WatchWriteFileEnabled");
        if (prop_watchWriteFileEnabled != null ) {
            valueStr = prop_watchWriteFileEnabled.getPropertyValue();

            if( valueStr==null ) {
                valueStr=prop_watchWriteFileEnabled.getPropertyDefaultValue();
            }
            if (valueStr == null) {
                // default value
                LogUtil.message("KDJE34662-W", new Object[]{ "WatchWriteFileEnabled", String.valueOf(DEFAULT_WATCH_WRITE_FILE_ENABLED)});
                watchWriteFileEnabled = DEFAULT_WATCH_WRITE_FILE_ENABLED;
            } else if(valueStr.equals("true")) {
                watchWriteFileEnabled = true;
            } else if(valueStr.equals("false")) {
                watchWriteFileEnabled = false;
            } else {
                LogUtil.message("KDJE34663-W", new Object[]{ "WatchWriteFileEnabled", String.valueOf(DEFAULT_WATCH_WRITE_FILE_ENABLED)});
                watchWriteFileEnabled = DEFAULT_WATCH_WRITE_FILE_ENABLED;
            }
        }
        else {
            LogUtil.message("KDJE34662-W", new Object[]{ "WatchWriteFileEnabled", String.valueOf(DEFAULT_WATCH_WRITE_FILE_ENABLED)});
            watchWriteFileEnabled = DEFAULT_WATCH_WRITE_FILE_ENABLED;
        }
    }


    /**
     * Stores the size unchecked; callers that set out-of-range sizes must call isValid to learn of
     * it.
     */
    public void setMinPoolSize(
        int size
    ){
        minPoolSize = size;
    }

    public int getMinPoolSize(){
        return( minPoolSize );
    }


    /**
     * Also unchecked; for example setting 5 while minPoolSize is 10 is only caught by
     * isValidPoolSize.
     */
    public void setMaxPoolSize(
        int size
    ){
        maxPoolSize = size;
    }

    public int getMaxPoolSize(){
        return( maxPoolSize );
    }


    /**
     * Accepts any int, including codes other than the three defined constants.
     */
    public void setValidationType(
        int type
    ){
        validationType = type;
    }

    public int getValidationType(){
        return( validationType );
    }


    /**
     * The value is in seconds, as the parameter name states, and matters to isValid only under the
     * fixed-interval type.
     */
    public void setValidationInterval(
        int second
    ){
        validationInterval = second;
    }

    public int getValidationInterval(){
        return( validationInterval );
    }



    /**
     * No check here; a count above 0 makes the retry interval subject to the at-least-1 rule.
     */
    public void setRetryCount(
        int cnt
    ){
        retryCount = cnt;
    }

    public int getRetryCount(){
        return( retryCount );
    }



    public void setRetryInterval(
        int second
    ){
        retryInterval = second;
    }

    public int getRetryInterval(){
        return( retryInterval );
    }

    /**
     * Stored unchecked, like the value read from SweeperInterval.
     */
    public void setSweeperInterval(
        int second
    ){
        sweeperInterval = second;
    }

    public int getSweeperInterval(){
        return( sweeperInterval );
    }

    public void setConnectionTimeout(
        int second
    ){
        connectionTimeout = second;
    }

    public int getConnectionTimeout(){
        return( connectionTimeout );
    }

    /**
     * Overwrites the flag whether or not the watcher properties were ever read.
     */
    public void setWatchEnabled(
        boolean bool
    ) {
        watchEnabled = bool;
    }

    public boolean getWatchEnabled() {
        return watchEnabled;
    }

    public void setWatchInterval(
        int second
    ) {
        watchInterval = second;
    }

    public int getWatchInterval() {
        return watchInterval;
    }

    /**
     * Unlike setConfPoolWatcher, this setter does not enforce the 1 to 100 range.
     */
    public void setWatchThreshold(
        int second
    ) {
        watchThreshold = second;
    }

    public int getWatchThreshold() {
        return watchThreshold;
    }

    public void setWatchWriteFileEnabled(
        boolean bool
    ) {
        watchWriteFileEnabled = bool;
    }

    public boolean getWatchWriteFileEnabled() {
        return watchWriteFileEnabled;
    }

    /**
     * Runs the three checks in order and stops at the first failure; queue, sweeper, watcher,
     * adjustment, warmup and network-failure fields are not examined.
     */
    public boolean isValid(){
        // check pool size
        if( isValidPoolSize()==false ){
            return( false );
        }

        // check validator
        if( isValidValidator()==false ){
            return( false );
        }

        // check retry get connection
        if( isValidRetryGetConnection()==false ){
            return( false );
        }

        return( true );
    }

    /**
     * Rules by max: below -1 invalid; -1 needs min of 0 or more with no upper bound; 0 needs min
     * exactly 0; a positive max needs 0 <= min <= max. Examples: (-1, 50) valid, (0, 5) invalid,
     * (10, 20) invalid, (10, 10) valid.
     */
    private boolean isValidPoolSize(){
        // check max pool size
        if( maxPoolSize<-1 ){
            return( false );
        }
        else if( maxPoolSize==-1 ){
            // With max -1 the min has no upper limit, so any non-negative min passes.
            if( minPoolSize<0 ){
                return( false );
            }
        }
        else if( maxPoolSize==0 ){
            // A max of 0 only pairs with a min of 0, the pair that invalidPool sets.
            if( minPoolSize!=0 ){
                return( false );
            }
        }
        else{
            if( minPoolSize<0 ){
                return( false );
            }

            // Equal sizes are allowed; only a min strictly larger than max fails.
            if( minPoolSize>maxPoolSize ){
                return( false );
            }
        }

        return( true );
    }

    /**
     * Rejects any type outside 0, 1 and 2, then demands an interval of at least 1 only for type 2;
     * for example type 2 with interval 0 fails while type 1 with interval 0 passes.
     */
    private boolean isValidValidator(){
        if( (validationType!=VALIDATION_TYPE_OFF)
         && (validationType!=VALIDATION_TYPE_GETCONNECTION)
         && (validationType!=VALIDATION_TYPE_FIXED_INTERVAL)
        ){
            return( false );
        }

        if( validationType==VALIDATION_TYPE_FIXED_INTERVAL ){
            if( validationInterval<1 ){
                return( false );
            }
        }

        return( true );
    }

    /**
     * A negative count always fails; the interval is checked only when retries happen, so (0, -5)
     * passes and (3, 0) fails.
     */
    private boolean isValidRetryGetConnection(){
        if( retryCount<0 ){
            return( false );
        }

        if( retryCount>0 ){
            if( retryInterval<1 ){
                return( false );
            }
        }

        return( true );
    }

    /**
     * Shows only max then min, for example "[ 10,10]" for the defaults.
     */
    @Override
    public String toString(){
        return( "[ "+maxPoolSize+ ","+minPoolSize+ "]" );
    }


    /**
     * get value of requestQueueEnable
     * @return value of requestQueueEnable
     */
    public boolean getRequestQueueEnable() {
        return requestQueueEnable;
    }
    
    
    /**
     * Sets the value of requestQueueEnable
     * @param requestQueueEnable Value to assign to this.requestQueueEnable
     */
    public void setRequestQueueEnable(boolean requestQueueEnable) {
        this.requestQueueEnable = requestQueueEnable;
    }
    
    /**
     * get value of requestQueueTimeout
     * @return value of requestQueueTimeout
     */
    public int getRequestQueueTimeout() {
        return requestQueueTimeout;
    }
    
    
    /**
     * Sets the value of requestQueueTimeout
     * @param requestQueueTimeout Value to assign to this.requestQueueTimeout
     */
    public void setRequestQueueTimeout(int requestQueueTimeout) {
        this.requestQueueTimeout = requestQueueTimeout;
    }
      
    /**
     * Runs only in the full mode. The flag becomes false when the property is absent or its text
     * is exactly "false"; null text only logs, and any other text, including "true" or "FALSE",
     * leaves the flag as it was.
     */
    private void setConfRequestQueue( JavaImpl javaImpl ){
        String valueStr = null;

        Property prop_requestQueueEnable = javaImpl.getProperty("RequestQueueEnable");
        if ( prop_requestQueueEnable != null ) {
            valueStr = prop_requestQueueEnable.getPropertyValue();
            if( valueStr==null ) {
                valueStr=prop_requestQueueEnable.getPropertyDefaultValue();
            }
            if( valueStr==null ) {
                // error message
                if( LogUtil.LOG_WARNING ) {
                    LogUtil.error( "KDJE29590-W", new Object[]{ String.valueOf(DEFAULT_QUEUE_ENABLE)});
                }
            }
            else {
                try {
                    // Exact, case-sensitive comparison; there is no branch that sets the flag to
                    // true.
                    if (valueStr.toString().equals("false")) {
                        requestQueueEnable = false;
                    }
                } catch (NumberFormatException nfe) {
                    ExceptionLog.putCatchTrace("NumberFormatException", nfe, "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolConfigurationImpl.setConfRequestQueue", "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/PoolConfigurationImpl.java", 998);
                    if( LogUtil.LOG_WARNING )
                        LogUtil.warning( "KDJE29592-W", new Object[]{ String.valueOf(DEFAULT_QUEUE_ENABLE)});  // RequestQueueEnable, default value
                    requestQueueEnable = DEFAULT_QUEUE_ENABLE;  // for default value
                }
            }
        }else {
            // A missing property disables the queue rather than keeping the enabled default.
            if( LogUtil.LOG_WARNING )
                LogUtil.warning( "KDJE29594-E", new Object[]{ String.valueOf(VUP_QUEUE_DISABLE)});
            requestQueueEnable = VUP_QUEUE_DISABLE;
        }

        // Timeout rules: an absent property resets to 30 with a warning, null text only logs,
        // unparsable text resets to 30 with a warning, and a parsed value is kept when 0 or more.
        Property prop_requestQueueTimeout = javaImpl.getProperty("RequestQueueTimeout");
        if ( prop_requestQueueTimeout != null ) {
            valueStr = prop_requestQueueTimeout.getPropertyValue();
            if( valueStr==null ) {
                valueStr=prop_requestQueueTimeout.getPropertyDefaultValue();
            }
            if( valueStr==null ) {
                // error message
                if( LogUtil.LOG_WARNING ) {
                    LogUtil.error( "KDJE29591-W", new Object[]{ String.valueOf(DEFAULT_QUEUE_TIMEOUT)});
                }
            }
            else {
                try {
                    requestQueueTimeout = Integer.parseInt( valueStr );
                    // A negative result such as -1 becomes 30 without a message, while 0 is kept
                    // as 0.
                    if( requestQueueTimeout < 0 || requestQueueTimeout > Integer.MAX_VALUE ){
                        requestQueueTimeout = DEFAULT_QUEUE_TIMEOUT; // for default value
                    }
                }catch(NumberFormatException nfe){
                    ExceptionLog.putCatchTrace("NumberFormatException", nfe, "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolConfigurationImpl.setConfRequestQueue", "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/PoolConfigurationImpl.java", 1035);
                    if( LogUtil.LOG_WARNING ) {
                        LogUtil.warning( "KDJE29593-W", new Object[]{ String.valueOf(DEFAULT_QUEUE_TIMEOUT)});  // RequestQueueTimeout, default value
                    }
                    requestQueueTimeout = DEFAULT_QUEUE_TIMEOUT;  // for default value
                }
            }
        } else {
            if( LogUtil.LOG_WARNING )
                LogUtil.warning( "KDJE29595-E", new Object[]{ String.valueOf(DEFAULT_QUEUE_TIMEOUT)});
            // Absent timeout property falls back to 30, unlike the enable flag, which falls back
            // to disabled.
            requestQueueTimeout = DEFAULT_QUEUE_TIMEOUT;
        }
    }

    /**
     * Set connection pool adjustment interval
     * @param second Value to assign to adjustmentInterval
     */
    public void setConnectionPoolAdjustmentInterval(
        int second
    ) {
        adjustmentInterval = second;
    }

    /**
     * Get connection pool adjustment interval
     * @return adjustmentInterval: connection pool adjustment interval
     */
    public int getConnectionPoolAdjustmentInterval() {
        return adjustmentInterval;
    }


    /**
     * Runs only in the full mode and follows the sweeper pattern: absent property, null text and
     * unparsable text each log their own warning and store 600; a parsed value is stored without a
     * range check.
     */
    private void setConfConnectionPoolAdjustment( JavaImpl javaImpl ){
        String valueStr = null;

        Property prop_adjustmentInterval = javaImpl.getProperty("ConnectionPoolAdjustmentInterval");
        if (prop_adjustmentInterval != null ) {
            valueStr = prop_adjustmentInterval.getPropertyValue();

            if( valueStr==null ) {
                valueStr=prop_adjustmentInterval.getPropertyDefaultValue();
            }
            if (valueStr == null) {
                // default value
                if (LogUtil.LOG_WARNING)
                    LogUtil.warning("KDJE29850-W", new Object[]{ String.valueOf(DEFAULT_ADJUSTMENT_INTERVAL)});
                adjustmentInterval = DEFAULT_ADJUSTMENT_INTERVAL;
            } else {
                try {
                    // For example "0" or "-30" is stored as given.
                    adjustmentInterval = Integer.parseInt( valueStr );
                } catch (NumberFormatException nfe) {
                    ExceptionLog.putCatchTrace("NumberFormatException", nfe, "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolConfigurationImpl.setConfConnectionPoolAdjustment", "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/PoolConfigurationImpl.java", 1103);
                    if (LogUtil.LOG_WARNING)
                        LogUtil.warning("KDJE29851-W", new Object[]{ String.valueOf(DEFAULT_ADJUSTMENT_INTERVAL)});
                    adjustmentInterval = DEFAULT_ADJUSTMENT_INTERVAL;
                }
            }
        }
        else {
            if (LogUtil.LOG_WARNING)
                LogUtil.warning("KDJE29852-W", new Object[]{ String.valueOf(DEFAULT_ADJUSTMENT_INTERVAL)});
            adjustmentInterval = DEFAULT_ADJUSTMENT_INTERVAL;
        }
    }

    /**
     * @return the warmup flag
     */
    public boolean getWarmupEnabled() {
        return warmupEnabled;
    }

    /**
     * @param warmupEnabled the warmup flag
     */
    public void setWarmupEnabled(
        boolean warmupEnabled
    ) {
        this.warmupEnabled = warmupEnabled;
    }

    /**
     * Warning: The method name includes 'Timeout', but the object indicated by this method is not the timeout value but the boolean of timeout exception switch.
     * 
     * @return the network failure timeout exception enabled flag.
     */
    public boolean getNetworkFailureTimeoutEnabled() {
        return networkFailureTimeoutEnabled;
    }

    /**
     * Warning: The method name includes 'Timeout', but the object indicated by this method is not the timeout value but the boolean of timeout exception switch.
     * 
     * @param necessity the network failure timeout exception enable flag.
     */
    public void setNetworkFailureTimeoutEnabled(
        boolean necessity
    ) {
        this.networkFailureTimeoutEnabled = necessity;
    }

    /**
     * Builds the result in tempBool, starting from the default, and assigns the field once at the
     * end, so every path writes warmupEnabled. Text is matched ignoring case, so "TRUE" enables;
     * unrecognised text such as "yes" logs and keeps true.
     */
    private void setConfWarmupEnabled( JavaImpl javaImpl ){
        String valueStr = null;
        boolean tempBool = DEFAULT_WARMUP_ENABLED;

        Property prop_warmup = javaImpl.getProperty("Warmup");
        if (prop_warmup != null ) {
            valueStr = prop_warmup.getPropertyValue();

            if( valueStr==null ) {
                valueStr=prop_warmup.getPropertyDefaultValue();
            }
            // The logged argument is tempBool, which still holds the default at this point, so the
            // message shows the value that will be applied.
            if (valueStr == null) {
                // default value
                if (LogUtil.LOG_ERROR)
                    LogUtil.error("KDJE29853-W", new Object[]{ String.valueOf(tempBool)});
                tempBool = DEFAULT_WARMUP_ENABLED;
            } else {
                if(valueStr.equalsIgnoreCase("true")) {
                    tempBool = true;
                } else if(valueStr.equalsIgnoreCase("false")) {
                    tempBool = false;
                } else {
                    // Unrecognised text leaves tempBool at its default rather than the field's
                    // previous value.
                    if (LogUtil.LOG_ERROR)
                        LogUtil.error("KDJE29854-W", new Object[]{ String.valueOf(tempBool)});
                }
            }
        }
        else {
            if (LogUtil.LOG_ERROR)
                LogUtil.error("KDJE29855-W", new Object[]{ String.valueOf(tempBool)});
        }

        warmupEnabled = tempBool;
    }

    /**
     * Same construction as the warmup reader for the NetworkFailureTimeout property, with its own
     * message identifiers; it runs only in the full mode, so in the reduced mode the flag keeps
     * its declared default of true.
     */
    private void setConfNetworkFailureTimeoutEnabled( JavaImpl javaImpl ){
        String valueStr = null;
        boolean tempBool = DEFAULT_NETWORKFAILURETIMEOUT_ENABLED;

        Property prop_networkfailureTimeout = javaImpl.getProperty("NetworkFailureTimeout");
        if (prop_networkfailureTimeout != null ) {
            valueStr = prop_networkfailureTimeout.getPropertyValue();

            if( valueStr==null ) {
                valueStr=prop_networkfailureTimeout.getPropertyDefaultValue();
            }
            if (valueStr == null) {
                // default value
                if (LogUtil.LOG_ERROR)
                    LogUtil.error("KDJE29856-W", new Object[]{ String.valueOf(tempBool)});
                tempBool = DEFAULT_NETWORKFAILURETIMEOUT_ENABLED;
            } else {
                // Case-insensitive, so "False" disables the flag.
                if(valueStr.equalsIgnoreCase("true")) {
                    tempBool = true;
                } else if(valueStr.equalsIgnoreCase("false")) {
                    tempBool = false;
                } else {
                    if (LogUtil.LOG_ERROR)
                        LogUtil.error("KDJE29857-W", new Object[]{ String.valueOf(tempBool)});
                }
            }
        }
        else {
            if (LogUtil.LOG_ERROR)
                LogUtil.error("KDJE29858-W", new Object[]{ String.valueOf(tempBool)});
        }

        // Written on every path, so a previous setter call is always overwritten when this reader
        // runs.
        networkFailureTimeoutEnabled = tempBool;
    }

    /**
     * プロパティで定義された設定値に関わらず、クラスタプール用に有効な設定値へ変更する。
     * 変更を行った項目ごとに警告メッセージを出力する。
     * 
     * 1.MaxPoolSizeとMinPoolSizeがともに0の場合、両方を10に設定する。
     * 2.MaxPoolSizeが-1の場合、MaxPoolSize/MinPoolSizeともに10に設定する。
     * 3.ValidationTypeが1以外の場合、1に設定する。
     * 4.NetworkFailureTimeoutがfalseの場合、trueに設定する。
     * 5.RequestQueueが無効の場合、有効に設定する。
     * 6.RetryCountが0より大きい場合、0に設定する。
     * @param targetName 設定変更を行うターゲット名
     */
    public void resetConfigurationPropertiesForClusterPool(String targetName) {
        //MaxPoolSizeとminPoolSizeがともに0に設定されている場合はMaxPoolSize/minPoolSizeとも10に設定する。
        int maxPoolSize = getMaxPoolSize();
        // Reads the size once into a local that hides the field; the else-if means at most one
        // pool-size rewrite happens. (0, 0) and max -1 with any min become (10, 10); other pairs
        // such as (20, 5) are left unchanged.
        if (getMinPoolSize() == 0 && maxPoolSize == 0){
            //warningログメッセージKDJE49640-Wを出力する。
            CMLog.message("KDJE49640-W", new Object[] {targetName, String.valueOf(DEFAULT_POOL_SIZE), String.valueOf(DEFAULT_POOL_SIZE)});
            // Max is set before min; neither setter checks the other, so the order does not affect
            // the result.
            setMaxPoolSize(DEFAULT_POOL_SIZE);
            setMinPoolSize(DEFAULT_POOL_SIZE);
        } else if (maxPoolSize == -1) {
          	//MaxPoolSizeが-1に設定されている場合はMaxPoolSize/minPoolSizeともに10に設定する。
          	//warningログメッセージKDJE49641-Wを出力する。
          	CMLog.message("KDJE49641-W", new Object[] {targetName, String.valueOf(DEFAULT_POOL_SIZE), String.valueOf(DEFAULT_POOL_SIZE)});
          	// Covers every min paired with max -1, for example (-1, 0) or (-1, 40), because the
          	// first branch already needed max 0.
          	setMaxPoolSize(DEFAULT_POOL_SIZE);
          	setMinPoolSize(DEFAULT_POOL_SIZE);
        }

        //ValidationTypeが1以外の場合は1に設定を行う。
        if(getValidationType() != 1){
            //warningログメッセージKDJE49642-Wを出力する。
            CMLog.message("KDJE49642-W", new Object[] {targetName});
            // The literal 1 equals VALIDATION_TYPE_GETCONNECTION; validationInterval is left
            // untouched, and it is not checked under that type.
            setValidationType(1);
        }
        
        //NetworkFailureTimeoutがfalseの場合はtrueに設定を行う。
        if(!getNetworkFailureTimeoutEnabled()){
            //warningログメッセージKDJE49643-Wを出力する。
            CMLog.message("KDJE49643-W", new Object[] {targetName});
            // Each of these fixes is independent and logs only when it changes something, so a
            // configuration that already conforms produces no message.
            setNetworkFailureTimeoutEnabled(true);
        }
        
        //RequestQueueがfalseの場合はtrueに設定を行う。
        if(!getRequestQueueEnable()){
            //warningログメッセージKDJE49644-Wを出力する。
            CMLog.message("KDJE49644-W", new Object[] {targetName});            
            // Enables the queue but leaves requestQueueTimeout as it was.
            setRequestQueueEnable(true);
        }
        
        //RetryCountが0より大きい場合は0に設定を行う。
        if(getRetryCount() >0){
            //warningログメッセージKDJE49645-Wを出力する。
            CMLog.message("KDJE49645-W", new Object[] {targetName});  
            // Only the count is lowered; retryInterval keeps its value, and with a count of 0 it
            // is no longer checked.
            setRetryCount(0);
        }
    }
  
    //設定値のエラー時への固定設定
    /**
     * プロパティの設定値の組み合わせに誤りがある場合など異常な場合に利用される設定値を一括で設定する。
     */
    public void invalidPool(){
        // The values chosen here pass isValid: max and min 0 satisfy the zero-max rule, type OFF
        // is a defined code, and a retry count of 0 skips the interval check.
        setMaxPoolSize(0);
        setMinPoolSize(0);
        setValidationType(PoolConfigurationImpl.VALIDATION_TYPE_OFF);
        setRetryCount(0);
        // Watcher, warmup and network-failure flags are cleared, while queue, timeout, sweeper and
        // adjustment settings keep whatever values they had.
        setWatchEnabled(false);
        setWatchWriteFileEnabled(false);
        setWarmupEnabled(false);
        setNetworkFailureTimeoutEnabled(false);
    }
}
