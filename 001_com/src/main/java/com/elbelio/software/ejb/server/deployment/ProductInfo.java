/*
 * Decides, once per JVM, which remote protocol naming uses and whether the server edition is
 * smart, and caches both answers in static fields. A smart edition forces RMI_JRMP. Otherwise the
 * ejbserver.cui.naming.protocol system property picks between the two protocol strings, and a
 * missing or unknown value falls back to RMI_IIOP.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.MessageLogger;

public final class ProductInfo {
	public final static int NO_SET = -1;
	public final static int RMI_IIOP = 1;
	public final static int RMI_JRMP = 2;

	private final static String PROP_NAMING_PROTOCOL = "ejbserver.cui.naming.protocol";

	private final static String STR_RMI_IIOP = "rmi-iiop";
	private final static String STR_RMI_JRMP = "rmi-jrmp";

	private final static String PROTOCOL_DEF = STR_RMI_IIOP;

	private final static String MSG_W_INVALID_PROPERTY_ID = "KDJE42257-W";
	private final static String MSG_W_INVALID_PROPERTY_TEXT = "An invalid property value is specified. Default value is used. (key = {0}, value = {1}, default value = {2})";
	private final static String MSG_W_UNABLE_TO_GET_EDIT_ID = "KDJE42318-W";

	/**
	 * Stays NO_SET until getProtocolKind first finishes; after that, every call returns the cached
	 * value without reading the property again.
	 */
	private static int mProtocolKind = NO_SET;
	private static boolean mEditionCheck = false;
	private static boolean mEditionSmart = false;


	static public int getProtocolKind() {
		String protocol;
		protocol = null;
		int editionError;
		editionError = 0;

		// return protocol if already computed.
		if( mProtocolKind != NO_SET )
			return mProtocolKind;

		// get and set protocol from edition info.
		try {
			if( ServerEnv.getInstance().isEditionSmart() ) {
				mProtocolKind = RMI_JRMP;
				return mProtocolKind;
			}
		}
		catch( ServerEnvException re ) {
			// The edition lookup failed, so the protocol is still taken from the property, and a
			// warning naming the chosen protocol is logged at the end.
			editionError = 1;
		}
		catch( Throwable t ) {
			ExceptionLog.putStackTraceLog( t );
			editionError = 1;
		}

		// get and set protocol from property.
		protocol = System.getProperty( PROP_NAMING_PROTOCOL );
		if( protocol == null ) {
		    // case: property not set:	(set protocol = RMI_IIOP)
		    protocol = PROTOCOL_DEF;
		    mProtocolKind = RMI_IIOP;
		}
		else if( protocol.equals(STR_RMI_IIOP) ) {
		    // case: set RMI_IIOP
		    mProtocolKind = RMI_IIOP;
		}
		else if( protocol.equals(STR_RMI_JRMP) ) {
		    // case: set RMI_JRMP
		    mProtocolKind = RMI_JRMP;
		}
		else {
		    // case: invalid value (set protocol = RMI_IIOP)
		    MessageLogger.log( 1L, MSG_W_INVALID_PROPERTY_ID, MSG_W_INVALID_PROPERTY_TEXT, new Object[] { PROP_NAMING_PROTOCOL, protocol, PROTOCOL_DEF } );
		    // Example: the property value "iiop" logs the invalid-value warning and yields
		    // RMI_IIOP (1).
		    protocol = PROTOCOL_DEF;
		    mProtocolKind = RMI_IIOP;
		}

		if( editionError != 0 ) {
			MessageLogger.logrb( 1L, MSG_W_UNABLE_TO_GET_EDIT_ID, new Object[] {protocol} );
		}

	    return mProtocolKind;
	}

	static public boolean isEditionSmart() {
		// get and set edition to mEditionSmart.
		if( mEditionCheck ) {
			return mEditionSmart;
		}

		// Caches only on success: if ServerEnv throws, mEditionCheck stays false, false is
		// returned, and the next call retries.
		try {
			mEditionSmart = ServerEnv.getInstance().isEditionSmart();
			mEditionCheck = true;
		}
		catch( ServerEnvException re ) {
			// NOP
		}
		catch( Throwable t ) {
			ExceptionLog.putStackTraceLog( t );
		}

		return mEditionSmart;
	}
}
