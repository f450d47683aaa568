package com.elbelio.software.ejb.connector.jdbc.util;

import com.elbelio.software.ejb.prf.CprfBuffer;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

/**
 * Tracing and Performance Tunning(CPRF) Utility Class
 */
public final class PrfUtil {

	/**
	 * Static methods only; no instances are made.
	 */
	private PrfUtil() {
	}

	/**
	 * Out put the trace entry.
	 * 
	 * @param winceUtObj a 16 bit value.
	 * @param message Log message.
	 * @return CprfTime Returns the time.
	 */
	public static final CprfTime putTraceEnter(short winceUtObj, String message) {

 		CprfBuffer trcBuf = CprfWrapper.getCprfBuffer();
		// A null buffer is passed on unchanged; a null message just writes nothing to it.
		if (trcBuf != null && message != null) {
			trcBuf.writeString(message);
		}
		// The time object is returned so the caller can pair it with a later trace entry.
		CprfTime t = new CprfTime();

		CprfWrapper.putTraceEx(winceUtObj, trcBuf, t, 0, null, null, 0);
		return t;

	}

	/**
	 * Out put the sql statement.
	 * 
	 * @param winceUtObj
	 *            a 16 bit value.
	 * @param sql
	 *            SQL statement execute.
	 * @param message
	 *            Log message.
	 */
	public static final void putTraceSQL(short winceUtObj, String sql, String message) {

		CprfBuffer trcBuf = CprfWrapper.getCprfBuffer();
		if (trcBuf != null && message != null) {
			trcBuf.writeString(message);
		}
		// Only the SQL and the message are recorded; the time object is new and not returned.
		CprfWrapper.putTraceEx(winceUtObj, trcBuf, new CprfTime(), 0, sql, null, 0);

	}
}
