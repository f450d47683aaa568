package com.elbelio.software.ejb.prf;

@SuppressWarnings("unused")
public final class CprfIpcInfo {
	protected long ipAddr;
	protected int processId;
	protected int ipcNumber1;
	protected int ipcNumber2;
	// Debug ON/OFF
	private static boolean debug = System.getProperty(
			"ejbserver.server.prf.dummy.Cprf.debug", "false").equals("true");

	/**
	 * Stores the values as given. They are only read back through the protected getters.
	 */
	public CprfIpcInfo(long ipadd, int processId, int num1, int num2) {
		if (debug) System.out.println(" --- Dummy CprfIpcInfo: Constructor");
		this.ipAddr = ipadd;
		this.processId = processId;
		ipcNumber1 = num1;
		ipcNumber2 = num2;
	}

	/**
	 * The argument is not parsed. Every field is set to zero.
	 */
	public CprfIpcInfo(String idString) {
		if (debug) System.out.println(" --- Dummy CprfIpcInfo: Constructor");
		this.ipAddr = 0;
		this.processId = 0;
		ipcNumber1 = 0;
		ipcNumber2 = 0;
	}

	/**
	 @brief	ipadd 取得
	 @return ACE Netaddress for IP
	 */
	protected long getIpadd(){
		return ipAddr;
	}

	/**
	 @brief	プロセス ID 取得
	 @return プロセス ID
	 */
	protected int getProcessId(){
		return processId;
	}

	/**
	 @brief	num1 取得
	 @return IPC番号1
	 */
	protected int getIpcnum1(){
		return ipcNumber1;
	}

	/**
	 @brief	num2 取得
	 @return IPC番号2
	 */
	protected int getIpcnum2(){
		return ipcNumber2;
	}

	/**
	 * 識別子
	 */
	public String getString() {
		// Always null, so callers must handle a missing identifier.
		return null;
	}

	/**
	 * インスタンスが無効かチェックする
	 */
	public boolean chkInstance() {
		// Always true, whatever the field values.
		return true;
	}

	public String getKeyString() {
		return null;
	}

}
