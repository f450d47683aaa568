/*
 * Holds a single catalog name, fixed by the constructor, and returns it through the CatalogInfo
 * getter.
 */
package com.elbelio.software.ejb.server.pm;

import com.elbelio.software.ejb.ext.ejb.dbinfo.CatalogInfo;

/**
 * This class implements <code>CatalogInfo</code> interface.
 *
 */

public class CatalogInfoImpl implements CatalogInfo {

    private String catalogName;

    public CatalogInfoImpl( String name ) {
        // The name is stored as given, so a null name is returned unchanged.
        this.catalogName = name;
    }

    // Methods of CatalogInfo interface
    public String getCatalogName() {
        return this.catalogName;
    }

    private void setCatalogName( String name ) {
        this.catalogName = name;
    }
}
