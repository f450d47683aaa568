/*
 * Static helpers that record performance traces around select calls. __traceSelectEnter returns a
 * timing token, and the caller hands it to __traceSelectExit on normal return or to
 * __traceSelectThrowable on failure. Each helper writes only when tracing is enabled at level 26.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

/**
 * This class provides static methods to record the method traces in CMP2xBean
 */ 
public final class CMP2xBeanStatic {
	private static final int SelectEnt_ID=33873;
	private static final int SelectExi_ID=33874;
	
	/**
	 * Returns null when tracing is off or below level 26.
	 */
	public static CprfTime __traceSelectEnter(String className, String methodName){
		CprfTime cj_prf_time = null;
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) {
			cj_prf_time = CprfWrapper.putTraceEnter((short)SelectEnt_ID,
			className, methodName);
		}
	     return cj_prf_time;
	}
	public static void __traceSelectExit(String className, String methodName, CprfTime cj_prf_time){
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) {
			CprfWrapper.putTraceExit((short)SelectExi_ID, cj_prf_time,
			className, methodName);
		}
	}
	/**
	 * Closes the trace under the exit ID, attaching the thrown exception.
	 */
	public static void __traceSelectThrowable(String className, String methodName, CprfTime cj_prf_time,
	Throwable cj_prf_ex){
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) {
			CprfWrapper.putTraceException((short)SelectExi_ID, cj_prf_time,
			className, methodName, 0, cj_prf_ex);
		}
	}
	
	
}
