/*
 * Rebuilds UserTransactionImpl objects when JNDI resolves a Reference produced by
 * UserTransactionImpl.getReference. The Name overload converts the name to a string and delegates
 * to the String overload, which checks the reference's class name. A new, freshly initialized
 * instance is returned only on an exact match.
 */
package com.elbelio.software.ejb.jta.distributedtx;

import com.elbelio.software.ejb.jndi.ObjectFactory;
import com.elbelio.software.ejb.logger.ExceptionLog;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;

public class UserTransactionImplObjectFactory implements ObjectFactory {

    public Object getObjectInstance(Object ref, Name name,
            Context nameCtx, Hashtable env)
        throws Exception
    {
        String nm = null;
        if (name != null)
            nm = name.toString(); // extract JNDI name
        return getObjectInstance(ref, nm, nameCtx, env);
    }

    public Object getObjectInstance(Object ref, String name,
            Context nameCtx, Hashtable env)
        throws Exception
    {
        try {
            Object ret = null;
            // The cast assumes ref is a Reference. Any other object causes a ClassCastException,
            // which the catch below logs and rethrows.
            if (((Reference)ref).getClassName().equals(
                "com.elbelio.software.ejb.jta.distributedtx.UserTransactionImpl")) {
                // Only the exact class name matches, so a reference whose class name differs,
                // including one from a subclass, yields null.
                ret = new UserTransactionImpl();
            }
            return ret;
        } catch(Exception e) {
            ExceptionLog.putCatchTrace("Exception",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImplObjectFactory.getObjectInstance",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImplObjectFactory.java", 61);
            throw e;
        } catch(Error e) {
            ExceptionLog.putCatchTrace("Error",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImplObjectFactory.getObjectInstance",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImplObjectFactory.java", 64);
            throw e;
        }
    }
}
