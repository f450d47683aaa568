/*
 * Adds deployed-object queries to the managed-object adapter. getServer finds the single J2EE
 * server MBean in the MBean server this object is registered with, and getDeploymentDescriptor
 * returns null. getServer needs registration first, because the server reference is captured
 * during preRegister.
 */
package com.elbelio.software.ejb.management.mbean.util;

import com.elbelio.software.ejb.management.J2EEDeployedObject;
import com.elbelio.software.ejb.management.util.LogUtil;
import com.elbelio.software.ejb.management.util.Logger;

import java.util.Set;

import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.RuntimeOperationsException;

public abstract class J2EEDeployedObjectMBeanAdapter extends
		J2EEManagedObjectMBeanAdapter implements J2EEDeployedObject {
	/**
	 * Logger
	 */
	private final static Logger LOG = LogUtil.getLogger();

	public J2EEDeployedObjectMBeanAdapter() throws RuntimeOperationsException,
			MBeanException {
		super();
	}

	/**
	 * getDeploymentDescriptor
	 */
	public String getDeploymentDescriptor() {
		return null;
	}

	/**
	 * getServer
	 */
	public ObjectName getServer() {
		if (LOG.isMntDbg()) {
			LOG.traceFB("");
		}

		// MBeanServerインスタンスを取得
		MBeanServer mbs = getMBeanServer();
		if (mbs == null) {
			// Before registration, or after a failed one, there is no server reference, so the
			// call ends here with an IllegalStateException.
			throwISEx("MBeanServer instance is null.");
		}

		// MBeanサーバから、ServerのObjectNameを取得
		ObjectName server = null;
		try {
			// An empty domain in a JMX pattern matches the MBean server's default domain. The
			// trailing * lets the other key properties vary.
			server = new ObjectName(":j2eeType=J2EEServer,*");
		} catch (Exception e) {
			if (LOG.isMntDbg()) {
				LOG.traceCE(e);
			}
		}

		Set serverSet = mbs.queryNames(server, null);
		// サーバは、システム内に１つ
		if (serverSet.size() != 1) {
			// No match and two or more matches both end here with the prefixed
			// IllegalStateException.
			throwISEx("Too many J2EEServer MBean");
		}

		server = (ObjectName) serverSet.iterator().next();

		if (LOG.isMntDbg()) {
			LOG.traceFB("name=" + server);
		}

		return server;
	}
}
