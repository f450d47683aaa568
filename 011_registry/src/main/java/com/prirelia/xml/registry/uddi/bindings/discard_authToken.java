/*
 * Carries an authInfo token and a generic string; the one-argument constructor wraps a raw token
 * string in a new authInfo.
 */
package com.prirelia.xml.registry.uddi.bindings;

public final class discard_authToken {
    private String m_strGeneric;
    private authInfo m_objAuthInfo;

    /**
     * Leaves both the token and the generic string null until the setters are called.
     */
    public discard_authToken() {
    	
    }
    
    public discard_authToken(String f_strAuthToken) {
        authInfo l_objAuthInfo = new authInfo();
        l_objAuthInfo.setContent(f_strAuthToken);
        // Store to this Object
        m_objAuthInfo = l_objAuthInfo;
    }
    
    public authInfo get00authInfo() {
        return m_objAuthInfo;
    }
    
    public void setauthInfo(authInfo f_objAuthInfo) {
        m_objAuthInfo = f_objAuthInfo;
    }
    
    public String get02generic() {
        return m_strGeneric;
    }
    
    public void setGeneric(String f_strGeneric) {
        m_strGeneric = f_strGeneric;
    }
    
}
