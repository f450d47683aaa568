/*
 * Maps an EJB-JAR's property element between its DOM children and an EjbBundleDescriptor.
 * createNode fills a new element from the bundle through private setters, which place each child
 * by the tags order and keep a matching field. After parsing, doneParse fills the same fields from
 * the children and records xml:lang errors in xmlLangError instead of throwing them.
 * toEjbBundleDescriptor first runs checkItems, which throws that recorded error, then writes
 * descriptions, relationships, security roles and the client JAR back into the bundle.
 * Interceptors, interceptor bindings and application exceptions are kept in fields but are not
 * written back.
 */
package com.elbelio.software.ejb.cli.xml.EjbJarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.DescriptionGroup;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.CommonElements.Icon;
import com.elbelio.software.ejb.cli.xml.CommonElements.SecurityRole;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.RelationshipDescriptor;
import com.elbelio.software.ejb.server.DescriptorClassLoader;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Holds the hitachi-ejb-jar-property element: the EJB-JAR's own properties (descriptions,
 * display names, icons, relationships, security roles, the client JAR) beside the read-only
 * interceptors and application exceptions of the bundle.
 */
public class HitachiEjbJarProp extends EJBElementNode {

    /**
     * Description texts as DescriptionGroup stores them, filled by putLangText while parsing or by
     * addLangElements when the element is built.
     */
    private Map descriptions = new HashMap();
    private Map display_names = new HashMap();
    /**
     * The icon child nodes, in document order.
     */
    private Vector icons = new Vector();
    private Interceptors interceptors = null;
    private Relationships relationships = null;
    private Vector security_roles = new Vector();
    private Vector interceptor_bindings = new Vector();
    private Vector application_exceptions = new Vector();
    private String ejb_client_jar = null;
    /**
     * The last xml:lang error met while parsing. doneParse can throw only SAXException, so the
     * error waits here until checkItems throws it.
     */
    private ExecuteException xmlLangError = null;
    /**
     * The xml:lang values of the icons seen so far; a second icon with the same value, a missing
     * value included, records an error.
     */
    private Set iconSet = new HashSet();

    /**
     * Child order of the element; the insertion helpers place new children by it.
     */
    private static String[] tags = {
        "description",
        "display-name",
        "icon",
        "interceptors",
        "relationships",
        "security-role",
        "interceptor-binding",
        "application-exception",
        "ejb-client-jar"
    };

    /**
     * Maps each tag to its index, for example description to 0 and ejb-client-jar to 8.
     */
    private static Hashtable childOrder = new Hashtable();
    static {
        for (int i = 0; i < tags.length; i++) {
            childOrder.put(tags[i], new Integer(i));
        }
    }

    /**
     * A name outside tags gives -1.
     */
    public int getChildOrder(String name) {
        Integer n = (Integer) childOrder.get(name);
        return n != null ? n.intValue() : -1;
    }

    public Hashtable getChildOrder() {
        return childOrder;
    }

    /**
     * The cast holds only if the document creates this class for the tag name.
     */
    public static HitachiEjbJarProp createNode(XmlDocument doc) throws DOMException {
        return (HitachiEjbJarProp) doc.createElementEx("hitachi-ejb-jar-property");
    }

    /**
     * Builds the element from an EJB-JAR's descriptor. A bundle without display name gets an
     * empty one; roles, relationships, interceptors and application exceptions are written only
     * when the bundle has them.
     */
    public static HitachiEjbJarProp createNode(XmlDocument doc, EjbBundleDescriptor bundle)
            throws Exception {
        HitachiEjbJarProp prop = createNode(doc);
        // A bundle without descriptions still gets an empty description child.
        if (bundle.getDescriptionSet() != null && bundle.getDescriptionSet().size() > 0) {
            prop.setDescriptions(bundle.getDescriptionSet());
        } else {
            prop.setEmptyDescription();
        }
        if (bundle.getNameSet() != null && bundle.getNameSet().size() > 0) {
            prop.setDisplayNames(bundle.getNameSet());
        } else {
            prop.setEmptyDisplayName();
        }
        // One non-empty icon set, large or small, is enough to write the icons; otherwise an empty
        // icon child is written.
        if ((bundle.getLargeIconUriSet() != null && bundle.getLargeIconUriSet().size() > 0)
                || (bundle.getSmallIconUriSet() != null && bundle.getSmallIconUriSet().size() > 0)) {
            prop.setIcons(Icon.createNode(doc, bundle));
        } else {
            prop.setEmptyIcon(Icon.createNodeEmpty(doc), tags);
        }
        if (bundle.getInterceptors() != null) {
            prop.setInterceptors(Interceptors.createNode(doc, bundle));
        }
        if (bundle.hasRelationships()) {
            prop.setRelationships(Relationships.createNode(doc, bundle));
        }
        // SecurityRole.createNodes may return null, and then no security-role child is written.
        Vector roles = SecurityRole.createNodes(doc, bundle);
        if (roles != null) {
            prop.setSecurityRoles(roles);
        }
        if (bundle.getInterceptorBinding() != null && bundle.getInterceptorBinding().size() > 0) {
            prop.setInterceptorBindings(InterceptorBinding.createNode(doc, bundle));
        }
        Vector exceptions = ApplicationException.createNode(doc, bundle);
        if (exceptions != null && exceptions.size() > 0) {
            prop.setApplicationExceptions(exceptions);
        }
        // An empty client JAR URI is treated the same as none.
        if (bundle.getEjbClientJarUri() != null && !bundle.getEjbClientJarUri().equals("")) {
            prop.setEjbClientJar(bundle.getEjbClientJarUri());
        }
        return prop;
    }

    /**
     * Reads each direct child once. Children of the list tags accumulate, and other nodes such as
     * text are ignored.
     */
    public void doneParse(ParseContext ctx) throws SAXException {
        NodeList nl = getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node node = nl.item(i);
            String name = node.getNodeName();
            if (name.equals("description") || name.equals("display-name")) {
                // putLangText returns its error instead of throwing, so parsing goes on; a later
                // error replaces an earlier one.
                ExecuteException e = DescriptionGroup.putLangText(
                        name.equals("description") ? descriptions : display_names, node);
                if (e != null) {
                    xmlLangError = e;
                }
            } else if (name.equals("icon")) {
                icons.addElement(node);
                // The cast relies on the parser having created icon children as Icon nodes.
                String lang = ((Icon) node).getXmlLangAttr();
                if (!iconSet.add(lang)) {
                    xmlLangError = new ExecuteException("KDJE37378-E",
                            new Object[] {"icon", "xml:lang", lang});
                }
            } else if (name.equals("interceptors")) {
                interceptors = (Interceptors) node;
            } else if (name.equals("relationships")) {
                relationships = (Relationships) node;
            } else if (name.equals("security-role")) {
                security_roles.addElement(node);
            } else if (name.equals("interceptor-binding")) {
                interceptor_bindings.addElement(node);
            } else if (name.equals("application-exception")) {
                application_exceptions.addElement(node);
            } else if (name.equals("ejb-client-jar")) {
                // A repeated ejb-client-jar leaves its last value.
                ejb_client_jar = getValueString(node.getChildNodes());
            }
        }
    }

    /**
     * The getters return the live fields, not copies.
     */
    public Map getDescriptions() {
        return descriptions;
    }

    public Map getDisplayNames() {
        return display_names;
    }

    public Vector getIcons() {
        return icons;
    }

    public Interceptors getInterceptors() {
        return interceptors;
    }

    public Relationships getRelationships() {
        return relationships;
    }

    public Vector getSecurityRoles() {
        return security_roles;
    }

    public Vector getInterceptorBindings() {
        return interceptor_bindings;
    }

    public Vector getApplicationExceptions() {
        return application_exceptions;
    }

    public String getEjbClientJar() {
        return ejb_client_jar;
    }

    /**
     * The map built by addLangElements replaces the field, so it matches the children just
     * written.
     */
    private void setDescriptions(Set set) throws DOMException, Exception {
        descriptions = DescriptionGroup.addLangElements(this, "description", set);
    }

    private void setDisplayNames(Set set) throws DOMException, Exception {
        display_names = DescriptionGroup.addLangElements(this, "display-name", set);
    }

    /**
     * Inserts the icons without removing current ones; createNode calls this only on a new element
     * that has none yet.
     */
    private void setIcons(Vector icons) throws DOMException {
        insertNodes(icons, tags);
        this.icons = (Vector) icons.clone();
    }

    private void setInterceptors(Interceptors interceptors) throws DOMException {
        replaceNode(interceptors, tags);
        this.interceptors = interceptors;
    }

    private void setRelationships(Relationships relationships) throws DOMException {
        replaceNode(relationships, tags);
        this.relationships = relationships;
    }

    /**
     * The current nodes are removed before the new ones go in. The field keeps a shallow copy, so
     * later changes to the caller's Vector do not reach it.
     */
    private void setSecurityRoles(Vector roles) throws DOMException {
        removeNodes(security_roles);
        insertNodes(roles, tags);
        security_roles = (Vector) roles.clone();
    }

    private void setInterceptorBindings(Vector bindings) throws DOMException {
        removeNodes(interceptor_bindings);
        insertNodes(bindings, tags);
        interceptor_bindings = (Vector) bindings.clone();
    }

    private void setApplicationExceptions(Vector exceptions) throws DOMException {
        removeNodes(application_exceptions);
        insertNodes(exceptions, tags);
        application_exceptions = (Vector) exceptions.clone();
    }

    private void setEjbClientJar(String jar) throws DOMException {
        replaceText("ejb-client-jar", jar, tags);
        ejb_client_jar = jar;
    }

    /**
     * Writes the edited properties back into the bundle's descriptor: descriptions, display
     * names and icons replace the bundle's, the relations are converted in the order the bundle
     * lists them (the order createNode wrote them in), the security roles and their linked ACLs
     * are added, and an empty ejb-client-jar clears the client JAR. The CMR field types are
     * loaded through loader, or through a loader over the EJB-JAR when none is given.
     * Interceptors, interceptor bindings and application exceptions are not edited here.
     */
    public EjbBundleDescriptor toEjbBundleDescriptor(EjbBundleDescriptor ed, URL jarURL,
            ClassLoader loader) throws Exception {
        // Runs before any change to ed, so a recorded xml:lang error or too many descriptions
        // leave the bundle untouched.
        checkItems(ed);

        DescriptionGroup.toDescriptor(ed, descriptions, display_names, icons);

        if (relationships != null) {
            // A class loader is needed only for the relation types, so one over the EJB-JAR is
            // made here, and only when the caller gave none.
            if (loader == null) {
                loader = new DescriptorClassLoader(new URL[] {jarURL});
            }
            relationships.checkItems(ed);
            ed = relationships.toRelationships(ed);
            Vector relations = relationships.getEjbRelation();
            // Relation i is converted with the i-th descriptor in the bundle's relationships,
            // which matches the order createNode wrote them in. The loop stops at the shorter
            // list, so with three relations and two descriptors the third relation is not
            // converted.
            Iterator it = ed.getRelationships().iterator();
            for (int i = 0; i < relations.size() && it.hasNext(); i++) {
                EjbRelation relation = (EjbRelation) relations.elementAt(i);
                relation.checkItems(ed);
                relation.toEjbRelation(ed, (RelationshipDescriptor) it.next(), loader);
            }
        }

        // Each role is checked, converted into ed and collected; the collected list then replaces
        // the bundle's roles as a whole.
        Vector secRoles = new Vector(security_roles.size());
        for (int i = 0; i < security_roles.size(); i++) {
            SecurityRole role = (SecurityRole) security_roles.elementAt(i);
            role.checkItems(null, ed);
            ed = role.toSecurityRole(ed);
            secRoles.add(role.toSecRole());
        }
        // Clearing first removes roles that are no longer listed; with no security-role child the
        // bundle ends with no roles.
        ed.clearSecRoles();
        ed.setSecRoles(secRoles);

        // Text of spaces only clears the client JAR, the same as no child at all; other text is
        // stored untrimmed, so " a.jar" stays " a.jar".
        ed.setEjbClientJarUri((ejb_client_jar != null && !ejb_client_jar.trim().equals(""))
                ? ejb_client_jar : null);
        return ed;
    }

    /**
     * A repeated xml:lang fails first; EJB 1.1 and 2.0 JARs allow one description and one
     * display name only.
     */
    public void checkItems(EjbBundleDescriptor ed) throws ExecuteException {
        // The recorded error is thrown before any version check.
        if (xmlLangError != null) {
            throw xmlLangError;
        }
        // Without a bundle the version checks are skipped. For EJB 1.1 and 2.0, two descriptions
        // or two display names, for example one in en and one in ja, fail with the version and the
        // tag named.
        if (ed != null && (ed.isEJB11() || ed.isEJB20())) {
            String version = ed.isEJB11() ? "EJB1.1" : "EJB2.0";
            if (descriptions.size() > 1) {
                throw new ExecuteException("KDJE37383-E", new Object[] {version, "description"});
            }
            if (display_names.size() > 1) {
                throw new ExecuteException("KDJE37383-E", new Object[] {version, "display-name"});
            }
        }
    }
}
