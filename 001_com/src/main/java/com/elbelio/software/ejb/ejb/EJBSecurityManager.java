package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.deployment.MethodDescriptor;
import com.elbelio.software.ejb.deployment.MethodPermission;
import com.elbelio.software.ejb.deployment.RoleReference;
import com.elbelio.software.ejb.deployment.RunAsIdentityDescriptor;
import com.elbelio.software.ejb.deployment.SecRole;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.security.csiv2.HiCSIv2Manager;
import com.elbelio.software.ejb.security.std.StandardAuthenticator;
import com.sun.enterprise.ComponentInvocation;
import com.sun.enterprise.Invocation;
import com.sun.enterprise.security.SecurityContext;
import com.sun.enterprise.security.acl.Role;

import java.lang.reflect.Method;
import java.security.Principal;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.security.auth.login.LoginException;

/**
 * <OD>
 *   EJBコンポーネント単位のセキュリティを管理します。
 * </OD>
 * <DD>
 *   This class manages the security in the EJB component unit.
 * </DD>
 */
public final class EJBSecurityManager
    implements com.sun.enterprise.SecurityManager
{
    /**<PRE>
     * デバッグフラグです。システムプロパティ
     *           ejbserver.container.sm.debug.enabled=true することで
     *           trueとなり、デバッグ情報を出力します。
     * </PRE>
     * <PRE>
     * debug flag. By using system property
     *           ejbserver.container.sm.debug.enabled=true,it is
     *           set as true, and debug information is output.
     * </PRE>
     */
    public static final boolean DEBUGGABLE =
        Boolean.getBoolean("ejbserver.container.sm.debug.enabled");

    /**<PRE>
     * デバッグアクションフラグ (アクション：SetSecurityContext)です。
     *
     * </PRE>
     * <PRE>
     * Debug action flag (action: SetSecurityContext).
     * </PRE>
     */
    public static final int DEBUG_SETSECURITYCONTEXT = 0;

    /**<PRE>
     * デバッグアクションフラグ (アクション：CheckPermission)です。
     *
     * </PRE>
     * <PRE>
     * Debug action flag (action: CheckPermission).
     * </PRE>
     */
    public static final int DEBUG_CHECKPERMISSION = 1;

    /**<PRE>
     * デバッグアクションフラグ (アクション：Authorize)です。
     *
     * </PRE>
     * <PRE>
     * Debug action flag (action: Authorize).
     * </PRE>
     */
    public static final int DEBUG_AUTHORIZE = 2;

    /**<PRE>
     * デバッグアクションフラグ (アクション：Login)です。
     *
     * </PRE>
     * <PRE>
     * Debug action flag (action: Login).
     * </PRE>
     */
    public static final int DEBUG_LOGIN = 3;

    /**<PRE>
     * デバッグアクションフラグ (アクション：Logout)です。
     *
     * </PRE>
     * <PRE>
     * Debug action flag (action: Logout).
     * </PRE>
     */
    public static final int DEBUG_LOGOUT = 4;

    /**<PRE>
     * デバッグアクションフラグ (アクション：UnsetSecurityContext)です。
     *
     * </PRE>
     * <PRE>
     * Debug action flag (action: UnsetSecurityContext).
     * </PRE>
     */
    public static final int DEBUG_UNSETSECURITYCONTEXT = 5;

    /**<PRE>
     * デバッグアクションフラグ (アクション：GetCallerPrincipal)です。
     *
     * </PRE>
     * <PRE>
     * Debug action flag (action: GetCallerPrincipal).
     * </PRE>
     */
    public static final int DEBUG_GETCALLERPRINCIPAL = 6;

    /**<PRE>
     * デバッグアクションフラグ (アクション：IsCallerInRole)です。
     *
     * </PRE>
     * <PRE>
     * Debug action flag (action: IsCallerInRole).
     * </PRE>
     */
    public static final int DEBUG_ISCALLERINROLE = 7;


    /**
     * <OD>
     *   システムの出力レベル(エラー)をチェックするフラグです。
     * </OD>
     * <DD>
     *   Flag to check the output level (error) of the system.
     * </DD>
     */
    private static final boolean ERR = LogOutput.MTLOG_ERROR;

    /**
     * <OD>
     *  システムの出力レベル(警告)をチェックするフラグです。
     * </OD>
     * <DD>
     *   Flag to check the output level (warning) of the system.
     * </DD>
     */
    private static final boolean WAR = LogOutput.MTLOG_WARNING;

    /**
     * <OD>
     *   システムの出力レベル(情報)をチェックするフラグです。
     * </OD>
     * <DD>
     *   Flag to check the output level (information) of the system.
     * </DD>
     */
    private static final boolean INF = LogOutput.MTLOG_INFORMATION;

    /**
     * <OD>
     *   システムの出力レベル(デバッグ)をチェックするフラグです。
     * </OD>
     * <DD>
     *   Flag to check the output level (debug) of the system.
     * </DD>
     */
    private static final boolean DBG = LogOutput.MTLOG_DEBUG;

    /**
     * <OD>
     *   対応するEJBコンテナです。
     * </OD>
     * <DD>
     *   The corresponding EJB container.
     * </DD>
     */
    public final EJBContainer ejbContainer;

    /**
     * <OD>
     *   EJBComponentのRunAsIdentityDescriptorクラスへの参照です。
     * </OD>
     * <DD>
     *   Reference to the RunAsIdentityDescriptor of the EJBComponent.
     * </DD>
     */
    public final RunAsIdentityDescriptor runAsDescriptor;

    /**
     * <OD>
     *   RunAsIdentityDescriptorからのプリンシパルです。
     * </OD>
     * <DD>
     *   Principal from RunAsIdentityDescriptor.
     * </DD>
     */
    public final String runAsPrincipal;

    /**
     * <OD>
     *   EJBコンポーネントのExcludedメソッドのセットです。
     * </OD>
     * <DD>
     *   Excluded method set of the EJB component.
     * </DD>
     */
    public final Set excludedMethods;

    /**
     * <OD>
     *   EJBコンポーネントのUncheckedメソッドのセットです。
     * </OD>
     * <DD>
     *   Unchecked method set of the EJB component.
     * </DD>
     */
    public final Set uncheckedMethods;

    /**
     * <OD>
     *   StandardAuthenticatorクラスへの参照です。
     * </OD>
     * <DD>
     *   Reference to the StandardAuthenticator class.
     * </DD>
     */
    public final StandardAuthenticator authenticator;


    /**
     * <OD>
     *   コンストラクタです。
     * </OD>
     * <DD>
     *   Constructor
     * </DD>
     */
    public EJBSecurityManager(EJBContainer ejbContainer)
    {
        this.ejbContainer = ejbContainer;

        // With caller identity, both run-as fields are null. login and logout then do nothing, and
        // getCallerPrincipal and isCallerInRole use the current thread's context.
        if (ejbContainer.ejbDescriptor.getUsesCallerIdentity()) {
            /**
             *  Caller Identity
             */
            runAsDescriptor = null;
            runAsPrincipal = null; // Do not use principal.
        } else {
            /**
             *  Run As
             */
            runAsDescriptor = ejbContainer.ejbDescriptor.getRunAsIdentity();
            // A bean without a run-as identity also ends up with both fields null and takes the
            // caller-identity paths.
            runAsPrincipal = (null != runAsDescriptor) ?
                    runAsDescriptor.getPrincipal() : null;
        }

        /**
         * Excluded
         */
        excludedMethods = new HashSet();

        final Set excludedMethodDescriptors;
        // A null descriptor set leaves the set empty, so isExcluded returns false for every
        // method.
        if (null != (excludedMethodDescriptors =
                        ejbContainer.ejbDescriptor.getExcludedMethodDescriptors())) {
            for (Iterator iterator = excludedMethodDescriptors.iterator();
                 iterator.hasNext();) {
                // Stores the Method resolved against this bean's descriptor, so isExcluded matches
                // with Method.equals.
                excludedMethods.add(((MethodDescriptor) iterator.next()).
                        getMethod(ejbContainer.ejbDescriptor));
            }
        }

        /**
         * Unchecked
         */
        uncheckedMethods = new HashSet();

        final Set uncheckedMethodDescriptors;
        // A null descriptor set leaves the set empty, so isUnchecked returns false for every
        // method.
        if (null != (uncheckedMethodDescriptors =
                        ejbContainer.ejbDescriptor.getUncheckedMethodDescriptors())) {
            for (Iterator iterator = uncheckedMethodDescriptors.iterator();
                 iterator.hasNext();) {
                // Resolved the same way as the excluded methods.
                uncheckedMethods.add(((MethodDescriptor) iterator.next()).
                        getMethod(ejbContainer.ejbDescriptor));
            }
        }

        // One authenticator instance is obtained at construction and used for every check.
        authenticator = StandardAuthenticator.getInstance();
    }


    /* ===========================================================================
     * Methods below implement com.sun.enterprise.SecurityManager
     * =========================================================================== */ 
    public final boolean authorize(Invocation invocation) {
        /**
         * Security Managerとして専用のInvocation実装を使用しているので問題の発生しない
         * instanceofチェックを行う。
         * <BR>
         * To use SM, a dedicated Invocation implementation is used.
         * Therefore, do instance-of check, which does not cause any problems.
         */
        if (invocation instanceof J2EEContext) {
            // Any Invocation that is not a J2EEContext is refused.
            return authorize((J2EEContext)invocation);
        } else {
            return false;
        }
    }

    public final boolean isUnchecked(Method method) {
        return uncheckedMethods.contains(method);
    }

    public final boolean isExcluded(Method method) {
        return excludedMethods.contains(method);
    }

    public final Principal getCallerPrincipal() {
        // Always null. The real caller principal comes only from getCallerPrincipal(J2EEContext).
        return null;
    }

    public final void audit(Invocation invocation) {
        // For a J2EEContext the principal is looked up through getCallerPrincipal(J2EEContext).
        // That call can throw IllegalStateException when no principal exists and THROWABLE is set.
        if (EJBContainer.AUDITABLE) {
            final StringBuffer bv = new StringBuffer();
            bv.append("Audit Log :");
            bv.append(" Method - " + String.valueOf(invocation.method));
            bv.append(" Principal - " +
                (invocation instanceof J2EEContext ?
                 String.valueOf(getCallerPrincipal(
                     (J2EEContext)invocation)) : "unknown"));
            bv.append(" Time - " + String.valueOf(new Date()));

            SysMsgLog.println(bv.toString());
        }
    }

    public final boolean isCallerInRole(String roleName) {
        // Always false. Real role checks go through isCallerInRole(J2EEContext, String).
        return false;
    }

    public final void preInvoke(ComponentInvocation invocation) {
        /**
         * Security Managerとして専用のInvocation実装を使用しているので問題の発生しない
         * instanceofチェックを行う。
         *
         * To use SM, a dedicated Invocation implementation is used.
         * Therefore, do instance-of check, which does not cause any problems.
         */
        if (invocation instanceof J2EEContext) {
            // login may throw IllegalStateException when the run-as login fails.
            login((J2EEContext)invocation);
        }
    }

    public final void postInvoke(ComponentInvocation invocation) {
        /**
         * Security Managerとして専用のInvocation実装を使用しているので問題の発生しない
         * instanceofチェックを行う。
         * <BR>
         * To use SM, a dedicated Invocation implementation is used.
         * Therefore, do instance-of check, which does not cause any problems.
         */
        if (invocation instanceof J2EEContext) {
            // Restores the context that login saved for run-as beans.
            logout((J2EEContext)invocation);
        }
    }

    public final void destroy() {
    }


    /* ===========================================================================
     * The methods below are originally used in implementation
     * =========================================================================== */ 
    /**
     * <OD>
     *   セキュリティコンテキストを設定します。
     * </OD>
     * <DD>
     *   Sets the security context.
     * </DD>
     */
    public final void setSecurityContext(MethodContext methodContext) {
        if (DEBUGGABLE) debug(DEBUG_SETSECURITYCONTEXT, methodContext);

        // When SEC_OFF is set, every step here is skipped, but the debug line above still runs.
        if (EJBContainer.SEC_OFF) {
            return;
        }

        // The CSIv2 context is set only for non-local calls when interoperability is on.
        // unsetSecurityContext clears it under the same condition.
        if (EJBContainer.INTEROPERABLE  &&  !methodContext.isLocal) {
            HiCSIv2Manager.getInstance(ejbContainer.orb).
                           setSecurityContext();
        }
    }

    /**
     * <OD>
     *   チェックのパーミッションを行います。
     * </OD>
     * <DD>
     *   Performs permission checking.
     * </DD>
     */
    public final void checkPermission(MethodContext methodContext)
                                                 throws IllegalStateException {
        if (DEBUGGABLE) debug(DEBUG_CHECKPERMISSION, methodContext);

        if (EJBContainer.SEC_OFF) {
            return;
        }

        // Codes here match the debug output. securityAttribute: 0 NeedsAuthorize, 1
        // NeedsNotAuthorize, 2 CannotAuthorize. securityPermission: 1 Unchecked, 2 Excluded, 3
        // Checked.
        switch (methodContext.securityAttribute) {
        case 0: // NeedsAuthorize
            switch (methodContext.securityPermission) {
            case 1: // Unchecked
                return;
            case 2: // Excluded
                throw new IllegalStateException("No Permission to call Method");
            case 3: // Checked
                // With no current security context, the check falls straight through to the
                // refusal below.
                if (null != SecurityContext.getCurrent()) {
                    // When a default role is set, only that role is checked. The method
                    // permissions are not consulted, and a miss falls through to the refusal.
                    if (null != methodContext.defaultSecurityRole) {
                        /**
                         * <PRE>
                         * デプロイメントディスクリプタから得られた
                         * デフォルトロールが指し示すロールへのパーミッションチェック
                         * <BR>
                         * Permission for the role of the default role
                         * obtained from the deployment descriptor.
                         * </PRE>
                         */
                        if (authenticator.
                            hasRole(methodContext.defaultSecurityRole)) {
                            return;
                        }
                    } else {
                        final Iterator iterator =
                            methodContext.securityPermissions.iterator();
                        while (iterator.hasNext()) {
                            for (Iterator iterator2 =
                                 ((MethodPermission)iterator.next()).getRoles().
                                                   iterator();
                                 iterator2.hasNext();) {
                                // Every role of every MethodPermission is tried in order; the
                                // first role the caller holds grants access.
                                final String roleName = ((Role)iterator2.next()).
                                                          getName();
                                final SecRole secRole = (SecRole)ejbContainer.
                                                           securityRoles.
                                                           get(roleName);
                                // The ACL name is preferred. The role name is used when no SecRole
                                // exists or it has no ACL name. For example, role "manager" mapped
                                // to ACL "mgr" is checked as "mgr"; an unmapped "manager" is
                                // checked as "manager".
                                final String AclRoleName = (null != secRole) ?
                                    (null != secRole.getSecAclName() ?
                                          secRole.getSecAclName() :
                                          roleName) : roleName;
                                /**
                                 * <PRE>
                                 * デプロイメントディスクリプタから得られる
                                 * セキュリティ ロールから得られる
                                 * セキュリティＡＣＬ名または
                                 * セキュリティロール名が指すロールへのパーミッションチェック
                                 * <BR>
                                 * Permission check for the role indicated by
                                 * the security ACL name or security role name
                                 * obtained from the deployment descriptor
                                 * security role.
                                 * </PRE>
                                 */
                                if (authenticator.hasRole(AclRoleName)) {
                                    return;
                                }
                            }
                        }
                    }
                }
                // Reached when no context exists or no role matched.
                throw new IllegalStateException("No Permission to call Method");
            default:
                throw new IllegalStateException("internal error: invalid security permission");
            }
        // Every branch of the inner switch returns or throws, so control never falls into this
        // case.
        case 2: // CannotAuthorize
            throw new IllegalStateException("No Permission to call Method");
        case 1: // NeedsNotAuthorize
            // NeedsNotAuthorize is accepted only if isAuthorized is already true; false is treated
            // as an internal inconsistency.
            if (methodContext.isAuthorized == false) {
                throw new IllegalStateException("internal error: invalid security authorize flag");
            } else {
                return;
            }
        default:
            throw new IllegalStateException("internal error: invalid security attribute");
        }
    }

    /**
     * <OD>
     *   パーミッションを確認します。
     * </OD>
     * <DD>
     *   Checks the permission.
     * </DD>
     */
    public final boolean authorize(J2EEContext context) {
        if (DEBUGGABLE) debug(DEBUG_AUTHORIZE, context.methodContext);

        // A refusal is turned into false after it is traced and logged, so authorize never throws
        // for a denied call.
        try {
            checkPermission(context.methodContext);
            return true;
        } catch (IllegalStateException ise) {
            ExceptionLog.putCatchTrace("IllegalStateException", ise,
                "com.elbelio.software.ejb.ejb.EJBSecurityManager.authorize",
                "com/elbelio/software/ejb/ejb/EJBSecurityManager.java", 421);
            if (ERR) EJBLogger.KDJE24824(context.methodContext, ise);
            return false;
        }
    }

    /**
     * <OD>
     *   JAASを用いたセキュリティコンテキストの構築を行います。
     * </OD>
     * <DD>
     *   Builds the security context by using JAAS.
     * </DD>
     */
    public final void login(J2EEContext context)
                                             throws IllegalStateException {
        if (DEBUGGABLE) debug(DEBUG_LOGIN, context.methodContext);

        if (EJBContainer.SEC_OFF) {
            return;
        }

        // Only run-as beans switch identity. Otherwise the caller's context stays in place.
        if (null != runAsDescriptor) {
            /**
             * Security Contextを一時退避させる
             * <BR>
             * Temporarily saves the security context.
             */
            try {
                // The previous context is kept on the invocation so logout can restore it.
                // getCallerPrincipal and isCallerInRole also read it in between.
                context.oldSecurityContext = authenticator.
                                                 loginForRunAs(runAsPrincipal);
            } catch (LoginException le) {
                ExceptionLog.putCatchTrace("LoginException", le,
                    "com.elbelio.software.ejb.ejb.EJBSecurityManager.login",
                    "com/elbelio/software/ejb/ejb/EJBSecurityManager.java", 449);
                if (ERR) EJBLogger.KDJE24825(le);
                // The login failure is kept as the cause of the IllegalStateException.
                throw (IllegalStateException)
                       (new IllegalStateException()).initCause(le);
            }
        }
    }

    /**
     * <OD>
     *   JAASを用いたセキュリティコンテキストの解放を行います。
     * </OD>
     * <DD>
     *   Removes the security context by using JAAS.
     * </DD>
     */
    public final void logout(J2EEContext context) {
        if (DEBUGGABLE) debug(DEBUG_LOGOUT, context.methodContext);

        if (EJBContainer.SEC_OFF) {
            return;
        }

        if (null != runAsDescriptor) {
            /**
             * 一時退避させたSecurity Contextを再び設定する
             * <BR>
             * Sets the temporarily saved security context again.
             */
            authenticator.logoutForRunAs(context.oldSecurityContext);
            // Cleared after restoring, so a later lookup on this context sees no saved caller.
            context.oldSecurityContext = null;
        }
    }

    /**
     * <OD>
     *   セキュリティコンテキストを解除します。
     * </OD>
     * <DD>
     *   Removes the security context.
     * </DD>
     */
    public final void unsetSecurityContext(MethodContext methodContext) {
        if (DEBUGGABLE) debug(DEBUG_UNSETSECURITYCONTEXT, methodContext);

        if (EJBContainer.SEC_OFF) {
            return;
        }

        if (EJBContainer.INTEROPERABLE && !methodContext.isLocal) {
            // Mirrors setSecurityContext: it runs only for non-local calls with interoperability
            // on.
            HiCSIv2Manager.getInstance().clearAssertion();
        }
    }


    /* ===========================================================================
     * Methods below are for EJB object Interface
     * =========================================================================== */ 
    /**
     * <OD>
     *   コール者のプリンシパルを取得します。
     * </OD>
     * <DD>
     *   Acquires the caller's principal.
     * </DD>
     */
    public final Principal getCallerPrincipal(J2EEContext context)
                                             throws IllegalStateException {
        if (DEBUGGABLE) debug(DEBUG_GETCALLERPRINCIPAL, context.methodContext);

        Principal callerPrincipal = null;

        // For run-as beans, the caller is taken from the context saved at login, not from the
        // run-as identity now on the thread.
        if (null != runAsDescriptor) {
            /**
             * <PRE>
             * 退避したSecurity Contextがnullでなければ、そこから対応するプリンシパルを取得する
             * <BR>
             * If the saved Security Context is not null, acquires the
             * corresponding principal from it.
             * </PRE>
             */
            if (null != context.oldSecurityContext) {
                callerPrincipal = (Principal)
                       authenticator.getPrincipalBySecurityContext(
                                         context.oldSecurityContext);
            }
        } else {
            callerPrincipal = authenticator.getPrincipal();
        }

        // With no principal, THROWABLE decides between failing the call and substituting a
        // principal named "nobody".
        if (null == callerPrincipal) {
            if (EJBContainer.THROWABLE) {
                 throw new IllegalStateException("No Security Context exist ");
            } else {
                callerPrincipal = (Principal)
                    authenticator.createPrincipal("nobody"); // 代替のプリンシパルを設定
            }
        }
        return callerPrincipal;
    }

    /**
     * <OD>
     *   コール者が指定のロールに属しているかをチェックします。
     * </OD>
     * <DD>
     *   Checks if the caller is in the specified role.
     * </DD>
     */
    public final boolean isCallerInRole(J2EEContext context,
                                        String role)
                                              throws IllegalStateException {
        if (DEBUGGABLE) debug(DEBUG_ISCALLERINROLE, context.methodContext);

        /**
         * <PRE>
         * Security RoleRefからSecurity Link名を取得し、
         * これを指定されたロール名とする。
         * 注）Link名が空の場合は、指定されたロール名をロール名とする。
         * <BR>
         * Acquires the Security Link name from the Security RoleRef
         * and uses it as the role name.
         * Note: If the link name is empty, the designated role name
         *       is used as the role name.
         * </PRE>
         */
        final RoleReference roleRef = (RoleReference)
                               ejbContainer.ejbDescriptor.
                               getRoleReferenceByName(role);
        // A role name not declared as a role reference is never granted.
        if (null == roleRef) {
            return false; // リファレンスとして取得できないので、falseを戻す
        }

        final String refName = roleRef.getSecurityRoleLink().getName();
        // A null or empty link name falls back to the name the bean passed in.
        final String roleName = (null != refName && !"".equals(refName)) ?
                roleRef.getSecurityRoleLink().getName() : role;
        /**
         * <PRE>
         * Security Roleからセキュリティ ACL名を取得し
         * ロール名をセットする。
         * 注）ACL名が無い場合はロール名をＡＣＬ名とする。
         * <BR>
         * If Security Role is not null,
         * acquires the security ACL name to set the role name.
         * Note: If the ACL name does not exist, the role name
         *       is used as the ACL name.
         * </PRE>
         */
        final SecRole secRole = (SecRole)ejbContainer.securityRoles.
                                          get(roleName);
        // This is null when the SecRole exists but has no ACL name; the next line falls back to
        // the role name.
        final String AclRoleName = null != secRole ?
               secRole.getSecAclName() : roleName;

        final String accessRole = null != AclRoleName ? AclRoleName : roleName;

        try {
            // For run-as beans, the role is checked against the saved caller context. If login
            // saved none, the answer is false.
            if (null != runAsDescriptor) {
                /**
                 * <PRE>
                 * 退避したSecurity Contextがnullでなければ、
                 * そのSecurity Contextにロール名
                 * 指定のものがあるかを返す
                 * <BR>
                 * If the saved Security Context is not null,
                 * returns whether it has the role.
                 * </PRE>
                 */
                if (null != context.oldSecurityContext) {
                    return authenticator.
                           hasRoleBySecurityContext(accessRole,
                               context.oldSecurityContext);
                } else {
                    return false;
                }
            } else {
                /**
                 * 現スレッドのセキュリティーコンテキストより指定のロールのアクセス権
                 * を持っているかを判断します。
                 *
                 * Judges if there is the access right for
                 * the designated role with the security context of
                 * the current thread.
                 */
                return authenticator.hasRole(accessRole);
            }
        } catch (IllegalStateException ise) {
            ExceptionLog.putCatchTrace("IllegalStateException", ise,
                "com.elbelio.software.ejb.ejb.EJBSecurityManager.isCallerInRole",
                "com/elbelio/software/ejb/ejb/EJBSecurityManager.java", 569);
            if (ERR) EJBLogger.KDJE24826(ise);
            // With THROWABLE set, the failure reaches the bean; otherwise it is reported as not in
            // role.
            if (EJBContainer.THROWABLE) {
                throw ise;
            } else {
                return false;
            }
        }
    }


    /* ===========================================================================
     * Methods below are for debug information
     * =========================================================================== */ 
    /**
     * <OD>
     *   デバッグ情報の出力
     * </OD>
     * <DD>
     *   Outputs debug information.
     * </DD>
     */
    public final void debug(int action, MethodContext methodContext) {

        // Produces one line such as "[SM] [Thread: Thread@123], [Action: login], ..." using
        // identity hashes, so entries for the same thread or context can be matched.
        final StringBuffer bv = new StringBuffer();
        bv.append("[SM] ");
        bv.append("[Thread: ");
        {
            final Thread thread = Thread.currentThread();
            final int id = System.identityHashCode(thread);
            final String name = thread.getClass().getName();
            bv.append(name.substring(name.lastIndexOf('.') + 1)).append('@').
               append(id);
        }
        bv.append("]");

        bv.append(", ");
        bv.append("[Action: ");
        switch (action) {
        case DEBUG_SETSECURITYCONTEXT:
            bv.append("setSecurityContext");
            break;
        case DEBUG_CHECKPERMISSION:
            bv.append("checkPermission");
            break;
        case DEBUG_AUTHORIZE:
            bv.append("authorize");
            break;
        case DEBUG_LOGIN:
            bv.append("login");
            break;
        case DEBUG_LOGOUT:
            bv.append("logout");
            break;
        case DEBUG_UNSETSECURITYCONTEXT:
            bv.append("unsetSecurityContext");
            break;
        case DEBUG_GETCALLERPRINCIPAL:
            bv.append("getCallerPrincipal");
            break;
        case DEBUG_ISCALLERINROLE:
            bv.append("isCallerInRole");
            break;
        default:
            // An unknown action code is printed as its number.
            bv.append(action);
            break;
        }
        bv.append("]");

        bv.append(", ");
        bv.append("[Context: ");
        {
            final int id = System.identityHashCode(methodContext);
            final String name = methodContext.getClass().getName();
            bv.append(name.substring(name.lastIndexOf('.') + 1)).append('@').
               append(id);
        }
        bv.append("]");

        bv.append(", ");
        bv.append("[Method: ");
        bv.append(methodContext.method.getName());
        bv.append("]");

        bv.append(", ");
        bv.append("[Permission: ");
        switch (methodContext.securityPermission) {
        case 1:
            bv.append("Unchecked");
            break;
        case 2:
            bv.append("Excluded");
            break;
        case 3: 
            bv.append("Checked");
            break;
        default:
            // Any code outside 1 to 3 is shown as ERROR rather than failing the debug output.
            bv.append("ERROR");
            break;
        }
        bv.append("]");

        bv.append(", ");
        bv.append("[Authorize: ");
        switch (methodContext.securityAttribute) {
        case 0:
            bv.append("NeedsAuthorize");
            break;
        case 1:
            bv.append("NeedsNotAuthorize");
            break;
        case 2:
            bv.append("CannotAuthorize");
            break;
        default:
            bv.append("ERROR");
            break;
        }
        bv.append("]");

        bv.append(", ");
        bv.append("[Result: ");
        bv.append(String.valueOf(methodContext.isAuthorized));
        bv.append("]");

        bv.append(", ");
        bv.append("[RunAsRole: ");
        bv.append(null != runAsDescriptor ?
                  runAsDescriptor.getRoleName() : "null");
        bv.append("]");

        bv.append(", ");
        bv.append("[RunAsPrincipal: ");
        bv.append(null != runAsDescriptor ?
                  runAsDescriptor.getPrincipal() : "null");
        bv.append("]");

        SysMsgLog.println(bv.toString());
    }
}
// End of File
