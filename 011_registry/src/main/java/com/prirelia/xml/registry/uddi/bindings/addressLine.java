package com.prirelia.xml.registry.uddi.bindings;

/**
 * This class provides functionality to set and get the value of the
 * addressLine's details.
 *
 */

public final class addressLine {
    /**
     * This member contains the value of the key name.
     */

    private String m_strKeyName;

    /**
     * This member contains the value of the key value.
     */

    private String m_strKeyValue;

    /**
     * This member contains the value of the content.
     */

    private String m_strContent;

    /**
     * This method returns back the value of the content of the tag.
     * @return 	String 	m_strContent
     */

    public String getContent() {
    	// Content is trimmed on read; keyName and keyValue are returned untrimmed, so only the
    	// element text loses surrounding whitespace.
    	if (m_strContent != null) {
    		return m_strContent.trim();
    	} else {
    		return m_strContent;
    	}
    }

    /**
     * This method returns back the value of the keyName of the tag.
     * @return 	String 	m_strKeyName
     */
        
    public String get00keyName() {
        // Returned as set, possibly null when the attribute was absent.
        return m_strKeyName;
    }

    /**
     * This method returns back the value of the keyValue.
     * @return 	String 	m_strKeyValue
     */

    public String get01keyValue() {
        return m_strKeyValue;
    }

    /**
     * This method sets the value of the content.
     * @param 	f_strContent
     */
        
    public void setContent(String f_strContent) {
        m_strContent = f_strContent;
    }
    
    /**
     * This method sets the value of the keyName.
     * @param 	f_strKeyName            
     */
    public void setKeyName(String f_strKeyName) {
        m_strKeyName = f_strKeyName;
    }

    /**
     * This method sets the value of the keyValue.
     * @param 	f_strKeyValue
     */
    public void setKeyValue(String f_strKeyValue) {
        m_strKeyValue = f_strKeyValue;
    }
}
