package com.prirelia.xml.registry.uddi.bindings;

/**
 * This class provides functionality to set and get the value of the
 * assertionStatusItem's details.
 *
 */

public final class assertionStatusItem {
    /**
     * This member contains the value of the completion status.
     */

    private String m_strCompletionStatus;

    /**
     * This member contains the fromKey object for the original publisherAssertion.
     */

    private fromKey m_objFromKey;

    /**
     * This member contains the toKey object for the original publisherAssertion.
     */

    private toKey m_objToKey;

    /**
     * This member contains the keyReferenceObject for the original publisherAssertion.
     */

    private keyedReference m_objKeyedReference;

    /**
     * This member contains the keys owned values for the original publisherAssertion.
     */

    private keysOwned m_objKeysOwned;

    /**
     * This method returns back the value of the completion status of the tag.
     * @return 	String 	m_strCompletionStatus
     */

    public String get00completionStatus() {
        // The status string is stored and returned as given; nothing here checks it against
        // allowed values.
        return m_strCompletionStatus;
    }
    
    /**
     * This method sets the value of the completion status.
     * @param 	f_strCompletionStatus	String	
     */
        
    public void setcompletionStatus(String f_strCompletionStatus) {
        m_strCompletionStatus = f_strCompletionStatus;
    }

    /**
     * This method returns back an object of fromKey.
     * @return 	fromKey	m_objFromKey
     */

    public fromKey get01fromKey() {
        // May be null if never set; the report conversion reads its content without a null check,
        // so a parsed item needs both keys.
        return m_objFromKey;
    }

    /**
     * This method sets the value of the fromKey.
     * @param 	f_objFromKey
     */

    public void setfromKey(fromKey f_objFromKey) {
        m_objFromKey = f_objFromKey;
    }

    /**
     * This method returns back an object of toKey.
     * @return 	toKey 	m_objToKey
     */

    public toKey get02toKey() {
        return m_objToKey;
    }
    
    /**
     * This method sets the value of the toKey.
     * @param 	f_objToKey	toKey
     */

    public void settoKey(toKey f_objToKey) {
        m_objToKey = f_objToKey;
    }

    /**
     * This method returns back an object of keyedReference.
     * @return 	keyedReference 	m_objKeyedReference
     */

    public keyedReference get03keyedReference() {
        // The report conversion turns this into the association type and calls it without a null
        // check, so it must be set on every item.
        return m_objKeyedReference;
    }

    /**
     * This method sets the value of the keyedReference.
     * @param 	f_objKeyedReference	keyedReference
     */

    public void setkeyedReference(keyedReference f_objKeyedReference) {
        m_objKeyedReference = f_objKeyedReference;
    }

    /**
     * This method returns back an object of keysOwned.
     * @return 	keysOwned 	m_objKeysOwned
     */

    public keysOwned get04keysOwned() {
        // Also read without a null check during conversion; only whether its fromKey and toKey are
        // present matters there.
        return m_objKeysOwned;
    }

    /**
     * This method sets the value of the keysOwned.
     * @param 	f_objKeysOwned	keysOwned
     */

    public void setkeysOwned(keysOwned f_objKeysOwned) {
        m_objKeysOwned = f_objKeysOwned;
    }

}
