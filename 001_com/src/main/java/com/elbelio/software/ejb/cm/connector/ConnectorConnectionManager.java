/*
 * Allocates connection handles for a JCA resource. allocateConnection refuses while the thread
 * manager is stopping, then builds a ConnectorAuthenticationInfo that depends on the
 * authentication mode, the container-auth flag and whether the pool is a cluster. With that key it
 * first looks for a shareable resource already held by the current component or enlisted in the
 * current transaction, and asks the pool only if none matches. Failures are logged, recorded
 * through CMMBeanRecorder when MANAGEABLE, traced for profiling, and rethrown as
 * ResourceException, with SystemException wrapped. All collaborators are fixed at construction.
 */
package com.elbelio.software.ejb.cm.connector;

import com.elbelio.software.ejb.cm.LogicalConnection;
import com.elbelio.software.ejb.cm.Resource;
import com.elbelio.software.ejb.cm.ResourcePool;
import com.elbelio.software.ejb.cm.ResourcePoolManager;
import com.elbelio.software.ejb.cm.clusterpool.ClusterRootResourcePool;
import com.elbelio.software.ejb.cm.util.CMLog;
import com.elbelio.software.ejb.cm.util.CMMBeanRecorder;
import com.elbelio.software.ejb.jta.distributedtx.J2EETransaction;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;
import com.sun.enterprise.ComponentInvocation;
import com.sun.enterprise.InvocationException;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.Switch;
import com.sun.enterprise.ThreadManager;
import com.sun.enterprise.resource.ResourceSpec;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnectionFactory;
import javax.security.auth.Subject;
import javax.transaction.SystemException;

/**
 * JCA 接続管理オブジェクト。
 */
public class ConnectorConnectionManager implements ConnectionManager {

    /**
     * トランザクションの有無に関わらず接続共有を行うか。<br>
     * <br>
     * true: トランザクションの有無に関わらず接続共有を行う<br>
     * false: トランザクション範囲内でのみ接続共有を行う
     */
    private static final boolean SHARING_OUTSIDE_TRANSACTION_ENABLED = Boolean.getBoolean("ejbserver.connectionpool.sharingOutsideTransactionScope.enabled");

    /**
     * トランザクション範囲内で接続共有を行うか。<br>
     * <br>
     * true: トランザクション範囲内で接続共有を行わない<br>
     * false: トランザクション範囲内で接続共有を行う
     */
    private static final boolean SHARING_INSIDE_TRANSACTION_DISABLED = Boolean.getBoolean("ejbserver.connectionpool.sharingInsideTransactionScope.disabled");

    /**
     * コンポーネント内での接続共有をするか。
     */
    private static final boolean ASSOCIATION_ENABLED = ResourcePoolManager.ASSOCIATION_ENABLED;

    /**
     * アプリケーションによる認証を行わないかどうか。true:行わない false:行う
     */
    private static final boolean APPLICATION_AUTHENTICATION_DISABLED = ResourcePoolManager.APPLICATION_AUTHENTICATION_DISABLED;

    /**
     * MBean による管理が可能かどうか。true:可能 false:不可
     */
    private static final boolean MANAGEABLE = ResourcePoolManager.MANAGEABLE;

    /**
     * スイッチ
     */
    private final Switch sw;

    /**
     * トランザクションマネージャ
     */
    private final J2EETransactionManager j2eeTransactionManager;

    /**
     * コンポーネント切り替えを制御するマネージャ
     */
    private final InvocationManager invocationManager;

    /**
     * スレッドマネージャ
     */
    private final ThreadManager threadManager;

    /**
     * リソースプール
     */
    private final ResourcePool resourcePool;

    /**
     * リソーススペック
     */
    private final ResourceSpec resourceSpec;

    /**
     * 生成時に渡された認証情報が持つ Subject。
     */
    private final Subject subject;

    /**
     * 生成時に渡された認証情報。<br>
     * 静的認証かつ接続要求情報がない場合に、共有可能な接続の検索に利用される
     */
    private final ConnectorAuthenticationInfo containerAuthenticationInfo;

    /**
     * 管理コンテナ認証のリソース制御かどうか<br>
     */
    private final boolean isContainerAuth;

    /**
     * 接続共有を行うか<br>
     */
    private final boolean isShareable;

    /**
     * クラスタの場合、true
     */
    private final boolean isCluster;

    /**
     * コンストラクタ
     * 
     * @param resourcePool ResourcePool
     * @param resourceSpec 接続スペック
     * @param authenticationInfo 認証情報
     * @param isContainerAuth 管理コンテナ認証のリソース制御か
     * @param isShareable シェアリング をかけるかどうか
     */
    public ConnectorConnectionManager(ResourcePool resourcePool,
                                      ResourceSpec resourceSpec,
                                      ConnectorAuthenticationInfo authenticationInfo,
                                      boolean isContainerAuth,
                                      boolean isShareable) {
        this.sw = Switch.getSwitch();
        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this, "<init>", new StringBuffer("ResourceSpec=")
                    .append(resourceSpec).append(", ResourcePool=")
                    .append(resourcePool).append(", ").append(CMLog.DD.resourceRef(isContainerAuth,isShareable)).toString());
        }
        this.resourcePool = resourcePool;
        this.resourceSpec = resourceSpec;
        this.containerAuthenticationInfo = authenticationInfo;
        // The info object must be non-null because its subject is read here; the object itself is
        // also kept for the static-auth, non-cluster path.
        this.subject = authenticationInfo.getSubject();
        this.isContainerAuth = isContainerAuth;
        this.isShareable = isShareable;

        // A pool of ClusterRootResourcePool type turns on the subject switching during the sharing
        // search and a fresh info object per request.
        if (resourcePool instanceof ClusterRootResourcePool) {
            this.isCluster = true;
        } else {
            this.isCluster = false;
        }

        // Looked up once from the switch; threadManager may be null, and the stop check below
        // allows for that.
        j2eeTransactionManager = sw.getTransactionManager();
        invocationManager = sw.getInvocationManager();
        threadManager = sw.getThreadManager();

        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this, "<init>", new StringBuffer("ResourceSpec=")
                    .append(resourceSpec).append(", ResourcePool=")
                    .append(resourcePool).toString());
        }
    }

    /**
     * 新しい Handle を払い出します。
     * 
     * @param mcf ManagedConnectionFactory
     * @param cri ConnectionRequestInfo
     */
    public Object allocateConnection(ManagedConnectionFactory mcf,
                                     ConnectionRequestInfo cri)
            throws ResourceException {
        CprfTime cptime = null;
        // cptime stays null unless profiling is on at level B(20), and the matching exit and
        // exception calls check the same conditions.
        if (CprfWrapper.PRF_ENABLED) {
            if (CprfWrapper.isLevelB(20)) {
                cptime = CprfWrapper
                        .putTraceEnter((short) -29952);
            }
        }

        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this, "allocateConnection", new StringBuffer(
                    "ResourceSpec=").append(resourceSpec).append(
                    ", ManagedConnectionFactory=").append(mcf).append(", ").append(CMLog.DD.resourceRef(isContainerAuth,isShareable)).toString());
        }

        long start = 0;
        // start is only read when MANAGEABLE, and success is recorded with it after the try.
        if (MANAGEABLE) {
            start = CMMBeanRecorder.getStartTime(resourceSpec);
        }

        // Checked before the try, so this refusal does its own logging, recording and profiling
        // instead of going through the catch handlers below.
        if (threadManager != null && threadManager.isStopping()) {
            ResourceException ex = new ResourceException(CMLog.format("KDJE80172-E",
                                                                      null));
            CMLog.error("KDJE80172-E", null);
            if (MANAGEABLE) {
                CMMBeanRecorder.recordAllocateConnectionFailure(resourceSpec);
            }
            if (CMLog.ON_TRACE) {
                CMLog.trace(1, this, "allocateConnection", new StringBuffer(
                        "ResourceSpec=").append(resourceSpec).append(
                        ", ").append(ex).toString());
            }
            if (CprfWrapper.PRF_ENABLED) {
                if (CprfWrapper.isLevelB(20)) {
                    CprfWrapper
                            .putTraceException((short) -29951,
                                    cptime, ex);
                }
            }
            throw ex;
        }

        Object userHandle = null;

        try {
            // NotSupportedException is a ResourceException, so this refusal is logged and recorded
            // by the first catch below.
            if (APPLICATION_AUTHENTICATION_DISABLED && !isContainerAuth) {
                throw new NotSupportedException(
                        "Application authentication is not supported.");
            }

            Subject s = null;

            ConnectorAuthenticationInfo authenticationInfo;
            // Static authentication ignores the container-auth flag, and only the subject and
            // request info chosen here are used for matching.
            if (APPLICATION_AUTHENTICATION_DISABLED) {
                if (cri == null) {
                    // The stored info object is reused only outside a cluster; in a cluster the
                    // sharing search can call switchSubject on the info, and a fresh object keeps
                    // that change off containerAuthenticationInfo.
                    if (!isCluster) {
                        // クラスタでない場合は、保持している認証情報をそのまま利用する
                        authenticationInfo = containerAuthenticationInfo;
                    } else {
                        // クラスタの場合は、保持している Subject で新しい認証情報を生成する
                        authenticationInfo = new ConnectorAuthenticationInfo(subject,
                                                                             cri);
                    }
                } else {
                    // cri が null 以外の場合は Subject + cri で
                    // AuthenticationInfoを生成する
                    authenticationInfo = new ConnectorAuthenticationInfo(subject,
                                                                         cri);
                }
            } else {
                // Dynamic authentication always builds a new object, so equality with held
                // resources depends on subject and request info rather than identity.
                if (isContainerAuth) {
                    // 動的認証でのコンテナ認証の場合
                    // Subject + cri を持った authenticationInfo を生成する。
                    s = subject;
                    authenticationInfo = new ConnectorAuthenticationInfo(s, cri);
                } else {
                    // 動的認証でのアプリケーション認証の場合
                    // Subject は使わず cri のみで authenticationInfo を生成する。
                    s = null;
                    // With a null subject, equals falls back to comparing request info, so
                    // application-authenticated requests share only when their request info
                    // matches.
                    authenticationInfo = new ConnectorAuthenticationInfo(s, cri);
                }
            }

            if (CMLog.ON_TRACE) {
                CMLog.calltrace(2, this, "allocateConnection",
                                       j2eeTransactionManager,
                                       "getTransaction");
            }
            // May throw SystemException, which the second catch wraps; a null result means no
            // transaction and selects the outside-transaction sharing rule.
            J2EETransaction j2eeTransaction = (J2EETransaction) j2eeTransactionManager
                    .getTransaction();
            if (CMLog.ON_TRACE) {
                CMLog.calltrace(3, this, "allocateConnection",
                                       j2eeTransactionManager,
                                       "getTransaction",
                                       new StringBuffer()
                                       .append(j2eeTransaction).toString());
            }

            // 共有可能な接続ありか
            Resource resource = null;
            // Returns null whenever sharing is off for this reference or the current scope, or
            // when no held resource matches.
            resource = getSharingResource(authenticationInfo, j2eeTransaction);

            if (resource == null) {
                // For a cluster pool this goes through the member selection of the cluster root
                // pool.
                resource = resourcePool.getResource(authenticationInfo);
            }
            
            // Assumes every resource from the pool or the sharing lists is a ConnectorResource;
            // the handle is bound to the transaction, the shareable flag and the same info used
            // for matching.
            ConnectorResource connectorResource = (ConnectorResource) resource;
            userHandle = connectorResource.getUserHandle(j2eeTransaction,
                                                         isShareable,
                                                         authenticationInfo);
            if (CMLog.ON_INFORMATION) {
                CMLog.information("KDJE80170-I",
                                  new Object[] {
                                          resourceSpec,
                                          userHandle,
                                          resource,
                                          resource.getPhysicalConnection() });
            }

        } catch (ResourceException e) {
            // Every ResourceException from the try, including refusals thrown here, is logged,
            // recorded and rethrown unchanged.
            ExceptionLog.putCatchTrace("ResourceException",
                e,
                "com.elbelio.software.ejb.cm.connector.ConnectorConnectionManager.allocateConnection",
                "com/elbelio/software/ejb/cm/connector/ConnectorConnectionManager.java",
                201);
            CMLog.error("KDJE80171-E", new Object[] {
                    resourceSpec, e });
            if (MANAGEABLE) {
                CMMBeanRecorder.recordAllocateConnectionFailure(resourceSpec);
            }
            if (CMLog.ON_TRACE) {
                CMLog.trace(1, this, "allocateConnection", new StringBuffer(
                        "ResourceSpec=").append(resourceSpec).append(
                        ", ").append(e).toString());
            }
            if (CprfWrapper.PRF_ENABLED) {
                if (CprfWrapper.isLevelB(20)) {
                    CprfWrapper
                            .putTraceException((short) -29951,
                                    cptime, e);
                }
            }
            throw e;
        } catch (SystemException e) {
            ExceptionLog.putCatchTrace("SystemException",
                e,
                "com.elbelio.software.ejb.cm.connector.ConnectorConnectionManager.allocateConnection",
                "com/elbelio/software/ejb/cm/connector/ConnectorConnectionManager.java",
                209);
            // Wrapped so callers only ever see ResourceException, with the original kept as the
            // cause.
            ResourceException re = new ResourceException(e.toString());
            re.initCause(e);
            CMLog.error("KDJE80171-E", new Object[] {
                    resourceSpec, re });
            if (MANAGEABLE) {
                CMMBeanRecorder.recordAllocateConnectionFailure(resourceSpec);
            }
            if (CMLog.ON_TRACE) {
                CMLog.trace(1, this, "allocateConnection", new StringBuffer(
                        "ResourceSpec=").append(resourceSpec).append(
                        ", ").append(re).toString());
            }
            if (CprfWrapper.PRF_ENABLED) {
                if (CprfWrapper.isLevelB(20)) {
                    CprfWrapper
                            .putTraceException((short) -29951,
                                    cptime, re);
                }
            }
            throw re;
        }

        // Recorded only on success; failures are recorded inside the handlers.
        if (MANAGEABLE) {
            CMMBeanRecorder.recordAllocateConnection(resourceSpec, start);
        }

        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this, "allocateConnection", new StringBuffer(
                    "ResourceSpec=").append(resourceSpec).append(", ")
                    .append(userHandle).toString());
        }

        if (CprfWrapper.PRF_ENABLED) {
            if (CprfWrapper.isLevelB(20)) {
                CprfWrapper.putTraceExit((short) -29951, cptime);
            }
        }

        return userHandle;
    }

    /**
     * 共有可能な接続があれば該当するResourceを返す。<br>
     * 
     * @param info 認証情報
     * @param j2eeTransaction ユーザートランザクション
     */
    private final Resource getSharingResource(ConnectorAuthenticationInfo info,
                                              J2EETransaction j2eeTransaction) {
        // A reference not marked shareable never shares, whatever the transaction state.
        if (!isShareable) { // シェアリング 未指定のアプリ
            return null;
        }

        Resource resource = null;

        // With no properties set, Boolean.getBoolean gives false for both flags, so there is no
        // sharing outside a transaction and sharing inside one.
        if (j2eeTransaction == null) { // UserTransaction 外の場合
            if (SHARING_OUTSIDE_TRANSACTION_ENABLED) { // UserTransaction 外でも
                // 共有可能ならば
                resource = getSharingResourceFromComponentScope(info);
            } else {
                // UserTransaction 外での共有を禁止されているので null
            }
        } else { // UserTransaction 内のとき
            if (!SHARING_INSIDE_TRANSACTION_DISABLED) { // ユーザートランザクション内で
                // も共有可能のとき
                if (ASSOCIATION_ENABLED) {
                    // With association enabled, sharing inside a transaction is decided by what
                    // the component holds, not by what the transaction has enlisted.
                    resource = getSharingResourceFromComponentScope(info);
                } else {
                    resource = getSharingResourceFromTransactionScope(info,
                                                                      j2eeTransaction);
                }
            } else { // UserTransaction 内での共有を禁止されているので
                // null
            }
        }

        return resource;
    }

    /**
     * 現在のアプリケーションコンポーネントに結びついたスコープから resource を取得します。<br>
     * 
     * @param info 認証情報
     */
    private final Resource getSharingResourceFromComponentScope(ConnectorAuthenticationInfo info) {
        Resource resource = null;

        ComponentInvocation componentInvocation = null;
        // A failed lookup is treated as having no component, so nothing is shared.
        try {
            componentInvocation = invocationManager.getCurrentInvocation();
        } catch (InvocationException e) {
            // 取得できない場合は共有対象なしとして扱う
        }
        if (componentInvocation == null) { // 現在のコンポーネントが存在しない
            // J2EEコンポーネント以外
            return null;
        }

        // A null instance means the caller is not an application component, so there is no
        // per-instance list to search.
        final Object instance = componentInvocation.getInstance();

        // アプリケーションコンポーネント外のとき
        if (instance == null) {
            return null;
        }

        if (CMLog.ON_TRACE) {
            CMLog
                    .calltrace(2, this,
                               "getSharingResourceFromComponentScope",
                               j2eeTransactionManager, "getResourceList",
                               new StringBuffer().append("instance=").append(
                                                                             instance)
                                       .toString());
        }
        // The list holds logical connections tied to this component instance, and each is traced
        // back to its physical resource below.
        final Object[] logicalConnectionList = j2eeTransactionManager
                .getResourceList(instance);
        if (CMLog.ON_TRACE) {
            CMLog
                    .calltrace(3, this,
                               "getSharingResourceFromComponentScope",
                               j2eeTransactionManager, "getResourceList",
                               new StringBuffer().append("instance=").append(
                                                                             instance)
                                       .toString());
        }

        // Scanning from the end visits the most recently added connection first, and the first
        // match wins.
        if (logicalConnectionList != null) { // 該当するアプリケーションコンポーネントに
            // 結びついたResourceがある
            // 同一の物理コネクションとして共有できるかどうか順に見ていく。
            // LIFOになっているので配列の後ろから順に見ていく
            for (int i = logicalConnectionList.length - 1; i >= 0; i--) { // LogicalConnection の特定
                final LogicalConnection logicalConnection = (LogicalConnection) logicalConnectionList[i];
                // LogicalConnection から 物理コネクションの特定
                final Resource rsrc = (Resource) logicalConnection
                        .getParentResource();
                
                
                // クラスタの場合は、認証情報の Subject を付け替える
                if(isCluster && rsrc.isClusterd()){
                	// Runs before any filtering, so info can take the subject of a resource that
                	// is then skipped; for a clustered candidate, the dynamic-mode comparison
                	// below is made against that candidate's own subject, and info keeps the last
                	// subject switched in.
                	info.switchSubject((ConnectorAuthenticationInfo)rsrc.getAuthenticationInfo());
                }
                
                // Tx管理外ならば、検索調査対象外
                if (!rsrc.isTransactional()) {
                    // Only resources under transaction management are considered for sharing in
                    // the component scope.
                    continue;
                }
                if (rsrc.getShareable()) { // 共有可能な接続か
                    if (rsrc.getResourceSpec().equals(resourceSpec)) { // 接続スペックが同じか
                        // In static mode the same resource spec is enough, because every request
                        // uses the container's identity.
                        if (APPLICATION_AUTHENTICATION_DISABLED) { // 静的認証の場合
                            resource = rsrc;
                            break;
                        } else { // 動的認証の場合
                            // AuthenticationInfoが同じなら共有
                            ConnectorAuthenticationInfo auth = (ConnectorAuthenticationInfo) rsrc
                                    .getAuthenticationInfo();
                            // In dynamic mode the subject, or, without one, the request info, must
                            // match the key the resource was obtained with.
                            if (info.equals(auth)) {
                                resource = rsrc;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return resource;
    }

    /**
     * 現在のトランザクションのスコープからResource を取得します。 <br>
     * 
     * @param info 認証情報
     * @param j2eeTransaction ユーザートランザクション
     * @return resource リソース(接続共有する場合)
     */
    private final Resource getSharingResourceFromTransactionScope(ConnectorAuthenticationInfo info,
                                                                  J2EETransaction j2eeTransaction) {

        Resource resource = null;

        if (CMLog.ON_TRACE) {
            CMLog.calltrace(2, this,
                                   "getSharingResourceFromTransactionScope",
                                   j2eeTransaction,
                                   "getEnlistedResources");
        }
        // Only resources already enlisted in this transaction are candidates, so they need no
        // transactional check.
        Object[] resourcesList = j2eeTransaction.getEnlistedResources();
        if (CMLog.ON_TRACE) {
            CMLog.calltrace(3, this,
                                   "getSharingResourceFromTransactionScope",
                                   j2eeTransaction,
                                   "getEnlistedResources");
        }
        // A null list means nothing is enlisted, so nothing is shared.
        if (resourcesList != null) {
            // LIFOになっているので配列の後ろから順に見ていく
            for (int i = resourcesList.length - 1; i >= 0; i--) {
                Resource rsrc = (Resource) resourcesList[i];

                // クラスタの場合は、認証情報の Subject を付け替える
                if(isCluster && rsrc.isClusterd()){
                    // Same in-place subject switch as the component-scope search, made before the
                    // shareable and spec checks.
                    info.switchSubject((ConnectorAuthenticationInfo)rsrc.getAuthenticationInfo());
                }
                if (rsrc.getShareable()) { // 共有可能なら
                    if (rsrc.getResourceSpec().equals(resourceSpec)) { // 接続スペックが同じなら
                        // As in the component scope, static mode needs only a matching spec, while
                        // dynamic mode also compares authentication info.
                        if (APPLICATION_AUTHENTICATION_DISABLED) { // 静的認証の場合
                            resource = rsrc;
                            break;
                        } else { // 動的認証の場合
                            // AuthenticationInfoが同じなら共有
                            ConnectorAuthenticationInfo auth = (ConnectorAuthenticationInfo) rsrc
                                    .getAuthenticationInfo();
                            if (info.equals(auth)) {
                                resource = rsrc;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return resource;
    }

}
