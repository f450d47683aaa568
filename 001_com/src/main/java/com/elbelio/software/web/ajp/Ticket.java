/*
 * Per-waiter flag: enterWait blocks until set marks it established and notifies, and reset rearms
 * it before reuse.
 */
package com.elbelio.software.web.ajp;

final class Ticket  {
    boolean established;

    void reset() {
        established = false;
    }

    synchronized void set() {
        established = true;
        notify();
    }

    synchronized void enterWait() throws InterruptedException {
        while ( !established ) {
            wait();
        }
    }
}
