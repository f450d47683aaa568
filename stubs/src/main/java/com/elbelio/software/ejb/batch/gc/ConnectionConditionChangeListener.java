/*
 * Stand-in for the batch execution product's API (package com.elbelio.software.ejb.batch.gc):
 * the listener a batch garbage-collection controller registers with a managed connection to
 * learn when the connection enters and leaves the state in which it must not be interrupted.
 */
package com.elbelio.software.ejb.batch.gc;

public interface ConnectionConditionChangeListener {

    /** The connection has entered the excluded state (SQL running, result set or transaction open). */
    void fireExclusionStart();

    /** The connection has left the excluded state. */
    void fireExclusionEnd();
}
