/*
 * Holds the fields of a get_assertionStatusReport request: generic, authInfo and completionStatus.
 * The two-argument constructor takes the status string first and the auth string second, and wraps
 * each one in a new element object. generic stays null unless setGeneric is called.
 */
package com.prirelia.xml.registry.uddi.bindings;

public final class get_assertionStatusReport
{
    private String m_strGeneric;

    private authInfo m_objAuthInfo;

    private completionStatus m_objCompletionStatus;

    /**
     * Default constructor.
     */
    public get_assertionStatusReport()
    {
    }

    /**
     * parameter constructor
     */
    public get_assertionStatusReport(String f_strStatus, String f_strAuthInfo)
    {
        // Each string is wrapped in its own element object through setContent, even when the
        // string is null.
        m_objAuthInfo = new authInfo();
        m_objAuthInfo.setContent(f_strAuthInfo);

        m_objCompletionStatus = new completionStatus();
        m_objCompletionStatus.setContent(f_strStatus);
    }

    /* For "authInfo" element subobjects. */
    public authInfo get01authInfo()
    {
        return this.m_objAuthInfo;
    }

    /* For "completionStatus" element subobjects. */
    public completionStatus get02completionStatus()
    {
        return this.m_objCompletionStatus;
    }

    /* For "generic" attribute */
    public String get00generic()
    {
        return this.m_strGeneric;
    }

    public void setAuthInfo(authInfo f_objAuthInfo)
    {
        this.m_objAuthInfo = f_objAuthInfo;
    }

    public void setCompletionStatus(completionStatus f_objCompletionStatus)
    {
        this.m_objCompletionStatus = f_objCompletionStatus;
    }

    public void setGeneric(String f_strGeneric)
    {
        this.m_strGeneric = f_strGeneric;
    }
}
