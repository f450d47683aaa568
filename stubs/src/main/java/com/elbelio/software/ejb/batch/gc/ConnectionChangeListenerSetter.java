/*
 * Stand-in for the batch execution product's API (package com.elbelio.software.ejb.batch.gc):
 * implemented by a managed connection factory that attaches a listener to every connection it
 * creates from then on.
 */
package com.elbelio.software.ejb.batch.gc;

public interface ConnectionChangeListenerSetter {

    void setConnectionChangeListener(ConnectionConditionChangeListener connectionConditionChangeListener);
}
