package com.elbelio.software.ejb.deployment;

import java.util.Set;

/**
 * Produces an id absent from existingIds, so callers must pass every id already in use.
 */
public interface EjbId {
    /**
     * return a unique id, not in specified prior.
     */

    public String generateId(Set<String> existingIds);
}
