/*
 * Forwards trace start and stop, message output, level and threshold settings, and log-file
 * maintenance to a native library through static JNI entry points that take no per-instance
 * handle. The library is loaded once per class. Every operation first checks the class-wide load
 * flag. When the library is absent, an operation returns null, or the cached Java value for the
 * setters, instead of calling native code. Message output is filtered in Java by isLevelOK against
 * the level and thresholds this object caches. A non-null HntrErrCode from native code is tagged
 * with the calling API's name and numeric id before it is returned.
 */
package jp.co.elbelio.soft.hntrlib2;

/**
* An implementation that calling dynamic library
* through JNI.
*/
public class HntrJniTrace implements HntrTrace{

	/**
	 * Set once by the static initializer and shared by all instances, so a load failure disables
	 * every instance for the life of the class.
	 */
	private static boolean cs_bIsAvailableHntrlib;

	/**
	 * Cached copies of the level and thresholds that isLevelOK reads. Each setter accepts -1 or
	 * 0..1000, and -1 disables the check it feeds. All start at 0, so with the defaults only level
	 * 0 within 0..1000 passes the filter.
	 */
	private int m_iLogLevel = 0;
	private int m_iFileThreshold = 0;
	private int m_iShmThreshold = 0;
	/**
	 * Stored by startTrace and startTrace2 even when the library is unavailable. putWithId and
	 * putWithIdMb send it as the app name.
	 */
	private String m_appName = null;

	private int START_NO_INTERNAL_OPTION;
	private final int START2_IGNORE_ERROR_AT_UNIFIED_TRACE = 1;

	static{
		try{
			// Any Throwable, including UnsatisfiedLinkError, is caught and printed, so class
			// loading still succeeds and the flag records the failure.
			System.loadLibrary("hntr2tj");
			cs_bIsAvailableHntrlib = true;
		}catch( Throwable e ){
			System.out.println( e );
			cs_bIsAvailableHntrlib = false;
		}
	}

	private native static HntrErrCode fs_hntr_initialize(String app_name, String log_dir, int cycle, int size, int start_mode);
	private native static HntrErrCode fs_hntr_finalize();
	private native static HntrErrCode fs_hntr_putWithIdEx(int trace_level, String app_name, String msg_id, String hntr_msg);
	private native static HntrErrCode fs_hntr_putWithMsgType(int level, String appName, String msgId, String msgType, String hntrMsg);
	private native static HntrErrCode fs_hntr_putWithIdEx_mb(int trace_level, String app_name, String msg_id, String hntr_msg);
	private native static HntrErrCode fs_hntr_putWithMsgType_mb(int level, String appName, String msgId, String msgType, String hntrMsg);
	private native static HntrErrCode fs_hntr_getLastError();
	private native static int fs_hntr_setLogLevel(int iTraceLevel);
	private native static int fs_hntr_getLogLevel();
	private native static int fs_hntr_setFileThreshold(int iTraceLevel);
	private native static int fs_hntr_setShmThreshold(int iTraceLevel);
	private native static HntrErrCode fs_hntr_logFileClearByTime(String log_dir, int days);
	private native static HntrErrCode fs_hntr_logFileClearByNum (String log_dir, int bkupCnt);
	private native static HntrErrCode fs_hntr_traceBackup(String log_dir);
	private native static HntrErrCode fs_hntr_ChFileAttr(int mode);


	/**
	* Constructs an HntrJniTrace object that can
	* output the trace information to the dynamic library.
	*/
	public HntrJniTrace(){
	}

	/*
	 * Overrides Object#finalize().
	 */
	public void finalize(){
		// Calls endTrace whenever the library loaded, whether or not startTrace was called on this
		// instance.
		if( isAvairable() ){
			endTrace();
		}
	}

	/**
	 * A level passes when neither it nor the log level is -1, it is at most the log level, and it
	 * is either at most the shm threshold or at least the file threshold. Each threshold is
	 * skipped when it is -1. Example with log 10, shm 3 and file 8: level 2 passes through shm, 9
	 * passes through file, 5 fails both, and 11 fails the log-level test.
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
		// Out-of-range input leaves the field unchanged and returns its current value, which looks
		// the same as a success. With the library loaded, the returned value comes from the native
		// library rather than from this cached field.
		int prevLogLevel = m_iLogLevel;

		if(		newLogLevel >= -1	&&
				newLogLevel <= 1000		){
			m_iLogLevel = newLogLevel;
			if( cs_bIsAvailableHntrlib ){
				prevLogLevel = fs_hntr_setLogLevel(newLogLevel);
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
		// Follows the same range and return rules as setLogLevel. The cached value drives the "at
		// least" branch of isLevelOK.
		int prevFileThreshold = m_iFileThreshold;

		if(		newFileThreshold >= -1	&&
				newFileThreshold <= 1000		){
			m_iFileThreshold = newFileThreshold;
			if( cs_bIsAvailableHntrlib ){
				prevFileThreshold = fs_hntr_setFileThreshold(newFileThreshold);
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
		// Follows the same range rule as setLogLevel. The cached value drives the "at most" branch
		// of isLevelOK, which is tried before the file branch.
		int prevShmThreshold = m_iShmThreshold;

		if(		newShmThreshold >= -1	&&
				newShmThreshold <= 1000		){
			m_iShmThreshold = newShmThreshold;
			if( cs_bIsAvailableHntrlib ){
				prevShmThreshold = fs_hntr_setShmThreshold( newShmThreshold );
			}
		}
		return prevShmThreshold;
	}

	public HntrErrCode startTrace(
			String  appName,	String  logDir,
			int     maxFileSize,	int     maxBackupCount ){
		HntrErrCode ec;

		m_appName = appName;
		if( ! cs_bIsAvailableHntrlib ){
			return null;
		}

		// Backup count fills the native cycle slot and file size fills the size slot. Start mode 0
		// here versus 1 in startTrace2 is the only difference between the two starts, apart from
		// the tag.
		ec = fs_hntr_initialize(
				appName, logDir,
				maxBackupCount, maxFileSize,
				0 );
		if( ec != null ){
			ec.addApiNameAndId( "HntrTrace.startTrace", 5 );
		}
		return ec;
	}


	public HntrErrCode startTrace2(
			String  appName,	String  logDir,
			int     maxFileSize,	int     maxBackupCount ){
		HntrErrCode ec;

		m_appName = appName;
		if( ! cs_bIsAvailableHntrlib ){
			return null;
		}

		ec = fs_hntr_initialize(
				appName, logDir,
				maxBackupCount, maxFileSize,
				1 );
		if( ec != null ){
			ec.addApiNameAndId( "HntrTrace.startTrace2", 28 );
		}
		return ec;
	}

	/**
	 * Calls the static native finalize, which takes no handle, so it is not tied to this
	 * instance's settings.
	 */
	public synchronized HntrErrCode endTrace(){
		if( ! cs_bIsAvailableHntrlib ){
			return null;
		}

		HntrErrCode ec = fs_hntr_finalize();
		if( ec != null ){
			ec.addApiNameAndId( "HntrTrace.endTrace", 6 );
		}
		return ec;
	}

	/**
	 * Returns null without output when the library is absent or isLevelOK rejects the level, so
	 * null does not prove a message was written. The app name comes from the last startTrace.
	 */
	public synchronized HntrErrCode putWithId(
			int level,
			String msgId,
			String hntrMsg ){
		HntrErrCode ec;
		if( ! cs_bIsAvailableHntrlib ){
			return null;
		}
		if( ! isLevelOK(level) ){
			return null;
		}
		ec = fs_hntr_putWithIdEx(level, m_appName, msgId, hntrMsg);
		if( ec != null ){
			ec.addApiNameAndId( "HntrTrace.putWithId", 7 );
		}
		return ec;
	}

	/**
	 * Matches putWithId except that it calls the _mb native entry and tags errors with id 8.
	 */
	public synchronized HntrErrCode putWithIdMb(
			int level, String msgId, String hntrMsg ){
		HntrErrCode ec;
		if( ! cs_bIsAvailableHntrlib ){
			return null;
		}
		if( ! isLevelOK(level) ){
			return null;
		}
		ec = fs_hntr_putWithIdEx_mb(level, m_appName, msgId, hntrMsg);
		if( ec != null ){
			ec.addApiNameAndId( "HntrTrace.putWithIdMb", 8 );
		}
		return ec;
	}

	/**
	 * Matches putWithId but sends the caller's app name instead of the cached one.
	 */
	public synchronized HntrErrCode putWithIdEx(
			int level,
			String appName,
			String msgId,
			String hntrMsg ){
		HntrErrCode ec;
		if( ! cs_bIsAvailableHntrlib ){
			return null;
		}
		if( ! isLevelOK(level) ){
			return null;
		}
		ec = fs_hntr_putWithIdEx(level, appName, msgId, hntrMsg);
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
		HntrErrCode ec;
		if( ! cs_bIsAvailableHntrlib ){
			return null;
		}
		if( ! isLevelOK(level) ){
			return null;
		}
		ec = fs_hntr_putWithIdEx_mb(level, appName, msgId, hntrMsg);
		if( ec != null ){
			ec.addApiNameAndId( "HntrTrace.putWithIdExMb", 10 );
		}
		return ec;
	}

	/**
	 * Forwards msgType unchanged to the native call.
	 */
	public synchronized HntrErrCode putWithMsgType(
			int level,
			String appName,
			String msgId,
			String msgType,
			String hntrMsg ){
		HntrErrCode ec;
		if( ! cs_bIsAvailableHntrlib ){
			return null;
		}
		if( ! isLevelOK(level) ){
			return null;
		}
		ec = fs_hntr_putWithMsgType(level, appName, msgId, msgType, hntrMsg);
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
		HntrErrCode ec;
		if( ! cs_bIsAvailableHntrlib ){
			return null;
		}
		if( ! isLevelOK(level) ){
			return null;
		}
		ec = fs_hntr_putWithMsgType_mb(level, appName, msgId, msgType, hntrMsg);
		if( ec != null ){
			ec.addApiNameAndId( "HntrTrace.putWithMsgTypeMb", 12 );
		}
		return ec;
	}

	/**
	 * Calls a static native that needs no prior startTrace. Only the library-load flag is checked.
	 */
	public HntrErrCode logFileClearByNum( String logDir, int saveLogCount ){
		HntrErrCode ec;
		if( ! cs_bIsAvailableHntrlib ){
			return null;
		}
		ec = fs_hntr_logFileClearByNum(logDir, saveLogCount);
		if( ec != null ){
			ec.addApiNameAndId( "HntrTrace.logFileClearByNum", 13 );
		}
		return ec;
	}

	public HntrErrCode logFileClearByTime( String logDir, int saveLogDays ){
		HntrErrCode ec;
		if( ! cs_bIsAvailableHntrlib ){
			return null;
		}
		ec = fs_hntr_logFileClearByTime(logDir, saveLogDays);
		if( ec != null ){
			ec.addApiNameAndId( "HntrTrace.logFileClearByTime", 14 );
		}
		return ec;
	}

	public HntrErrCode traceBackup( String logDir ){
		HntrErrCode ec;
		if( ! cs_bIsAvailableHntrlib ){
			return null;
		}
		ec = fs_hntr_traceBackup(logDir);
		if( ec != null ){
			ec.addApiNameAndId( "HntrTrace.traceBackup", 15 );
		}
		return ec;
	}

	/**
	 * Never calls native code and ignores its argument. It returns a new error code with API id 16
	 * and code 21. getEncoding below always returns null.
	 */
	public synchronized HntrErrCode setEncoding( String encoding ){
		HntrErrCode ec = new HntrErrCode();
		ec.setApiNameAndPos("HntrTrace.setEncoding", "setEncoding is not implemented.");
		ec.setApiIdAndCode( 16, 21 );
		return ec;
	}

	public synchronized String getEncoding(){
		return null;
	}

	public HntrErrCode chFileAttr( int iFileAttr ){
		HntrErrCode ec;
		if( ! cs_bIsAvailableHntrlib ){
			return null;
		}
		ec = fs_hntr_ChFileAttr( iFileAttr );
		if( ec != null ){
			ec.addApiNameAndId( "HntrTrace.chFileAttr", 18 );
		}
		return ec;
	}
}
