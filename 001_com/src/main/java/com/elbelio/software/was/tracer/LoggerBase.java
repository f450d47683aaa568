package com.elbelio.software.was.tracer;

import com.elbelio.software.was.tracer.handler.LoggerInitializeException;
import com.elbelio.software.was.tracer.logrecord.LogRecord;

/**
 * This class defines the logger base.
 */
public abstract class LoggerBase {
	/**
	 * Address name of remote host.
	 */
	private String address = null;
	/**
	 * Port number of remote host.
	 */
	private int port = 80;

	/**
	 * Thread assign mode.
	 */
	private String mode = null;

	/**
	 * PRIRELIA HOME directory path.
	 */
	final String PRIRELIA_HOME;
	/**
	 * Server Name.
	 */
	final String EJBSERVER_NAME;

	/**
	 * Constructor
	 * @param address address name of remote host
	 * @param port port number of remote host
	 * @param mode thread assign mode
	 * @throws LoggerInitializeException when a required system property is missing
	 */
	LoggerBase(String address, int port, String mode)
		throws LoggerInitializeException {
		this.address = address;
		this.port = port;
		this.mode = mode;
		// Both system properties are read once here and kept final; a subclass sees a fixed home
		// path and server name for the life of the logger, even if the properties change later.
		this.PRIRELIA_HOME = System.getProperty("prirelia.home");
		// Validate System property "prirelia.home".
		if (this.PRIRELIA_HOME == null) {
			// Throwing aborts construction, so no logger instance ever exists with a null
			// PRIRELIA_HOME or EJBSERVER_NAME.
			throw new LoggerInitializeException(
				"System property \"prirelia.home\" is not valid.");
		}
		// Read only after prirelia.home passed its check, so a missing home is always the
		// reported error when both properties are absent.
		this.EJBSERVER_NAME = System.getProperty("ejbserver.serverName");
		// Validate System property "ejbserver.serverName".
		if (this.EJBSERVER_NAME == null) {
			throw new LoggerInitializeException(
				"System property \"ejbserver.serverName\" is not valid.");
		}
	}

	/**
	 * Regist the area where a log is stored.
	 * @return 0 when normality otherwise (including non-registration) -1 returns.
	 */
	public int registThreadArea() {
		// The base class registers nothing; subclasses that keep per-thread areas must override
		// this to return 0.
		return -1;
	}

	/**
	 * Regist the area where a log is stored for indicated slot No.
	 * @param slotNo slot No
	 * @return 0 when normality otherwise (including non-registration) -1 returns.
	 */
	public int registThreadArea(int slotNo) {
		return -1;
	}

	/**
	 * Delete the area where a log is stored.
	 */
	public void removeThreadArea(int slotNo) {
		// No area exists in the base class, so there is nothing to release.
		return;
	}

	/**
	 * Output a log.
	 * @param record record with a log.
	 */
	public abstract void  log(LogRecord record);

	/**
	 * Delete the variable which the logger has.
	 */
	public abstract void  destroyLogger();
}
