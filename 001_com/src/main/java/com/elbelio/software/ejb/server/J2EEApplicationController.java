/*
 * Serves as the remote control point for one deployed application. The constructor copies the
 * application's name and descriptor sets from a J2EEApplicationContainer, then exports this object
 * for remote calls in one of two ways, chosen by protocol kind. Start, stop, forced stop and
 * reload requests are passed on to the container. Public entry points can trace each call on the
 * RMI server logger, and the CommandInfo variants wrap the work in LockManager begin/finish pairs.
 * Start and stop run under this object's monitor while they change shared fields. Start-progress
 * monitors are built lazily and dropped after each start; shutdown unexports the object and nulls
 * its references.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ApplicationClientDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.mbean.MBeanNameOperator;
import com.elbelio.software.ejb.rmi.EjbPortableRemoteObject;
import com.elbelio.software.ejb.server.deployment.AppClientStatus;
import com.elbelio.software.ejb.server.deployment.BlockadeException;
import com.elbelio.software.ejb.server.deployment.DeployPortableRemoteObject;
import com.elbelio.software.ejb.server.deployment.EJBAppRuntime;
import com.elbelio.software.ejb.server.deployment.EJBAppStatus;
import com.elbelio.software.ejb.server.deployment.EJBDeployMonitor;
import com.elbelio.software.ejb.server.deployment.EJBRuntime;
import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.elbelio.software.ejb.server.deployment.ProductInfo;
import com.elbelio.software.ejb.server.deployment.WARStatus;
import com.elbelio.software.ejb.tools.CommandInfo;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

public final class J2EEApplicationController extends Object
  implements EJBAppRuntime
{
  /**
   * Copied from the container; DEBUG gates the step-count print in createStartMonitor and
   * PROFILING gates the Timekeeper in stopApplication.
   */
  public static final boolean DEBUG = J2EEApplicationContainer.DEBUG;
  public static final boolean PROFILING = J2EEApplicationContainer.PROFILING;

  public static final String TERM_OBJECTSEPARATOR = "@";

  private static final String HEADER = "J2EEApplicationControler";
  private static final String STOP = "stop       ";

  private final J2EEApplicationContainer container;
  private final String name;
  private Application descriptor;
  private Set connectorDescriptors;
  private Set ejbBundleDescriptors;
  private Set webBundleDescriptors;
  private Set clientDescriptors;
  private Vector ejbDescriptors;
  private Vector mdbDescriptors;
  /**
   * Set by start just before doStart, so createStartMonitor can wrap it in a LocalDeployMonitor;
   * cleared again when doStart ends.
   */
  private EJBDeployMonitor remoteStartMonitor;
  private DeployModel startMonitor;
  private LocalDeployMonitor localStartMonitor;
  /**
   * The monitor handed out by getStartMonitor; it is either built by createStartMonitor or
   * injected by setStartMonitor, and createStartMonitor reuses it while it is non-null.
   */
  private DeployModel monitor;
  private EJBAppStatus status;

  /**
   * These stop parameters are written together under the lock in stopApplication and read back
   * through the package getters; notifyError can later force stopMode to 1.
   */
  private boolean isStoppingServer;
  private int stopMode;

  private int waitTime;

  private boolean isAutoUndeploy;

  private MBeanNameOperator mbean;
  private String mbeanName;
  /**
   * Created lazily on the first add and set back to null by clearEJBMBeanNames and doDestruct.
   */
  private Vector ejbMBeanNames;

  /**
   * True only while stopUpdateApplication is running its stop; reset in that method's finally
   * block.
   */
  private boolean isUpdateApp;

  private Logger mRMISvLogger;
  /**
   * Protocol kind 1 selects EjbPortableRemoteObject for export; kind 2 turns on the "Receive
   * Request"/"Send Reply" finer traces.
   */
  private int mProtocolKind;

  /**
   * Every field is given its default before the try, and the container, name and descriptor sets
   * are filled in before the export call. A LocalDeploymentException from any step is wrapped in
   * EJBServerException. Any other Throwable is logged as KDJE42115-E and rethrown as
   * EJBServerException.
   */
  public J2EEApplicationController(J2EEApplicationContainer container)
    throws EJBServerException
  {
    this.descriptor = null;

    this.connectorDescriptors = null;
    this.ejbBundleDescriptors = null;
    this.webBundleDescriptors = null;
    this.clientDescriptors = null;

    this.ejbDescriptors = null;
    this.mdbDescriptors = null;

    this.remoteStartMonitor = null;
    this.startMonitor = null;
    this.localStartMonitor = null;
    this.monitor = null;

    this.status = null;

    this.isStoppingServer = false;
    this.stopMode = 0;

    this.waitTime = 0;

    this.isAutoUndeploy = false;

    this.mbean = null;
	this.mbeanName = null;
    this.ejbMBeanNames = null;

    // Read once per instance here; reload reads ProductInfo again on each call instead.
    this.mProtocolKind = ProductInfo.getProtocolKind();
    this.mRMISvLogger = Logger.getLogger("sun.rmi.server.call");

    try
    {
      this.container = container;

      this.name = this.container.getApplicationName();

      this.descriptor = this.container.getDeploymentDescriptor();

      this.connectorDescriptors = this.container.getConnectorDescriptors();
      this.ejbBundleDescriptors = this.container.getEJBBundleDescriptors();
      this.webBundleDescriptors = this.container.getWebBundleDescriptors();
      this.clientDescriptors = this.container.getApplicationClientDescriptors();

      this.ejbDescriptors = this.container.getEJBDescriptors();
      this.mdbDescriptors = this.container.getMDBDescriptors();

      exportApplicationController();
    }
    catch (LocalDeploymentException e)
    {
      throw new EJBServerException(e);
    }
    catch (Throwable e)
    {
      ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.server.J2EEApplicationController.J2EEApplicationController", "com/elbelio/software/ejb/server/J2EEApplicationController.java", 131);

      if (ContainerMessageText.ERROR_ENABLED) {
        ContainerMessageText.error("KDJE42115-E", "An unexpected exception occurred. Details = {0}", new String[] { e.toString() });
      }

      ExceptionLog.putStackTraceLog(e);
      throw new EJBServerException("KDJE42115-E", "An unexpected exception occurred. Details = {0}", new String[] { e.toString() });
    }
  }

  /**
   * The defunct check runs before the lock is taken. Storing the remote monitor and running
   * doStart share one synchronized block, so a concurrent stop cannot run between them. The reply
   * trace runs in finally, so it is logged even on failure.
   */
  public final void start(EJBDeployMonitor monitor)
    throws EJBServerException
  {
    if (this.mProtocolKind == 2) {
      this.mRMISvLogger.finer("Receive Request");
    }
    try
    {
      throwExceptionIfDefunct();

      synchronized (this)
      {
        this.remoteStartMonitor = monitor;
        doStart();
      }
    } catch (LocalDeploymentException e) {
      throw new EJBServerException(e);
    }
    catch (Throwable e)
    {
      ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.server.J2EEApplicationController.start", "com/elbelio/software/ejb/server/J2EEApplicationController.java", 180);

      if (ContainerMessageText.ERROR_ENABLED) {
        ContainerMessageText.error("KDJE42115-E", "An unexpected exception occurred. Details = {0}", new String[] { e.toString() });
      }

      ExceptionLog.putStackTraceLog(e);
      throw new EJBServerException("KDJE42115-E", "An unexpected exception occurred. Details = {0}", new String[] { e.toString() });
    } finally {
      if (this.mProtocolKind == 2)
        this.mRMISvLogger.finer("Send Reply");
    }
  }

  public final void stop()
    throws EJBServerException, BlockadeException
  {
    if (this.mProtocolKind == 2) {
      this.mRMISvLogger.finer("Receive Request");
    }
    try
    {
      // Defaults are not a server stop, stop mode 0, a wait of Integer.MAX_VALUE, and auto
      // undeploy on.
      stop(false, 0, 2147483647, true);
    }
    finally {
      if (this.mProtocolKind == 2)
        this.mRMISvLogger.finer("Send Reply");
    }
  }

  public final void stop(int waitTime)
    throws EJBServerException, BlockadeException
  {
    if (this.mProtocolKind == 2) {
      this.mRMISvLogger.finer("Receive Request");
    }
    try
    {
      // Same as the no-argument stop except for the caller's wait time.
      stop(false, 0, waitTime, true);
    }
    finally {
      if (this.mProtocolKind == 2)
        this.mRMISvLogger.finer("Send Reply");
    }
  }

  /**
   * Unlike the other public overloads this one writes no RMI trace, so callers that already
   * traced, such as the CommandInfo variant below, do not log twice.
   */
  public final void stop(int waitTime, boolean autoUndeploy)
    throws EJBServerException, BlockadeException
  {
    stop(false, 0, waitTime, autoUndeploy);
  }

  /**
   * LockManager.finishOperation is in finally, so it is paired with beginOperation even when the
   * stop throws a BlockadeException.
   */
  public final void stop(int waitTime, boolean autoUndeploy, CommandInfo info)
    throws EJBServerException, BlockadeException
  {
    if (this.mProtocolKind == 2) {
      this.mRMISvLogger.finer("Receive Request");
    }
    try
    {
      LockManager.beginOperation(info);
      stop(waitTime, autoUndeploy);
    }
    finally {
      LockManager.finishOperation(info);

      if (this.mProtocolKind == 2)
        this.mRMISvLogger.finer("Send Reply");
    }
  }

  /**
   * Stops the container's reload thread first, so no reload runs while the application is being
   * blockaded and stopped.
   */
  public final void stop(boolean stoppingServer, int stopMode, int waitTime, boolean autoUndeploy)
    throws EJBServerException, BlockadeException
  {
    this.container.stopReloadThread();
    stopApplication(stoppingServer, stopMode, waitTime, autoUndeploy);
  }

  /**
   * The four parameters are stored under the lock before doBlockade and doStop, so both see the
   * same values through the getters. A blockade failure stops the sequence before doStop and is
   * passed through unchanged, while LocalDeploymentException is wrapped. Timekeeper.finish is
   * reached only when no exception is thrown.
   */
  public final void stopApplication(boolean stoppingServer, int stopMode, int waitTime, boolean autoUndeploy)
    throws EJBServerException, BlockadeException
  {
    try
    {
      Timekeeper timekeeper = PROFILING ? new Timekeeper("J2EEApplicationControler", "stop       ") : null;

      if (PROFILING) {
        timekeeper.start();
      }
      throwExceptionIfDefunct();

      synchronized (this)
      {
        this.isStoppingServer = stoppingServer;
        this.stopMode = stopMode;
        this.waitTime = waitTime;
        this.isAutoUndeploy = autoUndeploy;

        doBlockade();
        doStop();
      }

      if (PROFILING)
        timekeeper.finish();
    } catch (BlockadeException e) {
      throw e;
    } catch (LocalDeploymentException e) {
      throw new EJBServerException(e);
    }
  }

  /**
   * A forcible stop is refused with KDJE42227-E when the container reports the
   * stop-forcibly-disabled property as true. Otherwise the container's doStopForce runs. Note that
   * this path takes no lock on this object and does not stop the reload thread.
   */
  public void stopForce()
    throws EJBServerException
  {
    if (this.mProtocolKind == 2) {
      this.mRMISvLogger.finer("Receive Request");
    }
    try
    {
      try
      {
        if (J2EEApplicationContainer.checkDisabledUapStopForce())
        {
          if (ContainerMessageText.ERROR_ENABLED) {
            ContainerMessageText.error("KDJE42227-E", "The forcible stop cannot be executed because the property ejbserver.deploy.app.stopforcibly.disabled is true.");
          }

          throw new EJBServerException("KDJE42227-E", "The forcible stop cannot be executed because the property ejbserver.deploy.app.stopforcibly.disabled is true.");
        }
      }
      catch (LocalDeploymentException e)
      {
        throw new EJBServerException(e);
      }
      try
      {
        this.container.doStopForce();
      } catch (LocalDeploymentException e) {
        throw new EJBServerException(e);
      }
      catch (Throwable e)
      {
        // A Throwable that is not a LocalDeploymentException is logged and converted by
        // ExceptionUtil.
        ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.server.J2EEApplicationController.stopForce", "com/elbelio/software/ejb/server/J2EEApplicationController.java", 419);

        throw ExceptionUtil.convertIlligalToEJBServer(e);
      }
    }
    finally {
      if (this.mProtocolKind == 2)
        this.mRMISvLogger.finer("Send Reply");
    }
  }

  /**
   * Marks the stop as an application update for the container to query through isUpdateApp, then
   * stops with an unbounded wait and auto undeploy. The flag is cleared in finally, even if the
   * stop fails.
   */
  public void stopUpdateApplication()
    throws BlockadeException, EJBServerException
  {
    if (this.mProtocolKind == 2) {
      this.mRMISvLogger.finer("Receive Request");
    }
    try
    {
      this.isUpdateApp = true;

      stop(2147483647, true);
    }
    finally {
      this.isUpdateApp = false;

      if (this.mProtocolKind == 2)
        this.mRMISvLogger.finer("Send Reply");
    }
  }

  /**
   * Both the outer trace and the inner stopUpdateApplication trace run, so one request logs a pair
   * of Receive/Send lines twice.
   */
  public void stopUpdateApplication(CommandInfo commandInfo)
    throws BlockadeException, EJBServerException
  {
    if (this.mProtocolKind == 2) {
      this.mRMISvLogger.finer("Receive Request");
    }
    try
    {
      LockManager.beginOperation(commandInfo);
      stopUpdateApplication();
    }
    finally {
      LockManager.finishOperation(commandInfo);

      if (this.mProtocolKind == 2)
        this.mRMISvLogger.finer("Send Reply");
    }
  }

  public final void stopForce(CommandInfo commandInfo)
    throws EJBServerException
  {
    if (this.mProtocolKind == 2) {
      this.mRMISvLogger.finer("Receive Request");
    }
    try
    {
      LockManager.beginOperation(commandInfo);
      stopForce();
    }
    finally {
      LockManager.finishOperation(commandInfo);
      if (this.mProtocolKind == 2)
        this.mRMISvLogger.finer("Send Reply");
    }
  }

  /**
   * Scans the container's bean vector in order and returns the runtime of the first bean whose
   * name equals beanName. It returns null when none matches, including when beanName is null,
   * since String.equals(null) is false. The size is taken before the lock, so the loop runs over
   * the count seen at that moment.
   */
  public final EJBRuntime getEJBRuntime(String beanName)
    throws EJBServerException
  {
    try
    {
      Vector beans = this.container.getEnterpriseBeanContainers();

      int count = beans.size();

      synchronized (this)
      {
        for (int i = 0; i < count; ++i) {
          EJBean entBean = (EJBean)beans.elementAt(i);
          if (entBean.getBeanName().equals(beanName))
            return entBean.getEJBRuntime();
        }
      }
      return null;
    } catch (Throwable e) {
      ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.server.J2EEApplicationController.getEJBRuntime", "com/elbelio/software/ejb/server/J2EEApplicationController.java", 554);

      if (ContainerMessageText.ERROR_ENABLED) {
        ContainerMessageText.error("KDJE42115-E", "An unexpected exception occurred. Details = {0}", new String[] { e.toString() });
      }

      ExceptionLog.putStackTraceLog(e);
      throw new EJBServerException("KDJE42115-E", "An unexpected exception occurred. Details = {0}", new String[] { e.toString() });
    }
  }

  /**
   * Returns the monitor field, which is null outside a start unless setStartMonitor injected one.
   */
  public final DeployModel getStartMonitor()
  {
    return this.monitor;
  }

  public final void setMBeanName(String mbeanName)
  {
    this.mbeanName = mbeanName;
  }

  public final String getMBeanName()
  {
    return this.mbeanName;
  }

  public final void setMBean(MBeanNameOperator mbean)
  {
    this.mbean = mbean;
  }

  public final MBeanNameOperator getMBean()
  {
    return this.mbean;
  }

  public final void addEJBMBeanName(String beanMBeanName)
  {
    if (null == this.ejbMBeanNames) {
      this.ejbMBeanNames = new Vector();
    }
    this.ejbMBeanNames.addElement(beanMBeanName);
  }

  public final Vector getEJBMBeanNames()
  {
    return this.ejbMBeanNames;
  }

  /**
   * After clearing, the vector reference is dropped, so the next addEJBMBeanName builds a fresh
   * one.
   */
  public final void clearEJBMBeanNames()
  {
    if (null == this.ejbMBeanNames) {
      return;
    }

    this.ejbMBeanNames.removeAllElements();
    this.ejbMBeanNames = null;
  }

  final void setStartMonitor(DeployModel startMonitor)
  {
    this.monitor = startMonitor;
  }

  /**
   * Counts progress steps: 5 per non-MDB EJB, 3 per MDB, plus one if there is any web bundle and
   * one if there is any client. For example, 4 EJB descriptors of which 1 is an MDB, one WAR and
   * no clients give 3*5 + 1*3 + 1 = 19. The descriptor fields must still be set, so this must run
   * before shutdown.
   */
  final DeployModel createStartMonitor()
  {
    if (null != this.monitor) {
      return this.monitor;
    }
    int size = 0;

    int ejb = this.ejbDescriptors.size();
    int mdb = this.mdbDescriptors.size();

    // The MDB count is subtracted from the EJB count, so only the remaining beans get the weight
    // of 5.
    ejb -= mdb;

    size += ((0 < ejb)          ? ejb * 5 : 0);
    size += ((0 < mdb)          ? mdb * 3 : 0);
    size += ((0 < this.webBundleDescriptors.size()) ? 1 : 0);
    size += ((0 < this.clientDescriptors.size())    ? 1 : 0);

    if (DEBUG) {
      ContainerMaintenanceText.println("[J2EEApplicationController] " + String.valueOf(size) + " steps");
    }
    this.startMonitor = new DeployModel(size);

    // Wraps the new model together with the remote monitor stored by start; if no remote monitor
    // was set, null is passed in.
    this.localStartMonitor = new LocalDeployMonitor(this.startMonitor, this.remoteStartMonitor);

    this.monitor = this.startMonitor;

    return this.monitor;
  }

  /**
   * Builds a fresh status on every call and replaces any earlier one. Its WAR and client arrays
   * are exactly as long as their descriptor sets and are filled in set-iteration order.
   */
  final EJBAppStatus createApplicationStatus()
  {
    this.status = new EJBAppStatus(this.name);

    WARStatus[] warStatus = new WARStatus[this.webBundleDescriptors.size()];
    int wcount = 0;
    for (Iterator iterator = this.webBundleDescriptors.iterator(); iterator.hasNext(); ) {
      WebBundleDescriptor war = (WebBundleDescriptor)iterator.next();
      warStatus[(wcount++)] = new WARStatus(war.getName());
    }
    this.status.setWARStatus(warStatus);

    AppClientStatus[] appClientStatus = new AppClientStatus[this.clientDescriptors.size()];
    int ccount = 0;
    for (Iterator iterator = this.clientDescriptors.iterator(); iterator.hasNext(); ) {
      ApplicationClientDescriptor appClient = (ApplicationClientDescriptor)iterator.next();
      appClientStatus[(ccount++)] = new AppClientStatus(appClient.getName());
    }
    this.status.setAppClientStatus(appClientStatus);

    return this.status;
  }

  final EJBAppStatus getApplicationStatus()
  {
    return this.status;
  }

  final boolean isStoppingServer()
  {
    return this.isStoppingServer;
  }

  final int getStopMode()
  {
    return this.stopMode;
  }

  final int getWaitTime()
  {
    return this.waitTime;
  }

  final boolean isAutoUndeploy()
  {
    return this.isAutoUndeploy;
  }

  /**
   * Unexports the controller and then clears its state; after this, start-monitor and status
   * builders no longer have descriptors to read.
   */
  final void shutdown()
  {
    unexportApplicationController();
  }

  final boolean isUpdateApp()
  {
    return this.isUpdateApp;
  }

  /**
   * Overwrites whatever stop mode the caller passed with 1.
   */
  final void notifyError()
  {
    this.stopMode = 1;
  }

  /**
   * LocalDeploymentException passes through unchanged; any other Throwable is logged and
   * converted. The finally block drops all four monitor references, so each start builds new ones
   * through createStartMonitor.
   */
  final void doStart()
    throws LocalDeploymentException
  {
    try
    {
      this.container.doStart();
    }
    catch (LocalDeploymentException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.server.J2EEApplicationController.doStart", "com/elbelio/software/ejb/server/J2EEApplicationController.java", 817);

      throw ExceptionUtil.convertIlligalToLocalDeployment(e);
    }
    finally
    {
      this.monitor = null;
      this.localStartMonitor = null;
      this.startMonitor = null;
      this.remoteStartMonitor = null;
    }
  }

  private void doBlockade()
    throws BlockadeException
  {
    this.container.doBlockade();
  }

  final void doStop()
    throws LocalDeploymentException
  {
    this.container.doStop();
  }

  /**
   * Kind 1 exports through EjbPortableRemoteObject with EJBAppRuntime as the remote interface, and
   * every other kind uses DeployPortableRemoteObject. Any failure is logged and rethrown as
   * LocalDeploymentException, which the constructor then wraps.
   */
  private final void exportApplicationController()
    throws LocalDeploymentException
  {
    try
    {
      if (this.mProtocolKind == 1) {
        EjbPortableRemoteObject.exportObject(this, EJBAppRuntime.class);
      }
      else
        DeployPortableRemoteObject.exportObject(this);
    } catch (Throwable e) {
      ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.server.J2EEApplicationController.exportApplicationController", "com/elbelio/software/ejb/server/J2EEApplicationController.java", 864);

      if (ContainerMessageText.ERROR_ENABLED) {
        ContainerMessageText.error("KDJE42115-E", "An unexpected exception occurred. Details = {0}", new String[] { e.toString() });
      }

      ExceptionLog.putStackTraceLog(e);
      throw new LocalDeploymentException("KDJE42115-E", "An unexpected exception occurred. Details = {0}", new String[] { e.toString() });
    }
  }

  /**
   * An unexport failure is only logged as warning KDJE22059-W and not rethrown, and doDestruct
   * runs in finally either way.
   */
  private final void unexportApplicationController()
  {
    try {
      if (this.mProtocolKind == 1)
        EjbPortableRemoteObject.unexportObject(this);
      else
        DeployPortableRemoteObject.unexportObject(this);
    } catch (Throwable e) {
      ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.server.J2EEApplicationController.unexportApplicationController", "com/elbelio/software/ejb/server/J2EEApplicationController.java", 895);

      ExceptionLog.putStackTraceLog(e);

      if (ContainerMaintenanceText.WARNING_ENABLED)
        ContainerMaintenanceText.warning("KDJE22059-W", "Failed shutting down application: exception={0}, application={1}", new String[] { e.toString(), this.name });
    }
    finally
    {
      doDestruct();
    }
  }

  /**
   * Resets stop state and nulls monitors, status, MBean data and descriptors. It leaves container,
   * name, isAutoUndeploy and isUpdateApp as they are.
   */
  private final void doDestruct() {
    this.ejbMBeanNames = null;
    this.mbeanName = null;
    this.mbean = null;

    this.waitTime = 0;
    this.stopMode = 0;
    this.isStoppingServer = false;

    this.status = null;

    this.monitor = null;
    this.localStartMonitor = null;
    this.startMonitor = null;
    this.remoteStartMonitor = null;

    this.mdbDescriptors = null;
    this.ejbDescriptors = null;

    this.clientDescriptors = null;
    this.webBundleDescriptors = null;
    this.ejbBundleDescriptors = null;
    this.connectorDescriptors = null;

    this.descriptor = null;
  }

  /**
   * Like the other CommandInfo variants, the lock is released in finally; the EJBServerException
   * catch only passes the exception on.
   */
  public void start(EJBDeployMonitor monitor, CommandInfo commandInfo)
    throws EJBServerException
  {
    if (this.mProtocolKind == 2) {
      this.mRMISvLogger.finer("Receive Request");
    }
    try {
      LockManager.beginOperation(commandInfo);
      start(monitor);
    } catch (EJBServerException e) {
      throw e;
    } finally {
      LockManager.finishOperation(commandInfo);

      if (this.mProtocolKind == 2)
        this.mRMISvLogger.finer("Send Reply");
    }
  }

  /**
   * When the container reports itself defunct, an error naming the application is logged and an
   * internal-error LocalDeploymentException is thrown, so start and stop fail before taking the
   * lock.
   */
  private final void throwExceptionIfDefunct()
    throws LocalDeploymentException
  {
    if (this.container.beDefunct())
    {
      if (ContainerMessageText.ERROR_ENABLED)
      {
        ContainerMaintenanceText.error("KDJE22139-E", "Application is defunct. Application={0}", new String[] { this.name });
      }

      throw ExceptionUtil.getLocalDeploymentExceptionByInternalError();
    }
  }

  /**
   * Runs the container's reloader under the command lock and returns its commandReload result.
   * When the container has no reloader, the call fails with KDJE42284-E, naming the application
   * and the configured reload scope. EJBServerException passes through; other throwables are
   * logged as KDJE42115-E and wrapped.
   */
  public int reload(CommandInfo commandInfo) throws BlockadeException, EJBServerException {
    if (ProductInfo.getProtocolKind() == 2) {
      this.mRMISvLogger.finer("Receive Request");
    }
    try {
      LockManager.beginOperation(commandInfo);

      J2EEApplicationReloader reloader = this.container.getApplicationReloader();
      if (reloader == null) {
        throw new EJBServerException("KDJE42284-E", MessageLogger.formatrb("KDJE42284-E", new String[] { this.container.getApplicationName(), ReloadProperties.getReloadScope() }));
      }

      return reloader.commandReload();
    }
    catch (EJBServerException e) {
      throw e;
    } catch (Throwable e) {
      if (ContainerMessageText.ERROR_ENABLED) {
        ContainerMessageText.error("KDJE42115-E", "An unexpected exception occurred. Details = {0}", new String[] { e.toString() });
      }

      ExceptionLog.putStackTraceLog(e);
      throw new EJBServerException("KDJE42115-E", "An unexpected exception occurred. Details = {0}", new String[] { e.toString() });
    } finally {
      LockManager.finishOperation(commandInfo);
      if (ProductInfo.getProtocolKind() == 2)
        this.mRMISvLogger.finer("Send Reply");
    }
  }
}
