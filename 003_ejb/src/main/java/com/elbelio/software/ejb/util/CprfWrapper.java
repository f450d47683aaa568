/*
 * Wraps the Cprf performance-trace API in static helpers that decide whether a layer is traced and
 * write trace records tagged with a root and a client identity for the current thread. openService
 * builds the Cprf property set and records whether opening worked. The isLevel checks read two-bit
 * fields of Cprf's trace level, but answer true whenever opening failed. Identity lives in
 * per-thread state: tls holds the thread's root/client pair, apInfoStack holds nested pairs that
 * override it for some calls, and stubTls and icpTls carry a pair from an enter call to its
 * matching exit. Enter methods return or store what the matching exit method needs, so enter and
 * exit calls must pair up on the same thread.
 */
package com.elbelio.software.ejb.util;

import com.elbelio.software.ejb.prf.Cprf;
import com.elbelio.software.ejb.prf.CprfBuffer;
import com.elbelio.software.ejb.prf.CprfIpcInfo;
import com.elbelio.software.ejb.prf.CprfTime;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Properties;

/**
 * CprfWrapper
 */
public class CprfWrapper {

	// constants for TraceOption
	public static final int CPRF_DEFAULT = 0;
	/**
	 * Each option is a single distinct bit (0x1, 0x10, 0x100, 0x1000), so OR-ing several keeps
	 * each one testable; every method here passes the option to Cprf unchanged.
	 */
	public static final int CPRF_INTERFACE_FRONT_CUT = 1;
	public static final int CPRF_OPERATION_FRONT_CUT = 16;
	public static final int CPRF_INTERFACE_BACK_CUT = 256;
	public static final int CPRF_OPERATION_BACK_CUT = 4096;

	// constants for layer
	public static final int LAYER_REDIRECTOR = 30;
	/**
	 * Layers are even shift counts from 6 up to 30, each naming the low bit of a two-bit field in
	 * the trace level; the two-argument isLevel checks refuse shifts outside 0 to 30, so
	 * LAYER_REDIRECTOR's field occupies bits 30 and 31.
	 */
	public static final int LAYER_WEB = 28;
	public static final int LAYER_EJB = 26;
	public static final int LAYER_JNDI = 24;
	public static final int LAYER_JTA = 22;
	public static final int LAYER_CM = 20;
	public static final int LAYER_DBCONNECTOR = 18;
    public static final int LAYER_RMI = 16;
	public static final int LAYER_WEB_SERVICE = 14;
	public static final int LAYER_TP1_CONNECTOR = 12;
	public static final int LAYER_MQ_ACCESS = 10;
	public static final int LAYER_RM = 8;
	public static final int LAYER_OTS = 6;

	// Performance Trace Enabled Flag
	public static final boolean PRF_ENABLED = System.getProperty(
			"ejbserver.server.prf.enabled", "true").equals("true");

	// constants for traceLevel
	private static final int TRACE_00 = 0;
	/**
	 * Two-bit codes compared against (level >>> layer) & MASK_BIT: isLevelA is false only for
	 * TRACE_11, isLevelB is true for TRACE_01 or TRACE_10, and isLevelC is true only for TRACE_10.
	 */
	private static final int TRACE_01 = 1;
	private static final int TRACE_10 = 2;
	private static final int TRACE_11 = 3;
	/**
	 * Keeps the two bits at a layer's shift; e.g. a level of 0x0C000000 shifted by LAYER_EJB (26)
	 * gives 3, which is TRACE_11.
	 */
	private static final int MASK_BIT = 3;

	// for ThreadLocal
	private static CprfThreadLocal tls = new CprfThreadLocal();
	/**
	 * tls holds this thread's CprfApInfoHolder (root and client info) read by most trace calls;
	 * stubTls carries the pair saved by putTraceEnterForStub to putTraceExitForStub and to the
	 * client interceptor.
	 */
	private static ThreadLocalStorageStack stubTls = 
        new ThreadLocalStorageStack();
	/**
	 * Pair saved by putTraceEnterForClientInterceptor and taken back out by its exit method.
	 */
	private static ThreadLocalStorageStack icpTls = 
        new ThreadLocalStorageStack();
    /**
     * Source of the CprfBuffer for every method here that fills a buffer; none of them constructs
     * a buffer directly.
     */
    private static ThreadLocalCprfBuffer tlcbuf =
        new ThreadLocalCprfBuffer();
	/**
	 * Nested root/client pairs pushed by putTraceAndGetApInfo and popped by putTraceWithApInfo;
	 * while it has a top entry, the key getters and the ExternalPP methods use that entry instead
	 * of tls, and each set method for root or client info clears it.
	 */
	private static ThreadLocalStorageStack apInfoStack =
		new ThreadLocalStorageStack();

	// for markID
	private static final int STUB_ENTER = 0x8E01;
	/**
	 * Trace IDs for the fixed stub and interceptor records, cast to short when passed to
	 * Cprf.putTrace; they exceed Short.MAX_VALUE, so the cast wraps, e.g. 0x8E01 becomes -29183
	 * while keeping the same 16 bits.
	 */
	private static final int STUB_EXIT = 0x8E02;
	private static final int CLIENT_ICP_ENTER = 0x8E03;
	private static final int CLIENT_ICP_EXIT = 0x8E04;
	private static final int SERVER_ICP_ENTER = 0x8E05;
	private static final int SERVER_ICP_EXIT = 0x8E06;

	// for debug
	private static boolean debug =
		System.getProperty("ejbserver.server.cprfwrapper.debug", "false")
				.equals("true");
	/**
	 * Created only by the openService overloads when debug is on; the debug prints in the other
	 * methods assume one of them has run first.
	 */
	private static PrintStream stdOutStream;
	/**
	 * True only after the latest openService call returned 0; while false every isLevel check
	 * answers true. closeService leaves it unchanged.
	 */
	private static boolean openServiceSucceeded = false;

	/**
	 * openService
	 *
	 * @param       String              processName
	 * @return      int                 return code
	 */
	public static int openService(String processName) {
		// Non-enterprise open, so the CTM flag sent to Cprf is forced to false.
		return openService(processName, false);
	}

	public static int openService(String processName,
			boolean editionEnterprise) {

		if (debug) {
			stdOutStream = new PrintStream(new FileOutputStream(
					FileDescriptor.out));
		}

		// Keys given to Cprf.openService: -PRFID only when the system property is set and not
		// blank, -PrfProcessName always, and the library version defaulting to "0".
		Properties cprfProp = new Properties();
		String prfid = System.getProperty("ejbserver.server.prf.PRFID");
		// A PRFID made only of spaces counts as absent, so Cprf gets no -PRFID key rather than a
		// blank one.
		if (prfid != null && !prfid.trim().equals("")) {
			cprfProp.put("-PRFID", prfid);
		}
		cprfProp.put("-PrfProcessName", processName);
		cprfProp.put("ejbserver.cpplibrary.version", System.getProperty(
				"ejbserver.cpplibrary.version", "0"));

		if (debug) {
			stdOutStream.println("***** CprfWrapper: in openService *****");
		}

		// Enterprise edition sends CTM as true unless the system property is exactly "false";
		// "FALSE" or "no" still yield true.
		if (editionEnterprise) {
			/* Edition is Enterprise */
			String value = System.getProperty("ejbserver.ctm.enabled", "true");
			if (value != null && value.equals("false")) {
				cprfProp.put("ejbserver.ctm.enabled", "false");
			} else {
				cprfProp.put("ejbserver.ctm.enabled", "true");
			}
		} else {
			/* Edition is not Enterprise */
			cprfProp.put("ejbserver.ctm.enabled", "false");
		}

		if (debug) {
			stdOutStream.println("EditionEnterprise: " + editionEnterprise
					+ "  ejbserver.server.prf.PRFID: "
					+ cprfProp.getProperty("ejbserver.server.prf.PRFID")
					+ "  ejbserver.cpplibrary.version: "
					+ cprfProp.getProperty("ejbserver.cpplibrary.version")
					+ "  ejbserver.ctm.enabled: "
					+ cprfProp.getProperty("ejbserver.ctm.enabled"));
		}

		// Only a return of 0 sets openServiceSucceeded; the raw code goes back to the caller
		// either way.
		int result = Cprf.openService(cprfProp);

		openServiceSucceeded = (result == 0);

		return result;
	}

	/**
	 * openService
	 *
	 * @param       String              PRFID
	 * @param       String              processName
	 * @return      int                 return code
	 */
	public static int openService(String prfid, String processName) {

		// This overload takes PRFID and process name from its arguments rather than system
		// properties and sends no library version key.
		if (debug) {
			stdOutStream = new PrintStream(new FileOutputStream(
					FileDescriptor.out));
		}

		Properties cprfProp = new Properties();
		// Unlike the single-argument form, a blank but non-null PRFID is still passed through.
		if (prfid != null) {
			cprfProp.put("-PRFID", prfid);
		}
		// Properties rejects null values, so a null name is replaced with an empty string before
		// the put.
		if (processName == null) {
			processName = "";
		}
		cprfProp.put("-PrfProcessName", processName);

		/* in case of using this method Edition is not Enterprise */
		cprfProp.put("ejbserver.ctm.enabled", "false");

		int result = Cprf.openService(cprfProp);

		openServiceSucceeded = (result == 0);

		return result;
	}

	/**
	 * closeService
	 *
	 */
	public static final void closeService() {
		if (debug) {
			stdOutStream.println("***** CprfWrapper: in closeService *****");
		}
		// openServiceSucceeded is not reset here, so the isLevel checks keep asking Cprf for trace
		// levels after closing.
		Cprf.closeService();
	}

	/**
	 * isLevelA
	 *
	 * @param       int                 layer
	 * @return      boolean             return code
	 */
	public static final boolean isLevelA(int layer) {
		if (!openServiceSucceeded) {
			// always return true when fail of openService();
			return true;
		}

		// Reads this layer's two-bit field; only TRACE_11 turns level A off, so 00, 01 and 10 all
		// return true. This form takes the layer as given, with no 0 to 30 range check.
		if (((Cprf.getTraceLevel() >>> layer) & MASK_BIT) == TRACE_11) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * isLevelA
	 *
	 * @param       int                 interfaceOrOperation
	 * @param       int                 layer
	 * @return      boolean             return code
     */
	public static final boolean isLevelA(int interfaceOrOperation, int layer) {
		if (!openServiceSucceeded) {
			// always return true when fail of openService();
			return true;
		}

		// Shift counts outside 0 to 30 answer false before Cprf is asked; a Java int shift would
		// otherwise use only the low five bits of the count.
		if (layer < 0 || layer > 30) {
			return false;
		}

		// Same test as the one-argument form, but on the level Cprf returns for the given
		// interfaceOrOperation value.
		if (((Cprf.getTraceLevelEx(interfaceOrOperation) >>> layer) & 
            MASK_BIT) == TRACE_11) {
            return false;
		} else {
			return true;
		}
	}

	/**
	 * isLevelB
	 *
	 * @param       int                 layer
	 * @return      boolean             return code
	 */
	public static final boolean isLevelB(int layer) {
		if (!openServiceSucceeded) {
			// always return true when fail of openService();
			return true;
		}

		int trcLvl = (Cprf.getTraceLevel() >>> layer);
		// The XOR compares the field's two bits and is 1 only when they differ, so 01 and 10 give
		// true while 00 and 11 give false; e.g. field 10 has bit0 = 0 and bit1 = 1, and 0 ^ 1 = 1.
		if (((trcLvl ^ (trcLvl >>> 1)) & 1) == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * isLevelB
	 *
	 * @param       int                 interfaceOrOperation
	 * @param       int                 layer
	 * @return      boolean             return code
     */
	public static final boolean isLevelB(int interfaceOrOperation, int layer) {
		if (!openServiceSucceeded) {
			// always return true when fail of openService();
			return true;
		}

		// Out-of-range layers answer false here, as in isLevelA, before the XOR test on the level
		// for interfaceOrOperation.
		if (layer < 0 || layer > 30) {
			return false;
		}

		int trcLvl = (Cprf.getTraceLevelEx(interfaceOrOperation) >>> layer);
		if (((trcLvl ^ (trcLvl >>> 1)) & 1) == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * isLevelC
	 *
	 * @param       int                 layer
	 * @return      boolean             return code
	 */
	public static final boolean isLevelC(int layer) {
		if (!openServiceSucceeded) {
			// always return true when fail of openService();
			return true;
		}

		// Level C needs the field to be exactly 10; 11, 01 and 00 all return false.
		if (((Cprf.getTraceLevel() >>> layer) & MASK_BIT) == TRACE_10) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * isLevelC
	 *
	 * @param       int                 interfaceOrOperation
	 * @param       int                 layer
	 * @return      boolean             return code
     */
	public static final boolean isLevelC(int interfaceOrOperation, int layer) {
		if (!openServiceSucceeded) {
			// always return true when fail of openService();
			return true;
		}

		// Same range guard as the other two-argument checks, followed by the exact-10 test on the
		// level for interfaceOrOperation.
		if (layer < 0 || layer > 30) {
			return false;
		}

		if (((Cprf.getTraceLevelEx(interfaceOrOperation) >>> layer) & 
            MASK_BIT) == TRACE_10) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * getCprfBuffer
	 *
	 * @return      CprfBuffer          CprfBuffer class
	 */
	public static final CprfBuffer getCprfBuffer() {
		if (debug) {
			stdOutStream.println(
                "***** CprfWrapper: in getCprfBuffer *****");
		}
        // Delegates to tlcbuf, the same source the exit, stub and ExternalPP helpers below use for
        // the buffers they fill.
        return tlcbuf.getCprfBuffer();
	}

	/**
	 * putTrace
	 *
	 * @param       short               traceID
	 * @param       CprfBuffer          cprfBuf
	 * @param       int                 returnCode
	 * @param       String              className
	 * @param       String              methodName / message
	 * @param       int                 TraceOption
	 * @return      int                 return code
	 */
	public static final int putTrace(short traceID, CprfBuffer cprfBuf, 
        int returnCode, String className, String methodName, int TraceOption) {

		// Client and root come from the tls holder only, not from apInfoStack, so a nested pair
		// pushed by putTraceAndGetApInfo does not change this record.
		CprfApInfoHolder apInfoContainer = 
            (CprfApInfoHolder) tls.get();
		int result = Cprf.putTrace(traceID, cprfBuf, 
            apInfoContainer.getClientApInfo(), 
            apInfoContainer.getRootApInfo(), returnCode, 
            className, methodName, TraceOption);

		if (debug) {
			stdOutStream.println("***** CprfWrapper: in putTrace *****");
		}

		return result;

	}

	/**
	 * putTraceEx
	 *
	 * @param       short               traceID
	 * @param       CprfBuffer          cprfBuf
	 * @param       CprfTime            startTime
	 * @param       int                 returnCode
	 * @param       String              className
	 * @param       String              methodName / message
	 * @param       int                 TraceOption
	 * @return      int                 return code
	 */
	public static final int putTraceEx(short traceID, CprfBuffer cprfBuf, 
        CprfTime startTime, int returnCode, String className, 
        String methodName, int TraceOption) {

		// Same as putTrace but hands a start time to Cprf.putTraceEx; identity again comes from
		// tls only.
		CprfApInfoHolder apInfoContainer = 
            (CprfApInfoHolder) tls.get();
		int result = 
            Cprf.putTraceEx(traceID, cprfBuf, startTime, 
            apInfoContainer.getClientApInfo(), 
            apInfoContainer.getRootApInfo(), 
            returnCode, className, methodName, TraceOption);

		if (debug) {
			stdOutStream.println("***** CprfWrapper: in putTraceEx *****");
		}

		return result;

	}

	/**
	 * putTraceEnter
	 *
	 * @param       short               traceID
	 * @return      CprfTime            startTime
	 */
	public static final CprfTime putTraceEnter(short traceID) {
		// All three overloads funnel into putTraceEnterInternal and differ only in whether class,
		// method and option default to null, null and 0.
		CprfTime startTime = putTraceEnterInternal(traceID, null, null, 0);
		if (debug) {
			stdOutStream.println(
                "***** CprfWrapper: in putTraceEnter(1) *****");
		}
		// The returned start time is what the matching putTraceExit or putTraceException must
		// receive so the closing record can carry it.
		return startTime;
	}

	/**
	 * putTraceEnter
	 *
	 * @param       short               traceID
	 * @param       String              className
	 * @param       String              methodName / message
	 * @return      CprfTime            startTime
	 */
	public static final CprfTime putTraceEnter(short traceID,
			String className, String methodName) {
		CprfTime startTime = 
            putTraceEnterInternal(traceID, className, methodName, 0);
		if (debug) {
			stdOutStream.println(
                "***** CprfWrapper: in putTraceEnter(3) *****");
		}
		return startTime;
	}

	/**
	 * putTraceEnter
	 *
	 * @param       short               traceID
	 * @param       String              className
	 * @param       String              methodName / message
	 * @param       int                 TraceOption
	 * @return      CprfTime            startTime
	 */
	public static final CprfTime putTraceEnter(short traceID,
			String className, String methodName, int TraceOption) {
		CprfTime startTime = 
            putTraceEnterInternal(traceID, className, methodName, TraceOption);
		if (debug) {
			stdOutStream.println(
                "***** CprfWrapper: in putTraceEnter(4) *****");
		}
		return startTime;
	}

	/**
	 * putTraceExit
	 *
	 * @param       short               traceID
	 * @param       CprfTime            startTime
	 */
	public static final void putTraceExit(short traceID, CprfTime startTime) {
		// Exit records use return code 0; a non-null start time is written into the buffer first.
		putTraceExitInternal(traceID, startTime, null, null, 0);
		if (debug) {
			stdOutStream.println("***** CprfWrapper: in putTraceExit(2) *****");
		}
	}

	/**
	 * putTraceExit
	 *
	 * @param       short               traceID
	 * @param       CprfTime            startTime
	 * @param       String              className
	 * @param       String              methodName / message
	 */
	public static final void putTraceExit(short traceID, CprfTime startTime,
			String className, String methodName) {
		putTraceExitInternal(traceID, startTime, className, methodName, 0);
		if (debug) {
			stdOutStream.println("***** CprfWrapper: in putTraceExit(4) *****");
		}
	}

	/**
	 * putTraceExit
	 *
	 * @param       short               traceID
	 * @param       CprfTime            startTime
	 * @param       String              className
	 * @param       String              methodName / message
	 * @param       int                 TraceOption
	 */
	public static final void putTraceExit(short traceID, CprfTime startTime,
			String className, String methodName, int TraceOption) {
		putTraceExitInternal(traceID, startTime, className, methodName, 
            TraceOption);
		if (debug) {
			stdOutStream.println("***** CprfWrapper: in putTraceExit(5) *****");
		}
	}

	/**
	 * putTraceException
	 *
	 * @param       short               traceID
	 * @param       CprfTime            startTime
	 * @param       Throwable           ex
	 */
	public static final void putTraceException(short traceID,
			CprfTime startTime, Throwable ex) {
		// Exception records use return code 1 and carry the exception's class, not its message.
		putTraceExceptionInternal(traceID, startTime, null, null, 0, ex);
		if (debug) {
			stdOutStream.println(
                "***** CprfWrapper: in putTraceException(3) *****");
		}
	}

	/**
	 * putTraceException
	 *
	 * @param       short               traceID
	 * @param       CprfTime            startTime
	 * @param       String              className
	 * @param       String              methodName / message
	 * @param       int                 TraceOption
	 * @param       Throwable           ex
	 */
	public static final void putTraceException(short traceID,
			CprfTime startTime, String className, String methodName,
			int TraceOption, Throwable ex) {
		putTraceExceptionInternal(traceID, startTime, className, methodName,
                TraceOption, ex);
		if (debug) {
			stdOutStream.println(
                "***** CprfWrapper: in putTraceException(6) *****");
		}
	}

	/**
	 * putTraceAndSet
	 *
	 * @param       short               traceID
	 * @param       CprfBuffer          cprfBuf
	 * @param       int                 returnCode
	 * @param       String              className
	 * @param       String              methodName / message
	 * @param       int                 TraceOption
	 * @param       CprfIpcInfo         IpcInfo
	 * @return      int                 return code
	 */
	public static final int putTraceAndSet(short traceID, CprfBuffer cprfBuf,
			int returnCode, String className, String methodName,
			int TraceOption, CprfIpcInfo ipcInfo) {

		int result = 0;
		// A null ipcInfo is replaced with a fresh one from Cprf.getIpcInfo. The record is written
		// with a null client and that info as root, then the same info becomes this thread's root
		// with a null client, and any nested pairs are dropped.
		if (ipcInfo == null) {
			CprfIpcInfo ipcInfo2 = Cprf.getIpcInfo();
			result =
				Cprf.putTrace(traceID, cprfBuf, null, ipcInfo2, returnCode,
						className, methodName, TraceOption);
			tls.set(new CprfApInfoHolder(ipcInfo2, null));
			apInfoStack.clear();
		} else {
			result =
				Cprf.putTrace(traceID, cprfBuf, null, ipcInfo, returnCode,
						className, methodName, TraceOption);
			tls.set(new CprfApInfoHolder(ipcInfo, null));
			apInfoStack.clear();
		}

		if (debug) {
			stdOutStream.println(
                "***** CprfWrapper: in putTraceAndSet *****");
		}

		return result;

	}

	/**
	 * putTraceExAndSet
	 *
	 * @param       short               traceID
	 * @param       CprfBuffer          cprfBuf
	 * @param       CprfTime            startTime
	 * @param       int                 returnCode
	 * @param       String              className
	 * @param       String              methodName / message
	 * @param       int                 TraceOption
	 * @param       CprfIpcInfo         IpcInfo
	 * @return      int                 return code
	 */
	public static final int putTraceExAndSet(short traceID,
			CprfBuffer cprfBuf, CprfTime startTime, int returnCode,
			String className, String methodName, int TraceOption,
			CprfIpcInfo ipcInfo) {

		int result = 0;
		// Same flow as putTraceAndSet, except the record goes through putTraceEx with the start
		// time.
		if (ipcInfo == null) {
			CprfIpcInfo ipcInfo2 = Cprf.getIpcInfo();
			result =
				Cprf.putTraceEx(traceID, cprfBuf, startTime, null, ipcInfo2,
						returnCode, className, methodName, TraceOption);
			tls.set(new CprfApInfoHolder(ipcInfo2, null));
			apInfoStack.clear();
		} else {
			result =
				Cprf.putTraceEx(traceID, cprfBuf, startTime, null, ipcInfo,
						returnCode, className, methodName, TraceOption);
			tls.set(new CprfApInfoHolder(ipcInfo, null));
			apInfoStack.clear();
		}

		if (debug) {
			stdOutStream.println(
                "***** CprfWrapper: in putTraceExAndSet *****");
		}

		return result;

	}

	/**
	 * putTraceEnterForStub
	 *
	 */
	public static final void putTraceEnterForStub(String className,
			String methodName, String message) {

		// A new client info is taken for every stub call; the root is inherited from tls, or the
		// new info itself becomes the root when the thread has none.
		CprfIpcInfo ipcInfo = Cprf.getIpcInfo();
		CprfIpcInfo rootApInfo = null;
		CprfApInfoHolder apInfoContainer =
			(CprfApInfoHolder) tls.get();
		rootApInfo = apInfoContainer.getRootApInfo();
		if (rootApInfo == null) {
			rootApInfo = ipcInfo;
		}

		// The trace is conditional, but the pair below is saved regardless, so the exit and the
		// client interceptor see the same identities whether RMI-layer tracing is on or off.
		if (isLevelA(LAYER_RMI)) {
			CprfBuffer b = null;
			// No buffer is fetched when there is no message, so Cprf receives null.
			if (message != null) {
                b = tlcbuf.getCprfBuffer();
				b.writeString(message);
			}
			Cprf.putTrace((short) STUB_ENTER, // xxxx8e01 
                b, // CprfBuffer cprfBuf 
                ipcInfo, // CprfIpcInfo clientApInfo 
                rootApInfo, // CprfIpcInfo rootApInfo 
                0, // int returnCode 
                className, // String className 
                methodName, // String methodName 
                0); // int TraceOption 
		}

		// CprfApInfo takes the root first, then the client.
		CprfApInfo apInfoObj = new CprfApInfo(rootApInfo, ipcInfo);
		stubTls.setObject(apInfoObj);

		if (debug) {
			stdOutStream.println(
                "***** CprfWrapper: in putTraceEnterForStub *****");
		}

	}

	/**
	 * putTraceExitForStub
	 *
	 */
	public static final void putTraceExitForStub(int statusCode,
			String className, String methodName, String message, 
            Throwable ex) {

		// The saved pair is taken out so it is not reused; an exit with no saved pair on this
		// thread writes nothing and returns.
		CprfApInfo apInfoObj = 
			(CprfApInfo) stubTls.getAndRemoveObject();
		if (apInfoObj == null) {
			return;
		}

		if (isLevelA(LAYER_RMI)) {
			CprfBuffer b = null;
			if (message != null) {
                b = tlcbuf.getCprfBuffer();
				b.writeString(message);
			}
			// The message and then ex.toString() are written into one buffer; either may be
			// absent, and with neither the buffer stays null.
			if (ex != null) {
				if (b == null) {
                    b = tlcbuf.getCprfBuffer();
				}
				b.writeString(ex.toString());
			}

			// Identities come from the saved pair, not from tls, so the exit matches its enter
			// even if tls changed in between.
			CprfIpcInfo rootApInfo = apInfoObj.getRootApInfo();
			Cprf.putTrace((short) STUB_EXIT, // xxxx8e02 
                b, // CprfBuffer cprfBuf 
                apInfoObj.getClientApInfo(), // CprfIpcInfo clientApInfo 
                rootApInfo, // CprfIpcInfo rootApInfo 
                statusCode, // int returnCode 
                className, // String className 
                methodName, // String methodName 
                0); // int TraceOption 
		}

		if (debug) {
			stdOutStream.println(
                "***** CprfWrapper: in putTraceExitForStub *****");
		}

	}

	/**
	 * putTraceEnterForClientInterceptor
	 *
	 * @return      CprfApInfo          CprfApInfo
	 */
	public static final CprfApInfo putTraceEnterForClientInterceptor() {

		CprfIpcInfo rootApInfo = null;
		CprfIpcInfo clientApInfo = null;
		// getObject leaves the stub's pair in place for putTraceExitForStub; inside a stub call
		// the interceptor reuses the stub's root and client instead of making a new client.
		CprfApInfo apInfoObj = (CprfApInfo) stubTls.getObject();
		if (apInfoObj != null) {
			rootApInfo = apInfoObj.getRootApInfo();
			clientApInfo = apInfoObj.getClientApInfo();
		} else {
			// Outside a stub call, identities are built the same way putTraceEnterForStub builds
			// them.
			clientApInfo = Cprf.getIpcInfo();
			CprfApInfoHolder apInfoContainer =
				(CprfApInfoHolder) tls.get();
			rootApInfo = apInfoContainer.getRootApInfo();
			if (rootApInfo == null) {
				rootApInfo = clientApInfo;
			}
		}

		if (isLevelA(LAYER_RMI)) {
			Cprf.putTrace((short) CLIENT_ICP_ENTER, // xxxx8e03 
                null, // CprfBuffer cprfBuf 
                clientApInfo, // CprfIpcInfo clientApInfo 
                rootApInfo, // CprfIpcInfo rootApInfo 
                0, // int returnCode 
                null, // String className 
                null, // String methodName 
                0); // int TraceOption 
		}

		CprfApInfo apInfoObj2 = new CprfApInfo(rootApInfo, clientApInfo);
		icpTls.setObject(apInfoObj2);

		if (debug) {
			stdOutStream.println("***** CprfWrapper: in " +
					"putTraceEnterForClientInterceptor *****");
		}

		// The pair is both returned and kept in icpTls for putTraceExitForClientInterceptor.
		return apInfoObj2;

	}

	/**
	 * putTraceExitForClientInterceptor
	 *
	 */
	public static final void putTraceExitForClientInterceptor(int statusCode) {

		CprfApInfo apInfoObj = 
			(CprfApInfo) icpTls.getAndRemoveObject();
		// No saved pair means no matching enter on this thread, so nothing is written.
		if (apInfoObj == null) {
			return;
		}

		if (isLevelA(LAYER_RMI)) {
			CprfIpcInfo rootApInfo = apInfoObj.getRootApInfo();
			Cprf.putTrace((short) CLIENT_ICP_EXIT, // xxxx8e04 
                null, // CprfBuffer cprfBuf 
                apInfoObj.getClientApInfo(), // CprfIpcInfo clientApInfo 
                rootApInfo, // CprfIpcInfo rootApInfo 
                statusCode, // int returnCode 
                null, // String className 
                null, // String methodName 
                0); // int TraceOption 
		}

		if (debug) {
			stdOutStream.println("***** CprfWrapper: in " +
					"putTraceExitForClientInterceptor *****");
		}

	}

	/**
	 * putTraceEnterForServerInterceptor
	 *
	 * @param       CprfIpcInfo         rootApInfo
	 * @param       CprfIpcInfo         clientApInfo
	 */
	public static final void putTraceEnterForServerInterceptor(
			CprfIpcInfo rootApInfo, CprfIpcInfo clientApInfo) {

		CprfIpcInfo rApInfo = rootApInfo;
		CprfIpcInfo cApInfo = null;
		// Without an incoming root, a new root is taken from Cprf and the clientApInfo argument is
		// ignored, leaving the client null; with a root, both incoming values are kept.
		if (rApInfo == null) {
			rApInfo = Cprf.getIpcInfo();
		} else {
			cApInfo = clientApInfo;
		}

		if (isLevelA(LAYER_RMI)) {
			Cprf.putTrace((short) SERVER_ICP_ENTER, // xxxx8e05 
                null, // CprfBuffer cprfBuf 
                cApInfo, // CprfIpcInfo clientApInfo 
                rApInfo, // CprfIpcInfo rootApInfo 
                0, // int returnCode 
                null, // String className
                null, // String methodName 
                0); // int TraceOption 
		}

		// The received pair becomes the thread's tls holder, so later putTrace and putTraceEnter
		// calls on this thread carry it; nested pairs are dropped.
		tls.set(new CprfApInfoHolder(rApInfo, cApInfo));
		apInfoStack.clear();

		if (debug) {
			stdOutStream.println("***** CprfWrapper: in " +
					"putTraceEnterForServerInterceptor *****");
		}

	}

	/**
	 * putTraceExitForServerInterceptor
	 *
	 */
	public static final void putTraceExitForServerInterceptor(int statusCode) {

		// Reads tls only when tracing, then resets it to an empty holder in either case so the
		// thread's next request starts with no root or client; apInfoStack is left as it is.
		if (isLevelA(LAYER_RMI)) {
			CprfApInfoHolder apInfoContainer =
				(CprfApInfoHolder) tls.get();
			Cprf.putTrace((short) SERVER_ICP_EXIT, // xxxx8e06 
                null, // CprfBuffer cprfBuf 
                apInfoContainer.getClientApInfo(), // CprfIpcInfo clientApInfo 
                apInfoContainer.getRootApInfo(), // CprfIpcInfo rootApInfo 
                statusCode, // int returnCode 
                null, // String className 
                null, // String methodName 
                0); // int TraceOption 
		}
		tls.set(new CprfApInfoHolder(null, null));

		if (debug) {
			stdOutStream.println("***** CprfWrapper: in " +
					"putTraceExitForServerInterceptor *****");
		}

	}

	/**
	 * setApInfoForBatchApplication
	 *
	 */
	public static final void setApInfoForBatchApplication() {

		// Uses one fresh info as both root and client, the same thing
		// createRootApInfoForServerThread does.
		CprfIpcInfo ipcInfo = Cprf.getIpcInfo();
		tls.set(new CprfApInfoHolder(ipcInfo, ipcInfo));
		apInfoStack.clear();

		if (debug) {
			stdOutStream.println("***** CprfWrapper: in " +
					"setApInfoForBatchApplication *****");
		}

	}

	/**
	 * setRootApInfo
	 *
	 * @param       CprfIpcInfo         IpcInfo
	 */
	public static final void setRootApInfo(CprfIpcInfo ipcInfo) {

		// Updates the existing holder in place rather than replacing it; a null argument takes a
		// fresh info from Cprf.
		CprfApInfoHolder apInfoContainer = (CprfApInfoHolder) tls.get();

		if (ipcInfo == null) {
			apInfoContainer.setRootApInfo(Cprf.getIpcInfo());
			apInfoStack.clear();
		} else {
			apInfoContainer.setRootApInfo(ipcInfo);
			apInfoStack.clear();
		}

		if (debug) {
			stdOutStream.println("***** CprfWrapper: in setRootApInfo *****");
		}

	}

	/**
	 * setClientApInfo
	 *
	 * @param       CprfIpcInfo         IpcInfo
	 */
	public static final void setClientApInfo(CprfIpcInfo ipcInfo) {

		CprfApInfoHolder apInfoContainer =
			(CprfApInfoHolder) tls.get();

		// Same rule as setRootApInfo for the client side; the stack is cleared in either branch.
		if (ipcInfo == null) {
			apInfoContainer.setClientApInfo(Cprf.getIpcInfo());
		} else {
			apInfoContainer.setClientApInfo(ipcInfo);
		}
		apInfoStack.clear();

	}

	/**
	 * getRootApInfoString
	 *
	 * @return      String              EK
	 */
	public static final String getRootApInfoString() {

		// A top entry on apInfoStack wins over tls, so between putTraceAndGetApInfo and
		// putTraceWithApInfo this returns the nested root.
		CprfApInfo apInfoObj = 
			(CprfApInfo) apInfoStack.getObject();
		CprfIpcInfo ipcInfo = null;

		if (apInfoObj == null) {
			ipcInfo =
				((CprfApInfoHolder) tls.get())
						.getRootApInfo();
		} else {
			ipcInfo = apInfoObj.getRootApInfo();
		}

		String ek = null;
		if (ipcInfo != null) {
			ek = ipcInfo.getString();
			// An empty string and a missing info both come back as null, so callers need test only
			// for null.
			if (ek != null && ek.length() == 0) {
				ek = null;
			}
		}

		return ek;

	}

	/**
	 * getRootApKeyString
	 *
	 * @return      String              CK
	 */
	public static final String getRootApKeyString() {

		// Same lookup as getRootApInfoString, but returns the key form from getKeyString.
		CprfApInfo apInfoObj = 
			(CprfApInfo) apInfoStack.getObject();
		CprfIpcInfo ipcInfo = null;

		if (apInfoObj == null) {
			ipcInfo =
				((CprfApInfoHolder) tls.get())
						.getRootApInfo();
		} else {
			ipcInfo = apInfoObj.getRootApInfo();
		}

		String ck = null;
		if (ipcInfo != null) {
			ck = ipcInfo.getKeyString();
			if (ck != null && ck.length() == 0) {
				ck = null;
			}
		}

		return ck;

	}

	/**
	 * getClientApKeyString
	 *
	 * @return      String              SK
	 */
	public static final String getClientApKeyString() {

		// Reads the client side of the stack top, or of tls when the stack is empty, with an empty
		// key mapped to null.
		CprfApInfo apInfoObj = 
			(CprfApInfo) apInfoStack.getObject();
		CprfIpcInfo ipcInfo = null;

		if (apInfoObj == null) {
			ipcInfo =
				((CprfApInfoHolder) tls.get())
						.getClientApInfo();
		} else {
			ipcInfo = apInfoObj.getClientApInfo();
		}

		String sk = null;
		if (ipcInfo != null) {
			sk = ipcInfo.getKeyString();
			if (sk != null && sk.length() == 0) {
				sk = null;
			}
		}

		return sk;

	}

	/**
	 * setRootApKeyString
	 *
	 * @param       String                 CK
	 */
	public static final void setRootApKeyString(String ck) {

		// The key is wrapped in a new CprfIpcInfo and replaces only the root of the current
		// holder; the client stays as it was.
		CprfIpcInfo ipcInfo = new CprfIpcInfo(ck);
		CprfApInfoHolder apInfoContainer =
			(CprfApInfoHolder) tls.get();
		apInfoContainer.setRootApInfo(ipcInfo);
		apInfoStack.clear();

	}

	/**
	 * setClientApKeyString
	 *
	 * @param       String              SK
	 */
	public static final void setClientApKeyString(String sk) {

		// Counterpart for the client key; the root stays as it was.
		CprfIpcInfo ipcInfo = new CprfIpcInfo(sk);
		CprfApInfoHolder apInfoContainer =
			(CprfApInfoHolder) tls.get();
		apInfoContainer.setClientApInfo(ipcInfo);
		apInfoStack.clear();

	}

	/**
	 * putTraceAndGetApInfo
	 *
	 * @param       short               traceID
	 * @param       CprfBuffer          cprfBuf
	 * @param       CprfTime            startTime
	 * @param       int                 returnCode
	 * @param       String              className
	 * @param       String              methodName / message
	 * @param       int                 TraceOption
	 * @return      String[]            ApInfo Key
	 */
	public static final String[] putTraceAndGetApInfo(short traceID,
			CprfBuffer cprfBuf, CprfTime startTime, int returnCode,
			String className, String methodName, int TraceOption) {

		CprfApInfo apInfoObj = 
			(CprfApInfo) apInfoStack.getObject();
		CprfApInfoHolder holder = (CprfApInfoHolder) tls.get();
		CprfIpcInfo rootApInfo = holder.getRootApInfo();
		CprfIpcInfo clientApInfo = null;

		// First call on a thread with no root and no nested pair: one fresh info serves as root
		// and client and goes into tls, not onto the stack. E.g. fresh info A gives holder (A, A)
		// and returns A's key twice.
		if (rootApInfo == null && apInfoObj == null) {
			rootApInfo = Cprf.getIpcInfo();
			clientApInfo = rootApInfo;
			tls.set(new CprfApInfoHolder(rootApInfo,
					clientApInfo));
		} else {
			// Otherwise a new client is made under the root of the stack top, or of tls when the
			// stack is empty, and the pair is pushed; a second call after the one above pushes (A,
			// B).
			if (apInfoObj != null) {
				rootApInfo = apInfoObj.getRootApInfo();
			}
			clientApInfo = Cprf.getIpcInfo();
			apInfoObj = new CprfApInfo(rootApInfo, clientApInfo);
			apInfoStack.setObject(apInfoObj);
		}

		Cprf.putTraceEx(traceID, cprfBuf, startTime, clientApInfo,
				rootApInfo, returnCode, className, methodName, TraceOption);

		// Element 0 is the root key and element 1 the client key, the order in which
		// putTraceWithApInfo reads them back.
		String[] result = new String[2];
		result[0] = rootApInfo.getKeyString();
		result[1] = clientApInfo.getKeyString();

		return result;

	}

	/**
	 * putTraceWithApInfo
	 *
	 * @param       short               traceID
	 * @param       CprfBuffer          cprfBuf
	 * @param       CprfTime            startTime
	 * @param       int                 returnCode
	 * @param       String              className
	 * @param       String              methodName / message
	 * @param       int                 TraceOption
	 * @param       String[]            ApInfo Key
	 * @return      int                 return code
	 */
	public static final int putTraceWithApInfo(short traceID,
			CprfBuffer cprfBuf, CprfTime startTime, int returnCode,
			String className, String methodName, int TraceOption,
			String[] apInfoKey) {

		CprfIpcInfo rootApInfo = null;
		CprfIpcInfo clientApInfo = null;
		// A null key array traces with null root and client; a non-null one needs at least two
		// entries.
		if (apInfoKey != null) {
			rootApInfo = new CprfIpcInfo(apInfoKey[0]);
			clientApInfo = new CprfIpcInfo(apInfoKey[1]);
		}

		// Undoes one putTraceAndGetApInfo: pops the nested pair if there is one, otherwise clears
		// the tls holder set by the outermost call. Continuing the example, the inner call pops
		// (A, B) and the outer call resets tls to (null, null).
		if (apInfoStack.getObject() != null) {
			apInfoStack.removeObject();
		} else {
			tls.set(new CprfApInfoHolder(null, null));
		}

		// The record uses the identities rebuilt from the keys, not the ones just removed.
		return Cprf.putTraceEx(traceID, cprfBuf, startTime, clientApInfo,
				rootApInfo, returnCode, className, methodName, TraceOption);

	}

	/**
	 * putTraceEnterForExternalPP
	 *
	 * @param       short               traceID
	 * @param       String              className
	 * @param       String              methodName
	 * @param       int                 TraceOption
	 * @return      CprfTime            startTime
	 */
	public static final CprfTime putTraceEnterForExternalPP(
			short traceID, String className, String methodName,
			int TraceOption) {

		// Unlike putTraceEnterInternal, the ExternalPP methods prefer the stack top over tls when
		// choosing root and client.
		CprfTime startTime = new CprfTime();

		CprfApInfo apInfoObj = 
			(CprfApInfo) apInfoStack.getObject();
		CprfIpcInfo rootApInfo = null, clientApInfo = null;
		if (apInfoObj == null) {
			CprfApInfoHolder holder =
				(CprfApInfoHolder) tls.get();
			rootApInfo = holder.getRootApInfo();
			clientApInfo = holder.getClientApInfo();
		} else {
			rootApInfo = apInfoObj.getRootApInfo();
			clientApInfo = apInfoObj.getClientApInfo();
		}

		// The start record uses return code 0 and no buffer; the returned time goes to the
		// matching exit or exception call.
		Cprf.putTraceEx(traceID, null, startTime, clientApInfo, 
            rootApInfo, 0, className, methodName, TraceOption);

		return startTime;

	}

	/**
	 * putTraceExitForExternalPP
	 *
	 * @param       short               traceID
	 * @param       CprfTime            startTime
	 * @param       String              className
	 * @param       String              methodName
	 * @param       int                 TraceOption
	 */
	public static final void putTraceExitForExternalPP(short traceID,
			CprfTime startTime, String className, String methodName,
			int TraceOption) {

		CprfBuffer cprfBuf = null;
		// The start time is written only when given, so a null start time leaves the record
		// without a buffer.
		if (startTime != null) {
            cprfBuf = tlcbuf.getCprfBuffer();
            cprfBuf.writeTime(startTime);
		}

		CprfApInfo apInfoObj = 
			(CprfApInfo) apInfoStack.getObject();
		CprfIpcInfo rootApInfo = null, clientApInfo = null;
		if (apInfoObj == null) {
			CprfApInfoHolder holder =
				(CprfApInfoHolder) tls.get();
			rootApInfo = holder.getRootApInfo();
			clientApInfo = holder.getClientApInfo();
		} else {
			rootApInfo = apInfoObj.getRootApInfo();
			clientApInfo = apInfoObj.getClientApInfo();
		}

		Cprf.putTrace(traceID, cprfBuf, clientApInfo, 
            rootApInfo, 0, className, methodName, TraceOption);

	}

	/**
	 * putTraceExceptionForExternalPP
	 *
	 * @param       short               traceID
	 * @param       CprfTime            startTime
	 * @param       String              className
	 * @param       String              methodName
	 * @param       int                 TraceOption
	 * @param       Throwable           Throwable
	 *
	 */
	public static final void putTraceExceptionForExternalPP(
			short traceID, CprfTime startTime, String className,
			String methodName, int TraceOption, Throwable ex) {

		CprfBuffer cprfBuf = null;
		if (startTime != null) {
            cprfBuf = tlcbuf.getCprfBuffer();
            cprfBuf.writeTime(startTime);
		}
		if (ex != null) {
			if (cprfBuf == null) {
                cprfBuf = tlcbuf.getCprfBuffer();
			}
			// Class.toString gives the class name prefixed with "class " or "interface "; the
			// exception message is not written.
			cprfBuf.writeString(ex.getClass().toString());
		}

		CprfApInfo apInfoObj = 
			(CprfApInfo) apInfoStack.getObject();
		CprfIpcInfo rootApInfo = null, clientApInfo = null;
		if (apInfoObj == null) {
			CprfApInfoHolder holder =
				(CprfApInfoHolder) tls.get();
			rootApInfo = holder.getRootApInfo();
			clientApInfo = holder.getClientApInfo();
		} else {
			rootApInfo = apInfoObj.getRootApInfo();
			clientApInfo = apInfoObj.getClientApInfo();
		}

		// Return code 1 marks the exception record, against 0 on the normal exit.
		Cprf.putTrace(traceID, cprfBuf, clientApInfo, rootApInfo,
				1, className, methodName, TraceOption);

	}

	/**
	 * createRootApInfoForServerThread
	 *
	 */
	public static final void createRootApInfoForServerThread() {

		// Starts a fresh root for a server thread, identical in effect to
		// setApInfoForBatchApplication.
		CprfIpcInfo ipcInfo = Cprf.getIpcInfo();
		tls.set(new CprfApInfoHolder(ipcInfo, ipcInfo));
		apInfoStack.clear();

	}

	/**
	 * clearRootApInfoForServerThread
	 *
	 */
	public static final void clearRootApInfoForServerThread() {

		// Empties both per-thread stores so no identity carries over to the thread's next use.
		tls.set(new CprfApInfoHolder(null, null));
		apInfoStack.clear();

	}

	/**
	 * putTraceEnterInternal
	 *
	 */
	private static final CprfTime putTraceEnterInternal(short traceID,
			String className, String methodName, int TraceOption) {

		// Enter record with return code 0 and no buffer; identities come from tls only.
		CprfTime startTime = new CprfTime();
		CprfApInfoHolder apInfoContainer =
			(CprfApInfoHolder) tls.get();
		Cprf.putTraceEx(traceID, null, startTime, apInfoContainer
				.getClientApInfo(), apInfoContainer.getRootApInfo(), 0,
				className, methodName, TraceOption);

		return startTime;

	}

	/**
	 * putTraceExitInternal
	 *
	 */
	private static final void putTraceExitInternal(short traceID,
			CprfTime startTime, String className, String methodName,
			int TraceOption) {

		// Writes the start time into the thread's buffer before tracing; with a null start time
		// the record has no buffer.
		CprfBuffer cprfBuf = null;
		if (startTime != null) {
            cprfBuf = tlcbuf.getCprfBuffer();
            cprfBuf.writeTime(startTime);
		}

		CprfApInfoHolder apInfoContainer =
			(CprfApInfoHolder) tls.get();
		Cprf.putTrace(traceID, cprfBuf, apInfoContainer.getClientApInfo(),
				apInfoContainer.getRootApInfo(), 0, className,
				methodName, TraceOption);

	}

	/**
	 * putTraceExceptionInternal
	 *
	 */
	private static final void putTraceExceptionInternal(
			short traceID, CprfTime startTime, String className,
			String methodName, int TraceOption, Throwable ex) {

		// The buffer gets the start time first and the exception class second; if both are null,
		// Cprf receives a null buffer.
		CprfBuffer cprfBuf = null;
		if (startTime != null) {
            cprfBuf = tlcbuf.getCprfBuffer();
            cprfBuf.writeTime(startTime);
		}
		if (ex != null) {
			if (cprfBuf == null) {
                cprfBuf = tlcbuf.getCprfBuffer();
			}
			cprfBuf.writeString(ex.getClass().toString());
		}

		CprfApInfoHolder apInfoContainer =
			(CprfApInfoHolder) tls.get();
		Cprf.putTrace(traceID, cprfBuf, apInfoContainer.getClientApInfo(),
				apInfoContainer.getRootApInfo(), 1, className, 
                methodName, TraceOption);

	}

    /**
     * Private constructor, so the class cannot be instantiated from outside and is used only
     * through its static methods.
     */
    private CprfWrapper() {
	}
}
