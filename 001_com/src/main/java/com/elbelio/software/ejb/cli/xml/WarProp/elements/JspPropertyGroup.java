package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.CommonElements.Icon;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.deployment.web.JSPPropertyGroupDescriptor;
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
 * This Class is the class of jsp-property-group tag.
 * @cli.aggregate=true
 * @cli.tag=jsp-property-group
 * @cli.order=description,display-name,icon,url-pattern,el-ignored,page-encoding,scripting-invalid,is-xml,include-prelude,include-coda
 */
public class JspPropertyGroup extends EJBElementNode {

    //  array of tag element order
    private static String[] tags = {"description", "display-name", "icon", "url-pattern", "el-ignored", "page-encoding", "scripting-invalid", "is-xml" ,"include-prelude" , "include-coda"};
    //  Hashtable specify relation between tad element name and order
    private static Hashtable childOrder = new Hashtable();

    static {
        // make Hashtable that specify relation between tad element and order
        for (int i = 0; i < tags.length; i++) {
            // Index i becomes the element's position among the children; the setters pass tags
            // along so replaceText, insertText and insertNodes can place new children in this
            // order, e.g. "url-pattern" maps to 3, after "icon" at 2.
            childOrder.put(tags[i], new Integer(i));
        }
    }

    /**
     * This method returns order corresponding to tag array.
     * <br><br>
     * @param tagname tag name
     * @return order of tagname. -1 is returned, If tagname was not found.
     */
    public int getChildOrder(String tagname) {
        // Names not listed in tags, or a null name, map to -1.
        Integer result = (Integer)childOrder.get(tagname);
        return ((result != null) ? result.intValue() : -1);
    }

    /**
     * This method returns Hashtable that means relation between order and tag element.
     * <br>
     * @return  Hashtable that means relation between order and tag element
     */
    @Override
    public Hashtable getChildOrder() {
        // The shared static table is returned, not a copy, so a caller that edits it changes the
        // order for every JspPropertyGroup.
        return childOrder;
    }

    /**
     * This method creates an empty jsp-property-group element.
     * <br><br>
     * @param doc  Document of xml
     * @return  This method returns the created jsp-property-group node.
     */
    public static JspPropertyGroup createNode(XmlDocument doc)
        throws DOMException {

        JspPropertyGroup node = null;    //  return value

        // The cast holds only if the document maps the "jsp-property-group" tag to this class.
        node = ((JspPropertyGroup)doc.createElementEx("jsp-property-group"));

        return node;
    }

    /**
     * This method ensures to create a list of  jsp-property-group tag. 
     * <br><br>
     * @param doc              Document of xml
     * @param newJspPropertys  JSPPropertyGroupDescriptor
     * @return                 This method returns a list of jsp property group.
     * @throws DOMException             Exception in the implementation of DOM.
     * @throws Exception  General exception.
     */
    public static Vector createNodes(XmlDocument doc,
        Enumeration newJspPropertys)
        throws Exception {

        //  return value
        Vector ret = new Vector();
        Node node;

        while (newJspPropertys.hasMoreElements()) {
            // The cast requires every element of the enumeration to be a
            // JSPPropertyGroupDescriptor; any other object raises a ClassCastException before the
            // Vector is returned.
            node = JspPropertyGroup.createNode(doc,
                    (JSPPropertyGroupDescriptor)newJspPropertys.nextElement());
            ret.add(node);
        }

        return ret;
    }

    /**
     * This method is for creating jsp-property-group tag by descriptor found JSP-property-group.<br>
     * Moreover descriptor is registered in the corresponding tag.
     * <br><br>
     * @param doc                   Document of xml
     * @param newJspPropertyGroup   JSPPropertyGroupDescriptor
     * @return                      This method returns jsp-property-group after registering in Node.
     * @throws DOMException         Exception in the implementation of DOM.
     * @throws Exception            General exception 
     */
    public static JspPropertyGroup createNode(XmlDocument doc,
        JSPPropertyGroupDescriptor newJspPropertyGroup)
        throws DOMException, Exception {

        // The steps below follow the order in tags, so each child is appended after the ones
        // already placed.
        JspPropertyGroup node = createNode(doc);

        if ((newJspPropertyGroup.getDescriptionSet() != null) &&
                newJspPropertyGroup.getDescriptionSet().size() > 0) {
            node.setDescriptions(newJspPropertyGroup.getDescriptionSet());
        } else {
            // With no descriptions, an empty description element is still written.
            node.setEmptyDescription();
        }

        if ((newJspPropertyGroup.getNameSet() != null) &&
                newJspPropertyGroup.getNameSet().size() > 0) {
            node.setDisplayNames(newJspPropertyGroup.getNameSet());
        } else {
            node.setEmptyDisplayName();
        }

        // Real icons are built when either the large or the small icon set has entries; otherwise
        // an empty icon element is written.
        if (((newJspPropertyGroup.getLargeIconUriSet() != null) &&
                newJspPropertyGroup.getLargeIconUriSet().size() > 0) ||
                ((newJspPropertyGroup.getSmallIconUriSet() != null) &&
                newJspPropertyGroup.getSmallIconUriSet().size() > 0)) {
            node.setIcons(Icon.createNode(doc, newJspPropertyGroup));
        } else {
            node.setEmptyIcon(Icon.createNodeEmpty(doc),
                JspPropertyGroup.tags);
        }

        // url-pattern is always generated, even when the enumeration is empty, in which case no
        // url-pattern element is added.
        node.setUrlPatterns(node.generateUrlPattern(doc,
                newJspPropertyGroup.getURLPatterns()));

        if (newJspPropertyGroup.getELIgnored() != null) {
            // For a Boolean this writes "true" or "false", and checkItems accepts only those
            // words; a missing value is written as an empty element.
            node.setElIgnored(String.valueOf(newJspPropertyGroup.getELIgnored()));
        } else {
            node.setElIgnored("");
        }

        // Unlike el-ignored, scripting-invalid and is-xml, a null or empty page encoding leaves
        // out the page-encoding element altogether.
        if ((newJspPropertyGroup.getPageEncoding() != null) &&
            !newJspPropertyGroup.getPageEncoding().equals("")) {
            node.setPageEncoding(newJspPropertyGroup.getPageEncoding());
        }

        if (newJspPropertyGroup.getScriptingInvalid() != null) {
            node.setScriptingInvalid(String.valueOf(
                    newJspPropertyGroup.getScriptingInvalid()));
        } else {
            node.setScriptingInvalid("");
        }

        if (newJspPropertyGroup.getIsXML() != null) {
            node.setIsXml(String.valueOf(newJspPropertyGroup.getIsXML()));
        } else {
            node.setIsXml("");
        }

        // The enumeration is fetched twice, once for the test and once for the elements, so this
        // relies on each call returning a fresh enumeration.
        if ((newJspPropertyGroup.getIncludePreludes() != null) &&
                newJspPropertyGroup.getIncludePreludes().hasMoreElements()) {
            node.setIncludePreludes(node.generateIncludePrelude(doc,
                    newJspPropertyGroup.getIncludePreludes()));
        }

        if ((newJspPropertyGroup.getIncludeCodas() != null) &&
                newJspPropertyGroup.getIncludeCodas().hasMoreElements()) {
            node.setIncludeCodas(node.generateIncludeCoda(doc,
                    newJspPropertyGroup.getIncludeCodas()));
        }

        return node;
    }

    /**
     * Create a list of url-pattern tag.
     * <br><br>
     * @param doc     Document of xml
     * @param urls    URL
     * @return        a list of url-pattern tag
     * @throws DOMException      Exception in the implementation of DOM
     */
    private Vector generateUrlPattern(XmlDocument doc, Enumeration urls)
        throws DOMException {

        // return value
        Vector ret = new Vector();
        String url;

        while (urls.hasMoreElements()) {
            url = (String)urls.nextElement();
            // The doc parameter is not used here; insertText on this node builds the element and
            // places it by the order in tags.
            ret.add(insertText("url-pattern", url, tags));
        }

        return ret;
    }

    /**
     * This method creates a list of  include-prelude tag. 
     * <br><br>
     * @param  doc       Document of xml
     * @param  preludes  include-prelude paths
     * @return  a list of include-prelude tag
     * @throws DOMException              Exception in the implementation of DOM
     */
    private Vector generateIncludePrelude(XmlDocument doc,
        Enumeration preludes)
        throws DOMException {

        //  return value
        Vector ret = new Vector();
        String prelude;

        while (preludes.hasMoreElements()) {
            prelude = (String)preludes.nextElement();
            // Each path becomes its own include-prelude element, in the order the enumeration
            // yields them.
            ret.add(insertText("include-prelude", prelude, tags));
        }

        return ret;
    }

    /**
     * This method creates a list of  include-coda tag. 
     * <br><br>
     * @param doc      Document of xml
     * @param codas    include-coda paths
     * @return         a list of include-coda tag
     * @throws DOMException              Exception in the implementation of DOM
     */
    private Vector generateIncludeCoda(XmlDocument doc, Enumeration codas)
        throws DOMException {

        // return value
        Vector ret = new Vector();
        String coda;

        while (codas.hasMoreElements()) {
            coda = (String)codas.nextElement();
            // Each path becomes its own include-coda element, in the order the enumeration yields
            // them.
            ret.add(insertText("include-coda", coda, tags));
        }

        return ret;
    }

    //  xml:lang value set
    private Set iconSet = new HashSet();
   
    /**
     * Collects the values of the parsed child elements.
     */
    @Override
    public void doneParse(ParseContext context) throws SAXException {
        // get a list of child nodes
        NodeList list = getChildNodes();
        Node child;

        // Scans every direct child once and sorts its text into the fields by element name; names
        // not handled here are ignored.
        for (int i = 0; i < list.getLength(); i++) {
            child = list.item(i);

            String childName = child.getNodeName();
            if (childName.equals("description")) {
                String value = getValueString(child.getChildNodes());
                Node langNode = child.getAttributes().getNamedItem("xml:lang");
                // A description with no xml:lang attribute is keyed as "en".
                String langValue = (langNode != null)
                    ? langNode.getNodeValue() : "en";

                // A second description with the same language overwrites the text, and the
                // duplicate is recorded as an error that checkItems throws later; doneParse itself
                // does not fail.
                if (descriptions.put(langValue, value) != null) {
                    xmlLangError = new ExecuteException("KDJE37378-E",
                        new Object[] {"description", "xml:lang", langValue});
                }
            } else if (childName.equals("display-name")) {
                String value = getValueString(child.getChildNodes());
                Node langNode = child.getAttributes().getNamedItem("xml:lang");
                String langValue = (langNode != null)
                    ? langNode.getNodeValue() : "en";

                // A repeated display-name language is handled the same way: the later text wins
                // and the error is deferred to checkItems.
                if (display_names.put(langValue, value) != null) {
                    xmlLangError = new ExecuteException("KDJE37378-E",
                        new Object[] {"display-name", "xml:lang", langValue});
                }
            } else if (childName.equals("icon")) { //  in case of icon
                // The icon is kept even when its language repeats, so the icons Vector may hold
                // duplicates while iconSet holds each language once.
                icons.addElement(child);

                String langValue = ((Icon)child).getXmlLangAttr();
                // If several languages repeat, only the last duplicate is kept as the reported
                // error.
                if (!iconSet.add(langValue)) {
                   xmlLangError = new ExecuteException("KDJE37378-E",
                       new Object[] {"icon", "xml:lang", langValue});
                }
            } else if (childName.equals("url-pattern")) {
                // url-pattern, include-prelude and include-coda may appear many times and are
                // collected in document order.
                url_patterns.add(getValueString(child.getChildNodes()));
            } else if (childName.equals("el-ignored")) {
                // Single-valued elements keep the text of the last occurrence.
                el_ignored = getValueString(child.getChildNodes());
            } else if (childName.equals("page-encoding")) {
                page_encoding = getValueString(child.getChildNodes());
            } else if (childName.equals("scripting-invalid")) {
                scripting_invalid = getValueString(child.getChildNodes());
            } else if (childName.equals("is-xml")) {
                is_xml = getValueString(child.getChildNodes());
            } else if (childName.equals("include-prelude")) {
                include_preludes.add(getValueString(child.getChildNodes()));
            } else if (childName.equals("include-coda")) {
                include_codas.add(getValueString(child.getChildNodes()));
            }
        }
    }

    /**
     * These fields mirror the child elements so the descriptor can be built without walking the
     * DOM again; the setters keep the two in step.
     */
    private Map descriptions = new HashMap();
    private Map display_names = new HashMap();
    private Vector icons = new Vector();
    private Vector url_patterns = new Vector();
    private String el_ignored = null;
    private String page_encoding = null;
    private String scripting_invalid = null;
    private String is_xml = null;
    private Vector include_preludes = new Vector();
    private Vector include_codas = new Vector();
    /**
     * Non-null means doneParse found a repeated xml:lang; checkItems throws it before running any
     * other check.
     */
    private ExecuteException xmlLangError = null;

    /**
     * This method takes acquaintance about description tag map.
     * @return description texts keyed by xml:lang
     */
    public Map getDescriptions() {
        return descriptions;
    }

    /**
     * This method takes acquaintance about display-name tag map
     * @return display-name texts keyed by xml:lang
     */
    public Map getDisplayNames() {
        return display_names;
    }

    /**
     * This method takes acquaintance about icon tag list
     * @return icon tag list
     */
    public Vector getIcons() {
        return icons;
    }

    /**
     * This method takes acquaintance about url-pattern tag list
     * @return url-pattern tag list
     */
    public Vector getUrlPatterns() {
        return url_patterns;
    }

    /**
     * This method takes acquaintance about el-ignored tag.
     * @return tag of el-ignored
     */
    public String getElIgnored() {
        return el_ignored;
    }

    /**
     * This method takes acquaintance about page-encoding tag.
     * @return tag of page-encoding
     */
    public String getPageEncoding() {
        return page_encoding;
    }

    /**
     * This method takes acquaintance about scripting-invalid tag.
     * @return tag of scripting-invalid
     */
    public String getScriptingInvalid() {
        return scripting_invalid;
    }

    /**
     * This method takes acquaintance about is-xml tag.
     * @return tag of is-xml
     */
    public String getIsXml() {
        return is_xml;
    }

    /**
     * This method takes acquaintance about include-prelude tag list
     * @return list of include-prelude tag list
     */
    public Vector getIncludePreludes() {
        return include_preludes;
    }

    /**
     * This method takes acquaintance about include-coda tag list.
     * @return  include-coda tag list
     */
    public Vector getIncludeCodas() {
        return include_codas;
    }

    /**
     * This method is for setting method of the desctription tag list.
     * <br><br>
     * @param descs    set of LangKeeper
     * @throws DOMException       Exception in the implementation of DOM
     * @throws Exception    General exception
     */
    private void setDescriptions(Set descs)
        throws DOMException, Exception {

        // The old map is cleared and then replaced by a new one, so a caller still holding the old
        // map from getDescriptions sees it emptied.
        descriptions.clear();

        // create return value
        Map ret = new HashMap();

        // Add a description tag for each entry and register it in the map
        Object[] lists = descs.toArray();

        for (int i = 0; i < lists.length; i++) {
            LangKeeper desc = (LangKeeper)lists[i];
            String xmlLang = desc.getXmlLang();
            String text = desc.getTagText();

            // The final false argument is passed unchanged to addText_LangElement.
            addText_LangElement("description", text, xmlLang, false);
            // If two LangKeepers share a language, only the later text is kept in the map, though
            // addText_LangElement is called for both.
            ret.put(xmlLang, text);
        }

        descriptions = ret;
    }

    /**
     * This method is for setting method of the display_name tag list.
     * <br><br> 
     * @param names   set of LangKeeper
     * @throws DOMException          Exception in the implementation of DOM
     * @throws Exception   General exception
     */
    private void setDisplayNames(Set names)
        throws DOMException, Exception {

        display_names.clear();

        //   create return value
        Map ret = new HashMap();
        // Add a display-name tag for each entry and register it in the map
        Iterator it = names.iterator();
        
        while (it.hasNext()) {
            LangKeeper name = (LangKeeper)it.next();
            String xmlLang = name.getXmlLang();
            String text = name.getTagText();

            // As with descriptions, the map keeps one text per language while addText_LangElement
            // is called for every entry.
            addText_LangElement("display-name", text, xmlLang, false);
            ret.put(xmlLang, text);
        }

        display_names = ret;
    }

    /**
     * This method is for setting method of the icon tag list.
     * <br><br>
     * @param icons   icon nodes
     * @throws DOMException          Exception in the implementation of DOM
     * @throws Exception              General exception
     */
    private void setIcons(Vector icons)
        throws DOMException, Exception {

        this.icons.clear();
        // The nodes are inserted before the clone is taken, so the field holds the same node
        // objects that were added to the tree.
        insertNodes(icons, tags);
        // The field holds a shallow copy, so later changes to the caller's Vector do not alter it.
        this.icons = (Vector)icons.clone();
    }

    /**
     * This method is for setting method of the url_pattern tag list
     * <br><br>
     * @param urls   url-pattern nodes
     * @throws DOMException  Exception in the impremation of DOM
     * @throws Exception     General exception
     */
    private void setUrlPatterns(Vector urls)
        throws DOMException, Exception {

        url_patterns.clear();
        // The field holds the text of the url-pattern elements passed in, as doneParse stores it,
        // so toJspPropertyGroup can cast each entry to String.
        insertNodes(urls, tags);
        this.url_patterns = getValueStrings(urls);
    }

    /**
     * This method deposits method of el_ignored tag.
     */
    private void setElIgnored(String el)
        throws DOMException {

        // The element is replaced rather than added, so repeated calls leave a single el-ignored
        // child.
        replaceText("el-ignored", el, tags);
        el_ignored = el;
    }

    /**
     *   This method is for setting method of the page_encoding tag
     */
    private void setPageEncoding(String encoding)
        throws DOMException {

        replaceText("page-encoding", encoding, tags);
        page_encoding = encoding;
    }

    /**
     * This method is for setting method of the scripting_invalid tag.
     */
    private void setScriptingInvalid(String invalid)
        throws DOMException {

        replaceText("scripting-invalid", invalid, tags);
        scripting_invalid = invalid;
    }

    /**
     * This method is for setting method of the is_xml tag.
     */
    private void setIsXml(String is_xml)
        throws DOMException {

        replaceText("is-xml", is_xml, tags);
        this.is_xml = is_xml;
    }

    /**
     *  This method is for setting method of the include_preludes tag list.
     * <br><br>
     * @param  precodes           include-prelude nodes
     * @throws DOMException       Exception in the implementation of DOM
     * @throws Exception          General exception
     */
    private void setIncludePreludes(Vector precodes)
        throws DOMException, Exception {

        include_preludes.clear();
        // As with url-pattern, the field holds the text of the elements passed in.
        insertNodes(precodes, tags);
        include_preludes = getValueStrings(precodes);
    }

    /**
     * This method is for setting method of the include_codas tag list.
     * <br><br>
     * @param  codas              include-coda nodes
     * @throws DOMException       Exception in the implementation of DOM
     * @throws Exception          General exception
     */
    private void setIncludeCodas(Vector codas)
        throws DOMException, Exception {

        include_codas.clear();
        // As with url-pattern, the field holds the text of the elements passed in.
        insertNodes(codas, tags);
        include_codas = getValueStrings(codas);
    }

    /**
     * This method takes acquaintance about jsp property group.
     * <br><br>
     * @return  This method returns JSPPropertyGroupDescriptor.
     * @throws Exception          General exception
     */
    public JSPPropertyGroupDescriptor toJspPropertyGroup()
        throws Exception {

        //  create return value
        JSPPropertyGroupDescriptor ret =
            DescriptorFactory.createJSPPropertyGroupDescriptor();

        if (getDescriptions() != null && getDescriptions().size() > 0) {
            toDescriptions(ret);
        }
        if (getDisplayNames() != null && getDisplayNames().size() > 0) {
            toDisplayNames(ret);
        }
        if (getIcons() != null && getIcons().size() > 0) {
            // Each Icon's toIcon may return a different descriptor, so the result is assigned
            // back.
            ret = toIcons(ret);
        }

        String buf;
        Vector buff;
        int size;

        buff = getUrlPatterns();

        //  register
        size = buff.size();
        for (int i = 0; i < size; i++) {
            // An empty or whitespace-only pattern is still added; nothing here filters pattern
            // text.
            ret.addURLPattern((String)buff.elementAt(i));
        }
        // An empty element means unset; Boolean.valueOf turns any text other than "true", ignoring
        // case, into false, so checkItems should run first.
        if (( buf = getElIgnored()) != null && !buf.equals(""))
            ret.setELIgnored(Boolean.valueOf(buf));

        if (getPageEncoding() != null && !getPageEncoding().equals("")) {
            ret.setPageEncoding(getPageEncoding());
        }

        // The same empty-means-unset rule as el-ignored.
        if ((buf = getScriptingInvalid()) != null && !buf.equals(""))
            ret.setScriptingInvalid(Boolean.valueOf(buf));

        // The same empty-means-unset rule as el-ignored.
        if ((buf = getIsXml()) != null && !buf.equals(""))
            ret.setIsXML(Boolean.valueOf(buf));

        if (getIncludePreludes() != null && getIncludePreludes().size() > 0) {
            buff = getIncludePreludes();

            //   register
            size = buff.size();
            for (int i = 0; i < size; i++) {
                ret.addIncludePrelude((String)buff.elementAt(i));
            }
        }

        if (getIncludeCodas() != null && getIncludeCodas().size() > 0) {
            buff = getIncludeCodas();

            //   register
            size = buff.size();
            for (int i = 0; i < size; i++) {
                ret.addIncludeCoda((String)buff.elementAt(i));
            }
        }

        return ret;
    }

    /**
     * This method takes acquaintance about description.
     * <br><br>
     * @param  w_web            JSPPropertyGroupDescriptor
     * @throws Exception    General exception
     */
    public void toDescriptions(JSPPropertyGroupDescriptor w_web)
        throws Exception {

        String buf;

        // Iteration follows HashMap order, so the order of descriptions added to the descriptor is
        // not the order in the document.
        for (Iterator it = getDescriptions().keySet().iterator(); it.hasNext();) {
            buf = (String)it.next();
            w_web.addDescription(DescriptorFactory.createLangKeeper(buf,
                    (String)getDescriptions().get(buf)));
        }
    }

    /**
     * This method takes acquaintance about name.
     * <br><br>
     * @param  w_web        JSPPropertyGroupDescriptor
     * @throws Exception    General exception
     */
    public void toDisplayNames(JSPPropertyGroupDescriptor w_web)
        throws Exception {

        String buf;

        // Display names are added in HashMap key order as well.
        for (Iterator it = getDisplayNames().keySet().iterator(); it.hasNext();) {
            buf = (String)it.next();
            w_web.addName(DescriptorFactory.createLangKeeper(buf,
                    (String)getDisplayNames().get(buf)));
        }
    }

    /**
     * This method takes acquaintance about icon.
     * <br><br>
     * @param  w_web        JSPPropertyGroupDescriptor
     * @throws Exception    General exception
     */
    public JSPPropertyGroupDescriptor toIcons(JSPPropertyGroupDescriptor w_web)
        throws Exception {

        Vector buff = getIcons();

        for (int i = 0; i < buff.size(); i++) {
            // Each icon folds its values into the descriptor returned by the previous icon.
            w_web = ((Icon)buff.elementAt(i)).toIcon(w_web);
        }
        return w_web;
    }

    /**
     * This method ensures to check Items of jsp-property-group
     * <br><br>
     * @param webxml      WebBundle Descriptor
     * @throws ExecuteException  ExecuteException
     */
    public void checkItems(WebBundleDescriptor webxml)
        throws ExecuteException {

        // Duplicate languages are checked first, so this error takes precedence over version and
        // value errors.
        if (xmlLangError != null) {
            throw xmlLangError;
        }

        if ((webxml != null) && (webxml.isWEB22() || webxml.isWEB23())) {
            //Servlet 2.2 and 2.3 allow at most one <description>, <display-name>
            //and <icon> element; icons are counted regardless of xml:lang
            String servlet;
            if (webxml.isWEB22()) {
                servlet = "Servlet2.2";
            } else {
                servlet = "Servlet2.3";
            }

            // Because the map keys by language, two descriptions in different languages count as 2
            // here, but two with the same language were already caught as xmlLangError.
            if ((getDescriptions() != null) && (getDescriptions().size() > 1)) {
                throw new ExecuteException("KDJE37383-E",
                    new Object[] {servlet, "description"});
            }

            if ((getDisplayNames() != null) && (getDisplayNames().size() > 1)) {
                throw new ExecuteException("KDJE37383-E",
                    new Object[] {servlet, "display-name"});
            }

            if ((getIcons() != null) && (getIcons().size() > 1)) {
                throw new ExecuteException("KDJE37383-E",
                    new Object[] {servlet, "icon"});
            }
        }

        String buf;

        //  el-ignored
        buf = getElIgnored();
        // Whitespace is trimmed before comparing, but the check is case sensitive: "TRUE" fails
        // although Boolean.valueOf would accept it; an empty or blank value passes as unset.
        if ((buf != null) && !buf.trim().equals("") &&
                !buf.trim().equals("true") && !buf.trim().equals("false")) {
            throw new ExecuteException("KDJE37322-E",
                new Object[] {"el-ignored", buf});
        }

        //  scripting-invalid
        buf = getScriptingInvalid();
        if ((buf != null) && !buf.trim().equals("") &&
                !buf.trim().equals("true") && !buf.trim().equals("false")) {
            throw new ExecuteException("KDJE37322-E",
                new Object[] {"scripting-invalid", buf});
        }

        //  is-xml
        buf = getIsXml();
        if ((buf != null) && !buf.trim().equals("") &&
                !buf.trim().equals("true") && !buf.trim().equals("false")) {
            throw new ExecuteException("KDJE37322-E",
                new Object[] {"is-xml", buf});
        }
    }
}
