package com.prirelia.xml.registry.uddi.bindings;

/**
 * This class is the wrapper for sending registered information to an inquiry
 * API operation
 * 
 */
public final class get_registeredInfo {

    // member variables
    // storage for "generic" attribute of the get_registeredInfo class.
    private String m_strGeneric;

    // storage for an authInfo element
    private authInfo m_objAuthInfo;

    /**
     * Returns the stored authInfo object itself, not a copy.
     */
    public authInfo get01authInfo() {
        return m_objAuthInfo;
    }

    /**
     * Returns null until setGeneric has been called.
     */
    public String get00generic() {
        return m_strGeneric;
    }

    public void setAuthInfo(authInfo f_objAuthInfo) {
        m_objAuthInfo = f_objAuthInfo;
    }

    public void setGeneric(String f_strGeneric) {
        m_strGeneric = f_strGeneric;
    }
}
