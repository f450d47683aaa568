/*
 * Interface to read a connection ID string and to update it, with the update also returning a
 * String.
 */
package com.elbelio.software.ejb.cm.spi;

public interface ConnectionID {
    public String getConnectionID();
    
    public String updateConnectionID();
}
