package com.prirelia.xml.registry.uddi.bindings;

/**
 * This class represents the tModelKey element.
 *
 */
public final class tModelKey
{
     /**
     * tModelKey.
     */
    private String m_strContent;

    tModelKey ()
    {
    }

    tModelKey (String key)
    {
        // Stores the key as given; trimming only happens when it is read.
        setContent (key);
    }

    
    /**
     * accessor for m_strContent variable.
     */
    public String getContent ()
    {
        // Surrounding whitespace is removed on every read, so "  k " reads as "k" while the stored
        // value stays untouched; null reads as null.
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
