/*
 * Holds an ordered list of keyedReference elements and converts between that list and collections
 * of JAXR Classification objects. The conversions from JAXR hand each Classification to
 * keyedReference's converters. The two-argument form also fills blank key values and tModel keys
 * according to an object type, and builds a single default reference when it gets no
 * classifications. The reverse conversion turns each stored keyedReference back into a
 * Classification through the given RegistryService.
 */
package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.Classification;

/**
 * <code>categoryBag </code> element<br>
 * define the element categoryBag<br>
 * 
 * 
 */

public final class categoryBag {

    /**
     * List object to store one-to-many relationship between categoryBag and
     * keyedReference
     */
    private ArrayList m_objKeyedReference;

    /**
     * Creates a categoryBagimplementation Object
     */
    public categoryBag() {
        super();
        // The list is created here so the getter and setter never see null; a new bag reports a
        // zero-length array.
        m_objKeyedReference = new ArrayList();
    }

    /**
     * Accessor to XML keyedReference Element
     * 
     * @return Returns keyedReference[] m_objKeyedReference.
     */
    public keyedReference[] get00keyedReference() {
        // Builds a fresh array on every call, so changing the returned array does not change the
        // bag's list.
        int l_intSize = m_objKeyedReference.size();
        keyedReference[] l_arrKeyedReference = new keyedReference[l_intSize];
        for (int l_intIndex = 0; l_intIndex < l_intSize; l_intIndex++) {
            l_arrKeyedReference[l_intIndex] = (keyedReference) m_objKeyedReference.get(l_intIndex);
        }
        return l_arrKeyedReference;
    }

    /**
     * Sets the keyedReference Objects in the list
     * 
     * @param l_arrKeyedReference
     *            array of KeyedReference Objects to set
     */

    public void setkeyedReference(keyedReference[] l_arrKeyedReference) {
        // Clearing first makes each call replace the contents rather than append. A null argument
        // empties the list and then throws NullPointerException at the length check.
        m_objKeyedReference.clear();
        for (int l_intIndex = 0; l_intIndex < l_arrKeyedReference.length; l_intIndex++) {
            m_objKeyedReference.add(l_arrKeyedReference[l_intIndex]);
        }
    }

    /**
     * Converts Classification Objects in a Collection to a categoryBag
     * implementation Object
     * 
     * @param f_objClassifications
     *            Collection Object
     * @return categoryBag Object
     * @throws JAXR
     *             Exception
     */

    static categoryBag convertClassificationsToCategoryBag(Collection f_objClassifications) throws JAXRException {

        // A null or empty collection returns null from the last line rather than an empty bag, so
        // callers must check for null.
        if (f_objClassifications != null && !f_objClassifications.isEmpty()) {
            try {
                // The array is sized from this snapshot, so each keyedReference keeps the position
                // of its classification.
                Object[] l_arrObject = f_objClassifications.toArray();

                categoryBag l_objCategoryBag = new categoryBag();
                keyedReference[] l_arrkeyedReference = new keyedReference[l_arrObject.length];
                for (int l_intIndex = 0; l_intIndex < l_arrObject.length; l_intIndex++) {
                    // An element that is not a Classification throws ClassCastException, which is
                    // logged and rethrown as UnexpectedObjectException.
                    Classification l_objClassification = (Classification) l_arrObject[l_intIndex];
                    keyedReference l_objKeyedReference = keyedReference.convertClassificationToKeyedReference(l_objClassification);
                    l_arrkeyedReference[l_intIndex] = l_objKeyedReference;
                }

                l_objCategoryBag.setkeyedReference(l_arrkeyedReference);
                return l_objCategoryBag;
            } catch (ClassCastException l_objCCException) {
                Trace.addLog(2, "KDCCR2001-E", "EC", "categoryBag::convertClassificationsToCategoryBag", l_objCCException);
                throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"), l_objCCException);
            } catch (JAXRException l_objException) {
                // A JAXRException from any single element is logged and rethrown unchanged, so no
                // partial bag is returned.
                Trace.addLog(2, "KDCCR3005-E", "ER", "categoryBag::convertClassificationsToCategoryBag", l_objException);
                throw l_objException;
            }
        }
        return null;
    }

    /**
     * Converts Classification Objects in a Collection to a categoryBag
     * implementation Object
     * 
     * @param f_objClassifications
     *            Collection Object
     * @param f_strObjectType
     *            Object Type
     * @return categoryBag Object
     * @throws JAXR
     *             Exception
     */

    static categoryBag convertClassificationsToCategoryBag(Collection f_objClassifications, String f_strObjectType) throws JAXRException {

        if (f_objClassifications != null && !f_objClassifications.isEmpty()) {
            try {
                Object[] l_arrObject = f_objClassifications.toArray();

                categoryBag l_objCategoryBag = new categoryBag();
                keyedReference[] l_arrkeyedReference = new keyedReference[l_arrObject.length];
                for (int l_intIndex = 0; l_intIndex < l_arrObject.length; l_intIndex++) {
                    Classification l_objClassification = (Classification) l_arrObject[l_intIndex];
                    keyedReference l_objKeyedReference = keyedReference.convertClassificationToKeyedReference(l_objClassification, f_strObjectType);

                    // A blank key value is filled by object type, compared ignoring case:
                    // "concept" gets "specification" and "CLASSIFICATIONSCHEME" gets
                    // "categorization"; other types keep the blank value.
                    if (l_objKeyedReference.get02keyValue() == null ||

                    l_objKeyedReference.get02keyValue().equals("")) {
                        // The type is only dereferenced when the key value is blank, so a null
                        // type fails here and not for references that already have a value.
                        if (f_strObjectType.equalsIgnoreCase("Concept")) {
                            l_objKeyedReference.setkeyValue("specification");
                        } else if (f_strObjectType.equalsIgnoreCase("ClassificationScheme")) {
                            l_objKeyedReference.setkeyValue("categorization");
                        }
                    }
                    // A blank tModelKey gets the same fixed key for every object type, the one the
                    // defaults below also use.
                    if (l_objKeyedReference.get00tModelKey() == null ||

                    l_objKeyedReference.get00tModelKey().equals("")) {
                        l_objKeyedReference.settModelKey("uuid:C1ACF26D-9672-4404-9D70-39B756E62AB4");
                    }

                    l_arrkeyedReference[l_intIndex] = l_objKeyedReference;
                }

                l_objCategoryBag.setkeyedReference(l_arrkeyedReference);
                return l_objCategoryBag;
            } catch (ClassCastException l_objCCException) {
                Trace.addLog(2, "KDCCR2001-E", "EC", "categoryBag::convertClassificationsToCategoryBag", l_objCCException);
                throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"), l_objCCException);
            } catch (JAXRException l_objException) {
                Trace.addLog(2, "KDCCR3005-E", "ER", "categoryBag::convertClassificationsToCategoryBag", l_objException);
                throw l_objException;
            }
        } else {
            // if there are no classifications then create a default keyedReference

            categoryBag l_objCategoryBag = new categoryBag();
            // Exactly one default reference is built. For a type other than Concept or
            // ClassificationScheme it stays a bare keyedReference with no fields set, and a null
            // type throws NullPointerException.
            keyedReference[] l_objKeyedReference = new keyedReference[1];
            l_objKeyedReference[0] = new keyedReference();

            if (f_strObjectType.equalsIgnoreCase("Concept")) {
                l_objKeyedReference[0].setkeyName("uddi-org:types");
                l_objKeyedReference[0].setkeyValue("specification");
                l_objKeyedReference[0].settModelKey("uuid:C1ACF26D-9672-4404-9D70-39B756E62AB4");
            } else if (f_strObjectType.equalsIgnoreCase("ClassificationScheme")) {
                l_objKeyedReference[0].setkeyName("uddi-org:types");
                l_objKeyedReference[0].setkeyValue("categorization");
                l_objKeyedReference[0].settModelKey("uuid:C1ACF26D-9672-4404-9D70-39B756E62AB4");
            }
            l_objCategoryBag.setkeyedReference(l_objKeyedReference);
            return l_objCategoryBag;

        }
    }

    /**
     * Converts categoryBag Object to a Classification Objects in a Collection
     * 
     * @param f_objRegistryService
     *            RegistryService Object
     * @return Collection Object
     * @throws JAXRException
     *             Exception
     */

    Collection convertCategoryBagToClassifications(RegistryService f_objRegistryService) throws JAXRException {

        ArrayList l_objclassifs = new ArrayList();

        keyedReference objKeyedRef[] = get00keyedReference();

        // Returns null rather than an empty collection when nothing is stored. The getter never
        // returns null, so in practice only the zero-length case reaches this.
        if (objKeyedRef == null || objKeyedRef.length == 0) {
            return null;
        }

        for (int i = 0; i < objKeyedRef.length; i++) {
            // Converts in list order. A JAXRException from any reference propagates at once, and
            // the partly filled list is discarded.
            l_objclassifs.add(objKeyedRef[i].convertKeyedReferenceToClassification(f_objRegistryService));
        }
        return l_objclassifs;
    }

}
