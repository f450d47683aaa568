/*
 * Models one binding of a service: a list of specification links, either an access URI or a target
 * binding, and a back-reference to its service. Adding a link also points the link back to this
 * binding, and ServiceImpl.addServiceBinding sets the service reference in the same way. The
 * access URI and target binding exclude each other, and whichever is set first makes the other
 * setter throw InvalidRequestException. URI checks run through a per-binding URIValidatorImpl
 * whose switch is exposed by setValidateURI.
 */
package com.prirelia.xml.registry.common.infomodel;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.registry.InvalidRequestException;
import javax.xml.registry.JAXRException;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.Service;
import javax.xml.registry.infomodel.ServiceBinding;
import javax.xml.registry.infomodel.SpecificationLink;

/**
 * <code>ServiceBindingImpl</code> is an implemention of ServiceBinding
 * interface.
 *
 * @see javax.xml.registry.infomodel.ServiceBinding
 */
public final class ServiceBindingImpl extends RegistryObjectImpl implements
	ServiceBinding, Serializable {

    /**
     * Holds links in insertion order; add keeps duplicates out by equals through contains.
     */
    private ArrayList           m_objSpecLink           = new ArrayList();
    private String              m_strAccessUri          = null;
    private ServiceBinding      m_objTargetBinding      = null;
    private Service             m_objService            = null;
    private URIValidatorImpl    m_objURIValImpl         =
	new URIValidatorImpl();


    public void addSpecificationLink(SpecificationLink f_objSpecLink)
	    throws JAXRException {
	// Null and already-present links are skipped silently, so adding the same link twice leaves
	// one entry.
	if (f_objSpecLink == null || m_objSpecLink.contains(f_objSpecLink)) {
	    return;
	}


	// The cast lets only SpecificationLinkImpl receive the back-reference; another
	// SpecificationLink type raises ClassCastException here.
	m_objSpecLink.add(f_objSpecLink);
	((SpecificationLinkImpl)f_objSpecLink).setServiceBinding(this);

    }

    public void addSpecificationLinks(Collection f_objSpecLinks)
	    throws JAXRException {
	if (f_objSpecLinks == null || f_objSpecLinks.size() == 0) {
	    return;
	}

	Iterator l_iter = f_objSpecLinks.iterator();


	// A ClassCastException from an element that is not a SpecificationLink, or from the cast
	// inside addSpecificationLink, becomes UnexpectedObjectException; links added before the
	// failing element stay in the list.
	try {
	    while (l_iter.hasNext()) {
		SpecificationLink l_objSpecificationLink =
		    (SpecificationLink)l_iter.next();
		addSpecificationLink(l_objSpecificationLink);
	    }

	}
	catch (ClassCastException l_objClassCastExcep) {
	    Trace.addLog (2, "KDCCR2012-E", "EC",
		    "ServiceBindingImpl::addSpecificationLinks",
		    l_objClassCastExcep);
	    throw new UnexpectedObjectException (
		    Helper.loadStringWithMsgID("KDCCR2012-E"),
		    l_objClassCastExcep);
	}

    }

    public String getAccessURI() throws JAXRException {
	return m_strAccessUri;
    }

    public void setAccessURI(String f_strAccessUri) throws JAXRException {
	// Null is ignored, so the URI cannot be cleared through this setter.
	if (f_strAccessUri == null) {
	    return;
	}

	// Example: with no target binding, a URI is validated and then stored; if validate throws, the
	// previous URI remains.
	if (m_objTargetBinding == null) {
	    m_objURIValImpl.validate(f_strAccessUri);
	    m_strAccessUri = f_strAccessUri;
	}
	else {
	    Trace.addLog (2, "KDCCR2013-E", "ER",
		    "ServiceBindingImpl::setAccessURI");
	    throw new InvalidRequestException (
		    Helper.loadStringWithMsgID("KDCCR2013-E"));
	}

    }

    public Service getService() throws JAXRException {
	return m_objService;
    }

    public void setService(Service f_objService) throws JAXRException {
	m_objService = f_objService;
    }

    public Collection getSpecificationLinks() throws JAXRException {
	// Returns the internal list itself, so changes made through it act on this binding directly.
	return m_objSpecLink;
    }

    public ServiceBinding getTargetBinding() throws JAXRException {
	return m_objTargetBinding;
    }

    public void setTargetBinding(ServiceBinding f_objBinding)
	    throws JAXRException {
	if (f_objBinding == null) {
	    return;
	}

	// Allowed only while no access URI is stored; once a target is set, setAccessURI throws
	// instead.
	if (m_strAccessUri == null) {
	    m_objTargetBinding = f_objBinding;
	}
	else {
	    Trace.addLog (2, "KDCCR2014-E", "ER",
		    "ServiceBindingImpl::setTargetBinding");
	    throw new InvalidRequestException (
		    Helper.loadStringWithMsgID("KDCCR2014-E"));
	}

    }

    public void removeSpecificationLink(SpecificationLink f_objSpecLink)
	    throws JAXRException {
	if (f_objSpecLink == null) {
	    return;
	}

	m_objSpecLink.remove(f_objSpecLink);

    }

    public void removeSpecificationLinks(Collection f_objSpecLinks)
	    throws JAXRException {
	if (f_objSpecLinks == null) {
	    return;
	}

	m_objSpecLink.removeAll(f_objSpecLinks);

    }


    // ServiceBinding specific methods

    public void setValidateURI(boolean f_bValidate) throws JAXRException {
	m_objURIValImpl.setValidateURI(f_bValidate);
    }

    public boolean getValidateURI() throws JAXRException {
	return m_objURIValImpl.getValidateURI();
    }

}
