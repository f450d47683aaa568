/*
 * Declares the logging contract: severity flags, the fallback used when a resource key is missing,
 * and methods to log, format, query and configure loggers by severity. LoggerImpl in this package
 * builds each message and passes it to a log manager.
 */
package com.elbelio.software.ejb.logger;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Vector;

public interface Logger {
    /**
     * ERROR, WARNING and INFORMATION are the low bits 1, 2 and 4, and DEBUG is 0x80, so no two of
     * these flags share a bit.
     */
    long             NONE                        = 0x00000000;

    long             ERROR                       = 0x00000001;

    long             WARNING                     = 0x00000002;

    long             INFORMATION                 = 0x00000004;

    long             DEBUG                       = 0x00000080;

    /**
     * The int literal 0xFFFFFF80 is negative and widens with sign extension, so the long holds the
     * DEBUG bit and every higher bit, and none of the ERROR, WARNING or INFORMATION bits.
     */
    long             DEBUG_MASK                  = 0xFFFFFF80;

    String           NOTFOUND_ID                 = "KDJE90010-E";

    /**
     * LoggerImpl.logrb passes this same text as the message ID and, when the key has no resource
     * entry, switches the key to NOTFOUND_ID with the missing key as the only argument.
     */
    String           NOTFOUND_MESSAGE            = "The message was not found in the message resource file. ID = {0}";

    boolean log(long severity, String messageKey, String messageID, Object[] messageArgs);

    boolean log(long severity, String messageKey, String messageID);

    boolean log(long severity, String messageID);

    boolean log(long severity, Exception ex);

    boolean log(long severity, String messageKey, String messageID, Object[] messageArgs, Object[] params);

    boolean logex(long severity, String messageKey, String messageID, String messageExceptionID);

    boolean logrb(long severity, String messageKey, Object[] messageArgs);

    boolean logrb(long severity, String messageKey);

    boolean logrb(long severity, String messageKey, Object[] messageArgs, Object[] stringArgs);

    boolean debug(long severity, String messageKey, String messageID, Object[] messageArgs);

    boolean debug(long severity, String messageKey, String messageID);

    boolean debug(long severity, String messageID);

    boolean debug(long severity, Exception ex);

    long registerDebugName(String name);

    void unregisterDebugName(String name);

    void unregisterDebugName(int id);

    String format(long severity, String messageKey, String messageID, Object[] messageArgs);

    String format(long severity, String messageKey, String messageID);

    String format(long severity, String messageID);

    String format(long severity, Exception ex);

    String formatrb(String messageKey, Object[] messageArgs);

    String formatrb(String messageKey);

    void setApplicationName(String name);

    String getApplicationName();

    void setName(String name);

    String getName();

    void setResourceName(String name);

    String getResourceName();

    OutputStream getOutputStream();

    OutputStream getOutputStream(String codeset);

    PrintWriter getPrintWriter();

    boolean isDebugEnabled(long severity);

    boolean isDebugEnabled();

    boolean isWarningEnabled();

    boolean isInformationEnabled();

    boolean isErrorEnabled();

    boolean isSeverityLevelEnabled(int level);

    void setConfig(long severity, Vector[] channelLists, String[] params);

    void setStdoutStream(OutputStream outputstream);

    void setStderrStream(OutputStream outputstream);
}
