/*
 * Contract for a connection pool: getResource hands out a Resource, putbackResource returns it and
 * resourceDestroyed reports it gone. The pool also keeps an existing-connection count, gives a
 * status snapshot and a text listing, and can be cleared or stopped.
 */
package com.elbelio.software.ejb.cm;

import com.elbelio.software.ejb.cm.clusterpool.ClusterPoolException;
import com.elbelio.software.ejb.management.mbean.HJCAResource;

import javax.resource.ResourceException;

public interface ResourcePool {
	
	/**
	 * The value -1 marks a pool size with no upper bound.
	 */
	public static final long POOL_SIZE_UNLIMITED = -1L;

    ResourceFactory getResourceFactory();

    Resource getResource(AuthenticationInfo authInfo) throws ResourceException;

    void putbackResource(Resource resource);

    void resourceDestroyed(Resource resource);

    void stop();

    /**
     * プールをクリアします。<br>
     * @throws ClusterPoolException 接続エラーが発生した場合
     */
    void clearPool(int needResourcePoolMax) throws ClusterPoolException;

    void incrementExistSize();

    void decrementExistSize();

    /**
     * プールの状態を返します。<br>
     * @return ResourcePoolStatus
     */
    ResourcePoolStatus getStatus();
        
    StringBuffer listPool() throws ClusterPoolException;

    void setJcaMBean(HJCAResource jcaMBean);
}
