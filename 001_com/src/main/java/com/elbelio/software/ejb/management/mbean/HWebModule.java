/*
 * Publishes statistics for one web application context as a managed bean: active threads, waiting
 * requests, overflow requests, request and response counts, and active sessions. The constructor
 * builds the six statistics when stats are available. It then finds the owning web container
 * through the host's parent engine, builds the object name from context data, and hooks itself
 * into the context as session listener, request valve owner and lifecycle listener, and into the
 * host as a child. Counts arrive through the listener callbacks, and getStats hands out copies
 * under the instance lock. registMBean registers with the MBean server; a failed registration or a
 * context stop event undoes the hooks through shutdown.
 */
package com.elbelio.software.ejb.management.mbean;

import com.elbelio.software.ejb.management.StatisticsProvider;
import com.elbelio.software.ejb.management.mbean.util.J2EEModuleMBeanAdapter;
import com.elbelio.software.ejb.management.mbean.web.ContainerMBean;
import com.elbelio.software.ejb.management.mbean.web.EngineMBean;
import com.elbelio.software.ejb.management.mbean.web.HostMBean;
import com.elbelio.software.ejb.management.mbean.web.ParentTCGMBean;
import com.elbelio.software.ejb.management.mbean.web.RequestStatisticsValve;
import com.elbelio.software.ejb.management.mbean.web.WebContainerMBeanUtility;
import com.elbelio.software.ejb.management.stats.HWebModuleStats;
import com.elbelio.software.ejb.management.stats.statistics.BoundedRangeStatisticImpl;
import com.elbelio.software.ejb.management.stats.statistics.CountStatisticImpl;
import com.elbelio.software.ejb.management.stats.statistics.StatisticImpl;
import com.elbelio.software.ejb.management.util.MBeanResource;
import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.connector.RequestStatisticsListener;
import com.elbelio.software.web.session.SessionStatisticsListener;

import javax.management.MBeanException;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.RuntimeOperationsException;
import javax.management.j2ee.statistics.Stats;

import org.apache.catalina.Context;
import org.apache.catalina.Lifecycle;
import org.apache.catalina.LifecycleEvent;
import org.apache.catalina.LifecycleListener;
import org.apache.catalina.Manager;
import org.apache.catalina.core.StandardContext;
import org.apache.catalina.session.StandardManager;

public final class HWebModule extends J2EEModuleMBeanAdapter implements StatisticsProvider, ContainerMBean, LifecycleListener, SessionStatisticsListener, RequestStatisticsListener{
	/**
	 * Resolved once through host then engine in setWebContainerMBean; the constructor needs it
	 * before building the object name, and startup and shutdown use it to attach and remove the
	 * request valve.
	 */
	private HWebContainer hWebContainer = null;
	/**
	 * These six statistics stay null when isStatsAvailable is false; otherwise the constructor
	 * fills them from the configured name list at indexes 0 to 5, and getStats copies them in that
	 * same order.
	 */
	private BoundedRangeStatisticImpl activeThreadCountStatistics = null;
	private BoundedRangeStatisticImpl waitingRequestCountStatistics = null;
	private CountStatisticImpl overflowRequestCountStatistics = null;
	private CountStatisticImpl requestCountStatistics = null;
	private CountStatisticImpl responseCountStatistics = null;
	private BoundedRangeStatisticImpl sessionCountStatistics = null;
	private final Context context;
	/**
	 * The constructor casts its parent argument to this type, so a parent that is not a HostMBean
	 * fails with ClassCastException.
	 */
	private final HostMBean hostMBean;
	private final String contextRootName;
	private String deploymentDescriptor = null;
	
	private ObjectName objectName = null;
	private RequestStatisticsValve requestStatisticsValve = null;
	/**
	 * Set from outside through setParentTCGMBean; while it is null or the default group,
	 * resetStats, registMBean and setDynamicBoundaryValue leave the thread, queue and overflow
	 * statistics alone.
	 */
	private ParentTCGMBean parentTCGMBean = null;
	private static Logger logger = Logger.getLogger("WebContainer");
	
	/**
	 * The order matters: statistics come first because startup registers listeners that record
	 * into them, and the container lookup must come before the object name, which uses its server
	 * name.
	 */
	public HWebModule(Context context, ContainerMBean parent) throws MBeanException, RuntimeOperationsException {
		hostMBean = (HostMBean)parent;
		this.context = context;
		contextRootName = context.getName(); 
		
		//	setting instances for statistics
		if (isStatsAvailable()) {
			// The name list must hold at least six entries; each index fixes which statistic a
			// name configures.
			String[] hWebModuleStatNames = MBeanResource.getStatisticNames(WebContainerMBeanUtility.HWEBMODULE_STATS_NAME);
			activeThreadCountStatistics = (BoundedRangeStatisticImpl)MBeanResource.createStatisticImpl(WebContainerMBeanUtility.HWEBMODULE_STATS_NAME, hWebModuleStatNames[0]);
			waitingRequestCountStatistics = (BoundedRangeStatisticImpl)MBeanResource.createStatisticImpl(WebContainerMBeanUtility.HWEBMODULE_STATS_NAME, hWebModuleStatNames[1]);
			overflowRequestCountStatistics = (CountStatisticImpl)MBeanResource.createStatisticImpl(WebContainerMBeanUtility.HWEBMODULE_STATS_NAME, hWebModuleStatNames[2]);
			requestCountStatistics = (CountStatisticImpl)MBeanResource.createStatisticImpl(WebContainerMBeanUtility.HWEBMODULE_STATS_NAME, hWebModuleStatNames[3]);
			responseCountStatistics = (CountStatisticImpl)MBeanResource.createStatisticImpl(WebContainerMBeanUtility.HWEBMODULE_STATS_NAME, hWebModuleStatNames[4]);
			sessionCountStatistics = (BoundedRangeStatisticImpl)MBeanResource.createStatisticImpl(WebContainerMBeanUtility.HWEBMODULE_STATS_NAME, hWebModuleStatNames[5]);
			// Sets the session upper bound and records a starting value of 0 before resetStats
			// stamps the reset time.
			setBoundaryValue();

			//	initialize statistics
			resetStats();
		}
		// look up the parent HWebContainer MBean
		setWebContainerMBean();
		
		//	create ObjectName and start to initialize
		objectName = WebContainerMBeanUtility.createObjectName(":j2eeType=WebModule,name=%s,J2EEApplication=%s,J2EEServer=%s,mode=%s",
				((StandardContext)context).getWebBundleDisplayName(), 
				context.getJ2eeApplicationName(), 
				hWebContainer.getServerName(), 
				context.getAttribute("app_test_mode"));
		// Runs last, so the context and host only receive this object once every field it relies
		// on is set.
		startup();
	}

	public String getContextRootName() {
		return contextRootName;
	}

	@Override
	public String getDeploymentDescriptor() {
		return deploymentDescriptor;
	}

	//******************************************//
	//	implementing StatisticsProvider method	//
	//******************************************//
	public synchronized Stats getStats() {
		
		if (isStatsAvailable() == false) {
			return null;
		}
		
		// Upper bounds are taken from the thread control group on each read, so a snapshot shows
		// its current maximum threads and queue size.
		setDynamicBoundaryValue();
		
		// Copies are handed out so later recording does not change a snapshot already returned to
		// the caller.
		Stats stats = new HWebModuleStats(
				new StatisticImpl[] {
					activeThreadCountStatistics.copy(), 
					waitingRequestCountStatistics.copy(), 
					overflowRequestCountStatistics.copy(), 
					requestCountStatistics.copy(), 
					responseCountStatistics.copy(), 
					sessionCountStatistics.copy()});	
		return stats;
	}

	public synchronized void resetStats() {
		if (!isStatsAvailable()) {
			return;
		}
		// One timestamp is shared so every statistic reset here reports the same reset instant.
		long currentTime = System.currentTimeMillis(); 
		// Thread, waiting and overflow statistics belong to a non-default thread control group, so
		// they are reset only in that case; request, response and session counts are always reset.
		if(parentTCGMBean != null && !parentTCGMBean.isDefaultTCG()) {
			activeThreadCountStatistics.reset(currentTime);
			waitingRequestCountStatistics.reset(currentTime);
			overflowRequestCountStatistics.reset(currentTime);
		}
		requestCountStatistics.reset(currentTime);
		responseCountStatistics.reset(currentTime);
			
		sessionCountStatistics.reset(currentTime);
	}
	
	public synchronized void setStatsLevel(String statsLevel, int statsVersionNo) {
	}
	
	//*********************************************//
	//	implementing ContainerMBean method　　　　　　　//
	//*********************************************//
	public void setParentTCGMBean(ParentTCGMBean parentTCGMBean) {
		this.parentTCGMBean = parentTCGMBean;
	}
	public void setActiveThreadCount(long activeThreadCount) {
		activeThreadCountStatistics.record(activeThreadCount);
	}
	
	public void setWaitingRequstCount(long waitingRequestCount) {
		waitingRequestCountStatistics.record(waitingRequestCount);
	}
	
	public void incrementOverflowRequestCount(long overflowRequestCount){
		// Adds the given amount to the current count, for example 3 plus 2 gives 5.
		overflowRequestCountStatistics.setCount(overflowRequestCountStatistics.getCount() + overflowRequestCount);
	}

	//***********************************************//
	//	implementing interface	LifecycleListener		 //
	//***********************************************//
	public void lifecycleEvent(LifecycleEvent event) {
		// Start events take no action; on stop the bean is deregistered first and then shutdown
		// removes the listener, host child and valve.
		if (Lifecycle.START_EVENT.equals(event.getType())) {
		} else if (Lifecycle.STOP_EVENT.equals(event.getType())) {
			WebContainerMBeanUtility.deregisterMBean(objectName);
			shutdown();
		}
	}

	//******************************************************//
	//	implementing SessionStatisticsListener method		//
	//******************************************************//
	public void notifyActiveSessionCount(long activeSessionCount) {
		sessionCountStatistics.record(activeSessionCount);
	}

	//******************************************************//
	//	implementing RequestStatisticsListener method		//
	//******************************************************//
	public void incrementOverflowRequestCount(){
		overflowRequestCountStatistics.increment();
	}

	public void setOverflowRequestCountUpperBound(long overflowRequestCountUpperBound){
		// The given bound is applied to the waiting-request statistic's upper bound.
		waitingRequestCountStatistics.setUpperBound(overflowRequestCountUpperBound);
	}

	public synchronized void incrementRequestCount() {
		requestCountStatistics.increment();
	}

	public synchronized void incrementResponseCount() {
		responseCountStatistics.increment();
	}

	public void registMBean() {
		// Current thread and waiting values are zeroed, and overflow is reset, only for a
		// non-default thread control group.
		if (isStatsAvailable() && (parentTCGMBean != null && !parentTCGMBean.isDefaultTCG()) ) {
			initializeCurrentStatistics();
		}
		
		ObjectInstance objectInstance = WebContainerMBeanUtility.registerMBean(this, objectName); 
		// A null instance means registration failed, so shutdown detaches this object from the
		// context, host and container rather than leaving it hooked in without a bean.
		if(objectInstance == null) {
			shutdown();
		}
		
	}
	
	//**************************************************//
	//	private methods									//
	//**************************************************//
	private void startup() {
		
		if (isStatsAvailable()) {
			Manager manager = context.getManager();
			// Only a StandardManager receives this object as session listener; with any other
			// manager the session statistic gets no updates beyond its initial 0.
			if (manager instanceof StandardManager) {
				((StandardManager)manager).setSessionStatisticsListener(this);
			}
			
			// The container attaches the valve to this context; the valve reports request traffic
			// back to this object.
			requestStatisticsValve = new RequestStatisticsValve(this);
			hWebContainer.setRequestStatisticsValve(context, requestStatisticsValve);
		}
		
		((Lifecycle)context).addLifecycleListener(this);
		// The host keeps this object keyed by its context; shutdown calls removeChild to undo it.
		hostMBean.rememberChild(context, this);
	}
	
	private void setBoundaryValue() {
		// This attribute holds the configured maximum session count; a String such as "500"
		// becomes an upper bound of 500, and a string that is not a number throws
		// NumberFormatException out of the constructor.
		Object maxNumber = context.getAttribute("hitachi-runtime-dd.hitachi-j2ee-app.web.http-session.http-session-max-number");
		
		if (maxNumber != null) {
			if (maxNumber instanceof String) {
				sessionCountStatistics.setUpperBound(Long.parseLong((String)maxNumber));
			}
			else {
				// Any other type is logged as an error and the session upper bound is left
				// unchanged.
				logger.log(1L,"KDJE19374-E", 
						"The specified http-session-max-number is not String. "
							+ "(context root = " + contextRootName + ", http-session-max-number = " + maxNumber.toString() + ")");
			}
		}
		
		// Records 0 so the session statistic starts with a current value before any session
		// notification arrives.
		sessionCountStatistics.record(0);
	}
	
	private void setDynamicBoundaryValue() {
		if(parentTCGMBean != null && !parentTCGMBean.isDefaultTCG()) {
			activeThreadCountStatistics.setUpperBound(parentTCGMBean.getMaxThreads());
			waitingRequestCountStatistics.setUpperBound(parentTCGMBean.getQueueSize());
		}
	}
	private void setNotAvailableCountStatistic(CountStatisticImpl... countStatistic) {
		if(countStatistic == null) return;
		for (int i = 0; i < countStatistic.length; i++) {
			countStatistic[i].setCount(-1);
		}
	}
	
	private void initializeCurrentStatistics() {
		// Zeroes the current thread and waiting values and restarts the overflow count at the
		// present time.
		activeThreadCountStatistics.record(0);
		waitingRequestCountStatistics.record(0);
		overflowRequestCountStatistics.reset(System.currentTimeMillis()); 
	}
	
	private synchronized void setWebContainerMBean() {
		
		// The lookup runs only while the field is null; the host's parent must be an EngineMBean
		// or the cast fails.
		if(hWebContainer == null) {
			EngineMBean engineMBean= (EngineMBean)hostMBean.getParent();
			hWebContainer = engineMBean.getWebContainerMBean();
		}
	}
	
	/**
	 * Reverses startup: removes the lifecycle listener, the host child and, when stats are
	 * available, the request valve.
	 */
	private void shutdown() {
		((Lifecycle)context).removeLifecycleListener(this);
		hostMBean.removeChild(context);
		if(isStatsAvailable()) {
			hWebContainer.removeRequestStatisticsValve(context);
		}
	}
}
