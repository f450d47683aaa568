/*
 * Creates the system directory under the destination server directory and a public.properties file
 * inside it via PublicDirectoryUtil; convert does nothing else.
 */
package com.elbelio.software.ejb.envupdate;

import com.elbelio.software.ejb.server.PublicDirectoryUtil;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

public final class ServerConverter0750 {
	private static final String PUBLIC_PROPERTIES = "public.properties";

	private Properties mUsrConfProps = null;
	private Logger mLogger = null;

	public ServerConverter0750(Properties aUsrConfProps) {
		mUsrConfProps = aUsrConfProps;
		mLogger = Logger.getInstance();
	}

	public void convert(File aDstServerDir) throws Exception {
		createSystemDirectory(aDstServerDir);
	}

	public void createSystemDirectory(File aDstServerDir) throws Exception {
		File systemDir = new File(aDstServerDir, "system");
		// mkdir fails when system already exists or its parent is missing, so the conversion stops
		// with an IOException instead of reusing a directory.
		if (! systemDir.mkdir()) {
			mLogger.println("KDJE42099-E", new String[]{systemDir.getCanonicalPath()}, true);
			throw new IOException();
		}

		PublicDirectoryUtil.createPublicProperties(new File(systemDir, PUBLIC_PROPERTIES));
	}

}
