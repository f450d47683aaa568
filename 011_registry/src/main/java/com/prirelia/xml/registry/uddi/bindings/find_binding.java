/*
 * Holds the fields of a find_binding request. The four-argument constructor fills them from JAXR
 * inputs: qualifier strings go through findQualifiers, specification concepts go through
 * tModelBag, and the key's id becomes the service key. The classifications argument is not read.
 * generic and maxRows are filled only through their setters. A conversion failure is logged and
 * the same exception is rethrown.
 */
package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Trace;

import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.Key;

/**
 * A java class that represents entry of request find_binding of UDDI.
 */
public final class find_binding
{
    private String m_strGeneric;

    private int m_intMaxRows;

    /**
     * Becomes true once setmaxRows runs, which tells an explicit value apart from the default 0.
     */
    private boolean m_bHasMaxRows = false;

    private findQualifiers m_objfindQualifiers;

    private tModelBag m_objTModelBag;

    private String m_strServiceKey;

    /**
     * Default constructor
     */
    public find_binding()
    {
    }

    public find_binding(Key f_objKey, Collection f_objFindQualifiers, Collection f_objClassifications,
        Collection f_objSpecifications)throws JAXRException
    {
        try
        {
            // A null or empty collection leaves the qualifiers null, and a contradictory pair
            // aborts construction.
            m_objfindQualifiers = findQualifiers.convertStrToFindQualifiers(f_objFindQualifiers);
            m_objTModelBag = tModelBag.convertConceptsToTModelBag(f_objSpecifications);
            // A null key leaves the service key null.
            if (f_objKey != null)
            {
                m_strServiceKey = f_objKey.getId();
            }
        } catch (JAXRException l_objException)
        {
            // Logs with this constructor's name and rethrows the original exception, so the caller
            // sees the converter's own error.
            Trace.addLog(2,
                    "KDCCR3005-E",
                    "ER",
                    "find_binding::find_binding",
                    l_objException);
            throw l_objException;
        }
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
        this.m_bHasMaxRows = true;
    }

    public findQualifiers get02findQualifiers()
    {
        return this.m_objfindQualifiers;
    }

    public void setfindQualifiers(findQualifiers f_objfindQualifiers)
    {
        this.m_objfindQualifiers = f_objfindQualifiers;
    }

    public tModelBag get03tModelBag()
    {
        return this.m_objTModelBag;
    }

    public void settModelBag(tModelBag f_objTModelBag)
    {
        this.m_objTModelBag = f_objTModelBag;
    }

    public String get04serviceKey()
    {
        return this.m_strServiceKey;
    }

    public void setServiceKey(String f_strServiceKey)
    {
        this.m_strServiceKey = f_strServiceKey;
    }
}
