package com.elbelio.software.ejb.server.deployment;

import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * Remote interface for querying database information through the
 * JNDI name of a data source.
 */
public interface DBInfo extends java.rmi.Remote
{
    /**
     * Name under which this service is looked up in JNDI.
     */
    public static final java.lang.String JNDI_NAME = "DatabaseInformation";

    /**
       getDBMetaData returns DBMetaData for specified table from the database.

       @param dataSourceJNDI JNDI name of javax.sql.DataSource object
       @param schemaPattern used to restrict information to specific schema
       @param table used to restrict information to specific table

       @return DBMetaData object
    */
    public DBMetaData getDBMetaData(String dataSourceJNDI,
                                    String schemaPattern, String table)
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
    public ArrayList getPkeyColumnType(String dataSourceJNDI, String catalog, String schemaPattern,
                                       String tableNamePattern,
                                       ArrayList primaryKey)
	throws java.rmi.RemoteException;

    /**
       validate tests whether the JNDI name can be used to
       connect to the database.

       @param dataSourceJNDI JNDI name of javax.sql.DataSource object

       @returns boolean value (true if connected)
    */
    public boolean validate(String dataSourceJNDI)
	throws java.rmi.RemoteException;

    /**
       getDefaultIsolationLevel returns default TX isolation level
       for a database.

       @param dataSourceJNDI JNDI name of javax.sql.DataSource object

       @returns isolation level as a string
    */
    public String getDefaultIsolationLevel(String dataSourceJNDI)
	throws java.rmi.RemoteException;


    /**
       getIsolationLevels returns list of isolation level that
       a database supports.

       @param dataSourceJNDI JNDI name of javax.sql.DataSource object

       @returns list of strings
    */
    public String[] getIsolationLevels(String dataSourceJNDI)
	throws java.rmi.RemoteException;

    /**
       getCatalogs     Returns catalog names available in this database.

       @param dataSourceJNDI JNDI name of javax.sql.DataSource object

       @returns list of catalogs
    */
    public ArrayList getCatalogs(String dataSourceJNDI) throws RemoteException;

    /**
       getSchemas  Returns list of schemas in the database.

       @param dataSourceJNDI JNDI name of javax.sql.DataSource object

       @returns list of schemas
    */
    public ArrayList getSchemas(String dataSourceJNDI)
	throws java.rmi.RemoteException;

    /**
       getUserName  Returns username for specified JNDI name

       @param dataSourceJNDI JNDI name of javax.sql.DataSource object

       @returns username
    */
    public String getUserName(String dataSourceJNDI)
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
    public ArrayList getTables(String dataSourceJNDI, String catalog, String schemaPattern,
                               String tablePattern, String[] types)
	throws java.rmi.RemoteException;

    /**
       getColumns     Returns information about columns in the table.

       @param dataSourceJNDI JNDI name of javax.sql.DataSource object

       @returns list of column names
    */
    public ArrayList getColumns(String dataSourceJNDI, String catalog, String schemaPattern,
                                String tableNamePattern, String columnNamePattern)
	throws java.rmi.RemoteException;
}
