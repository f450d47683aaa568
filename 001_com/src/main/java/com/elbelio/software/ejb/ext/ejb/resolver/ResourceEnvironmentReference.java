/*
 * Represents one resource environment reference declared by an EJB, a web module or an application
 * client, as a Reference tagged resource-env-ref. The constructor copies the owner's name and the
 * reference's description, name and merged JNDI name, and creates two lookup tables between
 * display names and JNDI names. setLink looks a display name up in one table, writes the resulting
 * JNDI name back to the source descriptor and marks the reference dirty. getLinkName maps the
 * current JNDI name back through the other table. getJmsDestinationReferences builds one such
 * reference for every descriptor found across the application's modules.
 */
package com.elbelio.software.ejb.ext.ejb.resolver;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ApplicationClientDescriptor;
import com.elbelio.software.ejb.deployment.Descriptor;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.ResourceEnvReferenceDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.server.deployment.EJBService;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class ResourceEnvironmentReference extends Reference
{
	private static final String TAGNAME = "resource-env-ref";
	/**
	 * The EJB, web bundle or application client that declares the reference.
	 */
	private Descriptor descriptor = null;
	private String displayName = null;
	private ResourceEnvReferenceDescriptor source = null;
	private String description = null;
	private String resEnvRefName = null;
	private String linkJndiName = null;
	private Vector matches = new Vector();
	/**
	 * Maps a display name to a JNDI name; setLink reads it.
	 */
	private Hashtable displayNameJndiName;
	/**
	 * Maps a JNDI name to a display name; getLinkName reads it.
	 */
	private Hashtable jndiNameDisplayName;
	private static EJBService ejbservice = null;

	/**
	 * Constructor
	 * 
	 */
	public ResourceEnvironmentReference() {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param descriptor
	 * @param source
	 */
	protected ResourceEnvironmentReference(
		Descriptor descriptor,
		ResourceEnvReferenceDescriptor source
	) {
		super();
		this.descriptor = descriptor;
		// This is the owning module's or EJB's name, not the reference's own name, which goes to
		// resEnvRefName.
		displayName = descriptor.getName();
		this.source = source;
		description = source.getDescription();
		resEnvRefName = source.getName();
		// getLinkName turns the JNDI name back into a display name.
		linkJndiName = source.getMargedJndiName();
		// Each instance gets its own tables, which start empty.
		displayNameJndiName = new Hashtable();
		jndiNameDisplayName = new Hashtable();
	}

	public Descriptor getDescriptor() {
		return descriptor;
	}

	public String getDisplayName() {
		return displayName;
	}
	
	public ResourceEnvReferenceDescriptor getJmsDestinationReferenceDescriptor() {
		return source;
	}
	
	public String getDescription() {
		return description;
	}

	public String getResEnvRefName() {
		return resEnvRefName;
	}
	
	public String getJndiName() {
		return linkJndiName;
	}
	
	public String getLinkName() {
		// A null JNDI name gives null, and a name absent from the table also gives null because
		// Hashtable.get returns null.
		if (linkJndiName == null) {
			return null;
		} else {
			return (String)jndiNameDisplayName.get(linkJndiName);
		}
	}

	public String getTagName() {
		return TAGNAME;
	}

	/**
	 * Links to the JNDI name registered for the given display name.
	 * 
	 * @param name
	 */
	public void setLink(String name) {
		// An unknown name yields null, which is still written to the source descriptor and still
		// marks the reference dirty; a null name throws NullPointerException from Hashtable.get.
		linkJndiName = (String)displayNameJndiName.get(name);
		source.setJndiName(linkJndiName);
		setDirty(true);
	}

	/**
	 * Collects the resource environment references of all EJBs, web modules and application clients.
	 * 
	 * @param application
	 * @return
	 */
	public static Vector getJmsDestinationReferences(
		Application application
	) {
		// All EJB references come first, then web-module references, then application-client
		// references, each group in set iteration order.
		Vector references = new Vector();
		Set ejbBundleDescriptors = application.getEjbBundleDescriptors();
		Set webBundleDescriptors = application.getWebBundleDescriptors();
		Set applicationClientDescriptors = application.getApplicationClientDescriptors();

		Iterator it = ejbBundleDescriptors.iterator();
		while (it.hasNext()) {
			EjbBundleDescriptor ejbBundleDescriptor = (EjbBundleDescriptor)it.next();
			Iterator itt = ejbBundleDescriptor.getEjbs().iterator();// EjbDescriptor
			while (itt.hasNext()) {
				EjbDescriptor ejbDescriptor = (EjbDescriptor)itt.next();
				// Each EJB is the owner here, so getDisplayName reports the EJB's name rather than
				// its bundle's.
				Set jmsDestinationReferenceDescriptors = ejbDescriptor.getResourceEnvReferenceDescriptors(true);
				Iterator ittt = jmsDestinationReferenceDescriptors.iterator();
				while (ittt.hasNext()) {
					ResourceEnvReferenceDescriptor jmsDestinationReferenceDescriptor =
						(ResourceEnvReferenceDescriptor)ittt.next();
					ResourceEnvironmentReference reference = new ResourceEnvironmentReference(
						ejbDescriptor, jmsDestinationReferenceDescriptor);
					references.add(reference);
				}
			}
		}

		it = webBundleDescriptors.iterator();
		while (it.hasNext()) {
			WebBundleDescriptor webBundleDescriptor = (WebBundleDescriptor)it.next();
			// Here the whole web bundle is the owner.
			Set jmsDestinationReferenceDescriptors = webBundleDescriptor.getResourceEnvReferenceDescriptors(true);
			Iterator itt = jmsDestinationReferenceDescriptors.iterator();
			while (itt.hasNext()) {
				ResourceEnvReferenceDescriptor jmsDestinationReferenceDescriptor =
					(ResourceEnvReferenceDescriptor)itt.next();
				ResourceEnvironmentReference reference = new ResourceEnvironmentReference(
					webBundleDescriptor, jmsDestinationReferenceDescriptor);
				references.add(reference);
			}
		}

		it = applicationClientDescriptors.iterator();
		while (it.hasNext()) {
			ApplicationClientDescriptor applicationClientDescriptor = (ApplicationClientDescriptor)it.next();
			Set jmsDestinationReferenceDescriptors = applicationClientDescriptor.getResourceEnvReferenceDescriptors(true);
			Iterator itt = jmsDestinationReferenceDescriptors.iterator();
			while (itt.hasNext()) {
				ResourceEnvReferenceDescriptor jmsDestinationReferenceDescriptor =
					(ResourceEnvReferenceDescriptor)itt.next();
				// Application clients own their references directly.
				ResourceEnvironmentReference reference = new ResourceEnvironmentReference(
					applicationClientDescriptor, jmsDestinationReferenceDescriptor);
				references.add(reference);
			}
		}
		// When the modules declare no references, the result is an empty vector rather than null.
		return references;
	}
}
