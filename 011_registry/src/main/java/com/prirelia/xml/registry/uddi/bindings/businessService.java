package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.KeyImpl;
import com.prirelia.xml.registry.common.infomodel.OrganizationImpl;
import com.prirelia.xml.registry.common.infomodel.ServiceBindingImpl;
import com.prirelia.xml.registry.common.infomodel.ServiceImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.Service;
import javax.xml.registry.infomodel.ServiceBinding;

/**
 * <code>businessService</code> Class<br>
 * It represents a UDDI XML businessService element of the UDDI XML document.<br>
 * businessService contains the set of services of a single registered business.
 * <br>
 * <br>
 * attributes : serviceKey<br>
 * elements : name, description, bindingTemplates, categoryBag<br>
 * 
 * 
 */

public final class businessService {

    /**
     * The following variables store the element level variables
     */
    private String m_strServiceKey;

    /**
     * The following variables store the element level variables
     */
    private String m_strBusinessKey;

    /**
     * List object to store one-to-many relationship between businessService
     * and name
     */
    private ArrayList m_objNameList;

    /**
     * List object to store one-to-many relationship between businessService
     * and description
     */
    private ArrayList m_objDescriptionList;

    /**
     * The following variables store the element level variables
     */
    private bindingTemplates m_objBindingTemplates;

    /**
     * The following variables store the element level variables
     */
    private categoryBag m_objCategoryBag;

    /**
     * Creates a businessService Object
     */
    public businessService() {
        // Both lists start empty, so get02name and get03description return zero-length arrays and
        // never null.
        super();
        m_objNameList = new ArrayList();
        m_objDescriptionList = new ArrayList();
    }

    /**
     * Accessor to XML serviceKey Attribute
     * 
     * @return Returns m_strServiceKey.
     */
    public String get00serviceKey() {
        return m_strServiceKey;
    }

    /**
     * Accessor to XML businessKey Attribute
     * 
     * @return Returns m_strBusinessKey.
     */
    public String get01businessKey() {
        return m_strBusinessKey;
    }

    /**
     * Accessor to XML name Element
     * 
     * @return Returns name[] m_objNameList
     */
    public name[] get02name() {
        // A fresh array is built on each call; replacing its elements does not change the stored
        // list.
        int l_iSize = m_objNameList.size();
        name[] m_arrName = new name[l_iSize];
        for (int l_iIndex = 0; l_iIndex < l_iSize; l_iIndex++) {
            m_arrName[l_iIndex] = (name) m_objNameList.get(l_iIndex);
        }
        return m_arrName;
    }

    /**
     * Accessor to XML description Element
     * 
     * @return Returns description[] m_objDescriptionList
     */
    public description[] get03description() {
        int l_iSize = m_objDescriptionList.size();
        description[] mArray = new description[l_iSize];
        for (int l_iIndex = 0; l_iIndex < l_iSize; l_iIndex++) {
            mArray[l_iIndex] = (description) m_objDescriptionList.get(l_iIndex);
        }
        return mArray;
    }

    /**
     * Accessor to XML bindingTemplates Element
     * 
     * @return Returns bindingTemplates m_objBindingTemplate
     */
    public bindingTemplates get04bindingTemplates() {
        return m_objBindingTemplates;
    }

    /**
     * Accessor to XML categoryBag Element
     * 
     * @return Returns categoryBag m_objCategoryBag
     */
    public categoryBag get05categoryBag() {
        return m_objCategoryBag;
    }

    /**
     * Sets the businessService bindingTeamplates Object
     * 
     * @param f_objBindingTemplates
     *            bindingTemplates Object to set
     */
    public void setBindingTemplates(bindingTemplates f_objBindingTemplates) {
        this.m_objBindingTemplates = f_objBindingTemplates;
    }

    /**
     * Sets the businessKey Attribute
     * 
     * @param f_strBusinessKey
     *            businessKey to set
     */
    public void setBusinessKey(String f_strBusinessKey) {
        this.m_strBusinessKey = f_strBusinessKey;
    }

    /**
     * Sets the category Bag Object
     * 
     * @param f_objCategoryBag
     *            category Bag object to set
     */
    public void setCategoryBag(categoryBag f_objCategoryBag) {
        this.m_objCategoryBag = f_objCategoryBag;
    }

    /**
     * Sets the description Object
     * 
     * @param f_objDescriptionList
     *            descriptionObject array to set
     */
    public void setDescription(description[] f_objDescriptionList) {

        // A null or empty array is ignored and keeps the current descriptions; only a non-empty
        // array replaces them.
        if (f_objDescriptionList != null && f_objDescriptionList.length > 0) {
            m_objDescriptionList.clear();
            for (int l_iIndex = 0; l_iIndex < f_objDescriptionList.length; l_iIndex++) {
                m_objDescriptionList.add(f_objDescriptionList[l_iIndex]);
            }
        }
    }

    /**
     * Sets the name Object
     * 
     * @param f_objNameList
     *            nameObject array to set
     */
    public void setName(name[] f_objNameList) {

        // Unlike setDescription, an empty array does clear the stored names; only null leaves them
        // as they are.
        if (f_objNameList != null) {
            m_objNameList.clear();
            for (int l_iIndex = 0; l_iIndex < f_objNameList.length; l_iIndex++) {
                m_objNameList.add(f_objNameList[l_iIndex]);
            }
        }
    }

    /**
     * Sets the serviceKey Attribute
     * 
     * @param f_strServiceKey
     *            service Key to set
     */

    public void setServiceKey(String f_strServiceKey) {
        this.m_strServiceKey = f_strServiceKey;
    }

    /**
     * Converts a businessService Object to JAXR Service Object
     * 
     * @param f_objRegistryService
     *            RegistryService Object to create service
     * @return Service Object
     * @throws JAXRException
     *             return JAXRException
     */

    Service convertBusinessServiceToService(RegistryService f_objRegistryService) throws JAXRException {

        Collection l_objCollection = new ArrayList();
        ServiceImpl l_objService = new ServiceImpl();

        // Any JAXRException in the steps below is logged, not thrown, so the caller may receive a
        // Service filled in only up to the failing step.
        try {
            l_objService.setRegistryService(f_objRegistryService);
            // - get 00 service Key
            if (get00serviceKey() != null) {
                // A key that is blank after trimming is treated as absent, and the Service is left
                // without a key.
                if (!get00serviceKey().trim().equals("")) {
                    Key l_objKey = new KeyImpl();
                    String l_strServiceKey = get00serviceKey();
                    l_objKey.setId(l_strServiceKey);
                    l_objService.setKey(l_objKey);
                }
            }
            // - get 01 business Key, Make a dummy Organisation object
            // to set the
            // key

            if (get01businessKey() != null) {
                if (!get01businessKey().trim().equals("")) {
                    Key l_objKey = new KeyImpl();
                    String l_strBusinessKey = get01businessKey();
                    Organization l_objOrganization = new OrganizationImpl();
                    ((OrganizationImpl) l_objOrganization).setRegistryService(f_objRegistryService);
                    l_objKey.setId(l_strBusinessKey);
                    l_objOrganization.setKey(l_objKey);
                    l_objService.setProvidingOrganization(l_objOrganization);
                }
            }

            // - get 02 name, convert to internationalString Object
            //   and then set the same.
            if (get02name() != null) {
                name[] l_arrName = get02name();
                InternationalString l_objInternationalStrNames = name.convertNamesToInternationalString(l_arrName);
                l_objService.setName(l_objInternationalStrNames);

            }
            // -get 03 description, convert to internationalString Object
            //   and then set the same.
            if (get03description() != null) {
                description[] l_arrDescription = get03description();
                InternationalString l_objInternationalStrDescription = description.convertDescriptionsToInternationalString(l_arrDescription);
                l_objService.setDescription(l_objInternationalStrDescription);
            }
            // -get 04 bindingTemplates, for each binding template object
            //   convert to service binding and set the same.
            if (get04bindingTemplates() != null) {
                bindingTemplates l_objBindingTemplates = get04bindingTemplates();
                bindingTemplate[] l_objBindingTemplate = l_objBindingTemplates.get00bindingTemplate();
                if (l_objBindingTemplate != null) {
                    for (int l_intIndex = 0; l_intIndex < l_objBindingTemplate.length; l_intIndex++) {
                        ServiceBinding l_objServiceBinding = l_objBindingTemplate[l_intIndex].convertBindingTemplateToServiceBinding(f_objRegistryService);
                        ((ServiceBindingImpl) l_objServiceBinding).setService(l_objService);
                        l_objCollection.add(l_objServiceBinding);
                    }

                }
               
                    l_objService.addServiceBindings(l_objCollection);
               
            }

            // -get 05 categoryBag, convert to Classification Object 
            //   and then set the same.
            if (get05categoryBag() != null) {
                categoryBag l_objCategoryBag = get05categoryBag();
                Collection l_objClassifications = l_objCategoryBag.convertCategoryBagToClassifications(f_objRegistryService);
                l_objService.setClassifications(l_objClassifications);
            }
        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(2, "KDCCR3005-E", "ER", "businessService::convertBusinessServiceToService", l_objJAXRException);
        }

        return l_objService;

    }

    /**
     * Converts JAXR Service Collection to businessServices Object
     * 
     * @param f_objServices
     *            Collection
     * @return businessServices Object
     * @throws JAXRException
     *             JAXRException
     */

    static ArrayList convertServicesToBusinessServices(Collection f_objServices) throws JAXRException {

        // A null collection yields an empty list instead of an exception.
        Iterator l_objIterator = null;
        ArrayList l_objBusinessServices = new ArrayList();
        if (f_objServices != null) {
            l_objIterator = f_objServices.iterator();
        } else {
            return l_objBusinessServices;
        }
        try {
            while (l_objIterator.hasNext()) {
                Service l_objService = new ServiceImpl();
                // Every element must be a ServiceImpl; any other type stops the whole conversion
                // with UnexpectedObjectException.
                try {
                    l_objService = (ServiceImpl) l_objIterator.next();
                } catch (ClassCastException l_objClsCastExcep) {
                    Trace.addLog(2, "KDCCR2001-E", "EC", "businessService::convertServicesToBusinessServices", l_objClsCastExcep);
                    throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"), l_objClsCastExcep);
                }
                businessService l_objBusinessService = new businessService();
                if (l_objService.getProvidingOrganization() != null) {
                    if (l_objService.getProvidingOrganization().getKey() != null) {
                        if (l_objService.getProvidingOrganization().getKey().getId() != null) {
                            // The business key is copied only when it is present and not blank;
                            // otherwise it stays null.
                            if (!l_objService.getProvidingOrganization().getKey().getId().trim().equals("")) {
                                l_objBusinessService.setBusinessKey(l_objService.getProvidingOrganization().getKey().getId());
                            }
                        }
                    }
                }
                // A missing or blank service key becomes an empty string rather than null.
                if (l_objService.getKey() != null && l_objService.getKey().getId() != null
                        && !l_objService.getKey().getId().trim().equals("")) {
                    l_objBusinessService.setServiceKey(l_objService.getKey().getId());
                } else {
                    l_objBusinessService.setServiceKey("");
                }

                InternationalString l_objServiceNames = l_objService.getName();

                // The whole InternationalString is wrapped as the single item of a collection for
                // the name conversion.
                if (l_objServiceNames != null) {
                    Collection l_collNames = new ArrayList();
                    l_collNames.add(l_objServiceNames);
                    l_objBusinessService.setName(name.convertStringsToName(l_collNames));
                }

                InternationalString l_objServiceDescriptions = l_objService.getDescription();
                if (l_objServiceDescriptions != null) {
                    l_objBusinessService.setDescription(description.convertInternationalStringToDescriptions(l_objServiceDescriptions));
                }

                Collection l_objServiceBindings = l_objService.getServiceBindings();

                // Null or empty bindings and classifications leave those elements unset, so they
                // are omitted and not written as empty.
                if (l_objServiceBindings != null) {
                    if (!l_objServiceBindings.isEmpty()) {
                        bindingTemplate[] l_objBindingTemplate = bindingTemplate.convertServiceBindingToBindingTemplate(l_objServiceBindings);
                        bindingTemplates l_objBindingTemplates = new bindingTemplates();
                        l_objBindingTemplates.setBindingTemplate(l_objBindingTemplate);
                        l_objBusinessService.setBindingTemplates(l_objBindingTemplates);
                    }
                }

                Collection l_objCategoryBags = l_objService.getClassifications();
                if (l_objCategoryBags != null) {
                    if (!l_objCategoryBags.isEmpty()) {
                        l_objBusinessService.setCategoryBag(categoryBag.convertClassificationsToCategoryBag(l_objCategoryBags));
                    }
                }
                l_objBusinessServices.add(l_objBusinessService);
            }

            return l_objBusinessServices;
        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(2, "KDCCR3005-E", "ER", "businessService::convertServicesToBusinessServices", l_objJAXRException);
            throw l_objJAXRException;
        }
    }

}
