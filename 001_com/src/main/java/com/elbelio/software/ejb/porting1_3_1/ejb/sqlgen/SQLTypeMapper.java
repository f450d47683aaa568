/*
 * Maps Java classes to JDBC type codes and SQL column type strings, and checks whether a SQL type
 * name accepts a given Java class, using one of two fixed table sets (Oracle and HiRDB) built once
 * in a static block. A new mapper starts on the Oracle set; initializeMapping, by product code or
 * by product name, points three instance fields at one set and records the product code that
 * getProductType returns. getJDBCTypeFor, getSQLTypeFor and isSQLTypeForJavaClass then read
 * whichever set was chosen last, so initializeMapping must run first when HiRDB tables are wanted.
 * The logger and debug flag are static, so every constructor call resets them for all instances.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb.sqlgen;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.LWLoggerImpl;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.logger.SysMsgLog;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * A mapping of Java types to JDBC and SQL types. This mapping is applied when
 * generating SQL for Entity classes that use Container Managed Persistence.
 * As different database vendors have different SQL types available, this
 * mapper can be configured for different database products:
 *
 * <ul><li><i>Other</i> (DB_PRODUCT_OTHER), which uses the Oracle mapping.
 * </li><li>Oracle (DB_PRODUCT_ORACLE), the type mapping used if the database
 * product is Oracle
 * </li><li>HiRDB (DB_PRODUCT_HIRDB), the type mapping used if the database
 * product is HiRDB
 * </li></ul>
 */
public final class SQLTypeMapper
{

    /**
     * Error logger, set up when a mapper is created.
     */
    private static Logger logger;

    /**
     * Whether debug logging is enabled.
     */
    private static boolean debug;

    /**
     * Product codes accepted by initializeMapping(int) and returned by getProductType; any other
     * int passed in is treated like DB_PRODUCT_OTHER.
     */
    public static final int DB_PRODUCT_OTHER = 0;
    public static final int DB_PRODUCT_ORACLE = 1;
    public static final int DB_PRODUCT_HIRDB = 2;

    /**
     * Product code chosen by the last constructor or initializeMapping call; it always matches the
     * table set the three table fields point to.
     */
    private int dbProdcutType;

    /**
     * Java class to JDBC type mapping currently in use.
     */
    private Hashtable jdbcTypeTable;

    /**
     * Shared class-to-JDBC-code table used for Oracle and for any other product; instances hold a
     * reference to it, not a copy.
     */
    private static Hashtable oracleJdbcTypeTable = new Hashtable();

    /**
     * Shared class-to-JDBC-code table for HiRDB; its entries are the same as the Oracle one, entry
     * for entry.
     */
    private static Hashtable hirdbJdbcTypeTable = new Hashtable();

    /**
     * Java class to SQL type mapping currently in use.
     */
    private Hashtable sqlTypeTable;

    /**
     * Shared class-to-SQL-type-string table for Oracle and other products; it has no entries for
     * BigInteger, Array, Blob, Clob or Ref, so getSQLTypeFor throws for those even though
     * getJDBCTypeFor maps them.
     */
    private static Hashtable oracleSqlTypeTable = new Hashtable();

    /**
     * HiRDB class-to-SQL-type-string table; note BigDecimal becomes "VARCHAR(256)" and Timestamp
     * "CHAR(29)" here, while their JDBC codes stay NUMERIC and TIMESTAMP.
     */
    private static Hashtable hirdbSqlTypeTable = new Hashtable();

    /**
     * SQL-type-name-to-allowed-classes table currently in use; keys are bare upper-case type names
     * without lengths, such as "NUMBER" rather than "NUMBER(38)".
     */
    private Hashtable sqlJavaTypeCheckTable;

    /**
     * Contains the SQL type - allowed Java classes mapping
     */
    private static Hashtable oracleSqlJavaTypeCheckTable = new Hashtable();

    /**
     * Contains the SQL type - allowed Java classes mapping
     */
    private static Hashtable hirdbSqlJavaTypeCheckTable = new Hashtable();

    /**
     * Fills all six shared tables once at class load. Every primitive and its wrapper get the same
     * JDBC code and SQL string, but the check tables list only wrapper classes.
     */
    static
    {
        //JDBC

        oracleJdbcTypeTable.put(boolean.class, new Integer(Types.BIT));
        oracleJdbcTypeTable.put(Boolean.class, new Integer(Types.BIT));
        oracleJdbcTypeTable.put(byte.class, new Integer(Types.TINYINT));
        oracleJdbcTypeTable.put(Byte.class, new Integer(Types.TINYINT));
        oracleJdbcTypeTable.put(char.class, new Integer(Types.CHAR));
        oracleJdbcTypeTable.put(Character.class, new Integer(Types.CHAR));
        oracleJdbcTypeTable.put(short.class, new Integer(Types.SMALLINT));
        oracleJdbcTypeTable.put(Short.class, new Integer(Types.SMALLINT));
        oracleJdbcTypeTable.put(int.class, new Integer(Types.INTEGER));
        oracleJdbcTypeTable.put(Integer.class, new Integer(Types.INTEGER));
        oracleJdbcTypeTable.put(long.class, new Integer(Types.BIGINT));
        oracleJdbcTypeTable.put(Long.class, new Integer(Types.BIGINT));
        oracleJdbcTypeTable.put(float.class, new Integer(Types.REAL));
        oracleJdbcTypeTable.put(Float.class, new Integer(Types.REAL));
        oracleJdbcTypeTable.put(double.class, new Integer(Types.DOUBLE));
        oracleJdbcTypeTable.put(Double.class, new Integer(Types.DOUBLE));
        oracleJdbcTypeTable.put(byte[].class, new Integer(Types.LONGVARBINARY));
        oracleJdbcTypeTable.put(String.class, new Integer(Types.VARCHAR));
        oracleJdbcTypeTable.put(java.math.BigDecimal.class, new Integer(Types.NUMERIC));
        oracleJdbcTypeTable.put(java.math.BigInteger.class, new Integer(Types.NUMERIC));
        oracleJdbcTypeTable.put(java.sql.Date.class, new Integer(Types.DATE));
        oracleJdbcTypeTable.put(java.sql.Time.class, new Integer(Types.TIME));
        oracleJdbcTypeTable.put(java.sql.Timestamp.class, new Integer(Types.TIMESTAMP));
        oracleJdbcTypeTable.put(java.sql.Array.class, new Integer(Types.ARRAY));
        oracleJdbcTypeTable.put(java.sql.Blob.class, new Integer(Types.BLOB));
        oracleJdbcTypeTable.put(java.sql.Clob.class, new Integer(Types.CLOB));
        oracleJdbcTypeTable.put(java.sql.Ref.class, new Integer(Types.REF));

        hirdbJdbcTypeTable.put(boolean.class, new Integer(Types.BIT));
        hirdbJdbcTypeTable.put(Boolean.class, new Integer(Types.BIT));
        hirdbJdbcTypeTable.put(byte.class, new Integer(Types.TINYINT));
        hirdbJdbcTypeTable.put(Byte.class, new Integer(Types.TINYINT));
        hirdbJdbcTypeTable.put(char.class, new Integer(Types.CHAR));
        hirdbJdbcTypeTable.put(Character.class, new Integer(Types.CHAR));
        hirdbJdbcTypeTable.put(short.class, new Integer(Types.SMALLINT));
        hirdbJdbcTypeTable.put(Short.class, new Integer(Types.SMALLINT));
        hirdbJdbcTypeTable.put(int.class, new Integer(Types.INTEGER));
        hirdbJdbcTypeTable.put(Integer.class, new Integer(Types.INTEGER));
        hirdbJdbcTypeTable.put(long.class, new Integer(Types.BIGINT));
        hirdbJdbcTypeTable.put(Long.class, new Integer(Types.BIGINT));
        hirdbJdbcTypeTable.put(float.class, new Integer(Types.REAL));
        hirdbJdbcTypeTable.put(Float.class, new Integer(Types.REAL));
        hirdbJdbcTypeTable.put(double.class, new Integer(Types.DOUBLE));
        hirdbJdbcTypeTable.put(Double.class, new Integer(Types.DOUBLE));
        hirdbJdbcTypeTable.put(byte[].class, new Integer(Types.LONGVARBINARY));
        hirdbJdbcTypeTable.put(String.class, new Integer(Types.VARCHAR));
        hirdbJdbcTypeTable.put(java.math.BigDecimal.class, new Integer(Types.NUMERIC));
        hirdbJdbcTypeTable.put(java.math.BigInteger.class, new Integer(Types.NUMERIC));
        hirdbJdbcTypeTable.put(java.sql.Date.class, new Integer(Types.DATE));
        hirdbJdbcTypeTable.put(java.sql.Time.class, new Integer(Types.TIME));
        hirdbJdbcTypeTable.put(java.sql.Timestamp.class, new Integer(Types.TIMESTAMP));
        hirdbJdbcTypeTable.put(java.sql.Array.class, new Integer(Types.ARRAY));
        hirdbJdbcTypeTable.put(java.sql.Blob.class, new Integer(Types.BLOB));
        hirdbJdbcTypeTable.put(java.sql.Clob.class, new Integer(Types.CLOB));
        hirdbJdbcTypeTable.put(java.sql.Ref.class, new Integer(Types.REF));

        //SQL

        oracleSqlTypeTable.put(boolean.class, "NUMBER(38)");
        oracleSqlTypeTable.put(Boolean.class, "NUMBER(38)");
        oracleSqlTypeTable.put(byte.class, "NUMBER(38)");
        oracleSqlTypeTable.put(Byte.class, "NUMBER(38)");
        oracleSqlTypeTable.put(char.class, "CHAR(4)");
        oracleSqlTypeTable.put(Character.class, "CHAR(4)");
        oracleSqlTypeTable.put(short.class, "NUMBER(38)");
        oracleSqlTypeTable.put(Short.class, "NUMBER(38)");
        oracleSqlTypeTable.put(int.class, "NUMBER(38)");
        oracleSqlTypeTable.put(Integer.class, "NUMBER(38)");
        oracleSqlTypeTable.put(long.class, "NUMBER(22)");
        oracleSqlTypeTable.put(Long.class, "NUMBER(22)");
        oracleSqlTypeTable.put(float.class, "NUMBER");
        oracleSqlTypeTable.put(Float.class, "NUMBER");
        oracleSqlTypeTable.put(double.class, "FLOAT(126)");
        oracleSqlTypeTable.put(Double.class, "FLOAT(126)");
        oracleSqlTypeTable.put(byte[].class, "LONG RAW"); // raw binary data
        oracleSqlTypeTable.put(String.class, "VARCHAR(256)");
        oracleSqlTypeTable.put(BigDecimal.class, "NUMBER");
        oracleSqlTypeTable.put(java.sql.Date.class, "DATE");
        oracleSqlTypeTable.put(java.sql.Time.class, "CHAR(8)");
        oracleSqlTypeTable.put(java.sql.Timestamp.class, "DATE");

        hirdbSqlTypeTable.put(boolean.class, "SMALLINT");
        hirdbSqlTypeTable.put(Boolean.class, "SMALLINT");
        hirdbSqlTypeTable.put(byte.class, "SMALLINT");
        hirdbSqlTypeTable.put(Byte.class, "SMALLINT");
        hirdbSqlTypeTable.put(char.class, "CHAR(4)");
        hirdbSqlTypeTable.put(Character.class, "CHAR(4)");
        hirdbSqlTypeTable.put(short.class, "SMALLINT");
        hirdbSqlTypeTable.put(Short.class, "SMALLINT");
        hirdbSqlTypeTable.put(int.class, "INTEGER");
        hirdbSqlTypeTable.put(Integer.class, "INTEGER");
        hirdbSqlTypeTable.put(long.class, "DECIMAL(22)");
        hirdbSqlTypeTable.put(Long.class, "DECIMAL(22)");
        hirdbSqlTypeTable.put(float.class, "REAL");
        hirdbSqlTypeTable.put(Float.class, "REAL");
        hirdbSqlTypeTable.put(double.class, "DOUBLE PRECISION");
        hirdbSqlTypeTable.put(Double.class, "DOUBLE PRECISION");
        hirdbSqlTypeTable.put(byte[].class, "BLOB"); // raw binary data
        hirdbSqlTypeTable.put(String.class, "VARCHAR(256)");
        hirdbSqlTypeTable.put(BigDecimal.class, "VARCHAR(256)");
        hirdbSqlTypeTable.put(java.sql.Date.class, "DATE");
        hirdbSqlTypeTable.put(java.sql.Time.class, "TIME");
        hirdbSqlTypeTable.put(java.sql.Timestamp.class, "CHAR(29)");

        oracleSqlJavaTypeCheckTable.put("NUMBER", new ArrayList(Arrays.asList(new Class[]
        {Boolean.class, Byte.class, Short.class, Integer.class, Long.class, Float.class, BigDecimal.class})));
        oracleSqlJavaTypeCheckTable.put("VARCHAR", new ArrayList(Arrays.asList(new Class[]
        {String.class})));
        oracleSqlJavaTypeCheckTable.put("VARCHAR2", new ArrayList(Arrays.asList(new Class[]
        {String.class})));
        oracleSqlJavaTypeCheckTable.put("FLOAT", new ArrayList(Arrays.asList(new Class[]
        {Double.class})));
        oracleSqlJavaTypeCheckTable.put("CHAR", new ArrayList(Arrays.asList(new Class[]
        {Character.class, String.class})));
        oracleSqlJavaTypeCheckTable.put("LONG", new ArrayList(Arrays.asList(new Class[]
        {String.class})));

        hirdbSqlJavaTypeCheckTable.put("SMALLINT", new ArrayList(Arrays.asList(new Class[]
        {Boolean.class, Byte.class, Short.class})));
        hirdbSqlJavaTypeCheckTable.put("CHAR", new ArrayList(Arrays.asList(new Class[]
        {Character.class, String.class})));
        hirdbSqlJavaTypeCheckTable.put("INTEGER", new ArrayList(Arrays.asList(new Class[]
        {Integer.class})));
        hirdbSqlJavaTypeCheckTable.put("DECIMAL", new ArrayList(Arrays.asList(new Class[]
        {Long.class})));
        hirdbSqlJavaTypeCheckTable.put("REAL", new ArrayList(Arrays.asList(new Class[]
        {Float.class})));
        hirdbSqlJavaTypeCheckTable.put("SMALLFLT", new ArrayList(Arrays.asList(new Class[]
        {Float.class})));
        hirdbSqlJavaTypeCheckTable.put("VARCHAR", new ArrayList(Arrays.asList(new Class[]
        {String.class})));
        hirdbSqlJavaTypeCheckTable.put("MVARCHAR", new ArrayList(Arrays.asList(new Class[]
        {String.class})));
        hirdbSqlJavaTypeCheckTable.put("MCHAR", new ArrayList(Arrays.asList(new Class[]
        {String.class})));
        hirdbSqlJavaTypeCheckTable.put("NVARCHAR", new ArrayList(Arrays.asList(new Class[]
        {String.class})));
        hirdbSqlJavaTypeCheckTable.put("NCHAR", new ArrayList(Arrays.asList(new Class[]
        {String.class})));
        hirdbSqlJavaTypeCheckTable.put("FLOAT", new ArrayList(Arrays.asList(new Class[]
        {Double.class})));
    }

    /**
     * Starts on the Oracle tables with DB_PRODUCT_OTHER. The cast needs EJBLog.getInstance to
     * return an LWLoggerImpl, otherwise construction fails with ClassCastException.
     */
    public SQLTypeMapper()
    {
        logger = EJBLog.getInstance("Error");
        debug = ( (LWLoggerImpl) logger).isDebugEnabled();
        sqlTypeTable = oracleSqlTypeTable;
        jdbcTypeTable = oracleJdbcTypeTable;
        sqlJavaTypeCheckTable = oracleSqlJavaTypeCheckTable;
        dbProdcutType = DB_PRODUCT_OTHER;
    }

    /**
     * Selects a table set by product code and returns a message naming the product. For
     * DB_PRODUCT_OTHER or an unknown code the Oracle tables are used and dbName is left empty, so
     * no product name appears in the message.
     */
    public String initializeMapping(int dbType)
    {
        String dbName = "";
        if (dbType == DB_PRODUCT_ORACLE)
        {
            sqlTypeTable = oracleSqlTypeTable;
            jdbcTypeTable = oracleJdbcTypeTable;
            sqlJavaTypeCheckTable = oracleSqlJavaTypeCheckTable;
            dbProdcutType = DB_PRODUCT_ORACLE;
            dbName = "ORACLE";
        }
        else if (dbType == DB_PRODUCT_HIRDB)
        {
            sqlTypeTable = hirdbSqlTypeTable;
            jdbcTypeTable = hirdbJdbcTypeTable;
            sqlJavaTypeCheckTable = hirdbSqlJavaTypeCheckTable;
            dbProdcutType = DB_PRODUCT_HIRDB;
            dbName = "HiRDB";
        }

        else
        {
            sqlTypeTable = oracleSqlTypeTable;
            jdbcTypeTable = oracleJdbcTypeTable;
            sqlJavaTypeCheckTable = oracleSqlJavaTypeCheckTable;
            dbProdcutType = DB_PRODUCT_OTHER;
        }
        // The returned text and the debug log text are built separately; the log format puts a
        // space before the colon, the returned text does not.
        String msg = "Generating SQL for database: " + dbName;

        //Logging
        if (debug)
        {
            logger.log(128L, "KDJE24277-D", "Generating SQL for database : {0}", new Object[]
                    {dbName});
        } 

        return msg;
    }

    /**
     * Selects a table set by a case-insensitive substring match on the product name, for example
     * "Oracle Database" gives Oracle and "HiRDB/Single Server" gives HiRDB. "oracle" is tested
     * first, so a name containing both words picks Oracle; a null name throws
     * NullPointerException.
     */
    public String initializeMapping(String dbName)
    {

        String lName = dbName.toLowerCase();
        if (lName.indexOf("oracle") != -1)
        {
            sqlTypeTable = oracleSqlTypeTable;
            jdbcTypeTable = oracleJdbcTypeTable;
            sqlJavaTypeCheckTable = oracleSqlJavaTypeCheckTable;
            dbProdcutType = DB_PRODUCT_ORACLE;
        }
        else if (lName.indexOf("hirdb") != -1)
        {
            sqlTypeTable = hirdbSqlTypeTable;
            jdbcTypeTable = hirdbJdbcTypeTable;
            sqlJavaTypeCheckTable = hirdbSqlJavaTypeCheckTable;
            dbProdcutType = DB_PRODUCT_HIRDB;
        }

        else
        {
            sqlTypeTable = oracleSqlTypeTable;
            jdbcTypeTable = oracleJdbcTypeTable;
            sqlJavaTypeCheckTable = oracleSqlJavaTypeCheckTable;
            dbProdcutType = DB_PRODUCT_OTHER;
        }
        // Unlike the int overload, the message carries the name as given, in its original case,
        // even when it fell back to the Oracle tables.
        String msg = "Generating SQL for database: " + dbName;

        //Logging
        if (debug)
        {
            logger.log(128L, "KDJE24277-D", "Generating SQL for database : {0}", new Object[]
                    {dbName});
        } 

        return msg;
    }

    /**
     * returns the SQL ( JDBC) type to use, for the Java type passed as a parameter,
     * which is defined in Java.sql.Types.
     */
    public int getJDBCTypeFor(Class aType)
    {
        // Lookup is by exact Class key, so a subclass or a driver's own Blob implementation does
        // not match the java.sql.Blob entry. Hashtable rejects a null key with
        // NullPointerException. Example: long.class gives Types.BIGINT in either set.
        Integer ret = (Integer) jdbcTypeTable.get(aType);
        if (ret != null)
        {
            return ret.intValue();
        }
        else
        {
            // Types not in the table are stored as Java objects
            if (aType instanceof Serializable)
            {
                return Types.JAVA_OBJECT;
            }
        }
        return Types.OTHER;
    }

    /**
     * Input a Java class and get the SQL type. Throws IllegalArgumentException
     * if no SQL type is mapped for the class.
     */
    public String getSQLTypeFor(Class aClass)
    {
        // Exact-class lookup in the current SQL table. Example: long.class gives "NUMBER(22)" on
        // the Oracle set and "DECIMAL(22)" on the HiRDB set; a class with no entry throws below
        // instead of returning null.
        String ret = (String) sqlTypeTable.get(aClass);
        if (ret != null)
        {
            return ret;
        }
        else
        {
            String msg = "No SQL type found for Class " + aClass;

            //Logging
            if (debug)
            {
                logger.log(128L, "KDJE24278-D", "No SQL type found for Class : {0}", new Object[]
                        {aClass});
            }
            // The exception is thrown whether or not debug logging is on; only the log line
            // depends on the flag.
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * Input a Java class and SQL type to check with The java class should be a non-
     * primitive java object.
     */
    public boolean isSQLTypeForJavaClass(String sqlType, Class javaClass)
    {
        // The SQL type is upper-cased before lookup, so "varchar2" matches the "VARCHAR2" key and
        // "long" matches the "LONG" key in the Oracle check table. A
        // null sqlType throws NullPointerException. Membership is tested with List.contains, so
        // only wrapper classes listed in the table match; primitive classes such as int.class
        // always give false.
        List ret = (List) sqlJavaTypeCheckTable.get(sqlType.toUpperCase());
        // A SQL type with no entry yields false rather than an exception, unlike getSQLTypeFor.
        // Example: "NUMBER" on the HiRDB set has no key, so any class gives false, and
        // "NUMBER(38)" has no key on the Oracle set either.
        if (ret == null)
        {
            String msg = "No Java Class found for SQL Type :  " + sqlType;

            //Logging
            if (debug)
            {
                logger.log(128L, "KDJE24072-D", "No Java Class found for SQL Type : {0}", new Object[]
                        {sqlType});
            }
            return false;
        }
        else
        {
            if (debug)
            {
                // This trace goes to SysMsgLog, not the error logger, and only when debug is set.
                SysMsgLog.println("In SQLTypeMapper javaClass: " + javaClass + " SQLType: " + sqlType);
            }
            // List.contains compares with Class.equals, so only the exact listed class passes.
            // Example: on the Oracle set, ("FLOAT", Double.class) is true, but ("NUMBER",
            // Double.class) is false because Double is listed only under FLOAT.
            return ret.contains(javaClass);
        }
    }

    /**
     * Returns the code recorded by the last constructor or initializeMapping call; a product name
     * matching neither "oracle" nor "hirdb" gives DB_PRODUCT_OTHER.
     */
    public int getProductType()
    {
        return dbProdcutType;
    }
}
