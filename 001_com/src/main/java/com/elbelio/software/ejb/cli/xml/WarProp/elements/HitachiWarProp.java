/*
 * Converts the properties of one web module between a hitachi-war-property DOM element and a
 * WebBundleDescriptor, and validates them. A new element is either built by createNode from two
 * descriptors, or filled by the parser, after which doneParse sorts its children into the fields.
 * The Vector, Map and single-node fields mirror the element's children, and the tags array fixes
 * where new children are inserted. After either path, checkItems and checkRelation validate the
 * content, and toWebDescriptor or toWar copy it into a target descriptor. checkItems must follow
 * doneParse, because it throws the duplicate xml:lang error that doneParse recorded.
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.CommonElements.DescriptionGroup;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.CommonElements.EjbLocalRef;
import com.elbelio.software.ejb.cli.xml.CommonElements.EjbRef;
import com.elbelio.software.ejb.cli.xml.CommonElements.EnvEntry;
import com.elbelio.software.ejb.cli.xml.CommonElements.Icon;
import com.elbelio.software.ejb.cli.xml.CommonElements.ResourceEnvRef;
import com.elbelio.software.ejb.cli.xml.CommonElements.ResourceRef;
import com.elbelio.software.ejb.cli.xml.CommonElements.SecurityRole;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.deployment.web.ContextParameter;
import com.elbelio.software.ejb.deployment.web.EjbReference;
import com.elbelio.software.ejb.deployment.web.EnvironmentEntry;
import com.elbelio.software.ejb.deployment.web.ErrorPageDescriptor;
import com.elbelio.software.ejb.deployment.web.MimeMapping;
import com.elbelio.software.ejb.deployment.web.ResourceReference;
import com.elbelio.software.ejb.deployment.ResourceEnvReferenceDescriptor;
import com.elbelio.software.ejb.deployment.TagLibConfigurationDescriptor;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.JarServiceAdapter;
import com.elbelio.software.ejb.tools.SecurityServiceAdapter;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Holds the hitachi-war-property element: the properties of one web module. The web.xml part
 * (descriptions, display names, icons, distributable, context parameters, listeners, session
 * timeout, MIME mappings, welcome files, error pages, tag libraries, security constraints, login
 * configuration, security roles, environment entries and the EJB, resource and resource
 * environment references) is written from the module's descriptor; the runtime part (context
 * root, thread control) from the descriptor the server deployed it with.
 */
public class HitachiWarProp extends EJBElementNode {

    /**
     * Filled by DescriptionGroup.putLangText while parsing, or replaced by the map that
     * DescriptionGroup.addLangElements returns when the element is built.
     */
    private Map descriptions = new HashMap();
    private Map display_names = new HashMap();
    private Vector icons = new Vector();
    /**
     * Set true when a distributable child is parsed or added; it stays false otherwise.
     */
    private boolean distributable = false;
    private Vector context_param = new Vector();
    private Vector listener = new Vector();
    /**
     * Null until a session-config child is parsed or set; toWebDescriptor then leaves the target's
     * session timeout alone.
     */
    private SessionConfig session_config = null;
    private Vector mime_mapping = new Vector();
    private Vector welcome_file_list = new Vector();
    private Vector error_page = new Vector();
    private Vector taglib = new Vector();
    private Vector resource_env_ref = new Vector();
    private Vector resource_ref = new Vector();
    private Vector security_constraint = new Vector();
    private LoginConfig login_config = null;
    private Vector security_role = new Vector();
    private Vector env_entry = new Vector();
    private Vector ejb_ref = new Vector();
    private Vector ejb_local_ref = new Vector();
    /**
     * Holds either a runtime or a war-runtime child; if both are parsed, the later one in document
     * order wins.
     */
    private WarRunTime runtime = null;
    private ThreadGroupProp thread_group = null;
    /**
     * Stays null unless setDTDVersion is called; checkItems passes it to the resource environment
     * reference and security constraint checks.
     */
    private String strDTDVersion = null;
    /**
     * Only the last duplicate-language error found by doneParse is kept, and checkItems throws it
     * after the display name check.
     */
    private ExecuteException xmlLangError = null;
    /**
     * xml:lang values of the icons parsed so far; a second icon with a value already in the set
     * records an error.
     */
    private Set iconSet = new HashSet();

    /**
     * Child order of the element; the insertion helpers place new children by it. Its runtime is
     * "war-runtime" in cjgetappprop -type all's document (WarRunTime.createNode).
     */
    private static String[] tags = {
        "description",
        "display-name",
        "icon",
        "distributable",
        "context-param",
        "listener",
        "session-config",
        "mime-mapping",
        "welcome-file-list",
        "error-page",
        "taglib",
        "resource-env-ref",
        "resource-ref",
        "security-constraint",
        "login-config",
        "security-role",
        "env-entry",
        "ejb-ref",
        "ejb-local-ref",
        "runtime",
        "war-runtime",
        "thread-control"
    };

    /**
     * Maps each tag name to its index in tags, for example "description" to 0, "runtime" to 19 and
     * "thread-control" to 21; it is built once and shared by all instances.
     */
    private static Hashtable childOrder = new Hashtable();
    static {
        for (int i = 0; i < tags.length; i++) {
            childOrder.put(tags[i], new Integer(i));
        }
    }

    /**
     * Returns -1 for a name that is not in tags.
     */
    public int getChildOrder(String name) {
        Integer n = (Integer) childOrder.get(name);
        return n != null ? n.intValue() : -1;
    }

    /**
     * Returns the same static table for every instance.
     */
    public Hashtable getChildOrder() {
        return childOrder;
    }

    /**
     * The cast throws ClassCastException unless the document creates a HitachiWarProp for this
     * element name.
     */
    public static HitachiWarProp createNode(XmlDocument doc) throws DOMException {
        return (HitachiWarProp) doc.createElementEx("hitachi-war-property");
    }

    /**
     * Builds the element: the web.xml part from wbd; the EJB references (their ejb-link once the
     * application resolved them, or their JNDI name), the resource and resource environment
     * references (with what they are linked to), the context root and the thread control from
     * wbdForDD, the descriptor of the deployed module (empty for a module not deployed).
     */
    public static HitachiWarProp createNode(XmlDocument doc, WebBundleDescriptor wbd,
            WebBundleDescriptor wbdForDD) throws Exception {
        HitachiWarProp prop = createNode(doc);
        // A null or empty description set falls back to the inherited empty description.
        if (wbd.getDescriptionSet() != null && wbd.getDescriptionSet().size() > 0) {
            prop.setDescriptions(wbd.getDescriptionSet());
        } else {
            prop.setEmptyDescription();
        }
        if (wbd.getNameSet() != null && wbd.getNameSet().size() > 0) {
            prop.setDisplayNames(wbd.getNameSet());
        } else {
            // Without display names, the module's name is used as the single English display name.
            Set s = new HashSet();
            s.add(DescriptorFactory.createLangKeeper("en", wbd.getName()));
            prop.setDisplayNames(s);
        }
        // Icons are written if either the large or the small icon set has an entry; otherwise an
        // empty icon element is placed by tag order.
        if ((wbd.getLargeIconUriSet() != null && wbd.getLargeIconUriSet().size() > 0)
                || (wbd.getSmallIconUriSet() != null && wbd.getSmallIconUriSet().size() > 0)) {
            prop.setIcons(Icon.createNode(doc, wbd));
        } else {
            prop.setEmptyIcon(Icon.createNodeEmpty(doc), tags);
        }
        // Nothing is added for a non-distributable module, so the field keeps its default of
        // false.
        if (wbd.isDistributable()) {
            prop.replaceNode(Distributable.createNode(doc), tags);
            prop.distributable = true;
        }
        // setNodes returns at once on a null list, so a null from any createNodes call leaves that
        // kind of child absent.
        prop.setNodes("context-param", ContextParam.createNodes(doc, wbd.getContextParameters()));
        prop.setNodes("listener", Listener.createNodes(doc, wbd.getAppListenerDescriptors(), wbd));
        // session-config is always set, unlike login-config below, which is added only when the
        // descriptor has one.
        prop.setChild("session-config", SessionConfig.createNode(doc, wbd));
        prop.setNodes("mime-mapping", MimeMap.createNodes(doc, wbd.getMimeMappings()));
        prop.setNodes("welcome-file-list", WelcomeFileList.createNode(doc, wbd.getWelcomeFiles()));
        prop.setNodes("error-page", ErrorPage.createNodes(doc, wbd.getErrorPageDescriptors()));
        prop.setNodes("taglib", Taglib.createNodes(doc, wbd.getTagLibConfigs()));
        prop.setNodes("resource-env-ref",
                ResourceEnvRef.createNodes(doc, wbdForDD.getResourceEnvReferenceDescriptors(), wbdForDD));
        prop.setNodes("resource-ref", ResourceRef.createNodes(doc, wbdForDD.getResourceReferenceDescriptors()));
        prop.setNodes("security-constraint", SecurityConstraint.createNodes(doc, wbd.getSecurityConstraints()));
        if (wbd.getLoginConfiguration() != null) {
            prop.setChild("login-config", LoginConfig.createNode(doc, wbd.getLoginConfiguration()));
        }
        prop.setNodes("security-role", SecurityRole.createNodes(doc, wbd.getSecurityRoles(), wbd));
        prop.setNodes("env-entry", EnvEntry.createNodes(doc, wbd.getEnvironmentEntries()));
        // Both reference kinds are built from the same getEjbReferences result of the deployed
        // descriptor.
        prop.setNodes("ejb-ref", EjbRef.createNodes(doc, wbdForDD.getEjbReferences(), wbdForDD));
        prop.setNodes("ejb-local-ref", EjbLocalRef.createNodes(doc, wbdForDD.getEjbReferences()));
        String contextRoot = wbdForDD.getContextRoot();
        // A null context root becomes the empty string, so the runtime child is always present.
        prop.setChild("runtime", WarRunTime.createNode(doc, contextRoot != null ? contextRoot : ""));
        if (wbdForDD.getThreadGroupDescriptor() != null) {
            prop.setChild("thread-control", ThreadGroupProp.createNodes(doc, wbdForDD.getThreadGroupDescriptor()));
        }
        return prop;
    }

    /**
     * Collects the children into the fields after parsing. A repeated xml:lang of a description,
     * display name or icon is kept as the error checkItems throws.
     */
    public void doneParse(ParseContext ctx) throws SAXException {
        // Children are visited in document order, which decides which error or runtime node is
        // kept when duplicates occur.
        NodeList list = getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node node = list.item(i);
            String name = node.getNodeName();
            if (name.equals("description") || name.equals("display-name")) {
                // putLangText returns an error for a language already in the map, and a later
                // error overwrites an earlier one.
                ExecuteException e = DescriptionGroup.putLangText(
                        name.equals("description") ? descriptions : display_names, node);
                if (e != null) {
                    xmlLangError = e;
                }
            } else if (name.equals("icon")) {
                // The icon is kept even when its language repeats; the duplicate is reported only
                // through xmlLangError.
                icons.addElement(node);
                String lang = ((Icon) node).getXmlLangAttr();
                // Set.add returns false when the language is already present, for example for a
                // second icon with xml:lang "en".
                if (!iconSet.add(lang)) {
                    xmlLangError = new ExecuteException("KDJE37378-E", new Object[] {"icon", "xml:lang", lang});
                }
            } else if (name.equals("distributable")) {
                distributable = true;
            } else if (name.equals("session-config")) {
                session_config = (SessionConfig) node;
            } else if (name.equals("login-config")) {
                login_config = (LoginConfig) node;
            } else if (name.equals("runtime") || name.equals("war-runtime")) {
                runtime = (WarRunTime) node;
            } else if (name.equals("thread-control")) {
                thread_group = (ThreadGroupProp) node;
            } else {
                // Repeated tags are appended to their list; any other name gets null from getNodes
                // and is ignored.
                Vector nodes = getNodes(name);
                if (nodes != null) {
                    nodes.addElement(node);
                }
            }
        }
    }

    /** The list of the children of a repeated tag, or null for another tag. */
    private Vector getNodes(String tag) {
        // Each result is the field itself, so appending to the returned Vector changes this
        // element's state.
        if (tag.equals("context-param")) return context_param;
        if (tag.equals("listener")) return listener;
        if (tag.equals("mime-mapping")) return mime_mapping;
        if (tag.equals("welcome-file-list")) return welcome_file_list;
        if (tag.equals("error-page")) return error_page;
        if (tag.equals("taglib")) return taglib;
        if (tag.equals("resource-env-ref")) return resource_env_ref;
        if (tag.equals("resource-ref")) return resource_ref;
        if (tag.equals("security-constraint")) return security_constraint;
        if (tag.equals("security-role")) return security_role;
        if (tag.equals("env-entry")) return env_entry;
        if (tag.equals("ejb-ref")) return ejb_ref;
        if (tag.equals("ejb-local-ref")) return ejb_local_ref;
        return null;
    }

    /**
     * The getters return the fields themselves, not copies, so changing a returned Vector or Map
     * changes this element's state but not its DOM children.
     */
    public Map getDescriptions() { return descriptions; }
    public Map getDisplayNames() { return display_names; }
    public Vector getIcons() { return icons; }
    public boolean isDistributable() { return distributable; }
    public Vector getContextParams() { return context_param; }
    public Vector getListeners() { return listener; }
    public SessionConfig getSessionConfig() { return session_config; }
    public Vector getMimeMappings() { return mime_mapping; }
    public Vector getWelcomeFileList() { return welcome_file_list; }
    public Vector getErrorPages() { return error_page; }
    public Vector getTaglibs() { return taglib; }
    public Vector getResourceEnvRefs() { return resource_env_ref; }
    public Vector getResourceRefs() { return resource_ref; }
    public Vector getSecurityConstraints() { return security_constraint; }
    public LoginConfig getLoginConfig() { return login_config; }
    public Vector getSecurityRoles() { return security_role; }
    public Vector getEnvEntries() { return env_entry; }
    public Vector getEjbRefs() { return ejb_ref; }
    public Vector getEjbLocalRefs() { return ejb_local_ref; }
    public WarRunTime getRuntime() { return runtime; }
    public ThreadGroupProp getThreadGroupProp() { return thread_group; }
    public String getDTDVersion() { return strDTDVersion; }

    /**
     * Must be called before checkItems for the version to reach the reference and constraint
     * checks.
     */
    public void setDTDVersion(String version) {
        this.strDTDVersion = version;
    }

    private void setDescriptions(Set set) throws DOMException, Exception {
        // The field is replaced by the map that addLangElements returns, not merged into.
        descriptions = DescriptionGroup.addLangElements(this, "description", set);
    }

    private void setDisplayNames(Set set) throws DOMException, Exception {
        display_names = DescriptionGroup.addLangElements(this, "display-name", set);
    }

    private void setIcons(Vector icons) throws DOMException {
        // New icons are inserted at the position that tags gives for "icon".
        insertNodes(icons, tags);
        // The shallow clone keeps later changes to the caller's Vector out of the field; the nodes
        // themselves are shared.
        this.icons = (Vector) icons.clone();
    }

    /** Sets a single child element, in the field and in the DOM. */
    private void setChild(String tag, EJBElementNode node) throws DOMException {
        // The DOM is always updated; the tag argument only selects which field also takes the
        // node, and tags outside these four change the DOM alone.
        replaceNode(node, tags);
        if (tag.equals("session-config")) {
            session_config = (SessionConfig) node;
        } else if (tag.equals("login-config")) {
            login_config = (LoginConfig) node;
        } else if (tag.equals("runtime")) {
            runtime = (WarRunTime) node;
        } else if (tag.equals("thread-control")) {
            thread_group = (ThreadGroupProp) node;
        }
    }

    /** Replaces the children of a repeated tag. */
    private void setNodes(String tag, Vector nodes) throws DOMException {
        // A null list from a createNodes call means "no change", so the existing children stay.
        if (nodes == null) {
            return;
        }
        // tag must be one of the repeated tags in getNodes; any other tag yields null, and the
        // next lines would fail with NullPointerException.
        Vector old = getNodes(tag);
        // The old DOM children are removed before inserting, so replaced entries are not left
        // behind next to the new ones.
        removeChildren(old);
        insertNodes(nodes, tags);
        // The field Vector is updated in place, so a list a caller obtained earlier through a
        // getter sees the new nodes. The old entries are not cleared from it first.
        old.addAll(nodes);
    }

    /**
     * Writes the web.xml part into the module's descriptor: each kind given replaces the
     * target's entries of that kind. Listeners, which the descriptor can add but neither list nor
     * remove, are written for reference only and not applied; security roles are added. Resource
     * references are linked to the data sources of the server the command is connected to.
     */
    public WebBundleDescriptor toWebDescriptor(WebBundleDescriptor target) throws Exception {
        // Descriptions, display names and icons are written by DescriptionGroup from the maps and
        // the icon list.
        DescriptionGroup.toDescriptor(target, descriptions, display_names, icons);


        // Always written, so a property without distributable clears the flag on the target.
        target.setDistributable(distributable);

        // The entries are copied to an array first, so removing them does not change the
        // enumeration being read; the same pattern is used for each kind below.
        Object[] old = Collections.list(target.getContextParameters()).toArray();
        for (int i = 0; i < old.length; i++) {
            target.removeContextParameter((ContextParameter) old[i]);
        }
        for (int i = 0; i < context_param.size(); i++) {
            target.addContextParameter(((ContextParam) context_param.elementAt(i)).toContextParam());
        }
        // A null or blank timeout leaves the target's value. Otherwise the trimmed text is parsed,
        // so " 30 " gives 30, while text such as "abc" throws NumberFormatException.
        if (session_config != null && session_config.getSessionTimeout() != null
                && !session_config.getSessionTimeout().trim().equals("")) {
            target.setSessionTimeout(Integer.parseInt(session_config.getSessionTimeout().trim()));
        }
        old = Collections.list(target.getMimeMappings()).toArray();
        for (int i = 0; i < old.length; i++) {
            target.removeMimeMapping((MimeMapping) old[i]);
        }
        for (int i = 0; i < mime_mapping.size(); i++) {
            target.addMimeMapping(((MimeMap) mime_mapping.elementAt(i)).toMimeMap());
        }
        old = Collections.list(target.getWelcomeFiles()).toArray();
        for (int i = 0; i < old.length; i++) {
            target.removeWelcomeFile((String) old[i]);
        }
        // All welcome-file-list elements are flattened in order. For example, lists [a.jsp] and
        // [b.html, c.html] give the target a.jsp, b.html and c.html.
        for (int i = 0; i < welcome_file_list.size(); i++) {
            Vector files = ((WelcomeFileList) welcome_file_list.elementAt(i)).getWelcomeFiles();
            for (int j = 0; j < files.size(); j++) {
                target.addWelcomeFile((String) files.elementAt(j));
            }
        }
        old = Collections.list(target.getErrorPageDescriptors()).toArray();
        for (int i = 0; i < old.length; i++) {
            target.removeErrorPageDescriptor((ErrorPageDescriptor) old[i]);
        }
        for (int i = 0; i < error_page.size(); i++) {
            target.addErrorPageDescriptor(((ErrorPage) error_page.elementAt(i)).toErrorPage());
        }
        old = Collections.list(target.getTagLibConfigs()).toArray();
        for (int i = 0; i < old.length; i++) {
            target.removeTagLibConfig((TagLibConfigurationDescriptor) old[i]);
        }
        for (int i = 0; i < taglib.size(); i++) {
            target.addTagLibConfig(((Taglib) taglib.elementAt(i)).toTaglib());
        }

        // This getter's result is converted with toArray directly, not through Collections.list as
        // the others are.
        old = target.getResourceEnvReferenceDescriptors().toArray();
        for (int i = 0; i < old.length; i++) {
            target.removeResourceEnvReferenceDescriptor((ResourceEnvReferenceDescriptor) old[i]);
        }
        for (int i = 0; i < resource_env_ref.size(); i++) {
            target.addResourceEnvReferenceDescriptor(
                    ((ResourceEnvRef) resource_env_ref.elementAt(i)).toResourceEnvRefForWar());
        }
        old = Collections.list(target.getResourceReferences()).toArray();
        for (int i = 0; i < old.length; i++) {
            target.removeResourceReference((ResourceReference) old[i]);
        }
        // The adapter can be null, and the data source names are fetched only when there are
        // resource references and an adapter exists; otherwise each toResourceRef receives null.
        EJBServiceAdapter es = Util.getEJBServiceAdapter();
        Vector resNames = resource_ref.size() > 0 && es != null
                ? Util.getDataSourceResourceName(es.getJarServiceAdapter()) : null;
        for (int i = 0; i < resource_ref.size(); i++) {
            target.addResourceReference(((ResourceRef) resource_ref.elementAt(i)).toResourceRef(resNames));
        }

        old = Collections.list(target.getSecurityConstraints()).toArray();
        for (int i = 0; i < old.length; i++) {
            // Fully qualified because this package's SecurityConstraint element class has the same
            // simple name.
            target.removeSecurityConstraint((com.elbelio.software.ejb.deployment.web.SecurityConstraint) old[i]);
        }
        for (int i = 0; i < security_constraint.size(); i++) {
            target.addSecurityConstraint(((SecurityConstraint) security_constraint.elementAt(i)).toSecurityConstraint());
        }
        // A missing login-config clears the target's login configuration.
        target.setLoginConfiguration(login_config != null ? login_config.toLoginConfig() : null);
        // Security roles are added without removing the target's existing ones, while the list
        // given to setSecRoles holds only this element's roles.
        Vector secRoles = new Vector(security_role.size());
        for (int i = 0; i < security_role.size(); i++) {
            SecurityRole role = (SecurityRole) security_role.elementAt(i);
            target.addSecurityRole(role.toSecurityRole());
            secRoles.add(role.toSecRole());
        }
        target.setSecRoles(secRoles);

        old = Collections.list(target.getEnvironmentEntries()).toArray();
        for (int i = 0; i < old.length; i++) {
            target.removeEnvironmentEntry((EnvironmentEntry) old[i]);
        }
        for (int i = 0; i < env_entry.size(); i++) {
            target.addEnvironmentEntry(((EnvEntry) env_entry.elementAt(i)).toEnvEntry());
        }
        // Existing EJB references are removed once, and both remote and local references are then
        // added to the same collection.
        old = Collections.list(target.getEjbReferences()).toArray();
        for (int i = 0; i < old.length; i++) {
            target.removeEjbReference((EjbReference) old[i]);
        }
        for (int i = 0; i < ejb_ref.size(); i++) {
            target.addEjbReference(((EjbRef) ejb_ref.elementAt(i)).toEjbRef());
        }
        for (int i = 0; i < ejb_local_ref.size(); i++) {
            target.addEjbReference(((EjbLocalRef) ejb_local_ref.elementAt(i)).toEjbLocalRef());
        }
        return target;
    }

    /**
     * Writes the whole property into the module's descriptor: the web.xml part, then the runtime
     * part (the context root and the thread control).
     */
    public WebBundleDescriptor toWar(WebBundleDescriptor target, EJBServiceAdapter service) throws Exception {
        // The web.xml part is written first, then the runtime values on top of it.
        target = toWebDescriptor(target);
        // The context root is changed only when a runtime child with a non-null root exists;
        // otherwise the target keeps its own.
        if (runtime != null && runtime.getContextRoot() != null) {
            target.setContextRoot(runtime.getContextRoot());
        }
        // Thread control is merged into the target's existing thread group descriptor, or into a
        // new one from DescriptorFactory when there is none.
        if (thread_group != null) {
            target.setThreadGroupDescriptor(thread_group.toThreadGroupDescriptor(
                    target.getThreadGroupDescriptor() != null
                            ? target.getThreadGroupDescriptor() : DescriptorFactory.createThreadGroupDescriptor()));
        }
        return target;
    }

    /**
     * Checks the element against the module's descriptor: an English display name is required,
     * a repeated xml:lang fails, Servlet 2.2 and 2.3 modules allow one description, display name
     * and icon only; then each child checks its own items, and the names of the context
     * parameters, environment entries and references must not repeat.
     */
    public void checkItems(WebBundleDescriptor target, Application joint) throws Exception {
        // The display name check runs before the recorded xml:lang error is thrown, so a missing
        // English name is reported first. A null target passes a null name.
        DescriptionGroup.checkDisplayName(display_names, (target != null ? target.getName() : null));
        if (xmlLangError != null) {
            throw xmlLangError;
        }
        // A module that reports Servlet 2.2 is labelled with that version even if it also reports
        // 2.3.
        if (target != null && (target.isWEB22() || target.isWEB23())) {
            String version = target.isWEB22() ? "Servlet2.2" : "Servlet2.3";
            DescriptionGroup.checkSingle(version, descriptions, display_names, icons);
        }
        for (int i = 0; i < icons.size(); i++) {
            ((Icon) icons.elementAt(i)).checkItems();
        }
        // Names are collected while each entry checks itself, and checkRedundant then rejects a
        // repeated name.
        Vector names = new Vector();
        for (int i = 0; i < context_param.size(); i++) {
            ContextParam param = (ContextParam) context_param.elementAt(i);
            param.checkItems(target);
            names.add(param.getParamName());
        }
        DescriptionGroup.checkRedundant("param-name", names);
        for (int i = 0; i < listener.size(); i++) {
            ((Listener) listener.elementAt(i)).checkItems(target);
        }
        if (session_config != null) {
            session_config.checkItems();
        }
        for (int i = 0; i < mime_mapping.size(); i++) {
            ((MimeMap) mime_mapping.elementAt(i)).checkItems(target);
        }
        for (int i = 0; i < welcome_file_list.size(); i++) {
            ((WelcomeFileList) welcome_file_list.elementAt(i)).checkItems();
        }
        for (int i = 0; i < error_page.size(); i++) {
            ((ErrorPage) error_page.elementAt(i)).checkItems(target);
        }
        for (int i = 0; i < taglib.size(); i++) {
            ((Taglib) taglib.elementAt(i)).checkItems();
        }
        names = new Vector();
        for (int i = 0; i < resource_env_ref.size(); i++) {
            ResourceEnvRef ref = (ResourceEnvRef) resource_env_ref.elementAt(i);
            ref.checkItems(strDTDVersion, target);
            names.add(ref.getResourceEnvRefName());
        }
        DescriptionGroup.checkRedundant("resource-env-ref-name", names);
        names = new Vector();
        for (int i = 0; i < resource_ref.size(); i++) {
            ResourceRef ref = (ResourceRef) resource_ref.elementAt(i);
            // Resource references pass null where resource environment references pass
            // strDTDVersion.
            ref.checkItems(null, target);
            names.add(ref.getResRefName());
        }
        DescriptionGroup.checkRedundant("res-ref-name", names);
        for (int i = 0; i < security_constraint.size(); i++) {
            ((SecurityConstraint) security_constraint.elementAt(i)).checkItems(strDTDVersion, target);
        }
        if (login_config != null) {
            login_config.checkItems();
        }
        for (int i = 0; i < security_role.size(); i++) {
            ((SecurityRole) security_role.elementAt(i)).checkItems(target, null);
        }
        names = new Vector();
        for (int i = 0; i < env_entry.size(); i++) {
            EnvEntry entry = (EnvEntry) env_entry.elementAt(i);
            entry.checkItems(null, target);
            names.add(entry.getEnvEntryName());
        }
        DescriptionGroup.checkRedundant("env-entry-name", names);
        names = new Vector();
        for (int i = 0; i < ejb_ref.size(); i++) {
            EjbRef ref = (EjbRef) ejb_ref.elementAt(i);
            ref.checkItems(joint, target, null);
            names.add(ref.getEjbRefName());
        }
        // Remote and local reference names share one list, so the same name used by an ejb-ref and
        // an ejb-local-ref is rejected.
        for (int i = 0; i < ejb_local_ref.size(); i++) {
            EjbLocalRef ref = (EjbLocalRef) ejb_local_ref.elementAt(i);
            ref.checkItems(joint, target, null);
            names.add(ref.getEjbRefName());
        }
        DescriptionGroup.checkRedundant("ejb-ref-name", names);
        // The runtime is checked only when it has a context root; it is compared with the target's
        // root, or with "" when the target or its root is null.
        if (runtime != null && runtime.getContextRoot() != null) {
            runtime.checkItems(target != null && target.getContextRoot() != null ? target.getContextRoot() : "");
        }
        if (thread_group != null) {
            thread_group.checkItems();
        }
    }

    /**
     * Checks the relations between the children: the roles the security constraints name must
     * be security roles of the module.
     */
    public void checkRelation(SecurityServiceAdapter sadpt, JarServiceAdapter jadpt,
            JarServiceAdapter jadptForDD, EJBServiceAdapter ejbadpt) throws Exception {
        // Each constraint receives this element, so it can look up the module's roles through the
        // getters.
        for (int i = 0; i < security_constraint.size(); i++) {
            ((SecurityConstraint) security_constraint.elementAt(i)).checkRelation(this);
        }
    }

}
