/*
 * Maps the hitachi-connector-property XML element to and from connector and resource descriptors.
 * createNode builds the element tree from a ConnectorDescriptor and a ResourceDescriptor, and
 * after parsing doneParse copies each recognized child into a field. toConnectorDescriptor first
 * runs checkItems, then rewrites the descriptor's descriptions, names, icons and resource adapter.
 * It also records the resource adapter class that toResourceDescriptor later needs, so it must run
 * first. Duplicate xml:lang values found while parsing are held as a pending error, which
 * checkItems throws.
 */
package com.elbelio.software.ejb.cli.xml.ConnectorProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.AppAllProp.elements.HitachiAppAllProp;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.CommonElements.ResourceExternalProp;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.xml.application.elements.HitachiResourceDesc;
import com.elbelio.software.ejb.xml.application.elements.ResExternalProperty;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Child element node whose private setters update the DOM children and the cached fields together,
 * so the two stay in step.
 */
public class HitachiConnectorProp extends EJBElementNode {
    /**
     * Description texts keyed by xml:lang; an element without the attribute is stored under "en".
     */
    private Map descriptions = new HashMap();
    private Map display_names = new HashMap();
    /**
     * Icon child nodes in document order; each is cast to the CommonElements Icon type, not the
     * Icon class of this package.
     */
    private Vector icons = new Vector();
    private String vendor_name = null;
    private String spec_version = null;
    private String eis_type = null;
    private String version = null;
    private License license = null;
    private Resourceadapter resourceadapter = null;
    private ConnectorRunTime runtime = null;
    private ResourceadapterRuntime resourceadapter_runtime = null;
    /**
     * Last duplicate-language error seen by doneParse; it is not thrown there but by checkItems,
     * after the display-name checks pass.
     */
    private ExecuteException xmlLangError = null;
    /**
     * xml:lang values of the icons parsed so far, used only to detect a repeated language.
     */
    private Set iconSet = new HashSet();
    /**
     * Resource adapter class copied from the descriptor by toConnectorDescriptor and read by
     * toResourceDescriptor; it stays null until the former has run.
     */
    private String resourceadapter_class = null;
    /**
     * True only when the system property is exactly "true"; it turns on the optional-name handling
     * of external properties in toResourceDescriptor.
     */
    private static final boolean optionalEnabled;
    private static String[] tags;
    private static Hashtable childOrder;

    static {
        optionalEnabled = System.getProperty("ejbserver.cui.optionalname.enabled", "false").equals("true");
        // Child element names in their required order; runtime and connector-runtime are both
        // listed because doneParse accepts either name.
        tags = new String[]{"description", "display-name", "icon", "vendor-name", "spec-version", "eis-type", "version", "license", "resourceadapter", "runtime", "connector-runtime", "resourceadapter-runtime"};
        childOrder = new Hashtable();

        int i;
        // Maps each tag to its position, e.g. description to 0 and resourceadapter-runtime to 11.
        for(i = 0; i < tags.length; ++i) {
            childOrder.put(tags[i], new Integer(i));
        }

    }

    /**
     * Returns the position of a child tag in the element order, or -1 for a name not in tags.
     */
    public int getChildOrder(String name) {
        Integer index = (Integer)childOrder.get(name);
        return index != null ? index.intValue() : -1;
    }

    public Hashtable getChildOrder() {
        return childOrder;
    }

    /**
     * The cast relies on the document creating this class for the hitachi-connector-property name.
     */
    public static HitachiConnectorProp createNode(XmlDocument _doc) throws DOMException {
        return (HitachiConnectorProp)_doc.createElementEx("hitachi-connector-property");
    }

    /**
     * Builds a full element from descriptors. A missing description or display-name set produces
     * an empty element, and a null vendor name, spec version, EIS type or version becomes empty
     * text, so these children are always present. License appears only when the descriptor has a
     * license-required value. The runtime field is not filled here.
     */
    public static HitachiConnectorProp createNode(XmlDocument _doc, ConnectorDescriptor cd, ResourceDescriptor rd) throws Exception {
        HitachiConnectorProp hcp = createNode(_doc);
        if (cd.getDescriptionSet() != null && cd.getDescriptionSet().size() > 0) {
            hcp.setDescriptions(cd.getDescriptionSet());
        } else {
            hcp.setEmptyDescription();
        }

        if (cd.getNameSet() != null && cd.getNameSet().size() > 0) {
            hcp.setDisplayNames(cd.getNameSet());
        } else {
            hcp.setEmptyDisplayName();
        }

        // Icons are built when either the large or the small URI set is non-empty; otherwise one
        // empty icon element is inserted in tag order.
        if (cd.getLargeIconUriSet() != null && cd.getLargeIconUriSet().size() > 0 || cd.getSmallIconUriSet() != null && cd.getSmallIconUriSet().size() > 0) {
            hcp.setIcons(com.elbelio.software.ejb.cli.xml.CommonElements.Icon.createNode(_doc, cd));
        } else {
            hcp.setEmptyIcon(com.elbelio.software.ejb.cli.xml.CommonElements.Icon.createNodeEmpty(_doc), tags);
        }

        hcp.setVendorName(cd.getVendorName() != null ? cd.getVendorName() : "");
        hcp.setSpecVersion(cd.getSpecVersion() != null ? cd.getSpecVersion() : "");
        hcp.setEisType(cd.getEisType() != null ? cd.getEisType() : "");
        hcp.setVersion(cd.getVersion() != null ? cd.getVersion() : "");
        if (cd.getLicenseRequired() != null) {
            hcp.setLicense(License.createNode(_doc, cd));
        }

        hcp.setResourceadapter(Resourceadapter.createNode(_doc, cd, rd));
        // Connector 1.0 descriptors get no resourceadapter-runtime child, which checkItems would
        // reject for them.
        if (!cd.isJ2CA10()) {
            hcp.setResourceadapterRuntime(ResourceadapterRuntime.createNode(_doc, rd, cd.getResourceAdapterClass()));
        }

        return hcp;
    }

    /**
     * Fills the fields from the parsed children; names outside the known tags are ignored.
     */
    public void doneParse(ParseContext parseContext) throws SAXException {
        NodeList list = this.getChildNodes();

        for(int i = 0; i < list.getLength(); ++i) {
            Node childNode = list.item(i);
            String nodeName = childNode.getNodeName();
            String valueString;
            String xml_lang_value;
            Node xml_lang;
            if (nodeName.equals("description")) {
                valueString = getValueString(childNode.getChildNodes());
                xml_lang = childNode.getAttributes().getNamedItem("xml:lang");
                if (xml_lang != null) {
                    xml_lang_value = xml_lang.getNodeValue();
                } else {
                    // A missing xml:lang counts as "en", so two description elements without the
                    // attribute collide under that key.
                    xml_lang_value = "en";
                }

                // Map.put returns the earlier text for a repeated language; the new text still
                // replaces it, and the error is only recorded for checkItems to throw.
                if (this.descriptions.put(xml_lang_value, valueString) != null) {
                    this.xmlLangError = new ExecuteException("KDJE37378-E", new Object[]{"description", "xml:lang", xml_lang_value});
                }
            } else if (nodeName.equals("display-name")) {
                valueString = getValueString(childNode.getChildNodes());
                xml_lang = childNode.getAttributes().getNamedItem("xml:lang");
                if (xml_lang != null) {
                    xml_lang_value = xml_lang.getNodeValue();
                } else {
                    xml_lang_value = "en";
                }

                if (this.display_names.put(xml_lang_value, valueString) != null) {
                    this.xmlLangError = new ExecuteException("KDJE37378-E", new Object[]{"display-name", "xml:lang", xml_lang_value});
                }
            } else if (nodeName.equals("icon")) {
                this.icons.addElement(childNode);
                // Icons are kept as nodes, so duplicates are found through a set of their
                // languages instead of a map.
                String xmlLangAttr = ((com.elbelio.software.ejb.cli.xml.CommonElements.Icon)childNode).getXmlLangAttr();
                if (!this.iconSet.add(xmlLangAttr)) {
                    this.xmlLangError = new ExecuteException("KDJE37378-E", new Object[]{"icon", "xml:lang", xmlLangAttr});
                }
            } else if (nodeName.equals("vendor-name")) {
                this.vendor_name = getValueString(childNode.getChildNodes());
            } else if (nodeName.equals("spec-version")) {
                this.spec_version = getValueString(childNode.getChildNodes());
            } else if (nodeName.equals("eis-type")) {
                this.eis_type = getValueString(childNode.getChildNodes());
            } else if (nodeName.equals("version")) {
                this.version = getValueString(childNode.getChildNodes());
            } else if (nodeName.equals("license")) {
                this.license = (License)childNode;
            } else if (nodeName.equals("resourceadapter")) {
                this.resourceadapter = (Resourceadapter)childNode;
            } else if (!nodeName.equals("runtime") && !nodeName.equals("connector-runtime")) {
                if (nodeName.equals("resourceadapter-runtime")) {
                    this.resourceadapter_runtime = (ResourceadapterRuntime)childNode;
                }
            } else {
                this.runtime = (ConnectorRunTime)childNode;
            }
        }

    }

    /**
     * Returns only the "en" display name, or null when there is none.
     */
    public String getDisplayName() {
        return (String)this.display_names.get("en");
    }

    public Map getDescriptions() {
        return this.descriptions;
    }

    public Map getDisplayNames() {
        return this.display_names;
    }

    public Vector getIcons() {
        return this.icons;
    }

    public String getVendorName() {
        return this.vendor_name;
    }

    public String getSpecVersion() {
        return this.spec_version;
    }

    public String getEisType() {
        return this.eis_type;
    }

    public String getVersion() {
        return this.version;
    }

    public License getLicense() {
        return this.license;
    }

    public Resourceadapter getResourceadapter() {
        return this.resourceadapter;
    }

    public ConnectorRunTime getRunTime() {
        return this.runtime;
    }

    public ResourceadapterRuntime getResourceadapterRuntime() {
        return this.resourceadapter_runtime;
    }

    /**
     * Adds one description child per LangKeeper and rebuilds the map from the same entries,
     * replacing the old map rather than merging into it.
     */
    private void setDescriptions(Set names) throws DOMException, Exception {
        this.descriptions.clear();
        Map new_descriptions = new HashMap();
        Iterator i = names.iterator();

        while(i.hasNext()) {
            LangKeeper keeper = (LangKeeper)i.next();
            String lang = keeper.getXmlLang();
            String text = keeper.getTagText();
            this.addText_LangElement("description", text, lang, false);
            new_descriptions.put(lang, text);
        }

        this.descriptions = new_descriptions;
    }

    /**
     * Same pattern as setDescriptions, for display-name children.
     */
    private void setDisplayNames(Set names) throws DOMException, Exception {
        this.display_names.clear();
        Map new_nameMap = new HashMap();
        Iterator i = names.iterator();

        while(i.hasNext()) {
            LangKeeper keeper = (LangKeeper)i.next();
            String lang = keeper.getXmlLang();
            String text = keeper.getTagText();
            this.addText_LangElement("display-name", text, lang, false);
            new_nameMap.put(lang, text);
        }

        this.display_names = new_nameMap;
    }

    /**
     * Removes the current icon nodes before inserting the new ones in tag order, then keeps a copy
     * of the vector so later changes to the caller's vector don't alter the cached list.
     */
    private void setIcons(Vector the_icons) throws DOMException {
        this.removeNodes(this.icons);
        this.insertNodes(the_icons, tags);
        this.icons = (Vector)the_icons.clone();
    }

    /**
     * Each simple setter passes tags so the inherited helper has the child order, then caches the
     * text.
     */
    private void setVendorName(String text) throws DOMException {
        this.replaceText("vendor-name", text, tags);
        this.vendor_name = text;
    }

    private void setSpecVersion(String text) throws DOMException {
        this.replaceText("spec-version", text, tags);
        this.spec_version = text;
    }

    private void setEisType(String text) throws DOMException {
        this.replaceText("eis-type", text, tags);
        this.eis_type = text;
    }

    private void setVersion(String text) throws DOMException {
        this.replaceText("version", text, tags);
        this.version = text;
    }

    private void setLicense(License new_license) throws DOMException {
        this.replaceNode(new_license, tags);
        this.license = new_license;
    }

    private void setResourceadapter(Resourceadapter new_res) throws DOMException {
        this.replaceNode(new_res, tags);
        this.resourceadapter = new_res;
    }

    private void setResourceadapterRuntime(ResourceadapterRuntime new_res) throws DOMException {
        this.replaceNode(new_res, tags);
        this.resourceadapter_runtime = new_res;
    }

    /**
     * Validates first, so a failed check throws before any of cd's lists are changed here; then
     * cd's descriptions, names and icons are replaced, not merged, by this element's values.
     */
    public ConnectorDescriptor toConnectorDescriptor(ConnectorDescriptor cd) throws Exception {
        this.checkItems(cd);
        Iterator it;
        LangKeeper keeper;
        if (cd.getDescriptionSet() != null && cd.getDescriptionSet().size() > 0) {
            Set desc_set = cd.getDescriptionSet();
            // Iterates a copy of the set because removeDescription may change the set that
            // getDescriptionSet returned.
            it = (new HashSet(desc_set)).iterator();

            while(it.hasNext()) {
                keeper = (LangKeeper)it.next();
                cd.removeDescription(keeper);
            }
        }

        // Each language in the parsed map becomes a new LangKeeper added to cd.
        if (this.getDescriptions() != null && this.getDescriptions().size() > 0) {
            it = this.getDescriptions().keySet().iterator();

            while(it.hasNext()) {
                String lang = (String)it.next();
                keeper = DescriptorFactory.createLangKeeper(lang, (String)this.getDescriptions().get(lang));
                cd.addDescription(keeper);
            }
        }

        // Display names are replaced the same way, again iterating a copy of the set.
        if (cd.getNameSet() != null && cd.getNameSet().size() > 0) {
            Set name_set = cd.getNameSet();
            it = (new HashSet(name_set)).iterator();

            while(it.hasNext()) {
                keeper = (LangKeeper)it.next();
                cd.removeName(keeper);
            }
        }

        if (this.getDisplayNames() != null && this.getDisplayNames().size() > 0) {
            it = this.getDisplayNames().keySet().iterator();

            while(it.hasNext()) {
                String lang = (String)it.next();
                keeper = DescriptorFactory.createLangKeeper(lang, (String)this.getDisplayNames().get(lang));
                cd.addName(keeper);
            }
        }

        // The icon sets are copied without a null check, so cd must supply non-null sets here;
        // both are emptied before each icon node adds its URIs back through toIcon.
        Set largeIconSet = cd.getLargeIconUriSet();
        Set smallIconSet = cd.getSmallIconUriSet();
        Set largeIconSetCBK = new HashSet(largeIconSet);
        Set smallIconSetCBK = new HashSet(smallIconSet);
        Iterator largeit = largeIconSetCBK.iterator();
        Iterator smallit = smallIconSetCBK.iterator();
        if (largeit != null && largeit.hasNext()) {
            while(largeit.hasNext()) {
                LangKeeper langkeep = (LangKeeper)largeit.next();
                cd.removeLargeIconUri(langkeep);
            }
        }

        if (smallit != null && smallit.hasNext()) {
            while(smallit.hasNext()) {
                LangKeeper langkeep = (LangKeeper)smallit.next();
                cd.removeSmallIconUri(langkeep);
            }
        }

        // toIcon returns the descriptor to use next, so cd is reassigned after each icon.
        if (this.getIcons() != null && this.getIcons().size() > 0) {
            int icon_size = this.getIcons().size();

            for(int y = 0; y < icon_size; ++y) {
                com.elbelio.software.ejb.cli.xml.CommonElements.Icon icon = (com.elbelio.software.ejb.cli.xml.CommonElements.Icon)this.getIcons().get(y);
                cd = icon.toIcon(cd);
            }
        }

        // Saved for toResourceDescriptor, which passes it to ResourceadapterRuntime.
        this.resourceadapter_class = cd.getResourceAdapterClass();
        this.toResourceadapter(cd);
        return cd;
    }

    /**
     * Copies the "en" display name and description into rd, then applies runtime settings to each
     * resource. A missing "en" description becomes an empty string, while a missing display name
     * is passed on as null.
     */
    public ResourceDescriptor toResourceDescriptor(ResourceDescriptor rd) throws Exception {
        String displayName = (String)this.getDisplayNames().get("en");
        rd.setDisplayName(displayName);
        String description = (String)this.getDescriptions().get("en");
        if (description == null) {
            description = "";
        }

        rd.setDescription(description);
        Vector resources = rd.getResources();
        // For Connector 1.0 with optional names enabled, rd's external properties are replaced by
        // a deduplicated list. It comes from the first connection definition's runtime when an
        // outbound resource adapter exists, or from this element's runtime otherwise.
        if (optionalEnabled && rd.isJ2CA10()) {
            HitachiResourceDesc resourceDesc = rd.getHitachiResourceDesc();
            List ress = rd.getResExternalProperties();
            int ressSize = ress.size();

            for(int k = 0; k < ressSize; ++k) {
                resourceDesc.removeResExternalProperty((ResExternalProperty)ress.get(k));
            }

            Vector external = null;
            if (this.getResourceadapter().getOutboundResourceadapter() != null) {
                external = ((ConnectionDefinition)this.getResourceadapter().getOutboundResourceadapter().getConnectionDefinition().get(0)).getRuntime().getResExternalProperty();
            } else {
                external = this.getRunTime().getResExternalProperty();
            }

            HashSet oNames = new HashSet();
            List resExProp = new ArrayList(0);

            // Walk backwards so the last property per optional name is kept, in original order.
            for(int i = external.size() - 1; i >= 0; --i) {
                // coincideIndex stays 0, so each kept property is prepended; for optional names a,
                // b, a the walk keeps the third entry, then the second, giving b followed by the
                // last a.
                int coincideIndex = 0;
                ResourceExternalProp resource = (ResourceExternalProp)external.get(i);
                if (oNames.add(resource.getOptionalName())) {
                    resExProp.add(coincideIndex, resource);
                }
            }

            int propSize = resExProp.size();

            for(int j = 0; j < propSize; ++j) {
                ResourceExternalProp resExternalProp = (ResourceExternalProp)resExProp.get(j);
                resourceDesc.addResExternalProperty(resExternalProp.toResourceExternalProperty(rd));
            }
        }

        // Each resource gets runtime settings from the first connection definition whose factory
        // interface equals its resource type; for Connector 1.0 the first definition is used
        // whatever the type. A resource with no match is left unchanged.
        for(int res = 0; res < resources.size(); ++res) {
            Resource resource = (Resource)resources.elementAt(res);
            String resType = resource.getResType();
            if (this.getResourceadapter().getOutboundResourceadapter() != null) {
                Vector connectionDefinitions = this.getResourceadapter().getOutboundResourceadapter().getConnectionDefinition();
                int size = connectionDefinitions.size();

                for(int j = 0; j < size; ++j) {
                    ConnectionDefinition connectionDefinition = (ConnectionDefinition)connectionDefinitions.get(j);
                    String factoryInterface = connectionDefinition.getConnectionfactoryInterface();
                    if (rd.isJ2CA10() || resType.equals(factoryInterface)) {
                        ConnectorRunTime runtime = connectionDefinition.getRuntime();
                        runtime.toResourceDescriptor(rd, resource, displayName);
                        break;
                    }
                }
            } else if (rd.isJ2CA10() || resType.equals(this.getResourceadapter().getConnectionfactoryInterface())) {
                this.getRunTime().toResourceDescriptor(rd, resource, displayName);
            }
        }

        // Descriptors that are not Connector 1.0 always receive resource adapter runtime settings,
        // with an empty property list when there is no resourceadapter-runtime child.
        if (!rd.isJ2CA10()) {
            Vector property;
            if (this.getResourceadapterRuntime() != null) {
                property = this.getResourceadapterRuntime().getProperty();
            } else {
                property = new Vector();
            }

            rd = ResourceadapterRuntime.toResourceAdapterRuntime(rd, this.resourceadapter_class, property);
        }

        return rd;
    }

    /**
     * Accepts only the exact strings "true" and "false", so a value such as "TRUE" is rejected
     * with the offending text; an absent license leaves cd unchanged.
     */
    public void toLicense(ConnectorDescriptor cd) throws Exception {
        if (this.getLicense() != null) {
            if (this.getLicense().getLicenseRequired().equals("true")) {
                cd.setLicenseRequired(true);
            } else if (this.getLicense().getLicenseRequired().equals("false")) {
                cd.setLicenseRequired(false);
            } else {
                throw new ExecuteException("KDJE37322-E", new Object[]{"license-required", this.getLicense().getLicenseRequired()});
            }
        }

    }

    public void toResourceadapter(ConnectorDescriptor cd) throws Exception {
        if (this.getResourceadapter() != null) {
            this.getResourceadapter().toResourceadaptor(cd);
        }

    }

    /**
     * Throws an ExecuteException for the first problem found. With a null cd the "en" display name
     * is always checked; otherwise it is checked only when it differs from cd's name, so an
     * unchanged name is accepted as is.
     */
    public void checkItems(ConnectorDescriptor cd) throws Exception {
        String display_name = (String)this.getDisplayNames().get("en");
        if (cd == null) {
            if (display_name == null || display_name.length() == 0) {
                throw new ExecuteException("KDJE37321-E", new Object[]{"display-name"});
            }

            if (!Util.isDisplayName(display_name)) {
                throw new ExecuteException("KDJE37322-E", new Object[]{"display-name", display_name});
            }

            // Names longer than 240 characters are rejected; exactly 240 passes.
            if (display_name.length() > 240) {
                throw new ExecuteException("KDJE37322-E", new Object[]{"display-name", display_name});
            }
        } else if (!cd.getName().equals(display_name)) {
            if (display_name == null || display_name.length() == 0) {
                throw new ExecuteException("KDJE37321-E", new Object[]{"display-name"});
            }

            if (!Util.isDisplayName(display_name)) {
                throw new ExecuteException("KDJE37322-E", new Object[]{"display-name", display_name});
            }

            if (display_name.length() > 240) {
                throw new ExecuteException("KDJE37322-E", new Object[]{"display-name", display_name});
            }
        }

        // A duplicate xml:lang error from parsing is reported only after the display-name checks
        // pass.
        if (this.xmlLangError != null) {
            throw this.xmlLangError;
        } else {
            String spec;
            if (cd != null) {
                // Connector 1.0 descriptors allow at most one description, one display name and
                // one icon, and no resourceadapter-runtime.
                if (cd.isJ2CA10()) {
                    int size;
                    spec = "Connector1.0";
                    if (this.getDescriptions() != null) {
                        size = this.getDescriptions().size();
                        if (size > 1) {
                            throw new ExecuteException("KDJE37383-E", new Object[]{spec, "description"});
                        }
                    }

                    if (this.getDisplayNames() != null) {
                        size = this.getDisplayNames().size();
                        if (size > 1) {
                            throw new ExecuteException("KDJE37383-E", new Object[]{spec, "display-name"});
                        }
                    }

                    if (this.getIcons() != null) {
                        size = this.getIcons().size();
                        if (size > 1) {
                            throw new ExecuteException("KDJE37383-E", new Object[]{spec, "icon"});
                        }
                    }

                    if (this.getResourceadapterRuntime() != null) {
                        throw new ExecuteException("KDJE37382-E", new Object[]{spec, "resourceadapter-runtime"});
                    }
                }
            }

            // Vendor name, spec version, EIS type and version must be non-empty and are checked in
            // that order, so only the first missing one is reported.
            if (this.getVendorName() != null && this.getVendorName().length() != 0) {
                if (this.getSpecVersion() != null && this.getSpecVersion().length() != 0) {
                    if (this.getEisType() != null && this.getEisType().length() != 0) {
                        if (this.getVersion() != null && this.getVersion().length() != 0) {
                            if (this.getLicense() != null) {
                                this.getLicense().checkItems();
                            }

                            if (this.getResourceadapter() != null) {
                                this.getResourceadapter().checkItems(cd);
                                // A runtime is required only when there is no outbound resource
                                // adapter, whose connection definitions supply the runtimes
                                // toResourceDescriptor uses instead.
                                if (this.getRunTime() != null) {
                                    this.getRunTime().checkItems();
                                } else if (this.getResourceadapter().getOutboundResourceadapter() == null) {
                                    // Walks up the ancestors: the missing child is reported as
                                    // connector-runtime when one is a HitachiAppAllProp, and as
                                    // runtime otherwise.
                                    Node parent = this.getParentNode();

                                    boolean isAllappClient;
                                    for(isAllappClient = false; parent != null; parent = parent.getParentNode()) {
                                        if (parent instanceof HitachiAppAllProp) {
                                            isAllappClient = true;
                                            break;
                                        }
                                    }

                                    if (isAllappClient) {
                                        throw new ExecuteException("KDJE37321-E", new Object[]{"connector-runtime"});
                                    }

                                    throw new ExecuteException("KDJE37321-E", new Object[]{"runtime"});
                                }

                                if (this.getResourceadapterRuntime() != null) {
                                    this.getResourceadapterRuntime().checkItems(cd);
                                }

                            } else {
                                throw new ExecuteException("KDJE37321-E", new Object[]{"resourceadapter"});
                            }
                        } else {
                            throw new ExecuteException("KDJE37321-E", new Object[]{"version"});
                        }
                    } else {
                        throw new ExecuteException("KDJE37321-E", new Object[]{"eis-type"});
                    }
                } else {
                    throw new ExecuteException("KDJE37321-E", new Object[]{"spec-version"});
                }
            } else {
                throw new ExecuteException("KDJE37321-E", new Object[]{"vendor-name"});
            }
        }
    }
}
