package com.prirelia.xml.registry.uddi.bindings;

/**
 * <code>completionStatus</code> Class<br>
 * It represents a UDDI XML completionStatus element.<br>
 * completionStatus provides a token for checking on the completion status of
 * asynchronous requests.
 * 
 * 
 */

public final class completionStatus {

    /**
     * Represents the content of the completionStatus element
     */
    private String m_strCompletionStatus;

    /**
     * Sets the content of the completionStatus element.
     * 
     * @param f_strCompletionStatus
     *            the content of the completionStatus element
     */
    public void setContent(String f_strCompletionStatus) {
        this.m_strCompletionStatus = f_strCompletionStatus;
    }

    /**
     * Gets the content of the completionStatus element
     * 
     * @return the content of the completionStatus Element
     */
    public String getContent() {
        // The stored value keeps its original whitespace, and only the returned copy is trimmed;
        // null stays null.
        if (m_strCompletionStatus != null) {
            return m_strCompletionStatus.trim();
        } else {
            return m_strCompletionStatus;
        }
    }
}
