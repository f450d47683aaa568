/*
 * Serializable base for EJB handles: it lazily creates a JNDI context and looks up the
 * HandleDelegate that subclasses use to write and read their EJB reference. The context is
 * transient and is cleared on deserialization, so each instance creates its own context on first
 * use after construction or after being read back.
 */
package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.ext.jndi.ServerEnvironment;
import com.elbelio.software.ejb.server.PrireliaVerifier;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.ejb.EJBException;
import javax.ejb.spi.HandleDelegate;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public abstract class EJBHandleBase
    implements Serializable {

    private transient Context rootContext = null;

    protected EJBHandleBase() {
    }

    protected final HandleDelegate getHandleDelegate() throws EJBException {
        try {
            // The context is created once per instance and then reused; a ServerEnvironment is
            // used only when PrireliaVerifier.verifyPrirelia() returns true, otherwise the default
            // JNDI environment.
            if (null == this.rootContext) {
                if (PrireliaVerifier.verifyPrirelia()) {
                    ServerEnvironment env =
                        new ServerEnvironment();
                    this.rootContext = new InitialContext(env);
                } else {
                    this.rootContext = new InitialContext();
                }
            }
            // The delegate itself is looked up on every call; a NamingException is turned into an
            // EJBException that carries the naming error's text.
            return (HandleDelegate) this.rootContext.lookup("java:comp/HandleDelegate");
        } catch (NamingException ne) {
            throw new EJBException("Unable to lookup HandleDelegate : " + ne.toString());
        }
    }

    /**
     * Writes nothing for this class, because rootContext is transient and is rebuilt on demand.
     */
    private final void writeObject(ObjectOutputStream s) throws IOException {
        // nothing to do.
    }

    private final void readObject(ObjectInputStream s) 
        throws IOException, ClassNotFoundException {
        // Clearing the context forces the next getHandleDelegate call to create a new one in the
        // reading JVM.
        this.rootContext = null;
    }
}
