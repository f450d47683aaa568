package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;

/**
 * The save_service APIs are implemented in this class.<br>
 *
 */
public final class save_service {

    /**
     * generic.<br>
     */
    private String m_strGeneric;
    
    /**
     * authInfo instance.<br>
     */
    private authInfo m_objAuthInfo;
    
    /**
     * ArrayList of BusinessService instances.<br>
     */
    private ArrayList m_objBusinessServiceList = new ArrayList();

    /**
     * Default constructor.<br>
     */
    public save_service() {
    }

   /**
    * Constructor for the save_service class,
 * with initial values for the same.<br>
    * @param f_objServices - A collection of
 * instances which
    * implement the interface javax.xml.registry.infomodel.Service
    * @throws JAXRException - exception thrown when an error occurs
    * while converting an object of
    * type Service to an object of type businessService
    */
    public save_service(final Collection f_objServices)
throws JAXRException {
        // A null or empty collection skips conversion entirely, leaving the initial empty list in
        // place. No error is raised in that case.
        if (f_objServices != null && !f_objServices.isEmpty()) {
            try {
                // The list returned by the converter replaces the field outright, so the request
                // holds that list object directly rather than a copy.
                m_objBusinessServiceList = businessService.
    convertServicesToBusinessServices(f_objServices);
            } catch (JAXRException l_objJAXRException) {
                // The failure is logged and then rethrown, so callers never receive a partly built
                // save_service.
                Trace.addLog(2, "KDCCR3005-E", "ER", "save_service::save_service", l_objJAXRException);
                throw l_objJAXRException;
            }
        }
    }

    /**
     * Obtains the generic.<br>
     * @return the generic
     */
    public String get00generic() {
        return m_strGeneric;
    }

    /**
     * Stores the generic.<br>
     * @param f_strGeneric - the generic
     */
    public void setGeneric(final String f_strGeneric) {
        m_strGeneric = f_strGeneric;
    }
    
    /**
     * Obtains an instance of authInfo.<br>
     * @return the instance of authInfo
     */
    public authInfo get01authInfo() {
        return m_objAuthInfo;
    }

    /**
     * Stores the instance of authInfo.<br>
     * @param f_objAuthInfo - instance of authInfo
     */
    public void setAuthInfo(final authInfo f_objAuthInfo) {
        m_objAuthInfo = f_objAuthInfo;
    }
    
    /**
     * Obtains array of business services.<br>
     * @return - an array of objects of type businessService
     */
    public businessService[] get02businessService() {
        // The size is read once and then copied into a new array. Callers therefore get a snapshot
        // that is independent of later list changes.
        int l_iSize = m_objBusinessServiceList.size();
        // Instantiate an array of businessService of
        // 'l_iSize' number of entries
        businessService[] m_arrBusinessServices =
            new businessService[l_iSize];
        // Copy the businessService from ArrayList to array
        for (int l_iIndex = 0;
        l_iIndex < l_iSize; l_iIndex++) {
            m_arrBusinessServices[l_iIndex] =
            (businessService) m_objBusinessServiceList.get(l_iIndex);
        }
        return m_arrBusinessServices;
    }

    /**
     * Stores a business service.<br>
     * @param f_objBusinessServiceList - an array of objects
     * of type BusinessService
     */
    public void setBusinessService(
        final businessService[] f_objBusinessServiceList) {
        // Clear The arrayList
        m_objBusinessServiceList.clear();
        // Copy elements of array to the ArrayList list
        for (int l_iIndex = 0;
        l_iIndex < f_objBusinessServiceList.length; l_iIndex++) {
            m_objBusinessServiceList.add(f_objBusinessServiceList[l_iIndex]);
        }
    }
}
