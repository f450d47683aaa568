/*
 * Declares the remote lock service as a java.rmi.Remote interface with five operations: create a
 * lock, create a privilege lock, query the locked CommandInfo by int type, and release a lock
 * either by CommandInfo or by a message id String and int type. Alongside them it holds int
 * constants 0 and 1, command name strings and message id strings.
 */
package com.elbelio.software.ejb.server.deployment;

public interface LockService extends java.rmi.Remote {
    /**
     * LOCK_UPDATING and LOCK_REFERENCE are the two distinct int values 0 and 1 declared here.
     */
    int LOCK_UPDATING = 0;
    int LOCK_REFERENCE = 1;
    java.lang.String COMMAND_SERVERMANAGER = "cjadminsv";
    java.lang.String COMMAND_USERMANAGER = "cjadminusr";
    java.lang.String COMMAND_RUNSECGUI = "runsecgui";
    java.lang.String COMMAND_SHUTDOWN = "cjstopsv";
    /**
     * Message id strings are kept as given. Treat them as fixed identifiers and do not alter them.
     */
    java.lang.String ID_ANOTHER_COMMAND_EXEC = "KDJE42229-E";
    java.lang.String ID_SHATDOWN_EXEC = "KDJE42213-E";
    java.lang.String ID_GUI_EXEC = "KDJE42214-E";
    java.lang.String ID_PRIVILEGE_COMMAND_EXEC = "KDJE42230-E";

    public void releaseLock(com.elbelio.software.ejb.tools.CommandInfo commandInfo) throws java.rmi.RemoteException;

    public com.elbelio.software.ejb.tools.CommandInfo getLockedCommandInfo(int type) throws java.rmi.RemoteException;

    public com.elbelio.software.ejb.tools.CommandInfo createPrivilegeLock(com.elbelio.software.ejb.tools.CommandInfo commandInfo) throws java.rmi.RemoteException;

    /**
     * createLock takes the CommandInfo, an int type and two booleans, and returns a CommandInfo.
     */
    public com.elbelio.software.ejb.tools.CommandInfo createLock(com.elbelio.software.ejb.tools.CommandInfo commandInfo, int type, boolean needCancel, boolean needGUITermination) throws java.rmi.RemoteException;

    public void releaseLock(java.lang.String messageId, int type) throws java.rmi.RemoteException;

}
