/*
 * Generates the SQL statements for container-managed entity beans and for the join tables of their
 * relationships, and stores them in each bean's persistence descriptor. The public generateSQL
 * collects every bean linked by relationships to the given one. It caches database metadata per
 * resource name and a type mapper per database name, then builds one SQLGenerator per bean and per
 * join object. Each constructor resolves a quoted table name and quoted column names, and builds
 * the where clause before the statements that append it. storeIntoDescriptor copies the finished
 * statements into the descriptor by method name, and EJB-QL finder and select queries are finally
 * translated by EjbQLDriver after non-ASCII characters are escaped.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb.sqlgen;

import com.elbelio.software.ejb.common.LogMessageRB;
import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.deployment.CMPMapDescriptor;
import com.elbelio.software.ejb.deployment.Descriptor;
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
import com.elbelio.software.ejb.logger.LWLoggerImpl;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.porting1_3_1.ejb.PersistenceUtils;
import com.elbelio.software.ejb.porting1_3_1.ejb.ejbql.EjbQLDriver;
import com.elbelio.software.ejb.server.deployment.DBInfo;
import com.elbelio.software.ejb.server.deployment.DBMetaData;
import com.elbelio.software.ejb.server.deployment.EJBServerException;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Instances are created only inside this class; each one serves a single persistence descriptor,
 * computes every statement in its constructor, and is then asked once to store them.
 */
public final class SQLGenerator {

    /**
     * Created lazily by getLogger and read by the level checks below.
     */
    private static Logger logger = null;

    private static Logger messageLogger = null;

    private static boolean debug = false;

    /**
     * Synchronized so that concurrent first calls fetch the logger only once; later calls return
     * the cached instance.
     */
    private static final synchronized Logger getLogger() {
        if (SQLGenerator.logger == null) {
            SQLGenerator.logger = EJBLog.getInstance("Error");
        }
        return SQLGenerator.logger;
    }

    /**
     * Relies on the logger being an LWLoggerImpl, since the level check is reached only through
     * that type.
     */
    private static final boolean isDebugEnabled() {
        return ((LWLoggerImpl) getLogger()).isDebugEnabled();
    }

    private static final boolean isInformationEnabled() {
        return ((LWLoggerImpl) getLogger()).isInformationEnabled();
    }

    /**
     * Descriptor whose statements this instance builds; the constructor also writes the quoted
     * table name and column names back into it.
     */
    private PersistenceDescriptor pers;

    /**
     * Wrapped in double quotes once the constructor finishes, and used by every generated
     * statement.
     */
    private String tableName;

    /**
     * Quoted primary-key column names in getPkeyFieldInfo order, used by the where clause and the
     * key selects.
     */
    private String[] pkeyFieldNames;

    /**
     * Quoted columns for all persistent fields in getPersistentFieldInfo order;
     * generateCreateTableQuery depends on this order matching the field info array.
     */
    private String[] contMgFieldNames;

    /**
     * Quoted columns for fields outside the key; this may be empty, which changes the load and
     * store statements.
     */
    private String[] contMgNoPkeyFieldNames;

    /**
     * Built first by generateWhereClause; the load, store, delete and key-finder statements append
     * it, so it must exist before they are generated.
     */
    private String whereClause;

    /**
     * Starts empty and stays empty for entity beans, since only join objects generate table
     * statements.
     */
    private String createTableQuery = "";

    private String deleteTableQuery = "";

    private String loadRowQuery;

    private String storeRowQuery;

    private String createRowQuery;

    private String deleteRowQuery;

    private String findByPrimaryKeyQuery;

    private String findBySourceKeyQuery;

    private String findBySinkKeyQuery;

    private String nonPrimaryKeyFinderQuery;

    private Hashtable findQueryTable = new Hashtable();

    /**
     * Set only when the descriptor belongs to a join object; getPkeyColumnType reads it and is
     * called only in that case.
     */
    private SQLTypeMapper typeMapper;

    /**
     * For a join object, metaDatas must hold the source bean's resource name and typeMappers that
     * database's name, because both are looked up here without a check.
     */
    private SQLGenerator(PersistenceDescriptor pers, String tableName,
            HashMap typeMappers, HashMap metaDatas, DBInfo dbinfo)
            throws Exception {

        if (isDebugEnabled()) {
            getLogger().log(128L, "KDJE24261-D",
                    "called : SQLGenerator # SQLGenerator");
        }

        this.pers = pers;

        PersistentFieldInfo[] persistentFieldInfo = pers
                .getPersistentFieldInfo();
        PersistentFieldInfo[] nonPkeyPersFieldInfo = pers
                .getNonPkeyPersFieldInfo();
        PersistentFieldInfo[] pkeyFieldInfo = pers.getPkeyFieldInfo();

        Descriptor parentDescriptor = pers.getParentDescriptor();

        CMPMapDescriptor cmpMapDescriptor = null;

        // Only entity beans have a CMP map that gives table and column names; join objects use
        // their field names as column names.
        if (parentDescriptor instanceof EjbCMPEntityDescriptor) {
            cmpMapDescriptor = ((EjbCMPEntityDescriptor) (pers
                    .getParentDescriptor())).getCMPMapDescriptor();
        }

        String dbName = "";
        DBMetaData metaData = null;
        // For a join object, the source bean's resource name selects the cached metadata, and that
        // metadata's database name selects the type mapper.
        if (parentDescriptor instanceof JoinObjectDescriptor) {
            EjbCMPEntityDescriptor sourceBean = (EjbCMPEntityDescriptor) ((JoinObjectDescriptor) parentDescriptor)
                    .getRelationshipDesc().getSource().getPersistenceDescriptor()
                    .getParentDescriptor();
            String resName = sourceBean.getCMPMapDescriptor().getResName();
            metaData = (DBMetaData) metaDatas.get(resName);
            dbName = metaData.getDBName();
            typeMapper = (SQLTypeMapper) typeMappers.get(dbName);
        }

        this.tableName = new String();

        if (parentDescriptor instanceof EjbCMPEntityDescriptor) {
            this.tableName = cmpMapDescriptor.getJdbcTable();
        } else if (parentDescriptor instanceof JoinObjectDescriptor) {
            // Join tables take the supplied name, trimmed to a weight of 28 (see tablenameLength),
            // and the result is then checked for collisions with existing table names.
            this.tableName = tableName;

            if (tablenameLength(this.tableName) > 28) {
                this.tableName = tablenameSubstring(this.tableName, 28);
            }

            // Gathers the names of tables already in the database plus the join tables that other
            // relationships anywhere in the application declare, so that the new name can be made
            // distinct.
            HashSet existingTables = metaData.getTableNames();
            HashSet tableNames = new HashSet();
            HashSet cutTableNames = new HashSet();
            for (Iterator iter = existingTables.iterator(); iter.hasNext();) {
                String table = (String) iter.next();
                tableNames.add(table);

                if (isDebugEnabled()) {
                    getLogger().log(128L, "KDJE24262-D",
                            "Tables existing on DB : {0}",
                            new Object[] { table });
                }
            }

            for (Iterator iter = ((JoinObjectDescriptor) parentDescriptor)
                    .getEjbBundleDescriptor().getApplication()
                    .getEjbBundleDescriptors().iterator(); iter.hasNext();) {
                EjbBundleDescriptor ejbBundleDesc = (EjbBundleDescriptor) iter
                        .next();
                Set rSet = ejbBundleDesc.getRelationships();
                for (Iterator iter2 = rSet.iterator(); iter2.hasNext();) {
                    RelationshipDescriptor relDesc = (RelationshipDescriptor) iter2
                            .next();
                    JoinObjectDescriptor joinObjDesc = relDesc
                            .getJoinDescriptor();

                    // Skips this descriptor itself, so its own previously assigned name is not
                    // counted as a collision.
                    if ((joinObjDesc != null)
                            && (joinObjDesc != parentDescriptor)) {
                        String cmrTableName = joinObjDesc.getCmrTableName();
                        if (cmrTableName != null) {
                            // Names stored quoted, as this constructor writes them, are unquoted
                            // so they compare with the plain names that come from the database.
                            if (cmrTableName.startsWith("\"")
                                    && cmrTableName.endsWith("\"")) {
                                cmrTableName = cmrTableName.substring(1,
                                        cmrTableName.length() - 1);
                            }
                            tableNames.add(cmrTableName);
                            if (isDebugEnabled()) {
                                getLogger().log(128L,
                                        "KDJE24263-D",
                                        "CMR tables in DD : {0}",
                                        new Object[] { cmrTableName });
                            }
                        }
                    }

                }//for2 relDesc

            } //for1 ejBundleDesc

            // The collected names are trimmed the same way, because two long names may only
            // collide after trimming.
            for (Iterator iter3 = tableNames.iterator(); iter3.hasNext();) {
                String aTable = (String) iter3.next();
                if (tablenameLength(aTable) > 28) {
                    aTable = tablenameSubstring(aTable, 28);
                }
                cutTableNames.add(aTable);
            }

            // When the trimmed name collides, the suffixes 0, 1, and so on are appended to it; for
            // example a taken name JOBJ becomes JOBJ0, and then JOBJ1 if that name is in the
            // collected set as well.
            if (cutTableNames.contains(this.tableName)) {
                String original = this.tableName;
                // append a sequence number until the name no longer collides
                for (int count = 0; tableNames.contains(this.tableName); count++) {
                    // Once the suffixes 0 to 99 have all collided, KDJE43004-E is raised with the
                    // base name.
                    if (count >= 100) {
                        String[] arg = new String[1];
                        arg[0] = original;
                        LogOutput.messageLogError("KDJE43004-E", arg);
                        String msg = LogMessageRB.getMessage("KDJE43004-E", arg);
                        throw new SQLGeneratorInternalException("KDJE43004-E",
                                msg);
                    }
                    this.tableName = original.concat(Integer.toString(count));
                }
            }
        }

        // Quoting keeps case and special characters. The quoted name is written back to the
        // descriptor and, for join objects, becomes the CMR table name that the collision check
        // above reads when later join objects are generated.
        this.tableName = "\"" + this.tableName + "\"";
        pers.setTableName(this.tableName);
        if (parentDescriptor instanceof JoinObjectDescriptor) {
            ((JoinObjectDescriptor) parentDescriptor)
                    .setCmrTableName(this.tableName);
        }

        if (isDebugEnabled()) {
            getLogger().log(128L, "KDJE24264-D",
                    "{0} : tableName = {1}",
                    new Object[] { tableName, this.tableName });
        }

        // The three loops map each field to a quoted column, through the CMP map for entity beans
        // and from the field name otherwise, and save it in the field info's columnName, which
        // generateFindBySourceSinkKeyQuery reads. For example, a field id mapped to ID becomes ID
        // in double quotes.
        String[] contMgFN = new String[persistentFieldInfo.length];
        for (int i = 0; i < persistentFieldInfo.length; i++) {
            String cmpFieldColumnTemp = persistentFieldInfo[i].name;
            if (parentDescriptor instanceof EjbCMPEntityDescriptor) {
                cmpFieldColumnTemp = cmpMapDescriptor
                        .getJdbcCmpFieldColumn(cmpFieldColumnTemp);
            }
            cmpFieldColumnTemp = "\"" + cmpFieldColumnTemp + "\"";
            contMgFN[i] = cmpFieldColumnTemp;
            persistentFieldInfo[i].columnName = cmpFieldColumnTemp;
        }
        contMgFieldNames = contMgFN;

        String[] contMgNoPkFN = new String[nonPkeyPersFieldInfo.length];
        for (int i = 0; i < nonPkeyPersFieldInfo.length; i++) {
            String cmpFieldColumnTemp = nonPkeyPersFieldInfo[i].name;
            if (parentDescriptor instanceof EjbCMPEntityDescriptor) {
                cmpFieldColumnTemp = cmpMapDescriptor
                        .getJdbcCmpFieldColumn(cmpFieldColumnTemp);
            }
            cmpFieldColumnTemp = "\"" + cmpFieldColumnTemp + "\"";
            contMgNoPkFN[i] = cmpFieldColumnTemp;
            nonPkeyPersFieldInfo[i].columnName = cmpFieldColumnTemp;
        }
        contMgNoPkeyFieldNames = contMgNoPkFN;

        String[] pkFN = new String[pkeyFieldInfo.length];
        for (int i = 0; i < pkeyFieldInfo.length; i++) {
            String cmpFieldColumnTemp = pkeyFieldInfo[i].name;
            if (parentDescriptor instanceof EjbCMPEntityDescriptor) {
                cmpFieldColumnTemp = cmpMapDescriptor
                        .getJdbcCmpFieldColumn(cmpFieldColumnTemp);
            }
            cmpFieldColumnTemp = "\"" + cmpFieldColumnTemp + "\"";
            pkFN[i] = cmpFieldColumnTemp;
            pkeyFieldInfo[i].columnName = cmpFieldColumnTemp;
        }
        pkeyFieldNames = pkFN;

        Hashtable columnTypeTable = null;
        if (parentDescriptor instanceof JoinObjectDescriptor) {

            RelationshipDescriptor r = ((JoinObjectDescriptor) parentDescriptor)
                    .getRelationshipDesc();

            EjbCMPEntityDescriptor sourceEntDesc = r.getSource().getOwner();
            EjbCMPEntityDescriptor sinkEntDesc = r.getSink().getOwner();

            String resourceName = sourceEntDesc.getCMPMapDescriptor()
                    .getResName();
            String sinkResrouceName = sinkEntDesc.getCMPMapDescriptor()
                    .getResName();
            // A join table lives in one database, so the source and sink beans must share a
            // resource name; otherwise KDJE43005-E is thrown.
            if (!(resourceName.equals(sinkResrouceName))) {
                LogOutput.messageLogError("KDJE43005-E");
                String msg = LogMessageRB.get("KDJE43005-E");
                throw new SQLGeneratorInternalException("KDJE43005-E", msg);
            }

            // Join columns take the key types of the beans they reference, keyed src0, src1, and
            // so on for source keys and sink0, sink1, and so on for sink keys.
            // generateCreateTableQuery looks up types by unquoted column name, so a column gets a
            // type only when its name is one of these keys.
            ArrayList sourceTypes = getPkeyColumnType(sourceEntDesc, dbinfo);
            ArrayList sinkTypes = getPkeyColumnType(sinkEntDesc, dbinfo);

            columnTypeTable = new Hashtable();
            for (int i = 0; i < sourceTypes.size(); i++) {
                String literalColumnName = "src" + String.valueOf(i);
                columnTypeTable.put(literalColumnName, sourceTypes.get(i));
            }
            for (int i = 0; i < sinkTypes.size(); i++) {
                String literalColumnName = "sink" + String.valueOf(i);
                columnTypeTable.put(literalColumnName, sinkTypes.get(i));
            }

        }

        // The order matters: the where clause comes first because most statements below append it,
        // and the table statements need metadata, which exists only for join objects.
        generateWhereClause();
        if (parentDescriptor instanceof JoinObjectDescriptor) {
            generateCreateTableQuery(metaData.getDBName(), columnTypeTable);
            generateDeleteTableQuery();
        }
        generateLoadRowQuery();
        generateStoreRowQuery();
        generateCreateRowQuery();
        generateDeleteRowQuery();
        generateFindByPrimaryKeyQuery();
        generateNonPrimaryKeyFinderQuery();

        // The source and sink finders apply only to join objects, because the method casts the
        // parent descriptor to JoinObjectDescriptor.
        if (parentDescriptor instanceof JoinObjectDescriptor) {
            generateFindBySourceSinkKeyQuery();
        }

    }

    /**
     * Counts characters up to U+00FF as one and all others as two; for example, three ASCII
     * letters plus one character above U+00FF weigh 5.
     */
    private static int tablenameLength(String tablename) {
        int length = 0;

        for (int i = 0; i < tablename.length(); i++) {
            if (tablename.charAt(i) <= '\u00ff') {
                length = length + 1;
            } else {
                length = length + 2;
            }
        }
        return length;
    }

    /**
     * Returns the longest prefix whose weight stays within begin. For example, with 30 ASCII
     * characters and begin 28, the loop stops at index 28 (weight 29) and returns the first 28
     * characters. A two-weight character that would cross the limit is dropped whole, and names
     * within the limit come back unchanged.
     */
    private static String tablenameSubstring(String oldTablename, int begin) {
        String newTablename = null;
        int length = 0;

        for (int i = 0; i < oldTablename.length(); i++) {
            if (oldTablename.charAt(i) <= '\u00ff') {
                length = length + 1;
            } else {
                length = length + 2;
            }

            if (length > begin) {
                newTablename = oldTablename.substring(0, i);
                return newTablename;
            }
        }
        newTablename = oldTablename;
        return newTablename;
    }

    /**
     * Returns one SQL type per primary-key field of the bean, in key order. Non-String keys use
     * typeMapper, and Long maps to DECIMAL(19) when the product type is 2. String keys take the
     * declared column types read from the database, fetched at most once per call and indexed by
     * the same position i.
     */
    private ArrayList getPkeyColumnType(EjbCMPEntityDescriptor cmpEntDesc,
            DBInfo dbinfo) throws SQLGeneratorInternalException {
        PersistentFieldInfo[] pkeyFieldInfo = cmpEntDesc
                .getPersistenceDescriptor().getPkeyFieldInfo();
        ArrayList stringColTypList = null;
        ArrayList typeList = new ArrayList();

        for (int i = 0; i < pkeyFieldInfo.length; i++) {
            Class klass = pkeyFieldInfo[i].type;
            String literalColType = null;

            if (!(klass.equals(String.class))) {
                int productType = typeMapper.getProductType();
                if (productType == 2) {
                    if (klass.equals(Long.class)) {
                        literalColType = "DECIMAL(19)";
                    } else {
                        literalColType = typeMapper.getSQLTypeFor(klass);
                    }
                } else {
                    literalColType = typeMapper.getSQLTypeFor(klass);
                }
            } else {
                if (stringColTypList == null) {
                    stringColTypList = getPkeyColumnTypebyDBInfo(cmpEntDesc,
                            dbinfo);
                }
                literalColType = (String) stringColTypList.get(i);
            }

            typeList.add(literalColType);
        }
        return typeList;
    }

    /**
     * Both lists follow the key field order, so the i-th type returned belongs to the i-th key
     * column.
     */
    private ArrayList getPkeyColumnTypebyDBInfo(
            EjbCMPEntityDescriptor cmpEntDesc, DBInfo dbinfo)
            throws SQLGeneratorInternalException {

        CMPMapDescriptor cmpMapDesc;
        String resourceName;
        String catalog, schema, table;
        PersistentFieldInfo[] pkeyFieldInfo;
        String cmpFieldName, cmpFieldColumnName;
        ArrayList cmpFieldColumnNameList;

        cmpMapDesc = cmpEntDesc.getCMPMapDescriptor();
        resourceName = cmpMapDesc.getResName();
        catalog = cmpMapDesc.getJdbcCatalog();
        schema = cmpMapDesc.getJdbcSchema();
        table = cmpMapDesc.getJdbcTable(); // table name in DB.

        pkeyFieldInfo = cmpEntDesc.getPersistenceDescriptor()
                .getPkeyFieldInfo();
        cmpFieldColumnNameList = new ArrayList();
        for (int i = 0; i < pkeyFieldInfo.length; i++) {
            cmpFieldName = pkeyFieldInfo[i].name;
            cmpFieldColumnName = cmpMapDesc.getJdbcCmpFieldColumn(cmpFieldName);
            cmpFieldColumnNameList.add(cmpFieldColumnName);
        }
        ArrayList stringColTypList = null;
        // ServerException extends RemoteException, so its catch must come first. A server
        // exception caused by an EJBServerException keeps that error's ID and message; any other
        // remote failure becomes KDJE43077-E and carries the exception text.
        try {
            stringColTypList = dbinfo.getPkeyColumnType(resourceName, catalog,
                    schema, table, cmpFieldColumnNameList);
        } catch (ServerException e) {
            if (e.getCause() instanceof EJBServerException) {
                EJBServerException ee = (EJBServerException) e.getCause();
                ExceptionLog
                        .putCatchTrace(
                                "EJBServerException",
                                ee,
                                "com.elbelio.software.ejb.porting1_3_1.ejb.sqlgen.SQLGenerator.getPkeyColumnTypebyDBInfo",
                                "com/elbelio/software/ejb/porting1_3_1/ejb/sqlgen/SQLGenerator.java",
                                422);
                throw new SQLGeneratorInternalException(ee.getID(), ee
                        .getMessage());
            }
            ExceptionLog
                    .putCatchTrace(
                            "ServerException",
                            e,
                            "com.elbelio.software.ejb.porting1_3_1.ejb.sqlgen.SQLGenerator.getPkeyColumnTypebyDBInfo",
                            "com/elbelio/software/ejb/porting1_3_1/ejb/sqlgen/SQLGenerator.java",
                            428);
            String[] arg = new String[1];
            arg[0] = e.toString();
            LogOutput.messageLogError("KDJE43077-E", arg);
            String msg = LogMessageRB.getMessage("KDJE43077-E", arg);
            throw new SQLGeneratorInternalException("KDJE43077-E", msg);
        } catch (RemoteException e) {
            ExceptionLog
                    .putCatchTrace(
                            "RemoteException",
                            e,
                            "com.elbelio.software.ejb.porting1_3_1.ejb.sqlgen.SQLGenerator.getPkeyColumnTypebyDBInfo",
                            "com/elbelio/software/ejb/porting1_3_1/ejb/sqlgen/SQLGenerator.java",
                            439);
            String[] arg = new String[1];
            arg[0] = e.toString();
            LogOutput.messageLogError("KDJE43077-E", arg);
            String msg = LogMessageRB.getMessage("KDJE43077-E", arg);
            throw new SQLGeneratorInternalException("KDJE43077-E", msg);
        }

        return stringColTypList;

    }

    /**
     * When ejbQLFinderMethod is null, every EJB-QL query of entDesc is translated; otherwise only
     * that method's query is. regenerate decides whether entDesc's own statements overwrite those
     * in its descriptor.
     */
    public static void generateSQL(EjbBundleDescriptor ejbBundleDesc,
            EjbCMPEntityDescriptor entDesc, Method ejbQLFinderMethod,
            boolean regenerate, DBInfo dbinfo) throws Exception {
        if (isDebugEnabled()) {
            getLogger().log(128L, "KDJE24265-D",
                    "called : SQLGenerator # generateSQL(public)");
        }

        Object[] ebs = ejbBundleDesc.getEjbs().toArray();
        HashSet relatedEbs = new HashSet();

        //Find related beans
        relatedEbs.add(entDesc);
        boolean found = false;
        Set relations = ejbBundleDesc.getRelationships();
        // Grows the related set to a fixed point. Each pass adds the other end of any relationship
        // that touches a bean already in the set, and passes repeat until one adds nothing. For
        // example, with A-B and B-C starting from C, and A-B visited first, pass one adds B, pass
        // two adds A, and pass three adds nothing.
        do {
            found = false;
            for (Iterator i = relations.iterator(); i.hasNext();) {
                RelationshipDescriptor relDesc = (RelationshipDescriptor) i
                        .next();
                RelationRoleDescriptor rrDescSink = relDesc.getSink();
                RelationRoleDescriptor rrDescSource = relDesc.getSource();
                EjbCMPEntityDescriptor ed1 = rrDescSink.getOwner();
                EjbCMPEntityDescriptor ed2 = rrDescSource.getOwner();
                if (relatedEbs.contains(ed1) && !relatedEbs.contains(ed2)) {
                    relatedEbs.add(ed2);
                    found = true;
                }
                if (relatedEbs.contains(ed2) && !relatedEbs.contains(ed1)) {
                    relatedEbs.add(ed1);
                    found = true;
                }
            }
        } while (found == true);

        //Prepare DB meta data.
        HashMap typeMappers = new HashMap();
        HashMap metaDatas = new HashMap();
        // Metadata is fetched once per resource name and a type mapper is built once per database
        // name, so beans that share a resource or a database reuse them; unrelated beans are
        // skipped.
        for (int k = 0; k < ebs.length; k++) {
            if (ebs[k] instanceof EjbCMPEntityDescriptor) {
                EjbCMPEntityDescriptor persE = (EjbCMPEntityDescriptor) ebs[k];
                if (relatedEbs.contains(persE)) {
                    CMPMapDescriptor cmpMapDesc = persE.getCMPMapDescriptor();
                    String resName = cmpMapDesc.getResName();
                    String catalog = cmpMapDesc.getJdbcCatalog();
                    String schema = cmpMapDesc.getJdbcSchema();
                    DBMetaData metaData;
                    String dbName;
                    if (!metaDatas.containsKey(resName)) {
                        try {
                            metaData = dbinfo.getDBMetaData(resName, catalog,
                                    schema);
                        } catch (ServerException se) {
                            ExceptionLog.putCatchTrace("ServerException", se,
                                    "com.elbelio.software.ejb.porting1_3_1.ejb.sqlgen.SQLGenerator.generateSQL",
                                    "com/elbelio/software/ejb/porting1_3_1/ejb/sqlgen/SQLGenerator.java", 519);
                            // Failures are mapped the same way as in getPkeyColumnTypebyDBInfo,
                            // with the ServerException catch placed ahead of its superclass.
                            if (se.getCause() instanceof EJBServerException) {
                                EJBServerException ee = (EJBServerException) se
                                        .getCause();
                                throw new SQLGeneratorInternalException(ee
                                        .getID(), ee.getMessage());
                            }
                            String[] arg = new String[1];
                            arg[0] = se.toString();
                            LogOutput.messageLogError("KDJE43077-E", arg);
                            String msg = LogMessageRB.getMessage("KDJE43077-E",
                                    arg);
                            throw new SQLGeneratorInternalException(
                                    "KDJE43077-E", msg);
                        } catch (RemoteException re) {
                            ExceptionLog.putCatchTrace("RemoteException", re,
                                    "com.elbelio.software.ejb.porting1_3_1.ejb.sqlgen.SQLGenerator.generateSQL",
                                    "com/elbelio/software/ejb/porting1_3_1/ejb/sqlgen/SQLGenerator.java", 539);
                            String[] arg = new String[1];
                            arg[0] = re.toString();
                            LogOutput.messageLogError("KDJE43077-E", arg);
                            String msg = LogMessageRB.getMessage("KDJE43077-E",
                                    arg);
                            throw new SQLGeneratorInternalException(
                                    "KDJE43077-E", msg);
                        }

                        metaDatas.put(resName, metaData);
                        dbName = metaData.getDBName();
                    } else {
                        dbName = ((DBMetaData) metaDatas.get(resName))
                                .getDBName();
                    }

                    if (!typeMappers.containsKey(dbName)) {
                        SQLTypeMapper typeMapper = new SQLTypeMapper();
                        typeMapper.initializeMapping(dbName);
                        // Each mapper is initialized for its database before being stored, so
                        // every bean on that database shares the ready mapper.
                        typeMappers.put(dbName, typeMapper);
                    }
                }
            }
        }

        //Related beans; only the given bean honours the regenerate flag
        for (int i = 0; i < ebs.length; i++) {
            if (ebs[i] instanceof EjbCMPEntityDescriptor) {
                EjbCMPEntityDescriptor entDesc2 = (EjbCMPEntityDescriptor) ebs[i];
                if (relatedEbs.contains(entDesc2)) {
                    if (entDesc2 == entDesc) {
                        generateSQL(entDesc2, regenerate, metaDatas,
                                typeMappers, dbinfo);
                    } else {
                        generateSQL(entDesc2, false, metaDatas, typeMappers,
                                dbinfo);
                    }
                }
            }
        }

        //Finder/Select 
        if (hasCMP20Finder(ejbBundleDesc)) {
            EjbQLDriver driver = new EjbQLDriver(ejbBundleDesc);
            DBMetaData metaData = (DBMetaData) metaDatas.get(entDesc
                    .getCMPMapDescriptor().getResName());
            String dbName = metaData.getDBName().toLowerCase();
            // 1: Oracle, 2: HiRDB, 0: other
            int dbType = 0;
            if (dbName.indexOf("oracle") != -1) {
                dbType = 1;
            } else if (dbName.indexOf("hirdb") != -1) {
                dbType = 2;
            } else {
                dbType = 0;
            }

            if (ejbQLFinderMethod == null) {
                generateSQLForEjbQLQueries(entDesc.getPersistenceDescriptor(),
                        driver, dbType);
            } else {
                generateSQLForOneEjbQLQuery(entDesc.getPersistenceDescriptor(),
                        driver, ejbQLFinderMethod, dbType);
            }
        }
    }

    /**
     * Stops at the first CMP entity that has at least one queried method, and returns false for a
     * bundle with no CMP entities.
     */
    private static boolean hasCMP20Finder(EjbBundleDescriptor ejbBundleDesc) {
        boolean result = false;
        for (Iterator itr = ejbBundleDesc.getEjbs().iterator(); itr.hasNext();) {
            EjbDescriptor ejbDesc = (EjbDescriptor) itr.next();
            if (ejbDesc instanceof EjbCMPEntityDescriptor) {
                EjbCMPEntityDescriptor ed = (EjbCMPEntityDescriptor) ejbDesc;
                PersistenceDescriptor per = ed.getPersistenceDescriptor();
                Set methods = per.getQueriedMethods();
                if (methods.size() >= 1) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Builds this bean's statements and stores them only if overWrite is set, then regenerates and
     * stores its join objects regardless, since true is passed for them.
     */
    private static void generateSQL(EjbCMPEntityDescriptor entDesc,
            boolean overWrite, HashMap metaDatas, HashMap typeMappers,
            DBInfo dbinfo) throws Exception {
        if (isDebugEnabled()) {
            getLogger().log(
                    128L,
                    "KDJE24266-D",
                    "called : SQLGenerator # generateSQL(private) : overWrite = {0}, entDesc = {1}",
                    new Object[] { new Boolean(overWrite), entDesc.getName() });
        }
        PersistenceDescriptor pers = entDesc.getPersistenceDescriptor();

        // The bean class name is passed along but not used for entity beans, whose table name
        // comes from the CMP map.
        String tableName = entDesc.getEjbClassName();

        SQLGenerator gen = new SQLGenerator(pers, tableName, typeMappers,
                metaDatas, dbinfo);

        gen.storeIntoDescriptor(overWrite);

        //JoinObject
        generateJoinObjectSQL(pers, typeMappers, metaDatas, true, dbinfo);
    }

    private static void generateJoinObjectSQL(PersistenceDescriptor pers,
            HashMap typeMappers, HashMap metaDatas, boolean overWrite,
            DBInfo dbinfo) throws Exception {

        if (isDebugEnabled()) {
            getLogger().log(128L, "KDJE24267-D",
                    "called : SQLGenerator # generateJoinObjectSQL");
        }

        // Asks the deployer for the join object descriptors linked to this bean, and builds one
        // generator per descriptor. Because each constructor records its CMR table name, later
        // join objects see the names of earlier ones in the collision check.
        Vector joDescs = PersistenceUtils.getPMDeployer(pers
                .getEjbBundleDescriptor()).addJoinObjectDescriptors(pers);

        for (int i = 0; i < joDescs.size(); i++) {
            JoinObjectDescriptor joDesc = (JoinObjectDescriptor) joDescs
                    .elementAt(i);
            PersistenceDescriptor joPers = joDesc.getPersistenceDescriptor();
            // the fields' types, the keys' (the join object class takes them at the start)
            joPers.initializeFields(null);
            String tableName = joDesc.getJoinObjectClass();

            SQLGenerator jgen = new SQLGenerator(joPers, tableName, typeMappers,
                    metaDatas, dbinfo);
            jgen.storeIntoDescriptor(overWrite);
        }
    }

    /**
     * Replaces only the statements already named in the descriptor: createTable and deleteTable
     * match by prefix and the rest by exact name, and names that match nothing are left unchanged.
     * With overWrite false, nothing changes.
     */
    private void storeIntoDescriptor(boolean overWrite) {
        if (!overWrite) {
            return;
        }

        Set methods = pers.getAllSqlStatementedMethods();
        Iterator it = methods.iterator();

        while (it.hasNext()) {
            String methodName = (String) it.next();
            pers.getSqlStatementFor(methodName);

            if (methodName.equals("createRow")) {
                pers.setSqlStatementFor(methodName, createRowQuery);
            } else if (methodName.equals("deleteRow")) {
                pers.setSqlStatementFor(methodName, deleteRowQuery);
            } else if (methodName.equals("storeRow")) {
                pers.setSqlStatementFor(methodName, storeRowQuery);
            } else if (methodName.equals("loadRow")) {
                pers.setSqlStatementFor(methodName, loadRowQuery);
            } else if (methodName.equals("findByPrimaryKey")) {
                pers.setSqlStatementFor(methodName, findByPrimaryKeyQuery);
            } else if (methodName.equals("findBySourceKey")) {
                pers.setSqlStatementFor(methodName, findBySourceKeyQuery);
            } else if (methodName.equals("findBySinkKey")) {
                pers.setSqlStatementFor(methodName, findBySinkKeyQuery);
            } else if (methodName.startsWith("createTable")) {
                pers.setSqlStatementFor(methodName, createTableQuery);
            } else if (methodName.startsWith("deleteTable")) {
                pers.setSqlStatementFor(methodName, deleteTableQuery);
            }

        }

        if (isInformationEnabled()) {
            printQueries();
        }
    }

    /**
     * Logs at information level, and logs the table and source/sink statements only for join
     * objects, whose generators are the only ones that build them.
     */
    private void printQueries() {

        getLogger().log(4L, "KDJE24268-I",
                "{0} : {1}", new Object[] { "findByPrimaryKey", findByPrimaryKeyQuery });
        getLogger().log(4L, "KDJE24268-I",
                "{0} : {1}", new Object[] { "loadRow", loadRowQuery });
        getLogger().log(4L, "KDJE24268-I",
                "{0} : {1}", new Object[] { "storeRow", storeRowQuery });
        getLogger().log(4L, "KDJE24268-I",
                "{0} : {1}", new Object[] { "deleteRow", deleteRowQuery });
        getLogger().log(4L, "KDJE24268-I",
                "{0} : {1}", new Object[] { "createRow", createRowQuery });

        if (pers.getParentDescriptor() instanceof JoinObjectDescriptor) {
            getLogger().log(4L, "KDJE24268-I",
                    "{0} : {1}", new Object[] { "createTable", createTableQuery });
            getLogger().log(4L, "KDJE24268-I",
                    "{0} : {1}", new Object[] { "deleteTable", deleteTableQuery });
            getLogger().log(4L, "KDJE24268-I",
                    "{0} : {1}", new Object[] { "findBySourceKey", findBySourceKeyQuery });
            getLogger().log(4L, "KDJE24268-I",
                    "{0} : {1}", new Object[] { "findBySinkKey", findBySinkKeyQuery });
        }
    }

    /**
     * For example, keys a and b (quoted) give WHERE "a" = ? AND "b" = ? with extra spaces, and the
     * parameters are bound in key order.
     */
    private void generateWhereClause() {
        String result = " WHERE ";
        for (int i = 0; i < pkeyFieldNames.length; i++) {
            if (i > 0)
                result += " AND ";
            result += pkeyFieldNames[i] + " = ? ";
        }
        whereClause = result;
    }

    /**
     * Looks up each column's type by its unquoted name in columnTypeTable, adds NOT NULL for
     * primitive field types, and closes with a primary key over the key columns. A database name
     * containing hirdb gets an unnamed PRIMARY KEY clause; any other name gets a constraint named
     * after the table.
     */
    private void generateCreateTableQuery(String literalDBName,
            Hashtable columnTypeTable) {
        String result = "CREATE TABLE " + tableName + " (";
        for (int i = 0; i < contMgFieldNames.length; i++) {
            if (i > 0)
                result += " , ";
            // Index i into the field info matches contMgFieldNames because the constructor filled
            // that array in the same order.
            Class klass = pers.getPersistentFieldInfo()[i].type;
            String literalColumnName = contMgFieldNames[i];

            literalColumnName = literalColumnName.substring(1, literalColumnName.length() - 1);
            String literalColType = (String) columnTypeTable
                    .get(literalColumnName);

            result += contMgFieldNames[i] + " " + literalColType;
            if (klass.isPrimitive()) {
                result += " NOT NULL";
            }
        }
        if (literalDBName.toLowerCase().indexOf("hirdb") != -1) {
            result += " , " + "PRIMARY KEY (";
        } else {
            result += " , " + "CONSTRAINT " + tableName + " PRIMARY KEY (";
        }

        for (int i = 0; i < pkeyFieldNames.length; i++) {
            if (i > 0)
                result += " , ";
            result += pkeyFieldNames[i];
        }
        result += ") )";
        createTableQuery = result;
    }

    private void generateDeleteTableQuery() {
        deleteTableQuery = "DROP TABLE " + tableName;
    }

    /**
     * Selects only the key columns from the whole table, with no condition.
     */
    private void generateNonPrimaryKeyFinderQuery() {
        String result = "SELECT ";
        for (int i = 0; i < pkeyFieldNames.length; i++) {
            if (i > 0)
                result += " , ";
            result += pkeyFieldNames[i];
        }
        result += " FROM " + tableName;
        nonPrimaryKeyFinderQuery = result;
    }

    /**
     * Selects the key columns of the row whose keys equal every bound value.
     */
    private void generateFindByPrimaryKeyQuery() {
        String result = "SELECT ";
        for (int i = 0; i < pkeyFieldNames.length; i++) {
            if (i > 0)
                result += " , ";
            result += pkeyFieldNames[i];
        }
        result += " FROM " + tableName + whereClause;
        findByPrimaryKeyQuery = result;
    }

    /**
     * Splits the join fields by whether their relatedObj is the sink bean's descriptor. Those
     * columns form findBySourceKey's select list and findBySinkKey's condition, and every other
     * column forms findBySinkKey's select list and findBySourceKey's condition. For example, with
     * columns s0 and k0, where k0 points at the sink, findBySourceKey is SELECT k0 FROM table
     * WHERE s0 = ? (with quoted names).
     */
    private void generateFindBySourceSinkKeyQuery() {
        JoinObjectDescriptor joinDesc = (JoinObjectDescriptor) (pers
                .getParentDescriptor());
        RelationshipDescriptor rDesc = joinDesc.getRelationshipDesc();
        RelationRoleDescriptor source = rDesc.getSource();
        RelationRoleDescriptor sink = rDesc.getSink();
        PersistenceDescriptor source_pers = source.getPersistenceDescriptor();
        PersistenceDescriptor sink_pers = sink.getPersistenceDescriptor();

        String sourceKeyQuery = "SELECT ";
        String sinkKeyQuery = "SELECT ";
        PersistentFieldInfo[] pfds = this.pers.getPersistentFieldInfo();
        int count_source = 0;
        int count_sink = 0;
        for (int i = 0; i < pfds.length; i++) {

            if (pfds[i].relatedObj == sink_pers) {
                if (count_source > 0) {
                    sourceKeyQuery += " , ";
                }
                count_source += 1;
                sourceKeyQuery += pfds[i].columnName;
            } else {
                if (count_sink > 0) {
                    sinkKeyQuery += " , ";
                }
                count_sink += 1;
                sinkKeyQuery += pfds[i].columnName;
            }
        }
        sourceKeyQuery += " FROM " + tableName;
        sinkKeyQuery += " FROM " + tableName;

        int count_sourceKey = 0;
        int count_sinkKey = 0;
        sourceKeyQuery += " WHERE ";
        sinkKeyQuery += " WHERE ";

        for (int i = 0; i < pfds.length; i++) {
            if (pfds[i].relatedObj == sink_pers) {
                if (count_sinkKey > 0) {
                    sinkKeyQuery += " AND ";
                }
                count_sinkKey += 1;
                sinkKeyQuery += pfds[i].columnName + " = ? ";
            } else {
                if (count_sourceKey > 0) {
                    sourceKeyQuery += " AND ";
                }
                count_sourceKey += 1;
                sourceKeyQuery += pfds[i].columnName + " = ? ";
            }
        }
        findBySourceKeyQuery = sourceKeyQuery;
        findBySinkKeyQuery = sinkKeyQuery;
    }

    /**
     * With no non-key fields the select list would be empty, so * is used instead.
     */
    private void generateLoadRowQuery() {
        String result = "SELECT ";
        for (int i = 0; i < contMgNoPkeyFieldNames.length; i++) {
            if (i > 0)
                result += " , ";
            result += contMgNoPkeyFieldNames[i];
        }
        if (contMgNoPkeyFieldNames.length == 0) {
            result += " * ";
        }
        result += " FROM " + tableName + whereClause;
        loadRowQuery = result;
    }

    private void generateStoreRowQuery() {
        // With only key columns there is nothing to update, so the statement is set to a single
        // space.
        if (contMgNoPkeyFieldNames.length == 0) {
            storeRowQuery = " ";
            return;
        }

        String result = "UPDATE " + tableName + " SET ";
        for (int i = 0; i < contMgNoPkeyFieldNames.length; i++) {
            if (i > 0)
                result += " , ";
            result += contMgNoPkeyFieldNames[i] + " = ? ";
        }
        result += whereClause;
        storeRowQuery = result;
    }

    /**
     * Emits one ? per persistent column, bound in getPersistentFieldInfo order; for example, two
     * columns a and b give INSERT INTO t ( "a" , "b" ) VALUES ( ? , ? ) with extra spaces.
     */
    private void generateCreateRowQuery() {
        String result = "INSERT INTO " + tableName + " ( ";
        for (int i = 0; i < contMgFieldNames.length; i++) {
            if (i > 0)
                result += " , ";
            result += contMgFieldNames[i];
        }
        result += " ) VALUES ( ";
        for (int i = 0; i < contMgFieldNames.length; i++) {
            if (i > 0)
                result += " , ";
            result += " ? ";
        }
        result += " )";
        createRowQuery = result;
    }

    /**
     * Deletes the row whose key columns equal the bound values, reusing the shared where clause.
     */
    private void generateDeleteRowQuery() {
        deleteRowQuery = "DELETE FROM " + tableName + whereClause;
    }

    /**
     * Skips queries whose descriptor is not marked as EJB-QL. For the rest, the driver parses the
     * escaped query against the bean's descriptor, emits SQL for the dialect code, and that SQL is
     * set on the query descriptor.
     */
    private static void generateSQLForEjbQLQueries(
            PersistenceDescriptor pers, EjbQLDriver driver, int dbType)
            throws Exception {

        if (isDebugEnabled()) {
            getLogger().log(128L, "KDJE24269-D",
                    "called : SQLGenerator # generateSQLForEjbQLQueries");
        }

        Set methods = pers.getQueriedMethods();

        for (Iterator itr = methods.iterator(); itr.hasNext();) {
            Method method = (Method) itr.next();
            QueryDescriptor queryDesc = pers.getQueryFor(method);

            boolean isEjbQl = queryDesc.getIsEjbQl();
            if (!isEjbQl) {
                //SQL exists already
                continue;
            }

            if (isDebugEnabled()) {

                getLogger().log(128L, "KDJE24270-D",
                        "Generating sql for ejbql : {0}",
                        new Object[] { queryDesc.getQuery() });
            }

            String ejbql = queryDesc.getQuery();
            if (ejbql != null) {
                ejbql = toUnicode(ejbql);
            }

            String sql = driver.generateSql(driver.parse(pers, method, ejbql), dbType);

            if (isInformationEnabled()) {
                getLogger().log(4L, "KDJE24271-D",
                        "Genetated sql : {0}",
                        new Object[] { sql });
            }

            queryDesc.setSQL(sql);
        }
    }

    /**
     * Translates the given method's query directly, without consulting getIsEjbQl; the escaping
     * and dialect handling are the same as in the loop above.
     */
    private static void generateSQLForOneEjbQLQuery(
            PersistenceDescriptor pers, EjbQLDriver driver, Method method,
            int dbType) throws Exception {

        if (isDebugEnabled()) {
            getLogger().log(128L, "KDJE24272-D",
                    "called : SQLGenerator # generateSQLForOneEjbQLQuery");
        }

        QueryDescriptor queryDesc = pers.getQueryFor(method);

        if (isDebugEnabled()) {

            getLogger().log(128L, "KDJE24270-D",
                    "Generating sql for ejbql : {0}",
                    new Object[] { queryDesc.getQuery() });
        }

        String ejbql = queryDesc.getQuery();
        if (ejbql != null) {
            ejbql = toUnicode(ejbql);
        }

        String sql = driver.generateSql(driver.parse(pers, method, ejbql), dbType);

        if (isInformationEnabled()) {
            getLogger().log(4L, "KDJE24271-D",
                    "Genetated sql : {0}",
                    new Object[] { sql });
        }

        queryDesc.setSQL(sql);

    }

    /**
     * Escapes every character at or above U+0080 as a backslash-u followed by four lowercase hex
     * digits, and keeps ASCII characters as they are. OR-ing with 0x10000 forces five hex digits,
     * so the leading 1 can be cut while keeping the zero padding: for example 0xE9 becomes
     * 0x100E9, the text 100e9, and then 00e9.
     */
    private static String toUnicode(String str) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= '\u0080') {
                buf.append("\\u" + Integer.toHexString(c | 0x10000).substring(1));
            } else {
                buf.append(str.charAt(i));
            }
        }
        return buf.toString();
    }
}
