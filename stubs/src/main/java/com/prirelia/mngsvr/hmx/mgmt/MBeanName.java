/*
 * Stand-in for com.prirelia.mngsvr.hmx.mgmt.MBeanName of the management server's HMX API (the
 * name under which a managed bean is registered, as ":type=T,name=N"). It keeps the name.
 */
package com.prirelia.mngsvr.hmx.mgmt;

/**
 * The name of a managed bean.
 */
public class MBeanName {

    private final String name;

    public MBeanName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean equals(Object o) {
        return o instanceof MBeanName && name.equals(((MBeanName) o).name);
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return name;
    }
}
