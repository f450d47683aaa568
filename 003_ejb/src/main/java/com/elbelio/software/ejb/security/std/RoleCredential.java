/*
 * Keeps a set of role names that addRoles merges into and the has methods check by exact string
 * match, so duplicate roles are stored once.
 */
package com.elbelio.software.ejb.security.std;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class RoleCredential {
	private Set roleList = null;

	public RoleCredential() {
		roleList = new HashSet();
	}

	public void addRoles(Collection roleList) {
		this.roleList.addAll(roleList);
	}
	
	public boolean hasRole(String role) {
		return roleList.contains(role);
	}
	
	/**
	 * Stops at the first role found, and an empty array returns false.
	 */
	public boolean hasOneOfRoles(String roles[]) {
		for (int i = 0; i < roles.length; i++) {
			if (roleList.contains(roles[i]))
				return true;
		}
		return false;
	}
	
	/**
	 * Returns the backing set itself, so changes made by the caller alter this credential.
	 */
	public Collection getRoles() {
		return roleList;
	}
}
