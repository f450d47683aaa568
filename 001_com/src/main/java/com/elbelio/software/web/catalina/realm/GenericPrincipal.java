package com.elbelio.software.web.catalina.realm;

import java.security.Principal;
import java.util.Arrays;
import java.util.List;

import org.apache.catalina.Realm;

/**
 * Principal for one realm; roles are kept sorted so hasRole can binary search them.
 */
class GenericPrincipal implements Principal {
    

    // ----------------------------------------------------------- Constructors


    /**
     * Construct a new Principal, associated with the specified Realm, for the
     * specified username and password, with no roles.
     *
     * @param realm The Realm that owns this principal
     * @param name The username of the user represented by this Principal
     * @param password Credentials used to authenticate this user
     */
    GenericPrincipal(Realm realm, String name, String password) {

        this(realm, name, password, null);

    }


    /**
     * Construct a new Principal, associated with the specified Realm, for the
     * specified username and password, with the specified role names
     * (as Strings).
     *
     * @param realm The Realm that owns this principal
     * @param name The username of the user represented by this Principal
     * @param password Credentials used to authenticate this user
     * @param roles List of roles (must be Strings) possessed by this user
     */
    GenericPrincipal(Realm realm, String name, String password,
                     List roles) {
        super();
        this.realm = realm;
        this.name = name;
        this.password = password;
        if (roles != null) {
            // The array is presized to the list length, so toArray fills it in place; a non-String
            // element throws here.
            this.roles = new String[roles.size()];
            this.roles = (String[]) roles.toArray(this.roles);
            // Sorting is required because hasRole uses a binary search.
            if (this.roles.length > 0)
                Arrays.sort(this.roles);
        }

    }


    // ------------------------------------------------------------- Properties


    /**
     * The username of the user represented by this Principal.
     */
    protected String name = null;


    /**
     * Return the username of the user represented by this Principal.
     */
    public String getName() {

        return (this.name);

    }


    /**
     * The authentication credentials for the user represented by
     * this Principal.
     */
    protected String password = null;


    /**
     * Return the authentication credentials for the user represented by
     * this Principal.
     */
    String getPassword() {

        return (this.password);

    }


    /**
     * The Realm with which this Principal is associated.
     */
    protected Realm realm = null;


    /**
     * Return the Realm with which this Principal is associated.
     */
    Realm getRealm() {

        return (this.realm);

    }


    /**
     * The set of roles associated with this user.
     */
    protected String roles[] = new String[0];


    /**
     * Return the set of roles associated with this user.
     */
    String[] getRoles() {

        // The internal array itself is returned; changing it or unsorting it breaks hasRole.
        return (this.roles);

    }


    // ---------------------------------------------------------- Public Methods


    /**
     * Return a String representation of this object, which exposes only
     * information that should be public.
     */
    public String toString() {

        // Only the name is shown, never the password.
        StringBuffer sb = new StringBuffer("GenericPrincipal[");
        sb.append(this.name);
        sb.append("]");
        return (sb.toString());

    }


    // -------------------------------------------------------- Package Methods


    /**
     * Does the user represented by this Principal possess the specified role?
     *
     * @param role Role to be tested
     */
    boolean hasRole(String role) {

        if (role == null)
            return (false);
        return (Arrays.binarySearch(roles, role) >= 0);

    }


}
