/*
 * Records and undoes file operations on a server's public directory, which sits under the HTTP
 * service's document directory at ejb/<server name>. The constructor resolves that directory and
 * builds three flag-file helpers bound to this manager. A command creates the file-operating flag
 * (refused while another flag exists), may add conf-changing and post-processing flags and .bak
 * backups, and deletes them when it is done. recover() reads a leftover file-operating flag into
 * the instance fields recoveryType, detail, operationPlace, addJarIds and deleteJarIds. It then
 * either deletes half-built directories or restores or discards backups, and the private recovery
 * helpers rely on those fields being set first.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ApplicationArchivist;
import com.elbelio.software.ejb.deployment.ArchiveException;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.deployment.EJBService;
import com.elbelio.software.ejb.tools.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.SAXParseException;

public final class FileOperationManager {
	
	// -------------------------------------------------------------------------
	// Constants
	// -------------------------------------------------------------------------
	
	private final char TERM_SLASHCHAR = '/';
	/**
	 * Separator for the addJarIds and deleteJarIds lists that recoverChangeProcess splits into
	 * directory ids.
	 */
	private final String TERM_COMMA = ",";
	
	/**
	 * Path segment placed between the document directory and the server name when
	 * touchJ2eeServerNameDirectory builds the server directory.
	 */
	private final String TERM_DIRECTORYNAMEEJB = "ejb";
	/**
	 * Leading segment of operationPlace that selects the application-deployment branch of
	 * recoverCreationOrDeletionProcess; import, rars and javabeans select the other branches.
	 */
	private final String TERM_DIRECTORYNAMEAPPS = "apps";
	private final String TERM_DIRECTORYNAMECONTAINERS = "containers";
	private final String TERM_DIRECTORYNAMEIMPORT = "import";
	/**
	 * Also the subdirectory of an application directory that holds one subdirectory per resource
	 * adapter, and a directory-id prefix that triggers deleteRarContentFiles.
	 */
	private final String TERM_DIRECTORYNAMERARS = "rars";
	/**
	 * Subdirectory scanned one level down for backups, and a directory-id prefix that can also
	 * clear the application's container files in recoverChangeProcess.
	 */
	private final String TERM_DIRECTORYNAMEEJBJARS = "ejbjars";
	private final String TERM_DIRECTORYNAMEWARS = "wars";
	/**
	 * The relative paths that fileinfo.properties lists for native libraries and adapter jars
	 * resolve under this directory and rarjars, both directly below the server directory.
	 */
	private final String TERM_DIRECTORYNAMENATIVELIBS = "nativelibs";
	private final String TERM_DIRECTORYNAMERARJARS = "rarjars";
	/**
	 * Backup directory used for operation text type 24; it holds a copy of the application
	 * directory under the application's name.
	 */
	private final String TERM_DIRECTORYNAMEBACK = "back";
	private final String TERM_DIRECTORYNAMELIBJARS = "libjars";
	private final String TERM_DIRECTORYNAMEJAVABEANS = "javabeans";
	private final String TERM_FILENAMEFILEINFOPROPERTIES = "fileinfo.properties";
	/**
	 * Backup of app.properties; restoreBackupFile strips ".bak" and appends ".properties".
	 */
	private final String TERM_FILENAMEAPPBAK = "app.bak";
	/**
	 * Matched with startsWith together with the secdb prefix, and restored by replacing the
	 * trailing ".bak" with ".dat".
	 */
	private final String TERM_FILENAMEPASSWORDDBBAK = "passworddb.bak";
	private final String TERM_FILENAMESECDBBAK = "secdb.bak";
	/**
	 * Suffix that marks an entry, file or directory, as a backup in getBackupFiles(File).
	 */
	private final String TERM_EXTENSION_BAK = ".bak";
	private final String TERM_EXTENSIONRAR = ".rar";
	private final String TERM_EXTENSIONPROPERTIES = ".properties";
	private final String TERM_EXTENSIONDAT = ".dat";
	private final String TERM_EXTENSIONXML = ".xml";
	private final String TERM_EXTENSIONWAR = ".war";
	private final String TERM_EXTENSIONJAR = ".jar";
	private final String TERM_APP_XML = "application.xml";
	private final String TERM_EJB_JAR_XML = "ejb-jar.xml";
	private final String TERM_WEB_XML = "web.xml";
	/**
	 * Same value as TERM_FILENAMEFILEINFOPROPERTIES; the generic restore branch uses this copy to
	 * build fileinfo.properties paths.
	 */
	private final String TERM_FILE_INFO_PROP = "fileinfo.properties";
	
	private final String TEXT_INVALIDOPERATIONPLACEVALUE =
		"The value of operation place property is invalid. Value={0}";
	private final String TEXT_COULDNOTFINDDIRECTORY =
		"Could not find directory. Path={0}";
	private final String TEXT_COULDNOTDELETEDIRECTORY =
		"Could not delete directory. Path={0}";
	private final String TEXT_COULDNOTACCESSDIRECTORY =
		"Could not access directory. Path={0}";
	private final String TEXT_COULDNOTMOVEDIRECTORY =
		"Could not move directory. Path={0}";
	private final String TEXT_COULDNOTFINDFILE =
		"Could not find file. Path={0}";
	private final String TEXT_COULDNOTDELETEFILE =
		"Could not delete file. Path={0}";
	private final String TEXT_ERR_PARSING_FILE =
		"The error occurred while parsing file. Path={0}";
	private final String TEXT_COULDNOTMOVEFILE =
		"Could not move file. Path={0}";
	/**
	 * Nine placeholders, one for each argument of the full createFileOperatingFlagFile;
	 * MessageFormat prints a null argument, such as absent jar ids, as "null".
	 */
	private final String TEXT_DETAILCREATINGFILEOPERATINGFLAGFILE =
		"param1={0}, param2={1}, param3={2}, param4={3}, param5={4}, " +
		"param6={5}, param7={6}, param8={7}, param9={8}";
	private final String TEXT_BACKUPFILE =
		"backup";
	private final String TEXT_DETAILCREATINGBACKUPFILE =
		"param1={0}";
	private final String TEXT_NONE =
		"None";
	/**
	 * Detail reported by checkFileOperatingFlagFile when the existing flag fails validation.
	 */
	private final static String TEXT_DETAILOPERATIONUNKNOWN =
		"Operation=Unknown";
	
	/**
	 * Boolean.getBoolean is true only when the system property equals "true", ignoring case, and
	 * it is read once per instance.
	 */
	private final boolean PROFILING = Boolean.getBoolean
		("ejbserver.deploy.profiling.enabled");
	private final String HEADER = "FileOperationManager";
	private final String RECOVER = "recover";
	/**
	 * Operation text types 17 and 21 make getBackupFiles scan subdirectories; for type 25 the
	 * value is also the length of the base name kept when a jar or war backup is restored.
	 */
	private final static int NUMBER17 = 17;
	/**
	 * Operation text type 21 in getBackupFiles, and the buffer size for a restored name: 17 base
	 * characters plus a 4-character ".jar" or ".war".
	 */
	private final static int NUMBER21 = 21;
	
	// -------------------------------------------------------------------------
	// Instance Variables
	// -------------------------------------------------------------------------
	
	private EJBService j2eeService = null;
	/**
	 * Set by connectHttpService before touchJ2eeServerNameDirectory reads it.
	 */
	private String httpServiceDocumentDirectoryName = null;
	/**
	 * Root against which every operationPlace and directory id is resolved; only a File object is
	 * built here, nothing is created on disk.
	 */
	private File j2eeServerNameDirectory = null;
	/**
	 * Each of the three helpers is handed this manager, and recover, the create methods and the
	 * delete methods all query them to decide what state the directory is in.
	 */
	private FileOperatingFlagFile fileOperatingFlagFile = null;
	private ConfChangingFlagFile confChangingFlagFile = null;
	private PostProcessingFlagFile postProcessingFlagFile = null;
	/**
	 * Stays -1 until recover reads a valid flag; 0 and 1 lead to recoverCreationOrDeletionProcess,
	 * 2 to recoverChangeProcess, and any other value selects no branch.
	 */
	private int recoveryType = -1;
	/**
	 * Assigned only when the flag has a recovery detail, as operation detail followed by recovery
	 * detail; it is shown in the recovery start message.
	 */
	private String detail = null;
	/**
	 * Relative path below the server directory with '/' separators, for example "apps/foo"; its
	 * first segment and its last segment are both parsed by the recovery helpers.
	 */
	private String operationPlace = null;
	/**
	 * Comma-separated ids of directories under operationPlace that are removed on recovery without
	 * post-processing; deleteJarIds plays that role when post-processing is flagged.
	 */
	private String addJarIds = null;
	private String deleteJarIds = null;
	
	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------
	
	public FileOperationManager(EJBService j2eeService) throws RemoteException {
		
		this.j2eeService = j2eeService;
		
		// Order matters: touchJ2eeServerNameDirectory reads the document directory that this call
		// stores, and the flag helpers are created only after both fields are set.
		connectHttpService();
		touchJ2eeServerNameDirectory();
		this.fileOperatingFlagFile = new FileOperatingFlagFile(this);
		this.confChangingFlagFile = new ConfChangingFlagFile(this);
		this.postProcessingFlagFile = new PostProcessingFlagFile(this);
	}
	
	// -------------------------------------------------------------------------
	// Public instance methods
	// -------------------------------------------------------------------------
	
	/**
	 * Recover from failure.
	 * 
	 * @throws LocalDeploymentException
	 */
	public final void recover() throws LocalDeploymentException {
		
		Timekeeper timekeeper = null;
		// The timekeeper exists only when profiling is on, and the finally block checks the same
		// flag, so it is never used while null.
		if (PROFILING) {
			timekeeper = new Timekeeper(HEADER, RECOVER);
		}
		
		try {
			
			if (PROFILING) {
				timekeeper.start();
			}
			
			// With neither flag present, no command was interrupted and there is nothing to
			// recover.
			if (!fileOperatingFlagFile.isFile() &&
				!postProcessingFlagFile.isFile()) {
				return;
			}
			
			// A post-processing flag without a file-operating flag carries no operation to replay,
			// so it is simply removed.
			if (!fileOperatingFlagFile.isFile()) {
				if (postProcessingFlagFile.isFile()) {
					postProcessingFlagFile.delete();
				}
				return;
			}
			
			/*
			 * File operation. (file-operating.flag)
			 */
			if (!fileOperatingFlagFile.validate()) {
				fileOperatingFlagFile.delete();
				return;
			}
			recoveryType = fileOperatingFlagFile.getRecoveryType();
			String detailOperation = fileOperatingFlagFile.getDetailOperation();
			String detailRecovery = fileOperatingFlagFile.getDetailRecovery();
			// Example: operation detail "X" and recovery detail "Y" give detail "XY"; without a
			// recovery detail the field keeps its earlier value.
			if (detailRecovery != null) {
				int detailLength = detailOperation.length() +
					detailRecovery.length();
				StringBuffer detailBuffer = new StringBuffer(detailLength);
				detailBuffer.append(detailOperation);
				detailBuffer.append(detailRecovery);
				detail = detailBuffer.toString();
			}
			// These fields must be filled before dispatching, because the recovery helpers read
			// them rather than taking parameters.
			operationPlace = fileOperatingFlagFile.getOperationPlace();
			addJarIds = fileOperatingFlagFile.getAddJarIds();
			deleteJarIds = fileOperatingFlagFile.getDeleteJarIds();
			
			// Types 0 and 1 share the deletion path; inside it only type 0 logs the start and
			// finish messages.
			if (recoveryType == 0) {
				recoverCreationOrDeletionProcess();
			}
			else if (recoveryType == 1) {
				recoverCreationOrDeletionProcess();
			}
			else if (recoveryType == 2) {
				recoverChangeProcess();
			}
		}
		catch (Throwable t) {
			if (ContainerMessageText.ERROR_ENABLED) {
				ContainerMessageText.error("KDJE42134-E",
					"An attempt to recover the public directory has failed. Details = [{0}]",
					new String[] {t.toString()});
			}
			ExceptionLog.putStackTraceLog(t);
			throw new LocalDeploymentException("KDJE42134-E",
				"An attempt to recover the public directory has failed. Details = [{0}]",
				new String[] {t.toString()});
		}
		finally {
			if (PROFILING) {
				timekeeper.finish();
			}
		}
	}
	
	/**
	 * Create file operating flag file.
	 * 
	 * @param operationTextType
	 * @param operationTextKind
	 * @param operationPlace
	 * @param operationName
	 * @param operationPropertyType
	 * @param operationPropertyKind
	 * @param extractPath
	 * @return file operating flag file
	 * @throws LocalDeploymentException
	 */
	public final File createFileOperatingFlagFile(
		int operationTextType,
		int operationTextKind,
		String operationPlace,
		String operationName,
		int operationPropertyType,
		int operationPropertyKind,
		String extractPath) throws LocalDeploymentException {
		// Convenience form that records no added or deleted jar ids.
		return createFileOperatingFlagFile(operationTextType, operationTextKind,
			operationPlace, operationName, operationPropertyType,
			operationPropertyKind, extractPath, null, null);
	}
	
	/**
	 * Create file operating flag file.
	 * 
	 * @param operationTextType
	 * @param operationTextKind
	 * @param operationPlace
	 * @param operationName
	 * @param operationPropertyType
	 * @param operationPropertyKind
	 * @param extractPath
	 * @param addJarIds
	 * @param deleteJarIds
	 * @return file operating flag file
	 * @throws LocalDeploymentException
	 */
	public final File createFileOperatingFlagFile(
		int operationTextType,
		int operationTextKind,
		String operationPlace,
		String operationName,
		int operationPropertyType,
		int operationPropertyKind,
		String extractPath,
		String addJarIds,
		String deleteJarIds) throws LocalDeploymentException {
		
		File file = null;
		
		try {
			
			if (ContainerMaintenanceText.INFORMATION_ENABLED) {
				// The detail string is built only when information logging is on, so formatting
				// costs nothing otherwise.
				String detail = MessageFormat.format(
					TEXT_DETAILCREATINGFILEOPERATINGFLAGFILE,
					new String[] {
						String.valueOf(operationTextType),
						String.valueOf(operationTextKind),
						operationPlace,
						operationName,
						String.valueOf(operationPropertyType),
						String.valueOf(operationPropertyKind),
						extractPath,
						addJarIds,
						deleteJarIds
					});
				ContainerMaintenanceText.information(
					"KDJE22110-I",
					"Creating {0} file. Detail=[{1}]",
					new String[] {
						"file-operating.flag",
						detail
					});
			}
			
			// A file-operating or post-processing flag on disk means another command holds the
			// directory; a new flag is never written over it.
			if (this.fileOperatingFlagFile.isFile() ||
				this.postProcessingFlagFile.isFile()) {
				if (this.fileOperatingFlagFile.isFile()) {
					// The flag is validated before its detail is read, in the same order recover
					// uses.
					this.fileOperatingFlagFile.validate();
				}
				String detail = this.fileOperatingFlagFile.getDetailOperation();
				if (ContainerMessageText.ERROR_ENABLED) {
					ContainerMessageText.error("KDJE42131-E",
						"Another server management command is already running. Details = [{0}]",
						new String[] {detail});
				}
				// The exception is thrown whether or not error logging is enabled.
				throw new LocalDeploymentException("KDJE42131-E",
					"Another server management command is already running. Details = [{0}]",
					new String[] {detail});
			}
			
			// The helper receives every argument, including the jar ids that recover later reads
			// back through getAddJarIds and getDeleteJarIds.
			file = this.fileOperatingFlagFile.createNewFile(
				operationTextType,
				operationTextKind,
				operationPlace,
				operationName,
				operationPropertyType,
				operationPropertyKind,
				extractPath,
				addJarIds,
				deleteJarIds);
			
			if (ContainerMaintenanceText.INFORMATION_ENABLED) {
				ContainerMaintenanceText.information(
					"KDJE22111-I",
					"Created {0} file.",
					new String[] {
						"file-operating.flag"
					});
			}
			
			return file;
		}
		catch (LocalDeploymentException e) {
			throw e;
		}
		catch (Throwable t) {
			if (ContainerMessageText.ERROR_ENABLED) {
				ContainerMessageText.error("KDJE42100-E",
					"An attempt to create the file ({0}) has failed.",
					new String[] {this.fileOperatingFlagFile.getPath()});
			}
			ExceptionLog.putStackTraceLog(t);
			throw new LocalDeploymentException("KDJE42100-E",
				"An attempt to create the file ({0}) has failed.",
				new String[] {this.fileOperatingFlagFile.getPath()});
		}
	}
	
	/**
	 * Create a backup file of <code>source</code>.<br><br>
	 * 
	 * @param source file to back up
	 * @return the backup file
	 * @throws LocalDeploymentException if the backup file could not be created
	 */
	public final File createBackupFile(File source)
		throws LocalDeploymentException {
		
		ConfigurationBackupFile confbk = null;
		File file = null;
		try {
			if (ContainerMaintenanceText.INFORMATION_ENABLED) {
				String detail = MessageFormat.format(
					TEXT_DETAILCREATINGBACKUPFILE,
					new String[] {
						source.toString()
					});
				ContainerMaintenanceText.information(
					"KDJE22110-I",
					"Creating {0} file. Detail=[{1}]",
					new String[] {
						TEXT_BACKUPFILE,
						detail
					});
			}
			
			// ConfigurationBackupFile decides the backup's name and location from the source; this
			// method only adds logging and error wrapping.
			confbk = new ConfigurationBackupFile(source);
			file = confbk.createNewFile();
			
			if (ContainerMaintenanceText.INFORMATION_ENABLED) {
				ContainerMaintenanceText.information(
					"KDJE22111-I",
					"Created {0} file.",
					new String[] {
						TEXT_BACKUPFILE
					});
			}
			
			return file;
		}
		catch (Throwable t) {
			if (ContainerMessageText.ERROR_ENABLED) {
				ContainerMessageText.error("KDJE42100-E",
					"An attempt to create the file ({0}) has failed.",
					new String[] {confbk.getPath()});
			}
			ExceptionLog.putStackTraceLog(t);
			throw new LocalDeploymentException("KDJE42100-E",
				"An attempt to create the file ({0}) has failed.",
				new String[] {confbk.getPath()});
		}
	}
	
	/**
	 * Create a backup copy of <code>source</code> named
	 * <code>source name + ".bak"</code> in <code>destdir</code>.<br><br>
	 * 
	 * @param source file to back up
	 * @param destdir directory to place the backup file in
	 * @return the backup file
	 * @throws LocalDeploymentException if the backup file could not be created
	 */
	public final File createBackupFileForExtractType(File source, File destdir)
		throws LocalDeploymentException {
		
		File file = null;
		try {
			if (ContainerMaintenanceText.INFORMATION_ENABLED) {
				String detail = MessageFormat.format(
					TEXT_DETAILCREATINGBACKUPFILE,
					new String[] {
						source.toString()
					});
				ContainerMaintenanceText.information(
					"KDJE22110-I",
					"Creating {0} file. Detail=[{1}]",
					new Object[] {
						TEXT_BACKUPFILE,
						detail
					});
			}
			
			// Example: source "x.jar" gives backup "x.jar.bak" inside destdir; FileOutputStream
			// truncates any existing file of that name, so an older backup is overwritten.
			String bkfilename = source.getName();
			bkfilename = bkfilename + ".bak";
			file = new File(destdir, bkfilename);
			
			BufferedInputStream bis = null;
			BufferedOutputStream bos = null;
			// The streams are closed in the finally block whether or not the copy succeeds.
			try {
				// source file
				bis = new BufferedInputStream(
					new FileInputStream(source));
					// backup file
				bos = new BufferedOutputStream(
					new FileOutputStream(file));
					// copy the contents of the source file to the backup file
				FileUtil.copy(bis, bos);	
			}
			finally {
				if (bis != null) bis.close();
				if (bos != null) bos.close();
			}
			
			if (ContainerMaintenanceText.INFORMATION_ENABLED) {
				ContainerMaintenanceText.information(
					"KDJE22111-I",
					"Created {0} file.",
					new Object[] {
						TEXT_BACKUPFILE
					});
			}
			
			return file;
		}
		catch (Throwable t) {
			// The error names the source path, not the backup path, since the backup may not exist
			// yet.
			if (ContainerMessageText.ERROR_ENABLED) {
				ContainerMessageText.error("KDJE42100-E",
					"An attempt to create the file ({0}) has failed.",
					new Object[] {source.getPath()});
			}
			ExceptionLog.putStackTraceLog(t);
			throw new LocalDeploymentException("KDJE42100-E",
				"An attempt to create the file ({0}) has failed.",
				new String[] {source.getPath()});
		}
	}

	/**
	 * Create the file (conf-changing.flag).<br><br>
	 * 
	 * @return conf-changing.flag
	 * @throws LocalDeploymentException
	 */
	public final File createConfChangingFlagFile()
		throws LocalDeploymentException {
		
		File file = null;
		
		try {
			
			if (ContainerMaintenanceText.INFORMATION_ENABLED) {
				ContainerMaintenanceText.information(
					"KDJE22110-I",
					"Creating {0} file. Detail=[{1}]",
					new String[] {
						"conf-changing.flag",
						TEXT_NONE
					});
			}
			
			// The helper owns the flag's location; only logging and error wrapping happen here.
			file = this.confChangingFlagFile.createNewFile();
			
			if (ContainerMaintenanceText.INFORMATION_ENABLED) {
				ContainerMaintenanceText.information(
					"KDJE22111-I",
					"Created {0} file.",
					new String[] {
						"conf-changing.flag"
					});
			}
			
			return file;
		}
		catch (Throwable t) {
			if (ContainerMessageText.ERROR_ENABLED) {
				ContainerMessageText.error("KDJE42100-E",
					"An attempt to create the file ({0}) has failed.",
					new String[] {this.confChangingFlagFile.getPath()});
			}
			ExceptionLog.putStackTraceLog(t);
			throw new LocalDeploymentException("KDJE42100-E",
				"An attempt to create the file ({0}) has failed.",
				new String[] {this.confChangingFlagFile.getPath()});
		}
	}
	
	/**
	 * Create the file (post-processing.flag).<br><br>
	 * 
	 * @return post-processing.flag
	 * @throws LocalDeploymentException
	 */
	public final File createPostProcessingFlagFile()
		throws LocalDeploymentException {
		
		File file = null;
		
		try {
			
			if (ContainerMaintenanceText.INFORMATION_ENABLED) {
				ContainerMaintenanceText.information(
					"KDJE22110-I",
					"Creating {0} file. Detail=[{1}]",
					new String[] {
						"post-processing.flag",
						TEXT_NONE
					});
			}
			
			// recoverChangeProcess treats this flag as the signal to discard backups rather than
			// restore them.
			file = this.postProcessingFlagFile.createNewFile();
			
			if (ContainerMaintenanceText.INFORMATION_ENABLED) {
				ContainerMaintenanceText.information(
					"KDJE22111-I",
					"Created {0} file.",
					new String[] {
						"post-processing.flag"
					});
			}
			
			return file;
		}
		catch (Throwable t) {
			if (ContainerMessageText.ERROR_ENABLED) {
				ContainerMessageText.error("KDJE42100-E",
					"An attempt to create the file ({0}) has failed.",
					new String[] {this.postProcessingFlagFile.getPath()});
			}
			ExceptionLog.putStackTraceLog(t);
			throw new LocalDeploymentException("KDJE42100-E",
				"An attempt to create the file ({0}) has failed.",
				new String[] {this.postProcessingFlagFile.getPath()});
		}
	}
	
	/**
	 * Delete the file (file-operating.flag).<br><br>
	 * 
	 * @throws LocalDeploymentException
	 */
	public final void deleteFileOperatingFlagFile()
		throws LocalDeploymentException {
		
		try {
			
			if (ContainerMaintenanceText.INFORMATION_ENABLED) {
				ContainerMaintenanceText.information(
					"KDJE22112-I",
					"Deleting {0} file.",
					new String[] {
						"file-operating.flag"
					});
			}
			
			// No existence check is made here; whatever the helper's delete does for an absent
			// flag applies.
			this.fileOperatingFlagFile.delete();
			
			if (ContainerMaintenanceText.INFORMATION_ENABLED) {
				ContainerMaintenanceText.information(
					"KDJE22113-I",
					"Deleted {0} file.",
					new String[] {
						"file-operating.flag"
					});
				return;
			}
		}
		catch (Throwable t) {
			if (ContainerMessageText.ERROR_ENABLED) {
				ContainerMessageText.error("KDJE42127-E",
					"The file could not be deleted. Path = {0}",
					new String[] {this.fileOperatingFlagFile.getPath()});
			}
			ExceptionLog.putStackTraceLog(t);
			throw new LocalDeploymentException("KDJE42127-E",
				"The file could not be deleted. Path = {0}",
				new String[] {this.fileOperatingFlagFile.getPath()});
		}
	}
	
	/**
	 * Delete the backup file.<br><br>
	 * 
	 * @param file
	 * @throws LocalDeploymentException
	 */
	public final void deleteBackupFile(File file)
		throws LocalDeploymentException {
		
		try {
			
			if (ContainerMaintenanceText.INFORMATION_ENABLED) {
				ContainerMaintenanceText.information(
					"KDJE22112-I",
					"Deleting {0} file.",
					new String[] {
						file.getName()
					});
			}
			// deleteFile throws when the path is not a regular file, so a missing backup is
			// reported as KDJE42127-E rather than ignored.
			deleteFile(file);
			if (ContainerMaintenanceText.INFORMATION_ENABLED) {
				ContainerMaintenanceText.information(
					"KDJE22113-I",
					"Deleted {0} file.",
					new String[] {
						file.getName()
					});
			}
			return;
		}
		catch (Throwable t) {
			if (ContainerMessageText.ERROR_ENABLED) {
				ContainerMessageText.error("KDJE42127-E",
					"The file could not be deleted. Path = {0}",
					new String[] {file.getPath()});
			}
			ExceptionLog.putStackTraceLog(t);
			throw new LocalDeploymentException("KDJE42127-E",
				"The file could not be deleted. Path = {0}",
				new String[] {file.getPath()});
		}
	}
	
	/**
	 * Delete the file (conf-changing.flag).
	 * 
	 * @throws LocalDeploymentException
	 */
	public final void deleteConfChangingFlagFile()
		throws LocalDeploymentException {
		
		try {
			
			if (ContainerMaintenanceText.INFORMATION_ENABLED) {
				ContainerMaintenanceText.information(
					"KDJE22112-I",
					"Deleting {0} file.",
					new String[] {
						"conf-changing.flag"
					});
			}
			
			// recoverChangeProcess restores backups only while this flag exists, so deleting it
			// marks the configuration change as finished.
			this.confChangingFlagFile.delete();
			
			if (ContainerMaintenanceText.INFORMATION_ENABLED) {
				ContainerMaintenanceText.information(
					"KDJE22113-I",
					"Deleted {0} file.",
					new String[] {
						"conf-changing.flag"
					});
				return;
			}
		}
		catch (Throwable t) {
			if (ContainerMessageText.ERROR_ENABLED) {
				ContainerMessageText.error("KDJE42127-E",
					"The file could not be deleted. Path = {0}",
					new String[] {this.confChangingFlagFile.getPath()});
			}
			ExceptionLog.putStackTraceLog(t);
			throw new LocalDeploymentException("KDJE42127-E",
				"The file could not be deleted. Path = {0}",
				new String[] {this.confChangingFlagFile.getPath()});
		}
	}
	
	/**
	 * Delete the file (post-processing.flag).
	 * 
	 * @throws LocalDeploymentException
	 */
	public final void deletePostProcessingFlagFile()
		throws LocalDeploymentException {
		
		try {
			
			if (ContainerMaintenanceText.INFORMATION_ENABLED) {
				ContainerMaintenanceText.information(
					"KDJE22112-I",
					"Deleting {0} file.",
					new String[] {
						"post-processing.flag"
					});
			}
			
			// Removing this flag leaves only the file-operating flag, if any, as evidence of a
			// running command.
			this.postProcessingFlagFile.delete();
			
			if (ContainerMaintenanceText.INFORMATION_ENABLED) {
				ContainerMaintenanceText.information(
					"KDJE22113-I",
					"Deleted {0} file.",
					new String[] {
						"post-processing.flag"
					});
				return;
			}
		}
		catch (Throwable t) {
			if (ContainerMessageText.ERROR_ENABLED) {
				ContainerMessageText.error("KDJE42127-E",
					"The file could not be deleted. Path = {0}",
					new String[] {this.postProcessingFlagFile.getPath()});
			}
			ExceptionLog.putStackTraceLog(t);
			throw new LocalDeploymentException("KDJE42127-E",
				"The file could not be deleted. Path = {0}",
				new String[] {this.postProcessingFlagFile.getPath()});
		}
	}
	
	// -------------------------------------------------------------------------
	// Accessors
	// -------------------------------------------------------------------------
	
	public final File getJ2eeServerNameDirectory() {
		// Same root that all operation places in the flag files are resolved against.
		return this.j2eeServerNameDirectory;
	}
	
	// -------------------------------------------------------------------------
	// Private instance methods
	// -------------------------------------------------------------------------
	
	private final void connectHttpService()
		throws RemoteException {
		
		// Both calls are remote, so a RemoteException here propagates out of the constructor.
		this.httpServiceDocumentDirectoryName =
			this.j2eeService.getHttpService().getDocumentDir();
	}
	
	private final void touchJ2eeServerNameDirectory()
		throws RemoteException {
		
		String j2eeServerName = this.j2eeService.getName();
		
		// Capacity is the three parts plus two separators; example: document directory "/docs",
		// "ejb" and server "srv" give 5 + 3 + 3 + 2 = 13 and the path "/docs/ejb/srv".
		int capacity =
			this.httpServiceDocumentDirectoryName.length() +
			this.TERM_DIRECTORYNAMEEJB.length() +
			j2eeServerName.length();
		capacity += 2;
		StringBuffer buffer = new StringBuffer(capacity);
		buffer.append(this.httpServiceDocumentDirectoryName);
		buffer.append(File.separatorChar);
		buffer.append(this.TERM_DIRECTORYNAMEEJB);
		buffer.append(File.separatorChar);
		buffer.append(j2eeServerName);
		
		this.j2eeServerNameDirectory = new File(buffer.toString());
	}
	
	private final void recoverCreationOrDeletionProcess()
		throws IllegalStateException, IOException {
		
		// Only type 0 reports the interruption; type 1 runs the same deletions silently.
		if (recoveryType == 0) {
			
			if (ContainerMessageText.ERROR_ENABLED) {
				ContainerMessageText.error("KDJE42132-I",
					"The status of the public directory is invalid because a server management command operation was interrupted. Recovery will now start. Details = [{0}]",
					new String[] {detail});
			}
		}

		File placedir = new File(this.j2eeServerNameDirectory, this.operationPlace);
		
		// Application deployment: the application's adapter contents, its containers directory and
		// the application directory are removed.
		if (this.operationPlace.startsWith(this.TERM_DIRECTORYNAMEAPPS)) {	// WHEN APPLICATION DEPLOYMENT
			
			File rarsdir = new File(placedir, this.TERM_DIRECTORYNAMERARS);
			if (rarsdir.isDirectory()) {
				// Each subdirectory of rars is one deployed resource adapter of this application.
				File[] subdirs = rarsdir.listFiles(
					new FileFilter() {
						public boolean accept(File pathname) {
							return pathname.isDirectory();
						}
					});
				// listFiles returns null when the directory cannot be read, which is turned into
				// an error rather than treated as empty.
				if (subdirs == null) {
					throw new IllegalStateException(
						MessageFormat.format(
							this.TEXT_COULDNOTACCESSDIRECTORY,
							new String[] {
								rarsdir.toString()
							}));
				}
				// Jars recorded by adapters of other applications are collected first, so that
				// removing this application's adapter jars leaves shared ones in place.
				if (subdirs.length != 0) {
					// JARS STILL USED BY THE RARS OF OTHER APPLICATIONS
					Vector allrarjars = new Vector(0);
					// Sibling application directories, excluding the one being recovered.
					File[] appdirs = placedir.getParentFile().listFiles(
						new FileFilter() {
							public boolean accept(File pathname) {
								return pathname.isDirectory() &&
									!pathname.equals(placedir);
							}
						});
					for (int i = 0; i < appdirs.length; i++) {
						File appdir = appdirs[i];
						File _rarsdir = new File(appdir, this.TERM_DIRECTORYNAMERARS);
						if (_rarsdir.isDirectory()) {
							File[] _subdirs = _rarsdir.listFiles(
								new FileFilter() {
									public boolean accept(File pathname) {
										return pathname.isDirectory();
									}
								});
							if (_subdirs == null) {
								throw new IllegalStateException(
									MessageFormat.format(
										this.TEXT_COULDNOTACCESSDIRECTORY,
										new String[] {
											_rarsdir.toString()
										}));
							}
							for (int j = 0; j < _subdirs.length; j++) {
								File _subdir = _subdirs[j];
								File[] rarfiles = _subdir.listFiles(
									new FileFilter() {
										public boolean accept(File pathname) {
											return pathname.getName().endsWith(FileOperationManager.this.TERM_EXTENSIONRAR);
										}
									});
								if (rarfiles == null) {
									throw new IllegalStateException(
										MessageFormat.format(
											this.TEXT_COULDNOTACCESSDIRECTORY,
											new String[] {
												_subdir.toString()
											}));
								}
								FileInfoProperties fileinfo = new FileInfoProperties(_subdir);
								String extractPath = fileinfo.getExtractPath();
								String rarname = null;
								// Without an extract path the adapter is in archive form, keyed by
								// its first .rar file, and a subdirectory without one is skipped;
								// with an extract path it is keyed by the subdirectory's name.
								if (extractPath == null) {
									if (rarfiles.length == 0) {
										continue;
									}
									rarname = rarfiles[0].getName();
								}
								else {
									rarname = _subdir.getName();
								}
								Vector rarjars = fileinfo.getRarJars(rarname);
								allrarjars.addAll(rarjars);
							}
						}
					}
					// Each adapter's native libraries are removed; its jars are removed only when
					// they are not in allrarjars.
					for (int i = 0; i < subdirs.length; i++) {
						File subdir = subdirs[i];
						deleteRarContentFiles(subdir, allrarjars);
					}
				}
			}
			
			// Example: operationPlace "apps/foo" gives placedir name "foo" and the directory
			// containers/foo below the server directory.
			StringBuffer buffer = new StringBuffer(this.TERM_DIRECTORYNAMECONTAINERS.length() + placedir.getName().length() + 1);
			buffer.append(this.TERM_DIRECTORYNAMECONTAINERS).append(File.separatorChar).append(placedir.getName());
			File containersdir = new File(this.j2eeServerNameDirectory, buffer.toString());
			
			// Delete files under /containers
			if (containersdir.isDirectory()) {
				deleteDirectory(containersdir);
			}
			
			if (placedir.isDirectory()) {
				deleteDirectory(placedir);
			}
			
		}
		else if (this.operationPlace.startsWith(this.TERM_DIRECTORYNAMEIMPORT)) {	// WHEN APPLICATION IMPORT
			
			if (placedir.isDirectory()) {
				deleteDirectory(placedir);
			}
			
		}
		else if (this.operationPlace.startsWith(this.TERM_DIRECTORYNAMERARS)) {	// WHEN STAND-ALONE RESOURCE ADAPTER
			
			// Adapter contents are removed first, because deleteRarContentFiles reads
			// fileinfo.properties inside placedir, which is gone once the directory is deleted.
			deleteRarContentFiles(placedir, null);
			if (placedir.isDirectory()) {
				deleteDirectory(placedir);
			}
			
		}
		else if (this.operationPlace.startsWith(this.TERM_DIRECTORYNAMEJAVABEANS)) {	// WHEN JAVABEANS INSTALL
			
			if (placedir.isDirectory()) {
				deleteDirectory(placedir);
			}
			
		}
		else {
			// A place with no known prefix cannot be undone safely, so recovery fails and the flag
			// is kept.
			throw new IllegalStateException(
				MessageFormat.format(this.TEXT_INVALIDOPERATIONPLACEVALUE, new String[] {this.operationPlace}));
		}
		
		// The flag goes only after every deletion succeeded; any earlier exception leaves it for
		// the next recover call.
		this.fileOperatingFlagFile.delete();
		
		if (this.recoveryType == 0) {
			
			if (ContainerMessageText.ERROR_ENABLED) {
				ContainerMessageText.error("KDJE42133-I",
					"Recovery of the public directory has finished.");
			}
		}
	}
	
	private final void recoverChangeProcess()
		throws IllegalStateException, IOException {
		
		// When the post-processing flag is present, backups are not restored, deleteJarIds
		// replaces addJarIds as the directories to remove, and the start and finish messages are
		// not logged.
		boolean isPostProcessing = false;
		if (this.postProcessingFlagFile.isFile()) {
			isPostProcessing = true;
		}
		
		// The if statement that follows is the whole body of this unbraced condition.
		if (!isPostProcessing)
			if (ContainerMessageText.ERROR_ENABLED) {
				ContainerMessageText.error("KDJE42132-I",
					"The status of the public directory is invalid because a server management command operation was interrupted. Recovery will now start. Details = [{0}]",
					new String[] {detail});
		}
		
		// Collected before restoring; restoreBackupFile removes each restored entry from this set,
		// so the loop below only deletes leftovers.
		Set backupfiles = getBackupFiles();
		
		// Backups are restored only when the configuration change itself was interrupted, shown by
		// the conf-changing flag, and post-processing had not begun.
		if (!isPostProcessing &&
			this.confChangingFlagFile.isFile()) {
			restoreBackupFile(backupfiles);
		}
		if (this.confChangingFlagFile.isFile()) {
			this.confChangingFlagFile.delete();
		}
		
		// The loop counts down the set size instead of calling hasNext; files are deleted
		// directly, and directory backups, such as the back directory, have their adapter contents
		// cleaned before removal.
		int numberofbackupfiles = backupfiles.size();
		if (numberofbackupfiles > 0) {
			Iterator iterator = backupfiles.iterator();
			while (numberofbackupfiles > 0) {
				File backupfile = (File)iterator.next();
				if (backupfile.isFile()) {
					deleteFile(backupfile);
				}
				else {
					File rarsdir = new File(backupfile, this.TERM_DIRECTORYNAMERARS);
					if (rarsdir.isDirectory()) {
						// Unfiltered listing, so plain files are passed too; deleteRarContentFiles
						// returns at once for anything that is not a directory.
						File[] subdirs = rarsdir.listFiles();
						for (int i = 0; i < subdirs.length; i++) {
							File subdir = subdirs[i];
							deleteRarContentFiles(subdir, null);
						}
					}
					deleteDirectory(backupfile);
				}
				numberofbackupfiles--;
			}
		}
		
		// Without post-processing the directories added by the interrupted command are removed;
		// with post-processing, the directories it was deleting.
		StringTokenizer st = null;
		if (!isPostProcessing &&
			this.addJarIds != null) {
			st = new StringTokenizer(this.addJarIds, this.TERM_COMMA);
		}
		else if (isPostProcessing) {
			if (this.deleteJarIds != null) {
				st = new StringTokenizer(this.deleteJarIds, this.TERM_COMMA);
			}
		}
		
		if (st != null) {
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				// Example: place "apps/foo" and token "ejbjars/x" give "apps/foo" + separator +
				// "ejbjars/x"; the capacity counts the one separator.
				int capacity =
					this.operationPlace.length() +
					token.length() +
					1;
				StringBuffer buffer = new StringBuffer(capacity);
				buffer.append(this.operationPlace).append(File.separatorChar).append(token);
				File dir = new File(this.j2eeServerNameDirectory, buffer.toString());
				if (dir.isDirectory()) {
					// Adapter directories lose their recorded native libraries and jars first;
					// ejbjars directories also clear the application's container files whenever
					// deleteJarIds is set.
					if (token.startsWith(this.TERM_DIRECTORYNAMERARS)) {
						deleteRarContentFiles(dir, null);
					}
					else if (deleteJarIds != null &&
						token.startsWith(this.TERM_DIRECTORYNAMEEJBJARS)) {
						deleteContainerFiles();
					}
					deleteDirectory(dir);
				}
			}
		}
		
		// Both flags are removed last, so a failure anywhere above leaves them for another
		// recovery attempt.
		if (this.fileOperatingFlagFile.isFile()) {
			this.fileOperatingFlagFile.delete();
		}
		if (this.postProcessingFlagFile.isFile()) {
			this.postProcessingFlagFile.delete();
		}
		
		if (!isPostProcessing) {
			if (ContainerMessageText.ERROR_ENABLED) {
				ContainerMessageText.error("KDJE42133-I",
					"Recovery of the public directory has finished.");
			}
		}
	}
	
	/**
	 * get backup files to restore or delete
	 * @return backup files
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	private Set getBackupFiles()
		throws IllegalStateException, IOException {
		
		Set backupfiles = null;
		
		// Type 24 backs up the whole application into the back directory, so that directory is the
		// single backup entry.
		if (this.fileOperatingFlagFile.getOperationTextType() == 24) {
			
			backupfiles = new HashSet(1);
			File bkdir = new File(this.j2eeServerNameDirectory, this.TERM_DIRECTORYNAMEBACK);
			if (bkdir.isDirectory()) backupfiles.add(bkdir);
			
		} else if (this.fileOperatingFlagFile.getOperationTextType() == 25) {
			
			backupfiles = new HashSet();
			File placedir = new File(this.j2eeServerNameDirectory, this.operationPlace);
			// LOOK AND CHECK SUBDIRS
			if (placedir.isDirectory()) {
				File[] subdirs = placedir.listFiles(
					new FileFilter() {
						public boolean accept(File pathname) {
							return pathname.isDirectory();
						}
					});
				// An unreadable directory is an error rather than an empty result, so backups are
				// never silently missed.
				if (subdirs == null) {
					throw new IllegalStateException(
						MessageFormat.format(
							this.TEXT_COULDNOTACCESSDIRECTORY,
							new String[] {
								placedir.getCanonicalPath()
							}));
				}
				for (int i = 0; i < subdirs.length; i++) {
					File subdir = subdirs[i];
					String dirname = subdir.getName();
					// IF SUBDIR IS EJBJARS OR WARS OR LIBJARS, CHECK BACKUP FILES IN ITS SUBDIRS
					if (dirname.equals(this.TERM_DIRECTORYNAMEEJBJARS) ||
						dirname.equals(this.TERM_DIRECTORYNAMEWARS) ||
						dirname.equals(this.TERM_DIRECTORYNAMELIBJARS)) {
						File[] _subdirs = subdir.listFiles(
							new FileFilter() {
								public boolean accept(File pathname) {
									return pathname.isDirectory();
								}
							});
						if (_subdirs == null) {
							throw new IllegalStateException(
								MessageFormat.format(this.TEXT_COULDNOTACCESSDIRECTORY,
									new String[] {
										subdir.getCanonicalPath()
									}));
						}
						for (int j = 0; j < _subdirs.length; j++) {
							File _subdir = _subdirs[j];
							backupfiles.addAll(getBackupFiles(_subdir));
						}
					}
				}
			}
		}
		else {
			// Other types keep backups directly in the place; types 17 and 21 also have them one
			// level below ejbjars, rars and wars.
			backupfiles = new HashSet();
			File placedir = new File(this.j2eeServerNameDirectory, this.operationPlace);
			backupfiles.addAll(getBackupFiles(placedir));   // LOOK AND CHECK BACKUP FILE AS DIRECTLY BELOW PLACEDIR
			if (placedir.isDirectory() &&   // LOOK AND CHECK SUBDIRS
				(NUMBER17 ==
				this.fileOperatingFlagFile.getOperationTextType()
				|| NUMBER21 ==
				this.fileOperatingFlagFile.getOperationTextType())) {
				File[] subdirs = placedir.listFiles(
					new FileFilter() {
						public boolean accept(File pathname) {
							return pathname.isDirectory();
						}
					});
				if (subdirs == null) {
					throw new IllegalStateException(MessageFormat.format
						(this.TEXT_COULDNOTACCESSDIRECTORY,
						new String[] {
							placedir.getCanonicalPath()
						}));
				}
				for (int i = 0; i < subdirs.length; i++) {
					File subdir = subdirs[i];
					String dirname = subdir.getName();
					// IF SUBDIR IS EJBJARS OR RARS OR WARS, CHECK BACKUP FILES IN ITS SUBDIRS
					if (dirname.equals(this.TERM_DIRECTORYNAMEEJBJARS) ||
						dirname.equals(this.TERM_DIRECTORYNAMERARS) ||
						dirname.equals(this.TERM_DIRECTORYNAMEWARS)) {
						File[] _subdirs = subdir.listFiles(
							new FileFilter() {
								public boolean accept(File pathname) {
									return pathname.isDirectory();
								}
							});
						if (_subdirs == null) {
							throw new IllegalStateException(
								MessageFormat.format(this.TEXT_COULDNOTACCESSDIRECTORY,
									new String[] {
										subdir.getCanonicalPath()
									}));
						}
						for (int j = 0; j < _subdirs.length; j++) {
							File _subdir = _subdirs[j];
							backupfiles.addAll(getBackupFiles(_subdir));
						}
					}
				}
			}
			
			// Type 18 also has backups in the place two levels up. Example: "a/b/c" gives parent
			// "a/b" and root "a"; a place with fewer than two '/' is rejected.
			if (this.fileOperatingFlagFile.getOperationTextType() == 18) {
				int offset = this.operationPlace.lastIndexOf('/');
				if (offset == -1) {
					throw new IllegalStateException(
						MessageFormat.format(
							this.TEXT_INVALIDOPERATIONPLACEVALUE,
							new String[] {
								this.operationPlace
							}));
				}
				String parentPlace = this.operationPlace.substring(0, offset);
				offset = parentPlace.lastIndexOf('/');
				if (offset == -1) {
					throw new IllegalStateException(
						MessageFormat.format(
							this.TEXT_INVALIDOPERATIONPLACEVALUE,
							new String[] {
								this.operationPlace
							}));
				}
				String rootPlace = parentPlace.substring(0, offset);
				File rootdir = new File(this.j2eeServerNameDirectory, rootPlace);
				// ALSO CHECK BACKUP FILES DIRECTLY BELOW THE ROOT PLACE
				backupfiles.addAll(getBackupFiles(rootdir));
			}
		}
		return backupfiles;
	}
	
	private final Set getBackupFiles(File dir)
		throws IllegalStateException {
		
		Set backupfiles = new HashSet();
		// A missing directory simply contributes no backups.
		if (!dir.isDirectory()) return backupfiles;
		
		File[] files = dir.listFiles();
		if (files == null) {
			throw new IllegalStateException(
				MessageFormat.format(
					this.TEXT_COULDNOTACCESSDIRECTORY,
					new String[] {
						dir.toString()
					}));
		}
		
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			// Only direct children are checked, and directories ending in ".bak" count as backups
			// too.
			if (files[i].getName().endsWith(this.TERM_EXTENSION_BAK)) backupfiles.add(file);
		}
		return backupfiles;
	}
	
	private void restoreBackupFile(Set backupfiles)
	throws IllegalStateException, IOException {
		
		int numberofbackupfiles = backupfiles.size();
		if (numberofbackupfiles == 0) return;
		
		// Iteration runs over this copy while restored entries are removed from the caller's set,
		// so the removal does not disturb the iterator.
		Set bkfiles = new java.util.HashSet(numberofbackupfiles);
		bkfiles.addAll(backupfiles);
		
		// Type 24: the current application directory is discarded and replaced by the copy saved
		// under the back directory.
		if (fileOperatingFlagFile.getOperationTextType() == 24) {
			
			File placedir = new File(j2eeServerNameDirectory, operationPlace);
			
			// Adapter contents are removed while their fileinfo.properties still exist, before the
			// directory is deleted.
			File rarsdir = new File(placedir, this.TERM_DIRECTORYNAMERARS);
			if (rarsdir.isDirectory()) {
				File[] subdirs = rarsdir.listFiles(new FileFilter() {
					public boolean accept(File pathname) {
						return pathname.isDirectory();
					}
				});
				for (int i = 0; i < subdirs.length; i++) {
					File subdir = subdirs[i];
					deleteRarContentFiles(subdir, null);
				}
			}
			
			if (placedir.isDirectory()) {
				deleteDirectory(placedir);
			}
			
			int offset = this.operationPlace.lastIndexOf('/');
			if (offset == -1) {
				throw new IllegalStateException(MessageFormat.format
					(this.TEXT_INVALIDOPERATIONPLACEVALUE,
					new String[] {operationPlace}));
			}
			// Example: operationPlace "apps/foo" gives appName "foo", the name under which the
			// back directory holds the saved copy.
			String appName = this.operationPlace.substring(offset + 1);
			
			Iterator iterator = bkfiles.iterator();
			while (numberofbackupfiles > 0) {
				File backupdir = (File)iterator.next();
				
				File dir = new File(backupdir, appName);
				// The move fails if placedir still exists or the target is on another file system;
				// it was deleted just above.
				if (!dir.renameTo(placedir)) {
					throw new IllegalStateException(MessageFormat.format
						(this.TEXT_COULDNOTMOVEDIRECTORY,
						new String[] {
							dir.getCanonicalPath()
						}));
				}
				// The emptied backup directory is removed and dropped from the caller's set so the
				// cleanup loop does not look for it again.
				deleteDirectory(backupdir);
				backupfiles.remove(backupdir);
				numberofbackupfiles--;
			}
			
		}
		else if (fileOperatingFlagFile.getOperationTextType() == 25) {
			
			Iterator iterator = bkfiles.iterator();
			while (numberofbackupfiles > 0) {
				File backupfile = (File)iterator.next();
				
				// GET PARENT PATH OF BACKUP FILE
				File dir = backupfile.getParentFile();
				// GET DIRECTORY NAME OF PARENT PATH OF BACKUP FILE
				File rardir = dir.getParentFile();
				String rarname = rardir.getName();
				String extension = null;
				// IS PARENT PATH WARS? DECIDED EXTENSION
				if (rarname.equals(this.TERM_DIRECTORYNAMEWARS)) {
					extension = this.TERM_EXTENSIONWAR;
					
					// DIRECTORY IS NOT WARS (EJBJARS OR LIBJARS)
				}
				else {
					extension = this.TERM_EXTENSIONJAR;
				}
				String filename = backupfile.getName();
				// KEEP THE FIRST 17 CHARACTERS OF THE BACKUP FILENAME AS THE ORIGINAL BASE NAME
				String _originalfilename = filename.substring(0, NUMBER17);
				
				StringBuffer buf = new StringBuffer(NUMBER21);
				buf.append(_originalfilename).append(extension);
				String originalfilename = buf.toString();
				File originalfile = new File(dir, originalfilename);
				// IF FILE ALREADY EXISTED, DELETE ALREADY FILE
				if (originalfile.isFile()) {
					deleteFile(originalfile);
				}
				
				// RENAME BACKUP FILE TO ORIGINAL FILENAME
				if (!backupfile.renameTo(originalfile)) {
					throw new IllegalStateException(MessageFormat.format(
						this.TEXT_COULDNOTMOVEFILE,
						new String[] {backupfile.getCanonicalPath()}));
				}
				backupfiles.remove(backupfile);
				numberofbackupfiles--;
			}
			
		}
		else {
			// Generic restore: the restored name depends on the backup's name, and restored
			// deployment descriptors are then copied into the extracted tree.
			HashSet mergefile = new HashSet();
			
			Iterator iterator = bkfiles.iterator();
			while (numberofbackupfiles > 0) {
				File backupfile = (File)iterator.next();
				
				// GET DIRECTORY OF BACKUP FILE
				String backupfileDir = backupfile.getParent();
				// ADD FILE SEPARATOR AND FILEINFO.PROPERTIES TO DIRECTORY OF BACKUP FILE
				String fileinfo = backupfileDir + File.separator + this.TERM_FILE_INFO_PROP;
				// GENERATE FILE OBJECT OF CONCATENATED STRING OF FILEINFO
				File fileinfofile = new File(fileinfo);
				// FILEINFO.PROPERTIES IS EXISTING ??
				String extractpath = null;
				String extractBacFile = null;
				if (fileinfofile.isFile()) {
					FileInfoProperties fileinfoprop = new FileInfoProperties(fileinfo);
					extractpath = fileinfoprop.getExtractPath();
					if (extractpath != null) {
						File ep = new File(extractpath);
						String epname = ep.getName();
						extractBacFile = epname + ".bak";
					}
				}
				
				File originalfile = null;
				
				// BACKUP FILENAME is 'app.bak'?
				String filename = backupfile.getName();
				// "app.bak" loses its 4-character suffix and becomes "app.properties".
				if (filename.equals(this.TERM_FILENAMEAPPBAK)) {
					int filenamelength = filename.length();
					int offset = filenamelength - this.TERM_EXTENSION_BAK.length();
					StringBuffer buffer = new StringBuffer(offset + this.TERM_EXTENSIONPROPERTIES.length());
					buffer.append(filename.substring(0, offset)).append(this.TERM_EXTENSIONPROPERTIES);
					originalfile = new File(backupfile.getParent(), buffer.toString());
				}
				else if (filename.startsWith(this.TERM_FILENAMEPASSWORDDBBAK) ||	// WHEN ORIGINAL FILENAME IS 'passworddb.('dat'+.bak)'
					filename.startsWith(this.TERM_FILENAMESECDBBAK)) {	// OR 'secdb.('dat'+.bak)'
					
					// Example: "passworddb.bak" has length 14, offset 10, and becomes
					// "passworddb.dat".
					int filenamelength = filename.length();
					int offset = filenamelength - this.TERM_EXTENSION_BAK.length();
					StringBuffer buffer = new StringBuffer(offset + this.TERM_EXTENSIONDAT.length());
					buffer.append(filename.substring(0, offset)).append(this.TERM_EXTENSIONDAT);
					originalfile = new File(backupfile.getParent(), buffer.toString());
				}
				else if (extractBacFile != null && filename.endsWith(extractBacFile)) {
					// The extracted-content backup goes back to the full extract path, not into
					// the backup's own directory.
					originalfile = new File(extractpath);
				}
				else {
					// Any other backup is taken as an XML file. Example: "web.bak" becomes
					// "web.xml".
					int filenamelength = filename.length();
					int offset = filenamelength - this.TERM_EXTENSION_BAK.length();
					StringBuffer buffer = new StringBuffer(offset + this.TERM_EXTENSIONXML.length());
					buffer.append(filename.substring(0, offset)).append(this.TERM_EXTENSIONXML);
					originalfile = new File(backupfile.getParent(), buffer.toString());
					// COLLECT application.xml, ejb-jar.xml, web.xml FOR APPLY EXTRACTED FILE
					String originalfilename = buffer.toString();
					// Only these three descriptors are copied into the extracted tree after all
					// renames are done.
					if (originalfilename.equals(this.TERM_APP_XML) ||
						originalfilename.equals(this.TERM_EJB_JAR_XML) ||
						originalfilename.equals(this.TERM_WEB_XML)) {
						mergefile.add(originalfile);
					}
				}
				
				// Any current original is removed first so that renameTo can take its name.
				if (originalfile.isFile()) {
					deleteFile(originalfile);
				}
				
				if (!backupfile.renameTo(originalfile)) {
					throw new IllegalStateException(MessageFormat.format(this.TEXT_COULDNOTMOVEFILE,
						new String[] {
							backupfile.getCanonicalPath()
						}));
				}
				backupfiles.remove(backupfile);
				numberofbackupfiles--;
			}
			// COPY CONFIGURATION FILES TO EXTRACT DIRECTORY
			Iterator fileiterator = mergefile.iterator();
			while (fileiterator.hasNext()) {
				File xmlfile = (File)fileiterator.next();
				String xmlfilename = xmlfile.getName();
				String extractdir = null;
				// IF FILE IS application.xml, GET EXTRACTED DIRECTORY
				if (xmlfilename.equals(this.TERM_APP_XML)) {
					Application app = null;
					try {
						// The descriptor is parsed only to get the application name; parse or
						// archive errors abort recovery through IllegalStateException.
						app = ApplicationArchivist.openApplicationXml("", xmlfile, false);
						// IF APPLICATION.XML PARSE FAILED, THROW AN ERROR
					} catch (SAXParseException spe) {
						throw new IllegalStateException(MessageFormat.format(
							this.TEXT_ERR_PARSING_FILE,
							new String[] {xmlfile.getPath()}));
					} catch (ArchiveException ae) {
						throw new IllegalStateException(MessageFormat.format(
							this.TEXT_ERR_PARSING_FILE,
							new String[] {xmlfile.getPath()}));
					}
					// J2EEApplicationProperties is looked up by the sanitized name in the
					// descriptor's directory; its extract directory plus META-INF receives
					// application.xml.
					String appname = FileUtil.sanitize(app.getName());
					J2EEApplicationProperties appprop = new J2EEApplicationProperties
						(appname, xmlfile.getParentFile());
					String extractDir = appprop.getExtractDirectory();
					if (extractDir != null) {
						StringBuffer appBuffer = new StringBuffer(extractDir.length() + "META-INF".length() + 1);
						appBuffer.append(extractDir).append(File.separator).append("META-INF");
						extractdir = appBuffer.toString();
					}
					// OTHERWISE GET EXTRACT DIRECTORY BY USING FILEINFO OF XMLDIR
				}
				else {
					// ejb-jar.xml and web.xml use the fileinfo.properties next to them;
					// ejb-jar.xml goes to META-INF and web.xml to WEB-INF under the recorded
					// extract path.
					String xmldirname = xmlfile.getParent();
					StringBuffer fileinfoBuf = new StringBuffer(xmldirname.length() + File.separator.length() + this.TERM_FILE_INFO_PROP.length());
					fileinfoBuf.append(xmldirname).append(File.separator).append(this.TERM_FILE_INFO_PROP);
					String fileinfos = fileinfoBuf.toString();
					FileInfoProperties fileinfo = new FileInfoProperties(fileinfos);
					String extracteddir = fileinfo.getExtractPath();
					if (extracteddir != null) {
						if (xmlfilename.equals(this.TERM_EJB_JAR_XML)) {
							StringBuffer extractBuffer = new StringBuffer(extracteddir.length() + "META-INF".length() + 1);
							extractBuffer.append(extracteddir).append(File.separator).append("META-INF");
							extractdir = extractBuffer.toString();
						}
						else {
							StringBuffer extractBuffer = new StringBuffer(extracteddir.length() + "WEB-INF".length() + 1);
							extractBuffer.append(extracteddir).append(File.separator).append("WEB-INF");
							extractdir = extractBuffer.toString();
						}
					}
				}
				if (extractdir != null) {
					// Without a recorded extract directory the descriptor is restored in place
					// only and nothing is copied.
					Util.copyFileToDir(xmlfile.getPath(), extractdir, xmlfilename);
				}
			}
		}
	}
	
	private final void deleteRarContentFiles(File placedir, Vector daljars)
		throws IllegalStateException, IOException {
		
		// A missing directory is not an error here, unlike in deleteDirectory.
		if (!placedir.isDirectory()) return;
		File[] files = placedir.listFiles();
		if (files == null) {
			throw new IllegalStateException(
				MessageFormat.format(
					this.TEXT_COULDNOTACCESSDIRECTORY,
					new String[] {
						placedir.toString()
					}));
		}
		
		File rarfile = null;
		// Only the first .rar entry in listing order is used.
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().endsWith(this.TERM_EXTENSIONRAR)) {
				rarfile = files[i];
				break;
			}
		}
		
		File infofile = new File(placedir, this.TERM_FILENAMEFILEINFOPROPERTIES);
		// Without fileinfo.properties nothing is known about what the adapter installed, so
		// nothing is deleted.
		if (!infofile.isFile()) return;
		FileInfoProperties infoprop = new FileInfoProperties(infofile);
		
		String rarname = null;
		
		String extractPath = infoprop.getExtractPath();
		// IF FILEINFO PROPERTIES IS ABNORMAL, DON'T DELETE
		if (extractPath == null) {
			if (rarfile == null) {
				return;
			}
			rarname = rarfile.getName();
		}
		else {
			File f = new File(extractPath);
			if (!f.exists()) {
				return;
			}
			rarname = placedir.getName();
		}
		
		// DELETE 0 OR MORE NATIVE LIBS FILES
		Enumeration en = infoprop.getNativeLibs(rarname).elements();
		while (en.hasMoreElements()) {
			String relativeFilePath = (String)en.nextElement();
			
			StringBuffer buffer = new StringBuffer
				(this.TERM_DIRECTORYNAMENATIVELIBS.length() +
				relativeFilePath.length() + 1);
			buffer.append(this.TERM_DIRECTORYNAMENATIVELIBS)
				.append(File.separatorChar).append(relativeFilePath);
			
			File file = new File(this.j2eeServerNameDirectory, buffer.toString());
			if (file.isFile()) {
				deleteFile(file);
			}
		}
		
		// DELETE 0 OR MORE RAR JARS FILES
		Vector rarjars = infoprop.getRarJars(rarname);
		// An extracted adapter that also has a .rar may have jars recorded under the .rar name, so
		// both lists are removed.
		if (extractPath != null && rarfile != null) {
			rarjars.addAll(infoprop.getRarJars(rarfile.getName()));
		}
		en = rarjars.elements();
		while (en.hasMoreElements()) {
			String relativeFilePath = (String)en.nextElement();
			
			StringBuffer buffer = new StringBuffer
				(this.TERM_DIRECTORYNAMERARJARS.length() +
				relativeFilePath.length() + 1);
			buffer.append(this.TERM_DIRECTORYNAMERARJARS)
				.append(File.separatorChar).append(relativeFilePath);
			
			File file = new File(this.j2eeServerNameDirectory, buffer.toString());
			if (file.isFile()) {
				// daljars holds jar paths still used by other applications' adapters; a null list
				// means nothing is protected.
				if (daljars == null ||	// WHEN NO JARS ARE SHARED WITH OTHER APPLICATIONS
					!daljars.contains(relativeFilePath)) {	// WHEN NOT USED BY ANOTHER APPLICATION
					deleteFile(file);
				}
			}
		}	// END WHILE
	}
	
	private final void deleteDirectory(File dir)
		throws IllegalStateException, IOException {
		
		// A missing directory is an error here, so callers check isDirectory first wherever
		// absence is acceptable.
		if (!dir.isDirectory()) {
			throw new IllegalStateException(
				MessageFormat.format(
					this.TEXT_COULDNOTFINDDIRECTORY,
					new String[] {
						dir.toString()
					}));
		}
		// A false result means part of the tree remains, and it is reported as an error.
		if (!FileUtil.deleteDirAndSubDirs(dir)) {
			throw new IllegalStateException(
				MessageFormat.format(
					this.TEXT_COULDNOTDELETEDIRECTORY,
					new String[] {
						dir.toString()
					}));
		}
	}
	
	private final void deleteFile(File file)
		throws IllegalStateException, IOException {
		
		// A missing file is an error; callers check isFile first where absence is acceptable.
		if (!file.isFile()) {
			throw new IllegalStateException(
				MessageFormat.format(
					this.TEXT_COULDNOTFINDFILE,
					new String[] {
						file.toString()
					}));
		}
		if (!file.delete()) {
			throw new IllegalStateException(
				MessageFormat.format(
					this.TEXT_COULDNOTDELETEFILE,
					new String[] {
						file.toString()
					}));
		}
	}
	
	private void deleteContainerFiles()
		throws IOException {
		
		// GET ApplicationName OF Placedir
		int offset = this.operationPlace.lastIndexOf('/');
		String appName = this.operationPlace.substring(offset + 1);
		
		StringBuilder builder = new StringBuilder
			(this.TERM_DIRECTORYNAMECONTAINERS.length() +
			appName.length() + 1);
		builder.append(this.TERM_DIRECTORYNAMECONTAINERS)
			.append(File.separator).append(appName);
		
		File appDir = new File(this.j2eeServerNameDirectory, builder.toString());
		deleteFiles(appDir);
	}
	
	private void deleteFiles(File dir)
		throws IOException {
		// Failure is reported as IllegalStateException, which recover wraps like the other
		// recovery errors.
		if (!FileUtil.deleteDirAndSubDirs(dir, false)) {
			throw new IllegalStateException(
				MessageFormat.format(
					this.TEXT_COULDNOTDELETEDIRECTORY,
					new String[] {
						dir.toString()
					}));
		}
	}
	
	/**
	 * Reports any existing file-operating.flag as a running command, even one that cannot be
	 * parsed; the detail then stays "Operation=Unknown", and the exception is raised whether or
	 * not error logging is enabled.
	 */
	public void checkFileOperatingFlagFile() throws LocalDeploymentException {
		if(this.fileOperatingFlagFile.isFile()) {
			String detail = TEXT_DETAILOPERATIONUNKNOWN;
			try {
				if(this.fileOperatingFlagFile.validate()) {
					detail = this.fileOperatingFlagFile.getDetailOperation();
				}
			}
			catch(Throwable t) {
				// Validation errors are logged but not passed on, so the caller still gets the
				// busy error with the default detail.
				ExceptionLog.putStackTraceLog(t);
			}

			if (ContainerMessageText.ERROR_ENABLED) {
				ContainerMessageText.error("KDJE42131-E",
						"Another server management command is already running. Details = [{0}]",
						new String[] {detail});
			}
			throw new LocalDeploymentException("KDJE42131-E",
					"Another server management command is already running. Details = [{0}]",
					new String[] {detail});
		}
	}
}
