/*
 * Models a service with a providing organization and a list of service bindings, and fills empty
 * bindings or classifications lazily from the registry. Adding a binding also sets the binding's
 * service to this object. With a registry service attached and an empty local list, the first read
 * fetches the full Service by key through the business query manager. It caches the result in the
 * inherited m_objRegistryObject and delegates to it. Both readers share the inherited m_bFlag, so
 * only the first of them fetches.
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
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.Service;
import javax.xml.registry.infomodel.ServiceBinding;

/**
 * <code>ServiceImpl</code> is an implemention of Service interface.
 *
 * @see javax.xml.registry.infomodel.Service
 */
public final class ServiceImpl extends RegistryEntryImpl implements Service,
	Serializable {

    private ArrayList m_objServiceBindings = new ArrayList();
    private Organization         m_objOrganization;


    public void addServiceBinding(ServiceBinding f_objServiceBinding)
	    throws JAXRException {
	// Null and bindings already in the list, by equals, are skipped.
	if (f_objServiceBinding == null
		|| m_objServiceBindings.contains(f_objServiceBinding)) {
	    return;
	}

	// The cast limits this to ServiceBindingImpl instances, which then report this service through
	// getService.
	m_objServiceBindings.add(f_objServiceBinding);
	((ServiceBindingImpl)f_objServiceBinding).setService(this);

    }

    public void addServiceBindings(Collection f_objServiceBindings)
	    throws JAXRException {
	if (f_objServiceBindings == null || f_objServiceBindings.size() == 0) {
	    return;
	}

	// Wrong element types surface as ClassCastException and are rethrown as
	// UnexpectedObjectException under KDCCR2001-E; bindings added earlier in the loop remain.
	try {
	    Iterator l_objIterator = f_objServiceBindings.iterator();

	    while (l_objIterator.hasNext()) {
		ServiceBinding l_objServiceBinding =
		    (ServiceBinding)l_objIterator.next();
		addServiceBinding(l_objServiceBinding);
	    }

	}
	catch (ClassCastException l_objClsCastExcep) {

	    Trace.addLog (2, "KDCCR2001-E", "EC",
		    "ServiceImpl::addServiceBindings", l_objClsCastExcep);
	    throw new UnexpectedObjectException (
		    Helper.loadStringWithMsgID("KDCCR2001-E"),
		    l_objClsCastExcep);
	}

    }

    public Organization getProvidingOrganization() {
	return m_objOrganization;
    }

    public Collection getServiceBindings() throws JAXRException {
	try {

	    // Without a registry service no fetch is possible, so a copy of the local list is
	    // returned, empty or not.
	    if (getRegistryService () == null) {
		return (Collection)m_objServiceBindings.clone();
	    }

	    if (m_objServiceBindings == null || m_objServiceBindings.isEmpty()) {
		// Fetch the full service from the registry once and delegate to it;
		// the fetched object is flagged so it does not fetch again.
		if( !this.m_bFlag ){
		    // The flag is set before the query, so a failed query is not retried; later calls fall
		    // to the cached object or, when it is null, to the local list.
		    m_bFlag = true;
		    m_objRegistryObject =
		    getRegistryService ().
		        getBusinessQueryManager().
		        getRegistryObject(this.getKey().getId(), "Service");
		    ((ServiceImpl)m_objRegistryObject).setFlag(true);
	    	    return ((ServiceImpl)m_objRegistryObject).getServiceBindings();
		}else if(m_objRegistryObject!=null){
		    // Example: the first call on an empty, registry-backed service fetches and returns the
		    // fetched bindings; a second call finds the flag set and delegates to that cached
		    // object without querying.
		    return ((ServiceImpl)m_objRegistryObject).getServiceBindings();
		}else{
		    return m_objServiceBindings;
		}
	    } else {
		return (Collection)m_objServiceBindings.clone();
	    }

	} catch(JAXRException l_objJAXRException){
	    Trace.addLog(2, "KDCCR3005-E", "ER",
		    "ServiceImpl::getServiceBindings", l_objJAXRException);
	    throw l_objJAXRException;
	} catch( RuntimeException l_objException ){
	    Trace.addLog(2, "KDCCR3005-E", "EC",
		    "ServiceImpl::getServiceBindings", l_objException );
	    throw new JAXRException( Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException );
	}
    }

    public void removeServiceBinding(ServiceBinding f_objServiceBinding)
	    throws JAXRException {
	if (f_objServiceBinding == null) {
	    return;
	}

	m_objServiceBindings.remove(f_objServiceBinding);

    }

    public void removeServiceBindings(Collection f_objServiceBindings)
	    throws JAXRException {
	if (f_objServiceBindings == null) {
	    return;
	}

	m_objServiceBindings.removeAll(f_objServiceBindings);

    }

    public void setProvidingOrganization(Organization f_objOrganization)
	    throws JAXRException {
	m_objOrganization = f_objOrganization;
    }

    public Collection getClassifications() throws JAXRException {
	try {

	    if (getRegistryService () == null) {
		return (Collection)m_objClassification.clone();
	    }

	    // Same fetch-once path over the shared flag; if bindings were read first, this delegates
	    // to the object that call fetched.
	    if ( m_objClassification == null || m_objClassification.isEmpty() ) {
		// Fetch the full service from the registry once and delegate to it;
		// the fetched object is flagged so it does not fetch again.
		if( !this.m_bFlag ){
		    m_bFlag = true;
		    m_objRegistryObject =
			getRegistryService ().
			    getBusinessQueryManager().
			    getRegistryObject(this.getKey().getId(),
					      "Service");
		    ((ServiceImpl)m_objRegistryObject).setFlag(true);
	    	    return ((ServiceImpl)this.m_objRegistryObject).getClassifications();
		}else if(m_objRegistryObject!=null){
		    return ((ServiceImpl)this.m_objRegistryObject).getClassifications();
		}else{
		    return m_objClassification;
		}
	    } else {
		return (Collection)m_objClassification.clone();
	    }

	} catch(JAXRException l_objJAXRException){
	    Trace.addLog(2, "KDCCR3005-E", "ER",
		    "ServiceImpl::getClassifications", l_objJAXRException);
	    throw l_objJAXRException;
	} catch( RuntimeException l_objException ){
	    Trace.addLog(2, "KDCCR3005-E", "EC",
		    "ServiceImpl::getClassifications", l_objException );
	    throw new JAXRException( Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException );
	}

    }
}
