package com.elbelio.software.web.mbean;

/**
 * <p>
 * MBeanServer operations.
 * </p>
 *
 */

public interface MBeanServerWrapper {

    /**
     * Registers MBean.
     *
     * @param mbean
     *            MBean object
     * @param objectName
     *            ObjectName. Accepts string name to pass to ObjectName constructor.
     */
    public void registerMBean(Object mbean, String objectName)
        throws WrappedMBeanException;

    /**
     * Unregister MBean
     *
     * @param objectName
     *            ObjectName.
     */
    public void unregisterMBean(String objectName)
        throws WrappedMBeanException;

    /**
     * Start agent.
     *
     * @param host
     *            host to start agent.
     * @param port
     *            port to start agent.
     */
    public void startAgent(String host, String port)
        throws WrappedMBeanException;

    /**
     * Stop agent.
     *
     */
    public void stopAgent();

    /**
     * Set debug mode.
     *
     * @param b
     *            true : debug true false: debug false
     */
    public void setDebug(boolean b);


}
