/*
 * Carries the outcome of one trace-library call: a Java-layer error code, a text saying where it
 * failed, an API name and id, and the decoded parts of a raw JNI position value. A raw position
 * packs the JNI sub-API id into its top 8 bits and the JNI error number into its low 24 bits.
 * convertCodeToString splits it, then looks the number up in cs_errPos for the text and in
 * ci_convert_ctoj_errcode for the Java code. errorBeforeJNI builds an instance from a plain table
 * index, and errorAfterJNI builds one from a packed position. A default instance reads as no
 * error.
 */
package jp.co.elbelio.soft.hntrlib2;

import java.lang.reflect.Array;

/**
 * Each index into cs_errPos is a JNI error number, so the order of its entries must match the
 * JNI_E_ constants below. cs_apiName likewise lines up with the JNI_MID_ ids: for example, index
 * 12 is logFileClear and JNI_MID_CLEAR_LOG_FILE is 12.
 */
public class HntrErrCode {
	
	/////////////////////////////
	////  string of error //////
	////////////////////////////
	public final static String[] cs_errPos = {
		"There is no error", 				// 0
		"Invalid arguments", 		// 1
		"Failed at creating trace-file",			      // 2
		"Failed at closing trace-file", 			// 3
		"Failed at writing trace-file", 		      // 4
		"Failed at reading trace-file", 		      // 5
		"Failed at openning mmap file",		      // 6
		"Failed at mapping file to memory", 		// 7
		"Failed at deleting trace-file", 		      // 8
		"Failed at allocating memory(new)", 		      // 9
		"Failed at freeing memory", 		     	 // 10
		"Need initialization or repeatation to call initialize.", 		      // 11
		"FileBufferFlush is failed", 		      // 12
		"Can't find specified files.", 		     	 // 13
		"Seek error of trace-file", 		      // 14
		"Failed at getting shared memory", 		// 15
		"Failed at Initialization", 		     	 // 16
		"Given path is invalid.", 		     	 // 17
		"Unexpected error is occuerred.",   // 18
		"Regular expression is invalid",		      // 19
		"Failed at checking file by using stat.", 		     	 // 20
		"Failed at making directory.",             // 21	
		"Failed at interprocess locking.",             // 22	
		"Failed at unmapping trace-file.",             // 23	
		"Failed at accessing registory.",           // 24	
		"Failed at creating security attributes.",          // 25	
		"Invalid memory-mapped-file.",             // 26	
		"Failed at changing trace-file mode.",             // 27	
		"This method is not implemented."   // 28	

	};
	
	/////////////////////////////
	////  name of method   /////
	////////////////////////////
	public final static String[] cs_apiName= {
		"no method name", 			// 0
		"HntrTrace.getLastError", 			// 1
		"HntrTrace.setLogLevel",			// 2
		"HntrTrace.getLogLevel", 			// 3
		"HntrTrace.setFileThreshold",		// 4
		"HntrTrace.setShmThreshold", 		// 5
		"HntrTrace.startTrace", 		   // 6
		"HntrTrace.endTrace", 			   // 7
		"no method name", 			// 8
		"HntrTrace.putWithId", 			   // 9
		"no method name",		   // 10
		"no method name",		   // 11
		"HntrTrace.logFileClear",		   // 12
		"no method name",		   // 13
		"HntrTrace.traceBackup",		   // 14
		"no method name",		   // 15
		"no method name",		   // 16
		"no method name",		   // 17
		"no method name",		   // 18
		"no method name",		   // 19
		"no method name",		   // 20
		"no method name",		   // 21
		"no method name",		   // 22
		"no method name",		   // 23
		"no method name",		   // 24
		"no method name",		   // 25
		"no method name",		   // 26
		"no method name",		   // 27
		"no method name",		   // 28
		"no method name",		   // 29
		"no method name",		   // 30
		"no method name",		   // 31
		"no method name",		   // 32
		"no method name",		   // 33
		"no method name",		   // 34
		"HntrTrace.putWithIdEx",		   // 35
		"HntrTrace.putWithMsgType", 	   // 36
		"HntrTrace.chFileAttr",		   // 37
		"no method name"		   // 38
	};
	
	/////////////////////////////////////////////
	//constant value for recognizing API ID/////
	///////////////////////////////////////////
	public static final int MID_SET_LOG_LEVEL 			= 1;
	/**
	 * Java-side method ids, numbered from 1 in their own sequence and separate from the JNI_MID_
	 * ids. The MB variants sit between the older ids, so MID_PUT_WITH_ID_MB is 8, between
	 * putWithId at 7 and putWithIdEx at 9.
	 */
	public static final int MID_GET_LOG_LEVEL 			= 2;
	public static final int MID_SET_FILE_THRESHOLD 	= 3;
	public static final int MID_SET_SHM_THRESHOLD     = 4;
	public static final int MID_START_TRACE           = 5;
	public static final int MID_END_TRACE             = 6;
	public static final int MID_PUT_WITH_ID           = 7;
    public static final int MID_PUT_WITH_ID_MB         = 8;
	public static final int MID_PUT_WITH_ID_EX        = 9;
    public static final int MID_PUT_WITH_ID_EX_MB     = 10;
	public static final int MID_PUT_WITH_MSG_TYPE     = 11;
    public static final int MID_PUT_WITH_MSG_TYPE_MB     = 12;
	public static final int MID_LOG_FILE_CLEAR_BY_NUM   = 13;
	public static final int MID_LOG_FILE_CLEAR_BY_TIME   = 14;
	public static final int MID_TRACE_BACKUP        = 15;
    public static final int MID_SET_ENCODING          = 16;
    public static final int MID_GET_ENCODING          = 17;
    public static final int MID_CH_FILE_ATTR          = 18;
    public static final int MID_SET_MODE                 = 19;
    public static final int MID_GET_MODE                 = 20;
    public static final int MID_SET_LOCK_RETRY_TIMES     = 21;
    public static final int MID_GET_LOCK_RETRY_TIMES     = 22;
    public static final int MID_SET_LOCK_SLEEP_TIME      = 23; 
    public static final int MID_GET_LOCK_SLEEP_TIME      = 24;
    public static final int MID_FLUSH_BUFFER                 = 25;
    public static final int MID_SET_LOCK_BLOCK_TIME      = 26;
    public static final int MID_GET_LOCK_BLOCK_TIME      = 27;
    public static final int MID_START_TRACE2          = 28;
	
	
	/////////////////////////////////////////////
	// constant value for recognizing sub API ID
	//  this is supply by Trace JNI library.
	////////////////////////////////////////////
	public static final int JNI_MID_NO_CALL 					= 0;
	/**
	 * Sub-API ids from the JNI side. convertCodeToString reads them from the top byte of a packed
	 * position, so each must stay within 0 to 255. JNI_MID_NO_CALL (0) is the value an instance
	 * holds when no JNI call is recorded.
	 */
	public static final int JNI_MID_GET_LAST_ERROR 				= 1;
	public static final int JNI_MID_SET_LOG_LEVEL 				= 2;
	public static final int JNI_MID_GET_LOG_LEVEL 				= 3;
	public static final int JNI_MID_SET_FILE_THRESHOLD 			= 4;
	public static final int JNI_MID_SET_SHM_THRESHOLD 			= 5;
	public static final int JNI_MID_INITIALIZE               	= 6;
	public static final int JNI_MID_FINALIZE              		= 7;
	public static final int JNI_MID_PUT_LINE 					= 8;
	public static final int JNI_MID_PUT_WITH_ID               	= 9;
	public static final int JNI_MID_PUT_WITH_ID_EX  			= 10;
	public static final int JNI_MID_FILE_BUF_FLUSH            	= 11;
	public static final int JNI_MID_CLEAR_LOG_FILE            	= 12;
	public static final int JNI_MID_PUT_TO_SHM                	= 13;
	public static final int JNI_MID_TRACE_BACKUP              	= 14;
	// for instance
	public static final int JNI_MID_SET_INST_LOG_LEVEL     		= 15;
	/**
	 * Ids 15 to 25 are the per-instance counterparts of the calls above. Numbering then resumes at
	 * 32, leaving 26 to 31 unassigned.
	 */
	public static final int JNI_MID_GET_INST_LOG_LEVEL    	   	= 16;
	public static final int JNI_MID_SET_INST_FILE_THRESHOLD		= 17;
	public static final int JNI_MID_SET_INST_SHM_THRESHOLD		= 18;
	public static final int JNI_MID_CREATE_INSTANCE           	= 19;
	public static final int JNI_MID_DELETE_INSTANCE           	= 20;
	public static final int JNI_MID_PUT_INST_LINE             	= 21;
	public static final int JNI_MID_PUT_INST_WITH_ID 			= 22;
	public static final int JNI_MID_PUT_INST_WITH_ID_EX  		= 23;
	public static final int JNI_MID_INST_FILE_BUF_FLUSH  		= 24;
	public static final int JNI_MID_TRACE_BACKUP_INST    		= 25;    
	public static final int JNI_MID_PUT_WITH_MSG_TYPE			= 32;
	public static final int JNI_MID_PUT_INST_WITH_MSG_TYPE		= 33;
	public static final int JNI_MID_END_LIBRARY               	= 34;
	public static final int JNI_MID_PUT_WID_TID_EX            	= 35;
	public static final int JNI_MID_PUT_WMT_TID               	= 36;
	public static final int JNI_MID_CH_FILE_ATTR               	= 37;
	public static final int JNI_MID_CH_INST_FILE_ATTR        = 38;
    public static final int JNI_MID_INITIALIZEM                 = 39;
    public static final int JNI_MID_CREATE_INSTANCEM           = 40;
    public static final int JNI_MID_GET_LOCK_WAITTIME         = 41;
    public static final int JNI_MID_SET_LOCK_WAITTIME         = 42;
    public static final int JNI_MID_GET_LOCK_RETRYTIMES       = 43;
    public static final int JNI_MID_SET_LOCK_RETRYTIMES       = 44;
    public static final int JNI_MID_GET_INST_LOCK_WAITTIME    = 45;
    public static final int JNI_MID_SET_INST_LOCK_WAITTIME    = 46;
    public static final int JNI_MID_GET_INST_LOCK_RETRYTIMES  = 47;
    public static final int JNI_MID_SET_INST_LOCK_RETRYTIMES  = 48;
    public static final int JNI_MID_TRACE_BACKUPM             = 49;
    public static final int JNI_MID_TRACE_BACKUPM_INST        = 50;
	
	///////////////////////////////////////////////////////////
	//constant value for recognizing same error in jni layer  /////
	//////////////////////////////////////////////////////////
	public static final int E_INVALID_ARGS = 1;
	/**
	 * Java-layer codes, the values getErrorCode reports. Several JNI numbers collapse onto one of
	 * these; for example, JNI_E_OPENMAP (6) and JNI_E_MAPVIEW (7) both become
	 * E_FILE_MAP_TO_MEMORY. Only index 0 of the conversion table yields 0, so 0 means no error.
	 */
	public static final int E_FILE_OPEN = 2;
	public static final int E_FILE_CLOSE = 3;
	public static final int E_FILE_WRITE = 4;
	public static final int E_FILE_READ = 5;
	public static final int E_FILE_MAP_TO_MEMORY = 6;
	public static final int E_FILE_DELETE = 7;
	public static final int E_UNEXPECTED = 8;
	public static final int E_ILLEGAL_CALL = 9;
	public static final int E_BUFFER_FLUSH = 10;
	public static final int E_FILE_NOT_FOUND = 11;
	public static final int E_FILE_SEEK = 12;
	public static final int E_INVALID_PATH = 13;
	public static final int E_GET_FILE_INFO = 14;
	public static final int E_MAKE_DIR = 15;
	public static final int E_INTER_PROCESS_LOCK = 16;
	public static final int E_FILE_UNMAP = 17;
	public static final int E_REGISTRY_ACCESS = 18;
	public static final int E_BROKEN_IPC_INFO = 19;
	public static final int E_FILE_ATTR_CHANGE = 20;
	public static final int E_NOT_IMPLEMENTED = 21;
	/**
	 * These two codes are not produced by ci_convert_ctoj_errcode, so they have to be supplied
	 * directly, for example through errorBeforeJNI or setApiIdAndCode.
	 */
	public static final int E_LOAD_JNI_LIBRARIES = 22;
	public static final int E_UNSUPPORTED_ENCODING = 23;


	////////////////////////////////////////////////////////////////////////////////
    // mapping constant value for recognizing error in jni layer to error in java layer
	///////////////////////////////////////////////////////////////////////////////
	public static final int JNI_E_NONE         	= 0;
	/**
	 * Error numbers as returned by the JNI layer. For 0 to 28, each value is also the index of its
	 * text in cs_errPos and of its Java code in ci_convert_ctoj_errcode; for example, JNI_E_FIND
	 * (13) gives "Can't find specified files." and E_FILE_NOT_FOUND.
	 */
	public static final int JNI_E_ARGUMENT		= 1;
	public static final int JNI_E_OPEN         	= 2;
	public static final int JNI_E_CLOSE        	= 3;
	public static final int JNI_E_WRITE        	= 4;
	public static final int JNI_E_READ         	= 5;
	public static final int JNI_E_OPENMAP		= 6;
	public static final int JNI_E_MAPVIEW		= 7;
	public static final int JNI_E_UNLINK		= 8;
	public static final int JNI_E_NEW          	= 9;
	public static final int JNI_E_FREE         	=10;
	public static final int JNI_E_CALL         	=11;
	public static final int JNI_E_FLUSH        	=12;
	public static final int JNI_E_FIND         	=13;
	public static final int JNI_E_SEEK         	=14;
	public static final int JNI_E_GETSHM       	=15;
	public static final int JNI_E_INIT         	=16;
	public static final int JNI_E_PATH           =17;
	public static final int JNI_E_EXCEPT       	=18;
	public static final int JNI_E_REGEXP         =19;
	public static final int JNI_E_STAT           =20;  	
	public static final int JNI_E_MKDIR          =21;
	public static final int JNI_E_LOCKF           =22;
	public static final int JNI_E_UNMAP           =23;
	public static final int JNI_E_OPENREG         =24;         
	public static final int JNI_E_SECURITY        =25;       
	public static final int JNI_E_INVALIDMMAP     =26;   
	public static final int JNI_E_CHMOD           =27;
	public static final int JNI_E_NOT_IMPLEMENTED =28;   
	public static final int JNI_E_INVALID_MANAGEMENT_FILE = 29;
	public static final int JNI_E_LOCK_INIT = 30;
	/**
	 * -1 is not a table index. convertCodeToString stores it in m_errJniCode only when the raw
	 * position itself is -1.
	 */
	public static final int JNI_E_GET_LAST_ERROR = -1;
	
	// maps a JNI error code (index) to a java layer error code
	public final static int[] ci_convert_ctoj_errcode = {	
	      0,                      // 0
	      E_INVALID_ARGS,         // 1
	      E_FILE_OPEN,            // 2
	      E_FILE_CLOSE,           // 3
	      E_FILE_WRITE,           // 4
	      E_FILE_READ,            // 5
	      E_FILE_MAP_TO_MEMORY,   // 6
	      E_FILE_MAP_TO_MEMORY,   // 7
	      E_FILE_DELETE,          // 8
	      E_UNEXPECTED,           // 9
	      E_UNEXPECTED,           // 10
	      E_ILLEGAL_CALL,         // 11
	      E_BUFFER_FLUSH,         // 12
	      E_FILE_NOT_FOUND,       // 13
	      E_FILE_SEEK,            // 14
	      E_UNEXPECTED,           // 15
	      E_UNEXPECTED,           // 16
	      E_INVALID_PATH,         // 17
	      E_UNEXPECTED,           // 18
	      E_UNEXPECTED,           // 19
	      E_GET_FILE_INFO,        // 20
	      E_MAKE_DIR,             // 21
	      E_INTER_PROCESS_LOCK,   // 22
	      E_FILE_UNMAP,           // 23
	      E_REGISTRY_ACCESS,      // 24
	      E_UNEXPECTED,           // 25
	      E_BROKEN_IPC_INFO,      // 26
	      E_FILE_ATTR_CHANGE,     // 27
	      E_NOT_IMPLEMENTED,      // 28
	      E_BROKEN_IPC_INFO,      // 29
	      E_UNEXPECTED            // 30
	  };


	////////////////////////////////////////
	/////////   value of member field //////
	///////////////////////////////////////
	protected int m_errPos;
	/**
	 * Java-layer code from the E_ constants. It is filled from ci_convert_ctoj_errcode when a
	 * position is decoded, or set directly, and stays 0 while no error is recorded.
	 */
	protected int m_errCode;
	protected String m_errAPIName;
	/**
	 * Readable text for where the call failed, usually an entry of cs_errPos.
	 */
	protected String m_errPosition;
	/**
	 * Method id returned by getMethodId. Only setApiIdAndCode and addApiNameAndId set it; decoding
	 * a position never does.
	 */
	protected int m_errApiId;
    /**
     * Top byte and low 24 bits of the raw position; these two fields change only in
     * convertCodeToString.
     */
    protected int m_errJniApiId;
    protected int m_errJniCode;
    /**
     * Platform error number given to setPosAndCode, kept as given except that a position of -1
     * clears it to 0.
     */
    protected int m_errno;

	
	/**
	 * do empty consructor
	 */
	public HntrErrCode() {
		// m_errPos, m_errCode and m_errJniCode are left at Java's default 0, so together with the
		// index 0 text a fresh instance reports no error.
		m_errAPIName = "no error method";
		m_errPosition = cs_errPos[0];
		m_errApiId = 0;
        m_errJniApiId = JNI_MID_NO_CALL;
        m_errno = 0;
	}
	
	/**
	 * construct by demanded error ID and platform error code.
	 * @param errPos
	 * @param platformError
	 */
	public HntrErrCode(int errPos, int platformError){
		// this() runs first so that the API name and method id, which setPosAndCode does not
		// touch, get their defaults.
		this();
		setPosAndCode(errPos, platformError);	
	}
	
	
	/**
	 * construct by demanded API name and error position.
	 * @param apiName
	 * @param position
	 */
	public HntrErrCode(String apiName, String position){
		// No position is decoded here, so the error code and JNI fields keep their no-error
		// defaults and only the name and text change.
		this();
		setApiNameAndPos(apiName, position);
	}
	

	/**
	 * construct by demanded API name and error position, and error information.
	 */
	HntrErrCode(String apiName, String position, int jniApiId, int jniErrCode){
		// Neither call decodes a position, so the JNI id, JNI code and errno stay at their
		// defaults. The id passed here lands in m_errApiId, the value getMethodId returns.
		this();
		setApiNameAndPos(apiName, position);
		setApiIdAndCode(jniApiId, jniErrCode);
	}
	
	
	// constructor end

	/**
	 * set error code and error position.
	 * @param  errpos
	 * @param  errcode
	 */
	public void setPosAndCode(int errpos, int errcode){
		// Order matters: errno is stored before decoding because the -1 branch of
		// convertCodeToString resets it to 0.
		m_errPos = errpos;
        m_errno = errcode;
		convertCodeToString();
	}
	
	
	/**
	 * set error position.
	 * @param apiName
	 * @param position
	 */
	public void setApiNameAndPos(String apiName, String position){
		// Overwrites any text that decoding produced; the numeric codes are left as they were.
		m_errAPIName = apiName;		
		m_errPosition  = position;
	}

	/**
	 * set APIId and error code.
	 * this method is provide for inner API.
	 * @param id
	 * @param code
	 */
	void setApiIdAndCode(int id, int code){
		// Sets the method id and Java code directly, without touching m_errPos or the decoded JNI
		// fields.
		m_errApiId = id;
		m_errCode = code;
	}
	

	/**
	 * add API name
	 * @param apiName
	 */
	public void addApiName(String apiName){
		// Replaces the stored name rather than appending to it.
		m_errAPIName = apiName;
	}


	/**
	 * add method name and API id.
	 * @param apiName
	 * @param apiInnerId
	 */
	void addApiNameAndId(String apiName, int apiInnerId){
		// Unlike setApiIdAndCode, this leaves m_errCode unchanged.
		m_errAPIName = apiName;		
		m_errApiId  = apiInnerId;
	}
	
		
	/**
	 * get API name
	 */
	public String getApiName(){
		return m_errAPIName;
	}
	

	/**
	 * get error position information.
	 */
	public String  getErrPosInfo(){
		return m_errPosition;
	}
	

	/**
	 * get API ID.
	 */
	public int getMethodId() {
        return m_errApiId;
    }

	
	/**
	 * get Error code.
	 */
	public int getErrorCode()  {
        return m_errCode;
    }
    
    /**
     * Returns 0 (JNI_MID_NO_CALL) until a packed position has been decoded, and also after a
     * position of -1.
     */
    public int getJniApiId() {
        return m_errJniApiId;
    }
    
    /**
     * Returns the low 24 bits of the decoded position, or JNI_E_GET_LAST_ERROR after a position of
     * -1, and 0 before any decoding.
     */
    public int getJniErrCode() {
        return m_errJniCode;
    }
    
    public int getJniErrno() {
        return m_errno;
    }

	
	/********************************
	 ** method for internal process.
	 *********************************/
	
	/**
	 * interpret error code , and convert to string, coding error kind integer.
	 * The upper 8 bits of the position hold the JNI API id, the lower 24 bits the JNI error code.
	 */
	protected void convertCodeToString() {
		
		// -1 is treated as a marker for a position that could not be obtained. Any other value,
		// negative ones included, is split into its two parts.
		if ( m_errPos != -1 ) {
		    // Example: position 0x0900000D gives JNI API id 9 (JNI_MID_PUT_WITH_ID) and error
		    // number 13. The & 0xFF drops the sign bits that >> copies in, so even a negative
		    // position yields an id in 0 to 255.
		    m_errJniApiId = ( m_errPos >> 24 ) & 0xFF;
            m_errJniCode = m_errPos &  0x00FFFFFF;
            
    		// The mask makes the number non-negative, so only the upper bound is checked. That
    		// bound is the length of cs_errPos, and ci_convert_ctoj_errcode is at least as long,
    		// so an accepted number indexes both arrays. Continuing the example, 13 gives "Can't
    		// find specified files." and E_FILE_NOT_FOUND (11).
    		if ( 0 <= m_errJniCode  && m_errJniCode < Array.getLength(cs_errPos) ) {
    			m_errPosition  = cs_errPos[m_errJniCode];
    			m_errCode = ci_convert_ctoj_errcode[m_errJniCode];
    		}
    		else{
    			// Reached when the low part is past the text table, for example 256. The JNI API
    			// id decoded above is kept.
    			m_errPosition = "Unexpected error is occurred.";
    			m_errCode = E_UNEXPECTED;
    		}
		} else {
            // Every decoded field is reset here, including errno, which setPosAndCode had just
            // stored; the JNI code becomes JNI_E_GET_LAST_ERROR.
            m_errPosition = "Unexpected error is occurred.";
            m_errJniApiId = JNI_MID_NO_CALL;
            m_errCode = E_UNEXPECTED;
            m_errJniCode = JNI_E_GET_LAST_ERROR;
            m_errno = 0;
		}
		
	}
	
	
	/******************************************
	 * supply method in inner api 
	 ****************************************/
	
	/**
	 * error information supply function for supplying to API's caller.
	 * 
	 * @param errCode
	 * @param errPos
	 */
	static HntrErrCode errorBeforeJNI(int errCode, int errPos){
		// errPos is a plain index into cs_errPos, not a packed position. It must lie in 0 to 28 or
		// the lookup throws ArrayIndexOutOfBoundsException. errCode is stored as given, and
		// m_errPos and the JNI fields keep their defaults.
		HntrErrCode err = new HntrErrCode();
		err.m_errCode = errCode;
		err.m_errPosition = cs_errPos[errPos];
		return err;
	}
	
	/**
	 * error information supply function; supply error information to set.
	 * @param errPos
	 * @param errPlatFormCode
	 */
	static HntrErrCode errorAfterJNI(int errPos, int errPlatFormCode){
		// errPos is the packed position from a JNI call and errPlatFormCode the platform errno;
		// both are decoded by setPosAndCode.
		HntrErrCode err = new HntrErrCode();
		err.setPosAndCode(errPos, errPlatFormCode);		
		
		return err;
	}
    
	/**
	 * set the error position information by index into cs_errPos.
	 * 
	 * @param errPos
	 */
	void setErrPosInfoByIndex(int errPos){
		// Same bound as errorBeforeJNI: the index must be 0 to 28. No code field is changed.
		m_errPosition = cs_errPos[errPos];	
	}
}
