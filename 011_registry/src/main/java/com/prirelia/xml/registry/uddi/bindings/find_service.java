/*
 * Holds the fields of a find_service request. The five-argument constructor converts each JAXR
 * input only when it is non-null: the key's id becomes the business key, and the qualifiers, name
 * patterns, classifications and specifications go through their converters. Any JAXRException from
 * a converter is logged and rethrown. Names are kept in a list that setName fills and get04name
 * copies out. maxRows is paired with a flag that hasmaxRows reports.
 */
package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.Key;

/**
 * Corresponding to "find_service" element.
 *
 */
public final class find_service
{
    private String m_strGeneric;

    private int m_intMaxRows;

    /**
     * Becomes true only through setMaxRows, marking the row limit as explicitly given.
     */
    transient private boolean m_bHasMaxRows = false;

    private String m_strBusinessKey;

    private findQualifiers m_objFindQualifiers;

    private ArrayList m_objNameList = new ArrayList();

    private categoryBag m_objCategoryBag;

    private tModelBag m_objTModelBag;

    public find_service()
    {
    }

    public find_service(Key f_objKey, Collection f_objFindQualifiers, Collection f_objNamePatterns, Collection f_objClassifications, Collection f_objSpecifications) throws JAXRException
    {
        try
        {
            // A null key leaves the business key null.
            if (f_objKey != null)
            {
                m_strBusinessKey = f_objKey.getId();
            }
            // Each null check leaves its field null when the argument is null. An empty qualifier
            // collection still ends as null, because the converter returns null for it.
            if (f_objFindQualifiers != null)
            {
                m_objFindQualifiers = findQualifiers.convertStrToFindQualifiers(f_objFindQualifiers);
            }
            if (f_objNamePatterns != null)
            {
                // setName ignores a null or empty array, so an empty pattern list leaves no names.
                setName(name.convertStringsToName(f_objNamePatterns));
            }
            if (f_objClassifications != null)
            {
                // Only reached for a non-null collection; any conversion error jumps to the catch
                // below.
                m_objCategoryBag =
                        categoryBag.convertClassificationsToCategoryBag(f_objClassifications);
            }
            if (f_objSpecifications != null)
            {
                m_objTModelBag = tModelBag.convertConceptsToTModelBag(f_objSpecifications);
            }
        } catch (JAXRException l_objJAXRException)
        {
            // Logs with this constructor's name and rethrows the same exception.
            Trace.addLog(2,
                    "KDCCR3005-E",
                    "ER",
                    "find_service::find_service",
                    l_objJAXRException);
            throw l_objJAXRException;
        }
    }

    public String get00generic()
    {
        return m_strGeneric;
    }

    public void setGeneric(String f_strGeneric)
    {
        this.m_strGeneric = f_strGeneric;
    }

    public int get01maxRows()
    {
        return this.m_intMaxRows;
    }

    public void setMaxRows(int f_intMaxRows)
    {
        this.m_intMaxRows = f_intMaxRows;
        this.m_bHasMaxRows = true;
    }

    /**
     * Reports whether setMaxRows was called, since 0 is also the default value.
     */
    public boolean hasmaxRows()
    {
        return this.m_bHasMaxRows;
    }

    public String get02businessKey()
    {
        return this.m_strBusinessKey;
    }

    public void setBusinessKey(String f_strBusinessKey)
    {
        this.m_strBusinessKey = f_strBusinessKey;
    }

    public findQualifiers get03findQualifiers()
    {
        return this.m_objFindQualifiers;
    }

    public void setFindQualifiers(findQualifiers f_objFindQualifiers)
    {
        this.m_objFindQualifiers = f_objFindQualifiers;
    }

    /**
     * Returns a new array copied from the list, so callers cannot change the stored names through
     * it.
     */
    public name[] get04name()
    {
        int l_intSize = this.m_objNameList.size();
        name[] l_arrName = new name[l_intSize];
        for (int l_intIndex = 0; l_intIndex < l_intSize; l_intIndex++)
        {
            l_arrName[l_intIndex] = (name) this.m_objNameList.get(l_intIndex);
        }
        return l_arrName;
    }

    public void setName(name[] f_arrName)
    {
        // An empty or null array leaves the current names in place; a non-empty one clears the
        // list first, so it replaces rather than appends.
        if (f_arrName != null && f_arrName.length != 0)
        {
            this.m_objNameList.clear();
            for (int l_intIndex = 0; l_intIndex < f_arrName.length; l_intIndex++)
            {
                this.m_objNameList.add(f_arrName[l_intIndex]);
            }
        }
    }

    public categoryBag get05categoryBag()
    {
        return this.m_objCategoryBag;
    }

    public tModelBag get06tModelBag()
    {
        return this.m_objTModelBag;
    }

    public void setCategoryBag(categoryBag f_objCategoryBag)
    {
        this.m_objCategoryBag = f_objCategoryBag;
    }

    public void setTModelBag(tModelBag f_objTModelBag)
    {
        this.m_objTModelBag = f_objTModelBag;
    }
}
