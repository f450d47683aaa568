/*
 * Callback interface that hands an implementer a javax.resource.spi ConnectionManager.
 */
package com.elbelio.software.ejb.cm.spi;

import javax.resource.spi.ConnectionManager;

public interface ConnectionManagerSetter {
    public void setConnectionManager(ConnectionManager cm);
}
