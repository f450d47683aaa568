/*
 * Converts in both directions between a holder of three UDDI keyedReference strings (tModel key,
 * key name, key value) and JAXR infomodel objects: ExternalIdentifier, Classification and
 * association-type Concept. Most conversions build a fresh keyedReference or infomodel object,
 * while convertExternalIdentifierToKeyedReference fills and returns the instance it is called on.
 * Inbound names are resolved by trying the default-locale value, then en_US, then the first
 * localized string. Association types are translated between JAXR value names and the UDDI values
 * identity, parent-child and peer-peer. Errors are logged through Trace with a message ID and
 * usually rethrown as JAXRException, while several outward conversions only log and return a
 * partly filled object.
 */
package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.ClassificationImpl;
import com.prirelia.xml.registry.common.infomodel.ClassificationSchemeImpl;
import com.prirelia.xml.registry.common.infomodel.ConceptImpl;
import com.prirelia.xml.registry.common.infomodel.ExternalIdentifierImpl;
import com.prirelia.xml.registry.common.infomodel.InternationalStringImpl;
import com.prirelia.xml.registry.common.infomodel.KeyImpl;
import com.prirelia.xml.registry.common.infomodel.LocalizedStringImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.Classification;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.ExternalIdentifier;
import javax.xml.registry.infomodel.LocalizedString;

/**
This class creates a wrapper around uddi keyedReference class.
*/
public final class keyedReference {
    /**
     * tModel key string; filled from a scheme key id on input, and turned back into a scheme,
     * concept or Concept key on output.
     */
    private String m_strTModelKey;
    /**
     * Key name; on input resolved from a localized name, on output wrapped into a name in the JVM
     * default locale.
     */
    private String m_strKeyName;
    /**
     * Key value; holds the classification or identifier value, or an association type value such
     * as identity.
     */
    private String m_strKeyValue;

    /** Constructs default keyed reference object*/
    public keyedReference() {
    }
    
    /** Returns m_strTModelKey */
    public String get00tModelKey(){
        return m_strTModelKey;
    }
    
    /** Sets value for m_strTModelKey */
    public void settModelKey(String f_strTModelKey){
        this.m_strTModelKey = f_strTModelKey;
    }
    
    /** Returns m_strKeyName */
    public String get01keyName(){
        return m_strKeyName;
    }
    
    /** Sets value for m_strKeyName */
    public void setkeyName(String f_strKeyName){
        this.m_strKeyName = f_strKeyName;
    }
    
    /** Returns m_strKeyValue */
    public String get02keyValue(){
        return m_strKeyValue;
    }
    
    /** Sets value for m_strKeyValue */
    public void setkeyValue(String f_strKeyValue){
        this.m_strKeyValue = f_strKeyValue;
    }
    
    /**
    This method converts ExternalIdentifier to a KeyedReference object.

    @param f_objExternalIdentifier ExternalIdentifier Object that has
    to be converted a keyed Reference.
    @return keyedReference object
    */
    keyedReference convertExternalIdentifierToKeyedReference(ExternalIdentifier f_objExternalIdentifier)
            throws JAXRException{

        // Any JAXRException raised below, including UnexpectedObjectException, reaches the catch
        // at the end and is logged again under KDCCR3005-E before being rethrown.
        try{
            //Set tModelKey from classificationScheme
            ClassificationScheme l_objCS = f_objExternalIdentifier.getIdentificationScheme();
            // An identification scheme is required; without it the method logs KDCCR2002-E and
            // throws before any field of this object is changed.
            if(l_objCS == null){
                Trace.addLog(2, "ER", "KDCCR2002-E");
                throw new JAXRException(Helper.loadStringWithMsgID("KDCCR2002-E"));
            }

            // The scheme key id is copied only when non-null, so a tModelKey already on this
            // object is left in place otherwise.
            String l_strId = l_objCS.getKey().getId();
            if (l_strId != null){
                m_strTModelKey = l_strId;
            }

            //Set KeyName from name
            if(f_objExternalIdentifier.getName() == null){
                // A missing name is rejected with KDCCR2003-E; by this point tModelKey may already
                // have been written to this object.
                Trace.addLog(2, "ER", "KDCCR2003-E");
                throw new JAXRException(Helper.loadStringWithMsgID("KDCCR2003-E"));
            }

            String l_strName = null;
            if(f_objExternalIdentifier.getName() != null){
                // Name lookup falls back in three steps: getValue() for the default locale, then
                // en_US, then the first entry of the localized string collection. For example, a
                // name holding only a French string gives null twice and then the French text.
                l_strName = f_objExternalIdentifier.getName().getValue();
                Locale l_objLocaleUS = new Locale("en","US");
                if (l_strName == null) {
                    l_strName = f_objExternalIdentifier.getName().getValue(l_objLocaleUS);
                    if(l_strName == null){
                        Collection l_objLocalizedStringColl = f_objExternalIdentifier.getName().getLocalizedStrings();
                        if(l_objLocalizedStringColl != null && !l_objLocalizedStringColl.isEmpty()){
                            LocalizedString l_objLocal = null;
                            try{
                                // Only the first element the collection's iterator returns is
                                // used, so which string wins depends on that collection's order.
                                l_objLocal = (LocalizedString)l_objLocalizedStringColl.iterator().next();
                            } catch(ClassCastException l_objClsCastExcep){
                                // An entry that is not a LocalizedString is logged and turned into
                                // UnexpectedObjectException with KDCCR2001-E.
                                Trace.addLog(2,
                                        "KDCCR2001-E","EC",
                                        "keyedReference::convertExternalIdentifierToKeyedReference",
                                        l_objClsCastExcep);
                                throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"),l_objClsCastExcep);
                            }
                            if(l_objLocal != null){
                                l_strName = l_objLocal.getValue();
                            }
                        }
                    }
                }
            }
            // If all three lookups return null, keyName keeps whatever it held before instead of
            // being cleared.
            if(l_strName != null) {
                this.m_strKeyName = l_strName;
            }

            //Set KeyValue from 'value'
            String l_strKeyValue = f_objExternalIdentifier.getValue();
            // The identifier value is mandatory; a null value is rejected with KDCCR2004-E,
            // leaving tModelKey and keyName as already written.
            if(l_strKeyValue == null){
                Trace.addLog(2, "ER", "KDCCR2004-E");
                throw new JAXRException(Helper.loadStringWithMsgID("KDCCR2004-E"));
            }
            this.m_strKeyValue = l_strKeyValue;

            // Returns the receiver itself, so the caller's object is modified rather than copied.
            return this;
        } catch(JAXRException l_objJAXRException){
                // Logs the failure under KDCCR3005-E and rethrows the same exception object, so
                // errors logged above are recorded twice.
                Trace.addLog(2,
                            "KDCCR3005-E","ER",
                            "keyedReference::convertExternalIdentifierToKeyedReference",
                            l_objJAXRException);
            throw l_objJAXRException;
        }
    } //end convertExternalIdentifierToKeyedReference

    /**
    This method converts Classification Object to KeyedReference Object.

    @param f_objClassification Classification Object that has
    to be converted to a keyed Reference.
    @return keyedReference object
    */
    static keyedReference convertClassificationToKeyedReference(Classification f_objClassification)
            throws JAXRException{
        keyedReference l_objkeyref = null;

        // The case is chosen by Classification.getValue(): a non-null value is treated as an
        // external classification whose own scheme supplies the tModelKey; otherwise value and
        // scheme come from the classification's concept, which must then carry a value.
        try{

            // Starts from an empty keyedReference, so every field not set below stays null.
            l_objkeyref = new keyedReference();

            //Set KeyedReference.keyValue from Classification.value
            if (f_objClassification.getValue() != null) {

                //Set KeyedReference.keyName from Classification.name
                if (f_objClassification.getName() != null) {
                    // Name is resolved with the same default-locale, en_US, first-localized-string
                    // fallback used by the other converters; the result may still be null and is
                    // stored as is.
                    String l_strKeyName = f_objClassification.getName().getValue();
                    Locale l_objLocaleUS = new Locale("en","US");
                    if (l_strKeyName == null) {
                        l_strKeyName = f_objClassification.getName().getValue(l_objLocaleUS);
                        if(l_strKeyName == null){
                            Collection l_objLocalizedStringColl = f_objClassification.getName().getLocalizedStrings();
                            if(l_objLocalizedStringColl != null && !l_objLocalizedStringColl.isEmpty()){
                                LocalizedString l_objLocal = null;
                                try{
                                    l_objLocal = (LocalizedString)l_objLocalizedStringColl.iterator().next();
                                } catch(ClassCastException l_objClsCastExcep){
                                    Trace.addLog(2,
                                            "KDCCR2001-E","EC",
                                            "keyedReference::convertClassificationToKeyedReference",
                                            l_objClsCastExcep);
                                    throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"),l_objClsCastExcep);
                                }
                                if(l_objLocal != null){
                                    l_strKeyName = l_objLocal.getValue();
                                }
                            }
                        }
                    }
                    // Here keyName is set even when null or empty, unlike the concept branch
                    // below, which skips an empty name.
                    l_objkeyref.setkeyName(l_strKeyName);
                }
                //Set KeyValue from 'value'
                l_objkeyref.setkeyValue(f_objClassification.getValue());
                
                //Get the tModelKey From the ClassificationScheme
                if (f_objClassification.getClassificationScheme() != null && f_objClassification.getClassificationScheme().getKey() != null) {
                    // The scheme key id is passed on even if null. Example: a scheme with key id
                    // uuid:A and classification value 23 give tModelKey uuid:A and keyValue 23.
                    String l_strID = f_objClassification.getClassificationScheme().getKey().getId();
                    l_objkeyref.settModelKey(l_strID);
                }
            } else {
                // With no value, a concept with a non-null value is required; otherwise
                // KDCCR2017-E is logged and thrown.
                if(f_objClassification.getConcept() == null
                || f_objClassification.getConcept().getValue() == null){
                    Trace.addLog(2, "ER", "KDCCR2017-E");
                    throw new JAXRException(Helper.loadStringWithMsgID("KDCCR2017-E"));     
                }
                // The name fallback chain runs again, reading the classification's own name rather
                // than the concept's.
                String l_strKeyName = f_objClassification.getName().getValue();
                Locale l_objLocaleUS = new Locale("en","US");                
                if (l_strKeyName == null) {
                    l_strKeyName = f_objClassification.getName().getValue(l_objLocaleUS);
                    if(l_strKeyName == null){
                        Collection l_objLocalizedStringColl = f_objClassification.getName().getLocalizedStrings();
                        if(l_objLocalizedStringColl != null && !l_objLocalizedStringColl.isEmpty()){
                            LocalizedString l_objLocal = null;
                            try{
                                l_objLocal = (LocalizedString)l_objLocalizedStringColl.iterator().next();
                            } catch(ClassCastException l_objClsCastExcep){
                                Trace.addLog(2,
                                        "KDCCR2001-E","EC",
                                        "keyedReference::convertClassificationToKeyedReference",
                                        l_objClsCastExcep);
                                throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"),l_objClsCastExcep);
                            }
                            if(l_objLocal != null){
                                l_strKeyName = l_objLocal.getValue();
                            }
                        }
                    }
                }
                // A null or empty resolved name is not stored, so keyName stays null.
                if(l_strKeyName != null && !l_strKeyName.equals("")){
                    l_objkeyref.setkeyName(l_strKeyName);
                }
                // keyValue comes from the concept's value, since the classification has none in
                // this branch.
                l_objkeyref.setkeyValue(f_objClassification.getConcept().getValue());
                // tModelKey is taken from the concept's own scheme and set only when scheme, key
                // and id are all non-null.
                if(f_objClassification.getConcept().getClassificationScheme() != null &&
                    f_objClassification.getConcept().getClassificationScheme().getKey() != null &&
                    f_objClassification.getConcept().getClassificationScheme().getKey().getId() != null){    
                    
                    String l_strID = f_objClassification.getConcept().getClassificationScheme().getKey().getId();
                    l_objkeyref.settModelKey(l_strID);
                }
            }
            return l_objkeyref;
        } catch(JAXRException l_objJAXRException){
                // Logs under KDCCR3005-E and rethrows the same exception, so errors already logged
                // inside are recorded twice.
                Trace.addLog(2,
                            "KDCCR3005-E","ER",
                            "keyedReference::convertClassificationToKeyedReference",
                            l_objJAXRException);
            throw l_objJAXRException;
        }
    } //end convertClassificationToKeyedReference

    /**
    This method converts Classification Object to KeyedReference Object.

    @param f_objClassification Classification Object that has
    to be converted to a keyed Reference.
    @param f_strObjectType Object Type to which this classification belongs.
    @return keyedReference object
    */
    static keyedReference convertClassificationToKeyedReference(Classification f_objClassification, String f_strObjectType)
            throws JAXRException{
        keyedReference l_objkeyref = null;

        // Same first two branches as the one-argument form, except that a classification with
        // neither a value nor a concept value is not rejected: a third branch then copies only the
        // scheme's key id, and if that too is absent an empty keyedReference is returned.
        try{

            l_objkeyref = new keyedReference();

            //Set KeyedReference.keyValue from Classification.value
            if (f_objClassification.getValue() != null) {

                //Set KeyedReference.keyName from Classification.name
                if (f_objClassification.getName() != null) {
                    String l_strKeyName = f_objClassification.getName().getValue();
                    Locale l_objLocaleUS = new Locale("en","US");
                    if (l_strKeyName == null) {
                        l_strKeyName = f_objClassification.getName().getValue(l_objLocaleUS);
                        if(l_strKeyName == null){
                            Collection l_objLocalizedStringColl = f_objClassification.getName().getLocalizedStrings();
                            if(l_objLocalizedStringColl != null && !l_objLocalizedStringColl.isEmpty()){
                                LocalizedString l_objLocal = null;
                                try{
                                    l_objLocal = (LocalizedString)l_objLocalizedStringColl.iterator().next();
                                } catch(ClassCastException l_objClsCastExcep){
                                    Trace.addLog(2,
                                            "KDCCR2001-E","EC",
                                            "keyedReference::convertClassificationToKeyedReference",
                                            l_objClsCastExcep);
                                    throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"),l_objClsCastExcep);
                                }
                                if(l_objLocal != null){
                                    l_strKeyName = l_objLocal.getValue();
                                }
                            }
                        }
                    }
                    // As in the one-argument form, a null or empty name is stored here without
                    // filtering.
                    l_objkeyref.setkeyName(l_strKeyName);
                }
                //Set KeyValue from 'value'
                l_objkeyref.setkeyValue(f_objClassification.getValue());

                //Set the tModelKey From the ClassificationScheme
                if (f_objClassification.getClassificationScheme() != null && f_objClassification.getClassificationScheme().getKey() != null) {
                    // The scheme key id is copied even if null, matching the one-argument form.
                    String l_strID = f_objClassification.getClassificationScheme().getKey().getId();
                    l_objkeyref.settModelKey(l_strID);
                }

            } else if (f_objClassification.getConcept() != null && f_objClassification.getConcept().getValue() != null){
                // Reached only when the value is null and the concept carries a value; the name
                // fallback reads the classification's own name.
                String l_strKeyName = f_objClassification.getName().getValue();
                Locale l_objLocaleUS = new Locale("en","US");                
                if (l_strKeyName == null) {
                    l_strKeyName = f_objClassification.getName().getValue(l_objLocaleUS);
                    if(l_strKeyName == null){
                        Collection l_objLocalizedStringColl = f_objClassification.getName().getLocalizedStrings();
                        if(l_objLocalizedStringColl != null && !l_objLocalizedStringColl.isEmpty()){
                            LocalizedString l_objLocal = null;
                            try{
                                l_objLocal = (LocalizedString)l_objLocalizedStringColl.iterator().next();
                            } catch(ClassCastException l_objClsCastExcep){
                                Trace.addLog(2,
                                        "KDCCR2001-E","EC",
                                        "keyedReference::convertClassificationToKeyedReference",
                                        l_objClsCastExcep);
                                throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"),l_objClsCastExcep);
                            }
                            if(l_objLocal != null){
                                l_strKeyName = l_objLocal.getValue();
                            }
                        }
                    }
                }
                // An empty or null resolved name leaves keyName null.
                if(l_strKeyName != null && !l_strKeyName.equals("")){
                    l_objkeyref.setkeyName(l_strKeyName);
                }
                l_objkeyref.setkeyValue(f_objClassification.getConcept().getValue());
                if(f_objClassification.getConcept().getClassificationScheme() != null &&
                    f_objClassification.getConcept().getClassificationScheme().getKey() != null &&
                    f_objClassification.getConcept().getClassificationScheme().getKey().getId() != null){

                    // tModelKey comes from the concept's scheme; the classification's own scheme
                    // is not consulted in this branch.
                    l_objkeyref.settModelKey(f_objClassification.getConcept().getClassificationScheme().getKey().getId());
                }
            } else if (f_objClassification.getClassificationScheme() != null && f_objClassification.getClassificationScheme().getKey() != null) {
                // Only a scheme key id is copied, so keyName and keyValue stay null. Example: no
                // value, no concept and scheme key id uuid:B give a keyedReference holding just
                // tModelKey uuid:B.
                String l_strID = f_objClassification.getClassificationScheme().getKey().getId();
                l_objkeyref.settModelKey(l_strID);
            }

           return l_objkeyref;
        } catch(JAXRException l_objJAXRException){
                Trace.addLog(2,
                            "KDCCR3005-E","ER",
                            "keyedReference::convertClassificationToKeyedReference",
                            l_objJAXRException);
            throw l_objJAXRException;
        }
    } //end convertClassificationToKeyedReference
    
    /**
    This method converts KeyedReference Object to AssociationType Object.

    @return AssociationType Object
    */
    Concept convertKeyedReferenceToAssociationType()
            throws JAXRException{
        // A new concept is filled from this object's fields; this object is not changed.
        ConceptImpl l_objConcept = new ConceptImpl();

        String l_strValue = get02keyValue();
        String l_strName = get01keyName();
        
        try{
            // Three UDDI values map, ignoring case, to JAXR association names, with name and value
            // set to the same word and keyName ignored. Example: keyValue Parent-Child gives name
            // and value hasChild.
            if(l_strValue != null){
               if(l_strValue.equalsIgnoreCase("identity")){
                    l_objConcept.setName(new InternationalStringImpl("equivalentTo"));
                    l_objConcept.setValue("equivalentTo");
                } else if (l_strValue.equalsIgnoreCase("parent-child")) {
                    l_objConcept.setName(new InternationalStringImpl("hasChild"));
                    l_objConcept.setValue("hasChild");
                } else if (l_strValue.equalsIgnoreCase("peer-peer")) {
                    l_objConcept.setName(new InternationalStringImpl("relatedTo"));
                    l_objConcept.setValue("relatedTo");
                } else {
                    // Any other value is copied as given, with keyName as the name when present.
                    l_objConcept.setValue(l_strValue);
                    if(l_strName != null){
                        l_objConcept.setName(new InternationalStringImpl(l_strName));
                    }
                }
            } else {
                // With no value only the name can be set, so the concept's value stays unset.
                if(l_strName != null){
                    l_objConcept.setName(new InternationalStringImpl(l_strName));    
                }
            }
            // tModelKey becomes the concept's own key, not the key of a scheme.
            String l_strKey = get00tModelKey();
            if(l_strKey != null){
                l_objConcept.setKey(new KeyImpl(l_strKey));
            }
        } catch(JAXRException l_objJAXRException){
                // A JAXRException from the setters is only logged; the concept is returned as
                // filled up to that point.
                Trace.addLog(2,
                            "KDCCR3005-E","ER",
                            "keyedReference::convertKeyedReferenceToAssociationType",
                            l_objJAXRException);
        }
        return l_objConcept;
    } //end convertKeyedReferenceToAssociationType
    
    /**
    This method converts AssociationType Object to KeyedReference Object.

    @param f_objAssociationType AssociationType Object that has
    to be converted to a keyed Reference.
    @return keyedReference object
    */
    keyedReference convertAssociationTypeToKeyedReference(Object f_objAssociationType)
            throws JAXRException{
        // The result is a separate object from this one; a null argument returns it with all three
        // fields null and without the fixed tModel key.
        keyedReference l_objKeyedReference = new keyedReference();
        if(f_objAssociationType != null){
            // The cast sits outside the try, so a non-Concept argument raises ClassCastException
            // to the caller rather than UnexpectedObjectException.
            Concept l_objAssociation = (Concept)f_objAssociationType;

            String l_strName = null;
            String l_strValue = null;

            try{
                if(l_objAssociation.getName() != null){
                    // Name uses the same default-locale, en_US, first-localized-string fallback as
                    // the other converters.
                    l_strName = l_objAssociation.getName().getValue();
                    Locale l_objLocaleUS = new Locale("en","US");                
                    if (l_strName == null) {
                        l_strName = l_objAssociation.getName().getValue(l_objLocaleUS);
                        if(l_strName == null){
                            Collection l_objLocalizedStringColl = l_objAssociation.getName().getLocalizedStrings();
                            if(l_objLocalizedStringColl != null && !l_objLocalizedStringColl.isEmpty()){
                                LocalizedString l_objLocal = null;
                                try{
                                    l_objLocal = (LocalizedString)l_objLocalizedStringColl.iterator().next();
                                } catch(ClassCastException l_objClsCastExcep){
                                    Trace.addLog(2,
                                            "KDCCR2001-E","EC",
                                            "keyedReference::convertAssociationTypeToKeyedReference",
                                            l_objClsCastExcep);
                                    throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"),l_objClsCastExcep);
                                }
                                if(l_objLocal != null){
                                    l_strName = l_objLocal.getValue();
                                }
                            }
                        }
                    }
                }

                l_strValue = l_objAssociation.getValue();

                // Both a name and a value are required; either missing gives KDCCR2021-E, which
                // the catch below logs and rethrows.
                if(l_strName == null || l_strValue == null){
                    throw new JAXRException(Helper.loadStringWithMsgID("KDCCR2021-E"));
                }

            } catch(JAXRException l_objJAXRException){
                Trace.addLog(2,
                            "KDCCR3005-E","ER",
                            "keyedReference::convertAssociationTypeToKeyedReference",
                            l_objJAXRException);
                throw l_objJAXRException;
            }

            
            //Convert JAXR values to UDDI specific values
            if(l_strValue.equalsIgnoreCase("equivalentTo")){
                // JAXR values equivalentTo, relatedTo and hasChild, matched ignoring case, become
                // the UDDI values identity, peer-peer and parent-child, used as both keyName and
                // keyValue. This reverses convertKeyedReferenceToAssociationType, so identity goes
                // to equivalentTo and back to identity.
                l_objKeyedReference.setkeyName("identity");
                l_objKeyedReference.setkeyValue("identity");
            } else if(l_strValue.equalsIgnoreCase("relatedTo")){
                l_objKeyedReference.setkeyName("peer-peer");
                l_objKeyedReference.setkeyValue("peer-peer");
            } else if(l_strValue.equalsIgnoreCase("hasChild")){
                l_objKeyedReference.setkeyName("parent-child");
                l_objKeyedReference.setkeyValue("parent-child");
            } else if(l_strValue.equalsIgnoreCase("Uses")){
                // For the remaining known types the concept's name is kept and the value is
                // rewritten in fixed casing. Example: value uses with name myName gives keyName
                // myName and keyValue Uses.
                l_objKeyedReference.setkeyName(l_strName);
                l_objKeyedReference.setkeyValue("Uses");
            } else if(l_strValue.equalsIgnoreCase("ExternallyLinks")) {
                l_objKeyedReference.setkeyName(l_strName);
                l_objKeyedReference.setkeyValue("ExternallyLinks");
            } else if(l_strValue.equalsIgnoreCase("Contains")) {
                l_objKeyedReference.setkeyName(l_strName);
                l_objKeyedReference.setkeyValue("Contains");
            } else if(l_strValue.equalsIgnoreCase("Extends")) {
                l_objKeyedReference.setkeyName(l_strName);
                l_objKeyedReference.setkeyValue("Extends");
            } else if(l_strValue.equalsIgnoreCase("Implements")) {
                l_objKeyedReference.setkeyName(l_strName);
                l_objKeyedReference.setkeyValue("Implements");
            } else if(l_strValue.equalsIgnoreCase("InstanceOf")) {
                l_objKeyedReference.setkeyName(l_strName);
                l_objKeyedReference.setkeyValue("InstanceOf");
            } else if(l_strValue.equalsIgnoreCase("Supersedes")) {
                l_objKeyedReference.setkeyName(l_strName);
                l_objKeyedReference.setkeyValue("Supersedes");
            } else if(l_strValue.equalsIgnoreCase("SubmitterOf")) {
                l_objKeyedReference.setkeyName(l_strName);
                l_objKeyedReference.setkeyValue("SubmitterOf");
            } else if(l_strValue.equalsIgnoreCase("ResponsibleFor")) {
                l_objKeyedReference.setkeyName(l_strName);
                l_objKeyedReference.setkeyValue("ResponsibleFor");
            } else if(l_strValue.equalsIgnoreCase("Replaces")) {
                l_objKeyedReference.setkeyName(l_strName);
                l_objKeyedReference.setkeyValue("Replaces");
            } else if(l_strValue.equalsIgnoreCase("HasParent")) {
                l_objKeyedReference.setkeyName(l_strName);
                l_objKeyedReference.setkeyValue("HasParent");
            } else if(l_strValue.equalsIgnoreCase("HasMember")) {
                l_objKeyedReference.setkeyName(l_strName);
                l_objKeyedReference.setkeyValue("HasMember");
            } else if(l_strValue.trim().length() == 0) {
                // A value made only of whitespace, such as three spaces, passes through unchanged
                // with the concept's name.
                l_objKeyedReference.setkeyName(l_strName);
                l_objKeyedReference.setkeyValue(l_strValue);
            } else {
                try{
                    // Any other value is rejected with KDCCR2022-E; the throw is caught at once
                    // only to log it under KDCCR3005-E before rethrowing.
                    throw new JAXRException(Helper.loadStringWithMsgID("KDCCR2022-E"));
                } catch(JAXRException l_objJAXRException){
                       Trace.addLog(2,
                        "KDCCR3005-E","ER",
                        "keyedReference::convertAssociationTypeToKeyedReference",
                        l_objJAXRException);           
                    throw l_objJAXRException;
                }
            }
            // A fixed tModel key string is set on every converted association, whatever scheme the
            // concept had.
            l_objKeyedReference.settModelKey("uuid:807a2c6a-ee22-470d-adc7-e0424a337c03");
        }
        return l_objKeyedReference;
    } // end convertAssociationTypeToKeyedReference

    /**
    This method converts a Collection of AssociationType Objects to
    an array of KeyedReference Objects.

    @param f_objAssociationTypes Collection of AssociationType Objects
    that has to be converted to an array of keyed Reference objects.
    @return keyedReference[] Array of keyedReference objects
    */
    public keyedReference[] convertAssociationTypesToKeyedReferences(Collection f_objAssociationTypes)
            throws JAXRException{
        // A null collection returns null, not an empty array.
        keyedReference[] l_objKeyedRefArr = null;

        try{
            if(f_objAssociationTypes == null){
                return l_objKeyedRefArr;
            }

            int l_iCounter = 0;
            // The array is sized to the whole collection and null elements are skipped without
            // taking a slot, so each null element leaves one null entry at the end of the array.
            l_objKeyedRefArr = new keyedReference[f_objAssociationTypes.size()];

            Iterator l_objAssociationIterator = f_objAssociationTypes.iterator();
            while(l_objAssociationIterator.hasNext()){
                // A non-Concept element raises ClassCastException, caught below and turned into
                // UnexpectedObjectException with KDCCR2001-E.
                Concept l_objAssociation = (Concept)l_objAssociationIterator.next();
                if(l_objAssociation != null){
                    // Each element goes through convertAssociationTypeToKeyedReference, so one
                    // unknown value such as foo stops the whole conversion with KDCCR2022-E.
                    l_objKeyedRefArr[l_iCounter++] = convertAssociationTypeToKeyedReference(l_objAssociation);
                }
            }
            return l_objKeyedRefArr;
        } catch(ClassCastException l_objClassCastException){
                Trace.addLog(2,
                            "KDCCR2001-E","EC",
                            "keyedReference::convertAssociationTypesToKeyedReferences",
                            l_objClassCastException);
                throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"),l_objClassCastException);
        } catch(JAXRException l_objJAXRException){
                // Errors from the element conversion were logged there already and are logged
                // again here before rethrowing.
                Trace.addLog(2,
                            "KDCCR3005-E","ER",
                            "keyedReference::convertAssociationTypesToKeyedReferences",
                            l_objJAXRException);
            throw l_objJAXRException;
        }
    } //end convertAssociationTypesToKeyedReferences
    
    /**
    This method converts KeyedReference Object to ExternalIdentifier Object.

    @return ExternalIdentifier Object
    */
    ExternalIdentifier convertKeyedReferenceToExternalIdentifier(RegistryService f_objRegistryService)
            throws JAXRException{
        // Builds a new identifier bound to the given registry service; setter failures below are
        // logged and never thrown, so a partly filled identifier can be returned.
        ExternalIdentifierImpl l_objExternalIdentifierImpl = new ExternalIdentifierImpl();
        l_objExternalIdentifierImpl.setRegistryService(f_objRegistryService);
        
        if(this.m_strTModelKey != null){
            //Set identificationScheme
            ClassificationSchemeImpl l_objCScheme = new ClassificationSchemeImpl();
            l_objCScheme.setRegistryService(f_objRegistryService);
            try{
                l_objCScheme.setKey(new KeyImpl(this.m_strTModelKey));
                l_objExternalIdentifierImpl.setIdentificationScheme(l_objCScheme);
            } catch(JAXRException l_objJAXRException){
                Trace.addLog(2,
                            "KDCCR3005-E","ER",
                            "keyedReference::convertKeyedReferenceToExternalIdentifier",
                            l_objJAXRException);
            }
        }
        // Name and value are set together only when keyName is non-null, so a keyValue with no
        // keyName is not copied. The name is stored in the JVM default locale.
        if(this.m_strKeyName != null){
            try{
                l_objExternalIdentifierImpl.setName(new InternationalStringImpl(new LocalizedStringImpl(Locale.getDefault(),this.m_strKeyName)));
                l_objExternalIdentifierImpl.setValue(this.m_strKeyValue);
            } catch(JAXRException l_objJAXRException){
                Trace.addLog(2,
                            "KDCCR3005-E","ER",
                            "keyedReference::convertKeyedReferenceToExternalIdentifier",
                            l_objJAXRException);
            }
        }
        return l_objExternalIdentifierImpl;
    } //end convertKeyedReferenceToExternalIdentifier

    /**
    This method converts an array of KeyedReference Objects to
    a Collection of AssociationType Objects.

    @param f_objKeyedReferences array of KeyedReference Objects
    that has to be converted to a Collection of AssociationType Objects.
    @return Collection Collection of AssociationType Objects
    */
    static Collection convertKeyedReferencesToAssociationTypes(keyedReference[] f_objKeyedReferences)
            throws JAXRException{
        // Returns an empty list, never null, for a null or empty array; results keep the array's
        // order.
        Collection l_objAssociationTypeCollection = new ArrayList();

        if(f_objKeyedReferences != null && f_objKeyedReferences.length > 0){
            for(int l_iCounter=0;l_iCounter< f_objKeyedReferences.length;l_iCounter++) {
                // This placeholder is what gets added if conversion throws, so a failed element
                // still yields an empty concept in the list.
                Concept l_objConcept = new ConceptImpl();
                keyedReference l_objKeyedRef = f_objKeyedReferences[l_iCounter];
                try{
                    // Each element is converted by its own convertKeyedReferenceToAssociationType,
                    // which maps UDDI values to JAXR association names.
                    l_objConcept = l_objKeyedRef.convertKeyedReferenceToAssociationType();
                } catch(JAXRException l_objJAXRException){
                    Trace.addLog(2,
                                "KDCCR3005-E","ER",
                                "keyedReference::convertKeyedReferencesToAssociationTypes",
                                l_objJAXRException);
                }
                if(l_objConcept != null){
                    l_objAssociationTypeCollection.add(l_objConcept);
                }
            }
        }
        return l_objAssociationTypeCollection;
    } // convertKeyedReferencesToAssociationTypes
    
    /**
    This method converts KeyedReference Object to Classification Object.

    @return Classification Object
    */
    Classification convertKeyedReferenceToClassification(RegistryService f_objRegistryService){
        // A null tModelKey skips both branches, so the result gets no scheme, concept or value
        // even when keyValue is set; only the name may follow.
        ClassificationImpl l_objClssImpl = new ClassificationImpl();
        
        if(this.m_strTModelKey != null){
            
            // Five names matched with exact case and four uuid keys matched ignoring case select a
            // classification built through a concept rather than a scheme-and-value pair.
            if (this.m_strTModelKey.equals("associationType")   ||
               this.m_strTModelKey.equals("objectType")            ||
               this.m_strTModelKey.equals("URLType")               ||
               this.m_strTModelKey.equals("PhoneType")             ||
               this.m_strTModelKey.equals("PostalAddressAttributes") ||
               this.m_strTModelKey.equalsIgnoreCase("uuid:6EAF4B50-4196-11D6-9E2B-000629DC0A2B") ||
               this.m_strTModelKey.equalsIgnoreCase("uuid:4e49a8d6-d5a2-4fc2-93a0-0411d8d19e88") ||
               this.m_strTModelKey.equalsIgnoreCase("uuid:C0B9FE13-179F-413D-8A5B-5004DB8E5BB2") ||
               this.m_strTModelKey.equalsIgnoreCase("uuid:DB77450D-9FA8-45D4-A7BC-04411D14E384")){
               
                // The concept's scheme is a new scheme keyed by tModelKey, and keyValue becomes
                // the concept's value; the classification itself gets no value here. Example:
                // tModelKey objectType and keyValue X give a classification whose concept has
                // value X under scheme key objectType.
                ClassificationSchemeImpl l_objCSchemeInt = new ClassificationSchemeImpl(); 
                try {
                    l_objCSchemeInt.setKey(new KeyImpl(this.m_strTModelKey));                
                } catch(JAXRException l_objJAXRException){
                    // The failure is only logged and construction continues, so the concept may
                    // end up with a scheme that has no key.
                    Trace.addLog(2,
                                "KDCCR3005-E","ER",
                                "keyedReference::convertKeyedReferenceToClassification",
                                l_objJAXRException);
                }
                
                ConceptImpl l_objConcept = new ConceptImpl();
                l_objConcept.setClassificationScheme(l_objCSchemeInt);
                l_objConcept.setValue(this.m_strKeyValue);
                
                try {
                    l_objClssImpl.setConcept(l_objConcept);
                } catch(JAXRException l_objJAXRException){
                    Trace.addLog(2,
                                "KDCCR3005-E","ER",
                                "keyedReference::convertKeyedReferenceToClassification",
                                l_objJAXRException);
                }
                
            } else {
                //Set classificationScheme
                ClassificationSchemeImpl l_objCScheme = new ClassificationSchemeImpl();
                // Any other tModelKey gives a classification whose scheme carries the key, with
                // keyValue set directly on the classification.
                try{
                    l_objCScheme.setKey(new KeyImpl(this.m_strTModelKey));
                    l_objClssImpl.setClassificationScheme(l_objCScheme);
                } catch(JAXRException l_objJAXRException){
                    Trace.addLog(2,
                                "KDCCR3005-E","ER",
                                "keyedReference::convertKeyedReferenceToClassification",
                                l_objJAXRException);
                }
                // The value is set even when the scheme setup above failed.
                l_objClssImpl.setValue(this.m_strKeyValue);
            }
        }
        // keyName is applied in both cases, wrapped in the JVM default locale; a null keyName
        // leaves the classification unnamed.
        if(this.m_strKeyName != null){
            try{
                l_objClssImpl.setName(new InternationalStringImpl(new LocalizedStringImpl(Locale.getDefault(),this.m_strKeyName)));
            } catch(JAXRException l_objJAXRException){
                Trace.addLog(2,
                            "KDCCR3005-E","ER",
                            "keyedReference::convertKeyedReferenceToClassification",
                            l_objJAXRException);
            }
        }
        return l_objClssImpl;
    } //end convertKeyedReferenceToClassification
}
