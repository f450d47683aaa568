package com.elbelio.software.web.tools;

import com.elbelio.software.ejb.prf.CprfBuffer;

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
}
