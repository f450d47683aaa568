/*
 * Holds the generic, user ID and credential strings of a get_authToken request. It has plain
 * setters and getters with no checks, and each field stays null until its setter is called.
 */
package com.prirelia.xml.registry.uddi.bindings;

/**
 * A Java class that represents entry of request get_authToken.
 *
 */
public final class get_authToken
{
    private String m_strGeneric;

    private String m_strUserID;

    private String m_strCred;

    public String get02cred()
    {
        return this.m_strCred;
    }

    public String get00generic()
    {
        return this.m_strGeneric;
    }

    public String get01userID()
    {
        return this.m_strUserID;
    }

    public void setCred(String f_strCred)
    {
        this.m_strCred = f_strCred;
    }

    public void setGeneric(String f_strGeneric)
    {
        this.m_strGeneric = f_strGeneric;
    }

    public void setUserID(String f_strUserID)
    {
        this.m_strUserID = f_strUserID;
    }
}
