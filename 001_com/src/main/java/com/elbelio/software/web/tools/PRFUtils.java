package com.elbelio.software.web.tools;

import com.elbelio.software.ejb.prf.CprfBuffer;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;
import com.elbelio.software.web.prf.PrfConstants;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * PRF trace output utilities<BR>
 */
public class PRFUtils {

    /** Writes session information to the PRF buffer. */
    public static void getSessionTrace(ServletRequest pRequest, CprfBuffer pInBuf) {
        
        // false arguments avoid creating a session just for tracing; the request must be an
        // HttpServletRequest or the cast fails.
        HttpSession session = RequestUtils.getSession((HttpServletRequest)pRequest, false, false);

        if (session != null) {
            String id = session.getId();
            if (id != null) {
                // Writes a length-prefixed id. For example, id "ABC" is written as "3:ABC".
                pInBuf.writeString(Integer.toString(id.length()));
                pInBuf.writeString(":");
                pInBuf.writeString(id);
            }
        }
        // The separator is always written, so an absent session still leaves the field boundary,
        // as in ":" followed by the gid part.
        pInBuf.writeString(":");

        String gid = (String)RequestUtils.getAttribute(pRequest, false,
                                               "com.elbelio.software.web.sfo.gsession_id");
        // An absent gid writes nothing after the separator.
        if (gid != null) {
            pInBuf.writeString(Integer.toString(gid.length()));
            pInBuf.writeString(":");
            pInBuf.writeString(gid);
        }
    }

    /**
     * Writes the start of the serialization of the session's attributes into the global session
     * information (level B: the session and global session ids).
     */
    public static void putTraceBeforeSerialize(HttpServletRequest pRequest, CprfTime pTime) {
        CprfBuffer prfBuf = null;
        if (CprfWrapper.isLevelB(CprfWrapper.LAYER_WEB)) {
            prfBuf = CprfWrapper.getCprfBuffer();
            getSessionTrace(pRequest, prfBuf);
        }
        CprfWrapper.putTraceEx(PrfConstants.PRF_ID_START_SERIALIZE, prfBuf, pTime,
                               PrfConstants.RETURN_SUCCESS, null, null,
                               CprfWrapper.CPRF_INTERFACE_BACK_CUT);
    }

    /**
     * Writes the end of the serialization: the time taken, the size of the global session
     * information, and the class of the exception when it failed.
     */
    public static void putTraceAfterSerialize(HttpServletRequest pRequest, CprfTime pTime,
                                              int pSize, Throwable pThrowable) {
        CprfBuffer prfBuf = CprfWrapper.getCprfBuffer();
        prfBuf.writeTime(pTime);
        prfBuf.writeInt(pSize);
        putTraceAfter(PrfConstants.PRF_ID_FINISH_SERIALIZE, prfBuf, pThrowable);
    }

    /**
     * Writes the start of the deserialization of the global session information into the session
     * (level B: its size and the global session id).
     */
    public static void putTraceBeforeDeserialize(HttpServletRequest pRequest, CprfTime pTime,
                                                 int pSize, String pGid) {
        CprfBuffer prfBuf = null;
        if (CprfWrapper.isLevelB(CprfWrapper.LAYER_WEB)) {
            prfBuf = CprfWrapper.getCprfBuffer();
            prfBuf.writeInt(pSize);
            if (pGid != null) {
                prfBuf.writeString(Integer.toString(pGid.length()));
                prfBuf.writeString(":");
                prfBuf.writeString(pGid);
            }
        }
        CprfWrapper.putTraceEx(PrfConstants.PRF_ID_START_DESERIALIZE, prfBuf, pTime,
                               PrfConstants.RETURN_SUCCESS, null, null,
                               CprfWrapper.CPRF_INTERFACE_BACK_CUT);
    }

    /**
     * Writes the end of the deserialization: the time taken, and the class of the exception when
     * it failed.
     */
    public static void putTraceAfterDeserialize(HttpServletRequest pRequest, CprfTime pTime,
                                                Throwable pThrowable) {
        CprfBuffer prfBuf = CprfWrapper.getCprfBuffer();
        prfBuf.writeTime(pTime);
        putTraceAfter(PrfConstants.PRF_ID_FINISH_DESERIALIZE, prfBuf, pThrowable);
    }

    /** Ends an event: the exception's class when it failed, then the return code. */
    private static void putTraceAfter(short pTraceId, CprfBuffer pBuf, Throwable pThrowable) {
        if (pThrowable != null) {
            pBuf.writeString(pThrowable.getClass().getName());
        }
        CprfWrapper.putTrace(pTraceId, pBuf,
                             pThrowable == null ? PrfConstants.RETURN_SUCCESS
                                                : PrfConstants.RETURN_FAILURE,
                             null, null, CprfWrapper.CPRF_DEFAULT);
    }
}
