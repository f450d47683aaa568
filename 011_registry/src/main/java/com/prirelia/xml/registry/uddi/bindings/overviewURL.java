/*
 * Holds the URL text of an overviewDoc. getContent returns it with surrounding whitespace trimmed
 * and keeps null as null.
 */
package com.prirelia.xml.registry.uddi.bindings;

/**
 * データ構造　overviewURL用クラス
 */
public final class overviewURL {

    /**
     * overviewURL
     */
    private String m_strContent;

    public String getContent() {
    	if (m_strContent != null) {
    		return m_strContent.trim();
    	} else {
    		return m_strContent;
    	}
    }

    public void setContent(String f_strContent) {
        m_strContent = f_strContent;
    }
}
