/*
 * Imports an application into the EJB server, either from archive files given with -f or from an
 * application directory given with -a. The constructor parses the options and paramCheck rejects
 * invalid combinations. prepare connects, refuses -a against a non-local server and returns how
 * many executions are needed. execute handles one file per call, chosen by strIndex. Each call
 * works out a display name and checks it against deployed applications. For archives with a
 * deployment descriptor it also checks deployed resource adapters, duplicate module names and
 * duplicate relationship roles, then hands the import to the jar service. The es and js
 * connections and the cached deployedRarNames are shared across calls.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ApplicationArchivist;
import com.elbelio.software.ejb.deployment.ApplicationClientDescriptor;
import com.elbelio.software.ejb.deployment.BundleDescriptor;
import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.RelationshipDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.dsi.deploy.util.DeploymentProperties;
import com.elbelio.software.ejb.jar.EarFile;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.server.deployment.EarDescriptor;
import com.elbelio.software.ejb.server.deployment.ImportAppException;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.ApplicationDirectory;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.tools.JarServiceAdapter;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class importapp extends AbstractCommand
{
	private List filePaths = null;

	private EJBServiceAdapter es = null;

	private JarServiceAdapter js = null;

	private int testMode = 0;

	private int appType = 0;

	/**
	 * Names of resource adapters already deployed on the server; filled on first need and reused
	 * by later execute calls on the same command object.
	 */
	private Vector deployedRarNames = null;

	private boolean isNoDelete = false;

	private String appPath = null;

	private String dirPath = null;

	/**
	 * Indexes that checkApplication uses to walk the four module kinds, with NUM_TYPES as the loop
	 * bound.
	 */
	private final static int EJBJAR_TYPE = 0;

	private final static int CLIENTJAR_TYPE = 1;

	private final static int WAR_TYPE = 2;

	private final static int RAR_TYPE = 3;

	private final static int NUM_TYPES = 4;

	public static void usage()
	{
		String messageCode = "KDJE37000-E";
		Logger logger = null;
		if (CommandContext.isValid())
			logger = CommandContext.get().getMessagelogger();
		else
			logger = messagelogger;
		logger.log(1L, messageCode, Message
				.findFormat(messageCode), null);
	}

	static HashMap getOptionList()
	{
		HashMap list = new HashMap();
		list.put("-f", new ArgumentOptionRule(true, false, true, null));
		list.put("-test", new ArgumentOptionRule(false, false, false, null));
		list.put("-system", new ArgumentOptionRule(false, false, false, null));
		list.put("-nodelete", new ArgumentOptionRule(false, false, false, null));
		list.put("-a", new ArgumentOptionRule(false, false, true, null));
		list.put("-d", new ArgumentOptionRule(false, false, true, null));
		return list;
	}

	public importapp(String[] args) throws Exception
	{
		super(true, true, getOptionList());

		HashMap result = parse(args);
		filePaths = (List) result.get("-f");
		if (((List) result.get("-test")).size() != 0)
		{
			testMode = 1;
		}
		else
			testMode = 0;

		if (((List) result.get("-system")).size() != 0)
		{
			if (testMode == 1)
			{
				Object[] args2 =
					{ "-system" };
				throw new ArgumentException("KDJE37204-E", args2);
			}
			appType = 2;
		}
		else
			appType = 1;

		if (((List) result.get("-nodelete")).size() != 0)
			isNoDelete = true;

		// -a is stored as an absolute path, so the later existence checks and the import see the
		// resolved path.
		List pathList = (List) result.get("-a");
		if (pathList.size() != 0)
		{
			appPath = (String) pathList.get(0);
			File dir = new File(appPath);
			appPath = dir.getAbsolutePath();
		}

		List dirList = (List) result.get("-d");
		if (dirList.size() != 0)
		{
			dirPath = (String) dirList.get(0);
		}
		// paramCheck runs only after every option field is set, because it judges -a, -f, -d and
		// -nodelete together.
		paramCheck();
	}

	public int prepare() throws Exception
	{
		es = connectEJBServer();
		js = es.getJarServiceAdapter();
		// A directory import is refused unless the server is local. The error names the
		// application as execute would: the directory's declared name, or else its sanitized
		// directory name.
		if (appPath != null && appPath.trim().length() > 0
				&& !es.isLocal())
		{
			File appDir = new File(appPath);
			String applicationDirectoryName = appDir.getName();
			ApplicationDirectory dir = new ApplicationDirectory(appDir, true);
			String applicationName = dir.getApplicationName();
			if (applicationName == null || applicationName.trim().length() == 0)
			{
				applicationName = FileUtil.sanitize(applicationDirectoryName);
			}
			Object[] args =
				{ applicationName };
			throw new ExecuteException("KDJE37386-E", args);
		}

		// One execution per -f file; directory mode still needs a single one.
		if (filePaths.size() != 0)
			return filePaths.size();
		else
			return 1;
	}

	public void execute(int strIndex, int prepareCount) throws Exception
	{
		// Both flags are reset so that every execute call writes its own start and end audit
		// records, one pair per imported file.
		setIsOutStartLog(false);
		setIsOutEndLog(false);
		if (!getIsOutStartLog())
		{
			CUIAuditLogRecord record = CUIAuditLogRecord.getInstance(
					"cjimportapp", cmdArgs);
			record.setOccurrenceLogRecord();
			record.setObjectInfo(getServerName());
			record.setReceiverHost(getNamingServiceHost());
			record.setReceiverPort(getNamingServicePort());
			auditLog(record);
			setIsOutStartLog(true);
		}

		String displayName = null;
		String name4Check = null;
		String fileName = null;
		EarFile earFile = null;
		Application app = null;
		boolean isDDExisted = false;
		File file = null;
		boolean deleteFlag = false;
		if (appPath != null && !appPath.equals(""))
		{
			file = new File(appPath);
			if (!file.exists())
			{
				Object[] args =
					{ appPath };
				ExecuteException ee = new ExecuteException("KDJE37209-E",
						args);
				throw ee;
			}
			if (!file.isDirectory())
			{
				Object[] args =
					{ appPath };
				ExecuteException ee = new ExecuteException("KDJE37210-E",
						args);
				throw ee;
			}

			fileName = file.getName();
			ApplicationDirectory dir = new ApplicationDirectory(file, true);
			displayName = dir.getApplicationName();
			if (displayName == null || displayName.trim().length() == 0)
			{
				// no display name: the directory name is used as application name
				deleteFlag = true;
				displayName = FileUtil.sanitize(fileName);
			}
			else
			{
				// A declared name containing '*' is rejected before sanitizing, and the sanitized
				// name is then used both for display and for the duplicate check.
				checkDisplayName(displayName);
				displayName = FileUtil.sanitize(displayName);
			}
			name4Check = displayName;
			dir.verify();
		}
		else
		{
			String filePath = (String) filePaths.get(strIndex);
			file = new File(filePath);

			// Each -f path must name an existing regular file that the file system can resolve
			// canonically.
			if (!file.exists() || !file.isFile())
			{
				Object[] args =
					{ filePath };
				throw new ExecuteException("KDJE37037-E", args);
			}
			if (file.isDirectory())
			{
				Object[] args =
					{ filePath };
				throw new ExecuteException("KDJE37039-E", args);
			}

			try
			{
				file.getCanonicalFile();
			}
			catch (IOException ioe)
			{
				Object[] args =
					{ filePath };
				throw new ExecuteException("KDJE37037-E", args);
			}
			try
			{
				// The archive is opened only to find a name. An archive that already carries an
				// application name uses it; otherwise it must contain an application deployment
				// descriptor, which is parsed into app; anything else fails. The archive is
				// released in the finally block on every path.
				earFile = new EarFile(file);
				if (earFile.isHitachiRuntimeJar())
				{
					displayName = earFile.getApplicationName();
				}
				else
				{
					if (earFile.containsApplication())
					{
						app = ApplicationArchivist.open(file, false, null,
								false, false, DeploymentProperties
										.isLoadAnnotationCommand());
						displayName = app.getName();
						isDDExisted = true;
					}
					else
					{
						Object[] args =
							{ filePath };
						throw new ExecuteException("KDJE37316-E", args);
					}
				}
			}
			finally
			{
				if (earFile != null)
					earFile.release();
			}
			fileName = file.getName();
			// Unlike the directory branch, a declared name stays unsanitized for display and only
			// name4Check is sanitized; without a declared name, both become the sanitized file
			// name.
			if (displayName == null || displayName.trim().length() == 0)
			{
				displayName = FileUtil.sanitize(fileName);
				name4Check = displayName;
			}
			else
			{
				checkDisplayName(displayName);
				name4Check = FileUtil.sanitize(displayName);
			}
		}

		// The 255-character limit applies to displayName as shown, which for an archive may be the
		// unsanitized declared name.
		if (displayName.length() > 255)
		{
			Object[] args =
				{ Message.getObjectTypeString(53, false) };
			throw new ExecuteException("KDJE37392-E", args);
		}
		Logger logger = null;
		String messageCode = "KDJE37050-I";
		if (CommandContext.isValid())
			logger = CommandContext.get().getMessagelogger();
		else
			logger = messagelogger;
		logger.log(1L, messageCode, Message
				.findFormat(messageCode), new Object[]
				{ displayName });

		JarDescriptor[] deployedJarDescs = null;
		// Duplicates are detected on the sanitized name4Check, so two declared names that sanitize
		// to the same value collide.
		EJBApplicationAdapter dupeApp = es.findAdapter(name4Check, testMode,
				3);
		if (dupeApp != null)
		{
			Object[] args =
				{ Message.getObjectTypeString(0, false), displayName };
			ExecuteException ee = new ExecuteException("KDJE37305-E", args);
			throw ee;
		}
		else if (isDDExisted)
		{
			// Only archives parsed from a descriptor reach these checks; archives named by
			// themselves and directory imports skip them.
			Set rarDescSet = app.getRarDescriptors();
			if (rarDescSet.size() != 0)
			{
				// The deployed names are collected once. Each deployed RAR with a configuration
				// URL has its configuration copied to a temporary location, its ra.xml read for
				// the adapter name, and the copy deleted. Deployed RARs without a configuration
				// URL contribute no name.
				if (deployedRarNames == null)
				{
					deployedRarNames = new Vector();

					deployedJarDescs = js.getDeployedRarJars();
					for (int idx = 0; idx < deployedJarDescs.length; idx++)
					{
						URL cfgURL = deployedJarDescs[idx].getCfgURL();
						if (cfgURL != null)
						{
							File deployTmpDir = Util.copyFileToTmp(cfgURL);
							ConnectorDescriptor conDesc = ConnectorArchivist
									.openRaXml(deployedJarDescs[idx]
											.getOriginalName(), deployTmpDir,
											deployedJarDescs[idx]
													.getScramblerClassName());
							if (deployTmpDir != null)
								deployTmpDir.delete();
							deployedRarNames.addElement(conDesc.getName());
						}
					}
				}
			}

			// Each resource adapter in the application that has a non-empty name must not match
			// one that is already deployed.
			Iterator iter = rarDescSet.iterator();
			while (iter.hasNext())
			{
				ConnectorDescriptor desc = (ConnectorDescriptor) iter.next();
				String resourceAdapterName = desc.getName();
				if (resourceAdapterName != null
						&& !resourceAdapterName.equals("")
						&& deployedRarNames.contains(resourceAdapterName))
				{
					Object[] args =
						{ Message.getObjectTypeString(31, false),
								resourceAdapterName };
					ExecuteException ee = new ExecuteException("KDJE37305-E",
							args);
					throw ee;
				}
			}

			// After module names are checked, any relationship in any EJB bundle that reports a
			// duplicate role aborts the import, naming the roles.
			checkApplication(app);
			Set ejbBundleSet = app.getEjbBundleDescriptors();
			Iterator ejbBundleIterator = ejbBundleSet.iterator();
			while (ejbBundleIterator.hasNext())
			{
				EjbBundleDescriptor ejbBundleDesc = (EjbBundleDescriptor) ejbBundleIterator
						.next();
				Set relDescSet = ejbBundleDesc.getRelationships();
				Iterator relDescIterator = relDescSet.iterator();
				while (relDescIterator.hasNext())
				{
					RelationshipDescriptor relDesc = (RelationshipDescriptor) relDescIterator
							.next();
					if (relDesc.hasDuplicate())
					{
						String roleName = relDesc
								.createMessageDuplicateRelationRoles(relDesc
										.getSink());
						Object[] args =
							{ "Import", roleName };
						throw new ExecuteException("KDJE37326-E", args);
					}
				}
			}
		}

		// earPath is the URL of either the archive or the directory, wrapped in the descriptor
		// that importEarJar receives.
		URL earPath = file.toURI().toURL();
		new JarDescriptor(true, 5, null, earPath);
		EarDescriptor ejbJar = new EarDescriptor(displayName, earPath);

		if (appPath != null && !appPath.equals(""))
		{
			String appNameForDir = null;
			// The sanitized directory name is passed as the application name only when the
			// directory declared none; otherwise null is passed.
			if (deleteFlag == true)
				appNameForDir = name4Check;
			js.importApplicationDirectory(appNameForDir, appPath, testMode,
					appType);
		}
		else
		{
			// importEarJar reports failure through the returned result; rethrowing it skips the
			// success message and the success audit record.
			ImportAppException importAppException = js.importEarJar(ejbJar,
					isNoDelete, testMode, appType, dirPath, false)
					.getImportAppException();
			if (importAppException != null)
				throw importAppException;
		}

		messageCode = "KDJE37041-I";
		logger.log(1L, messageCode, Message
				.findFormat(messageCode), new Object[]
				{ Message.getObjectTypeString(0, false), displayName });
		getCUIAuditLogRecord().setSuccessLogRecord();
		auditLog(getCUIAuditLogRecord());
		setIsOutEndLog(true);
	}

	/**
	 * Rejects an application in which two modules of the same kind share a name; the table is
	 * cleared per kind, so an EJB jar and a WAR may share one. A module without a name falls back
	 * to its sanitized archive URI cut at the last underscore, so a sanitized URI orders_jar gives
	 * orders, while an underscore at index 0 is kept. The message type chosen by module kind goes
	 * into the KDJE37305-E error.
	 */
	private void checkApplication(Application application) throws Exception
	{
		Set moduleSet = null;
		Hashtable uniqueModuleTable = new Hashtable();
		Hashtable uriTable = new Hashtable();
		Vector moduleUriList = new Vector();
		for (int idx = 0; idx < NUM_TYPES; idx++)
		{
			switch (idx)
			{
			case EJBJAR_TYPE:
				moduleSet = application.getEjbBundleDescriptors();
				break;
			case CLIENTJAR_TYPE:
				moduleSet = application.getApplicationClientDescriptors();
				break;
			case WAR_TYPE:
				moduleSet = application.getWebBundleDescriptors();
				break;
			case RAR_TYPE:
				moduleSet = application.getRarDescriptors();
				break;
			}

			if (moduleSet != null)
			{
				uniqueModuleTable.clear();
				Iterator moduleIterator = moduleSet.iterator();
				while (moduleIterator.hasNext())
				{
					BundleDescriptor module = (BundleDescriptor) moduleIterator
							.next();
					String uri = module.getArchivist().getArchiveUri();
					String bundleName = null;
					if (module instanceof BundleDescriptor)
						bundleName = module.getName();
					else if (module instanceof EjbBundleDescriptor)
						bundleName = ((EjbBundleDescriptor) module).getName();
					else if (module instanceof WebBundleDescriptor)
						bundleName = ((WebBundleDescriptor) module).getName();
					else if (module instanceof ConnectorDescriptor)
						bundleName = ((ConnectorDescriptor) module).getName();
					else if (module instanceof ApplicationClientDescriptor)
						bundleName = ((ApplicationClientDescriptor) module)
								.getName();

					if (bundleName == null || bundleName.equals(""))
					{
						bundleName = FileUtil.sanitize(uri);
						int indexOf_ = bundleName.lastIndexOf('_');
						if (indexOf_ > 0)
							bundleName = bundleName.substring(0, indexOf_);
					}

					if ((String) uniqueModuleTable.get(bundleName) != null)
					{
						int messageType = 0;
						switch (idx)
						{
						case EJBJAR_TYPE:
							messageType = 2;
							break;
						case CLIENTJAR_TYPE:
							messageType = 37;
							break;
						case WAR_TYPE:
							messageType = 4;
							break;
						case RAR_TYPE:
							messageType = 31;
							break;
						}
						Object[] args =
							{ Message.getObjectTypeString(messageType, false),
									bundleName };
						throw new ExecuteException("KDJE37305-E", args);
					}
					uniqueModuleTable.put(bundleName, uri);
				}
			}
		}
	}

	/**
	 * Without -a, -f is required. With neither -f nor -d the error lists "-a or -f or -d", -d
	 * alone reports -f, and -d with more than one -f is rejected. With -a, any of -f, -d or
	 * -nodelete is refused and listed, e.g. "-f and -nodelete".
	 */
	private void paramCheck() throws Exception
	{
		if (appPath == null || appPath.equals(""))
		{
			if (filePaths.size() == 0
					&& (dirPath == null || dirPath.trim().length() == 0))
			{
				StringBuffer options = new StringBuffer();
				options.append("-a").append(" or ").append("-f").append(
						" or ").append("-d");
				Object[] args =
					{ options.toString() };
				throw new ArgumentException("KDJE37200-E", args);
			}
			if (filePaths.size() == 0 && dirPath != null)
			{
				Object[] args =
					{ "-f" };
				throw new ArgumentException("KDJE37200-E", args);
			}

			if (filePaths.size() > 1 && dirPath != null)
			{
				Object[] args =
					{ "-f" };
				throw new ArgumentException("KDJE37020-E", args);
			}

		}
		else
		{
			if (filePaths.size() != 0 || dirPath != null || isNoDelete)
			{
				StringBuffer options = new StringBuffer();
				if (filePaths.size() != 0)
				{
					options.append("-f");
				}
				if (dirPath != null)
				{
					if (options.length() > 0)
						options.append(" and ");
					options.append("-d");
				}
				if (isNoDelete)
				{
					if (options.length() > 0)
						options.append(" and ");
					options.append("-nodelete");
				}

				Object[] args =
					{ options.toString() };
				throw new ArgumentException("KDJE37023-E", args);
			}
		}
	}

	/**
	 * A '*' anywhere in the name fails; lastIndexOf serves only to test for its presence.
	 */
	private void checkDisplayName(String name) throws Exception
	{
		if (name.lastIndexOf("*") != -1)
			throw new ExecuteException("KDJE37322-E", new Object[]
				{ "display-name", name });
	}
}
