package com.elbelio.software.ejb.porting1_3_1.ejb.persistence;

import com.elbelio.software.ejb.deployment.CMRFieldInfo;
import com.elbelio.software.ejb.deployment.EjbBundleArchivist;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.JoinObjectDescriptor;
import com.elbelio.software.ejb.deployment.PersistenceDescriptor;
import com.elbelio.software.ejb.deployment.PersistentFieldInfo;
import com.elbelio.software.ejb.deployment.QueryDescriptor;
import com.elbelio.software.ejb.deployment.RelationRoleDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.porting1_3_1.ejb.EJBUtils;
import com.elbelio.software.ejb.porting1_3_1.ejb.Partition;
import com.elbelio.software.ejb.porting1_3_1.ejb.PersistenceManager;
import com.elbelio.software.ejb.porting1_3_1.ejb.PersistenceUtils;
import com.elbelio.software.ejb.porting1_3_1.ejb.PersistentInstance;
import com.elbelio.software.ejb.porting1_3_1.ejb.PersistentState;
import com.elbelio.software.ejb.porting1_3_1.ejb.ejbql.EjbQLDriver;
import com.elbelio.software.ejb.porting1_3_1.ejb.ejbql.RuntimeInfoVisitor;
import com.elbelio.software.ejb.server.pm.JDBCUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.ejb.EntityBean;
import javax.ejb.FinderException;
import javax.ejb.NoSuchEntityException;
import javax.ejb.ObjectNotFoundException;
import javax.transaction.Transaction;

/**
 * The persistence manager of the CMP entity beans of one ejb-jar (PersistenceUtils keeps one per
 * bundle). It hands each transaction its partition, which keeps the state objects the
 * transaction uses and flushes them here before the transaction completes, and it runs the SQL
 * the SQL generator stored in the persistence descriptors: loadRow, storeRow, createRow,
 * deleteRow and findByPrimaryKey of a bean or a relationship's join object, the join table look-ups
 * of the relationships (findBySourceKey, findBySinkKey) and the finders and select methods.
 * <p>
 * The statements take their values in this order: the non-key fields then the key fields
 * (storeRow), all fields (createRow), the key fields (loadRow, deleteRow, findByPrimaryKey);
 * loadRow returns the non-key fields. Fields are ordered as the persistence descriptor lists them.
 */
public class PersistenceManagerImpl implements PersistenceManager {

    private final EjbBundleDescriptor jar;
    private final RelationshipManager rm;
    private final StateObjectMonitor somnt;
    private final SQLEngine sqlEngine = new SQLEngine();
    /** The partition of each transaction in progress. */
    private final Map partitions = new HashMap();
    private long nextLong;

    public PersistenceManagerImpl(EjbBundleDescriptor jar) {
        this.jar = jar;
        this.rm = new RelationshipManager(this);
        // Boolean.getBoolean is true only when the system property is "true", ignoring case.
        this.somnt = new StateObjectMonitor(Boolean.getBoolean("ejbserver.ejb.cmp20.trace.stateobject"));
    }

    /**
     * The fields of a CMP 1.1 bean in the order its statements take them (the CMP 1.1 query
     * generator builds its SQL from these).
     */
    public static Field[] getOrderedAllFields(EjbCMPEntityDescriptor bd) {
        return fields(bd.getPersistenceDescriptor().getPersistentFieldInfo());
    }

    public static Field[] getOrderedPKFields(EjbCMPEntityDescriptor bd) {
        return fields(bd.getPersistenceDescriptor().getPkeyFieldInfo());
    }

    private static Field[] fields(PersistentFieldInfo[] info) {
        Field[] fields = new Field[info.length];
        for (int i = 0; i < info.length; i++) {
            fields[i] = info[i].field;
        }
        return fields;
    }

    /**
     * The partition of the caller's transaction, made and registered with the transaction on
     * first use. Without a transaction the call gets a partition of its own, which reads but is
     * never flushed.
     */
    public Partition getPartition(PersistentInstance instance) {
        try {
            Transaction tx = PersistenceUtils.getPMTransactionManager().getTransaction();
            if (tx == null) {
                // This partition is not kept in the map, so each call without a transaction gets a
                // fresh one.
                return new PartitionImpl(this, rm, null, somnt);
            }
            // Lookup, registration and put are under one lock, so two threads of the same
            // transaction never both make and register a partition. If registerSynchronization
            // throws, nothing is put.
            synchronized (partitions) {
                PartitionImpl p = (PartitionImpl) partitions.get(tx);
                if (p == null) {
                    p = new PartitionImpl(this, rm, tx, somnt);
                    tx.registerSynchronization(p);
                    partitions.put(tx, p);
                }
                return p;
            }
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e,
                "com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PersistenceManagerImpl.getPartition",
                "com/elbelio/software/ejb/porting1_3_1/ejb/persistence/PersistenceManagerImpl.java", 113);
            EJBUtils.throwEJBException(e);
            // Reached only if throwEJBException returns without throwing; the caller then gets
            // null.
            return null;
        }
    }

    void releasePartition(PartitionImpl partition) {
        synchronized (partitions) {
            // Removes by value, dropping every transaction entry that maps to this partition.
            partitions.values().remove(partition);
        }
    }

    /** The class loader of the bundle's classes (the join object classes among them). */
    ClassLoader getClassLoader() {
        // Fails with ClassCastException unless the archivist is an EjbBundleArchivist.
        return ((EjbBundleArchivist) jar.getArchivist()).getClassLoader();
    }

    /**
     * Synchronized so no two callers get the same value; the first call returns 1.
     */
    synchronized long getNextLong() {
        return ++nextLong;
    }

    SQLEngine getSQLEngine() {
        return sqlEngine;
    }

    // ------------------------------------------------------------------ rows

    /** The values of the key fields of a primary key object (or of the one-field key itself). */
    private static Object[] keyValues(PersistenceDescriptor pd, Object pk) throws Exception {
        PersistentFieldInfo[] keys = pd.getPkeyFieldInfo();
        Object[] values = new Object[keys.length];
        if (pk instanceof PersistentState) {
            for (int i = 0; i < keys.length; i++) {
                values[i] = keys[i].field.get(pk);
            }
        } else if (keys.length == 1 && isKeyValue(pd, keys[0])) {
            values[0] = pk;
        } else {
            // Otherwise the key class must have public fields named as the key fields, since
            // getField finds only public ones.
            for (int i = 0; i < keys.length; i++) {
                values[i] = pk.getClass().getField(keys[i].name).get(pk);
            }
        }
        return values;
    }

    /**
     * True when the one key field's value is the primary key itself (prim-key-field, or an
     * unknown key), false when the key is a class holding that field.
     */
    private static boolean isKeyValue(PersistenceDescriptor pd, PersistentFieldInfo key) {
        Class pkClass = pd.getPrimaryKeyClass();
        // No key class (an unknown key): the key is the value.
        if (pkClass == null) {
            return true;
        }
        Class type = key.type;
        // Boxes a primitive key type by reading element 0 of a one-element array (Array.get wraps
        // it), so an int key field matches an Integer primary key class.
        if (type.isPrimitive()) {
            type = java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0).getClass();
        }
        return pkClass.isAssignableFrom(type);
    }

    /** Sets the state's key fields from the primary key. */
    private static void setKey(PersistentState s, PersistenceDescriptor pd, Object pk) throws Exception {
        // A join object is its own key, so its fields already hold it.
        if (pk == s) {
            return;
        }
        PersistentFieldInfo[] keys = pd.getPkeyFieldInfo();
        Object[] values = keyValues(pd, pk);
        for (int i = 0; i < keys.length; i++) {
            keys[i].field.set(s, values[i]);
        }
    }

    /**
     * The primary key of the state: its one key field, or a key class instance with the key
     * fields copied; a join object is its own key. Null when a one-field key is not set.
     */
    Object getPrimaryKey(PersistentState s) {
        try {
            PersistenceDescriptor pd = s.__getPersistenceDescriptor();
            // A join object has no key class; the state itself is the key.
            if (pd.getParentDescriptor() instanceof JoinObjectDescriptor) {
                return s;
            }
            PersistentFieldInfo[] keys = pd.getPkeyFieldInfo();
            if (keys.length == 1 && isKeyValue(pd, keys[0])) {
                return keys[0].field.get(s);
            }
            Class pkClass = pd.getPrimaryKeyClass();
            // Each call makes a new key object, so keys must be compared with equals. The key
            // class needs a public no-argument constructor.
            Object pk = pkClass.newInstance();
            for (int i = 0; i < keys.length; i++) {
                pkClass.getField(keys[i].name).set(pk, keys[i].field.get(s));
            }
            return pk;
        } catch (Exception e) {
            throw new EJBException(e);
        }
    }

    /** Sets every persistent and relationship field of a new state to its type's default. */
    void resetFields(PersistentState s) {
        try {
            PersistenceDescriptor pd = s.__getPersistenceDescriptor();
            PersistentFieldInfo[] fields = pd.getPersistentFieldInfo();
            for (int i = 0; i < fields.length; i++) {
                fields[i].field.set(s, defaultValue(fields[i].type));
            }
            CMRFieldInfo[] cmr = pd.getCMRFieldInfo();
            // A bean without relationships may have no CMR field info.
            for (int i = 0; cmr != null && i < cmr.length; i++) {
                cmr[i].field.set(s, null);
            }
        } catch (IllegalAccessException e) {
            throw new EJBException(e);
        }
    }

    private static Object defaultValue(Class type) {
        if (!type.isPrimitive()) {
            return null;
        }
        if (type == Boolean.TYPE) {
            return Boolean.FALSE;
        }
        if (type == Character.TYPE) {
            return new Character((char) 0);
        }
        if (type == Long.TYPE) {
            return new Long(0);
        }
        if (type == Float.TYPE) {
            return new Float(0);
        }
        if (type == Double.TYPE) {
            return new Double(0);
        }
        if (type == Byte.TYPE) {
            return new Byte((byte) 0);
        }
        if (type == Short.TYPE) {
            return new Short((short) 0);
        }
        // Int is the one primitive field type left after the checks above.
        return new Integer(0);
    }

    /** A statement of the descriptor, its parameters bound in order from 1. */
    private interface Statement {
        Object run(PreparedStatement ps, int dbProductType) throws Exception;
    }

    private Object execute(PersistenceDescriptor pd, String statement, Statement work) {
        // SQL is read by statement name: loadRow, storeRow, createRow, deleteRow,
        // findByPrimaryKey, findBySourceKey or findBySinkKey.
        String sql = pd.getSqlStatementFor(statement);
        // Blank SQL is treated as absent.
        if (sql == null || sql.trim().length() == 0) {
            throw new EJBException("No SQL for " + statement + " of " + pd.getParentDescriptor().getName()
                                   + ". Possible cause: SQL Generator has not been run.");
        }
        Connection con = null;
        PreparedStatement ps = null;
        try {
            con = JDBCUtils.getConnection(pd);
            ps = con.prepareStatement(sql);
            return work.run(ps, JDBCUtils.getDBProductType(con));
        } catch (EJBException e) {
            throw e;
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e,
                "com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PersistenceManagerImpl.execute",
                "com/elbelio/software/ejb/porting1_3_1/ejb/persistence/PersistenceManagerImpl.java", 262);
            throw new EJBException(statement + " of " + pd.getParentDescriptor().getName() + " failed: " + e, e);
        } finally {
            // Connection and statement are released on every path; the work closes its own result
            // set.
            JDBCUtils.forceCleanupDBResources(con, ps, null);
        }
    }

    /**
     * Returns the next free parameter index so bindings chain: three fields bound from 1 return 4,
     * where the key fields start.
     */
    private static int bindFields(PreparedStatement ps, int column, PersistentFieldInfo[] fields, Object s,
                                  int dbProductType) throws SQLException {
        for (int i = 0; i < fields.length; i++) {
            JDBCUtils.copyFieldToDB(ps, column++, fields[i].field, s, JDBCUtils.getDBType(fields[i].type), dbProductType);
        }
        return column;
    }

    private static int bindValues(PreparedStatement ps, int column, PersistentFieldInfo[] fields, Object[] values,
                                  int dbProductType) throws SQLException {
        for (int i = 0; i < fields.length; i++) {
            JDBCUtils.copyObjToDB(ps, column++, values[i], JDBCUtils.getDBType(fields[i].type), dbProductType);
        }
        return column;
    }

    /** Reads the row of the primary key into the state; NoSuchEntityException when there is none. */
    void loadRow(final PersistentState s, final Object pk) {
        final PersistenceDescriptor pd = s.__getPersistenceDescriptor();
        execute(pd, "loadRow", new Statement() {
            public Object run(PreparedStatement ps, int db) throws Exception {
                // The key must be in the state before binding, because bindFields reads the key
                // values from the state itself.
                setKey(s, pd, pk);
                bindFields(ps, 1, pd.getPkeyFieldInfo(), s, db);
                ResultSet rs = ps.executeQuery();
                try {
                    if (!rs.next()) {
                        throw new NoSuchEntityException("No row of " + pd.getParentDescriptor().getName() + " for "
                                                        + pk);
                    }
                    PersistentFieldInfo[] fields = pd.getNonPkeyPersFieldInfo();
                    for (int i = 0; i < fields.length; i++) {
                        // The query must select exactly the non-key fields, in descriptor order,
                        // from column 1.
                        JDBCUtils.copyFieldFromDB(rs, i + 1, fields[i].field, s, JDBCUtils.getDBType(fields[i].type), db);
                    }
                } finally {
                    rs.close();
                }
                return null;
            }
        });
    }

    /** Writes the state's non-key fields to its row; a bean without them has nothing to write. */
    void storeRow(final PersistentState s, final Object pk) {
        final PersistenceDescriptor pd = s.__getPersistenceDescriptor();
        // Returning before execute means such a bean never needs a storeRow statement.
        if (pd.getNonPkeyPersFieldInfo().length == 0) {
            return;
        }
        execute(pd, "storeRow", new Statement() {
            public Object run(PreparedStatement ps, int db) throws Exception {
                int column = bindFields(ps, 1, pd.getNonPkeyPersFieldInfo(), s, db);
                // With no key given, the key values are read from the state's own key fields.
                bindValues(ps, column, pd.getPkeyFieldInfo(), keyValues(pd, pk == null ? s : pk), db);
                // Zero updated rows means the row is gone.
                if (ps.executeUpdate() == 0) {
                    throw new NoSuchEntityException("No row of " + pd.getParentDescriptor().getName() + " for " + pk);
                }
                return null;
            }
        });
    }

    void createRow(final PersistentState s) {
        final PersistenceDescriptor pd = s.__getPersistenceDescriptor();
        execute(pd, "createRow", new Statement() {
            public Object run(PreparedStatement ps, int db) throws Exception {
                bindFields(ps, 1, pd.getPersistentFieldInfo(), s, db);
                // The update count is ignored; a duplicate key shows as an SQLException, which
                // execute wraps in an EJBException.
                ps.executeUpdate();
                return null;
            }
        });
    }

    void removeRow(final PersistentState s, final Object pk) {
        final PersistenceDescriptor pd = s.__getPersistenceDescriptor();
        execute(pd, "deleteRow", new Statement() {
            public Object run(PreparedStatement ps, int db) throws Exception {
                bindValues(ps, 1, pd.getPkeyFieldInfo(), keyValues(pd, pk == null ? s : pk), db);
                if (ps.executeUpdate() == 0) {
                    throw new NoSuchEntityException("No row of " + pd.getParentDescriptor().getName() + " for " + pk);
                }
                return null;
            }
        });
    }

    /** The number of rows with the primary key (findByPrimaryKey). */
    int primaryKeyExistsCount(final Object pk, final PersistenceDescriptor pd) {
        return ((Integer) execute(pd, "findByPrimaryKey", new Statement() {
            public Object run(PreparedStatement ps, int db) throws Exception {
                bindValues(ps, 1, pd.getPkeyFieldInfo(), keyValues(pd, pk), db);
                ResultSet rs = ps.executeQuery();
                int count = 0;
                try {
                    // Every row is counted; more than one means the table holds duplicate keys.
                    while (rs.next()) {
                        count++;
                    }
                } finally {
                    rs.close();
                }
                return new Integer(count);
            }
        })).intValue();
    }

    boolean primaryKeyExists(Object pk, PersistenceDescriptor pd) {
        return primaryKeyExistsCount(pk, pd) > 0;
    }

    /**
     * Writes what the transaction changed: new rows, the rows of loaded beans (their fields may
     * have been set through the accessors) and removed rows; join objects after the beans they
     * point at are created and before those are removed. Written objects become clean, removed
     * ones are kept as removed (status 0) until the transaction ends.
     */
    void beforeCompletion(Transaction tx, Collection states) {
        List beans = new ArrayList();
        List joins = new ArrayList();
        for (Iterator i = states.iterator(); i.hasNext();) {
            PersistentState s = (PersistentState) i.next();
            (s.__getPersistenceDescriptor().getParentDescriptor() instanceof JoinObjectDescriptor ? joins : beans).add(s);
        }
        for (Iterator i = beans.iterator(); i.hasNext();) {
            PersistentState s = (PersistentState) i.next();
            switch (s.__getStatus()) {
            case TO_CREATE:
                createRow(s);
                s.__setStatus(CLEAN);
                break;
            // CLEAN states are written too, since a field set through an accessor may not have
            // changed the status.
            case CLEAN:
            case TO_STORE:
                storeRow(s, getPrimaryKey(s));
                s.__setStatus(CLEAN);
                break;
            default:
                break;
            }
        }
        // Two passes so every join row deleted in this transaction goes before any is inserted:
        // removing and re-adding the same pair in one transaction deletes the old row first
        // instead of colliding with it.
        for (int pass = 0; pass < 2; pass++) {
            for (Iterator i = joins.iterator(); i.hasNext();) {
                PersistentState s = (PersistentState) i.next();
                if (pass == 0 && s.__getStatus() == TO_DELETE) {
                    removeRow(s, s);
                    s.__setStatus(UNINITIALIZED);
                } else if (pass == 1 && s.__getStatus() == TO_CREATE) {
                    createRow(s);
                    s.__setStatus(CLEAN);
                }
            }
        }
        // Bean rows are deleted last, after the join rows that point at them.
        for (Iterator i = beans.iterator(); i.hasNext();) {
            PersistentState s = (PersistentState) i.next();
            if (s.__getStatus() == TO_DELETE) {
                removeRow(s, getPrimaryKey(s));
                s.__setStatus(UNINITIALIZED);
            }
        }
    }

    /**
     * The join objects of the relationship field of the source state, read from the join table
     * (findBySourceKey when the field's role is the relationship's source, else findBySinkKey)
     * and registered with the partition; those removed in this transaction are left out.
     */
    HashSet loadJoinObjects(final PersistentState sourceState, Object key, PersistenceDescriptor persDesc,
                            CMRFieldInfo fieldInfo, final PartitionImpl partition) {
        final RelationRoleDescriptor role = fieldInfo.role;
        final JoinObjectDescriptor join = role.getRelationshipDescriptor().getJoinDescriptor();
        final PersistenceDescriptor joinPD = join.getPersistenceDescriptor();
        // The role is compared by identity with the relationship's source.
        final boolean source = role == role.getRelationshipDescriptor().getSource();
        final String side = source ? "src" : "sink";
        final HashSet result = new HashSet();
        execute(joinPD, source ? "findBySourceKey" : "findBySinkKey", new Statement() {
            public Object run(PreparedStatement ps, int db) throws Exception {
                PersistentFieldInfo[] fields = joinPD.getPersistentFieldInfo();
                List mine = new ArrayList();
                List other = new ArrayList();
                for (int i = 0; i < fields.length; i++) {
                    (fields[i].name.startsWith(side) ? mine : other).add(fields[i]);
                }
                int column = 1;
                for (Iterator i = mine.iterator(); i.hasNext();) {
                    PersistentFieldInfo f = (PersistentFieldInfo) i.next();
                    // relatedName must be a public field of the source state's class.
                    Object value = sourceState.getClass().getField(f.relatedName).get(sourceState);
                    JDBCUtils.copyObjToDB(ps, column++, value, JDBCUtils.getDBType(f.type), db);
                }
                ResultSet rs = ps.executeQuery();
                try {
                    while (rs.next()) {
                        PersistentState jps = (PersistentState) getClassLoader().loadClass(join.getJoinObjectClass())
                            .newInstance();
                        jps.__setPersistenceDescriptor(joinPD);
                        for (Iterator i = mine.iterator(); i.hasNext();) {
                            PersistentFieldInfo f = (PersistentFieldInfo) i.next();
                            // This side's fields are copied from the source state, not read from
                            // the row; the query returns only the other side's columns, starting
                            // at column 1.
                            f.field.set(jps, sourceState.getClass().getField(f.relatedName).get(sourceState));
                        }
                        int c = 1;
                        for (Iterator i = other.iterator(); i.hasNext();) {
                            PersistentFieldInfo f = (PersistentFieldInfo) i.next();
                            JDBCUtils.copyFieldFromDB(rs, c++, f.field, jps, JDBCUtils.getDBType(f.type), db);
                        }
                        // Marked clean before registration so the partition does not write it back
                        // as a new row.
                        somnt.changeStateObjectStatus(partition, jps, CLEAN);
                        PersistentState registered = partition.addJoinObject(jps, join, role);
                        // A null result from addJoinObject leaves the object out of the result.
                        if (registered != null) {
                            result.add(registered);
                        }
                    }
                } finally {
                    rs.close();
                }
                return null;
            }
        });
        return result;
    }

    // ------------------------------------------------------------------ queries

    /**
     * Runs the finders and select methods: EJB 1.1 finders with their SQL and parameter
     * indexes, EJB QL finders and select methods with the SQL the EJB QL driver wrote and the
     * parameter order it reads from the query. Pending changes of the transaction are written
     * before a select method's query (PartitionImpl.ejbSelector).
     */
    class SQLEngine {

        /**
         * The runtime information of each EJB QL query: the one the deployer stored in its query
         * descriptor, or read from the query on its first run.
         */
        private final Map runtimeInfo = new HashMap();

        Object ejb11Finder(EntityBean bean, Method finder, Object[] args, EjbCMPEntityDescriptor ed)
            throws FinderException {
            QueryDescriptor qd = query(ed.getPersistenceDescriptor(), finder);
            // The cast requires the descriptor to be that class, which holds the parameter indexes
            // of an EJB 1.1 finder.
            Vector indexes = ((com.sun.enterprise.deployment.QueryDescriptor) qd).getParameterIndexes();
            List keys = run(ed.getPersistenceDescriptor(), qd.getSQL(), indexes, args, ed, null);
            return finderResult(finder, keys);
        }

        Object ejb20Finder(EntityBean bean, Method finder, Object[] args, EjbCMPEntityDescriptor ed)
            throws FinderException {
            PersistenceDescriptor pd = ed.getPersistenceDescriptor();
            QueryDescriptor qd = query(pd, finder);
            RuntimeInfoVisitor info = info(pd, finder, qd);
            List keys = run(pd, qd.getSQL(), info.getParameterIndexes(), args, ed, null);
            return finderResult(finder, keys);
        }

        Object ejbSelector(PersistentInstance bean, Method m, Object[] args, PersistenceDescriptor pd,
                           PartitionImpl partition) throws FinderException {
            QueryDescriptor qd = query(pd, m);
            RuntimeInfoVisitor info = info(pd, m, qd);
            EjbCMPEntityDescriptor selected = info.getSelectedBean();
            List values = run(pd, qd.getSQL(), info.getParameterIndexes(), args,
                              info.getSelectedField() == null ? selected : null, m);
            if (info.getSelectedField() == null) {
                // beans: local objects unless the query maps its result to the remote interface
                boolean remote = qd.getHasRemoteReturnTypeMapping();
                for (int i = 0; i < values.size(); i++) {
                    Object pk = values.get(i);
                    values.set(i, remote ? PersistenceUtils.getEJBObject(selected, pk, null)
                                         : PersistenceUtils.getEJBLocalObject(selected, pk, null));
                }
            }
            Class type = m.getReturnType();
            // A Set return drops duplicate rows.
            if (Set.class.isAssignableFrom(type)) {
                return new HashSet(values);
            }
            if (Collection.class.isAssignableFrom(type)) {
                return values;
            }
            // Converting a number may narrow it: a Long column of 4294967297 returned for an int
            // select becomes Integer 1.
            return number(single(m, values), type);
        }

        /** A numeric column as the wrapper of the select method's (primitive) number type. */
        private Object number(Object value, Class type) {
            // Non-numeric values, null among them, are returned as they are.
            if (!(value instanceof Number)) {
                return value;
            }
            Number n = (Number) value;
            if (type == Integer.TYPE || type == Integer.class) {
                return new Integer(n.intValue());
            }
            if (type == Long.TYPE || type == Long.class) {
                return new Long(n.longValue());
            }
            if (type == Short.TYPE || type == Short.class) {
                return new Short(n.shortValue());
            }
            if (type == Byte.TYPE || type == Byte.class) {
                return new Byte(n.byteValue());
            }
            if (type == Double.TYPE || type == Double.class) {
                return new Double(n.doubleValue());
            }
            if (type == Float.TYPE || type == Float.class) {
                return new Float(n.floatValue());
            }
            return value;
        }

        private QueryDescriptor query(PersistenceDescriptor pd, Method m) throws FinderException {
            QueryDescriptor qd = pd.getQueryFor(m);
            // an EJB 2.0 bean's queries are kept under the methods of the classes its descriptor
            // was read with, not the bean's own: the query of the method of the same signature
            for (Iterator i = pd.getQueriedMethods().iterator(); qd == null && i.hasNext();) {
                Method queried = (Method) i.next();
                // Method.toString holds modifiers, return type, declaring class name, parameter
                // and exception types, so only a method of the same class name and signature
                // matches, whatever loader defined it.
                if (queried.toString().equals(m.toString())) {
                    qd = pd.getQueryFor(queried);
                }
            }
            if (qd == null || qd.getSQL() == null) {
                throw new FinderException("No query for " + m.getName() + " of " + pd.getParentDescriptor().getName());
            }
            return qd;
        }

        private RuntimeInfoVisitor info(PersistenceDescriptor pd, Method m, QueryDescriptor qd) throws FinderException {
            // Parsing also runs under this lock, so a query is parsed at most once, and other
            // lookups wait meanwhile.
            synchronized (runtimeInfo) {
                RuntimeInfoVisitor info = (RuntimeInfoVisitor) runtimeInfo.get(m);
                // Runtime info stored in the descriptor is used only when it is a
                // RuntimeInfoVisitor; otherwise the query is parsed.
                if (info == null && qd.getEjbQlRuntimeInfo() instanceof RuntimeInfoVisitor) {
                    info = (RuntimeInfoVisitor) qd.getEjbQlRuntimeInfo();
                }
                if (info == null) {
                    try {
                        EjbQLDriver driver = new EjbQLDriver(jar);
                        info = driver.getRuntimeInfo(driver.parse(pd, m, qd.getQuery()));
                    } catch (Exception e) {
                        FinderException fe = new FinderException("EJB QL of " + m.getName() + ": " + e.getMessage());
                        fe.initCause(e);
                        throw fe;
                    }
                    // Only successes are cached; a query that fails to parse is parsed again on
                    // its next run.
                    runtimeInfo.put(m, info);
                }
                return info;
            }
        }

        /**
         * Runs the query with the method arguments the indexes (from 1) name; a bean passed as
         * an argument stands for its primary key. Returns the primary keys of the bean given, or
         * the first column of each row.
         */
        private List run(PersistenceDescriptor pd, String sql, final Vector indexes, final Object[] args,
                         final EjbCMPEntityDescriptor keysOf, final Method select) throws FinderException {
            Connection con = null;
            PreparedStatement ps = null;
            ResultSet rs = null;
            try {
                con = JDBCUtils.getConnection(pd);
                int db = JDBCUtils.getDBProductType(con);
                ps = con.prepareStatement(sql);
                for (int i = 0; indexes != null && i < indexes.size(); i++) {
                    // Each index is a 1-based position in the method's arguments, and the i-th
                    // index binds parameter i+1; for example, indexes [2, 1] bind args[1] to the
                    // first parameter and args[0] to the second.
                    Object arg = args[((Integer) indexes.elementAt(i)).intValue() - 1];
                    if (arg instanceof EJBLocalObject) {
                        arg = ((EJBLocalObject) arg).getPrimaryKey();
                    } else if (arg instanceof EJBObject) {
                        arg = ((EJBObject) arg).getPrimaryKey();
                    }
                    // A null argument has no class to choose a database type from, so it is bound
                    // untyped.
                    if (arg == null) {
                        ps.setObject(i + 1, null);
                    } else {
                        JDBCUtils.copyObjToDB(ps, i + 1, arg, JDBCUtils.getDBType(arg.getClass()), db);
                    }
                }
                rs = ps.executeQuery();
                List result = new ArrayList();
                while (rs.next()) {
                    // With a bean descriptor, each row's key columns, from column 1, make a
                    // primary key.
                    result.add(keysOf != null ? key(rs, keysOf, db) : rs.getObject(1));
                }
                return result;
            } catch (SQLException e) {
                ExceptionLog.putCatchTrace("SQLException", e,
                    "com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PersistenceManagerImpl.SQLEngine.run",
                    "com/elbelio/software/ejb/porting1_3_1/ejb/persistence/PersistenceManagerImpl.java", 556);
                FinderException fe = new FinderException(sql + ": " + e);
                fe.initCause(e);
                throw fe;
            } catch (Exception e) {
                throw new EJBException(e);
            } finally {
                JDBCUtils.forceCleanupDBResources(con, ps, rs);
            }
        }

        /** The primary key of the bean from the key columns of the row. */
        private Object key(ResultSet rs, EjbCMPEntityDescriptor ed, int db) throws Exception {
            PersistenceDescriptor pd = ed.getPersistenceDescriptor();
            PersistentFieldInfo[] keys = pd.getPkeyFieldInfo();
            // Assumes at least one key field; its declaring class's loader is used to read the
            // column values.
            ClassLoader loader = keys[0].field.getDeclaringClass().getClassLoader();
            if (keys.length == 1 && isKeyValue(pd, keys[0])) {
                return JDBCUtils.getData(keys[0].type, 1, rs, rs.getMetaData(), loader, db);
            }
            Class pkClass = pd.getPrimaryKeyClass();
            Object pk = pkClass.newInstance();
            for (int i = 0; i < keys.length; i++) {
                // Key columns follow the descriptor's key order from column 1.
                pkClass.getField(keys[i].name).set(pk, JDBCUtils.getData(keys[i].type, i + 1, rs, rs.getMetaData(), loader, db));
            }
            return pk;
        }

        private Object finderResult(Method finder, List keys) throws FinderException {
            Class type = finder.getReturnType();
            if (Collection.class.isAssignableFrom(type)) {
                return keys;
            }
            if (Enumeration.class.isAssignableFrom(type)) {
                // An Enumeration return gets a snapshot of the keys.
                return new Vector(keys).elements();
            }
            return single(finder, keys);
        }

        private Object single(Method m, List values) throws FinderException {
            if (values.isEmpty()) {
                // ObjectNotFoundException is a FinderException, raised for zero rows; more than
                // one row gives a plain FinderException.
                throw new ObjectNotFoundException("No row found for " + m.getName());
            }
            if (values.size() > 1) {
                throw new FinderException("More than one row returned by SQL query for single-object "
                                          + m.getName());
            }
            return values.get(0);
        }
    }
}
