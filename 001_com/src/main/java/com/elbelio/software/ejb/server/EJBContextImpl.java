/*
 * Abstract base for the context object that the container gives each enterprise bean instance. It
 * answers the bean's EJBContext queries (caller principal, role checks, homes, environment
 * entries, the rollback flag) by delegating to the owning EJBean and its security and transaction
 * synchronizers. It also stores the per-instance bookkeeping the container fills in between
 * invocations. The container wires an instance through setBean, setInstance, setEJBObject or
 * setEJBLocalObject, setContainerTransaction and setMethodReady, and clear() drops the
 * invocation-bound references afterwards. Several bean-facing calls refuse to work until
 * methodready is true. Contexts order themselves by last access time, and connections the bean
 * left open are reported, and optionally committed and closed, when the instance is torn down.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.deployment.EnvironmentProperty;
import com.elbelio.software.ejb.deployment.RoleReference;
import com.elbelio.software.ejb.deployment.SecRole;
import com.elbelio.software.ejb.ejb.timerservice.EJBTimerLogger;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.resource.Transaction;
import com.sun.enterprise.ComponentContext;
import com.sun.enterprise.Container;
import com.sun.enterprise.Switch;

import java.io.Serializable;
import java.rmi.NoSuchObjectException;
import java.security.Identity;
import java.security.Principal;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.ejb.EJBContext;
import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.ejb.EnterpriseBean;
import javax.ejb.TimerService;
import javax.naming.InitialContext;
import javax.transaction.UserTransaction;

/**
 * This class implements EJBContext interfaces.
 */
public abstract class EJBContextImpl extends InvocationMutex implements
EJBContext, ComponentContext, Serializable, Comparable {

    /**
     * Owning bean metadata and services; nearly every bean-facing method dereferences it without a
     * null check, so setBean must run before any of them is called.
     */
    protected transient EJBean bean = null;
    /**
     * Remote object bound to this context; while null, getEJBObject throws IllegalStateException
     * and obtainEJBObjectStub returns null. clear() resets it.
     */
    protected transient EJBObject ejbObject = null;
    protected transient EJBLocalObject ejbLocalObject = null;
    /**
     * The bean instance itself, set by setInstance; getEJB casts it to EnterpriseBean and the
     * transaction manager receives it in closeAllBeanOpenedConnection.
     */
    protected transient Object obj = null;
    protected transient BeanTimer timer = null;

    /**
     * Container-managed transaction for the current call; getRollbackOnly and setRollbackOnly work
     * only while it is non-null and methodready is true.
     */
    private transient ContainerTransaction containerTX = null;
    /**
     * Client transaction and current JTA transaction are only stored and returned here; clear()
     * nulls both.
     */
    private transient Transaction clientTX = null;
    private transient javax.transaction.Transaction currentTX = null;
    /**
     * These two vectors are created once and handed out by reference through their getters, so
     * callers share and mutate the same instances; clear() does not empty them.
     */
    private transient Vector xaresources = new Vector();
    private transient Vector cachedconnections = new Vector();
    private transient Hashtable savedEnvironment = null;

    /**
     * Connections the bean opened itself; closeAllBeanOpenedConnection copies them into a
     * java.sql.Connection array, so every element must be a java.sql.Connection.
     */
    private transient Vector beanOpenedConnections = new Vector();

    /**
     * Reset to null by clear().
     */
    private transient Exception exception = null; // set during invocation;

    private transient InitialContext initialContext;

    /**
     * Milliseconds from markLastAccessTime, or 0 right after setInstance; compareTo orders
     * contexts by this value.
     */
    protected long lastAccessTime;
    /**
     * Expected to hold one of POOLED, READY, PASSIVATED or DEFUNCT; setState stores any int
     * without checking.
     */
    protected int state;

    // cached bean instance may be in a unusual state
    protected boolean methodready = false;

    // state of the bean object
    public static final int POOLED      = 1;
    public static final int READY       = 2;
    public static final int PASSIVATED  = 3;
    public static final int DEFUNCT     = 4;

    protected static final String SIMPL_CRED = "simpleCredential";

    // message
    private static final String DEPRECATED_EX_MSG = "Method has been depracted in EJB 1.1 and is therefore not supported";
    /**
     * Message for the IllegalStateException that getCallerPrincipal and isCallerInRole(String)
     * throw when methodready is false.
     */
    private static final String NOTREADY_EX_MSG = "Context is not in the method ready state";
    private static final String NULLARG_EX_MSG = "Argument is null";

    /**
     * Boolean.getBoolean is true only when the system property's value equals "true", ignoring
     * case; it is read once for each context instance when that instance is created.
     */
    private final boolean mEjbContextDebug =
      Boolean.getBoolean("ejbserver.ejb.ejbcontext.debug");

    /**
     * When true, closeAllBeanOpenedConnection really commits and closes leftover connections; when
     * false it only reports them.
     */
    private final boolean mAutoClose = 
      Boolean.getBoolean("ejbserver.ejbcontext.connectionAutoClose");

    protected EJBContextImpl(){
        super();
    }

    /**
     * The clustered flag is passed straight to the InvocationMutex superclass.
     */
    protected EJBContextImpl(boolean isClustered){
        super(isClustered);
    }

    /********************
     * EJBContext method*
     ********************/
    public Principal getCallerPrincipal() {
        // Every logging block in this class is wrapped in its own catch of Throwable, so a failure
        // while building or writing a log line is reported through logLoggingError and never
        // changes what the method returns or throws.
        if(LogUtils.logInformationEnabled()){
            try{
                String msg = "Client call EJBContext.getCallerPrincipal().";
                if(LogUtils.logDebugEnabled()){
                    msg += ":EnterpriseBeanType="+
                            Util.getEnterpriseBeanType(bean)+
                            ",EJBContext="+this.toString();
                }
                LogUtils.logInformation(this, "KDJE23690-I", msg);
            }catch(Throwable t){
                LogUtils.logLoggingError(this, "KDJE23690-I", t);
            }

        }
        // Readiness check comes before the security call, so a bean that asks too early gets
        // IllegalStateException and the security synchronizer is never consulted.
        if(!methodready){
            if(LogUtils.logErrorEnabled()){
                try{
                    String msg = "Container throw IllegalStateException in EJBContext.getCallerPrincipal().";
                    msg += "This method is not ready.";
                    LogUtils.logError(this, "KDJE23693-E", msg);
                }catch(Throwable t){
                    LogUtils.logLoggingError(this, "KDJE23693-E", t);
                }
            }
            throw new IllegalStateException(NOTREADY_EX_MSG);
        }

        Object e = null;
        Principal p = null;

        // IllegalStateException is caught before RuntimeException because it is a subclass; each
        // branch logs and then rethrows the same object, so callers see the original exception
        // type.
        try{
            p = bean.getSecuritySynchronizer().getCallerPrincipal();
        }catch(IllegalStateException ex){
            ExceptionLog.putCatchTrace("IllegalStateException", ex,
              "com.elbelio.software.ejb.server.EJBContextImpl.getCallerPrincipal",
              "com/elbelio/software/ejb/server/EJBContextImpl.java", 120);
            try{
                LogUtils.logError(this, "KDJE23693-E", 
                "Container throw IllegalStateException in EJBContext.getCallerPrincipal()." + ex.getMessage());
            }catch(Throwable t){
                ExceptionLog.putCatchTrace("Throwable", t,
                  "com.elbelio.software.ejb.server.EJBContextImpl.getCallerPrincipal",
                  "com/elbelio/software/ejb/server/EJBContextImpl.java", 127);
                LogUtils.logLoggingError(this, "KDJE23693-E", ex);
            }
            throw ex;

        }catch(RuntimeException ex){
            ExceptionLog.putCatchTrace("RuntimeException", ex,
              "com.elbelio.software.ejb.server.EJBContextImpl.getCallerPrincipal",
              "com/elbelio/software/ejb/server/EJBContextImpl.java", 132);
            LogOutput.maintenanceLogError("KDJE24439-E", new String[] { ex.toString() });

            throw ex;
        }catch(Error ex){
            ExceptionLog.putCatchTrace("Error", ex,
              "com.elbelio.software.ejb.server.EJBContextImpl.getCallerPrincipal",
              "com/elbelio/software/ejb/server/EJBContextImpl.java", 137);
            LogOutput.maintenanceLogError("KDJE24440-E", new String[] { ex.toString() });
            throw ex;
        }

        // The principal from the security synchronizer is returned as is, even when null; the
        // debug log then prints the word null.
        if(LogUtils.logInformationEnabled()){
            try{
                String msg = "Container return preset Principal.";
                if(LogUtils.logDebugEnabled()){
                    msg += ":Principal=" + ((null == p) ? "null" : p.toString());
                }
                LogUtils.logInformation(this, "KDJE23691-I", msg);
            }catch(Throwable t){
                LogUtils.logLoggingError(this, "KDJE23691-I", t);
            }
        }
        return p;
    }

    /**
     * Deprecated API: no path returns a value. It logs at information and error level when
     * enabled, then throws IllegalStateException, and final keeps subclasses from overriding it.
     */
    public final Identity getCallerIdentity() {
        if(LogUtils.logInformationEnabled()){
            try{
                String msg = "Client call EJBContext.getCallerIdentity().";
                if(LogUtils.logDebugEnabled()){
                    msg += ":EnterpriseBeanType="+
                            Util.getEnterpriseBeanType(bean)+
                            ",EJBContext="+this.toString();
                }
            LogUtils.logInformation(this, "KDJE23680-I", msg);
            }catch(Throwable t){
                LogUtils.logLoggingError(this, "KDJE23680-I", t);
            }
        }

        if(LogUtils.logErrorEnabled()){
            try{
                String msg = "Container throw IllegalStateException in EJBContext.getCallerIdentity().";
                msg += "This method was deprecated in EJB 1.1.";
                LogUtils.logError(this, "KDJE23681-E", msg);
            }catch(Throwable t){
                LogUtils.logLoggingError(this, "KDJE23681-E", t);
            }
        }
        throw new IllegalStateException(DEPRECATED_EX_MSG);
    }

    /**
     * Same fixed behaviour as getCallerIdentity: it logs and then throws IllegalStateException on
     * every call.
     */
    public final boolean isCallerInRole(Identity id) {
        if(LogUtils.logInformationEnabled()){
            try{
                String msg = "Client call EJBContext.getCallerInRole(java.security.Identity).";
                if(LogUtils.logDebugEnabled()){
                    msg += ":EnterpriseBeanType="+
                            Util.getEnterpriseBeanType(bean)+
                            ",EJBContext="+this.toString();
                }
            LogUtils.logInformation(this, "KDJE23780-I", msg);
            }catch(Throwable t){
                LogUtils.logLoggingError(this, "KDJE23780-I", t);
            }
        }
        if(LogUtils.logErrorEnabled()){
            try{
                String msg = "Container throw IllegalStateException in EJBContext.getCallerInRole(java.security.Identity).";
                msg += "This method was deprecated in EJB 1.1.";
                LogUtils.logError(this, "KDJE23781-E", msg);
            }catch(Throwable t){
                LogUtils.logLoggingError(this, "KDJE23781-E", t);
            }
        }
        throw new IllegalStateException(DEPRECATED_EX_MSG);
    }

    /**
     * Resolves the coded role name through the deployment descriptor, then asks the security
     * synchronizer. Example: roleName "mgr" with a role reference linked to "Manager", and secMap
     * mapping "Manager" to a SecRole whose ACL name is "acl_mgr", results in
     * isCallerInRole("acl_mgr"). With no secMap entry it checks "Manager". With an empty link it
     * checks "mgr".
     */
    public  boolean isCallerInRole(String roleName) {
        if(LogUtils.logInformationEnabled()){
            try{
                String msg = "Client call EJBContext.isCallerInRole(java.lang.String).";
                if(LogUtils.logDebugEnabled()){
                    msg += ":EnterpriseBeanType="+
                            Util.getEnterpriseBeanType(bean)+
                            ",EJBContext="+this.toString()+
                            ",roleName="+roleName;
                }
            LogUtils.logInformation(this, "KDJE23760-I", msg);
            }catch(Throwable t){
                LogUtils.logLoggingError(this, "KDJE23760-I", t);
            }
        }
        // Holds the exception so its text can be logged before it is thrown; the casts are needed
        // because the variable is declared as Exception.
        Exception e;
        // The null check runs before the readiness check, so a null role name reports
        // IllegalArgumentException even when the context is not ready.
        if(null == roleName){
            e = new IllegalArgumentException(NULLARG_EX_MSG);
            if(LogUtils.logErrorEnabled()){
                try{
                    String msg = "Container throw Exception in EJBContext.isCallerInRole(java.lang.String). ";
                    msg += "exception="+e.toString();
                    LogUtils.logError(this, "KDJE23765-E", msg);
                }catch(Throwable t){
                    LogUtils.logLoggingError(this, "KDJE23765-E", t);
                }
            }
            throw (IllegalArgumentException)e;
        }
        if(!methodready){
            e = new IllegalStateException(NOTREADY_EX_MSG);
            if(LogUtils.logErrorEnabled()){
                try{
                    String msg = "Container throw Exception in EJBContext.isCallerInRole(java.lang.String). ";
                    msg += "exception="+e.toString();
                    LogUtils.logError(this, "KDJE23765-E", msg);
                }catch(Throwable t){
                    LogUtils.logLoggingError(this, "KDJE23765-E", t);
                }
            }
            throw (IllegalStateException)e;
        }

        e = null;
        boolean roleCheck = false;

        RoleReference rr = bean.getEjbDescriptor().
        getRoleReferenceByName(roleName);
        // A role name with no role reference in the descriptor yields false without calling the
        // security synchronizer.
        if(null == rr){
            if(LogUtils.logInformationEnabled()){
                try{
                    String msg = "Container return Caller Role identification(false).";
                    msg += "There is no Security Role definition in Deployment Descriptor.";
                    LogUtils.logInformation(this, "KDJE23762-I", msg);
                }catch(Throwable t){
                    LogUtils.logLoggingError(this, "KDJE23762-I", t);
                }
            }
            roleCheck = false;
        }else{
        String linkName = rr.getSecurityRoleLink().getName();
        // A null or empty link name falls back to the name the bean passed in.
        String role = (null == linkName || linkName.isEmpty()) ?
                      roleName : linkName;
        String strAclName = role;
        Hashtable secMap = bean.getSecMap();
        // With no security map, or no entry for the role, the role name itself is used as the ACL
        // name.
        if(secMap != null){
            SecRole mappedRole = (SecRole)secMap.get(role);
            if(mappedRole != null){
                strAclName = mappedRole.getSecAclName();
                // A mapped role without an ACL name also falls back to the role name.
                if(strAclName == null){
                    strAclName = role;
                }
            }
        }

        // Debug trace of each resolution step, printed only when the ejbcontext debug property is
        // set.
        if(mEjbContextDebug){
            SysMsgLog.println("[EJBContextImpl]roleName(arg)=" + roleName);
            SysMsgLog.println("[EJBContextImpl]roleRef(RoleRefByName())=" + rr);
            SysMsgLog.println("[EJBContextImpl]linkName(RoleLink)=" + linkName);
            SysMsgLog.println("[EJBContextImpl]role(result or RoleRef)=" + role);
            SysMsgLog.println("[EJBContextImpl]secMapRole(AclName mapped from role)=" + strAclName);
        }

            // Exceptions from the security check are logged and rethrown unchanged, using the same
            // IllegalStateException-before-RuntimeException order as getCallerPrincipal.
            try{
                roleCheck = bean.getSecuritySynchronizer().isCallerInRole(strAclName);
            }catch(IllegalStateException ex){
                ExceptionLog.putCatchTrace("IllegalStateException", ex,
                  "com.elbelio.software.ejb.server.EJBContextImpl.isCallerInRole",
                  "com/elbelio/software/ejb/server/EJBContextImpl.java", 278);
                try{
                    LogUtils.logError(this, "KDJE23693-E", 
                    "Container throw IllegalStateException in EJBContext.isCallerInRole(java.lang.String)." + ex.getMessage());
                }catch(Throwable t){
                    ExceptionLog.putCatchTrace("Throwable", t,
                      "com.elbelio.software.ejb.server.EJBContextImpl.isCallerInRole",
                      "com/elbelio/software/ejb/server/EJBContextImpl.java", 284);
                    LogUtils.logLoggingError(this, "KDJE23693-E", ex);
                }
                throw ex;

            }catch(RuntimeException ex){
                ExceptionLog.putCatchTrace("RuntimeException", ex,
                  "com.elbelio.software.ejb.server.EJBContextImpl.isCallerInRole",
                  "com/elbelio/software/ejb/server/EJBContextImpl.java", 289);
                LogOutput.maintenanceLogError("KDJE24441-E", new String[] { ex.toString() });

                throw ex;
            }catch(Error ex){
                ExceptionLog.putCatchTrace("Error", ex,
                  "com.elbelio.software.ejb.server.EJBContextImpl.isCallerInRole",
                  "com/elbelio/software/ejb/server/EJBContextImpl.java", 294);
                LogOutput.maintenanceLogError("KDJE24442-E", new String[] { ex.toString() });
                throw ex;
            }

            // The result is only logged here; roleCheck reaches the return unchanged.
            if(roleCheck){
                if(LogUtils.logInformationEnabled()){
                    try{
                        String msg = "Container return Caller Role identification(true).";
                        msg += "Caller Role is contained in Security ACL map.";
                        LogUtils.logInformation(this, "KDJE23761-I", msg);
                    }catch(Throwable t){
                        LogUtils.logLoggingError(this, "KDJE23761-I", t);
                    }
                }
            }else{
                if(LogUtils.logInformationEnabled()){
                    try{
                        String msg = "Container return Caller Role identification(false).";
                        msg += "Caller Role is not contained in Security ACL map.";
                        LogUtils.logInformation(this, "KDJE23764-I", msg);
                    }catch(Throwable t){
                        LogUtils.logLoggingError(this, "KDJE23764-I", t);
                    }
                }
            }
        }
        return  roleCheck;
    }

    /**
     * The home is fetched before logging so the log can show it. A null home means the bean has no
     * remote home and produces IllegalStateException naming the bean. Unlike the security methods,
     * this does not check methodready.
     */
    public EJBHome getEJBHome() {
        EJBHome home = bean.getHome();
        if(LogUtils.logInformationEnabled()){
            String msgId = null;
            try{
                msgId = "KDJE23700-I";
                String msg = "Client call EJBContext.getEJBHome().";
                if(LogUtils.logDebugEnabled()){
                    msg += ":EnterpriseBeanType="+
                    Util.getEnterpriseBeanType(bean)+
                    ",EJBContext="+this.toString();
                }
                LogUtils.logInformation(this, msgId, msg);

                msgId = "KDJE23701-I";
                msg = "Container return EJBHome.";
                if(LogUtils.logDebugEnabled()){
                    msg += ":EJBHome="+((null == home) ? "null" : home.toString());
                }
                LogUtils.logInformation(this, msgId, msg);
            }catch(Throwable t){
                LogUtils.logLoggingError(this, msgId, t);
            }
        }
        if(null == home){
            throw new IllegalStateException(bean.getBeanName() +
                                            " does not support EJBHome");
        }else{
            return home;
        }
    }

    /**
     * Get the local home for this ejb.
     *
     * @return EJBLocalHome The local home interface.
     * @throws IllegalStateException if the ejb does not
     *         have a local home interface.
     */
    public EJBLocalHome getEJBLocalHome() {
        // Same pattern as getEJBHome for the local home; a null local home produces
        // IllegalStateException with the bean name.
        EJBLocalHome home = bean.getLocalHome();
        if(LogUtils.logInformationEnabled()){
            String msgId = null;
            try{
                msgId = "KDJE23092-I";
                String msg = "Client call EJBContext.getEJBLocalHome().";
                if(LogUtils.logDebugEnabled()){
                    msg += ":EnterpriseBeanType="+
                    Util.getEnterpriseBeanType(bean)+
                    ",EJBContext="+this.toString();
                }
                LogUtils.logInformation(this, msgId, msg);

                msgId = "KDJE23093-I";
                msg = "Container return EJBLocalHome.";
                if(LogUtils.logDebugEnabled()){
                    msg += ":EJBLocalHome="+((null == home) ? "null" : home.toString());
                }
                LogUtils.logInformation(this, msgId, msg);
            }catch(Throwable t){
                LogUtils.logLoggingError(this, msgId, t);
            }
        }
        if(null == home){
            throw new IllegalStateException(bean.getBeanName() +
                                            " does not support EJBLocalHome");
        }else{
            return home;
        }
    }

    /**
     * Builds a new Properties on every call from the descriptor's environment entries, so changes
     * to the result do not reach the descriptor. A later entry with the same name overwrites an
     * earlier one. Properties refuses null keys or values with NullPointerException, so every
     * entry needs both a name and a value.
     */
    public final Properties getEnvironment() {
        Iterator envProp = bean.getEjbDescriptor().getEnvironmentProperties().iterator();
        Properties ret = new Properties();

        while(envProp.hasNext()){
            EnvironmentProperty prop = (EnvironmentProperty) envProp.next();
            ret.put(prop.getName(), prop.getValue());
        }
        if(LogUtils.logInformationEnabled()){
            String msgId = null;
            try{
                msgId = "KDJE23710-I";
                String msg = "Client call EJBContext.getEnvironment().";
                msg += "[NOTE]This method is not required in EJB 1.1.";
                if(LogUtils.logDebugEnabled()){
                    msg += ":EnterpriseBeanType="+
                    Util.getEnterpriseBeanType(bean)+
                    ",EJBContext="+this.toString();
                }
            LogUtils.logInformation(this, msgId, msg);

                msgId = "KDJE23711-I";
                msg = "Container return Environment Properties.";
                if(LogUtils.logDebugEnabled()){
                    // Debug listing of the returned entries; getProperty returns its default when
                    // a value is not a String, so such values appear as an empty string.
                    if((null != ret) && (0 < ret.size())){
                        String key;
                        String value;
                        Enumeration names = ret.propertyNames();
                        msg += ":Size=" + String.valueOf(ret.size());
                        while(names.hasMoreElements()){
                            Object o = names.nextElement();
                            if(o instanceof String){
                                key = (String)o;
                                value = ret.getProperty(key, "");
                            }else{
                                key = o.toString();
                                value = "";
                            }
                            msg += ",Property=[" + key + ";" + value + "]";
                        }
                    }
                }
                LogUtils.logInformation(this, msgId, msg);
            }catch(Throwable t){
                LogUtils.logLoggingError(this, msgId, t);
            }
        }
        return ret;
    }

    /**
     * Reads the rollback flag from the container transaction. A missing transaction and a context
     * that is not method-ready both lead to the same IllegalStateException("Invalid Transaction").
     */
    public boolean getRollbackOnly() throws IllegalStateException {

        if(LogUtils.logInformationEnabled()){
            try{
                String msg = "Client call EJBContext.getRollbackOnly().";
                if(LogUtils.logDebugEnabled()){
                    msg += ":EnterpriseBeanType="+
                    Util.getEnterpriseBeanType(bean)+
                    ",EJBContext="+this.toString()+
                    ",ContainerTransaction="+
                   ((null == containerTX) ? "null" : containerTX.toString());
                }
                LogUtils.logInformation(this, "KDJE23720-I", msg);
            }catch(Throwable t){
                LogUtils.logLoggingError(this, "KDJE23720-I", t);
            }
        }

        // Both conditions must hold; either one failing goes to the throwing branch.
        if(containerTX != null && methodready){
            boolean rollbackOnly = containerTX.getRollbackOnly();
            if(LogUtils.logInformationEnabled()){
                try{
                    String msg = "Container return RollbackOnly(or not) mode.";
                    if(LogUtils.logDebugEnabled()){
                        msg += ":ContainerTransaction="+
                               ((null == containerTX) ? "null" : containerTX.toString())+
                               ",RollbackOnly="+String.valueOf(rollbackOnly);
                    }
                    LogUtils.logInformation(this, "KDJE23721-I", msg);
                }catch(Throwable t){
                    LogUtils.logLoggingError(this, "KDJE23721-I", t);
                }
            }
            return rollbackOnly;
        }else{
            if(LogUtils.logErrorEnabled()){
                try{
                    String msg = "Container throw IllegalStateException in EJBContext.getRollbackOnly().";
                    msg += "Client call this method on bean-managed transaction demarcation or ";
                    msg += "this method is not ready.";
                    LogUtils.logError(this, "KDJE23722-E", msg);
                }catch(Throwable t){
                    LogUtils.logLoggingError(this, "KDJE23722-E", t);
                }
            }
            throw new IllegalStateException("Invalid Transaction");
        }
    }

    /**
     * Marks the container transaction for rollback under the same guard as getRollbackOnly; on
     * success nothing is returned and only a log line records the change.
     */
    public void setRollbackOnly()throws IllegalStateException{

        if(LogUtils.logInformationEnabled()){
            try{
                String msg = "Client call EJBContext.setRollbackOnly().";
                if(LogUtils.logDebugEnabled()){
                    msg += ":EnterpriseBeanType="+
                    Util.getEnterpriseBeanType(bean)+
                    ",EJBContext="+this.toString()+
                    ",ContainerTransaction="+
                   ((null == containerTX) ? "null" : containerTX.toString());
                }
            LogUtils.logInformation(this, "KDJE23790-I", msg);
            }catch(Throwable t){
                LogUtils.logLoggingError(this, "KDJE23790-I", t);
            }
        }

        if( (containerTX != null) && methodready){
            containerTX.setRollbackOnly();
            if(LogUtils.logInformationEnabled()){
                try{
                    String msg = "Container set RollbackOnly mode.";
                    if(LogUtils.logDebugEnabled()){
                        msg += ":ContainerTransaction="+
                               ((null == containerTX) ? "null" : containerTX.toString());
                    }
                    LogUtils.logInformation(this, "KDJE23791-I", msg);
                }catch(Throwable t){
                    LogUtils.logLoggingError(this, "KDJE23791-I", t);
                }
            }
        }else{
            if(LogUtils.logErrorEnabled()){
                try{
                    String msg = "Container throw IllegalStateException in EJBContext.setRollbackOnly().";
                    msg += "Client call this method on bean-managed transaction demarcation or ";
                    msg += "this method is not ready.";
                    LogUtils.logError(this, "KDJE23792-E", msg);
                }catch(Throwable t){
                    LogUtils.logLoggingError(this, "KDJE23792-E", t);
                }
            }
            throw new IllegalStateException("Invalid Transaction");
        }
    }

    /**
     * Subclasses decide whether a user transaction is available and when to throw.
     */
    public abstract  UserTransaction getUserTransaction()
    throws IllegalStateException;

    /********************
     * container method *
     ********************/
    public final long getLastAccessTime(){
        // Stays 0 until markLastAccessTime runs after setInstance, so an unused context sorts
        // first in compareTo.
        return lastAccessTime;
    }

    /**
     * The log and error message ids depend only on whether Util reports "Entity Bean"; every other
     * type is logged as a session context. The stored object is turned into a stub through the
     * bean's object adapter. A missing object throws, while a failed conversion returns null.
     */
    public final EJBObject getEJBObject() {
        if(LogUtils.logInformationEnabled()){
            String msgId = null;
            try{
                String msg = null;
                if(Util.getEnterpriseBeanType(bean).equals("Entity Bean")){
                    msgId = "KDJE23815-I";
                    msg = "Client call EntityContext.getEJBObject().";
                    if(LogUtils.logDebugEnabled()){
                        msg += ":EnterpriseBeanType=Entity Bean,EJBContext=";
                        msg += this.toString();
                    }
                }else{
                    msgId = "KDJE23810-I";
                    msg = "Client call SessionContext.getEJBObject().";
                    if(LogUtils.logDebugEnabled()){
                        msg += ":EnterpriseBeanType="+
                        Util.getEnterpriseBeanType(bean);
                    }
                }
                LogUtils.logInformation(this, msgId, msg);
            }catch(Throwable t){
                LogUtils.logLoggingError(this, msgId, t);
            }
        }
        // No remote object is bound to this context, so the call is refused.
        if(ejbObject == null){
            if(LogUtils.logErrorEnabled()){
                String msgId = null;
                try{
                    String msg = null;
                    if(Util.getEnterpriseBeanType(bean).equals("Entity Bean")){
                        msgId = "KDJE23816-E";
                        msg = "Container throw IllegalStateException in EntityContext.getEJBObject().";
                        msg += "There is no EJBObject.";
                    }else{
                        msgId = "KDJE23813-E";
                        msg = "Container throw IllegalStateException in SessionContext.getEJBObject().";
                        msg += "There is no EJBObject.";
                    }
                    LogUtils.logError(this, msgId, msg);
                }catch(Throwable t){
                    LogUtils.logLoggingError(this, msgId, t);
                }
            }
            throw new IllegalStateException("Context not assigned to any EJBObject");
        }
        try{
            // Conversion to a stub happens on every call and the result is not cached.
            EJBObject retObj = (EJBObject)bean.getObjectAdapter().toStub(ejbObject);
            if(LogUtils.logInformationEnabled()){
                try{
                    String ret = "Container return EJBObject.";
                    if(LogUtils.logDebugEnabled()){
                        ret += ":EJBObject="+((null == retObj) ? "null" : retObj.toString());
                    }
                    LogUtils.logInformation(this, "KDJE23811-I", ret);
                }catch(Throwable t){
                    LogUtils.logLoggingError(this, "KDJE23811-I", t);
                }
            }
            return retObj;
        }catch(Exception e){
            ExceptionLog.putCatchTrace("Exception", e,
              "com.elbelio.software.ejb.server.EJBContextImpl.getEJBObject",
              "com/elbelio/software/ejb/server/EJBContextImpl.java", 514);
            if(LogUtils.logErrorEnabled()){
                String msgId = null;
                try{
                    String msg = null;
                    if(Util.getEnterpriseBeanType(bean).equals("Entity Bean")){
                        msgId = "KDJE23817-E";
                        msg = "Container caught Exception in EntityContext.getEJBObject().";
                        msg += "Container failed EJBObject stubilization.";
                        msg += ":Exception="+e.toString();
                    }else{
                        msgId = "KDJE23814-E";
                        msg = "Container caught Exception in SessionContext.getEJBObject().";
                        msg += "Container failed EJBObject stubilization.";
                        msg += ":Exception="+e.toString();
                    }
                    LogUtils.logError(this, msgId, msg);
                }catch(Throwable t){
                    LogUtils.logLoggingError(this, msgId, t);
                }
            }
            SysMsgLog.println("getEJBObject: "+ e);
            if(LogUtils.logWarningEnabled()){
                try{
                    String warn = "Container return null.";
                    warn += "Container failed EJBObject stubilization.";
                    LogUtils.logWarning(this, "KDJE23812-W", warn);
                }catch(Throwable t){
                    LogUtils.logLoggingError(this, "KDJE23812-W", t);
                }
            }
            // Any Exception from stub conversion ends here, so callers must expect null rather
            // than an exception; Errors are not caught and propagate.
            return null;
        }
    }

    /**
     * Obtain the local object of this ejb.
     *
     * @return EJBLocalObject The local object interface.
     * @throws IllegalStateException if the ejb does not
     *         have a local object.
     */
    public final EJBLocalObject getEJBLocalObject() {
        // Unlike getEJBObject, the local object is returned directly with no stub conversion, so
        // this method has no null-returning failure path.
        if(LogUtils.logInformationEnabled()){
            String msgId = null;
            try{
                String msg = null;
                if(Util.getEnterpriseBeanType(bean).equals("Entity Bean")){
                    msgId = "KDJE23094-I";
                    msg = "Client call EntityContext.getEJBLocalObject().";
                    if(LogUtils.logDebugEnabled()){
                        msg += ":EnterpriseBeanType=Entity Bean,EJBContext=";
                        msg += this.toString();
                    }
                }else{
                    msgId = "KDJE23095-I";
                    msg = "Client call SessionContext.getEJBLocalObject().";
                    if(LogUtils.logDebugEnabled()){
                        msg += ":EnterpriseBeanType="+
                        Util.getEnterpriseBeanType(bean);
                    }
                }
                LogUtils.logInformation(this, msgId, msg);
            }catch(Throwable t){
                LogUtils.logLoggingError(this, msgId, t);
            }
        }
        // No local object is bound to this context; the error message id again depends on the
        // Entity Bean check.
        if(ejbLocalObject == null){
            if(LogUtils.logErrorEnabled()){
                String msgId = null;
                try{
                    String msg = null;
                    if(Util.getEnterpriseBeanType(bean).equals("Entity Bean")){
                        msgId = "KDJE23096-E";
                        msg = "Container throw IllegalStateException in EntityContext.getEJBLocalObject().";
                        msg += "There is no EJBLocalObject.";
                    }else{
                        msgId = "KDJE23097-E";
                        msg = "Container throw IllegalStateException in SessionContext.getEJBLocalObject().";
                        msg += "There is no EJBLocalObject.";
                    }
                    LogUtils.logError(this, msgId, msg);
                }catch(Throwable t){
                    LogUtils.logLoggingError(this, msgId, t);
                }
            }
            throw new IllegalStateException("Context not assigned to any EJBLocalObject");
        }

        return ejbLocalObject;
    }

    /**
     *  The timer service is not available from this context.
     *  @exception java.lang.IllegalStateException always, after the
     *  error has been logged.
     **/
    public TimerService getTimerService() throws IllegalStateException{
        // The message text comes from EJBTimerLogger, which also logs it, using the descriptor's
        // EJB name and the bean type.
        String message = EJBTimerLogger.logErrorAndGetMessage(
            "KDJE43159-E",
            bean.getEjbDescriptor().getEjbName(),
            bean.getBeanType());
        throw new IllegalStateException(message);
    }

    /**
     *  Lookup through the EJBContext is not supported.
     *  @exception java.lang.IllegalArgumentException always (EJBContext.lookup throws no checked exception).
     */
    public Object lookup(String name) {
        throw new IllegalArgumentException(
          "EJBContext.lookup() is not supported.");
    }

    /**
     * Presence tests that let container code check for a bound object without triggering the
     * exceptions thrown by getEJBObject and getEJBLocalObject.
     */
    final boolean hasEJBObject(){
        return (null != ejbObject);
    }

    final boolean hasEJBLocalObject(){
        return (null != ejbLocalObject);
    }

    /**
     * Returns the raw stored object, possibly null, with no stub conversion and no logging.
     */
    public final EJBObject obtainEJBObject(){
        return ejbObject;
    }

    /**
     * Returns null both when no object is bound and when conversion fails; it catches Throwable,
     * so even Errors from the adapter are only logged.
     */
    public final EJBObject obtainEJBObjectStub(){
        EJBObject retObj = null;
        if(null != ejbObject){
            try{
                retObj = (EJBObject)bean.getObjectAdapter().toStub(ejbObject);
            }catch(Throwable t){
                ExceptionLog.putCatchTrace("Throwable", t,
                  "com.elbelio.software.ejb.server.EJBContextImpl.obtainEJBObjectStub",
                  "com/elbelio/software/ejb/server/EJBContextImpl.java", 646);
                LogOutput.maintenanceLogError("KDJE24443-E", new String[] { t.toString() });
            }
        }
        return retObj;
    }

    public final EJBLocalObject obtainEJBLocalObject(){
        return ejbLocalObject;
    }

    /**
     * Returns the live vector rather than a copy, so changes by the caller affect what
     * closeAllBeanOpenedConnection later processes.
     */
    public Vector getBeanOpenedConnection(){
        return beanOpenedConnections;
    }

    /**
     * Accepts any Object, but closeAllBeanOpenedConnection only handles java.sql.Connection
     * elements.
     */
    public void addBeanOpenedConnection(Object cm){
        beanOpenedConnections.add(cm);
    }

    /**
     * Two modes. With EJBean.TXOTS and auto-close both on, cleanup is handed to the transaction
     * manager for this instance and the vector is left untouched. Otherwise each tracked
     * connection is reported, committed and closed only when auto-close is on, and removed from
     * the vector in every case. Example with auto-close on: A (manual commit, non-XA) and B
     * (auto-commit) means A is committed, A and B are closed, and the vector ends empty.
     */
    void closeAllBeanOpenedConnection(){
        if (EJBean.TXOTS && mAutoClose) {
	   // connection auto close by the transaction manager.
	   Switch.getSwitch().getTransactionManager().componentDestroyed(obj);
        } else {
	 //
	 // commit and close the connections the bean left open.
	 //
        
        StringBuffer closeMsg = new StringBuffer(
	       this + ".closeAllBeanOpenedConnection(): ");  
        boolean closeFound = false;
        StringBuffer commitMsg = new StringBuffer(
 	       this + ".closeAllBeanOpenedConnection(): ");
        // The message prefixes say whether the container acted on the connections or only found
        // them.
        if (mAutoClose) {
            closeMsg.append("These connections that the bean has opened are closed by Container : ");
            commitMsg.append("These connections that the bean has opened are committed by Container : ");
        } else {
            closeMsg.append("Not closed Connections are found : ");
            commitMsg.append("Manual commit mode Connections are found : ");
        }
        boolean commitFound = false;
        try{
            Vector cmvec = getBeanOpenedConnection();
            // Iterating over an array snapshot lets the loop remove entries from the vector
            // safely; an element that is not a java.sql.Connection makes toArray throw, which the
            // outer catch logs before any connection is handled.
            Connection[] cons = new Connection[cmvec.size()];
            cmvec.toArray(cons);
            for(int i = 0; i < cons.length; i++){
                Connection cm = (Connection)cons[i];
                if(mEjbContextDebug)
                    SysMsgLog.println("not closed connection in the sls or entity bean : " + cm);
                try{
                    // Only manual-commit, non-XA connections of the server's own Connection type
                    // are committed; auto-commit and XA connections go straight to the close step.
                    if(cm instanceof com.elbelio.software.ejb.resource.Connection  && !cm.getAutoCommit() &&
                       !((com.elbelio.software.ejb.resource.Connection)cm).getXAType()){
                        if (mAutoClose) {
                            cm.commit();
                        }
                        // The comma goes before every entry except the first, giving a list such
                        // as "prefix: A,B".
                        if (commitFound) {
                            commitMsg.append(',');
                        } else {
                            commitFound = true;
                        }
                        commitMsg.append(cm);
                    }
                }catch (Exception e){
                    ExceptionLog.putCatchTrace("Exception", e,
                      "com.elbelio.software.ejb.server.EJBContextImpl.closeAllBeanOpenedConnection",
                      "com/elbelio/software/ejb/server/EJBContextImpl.java", 726);
                    LogOutput.maintenanceLogError("KDJE24444-E", new String[] { e.toString() });
                }
                // Close runs in its own try, so it is still attempted, and still listed, when the
                // commit step threw.
                try{
                    if (mAutoClose) {
                        cm.close();
                    }
                    if (closeFound)
                       closeMsg.append(',');
                    else
                       closeFound = true;
                    closeMsg.append(cm);
                }catch (Exception e){
                    ExceptionLog.putCatchTrace("Exception", e,
                      "com.elbelio.software.ejb.server.EJBContextImpl.closeAllBeanOpenedConnection",
                      "com/elbelio/software/ejb/server/EJBContextImpl.java", 742);
                    LogOutput.maintenanceLogError("KDJE24445-E", new String[] { e.toString() });
                }
                // The connection is removed even if closing failed, so it is never retried or
                // reported again.
                cmvec.remove(cm);
            }
            // The summaries are logged as errors only when at least one connection was found for
            // that step.
            if (commitFound) {
                LogOutput.maintenanceLogError(
                    "KDJE24407-E",
                    new String[] {
                        (null == commitMsg ? "no message" : commitMsg.toString())
                    });
            }
            if (closeFound) {
                LogOutput.maintenanceLogError(
                    "KDJE24408-E",
                    new String[] {
                        (null == closeMsg ? "no message" : closeMsg.toString())
                    });
            }
            // Debug check that reports anything still left in the vector after the loop.
            if(mEjbContextDebug){
                if(cmvec.size() == 0)
                    SysMsgLog.println("closed all connections that the bean has not closed.");
                else{
                    SysMsgLog.println("WARNING: remain not-closed connections");
                    Enumeration connections = cmvec.elements();
                    while(connections.hasMoreElements())
                        SysMsgLog.println(connections.nextElement());
                }
            }
        }catch (Exception e){
            ExceptionLog.putCatchTrace("Exception", e,
              "com.elbelio.software.ejb.server.EJBContextImpl.closeAllBeanOpenedConnection",
              "com/elbelio/software/ejb/server/EJBContextImpl.java", 769);
            LogOutput.maintenanceLogError("KDJE24446-E", new String[] { e.toString() });
        }
        }
    }

    final void setEJBObject(EJBObject ej){
        ejbObject = ej;
    }

    final void setEJBLocalObject(EJBLocalObject ej){
        ejbLocalObject = ej;
    }

    /**
     * Must be called before the bean-facing methods, which all dereference bean.
     */
    public final void setBean(EJBean eb){
        bean = eb;
    }

    public final EJBean getBean(){
        return bean;
    }

    /**
     * Resetting lastAccessTime to 0 makes a newly assigned instance compare as least recently used
     * until markLastAccessTime runs.
     */
    final void setInstance(Object obj){
        lastAccessTime = 0; // reset last access
        this.obj = obj;
    }

    public final Object getInst(){
        return obj;
    }

    /**
     * No range check; callers are expected to pass one of the state constants.
     */
    public final void setState(int state){
        this.state = state;
    }

    public final int getState(){
        return state;
    }

    /**
     * Gate read by getCallerPrincipal, isCallerInRole(String) and the rollback methods; while
     * false they throw IllegalStateException.
     */
    final void setMethodReady(boolean ready) {
        methodready = ready;
    }
    final boolean getMethodReady() {
        return methodready;
    }


    final void markLastAccessTime(){
        // Uses wall-clock milliseconds, so a system clock change shifts the ordering that
        // compareTo produces.
        lastAccessTime = System.currentTimeMillis();
    }

    /**
     * Setting null makes getRollbackOnly and setRollbackOnly throw, which is also what clear()
     * leads to.
     */
    final void setContainerTransaction(ContainerTransaction ctx){
        containerTX = ctx;
    }

    final ContainerTransaction getContainerTransaction(){
        return containerTX;
    }

    final void setClientTransaction(Transaction ctx){
        clientTX = ctx;
    }

    final Transaction getClientTransaction(){
        return clientTX;
    }
    final Vector getXAResources(){
        return xaresources;
    }

    final Vector getCachedConnections(){
        return cachedconnections;
    }

    public final EnterpriseBean getEJB() {
        // The cast throws ClassCastException if the stored instance is not an EnterpriseBean; a
        // null instance returns null.
        return (EnterpriseBean)obj;
    }

    public final Container getContainer() {
        // The bean's transaction synchronizer serves as this context's Container.
        return bean.getTransactionSynchronizer();
    }

    public final void setTransaction(javax.transaction.Transaction currentTX){
        this.currentTX = currentTX;
    }

    public final javax.transaction.Transaction getTransaction(){
        return currentTX;
    }

    /**
     * Orders contexts by ascending last access time: 100 compared with 250 gives -1, and equal
     * times give 0. Using explicit comparisons instead of subtracting longs avoids overflow when
     * narrowing to int. A non-EJBContextImpl argument throws ClassCastException.
     */
    public final int compareTo(Object o) throws ClassCastException {
        EJBContextImpl target = (EJBContextImpl)o;
        long other = target.getLastAccessTime();
        return (lastAccessTime < other) ? -1 : ((lastAccessTime == other) ? 0 : 1);
    }

    public final void setSavedEnvironment(Hashtable env){
        // The table is stored by reference; clear() drops it.
        savedEnvironment = env;
    }

    public final Hashtable getSavedEnvironment(){
        return savedEnvironment;
    }

    public final void setException(Exception e){
        // Records the exception raised during the current invocation so container code can read it
        // back with getException; clear() resets it.
        exception = e;
    }

    public final Exception getException(){
        return exception;
    }

    // abstracts
    public abstract Object getInstance() throws NoSuchObjectException;
    /**
     * Subclass hooks for shutting the instance down and for timer expiry.
     */
    abstract void shutdown();
    abstract void timeout();

    /**
     * Drops only the invocation-bound references. bean, obj, state, methodready, lastAccessTime
     * and the connection and resource vectors are kept. Afterwards getEJBObject and
     * getEJBLocalObject throw, and the rollback methods throw until a new container transaction is
     * set.
     */
    void clear(){
        ejbObject = null;
        ejbLocalObject = null;
        containerTX = null;
        clientTX = null;
        currentTX = null;
        savedEnvironment = null;
        exception = null;
    }
}
