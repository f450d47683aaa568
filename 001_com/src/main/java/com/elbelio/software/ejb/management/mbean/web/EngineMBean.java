package com.elbelio.software.ejb.management.mbean.web;

import com.elbelio.software.ejb.management.mbean.HWebContainer;

import org.apache.catalina.Container;
import org.apache.catalina.Engine;
import org.apache.catalina.Host;

/**
 * The MBean representing an servlet container. This class is used for managing
 * org.apache.catalina.Engine that is a servlet container. The other management
 * of the engine is performed by HWebContainer.
 */
public final class EngineMBean extends ContainerMBeanBase {

	private final HWebContainer hWebContainer;

	/**
	 * Constructs the object.
	 * 
	 * @param engine
	 *            the Engine to be monitored
	 * @param parent
	 *            the ContainerMBean as parent
	 */
	public EngineMBean(Engine engine, ContainerMBean parent) {
		super(engine, parent);
		// The parent must be an HWebContainer; any other ContainerMBean fails here with
		// ClassCastException.
		hWebContainer = (HWebContainer) parent;
	}

	/**
	 * Gets the HWebContainer that is the parent of this mbean.
	 * 
	 * @return the parent HWebContainer
	 */
	public HWebContainer getWebContainerMBean() {
		return hWebContainer;
	}

	/**
	 * Prepares the objects required for starting the management process. After
	 * calling super.startup, generates a mbean for each Host that is already a
	 * child of the monitored container.
	 */
	@Override
	public void startup() {
		// Listeners are attached first so a Host added while existing children are scanned is
		// still reported by event.
		super.startup();

		// For the initialization existing Host, get a child Container. And a
		// HostMBean.
		Container[] children = container.findChildren();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				if (children[i] instanceof Host) {
					// Only Hosts are handled here; Contexts below them are reached through each
					// HostMBean's own listener.
					createChildMBean(children[i]);
				}
			}
		}
	}
}
