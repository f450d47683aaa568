/*
 * Maps an env-entry XML element in both directions. The static createNodes methods build one
 * element per environment property of a session, entity or message bean, or per web environment
 * entry. The private setters both edit the element's DOM children and cache the values in fields.
 * For parsed XML, doneParse copies the child text into those same fields, and then the getters,
 * toEnvEntry and checkItems read them, so doneParse must run before any of these. checkItems
 * validates the cached values, raises any language clash held back from parsing, and rewrites
 * numeric values into their canonical form.
 */
package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.deployment.EnvironmentProperty;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.deployment.web.EnvironmentEntry;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * This class represents the "env-entry" element.
 */
public class EnvEntry extends EJBElementNode {

    /**
     * Description text keyed by xml:lang. It is filled either by doneParse or by setDescriptions.
     */
    private Map descriptions = new HashMap();

    private String env_entry_name = null;

    private String env_entry_type = null;

    private String env_entry_value = null;

    private Vector injection_target = new Vector();

    /**
     * Held here because doneParse may only throw SAXException. checkItems throws it once its
     * earlier checks pass.
     */
    private ExecuteException xmlLangError = null;

    /**
     * The array order is the child sequence of env-entry. Each name's index becomes its rank in
     * childOrder, and the array is passed to replaceText and insertNodes.
     */
    private static String[] tags = new String[] { "description", "env-entry-name", "env-entry-type", "env-entry-value", "injection-target" };

    private static Hashtable childOrder = new Hashtable();

    static {
        for (int i = 0; i < tags.length; i++) {
            childOrder.put(tags[i], new Integer(i));
        }
    }

    /**
     * Returns the tag's index in tags, for example "env-entry-type" gives 2. Any name not in tags
     * gives -1.
     */
    public int getChildOrder(String nodeName) {
        Integer order = (Integer) childOrder.get(nodeName);
        return (order != null) ? order.intValue() : -1;
    }

    @Override
    public Hashtable getChildOrder() {
        return childOrder;
    }

    public static EnvEntry createNode(XmlDocument document) throws DOMException {
        // The cast assumes the document's element factory yields an EnvEntry for "env-entry".
        // Otherwise a ClassCastException is thrown.
        return (EnvEntry) document.createElementEx("env-entry");
    }

    /**
     * Adds one element per environment property in the set's iteration order. An empty set gives
     * an empty vector.
     */
    public static Vector createNodes(XmlDocument document, EjbSessionDescriptor ejbDesc) throws DOMException, Exception {
        Set set = ejbDesc.getEnvironmentProperties();
        Vector ret = new Vector(set.size());
        for (Iterator i = set.iterator(); i.hasNext();) {
            EnvironmentProperty prop = (EnvironmentProperty) i.next();
            ret.add(createNode(document, prop));
        }
        return ret;
    }

    public static Vector createNodes(XmlDocument document, EjbEntityDescriptor ejbDesc) throws DOMException, Exception {
        Set set = ejbDesc.getEnvironmentProperties();
        Vector ret = new Vector(set.size());
        for (Iterator i = set.iterator(); i.hasNext();) {
            EnvironmentProperty prop = (EnvironmentProperty) i.next();
            ret.add(createNode(document, prop));
        }
        return ret;
    }

    public static Vector createNodes(XmlDocument document, EjbMessageBeanDescriptor ejbDesc) throws DOMException, Exception {
        Set set = ejbDesc.getEnvironmentProperties();
        Vector ret = new Vector(set.size());
        for (Iterator i = set.iterator(); i.hasNext();) {
            EnvironmentProperty prop = (EnvironmentProperty) i.next();
            ret.add(createNode(document, prop));
        }
        return ret;
    }

    /**
     * Every element of the enumeration must be a web EnvironmentEntry, or the cast fails.
     */
    public static Vector createNodes(XmlDocument document, Enumeration elems) throws DOMException, Exception {
        Vector ret = new Vector();
        while (elems.hasMoreElements()) {
            ret.add(createNode(document, (EnvironmentEntry) elems.nextElement()));
        }
        return ret;
    }

    /**
     * A non-empty description set is copied, otherwise an empty description is written. A null
     * type or value becomes "", while the name is passed as is. An injection-target child is added
     * only when the property has targets.
     */
    private static EnvEntry createNode(XmlDocument document, EnvironmentProperty entry)
        throws DOMException, Exception {
        EnvEntry elem = createNode(document);
        if (entry.getDescriptionSet() != null && entry.getDescriptionSet().size() > 0)
            elem.setDescriptions(entry.getDescriptionSet());
        else
            elem.setEmptyDescription();
        elem.setEnvEntryName(entry.getName());
        elem.setEnvEntryType((entry.getType() != null) ? entry.getType() : "");
        elem.setEnvEntryValue((entry.getValue() != null) ? entry.getValue() : "");
        if (entry.getInjectionTargets() != null && entry.getInjectionTargets().size() > 0)
            elem.setInjectionTarget(InjectionTarget.createNode(document, entry));
        return elem;
    }

    /**
     * Unlike the EnvironmentProperty variant, type and value are passed through unchanged, so
     * either may be null.
     */
    private static EnvEntry createNode(XmlDocument document, EnvironmentEntry entry)
        throws DOMException, Exception {
        EnvEntry elem = createNode(document);
        if (entry.getDescriptionSet() != null && entry.getDescriptionSet().size() > 0)
            elem.setDescriptions(entry.getDescriptionSet());
        else
            elem.setEmptyDescription();
        elem.setEnvEntryName(entry.getName());
        elem.setEnvEntryType(entry.getType());
        elem.setEnvEntryValue(entry.getValue());
        if (entry.getInjectionTargets() != null && entry.getInjectionTargets().size() > 0)
            elem.setInjectionTarget(InjectionTarget.createNode(document, entry));
        return elem;
    }

    @Override
    public void doneParse(ParseContext context) throws SAXException {
        NodeList list = getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node child = list.item(i);
            String nodeName = child.getNodeName();
            if (nodeName.equals("description")) {
                String desc = getValueString(child.getChildNodes());
                Node t = child.getAttributes().getNamedItem("xml:lang");
                String lang = null;
                if (t != null) {
                    lang = t.getNodeValue();
                } else {
                    // A description without xml:lang counts as "en", so two unlabelled
                    // descriptions clash with each other.
                    lang = "en";
                }
                // put returns the text already stored for that language, so a repeat records the
                // error. The later text stays in the map.
                if (descriptions.put(lang, desc) != null) {
                    xmlLangError = new ExecuteException("KDJE37378-E", new Object[] { "description",
                            "xml:lang", lang });
                }
            } else if (nodeName.equals("env-entry-name")) {
                env_entry_name = getValueString(child.getChildNodes());
            } else if (nodeName.equals("env-entry-type")) {
                env_entry_type = getValueString(child.getChildNodes());
            } else if (nodeName.equals("env-entry-value")) {
                env_entry_value = getValueString(child.getChildNodes());
            } else if (nodeName.equals("injection-target")) {
                injection_target.addElement(child);
            }
        }
    }

    public Map getDescriptions() {
        return descriptions;
    }

    public String getEnvEntryName() {
        return env_entry_name;
    }

    public String getEnvEntryType() {
        return env_entry_type;
    }

    public String getEnvEntryValue() {
        return env_entry_value;
    }

    public Vector getInjectionTarget() {
        return injection_target;
    }

    /**
     * Each LangKeeper is appended as its own description element. The map keeps one text per
     * language, so two keepers with the same language produce two elements but only the last text
     * in the map.
     */
    private void setDescriptions(Set descriptions) throws DOMException, Exception {
        this.descriptions.clear();
        Map tmp = new HashMap();
        Object[] lk = descriptions.toArray();
        for (int i = 0; i < lk.length; i++) {
            LangKeeper keeper = (LangKeeper) lk[i];
            String lang = keeper.getXmlLang();
            String desc = keeper.getTagText();
            addText_LangElement("description", desc, lang, false);
            tmp.put(lang, desc);
        }
        this.descriptions = tmp;
    }

    private void setEnvEntryName(String env_entry_name) throws DOMException {
        replaceText("env-entry-name", env_entry_name, tags);
        this.env_entry_name = env_entry_name;
    }

    private void setEnvEntryType(String env_entry_type) throws DOMException {
        replaceText("env-entry-type", env_entry_type, tags);
        this.env_entry_type = env_entry_type;
    }

    private void setEnvEntryValue(String env_entry_value) throws DOMException {
        replaceText("env-entry-value", env_entry_value, tags);
        this.env_entry_value = env_entry_value;
    }

    /**
     * Drops the target nodes this element held before and inserts the new ones. A shallow copy of
     * the vector is kept, so later adds or removes on the caller's vector do not change this
     * field.
     */
    private void setInjectionTarget(Vector injection_target) throws DOMException {
        removeNodes(this.injection_target);
        insertNodes(injection_target, tags);
        this.injection_target = (Vector) injection_target.clone();
    }

    public EnvironmentProperty toEnvEntry() throws Exception {
        EnvironmentProperty env = DescriptorFactory.createEnvironmentProperty();
        // Removes any descriptions the factory may have preset, so the result holds only this
        // element's descriptions.
        if (env.getDescriptionSet() != null && env.getDescriptionSet().size() > 0) {
            Object[] lk = env.getDescriptionSet().toArray();
            for (int i = 0; i < lk.length; i++) {
                env.removeDescription((LangKeeper) lk[i]);
            }
        }
        // Adds one LangKeeper per language in the map. Injection targets are not copied into the
        // property.
        if (getDescriptions() != null && getDescriptions().size() > 0) {
            for (Iterator i = getDescriptions().keySet().iterator(); i.hasNext();) {
                String lang = (String) i.next();
                env.addDescription(DescriptorFactory.createLangKeeper(lang, (String) getDescriptions().get(lang)));
            }
        }
        env.setName(getEnvEntryName());
        env.setType(getEnvEntryType());
        env.setValue(getEnvEntryValue());
        return env;
    }

    /**
     * Checks run in a fixed order and the first failure is thrown. The order is: name present,
     * type present, type accepted by DTDTags, value present unless the type is a String, value
     * valid for the type, language clash, single description for old specs, and finally numeric
     * normalisation.
     */
    public void checkItems(EjbBundleDescriptor ebd, WebBundleDescriptor wbd) throws ExecuteException {

        if (getEnvEntryName() == null || getEnvEntryName().trim().equals("")) {
            throw new ExecuteException("KDJE37321-E", new Object[] { "env-entry-name" });
        }

        if (getEnvEntryType() == null || getEnvEntryType().trim().equals("")) {
            throw new ExecuteException("KDJE37321-E", new Object[] { "env-entry-type" });
        }

        if (!DTDTags.checkData(this, "env-entry-type", getEnvEntryType())) {
            throw new ExecuteException("KDJE37322-E", new Object[] { "env-entry-type", getEnvEntryType() });
        }

        // Only a java.lang.String entry may have a missing or blank value. Every other type needs
        // non-blank text.
        if (!getEnvEntryType().equals("java.lang.String") && (getEnvEntryValue() == null || getEnvEntryValue().trim().equals(""))) {
            throw new ExecuteException("KDJE37321-E", new Object[] { "env-entry-value" });
        }

        if (!Util.checkValidValue(getEnvEntryType(), getEnvEntryValue())) {
            throw new ExecuteException("KDJE37322-E", new Object[] { "env-entry-value",
                    getEnvEntryValue() });
        }

        if (xmlLangError != null) {
            throw xmlLangError;
        }

        // Set when either descriptor is Servlet 2.2/2.3 or EJB 1.1/2.0.
        boolean isSpec2xx = false;

        // Check Servlet spec
        if (wbd != null && (wbd.isWEB22() || wbd.isWEB23())) {
            isSpec2xx = true;
        }

        // Check EJB spec
        if (ebd != null && (ebd.isEJB11() || ebd.isEJB20())) {
            isSpec2xx = true;
        }

        if (isSpec2xx) {
            // Used only in the error message. When both descriptors are given, the EJB label is
            // assigned last and wins.
            String specStr = "";
            if (wbd != null) {
                if (wbd.isWEB22()) {
                    specStr = "Servlet2.2";
                } else {
                    specStr = "Servlet2.3";
                }
            }

            if (ebd != null) {
                if (ebd.isEJB11()) {
                    specStr = "EJB1.1";
                } else {
                    specStr = "EJB2.0";
                }
            }

            // For example, "en" and "ja" descriptions under an EJB 2.0 bundle fail with
            // KDJE37383-E naming "EJB2.0".
            if (getDescriptions() != null && getDescriptions().size() > 1) {
                throw new ExecuteException("KDJE37383-E", new Object[] { specStr, "description" });
            }
        }

        // Rewrites only the cached field, not the DOM text, into canonical form. For example,
        // Integer " 007 " becomes "7" and Float "1" becomes "1.0".
        try {
            String envEntryType = getEnvEntryType();
            String envEntryValue = getEnvEntryValue().trim();

            if (envEntryType.equals("java.lang.Integer")) {
                env_entry_value = String.valueOf(Integer.parseInt(envEntryValue));

            } else if (envEntryType.equals("java.lang.Double")) {
                env_entry_value = String.valueOf(Double.parseDouble(envEntryValue));

            } else if (envEntryType.equals("java.lang.Byte")) {
                env_entry_value = String.valueOf(Byte.parseByte(envEntryValue));

            } else if (envEntryType.equals("java.lang.Short")) {
                env_entry_value = String.valueOf(Short.parseShort(envEntryValue));

            } else if (envEntryType.equals("java.lang.Long")) {
                env_entry_value = String.valueOf(Long.parseLong(envEntryValue));

            } else if (envEntryType.equals("java.lang.Float")) {
                env_entry_value = String.valueOf(Float.parseFloat(envEntryValue));
            }
        } catch (NumberFormatException e) {
            throw new ExecuteException("KDJE37322-E", new Object[] { "env-entry-value",
                    getEnvEntryValue() });
        }
    }

}
