/*
 * Holds one text value, stored as given and returned trimmed.
 */
package com.prirelia.xml.registry.uddi.bindings;

public final class fromKey
{
    private String m_strContent;

    public String getContent()
    {
        // Null is returned as null rather than trimmed.
        if (m_strContent != null)
        {
            return m_strContent.trim();
        }
        return m_strContent;
    }

    public void setContent(String f_strContent)
    {
        this.m_strContent = f_strContent;
    }
}
