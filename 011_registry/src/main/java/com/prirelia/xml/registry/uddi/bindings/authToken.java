package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.uddi.UDDIResponseConverterI;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.RegistryService;

/**
 * This class provides functionality to set and get the value of the
 * authToken's details.
 *
 */

public final class authToken implements UDDIResponseConverterI {

    /**
     * This member contains the value of the generic.
     */

    private String m_strGeneric;

    /**
     * This member contains the value of the operator.
     */

    private String m_strOperator;

    /**
     * This member contains the value of the content of the element.
     */

    private authInfo m_objAuthInfo;
    
    /**
     * This method returns back the value of the generic.
     * @return 	String	m_strGeneric
     */

    public String get00generic() {
        return m_strGeneric;
    }

    /**
     * This method sets the value of the generic attribute of the element.
     * @param 	f_strGeneric	String
     */
        
    public void setgeneric(String f_strGeneric) {
        m_strGeneric = f_strGeneric;
    }
    
    /**
     * This method returns back the value of the operator.
     * @return 	String	m_strOperator
     */
        
    public String get01operator() {
        return m_strOperator;
    }

    /**
     * This method sets the value of the operator attribute.
     * @param 	f_strOperator	String
     */        
    public void setoperator(String f_strOperator) {
        m_strOperator = f_strOperator;
    }
    
    /**
     * This method returns back the value of the content of the element.
     * @return 	authInfo	m_objAuthInfo
     */        
    public authInfo get02authInfo() {
        return m_objAuthInfo;
    }
    
    /**
     * This method sets the value of the content.
     * @param 	f_objAuthInfo	authInfo
     */        
    public void setauthInfo(authInfo f_objAuthInfo) {
        m_objAuthInfo = f_objAuthInfo;
    }
    
    
    /**
     * This method converts the authToken object into a
     * bulkResponse object.
     * @param 	accessType		String
     * @param 	f_objRegService	RegistryService
     * @return 	BulkResponse	l_objBulkResponse
     */
        
    public BulkResponse doUDDIResponseConversion(String accessType,RegistryService f_objRegService) {
    	// The response holds one element, the trimmed token text. The authInfo must be set first,
    	// or the getContent call fails.
    	BulkResponseImpl l_objBulkResponse = new BulkResponseImpl();
    	Collection l_objAuthInfo = new ArrayList();
        // A null token content is still added, giving a single-element collection holding null.
        l_objAuthInfo.add(m_objAuthInfo.getContent());
    	l_objBulkResponse.setCollection(l_objAuthInfo);
    	return l_objBulkResponse;
    }
    
}
