/*
 * Tracks a thread control group that owns child groups, carving each child's exclusive threads out
 * of its own budget and keeping two counters: threadCount for all work admitted through it and
 * parentThreadCount for its own requests only. addChildTCG and removeChildTCG shift the
 * parent-only exclusive and maximum limits, fireMaxSharedThreadsChanged recomputes the limits and
 * pushes the parent-only maximum down to the children, and the increment and decrement methods
 * check and move the counters while reporting to the statistics listeners. Waiting requests of
 * this group and of its children share one doubly linked queue of TicketWrapper entries, which the
 * getHeadTicket variants scan from the head to pick the next ticket to run. The queue, counters
 * and limits are read and written without a lock in this class; only the childTcgs and contexts
 * lists are guarded by their own monitors.
 */
package com.elbelio.software.web.tcg;

import com.elbelio.software.web.container.ThreadControlDynamicModifyFailedException;

import java.util.ArrayList;
import java.util.Iterator;

import com.sun.web.server.WebServiceContext;

import org.apache.catalina.Context;
import org.apache.catalina.core.StandardContext;

public final class ParentTCG extends ThreadControlGroup {
    /**
     * Child groups registered with this parent, guarded by the list's own monitor when changed,
     * copied or iterated.
     */
    private ArrayList<ChildTCG> childTcgs = new ArrayList<ChildTCG>();
    /**
     * The part of exclusiveThreads left for this group's own requests after each child's exclusive
     * threads are subtracted; e.g. 10 exclusive with children holding 3 and 2 leaves 5.
     */
    private int parentExclusiveThreads = 0;
    /**
     * currentMaxThreads minus the exclusive threads handed to children; the limit
     * incrementThreadCount checks parentThreadCount against.
     */
    private int parentCurrentMaxThreads = 0;
    /**
     * Requests of this group itself currently running, unlike the inherited threadCount, which
     * incrementParentThreadCount also raises without touching this field.
     */
    private int parentThreadCount = 0;

    public ParentTCG(int maxthreads, int exclusivethreads, int queuesize,
                     ThreadControlGroupManager tcgmanager) {
        super(maxthreads, exclusivethreads, queuesize, tcgmanager);
        parentExclusiveThreads = exclusivethreads;
        // Starts equal to the combined limit set by the super constructor, since no child has been
        // added yet.
        parentCurrentMaxThreads = currentMaxThreads;
    }

    /**
     * Registers a child and moves its exclusive threads out of the parent-only limits: a child
     * with 3 exclusive threads lowers parentExclusiveThreads from 10 to 7 and
     * parentCurrentMaxThreads from 20 to 17. The event fires before the limits change.
     */
    public void addChildTCG(ChildTCG tcg) {
        synchronized (childTcgs) {
            childTcgs.add(tcg);
        }
        fireThreadControlGroupEvent("addThreadControlGroup", tcg);

        int exclusive = tcg.getExclusiveThreads();
        parentExclusiveThreads -= exclusive;
        parentCurrentMaxThreads -= exclusive;
    }

    /**
     * Reverses addChildTCG by adding back the child's getExclusiveThreads at removal time, so the
     * limits return to their earlier values only if that value still equals what was subtracted
     * when the child was added.
     */
    public void removeChildTCG(ChildTCG tcg) {
        synchronized (childTcgs) {
            childTcgs.remove(tcg);
        }
        fireThreadControlGroupEvent("removeThreadControlGroup", tcg);

        int exclusive = tcg.getExclusiveThreads();
        parentExclusiveThreads += exclusive;
        parentCurrentMaxThreads += exclusive;
    }

    /**
     * Copies the list under its lock so callers get a snapshot they can iterate while children are
     * added or removed.
     */
    public ChildTCG[] getChildTcgArray() {
        ChildTCG[] child_tcg_array = null;
        synchronized (childTcgs) {
            child_tcg_array = childTcgs.toArray(new ChildTCG[childTcgs.size()]);
        }
        return child_tcg_array;
    }
    /**
     * 子TCGの存在チェック
     */
    public boolean hasChildTCGs() {
        synchronized (childTcgs) {
            return childTcgs.size() > 0;
        }
    }

    /**
     * Admits one of this group's own requests inside the parent-only exclusive share, raising both
     * counters; returns false without changing anything once parentThreadCount reaches
     * parentExclusiveThreads.
     */
    @Override
    public boolean incrementExclusiveThreadsCount() {
        if (parentThreadCount < parentExclusiveThreads) {
            threadCount++;
            parentThreadCount++;
            if (tcgStatisticsListener != null) {
                tcgStatisticsListener.setActiveThreadCount(threadCount);
            }
            if (jmxStatisticsListener != null) {
                jmxStatisticsListener.notifyActiveThreadCount(threadCount);
            }
            return true;
        }
        return false;
    }

    /**
     * Same as the exclusive variant but bounded by parentCurrentMaxThreads, so own requests may
     * also use the shared threads left after the children's exclusive threads are removed.
     */
    @Override
    public boolean incrementThreadCount() {
        if (parentThreadCount < parentCurrentMaxThreads) {
            threadCount++;
            parentThreadCount++;
            if (tcgStatisticsListener != null) {
                tcgStatisticsListener.setActiveThreadCount(threadCount);
            }
            if (jmxStatisticsListener != null) {
                jmxStatisticsListener.notifyActiveThreadCount(threadCount);
            }
            return true;
        }
        return false;
    }

    /**
     * Raises only the combined threadCount, bounded by currentMaxThreads, leaving
     * parentThreadCount and the parent-only limits untouched.
     */
    public boolean incrementParentThreadCount() {
        if (threadCount < currentMaxThreads) {
            threadCount++;
            if (tcgStatisticsListener != null) {
                tcgStatisticsListener.setActiveThreadCount(threadCount);
            }
            if (jmxStatisticsListener != null) {
                jmxStatisticsListener.notifyActiveThreadCount(threadCount);
            }
            return true;
        }
        return false;
    }

    /**
     * Raises threadCount with no limit check, so threadCount can go past currentMaxThreads; the
     * decrement methods log when it falls back to that limit.
     */
    void incrementForceParentThreadCount() {
        threadCount++;
        if (tcgStatisticsListener != null) {
            tcgStatisticsListener.setActiveThreadCount(threadCount);
        }
        if (jmxStatisticsListener != null) {
            jmxStatisticsListener.notifyActiveThreadCount(threadCount);
        }
    }
    /**
     * 親 TCG 自身の active thread count を親 TCG の現在の上限と比較する.
     */
    @Override
    public boolean isAvailableThreadCount() {
        // The parent-only count against the parent-only maximum, as in incrementThreadCount.
        return parentThreadCount < parentCurrentMaxThreads;
    }

    /**
     * Releases one of this group's own requests, lowering both counters before the listeners are
     * told.
     */
    @Override
    public void decrementThreadCount() {
        threadCount--;
        parentThreadCount--;

        // True only when the count has just dropped from one above the limit to the limit, e.g. 11
        // to 10 with currentMaxThreads 10. The first registered context picks the message:
        // KDJE39198-I without a group config, otherwise KDJE39195-I with the application and
        // context names.
        if (threadCount == currentMaxThreads) {
            WebServiceContext ctx = null;
            // Only the read of the first context is done under the contexts monitor; logging
            // happens after it is released.
            synchronized (contexts) {
                if (contexts.size() > 0) {
                    ctx = (WebServiceContext) contexts.get(0);
                }
            }
            if (ctx != null) {
                if (ctx.getThreadControlGroupConfig() == null) {
                    logger.message(1L, "KDJE39198-I", new String[]{String.valueOf(threadCount)});
                } else {
                    logger.message(1L, "KDJE39195-I",
                                   new String[]{String.valueOf(threadCount),
                                                ctx.getJ2eeApplicationName(),
                                                ctx.getName()});
                }
            }
        }

        if (tcgStatisticsListener != null) {
            tcgStatisticsListener.setActiveThreadCount(threadCount);
        }
        if (jmxStatisticsListener != null) {
            jmxStatisticsListener.notifyActiveThreadCount(threadCount);
        }
    }

    /**
     * Counterpart of incrementParentThreadCount and incrementForceParentThreadCount: lowers only
     * threadCount, with the same limit-reached logging as decrementThreadCount.
     */
    public void decrementParentThreadCount() {
        threadCount--;

        if (threadCount == currentMaxThreads) {

            WebServiceContext ctx = null;
            synchronized (contexts)  {
                if (contexts.size() > 0) {
                    ctx = (WebServiceContext)contexts.get(0);
                }
            }
            if (ctx != null) {
                if (ctx.getThreadControlGroupConfig() == null) {
                    logger.message(1L, "KDJE39198-I", new String[]{String.valueOf(threadCount)});
                } else {
                    logger.message(1L, "KDJE39195-I",
                                   new String[]{String.valueOf(threadCount),
                                                ctx.getJ2eeApplicationName(),
                                                ctx.getName()});
                }
            }
        }

        if (tcgStatisticsListener != null) {
            tcgStatisticsListener.setActiveThreadCount(threadCount);
        }
        if (jmxStatisticsListener != null) {
            jmxStatisticsListener.notifyActiveThreadCount(threadCount);
        }
    }

    /**
     * Uses <=, so it still holds when parentThreadCount equals parentExclusiveThreads, the value
     * reached after the last successful exclusive increment.
     */
    @Override
    public boolean isWithinExclusiveThreads() {
        return parentThreadCount <= parentExclusiveThreads;
    }
    /**
     * 親TCGの残り共有分から、指定スレッド数を差し引いても1以上残るかを判定する
     * @param webAPthreads WebAPの専有スレッド数の合計
     */
    public boolean getDeployableExclusiveThreadCount(int webAPthreads) {

        // Exclusive threads handed to children, e.g. exclusiveThreads 10 and
        // parentExclusiveThreads 6 give 4. With currentMaxThreads 20 that leaves parentShared 16,
        // so webAPthreads 15 gives remainder 1 and true, while 16 gives 0 and false.
        int chariExclusiveThreads = exclusiveThreads - parentExclusiveThreads;

        //親TCGが現在使用可能な残り共有分
        int parentShared = currentMaxThreads - chariExclusiveThreads;

        //デプロイ後の共有残り分を算出する
        int remainder = parentShared - webAPthreads;

        boolean SendURLGroup = true;

        //残り使用可能スレッド数が1未満なら false
        if (remainder < 1) {
            SendURLGroup = false;
        }

        return SendURLGroup;
    }

    /**
     * The manager's shared-thread recalculation and the addContext event both run after the
     * context is in the list and before the contexts monitor is released.
     */
    @Override
    public void addContext(Context context) {
        boolean isDebugCmpEnabled = logger.isDebugCmpEnabled();

        if (isDebugCmpEnabled) {
            tcgManager.log(128L,
                           "KDJE19327-I",
                           "TCG:add context>");
        }

        synchronized (contexts) {
            contexts.add(context);
            tcgManager.fireMaxSharedThreadsChanged();

            fireThreadControlGroupEvent("addContext", context);
        }

        if (isDebugCmpEnabled) {
            tcgManager.log(128L,
                           "KDJE19327-I",
                           "TCG:add context<");
        }
    }

    /**
     * Removes the context and fires removeContext while the contexts monitor is held, bracketed by
     * entry and exit log lines when the logger check passes.
     */
    @Override
    public void removeContext(Context context) {
        boolean isDebugCmpEnabled = logger.isInformationCmpEnabled();

        if (isDebugCmpEnabled) {
            tcgManager.log(128L,
                           "KDJE19327-I",
                           "TCG:remove context>");
        }

        synchronized (contexts) {
            contexts.remove(context);

            fireThreadControlGroupEvent("removeContext", context);
        }

        if (isDebugCmpEnabled) {
            tcgManager.log(128L,
                           "KDJE19327-I",
                           "TCG:remove context<");
        }
    }

    /**
     * Recomputes currentMaxThreads as exclusiveThreads plus the shared threads, capped at
     * maxThreads, and parentCurrentMaxThreads as that minus the children's exclusive threads. For
     * maxThreads 30, exclusiveThreads 10 and parentExclusiveThreads 6, a shared value of 25 caps
     * at 30 giving 26, while 15 gives 25 and 21.
     */
    @Override
    public void fireMaxSharedThreadsChanged(int tcgMaxsharedThreads) {
        int oldMaxThreads = currentMaxThreads;
        int old_parent_max = parentCurrentMaxThreads;
        int tempMax = exclusiveThreads + tcgMaxsharedThreads;
        if (tempMax > maxThreads) {
            currentMaxThreads = maxThreads;
            int chariExclusiveThreads = exclusiveThreads - parentExclusiveThreads;
            parentCurrentMaxThreads = currentMaxThreads - chariExclusiveThreads;
        } else {
            currentMaxThreads = tempMax;
            int chariExclusiveThreads = exclusiveThreads - parentExclusiveThreads;
            parentCurrentMaxThreads = currentMaxThreads - chariExclusiveThreads;
        }

        // Logging and propagation happen only when the combined limit changed and a context is
        // registered; with no context nothing is passed to the children.
        if (currentMaxThreads != oldMaxThreads) {
            WebServiceContext ctx = null;
            synchronized (contexts) {
                if (contexts.size() > 0) {
                    ctx = (WebServiceContext)contexts.get(0);
                }
            }

            if (ctx != null) {
                if (ctx.getThreadControlGroupConfig() != null) {
                    logger.message(1L, "KDJE39194-I",
                                   new String[]{String.valueOf(currentMaxThreads),
                                                ctx.getJ2eeApplicationName(),
                                                ctx.getName(),
                                                String.valueOf(maxThreads),
                                                String.valueOf(threadCount)});

                    // Children receive the parent-only maximum, not the combined one, and only
                    // when it changed.
                    if (parentCurrentMaxThreads != old_parent_max) {
                        synchronized (childTcgs) {
                            Iterator<ChildTCG> childTcgsIter = childTcgs.iterator();
                            while (childTcgsIter.hasNext()) {
                                ChildTCG childTCG = childTcgsIter.next();
                                childTCG.fireMaxSharedThreadsChanged(parentCurrentMaxThreads);
                            }
                        }
                    }

                } else {
                    logger.message(1L, "KDJE39197-I",
                                   new String[]{String.valueOf(currentMaxThreads),
                                                String.valueOf(threadCount)});
                }
            }
        }
    }

    /**
     * Scans the shared queue from the head: an entry of this group is unlinked and returned, while
     * an earlier entry of a group with a free thread is handled by that group's own getHeadTicket
     * instead. Entries of groups without a free thread are skipped; returns null if none qualifies
     * or the queue is empty.
     */
    @Override
    Ticket getHeadTicket() {
    	if (ticketWrapperHead != null) {
            TicketWrapper wrapper = ticketWrapperHead;
            ThreadControlGroup tcg = null;
            do {
                tcg = wrapper.element.tcg;
                if (tcg == this) {
                    return takeOutTicketWrapper(wrapper);
                }
                if (tcg.isAvailableThreadCount()) {
                    return tcg.getHeadTicket();
                }
                wrapper = wrapper.next;
            } while (wrapper != null);
    	}
    	return null;
    }

    /**
     * Like getHeadTicket, except that an entry of the given child is taken even when
     * isAvailableThreadCount is false for it.
     */
    Ticket getHeadTicket(ChildTCG child) {
    	if (ticketWrapperHead != null) {
            TicketWrapper wrapper = ticketWrapperHead;
            ThreadControlGroup tcg = null;
            do {
                tcg = wrapper.element.tcg;
                if (tcg == this) {
                    return takeOutTicketWrapper(wrapper);
                }
                if (tcg == child) {
                    return tcg.getHeadTicket();
                }
                if (tcg.isAvailableThreadCount()) {
                    return tcg.getHeadTicket();
                }
                wrapper = wrapper.next;
            } while (wrapper != null);
    	}
    	return null;
    }

    /**
     * Takes the first entry whose group accepts incrementExclusiveThreadsCount; that call already
     * raises the counter, so the returned ticket counts as running. An entry of this group is
     * unlinked here; one of another group is taken through that group's getHeadTicket.
     */
    Ticket getExclusiveHeadTicket() {
        if (ticketWrapperHead != null) {
            TicketWrapper wrapper = ticketWrapperHead;
            ThreadControlGroup tcg = null;
            do {
                tcg = wrapper.element.tcg;
                if (tcg == this && tcg.incrementExclusiveThreadsCount()) {  // check current first
                    return takeOutTicketWrapper(wrapper);
                }
                if (tcg.incrementExclusiveThreadsCount()) {
                    return tcg.getHeadTicket();
                }
                wrapper = wrapper.next;
            } while (wrapper != null);
	}
	return null;
    }

    /**
     * Walks backward from the tail and returns the newest entry belonging to this group, skipping
     * children's entries.
     */
    @Override
    Ticket getTailTicket() {
    	if (ticketWrapperTail != null) {
            TicketWrapper wrapper = ticketWrapperTail;
            ThreadControlGroup tcg = null;
            do {
                tcg = wrapper.element.tcg;
                if (tcg == this) {
                    return takeOutTicketWrapper(wrapper);
                }
                wrapper = wrapper.previous;
            } while (wrapper != null);
        }
    	return null;
    }

    /**
     * Appends a second entry for the same ticket as the given entry to the tail of this queue; the
     * two entries point at each other through their wrapper fields so either can be used to find
     * the other. A pooled entry is reused when one is available, with its links cleared first.
     */
    void postTicketWrapper(TicketWrapper ticketWrapper) {
    	// take a wrapper from the pool, or create a new one
    	TicketWrapper wrapperwrapper = null;

        if (ticketWrapperPoolHead != null) {
            wrapperwrapper = ticketWrapperPoolHead;
            ticketWrapperPoolHead = ticketWrapperPoolHead.next;
            wrapperwrapper.previous = null;
            wrapperwrapper.next = null;
        } else {
            wrapperwrapper = new TicketWrapper();
        }
        ticketWrapper.wrapper = wrapperwrapper;
        wrapperwrapper.element = ticketWrapper.element;
        wrapperwrapper.wrapper = ticketWrapper;

        // add this ticket to this tcg after other tickets
        if (ticketWrapperTail != null) {
            ticketWrapperTail.next = wrapperwrapper;
            wrapperwrapper.previous = ticketWrapperTail;
            ticketWrapperTail = wrapperwrapper;
        } else {
            ticketWrapperHead = wrapperwrapper;
            ticketWrapperTail = wrapperwrapper;
        }
    }

    /**
     * Unlinks the entry, fixing head or tail when it sits at either end, frees it and lowers
     * waitingCount. The ticket is read first and returned after the listeners get the new waiting
     * count.
     */
    Ticket takeOutTicketWrapper(TicketWrapper wrapper) {
        Ticket ticket = wrapper.element;
        if (wrapper.previous != null) {
            wrapper.previous.next = wrapper.next;
        } else {
            ticketWrapperHead = wrapper.next;
        }
        if (wrapper.next != null) {
            wrapper.next.previous = wrapper.previous;
        } else {
            ticketWrapperTail = wrapper.previous;
        }

        // return the ticket wrapper to the pool
        freeTicketWrapper(wrapper);

        waitingCount--;

        if (tcgStatisticsListener != null) {
            tcgStatisticsListener.setWaitingRequestCount(waitingCount);
        }
        if (jmxStatisticsListener != null) {
            jmxStatisticsListener.notifyWaitingRequestCount(waitingCount);
        }
        return ticket;
    }

    /**
     * Given the paired entry, unlinks its counterpart from this queue, clears the back reference
     * and frees the counterpart; waitingCount is not changed here.
     */
    void takeOutTicketWrapperWrapper(TicketWrapper wrapper) {
        TicketWrapper tempWrapper = wrapper.wrapper;

    	if (tempWrapper.previous != null) {
            tempWrapper.previous.next = tempWrapper.next;
    	} else {
            ticketWrapperHead = tempWrapper.next;
    	}
    	if (tempWrapper.next != null) {
            tempWrapper.next.previous = tempWrapper.previous;
    	} else {
            ticketWrapperTail = tempWrapper.previous;
    	}

    	wrapper.wrapper = null;

        // return the ticket wrapper wrapper to the pool
        freeTicketWrapper(tempWrapper);
    }

    /**
     * Overwrites the value addChildTCG and removeChildTCG adjust, without touching
     * parentCurrentMaxThreads.
     */
    void setParentExclusiveThreads(int parentExclusiveThreads) {
        this.parentExclusiveThreads = parentExclusiveThreads;
    }

    int getParentExclusiveThreads() {
        return parentExclusiveThreads;
    }

    int getParentThreadCount() {
        return parentThreadCount;
    }

    /**
     * ParentTCG上のWebAPが利用するWaitリクエスト数の取得メソッド
     */
    int getParentTCGWaitingCount() {
    	// Counts by walking the whole queue, so entries linked in by postTicketWrapper are
    	// included and the cost grows with the queue length.
    	int waitingCnt = 0;
        if (ticketWrapperHead != null) {
            TicketWrapper wrapper = ticketWrapperHead;
            do {
                waitingCnt++;
                wrapper = wrapper.next;
            } while (wrapper != null);
    	}
    	return waitingCnt;
    }

    /**
     * Moves the part of count lying between the old and new exclusive values off or onto
     * parentThreadCount when an exclusive share changes. Raising 2 to 5 with count 4 subtracts 2
     * and with count 6 subtracts 3; lowering 5 to 2 with count 4 adds 2 and with count 7 adds 3;
     * an unchanged value or a count at or below the smaller value changes nothing.
     */
    void changeParentThreadCount(int oldexclusive, int newexclusive, int count) {
    	int increment_value = newexclusive - oldexclusive;
    	if (increment_value > 0) {
            if (count >= newexclusive) {
                parentThreadCount -= increment_value;
            } else {
                if (count > oldexclusive) {
                    parentThreadCount -= (count - oldexclusive);
                }
            }
    	} else if (increment_value < 0) {
            if (count > oldexclusive) {
                parentThreadCount += -increment_value;
            } else {
                if (count > newexclusive) {
                    parentThreadCount += (count - newexclusive);
                }
            }
    	}
    }

    /**
     * A value of -1 keeps the current setting; all three -1 skips validation but still reaches the
     * manager. Otherwise each value is range-checked, maxthreads may not exceed the manager's
     * maximum, and the effective exclusive value may not exceed the effective maximum: exclusives
     * 8 with maxthreads -1 and maxThreads 5 is rejected.
     */
    @Override
    public void modifyThreadControlGroupConfig(int maxthreads, int exclusives, int queuesize)
                        throws IllegalArgumentException,
                               ThreadControlDynamicModifyFailedException {
        if (maxthreads == -1 && exclusives == -1 && queuesize == -1) {
            // no changes
        } else if (
                   // if (maxthreads is invalid OR maxthreads is set to a number greater than 1024) OR
                   (maxthreads < 1 && maxthreads != -1) || (exclusives < 0 && exclusives != -1) ||
                   (queuesize < 0 && queuesize != -1)    ||
                   // if (maxthreads / exclusive set to more than max threads of the
                   // TCG manager) OR (exclusive threads set to more than the threads per URL group)
                   (maxthreads > 1024) || (exclusives > 1024) || (queuesize > Integer.MAX_VALUE) ||
                   (maxthreads > tcgManager.getMaxThreads()) ||
                   ((exclusives != -1 ? exclusives : exclusiveThreads) >
                    (maxthreads != -1 ? maxthreads : maxThreads))) {
            // Reads the first context for the message, so a rejected change expects at least one
            // registered context.
            Context contexts[] = getContexts();
            String context_name = ((StandardContext)contexts[0]).getName();

            StringBuffer mBuff = new StringBuffer(256);
            mBuff.append("An Invalid value is specified as the parameters of the thread control")
            .append(" per web application. : (context root = ").append(context_name);
            mBuff.append(", max threads = ")   .append(maxthreads);
            mBuff.append(", exclusive threads = ").append(exclusives);
            mBuff.append(", queue size = ")       .append(queuesize);
            this.logger.log(1L, "KDJE19368-E", mBuff.toString());

            throw new IllegalArgumentException("An invalid arguments for tcg is specified.");
        }

        this.tcgManager.modifyThreadControlGroupConfig(this, maxthreads, exclusives, queuesize);
    }

    /**
     * Children are listed as [0]=[...],[1]=[...] inside ChildTCGs=[ ], and the trailing comma of
     * the last entry is overwritten with the closing bracket. The builder is sized at 193
     * characters per group plus 205 for the child list.
     */
    @Override
    public String toString() {
        int message_length = 0;

        if( childTcgs.isEmpty() )
        {
            message_length = 193;
        }else
        {
            message_length = 205 + 193 * childTcgs.size();
        }

        StringBuilder sb = new StringBuilder(message_length);

        sb.append("ParentTCG=").append(this.hashCode())
          .append(",Max=").append(maxThreads)
          .append(",Exclusive=").append(exclusiveThreads)
          .append(",ParentExclusiveThreads=").append(parentExclusiveThreads)
          .append(",CurrentMax=").append(currentMaxThreads)
          .append(",ParentCurrentMax=").append(parentCurrentMaxThreads)
          .append(",Queue=").append(queueSize)
          .append(",ThreadCount=").append(threadCount)
          .append(",ParentThreadCount=").append(parentThreadCount)
          .append(",WaitingCount=").append(waitingCount)
          .append(",ChildTCGCount=").append(childTcgs.size());

        if( !childTcgs.isEmpty() )
        {
            sb.append(",ChildTCGs=[");

            Object[] child_tcg_array = null;

            synchronized (childTcgs)
            {
                // Copies the list under its lock so each child's toString runs without holding it.
                child_tcg_array = childTcgs.toArray();
            }

            for( int i = 0; i < child_tcg_array.length; i++ )
            {
                sb.append('[').append(i).append("]=[")
                                  .append(((ThreadControlGroup)child_tcg_array[i]).toString()).append("],");
            }

            sb.setCharAt(sb.length() - 1, ']');
        }
        return sb.toString();
    }
}
