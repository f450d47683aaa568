/*
 * Holds the JNDI provider's shared configuration: property names with their defaults, flags read
 * once from system properties, naming-tree names, URL fragments, symbols and message texts. Final
 * flags are evaluated in declaration order as the class loads. The static block then resolves the
 * cache settings that depend on each other, the request timeout through initializeRequestTimeout,
 * the host name, the type names and the name syntax. The cache mode decides the rest: when CACHE
 * ends up false, the interval options take fixed values and their properties are never read. After
 * loading, only the batch timeout setter and direct writes to the non-final static fields change
 * any value.
 */
package com.elbelio.software.ejb.jndi;

import com.elbelio.software.ejb.corba.CORBAUtil;
import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;
import com.elbelio.software.ejb.rmi.ORBModifier;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

/** 
 * @exclude
 */
public final class Static
{
    /**
     * Prepended to every debug line the static block writes, so those lines can be told apart in
     * the tracker log.
     */
    private static final String PREFIX = "Static: ";

    /* for JNDI cache feature. */
    public static final String NAME_CACHE = "ejbserver.jndi.cache";
    /**
     * Sentinel default for NAME_CACHE, letting the static block tell an unset property from an
     * explicit value. When the property is unset, warnings print "" rather than this text. An
     * explicit value of exactly "UNKNOWN" is treated the same as unset.
     */
    public static final String VALUE_CACHE = "UNKNOWN";
    /**
     * Selects which cache rules apply: only the exact string "true" picks the server-side rules,
     * where the cache defaults to on. Any other value picks the client-side rules, where the cache
     * defaults to off.
     */
    public static final String NAME_SERVERSIDE = "ejbserver.jndi.cache.serverside";
    public static final String VALUE_SERVERSIDE = "false";
    /**
     * Set only in the static block: true exactly when the server-side property is "true", false
     * otherwise.
     */
    public static boolean LOG;
    /**
     * Result of the cache decision in the static block. It is false in no-ORB server mode whatever
     * NAME_CACHE says. It also gates every interval option below.
     */
    public static boolean CACHE;

    /* for JNDI request timeout feature. */
    public static final String NAME_TIMEOUT = "ejbserver.jndi.request.timeout";
    /**
     * Seconds. Set once in the static block: DEFAULT_TIMEOUT in no-ORB mode, otherwise the result
     * of initializeRequestTimeout. A value taken from the RMI fallback there is not range-checked
     * against MINIMUM_TIMEOUT and MAXIMUM_TIMEOUT.
     */
    public static int TIMEOUT;
    /**
     * Also the value substituted for a bad timeout property, so an out-of-range entry ends up
     * equal to the lower bound.
     */
    public static final int DEFAULT_TIMEOUT = 0;
    /**
     * Lower bound is inclusive, so "0" passes the range check in initializeRequestTimeout.
     */
    public static final int MINIMUM_TIMEOUT = DEFAULT_TIMEOUT;
    /**
     * Inclusive upper bound, in seconds: 86400 s is 24 hours, so "86400" is accepted and "86401"
     * falls back to DEFAULT_TIMEOUT.
     */
    public static final int MAXIMUM_TIMEOUT = 86400;

    /**
     * No instances: every member is static, and the class only carries values set at load time.
     */
    private Static() {}

    /**
     * Read once at class load with Boolean.getBoolean, which is true only for a case-insensitive
     * "true". So BASIC is true unless that system property says otherwise.
     */
    public static final boolean BASIC = !Boolean.getBoolean("ejbserver.ejb.transaction.ots.enabled");

    /**
     * Only consulted when BASIC is false; see CACHE_REFERENCE.
     */
    public static final String NAME_CACHE_REFERENCE = "ejbserver.jndi.cache.reference";
    public static final String VALUE_CACHE_REFERENCE = "off";
    /**
     * Placed after BASIC because it reads BASIC in its initializer, and static fields initialize
     * in textual order. With BASIC true the result is false and the property is never read.
     * Otherwise only the exact value "on" turns it on.
     */
    public static final boolean CACHE_REFERENCE = BASIC ? false : "on".equals(
        System.getProperty(NAME_CACHE_REFERENCE, VALUE_CACHE_REFERENCE));

    /**
     * Property key that names the client interceptor initializer through the ORBInitializerClass
     * prefix convention. VALUE_CLIENT_ICPINIT_CLASS is the value paired with it.
     */
    public static final String NAME_CLIENT_ICPINIT_CLASS = "org.omg.PortableInterceptor.ORBInitializerClass.com.elbelio.software.ejb.server.interceptor.EJBClientInterceptorInit";
    public static final String VALUE_CLIENT_ICPINIT_CLASS = "1";

    public static final String NAME_COMPATIBLE = "ejbserver.jndi.backcompatible";
    public static final String VALUE_COMPATIBLE = "off";
    /**
     * Like the flags below it, this compares the property with "on" exactly and case-sensitively.
     * "ON" or "yes" therefore count as off, and an unset property takes the listed default.
     */
    public static final boolean COMPATIBLE = "on".equals(System.getProperty(NAME_COMPATIBLE, VALUE_COMPATIBLE));
    public static final String NAME_INTERNAL = "ejbserver.jndi.internal";
    public static final String VALUE_INTERNAL = "on";
    /**
     * Default is "on", so any value other than exactly "on" disables it. The same holds for
     * INTERNAL_REMOTE, INTERNAL_BEAN and INTERNAL_REFERENCE.
     */
    public static final boolean INTERNAL = "on".equals(System.getProperty(NAME_INTERNAL, VALUE_INTERNAL));
    public static final String NAME_INTERNAL_REMOTE = "ejbserver.jndi.internal.remote";
    public static final String VALUE_INTERNAL_REMOTE = "on";
    public static final boolean INTERNAL_REMOTE = "on".equals(System.getProperty(NAME_INTERNAL_REMOTE,
        VALUE_INTERNAL_REMOTE));
    public static final String NAME_INTERNAL_BEAN = "ejbserver.jndi.internal.bean";
    public static final String VALUE_INTERNAL_BEAN = "on";
    public static final boolean INTERNAL_BEAN = "on".equals(System.getProperty(NAME_INTERNAL_BEAN,
        VALUE_INTERNAL_BEAN));
    public static final String NAME_INTERNAL_REFERENCE = "ejbserver.jndi.internal.reference";
    public static final String VALUE_INTERNAL_REFERENCE = "on";
    public static final boolean INTERNAL_REFERENCE = "on".equals(System.getProperty(NAME_INTERNAL_REFERENCE,
        VALUE_INTERNAL_REFERENCE));

    /**
     * Default off; only "on" enables it.
     */
    public static final String NAME_EXCEPTION = "ejbserver.jndi.exception.backcompatible";
    public static final String VALUE_EXCEPTION = "off";
    public static final boolean EXCEPTION = "on".equals(System.getProperty(NAME_EXCEPTION, VALUE_EXCEPTION));
    
    /**
     * Default off; only "on" enables it.
     */
    public static final String NAME_DISTINCT = "ejbserver.jndi.distinct";
    public static final String VALUE_DISTINCT = "off";
    public static final boolean DISTINCT = "on".equals(System.getProperty(NAME_DISTINCT, VALUE_DISTINCT));

    /* Convert Name is performed only if the value of this property is true. */
    public static final String NAME_CONVERT_COMPAT_ESCAPE = "\\\\\\";
    /**
     * Unlike its neighbours, this property is tested against "true" rather than "on".
     */
    public static final String NAME_CONVERT_PROP_NAME = "ejbserver.jndi.nameconvert.backcompatible";
    public static final String NAME_CONVERT_PROP_DEF = "false";
    /**
     * An unset property reads as NAME_CONVERT_PROP_DEF, "false", which leaves the flag false.
     */
    public static final boolean NAME_CONVERT_COMPAT = "true".equals(System.getProperty(NAME_CONVERT_PROP_NAME, NAME_CONVERT_PROP_DEF));

    /**
     * Default off; only the exact string "on" turns CLEAR_APPSTOP on.
     */
    public static final String NAME_CLEAR_APPSTOP = "ejbserver.jndi.cache.clear.appstop";
    public static final String VALUE_CLEAR_APPSTOP = "off";
    public static final boolean CLEAR_APPSTOP = "on".equals(System.getProperty(NAME_CLEAR_APPSTOP,
        VALUE_CLEAR_APPSTOP));

    /**
     * Only the key and its default live here; no flag is derived from them in this class.
     */
    public static final String NAME_MONITOR = "ejbserver.jndi.monitor";
    public static final String VALUE_MONITOR = "off";

    /**
     * Tested against "true", not "on".
     */
    public static final String NAME_DEBUG = "ejbserver.jndi.debug";
    public static final String VALUE_DEBUG = "false";
    /**
     * Read once at class load; later changes to the system property do not affect it.
     */
    public static final boolean DEBUG = "true".equals(System.getProperty(NAME_DEBUG, VALUE_DEBUG));
    /**
     * Key only; this class never reads it.
     */
    public static final String NAME_SERVER = "ejbserver.serverName";
    public static final String NAME_DESCRIPTOR = "ejbclient.jndi.deploymentdescriptor";
    public static final String NAME_USERTRANSACTION = "ejbserver.jta.UserTransaction.service";
    /**
     * Read in the static block only while CACHE is true.
     */
    static final String NAME_INTERVAL = "ejbserver.jndi.cache.interval";
    /**
     * Parsed as an int in the static block; a missing property therefore yields 3600 seconds.
     */
    static final String VALUE_INTERVAL = "3600"; /* JNDI cache life time is one hour. */
    /**
     * Seconds. This is 0 whenever the cache is off or the property is invalid; a missing property
     * gives VALUE_INTERVAL.
     */
    static int INTERVAL;                        /* cache life time, never negative */

    /**
     * Read without a default, so when it is unset the static block sees "" and logs a warning.
     */
    static final String NAME_INTERVAL_CLEAR_OPTION = "ejbserver.jndi.cache.interval.clear.option";
    static final String VALUE_INTERVAL_CLEAR_OPT_REFRESH = "refresh"; /* option for "all master stubs clear" */
    static final String VALUE_INTERVAL_CLEAR_OPT_CHECK = "check";     /* option for "check before all master stubs clear" */
    /**
     * This initial value is overwritten in both branches of the static block. With the cache off
     * it is reset to "refresh"; with the cache on it is either the accepted property value or
     * "refresh".
     */
    static String INTERVAL_CLEAR_OPTION = VALUE_INTERVAL_CLEAR_OPT_REFRESH; /* cache option when the JNDI cache interval expires */

    static final String NAME_ALWAYS_EXISTENCE_CHECK = "ejbserver.jndi.cache.always.existence.check";
    static final String VALUE_ALWAYS_EXISTENCE_CHECK = "off";
    /**
     * False when the cache is off. With the cache on, it is true only for the exact property value
     * "on".
     */
    static boolean ALWAYS_EXISTENCE_CHECK; /* whether always master stub existence check  */

    static final String NAME_ALLCLEAR_DISCONNECT = "ejbserver.jndi.cache.allclear.disconnect";
    static final String VALUE_ALLCLEAR_DISCONNECT = "on";
    /**
     * True when the cache is off. With the cache on, only the exact property value "off" makes it
     * false, so a misspelled value keeps it true.
     */
    static boolean ALLCLEAR_DISCONNECT;     /* options ORB.disconnect() */

    /**
     * Optional override for HOST; an unset or empty value falls back to the local host name.
     */
    public static final String  NAME_SERVERHOST                     ="ejbserver.jndi.hostname";
    /**
     * Blank final assigned exactly once in the static block, after the property and any local-host
     * lookup are resolved.
     */
    public static final String  HOST                                ;

    public static final String NAME_JAVACONTEXT_LOOKUPNAME          = "ejbserver.jndi.JavaContext.LookupName";
    
    /**
     * Key only; VALUE_NOTFOUNDEXP_DETERRENCE_ON is the value callers compare it with.
     */
    public static final String NAME_NOTFOUNDEXP_DETERRENCE			= 
    													"ejbserver.jndi.NotFoundException.deterrence";
    public static final String VALUE_NOTFOUNDEXP_DETERRENCE_ON      = "on";
    

    /* used for creating Namespace and unbinding. */
    public static final String  NAMESPACE_APPUNITS                  = "APP_UNITS";
    /**
     * Context names used when building and tearing down the naming tree. NAMESPACE_EJB and
     * NAMESPACE_EJBSERVICES hold the same text.
     */
    public static final String  NAMESPACE_CLIENTS                   = "CLIENTS";
    public static final String  NAMESPACE_COMP                      = "comp";
    public static final String  NAMESPACE_EJB                       = "EJB";
    public static final String  NAMESPACE_EJBSERVICES               = "EJB";
    public static final String  NAMESPACE_ENV                       = "env";
    public static final String  NAMESPACE_ENVIRONMENTS              = "CLUSTER";
    public static final String  NAMESPACE_INTERNALSERVICES          = "INTERNAL_SERVICES";
    public static final String  NAMESPACE_LOGGERS                   = "LOGGERS";
    public static final String  NAMESPACE_PUBLISHEDSERVICES         = "PUBLISHED_SERVICES";
    public static final String  NAMESPACE_RESOURCES                 = "RESOURCES";
    /**
     * Top-level context name; NAMESPACE_ROOT_LEN below is derived from it.
     */
    public static final String  NAMESPACE_ROOT                      = "HITACHI_EJB";
    public static final String  NAMESPACE_SERVERS                   = "SERVERS";
    public static final String  NAMESPACE_SERVICES                  = "SERVICES";
    public static final String  NAMESPACE_STAGED                    = "EJB_STAGED";

    public static final String  NAMESPACE_USERTRANSACTION           = "UserTransaction";
    /* for HandleDelegate. */
    public static final String  NAMESPACE_HANDLEDELEGATE             = "java:comp/HandleDelegate";
    /* for testing namespace. */
    public static final String  NAMESPACE_TESTROOT                  = "$HITACHI_TEST";
    /**
     * Same text as NAMESPACE_TESTROOT plus the delimiter, for matching names that start inside the
     * test root.
     */
    public static final String  NAMESPACE_TESTROOTS                 = "$HITACHI_TEST/";

    /**
     * String.length() is not a compile-time constant, so these lengths are computed during class
     * initialization. They stay in step with the strings if those are edited.
     */
    public static final int     NAMESPACE_ROOT_LEN                  = NAMESPACE_ROOT.length();
    public static final int     NAMESPACE_TESTROOT_LEN              = NAMESPACE_TESTROOT.length();

    /* contextually useful for each method call */
    public static final String  LOCAL_APPCLIENT                     = "AppClientName";
    /**
     * Keys for per-call values, such as the application name and archive URIs.
     */
    public static final String  LOCAL_APPLICATION                   = "AppName";
    public static final String  LOCAL_JAVAROOT                      = "beanEnvMapping";
    public static final String  LOCAL_WARCLIENT                     = "WarClientName";
    public static final String  LOCAL_METHOD_TYPE                   = "localMethodType";
    public static final String  LOCAL_EJBURI                        = "EJBArchivistUri";
    public static final String  LOCAL_WARURI                        = "WarArchivistUri";
    public static final String  LOCAL_APPCLIENTURI                  = "AppClientArchivistUri";
    public static final String  LOCAL_JAVACONTEXT_LOOKUPNAME        = "JavaContextLookupName";

    /**
     * Key naming the remote name entry.
     */
    public static final String  REMOTE_NAME                         = "RemoteName";

    /* binding result codes */
    public static final int     NG                                  = -1;
    /**
     * Zero is success, the positive codes name the specific outcome, and NG (-1) is a generic
     * failure.
     */
    public static final int     OK                                  = 0;
    /**
     * Already bound, but reported as a warning rather than an error.
     */
    public static final int     WARNING_ALREADYBOUND                = 1;
    public static final int     ERROR_ALREADYBOUND                  = 2;
    public static final int     ERROR_NOTFOUND                      = 3;
    public static final int     ERROR_UNCOMPATIBLE                  = 4;

    /**
     * Standard JNDI and CORBA property keys, used when building an environment for the initial
     * context.
     */
    public static final String  NAME_APPLET                         = "java.naming.applet";
    public static final String  NAME_HOST                           = "org.omg.CORBA.ORBInitialHost";
    public static final String  NAME_ORB                            = "java.naming.corba.orb";
    public static final String  NAME_PORT                           = "org.omg.CORBA.ORBInitialPort";

    /* symbols */
    public static final char    SYMBOL_AMPERSAND                    = '&';
    /**
     * Named single characters used in name parsing and formatting.
     */
    public static final char    SYMBOL_ASTERISK                     = '*';
    public static final char    SYMBOL_CIRCUMFLEX                   = '^';
    public static final char    SYMBOL_CLOGINGBRACE                 = '}';
    public static final char    SYMBOL_CLOSINGBRACKET               = ']';
    public static final char    SYMBOL_CLOSINGPARENTHESIS           = ')';
    /**
     * SYMBOL_OPENINGSINGLEQUOTATIONMARK is a backtick, not an apostrophe; only the closing mark is
     * '\''.
     */
    public static final char    SYMBOL_CLOSINGSINGLEQUOTATIONMARK   = '\'';
    public static final char    SYMBOL_COLON                        = ':';
    public static final char    SYMBOL_COMMA                        = ',';
    public static final char    SYMBOL_COMMERCIALAT                 = '@';
    public static final char    SYMBOL_DOLLARSIGN                   = '$';
    public static final char    SYMBOL_EQUALS                       = '=';
    public static final char    SYMBOL_EXCLAMATIONMARK              = '!';
    public static final char    SYMBOL_GREATERTHAN                  = '>';
    public static final char    SYMBOL_LESSTHAN                     = '<';
    public static final char    SYMBOL_MINUS                        = '-';
    public static final char    SYMBOL_OPENINGBRACE                 = '{';
    public static final char    SYMBOL_OPENINGBRACKET               = '[';
    public static final char    SYMBOL_OPENINGPARENTHESIS           = '(';
    public static final char    SYMBOL_OPENINGSINGLEQUOTATIONMARK   = '`';
    public static final char    SYMBOL_PERCENTSIGN                  = '%';
    public static final char    SYMBOL_PERIOD                       = '.';
    public static final char    SYMBOL_PLUS                         = '+';
    public static final char    SYMBOL_QUESTIONMARK                 = '?';
    public static final char    SYMBOL_QUOTATIONMARKS               = '"';
    public static final char    SYMBOL_REVERSESLANT                 = '\\';
    public static final char    SYMBOL_SEMICOLON                    = ';';
    public static final char    SYMBOL_SLANT                        = '/';
    /**
     * Note the name: SYMBOL_SQUARE is the '#' character.
     */
    public static final char    SYMBOL_SQUARE                       = '#';
    public static final char    SYMBOL_TILDE                        = '~';
    public static final char    SYMBOL_UNDERLINE                    = '_';
    public static final char    SYMBOL_VERTICALLINE                 = '|';

    /**
     * Role aliases: the name delimiter is '/', matching DELIMITER and the SYNTAX separator. The
     * escape character is '\\', matching ESCAPE. The separator is '.', matching SEPARATOR.
     */
    public static final char    SYMBOL_DELIMITER                    = SYMBOL_SLANT;
    public static final char    SYMBOL_ESCAPE                       = SYMBOL_REVERSESLANT;
    public static final char    SYMBOL_SEPARATOR                    = SYMBOL_PERIOD;

    /* useful for Java CORBA IIOP NamingService. */
    public final static String  CODESET                             = "8859_1";
    /**
     * URL scheme prefixes and default ports, combined by string concatenation.
     */
    public static final String  CORBALOC                            = "corbaloc:";
    /**
     * 2809 is the default corbaloc port of the CORBA Interoperable Naming Service; URL below also
     * uses it.
     */
    public static final String  CORBALOCPORT                        = "2809";
    public static final String  CORBANAME                           = "corbaname:";
    public static final String  CORBANAMEPORT                       = "2809";
    /**
     * String form of SYMBOL_DELIMITER; also the separator installed in SYNTAX.
     */
    public static final String  DELIMITER                           = "/";
    /**
     * EMPTY and ROOT both hold "", so either one denotes the root name.
     */
    public static final String  EMPTY                               = "";
    public static final String  ENUMERATOR                          = ",";
    public static final String  ESCAPE                              = "\\";
    public static final String  FILE                                = "file:/";
    public static final String  FTP                                 = "ftp://";
    public static final String  HTTP                                = "http://";
    public static final String  IIOP                                = "iiop://";
    public static final String  IIOPPORT                            = "900";
    public static final String  IIOPLOC                             = "iioploc://";
    public static final String  IIOPLOCPORT                         = "9999";
    public static final String  IIOPNAME                            = "iiopname://";
    public static final String  IIOPNAMEPORT                        = "9999";
    public static final String  IIOPTOKEN                           = "iiop:";
    public static final String  IOR                                 = "IOR:";
    public static final String  JAVA                                = "java:";
    public static final String  LOCAL                               = "local:";
    public static final String  JAVAROOT                            = "javaroot:";
    public static final String  LOCALHOST                           = "localhost";
    /**
     * Version digits that URL joins as "1.0".
     */
    public static final String  MAJORVERSION                        = "1";
    public static final String  MINORVERSION                        = "0";
    public static final String  RIRTOKEN                            = "rir:";
    public static final String  ROOT                                = "";
    public static final String  SEPARATOR                           = ".";
    public static final String  SWEEPER                             = "Sweeper";
    public static final String  TOKEN                               = ":";
    /**
     * Concatenation of strings and chars: "iiop:" + "1" + '.' + "0" + '@' + "localhost" + ':' +
     * "2809" gives "iiop:1.0@localhost:2809".
     */
    public static final String  URL                                 = IIOPTOKEN + MAJORVERSION + SYMBOL_PERIOD + MINORVERSION + SYMBOL_COMMERCIALAT + LOCALHOST + SYMBOL_COLON
                                                                                   + CORBALOCPORT;
      /**
       * Scheme prefix for group names.
       */
      public static final String GROUP ="group:";

    /* about object cache */
    public static final String  CACHE_CONTEXT                       = "Context Cache";
    /**
     * Labels for the context and object caches.
     */
    public static final String  CACHE_OBJECT                        = "Object Cache";

    /* about object name */
    public final static String  TYPE_BOOLEAN                        ;
    /**
     * Blank finals filled in the static block from Class.getName(), for example "java.lang.Byte"
     * and "java.lang.Character".
     */
    public final static String  TYPE_BYTE                           ;
    public final static String  TYPE_CHARACTER                      ;
    public final static String  TYPE_DOUBLE                         ;
    public final static String  TYPE_FLOAT                          ;
    public final static String  TYPE_INTEGER                        ;
    public final static String  TYPE_LONG                           ;
    public final static String  TYPE_SHORT                          ;
    public final static String  TYPE_STRING                         ;

    /* method names for debugging */
    public static final String METHOD_ADDTOENVIRONMENT         = "addToEnvironment";
    /**
     * Operation names matching the javax.naming.Context methods, used when tracing calls.
     */
    public static final String METHOD_BIND                     = "bind";
    public static final String METHOD_CLOSE                    = "close";
    public static final String METHOD_COMPOSENAME             = "composeName";
    public static final String METHOD_CREATESUBCONTEXT            = "createSubcontext";
    public static final String METHOD_DESTROYSUBCONTEXT            = "destroySubcontext";
    public static final String METHOD_GETENVIRONMENT         = "getEnvironment";
    public static final String METHOD_GETNAMEINNAMESPACE        = "getNameInNamespace";
    public static final String METHOD_GETNAMEPARSER            = "getNameParser";
    public static final String METHOD_LIST                     = "list";
    public static final String METHOD_LISTBINDINGS            = "listBindings";
    public static final String METHOD_LOOKUP                = "lookup";
    public static final String METHOD_LOOKUPLINK             = "lookupLink";
    public static final String METHOD_REBIND                = "rebind";
    public static final String METHOD_REMOVEFROMENVIRONMENT     = "removeFromEnvironment";
    public static final String METHOD_RENAME                 = "rename";
    public static final String METHOD_UNBIND                = "unbind";

    /* object syntax */
    final static Properties SYNTAX                                  ;

    /* about Binding List buffer it used to search binding list */
    final static int        BATCHSIZE                                =100;

    /* about message */
    public static final String ERROR_CANNOTPROCEED             = "Cannot Proceed : ";
    /**
     * Messages ending in " : " expect detail text appended after them; the others are complete
     * sentences on their own.
     */
    public static final String ERROR_CANNOTCONNECT             = "Cannot Connect Naming Service : ";
    public static final String ERROR_COULDNOTFIND             = "Could not find Naming Service : ";
    public static final String ERROR_CANNOTNEWINSTANCE         = "Cannot New Instance : ";
    public static final String ERROR_CONTEXTNOTEMPTY         = "Context Not Empty : ";
    public static final String ERROR_DIFFERENTPROVIDERS         = "Different Providers : ";
    public static final String ERROR_EMPTYNAME                 = "Invalid Name : Empty Name";
    public static final String ERROR_ENDNAMEESCAPED             = "Unescaped at End of Component : ";
    public static final String ERROR_FAILEDGETTINGLIST         = "Failed Getting Binding List";
    public static final String ERROR_FAILEDSERIALIZING         = "Failed Serializing Object";
    public static final String ERROR_INSUFFICIENTSTRING         = "Insufficient String : ";
    public static final String ERROR_INVALIDHOST             = "Invalid Host : ";
    public static final String ERROR_INVALIDIOR             = "Invalid IOR : ";
    public static final String ERROR_INVALIDKEY             = "Invalid Key String : ";
    public static final String ERROR_INVALIDNAME             = "Invalid Name : ";
    public static final String ERROR_INVALIDNAMEESCAPED        = "Invalid Character Being Escaped : ";
    public static final String ERROR_INVALIDPORT             = "Invalid Port : ";
    public static final String ERROR_INVALIDRELATIVEPATH         = "Invalid Relative Path : ";
    public static final String ERROR_INVALIDTOKEN             = "Invalid Token : ";
    public static final String ERROR_INVALIDTYPE             = "Invalid Type : ";
    public static final String ERROR_INVALIDURL             = "Invalid URL : ";
    public static final String ERROR_INVALIDVERSION         = "Invalid Version : ";
    public static final String ERROR_LINKLOOP                 = "Link Loop : ";
    public static final String ERROR_METHODNOTIMPLEMENTED         = "Method Not Implemented : ";
    public static final String ERROR_NAMEALREADYBOUND         = "Name Already Bound : ";
    public static final String ERROR_NAMENOTFOUND             = "Name Not Found : ";
    public static final String ERROR_NAMESPACENOTREADY         = "Namespace Not Ready : ";
    public static final String ERROR_NAMESPACENOTWRITABLE         = "Namespace Not Writable";
    public static final String ERROR_NOMOREOBJECTS             = "No More Objects";
    public static final String ERROR_NONNUMERICPORT             = "Non-numeric Port : ";
    public static final String ERROR_NONNUMERICSTRING         = "Non-numeric String : ";
    public static final String ERROR_NONNUMERICVERSION         = "Non-numeric Version : ";
    public static final String ERROR_NOPROVIDERURL             = "Provider URL Not Set";
    public static final String ERROR_NOTCONTEXT             = "Name Not Context : ";
    public static final String ERROR_NULLNAME                 = "Invalid Name : Null Name";
    public static final String ERROR_NULLTYPE                 = "Invalid Type : Null Type";
    public static final String ERROR_NULLVALUE                 = "Invalid Value : Null Value";
    public static final String ERROR_OBJECTFACTORY             = "Error Occurred Using Object Factory";
    public static final String ERROR_OBJECTNOTEXIST             = "Object Not Exist : ";
    public static final String ERROR_TRANSIENT                 = "Transient : ";
    public static final String ERROR_ONLYCORBAOBJECT         = "Only CORBA Object";
    public static final String ERROR_OPERATIONNOTSUPPORTED     = "Operation Not Supported : ";
    public static final String ERROR_PERMISSIONDENIED         = "Method Permission Denied : ";
    public static final String ERROR_PROVIDERNOTCONTAINED         = "Provider Not Contained : ";
    public static final String ERROR_PROVIDERNOTFOUND         = "Provider Not Found : ";
    public static final String ERROR_REFERENCENOTFOUND         = "Reference Not Found : ";
    public static final String ERROR_STUBNOTFOUND             = "Stub Not Found : ";
    public static final String ERROR_UNEXPECTEDCORBAERROR         = "Unexpected CORBA Error Occurred";
    /**
     * Generic fallback message when no more specific text applies.
     */
    public static final String ERROR_UNKNOWNERROR             = "Unknown Error Occurred";
  	//KDJE47112-E=A fatal error occurred during a JNDI method call. Restart both the J2EE Server and the CORBA Naming Service.
    public static final String ERROR_FATAL_ERROR = "KDJE47112-E: A fatal error occurred during a JNDI method call. Restart the J2EE Server and CORBA Naming Service.";
    
    /* CosNaming default InitialContextFactory. */
    public static final String DEFAULT_INITIAL_FACTORY = "com.elbelio.software.ejb.jndi.InsContextFactory";
	
	/**
	 * Property name for Group.
	 */
	public static final String NAME_GRP2SEEK = "ejbserver.jndi.namingservice.groupname";
	
	/**
     * Property name for Group list.
     */
    public static final String NAME_GRP_LIST = "ejbserver.jndi.namingservice.group.list";

    /**
     * Contains a {0} slot in java.text.MessageFormat syntax; it is not a usable property key until
     * a group name fills that slot.
     */
    public static final String PROVIDER_URLS_OF_GROUP = "ejbserver.jndi.namingservice.group.{0}.providerurls";
	/**
	 * Standard JNDI key for the initial context factory; compared below against
	 * GROUP_INITIAL_FACTORY.
	 */
	public static final String JAVA_INIT_FACTORY = "java.naming.factory.initial";
  	/**
  	 * The static block compares the initial-factory property with this exact string,
  	 * case-sensitively.
  	 */
  	public static final String GROUP_INITIAL_FACTORY = "com.elbelio.software.ejb.jndi.GroupContextFactory";
  	/**
  	 * Public and mutable. The static block sets it true only when the initial-factory system
  	 * property equals GROUP_INITIAL_FACTORY; otherwise it keeps false.
  	 */
  	public static boolean SET_PROPFILE_GROUP_FACTORY = false;

    /**
     * Runs once, after all field initializers above it. The order matters: the cache decision
     * comes first because the interval settings depend on CACHE. The debug dump comes last so it
     * shows the final values.
     */
    static 
    {
        // get message logger
        JndiLogger logger = JndiLog.message();
        // get maintenance logger
        JndiLog.maintenance();
        /* JNDI cache settings. */
        String value = System.getProperty(NAME_CACHE, VALUE_CACHE);
        // Server side: the cache defaults to on. An explicit "off" turns it off, and no-ORB mode
        // overrides everything.
        if ("true".equals(System.getProperty(NAME_SERVERSIDE, VALUE_SERVERSIDE)))
        {
            // LOG records that the server-side rules were applied, whatever the cache outcome.
            LOG = true;

            // No-ORB mode disables the cache silently: no warning and no information message are
            // logged on this path.
            if (CORBAUtil.isNoORBMode())
            {
               CACHE = false;
            }
            else if ("off".equals(value))
            {
            	// Guarded so the information message is built only when that level is enabled.
            	if(logger.onInformation())
                    logger.information("KDJE47107-I");
                CACHE = false;
            }
            else
            { 
                // Any value other than "on" is treated as "on", including an unset property. The
                // warning shows "" when unset, or the rejected text otherwise; for example, "yes"
                // is logged and then CACHE becomes true.
                if(!"on".equals(value) )
                { 
                    if(VALUE_CACHE.equals(value))
                        logger.error("KDJE47108-W", NAME_CACHE, "", "on"); 
                    else
                        logger.error("KDJE47108-W", NAME_CACHE, value, "on"); 
                }
                // Reached for "on" and every unrecognised value alike.
                CACHE = true;
            }
        }
        else if ("on".equals(value))
        {
            // Client side with an explicit "on": the only way to enable the cache outside server
            // mode.
            LOG = false;
            CACHE = true;
        }
        else 
        {
            // Client side with anything but "on": the cache is off, and the information message is
            // logged on every such path.
            LOG = false;

            // Warns unless the value was exactly "off", so an unset property also produces a
            // warning naming "" and the default "off".
            if(!"off".equals(value) )
            { 
                if(VALUE_CACHE.equals(value))
                    logger.error("KDJE47108-W",  NAME_CACHE, "", "off"); 
                else
                    logger.error("KDJE47108-W", NAME_CACHE, value, "off"); 
            }
            // Unlike the server-side "off" path, this message follows the warning, if any.
            if(logger.onInformation())
                logger.information("KDJE47107-I");
            CACHE = false;
        }
        
        /* JNDI timeout feature settings. */
        if (CORBAUtil.isNoORBMode())
        {
            TIMEOUT = DEFAULT_TIMEOUT;
        }
        else
        {
            // Validation and fallback happen inside initializeRequestTimeout.
            TIMEOUT = initializeRequestTimeout(); 
        }

        // With the cache off, the interval options are fixed and their properties are not read, so
        // no warnings appear for them.
        if (!CACHE) 
        { 
            // A zero interval stands for no cache expiry period in this configuration.
            INTERVAL = 0; 
            INTERVAL_CLEAR_OPTION = VALUE_INTERVAL_CLEAR_OPT_REFRESH;
            ALWAYS_EXISTENCE_CHECK = false;
            ALLCLEAR_DISCONNECT = true;
        }
        else         /* cache option */
        { 
            // The tracker logger carries the debug dump at the end of this branch; the message
            // logger carries warnings.
            JndiLogger labelTracker = JndiLog.tracker();
            JndiLogger labelMessage = JndiLog.message();
        	// Holds the parsed interval first, then is reused below as an accept/reject flag for
        	// the clear option.
        	int index = 0;
        	// An unset interval takes the one-hour default. A negative or non-numeric value is
        	// reported as invalid and becomes 0.
        	String vstr = System.getProperty(NAME_INTERVAL,VALUE_INTERVAL);
        	// Traces: unset gives "3600", so INTERVAL = 3600. "7200" gives 7200. "-5" warns and
        	// gives 0. "1h" throws, warns and gives 0.
        	try
        	{
        	   // Integer.parseInt also rejects surrounding spaces and values beyond int range, so
        	   // " 60" falls into the catch.
        	   index = Integer.parseInt(vstr);
        	   // Zero is accepted without a warning; only negative numbers are reported.
        	   if (index < 0)
               { 
                   //KDJE47108-W=property (name= {0}, value= {1}) is not a valid value. Default ({2}) is set. 
                   labelMessage.error("KDJE47108-W", NAME_INTERVAL, vstr, "0");
                   // Clamped to 0, the same value the warning message names as the default.
                   index = 0; 
               }
        	}
        	catch (NumberFormatException e)
        	{
                 //KDJE47108-W=property (name= {0}, value= {1}) is not a valid value. Default ({2}) is set. 
                labelMessage.error("KDJE47108-W", NAME_INTERVAL, vstr, "0");
                // Non-numeric input gets the same warning and the same 0 as a negative number.
                index = 0; 
        	}
   
            // Assigned only after validation, so INTERVAL never holds a negative number.
            INTERVAL = index;
            // The message is emitted only when a nonzero interval is in effect.
            if (index != 0) 
                labelMessage.error("KDJE47109-I");

            // From here on, 0 means the clear option is accepted and 1 means it was rejected.
            index = 0;
            // The default is "", not "refresh", so an unset property fails the match and produces
            // a warning before falling back.
            vstr = System.getProperty(NAME_INTERVAL_CLEAR_OPTION,"");
            // Exact, case-sensitive match against the two known options; "Refresh" is rejected.
            if (VALUE_INTERVAL_CLEAR_OPT_REFRESH.equals(vstr) ||
                VALUE_INTERVAL_CLEAR_OPT_CHECK.equals(vstr))
               index = 0; 
            else
            {
               // The warning names "refresh" as the value actually applied.
               labelMessage.error("KDJE47108-W", NAME_INTERVAL_CLEAR_OPTION, vstr, VALUE_INTERVAL_CLEAR_OPT_REFRESH);
               // Rejected: the ternary below will pick "refresh" instead of the raw text.
               index = 1;
            }
            // An accepted option keeps the property text itself, so the field ends up as either
            // "refresh" or "check".
            INTERVAL_CLEAR_OPTION = (index == 0) ? vstr : VALUE_INTERVAL_CLEAR_OPT_REFRESH;

            // Default "off", so only the exact value "on" enables the check.
            vstr = System.getProperty(NAME_ALWAYS_EXISTENCE_CHECK, VALUE_ALWAYS_EXISTENCE_CHECK);
            ALWAYS_EXISTENCE_CHECK = "on".equals(vstr);
            // Default "on"; only the exact value "off" turns the disconnect off.
            vstr = System.getProperty(NAME_ALLCLEAR_DISCONNECT, VALUE_ALLCLEAR_DISCONNECT);
            // Any text other than "off", including a typo, leaves the flag true.
            ALLCLEAR_DISCONNECT = "off".equals(vstr) ? false : true;

            // The guard skips five string concatenations when debug tracing is disabled.
            if(labelTracker.onDebug())
            {
                // Dumps the resolved values, not the raw properties, so warnings and fallbacks
                // above are already applied.
                labelTracker.debug(PREFIX + "Static.CACHE                  = " + CACHE);
                labelTracker.debug(PREFIX + "Static.INTERVAL               = " + INTERVAL);
                labelTracker.debug(PREFIX + "Static.INTERVAL_CLEAR_OPTION  = " + INTERVAL_CLEAR_OPTION);
                labelTracker.debug(PREFIX + "Static.ALWAYS_EXISTENCE_CHECK = " + ALWAYS_EXISTENCE_CHECK);
                labelTracker.debug(PREFIX + "Static.ALLCLEAR_DISCONNECT    = " + ALLCLEAR_DISCONNECT);
            }
        }

        // Read without a default so that null and "" can both trigger the fallback.
        String hostname = System.getProperty(NAME_SERVERHOST);
		
		// The local-host lookup runs only when no usable name was configured.
		if(hostname == null || hostname.length() == 0){
			try{
				// If the local host name cannot be resolved, the UnknownHostException path below
				// supplies "localhost".
				hostname = InetAddress.getLocalHost().getHostName(); 
			}
			catch(UnknownHostException e){
				// Falls back to the literal "localhost" from LOCALHOST.
				hostname = LOCALHOST;
			}
		}

        // The single assignment of the blank final HOST.
        HOST = hostname;

        /* for object name. */
        TYPE_BOOLEAN = Boolean.class.getName();
        // Fully qualified wrapper class names, such as "java.lang.Integer", for matching object
        // type names.
        TYPE_BYTE = Byte.class.getName();
        TYPE_CHARACTER = Character.class.getName();
        TYPE_DOUBLE = Double.class.getName();
        TYPE_FLOAT=Float.class.getName();
        TYPE_INTEGER = Integer.class.getName();
        TYPE_LONG = Long.class.getName();
        TYPE_SHORT = Short.class.getName();
        TYPE_STRING = String.class.getName();

        /* object syntax */
        SYNTAX = new Properties();
        // Standard JNDI name-syntax keys: names read left to right, split on "/", and compared
        // case-sensitively.
        SYNTAX.put("jndi.syntax.direction","left_to_right");
        SYNTAX.put("jndi.syntax.separator",DELIMITER);
        SYNTAX.put("jndi.syntax.ignorecase","false");
        // Read without a default; null leaves SET_PROPFILE_GROUP_FACTORY false.
        String found_factory= System.getProperty(JAVA_INIT_FACTORY);
        	 // Only an exact match of the whole class name sets the flag.
        	 if(found_factory != null && found_factory.equals(GROUP_INITIAL_FACTORY))
        	 	SET_PROPFILE_GROUP_FACTORY = true;
    }
	
	/**
     * Gets the request timeout time of JNDI request.
     * 
     * @return returns The request timeout time value of JNDI request, in seconds. 
     * Falls back to the RMI request timeout when the JNDI property is not set.
     */
	private final static int initializeRequestTimeout()
	{
	    // Result is in seconds; it may come from the JNDI property, the RMI fallback or
	    // DEFAULT_TIMEOUT.
	    int timeoutValue;
        // Warnings about a bad value go to the message logger; the fallback notice goes to the
        // maintenance logger.
        JndiLogger logger = JndiLog.message();
        JndiLogger maintenanceLogger = JndiLog.maintenance();
	    // Read without a default, so null means unset; only then is the RMI value borrowed.
	    String timeout = System.getProperty(NAME_TIMEOUT);
	    if (timeout == null)
	    {
	        // This fallback is taken as is, with no check against MINIMUM_TIMEOUT or
	        // MAXIMUM_TIMEOUT.
	        timeoutValue = ORBModifier.REQUEST_TIMEOUT;
	        // The information message about borrowing the RMI value is logged only at information
	        // level.
	        if (maintenanceLogger.onInformation())
            {
	            //KDJE27121-I = The request timeout value of JNDI is set to the value (name = {1}) of the request timeout mechanism of RMI/RMI-IIOP ({0}, value = {2}[seconds]).
	            maintenanceLogger.information("KDJE27121-I", 
	                new Object[] { NAME_TIMEOUT, "ejbserver.rmi.request.timeout", 
	                    Integer.toString(timeoutValue)});
            }
	    }
	    else
	    {
	    	// Tracks both failure kinds, so the warning below is logged once and in one place.
	    	boolean error = false;
			try{
			    timeoutValue = Integer.parseInt(timeout);
	            // Inclusive bounds: "0" and "86400" pass, while "-1" and "86401" fall back to 0
	            // and set error.
	            if (MINIMUM_TIMEOUT <= timeoutValue && timeoutValue <= MAXIMUM_TIMEOUT)
	            {
	                /* The timeout input value is correct. */
	            }
	            else
	            {
	                error = true;
	            	// An out-of-range number is replaced by DEFAULT_TIMEOUT rather than clamped to
	            	// the nearer bound.
	            	timeoutValue = DEFAULT_TIMEOUT;
	            }
			}
	        catch (NumberFormatException e)
	        {
	            // Non-numeric input such as "30s" takes the same fallback as an out-of-range
	            // number.
	            error = true;
	        	timeoutValue = DEFAULT_TIMEOUT;
	        }
			// The warning quotes the original property string, not the substituted number.
			if (error)
			{
			    //KDJE47108-W = K42108-WP("property (name={0}, value={1}) is not a valid value. default({2}) is set.")
				logger.error("KDJE47108-W", NAME_TIMEOUT, timeout, Integer.toString(DEFAULT_TIMEOUT));
			}
	    }
	    // Definitely assigned on every path: the fallback branch, the accepted value, or
	    // DEFAULT_TIMEOUT after an error.
	    return timeoutValue;
	}

    /** Sets the JNDI request timeout used for batch processing. **/
    public static void setBatchJndiRequestTimeout(int value) {
        // No range check: any int is stored as is, including negative values and values above
        // MAXIMUM_TIMEOUT.
        batchRequestTimeout = value;
    }

    /** Gets the JNDI request timeout used for batch processing. **/
    public static int getBatchJndiRequestTimeout() {
        // Returns DEFAULT_TIMEOUT (0) until setBatchJndiRequestTimeout is called.
        return batchRequestTimeout;
    }

    /**
     * Its initializer runs after the static block in textual order. A value set through the setter
     * during that block would be reset to 0.
     */
    private static int batchRequestTimeout = DEFAULT_TIMEOUT;

    /**
     * Key only; this class never reads it.
     */
    public static final String INTERVAL_TIMEOUT_PROP_KEY =
              "ejbserver.jndi.interval.check.timeout";

    /**
     * Default paired with INTERVAL_TIMEOUT_PROP_KEY; this class does not use it.
     */
    public static final int INTERVAL_TIMEOUT_DEFAULT_VALUE = 3;

}
