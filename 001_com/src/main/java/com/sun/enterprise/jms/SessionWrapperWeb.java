/*
 * Session wrapper for the web container, in which local commit and rollback are allowed only
 * outside a container transaction. Each first asks the container transaction manager for the
 * current transaction. A non-null transaction raises TransactionInProgressException, a lookup
 * failure raises JMSException, and only an absent transaction lets the call through to the base
 * class, which forwards it to the delegate session. Getting or setting a message listener always
 * throws javax.jms.IllegalStateException, while recover and everything else are inherited from
 * SessionWrapperBase.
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

public class SessionWrapperWeb extends SessionWrapperBase {

    ///////////////////////////
    // Static Initializations
    ///////////////////////////
    private static final boolean debug = JmsWrapperLog.DEBUG;
    private static final boolean error = JmsWrapperLog.ERROR;
    private static final ResourceBundle resBundle = ResourceBundle.getBundle("com.sun.enterprise.jms.JmsWrapperResBundle");

    ////////////////////////
    // Constructor
    ////////////////////////
    public SessionWrapperWeb(JMSXASession delegateXA, JmsWrapperFactory wrapperFactory, ConnectionWrapper parent) {
        super(delegateXA, wrapperFactory, parent);
    }


    //////////////////////
    // Interface Methods
    //////////////////////
    public void commit() throws JMSException {
        Transaction tran = null;
        try {
            J2EETransactionManager tm = Switch.getSwitch().getTransactionManager();
            // The lookup is kept apart from the check so that a lookup failure is reported before
            // any commit decision is made.
            tran = tm.getTransaction();
        }
        catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception",
                                       e,
                                       "com.sun.enterprise.jms.SessionWrapperWeb.commit",
                                       "com/sun/enterprise/jms/SessionWrapperWeb.java",
                                       41);
            // Only the message of the failure is carried over into the JMSException.
            throw new JMSException(e.getMessage());
        }
        // A non-null transaction means the container controls the outcome, so committing locally
        // is refused.
        if (tran != null) {
            if (debug) JmsWrapperLog.debug("KDJE28047-D",
                                           resBundle.getString("KDJE28047-D"),
                                           new Object[] { this.toString(), "commit()" } );

            String msg = resBundle.getString("KDJE28048-E");
            throw new TransactionInProgressException(msg);
        }

        // Reached only with no current transaction; the base class forwards the commit to the
        // underlying session.
        super.commit();
    }

    public void rollback() throws JMSException {
        Transaction tran = null;
        try {
            J2EETransactionManager tm = Switch.getSwitch().getTransactionManager();
            tran = tm.getTransaction();
        }
        catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception",
                                       e,
                                       "com.sun.enterprise.jms.SessionWrapperWeb.rollback",
                                       "com/sun/enterprise/jms/SessionWrapperWeb.java",
                                       71);
            throw new JMSException(e.getMessage());
        }
        // Same rule as commit: inside a container transaction the rollback is refused.
        if (tran != null) {
            if (debug) JmsWrapperLog.debug("KDJE28047-D",
                                           resBundle.getString("KDJE28047-D"),
                                           new Object[] { this.toString(), "rollback()" } );


            String msg = resBundle.getString("KDJE28049-E");
            throw new TransactionInProgressException(msg);
        }

        // Forwarded to the underlying session only when no transaction is active.
        super.rollback();
    }

    public MessageListener getMessageListener() throws JMSException {
        if (debug) JmsWrapperLog.debug("KDJE28051-D",
                                       resBundle.getString("KDJE28051-D"),
                                       new Object[] { this.toString(), "getMessageListener()" } );

        String msg = resBundle.getString("KDJE28050-E");
        // Throws without touching the delegate, so no listener is ever read through this wrapper.
        throw new javax.jms.IllegalStateException(msg);
    }

    public void setMessageListener(MessageListener listener) throws JMSException {
        if (debug) JmsWrapperLog.debug("KDJE28051-D",
                                       resBundle.getString("KDJE28051-D"),
                                       new Object[] { this.toString(), "setMessageListener()" } );

        String msg = resBundle.getString("KDJE28052-E");
        // Likewise refused, so no listener is ever installed through this wrapper.
        throw new javax.jms.IllegalStateException(msg);
    }


}
