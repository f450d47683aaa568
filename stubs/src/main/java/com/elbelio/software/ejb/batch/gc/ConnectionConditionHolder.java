/*
 * Stand-in for the batch execution product's API (package com.elbelio.software.ejb.batch.gc):
 * implemented by a managed connection that reports its exclusion state to listeners.
 */
package com.elbelio.software.ejb.batch.gc;

public interface ConnectionConditionHolder {

    void addConditionChangeListener(ConnectionConditionChangeListener connectionChangeListener);

    void removeConditionChangeListener(ConnectionConditionChangeListener connectionChangeListener);
}
