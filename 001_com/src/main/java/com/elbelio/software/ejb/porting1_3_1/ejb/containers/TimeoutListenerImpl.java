package com.elbelio.software.ejb.porting1_3_1.ejb.containers;

import com.elbelio.software.ejb.ext.jms1_3_1.mdb.TransactionTimeoutListener;
import com.elbelio.software.ejb.jta2.utility.TimeoutListener;
import com.sun.enterprise.jms.SessionWrapper;

/**
 * Registered by the message-driven bean container with the transaction of a message delivery:
 * when the transaction times out, the JMS session's own timeout listener is told, as the
 * container does itself when the registration fails.
 */
final class TimeoutListenerImpl implements TimeoutListener {

    private final SessionWrapper session;

    TimeoutListenerImpl(SessionWrapper session) {
        this.session = session;
    }

    public void beforeTimeout() {
        // Read when the timeout fires, not at registration, so a listener the session gets later
        // is still told.
        TransactionTimeoutListener listener = session.getTransactionTimeoutListener();
        if (listener != null) {
            listener.timeoutOccurred();
        } else if (LogMessage.LOG_WARNING) {
            LogMessage.warning("KDJE24330-W",
                "<MDB>[{0}] in beforeTimeout() WARNING: JMS Session does not have TransactionTimeoutListener.",
                new Object[] { session.toString() });
        }
    }

    public String toString() {
        return "TimeoutListenerImpl[" + session + "]";
    }
}
