/*
 * Reports every public method of a remote business interface that declares RemoteException or one
 * of its subclasses in its throws clause, with one error per method. Interfaces that extend
 * java.rmi.Remote are skipped. Methods are read through getMethods, so methods inherited from
 * superinterfaces are checked as well.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotebusinessintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;

public final class RemoteExceptionInclude extends SessionTestCase {
    private static final String TEST_NAME =
            "session.remotebusinessintf.RemoteExceptionInclude";

    public void check() {
        VerifySessionData ed = getEjbData();

        Collection<Class<?>> remoteIntfClazzes = ed.getRemoteBusinessClasses();
        for (Class remoteIntfClazz : remoteIntfClazzes) {
            // java.rmi.Remote可継承のクラスはスキップ
            if (Remote.class.isAssignableFrom(remoteIntfClazz))
                continue;
            for (Method method : remoteIntfClazz.getMethods()) {
                // The flag and the break keep each method to a single error, so a method that
                // throws both RemoteException and a subclass such as java.rmi.ConnectException is
                // reported once.
                boolean findRemoteException = false;
                for (Class exeptionClazz : method.getExceptionTypes()) {
                    if (RemoteException.class.isAssignableFrom(exeptionClazz)) {
                        findRemoteException = true;
                        break;
                    }
                }
                // The report names the interface, not the bean class.
                if (findRemoteException) {
                    getVerifyResult().error(TEST_NAME,
                            TEST_NAME,
                            getEjbName(),
                            remoteIntfClazz.getName(),
                            method.toGenericString());
                }
            }
        }
    }
}
