/*
 * Holds one resource-ref element: its descriptions keyed by language, the reference fields, the
 * injection-target nodes and linked-to, with each setter writing a DOM child and its field
 * together. createNodes turns resource reference descriptors into nodes, fills in DTD defaults and
 * derives linked-to from the JNDI name; doneParse fills the same fields from parsed children.
 * toResourceRef goes the other way and resolves linked-to against a list of server resource names
 * to get the JNDI name. checkItems validates the required fields, DTD values, duplicate languages
 * recorded at parse time and the single-description limit of older versions.
 */
package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.ResourceReferenceDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * This class represents the "resource-ref" element of the bean and war property documents: a
 * reference to a resource (data source, resource adapter, mail), with linked-to naming the
 * display name of the resource it is bound to.
 */
public class ResourceRef extends EJBElementNode {

    /**
     * Text of each description by xml:lang; parsing puts a description without xml:lang under
     * "en".
     */
    private Map descriptions = new HashMap();
    private String res_ref_name = null;
    private String res_type = null;
    private String res_auth = null;
    private String res_sharing_scope = null;
    private String mapped_name = null;
    /**
     * Injection-target children, kept as nodes rather than values.
     */
    private Vector injection_target = new Vector();
    /**
     * Display name of the bound resource; toResourceRef maps it back to a resource name.
     */
    private String linked_to = null;

    /**
     * A duplicate xml:lang found during parsing is stored here and raised by checkItems.
     */
    private ExecuteException xmlLangError = null;

    /**
     * Child order of resource-ref; replaceText and insertNodes place new children by it.
     */
    private static String[] tags = {
        "description",
        "res-ref-name",
        "res-type",
        "res-auth",
        "res-sharing-scope",
        "mapped-name",
        "injection-target",
        "linked-to"};

    /**
     * Maps each tag to its index in tags, so "description" is 0 and "res-type" is 2.
     */
    private static Hashtable childOrder = new Hashtable();
    static {
        for (int i = 0; i < tags.length; i++) {
            childOrder.put(tags[i], new Integer(i));
        }
    }

    public int getChildOrder(String name) {
        Integer i = (Integer) childOrder.get(name);
        // Tags outside the list give -1.
        return (i != null) ? i.intValue() : -1;
    }

    @Override
    public Hashtable getChildOrder() {
        // Returns the shared static table itself, not a copy.
        return childOrder;
    }

    public static ResourceRef createNode(XmlDocument doc) throws DOMException {
        return (ResourceRef) doc.createElementEx("resource-ref");
    }

    public static Vector createNodes(XmlDocument doc, EjbDescriptor ejb) throws Exception {
        // Delegates with the bean's set of resource reference descriptors.
        return createNodes(doc, ejb.getResourceReferenceDescriptors());
    }

    public static Vector createNodes(XmlDocument doc, Set resourceRefDescs) throws Exception {
        // One node per descriptor, in the set's iteration order; an empty set gives an empty
        // vector.
        Vector result = new Vector(resourceRefDescs.size());
        Iterator it = resourceRefDescs.iterator();
        while (it.hasNext()) {
            result.add(createNode(doc, (ResourceReferenceDescriptor) it.next()));
        }
        return result;
    }

    private static ResourceRef createNode(XmlDocument doc, ResourceReferenceDescriptor resref)
            throws Exception {
        ResourceRef node = createNode(doc);
        // A null or empty description set still gets a description child, through
        // setEmptyDescription.
        if (resref.getDescriptionSet() != null && resref.getDescriptionSet().size() > 0) {
            node.setDescriptions(resref.getDescriptionSet());
        } else {
            node.setEmptyDescription();
        }
        node.setResRefName(resref.getName());
        // A null type is written as "", which checkItems later rejects as missing.
        node.setResType(resref.getType() != null ? resref.getType() : "");
        // A reference without res-auth or res-sharing-scope takes the defaults of the DTD.
        String auth = resref.getAuthorization();
        node.setResAuth((auth != null && !auth.equals("")) ? auth : "Container");
        String scope = resref.getSharingScope();
        node.setResSharingScope((scope != null && !scope.equals("")) ? scope : "Shareable");
        // mapped-name is written only when it is non-empty.
        if (resref.getMappedName() != null && !resref.getMappedName().equals("")) {
            node.setMappedName(resref.getMappedName());
        }
        if (resref.getInjectionTargets() != null && resref.getInjectionTargets().size() > 0) {
            node.setInjectionTarget(InjectionTarget.createNode(doc, resref));
        }
        String jndiName = resref.getJndiName();
        // linked-to is derived from a non-blank JNDI name by Util.getDisplayNameFromResName, the
        // same mapping toResourceRef matches against.
        if (jndiName != null && !jndiName.trim().equals("")) {
            node.setLinkedTo(Util.getDisplayNameFromResName(jndiName));
        }
        return node;
    }

    @Override
    public void doneParse(ParseContext ctx) throws SAXException {
        NodeList children = getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            String name = child.getNodeName();
            if (name.equals("description")) {
                String text = getValueString(child.getChildNodes());
                Node lang = child.getAttributes().getNamedItem("xml:lang");
                // Every description without xml:lang counts as "en", so two of them clash.
                String xmlLang = (lang != null) ? lang.getNodeValue() : "en";
                // On a repeated language the later text replaces the earlier one and the error is
                // stored, not thrown; each further repeat replaces the stored error, and
                // checkItems raises it.
                if (descriptions.put(xmlLang, text) != null) {
                    xmlLangError = new ExecuteException("KDJE37378-E",
                            new Object[] {"description", "xml:lang", xmlLang});
                }
            } else if (name.equals("res-ref-name")) {
                res_ref_name = getValueString(child.getChildNodes());
            } else if (name.equals("res-type")) {
                res_type = getValueString(child.getChildNodes());
            } else if (name.equals("res-auth")) {
                res_auth = getValueString(child.getChildNodes());
            } else if (name.equals("res-sharing-scope")) {
                res_sharing_scope = getValueString(child.getChildNodes());
            } else if (name.equals("mapped-name")) {
                mapped_name = getValueString(child.getChildNodes());
            } else if (name.equals("injection-target")) {
                // Injection targets are collected as whole nodes.
                injection_target.addElement(child);
            } else if (name.equals("linked-to")) {
                linked_to = getValueString(child.getChildNodes());
            }
        }
    }

    public Map getDescriptions() {
        // Returns the field itself, so changes made by callers reach this node and toResourceRef.
        return descriptions;
    }

    public String getResRefName() {
        return res_ref_name;
    }

    public String getResType() {
        return res_type;
    }

    public String getResAuth() {
        return res_auth;
    }

    public String getResSharingScope() {
        return res_sharing_scope;
    }

    public String getMappedName() {
        return mapped_name;
    }

    public Vector getInjectionTarget() {
        return injection_target;
    }

    public String getLinkedTo() {
        return linked_to;
    }

    /**
     * Called only on a fresh node from createNode, so it adds description elements without
     * removing any; the map is rebuilt from the set and replaces the field.
     */
    private void setDescriptions(Set descriptions) throws DOMException, Exception {
        this.descriptions.clear();
        Map map = new HashMap();
        Object[] langKeepers = descriptions.toArray();
        for (int i = 0; i < langKeepers.length; i++) {
            LangKeeper lk = (LangKeeper) langKeepers[i];
            addText_LangElement("description", lk.getTagText(), lk.getXmlLang(), false);
            map.put(lk.getXmlLang(), lk.getTagText());
        }
        this.descriptions = map;
    }

    private void setResRefName(String name) throws DOMException {
        // Each setter writes the DOM child through replaceText before the field, which keeps the
        // two equal.
        replaceText("res-ref-name", name, tags);
        this.res_ref_name = name;
    }

    private void setResType(String type) throws DOMException {
        replaceText("res-type", type, tags);
        this.res_type = type;
    }

    private void setResAuth(String auth) throws DOMException {
        replaceText("res-auth", auth, tags);
        this.res_auth = auth;
    }

    private void setResSharingScope(String scope) throws DOMException {
        replaceText("res-sharing-scope", scope, tags);
        this.res_sharing_scope = scope;
    }

    private void setMappedName(String mapped_name) throws DOMException {
        replaceText("mapped-name", mapped_name, tags);
        this.mapped_name = mapped_name;
    }

    private void setInjectionTarget(Vector injection_target) throws DOMException {
        // Old injection-target nodes leave the DOM first, and the field keeps a copy of the
        // caller's vector.
        removeNodes(this.injection_target);
        insertNodes(injection_target, tags);
        this.injection_target = (Vector) injection_target.clone();
    }

    private void setLinkedTo(String linked_to) throws DOMException {
        replaceText("linked-to", linked_to, tags);
        this.linked_to = linked_to;
    }

    /**
     * The reference as a descriptor. resNames are the resource names on the server that
     * linked-to may name by their display name; a linked-to that names none of them, or no
     * linked-to, leaves the JNDI name empty.
     */
    public ResourceReferenceDescriptor toResourceRef(Vector resNames) throws Exception {
        ResourceReferenceDescriptor resRef = DescriptorFactory.createResourceReferenceDescriptor();
        resRef.setName(getResRefName());
        resRef.setType(getResType());
        // An empty or missing res-auth becomes "Container" and res-sharing-scope becomes
        // "Shareable", the same defaults createNode writes.
        resRef.setAuthorization((getResAuth() != null && !getResAuth().equals(""))
                ? getResAuth() : "Container");
        resRef.setSharingScope((getResSharingScope() != null && !getResSharingScope().equals(""))
                ? getResSharingScope() : "Shareable");
        if (getMappedName() != null && !getMappedName().equals("")) {
            resRef.setMappedName(getMappedName());
        }
        String jndi = "";
        // A linear search: the first resource name whose display name equals linked-to becomes the
        // JNDI name. With no match, no linked-to or a null resNames, the JNDI name stays "".
        if (getLinkedTo() != null && !getLinkedTo().equals("") && resNames != null) {
            for (int i = 0; i < resNames.size(); i++) {
                String resName = (String) resNames.get(i);
                if (Util.getDisplayNameFromResName(resName).equals(getLinkedTo())) {
                    jndi = resName;
                    break;
                }
            }
        }
        // The JNDI name is always set, and is empty when unresolved.
        resRef.setJndiName(jndi);
        // One LangKeeper per language in the descriptions map.
        for (Iterator it = getDescriptions().keySet().iterator(); it.hasNext();) {
            String xmlLang = (String) it.next();
            resRef.addDescription(DescriptorFactory.createLangKeeper(xmlLang,
                    (String) getDescriptions().get(xmlLang)));
        }
        return resRef;
    }

    /**
     * Checks the reference: res-ref-name and res-type must be given, res-auth and
     * res-sharing-scope must hold values of the DTD, and before EJB 2.1 / Servlet 2.4 only one
     * description is allowed.
     */
    public void checkItems(EjbBundleDescriptor ebd, WebBundleDescriptor wbd) throws ExecuteException {
        // The checks run in order and the first failure throws, so a missing res-ref-name hides
        // every later error.
        if (getResRefName() == null || getResRefName().trim().equals("")) {
            throw new ExecuteException("KDJE37321-E", new Object[] {"res-ref-name"});
        }
        if (getResType() == null || getResType().trim().equals("")) {
            throw new ExecuteException("KDJE37321-E", new Object[] {"res-type"});
        }
        // An empty res-auth or res-sharing-scope skips the DTD check, since toResourceRef fills in
        // defaults for both.
        if (getResAuth() != null && !getResAuth().equals("")
                && !DTDTags.checkData(this, "res-auth", getResAuth())) {
            throw new ExecuteException("KDJE37322-E", new Object[] {"res-auth", getResAuth()});
        }
        if (getResSharingScope() != null && !getResSharingScope().equals("")
                && !DTDTags.checkData(this, "res-sharing-scope", getResSharingScope())) {
            throw new ExecuteException("KDJE37322-E",
                    new Object[] {"res-sharing-scope", getResSharingScope()});
        }
        // A duplicate xml:lang from parsing is raised only after the field checks pass.
        if (xmlLangError != null) {
            throw xmlLangError;
        }
        String version = null;
        // The bean bundle is consulted first; when it is null or of a later version, the web
        // bundle is checked. Example: an EJB 2.1 bundle with a Servlet 2.3 web bundle gives
        // "Servlet2.3".
        if (ebd != null && (ebd.isEJB11() || ebd.isEJB20())) {
            version = ebd.isEJB11() ? "EJB1.1" : "EJB2.0";
        } else if (wbd != null && (wbd.isWEB22() || wbd.isWEB23())) {
            version = wbd.isWEB22() ? "Servlet2.2" : "Servlet2.3";
        }
        // Two or more descriptions fail only when an older version was found; when neither bundle
        // is older, any number passes.
        if (version != null && getDescriptions() != null && getDescriptions().size() > 1) {
            throw new ExecuteException("KDJE37383-E", new Object[] {version, "description"});
        }
    }
}
