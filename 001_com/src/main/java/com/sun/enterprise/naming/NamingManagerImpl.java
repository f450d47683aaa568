package com.sun.enterprise.naming;

import com.elbelio.software.ejb.deployment.EnvironmentProperty;
import com.elbelio.software.ejb.deployment.JndiNameEnvironment;
import com.elbelio.software.ejb.namespace.NamespaceObjectManager;
import com.sun.enterprise.NamingManager;

import java.util.Iterator;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

/**
 * The server's naming manager (set in the Switch when the server starts): the initial context
 * is the root naming context of this J2EE server's naming service, the one the server's
 * namespaces use (NamespaceObjectManager), and objects are published into it by name.
 */
public class NamingManagerImpl implements NamingManager {

    /**
     * Get initialCtx for this JVM
     */
    public Context getInitialContext() {
        return NamespaceObjectManager.getInitialContext();
    }

    public void publishObject(String name, Object object, boolean rebind)
        throws NamingException {
        // CompositeName splits the string at "/", so "a/b/c" has the three parts "a", "b" and "c".
        publishObject(new CompositeName(name), object, rebind);
    }

    /**
     * Binds the object under the name, creating the contexts the name passes through when they
     * are not there yet; rebind replaces an existing binding.
     */
    public void publishObject(Name name, Object object, boolean rebind)
        throws NamingException {
        Context ctx = getInitialContext();
        // Only the proper prefixes are checked. For "a/b/c" that is "a", then "a/b", and the last
        // part is bound below. A one-part name creates no context.
        for (int i = 1; i < name.size(); i++) {
            Name prefix = name.getPrefix(i);
            try {
                // Any bound object counts as present here, not only a context.
                ctx.lookup(prefix.toString());
            } catch (NameNotFoundException e) {
                ctx.createSubcontext(prefix.toString());
            }
        }
        if (rebind) {
            ctx.rebind(name.toString(), object);
        } else {
            // Without rebind, a name that is already bound makes bind throw
            // NameAlreadyBoundException.
            ctx.bind(name.toString(), object);
        }
    }

    public void unpublishObject(String name) throws NamingException {
        // Contexts that publishObject created for the name stay in place after the unbind.
        getInitialContext().unbind(name);
    }

    public void unpublishObject(Name name) throws NamingException {
        unpublishObject(name.toString());
    }

    /**
     * Publishes the environment entries of the component under their names; there is no
     * component-own namespace here, so no component id is returned.
     */
    public String bindObjects(JndiNameEnvironment desc) throws NamingException {
        for (Iterator it = desc.getEnvironmentProperties().iterator(); it.hasNext();) {
            EnvironmentProperty env = (EnvironmentProperty) it.next();
            // Rebind is always used, so publishing the same entries again replaces the old values.
            publishObject(env.getName(), env.getValueObject(), true);
        }
        // Always null: this manager gives no component id.
        return null;
    }

    public void unbindObjects(JndiNameEnvironment desc) throws NamingException {
        for (Iterator it = desc.getEnvironmentProperties().iterator(); it.hasNext();) {
            unpublishObject(((EnvironmentProperty) it.next()).getName());
        }
    }
}
