/*
 * Stops one deployed J2EE application, either normally through stop() or forcibly through
 * stopForce(). A normal stop runs preStop, then a series of component steps, then postStop, all
 * inside doStop. preStop copies the container's controller, status, descriptors, class loader and
 * namespace into fields, and the later steps read those fields. Step failures are usually saved in
 * stopFailure so later steps still run, and doStop throws that failure only after postStop. A
 * finally block puts back the thread's context class loader and calls doDestruct, which clears
 * every field preStop filled. During an application-scope reload only the web, enterprise-bean and
 * EJB-module steps run.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ApplicationClientDescriptor;
import com.elbelio.software.ejb.deployment.BundleDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.ejb.EJBContainer;
import com.elbelio.software.ejb.http.DeployInfo;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.management.mbean.ejbjta.MBeanControl;
import com.elbelio.software.ejb.mbean.MBeanFactory;
import com.elbelio.software.ejb.monitor.MonitorEnv;
import com.elbelio.software.ejb.monitor.ThreadManagerImpl;
import com.elbelio.software.ejb.namespace.ApplicationNamespace;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorModuleContainer;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JavaBeansModuleContainer;
import com.elbelio.software.ejb.server.deployment.AppClientStatus;
import com.elbelio.software.ejb.server.deployment.EJBAppStatus;
import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.server.deployment.WARStatus;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.sun.enterprise.Switch;
import com.sun.enterprise.ThreadManager;
import com.sun.web.server.ServletDeployer;

import java.io.File;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.management.ObjectName;

/**
J2EEApplicationStopperクラス<br>
アプリケーションを停止するクラスです。<br>
*/
public final class J2EEApplicationStopper {
	/**
	 * These three flags are copied from J2EEApplicationContainer. Each Timekeeper variable below
	 * is null when TIMEKEEPING is false, and every use of it checks the same flag, so no null is
	 * ever dereferenced.
	 */
	public static final boolean DEBUG = J2EEApplicationContainer.DEBUG;
	public static final boolean TIMEKEEPING = J2EEApplicationContainer.TIMEKEEPING;
	public static final boolean MANAGEABLE = J2EEApplicationContainer.MANAGEABLE;
	public static final String MBEANFACTORY = "com.elbelio.software.ejb.mbean.MBeanFactoryImpl";
	public static final String TERM_FILESEPARATOR = File.separator;
	public static final String TERM_URLSEPARATOR = "/";
	public static final String TERM_NAMESEPARATOR = ":";
	public static final String TERM_OBJECTSEPARATOR = "@";
	public static final char TERM_FILESEPARATORCHAR = File.separatorChar;
	public static final char TERM_URLSEPARATORCHAR = '/';
	public static final char TERM_NAMESEPARATORCHAR = ':';
	public static final String TERM_EMPTY = "";
	public static final String TERM_RUNTIMEPROPERTIESFILENAME = "runtime.properties";

	/**
	 * Every step label below is padded to ten characters, so the Timekeeper output lines up in
	 * columns.
	 */
	private static final String HEADER = "J2EEApplicationStopper";
	private static final String STOPPER = "Stopper   ";
	private static final String FRONTEND = "Frontend  ";
	private static final String MODULE = "Module    ";
	private static final String CONNECTOR = "Connector ";
	private static final String EJB = "EJB       ";
	private static final String WEB = "Web       ";
	private static final String CLIENT = "Client    ";
	private static final String BACKEND = "Backend   ";

	private final J2EEApplicationContainer container;
	private final String name;
	private J2EEApplicationVerifier verifier = null;
	private J2EEApplicationController controller = null;

	/**
	 * These values come from the application controller in preStop. stopMode also works as a
	 * failure marker: stopEnterpriseBeans sets it to 1 once a bean container fails to stop.
	 */
	private EJBAppStatus status = null;
	private int stopMode = 0;
	private int waitTime = 0;

	private Application descriptor = null;
	private Set connectorDescriptors = null;
	private Map extendedDescriptors = null;
	private Set ejbBundleDescriptors = null;
	private Set webBundleDescriptors = null;
	private Set clientDescriptors = null;
	private Vector ejbDescriptors = null;

	private ClassLoader classLoader = null;
	private ClassLoader storedClassLoader = null;

	private ApplicationNamespace namespace = null;

	/**
	 * The first failure that a step records instead of throwing. doStop throws it after postStop,
	 * so the remaining steps and the cleanup still run before the caller sees the error.
	 */
	private LocalDeploymentException stopFailure = null;

	/**
	インスタンスを作成し、結び付けられたアプリケーション・コンテナを記録します。<br>
	@param container アプリケーション・コンテナ
	*/
	public J2EEApplicationStopper(J2EEApplicationContainer container) {
		this.container = container;
		this.name = container.getApplicationName();
	}

	/**
	アプリケーションを停止します。<br>
	@exception LocalDeploymentException 停止に失敗しました。
	@exception LocalDeploymentException 内部エラーが発生しました。
	*/
	public final void stop() throws LocalDeploymentException, java.lang.Throwable {
		// Runs the normal stop. The forced path is the separate stopForce method.
		doStop();
	}

	/**
	アプリケーションを強制停止します。<br>
	@exception LocalDeploymentException cjstopapp -force に失敗しました。
	*/
	void stopForce() throws LocalDeploymentException  {

		// A forced stop does not use the fields that preStop fills. It depends only on the thread
		// manager held by Switch and the application name taken in the constructor.
		try {
			ThreadManager thMan = Switch.getSwitch().getThreadManager();
			if (thMan == null) {
				if (ContainerMessageText.ERROR_ENABLED) {
					ContainerMessageText.error("KDJE42231-E", "{0} processing cannot continue because monitoring of the UAP execution time is disabled.", new String[] {"cjstopapp -force"});
				}
				throw new LocalDeploymentException("KDJE42231-E", "{0} processing cannot continue because monitoring of the UAP execution time is disabled.", new String[] {"cjstopapp -force"});
			}
			// The forced stop needs both a thread manager and a JDK that MonitorEnv reports as
			// supported. If either is missing, the error is logged and thrown before any stop is
			// attempted.
			if (!MonitorEnv.ENABLE_JDK_VERSION) {
				String vendor = System.getProperty("java.vm.vendor");
				String jdk = System.getProperty("java.vm.version");
				if (ContainerMessageText.ERROR_ENABLED) {
					ContainerMessageText.error("KDJE42232-E", "{0} processing cannot continue because of a discrepancy between the JDK vendor {1} and the version {2}." , new String[] {"cjstopapp -force", vendor, jdk});
				}
				throw new LocalDeploymentException("KDJE42232-E", "{0} processing cannot continue because of a discrepancy between the JDK vendor {1} and the version {2}." , new String[] {"cjstopapp -force", vendor, jdk});
			}
			preStopForce();
			// A false return from stopApplication means the forced stop failed. In that case
			// postStopForce does not run, so the "forcibly stopped" message is not written.
			if (!thMan.stopApplication(name)) {
				if (ContainerMessageText.ERROR_ENABLED) {
					ContainerMessageText.error("KDJE42225-E", "An attempt to forcibly stop the J2EE application {0} has failed.", new String[] {name});
				}
				throw new LocalDeploymentException("KDJE42225-E", "An attempt to forcibly stop the J2EE application {0} has failed.", new String[] {name});
			}
			postStopForce();
		} catch (LocalDeploymentException lde) {
			throw lde;
		} catch (Throwable t) {
			ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.server.J2EEApplicationStopper.stopForce", "com/elbelio/software/ejb/server/J2EEApplicationStopper.java", 230);
			throw ExceptionUtil.convertIlligalToLocalDeployment(t);
		}
	}

	private void preStopForce() {
		if (ContainerMessageText.ERROR_ENABLED) {
			ContainerMessageText.error("KDJE42223-I", "The J2EE application {0} will now be forcibly stopped.", new String[] {name});
		}
	}

	private void postStopForce() {
		if (ContainerMessageText.ERROR_ENABLED) {
			ContainerMessageText.error("KDJE42224-I", "The J2EE application {0} was forcibly stopped.", new String[] {name});
		}
	}

	/**
	アプリケーションの停止を実行します。<br>
	@exception LocalDeploymentException 停止に失敗しました。
	@exception LocalDeploymentException 内部エラーが発生しました。
	*/
	private final void doStop() throws LocalDeploymentException, java.lang.Throwable {
		Timekeeper timekeeper =
		TIMEKEEPING ?
		new Timekeeper(HEADER, STOPPER) :
		null;

		if (DEBUG) {
			ContainerMaintenanceText.println("[" + HEADER + "] Stopping " + name);
		}

		try {
			if (TIMEKEEPING) {
				timekeeper.start();
			}

			preStop();
			// A normal stop runs from the front end to the back end: application clients, web
			// components, bean containers, connectors, then modules. stopModules calls
			// stopEJBModules itself.
			if (!container.isReloading()) {
				stopApplicationClients();
				stopWebComponents();
				stopEnterpriseBeans();
				stopConnectors();
				stopModules();
			}
			else {
				// During a reload, only the "app" scope stops the web, bean and EJB-module layers.
				// For any other scope only preStop and postStop run, and the namespace stays in
				// place because postStop also checks isReloading.
				if (container.getApplicationReloader().isReloadScope("app")) {
					prepareReloadWebComponents();
					stopEnterpriseBeans();
					stopEJBModules();
				}
			}
			// postStop runs even when a step recorded a failure, because steps that record into
			// stopFailure return normally instead of throwing.
			postStop();

			// Holds a failure that a step recorded and then continued past. A failure that a step
			// threw directly goes to the catch below instead, and postStop is skipped in that
			// case.
			if (stopFailure != null) {
				throw stopFailure;
			}
		} catch (LocalDeploymentException lde) {
			throw lde;
		} catch (Throwable t) {
			if (DEBUG) {
				ContainerMaintenanceText.println("[" + HEADER + "] Failed stopping " + name);
				ContainerExceptionText.exception(t);
			}

			if (ContainerMessageText.ERROR_ENABLED) {
				ContainerMessageText.error("KDJE42140-I", "The J2EE application {0} stopped.", new String[] {name});
			}

			throw t;
		} finally {
			// Runs on every exit path, so the fields filled by preStop are cleared even on
			// failure. postStop clears storedClassLoader once it has put the loader back, so a
			// remaining value means a step threw before postStop ran.
			if (storedClassLoader != null) {
				setContextClassLoader(storedClassLoader);
			}
			// doDestruct also sets stopMode and waitTime back to 0. Another call to stop therefore
			// reads fresh values from the controller in preStop.
			doDestruct();

			if (TIMEKEEPING) {
				timekeeper.finish();
			}
		}

		if (DEBUG) {
			ContainerMaintenanceText.println("[" + HEADER + "] Stopped " + name);
		}
	}

	/**
	アプリケーション停止の準備をします。<br>
	*/
	private final void preStop() {
		Timekeeper timekeeper =
		TIMEKEEPING ?
		new Timekeeper(HEADER, FRONTEND) :
		null;
		try {
			if (TIMEKEEPING) {
				timekeeper.start();
			}

			if (ContainerMessageText.ERROR_ENABLED) {
				ContainerMessageText.error("KDJE42139-I", "The J2EE application {0} will now be stopped.", new String[] {name});
			}

			// Copies the container state into fields once, so every later step works on the same
			// controller, descriptors and namespace.
			controller = container.getApplicationController();
			verifier = container.getApplicationVerifier();
			status = controller.getApplicationStatus();
			stopMode = controller.getStopMode();
			waitTime = controller.getWaitTime();
			descriptor = container.getDeploymentDescriptor();
			connectorDescriptors = container.getConnectorDescriptors();
			extendedDescriptors = container.getExtendedConnectorDescriptors();
			ejbBundleDescriptors = container.getEJBBundleDescriptors();
			webBundleDescriptors = container.getWebBundleDescriptors();
			clientDescriptors = container.getApplicationClientDescriptors();
			ejbDescriptors = container.getEJBDescriptors();
			classLoader = container.getApplicationClassLoader();
			namespace = container.getApplicationNamespace();

			// The caller's context loader is saved before the application loader replaces it.
			// postStop, or the finally block in doStop, puts it back.
			storedClassLoader = Thread.currentThread().getContextClassLoader();

			// Each physical resource name this application refers to is checked against all three
			// module containers separately. A count is decremented only when it is positive, so
			// this path never takes a count below zero.
			Set referredResources = (Set) verifier.getReferredResources();
			Iterator iterator = referredResources.iterator();

			while (iterator.hasNext()) {

				String physicalName = (String) iterator.next();

				if (0 < ConnectorModuleContainer.getReferenceCount(physicalName)) {
					ConnectorModuleContainer.decrementReferenceCount(physicalName);
				}

				if (0 < JavaBeansModuleContainer.getReferenceCount(physicalName)) {
					JavaBeansModuleContainer.decrementReferenceCount(physicalName);
				}

				if (0 < ResourceModuleContainer.getReferenceCount(physicalName)) {
					ResourceModuleContainer.decrementReferenceCount(physicalName);
				}

			}

			// The remaining steps run with the application's own class loader as the thread
			// context loader.
			setContextClassLoader(classLoader);
		}
		finally {
			if (TIMEKEEPING) {
				timekeeper.finish();
			}
		}
	}

	/**
	アプリケーションのクライアントを停止します。<br>
	*/
	private final void stopApplicationClients() {
		Timekeeper timekeeper = TIMEKEEPING ? new Timekeeper(HEADER, CLIENT) : null;
		// If clientDescriptors is empty, the method returns right away. The finally block still
		// closes the timing span.
		int size = clientDescriptors.size();

		try {
			if (TIMEKEEPING) {
				timekeeper.start();
			}

			if (0 == size) {
				return;
			}

			// For each client jar, runtime.properties is deleted from the jar's directory. The
			// path is first changed to '/' separators. For example, a jar at /apps/x/client.jar
			// gives /apps/x/runtime.properties. The result of delete is not checked, so a missing
			// file does not stop the loop.
			JarDescriptor jarDescriptors[] = container.getArchiveService().getEJBClientJars();

			for (int i = 0; i < jarDescriptors.length; ++i) {

				String dirName = "";
				File propName;
				String file = container. getFileProtocolURL(jarDescriptors[i].getJarURL()).getFile();
				file = file.replace(TERM_FILESEPARATORCHAR, '/');
				int lastIndex = file.lastIndexOf('/');
				if(0 < lastIndex) {
					dirName = file.substring(0, lastIndex);
				}
				propName = new File(dirName, "runtime.properties");
				propName.delete();
			}

			LocalDeploymentException failure = null;

			// Every client status first gets nandStatus(1). Only clients whose testStatus(2) is
			// true then have their naming environment removed, and afterwards nandStatus(2) is
			// applied to them.
			AppClientStatus clients[] = status.getAppClientStatus();

			for (int i = 0; i < clients.length; ++i) {
				clients[i].nandStatus(1);
			}

			for (int i = 0; i < clients.length; ++i) {

				if (clients[i].testStatus(2)) {

					ApplicationClientDescriptor descriptor = this.descriptor.getApplicationClientByName(clients[i].getName());

					// When a removal fails, the failure is kept but the loop goes on, so the
					// environments of the other clients are still removed. Only the last failure
					// is kept.
					if (!namespace.removeApplicationClientEnvironment(descriptor.getArchivist().getArchiveUri(), descriptor.getName())) {
						if (ContainerMaintenanceText.ERROR_ENABLED) {
							ContainerMaintenanceText.error("KDJE22155-E", "Cannot remove application client environment. ClientDescliptor={0}", new String[] {descriptor.getName()});
						}
						failure = new LocalDeploymentException("KDJE42137-E", "An internal error occurred. Contact the system administrator.");
					}

					clients[i].nandStatus(2);
				}
			}

			if (null != failure) {
				throw failure;
			}
		} catch (LocalDeploymentException lde) {
			// A client failure ends this step without being saved in stopFailure, so it does not
			// make doStop throw. Other throwables are only logged, and the trace is skipped while
			// the container reports beStarting.
			return;

		} catch (EJBServerException ejbsex) {
			// ignored

		} catch (Throwable t) {
			ExceptionLog.putStackTraceLog(t);
			if (!container.beStarting()) {
				ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.server.J2EEApplicationStopper.stopApplicationClients", "com/elbelio/software/ejb/server/J2EEApplicationStopper.java", 493);
			}
		} finally {
			if (TIMEKEEPING) {
				timekeeper.finish();
			}
		}
	}

	/**
	アプリケーションのWebコンポーネントを停止します。<br>
	@exception LocalDeploymentException Webコンポーネントの停止に失敗しました。
	*/
	private final void stopWebComponents() throws LocalDeploymentException {
		Timekeeper timekeeper = TIMEKEEPING ? new Timekeeper(HEADER, WEB) : null;
		int size = webBundleDescriptors.size();
		try {
			if (TIMEKEEPING) {
				timekeeper.start();
			}

			if (0 == size) {
				return;
			}

			LocalDeploymentException failure = null;
			WARStatus wars[] = status.getWARStatus();

			// Only the first WAR status decides whether the servlet deployer is called. That
			// single call gets the whole application descriptor, not one WAR.
			if (wars[0].testStatus(1)) {

				ServletDeployer servletDeployer = container.getHTTPService().getServletDeployer();
				DeployInfo testInfo = new DeployInfo();

				DeployInfo.TestMode testMode = DeployInfo.TestMode.NORMAL;

				// Mode 1 selects TEST and application type 1 selects EXTRACT. Any other value
				// keeps NORMAL or ARCHIVE.
				if (container.getMode() == 1){
					testMode = DeployInfo.TestMode.TEST;
				}

				DeployInfo.AppType appType = DeployInfo.AppType.ARCHIVE;

				if (container.getApplicationType() == 1) {
					appType = DeployInfo.AppType.EXTRACT;
				}

				testInfo.put("key_deployment_descriptor", descriptor);
				testInfo.put("key_test_mode", testMode);
				testInfo.put("key_application_type", appType);

				// The extract-path map is passed only when the container has one.
				Map map = container.getWebExtractPathMap();
				if(map != null) {
					testInfo.put("key_application_extract_path_map", map);
				}

				// The servlet deployer is called before any web naming environment is removed, and
				// the status flags are updated only after it returns.
				servletDeployer.stopWebComponents(testInfo);
			}

			// The status bookkeeping follows the same steps as for clients. Every WAR gets
			// nandStatus(1), and then only WARs where testStatus(2) is true have their web
			// environment removed in the container's mode.
			for (int i = 0; i < wars.length; ++i) {
				wars[i].nandStatus(1);
			}

			for (int i = 0; i < wars.length; ++i) {

				if (wars[i].testStatus(2)) {

					WebBundleDescriptor descriptor = this.descriptor.getWebBundleDescriptorByName(wars[i].getName());

					if (!namespace.removeWebEnvironment(descriptor.getArchivist().getArchiveUri(), descriptor.getName(), container.getMode())) {
						if (ContainerMaintenanceText.ERROR_ENABLED) {
							ContainerMaintenanceText.error("KDJE22156-E", "Cannot remove web component environment. WebBudleDescliptor={0}", new String[] {descriptor.getName()});
						}
						failure = new LocalDeploymentException("KDJE42137-E", "An internal error occurred. Contact the system administrator.");
					}

					wars[i].nandStatus(2);
				}
			}

			if (null != failure) {
				throw failure;
			}
		} catch (LocalDeploymentException lde) {
			// An expected failure is saved and the method returns, so doStop goes on to the bean
			// containers. Any other throwable is converted, saved and thrown, which ends doStop
			// early.
			stopFailure = lde;
			return;

		} catch (Throwable t) {
			ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.server.J2EEApplicationStopper.stopWebComponents", "com/elbelio/software/ejb/server/J2EEApplicationStopper.java", 588);
			stopFailure = ExceptionUtil.convertIlligalToLocalDeployment(t);
			throw stopFailure;
		} finally {
			if (TIMEKEEPING) {
				timekeeper.finish();
			}
		}
	}

	/**
	アプリケーションのエンタープライズ Bean を停止します。<br>
	@exception LocalDeploymentException エンタープライズ Beanの停止に失敗しました。
	*/
	private final void stopEnterpriseBeans() throws LocalDeploymentException {
		Timekeeper timekeeper = TIMEKEEPING ? new Timekeeper(HEADER, EJB) : null;

		// Bean containers are stopped from the last element of the vector to the first.
		Vector containers = container.getEnterpriseBeanContainers();

		int size = containers.size();

		try {
			if (TIMEKEEPING) {
				timekeeper.start();
			}

			if (0 == size) {
				return;
			}

			for (int i = size - 1; i >= 0; --i) {
				try {
					int modeKind = 0;
					// A stopMode of 0 becomes stop kind 4, and any other value becomes 3. Example:
					// with stopMode 0, the first failing container sets stopMode to 1, so every
					// container after it gets kind 3.
					if (stopMode == 0) {
						modeKind = 4;
					} else {
						modeKind = 3;
					}
					EJBContainer enterpriseBean = (EJBContainer) containers.elementAt(i);

					// A container is stopped when it is either running or started. A container
					// that is neither is skipped.
					if(enterpriseBean.isRunning) {
						enterpriseBean.stop(modeKind, waitTime);
					}
					else if(enterpriseBean.isStarted) {
						enterpriseBean.stop(modeKind, waitTime);
					}

					// If a container is still running after stop, only a warning is logged. No
					// failure is recorded for it.
					if (enterpriseBean.isRunning) {
						if (ContainerMaintenanceText.ERROR_ENABLED) {
							ContainerMaintenanceText.error("KDJE22108-W", "Failed stopping EnterpriseBean \"{0}\".", new String[] {enterpriseBean.toString()});
						}
					}
				} catch (LocalDeploymentException lde) {
					// Only the first LocalDeploymentException is saved. After it, stopMode is 1
					// and later failures are ignored, but the loop still tries every remaining
					// container.
					if (stopMode != 1) {
						stopMode = 1;
						stopFailure = lde;
					}
				}
			}

			// The object names are copied into an array and the map is cleared before any MBean is
			// unregistered. If an unregister call throws, the map is already empty.
			MBeanControl mbeanControl = MBeanControl.getInstance();
			if(mbeanControl != null) {
				Map objectNames = container.getObjectNames();
				Object[] objects = objectNames.values().toArray();
				objectNames.clear();
				for(Object o : objects) {
					mbeanControl.unregisterMBean((ObjectName)o);
				}
			}
		} catch (java.lang.Throwable t) {
			ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.server.J2EEApplicationStopper.stopEnterpriseBeans", "com/elbelio/software/ejb/server/J2EEApplicationStopper.java", 681);
			stopMode = 1;
			stopFailure = ExceptionUtil.convertIlligalToLocalDeployment(t);
			throw stopFailure;
		} finally {
			// appStopFailed is set whenever stopMode is 1 when the method leaves, including when
			// the controller itself supplied 1.
			if (stopMode == 1) {
				EJBServer.appStopFailed = true;
			}
			// The critical-section entry is removed only when monitoring and the supported-JDK
			// check are both on. The container flag is cleared first, so the entry is not removed
			// a second time on a later stop.
			if (MonitorEnv.ENABLE_MONITER && MonitorEnv.ENABLE_JDK_VERSION) {
				if (container.isEJBAddedToCritical) {
					container.isEJBAddedToCritical = false;
					ThreadManagerImpl.criticalColl.removeApplicationSection(container);
				}
			}
			if (TIMEKEEPING) {
				timekeeper.finish();
			}
		}
	}

	/**
	アプリケーションのコネクターを停止します。<br>
	*/
	private final void stopConnectors() {
		// Only a timing span is recorded here. Connector modules are stopped in stopModules.
		Timekeeper timekeeper =
		TIMEKEEPING ?
		new Timekeeper(HEADER, CONNECTOR) :
		null;

		if (TIMEKEEPING) {
			timekeeper.start();
		}

		if (TIMEKEEPING) {
			timekeeper.finish();
		}
	}

	/**
	アプリケーションのモジュールを停止します。
	@exception LocalDeploymentException モジュールの停止に失敗しました。
	*/
	private final void stopModules() throws LocalDeploymentException {
		Timekeeper timekeeper =
			TIMEKEEPING ?
				new Timekeeper(HEADER, MODULE) :
				null;

		try {
			if (TIMEKEEPING) {
				timekeeper.start();
			}

			// One deployment context is shared by all modules in this step, so the descriptor and
			// container entries are set again before each stopModule call. Each group is stopped
			// from its last module to its first.
			J2EEModuleSelector clientContainers = container.getApplicationClientModuleContainers();
			J2EEModuleSelector webContainers = container.getWebModuleContainers();
			J2EEModuleSelector javaBeanContainers = container.getConnectorModuleContainers();

			int clientSize = clientContainers.size();
			int webSize = webContainers.size();
			int javaBeanSize = javaBeanContainers.size();

			J2EEModuleDeploymentContext context =
				new J2EEModuleDeploymentContext(
					webSize,
					0,
					clientSize,
					javaBeanSize,
					0,
					0
				);

			// The module groups stop in this order: application clients, web modules, EJB modules,
			// then connector modules.
			for (int i = clientSize - 1; i >= 0; --i) {
				BundleDescriptor bundleDescriptor = clientContainers.getDescriptor(i);
				J2EEModuleContainer moduleContainer = clientContainers.getContainer(i);

				context.addToEnvironment("deployment.descriptor", bundleDescriptor);
				context.addToEnvironment("deployment.container", container);

				// Each stopModule call is followed by incrementDeployingModuleCount, with a fixed
				// value for each module kind.
				moduleContainer.stopModule(context);
				context.incrementDeployingModuleCount(30);
			}

			for (int i = webSize - 1; i >= 0; --i) {
				BundleDescriptor bundleDescriptor = webContainers.getDescriptor(i);
				J2EEModuleContainer moduleContainer = webContainers.getContainer(i);

				context.addToEnvironment("deployment.descriptor", bundleDescriptor);
				context.addToEnvironment("deployment.container", container);

				moduleContainer.stopModule(context);
				context.incrementDeployingModuleCount(10);
			}

			//EJBの停止処理
			stopEJBModules();

			// アプリケーションの表示名
			String applicationName = container.getDisplayName();

			// Connector modules also get their extender descriptor as "deployment.exdescriptor".
			// That entry is set only in this loop.
			for (int i = javaBeanSize - 1; i >= 0; --i) {
				BundleDescriptor bundleDescriptor = javaBeanContainers.getDescriptor(i);
				ResourceDescriptor resourceDescriptor = javaBeanContainers.getExtender(i);
				J2EEModuleContainer moduleContainer = javaBeanContainers.getContainer(i);

				context.addToEnvironment("deployment.descriptor", bundleDescriptor);
				context.addToEnvironment("deployment.exdescriptor", resourceDescriptor);
				context.addToEnvironment("deployment.container", container);

				// コネクタモジュール名
				String module = bundleDescriptor.getName();

				// メッセージ出力
				Object[] args = new Object[] {module, applicationName};
				// The two messages around stopModule use the module name and the application
				// display name as arguments. They are written before and after each connector
				// module is stopped.
				if (ContainerMessageText.ERROR_ENABLED) {
					ContainerMessageText.error("KDJE42349-I", args);
				}

				// コネクタモジュールの停止
				moduleContainer.stopModule(context);

				// メッセージ出力
				if (ContainerMessageText.ERROR_ENABLED) {
						ContainerMessageText.error("KDJE42350-I", args);
				}

				context.incrementDeployingModuleCount(40);
			}

		} catch (LocalDeploymentException lde) {
			// A LocalDeploymentException from any module is saved and ends this step, so the
			// modules after it, including later groups, are not stopped.
			stopFailure = lde;
			return;
		} catch (java.lang.Throwable t) {
			ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.server.J2EEApplicationStopper.stopModules", "com/elbelio/software/ejb/server/J2EEApplicationStopper.java", 806);
			if (!container.beStarting()) {
				if (ContainerMaintenanceText.WARNING_ENABLED) {
					ContainerMaintenanceText.warning("KDJE22087-W", "Failed stopping J2EE modules: exception={0}, application={1}", new String[] {t.toString(), name});
				}
			}
			// Other throwables are logged as a warning unless the container reports beStarting.
			// They are then converted, saved and thrown, which skips postStop in doStop.
			stopFailure = ExceptionUtil.convertIlligalToLocalDeployment(t);
			throw stopFailure;
		} finally {
			if (TIMEKEEPING) {
				timekeeper.finish();
			}
		}
	}

	/**
	アプリケーションのEJBモジュールを停止します。<br>
	@exception LocalDeploymentException EJBモジュールの停止に失敗しました。
	*/
	private void stopEJBModules() throws LocalDeploymentException {
		// This method builds its own context sized with the EJB module count. That lets the reload
		// path in doStop call it directly without stopModules.
		J2EEModuleSelector ejbContainers = container.getEJBModuleContainers();
		int size = ejbContainers.size();
		J2EEModuleDeploymentContext context =
			new J2EEModuleDeploymentContext(
				0,
				size,
				0,
				0,
				0,
				0
			);

		// EJB modules are stopped from the last to the first. A failure from stopModule is passed
		// straight to the caller and is not saved in stopFailure.
		for (int i = size - 1; i >= 0; --i) {
			BundleDescriptor bundleDescriptor = ejbContainers.getDescriptor(i);
			J2EEModuleContainer moduleContainer = ejbContainers.getContainer(i);

			context.addToEnvironment("deployment.descriptor", bundleDescriptor);
			context.addToEnvironment("deployment.container", container);

			moduleContainer.stopModule(context);
			context.incrementDeployingModuleCount(20);
		}
	}

	/**
	アプリケーションの停止後処理です。<br>
	名前空間から自身を消去し、停止完了を通知します。<br>
	*/
	private final void postStop() {
		Timekeeper timekeeper =
			TIMEKEEPING ?
				new Timekeeper(HEADER, BACKEND) :
				null;

		try {
			if (TIMEKEEPING) {
				timekeeper.start();
			}

			// The saved loader is put back and the field is cleared immediately. The finally block
			// in doStop then sees null and does not restore the loader a second time.
			setContextClassLoader(storedClassLoader);
			storedClassLoader = null;
			// The application namespace is removed only on a full stop. A reload keeps it.
			if (!container.isReloading()) {
				container.removeApplicationNamespace();
			}
			if (MANAGEABLE) {
				// The MBean factory is created by reflection from its class name on each stop, and
				// only when MANAGEABLE is set.
				MBeanFactory factory = (MBeanFactory)Class.forName(MBEANFACTORY).newInstance();
				factory.remove(container, "Application");
			}

			// The "stopped" message is written only when no step has saved a failure.
			if (stopFailure == null) {
				if (ContainerMessageText.ERROR_ENABLED) {
					ContainerMessageText.error("KDJE42140-I", "The J2EE application {0} stopped.", new String[] {name});
				}
			}
		}
		catch (Throwable t) {
			// Any failure here is logged and not thrown, so doStop still goes on to throw
			// stopFailure or finish normally.
			ExceptionLog.putStackTraceLog(t);
			if (!container.beStarting()) {
				ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.server.J2EEApplicationStopper.postStop", "com/elbelio/software/ejb/server/J2EEApplicationStopper.java", 909);
			}
		}
		finally {
			if (TIMEKEEPING) {
				timekeeper.finish();
			}
		}
	}

	/**
	 * Sets the thread's context class loader with the server's own permissions.
	 */
	private static void setContextClassLoader(final ClassLoader loader) {
		// Using doPrivileged lets the change succeed even when code with fewer permissions is on
		// the call stack, as long as this class holds the permission.
		AccessController.doPrivileged(
			new PrivilegedAction() {
				public Object run() {
					Thread.currentThread().setContextClassLoader(loader);
					return null;
				}
			});
	}

	/**
	アプリケーションの停止中に使用した領域を開放します。<br>
	*/
	private final void doDestruct() {
		namespace = null;

		storedClassLoader = null;

		classLoader = null;

		ejbDescriptors = null;
		clientDescriptors = null;
		webBundleDescriptors = null;
		ejbBundleDescriptors = null;
		extendedDescriptors = null;
		connectorDescriptors = null;
		descriptor = null;
		// stopMode and waitTime go back to 0, and every reference field goes back to null, the
		// same values the fields start with.
		waitTime = 0;
		stopMode = 0;
		status = null;
		controller = null;
		verifier = null;
	}

	/**
	アプリケーション単位のリロードに備えて、Webコンポーネントの停止を準備します。<br>
	@exception LocalDeploymentException Webコンポーネントの停止に失敗しました。
	*/
	public final void prepareReloadWebComponents() throws LocalDeploymentException {
		// This method is public and doStop calls it during an application-scope reload. It reads
		// webBundleDescriptors, which preStop fills.
		Timekeeper timekeeper = TIMEKEEPING ? new Timekeeper(HEADER, WEB) : null;
		int size = webBundleDescriptors.size();
		try {
			if (TIMEKEEPING) {
				timekeeper.start();
			}

			if (0 == size) {
				return;
			}

			// The method does nothing when there are no web bundles or when the current reload
			// scope is not "app".
			if (!"app".equals(container.getApplicationReloader().getCurrentReloadScope())) {
				return;
			}

			// The container flag allows only one prepare call per reload. A second call throws,
			// and that error is not saved in stopFailure.
			if(container.getIsCalledPrepreReloadWeb()) {
				throw new LocalDeploymentException("KDJE42290-E", MessageLogger.formatrb("KDJE42290-E",new String[] {container.getApplicationName()}));
			}

			DeployInfo testInfo = new DeployInfo();
			int mode = container.getMode();
			DeployInfo.TestMode testMode = DeployInfo.TestMode.NORMAL;
			if(mode == 1){
				testMode = DeployInfo.TestMode.TEST;
			}

			testInfo.put("key_deployment_descriptor", descriptor);
			testInfo.put("key_test_mode", testMode);
			// The reloader's delay and force settings are passed to the servlet reloader as
			// Boolean values.
			testInfo.put("key_reload_delay", new Boolean(container.getApplicationReloader().isWebApplicationDelayExec()));
			testInfo.put("key_reload_force", new Boolean(container.getApplicationReloader().isWebApplicationForceReload()));

			container.getHTTPService().getServletReloader().prepareReloadWebComponents(testInfo);

			// The flag is set only after the servlet reloader returns, so a failed prepare can be
			// tried again.
			container.setIsCalledPrepreReloadWeb(true);
		}
		catch (LocalDeploymentException lde) {
			throw lde;
		}

		catch (Throwable t) {
			ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.server.J2EEApplicationStopper.prepareReloadWebComponents", "com/elbelio/software/ejb/server/J2EEApplicationStopper.java", 1000);
			// Unexpected throwables are converted, saved in stopFailure and thrown, which ends
			// doStop before the bean containers are stopped.
			stopFailure = ExceptionUtil.convertIlligalToLocalDeployment(t);
			throw stopFailure;
		}

		finally {
			if (TIMEKEEPING) {
				timekeeper.finish();
			}
		}
	}

}
