package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;

/**
 * The save_binding APIs are implemented in this class.<br>
 *
 */
public final class save_binding {

    /**
     * String generic.<br>
     */
    private String m_strGeneric;
    
    /**
     * authInfo instance.<br>
     */
    private authInfo m_objAuthInfo;
    
    /**
     * ArrayList for storing bindingTemplate instances.<br>
     */
    private ArrayList m_objBindingTemplateList = new ArrayList();

    /**
     * Default constructor.<br>
     */
    public save_binding() {
    }

    /**
     * Constructor for the save_binding class,
     * with initial values for the same.<br>
     * @param f_objbindings - a collection of ServiceBinding instances
     * @throws JAXRException - thrown when an exception occurs
     * during the conversion to bindingTemplate
     */
    public save_binding(final Collection f_objbindings)
throws JAXRException {
        // The field initialiser already gives an empty template list, so a null collection leaves
        // the request with zero bindingTemplates rather than null.
        this();

        try {
            if (f_objbindings != null) {
                // Conversion happens only for a non-null collection. An empty collection is still
                // passed on to the converter.
                bindingTemplate[] l_arrBindingTemplate = bindingTemplate.convertServiceBindingToBindingTemplate(f_objbindings);
                setbindingTemplate(l_arrBindingTemplate);
            }
        } catch (JAXRException l_objJAXRException) {
            // The failure is logged here and then rethrown unchanged, so callers still see the
            // original JAXRException.
            Trace.addLog(2, "KDCCR3005-E", "ER", "save_binding::save_binding", l_objJAXRException);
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
     * @param f_strGeneric - the generic
     */
    public void setGeneric(final String f_strGeneric) {
        m_strGeneric = f_strGeneric;
    }
    
    /**
     * Obtains the instance of authInfo.<br>
     * @return instance of authInfo
     */
    public authInfo get01authInfo() {
        return m_objAuthInfo;
    }

    /**
     * Stores the instance of authInfo.<br>
     * @param f_objAuthInfo - instance of authInfo
     */
    public void setauthInfo(final authInfo f_objAuthInfo) {
        m_objAuthInfo = f_objAuthInfo;
    }

    /**
     * Obtains the instances of bindingTemplate.<br>
     * @return the array of bindingTemplate instances
     */
    public bindingTemplate[] get02bindingTemplate() {
        // Get the number of elements in the list
        int l_iSize = m_objBindingTemplateList.size();
        // Instantiate an array of bindingTemplate
        // of 'l_iSize' number of entries
        bindingTemplate[] m_arrBindingTemplate =
            new bindingTemplate[l_iSize];
        // Copy the bindingTemplate from ArrayList to array
        for (int l_iIndex = 0;
        l_iIndex < l_iSize; l_iIndex++) {
            m_arrBindingTemplate[l_iIndex] =
            (bindingTemplate) m_objBindingTemplateList.get(l_iIndex);
        }
        return m_arrBindingTemplate;
    }

    /**
     * Stores the array of bindingTemplate instances.<br>
     * @param f_objBindingTemplateList - array of bindingTemplate instances
     */
    public void setbindingTemplate(final bindingTemplate[]
    f_objBindingTemplateList) {
        // The existing templates are cleared first, so each call replaces the contents rather than
        // appending. A null array is not guarded and fails after the clear has already emptied the
        // list.
        m_objBindingTemplateList.clear();
        // Add elements from array to the ArrayList
        for (int l_iIndex = 0;
        l_iIndex < f_objBindingTemplateList.length; l_iIndex++) {
            m_objBindingTemplateList.add(f_objBindingTemplateList[l_iIndex]);
        }
    }
}
