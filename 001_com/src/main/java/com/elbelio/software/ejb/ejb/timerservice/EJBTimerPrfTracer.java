/*
 * Static helpers that write timer-service performance trace records through CprfWrapper. An enter
 * call writes the optional parameter into the trace buffer, writes the start record and returns a
 * fresh CprfTime. The exit and throwable calls take that CprfTime back together with a message id
 * and key to write the closing record.
 */
package com.elbelio.software.ejb.ejb.timerservice;

import com.elbelio.software.ejb.prf.CprfBuffer;
import com.elbelio.software.ejb.prf.CprfIpcInfo;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

public final class EJBTimerPrfTracer {

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private EJBTimerPrfTracer(){}

    public static final CprfTime putTraceEnter(
                                          short msgId,
                                          String key,
                                          String parameter) {
        CprfBuffer cprfbuf = null;

        cprfbuf = CprfWrapper.getCprfBuffer();
        // The parameter text is written only when a buffer was obtained and the parameter is
        // non-null; otherwise the record goes out with whatever buffer was returned, possibly
        // null.
        if (cprfbuf != null && parameter != null) {
            cprfbuf.writeString(parameter);
        }
        CprfTime tt = new CprfTime();
        CprfWrapper.putTraceEx(msgId,
                               cprfbuf,
                               tt,
                               0,
                               key,
                               null,
                               0);
        return tt;
    }

    public static final CprfTime putTraceEnterAndSet(
                                          short msgId,
                                          String key,
                                          String parameter) {
        // Unlike putTraceEnter, client information is set on CprfWrapper before the record, and
        // the record is written with putTraceExAndSet.
        CprfWrapper.setClientApInfo(new CprfIpcInfo(0L, 0, 0, 0));

        CprfBuffer cprfbuf = null;

        if ((cprfbuf = CprfWrapper.getCprfBuffer()) != null) {
            if (parameter != null) {
                cprfbuf.writeString(parameter);
            }
        }
        CprfTime tt = new CprfTime();
        CprfWrapper.putTraceExAndSet(msgId, cprfbuf, tt, 0
                                        , key, null, 0, null);
        return tt;
    }

    public static void putTraceExit(
                                    short msgId,
                                    String key,
                                    CprfTime tt) {
        CprfWrapper.putTraceExit(msgId, tt, key, null);
    }

    public static void putTraceThrowable(
                                        short msgId,
                                        String key,
                                        CprfTime tt,
                                        Throwable th) {
        CprfWrapper.putTraceException(msgId, tt, key, null, 0, th);
    }

}
