/*
 * Writes recovery trace lines to the logger named "Error", each as "RECOVER::" plus the method
 * name, a numeric code and optional extra info. The level flags are read once when the class
 * loads, so later changes to the logger's levels do not affect them. The entry, return, event,
 * sequence, info, request and receive variants all behave the same: they check ON_INFORMATION and
 * pass 4L. Warnings check ON_WARNING and pass 2L, and debug traces check ON_DEBUG and pass 128L.
 */
package com.elbelio.software.ejb.jta.distributedtx;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;

public class RecoveryMTrace {
	private static final Logger errorLogger = EJBLog.getInstance("Error");
	/**
	 * Static finals, evaluated once during class initialisation; callers such as
	 * RecoveryXAResFactBase test them before building trace strings to avoid the concatenation
	 * cost.
	 */
	static final boolean ON_ERROR		= errorLogger.isErrorEnabled();
	static final boolean ON_WARNING 	= errorLogger.isWarningEnabled();
	static final boolean ON_INFORMATION = errorLogger.isInformationEnabled();
	static final boolean ON_DEBUG		= errorLogger.isDebugEnabled();

	static void putEntryMTrace(String method, int code) {
		if (ON_INFORMATION) traceOutput(4L, method, code);
	}

	static void putEntryMTrace(String method, String info, int code) {
		if (ON_INFORMATION) traceOutput(4L, method, info, code);
	}

	static void putReturnMTrace(String method, int code) {
		if (ON_INFORMATION) traceOutput(4L, method, code);
	}
	
	static void putReturnMTrace(String method, String info, int code) {
		if (ON_INFORMATION) traceOutput(4L, method, info, code);
	}
	
	static void putEventMTrace(String method, int code) {
		if (ON_INFORMATION) traceOutput(4L, method, code);
	}
	
	static void putEventMTrace(String method, String info, int code) {
		if (ON_INFORMATION) traceOutput(4L, method, info, code);
	}

	static void putSequenceMTrace(String method, int code) {
		if (ON_INFORMATION) traceOutput(4L, method, code);
	}
	
	static void putSequenceMTrace(String method, String info, int code) {
		if (ON_INFORMATION) traceOutput(4L, method, info, code);
	}

	static void putWarnMTrace(String method, int code) {
		if (ON_WARNING) traceOutput(2L, method, code);
	}
	
	static void putWarnMTrace(String method, String info, int code) {
		if (ON_WARNING) traceOutput(2L, method, info, code);
	}
	
	static void putInfoMTrace(String method, int code) {
		if (ON_INFORMATION) traceOutput(4L, method, code);
	}
	
	static void putInfoMTrace(String method, String info, int code) {
		if (ON_INFORMATION) traceOutput(4L, method, info, code);
	}
	
	static void putDebugMTrace(String method, int code) {
		if (ON_DEBUG) traceOutput(128L, method, code);
	}
	
	static void putDebugMTrace(String method, String info, int code) {
		if (ON_DEBUG) traceOutput(128L, method, info, code);
	}
	
	static void putRequestMTrace(String method, int code) {
		if (ON_INFORMATION) traceOutput(4L, method, code);
	}
	
	static void putRequestMTrace(String method, String info, int code) {
		if (ON_INFORMATION) traceOutput(4L, method, info, code);
	}

	static void putReceiveMTrace(String method, int code) {
		if (ON_INFORMATION) traceOutput(4L, method, code);
	}
	
	static void putReceiveMTrace(String method, String info, int code) {
		if (ON_INFORMATION) traceOutput(4L, method, info, code);
	}

	/**
	 * A null method drops the trace. For example, (4L, "A.b()", 59) logs "RECOVER::A.b():59".
	 */
	private static void traceOutput(long tid, String method, int code) {
		if (method != null) {
			String buf = "RECOVER::"+method+":"+Integer.toString(code);
			errorLogger.log(tid, buf);
		}
	}

	/**
	 * With info "x", it logs "RECOVER::A.b():59:x"; a null info falls back to the three-argument
	 * form, so no ":null" suffix appears.
	 */
	private static void traceOutput(long tid, String method, String info, int code) {
		if (method != null) {
			if(info != null) {
				String buf = "RECOVER::"+method+":"+Integer.toString(code)+":"+info;
				errorLogger.log(tid, buf);
			}
			else {
				traceOutput(tid, method, code);
			}
		}
	}


}
