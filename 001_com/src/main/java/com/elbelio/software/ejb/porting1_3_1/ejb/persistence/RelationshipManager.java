/*
 * Keeps the cached relationship collections of CMP entity states in step with their join objects.
 * Each CMR field of a PersistentState holds a PMSet that is read and written by reflection through
 * CMRFieldInfo.field. cmrGet is where a PMSet is created from the loaded join objects or an
 * incomplete one is completed, and every other method calls it before reading the field. cmrSet
 * and nullifyAllRelationships change the source state's side, while collectionAdd and
 * collectionRemove take a join object key and update the partner (sink) state's PMSet. New PMSets
 * are registered with the partition through addCollection and unregistered through
 * removeCollection when dropped.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb.persistence;

import com.elbelio.software.ejb.deployment.CMRFieldInfo;
import com.elbelio.software.ejb.deployment.EjbAbstractDescriptor;
import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.JoinObjectDescriptor;
import com.elbelio.software.ejb.deployment.PersistenceDescriptor;
import com.elbelio.software.ejb.deployment.RelationRoleDescriptor;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.porting1_3_1.ejb.EJBUtils;
import com.elbelio.software.ejb.porting1_3_1.ejb.PersistenceUtils;
import com.elbelio.software.ejb.porting1_3_1.ejb.PersistentInstance;
import com.elbelio.software.ejb.porting1_3_1.ejb.PersistentState;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.ejb.EJBLocalObject;
import javax.ejb.EntityBean;
import javax.ejb.NoSuchEntityException;

/**
 * Maintains CMP relationships. The related join objects of a persistent
 * state are cached as PMSet objects in its CMR fields; this class loads,
 * sets and updates those cached collections.
 */

public class RelationshipManager {

    private Logger logger;
    /**
     * Read once in the constructor, so a later change of log level does not turn the debug
     * messages in collectionAdd and collectionRemove on or off.
     */
    private boolean debug;
    /**
     * Supplies the primary key and the join objects that cmrGet uses to build or complete a PMSet.
     */
    private PersistenceManagerImpl pm;

    RelationshipManager(PersistenceManagerImpl pm) {
        this.pm = pm;
        logger = EJBLog.getInstance("Error");
        debug = logger.isDebugEnabled();
    }

    /**
     * Nullify all relationships of this persistent object, removing the
     * partner beans of roles with cascade delete.
     */
    void nullifyAllRelationships(PartitionImpl partition,
                                 PersistentInstance instance) {
        PersistentState state = instance.__getPersistentState();
        try {
            PersistenceDescriptor desc = instance.__getPersistenceDescriptor();
            CMRFieldInfo[] cmrFieldDescriptors = desc.getCMRFieldInfo();
            for (int ii = 0; ii < cmrFieldDescriptors.length; ii += 1) {
                RelationRoleDescriptor partnerRole = cmrFieldDescriptors[ii].role.getPartner();
                // Loads or completes the field first, so the PMSet read next is present and holds
                // every related object, not just those cached so far.
                cmrGet(state, desc, cmrFieldDescriptors[ii], partition);
                PMSet value = (PMSet)cmrFieldDescriptors[ii].field.get(state);
                EjbCMPEntityDescriptor partnerDesc = partnerRole.getOwner();

                for (Iterator i = value.iterator(); i.hasNext(); ) {
                    Object o = i.next();
                    // removing through the iterator empties the backing collection
                    i.remove();

                    // Null entries are still removed from the set but have no partner bean to
                    // delete.
                    if (o == null) continue;
                    // With cascade delete the partner bean itself is removed; otherwise only the
                    // link to it is dropped.
                    if (partnerRole.getCascadeDelete() == true) {
                        PersistenceUtils.removeBean(partnerDesc, (EJBLocalObject)o);
                    }
                }
            }
        } catch (Exception ex) {
			ExceptionLog.putCatchTrace("Exception",ex, "com.elbelio.software.ejb.porting1_3_1.ejb.persistence.RelationshipManager.nullifyAllRelationships", "com/elbelio/software/ejb/porting1_3_1/ejb/persistence/RelationshipManager.java", 85);
            // Any failure, reflection errors included, is logged and then rethrown as an EJB
            // exception.
            EJBUtils.throwEJBException(ex);
        }
    }

    /**
     * Sets a cmr field. cmrSet enforces multiplicities and replaces the
     * contents of the cached collection with the new value.
     */
    synchronized void cmrSet(PersistentState sourceState,
                             PersistenceDescriptor persDesc,
                             CMRFieldInfo fieldInfo,
                             Object value, PartitionImpl partition) throws Exception {
        RelationRoleDescriptor role = fieldInfo.role;
        RelationRoleDescriptor partnerRole = role.getPartner();
        Collection newCollection = null;
        // Example: a null value for a single-valued partner gives an empty set, which clears the
        // field; one local object gives a one-element set; null or a non-collection where the
        // partner is many-valued throws.
        if (value == null || value instanceof Collection == false) {
            if (partnerRole.getIsMany() == true) {
                throw new IllegalArgumentException("Argument must be a collection");
            }
            newCollection = new HashSet(1);
            if (value != null) {
                newCollection.add(value);
            }
        } else {
            if (partnerRole.getIsMany() == false) {
                throw new IllegalArgumentException("Argument must be a local object type.");
            }
            newCollection = (Collection)value;
        }
        PMSet oldCollection = loadCMRField(sourceState, persDesc,
                                           fieldInfo, partition);
        // Assigning the field its own PMSet changes nothing, and going on would clear the very set
        // about to be copied.
        if (oldCollection == newCollection) return;
        // Every element is type-checked before the old contents are cleared, so a bad element
        // throws while the field is still unchanged.
        for (Iterator i = newCollection.iterator(); i.hasNext(); ) {
            Object o = i.next();
            checkCollectionSinkType(sourceState, o, partnerRole);
        }
        // keep the old collection object and replace its contents
        oldCollection.clear();
        boolean fromPMSet = false;
        // When the value is a PMSet of this same single-valued role, its elements are moved rather
        // than copied: each is removed from the given set as it is added here.
        if ((role.getIsMany() == false)
                && (newCollection instanceof PMSet)
                && ((PMSet)newCollection).getRole().equals(role)) {
            fromPMSet = true;
        }
        for (Iterator i = newCollection.iterator(); i.hasNext(); ) {
            Object o = i.next();
            if (fromPMSet) {
                i.remove();
            }
            oldCollection.add(o);
        }
    }

    void checkCollectionSinkType(PersistentState sourceState, Object sinkObject,
                                 RelationRoleDescriptor role) throws Exception {
        // A PersistentState is accepted as it is; anything else must be an instance of the partner
        // owner's local interface.
        if (sinkObject instanceof PersistentState) return;
        role.getPersistenceDescriptor();
        EjbAbstractDescriptor sinkEntryDesc = role.getOwner();
        ClassLoader loader = sourceState.getClass().getClassLoader();
        // The class is resolved through the source state's class loader; an unknown name throws
        // ClassNotFoundException.
        Class cls = loader.loadClass(sinkEntryDesc.getLocalClassName());
        if (cls.isInstance(sinkObject) == false) {
            throw new IllegalArgumentException("Bad argument type for collection add");
        }
    }

    /**
     * Returns the PMSet of a cmr field, loading it when it is missing and
     * completing it when it is incomplete.
     */
    private PMSet loadCMRField(PersistentState sourceState,
                               PersistenceDescriptor persDesc,
                               CMRFieldInfo fieldInfo,
                               PartitionImpl partition) throws Exception {
        // An incomplete PMSet is completed in place, so the reference read here stays valid; a
        // missing one is created by cmrGet and stored in the field, so it must be read again.
        PMSet pmSet = (PMSet)fieldInfo.field.get(sourceState);
        if (pmSet == null) {
            cmrGet(sourceState, persDesc, fieldInfo, partition);
            pmSet = (PMSet)fieldInfo.field.get(sourceState);
        } else if (pmSet.getIsComplete() == false) {
            cmrGet(sourceState, persDesc, fieldInfo, partition);
        }
        return pmSet;
    }

    /**
     * May return null.
     */
    PersistentState getPersistentState(Object key, PersistenceDescriptor persDesc, PartitionImpl partition) {
        // Resolution order: null, a state itself, a bean instance, a local object by its primary
        // key, and finally the key treated as a primary key.
        PersistentState state = null;
        if (key == null) {
            return null;
        } else if (key instanceof PersistentState) {
            return (PersistentState)key;
        } else if (key instanceof EntityBean) {
            // A bean key is expected to implement PersistentInstance; otherwise this cast throws
            // ClassCastException.
            PersistentInstance pi = (PersistentInstance)key;
            state = pi.__getPersistentState();
        } else if (key instanceof EJBLocalObject) {
            Object pk = ((EJBLocalObject)key).getPrimaryKey();
            if (pk == null) {
                // A local object without a primary key cannot be looked up, so it is reported as a
                // missing entity.
                throw new NoSuchEntityException("primary key is null");
            }
            state = partition.getOrLoadPersistentState(pk, persDesc, null);
        } else {
            // Any other object is taken to be the primary key itself and may cause the state to be
            // loaded.
            state = partition.getOrLoadPersistentState(key, persDesc, null);
        }
        return state;
    }

    /**
     * Makes sure the cmr field holds a complete PMSet, creating it or
     * completing it from the loaded join objects when needed.
     */
    void cmrGet(PersistentState sourceState,
                PersistenceDescriptor persDesc,
                CMRFieldInfo fieldInfo,
                PartitionImpl partition) throws Exception {
        Field f = fieldInfo.field;
        PMSet pmSet = (PMSet)f.get(sourceState);
        // A complete PMSet is left alone, so repeated calls neither reload join objects nor
        // replace the set.
        if (pmSet == null || pmSet.getIsComplete() == false) {
            Object key = pm.getPrimaryKey(sourceState);
            RelationRoleDescriptor role = fieldInfo.role;
            HashSet joinObjects = pm.loadJoinObjects(sourceState, key,
                                                     persDesc, fieldInfo, partition);
            if (pmSet == null) {
                pmSet = new PMSet(partition, sourceState, role, this,
                                  joinObjects, true);
                // A new PMSet is registered with the partition before it is stored in the field.
                partition.addCollection(pmSet);
            } else {
                pmSet.complete(joinObjects);
            }
            f.set(sourceState, pmSet);
        }
    }

    ///////////////////////// PMSET CALLS ////////////////////////////

    /**
     * Maintains the cached collection ('PMSet') objects when a join object
     * is removed: the PMSet of the loaded sink state drops the join object,
     * or is discarded when the field is not multi-allowed.
     */
    void collectionRemove(Object key, JoinObjectDescriptor joinDesc,
                          RelationRoleDescriptor role,
                          PartitionImpl partition) throws Exception {
        // Only a sink state that is already loaded is updated; if none is loaded there is nothing
        // to change.
        PersistentState sinkState = partition.getJoinSinkStateIfLoaded(key, joinDesc, role);
        if (sinkState == null) return;
        RelationRoleDescriptor sinkRole = role.getPartner();
        PersistenceDescriptor sinkDesc = sinkRole.getPersistenceDescriptor();
        CMRFieldInfo fieldInfo = sinkRole.getCMRFieldInfo();
        if (debug) {
            logger.log(128L, "KDJE24308-D", "In collectionRemove, sinkState = " +
                       sinkState + ", field = " + fieldInfo.field.getName());
        }
        // Loads or completes the sink's set first, so the removal acts on its full contents.
        cmrGet(sinkState, sinkDesc, fieldInfo, partition);
        PMSet pmSet = (PMSet)fieldInfo.field.get(sinkState);
        if (pmSet == null) {
            // no need to notify something that doesn't exist
        } else if (pmSet.isMultiAllowed() == false) {
            // since field is not multi-allowed
            pmSet.removeAllJoinObjects();
            fieldInfo.field.set(sinkState, null);
            partition.removeCollection(pmSet);
        } else {
            // A multi-valued set drops only this join object key.
            pmSet.removeJoinObject(key);
        }
    }

    /**
     * Maintains the cached collection ('PMSet') objects when a join object
     * is added: the join object is propagated to the PMSet of the sink
     * state, which is created when it does not exist yet.
     */
    void collectionAdd(Object key,
                       JoinObjectDescriptor joinDesc,
                       PersistentState sourceState,
                       Object sinkObject,
                       RelationRoleDescriptor role,
                       PartitionImpl partition) throws Exception {
        RelationRoleDescriptor sinkRole = role.getPartner();
        PersistenceDescriptor sinkDesc = sinkRole.getPersistenceDescriptor();
        CMRFieldInfo fieldInfo = sinkRole.getCMRFieldInfo();
        // The sink may be given as a state, bean, local object or primary key and may be loaded
        // here.
        PersistentState sinkState = getPersistentState(sinkObject, sinkDesc, partition);
        if (debug) {
            logger.log(128L, "KDJE24309-D", "In collectionAdd, sinkState = " +
                       sinkState + ", field = " + fieldInfo.field.getName());
        }
        // Completes the sink's set first, so the new key is added to its full contents.
        cmrGet(sinkState, sinkDesc, fieldInfo, partition);
        PMSet pmSet = (PMSet)fieldInfo.field.get(sinkState);
        if (pmSet != null) {
            // Example: a single-valued set holding A that receives B is cleared first and then
            // holds only B.
            if (pmSet.isMultiAllowed() == false) {
                // remove current object before adding new one below
                pmSet.clear();
            }
            pmSet.addJoinObject(key);
        } else {
            // When the field has no set, a new one holding only this key is created with false as
            // its last argument, unlike the true used in cmrGet, then registered and stored.
            HashSet joinObjects = new HashSet();
            joinObjects.add(key);
            pmSet = new PMSet(partition, sinkState, sinkRole, this,
                              joinObjects, false);
            partition.addCollection(pmSet);
            fieldInfo.field.set(sinkState, pmSet);
        }
    }
}
