/*
 * Declares one session type that serves as both a queue and a topic session, exposing the wrapped
 * session, its XA counterpart, a pooled resource handle that can be set, read or reset, and a
 * registered transaction-timeout listener.
 */
package com.sun.enterprise.jms;

import com.elbelio.software.ejb.ext.jms1_3_1.mdb.TransactionTimeoutListener;
import com.sun.enterprise.resource.ResourceHandle;
import com.sun.jms.spi.xa.JMSXASession;

import javax.jms.JMSException;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TopicSession;

public interface SessionWrapper
    extends QueueSession,
    TopicSession
{
    Session getDelegate()
        throws JMSException;

    JMSXASession getDelegateXA();

    void resetResourceHandle()
        throws JMSException;

    void setResourceHandle(ResourceHandle handle);

    ResourceHandle getResourceHandle();

    void registerTransactionTimeoutListener(TransactionTimeoutListener listener);

    TransactionTimeoutListener getTransactionTimeoutListener();
};
