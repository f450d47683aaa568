package com.prirelia.c4web.utils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Reads version attributes from the manifests of hitc4com.jar and hitc4web.jar; the first call to
 * a getter builds the instance.
 */
public class Version {


	/**
	 * Specification-Version of hitc4com.jar
	 */
	public static final String SYSTEM_SPECVERSION = "System Specification-Version";

	/**
	 * Implementation-Version of hitc4com.jar
	 */
	public static final String SYSTEM_PACKVERSION = "System Implementation-Version";

	/**
	 * Specification-Version of local change
	 */
	public static final String LOCAL_SPECVERSION = "User Specification-Version";

	/**
	 * Implementation-Version of local change
	 */
	public static final String LOCAL_PACKVERSION = "User Implementation-Version";

	/**
	 * Name of Jar file for C4Web Common
	 */
	public static final String C4WEB_COMMON_JARFILE = "hitc4com.jar";

	/**
	 * Name of Jar file for C4Web System
	 */
	public static final String C4WEB_SYSTEM_JARFILE = "hitc4web.jar";
	private static final String COSMI_HOME_PROP = "prirelia.home";
	/**
	 * Read once at class load; when the property is missing the jar paths below start with "null",
	 * the open fails and the class loader lookup is used.
	 */
	private static final String COSMI_HOME = System.getProperty(COSMI_HOME_PROP);
	private static final String C4WEB_HOME = "c4web";
	private static final String PATH_SEPARATOR = System.getProperty("file.separator");
	private static final String C4WEB_COMMON_JARPATH = COSMI_HOME + PATH_SEPARATOR + C4WEB_HOME + PATH_SEPARATOR + "lib" + PATH_SEPARATOR + C4WEB_COMMON_JARFILE;

	/**
	 * Key name to find	Specification-Version and Implementation-Version in Jar file
	 */
	private static final String ENTRY_NAME_KEY = "com/prirelia/c4web";

	/**
	 * Key name Specification-Version
	 */
	private static final String SPEC_VER_KEY = "Specification-Version";

	/**
	 * Key name Implementation-Version
	 */
	private static final String PACK_VER_KEY = "Implementation-Version";

	/**
	 * Version instance
	 */
	private static Version cs_Instance = null;

	/**
	 * JarFile instance
	 */
	private JarFile m_JarFile = null;

	/**
	 * Manifest instance
	 */
	private Manifest m_Manifest = null;

	/**
	 * hitc4com.jar Specification-Version
	 */
	private String m_strSpecVersion = null;

	/**
	 * hitc4com.jar Implementation-Version
	 */
	private String m_strPackVersion = null;

	/**
	 * Specification-Version of hitc4web.jar 
	 */
	public static final String SYSTEM_SPECVERSION_C4WEB = "System Specification-Version(hitc4web)";

	/**
	 * Implementation-Version of hitc4web.jar 
	 */
	public static final String SYSTEM_PACKVERSION_C4WEB = "System Implementation-Version(hitc4web)";

	/**
	 * hitc4web.jar Specification-Version
	 */
	private String m_strSpecVersion_c4web = null;

	/**
	 * hitc4web.jar Implementation-Version
	 */
	private String m_strPackVersion_c4web = null;

	/**
	 * Path name of Jar file for C4Web System
	 */
	private static final String C4WEB_SYSTEM_JARPATH = COSMI_HOME + PATH_SEPARATOR + C4WEB_HOME + PATH_SEPARATOR + "lib" + PATH_SEPARATOR + C4WEB_SYSTEM_JARFILE;

	/**
	 * Constructor of Version.
	 * Do not be used by other class. Protected constructor to ensure the singleton structure.
	 */
	protected Version() {
		try {
			String[] jarFiles = {C4WEB_COMMON_JARFILE, C4WEB_SYSTEM_JARFILE};
			String[] jarPaths = {C4WEB_COMMON_JARPATH, C4WEB_SYSTEM_JARPATH};
			String[] specVers = new String[2];
			String[] packVers = new String[2];
			for(int jarCount=0; jarCount < jarFiles.length; jarCount++){
				try{ 
					// Each pass replaces m_JarFile; the earlier jar is not closed here.
					m_JarFile = new JarFile(jarPaths[jarCount]);
				}catch(IOException fe){
					// Jar file not found at the install path; look it up through the class loader
					URL jarURL = null;
					ClassLoader loader = Thread.currentThread().getContextClassLoader();
					if (loader instanceof URLClassLoader) {
						URLClassLoader cl = (URLClassLoader)loader;
						URL[] urls = cl.getURLs();
						for (int i = 0; i < urls.length; i++) {
							// Keeps only the last '/'-separated part of the URL path, the file
							// name, so it can be compared with the jar name.
							StringTokenizer urlToken = new StringTokenizer(urls[i].getFile(), "/");
							int maxPartsNum = urlToken.countTokens();
							for(int j = 0; j < maxPartsNum - 1; j++){
								urlToken.nextToken();
							}
							if (urlToken.nextToken().equals(jarFiles[jarCount])){
								jarURL = urls[i];
								break;
							}
						}
					} else {
						// Used when the context loader is not a URLClassLoader; a loader that is
						// null would throw, and the catch at the end would swallow it.
						jarURL = loader.getResource("/" + jarFiles[jarCount]);
					}
					if(jarURL==null){
						// Returning here leaves all four version fields null, even when the first
						// jar was read successfully.
						return;
					}
					// Decodes URL escapes such as "%20" so that JarFile gets a plain file system
					// path.
					m_JarFile = new JarFile(URLDecoder.decode(jarURL.getFile()));
				}
		
				m_Manifest = m_JarFile.getManifest();
				// Copies the entries so that iterating them cannot interfere with the manifest's
				// own map.
				Hashtable manifestEntry = new Hashtable(m_Manifest.getEntries());
				Enumeration entryEnum = manifestEntry.keys();
				while(entryEnum.hasMoreElements()){
					String strKey = (String)entryEnum.nextElement();
					// Only the per-entry section named "com/prirelia/c4web" is searched;
					// attributes in the main section are ignored.
					if(strKey.equals(ENTRY_NAME_KEY)){
						Attributes attr = (Attributes) manifestEntry.get(strKey);
						Hashtable c4webEntry = new Hashtable(attr);
						Enumeration c4webEnum = c4webEntry.keys();
						while(c4webEnum.hasMoreElements()){
							Attributes.Name strKeyName = (Attributes.Name)c4webEnum.nextElement();
							if(strKeyName.toString().equals(SPEC_VER_KEY)){
								specVers[jarCount] = (String) c4webEntry.get(strKeyName);
							}
							if(strKeyName.toString().equals(PACK_VER_KEY)){
								packVers[jarCount] = (String) c4webEntry.get(strKeyName);
							}
						}
						break;
					}
				}
			}

			// Index 0 holds hitc4com.jar and index 1 holds hitc4web.jar, matching the order of
			// jarFiles.
			m_strSpecVersion = specVers[0];
			m_strPackVersion = packVers[0];
			m_strSpecVersion_c4web = specVers[1];
			m_strPackVersion_c4web = packVers[1];
		}catch(Exception e){
		}
	}



	/**
	 * Get C4Web Version Information.<br>
	 * @param a_Manifest JarFile Manifest Object
	 * @param a_strKey Manifest Key Name(Specification-Version or Implementation-Version)
	 * @return Result for search
	 */
	private String getVersions(Manifest a_Manifest , String a_strKey){
		try{
			Hashtable manifestEntry = new Hashtable(a_Manifest.getEntries());
			Enumeration entryEnum = manifestEntry.keys();
			String strReturnValue = null;
			while(entryEnum.hasMoreElements()){
				String strKey = (String)entryEnum.nextElement();
				if(strKey.equals(ENTRY_NAME_KEY)){
					Attributes attr = (Attributes) manifestEntry.get(strKey);
					Hashtable c4webEntry = new Hashtable(attr);
					Enumeration c4webEnum = c4webEntry.keys();
					while(c4webEnum.hasMoreElements()){
						Attributes.Name strKeyName = (Attributes.Name)c4webEnum.nextElement();
						// The comparison is exact and case-sensitive on the text of the name.
						if(strKeyName.toString().equals(a_strKey)){
							strReturnValue = (String) c4webEntry.get(strKeyName);
							break;
						}
					}
					break;
				}
			}
			return strReturnValue;
		}catch(Exception e){
		}
		return null;
	}

	/**
	 * Get C4Web Specification-Version.<br>
	 * @return Specification-Version
	 */
	public synchronized static String getC4WebSpecVersion(){
		// The instance is created only once; while the class stays loaded, a failed read is not
		// retried.
		if(cs_Instance==null){
			cs_Instance = new Version();
		}
		return cs_Instance.m_strSpecVersion;
	}

	/**
	 * Get C4Web Implementation-Version.<br>
	 * @return Implementation-Version
	 */
	public synchronized static String getC4WebPackVersion(){
		if(cs_Instance==null){
			cs_Instance = new Version();
		}
		return cs_Instance.m_strPackVersion;
	}

	/**
	 * Get hitc4web.jar Specification-Version.<br>
	 * @return Specification-Version of hitc4web.jar
	 */
	public synchronized static String getHitc4webSpecVersion(){
		if(cs_Instance==null){
			cs_Instance = new Version();
		}
		return cs_Instance.m_strSpecVersion_c4web;
	}

	/**
	 * Get hitc4web.jar Implementation-Version.<br>
	 * @return Implementation-Version of hitc4web.jar
	 */
	public synchronized static String getHitc4webPackVersion(){
		if(cs_Instance==null){
			cs_Instance = new Version();
		}
		return cs_Instance.m_strPackVersion_c4web;
	}

    /**
	 * Get C4Web Jarfile Specification-Version.<br>
     * @param a_strJarFilePath Jarfile path
     * @return Specification-Version
     */
	public synchronized static String getJarSpecVersion(String a_strJarFilePath){
		if(cs_Instance==null){
			cs_Instance = new Version();
		}
		Manifest manifest = null;
		try{ 
			// The JarFile opened here is not closed by this method.
			JarFile jarFile = new JarFile(a_strJarFilePath);
			manifest = jarFile.getManifest();
		}catch(Exception e){
			return null;
		}
		String strSpecVer = null;
		// A null manifest makes getVersions throw internally and return null.
		strSpecVer = cs_Instance.getVersions(manifest , SPEC_VER_KEY);
		return strSpecVer;
	}

	/**
	 * Get C4Web Jarfile Implementation-Version.<br>
	 * @param a_strJarFilePath Jarfile path
	 * @return Implementation-Version
	 */
	public synchronized static String getJarPackVersion(String a_strJarFilePath){
		if(cs_Instance==null){
			cs_Instance = new Version();
		}
		Manifest manifest = null;
		try{ 
			JarFile jarFile = new JarFile(a_strJarFilePath);
			manifest = jarFile.getManifest();
		}catch(Exception e){
			return null;
		}
		String strPackVer = null;
		strPackVer = cs_Instance.getVersions(manifest , PACK_VER_KEY);
		return strPackVer;
	}

    /**
	 * Get C4Web Jarfile Specification-Version.<br>
     * @param a_File Jarfile instance
     * @return Specification-Version
     */
	public synchronized static String getJarSpecVersion(File a_File){
		if(cs_Instance==null){
			cs_Instance = new Version();
		}
		Manifest manifest = null;
		try{ 
			JarFile jarFile = new JarFile(a_File);
			manifest = jarFile.getManifest();
		}catch(Exception e){
			return null;
		}
		String strSpecVer = null;
		strSpecVer = cs_Instance.getVersions(manifest , SPEC_VER_KEY);
		return strSpecVer;
	}

	/**
	 * Get C4Web Jarfile Implementation-Version.<br>
	 * @param a_File Jarfile instance
	 * @return Implementation-Version
	 */
	public synchronized static String getJarPackVersion(File a_File){
		if(cs_Instance==null){
			cs_Instance = new Version();
		}
		Manifest manifest = null;
		try{ 
			JarFile jarFile = new JarFile(a_File);
			manifest = jarFile.getManifest();
		}catch(Exception e){
			return null;
		}
		String strPackVer = null;
		strPackVer = cs_Instance.getVersions(manifest , PACK_VER_KEY);
		return strPackVer;
	}

}
