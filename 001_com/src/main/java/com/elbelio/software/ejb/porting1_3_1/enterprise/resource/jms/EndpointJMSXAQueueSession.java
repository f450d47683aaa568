/*
 * A wrapper that lets callers use a JMS XA queue session through the JMSXAQueueSession and
 * RecoveryIdentifier interfaces, and pairs that session with a ResourceSpec. getXAResource and
 * getQueueSession pass straight through to the wrapped XAQueueSession. getSession returns the
 * wrapped session itself. Each call is wrapped in entry/exit debug logging, and provider calls
 * also get information logging before and after. close only drops the two held references, so the
 * delegating methods depend on being called before close.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.sun.enterprise.resource.ResourceSpec;
import com.sun.jms.spi.xa.JMSXAQueueSession;

import javax.jms.JMSException;
import javax.jms.QueueSession;
import javax.jms.XAQueueSession;
import javax.transaction.xa.XAResource;

/**
 * Both fields are set once by the constructor and cleared together by close.
 */
public class EndpointJMSXAQueueSession implements JMSXAQueueSession, RecoveryIdentifier
{
    /**
     * Used as the class label inside every log message this wrapper writes.
     */
    private static final String TERM_CLASS_NAME = "EndpointJMSXAQueueSession";

    /**
     * The provider session that every JMS call delegates to; it is null after close.
     */
    private XAQueueSession xaqs;
    /**
     * Returned by getResourceSpec; its resource id is also put in the error messages of
     * getQueueSession.
     */
    private ResourceSpec spec;

    public EndpointJMSXAQueueSession(XAQueueSession xaqs, ResourceSpec spec)
    {
        this.xaqs = xaqs;
        this.spec = spec;
    }

    /**
     * Gets the provider's XA resource for this session, with no extra handling. It writes debug
     * logs on entry and exit and information logs around the provider call, including the returned
     * resource in the text.
     */
    public XAResource getXAResource()
    {
        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE28504-D", 
                           new Object[] {TERM_CLASS_NAME + ".getXAResource()"});
        }

        if (LogUtil.LOG_INFORMATION) {
            LogUtil.information("KDJE28502-I", 
                                 new Object[] {"XAQueueSession.getXAResource()"
                                              + "  (at "
                                              + TERM_CLASS_NAME
                                              + ".getXAResource)"});
        }

        // The only real work; after close this dereferences null, so callers must not use the
        // wrapper once closed.
        XAResource value = xaqs.getXAResource();

        if (LogUtil.LOG_INFORMATION) {
            String compString = "XAQueueSession.getXAResource()"
                              + "  : "
                              + "XAResource = " + value
                              + " (at "
                              + TERM_CLASS_NAME + ".getXAResource)";
            LogUtil.information("KDJE28503-I", 
                                 new Object[] {compString});
        }

        if (LogUtil.LOG_DEBUG) {
            String compString = TERM_CLASS_NAME + ".getXAResource()"
                              + " : "
                              + "XAResource = " + value;
            LogUtil.debug("KDJE28505-D", 
                           new Object[] {compString});
        }

        return  value;
    }

    /**
     * Hands back the wrapped XAQueueSession as a plain Session. No provider method is called, so
     * only debug logging is written.
     */
    public javax.jms.Session getSession() throws javax.jms.JMSException
    {
        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE28504-D", 
                               new Object[] {TERM_CLASS_NAME + ".getSession()"});
        }

        javax.jms.Session value = xaqs;

        if (LogUtil.LOG_DEBUG) {
            String compString = TERM_CLASS_NAME + ".getSession()"
                              + " : "
                              + "Session = " + value;
            LogUtil.debug("KDJE28505-D", 
                           new Object[] {compString});
        }

        return  value;
    }

    /**
     * Releases this wrapper's references only; no close call is made on the wrapped session here.
     * After this, getXAResource and getQueueSession dereference a null field, and getResourceSpec
     * returns null.
     */
    public void close() throws javax.jms.JMSException
    {
        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE28504-D", 
                           new Object[] {TERM_CLASS_NAME + ".close()"});
        }

        xaqs = null;

        spec = null;

        if (LogUtil.LOG_DEBUG) {
            String compString = TERM_CLASS_NAME + ".close()"
                              + " : "
                              + "void";
            LogUtil.debug("KDJE28505-D", 
                           new Object[] {compString});
        }
    }

    /**
     * Gets the non-XA queue session from the provider. JMSException, RuntimeException and Error
     * are each traced, logged with the resource id, and rethrown as the same object, so callers
     * see the original exception type and stack.
     */
    public QueueSession getQueueSession() throws JMSException
    {
        try{
            if (LogUtil.LOG_DEBUG) {
                LogUtil.debug("KDJE28504-D", 
                               new Object[] {TERM_CLASS_NAME + ".getQueueSession()"});
            }

            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE28502-I", 
                                     new Object[] {"XAQueueSession.getQueueSession()"
                                                  + "  (at "
                                                  + TERM_CLASS_NAME
                                                  + ".getQueueSession)"});
            }

            QueueSession value = xaqs.getQueueSession();

            if (LogUtil.LOG_INFORMATION) {
                String compString = "XAQueueSession.getQueueSession()"
                                  + "  : "
                                  + "QueueSession = " + value
                                  + " (at "
                                  + TERM_CLASS_NAME + ".getQueueSession)";
                LogUtil.information("KDJE28503-I", 
                                     new Object[] {compString});
            }

            if (LogUtil.LOG_DEBUG) {
                String compString = TERM_CLASS_NAME + ".getQueueSession()"
                                  + " : "
                                  + "QueueSession = " + value;
                LogUtil.debug("KDJE28505-D", 
                               new Object[] {compString});
            }

            return  value;
        }catch (JMSException e) {
            ExceptionLog.putCatchTrace("JMSException", e,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.EndpointJMSXAQueueSession.getQueueSession",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/EndpointJMSXAQueueSession.java", 141);
            // A JMSException may carry a provider-level cause. It is traced on its own, and its
            // text goes into the error message; when there is none, the message gets null in that
            // slot.
            Exception linkedException = e.getLinkedException();
            String linkedEx = null;
            if(linkedException != null){
                ExceptionLog.putCatchTrace("Exception", linkedException,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.EndpointJMSXAQueueSession.getQueueSession",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/EndpointJMSXAQueueSession.java", 145);
                linkedEx = String.valueOf(linkedException);
            }
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE28603-E",
                               new Object [] { TERM_CLASS_NAME,
                                               String.valueOf(e),
                                               spec.getResourceId(),
                                               linkedEx});
            }
            throw e;
        }catch(RuntimeException e){
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.EndpointJMSXAQueueSession.getQueueSession",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/EndpointJMSXAQueueSession.java", 156);
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE28604-E",
                               new Object [] { TERM_CLASS_NAME,
                                               String.valueOf(e),
                                               spec.getResourceId()});
            }
            throw e;
        }catch(Error e){
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.EndpointJMSXAQueueSession.getQueueSession",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/EndpointJMSXAQueueSession.java", 165);
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE28604-E",
                               new Object [] { TERM_CLASS_NAME,
                                               String.valueOf(e),
                                               spec.getResourceId()});
            }
            throw e;
        }
    }

    /**
     * Returns the spec given at construction, or null after close.
     */
    public ResourceSpec getResourceSpec()
    {
        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE28504-D", 
                           new Object[] {TERM_CLASS_NAME + ".getResourceSpec()"});
        }

        ResourceSpec value = spec;

        if (LogUtil.LOG_DEBUG) {
            String compString = TERM_CLASS_NAME + ".getResourceSpec()"
                              + " : "
                              + "ResourceSpec = " + value;
            LogUtil.debug("KDJE28505-D", 
                           new Object[] {compString});
        }

        return  value;
    }
}
