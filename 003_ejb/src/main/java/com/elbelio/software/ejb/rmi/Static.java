/*
 * Holds constants shared by the RMI layer. These are boolean switches read once from system
 * properties when the class initializes, punctuation characters, name suffixes, and class names
 * that PortableRemoteObject loads by reflection. It also holds the method codes that select its
 * routing, plus error messages. Because the flags are computed in static initializers, changing a
 * property after Static has loaded has no effect for the life of the JVM. The private constructor
 * keeps the class from being instantiated.
 */
package com.elbelio.software.ejb.rmi;

/**
 * Static class
 *
 */
public final class Static
{
	private Static()
	{
	}

/*==========================================================================
  ejbserver.rmi.local
==========================================================================*/
	
	public static final String NAME_LOCAL
		= "ejbserver.rmi.local";
	
	/**
	 * Used as the default in getProperty, so an unset property behaves exactly like one set to
	 * "false".
	 */
	public static final String VALUE_LOCAL
		= "false";
		
	/**
	 * The comparison is exact and case-sensitive, so only the string "true" enables the flag;
	 * "TRUE", "yes" or " true" all give false.
	 */
	public static final boolean LOCAL
		= (java.lang.System.getProperty(NAME_LOCAL, VALUE_LOCAL)
			.equals("true"))
		? true
		: false;

/*==========================================================================
  ejbserver.rmi.passbyreference
==========================================================================*/
	
	public static final String NAME_PASSBYREFERENCE
		= "ejbserver.rmi.passbyreference";
	
	public static final String VALUE_PASSBYREFERENCE
		= "false";
		
	/**
	 * Same rule as LOCAL: false unless the property is exactly "true".
	 */
	public static final boolean PASSBYREFERENCE
		= (java.lang.System.getProperty(NAME_PASSBYREFERENCE, VALUE_PASSBYREFERENCE)
			.equals("true"))
		? true
		: false;
		
/*==========================================================================
  ejbserver.rmi.debug
==========================================================================*/
	
	public static final String NAME_DEBUG
		= "ejbserver.rmi.debug";
	
	public static final String VALUE_DEBUG
		= "false";
		
	public static final boolean DEBUG
		= (java.lang.System.getProperty(NAME_DEBUG, VALUE_DEBUG)
			.equals("true"))
		? true
		: false;

/*==========================================================================
  ejbserver.orb.provider
==========================================================================*/
	
	public static final String NAME_ORBPROVIDER
		= "ejbserver.orb.provider";
	
	public static final String VALUE_ORBPROVIDER
		= "vbj";
		
	/**
	 * The default is "vbj", so the flag is true when the property is unset or exactly "vbj"; any
	 * other value, including "VBJ", gives false.
	 */
	public static final boolean USEVBJ
		= (java.lang.System.getProperty(NAME_ORBPROVIDER, VALUE_ORBPROVIDER)
			.equals("vbj"))
		? true
		: false;

/*==========================================================================
  ejbserver.vbj.noPortableRemoteObject
==========================================================================*/
	
	public static final String NAME_NOUSEPRO
		= "ejbserver.vbj.noPortableRemoteObject";
	
	public static final String VALUE_NOUSEPRO
		= "true";
		
	/**
	 * The default here is "true", so the flag is on unless the property is set to something other
	 * than exactly "true".
	 */
	public static final boolean NOUSEPRO
		= (java.lang.System.getProperty(NAME_NOUSEPRO, VALUE_NOUSEPRO)
			.equals("true"))
		? true
		: false;

/*==========================================================================
  ejbserver.entity.reconnectable
==========================================================================*/
	
	public static final String NAME_RECONNECTABLE
		= "ejbserver.entity.reconnectable";
	
	public static final String VALUE_RECONNECTABLE
		= "false";
		
	public static final boolean RECONNECTABLE
		= (java.lang.System.getProperty(NAME_RECONNECTABLE, VALUE_RECONNECTABLE)
			.equals("true"))
		? true
		: false;

/*==========================================================================
  ejbserver.rmi.use.tpbtie
==========================================================================*/
	
	public static final String NAME_USETPBTIE
		= "ejbserver.rmi.use.tpbtie";
	
	public static final String VALUE_USETPBTIE
		= "true";
		
	/**
	 * The test is inverted compared with the other flags: any value except exactly "false" gives
	 * true, so unset, "true" and "no" all enable it.
	 */
	public static final boolean USETPBTIE
		= !java.lang.System.getProperty(NAME_USETPBTIE, VALUE_USETPBTIE)
			.equals("false");

/*==========================================================================
  ejbserver.rmi.stateless.unique_id.enabled
==========================================================================*/
	
	public static final String NAME_STATELESS_UNIQUE_ID
		= "ejbserver.rmi.stateless.unique_id.enabled";
	
	public static final String VALUE_STATELESS_UNIQUE_ID
		= "false";
		
	/**
	 * Off by default; only the exact string "true" turns it on.
	 */
	public static final boolean SLSB_UNIQUE
		= (java.lang.System.getProperty(NAME_STATELESS_UNIQUE_ID, VALUE_STATELESS_UNIQUE_ID)
			.equals("true"))
		? true
		: false;
	
/*==========================================================================
  symbols
==========================================================================*/

	public static final char  SYMBOL_EXCLAMATIONMARK			= '!';
	/**
	 * The escapes are Java char syntax: '\"' is a double quote, '\'' a single quote and '\\' one
	 * backslash.
	 */
	public static final char  SYMBOL_QUOTATIONMARKS				= '\"';
	public static final char  SYMBOL_SQUARE						= '#';
	public static final char  SYMBOL_DOLLARSIGN					= '$';
	public static final char  SYMBOL_PERCENTSIGN				= '%';
	public static final char  SYMBOL_AMPERSAND					= '&';
	public static final char  SYMBOL_CLOSINGSINGLEQUOTATIONMARK	= '\'';
	public static final char  SYMBOL_OPENINGSINGLEQUOTATIONMARK	= '`';
	public static final char  SYMBOL_OPENINGPARENTHESIS			= '(';
	public static final char  SYMBOL_CLOSINGPARENTHESIS			= ')';
	public static final char  SYMBOL_ASTERISK					= '*';
	public static final char  SYMBOL_PLUS						= '+';
	public static final char  SYMBOL_COMMA						= ',';
	public static final char  SYMBOL_MINUS						= '-';
	public static final char  SYMBOL_PERIOD						= '.';
	public static final char  SYMBOL_SLANT						= '/';
	public static final char  SYMBOL_COLON						= ':';
	public static final char  SYMBOL_SEMICOLON					= ';';
	public static final char  SYMBOL_LESSTHAN					= '<';
	public static final char  SYMBOL_EQUALS						= '=';
	public static final char  SYMBOL_GREATERTHAN				= '>';
	public static final char  SYMBOL_QUESTIONMARK				= '?';
	public static final char  SYMBOL_COMMERCIALAT				= '@';
	public static final char  SYMBOL_OPENINGBRACKET				= '[';
	public static final char  SYMBOL_REVERSESLANT				= '\\';
	public static final char  SYMBOL_CLOSINGBRACKET				= ']';
	public static final char  SYMBOL_CIRCUMFLEX					= '^';
	public static final char  SYMBOL_UNDERLINE					= '_';
	public static final char  SYMBOL_OPENINGBRACE				= '{';
	public static final char  SYMBOL_VERTICALLINE				= '|';
	public static final char  SYMBOL_CLOGINGBRACE				= '}';
	public static final char  SYMBOL_TILDE						= '~';

/*==========================================================================
  others
==========================================================================*/

	public static final String EMPTY
		= "";
	
	public static final String SEPARATOR
		= ".";
	
	public static final String SERVANTSUFFIX
		= "POAInvokeHandler";

	public static final String STUBSUFFIX
		= "_Stub";

	public static final String SERVANTSUFFIXTIE = "_Tie";

	/**
	 * These fully qualified names are passed to Class.forName in PortableRemoteObject.isReady,
	 * except CLASS_INVOCATIONTARGET, which is not loaded there. Renaming one of those classes
	 * without updating its string makes isReady throw IllegalStateException.
	 */
	public static final String CLASS_EJBSERVICE
		= "com.elbelio.software.ejb.server.deployment.EJBService";
		
	public static final String CLASS_INVOCATIONTARGET
		= "com.mivotro.vbroker.rmi.CORBA.InvocationTarget";

	public static final String CLASS_LOGCONFIG
		= "com.elbelio.software.ejb.logger.LogConfig";
	
	public static final String CLASS_TRANSACTIONMANAGER
		= "com.elbelio.software.ejb.resource.RemoteTransactionManager";

	public static final String CLASS_WEBSERVICE
		= "com.elbelio.software.ejb.http.HttpWebService";
	
	public static final String CLASS_EJBSERVICE_FACTORY
		= "com.elbelio.software.ejb.server.deployment.EJBServiceFactory";
	
	/**
	 * Codes passed to getClassIfSpecific, which compares them with ==; any other value makes it
	 * return null.
	 */
	public static final int METHOD_EXPORTOBJECT	= 0;
	public static final int METHOD_TOSTUB		= 1;
	
	/**
	 * Message of the IllegalStateException that isReady throws when a class fails to load.
	 */
	public static final String ERROR_CANNOTLOADCLASS
		= "Cannot Load Class";

/*==========================================================================
  exception messages
==========================================================================*/

	public static final String MSG_EX_ILLEGAL_ORB_VALUE = "Illegal ORB value. ORB must not be null.";
	public static final String MSG_EX_ILLEGAL_POLICY_VALUE = "Illegal policy value. Policies are expected not to be null.";
	public static final String MSG_EX_UNEXPECTED_THROWABLE = "Caught an unexpected Throwable.";
	public static final String MSG_EX_CANNOT_SET_POLICIES = "Cannot set policies";
	public static final String MSG_EX_CANNOT_CREATE_POLICIES = "Cannot create policies";
	public static final String MSG_EX_CANNOT_GET_POLICY_CURRENT = "Cannot get PolicyCurent object";
	public static final String MSG_EX_ILLEGAL_OBJECT_VALUE = "Remote object must not be null.";
}
