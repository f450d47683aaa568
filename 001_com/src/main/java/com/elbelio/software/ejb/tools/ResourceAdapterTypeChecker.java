package com.elbelio.software.ejb.tools;

import com.elbelio.software.ejb.deployment.ConnectorDescriptor;

/**
 * Checker of resource adapter types.
 */
public class ResourceAdapterTypeChecker {
    /**
     * ManagedConnectionFactory class names of cluster pool root resource adapters.
     */
         private static final String[] MCF_CLASSNAME_ROOT_RESOURCEADAPTER = {
         "com.elbelio.software.ejb.connector.jdbc.clusterpool.RootCPManagedConnectionFactoryImpl"
             };

    /**
     * ManagedConnectionFactory class names of cluster pool member resource adapters.
     */
         private static final String[] MCF_CLASSNAME_MEMBER_RESOURCEADAPTER = {
         "com.elbelio.software.ejb.connector.jdbc.clusterpool.MemberOracleCPManagedConnectionFactoryImpl"
             };

    /**
     *@param connectorDesc connector descriptor to check.
     *@return true if it is a cluster pool root, false otherwise
     *        (J2CA 1.5 resource adapters are never one).
     */
    public static final boolean isClusterPoolRoot(
        ConnectorDescriptor connectorDesc) {
        // The J2CA 1.5 check runs first, so the class name is never even read for those adapters.
        if (connectorDesc.isJ2CA15())
            return false;
        String className = connectorDesc.getManagedConnectionFactoryImpl();

        for (int i = 0; i < MCF_CLASSNAME_ROOT_RESOURCEADAPTER.length; i++) {
            // The comparison is called on the constant, so a null class name just gives no match.
            // A null descriptor, however, throws NullPointerException.
            if (MCF_CLASSNAME_ROOT_RESOURCEADAPTER[i].equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     *@param connectorDesc connector descriptor to check.
     *@return true if it is a cluster pool member, false otherwise
     *        (J2CA 1.5 resource adapters are never one).
     */
    public static final boolean isClusterPoolMember(
        ConnectorDescriptor connectorDesc) {
        // As with isClusterPoolRoot, J2CA 1.5 adapters are ruled out before the name is compared.
        if (connectorDesc.isJ2CA15())
            return false;
        String className = connectorDesc.getManagedConnectionFactoryImpl();

        for (int i = 0; i < MCF_CLASSNAME_MEMBER_RESOURCEADAPTER.length; i++) {
            // Only an exact, case-sensitive match on the full class name counts as a member.
            if (MCF_CLASSNAME_MEMBER_RESOURCEADAPTER[i].equals(className)) {
                return true;
            }
        }
        return false;
    }
}
