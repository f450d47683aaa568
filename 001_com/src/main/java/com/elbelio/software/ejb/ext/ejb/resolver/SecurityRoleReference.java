/*
 * Gathers the security-role-ref entries of an application's EJBs and web components and checks
 * that each one links to a role the application declares. getSecurityRoleReferences builds the
 * list and records the enclosing bundle as each entry's descriptor, not the EJB or component.
 * validateSecurityRoleReferences first marks validatable references with status 32. For each
 * marked reference it then reaches the application through the bundle and compares the role link
 * with the role names from SecurityRole.getSecurityRoles.
 */
package com.elbelio.software.ejb.ext.ejb.resolver;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.Descriptor;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.RoleReference;
import com.elbelio.software.ejb.deployment.SecurityRoleDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.deployment.web.WebComponentDescriptor;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class SecurityRoleReference extends Reference {
	public static final String TAGNAME = "security-role-ref";

	private Descriptor descriptor = null;
	private String displayName = null;
	private String description = null;
	private RoleReference roleReference = null;
	private String roleName = null;

	public SecurityRoleReference() {
		super();
	}

	/**
	 * The RoleReference itself is kept, so getRoleLink reads the link from it on each call. The
	 * display name is the bundle's.
	 */
	protected SecurityRoleReference(Descriptor descriptor,
			RoleReference roleReference) {
		super();

		this.descriptor = descriptor;
		this.displayName = this.descriptor.getName();
		this.description = roleReference.getDescription();
		this.roleName = roleReference.getName();
		this.roleReference = roleReference;
	}

	public Descriptor getDescriptor() {
		return descriptor;
	}

	public RoleReference getRoleReference() {
		return this.roleReference;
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

	public com.elbelio.software.ejb.deployment.web.SecurityRole getRoleLink() {
		return this.roleReference.getSecurityRoleLink();
	}

	public String getTagName() {
		return TAGNAME;
	}

	/**
	 * EJB bundles come first, each EJB's references in order, then each web component's references
	 * in every web bundle.
	 */
	public static Vector getSecurityRoleReferences(Application application) {
		Vector roles = new Vector();
		Iterator it = null;

		// EJB
		it = application.getEjbBundleDescriptors().iterator();
		while (it.hasNext()) {
			EjbBundleDescriptor ejbBundle = (EjbBundleDescriptor) it.next();

			Iterator ejbit = ejbBundle.getEjbs().iterator();
			while (ejbit.hasNext()) {
				EjbDescriptor ejb = (EjbDescriptor) ejbit.next();

				Iterator roleit = ejb.getRoleReferences().iterator();
				while (roleit.hasNext()) {
					SecurityRoleReference securityRoleReference = new SecurityRoleReference(
							ejbBundle, (RoleReference) roleit.next());
					roles.add(securityRoleReference);
				}
			}
		}

		// Web
		it = application.getWebBundleDescriptors().iterator();
		while (it.hasNext()) {
			WebBundleDescriptor webBundle = (WebBundleDescriptor) it.next();

			Enumeration webit = webBundle.getWebComponentDescriptors();
			while (webit.hasMoreElements()) {
				WebComponentDescriptor webComponent = (WebComponentDescriptor) webit
						.nextElement();

				Enumeration roleit = webComponent.getSecurityRoleReferences();
				while (roleit.hasMoreElements()) {
					SecurityRoleReference securityRoleReference = new SecurityRoleReference(
							webBundle, (RoleReference) roleit.nextElement());
					roles.add(securityRoleReference);
				}
			}
		}

		return roles;
	}

	/**
	 * Returns how many references failed or could not be validated.
	 */
	public static int validateSecurityRoleReferences(Vector securityRoleReferences) {
		// mark validatable references as validating
		for (int i = 0, length = securityRoleReferences.size(); i < length; ++i) {
			SecurityRoleReference securityRoleReference = (SecurityRoleReference) securityRoleReferences.elementAt(i);

			if (securityRoleReference.canValidate()) {
				securityRoleReference.setStatus(32);
			}
		}

		// validate
		int invalidCount = 0;
		for (int i = 0, length = securityRoleReferences.size(); i < length; ++i) {
			SecurityRoleReference securityRoleReference = (SecurityRoleReference) securityRoleReferences.elementAt(i);

			if (32 == securityRoleReference.getStatus()) {
				// validate
				Application application = null;
				Descriptor descriptor = securityRoleReference.getDescriptor();
				if (descriptor instanceof WebBundleDescriptor) {
					application = ((WebBundleDescriptor) descriptor).getApplication();
				} else if (descriptor instanceof EjbBundleDescriptor) {
					application = ((EjbBundleDescriptor) descriptor).getApplication();
				}

				// The role list is rebuilt for every marked reference, and each rebuild also
				// deletes unmatched SecRole entries from the application's bundles.
				Vector securityRoles = SecurityRole.getSecurityRoles(application);

				com.elbelio.software.ejb.deployment.web.SecurityRole roleLink = securityRoleReference.getRoleLink();
				boolean validated = false;
				for (int j = 0, length2 = securityRoles.size(); j < length2; ++j) {
					SecurityRole securityRole = (SecurityRole) securityRoles.elementAt(j);

					// A null link never matches, so that reference ends with status 128. The link
					// is cast to SecurityRoleDescriptor to read its name.
					if (null != roleLink
							&& ((SecurityRoleDescriptor) roleLink).getName().equals(securityRole.getRoleName())) {
						securityRoleReference.setStatus(64);
						validated = true;
						break;
					}
				}

				if (!validated) {
					securityRoleReference.setStatus(128);
					++invalidCount;
				}
			} else {
				// References not marked in the first pass count as invalid but keep their status.
				++invalidCount;
			}
		}

		return invalidCount;
	}
}
