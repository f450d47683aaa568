/*
 * Holds a discovery URL and its use type; getContent returns the URL trimmed of surrounding
 * whitespace, or null when unset, while the use type is returned as stored.
 */
package com.prirelia.xml.registry.uddi.bindings;

/**
 * Description of the discoveryURL.
 **/
public final class discoveryURL {
    private String m_strContent;
    private String m_strUseType;

    public String getContent() {
        return (m_strContent == null) ? m_strContent : m_strContent.trim();
    }
    
    public String get00useType() {
        return m_strUseType;
    }

    public void setContent(String f_strContent) {
        m_strContent = f_strContent;
    }
    
    public void setuseType(String f_strUseType) {
        m_strUseType = f_strUseType;
    }
}
