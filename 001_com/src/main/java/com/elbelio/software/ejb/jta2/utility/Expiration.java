package com.elbelio.software.ejb.jta2.utility;

/**
 * Expiration
 * <p>
 * This class has logic of transaction expiration.
 * </p>
 *
*/
public interface Expiration
{
    /**
     * Absolute time in milliseconds that is compared with System.currentTimeMillis by the watcher.
     */
    public long getExpiration() ;
    /**
     * Called once by the watcher after the element is removed from its table.
     */
    public void expire() ;
}
