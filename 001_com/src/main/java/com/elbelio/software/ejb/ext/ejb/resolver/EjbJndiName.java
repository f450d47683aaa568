/*
 * Collects one entry per enterprise bean in an application and checks that no two beans of the
 * same kind share a JNDI name. getEjbJndiNames wraps every bean of every EJB bundle.
 * validateEjbJndiNames rescans the whole application for each entry, marks it 64 or 128 and
 * returns how many got 128.
 */
package com.elbelio.software.ejb.ext.ejb.resolver;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * EJB JNDI Name
 */

public class EjbJndiName extends Reference {

	private static final String TAGNAME = "jndi-name";
	private EjbDescriptor descriptor;

	public EjbJndiName() {
		super();
	}

	protected EjbJndiName(EjbDescriptor descriptor) {
		super();
		this.descriptor = descriptor;
	}

	/**
	 * Returns the owning bundle's name, so all beans of one bundle show the same display name.
	 */
	public String getDisplayName() {
		return descriptor.getEjbBundleDescriptor().getName();
	}


	public EjbDescriptor getEjbDescriptor() {
		return descriptor;
	}


	public static Vector getEjbJndiNames(Application app) {

		Vector vector = new Vector();
		Set ejbBundles = app.getEjbBundleDescriptors();

		for (Iterator it = ejbBundles.iterator(); it.hasNext();) {
			EjbBundleDescriptor ejb = (EjbBundleDescriptor) it.next();
			Set ejbDescriptors = ejb.getEjbs();

			for (Iterator ejbdit = ejbDescriptors.iterator();
						 ejbdit.hasNext();) {
				EjbDescriptor descriptor = (EjbDescriptor) ejbdit.next();
				vector.add(new EjbJndiName(descriptor));
			}
		}
		return vector;
	}

	public static int validateEjbJndiNames(Vector vector) {
		int size = vector.size();
		int countErrors = 0;

		// Each entry scans every bean of its application, itself included. The first equal JNDI
		// name of the same kind (normally the entry's own bean) sets match, and a second one marks
		// the entry 128 and stops the scan. Example: two session beans both named ejb/Order each
		// find themselves and then the other, so both get 128 and the count rises by two.
		for (int idx = 0; idx < size; idx++) {
			EjbJndiName ejbJndiName = (EjbJndiName) vector.elementAt(idx);
			EjbDescriptor ejbDescriptor = ejbJndiName.getEjbDescriptor();
			String jndiName = ejbDescriptor.getJndiName();
			Set ejbBundles = ejbDescriptor.getApplication().getEjbBundleDescriptors();
			boolean error = false;
			boolean match = false;
			lb:
					for (Iterator it = ejbBundles.iterator(); it.hasNext();) {
						EjbBundleDescriptor ejb = (EjbBundleDescriptor) it.next();
						Set ejbDescriptors = ejb.getEjbs();
						for (Iterator dit = ejbDescriptors.iterator(); dit.hasNext();) {
							EjbDescriptor ejbdesc = (EjbDescriptor) dit.next();
							if (jndiName.equals(ejbdesc.getJndiName())) {
								if (needsCheck(ejbDescriptor, ejbdesc)) {
									if (match) {
										ejbJndiName.setStatus(128);
										error = true;
										countErrors++;
										break lb;
									} else {
										match = true;
									}
								}
							}
						}
					}
			if (!error) {
				ejbJndiName.setStatus(64);
			}
		}
		return countErrors;
	}

	/**
	 * True when both descriptors are message-driven or neither is, so a message-driven bean and a
	 * session bean may share a name.
	 */
	private static boolean needsCheck(EjbDescriptor ejbDesc1,
																		EjbDescriptor ejbDesc2) {

		if (ejbDesc1 instanceof EjbMessageBeanDescriptor) {
			if (ejbDesc2 instanceof EjbMessageBeanDescriptor) {
				return true;
			} else {
				return false;
			}
		} else {
			if (ejbDesc2 instanceof EjbMessageBeanDescriptor) {
				return false;
			} else {
				return true;
			}
		}
	}

	public String getTagName() {
		return TAGNAME;
	}


}
