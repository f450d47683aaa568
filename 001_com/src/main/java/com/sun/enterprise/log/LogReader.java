package com.sun.enterprise.log;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface to the server's system logs, bound under LogReaderImpl.REMOTE_LOG_READER:
 * the list of log files, a reader for each, and the reading and clearing of a log by its full
 * name.
 */
public interface LogReader extends Remote {

    public String[] getLogList() throws RemoteException;

    public RemoteFileReader[] getLogFiles() throws RemoteException;

    /**
     * Both calls take a log's full name and may throw LogNotFoundException. clearLog also returns
     * a String to the caller.
     */
    public String getLog(String fullName) throws RemoteException, LogNotFoundException;

    public String clearLog(String fullName) throws RemoteException, LogNotFoundException;
}
