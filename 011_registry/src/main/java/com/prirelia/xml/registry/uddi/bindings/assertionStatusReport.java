package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.RegistryServiceImpl;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.AssociationImpl;
import com.prirelia.xml.registry.common.infomodel.KeyImpl;
import com.prirelia.xml.registry.uddi.UDDIResponseConverterI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.Organization;

/**
 * This class provides functionality to set and get the value of the
 * assertionStatusReport's details.
 *
 */

public final class assertionStatusReport implements UDDIResponseConverterI {

    /**
     * This member contains the value of the generic attribute.
     */

    private String m_strGeneric;

    /**
     * This member contains the operator used in this node.
     */

    private String m_strOperator;

    /**
     * This member contains an object of assertionStatusItem.
     */

    private ArrayList m_objAssertionStatusItemList =
        new ArrayList();
        
    /**
     * This method returns back the value of the generic attribute of the tag.
     * @return String
     */

    public String get00generic() {
        return m_strGeneric;
    }

    /**
     * This method sets the value of the generic attribute.
     * @param 	f_strGeneric	String
     */
    
    public void setgeneric(String f_strGeneric) {
        m_strGeneric = f_strGeneric;
    }

    /**
     * This method returns back the value of the operator attribute of the tag.
     * @return String
     */
    
    public String get01operator() {
        return m_strOperator;
    }

    /**
     * This method sets the value of the operator.
     * @param 	f_strOperator	String
     */
    
    public void setoperator(String f_strOperator) {
        m_strOperator = f_strOperator;
    }

    /**
     * This method returns back an object of assertionStatusItem.
     * @return assertionStatusItem[]	m_arrAssertionStatusItem
     */
    public assertionStatusItem[] get02assertionStatusItem() {

        // The array is rebuilt on each call in list order; zero items give an empty array, never
        // null.
        int l_intSize = m_objAssertionStatusItemList.size();
        assertionStatusItem[] l_arrAssertionStatusItem =
            new assertionStatusItem[l_intSize];

        for (int l_intIndex = 0; l_intIndex < l_intSize; l_intIndex++) {
            l_arrAssertionStatusItem[l_intIndex] =
                (assertionStatusItem) m_objAssertionStatusItemList.get(
                    l_intIndex);
        }

        return l_arrAssertionStatusItem;

    }

    /**
     * This method sets the objects of assertionStatusItem.
     * @param 	f_arrAssertionStatusItem	assertionStatusItem[]
     */            
    public void setassertionStatusItem(
        assertionStatusItem[] f_arrAssertionStatusItem) {

        // In case of XML parsing it is recommended sometimes to set the list of values
        // explicitly.So we need to clear the arraylist so as to create the necessary arraylist
        // again.
        m_objAssertionStatusItemList.clear();
        // Unlike the assertion setter, a null array is not accepted here: the list is cleared
        // first, then reading the length fails.
        int l_iLength = f_arrAssertionStatusItem.length;

        // Add all the values from the array to the arraylist maintained by this class.
        // caller needs to set the values explicitly by using this method.

        for (int l_intIndex = 0; l_intIndex < l_iLength; l_intIndex++) {
            m_objAssertionStatusItemList.add(f_arrAssertionStatusItem[l_intIndex]);
        }

    }

    /**
     * This method converts the assertionStatusReport to a bulkResponse.
     * @return BulkResponse	l_objBulkResponse
     */
    public BulkResponse doUDDIResponseConversion(String accessType,
        RegistryService f_objRegService)
        throws JAXRException {
        BulkResponseImpl l_objBulkResponse = null;

        try {
            l_objBulkResponse = new BulkResponseImpl();
            // This will contain all the association objects built from the response.
            Collection l_objAssociationCollection = new ArrayList();

            // Get all the relationship information objects from the response.
            assertionStatusItem[] l_objAssertionStatusItemArr =
                get02assertionStatusItem();

            // This contains information which is obtained from keyedReference as necessary and sent to maintain
            // the inforamtion which is used for creating assertions.
            HashMap l_objMap = new HashMap();

            // This will contain keys which will be used for finding out details of organization.
            Collection l_objKeysCollection = new ArrayList();

            // This used to generate unique keys in hashmaps by appending a sr no to the key.

            int l_iSrNo = 0;

            // With no items nothing is added, and the response is returned with no collection set.
            if ((l_objAssertionStatusItemArr != null)
                && (l_objAssertionStatusItemArr.length > 0)) {
                int l_iLength = l_objAssertionStatusItemArr.length;
                // For every relationship object which has been parsed from the response , a association object will be created.
                for (int l_iCounter = 0;
                    l_iCounter < l_iLength;
                    l_iCounter++) {
                    assertionStatusItem l_objAssertionStatusItem =
                        l_objAssertionStatusItemArr[l_iCounter];

                    // The completion status is read but its value is not used when building
                    // associations.
                    l_objAssertionStatusItem.get00completionStatus();
                    String l_strFromKey =
                        l_objAssertionStatusItem.get01fromKey().getContent();
                    String l_strToKey =
                        l_objAssertionStatusItem.get02toKey().getContent();
                    keyedReference l_objKeyedRef =
                        l_objAssertionStatusItem.get03keyedReference();
                    Concept l_objConcept =
                        l_objKeyedRef.convertKeyedReferenceToAssociationType();
                    keysOwned l_objKeysOwned =
                        l_objAssertionStatusItem.get04keysOwned();
                    fromKey l_objOwnedFromKey = l_objKeysOwned.get00fromKey();
                    toKey l_objOwnedToKey = l_objKeysOwned.get01toKey();

                    // Extramural is true unless both owned keys are present, e.g. owned fromKey
                    // only gives true.
                    boolean isExtramural = false;

                    // The association is extramural unless both keys are owned.

                    if ((l_objOwnedFromKey != null) && (l_objOwnedToKey
                        != null)) {
                        isExtramural = false;
                    } else {
                        isExtramural = true;
                    }

                    // create a key and add it to the local map.
                    // A serial no is appended so that every key is unique.

                    StringBuffer l_objStringBuffer = new StringBuffer();
                    // The map key has the form from:to:extramural:serial, e.g. "k1:k2:false:0";
                    // the serial keeps duplicate pairs from overwriting each other. The split
                    // below relies on the keys holding no colon.
                    l_objStringBuffer.append(l_strFromKey).append(":").append(
                        l_strToKey).append(":").append(isExtramural).append(
                        ":").append(l_iSrNo++);

                    String l_strMapKey = l_objStringBuffer.toString();
                    l_objMap.put(l_strMapKey, l_objConcept);

                    // This can be optimised further but right now if the collection does not contain the key
                    // it is included.
                    Key l_objToKey = new KeyImpl(l_strToKey);
                    Key l_objFromKey = new KeyImpl(l_strFromKey);

                    // Each key is added at most once, so the organization lookup asks for each key
                    // once; this relies on KeyImpl equality.
                    if (!l_objKeysCollection.contains(l_objFromKey)) {
                        l_objKeysCollection.add(l_objFromKey);
                    }

                    if (!l_objKeysCollection.contains(l_objToKey)) {
                        l_objKeysCollection.add(l_objToKey);
                    }

                }

                // OK we now have all the keys with information regarding the type of association that we wish to create.
                // We will now obtain the organization model objects associated with these keys and then later create association objects
                // So that we can set them to the bulkresponse object appropriately.

                // First we obtain the organization objects.

                BulkResponse l_objBusinessDetails = new BulkResponseImpl();

                // The lookup is skipped for an empty key list, and the empty default response
                // stands in.
                if (!l_objKeysCollection.isEmpty()) {
                    l_objBusinessDetails =
                        ((RegistryServiceImpl) f_objRegService).getConverter().getRegistryObjects(

                            l_objKeysCollection,
                            "Organization");
                }

                // Now we have the organization objects we need to create a map with the organization keys, so when the associations key needs to be extracted
                // from map created above, so is the case with the organizations we can get the organization and set them accordingly to the association objects
                // which we are creating.

                Collection l_objOrganizationCollection =
                    l_objBusinessDetails.getCollection();
                if ((l_objOrganizationCollection != null)
                    && !(l_objOrganizationCollection.isEmpty())) {
                    Iterator l_objOrganizationIterator =
                        l_objOrganizationCollection.iterator();
                    // create a map which will contain the keys as key to get the organization objects ..
                    HashMap l_objOrganizationMap = new HashMap();

                    while (l_objOrganizationIterator.hasNext()) {
                        Organization l_objOrganization =
                            (Organization) l_objOrganizationIterator.next();

                        // Organizations without a key are left out of the map, so associations
                        // naming them get a null source or target.
                        if (l_objOrganization.getKey() != null) {
                            String l_strOrgKey =
                                l_objOrganization.getKey().getId();
                            l_objOrganizationMap.put(l_strOrgKey, l_objOrganization);
                        }
                    }

                    // Now we will extract the associations from the l_objMap. and then we will set the concept object along with the organization objects
                    // which are obtained from the object above to create association objects.
                    Set l_objKeysSet = l_objMap.keySet();
                    // HashMap iteration order is unspecified, so associations come out in no fixed
                    // order relative to the items.
                    Iterator l_objSetIterator = l_objKeysSet.iterator();
                    while (l_objSetIterator.hasNext()) {
                        AssociationImpl l_objAssociation =
                            new AssociationImpl();

                        String l_strCombinedKey =
                            (String) l_objSetIterator.next();

                        // Get the fromKey and to key and the isExtramural association.
                        String[] l_arrBrokenKey =
                            l_strCombinedKey.split(":");
                        String l_strFromKey = l_arrBrokenKey[0];
                        String l_strToKey = l_arrBrokenKey[1];
                        String l_strIsExtramural = l_arrBrokenKey[2];

                        Concept l_objCon = (Concept) l_objMap.get(l_strCombinedKey);
                        Organization l_objSourceOrganization =
                            (Organization) l_objOrganizationMap.get(l_strFromKey);
                        Organization l_objTargetOrganization =
                            (Organization) l_objOrganizationMap.get(l_strToKey);
                        // set the concept value.
                        l_objAssociation.setAssociationType(l_objCon);
                        l_objAssociation.setSourceObject(l_objSourceOrganization);
                        l_objAssociation.setTargetObject(l_objTargetOrganization);
                        // The text "true" parses to true and any other text to false, matching the
                        // value appended above.
                        l_objAssociation.setIsExtramural(
                            new Boolean(l_strIsExtramural));
                        // add the association to the collection.
                        l_objAssociationCollection.add(l_objAssociation);
                    }
                }

                // The collection is never null here, so it is always added, even when empty.
                if (l_objAssociationCollection != null) {
                    l_objBulkResponse.addCollection(l_objAssociationCollection);
                }
            }
        } catch (JAXRException l_objJAXRException) {
            // The exception is logged and then rethrown to the caller.
            Trace.addLog(
                2,
                "KDCCR3005-E",
                "ER",
                "assertionStatusReport::doUDDIResponseConversion",
                l_objJAXRException);
            throw l_objJAXRException;
        }

        return l_objBulkResponse;
    }
}
