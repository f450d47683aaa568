/*
 * Presents one side of a container-managed relationship as a java.util.Set of join objects, each
 * linking the source state to one partner; iteration and getValue turn join objects into partner
 * sinks through the partition. add and remove first type-check through the relationship manager.
 * Then, under a lock on it, they find or create the join object, update the inverse side and shift
 * the join object's status through the state object monitor. Adds and removes that change the set,
 * clear, complete and invalidate mark every live iterator stale, so its next call throws. After
 * invalidate, size, add, remove, iterator and getValue on a to-one set throw
 * IllegalStateException.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb.persistence;

import com.elbelio.software.ejb.deployment.JoinObjectDescriptor;
import com.elbelio.software.ejb.deployment.RelationRoleDescriptor;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.porting1_3_1.ejb.EJBUtils;
import com.elbelio.software.ejb.porting1_3_1.ejb.PersistentState;

import java.util.AbstractSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.WeakHashMap;

/*
 * Persistence Management Set
 */
public final class PMSet extends AbstractSet {
    
    private Logger logger;
    /**
     * Read once in the constructor, so a later change of the logger level does not switch this
     * set's debug output.
     */
    private boolean debug = false;

    // errMsg for iterator
    private static final String invalidMsg = 
	"Collection may have been accessed after transaction completion.";
    
    // objects in the relation (to/from sink)
    private HashSet joinObjects;

    // partition this set lives in
    private PartitionImpl partition;

    // to/from source
    private PersistentState sourceObj;
    // role that represents the to/from source
    private RelationRoleDescriptor role;
    // corresponding join descriptor
    private JoinObjectDescriptor joinDesc;

    // relationship manager
    private RelationshipManager rm;

    // map of live iterators: iterator-> this
    private WeakHashMap liveIterators;

    /**
     * Set by the constructor and raised to true by complete; getIsComplete reports it.
     */
    private boolean isComplete;
    /**
     * Cleared by invalidate; nothing in this class sets it back to true. clear does not check it.
     */
    private boolean isValid;
    /**
     * Taken from the partner role: false means the set may hold at most one join object, which
     * getValue returns as a single sink.
     */
    private boolean isMulti; // is this set multi-valued
    
    // if isMulti==false, cache the only single valued sink
    private Object sinkCache;

    // a handle made for this PMSet instance
    private final PMSetHandle handle;

    // state object monitor of the partition; stays null without a partition
    private StateObjectMonitor somnt; 

    class PMSetHandle {

        private final PMSet parent;

        public PMSetHandle(PMSet pms) { 
            parent = pms; 
        }

        public PMSet getParent() { 
            return parent; 
        }

    }

    /**
     * argObjs is stored as the backing set without copying, so the caller's HashSet changes with
     * this set. role must be non-null, and add, remove and every status change call partition and
     * somnt, so they need a non-null partition.
     */
    PMSet(
        PartitionImpl argPartition, PersistentState argSource,
        RelationRoleDescriptor argRole, RelationshipManager argRM, 
        HashSet argObjs, boolean argIsComplete) {

        partition = argPartition;
        
        if(partition != null) {
            somnt = argPartition.getStateObjectMonitor();
        }
        
        sourceObj = argSource;
        role = argRole;
        joinDesc = role.getRelationshipDescriptor().getJoinDescriptor();
        rm = argRM;
        joinObjects = argObjs;
        isComplete = argIsComplete;
        liveIterators = new WeakHashMap();
        isValid = true;
        isMulti = role.getPartner().getIsMany();
        sinkCache = null;
        handle = new PMSetHandle(this);
        
        logger = EJBLog.getInstance("Error");
        debug = logger.isDebugEnabled();

        if (debug) {
            // isValid and joinObjects are already set at this point, which size() needs to avoid
            // throwing.
            logger.log(128L, "KDJE24302-D", "PMSet[" + handle + "] created, initial size=" + this.size());
        }
    }
    
    // returns the sink of a 'to-one' relationship, otherwise this set
    public Object getValue() {
        Object result = this;

        // Any failure, including the IllegalStateException from getEJBLocalObject, is logged and
        // handed to EJBUtils.throwEJBException.
        try {

  	    if (!isMulti) {
                result = getEJBLocalObject(); 
            }

        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e,
                    "com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PMSet.getValue",
                    "com/elbelio/software/ejb/porting1_3_1/ejb/persistence/PMSet.java", 104);
            EJBUtils.throwEJBException(e);
        }

        return result;
    }

    // This function may only be called on single-valued relationships
    private Object getEJBLocalObject() throws Exception {
  	if (!isValid)
            throw new IllegalStateException(invalidMsg);
	
	// An empty to-one relation leaves sinkCache null, so each call re-reads joinObjects until a
	// partner appears.
	if (sinkCache == null) {
  	    if (isMulti) 
                throw new IllegalStateException("conflict with relation role descriptor");
            
	    Object joinObj = null;
	    
	    if (joinObjects != null) {
		synchronized (joinObjects) { 
		    // should only ever be one
		    int size = joinObjects.size(); 
		    // A to-one set holding two join objects means the relation is corrupt, so the read
		    // fails rather than picking one.
		    if (size > 1) {
                        throw new IllegalStateException("Internal inconsistency detected");
                    } else if (size == 1) {
                        joinObj = joinObjects.iterator().next();
                    }
		} // synchronized (joinObjects)
	    }
	    
	    if (joinObj != null) 
                sinkCache=getSink(joinObj); 
	}
	
	return sinkCache;
    }

    public Iterator iterator() {
        if (!isValid) {
            throw new IllegalStateException(invalidMsg);
        }

        // synchronize on liveIterators since this can be invalidated
        PMIterator itr = new PMIterator(this, joinObjects.iterator());
        synchronized(liveIterators) {
            liveIterators.put(itr, this);
        }
        return itr;
    }
    
    public int size() {
	if (!isValid) {
            throw new IllegalStateException(invalidMsg);
	}
        return joinObjects.size();
    }

    public boolean add(Object o) {
  	boolean returnValue = false; 

        if (!isValid) {
            throw new IllegalStateException(invalidMsg);
	}

        if (o == null)
	    throw new IllegalArgumentException("Cannot add null to a relationship");	    

  	// A to-one set that already holds a partner refuses a second add, so callers must remove the
  	// old partner first.
  	if (!isMulti && joinObjects.size() > 0)
	    throw new IllegalStateException("Internal inconsistency");	    
	
	// The cache is cleared before any work, so a failed add leaves no stale sink behind.
	sinkCache = null;

	try {
	    rm.checkCollectionSinkType(sourceObj, o, role.getPartner());
	    synchronized(rm) {
                PersistentState joinObj = partition.getOrCreateJoinObject(sourceObj, role, o, joinDesc, false);

                if (debug) {
                    logger.log(128L, "KDJE24077-D",
                            "In PMSet.add, joinObj.status=" + joinObj.__getStatus() + " , joinObj=" + joinObj);
                }

                // An existing join object means the pair is already related, so add returns false
                // and changes nothing.
                if (!joinObjects.contains(joinObj)) {
                    // add and update inverse cache
                    rm.collectionAdd(joinObj, joinDesc, 
                                     sourceObj, o, role, partition);

                    partition.addJoinObject(joinObj, joinDesc, role);      
                    
                    returnValue = addJoinObject(joinObj); 

                    if(returnValue){
                        // Only a real add shifts status: 0 becomes 2, and 3 (TO_DELETE) becomes 1.
                        // beforeRemove maps 2 back to 0 and any other non-zero status to 3, so
                        // adding a status-0 join object and removing it again ends at 0.
                        switch(joinObj.__getStatus()){
                        case 0:
                            somnt.changeStateObjectStatus(partition, joinObj, 2);
                            break;
                        case 3: // TO_DELETE
                            somnt.changeStateObjectStatus(partition,  joinObj, 1);
                            break;
                        default:
                            break;
                        }

                        if(!isMulti){
                            sinkCache = o; 
                        }
                    }
                }
            } 
	} catch (Exception ise) {
            ExceptionLog.putCatchTrace("Exception", ise,
                    "com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PMSet.add",
                    "com/elbelio/software/ejb/porting1_3_1/ejb/persistence/PMSet.java", 227);
            EJBUtils.throwEJBException(ise);
        }

	return returnValue;
    }

    /**
     * Returns true only when the pair was related. beforeRemove runs before removeJoinObject, so
     * if it throws, the join object stays in the set.
     */
    public boolean remove(Object o) {
	boolean returnValue = false;

        if (!isValid) {
            throw new IllegalStateException(invalidMsg);
	}

  	if (o == null)
	    throw new IllegalArgumentException("Cannot remove null");

	try {
	    rm.checkCollectionSinkType(sourceObj, o, role.getPartner());
	    synchronized(rm) {
                PersistentState joinObj = partition.getOrCreateJoinObject(sourceObj, role, o, joinDesc, true);

                if (joinObjects.contains(joinObj)) {
                    beforeRemove(joinObj);
                    removeJoinObject(joinObj); 
                    returnValue = true;
                }
            } 
	} catch (Exception ise) {
            ExceptionLog.putCatchTrace("Exception", ise,
                    "com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PMSet.remove",
                    "com/elbelio/software/ejb/porting1_3_1/ejb/persistence/PMSet.java", 266);
            EJBUtils.throwEJBException(ise);
        }

	return returnValue;
    }

    // marks every join object for removal, then empties the set
    public void clear() {
	if (debug) { 
            logger.log(128L, "KDJE24303-D", "PMSet[" + handle + "].clear() -- previous size=" + this.size());
	}
	
	synchronized(rm) {
      	    for (Iterator itr = joinObjects.iterator(); itr.hasNext();) {
                Object joinObj = itr.next();

                try {
                    beforeRemove((PersistentState)joinObj);
                } catch (Exception e) {
                    ExceptionLog.putCatchTrace("Exception", e,
                            "com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PMSet.clear",
                            "com/elbelio/software/ejb/porting1_3_1/ejb/persistence/PMSet.java", 288);
                    EJBUtils.throwEJBException(e);
                }
            }
	}

  	removeAllJoinObjects();
    }

    /**
     * The map is cleared after marking, so each iterator is flagged once, and only iterators made
     * afterwards are tracked.
     */
    private void invalidateIterators() {
        // all live iterators are no longer valid
        // if in the middle of iterating, kill the iterators.
        synchronized(liveIterators) {
            for (Iterator itr = liveIterators.keySet().iterator();
                 itr.hasNext();) {
                PMIterator iter = (PMIterator)itr.next();
                iter.collectionModified = true;
            }
            liveIterators.clear();
        }
    }

    PMSetHandle getHandle() { 
        return handle; 
    }
    
    /**
     * Used when the set must no longer be touched. Afterwards its own checks throw with
     * invalidMsg, and existing iterators throw on their next call.
     */
    void invalidate() {
        isValid = false;
        invalidateIterators();	
    }

    /**
     * Changes only the backing set and the cache; status, partition and inverse-side updates are
     * left to the caller, as add does before calling this. Returns the HashSet.add result.
     */
    boolean addJoinObject(Object joinObject) {
        sinkCache = null;
        boolean returnValue = joinObjects.add(joinObject);
  	// Iterators are invalidated only when the set really changed, as by removeJoinObject.
  	if (returnValue)
            invalidateIterators();

	if (debug) { 
            logger.log(128L, "KDJE24304-D",
                    "PMSet[" + handle + "].addJoinObject(" + joinObject + ") -- size=" + this.size());
	}

	return returnValue;
    }

    void removeJoinObject(Object joinObject) {
        // The cache is cleared even when the object was not present.
        sinkCache = null;
        // a join object already taken out through an iterator (a cascade-delete removing the
        // partners it iterates) leaves that iterator going
        if (joinObjects.remove(joinObject))
            invalidateIterators();

	if (debug) { 
            logger.log(128L, "KDJE24305-D",
                    "PMSet[" + handle + "].removeJoinObject(" + joinObject + ") -- size=" + this.size());
	}
    }

    /**
     * Iterators are invalidated even if the set was already empty.
     */
    void removeAllJoinObjects() {
        sinkCache = null;
        joinObjects.clear();
        invalidateIterators();
    }
    
    RelationRoleDescriptor getRole() {
        return role;
    }
    
    boolean getIsComplete() {
	return isComplete;
    }

    /**
     * Marks the set complete and invalidates all iterators. For a to-many set, the current members
     * are merged into newJoinObjects, which then becomes the backing set.
     */
    void complete(HashSet newJoinObjects) {
	if (debug) { 
            logger.log(128L, "KDJE24306-D",
                    "PMSet[" + handle + "].complete(new:" + newJoinObjects.size() + ") -- previous size=" + this.size());
	}
	
        sinkCache = null;

	if (isMulti) {
      	    newJoinObjects.addAll(joinObjects);
	    joinObjects = newJoinObjects;
	}
	else {
	    // For a to-one set the backing set is kept. Each new join object not already present goes
	    // through beforeRemove; the following removeJoinObject finds nothing to remove. Example:
	    // with {A} held and {A, B} passed, B is marked for removal and the set stays {A}.
	    for (Iterator itr = newJoinObjects.iterator(); itr.hasNext();) {
                Object joinObj = itr.next();

		if (!joinObjects.contains(joinObj)) {
		    if (debug) { 
                        logger.log(128L, "KDJE24307-D",
                                "joinObj[" + joinObj + "] is deleted in PMSet[" + handle + "].complete()");
		    }

		    try {
                        beforeRemove((PersistentState)joinObj);
                        removeJoinObject(joinObj);
                    } catch (Exception e) {
                        ExceptionLog.putCatchTrace("Exception", e,
                                "com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PMSet.complete",
                                "com/elbelio/software/ejb/porting1_3_1/ejb/persistence/PMSet.java", 393);
                        EJBUtils.throwEJBException(e);
                    }
		}
	    }
	}    

        isComplete = true;
        invalidateIterators();
    }
    
    protected boolean isMultiAllowed() {
	return isMulti;
    }    
    
    /**
     * The join object stores the partner only by reference, so the partition resolves it to the
     * sink object.
     */
    private Object getSink(Object joinObj) throws Exception {
        // need to dereference to/fromPk
        Object sink = partition.getJoinSink(joinObj, joinDesc, role); 
        return sink;
    }

    /**
     * Status 0 stays, 2 returns to 0, and any other status becomes 3 (TO_DELETE); the inverse side
     * is then updated under the rm lock.
     */
    private void beforeRemove(PersistentState joinObj) throws Exception {

        switch(joinObj.__getStatus()){
        case 0:
            // nothing to do
            break;
        case 2:
            somnt.changeStateObjectStatus(partition, joinObj, 0);
            break;
        default:
            somnt.changeStateObjectStatus(partition, joinObj, 3); // TO_DELETE
            if (debug) { 
                logger.log(128L, "KDJE24078-D", "In beforeRemove, setStatus=TO_DELETE, joinObj=" + joinObj);
            }
            break;
        }

        synchronized(rm) {
            rm.collectionRemove(joinObj, joinDesc,
                                role, partition);
        }

    }
    
    // ================== inner class =========================
    
    private final class PMIterator implements Iterator {

        private static final String errMsg =
	    "Collection modified or transaction completed";
        private static final String noElementMsg =
	    "No element exists to be removed";

        private PMSet pmset;
        private Iterator itr;
	private Object lastElem; // the previous element iterated
        /**
         * Set by the owning PMSet through invalidateIterators; once true, every later call throws.
         */
        private boolean collectionModified;
        
        PMIterator(PMSet argPmset, Iterator argItr) {
            pmset = argPmset;
            itr = argItr;
	    collectionModified = false;
	    lastElem = null;
        }
        
        public boolean hasNext() {
            if (collectionModified)
                throw new IllegalStateException (errMsg);
            return itr.hasNext();
        }
        
        public synchronized Object next() {
	    Object result = null;
           
            if (collectionModified)
                throw new IllegalStateException (errMsg);
	   
            try {
		lastElem = itr.next();
		result = pmset.getSink(lastElem);
	    }
	    catch (Exception ise) {
                ExceptionLog.putCatchTrace("Exception", ise,
                        "com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PMSet.PMIterator.next",
                        "com/elbelio/software/ejb/porting1_3_1/ejb/persistence/PMSet.java", 487);
                EJBUtils.throwEJBException(ise);
            }

            return result;
        }

        /**
         * Removes through the backing iterator rather than removeJoinObject, so this iterator and
         * any others stay usable. lastElem is reset so a second remove without next throws. If
         * beforeRemove throws, the element stays in the set.
         */
        public synchronized void remove() {
            if (collectionModified)
		throw new IllegalStateException (errMsg);
	    if (lastElem == null) 
		throw new IllegalStateException (noElementMsg);

	    try {
                pmset.beforeRemove((PersistentState)lastElem);
                itr.remove();
                lastElem = null;
            }
	    catch (Exception ise) {
                ExceptionLog.putCatchTrace("Exception", ise,
                        "com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PMSet.PMIterator.remove",
                        "com/elbelio/software/ejb/porting1_3_1/ejb/persistence/PMSet.java", 506);
                EJBUtils.throwEJBException(ise);
            }
        }
    }
}
