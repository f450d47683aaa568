package com.elbelio.software.ejb.management.mbean.web;

import com.elbelio.software.ejb.management.mbean.HWebModule;
import com.elbelio.software.was.logger.Logger;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.catalina.Container;
import org.apache.catalina.ContainerEvent;
import org.apache.catalina.ContainerListener;
import org.apache.catalina.Context;
import org.apache.catalina.Host;
import org.apache.catalina.Lifecycle;
import org.apache.catalina.LifecycleEvent;
import org.apache.catalina.LifecycleListener;

/**
 * Provides basic functions for monitoring Container processing implementations.
 */
public class ContainerMBeanBase implements ContainerMBean,
		ContainerListener, LifecycleListener {

    /**
     * the ContainerMBean that is a parent of ContainerMBeanBase.
     */
	protected final ContainerMBean parent;

	/**
     * the Container that is targeted monitoring.
     */
    protected final Container container;

    /**
     * Manages a mapping between Container and ContainerMBean.
     */
    protected ConcurrentHashMap<Container, ContainerMBean> childrenMap = null;

    /**
     * Log object for writing the messages logger.
     */
    private static Logger logger = Logger.getLogger("WebContainer");

    /**
     * Error message format used when outputs the error log.
     */
    private final String CREATE_HWEBMODULE_ERR_MSG
      = "HWebModule create failed. J2EEApplicationName=%s, contextPath=%s, cause=%s";

	/**
	 * Constructs the object.
	 * 
	 * @param container
	 *            the Container to be monitored.
	 * @param parent
	 *            the ContainerMBean as parent
	 */
	public ContainerMBeanBase(Container container, ContainerMBean parent) {
		this.container = container;
		this.parent = parent;
	}

	/**
     * Gets the ContainerMBean which is the parent of this mbean.
     * 
     * @return the parent ContainerMBean
     */
    public ContainerMBean getParent() {
    	return parent;
    }


	/**
	 * Keep the children ContainerMBean.
	 * 
	 * @param cont
	 *            the Container
	 * @param child
	 *            the MBean to be stored
	 */
	public void rememberChild(Container cont, ContainerMBean child) {
		childrenMap.put(cont, child);
	}

	/**
	 * Remove the children container.
	 * 
	 * @param cont
	 *            the Container
	 */
	public void removeChild(Container cont) {
		childrenMap.remove(cont);
	}

	/**
	 * Gets the Collection of children container's Managed Beans.
	 * 
	 * @return the Collection of children container's mbeans
	 */
	public Collection<ContainerMBean> findChildren() {
		return childrenMap.values();
	}

	/**
	 * Gets the ContainerMBean that has the child container.
	 * 
	 * @param cont
	 *            the Container
	 * @return the ContainerMBean or null
	 */
	public ContainerMBean findChild(Container cont) {
		return childrenMap.get(cont);
	}

	/**
	 * Prepares the objects required for starting the management process and
	 * starts listening to the monitored container. Children that already
	 * exist are not registered here; subclasses handle them themselves.
	 */
	public void startup() {
		// The map exists only between startup and shutdown; rememberChild, removeChild, findChild
		// and findChildren throw NullPointerException outside that window.
		childrenMap = new ConcurrentHashMap<Container, ContainerMBean>();
		container.addContainerListener(this);
		((Lifecycle) container).addLifecycleListener(this);
	}

	/**
	 * Ends the operation of the management process and this object.
	 */

	public void shutdown() {
		// Clearing before dropping the reference empties the view that findChildren may have
		// handed out earlier.
		childrenMap.clear();
		childrenMap = null;
		if (parent instanceof ContainerMBeanBase && ((ContainerMBeanBase) parent).childrenMap != null) {
			((ContainerMBeanBase) parent).removeChild(container);
		}
		container.removeContainerListener(this);
		((Lifecycle) container).removeLifecycleListener(this);
	}

	/**
	 * prepares objects required for managing the added container.
	 * 
	 * @param cont
	 *            the added child
	 */
	public void createChildMBean(Container cont) {
		// A HostMBean must be started before it is stored because its startup creates the map that
		// its own Context children are put into.
		if (cont instanceof Host) {
			// The HOST is created, generate a HostMBean.
			HostMBean hostMBean = new HostMBean((Host) cont, this);
			hostMBean.startup();
			childrenMap.put(cont, hostMBean);
		} else if (cont instanceof Context) {
			// The context is created, generate a HWebModule.
			if (isAdminContext(cont.getName())) {
				return;
			}

			// Any failure building an HWebModule, including an Error, is logged and swallowed so
			// one bad context does not stop monitoring of the others; the context then has no
			// child entry.
			try {
				HWebModule hWebModule = new HWebModule((Context) cont, this);
				childrenMap.put(cont, hWebModule);
			} catch (Throwable t) {
				logger.message(1L, "KDJE53812-E", new String[]{String.format(CREATE_HWEBMODULE_ERR_MSG
				         , ((Context) cont).getJ2eeApplicationName(), ((Context) cont).getName(), t.toString())});
				logger.log(1L, "KDJE19706-E", t);
			}
		}
	}

	/**
	 * This method is called when a new child is added or removed to/from the
	 * container being monitored.
	 * 
	 * @param event
	 *            the ContainerEvent to be handled
	 */
	public void containerEvent(ContainerEvent event) {
		// Removed children are dropped from the map; the whole map is cleared at shutdown.
		if ("addChild".equals(event.getType())) {
			// Creates ContainerMBean when a child is added.
			createChildMBean((Container) event.getData());
		} else if ("removeChild".equals(event.getType())) {
			// Forgets the ContainerMBean when a child is removed.
			removeChild((Container) event.getData());
		}
	}

	/**
	 * This method is called when various lifecycles events originate from the
	 * monitored object.
	 * <p>
	 * The events handled are:
	 * <ul>
	 * <li>stop : shuts down the management process startup() called.</li>
	 * </ul>
	 * 
	 * @param event
	 *            the LifecycleEvent to be handled
	 */
	public void lifecycleEvent(LifecycleEvent event) {
		String type = event.getType();

		// Shutdown runs on STOP_EVENT from the container itself, so a stopped Host's mbean
		// releases its children and listeners.
		if (Lifecycle.STOP_EVENT.equals(type)) {
			shutdown();
		}
	}

	/**
	 * Judges whether the context is dedicated to administration.
	 * 
	 * @param contextName
	 *            the context name
	 * @return true if the context is an administration context, otherwise false
	 */
	private boolean isAdminContext(String contextName) {
		if ("/ejb".equals(contextName) || "/web".equals(contextName)) {
			return true;
		}
		return false;
	}
}
