package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.RegistryServiceImpl;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.PostalAddressImpl;
import com.prirelia.xml.registry.common.infomodel.SlotImpl;
import com.prirelia.xml.registry.common.taxonomy.TaxonomyForAddress;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.LocalizedString;
import javax.xml.registry.infomodel.PostalAddress;
import javax.xml.registry.infomodel.Slot;

/**
 * UDDI address binding, made up of a use type, a sort code, a tModel key
 * and a list of address lines.
 *
 * It converts between this address and a JAXR PostalAddress by mapping
 * the address line key names and values to the JAXR
 * PostalAddressAttributes taxonomy.
 *
 * @see com.prirelia.xml.registry.common.taxonomy.TaxonomyForAddress
 */
public final class address {

    /** List of objects corresponding to addressline. */
    private ArrayList m_objAddressLineList;
    /** UseType attribute of the address. */
    private String m_strUseType;
    /** Sortcode attribute of the address. */
    private String m_strSortCode;
    /** TModelKey attribute of the address. */
    private String m_strTModelKey;
    /** Semantic equivalences of the registry connection. */
    private HashMap m_objSemanticEquivalences;
    /** HashMap of semantically equivalent concepts. */
    private HashMap m_objEquivalentConcepts;
    /** HashMap of JAXR Postal Addr and default scheme postal addr map. */
    private HashMap m_objPostalAddressMaps;
    /** JAXR Postal Address ClassificationScheme. */
    private ClassificationScheme m_objPostalAddressScheme;
    /** Default Postal ClassificationScheme. */
    private ClassificationScheme m_objDefaultPostalScheme;
    /** The registry service implementation. */
    private RegistryServiceImpl m_objRegistryServiceImpl;
    /** TaxonomyForAddress instance. */
    private static TaxonomyForAddress m_objTaxonomyForAddress = null;
    /** Static String denoting JAXR PostalAddress StreetNumber ID. */
    private static final String STREETNUMBER = "StreetNumber";
    /** Static String denoting JAXR PostalAddress Street ID. */
    private static final String STREET = "Street";
    /** Static String denoting JAXR PostalAddress City ID. */
    private static final String CITY = "City";
    /** Static String denoting JAXR PostalAddress State ID. */
    private static final String STATE = "State";
    /** Static String denoting JAXR PostalAddress PostalCode ID. */
    private static final String POSTALCODE = "PostalCode";
    /** Static String denoting JAXR PostalAddress Country ID. */
    private static final String COUNTRY = "Country";
    /**
     * Constructs an instance of this object and initializes the
     * attributes.
     */
    public address() {
        m_objAddressLineList = new ArrayList();
    }

    /**
     * Sets the registry service implementation object reference.
     * this contains reference to the RegistryService Object
     * @param f_objRegistryService The registry service implementation
     * object reference
     */
    private void setRegistryServiceObject(final RegistryService
                                          f_objRegistryService) {
        // The cast ties this class to RegistryServiceImpl: any other RegistryService
        // implementation fails here with ClassCastException before conversion starts.
        m_objRegistryServiceImpl = (RegistryServiceImpl) f_objRegistryService;

    }

    /**
     * Initializes the PostalAddress Attributes Scheme from the address
     * taxonomy and the default postal scheme from the registry service.
     *
     * @throws JAXRException When any error occurs in populating
     * mapping of the key values.
     */
    public void setPostalClassificationScheme() throws JAXRException {
        // Must run first: it lazily creates the shared TaxonomyForAddress that the next statement
        // dereferences, and it requires m_objRegistryServiceImpl to be set already.
        this.populateHashMap();
        this.m_objPostalAddressScheme = m_objTaxonomyForAddress.
            findClassificationSchemeById("PostalAddressAttributes");
        this.m_objDefaultPostalScheme = this.m_objRegistryServiceImpl.
            getDefaultPostalScheme();
    }
    /**
     * Converts the UDDI address object attributes to the corresponding JAXR
     * postal address attributes defined by JAXR taxonomy.
     * JAXR errors during the conversion are logged, not thrown.
     *
     * @param f_objRegistryService The instance of the RegistryServiceImpl
     * object instance.
     * @return the JAXR posatlAddresss instance corresponding to this object.
     * @throws JAXRException declared for JAXR errors.
     */
    PostalAddress convertAddressToPostalAddress(final RegistryService
                                                        f_objRegistryService)
        throws JAXRException {
        // Must precede setPostalClassificationScheme, which reads the registry service through
        // populateHashMap.
        this.setRegistryServiceObject(f_objRegistryService);
        PostalAddress l_objPostalAddress = null;
        try {
            this.setPostalClassificationScheme();
            addressLine[] l_arrAddressLine = this.get03addressLine();
            String l_strPostalSchemeId = this.get02tModelKey();
            ClassificationScheme l_objDefaultClassificationScheme =
                m_objRegistryServiceImpl.getDefaultPostalScheme();
            // The attribute mapping is only attempted when the tModel key names the default postal
            // scheme, compared case-insensitively, and only while no map has been built on this
            // instance; a second call on the same object skips the mapping and falls back to the
            // plain "addressLines" slot.
            if ((l_strPostalSchemeId != null)
                    && (l_objDefaultClassificationScheme         != null)
                    && (l_objDefaultClassificationScheme.getKey() !=  null)
                    && (l_objDefaultClassificationScheme.getKey().getId().
                        equalsIgnoreCase(l_strPostalSchemeId))
                    && (this.m_objPostalAddressMaps == null)) {
                PostalAddressAttributesMapping();
                // PostalAddressAttributesMapping leaves the map null when no semantic equivalences
                // were configured, so this guards that case.
                if (this.m_objPostalAddressMaps != null) {
                    l_objPostalAddress = convertAdressLinesToPostalAddressAttr(
                                               l_objDefaultClassificationScheme,
                                               l_arrAddressLine);
                }
            }
            // Fallback: with no mapping, or when the mapping matched nothing, every line's content
            // goes into one "addressLines" slot in its original order.
            if ((l_objPostalAddress == null)
                  && (l_arrAddressLine  != null)) {
                l_objPostalAddress = new PostalAddressImpl();
                SlotImpl l_objAddressSlot = new SlotImpl();
                l_objAddressSlot.setName("addressLines");
                Collection l_objValues = new ArrayList();
                int l_iLength = l_arrAddressLine.length;
                for (int i = 0; i < l_iLength; i++) {
                    l_objValues.add(l_arrAddressLine[i].getContent());
                }
                l_objAddressSlot.setValues(l_objValues);
                l_objPostalAddress.addSlot(l_objAddressSlot);
            }
            // Only reached with a null address when the tModel mapping produced nothing and there
            // are no lines; get03addressLine never returns null, so in practice a PostalAddress
            // always exists here.
            String l_strUseType = this.get00useType();
            if (l_strUseType != null) {
                l_objPostalAddress.setType(l_strUseType);
            }
            String l_strSortCode =  this.get01sortCode();
            if (l_strSortCode != null) {
                SlotImpl l_objSortCode = new SlotImpl();
                l_objSortCode.setName("sortCode");
                Collection l_objValues = new ArrayList();
                l_objValues.add(l_strSortCode);
                l_objSortCode.setValues(l_objValues);
                l_objPostalAddress.addSlot(l_objSortCode);
            }
       } catch (JAXRException l_objException) {
            Trace.addLog(2,
                         "KDCCR3005-E",
                         "ER",
                         "address::convertAddressToPostalAddress",
                         l_objException);
       }
       return l_objPostalAddress;
   }

    /**
     * Maps each JAXR postal address attribute value to its equivalent
     * concept of the default postal scheme, or to null if there is none.
     * @throws JAXRException When there is a JAXR Exception
     */
    void PostalAddressAttributesMapping()
        throws JAXRException {
        // Without configured equivalences there is nothing to map, and the map is deliberately
        // left null so the caller can detect it.
        if (this.m_objEquivalentConcepts == null) {
            return;
        }
        if (this.m_objPostalAddressMaps == null) {
                this.m_objPostalAddressMaps = new HashMap();
        }
        Collection l_objJAXRChildren = null;
        Collection l_objDefaultChildren = null;
        if (this.m_objPostalAddressScheme != null) {
            l_objJAXRChildren = this.m_objPostalAddressScheme.
                                                    getChildrenConcepts();
        }
        ClassificationScheme DefaultPostalAddress = null;
        if (this.m_objDefaultPostalScheme != null) {
            l_objDefaultChildren =
                             this.m_objDefaultPostalScheme.getChildrenConcepts();
        }
        if (l_objJAXRChildren != null) {
            Iterator l_objJAXRIterator = l_objJAXRChildren.iterator();
            Concept l_objEquivalentConcept;
            String l_strConceptId;
            Concept l_objJAXRPostalConcept;
            while (l_objJAXRIterator.hasNext()) {
              l_objJAXRPostalConcept = (Concept) l_objJAXRIterator.next();
              l_objEquivalentConcept =
                  (Concept) this.m_objEquivalentConcepts.
                             get(l_objJAXRPostalConcept);
                // A JAXR attribute with no equivalent is still recorded, with a null concept, so
                // it appears as a key; readers of the map must tolerate null values.
                if (l_objEquivalentConcept == null) {
                    this.m_objPostalAddressMaps.put(
                            l_objJAXRPostalConcept.getValue(),
                            null);
                }
                if (l_objEquivalentConcept != null
                        && l_objEquivalentConcept.getKey() != null) {
                    l_strConceptId = l_objEquivalentConcept.getKey().getId();
                    if (l_objDefaultChildren != null) {
                        Iterator l_objDefaultIterator =
                            l_objDefaultChildren.iterator();
                        Concept l_objDefaultPostalConcept;
                        String l_strDefaultId;
                        while (l_objDefaultIterator.hasNext()) {
                            l_objDefaultPostalConcept =
                                (Concept) l_objDefaultIterator.next();
                            // Default concepts without a key are skipped. If several default
                            // concepts share the id, the last one iterated wins.
                            if (l_objDefaultPostalConcept.getKey() != null) {
                              l_strDefaultId =
                                    l_objDefaultPostalConcept.getKey().getId();
                                if (l_strDefaultId.
                                        equalsIgnoreCase(l_strConceptId)) {
                                  this.m_objPostalAddressMaps.
                                      put(l_objJAXRPostalConcept.getValue(),
                                        l_objDefaultPostalConcept);
                                }
                            }
                        }
                    } else {
                      // With no default children the attribute is recorded as unmapped.
                      this.m_objPostalAddressMaps.put(
                                l_objJAXRPostalConcept.getValue(),
                                null);
                    }
                }
            }
        }
    }


    /**
     * Populates Hash Map of UDDI attribute and its JAXR
     * taxonomy equivalent attribute value mappings.
     * @throws JAXRException When there is a JAXR Exception
     */
    void populateHashMap()
        throws JAXRException {
        // The taxonomy instance is static and shared by all address objects, created on first use.
        if (m_objTaxonomyForAddress == null) {
            m_objTaxonomyForAddress = TaxonomyForAddress.getInstance();
        }
        this.m_objSemanticEquivalences =
            this.m_objRegistryServiceImpl.getConnection().
                       getSemanticEquivalences();
        // Equivalences come from the connection; when none are set the concept map stays null,
        // which later disables attribute mapping.
        if (m_objSemanticEquivalences == null) {
            return;
        }
        Set l_objKeys = this.m_objSemanticEquivalences.keySet();
        if (l_objKeys != null) {
            Iterator l_objkeyIterator = l_objKeys.iterator();
            String l_strKey;
            String l_strValue;
            while (l_objkeyIterator.hasNext()) {
                l_strKey = (String) l_objkeyIterator.next();
                l_strValue =  (String) this.m_objSemanticEquivalences.get(
                                                        l_strKey);
                // Trimming happens only when both sides are non-null; a null side is still looked
                // up and stored, which can put null concepts in the map.
                if (l_strKey != null && l_strValue != null) {
                    l_strKey = l_strKey.trim();
                    l_strValue = l_strValue.trim();
                }
                Concept l_objKeyConcept = m_objTaxonomyForAddress.
                                 findConceptById(l_strKey);
                Concept l_objValueConcept = m_objTaxonomyForAddress.
                                 findConceptById(l_strValue);
                // Created lazily so that it stays null when the equivalence map is empty.
                if (this.m_objEquivalentConcepts == null) {
                    this.m_objEquivalentConcepts = new HashMap();
                }
                // Keys are Concept objects, so later lookups by concept depend on Concept
                // equality, and a repeated key concept overwrites the earlier entry.
                this.m_objEquivalentConcepts.put(l_objKeyConcept,
                                                 l_objValueConcept);
            }
        }
    }
    /**
     * Converts AdresssLines to postal Addresses attributes
     * based on the mapping specified in JAXR taxonomy and
     * UDDI 3.0 taxonomy.
     * @param f_objClassificationScheme the JAXR classification
     * scheme corresponding to the UDDI Postal Address TaxonomyForAddress.
     * @param f_arrAddressLine the array of the address lines.
     * @return the postal addresss object corresponding to the array
     * of the address object, or null.
     * @throws JAXRException If there is any error in converting
     * the Address to an JAXR PostalAddress object.
     */
    PostalAddress convertAdressLinesToPostalAddressAttr(
                             final ClassificationScheme 
                             f_objClassificationScheme,
                             final addressLine[] f_arrAddressLine)
        throws JAXRException {
        SlotImpl l_objAddressSlot = null;
        Collection l_objValues = null;
        PostalAddress l_objPostalAddress = null;
        // Returns null if any input is missing, which makes the caller take the plain-slot
        // fallback.
        if (this.m_objPostalAddressMaps != null
            && f_objClassificationScheme != null
            && f_arrAddressLine != null) {
            Collection l_objDefaultChildren = f_objClassificationScheme.
                                          getChildrenConcepts();
            addressLine l_objAddressLine;
            String l_strKeyValue;
            String l_strKeyName;
            int l_iLength;
            l_iLength = f_arrAddressLine.length;
            for (int l_intCounter = 0; l_intCounter < l_iLength;
                    l_intCounter++) {
                l_objAddressLine = f_arrAddressLine[l_intCounter];
                l_strKeyValue  = l_objAddressLine.get01keyValue();
                l_strKeyName = l_objAddressLine.get00keyName();
                // Each line is handled one of three ways: by keyValue, matched to a default-scheme
                // concept value; else by keyName, matched to a JAXR attribute concept name; else
                // as plain content for the "addressLines" slot.
                if ((l_strKeyValue != null)) {
                    Iterator l_objChildIterator =
                             l_objDefaultChildren.iterator();
                    String l_strJAXRValue;
                    Set l_objKeys;
                    Concept l_objValue;
                    String l_strChildValue;
                    while (l_objChildIterator.hasNext()) {
                        Concept l_objChildConcept =
                        (Concept) l_objChildIterator.next();
                        // A default concept counts only if it is the mapped target of some JAXR
                        // attribute, so values outside the equivalence mapping are ignored.
                        if ((l_objChildConcept != null)
                        && (l_objChildConcept.getValue() != null)
                        && (l_objChildConcept.getValue()
                                               .equalsIgnoreCase(l_strKeyValue))
                        && (this.m_objPostalAddressMaps.
                                                   containsValue(
                                                             l_objChildConcept))) {
                            l_strChildValue = l_objChildConcept.getValue();
                            l_objKeys = this.m_objPostalAddressMaps.keySet();
                            if (l_objKeys != null) {
                                Iterator l_objKeysIterator =
                                         l_objKeys.iterator();
                                // Reverse lookup from default concept to JAXR attribute name;
                                // every JAXR attribute mapped to the same concept gets this line's
                                // content.
                                while (l_objKeysIterator.hasNext()) {
                                    l_strJAXRValue = (String) l_objKeysIterator.next();
                                    l_objValue = (Concept) this.m_objPostalAddressMaps.
                                                               get(l_strJAXRValue);
                                    // unmapped attributes have a null concept
                                    if (l_objValue != null
                                            && l_objValue.getValue()
                                                 .equalsIgnoreCase(l_strChildValue)) {
                                        // Created lazily so the method returns null when no line
                                        // matches anything.
                                        if (l_objPostalAddress == null) {
                                            l_objPostalAddress = new PostalAddressImpl();
                                        }
                                        l_objPostalAddress = convertEquivalentLineToPostalAttr(
                                                                                    l_strJAXRValue,
                                                                                    l_objAddressLine,
                                                                                    l_objPostalAddress);
                                    }
                                }
                            }
                        }
                    }
                } else if (l_strKeyName != null) {
                     // The scheme is looked up by name here, unlike setPostalClassificationScheme,
                     // which looks it up by id.
                     ClassificationScheme l_objJAXRPostalScheme = TaxonomyForAddress.
                             getInstance().
                             findClassificationSchemeByName(null,
                                                            "PostalAddressAttributes");
                     if (l_objJAXRPostalScheme != null) {
                    Collection l_objChildrenConcept = l_objJAXRPostalScheme.
                                       getChildrenConcepts();
                    if (l_objChildrenConcept != null) {
                        Iterator l_objChildrenIterator = l_objChildrenConcept.
                                            iterator();
                        Concept l_objChild;
                        String l_strChildName;
                        Locale l_objLocale;
                        Collection l_objLocalColl;
                        LocalizedString l_objLocal;
                        while (l_objChildrenIterator.hasNext()) {
                            l_objChild = (Concept)
                                     l_objChildrenIterator.next();
                            if (l_objChild != null
                                    && l_objChild.getName() != null) {
                            l_strChildName = l_objChild.getName().
                                             getValue();
                            // Name resolution falls back from the default locale to en_US, then to
                            // the first localized string found.
                            if (l_strChildName == null) {
                            	l_objLocale =new Locale("en", "US");
                            	l_strChildName = l_objChild.
                            	getName().
                            	getValue(l_objLocale);
                            	if (l_strChildName == null) {
                            	   l_objLocalColl = l_objChild.getName().
                                                    getLocalizedStrings();
                                if (l_objLocalColl != null
                                    && !l_objLocalColl.isEmpty()) {
                                    l_objLocal = (LocalizedString)
                                                 l_objLocalColl.
                                                 iterator().next();
                                    l_strChildName = l_objLocal.
                                                     getValue();
                                     }
                                 }
                                }
                            // The PostalAddress is created on the first matching line and
                            // reused for later keyName-only lines.
                            if (l_strChildName.equalsIgnoreCase(
                                               l_strKeyName)) {
                                if (l_objPostalAddress == null) {
                                    l_objPostalAddress = new PostalAddressImpl();
                                }
                                l_objPostalAddress = convertEquivalentLineToPostalAttr(
                                                           l_strKeyName,
                                                           l_objAddressLine,
                                                           l_objPostalAddress);
                               }
                            }
                        }
                    }
                }
                } else {
                    // Lines with neither keyValue nor keyName are kept as free text in input
                    // order.
                    if (l_objValues == null) {
                      l_objValues = new ArrayList();
                    }
                    l_objValues.add(l_objAddressLine.getContent());
                }
            }
            // An empty list adds no slot, so the result may be null if nothing matched.
            if (l_objValues != null
            && l_objValues.size() > 0) {
                if (l_objPostalAddress            == null) {
                    l_objPostalAddress = new PostalAddressImpl();
                }
                l_objAddressSlot = new SlotImpl();
                l_objAddressSlot.setName("addressLines");
                l_objAddressSlot.setValues(l_objValues);
                l_objPostalAddress.addSlot(l_objAddressSlot);
            }
            return l_objPostalAddress;
        }
        return null;
    }

    /**
     * Sets the content of the address line on the PostalAddress
     * attribute named by the given JAXR postal address attribute value.
     */
    private PostalAddress convertEquivalentLineToPostalAttr(
                          final String f_strJAXRValue,
                          final addressLine f_objAddressLine,
                          final PostalAddress f_objPostalAddress)
        throws JAXRException {
        // Null content leaves the address unchanged; names are compared case-insensitively, and an
        // unknown attribute name is ignored silently.
        String l_strContent = f_objAddressLine.getContent();
        if (l_strContent != null) {
            if (f_strJAXRValue.equalsIgnoreCase(STREETNUMBER)) {
                f_objPostalAddress.setStreetNumber(l_strContent);
            } else  if (f_strJAXRValue.equalsIgnoreCase(STREET)) {
                f_objPostalAddress.setStreet(l_strContent);
            } else  if (f_strJAXRValue.equalsIgnoreCase(CITY)) {
                f_objPostalAddress.setCity(l_strContent);
            } else  if (f_strJAXRValue.equalsIgnoreCase(STATE)) {
                f_objPostalAddress.setStateOrProvince(l_strContent);
            } else  if (f_strJAXRValue.equalsIgnoreCase(POSTALCODE)) {
                f_objPostalAddress.setPostalCode(l_strContent);
            } else  if (f_strJAXRValue.equalsIgnoreCase(COUNTRY)) {
                f_objPostalAddress.setCountry(l_strContent);
            }
        }
        return f_objPostalAddress;
    }

    /**
     * Gets the array of the addresslines.
     *
     * @return the array of the address lines from this object.
     */
    public addressLine[] get03addressLine() {
        // Returns a fresh array that reflects the current list; an object with no lines gives an
        // empty array, never null.
        int l_iSize = this.m_objAddressLineList.size();
        addressLine[] m_arrAddressLine = new addressLine[l_iSize];
        for (int l_iIndex = 0; l_iIndex < l_iSize; l_iIndex++) {
            m_arrAddressLine[l_iIndex] =
              (addressLine) this.m_objAddressLineList.get(l_iIndex);
        }
        return m_arrAddressLine;
    }

    /**
     * Gets the sort code attribute value.
     *
     * @return the sort code attribute value or null.
     */
    public String get01sortCode() {
        return this.m_strSortCode;
    }

    /**
     * Gets the TModel Key attribute value.
     *
     * @return the TModel Key attribute value or null.
     */
    public String get02tModelKey() {
        return this.m_strTModelKey;
    }

    /**
     * Gets the use type attribute value.
     *
     * @return the useType attribute value or null.
     */
    public String get00useType() {
        return this.m_strUseType;
    }

    /**
     * Sets the value of the address lines to this object.
     * Note: the previous address lines of this object are
     * replaced by the argument values.
     * @param f_addressLineArray the array of the address
     * lines.
     */
    public void setAddressLine(final addressLine[] f_addressLineArray) {
        // Replaces all previous lines; a null argument throws NullPointerException after the list
        // has already been cleared.
        this.m_objAddressLineList.clear();
        int l_iLength = f_addressLineArray.length;
        for (int l_iIndex = 0; l_iIndex < l_iLength; l_iIndex++) {
            this.m_objAddressLineList.add(f_addressLineArray[l_iIndex]);
        }
    }

    /**
     * Sets the sortcode to this object.
     *
     * @param f_strSortCode the sort code value.
     */
    public void setSortCode(final String f_strSortCode) {
        this.m_strSortCode = f_strSortCode;
    }

    /**
     * Sets the TModelKey to this object.
     *
     * @param f_strTModelKey the TModelKey.
     */
    public void setTModelKey(final String f_strTModelKey) {
        this.m_strTModelKey = f_strTModelKey;
    }

    /**
     * Sets the use type attribute of this object.
     *
     * @param f_strUseType the useType value to be set to this object.
     */
    public void setUseType(final String f_strUseType) {
        this.m_strUseType = f_strUseType;
    }

    /**
     * Converts a JAXR PostalAddress object to a new UDDI address
     * object, the corresponding attributes of the JAXR
     * postalAddress are mapped to the corresponding attributes defined
     * for UDDI address taxonomy and the corresponding methods of the
     * address object are called to set these attributes.
     *
     * @param f_objRegistryService The instance of the RegistryServiceImpl
     * object instance
     * @param f_objPostalAddress The instance of the JAXR postal address
     * object to be converted to a UDDI address object.
     * @return the converted UDDI address object.
     * @throws JAXRException If there is any JAXR error specific to the
     * JAXR api
     */
    address convertPostalAddressToAddress(
                     final RegistryService f_objRegistryService,
                     final PostalAddress f_objPostalAddress)
        throws JAXRException {
        this.setRegistryServiceObject(f_objRegistryService);
        // This method throws its JAXR errors, unlike convertAddressToPostalAddress, which logs
        // them. Exceptions from this setup step are not logged here because it runs before the try
        // block.
        this.setPostalClassificationScheme();
        address l_objAddress = new address();
        try {
            ClassificationScheme l_objCScheme =
                                 f_objPostalAddress.getPostalScheme();
            // The address's own postal scheme takes precedence; the registry default is only used
            // when the address has none or it has no key.
            if ((l_objCScheme != null)
                    && (l_objCScheme.getKey() != null)) {
                String l_strID = l_objCScheme.getKey().getId();
                l_objAddress.setTModelKey(l_strID);
            } else {
                ClassificationScheme l_objDefaultCScheme =
                                     f_objRegistryService
                                     .getDefaultPostalScheme();
                if ((l_objDefaultCScheme != null)
                        && (l_objDefaultCScheme.getKey() != null)) {
                    String l_strID = l_objDefaultCScheme.getKey().getId();
                    l_objAddress.setTModelKey(l_strID);
                }
            }
            addressLine[] l_arrAddressLine =
                          this.convertPostalAddressAttrToAddressLine(f_objPostalAddress);
            // Lines are only set when at least one was produced, so the new address otherwise
            // keeps an empty list.
            if (l_arrAddressLine != null
                && l_arrAddressLine != null
            && l_arrAddressLine.length > 0) {
                l_objAddress.setAddressLine(l_arrAddressLine);
            }
            Slot l_objSortCodeSlot = f_objPostalAddress.getSlot("sortCode");
            if (l_objSortCodeSlot != null) {
                Collection l_arrSCodeValues = l_objSortCodeSlot.getValues();
                if (l_arrSCodeValues != null) {
                    Iterator l_objValueSCodeIter = l_arrSCodeValues.iterator();
                    Object l_ObjSCode;
                    String l_strSCode;
                    // If the slot holds several strings, the last one becomes the sort code;
                    // values that are not strings are skipped.
                    while (l_objValueSCodeIter.hasNext()) {
                    l_ObjSCode = l_objValueSCodeIter.next();
                        if (l_ObjSCode instanceof String) {
                        l_strSCode = (String) l_ObjSCode;
                            l_objAddress.setSortCode(l_strSCode);
                        }
                    }
                }
            }
            String l_strUseType = f_objPostalAddress.getType();
            // A blank use type is treated as absent.
            if (l_strUseType != null
                    && !l_strUseType.trim().equals("")) {
                l_objAddress.setUseType(l_strUseType);
            }
            return l_objAddress;
        } catch (ClassCastException l_objException) {
            Trace.addLog(2,
                         "KDCCR2001-E",
                         "EC",
                         "address::convertPostalAddressToAddress",
                         l_objException);
            // A wrong object type, for example a non-RegistryServiceImpl service, is reported as
            // UnexpectedObjectException.
            throw new UnexpectedObjectException(
                        Helper.loadStringWithMsgID(
                                    "KDCCR2001-E"),
                                    l_objException);
        } catch (JAXRException l_objException) {
            Trace.addLog(2,
                         "KDCCR3005-E",
                         "ER",
                         "address::convertPostalAddressToAddress",
                         l_objException);
            throw l_objException;
        }
    }

    /**
     * Converts the JAXR PostalAddress attributes to address lines.
     * Each non-empty attribute becomes an address line carrying the
     * key name and key value of its taxonomy concept, followed by the
     * values of the "addressLines" slot.
     * @param f_objPostalAddress the instance of the
     * PostalAddress whose attributes are mapped to the
     * address lines.
     * @return the resulting addressLines.
     * @throws JAXRException if an error with the JAXR api occurs.
     */
    private addressLine[]
        convertPostalAddressAttrToAddressLine(
             final PostalAddress f_objPostalAddress)
        throws JAXRException {
        Collection l_arrAddressLine = new ArrayList();
        String l_strStreetNo = f_objPostalAddress.getStreetNumber();
        addressLine l_objStreetNumberAddrLine = null;
        // Blank or null attributes produce no line.
        if (l_strStreetNo != null && !l_strStreetNo.trim().equals("")) {
            l_objStreetNumberAddrLine = new addressLine();
            l_objStreetNumberAddrLine.setContent(l_strStreetNo);
        }
        String l_strStreet = f_objPostalAddress.getStreet();
        addressLine l_objStreetAddrLine = null;
        if (l_strStreet != null && !l_strStreet.trim().equals("")) {
            l_objStreetAddrLine = new addressLine();
            l_objStreetAddrLine.setContent(l_strStreet);
        }
        String l_strCity = f_objPostalAddress.getCity();
        addressLine l_objCityAddrLine = null;
        if (l_strCity != null && !l_strCity.trim().equals("")) {
            l_objCityAddrLine = new addressLine();
            l_objCityAddrLine.setContent(l_strCity);
        }
        String l_strState = f_objPostalAddress.getStateOrProvince();
        addressLine l_objStateAddrLine = null;
        if (l_strState != null && !l_strState.trim().equals("")) {
            l_objStateAddrLine = new addressLine();
            l_objStateAddrLine.setContent(l_strState);
        }
        String l_strPostalCode = f_objPostalAddress.getPostalCode();
        addressLine l_objPostalCodeAddrLine = null;
        if (l_strPostalCode != null && !l_strPostalCode.trim().equals("")) {
            l_objPostalCodeAddrLine = new addressLine();
            l_objPostalCodeAddrLine.setContent(l_strPostalCode);
        }
        String l_strCountry = f_objPostalAddress.getCountry();
        addressLine l_objCountryAddrLine = null;
        if (l_strCountry != null && !l_strCountry.trim().equals("")) {
            l_objCountryAddrLine = new addressLine();
            l_objCountryAddrLine.setContent(l_strCountry);
        }
        // Output order follows the taxonomy's child concept order, not the fixed field order
        // above. Requires setPostalClassificationScheme to have set the scheme, otherwise this
        // throws NullPointerException.
        Collection l_objJAXRChildren = this.m_objPostalAddressScheme.
                                        getChildrenConcepts();
        if (l_objJAXRChildren != null) {
            Iterator l_objIter = l_objJAXRChildren.iterator();
            Set l_objSet = null;
            // A null set makes setKeyNameValueOnAddressLine use the JAXR concept's own name and
            // value.
            if (this.m_objEquivalentConcepts != null
                    && !this.m_objEquivalentConcepts.isEmpty()) {
                l_objSet = this.m_objEquivalentConcepts.entrySet();
            }
            Concept l_objConcept;
            while (l_objIter.hasNext()) {
                l_objConcept = (Concept) l_objIter.next();
                if (l_objConcept.getValue().equalsIgnoreCase(STREETNUMBER)
                        && (l_objStreetNumberAddrLine != null)) {
                    this.setKeyNameValueOnAddressLine(l_objSet,
                                                      l_objConcept,
                                                      l_objStreetNumberAddrLine);
                    l_arrAddressLine.add(l_objStreetNumberAddrLine);
                    // Each concept adds at most one line, so a repeated concept value would add
                    // the same line object twice.
                    continue;
                }
                if (l_objConcept.getValue().equalsIgnoreCase(STREET)
                        && (l_objStreetAddrLine != null)) {
                    this.setKeyNameValueOnAddressLine(l_objSet,
                                                      l_objConcept,
                                                      l_objStreetAddrLine);
                    l_arrAddressLine.add(l_objStreetAddrLine);
                    continue;
                }
                if (l_objConcept.getValue().equalsIgnoreCase(CITY)
                        && (l_objCityAddrLine != null)) {
                    this.setKeyNameValueOnAddressLine(l_objSet,
                                                      l_objConcept,
                                                      l_objCityAddrLine);
                    l_arrAddressLine.add(l_objCityAddrLine);
                    continue;
                }
                if (l_objConcept.getValue().equalsIgnoreCase(STATE)
                        && (l_objStateAddrLine != null)) {
                    this.setKeyNameValueOnAddressLine(l_objSet,
                                                      l_objConcept,
                                                      l_objStateAddrLine);
                    l_arrAddressLine.add(l_objStateAddrLine);
                    continue;
                }
                if (l_objConcept.getValue().equalsIgnoreCase(POSTALCODE)
                        && (l_objPostalCodeAddrLine != null)) {
                    this.setKeyNameValueOnAddressLine(l_objSet,
                                                      l_objConcept,
                                                      l_objPostalCodeAddrLine);
                    l_arrAddressLine.add(l_objPostalCodeAddrLine);
                    continue;
                }
                if (l_objConcept.getValue().equalsIgnoreCase(COUNTRY)
                        && (l_objCountryAddrLine != null)) {
                    this.setKeyNameValueOnAddressLine(l_objSet,
                                                      l_objConcept,
                                                      l_objCountryAddrLine);
                    l_arrAddressLine.add(l_objCountryAddrLine);
                    continue;
                }
            }
        }
        // Free-text lines are appended after the attribute lines, and non-string slot values are
        // dropped.
        Slot l_objSlot = f_objPostalAddress.getSlot("addressLines");
        if (l_objSlot != null) {
            Collection l_arrValues = l_objSlot.getValues();
            if (l_arrValues != null) {
                Iterator l_objValueIter = l_arrValues.iterator();
                Object l_Obj;
                while (l_objValueIter.hasNext()) {
                    l_Obj = l_objValueIter.next();
                    if (l_Obj instanceof String) {
                    String l_strContent = (String) l_Obj;
					    addressLine l_objAddrLine = new addressLine();
                        l_objAddrLine.setContent(l_strContent);
                        l_arrAddressLine.add(l_objAddrLine);
                    }
                }
            }
        }
        return (addressLine[]) l_arrAddressLine.
                     toArray(new addressLine[l_arrAddressLine.size()]);
    }

    /**
     * Sets the KeyName and KeyValue pair for the corresponding
     * constructed address line object.
     *
     * @param f_objSet the set of the key and the value
     * concepts.
     * @param f_objConcept the JAXR concept object.
     * @param f_objAddrLine the corresponding addressline to
     * be set with key name and key value pair.
     * @throws JAXRException If there has been any exception
     * with the JAXR API.
     */
    private void setKeyNameValueOnAddressLine(final Set f_objSet,
                                              final Concept f_objConcept,
                                              final addressLine
                                                f_objAddrLine)
        throws JAXRException {
        String l_strName = name.convertInternationalStringToString(
                               f_objConcept.getName());
        String l_strValue = f_objConcept.getValue();
        // When the concept appears in the equivalences as a key, the line gets the equivalent
        // concept's name and value; when it appears as a value, the line gets the key concept's.
        // If neither matches, the line keeps no key name or value. The last matching entry wins.
        if (f_objSet != null) {
            Iterator l_entryIter = f_objSet.iterator();
            Map.Entry l_MapEntry;
            Concept l_keyConcept;
            Concept l_valueConcept;
            while (l_entryIter.hasNext()) {
                l_MapEntry   = (Map.Entry) l_entryIter.next();
                l_keyConcept = (Concept) l_MapEntry.getKey();
                l_valueConcept = (Concept) l_MapEntry.getValue();
                if ((l_keyConcept != null)
                && (l_keyConcept.getKey() != null)
                && (f_objConcept.getKey() != null)
                && (l_keyConcept.getKey().getId().
                      equalsIgnoreCase(f_objConcept.getKey().getId()))) {
                    if (l_valueConcept != null) {
                        f_objAddrLine.setKeyName(
                           name.convertInternationalStringToString(
                                                l_valueConcept.getName()));
                        f_objAddrLine.setKeyValue(l_valueConcept.getValue());
                    } else {
                        f_objAddrLine.setKeyName(l_strName);
                        f_objAddrLine.setKeyValue(l_strValue);
                    }
                } else if ((l_valueConcept != null)
                    && (l_valueConcept.getKey() != null)
                            && (f_objConcept.getKey() != null)
                            && (   l_valueConcept.getKey().getId().
                      equalsIgnoreCase(f_objConcept.getKey().getId()))) {
                    if (l_keyConcept != null) {
                        f_objAddrLine.setKeyName(
                           name.convertInternationalStringToString(
                               l_keyConcept.getName()));
                        f_objAddrLine.setKeyValue(l_keyConcept.getValue());
                    } else {
                        f_objAddrLine.setKeyName(l_strName);
                        f_objAddrLine.setKeyValue(l_strValue);
                    }
                }
            }
        } else {
            f_objAddrLine.setKeyName(l_strName);
            f_objAddrLine.setKeyValue(l_strValue);
        }
    }
}
