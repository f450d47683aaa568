package com.prirelia.xml.registry.uddi.bindings;

/**
 * This class is used as a container for the instance parameters.
 * 
 */
public final class instanceParms {
    //The content is returned trimmed of surrounding whitespace.
    
    private String m_strContent;
    
    /**
     * Returns the stored value with surrounding whitespace removed, for example " x " becomes "x";
     * null is returned as null.
     */
    public String getContent() {
        if (m_strContent != null)
            return m_strContent.trim();
        else
            return m_strContent;
    }
    
    /**
     * The value is stored as given; trimming only happens when it is read.
     */
    public void setContent(String f_strContent) {
        m_strContent = f_strContent;
    }
}
