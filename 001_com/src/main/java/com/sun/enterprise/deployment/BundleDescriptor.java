package com.sun.enterprise.deployment;

import com.sun.enterprise.security.acl.Role;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * The common superclass of all types of J2EE deployment descriptors.
 */

public abstract class BundleDescriptor extends Descriptor
    implements Roles, com.elbelio.software.ejb.deployment.BundleDescriptor {


    /**
     * This descriptor's application
     */
    private Application application;
    
    /**
     * This descriptor's archivist
     */
    //use transient here to prevent archivist object from being serialized.
    private transient com.sun.enterprise.deployment.Archivist archivist;

    /** 
     * The roles of this deployment unit.
     */
    private Set      roles;
    

    
    /**
     * Set this object's application.
     */ 
    public void setApplication(Application application) {
        this.application = application;
    }
    




    /**
     * Accessor for this descriptor's archivist.
     */ 
    public com.elbelio.software.ejb.deployment.Archivist getArchivist() {
  			// Creates the default archivist lazily on first access and caches it in the field.
  			if (archivist==null)
		  	{
					archivist = getDefaultArchivist();
						  	}
  			
				// Each call wraps the cached archivist in a new wrapper of the matching kind, so
				// callers get a fresh object every time.
				com.elbelio.software.ejb.deployment.Archivist expectedArchivist = null;
        
				// An archivist of any type not listed here makes the method return null.
				if (archivist instanceof com.sun.enterprise.deployment.WebBundleArchivist) {
						expectedArchivist = new com.elbelio.software.ejb.deployment.WebBundleArchivist((com.sun.enterprise.deployment.WebBundleArchivist) archivist);
				} else if (archivist instanceof com.sun.enterprise.deployment.EjbBundleArchivist) {
						expectedArchivist = new com.elbelio.software.ejb.deployment.EjbBundleArchivist((com.sun.enterprise.deployment.EjbBundleArchivist) archivist);
				} else if (archivist instanceof com.sun.enterprise.deployment.ConnectorArchivist) {
						expectedArchivist = new com.elbelio.software.ejb.deployment.ConnectorArchivist((com.sun.enterprise.deployment.ConnectorArchivist) archivist);
				} else if (archivist instanceof com.sun.enterprise.deployment.ApplicationClientArchivist) {
						expectedArchivist = new com.elbelio.software.ejb.deployment.ApplicationClientArchivist((com.sun.enterprise.deployment.ApplicationClientArchivist) archivist);
			  }		
        return expectedArchivist;
    }


    /**
     * Set this descriptors archivist.
     */
    public void setArchivist(Archivist openedArchivist) {	
        // Accepts any Archivist, which is stored as the cached value used by getArchivist.
        archivist = (Archivist)openedArchivist;
    
    }

    /**
     * Get our default archivist object
     */
    protected abstract com.sun.enterprise.deployment.Archivist getDefaultArchivist();
    
    
    /**
     * Adds the roles of another bundle descriptor to this one.
     */
    void addBundleDescriptor(BundleDescriptor other) {
        // Duplicate roles are absorbed by the set; the change is signalled even when nothing new
        // was added.
        getRoles().addAll(other.getRoles());
        changed();
    }


    ////////////////////////////////////////////////////////////////////////
    ////                          Roles                                ////

    /**
     * {@inheritDoc}
     */ 
    public Application getApplication() {
        return application;
    }

    /**
     * Returns the roles of this bundle, creating the set on first use.
     */
    public Set getRoles() {
        if (roles == null) {
            // An ordered set keeps roles in insertion order and rejects duplicates.
            roles = new OrderedSet();
        }
        return roles;
    }

    /**
     * {@inheritDoc}
     */ 
    public void addRole(Role role) {
        // Unlike removeRole, adding a role does not call changed().
        getRoles().add(role);
    }
    

    /**
     * {@inheritDoc}
     */ 
    public void removeRole(Role role) {
        getRoles().remove(role);
        this.changed();        
    }

    
    /**
     * Collects the resource, EJB and resource-env references in that fixed order into one
     * collection; an environment with none yields an empty collection.
     */
    protected Collection getNamedDescriptorsFrom(JndiNameEnvironment jne) {
        Collection result = new Vector();
        Set refs = jne.getResourceReferenceDescriptors();
        for (Iterator itr = refs.iterator(); itr.hasNext();) {
            ResourceReferenceDescriptor next = (ResourceReferenceDescriptor)
                itr.next();
            result.add(next);
        }
        refs = jne.getEjbReferenceDescriptors();
        for (Iterator itr = refs.iterator(); itr.hasNext();) {
            EjbReferenceDescriptor next = (EjbReferenceDescriptor)
                itr.next();
            result.add(next);
        }
        refs = jne.getResourceEnvReferenceDescriptors();
        for (Iterator itr = refs.iterator(); itr.hasNext();) {
            ResourceEnvReferenceDescriptor next = (ResourceEnvReferenceDescriptor)
                itr.next();
            result.add(next);
        }
        return result;
    }

    /**
     * Same order as getNamedDescriptorsFrom, but each reference is paired with its owning
     * environment, which must also be a Descriptor or the cast fails.
     */
    protected Vector getNamedReferencePairsFrom(JndiNameEnvironment jne) {
        Vector result = new Vector();
        Set refs = jne.getResourceReferenceDescriptors();
        for (Iterator itr = refs.iterator(); itr.hasNext();) {
            ResourceReferenceDescriptor next = (ResourceReferenceDescriptor)
                itr.next();
            result.add(NamedReferencePair.createResourceRefPair
                       ((Descriptor) jne, next));
        }
        refs = jne.getEjbReferenceDescriptors();
        for (Iterator itr = refs.iterator(); itr.hasNext();) {
            EjbReferenceDescriptor next = (EjbReferenceDescriptor)
                itr.next();
            result.add(NamedReferencePair.createEjbRefPair
                       ((Descriptor) jne, next));
        }
        refs = jne.getResourceEnvReferenceDescriptors();
        for (Iterator itr = refs.iterator(); itr.hasNext();) {
            ResourceEnvReferenceDescriptor next =
                (ResourceEnvReferenceDescriptor) itr.next();
            result.add(NamedReferencePair.createResourceEnvRefPair
                       ((Descriptor) jne, next));
        }
        return result;
    }
    
    /**
     * Links each ejb reference of the set that names a bean by its ejb-link and is not yet linked
     * to a bean of the application. A link "path#name" names the bean in the ejb-jar of that
     * path; a plain name looks in this ejb-jar first, then in the whole application. With strict,
     * a link that names no bean raises IllegalArgumentException; otherwise the reference is left
     * as it is.
     */
    protected void resolveEjbReferences(Set ejbReferences, boolean strict) {
        for (Iterator i = ejbReferences.iterator(); i.hasNext();) {
            EjbReferenceDescriptor ref = (EjbReferenceDescriptor) i.next();
            String link = ref.getLinkName();
            if (link.length() == 0 || ref.getEjbDescriptor() instanceof com.elbelio.software.ejb.deployment.EjbDescriptor) {
                continue;
            }
            com.elbelio.software.ejb.deployment.EjbDescriptor ejb = findEjb(link);
            if (ejb != null) {
                ref.setEjbDescriptor(ejb);
            } else if (strict) {
                throw new IllegalArgumentException(MessageCreator.getMessage("BundleDescriptor.resolveEjbReference",
                        new String[] { ref.getName(), link }));
            }
        }
    }

    private com.elbelio.software.ejb.deployment.EjbDescriptor findEjb(String link) {
        int sharp = link.indexOf('#');
        if (sharp >= 0) {
            String uri = link.substring(0, sharp);
            while (uri.startsWith("../") || uri.startsWith("./")) {
                uri = uri.substring(uri.indexOf('/') + 1);
            }
            String name = link.substring(sharp + 1);
            if (application != null) {
                for (Iterator i = application.getEjbBundleDescriptors().iterator(); i.hasNext();) {
                    EjbBundleDescriptor bundle = (EjbBundleDescriptor) i.next();
                    if (uri.equals(bundle.getArchivist().getArchivist().getArchiveUri()) && bundle.hasEjbByName(name)) {
                        return bundle.getEjbByName(name);
                    }
                }
            }
            return null;
        }
        if (this instanceof EjbBundleDescriptor && ((EjbBundleDescriptor) this).hasEjbByName(link)) {
            return ((EjbBundleDescriptor) this).getEjbByName(link);
        }
        if (application != null && application.hasEjbByName(link)) {
            return application.getEjbByName(link);
        }
        return null;
    }

    /**
     * The message for an entry given twice: the archive, the element that repeats, its value and
     * the root element of the descriptor.
     */
    protected String duplicateMessage(String element, String value, String rootTag) {
        if (value == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage("createMessage.arg"));
        }
        com.elbelio.software.ejb.deployment.Archivist archivist = getArchivist();
        return MessageCreator.getMessage("duplicate-message", new String[] {
            archivist == null ? null : archivist.getArchiveUri(), element, value, rootTag });
    }

    public String toString() {
	String description = "Bundle Descriptor" +  '\n' + super.toString();
	// Prints "null" when the role set was never created through getRoles.
	description +=  "\n " + roles;
	return description;
    }
    
}
