/*
 * Links a connection wrapper to the JDBC Connection it delegates to and to its pool
 * ResourceHandle.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.sun.enterprise.resource.ResourceHandle;

import java.sql.Connection;

public interface ConnectionWrapperAssociation {

    public void setDelegateConnection(Connection jdbcCon);
    public Connection getDelegateConnection();

    public ResourceHandle getHandleOfCW();

}
