/*
 * Pairs each role declared by an EJB or web bundle with that bundle's SecRole entry, whose ACL
 * name it reads and writes. getSecurityRoles builds the list for an application and, along the
 * way, deletes SecRole entries that match no declared role. resolveSecurityRoles and
 * validateSecurityRoles each walk that list in two passes: the first marks candidates with a
 * status code, the second settles each marked role. setAclName keeps the bundle's SecRole vector
 * in step and marks the object dirty.
 */
package com.elbelio.software.ejb.ext.ejb.resolver;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.Descriptor;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.SecRole;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.sun.enterprise.security.acl.Role;

import java.util.Iterator;
import java.util.Vector;

public class SecurityRole extends Reference {
	public static final String TAGNAME = "security-role";

	/**
	 * Bundle that owns the role; the code below treats anything that is not an EjbBundleDescriptor
	 * as a WebBundleDescriptor.
	 */
	private Descriptor descriptor = null;
	private String displayName = null;
	private String description = null;
	private String roleName = null;
	/**
	 * Bundle entry that holds the ACL name; null when the bundle has no entry for this role, and
	 * then getAclName returns null.
	 */
	private SecRole securityRole = null;

	public SecurityRole() {
		super();
	}

	/**
	 * The display name comes from the bundle, not the role, so every role of one bundle shares it.
	 * The SecRole entry is attached later through setSecurityRole.
	 */
	protected SecurityRole(Descriptor descriptor, Role role) {
		super();

		this.descriptor = descriptor;
		this.displayName = this.descriptor.getName();
		this.description = role.getDescription();
		this.roleName = role.getName();
	}

	public Descriptor getDescriptor() {
		return descriptor;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDescription() {
		return description;
	}

	public String getRoleName() {
		return roleName;
	}

	protected void setSecurityRole(SecRole securityRole) {
		// Keeps the linked entry's role name equal to this role's name; the removal loop in
		// setAclName finds the entry by that name.
		if (!this.roleName.equals(securityRole.getRoleName())) {
			throw new IllegalArgumentException("mismatch role names");
		}
		this.securityRole = securityRole;
	}

	/**
	 * A null name removes the bundle entry, an unchanged name does nothing, and a new name either
	 * creates and appends an entry or renames the existing one.
	 */
	public void setAclName(String aclName) {
		if (null == aclName) {
			if (null == this.securityRole) {
				return; // noop
			}

			// remove from the descriptor's security roles
			Vector securityRoles = null;
			if (this.descriptor instanceof EjbBundleDescriptor) {
				securityRoles = ((EjbBundleDescriptor) this.descriptor).getSecRoles();
			} else {
				securityRoles = ((WebBundleDescriptor) this.descriptor).getSecRoles();
			}

			// Removes only the first entry with a matching name and stops, so the loop never
			// indexes past the shortened vector.
			for (int i = 0, length = securityRoles.size(); i < length; ++i) {
				SecRole securityRole = (SecRole) securityRoles.elementAt(i);
				if (this.securityRole.getRoleName()
						.equals(securityRole.getRoleName())) {
					securityRoles.remove(securityRole);
					break;
				}
			}
			this.securityRole = null;
		} else if (aclName.equals(getAclName())) {
			return; // noop
		} else if (null == this.securityRole) {
			// Create
			Vector securityRoles = null;
			if (this.descriptor instanceof EjbBundleDescriptor) {
				securityRoles = ((EjbBundleDescriptor) this.descriptor).getSecRoles();
			} else {
				securityRoles = ((WebBundleDescriptor) this.descriptor).getSecRoles();
			}

			SecRole securityRole = DescriptorFactory.createSecRole();
			securityRole.setRoleName(getRoleName());
			securityRole.setSecAclName(aclName);

			this.securityRole = securityRole;

			// When the bundle has no vector yet, a new one holding just this entry is stored back
			// on the bundle.
			if (null != securityRoles) {
				securityRoles.addElement(securityRole);
			} else {
				securityRoles = new Vector();
				securityRoles.addElement(securityRole);

				if (this.descriptor instanceof EjbBundleDescriptor) {
					((EjbBundleDescriptor) this.descriptor).setSecRoles(securityRoles);
				} else {
					((WebBundleDescriptor) this.descriptor).setSecRoles(securityRoles);
				}
			}
		} else {
			this.securityRole.setSecAclName(aclName);
		}
		setDirty(true);
	}

	public String getAclName() {
		if (null != this.securityRole) {
			return this.securityRole.getSecAclName();
		}

		return null;
	}

	public String getTagName() {
		return TAGNAME;
	}

	/**
	 * Every EJB bundle is handled first, then every web bundle. Each declared role takes its
	 * namesake out of a copy of the bundle's entries, and whatever is left in the copy is removed
	 * from the bundle itself. Example: roles admin and user against entries admin and guest link
	 * admin, give user status 2, and delete guest from the bundle.
	 */
	public static Vector getSecurityRoles(Application application) {
		Vector originalSecRoles = null;
		Vector securityRoles = new Vector();

		// EJB
		Iterator it = application.getEjbBundleDescriptors().iterator();
		while (it.hasNext()) {
			EjbBundleDescriptor ejbBundle = (EjbBundleDescriptor) it.next();

			Vector securityRoleDescriptors = ejbBundle.getSecRoles();
			Vector deleteSecurityRoleDescriptors = null;

			if (null != securityRoleDescriptors) {
				deleteSecurityRoleDescriptors = (Vector) securityRoleDescriptors
						.clone();
			} else {
				// With no entry vector the working copy is empty, so the deletion loop never
				// touches the null vector.
				deleteSecurityRoleDescriptors = new Vector();
			}

			Iterator roleit = ejbBundle.getRoles().iterator();
			while (roleit.hasNext()) {
				SecurityRole securityRole = new SecurityRole(ejbBundle,
						(Role) roleit.next());

				// take the matching security-role out of the delete list
				SecRole securityRoleDescriptor = popSecurityRole(
						deleteSecurityRoleDescriptors, securityRole
								.getRoleName());

				if (null != securityRoleDescriptor) {
					securityRole.setSecurityRole(securityRoleDescriptor);
				} else {
					securityRole.setStatus(2);
				}

				securityRoles.addElement(securityRole);
			}

			// delete unmatched security-roles from the EJB bundle
			for (int i = 0, length = deleteSecurityRoleDescriptors.size(); i < length; ++i) {
				securityRoleDescriptors
						.remove((SecRole) deleteSecurityRoleDescriptors.elementAt(i));
			}
		}

		// Web
		it = application.getWebBundleDescriptors().iterator();
		while (it.hasNext()) {
			WebBundleDescriptor webBundle = (WebBundleDescriptor) it.next();

			Vector securityRoleDescriptors = webBundle.getSecRoles();
			Vector deleteSecurityRoleDescriptors = null;

			if (null != securityRoleDescriptors) {
				deleteSecurityRoleDescriptors = (Vector) securityRoleDescriptors
						.clone();
			} else {
				deleteSecurityRoleDescriptors = new Vector();
			}

			Iterator roleit = webBundle.getRoles().iterator();
			while (roleit.hasNext()) {
				SecurityRole securityRole = new SecurityRole(webBundle,
						(Role) roleit.next());

				// take the matching security-role out of the delete list
				SecRole securityRoleDescriptor = popSecurityRole(
						deleteSecurityRoleDescriptors, securityRole
								.getRoleName());

				if (null != securityRoleDescriptor) {
					securityRole.setSecurityRole(securityRoleDescriptor);
				} else {
					securityRole.setStatus(2);
				}

				securityRoles.addElement(securityRole);
			}

			// delete unmatched security-roles from the web bundle
			for (int i = 0, length = deleteSecurityRoleDescriptors.size(); i < length; ++i) {
				securityRoleDescriptors
						.remove(deleteSecurityRoleDescriptors.elementAt(i));
			}
		}

		return securityRoles;

	}

	/**
	 * A null roleName never matches. Returning right after the removal keeps the loop from reading
	 * past the length it captured at the start.
	 */
	protected static SecRole popSecurityRole(Vector securityRoles, String roleName) {
		for (int i = 0, length = securityRoles.size(); i < length; ++i) {
			SecRole securityRole = (SecRole) securityRoles.elementAt(i);
			if (null != roleName) {
				if (roleName.equals(securityRole.getRoleName())) {
					securityRoles.remove(securityRole);
					return securityRole;
				}
			}
		}
		return null;
	}

	/**
	 * Example: roles A and B can validate and have ACL names x and y, and C cannot; with aclNames
	 * [x], A ends with status 64, B and C end with 128, and 2 is returned.
	 */
	public static int validateSecurityRoles(Object parent, Vector securityRoles,
			Vector aclNames) {
		// mark validatable roles as validating
		for (int i = 0, length = securityRoles.size(); i < length; ++i) {
			SecurityRole securityRole = (SecurityRole) securityRoles.elementAt(i);

			if (securityRole.canValidate()) {
				securityRole.setStatus(32);
			}
		}

		// validate
		int invalidCount = 0;
		for (int i = 0, length = securityRoles.size(); i < length; ++i) {
			SecurityRole securityRole = (SecurityRole) securityRoles.elementAt(i);

			if (32 == securityRole.getStatus()) {
				// validate
				if (aclNames.contains(securityRole.getAclName())) {
					securityRole.setStatus(64);
				} else {
					securityRole.setStatus(128);
					++invalidCount;
				}
			} else {
				// Roles not marked in the first pass also end with status 128 and count as
				// invalid.
				securityRole.setStatus(128);
				++invalidCount;
			}
		}

		return invalidCount;
	}

	/**
	 * Returns true as soon as one resolvable role has its name in roleNames; an empty list gives
	 * false.
	 */
	public static boolean canResolveSecurityRoles(Vector securityRoles,
			Vector roleNames) {
		for (int i = 0, length = securityRoles.size(); i < length; ++i) {
			SecurityRole securityRole = (SecurityRole) securityRoles.elementAt(i);

			if (securityRole.canResolve()) {
				String roleName = securityRole.getRoleName();
				if (roleNames.contains(roleName)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * A marked role whose name is in roleNames gets that same name as its ACL name, which may
	 * create a bundle entry through setAclName, and then status 8; any other marked role gets 128.
	 * Example: marked roles admin and user with roleNames [admin] return 1.
	 */
	public static int resolveSecurityRoles(Object parent, Vector securityRoles,
			Vector roleNames) {
		// mark resolvable roles as resolving
		for (int i = 0, length = securityRoles.size(); i < length; ++i) {
			SecurityRole securityRole = (SecurityRole) securityRoles.elementAt(i);

			if (securityRole.canResolve()) {
				securityRole.setStatus(4);
			}
		}

		// resolve
		int resolvedCount = 0;
		for (int i = 0, length = securityRoles.size(); i < length; ++i) {
			SecurityRole securityRole = (SecurityRole) securityRoles.elementAt(i);

			if (4 == securityRole.getStatus()) {
				// resolve
				String roleName = securityRole.getRoleName();
				if (roleNames.contains(roleName)) {
					securityRole.setAclName(roleName);
					securityRole.setStatus(8);

					++resolvedCount;
				} else {
					securityRole.setStatus(128);
				}
			}
		}

		return resolvedCount;
	}
}
