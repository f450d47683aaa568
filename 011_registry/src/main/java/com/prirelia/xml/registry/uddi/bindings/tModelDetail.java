/*
 * Holds the attributes and tModel list of a UDDI tModelDetail answer and turns it into a JAXR
 * BulkResponse. doUDDIResponseConversion walks the tModel list in order, maps each entry through
 * maptModel and flags the response as partial when the truncated attribute reads true. maptModel
 * converts the categoryBag, identifierBag and overviewDoc first, then lets the first
 * keyedReference of the categoryBag choose the result: a ClassificationSchemeImpl for the key in
 * CSTMODELKEY paired with one of four fixed keyValues, otherwise a ConceptImpl built by
 * createConcept. Both result kinds receive the same name, description, key, registry service and
 * optional slots.
 */
package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.ClassificationSchemeImpl;
import com.prirelia.xml.registry.common.infomodel.ConceptImpl;
import com.prirelia.xml.registry.common.infomodel.KeyImpl;
import com.prirelia.xml.registry.common.infomodel.SlotImpl;
import com.prirelia.xml.registry.uddi.UDDIResponseConverterI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.infomodel.ExternalLink;
import javax.xml.registry.infomodel.RegistryObject;

public final class tModelDetail implements UDDIResponseConverterI
{
    // 00. generic attribute
    private String m_strGeneric;

    // 01. operator attribute
    private String m_strOperator;

    // 02. truncated attribute
    private String m_strTruncated;

    // 03. tModel dataTypes
    // Mandatory, multi-value
    private ArrayList m_objtModelList = new ArrayList();
    
    /**
     * Compared, ignoring case, with the tModelKey of the first keyedReference in maptModel; only a
     * match can yield a ClassificationScheme.
     */
    private static final String CSTMODELKEY = "uuid:C1ACF26D-9672-4404-9D70-39B756E62AB4";
    /**
     * These four keyValues are the only ones that, alongside CSTMODELKEY, make maptModel build a
     * ClassificationScheme; each is matched ignoring case.
     */
    private static final String IDENTIFIER = "Identifier";
    private static final String NAMESPACE = "Namespace";
    private static final String CATEGORIZATION = "Categorization";
    private static final String POSTALADDRESS = "PostalAddress";

    /**
     * This returns generic attribute.
     * 
     * @return generic String.
     * 
     */
    public String get00generic()
    {
        return m_strGeneric;
    }

    /**
     * Sets generic attribute in tModelDetail.
     * 
     * @param f_strGeneric
     *            Sets the value for generic.
     */
    public void setGeneric(String f_strGeneric)
    {
        m_strGeneric = f_strGeneric;
    }

    /**
     * This returns operator attribute.
     * 
     * @return operator String.
     * 
     */
    public String get01operator()
    {
        return m_strOperator;
    }

    /**
     * Sets operator attribute in tModelDetail.
     * 
     * @param f_strOperator
     *            Sets the value for operator.
     */
    public void setOperator(String f_strOperator)
    {
        m_strOperator = f_strOperator;
    }

    /**
     * <p>
     * Gets truncated attribute of this tModelDetail object.</p>
     * 
     * @return truncated value of tModelDetail.
     */
    public String get02truncated()
    {
        return m_strTruncated;
    }

    /**
     * <p>
     * Sets truncated attribute in tModelDetail.</p>
     * 
     * @param f_strTruncated
     *            truncated attribute value.
     */
    public void setTruncated(String f_strTruncated)
    {
        m_strTruncated = f_strTruncated;
    }

    /**
     * <p>
     * Get Array of tModel objects in tModelDetail object.</p>
     * 
     * @return array of tModel VOs
     */
    public tModel[] get03tModel()
    {
        // Copies the list into a new typed array on every call, so replacing array slots leaves
        // the stored list untouched; an empty list gives a zero-length array.
        int l_intSize = m_objtModelList.size();
        tModel[] l_arrTModel = new tModel[l_intSize];
        for (int l_intIndex = 0; l_intIndex < l_intSize; l_intIndex++)
        {
            l_arrTModel[l_intIndex] = (tModel) m_objtModelList.get(l_intIndex);
        }
        return l_arrTModel;
    }

    /**
     * <p>
     * Sets for tModel objects in tModelDetail object.</p>
     * 
     * @param f_arrTModel
     *            array of tModel VOs
     */
    public void setTModel(tModel[] f_arrTModel)
    {
        // Clears first so the given array replaces the current tModels instead of appending; the
        // array must not be null, since its length is read.
        m_objtModelList.clear();
        for (int l_intIndex = 0; l_intIndex < f_arrTModel.length; l_intIndex++)
        {
            m_objtModelList.add(f_arrTModel[l_intIndex]);
        }
    }

    /**
     * <p>
     * It converts UDDI response into BulkResponse.</p>
     * 
     * @param AccessType
     *            String.
     */
    public BulkResponse doUDDIResponseConversion(String AccessType, RegistryService f_objRegService)
    {
        // Created outside the try so it is returned even when a JAXRException is caught; in that
        // case setCollection is skipped and the response carries no result collection.
        BulkResponseImpl br = new BulkResponseImpl(); 
        try
        {
            // The Boolean(String) constructor yields true only for "true" in any letter case, so a
            // null or "yes" truncated value leaves the partial flag unset.
            Boolean l_btruncated = new Boolean(get02truncated());
            if(l_btruncated.booleanValue())
                br.setPartialResponse(l_btruncated);
            
            // Mapped objects are added in the same order as m_objtModelList, one per tModel.
            Collection regObjects = new ArrayList();
            Iterator iter = m_objtModelList.iterator();
            while(iter.hasNext())
            {
                tModel l_objtModel = null;
                try{
                        l_objtModel = (tModel)iter.next();
                    }catch(ClassCastException l_objClsCastExcep)
                        {
                                Trace.addLog(2,"KDCCR2001-E",
                                            "EC",
                                            "tModelDetail::doUDDIResponseConversion",
                                            l_objClsCastExcep);
                        }
                regObjects.add(maptModel(l_objtModel, f_objRegService));
            }
            if (get02truncated() != null && get02truncated().equalsIgnoreCase("true")) 
            {
                br.setPartialResponse(true);
            }
            br.setCollection(regObjects);
            
        }catch(JAXRException l_objJAXRException)
        {
            // The exception is logged, not rethrown, so a single failing tModel makes the caller
            // get back br without any mapped objects.
            Trace.addLog(2,"KDCCR3005-E",
                        "ER",
                        "tModelDetail::doUDDIResponseConversion",
                        l_objJAXRException);
        }
        return br;
    }

    /**
     * Converts the three bags first so both result branches can share them; each converted value
     * stays null when its source on the tModel is null.
     */
    private RegistryObject maptModel(tModel f_objtModel, RegistryService f_objRegService) 
        throws JAXRException
    {
        Collection l_objClassifications = null; //Classifications
        if(f_objtModel.get07categoryBag() != null)
        {
            l_objClassifications = f_objtModel.get07categoryBag().convertCategoryBagToClassifications(
                                                                    f_objRegService);
        }
        Collection l_objExtIdentifiers = null; //ExternalIdentifiers
        if(f_objtModel.get06identifierBag()!= null)
        {
            l_objExtIdentifiers = f_objtModel.get06identifierBag().convertIdentifierBagToExternalIdentifiers(
                                                                                        f_objRegService);
        }
        ArrayList l_objExternalLinks = null;// External Links
        if(f_objtModel.get05overviewDoc()!= null)
        {
            ExternalLink l_objExternalLink = f_objtModel.get05overviewDoc().convertOverviewDocToExternalLink(
                                                                                                f_objRegService);
            // A present overviewDoc becomes a one-element list holding its ExternalLink.
            l_objExternalLinks = new ArrayList();
            l_objExternalLinks.add(l_objExternalLink);
        }
        // Without a categoryBag the tModel always becomes a Concept.
        if(f_objtModel.get07categoryBag() == null)
        {
            return createConcept(f_objtModel, l_objClassifications, l_objExtIdentifiers, l_objExternalLinks, f_objRegService);
        }else
        {
            keyedReference [] l_objKeyedRefs = f_objtModel.get07categoryBag().get00keyedReference();
            int l_nIndex = 0;
            // only the first keyedReference decides the object type
            if(l_nIndex < l_objKeyedRefs.length)
            {
                // A missing tModelKey is replaced by an empty string, which cannot equal
                // CSTMODELKEY, so that case falls through to a Concept.
                String l_strtModelKey = l_objKeyedRefs[l_nIndex].get00tModelKey();
                if(l_strtModelKey == null)
                { 
                    l_strtModelKey = "";
                }
                String l_strKeyValue = l_objKeyedRefs[l_nIndex].get02keyValue();
                // Example: a first keyedReference whose tModelKey matches CSTMODELKEY in any case
                // and whose keyValue is "categorization" yields a ClassificationScheme; the same
                // key with any other keyValue yields a Concept.
                if(l_strtModelKey.equalsIgnoreCase(CSTMODELKEY) &&
                    (l_strKeyValue.equalsIgnoreCase(IDENTIFIER) ||
                    l_strKeyValue.equalsIgnoreCase(NAMESPACE)   ||
                    l_strKeyValue.equalsIgnoreCase(CATEGORIZATION) ||
                    l_strKeyValue.equalsIgnoreCase(POSTALADDRESS)))
                {
                    ClassificationSchemeImpl l_objCS = new ClassificationSchemeImpl();
                    l_objCS.setClassifications(l_objClassifications);
                    l_objCS.setExternalIdentifiers(l_objExtIdentifiers);
                    l_objCS.setExternalLinks(l_objExternalLinks);
                    l_objCS.setDescription(description.convertDescriptionsToInternationalString(f_objtModel.get04description()));
                    l_objCS.setName(name.convertNameToInternationalString(f_objtModel.get03name()));
                    // The key id is taken from the tModelKey string as it stands.
                    l_objCS.setKey(new KeyImpl(f_objtModel.get00tModelKey()));
                    l_objCS.setRegistryService(f_objRegService);
                    // The operator and authorizedName slots are added only when those attributes
                    // are set, each named after its attribute and holding its single value.
                    if(f_objtModel.get01operator() != null)
                    {
                        l_objCS.addSlot(new SlotImpl("operator", f_objtModel.get01operator(), "operator"));
                    }
                    if(f_objtModel.get02authorizedName() != null)
                    {
                        l_objCS.addSlot(new SlotImpl("authorizedName", f_objtModel.get02authorizedName(), "authorizedName"));
                    }
                    return l_objCS;
                }
            
                return createConcept(f_objtModel, l_objClassifications, l_objExtIdentifiers, l_objExternalLinks, f_objRegService);
            }
        }
        // Reached only when a categoryBag exists but holds no keyedReference, so the caller adds
        // null to its result collection.
        return null;
    }

    /**
     * Builds the Concept with the same fields as the ClassificationScheme branch; a JAXRException
     * from any setter is logged and the partly filled ConceptImpl is still returned, so maptModel
     * never sees a failure from here.
     */
    private ConceptImpl createConcept(tModel f_objtModel, Collection f_objClassifications, Collection f_objExtIdentifiers, Collection f_objExternalLinks,            RegistryService f_objRegService)
    {
        ConceptImpl l_objConcept = new ConceptImpl();
        try
        {
            l_objConcept.setClassifications(f_objClassifications);
            l_objConcept.setExternalIdentifiers(f_objExtIdentifiers);
            l_objConcept.setExternalLinks(f_objExternalLinks);
            
            // The tModel's description array is converted into an InternationalString; the name is
            // converted the same way on the next line.
            l_objConcept.setDescription(description.convertDescriptionsToInternationalString(f_objtModel.get04description()));
            l_objConcept.setName(name.convertNameToInternationalString(f_objtModel.get03name()));
            l_objConcept.setKey(new KeyImpl(f_objtModel.get00tModelKey()));
            l_objConcept.setRegistryService(f_objRegService);
            if(f_objtModel.get01operator() != null)
            {
                l_objConcept.addSlot(new SlotImpl("operator", f_objtModel.get01operator(), "operator"));
            }
            if(f_objtModel.get02authorizedName() != null)
            {
                l_objConcept.addSlot(new SlotImpl("authorizedName", f_objtModel.get02authorizedName(), "authorizedName"));
            }
        }catch(JAXRException l_objJAXRException)
        {
            Trace.addLog(2, "KDCCR3005-E", "ER", "tModelDetail::createConcept", l_objJAXRException);
        }
        return l_objConcept;
    }
}
