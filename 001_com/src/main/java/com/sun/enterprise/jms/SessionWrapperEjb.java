/*
 * Session wrapper for the EJB container, in which local transaction control, recover and message
 * listeners are all refused. commit and rollback never reach the delegate. They ask the container
 * transaction manager for a current transaction and throw TransactionInProgressException when
 * there is one and javax.jms.IllegalStateException when there is none. recover and both listener
 * methods throw javax.jms.IllegalStateException straight away. Message creation, producers,
 * consumers and close are inherited unchanged from SessionWrapperBase.
 */
package com.sun.enterprise.jms;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.Switch;
import com.sun.jms.spi.xa.JMSXASession;

import java.util.ResourceBundle;

import javax.jms.JMSException;
import javax.jms.MessageListener;
import javax.jms.TransactionInProgressException;
import javax.transaction.Transaction;

public class SessionWrapperEjb extends SessionWrapperBase {

    ///////////////////////////
    // Static Initializations
    ///////////////////////////
    private static final boolean debug = JmsWrapperLog.DEBUG;
    private static final boolean error = JmsWrapperLog.ERROR;
    private static final ResourceBundle resBundle = ResourceBundle.getBundle("com.sun.enterprise.jms.JmsWrapperResBundle");

    ////////////////////////
    // Constructor
    ////////////////////////

    public SessionWrapperEjb(JMSXASession delegateXA, JmsWrapperFactory wrapperFactory, ConnectionWrapper parent) {
        super(delegateXA, wrapperFactory, parent);
    }

    //////////////////////
    // Interface Methods
    //////////////////////

    public void commit() throws JMSException {
        // Each of the three paths below assigns this, so the final throw never gets null.
        JMSException e = null;

        Switch s = Switch.getSwitch();
        J2EETransactionManager tm = s.getTransactionManager();
        try {
            // A non-null transaction means the container owns the unit of work, which calls for
            // TransactionInProgressException.
            Transaction tx = tm.getTransaction();
            if (tx != null) {
                if (debug) JmsWrapperLog.debug("KDJE28037-D",
                                               resBundle.getString("KDJE28037-D"),
                                               new Object[] { this.toString(), "commit()" } );

                String msg = resBundle.getString("KDJE28038-E");
                e = new TransactionInProgressException(msg);
            }
            else {
                if (debug) JmsWrapperLog.debug("KDJE28039-D",
                                               resBundle.getString("KDJE28039-D"),
                                               new Object[] { this.toString() });

                String msg = resBundle.getString("KDJE28040-E");
                // With no transaction, commit is still refused, but with a
                // javax.jms.IllegalStateException instead.
                e = new javax.jms.IllegalStateException(msg);
            }
        }
        catch (Exception ex) {
            ExceptionLog.putCatchTrace("Exception",
                                       ex,
                                       "com.sun.enterprise.jms.SessionWrapperEjb.commit",
                                       "com/sun/enterprise/jms/SessionWrapperEjb.java",
                                       80);
            // Any failure while looking up the transaction becomes a plain JMSException that
            // carries only the original message, not the cause.
            e = new JMSException(ex.getMessage());

        }

        // Reached on every path, so commit always ends in an exception.
        throw e;
    }

    public void rollback() throws JMSException {
        JMSException e = null;

        Switch s = Switch.getSwitch();
        J2EETransactionManager tm = s.getTransactionManager();
        try {
            // Same decision as commit, with a rollback-specific message for the in-transaction
            // case.
            Transaction tx = tm.getTransaction();
            if (tx != null) {
                if (debug) JmsWrapperLog.debug("KDJE28037-D",
                                               resBundle.getString("KDJE28037-D"),
                                               new Object[] { this.toString(), "rollback()" });
                String msg = resBundle.getString("KDJE28041-E");
                e = new TransactionInProgressException(msg);
            }
            else {
                // Uses the same message key as commit for the no-transaction case.
                String msg = resBundle.getString("KDJE28040-E");
                e = new javax.jms.IllegalStateException(msg);
            }
        }
        catch (Exception ex) {
            ExceptionLog.putCatchTrace("Exception",
                                       ex,
                                       "com.sun.enterprise.jms.SessionWrapperEjb.rollback",
                                       "com/sun/enterprise/jms/SessionWrapperEjb.java",
                                       112);
            e = new JMSException(ex.getMessage());
        }

        // Like commit, rollback always throws.
        throw e;
    }

    public void recover() throws JMSException {
        if (debug) JmsWrapperLog.debug("KDJE28042-D",
                                       resBundle.getString("KDJE28042-D"),
                                       new Object[] { this.toString() } );

        String msg = resBundle.getString("KDJE28043-E");
        // Refused whatever the transaction state is; no transaction lookup is made.
        throw new javax.jms.IllegalStateException(msg);
    }

    public MessageListener getMessageListener() throws JMSException {
        if (debug) JmsWrapperLog.debug("KDJE28044-D",
                                       resBundle.getString("KDJE28044-D"),
                                       new Object[] { this.toString(), "getMessageListener()" } );

        String msg = resBundle.getString("KDJE28045-E");
        // Both listener methods throw without touching the delegate, so no listener is ever read
        // or installed through this wrapper.
        throw new javax.jms.IllegalStateException(msg);
    }

    public void setMessageListener(MessageListener listener) throws JMSException {
        if (debug) JmsWrapperLog.debug("KDJE28044-D",
                                       resBundle.getString("KDJE28044-D"),
                                       new Object[] { this.toString(), "setMessageListener()" } );

        String msg = resBundle.getString("KDJE28046-E");
        throw new javax.jms.IllegalStateException(msg);
    }

}
