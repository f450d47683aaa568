package com.elbelio.software.ejb.jta2.utility;

import javax.transaction.xa.XAException;

/** 
 * Utility class for com.elbelio.software.ejb.jta2.
 */
public class StringUtil {

    // Error codes definitions of xa.h

    /** xa_error error code */
    private static final int[] xaErrorNo = {
        100, 100, 101, 102, 103, 104, 105, 106, 107, 107,
        9, 8, 7, 6, 5, 3, -3, -4, -5, -6, -7, -8, -9};

    /** xa_error error string */
    private static final String[] xaErrorStr = {
        "XA_RBBASE", "XA_RBROLLBACK", "XA_RBCOMMFAIL", "XA_RBDEADLOCK",
        "XA_RBINTEGRITY", "XA_RBOTHER", "XA_RBPROTO", "XA_RBTIMEOUT",
        "XA_RBTRANSIENT", "XA_RBEND", "XA_NOMIGRATE", "XA_HEURHAZ", "XA_HEURCOM",
        "XA_HEURRB", "XA_HEURMIX", "XA_RDONLY",
        "XAER_RMERR", "XAER_NOTA", "XAER_INVAL", "XAER_PROTO", "XAER_RMFAIL", "XAER_DUPID", "XAER_OUTSIDE"
    };

    /** Unknown string. */
    private static final String unknownString = "Unknown";

    /**
     * Convert XA error number to string as defined in xa.h.
     * @param errorCode XA error number
     * @return Error number String as defined in xa.h.
     */
    public static String xaErrorCodeToString(int errorCode) {

        // The two tables are parallel, so an index in one names the entry at the same index in the
        // other. Some codes appear twice, as with 100 or 107, and the first match wins.
        for (int i = 0; i < xaErrorNo.length; i++) {
            if (xaErrorNo[i] == errorCode) return xaErrorStr[i];
        }

        // Any code not listed in the table, positive or negative, maps to this text instead of
        // throwing.
        return unknownString;
    }

    /**
     * Convert XAException to string.
     * @param e null or XAException to be converted to string
     * @return converted string
     */
    public static String xaExceptionToString(XAException e) {
        String str;

        // A null exception gives the text "null" so callers can log without a null check of their
        // own.
        if (e == null) {
            str = "null";
        } else {
            str = e + ", errorCode=" + xaErrorCodeToString(e.errorCode);
        }

        return str;
    }

}
