/*
 * Wraps a business key string, returning it trimmed, e.g. " k1 " as "k1", or null when unset.
 */
package com.prirelia.xml.registry.uddi.bindings;

public final class businessKey {

    private String m_strBusinessKey = null;
   
    public String getContent() {

		if (m_strBusinessKey != null) {
			return m_strBusinessKey.trim();
		}

      	else 
	     	return m_strBusinessKey;
    }

    public void setContent(String f_strBusinessKey) {
        
	m_strBusinessKey = f_strBusinessKey;
    }

}
