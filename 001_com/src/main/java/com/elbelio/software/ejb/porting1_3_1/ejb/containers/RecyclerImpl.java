/*
 * Frees memory held by inactive beans and expires idle stateful session beans. Each bean context
 * gets a soft reference and a hard reference to the same placeholder object. On every sixteenth
 * context set-up, used heap is checked; above the threshold, beans used earlier than their
 * container's average lose the hard reference. A thread started in the constructor waits on the
 * reference queue. A cleared reference names a context to passivate, while a one-minute wait with
 * nothing queued triggers the session timeout sweep.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb.containers;

import com.sun.enterprise.ServerConfiguration;
import com.sun.enterprise.log.Log;
import com.sun.enterprise.util.LocalStringManagerImpl;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Enumeration;

/**
 * Resource which helps in recycling or swapping out inactive EJBs.
 * 
 *
 */

final class RecyclerImpl {
  
  private ReferenceQueue refQ;
  
  private ContainerFactoryImpl containerFactory;

  private long counter = 0;
  
  private static final boolean debug =false;
    
  /**
   * Used memory, in bytes, at or above which less recently used beans are
   * released for passivation (128M bytes by default).
   */
  private static final int DEFAULT_PASSIVATION_THRESHOLD = 128000000;
  private long threshold;
  private Runtime runtime;

  private static LocalStringManagerImpl localStrings =
    new LocalStringManagerImpl(RecyclerImpl.class);

  // timeout before an idle stateful session bean is removed
  private int sessionTimeout;
  
  RecyclerImpl(ContainerFactoryImpl containerFactory) {
    this.containerFactory = containerFactory;
    refQ = new ReferenceQueue<Object>();
    RecyclerThread thr = new RecyclerThread(this);
    thr.start();
    ServerConfiguration scf = ServerConfiguration.getConfiguration();
    String timeout = scf.getProperty("sessionbean.timeout");
    // An unset, empty or "0" property leaves sessionTimeout at 0. A non-numeric value makes
    // parseInt throw NumberFormatException out of the constructor.
    if (null == timeout || timeout.equals("") || timeout.equals("0")){
      sessionTimeout=0;
    }else{  
      sessionTimeout = Integer.parseInt(timeout);
    } 
    // Negative timeouts are clamped to 0.
    if (sessionTimeout < 0) sessionTimeout=0;
    
    runtime = Runtime.getRuntime();
    String propStr = scf.getProperty("passivation.threshold.memory");
    String errstr  = localStrings.getLocalString
         ("containers.passivation_threshold_memory_error",
          "The value of passivation.threshold.memory in the default.properties file should be a positive integer.");
    if ( propStr!=null ){
      try{
	// A negative value is rejected with a RuntimeException. 0 is accepted, and then every
	// sixteenth check goes on to release beans, because used memory is never below 0.
	threshold = Long.parseLong(propStr);
        if (threshold<0) {
          throw new RuntimeException(errstr);
        }
      }catch(NumberFormatException e){
        Log.err.println(errstr);
        throw new RuntimeException(errstr);
      }
    }else{
      threshold = DEFAULT_PASSIVATION_THRESHOLD;
    }
  }

  /**
   * initilizes softRef for a given context which can be used for passivating
   * a bean
   */
  void initSoftRef(EJBContextImpl ctx) {
    // The placeholder is reachable only through the context's hard reference. Once checkMemory
    // nulls that, the collector may clear the soft reference and enqueue it on refQ, which is how
    // a bean reaches the recycler thread.
    Object obj = new Object();
    ctx.setSoftRef(new SoftRef(obj, refQ, ctx));
    ctx.setHardRef(obj);
    checkMemory();
  }

  private synchronized void checkMemory() {
    counter++;
    // this actually results in checking every 16 creates
    if ((counter&0xF)!=0) return;
    
    long free=runtime.freeMemory();
    // Used heap is total minus free. For example, a total of 200000000 and free of 100000000 give
    // 100000000 used, below the default 128000000, so nothing is released.
    if(runtime.totalMemory() - free < threshold) {
      return;
    }
    for (Enumeration e1 = containerFactory.listContainers() ; e1.hasMoreElements() ;) 
      {
          BaseContainer bc = (BaseContainer) e1.nextElement();
          Enumeration e = bc.listActiveEJBs();
          if (e==null) {
            continue;
          }
          EJBContextImpl ctx;
          long avg = 0;
          int count = 0;
          while ( e.hasMoreElements() ) {
            ctx = (EJBContextImpl) e.nextElement();
            avg += ctx.getLastTimeUsed();
            count++;
          }
          if (count==0) {
            continue;
          }
          // This is the mean last-use time for one container. For example, times 10, 20 and 60
          // give 30, so only the beans at 10 and 20 lose their hard reference.
          avg = (long) ((double) avg/count);
          e = bc.listActiveEJBs();
          for(; e.hasMoreElements();) {
            ctx = (EJBContextImpl) e.nextElement();
            if ( ctx.getLastTimeUsed() < avg ) {
              ctx.setHardRef(null);
            }
          }
      }
  }   
/**
 * Collect Expired Session EJBs
 */     
  private void removeTimedoutSessionEJBs(){
    Object ec;
    Enumeration e1 = containerFactory.listContainers();
    while (e1.hasMoreElements()) {
      ec = e1.nextElement();
      if (ec instanceof StatefulSessionContainer) {
          ((StatefulSessionContainer)ec).timeoutBeans(sessionTimeout);
      }
    }
  }

  /**
   * RecyclerThread
   */
  class RecyclerThread extends Thread{
    private static final int SLEEPTIME = 60000; // 1 minute
    RecyclerImpl recycler;

    RecyclerThread(RecyclerImpl recycler) {
      this.recycler = recycler;
    }

    public void run() {
      while (true) {
        Reference r=null;
        try {
          // block for 1 minute
          r = recycler.refQ.remove(SLEEPTIME);
        } catch (InterruptedException ie) {
          // if interrupted, try again
        } 
          // Exceptions from the sweep or from passivation are swallowed so the loop keeps running.
          try{
            if (null == r) {
	      // The sweep runs only when a wait returns nothing, not on a fixed schedule.
	      recycler.removeTimedoutSessionEJBs();
              continue;
            }
            EJBContextImpl ctx = ((SoftRef) r).context;     
            BaseContainer container = (BaseContainer) ctx.getContainer();
            container.passivateEJB(ctx);
          }catch(Exception ex){
          }
      }
    }
  }
 
  /**
   * Carries the context with the soft reference so the thread knows which bean to passivate once
   * the reference is enqueued.
   */
  class SoftRef extends SoftReference{
    private EJBContextImpl context;
    SoftRef(Object ref, ReferenceQueue refQ, EJBContextImpl ctx){
      super(ref, refQ);
      context=ctx;
    }
  }
}
