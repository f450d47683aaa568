/*
 * Writes entry, exit and exception events to the CprfWrapper trace when it reports PRF_ENABLED.
 * The flag is read once at class initialisation. Any Throwable there, such as the wrapper class
 * being absent, leaves tracing off, and each method then returns before touching CprfWrapper.
 */
package com.prirelia.was.impl.logging;

import com.elbelio.software.ejb.prf.CprfBuffer;
import com.elbelio.software.ejb.util.CprfWrapper;

public class PRFTrace
{

    static private final boolean enabled;

    static {
        boolean enabled0;
        try {
            enabled0 = CprfWrapper.PRF_ENABLED;
        } catch (Throwable e) {
            enabled0 = false;
        }
        enabled = enabled0;
    }

    public static boolean isEnabled()
    {
        return enabled;
    }

	private static final int RC_OK = 0;
    private static final int RC_NG = 1;
	private static final int FMT_0 = 0;
	

	public static void entering(final short eventId, final String intName,
		final String oprName
	) {
        if (!enabled) {
            return;
        }
		CprfWrapper.putTrace(eventId, null, FMT_0, intName, oprName, RC_OK);
    }

	/**
	 * Writes opt as an int into a buffer from getCprfBuffer and passes that buffer with the event;
	 * the other entry and exit forms pass a null buffer.
	 */
	public static void entering(final short eventId, final String intName,
		final String oprName, final int opt
	) {
        if (!enabled) {
            return;
        }
		final CprfBuffer buf = CprfWrapper.getCprfBuffer();
		buf.writeInt(opt);
		CprfWrapper.putTrace(eventId, buf, FMT_0, intName, oprName, RC_OK);
    }

	public static void exiting(final short eventId, final String intName,
		final String oprName
	) {
        if (!enabled) {
            return;
        }
		CprfWrapper.putTrace(eventId, null, FMT_0, intName, oprName, RC_OK);
    }

	/**
	 * Records t.toString() in the buffer and reports RC_NG instead of RC_OK.
	 */
	public static void thrown(final short eventId, final String intName,
		final String oprName, final Throwable t
	) {
        if (!enabled) {
            return;
        }
		final CprfBuffer buf = CprfWrapper.getCprfBuffer();
		buf.writeString(t.toString());
		CprfWrapper.putTrace(eventId, buf, FMT_0, intName, oprName, RC_NG);
    }

    private PRFTrace() {}
}
