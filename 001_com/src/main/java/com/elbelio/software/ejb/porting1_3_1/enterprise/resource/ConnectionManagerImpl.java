/*
 * Acts as the JCA ConnectionManager that a managed connection factory calls to get pooled
 * connections for one connector resource, identified by JNDI name, application name and start
 * mode. allocateConnection looks up the resource reference for the JNDI name and takes the
 * principal and sharing scope from it. It times the call and records statistics through the pool
 * manager's MBean, then delegates to internalGetConnection. That method builds the Subject and
 * ClientSecurityInfo, picks an allocator by the connector descriptor's transaction support level
 * and asks the pool manager for a resource under the ResourceSpec built in the constructor. Every
 * failure is logged, counted and rethrown.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.ResourceReferenceDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.support.enterprise.resource.mbean.PoolManagerMBean;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.elbelio.software.ejb.util.CprfWrapper;
import com.sun.enterprise.PoolManager;
import com.sun.enterprise.Switch;
import com.sun.enterprise.repository.ConnectorResource;
import com.sun.enterprise.resource.ClientSecurityInfo;
import com.sun.enterprise.resource.PoolingException;
import com.sun.enterprise.resource.ResourcePrincipal;
import com.sun.enterprise.resource.ResourceSpec;
import com.sun.enterprise.util.Utility;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnectionFactory;
import javax.resource.spi.ResourceAllocationException;
import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;

public class ConnectionManagerImpl implements ConnectionManager, Serializable {


    // ########## Static fields ##########

    private static final String TERM_CLASS_NAME                     = "ConnectionManagerImpl";

    private static final String MESSAGE_CREATE_CONNECTION_ERROR     = "Error in creating connection.";
    private static final String MESSAGE_ILLEGAL_SUPPORT_LEVEL       = "Illegal transaction support level: ";
    /**
     * Message of the exception thrown when no invocation manager is present.
     */
    private static final String MESSAGE_WRONG_CLIENT                = "This ConnectionFactory object can only be used by J2EE components.";

    /**
     * Read once at class load; Boolean.getBoolean is true only when the system property is set to
     * "true", ignoring case.
     */
    private static final boolean debug    = (
        Boolean.getBoolean("ejbserver.jca.jca.debug") || Boolean.getBoolean("ejbserver.jca.ConnectionManagerImpl.debug")
    );

    // normal startMode
    private static final int STARTMODE_NORMAL = 0;

    // ########## Fields ##########

    private String jndiName;

    private String applicationName;

    /**
     * Passed through to the resource spec, the descriptor lookup and every allocator;
     * ConnectorObjectFactory passes 0 for normal and 1 for test mode.
     */
    private int startMode;

    /**
     * Pool key built once in the constructor; the statistics lookups and every getResource call
     * use it.
     */
    private ResourceSpec spec;

    /**
     * Credentials read from the connector resource; set only when Utility.isPrirelia() was true at
     * construction, otherwise null.
     */
    private ResourcePrincipal principal;

    /**
     * Handed unchanged to whichever allocator internalGetConnection creates.
     */
    Method validateMethod = null ; 

    ManagedConnectionFactory mcf = null ;


    // ########## Constructors ##########

    public ConnectionManagerImpl(String jndiName, String applicationName,
                                 int startMode, Method testMethod, ManagedConnectionFactory mcf)  {

        this.jndiName         = jndiName;
        this.applicationName  = applicationName;
        this.startMode        = startMode;

        this.validateMethod = testMethod ;
        this.mcf            = mcf ;

        // The installer is fetched and cast on every construction, but it is only consulted in the
        // Utility.isPrirelia() branch below.
        ResourceInstallerImpl installer = (ResourceInstallerImpl)(Switch.getSwitch().getResourceInstaller());
        spec = new ResourceSpec(
      		    jndiName, 3, applicationName, startMode);        
        
        // In this mode the connector resource's database user and password become the principal,
        // and allocateConnection later prefers them over the one in the resource reference.
        if (Utility.isPrirelia()){

          ConnectorResource resource = (ConnectorResource)installer.getResourceByNameWithAppName(
                                                   6, jndiName, applicationName, startMode);

          String username = resource.getDbuser();
          String pw = resource.getDbpassword();

          this.principal = new ResourcePrincipal(username, pw);
        }
    }

    /**
     * Only the stored name changes; spec keeps the name given to the constructor, while the
     * reference lookup, descriptor lookup, allocators and log messages use the new one.
     */
    public void setJndiName(String s){
        jndiName = s;               
    }

    // -----------------------------------------------------------------------
    // Implemented interface method -- javax.resource.spi.ConnectionManager
    // -----------------------------------------------------------------------
    public Object allocateConnection(ManagedConnectionFactory mcf,ConnectionRequestInfo cxRequestInfo)
                                                                    throws ResourceException {

		//PRF{
        CprfTime prfTime = null;
        // The entry trace is taken only when tracing is enabled at this level; otherwise prfTime
        // stays null, and it is handed to the matching exit or exception trace.
        if (CprfWrapper.PRF_ENABLED) {
            if (CprfWrapper.isLevelB(20)) {
                prfTime = CprfWrapper.putTraceEnter((short) -29952);
            }
        }
		//}PRF

        boolean isSharingScopeShareble = true;

        if(LogUtil.LOG_INFORMATION) {
            String args = "ConnectionManagerImpl.allocateConnection(ManagedConnectionFactory, ConnectionRequestInfo) : "
                          + "mcf = " + mcf + ", cxRequestInfo = " + cxRequestInfo;

            LogUtil.information("KDJE28500-I", new Object[] {args});
        }

        // Principal choice runs in this order. With no resource reference, the constructor's
        // principal is used if there is one. Authorization "Application" sends no principal.
        // Otherwise the principal comes from this object in Utility.isPrirelia() mode, or from the
        // reference, falling back to an empty one. Each successful path records latency, logs the
        // result and emits the exit trace before returning.
        try {

            // Collect statistics for latency(Latency of getConnection method)
            long fromTime = System.currentTimeMillis();
            PoolManagerMBean pManager = (PoolManagerMBean)(Switch.getSwitch().getPoolManager());
            // Read once up front, so all three success paths agree on whether to record latency.
            boolean collectStatistics = pManager.getMBeanCollectStatistics(spec);

            // verify the invocation manager is present
            if (Switch.getSwitch().getInvocationManager() == null) {
                // javax.resource.spi.IllegalStateException is a ResourceException, so this is
                // caught below, logged and counted as a failed getConnection.
                throw new javax.resource.spi.IllegalStateException(MESSAGE_WRONG_CLIENT);
            }

            PoolManager manager = Switch.getSwitch().getPoolManager();
            // The reference is looked up by the connection factory name derived from this
            // manager's JNDI name.
            ResourceReferenceDescriptor resRef = manager.getResourceReference(
                                                  ResourceInstallerImpl.getCFJndiName(this.jndiName));

            // With no resource reference, the sharing scope stays shareable.
            if (resRef == null) {

                if (LogUtil.LOG_WARNING) {
                    LogUtil.warning("KDJE28625-W", new Object[] {jndiName});
                }

                Object con = null;
                if (principal != null){
                    con = internalGetConnection(mcf, principal, cxRequestInfo, isSharingScopeShareble);
                } else {
                    LogUtil.message("KDJE48500-W", new Object[] {jndiName});

                    if (LogUtil.LOG_WARNING) {
                        LogUtil.warning("KDJE28626-W", new Object[] {jndiName});
                    }

                    // Without a principal, the caller's request info becomes the security info
                    // used for pooling.
                    con = internalGetConnection(mcf, null, cxRequestInfo, isSharingScopeShareble);
                }

        		// Collect statistics for latency(Latency of getConnection method)
                long toTime = System.currentTimeMillis();
                // Latency is wall-clock milliseconds cast to int; a call running from 1000 to 1042
                // records 42.
                if (collectStatistics) {
                    pManager.getMBeanResourceRecorder(spec)
                        .recordGetConMethodTime(toTime, (int)(toTime - fromTime), "GetConnectionTime");
                }

                if (LogUtil.LOG_INFORMATION) {
                    String info = "ConnectionManagerImpl.allocateConnection(ManagedConnectionFactory, ConnectionRequestInfo) : "
                                  + "Object = " + con;

                    LogUtil.information("KDJE28501-I", new Object[] {info});
                }

				//PRF{
			    if (CprfWrapper.PRF_ENABLED) {
			        if (CprfWrapper.isLevelB(20)) {
			            CprfWrapper.putTraceExit((short) -29951, prfTime);
			        }
			    }
				//}PRF
                return con;
            }

            // Any sharing scope other than exactly "Unshareable", including null, leaves the
            // connection shareable.
            if ("Unshareable".equals(resRef.getSharingScope())) {
                isSharingScopeShareble = false;
            }

            // Application authorization passes no principal, so no Subject is built and the
            // caller's request info goes into the security info; getAuthorization() must be
            // non-null here because equals is called on its result.
            if (resRef.getAuthorization().equals("Application")) {
                // application's authorization is used.
                Object ret = internalGetConnection(mcf, null, cxRequestInfo, isSharingScopeShareble);

                long toTime = System.currentTimeMillis();
                        if (collectStatistics) {
                            pManager.getMBeanResourceRecorder(spec)
                                .recordGetConMethodTime(toTime, (int)(toTime - fromTime), "GetConnectionTime");
                        }

                if (LogUtil.LOG_INFORMATION) {
                    String info = "ConnectionManagerImpl.allocateConnection(ManagedConnectionFactory, ConnectionRequestInfo) : "
                                  + "Object = " + ret;

                    LogUtil.information("KDJE28501-I", new Object[] {info});
                }

				//PRF{
			    if (CprfWrapper.PRF_ENABLED) {
			        if (CprfWrapper.isLevelB(20)) {
			            CprfWrapper.putTraceExit((short) -29951, prfTime);
			        }
			    }
				//}PRF
                return ret;
            }

            // This local hides the field: in Utility.isPrirelia() mode the constructor's
            // credentials win, otherwise the reference supplies them.
            ResourcePrincipal principal = null;
            if (Utility.isPrirelia()) principal = this.principal;
            else principal = resRef.getResourcePrincipal();

            // An empty principal still takes the Subject path in internalGetConnection, rather
            // than the request-info path that a null would choose.
            if (principal == null) {
                principal = new ResourcePrincipal("", "");
            }

            Object ret = internalGetConnection(mcf, principal, cxRequestInfo, isSharingScopeShareble);

			long toTime = System.currentTimeMillis();
			if (collectStatistics) {
				pManager.getMBeanResourceRecorder(spec)
					.recordGetConMethodTime(toTime, (int)(toTime - fromTime), "GetConnectionTime");
			}

			if (LogUtil.LOG_INFORMATION) {
				String info = "ConnectionManagerImpl.allocateConnection(ManagedConnectionFactory, ConnectionRequestInfo) : "
				+ "Object = " + ret;

				LogUtil.information("KDJE28501-I", new Object[] {info});
			}

			//PRF{
			if (CprfWrapper.PRF_ENABLED) {
			    if (CprfWrapper.isLevelB(20)) {
			        CprfWrapper.putTraceExit((short) -29951, prfTime);
			    }
			}
			//}PRF
            return ret;

        } catch (ResourceException e) {
            // Every ResourceException, including those wrapped by internalGetConnection, is traced
            // and logged with its linked exception, counted as a failed getConnection when
            // statistics are on, then rethrown unchanged.
            ExceptionLog.putCatchTrace(
                "ResourceException",
                e,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectionManagerImpl.allocateConnection",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectionManagerImpl.java",
                282
            );

            if (LogUtil.LOG_ERROR) {
                String errorMessage = String.valueOf(e);
                Exception linkedException = e.getLinkedException();
                String linkedexceptionStr = null;

                if (linkedException != null) {
                    linkedexceptionStr = String.valueOf(linkedException);
                }

                LogUtil.error(
                    "KDJE28550-E",
                    new Object[] {TERM_CLASS_NAME, errorMessage, jndiName, linkedexceptionStr}
                );
            }

            //Collect statistics for getConnectionFailedCount(s) 
            PoolManagerMBean pManager = (PoolManagerMBean)(Switch.getSwitch().getPoolManager());
            // The statistics flag is read again here because the one taken in the try block is out
            // of scope.
            if (pManager.getMBeanCollectStatistics(spec)) {
                pManager.getMBeanResourceRecorder(spec).recordGetConnectionFailedCount();
            }
			//PRF{
			if (CprfWrapper.PRF_ENABLED) {
			    if (CprfWrapper.isLevelB(20)) {
			        CprfWrapper.putTraceException((short) -29951, prfTime, e);
			    }
			}
			//}PRF
            throw e;
            
        } catch (RuntimeException e) {
            // Runtime exceptions follow the same trace, log, count and rethrow steps, without a
            // linked exception.
            ExceptionLog.putCatchTrace(
                "RuntimeException",
                e,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectionManagerImpl.allocateConnection",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectionManagerImpl.java",
                307
            );

            if (LogUtil.LOG_ERROR) {
                String e2 = String.valueOf(e);
                LogUtil.error("KDJE28551-E", new Object[] {TERM_CLASS_NAME, e2, jndiName});
            }

            //Collect statistics for getConnectionFailedCount(s) 
            PoolManagerMBean pManager = (PoolManagerMBean)(Switch.getSwitch().getPoolManager());
            if (pManager.getMBeanCollectStatistics(spec)) {
                pManager.getMBeanResourceRecorder(spec).recordGetConnectionFailedCount();
            }
            
			//PRF{
			if (CprfWrapper.PRF_ENABLED) {
			    if (CprfWrapper.isLevelB(20)) {
			        CprfWrapper.putTraceException((short) -29951, prfTime, e);
			    }
			}
			//}PRF
            throw e;
            
        } catch (Error e) {
            // Errors are also counted and rethrown; no latency is recorded on any failure path.
            ExceptionLog.putCatchTrace(
                "Error",
                e,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectionManagerImpl.allocateConnection",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectionManagerImpl.java",
                327
            );

            if (LogUtil.LOG_ERROR) {
                String e2 = String.valueOf(e);
                LogUtil.error("KDJE28551-E", new Object[] {TERM_CLASS_NAME, e2, jndiName});
            }

            //Collect statistics for getConnectionFailedCount(s) 
            PoolManagerMBean pManager = (PoolManagerMBean)(Switch.getSwitch().getPoolManager());
            if (pManager.getMBeanCollectStatistics(spec)) {
                pManager.getMBeanResourceRecorder(spec).recordGetConnectionFailedCount();
            }
            
			//PRF{
			if (CprfWrapper.PRF_ENABLED) {
			    if (CprfWrapper.isLevelB(20)) {
			        CprfWrapper.putTraceException((short) -29951, prfTime, e);
			    }
			}
			//}PRF
            throw e;
        }
    }

    // ---------------------------------------------------------------------------------
    // Private method -- Internal implementation of getConnection()
    // ---------------------------------------------------------------------------------
    private Object internalGetConnection(
        ManagedConnectionFactory mcf, ResourcePrincipal prin,
        ConnectionRequestInfo cxInfo, boolean shareable
    ) throws ResourceException {

        Object ret = null;

        try {

            // The descriptor is looked up on every call by application name, JNDI name and start
            // mode.
            PoolManager  poolMgr = Switch.getSwitch().getPoolManager();
            ConnectorDescriptor cd = Switch.getSwitch().getResourceInstaller()
                .getDescriptorByConnectorName(applicationName, jndiName, startMode);

            // Decides the allocator in the switch below; the level comes from the descriptor, not
            // from the factory.
            int connectionAttrib = cd.getTransactionSupport();

            Subject sb = null;


            ClientSecurityInfo csi = null;

                Object cred = null;
                // With a principal, a PasswordCredential tied to this factory and a Subject
                // holding both are built, and the security info is keyed by the principal.
                if (prin != null) {
                    String carbPwd = prin.getPassword();
                    PasswordCredential pc = new PasswordCredential(
                        prin.getName(), carbPwd.toCharArray()
                    );
                    pc.setManagedConnectionFactory(mcf);

                    // Create the Subject, then add the principal and the credential to it.
                    final Subject tempSubject = new Subject();
                    // Final copies let the anonymous action below capture these values.
                    final ResourcePrincipal prin2 = prin;
                    final PasswordCredential pc2 = pc;

                    // Under a security manager, Subject's principal and credential sets check
                    // AuthPermission on modification; running the adds privileged makes that check
                    // rest on this class's permissions rather than the caller's.
                    AccessController.doPrivileged(
                        new PrivilegedAction() {
                             public Object run() {
                                 tempSubject.getPrincipals().add(prin2);
                                 tempSubject.getPrivateCredentials().add(pc2);
                                 return null;
                             }
                        }
                    );
                    sb = tempSubject;

                    csi = new ClientSecurityInfo(prin);
                } else {
                    // put connection request info in the security info
                    csi = new ClientSecurityInfo(cxInfo);
                }


            // Levels 0, 1 and 2 pick NoTxConnectorAllocator, LocalTxConnectorAllocator and
            // ConnectorAllocator; only the last two receive the sharing flag. For example, a
            // descriptor reporting 1 with shareable false builds a LocalTxConnectorAllocator with
            // shareable false. Any other level throws IllegalStateException, which this method
            // does not catch.
            switch (connectionAttrib) {
                case 0 : {

                    NoTxConnectorAllocator alloc = new NoTxConnectorAllocator(poolMgr, mcf, spec, sb, cxInfo, csi, cd, jndiName, applicationName, startMode,validateMethod);

                    ret = poolMgr.getResource(spec, alloc, csi);
                    break;
                }

                case 1 : {

                    LocalTxConnectorAllocator alloc = new LocalTxConnectorAllocator(poolMgr, mcf, spec, sb, cxInfo, csi, cd, shareable,jndiName, applicationName, startMode,validateMethod);

                    ret = poolMgr.getResource(spec, alloc, csi);
                    break;
                }

                case 2 : {

                    ConnectorAllocator alloc = new ConnectorAllocator(poolMgr, mcf, spec, sb, cxInfo, csi, cd, shareable, jndiName, applicationName, startMode,validateMethod);

                    ret = poolMgr.getResource(spec, alloc, csi);
                    break;
                }

                default :
                    throw new javax.resource.spi.IllegalStateException(MESSAGE_ILLEGAL_SUPPORT_LEVEL + connectionAttrib);
            }

        } catch (PoolingException e) {
            // A pooling failure reaches callers only as a ResourceAllocationException with the
            // original linked, so allocateConnection handles it as a ResourceException.
            ExceptionLog.putCatchTrace(
                "PoolingException",
                e,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectionManagerImpl.internalGetConnection",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectionManagerImpl.java",
                417
            );

            ResourceAllocationException rae = new ResourceAllocationException(
                                                                    MESSAGE_CREATE_CONNECTION_ERROR);
            rae.setLinkedException(e);

            throw rae;
        }

        return ret;
    }
}
