package com.prirelia.xml.registry.uddi.bindings;

/**
 * This class provides functionality to set and get the value of the
 * bindingKey's details.
 *
 */

public final class bindingKey {
    /**
     * This member contains the value of the bidningKey.
     */

    private String m_strBindingKey;

    /**
     * This method returns back the value of the binding key.
     * @return 	String	
     */

    public String getContent() {
    	// The key is trimmed on read so whitespace from the XML does not affect key matching; null
    	// is returned as is.
    	if (m_strBindingKey != null ) {
            return m_strBindingKey.trim();
    	} else {
    		return m_strBindingKey;	
    	}
    }
    
    /**
     * This method sets the value of the binding key.
     * @param 	f_strBindingKey	String	
     */
        
    public void setContent(String f_strBindingKey) {
        m_strBindingKey = f_strBindingKey;
    }
}
