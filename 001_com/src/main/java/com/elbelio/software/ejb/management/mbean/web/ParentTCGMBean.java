package com.elbelio.software.ejb.management.mbean.web;

import com.elbelio.software.ejb.management.mbean.HWebContainer;
import com.elbelio.software.ejb.management.mbean.HWebModule;
import com.elbelio.software.ejb.management.mbean.HWebURLGroup;
import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.tcg.ChildTCG;
import com.elbelio.software.web.tcg.ParentTCG;
import com.elbelio.software.web.tcg.TCGStatisticsListener;
import com.elbelio.software.web.tcg.ThreadControlGroupEvent;
import com.elbelio.software.web.tcg.ThreadControlGroupListener;
import com.elbelio.software.web.tcg.ThreadControlGroupManager;

import java.util.Iterator;

import org.apache.catalina.Context;

/**
 * The MBean that represents a ParentTCG of the thread control group
 * implementation to be monitored.
 */
public final class ParentTCGMBean implements ThreadControlGroupListener,
		TCGStatisticsListener, ContainerMBean {

	/**
	 * parent tcg instance.
	 */
	private final ParentTCG parentTCG;

	/**
	 * tcg manager instance.
	 */
	private final ThreadControlGroupManager threadControlGroupManager;

	/**
	 * HWebContainer instance.
	 */
	private final HWebContainer hWebContainer;

	/**
	 * default tcg flag.
	 */
	private boolean isDefaultTCG = false;

	/**
	 * HWebModule instance.
	 */
	private HWebModule hWebModule = null;

    /**
     * Log object for writing the messages logger.
     */
    private static Logger logger = Logger.getLogger("WebContainer");

    /**
     * Queue size.
     */
    private int queueSize = 0;

	/**
	 * Constructs the object.
	 * 
	 * @param hWebContainer
	 *            the HWebContainer to be as parent
	 * @param parentTCG
	 *            the ParentTCG to be monitored
	 */
	public ParentTCGMBean(HWebContainer hWebContainer, ParentTCG parentTCG) {
		this.parentTCG = parentTCG;
		this.threadControlGroupManager = parentTCG
				.getThreadControlGroupManager();
		this.hWebContainer = hWebContainer;
        // Taken from configuration once; later only a "setQueueSize" event changes it, and only
        // for a non-default group.
        queueSize = parentTCG.getConfigQueueSize();

		// Listening starts at once so "addContext" events set hWebModule before statistics arrive.
		parentTCG.addThreadControlGroupListener(this);

		if (hWebContainer.getStatsAvailable()) {
			parentTCG.setTCGStatisticsListener(this);
		}
	}

	/**
	 * The upper bound for the number of threads that are assigned to the
	 * associated parent thread group. For the default thread group, the value
	 * is acquired from ThreadControlGroupManager.
	 * 
	 * @return the value of the property
	 */
	public long getMaxThreads() {
	    long maxThreads = 0L;

	    // The default group reports the manager-wide limit, since it has no module of its own.
	    if (isDefaultTCG) {
	        maxThreads = threadControlGroupManager.getMaxThreads();
	    } else {
	        maxThreads = parentTCG.getMaxThreads();
	    }
        return maxThreads;
    }

	/**
	 * This attribute indicates the waiting queue size for the waiting requests
	 * of the associated parent thread group.
	 * 
	 * @return the value of the property
	 */
	public long getQueueSize() {
        return queueSize;
    }

	/**
	 * Get default TCG Mode condition.
	 * @return true if this is the default tcg
	 */
	public boolean isDefaultTCG() {
		return isDefaultTCG;
	}
	/**
	 * Set default TCG Mode true.
	 */
	public void setDefaultTCG() {
		isDefaultTCG = true;
	}

	/**
	 * Notifies the number of active threads of the active threads in parent
	 * thread group.
	 * 
	 * @param activeThreadCount
	 *            the active threads count
	 */
	public void notifyActiveThreadCount(long activeThreadCount) {
		// hWebModule stays null until an "addContext" event for a known module, so a non-default
		// group notified earlier skips the module update. The container always gets the
		// manager-wide total, not this group's count.
		if (!isDefaultTCG && hWebModule != null) {
			hWebModule.setActiveThreadCount(activeThreadCount);
		}
		hWebContainer.setActiveThreadCount(threadControlGroupManager
				.getActiveThreadCount());
	}

	/**
	 * Notifies the number of waiting request in parent thread group.
	 * 
	 * @param waitingRequstCont
	 *            the waiting request count
	 */
	public void notifyWaitingRequestCount(long waitingRequstCont) {
		if (isDefaultTCG) {
			hWebContainer.setWaitingCount(waitingRequstCont);
		} else if (hWebModule != null) {
			hWebModule.setWaitingRequstCount(waitingRequstCont);
		}
	}

	/**
	 * Notifies the number of overflow request.
	 * 
	 * @param overflowRequestCount
	 *            the overflow request count of the parent thread group
	 */
	public void notifyOverflowRequestCount(long overflowRequestCount) {
		if (isDefaultTCG) {
			hWebContainer.incrementOverflowRequestCount(overflowRequestCount);
		} else if (hWebModule != null) {
			hWebModule.incrementOverflowRequestCount(overflowRequestCount);
		}
	}

	/**
	 * Increments the count of overflow requests stored when a request overflow
	 * occurs in the parent thread group.
	 */
	public void incrementOverflowRequestCount() {
		if (isDefaultTCG) {
			hWebContainer.incrementOverflowRequestCount();
		} else if (hWebModule != null) {
			hWebModule.incrementOverflowRequestCount();
		}
	}

	/**
	 * Prepares the objects required for monitoring the occurred events.
	 * <p>
	 * The events handled are:
	 * <ul>
	 * <li>addThreadControlGroup : generates HWebURLGroup associating its own.
	 * </li>
	 * <li>destroy : release the management target of monitored ParentTCG.</li>
	 * <li>addContext : associate with corresponding hWebModule.</li>
	 * <li>setQueueSize : updates the queue size of a non-default tcg.</li>
	 * </ul>
	 * 
	 * @param event
	 *            the ThreadControlGroupEvent to be handled
	 */
	public void threadControlGroupEvent(ThreadControlGroupEvent event) {
		String type = event.getType();

		if ("addThreadControlGroup".equals(type)) {
			// Generate a HWebURLGroup.
			try {
				// The HWebURLGroup is not kept here; its constructor is relied on for any
				// registration. Failures are logged and ignored.
				new HWebURLGroup((ChildTCG) event.getData());
			} catch (Throwable t) {
			    logger.log(1L,"KDJE19235-E",t);
			}
		} else if ("destroy".equals(type)) {
			// Cancel monitoring.
			parentTCG.removeThreadControlGroupListener(this);
		} else if ("addContext".equals(type)) {
			// Associate HWebModule with ParentTCGMBean.
			HWebModule webModuleMBean = getHWebModule((Context) event.getData());
			if (webModuleMBean != null) {
				webModuleMBean.setParentTCGMBean(this);

				// A non-default tcg keeps the associated HWebModule.
				if (!isDefaultTCG) {
					hWebModule = webModuleMBean;
				}
			} else {
			    logger.log(1L,"KDJE19235-E", new Error("HWebModule corresponding to the Context does not exist."));
			}
		} else if ("setQueueSize".equals(type)) {
		    if (! isDefaultTCG) {
                // Event data must be an Integer; unboxing a null throws NullPointerException.
                queueSize = (Integer) event.getData();
		    }
		}
	}

	/**
	 * Get HWebModule corresponding Context.
	 * @param context the context as input value
	 * @return the HWebModule coresponding Context
	 */
	private synchronized HWebModule getHWebModule(Context context) {
		// Searches every HostMBean for the mbean of the given Context; the
		// last match wins.
		HWebModule returnValue = null;
		for (Iterator retObj = hWebContainer
				.getEngineMBean().findChildren().iterator(); retObj
				.hasNext();) {
			// Every child of the engine mbean is assumed to be a HostMBean. When several Hosts map
			// the same Context, the last one iterated wins.
			ContainerMBean ret = ((HostMBean) retObj.next())
					.findChild(context);
			if (ret != null) {
				returnValue = (HWebModule) ret;
			}
		}
		return returnValue;
	}
}
