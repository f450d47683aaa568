/*
 * Hands out pooled JMS server sessions for a message-driven bean container and keeps each session
 * in one of four lists inside the inner SessionPool. The constructor corrects the size limits,
 * builds the SessionPool from them and initializes it; getServerSession then takes a session from
 * it through PoolBase, and release gives it back. doGet prefers ready sessions, then reaped ones,
 * then never-used initial ones, and moves the chosen one to the in-use list. Each reap call ages
 * idle sessions in two steps, while close and closeInUsedSession clean up idle and in-use
 * sessions. When the container supplies a management bean, list sizes are reported to it as they
 * change, and getSnapshot copies them for monitoring.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb.containers;

import com.elbelio.software.ejb.ext.jms1_3_1.mdb.ServerSessionPool;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.management.mbean.HMessageDrivenBean;
import com.sun.enterprise.util.PoolBase;

import java.util.Iterator;
import java.util.LinkedList;

import javax.jms.JMSException;
import javax.jms.ServerSession;

/**
 * Pool of server sessions used by the message-driven bean container.
 */
public class ServerSessionPoolImpl implements ServerSessionPool {

    /**
     * Passed to every ServerSessionImpl this pool creates, together with container_ and the pool
     * itself.
     */
    private MessageBeanHelper msgBeanHelper_;

    /**
     * Source of the management bean, and also handed to each new ServerSessionImpl.
     */
    private MessageBeanContainer container_;
  
    /**
     * Built once in the constructor from the corrected sizes; all session lists live inside it.
     */
    private SessionPool pool_;

    /**
     * Written twice in the constructor: first with the raw arguments, then with the corrected
     * values from validatePoolSize, which are the ones SessionPool receives.
     */
    private int maxPoolSize_;
    private int minPoolSize_;

    /**
     * Stays null when the container has no management bean; every statistics call checks for null
     * first.
     */
    private HMessageDrivenBean mbean_ = null;
    
    public ServerSessionPoolImpl (
        MessageBeanHelper msgBeanHelper, MessageBeanContainer container, 
        int maxPoolSize, int minPoolSize 
    ) throws Exception {
    	
    	if (LogMessage.DEBUG_MDB) {
            LogMessage.debug("KDJE24193-D","<MDB>[{0}] in <<constractor>> DEBUG: MessageBeanHelper:{1} MessageBeanContainer:{2} maxPoolSize:{3} minPoolSize:{4}",
            		new Object[] { this.toString(), msgBeanHelper, container, String.valueOf(maxPoolSize), String.valueOf(minPoolSize) });
        }

        maxPoolSize_ = maxPoolSize;
        minPoolSize_ = minPoolSize;
        
        msgBeanHelper_ = msgBeanHelper;
        container_     = container;
        mbean_ = container_.getMdbMBean();
		// initStatistic receives the sizes as passed in, before validatePoolSize has corrected
		// them.
		if(mbean_ != null){
			mbean_.initStatistic(minPoolSize_, maxPoolSize_);
		}

        // Must run before the SessionPool is built, because it rewrites maxPoolSize_ and
        // minPoolSize_, which the next line reads.
        validatePoolSize(maxPoolSize_, minPoolSize_);
        pool_ = new SessionPool(maxPoolSize_, minPoolSize_);
        // initialize is inherited from PoolBase; anything it throws leaves the constructor, which
        // declares throws Exception.
        pool_.initialize();
    }
    
    /**
     * <ul>
     * <li>Raises maxPoolSize to the minimum pool size if it is smaller.</li>
     * <li>Lowers minPoolSize to maxPoolSize if it is larger.</li>
     * <li>Stores the validated values in the member fields.</li>
     * </ul>
	 */
    private final void validatePoolSize(int maxPoolSize, int minPoolSize) {
    	if (LogMessage.DEBUG_MDB) {
            LogMessage.debug("KDJE24194-D","<MDB>[{0}] in validate(args x2) DEBUG: method start. maxPoolSize:{1} minPoolSize:{2}",
            		new Object[] { this.toString(), String.valueOf(maxPoolSize), String.valueOf(minPoolSize) });
        }

        // Only the maximum has a lower bound here; the minimum is only capped by the maximum.
        int aMinPoolSize = 1;
    	
        // Example: max 0 and min 5 gives max 1 here, and then min 5 > 1 gives min 1; max 10 and
        // min 3 pass unchanged.
        if(maxPoolSize < aMinPoolSize) {
			LogMessage.error(
					"KDJE24115-E",
					"<MDB>[{0}] in validate(args x2) ERROR: inputMaxPoolSize({1} < MIN_POOL_SIZE({2}))Set maxPoolSize = MIN_POOL_SIZE.",
					new Object[] { this.toString(), String.valueOf(maxPoolSize),
							String.valueOf(aMinPoolSize) });
    		maxPoolSize = aMinPoolSize;
        }
        
        // Compares against the maximum after it may have been raised, so the result always
        // satisfies min <= max.
        if(minPoolSize > maxPoolSize){
			LogMessage.error(
					"KDJE24117-E",
					"<MDB>[{0}] in validate(args x2) ERROR: inputMinPoolSize({1} > inputMaxPoolSize({2}))Set minPoolSize = maxPoolSize",
					new Object[] { this.toString(), String.valueOf(minPoolSize),
							String.valueOf(maxPoolSize) });
            minPoolSize = maxPoolSize;
        }

        maxPoolSize_ = maxPoolSize;
        minPoolSize_ = minPoolSize;
        
    }
 
    public ServerSession getServerSession()
                throws JMSException {
	    
    	if (LogMessage.DEBUG_MDB) {
            LogMessage.debug("KDJE24195-D","<MDB>[{0}] in getServerSession() DEBUG: method start.",
            		new Object[] { this.toString() });
        }
    	
        ServerSession ss;

		try {
            // getItem returns Object, so the item is cast to the SPI session type, which
            // ServerSessionImpl objects stored in the pool satisfy.
            ss = (com.sun.jms.spi.ServerSession)pool_.getItem();
        } catch(InterruptedException ie) {
            // An interrupt while waiting is wrapped so callers only ever see JMSException; the
            // cause is both appended to the message and linked.
            JMSException jmse = new JMSException("Could not get ServerSession" + ie);
            jmse.setLinkedException(ie);
            ExceptionLog.putCatchTrace("JMSException", jmse, "com.elbelio.software.ejb.porting1_3_1.ejb.containers.ServerSessionPoolImpl.getServerSession", "com/elbelio/software/ejb/porting1_3_1/ejb/containers/ServerSessionPoolImpl.java", 154);
			if (LogMessage.LOG_ERROR) {
				LogMessage
						.error(
								"KDJE24118-E",
								"<MDB>[{0}] in getServerSession() ERROR: Failed to get ServerSession.",
								new Object[] { this.toString() });
            }

            throw jmse;
        }

        return ss;
    }

    public synchronized void close() {
    	
    	if (LogMessage.DEBUG_MDB) {
            LogMessage.debug("KDJE24196-D","<MDB>[{0}] in close() DEBUG: method start.",
            		new Object[] { this.toString() });
        }
        
        // Cleans up only reaped and ready sessions; in-use sessions need closeInUsedSession.
        pool_.close();
    }

    public synchronized void closeInUsedSession() {
    	
    	if (LogMessage.DEBUG_MDB) {
            LogMessage.debug("KDJE24197-D","<MDB>[{0}] in closeInUsedSession() DEBUG: method start.",
            		new Object[] { this.toString() });
        }
    	
        pool_.closeInUsedSession();
    }

    /**
     * Package-private return path; returnItem is PoolBase's, and the inner doReturn accepts only
     * sessions currently in the in-use list.
     */
    void release(com.sun.jms.spi.ServerSession ss) {

    	if (LogMessage.DEBUG_MDB) {
            LogMessage.debug("KDJE24198-D","<MDB>[{0}] in release(args x1) DEBUG: method start. ServerSession:{1}",
            		new Object[] { this.toString(), ss });
        }

        pool_.returnItem(ss);
    }

    /**
     * Not synchronized here; the inner reap locks the SessionPool itself.
     */
    public void reap() {
    	
    	if (LogMessage.DEBUG_MDB) {
            LogMessage.debug("KDJE24199-D","<MDB>[{0}] in reap() DEBUG: method start.",
            		new Object[] { this.toString() });
        }
    	
        pool_.reap();
    }
    
    public final int getMaxPoolSize() {
    	// Returns the corrected maximum, which can differ from the constructor argument, e.g. 1
    	// when 0 was requested.
    	return pool_.getMaxPoolSize();
    }
    
    public final Snapshot getSnapshot(){
    	Snapshot snapshot = new Snapshot();
    	// Locks the class object, which every ServerSessionPoolImpl shares, rather than the
    	// SessionPool monitor held by the methods that change the lists.
    	synchronized (ServerSessionPoolImpl.class) {
	  		snapshot.maxPoolSize =		pool_.getMaxPoolSize();
	  		snapshot.minPoolSize =		pool_.getMinPoolSize();
	  		snapshot.initialNumber =  pool_.getInitialNumber();
	  		snapshot.readyNumber =		pool_.getReadyNumber();
	  		snapshot.reapedNumber =		pool_.getReapedNumber(); 	  		 
	  		snapshot.inUseNumber =		pool_.getInUseNumber();
    	}  		 
   		return snapshot;
    }
    
    
    /**
     * Keeps server sessions in initial, ready, in-use and reaped lists.
	 */
    private class SessionPool extends PoolBase {
        
        /**
         * Copies of the corrected sizes, read only by the getters below.
         */
        private int maxPoolSize_;
        private int minPoolSize_;

        /**
         * Sessions created by doInitializeItems and not yet handed out, plus sessions that reap
         * has cleaned up and moved back.
         */
        private LinkedList initial_;
        /**
         * Sessions given back through doReturn, newest at the front.
         */
        private LinkedList ready_;
        /**
         * Sessions handed out by doGet and not yet given back.
         */
        private LinkedList inUse_;
        /**
         * Sessions that were idle in ready_ at the last reap; the next reap cleans them up unless
         * doGet takes them first.
         */
        private LinkedList reaperList_;
        
        public SessionPool(int maxPoolSize, int minPoolSize) {

            // PoolBase is given only the maximum; the minimum is kept here.
            super(maxPoolSize);
            
            if (LogMessage.DEBUG_MDB) {
                LogMessage.debug("KDJE24205-D","<MDB>[{0}] in <<constractor>> DEBUG: maxPoolSize:{1} minPoolSize:{2}",
                		new Object[] { this.toString(), String.valueOf(maxPoolSize), String.valueOf(minPoolSize) });
            }

            maxPoolSize_ = maxPoolSize;
            minPoolSize_ = minPoolSize;
            
            initial_ = new LinkedList();
            ready_ = new LinkedList();
            inUse_ = new LinkedList();
            reaperList_ = new LinkedList();
        }

        public final int getMaxPoolSize(){
            return maxPoolSize_;
        }

        public final int getMinPoolSize(){
            return minPoolSize_;
        }
        
        public final int getInitialNumber() {
            return initial_.size();
        }
        
        public final int getReadyNumber() {
            return ready_.size();
        }
        
        public final int getReapedNumber() {
            return reaperList_.size();
        }
 
        public final int getInUseNumber() {
        	return inUse_.size();
        }

        protected void doInitializeItems(int poolSize) throws Exception {

            if (LogMessage.DEBUG_MDB) {
                LogMessage.debug("KDJE24206-D","<MDB>[{0}] in doInitializeItems(args x1) DEBUG: method start. poolSize:{1} Create {1} ServerSessions...",
                		new Object[] { this.toString(), String.valueOf(poolSize) });
            }

            // Creates poolSize sessions, each bound to the enclosing pool so it can be released
            // back to it.
            for(int i = 0; i < poolSize; i++) {
                ServerSessionImpl ss =
                    new com.elbelio.software.ejb.porting1_3_1.ejb.containers.ServerSessionImpl(
                        msgBeanHelper_, 
                        container_,
                        ServerSessionPoolImpl.this);

                initial_.addLast(ss);
            }
          		  		        
            // Reports the initial list size as the pooled count and the current in-use size as the
            // active count.
            if(mbean_ != null){
            	mbean_.recordPooledInstanceCount(initial_.size());
            	mbean_.recordActivePooledInstanceCount(inUse_.size());
            }
        }
        
        protected synchronized Object doGet() {

            if (LogMessage.DEBUG_MDB) {
                LogMessage.debug("KDJE24207-D","<MDB>[{0}] in doGet() DEBUG: method start. Release ServerSession from ServerSessionPool.",
                		new Object[] { this.toString() });
            }

            Object item = null;

            // Order is ready, then reaped, then initial, so cleaned-up sessions are reused last;
            // if all three lists are empty, LinkedList.removeFirst on initial_ throws
            // NoSuchElementException.
            if(!ready_.isEmpty()) {
                //prefer sessions from the ready list
                item = ready_.removeFirst();
                if (LogMessage.DEBUG_MDB) {
                    LogMessage.debug("KDJE24208-D","<MDB>[{0}] in doGet() DEBUG: got a ServerSession:{1} from pool of the ready state.",
                    		new Object[] { this.toString(), item });
                }
            } else if (!reaperList_.isEmpty()) {
                //ready list is empty: take from the reaped list
                item = reaperList_.removeFirst();
                if (LogMessage.DEBUG_MDB) {
                    LogMessage.debug("KDJE24209-D","<MDB>[{0}] in doGet() DEBUG: got a ServerSession:{1} from pool of the reaped state.",
                    		new Object[] { this.toString(), item });
                }
            } else {
            	//reaped list is empty: take from the initial list
                item = initial_.removeFirst();
                if (LogMessage.DEBUG_MDB) {
                    LogMessage.debug("KDJE24210-D","<MDB>[{0}] in doGet() DEBUG: got a  ServerSession:{1} from pool of the initial state.",
                    		new Object[] { this.toString(), item });
                }
            }

            // Whichever list it came from, the session now sits only in inUse_, so each session
            // stays in exactly one list.
            inUse_.add(item);
            if(mbean_ != null){
            	mbean_.recordActivePooledInstanceCount(inUse_.size());
            }
            return item;
        }

        protected synchronized boolean doReturn(Object obj) {
        
        	if (LogMessage.DEBUG_MDB) {
                LogMessage.debug("KDJE24211-D","<MDB>[{0}] in doReturn(args x1) DEBUG: method start. Object:{1}",
                		new Object[] { this.toString(), obj });
            }

            // Stays false for any object not in inUse_, e.g. a second return of the same session,
            // so a session is never added to ready_ twice.
            boolean retval = false;
        
            //only sessions currently in use can be returned
            if(inUse_.contains(obj)) {
                inUse_.remove(obj);
                // Added at the front because doGet removes from the front, so the most recently
                // returned session is reused first.
                ready_.addFirst(obj);
                
                if(mbean_ != null){
                	mbean_.recordActivePooledInstanceCount(inUse_.size());
                }

                retval = true;
            }
        
            return retval;
        }

        /**
         * Calls cleanup only; the sessions stay in their lists, and in-use sessions are left
         * alone.
         */
        protected synchronized void close() {
        
        	if (LogMessage.DEBUG_MDB) {
                LogMessage.debug("KDJE24212-D","<MDB>[{0}] in close() DEBUG: method start.",
                		new Object[] { this.toString() });
                // These warnings appear only in debug mode and do not change what close does.
                if(reaperList_.size() != 0){
                	LogMessage.debug("KDJE24213-D","<MDB>[{0}] in close() DEBUG: Caution!! : If JMS mode is TP1/MQ, it is IllegalState. Because reaperList in not empty!!",
                			new Object[] { this.toString() });
                }
                if(ready_.size() != 0) {
                	LogMessage.debug("KDJE24214-D","<MDB>[{0}] in close() DEBUG: Caution!! : If JMS mode is TP1/MQ, it is IllegalState. Because readyList in not empty!!",
                			new Object[] { this.toString() });
                }
            }

            //reaperList: reaped sessions
            ServerSessionImpl ss;
                
            for (Iterator i = reaperList_.iterator(); i.hasNext(); ) {
                ss = (ServerSessionImpl) i.next();
                ss.cleanup();
            }
            
            //ready: connection is not used yet.
            for(Iterator i = ready_.iterator(); i.hasNext(); ) {
                ss = (ServerSessionImpl) i.next();
                ss.cleanup();
            }
        }
    
        protected synchronized void closeInUsedSession() {
        
        	if (LogMessage.DEBUG_MDB) {
                LogMessage.debug("KDJE24215-D","<MDB>[{0}] in closeInUsedSession() DEBUG: method start.",
                		new Object[] { this.toString() });
            }
        
            //inUse: connection is in use.
            ServerSessionImpl ss;
              
            // Cleans up in-use sessions without removing them from inUse_.
            for(Iterator i = inUse_.iterator(); i.hasNext(); ) { 
                ss = (ServerSessionImpl) i.next();
                ss.cleanup();
            }
        }

        /**
         * Two-stage aging, e.g. ready [A,B] with reaper empty: the first reap cleans nothing and
         * leaves reaper [A,B]; doGet then takes A from the reaper list; the second reap cleans B
         * and moves it to initial_.
         */
        protected synchronized void reap() {
        
            if (LogMessage.DEBUG_MDB) {
                LogMessage.debug("KDJE24216-D","<MDB>[{0}] in reap() DEBUG: method start.",
                		new Object[] { this.toString() });
            }
        
            ServerSessionImpl ss;
        
            //clean up the sessions in the reaper list first
            for (Iterator itr = reaperList_.iterator(); itr.hasNext();) {
                ss = (ServerSessionImpl) itr.next();
                ss.cleanup();
            }
            
            if (LogMessage.DEBUG_MDB) {
                // The first count is the reaper list before the move, the second the ready
                // sessions about to become reapable.
                LogMessage.debug("KDJE24102-D","<MDB>[{0}] in reap() DEBUG: Reaping {1} server sessions. {2} are eligible for reaping next time.",
                		new Object[] { this.toString(), String.valueOf(reaperList_.size()), String.valueOf(ready_.size()) });
            }
            
            //1. move the reaped sessions back to the initial list
            initial_.addAll(reaperList_);
            // Must be emptied before ready_ moves in, or the sessions already cleaned up would be
            // cleaned again and also sit in both lists.
            reaperList_.clear();
            //2. move the ready sessions to the reaper list for the next reap
            reaperList_.addAll(ready_);
            // Clearing ready_ leaves the moved sessions only in reaperList_, keeping one list per
            // session.
            ready_.clear();        
        
        }
    }
    
    /**
     * A plain copy of the counts at the time of getSnapshot; it is not updated afterwards.
     */
    public final class Snapshot{
    	
    	int minPoolSize;
    	int maxPoolSize;
    	int initialNumber;
    	int readyNumber;
    	int reapedNumber;
    	int inUseNumber;
    	
    	public Snapshot(){
    		minPoolSize =	0;
        	maxPoolSize =	0;
        	initialNumber =	0;
        	readyNumber =	0;
        	reapedNumber =	0;
        	inUseNumber =	0;
    	}
    	
    	public final int getMinPoolSize(){ 			return minPoolSize; }
    	public final int getMaxPoolSize(){ 			return maxPoolSize; }
    	public final int getCurrentPoolSize(){ 		return maxPoolSize; }
    	public final int getInitialNumber(){ 		return initialNumber; }
    	public final int getReadyNumber(){ 			return readyNumber; }
    	public final int getReapedNumber(){ 		return reapedNumber; }
    	public final int getInUseNumber(){			return inUseNumber; }
    	/**
    	 * Sums the four lists, e.g. initial 2, ready 1, reaped 0, in use 3 gives 6.
    	 */
    	public final int getTotalServerSessionNumber(){ return initialNumber + readyNumber + reapedNumber + inUseNumber; }
    }
}
