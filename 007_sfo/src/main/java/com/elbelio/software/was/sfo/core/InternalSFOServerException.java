package com.elbelio.software.was.sfo.core;

/** 
 * An exception thrown by the SFO Server, identified by a minor code.<BR>
 */

public class InternalSFOServerException extends SFOException
{
	/** 
	 * Minor code: the specified global session id already exists.<BR>
	 */
	public static final int CREATE_GS_FAILED__DUPLICATE_GID = 0;

	/** 
	 * Minor code: the global session cannot be unlocked because it is not locked.<BR>
	 */
	public static final int UNLOCK_GS_FAILED__GS_NOT_LOCKED = 2; 

	/** 
	 * Minor code: the global session cannot be unlocked because it is locked by another J2EE server.<BR>
	 */
	public static final int UNLOCK_GS_FAILED__NOT_LOCKED_CLT = 3;

	/** 
	 * Minor code: the global session cannot be invalidated because it is not locked.<BR>
	 */
	public static final int INVALIDATE_GS_FAILED__GS_NOT_LOCKED = 4;

	/** 
	 * Minor code: the global session cannot be invalidated because it is locked by another J2EE server.<BR>
	 */
	public static final int INVALIDATE_GS_FAILED__NOT_LOCKED_CLT = 5; 

	/** 
	 * Minor code: the last accessed time cannot be updated because the global session is not locked.<BR>
	 */
	public static final int UPDATE_GS_FAILED__GS_NOT_LOCKED = 6; 

	/** 
	 * Minor code: the last accessed time cannot be updated because the global session is locked
	 * by another J2EE server.<BR>
	 */
	public static final int UPDATE_GS_FAILED__NOT_LOCKED_CLT = 7; 

	
	/**
	 * These message parts are joined in the messages array to give one sentence per minor code.
	 */
	private static final String UNLOCK_FAILED =
		"The specified global session cannot be unlocked";
	private static final String INVALIDED_FAILED =
		"The specified global session cannot be invalidated";
	private static final String UPDATE_FAILED =
		"The specified global session cannot be updated the last accessed time";

	private static final String INVALID_J2EESERVER =
		" because the requested J2EE server is not the J2EE server locked it.";
	private static final String NOT_LOCKED =
		" because it is not locked.";
	
	/**
	 * The array is indexed directly by minor code, so element order must match the constants. Code
	 * 1 has no constant, and its slot holds an empty message so that codes 2 to 7 stay aligned.
	 */
	private static final String[] messages = {
	    "The specified global session id is already exists.",
	    "",
		UNLOCK_FAILED + NOT_LOCKED,
		UNLOCK_FAILED + INVALID_J2EESERVER,
		INVALIDED_FAILED + NOT_LOCKED,
		INVALIDED_FAILED + INVALID_J2EESERVER,
		UPDATE_FAILED + NOT_LOCKED,
		UPDATE_FAILED + INVALID_J2EESERVER
    };

	private int minorCode = 0;


	/** 
	 * Generates the exception object which has the specified minor code.<BR>
	 * 
	 * @param minorCode A code of the cause of the exception. 
	 * The following constant is specified.
	 * - CREATE_GS_FAILED__DUPLICATE_GID
	 * - UNLOCK_GS_FAILED__GS_NOT_LOCKED
	 * - UNLOCK_GS_FAILED__NOT_LOCKED_CLT
	 * - INVALIDATE_GS_FAILED__GS_NOT_LOCKED
	 * - INVALIDATE_GS_FAILED__NOT_LOCKED_CLT
	 * - UPDATE_GS_FAILED__GS_NOT_LOCKED
	 * - UPDATE_GS_FAILED__NOT_LOCKED_CLT
	 */
	public InternalSFOServerException(int minorCode) {
		// The message is looked up before the code is stored. Any code outside 0 to 7 throws
		// ArrayIndexOutOfBoundsException from this constructor.
		super(getMessage(minorCode));
		this.minorCode = minorCode;
	}

	/** 
	 * Returns the minor code of the exception.<BR>
	 * 
	 * @return The code of the exception cause, one of the constants of this class. 
	 */
	public int getMinorCode() {
		return minorCode;
	}

	/** 
	 * Returns the message for the specified minor code.<BR>
	 */
	private static final String getMessage(int minorCode) {
		String result = null;
		
		result = messages[minorCode];
		
		return result;
	}

}
