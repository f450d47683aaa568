package com.elbelio.software.ejb.monitor;

/**
 * 監視機能に関する情報クラス。<br>
 */
public class MonitorEnv {

	/** メソッド監視機能の有効可否 */
	public static boolean ENABLE_MONITER			= false;
	
	
	/** メソッド監視機能枠組みのJDKバージョンチェック*/
	public static boolean ENABLE_JDK_VERSION	= false;	

} // end of file
