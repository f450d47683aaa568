/*
 * Publishes statistics for one URL group of a thread control group as a managed bean: active
 * threads, waiting requests, overflow requests, and request and response counts. The constructor
 * subscribes to the group's events and builds the statistics. An "addContext" event records the
 * application names, picks the matching group configuration and registers the bean, and a
 * "destroy" event unsubscribes and deregisters it. During registration, preRegister connects the
 * group's statistics callbacks and an optional waiting-request threshold listener, and
 * postDeregister disconnects them; the configuration chosen by the event must exist before
 * preRegister runs. getStats returns copies under the instance lock.
 */
package com.elbelio.software.ejb.management.mbean;

import com.elbelio.software.ejb.management.StatisticsProvider;
import com.elbelio.software.ejb.management.mbean.util.AbstractRateThresholdListener;
import com.elbelio.software.ejb.management.mbean.util.J2EEManagedObjectMBeanAdapter;
import com.elbelio.software.ejb.management.mbean.web.WebContainerMBeanUtility;
import com.elbelio.software.ejb.management.stats.HWebURLGroupStats;
import com.elbelio.software.ejb.management.stats.statistics.BoundedRangeStatisticImpl;
import com.elbelio.software.ejb.management.stats.statistics.CountStatisticImpl;
import com.elbelio.software.ejb.management.stats.statistics.StatisticImpl;
import com.elbelio.software.ejb.management.util.MBeanResource;
import com.elbelio.software.ejb.management.util.NumberUtil;
import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.connector.RequestStatisticsListener;
import com.elbelio.software.web.tcg.ChildTCG;
import com.elbelio.software.web.tcg.ChildTCGConfig;
import com.elbelio.software.web.tcg.TCGStatisticsListener;
import com.elbelio.software.web.tcg.ThreadControlGroupEvent;
import com.elbelio.software.web.tcg.ThreadControlGroupListener;

import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.RuntimeOperationsException;
import javax.management.j2ee.statistics.Stats;

import org.apache.catalina.core.StandardContext;

public final class HWebURLGroup extends J2EEManagedObjectMBeanAdapter implements StatisticsProvider, ThreadControlGroupListener, TCGStatisticsListener, RequestStatisticsListener{
	/**
	 * Receives threshold crossings on the waiting-request statistic and logs a warning when the
	 * high rate is reached and an information message when the low rate is reached.
	 */
	final class WRTCountRangeThresholdListener extends AbstractRateThresholdListener {
		
		private final String highRate;
		private final String lowRate;
		private final String queueSize;
		
		public WRTCountRangeThresholdListener (int highRate , int lowRate) {
			super(highRate,lowRate);
			this.highRate = String.valueOf(highRate);
			this.lowRate = String.valueOf(lowRate);
			// The queue size is read once here, so messages report the queue size as it was when
			// preRegister built this listener.
			this.queueSize = String.valueOf(childTCG.getQueueSize());
		}
		
		public void highThresholdOccurred(float occurredRate, long rateInt) {
			logger.message(1L, "KDJE53860-W", createThresholdMessages(occurredRate, rateInt));
		}

		public void lowThresholdOccurred(float occurredRate, long rateInt) {
			logger.message(1L, "KDJE53861-I", createThresholdMessages(occurredRate, rateInt));
		}
		
		private String[] createThresholdMessages(float occurredRate, long rateInt) {
			// The nine fields are, in order: application name, web application name, context root,
			// URL group name, the rate as text, the integer rate, queue size, and the high and low
			// thresholds. The outer fields come from the "addContext" event.
			String[] messages = new String[9];
			messages[0] = j2eeAppName;
			messages[1] = webAppName;
			messages[2] = contextRoot;
			messages[3] = urlGroupName;
			messages[4] = NumberUtil.float2str(occurredRate);
			messages[5] = String.valueOf(rateInt);
			messages[6] = queueSize;
			messages[7] = highRate;
			messages[8] = lowRate;
			return messages;
		}
		
	}
	private static final Logger logger = Logger.getLogger("WebContainer");
	
	
	/**
	 * These five statistics stay null when stats are unavailable; otherwise the constructor fills
	 * them from the name list at indexes 0 to 4.
	 */
	private BoundedRangeStatisticImpl m_activeThreadCount = null;
	private BoundedRangeStatisticImpl m_waitingRequestThreadCount = null;
	private CountStatisticImpl m_overflowRequestCount = null;
	private CountStatisticImpl m_requetCount = null; 
	private CountStatisticImpl m_responseCount = null;
	
	private ChildTCG childTCG = null;
	private ChildTCGConfig childTCGConfig = null;
	
	private ObjectName objectName;

	/**
	 * serverName comes from a system property and urlGroupName from the group; the other four stay
	 * null until an "addContext" event fills them.
	 */
	private String serverName, j2eeAppName, webAppName, contextRoot, modeName, urlGroupName;

	public HWebURLGroup (ChildTCG childTCG) throws RuntimeOperationsException, MBeanException {
		
		this.childTCG = childTCG;
		serverName = System.getProperty("ejbserver.serverName");
		urlGroupName = childTCG.getName();

		// Subscribes first, because the "addContext" event is what triggers registration.
		childTCG.addThreadControlGroupListener(this);
		
		if (isStatsAvailable()) {
			//	create and set BoundedRange/CountStatistic
			String[] hWebURLGroupStatNames = MBeanResource.getStatisticNames(WebContainerMBeanUtility.HWEBURLGROUP_STATS_NAME);
			m_activeThreadCount = (BoundedRangeStatisticImpl)MBeanResource.createStatisticImpl(WebContainerMBeanUtility.HWEBURLGROUP_STATS_NAME, hWebURLGroupStatNames[0]);
			// The upper bound comes from the group's maximum threads, and recording 0 gives a
			// starting current value.
			m_activeThreadCount.setUpperBound(childTCG.getMaxThreads());
			m_activeThreadCount.record(0);
			
			m_waitingRequestThreadCount = (BoundedRangeStatisticImpl)MBeanResource.createStatisticImpl(WebContainerMBeanUtility.HWEBURLGROUP_STATS_NAME, hWebURLGroupStatNames[1]);
			// The waiting-request upper bound is the group's queue size, and it is not refreshed
			// later.
			m_waitingRequestThreadCount.setUpperBound(childTCG.getQueueSize());
			m_waitingRequestThreadCount.record(0);
			m_overflowRequestCount = (CountStatisticImpl)MBeanResource.createStatisticImpl(WebContainerMBeanUtility.HWEBURLGROUP_STATS_NAME, hWebURLGroupStatNames[2]);
			
		
			m_requetCount = (CountStatisticImpl)MBeanResource.createStatisticImpl(WebContainerMBeanUtility.HWEBURLGROUP_STATS_NAME, hWebURLGroupStatNames[3]); 
			m_responseCount = (CountStatisticImpl)MBeanResource.createStatisticImpl(WebContainerMBeanUtility.HWEBURLGROUP_STATS_NAME, hWebURLGroupStatNames[4]);

			//	initialize statistics
			resetStats();
		}
	}
	
	//***************************************************//
	//	override on MBeanRegistration methods			 //
	//***************************************************//
	@Override
	public ObjectName preRegister(MBeanServer server, ObjectName name) throws Exception {
		// The superclass runs first so its name is the one returned.
		ObjectName objName = super.preRegister(server, name);
		if (isStatsAvailable()) {
			// Reads childTCGConfig chosen during "addContext"; no threshold listener is set when
			// monitoring is off or the queue size is 0.
			if (childTCGConfig.isWaitingRequestCountMonitorEnabled() && childTCG.getQueueSize()!=0) {
				int highThreshold = childTCGConfig.getWaitingRequestCountMonitorHighThreshold();
				int lowThreshold = childTCGConfig.getWaitingRequestCountMonitorLowThreshold();
				WRTCountRangeThresholdListener waitingListener = new WRTCountRangeThresholdListener(highThreshold,lowThreshold);
				m_waitingRequestThreadCount.setThresholdListener(waitingListener);
			}
			
			// From here the group pushes counts into this object, until postDeregister detaches
			// them.
			setStatisticsListener();
		}
		
		return objName;
	}

	@Override
	public void postDeregister() {
		super.postDeregister();
		if (isStatsAvailable()) {
			// Detaches the callbacks and threshold listener so the group stops updating a bean
			// that is no longer registered.
			resetStatisticsListener();
			m_waitingRequestThreadCount.setThresholdListener(null);
		}
	}
	
	//************************************************//
	//	implementing eventHandle method				  //
	//************************************************//
	public void threadControlGroupEvent(ThreadControlGroupEvent event) {
		
		String type = event.getType();
		// For "addContext" the event data is the StandardContext that joined this group.
		if ("addContext".equals(type)) {
			StandardContext stdContext = (StandardContext)event.getData();
			
			j2eeAppName = stdContext.getJ2eeApplicationName();
			webAppName = stdContext.getWebBundleDisplayName();
			contextRoot = stdContext.getName();
			modeName = (String)stdContext.getAttribute("app_test_mode");
			
			//	get ChildTCGConfig instance
			ChildTCGConfig[] childTCGConfigs = stdContext.getChildTCGConfigs();
			// The first configuration whose name equals the group's name wins; if none matches,
			// childTCGConfig keeps its previous value.
			for (ChildTCGConfig config: childTCGConfigs) {
				if (config.getName().equals(childTCG.getName())) {
					childTCGConfig = config;
					break;
				}
			}
			
			//	create ObjectName and register MBean for this
			objectName = WebContainerMBeanUtility.createObjectName(":j2eeType=WebURLGroup,name=%s,WebModule=%s,J2EEApplication=%s,J2EEServer=%s,mode=%s",
					urlGroupName, webAppName, j2eeAppName, serverName, modeName);
			// Registration calls back into preRegister, which relies on the fields set above.
			WebContainerMBeanUtility.registerMBean(this, objectName);
		} else if ("destroy".equals(type)) {
			childTCG.removeThreadControlGroupListener(this);
			WebContainerMBeanUtility.deregisterMBean(objectName);
		}
	}
	
	//*************************************************//
	//	implementing StatisticsProvider method		   //
	//*************************************************//
	public synchronized Stats getStats() {
		if (!isStatsAvailable())
			return null;
		
		// Only the active-thread bound is refreshed on each read, so a change to the group's
		// maximum threads shows in the next snapshot.
		m_activeThreadCount.setUpperBound(childTCG.getMaxThreads());
		
		// The copies keep the order index 0 to 4 used in the constructor.
		Stats stats = new HWebURLGroupStats(new StatisticImpl[] {
				m_activeThreadCount.copy(),
				m_waitingRequestThreadCount.copy(),
				m_overflowRequestCount.copy(),
				m_requetCount.copy(),
				m_responseCount.copy()});
		return stats;
	}

	public synchronized void setStatsLevel(String statsLevel, int statsVersionNo) {
	}
	
	public synchronized void resetStats() {
		if (!isStatsAvailable()) {
			return;
		}
		// One timestamp is shared so all five statistics report the same reset instant.
		long resetTime = System.currentTimeMillis();
		m_activeThreadCount.reset(resetTime);
		m_waitingRequestThreadCount.reset(resetTime);
		m_requetCount.reset(resetTime);
		m_responseCount.reset(resetTime);
		
		m_overflowRequestCount.reset(resetTime);
	}
	
	//***********************************************//
	//	implementing TCGStatisticsListener method	 //
	//***********************************************//
	public void incrementOverflowRequestCount() {
		m_overflowRequestCount.increment();
	}

	public void notifyActiveThreadCount(long activeThreadCount) {
		m_activeThreadCount.record(activeThreadCount);
	}

	public void notifyOverflowRequestCount(long overflowRequestCount) {
		// Adds the reported amount to the running count, for example 4 plus 3 gives 7.
		m_overflowRequestCount.setCount(m_overflowRequestCount.getCount()+overflowRequestCount);
	}

	public void notifyWaitingRequestCount(long waitingRequestCount) {
		m_waitingRequestThreadCount.record(waitingRequestCount);
	}

	//***********************************************//
	//	implementing RequestStatisticsListener method//
	//***********************************************//
	public void incrementRequestCount() {
		m_requetCount.increment();
	}

	public void incrementResponseCount() {
		m_responseCount.increment();
	}
	
	//***************************************************//
	//	private method					　　　　　　　　　　　　　	 //
	//***************************************************//
	private void setStatisticsListener() {
		// The group sends thread and queue values to the first listener and request traffic to the
		// second; resetStatisticsListener clears both.
		childTCG.setTCGStatisticsListener(this);
		childTCG.setRequestStatisticsListener(this);
	}
	
	private void resetStatisticsListener() {
		childTCG.setTCGStatisticsListener(null);
		childTCG.setRequestStatisticsListener(null);
	}
}
