/*
 * Converts a server directory tree by wrapping its parts in DirectoryConverter objects and running
 * them in a fixed order. The constructor creates one converter per subdirectory of target's apps
 * folder, plus two for target itself built with 2 and 3. convert() runs the 3 converter, then the
 * 2 converter, then each application converter in the order the directories were listed.
 */
package com.elbelio.software.ejb.envupdate;

import java.io.File;
import java.util.Vector;

public class ServerConverter0600
{
	private Logger logger;
	private boolean isDebug;

	private File srcServerDir = null;
	private File target;

	private Vector applications = new Vector();
	private DirectoryConverter importDir;
	private DirectoryConverter rarsDir;


	public ServerConverter0600(File aSrcServerDir, File aTarget) throws Exception
	{
		super();

		isDebug = Boolean.getBoolean("ejbserver.envupdate.debug");
		logger = Logger.getInstance();

		srcServerDir = aSrcServerDir;
		target = aTarget;

		// The application list is fixed here; subdirectories added under apps afterwards are not
		// converted.
		applications = createApplicationDirectorys();
		importDir = new DirectoryConverter(target, 2,
				target, srcServerDir);
		rarsDir = new DirectoryConverter(target, 3, target,
				srcServerDir);
	}

	private Vector createApplicationDirectorys() throws Exception
	{

		File applicationPath = new File(target, "apps");

		File[] applicationPaths = ServerConverterUtil.getSubDirectories(applicationPath);

		Vector tmpApplications = new Vector();

		for (int i = 0; i < applicationPaths.length; i++)
		{
			tmpApplications.add(new DirectoryConverter(applicationPaths[i],
					1, target, srcServerDir));
		}

		return tmpApplications;
	}


	/**
	 * An exception from any converter stops the sequence, so later directories stay unconverted.
	 */
	public void convert() throws Exception
	{

		rarsDir.convertDirectory();

		importDir.convertDirectory();

		for (int i = 0; i < applications.size(); i++)
		{
			((DirectoryConverter) applications.get(i)).convertDirectory();
		}
	}
}
