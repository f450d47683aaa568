/*
 * Contract for a cluster root adapter: it is given its members' connection factories and adapter
 * names, returns the factories as an array, and says whether a transaction-support level is
 * supported.
 */
package com.elbelio.software.ejb.cm.clusterpool.spi;

import java.util.List;
import java.util.Map;

import javax.resource.spi.ManagedConnectionFactory;

public interface ClusterRootResourceAdapter {

    void setMemberManagedConnectionFactory(List<ManagedConnectionFactory> managedConnectionFactories);

    ManagedConnectionFactory[] getMemberManagedConnectionFactories();
    
    void setMemberResourceAdapterName(Map<String,String> resourceAdapterNames);

    boolean isTransactionSupported(int transactionSupport);

}
