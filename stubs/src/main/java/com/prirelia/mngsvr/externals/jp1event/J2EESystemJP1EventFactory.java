/*
 * Stand-in for the management server's JP1 event agent API (an outside product): hands out the
 * one event sender of this process.
 */
package com.prirelia.mngsvr.externals.jp1event;

public class J2EESystemJP1EventFactory {

    private static final J2EESystemJP1Event instance = new J2EESystemJP1Event();

    public static J2EESystemJP1Event getInstance() {
        return instance;
    }
}
