/*
 * Declares the two remote calls, getGeneratorId and getNextValueBlock, that servants implement.
 */
package com.sun.enterprise.util;

public interface UniqueValueGeneratorBackendOperations {
    java.lang.String getGeneratorId()
        throws java.rmi.RemoteException;
    com.sun.enterprise.util.UniqueValueBlock getNextValueBlock(java.lang.String s)
        throws java.rmi.RemoteException;
}
