/*
 * Links a service binding to the concept that specifies it, with a usage description and usage
 * parameters. The specification object accepts only Concept instances and usage parameters only
 * Strings, and other inputs raise UnexpectedObjectException under KDCCR2001-E.
 * ServiceBindingImpl.addSpecificationLink sets the back-reference through setServiceBinding.
 */
package com.prirelia.xml.registry.common.infomodel;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.ExtrinsicObject;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.RegistryObject;
import javax.xml.registry.infomodel.ServiceBinding;
import javax.xml.registry.infomodel.SpecificationLink;

/**
 * <code>SpecificationLinkImpl</code> is an implemention of SpecificationLink
 *
 * @see javax.xml.registry.infomodel.SpecificationLink
 */
public final class SpecificationLinkImpl extends RegistryObjectImpl
         implements SpecificationLink, Serializable {

    private Concept         m_objRegistryObject  = null;
    private ExtrinsicObject m_objExtObj;
    private InternationalString      m_objUsageDescription;
    private ArrayList       m_objUsageParameters = new ArrayList();
    private ServiceBinding  m_objServiceBinding  = null;


    public SpecificationLinkImpl(){
	// Starts with an empty InternationalStringImpl, so getUsageDescription returns non-null until
	// setUsageDescription replaces it, null included.
	m_objUsageDescription = new InternationalStringImpl();
    }


    public RegistryObject getSpecificationObject() throws JAXRException {
	return m_objRegistryObject;
    }

    public void setSpecificationObject(RegistryObject f_objRegistryObject)
	    throws JAXRException {
	// Null is ignored, so the specification object cannot be cleared once set.
	if (f_objRegistryObject == null) {
	    return;
	}
	// Example: a Concept is stored; an Organization is logged and rejected, leaving the previous
	// value in place.
	if (f_objRegistryObject instanceof Concept) {
	    m_objRegistryObject = (Concept)f_objRegistryObject;
	}
	else {
	    Trace.addLog (2, "KDCCR2001-E", "ER",
		    "SpecificationLinkImpl::setSpecificationObject");
	    throw new UnexpectedObjectException (
		    Helper.loadStringWithMsgID("KDCCR2001-E"));
	}

    }

    public InternationalString getUsageDescription() throws JAXRException {
	return m_objUsageDescription;
    }

    public void setUsageDescription(InternationalString f_objUsageDescription)
	    throws JAXRException {
	m_objUsageDescription = f_objUsageDescription;
    }

    public Collection getUsageParameters() throws JAXRException {
	return m_objUsageParameters;
    }

    public void setUsageParameters(Collection f_objUsageParameters)
	    throws JAXRException {
	// Null clears the current parameters instead of replacing the list.
	if (f_objUsageParameters == null) {
	    m_objUsageParameters.clear();
	    return;
	}
	Iterator iter = f_objUsageParameters.iterator();

	// Every element is checked before anything changes, so a collection such as "a", 3 or one
	// holding null throws and the old parameters stay.
	while (iter.hasNext()) {
	    if (!(iter.next() instanceof String)) {
		Trace.addLog (2, "KDCCR2001-E", "ER",
			"SpecificationLinkImpl::setUsageParameters");
		throw new UnexpectedObjectException (
			Helper.loadStringWithMsgID("KDCCR2001-E"));
	    }
	}

	// A new list is built, so later changes to the caller's collection do not reach this link.
	m_objUsageParameters = new ArrayList (f_objUsageParameters);

    }

    public ServiceBinding getServiceBinding() throws JAXRException {
	return m_objServiceBinding;
    }

    public void setServiceBinding(ServiceBinding f_objServiceBinding)
	    throws JAXRException {
	this.m_objServiceBinding = f_objServiceBinding;
    }

}
