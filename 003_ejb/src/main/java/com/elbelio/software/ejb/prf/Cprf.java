/*
 * Provides static trace entry points that produce no trace output. openService returns CPRF_DUMMY.
 * putTrace and putTraceEx return CPRF_OK without reading their arguments. Both trace-level queries
 * return 0, getIpcInfo returns a new zero-filled CprfIpcInfo, and closeService does nothing. The
 * only side effect is a console line from openService when the system property
 * ejbserver.server.prf.dummy.Cprf.debug equals "true".
 */
package com.elbelio.software.ejb.prf;

import java.util.Properties;

/**
 * @brief	Cprf 
 */
@SuppressWarnings("unused")
public final class Cprf {
	/**
	 * Each flag occupies its own hex digit, so flags can be combined with OR. For example,
	 * INTERFACE_FRONT_CUT | INTERFACE_BACK_CUT gives 0x101.
	 */
	public static final int
	CPRF_DEFAULT = (0x00000000),
	CPRF_INTERFACE_FRONT_CUT = (0x00000001),
	CPRF_OPERATION_FRONT_CUT = (0x00000010),
	CPRF_INTERFACE_BACK_CUT = (0x00000100),
	CPRF_OPERATION_BACK_CUT = (0x00001000);

	// トレースレベル取得コード
	public static final int DEFAULT_TRACE_LEVEL = 0;

	/**
	 * 正常終了
	 */
	public static final int CPRF_OK = 0;
	/**
	 * 未コンパイル
	 */
	public static final int CPRF_DUMMY = -4;
	// Debug ON/OFF
	private static boolean debug = System.getProperty(
			"ejbserver.server.prf.dummy.Cprf.debug","false").equals("true");
	/**
	 @brief	Cprf サービス初期化 
	 */
	@SuppressWarnings ("unused")
	public static int openService(Properties properties) {
		// The debug flag is read once at class initialization, so changing the property later has
		// no effect.
		if (debug) System.out.println(" --- Dummy Cprf: openService(Properties prop)");
		return CPRF_DUMMY;	// 未コンパイル
	}

	/**
	 @brief	Cprf サービス初期化 
	 */
	public static int openService() {
		if (debug) System.out.println(" --- Dummy Cprf: openService()");
		return CPRF_DUMMY;	// 未コンパイル
	}

	/**
	 * None of the arguments are read, so null buffers or infos still return CPRF_OK.
	 */
	public static int putTrace( @SuppressWarnings ("unused") short term,
					            @SuppressWarnings ("unused") CprfBuffer buffer,
					            @SuppressWarnings ("unused") CprfIpcInfo src,
					            @SuppressWarnings ("unused") CprfIpcInfo dist,
					            @SuppressWarnings ("unused") int what,
					            @SuppressWarnings ("unused") String sclass,
					            @SuppressWarnings ("unused") String sfunc,
					            @SuppressWarnings ("unused") int sline) {
        return CPRF_OK;
	}

	/**
	 * Like putTrace, this also ignores the CprfTime argument.
	 */
	public static int putTraceEx( @SuppressWarnings ("unused") short term,
            @SuppressWarnings ("unused") CprfBuffer buffer,
            @SuppressWarnings ("unused") CprfTime time,
            @SuppressWarnings ("unused") CprfIpcInfo src,
            @SuppressWarnings ("unused") CprfIpcInfo dist,
            @SuppressWarnings ("unused") int what,
            @SuppressWarnings ("unused") String sclass,
            @SuppressWarnings ("unused") String sfunc,
            @SuppressWarnings ("unused") int sline) {
		return CPRF_OK;
	}

	public static int getTraceLevel() {
		return DEFAULT_TRACE_LEVEL;
	}

	@SuppressWarnings ("unused")
	public static int getTraceLevelEx(int lineFileKind) {
		// The lineFileKind argument is ignored, so every kind gets level 0.
		return DEFAULT_TRACE_LEVEL;
	}

	/**
	 * Each call returns a new instance, so callers never share one.
	 */
	public static CprfIpcInfo getIpcInfo() {
        // Create CprfIpcInfo object dummy
        return new CprfIpcInfo((long)0, 0, 0, 0);
	}

	public static void closeService() {
	}
}
