package com.elbelio.software.web.mbean;

import com.prirelia.mngsvr.hmx.agent.InstrumentationAgent;
import com.prirelia.mngsvr.hmx.mgmt.MBeanManager;
import com.prirelia.mngsvr.hmx.mgmt.MBeanManagerFactory;
import com.prirelia.mngsvr.hmx.mgmt.MBeanName;
import com.prirelia.mngsvr.hmx.mgmt.ManagementException;
import com.elbelio.software.was.logger.Logger;

/**
 * Wrapper class for HMX's MBean server.
 */
public class HMXMBeanServerWrapper implements MBeanServerWrapper {
  /** A logger object */
  protected static Logger hLogger = Logger.getLogger("WebContainer");

  /** A manager of MBeans recognized by HMX. */
  MBeanManager mbeanManager;

  /** An instance of agent. */
  InstrumentationAgent agentInstance;

  /**
   * Whether additional trace is on or off.
   * Additional traces will be output if this field is "true".
   */
  boolean debug = false;

  /**
   * Constructs a HMXMBeanServerWrapper object.<BR>
   * Finds an instance of the manager of MBeans recognized by HMX.
   *
   * @throws WrappedMBeanException if the manager of MBeans recognized by HMX can't be found
   */
  public HMXMBeanServerWrapper() throws WrappedMBeanException {
    // The manager is looked up once here and reused. Every later register and unregister call
    // locks on it, so construction fails rather than leaving it null.
    try {
      mbeanManager = MBeanManagerFactory.getMBeanManager();
    } catch (ManagementException me) {
      hLogger.log(1L, "KDJE19040-E",
                  "Cannot find an MBean manager of HMX.");
      // The nested cause is logged on its own line so it reaches the log even if a caller drops
      // the wrapped exception.
      hLogger.log(1L, "KDJE19046-E", me.getNestedException());
      throw new WrappedMBeanException(me);
    }
  }

  /**
   * Register HMX's MBean.
   *
   * @throws WrappedMBeanException if the MBeans can't be registered to the MBean server.
   */
  public void registerMBean(Object mbean, String objName)
    throws WrappedMBeanException {
    // Locks on the shared manager so registrations through it do not interleave. It only
    // serializes callers that lock on this same manager instance.
    synchronized (mbeanManager) {
      try {
        mbeanManager.registerMBean(
          new MBeanName(objName), mbean);
        if (debug) {
          hLogger.log(1L, "KDJE19030-I",
                      "Registered an MBean : {" + objName + "}");
        }

      } catch (ManagementException me) {
        // Only ManagementException is logged and wrapped here. Any runtime exception from the
        // manager or MBeanName passes through unchanged.
        hLogger.log(1L, "KDJE19031-E",
                    "Cannot register an MBean : {" + objName + "}");
        hLogger.log(1L, "KDJE19046-E", me.getNestedException());
        throw new WrappedMBeanException(me);
      }
    }
  }

  /**
   * Unregister HMX's MBean.
   *
   * @throws WrappedMBeanException if the MBeans can't be unregistered from the MBean server.
   */
  public void unregisterMBean(String objName) throws WrappedMBeanException {
    // Same locking rule as registerMBean, so a register and an unregister on one manager never run
    // at once.
    synchronized (mbeanManager) {
      try {
        mbeanManager.unregisterMBean(
          new MBeanName(objName));
        if (debug) {
          hLogger.log(1L, "KDJE19032-I",
                      "Unregistered an MBean : {" + objName + "}");
        }
      } catch (ManagementException me) {
        hLogger.log(1L, "KDJE19033-E",
                    "Cannot unregister an MBean : {" + objName + "}");
        hLogger.log(1L, "KDJE19046-E", me.getNestedException());
        throw new WrappedMBeanException(me);
      }
    }
  }

  /**
   * Constructs an instance of Agent
   * and starts it.
   *
   * @param className Type of instrumentation agent
   * @throws WrappedMBeanException if the agent can't be created or started
   */
  public void startAgent(String className, String initArgs) throws WrappedMBeanException {
    try {
      // The class is loaded by name and needs a public no-argument constructor and the
      // InstrumentationAgent type. A lookup, instantiation or cast failure is caught below like a
      // start failure.
      Class agentClass = Class.forName(className);
      agentInstance = (InstrumentationAgent)agentClass.newInstance();
      if (debug) {
        hLogger.log(1L, "KDJE19042-I",
                    "Starting instrumentation agent for HMX.");
      }
      // agentInstance is assigned before start runs, so if start throws, stopAgent will still call
      // stop on that agent.
      agentInstance.start(mbeanManager, initArgs);
      return;
    } catch (Exception e) {
      // Catching Exception reports every failure path, from loading the class to starting it, as
      // one WrappedMBeanException.
      hLogger.log(1L, "KDJE19043-E",
                  "Cannot start instrumentation agent.");
      hLogger.log(1L, "KDJE19046-E", e);
      throw new WrappedMBeanException(e);
    }
  }

  /**
   * Stops the agent.
   */
  public void stopAgent() {
    // Does nothing if startAgent never got as far as creating the agent.
    if (agentInstance != null) {
      agentInstance.stop();
    }
  }

  /**
   * To specify whether "debug" logs will be output or not.
   *
   * @param debug true if debug should be on.
   */
  public void setDebug(boolean debug) {
    this.debug = debug;
  }

}
