package com.sun.enterprise.log;

/**
 * Remote interface to a server log file (RMI-IIOP): the operations of RemoteFileReaderOperations,
 * served by RemoteFileReaderPOA through _RemoteFileReader_Tie.
 */
public interface RemoteFileReader extends java.rmi.Remote, RemoteFileReaderOperations {
}
