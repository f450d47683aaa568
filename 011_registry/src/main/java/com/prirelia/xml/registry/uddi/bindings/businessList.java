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
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.Slot;

/**
 * <code>businessList</code> Class<br>
 * It represents a UDDI XML businessList element of the UUDI XML document
 * response.<br>
 * This class implements the UDDIResponseConverterI interface. <br>
 * businessList contains the set of search response results and also contains a
 * list of businessInfo structures containing the search results.
 * 
 * 
 */

public final class businessList implements UDDIResponseConverterI {

    /**
     * Represents the generic attribute value for the businessList element
     */
    private String m_strGeneric;

    /**
     * Represents the operator attribute value for the businessList element
     */
    private String m_strOperator;

    /**
     * Represents the truncated attribute value for the businessList element
     */
    private String m_strTruncated;

    /**
     * single businessInfos comes under this element
     */
    private businessInfos m_objBusinessInfos;

    /**
     * Accessor to the XMLAttribute - generic.
     * 
     * @return Returns m_strGeneric.
     */

    public String get00generic() {
        return m_strGeneric;
    }

    /**
     * Sets the XMLAttribute - generic.
     * 
     * @param f_strGeneric
     *            The value to set generic attribute
     */

    public void setGeneric(String f_strGeneric) {
        m_strGeneric = f_strGeneric;
    }

    /**
     * Accessor to the XMLAttribute - operator.
     * 
     * @return Returns m_strOperator.
     */

    public String get01operator() {
        return m_strOperator;
    }

    /**
     * Sets the XMLAttribute - operator.
     * 
     * @param f_strOperator
     *            The value to set operator attribute.
     */

    public void setOperator(String f_strOperator) {
        m_strOperator = f_strOperator;
    }

    /**
     * Accessor to the XMLAttribute - truncated.
     * 
     * @return Returns m_strTruncated.
     */

    public String get02truncated() {
        return m_strTruncated;
    }

    /**
     * Sets the XMLAttribute - truncated.
     * 
     * @param f_strTruncated
     *            The value to set truncated attribute.
     */

    public void setTruncated(String f_strTruncated) {
        m_strTruncated = f_strTruncated;
    }

    /**
     * Accessor to the XMLElement - businessInfo.
     * 
     * @return Returns the m_businessInfos.
     */
    public businessInfos get03businessInfos() {
        return m_objBusinessInfos;
    }

    /**
     * Sets the XMLElement - businessInfo.
     * 
     * @param f_objBusinessInfos
     *            The businessInfos Object to set
     */

    public void setBusinessInfos(businessInfos f_objBusinessInfos) {
        m_objBusinessInfos = f_objBusinessInfos;
    }

    /**
     * Converts this businessList into a BulkResponse holding one Organization
     * per businessInfo.<br>
     * the acessType parameter is ignored.
     * 
     * @param accessType
     *            type of business transaction
     * @param f_objRegService
     *            RegistryService object
     * @return BulkResponse object with suitable colllection
     * @throws JAXR
     *             Exception
     */
    public BulkResponse doUDDIResponseConversion(String accessType, RegistryService f_objRegService) throws JAXRException {
        // The operator attribute becomes one Slot named "operator" that is shared by every
        // Organization produced below; a null operator still becomes a single null slot value.
        String l_strOperator = get01operator();
        Collection l_objSlotValues = new ArrayList();
        l_objSlotValues.add(l_strOperator);
        Slot l_objSlot = new SlotImpl();
        // A failure while naming or filling the slot is only logged, so conversion goes on and the
        // slot is still attached to each Organization.
        try {
            l_objSlot.setName("operator");
            l_objSlot.setValues(l_objSlotValues);
        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(2, "KDCCR3005-E", "ER", "businessList::doUDDIResponseConversion", l_objJAXRException);
        }
        BulkResponseImpl l_objBulkResponseImpl = new BulkResponseImpl();
        Collection l_objBusinessList = new ArrayList();
        // iterate through the businessInfo Array
        // and convert each businessInfo to a organisation
        // by calling the function convertBusinessInfoToOrganization
        businessInfos l_objBusinessInfos = get03businessInfos();
        // With no businessInfos element, the response carries an empty collection rather than
        // null.
        if (l_objBusinessInfos != null) {
            businessInfo l_objBusinessInfo[] = l_objBusinessInfos.get00businessInfo();
            for (int l_intIndex = 0; l_intIndex < l_objBusinessInfo.length; l_intIndex++) {
                // Each businessInfo is converted on its own, so one that throws JAXRException is
                // logged and left out while the rest are still returned.
                try {
                    Organization l_objOrganization = l_objBusinessInfo[l_intIndex].convertBusinessInfoToOrganization(f_objRegService);
                    l_objOrganization.addSlot(l_objSlot);
                    l_objBusinessList.add(l_objOrganization);
                } catch (JAXRException l_objJAXRException) {
                    Trace.addLog(2, "KDCCR3005-E", "ER", "businessList::doUDDIResponseConversion", l_objJAXRException);
                }

            }
        }
        try {
            // check and set the truncated attribute.
            if (get02truncated() != null && get02truncated().equalsIgnoreCase("true")) {
                l_objBulkResponseImpl.setPartialResponse(true);
            }
        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(2, "KDCCR3005-E", "ER", "businessList::doUDDIResponseConversion", l_objJAXRException);
        }
        // The collection is set last, after every conversion above, so it holds only the
        // Organizations that converted without error.
        l_objBulkResponseImpl.setCollection(l_objBusinessList);
        return l_objBulkResponseImpl;
    }
}
