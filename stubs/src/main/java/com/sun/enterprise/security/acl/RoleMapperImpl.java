/*
 * Stand-in for the J2EE reference implementation's security API (package com.sun.enterprise.security.acl,
 * which the sources do not hold), written from its callers.
 */
package com.sun.enterprise.security.acl;

import com.sun.enterprise.deployment.RoleMapper;
import com.sun.enterprise.security.auth.Privilege;

import java.security.Principal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * The role mapping of one application or module: for each of its roles, the principals
 * assigned to it. A principal that is a realm privilege stands for a group of users, any other
 * for a single user. Made by RoleMapperFactory through its String constructor.
 */
public class RoleMapperImpl implements RoleMapper {

    private String name;

    // Role -> Vector of the Principals assigned to it
    private Hashtable roleToPrincipals = new Hashtable();

    public RoleMapperImpl(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public synchronized void assignRole(Principal principal, Role role) {
        Vector principals = (Vector) roleToPrincipals.get(role);
        if (principals == null) {
            principals = new Vector();
            roleToPrincipals.put(role, principals);
        }
        if (!principals.contains(principal)) {
            principals.addElement(principal);
        }
    }

    public synchronized void unassignRole(Role role) {
        roleToPrincipals.remove(role);
    }

    public synchronized void unassignPrincipalFromRole(Role role, Principal principal) {
        Vector principals = (Vector) roleToPrincipals.get(role);
        if (principals != null) {
            principals.removeElement(principal);
        }
    }

    public synchronized boolean hasRole(Principal principal, String role) {
        Vector principals = (Vector) roleToPrincipals.get(new Role(role));
        return principals != null && principals.contains(principal);
    }

    public synchronized Enumeration getRoles() {
        return new Vector(roleToPrincipals.keySet()).elements();
    }

    public Enumeration getGroupsAssignedTo(Role role) {
        return assignedTo(role, true);
    }

    public Enumeration getUsersAssignedTo(Role role) {
        return assignedTo(role, false);
    }

    private synchronized Enumeration assignedTo(Role role, boolean groups) {
        Vector result = new Vector();
        Vector principals = (Vector) roleToPrincipals.get(role);
        if (principals != null) {
            for (Iterator it = principals.iterator(); it.hasNext(); ) {
                Principal principal = (Principal) it.next();
                if ((principal instanceof Privilege) == groups) {
                    result.addElement(principal);
                }
            }
        }
        return result.elements();
    }

    /**
     * Returns the roles that have at least one principal assigned now.
     */
    public synchronized Enumeration getCurrentRoles() {
        Vector current = new Vector();
        for (Enumeration e = roleToPrincipals.keys(); e.hasMoreElements(); ) {
            Role role = (Role) e.nextElement();
            if (!((Vector) roleToPrincipals.get(role)).isEmpty()) {
                current.addElement(role);
            }
        }
        return current.elements();
    }

    public synchronized String toString() {
        StringBuffer s = new StringBuffer("RoleMapper ").append(name);
        for (Enumeration e = roleToPrincipals.keys(); e.hasMoreElements(); ) {
            Role role = (Role) e.nextElement();
            s.append("\n  ").append(role.getName()).append(": ").append(roleToPrincipals.get(role));
        }
        return s.toString();
    }
}
