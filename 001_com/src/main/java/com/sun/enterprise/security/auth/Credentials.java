package com.sun.enterprise.security.auth;

/**
 * What a user presents to be authenticated, and what it then holds of the outcome.
 */
public interface Credentials {
}
