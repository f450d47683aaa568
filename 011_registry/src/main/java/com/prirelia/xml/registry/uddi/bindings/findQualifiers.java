/*
 * Holds an ordered list of find-qualifier elements and builds that list from a collection of
 * qualifier strings. convertStrToFindQualifiers removes empty strings from the caller's own
 * collection and turns each remaining string into a findQualifier, renaming
 * "combineClassifications" to "combineCategoryBags". It then checks every pair and throws a
 * JAXRException at the first contradictory pair. A non-String element is logged and reported as an
 * UnexpectedObjectException. setfindQualifier appends entries to the shared list, and
 * get00findQualifier copies that list out into a fresh array.
 */
package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnexpectedObjectException;

/**
 * A java class that represents findQualifiers structure in uddi.
 */
public final class findQualifiers
{
    /**
     * Raw list of findQualifier entries in insertion order; entries are only ever added, never
     * removed.
     */
    private ArrayList m_objFindQualifierList = new ArrayList();

    /**
     * Builds a new array sized to the list on every call, so an empty list yields a zero-length
     * array and later changes to the returned array do not reach the list.
     */
    public findQualifier[] get00findQualifier()
    {
        int l_intSize = this.m_objFindQualifierList.size();
        findQualifier[] l_arrFindQualifier = new findQualifier[l_intSize];
        for (int l_intIndex = 0; l_intIndex < l_intSize; l_intIndex++)
        {
            l_arrFindQualifier[l_intIndex] =
                (findQualifier) this.m_objFindQualifierList.get(l_intIndex);
        }
        return l_arrFindQualifier;
    }

    /**
     * Appends rather than replaces, so two calls with arrays of 2 and 3 elements leave 5 entries;
     * a null array throws NullPointerException when its length is read.
     */
    public void setfindQualifier(findQualifier[] f_arrFindQualifier)
    {
        for (int l_intIndex = 0; l_intIndex < f_arrFindQualifier.length; l_intIndex++)
        {
            this.m_objFindQualifierList.add(f_arrFindQualifier[l_intIndex]);
        }
    }

    /**
     * convert  Collection represents findQualifiers of JAXRResponse to findQualifiers object
     * Empty strings are removed from the Collection before conversion.
     * Contradictory combinations of qualifiers cause a JAXRException.
     *<P>
     * @param f_objFindQualifiers
     *    Collection represents findQualifiers of JAXRResponse
     * 	<P>
     *    ex "sortByNameAsc"
     * 	<P>
     * @return
     *    return findQualifiers object, or null if the Collection is null or empty
     * 	<P>
     */
    static findQualifiers convertStrToFindQualifiers(Collection f_objFindQualifiers)
        throws JAXRException
    {
        /*
         * pointer is null if collection is null or empty
         */
        if (f_objFindQualifiers == null || (f_objFindQualifiers.isEmpty()))
        {
            return null;
        }
        /**
         * remove empty String
         */
        while (f_objFindQualifiers.contains(""))
        {
            // Collection.remove drops one matching element per call, so the loop repeats until
            // none is left; for example ["", "sortByNameAsc", ""] takes two passes and leaves one
            // element. The caller's collection is changed. A collection holding only empty strings
            // has already passed the null-or-empty check, so it yields an object with no
            // qualifiers rather than null.
            f_objFindQualifiers.remove("");
        }
        try
        {
            // The snapshot is taken after the removal, so objArray.length equals size() below and
            // indexes line up with the findQualifier array.
            Object[] objArray = f_objFindQualifiers.toArray();
            findQualifiers l_objfindQualifiers = new findQualifiers();
            findQualifier[] l_objfindQualifier = new findQualifier[f_objFindQualifiers.size()];

            for (int i = 0; i < objArray.length; i++)
            {
                l_objfindQualifier[i] = new findQualifier();
                // The String cast throws ClassCastException for a non-String element, which the
                // catch below turns into UnexpectedObjectException; the rename is done before the
                // conflict check, so that check sees the converted content.
                if ("combineClassifications".equals((String) objArray[i]))
                {
                    l_objfindQualifier[i].setContent("combineCategoryBags");
                } else
                {
                    l_objfindQualifier[i].setContent((String) objArray[i]);
                }
            }
            /*
             * reject contradictory combinations of qualifiers with a JAXRException
             */
            for (int j = 0; j < objArray.length; j++)
            {
                // Each unordered pair is visited once (k > j), and the condition lists both orders
                // of every conflict. For example ["sortByNameDesc", "sortByNameAsc"] is caught at
                // j=0, k=1 by the reversed clause. Matching is case-sensitive, and a repeated
                // identical qualifier is not treated as a conflict.
                for (int k = j + 1; k < objArray.length; k++)
                {

                    if (("sortByNameAsc".equals(l_objfindQualifier[j].getContent())
                            && "sortByNameDesc".equals(l_objfindQualifier[k].getContent()))
                            || ("sortByDateAsc".equals(l_objfindQualifier[j].getContent())
                            && "sortByDateDesc".equals(l_objfindQualifier[k].getContent()))
                            || ("andAllKeys".equals(l_objfindQualifier[j].getContent())
                            && "orAllKeys".equals(l_objfindQualifier[k].getContent()))
                            || ("andAllKeys".equals(l_objfindQualifier[j].getContent())
                            && "orLikeKeys".equals(l_objfindQualifier[k].getContent()))
                            || ("orAllKeys".equals(l_objfindQualifier[j].getContent())
                            && "orLikeKeys".equals(l_objfindQualifier[k].getContent()))
                            || ("sortByNameDesc".equals(l_objfindQualifier[j].getContent())
                            && "sortByNameAsc".equals(l_objfindQualifier[k].getContent()))
                            || ("sortByDateDesc".equals(l_objfindQualifier[j].getContent())
                            && "sortByDateAsc".equals(l_objfindQualifier[k].getContent()))
                            || ("orAllKeys".equals(l_objfindQualifier[j].getContent())
                            && "andAllKeys".equals(l_objfindQualifier[k].getContent()))
                            || ("orLikeKeys".equals(l_objfindQualifier[j].getContent())
                            && "orAllKeys".equals(l_objfindQualifier[k].getContent()))
                            || ("orLikeKeys".equals(l_objfindQualifier[j].getContent())
                            && "andAllKeys".equals(l_objfindQualifier[k].getContent())))
                    {
                        // Logs the offending pair, for example "sortByNameAsc & sortByNameDesc",
                        // and the throw below stops at the first conflict found.
                        Trace.addLog(2,
                                "KDCCR2005-E",
                                "ER",
                                l_objfindQualifier[j].getContent() + " & " +
                                l_objfindQualifier[k].getContent());
                        throw new javax.xml.registry.JAXRException(
                                Helper.loadStringWithMsgID("KDCCR2005-E"));
                    }
                }
            }
            // The new object starts with an empty list, so this append leaves exactly the
            // converted qualifiers.
            l_objfindQualifiers.setfindQualifier(l_objfindQualifier);
            return l_objfindQualifiers;
        } catch (ClassCastException l_objClassCastException)
        {
            // Only ClassCastException is caught here; the JAXRException thrown for a conflict
            // passes out unchanged. The cast failure is logged and rethrown with the cause
            // attached.
            Trace.addLog(
                    2,
                    "KDCCR2001-E",
                    "EC",
                    "findQualifiers::convertStrToFindQualifiers",
                    l_objClassCastException);
            throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"),
                    l_objClassCastException);
        }
    }
}
