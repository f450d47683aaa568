/*
 * Stand-in for the J2EE reference implementation's security API (package com.sun.enterprise.security.auth,
 * which the sources do not hold), written from its callers.
 */
package com.sun.enterprise.security.auth;

/**
 * What a user presents to be authenticated, and what it then holds of the outcome.
 */
public interface Credentials {
}
