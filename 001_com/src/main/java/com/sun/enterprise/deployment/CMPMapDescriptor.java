/*
 * Holds how a container-managed persistence bean maps onto a JDBC table. Plain string settings
 * cover the resource, catalog, schema, table, concurrency, read-only and transaction isolation
 * options. Two Properties maps pair each CMP field with its column and each finder with its
 * clause. The constants list the expected option values, but no setter checks a value against
 * them.
 */
package com.sun.enterprise.deployment;

import java.util.Properties;

public class CMPMapDescriptor implements com.elbelio.software.ejb.deployment.CMPMapDescriptor 
{
	private String mapName;
	/**
	 * resName, jdbcSchema and jdbcTable start as empty strings, while mapName, jdbcCatalog and the
	 * three option fields start null, so callers must handle both empty and null.
	 */
	private String resName = ""; 
	private String jdbcCatalog;
	private String jdbcSchema = ""; 
	private String jdbcTable = "";
	private String concurrency; 
	private String readonly; 
	private String txIsolation;	
	
	/**
	 * Maps each CMP field name to its column name; setting the same field again replaces the
	 * earlier column.
	 */
	private Properties jdbcCmpFieldMaps = new Properties();
	/**
	 * Maps each finder name to its clause, with the same replace-on-repeat rule as the field map.
	 */
	private Properties findermaps = new Properties();

	/**
	 * Expected values for setConcurrency; like the read-only and isolation constants below, they
	 * are not enforced by the setter.
	 */
	public static final String CONCURRENCY_PRIMARY_KEY_ONLY = "pk_only"; 
	public static final String CONCURRENCY_PRIMARY_KEY_MODIFIED = "pk_mod"; 
	public static final String CONCURRENCY_PRIMARY_KEY_ALL = "pk_all";
	
	public static final String READ_ONLY_TRUE = "true";
	public static final String READ_ONLY_FALSE = "false";

	public static final String TRANSACTION_ISOLATION_NONE = "none";
	public static final String TRANSACTION_ISOLATION_READ_COMMITTED = "read_committed";
	public static final String TRANSACTION_ISOLATION_READ_UNCOMMITTED = "read_uncommitted";
	public static final String TRANSACTION_ISOLATION_REPEATABLE_READ = "repeatable_read";
	public static final String TRANSACTION_ISOLATION_SERIALIZABLE = "serializable";	
	
	public String getMapName()
	{
		return mapName; 
	}
	
	public void setMapName(String mapName)
	{
		this.mapName = mapName; 
	}

	public String getResName()
	{
		return resName; 
	}
	
	public void setResName(String resName) 
	{
		this.resName = resName; 
	}
	
	public String getJdbcCatalog()
	{
		return jdbcCatalog; 
	}
	
	public void setJdbcCatalog(String jdbcCatalog) 
	{
		this.jdbcCatalog = jdbcCatalog; 
	}
	
	public String getJdbcSchema()
	{
		return jdbcSchema; 
	}
	
	public void setJdbcSchema(String jdbcSchema) 
	{
		this.jdbcSchema = jdbcSchema; 
	}
	
	public String getJdbcTable()
	{
		return jdbcTable; 
	}
	
	public void setJdbcTable(String jdbcTable) 
	{
		this.jdbcTable = jdbcTable; 
	}

	public String getConcurrency()
	{
		return concurrency; 
	}
	
	public void setConcurrency(String concurrency) 
	{
		this.concurrency = concurrency; 
	}

	public String getReadOnly()
	{
		return readonly; 
	}
	
	public void setReadOnly(String readonly) 
	{
		this.readonly = readonly; 
	}

	public String getTxIsolation()
	{
		return txIsolation; 
	}
	
	public void setTxIsolation(String txIsolation) 
	{
		this.txIsolation = txIsolation; 
	}
		
	/**
	 * Returns the live Properties object, so changes made through it show in getJdbcCmpFieldColumn
	 * and the other field accessors.
	 */
	public Properties getJdbcCmpFields()
	{
		return jdbcCmpFieldMaps; 
	}

    public String getJdbcCmpFieldColumn(String fieldName)
    {
        // Returns null when no column has been set for the field.
        return jdbcCmpFieldMaps.getProperty(fieldName);
    }

	public void setJdbcCmpFieldColumn(String fieldName, String columnName) 
	{
		// Properties is a Hashtable, so a null field name or column name throws
		// NullPointerException here.
		jdbcCmpFieldMaps.setProperty(fieldName, columnName); 
	}

	public void removeJdbcCmpFieldColumn(String fieldName) 
	{
		// Removing a field that has no mapping does nothing.
		jdbcCmpFieldMaps.remove(fieldName);
	}

    public void allRemoveJdbcCmpFields() 
    {
        jdbcCmpFieldMaps.clear();
    }
		
	/**
	 * Returns the live finder map, shared with the finder accessors in the same way as the field
	 * map.
	 */
	public Properties getJdbcFinders()
	{
		return findermaps; 
	}

    public String getJdbcFinderClause(String finderName)
    {
        return findermaps.getProperty(finderName);
    }

	public void setJdbcFinderClause(String finderName, String clause ) 
	{
		findermaps.setProperty(finderName, clause);
	}

	public void removeJdbcFinderClause(String finderName) 
	{
		findermaps.remove(finderName);
	}

	public void allRemoveJdbcFinders() 
	{
		findermaps.clear();
	}

}
