package com.elbelio.software.ejb.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The class to access the J2EEServer environment.
 *
 */
public final class J2EEServerEnv {

	private static final String SERVER_DIR = "server";

	private static final String SYSCONF_DIR = "sysconf";

	private static final String USRCONF_DIR = "usrconf";
	
	private static final String EJB_DIR = "ejb";

	private static final String SYSCONF_PROPERTIES = "sysconf.properties";

	private static final String SYSCONF_CFG = "sysconf.cfg";
	
	private static final String USRCONF_PROPERTIES = "usrconf.properties";

	private static final String USRCONF_CFG = "usrconf.cfg";

	private static final String PUBLICDIRECTORY_KEY = "ejb.public.directory";

	private static final String EJB_HOME_ALIAS = "<ejb.home>";

	private Properties serverProp = null;

	private File j2eeServerPublicDir = null;

	private File serverConfDirPath = null;

	private File sysconfDirPath = null;

	private String installRoot = null;

	private String serverName = null;

	/**
	 * Constructs the environment for a J2EE server.
	 *
	 * @param installRoot the install root of the J2EEServer
	 * @param serverName the server name
	 * @throws IOException
	 * @throws J2EEServerNotSetupException
	 */
	J2EEServerEnv(String installRoot,	// install root
		String serverName)	// server name
		throws IOException, J2EEServerNotSetupException
	{
		// The directory <installRoot>/server/usrconf/ejb/<serverName> must already exist; its
		// absence is how an unset-up server is detected, before any file is read.
		this.installRoot = installRoot;
		this.serverName = serverName;
		this.serverConfDirPath = new File(installRoot+ File.separator + SERVER_DIR + File.separator + USRCONF_DIR 
				+ File.separator + EJB_DIR + File.separator + serverName);
		if (!this.serverConfDirPath.exists()) {
			throw new J2EEServerNotSetupException(serverName);
		}
		this.sysconfDirPath = new File(installRoot+ File.separator + SERVER_DIR + File.separator + SYSCONF_DIR);
		// Properties must be loaded before the public directory is resolved only by convention;
		// both use serverConfDirPath and sysconfDirPath set above.
		makeProperties();
		setJ2EEServerPublicDir();
	}

	/**
	 * Returns the J2EEServer properties.
	 *
	 * @return the J2EEServer properties.
	 */
	public Properties getJ2EEServerProperties()
	{
		return serverProp;
	}

	/**
	 * Returns the public directory of the J2EEServer specified by 
	 * ejb.public.directory in usrconf.cfg and sysconf.cfg.
	 *
	 * @return the public directory of the J2EEServer
	 */
	public  File getJ2EEServerPublicDir()
	{		
		return j2eeServerPublicDir;
	}

	/**
	 * Creates the Properties for the J2EEServer.
	 *
	 * @exception IOException
	 */
	private void makeProperties() throws IOException {

		InputStream isp = null;
		InputStream iup = null;

		try {
			isp = null;
			iup = null;
			serverProp = new Properties();

			File sysProp = new File(sysconfDirPath + File.separator + SYSCONF_PROPERTIES);
			// A missing sysconf.properties or usrconf.properties throws FileNotFoundException,
			// which fails construction.
			isp = new FileInputStream(sysProp);
			// sysconf.properties is loaded first so that entries in usrconf.properties, loaded
			// into the same object, override it key by key.
			serverProp.load(isp); 

			File usrProp = new File(serverConfDirPath + File.separator + USRCONF_PROPERTIES);
			iup = new FileInputStream(usrProp);
			serverProp.load(iup); 

		} finally {
			try { if(isp != null) isp.close(); } catch(Exception e) {}
			try { if(iup != null) iup.close(); } catch(Exception e) {}
		}
		return;
	}

	/**
	 * Sets the public directory of the J2EEServer. The value specified by ejb.public.directory 
	 * in usrconf.cfg is used; if it is missing or empty, the value in sysconf.cfg is used.
	 * @exception IOException
	 */
	private void setJ2EEServerPublicDir() throws IOException {

		InputStream isp = null;
		InputStream iup = null;
		BufferedReader bfp = null;
		BufferedReader bfu = null;

		try {
			isp = null;
			iup = null;
			bfp = null;
			bfu = null;
			String publicDirValue = null;

			File usrCfg = new File(serverConfDirPath + File.separator + USRCONF_CFG);
			publicDirValue = readPublicDirectory(usrCfg);
			// The usrconf.cfg value wins; an absent key or an empty value after trimming falls
			// back to sysconf.cfg.
			if (publicDirValue == null || publicDirValue.equals(""))
			{
				File sysCfg = new File(sysconfDirPath + File.separator + SYSCONF_CFG);
				publicDirValue = readPublicDirectory(sysCfg);
			}

			String absPath;
			// If neither file defines the key, publicDirValue is still null here and this call
			// throws NullPointerException.
			if(publicDirValue.startsWith(EJB_HOME_ALIAS)){
				// "<ejb.home>" is a prefix replaced by installRoot; backslashes in the rest become
				// the platform separator, e.g. "<ejb.home>\public" with root "/opt/x" gives
				// "/opt/x/public".
				String str = publicDirValue.substring(EJB_HOME_ALIAS.length());
				str = str.replace('\\',File.separatorChar);
				absPath = installRoot + str;
			}else{
				absPath = publicDirValue;
			}
			// The result is always <publicDir>/ejb/<serverName>, whether the configured path was
			// aliased or absolute.
			j2eeServerPublicDir = new File(absPath + File.separator + EJB_DIR + File.separator + serverName);

		}finally {
			try { if(isp != null) isp.close(); } catch(Exception e) {}
			try { if(iup != null) iup.close(); } catch(Exception e) {}
			try { if(bfp != null) bfp.close(); } catch(Exception e) {}
			try { if(bfu != null) bfu.close(); } catch(Exception e) {}
		}
		return;
	}

	/**
	 * Returns the trimmed value of the last ejb.public.directory line in the file, or null if
	 * none; a missing file throws FileNotFoundException.
	 */
	private String readPublicDirectory(File file) throws IOException{
		String dirName = null;
		BufferedReader bfp = null;
		try
		{
			bfp = new BufferedReader(new FileReader(file));
			String line = null;
			String strlin = null;
			while ((line = bfp.readLine()) != null)
			{
				strlin = line.trim();
				// Lines are trimmed first, so indented comments are skipped too.
				if (strlin.startsWith("#"))
				{
					continue;
				}
				int equalPos = strlin.indexOf("=");
				if (equalPos == -1)
				{
					continue;
				}
				// The key is compared without trimming, so "ejb.public.directory =" with a space
				// before "=" does not match.
				String propName = strlin.substring(0, equalPos);
				if (propName.equals(PUBLICDIRECTORY_KEY))
				{
					try {
						dirName = strlin.substring(equalPos + 1);
						dirName = dirName.trim();
					} catch(Exception e) {}
				}
			}
		}
		finally
		{
			try
			{
				if(bfp != null)	bfp.close();
			}
			catch(Exception e) {}
		}
		return dirName;
	}
}
