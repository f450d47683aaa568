package com.elbelio.software.ejb.cm;

/**
 * Marker interface for the authentication information used when obtaining a resource.
 */
public interface AuthenticationInfo {

}
