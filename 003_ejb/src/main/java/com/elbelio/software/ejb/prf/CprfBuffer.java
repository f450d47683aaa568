/*
 * Allocates a 256-byte array and a length counter. The write methods store nothing and return
 * CPRF_OK, so buffLen stays 0 unless a caller sets it. getBuffer returns the unwritten array, and
 * clearBuffer does nothing.
 */
package com.elbelio.software.ejb.prf;

/**
 * @brief	CprfBuffer 
 */
@SuppressWarnings("unused")
public class CprfBuffer {
	/**
	 * 正常終了
	 */
	static final int CPRF_OK = 0;
	private byte dataBody[] = null;
	/**
	 * This field is public and mutable, and nothing in this class updates it after construction.
	 */
	public int buffLen;
	private static final int BUFFER_SIZE = 256;
	// Debug ON/OFF
	private static boolean debug = System.getProperty(
			"ejbserver.server.prf.dummy.Cprf.debug","false").equals("true");
	/**
	@brief	コンストラクタ 
	*/
	public CprfBuffer() {
		// The debug flag is read once when the class loads.
		if (debug) System.out.println(" --- Dummy CprfBuffer: Constructor");
		dataBody = new byte[BUFFER_SIZE];
		buffLen = 0;
	}

	public int writeInt(@SuppressWarnings ("unused") int value) {
		return CPRF_OK;
	}

	public int writeLong( @SuppressWarnings ("unused") long value) {
		return CPRF_OK;
	}

	public int writeByte(@SuppressWarnings ("unused")  byte value) {
		return CPRF_OK;
	}

	public int writeString( @SuppressWarnings ("unused")  String strBuffer) {
		return CPRF_OK;
	}

	public int writeTime(@SuppressWarnings ("unused") CprfTime time) {
		return CPRF_OK;
	}

	protected byte[] getBuffer(){
		return dataBody;
	}

	protected void clearBuffer(){
	}
}
