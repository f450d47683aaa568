/*
 * Gives a member adapter's login timeout in milliseconds.
 */
package com.elbelio.software.ejb.cm.clusterpool.spi;

public interface ClusterMemberResourceAdapter {

    long getLoginTimeoutByMilliSecond();

}
