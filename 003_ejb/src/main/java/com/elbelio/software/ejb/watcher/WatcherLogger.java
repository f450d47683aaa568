/*
 * Appends each watcher's log values as one comma-led, quoted line to a channel named by the
 * watcher's getName. The first time a name is seen it creates an LWLoggerImpl under "EJBServerLog"
 * and caches it, together with a line counter, in loggers. A header line from getTitle is written
 * before the first data line and again after every 100 data lines on that channel.
 */
package com.elbelio.software.ejb.watcher;

import com.elbelio.software.ejb.logger.EJBLogManager;
import com.elbelio.software.ejb.logger.LWLoggerImpl;
import com.elbelio.software.ejb.logger.Logger;

import java.util.HashMap;
import java.util.Map;

class WatcherLogger {

	private static final int LINE_MAX = 100;

	private class LoggerInfo {
		Logger logger;

		/**
		 * The counter starts at LINE_MAX so that the very first value call writes the header.
		 */
		int count = LINE_MAX;
	}

	private final EJBLogManager logManager = EJBLogManager.getInstance();

    /**
     * ロガー名ごとのLoggerInfoのMap
     */
    private final Map loggers = new HashMap();
    private void title(Logger logger, Object[] title) {
        if (title != null) {
        	StringBuffer buf = new StringBuffer();
        	for (int i = 0; i < title.length; i++) {
        		String value = "";
        		if (title[i] != null) {
        			value = title[i].toString();
				}
            	
            	// Every field gets a leading comma and quotes. For example, a title of Current and
            	// Max becomes ,"Current","Max", and a null element becomes "".
            	buf.append(",");
            	buf.append("\"");
            	buf.append(value);
            	buf.append("\"");
            }
            logger.log(1L, buf.toString());
        }
    }

	public final void value(ResourceWatcher watcher) {
        String loggerName = watcher.getName();
        if (loggerName != null) {
        	LoggerInfo loggerInfo = (LoggerInfo) loggers.get(loggerName);
        	Logger logger = null;

        	if (loggerInfo == null) {
        		// An empty name creates no logger and writes nothing. Because nothing is cached,
        		// the check repeats on each call.
        		if (loggerName.length() > 0) {
        			logManager.getChannels(loggerName);
        			logger = new LWLoggerImpl(
        					"EJBServerLog",
        					loggerName);
        			if (logger != null) {
        				loggerInfo = new LoggerInfo();
        				loggerInfo.logger = logger;

        				loggers.put(loggerName, loggerInfo);
					}
				}
        	} else {
            	logger = loggerInfo.logger;
        	}

        	if (logger != null) {
				ResourceWatcherResult result = watcher.getResult();
				if (result != null) {
					Object[] value = result.getValue();
					if (value != null) {
						StringBuffer buf = new StringBuffer();
						for (int i = 0; i < value.length; i++) {
							String val = "";
							if (value[i] != null) {
								val = value[i].toString();
							}
	                    	
	                    	buf.append(",");
	                    	buf.append("\"");
	                    	buf.append(val);
	                    	buf.append("\"");
	                    }

						// LINE_MAX行ごとにタイトル行を出力する
						int count = loggerInfo.count;
						// Example: a new channel starts at 100, writes the header, resets to 0,
						// writes the line and stores 1. When the count returns to 100, another
						// header is written before that line.
						if (count >= LINE_MAX) {
							title(logger, watcher.getTitle());
							count = 0;
						}
						logger.log(1L, buf.toString());
						count++;

						// The counter lives in the cached LoggerInfo, so it persists across calls
						// for the same channel name.
						loggerInfo.count = count;
					}
				}
        	}
        }
	}
}
