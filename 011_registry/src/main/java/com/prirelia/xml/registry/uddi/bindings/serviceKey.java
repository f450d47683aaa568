package com.prirelia.xml.registry.uddi.bindings;

/**
 * Service key.
 */
public final class serviceKey {
    
    /**
     * Content.<br>
     */
    private String m_strServiceKey;
    
    /**
     * Obtains the ServiceKey.
     * @return ServiceKey
     */
    public String getContent() {
        // Return the service Key
        if (m_strServiceKey != null) {
            return m_strServiceKey.trim();
        } else {
            return m_strServiceKey;
        }
    }
    
    /**
     * Stores the ServiceKey.
     * @param f_strServiceKey - service key
     */
    public void setContent(final String f_strServiceKey) {
        m_strServiceKey = f_strServiceKey;
    }

}
