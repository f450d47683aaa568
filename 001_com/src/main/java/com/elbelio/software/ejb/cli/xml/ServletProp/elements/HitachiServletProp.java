/*
 * Maps one servlet's settings between a web component descriptor and a hitachi-servlet-property
 * element in the XML tree, in both directions. The descriptor-to-tree path is the static
 * createNode overload, whose private setters write child elements through the inherited tree
 * helpers and cache the same values in this object's fields. The tree-to-descriptor path starts
 * with doneParse, which fills those fields from parsed children, and ends with toWebCompDesc or
 * toServlet. checkItems and checkRelation validate the fields, and checkItems rewrites a null or
 * blank load-on-startup to "-1". toWebCompDesc feeds that value to Integer.parseInt, so on a
 * parsed node checkItems must run before the conversion.
 */
package com.elbelio.software.ejb.cli.xml.ServletProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.CommonElements.Icon;
import com.elbelio.software.ejb.cli.xml.CommonElements.InitParam;
import com.elbelio.software.ejb.cli.xml.CommonElements.RunAs;
import com.elbelio.software.ejb.cli.xml.CommonElements.SecurityRoleRef;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.deployment.WebComponentDescriptorImpl;
import com.elbelio.software.ejb.deployment.web.InitializationParameter;
import com.elbelio.software.ejb.deployment.web.SecurityRole;
import com.elbelio.software.ejb.deployment.web.SecurityRoleReference;
import com.elbelio.software.ejb.deployment.web.WebComponentDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Enumeration;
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
 * Each child value is held twice: as nodes in the tree and as the fields below. The check and
 * conversion methods read only the fields, through the getters.
 */
public class HitachiServletProp extends EJBElementNode {
    /**
     * Description texts keyed by xml:lang. Parsed elements without the attribute use "en", and a
     * later element with the same key replaces the earlier text.
     */
    private Map descriptions = new HashMap();
    /**
     * Display names keyed by xml:lang, with the same rules as descriptions; checkItems requires an
     * "en" entry here.
     */
    private Map display_names = new HashMap();
    /**
     * Icon nodes in document order. Unlike the two maps, icons that share an xml:lang are all
     * kept, so the Servlet 2.2/2.3 count check in checkItems sees every one.
     */
    private Vector icons = new Vector();
    /**
     * InitParam nodes, converted one by one in toInitParam.
     */
    private Vector init_param = new Vector();
    /**
     * Raw load-on-startup text, not yet known to be an int; checkItems replaces null or blank with
     * "-1" and then test-parses it.
     */
    private String load_on_startup = null;
    /**
     * Null when no run-as element exists; the conversions then skip setRunAsIdentity.
     */
    private RunAs run_as = null;
    /**
     * Pattern strings only, not nodes, in document order; duplicates are kept here and rejected
     * later by checkUrlPattern and checkRelServletMappings.
     */
    private Vector url_pattern = new Vector();
    private Vector security_role_ref = new Vector();
    /**
     * Stays null unless a method-observation-timeout child was parsed or createNode was given a
     * bundle descriptor.
     */
    private String method_observation_timeout = null;

    /**
     * The last duplicate xml:lang error seen in doneParse. It is thrown only in checkItems, so
     * parsing itself does not fail on duplicates.
     */
    private ExecuteException xmlLangError = null;
    /**
     * xml:lang values of the icons seen so far, used only to detect a repeat.
     */
    private Set iconSet = new HashSet();

    /**
     * Allowed child names. Each name's index becomes its value in childOrder, and the array is
     * passed to every tree helper call in the setters.
     */
    private static String[] tags = {
        "description",
        "display-name",
        "icon",
        "init-param",
        "load-on-startup",
        "run-as",
        "security-role-ref",
        "url-pattern",
        "method-observation-timeout"
    };

    /**
     * Name-to-index table shared by all instances, filled once in the static block below.
     */
    private static Hashtable childOrder = new Hashtable();

    static {
            // For example "description" maps to 0 and "method-observation-timeout" to 8.
            for (int i = 0; i < HitachiServletProp.tags.length; i++)
                HitachiServletProp.childOrder.put(HitachiServletProp.tags[i],
                                                  new Integer(i));
    }

    /**
     * Returns the index of tagName in tags, or -1 for a name not in the list, such as
     * "servlet-name".
     */
    public int getChildOrder(String tagName) {
        Integer i = (Integer)HitachiServletProp.childOrder.get(tagName);
        return (i != null) ? i.intValue() : -1;
    }

    /**
     * Hands out the shared table itself rather than a copy, so a change made through it affects
     * every instance.
     */
    public Hashtable getChildOrder() {
        return HitachiServletProp.childOrder;
    }

    // create a new <hitachi-servlet-property> node
    public static HitachiServletProp createNode(XmlDocument parent)
    throws DOMException {
         // The cast needs the document to build this class for the hitachi-servlet-property name;
         // any other node type raises ClassCastException here.
         return (HitachiServletProp)
                   parent.createElementEx("hitachi-servlet-property");
    }

    /**
     * Builds an element from comp_desc, filling children in the same order as tags.
     * load-on-startup is written as the decimal text of the descriptor's int. Despite its name,
     * bundle_desc is another WebComponentDescriptor; it only supplies a second run-as identity and
     * the timeout, and when it is null no timeout element is written. comp_desc is changed too:
     * setUrlPatterns removes each URL pattern from it as it copies it.
     */
    public static HitachiServletProp createNode(
            XmlDocument parent,
            WebComponentDescriptor comp_desc,
            WebComponentDescriptor bundle_desc) throws Exception {
        HitachiServletProp hitachi_comp_desc = createNode(parent);

        // description
        if ((comp_desc.getDescriptionSet() != null)
        &&  (comp_desc.getDescriptionSet().size() > 0)) {
            // Each LangKeeper in a non-empty set becomes one description; a null or empty set goes
            // to setEmptyDescription instead.
            hitachi_comp_desc.setDescriptions(comp_desc.getDescriptionSet());
        }
        // <description/>
        else
            hitachi_comp_desc.setEmptyDescription();

        // display name
        if ((comp_desc.getNameSet() != null)
        &&  (comp_desc.getNameSet().size() != 0)) {
            hitachi_comp_desc.setDisplayNames(comp_desc.getNameSet());
        }
        else {
            // Without display names, the canonical name becomes a single "en" display name. This
            // also satisfies the "en" lookup in checkItems, which accepts the canonical name when
            // the component name is "".
            String name = comp_desc.getCanonicalName();
            Map new_display_names = new HashMap();
            LangKeeper display_name = DescriptorFactory.createLangKeeper("en",
                                                                         name);
            Set display_names = new HashSet();
            display_names.add(display_name);
            hitachi_comp_desc.setDisplayNames(display_names);
        }

        // icon
        if (((comp_desc.getLargeIconUriSet() != null)
        &&   (comp_desc.getLargeIconUriSet().size() > 0))
        ||  ((comp_desc.getSmallIconUriSet() != null)
        &&   (comp_desc.getSmallIconUriSet().size() > 0))) {
            // Either a large or a small icon is enough to build icon nodes from the descriptor.
            // With neither, setEmptyIcon receives an empty icon node together with tags.
            Vector icon = Icon.createNode(parent, comp_desc);
            hitachi_comp_desc.setIcons(icon);
        }
        else
            hitachi_comp_desc.setEmptyIcon(Icon.createNodeEmpty(parent),
                                           HitachiServletProp.tags);

        // init param
        Vector init_param = InitParam.createNodes(
            parent, comp_desc.getInitializationParameters());
        // InitParam.createNodes turns the descriptor's enumeration into nodes, and setInitParams
        // removes any held init-param nodes before inserting these.
        hitachi_comp_desc.setInitParams(init_param);

        // load-on-startup
        hitachi_comp_desc.
            setLoadOnStartup(String.valueOf(comp_desc.getLoadOnStartUp()));

        // run-as
        if (comp_desc.getRunAsIdentity() != null) {
            RunAs run_as = null;
            // When the bundle descriptor also has a run-as identity, both identities go to
            // RunAs.createNodes; otherwise null takes the second place.
            if ((bundle_desc != null)
            &&  (bundle_desc.getRunAsIdentity() != null)) {
                run_as = RunAs.createNodes(parent,
                                           comp_desc.getRunAsIdentity(),
                                           bundle_desc.getRunAsIdentity());
            }
            else
                run_as = RunAs.createNodes(parent,
                                           comp_desc.getRunAsIdentity(), null);
            hitachi_comp_desc.setRunAs(run_as);
        }

        // security role ref
        Vector security_role_ref = SecurityRoleRef.
            createNodes(parent, comp_desc.getSecurityRoleReferences());
        hitachi_comp_desc.setSecurityRoleRefs(security_role_ref);

        // url pattern
        hitachi_comp_desc.
            setUrlPatterns(comp_desc.getUrlPatterns(), comp_desc);

        // method-observation-timeout
        if (bundle_desc != null) {
            // A missing bundle timeout is written as "0", which checkRelMethodObservationTimeout
            // accepts because its range starts at 0.
            String method_observation_timeout =
                bundle_desc.getMethodObservationTimeout();
            if (method_observation_timeout == null)
                method_observation_timeout = "0";
            hitachi_comp_desc.setMethodObservationTimeout(
                method_observation_timeout);
        }
        return hitachi_comp_desc;
    }

    /**
     * Runs once the element's children are parsed and copies each known child into the fields,
     * visiting the children in whatever order they appear. Unknown names are ignored. For repeated
     * single-valued children (load-on-startup, run-as, method-observation-timeout), the last one
     * wins.
     */
    public void doneParse(ParseContext ctx) throws SAXException {
        NodeList nodes = this.getChildNodes();

        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = (Node) nodes.item(i);
            String name = n.getNodeName();

            if (name.equals("description")) {
                String value = getValueString(n.getChildNodes());
                // An element without xml:lang counts as "en", so an unmarked description and one
                // marked xml:lang="en" collide.
                Node lang = n.getAttributes().getNamedItem("xml:lang");
                String lang_value = "en";
                if (lang != null) lang_value = lang.getNodeValue();
                // Map.put returns the text it replaced, so a non-null result means this language
                // was already present. The newer text stays and the error is only recorded.
                if (descriptions.put(lang_value, value) != null) {
                    xmlLangError = new ExecuteException("KDJE37378-E",
                        new Object[] {"description", "xml:lang", lang_value});
                }
            }
            else if (name.equals("display-name")) {
                String value = getValueString(n.getChildNodes());
                Node lang = n.getAttributes().getNamedItem("xml:lang");
                String lang_value = "en";
                if (lang != null) lang_value = lang.getNodeValue();
                if (display_names.put(lang_value, value) != null) {
                    xmlLangError = new ExecuteException("KDJE37378-E",
                        new Object[] {"display-name", "xml:lang", lang_value});
                }
            }
            else if (name.equals("icon")) {
                icons.addElement(n);
                // The cast assumes icon children are built as Icon nodes. The icon is added before
                // the repeat test, so a duplicate language still shows up in icons.
                String lang_value = ((Icon)n).getXmlLangAttr();
                if (!iconSet.add(lang_value)) {
                    xmlLangError = new ExecuteException("KDJE37378-E",
                        new Object[] {"icon", "xml:lang", lang_value});
                }
            }
            else if (name.equals("init-param")) {
                init_param.addElement(n);
            }
            else if (name.equals("load-on-startup")) {
                load_on_startup = getValueString(n.getChildNodes());
            }
            else if (name.equals("run-as")) {
                run_as = (RunAs)n;
            }
            else if (name.equals("security-role-ref")) {
                security_role_ref.addElement(n);
            }
            else if (name.equals("url-pattern")) {
                url_pattern.addElement(getValueString(n.getChildNodes()));
            }
            else if (name.equals("method-observation-timeout")) {
                method_observation_timeout = getValueString(n.getChildNodes());
            }
        }
    }

    public Map getDescriptions() {
        return descriptions;
    }

    public Map getDisplayNames() {
        return display_names;
    }

    public Vector getIcons() {
        return icons;
    }

    public Vector getInitParams() {
        return init_param;
    }

    public String getLoadOnStartup() {
        return load_on_startup;
    }

    public RunAs getRunAs() {
        return run_as;
    }

    public Vector getSecurityRoleRefs() {
        return security_role_ref;
    }

    /**
     * Returns a copy, so changes to the returned Vector never reach the stored list; the other
     * getters hand out the live collections.
     */
    public Vector getUrlPatterns() {
        return (Vector) url_pattern.clone();
    }

    public String getMethodObservationTimeout() {
        return method_observation_timeout;
    }

    /**
     * Rebuilds the language map from the set and passes each entry to addText_LangElement as a
     * description. If two LangKeepers share a language, addText_LangElement is still called for
     * both, but the map keeps whichever the set yields last.
     */
    private void setDescriptions(Set comp_desc_descs)
    throws DOMException, Exception {
        descriptions.clear();
        Map map_descs = new HashMap();
        Object[] objs_descs = comp_desc_descs.toArray();

        for (int i = 0; i < objs_descs.length; i++) {
            LangKeeper langKeeper_descs = (LangKeeper)objs_descs[i];
            String xml_lang = langKeeper_descs.getXmlLang();
            String tag_text = langKeeper_descs.getTagText();
            addText_LangElement("description", tag_text, xml_lang, false);
            map_descs.put(xml_lang, tag_text);
        }
        this.descriptions = map_descs;
    }

    /**
     * Same scheme as setDescriptions for display-name, walking the set with an iterator instead of
     * an array.
     */
    private void setDisplayNames(Set comp_desc_names)
    throws DOMException, Exception {
        display_names.clear();
        Map map_display_names = new HashMap();
        Iterator it_display_names = comp_desc_names.iterator();

        while (it_display_names.hasNext()) {
            LangKeeper langKeeper_display_names =
                (LangKeeper)it_display_names.next();
            String xml_lang = langKeeper_display_names.getXmlLang();
            String tag_text = langKeeper_display_names.getTagText();
            addText_LangElement("display-name", tag_text, xml_lang, false);

            map_display_names.put(xml_lang, tag_text);
        }
        display_names = map_display_names;
    }

    /**
     * Unlike setInitParams, no removeNodes call comes before the insert. The stored Vector is a
     * clone, so later changes to the caller's Vector are not seen here.
     */
    private void setIcons(Vector comp_desc_icons)
    throws DOMException, Exception {
        icons.clear();
        insertNodes(comp_desc_icons, tags);
        icons = (Vector) comp_desc_icons.clone();
    }

    /**
     * removeNodes gets the previously held nodes before the new ones are inserted, so calling this
     * again replaces the init params instead of adding to them.
     */
    private void setInitParams(Vector ejb_inits) throws DOMException {
        removeNodes(init_param);
        insertNodes(ejb_inits, tags);
        init_param = (Vector) ejb_inits.clone();
    }

    /**
     * replaceText serves single-valued children; the same text is then cached. checkItems calls
     * this to store "-1".
     */
    private void setLoadOnStartup(String load_on_startup)
    throws DOMException {
        replaceText("load-on-startup", load_on_startup, tags);
        this.load_on_startup = load_on_startup;
    }

    private void setRunAs(RunAs run_as) throws DOMException {
        replaceNode(run_as, tags);
        this.run_as = run_as;
    }

    private void setSecurityRoleRefs(Vector security_role_ref)
    throws DOMException {
        removeNodes(this.security_role_ref);
        insertNodes(security_role_ref, tags);
        this.security_role_ref = (Vector)security_role_ref.clone();
    }

    /**
     * Appends each pattern to both the tree and the field without clearing earlier entries. As a
     * side effect, each pattern is removed from comp_desc, which must be a
     * WebComponentDescriptorImpl or the cast fails.
     */
    private void setUrlPatterns(Enumeration url_pattern,
                               WebComponentDescriptor comp_desc)
    throws DOMException {

        while (url_pattern.hasMoreElements()) {
            String one_pattern = (String)url_pattern.nextElement();

            ((WebComponentDescriptorImpl)comp_desc).
                removeUrlPattern(one_pattern);
            insertText("url-pattern", one_pattern, tags);
            this.url_pattern.add(one_pattern);
        }
    }

    private void setMethodObservationTimeout(String method_observation_timeout)
    throws DOMException {
        replaceText("method-observation-timeout",
                    method_observation_timeout, tags);
        this.method_observation_timeout = method_observation_timeout;
    }

    /**
     * Writes this node's values into comp_desc, each to* step first clearing what the descriptor
     * held for that element. The result is the descriptor returned through toIcons, because each
     * Icon.toIcon call hands one back.
     */
    public WebComponentDescriptor toWebCompDesc(WebComponentDescriptor comp_desc)
    throws Exception {
        toDescriptions(comp_desc);
        toDisplayNames(comp_desc);
        comp_desc = toIcons(comp_desc);
        toInitParam(comp_desc);
        // parseInt throws NumberFormatException on null or blank text. This step relies on
        // checkItems having replaced those with "-1".
        comp_desc.setLoadOnStartUp(Integer.parseInt(getLoadOnStartup()));
        toRunAs(comp_desc);
        toSecurityRoleRef(comp_desc);

        // Existing patterns are dropped before the stored ones, taken as a copy from
        // getUrlPatterns, are added. The node's list then replaces the old one instead of merging
        // with it.
        Enumeration url_before = comp_desc.getUrlPatterns();
        while (url_before.hasMoreElements()) {
            String url = (String)url_before.nextElement();
            ((WebComponentDescriptorImpl)comp_desc).removeUrlPattern(url);
        }
        Vector url_pattern = getUrlPatterns();
        for (int i = 0; i < url_pattern.size(); i++)
            comp_desc.addUrlPattern((String)url_pattern.get(i));

        // A null timeout is passed on as is.
        comp_desc.setMethodObservationTimeout(getMethodObservationTimeout());
        return comp_desc;
    }

    /**
     * toArray takes a snapshot, so removing descriptions does not disturb the loop. If the map is
     * empty, the method returns after the removal and the descriptor has no descriptions at all.
     */
    public void toDescriptions(WebComponentDescriptor comp_desc)
    throws Exception {
        if ((comp_desc.getDescriptionSet() != null)
        && (comp_desc.getDescriptionSet().size() > 0)) {
            Object[] before_desc = comp_desc.getDescriptionSet().toArray();
            for (int i = 0; i < before_desc.length; i++) {
                LangKeeper normal_descs = (LangKeeper) before_desc[i];
                comp_desc.removeDescription(normal_descs);
            }
        }

        if ((getDescriptions() == null) || (getDescriptions().size() <= 0))
            return;

        // Each map entry becomes one new LangKeeper. Texts merged by language during parsing
        // therefore come back as a single description.
        Iterator descs_key = getDescriptions().keySet().iterator();
        while (descs_key.hasNext()) {
            String xml = (String)descs_key.next();
            Object value = getDescriptions().get(xml);

            LangKeeper lang_keep_desc =
                DescriptorFactory.createLangKeeper(xml, (String)value);
            comp_desc.addDescription(lang_keep_desc);
        }
    }

    /**
     * Same scheme as toDescriptions; copying into a new HashSet keeps the removal loop from
     * iterating over the set it changes.
     */
    public void toDisplayNames(WebComponentDescriptor comp_desc)
    throws Exception {
        if ((comp_desc.getNameSet() != null)
        && (comp_desc.getNameSet().size() > 0)) {
            Set tmp_set = comp_desc.getNameSet();
            Iterator it = new HashSet(tmp_set).iterator();
            while (it.hasNext()) {
                LangKeeper normal_names = (LangKeeper)it.next();
                comp_desc.removeName(normal_names);
            }
        }

        if ((getDisplayNames() == null)
        ||    (getDisplayNames().size() <= 0)) return;

        Iterator display_names_key = getDisplayNames().keySet().iterator();
        while (display_names_key.hasNext()) {
            String xml = (String) display_names_key.next();
            Object value = getDisplayNames().get(xml);

            LangKeeper lang_keep_display_name =
                DescriptorFactory.createLangKeeper(xml, (String) value);
            comp_desc.addName(lang_keep_display_name);
        }
    }

    /**
     * new HashSet on a null set throws NullPointerException, so both icon sets of comp_desc must
     * be non-null. After both are emptied, the stored icons are applied in document order, each
     * call taking and returning the descriptor.
     */
    public WebComponentDescriptor toIcons(WebComponentDescriptor comp_desc)
    throws Exception {
        Set comp_desc_large_icon_uris = comp_desc.getLargeIconUriSet();
        Set comp_desc_small_icon_uris = comp_desc.getSmallIconUriSet();
        Set large_tmp_set = new HashSet(comp_desc_large_icon_uris);
        Set small_tmp_set = new HashSet(comp_desc_small_icon_uris);

        Iterator large_it = large_tmp_set.iterator();
        Iterator small_it = small_tmp_set.iterator();

        if ((large_it != null) && large_it.hasNext()) {
            while (large_it.hasNext()) {
                LangKeeper large_icon = (LangKeeper)large_it.next();
                comp_desc.removeLargeIconUri(large_icon);
            }
        }

        if ((small_it != null) && small_it.hasNext()) {
            while (small_it.hasNext()) {
                LangKeeper small_icon = (LangKeeper)small_it.next();
                comp_desc.removeSmallIconUri(small_icon);
            }
        }

        if ((getIcons() == null) || (getIcons().size() <= 0))
            return comp_desc;

        Icon icon = null;
        Vector all_icons = getIcons();

        for (int i = 0; i < all_icons.size(); i++) {
            icon = (Icon)all_icons.elementAt(i);
            comp_desc = icon.toIcon(comp_desc);
        }
        return comp_desc;
    }

    /**
     * Empties the descriptor's init params, then adds one InitializationParameter per stored
     * InitParam node, in document order.
     */
    private void toInitParam(WebComponentDescriptor comp_desc)
    throws Exception {
        Enumeration all_params = comp_desc.getInitializationParameters();
        while (all_params.hasMoreElements()) {
            InitializationParameter init_param =
                (InitializationParameter)all_params.nextElement();
            ((WebComponentDescriptorImpl)comp_desc).
                removeInitializationParameter(init_param);
        }

        Vector init_param = getInitParams();
        Vector v_init_param = new Vector(init_param.size());
        for (int i = 0; i < init_param.size(); i++)
            comp_desc.addInitializationParameter(
                ((InitParam)init_param.elementAt(i)).toInitParam());
    }

    /**
     * Caller identity is always switched on. A run-as identity is set in addition only when a
     * run-as element exists; otherwise the descriptor keeps the one it had.
     */
    private void toRunAs(WebComponentDescriptor comp_desc)
    throws Exception {
        ((WebComponentDescriptorImpl)comp_desc).setUsesCallerIdentity(true);
        if (getRunAs() != null)
            comp_desc.setRunAsIdentity(getRunAs().toRunAs());
    }

    /**
     * Empties the descriptor's security role references, then adds one per stored SecurityRoleRef
     * node, in document order.
     */
    private void toSecurityRoleRef(WebComponentDescriptor comp_desc)
    throws Exception {
        Enumeration all_role_refs = comp_desc.getSecurityRoleReferences();
        while (all_role_refs.hasMoreElements()) {
            SecurityRoleReference role_ref =
                (SecurityRoleReference)all_role_refs.nextElement();
            ((WebComponentDescriptorImpl)comp_desc).
                removeSecurityRoleReference(role_ref);
        }

        Vector sec_role_ref = getSecurityRoleRefs();
        Vector v_sec_role_ref = new Vector(sec_role_ref.size());
        for (int i = 0; i < sec_role_ref.size(); i++)
            comp_desc.addSecurityRoleReference(
                ((SecurityRoleRef)sec_role_ref.elementAt(i)).toSecurityRoleRef());
    }

    /**
     * Applies only the run-as part, using RunAs.toRunAsApp instead of toRunAs; nothing else on
     * comp_desc changes.
     */
    public WebComponentDescriptor toServlet(WebComponentDescriptor comp_desc)
    throws Exception {
        toRunAsApp(comp_desc);
        return comp_desc;
    }

    private void toRunAsApp(WebComponentDescriptor comp_desc)
    throws Exception {
        ((WebComponentDescriptorImpl)comp_desc).setUsesCallerIdentity(true);
        if (getRunAs() != null)
            comp_desc.setRunAsIdentity(getRunAs().toRunAsApp());
    }

    /**
     * The checks run in a fixed order: display-name, then duplicate-language errors from parsing,
     * then Servlet 2.2/2.3 counts, then init-param, load-on-startup, security-role-ref,
     * url-pattern and run-as. The first failure is thrown and the rest are skipped. A null or
     * blank load-on-startup is rewritten to "-1" through setLoadOnStartup on the way.
     */
    public void checkItems(WebComponentDescriptor comp, WebBundleDescriptor bundle)
    throws ExecuteException {
        /**
         * display-nameに空文字がないかチェック
         * en指定のdisplay-nameとcomp.getName()を比較
         *   comp.getName = ""の場合、display-name=comp.getCanonicalName() はOKでそれ以外はエラー
         * (空白文字のみの場合はエラーとする)
         */
        String name_en = (String)getDisplayNames().get("en");
        // Without an "en" entry the check cannot run; an element parsed without xml:lang counts as
        // "en".
        if (name_en == null) {
            throw new ExecuteException("KDJE37379-E", new Object[]{"display-name"});
        }
        // Example: with comp name "" and canonical name "web.MyServlet", an en display name of
        // "web.MyServlet" passes at once. "Other" goes on to the blank and isDisplayName tests,
        // and a name that passes both is accepted even though it differs from comp.getName().
        if (!(comp.getName()).equals(name_en)) {
            if (!((comp.getName()).equals("") && (comp.getCanonicalName()).equals(name_en))) {
                if (name_en.trim().equals("")) {
                    throw new ExecuteException("KDJE37321-E", new Object[]{"display-name"});
                } else if (!Util.isDisplayName(name_en)) {
                    throw new ExecuteException("KDJE37322-E", new Object[]{"display-name", name_en});
                }
            }
        }

        // 同じxml:langの<description>、<display-name>、<icon>があれば例外を投げる
        if (xmlLangError != null) throw xmlLangError;

        // servlet2.2、servlet2.3の場合、
        // <description>、<display-name>、<icon>タグはそれぞれ1個までしか許されていないのでチェック
        if (bundle != null && (bundle.isWEB22() || bundle.isWEB23())) {
            // On a 2.2 or 2.3 bundle, one of each element at most is allowed. Descriptions and
            // display names are keyed by language, so two of them with different languages give a
            // size of 2 and fail here.
            String servlet_version;
            if (bundle.isWEB22()) servlet_version = "Servlet2.2";
            else servlet_version = "Servlet2.3";

            if (this.getDescriptions() != null && this.getDescriptions().size() > 1)
                throw new ExecuteException("KDJE37383-E",
                    new Object[] {servlet_version, "description"});
            if (this.getDisplayNames() != null && this.getDisplayNames().size() > 1)
                throw new ExecuteException("KDJE37383-E",
                    new Object[] {servlet_version, "display-name"});
            if (this.getIcons() != null && this.getIcons().size() > 1)
                throw new ExecuteException("KDJE37383-E",
                    new Object[] {servlet_version, "icon"});
        }

        // init-param
        checkInitParam(bundle);

        /**
         * load-on-startupはnullまたは空の場合、-1に置き換え、
         * intかどうかのチェック
         */
        if (getLoadOnStartup() == null || getLoadOnStartup().trim().equals("")) {
            // Goes through the setter, so the tree text and the field both become "-1".
            setLoadOnStartup("-1");
        }
        try {
            // parseInt does not trim, so " 5" passes the blank test above but fails here with
            // KDJE37322-E.
            Integer.parseInt(getLoadOnStartup());
        } catch (NumberFormatException e) {
            throw new ExecuteException("KDJE37322-E",
                    new Object[]{"load-on-startup", this.getLoadOnStartup()});
        }

        checkSecurityRoleRef(bundle);

        /** (空文字のみの要素はエラーとする)
         *  同じ値の重複チェック
         *    ・同じ値の'url-pattern'が２つ以上設定されている場合例外を投げる
         */
        checkUrlPattern();

        /**
         *  <run-as>要素の内容をチェックする
         */
        checkRunAs(bundle);
    }

    /**
     * XMLファイルの<init-param>要素の内容をチェックする。
     *
     * @param bundle：application.xmlに記述された内容
     * @exception ExecuteException：XMLファイルに不正な指定があった場合
     */
    private void checkInitParam(WebBundleDescriptor bundle) throws ExecuteException {
        // Each InitParam checks itself first, so a faulty param element is reported before any
        // duplicate name.
        Vector vector = this.getInitParams();
        Vector param_name_vector = new Vector();

        for (int i = 0; i < vector.size(); i++) {
            InitParam elm = (InitParam) vector.elementAt(i);
            elm.checkItems(bundle);
            param_name_vector.addElement(elm.getParamName());
        }

        /**
         * param-nameの重複チェック
         */
        checkRedundantValue("param-name", param_name_vector);
    }

    /**
     * XMLファイルの<security-role-ref>要素の内容をチェックする。
     *
     * @param bundle：application.xmlに記述された内容
     * @exception ExecuteException：XMLファイルに不正な指定があった場合
     */
    private void checkSecurityRoleRef(WebBundleDescriptor bundle) throws ExecuteException {
        // Each SecurityRoleRef checks itself first; duplicate role names are tested afterwards.
        Vector vector = this.getSecurityRoleRefs();
        Vector role_name_vector = new Vector();

        for (int i = 0; i < vector.size(); i++) {
            SecurityRoleRef elm = (SecurityRoleRef) vector.elementAt(i);
            elm.checkItems(bundle);
            role_name_vector.addElement(elm.getRoleName());
        }

        /**
         * role-nameの重複チェック
         */
        checkRedundantValue("role-name", role_name_vector);
    }

    /**
     * XMLファイルの<url-pattern>要素の内容をチェックする。
     *
     * @exception ExecuteException：XMLファイルに不正な指定があった場合
     */
    private void checkUrlPattern() throws ExecuteException {
        // A pattern that is empty or only whitespace fails before the duplicate test.
        Vector vector = this.getUrlPatterns();
        for (int i = 0; i < vector.size(); i++) {
            if (((String) vector.elementAt(i)).trim().equals("")) {
                throw new ExecuteException("KDJE37321-E", new Object[]{"url-pattern"});
            }
        }
        checkRedundantValue("url-pattern", vector);
    }

    /**
     * XMLファイルの<run-as>要素の内容をチェックする。
     *
     * @param bundle：application.xmlに記述された内容
     * @exception ExecuteException：XMLファイルに不正な指定があった場合
     */
    private void checkRunAs(WebBundleDescriptor bundle) throws ExecuteException {
        RunAs run_as = this.getRunAs();
        if (run_as != null) {
            run_as.checkItems(bundle);
        }
    }

    /**
     *  配列内に同一のオブジェクトが存在すれば例外を投げる
     *  @param tag_name : 判定したいオブジェクトの属するタグ名
     *  @param check : 判定したい配列
     *  @exception ExecuteException : 同一のオブジェクトが配列内に存在した場合
     */
    private void checkRedundantValue(String tag_name, Vector check) throws ExecuteException {
        // An empty list skips the call. Any non-empty result from Util.checkRedundantValue is
        // reported as the duplicated value.
        if (check.size() > 0) {
            String redundant_value = Util.checkRedundantValue(check);
            if (!redundant_value.equals("")) {
                throw new ExecuteException("KDJE37322-E",
                                        new Object[]{tag_name, redundant_value});
            }
        }
    }

    /**
     * Checks against the whole bundle, in this order: role links, URL patterns across components,
     * the run-as role, and the timeout range. The last check also normalizes the stored timeout
     * text.
     */
    public void checkRelation(WebBundleDescriptor bundle, String component_name)
    throws Exception {
        checkRelSecurityRoleRefs(bundle);
        checkRelServletMappings(bundle, component_name);
        checkRelRunAses(bundle);
        checkRelMethodObservationTimeout();
    }

    /**
     *  XML定義ファイルに<security-role-ref>要素内の<role-link>タグに指定された
     *  値が<security-role>要素内の<role-name>の値に存在しているかを確認する。
     *  空指定の場合は確認しない。
     *  @param bundle : application.xmlの内容
     *  @exception ExecuteException : <security-role-ref>要素内の<role-link>タグ
     *  に指定された値が<security-role>要素内の<role-name>に存在しない
     */
    private void checkRelSecurityRoleRefs(WebBundleDescriptor bundle) throws Exception {
        Vector ref = getSecurityRoleRefs();
        // The bundle's security role names are collected first. A null or empty role-link is not
        // checked against them.
        Enumeration full_info = bundle.getSecurityRoles();
        Vector all_info = new Vector();

        while (full_info.hasMoreElements()) {
            SecurityRole elm = (SecurityRole) full_info.nextElement();
            all_info.addElement(elm.getName());
        }

        for (int i = 0; i < ref.size(); i++) {
            SecurityRoleRef r_ref = (SecurityRoleRef) ref.elementAt(i);
            if (r_ref.getRoleLink() != null && !r_ref.getRoleLink().equals("") &&
                    !all_info.contains(r_ref.getRoleLink())) {
                throw new ExecuteException("KDJE37322-E",
                                        new Object[]{"role-link", r_ref.getRoleLink()});
            }

        }
    }

    /**
     * このモジュールの全てのコンポーネントのサーブレットマッピングとの重複チェックを行う。
     * 同名のサーブレットのサーブレットマッピングはチェック対象から除く。
     *
     * @param bundle：application.xmlに記述された内容
     * @param servlet_name：チェック対象のサーブレットの名前
     * @exception Exception：url-patternが重複していた場合に発生
     */
    private void checkRelServletMappings(WebBundleDescriptor bundle, String servlet_name)
            throws Exception {
        // application.xmlに記述されたサーブレットマッピングを収集する。
        Vector check_vector = new Vector();

        // servlet.xml内の重複チェック
        Vector url_pattern = getUrlPatterns();

        // check_vector is never reset, so it grows across iterations with this node's patterns
        // plus any equal patterns from other components. Example: own patterns ["/a", "/b"] and a
        // component "Other" mapping "/b": the first pass holds ["/a"] and passes, the second holds
        // ["/a", "/b", "/b"] and throws for "/b". A pattern repeated within this node is caught
        // the same way.
        for (int i = 0; i < url_pattern.size(); i++) {
            String pattern = (String) url_pattern.elementAt(i);
            check_vector.addElement(pattern);

            // アプリケーションDDのbundle内ループ
            Set web_comps = bundle.getWebComponentDescriptorsSet();
            Iterator web_comp = web_comps.iterator();

            while (web_comp.hasNext()) {
                WebComponentDescriptor comp = (WebComponentDescriptor) web_comp.next();

                Enumeration url_pat_appdd = comp.getUrlPatterns();
                while (url_pat_appdd.hasMoreElements()) {
                    String pat_appdd = (String) url_pat_appdd.nextElement();

                    // サーブレットマッピングを比較し、
                    if (pat_appdd.equals(pattern)) {
                        // サーブレット名が異なるなら重複チェックの対象とする。
                        String comp_name = comp.getName();
                        // A component with a null or empty name is compared by canonical name.
                        // Patterns of a component named like servlet_name are left out, so this
                        // servlet's own mapping in the bundle is not counted against it.
                        if (comp_name == null || comp_name.equals("")) {
                            comp_name = comp.getCanonicalName();
                        }
                        if (!(servlet_name.equals(comp_name))) {
                            check_vector.addElement(pat_appdd);
                        }
                    }
                }
            }  // アプリケーションDDのbundle内ループ-終

            if (check_vector.size() > 0) {
                String not_redundant = Util.checkRedundantValue(check_vector);
                if (!not_redundant.equals("")) {
                    throw new ExecuteException("KDJE37322-E",
                            new Object[]{"url-pattern", pattern});
                }
            }
        }
    }

    /**
     *  XML定義ファイルに<run-as>要素内の<role-name>タグに指定された値が
     *  <security-role>要素内の<role-name>の値に存在しているかを確認する。
     *  @param bundle : application.xmlの内容
     *  @exception ExecuteException : <run-as>要素内の<role-name>タグに指定
     *  された値が<security-role>要素内の<role-name>に存在しない
     */
    private void checkRelRunAses(WebBundleDescriptor bundle)
    throws Exception {
        RunAs run_as = getRunAs();
        Enumeration full_info = bundle.getSecurityRoles();
        Vector all_info = new Vector();

        while (full_info.hasMoreElements()) {
            SecurityRole elm = (SecurityRole) full_info.nextElement();
            all_info.addElement(elm.getName());
        }

        // An empty role name skips the lookup; any other role name must match one of the bundle's
        // security role names.
        if (run_as != null && !run_as.getRoleName().equals("")) {
            if (!all_info.contains(run_as.getRoleName())) {
                throw new ExecuteException("KDJE37322-E",
                        new Object[]{"role-name", run_as.getRoleName()});
            }
        }
    }

    /**
     * <method-observation-timeout>の値が0から86400（秒）までの整数であることを
     * チェックし、正規化した値を設定する。
     */
    private void checkRelMethodObservationTimeout() throws Exception {
        String method_observation_timeout = getMethodObservationTimeout();

        if (method_observation_timeout == null)
            // タグが指定されていない場合はチェックしない。
            return;

        method_observation_timeout = method_observation_timeout.trim();
        if (method_observation_timeout == null
                || method_observation_timeout.equals("")) {
            // タグはあるが、空値を指定している場合。
            return;
        }

        try {
            // Example: " 0090" trims to "0090", parses to 90 and is stored back as "90"; "86401"
            // or "-1" fail. Only the field is updated, not the tree text that
            // setMethodObservationTimeout would also replace.
            int timeout = Integer.parseInt(method_observation_timeout);
            if (timeout < 0 || timeout > 86400) {
                throw new ExecuteException("KDJE37322-E",
                        new Object[] {"method-observation-timeout",
                            method_observation_timeout});
            } else {
                this.method_observation_timeout = String.valueOf(timeout);
            }
        } catch (NumberFormatException e) {
            throw new ExecuteException("KDJE37322-E",
                    new Object[] {"method-observation-timeout",
                            method_observation_timeout});
        }
    }
}
