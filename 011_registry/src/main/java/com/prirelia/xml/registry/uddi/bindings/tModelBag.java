/*
 * Holds an ordered list of tModelKey objects and builds one from a collection of JAXR Concepts.
 * get00tModelKey copies the list into a new array on each call, and settModelKey replaces its
 * contents. convertConceptsToTModelBag requires every element to be a Concept, turns each Concept
 * key id into a tModelKey, skips Concepts without a key, and throws a JAXRException when no key
 * results; a null or empty collection gives null instead of a bag.
 */
package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.Key;

/***
 * <p>
 * This represents UDDI tModelBag.</p>
 * 
 */
public final class tModelBag
{
    // Multi valued tModelKey objects.
    private ArrayList m_objTModelKeyList = new ArrayList();

    /**
     * <p>
     * Constructor.</p>
     */
    public tModelBag()
    {
        super();
    }

    /**
     * Returns UDDI tModelKey objects.
     * 
     * @return tModelKey[] array of tModelKey objects.
     */
    public tModelKey[] get00tModelKey()
    {
        // Copies into a typed array, so replacing slots in the result leaves the bag unchanged; an
        // empty bag gives a zero-length array.
        int l_intSize = m_objTModelKeyList.size();
        tModelKey[] l_arrTModelKey = new tModelKey[l_intSize];
        for (int l_intIndex = 0; l_intIndex < l_intSize; l_intIndex++)
        {
            l_arrTModelKey[l_intIndex] = (tModelKey) m_objTModelKeyList.get(l_intIndex);
        }
        return l_arrTModelKey;
    }

    /**
     * Sets UDDI tModelKey objects.
     * 
     * @param f_arrTModelKey
     *            array of UDDI tModelKey.
     */
    public void settModelKey(tModelKey[] f_arrTModelKey)
    {
        // Clearing first makes the call a replacement rather than an append; entries keep array
        // order, duplicates included, and the array itself must not be null.
        m_objTModelKeyList.clear();
        for (int l_intIndex = 0; l_intIndex < f_arrTModelKey.length; l_intIndex++)
        {
            m_objTModelKeyList.add(f_arrTModelKey[l_intIndex]);
        }
    }

    /**
     * <p>
     * Helper method: Converts JAXR Concept objects into
     * com.prirelia.xml.registry.uddi.bindings.tModelBag.</p>
     * 
     * @param f_objSpecifications
     *            Collection of Concept objects.
     * @return com.prirelia.xml.registry.uddi.bindings.tModelBag object.
     * @throws javax.xml.registry.JAXRException
     *             If any error occurs.
     */
    static tModelBag convertConceptsToTModelBag(Collection f_objSpecifications)
            throws JAXRException
    {

        // Null or empty input skips all work and returns null at the end, so callers must check
        // for null rather than an empty bag.
        if (f_objSpecifications != null && !f_objSpecifications.isEmpty())
        {
            // convert concepts into TModelBag.
            tModelBag l_objTModelBag = new tModelBag();
            try
            {
                Object[] l_arrConcepts = f_objSpecifications.toArray();
                ArrayList l_objTModelKeyList = new ArrayList();
                for (int l_intIndex = 0; l_intIndex < l_arrConcepts.length; l_intIndex++)
                {
                    // One element of another type aborts the whole conversion;
                    // UnexpectedObjectException is a JAXRException, so the catch below logs it a
                    // second time before rethrowing.
                    if (!(l_arrConcepts[l_intIndex] instanceof Concept))
                    {
                        Trace.addLog(2, "KDCCR2001-E", "ER", "tModelBag::convertConceptsToTModelBag");
                        throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"));
                    }
                    Concept l_objConcept = (Concept) l_arrConcepts[l_intIndex];
                    Key l_objKey = l_objConcept.getKey();
                    // Keyless Concepts are skipped: three Concepts with one lacking a key give a
                    // bag of two tModelKeys.
                    if (l_objKey != null)
                    {
                        tModelKey l_objTModelKey = new tModelKey();
                        l_objTModelKey.setContent(l_objKey.getId());
                        l_objTModelKeyList.add(l_objTModelKey);
                    }
                }
                tModelKey[] l_arrTModelKey = new tModelKey[l_objTModelKeyList.size()];
                for (int l_intIndex = 0; l_intIndex < l_objTModelKeyList.size(); l_intIndex++)
                {
                    l_arrTModelKey[l_intIndex] = (tModelKey) l_objTModelKeyList.get(l_intIndex);
                }
                // An empty key list means every Concept lacked a key, for example two keyless
                // Concepts, and the method throws instead of returning an empty bag.
                if (l_arrTModelKey != null && l_arrTModelKey.length > 0)
                {
                    l_objTModelBag.settModelKey(l_arrTModelKey);
                }
                else
                {
                    Trace.addLog(2, "KDCCR2006-E", "ER", "tModelBag::convertConceptsToTModelBag");
                    throw new JAXRException(Helper.loadStringWithMsgID("KDCCR2006-E"));
                }
                return l_objTModelBag;
            } catch (JAXRException l_objJAXRException)
            {
                // Logs under a general error id and rethrows the same exception, so callers see
                // the original message.
                Trace.addLog(2, "KDCCR3005-E", "ER", "tModelBag::convertConceptsToTModelBag", l_objJAXRException);
                throw l_objJAXRException;
            }
        }
        return null;
    }
}
