/*
 * Stand-in for com.prirelia.mngsvr.hmx.mgmt.MBeanManager of the management server's HMX API (the
 * registry of the managed beans of one server, which the management server reads). It keeps the
 * beans by name and hands those that are JMX beans on to the platform MBean server, in the domain
 * "hmx", so that JMX clients can read them.
 */
package com.prirelia.mngsvr.hmx.mgmt;

import java.lang.management.ManagementFactory;
import java.util.HashMap;
import java.util.Map;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * The managed beans of this server, by name.
 */
public class MBeanManager {

    private static final String DOMAIN = "hmx";

    private final Map beans = new HashMap();

    private final MBeanServer server = ManagementFactory.getPlatformMBeanServer();

    /**
     * Registers the bean under the name.
     *
     * @throws ManagementException if a bean is registered under the name already
     */
    public synchronized void registerMBean(MBeanName name, Object mbean) throws ManagementException {
        if (beans.containsKey(name)) {
            throw new ManagementException("already registered: " + name);
        }
        beans.put(name, mbean);
        try {
            server.registerMBean(mbean, objectName(name));
        } catch (JMException e) {
            // not a JMX bean (or its name is none): it is kept here only
        }
    }

    /**
     * Unregisters the bean of the name.
     *
     * @throws ManagementException if no bean is registered under the name
     */
    public synchronized void unregisterMBean(MBeanName name) throws ManagementException {
        if (beans.remove(name) == null) {
            throw new ManagementException("not registered: " + name);
        }
        try {
            ObjectName on = objectName(name);
            if (server.isRegistered(on)) {
                server.unregisterMBean(on);
            }
        } catch (JMException e) {
            // it was kept here only
        }
    }

    /**
     * The bean registered under the name, or null.
     */
    public synchronized Object getMBean(MBeanName name) {
        return beans.get(name);
    }

    private static ObjectName objectName(MBeanName name) throws JMException {
        String s = name.getName();
        return new ObjectName(s.startsWith(":") ? DOMAIN + s : s);
    }
}
