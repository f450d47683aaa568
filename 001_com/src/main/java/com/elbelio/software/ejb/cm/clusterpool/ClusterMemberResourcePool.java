/*
 * Defines the contract for a connection pool that acts as one member of a cluster pool. Such a
 * pool hands out Resources and can be suspended or resumed either automatically or manually. It
 * runs a DB check task and learns which cluster pool it belongs to through a root ResourceSpec,
 * the cluster configuration and a root adapter name. In ClusterRootResourcePool, the constructor
 * sets the root ResourceSpec and configuration on each member. Its stop() clears the root adapter
 * name, turns off auto-resume and stops the DB check task.
 */
package com.elbelio.software.ejb.cm.clusterpool;

import com.elbelio.software.ejb.cm.AuthenticationInfo;
import com.elbelio.software.ejb.cm.Resource;
import com.elbelio.software.ejb.management.mbean.HJCAResource;
import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.sun.enterprise.resource.ResourceSpec;

import javax.resource.ResourceException;

/**
 * クラスタプールのメンバとなる接続プールのインターフェースです。
 */
public interface ClusterMemberResourcePool {

    /**
     * この接続プールからResourceを取得します。
     * @param authInfo 認証情報です。
     * @return Resourceが返されます。
     * @exception ResourceException Resourceの取得で例外が発生した場合
     */
    Resource getReservedResource(AuthenticationInfo authInfo) throws ResourceException;


    /**
     * この接続プールを自動的に停止させます。
     * @param message 停止の原因を表す文字列です。
     */
    void suspendAutomatically(String message);


    /**
     * この接続プールを自動的に再開させます。
     */
    void resumeAutomatically();


    /**
     * この接続プールを手動で停止させます。
     * @exception ClusterPoolException 停止できなかった場合
     */
    void suspendManually() throws ClusterPoolException;


    /**
     * この接続プールを手動で再開させます。
     * @exception ClusterPoolException 再開できなかった場合
     */
    void resumeManually() throws ClusterPoolException;


    /**
     * この接続プールが自動停止されている場合に、trueを返します。
     * @return 自動停止されている場合はtrue、それ以外の場合はfalseを返します。
     */
    boolean isAutoSuspended();


    /**
     * この接続プールが有効な状態であるかを返します。
     * @return 有効な状態の場合はtrueを返します。
     */
    boolean isAlive();


    /**
     * この接続プールからResourceを取得できる状態であるかを返します。
     * @return Resourceを取得できる状態の場合はtrueを返します。
     */
    boolean canGetResource();


    /**
     * この接続プールのリソースプール名を返します。
     * @return 接続プールのリソースプール名です。
     */
    String getResourcePoolName();


    /**
     * この接続プールが属するクラスタプールのResourceSpecを設定します。
     * @param resourceSpec クラスタプールを特定するResourceSpecオブジェクトです。
     */
    void setRootResourceSpec(ResourceSpec resourceSpec);


    /**
     * 接続プールの停止に伴う後処理を行います。
     */
    void cleanupForSuspend();


    /**
     * DBチェックタスクを開始します。
     */
    void startDBCheckTask(boolean doLog);

    /**
     * DBチェックタスクを停止します。
     */
    void stopDBCheckTask();


    /**
     * クラスタプールの設定情報を接続プールに設定します。
     * @param poolConfig クラスタプールの設定情報を保持するインスタンス
     */
    void setClusterPoolConfiguration(ClusterPoolConfiguration poolConfig);


    /**
     * Switches automatic resume on or off along with a wait value; ClusterRootResourcePool.stop
     * passes false and 0 when it detaches members.
     */
    void setAutoResumeEnable(boolean autoResumeEnable, int autoResumeWait);

    /**
     * The returned name can be null after ClusterRootResourcePool.stop, which sets it to null on
     * every member.
     */
    String getRootResourceAdapterName();

    void setRootResourceAdapterName(String resourceAdapterName);

    /**
     * Reports the pool status as an int and may throw EJBServerException;
     * ConnectionPoolStatus.getPoolStatus converts an int code into an enum constant.
     */
    int getConnectionPoolStatus() throws EJBServerException;

    /**
     * 接続時に使用した認証情報を返します。
     */
    AuthenticationInfo getAuthenticationInfo();

    /**
     * ClusterRootResourcePool has a method with the same signature that ignores null and resets
     * statistics on a non-null MBean.
     */
    void setJcaMBean(HJCAResource mbean);

}
