package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import java.util.Set;

import javax.resource.spi.ManagedConnection;

/**
 * A resource pool that efficiently matches connections so
 * that the overall system performance is improved and yet satisfies
 * the Subject and ConnectionRequestInfo.
 */
public interface ConnectorResourcePool extends ResourcePoolAllocator{
    /**
     * Picks one connection from the given candidate set; the set type is raw, so its elements are
     * not checked at compile time.
     */
    public ManagedConnection matchConnection(Set connections);
}
