package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Helper;

/**
 * Management of delete_* APIs results.<br>
 * 
 * <code>delete_*</code> APIs response is analyzed
 * through binding classes corresponding to each response.<br>
 */
public final class result {
    
    /**
     * Key type.
     */
    private String m_strKeyType;
    
    /**
     * Error number.
     */
    private int m_nErrno;
    
    /**
     * Instance of errInfo class.
     */
    private errInfo m_objErrInfo;
    
    /**
     * Obtains the key type.<br>
     * @return the key type
     */
    public String get00keyType() {
        return m_strKeyType;
    }
    
    /**
     * Stores the key type.<br>
     * @param f_strKeyType - key type
     */
    public void setKeyType(final String f_strKeyType) {
        m_strKeyType = f_strKeyType;
    }

    /**
     * Retrieves the error number.<br>
     * @return the error number
     */
    public int get01errno() {
        return m_nErrno;
    }
    
    /**
     * Stores the error number.<br>
     * @param f_nErrno - error number
     */
    public void setErrno(final int f_nErrno) {
        m_nErrno = f_nErrno;
    }
    
    /**
     * Obtains the instance of errInfo.<br>
     * @return the instance of errInfo
     */
    public errInfo get02errInfo() {
        return m_objErrInfo;
    }
    
    /**
     * Stores the instance of errInfo.<br>
     * @param f_objErrInfo - instance of errInfo
     */
    public void seterrInfo(final errInfo f_objErrInfo) {
        m_objErrInfo = f_objErrInfo;
    }

    /**
     * Retrieves the message.<br>
     * @return the message string
     */
    public String getMessage() {
        // The three parts are joined in a fixed order (error code, content, errno), each prefixed
        // by its own loaded label and separated by "; ". The errInfo instance must have been set
        // before this call, because it is dereferenced without a null check.
        StringBuffer  l_strbufMsg = new StringBuffer();

        // The reassignment is redundant, since append returns the same buffer. It is kept only for
        // the style of the surrounding lines.
        l_strbufMsg  = l_strbufMsg.append(
                Helper.LoadString("KDCCR3027-W")
                + get02errInfo().get00errCode()
                + "; ");
        l_strbufMsg  = l_strbufMsg.append(
                Helper.LoadString("KDCCR3025-W")
                + get02errInfo().getContent()
                + "; ");
        // No "; " follows the last part, so the message ends directly after the errno value.
        l_strbufMsg  = l_strbufMsg.append(
                Helper.LoadString("KDCCR3026-W")
                + get01errno());

        return l_strbufMsg.toString();
    }
}
