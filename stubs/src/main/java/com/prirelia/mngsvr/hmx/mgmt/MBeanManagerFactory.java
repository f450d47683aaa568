/*
 * Stand-in for com.prirelia.mngsvr.hmx.mgmt.MBeanManagerFactory of the management server's HMX
 * API: gives the one MBeanManager of this process.
 */
package com.prirelia.mngsvr.hmx.mgmt;

/**
 * Gives the MBeanManager of this process.
 */
public class MBeanManagerFactory {

    private static final MBeanManager MANAGER = new MBeanManager();

    private MBeanManagerFactory() {
    }

    public static MBeanManager getMBeanManager() {
        return MANAGER;
    }
}
