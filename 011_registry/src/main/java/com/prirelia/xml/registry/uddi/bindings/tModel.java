package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.RegistryObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.Slot;

/***
 * <p> This represents UDDI tModel object.</p>
 * 
 */
public final class tModel
{
    // 00. tModelKey Conditional? Single
    private String m_strtModelKey;

    // 01. operator Conditional? Single
    private String m_strOperator;

    // 02. authorizedName Optional Single
    private String m_strAuthorizedName;

    // 03. name
    private name m_objName;

    // 04. description Optional multi-value
    private ArrayList m_objDescriptionList = new ArrayList();

    // 05. overviewDoc Optional Single
    private overviewDoc m_objOverviewDoc;

    // 06. identifierBag Optional Single
    private identifierBag m_objIdentifierBag;

    // 07. categoryBag Optional Single
    private categoryBag m_objCategoryBag;

    /**
     * <p>
     * Constructor.</p>
     */
    public tModel()
    {
        super();
    }

    /**
     * <p>
     * This returns the tModelKey of the tModel.</p>
     * 
     * @return tModelKey String tModelKey of the tModel.
     */
    public String get00tModelKey()
    {
        return m_strtModelKey;
    }

    /**
     * Sets the tModelKey for the UDDI tModel. This is the Id for JAXR
     * specification.
     * 
     * @param f_strtModelKey
     *            String value.
     */
    public void settModelKey(String f_strtModelKey)
    {
        m_strtModelKey = f_strtModelKey;
    }

    /**
     * <p>
     * Gets operator for this UDDI object. This is used to identify UDDI
     * operator of the object.</p>
     * 
     * @return the value of operator property.
     */
    public String get01operator()
    {
        return m_strOperator;
    }

    /**
     * Sets operator property for the UDDI objects. This is used identify the
     * Operator of the object.
     * 
     * @param f_strOperator
     *            Operator value.
     */
    public void setOperator(String f_strOperator)
    {
        m_strOperator = f_strOperator;
    }

    /**
     * <p>
     * This retuns authorizedName of the UDDI tModel object.</p>
     * 
     * @return the value of authorizedName property
     */
    public String get02authorizedName()
    {
        return m_strAuthorizedName;
    }

    /**
     * <p>
     * This sets authorizedName of the UDDI tModel object.</p>
     * 
     * @param f_strAuthorizedName
     *            the value of authorizedName property.
     */
    public void setAuthorizedName(String f_strAuthorizedName)
    {
        m_strAuthorizedName = f_strAuthorizedName;
    }

    /**
     * <p>
     * This returns name of the UDDI object.</p>
     * 
     * @return name UDDI UserDefined name object.
     */
    public name get03name()
    {
        return m_objName;
    }

    /**
     * <p>
     * Sets the name of the object.</p>
     * 
     * @param f_objName
     *            user defined name object. Value.
     */
    public void setName(name f_objName)
    {
        m_objName = f_objName;
    }

    /**
     * <p>
     * This returns description collection of the UDDI object.</p>
     * 
     * @return description[] array of descriptions
     */
    public description[] get04description()
    {
        // Returns a new array on each call; the description objects themselves are shared.
        int l_intSize = m_objDescriptionList.size();
        description[] l_arrDescription = new description[l_intSize];
        for (int l_intIndex = 0; l_intIndex < l_intSize; l_intIndex++)
        {
            l_arrDescription[l_intIndex] = (description) m_objDescriptionList.get(l_intIndex);
        }
        return l_arrDescription;
    }

    /**
     * <p>
     * This sets description collection of this UDDI object. A null or empty
     * array leaves the current descriptions unchanged.</p>
     * 
     * @param f_arrDescription
     *            array of description objects.
     */
    public void setDescription(description[] f_arrDescription)
    {
        if (f_arrDescription != null && f_arrDescription.length > 0)
        {
            m_objDescriptionList.clear();
            for (int l_intIndex = 0; l_intIndex < f_arrDescription.length; l_intIndex++)
            {
                m_objDescriptionList.add(f_arrDescription[l_intIndex]);
            }
        }
    }

    /**
     * <p>
     * Returns the OverviewDoc of this tModel.</p>
     * 
     * @return overviewDoc overview document of this object.
     */
    public overviewDoc get05overviewDoc()
    {
        return m_objOverviewDoc;
    }

    /**
     * <p>
     * Sets the OverviewDoc of this tModel.</p>
     * 
     * @param f_objOverviewDoc
     *            overview document of this object.
     */
    public void setOverviewDoc(overviewDoc f_objOverviewDoc)
    {
        m_objOverviewDoc = f_objOverviewDoc;
    }

    /**
     * <p>
     * Gets the identifierBag of this UDDI object.</p>
     * 
     * @return identifierBag identifier bag of this object.
     */
    public identifierBag get06identifierBag()
    {
        return m_objIdentifierBag;
    }

    /**
     * <p>
     * Sets the identifierBag of this UDDI object.</p>
     * 
     * @param f_objIdentifierBag
     *            identifierBag of this object.
     */
    public void setIdentifierBag(identifierBag f_objIdentifierBag)
    {
        m_objIdentifierBag = f_objIdentifierBag;
    }

    /**
     * <p>
     * This returns the categoryBag of this tModel object.</p>
     * 
     * @return categoryBag category bag of this object.
     */
    public categoryBag get07categoryBag()
    {
        return m_objCategoryBag;
    }

    /**
     * <p>
     * This sets the categoryBag of this tModel object.</p>
     * 
     * @param f_objCategoryBag
     *            category bag of this object.
     */
    public void setCategoryBag(categoryBag f_objCategoryBag)
    {
        m_objCategoryBag = f_objCategoryBag;
    }

    /**
     * <p>
     * Helper method: Converts JAXR Concept or ClassificationScheme objects
     * into List of UDDI TModel objects.</p>
     * 
     * @param f_objConceptsOrClassificationSchemes
     *            Collection of JAXR Concept or ClassificationScheme objects.
     * @return List of UDDI tModel objects
     * @throws javax.xml.registry.JAXRException
     *             If any error occurs.
     */
    ArrayList convertConceptsToTModel(Collection f_objConceptsOrClassificationSchemes)
            throws JAXRException
    {
        // A null collection gives an empty list, never null.
        ArrayList l_objTModelList = new ArrayList();
        if (f_objConceptsOrClassificationSchemes == null)
            return l_objTModelList;
        // Conversions
        Iterator l_objIterator = f_objConceptsOrClassificationSchemes.iterator();
        // Each element must be a RegistryObjectImpl; any other type throws ClassCastException,
        // which is not caught here. The first conversion failure is logged and rethrown, so a
        // partly filled list is never returned.
        while (l_objIterator.hasNext())
        {
            // both cs and concept methods.
            RegistryObjectImpl l_objRegObj = (RegistryObjectImpl) l_objIterator.next();
            try
            {
                l_objTModelList.add(convertConceptOrClassificationSchemeToTModel(l_objRegObj));
            } catch (JAXRException l_objJAXRException)
            {
                Trace.addLog(2, "KDCCR3005-E", "ER", "tModel::convertConceptsToTModel", l_objJAXRException);
                throw l_objJAXRException;
            }
        }
        return l_objTModelList;
    }

    /**
     * <p>
     * Helper method: Converts JAXR Concept or ClassificationScheme object
     * into UDDI TModel object.</p>
     * 
     * @return tModel TModel object.
     * @throws javax.xml.registry.JAXRException
     *             If any error occur.
     */
    tModel convertConceptOrClassificationSchemeToTModel(RegistryObjectImpl f_objCOrCS) throws JAXRException
    {
        // Fields of the new tModel are written directly rather than through the setters, so setter
        // rules such as ignoring an empty description array do not apply here.
        tModel l_objTModel = new tModel();
        try
        {
            // 00. tModel Key, Mandatory in UDDI, Optional in JAXR.
            Key l_objKey = f_objCOrCS.getKey();
            if (l_objKey != null)
            {
                l_objTModel.m_strtModelKey = l_objKey.getId();
            }
            else
            {
                // With no JAXR key the tModelKey becomes an empty string, not null.
                l_objTModel.m_strtModelKey = "";
            }

            // 01. Operator Slot Optional For JAXR, Mandatory in UDDI
            Slot l_objOS = f_objCOrCS.getSlot("operator");
            if (l_objOS != null)
            {
                Collection l_objOperatorSlotCollection = l_objOS.getValues();
                if (l_objOperatorSlotCollection != null)
                {
                    Iterator l_objOSI = l_objOperatorSlotCollection.iterator();
                    // Only the first slot value is used and any further values are dropped. A
                    // value that is not a String throws ClassCastException.
                    if (l_objOSI.hasNext())
                    {
                        l_objTModel.m_strOperator = (String) l_objOSI.next();
                    }
                }
            }

            // 02. Authorized Slot, Optional in UDDI And Optional For JAXR.
            Slot l_objAS = f_objCOrCS.getSlot("authorizedName");
            if (l_objAS != null)
            {
                Collection l_objAuthorizedNameSlotCollection = l_objAS.getValues();
                if (l_objAuthorizedNameSlotCollection != null)
                {
                    Iterator l_objANSI = l_objAuthorizedNameSlotCollection.iterator();
                    // As with operator, only the first value of the slot is kept.
                    if (l_objANSI.hasNext())
                    {
                        l_objTModel.m_strAuthorizedName = (String) l_objANSI.next();
                    }
                }
            }

            // 03. Name, Mandatory in UDDI, Mandatory in JAXR.
            InternationalString l_objIS = f_objCOrCS.getName();
            // A missing name aborts with KDCCR2053-E. It is logged here and again as KDCCR3005-E
            // by the catch below.
            if (l_objIS == null)
            {
                Trace.addLog(2, "KDCCR2053-E", "ER", "tModel::convertConceptOrClassificationSchemeToTModel");
                throw new JAXRException(Helper.loadStringWithMsgID("KDCCR2053-E"));
            }

            // The single name is wrapped in a collection to fit the collection converter, and only
            // the first resulting name is kept. An empty result is treated like a missing name.
            Collection l_objNames = new ArrayList();
            l_objNames.add(l_objIS);
            name[] l_objNmArray = name.convertStringsToName(l_objNames);
            if (l_objNmArray != null && l_objNmArray.length > 0)
            {
                l_objTModel.m_objName = l_objNmArray[0];
            }
            else
            {
                Trace.addLog(2, "KDCCR2053-E", "ER", "tModel::convertConceptOrClassificationSchemeToTModel");
                throw new JAXRException(Helper.loadStringWithMsgID("KDCCR2053-E"));
            }

            // 04. Description, Optional in UDDI, Optional in JAXR.
            description[] l_objDescriptionArray = description.convertInternationalStringToDescriptions(f_objCOrCS
                    .getDescription());
            // Descriptions are appended to the new tModel's empty list, so no earlier values need
            // clearing.
            if (l_objDescriptionArray != null && l_objDescriptionArray.length != 0)
            {
                for (int l_intIndex = 0; l_intIndex < l_objDescriptionArray.length; l_intIndex++)
                {
                    l_objTModel.m_objDescriptionList.add(l_objDescriptionArray[l_intIndex]);
                }
            }

            // 05. Overview Document, Optional in UDDI, Optional in JAXR.
            l_objTModel.m_objOverviewDoc = overviewDoc.convertExternalLinksToOverviewDoc(f_objCOrCS.getExternalLinks());

            // 06. IdentifierBag, Optional in UDDI, Optional in JAXR.
            // UDDI- key, keyValue, JAXR-name, value.
            identifierBag l_objIB = new identifierBag();
            l_objTModel.m_objIdentifierBag = l_objIB.convertExternalIdentifiersToIdentifierBag(f_objCOrCS.getExternalIdentifiers());

            // 07. CategoryBag, Optional in UDDI, Optional in JAXR.
            if (f_objCOrCS instanceof ClassificationScheme)
            {
                l_objTModel.m_objCategoryBag = categoryBag.convertClassificationsToCategoryBag(f_objCOrCS.getClassifications(),
                        "ClassificationScheme");
            }
            else if (f_objCOrCS instanceof Concept)
            {
                l_objTModel.m_objCategoryBag = categoryBag.convertClassificationsToCategoryBag(f_objCOrCS.getClassifications(),
                        "Concept");
            }
            return l_objTModel;
        }
        catch (JAXRException l_objJAXRException)
        {
            Trace.addLog(2, "KDCCR3005-E", "ER", "tModel::convertConceptOrClassificationSchemeToTModel",
                    l_objJAXRException);
            throw l_objJAXRException;
        }
    }
}
