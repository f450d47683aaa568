/*
 * Holds a UDDI publisherAssertion, made of a from key, a to key, a keyedReference and a completion
 * status, and builds one from a JAXR Association. The conversion reads the key ids of the
 * association's source and target organizations into fromKey and toKey. It turns the association
 * type into the keyedReference through the keyedReference class. Each required value is checked in
 * turn, and a missing one ends the conversion with its own JAXRException.
 */
package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.KeyImpl;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.Association;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.Organization;

/**
 * データ構造　publisherAssertion用クラス
 */
public final class publisherAssertion {

    /** 
     * Association の status
     */
    private String m_strCompletionStatus;

    /** 
     * association の始点
     */
    private fromKey m_objFromKey;

    /** 
     * association の終点
     */
    private toKey m_objToKey;

    /** 
     * keyedReference
     */
    private keyedReference m_objKeyedReference;

    public String get00completionStatus() {
        return m_strCompletionStatus;
    }

    public void setcompletionStatus(String f_strCompletionStatus) {
        m_strCompletionStatus = f_strCompletionStatus;
    }    

    public fromKey get01fromKey() {
        return m_objFromKey;
    }

    public void setfromKey(fromKey f_objFromKey) {
        m_objFromKey = f_objFromKey;
    }

    public toKey get02toKey() {
        return m_objToKey;
    }

    public void settoKey(toKey f_objToKey) {
        m_objToKey = f_objToKey;
    }  
    
    public keyedReference get03keyedReference() {
        return m_objKeyedReference;
    }

    public void setkeyedReference(keyedReference f_objKeyedReference) {
        m_objKeyedReference = f_objKeyedReference;
    }      

    /**
     * Associationをpublisherassertionに格納する。
     * @param f_objAssociation
     *      Associationインターフェイス
     * @return publisherassertionクラス型
     * @exception JAXRException 一般的なJAXRの例外
     */
    static publisherAssertion convertAssociationToPublisherAssertion(
                                    Association f_objAssociation)
                    throws JAXRException {
        // The association must be non-null. Its source and target objects must be Organizations,
        // and their keys KeyImpl instances. Otherwise the cast throws ClassCastException, which
        // this method neither catches nor wraps.
        try {
            Organization l_objSourceOrganization = null;
            l_objSourceOrganization = (Organization)
                                        f_objAssociation.getSourceObject();
            // Required values are checked in a fixed order: the source organization, its key and
            // its id, then the same for the target, then the association type. The first missing
            // one decides which message ID is reported.
            if (l_objSourceOrganization == null) {
                Trace.addLog(2,
                                "KDCCR2041-E",
                                "ER",
                                "publisherAssertion::" +
                                "convertAssociationToPublisherAssertion");
                throw new JAXRException(
                    Helper.loadStringWithMsgID("KDCCR2041-E"));
            }
            KeyImpl l_objSourceKey
                    = (KeyImpl)l_objSourceOrganization.getKey();
            publisherAssertion l_objPublisherAssertion = new publisherAssertion();
            if (l_objSourceKey == null) {
                Trace.addLog(2,
                                "KDCCR2024-E",
                                "ER",
                                "publisherAssertion::" +
                                "convertAssociationToPublisherAssertion");
                throw new JAXRException(
                    Helper.loadStringWithMsgID("KDCCR2024-E"));
            }
            // The source organization's key id becomes fromKey, and the target's key id becomes
            // toKey below.
            String l_strFromKey = l_objSourceKey.getId();
            if (l_strFromKey == null) {
                Trace.addLog(2,
                                "KDCCR2025-E",
                                "ER",
                                "publisherAssertion::" +
                                "convertAssociationToPublisherAssertion");
                throw new JAXRException(
                    Helper.loadStringWithMsgID("KDCCR2025-E"));
            }
            fromKey l_objFromKey = new fromKey();
            l_objFromKey.setContent(l_strFromKey);
            l_objPublisherAssertion.setfromKey(l_objFromKey);

            Organization l_objTargetOrganization = null;
            l_objTargetOrganization
                    = (Organization)f_objAssociation.getTargetObject();
            if (l_objTargetOrganization == null) {
                Trace.addLog(2,
                                "KDCCR2042-E",
                                "ER",
                                "publisherAssertion::" +
                                "convertAssociationToPublisherAssertion");
                throw new JAXRException(
                    Helper.loadStringWithMsgID("KDCCR2042-E"));
            }
            KeyImpl l_objTargetKey = (KeyImpl)l_objTargetOrganization.getKey();
            if (l_objTargetKey == null) {
                Trace.addLog(2,
                                "KDCCR2026-E",
                                "ER",
                                "publisherAssertion::" +
                                "convertAssociationToPublisherAssertion");
                throw new JAXRException(
                    Helper.loadStringWithMsgID("KDCCR2026-E"));
            }   

            String l_strToKey = l_objTargetKey.getId();
            if (l_strToKey == null) {
                Trace.addLog(2,
                                "KDCCR2027-E",
                                "ER",
                                "publisherAssertion::" +
                                "convertAssociationToPublisherAssertion");
                throw new JAXRException(
                    Helper.loadStringWithMsgID("KDCCR2027-E"));
            }
            toKey l_objToKey = new toKey();
            l_objToKey.setContent(l_strToKey);
            l_objPublisherAssertion.settoKey(l_objToKey);

            // The association type is required, because the keyedReference is built from it.
            Concept l_objAssociationType = f_objAssociation.getAssociationType();
            if (l_objAssociationType == null) {
                Trace.addLog(2,
                                "KDCCR2047-E",
                                "ER",
                                "publisherAssertion::" +
                                "convertAssociationToPublisherAssertion");
                    throw new JAXRException(
                    Helper.loadStringWithMsgID("KDCCR2047-E"));
            }

            // A null result from the keyedReference conversion leaves the assertion's
            // keyedReference unset rather than failing.
            keyedReference l_objKeyedRef
                = new keyedReference()
                    .convertAssociationTypeToKeyedReference(l_objAssociationType);
            if (l_objKeyedRef != null) {
                l_objPublisherAssertion.setkeyedReference(l_objKeyedRef);
            }
            // This conversion does not touch completionStatus, which stays null on the returned
            // object.
            return l_objPublisherAssertion;
        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(2,
                            "KDCCR3005-E",
                            "ER",
                            "publisherAssertion::" +
                            "convertAssociationToPublisherAssertion",
                            l_objJAXRException);
            // Every JAXRException thrown above is caught here. Each missing-value error is
            // therefore logged twice, first with its own message ID and again with KDCCR3005-E,
            // before being rethrown unchanged.
            throw l_objJAXRException;
        }
    }   
}
