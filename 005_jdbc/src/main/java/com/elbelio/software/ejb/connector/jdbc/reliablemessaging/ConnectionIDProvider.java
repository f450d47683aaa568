package com.elbelio.software.ejb.connector.jdbc.reliablemessaging;

/**
 * Supplies the ID that identifies a connection.
 */
public interface ConnectionIDProvider {
    /**
     * Gets ConnectionID
     * @return ConnectionID
     */
    String getConnectionID();
}
