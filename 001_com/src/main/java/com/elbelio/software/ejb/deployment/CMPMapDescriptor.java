/*
 * Holds how fields map onto a JDBC table: the map and resource names, the catalog, schema and
 * table, a column name per field, and a clause per finder, each keyed by string. Concurrency,
 * read-only and transaction isolation are stored as plain strings, and the constants declared here
 * give the values for them.
 */
package com.elbelio.software.ejb.deployment;

import java.util.Properties;

public interface CMPMapDescriptor {

    public static final String CONCURRENCY_PRIMARY_KEY_ONLY = "pk_only";
    public static final String CONCURRENCY_PRIMARY_KEY_MODIFIED = "pk_mod";
    public static final String CONCURRENCY_PRIMARY_KEY_ALL = "pk_all";

    /**
     * The read-only flag is passed as the string "true" or "false", not as a boolean.
     */
    public static final String READ_ONLY_TRUE = "true";
    public static final String READ_ONLY_FALSE = "false";

    /**
     * The five isolation strings for setTxIsolation; "none" sits alongside the four named levels.
     */
    public static final String TRANSACTION_ISOLATION_NONE = "none";
    public static final String TRANSACTION_ISOLATION_READ_COMMITTED = "read_committed";
    public static final String TRANSACTION_ISOLATION_READ_UNCOMMITTED = "read_uncommitted";
    public static final String TRANSACTION_ISOLATION_REPEATABLE_READ = "repeatable_read";
    public static final String TRANSACTION_ISOLATION_SERIALIZABLE = "serializable";

    public String getMapName();

    public void setMapName(String mapName);

    public String getResName();

    public void setResName(String resName);
    
    public String getJdbcCatalog();

    public void setJdbcCatalog(String catalog);
    
    public String getJdbcSchema();

    public void setJdbcSchema(String schema);

    public String getJdbcTable();

    public void setJdbcTable(String table);

    public String getConcurrency();

    public void setConcurrency(String concurrency);

    public String getReadOnly();

    public void setReadOnly(String readOnly);

    public String getTxIsolation();

    public void setTxIsolation(String txIsolation);

    /**
     * Field-to-column pairs come back as Properties, so keys and values are both strings; the
     * methods below work on a single key or on the whole set.
     */
    public Properties getJdbcCmpFields();

    public String getJdbcCmpFieldColumn(String key);

    public void setJdbcCmpFieldColumn(String key, String colName);

    public void removeJdbcCmpFieldColumn(String key);

    public void allRemoveJdbcCmpFields();

    /**
     * Finder clauses are kept the same way as the column map, as string pairs keyed by finder.
     */
    public Properties getJdbcFinders();
    
    public String getJdbcFinderClause(String key);

    public void setJdbcFinderClause(String key, String clause);

    public void removeJdbcFinderClause(String key);

    public void allRemoveJdbcFinders();
}
