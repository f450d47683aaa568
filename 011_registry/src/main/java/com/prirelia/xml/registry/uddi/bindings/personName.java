/*
 * Holds a person's name as text. getContent trims surrounding whitespace from the stored value and
 * returns null when none is set.
 */
package com.prirelia.xml.registry.uddi.bindings;

/**
 * データ構造　personName用クラス
 */
public final class personName {

    /** 
     * personName
     */
    private String m_strPersonName;

    public String getContent() {
    	if (m_strPersonName != null) {
    		return m_strPersonName.trim();
    	} else {
    		return m_strPersonName;
    	}
    }

    public void setContent(String f_strPersonName) {
        m_strPersonName = f_strPersonName;
    }
}
