/*
 * Adapts a JCA ManagedConnectionFactory to the pool manager's ResourceAllocator contract.
 * createResource builds a managed connection, wraps it in a ResourceHandle owned by this allocator
 * and registers a ConnectionListenerImpl on it. fillInResourceObjects and getSharedConnection hand
 * out connection handles, while cleanup, closeUserConnection and destroyResource tear connections
 * down; the matching and validate methods defer to the factory. When the association system
 * property is on, handles are also tracked in a static identity map and in per-allocator sets, and
 * new handles can be attached to a delegate handle's managed connection. transactionTimeout sets a
 * flag that makes later getSharedConnection calls on this allocator fail.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.cm.spi.ExceptionEventListener;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.mbean.MBeanResourceAdapterRecorder;
import com.elbelio.software.ejb.support.enterprise.resource.mbean.PoolManagerMBean;
import com.elbelio.software.ejb.support.enterprise.resource.util.ConnectorLoggerImpl;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.sun.enterprise.PoolManager;
import com.sun.enterprise.Switch;
import com.sun.enterprise.resource.ClientSecurityInfo;
import com.sun.enterprise.resource.PoolingException;
import com.sun.enterprise.resource.ResourceAllocator;
import com.sun.enterprise.resource.ResourceHandle;
import com.sun.enterprise.resource.ResourceSpec;

import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.security.auth.Subject;
import javax.transaction.xa.XAResource;

/* EJBServer: implementation class of Porting1.3.1 */
public class ConnectorAllocator
    implements ResourceAllocator, ResourceAllocatorAssociation, ResourceAllocatorListenerRemover, ConnectorResourcePool {

    /**
     * Passed as the first argument of every error log entry in this class, including the inner
     * classes, so log lines can be traced back to this allocator.
     */
    private static final String TERM_CLASS_NAME = "ConnectorAllocator";
       /**
        * Message of the PoolingException that getSharedConnection throws once the timeout flag has
        * been set by transactionTimeout.
        */
       private static final String MESSAGE_TIMEOUT_ERROR =
        "Can not allocate new resource because transaction is not in the active state.";

    /**
     * Receives resourceClosed and resourceErrorOccurred calls from the listener; exceptionOccurred
     * also casts it to PoolManagerImpl.
     */
    private PoolManager poolMgr;
    /**
     * Used as the key for every statistics lookup on the pool manager MBean, and its resource id
     * is the third argument of most error log entries.
     */
    private ResourceSpec spec;
    private Principal prin;
    /**
     * Passed to createManagedConnection, getConnection and matchManagedConnections.
     * setConnectionRequestInfo and setAllocatorData can replace it, and every later call then uses
     * the new value.
     */
    private ConnectionRequestInfo reqInfo;
    /**
     * Security subject passed with reqInfo to each factory and managed-connection call; unlike
     * reqInfo, nothing in this class replaces it after construction.
     */
    private Subject subject;
    private ManagedConnectionFactory mcf;
    /**
     * Client security info copied into every ResourceHandle and ConnectorXAResourceWrapper this
     * allocator creates.
     */
    private ClientSecurityInfo info;
    /**
     * Consulted only by supportsReauthentication.
     */
    private ConnectorDescriptor desc;
    private boolean shareable;
    /**
     * displayName, applicationName and startMode together locate the connector module container
     * whose logger becomes the managed connection's log writer; displayName also appears in the
     * log-writer warnings.
     */
    private String displayName;
    private String applicationName;
    private int startMode;

    /**
     * Read once when the class loads; either of the two system properties set to "true" turns it
     * on.
     */
    private static final boolean debug =
        Boolean.getBoolean("ejbserver.jca.jca.debug") || // for compatibility
        Boolean.getBoolean("ejbserver.jca.ConnectorAllocator.debug");
    /**
     * Read once at class load; when true, getSharedConnection prints an association trace line to
     * standard output through printTrace.
     */
    private static final boolean pool_debug =
        Boolean.getBoolean("ejbserver.connectionpool.pool.debug");
        
    /**
     * Listener from the most recent createResource call on this allocator. Each call replaces it,
     * and removeConnectionEventListener always removes the listener currently held here.
     */
    private ConnectionEventListener listener;
    /**
     * Read once at class load and returned by isAssociation, so every allocator in the JVM runs in
     * the same mode; changing the property afterwards has no effect.
     */
    private static final boolean ASSOCIATION = Boolean.getBoolean("ejbserver.connectionpool.xatx.association.enabled");
    /**
     * Associated resource handles for this allocator. canCloseResourceHandle checks whether it is
     * empty, connectionClosed removes entries and closeUserConnection clears it.
     */
    private Set associateResourceHandles = Collections.synchronizedSet(new HashSet());
    /**
     * Connection handles this allocator has handed out in association mode. connectionClosed
     * releases the resource handle only after this set becomes empty. Iterating it needs a lock on
     * the set itself, as cleanup does.
     */
    private Set userConnections = Collections.synchronizedSet(new HashSet());
    /**
     * Handle whose managed connection getSharedConnection associates new connection handles with;
     * null means no association step is done. connectionClosed resets it to null through
     * setDelegateResourceHandle.
     */
    private ResourceHandle delegateRH = null;
    /**
     * Set by transactionTimeout and read by getSharedConnection, only through the synchronized
     * accessors. Once true, it stays true until setTimeoutFlag(false) is called.
     */
    private boolean timeout = false;
    /**
     * Static, so one table is shared by every ConnectorAllocator. It maps a Key wrapping a
     * connection handle to the ResourceHandle that produced it, which lets a listener find handles
     * registered through any allocator.
     */
    private static Hashtable conHandles = new Hashtable();
    /**
     * Method invoked reflectively on mcf by validate; null makes hasValidateMethod return false.
     */
    private Method validateMethod = null;
        
    /**
     * Wraps a connection handle so lookups in conHandles match by object identity instead of the
     * handle's own equals. hashCode still comes from the handle, so a null handle throws
     * NullPointerException when it is hashed.
     */
    class Key {
        private Object obj;
        Key(Object obj) {
            this.obj = obj;
        }
        public int hashCode() {
            return obj.hashCode();
        }
        /**
         * Reference comparison: two distinct handles whose equals returns true still give unequal
         * keys, so each handle object keeps its own entry in conHandles.
         */
        public boolean equals(Object other) {
            if (other instanceof Key) {
                return obj == ((Key)other).obj;
            }
            return false;
        }
    }

    /* EJBServer: extended Porting1.3.1 */
    // Inner class for resource event notification
    // This class has his parent's information
    // (ConnectorAllocator, ResourceHandle, etc...)
    //
    class ConnectionListenerImpl implements ConnectionEventListener,ExceptionEventListener {
        /**
         * The ResourceHandle created with this listener in createResource. It shadows the
         * allocator's delegateRH field, so inside this class the bare name refers to this field.
         */
        private ResourceHandle delegateRH;
        /**
         * Set by connectionErrorOccurred. After that, connectionClosed returns at once, so a
         * handle already reported as broken is not also released or decremented.
         */
        private boolean errorOccurred = false;
        
        public ConnectionListenerImpl(ResourceHandle delegateRH) {
            this.delegateRH = delegateRH;
        }
        
        /**
         * Runs when the adapter reports that a handle was closed. In plain mode a share count of
         * zero releases the handle to the pool manager; otherwise the count is decremented. For
         * example, a handle filled once and shared once has count 1: the first close lowers it to
         * 0 and the second close releases it.
         */
        public synchronized void connectionClosed(ConnectionEvent event) {
            try {
            
            if (LogUtil.LOG_INFORMATION)
            {
                String text = new StringBuilder()
                    .append("ConnectorAllocator$ConnectionListenerImpl.connectionClosed")
                    .append("(ConnectionEvent) : evt = ")
                    .append(event)
                    .toString();
    
                Object[] args = {text};
                LogUtil.information("KDJE28500-I",args);
            }
            
            // Both branches check errorOccurred first; this branch works on the listener's own
            // handle and ignores the connection handle carried by the event.
            if (!isAssociation()) {                
                if (errorOccurred) return;
                
                if (delegateRH.getShareCount() == 0) {
                    poolMgr.resourceClosed(delegateRH);
                } else {
                    delegateRH.decrementCount();
                }                    
            } else {            
                if (errorOccurred) return;

                // Association mode finds the owning resource handle through the static identity
                // map. A handle that was never registered, or was already removed by cleanup,
                // makes the method return without doing anything.
                Object conn = event.getConnectionHandle();
                ResourceHandle resHand = (ResourceHandle) getResourceHandle(conn);
                if (resHand == null)
                    return;

                // Decrements only a positive count, so repeated closes never drive the share count
                // below zero.
                int cnt = resHand.getShareCount();
                if (cnt != 0)
                    resHand.decrementCount();

                // The allocator comes from the handle, so it may be a different ConnectorAllocator
                // from the one that owns this listener.
                ResourceAllocator ra = resHand.getResourceAllocator();

                if (ra instanceof ResourceAllocatorAssociation) {
                    ResourceAllocatorAssociation assoc = (ResourceAllocatorAssociation) ra;

                    // The handle is removed from the user set and from the map before
                    // existsConnection runs, so the close of the last outstanding handle finds the
                    // set empty and can go on to release.
                    assoc.removeUserConnection(conn);
                    removeResourceHandle(conn);

                    // Runs only when no user connections remain. If the pool manager still reports
                    // the handle as shared, it is the root of an association and is kept open.
                    if (!assoc.existsConnection() ) {
                        if(!((PoolManager) poolMgr).isSharedResourceHandle(resHand)) {
                            if(LogUtil.LOG_DEBUG)
                            {
                                String text = new StringBuilder()
                                    .append("EventOccurred Resource can Close :  ")
                                    .append("handle=")
                                    .append(resHand)
                                    .append(" DelegateRH =")
                                    .append(assoc.getDelegateResourceHandle())
                                    .append(" AssociateRHs =")
                                    .append(getAssociateResourceHandles())
                                    .toString();

                                Object[] args = {text};
                                LogUtil.debug("KDJE28511-D",args);
                            }
                            
                            // A handle other than the listener's own is an associated one: it
                            // leaves this allocator's associate set and the owning allocator's
                            // delegate is cleared before the handle is released.
                            if (!delegateRH.equals(resHand)) {
                                removeAssociateResourceHandle(resHand);
                                assoc.setDelegateResourceHandle(null);
                            }
                            ((PoolManager) poolMgr).resourceClosed(resHand);
                        } else {
                            //Root of Association
                            if(LogUtil.LOG_DEBUG)
                            {
                                String text = new StringBuilder()
                                    .append("This ResourceHandle is the root of Association. ")
                                    .append("Not close at the time of close().")
                                    .toString();

                                Object[] args = {text};
                                LogUtil.debug("KDJE28511-D",args);
                            }
                        }                                
                    }
                }
            }
            
            if (LogUtil.LOG_INFORMATION){
                String text = new StringBuilder()
                    .append("ConnectorAllocator$ConnectionListenerImpl.")
                    .append("connectionClosed(ConnectionEvent) : void")
                    .toString();
                Object[] args = {text};
                LogUtil.information("KDJE28501-I",args);
            }
            
            } catch (RuntimeException rte) {
                // A RuntimeException is traced and logged with the spec's resource id, then
                // rethrown unchanged so the adapter sees the original failure; the Error branch
                // below does the same.
                ExceptionLog.putCatchTrace("RuntimeException", rte,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.ConnectionListenerImpl.connectionClosed",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                    215);
                if (LogUtil.LOG_ERROR) {
                    String exMsg = String.valueOf(rte);
                    String resId = spec.getResourceId();
                    Object[] args = {TERM_CLASS_NAME,exMsg,resId};
                    LogUtil.error("KDJE28552-E",args);
                }
                throw rte;
            } catch (Error err) {
                ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.ConnectionListenerImpl.connectionClosed",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                    224);
                if (LogUtil.LOG_ERROR) {
                    String exMsg = String.valueOf(err);
                    String resId = spec.getResourceId();
                    Object[] args = {TERM_CLASS_NAME,exMsg,resId};
                    LogUtil.error("KDJE28552-E",args);
                }
                throw err;
            }
        }
        
        /**
         * Order matters: count the error, set errorOccurred so later close events are ignored,
         * unregister this listener from the failing managed connection, then report the listener's
         * own handle. The method is synchronized with connectionClosed, so a concurrent close
         * waits until the flag is set.
         */
        public synchronized void connectionErrorOccurred(ConnectionEvent event){
            try {
            
            if (LogUtil.LOG_INFORMATION)
            {
                String text = new StringBuilder()
                    .append("ConnectorAllocator$ConnectionListenerImpl.")
                    .append("connectionErrorOccurred(ConnectionEvent) : evt = ")
                    .append(event)
                    .toString();
    
                Object[] args = {text};
                LogUtil.information("KDJE28500-I",args);
            }
            
            // Statistics are recorded only when collection is enabled for this spec; the same
            // guarded pattern appears in every method that records a count.
            PoolManagerMBean pm = (PoolManagerMBean) Switch.getSwitch().getPoolManager();
            if (pm.getMBeanCollectStatistics(spec)) {
                pm.getMBeanResourceRecorder(spec).recordConnectionErrorCount();
            }
            
            errorOccurred = true;
            // The event source is cast to ManagedConnection. Any other source throws
            // ClassCastException, which the handler below logs and rethrows.
            final ManagedConnection mc = (ManagedConnection) event.getSource();

            if (LogUtil.LOG_INFORMATION)
            {
                String text = new StringBuilder()
                    .append("ManagedConnection")
                    .append(".removeConnectionEventListener")
                    .append("(ConnectionEventListener) : listner = ")
                    .append(this)
                    .append(" (at ConnectorAllocator$ConnectionListenerImpl.")
                    .append("connectionErrorOccurred)")
                    .toString();

                Object[] args = {text};
                LogUtil.information("KDJE28502-I",args);
            }
            // doPrivileged makes the adapter call run with this class's permissions, whatever
            // application frames are on the stack; every adapter call in the class is wrapped this
            // way.
            AccessController.doPrivileged(
                new PrivilegedAction() {
                    public Object run() {
                        mc.removeConnectionEventListener(ConnectionListenerImpl.this);    
                        return null;
                    }
                }
            );

            if (LogUtil.LOG_INFORMATION)
            {
                String text = new StringBuilder()
                    .append("ManagedConnection")
                    .append(".removeConnectionEventListener")
                    .append("(ConnectionEventListener) : void")
                    .append(" (at ConnectorAllocator$ConnectionListenerImpl.")
                    .append("connectionErrorOccurred)")
                    .toString();

                Object[] args = {text};
                LogUtil.information("KDJE28503-I",args);
            }

            // The pool manager is told about the handle fixed at construction, not one looked up
            // from the event's connection handle.
            poolMgr.resourceErrorOccurred(delegateRH);

            if (LogUtil.LOG_INFORMATION)
            {
                String text = new StringBuilder()
                    .append("ConnectorAllocator$ConnectionListenerImpl.")
                    .append("connectionErrorOccurred(ConnectionEvent) : void")
                    .toString();
    
                Object[] args = {text};
                LogUtil.information("KDJE28501-I",args);
            }
            
            } catch (RuntimeException rte) {
                ExceptionLog.putCatchTrace("RuntimeException", rte,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.ConnectionListenerImpl.connectionErrorOccurred",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                    297);
                if (LogUtil.LOG_ERROR) {
                    String exMsg = String.valueOf(rte);
                    String resId = spec.getResourceId();
                    Object[] args = {TERM_CLASS_NAME,exMsg,resId};
                    LogUtil.error("KDJE28554-E",args);
                }
                throw rte;
            } catch (Error err) {
                ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.ConnectionListenerImpl.connectionErrorOccurred",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                    306);
                if (LogUtil.LOG_ERROR) {
                    String exMsg = String.valueOf(err);
                    String resId = spec.getResourceId();
                    Object[] args = {TERM_CLASS_NAME,exMsg,resId};
                    LogUtil.error("KDJE28554-E",args);
                }
                throw err;
            }
        }
        
        /**
         * The three local-transaction callbacks only log entry and exit and change no state;
         * transaction handling happens elsewhere.
         */
        public void localTransactionStarted(ConnectionEvent evt) {
            if (LogUtil.LOG_INFORMATION)
            {
                String text = new StringBuilder()
                    .append("ConnectorAllocator$ConnectionListenerImpl.")
                    .append("localTransactionStarted(ConnectionEvent) : evt = ")
                    .append(evt)
                    .toString();
    
                Object[] args = {text};
                LogUtil.information("KDJE28500-I",args);
            }
            
            if (LogUtil.LOG_INFORMATION){
                String text = new StringBuilder()
                    .append("ConnectorAllocator$ConnectionListenerImpl.")
                    .append("localTransactionStarted(ConnectionEvent) : void")
                    .toString();
                Object[] args = {text};
                LogUtil.information("KDJE28501-I",args);
            }
        }
        
        public void localTransactionCommitted(ConnectionEvent evt) {
            if (LogUtil.LOG_INFORMATION)
            {
                String text = new StringBuilder()
                    .append("ConnectorAllocator$ConnectionListenerImpl.")
                    .append("localTransactionCommitted(ConnectionEvent) : evt = ")
                    .append(evt)
                    .toString();
    
                Object[] args = {text};
                LogUtil.information("KDJE28500-I",args);
            }
            
            if (LogUtil.LOG_INFORMATION){
                String text = new StringBuilder()
                    .append("ConnectorAllocator$ConnectionListenerImpl.")
                    .append("localTransactionCommitted(ConnectionEvent) : void")
                    .toString();
                Object[] args = {text};
                LogUtil.information("KDJE28501-I",args);
            }
        }
        
        public void localTransactionRolledback(ConnectionEvent evt) {
            if (LogUtil.LOG_INFORMATION)
            {
                String text = new StringBuilder()
                    .append("ConnectorAllocator$ConnectionListenerImpl.")
                    .append("localTransactionRolledback(ConnectionEvent) : evt = ")
                    .append(evt)
                    .toString();

                Object[] args = {text};
                LogUtil.information("KDJE28500-I",args);
            }
            
            if (LogUtil.LOG_INFORMATION){
                String text = new StringBuilder()
                    .append("ConnectorAllocator$ConnectionListenerImpl.")
                    .append("localTransactionRolledback(ConnectionEvent) : void")
                    .toString();
                Object[] args = {text};
                LogUtil.information("KDJE28501-I",args);
            }
        }

        /**
         * Reports an application-level exception on a connection handle by forwarding the
         * listener's own handle to PoolManagerImpl. If poolMgr is not a PoolManagerImpl, the cast
         * fails and the exception is logged and rethrown.
         */
        public synchronized void exceptionOccurred(Object connectionHandle){
            try {
            if (LogUtil.LOG_INFORMATION)
            {
                String text = new StringBuilder()
                    .append("ConnectorAllocator$ConnectionListenerImpl.")
                    .append("exceptionOccurred(Object connectionHandle) : connectionHandle = ")
                    .append(connectionHandle)
                    .toString();
    
                Object[] args = {text};
                LogUtil.information("KDJE28500-I",args);
            }

            ((PoolManagerImpl) poolMgr).resourceExceptionOccurred(delegateRH); 
            
            if (LogUtil.LOG_INFORMATION){
                String text = new StringBuilder()
                    .append("ConnectorAllocator$ConnectionListenerImpl.")
                    .append("exceptionOccurred(Object connectionHandle) : void")
                    .toString();
                Object[] args = {text};
                LogUtil.information("KDJE28501-I",args);
            }

            } catch (RuntimeException rte) {
                ExceptionLog.putCatchTrace("RuntimeException", rte,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.ConnectionListenerImpl.exceptionOccurred",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                    411);
                if (LogUtil.LOG_ERROR) {
                    String exMsg = String.valueOf(rte);
                    String resId = spec.getResourceId();
                    Object[] args = {TERM_CLASS_NAME,exMsg,resId};
                    LogUtil.error("KDJE28618-E",args);
                }
                throw rte;
            } catch (Error err) {
                ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.ConnectionListenerImpl.exceptionOccurred",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                    420);
                if (LogUtil.LOG_ERROR) {
                    String exMsg = String.valueOf(err);
                    String resId = spec.getResourceId();
                    Object[] args = {TERM_CLASS_NAME,exMsg,resId};
                    LogUtil.error("KDJE28618-E",args);
                }
                throw err;
            }
        }
    }

    /**
     * Stores its arguments without checking them. validateMethod may be null, and that only
     * matters if validate is called.
     */
    public ConnectorAllocator(PoolManager poolMgr,
                              ManagedConnectionFactory mcf,
                              ResourceSpec spec,
                              Subject subject,
                              ConnectionRequestInfo reqInfo,
                              ClientSecurityInfo info,
                              ConnectorDescriptor desc,
                              boolean shareable,
                              String displayName,
                              String applicationName,
                              int startMode,
                              Method validateMethod) {
        this.poolMgr = poolMgr;
        this.mcf = mcf;
        this.spec = spec;
        this.subject = subject;
        this.reqInfo = reqInfo;
        this.info = info;
        this.desc = desc;
        this.shareable = shareable;
        this.displayName = displayName;
        this.applicationName = applicationName;
        this.startMode = startMode;
        this.validateMethod = validateMethod;
    }
    
    /**
     * Creates the managed connection with privileges, installs the module logger as its log writer
     * when there is one, records creation statistics, wraps it in a ResourceHandle owned by this
     * allocator and registers a new listener. The returned handle has no connection handle yet;
     * fillInResourceObjects supplies one.
     */
    public ResourceHandle createResource() throws PoolingException {
        try {

            long createMconStartTime = System.currentTimeMillis();
            
            // Final locals let the anonymous action capture these values, and they fix subject and
            // reqInfo for this call even if setConnectionRequestInfo runs at the same time.
            final ManagedConnectionFactory tempMCF = mcf;
            final Subject tempSubject = subject;
            final ConnectionRequestInfo  tempReqInfo = reqInfo;

            if (LogUtil.LOG_INFORMATION)
            {
                String text = new StringBuilder()
                    .append("ManagedConnectionFactory")
                    .append(".createManagedConnection")
                    .append("(Subject, ConnectionRequestInfo) : subject = ")
                    .append(subject)
                    .append(",reqInfo = ")
                    .append(reqInfo)
                    .append(" (at ConnectorAllocator.createResource)")
                    .toString();

                Object[] args = {text};
                LogUtil.information("KDJE28502-I",args);
            }
            ManagedConnection mc;
            try {
                mc = (ManagedConnection) AccessController.doPrivileged(
                    new PrivilegedExceptionAction() {
                        public Object run() throws ResourceException {
                            return tempMCF.createManagedConnection(tempSubject, tempReqInfo);    
                        }
                    }
                );
            } catch (PrivilegedActionException pActEx) {
                // The action's run can throw only ResourceException as a checked exception, so the
                // cast holds; the outer handler turns it into a PoolingException.
                throw (ResourceException) pActEx.getException();
            }

            if (LogUtil.LOG_INFORMATION)
            {
                String text = new StringBuilder()
                    .append("ManagedConnectionFactory")
                    .append(".createManagedConnection")
                    .append("(Subject, ConnectionRequestInfo) : mc = ")
                    .append(mc)
                    .append(" (at ConnectorAllocator.createResource)")
                    .toString();

                Object[] args = {text};
                LogUtil.information("KDJE28503-I",args);
            }
            
            // The end time is taken before logger setup, so the recorded duration covers only
            // createManagedConnection. For example, start 1000 and end 1042 record 42 ms, narrowed
            // to int.
            long createMconEndTime = System.currentTimeMillis();
    
            ResourceInstallerImpl rinst = (ResourceInstallerImpl)
                Switch.getSwitch().getResourceInstaller();
    
            // The logger belongs to the connector module container selected by display name,
            // application name and start mode. When it is null, no log writer is set and the
            // managed connection keeps its own.
            Logger logger = rinst.getConnectorModuleContainer(displayName, applicationName, startMode).getLogger();
            ConnectorLoggerImpl clogger = null;
            if (logger != null) {
                clogger = new ConnectorLoggerImpl(logger);
            }
    
            if (clogger != null ) {
                // A failure to set the log writer is logged and warned about but does not stop
                // creation. SetLogWriterAction already catches its own failures, so this handler
                // is a second safety net.
                try {
                    AccessController.doPrivileged(new SetLogWriterAction(mc, clogger));
                } catch (PrivilegedActionException e1) {
                    ExceptionLog.putCatchTrace("PrivilegedActionException", e1,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.createResource",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                        518);
                    if (LogUtil.LOG_ERROR) {
                        String exMsg = String.valueOf(e1);
                        Object[] args = {TERM_CLASS_NAME,exMsg,displayName};
                        LogUtil.error("KDJE28556-E",args);
                    }
                    LogUtil.message("KDJE48502-W",new Object[] {displayName});
                }
            }
            
            PoolManagerMBean pm = (PoolManagerMBean) Switch.getSwitch().getPoolManager();
            if (pm.getMBeanCollectStatistics(spec)) {
                MBeanResourceAdapterRecorder r = (MBeanResourceAdapterRecorder) pm.getMBeanResourceRecorder(spec);
                r.recordCreateConMethodTime(createMconEndTime, (int)(createMconEndTime-createMconStartTime), "CreateConnectionTime");
                r.recordMConCreateCount();
            }
            
            // The handle links the managed connection to spec, to this allocator (later returned
            // by getResourceAllocator) and to the client security info.
            ResourceHandle resHand = new ResourceHandle(mc, spec, this, info);

            // Each managed connection gets its own listener bound to its handle, and the
            // allocator-wide listener field is replaced with it.
            listener = new ConnectionListenerImpl(resHand);
            
            if (LogUtil.LOG_INFORMATION)
            {
                String text = new StringBuilder()
                    .append("ManagedConnection")
                    .append(".addConnectionEventListener")
                    .append("(ConnectionEventListener) : listener = ")
                    .append(listener)
                    .append(" (at ConnectorAllocator.createResource)")
                    .toString();

                Object[] args = {text};
                LogUtil.information("KDJE28502-I",args);
            }
            // The listener is added only after the handle exists, so any event the adapter fires
            // can already reach a complete handle.
            AccessController.doPrivileged(
                new PrivilegedAction() {
                    public Object run() {
                        mc.addConnectionEventListener(listener);    
                        return null;
                    }
                }
            );

            if (LogUtil.LOG_INFORMATION)
            {
                String text = new StringBuilder()
                    .append("ManagedConnection")
                    .append(".addConnectionEventListener")
                    .append("(ConnectionEventListener) : void ")
                    .append(" (at ConnectorAllocator.createResource)")
                    .toString();

                Object[] args = {text};
                LogUtil.information("KDJE28503-I",args);
            }
                
            return resHand;
        } catch (ResourceException ex) {
            ExceptionLog.putCatchTrace("ResourceException", ex,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.createResource",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                575);
            // The adapter's linked exception, if present, is traced separately and its text
            // becomes the fourth log argument; otherwise that argument is null.
            Exception e1 = ex.getLinkedException();
            String linkedExMsg = null;
            if (e1 != null) {
                ExceptionLog.putCatchTrace("Exception", e1,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.createResource",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                    579);
                linkedExMsg = String.valueOf(e1);
            }
            if (LogUtil.LOG_ERROR) {
                String exMsg = String.valueOf(ex);
                String resId = spec.getResourceId();
                Object[] args = {TERM_CLASS_NAME,exMsg,resId,linkedExMsg};
                LogUtil.error("KDJE28555-E",args);
            }
            throw new PoolingException(ex);
        } catch (RuntimeException rte) {
            ExceptionLog.putCatchTrace("RuntimeException", rte,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.createResource",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                590);
            if (LogUtil.LOG_ERROR) {
                String exMsg = String.valueOf(rte);
                String resId = spec.getResourceId();
                Object[] args = {TERM_CLASS_NAME,exMsg,resId};
                LogUtil.error("KDJE28556-E",args);
            }
            throw rte;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.createResource",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                599);
            if (LogUtil.LOG_ERROR) {
                String exMsg = String.valueOf(err);
                String resId = spec.getResourceId();
                Object[] args = {TERM_CLASS_NAME,exMsg,resId};
                LogUtil.error("KDJE28556-E",args);
            }
            throw err;
        }
    }

    /**
     * Unregisters from the handle's managed connection whatever listener the field holds, that is,
     * the one from this allocator's most recent createResource. Failures are logged and rethrown.
     */
    public void removeConnectionEventListener(ResourceHandle resourceHandle){
        
        try {
        ManagedConnection mc = (ManagedConnection) resourceHandle.getResource();
        
        if (LogUtil.LOG_INFORMATION)
        {
            String text = new StringBuilder()
                .append("ManagedConnection")
                .append(".removeConnectionEventListener")
                .append("(ConnectionEventListener) : listener = ")
                .append(listener)
                .append(" (at ConnectorAllocator.removeConnectionEventListener)")
                .toString();

            Object[] args = {text};
            LogUtil.information("KDJE28502-I",args);
        }
        AccessController.doPrivileged(
            new PrivilegedAction() {
                public Object run() {
                    mc.removeConnectionEventListener(listener);    
                    return null;
                }
            }
        );

        if (LogUtil.LOG_INFORMATION)
        {
            String text = new StringBuilder()
                .append("ManagedConnection")
                .append(".removeConnectionEventListener")
                .append("(ConnectionEventListener) : void ")
                .append(" (at ConnectorAllocator.removeConnectionEventListener)")
                .toString();

            Object[] args = {text};
            LogUtil.information("KDJE28503-I",args);
        }

        } catch (RuntimeException rte) {
            ExceptionLog.putCatchTrace("RuntimeException", rte,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.removeConnectionEventListener",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                641);
            if (LogUtil.LOG_ERROR) {
                String exMsg = String.valueOf(rte);
                String resId = spec.getResourceId();
                Object[] args = {TERM_CLASS_NAME,exMsg,resId};
                LogUtil.error("KDJE28559-E",args);
            }
            throw rte;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.removeConnectionEventListener",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                650);
            if (LogUtil.LOG_ERROR) {
                String exMsg = String.valueOf(err);
                String resId = spec.getResourceId();
                Object[] args = {TERM_CLASS_NAME,exMsg,resId};
                LogUtil.error("KDJE28559-E",args);
            }
            throw err;
        }
    }
    
    /**
     * Privileged action that sets a managed connection's log writer. run catches every failure
     * itself, logs it with the display name and issues a warning, then returns null, so
     * doPrivileged normally completes without throwing.
     */
    class SetLogWriterAction implements PrivilegedExceptionAction {

        ManagedConnection mc;
        PrintWriter writer;
        
        SetLogWriterAction(ManagedConnection mc, PrintWriter writer) {
            this.mc = mc;
            this.writer = writer;
        }
        
        public Object run() throws Exception {
            try {
                if (LogUtil.LOG_INFORMATION)
                {
                    String text = new StringBuilder()
                        .append("ManagedConnection")
                        .append(".setLogWriter")
                        .append("(PrintWriter) : writer = ")
                        .append(writer)
                        .append(" (at ConnectorAllocator$SetLogWriterAction.")
                        .append("run)")
                        .toString();

                    Object[] args = {text};
                    LogUtil.information("KDJE28502-I",args);
                }
                mc.setLogWriter(writer);
                
                if (LogUtil.LOG_INFORMATION)
                {
                    String text = new StringBuilder()
                        .append("ManagedConnection")
                        .append(".setLogWriter")
                        .append("(PrintWriter) : void ")
                        .append(" (at ConnectorAllocator$SetLogWriterAction.")
                        .append("run)")
                        .toString();
    
                    Object[] args = {text};
                    LogUtil.information("KDJE28503-I",args);
                }
                
            } catch (ResourceException e) {
                ExceptionLog.putCatchTrace("ResourceException", e,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.SetLogWriterAction.run",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                    710);
                Exception e1 = e.getLinkedException();
                String linkedExMsg = null;
                if (e1 != null) {
                    ExceptionLog.putCatchTrace("Exception", e1,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.SetLogWriterAction.run",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                        714);
                    linkedExMsg = String.valueOf(e1);
                }
                if (LogUtil.LOG_ERROR) {
                    String exMsg = String.valueOf(e);
                    Object[] args = {TERM_CLASS_NAME,exMsg,displayName,linkedExMsg};
                    LogUtil.error("KDJE28557-E",args);
                }
                LogUtil.message("KDJE48502-W",new Object[] {displayName});
            } catch (Throwable err) {
                ExceptionLog.putCatchTrace("Throwable", err,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.SetLogWriterAction.run",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                    725);
                if (LogUtil.LOG_ERROR) {
                    String exMsg = String.valueOf(err);
                    Object[] args = {TERM_CLASS_NAME,exMsg,displayName};
                    LogUtil.error("KDJE28558-E",args);
                }
                LogUtil.message("KDJE48502-W",new Object[] {displayName});
            }
                    
            return null;
        }
    }
    
    /**
     * Gets a connection handle from the handle's managed connection using the current subject and
     * reqInfo, and counts it. In plain mode the raw XAResource is stored with it. In association
     * mode the handle is registered with the owning allocator and the XAResource is wrapped,
     * reusing the existing wrapper when the adapter returns an equal XAResource.
     */
    public void fillInResourceObjects(ResourceHandle resourceHandle) throws PoolingException {
        try {

            final ManagedConnection mc = (ManagedConnection) resourceHandle.getResource();

            Object con;

            if (LogUtil.LOG_INFORMATION)
            {
                String text = new StringBuilder()
                    .append("ManagedConnection")
                    .append(".getConnection")
                    .append("(Subject, ConnectionRequestInfo) : subject = ")
                    .append(subject)
                    .append(",reqInfo = ")
                    .append(reqInfo)
                    .append(" (at ConnectorAllocator.fillInResourceObjects)")
                    .toString();

                Object[] args = {text};
                LogUtil.information("KDJE28502-I",args);
            }
            try {
                con = AccessController.doPrivileged(
                    new PrivilegedExceptionAction() {
                        public Object run() throws ResourceException {
                            return mc.getConnection(subject, reqInfo);    
                        }
                    }
                );
            } catch (PrivilegedActionException pActEx) {
                throw (ResourceException) pActEx.getException();
            }
        
            if (LogUtil.LOG_INFORMATION)
            {
                String text = new StringBuilder()
                    .append("ManagedConnection")
                    .append(".getConnection")
                    .append("(Subject, ConnectionRequestInfo) : con = ")
                    .append(con)
                    .append(" (at ConnectorAllocator.fillInResourceObjects)")
                    .toString();

                Object[] args = {text};
                LogUtil.information("KDJE28503-I",args);
            }
            
            PoolManagerMBean pm = (PoolManagerMBean) Switch.getSwitch().getPoolManager();
            if (pm.getMBeanCollectStatistics(spec)) {
                MBeanResourceAdapterRecorder r = (MBeanResourceAdapterRecorder) pm.getMBeanResourceRecorder(spec);
                r.recordConCreateCount();
            }

            // Plain mode stores the adapter's XAResource as returned; there is no wrapper and no
            // map registration.
            if( !isAssociation() ) {
                if (LogUtil.LOG_INFORMATION)
                {
                    String text = new StringBuilder()
                        .append("ManagedConnection.getXAResource() ")
                        .append("(at ConnectorAllocator.fillInResourceObjects)")
                        .toString();
    
                    Object[] args = {text};
                    LogUtil.information("KDJE28502-I",args);
                }
                XAResource xares_new = null;
                try {
                    xares_new = (XAResource) AccessController.doPrivileged(
                        new PrivilegedExceptionAction() {
                            public Object run() throws ResourceException {
                                return mc.getXAResource();    
                            }
                        }
                    );
                } catch (PrivilegedActionException pActEx) {
                    throw (ResourceException) pActEx.getException();
                }
        
                if (LogUtil.LOG_INFORMATION)
                {
                    String text = new StringBuilder()
                        .append("ManagedConnection.getXAResource() : xares = ")
                        .append(xares_new)
                        .append(" (at ConnectorAllocator.fillInResourceObjects)")
                        .toString();
    
                    Object[] args = {text};
                    LogUtil.information("KDJE28503-I",args);
                }
                
                resourceHandle.fillInResourceObjects(con, xares_new);
            } else {
            
                if (LogUtil.LOG_INFORMATION)
                {
                    String text = new StringBuilder()
                        .append("ManagedConnection.getXAResource() ")
                        .append("(at ConnectorAllocator.fillInResourceObjects)")
                        .toString();
    
                    Object[] args = {text};
                    LogUtil.information("KDJE28502-I",args);
                }
                XAResource xares_new = null;
                try {
                    xares_new = (XAResource) AccessController.doPrivileged(
                        new PrivilegedExceptionAction() {
                            public Object run() throws ResourceException {
                                return mc.getXAResource();    
                            }
                        }
                    );
                } catch (PrivilegedActionException pActEx) {
                    throw (ResourceException) pActEx.getException();
                }
        
                if (LogUtil.LOG_INFORMATION)
                {
                    String text = new StringBuilder()
                        .append("ManagedConnection.getXAResource() : xares_new = ")
                        .append(xares_new)
                        .append(" (at ConnectorAllocator.fillInResourceObjects)")
                        .toString();
    
                    Object[] args = {text};
                    LogUtil.information("KDJE28503-I",args);
                }

                // Registration goes through the handle's allocator, which is this one for handles
                // made by createResource, because that method passes this.
                ResourceAllocator ra = resourceHandle.getResourceAllocator();

                if (ra instanceof ResourceAllocatorAssociation) {
                    ResourceAllocatorAssociation assoc = (ResourceAllocatorAssociation) ra;
                    assoc.addResourceHandle((Object) con, resourceHandle);
                    assoc.addUserConnection((Object) con);
                }
                               
                // The handle's current XA resource is expected to be a ConnectorXAResourceWrapper
                // or null. On the first fill it is null, xares_old stays null, and the equality
                // check fails, so a new wrapper is built.
                ConnectorXAResourceWrapper wrapperXA = (ConnectorXAResourceWrapper) resourceHandle.getXAResource();
                XAResource xares_old = null;
                if (wrapperXA != null) {
                    xares_old = wrapperXA.getDelegateXAResource();
                }

                // モジュール内ではPhysicalConnection一つにつきXAResourceは一つなので、
                // 1st時のみモジュールで、2nd-以降は既存のＲＨからとる。
                if (xares_new.equals(xares_old)) {
                    // For example, if getXAResource returns X on the first fill and an equal X on
                    // a later fill of the same handle, the existing wrapper is kept and only
                    // pointed again at this handle.
                    resourceHandle.fillInResourceObjects(con, wrapperXA);
                    wrapperXA.setResourceHandle(resourceHandle);
                } else {
                    // The new wrapper carries the managed connection, spec, the owning allocator,
                    // the security info and the new XAResource, and replaces any previous wrapper
                    // on the handle.
                    wrapperXA = new ConnectorXAResourceWrapper((ManagedConnection) mc,
                                                               spec,
                                                               ra,
                                                               (ClientSecurityInfo)info, 
                                                               xares_new);
                    resourceHandle.fillInResourceObjects(con, wrapperXA);
                    wrapperXA.setResourceHandle(resourceHandle);
               }   
            } 
        } catch (ResourceException ex) {
            ExceptionLog.putCatchTrace("ResourceException", ex,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.fillInResourceObjects",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                879);
            Exception e1 = ex.getLinkedException();
            String linkedExMsg = null;
            if (e1 != null) {
                ExceptionLog.putCatchTrace("Exception", e1,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.fillInResourceObjects",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                    883);
                linkedExMsg = String.valueOf(e1);
            }
            if (LogUtil.LOG_ERROR) {
                String exMsg = String.valueOf(ex);
                String resId = spec.getResourceId();
                Object[] args = {TERM_CLASS_NAME,exMsg,resId,linkedExMsg};
                LogUtil.error("KDJE28560-E",args);
            }
            throw new PoolingException(ex);
        } catch (RuntimeException rte) {
            ExceptionLog.putCatchTrace("RuntimeException", rte,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.fillInResourceObjects",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                894);
            if (LogUtil.LOG_ERROR) {
                String exMsg = String.valueOf(rte);
                String resId = spec.getResourceId();
                Object[] args = {TERM_CLASS_NAME,exMsg,resId};
                LogUtil.error("KDJE28561-E",args);
            }
            throw rte;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.fillInResourceObjects",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                903);
            if (LogUtil.LOG_ERROR) {
                String exMsg = String.valueOf(err);
                String resId = spec.getResourceId();
                Object[] args = {TERM_CLASS_NAME,exMsg,resId};
                LogUtil.error("KDJE28561-E",args);
            }
            throw err;
        }
    }
    
    /**
     * In association mode, first clears the owning allocator's associate handles, not its user
     * connections. It then runs the adapter's cleanup on the managed connection and counts it.
     * destroyResourceInternal calls it before destroying.
     */
    public void closeUserConnection(ResourceHandle h) throws PoolingException {
        try {
            if(isAssociation()) {
                ResourceAllocator ra = h.getResourceAllocator();
                if (ra instanceof ResourceAllocatorAssociation) {
                    ResourceAllocatorAssociation assoc = (ResourceAllocatorAssociation) ra;
                    assoc.clearAssociateResourceHandles();
                }
            }
            final ManagedConnection mc = (ManagedConnection) h.getResource();

            if (LogUtil.LOG_INFORMATION)
            {
                String text = new StringBuilder()
                    .append("ManagedConnection")
                    .append(".cleanup")
                    .append("() ")
                    .append("(at ConnectorAllocator.closeUserConnection)")
                    .toString();

                Object[] args = {text};
                LogUtil.information("KDJE28502-I",args);
            }
            try {
                AccessController.doPrivileged(
                    new PrivilegedExceptionAction() {
                        public Object run() throws ResourceException {
                            mc.cleanup();
                            return null;
                        }
                    }
                );
            } catch (PrivilegedActionException pActEx) {
                throw (ResourceException) pActEx.getException();
            }
        
            if (LogUtil.LOG_INFORMATION)
            {
                String text = new StringBuilder()
                    .append("ManagedConnection")
                    .append(".cleanup")
                    .append("() : void ")
                    .append(" (at ConnectorAllocator.closeUserConnection)")
                    .toString();

                Object[] args = {text};
                LogUtil.information("KDJE28503-I",args);
            }

            PoolManagerMBean pm = (PoolManagerMBean) Switch.getSwitch().getPoolManager();
            if (pm.getMBeanCollectStatistics(spec)) {
                MBeanResourceAdapterRecorder r = (MBeanResourceAdapterRecorder) pm.getMBeanResourceRecorder(spec);
                r.recordMConCleanupCount();
            }

        } catch (ResourceException ex) {
            ExceptionLog.putCatchTrace("ResourceException", ex,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.closeUserConnection",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                968);
            Exception e1 = ex.getLinkedException();
            String linkedExMsg = null;
            if (e1 != null) {
                ExceptionLog.putCatchTrace("Exception", e1,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.closeUserConnection",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                    972);
                linkedExMsg = String.valueOf(e1);
            }
            if (LogUtil.LOG_ERROR) {
                String exMsg = String.valueOf(ex);
                String resId = spec.getResourceId();
                Object[] args = {TERM_CLASS_NAME,exMsg,resId,linkedExMsg};
                LogUtil.error("KDJE28562-E",args);
            }
            throw new PoolingException(ex);
        } catch (RuntimeException rte) {
            ExceptionLog.putCatchTrace("RuntimeException", rte,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.closeUserConnection",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                983);
            if (LogUtil.LOG_ERROR) {
                String exMsg = String.valueOf(rte);
                String resId = spec.getResourceId();
                Object[] args = {TERM_CLASS_NAME,exMsg,resId};
                LogUtil.error("KDJE28563-E",args);
            }
            throw rte;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.closeUserConnection",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                992);
            if (LogUtil.LOG_ERROR) {
                String exMsg = String.valueOf(err);
                String resId = spec.getResourceId();
                Object[] args = {TERM_CLASS_NAME,exMsg,resId};
                LogUtil.error("KDJE28563-E",args);
            }
            throw err;
        }
    }
    
    /**
     * Adds error logging around destroyResourceInternal. For a PoolingException, the nested
     * exception is checked and, when it is a ResourceException, its linked exception is traced and
     * logged too; the original exception is always rethrown.
     */
    public void destroyResource(ResourceHandle resourceHandle) throws PoolingException {
        try {
            destroyResourceInternal(resourceHandle);
        } catch (PoolingException pEx) {
            ExceptionLog.putCatchTrace("PoolingException", pEx,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.destroyResource",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                1012);
            Exception ep = pEx.getNestedException();
            String linkedExMsg = null;
            if (ep != null) {
                if (ep instanceof ResourceException) {
                    Exception e1 = ((ResourceException)ep).getLinkedException();
                    if (e1 != null) {
                        ExceptionLog.putCatchTrace("Exception", e1,
                            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.destroyResource",
                            "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                            1018);
                        linkedExMsg = String.valueOf(e1);
                    }
                }
            }
            if (LogUtil.LOG_ERROR) {
                String exMsg = String.valueOf(pEx);
                String resId = spec.getResourceId();
                Object[] args = {TERM_CLASS_NAME,exMsg,resId,linkedExMsg};
                LogUtil.error("KDJE28564-E",args);
            }
            throw pEx;
        } catch (RuntimeException rte) {
            ExceptionLog.putCatchTrace("RuntimeException", rte,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.destroyResource",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                1030);
            if (LogUtil.LOG_ERROR) {
                String exMsg = String.valueOf(rte);
                String resId = spec.getResourceId();
                Object[] args = {TERM_CLASS_NAME,exMsg,resId};
                LogUtil.error("KDJE28565-E",args);
            }
            throw rte;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.destroyResource",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                1039);
            if (LogUtil.LOG_ERROR) {
                String exMsg = String.valueOf(err);
                String resId = spec.getResourceId();
                Object[] args = {TERM_CLASS_NAME,exMsg,resId};
                LogUtil.error("KDJE28565-E",args);
            }
            throw err;
        }
    }

    /**
     * Calls closeUserConnection first so associate handles are cleared and the adapter's cleanup
     * runs, then destroys the managed connection. Only ResourceException is turned into
     * PoolingException; runtime failures reach destroyResource's handlers.
     */
    public void destroyResourceInternal(ResourceHandle resourceHandle) throws PoolingException {
        try {
            closeUserConnection(resourceHandle);
        } catch (Exception e) {
            // the connection is destroyed regardless of cleanup failures
        }

        try {
            final ManagedConnection mc = (ManagedConnection) resourceHandle.getResource();

            if (LogUtil.LOG_INFORMATION)
            {
                String text = new StringBuilder()
                    .append("ManagedConnection")
                    .append(".destroy")
                    .append("() ")
                    .append("(at ConnectorAllocator.destroyResourceInternal)")
                    .toString();

                Object[] args = {text};
                LogUtil.information("KDJE28502-I",args);
            }
            try {
                AccessController.doPrivileged(
                    new PrivilegedExceptionAction() {
                        public Object run() throws ResourceException {
                            mc.destroy();
                            return null;
                        }
                    }
                );
            } catch (PrivilegedActionException pActEx) {
                throw (ResourceException) pActEx.getException();
            }
        
            if (LogUtil.LOG_INFORMATION)
            {
                String text = new StringBuilder()
                    .append("ManagedConnection")
                    .append(".destroy")
                    .append("() : void ")
                    .append(" (at ConnectorAllocator.destroyResourceInternal)")
                    .toString();

                Object[] args = {text};
                LogUtil.information("KDJE28503-I",args);
            }

            PoolManagerMBean pm = (PoolManagerMBean) Switch.getSwitch().getPoolManager();
            if (pm.getMBeanCollectStatistics(spec)) {
                MBeanResourceAdapterRecorder r = (MBeanResourceAdapterRecorder) pm.getMBeanResourceRecorder(spec);
                r.recordMConDestroyCount();
            }
            
        } catch (ResourceException ex) {
            ExceptionLog.putCatchTrace("ResourceException", ex,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.destroyResourceInternal",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                1101);
            throw new PoolingException(ex);
        }
    }
    
    /**
     * Asks the factory whether this handle's managed connection fits the current subject and
     * reqInfo by offering a one-element set. It returns true only when the factory returns a
     * connection. A factory ResourceException is logged and gives false, so the handle counts as
     * non-matching rather than failing the caller.
     */
    public boolean matchConnection(ResourceHandle resourceHandle) {
        try {
            Set set = new HashSet();
            set.add(resourceHandle.getResource());

            if (LogUtil.LOG_INFORMATION)
            {
                String text = new StringBuilder()
                    .append("ManagedConnectionFactory")
                    .append(".matchManagedConnections")
                    .append("(Set, Subject, ConnectionRequestInfo) : set = ")
                    .append(set)
                    .append(" : subject = ")
                    .append(subject)
                    .append(" : reqInfo = ")
                    .append(reqInfo)
                    .append(" (at ConnectorAllocator.matchConnection)")
                    .toString();

                Object[] args = {text};
                LogUtil.information("KDJE28502-I",args);
            }

            // The set was created as a HashSet just above, so the cast holds; it is final so the
            // anonymous action can capture it.
            final HashSet tempSet = (HashSet) set;
            ManagedConnection mc = null;
            try {
                mc = (ManagedConnection) AccessController.doPrivileged(
                    new PrivilegedExceptionAction() {
                        public Object run() throws ResourceException {
                            return mcf.matchManagedConnections(tempSet, subject, reqInfo);    
                        }
                    }
                );
            } catch (PrivilegedActionException pActEx) {
                throw (ResourceException) pActEx.getException();
            }

            if (LogUtil.LOG_INFORMATION)
            {
                String text = new StringBuilder()
                    .append("ManagedConnectionFactory")
                    .append(".matchManagedConnections")
                    .append("(Set, Subject, ConnectionRequestInfo) : mc = ")
                    .append(mc)
                    .append(" (at ConnectorAllocator.matchConnection)")
                    .toString();

                Object[] args = {text};
                LogUtil.information("KDJE28503-I",args);
            }

            if (mc != null) {
                return true;
            } else {
                return false;
            }
        } catch (ResourceException ex) {
            ExceptionLog.putCatchTrace("ResourceException", ex,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.matchConnection",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                1148);
            Exception e1 = ex.getLinkedException();
            String linkedExMsg = null;
            if (e1 != null) {
                ExceptionLog.putCatchTrace("Exception", e1,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.matchConnection",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                    1152);
                linkedExMsg = String.valueOf(e1);
            }
            if (LogUtil.LOG_ERROR) {
                String exMsg = String.valueOf(ex);
                String resId = spec.getResourceId();
                Object[] args = {TERM_CLASS_NAME,exMsg,resId,linkedExMsg};
                LogUtil.error("KDJE28566-E",args);
            }
            return false;
        } catch (RuntimeException rte) {
            ExceptionLog.putCatchTrace("RuntimeException", rte,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.matchConnection",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                1163);
            if (LogUtil.LOG_ERROR) {
                String exMsg = String.valueOf(rte);
                String resId = spec.getResourceId();
                Object[] args = {TERM_CLASS_NAME,exMsg,resId};
                LogUtil.error("KDJE28567-E",args);
            }
            throw rte;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.matchConnection",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                1172);
            if (LogUtil.LOG_ERROR) {
                String exMsg = String.valueOf(err);
                String resId = spec.getResourceId();
                Object[] args = {TERM_CLASS_NAME,exMsg,resId};
                LogUtil.error("KDJE28567-E",args);
            }
            throw err;
        }
        
    }

    /**
     * Same match as above over a caller-supplied candidate set. It returns the chosen managed
     * connection, or null both when nothing matches and when the factory throws ResourceException.
     */
    public ManagedConnection matchConnection(Set mcs) {
        try {

            if (LogUtil.LOG_INFORMATION)
            {
                String text = new StringBuilder()
                    .append("ManagedConnectionFactory")
                    .append(".matchManagedConnections")
                    .append("(Set, Subject, ConnectionRequestInfo) : set = ")
                    .append(mcs)
                    .append(" : subject = ")
                    .append(subject)
                    .append(" : reqInfo = ")
                    .append(reqInfo)
                    .append(" (at ConnectorAllocator.matchConnection)")
                    .toString();

                Object[] args = {text};
                LogUtil.information("KDJE28502-I",args);
            }

            final Set tempSet = mcs ;
            ManagedConnection mc = null;
            try {
                mc = (ManagedConnection) AccessController.doPrivileged(
                    new PrivilegedExceptionAction() {
                        public Object run() throws ResourceException {
                            return mcf.matchManagedConnections(tempSet, subject, reqInfo);    
                        }
                    }
                );
            } catch (PrivilegedActionException pActEx) {
                throw (ResourceException) pActEx.getException();
            }

            if (LogUtil.LOG_INFORMATION)
            {
                String text = new StringBuilder()
                    .append("ManagedConnectionFactory")
                    .append(".matchManagedConnections")
                    .append("(Set, Subject, ConnectionRequestInfo) : mc = ")
                    .append(mc)
                    .append(" (at ConnectorAllocator.matchConnection)")
                    .toString();

                Object[] args = {text};
                LogUtil.information("KDJE28503-I",args);
            }

            return mc;
        } catch (ResourceException ex) {
            ExceptionLog.putCatchTrace("ResourceException", ex,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.matchConnection",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                1225);
            Exception e1 = ex.getLinkedException();
            String linkedExMsg = null;
            if (e1 != null) {
                ExceptionLog.putCatchTrace("Exception", e1,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.matchConnection",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                    1229);
                linkedExMsg = String.valueOf(e1);
            }
            if (LogUtil.LOG_ERROR) {
                String exMsg = String.valueOf(ex);
                String resId = spec.getResourceId();
                Object[] args = {TERM_CLASS_NAME,exMsg,resId,linkedExMsg};
                LogUtil.error("KDJE28566-E",args);
            }
            return null;
        } catch (RuntimeException rte) {
            ExceptionLog.putCatchTrace("RuntimeException", rte,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.matchConnection",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                1240);
            if (LogUtil.LOG_ERROR) {
                String exMsg = String.valueOf(rte);
                String resId = spec.getResourceId();
                Object[] args = {TERM_CLASS_NAME,exMsg,resId};
                LogUtil.error("KDJE28567-E",args);
            }
            throw rte;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.matchConnection",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                1249);
            if (LogUtil.LOG_ERROR) {
                String exMsg = String.valueOf(err);
                String resId = spec.getResourceId();
                Object[] args = {TERM_CLASS_NAME,exMsg,resId};
                LogUtil.error("KDJE28567-E",args);
            }
            throw err;
        }
        
    }

    public boolean supportsReauthentication() {
        return desc.supportsReauthentication();
    }

    /**
     * Always true; this allocator never reports itself as non-transactional.
     */
    public boolean isTransactional() {
        return true;
    }

    /**
     * Returns the shareable flag given to the constructor.
     */
    public boolean shareableWithinComponent() {
        return shareable;
    }
    
    /**
     * Resets a handle for reuse. In association mode every user connection of the owning allocator
     * is dropped from the static map and the user set is emptied. Then the adapter's cleanup runs
     * and is counted. Unlike closeUserConnection, it clears user connections and leaves associate
     * handles alone.
     */
    public void cleanup(ResourceHandle resourceHandle) throws PoolingException {
        
        try {
            if(isAssociation()) {
                ResourceAllocator ra = resourceHandle.getResourceAllocator();
                if (ra instanceof ResourceAllocatorAssociation) {
                    ResourceAllocatorAssociation assoc = (ResourceAllocatorAssociation) ra;                
                    Set conns = assoc.getUserConnections();
                    // Iterating a synchronized set requires holding its own lock.
                    // removeResourceHandle changes only the Hashtable, so the set is not modified
                    // during the loop.
                    synchronized(conns) {
                        for(Iterator it = conns.iterator(); it.hasNext();) {
                            Object o = it.next();
                            removeResourceHandle(o);
                        }
                    }
                    assoc.clearUserConnections();
                }
            }
            final ManagedConnection mc = (ManagedConnection) resourceHandle.getResource();
        
            if (LogUtil.LOG_INFORMATION)
            {
                String text = new StringBuilder()
                    .append("ManagedConnection")
                    .append(".cleanup")
                    .append("() ")
                    .append("(at ConnectorAllocator.cleanup)")
                    .toString();

                Object[] args = {text};
                LogUtil.information("KDJE28502-I",args);
            }
            try {
                AccessController.doPrivileged(
                    new PrivilegedExceptionAction() {
                        public Object run() throws ResourceException {
                            mc.cleanup();
                            return null;
                        }
                    }
                );
            } catch (PrivilegedActionException pActEx) {
                throw (ResourceException) pActEx.getException();
            }

            if (LogUtil.LOG_INFORMATION)
            {
                String text = new StringBuilder()
                    .append("ManagedConnection")
                    .append(".cleanup")
                    .append("() : void ")
                    .append(" (at ConnectorAllocator.cleanup)")
                    .toString();

                Object[] args = {text};
                LogUtil.information("KDJE28503-I",args);
            }

            PoolManagerMBean pm = (PoolManagerMBean) Switch.getSwitch().getPoolManager();
            if (pm.getMBeanCollectStatistics(spec)) {
                MBeanResourceAdapterRecorder r = (MBeanResourceAdapterRecorder) pm.getMBeanResourceRecorder(spec);
                r.recordMConCleanupCount();
            }

        } catch (ResourceException ex) {
            ExceptionLog.putCatchTrace("ResourceException", ex,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.cleanup",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                1335);
            Exception e1 = ex.getLinkedException();
            String linkedExMsg = null;
            if (e1 != null) {
                ExceptionLog.putCatchTrace("Exception", e1,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.cleanup",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                    1339);
                linkedExMsg = String.valueOf(e1);
            }
            if (LogUtil.LOG_ERROR) {
                String exMsg = String.valueOf(ex);
                String resId = spec.getResourceId();
                Object[] args = {TERM_CLASS_NAME,exMsg,resId,linkedExMsg};
                LogUtil.error("KDJE28568-E",args);
            }
            // Unlike createResource, the wrapper carries the ResourceException's text as its
            // message as well as the exception itself.
            throw new PoolingException(ex.toString(),ex);
        } catch (RuntimeException rte) {
            ExceptionLog.putCatchTrace("RuntimeException", rte,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.cleanup",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                1350);
            if (LogUtil.LOG_ERROR) {
                String exMsg = String.valueOf(rte);
                String resId = spec.getResourceId();
                Object[] args = {TERM_CLASS_NAME,exMsg,resId};
                LogUtil.error("KDJE28569-E",args);
            }
            throw rte;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.cleanup",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                1359);
            if (LogUtil.LOG_ERROR) {
                String exMsg = String.valueOf(err);
                String resId = spec.getResourceId();
                Object[] args = {TERM_CLASS_NAME,exMsg,resId};
                LogUtil.error("KDJE28569-E",args);
            }
            throw err;
        }
        
    }

    /**
     * Gets another connection handle on an existing managed connection. In association mode, if
     * the owning allocator has a delegate handle, the new handle is associated with the delegate's
     * managed connection and so works over that physical connection. The handle is then
     * registered, the timeout flag is checked, and finally the share count is incremented before
     * returning.
     */
    public Object getSharedConnection(ResourceHandle resourceHandle) throws PoolingException {
        try {
            final ManagedConnection mc = (ManagedConnection) resourceHandle.getResource();
            Object con;

            if (LogUtil.LOG_INFORMATION)
            {
                String text = new StringBuilder()
                    .append("ManagedConnection")
                    .append(".getConnection")
                    .append("(Subject, ConnectionRequestInfo) : subject = ")
                    .append(subject)
                    .append(",reqInfo = ")
                    .append(reqInfo)
                    .append(" (at ConnectorAllocator.getSharedConnection)")
                    .toString();

                Object[] args = {text};
                LogUtil.information("KDJE28502-I",args);
            }

            final ManagedConnection tempMc = mc;
            try {
                con = AccessController.doPrivileged(
                    new PrivilegedExceptionAction() {
                        public Object run() throws ResourceException {
                            return tempMc.getConnection(subject, reqInfo);    
                        }
                    }
                );
            } catch (PrivilegedActionException pActEx) {
                throw (ResourceException) pActEx.getException();
            }

            if (LogUtil.LOG_INFORMATION)
            {
                String text = new StringBuilder()
                    .append("ManagedConnection")
                    .append(".getConnection")
                    .append("(Subject, ConnectionRequestInfo) : con = ")
                    .append(con)
                    .append(" (at ConnectorAllocator.getSharedConnection)")
                    .toString();

                Object[] args = {text};
                LogUtil.information("KDJE28503-I",args);
            }

            PoolManagerMBean pm = (PoolManagerMBean) Switch.getSwitch().getPoolManager();
            if (pm.getMBeanCollectStatistics(spec)) {
                MBeanResourceAdapterRecorder r = (MBeanResourceAdapterRecorder) pm.getMBeanResourceRecorder(spec);
                r.recordConCreateCount();
            }
        
            // Remains null outside association mode or when no delegate is set; the timeout branch
            // then cleans up only resourceHandle.
            ResourceHandle delegateResourceHandle = null;

            if (isAssociation()) {

                ResourceAllocator ra = resourceHandle.getResourceAllocator();
                if (ra instanceof ResourceAllocatorAssociation) {
                    ResourceAllocatorAssociation assoc = (ResourceAllocatorAssociation) ra;                
                    delegateResourceHandle = assoc.getDelegateResourceHandle();

                    if (delegateResourceHandle != null) {

                        ManagedConnection delegateMC = (ManagedConnection) delegateResourceHandle.getResource();

                        if (LogUtil.LOG_INFORMATION)
                        {
                            String text = new StringBuilder()
                                .append("ManagedConnection")
                                .append(".associateConnection")
                                .append("(Object) : con = ")
                                .append(con)
                                .append(" (at ConnectorAllocator.getSharedConnection)")
                                .toString();

                            Object[] args = {text};
                            LogUtil.information("KDJE28502-I",args);
                        }

                        // Final copies for the anonymous action. associateConnection moves the new
                        // handle onto the delegate's managed connection.
                        final ManagedConnection tempSecondMc = delegateMC;
                        final Object tempCon = con;
                        try {
                            AccessController.doPrivileged(
                                new PrivilegedExceptionAction() {
                                    public Object run() throws ResourceException {
                                        tempSecondMc.associateConnection(tempCon);    
                                        return null;
                                    }
                                }
                            );
                        } catch (PrivilegedActionException pActEx) {
                            throw (ResourceException) pActEx.getException();
                        }

                        if (LogUtil.LOG_INFORMATION)
                        {
                            String text = new StringBuilder()
                                .append("ManagedConnection")
                                .append(".associateConnection")
                                .append("(Object) : void ")
                                .append(" (at ConnectorAllocator.getSharedConnection)")
                                .toString();

                            Object[] args = {text};
                            LogUtil.information("KDJE28503-I",args);
                        }

                        // Type 2 makes printTrace label the line "associate: ".
                        if ( pool_debug ) {
                            printTrace(con, delegateMC, delegateResourceHandle, 2 );
                        }
                    }
                    // Registered whether or not a delegate exists, so a later connectionClosed can
                    // find the handle and its resource handle through the map.
                    assoc.addUserConnection(con);
                    assoc.addResourceHandle((Object) con, resourceHandle);
                }
            }
            // The timeout is checked after the handle was created and registered. Cleanup then
            // removes those registrations and resets the adapter state, for the delegate too, and
            // the share count is not incremented before the PoolingException is thrown.
            if (getTimeoutFlag()) {
                cleanup(resourceHandle);
                if (isAssociation() && delegateResourceHandle != null) {
                    cleanup(delegateResourceHandle);
                }
                throw new PoolingException(MESSAGE_TIMEOUT_ERROR);
            }
            // Counts this extra handle so connectionClosed decrements instead of releasing until
            // every shared close has arrived.
            resourceHandle.incrementCount();
               
            return con;
        } catch (ResourceException ex) {
            ExceptionLog.putCatchTrace("ResourceException", ex,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.getSharedConnection",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                1487);
            Exception e1 = ex.getLinkedException();
            String linkedExMsg = null;
            if (e1 != null) {
                ExceptionLog.putCatchTrace("Exception", e1,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.getSharedConnection",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                    1491);
                linkedExMsg = String.valueOf(e1);
            }
            if (LogUtil.LOG_ERROR) {
                String exMsg = String.valueOf(ex);
                String resId = spec.getResourceId();
                Object[] args = {TERM_CLASS_NAME,exMsg,resId,linkedExMsg};
                LogUtil.error("KDJE28570-E",args);
            }
            throw new PoolingException(ex.toString(),ex);
        } catch (RuntimeException rte) {
            ExceptionLog.putCatchTrace("RuntimeException", rte,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.getSharedConnection",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                1502);
            if (LogUtil.LOG_ERROR) {
                String exMsg = String.valueOf(rte);
                String resId = spec.getResourceId();
                Object[] args = {TERM_CLASS_NAME,exMsg,resId};
                LogUtil.error("KDJE28571-E",args);
            }
            throw rte;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.getSharedConnection",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                1511);
            if (LogUtil.LOG_ERROR) {
                String exMsg = String.valueOf(err);
                String resId = spec.getResourceId();
                Object[] args = {TERM_CLASS_NAME,exMsg,resId};
                LogUtil.error("KDJE28571-E",args);
            }
            throw err;
        }

    }

    /**
     * Copies only the connection request info from the other allocator; subject, factory and the
     * other settings stay as constructed.
     */
    public void setAllocatorData(ResourceAllocator sourceAllocator){
        setConnectionRequestInfo(sourceAllocator.getConnectionRequestInfo());
        return;
    }

    public void setConnectionRequestInfo(ConnectionRequestInfo cri) {
        this.reqInfo = cri;
    }

    public ConnectionRequestInfo getConnectionRequestInfo() { 
        return reqInfo;
    }

    /**
     * Returns the class-wide flag, so every instance gives the same answer.
     */
    public boolean isAssociation() {
        return ASSOCIATION;
    }

    /**
     * Lookup in the static map wraps the handle in a Key, so it matches only the very object that
     * was registered.
     */
    private ResourceHandle getResourceHandle(Object conHandle) {
        return (ResourceHandle) conHandles.get(new Key(conHandle));
    }

    private void removeResourceHandle(Object conHandle) {
        conHandles.remove(new Key(conHandle));
    }

    /**
     * A second registration of the same handle object replaces the earlier resource handle.
     */
    public void addResourceHandle(Object conHandle, ResourceHandle resHandle) {
        conHandles.put(new  Key(conHandle), resHandle);
    }

    public void addAssociateResourceHandle(ResourceHandle resHandle) {
        associateResourceHandles.add(resHandle);
    }

    public void removeAssociateResourceHandle(ResourceHandle resHandle) {
        associateResourceHandles.remove(resHandle);
    }

    public void addUserConnection(Object conn) {
        userConnections.add(conn);
    }

    public void removeUserConnection(Object conn) {
        userConnections.remove(conn);        
    }

    public Set getAssociateResourceHandles() {
        return associateResourceHandles;
    }

    public Set getUserConnections() {
        return userConnections;
    }

    public void clearAssociateResourceHandles() {
        associateResourceHandles.clear();
    }

    public void clearUserConnections() {
        userConnections.clear();
    }

    public void setDelegateResourceHandle(ResourceHandle resHandle) {
        delegateRH = resHandle;
    }

    public ResourceHandle getDelegateResourceHandle() {
        return delegateRH;
    }
    
    /**
     * True only when both the associate set and the user set are empty. For example, one associate
     * handle and no user connections gives false.
     */
    public boolean canCloseResourceHandle() {
        if (existsAssociateResourceHandle() || existsConnection()) {
            return false;
        }
        return true;
    }
    
    public boolean existsConnection() {
        return !userConnections.isEmpty();
    }

    public boolean existsAssociateResourceHandle() {
        return !associateResourceHandles.isEmpty();
    }

    /**
     * This method and the two below have no effect; getPhysicalConnection always returns null.
     */
    public void closePhysicalConnection() {
        return;
    }

    public void setPhysicalConnection(Object physicalConnection) {
        return;
    }
    
    public Object getPhysicalConnection() {
        return null;
    }

    /**
     * Ignores its argument and sets the allocator-wide flag, so every later getSharedConnection on
     * this allocator throws until setTimeoutFlag(false) is called.
     */
    public void transactionTimeout(ResourceHandle resHandle) {
        setTimeoutFlag(true);
    }
    
    public synchronized void setTimeoutFlag(boolean b) {
        timeout = b;
    }

    public synchronized boolean getTimeoutFlag() {
        return timeout;
    }

    /**
     * Prints one trace line to standard output. Unless the detail property is true, text up to the
     * last dot is cut off: "a.b.ConnImpl@1f" becomes "ConnImpl@1f", and text with no dot stays
     * whole because lastIndexOf gives -1 and the cut starts at 0. A type other than 0, 1 or 2
     * leaves message null, and the line starts with "null".
     */
    private void printTrace(Object conn, 
                            Object mc, 
                            ResourceHandle rh,
                            int type) {
        String connectionHashValue    = conn.toString();
        String mcHashValue            = mc.toString();
        String message                = null;

        if (!Boolean.getBoolean("ejbserver.connectionpool.toString.detail")) {
            connectionHashValue = connectionHashValue.substring(connectionHashValue.lastIndexOf(".")+1, connectionHashValue.length());
            mcHashValue = mcHashValue.substring(mcHashValue.lastIndexOf(".")+1, mcHashValue.length());
        }
        
        if (type == 0) {
            message = "return: ";
        } else if (type == 1) {
            message = "sharing: ";
        } else if (type == 2) {
            message = "associate: ";
        } 
        String trace = message + "C=" + 
                 connectionHashValue + " MC=" +
                 mcHashValue + " RH=" +
                 rh;

        System.out.println(trace);
        
    }

    /**
     * Invokes validateMethod reflectively on the factory, passing the set as the single argument.
     * Any exception is logged and null is returned; that covers a failure inside the method, a
     * result that is not a Set, and a null validateMethod. Callers can check hasValidateMethod
     * first.
     */
    public Set validate(Set mcs) {
        if (LogUtil.LOG_INFORMATION)
        {
            String text = new StringBuilder()
                .append("ConnectorAllocator")
                .append(".validate")
                .toString();
    
            Object[] args = {text};
            LogUtil.information("KDJE28500-I",args);
        }
        
        Set valid = null;
        
        try {
            valid = (Set) validateMethod.invoke(mcf, mcs);
        }
        catch (Exception ex) {
            ExceptionLog.putCatchTrace("Exception", ex,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorAllocator.validate",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorAllocator.java",
                1671);
            if (LogUtil.LOG_ERROR) {
                String exMsg = String.valueOf(ex);
                Object[] args = {exMsg};
                LogUtil.error("KDJE28508-E",args);
            }
        }

        if (LogUtil.LOG_INFORMATION)
        {
            String text = new StringBuilder()
                .append("ConnectorAllocator")
                .append(".validate")
                .toString();
    
            Object[] args = {text};
            LogUtil.information("KDJE28503-I",args);
        }

        return valid;
    }

    /**
     * True exactly when the constructor was given a non-null validate method.
     */
    public boolean hasValidateMethod() {
        if (validateMethod != null) {
            return true;
        }
        return false;
    }
}
