package com.elbelio.software.ejb.management.mbean.web;

import org.apache.catalina.Host;

/**
 * The MBean that represents a Host container. It registers itself with the
 * parent EngineMBean on startup.
 */
public final class HostMBean extends ContainerMBeanBase {

	/**
	 * Constructs the object.
	 * 
	 * @param host
	 *            the Host to be monitored
	 * @param parent
	 *            the ContainerMBean as parent
	 */
	public HostMBean(Host host, ContainerMBean parent) {
		super(host, parent);
	}

	/**
	 * Prepares the objects required for starting the management process.
	 */
	@Override
	public void startup() {
		// Registration in the parent happens after super.startup so the engine only sees a
		// HostMBean whose child map exists. The parent must be an EngineMBean.
		super.startup();
		((EngineMBean) parent).rememberChild(container, this);
	}

	/**
	 * Ends the operation of the management process.
	 */
	@Override
	public void shutdown() {
		super.shutdown();
	}

}
