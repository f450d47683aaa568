/*
 * Hands out a connection from a cluster by rotating through its member pools, and falls back from
 * a quick pass to a waiting pass before giving up. getResource first asks each member that reports
 * canGetResource for a reserved resource, and moves on whenever a ResourceException is thrown. If
 * that yields nothing, it resets its failure count and tries live members (isAlive) through the
 * ordinary ResourcePool.getResource. In that second pass a request-queue timeout ends the search
 * at once. If both passes fail, it increments the mbean failure counter and throws a
 * ResourceException carrying the last cause. Both selectors advance the shared currentPoolIndex
 * under the instance lock, so concurrent callers spread across members.
 */
package com.elbelio.software.ejb.cm.clusterpool;

import com.elbelio.software.ejb.cm.AuthenticationInfo;
import com.elbelio.software.ejb.cm.Resource;
import com.elbelio.software.ejb.cm.ResourceFactory;
import com.elbelio.software.ejb.cm.ResourcePool;
import com.elbelio.software.ejb.cm.util.CMLog;
import com.elbelio.software.ejb.cm.util.RequestTimeoutException;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.sun.enterprise.resource.ResourceSpec;

import javax.resource.ResourceException;

/**
 * Uses clusterMemberResourcePools, resourceSpec and mbean from its parent; this class adds only
 * the member-selection order and the two-pass retry.
 */
public class RoundRobinClusterRootResourcePool extends ClusterRootResourcePool {

    // 初期化時index。次に設定されるindexは0からになるようにする。
    private static final int INITIAL_INDEX = -1;

    // 各MemberのResourcePoolを選択するindex
    private int currentPoolIndex = INITIAL_INDEX;

    /**
     * Used both as the bound of every retry loop and as the wrap point of currentPoolIndex, so it
     * has to match the list's size for every index to stay in range.
     */
    private final int clusterMemberSize;

    /**
     * コンストラクタ
     * @param resourceSpec resourceSpec
     * @param resourceFactory resourceFactory
     * @param clusterPoolConfiguration object consisting of configuration items
     * @param cinfo 認証情報
     */
    public RoundRobinClusterRootResourcePool(ResourceSpec resourceSpec,
                                             ResourceFactory resourceFactory,
                                             ClusterPoolConfiguration clusterPoolConfiguration,
                                             AuthenticationInfo cinfo) {
        super(resourceSpec, resourceFactory, clusterPoolConfiguration, cinfo);

        // Read after super(...) returns, so it counts whatever list the parent constructor set up;
        // with zero members both loops in getResource are skipped and the call throws with cause
        // null.
        this.clusterMemberSize = clusterMemberResourcePools.size();
    }

    /**
     * リソースの取得をします。<br>
     * クラスタプールの場合、メンバープール間の接続の分散を制御します。<br>
     * メンバープールでのコネクションの取得時にエラーが発生した場合、
     * 順番にメンバーの接続を確認していきます。<br>
     * 全メンバーの確認を行っても接続が取得できなかった場合、例外を投げます。
     *
     * @param cinfo 認証情報
     * @return リソース
     */
    public Resource getResource(AuthenticationInfo cinfo)
            throws ResourceException {
        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this, "getResource", new StringBuffer()
                    .append("ResourceSpec=").append(resourceSpec)
                    .toString());
        }

        Resource resource = null;
        ClusterMemberResourcePool pool = null;

        // Counts failed attempts, not distinct members: each iteration either breaks or increments
        // it, so at most clusterMemberSize members throw before the second pass.
        int count = 0;

        // 接続プールチェック
        // 対象となる接続プールのすべてのメンバーで確認を行う。
        // （接続取得時のエラー発生がなく取得に成功した場合は、ループの途中でも抜ける）
        while (count < clusterMemberSize) {
            // Each call advances the shared index, and other threads advance it too, so the
            // members tried by one request are not guaranteed to be distinct; with 3 members
            // starting from index -1, the first call picks 0, and after member 0 throws the next
            // call picks 1.
            pool = getReservedCurrentPool();
            // プールが存在しない場合
            if (pool == null) {
                // Null means a full lap found no member whose canGetResource was true, so more
                // tries in this pass cannot succeed and control goes to the waiting pass.
                break;
            }

            try {
                // On success pool is left pointing at the supplying member, which the exit trace
                // then logs.
                resource = pool.getReservedResource(cinfo);
                // 接続取得成功、ループを抜ける
                break;
            } catch (ResourceException e) {
                ExceptionLog.putCatchTrace("ResourceException",
                    e,
                    "com.elbelio.software.ejb.cm.clusterpool.RoundRobinClusterRootResourcePool.getResource",
                    "com/elbelio/software/ejb/cm/clusterpool/RoundRobinClusterRootResourcePool.java",
                    83);
                if (CMLog.ON_ERROR) {
                    CMLog.error("KDJE80413-W",
                                           new Object[] { pool.getResourcePoolName(),
                                                          e.toString() });
                }
                // The failure is only logged and counted, so one broken member does not stop the
                // search.
                count++;
                // 次を確認
                continue;
            }
        }

        String cause = null;
        // Entered only when the reserved pass produced nothing, whether it broke on a null pool or
        // used up its count.
        if (resource == null) {
            // 接続失敗のカウントをリセットする
            count = 0;

            // リクエストキューチェック
            // 稼働中のプールを順番に選択して接続取得を試みる。
            // 全プールに対して接続が取れない場合はExceptionを投げる。
            while (count < clusterMemberSize) {
                // Selects by isAlive rather than canGetResource, so a live but busy member can be
                // chosen and its getResource may wait in its request queue.
                pool = getCurrentPool();
                // 次を取得できない場合は終了する
                if (pool == null) {
                    // Recorded so the final exception says why nothing was obtained.
                    cause = "all member pool was not running status.";
                    break;
                }

                try {
                    resource = ((ResourcePool) pool).getResource(cinfo);
                    // 接続取得成功、ループを抜ける
                    break;
                } catch (RequestTimeoutException e) {
                    // Caught ahead of the general ResourceException handler, so a timeout ends the
                    // search instead of moving on to the next member.
                    ExceptionLog.putCatchTrace("RequestTimeoutException",
                        e,
                        "com.elbelio.software.ejb.cm.clusterpool.RoundRobinClusterRootResourcePool.getResource",
                        "com/elbelio/software/ejb/cm/clusterpool/RoundRobinClusterRootResourcePool.java",
                        104);
                    if (CMLog.ON_ERROR) {
                        CMLog.error("KDJE80414-E",
                                               new Object[] { pool.getResourcePoolName() });
                    }
                    // タイムアウトの場合は終了する
                    cause = "request queue timeout occurred.";
                    break;
                } catch (ResourceException e) {
                    ExceptionLog.putCatchTrace("ResourceException",
                        e,
                        "com.elbelio.software.ejb.cm.clusterpool.RoundRobinClusterRootResourcePool.getResource",
                        "com/elbelio/software/ejb/cm/clusterpool/RoundRobinClusterRootResourcePool.java",
                        110);
                    // Uses the same message code as the first pass, but is logged at information
                    // level here.
                    if (CMLog.ON_INFORMATION) {
                        CMLog.information("KDJE80413-W",
                                                         new Object[] { pool.getResourcePoolName(),
                                                                        e.toString() });
                    }
                    // Overwritten on each failure, so the thrown message reports only the last
                    // member's exception.
                    cause = "exception occurred. exception ="
                          + e.toString();
                    count++;
                    // 次を確認
                    continue;
                }
            }

            // Reached when every live member threw, when no member was alive, after a timeout, or
            // when there are no members at all.
            if (resource == null) {
                // 失敗回数カウントアップ
                if (mbean != null) {
                    // mbean may be null, so the failure counter is updated only when a management
                    // bean exists.
                    mbean.incrementFailedRequestCount();
                }
                if (CMLog.ON_TRACE) {
                    CMLog.trace(1, this, "getResource", new StringBuffer()
                            .append("ResourceSpec=").append(resourceSpec)
                            .append(", ").append(pool).toString());
                }
                // 取得できなかった場合は例外を投げる。
                throw new ResourceException("failed to get connection from clusterpool, cause = "
                                            + cause);
            }
        }

        if (CMLog.ON_INFORMATION) {
            CMLog.information("KDJE80050-I", new Object[] { resourceSpec,
                                                            resource });
        }

        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this, "getResource", new StringBuffer()
                    .append("ResourceSpec=").append(resourceSpec)
                    .append(", ").append(pool).toString());
        }

        return resource;
    }

    /**
     * 現在のクラスタメンバープールを、同期を取りながら取得します。<br>
     * リソースを取得可能なプールのみを選択します。
     *
     * @return メンバーのResourcePool
     */
    private ClusterMemberResourcePool getReservedCurrentPool() {

        ClusterMemberResourcePool clusterMemberResourcePool = null;

        // Both selectors lock this same object, so the increment-and-read of currentPoolIndex is
        // atomic and both passes share one rotation; after a lap with no match, the index is back
        // where it started, for example 1 goes to 2, 0, then 1 with 3 members.
        synchronized (this) {
            // 次のプールが選択できるまで。
            for (int i = 0; i < clusterMemberSize; i++) {
                // 末尾を超えた場合は0から繰り返す。
                currentPoolIndex++;
                // Also turns the initial -1 into 0 on the first call.
                if (currentPoolIndex >= clusterMemberSize) {
                    currentPoolIndex = 0;
                }
                // 次のプールを取得
                clusterMemberResourcePool = 
                    clusterMemberResourcePools.get(currentPoolIndex);
                // 取得可能なプールが見つかった場合は終了する。
                if (clusterMemberResourcePool.canGetResource()) {
                    // Leaves the index on the chosen member, so the next call starts with the one
                    // after it; for example, if member 0 is chosen from index 1 with 3 members,
                    // the next call starts at 1.
                    break;
                } else {
                    // 次のプールのループのための空設定
                    clusterMemberResourcePool = null;
                }
            }
        }

        // Logged outside the lock, and the logged pool is null when no member qualified.
        if (CMLog.ON_INFORMATION) {
            CMLog.information("KDJE80410-I", new Object[] { resourceSpec,
                                                            clusterMemberResourcePool });
        }
        return clusterMemberResourcePool;
    }

    /**
     * 現在のクラスタメンバープールを、同期を取りながら取得します。<br>
     * 
     * @return メンバーのResourcePool
     */
    private ClusterMemberResourcePool getCurrentPool() {

        ClusterMemberResourcePool clusterMemberResourcePool = null;

        // Same scan as getReservedCurrentPool, but it accepts any member whose isAlive is true,
        // whether or not it can supply a resource right now.
        synchronized (this) {
            // 次のプールが選択できるまで。
            for (int i = 0; i < clusterMemberSize; i++) {
                // 末尾を超えた場合は0から繰り返す。
                currentPoolIndex++;
                if (currentPoolIndex >= clusterMemberSize) {
                    currentPoolIndex = 0;
                }
                // 次のプールを取得
                clusterMemberResourcePool = 
                    clusterMemberResourcePools.get(currentPoolIndex);
                // 稼働中のプールが見つかった場合は終了する。
                if (clusterMemberResourcePool.isAlive()) {
                    break;
                } else {
                    // 次のプールのループのための空設定
                    clusterMemberResourcePool = null;
                }
            }
        }

        // Logged at warning level on every call, including when a live member was found.
        if (CMLog.ON_WARNING) {
            CMLog.warning("KDJE80411-W", new Object[] { resourceSpec,
                                                            clusterMemberResourcePool });
        }
        return clusterMemberResourcePool;
    }
}
