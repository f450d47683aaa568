package com.elbelio.software.ejb.server.deployment;

import java.util.ArrayList;

/**
 * Operations of the <code>DBInfo</code> remote interface.
 */
public interface DBInfoOperations
{
    /**
       getColumns     Returns information about columns in the table.

       @param dataSourceJNDI JNDI name of javax.sql.DataSource object

       @returns list of column names
    */
    public ArrayList getColumns(java.lang.String dataSourceJNDI, java.lang.String catalog, java.lang.String schemaPattern, java.lang.String tableNamePattern, java.lang.String columnNamePattern)
	throws java.rmi.RemoteException;

    /**
       getCatalogs     Returns catalog names available in this database.

       @param dataSourceJNDI JNDI name of javax.sql.DataSource object

       @returns list of catalogs
    */
    public ArrayList getCatalogs(java.lang.String dataSourceJNDI)
	throws java.rmi.RemoteException;

    /**
       getDBMetaData returns DBMetaData for specified table from the database.

       @param dataSourceJNDI JNDI name of javax.sql.DataSource object
       @param schemaPattern used to restrict information to specific schema
       @param table used to restrict information to specific table

       @return DBMetaData object
    */
    public DBMetaData getDBMetaData(java.lang.String dataSourceJNDI, java.lang.String schemaPattern, java.lang.String table)
	throws java.rmi.RemoteException;

    /**
       getDefaultIsolationLevel returns default TX isolation level
       for a database.

       @param dataSourceJNDI JNDI name of javax.sql.DataSource object

       @returns isolation level as a string
    */
    public java.lang.String getDefaultIsolationLevel(java.lang.String dataSourceJNDI)
	throws java.rmi.RemoteException;

    /**
       getIsolationLevels returns list of isolation level that
       a database supports.

       @param dataSourceJNDI JNDI name of javax.sql.DataSource object

       @returns list of strings
    */
    public String[] getIsolationLevels(java.lang.String dataSourceJNDI)
	throws java.rmi.RemoteException;

    /**
       getPkeyColumnType  Returns primary column type

       @param dataSourceJNDI JNDI name of javax.sql.DataSource object
       @param catalog used to restrict information to specific catalog
       @param schemaPattern used to restrict information to specific schema
       @param tableNamePattern used to restrict information to specific table
       @param primaryKey

       @returns primary column type
    */
    public ArrayList getPkeyColumnType(java.lang.String dataSourceJNDI, java.lang.String catalog, java.lang.String schemaPattern, java.lang.String tableNamePattern, java.util.ArrayList primaryKey)
	throws java.rmi.RemoteException;

    /**
       getSchemas  Returns list of schemas in the database.

       @param dataSourceJNDI JNDI name of javax.sql.DataSource object

       @returns list of schemas
    */
    public ArrayList getSchemas(java.lang.String dataSourceJNDI)
	throws java.rmi.RemoteException;

    /**
       getTables  Returns description of tables in the database.

       @param dataSourceJNDI JNDI name of javax.sql.DataSource object
       @param catalog used to restrict information to specific catalog
       @param schemaPattern used to restrict information to specific schema
       @param tablePattern used to restrict information to specific table
       @param types

       @returns list of table names
    */
    public ArrayList getTables(java.lang.String dataSourceJNDI, java.lang.String catalog, java.lang.String schemaPattern, java.lang.String tablePattern, String[] types)
	throws java.rmi.RemoteException;

    /**
       getUserName  Returns username for specified JNDI name

       @param dataSource JNDI name of javax.sql.DataSource object

       @returns username
    */
    public java.lang.String getUserName(java.lang.String dataSource)
	throws java.rmi.RemoteException;

    /**
       validate tests whether the JNDI name can be used to
       connect to the database.

       @param dataSource JNDI name of javax.sql.DataSource object

       @returns boolean value (true if connected)
    */
    public boolean validate(java.lang.String dataSource)
	throws java.rmi.RemoteException;

}
