/*
 * No-op fallback logger: log discards every entry and all enabled checks return false, so warn,
 * info and debug never call log.
 */
package com.prirelia.was.impl.logging;

public class HNTRLibLogger
    extends Logger
{
    HNTRLibLogger(final String name)
    {
        super(name);
    }

    public void log(final long level, final String messageId, final String messageText)
    {
    }

    public boolean isWarningEnabled()
    {
        return false;
    }

    public boolean isInformationEnabled()
    {
        return false;
    }

    public boolean isDebugEnabled()
    {
        return false;
    }
}
