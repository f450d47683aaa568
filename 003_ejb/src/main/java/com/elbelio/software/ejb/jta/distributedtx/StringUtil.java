/*
 * Turns XA error codes and XAException objects into readable strings for log output.
 */
package com.elbelio.software.ejb.jta.distributedtx;

import javax.transaction.xa.XAException;

/**
 * Clas for convert to string.
 */

public class StringUtil
{
	/**
	 * Parallel to xaErrorStr: the name at each index belongs to the code at the same index, so the
	 * two arrays must change together.
	 */
	private static final int[] xaErrorNo = {
		XAException.XA_RBBASE,
		XAException.XA_RBROLLBACK,
		XAException.XA_RBCOMMFAIL,
		XAException.XA_RBDEADLOCK,
		XAException.XA_RBINTEGRITY,
		XAException.XA_RBOTHER,
		XAException.XA_RBPROTO,
		XAException.XA_RBTIMEOUT,
		XAException.XA_RBTRANSIENT,
		XAException.XA_RBEND,
		XAException.XA_NOMIGRATE,
		XAException.XA_HEURHAZ,
		XAException.XA_HEURCOM,
		XAException.XA_HEURRB,
		XAException.XA_HEURMIX,
		XAException.XA_RDONLY,
		XAException.XAER_RMERR,
		XAException.XAER_NOTA,
		XAException.XAER_INVAL,
		XAException.XAER_PROTO,
		XAException.XAER_RMFAIL,
		XAException.XAER_DUPID,
		XAException.XAER_OUTSIDE
	};
	private static final String[] xaErrorStr = {
		"XA_RBBASE",
		"XA_RBROLLBACK",
		"XA_RBCOMMFAIL",
		"XA_RBDEADLOCK",
		"XA_RBINTEGRITY",
		"XA_RBOTHER",
		"XA_RBPROTO",
		"XA_RBTIMEOUT",
		"XA_RBTRANSIENT",
		"XA_RBEND",
		"XA_NOMIGRATE",
		"XA_HEURHAZ",
		"XA_HEURCOM",
		"XA_HEURRB",
		"XA_HEURMIX",
		"XA_RDONLY",
		"XAER_RMERR",
		"XAER_NOTA",
		"XAER_INVAL",
		"XAER_PROTO",
		"XAER_RMFAIL",
		"XAER_DUPID",
		"XAER_OUTSIDE"
	};
	private static final String unknownString = "Unknown";


	/**
	 * A linear search returns the first match, so a value shared by two constants, such as
	 * XA_RBBASE and XA_RBROLLBACK, gives the earlier name; a code with no match gives "Unknown".
	 */
	public static String xaErrorCodeToString(int errCode) {
		for(int i=0; i<xaErrorNo.length; i++) {
			if(xaErrorNo[i] == errCode) {
				return xaErrorStr[i];
			}
		}
		return unknownString;
	}

	public static String xaExceptionToString(XAException e) {
		String ret = null;

		// A null exception gives the text "null" rather than throwing.
		if(e == null) {
			ret = "null";
		} else {
			// Appends the code's name; for example, errorCode -4 ends the text with ",
			// errorCode=XAER_NOTA".
			ret = e + ", errorCode=" + xaErrorCodeToString(e.errorCode);
		}

		return ret;
	}
}
