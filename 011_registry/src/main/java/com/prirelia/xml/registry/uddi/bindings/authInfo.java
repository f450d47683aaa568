package com.prirelia.xml.registry.uddi.bindings;

/**
 * This class provides functionality to set and get the value of the
 * authInfo's details.
 *
 */

public final class authInfo {

    /**
     * This member contains the value of the authInfo.
     */

    private String m_strAuthInfo;

    /**
     * This method sets the value of the authInfo.
     * @param 	f_strAuthInfo	String
     */

    public void setContent(String f_strAuthInfo) {
        m_strAuthInfo = f_strAuthInfo;
    }

    /**
     * This method returns back the value of the auth info token.
     * @return String
     */

    public String getContent() {
    	// Whitespace around the token from the XML is dropped when read; null is returned as is.
    	if (m_strAuthInfo != null) {
        	return m_strAuthInfo.trim();
    	} else {
    		return m_strAuthInfo;
    	}
    }
}
