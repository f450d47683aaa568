/*
 * Imports a JavaBeans resource into the connected EJB server, either from an existing JAR file
 * (-f) or from a directory (-d) that is first packed into a temporary JAR, with a configuration
 * file (-c) describing the bean. The constructor fixes which of the two sources is used, prepare
 * connects to the server and must run before execute because both import paths use the jar service
 * it obtains, and execute dispatches to the matching path. Both paths read the display name and
 * class name from the configuration file and compare them with every JavaBeans resource already on
 * the server before calling importJavaBeansResource. The beanName field is set by the chosen path
 * and then reported by execute, while jos and jarFilePath are shared between createJar and its two
 * writing helpers.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.cli.xml.JavaBeansProp.JavaBeansProperty;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.JarServiceAdapter;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

public class importjb extends AbstractCommand {
	/**
	 * One option table is shared by all instances; it is handed to the base constructor, and parse
	 * uses it to build the per-option value lists read below.
	 */
	private static HashMap optionList = new HashMap();

	static {
		optionList.put("-f", new ArgumentOptionRule(false, false, true, null));
		optionList.put("-c", new ArgumentOptionRule(false, true, true, null));
		optionList.put("-d", new ArgumentOptionRule(false, false, true, null));
	}

	public static void usage() {
		String msgId = "KDJE37162-E";
		messagelogger.log(1L, msgId, Message
				.findFormat(msgId), null);
	}

	private String filePath = null;
	private String configFilePath = null;
	private String directoryPath = null;
	private String beanName = null;

	private EJBServiceAdapter ejbService = null;
	private JarServiceAdapter js = null;
	private JarOutputStream jos = null;
	private File jarFilePath = null;

	/**
	 * Takes only the first value of each option; -f and -d exclude each other and one of them is
	 * needed, so "-f a.jar -d dir" fails with KDJE37207-E and giving neither fails with
	 * KDJE37200-E.
	 */
	public importjb(String[] args) throws Exception {
		super(true, true, optionList);
		HashMap argList = parse(args);
		List tmp = (List) argList.get("-f");
		if (tmp.size() != 0)
			filePath = (String) tmp.get(0);
		tmp = (List) argList.get("-c");
		configFilePath = (String) tmp.get(0);
		tmp = (List) argList.get("-d");
		if (tmp.size() != 0)
			directoryPath = (String) tmp.get(0);

		if (filePath == null && directoryPath == null) {
			throw new ArgumentException("KDJE37200-E", new Object[] { "-f or -d" }); 
		} else if (!(((List) argList.get("-f")).size() == 0)
				&& !(((List) argList.get("-d")).size() == 0)) {
			throw new ArgumentException("KDJE37207-E", new Object[] { "-f",
					"-d" }); 
		}
	}

	/**
	 * The start audit record is written only while the start-log flag is unset, so a repeated
	 * prepare does not log it twice.
	 */
	public int prepare() throws Exception {
		if (!getIsOutStartLog()) {
			CUIAuditLogRecord record = CUIAuditLogRecord.getInstance("cjimportjb", cmdArgs);
			record.setOccurrenceLogRecord();
			record.setObjectInfo(getServerName());
			record.setReceiverHost(getNamingServiceHost());
			record.setReceiverPort(getNamingServicePort());
			auditLog(record);
			setIsOutStartLog(true);
		}
		ejbService = connectEJBServer();
		js = ejbService.getJarServiceAdapter();
		return 1;
	}

	/**
	 * The -f path is checked first, and the constructor guarantees exactly one of the two paths is
	 * set; the completion message and the success audit record are reached only if the import did
	 * not throw.
	 */
	public void execute(int i, int mode) throws Exception {
		if (filePath != null) {
			setLibraryJars();
		} else if (directoryPath != null) {
			setJavaBean();
		}
		String msgId = "KDJE37501-I";
		messagelogger.log(1L,msgId, Message
				.findFormat(msgId), new Object[] { Message
				.getObjectTypeString(51, false), beanName });
		getCUIAuditLogRecord().setSuccessLogRecord();
		auditLog(getCUIAuditLogRecord());
		setIsOutEndLog(true);
	}

	/**
	 * Checks run in a fixed order: a directory gives KDJE37311-E, a missing or non-regular file
	 * gives KDJE37312-E, and a path that cannot be made canonical also gives KDJE37312-E; the
	 * canonical file itself is discarded and only the exception matters.
	 */
	private void setLibraryJars() throws Exception {
		File file = new File(filePath);
		if (file.isDirectory()) {
			throw new ExecuteException("KDJE37311-E",
					new Object[] { filePath });
		}
		if (!file.exists() || !file.isFile()) {
			throw new ExecuteException("KDJE37312-E",
					new Object[] { filePath });
		} else {
			try {
				file.getCanonicalFile();
			} catch (IOException e) {
				throw new ExecuteException("KDJE37312-E",
						new Object[] { filePath });
			}
		}
		checkConfigFile();

		String modulename = file.getName();
		String msgId = "KDJE37404-I";
		messagelogger.log(1L,msgId, Message
				.findFormat(msgId), new Object[] { modulename });
		File config = new File(configFilePath);
		// The display name becomes both beanName and the name of the imported descriptor, while
		// the class name is used only in the duplicate check below.
		JavaBeansProperty property = new JavaBeansProperty(config);
		beanName = property.getDisplayName();
		String className = property.getClassName();

		// JAR
		URL jarPath = file.toURI().toURL();
		// resource descriptor built from the config file
		ResourceDescriptor rd = property
				.toResourceDescriptor(new ResourceDescriptor());
		// The descriptor is built before the duplicate check but is sent to the server only after
		// every existing resource has passed it.
		JarDescriptor jd = new JarDescriptor(null, jarPath, null, rd);

		// reject a bean whose display name or class is already imported
		JarDescriptor[] JDarray = js.getJavaBeansResources();
		int size = JDarray.length;
		// Existing resources without a configuration URL are skipped; for each other one, its
		// descriptor is loaded from that URL and rejected on an equal display name (KDJE37305-E)
		// or on any contained resource with the same implementation class (KDJE37380-E), so an
		// existing bean "Foo" blocks a new "Foo" even when the classes differ.
		for (int i = 0; i < size; i++) {
			URL u = JDarray[i].getCfgURL();
			if (u == null)
				continue;
			ResourceDescriptor descriptor = new ResourceDescriptor(u,
					"com.elbelio.software.ejb.tools.NOPScrambler");
			if (beanName.equals(descriptor.getDisplayName())) {
				throw new ExecuteException("KDJE37305-E", new Object[] {
						Message.getObjectTypeString(51, false), beanName }); 
			}
			Vector resources = descriptor.getResources();
			int rsize = resources.size();
			for (int j = 0; j < rsize; j++) {
				String cf = ((Resource) resources.get(j)).getJavaImpl()
						.getClassNode().getClassName();
				if (className.equals(cf)) {
					throw new ExecuteException(
							"KDJE37380-E", new Object[] { //$NON-NLS-1$
									Message
											.getObjectTypeString(
													51, false),
									className });
				}

			}
		}

		jd.setName(beanName);
		js.importJavaBeansResource(jd);
	}

	/**
	 * Follows the same steps as setLibraryJars, except that the source is a directory packed into
	 * a temporary JAR by createJar.
	 */
	private void setJavaBean() throws Exception {
		File file = new File(directoryPath);
		if (!file.isDirectory()) {
			throw new ExecuteException("KDJE37210-E",
					new Object[] { directoryPath });
		} else {
			try {
				file.getCanonicalPath();
			} catch (IOException e) {
				throw new ExecuteException("KDJE37209-E",
						new Object[] { directoryPath });
			}
		}
		checkConfigFile();

		String modulename = file.getName();
		String msgId = "KDJE37404-I";
		messagelogger.log(1L,msgId, Message
				.findFormat(msgId), new Object[] { modulename });
		File config = new File(configFilePath);
		JavaBeansProperty property = new JavaBeansProperty(config);
		beanName = property.getDisplayName();
		String className = property.getClassName();

		// Must run before jarPath is computed, because createJar is what sets jarFilePath.
		createJar();

		// JAR
		URL jarPath = jarFilePath.toURI().toURL();
		// resource descriptor built from the config file
		ResourceDescriptor rd = property
				.toResourceDescriptor(new ResourceDescriptor());
		JarDescriptor jd = new JarDescriptor(null, jarPath, null, rd);

		// reject a bean whose display name or class is already imported
		JarDescriptor[] JDarray = js.getJavaBeansResources();
		int size = JDarray.length;
		for (int i = 0; i < size; i++) {
			URL u = JDarray[i].getCfgURL();
			if (u == null)
				continue;
			ResourceDescriptor descriptor = new ResourceDescriptor(u,
					"com.elbelio.software.ejb.tools.NOPScrambler");
			if (beanName.equals(descriptor.getDisplayName())) {
				throw new ExecuteException("KDJE37305-E", new Object[] {
						Message.getObjectTypeString(51, false), beanName }); 
			}
			Vector resources = descriptor.getResources();
			int rsize = resources.size();
			for (int j = 0; j < rsize; j++) {
				String cf = ((Resource) resources.get(j)).getJavaImpl()
						.getClassNode().getClassName();
				if (className.equals(cf)) {
					throw new ExecuteException(
							"KDJE37380-E", new Object[] { //$NON-NLS-1$
									Message
											.getObjectTypeString(
													51, false),
									className });
				}
			}
		}

		jd.setName(beanName);
		js.importJavaBeansResource(jd);
		// Reached only when the import call returns normally.
		if (jarFilePath != null) {
			jarFilePath.delete();
		}
	}

	/**
	 * Applies to the -c path the same three checks, with the same message IDs, that setLibraryJars
	 * applies to the -f path.
	 */
	private void checkConfigFile() throws Exception {
		File file = new File(configFilePath);
		if (file.isDirectory()) {
			throw new ExecuteException("KDJE37311-E",
					new Object[] { configFilePath });
		}
		if (!file.exists() || !file.isFile()) {
			throw new ExecuteException("KDJE37312-E",
					new Object[] { configFilePath });
		} else {
			try {
				file.getCanonicalFile();
			} catch (IOException e) {
				throw new ExecuteException("KDJE37312-E",
						new Object[] { configFilePath });
			}
		}
	}

	/**
	 * Entry names are relative to the given directory, so dir/x/Y.class is stored as "x/Y.class";
	 * an empty directory is rejected with KDJE37387-E before any temporary file is created.
	 */
	public void createJar() throws Exception {
		File temp = new File(directoryPath);
		String[] entries = temp.list();

		if (entries.length < 1) {
			throw new ExecuteException("KDJE37387-E",
					new Object[] { directoryPath });
		}
		jarFilePath = Util.createTmpFile("HEH", ".jar"); //$NON-NLS-1$ //$NON-NLS-2$
		jos = new JarOutputStream(new BufferedOutputStream(
				new FileOutputStream(jarFilePath)));
		int size = entries.length;
		for (int i = 0; i < size; i++) {
			String rp = directoryPath + File.separator + entries[i];
			File resourcepath = new File(rp);
			if (resourcepath.isDirectory()) {
				dirCreateJar(resourcepath, entries[i]);
			} else {
				fileCreateJar(rp, entries[i]);
			}
		}
		// Closing writes the end of the archive and must happen before setJavaBean hands the
		// file's URL to the server.
		jos.close();
	}

	/**
	 * Writes one top-level file under its bare name, copying it in chunks of up to 8192 bytes.
	 */
	private void fileCreateJar(String rp, String par) throws Exception {
		ZipEntry ze = new ZipEntry(par);
		jos.putNextEntry(ze);
		FileInputStream in = new FileInputStream(rp);
		try {
			int readsize = 0;
			int size = 8192;
			byte[] buff = new byte[size];
			while (in.available() > 0 && ((readsize = in.read(buff, 0, size)) != -1)) {
				jos.write(buff, 0, readsize);
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Recurses through subdirectories, joining names with "/" rather than File.separator, and adds
	 * a name ending in "/" for each directory; for example, directory "a" containing directory "b"
	 * with file "c" yields "a/", "a/b/" and "a/b/c".
	 */
	private void dirCreateJar(File rp, String par) throws Exception {
		ZipEntry ze = new ZipEntry(par + "/");
		jos.putNextEntry(ze);
		byte[] buff = par.getBytes();
		jos.write(buff);
		String[] sentries = rp.list();
		int size = sentries.length;
		for (int k = 0; k < size; k++) {
			String krp = rp + File.separator + sentries[k];
			File itemPath = new File(krp);
			if (itemPath.isDirectory()) {
				dirCreateJar(itemPath, par + "/" + sentries[k]);
			} else {
				ze = new ZipEntry(par + "/" + sentries[k]);
				jos.putNextEntry(ze);
				FileInputStream in = new FileInputStream(krp);
				try {
					int readsize = 0;
					int size2 = 8192;
					byte[] buff2 = new byte[size2];
					while (in.available() > 0
							&& ((readsize = in.read(buff2, 0, size2)) != -1)) {
						jos.write(buff2, 0, readsize);
					}
				} finally {
					in.close();
				}
			}
		}
	}
}
