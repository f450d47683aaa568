/*
 * Monitors a resource pool by computing its active connections as a percentage of its maximum size
 * and turning that into a watch result. The constructor fixes all settings and decides once
 * whether threshold checks run. checkThreshold reads a fresh pool status on each call and builds
 * one status row in the column order of MSG_TITLE. It always stores that row as the result value,
 * and adds a warning message ID with message and send values only when the rate reaches the
 * threshold. The accessors return the interval, log file name, column titles and on/off flags.
 */
package com.elbelio.software.ejb.cm.watcher;

import com.elbelio.software.ejb.cm.ResourcePool;
import com.elbelio.software.ejb.cm.ResourcePoolStatus;
import com.elbelio.software.ejb.cm.util.CMLog;
import com.elbelio.software.ejb.support.enterprise.resource.mbean.ResourcePoolMBean;
import com.elbelio.software.ejb.watcher.ResourceWatcher;
import com.elbelio.software.ejb.watcher.ResourceWatcherResult;
import com.sun.enterprise.resource.ResourceSpec;

import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * Watches the usage rate of a resource pool.
 */
public class ResourcePoolWatcher extends ResourceWatcher {
	
	/*resource connection pool size unlimited*/
	private static final long POOL_SIZE_UNLIMITED = -1;
	
	/** name of the watch log file */
	private static final String POOL_FILE_NAME = "ConnectionPoolWatchLogFile";
	
	/** column titles of the watch log */
	private static final String[] MSG_TITLE = {
		"ResourceName",
		"Rate",
		"Active",
		"Free",
		"Current",
		"Min",
		"Max",
		"Threshold",
		"All"
	};
	
	private final String resourceName;
	
	private final boolean watchEnabled;
	private final boolean watchWriteFileEnabled;
	private final int watchInterval;
	private final int watchThreshold;
	
	private final boolean watchDisabled;
	
	// resource specification
	private ResourceSpec resourceSpec = null;
	
	// resource pool
	private ResourcePool resourcePool = null;
	
	/**
	 * Creates a watcher for the given resource pool.
	 * Threshold checks are disabled when watching is off or the pool size is unlimited.
	 */
	public ResourcePoolWatcher(final ResourceSpec resourceSpec, ResourcePool resourcePool,
			final boolean watchEnabled, final boolean watchWriteFileEnabled, final int watchInterval,
			final int watchThreshold) {
		
		this.resourceSpec = resourceSpec;
		this.resourceName = resourceSpec.getResourceId();
		this.resourcePool = resourcePool;
		
		this.watchEnabled = watchEnabled;
		this.watchWriteFileEnabled = watchWriteFileEnabled;
		this.watchInterval = watchInterval;
		this.watchThreshold = watchThreshold;
		
		// The pool must also implement ResourcePoolMBean, or this cast throws ClassCastException.
		final ResourcePoolMBean mbean = (ResourcePoolMBean)resourcePool;
		final int maxToSetSize = mbean.getMBeanPoolUpperBound();
		
		// Decided once from the MBean upper bound at construction; for example, an upper bound of
		// -1 disables threshold checks even when watching is enabled.
		this.watchDisabled = !this.watchEnabled || (maxToSetSize == POOL_SIZE_UNLIMITED);
	}
	
	/**
	 * Computes the pool usage rate and compares it with the threshold.
	 */
	protected ResourceWatcherResult checkThreshold() {
		
		if (CMLog.ON_TRACE)
			CMLog.trace(0, this, "checkThreshold", "ResourceSpec=" + this.resourceSpec);
		
		final NumberFormat nfNumberFormat = NumberFormat.getInstance();
		nfNumberFormat.setMaximumFractionDigits(1);
		
		final ResourceWatcherResult wrResult = new ResourceWatcherResult();
		
		final ResourcePoolStatus status = this.resourcePool.getStatus();
		// Stays 0 when the status reports an unlimited maximum, and the row then shows "-" as the
		// rate.
		float percentage = 0L;
		
		final int maxToSetSize = status.getMaxSize();
		
		String percentageString;
		if (maxToSetSize == POOL_SIZE_UNLIMITED) {
			percentageString = "-";
		} else {
			// For example, 7 active of a maximum of 30 gives 700 / 30 = 23.33, which is formatted
			// to one fraction digit as "23.3".
			percentage = (float) (100 * status.getActiveSize()) / maxToSetSize;
			percentageString = nfNumberFormat.format(new Float(percentage));
			
			// Parsing the formatted text back makes the threshold comparison use the same rounded
			// value that is shown, so 99.96 shows as "100" and counts as full.
			percentage = nfNumberFormat.parse(percentageString, new ParsePosition(0)).floatValue();
		}
		
		final String[] makePoolStatusAtArray = {
			this.resourceName,
			percentageString,
			Integer.toString(status.getActiveSize()),
			Integer.toString(status.getFreeSize()),
			Integer.toString(status.getCurrentSize()),
			Integer.toString(status.getMinSize()),
			Integer.toString(status.getMaxSize()),
			Integer.toString(this.watchThreshold),
			Integer.toString(status.getExistResourceSize())
		};
		
		wrResult.setValue(makePoolStatusAtArray);
		
		if (!this.watchDisabled) {
			if (CMLog.ON_DEBUG)
				CMLog.debug("KDJE81010-I", new Object[] {this.resourceSpec});
			
			boolean disableMessageSend = false;
			// With threshold 80, a rate of 79.9 sets no message ID, 85 gives KDJE34660-W, and 100
			// or more gives KDJE34661-W.
			if (percentage < this.watchThreshold) {
				if (CMLog.ON_DEBUG)
					CMLog.debug("KDJE81013-I", new Object[] {this.resourceSpec});
				disableMessageSend = true;
			} else if (percentage >= 100.0f) {
				if (CMLog.ON_INFORMATION)
					CMLog.information("KDJE81011-I", new Object[] {this.resourceSpec});
				wrResult.setMsgID("KDJE34661-W");
			} else {
				if (CMLog.ON_INFORMATION)
					CMLog.information("KDJE81012-I", new Object[] {this.resourceSpec});
				
				wrResult.setMsgID("KDJE34660-W");
			}
			
			// Message and send values are only set together with a warning message ID.
			if (!disableMessageSend) {
				wrResult.setMsgValue(makePoolStatusAtArray);
				wrResult.setSendValue(makePoolStatusAtArray);
			}
		}
		
		if (CMLog.ON_TRACE)
			CMLog.trace(1, this, "checkThreshold", "ResourceSpec=" + this.resourceSpec);
		
		return wrResult;
	}
	
	/**
	 * Returns the raw enabled flag, so a pool with an unlimited size can still be watched even
	 * though its threshold checks are skipped.
	 */
	protected boolean isWatch() {
		return this.watchEnabled;
	}
	
	protected boolean isWrite() {
		return this.watchWriteFileEnabled;
	}
	
	protected int getInterval() {
		return this.watchInterval;
	}
	
	protected String getName() {
		return POOL_FILE_NAME;
	}
	
	protected Object[] getTitle() {
		return MSG_TITLE;
	}
	
	protected void startWatcher() {
		CMLog.message("KDJE34670-I", new Object[] {this.resourceSpec.getResourceId()});
	}

	protected void endWatcher() {
		CMLog.message("KDJE34671-I", new Object[] {this.resourceSpec.getResourceId()});
	}
}
