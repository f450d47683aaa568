package com.elbelio.software.ejb.connector.jdbc.util;

import javax.transaction.xa.XAException;

/**
 * StringUtil Class
 */
public class StringUtil {
	
	//Constant arrays of XAException Error Code and Error Code String
	private static final int[] xaErrorNo = {
		XAException.XA_RBBASE, XAException.XA_RBROLLBACK,
		XAException.XA_RBCOMMFAIL, XAException.XA_RBDEADLOCK,
		XAException.XA_RBINTEGRITY, XAException.XA_RBOTHER,
		XAException.XA_RBPROTO, XAException.XA_RBTIMEOUT,
		XAException.XA_RBTRANSIENT, XAException.XA_RBEND,
		XAException.XA_NOMIGRATE, XAException.XA_HEURHAZ,
		XAException.XA_HEURCOM, XAException.XA_HEURRB,
		XAException.XA_HEURMIX, XAException.XA_RDONLY,
		XAException.XAER_RMERR, XAException.XAER_NOTA,
		XAException.XAER_INVAL, XAException.XAER_PROTO,
		XAException.XAER_RMFAIL, XAException.XAER_DUPID,
		XAException.XAER_OUTSIDE
	};
	
	/**
	 * Must stay index-aligned with xaErrorNo: entry i names code i.
	 */
	private static final String[] xaErrorStr = {
		"XA_RBBASE", "XA_RBROLLBACK",
		"XA_RBCOMMFAIL", "XA_RBDEADLOCK",
		"XA_RBINTEGRITY", "XA_RBOTHER",
		"XA_RBPROTO", "XA_RBTIMEOUT",
		"XA_RBTRANSIENT", "XA_RBEND",
		"XA_NOMIGRATE", "XA_HEURHAZ",
		"XA_HEURCOM", "XA_HEURRB",
		"XA_HEURMIX", "XA_RDONLY",
		"XAER_RMERR", "XAER_NOTA",
		"XAER_INVAL", "XAER_PROTO",
		"XAER_RMFAIL", "XAER_DUPID",
		"XAER_OUTSIDE"
	};
	
	private static final String unknownString = "Unknown";
	
	/**
	 * Get XAException Error String from Error Code.
	 * 
	 * @param errorCode XAException Error Code.
	 * @return XAException Error String
	 */
	public static String xaErrorCodeToString (int errorCode) {

		// Linear scan, first match wins; XA_RBBASE and XA_RBROLLBACK share a value, so that code
		// maps to "XA_RBBASE".
		for(int i = 0; i < xaErrorNo.length; i++) {
			if(xaErrorNo[i] == errorCode) {
				return xaErrorStr[i] ;
			}
		}
		
		// Codes outside the table, such as vendor codes, give "Unknown" rather than an exception.
		return unknownString;
	}
	
	/**
	 * Get XAException Error String from XAException.
	 * 
	 * @param e XAException.
	 * @return XAException Error String
	 */
	public static String xaExceptionToString (XAException e) {
	    if (e == null) {
	        return "null";
	    } else {
			StringBuffer buf = new StringBuffer();
			buf.append(e)
				.append(", errorCode=").append(xaErrorCodeToString(e.errorCode));
	    	return buf.toString();
	    }
	}
	
	/**
	 * Returns Object's Class Name + HashCode.
	 * 
	 * @param o Object
	 * @return Object's Class Name + HashCode
	 */
	public static String toString (Object o) {
	    if (o != null) {
	        // Same form as the default Object.toString, but it ignores any override in the
	        // object's class.
	        return o.getClass().getName() + '@' + Integer.toHexString(o.hashCode());
	    } else {
	        return "null";
	    }
	}

}
