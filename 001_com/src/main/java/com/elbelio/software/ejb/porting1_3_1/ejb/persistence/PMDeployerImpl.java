/*
 * Handles the database side of a bundle's container-managed relationships. At deploy it either
 * creates each relationship's join table from the generated SQL or checks an existing table
 * against the join object's persistent fields. At undeploy it drops those tables again. Deploy
 * also parses each EJB QL query and attaches the parsed runtime information to its query
 * descriptor. Each table operation gets its connection inside a fresh J2EEContext pushed on the
 * invocation manager and cleared afterwards, and the names of the tables it created are kept per
 * instance between deploy and undeploy. Separately, it builds join object descriptors and foreign
 * key field descriptors from relationship descriptors, naming them from CMR fields and primary
 * keys.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb.persistence;

import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.deployment.CMPMapDescriptor;
import com.elbelio.software.ejb.deployment.Descriptor;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleArchivist;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.JoinObjectDescriptor;
import com.elbelio.software.ejb.deployment.PersistenceDescriptor;
import com.elbelio.software.ejb.deployment.PersistentFieldInfo;
import com.elbelio.software.ejb.deployment.QueryDescriptor;
import com.elbelio.software.ejb.deployment.RelationRoleDescriptor;
import com.elbelio.software.ejb.deployment.RelationshipDescriptor;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.porting1_3_1.ejb.EJBUtils;
import com.elbelio.software.ejb.porting1_3_1.ejb.PMDeployer;
import com.elbelio.software.ejb.porting1_3_1.ejb.PersistenceUtils;
import com.elbelio.software.ejb.porting1_3_1.ejb.ejbql.EjbQLDriver;
import com.elbelio.software.ejb.porting1_3_1.ejb.ejbql.RuntimeInfoVisitor;
import com.elbelio.software.ejb.porting1_3_1.ejb.sqlgen.SQLTypeMapper;
import com.elbelio.software.ejb.server.ContainerMessageText;
import com.elbelio.software.ejb.server.EJBExceptionProcesser;
import com.elbelio.software.ejb.server.LocalDeploymentException;
import com.elbelio.software.ejb.server.pm.JDBCUtils;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.Switch;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * Serves one bundle descriptor per instance; every table operation and every descriptor it builds
 * comes from that bundle's entities and relationships.
 */
public class PMDeployerImpl implements PMDeployer {

    /**
     * Shared by all instances: each constructor replaces the logger and re-reads the three level
     * flags below, so the flags reflect the logger state at the most recent construction.
     */
    private static Logger logger = null;
    private static boolean debug;
    private static boolean warning;
    private static boolean information;
    private EjbBundleDescriptor ebd;
    /**
     * Names of the join tables this instance has created. A name is added after a successful
     * create, removed after a successful drop, and the set is emptied at undeploy. Redeploy uses
     * it to skip tables already made, and undeploy with the older SQL generator drops only these.
     */
    private HashSet cmrTables = null;
    private InvocationManager invMgr = null;
    /**
     * Read once from the system property at construction; when true, deploy checks existing join
     * tables instead of creating them. An unset property, or any value other than true (ignoring
     * case), gives false.
     */
    private final boolean useExistingTable;
    /**
     * When true, undeploy leaves every join table in the database and only logs that it was kept.
     */
    private final boolean keepUsedTable;

    /**
     * Reads both table properties for this instance, but also resets the shared logger flags. The
     * invocation manager is taken from the global switch once, here.
     */
    public PMDeployerImpl(EjbBundleDescriptor ebd) {
        this.ebd = ebd;
        logger = EJBLog.getInstance("Error");
        debug = logger.isDebugEnabled();
        warning = logger.isWarningEnabled();
        information = logger.isInformationEnabled();
        cmrTables = new HashSet();
        useExistingTable = System
                .getProperty("ejbserver.ejb.cmp20.cmr.use.existing_table",
                        "false").equalsIgnoreCase("true");
        keepUsedTable = System
                .getProperty("ejbserver.ejb.cmp20.cmr.keep.used_table", "false")
                .equalsIgnoreCase("true");
        // The settings are logged only for bundles that have relationships, since only those have
        // join tables.
        if (ebd.getRelationships().size() != 0) {
            logger.log(1L, "KDJE23091-I",
                    "EJB Jar: {0} has Relationship. useExistingTable : {1} keepUsedTable : {2}",
                    new String[] {
                            ebd.getName(),
                            useExistingTable ? "true" : "false",
                            keepUsedTable ? "true" : "false" });
        }
        invMgr = Switch.getSwitch().getInvocationManager();
    }

    /**
     * Runs at deploy. It prepares or checks each join table, then builds EJB QL runtime info for
     * the persistence descriptor of every entity and every join object. Failed table checks are
     * held until all relationships are processed, so every table is checked before a failure is
     * thrown.
     */
    public void ejbJarDeployed(boolean shouldUse_1_3_1_SQLGenerator)
            throws LocalDeploymentException {
        EjbQLDriver ejbQLDriver = null;
        IllegalStateException ex = null;
        boolean ok = true;
        try {
            // The parser is built only when some CMP entity has at least one queried method; the
            // later populate step is guarded by the same check.
            if (hasCMP20Finder()) {
                ejbQLDriver = createEjbQLDriver();
            }
            Set pmListenerDescSet = new HashSet();
            Set pds = new HashSet();
            // Collects the persistence descriptor of every CMP entity; join object descriptors are
            // added in the relationship loop, so queries are processed for both.
            for (Iterator i = ebd.getEjbs().iterator(); i.hasNext();) {
                EjbDescriptor desc = (EjbDescriptor) i.next();
                if (desc instanceof EjbCMPEntityDescriptor) {
                    PersistenceDescriptor pd = ((EjbCMPEntityDescriptor) desc)
                            .getPersistenceDescriptor();
                    pds.add(pd);
                }
            }
            for (Iterator it = ebd.getRelationships().iterator(); it.hasNext();) {
                RelationshipDescriptor rd = (RelationshipDescriptor) it.next();
                JoinObjectDescriptor jod = rd.getJoinDescriptor();
                PersistenceDescriptor pd = jod.getPersistenceDescriptor();
                // The condition reduces to: not using the older generator and the existing-table
                // property false. Example: generator flag false and property false gives
                // createTable; generator flag true, or property true, gives the useTable check.
                if (!shouldUse_1_3_1_SQLGenerator
                        && (shouldUse_1_3_1_SQLGenerator || !useExistingTable)) {
                    // a start again after one that failed at a later table: the tables it created are there
                    if (!cmrTables.contains(jod.getCmrTableName())) {
                        // An IllegalStateException from here, when there is no create SQL, is not
                        // caught in this loop and ends in the generic handler below.
                        createTable(pd);
                    }
                } else {
                    // A failed check is recorded and the loop continues, so the remaining tables
                    // are still checked; only the last failure is kept.
                    try {
                        useTable(pd);
                    } catch (IllegalStateException e) {
                        ok = false;
                        ex = e;
                    }
                }
                pds.add(pd);
            }
            // Thrown after the loop, so query processing does not run when any table was unusable.
            if (!ok)
                throw ex;
            if (hasCMP20Finder()) {
                for (Iterator i = pds.iterator(); i.hasNext();) {
                    PersistenceDescriptor pd = (PersistenceDescriptor) i.next();
                    populateEjbQlRuntimeInfo(pd, ejbQLDriver,
                            pmListenerDescSet);
                }
            }
        } catch (LocalDeploymentException le) {
            throw le;
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PMDeployerImpl.ejbJarDeployed", "com/elbelio/software/ejb/porting1_3_1/ejb/persistence/PMDeployerImpl.java", 148);
            EJBUtils.throwEJBException(e);
        }
    }

    /**
     * Becomes true as soon as one CMP entity declares at least one queried method; other bean
     * kinds are ignored, and a bundle with no such entity gives false.
     */
    private boolean hasCMP20Finder() {
        boolean hasCMP20Finder = false;
        for (Iterator i = ebd.getEjbs().iterator(); i.hasNext();) {
            EjbDescriptor desc = (EjbDescriptor) i.next();
            if (desc instanceof EjbCMPEntityDescriptor) {
                PersistenceDescriptor pd = ((EjbCMPEntityDescriptor) desc)
                        .getPersistenceDescriptor();
                int no_of_finder = pd.getQueriedMethods().size();
                if (no_of_finder >= 1) {
                    hasCMP20Finder = true;
                    break;
                }
            }
        }
        return hasCMP20Finder;
    }

    /**
     * Runs at start. For each relationship it loads the join object class through the bundle's
     * class loader, calls invalidate on the join persistence descriptor, then re-reads that
     * descriptor's persistent fields from the class. Any failure, including a missing class,
     * becomes an IllegalStateException carrying the original exception's text.
     */
    public void ejbJarStarted() {
        Class impl = null;
        try {
            ClassLoader cl = ((EjbBundleArchivist) ebd.getArchivist())
                    .getClassLoader();
            for (Iterator i = ebd.getRelationships().iterator(); i.hasNext();) {
                RelationshipDescriptor rd = (RelationshipDescriptor) i.next();
                JoinObjectDescriptor jod = rd.getJoinDescriptor();
                PersistenceDescriptor pd = jod.getPersistenceDescriptor();
                impl = cl.loadClass(jod.getJoinObjectClass());
                pd.invalidate();
                pd.initializeFields(impl);
            }
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PMDeployerImpl.ejbJarStarted", "com/elbelio/software/ejb/porting1_3_1/ejb/persistence/PMDeployerImpl.java", 198);
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * Runs at undeploy. It drops join tables, empties the created-table set, and unregisters this
     * bundle's persistence manager and deployer. The held table failure is thrown inside the try
     * and lands in the catch below, which only records and logs it, so no runtime or checked
     * exception leaves this method.
     */
    public void ejbJarUnDeployed(boolean shouldUse_1_3_1_SQLGenerator) {
        boolean ok = true;
        IllegalStateException ex = null;
        try {
            for (Iterator i = ebd.getRelationships().iterator(); i.hasNext();) {
                RelationshipDescriptor rd = (RelationshipDescriptor) i.next();
                JoinObjectDescriptor jod = rd.getJoinDescriptor();
                String tableName = jod.getCmrTableName();
                // The condition reduces to: using the older generator and the table is not in the
                // created set. So with that generator only tables this instance created are
                // dropped; without it, every join table is a candidate.
                if (shouldUse_1_3_1_SQLGenerator
                        && (!shouldUse_1_3_1_SQLGenerator
                        || !cmrTables.contains(tableName)))
                    continue;
                PersistenceDescriptor pd = jod.getPersistenceDescriptor();
                // Tested per table after the skip test, so each kept table is logged on its own.
                if (keepUsedTable) {
                    logger.log(1L, "KDJE23107-I",
                            "CMR DB Table : " + tableName + " is not deleted. "
                                    + "ejbserver.ejb.cmp20.cmr.keep.used_table: true");
                    continue;
                }
                try {
                    // Failures are collected so every remaining table still gets its drop attempt.
                    deleteTable(pd);
                } catch (IllegalStateException e) {
                    ok = false;
                    ex = e;
                }
            }
            // Cleanup runs before the held failure is thrown, so the managers are unregistered
            // even when a drop failed.
            cmrTables.clear();
            PersistenceUtils.removePersistenceManager(ebd);
            PersistenceUtils.removePMDeployer(ebd);
            if (!ok)
                throw ex;
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PMDeployerImpl.ejbJarUnDeployed", "com/elbelio/software/ejb/porting1_3_1/ejb/persistence/PMDeployerImpl.java", 244);
            if (debug)
                logger.log(128L, "KDJE24073-D", "exception in ejbJarUnDeployed");
        }
    }

    private EjbQLDriver createEjbQLDriver() throws Exception {
        return new EjbQLDriver(ebd);
    }

    /**
     * Parses each EJB QL query of the descriptor and stores the resulting runtime info both on its
     * query descriptor and in the shared set; methods whose query is not EJB QL are left as they
     * are. A parse failure is reported as deployment error KDJE43075-E with the bean name, the
     * method name and the error text.
     */
    private void populateEjbQlRuntimeInfo(PersistenceDescriptor pd,
            EjbQLDriver ejbQLDriver, Set pmListenerDescSet)
            throws LocalDeploymentException {
        for (Iterator it = pd.getQueriedMethods().iterator(); it.hasNext();) {
            Method method = (Method) it.next();
            QueryDescriptor qd = pd.getQueryFor(method);
            if (qd.getIsEjbQl()) {
                String ejbQl = qd.getQuery();
                try {
                    RuntimeInfoVisitor riv = ejbQLDriver
                            .getRuntimeInfo(ejbQLDriver.parse(pd, method, ejbQl));
                    pmListenerDescSet.add(riv);
                    qd.setEjbQlRuntimeInfo(riv);
                } catch (Exception e) {
                    ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PMDeployerImpl.populateEjbQlRuntimeInfo", "com/elbelio/software/ejb/porting1_3_1/ejb/persistence/PMDeployerImpl.java", 279);
                    EJBExceptionProcesser
                            .throwLocalDeploymentException(
                                    "KDJE43075-E",
                                    new String[] {
                                            pd.getParentDescriptor().getName(),
                                            method.getName(), e.toString() });
                }
            }
        }
    }

    /**
     * Checks an existing join table instead of creating it: its columns must match the join
     * object's persistent fields, as judged by columCheck. A mismatch and an SQL error both raise
     * deployment error KDJE43008-E with the table name.
     */
    private void useTable(PersistenceDescriptor pd)
            throws LocalDeploymentException {
        Connection con = null;
        Statement stmt = null;
        String tableName = null;
        // Only join object descriptors carry a table name; for any other parent the name stays
        // null.
        if (pd.getParentDescriptor() instanceof JoinObjectDescriptor) {
            JoinObjectDescriptor jod = (JoinObjectDescriptor) pd
                    .getParentDescriptor();
            tableName = jod.getCmrTableName();
        }
        try {
            // A fresh context is pushed so the connection lookup runs inside an invocation. It is
            // cleared here and again in finally, so no context outlives this call.
            invMgr.clearInvocation();
            J2EEContext job = new J2EEContext();
            invMgr.push(job);
            con = JDBCUtils.getConnection(pd);
            stmt = con.createStatement();
            boolean support = columCheck(pd, con, tableName);
            if (support) {
                // Success is reported through the container message channel, using an
                // informational code.
                ContainerMessageText.error("KDJE43006-I",
						"CMR DB Table: {0} is verified.",
                                new String[] {tableName});
            } else {
                EJBExceptionProcesser
                        .throwLocalDeploymentException("KDJE43008-E",
                                new String[] { tableName });
                return;
            }
        } catch (SQLException e) {
            EJBExceptionProcesser.throwLocalDeploymentException("KDJE43008-E",
                    new String[] { tableName });
        } finally {
            // Close failures are only logged, so they cannot hide the result of the check.
            try {
                if (stmt != null)
                    stmt.close();
                if (con != null)
                    con.close();
            } catch (Exception e) {
                ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PMDeployerImpl.useTable", "com/elbelio/software/ejb/porting1_3_1/ejb/persistence/PMDeployerImpl.java", 322);
            }
            invMgr.clearInvocation();
        }
    }

    /**
     * Creates one join table with the generated create SQL and records its name in cmrTables.
     * Missing or empty SQL raises IllegalStateException before any connection is opened; an SQL
     * error raises deployment error KDJE43003-E with the table name.
     */
    private void createTable(PersistenceDescriptor pd)
            throws LocalDeploymentException {
        Connection con = null;
        Statement stmt = null;
        String tableName = null;
		String sql = pd.getSqlStatementFor("createTable");
        if (sql == null || sql.equals(""))throw new IllegalStateException(
                    "ERROR: SQL statement for creating table is empty for bean "
                            + pd.getParentDescriptor().getName()
                            + ". Possible cause: SQL Generator has not been run.");
        if (pd.getParentDescriptor() instanceof JoinObjectDescriptor) {
            JoinObjectDescriptor jod = (JoinObjectDescriptor) pd
                    .getParentDescriptor();
            tableName = jod.getCmrTableName();
        }
        try {
            invMgr.clearInvocation();
            J2EEContext job = new J2EEContext();
            invMgr.push(job);
            con = JDBCUtils.getConnection(pd);
            stmt = con.createStatement();
            // On HiRDB, commit pending work before running the DDL
            if (con.getMetaData().getDatabaseProductName().toLowerCase()
                    .indexOf("hirdb") != -1) {
                // Autocommit is switched off only long enough to commit, then restored, so the
                // create statement itself runs in autocommit mode.
                con.setAutoCommit(false);
                con.commit();
                con.setAutoCommit(true);
            }
            logger.log(1L, "KDJE24074-I", "CMR CreateTable SQL: "
                    + sql);
            stmt.executeUpdate(sql);
            // Recorded only after the statement succeeds, so a failed create leaves the set
            // unchanged and a later redeploy tries that table again.
            cmrTables.add(tableName);
            ContainerMessageText.error("KDJE43007-I",
                            "CMR DB Table: {0} is created successfully. ",
                            new String[] {tableName});
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace("SQLException", e, "com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PMDeployerImpl.createTable", "com/elbelio/software/ejb/porting1_3_1/ejb/persistence/PMDeployerImpl.java", 380);
            EJBExceptionProcesser
                    .throwLocalDeploymentException("KDJE43003-E",
                            new String[] { tableName });
        } finally {
            try {
                if (stmt != null)
                    stmt.close();
                if (con != null)
                    con.close();
            } catch (Exception e) {
                ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PMDeployerImpl.createTable", "com/elbelio/software/ejb/porting1_3_1/ejb/persistence/PMDeployerImpl.java", 387);
            }
            invMgr.clearInvocation();
        }
    }

    /**
     * Checks that the table's columns match the descriptor's persistent fields one to one, in
     * order, by name and by SQL type for the field's Java class; any SQL error gives false.
     * Example: fields src0 and sink0 against columns src0 and sink0 with mapped types give true.
     * An extra third column, a missing column, or the same names in another order give false.
     */
    public boolean columCheck(PersistenceDescriptor pd, Connection con,
            String table) {
        int flag = 0;
        boolean support = true;
        String catalogName = null;
        String schemaName = null;
        ResultSet rsColumn = null;
        try {
            DatabaseMetaData meta = con.getMetaData();
            // Catalog and schema come from the CMP mapping of the relationship's source entity.
            // For other parents both stay null, which JDBC metadata reads as no catalog or schema
            // filter.
            if (pd.getParentDescriptor() instanceof JoinObjectDescriptor) {
                JoinObjectDescriptor jod = (JoinObjectDescriptor) pd
                        .getParentDescriptor();
                EjbCMPEntityDescriptor desc = (EjbCMPEntityDescriptor) jod
                        .getRelationshipDesc().getSource()
                        .getPersistenceDescriptor().getParentDescriptor();
                CMPMapDescriptor cmp_map = desc.getCMPMapDescriptor();
                catalogName = cmp_map.getJdbcCatalog();
                schemaName = cmp_map.getJdbcSchema();
            }
            // Strip surrounding double quotes from a quoted table name
            if (table.startsWith("\"")
                    && table.startsWith("\"", table.length() - 1)) {
                StringBuffer buf = new StringBuffer(table);
                // Example: a name written with surrounding double quotes, such as "ORD_ITEMS", is
                // looked up as ORD_ITEMS.
                table = buf.substring(1, buf.length() - 1);
            }
            // The column pattern % selects every column. JDBC returns them ordered by catalog,
            // schema, table and ordinal position, and the loop compares them with the fields in
            // that order.
            rsColumn = meta.getColumns(catalogName, schemaName, table, "%");
            if (debug)
                logger.log(128L, "KDJE23133-D", " catalogName : "
                        + catalogName + " schemaName : " + schemaName
                        + " table : " + table);
            PersistentFieldInfo[] infoTmp = pd.getPersistentFieldInfo();
            if (debug) {
                for (int i = 0; i < infoTmp.length; i++)
                    logger.log(128L, "KDJE23134-D",
                            " PersistentFieldInfo name : " + infoTmp[i].name
                                    + "  jdbcType : " + infoTmp[i].jdbcType);
            }
            String currentDBName = meta.getDatabaseProductName();
            // Type names are judged against the mapping for the connected database product.
            SQLTypeMapper typemap = new SQLTypeMapper();
            typemap.initializeMapping(currentDBName);
            // Columns must match the persistent fields in order, name and type
            while (rsColumn.next()) {
                // More columns than fields means the table has a column the join object lacks.
                if (flag >= infoTmp.length) {
                    support = false;
                    break;
                } 
                // Column 4 of the metadata result is COLUMN_NAME, compared case-sensitively with
                // the field name.
                if (!infoTmp[flag].name.equals(rsColumn.getString(4))) {
                    support = false;
                    break;
                } 
                // Column 6 is TYPE_NAME, the database-specific type name.
                if (!typemap.isSQLTypeForJavaClass(rsColumn.getString(6),
                        infoTmp[flag].type)) {
                    support = false;
                    break;
                } 
                
                flag++;
            }
            // Catches fewer columns than fields, including a table that does not exist and so
            // returns no rows, giving false.
            if (infoTmp.length != flag) {
                support = false;
            }
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PMDeployerImpl.columCheck", "com/elbelio/software/ejb/porting1_3_1/ejb/persistence/PMDeployerImpl.java", 460);
            SysMsgLog.println(" error in checkcolum");
            support = false;
        }
        return support;
    }

    /**
     * Drops one join table, but only after columCheck confirms its columns still match; a missing
     * or changed table raises IllegalStateException with nothing dropped. Empty drop SQL only logs
     * a warning, and the statement is still run. On success the name leaves cmrTables; an SQL
     * error becomes an IllegalStateException carrying the error text.
     */
    private void deleteTable(PersistenceDescriptor pd) throws Exception {
        Connection con = null;
        Statement stmt = null;
        String tableName = null;
        String sql = pd.getSqlStatementFor("deleteTable");
        if (sql == null || sql.equals("")) {
            if (warning)
                logger.log(2L, "KDJE23147-W",
                        "WARNING : SQL statement for deleting table is empty for bean "
                                + pd.getParentDescriptor().getName()
                                + ". Possible cause: SQL Generator has not been run.");
        }
        if (pd.getParentDescriptor() instanceof JoinObjectDescriptor) {
            JoinObjectDescriptor jod = (JoinObjectDescriptor) pd
                    .getParentDescriptor();
            tableName = jod.getCmrTableName();
        }
        try {
            invMgr.clearInvocation();
            J2EEContext job = new J2EEContext();
            invMgr.push(job);
            con = JDBCUtils.getConnection(pd);
            boolean support = columCheck(pd, con, tableName);
            if (support) {
                stmt = con.createStatement();
                logger.log(1L, "KDJE23159-I", "CMR DeleteTable SQL : " + sql);
                // On HiRDB, commit pending work before running the DDL
                if (con.getMetaData().getDatabaseProductName().toLowerCase()
                        .indexOf("hirdb") != -1) {
                    con.setAutoCommit(false);
                    con.commit();
                    con.setAutoCommit(true);
                }
                stmt.executeUpdate(sql);
                // Removed only after a successful drop, so a failed drop leaves the name in the
                // set.
                cmrTables.remove(tableName);
                ContainerMessageText.error("KDJE43009-I",
                            "CMR DB Table: {0} is deleted successfully. ",
                            new String[] {tableName});
            } else {
				ContainerMessageText.error("KDJE43010-W", "CMR DB Table: {0} is not deleted. "
                                        + "Table has already been deleted or format has been changed.",
                            new String[] {tableName});
                // Thrown inside the try but not an SQLException, so it passes the handler below
                // and reaches ejbJarUnDeployed, which collects it.
                throw new IllegalStateException(
                        "CMR DB Table:  "
                                + tableName
                                + " is not deleted. Table has already been deleted or format has been changed.");
            }
        } catch (SQLException e) {
			ContainerMessageText.error("KDJE43011-E",
						"Failed to delete CMR DB Table: {0}. ",
                                new String[] { tableName });
            throw new IllegalStateException("Failed to delete CMR DB Table "
                    + tableName + "     " + e.toString());
        } finally {
            try {
                if (stmt != null)
                    stmt.close();
                if (con != null)
                    con.close();
            } catch (Exception e) {
                ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PMDeployerImpl.deleteTable", "com/elbelio/software/ejb/porting1_3_1/ejb/persistence/PMDeployerImpl.java", 542);
            }
            invMgr.clearInvocation();
        }
    }

    /**
     * Gives the descriptor one foreign key field per primary key field of the partner bean in each
     * of its relationships. Example: CMR field customer and partner key id give field
     * _customer_id. With no CMR field on this side and partner CMR field orders, the prefix is
     * _reverse_orders, giving __reverse_orders_id.
     */
    public void addForeignKeyFields(PersistenceDescriptor pd) {
        Vector fkeyFields = new Vector();
        for (Iterator it = pd.getRelationships().iterator(); it.hasNext();) {
            RelationshipDescriptor rd = (RelationshipDescriptor) it.next();
            RelationRoleDescriptor role;
            // Identity comparison picks this side's role; when both roles share the descriptor, as
            // in a self-relationship, the source role is used.
            if (rd.getSource().getPersistenceDescriptor() == pd)
                role = rd.getSource();
            else
                role = rd.getSink();
            String prefix = role.getCMRField();
            if (prefix == null)
                prefix = "_reverse_" + role.getPartner().getCMRField();
            PersistenceDescriptor remotePd = role.getPartner()
                    .getPersistenceDescriptor();
            PersistentFieldInfo keyField[] = remotePd.getPkeyFieldInfo();
            for (int i = 0; i < keyField.length; i++) {
                PersistentFieldInfo info = keyField[i];
                PersistentFieldInfo fkeyInfo = new PersistentFieldInfo();
                fkeyInfo.name = "_" + prefix + "_" + info.name;
                // Primitive key types are replaced by their wrapper class; for example, int
                // becomes Integer.
                if (!info.type.isPrimitive())
                    fkeyInfo.type = info.type;
                else
                    fkeyInfo.type = getPrimitiveWrapper(info.type);
                // Each field records the partner key it mirrors and the partner descriptor that
                // key belongs to.
                fkeyInfo.relatedName = info.name;
                fkeyInfo.relatedObj = remotePd;
                fkeyFields.add(fkeyInfo);
            }
        }
        // With no relationships, or with partners that have no key fields, the descriptor's
        // foreign key fields are left as they were.
        if (fkeyFields.size() > 0) {
            PersistentFieldInfo fkeys[] = new PersistentFieldInfo[fkeyFields
                    .size()];
            fkeyFields.toArray(fkeys);
            pd.setFkeyFields(fkeys);
        }
    }

    /**
     * Maps a primitive type to its wrapper class by type name; any other class raises
     * EJBException, and among primitive types that leaves only void.
     */
    private Class getPrimitiveWrapper(Class cls) {
        if (cls.getName().equals("boolean"))
            return Boolean.class;
        if (cls.getName().equals("byte"))
            return Byte.class;
        if (cls.getName().equals("short"))
            return Short.class;
        if (cls.getName().equals("int"))
            return Integer.class;
        if (cls.getName().equals("long"))
            return Long.class;
        if (cls.getName().equals("float"))
            return Float.class;
        if (cls.getName().equals("double"))
            return Double.class;
        if (cls.getName().equals("char"))
            return Character.class;
        else
            throw new EJBException("Unknown class: " + cls);
    }

    /**
     * Returns one join object descriptor per relationship of the descriptor: existing ones are
     * reused and the rest are created and attached to their relationship. Example: source Order
     * with CMR field items and sink Item with CMR field order gives Order_items_Item_order. If the
     * source has no CMR field, the sink side leads, giving Item_order_Order.
     */
    public Vector addJoinObjectDescriptors(PersistenceDescriptor pd) {
        getPackagePrefix(pd.getParentDescriptor());
        Vector jods = new Vector();
        pd.getEjbBundleDescriptor();
        for (Iterator it = pd.getRelationships().iterator(); it.hasNext();) {
            RelationshipDescriptor rd = (RelationshipDescriptor) it.next();
            // createJoinObjDesc attaches each new descriptor to its relationship, so a later call
            // for the partner bean reuses it instead of creating a second one.
            if (rd.getJoinDescriptor() != null) {
                jods.add(rd.getJoinDescriptor());
                continue;
            }
            String pds[] = { rd.getSource().getOwner().getName(),
                    rd.getSink().getOwner().getName() };
            String cmrs[] = { rd.getSource().getCMRField(),
                    rd.getSink().getCMRField() };
            String joinObjName = "";
            if (cmrs[0] != null) {
                joinObjName = pds[0] + "_" + cmrs[0] + "_" + pds[1];
                if (cmrs[1] != null)
                    joinObjName = joinObjName + "_" + cmrs[1];
            } 
            else {
                joinObjName = pds[1] + "_" + cmrs[1] + "_" + pds[0];
                if (cmrs[0] != null)
                    joinObjName = joinObjName + "_" + cmrs[0];
            }
            JoinObjectDescriptor jod = createJoinObjDesc(rd, joinObjName);
            jods.add(jod);
            if (debug)
                logger.log(128L, "KDJE24076-D", "Added JoinObjectDescriptor " + joinObjName + " rd = "
                                + rd.hashCode());
        }
        return jods;
    }

    /**
     * Builds the join object for a relationship and links it with the relationship in both
     * directions. Its persistence descriptor gets fields src0, src1 and so on, one per source key
     * field, and sink0, sink1 and so on, one per sink key field. Example with single-field keys:
     * one-to-many with the sink many gives fields src0 and sink0 with key sink0; many-to-many
     * gives key src0 and sink0; one-to-one gives key src0.
     */
    private JoinObjectDescriptor createJoinObjDesc(RelationshipDescriptor rd,
            String joinObjName) {
        RelationRoleDescriptor role1 = rd.getSource();
        RelationRoleDescriptor role2 = rd.getSink();
        JoinObjectDescriptor jod = DescriptorFactory
                .createJoinObjectDescriptor(joinObjName);
        rd.setJoinDescriptor(jod);
        jod.setRelationshipDesc(rd);
        jod.setName(joinObjName);
        // The bundle is taken from the source role's owner.
        jod.setEjbBundleDescriptor(role1.getOwner().getEjbBundleDescriptor());
        PersistenceDescriptor jodpd = DescriptorFactory
                .createPersistenceDescriptor();
        jod.setPersistenceDescriptor(jodpd);
        Set cmp_fds = new HashSet();
        Set pkey_fds = new HashSet();
        for (int i = 0; i < keyCount(role1); i++) {
            String src_key_name = "src" + String.valueOf(i);
            cmp_fds.add(DescriptorFactory.createFieldDescriptor(src_key_name));
            // Source key fields join the primary key when the source role is many or the
            // relationship is one-to-one; sink key fields join it only when the sink role is many.
            if (role1.getIsMany() || rd.isOneOne())
                pkey_fds.add(DescriptorFactory
                        .createFieldDescriptor(src_key_name));
        }
        for (int i = 0; i < keyCount(role2); i++) {
            String sink_key_name = "sink" + String.valueOf(i);
            cmp_fds.add(DescriptorFactory.createFieldDescriptor(sink_key_name));
            if (role2.getIsMany())
                pkey_fds.add(DescriptorFactory
                        .createFieldDescriptor(sink_key_name));
        }
        jodpd.setCMPFields(cmp_fds);
        jodpd.setPkeyFields(pkey_fds);
        return jod;
    }

    /**
     * The number of a bean's primary key fields: one prim-key-field, else the public fields of its
     * primary key class, loaded with the module's classes (its fields may not be read yet, as when
     * the runtime descriptor names the join object).
     */
    private static int keyCount(RelationRoleDescriptor role) {
        if (role.getPersistenceDescriptor().primaryKeyIsOneField())
            return 1;
        try {
            // getFields counts public fields only, inherited public fields included.
            return ((EjbBundleArchivist) role.getOwner().getEjbBundleDescriptor().getArchivist()).getClassLoader()
                    .loadClass(role.getOwner().getPrimaryKeyClassName()).getFields().length;
        } catch (ClassNotFoundException e) {
            // A missing primary key class is rethrown as an unchecked EJBException.
            throw new EJBException(e);
        }
    }

    /**
     * Finds the relationship in which the first descriptor owns either role with CMR field cmr1,
     * and builds that relationship's join object under the given name. The first match is used; if
     * there is none, a RuntimeException names the bean and the field.
     */
    public JoinObjectDescriptor createJoinObjDesc(String joinObjName,
            Descriptor pd1, String cmr1, Descriptor pd2, String cmr2) {
        RelationshipDescriptor rd = null;
        Iterator it;
        PersistenceDescriptor persistenceDescriptor = null;
        // The first descriptor may be a join object or a CMP entity; its persistence descriptor
        // supplies the relationships searched.
        if (pd1 instanceof JoinObjectDescriptor)
            persistenceDescriptor = ((JoinObjectDescriptor) pd1)
                    .getPersistenceDescriptor();
        else if (pd1 instanceof EjbCMPEntityDescriptor)
            persistenceDescriptor = ((EjbCMPEntityDescriptor) pd1)
                    .getPersistenceDescriptor();
        outter: for (it = persistenceDescriptor.getRelationships().iterator(); it
                .hasNext();) {
            RelationshipDescriptor candidate = (RelationshipDescriptor) it.next();
            RelationRoleDescriptor role1 = candidate.getSource();
            RelationRoleDescriptor role2 = candidate.getSink();
            // Skips the candidate unless its source or its sink role is owned by a bean of that
            // name and has exactly that CMR field; roles without a CMR field never match.
            if ((!role1.getOwner().getName().equals(pd1.getName()) || role1
                    .getCMRField() == null || !role1.getCMRField().equals(cmr1))
                    && (!role2.getOwner().getName().equals(pd1.getName())
                            || role2.getCMRField() == null || !role2
                            .getCMRField().equals(cmr1)))
                continue;
            rd = candidate;
            break outter;
        }
        if (rd == null)
            throw new RuntimeException(
                    "Unable to find RelationshipDescriptor for source="
                            + pd1.getName() + " field=" + cmr1);
        JoinObjectDescriptor jod = createJoinObjDesc(rd, joinObjName);
        return jod;
    }

    /**
     * Returns the package of the bean class or join object class with a trailing dot:
     * a.b.OrderBean gives a.b., and a class with no package gives an empty string.
     */
    private String getPackagePrefix(Descriptor pd) {
        String cls;
        if (pd instanceof EjbCMPEntityDescriptor)
            cls = ((EjbCMPEntityDescriptor) pd).getEjbClassName();
        else
            cls = ((JoinObjectDescriptor) pd).getJoinObjectClass();
        int i = cls.lastIndexOf('.');
        String prefix;
        if (i != -1)
            prefix = cls.substring(0, i) + ".";
        else
            prefix = "";
        return prefix;
    }
}
