package com.prirelia.xml.registry.uddi;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;

/**
 * This is the interface used to convert the UDDI response to JAXR objects.
 * 
 * @see com.prirelia.xml.registry.uddi.UDDIConverter
 * 
 */

public interface UDDIResponseConverterI {

    /**
     * This method does conversion of UDDI response to JAXR.
     * 
     * @param f_objNode UDDI response
     * @param f_objRS registry service object
     *
     * 
     * @return BulkResponse
     * 
     * @throws JAXRException if a JAXR error occurs.
     * 
     */

    public BulkResponse doUDDIResponseConversion(
        String f_objNode, 
            RegistryService f_objRS) throws JAXRException;

}
