package com.elbelio.software.ejb.core;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.ejb.EJBLogger;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * An optimizable pool which maintaining many objects based on a user-defined
 * factory. When the pool is requested for an object, it creates it if there is
 * no waiting in the pool, stores it (with borrowers) and returns a new object.
 * The pool limits size of pooled objects.
 * </p>
 * <p>
 * You can call {@link #open open} method to open a pool and {@link #close
 * close} method to close the pool.
 * </p>
 * <p>
 * You can call {@link #get get} method to retrieve an object from the pool and
 * {@link #release release} method to return it to the pool.
 * </p>
 */
public class Pool extends Gate {

    /** An flag for history record (create an object) */
    public static final int CREATE   = 0;
    /** An flag for history record (get an object) */
    public static final int GET      = 1;
    /** An flag for history record (return an object) */
    public static final int RELEASE  = 2;
    /** An flag for history record (optimize pool) */
    public static final int OPTIMIZE = 3;
    /** An flag for history record (remove an object) */
    public static final int REMOVE   = 4;
    /** An flag for history record (discard an object) */
    public static final int DISCARD  = 5;
    
    /** An flag for pool history */
    public static final boolean RECORDABLE =
        Boolean.getBoolean("ejbserver.ejb.pool.recordable");
    /** An holding operations for pool history */
    public static final int RECORDSIZE = 100;

    // log levels
    private static final boolean ERR = LogOutput.MTLOG_ERROR;
    private static final boolean WAR = LogOutput.MTLOG_WARNING;
    private static final boolean INF = LogOutput.MTLOG_INFORMATION;
    private static final boolean DBG = LogOutput.MTLOG_DEBUG;

    // name of the pool
    public final String name;
    // factory for creating an object
    public final Factory factory;
    // pooled entries
    public final IdentityStack pooledEntries;
    // using entries
    public final IdentityStack usingEntries;

    // pool history
    public final History history;

    // lower limit of size of pooled objects
    public int lowerLimit = 0;
    // timeout for instances
    public int instanceTimeout        = 0;
    public long instanceTimeoutMilliSec = 0;

    /**
     * <p>
     * Creates a new pool.
     * </p>
     * <p>
     * This constructor creates {@link ContextFactory ContextFactory} for the
     * object factory of the pool.
     * </p>
     * 
     * @param name
     *        a name of the pool
     */
    public Pool (String name) {
        // Each constructor builds its own empty stacks; the pool is not open until open is called.
        super();
        this.name = name;
        this.factory = new ContextFactory();
        this.pooledEntries = new IdentityStack();
        this.usingEntries = new IdentityStack();
        // history
        this.history =
            RECORDABLE ? new History(this) : null;
    }

    /**
     * <p>
     * Creates a new pool.
     * </p>
     * <p>
     * This constructor creates {@link ContextFactory ContextFactory} for the
     * object factory of the pool.
     * </p>
     * 
     * @param name
     *        a name of the pool
     * @param context
     *        a naming context for the context factory
     */
    public Pool (String name, NameContext context) {
        super();
        this.name = name;
        this.factory = new ContextFactory(context);
        this.pooledEntries = new IdentityStack();
        this.usingEntries = new IdentityStack();
        // history
        this.history =
            RECORDABLE ? new History(this) : null;
    }

    /**
     * <p>
     * Creates a new pool.
     * </p>
     * 
     * @param name
     *        a name of the pool
     * @param factory
     *        an object factory of the pool
     */
    public Pool (String name, Factory factory) {
        super();
        this.name = name;
        this.factory = factory;
        this.pooledEntries = new IdentityStack();
        this.usingEntries = new IdentityStack();
        // history
        this.history =
            RECORDABLE ? new History(this) : null;
    }

    /**
     * <p>
     * Opens the pool.
     * </p>
     * <p>
     * If someone gets an object before the pool is open, they will be blocked
     * on the {@link #in in} method.
     * </p>
     * 
     * @exception Exception
     *            occurs when it fails to open the pool.
     * @see Gate#open
     */
    public synchronized void open ()
        throws Exception {
        super.open();
    }

    /**
     * <p>
     * Closes the pool.
     * </p>
     * <p>
     * The gate is cleared, and pooled objects are removed from the pool
     * through the factory.
     * </p>
     * 
     * @exception Exception
     *            occurs when it fails to close the pool.
     */
    public synchronized void close ()
        throws Exception {
        // The gate is cleared first, before the factory calls, so callers stop being admitted
        // while pooled objects are removed.
        super.clear();
        // Only pooled objects go through factory.remove; objects still in use are just forgotten
        // by usingEntries.clear, and their later release pushes them into the emptied pool.
        for (Iterator iter = pooledEntries.iterator(); iter.hasNext(); ) {
            Object obj = iter.next();
            try {
                // removes the entry from the pool
                factory.remove(obj);
                // history of removal
                if( RECORDABLE )
                    history.record(REMOVE, obj);
            } catch (Exception e) {
                // When exception occures, disregards it.
                ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.core.Pool.close", "com/elbelio/software/ejb/core/Pool.java", 219);
                // A failure on one object is logged and the loop goes on, so one bad object does
                // not stop the others from being removed.
                if( ERR )
                    EJBLogger.KDJE24771(e);
            }
        }
        usingEntries.clear();
        pooledEntries.clear();
    }

    /**
     * <p>
     * Prepares pooled instances in the pool.
     * </p>
     * 
     * @exception Exception
     *            occurs when it fails to prepare for the pool.
     */
    public synchronized void stock () throws Exception {
        // Creates only the shortfall: with lowerLimit 5 and 2 pooled, three objects are made; if
        // the pool already holds lowerLimit or more, nothing is created.
        for( int idx = lowerLimit - pooledEntries.size; 0 < idx; idx -- ) {
            // creates an object through the factory
            Object obj = factory.create();
            // sets the object by the factory
            factory.set(obj);
            // push marks each new object as pushed before it is stored, the same state release
            // leaves it in.
            factory.push(obj);
            pooledEntries.push(obj);
            // history of creation and storation
            if( RECORDABLE )
                history.record(CREATE, obj);
        }
        
    }
    
    /**
     * <p>
     * Retrieves an object from the pool.
     * </p>
     * <p>
     * This method can't be called before {@link #open open} method is called.
     * This method retrieves an object from the pool, or creates it through the
     * factory if there is no pooled one. And it will be set and popped through
     * the factory if necessary. The retrieved object can not be used by others
     * before it is returned by the {@link #release release} method.
     * </p>
     * 
     * @return an object retrieved from the pool
     * @exception Exception
     *            occurs when it fails to retrieve an object from the pool.
     * @see #in
     */
    public Object get () throws Exception {
        Object obj = null;
        // created or pooled
        boolean created = false;
        synchronized (this) {
            if( DBG )
                EJBLogger.KDJE24969(name, usingEntries.size, pooledEntries.size, passengers );
            // waits for queuing and getting access except with specified timeout 
            if( 0 == instanceTimeout ) 
                super.in();
            else
                super.in(instanceTimeoutMilliSec); 
            // queuing
            try {
                // Pooled objects are popped last in, first out, so the most recently released one
                // is reused first.
                if (0 < pooledEntries.size) {
                    // retrieves an object from the pool if there is a pooled
                    // object
                    obj = pooledEntries.pop();
                    // history of getting
                    if( RECORDABLE )
                        history.record(GET, obj);
                } else {
                    // creates an object through the factory
                    obj = factory.create();
                    // history of creation
                    if( RECORDABLE )
                        history.record(CREATE, obj);
                    // created
                    created = true;
                }
                usingEntries.add(obj);
            } catch (Throwable t) {
                ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.core.Pool.get", "com/elbelio/software/ejb/core/Pool.java", 294);
                // The object never reached usingEntries here, so the slot taken by in is given
                // back with out; without this, a failed create would hold one place in the gate
                // for good.
                try {
                    // removes it from the queue when exception occures
                    super.out();
                } catch ( Throwable tt ) {
                    // When exception occures, disregards it.
                    ExceptionLog.putCatchTrace("Throwable", tt, "com.elbelio.software.ejb.core.Pool.get", "com/elbelio/software/ejb/core/Pool.java", 301);
                }
                if( ERR )
                    EJBLogger.KDJE24970(name, t);
                if( DBG )
                    EJBLogger.KDJE24971(name, usingEntries.size, pooledEntries.size, passengers );
                // Exceptions and Errors are rethrown as they are, so callers see the factory's own
                // failure; any other Throwable is wrapped because get declares only Exception.
                if (t instanceof Exception)
                    throw (Exception) t;
                else if (t instanceof Error)
                    throw (Error) t;
                else
                    throw new RuntimeException("Unexpected Throwable", t);
            }
        }
        // This runs outside the monitor, so a slow set or pop through the factory does not block
        // other threads in get, release or discard; the object is already in usingEntries, so no
        // one else can take it.
        try {
            // Only a newly created object needs set; a pooled one was set before it was first
            // pushed, either here or in stock.
            if (created) {
                // sets an object through the factory
                factory.set(obj);
            }
            // pops an object through the factory
            factory.pop(obj);
        } catch (Throwable t) {
            // A failure in set or pop goes to discard, which takes the object out of usingEntries
            // and calls out, so the gate slot is freed and the broken object never goes back into
            // pooledEntries.
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.core.Pool.get", "com/elbelio/software/ejb/core/Pool.java", 331);
            try {
                // discards object from pool when exception occures in the above
                discard(obj);
            } catch ( Throwable tt ) {
                // When exception occures, disregards it.
                ExceptionLog.putCatchTrace("Throwable", tt, "com.elbelio.software.ejb.core.Pool.get", "com/elbelio/software/ejb/core/Pool.java", 338);
            }
            if( ERR )
                EJBLogger.KDJE24972(name, t);
            if (t instanceof Exception)
                throw (Exception) t;
            else if (t instanceof Error)
                throw (Error) t;
            else
                throw new RuntimeException("Unexpected Throwable", t);
        } finally {
            if( DBG )
                EJBLogger.KDJE24973(name, usingEntries.size, pooledEntries.size, passengers );
        }
        return obj;
    }

    /**
     * <p>
     * Optimizes the pool.
     * </p>
     */
    public void optimize () {
        // synchronizes with get/release method, because it accesses an identity
        // stack
        synchronized (this) {
            // trims each stack
            pooledEntries.trim();
            usingEntries.trim();
            // A pool at or under lowerLimit is left as it is.
            if (pooledEntries.size <= lowerLimit) {
                // not optimize
                return;
            }
            // optimizes 30% from pooled entries size
            int cut = Math.round((((float) pooledEntries.size / 10) * 3));
            // Clamps the cut so the pool never drops below lowerLimit: with 12 pooled and
            // lowerLimit 10, 30% gives 4, but 12 - 4 < 10, so only 2 are removed.
            if ((pooledEntries.size - cut) < lowerLimit) {
                // getting cut object is up to lower limit
                cut = pooledEntries.size - lowerLimit;
            }
            // history of optimization
            if( RECORDABLE )
                history.record(OPTIMIZE, new Integer(cut));
            // Pops from the top, so the most recently released objects are removed first.
            for (int idx = 0; idx < cut; idx++) {
                // pops an object from the pool
                Object obj = pooledEntries.pop();
                try {
                    // removes it through the factory
                    factory.remove(obj);
                    // history of removal
                    if( RECORDABLE )
                        history.record(REMOVE, obj);
                } catch (Exception e) {
                    // A removal failure is logged and the object is dropped anyway, since it has
                    // already been popped off the stack.
                    ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.core.Pool.optimize", "com/elbelio/software/ejb/core/Pool.java", 395);
                    if( ERR )
                        EJBLogger.KDJE24772(e);
                }
            }
        }
    }

    /**
     * <p>
     * Returns an object to the pool.
     * </p>
     * 
     * @param obj
     *        an object returned to the pool
     */
    public void release (Object obj) {
        // pushes an object through the factory
        factory.push(obj);
        // synchronizes with get/optimize method, because it accesses an
        // identity stack
        synchronized (this) {
            if( DBG )
                EJBLogger.KDJE24974(name, usingEntries.size, pooledEntries.size, passengers );
            // pushes an object to the pool
            usingEntries.remove(obj);
            // Every release must be paired with an earlier get, because out is called for each
            // one; releasing an object twice pushes it twice and frees the gate twice.
            pooledEntries.push(obj);
            // history of release
            if( RECORDABLE )
                history.record(RELEASE, obj);
            // Gives back the gate slot taken in get, which lets one waiting caller through.
            super.out();
            if( DBG )
                EJBLogger.KDJE24975(name, usingEntries.size, pooledEntries.size, passengers );
        }
    }

    /**
     * <p>
     * Discards a specified object.
     * </p>
     * 
     * @param obj
     *        an object be discarded
     */
    public void discard (Object obj) {
        // discards obj through the factory
        factory.discard(obj);
        // synchronizes with get/optimize method, because it accesses an
        // identity stack
        synchronized (this) {
            if( DBG )
                EJBLogger.KDJE24976(name, usingEntries.size, pooledEntries.size, passengers );
            // removes the object from the using entries
            usingEntries.remove(obj);
            // history of discarding
            if( RECORDABLE )
                history.record(DISCARD, obj);
            // Frees the gate slot for the discarded object, the same as release does.
            super.out();
            if( DBG )
                EJBLogger.KDJE24977(name, usingEntries.size, pooledEntries.size, passengers );
        }
    }

    /**
     * <p>
     * Returns a history of this pool.
     * </p>
     * 
     * @return Returns a history of pool
     */
    public synchronized History history () {
        // Returns a frozen copy so that callers can read the counts while the pool keeps
        // recording; null when history is turned off.
        return null != history ? (History) history.clone() : null;
    }

    /**
     * <p>
     * Returns a snapshot of this pool.
     * </p>
     * 
     * @return Returns a snapshot of pool
     */
    public synchronized Snapshot snapshot () {
        // This ends the current snapshot and starts a new one, so each call returns only what
        // happened since the one before.
        return null != history ? history.snapshot() : null;
    }
    
    /**
     * <p>
     * An entity factory interface.
     * </p>
     * <p>
     * An instance of the factory can be created to an instance throughout the
     * set method, and can be pushed and popped. When you'd like to remove it
     * explicitly, remove method is called. The pool can't reuse it if it be
     * discarded.
     * </p>
     */
    public static interface Factory {

        /**
         * <p>
         * Creates an object.
         * </p>
         * 
         * @return an object created by the factory
         * @exception Exception
         *            occures when it fails to make it.
         */
        public Object create () throws Exception;

        /**
         * <p>
         * Sets an object.
         * </p>
         * 
         * @param obj
         *        an object to be set
         * @exception Exception
         *            occures when it fails to set it.
         */
        public void set (Object obj) throws Exception;

        /**
         * <p>
         * Pops an object.
         * </p>
         * 
         * @param obj
         *        an object to be popped
         */
        public void pop (Object obj);

        /**
         * <p>
         * Pushes an object.
         * </p>
         * 
         * @param obj
         *        an object to be pushed
         */
        public void push (Object obj);

        /**
         * <p>
         * Removes an object from the pool.
         * </p>
         * 
         * @param obj
         *        an object to be removed
         */
        public void remove (Object obj) throws Exception;

        /**
         * <p>
         * Discards an object.
         * </p>
         * 
         * @param obj
         *        an object to be discarded
         */
        public void discard (Object obj);
    }

    /**
     * <p>
     * An entity context factory.
     * </p>
     */
    public class ContextFactory implements Factory {
        // naming context for initialization of entity beans
        public final NameContext nameContext;

        /**
         * <p>
         * Creates new ContextFactory.
         * </p>
         */
        public ContextFactory () {
            nameContext = null;
        }
        
        /**
         * <p>
         * Creates new ContextFactory with naming context.
         * </p>
         * 
         * @param nameContext
         *        naming context
         */
        public ContextFactory (NameContext nameContext) {
            this.nameContext = nameContext;
        }
        
        /**
         * <p>
         * Returns an instance context.
         * </p>
         * 
         * @return an instance context of J2EE.
         * @exception Exception
         *            never occures.
         */
        public Object create () throws Exception {
            return new J2EEContext();
        }
        
        /**
         * <p>
         * Invokes ejbCreate method.
         * </p>
         * 
         * @param obj
         *        an object to invoke ejbCreate method
         * @exception Exception
         *            occures when J2EE application junk an beam instance.
         */
        public void set (Object obj) throws Exception {
            // With no naming context the no-argument set is used; either way create follows and
            // then the status is set.
            if( null != nameContext )
                ((J2EEContext) obj).set(nameContext);
            else
                ((J2EEContext) obj).set();
            ((J2EEContext) obj).create();
            ((J2EEContext) obj).status = 6;
        }
        
        /**
         * <p>
         * Sets the state of the given context to popped.
         * </p>
         * 
         * @param obj
         *        an object to be popped
         */
        public void pop (Object obj) {
            ((J2EEContext) obj).status = 11;
        }
        
        /**
         * <p>
         * Sets the state of the given context to pushed.
         * </p>
         * 
         * @param obj
         *        an object to be pushed
         */
        public void push (Object obj) {
            ((J2EEContext) obj).status = 10;
        }
        
        /**
         * <p>
         * Invokes ejbRemove method of the given context.
         * </p>
         * 
         * @param obj
         *        an object to invoke ejbRemove method
         * @exception Exception
         *            occures when J2EE application junk an beam instance.
         */
        public void remove (Object obj) throws Exception {
            ((J2EEContext) obj).remove();
            ((J2EEContext) obj).status = 17;
        }
        
        /**
         * <p>
         * Sets the state of the given context to discarded.
         * </p>
         * 
         * @param obj
         *        an object to be discarded
         */
        public void discard (Object obj) {
            ((J2EEContext) obj).status = -1;
        }
    }
    
    /**
     * <p>
     * The history of pool.
     * </p>
     */
    public class History implements Cloneable {
        public final Pool pool;
        public int createTimes   = 0;
        public int getTimes      = 0;
        public int releaseTimes  = 0;
        public int optimizeTimes = 0;
        public int removeTimes   = 0;
        public int discardTimes  = 0;
        public Snapshot snapshot = null;
        public String unmodifiable = null;
        /**
         * <p>
         * Creates a new pool history.
         * </p>
         * 
         * @param pool
         *        an nameholding pool.
         */
        public History (Pool pool) {
            super();
            this.pool = pool;
            this.snapshot = new Snapshot(this.pool);
        }
        
        /**
         * <p>
         * Returns an unmodifiable copy of this history.
         * </p>
         * 
         * @see java.lang.Object#clone()
         */
        public Object clone () {
            final History clone = new History(pool);
            clone.createTimes   = createTimes;
            clone.getTimes      = getTimes;
            clone.releaseTimes  = releaseTimes;
            clone.optimizeTimes = optimizeTimes;
            clone.removeTimes   = removeTimes;
            clone.discardTimes  = discardTimes;
            // The snapshot is copied as well, so later records in the live history do not change
            // the clone.
            clone.snapshot = (Snapshot)snapshot.clone();
            // Setting unmodifiable freezes the copy: toString returns this text, and record and
            // snapshot do nothing.
            clone.unmodifiable = clone.toString(); 
            return clone;
        }

        /**
         * <p>
         * Converts this history to string: the pool name, the count of each
         * operation and the current numbers of pooled and using entries.
         * </p>
         * 
         * @return String representation of this history.
         */
        public String toString () {
            if( null != unmodifiable )
                return unmodifiable;
            final StringBuffer buffer = new StringBuffer();
            buffer.append("Pool information (history) : ").append(pool.name);
            buffer.append(",\n  create   : ").append(createTimes).append(" times");
            buffer.append(",\n  get      : ").append(getTimes).append(" times");
            buffer.append(",\n  release  : ").append(releaseTimes).append(" times");
            buffer.append(",\n  optimize : ").append(optimizeTimes).append(" times");
            buffer.append(",\n  remove   : ").append(removeTimes).append(" times");
            buffer.append(",\n  discard  : ").append(discardTimes).append(" times");
            buffer.append(",\n  pooled entries : ").append(pool.pooledEntries.size);
            buffer.append(",\n  using entries  : ").append(pool.usingEntries.size);
            return buffer.toString();
        }
        
        /**
         * <p>
         * Puts an operation into the pool history.
         * </p>
         * 
         * @param operation
         *        an operation will be logged
         * @param target
         *        an target object of operation
         */
        public void record (int operation, Object target) {
            // A frozen copy ignores records, so its counts stay as they were when it was cloned.
            if( null != unmodifiable )
                return;
            // checks the limit of operations to be holded in the buffer
            if( RECORDSIZE <= snapshot.operations.size() )
                // dumps pool statuses and operations
                snapshot().log();
            // Any operation other than the six constants is ignored and counts nothing.
            switch (operation) {
            case CREATE:
                createTimes ++;
                this.snapshot.createTimes ++;
                this.snapshot.operations.add(new Operation(CREATE, target));
                break;
            case GET:
                getTimes ++;
                this.snapshot.getTimes ++;
                this.snapshot.operations.add(new Operation(GET, target));
                break;
            case RELEASE:
                releaseTimes ++;
                this.snapshot.releaseTimes ++;
                this.snapshot.operations.add(new Operation(RELEASE, target));
                break;
            case OPTIMIZE:
                optimizeTimes ++;
                this.snapshot.optimizeTimes ++;
                this.snapshot.operations.add(new Operation(OPTIMIZE, target));
                break;
            case REMOVE:
                removeTimes ++;
                this.snapshot.removeTimes ++;
                this.snapshot.operations.add(new Operation(REMOVE, target));
                break;
            case DISCARD:
                discardTimes ++;
                this.snapshot.discardTimes ++;
                this.snapshot.operations.add(new Operation(DISCARD, target));
                break;
            }
        }
        
        /**
         * <p>
         * Returns a snapshot.
         * </p>
         * 
         * @return Returns a snapshot
         */
        public Snapshot snapshot() {
            // A frozen copy hands back its own snapshot and does not rotate it.
            if( null != unmodifiable )
                return snapshot;
            // The stack sizes are taken now, when the snapshot ends, not when its operations were
            // recorded.
            this.snapshot.pooledEntries = pool.pooledEntries.size;
            this.snapshot.usingEntries  = pool.usingEntries.size;
            final Snapshot snapshot = this.snapshot;
            this.snapshot = new Snapshot(pool);
            return snapshot;
        }
    }
    
    /**
     * <p>
     * The operations of pool.
     * </p>
     */
    public class Snapshot implements Cloneable {
        public final Pool pool;
        public final List operations;
        public int createTimes   = 0;
        public int getTimes      = 0;
        public int releaseTimes  = 0;
        public int optimizeTimes = 0;
        public int removeTimes   = 0;
        public int discardTimes  = 0;
        public int pooledEntries = 0;
        public int usingEntries  = 0;
        public String unmodifiable = null;
        /**
         * <p>
         * Creates a new pool snapshot.
         * </p>
         * 
         * @param pool
         *        an nameholding pool.
         */
        public Snapshot (Pool pool) {
            super();
            this.pool = pool;
            // Sized to RECORDSIZE, because record logs and replaces the snapshot before it grows
            // past that.
            this.operations = new ArrayList(RECORDSIZE);
        }
        
        /**
         * <p>
         * Returns an unmodifiable copy of this snapshot.
         * </p>
         * 
         * @see java.lang.Object#clone()
         */
        public Object clone () {
            final Snapshot clone = new Snapshot(pool);
            for( Iterator operations = this.operations.iterator(); operations.hasNext(); )
                clone.operations.add(operations.next());
            clone.createTimes   = createTimes;
            clone.getTimes      = getTimes;
            clone.releaseTimes  = releaseTimes;
            clone.optimizeTimes = optimizeTimes;
            clone.removeTimes   = removeTimes;
            clone.discardTimes  = discardTimes;
            // The copy takes the pool's current stack sizes, not the values stored in this
            // snapshot.
            clone.pooledEntries = pool.pooledEntries.size;
            clone.usingEntries  = pool.usingEntries.size;
            clone.unmodifiable  = clone.toString();
            return clone; 
        }

        /**
         * <p>
         * Converts this snapshot to string: the pool name, the count of each
         * operation, the numbers of pooled and using entries and the recorded
         * operations.
         * </p>
         * 
         * @return String representation of this snapshot.
         */
        public String toString () {
            if( null != unmodifiable )
                return unmodifiable;
            final StringBuffer buffer = new StringBuffer();
            buffer.append("Pool information (snapshot) : ").append(pool.name);
            buffer.append(",\n  create   : ").append(createTimes).append(" times");
            buffer.append(",\n  get      : ").append(getTimes).append(" times");
            buffer.append(",\n  release  : ").append(releaseTimes).append(" times");
            buffer.append(",\n  optimize : ").append(optimizeTimes).append(" times");
            buffer.append(",\n  remove   : ").append(removeTimes).append(" times");
            buffer.append(",\n  discard  : ").append(discardTimes).append(" times");
            buffer.append(",\n  pooled entries : ").append(pooledEntries);
            buffer.append(",\n  using entries  : ").append(usingEntries);
            int start = 0;
            for( Iterator operations = this.operations.iterator(); operations.hasNext(); ) {
                buffer.append(",\n  operation[")
                    .append(start ++)
                    .append("] : ")
                    .append(operations.next());
            }
            return buffer.toString();
        }
        
        /**
         * <p>
         * Logs the snapshot.
         * </p>
         */
        public void log() {
            SysMsgLog.println(toString());
        }
    }
    
    /**
     * <p>
     * A recorded operation of pool.
     * </p>
     */
    public class Operation {
        public final String operation;
        public Operation ( int operation, Object target ) {
            final StringBuffer buffer = new StringBuffer();
            // An unknown operation code adds no label, and only the target text is kept.
            switch( operation ) {
                case CREATE:
                    buffer.append("create   ");
                    break;
                case GET:
                    buffer.append("get      ");
                    break;
                case RELEASE:
                    buffer.append("release  ");
                    break;
                case OPTIMIZE:
                    buffer.append("optimize ");
                    break;
                case REMOVE:
                    buffer.append("remove   ");
                    break;
                case DISCARD:
                    buffer.append("discard  ");
                    break;
            }
            // String.valueOf turns a null target into "null"; only the part after the last dot is
            // kept, so a name like a.b.C@1f becomes C@1f.
            final String target_ = String.valueOf(target);
            buffer.append(target_.substring(target_.lastIndexOf('.') + 1));
            this.operation = buffer.toString();
        }
        
        public String toString() {
            return this.operation;
        }
    }
}
