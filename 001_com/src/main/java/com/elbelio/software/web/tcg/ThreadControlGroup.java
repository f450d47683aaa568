/*
 * Caps how many request threads a group of web contexts may use at once, and queues the requests
 * that must wait. Each group keeps its limits twice: live values that setters may change, and the
 * values from the constructor, which stay fixed. The manager decides admission and release for
 * down and up. Waiting requests sit in a doubly linked FIFO of TicketWrapper nodes, and freed
 * nodes are reused from a pool. Subclasses supply the thread-counting rules, context registration
 * and live reconfiguration, and changes reach ThreadControlGroupListener objects as
 * ThreadControlGroupEvent objects.
 */
package com.elbelio.software.web.tcg;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.connector.RequestStatisticsListener;
import com.elbelio.software.web.container.ThreadControlDynamicModifyFailedException;

import java.util.ArrayList;

import org.apache.catalina.Context;

abstract public class ThreadControlGroup {

	protected static Logger logger = Logger.getLogger("WebContainer");

	public static final String DESTROY_EVENT = "destroy";

	public static final String ADD_CONTEXT_EVENT = "addContext";

	public static final String REMOVE_CONTEXT_EVENT = "removeContext";

	public static final String SET_QUEUE_SIZE_EVENT = "setQueueSize";

	public static final String ADD_THREADCONTROLGROUP_EVENT = "addThreadControlGroup";

	public static final String REMOVE_THREADCONTROLGROUP_EVENT = "removeThreadControlGroup";

	/**
	 * The live limits exclusiveThreads, maxThreads and queueSize can be changed through the
	 * package setters. Their config* counterparts keep the constructor values for the life of the
	 * group.
	 */
	protected int exclusiveThreads;

	protected final int configExclusiveThreads;

	protected int maxThreads;

	protected final int configMaxThreads;

	protected int queueSize;

	protected final int configQueueSize;

	/**
	 * Starts equal to maxThreads. Nothing in this class changes it afterwards.
	 */
	protected int currentMaxThreads = 0;

	protected ThreadControlGroupManager tcgManager = null;

	protected ArrayList<Context> contexts = new ArrayList<Context>();

	protected ThreadControlGroupStatisticsListener tcgStatisticsListener = null;

	protected TCGStatisticsListener jmxStatisticsListener = null;

	protected RequestStatisticsListener requestStatisticsListener = null;

	protected ArrayList<ThreadControlGroupListener> tcgListeners = new ArrayList<ThreadControlGroupListener>();

	/**
	 * This class never changes threadCount. waitingCount always equals the number of nodes between
	 * ticketWrapperHead and ticketWrapperTail.
	 */
	protected int threadCount = 0;

	protected int waitingCount = 0;

	/**
	 * Head is the oldest waiting ticket and tail the newest. The pool is a separate stack linked
	 * only through next.
	 */
	protected TicketWrapper ticketWrapperHead = null;

	protected TicketWrapper ticketWrapperTail = null;

	protected TicketWrapper ticketWrapperPoolHead = null;

	public ThreadControlGroup(int maxThreads, int exclusiveThreads,
			int queueSize, ThreadControlGroupManager tcgManager) {
		this.maxThreads = maxThreads;
		this.configMaxThreads = maxThreads;
		this.exclusiveThreads = exclusiveThreads;
		this.configExclusiveThreads = exclusiveThreads;
		this.queueSize = queueSize;
		this.configQueueSize = queueSize;
		this.tcgManager = tcgManager;
		this.currentMaxThreads = maxThreads;
	}

	/**
	 * Reads the debug flag once, so the entry and exit trace lines always come as a pair. A true
	 * result means the request was admitted, and the caller must later call up to release it.
	 */
	public boolean down(Context context) {
		boolean logging = logger.isDebugCmpEnabled();
		if(logging){
			tcgManager.log(128L, "KDJE19327-I","TCG:down>");
		}
		boolean result = tcgManager.down(this, context);
		if(logging){
			tcgManager.log(128L, "KDJE19327-I","TCG:down<");
		}
		return result;
	}

	public void up() {
		boolean logging = logger.isDebugCmpEnabled();
		if(logging){
			tcgManager.log(128L, "KDJE19327-I","TCG:up>");
		}
		tcgManager.up(this);
		if(logging){
			tcgManager.log(128L, "KDJE19327-I","TCG:up<");
		}
	}

	abstract protected boolean incrementExclusiveThreadsCount();

	abstract protected boolean incrementThreadCount();

	abstract protected boolean isAvailableThreadCount();

	/**
	 * A queueSize of 0 makes this always true, so no request can ever wait. Each true result is
	 * counted as one overflow by both statistics listeners.
	 */
	boolean isQueueFull() {
		if (waitingCount >= this.queueSize) {
			if (tcgStatisticsListener != null) {
				tcgStatisticsListener.calledOverflowRequest();
			}
			if (jmxStatisticsListener != null) {
				jmxStatisticsListener.incrementOverflowRequestCount();
			}
			return true;
		}
		return false;
	}

	/**
	 * Reports how far the queue exceeds a queueSize that was lowered after requests were queued.
	 * For example, waitingCount 12 and queueSize 10 give 2, and both listeners are told 2. Equal
	 * or lower counts return -1 and notify no one.
	 */
	int getOverfloweRequestCount() {
		int overflowRequestCount = waitingCount - queueSize;
		if (overflowRequestCount > 0) {
			if (tcgStatisticsListener != null) {
				tcgStatisticsListener
						.incrementOverflowRequesCount(overflowRequestCount);
			}
			if (jmxStatisticsListener != null) {
				jmxStatisticsListener
						.notifyOverflowRequestCount(overflowRequestCount);
			}
			return overflowRequestCount;
		} else {
			return -1;
		}
	}

	/**
	 * Removes the oldest ticket (FIFO order) and returns its node to the pool. On an empty queue
	 * it returns null and leaves waitingCount unchanged. It takes no lock, so concurrent callers
	 * must serialize around it.
	 */
	Ticket getHeadTicket() {
		if (ticketWrapperHead != null) {
			Ticket ticket = ticketWrapperHead.element;
			TicketWrapper ticketWrapper = ticketWrapperHead;
			ticketWrapperHead = ticketWrapperHead.next;
			// After removing the only node, the tail must also be cleared, or a later postTicket
			// would link onto the freed node.
			if (ticketWrapperHead == null) {
				ticketWrapperTail = null;
			} else {
				ticketWrapperHead.previous = null;
			}
			freeTicketWrapper(ticketWrapper);
			waitingCount--;
			if (tcgStatisticsListener != null) {
				tcgStatisticsListener.setWaitingRequestCount(waitingCount);
			}
			if (jmxStatisticsListener != null) {
				jmxStatisticsListener.notifyWaitingRequestCount(waitingCount);
			}
			return ticket;
		} else {
			return null;
		}
	}

	/**
	 * The mirror of getHeadTicket: it removes the newest ticket instead of the oldest, with the
	 * same empty-queue and counting behaviour.
	 */
	Ticket getTailTicket() {
		if (ticketWrapperTail != null) {
			Ticket ticket = ticketWrapperTail.element;
			TicketWrapper ticketWrapper = ticketWrapperTail;
			ticketWrapperTail = ticketWrapperTail.previous;
			if (ticketWrapperTail == null) {
				ticketWrapperHead = null;
			} else {
				ticketWrapperTail.next = null;
			}
			freeTicketWrapper(ticketWrapper);
			waitingCount--;
			if (tcgStatisticsListener != null) {
				tcgStatisticsListener.setWaitingRequestCount(waitingCount);
			}
			if (jmxStatisticsListener != null) {
				jmxStatisticsListener.notifyWaitingRequestCount(waitingCount);
			}
			return ticket;
		} else {
			return null;
		}
	}

	abstract protected void decrementThreadCount();

	abstract protected boolean isWithinExclusiveThreads();

	public void addThreadControlGroupListener(ThreadControlGroupListener tcgListener) {
		synchronized (tcgListeners) {
			tcgListeners.add(tcgListener);
		}
	}

	public void removeThreadControlGroupListener(ThreadControlGroupListener tcgListener) {
		synchronized (tcgListeners) {
			tcgListeners.remove(tcgListener);
		}
	}

	/**
	 * Both statistics setters lock tcgManager rather than this group, the same object that down
	 * and up hand to the manager.
	 */
	public void setThreadControlGroupStatisticsListener(ThreadControlGroupStatisticsListener tcgStatisticsListener) {
		synchronized (tcgManager) {
			this.tcgStatisticsListener = tcgStatisticsListener;
		}
	}

	public void setTCGStatisticsListener(TCGStatisticsListener jmxStatisticsListener){
		synchronized(tcgManager){
			this.jmxStatisticsListener = jmxStatisticsListener;
		}
	}

	/**
	 * The request statistics listener is guarded by this object's monitor, which is a different
	 * lock from the one guarding the other two listeners.
	 */
	public synchronized void setRequestStatisticsListener(RequestStatisticsListener requestStatisticsListener) {
		this.requestStatisticsListener = requestStatisticsListener;
	}

	public synchronized void incrementRequestCount() {
		if (this.requestStatisticsListener != null) {
			this.requestStatisticsListener.incrementRequestCount();
		}
	}

	public synchronized void incrementResponseCount() {
		if (this.requestStatisticsListener != null) {
			this.requestStatisticsListener.incrementResponseCount();
		}
	}

	public ThreadControlGroupManager getThreadControlGroupManager() {
		return this.tcgManager;
	}

	abstract protected void fireMaxSharedThreadsChanged(int maxSharedThreads);

	/**
	 * Copies the listeners while holding the lock and calls them after releasing it, so a listener
	 * can add or remove listeners during dispatch. If there are no listeners, it returns before
	 * creating an event.
	 */
	protected void fireThreadControlGroupEvent(String type, Object data) {
		Object[] listenerList = null;
		synchronized (tcgListeners) {
			if(tcgListeners.size() < 1){
				 return;
			}
			listenerList = tcgListeners.toArray();
		}
	    ThreadControlGroupEvent tcgEvent = new ThreadControlGroupEvent(this, type, data);
	    for (int i = 0; i < listenerList.length; i++){
	      ((ThreadControlGroupListener)listenerList[i]).threadControlGroupEvent(tcgEvent);
	    }
	}

	/**
	 * @return Returns the max exclusive threads.
	 */
	public int getExclusiveThreads() {
		return exclusiveThreads;
	}

	void setExclusiveThreads(int exclusiveThreads) {
		this.exclusiveThreads = exclusiveThreads;
	}

	/**
	 * @return Returns the configurated max exclusive threads.
	 */
	public int getConfigExclusiveThreads() {
		return configExclusiveThreads;
	}

	/**
	 * @return Returns the max shared threads.
	 */
	public int getMaxThreads() {
		return maxThreads;
	}

	void setMaxThreads(int maxThreads) {
		this.maxThreads = maxThreads;
	}

	public int getConfigMaxThreads() {
		return configMaxThreads;
	}

	/**
	 * @return Returns the queue size.
	 */
	public int getQueueSize() {
		return queueSize;
	}

	/**
	 * Only the limit changes; tickets already queued stay. Any excess over the new size then
	 * appears in getOverfloweRequestCount.
	 */
	void setQueueSize(int queueSize) {
		this.queueSize = queueSize;
		fireThreadControlGroupEvent(SET_QUEUE_SIZE_EVENT, new Integer(
				queueSize));
	}

	/**
	 * @return Returns the default queue size.
	 */
	public int getConfigQueueSize() {
		return configQueueSize;
	}

	abstract public void addContext(Context context);

	/**
	 * Passes the context to the manager's two-argument up, unlike the no-argument up used after a
	 * successful down.
	 */
	public void up(Context context) {
		this.tcgManager.up(this, context);
	}

	abstract public void removeContext(Context context);

	public boolean hasContexts() {
		synchronized (contexts) {
			return (contexts.size() > 0) ? true : false;
		}
	}

	/**
	 * Reuses a pooled node when one exists. Its links must be cleared because freeTicketWrapper
	 * left next pointing into the pool, and keeping it would chain the pool onto the queue.
	 */
	void postTicket(Ticket ticket) {
		TicketWrapper ticketWrapper = null;
		if (ticketWrapperPoolHead != null) {
			ticketWrapper = ticketWrapperPoolHead;
			ticketWrapperPoolHead = ticketWrapperPoolHead.next;
			ticketWrapper.previous = null;
			ticketWrapper.next = null;
		} else {
			ticketWrapper = new TicketWrapper();
		}
		ticketWrapper.element = ticket;
		if (ticketWrapperTail != null) {
			ticketWrapperTail.next = ticketWrapper;
			ticketWrapper.previous = ticketWrapperTail;
			ticketWrapperTail = ticketWrapper;
		} else {
			ticketWrapperHead = ticketWrapper;
			ticketWrapperTail = ticketWrapper;
		}
		waitingCount++;
		if (tcgStatisticsListener != null) {
			tcgStatisticsListener.setWaitingRequestCount(waitingCount);
		}
		if (jmxStatisticsListener != null) {
			jmxStatisticsListener.notifyWaitingRequestCount(waitingCount);
		}
	}

	/**
	 * recycle drops the ticket reference, so a pooled node does not hold the ticket. Nothing is
	 * ever removed from the pool, so it grows to the longest queue seen.
	 */
	protected void freeTicketWrapper(TicketWrapper ticketWrapper) {
		ticketWrapper.recycle();
		ticketWrapper.next = ticketWrapperPoolHead;
		ticketWrapperPoolHead = ticketWrapper;
	}

	/**
	 * Only notifies the listeners. The queue and counters are left as they are.
	 */
	public synchronized void destroy() {
		fireThreadControlGroupEvent(DESTROY_EVENT, null);
	}

	public int getThreadCount() {
		return threadCount;
	}

	public int getWaitingCount() {
		return waitingCount;
	}

	public int getCurrentMaxThreads() {
		return currentMaxThreads;
	}

	/**
	 * Returns a copy made under the contexts lock, so callers can iterate it while contexts are
	 * added or removed.
	 */
	public Context[] getContexts() {
		synchronized (contexts) {
			Context[] ret = new Context[contexts.size()];
			return (Context[])contexts.toArray(ret);
		}
	}

	public String toString(){
		StringBuffer sb = new StringBuffer(119);
		sb.append("TCG=").append(hashCode());
		sb.append(",Max=").append(maxThreads);
		sb.append(",Exclusive=").append(exclusiveThreads);
		sb.append(",CurrentMax=").append(currentMaxThreads);
		sb.append(",Queue=").append(queueSize);
		sb.append(",ThreadCount=").append(threadCount);
		sb.append(",WaitingCount=").append(waitingCount);

		return sb.toString();
	}

	abstract public void modifyThreadControlGroupConfig(int maxSharedThreads,
			int exclusiveThreads, int queueSize)
			throws IllegalArgumentException,
			ThreadControlDynamicModifyFailedException;
}
