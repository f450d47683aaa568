package com.elbelio.software.ejb.management.mbean.web;

import com.elbelio.software.ejb.management.mbean.HWebContainer;
import com.elbelio.software.web.tcg.ParentTCG;
import com.elbelio.software.web.tcg.ThreadControlGroupManager;
import com.elbelio.software.web.tcg.ThreadControlGroupManagerEvent;
import com.elbelio.software.web.tcg.ThreadControlGroupManagerListener;

/**
 * The MBean that represents the ThreadControlGroupManager to be monitored.
 * It creates a ParentTCGMBean for each added parent thread group.
 */
public final class ThreadControlGroupManagerMBean implements
		ThreadControlGroupManagerListener, ContainerMBean {

	/**
	 * The HWebContainer that manages this mbean.
	 */
    private final HWebContainer hWebContainer;

	/**
	 * tcg manager instance.
	 */
    private final ThreadControlGroupManager tcgManager;

	/**
     * default tcg mbean instance.
	 */
	private ParentTCGMBean defaultTCGMBean = null;

	/**
	 * Constructs the object.
	 * 
	 * @param parent
	 *            the parent server module
	 * @param tcgManager
	 *            the ThreadControlGroupManager to be monitored
	 */
	public ThreadControlGroupManagerMBean(ContainerMBean parent,
			ThreadControlGroupManager tcgManager) {
		// The parent must be an HWebContainer or this throws ClassCastException.
		this.hWebContainer = (HWebContainer) parent;
		this.tcgManager = tcgManager;
		// Registering in the constructor means groups added before this mbean exists get no
		// ParentTCGMBean.
		tcgManager.addThreadControlGroupManagerListener(this);
	}

	/**
	 * Gets the HWebContainer that manages this mbean.
	 * 
	 * @return the HWebContainer instance as parent
	 */
	public HWebContainer getHWebContainer() {
		return hWebContainer;
	}

	/**
	 * The upper bound for the number of threads managed by the
	 * ThreadControlGroupManager.
	 * 
	 * @return the value of the property
	 */
	public int getMaxThreads() {
		return tcgManager.getMaxThreads();
	}

	/**
	 * The number of threads shared among the parent thread groups.
	 * 
	 * @return the value of the property
	 */
	public int getSharedThreads() {
		return tcgManager.getSharedThreads();
	}

	/**
	 * prepares objects required for managing the added ParentTCG. The event to
	 * handle the following.
	 * <ul>
	 * <li>addThreadControlGroup : generates the MBean associated with the
	 * added ParentTCG. The first one becomes the default tcg.</li>
	 * <li>destroy : stops listening to the ThreadControlGroupManager.</li>
	 * </ul>
	 * 
	 * @param event
	 *            the ThreadControlGroupManagerEvent to be handled
	 */
	public void threadControlGroupManagerEvent(
			ThreadControlGroupManagerEvent event) {
		String type = event.getType();

		if ("addThreadControlGroup".equals(type)) {
			// Generates ParentTCGMBean.
			ParentTCG parentTCG = (ParentTCG) event.getData();
			// The new mbean is kept alive only by the listener it registers on the ParentTCG; this
			// class holds a reference only to the default one.
			ParentTCGMBean parentTCGMBean = new ParentTCGMBean(
					hWebContainer, parentTCG);

			// The first group added becomes the default for the life of this mbean; later ones are
			// never default.
			if (defaultTCGMBean == null) {
				defaultTCGMBean = parentTCGMBean;
				defaultTCGMBean.setDefaultTCG();
			}
		} else if ("destroy".equals(type)) {
			tcgManager.removeThreadControlGroupManagerListener(this);
		}
	}
}
