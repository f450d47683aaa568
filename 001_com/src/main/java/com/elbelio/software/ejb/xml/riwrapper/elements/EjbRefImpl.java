/*
 * Adapts an EJB reference descriptor to the EjbRef interface, passing each property straight to
 * the delegate. The link accessors treat an EjbReferenceDescriptor delegate specially. Reading
 * returns null unless it is linked. Clearing the link with null or empty text points it at a new
 * external descriptor built from the current remote, home and type. An optional web descriptor
 * receives dirty flags.
 */
package com.elbelio.software.ejb.xml.riwrapper.elements;

import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbExternalDescriptor;
import com.elbelio.software.ejb.deployment.EjbReferenceDescriptor;
import com.elbelio.software.ejb.deployment.web.EjbReference;
import com.elbelio.software.ejb.xml.EjbRef;
import com.elbelio.software.ejb.xml.web.WebDescriptor;

public class EjbRefImpl implements EjbRef {

    private EjbReference mDelegate;
    /**
     * Optional owner; setDirty forwards to it only after setWebDescriptor has set it.
     */
    private WebDescriptor dd;

    public EjbRefImpl() {
        mDelegate = DescriptorFactory
            .createEjbReferenceDescriptor();
    }

    public EjbRefImpl(String description,
        String ejbRefName,
        String ejbRefType,
        String home,
        String remote,
        String ejbLink) {

        // The delegate starts with a new external descriptor attached; ejbLink, when given, is
        // applied afterwards.
        mDelegate = DescriptorFactory
            .createEjbReferenceDescriptor(ejbRefName, 
            description,
            DescriptorFactory.createEjbExternalDescriptor());

        if (description != null) mDelegate.setDescription(description);
        mDelegate.setName(ejbRefName);
        mDelegate.setType(ejbRefType);
        mDelegate.setHomeClassName(home);
        // The remote interface name is stored as the bean class name, and getRemote reads it back
        // from there.
        mDelegate.setBeanClassName(remote);

        if (ejbLink != null) {
            mDelegate.setLinkName(ejbLink);
        }
    }

    public EjbRefImpl(EjbReference delegate) {
        mDelegate = delegate;
    }

    public EjbReference getDelegate() {
        return mDelegate;
    }

    public String getDescription() {
        return mDelegate.getDescription();
    }

    public void setDescription(String description) {
        mDelegate.setDescription(description);
    }

    public String getEjbRefName() {
        return mDelegate.getName();
    }

    public void setEjbRefName(String ejbRefName) {
        mDelegate.setName(ejbRefName);
    }

    public String getEjbRefType() {
        return mDelegate.getType();
    }

    public void setEjbRefType(String ejbRefType) {
        mDelegate.setType(ejbRefType);
    }

    public String getHome() {
        return mDelegate.getHomeClassName();
    }

    public void setHome(String home) {
        mDelegate.setHomeClassName(home);
    }

    public String getRemote() {
        return mDelegate.getBeanClassName();
    }

    public void setRemote(String remote) {
        mDelegate.setBeanClassName(remote);
    }

    public String getEjbLink() {
        // For an EjbReferenceDescriptor, returns the link name only when isLinked reports true,
        // otherwise null; any other delegate type returns its link name as stored.
        if (mDelegate instanceof EjbReferenceDescriptor) {
            if (((EjbReferenceDescriptor)mDelegate).isLinked())
                return mDelegate.getLinkName();
            else
                return null;
        }
        else
            return mDelegate.getLinkName();
    }

    public void setEjbLink(String ejbLink) {
        // Null or "" on an EjbReferenceDescriptor stores no link name; the remote, home and type
        // are copied into a new external descriptor instead, so they must be set before the link
        // is cleared. Any other value, or another delegate type, goes to setLinkName unchanged,
        // null included.
        if ((mDelegate instanceof EjbReferenceDescriptor)&&
			((ejbLink == null)||"".equals(ejbLink))) {
			// no link: point the reference at an external descriptor instead
			String remote = mDelegate.getBeanClassName();
			String home = mDelegate.getHomeClassName();
			String type = mDelegate.getType();

			EjbExternalDescriptor ede =
			    DescriptorFactory
			    .createEjbExternalDescriptor();
			ede.setRemoteClassName(remote);
			ede.setHomeClassName(home);
			ede.setType(type);
		    
		    ((EjbReferenceDescriptor)mDelegate).setEjbDescriptor(ede);

        } else {
            mDelegate.setLinkName(ejbLink);
        }
    }

    public boolean getIsEntityBean() {
        String eType = mDelegate.getType();

        // Case is ignored, so "entity" also counts; a null type gives false.
        if ((eType != null) && eType.equalsIgnoreCase("Entity")) {
            return true;
        }

        return false;
    }

    public void setDirty(boolean b) {
        if (dd != null) {
            dd.setDirty(b);
        }
    }

    public void setWebDescriptor(WebDescriptor dd) {
        this.dd = dd;
    }
}
