/*
 * Tracks, for one transaction, the persistent state objects of CMP entity beans and of
 * relationship join objects, in a table keyed by descriptor name plus primary key, and reports
 * each status change to the StateObjectMonitor. Container callbacks (load, store, create, remove,
 * finders) and the bean's CMP/CMR accessors enter here; they find or load a state through
 * getOrRegisterPersistentState and getOrLoadPersistentState, link it to the bean instance, and
 * pass database work to the PersistenceManagerImpl and relationship work to the
 * RelationshipManager. As a transaction Synchronization, beforeCompletion hands the table's states
 * to the persistence manager, and afterCompletion releases the partition, unlinks or keeps each
 * state according to its commit option, and drops the table and the registered collections.
 * Removed states may be kept as FIFO zombies, up to a limit read from a system property, so that a
 * later create or load of the same key can reuse them.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb.persistence;

import com.elbelio.software.ejb.deployment.CMRFieldInfo;
import com.elbelio.software.ejb.deployment.Descriptor;
import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.JoinObjectDescriptor;
import com.elbelio.software.ejb.deployment.PersistenceDescriptor;
import com.elbelio.software.ejb.deployment.PersistentFieldInfo;
import com.elbelio.software.ejb.deployment.RelationRoleDescriptor;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.porting1_3_1.ejb.EJBUtils;
import com.elbelio.software.ejb.porting1_3_1.ejb.Partition;
import com.elbelio.software.ejb.porting1_3_1.ejb.PersistenceManager;
import com.elbelio.software.ejb.porting1_3_1.ejb.PersistenceUtils;
import com.elbelio.software.ejb.porting1_3_1.ejb.PersistentInstance;
import com.elbelio.software.ejb.porting1_3_1.ejb.PersistentState;
import com.elbelio.software.ejb.server.EJBContextImpl;
import com.elbelio.software.ejb.server.EntityEJBean;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import javax.ejb.CreateException;
import javax.ejb.DuplicateKeyException;
import javax.ejb.EJBException;
import javax.ejb.EntityBean;
import javax.ejb.FinderException;
import javax.ejb.NoSuchEntityException;
import javax.ejb.NoSuchObjectLocalException;
import javax.ejb.ObjectNotFoundException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.Transaction;

/**
 * Each instance serves the single transaction passed to its constructor; beforeCompletion and
 * afterCompletion are its Synchronization callbacks for that transaction.
 */
public class PartitionImpl implements Partition, Synchronization {
    private Transaction tx;
    /**
     * Does the row loads, inserts, updates, deletes and key-existence checks, and flushes the
     * table's states before queries and at completion.
     */
    private PersistenceManagerImpl pm;
    /**
     * Handles CMR reads and writes, resolves the target states of relationships, and clears
     * relationships when a bean is removed.
     */
    private RelationshipManager rm;

    // Map (key=Type + primaryKey, value=PersistentState)
    private HashMap stateObjTable;

    // Zombie entity objects. It is operated as FIFO.
    private LinkedList stateObjZombies;
    // The maximum number of removed state objects in a partition.
    private int zombieLimit;


    /**
     * Receives every status change made here and, when tracing is on, each put into and removal
     * from stateObjTable.
     */
    private StateObjectMonitor somnt;

    private boolean debug;
    /**
     * When true, each put into stateObjTable and each removal by discardStateObj is reported to
     * somnt.
     */
    private boolean traceSO;

    private Logger logger;

    // List of collection objects which are managed by the partition.
    private HashSet collections;

    /**
     * Equality needs both the descriptor name and the key to match, but hashCode uses only the
     * key, so equal keys of different types share a bucket and are told apart by equals; pkey must
     * not be null, since both methods call it.
     */
    private class PersistentKey {
        String ddName;
        Object pkey;

        PersistentKey(String ddName, Object pkey) {
            this.ddName = ddName;
            this.pkey = pkey;
        }

        public final boolean equals(Object o) {
            if(!(o instanceof PersistentKey)) return false;
            PersistentKey k = (PersistentKey) o;
            if (!ddName.equals(k.ddName)) return false;
            return pkey.equals(k.pkey);
        }

        public final int hashCode() {
            return pkey.hashCode();
        }

        public String toString() {
            return "Type: " + ddName + " Pkey: " + pkey;
        }
    }

    /**
     * Leaves every field at its default; the other methods rely on the state set up by the
     * four-argument constructor.
     */
    public PartitionImpl() {}

    public PartitionImpl(PersistenceManagerImpl pm, RelationshipManager rm,
                  Transaction tx, StateObjectMonitor somnt) {
        super();
        this.pm = pm;
        this.rm = rm;
        this.tx = tx;
        this.somnt = somnt;

        // The logger is used only to read the debug flag once; a later change of log level is not
        // seen by this partition.
        logger = EJBLog.getInstance("Error");
        debug = logger.isDebugEnabled();
        traceSO = somnt.getStateObjectTraceEnable();

        stateObjTable = new HashMap();

        // Example: a property value of 3 creates the FIFO list, while 0 or -1 leaves
        // stateObjZombies null, which discardStateObj and reuseStateObj allow for by checking
        // zombieLimit first.
        zombieLimit = getZombieLimit();
        if (zombieLimit > 0) {
            stateObjZombies = new LinkedList();
        } else {
            stateObjZombies = null;
        }
        
        collections = new HashSet();
    }

    public Transaction getTransaction() {
        return tx;
    }

    /**
     * Registers or loads the bean's state on first access, so even a plain write ties the bean to
     * this partition; a state in status 3 rejects the write.
     */
    public void cmpSet(PersistentInstance bean, String field) {
        PersistentState ps = getOrRegisterPersistentState(bean);
        switch (ps.__getStatus()) {
        default:
            break;
        case 3:
            // Object has been deleted in this transaction.
            throw new IllegalStateException("Object has been deleted");
        }
    }

    /**
     * The parent descriptor decides which object to ask for: the local EJB object when local
     * interfaces are supported, otherwise the remote one.
     */
    public void pkeySet(PersistentInstance bean, String field) {
        Descriptor d = bean.__getPersistenceDescriptor().getParentDescriptor();
        EjbCMPEntityDescriptor ed = (EjbCMPEntityDescriptor) d;
        Object ejbO = null;
        Object ejbLO = null;
        if (ed.isLocalInterfacesSupported()) {
            ejbLO = ((EJBContextImpl)bean.__getEntityContext()).obtainEJBLocalObject();
        } else {
            ejbO = ((EJBContextImpl)bean.__getEntityContext()).obtainEJBObject();
        }
        // Either object existing means creation has already produced the entity's identity, so
        // changing a key field is refused.
        if ((ejbO != null) || (ejbLO != null)) {
            // The primary Key is going to be set after ejbCreate.
            throw new IllegalStateException(
                "Primary key field must not be set after ejbCreate");
        }
        cmpSet(bean, field);
    }

    /**
     * Same check as cmpSet: the read goes through registration and fails only for a state in
     * status 3.
     */
    public void cmpGet(PersistentInstance bean, String field) {
        PersistentState ps = getOrRegisterPersistentState(bean);
        switch (ps.__getStatus()) {
        default:
            break;
        case 3:
            // Object has been deleted in this transaction.
            throw new IllegalStateException("Object has been deleted");
        }
    }

    public void cmrSet(PersistentInstance bean, int fieldNumber, Object value) {

        try {
            PersistentState s = getOrRegisterPersistentState(bean);
            switch (s.__getStatus()) {
            default:
                break;
            case 3:
                // Object has been deleted in this transaction.
                throw new IllegalStateException("Object has been deleted");
            }
            PersistenceDescriptor d = bean.__getPersistenceDescriptor();
            CMRFieldInfo[] fields = d.getCMRFieldInfo();
            // Example: with three CMR fields only 0, 1 and 2 pass; 3 or -1 raises
            // IllegalArgumentException.
            if ((fields == null) ||(fieldNumber < 0) || (fields.length <= fieldNumber)) {
                throw new IllegalArgumentException("CMR field is not found");
            }
            CMRFieldInfo field = fields[fieldNumber];

            rm.cmrSet(s, d, field, value, this);
        }catch(Exception e) {
	    // Every exception here, including the IllegalStateException and IllegalArgumentException
	    // thrown above, is logged and passed to EJBUtils.throwEJBException.
	    ExceptionLog.putCatchTrace(
		"Exception", e,
		"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PartitionImpl.cmrSet",
		"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/PartitionImpl.java",
		153
		);
            EJBUtils.throwEJBException(e);
        }
    }
    
    public void cmrGet(PersistentInstance bean, int fieldNumber) {
	try {
            PersistentState s = getOrRegisterPersistentState(bean);
            switch (s.__getStatus()) {
            default:
                break;
            case 3:
                // Object has been deleted in this transaction.
                throw new IllegalStateException("Object has been deleted");
            }
    
            PersistenceDescriptor d = bean.__getPersistenceDescriptor();
            CMRFieldInfo[] fields = d.getCMRFieldInfo();
            // Same bounds check as cmrSet, with the same result for a number outside the array.
            if ((fields == null) ||(fieldNumber < 0) || (fields.length <= fieldNumber)) {
                throw new IllegalArgumentException("CMR field is not found");
            }
            CMRFieldInfo field = fields[fieldNumber];

            rm.cmrGet(s, d, field, this);
        } catch(Exception e) {
	    ExceptionLog.putCatchTrace(
		"Exception", e,
		"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PartitionImpl.cmrGet",
		"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/PartitionImpl.java",
		176
		);
            EJBUtils.throwEJBException(e);
    	}
    }
    
    /**
     * Builds a join object for a relationship between sourceState and the entity with targetPK,
     * reuses an equal one already tabled, and tables the new one only when doCreate is true;
     * otherwise the untabled instance is still returned.
     */
    PersistentState getOrCreateJoinObject(PersistentState sourceState, RelationRoleDescriptor sourceRole, 
          Object targetPK, JoinObjectDescriptor join, boolean doCreate) 
          throws Exception {
        
        PersistenceDescriptor targetPD = null;
        
        targetPD = sourceRole.getPartner().getPersistenceDescriptor();
        PersistentState targetState = null;
        // Both "no such object" exceptions from the lookup, and a found state in status 3, end as
        // IllegalArgumentException, so a relationship to a removed entity is refused.
        try {
            targetState = rm.getPersistentState(targetPK, targetPD, this);
        } catch (javax.ejb.NoSuchEntityException e) {
            throw new IllegalArgumentException("Object has been deleted");
        } catch (NoSuchObjectLocalException e) {
            throw new IllegalArgumentException("Object has been deleted");
        }
        if ((targetState != null) && (targetState.__getStatus() == 3)) {
            throw new IllegalArgumentException("Object has been deleted");
        }
        
        PersistenceDescriptor d = join.getPersistenceDescriptor();
        String joinBeanState = join.getJoinObjectClass();
        PersistentState jps = null;
        try {
            // The join state class is loaded by name through the manager's class loader; any load
            // or instantiation failure is logged and rethrown as EJBException.
            jps = (PersistentState) pm.getClassLoader().loadClass(joinBeanState).newInstance();
        } catch(Exception e) {
	    ExceptionLog.putCatchTrace(
		"Exception", e,
		"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PartitionImpl.getOrCreateJoinObject",
		"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/PartitionImpl.java",
		233
		);
	    throw new EJBException(e);
        }
        
        jps.__setPersistenceDescriptor(d);
        // The new join object is put in status 0 before its key fields are filled.
        somnt.changeStateObjectStatus(this, jps, 0);
        
        PersistenceDescriptor sourcePD =  sourceRole.getPersistenceDescriptor();
        Class cls1 = sourceState.getClass();
        Class cls2 = targetState.getClass();
        
        // Copy the key values of both sides into the join object.
        PersistentFieldInfo[] fields = d.getPersistentFieldInfo();
        // A field whose relatedObj is the source's descriptor is copied from the source state's
        // public field named relatedName; all other fields come from the target state.
        for (int i = 0; i < fields.length; i++) {
            PersistentFieldInfo pfi = fields[i];
            Object obj;
            if (pfi.relatedObj == sourcePD) {
                obj = cls1.getField(pfi.relatedName).get(sourceState);
            } else {
                obj = cls2.getField(pfi.relatedName).get(targetState);
            }
            pfi.field.set(jps, obj);
        }
        
        // The join state itself is the key value, so matching an existing entry depends on the
        // state class's equals and hashCode.
        PersistentKey key = new PersistentKey(join.getName(), jps);

        PersistentState js = (PersistentState) stateObjTable.get(key);
        // A tabled equal join object wins and the new instance is dropped; this stops the same
        // link from being tabled twice.
        if (js != null) {
            jps = js;
        } else {
            if (doCreate == true) {
                stateObjTable.put(key, jps);
                if (traceSO) {
                    somnt.traceStateObjectPut(key, jps, this);
                }

            }
        }
        
        return jps;
    }
    
    
    /**
     * Tables a join object keyed by itself. An existing entry is returned unless it is in status
     * 3, in which case null is returned; when no entry exists, source is tabled and returned.
     */
    PersistentState addJoinObject(PersistentState source, JoinObjectDescriptor join,
        RelationRoleDescriptor sr) throws Exception {
      PersistentKey key = new PersistentKey(join.getName(), source);

      PersistentState res = (PersistentState) stateObjTable.get(key);
      if (res != null) {
          if (res.__getStatus() == 3) {
              res = null;
          }
      } else {
          stateObjTable.put(key, source);
          res = source;
          if (traceSO) {
              somnt.traceStateObjectPut(key, source, this);
          }

      }
      
      return res;
    }
    
    /**
     * Reads the partner's key out of the join object, then resolves it to the partner bean's local
     * EJB object.
     */
    Object getJoinSink(Object source, JoinObjectDescriptor join, RelationRoleDescriptor sr) throws Exception {
    	
        Object targetPK = getJoinSinkPkey(source, join, sr);
        Descriptor targetDescriptor = sr.getPartner().getOwner();
        return PersistenceUtils.getEJBLocalObject((EjbCMPEntityDescriptor)targetDescriptor, targetPK, null);
    }
    
    /**
     * Looks only in this partition's table, so null means the partner is not loaded here; nothing
     * is read from the database.
     */
    PersistentState getJoinSinkStateIfLoaded(Object source, JoinObjectDescriptor join,
        RelationRoleDescriptor sr) throws Exception {
        Object targetPK = getJoinSinkPkey(source, join, sr);
        PersistentKey key = new PersistentKey(sr.getPartner().getOwner().getName(), targetPK);
        return (PersistentState)stateObjTable.get(key);
    }

    private Object getJoinSinkPkey(Object source, JoinObjectDescriptor join, RelationRoleDescriptor sr) throws Exception {
        Object result = null;
        PersistenceDescriptor sourceDescriptor = sr.getPersistenceDescriptor();
        RelationRoleDescriptor tr = (RelationRoleDescriptor)sr.getPartner();
        PersistenceDescriptor targetDescriptor = tr.getPersistenceDescriptor();
        PersistentFieldInfo[] joinFields = join.getPersistenceDescriptor().getPersistentFieldInfo();
        // Single-field key: the first join field not tied to the source side is the partner key,
        // read from the join object; with no such field, null is returned.
        if ((targetDescriptor == null) || (targetDescriptor.primaryKeyIsOneField())) {
            for (int i=0; i<joinFields.length; i++) {
                if (joinFields[i].relatedObj != sourceDescriptor) {
                    return joinFields[i].field.get(source);
                }
            }
            return result;
        }
        // Compound key: a key object is built with its no-argument constructor, and each join
        // field tied to the target side is copied into the key field named relatedName.
        Class pkClass = targetDescriptor.getPrimaryKeyClass();
        result = pkClass.newInstance();
        for (int i=0; i<joinFields.length; i++) {
            if (joinFields[i].relatedObj == targetDescriptor) {
                Object value = joinFields[i].field.get(source);
                pkClass.getField(joinFields[i].relatedName).set(result, value);
            }
        }
        return result;
    }
    
    /**
     * Returns the bean's linked state, loading and linking it on first use; a state carried over
     * with status 10 is re-registered in this transaction and moved to status 1.
     */
    protected PersistentState getOrRegisterPersistentState(PersistentInstance bean) {
        PersistentState s = bean.__getPersistentState();
        if (s == null) {
            s = getPersistentState((EntityBean) bean);
            bean.__setPersistentState(s);
        } else {
            switch (s.__getStatus()) {
            default:
                break;
            // Status 10 is the status afterCompletion gives to state kept under commit option A,
            // so the bean still holds it while this table does not yet have it.
            case 10: {
                Descriptor descriptor = bean.__getPersistenceDescriptor().getParentDescriptor();
                if (descriptor instanceof EjbCMPEntityDescriptor) {
                    EjbCMPEntityDescriptor d = (EjbCMPEntityDescriptor) descriptor;
                    if (d.isEJB20() && d.getCommitTimeOption().equalsIgnoreCase("A")) {
                        PersistentKey key = new PersistentKey(d.getName(), bean.__getPrimaryKey());
                        PersistentState reg = (PersistentState) stateObjTable.get(key);
                        if (reg == null) {
                            stateObjTable.put(key, s);
                            if (traceSO) {
                                somnt.traceStateObjectPut(key, s, this);
                            }

                        } else {
                            // A different object already registered under the same type and key
                            // would give the entity two states, so it is refused.
                            if (s != reg) {
                                throw new IllegalStateException("Internal error : duplicate state objcect");
                            }
                        }
                    }
                }
            // Runs for any status-10 state, including one whose descriptor is not EJB 2.0 with
            // option A and so skipped registration.
            somnt.changeStateObjectStatus(this, s, 1);
            }
            }
        }
        return s;
    }
   
    /**
     * Table hit: status 3 raises NoSuchEntityException, and status 0 (kept for reuse) reloads the
     * row and leaves the zombie list. Miss: a new state is created, loaded, set to status 1 and
     * tabled. With a non-null bean, state and bean are linked both ways.
     */
    PersistentState getOrLoadPersistentState(Object pk, PersistenceDescriptor d, PersistentInstance bean) {
        PersistentState s = null;
        Descriptor descriptor = d.getParentDescriptor();
        if (descriptor instanceof EjbCMPEntityDescriptor && !((EjbCMPEntityDescriptor) descriptor).isEJB20()) {
            // State objects are not managed for EJB1.1
            return null;
        }
    
        PersistentKey key = new PersistentKey(descriptor.getName(), pk);
        s = (PersistentState) stateObjTable.get(key);
        if (s == null) {
            try {
                Class cls = null;
                // Entity states come from the bean's state class and join states from the class
                // named by the join descriptor; any failure to instantiate is logged and rethrown
                // as EJBException.
                if (descriptor instanceof EjbCMPEntityDescriptor) {
                    cls = PersistenceUtils.getEJBean((EjbCMPEntityDescriptor) descriptor).getStateClass();
                } else if (descriptor instanceof JoinObjectDescriptor) {
                    String joinBeanState = ((JoinObjectDescriptor)descriptor).getJoinObjectClass();
                    cls = pm.getClassLoader().loadClass(joinBeanState);
                }
                s = (PersistentState) cls.newInstance();
            } catch (Exception e) {
		ExceptionLog.putCatchTrace(
	    	    "Exception", e,
	    	    "com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PartitionImpl.getOrLoadPersistentState",
	    	    "com/elbelio/software/ejb/porting1_3_1/ejb/persistence/PartitionImpl.java",
	    	    452
		    );
                throw new EJBException(e);
            }
            s.__setPersistenceDescriptor(d);
            // The row is loaded before the state is tabled, so a failed load leaves no entry
            // behind.
            pm.loadRow(s, pk);
            somnt.changeStateObjectStatus(this, s, 1);
            stateObjTable.put(key, s);
            if (traceSO) {
                somnt.traceStateObjectPut(key, s, this);
            }
            // Set the primary key on a join object.
            // It is used in setting join key to join entity.
            if (descriptor instanceof JoinObjectDescriptor) {
                ((PersistentInstance) s).__setPrimaryKey(pk);
            }
        } else {
            if (s.__getStatus() == 3) {
                throw new NoSuchEntityException("Entity object is already removed");
            }
            if (s.__getStatus() == 0) {
                pm.loadRow(s, pk);
                // Takes the key off the zombie list so discardStateObj cannot evict a state that
                // is live again.
                reuseStateObj(key);
                somnt.changeStateObjectStatus(this, s, 1);
            }
        }
        if (bean != null) {
            s.__setInstance(bean);
            bean.__setPersistentState(s);
        }
        return s;
    }
    
    /**
     * The new state is linked to the bean but not tabled; afterEjbCreate tables it once the
     * primary key is known.
     */
    private PersistentState createPersistentState(PersistentInstance bean) {
        PersistenceDescriptor d = bean.__getPersistenceDescriptor();
        Descriptor descriptor = d.getParentDescriptor();
        if (descriptor instanceof EjbCMPEntityDescriptor && !((EjbCMPEntityDescriptor) descriptor).isEJB20()) {
            // State objects are not managed for EJB1.1
            return (PersistentState) bean;
        }
    
        EntityEJBean ejb = (EntityEJBean)((EJBContextImpl)bean.__getEntityContext()).getBean();
        Class cls = ejb.getStateClass();
        PersistentState s = null;
        try {
            s = (PersistentState) cls.newInstance();
        } catch(Exception e) {
		ExceptionLog.putCatchTrace(
	    	    "Exception", e,
	    	    "com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PartitionImpl.createPersistentState",
	    	    "com/elbelio/software/ejb/porting1_3_1/ejb/persistence/PartitionImpl.java",
	    	    518
		);
            throw new EJBException(e);
        }
        s.__setPersistenceDescriptor(d);
        s.__setInstance(bean);
        bean.__setPersistentState(s);
        
        return s;
    }

    /**
     * HashMap.put replaces any entry already under the key, which is how afterEjbCreate swaps a
     * reused or removed state for the new one; EJB 1.1 entity states are never tabled.
     */
    private void addPersistentState(PersistentState s, Object primaryKey, Descriptor descriptor) {
        if (descriptor instanceof EjbCMPEntityDescriptor) {
            EjbCMPEntityDescriptor d = (EjbCMPEntityDescriptor) descriptor;
            if (d.isEJB20()) {
                PersistentKey key = new PersistentKey(d.getName(), primaryKey);
                stateObjTable.put(key, s);
                if (traceSO) {
                    somnt.traceStateObjectPut(key, s, this);
                }

            }
        } else {
            PersistentKey key = new PersistentKey(descriptor.getName(), primaryKey);
            stateObjTable.put(key, s);
            if (traceSO) {
                somnt.traceStateObjectPut(key, s, this);
            }

        }
    }

    /**
     * Only the handle is kept; afterCompletion invalidates each handle's parent collection.
     */
    void addCollection(PMSet collection) {
        synchronized (collections) {
            collections.add(collection.getHandle());
        }
    }

    /**
     * The collection is invalidated after it leaves the set, outside the lock.
     */
    void removeCollection(PMSet collection) {
        synchronized (collections) {
            collections.remove(collection.getHandle());
        }
        collection.invalidate();
    }
    
    /*---------------------------------------------------------------------
     * CallBacks from EntityBean of Instance
     *---------------------------------------------------------------------
     */
    public void ejbLoad(EntityBean bean) {
        PersistentInstance ins = (PersistentInstance) bean;
        Object pkey = ins.__getPrimaryKey();
        PersistentState s;
        try {
            EjbCMPEntityDescriptor ed = (EjbCMPEntityDescriptor)ins.__getPersistenceDescriptor().getParentDescriptor();
            // EJB 2.0 beans get their state from the table or a fresh load; EJB 1.1 beans are
            // loaded into the bean itself and marked status 1.
            if (ed.isEJB20()) {
                s = getOrRegisterPersistentState(ins);
            } else {
                s = (PersistentState) bean;
                pm.loadRow(s, pkey);
                somnt.changeStateObjectStatus(this, s, 1);
            }
        } catch (Exception e) {
		// Load failures are logged and passed to EJBUtils.throwEJBException.
		ExceptionLog.putCatchTrace(
	    	    "Exception", e,
	    	    "com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PartitionImpl.ejbLoad",
	    	    "com/elbelio/software/ejb/porting1_3_1/ejb/persistence/PartitionImpl.java",
	    	    622
		);
            EJBUtils.throwEJBException(e);
        }
    }
    
    // EJB 2.0 beans detach their state object unless commit option A is used;
    // EJB 1.1 beans are written to the database directly.
    public void ejbStore(EntityBean bean) {
        PersistentInstance ins = (PersistentInstance) bean;
        PersistentState s = ins.__getPersistentState();
        EjbCMPEntityDescriptor ed = (EjbCMPEntityDescriptor)ins.__getPersistenceDescriptor().getParentDescriptor();
        if (ed.isEJB20()) {
            // Without option A the bean and state are unlinked both ways, but the state stays in
            // the table, so the completion flush still sees it.
            if (!ed.getCommitTimeOption().equalsIgnoreCase("A")) {
                ins.__setPersistentState(null);
                if (s != null) {
                    s.__setInstance(null);
                }
            }
        } else {
            // EJB 1.1 beans are their own state, so the row is written straight from the bean; a
            // bean created in this transaction has no row yet, its first store inserts it.
            if (s.__getStatus() == PersistenceManager.TO_CREATE) {
                pm.createRow(s);
            } else {
                pm.storeRow(s, ins.__getPrimaryKey());
            }
            somnt.changeStateObjectStatus(this, s, 1);
        }
    }
    
    /**
     * A failure inside getOrLoadPersistentState, such as NoSuchEntityException for a removed
     * entity, is logged and passed to EJBUtils.throwEJBException.
     */
    public PersistentState getPersistentState(EntityBean bean) {
        PersistentState s = null;
        PersistentInstance ins = (PersistentInstance) bean;
        Object pkey = ins.__getPrimaryKey();
        try {
            s = getOrLoadPersistentState(pkey, ins.__getPersistenceDescriptor(), ins);
        } catch (Exception e) {
		ExceptionLog.putCatchTrace(
	    	    "Exception", e,
	    	    "com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PartitionImpl.getPersistentState",
	    	    "com/elbelio/software/ejb/porting1_3_1/ejb/persistence/PartitionImpl.java",
	    	    689
		);
            EJBUtils.throwEJBException(e);
        }
        
        return s;
    }
    
    /**
     * Creates and links a fresh state, then has the manager reset its fields before ejbCreate
     * fills them.
     */
    public void beforeEjbCreate(EntityBean bean) {
        PersistentState s = createPersistentState((PersistentInstance)bean);
        pm.resetFields(s);
    }
    
    public Object afterEjbCreate(EntityBean bean) throws CreateException {
        PersistentInstance ins = (PersistentInstance) bean;
        PersistentState s = ins.__getPersistentState();
        PersistenceDescriptor d = ins.__getPersistenceDescriptor();
        Object primaryKey;
        EjbCMPEntityDescriptor ed = (EjbCMPEntityDescriptor)d.getParentDescriptor();
        // Without a declared key, a Long is generated: with a current time of 1000 ms and
        // getNextLong returning 5, the key is 1005.
        if (!d.primaryKeyIsSpecified()) {
            long seed = System.currentTimeMillis() + pm.getNextLong();
            primaryKey = new Long(seed);
            try {
                // The generated key goes into the first key field only; an IllegalAccessException
                // is logged, and the key is still tabled and returned.
                d.getPkeyFieldInfo()[0].field.set(s, primaryKey);
            } catch (IllegalAccessException e) {
		ExceptionLog.putCatchTrace(
	    	    "IllegalAccessException", e,
	    	    "com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PartitionImpl.afterEjbCreate",
	    	    "com/elbelio/software/ejb/porting1_3_1/ejb/persistence/PartitionImpl.java",
	    	    730
		);
            }
        } else {
            primaryKey = pm.getPrimaryKey(s);
            if (primaryKey == null) {
                throw new CreateException("Primary key fields of bean not initialized.");
            }
            PersistentKey key = new PersistentKey(ed.getName(), primaryKey);
            PersistentState reg = (PersistentState) stateObjTable.get(key);
            // With no tabled state, the database decides whether the key is taken.
            if (reg == null) {
                if (pm.primaryKeyExists(primaryKey, d)) {
                    throw new DuplicateKeyException("Duplicate primary key");
                }
            } else {
                // A tabled state in status 0 is taken only if the database has no row; status 3
                // lets the new state, set to status 4, replace the removed one without a database
                // check; any other status is a duplicate.
                switch (reg.__getStatus()) {
                default:
                    throw new DuplicateKeyException("Duplicate primary key");
                case 0:
                    if (pm.primaryKeyExists(primaryKey, d)) {
                        throw new DuplicateKeyException("Duplicate primary key");
                    }
                    reuseStateObj(key);
                    break;
                case 3:
                    somnt.changeStateObjectStatus(this, s, 4);
                }
            }
        }
        // Tables the new state under its key, replacing a reused or removed entry.
        addPersistentState(s, primaryKey, ed);
        
        return primaryKey;
    }
    
    public void ejbPostCreate(EntityBean bean) {
        PersistentState s = ((PersistentInstance) bean).__getPersistentState();
        // Only a state still in status 0 moves to 2; any other status is left as is.
        if (s.__getStatus() == 0) {
            somnt.changeStateObjectStatus(this, s, 2);
        }
    }
    
    public void ejbRemove(EntityBean bean) {
        PersistentInstance ins = (PersistentInstance) bean;
        PersistentState s = getOrRegisterPersistentState(ins);
        PersistenceDescriptor d = ins.__getPersistenceDescriptor();
        EjbCMPEntityDescriptor ed = (EjbCMPEntityDescriptor)d.getParentDescriptor();
        // EJB 1.1: the row is deleted at once unless the state is in status 2, then the state is
        // set to status 1.
        if (!ed.isEJB20()) {
            if (s.__getStatus() != 2) {
                pm.removeRow(s, ins.__getPrimaryKey());
                somnt.changeStateObjectStatus(this, s, 1);
            }
        } else {
            // Relationships are cleared before the status changes below; once a state is in status
            // 3, this partition's CMR accessors reject it.
            rm.nullifyAllRelationships(this, ins);
            // A status-2 state goes to 0 and is discarded or kept as a zombie; any other state is
            // marked 3 and stays tabled, so later lookups see it as removed.
            if (s.__getStatus() == 2) {
                somnt.changeStateObjectStatus(this, s, 0);
                discardStateObj(
                    new PersistentKey(d.getParentDescriptor().getName(), ins.__getPrimaryKey()));
            } else {
                somnt.changeStateObjectStatus(this, s, 3);
            }
            // Both links are cut so neither the bean nor the state keeps the removed entity.
            ins.__setPersistentState(null);
            s.__setInstance(null);
        }
    }
    
    public Object ejbFindByPrimaryKey(EntityBean bean, Object pkey) throws FinderException {
        PersistentInstance ins = (PersistentInstance) bean;
        PersistenceDescriptor d = ins.__getPersistenceDescriptor();
        PersistentKey key = new PersistentKey(d.getParentDescriptor().getName(), pkey);
        // A tabled state answers without the database: status 3 (removed in this transaction) or 0
        // (kept for reuse) means not found, and any other status means found.
        PersistentState s = (PersistentState) stateObjTable.get(key);
        if (s != null) {
            if ((s.__getStatus() == 3) ||
                (s.__getStatus() == 0)) {

                // Remove operation has been executed in current transaction.
                // Or, target object is reserved for reuse.
                throw new ObjectNotFoundException();
            }
            return pkey;
        }
        // Example: a count of 0 raises ObjectNotFoundException, 2 raises FinderException, and
        // exactly 1 returns the key.
        int count = pm.primaryKeyExistsCount(pkey, ((PersistentInstance)bean).__getPersistenceDescriptor());
        if (count == 0) {
            throw new ObjectNotFoundException("No database row found for finder findByPrimaryKey");
        }
        else if (count > 1) {
            throw new FinderException("More than one row returned by SQL query for single-object finder findByPrimaryKey");
        }
        return pkey;
    }
    
    public Object ejbFinder(EntityBean bean, Method finder, Object[] args) throws FinderException {
        PersistentInstance ins = (PersistentInstance) bean;
        PersistenceDescriptor d = ins.__getPersistenceDescriptor();
        EjbCMPEntityDescriptor ec = (EjbCMPEntityDescriptor)d.getParentDescriptor();
        // Only EJB 2.0 finders flush first; EJB 1.1 finders query the database without this
        // partition's pending changes.
        if(ec.isEJB20()) {
            // as before a select: an EJB QL finder sees this transaction's beans and relationships
            pm.beforeCompletion(tx, stateObjTable.values());
            return pm.getSQLEngine().ejb20Finder(bean, finder, args, ec);
        } else {
            return pm.getSQLEngine().ejb11Finder(bean, finder, args, ec);
        }
    }
    
    public Object ejbSelector(PersistentInstance bean, Method m, Object[] args)
        throws FinderException {
        // Selectors always flush the table's states before running, so the query sees changes made
        // in this transaction.
        pm.beforeCompletion(tx, stateObjTable.values());
        PersistenceDescriptor d = bean.__getPersistenceDescriptor();
        return pm.getSQLEngine().ejbSelector(bean, m, args, d, this);
    }

    public void beforeCompletion() {
        pm.beforeCompletion(tx, stateObjTable.values());
    }

    public void afterCompletion(int status) {
        PersistentKey key;
        PersistentState s;
        PersistentInstance ins;

        // The partition is released from the manager before its states are handled.
        pm.releasePartition(this);

        Iterator it = stateObjTable.keySet().iterator();
        while (it.hasNext()) {
            key = (PersistentKey) it.next();
            s = (PersistentState) stateObjTable.get(key);
            ins = s.__getInstance();
            // States with no bean linked need no unlinking; the whole table is dropped below.
            if (ins != null) {
                if (status == Status.STATUS_COMMITTED) {
                    Descriptor d = ins.__getPersistenceDescriptor().getParentDescriptor();
                    if (d instanceof EjbCMPEntityDescriptor) {
                        // Under commit option A a committed bean keeps its state, marked status 10
                        // so getOrRegisterPersistentState can re-register it in the next
                        // transaction; other options, and any outcome but commit, unlink the bean.
                        if (((EjbCMPEntityDescriptor)d).getCommitTimeOption().equalsIgnoreCase("A")) {
                            somnt.changeStateObjectStatus(this, s, 10);
                        } else {
                            ins.__setPersistentState(null);
                        }
                    }
                } else {
                    ins.__setPersistentState(null);
                }
            }
        }
        // After this the table and the collection set are null and the partition holds no state.
        stateObjTable = null;

        synchronized (collections) {
            Iterator iterator = collections.iterator();
            while (iterator.hasNext()) {
                PMSet.PMSetHandle handle = (PMSet.PMSetHandle)iterator.next();
                // Each managed collection is invalidated through its handle's parent.
                handle.getParent().invalidate();
            }
        }
        collections = null;
    }

    /**
     * Retrieve the maximum number of removed entity objects
     * which can exist in a partition.
     */
    private int getZombieLimit() {
        // A missing or unparsable value gives -1, so removed states then stay in the table.
        String numStr =
            System.getProperty("ejbserver.ejb.cmp.max.persistentstate.garbage.in.partition",
                               "-1");
        int ret = -1;
        try {
            ret = Integer.parseInt(numStr);
        } catch (NumberFormatException e) {
            ret = -1;
        }
        return ret;
    }

    /**
     * Release or keep a removed state object.
     * If it is kept, its key is added to the zombie list for reuse.
     * The oldest kept objects are released while the number of zombies
     * has reached the limit.
     */
    private synchronized void discardStateObj(Object key) {
        // Example: with a limit of 2 and zombies [a, b], discarding c evicts a from both the list
        // and the table, leaving [b, c].
        if (zombieLimit > 0) {
            while (stateObjZombies.size() >= zombieLimit) {
                Object removedKey = stateObjZombies.removeFirst();
                stateObjTable.remove(removedKey);
                if (traceSO) {
                    somnt.traceStateObjectRemove(removedKey, this);
                }

            }
            stateObjZombies.addLast(key);
        } else if (zombieLimit == 0) {
            stateObjTable.remove(key);
            if (traceSO) {
                somnt.traceStateObjectRemove(key, this);
            }

        }
    }

    /**
     * Remove a reused entity object from the zombie list.
     */
    private synchronized void reuseStateObj(Object key) {
        // The key leaves the list only if it is on the list and still tabled; the table entry
        // itself is kept.
        if (zombieLimit > 0) {
            if (stateObjZombies.contains(key) && stateObjTable.containsKey(key)) {
                stateObjZombies.remove(key);
            }
        }
    }

    /**
     * Package-level access to the monitor that receives this partition's status changes and trace
     * events.
     */
    StateObjectMonitor getStateObjectMonitor() {
    	return somnt;
    } 
}
