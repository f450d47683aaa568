package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.ExternalIdentifierImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.UnexpectedObjectException;

/**
 * This class manages identifier bags, which group a set of keyedReference
 * elements, and converts them to and from external identifiers.
 * 
 */
public final class identifierBag {
    // this list is used to hold a set of keyedReference objects.
    private ArrayList m_objKeyedReference = new ArrayList();

    /**
     * Constructor. Creates a new instance of identifierBag.
     */
    public identifierBag() {
    }

    /**
     * The array holds the same keyedReference objects as the list, not copies of them.
     */
    public keyedReference[] get00keyedReference() {
        int l_nSize = m_objKeyedReference.size();
        keyedReference[] l_arrKeyedReference = new keyedReference[l_nSize];

        for (int l_intIndex = 0; l_intIndex < l_nSize; l_intIndex++) {
            l_arrKeyedReference[l_intIndex] = (keyedReference) m_objKeyedReference
                    .get(l_intIndex);
        }

        return l_arrKeyedReference;
    }

    /**
     * The array must not be null; the list is cleared first, so an empty array leaves the bag
     * empty.
     */
    public void setkeyedReference(keyedReference[] l_arrKeyedReference) {
        // remove any contents holding previously.
        m_objKeyedReference.clear();

        // add new entries to the list.
        for (int l_intIndex = 0; l_intIndex < l_arrKeyedReference.length; l_intIndex++) {
            m_objKeyedReference.add(l_arrKeyedReference[l_intIndex]);
        }
    }

    /**
     * Converts a collection of external identifiers into the keyed references
     * of this identifier bag.
     * 
     * @param f_objIdentifiers
     *            - a collection of ExternalIdentifierImpl objects
     * @return identifierBag: this object filled with the converted
     *         identifiers, or null if the collection is null or empty
     * @throws JAXRException
     */
    identifierBag convertExternalIdentifiersToIdentifierBag(
            Collection f_objIdentifiers) throws JAXRException {
        // Both a null collection and an empty collection return null rather than an empty bag.
        if (f_objIdentifiers == null) {
            return (null);
        } else if (f_objIdentifiers.size() == 0) {
            return (null);
        }

        // This single instance is only used to call the conversion method; it is never added to
        // the bag.
        keyedReference l_objKeyedRef = new keyedReference(); // used for
                                                                // conversion
                                                                // of
                                                                // keyedReference
                                                                // elements
        try {
            // loop through each entry in the external identifiers method
            // argument.
            Iterator l_objIterator = f_objIdentifiers.iterator();
            // Every element must be an ExternalIdentifierImpl; any other type triggers the
            // ClassCastException handling below.
            ExternalIdentifierImpl l_objExtId = null;
            while (l_objIterator.hasNext()) {
                // retrieve the next entry from the list
                l_objExtId = (ExternalIdentifierImpl) l_objIterator.next();

                // convert each external identifier into a keyedReference
                // object; null results are skipped.
                keyedReference l_objKR = l_objKeyedRef
                        .convertExternalIdentifierToKeyedReference(l_objExtId);
                // Identifiers that convert to null are dropped, so the bag can hold fewer entries
                // than the input collection.
                if (l_objKR != null) {
                    // Entries are appended to whatever the bag already holds; nothing is cleared
                    // first.
                    m_objKeyedReference.add(l_objKR);
                }
            }

            // return this IdentifierBag object that has been filled up
            return this;
        } catch (ClassCastException l_objClassCastException) {
            // A wrong element type is logged under message KDCCR2038-E before it is rethrown with
            // the same message text.
            Trace.addLog(
                    2,
                    "KDCCR2038-E",
                    "EC",
                    "identifierBag::convertExternalIdentifiersToIdentifierBag",
                    l_objClassCastException);

            // Entries added before the failure stay in the bag.
            throw new UnexpectedObjectException(Helper
                    .loadStringWithMsgID("KDCCR2038-E"),
                    l_objClassCastException);
        } catch (JAXRException l_objException) {
            // A conversion failure is logged and then passed on unchanged.
            Trace.addLog(
                    2,
                    "KDCCR3005-E",
                    "ER",
                    "identifierBag::convertExternalIdentifiersToIdentifierBag",
                    l_objException);

            // Entries added before the failure stay in the bag.
            throw l_objException;
        }
    }

    /**
     * This function will convert the identifier bag into a collection of
     * external identifiers for the core information model classes
     * 
     * @param f_objRegistryService
     *            a registry service
     * @return a collection of the converted external identifiers, or null if
     *         the bag holds no keyed references
     * @throws JAXRException
     */
    Collection convertIdentifierBagToExternalIdentifiers(
            RegistryService f_objRegistryService) throws JAXRException {

        // The result list is filled in the same order as the keyed references in the bag.
        ArrayList classifs = new ArrayList();

        // get references to keyed references, one at a time.
        keyedReference[] l_arrKeyedRef = get00keyedReference();

        // An empty bag returns null instead of an empty collection.
        if (l_arrKeyedRef == null) {
            // no identifiers to convert to
            return (null);
        } else if (l_arrKeyedRef.length == 0) {
            // no identifiers to convert to
            return (null);
        }

        // loop through all entries
        for (int i = 0; i < l_arrKeyedRef.length; i++) {
            // retrieve the keyed reference
            try {

                // The first reference that fails to convert stops the whole conversion, and no
                // partial collection is returned.
                classifs.add(l_arrKeyedRef[i]
                        .convertKeyedReferenceToExternalIdentifier(f_objRegistryService));
            } catch (JAXRException l_objJAXRException) {
                // The failure is logged before it is rethrown.
                Trace.addLog(
                        2,
                        "KDCCR3005-E",
                        "ER",
                        "identifierBag::convertIdentifierBagToExternalIdentifiers",
                        l_objJAXRException);

                // The exception is passed on unchanged.
                throw l_objJAXRException;
            }
        }

        // return the resultant collection
        return (classifs);
    }
}
