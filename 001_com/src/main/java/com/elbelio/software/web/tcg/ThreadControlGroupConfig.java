/*
 * Holds an immutable maximum-threads, exclusive-threads and queue-size triple. It is validated
 * once in the constructor and read back through getters.
 */
package com.elbelio.software.web.tcg;

import com.elbelio.software.was.logger.Logger;

public final class ThreadControlGroupConfig {

	private static Logger logger = Logger.getLogger("WebContainer");

	private final int maxThreads;

	private final int exclusiveThreads;

	private final int queueSize;

	public static final int MINIMUMM_MAX_THREADS = 1;

	public static final int MAXIMUM_MAX_THREADS = 1024;

	public static final int MINIMUMM_EXCLUSIVE_THREADS = 0;

	public static final int MAXIMUM_EXCLUSIVE_THREADS = 1024;

	public static final int MINIMUMM_QUEUE_SIZE = 0;

	public static final int MAXIMUM_QUEUE_SIZE = 2147483647;

	/**
	 * Accepts maxThreads from 1 to 1024, exclusiveThreads from 0 to 1024 and no higher than
	 * maxThreads, and any queueSize of 0 or more. For example, (10, 12, 5) fails because 12
	 * exceeds 10. The message is logged as an error and then thrown as IllegalArgumentException,
	 * so no object is built.
	 */
	public ThreadControlGroupConfig(int maxThreads, int exclusiveThreads,
			int queueSize) {
		if ((ThreadControlGroupConfig.MINIMUMM_MAX_THREADS <= maxThreads)
				&& (maxThreads <= ThreadControlGroupConfig.MAXIMUM_MAX_THREADS)
				&& (ThreadControlGroupConfig.MINIMUMM_EXCLUSIVE_THREADS <= exclusiveThreads)
				&& (exclusiveThreads <= ThreadControlGroupConfig.MAXIMUM_EXCLUSIVE_THREADS)
				&& (ThreadControlGroupConfig.MINIMUMM_QUEUE_SIZE <= queueSize)
				&& (exclusiveThreads <= maxThreads)) {
			this.maxThreads = maxThreads;
			this.exclusiveThreads = exclusiveThreads;
			this.queueSize = queueSize;
		} else {
			StringBuffer mBuff = new StringBuffer(119);
			mBuff
					.append(
							"An Invalid value is specified in the ThreadControlGroupConfig : MaxThreads=")
					.append(maxThreads).append(",ExclusiveThreads=").append(
							exclusiveThreads).append(",QueueSize=").append(
							queueSize);
			logger.log(1L, "KDJE19322-E",
					mBuff.toString());
			throw new IllegalArgumentException(mBuff.toString());
		}
	}

	public int getMaxThreads() {
		return maxThreads;
	}

	public int getExclusiveThreads() {
		return exclusiveThreads;
	}

	public int getQueueSize() {
		return queueSize;
	}
}
