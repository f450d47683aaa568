/*
 * Implements the trace interface over a JNI binding that keeps a per-instance native handle and
 * sends every string to native code as bytes. doStartTrace must succeed before messages, backups
 * or attribute changes are accepted. It pushes the cached level and thresholds to native code and
 * then sets m_isInitialized, which endTrace clears only on success. All six put methods funnel
 * into putMsg, which filters by isLevelOK and encodes through encodeToBytes. Missing-library and
 * wrong-state calls return a new HntrErrCode with an API id and a numeric code. A null return
 * means success, or a message dropped by the level filter.
 */
package jp.co.elbelio.soft.hntrlib2;

import java.io.UnsupportedEncodingException;

/**
* An implementation that calling dynamic library
* through JNI.
*/
public class HntrJniTrace2 implements HntrTrace{

	private static boolean cs_bIsAvailableHntrlib;

	private int m_iLogLevel = 0;
	private int m_iFileThreshold = 0;
	private int m_iShmThreshold = 0;
	private String m_appName = null;

	private int START_NO_INTERNAL_OPTION;
	private final int START2_IGNORE_ERROR_AT_UNIFIED_TRACE = 1;

	/**
	 * Handle passed to each per-instance native call. The Java code here only reads it, and resets
	 * it to 0 in endTrace.
	 */
	private long m_jniInstance;
	/**
	 * Guards every operation that needs the handle. It is set only after doStartTrace fully
	 * succeeds.
	 */
	private boolean m_isInitialized = false;
	/**
	 * Charset name used for the app name, message id, type and text; null means the platform
	 * default. Log directory paths always use the platform default.
	 */
	private String m_encoding;

	private static String cs_errPos_JniNotAvailable = "Failed to load JNI libraries.";

	static{
		try{
			System.loadLibrary("hntr2tj");
			cs_bIsAvailableHntrlib = true;
		}catch( Throwable e ){
			System.out.println( e );
			cs_bIsAvailableHntrlib = false;
		}
	}

	private native HntrErrCode jni_startTrace(
			byte[] appNameBytes, byte[] logDirBytes,
			int maxBackupCount, int maxFileSize,
			int startMode );
	private native HntrErrCode jni_endTrace(long jniInstance);
	private native HntrErrCode jni_putMsg(
			long jniInstance,
			int level,
			byte[] appNameBytes,
			byte[] msgIdBytes,
			byte[] msgTypeBytes,
			byte[] msgBytes );
	private native int jni_setLogLevel(long jniInstance, int iTraceLevel);
	private native int jni_setFileThreshold(long jniInstance, int iTraceLevel);
	private native int jni_setShmThreshold(long jniInstance, int iTraceLevel);
	private native HntrErrCode jni_traceBackup(long jniInstance, byte[] logDirBytes);
	private native HntrErrCode jni_chFileAttr(long jniInstance, int mode);
	private static native HntrErrCode jni_logFileClearByNum(byte[] logDirBytes, int bkupCnt);
	private static native HntrErrCode jni_logFileClearByTime(byte[] logDirBytes, int days);

	/**
	* Constructs an HntrJniTrace2 object that can
	* output the trace information to the dynamic library.
	*/
	public HntrJniTrace2(){
		try{
			// The property value is not validated here; an unsupported name is caught later in
			// encodeToBytes. The catch also covers a SecurityException from getProperty.
			m_encoding = System.getProperty("hitachi.hntrlib.encoding");
		}catch(Throwable e){
			m_encoding = null;
		}
	}

	/*
	 * Overrides Object#finalize().
	 */
	public void finalize(){
		// Ends the native trace only if this instance started it. A failed endTrace leaves the
		// flag set.
		if( m_isInitialized ){
			endTrace();
		}
	}

	/**
	 * Applies the same filter as HntrJniTrace. For example, with log 100, shm 0 and file 50, level
	 * 0 passes via shm, 60 passes via file, 30 is dropped, and 120 exceeds the log level.
	 */
	protected boolean isLevelOK(int level){
		boolean isLevelOK = false;

		if(		m_iLogLevel != -1		&&
				level != -1				&&
				level <= m_iLogLevel					){
			if(		m_iShmThreshold != -1	&&
					level <= m_iShmThreshold				){
				isLevelOK = true;
			}else if(		m_iFileThreshold != -1	&&
							level >= m_iFileThreshold				){
				isLevelOK = true;
			}
		}
		return isLevelOK;
	}

	/**
	 * Judges whether the trace facility can be used.
	 * @return True if the trace facility can be used.
	 */
	public static boolean isAvairable(){
		return cs_bIsAvailableHntrlib;
	}

	/**
	 * You may set the output trace level.
	 * @param newLogLevel The new trace level.
	 * @return [Success] The previous trace level.<br />
	 *         [Error]   Only can specify the values
	 *                   between 0 and 1000, or -1.
	 */
	public synchronized int setLogLevel(int newLogLevel){
		// Before initialization only the cached field changes, the old value is returned, and
		// doStartTrace pushes the new one later. After initialization the previous level comes
		// from the native side.
		int prevLogLevel = m_iLogLevel;

		if(		newLogLevel >= -1	&&
				newLogLevel <= 1000		){
			m_iLogLevel = newLogLevel;
			if( m_isInitialized ){
				prevLogLevel = jni_setLogLevel(m_jniInstance, newLogLevel);
			}
		}
		return prevLogLevel;
	}

	/**
	 * This returns the current trace level.
	 * @return The current trace level.
	 */
	public synchronized int getLogLevel(){
		return m_iLogLevel;
	}

	/**
	 * You may set the output threshold of the file.
	 * @param newFileThreshold The new threshold.
	 * @return [Success] The previous threshold.<br />
	 *         [Error]   Only the values between 0 and 1000
	 *                   can be specified,<br />
	 *                   or -1.
	 */
	public synchronized int setFileThreshold(int newFileThreshold){
		int prevFileThreshold = m_iFileThreshold;

		if(		newFileThreshold >= -1	&&
				newFileThreshold <= 1000		){
			m_iFileThreshold = newFileThreshold;
			if( m_isInitialized ){
				prevFileThreshold = jni_setFileThreshold(m_jniInstance, newFileThreshold);
			}
		}
		return prevFileThreshold;
	}

	/**
	 * You may set the output threshold of the
	 * shared log trace server process.
	 * @param newShmThreshold The new threshold.
	 * @return [Success] The previous threshold.<br />
	 *         [Error]   Only the values between 0 and 1000
	 *                   can be specified,<br />
	 *                   or -1.
	 */
	public synchronized int setShmThreshold(int newShmThreshold){
		int prevShmThreshold = m_iShmThreshold;

		if(		newShmThreshold >= -1	&&
				newShmThreshold <= 1000		){
			m_iShmThreshold = newShmThreshold;
			if( m_isInitialized ){
				prevShmThreshold = jni_setShmThreshold(m_jniInstance, newShmThreshold);
			}
		}
		return prevShmThreshold;
	}

	public HntrErrCode startTrace(
			String  appName,	String  logDir,
			int     maxFileSize,	int     maxBackupCount ){
		return doStartTrace(appName, logDir, maxFileSize, maxBackupCount, 0);
	}


	public HntrErrCode startTrace2(
			String  appName,	String  logDir,
			int     maxFileSize,	int     maxBackupCount ){
		// Adds the startTrace2 tag (id 28) on top of the startTrace tag that doStartTrace already
		// added, so an error carries both.
		HntrErrCode ec = doStartTrace(appName, logDir, maxFileSize, maxBackupCount, 1);
		if( ec != null ){
			ec.addApiNameAndId( "HntrTrace.startTrace2", 28 );
		}
		return ec;
	}

	/**
	 * A missing library gives code 22 and an already-started instance gives code 9, both under API
	 * id 5. A null app name becomes an empty string so the native call always receives a byte
	 * array for it. A null logDir is passed as null.
	 */
	private synchronized HntrErrCode doStartTrace(
			String  appName,
			String  logDir,
			int     maxFileSize,
			int     maxBackupCount,
			int     startMode ){
		HntrErrCode ec;
		if( ! cs_bIsAvailableHntrlib ){
			return new HntrErrCode(
						"HntrTrace.startTrace", cs_errPos_JniNotAvailable,
						5,
						22 );
		}else if( m_isInitialized ){
			return new HntrErrCode(
						"HntrTrace.startTrace", HntrErrCode.cs_errPos[11],
						5,
						9 );
		}

		if( appName == null ){	appName = "";	}

		ec = jni_startTrace(encodeToBytes(appName), (logDir==null ? null : logDir.getBytes()),
				maxBackupCount, maxFileSize, startMode);
		if( ec != null ){
			ec.addApiNameAndId( "HntrTrace.startTrace", 5 );
			return ec;
		}

		// Settings made earlier through the setters reach native code here, only after a
		// successful start. m_isInitialized is set last, so a failed start leaves put calls
		// refused and start retryable.
		jni_setLogLevel        (m_jniInstance, m_iLogLevel);
		jni_setFileThreshold    (m_jniInstance, m_iFileThreshold);
		jni_setShmThreshold     (m_jniInstance, m_iShmThreshold);
		m_appName = appName;
		m_isInitialized = true;
		return null;
	}

	public synchronized HntrErrCode endTrace(){
		if( ! cs_bIsAvailableHntrlib ){
			return new HntrErrCode(
						"HntrTrace.endTrace", cs_errPos_JniNotAvailable,
						6,
						22 );
		}else if( ! m_isInitialized ){
			return new HntrErrCode(
						"HntrTrace.endTrace", HntrErrCode.cs_errPos[11],
						6,
						9 );
		}

		// On failure the handle and flag are kept, so the instance still counts as started and
		// endTrace can be called again.
		HntrErrCode ec = jni_endTrace(m_jniInstance);
		if( ec != null ){
			ec.addApiNameAndId( "HntrTrace.endTrace", 6 );
		}else{
			m_isInitialized = false;
			m_jniInstance    = 0;
		}
		return ec;
	}

	/**
	 * Passes a null app name so putMsg substitutes the stored one. The Mb variants take exactly
	 * the same path and differ only in the name and id they tag.
	 */
	public synchronized HntrErrCode putWithId(
			int level,
			String msgId,
			String hntrMsg ){
		HntrErrCode ec = putMsg(level, null, msgId, null, hntrMsg);
		if( ec != null ){
			ec.addApiNameAndId( "HntrTrace.putWithId", 7 );
		}
		return ec;
	}

	public synchronized HntrErrCode putWithIdMb(
			int level, String msgId, String hntrMsg ){
		HntrErrCode ec = putMsg(level, null, msgId, null, hntrMsg);
		if( ec != null ){
			ec.addApiNameAndId( "HntrTrace.putWithIdMb", 8 );
		}
		return ec;
	}

	public synchronized HntrErrCode putWithIdEx(
			int level,
			String appName,
			String msgId,
			String hntrMsg ){
		HntrErrCode ec = putMsg(level, appName, msgId, null, hntrMsg);
		if( ec != null ){
			ec.addApiNameAndId( "HntrTrace.putWithIdEx", 9 );
		}

		return ec;
	}

	public synchronized HntrErrCode putWithIdExMb(
			int level,
			String appName,
			String msgId,
			String hntrMsg ){
		HntrErrCode ec = putMsg(level, appName, msgId, null, hntrMsg);
		if( ec != null ){
			ec.addApiNameAndId( "HntrTrace.putWithIdExMb", 10 );
		}
		return ec;
	}

	public synchronized HntrErrCode putWithMsgType(
			int level,
			String appName,
			String msgId,
			String msgType,
			String hntrMsg ){
		HntrErrCode ec = putMsg(level, appName, msgId, msgType, hntrMsg);
		if( ec != null ){
			ec.addApiNameAndId( "HntrTrace.putWithMsgType", 11 );
		}
		return ec;
	}

	public synchronized HntrErrCode putWithMsgTypeMb(
			int level,
			String appName,
			String msgId,
			String msgType,
			String hntrMsg ){
		HntrErrCode ec = putMsg(level, appName, msgId, msgType, hntrMsg);
		if( ec != null ){
			ec.addApiNameAndId( "HntrTrace.putWithMsgTypeMb", 12 );
		}
		return ec;
	}

	/**
	 * Uses static natives that need no started trace. Only the library-load flag is checked, and
	 * the directory is encoded with the platform default.
	 */
	public HntrErrCode logFileClearByNum( String logDir, int saveLogCount ){
		if( ! cs_bIsAvailableHntrlib ){
			return new HntrErrCode(
						"HntrTrace.logFileClearByNum", cs_errPos_JniNotAvailable,
						13,
						22 );
		}

		HntrErrCode ec = jni_logFileClearByNum(
				(logDir==null ? null : logDir.getBytes()),
				saveLogCount);
		if( ec != null ){
			ec.addApiNameAndId( "HntrTrace.logFileClearByNum", 13 );
		}
		return ec;
	}

	public HntrErrCode logFileClearByTime( String logDir, int saveLogDays ){
		if( ! cs_bIsAvailableHntrlib ){
			return new HntrErrCode(
						"HntrTrace.logFileClearByTime", cs_errPos_JniNotAvailable,
						14,
						22 );
		}

		HntrErrCode ec = jni_logFileClearByTime(
				(logDir==null ? null : logDir.getBytes()),
				saveLogDays );
		if( ec != null ){
			ec.addApiNameAndId( "HntrTrace.logFileClearByTime", 14 );
		}
		return ec;
	}

	public synchronized HntrErrCode traceBackup( String logDir ){
		// No library check is needed, because m_isInitialized can only be true after doStartTrace
		// confirmed the library loaded.
		if( ! m_isInitialized ){
			return new HntrErrCode(
						"HntrTrace.traceBackup", HntrErrCode.cs_errPos[11],
						15,
						9 );
		}

		byte[] logDirBytes = (logDir==null ? null : logDir.getBytes());
		HntrErrCode ec = jni_traceBackup(m_jniInstance, logDirBytes);
		if( ec != null ){
			ec.addApiNameAndId( "HntrTrace.traceBackup", 15 );
		}

		return ec;
	}

	/**
	 * Tests support by encoding a sample string. Null is accepted and selects the platform
	 * default. For an unsupported name, the previous encoding stays in force and code 23 is
	 * returned.
	 */
	public synchronized HntrErrCode setEncoding( String encoding ){
		// unsupported encoding check
		if( encoding != null ){
			String testStr = "abc";
			try{
				testStr.getBytes(encoding);
			}catch(UnsupportedEncodingException e){
				return new HntrErrCode(
						"HntrTrace.setEncoding",
						"Unsupported Encoding.",
						16,
						23 );
			}
		}
		m_encoding = encoding;
		return null;
	}

	public synchronized String getEncoding(){
		return m_encoding;
	}

	public synchronized HntrErrCode chFileAttr( int iFileAttr ){
		if( ! m_isInitialized ){
			return new HntrErrCode(
						"HntrTrace.chFileAttr", HntrErrCode.cs_errPos[11],
						18,
						9 );
		}

		HntrErrCode ec = jni_chFileAttr(m_jniInstance, iFileAttr);
		if( ec != null ){
			ec.addApiNameAndId( "HntrTrace.chFileAttr", 18 );
		}
		return ec;
	}

	private synchronized HntrErrCode putMsg(
			int level, String appName, String msgId, String msgType, String hntrMsg ){
		// A not-started instance yields code 9 with an empty API name and id 0, which the calling
		// put method then tags with its own name and id.
		if( ! m_isInitialized ){
			return new HntrErrCode(
					"", HntrErrCode.cs_errPos[11],
					0, 9);
		}

		// A level rejected here returns null, the same as a successful write.
		if( ! isLevelOK(level) ){
			return null;
		}

		byte[]  appNameBytes    = encodeToBytes(appName==null?m_appName:appName);
		// A null msgId, msgType or text is sent as a null array. Only the app name is always
		// encoded, falling back to m_appName.
		byte[]  msgIdBytes      = (msgId==null      ? null : encodeToBytes(msgId));
		byte[]  msgTypeBytes    = (msgType==null    ? null : encodeToBytes(msgType));
		byte[]  msgBytes        = (hntrMsg==null    ? null : encodeToBytes(hntrMsg));

		return jni_putMsg(
				m_jniInstance, level,
				appNameBytes, msgIdBytes, msgTypeBytes, msgBytes );
	}

	/**
	 * Null input gives null. If m_encoding proves unsupported, it is cleared permanently, and this
	 * call and later ones fall back to the platform default, so encoding never throws.
	 */
	private synchronized byte[] encodeToBytes( String str ){
		byte[] ret = null;

		if( str == null ){
		}else if( m_encoding == null ){
			// using platform default encoding
			ret = str.getBytes();
		}else{
			try{
				ret = str.getBytes(m_encoding);
			}catch(UnsupportedEncodingException e){
				m_encoding = null;
				ret = str.getBytes();
			}
		}
		return ret;
	}
}
