/*
 * Holds an error code and error text; getContent trims the text or returns null, and
 * dispositionReport compares get00errCode against "E_Success" ignoring case.
 */
package com.prirelia.xml.registry.uddi.bindings;

/**
 * Description of the errInfo.
 **/
public final class errInfo {
    private String m_strContent;
    private String m_strErrCode;

    public String getContent() {
        return (m_strContent == null) ? m_strContent : m_strContent.trim();
    }
    
    public String get00errCode() {
        return m_strErrCode;
    }

    public void setContent(String f_strContent) {
        m_strContent = f_strContent;
    }
    
    public void setErrCode(String f_strErrCode) {
        m_strErrCode = f_strErrCode;
    }
}
