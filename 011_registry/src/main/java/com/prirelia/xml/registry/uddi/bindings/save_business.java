package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;

/**
 * The save_business api is implemented in this class.<br>
 *
 */
public final class save_business {

    /**
     * Generic.<br>
     */
    private String m_strGeneric;
    
    /**
     * authInfo instance.<br>
     */
    private authInfo m_objAuthInfo;
    
    /**
     * ArrayList instance.<br>
     */
    private ArrayList m_objBusinessEntity = new ArrayList();
    
    /**
     * Multiple businessEntity.<br>
     */
    private businessEntity[] m_arrBusinessEntity;

    /**
     * default constructor.<br>
     */
    public save_business() {
    }

    /**
     * Constructor for the save_business class,
     * with initial values for the same.<br>
     * @param f_objRegistryService - an instance of the RegistryService
     * @param f_objOrganizations - A collection of
     * instances which implements the javax.xml.registry.infomodel.Organization
     * @throws JAXRException - thrown when an exception occurs
     */
    public save_business(final RegistryService f_objRegistryService,
            final Collection f_objOrganizations)
throws JAXRException {
        // The collection is handed to the converter even if it is null. Whatever the converter
        // returns is then accepted by setbusinessEntity, which tolerates null.
        this();
        try {
            setbusinessEntity(businessEntity.convertOrganizationToBusinessEntity(
                    f_objRegistryService, f_objOrganizations));
        } catch (JAXRException l_objJAXRException) {
            // The error is logged with this constructor's name and then rethrown, so construction
            // fails instead of producing a half-filled request.
            Trace.addLog(2, "KDCCR3005-E", "ER", "save_business::save_business", l_objJAXRException);
            throw l_objJAXRException;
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
     * @param f_strGeneric - generic
     */
    public void setGeneric(final String f_strGeneric) {
        m_strGeneric = f_strGeneric;
    }
    
    /**
     * Obtains authInfo instance.<br>
     * @return authInfo instance
     */
    public authInfo get01authInfo() {
        return m_objAuthInfo;
    }

    /**
     * Stores the authInfo instance.<br>
     * @param f_objAuthInfo - authInfo instance
     */
    public void setAuthInfo(final authInfo f_objAuthInfo) {
        m_objAuthInfo = f_objAuthInfo;
    }
    
    /**
     * Obtains the businessEntity instances.<br>    
     * @return businessEntity instances array
     */
    public businessEntity[] get02businessEntity() {
        // The array is rebuilt from the list on each call, so an empty list yields a zero-length
        // array, never null. The field m_arrBusinessEntity is shadowed here by the local variable
        // of the same name.
        int l_intSize = m_objBusinessEntity.size();
        businessEntity[] m_arrBusinessEntity =
            new businessEntity[l_intSize];
        for (int l_intIndex = 0;
        l_intIndex < l_intSize; l_intIndex++) {
            m_arrBusinessEntity[l_intIndex] =
            (businessEntity) m_objBusinessEntity.get(l_intIndex);
        }
        return m_arrBusinessEntity;
    }
    /**
     * Stores multiple businessEntity instances.<br>
     * @param f_arrBusinessEntity - businessEntity instances array
     */
    public void setbusinessEntity(final businessEntity[] f_arrBusinessEntity) {
        // Setting always replaces the whole contents. A null array leaves the list empty instead
        // of throwing.
        m_objBusinessEntity.clear();
        if (f_arrBusinessEntity != null) {
            int l_iLength = f_arrBusinessEntity.length;
            for (int l_intIndex = 0; l_intIndex < l_iLength; l_intIndex++) {
                m_objBusinessEntity.add(f_arrBusinessEntity[l_intIndex]);
            }
        }
    }
}
