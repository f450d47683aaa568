/*
 * Resource reference for mail sessions whose link is chosen by name among previously set matches.
 */
package com.elbelio.software.ejb.ext.ejb.resolver;

import com.elbelio.software.ejb.deployment.Descriptor;
import com.elbelio.software.ejb.deployment.ResourceReferenceDescriptor;

import java.util.Vector;

/*
 *	This is a class to get extended information about MailSessionReference.
 *
 */

public class MailSessionReference extends ResourceReference {

	public MailSessionReference() {
		super();
	}

	protected MailSessionReference(Descriptor descriptor,
								   ResourceReferenceDescriptor source) {
		super(descriptor, source);
	}

	/**
	 * Links every match whose resource name equals the link name, so with several the last one
	 * stays linked; without matches or a link name nothing changes.
	 */
	public void determineLinkItem() {

		String linkName = getLinkName();
		Vector matches = getMatches();
		int size = 0;

		if (matches != null && linkName != null) {
			size = matches.size();
		}
		for (int i = 0; i < size; i++) {
			Referenceable r = (Referenceable) matches.elementAt(i);
			if (r.getResourceName().equals(linkName)) {
				setLink(r);
			}
		}
	}
}
