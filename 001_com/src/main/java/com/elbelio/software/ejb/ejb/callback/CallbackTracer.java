/*
 * Writes performance-trace records around bean callbacks. The before helper records entry and
 * returns a CprfTime token, which the after or exception helper takes to record the exit. All
 * three write only when tracing is enabled and the trace level for the EJB layer is C. Otherwise
 * they do nothing, and the before helper returns null.
 */
package com.elbelio.software.ejb.ejb.callback;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

public abstract class CallbackTracer {

	private static final boolean PRF_ENABLED = CprfWrapper.PRF_ENABLED;

	private static final int EJB_LAYER = 0x1A;
	
	private static final int CUT_FLAG = 1;

	protected static final short BEFORE_CALL_INIT_ID = ((short) 0x847A);
	protected static final short AFTER_CALL_INIT_ID = ((short) 0x847B);

	protected static final CprfTime __putBeforeCallbackPrfTrace (short id, String className, String methodName) {
		if (PRF_ENABLED && CprfWrapper.isLevelC(EJB_LAYER)) {
			return CprfWrapper.putTraceEnter(id, className, methodName, CUT_FLAG);
		}
		return null;
	}

	protected static final void __putAfterCallbackPrfTrace (short id, String className, String methodName, CprfTime beforeTime) {
		if (PRF_ENABLED && CprfWrapper.isLevelC(EJB_LAYER)) {
			CprfWrapper.putTraceExit(id, beforeTime, className, methodName, CUT_FLAG);
		}
	}

	/**
	 * Unlike the other two helpers, this one catches any failure while writing the record, so a
	 * tracing error never replaces the throwable being traced.
	 */
	protected static final void __putExceptionCatchPrfTrace (short id, String className, String methodName, CprfTime beforeTime, Throwable t) {
		if (PRF_ENABLED && CprfWrapper.isLevelC(EJB_LAYER)) {
			try {
				CprfWrapper.putTraceException(id, beforeTime, className, methodName, CUT_FLAG, t);
			} catch (Throwable prfThrowable) {
				// a failure while writing the trace is logged instead of propagated
				ExceptionLog.putCatchTrace("Throwable", prfThrowable, "com.elbelio.software.ejb.ejb.callback.CallbackTracer.__putExceptionCatchPrfTrace", "com/elbelio/software/ejb/ejb/callback/CallbackTracer.java", 81);
				// %#x on a Short prints the unsigned hex value with a 0x prefix, so
				// BEFORE_CALL_INIT_ID is written as 0x847a rather than as a negative number.
				String prfId = String.format("%#x", (short)id);
				LogOutput.maintenanceLogError("KDJE24910-E", new String[]{prfId, className, methodName, prfThrowable.toString()});
			}
		}
	}

}
