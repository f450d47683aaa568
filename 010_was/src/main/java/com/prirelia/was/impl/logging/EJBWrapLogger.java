/*
 * Adapts the abstract Logger to the EJB logging library. The constructor binds each of the three
 * logger types to a fixed EJB log name. log then rounds the level up to one of the four Logger
 * levels and turns CR and LF into spaces before passing the entry on. Logger.getLogger creates it
 * only when the EJB Logger class could be loaded.
 */
package com.prirelia.was.impl.logging;

import com.elbelio.software.ejb.logger.EJBLog;

public class EJBWrapLogger
    extends Logger
{

    private com.elbelio.software.ejb.logger.Logger _ejbLogger;

    /**
     * Only the three type names are accepted. Any other name is reported to both the MESSAGE and
     * TRACE loggers as message 00001 and then fails with RuntimeException, so no instance exists
     * without a bound _ejbLogger.
     */
    EJBWrapLogger(final String name)
    {
        super(name);

        if (TYPE_MESSAGE.equals(name)) {
            _ejbLogger = EJBLog.getInstance("Message");
        } else if (TYPE_TRACE.equals(name)) {
            _ejbLogger =  EJBLog.getInstance("Error");
        } else if (TYPE_SECURITY.equals(name)) {
            _ejbLogger =  EJBLog.getInstance("CSFLogFile");
        } else {
            final Message msg = Message.get("00001");
            final String text =
                msg.text("EJBWrapLogger.EJBWrapLogger");

            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);

            throw new RuntimeException(text);
        }
    }

    public void log(final long level, final String messageId, final String messageText)
    {
        long ejbLevel;

        // Rounds up to the next defined level: 0 or below gives ERROR, 3 gives INFO (4), and
        // anything above 4, such as 5, gives DEBUG (128).
        if (level <= LEVEL_ERROR) {
            ejbLevel = LEVEL_ERROR;
        } else if (level <= LEVEL_WARN) {
            ejbLevel = LEVEL_WARN;
        } else if (level <= LEVEL_INFO) {
            ejbLevel = LEVEL_INFO;
        } else {
            ejbLevel = LEVEL_DEBUG;
        }

        _ejbLogger.log(ejbLevel, messageId, escape(messageText));
    }

    public boolean isWarningEnabled()
    {
        return _ejbLogger.isWarningEnabled();
    }

    public boolean isInformationEnabled()
    {
        return _ejbLogger.isInformationEnabled();
    }

    public boolean isDebugEnabled()
    {
        return _ejbLogger.isDebugEnabled();
    }
    
    // Replaces each CR and LF character with a space.
    private static String escape(final String text)
    {
        StringBuffer sb = null;

        final int len = text != null ? text.length() : 0;
        int off = 0;
        int cur = 0;
        while (cur < len) {
            final char c = text.charAt(cur);
            if (c == '\r' || c == '\n') {
                if (sb == null) {
                    sb = new StringBuffer();
                }
                sb.append(text.substring(off, cur));
                sb.append(' ');

                cur++;
                off = cur;
            } else {
                cur++;
            }
        }

        // sb is created only at the first CR or LF, so text without them, or null, is returned as
        // the same object; "a\r\nb" becomes "a  b" with two spaces.
        if (sb != null) {
            sb.append(text.substring(off, cur));
            return sb.toString();
        }

        return text;
    }
}
