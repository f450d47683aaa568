/*
 * Gathers shared constants: attribute names for the servlet context, request and session, filter
 * init-parameter names with their bounds and defaults, the allowed character set for the
 * global-session cookie and URL parameter names, byte markers and sizes, and message texts. Its
 * only runtime work is the static initializer, which fills the cookie-name BitSet once when the
 * class loads. The URL parameter name set is that same BitSet object. The two numeric parameter
 * ranges each come as MIN, MAX and DEF values, and each default lies inside its range.
 */
package com.elbelio.software.was.sfo.core;

import java.util.BitSet;

/**
 * Has only static members and no declared constructor, so callers read the fields directly.
 */
public final class Constants {

    // The name of attribute that is set to the servlet/filter context.
    public static final String SC_ATT_NAME_GID_COOKIE_NAME = "com.elbelio.software.was.sfo.GIDCookieName";
    public static final String SC_ATT_NAME_J2EE_APPLICATION_NAME = "com.elbelio.software.web.application-dd.J2eeApplicationName";
    public static final String SC_ATT_NAME_CONTEXT_ROOT = "com.elbelio.software.web.application-dd.contextRoot";
    public static final String SC_ATT_NAME_MAX_SESSIONS = "com.elbelio.software.web.hitachi-runtime-dd.http-session-max-number";
    public static final String SC_ATT_NAME_FIRST_MAPPED_FILTER_CLASS = "com.elbelio.software.web.dd.filter-class";
    public static final String SC_ATT_NAME_FIRST_MAPPED_FILTER_URL = "com.elbelio.software.web.dd.url-pattern";
    public static final String SC_ATT_NAME_SESSION_MAX_INACTIVE_INTERVAL = "com.elbelio.software.web.dd.session-max-inactive-interval";
    public static final String SC_ATT_NAME_SERVER_ID_COOKIE_NAME = "com.elbelio.software.web.server-id-cookie-name";

    public static final String REQ_ATT_SFO_GSESSION_CONTROL =
                                "com.elbelio.software.web.sfo.gsession_control";
    /**
     * Holds exactly the same string as SESSION_ATT_SFO_GSESSION_ID, so the two are equal as
     * attribute keys.
     */
    public static final String REQ_ATT_SFO_GSESSION_ID =
                                "com.elbelio.software.web.sfo.gsession_id";
    public static final String SESSION_ATT_SFO_GSESSION_ID =
                                "com.elbelio.software.web.sfo.gsession_id";
    public static final String FILTER_INIT_PARAM_GSINFO_KEY_RW_PARAM = 
                                "GSInfoKey-RW";
    public static final String FILTER_INIT_PARAM_GSINFO_KEY_R_PARAM = 
                                "GSInfoKey-R";
    public static final String FILTER_INIT_PARAM_GSINFOS_LENGTH_PARAM =
                                "GSInfosLengthMax";
    public static final String FILTER_INIT_PARAM_SFOSERVER_NAME_PARAM =
                                "SFOServerName";
    public static final String FILTER_INIT_PARAM_LOCK_TIMEOUT_PARAM =
                                "LockTimeout";
    public static final String FILTER_INIT_PARAM_GIDCOOKIE_NAME_PARAM =
	                            "GIDCookieName";

    public static final String FILTER_INIT_PARAM_VALUE_TRUE = "true";
    public static final String FILTER_INIT_PARAM_VALUE_FALSE = "false";
    /**
     * Puts both spellings in one array, true first; final fixes only the array reference, not its
     * two elements.
     */
    public static final String[] FILTER_INIT_PARAM_TRUE_FALSE_STRINGS =
                    {FILTER_INIT_PARAM_VALUE_TRUE, FILTER_INIT_PARAM_VALUE_FALSE};

    public static final String FILTER_INIT_PARAM_GSINFOTYPE_BYTE_ARRAY_ENABLE = 
                                "GSInfoTypeByteArrayEnable";
    /**
     * The default is the shared false string; the Serializable switch below uses the same default.
     */
    public static final String FILTER_INIT_PARAM_GSINFOTYPE_BYTE_ARRAY_ENABLE_DEF = 
								FILTER_INIT_PARAM_VALUE_FALSE;
    public static final String FILTER_INIT_PARAM_GSINFOTYPE_SERIALIZABLE_ENABLE = 
                                "GSInfoTypeSerializableEnable";
    public static final String FILTER_INIT_PARAM_GSINFOTYPE_SERIALIZABLE_ENABLE_DEF = 
								FILTER_INIT_PARAM_VALUE_FALSE;
    public static final String FILTER_INIT_PARAM_GSESSION_CONTROL =
                                "GSessionControl";
    public static final String FILTER_INIT_PARAM_GID_URL_PARAM_NAME =
                                "GIDURLParamName";

    /**
     * Spelled gsessionid without the underscore, so it is a different key from the gsession_id
     * attribute names above.
     */
    public static final String SFO_GLOBAL_SESSION_ID_ATTR = 
			"com.elbelio.software.web.sfo.gsessionid";
    /**
     * The cookie name and the URL parameter name for the HTTP session id differ only in case, so
     * exact string comparisons need both constants.
     */
    public static final String HTTP_SESSION_ID_NAME = "JSESSIONID";
    public static final String HTTP_SESSION_ID_URL_PARAM_NAME =
                                "jsessionid";

    // validation table for the filter parameter
    public static final int FILTER_INIT_PARAM_GSINFOS_LENGTH_MAX =
                                                        1024 * 1024;
    /**
     * For GSInfosLengthMax the maximum above is 1024 * 1024 = 1,048,576 and the minimum is 3, so
     * the default of 1024 falls between them.
     */
    public static final int FILTER_INIT_PARAM_GSINFOS_LENGTH_MIN = 3;
    public static final int FILTER_INIT_PARAM_GSINFOS_LENGTH_DEF =
                                                        1024;
    /**
     * The lock-timeout range ends are 1 and 3600, and the default of 60 lies between them.
     */
    public static final int FILTER_INIT_PARAM_LOCK_TIMEOUT_MAX = 3600;
    public static final int FILTER_INIT_PARAM_LOCK_TIMEOUT_MIN = 1;
    public static final int FILTER_INIT_PARAM_LOCK_TIMEOUT_DEF = 60;

    public static final String GSESSION_CONTROL_TYPE_HTTP_COOKIE_STRING = "cookie";
    public static final String GSESSION_CONTROL_TYPE_URL_REWRITING_STRING = "url-rewriting";
    public static final String GSESSION_CONTROL_TYPE_BOTH_STRING = "both";
    /**
     * Collects the three control-type strings in the order cookie, url-rewriting, both.
     */
    public static String[] gSessionControlStrings = {GSESSION_CONTROL_TYPE_HTTP_COOKIE_STRING,
                                                      GSESSION_CONTROL_TYPE_URL_REWRITING_STRING,
                                                      GSESSION_CONTROL_TYPE_BOTH_STRING};
    public static final String GSESSION_CONTROL_TYPE_DEF = GSESSION_CONTROL_TYPE_HTTP_COOKIE_STRING;

    /**
     * GSESSIONID has 10 characters, all letters, so it fits both the 16-character limit and the
     * character set below.
     */
    public static final String FILTER_INIT_PARAM_GIDCOOKIE_NAME_DEF = "GSESSIONID";
    /**
     * Indexed by character code. The 256 bits cover codes 0 to 255, and only the bits set in the
     * static block are on.
     */
    public static BitSet gidCookieNameCharacters = new BitSet(256);
    static {
	// Sets codes 0x61 to 0x7A inclusive, which are the 26 ASCII lower-case letters.
	for (int i=0x61; i<=0x7A; i++) {
	    gidCookieNameCharacters.set(i);
	}
	// Sets codes 0x41 to 0x5A inclusive, which are the 26 ASCII upper-case letters.
	for (int i=0x41; i<=0x5A; i++) {
	    gidCookieNameCharacters.set(i);
	}
	// Sets codes 0x30 to 0x39 inclusive, the 10 ASCII digits, for 62 set bits in total; characters
	// such as '-' or '_' stay unset.
	for (int i=0x30; i<=0x39; i++) {
	    gidCookieNameCharacters.set(i);
	}
    }

    /**
     * The cookie name may have at most 16 characters and the SFO server name at most 32.
     */
    public static final int FILTER_INIT_PARAM_GIDCOOKIE_NAME_LENGTH_MAX = 16;
    public static final int FILTER_INIT_PARAM_SFOSERVER_NAME_LENGTH_MAX = 32;

    /**
     * gsessionid is 10 lower-case letters, within the 16-character limit on the next line.
     */
    public static final String FILTER_INIT_PARAM_GID_URL_PARAM_NAME_DEF = "gsessionid";
    public static final int FILTER_INIT_PARAM_GID_URL_PARAM_NAME_LENGTH_MAX = 16;
    /**
     * Refers to the same BitSet object, not a copy, so a set or clear through either field changes
     * both character sets.
     */
    public static BitSet gidURLParamNameCharacters = gidCookieNameCharacters;

    public static final String INEFFECTUAL_VALUE = "";

    // attribute key/value for the removal processing of global session data
    public static final String REMOVE_GSINFO_RW_KEY = "com.elbelio.software.was.sfo.gsession.status";
    public static final String REMOVE_GSINFO_RW_VALUE = "unavailable";

    /**
     * This has the same string as the GSessionControl init parameter. The next two differ in case
     * from their init-parameter spellings (GIdURLParamName versus GIDURLParamName), so a
     * case-sensitive comparison treats them as different keys.
     */
    public static final String FILTER_INFO_GSESSION_CONTROL = "GSessionControl";
    public static final String FILTER_INFO_GID_URL_PARAM_NAME = "GIdURLParamName";
    public static final String FILTER_INFO_GID_COOKIE_NAME = "GIdCookieName";

    // key that stands for all attributes
    public static final String ALL_ATTRIBUTE_GSINFOKEY = "*";
    public static final String ENCODE_CHARCODE_UTF8 = "UTF-8";
    /**
     * Declaration order gives the ordinals String 0, ByteArray 1 and Serializable 2.
     */
    public static enum ReplicatableType { String, ByteArray, Serializable };

    public static final byte DELIMITER_CHAR_BYTE = 0x3a;
    public static final byte EQUAL_CHAR_BYTE = 0x3d;
    public static final byte BYTEARRAY_DATA_MARK = 0x00;
    /**
     * Each of the three size constants here equals 4.
     */
    public static final int BYTEARRAY_LENGTH_DATA_SIZE = 0x00000004;
    public static final int GSESSION_INFO_HEADER_SIZE = 0x00000004;
    public static final int OBJECT_STREAM_INFO_SIZE = 0x00000004;

    /**
     * The asterisk in these labels matches ALL_ATTRIBUTE_GSINFOKEY.
     */
    public static final String MSG_ALL_ATTRIBUTE_GSINFOKEY_RW = "RW key(*)";
    public static final String MSG_ALL_ATTRIBUTE_GSINFOKEY_R = "R key(*)";
    public static final String MSG_RWKEY_STRING_PREFIX = "RW key = ";
    public static final String MSG_RKEY_STRING_PREFIX = "R key = ";
    public static final String MSG_REPLICATABLE_TYPE_STRING = "String";
    /**
     * The message for the ByteArray type names both String and byte[].
     */
    public static final String MSG_REPLICATABLE_TYPE_BYTEARRAY = "String or byte[]";
    public static final String MSG_REPLICATABLE_TYPE_SERIALIZABLE = "Serializable";
    /**
     * An internal form of the all-attribute key that is distinct from the public asterisk, so the
     * two never compare equal.
     */
    public static final String INTERNAL_ALL_ATTRIBUTE_GSINFOKEY = ";all attribute;"; 

	// The class name of EJB type SFOServer 
    public static final String SFOSERVER_CLASS_NAME_WEB_EJB =
                    "com.elbelio.software.was.sfo.web.CltWebApplicationEJBSFOServer";

	// Maximum buffer size in the global session proxy
    public static final int MAX_BUFFER_SIZE_IN_GSESSION_PROXY = 0;
    
    /**
     * The size is 1,048,576, equal to the GSInfos length maximum; ten buffers of that size, the
     * initial count below, come to 10,485,760.
     */
    public static final int GSINFO_CALC_WORK_BUFFER_SIZE = 1024 * 1024;
    public static final int GSINFO_CALC_WORK_BUFFER_INIT_NO = 10;

	// Exception messages
    public static final String EX_MSG_SERIALIZABLE_TO_BUFFER = 
                    "The information(Serializable) which it is going to add is too long.";
    /**
     * The exception messages are fixed sentences with no format placeholders.
     */
    public static final String EX_MSG_SERIALIZE_FAILED =
                    "An attempt to serialize the object has failed.";
    public static final String EX_MSG_NOT_SERIALIZABLE =
                    "The object is not serializable.";
    /**
     * The + joins two literals into one compile-time constant string.
     */
    public static final String EX_MSG_MAX_INACTIVE_INTERVAL_BROKEN =
                    "Convert the global session information was failed because the data " +
                    "that max inactive interval were broken.";
    public static final String EX_MSG_INT_TO_BUFFER =
                    "The information(int) which it is going to add is too long.";
    public static final String EX_MSG_BYTE_TO_INT = 
                    "The offset of the point to read buffer is invalid.";
    public static final String EX_MSG_BYTE_TO_BUFFER = 
                    "The information(byte) which it is going to add is too long.";
    public static final String EX_MSG_STRING_TO_BUFFER = 
                    "The information(String) which it is going to add is too long.";
    public static final String EX_MSG_BYTEARRAY_TO_BUFFER = 
                    "The information(byte array) which it is going to add is too long.";
}
