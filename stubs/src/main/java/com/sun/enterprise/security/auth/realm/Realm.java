/*
 * Stand-in for the J2EE reference implementation's security API (package com.sun.enterprise.security.auth.realm,
 * which the sources do not hold), written from its callers.
 */
package com.sun.enterprise.security.auth.realm;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * A store of users and groups that the server authenticates against. Each realm is loaded once,
 * under its name, by {@link #instantiate}; the loaded realms are then found by name.
 */
public abstract class Realm {

    // loaded realms, by name
    private static Hashtable loadedRealms = new Hashtable();

    private String name;

    /**
     * Loads the realm of the given class, initializes it with the given properties and keeps it
     * under the given name, in place of any realm loaded before under that name.
     */
    public static synchronized Realm instantiate(String name, String className, Properties props)
        throws BadRealmException, NoSuchRealmException
    {
        Realm realm;
        try {
            realm = (Realm) Class.forName(className).newInstance();
        } catch (Exception e) {
            throw new BadRealmException(e.toString());
        }
        realm.name = name;
        realm.init(props);
        loadedRealms.put(name, realm);
        return realm;
    }

    /**
     * Returns the realm loaded under the given name.
     */
    public static synchronized Realm getInstance(String name) throws NoSuchRealmException {
        Realm realm = (Realm) loadedRealms.get(name);
        if (realm == null) {
            throw new NoSuchRealmException(name);
        }
        return realm;
    }

    /**
     * Returns the names of the loaded realms.
     */
    public static synchronized String[] getSupported() {
        String[] names = new String[loadedRealms.size()];
        int i = 0;
        for (Enumeration e = loadedRealms.keys(); e.hasMoreElements(); ) {
            names[i++] = (String) e.nextElement();
        }
        return names;
    }

    public final String getName() {
        return name;
    }

    /**
     * Sets the realm up from its properties; each kind of realm reads its own settings there.
     */
    protected void init(Properties props) throws BadRealmException, NoSuchRealmException {
    }

    /**
     * Returns the kind of authentication the realm does (such as "password").
     */
    public abstract String getAuthType();

    public abstract Enumeration getGroupNames() throws BadRealmException;

    public abstract Enumeration getUserNames() throws BadRealmException;

    public abstract User getUser(String name) throws NoSuchUserException;
}
