/*
 * Holds the summary form of a UDDI business (key, names, descriptions and service summaries) and
 * converts it into a JAXR Organization. The setters fill the fields, and
 * convertBusinessInfoToOrganization reads them back through the getters, passing names,
 * descriptions and each serviceInfo to that binding's own converter.
 */
package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.KeyImpl;
import com.prirelia.xml.registry.common.infomodel.OrganizationImpl;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.Service;

public final class businessInfo {

    private String m_strBusinessKey = null;
    /**
     * Names in setName order; get01name copies them into a new array on each call.
     */
    private ArrayList m_objNameList = new ArrayList();
    private ArrayList m_objDescriptionList = new ArrayList();
    private serviceInfos m_objServiceInfos = null;

    public String get00businessKey() {

        return m_strBusinessKey;
    }

    public void setBusinessKey(String f_strBusinessKey) {
        
	m_strBusinessKey = f_strBusinessKey;
    }

    public name[] get01name() {
        
	int l_intSize = m_objNameList.size();
        name[] l_arrName = new name[l_intSize];
        
	for (int l_intIndex=0;  l_intIndex<l_intSize; l_intIndex++)
            l_arrName[l_intIndex] = (name) m_objNameList.get(l_intIndex);
        
        return l_arrName;
    }

    /**
     * Always clears first, so an empty array removes all names; the array must be non-null since
     * its length is read after the clear.
     */
    public void setName(name[] f_arrName) {
        
        m_objNameList.clear();
        
	for (int l_intIndex=0; l_intIndex<f_arrName.length; l_intIndex++) 
	    m_objNameList.add(f_arrName[l_intIndex]);
    }

    public description[] get02description() {
        
	int l_intSize = m_objDescriptionList.size();
        description[] l_arrDescription = new description[l_intSize];
        
	for (int l_intIndex=0;  l_intIndex<l_intSize; l_intIndex++)
            l_arrDescription[l_intIndex] = (description) m_objDescriptionList.get(l_intIndex);
        
        return l_arrDescription;
    }

    /**
     * A null or empty array is ignored and the current descriptions stay; otherwise the list is
     * replaced in array order.
     */
    public void setDescription(description[] f_arrDescription) {

  	if (f_arrDescription != null && f_arrDescription.length >0 ) {
        
		   m_objDescriptionList.clear();
        
		   for (int l_intIndex=0; l_intIndex<f_arrDescription.length; l_intIndex++) 
	            m_objDescriptionList.add(f_arrDescription[l_intIndex]);
	
	}
    }

    public serviceInfos get03serviceInfos() {
        return m_objServiceInfos;
    }

    public void setServiceInfos(serviceInfos f_objServiceInfos) {
        m_objServiceInfos = f_objServiceInfos;
    }

    /**
     * Returns an OrganizationImpl bound to f_objRegService. A JAXRException from any step is
     * logged and not rethrown, so the result may be only partly filled.
     */
    javax.xml.registry.infomodel.Organization convertBusinessInfoToOrganization(javax.xml.registry.RegistryService f_objRegService) throws javax.xml.registry.JAXRException {

	Organization l_objOrganization = new OrganizationImpl();

	try {
        
	    ((OrganizationImpl)l_objOrganization).setRegistryService(f_objRegService);

            Key l_objKey = new KeyImpl();
            String l_strBusinessKey = get00businessKey();
    	    name[] l_arrName = get01name();
            description[] l_arrDescription = get02description();
    	    serviceInfos l_objServiceInfos = get03serviceInfos();

            // A null or whitespace-only key, e.g. "  ", leaves the organization without a key; a
            // non-blank key is set untrimmed.
            if ( l_strBusinessKey != null && !l_strBusinessKey.trim().equals("") ) {
          	l_objKey.setId(l_strBusinessKey);
          	l_objOrganization.setKey(l_objKey);
            }

            // The getters return arrays, possibly empty, so name and description are set on every
            // conversion.
            if (l_arrName != null) {
         	InternationalString l_objInternationalStrNames = name.convertNamesToInternationalString(l_arrName);
          	l_objOrganization.setName(l_objInternationalStrNames);
            }
            
            if (l_arrDescription != null) {
         	InternationalString l_objInternationalStrNames = description.convertDescriptionsToInternationalString(l_arrDescription);
          	l_objOrganization.setDescription(l_objInternationalStrNames);
            }
            
	    if (l_objServiceInfos != null)
          	{
                Collection l_objServiceCollection = null;
                // Each element is dereferenced, so the array must hold no null entries; the
                // converted services are added in array order through addServices.
                serviceInfo[] l_arrServiceInfo = l_objServiceInfos.get00serviceInfo();
                l_objServiceCollection = new ArrayList();
                for(int l_intIndex = 0; l_intIndex < l_arrServiceInfo.length; l_intIndex++)
                {
        			Service l_objService = l_arrServiceInfo[l_intIndex].convertServiceInfoToService(f_objRegService);
                    l_objServiceCollection.add(l_objService);
                }
                if(l_objServiceCollection != null)
                    l_objOrganization.addServices(l_objServiceCollection);
            }
            
	    }
	    catch (JAXRException l_objException) {
        	Trace.addLog(2, "KDCCR3005-E", "ER", "businessInfo::convertBusinessInfoToOrganization", l_objException);
	    }
	    return l_objOrganization;
    }

}
