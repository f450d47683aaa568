package com.prirelia.c4web.utils;

/**
 * Class that performed about C4Web common information, such as Prirelia installed directory
 */
public class C4ComUtils {

	/**
	 * Key name of property that shows Prirelia installed directory
	 */
	private static final String PROPNAME_COSMI_HOME = "prirelia.home";

	/**
	 * Key name of property that shows WebServer name
	 */
	private static final String PROPNAME_WEB_SERVER_NAME = "webserver.serverName";

	/**
	 * Key name of property that shows EjbServer name
	 */
	private static final String PROPNAME_EJB_SERVER_NAME = "ejbserver.serverName";

	/**
	 * Key name of property that shows File separator
	 */
	private static final String PROPNAME_PATH_SEPARATOR = "file.separator";

	/**
	 * Directory name that C4Web installed
	 */
	private static final String DIR_C4WEB = "c4web";

	/**
	 * Get Prirelia installed directory
	 * @return name of Prirelia installed directory to be at the system property "prirelia.home"
	 */
	public static String getPrireliaInstallPath() {
		// Null when the JVM was started without the "prirelia.home" property.
		return getProperty(PROPNAME_COSMI_HOME);
	}

	/**
	 * Get C4Web installed directory
	 * @return name of C4Web installed directory
	 */
	public static String getC4webInstallPath() {
		// Returns null instead of building a path like "null/c4web" when the home property is
		// unset.
		String strCosmiPath = getPrireliaInstallPath();
		if (strCosmiPath == null)
			return null;

		// Example: home "/opt/cosmi" with separator "/" gives "/opt/cosmi/c4web".
		return new StringBuffer()
				.append(getPrireliaInstallPath())
				.append(getProperty(PROPNAME_PATH_SEPARATOR))
				.append(DIR_C4WEB)
				.toString();
	}

	/**
	 * Get WebServer name
	 * @return WebServer name to be at the system property "webserver.serverName"
	 */
	public static String getWebServerName() {
		return getProperty(PROPNAME_WEB_SERVER_NAME);
	}

	/**
	 * Get EjbServer name
	 * @return EjbServer name to be at the system property "ejbserver.serverName"
	 */
	public static String getEjbServerName() {
		return getProperty(PROPNAME_EJB_SERVER_NAME);
	}

	/**
	 * Get value of System property
	 * @param a_strKey Property name
	 * @return Property value
	 * @see java.lang.System#getProperty(String)
	 */
	private static String getProperty(String a_strKey) {
		return System.getProperty(a_strKey);
	}

	/**
	 * Convert the RelativePath name
	 * @param a_ContextName Name for the conversion
	 * @return Converted Context name
	 */
	public static String getRelativePath(String a_ContextName){
		String rPath = a_ContextName;
		// '$' must be replaced first: its code "$24" also starts with '$', and encoding it later
		// would re-encode the codes of the other characters.
		int[] ch={'$','%','+','/'};
		String[] c={"$24","$25","$2b","$2f"};
		for (int i = 0; i < ch.length; i++) {
			// j advances only one character past the start of the inserted code, which holds none
			// of the characters being replaced, so each original character is encoded once.
			// Example: "a/b%" becomes "a$2fb$25".
			for (int j = 0; (j = rPath.indexOf(ch[i],j)) >= 0; j++) {
				rPath = rPath.substring(0, j) + c[i] + rPath.substring(j + 1);
			}
		}
		return rPath;
	}

	/**
	 * Determine whether the handler name belongs to com.prirelia.c4web.
	 * @param a_handler_name handler for the determine
	 * @return Result of the determination
	 */
	public static boolean isC4webHandler(String a_handler_name){
		// A prefix match only, so a name like "com.prirelia.c4webx.H" also counts; null gives
		// false.
		if (a_handler_name != null &&
		    a_handler_name.startsWith("com.prirelia.c4web")) {
			return true;
		}
		return false;
	}
}
