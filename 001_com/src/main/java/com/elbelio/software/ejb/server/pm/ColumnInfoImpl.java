/*
 * Holds the description of one database column: its name, a numeric SQL type code and a type name.
 * The constructor sets all three, and the ColumnInfo getters read them back.
 */
package com.elbelio.software.ejb.server.pm;

import com.elbelio.software.ejb.ext.ejb.dbinfo.ColumnInfo;

/**
 * This class implements <code>ColumnInfo</code> interface.
 * 
 */

public class ColumnInfoImpl implements ColumnInfo {
    private String columnName;
    /**
     * Numeric type code, stored exactly as passed in and kept separately from the textual type
     * name in columnType.
     */
    private int sqlType;
    private String columnType;

    public ColumnInfoImpl(String name, int type, String typeName) {
        columnName = name;
        sqlType = type;
        columnType = typeName;
    }

    // Methods of ColumnInfo interface.
    public String getColumnName() {
        return columnName;
    }

    private void setColumnName(String name) {
        columnName = name;
    }

    public int getSqlType() {
        return sqlType;
    }

    private void setSqlType(int type) {
        sqlType = type;
    }

    public String getColumnType() {
        return columnType;
    }

    private void setColumnType(String type) {
        columnType = type;
    }
}
