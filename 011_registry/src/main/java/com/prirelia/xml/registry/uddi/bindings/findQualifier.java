/*
 * Wraps a single qualifier string, which getContent returns trimmed of surrounding whitespace, or
 * null if never set.
 */
package com.prirelia.xml.registry.uddi.bindings;

/**
 * Description of the findQualifier.
 **/
public final class findQualifier{
    private String m_strContent;
    
    public String getContent() {
      return (m_strContent == null) ? m_strContent : m_strContent.trim();
    }
   
    public void setContent(String f_strContent) {
        m_strContent = f_strContent;
    }
}
