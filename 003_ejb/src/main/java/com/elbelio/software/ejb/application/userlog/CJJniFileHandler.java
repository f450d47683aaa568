package com.elbelio.software.ejb.application.userlog;

import java.io.IOException;

import jp.co.elbelio.soft.hntrlib2.HntrJniTrace;

/**
 * Exports to the output file through HntrJniTrace of the trace system.
 *
 * <br>
 * To register it as Handler of a standard logging theory, start it using the following format.
 * <pre>
 *     CJJniFileHandler jfh = CJJniFileHandler.getInstance();
 *     Logger log = Logger.getLogger("Logger name");
 *     log.addHandler(jfh);
 * </pre>
 *
 */

public final class CJJniFileHandler extends CJHntrFileHandler {

    /**
     * Constructor<br>
     * Constructors a CJJniFileHandler object under the instance creation.
     *
     * @exception java.io.IOException unexpected exception
     */
    private CJJniFileHandler() throws IOException {
        // The trace is started in the constructor. If it fails, the IOException stops
        // construction, so getInstance never stores a half-built handler.
        setupHntrTrace(new HntrJniTrace());
    }

    /**
     * Returns the CJJniFileHandler instance
     *
     * @return      CJJniFileHandler instance
     * @exception   java.io.IOException unexpected exception
     */
	public synchronized static CJJniFileHandler getInstance() throws IOException {
	    // Only the first call creates the instance; later calls return it whatever name they pass.
	    if (myInstance == null) {
	        myInstance = new CJJniFileHandler();
	    }
	    return myInstance;
	}

    /**
     * Returns the CJJniFileHandler instance
     *
     * @param name		Handler name
     * @return			CJJniFileHandler instance
     * @exception		java.io.IOException unexpected exception
     */
	public synchronized static CJJniFileHandler getInstance(final String name) throws IOException {
	    // If an instance already exists, the name given here is ignored and the first handler is
	    // returned.
	    if (myInstance == null) {
	        myInstance = new CJJniFileHandler(name);
	    }
	    return myInstance;
	}

    /**
     * CJJniFileHandler constructor
     *
     * @param name		Handler name
     * @exception java.io.IOException unexpected exception
     */
	private CJJniFileHandler(final String name) throws IOException {
	    super(name);
	    // The named parent constructor has already applied the configuration, so the trace starts
	    // with those settings.
	    setupHntrTrace(new HntrJniTrace());
	}

    /**
     * CJJniFileHandler constructor
     *
     * @param name		Handler name
     * @param appName			AppName
     * @param msgID				MsgID
     * @param pathName			Path name
     * @param fileNum			File number
     * @param fileSize			File size
     * @exception java.io.IOException unexpected exception
     */
	private CJJniFileHandler(final String name, final String appName, final String msgID, final String pathName, final int fileNum, final int fileSize) throws IOException {
	    // The parent constructor applies the explicit arguments before the trace starts, so they
	    // take effect for the file.
	    super(name, appName, msgID, pathName, fileNum, fileSize);
	    setupHntrTrace(new HntrJniTrace());
	}

    /** CJJniFileHandler instance */
	private static CJJniFileHandler myInstance = null;
}
