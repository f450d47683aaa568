/*
 * Holds the fields of a find_business request and fills them from JAXR search inputs. The
 * six-argument constructor converts its collections in this order: qualifiers, name patterns,
 * classifications, specifications, external identifiers and external links. The first converter
 * that throws stops construction, and the exception is logged and rethrown. Names are kept in a
 * list that the name accessors copy in and out. maxRows has a companion flag that records whether
 * it was ever set.
 */
package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;

/**
 * A java class that represents entry of request find_business of UDDI.
 *
 */
public final class find_business
{
    /**
     * Set only by setmaxRows, so hasmaxRows can tell an explicit 0 from an unset value.
     */
    private boolean _has_maxRows = false;

    private String m_strGeneric;

    private int m_intMaxRows;

    private findQualifiers m_objfindQualifiers;

    /**
     * Raw list of name entries; setname fills it and get03name copies it out.
     */
    private ArrayList m_objNameList = new ArrayList();

    private identifierBag m_objIdentifierBag;

    private categoryBag m_objCategoryBag;

    private tModelBag m_objTModelBag;

    private discoveryURLs m_objDiscoveryURLs;

    public find_business()
    {
    }

    /**
     * Constructor.
     */
    public find_business(Collection f_strFindQualifiers, Collection f_objNamePatterns, Collection f_objClassifications, Collection f_objSpecification
                , Collection f_objIdentifiers, Collection f_objExternalLinks) throws JAXRException
    {
        try
        {
            this.m_objfindQualifiers = findQualifiers.convertStrToFindQualifiers(f_strFindQualifiers);
            // setname ignores a null or empty array, so no name patterns leaves the list empty.
            this.setname(name.convertStringsToName(f_objNamePatterns));
            this.setcategoryBag(categoryBag.convertClassificationsToCategoryBag(f_objClassifications));
            this.settModelBag(tModelBag.convertConceptsToTModelBag(f_objSpecification));
            // The identifier and discovery-URL converters are instance methods, so a fresh
            // instance is created only to call them, and their result becomes the field.
            identifierBag l_objIdentifierBag = new identifierBag();
            this.setidentifierBag(l_objIdentifierBag.convertExternalIdentifiersToIdentifierBag(f_objIdentifiers));
            discoveryURLs l_objDiscoveryURLs = new discoveryURLs();
            this.setdiscoveryURLs(l_objDiscoveryURLs.convertExternalLinksToDiscoveryURLs(f_objExternalLinks));
        } catch (JAXRException l_objJAXRException)
        {
            // Logs with this constructor's name and rethrows the same exception unchanged.
            Trace.addLog(2,
                    "KDCCR3005-E",
                    "ER",
                    "find_business::find_business",
                    l_objJAXRException);
            throw l_objJAXRException;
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

    /**
     * Reports whether setmaxRows was ever called, independent of the stored value.
     */
    public boolean hasmaxRows()
    {
        return _has_maxRows;
    }

    public void setmaxRows(int f_intMaxRows)
    {
        this.m_intMaxRows = f_intMaxRows;
        this._has_maxRows = true;
    }

    public findQualifiers get02findQualifiers()
    {
        return this.m_objfindQualifiers;
    }

    public void setfindQualifiers(findQualifiers f_objfindQualifiers)
    {
        this.m_objfindQualifiers = f_objfindQualifiers;
    }

    /**
     * Copies the list into a new array on each call; with no names it returns a zero-length array.
     */
    public name[] get03name()
    {
        int l_intSize = this.m_objNameList.size();
        name[] l_arrName = new name[l_intSize];
        for (int l_intIndex = 0; l_intIndex < l_intSize; l_intIndex++)
        {
            l_arrName[l_intIndex] = (name) this.m_objNameList.get(l_intIndex);
        }
        return l_arrName;
    }

    /**
     * Replaces the list only when given a non-empty array. A null or empty array keeps the earlier
     * names, so after setname([a, b]) a call with new name[0] still leaves [a, b].
     */
    public void setname(name[] f_arrNameList)
    {
        if (f_arrNameList != null && f_arrNameList.length > 0)
        {
            this.m_objNameList.clear();
            for (int l_intIndex = 0; l_intIndex < f_arrNameList.length; l_intIndex++)
            {
                this.m_objNameList.add(f_arrNameList[l_intIndex]);
            }
        }

    }

    public identifierBag get04identifierBag()
    {
        return this.m_objIdentifierBag;
    }

    public void setidentifierBag(identifierBag f_objIdentifierBag)
    {
        this.m_objIdentifierBag = f_objIdentifierBag;
    }

    public categoryBag get05categoryBag()
    {
        return this.m_objCategoryBag;
    }

    public void setcategoryBag(categoryBag f_objCategoryBag)
    {
        this.m_objCategoryBag = f_objCategoryBag;
    }

    public tModelBag get06tModelBag()
    {
        return this.m_objTModelBag;
    }

    public void settModelBag(tModelBag f_objTModelBag)
    {
        this.m_objTModelBag = f_objTModelBag;
    }

    public discoveryURLs get07discoveryURLs()
    {
        return this.m_objDiscoveryURLs;
    }

    public void setdiscoveryURLs(discoveryURLs f_objDiscoveryURLs)
    {
        this.m_objDiscoveryURLs = f_objDiscoveryURLs;
    }
}
