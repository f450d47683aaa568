package com.elbelio.software.ejb.cm;

import com.elbelio.software.ejb.jta.distributedtx.J2EETransaction;
import com.sun.enterprise.resource.ResourceSpec;

import javax.resource.ResourceException;
import javax.transaction.Transaction;

/**
 * Base for pooled connections. The three timestamps are set only by their touch methods from
 * System.currentTimeMillis, and each stays 0 until its first touch. The pool report treats a zero
 * last-use time as never used.
 */
public abstract class Resource {

    /**
     * Timestamp for use by Cleaner code.
     */
    private long timeStamp;

    /**
     * 接続生成時刻。
     */
    private long createConnectionTime = 0;

    /**
     * 最終利用時刻。
     */
    private long lastUseTime = 0;

    /**
     * 接続を生成したルートアプリケーション
     */
    private String rootApInfo;

    /**
     * Get the timeStamp.
     *
     * @return the value of the timeStamp for this connection
     */
    long getTimeStamp() {
        // Package-private; returns 0 until touchTimeStamp has been called.
        return timeStamp;
    }

    /**
     * Touches the timeStamp to the current time.
     */
    public void touchTimeStamp() {
        this.timeStamp = System.currentTimeMillis();
    }

    /**
     * 接続生成時刻を返します。
     * @return 接続生成時刻
     */
    public final long getCreateConnectionTime() {
        return createConnectionTime;
    }

    /**
     * 接続生成時刻を現在時刻に更新します。
     */
    public final void touchCreateConnectionTime() {
        // The pool report measures connection age from this value.
        this.createConnectionTime = System.currentTimeMillis();
    }

    /**
     * 最終利用時刻を返します。
     * @return 最終利用時刻
     */    
    public final long getLastUseTime() {
        return lastUseTime;
    }

    /**
     * 最終利用時刻を現在時刻に更新します。
     */
    public final void touchLastUseTime() {
        // The pool report prints this as Get Time for active entries and as Last Use Time for free
        // ones.
        this.lastUseTime = System.currentTimeMillis();
    }
    
    /**
     * Null until setRootApInfo is called; the pool report appends it as is, which prints "null".
     */
    public final String getRootApInfo(){
        return rootApInfo;
    }
    
    public final void setRootApInfo(String rootApInfo){
        this.rootApInfo = rootApInfo;
    }

    /**
     * Check if the resource is transactional.
     */
    public abstract boolean isTransactional();

    /**
     * Check if the resource supports XA transactions.
     */
    public abstract boolean supportsXA();

    /**
     * Returns the shareable status of resource
     */
    public abstract boolean getShareable();

    /**
     * Get the AuthenticationInfo (and hence the Subject)
     * associated with this resource.
     */
    public abstract AuthenticationInfo getAuthenticationInfo();

    public abstract Object getUserHandle(J2EETransaction txn) throws ResourceException;

    /**
     * Get the ResourceSpec associated with this resource.
     */
    public abstract ResourceSpec getResourceSpec();

    /**
     * Get physical connection (accquired from ManagedConnection)
     * stored withing this Resource.
     */
    public abstract Object getPhysicalConnection();

    /**
     * Returns the conection ID which this connection use. 
     * コネクション ID は接続に割り付ける固有値です。
     * @return コネクション ID
     */
    public abstract String getConnectionID();

    /**
     * Mark the current Resource as unshareable and unreusable.
     */
    public abstract void markAsUnreusable();

    /**
     * Check whether the current Resource is reusable.
     */
    public abstract boolean isReusable();

    /**
     * Destroy the unfinished connection.
     */
    public abstract void destroy();

    /**
     * Notification that the resource has been enlisted.
     */
    public abstract void resourceEnlisted(Transaction txn);

    /**
     * Transaction Completed Notification.
     */
    public abstract void transactionCompleted(Transaction txn);

    /**
     * Transaction Timeout Occurred.
     */
    public abstract void transactionTimeoutOccurred(J2EETransaction txn);

    /**
     * Force the underlying connection to cleanup.
     */
    public abstract void forceCleanup();

    /**
     * Set the sharedResourceSpec of the resource
     */
    public abstract void setSharedResourceSpec(ResourceSpec ResourceSpec);
    
    public abstract boolean isClusterd();
}
