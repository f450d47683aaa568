/*
 * Serves the connection pool SPI for JMS session wrappers, and only createResource(SessionWrapper)
 * actually builds handles. It takes the wrapper's XA session and its XAResource, together with a
 * ResourceSpec of type "JMS". It then builds either a plain ResourceHandle filled with the wrapper
 * or a JmsResource whose user handle is returned, depending on a compatibility system property.
 * Returning or destroying a handle closes its SessionWrapper, and for SessionWrapperBase that
 * close unregisters the handle and is idempotent. The remaining SPI methods throw, give fixed
 * answers or do nothing.
 */
package com.sun.enterprise.jms;

import com.elbelio.software.ejb.cm.jms.JmsResource;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.sun.enterprise.Switch;
import com.sun.enterprise.resource.PoolingException;
import com.sun.enterprise.resource.ResourceAllocator;
import com.sun.enterprise.resource.ResourceHandle;
import com.sun.enterprise.resource.ResourceSpec;
import com.sun.jms.spi.xa.JMSXASession;

import java.util.ResourceBundle;

import javax.jms.JMSException;
import javax.resource.spi.ConnectionRequestInfo;
import javax.transaction.xa.XAResource;

///////////////////////////////////////////////////////////////////////////////
// Simple implementation of ResourceAllocator (implementation of SPI)
///////////////////////////////////////////////////////////////////////////////
public class SimpleAllocator implements ResourceAllocator {

    ///////////////////////////
    // Static Initializations
    ///////////////////////////
    private static final boolean debug = JmsWrapperLog.DEBUG;
    private static final boolean error = JmsWrapperLog.ERROR;
    private static final ResourceBundle resBundle = ResourceBundle.getBundle("com.sun.enterprise.jms.JmsWrapperResBundle");

    private static final boolean resource_trace = false;

    /**
     * Read directly from the system property here, separately from the EJBServer flag that
     * SessionWrapperBase uses.
     */
    private static final boolean CM_COMPATIBLEMODE_ENABLED =
            Boolean.getBoolean("ejbserver.connectionpool.compatibleMode.enabled");

    private static final String QUEUE_RESOURCE_TYPE = "javax.jms.QueueSession";
    private static final String TOPIC_RESOURCE_TYPE = "javax.jms.TopicSession";
    private static final String JMS_RESOURCE_FACTORY = "JMS";


    ////////////////////////
    // Instance Members
    ////////////////////////
    private String resourceType_;


    ////////////////////////
    // Constructor
    ////////////////////////
    public SimpleAllocator(boolean isQueue) {
        // A true argument selects the QueueSession type string and false selects the TopicSession
        // one.
        resourceType_ = (isQueue ? QUEUE_RESOURCE_TYPE : TOPIC_RESOURCE_TYPE);
    }


    //////////////////////
    // Interface Methods
    //////////////////////
    public ResourceHandle createResource() throws PoolingException {
        // A handle cannot be built without a session wrapper, so the no-argument form always
        // fails.
        throw new PoolingException("<jms wrapper>[SimpleAllocator] createResource() method is NOT supported");
    }

    public ResourceHandle createResource(SessionWrapper sw) throws PoolingException {
        ResourceHandle resourceHandle;
        try {
            Switch s = Switch.getSwitch();
            s.getPoolManager();

            String type = JMS_RESOURCE_FACTORY;
            // Every handle gets the resource factory type "JMS" and the second constructor
            // argument 2.
            ResourceSpec spec = new ResourceSpec(type, 2);
            JMSXASession delegate = sw.getDelegateXA();
            // The XAResource comes from the wrapper's own XA session, so the handle and the
            // wrapper share one session.
            XAResource xar = delegate.getXAResource();

            if(CM_COMPATIBLEMODE_ENABLED) {
                // Compatibility mode builds the handle directly and then attaches the wrapper as
                // its user object along with the XAResource.
                resourceHandle = new ResourceHandle(delegate, spec, this, null);
                ((ResourceHandle)resourceHandle).fillInResourceObjects(sw, xar);
            }
            else {
                JmsResource jmsResource =
                        new JmsResource(delegate, spec, this, sw, xar);

                // Otherwise the JmsResource holds the session, wrapper and XAResource, and its
                // user handle, requested with null, is cast to ResourceHandle.
                resourceHandle =
                        (ResourceHandle)jmsResource.getUserHandle(null);
            }

            if (debug) JmsWrapperLog.debug("KDJE28068-D",
                                           resBundle.getString("KDJE28068-D"),
                                           new Object[] { this.toString(),
                                                          sw.toString(),
                                                          delegate.toString(),
                                                          resourceHandle.toString(),
                                                          xar.toString() });
        }
        catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception",
                                       e,
                                       "com.sun.enterprise.jms.SimpleAllocator.createResource",
                                       "com/sun/enterprise/jms/SimpleAllocator.java",
                                       94);
            // Any exception, including one raised while getting the XAResource, reaches the pool
            // as a PoolingException wrapping the original.
            throw new PoolingException(e);
        }

        return resourceHandle;
    }

    public void fillInResourceObjects(ResourceHandle resource) throws PoolingException {
        throw new PoolingException("<jms wrapper>[SimpleAllocator] fillInResourceObjects(ResourceHandle) is NOT supported");
    }

    public void closeUserConnection(ResourceHandle resource) throws PoolingException {
        // Returning the user connection and destroying the resource have the same effect here: the
        // wrapper is closed.
        cleanup(resource);
    }

    public void destroyResource(ResourceHandle resource) throws PoolingException {
        cleanup(resource);
    }

    public boolean matchConnection(ResourceHandle resource) {
        // Reports no existing handle as a match for any request.
        return false;
    }

    public boolean supportsReauthentication() {
        return false;
    }


    public void cleanup(ResourceHandle resource) throws PoolingException {
        try {
            // The user connection must be a SessionWrapper; another type fails in this cast.
            SessionWrapper delegate = (SessionWrapper)resource.getUserConnection();
            if (delegate == null ) {
                // A handle with no user connection is rejected with a message that includes the
                // handle.
                throw new PoolingException("Invalid resource handle " + resource);
            }
            else {
                // For SessionWrapperBase, a second close returns at once, so cleaning up the same
                // handle twice does no harm.
                delegate.close();
            }
        }
        catch (JMSException e) {
            ExceptionLog.putCatchTrace("JMSException",
                                       e,
                                       "com.sun.enterprise.jms.SimpleAllocator.cleanup",
                                       "com/sun/enterprise/jms/SimpleAllocator.java",
                                       141);
            // The JMSException from close is wrapped so that callers see only PoolingException.
            throw new PoolingException(e);
        }
    }


    public boolean isTransactional() {
        // Always reports handles from this allocator as transactional.
        return true;
    }

    public boolean shareableWithinComponent() {
        return false;
    }


    /////////////////////////////////////////////////////////////////////
    // THE BELOW ARE IMPLEMENTED TO FOLLOW THE INTERFACE CONTRACT FOR
    // SPI METHODS.
    /////////////////////////////////////////////////////////////////////

    public Object getSharedConnection(ResourceHandle h) throws PoolingException {
        // Unlike the other unsupported methods, this one throws an unchecked
        // java.lang.IllegalStateException rather than PoolingException.
        throw new IllegalStateException("<jms wrapper>[SimpleAllocator] getSharedConnection(ResourceHandle) is NOT supported");
    }
    /**
     * Does nothing when a transaction times out.
     */
    public void transactionTimeout(ResourceHandle h) {
    }

    /**
     * The timeout flag is never stored, so getTimeoutFlag always returns false.
     */
    public void setTimeoutFlag(boolean flag) { }
    public boolean getTimeoutFlag() { return false; }
    public void setAllocatorData(ResourceAllocator r) { }
    /**
     * Connection request info is ignored, and the getter always returns null.
     */
    public void setConnectionRequestInfo(ConnectionRequestInfo cxReqInfo) { }
    public ConnectionRequestInfo getConnectionRequestInfo() { return null; }
}
