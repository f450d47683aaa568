package com.prirelia.xml.registry.uddi.bindings;

/**
 * This class represents the toKey element.
 *
 */
public final class toKey
{


     /**
     * toKey.
     */
    private String m_strContent;



    
    /**
     * accessor for m_strContent variable.
     */
    public String getContent ()
    {
        // The value is trimmed on each read, so "  k " reads as "k"; the stored value keeps its
        // whitespace, and null stays null.
        if (m_strContent != null)
        {
            return m_strContent.trim ();
        }
        else
            return m_strContent;
    }

    
    /**
     * accessor for m_strContent variable.
     */
    public void setContent (String f_strContent)
    {
        this.m_strContent = f_strContent;
    }


}
