/*
 * Holds the namespace layer's fixed values in one non-instantiable class: switches read once from
 * system properties, the server host name, subcontext and local names, single-character symbols,
 * URL scheme prefixes and default ports, Java type names, naming method names and error message
 * texts. The three switches and the host are computed during class initialization and keep those
 * values for the life of the class loader, so a property set later has no effect on them. All
 * other members are compile-time constants.
 */
package com.elbelio.software.ejb.namespace;

public final class Static {
    public static final String NAME_DEBUG = "ejbserver.namespace.debug";
    public static final String VALUE_DEBUG = "false";
    /**
     * Read once at class load; only the exact lowercase text "true" enables it, so "TRUE" or "yes"
     * leave it false.
     */
    public static final boolean DEBUG = System.getProperty(NAME_DEBUG,
            VALUE_DEBUG).equals("true");

    public static final String NAME_LINK = "ejbserver.jndi.externallink.autoresolving.Enabled";
    public static final String VALUE_LINK = "false";
    /**
     * Same rule as DEBUG: the property must equal "true" exactly, and when it is unset the default
     * "false" applies.
     */
    public static final boolean LINK = System.getProperty(NAME_LINK,
            VALUE_LINK).equals("true");
    /**
     * HOST has no default value constant of its own; it is resolved in the static block below.
     */
    public static final String NAME_SERVERHOST = "ejbserver.jndi.hostname";
    public static final String HOST;
    static {
        // Fall back to the local host name, then to "localhost"
        String serverHost = System.getProperty(NAME_SERVERHOST);
        // An empty property is treated the same as an unset one, so setting it to nothing still
        // triggers the fallback.
        if (serverHost == null || serverHost.length() == 0) {
            try {
                // Resolves the local machine's name through the platform resolver; this can be
                // slow when name resolution is slow.
                serverHost = java.net.InetAddress.getLocalHost().getHostName();
            } catch (java.net.UnknownHostException e) {
                // Used only when the local host cannot be resolved, which keeps HOST from ever
                // being null.
                serverHost = "localhost";
            }
        }
        // Assigned exactly once on every path, as a blank final field requires.
        HOST = serverHost;
    }
    public static final String NAME_SERVER = "ejbserver.serverName";
    public static final String NAME_DESCRIPTOR = "ejbclient.jndi.deploymentdescriptor";
    public static final String NAME_USERTRANSACTION = "ejbserver.jta.UserTransaction.service";
    /**
     * Names of subcontexts within the namespace tree, used as single name components.
     */
    public static final String NAMESPACE_APPUNITS = "APP_UNITS";
    public static final String NAMESPACE_CLIENTS = "CLIENTS";
    public static final String NAMESPACE_COMP = "comp";
    public static final String NAMESPACE_EJB = "EJB";
    public static final String NAMESPACE_EJBBI = "EJBBI";
    public static final String NAMESPACE_EJBBI_HOME = "EJBBI_HOME";
    /**
     * Holds the same text as NAMESPACE_EJB, so names built from either constant are identical and
     * cannot be told apart.
     */
    public static final String NAMESPACE_EJBSERVICES = "EJB";
    public static final String NAMESPACE_ENV = "env";
    public static final String NAMESPACE_ENVIRONMENTS = "CLUSTER";
    public static final String NAMESPACE_INTERNALSERVICES = "INTERNAL_SERVICES";
    public static final String NAMESPACE_EXCLUSION = "EXCLUSION";
    public static final String NAMESPACE_INFO = "INFO";
    public static final String NAMESPACE_LOGGERS = "LOGGERS";
    public static final String NAMESPACE_PUBLISHEDSERVICES = "PUBLISHED_SERVICES";
    public static final String NAMESPACE_RESOURCES = "RESOURCES";
    public static final String NAMESPACE_ROOT = "HITACHI_EJB";
    public static final String NAMESPACE_SERVERS = "SERVERS";
    public static final String NAMESPACE_SERVICES = "SERVICES";
    public static final String NAMESPACE_STAGED = "EJB_STAGED";
    public static final String NAMESPACE_JCA = "CONNECTORS";
    public static final String NAMESPACE_TRANSACTION_MANAGER = "TransactionManager";
    public static final String NAMESPACE_USERTRANSACTION = "UserTransaction";
    public static final String NAMESPACE_EJBCONTEXT = "EJBContext";
    public static final String NAMESPACE_TIMERSERVICE = "TimerService";
    public static final String NAMESPACE_ORB = "ORB";
    public static final String NAMESPACE_HANDLEDELEGATE = "HandleDelegate";
    /**
     * Keys for values kept in the local namespace, such as the current application and client
     * names.
     */
    public static final String LOCAL_APPCLIENT = "AppClientName";
    public static final String LOCAL_APPLICATION = "AppName";
    public static final String LOCAL_JAVAROOT = "beanEnvMapping";
    public static final String LOCAL_WARCLIENT = "WarClientName";
    public static final String LOCAL_METHOD_TYPE = "localMethodType";
    /**
     * Single characters that take part in name syntax; several are given as integer codes, which a
     * char constant accepts as long as the value fits in a char.
     */
    public static final char SYMBOL_AMPERSAND = '&';
    public static final char SYMBOL_ASTERISK = '*';
    public static final char SYMBOL_CIRCUMFLEX = '^';
    public static final char SYMBOL_CLOGINGBRACE = '}';
    public static final char SYMBOL_CLOSINGBRACKET = ']';
    public static final char SYMBOL_CLOSINGPARENTHESIS = 41;
    public static final char SYMBOL_CLOSINGSINGLEQUOTATIONMARK = 39;
    public static final char SYMBOL_COLON = ':';
    public static final char SYMBOL_COMMA = ',';
    public static final char SYMBOL_COMMERCIALAT = '@';
    public static final char SYMBOL_DOLLARSIGN = '$';
    public static final char SYMBOL_EQUALS = '=';
    public static final char SYMBOL_EXCLAMATIONMARK = '!';
    public static final char SYMBOL_GREATERTHAN = '>';
    public static final char SYMBOL_LESSTHAN = '<';
    public static final char SYMBOL_MINUS = '-';
    public static final char SYMBOL_OPENINGBRACE = '{';
    public static final char SYMBOL_OPENINGBRACKET = '[';
    public static final char SYMBOL_OPENINGPARENTHESIS = 40;
    public static final char SYMBOL_OPENINGSINGLEQUOTATIONMARK = 96;
    public static final char SYMBOL_PERCENTSIGN = '%';
    public static final char SYMBOL_PERIOD = '.';
    public static final char SYMBOL_PLUS = '+';
    public static final char SYMBOL_QUESTIONMARK = '?';
    public static final char SYMBOL_QUOTATIONMARKS = '"';
    public static final char SYMBOL_REVERSESLANT = 92;
    public static final char SYMBOL_SEMICOLON = ';';
    public static final char SYMBOL_SLANT = '/';
    public static final char SYMBOL_SQUARE = '#';
    public static final char SYMBOL_TILDE = '~';
    public static final char SYMBOL_UNDERLINE = '_';
    public static final char SYMBOL_VERTICALLINE = '|';
    /**
     * Aliases fixing the roles used in parsing: one character delimits components, one escapes,
     * and one separates parts; changing an alias changes the role without touching the symbol
     * table.
     */
    public static final char SYMBOL_DELIMITER = SYMBOL_SLANT;
    public static final char SYMBOL_ESCAPE = SYMBOL_REVERSESLANT;
    public static final char SYMBOL_SEPARATOR = SYMBOL_PERIOD;
    /**
     * The Java name of the ISO-8859-1 charset, for converting between strings and bytes.
     */
    public static final String CODESET = "8859_1";
    /**
     * URL scheme prefixes, each ending in its own separator, so a host or key can be appended
     * directly.
     */
    public static final String CORBALOC = "corbaloc:";
    /**
     * Default ports kept as strings so they can be joined into URLs without conversion.
     */
    public static final String CORBALOCPORT = "2809";
    public static final String CORBANAME = "corbaname:";
    public static final String CORBANAMEPORT = "2809";
    public static final String DELIMITER = "/";
    public static final String EMPTY = "";
    public static final String ENUMERATOR = ",";
    /**
     * The Java literal here holds a single backslash character, the string form of SYMBOL_ESCAPE.
     */
    public static final String ESCAPE = "\\";
    public static final String FILE = "file:/";
    public static final String FTP = "ftp://";
    public static final String HTTP = "http://";
    public static final String IIOP = "iiop://";
    public static final String IIOPPORT = "900";
    public static final String IIOPLOC = "iioploc://";
    public static final String IIOPLOCPORT = "9999";
    public static final String IIOPNAME = "iiopname://";
    public static final String IIOPNAMEPORT = "9999";
    public static final String IIOPTOKEN = "iiop:";
    public static final String IOR = "IOR:";
    public static final String JAVA = "java:";
    public static final String LOCAL = "local:";
    public static final String JAVAROOT = "javaroot:";
    public static final String LOCALHOST = "localhost";
    /**
     * Version parts joined with SEPARATOR give "1.0", the form used in URL.
     */
    public static final String MAJORVERSION = "1";
    public static final String MINORVERSION = "0";
    public static final String RIRTOKEN = "rir:";
    public static final String ROOT = "";
    public static final String SEPARATOR = ".";
    public static final String SWEEPER = "Sweeper";
    public static final String TOKEN = ":";
    /**
     * Written as a literal that matches IIOPTOKEN, MAJORVERSION, SEPARATOR, MINORVERSION,
     * LOCALHOST and CORBALOCPORT; since it is not built from them, changing one of those constants
     * leaves this value as it is.
     */
    public static final String URL = "iiop:1.0@localhost:2809";
    public static final String BEAN = "Bean";
    /**
     * Class.getName yields fully qualified names such as "java.lang.Integer", suitable for
     * comparing against type names held as text.
     */
    public static final String TYPE_BOOLEAN = java.lang.Boolean.class.getName();
    public static final String TYPE_BYTE = java.lang.Byte.class.getName();
    public static final String TYPE_CHARACTER = java.lang.Character.class
            .getName();
    public static final String TYPE_DOUBLE = java.lang.Double.class.getName();
    public static final String TYPE_FLOAT = java.lang.Float.class.getName();
    public static final String TYPE_INTEGER = java.lang.Integer.class
            .getName();
    public static final String TYPE_LONG = java.lang.Long.class.getName();
    public static final String TYPE_SHORT = java.lang.Short.class.getName();
    public static final String TYPE_STRING = java.lang.String.class.getName();
    /**
     * Names of javax.naming.Context operations, kept as text so an operation can be named in
     * messages or dispatch without reflection.
     */
    public static final String METHOD_ADDTOENVIRONMENT = "addToEnvironment";
    public static final String METHOD_BIND = "bind";
    public static final String METHOD_CLOSE = "close";
    public static final String METHOD_COMPOSENAME = "composeName";
    public static final String METHOD_CREATESUBCONTEXT = "createSubcontext";
    public static final String METHOD_DESTROYSUBCONTEXT = "destroySubcontext";
    public static final String METHOD_GETENVIRONMENT = "getEnvironment";
    public static final String METHOD_GETNAMEINNAMESPACE = "getNameInNamespace";
    public static final String METHOD_GETNAMEPARSER = "getNameParser";
    public static final String METHOD_LIST = "list";
    public static final String METHOD_LISTBINDINGS = "listBindings";
    public static final String METHOD_LOOKUP = "lookup";
    public static final String METHOD_LOOKUPLINK = "lookupLink";
    public static final String METHOD_REBIND = "rebind";
    public static final String METHOD_REMOVEFROMENVIRONMENT = "removeFromEnvironment";
    public static final String METHOD_RENAME = "rename";
    public static final String METHOD_UNBIND = "unbind";
    /**
     * Texts ending in " : " are prefixes that expect a detail such as a name or value after them;
     * the rest are complete messages.
     */
    public static final String ERROR_CANNOTPROCEED = "Cannot Proceed : ";
    public static final String ERROR_CANNOTCONNECT = "Cannot Connect Naming Service : ";
    public static final String ERROR_CANNOTNEWINSTANCE = "Cannot New Instance : ";
    public static final String ERROR_CONTEXTNOTEMPTY = "Context Not Empty : ";
    public static final String ERROR_DIFFERENTPROVIDERS = "Different Providers : ";
    /**
     * The complete null-name and empty-name messages start with ERROR_INVALIDNAME's text, so all
     * three read alike.
     */
    public static final String ERROR_EMPTYNAME = "Invalid Name : Empty Name";
    public static final String ERROR_ENDNAMEESCAPED = "Unescaped at End of Component : ";
    public static final String ERROR_FAILEDGETTINGLIST = "Failed Getting Binding List";
    public static final String ERROR_FAILEDSERIALIZING = "Failed Serializing Object";
    public static final String ERROR_INSUFFICIENTSTRING = "Insufficient String : ";
    public static final String ERROR_INVALIDHOST = "Invalid Host : ";
    public static final String ERROR_INVALIDIOR = "Invalid IOR : ";
    public static final String ERROR_INVALIDKEY = "Invalid Key String : ";
    public static final String ERROR_INVALIDNAME = "Invalid Name : ";
    public static final String ERROR_INVALIDNAMEESCAPED = "Invalid Character Being Escaped : ";
    public static final String ERROR_INVALIDPORT = "Invalid Port : ";
    public static final String ERROR_INVALIDRELATIVEPATH = "Invalid Relative Path : ";
    public static final String ERROR_INVALIDTOKEN = "Invalid Token : ";
    public static final String ERROR_INVALIDTYPE = "Invalid Type : ";
    public static final String ERROR_INVALIDURL = "Invalid URL : ";
    public static final String ERROR_INVALIDVERSION = "Invalid Version : ";
    public static final String ERROR_LINKLOOP = "Link Loop : ";
    public static final String ERROR_METHODNOTIMPLEMENTED = "Method Not Implemented : ";
    public static final String ERROR_NAMEALREADYBOUND = "Name Already Bound : ";
    public static final String ERROR_NAMENOTFOUND = "Name Not Found : ";
    public static final String ERROR_NAMESPACENOTREADY = "Namespace Not Ready : ";
    /**
     * These complete messages report a state or condition and take no appended detail.
     */
    public static final String ERROR_NAMESPACENOTWRITABLE = "Namespace Not Writable";
    public static final String ERROR_NOMOREOBJECTS = "No More Objects";
    public static final String ERROR_NONNUMERICPORT = "Non-numeric Port : ";
    public static final String ERROR_NONNUMERICSTRING = "Non-numeric String : ";
    public static final String ERROR_NONNUMERICVERSION = "Non-numeric Version : ";
    public static final String ERROR_NOPROVIDERURL = "Provider URL Not Set";
    public static final String ERROR_NOTCONTEXT = "Name Not Context : ";
    public static final String ERROR_NULLNAME = "Invalid Name : Null Name";
    public static final String ERROR_NULLTYPE = "Invalid Type : Null Type";
    public static final String ERROR_NULLVALUE = "Invalid Value : Null Value";
    public static final String ERROR_OBJECTFACTORY = "Error Occurred Using Object Factory";
    public static final String ERROR_OBJECTNOTEXIST = "Object Not Exist : ";
    public static final String ERROR_TRANSIENT = "Transient : ";
    public static final String ERROR_ONLYCORBAOBJECT = "Only CORBA Object";
    public static final String ERROR_OPERATIONNOTSUPPORTED = "Operation Not Supported : ";
    public static final String ERROR_PERMISSIONDENIED = "Method Permission Denied : ";
    public static final String ERROR_PROVIDERNOTCONTAINED = "Provider Not Contained : ";
    public static final String ERROR_PROVIDERNOTFOUND = "Provider Not Found : ";
    public static final String ERROR_REFERENCENOTFOUND = "Reference Not Found : ";
    public static final String ERROR_STUBNOTFOUND = "Stub Not Found : ";
    public static final String ERROR_UNEXPECTEDCORBAERROR = "Unexpected CORBA Error Occurred";
    public static final String ERROR_UNKNOWNERROR = "Unknown Error Occurred";

    /**
     * Private so the class, which holds only static members, cannot be instantiated.
     */
    private Static() {
        super();
    }
}
