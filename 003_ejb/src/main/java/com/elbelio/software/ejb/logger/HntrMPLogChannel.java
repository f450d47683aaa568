/*
 * Provides a log channel, built on HntrLogChannelBase, whose tracer is an EjbMPTrace configured
 * with a lock retry interval and a lock timeout. The three static channelConstructorParameter*
 * methods return parallel seven-element arrays of parameter names, defaults and descriptions, so
 * index k in each refers to the same setting. channelConstructorParameterActualValues reports the
 * live values in that same order. newChannelInstance turns the two lock strings into longs and
 * falls back to a default, with a logged warning, for any bad value. Only then does it call the
 * protected constructor, which stores both values and passes a new tracer to startTrace.
 */
package com.elbelio.software.ejb.logger;

import jp.co.elbelio.soft.hntrlib2.HntrTrace;

//
// The HntrMPLogChannel class.
// A multi-process enabled channel which outputs log information using HNTRLib.
//

public class HntrMPLogChannel extends HntrLogChannelBase implements LogChannel {

    private final static String DEFAULT_CHANNEL_NAME = "HntrMPLogChannel";
    private final static String DEFAULT_CHANNEL_DESCRIPTION
      = "A channel which outputs log information using HNTRLib.(Multi-process enabled)";

    private final static String MP_LOCK_INTERVAL_PARAMETER =
            "lockinterval";

    private final static String MP_LOCK_TIMEOUT_PARAMETER =
            "locktimeout";

    /**
     * Per the parameter description this is in milliseconds; newChannelInstance accepts 1 to 1000
     * and uses this value otherwise.
     */
    private final static String DEFAULT_MP_LOCK_INTERVAL = "20";

    /**
     * newChannelInstance accepts 0 to 10000; anything else, including unparsable text, is replaced
     * by this value.
     */
    private final static String DEFAULT_MP_LOCK_TIMEOUT = "500";

    private final static String MP_LOCK_INTERVAL_PARAMETER_DESCRIPTION =
            "Interval time (mS) of trial to get global lock";

    private final static String MP_LOCK_TIMEOUT_PARAMETER_DESCRIPTION =
            "Timeout to get global lock. 0 means infinite try";

    /**
     * Kept so channelConstructorParameterActualValues can report them; the protected constructor
     * stores them without any range check, which only newChannelInstance performs.
     */
    protected long lockInterval;
    protected long lockTimeout;

    /**
     * Builds an EjbMPTrace with its no-argument constructor, unlike the constructor below, which
     * passes lockInterval and lockTimeout.
     */
    protected HntrTrace getNewTracer() {
        com.elbelio.software.ejb.logger.mplog.EjbMPTrace mpTrace =
                new com.elbelio.software.ejb.logger.mplog.EjbMPTrace();
        return mpTrace;
    }

    //
    // Multi-process enabled constructor.
    //
    protected HntrMPLogChannel(String channelName,
            String channelDescription, String filename,
            String filenum, String filesize,
            long lockInterval, long lockTimeout) {
        // filenum and filesize reach the base constructor as strings;
        // channelConstructorParameterActualValues later reads them back as int fields.
        super(channelName, channelDescription, filename, filenum, filesize);
        this.lockInterval = lockInterval;
        this.lockTimeout = lockTimeout;
        // The tracer gets the same interval and timeout that were just stored, so the reported
        // actual values match what it was built with.
        startTrace(
                new com.elbelio.software.ejb.logger.mplog.EjbMPTrace(
                lockInterval, lockTimeout
                ));
    }

    //
    // Destroys the channel.
    //
    protected void finalize() {
        super.finalize();
    }

    //
    // Constructor parameter info and the static factory 'newChannelInstance()'.
    //

    public static String[] channelConstructorParameters() {
        // Names are in constructor argument order, so each lines up with the default and
        // description at the same index in the sibling methods.
        String[] constructorParameters
                = {CHANNEL_NAME_PARAMETER, CHANNEL_DESCRIPTION_PARAMETER,
            CHANNEL_FILENAME_PARAMETER, "filenum",
            "filesize",
            MP_LOCK_INTERVAL_PARAMETER, MP_LOCK_TIMEOUT_PARAMETER
        };
        return constructorParameters;
    }

    public static String[] channelConstructorParameterDefaultValues() {
        // Defaults are log file prefix ejbserver, two files of 1048576 bytes (1 MiB) each, lock
        // interval 20 and lock timeout 500.
        String[] constructorParameters
                = {DEFAULT_CHANNEL_NAME, DEFAULT_CHANNEL_DESCRIPTION,
                   "ejbserver", "2", "1048576",
                   DEFAULT_MP_LOCK_INTERVAL, DEFAULT_MP_LOCK_TIMEOUT
        };
        return constructorParameters;
    }

    public static String[] channelConstructorParameterDescriptions() {
        String[] constructorParameters
                = {CHANNEL_NAME_PARAMETER_DESCRIPTION,
            CHANNEL_DESCRIPTION_PARAMETER_DESCRIPTION,
            "A log filename prefix for the log file",
            "number of log files",
            "Size of a log file in byte",
            MP_LOCK_INTERVAL_PARAMETER_DESCRIPTION,
            MP_LOCK_TIMEOUT_PARAMETER_DESCRIPTION
        }
        ;
        return constructorParameters;
    }

    public static HntrMPLogChannel newChannelInstance(
            String channelName, String channelDescription,
            String filename, String filenum, String filesize,
            String mpLockIntervalStr, String mpLockTimeoutStr) {
        long mpLockInterval;
        long mpLockTimeout;

        // A missing value becomes the default string and passes through the same parse and range
        // check without any warning.
        if (mpLockIntervalStr == null) {
            mpLockIntervalStr = DEFAULT_MP_LOCK_INTERVAL;
        }
        try {
            mpLockInterval = Long.parseLong(mpLockIntervalStr);
            // Out-of-range values are routed into the parse-error catch by throwing
            // NumberFormatException; "0", "1500" and "abc" all end with an interval of 20 and
            // warning KDJE90007-W.
            if (mpLockInterval < 1 || 1000 < mpLockInterval) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            mpLockInterval = Long.parseLong(DEFAULT_MP_LOCK_INTERVAL);
            LoggerLog.writeLoggerMessage("KDJE90007-W",
                    "The default value " + DEFAULT_MP_LOCK_INTERVAL
                    + " will be used because the value of the "
                    + "lockinterval property for HntrMPLogChannel is invalid.");
        }

        if (mpLockTimeoutStr == null) {
            mpLockTimeoutStr = DEFAULT_MP_LOCK_TIMEOUT;
        }
        try {
            mpLockTimeout = Long.parseLong(mpLockTimeoutStr);
            // Zero is accepted, which the parameter description documents as trying forever; "-1"
            // or "20000" fall back to 500 with warning KDJE90008-W.
            if (mpLockTimeout < 0 || 10000 < mpLockTimeout) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            mpLockTimeout = Long.parseLong(DEFAULT_MP_LOCK_TIMEOUT);
            LoggerLog.writeLoggerMessage("KDJE90008-W",
                    "The default value " + DEFAULT_MP_LOCK_TIMEOUT
                    + " will be used because the value of the "
                    + "locktimeout property for HntrMPLogChannel is invalid.");
        }

        // At this point both values are in range, either parsed or defaulted.
        return new HntrMPLogChannel(channelName, channelDescription,
                filename, filenum, filesize,
                mpLockInterval, mpLockTimeout);
    }

    //
    // Get the parameters used to construct THIS instance, as strings.
    //
    public String[] channelConstructorParameterActualValues() {
        // Order matches channelConstructorParameters, so each entry lines up with the parameter
        // name at the same index there.
        String[] actualParameters = {getChannelName(), getChannelDescription(),
            filename, Integer.toString(filenum), Integer.toString(filesize),
            Long.toString(lockInterval), Long.toString(lockTimeout)
        };
        return actualParameters;
    }

    protected String getDefaultChannelName() {
        return DEFAULT_CHANNEL_NAME;
    }

    protected String getDefaultChannelDescription() {
        return DEFAULT_CHANNEL_DESCRIPTION;
    }

}
