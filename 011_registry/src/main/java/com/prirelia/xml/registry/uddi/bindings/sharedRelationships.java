package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.AssociationImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.Organization;

/**
 * This class is used with findRelatedBindings, findRelatedBusiness and
 * findRelatedBusinesses structure.
 * 
 */
public final class sharedRelationships {

    // 00. direction Conditional, Single
    private String m_strDirection;

    // 01. KeyedReference minOccurs="1" maxOccurs="unbounded", multi-value
    private ArrayList m_objKeyedReferenceList = new ArrayList();

    /**
     * <p>
     * This is the direction attribute of sharedRelationship class. See the
     * UDDI specification for more information about direction.</p>
     * 
     * @return the direction attribute of sharedRelationship.
     */
    public String get00direction() {
        return m_strDirection;
    }

    /**
     * <p>
     * Sets the direction attribute of sharedRelationship class. See the UDDI
     * specification for more information about direction. Helper method.</p>
     * 
     * @param f_strDirection
     *            sets the direction in sharedRelationship class.
     * 
     */
    public void setdirection(String f_strDirection) {
        m_strDirection = f_strDirection;
    }

    /**
     * <p>
     * Get the KeyedReference collection objects of sharedRelationship.</p>
     * 
     * @return KeyedReference Collection objects of sharedRelationship.
     */
    public keyedReference[] get01keyedReference() {
        // Returns a new array on each call, so callers may reorder or replace its slots without
        // touching this list; the keyedReference objects themselves are shared, not copied.
        int l_intSize = m_objKeyedReferenceList.size();
        keyedReference[] l_arrKeyedReference = new keyedReference[l_intSize];
        for (int l_intIndex = 0; l_intIndex < l_intSize; l_intIndex++)
        {
            l_arrKeyedReference[l_intIndex] = (keyedReference) m_objKeyedReferenceList.get(l_intIndex);
        }
        return l_arrKeyedReference;
    }

    /**
     * <p>
     * Set the KeyedReference collection objects for sharedRelationship. </p>
     * 
     * @param f_arrKeyedReference
     *            KeyedReference objects for this shared relationship.
     */
    public void setkeyedReference(keyedReference[] f_arrKeyedReference) {
        // The list is cleared before the array is read, so a null array throws
        // NullPointerException and leaves this relationship with no references.
        m_objKeyedReferenceList.clear();
        for (int l_intIndex = 0; l_intIndex < f_arrKeyedReference.length; l_intIndex++)
        {
            m_objKeyedReferenceList.add(f_arrKeyedReference[l_intIndex]);
        }
    }

    /**
     * <p>
     * Helper method: Converts Collection of sharedRelationship objects into
     * Organization associations.</p>
     * 
     * @param f_objSharedRelArr
     *            sharedRelationship object needs to be converted.
     * @param f_objRelatedOrg
     *            - Organization object related to sharedRelationship.
     * @param f_objMainOrg
     *            - Organization object in which sharedRelationship belongs.
     * @return Collection of Association objects.
     * @throws javax.xml.registry.JAXRException
     *             if any error occurs.
     */
    static Collection convertSharedRelationshipsToAssociations(sharedRelationships[] f_objSharedRelArr,
            Organization f_objRelatedOrg, Organization f_objMainOrg)
            throws JAXRException {
        // Errors are logged and swallowed here. Associations built before a failure are still
        // returned, later relationships are lost, and the caller never sees the JAXRException.
        Collection l_objAssociationCollection = new ArrayList();
        try
        {
            for (int l_iCounter = 0; l_iCounter < f_objSharedRelArr.length; l_iCounter++)
            {
                sharedRelationships l_objSharedRelationShip = f_objSharedRelArr[l_iCounter];
                // convert direction+associations
                String l_strDirection = l_objSharedRelationShip.get00direction();
                String l_strSourceKeyId = null;
                String l_strTargetKeyId = null;
                Organization l_objSourceOrganization = null;
                Organization l_objTargetOrganization = null;
                // Direction is compared ignoring case. "fromKey" makes the related organization
                // the source and the main one the target, and "toKey" reverses them. A missing
                // organization key does not stop the association from being built.
                if (l_strDirection != null) {
                    // Direction is Scenario-1.
                    if (l_strDirection.equalsIgnoreCase("fromKey")) {
                        l_objSourceOrganization = f_objRelatedOrg;
                        if (f_objRelatedOrg.getKey() != null) {
                            l_strSourceKeyId = f_objRelatedOrg.getKey().getId();
                        }
                        l_objTargetOrganization = f_objMainOrg;
                        if (f_objMainOrg.getKey() != null) {
                            l_strTargetKeyId = f_objMainOrg.getKey().getId();
                        }
                    }
                    // Direction is Scenario-2.
                    if (l_strDirection.equalsIgnoreCase("toKey")) {
                        l_objSourceOrganization = f_objMainOrg;
                        if (f_objMainOrg.getKey() != null) {
                            l_strSourceKeyId = f_objMainOrg.getKey().getId();
                        }
                        l_objTargetOrganization = f_objRelatedOrg;
                        if (f_objRelatedOrg.getKey() != null) {
                            l_strTargetKeyId = f_objRelatedOrg.getKey().getId();
                        }
                    }
                }
                // A null or unrecognised direction leaves no source, so this relationship and all
                // of its keyed references are skipped.
                if (l_objSourceOrganization == null) {
                    continue;
                }
                // direction is direction+associationTypes.
                keyedReference[] l_objKeyedRefArr = l_objSharedRelationShip.get01keyedReference();
                Collection l_objAssociationColl = keyedReference.convertKeyedReferencesToAssociationTypes(l_objKeyedRefArr);
                if (l_objAssociationColl != null)
                {
                    Iterator l_objIterator = l_objAssociationColl.iterator();
                    while (l_objIterator.hasNext())
                    {
                        // One association is made per association type, and all of them share the
                        // same source and target.
                        AssociationImpl l_objAssociation = new AssociationImpl();
                        Concept l_objConceptType = (Concept) l_objIterator.next();
                        // it may be Concept or ClassificationScheme.
                        String l_objAssociationTypeValue = l_objConceptType.getValue();
                        l_objAssociation.setAssociationType(l_objConceptType);
                        l_objAssociation.setSourceObject(l_objSourceOrganization);
                        l_objAssociation.setTargetObject(l_objTargetOrganization);
                        // The association is registered on the source organization only. The
                        // target organization's association list is not updated.
                        l_objSourceOrganization.addAssociation(l_objAssociation);

                        // Both confirmation flags are set to true whatever the direction.
                        l_objAssociation.setIsConfirmedBySourceOwner(true);
                        l_objAssociation.setIsConfirmedByTargetOwner(true);
                        l_objAssociationCollection.add(l_objAssociation);
                    } // end of while loop.
                }
            }// end of for loop
        } catch (JAXRException l_objJAXRException)
        {
            Trace.addLog(2, "KDCCR3005-E", "ER", "sharedRelationships::convertSharedRelationshipsToAssociations",
                    l_objJAXRException);
        }
        return l_objAssociationCollection;
    }
}
