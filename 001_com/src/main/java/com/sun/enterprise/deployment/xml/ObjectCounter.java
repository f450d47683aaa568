/*
 * Counts repeat additions of equal objects, with keys compared by equals and hashCode. The first
 * add of an object returns 0, and each later add returns 1, 2 and so on.
 */
package com.sun.enterprise.deployment.xml;

import java.util.HashMap;

/**
 * utility to count the number of references to an object
 */

public final class ObjectCounter {

    private class Num {
	public int count;
        public Num() { count = 0; }
        public Num(int count) { this.count = count; }
    }

    private HashMap ObjectTable = new HashMap() ;

    public int add(Object o) {
        Num n = (Num)ObjectTable.get(o);
        if (n == null) {
            ObjectTable.put(o, new Num(0));
            return 0;
        } else {
            n.count++;
            return n.count;
        }
    }
}
