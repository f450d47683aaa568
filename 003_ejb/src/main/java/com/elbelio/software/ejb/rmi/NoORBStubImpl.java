/*
 * Provides a stub delegate for running without an ORB in which every operation refuses to run.
 * Each method may log an error through its own logger entry, then throws IllegalStateException. A
 * stub bound to this delegate therefore cannot be hashed, compared, printed, connected or
 * serialized.
 */
package com.elbelio.software.ejb.rmi;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.corba.NoORBCommonLogger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.StubDelegate;

import org.omg.CORBA.ORB;

/**
 * NoORBStubImpl is the implementation of {@link javax.rmi.CORBA.StubDelegate}
 */
public final class NoORBStubImpl implements StubDelegate {

    /**
     * Error-logging switch, read once when the class is initialized; when it is false the methods
     * skip logging but still throw.
     */
    private static final boolean ERR = LogOutput.MTLOG_ERROR;

    // javax.rmi.CORBA.StubDelegate

    public int hashCode(Stub self) {
        if (ERR) NoORBCommonLogger.KDJE92471();
        throw new IllegalStateException("hashCode() is not supported.");
    }

    public boolean equals(Stub self, Object obj) {
        if (ERR) NoORBCommonLogger.KDJE92472();
        throw new IllegalStateException("equals() is not supported.");
    }

    public String toString(Stub self) {
        if (ERR) NoORBCommonLogger.KDJE92473();
        throw new IllegalStateException("toString() is not supported.");
    }

    public void connect(Stub self, ORB orb)
        throws RemoteException
    {
        if (ERR) NoORBCommonLogger.KDJE92474();
        throw new IllegalStateException("connect() is not supported.");
    }

    /**
     * Stub deserialization is forwarded to this delegate, so a stream holding such a stub cannot
     * be read back while this delegate is in use.
     */
    public void readObject(Stub self, ObjectInputStream is)
        throws IOException, ClassNotFoundException
    {
        if (ERR) NoORBCommonLogger.KDJE92475();
        throw new IllegalStateException("readObject() is not supported.");
    }

    public void writeObject(Stub self, ObjectOutputStream os)
        throws IOException
    {
        if (ERR) NoORBCommonLogger.KDJE92476();
        throw new IllegalStateException("writeObject() is not supported.");
    }
}
