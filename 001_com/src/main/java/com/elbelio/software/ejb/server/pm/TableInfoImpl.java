package com.elbelio.software.ejb.server.pm;

import com.elbelio.software.ejb.ext.ejb.dbinfo.TableInfo;

/**
 * This class implements <code>TableInfo</code> interface: a table's name and type as the
 * database's metadata gives them.
 */
public class TableInfoImpl implements TableInfo {
    private String tableName;
    private String tableType;

    /**
     * Both values are kept as given, null included. No setter changes them afterwards.
     */
    public TableInfoImpl( String name, String type ) {
        this.tableName = name;
        this.tableType = type;
    }

    // Methods of TableInfo interface
    public String getTableName() {
        return this.tableName;
    }

    public String getTableType() {
        return this.tableType;
    }
}
