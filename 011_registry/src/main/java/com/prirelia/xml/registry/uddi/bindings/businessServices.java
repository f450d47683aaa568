package com.prirelia.xml.registry.uddi.bindings;

import java.util.ArrayList;

/**
 * <code>businessServices</code> Class<br>
 * It represents a UDDI XML businessServices element of the UDDI XML document.<br>
 * businessServices contains the set of services of a single registered business.
 * <br>
 * <br>
 * contains only elements : businessService
 * 
 * 
 */

public final class businessServices {

    /**
     * List object to store one-to-many relationship between businessServices
     * and businessService
     */
    private ArrayList m_objBusinessServiceList;

    /**
     * Creates a businessServices Object
     */
    public businessServices() {
        // The list starts empty, so get00businessService returns a zero-length array and never
        // null.
        super();
        m_objBusinessServiceList = new ArrayList();
    }

    /**
     * Accessor to XML businessServiceElement
     * 
     * @return Returns businessservice[] m_objBusinessServiceList.
     */
    public businessService[] get00businessService() {
        int l_iSize = m_objBusinessServiceList.size();
        businessService[] m_arrBusinessServices = new businessService[l_iSize];
        for (int l_iIndex = 0; l_iIndex < l_iSize; l_iIndex++) {
            m_arrBusinessServices[l_iIndex] = (businessService) m_objBusinessServiceList.get(l_iIndex);
        }
        return m_arrBusinessServices;
    }

    /**
     * Sets the businessService Array
     * 
     * @param f_objBusinessServiceList
     *            BusinessService Array to set
     */

    public void setBusinessService(businessService[] f_objBusinessServiceList) {
        // The list is cleared before the loop runs, so a null argument throws only after the
        // existing services have been removed.
        m_objBusinessServiceList.clear();
        for (int l_iIndex = 0; l_iIndex < f_objBusinessServiceList.length; l_iIndex++) {
            m_objBusinessServiceList.add(f_objBusinessServiceList[l_iIndex]);
        }
    }

}
