/*
 * Stand-in for the management server's management-event agent API (an outside product): hands
 * out the one event sender of this process.
 */
package com.prirelia.mngsvr.mevent;

public class ManagementEventFactory {

    private static final ManagementEvent instance = new ManagementEvent();

    public static ManagementEvent getInstance() {
        return instance;
    }
}
