package jp.co.elbelio.soft.hntrlib2;

/**********************************************************************************
    The EmptyTrace class does nothing at all.
**********************************************************************************/

public class HntrEmptyTrace implements HntrTrace {
	
	/***
	 * start tracing (does nothing)
	 * @param tracefile tracefile pathname
	 * @param shared_mem shared memory name
	 * @param buffer_flg buffer flush type
	 * @param tracefile_size Tracefile max size (Byte)
	 * @return always null
	 */
	public HntrErrCode startTrace(String tracefile, String shared_mem, int buffer_flg, int tracefile_size) {
		// do nothing
		return null;
	}
	
	/***
	 * start tracing (does nothing)
	 * @param tracefile tracefile pathname
	 * @param shared_mem shared memory name
	 * @param buffer_flg buffer flush type
	 * @param tracefile_size Tracefile max size (Byte)
	 * @return always null
	 */
	public HntrErrCode startTrace2(String tracefile, String shared_mem, int buffer_flg, int tracefile_size) {
	    // do nothing
	    return null;
	}

	/***
	 * stop tracing (does nothing)
	 * @return always null
	 */
	public HntrErrCode endTrace() {
		// do nothing
		return null;
	}
	
	/***
	 * set a log message without message ID (does nothing)
	 * @param id Trace ID
	 * @param strTraceLevel Tracing level
	 * @param msg  Trace message 
	 * @return always null
	 */
	public HntrErrCode putWithId(int id, String strTraceLevel, String msg) {
		// do nothing
		return null;
	}
	/***
	 * set a log message without message ID with multi-byte coding (does nothing)
	 * @param id Trace ID
	 * @param strTraceLevel Tracing level
	 * @param msg  Trace message 
	 * @return always null
	 */
	public HntrErrCode putWithIdMb(int id, String strTraceLevel, String msg) {
		// Unlike the other put methods, this one carries no "do nothing" marker, but it behaves
		// the same: nothing is recorded and null comes back, so callers cannot tell it apart from
		// a successful call on a real tracer.
		return null;
	}

	/***
	 * set a log message with message ID (does nothing)
	 * @param id Trace ID
	 * @param strTraceLevel Tracing level
	 * @param msgId message id
	 * @param msg  Trace message 
	 * @return always null
	 */
	public HntrErrCode putWithIdEx(int id, String strTraceLevel, String msgId, String msg) {
		// do nothing
		return null;
	}

	/***
	 * set a log message with message ID with multi-byte coding (does nothing)
	 * @param id Trace ID
	 * @param strTraceLevel Tracing level
	 * @param msgId message id
	 * @param msg  Trace message 
	 * @return always null
	 */
	public HntrErrCode putWithIdExMb(int id, String strTraceLevel, String msgId, String msg) {
		// do nothing
		return null;
	}

	/**
	 * write a tracing message with specified message type (does nothing)
	 * @param id trace id
	 * @param strTraceLevel tracing level
	 * @param msgType message text considering as message type.
	 * @param msgId message id
	 * @param msg tracing message 
	 * @return always null
	 */
	public HntrErrCode putWithMsgType(int id, String strTraceLevel, String msgType, String msgId, String msg) {
		// do nothing
		return null;
	}

	/**
	 * write a tracing message with specified message type with multi-byte coding (does nothing)
	 * @param id trace id
	 * @param strTraceLevel tracing level
	 * @param msgType message text considering as message type.
	 * @param msgId message id
	 * @param msg tracing message 
	 * @return always null
	 */
	public HntrErrCode putWithMsgTypeMb(int id, String strTraceLevel, String msgType, String msgId, String msg) {
		// do nothing
		return null;
	}
	
	/**
	 * Set Tracefile threshold (does nothing).
	 * @param    threshold     Tracefile threshold
	 * @return                 always -1
	 */
	public synchronized int      setFileThreshold(int threshold) { return -1; };
	
	/**
	 * Set Shared memory threshold (does nothing).
	 * @param    threshold     Shared memory threshold
	 * @return                 always -1
	 */
	public synchronized int setShmThreshold(int threshold) { return -1;};


	/**
	 * Backup tracefile (does nothing).
	 * @return                 always null
	 */
	public HntrErrCode      traceBackup(String backup_mem) {return null;};


	/**
	 * Set tracing level (does nothing).
	 * @param    tracelevel    Tracing level
	 * @return                 always -1
	 */
	public synchronized int      setLogLevel(int tracelevel) { return -1;};

	/**
	 * Get tracing level.
	 * @return    always -1
	 */
	public synchronized int      getLogLevel() { return -1;};


	/**
	 * Delete old files in specified directory by time (does nothing).
	 * @param  path        Target directory path
	 * @return             always null
	 */
	public HntrErrCode logFileClearByTime(String path, int num) {return null;};


	/**
	 * Delete old files in specified directory by number (does nothing).
	 * @param  path        Target directory path
	 * @return             always null
	 */
	public HntrErrCode logFileClearByNum(String path, int num) {return null;};

	/**
	 * Sets the encoding to be used (does nothing).
	 * @param enc the encoding typically such as "UTF-8"
	 * @return                 always null
	 */
	public HntrErrCode setEncoding(String enc) {return null;}
    
	/**
	 * Returns currently used encoding.
	 * @return                 always null
	 */
	public String      getEncoding() { return null;};

	/**
	 * Change file permission of trace files (does nothing).
	 * @param mode             file mode of trace files. 
	 * @return                 always null
	 */
	public HntrErrCode chFileAttr(int mode) {return null;}; 
}
