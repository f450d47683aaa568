package com.prirelia.xml.registry.uddi.bindings;

/**
 * This class provides functionality to set and get the value of the
 * accessPoint's details,the access point tells us the access URL for this service.
 *
 */
public final class accessPoint {
    /**
     * This member contains the value of the content of
     * accessPoint element.
     */
    private String m_strContent;
    
    /**
     * This member contains the value of URLType
     */
    private String m_strURLType;

    /**
     * This method returns back the value of the content of the element.
     * @return 	String	m_strContent
     */        
    public String getContent() {
    	// Content is returned trimmed so whitespace around the URL text in the parsed element
    	// never reaches callers; null stays null rather than failing on trim.
    	if (m_strContent != null) {
    		return m_strContent.trim();
    	} else {
    		return m_strContent;
    	}
    }
    
    /**
     * This method returns back the value of the URLType attribute.
     * @return 	String	m_strURLType
     */            
    public String get00URLType() {
        // The URLType value is returned exactly as set, untrimmed and possibly null.
        return m_strURLType;
    }

    /**
     * This method sets the value of the content of the element.
     * @param 	f_strContent	String
     */            
    public void setContent(String f_strContent) {
        m_strContent = f_strContent;
    }
    
    /**
     * This method sets the value of the URLType attribute.
     * @param 	f_strURLType	String
     */        
    public void setURLType(String f_strURLType) {
        m_strURLType = f_strURLType;
    }
}
