package com.sun.jts.otsidl;

/**
 * Client stub for JCoordinator: the Coordinator operations are marshalled by the CosTransactions
 * Coordinator stub.
 */
public class _JCoordinatorStub extends org.omg.CosTransactions._CoordinatorStub implements JCoordinator {

    /**
     * Most derived first, then the Coordinator base.
     */
    private static String[] __ids = {
        "IDL:otsidl/JCoordinator:1.0",
        "IDL:omg.org/CosTransactions/Coordinator:1.0"};

    public String[] _ids() {
        return __ids.clone();
    }
}
