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
 * The UDDI response management.<br>
 * 
 * The serviceDetail response is analyzed.
 * Then, using the <code>convertBusinessServiceToService</code> method, the response is translated into
 * the JAXR class. These classes are implemented in this class.
 */
public final class serviceDetail implements UDDIResponseConverterI {
    
    /**
     * generic.
     */
    private String m_strGeneric;
    
    /**
     * operator.
     */
    private String m_strOperator;

    /**
     * truncated.
     */
    private String m_strTruncated;
    
    /**
     * businessService.
     */
    private ArrayList m_objBusinessServiceList = new ArrayList();
    
    /**
     * Obtains generic when receiving response.
     * @return generic
     */
    public String get00generic() {
        return m_strGeneric;
    }
    
    /**
     * Stores generic.
     * @param f_strGeneric - generic
     */
    public void setGeneric(final String f_strGeneric) {
        m_strGeneric = f_strGeneric;
    }
    
    /**
     * Obtains operator.
     * @return operator
     */
    public String get01operator() {
        return m_strOperator;
    }
    
    /**
     * Stores operator.
     * @param f_strOperator - operator
     */
    public void setOperator(final String f_strOperator) {
        m_strOperator = f_strOperator;
    }
    
    /**
     * Obtains truncated.
     * @return truncated
     */
    public String get02truncated() {
        return m_strTruncated;
    }
    
    /**
     * Stores truncated.
     * @param f_strTruncated - truncated
     */
    public void setTruncated(final String f_strTruncated) {
        m_strTruncated = f_strTruncated;
    }
    
    /**
     * Obtains information on businessService.
     * @return array of instances of businessService
     */
    public businessService[] get03businessService() {
        // Get the number of elements in the list
        int l_intSize = m_objBusinessServiceList.size();
        // Instantiate an array of businessService.
        businessService[] l_arrBusinessService = new businessService[l_intSize];
        // Copy each element to the array
        for (int l_intIndex = 0; l_intIndex < l_intSize; l_intIndex++) {
            l_arrBusinessService[l_intIndex] = (businessService) m_objBusinessServiceList.get(l_intIndex);
        }
        return l_arrBusinessService;
    }

    /**
     * Stores information on business service.
     * @param f_arrBusinessService - array of instances of businessService
     */
    public void setBusinessService(final businessService[] f_arrBusinessService) {
        // A null or empty array returns early and keeps whatever services were already stored.
        // Only a non-empty array replaces them.
        if (f_arrBusinessService == null || f_arrBusinessService.length == 0) {
            return;
        } else {
            m_objBusinessServiceList.clear();

            for (int l_intIndex = 0; l_intIndex < f_arrBusinessService.length; l_intIndex++) {
                m_objBusinessServiceList.add(f_arrBusinessService[l_intIndex]);
            }
        }
    }

    /**
     * Converts UDDI response.
     *
     * @param accessType - access type
     * @param f_objRegService - registry service
     * @return - bulk response
     * @throws JAXRException - If an error occurs
     */
    public BulkResponse doUDDIResponseConversion(String accessType, RegistryService f_objRegService)
        throws JAXRException {

        BulkResponseImpl l_objBulkResponseImpl = new BulkResponseImpl();

        Collection l_objCollection = new ArrayList();

        Service l_objService = null;

        String l_strOperator = this.get01operator();

        // Convert each Service and add it to the arraylist
        if (this.get03businessService() != null) {
            businessService[] l_arrBusinessService = this.get03businessService();

            for (int l_intIndex = 0; l_intIndex < l_arrBusinessService.length; l_intIndex++) {
                try {
                    businessService l_objBusinessService = l_arrBusinessService[l_intIndex];

                    if (l_objBusinessService != null) {
                        // A conversion failure for one service is logged in the catch below and
                        // the loop moves on. The bulk response can therefore hold fewer services
                        // than the response listed.
                        l_objService = l_objBusinessService.convertBusinessServiceToService(f_objRegService);

                        // Services without a providing organization are dropped from the result,
                        // not just left without the slot. Each kept organization gets an
                        // "operator" slot holding the response's operator value, even if that
                        // value is null.
                        if (l_objService != null && l_objService.getProvidingOrganization() != null) {
                            l_objService.getProvidingOrganization().addSlot(
                                new SlotImpl("operator", l_strOperator, "operator"));

                            l_objCollection.add(l_objService);
                        }
                    }
                } catch (JAXRException l_objJAXRException) {
                    Trace.addLog(2, "KDCCR3005-E", "ER", "serviceDetail::doUDDIResponseConversion", l_objJAXRException);
                }
            }

            // Check to see if truncated
            try {
                // Any case of "true" marks the response as partial. A missing or other value
                // leaves it complete.
                if (this.get02truncated() != null && this.get02truncated().equalsIgnoreCase("true")) {
                    l_objBulkResponseImpl.setPartialResponse(true);
                }
            } catch (JAXRException l_objJAXRException) {
                Trace.addLog(2, "KDCCR3005-E", "ER", "serviceDetail::doUDDIResponseConversion", l_objJAXRException);
            }

            // Set the list elements to the bulkresponse
            l_objBulkResponseImpl.setCollection(l_objCollection);
        }

        // The collection is set only inside the if block, so this method never returns a response
        // with no collection assigned.
        return l_objBulkResponseImpl;
    }
}
