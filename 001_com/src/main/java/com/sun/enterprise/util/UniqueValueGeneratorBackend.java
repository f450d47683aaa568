package com.sun.enterprise.util;

import java.rmi.Remote;

/**
 * Remote interface (RMI-IIOP) of the server part that hands out blocks of unique values:
 * the operations of UniqueValueGeneratorBackendOperations, served through
 * _UniqueValueGeneratorBackend_Tie and reached through _UniqueValueGeneratorBackend_Stub.
 */
public interface UniqueValueGeneratorBackend extends Remote, UniqueValueGeneratorBackendOperations {
}
