/*
 * Holds the fields of a find_relatedBusinesses request. The four-argument constructor converts
 * only the qualifier strings. The source key, target key and association types are not read.
 * businessKey, keyedReference, generic and maxRows are filled only through setters. hasMaxRows
 * records whether setmaxRows has run.
 */
package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Trace;

import java.util.Collection;

import javax.xml.registry.JAXRException;

/**
 * A Java class that represents entry of request whose root name is "find_relatedBusinesses".
 *
 */
public final class find_relatedBusinesses
{
    private String m_strGeneric;

    private int m_intMaxRows;

    private findQualifiers m_objfindQualifiers;

    private keyedReference m_objKeyedReference;

    private businessKey m_objBusinessKey;

    /**
     * Set true only by setmaxRows; it is marked transient, unlike the other fields.
     */
    transient private boolean hasMaxRows = false;

    public find_relatedBusinesses()
    {
    }

    /*
     * Only the find qualifiers are converted; the keys and association types are not used.
     */
    public find_relatedBusinesses(Collection f_objFindQualifiers, String f_strSourceKeyId, String f_strTargetKeyId, Collection f_objAssociationTypes) throws JAXRException
    {
        try
        {
            // A null collection skips conversion and leaves the qualifiers null. An empty
            // collection also ends as null, because the converter returns null for it and its
            // result replaces the object created just before.
            if (f_objFindQualifiers != null)
            {
                m_objfindQualifiers = new findQualifiers();
                m_objfindQualifiers = findQualifiers.convertStrToFindQualifiers(f_objFindQualifiers);
            }
        } catch (JAXRException l_objJAXRException)
        {
            // A contradictory qualifier pair surfaces here; it is logged with this constructor's
            // name and rethrown unchanged.
            Trace.addLog(2,
                    "KDCCR3005-E",
                    "ER",
                    "find_relatedBusinesses::find_relatedBusinesses",
                    l_objJAXRException);
            throw l_objJAXRException;
        }
    }

    /**
     * True only after setmaxRows, which tells an explicit row limit apart from the default 0.
     */
    public boolean hasMaxRows()
    {
        return hasMaxRows;
    }

    public String get00generic()
    {
        return this.m_strGeneric;
    }

    public void setgeneric(String f_strGeneric)
    {
        this.m_strGeneric = f_strGeneric;
    }

    public int get01maxRows()
    {
        return this.m_intMaxRows;
    }

    public void setmaxRows(int f_intMaxRows)
    {
        this.m_intMaxRows = f_intMaxRows;
        this.hasMaxRows = true;
    }

    public findQualifiers get02findQualifiers()
    {
        return this.m_objfindQualifiers;
    }

    public void setfindQualifiers(findQualifiers f_objfindQualifiers)
    {
        this.m_objfindQualifiers = f_objfindQualifiers;
    }

    public businessKey get03businessKey()
    {
        return m_objBusinessKey;
    }

    public void setbusinessKey(businessKey f_objBusinessKey)
    {
        m_objBusinessKey = f_objBusinessKey;
    }

    public keyedReference get04keyedReference()
    {
        return m_objKeyedReference;
    }

    public void setkeyedReference(keyedReference f_objKeyedReference)
    {
        this.m_objKeyedReference = f_objKeyedReference;
    }
}
