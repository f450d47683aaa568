/*
 * Gets the role mapper for one application name, assigns a user and a group to the "manager" role,
 * and then queries with new but equal objects, so the mapper matches by value and not by identity.
 * Users and groups are listed separately per role. After both are unassigned no role is current,
 * yet the role itself stays known.
 */
package com.sun.enterprise.security.acl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.enterprise.deployment.RoleMapper;
import com.sun.enterprise.deployment.RoleMapperFactory;
import com.sun.enterprise.security.PrincipalImpl;
import com.sun.enterprise.security.auth.PrivilegeImpl;

import java.util.Collections;

import org.junit.Test;

/**
 * An application's role mapper, as the deployment descriptors get it from RoleMapperFactory,
 * maps users and realm groups onto the application's roles.
 */
public class RoleMapperTest {

    @Test
    public void mapsUsersAndGroupsOntoRoles() {
        RoleMapper mapper = RoleMapperFactory.getRoleMapper("RoleMapperTestApp");
        PrincipalImpl alice = new PrincipalImpl("alice");
        PrivilegeImpl staff = new PrivilegeImpl("staff");
        mapper.assignRole(alice, new Role("manager"));
        mapper.assignRole(staff, new Role("manager"));

        // A new PrincipalImpl with the same name counts as alice, and an unassigned name gets no
        // role.
        assertTrue(mapper.hasRole(new PrincipalImpl("alice"), "manager"));
        assertFalse(mapper.hasRole(new PrincipalImpl("bob"), "manager"));
        // The group shows up only among the groups and the user only among the users.
        assertEquals(Collections.singletonList(staff),
            Collections.list(mapper.getGroupsAssignedTo(new Role("manager"))));
        assertEquals(Collections.singletonList(alice),
            Collections.list(mapper.getUsersAssignedTo(new Role("manager"))));

        mapper.unassignPrincipalFromRole(new Role("manager"), alice);
        mapper.unassignPrincipalFromRole(new Role("manager"), staff);
        // With no principal left on it, "manager" is no longer a current role, but getRoles still
        // lists a role.
        assertFalse(mapper.getCurrentRoles().hasMoreElements());
        assertTrue(mapper.getRoles().hasMoreElements());
    }
}
