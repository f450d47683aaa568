/*
 * Decides whether a bean method call may proceed. The checks run in order: the global
 * EJBContainer.SEC_OFF switch, the container's own security flag, and then the method permissions
 * from the bean's descriptor. When a method has no permissions, or a single undefined one, the
 * container's default security mode decides: "none" denies, "all" permits, and "role" asks the
 * StandardAuthenticator about a mapped default role. Otherwise the bean's security synchronizer
 * authorizes the invocation.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.deployment.MethodPermission;
import com.elbelio.software.ejb.deployment.SecRole;
import com.elbelio.software.ejb.ejb.EJBContainer;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.security.std.StandardAuthenticator;
import com.sun.enterprise.Invocation;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Set;

public final  class ContainerSecurity {

    private static final boolean enableLog = Boolean.getBoolean("ejbserver.ejb.ContainerSecurity.debug.enabled");
    private static final String SECDISABLED_MSG   = "security not enabled, allowing access ";
    private static final String ACCCNTRLEN_MSG = "Exception obtaining AccessControlEntry ";
    private static final String NOROLES_OK_MSG       = "No roles in method permissions, access permitted.";
    private static final String NOROLES_NG_MSG       = "No roles in method permissions, access denied.";
    private static final String BADCRED_MSG       = "Exception accessing Security Credential ";
    private static final String NOPERM_DG_MSG       = "Client does not have method permission, denying access ";
    private static final String ROLENAME_DG_MSG = "Role Name: ";
    private static final String USERNAME_DG_MSG = "User Name: ";
    private static final String AUTHSETUP_FAILED_MSG = "Authenticator setup failed ";

    /**
     * Passes a null Invocation, which reaches the security synchronizer when the method has
     * permissions.
     */
    static final boolean checkAccess(EJBean bean, int methodIndex) {
        return checkAccess(bean, methodIndex, null);
    }

    static final boolean checkAccess(EJBean bean, int methodIndex, 
                                            Invocation inv) {

        if( enableLog ) {
            Method m = bean.getMethodList().getMethod( methodIndex );
            SysMsgLog.println( "ContainerSecurity.checkAccess(" + bean + ", "
                               + m.toString() + "(" + methodIndex + "))" );
        }
        // Checked before the container is looked up, so a global switch-off returns true without
        // touching the bean's container.
        if( EJBContainer.SEC_OFF ) {
            return true;
        }

        J2EEApplicationContainer container = 
            bean.getContainer();
        if (!container.isSecurityEnabled()) {
            if (enableLog) {
                SysMsgLog.println(SECDISABLED_MSG);
            }
            return true;
        }
            
        Set methodPermissions = null;
        boolean noPermissions = false;

        try {
            Method m = bean.getMethodList().getMethod(methodIndex);
            methodPermissions = bean.getEjbDescriptor().getMethodPermissionsFor(m);
        } catch (Exception ex) {
            ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.server.ContainerSecurity.checkAccess", "com/elbelio/software/ejb/server/ContainerSecurity.java", 80);
            if (enableLog) {
                SysMsgLog.println(ACCCNTRLEN_MSG);
            }
        }

        if(enableLog){
            System.out.println("MethodPermissions size=" + methodPermissions.size());
        }

        // An empty set, or a single undefined entry, counts as no permissions; two or more entries
        // always go to the synchronizer.
        if ( methodPermissions.size() == 0 ) {
            noPermissions = true;
        } else if ( methodPermissions.size() == 1 ) {
            MethodPermission mp = (MethodPermission)methodPermissions.iterator().next();
            if(enableLog){
                System.out.println("(1)MethodPermission=" + mp);
            }

            if ( mp.isUndefined() ) {
                noPermissions = true;
            }
        } 

        if (noPermissions == true) {
            // No method permissions for EJBBean/method
            if (container.getDefaultSecurityMode().equalsIgnoreCase("none")) {
                if (enableLog) {
                    SysMsgLog.println(NOROLES_NG_MSG);
                }
                return false;	// There are no ACLs; deny
            } else if (container.getDefaultSecurityMode().equalsIgnoreCase("all")) {
                if (enableLog) {
                    SysMsgLog.println(NOROLES_OK_MSG);
                }
                return true;	// no ACLs; permit
            } else if (container.getDefaultSecurityMode().equalsIgnoreCase("role")) {
                String roleName = container.getDefaultSecurityRole();
                // Example: default role "admin" with a secMap entry whose ACL name is "adm" checks
                // "adm"; with no entry, or a null ACL name, "admin" itself is checked.
                String mapRoleName = roleName;
                Hashtable secMap = bean.getSecMap();
                if (secMap != null) {
                    SecRole secRole = (SecRole)secMap.get(roleName);
                    if (secRole != null) {
                        mapRoleName = secRole.getSecAclName();
                        if (mapRoleName==null) {
                            mapRoleName = roleName;
                        }
                    }
                }

                // A missing authenticator or any exception from the role check is logged and then
                // falls through to deny.
                try {
                    StandardAuthenticator authenticator = StandardAuthenticator.getInstance();
                    if (authenticator==null) {
                        throw new IllegalStateException(AUTHSETUP_FAILED_MSG);
                    }
                    return authenticator.hasRole(mapRoleName);
                } catch (Exception ex) {
                    ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.server.ContainerSecurity.checkAccess", "com/elbelio/software/ejb/server/ContainerSecurity.java", 148);
                    if(enableLog){
                        SysMsgLog.println(BADCRED_MSG);
                    }
                }
            }
            if(enableLog){
                SysMsgLog.println(NOPERM_DG_MSG);
            }
            return false;	// Deny
        } else {
            boolean ret;
            // The synchronizer's answer is returned unchanged.
            ret = bean.getSecuritySynchronizer().authorize(inv);
            if(enableLog){
                System.out.println("[ContainerSecurity]SecuritySynchronizer return=" + ret);
            }
            return ret;
        }
    }
    
}
