/*
 * Narrows CORBA object references to the Java class named in their repository ID, loaded through
 * the thread's context class loader. The actual narrowing is done by PortableRemoteObject.narrow.
 * Objects that are not of that CORBA Object type are returned unchanged. Class-loading and cast
 * failures are logged and rethrown as NamingException with the original exception as cause.
 */
package com.elbelio.software.ejb.ejb.lookup;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * このIF実装クラスは、VisiBroker環境において
 * CORBA Objectをnarrowするために使用します。<br>
 * CORBA Objectのリポジトリ IDからクラスを求め、
 * PortableRemoteObject.narrowメソッドを使用してnarrowします。<br>
 */
public class VisiCorbaObjectNarrower implements Narrower {

    /**
     * NarrowerFactory creates this class with Class.newInstance, so it needs this public
     * no-argument constructor.
     */
    public VisiCorbaObjectNarrower() {
        super();
    }

    /**
     * CORBA Objectであれば、リポジトリ IDが示すクラスにnarrowします。<br>
     * それ以外のオブジェクトはそのまま返します。<br>
     *
     * @param obj
     *            narrow対象オブジェクト
     * @return narrowしたオブジェクト
     */
    public Object narrow(Object obj) throws NamingException {

        Class cls = null;
        String repositoryId = null;

        try {
            // Objects that fail this test skip the try body and are returned unchanged at the end.
            if (obj instanceof com.mivotro.vbroker.CORBA.Object) {
                repositoryId = ((com.mivotro.vbroker.CORBA.Object) obj)._repository_id();
                // Passing true initializes the loaded class, and the context class loader is used
                // so that classes from the calling application can be found.
                cls = Class.forName(getClassName(repositoryId), true, getContextClassLoader());
                return PortableRemoteObject.narrow(obj, cls);
            }
        } catch (ClassCastException e) {
            ExceptionLog
                    .putCatchTrace(
                            "ClassCastException",
                            e,
                            "com.elbelio.software.ejb.ejb.lookup.VisiCorbaObjectNarrower.narrow",
                            "com/elbelio/software/ejb/ejb/lookup/VisiCorbaObjectNarrower.java",
                            41);
            throw (NamingException) new NamingException("Cannot narrow the looked up object. narrowFrom=" + obj
                    + ", narrowTo=" + cls).initCause(e);

        } catch (ClassNotFoundException e) {
            ExceptionLog
                    .putCatchTrace(
                            "ClassNotFoundException",
                            e,
                            "com.elbelio.software.ejb.ejb.lookup.VisiCorbaObjectNarrower.narrow",
                            "com/elbelio/software/ejb/ejb/lookup/VisiCorbaObjectNarrower.java",
                            45);
            throw (NamingException) new NamingException("Cannot load the class to cast. repositoryId="
                    + repositoryId).initCause(e);
        }
        return obj;
    }

    private String getClassName(String repositoryId) {
        // Takes the second colon-separated field, so an ID of the form "RMI:a.b.Account:hash"
        // yields "a.b.Account"; the ID must contain at least one colon.
        return repositoryId.split(":")[1];
    }

    private ClassLoader getContextClassLoader() {
        // doPrivileged lets the context class loader be read under a security manager whatever the
        // permissions of the calling code.
        return (ClassLoader) AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                return Thread.currentThread().getContextClassLoader();
            }
        });
    }
}
