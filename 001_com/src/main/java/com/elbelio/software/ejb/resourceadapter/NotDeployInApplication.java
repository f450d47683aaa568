package com.elbelio.software.ejb.resourceadapter;

/**
 * Marker interface for resource adapters that are not deployed in an application.
 */
public interface NotDeployInApplication {
}
