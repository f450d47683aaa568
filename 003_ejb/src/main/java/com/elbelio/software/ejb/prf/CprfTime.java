/*
 * Holds seconds and microseconds, both zero from the constructor. setSec, setUsec and clear do
 * nothing, so getSec and getUsec always return 0.
 */
package com.elbelio.software.ejb.prf;

/**
 * @brief	CprfTime 
 */
@SuppressWarnings("unused")
public class CprfTime {
	private long tvSec;
	private long tvUsec;
	// Debug ON/OFF
	private static boolean debug = System.getProperty(
			"ejbserver.server.prf.dummy.Cprf.debug", "false").equals("true");
	/** 
	@brief	コンストラクタ 
	*/
	public CprfTime() {
		tvSec = 0;
		tvUsec = 0;
		if (debug) System.out.println(" --- Dummy CprfTime: Constructor");
	}

	long getSec(){
		return tvSec;
	}

	long getUsec(){
		return tvUsec;
	}

	void setSec(long sec){
	}

	void setUsec(long usec){
	}

	public void clear(){
	}
}
