package com.elbelio.software.web.tcg;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.container.ThreadControlDynamicModifyFailedException;

import java.util.ArrayList;

import com.sun.web.server.WebServiceContext;

import org.apache.catalina.Context;

/**
 * The class controlling ThreadControlGroup.
 *
 */
public final class ThreadControlGroupManager {

  /**
   * One logger is shared by every manager instance, and all messages go to the "WebContainer"
   * category.
   */
  private static Logger logger = Logger.getLogger("WebContainer");

  /**
   * Event name when destroy method invoke
   */
  public static final String DESTROY_EVENT = "destroy";

  /**
   * Event name when ThreadControlGroup added
   */
  public static final String ADD_THREADCONTROLGROUP_EVENT = "addThreadControlGroup";

  /**
   * Event name when ThreadControlGroup removed
   */
  public static final String REMOVE_THREADCONTROLGROUP_EVENT = "removeThreadControlGroup";

  /**
   * Maximun threads this container can concurrent.
   */
  private final int maxThreads;
  
  /**
   * Shared threads in within of  maxThread.
   */
  private int sharedThreads = 0;

  /**
   * ThreadControlGroup array.
   */
  private ArrayList<ThreadControlGroup> tcgs = new ArrayList<ThreadControlGroup>();

  /**
   * TCG Manager listener.
   */
  private ArrayList<ThreadControlGroupManagerListener> tcgManagerListeners = new ArrayList<ThreadControlGroupManagerListener>();

  /**
   * Now active thread count. (within sharedThreads)
   */
  private int threadCount = 0;

  /**
   * Ticket list.
   */
  private Ticket ticketHead = null;

  /**
   * Ticket list
   */
  private Ticket ticketTail = null;

  /**
   * Ticket list
   */
  private Ticket ticketPoolHead = null;

  /**
   * StringBuffer
   */
  private StringBuffer stringBuffer = null;

  /**
   * Constructs ThreadControlGroupManager.
   *
   * @param maxThreads maximun thread
   */
  public ThreadControlGroupManager(int maxThreads) {
    // Fixed for the life of the manager. Only sharedThreads moves as exclusive threads are handed
    // out to TCGs or given back.
    this.maxThreads = maxThreads;
    // Every thread starts out shared. Each TCG that holds exclusive threads later subtracts its
    // count from this value.
    this.sharedThreads = maxThreads;
  }

  /**
   * Add ThreadControlGroup to ThreadControlGroupList
   * 
   * @param tcg
   *            ThreadControlGroup
   */
  public synchronized void addThreadControlGroup(ThreadControlGroup tcg) {
    // The enabled check is read once, so the entry and exit trace lines are either both written or
    // both skipped.
    boolean logging = logger.isInformationCmpEnabled();
    if (logging) {
        log(4L, "KDJE19326-I", "TCGM:add TCG>");
    }
    // Only a positive exclusive count takes threads from the shared pool. A TCG with zero
    // exclusive threads leaves sharedThreads as it is.
    int exclusiveThreads = tcg.getExclusiveThreads();
    if (exclusiveThreads > 0) {
        int oldSharedThreads = sharedThreads;
        // Shrinking the pool does not wake or stop any running thread. It only lowers the limit
        // that down() checks against threadCount.
        sharedThreads -= exclusiveThreads;
        StringBuffer mBuff = new StringBuffer(50);
        mBuff.append("The shared threads are changed into ")
             .append(sharedThreads)
             .append(" from ")
             .append(oldSharedThreads);
        logger.log(1L, "KDJE19324-I", mBuff.toString());
    }

    // notification ThreadControlGroupManager that adding new TCG.
    synchronized (this.tcgs) {
      this.tcgs.add(tcg);
    }
    // Listeners are told only after the TCG is in the list, so a listener that reads
    // getThreadControlGroupArray() already sees it.
    this.fireThreadControlGroupManagerEvent(ThreadControlGroupManager.ADD_THREADCONTROLGROUP_EVENT, tcg);
    if (logging) {
      log(4L, "KDJE19326-I", "TCGM:add TCG<");
    }
  }

  /**
   * Remove ThreadControlGroup from ThreadControlGroupManager.
   * 
   * @param tcg
   *            it will removing
   *  
   */
  public synchronized void removeThreadControlGroup(ThreadControlGroup tcg) {
      boolean logging = logger.isInformationCmpEnabled();
      if (logging) {
          log(4L, "KDJE19326-I", "TCGM:remove TCG>");
      }

      // This is the mirror of addThreadControlGroup. The removed TCG's exclusive threads go back
      // to the shared pool.
      int exclusiveThreads = tcg.getExclusiveThreads();
      if (exclusiveThreads > 0) {
          int oldSharedThreads = sharedThreads;
          sharedThreads += exclusiveThreads;
          // The other TCGs are told about the larger shared limit before the removed TCG leaves
          // the list. That means the removed TCG is also told.
          fireMaxSharedThreadsChanged();
          StringBuffer mBuff = new StringBuffer(50);
          mBuff.append("The shared threads are changed into ")
               .append(sharedThreads)
               .append(" from ")
               .append(oldSharedThreads);
          logger.log(1L, "KDJE19324-I", mBuff.toString());
      }

    synchronized (this.tcgs) {
      this.tcgs.remove(tcg);
    }
    if (exclusiveThreads > 0) {
      // The returned threads are used at once to wake waiting tickets, up to exclusiveThreads of
      // them. Without this, queued requests would stay blocked until some other thread calls up().
      this.up(exclusiveThreads);
    }
    this.fireThreadControlGroupManagerEvent(
       ThreadControlGroupManager.REMOVE_THREADCONTROLGROUP_EVENT, tcg);

      if (logging) {
          log(4L, "KDJE19326-I", "TCGM:remove TCG<");
      }

  }

  /**
   * Pushes the current sharedThreads value to every registered TCG. It works on a snapshot array,
   * so the TCG list lock is not held during the callbacks.
   */
  void fireMaxSharedThreadsChanged() {
      ThreadControlGroup[] tcgArray = getThreadControlGroupArray();
      for (ThreadControlGroup tcg : tcgArray) {
          tcg.fireMaxSharedThreadsChanged(this.sharedThreads);
      }
  }

  /**
   * Notify the TCG Manager listeners of an event.
   * @param type event type
   * @param data event data
   */
  private void fireThreadControlGroupManagerEvent(String type,
      Object data) {
    // The listener list is copied under its own lock and called outside it. A listener can then
    // add or remove listeners during the callback without a ConcurrentModificationException.
    Object[] listenerList = null;
    synchronized (this.tcgManagerListeners) {
      // With no listeners, no event object is built.
      if (this.tcgManagerListeners.size() < 1) {
        return;
      }
      listenerList = this.tcgManagerListeners.toArray();
    }
    ThreadControlGroupManagerEvent tcgManagerEvent = new ThreadControlGroupManagerEvent(
        this, type, data);

    for (int i = 0; i < listenerList.length; i++) {
      ThreadControlGroupManagerListener tcgmListener = (ThreadControlGroupManagerListener) listenerList[i];
      tcgmListener.threadControlGroupManagerEvent(tcgManagerEvent);
    }
  }

  /**
   * Add TCG Manager listener.
   *
   * @param tcgManagerListener listener
   */
  public void addThreadControlGroupManagerListener(ThreadControlGroupManagerListener tcgManagerListener) {
    synchronized (this.tcgManagerListeners) {
      this.tcgManagerListeners.add(tcgManagerListener);
    }
  }

  /**
   * Remove TCG Manager listener.
   *
   * @param tcgManagerListener listener
   */
  public void removeThreadControlGroupManagerListener(ThreadControlGroupManagerListener tcgManagerListener) {
    synchronized (this.tcgManagerListeners) {
      this.tcgManagerListeners.remove(tcgManagerListener);
    }
  }

  /**
   * Post ticket in order to queue overflow processes.
   *
   * @param ticket Describe a parameter
   */
  private void postTicket(Ticket ticket) {
    // The ticket goes into two queues: the TCG's own queue and the manager-wide FIFO. The global
    // order decides which waiter gets a freed shared thread.
    ticket.tcg.postTicket(ticket);
    if(this.ticketTail != null) {
      // Appends at the tail, so the list keeps arrival order. Callers hold the manager lock.
      this.ticketTail.next = ticket;
      ticket.previous = this.ticketTail;
      this.ticketTail = ticket;
    }
    else {
      this.ticketHead = ticket;
      this.ticketTail = ticket;
    }
  }

  /**
   * Returns Ticket object.
   *
   * @return Ticket ticket
   */
  private Ticket allocTicket() {
    // Tickets are reused from a singly linked pool through next. A pooled ticket has its links
    // cleared so it cannot still point into the live queue.
    Ticket ticket = null;
    if(this.ticketPoolHead != null) {
      ticket = this.ticketPoolHead;
      this.ticketPoolHead = this.ticketPoolHead.next;
      ticket.next = null;
      ticket.previous = null;
    }
    else {
      ticket = new Ticket();
    }
    return ticket;

  }

  /**
   * Return a ticket to be held
   *
   * @param ticket Describe a parameter
   */
  private void freeTicket(Ticket ticket) {
    // freeTicket is called from down() only after the waiting thread has returned. A ticket is
    // never pooled while it is still in the queue.
    ticket.recycle();
    ticket.next = this.ticketPoolHead;
    this.ticketPoolHead = ticket;
  }

  /**
   * Notice down from withincontainer. the tcg counts up.if 
   * active thread is over max shared thread, the thread will be waiting and post ticket queue.
   *
   * @param tcg notice TCG
   * @return true if active thread in it or over max shared thread waiting by ticket queue. 
   *         false if current is not availabe.
   */
  boolean down(ThreadControlGroup tcg, Context context) {
    // Returns true when the caller has a thread slot. It returns false when the context is
    // unavailable, the TCG queue is full, or a wait ends without a slot.
    Ticket ticket = null;
    boolean resultEnterWait = false;
    synchronized(this)
    {
      // An unavailable context is refused before any counter changes, so a refused request never
      // needs a matching up().
      if (!context.getAvailable()) {
        return false;
      }

      // Exclusive threads are tried first. They do not count toward the manager's shared
      // threadCount.
      if (tcg.incrementExclusiveThreadsCount()){
        return true;
      }

      // threadCount counts only threads running on the shared pool. It rises only when the TCG
      // also accepts the thread under its own limits.
      if (this.threadCount < this.sharedThreads) {
        if (tcg.incrementThreadCount()) {
          ++this.threadCount;                  
          return true;
        }
      }

      if(tcg.isQueueFull()) {
        return false;
      }
      ticket = allocTicket();
      ticket.tcg = tcg;
      ticket.context = context;
      // The ticket is queued while the lock is held. A concurrent up() can therefore find it even
      // before this thread starts to wait.
      postTicket(ticket);
      resultEnterWait = true;
    }
    try
    {
      // The wait happens outside the manager lock, or up() could never run to wake the ticket.
      // When a ticket is woken by getUp(), the slot has already been counted for it by the thread
      // that woke it.
      resultEnterWait = ticket.enterWait();            
    }
    finally
    {
      synchronized(this) {
        // The ticket goes back to the pool under the lock because the pool is shared. This runs
        // even if the wait is interrupted by an exception.
        freeTicket(ticket);   
      }  
    }
    return resultEnterWait;

  }
  
  /**
   * notice to change object from own container. And, object will returns Dispacher up() method. 
   * If object which responce up() method include over max shared thread, 
   * search for waiting thread in order by ticket queue and object change. 
   *
   * @param tcg notice up TCG object
   */
  synchronized void up(ThreadControlGroup tcg) {
    // A TCG that is releasing a thread must have at least one active thread. Otherwise the
    // counters have drifted, and this is only logged.
    if (tcg.getThreadCount() <= 0) {
      log(1L, "KDJE19712-E", "TCGM:TCG discrepancy");
    }
    // A thread that ran on exclusive threads hands its slot straight to a waiter of its own group
    // when one exists, so threadCount is never touched on this path. With no waiter, only the TCG
    // count drops.
    if (tcg.isWithinExclusiveThreads()) {
      Ticket ticket;
      if (tcg instanceof ParentTCG) {
        if ((ticket = tcg.getHeadTicket()) != null) {
          ThreadControlGroup threadControlGroup = ticket.tcg;
          if (threadControlGroup == tcg) {
            takeOutTicket(ticket);
            ticket.getUp();
          } else {
            // A ticket of another TCG can take the slot only if that TCG can get an exclusive
            // slot. The releasing TCG gives up its own count first.
            tcg.decrementThreadCount();
            if (threadControlGroup.incrementExclusiveThreadsCount()) {
              takeOutTicket(ticket);
              ticket.getUp();
            } else { 
              log(1L, "KDJE19712-E", "TCGM:ParentTCG discrepancy");
            }    
          }
        }
        else {
          tcg.decrementThreadCount();
        }
      }
      else if (tcg instanceof ChildTCG) {
        if (((ChildTCG) tcg).isWithinChildTCGExclusiveThreads()) {
          if ((ticket = tcg.getHeadTicket()) != null) {
            takeOutTicket(ticket);
            ticket.getUp();
          } else {
            tcg.decrementThreadCount();
          }
        }
        else {
          ParentTCG parentTCG = ((ChildTCG)tcg).getParent();
          // The parent picks which queued ticket may take this child's released slot. It may be a
          // ticket of this child or of another group under the same parent.
          if ((ticket = parentTCG.getHeadTicket((ChildTCG)tcg)) != null) {
            ThreadControlGroup threadControlGroup = ticket.tcg;
            if (threadControlGroup == tcg) {
              takeOutTicket(ticket);
              ticket.getUp();
            } else {
              tcg.decrementThreadCount();
              if (threadControlGroup.incrementExclusiveThreadsCount()) {
                takeOutTicket(ticket);
                ticket.getUp();
              } else { 
                log(1L, "KDJE19712-E", "TCGM:ChildTCG discrepancy");
              }
            }    
          }
          else {
            tcg.decrementThreadCount();
          }
        }
      }
      else {
        log(1L, "KDJE19713-E", "");
      }
      return;
    }
    // From here on the thread ran on the shared pool.
    int tcgThreadCount = 0;
    int tcgCurrentMaxThreads = 0;
    if (tcg instanceof ParentTCG) {
      tcgThreadCount = tcg.getThreadCount(); 
      tcgCurrentMaxThreads = tcg.getCurrentMaxThreads();
      // When the TCG or the manager is over its current limit, for example after a limit was
      // lowered at runtime, the slot is dropped and not handed on. This is how the counts come
      // back under the new limits.
      if ((tcgThreadCount > tcgCurrentMaxThreads) || (this.threadCount > this.sharedThreads)) {
        tcg.decrementThreadCount();
        --this.threadCount;
        return;
      }
    }
    else if (tcg instanceof ChildTCG) {
      ChildTCG childTCG = (ChildTCG)tcg;
      tcgThreadCount = childTCG.getParent().getThreadCount();
      tcgCurrentMaxThreads = childTCG.getParent().getCurrentMaxThreads();
      if ((childTCG.getThreadCount() > childTCG.getCurrentMaxThreads())
          ||(tcgThreadCount > tcgCurrentMaxThreads) || (this.threadCount > this.sharedThreads)) {
            tcg.decrementThreadCount();
            --this.threadCount;            
            return;
          }
    }

    ThreadControlGroup currntTCG = null;
    if(this.ticketHead == null) {
      tcg.decrementThreadCount();
      --this.threadCount;
      return;
    }
    // The global queue is scanned from oldest to newest. The first ticket that can legally take
    // the freed shared slot gets it, and threadCount stays the same because the slot is only
    // moved.
    Ticket ticket = this.ticketHead;

    do {
      currntTCG = ticket.tcg;
      if (currntTCG == tcg) {
        // The head of the TCG's own queue is woken, not necessarily the ticket being scanned. This
        // keeps each TCG in FIFO order.
        ticket = currntTCG.getHeadTicket();
        takeOutTicket(ticket);
        ticket.getUp();
        return;
      }
      //Any thread in ParentTCG can be moved to the ChildTCG
      if (tcg instanceof ParentTCG) {
        if (currntTCG instanceof ParentTCG) {
          if (currntTCG.incrementThreadCount()) {
            ticket = currntTCG.getHeadTicket();
            takeOutTicket(ticket);
            tcg.decrementThreadCount();
            ticket.getUp();
            return;
          }
        }
        else if (currntTCG instanceof ChildTCG) {
          ParentTCG parentTcg = ((ChildTCG) currntTCG).getParent();
          // A child of the releasing parent is counted inside the parent's thread count. Only the
          // child counter moves, and the parent count stays as it is.
          if (parentTcg == tcg) {
            if (currntTCG.isAvailableThreadCount()) {
              ((ChildTCG)currntTCG).incrementChildThreadCount();
              ticket = currntTCG.getHeadTicket();
              takeOutTicket(ticket);
              ticket.getUp();
              return;
            }
          }
          else if (currntTCG.incrementThreadCount()) {
            ticket = currntTCG.getHeadTicket();
            takeOutTicket(ticket);
            tcg.decrementThreadCount();
            ticket.getUp();
            return;
          }
        }
      }
      else if (tcg instanceof ChildTCG) {
        ParentTCG parentTcg = ((ChildTCG) tcg).getParent();
        if (currntTCG instanceof ParentTCG) {
          // A slot freed by a child and taken by its own parent stays inside the parent's count.
          // Only the child's share is given back.
          if (currntTCG == parentTcg) {
            ((ChildTCG)tcg).decrementChildThreadCount();
            ticket = currntTCG.getHeadTicket();
            takeOutTicket(ticket);
            ticket.getUp();
            return;
          }
          if (currntTCG.incrementThreadCount()) {
            ticket = currntTCG.getHeadTicket();
            takeOutTicket(ticket);
            tcg.decrementThreadCount();
            ticket.getUp();
            return;
          }
        }
        else if (currntTCG instanceof ChildTCG) {
          ParentTCG parentTcg2 = ((ChildTCG) currntTCG).getParent();
          if (parentTcg2 == parentTcg) {
            // Between two children of the same parent, the slot moves from one child counter to
            // the other. The parent total does not change.
            if (currntTCG.isAvailableThreadCount()) {
              ((ChildTCG)tcg).decrementChildThreadCount();
              ((ChildTCG)currntTCG).incrementChildThreadCount();
              ticket = currntTCG.getHeadTicket();
              takeOutTicket(ticket);
              ticket.getUp();
              return;
            }
          }
          else if (currntTCG.incrementThreadCount()) {
            ticket = currntTCG.getHeadTicket();
            takeOutTicket(ticket);
            tcg.decrementThreadCount();
            ticket.getUp();
            return;
          }
        }
      }          
      ticket = ticket.next;
    }while(ticket != null);

    // No waiter could take the slot, so it goes back to the shared pool.
    boolean logging = logger.isDebugCmpEnabled();
    if(logging)
    {
      log(128L, "KDJE19714-I", "");
    }
    tcg.decrementThreadCount();
    --this.threadCount;
  }

  /**
   * Wake up all waiting requests of the given TCG and context as unavailable.
   *
   * @param tcg notice TCG
   * @param context Describe a parameter
   */
  synchronized void up(ThreadControlGroup tcg, Context context) {
    // Wakes every ticket of this TCG and context with available set to false. These are requests
    // that can no longer be served.
    if(this.ticketHead == null) {
      return;
    }
    // takeOutTicket leaves the removed ticket's next link unchanged. That is why the loop can
    // still go on through ticket.next after a removal.
    for(Ticket ticket = this.ticketHead; ticket != null ; ticket = ticket.next) {
      if(ticket.tcg == tcg && ticket.context == context) {
        // The ticket is also removed from the TCG's own queue through getHeadTicket. The result is
        // not used.
        ticket.tcg.getHeadTicket();
        takeOutTicket(ticket);
        ticket.available = false; 
        ticket.getUp();
      }
    }
  }

  /**
   * Search for waiting threads by ticket queue and wake them up
   * within the increased shared threads.
   * @param increasedSharedThreads Describe a parameter
   *  
   */
  private synchronized void up(int increasedSharedThreads) {
    // Wakes at most increasedSharedThreads waiters in global order. Each ticket whose TCG accepts
    // a thread adds one to threadCount. For example, with 3 new threads and 5 eligible tickets,
    // the first 3 are woken.
    if(this.ticketHead == null) {
      return;
    }
    int count = increasedSharedThreads;
    for(Ticket ticket = this.ticketHead; ticket != null && count > 0 ; ticket = ticket.next) {
      if (ticket.tcg.incrementThreadCount()) {
        ticket.tcg.getHeadTicket();
        takeOutTicket(ticket);
        ticket.getUp();
        ++this.threadCount;
        count--;
      }
    }
  }

  /**
   * Take out Ticket from waiting Ticket List.
   *
   * @param ticket Describe a parameter
   */
  private void takeOutTicket(Ticket ticket) {
    // Unlinks the ticket in O(1) and updates head and tail. The ticket's own next and previous
    // links are left as they were.
    if(ticket.previous != null) {
      ticket.previous.next = ticket.next;
    }
    else {
      this.ticketHead = ticket.next;
    }

    if(ticket.next != null) {
      ticket.next.previous = ticket.previous;
    }
    else {
      this.ticketTail = ticket.previous;
    }
  }

  /**
   * The TCG will try to offer waiting requests in the ticket list to its exclusive threads.
   * @param tcg
   */
  void invokeWaitingRequestToExclusiveThreadCount(ThreadControlGroup tcg) {
    Ticket ticket;
    // The loop stops when the TCG has no more free exclusive slots or the waiting count taken at
    // entry runs out.
    int count = tcg.getWaitingCount();
    while (count > 0 && tcg.incrementExclusiveThreadsCount()) {
      ticket = tcg.getHeadTicket();
      this.takeOutTicket(ticket);
      ticket.getUp();
      --count;
    }
  }
    
  /**
   * The ParentTCG will try to offer waiting requests in the ticket list to its exclusive threads.
   * @param tcg
   */
  void invokeWaitingRequestToExclusiveThreadCount(ParentTCG tcg) {
    Ticket ticket;
    // A null head ticket still uses up one iteration, so the loop always ends after the counted
    // number of passes.
    int count = tcg.getParentTCGWaitingCount();
    while (count > 0 ) {
      ticket = tcg.getExclusiveHeadTicket();
      if (ticket != null) {
        this.takeOutTicket(ticket);
        ticket.getUp();
      }
      --count;
    }
  }
    
  /**
   * The ChildTCG will try to offer waiting requests in the ticket list to its exclusive threads.
   * @param tcg
   */
  void invokeWaitingRequestToExclusiveThreadCount(ChildTCG tcg) {
    Ticket ticket;
    int count = tcg.getWaitingCount();
    while (count > 0 && tcg.incrementChildTCGExclusiveThreadsCount()) {
      ticket = tcg.getHeadTicket();
      this.takeOutTicket(ticket);
      ticket.getUp();
      --count;
    }
  }

  /**
   * Called when QueueSize is reduced. Requests over the queue size are woken up as unavailable.
   * @param tcg
   */
  void invokeOverflowRequest(ThreadControlGroup tcg) {
    Ticket ticket;
    // Tickets are taken from the tail, so the newest requests are the ones rejected and older
    // requests keep their place.
    int count = tcg.getOverfloweRequestCount();
    while (count > 0) {
      ticket = tcg.getTailTicket();
      this.takeOutTicket(ticket);
      ticket.available = false; 
      ticket.getUp();
      --count;
    }
  }

  /**
   * Change config parameter and notify to tcg and this.
   * 
   * @param tcg target tcg
   * @param maxThreads modify value
   * @param exclusiveThreads modify value
   * @param queueSize modify value 
   * 
   * @throws ThreadControlDynamicModifyFailedException
   * 
   */
  synchronized void modifyThreadControlGroupConfig(ThreadControlGroup tcg, int maxThreads, int exclusiveThreads, int queueSize)
  throws ThreadControlDynamicModifyFailedException {
    // A value of -1 for any argument means that setting is left unchanged. The method assumes the
    // TCG is a ParentTCG with at least one context.
    int oldMaxThreads = tcg.getMaxThreads();
    int oldExclusiveThreads = tcg.getExclusiveThreads();
    int oldQueueSize = tcg.getQueueSize();
    int deltaExclusiveThreads = 0;
    boolean availableExclusive;
    boolean[] availableMaxThreads;

    deltaExclusiveThreads = exclusiveThreads - oldExclusiveThreads;
    ChildTCG[] childTcgs = ((ParentTCG)tcg).getChildTcgArray();
    Object[] contexts = tcg.getContexts();
    String contextRoot = ((Context)contexts[0]).getName();
    String j2eeApName = ((WebServiceContext)contexts[0]).getJ2eeApplicationName();

    if (exclusiveThreads != -1) {
      // A result other than -1 means the increase does not fit, and the result is the largest
      // increase still possible. The failure message shows that value plus the old count as the
      // highest exclusive setting allowed.
      int assignableExclusiveThreadCount = this.getAssignableExclusiveThreadCount(deltaExclusiveThreads, tcg);

      if (assignableExclusiveThreadCount != -1) {
        String numStr =  String.valueOf(assignableExclusiveThreadCount + oldExclusiveThreads);
        logger.message(1L, "KDJE39223-E", new String[] {numStr});
        throw new ThreadControlDynamicModifyFailedException("An invalid arguments for tcg is specified.");
      }
      // When the change would use up every shared thread, each other parent that has children must
      // still be able to deploy. If any cannot, the change is refused before anything is modified.
      if (this.sharedThreads - deltaExclusiveThreads == 0) {
          boolean flag = false;
          ThreadControlGroup[] tcgArray = this.getThreadControlGroupArray();
          for (ThreadControlGroup group : tcgArray) {
              ParentTCG parent = (ParentTCG)group;
              if (!parent.equals(tcg)) {
                  if (parent.hasChildTCGs()) {
                      flag = parent.getDeployableExclusiveThreadCount(deltaExclusiveThreads);
                      if (!flag) {
                          logger.message(1L, "KDJE39502-E");
                          throw new ThreadControlDynamicModifyFailedException("Deploying web application shared threads is less than one.");
                      }
                  }
              }
          }
      }
      tcg.setExclusiveThreads(exclusiveThreads);
      if (!((ParentTCG)tcg).hasChildTCGs()) {
        ((ParentTCG)tcg).setParentExclusiveThreads(exclusiveThreads);
      }
      // The shared pool grows or shrinks by the opposite of the exclusive change. For example,
      // with 10 shared threads and exclusive going from 2 to 5, 7 remain.
      this.sharedThreads = this.sharedThreads - deltaExclusiveThreads;
    }
    if (((ParentTCG)tcg).hasChildTCGs()) {
      // This call may also move threadCount, because the parent's own exclusive share is
      // recalculated from the child settings.
      availableExclusive = this.validateURLGroupExclusiveThread(tcg, maxThreads, exclusiveThreads, oldExclusiveThreads, queueSize, childTcgs);

      if (availableExclusive) {
        String[] messages = new String[] {j2eeApName, contextRoot};
        logger.message(1L, "KDJE39506-I", messages);
      }
      else {
        String[] messages = new String[] {j2eeApName, contextRoot};
        logger.message(1L, "KDJE39505-W", messages);
      }
      availableMaxThreads = this.validateURLGroupMaxThread(tcg, maxThreads, exclusiveThreads, queueSize, childTcgs);

      for (int i = 0; i < availableMaxThreads.length; i++) {
        if (availableMaxThreads[i]) {
          logger.message(1L, "KDJE39504-I", new String[] {j2eeApName, contextRoot, childTcgs[i].getName(),
                                                                                String.valueOf(childTcgs[i].getMaxThreads()),
                                                                                String.valueOf(childTcgs[i].getExclusiveThreads()),
                                                                                String.valueOf(childTcgs[i].getThreadCount())});
        }
        else {
          logger.message(1L, "KDJE39503-W", new String[] {j2eeApName, contextRoot, childTcgs[i].getName(),
                                                                                String.valueOf(childTcgs[i].getMaxThreads()),
                                                                                String.valueOf(childTcgs[i].getExclusiveThreads()),
                                                                                String.valueOf(childTcgs[i].getThreadCount())});
        }
      }
    }
    if (maxThreads != -1) {
      tcg.setMaxThreads(maxThreads);
    }
    if (queueSize != -1) {
      tcg.setQueueSize(queueSize);
    }
    if (maxThreads != -1) {
      // A new maximum is passed to this TCG only. A change to exclusive threads below affects
      // every TCG's shared limit.
      tcg.fireMaxSharedThreadsChanged(this.sharedThreads);
    }
    if (exclusiveThreads != -1) {
      this.fireMaxSharedThreadsChanged();
      if (!((ParentTCG)tcg).hasChildTCGs()) {
        // Threads that were running shared but now fall inside the larger exclusive range leave
        // threadCount. For example, with 4 active, exclusive going from 2 to 5 moves 2 threads.
        // With 6 active, 3 threads move.
        int activeThreadCount = tcg.getThreadCount();
        if (exclusiveThreads > oldExclusiveThreads) {
          if (activeThreadCount >= exclusiveThreads) {
            this.threadCount -= deltaExclusiveThreads;
          }
          else if (activeThreadCount > oldExclusiveThreads) {
            this.threadCount -= activeThreadCount - oldExclusiveThreads;
          }
        }
        // Shrinking the exclusive range moves the extra active threads back onto the shared count.
        // For example, with 4 active, exclusive going from 5 to 2 adds 2.
        if (exclusiveThreads < oldExclusiveThreads) {
          if (activeThreadCount > oldExclusiveThreads) {
            this.threadCount +=  oldExclusiveThreads - exclusiveThreads;
          }
          else if (activeThreadCount > exclusiveThreads) {
            this.threadCount +=  activeThreadCount - exclusiveThreads; 
          }
        }
      }
      if (!((ParentTCG)tcg).hasChildTCGs()) {
        if (exclusiveThreads > oldExclusiveThreads) {
          this.invokeWaitingRequestToExclusiveThreadCount(tcg);
        }
      }
    }
    if (((ParentTCG)tcg).hasChildTCGs()) {
      for (ChildTCG childTCG : childTcgs) {
        this.invokeWaitingRequestToExclusiveThreadCount(childTCG);
      }
      this.invokeWaitingRequestToExclusiveThreadCount((ParentTCG)tcg);
    }
    // Exclusive waiters are woken first. Then any shared room left after the counter changes is
    // offered to the global queue.
    int invokeThreads = this.sharedThreads - this.threadCount;
    if (invokeThreads > 0) {
        up(invokeThreads);
    }
    // Overflow rejection comes last, so requests woken above are no longer counted as overflowing.
    if (queueSize != -1) {
      if (queueSize < oldQueueSize) {
        this.invokeOverflowRequest(tcg);
      }
    }

    String msg1 = String.valueOf(maxThreads != -1 ? maxThreads : oldMaxThreads);
    String msg2 = String.valueOf(exclusiveThreads != -1 ? exclusiveThreads : oldExclusiveThreads);
    String msg3 = String.valueOf(queueSize != -1 ? queueSize : oldQueueSize);
    logger.message(1L, "KDJE39222-I", new String[] { j2eeApName, contextRoot, msg1, msg2, msg3});


    boolean logging = logger.isInformationCmpEnabled();
    if(logging)
    {
      log(4L, "KDJE19326-I", "TCGM:modify<");
    }
  }

  /**
   * validate exclusive thread
   * @param tcg ThreadControlGroup which is modified
   * @param maxThreads Maximum thread number. 
   * @param newExclusiveThreads New exclusive thread number.
   * @param oldExclusiveThreads Old exclusive thread number.
   * @param queueSize Ticket queue size
   * @param childTcgs ChildTCG set belonging to the target ParentTCG
   * @return result true: OK, false: NG 
   */
  private boolean validateURLGroupExclusiveThread(ThreadControlGroup tcg, int maxThreads, int newExclusiveThreads
      , int oldExclusiveThreads, int queueSize, ChildTCG[] childTcgs) {
    int parentMaxThreads = (maxThreads != -1 ? maxThreads : tcg.getMaxThreads());
    int parentExclusiveThreads = (newExclusiveThreads != -1 ? newExclusiveThreads : tcg.getExclusiveThreads());
    int totalUrlExclusiveThreads = 0;
    boolean availableExclusive = false;
    for (ChildTCG childTcg : childTcgs) {
      totalUrlExclusiveThreads += childTcg.getConfigExclusiveThreads();
    }

    // When the parent is fully exclusive, the children's exclusive threads must leave the parent
    // at least one. For example, with max 5, exclusive 5 and children totalling 5, the check
    // fails. Otherwise children may use all of it.
    if (parentMaxThreads == parentExclusiveThreads) {
      if (parentExclusiveThreads <= totalUrlExclusiveThreads) {
        availableExclusive = false;
      }
      else {
        availableExclusive = true;
      }
    }
    else {
      if (parentExclusiveThreads < totalUrlExclusiveThreads) {
        availableExclusive = false;
      }
      else {
        availableExclusive = true;
      }
    }
    if (availableExclusive) {
      //Parent exclusive check
      int containerSharedThreads = this.getSharedThreads();
      int tmpExclusiveThread = parentExclusiveThreads - tcg.getExclusiveThreads();
      containerSharedThreads = containerSharedThreads - tmpExclusiveThread;
      // If the change leaves no shared threads, the parent must keep at least one exclusive thread
      // of its own for requests that belong to no child.
      if (containerSharedThreads == 0) {
        if ((parentExclusiveThreads - totalUrlExclusiveThreads) < 1) {
          availableExclusive = false;
        }
      }
    }
    // modify Exclusive of URLGroup
    if (availableExclusive) {
      for (ChildTCG childTcg : childTcgs) {
        int oldExclusive = childTcg.getExclusiveThreads();
        int newExclusive = childTcg.getConfigExclusiveThreads();
        int threadCount = childTcg.getThreadCount();
        ((ParentTCG)tcg).changeParentThreadCount(oldExclusive, newExclusive, threadCount);
        childTcg.setExclusiveThreads(childTcg.getConfigExclusiveThreads());
      }
    }
    else {
      // On failure every child falls back to zero exclusive threads, and the parent's thread count
      // is adjusted to match.
      for (ChildTCG childTcg : childTcgs) {
        int oldExclusive = childTcg.getExclusiveThreads();
        int newExclusive = 0;
        int threadCount = childTcg.getThreadCount();
        ((ParentTCG)tcg).changeParentThreadCount(oldExclusive, 0, threadCount);
        childTcg.setExclusiveThreads(0);
      }
    }
    // modify Exclusive of ParentTCG
    int oldParentExclusiveThreads = ((ParentTCG)tcg).getParentExclusiveThreads();
    // On success the parent keeps what the children do not claim. For example, parent 8 and
    // children 5 leaves 3. On failure it keeps all 8.
    int newParentExclusiveThreads = (availableExclusive ? parentExclusiveThreads - totalUrlExclusiveThreads : parentExclusiveThreads);
    int parentThreadCount = ((ParentTCG)tcg).getParentThreadCount();
    this.threadCount += this.getDeltaThreadCount(parentThreadCount, oldParentExclusiveThreads, newParentExclusiveThreads);
    ((ParentTCG)tcg).setParentExclusiveThreads(newParentExclusiveThreads);
    return availableExclusive;
  }

  /**
   * validate max thread
   * @param tcg ThreadControlGroup which is modified
   * @param maxThreads Maximum thread number. 
   * @param exclusiveThreads Exclusive thread number.
   * @param queueSize Ticket queue size
   * @param childTcgs ChildTCG set belonging to the target ParentTCG
   * @return result per ChildTCG true: OK, false: NG 
   */
  private boolean[] validateURLGroupMaxThread(ThreadControlGroup tcg, int maxThreads, int exclusiveThreads
      , int queueSize, ChildTCG[] childTcgs) {
    int parentMaxThreads = (maxThreads != -1 ? maxThreads : tcg.getMaxThreads());
    boolean[] availableMaxThreads = new boolean[childTcgs.length];

    for (int i=0; i < childTcgs.length; i++) {
      if (parentMaxThreads >= childTcgs[i].getConfigMaxThreads()) {
        childTcgs[i].setMaxThreads(childTcgs[i].getConfigMaxThreads()); 
        availableMaxThreads[i] = true;
      }
      else {
        childTcgs[i].setMaxThreads(parentMaxThreads); 
        availableMaxThreads[i] = false;
      }
    }
    return availableMaxThreads;
  }
  
  /**
   * calculation of delta of threCount.
   * @param activeThreadCount active thread for tcg
   * @param oldExclusiveThreads before Exclusive of tcg
   * @param newExclusiveThreads after Exclusive of tcg
   * @return result count of delta decrement of threadCount  
   */
  int getDeltaThreadCount(int activeThreadCount, int oldExclusiveThreads, int newExclusiveThreads) {
      // The result is the amount added to the shared threadCount. Examples: active 5, old 3, new 4
      // gives -1; active 2, old 1, new 4 gives -1; active 2, old 3, new 1 gives 1; active 1, old
      // 3, new 4 gives 0.
      int oldDeltaThreadCount = oldExclusiveThreads - activeThreadCount;
      int newDeltaThreadCount = newExclusiveThreads - activeThreadCount;
      int deltaThreadCount = 0;
      if (oldDeltaThreadCount <= 0) {
          if (newDeltaThreadCount < 0) {
              deltaThreadCount = oldDeltaThreadCount - newDeltaThreadCount;
          }
          else {
              deltaThreadCount = oldDeltaThreadCount;
          }
      }
      else {
          if (newDeltaThreadCount < 0) {
              deltaThreadCount = -newDeltaThreadCount;
          }
          else {
              deltaThreadCount = 0;
          }
      }

      return deltaThreadCount;
  }

  /**
   * Destroy all TCGs and post destroy event to TCGM listeners.
   *
   */
  public synchronized void destroy() {
    ThreadControlGroup[] tcgArray = getThreadControlGroupArray();
    for (ThreadControlGroup tcg : tcgArray) {
        tcg.destroy();
    }
    this.fireThreadControlGroupManagerEvent(ThreadControlGroupManager.DESTROY_EVENT, null);
  }

  /**
   * Returns maximum container threads.
   *
   * @return Returns property of maximum container thread
   */
  public int getMaxThreads() {
      return this.maxThreads;
  }

  /**
   * Get shared threads within maxThreads and not within ParentTCG  exclusiveThreads.
   * @return shareThreas
   */
  public int getSharedThreads() {
    return this.sharedThreads;
  }

  /**
   * Calculates the count of deployable exclusive threads.
   * @param totalExclusiveThreads total count of exclusive.
   * @param isExistOnlySharedThreads true if a TCG using only shared threads exists.
   * @return Returns property of exclusive
   */
  public int getDeployableExclusiveThreadCount(int totalExclusiveThreads, boolean isExistOnlySharedThreads) {
      // Returns -1 when the requested total fits in the shared pool. Otherwise it returns the most
      // that can be given.
      if (totalExclusiveThreads < this.sharedThreads) {
          return -1;
      }
      boolean notAssignedExclusiveThreads = false;
      if (!isExistOnlySharedThreads) {
          synchronized (this) {
              ThreadControlGroup[] tcgArray = getThreadControlGroupArray();
              for (ThreadControlGroup tcg : tcgArray) {
                  if ((tcg.getExclusiveThreads() == 0) && (tcg.hasContexts())) {
                      notAssignedExclusiveThreads = true;
                      break;
                  }
              }
          }
      }
      else {
          notAssignedExclusiveThreads = true;
      }
      if (totalExclusiveThreads > this.sharedThreads) {
          // One shared thread is kept when some TCG with contexts has no exclusive threads and
          // would depend on the pool. For example, with 10 shared, 12 requested and such a TCG,
          // the result is 9.
          if (notAssignedExclusiveThreads && (this.sharedThreads > 0)) {
              return this.sharedThreads - 1;
          }
          return this.sharedThreads;
      }
      // This is reached only when the total equals sharedThreads. Taking the whole pool is allowed
      // only if no TCG depends on it.
      if (notAssignedExclusiveThreads) {
          if (this.sharedThreads > 0) {
              return this.sharedThreads - 1;
          }
          return this.sharedThreads;
      }
      return -1;
  }

  /**
   * calculates the count of  assignable exclusive threads at the J2EE or TCG.  
   * @param deltaExclusiveThreads delta count of exclusive.
   * @param tcg .... TCG which is checked or removed.
   * @return Returns property of exclusive
   */
  public int getAssignableExclusiveThreadCount(int deltaExclusiveThreads, ThreadControlGroup tcg) {
      // Works like getDeployableExclusiveThreadCount, but the TCG being changed is left out of the
      // search for TCGs that depend on the pool.
      if (deltaExclusiveThreads < this.sharedThreads) {
          return -1;
      }
      boolean notAssignedExclusiveThreads = false;

      ThreadControlGroup[] tcgArray = getThreadControlGroupArray();
      for (ThreadControlGroup group : tcgArray) {
          if (group == tcg ) {
              continue; // remove target
          }
          else if ((group.getExclusiveThreads() == 0) && (group.hasContexts())) {
              notAssignedExclusiveThreads = true;
              break;
          }
      }

      if (deltaExclusiveThreads > this.sharedThreads) {
          if (notAssignedExclusiveThreads && (this.sharedThreads > 0)) {
              return this.sharedThreads - 1;
          }
          return this.sharedThreads;
      }
      if (notAssignedExclusiveThreads) {
          if (this.sharedThreads > 0) {
              return this.sharedThreads - 1;
          }
          return this.sharedThreads;
      }
      return -1;
  }

  /**
   * Get active thread count.
   * @return activeThreads
   */
  public int getActiveThreadCount() {
      // Totals the counts reported by every TCG, shared and exclusive. This is not the same as
      // threadCount, which covers shared threads only.
      int activeThreads = 0;
      ThreadControlGroup[] tcgArray = getThreadControlGroupArray();
      for (ThreadControlGroup tcg : tcgArray) {
          activeThreads += tcg.getThreadCount();
      }
      return activeThreads;
  }

  @Override
  public synchronized String toString() {
    // One buffer is reused between calls. log() reads it right after toString() has filled it.
    if(this.stringBuffer == null) {
      this.stringBuffer = new StringBuffer(4096);
    }
    else {
      this.stringBuffer.delete(0,this.stringBuffer.length());
    }
    Object tcgArray[] = null;
    synchronized (this.tcgs) {
      tcgArray = this.tcgs.toArray();
    }


    this.stringBuffer.append("TCGManager").append(":")
      .append("MaxThreads").append("=").append(this.maxThreads)
      .append(",").append("CurrentSharedThreads").append("=").append(this.sharedThreads)
      .append(",").append("SharedActive").append("=").append(this.threadCount)
      .append(",").append("TCGCount").append("=").append(tcgArray.length);

    // The marker is written empty first. The ticket count is inserted just after it once the list
    // has been walked.
    String QUEUE_SIZE_STRING = ",QueueSize=";

    this.stringBuffer.append(QUEUE_SIZE_STRING)
      .append(",").append("QueueList").append("=").append('[');
    int queueCount = 0;
    Ticket ticket = this.ticketHead;
    while (ticket != null) {
      // Each queued ticket is shown by its TCG's hashCode, and the entries are joined by '-'. The
      // last separator is removed.
      this.stringBuffer.append(ticket.tcg.hashCode())
        .append('-');
      ticket = ticket.next;
      ++queueCount;
    }
    if(queueCount > 0) {
      this.stringBuffer.deleteCharAt(this.stringBuffer.length() - 1);
    }
    this.stringBuffer.append(']');

    // the queue size is known only after walking the list
    this.stringBuffer.insert(this.stringBuffer.indexOf(QUEUE_SIZE_STRING)+
                             QUEUE_SIZE_STRING.length(),
                             queueCount);
    return this.stringBuffer.toString();
  }

  /**
   * Get ThreadControlGroup object  
   * @return ThreadControlGroup[]
   */
  public ThreadControlGroup[] getThreadControlGroupArray() {
    ThreadControlGroup tcgArray[] = null;
    synchronized (this.tcgs) {
       tcgArray = (ThreadControlGroup[])this.tcgs.toArray(new ThreadControlGroup[this.tcgs.size()]);
    }
    return tcgArray;
  }


  /**
   * Log the state of this manager and of every TCG.
   *
   * @param severity Describe a parameter
   * @param id Describe a parameter
   * @param insertmsg Describe a parameter
   */
    public void log(long severity, String id, String insertmsg) {
        // Fills stringBuffer with the manager state, then puts the caller's text in front of it.
        this.toString();
        this.stringBuffer.insert(0, insertmsg);
        logger.log(severity, id, this.stringBuffer.toString());
        ThreadControlGroup[] tcgs = this.getThreadControlGroupArray();
        for (ThreadControlGroup tcg : tcgs) {
            logger.log(severity, id, tcg.toString());
        }
    }

}
