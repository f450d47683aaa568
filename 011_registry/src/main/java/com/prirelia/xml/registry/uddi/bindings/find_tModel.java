/*
 * Holds the fields of a find_tModel request and offers three ways to fill them from JAXR inputs.
 * Each constructor converts the qualifier strings and classifications through their converters.
 * The first takes a single name and a row limit, sets generic to "2.0" and ignores the
 * external-link argument. The second takes a single name and converts external identifiers. The
 * third takes name patterns, does not read them, and converts external identifiers. Any
 * JAXRException from a converter is logged and rethrown.
 */
package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Trace;

import java.util.Collection;

import javax.xml.registry.JAXRException;

/**
 * This is the find_tModel element class.
 *
 */
public final class find_tModel
{
    private String m_strgeneric;

    private int m_nmaxRows;

    private findQualifiers m_objfindQualifiers;

    private name m_objname;

    private identifierBag m_objidentifierBag;

    private categoryBag m_objcategoryBag;
    
    /**
     * Set only by setMaxRows, so hasmaxRows tells an explicit limit apart from the default 0.
     */
    private boolean _has_maxRows = false;

    /**
     * Default constructor.
     */
    public find_tModel()
    {
    }

    /*
     * A max row count of -1 leaves maxRows unset.
     */
    public find_tModel(Collection f_objFindQualifiers, name f_objname, Collection f_objClassifications, Collection f_objExternalLink, int f_nMaxRow) throws JAXRException
    {
        try
        {
            // A null or empty collection gives null qualifiers, and a contradictory pair throws
            // before any other field is set.
            m_objfindQualifiers = findQualifiers.convertStrToFindQualifiers(f_objFindQualifiers);
            this.m_objname = f_objname;
            m_objcategoryBag =
                    categoryBag.convertClassificationsToCategoryBag(f_objClassifications);
            // ignore discoveryURL
            m_strgeneric = "2.0";
            // Any value other than -1 counts as a limit, so 0 gives hasmaxRows true and
            // get01maxRows 0.
            if (f_nMaxRow != -1)
            {
                // Goes through setMaxRows, so the flag is raised along with the value.
                setMaxRows(f_nMaxRow);
            }
        } catch (JAXRException l_objException)
        {
            // Logs with this constructor's name and rethrows the original exception.
            Trace.addLog(2,
                    "KDCCR3005-E",
                    "ER",
                    "find_tModel::find_tModel",
                    l_objException);
            throw l_objException;
        }
    }

    /**
     * Keeps the given name as is and converts external identifiers. generic and maxRows stay
     * unset, and the external-link argument is not read.
     */
    public find_tModel(Collection f_objFindQualifiers, name f_objName, Collection f_objClassifications, Collection f_objExternalIdentifier, Collection f_objExternalLink) throws JAXRException
    {
        try
        {
            this.m_objname = f_objName;
            m_objfindQualifiers = findQualifiers.convertStrToFindQualifiers(f_objFindQualifiers);
            // ignore ExternalLink
            m_objcategoryBag =
                    categoryBag.convertClassificationsToCategoryBag(f_objClassifications);
            // The identifier converter is an instance method, so a temporary instance is created
            // only to call it.
            identifierBag l_objIB = new identifierBag();
            m_objidentifierBag = l_objIB.convertExternalIdentifiersToIdentifierBag(f_objExternalIdentifier);
        } catch (JAXRException l_objException)
        {
            Trace.addLog(2,
                    "KDCCR3005-E",
                    "ER",
                    "find_tModel::find_tModel",
                    l_objException);
            throw l_objException;
        }
    }

    /**
     * Name patterns and external links are not read, so the name stays null unless setName is
     * called later.
     */
    public find_tModel(Collection f_objFindQualifiers, Collection f_objNamePatterns, Collection f_objClassifications, Collection f_objExternalIdentifier, Collection f_objExternalLink) throws JAXRException
    {
        try
        {
            m_objfindQualifiers = findQualifiers.convertStrToFindQualifiers(f_objFindQualifiers);
            // ignore name
            m_objcategoryBag =
                    categoryBag.convertClassificationsToCategoryBag(f_objClassifications);
            identifierBag l_objIB = new identifierBag();
            m_objidentifierBag = l_objIB.convertExternalIdentifiersToIdentifierBag(f_objExternalIdentifier);
        } catch (JAXRException l_objException)
        {
            Trace.addLog(2,
                    "KDCCR3005-E",
                    "ER",
                    "find_tModel::find_tModel",
                    l_objException);
            throw l_objException;
        }
    }

    public String get00generic()
    {
        return this.m_strgeneric;
    }

    public void setGeneric(String f_strgeneric)
    {
        this.m_strgeneric = f_strgeneric;
    }

    public int get01maxRows()
    {
        return this.m_nmaxRows;
    }

    public void setMaxRows(int f_nmaxRows)
    {
        this.m_nmaxRows = f_nmaxRows;
        this._has_maxRows = true;
    }

    public findQualifiers get02findQualifiers()
    {
        return this.m_objfindQualifiers;
    }

    public void setFindQualifiers(findQualifiers f_objfindQualifiers)
    {
        this.m_objfindQualifiers = f_objfindQualifiers;
    }

    public name get03name()
    {
        return this.m_objname;
    }

    public void setName(name f_objname)
    {
        this.m_objname = f_objname;
    }

    public identifierBag get04identifierBag()
    {
        return this.m_objidentifierBag;
    }

    public void setIdentifierBag(identifierBag f_objidentifierBag)
    {
        this.m_objidentifierBag = f_objidentifierBag;
    }

    public categoryBag get05categoryBag()
    {
        return this.m_objcategoryBag;
    }

    public void setCategoryBag(categoryBag f_objcategoryBag)
    {
        this.m_objcategoryBag = f_objcategoryBag;
    }

    /**
     * True only after setMaxRows, whether it was called directly or by the first constructor.
     */
    public boolean hasmaxRows()
    {
        return this._has_maxRows;
    }
}
