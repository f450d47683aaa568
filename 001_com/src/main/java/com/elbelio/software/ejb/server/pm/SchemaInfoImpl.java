/*
 * Holds a single schema name, fixed by the constructor, and returns it through the SchemaInfo
 * getter.
 */
package com.elbelio.software.ejb.server.pm;

import com.elbelio.software.ejb.ext.ejb.dbinfo.SchemaInfo;

/**
 * This class implements <code>SchemaInfo</code> interface.
 *
 */

public class SchemaInfoImpl implements SchemaInfo {

    private String schemaName;

    public SchemaInfoImpl( String name ) {
        // The name is stored as given, so a null name is returned unchanged.
        this.schemaName = name;
    }

    // Methods of SchemaInfo interface
    public String getSchemaName() {
        return this.schemaName;
    }

    private void setSchemaName( String name ) {
        this.schemaName = name;
    }
}
