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
import javax.xml.registry.infomodel.ServiceBinding;

/**
 * This class provides functionality to set and get the value of the
 * bindingDetail's details in matchingBindings tag.
 *
 */

public final class bindingDetail implements UDDIResponseConverterI {
    /**
     * This member contains the value of the generic.
     */

    private String m_strGeneric;

    /**
     * This member contains the operator used.
     */

    private String m_strOperator;

    /**
     * This member contains the bindingTemplate list.
     */

    private ArrayList m_objBindingTemplateList = new ArrayList();

    /**
     * This member contains truncated value.
     */

    private String m_strTruncated;

    /**
     * This method returns back the value of the generic attribute of the tag.
     * @return 	String	m_strGeneric
     */

    public String get00generic() {
        return m_strGeneric;
    }
    
    /**
     * This method sets the generic attribute.
     * @param 	f_strGeneric	String
     */        
    public void setgeneric(String f_strGeneric) {
        m_strGeneric = f_strGeneric;
    }
    
    /**
     * This method returns back the value of the operator of the element.
     * @return 	String	m_strOperator
     */        
    public String get01operator() {
        return m_strOperator;
    }

    /**
     * This method sets the operator.
     * @param 	f_strOperator	String
     */        
    public void setoperator(String f_strOperator) {
        m_strOperator = f_strOperator;
    }

    /**
     * This method returns back the truncated value.
     * @return 	String	m_strTruncated
     */        
    public String get02truncated() {
        return m_strTruncated;
    }

    /**
     * This method sets the truncated value.
     * @param 	f_strTruncated	String
     */        
    public void settruncated(String f_strTruncated) {
        m_strTruncated = f_strTruncated;
    }

    /**
     * This method returns back an array of bindingTemplate objects.
     * @return 	bindingTemplate[]	m_arrBindingTemplate
     */        
    
    public bindingTemplate[] get03bindingTemplate() {
        int l_intSize = m_objBindingTemplateList.size();
        bindingTemplate[] l_arrBindingTemplate =
            new bindingTemplate[l_intSize];

        for (int l_intIndex = 0;
            l_intIndex < l_intSize;
            l_intIndex++) {
            l_arrBindingTemplate[l_intIndex] =
                (bindingTemplate) m_objBindingTemplateList.get(
                    l_intIndex);
        }
        return l_arrBindingTemplate;
    }
    
    /**
     * This method takes an array of objects of type bindingTemplate.
     * @param 	f_arrBindingTemplate	bindingTemplate[]
     */        
    public void setbindingTemplate(
        bindingTemplate[] f_arrBindingTemplate) {
        // A null or empty array returns at once and keeps the earlier list, unlike the other
        // setters, which clear first.
        if ((f_arrBindingTemplate == null) || (f_arrBindingTemplate.length == 0)){
            return;
        }

        m_objBindingTemplateList.clear();
        for (int l_intIndex = 0;
            l_intIndex < f_arrBindingTemplate.length;
            l_intIndex++) {
            m_objBindingTemplateList.add(f_arrBindingTemplate[l_intIndex]);
        }
    }
    
    /**
     * This method converts the bindingDetail into a bulkResponse object with a collection set to it.
     * @param 	accessType			String
     * @param 	f_objRegService	RegistryService
     * @return BulkResponse
     */        
    
    public BulkResponse doUDDIResponseConversion( String accessType, RegistryService f_objRegService ) throws JAXRException {

        // Now we obtain the operator used , and set it in the service bindings.

        String l_strOperator = get01operator();

        // Only the text "true", in any letter case, marks the response as partial.
        String l_strTruncated = get02truncated();
        BulkResponseImpl l_objBulkResponseImpl = new BulkResponseImpl();
        Collection l_objCollection = new ArrayList();


        bindingTemplate[] l_objBindingTemplate  = get03bindingTemplate();
        try {

            // Now we just obtain each of the ServiceBindings information and create service binding which directly
            // uses the bindingTemplate information.

            if ( l_objBindingTemplate != null ) {
                int l_intLength = l_objBindingTemplate.length;

                // Every binding gets an "operator" slot carrying this response's operator, which
                // may be null.
                for ( int l_intIndex = 0; l_intIndex < l_intLength ; l_intIndex++ ) {

                    // Now we obtain every bindingTemplate converted to a service binding Object,
                	ServiceBinding l_objServiceBinding = l_objBindingTemplate[l_intIndex].convertBindingTemplateToServiceBinding( f_objRegService );

                    // The operator value is set as one of the slots of the service binding.

                    l_objServiceBinding.addSlot( new SlotImpl("operator",l_strOperator,"operator") );

                    // Bindings keep the order of the templates in the response.
                    l_objCollection.add(l_objServiceBinding);

                }

            }

            if ( ( l_strTruncated != null ) && ( l_strTruncated.equalsIgnoreCase("true") ) ) {

                // This is to set the value of the partial response property of the business details
                l_objBulkResponseImpl.setPartialResponse(true);
            }

            l_objBulkResponseImpl.setCollection(l_objCollection);
        } catch ( JAXRException l_objJAXRException ) {

            // A conversion failure is logged and then rethrown to the caller.
            Trace.addLog(2,"KDCCR3005-E","ER", "bindingDetail::doUDDIResponseConversion",l_objJAXRException);
            throw l_objJAXRException;
        }

        return l_objBulkResponseImpl;
    }
}
