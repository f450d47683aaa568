/*
 * Tracks the running-thread count of one named group under a ParentTCG and keeps the parent's
 * counts in step. The checked increments ask the parent first and raise the local threadCount only
 * when the parent agrees. incrementChildTCGExclusiveThreadsCount forces the parent, while
 * incrementChildThreadCount and decrementChildThreadCount change only the local count. The ceiling
 * currentMaxThreads is recomputed from exclusiveThreads plus the parent's shared threads in
 * fireMaxSharedThreadsChanged. Ticket queue operations are mirrored to the parent, and both
 * statistics listeners, when set, are notified on every count change.
 */
package com.elbelio.software.web.tcg;

import com.elbelio.software.web.container.ThreadControlDynamicModifyFailedException;

import com.sun.web.server.WebServiceContext;

import org.apache.catalina.core.StandardContext;

public final class ChildTCG extends ThreadControlGroup{

    private final ParentTCG parentTCG;

    private final String name;

    public ChildTCG(int maxThreads, int exclusiveThreads,
                    int queueSize, ThreadControlGroupManager tcgManager,
                    ThreadControlGroup parentTCG ,String name) {
        super(maxThreads, exclusiveThreads, queueSize, tcgManager);
        // The cast throws ClassCastException if the given group is not a ParentTCG.
        this.parentTCG = (ParentTCG)parentTCG;
        this.name = name;
    }


    /**
     * Below exclusiveThreads, the thread is charged to the parent through
     * incrementParentThreadCount, and a refusal is logged with the parent's state. Between
     * exclusiveThreads and currentMaxThreads, it is charged through the parent's
     * incrementExclusiveThreadsCount instead. Example: exclusiveThreads 2, currentMaxThreads 5 and
     * threadCount 3 take the second branch; at threadCount 5 the call returns false without asking
     * the parent.
     */
    public boolean incrementExclusiveThreadsCount() {
        if(threadCount < exclusiveThreads) {
            if(parentTCG.incrementParentThreadCount()) {
                threadCount++;
                if(tcgStatisticsListener != null){
                    tcgStatisticsListener.setActiveThreadCount(threadCount);
                }
                if(jmxStatisticsListener != null){
                    jmxStatisticsListener.notifyActiveThreadCount(threadCount);
                }
                return true;
            } else {
                logger.log(1L, 
                           "KDJE19707-I", 
                           parentTCG.toString());

                return false;
            }
        } else if(threadCount < currentMaxThreads){
            if(parentTCG.incrementExclusiveThreadsCount()) {
                threadCount++;
                if(tcgStatisticsListener != null){
                    tcgStatisticsListener.setActiveThreadCount(threadCount);
                }
                if(jmxStatisticsListener != null){
                    jmxStatisticsListener.notifyActiveThreadCount(threadCount);
                }
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Admits threads only below exclusiveThreads and charges the parent through
     * incrementForceParentThreadCount, whose result is not checked, so the local count always
     * rises in that range.
     */
    public boolean incrementChildTCGExclusiveThreadsCount() {
        if(threadCount < exclusiveThreads) {
            parentTCG.incrementForceParentThreadCount();
            threadCount++;
            if(tcgStatisticsListener != null){
                tcgStatisticsListener.setActiveThreadCount(threadCount);
            }
            if(jmxStatisticsListener != null){
                jmxStatisticsListener.notifyActiveThreadCount(threadCount);
            }
            return true;
        }
        return false;
    }

    /**
     * Ignores the exclusive split: any thread below currentMaxThreads goes through the parent's
     * incrementThreadCount, and the local count rises only if that returns true.
     */
    public boolean incrementThreadCount() {

        if(threadCount < currentMaxThreads) {

            if(parentTCG.incrementThreadCount()) {
                threadCount++;
                if(tcgStatisticsListener != null){
                    tcgStatisticsListener.setActiveThreadCount(threadCount);
                }
                if(jmxStatisticsListener != null){
                    jmxStatisticsListener.notifyActiveThreadCount(threadCount);
                }
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * Raises only the local count, with no limit check and no parent call.
     */
    public void incrementChildThreadCount() {
        threadCount++;
        if(tcgStatisticsListener != null){
            tcgStatisticsListener.setActiveThreadCount(threadCount);
        }
        if(jmxStatisticsListener != null){
            jmxStatisticsListener.notifyActiveThreadCount(threadCount);
        }
    }

    public boolean isAvailableThreadCount() {
        return (threadCount < currentMaxThreads);
    }


    /**
     * threadCount is tested before it drops, so the thread being released is number threadCount.
     * Example with exclusiveThreads 2: a release at count 2 goes to decrementParentThreadCount,
     * matching the second thread, which incrementExclusiveThreadsCount took at count 1. A release
     * at count 3 goes to the parent's decrementThreadCount.
     */
    public void decrementThreadCount() {
        if(threadCount <= exclusiveThreads) {
            parentTCG.decrementParentThreadCount();
        } else {
            parentTCG.decrementThreadCount();
        }
        threadCount--;
        if(tcgStatisticsListener != null){
            tcgStatisticsListener.setActiveThreadCount(threadCount);
        }
        if(jmxStatisticsListener != null){
            jmxStatisticsListener.notifyActiveThreadCount(threadCount);
        }
    }
    public void decrementChildThreadCount() {
        threadCount--;
        if(tcgStatisticsListener != null){
            tcgStatisticsListener.setActiveThreadCount(threadCount);
        }
        if(jmxStatisticsListener != null){
            jmxStatisticsListener.notifyActiveThreadCount(threadCount);
        }
    }
    /**
     * True while this group is within its own exclusive threads; otherwise the answer comes from
     * whether the parent is within its exclusive threads.
     */
    public boolean isWithinExclusiveThreads(){
        if(threadCount <= exclusiveThreads) {
            return true;
        } else {
            if(parentTCG.isWithinExclusiveThreads()) {
                return true;
            } else {
                return false;
            }
        }
    }
    public boolean isWithinChildTCGExclusiveThreads(){
        return (threadCount <= exclusiveThreads);
    }


    /**
     * The new ceiling is exclusiveThreads plus the parent's shared threads, capped at maxThreads.
     * Example: exclusiveThreads 2, parentSharedThreads 5 and maxThreads 4 give 7, which is capped
     * to 4. A message is logged only when the ceiling actually changes.
     */
    public void fireMaxSharedThreadsChanged(int parentSharedThreads) {
        int oldCurrentMaxThreads = currentMaxThreads;
        int tmpCurrentMaxThreads = exclusiveThreads + parentSharedThreads;
        if(tmpCurrentMaxThreads > maxThreads) {
            currentMaxThreads = maxThreads;
        } else {
            currentMaxThreads = tmpCurrentMaxThreads;
        }
        if(currentMaxThreads != oldCurrentMaxThreads) {
            WebServiceContext context = null;
            synchronized(contexts) {
                // context remains null when no context is registered, and then nothing is
                // logged below.
                if(contexts.size() > 0) {
                    // The first registered context supplies the application and context names for
                    // the log message.
                    context = (WebServiceContext)contexts.get(0);
                }
            }
            if(context != null) {
            logger.message(1L, 
                           "KDJE39513-I", 
                           new String[]{String.valueOf(currentMaxThreads), 
                                        context.getJ2eeApplicationName(), 
                                        context.getName(),
                                        getName(),
                                        String.valueOf(maxThreads),
                                        String.valueOf(threadCount)});
            }

        }
    }

    @Override
    public void modifyThreadControlGroupConfig(int maxThreads, int exclusiveThreads, int queueSize) 
    throws IllegalArgumentException,                                                                       ThreadControlDynamicModifyFailedException {
        //ChildTCGでの動的な設定変更は認めない
    }

    /**
     * The event fires while the contexts lock is held, so concurrent add and remove calls deliver
     * their events in the same order as their list changes.
     */
    public void addContext(org.apache.catalina.Context context) {
        synchronized(contexts) {
            contexts.add(context);
            fireThreadControlGroupEvent("addContext",context);
        }
    }
    public void removeContext(org.apache.catalina.Context context) {
        synchronized(contexts) {
            contexts.remove(context);
            fireThreadControlGroupEvent("removeContext",context);
        }
    }
    
    /**
     * The parent is handed the current head wrapper before the local removal runs; an empty queue
     * returns null without touching the parent.
     */
    Ticket getHeadTicket() {

        if(ticketWrapperHead != null) {
            parentTCG.takeOutTicketWrapperWrapper(ticketWrapperHead);
            return super.getHeadTicket();
        } else {
            return null;
        }
    }
    /**
     * Mirrors getHeadTicket, working from the tail end of the queue.
     */
    Ticket getTailTicket() {

        if(ticketWrapperTail != null) {
            parentTCG.takeOutTicketWrapperWrapper(ticketWrapperTail);
            return super.getTailTicket();
        } else {
            return null;
        }
    }
    /**
     * The local post runs first, so the ticketWrapperTail passed to the parent is the field's
     * value after that post.
     */
    void postTicket(Ticket ticket) {
        super.postTicket(ticket);
        parentTCG.postTicketWrapper(ticketWrapperTail);
    }
    public String getName() {
        return name;
    }

    ParentTCG getParent() {
        return parentTCG;
    }

    public String toString() {
        StringBuilder str = new StringBuilder(187);
        str.append("ChildTCG=")
        .append(this.hashCode())
        .append(",Name=")
        .append(name)
        .append(",Max=")
        .append(maxThreads)
        .append(",Exclusive=")
        .append(exclusiveThreads)
        .append(",CurrentMax=")
        .append(currentMaxThreads)
        .append(",Queue=")
        .append(queueSize)
        .append(",ThreadCount=")
        .append(threadCount)
        .append(",WaitingCount=")
        .append(waitingCount);

        return str.toString();
    }
}
