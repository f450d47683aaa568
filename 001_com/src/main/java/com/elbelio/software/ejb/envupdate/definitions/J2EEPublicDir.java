/*
 * Before the shift, moves the "ejb" subdirectory of each user's public directory into a
 * "<name>_old" subdirectory, deleting several client jars first. prepareShift loops over the user
 * directories under the new install's EJB usrconf root that contain an update properties file. For
 * each one, cjpreupdate resolves the public directory through getPublicDir, which reads and may
 * rewrite the ejb.public.directory entry. It skips directories whose marker is already reported by
 * the shared RegisterString, and records the marker after createPublicOldDir succeeds.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.ConvertException;
import com.elbelio.software.ejb.envupdate.Logger;

import java.io.File;
import java.io.IOException;

public class J2EEPublicDir extends ShiftMinorVer {
	
	public static final String PUB_DIR_PROP = "ejb.public.directory";
	/**
	 * Upper bound for the numeric suffix tried when moving an existing "_old" directory aside.
	 */
	private static final int BACKUP_NUM = 0xffff;
	/**
	 * Prefix of the marker string recorded in RegisterString for each public directory handled.
	 */
	private static final String BACKUP_PUBLIC_SIGN = "public-directory : ";
	private static final int RESERVE_SIZE = 4096;
	
	/**
	 * For each subdirectory of publicDir/ejb, removes three jars under "containers" and two under
	 * "import/resjars". After one directory's attempts, any failed delete throws, so later
	 * directories are not touched.
	 */
	private void cjdeljars(final String publicDir) throws ConvertException {
		final String PUBDIR_EJB_SIGN = publicDir + File.separator + "ejb";
		final String DELETE_FAILED = "The file cannot be deleted. File = ";
		File publicDirEjb = new File(PUBDIR_EJB_SIGN);
		
		File[] flist = publicDirEjb.listFiles();
		boolean delResult = true;
		String delFname = null;
		if(flist != null) {
			for(int i = 0; i < flist.length; i++) {
				if(flist[i].isDirectory()) {
					try {
						delFname = flist[i].getCanonicalPath() + File.separator + "containers" + File.separator + "ejbclient.jar";
						if(!Utility.deleteFile(delFname)) {
							delResult = false;
						}
						delFname = flist[i].getCanonicalPath() + File.separator + "containers" + File.separator + "ejbjndi.jar";
						if(!Utility.deleteFile(delFname)) {
							delResult = false;
						}
						delFname = flist[i].getCanonicalPath() + File.separator + "containers" + File.separator + "HiEJBClientStatic.jar";
						if(!Utility.deleteFile(delFname)) {
							delResult = false;
						}
						delFname = flist[i].getCanonicalPath() + File.separator + "import" + File.separator + "resjars" + File.separator + "ejbjdbc_jar" + File.separator + "ejbjdbc.jar";
						if(!Utility.deleteFile(delFname)) {
							delResult = false;
						}
						delFname = flist[i].getCanonicalPath() + File.separator + "import" + File.separator + "resjars" + File.separator + "ejbjta_jar" + File.separator + "ejbjta.jar";
						if(!Utility.deleteFile(delFname)) {
							delResult = false;
						}
						if(!delResult) {
							DefFilesConverter.setErrorWarningFlag();
							Object[] os = new Object[] {DELETE_FAILED + delFname};
							Logger.getInstance().println("KDJE30258-E", os, true);
							throw new ConvertException("KDJE30258-E", os);
						}
					} catch (IOException e) {
						DefFilesConverter.setErrorWarningFlag();
						Object[] os = new Object[] {DELETE_FAILED + delFname};
						Logger.getInstance().println("KDJE30258-E", os, true);
						throw new ConvertException("KDJE30258-E", os);
					}
				}
			}
		}
	}
	
	private String getPublicDir(final String current_username) throws ConvertException {
		String usrconfCfg = CCPathSet.getJ2EEUsrconfCfg(UpgradeInformation.getNewInstallDir(), current_username);
		PropertyFileEditor pfe = null;
		StringBuffer pbuf = new StringBuffer();
		try {
			pfe = new PropertyFileEditor(usrconfCfg);
			final String CUR_VERSION = UpgradeInformation.getOldVersion();
			// Fills pbuf with the property value and returns its line index, or -1 when the entry
			// is absent.
			int lineNum = pfe.getPDefLineNumTypeA(PUB_DIR_PROP, pbuf);
			String dirPath = null;
			if(lineNum == -1) {
				// Without an entry, the path defaults to the public root of the old install. When
				// the version check yields 10, that default is also written into the config file.
				dirPath = CCPathSet.getPublicRoot(UpgradeInformation.getOldInstallDir());
				if(VersionChecker.compareVVRRSS(CUR_VERSION, "0500") == 10) {
					pfe.addPropertyTypeA(PUB_DIR_PROP, dirPath, "");
					if(pfe.isEdited()) {
						pfe.outFileAllLines(pfe.getFileName());
					}
				}
			} else {
				dirPath = pbuf.toString().trim();
				// Replaces the first "<ejb.home>" in the value with the old install directory and
				// writes the line back. Example: "<ejb.home>/public" with "/opt/old" gives
				// "/opt/old/public".
				if(VersionChecker.compareVVRR(CUR_VERSION, "0500") == 10) {
					final String EJBHOME_SIGN = "<ejb.home>";
					int homePos = dirPath.indexOf(EJBHOME_SIGN);
					if(homePos != -1) {
						final String OLD_INSTALL_DIR = UpgradeInformation.getOldInstallDir();
						String startStr = dirPath.substring(0, homePos);
						String endStr = dirPath.substring(homePos+EJBHOME_SIGN.length(), dirPath.length());
						dirPath = startStr + OLD_INSTALL_DIR + endStr;
						pfe.replaceDefineLine(lineNum, PUB_DIR_PROP + "=" + dirPath);
						if(pfe.isEdited()) {
							// outFileAllLines with only a file name also leaves a numbered backup
							// of the config file.
							pfe.outFileAllLines(pfe.getFileName());
						}
					}
				}
			}
			return dirPath;
		} catch(ConvertException ce) {
			throw ce;
		}
	}
	
	private String createPublicOldDir(final String dirName) throws ConvertException {
		File dir = new File(dirName);
		String dirShortName = dir.getName();
		File oldDir = null;
		// Example: dirName "/opt/pub" gives "/opt/pub/pub_old".
		String newDirName = dirName + File.separator +dirShortName + "_old"; 
		oldDir = new File(newDirName);
		
		cjdeljars(dirName);
		
		// If the "_old" directory exists but dirName has no "ejb" subdirectory, returns at once
		// with nothing moved. Otherwise the existing "_old" directory is renamed to the first free
		// suffix, such as "pub_old1", and the search fails after 65534 tries.
		if(oldDir.exists()) {
			File[] flist = dir.listFiles();
			if(flist != null) {
				int i = 0;
				int found = -1;
				for(i = 0; i < flist.length; i++) {
					if(flist[i].isDirectory()) {
						if(flist[i].getName().equals("ejb")) {
							found = i;
							break;
						}
					}
				}
				if(found == -1) {
					return newDirName;
				}
				for(i = 1; i < BACKUP_NUM; i++) {
					String backupDirName = newDirName + i;
					File backupDir = new File(backupDirName);
					if(!backupDir.exists()) {
						oldDir.renameTo(backupDir);
						break;
					}
				}
				if(i == BACKUP_NUM) {
					Logger.getInstance().println("KDJE30223-E", new Object[0], true);
					DefFilesConverter.setErrorWarningFlag();
					throw new ConvertException("KDJE30223-E", new Object[0]);
				}
			}
		}
		// Creates the target again, then moves "ejb" into it by rename.
		oldDir.mkdirs();
		File[] flist = dir.listFiles();
		if(flist != null) {
			int i = 0;
			String fname = null;
			for(i = 0; i < flist.length; i++) {
				fname = flist[i].getName();
				if(fname.equals("ejb")) {
					flist[i].renameTo(new File(newDirName + File.separator + fname));
				}
			}
		}
		return newDirName;
	}
	
	private void cjpreupdate(final String current_username, final RegisterString rs) throws ConvertException {
		String publicDirPath = null;
		try {
			// Reserves space in rs before any directory is changed.
			rs.reservedArea(RESERVE_SIZE);
			
			publicDirPath = getPublicDir(current_username);
			String publicBackupFile = BACKUP_PUBLIC_SIGN + publicDirPath;
			// Returns early if rs already reports this public directory's marker, so a rerun does
			// not move the directory again; the marker is recorded only after the move.
			if(rs.checkRegistered(publicBackupFile)) {
				return;
			}
			createPublicOldDir(publicDirPath);
			rs.setString(publicBackupFile, false);
		} catch(ConvertException ce) {
			throw ce;
		}
	}
	
	public final void prepareShift(final RegisterString rs) throws ConvertException {
		final String CURRENT_INSTALL_DIR = UpgradeInformation.getNewInstallDir();

		String usrpoldir = CCPathSet.getJ2EEUsrconfEJBRoot(CURRENT_INSTALL_DIR);
		File udirs = new File(usrpoldir);
		
		String current_username;
		String updateProps;
		File ufile;
		
		File[] list = udirs.listFiles();

		// A failure for one user does not stop the loop; all users are tried, and only the last
		// exception is rethrown at the end.
		ConvertException lastConvertException = null;
		
		if(list != null) {
			for(int i = 0; i < list.length; i++) {
				try {
					if(list[i].isDirectory()) {
						current_username = list[i].getName();
						updateProps = CCPathSet.getJ2EEUsrUpdateProps(CURRENT_INSTALL_DIR, current_username);
						ufile = new File(updateProps);
						
						// Users without an update properties file are skipped.
						if(ufile.exists() && ufile.isFile()) {
							cjpreupdate(current_username, rs);
						}
					}
				} catch(ConvertException ce) {
					lastConvertException = ce;
				}
			}
			if(lastConvertException != null) {
				throw lastConvertException;
			}
		}
		
	}
}
