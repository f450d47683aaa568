package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.KeyImpl;
import com.prirelia.xml.registry.common.infomodel.OrganizationImpl;
import com.prirelia.xml.registry.common.infomodel.ServiceImpl;

import java.util.ArrayList;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.Service;

/**
 * Information on service.<br>
 */
public final class serviceInfo {
    /**
     * Service name information.
     */
    private ArrayList m_objNameList = new ArrayList();
    
    /**
     * Service key.
     */
    private String m_strServiceKey;
    
    /**
     * Business key.
     */
    private String m_strBusinessKey;
    
    /**
     * Obtains the service name information.<br>
     * 
     * @return - The service name information
     */
    public name[] get00name() {
        int l_intSize = m_objNameList.size();
        name[] l_arrName = new name[l_intSize];

        // Copy each element to the array
        for (int l_intIndex = 0; l_intIndex < l_intSize; l_intIndex++) {
            l_arrName[l_intIndex] = (name) m_objNameList.get(l_intIndex);
        }

        return l_arrName;
    }

    /**
     * Store the service name information.<br>
     * @param f_arrName - service name information
     */
    public void setName(final name[] f_arrName) {
        // A null or empty array is ignored and keeps the names already stored. Only a non-empty
        // array replaces them.
        if (f_arrName == null || f_arrName.length == 0) {
            return;
        } else {
            m_objNameList.clear();
            for (int l_intIndex = 0; l_intIndex < f_arrName.length; l_intIndex++) {
                m_objNameList.add(f_arrName[l_intIndex]);
            }
        }
    }
    
    /**
     * Obtains service key.<br>
     * @return service key
     */
    public String get01serviceKey() {
        return m_strServiceKey;
    }
    
    /**
     * Stores service key.<br>
     * @param f_strServiceKey - service key
     */
    public void setServiceKey(final String f_strServiceKey) {
        m_strServiceKey = f_strServiceKey;
    }
    
    /**
     * Obtains business key.<br>
     * @return business key
     */
    public String get02businessKey() {
        return m_strBusinessKey;
    }
    
    /**
     * Stores business key.<br>
     * @param f_strBusinessKey - business key
     */
    public void setBusinessKey(final String f_strBusinessKey) {
        m_strBusinessKey = f_strBusinessKey;
    }

    /**
     * Converts serviceInfo to Service when responding.
     * @param f_objRegService - registry service
     * @return Service
     * @throws JAXRException if an error occurs
     */
    Service convertServiceInfoToService(final RegistryService f_objRegService)
        throws JAXRException {

        // A ServiceImpl is always returned. If a JAXRException occurs partway through, it is
        // logged and the service is returned with only the fields set before the failure.
        Service l_objService = new ServiceImpl();
        
        try {

            // Set the registry service for the business service
            ((ServiceImpl) l_objService).setRegistryService(f_objRegService);

            Key l_objKey = new KeyImpl();
            Key l_objSerKey = new KeyImpl();
            OrganizationImpl l_objOrganization = new OrganizationImpl();

            l_objOrganization.setRegistryService(f_objRegService);

            String l_strServiceKey = this.get01serviceKey();
            String l_strBusinessKey = this.get02businessKey();
            name[] l_arrName = this.get00name();

            // Set the service key for the service
            // Check if the value is null
            if (l_strServiceKey != null && !l_strServiceKey.trim().equals("")) {
                l_objSerKey.setId(l_strServiceKey);
                l_objService.setKey(l_objSerKey);
            }

            // Set the associated businessKey with the ProviderOrganization for the businessService
            // Check if the value is null
            if (l_strBusinessKey != null && !l_strBusinessKey.trim().equals("")) {
                l_objKey.setId(l_strBusinessKey);
                l_objOrganization.setKey(l_objKey);
                l_objService.setProvidingOrganization(l_objOrganization);
            }

            // Set the service name for the business service
            if (l_arrName != null) {
                InternationalString l_objInternationalStrNames = name
                    .convertNamesToInternationalString(l_arrName);
                l_objService.setName(l_objInternationalStrNames);
            }
        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(2, "KDCCR3005-E", "ER", "serviceInfo::convertServiceInfoToService", l_objJAXRException);
        }
        
        return l_objService;
    }
}
