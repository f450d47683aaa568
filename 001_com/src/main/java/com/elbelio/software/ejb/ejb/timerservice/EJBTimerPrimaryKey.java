/*
 * Creates and compares timer identifiers made of two longs: a parent value seeded from the clock
 * and a child counter that advances for each new key.
 */
package com.elbelio.software.ejb.ejb.timerservice;

import java.io.Serializable;

public final class EJBTimerPrimaryKey
                                   implements Serializable {

    private static final long serialVersionUID = 1722166029385586898L;

    private final long parentID;
    private final long childID;

    private EJBTimerPrimaryKey(long parentID, long childID) {
        this.parentID = parentID;
        this.childID = childID;
    }

    public boolean equals(Object obj) {
        if(obj instanceof EJBTimerPrimaryKey) {
            EJBTimerPrimaryKey key = (EJBTimerPrimaryKey)obj;
            return (key.parentID == this.parentID)&&(key.childID == this.childID);
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Only childID feeds the hash; equal keys share childID, so equal keys always hash alike.
        return (int)(childID ^ (childID >>> 32));
    }

    private static long parentIDCounter = System.currentTimeMillis();
    private static long childIDCounter = 0;

    /**
     * Synchronized so concurrent callers never receive the same pair. The counter is incremented
     * before use, so the first key has childID 1. Once childID reaches Long.MAX_VALUE, the parent
     * is reseeded from the clock and the next key restarts at childID 0.
     */
    public static synchronized EJBTimerPrimaryKey getInstance(){
        if(childIDCounter == Long.MAX_VALUE) {
            parentIDCounter = System.currentTimeMillis();
            childIDCounter = 0;
        } else {
            childIDCounter ++;
        }
        return new EJBTimerPrimaryKey(parentIDCounter,childIDCounter);
    }

    public String toString() {
        StringBuilder tmp = new StringBuilder(this.getClass().getName());

        tmp.append('@');
        tmp.append(Integer.toHexString(this.hashCode()));
        tmp.append("(");
        tmp.append("parentID=");
        tmp.append(this.parentID);
        tmp.append(", ");
        tmp.append("childID=");
        tmp.append(this.childID);
        tmp.append(')');
        return tmp.toString();
    }
}
