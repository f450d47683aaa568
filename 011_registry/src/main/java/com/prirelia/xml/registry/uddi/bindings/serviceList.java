package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.SlotImpl;
import com.prirelia.xml.registry.uddi.UDDIResponseConverterI;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.infomodel.Service;

/**
 * The bindings for UDDI
 * find_service API response data are defined here.<br>
 * 
 */
public final class serviceList implements UDDIResponseConverterI {
    
    /**
     * Version of generic interface to be used.<br>
     */
    private String m_strGeneric;
    
    /**
     * operator.<br>
     */
    private String m_strOperator;
    
    /**
     * truncated.<br>
     */
    private String m_strTruncated;
    
    /**
     * serviceInfos.
     */
    private serviceInfos m_objServiceInfos;
    
    /**
     * Obtains generic.<br>
     * @return generic
     */
    public String get00generic() {
        return m_strGeneric;
    }
    /**
     * Sets generic.<br>
     * @param f_strGeneric - string
     */
    public void setGeneric(final String f_strGeneric) {
        m_strGeneric = f_strGeneric;
    }
    /**
     * Obtains operator.<br>
     * @return operator
     */
    public String get01operator() {
        return m_strOperator;
    }
    /**
     * Sets operator.
     * @param f_strOperator - string
     */
    public void setOperator(final String f_strOperator) {
        m_strOperator = f_strOperator;
    }
    /**
     * Obtains a truncated value.
     * @return truncated
     */
    public String get02truncated() {
        return m_strTruncated;
    }
    /**
     * Stores the truncated value.
     * @param f_strTruncated f_strTruncated
     */
    public void setTruncated(final String f_strTruncated) {
        m_strTruncated = f_strTruncated;
    }
    /**
     * Obtains the serviceInfos object.
     * @return serviceInfos
     */
    public serviceInfos get03serviceInfos() {
        return m_objServiceInfos;
    }
    /**
     * Sets an object of type serviceInfos.
     * @param f_objServiceInfos - serviceInfos
     */
    public void setServiceInfos(final serviceInfos f_objServiceInfos) {
        m_objServiceInfos = f_objServiceInfos;
    }

    /**
     * Parses a UDDI response and 
     * converts it to a JAXR bulkResponse.<br>
     * @param accessType - access type
     * @param f_objRegService - RegistryService object
     * @return the bulkResponse
     * @throws JAXRException - exception
     */
    public BulkResponse doUDDIResponseConversion(final String accessType, final RegistryService f_objRegService)
        throws JAXRException {

        BulkResponseImpl l_objBulkResponseImpl = new BulkResponseImpl();

        Collection l_objServiceList = new ArrayList();

        Service l_objService;

        // Get the operator id
        String l_strOperator = this.get01operator();

        // Get and convert each serviceInfo to service and add it to the arraylist
        serviceInfos l_objServiceInfos = this.get03serviceInfos();

        // Without serviceInfos the loop is skipped, but an empty collection is still set and the
        // truncated check still runs.
        if (l_objServiceInfos != null) {
            serviceInfo[] l_objServiceInfo = l_objServiceInfos.get00serviceInfo();

            for (int l_intIndex = 0; l_intIndex < l_objServiceInfo.length; l_intIndex++) {
                try {

                    // Convert to JAXR service
                    l_objService = l_objServiceInfo[l_intIndex].convertServiceInfoToService(f_objRegService);

                    // Insert operator (identifier) into the slot. This slot is inserted in the organization object
                    if (l_objService.getProvidingOrganization() != null) {
                        l_objService.getProvidingOrganization().addSlot(
                            new SlotImpl("operator", l_strOperator, "operator"));
                    }

                    // Add the service to the arraylist
                    l_objServiceList.add(l_objService);
                    
                } catch (JAXRException l_objJAXRException) {
                    // A failed conversion is logged and skipped, so later services are still
                    // processed.
                    Trace.addLog(2, "KDCCR3005-E", "ER", "serviceList::doUDDIResponseConversion", l_objJAXRException);
                }
            }
        }

        // Check to see if truncated
        try {
            // Only a case-insensitive "true" sets the partial-response flag.
            if (this.get02truncated() != null && this.get02truncated().equalsIgnoreCase("true")) {
                l_objBulkResponseImpl.setPartialResponse(true);
            }
        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(2, "KDCCR3005-E", "ER", "serviceList::doUDDIResponseConversion", l_objJAXRException);
        }

        l_objBulkResponseImpl.setCollection(l_objServiceList);

        return l_objBulkResponseImpl;
    }
}
