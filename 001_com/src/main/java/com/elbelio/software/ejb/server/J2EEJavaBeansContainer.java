/*
 * Finds Java beans modules deployed in subdirectories of a root directory and starts, stops and
 * tracks them as module containers that share one class loader and namespace.
 * startExistingJavaBeans scans the directories on startup, registers each module with the
 * management layer through initializeJavaBeans, and calls the private startJavaBeans for those the
 * archiver reports as state 2. Started modules are kept in the connectors registry together with
 * their parsed descriptors, and a second map records which ids are started. stopJavaBeans and
 * stopExistingJavaBeans undo a start, and each method that changes module state holds the registry
 * lock for the whole change.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.management.mbean.deploy.HJavaBeansResourceManager;
import com.elbelio.software.ejb.management.util.MBeanResource;
import com.elbelio.software.ejb.namespace.ContainerNamespace;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JavaBeansModuleContainer;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.server.deployment.JarService;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.File;
import java.io.FileFilter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class J2EEJavaBeansContainer
{
	// static constant
	public static final String TERM_FILESEPARATOR = File.separator;
	public static final String TERM_URLSEPARATOR = "/";
	public static final char TERM_FILESEPARATORCHAR = File.separatorChar;
	public static final char TERM_URLSEPARATORCHAR = '/';
	/**
	 * Name of the descriptor file that must exist in each module subdirectory; a subdirectory
	 * without it is skipped with a warning.
	 */
	public static final String TERM_JAVABEANSXMLFILENAME = "hitachi-jb.xml";
	/**
	 * Per-module properties file that maps stored jar paths back to their original names; it is
	 * also required for a subdirectory to be started.
	 */
	public static final String TERM_JAVABEANSPROPERTIES = "fileinfo.properties";

	/**
	 * URLs with this protocol are passed through unchanged by getFileProtocolURL; any other URL is
	 * remapped under the root directory.
	 */
	public static final String TERM_FILEPROTOCOL = "file";

	/**
	 * Prefix put before the exception text in the wrapped error from the private startJavaBeans,
	 * so the message says which operation failed.
	 */
	private static final String START_JAVABEANS_CAUGHT_CAT = "startJavaBeans caught: ";
	private static final String  STOP_JAVABEANS_CAUGHT_CAT =  "stopJavaBeans caught: ";

    // store running java beans modules
	private final J2EEModuleSelector connectors = new J2EEModuleSelector();

	/**
	 * Shared by all modules: starting a module adds its jar URLs here and stopping it removes
	 * them.
	 */
	private final JavaBeansClassLoader classLoader;
	private final ContainerNamespace namespace;
	private final JarService archiver;

	// container root
	private final String rootDirectoryName;
	/**
	 * Subdirectory of rootDirectoryName that holds one subdirectory per module.
	 */
	private final String javabeansDirectoryName;

    // component state
	private Map stateMap = new HashMap();

	/**
	 * Stays null when the server is not manageable or the lookup failed; every MBean call below
	 * checks for null and logs rather than throws its own errors.
	 */
	private HJavaBeansResourceManager mbeanManager;

	/**
	 * Read once when the class loads, so debug output cannot be switched on or off later for this
	 * class.
	 */
	private static final boolean debug = LogUtil.LOG_DEBUG;

	public J2EEJavaBeansContainer(JavaBeansClassLoader classLoader,
										ContainerNamespace namespace,
										JarService archiver,
										String rootDirectoryName,
										String javabeansDirectoryName)
	{
		this.classLoader = classLoader;
		this.namespace = namespace;
		this.archiver = archiver;
		this.rootDirectoryName = rootDirectoryName;
		this.javabeansDirectoryName = javabeansDirectoryName;

		// A failure here is only logged, so the container still works without MBean registration.
		try {
			if(MBeanResource.isJ2eeManageable()) {
				mbeanManager = EJBServer.getHJavaBeansResourceManager();
			}
		} catch(Throwable t) {
			ExceptionLog.putStackTraceLog(t);
			MessageLogger.logrb(1L,
								"KDJE53812-E",
								new Object[] {
								t.toString()
						});
		}
	}

	// each subdirectory of the java beans directory holds the jar,
	// hitachi-jb.xml and fileinfo.properties
	public final void startExistingJavaBeans()
	{
		try {
			File jbsDir = new File(rootDirectoryName);
			File javabeansDir = new File(jbsDir, javabeansDirectoryName);

			javabeansDir.getAbsolutePath().length();

			File[] javabeans = javabeansDir.listFiles( new FileFilter () {

                    public boolean accept(File pathName)
                    {
                        return pathName.isDirectory();
                    }
                } );
			// listFiles returns null when the directory is missing or cannot be read, which ends
			// the scan quietly.
			if(null == javabeans) return;
			if(0 == javabeans.length) return;

			for(int i=0; javabeans.length > i; ++i)
			{
				if(debug)
					LogUtil.debug("KDJE92114-D", new String[] {
							Integer.toString(javabeans.length),
							Integer.toString(i)
						});

				File[] jar = javabeans[i].listFiles( new FileFilter () {

						public boolean accept(File pathName)
						{
							return pathName.getName().endsWith(".jar");
						}
					});
				// Each of the three checks below skips only this subdirectory, so one broken
				// module does not stop the others from loading.
				if(null == jar || 0 == jar.length)
				{
					LogUtil.error("KDJE92125-W", new String[] {
							javabeans[i].getAbsolutePath()
						});
					continue;
				}

				// get original jar name (first jar in this java beans)
				File file = jar[0];
				// Cuts the directory prefix and separator off the jar path; for a directory
				// /x/player (length 9) and jar /x/player/lib.jar, substring(10) gives "lib.jar".
				int prefix = javabeans[i].getAbsolutePath().length();
				String resource = file.getAbsolutePath().substring(prefix +1).replace(
								TERM_FILESEPARATORCHAR, TERM_URLSEPARATORCHAR);

				File properties = new File(javabeans[i], TERM_JAVABEANSPROPERTIES);
				// The properties file is read only to look up the original jar name for the debug
				// log.
				if(false == properties.isFile()) {
					LogUtil.error("KDJE92125-W", new String[] {
							TERM_JAVABEANSPROPERTIES
						});
					continue;
				}

				FileInfoProperties info = new FileInfoProperties(properties);
				String fileName = info.getOriginalName(resource);		// for debug info
				if(debug) {
					LogUtil.debug("KDJE92115-D", new String[] {
							resource,
							fileName
						});
				}

				// hitachi-jb.xml
				File xml = new File(javabeans[i], TERM_JAVABEANSXMLFILENAME);
				if(false == xml.isFile())
				{
					LogUtil.error("KDJE92125-W", new String[] {
							TERM_JAVABEANSXMLFILENAME
						});
					continue;
				}
                // /home/ejs/ejb/player/*.jar -> player
				String url = javabeans[i].getAbsolutePath().replace(
								TERM_FILESEPARATORCHAR, TERM_URLSEPARATORCHAR);
				// The resource id is the last path element of the subdirectory; on Windows,
				// C:\jbs\beans\player becomes C:/jbs/beans/player, the last '/' is at index 12 and
				// substring(13) yields "player".
				int index = url.lastIndexOf((int)TERM_URLSEPARATORCHAR);
				String resourceID = url.substring(1 +index);

				try {
					// The archiver's stored state decides whether to start: 2 (logged as RUNNING)
					// is started, any other value is only registered.
					int state = archiver.getJavaBeansResourceState(resourceID);

					if(debug)
						LogUtil.debug("KDJE92116-D", new String[] {
								(2 == state) ? "RUNNING" : "DEPLOYED"
						});

					// deploy (without persistent)
					JarDescriptor desc = archiver.getJavaBeansResource(resourceID);
					// Registration comes before the start so a module that fails to start is still
					// known to the management layer.
					initializeJavaBeans(desc);
					if(2 == state) {
						// Passing true keeps startJavaBeans from writing state 2 back to the
						// archiver, which already holds it.
						startJavaBeans(desc, true);	// from existing
					}
				} catch(Exception ex) {
					ExceptionLog.putCatchTrace("Exception", ex,
											   "com.elbelio.software.ejb.server."
											   + "J2EEJavaBeansContainer.startExistingJavaBeans",
											   "com/elbelio/software/ejb/server/J2EEJavaBeansContainer.java",
											   226);

					// On any failure the module is marked as state 1 in the archiver and dropped
					// from the started-state map, so it will not be treated as running next time.
					try {
						JarDescriptor desc = archiver.getJavaBeansResource(resourceID);

						synchronized(stateMap) {
							stateMap.remove(desc.getID());
						}

						((JarServer)archiver).setJavaBeansResourceState(
									desc.getID(), 1);
					}
					catch(Exception ex2) {	// java beans descriptor no exist any more
						ExceptionLog.putCatchTrace("Exception", ex2,
						"com.elbelio.software.ejb.server."
						+ "J2EEJavaBeansContainer.startExistingJavaBeans",
						"com/elbelio/software/ejb/server/J2EEJavaBeansContainer.java",
						236);
					}
				}
			}
		} catch(Exception e) {
			ExceptionLog.putCatchTrace("Exception", e,
									   "com.elbelio.software.ejb.server."
									   + "J2EEJavaBeansContainer.startExistingJavaBeans",
									   "com/elbelio/software/ejb/server/J2EEJavaBeansContainer.java",
									   245);
			LogUtil.message("KDJE53606-E",
					new String[] { e.toString() });
		}
	}

    // stop
	public final void stopExistingJavaBeans() throws LocalDeploymentException
	{
		try {
			// The whole shutdown holds the registry lock so no start or stop can change the list
			// while it is walked.
			synchronized (connectors) {
	            // build
				int size = connectors.size();
				// One context is reused for every module; its last constructor argument is the
				// registry size, where single-module start and stop pass 1.
				J2EEModuleDeploymentContext ctx =
				new J2EEModuleDeploymentContext(0, 0, 0, 0, 0, size);

                // stop all
				for (int i = (size -1); 0 <= i; --i) {
					if(debug)
						LogUtil.debug("KDJE92117-D", new String[] {
							Integer.toString(connectors.size()),
							Integer.toString(i)
							});

					J2EEModuleContainer module = connectors.getContainer(i);
					ResourceDescriptor desc = connectors.getExtender(i);

					// for stop module
					ctx.addToEnvironment("deployment.exdescriptor", desc);
					// Both environment entries are overwritten on each pass, so the context always
					// carries the current module's descriptor.
					ctx.addToEnvironment("clusterpool.jarservice", archiver);

					// Modules that are not started are skipped; entries stay in the registry and
					// their jars stay in the class loader.
					if (module.isStarted() == true) {
						try {
							module.stopModule(ctx);
						} catch (LocalDeploymentException lde) {
							ExceptionLog.putCatchTrace("LocalDeploymentException", lde,
													   "com.elbelio.software.ejb.server."
													   + "J2EEJavaBeansContainer.stopExistingJavaBeans",
													   "com/elbelio/software/ejb/server/J2EEJavaBeansContainer.java",
													   279);
							// A LocalDeploymentException ends the loop and leaves the
							// later-started modules already stopped and the earlier ones running.
							throw lde;
						} catch (Throwable t) {
							ExceptionLog.putCatchTrace("Throwable", t,
													   "com.elbelio.software.ejb.server."
													   + "J2EEJavaBeansContainer.stopExistingJavaBeans",
													   "com/elbelio/software/ejb/server/J2EEJavaBeansContainer.java",
													   284);
							// Any other failure is logged with the display name and the loop goes
							// on to the next module.
							String displayName = desc.getDisplayName();
                            String message = (null != t.getMessage() && 0 != t.getMessage().length())
							                 ? t.getMessage() : t.toString();

							LogUtil.message("KDJE53605-E", new String[] {
									   		displayName,
									   		message
									  		});
						}
					}
				}
			}

            // reset
			synchronized(stateMap) {
				// Runs only when the loop finished without a rethrown exception.
				stateMap.clear();
			}
		} catch (Exception e) {
			ExceptionLog.putCatchTrace("Exception", e,
									   "com.elbelio.software.ejb.server."
									   + "J2EEJavaBeansContainer.stopExistingJavaBeans",
									   "com/elbelio/software/ejb/server/J2EEJavaBeansContainer.java",
									   299);
			LogUtil.error("KDJE92126-E", new String[] {
					e.toString() });
		}
	}

	// deploy
	public void initializeJavaBeans(JarDescriptor desc) throws Exception
	{
		try {
			// The descriptor is parsed only to get a display name for the MBean; every failure is
			// logged and never reaches the caller.
			if(MBeanResource.isJ2eeManageable()) {
				if(mbeanManager != null) {
					String moduleName = desc.getID();
					java.net.URL resourceDescriptorURL = desc.getCfgURL();
					ResourceDescriptor exDesc = new ResourceDescriptor(resourceDescriptorURL, "com.elbelio.software.ejb.tools.NOPScrambler");
					String resourceDescriptorDisplayName = exDesc.getDisplayName();
					mbeanManager.registerMBean(moduleName, resourceDescriptorDisplayName);
				}
			}
		} catch(Throwable t) {
			ExceptionLog.putStackTraceLog(t);
			MessageLogger.logrb(1L,
								"KDJE53812-E",
								new Object[] {
								t.toString()
						});
		}
	}

	// re-deploy
	public void updateJavaBeans(JarDescriptor desc) throws LocalDeploymentException
	{
		try {
			if(MBeanResource.isJ2eeManageable()) {
				if(mbeanManager != null) {
					String moduleName = desc.getID();
					String resourceDescriptorName = desc.getName();
					// Unlike initializeJavaBeans, this passes the descriptor's name rather than
					// the parsed display name.
					mbeanManager.replaceMBean(moduleName, resourceDescriptorName);
				}
			}
		} catch(Throwable t) {
			ExceptionLog.putStackTraceLog(t);
			MessageLogger.logrb(1L,
								"KDJE53812-E",
								new Object[] {
								t.toString()
						});
		}
	}

	// start, restart (first time only)
	public final void startJavaBeans(JarDescriptor desc) throws LocalDeploymentException
	{
		startJavaBeans(desc, false);
	}
	private final void startJavaBeans(JarDescriptor desc, boolean fromExisting)  throws LocalDeploymentException
	{
		try {
			// find running module
			String id = desc.getID();

			// thread-safe
			synchronized (connectors) {
				// A negative index means the id is not in the registry, so a fresh container is
				// built from the shared class loader and namespace.
				int index = connectors.indexOf(id);	// find deployed

				if(debug)
					LogUtil.debug("KDJE92118-D", new String[] {
								id,
								Integer.toString(index)
							});

				J2EEModuleContainer container;
				if (0 > index) {	// newly undeployed or deployed
					container = new JavaBeansModuleContainer(classLoader, id, namespace);
				} else {			// restart
					container = connectors.getContainer(index);
				}

				// Starting a module that is already started returns at once and changes no state.
				if(container.isStarted() == true)
					return;

				// build extended descriptor
				URL desURL = desc.getCfgURL();
				ResourceDescriptor exDesc = new ResourceDescriptor(
											desURL, "com.elbelio.software.ejb.tools.NOPScrambler");

				// start
				J2EEModuleDeploymentContext ctx =
				new J2EEModuleDeploymentContext(0, 0, 0, 0, 0, 1);
				ctx.addToEnvironment("deployment.exdescriptor", exDesc);
				try {
					// Failures other than LocalDeploymentException are logged and rethrown wrapped
					// in one, so callers only see that type.
					container.startModule(ctx);
				} catch(LocalDeploymentException lde) {
					ExceptionLog.putCatchTrace("LocalDeploymentException", lde,
											   "com.elbelio.software.ejb.server."
											   + "J2EEJavaBeansContainer.startJavaBeans",
											   "com/elbelio/software/ejb/server/J2EEJavaBeansContainer.java",
											   442);
					throw lde;
				} catch(Throwable t) {
					ExceptionLog.putCatchTrace("Throwable", t,
											   "com.elbelio.software.ejb.server."
											   + "J2EEJavaBeansContainer.startJavaBeans",
											   "com/elbelio/software/ejb/server/J2EEJavaBeansContainer.java",
											   447);
					String name = exDesc.getDisplayName();
					String msg = (null != t.getMessage() && 0 != t.getMessage().length())
				                 ? t.getMessage() : t.toString();

					LogUtil.message("KDJE53604-E", new String[] {
						name, msg });

					throw new LocalDeploymentException(
							"KDJE53604-E", MessageLogger.formatrb("KDJE53604-E", new String[] {
						name, msg }));
				}

				// update class loader
				URL[] jars = desc.getJarURLs();
				// Rewrites each jar URL in place to a file URL before it goes to the shared class
				// loader, using the same mapping stopJavaBeans uses when it removes them.
				for(int i=0; jars.length>i; ++i) {
					jars[i] = getFileProtocolURL(jars[i]);
				}

				classLoader.addURLs(jars);

				ctx.incrementDeployingModuleCount(60);

				// register
				connectors.addElement(id, exDesc, container);
				// Takes the last index on the assumption that addElement appends the new entry.
				int idx = connectors.size() -1;
				connectors.updateExtender(idx, exDesc);
				((JarServer)archiver).addJavaBeansResourceStartedState(desc.getID());

				// update state automatically when first time
				if(false == fromExisting) {
					((JarServer)archiver).setJavaBeansResourceState(desc.getID(), 2);
				}

				// After this put, getJavaBeansResourceState returns 2 for this id until a stop
				// removes it.
				synchronized(stateMap) {
					stateMap.put(desc.getID(), new Integer(2));
				}

				// Recording the start time is best effort; a failure here leaves the module
				// started.
				try {
					if(MBeanResource.isJ2eeManageable()) {
						if(mbeanManager != null) {
							mbeanManager.setStartTime(desc.getID(), System.currentTimeMillis());
						}
					}
				} catch(Throwable t) {
					ExceptionLog.putStackTraceLog(t);
					MessageLogger.logrb(1L,
										"KDJE53812-E",
										new Object[] {
										t.toString()
								});
				}
			}
		} catch (LocalDeploymentException lde) {
			ExceptionLog.putCatchTrace("LocalDeploymentException", lde,
									   "com.elbelio.software.ejb.server."
									   + "J2EEJavaBeansContainer.startJavaBeans",
									   "com/elbelio/software/ejb/server/J2EEJavaBeansContainer.java",
									   498);
			throw lde;
		} catch (Exception e) {
			ExceptionLog.putCatchTrace("Exception", e,
									   "com.elbelio.software.ejb.server."
									   + "J2EEJavaBeansContainer.startJavaBeans",
									   "com/elbelio/software/ejb/server/J2EEJavaBeansContainer.java",
									   503);

			// Unexpected exceptions are logged and wrapped with the START_JAVABEANS_CAUGHT_CAT
			// prefix in the message.
			LogUtil.message("KDJE53606-E",
					new Object[] { START_JAVABEANS_CAUGHT_CAT + e.toString() });

            throw new LocalDeploymentException("KDJE53606-E",
            		MessageLogger.formatrb("KDJE53606-E", new String[] {
            		START_JAVABEANS_CAUGHT_CAT + e.toString() }));
		}
	}

	// stop
	final public void stopJavaBeans(JarDescriptor desc) throws LocalDeploymentException
	{
		try {
			String id = desc.getID();

			synchronized (connectors) {
				int index = connectors.indexOf(id);

				if(debug)
					LogUtil.debug("KDJE92119-D", new String[] {
								id,
								Integer.toString(index)
							});

				// Stopping an id that is not in the registry is an error, unlike stopping a
				// registered module that is not started, which returns quietly.
				if(0 > index) {
					LogUtil.message("KDJE53606-E",
							new Object[] { LogUtil.formatrb("KDJE92127-E", new String[] { id })});

					throw new LocalDeploymentException(
						"KDJE53606-E", MessageLogger.formatrb("KDJE92127-E", new String[] {
						id }));
				}

				J2EEModuleContainer container = connectors.getContainer(index);

				// The finally block still clears this id from the started-state map on this early
				// return.
				if(container.isStarted() == false)
					return;

				ResourceDescriptor exDesc = connectors.getExtender(index);

				// stop
				J2EEModuleDeploymentContext ctx =
				new J2EEModuleDeploymentContext(0, 0, 0, 0, 0, 1);
				ctx.addToEnvironment("deployment.exdescriptor",
									 exDesc);
				ctx.addToEnvironment("clusterpool.jarservice",
									  archiver);
				try {
					// As in startJavaBeans, any other throwable is logged and rethrown as a
					// LocalDeploymentException; the registry and class loader stay unchanged then.
					container.stopModule(ctx);
				} catch (LocalDeploymentException lde) {
					ExceptionLog.putCatchTrace("LocalDeploymentException", lde,
											   "com.elbelio.software.ejb.server."
											   + "J2EEJavaBeansContainer.stopJavaBeans",
											   "com/elbelio/software/ejb/server/J2EEJavaBeansContainer.java",
											   554);
					throw lde;
				} catch (Throwable t) {
					ExceptionLog.putCatchTrace("Throwable", t,
											   "com.elbelio.software.ejb.server."
											   + "J2EEJavaBeansContainer.stopJavaBeans",
											   "com/elbelio/software/ejb/server/J2EEJavaBeansContainer.java",
											   559);
					String displayName = exDesc.getDisplayName();
                    String message = (null != t.getMessage() && 0 != t.getMessage().length())
					                 ? t.getMessage() : t.toString();

					LogUtil.message("KDJE53605-E", new String[] {
							   		displayName,
							   		message
							  		});

					throw new LocalDeploymentException(
							"KDJE53605-E", MessageLogger.formatrb("KDJE53605-E", new String[] {
							   		displayName,
							   		message }));
				}

				// update class loader
				URL[] jars = desc.getJarURLs();
				for(int i=0; jars.length>i; ++i) {
					jars[i] = getFileProtocolURL(jars[i]);
				}

				// The URLs must match those added in startJavaBeans, which is why the same
				// file-protocol conversion is applied first.
				classLoader.removeURLs(jars);

				ctx.incrementDeployingModuleCount(60);

				// unregister
				connectors.removeElementAt(index);

				// reset state
				((JarServer)archiver).setJavaBeansResourceState(desc.getID(), 1);

				try {
					if(MBeanResource.isJ2eeManageable()) {
						if(mbeanManager != null) {
							mbeanManager.setStartTime(desc.getID(), 0L);
						}
					}
				} catch(Throwable t) {
					ExceptionLog.putStackTraceLog(t);
					// Resetting the start time to 0 is best effort and does not undo the stop if
					// it fails.
					MessageLogger.logrb(1L,
										"KDJE53812-E",
										new Object[] {
										t.toString()
								});
				}
			}
		} catch (LocalDeploymentException lde) {
			ExceptionLog.putCatchTrace("LocalDeploymentException", lde,
									   "com.elbelio.software.ejb.server."
									   + "J2EEJavaBeansContainer.stopJavaBeans",
									   "com/elbelio/software/ejb/server/J2EEJavaBeansContainer.java",
									   599);
			throw lde;
		} catch (Exception e) {
			ExceptionLog.putCatchTrace("Exception", e,
									   "com.elbelio.software.ejb.server."
									   + "J2EEJavaBeansContainer.stopJavaBeans",
									   "com/elbelio/software/ejb/server/J2EEJavaBeansContainer.java",
									   604);

			LogUtil.message("KDJE53606-E",
					new Object[] { STOP_JAVABEANS_CAUGHT_CAT + e.toString() });

            throw new LocalDeploymentException("KDJE53606-E",
            		MessageLogger.formatrb("KDJE53606-E", new String[] {
            		STOP_JAVABEANS_CAUGHT_CAT + e.toString() }));
		} finally {
			// reset but need restart again
			synchronized(stateMap) {
				// Runs on every path, including errors and the early return, so the id reads as
				// not started (-1) afterwards.
				stateMap.remove(desc.getID());
			}
		}
	}

	// undeploy
	public void finalizeJavaBeans(JarDescriptor desc) throws LocalDeploymentException
	{
		try {
			if(MBeanResource.isJ2eeManageable()) {
				if(mbeanManager != null) {
					String moduleName = desc.getID();
					// Any failure while unregistering is logged and not passed on to the caller.
					mbeanManager.unregisterMBean(moduleName);
				}
			}
		} catch(Throwable t) {
			ExceptionLog.putStackTraceLog(t);
			MessageLogger.logrb(1L,
								"KDJE53812-E",
								new Object[] {
								t.toString()
						});
		}
	}


	// Utility
	private final URL getFileProtocolURL(URL url) throws MalformedURLException
	{
		// For any other protocol only the path part is kept and resolved under rootDirectoryName;
		// with root /r, a path /beans/a.jar becomes the file URL for /r/beans/a.jar.
		if(TERM_FILEPROTOCOL.equals(url.getProtocol())) return url;
		else
			return new File(rootDirectoryName, url.getFile()).toURL();
	}

	final public J2EEModuleSelector getShallowSelector()
	{
		synchronized (connectors) {
			// The clone is taken under the registry lock so callers can read it without holding
			// that lock; how deep the copy goes depends on J2EEModuleSelector.clone.
			return (J2EEModuleSelector) connectors.clone();
		}
	}

	// package access
	int getJavaBeansResourceState(String id)
	{
		// Returns -1 for ids never started or already stopped; the only value ever stored is 2.
		synchronized(stateMap) {
			Integer state = (Integer)stateMap.get(id);
			if(null == state) return -1;
			else return state.intValue();
		}
	}
}
