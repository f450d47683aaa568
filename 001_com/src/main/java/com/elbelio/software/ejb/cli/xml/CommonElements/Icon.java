/*
 * Maps an icon element, with optional small-icon and large-icon children, between the XML tree and
 * the deployment descriptors. The createNode factories build the element through
 * doc.createElementEx("icon") and then set child text through the private setters, which change
 * the DOM and the cached fields together. The descriptor overloads walk a descriptor's large and
 * then small LangKeeper sets, and merge entries that share an xml:lang value into one Icon, so the
 * returned Vector holds one element per language. In the other direction, doneParse copies the
 * parsed child text into the fields. The toIcon overloads then read those fields and the xml:lang
 * attribute (default "en") back into a descriptor, so on a parsed node doneParse must run before
 * toIcon.
 */
package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Icon
 * icon type
 *
 * <!ELEMENT icon (small-icon?, large-icon?)>
 */

public class Icon extends EJBElementNode {
    /**
     * Cached text of the small-icon child; null until doneParse or setSmallIcon assigns it, and it
     * stays null if doneParse finds no small-icon child.
     */
    private String small_icon = null;
    private String large_icon = null;
    /**
     * Child tag names in the order the element allows them; the setters pass this array to
     * replaceText, and the static block indexes it into childOrder.
     */
    static private String[] tags = {"small-icon", "large-icon"};
    /**
     * Static and shared by every Icon: maps each tag name to its position, so "small-icon" maps to
     * 0 and "large-icon" to 1.
     */
    static private Hashtable childOrder = new Hashtable();
    static {
        // Runs once at class load; the boxed loop index becomes the position stored for each tag.
        for(int i = 0; i < tags.length; ++i)
            childOrder.put(tags[i], new Integer(i));
    }
    /**
     * Returns the shared static table itself, not a copy, so a change made through it is seen by
     * every Icon.
     */
    public Hashtable getChildOrder(){
        return childOrder;
    }

    /**
     * Base factory used by most others; the cast succeeds only if createElementEx returns an Icon
     * for the tag "icon", otherwise a ClassCastException is thrown.
     */
    public static Icon createNode(XmlDocument doc)
        throws DOMException
    {
        Icon el = (Icon)doc.createElementEx("icon");
        return el;
    }

    /**
     * Builds an Icon with no xml:lang attribute and both children set to empty text;
     * getXmlLangAttr later reports "en" for it because the attribute is absent.
     */
    public static Icon createNodeNoLangEmpty(XmlDocument doc) throws Exception{
        Icon el = (Icon)createNode(doc);
        String small_icon = "";
        el.setSmallIcon(small_icon);
        String large_icon = "";
        el.setLargeIcon(large_icon);
        return el;
    }

    /**
     * Copies the application's icon URIs; a null URI skips its setter, so that child is not
     * written by this method and its field stays null.
     */
    public static Icon createNode(XmlDocument doc, Application app) throws Exception{
        Icon el = (Icon)createNode(doc);
        if (app.getSmallIconUri() != null) el.setSmallIcon(app.getSmallIconUri());
        if (app.getLargeIconUri() != null) el.setLargeIcon(app.getLargeIconUri());
        return el;
    }

    /**
     * Same as the one-argument factory, but also sets the given language as the xml:lang
     * attribute, which getXmlLangAttr reads back.
     */
    public static Icon createNode(XmlDocument doc, String xmlLang)
        throws DOMException
    {
        Icon el = (Icon)doc.createElementEx("icon");
        el.setAttribute("xml:lang", xmlLang);
        return el;
    }

    /**
     * Builds an Icon tagged "en" whose fields end as empty strings rather than null; large is
     * written before small, and both writes go through replaceText with the same tags array.
     */
    public static Icon createNodeEmpty(XmlDocument doc)
        throws DOMException
    {
        String xmlLang = "en";
        String empty = "";
        Icon el = createNode(doc, xmlLang);
        el.setLargeIcon(empty);
        el.setSmallIcon(empty);
        return el;
    }

    /**
     * EjbBundleDescriptor -> Icon's
     */
    public static Vector createNode(XmlDocument doc, com.elbelio.software.ejb.deployment.EjbBundleDescriptor desc) throws DOMException
    {
        // Groups icon URIs by language: attr_map holds the Icon already made for each xml:lang
        // value, and vec keeps them in the order languages are first met, large set first.
        // Example: large {en:a.gif, ja:b.gif} and small {ja:c.gif} give two Icons, en with only a
        // large-icon and ja with both. Two empty sets give an empty Vector.
        Vector vec = new Vector();
        HashMap attr_map = new HashMap();
        // large_icon
        Set large_icon_set = desc.getLargeIconUriSet();
        // Both sets are fetched before either loop runs; they are only iterated here and never
        // changed.
        Set small_icon_set = desc.getSmallIconUriSet();
        for(Iterator it = large_icon_set.iterator(); it.hasNext(); ){
            com.elbelio.software.ejb.deployment.LangKeeper keeper = (com.elbelio.software.ejb.deployment.LangKeeper)it.next();
            String lang_attr = keeper.getXmlLang();
            String icon_uri = keeper.getTagText();
            Icon icon;
            // Looks up and assigns in one expression; on a miss it creates the Icon and records it
            // in both vec and attr_map, so the small loop later finds it under the same key.
            if((icon = (Icon)attr_map.get(lang_attr)) == null){
                icon = Icon.createNode(doc, lang_attr);
                vec.add(icon);
                attr_map.put(lang_attr, icon);
            }
            // If one set holds two entries with the same language, the later one in iteration
            // order overwrites the earlier URI on the same Icon.
            icon.setLargeIcon(icon_uri);
        }
        // small_icon
        for(Iterator it = small_icon_set.iterator(); it.hasNext(); ){
            com.elbelio.software.ejb.deployment.LangKeeper keeper = (com.elbelio.software.ejb.deployment.LangKeeper)it.next();
            String lang_attr = keeper.getXmlLang();
            String icon_uri = keeper.getTagText();
            Icon icon;
            // Reuses the Icon the large loop made for this language, so a language with both sizes
            // yields one element, not two.
            if((icon = (Icon)attr_map.get(lang_attr)) == null){
                icon = Icon.createNode(doc, lang_attr);
                vec.add(icon);
                attr_map.put(lang_attr, icon);
            }
            icon.setSmallIcon(icon_uri);
        }
        return vec;
    }

    /**
     * EjbEntityDescriptor -> Icon's
     */
    public static Vector createNode(XmlDocument doc, com.elbelio.software.ejb.deployment.EjbEntityDescriptor desc) throws DOMException
    {
        // Same per-language merge as the EjbBundleDescriptor overload, applied to an entity bean's
        // icon sets. Each element of a set must be a LangKeeper, or the cast throws
        // ClassCastException.
        Vector vec = new Vector();
        HashMap attr_map = new HashMap();
        // large_icon
        Set large_icon_set = desc.getLargeIconUriSet();
        Set small_icon_set = desc.getSmallIconUriSet();
        for(Iterator it = large_icon_set.iterator(); it.hasNext(); ){
            com.elbelio.software.ejb.deployment.LangKeeper keeper = (com.elbelio.software.ejb.deployment.LangKeeper)it.next();
            String lang_attr = keeper.getXmlLang();
            String icon_uri = keeper.getTagText();
            Icon icon;
            if((icon = (Icon)attr_map.get(lang_attr)) == null){
                icon = Icon.createNode(doc, lang_attr);
                vec.add(icon);
                attr_map.put(lang_attr, icon);
            }
            icon.setLargeIcon(icon_uri);
        }
        // small_icon
        for(Iterator it = small_icon_set.iterator(); it.hasNext(); ){
            com.elbelio.software.ejb.deployment.LangKeeper keeper = (com.elbelio.software.ejb.deployment.LangKeeper)it.next();
            String lang_attr = keeper.getXmlLang();
            String icon_uri = keeper.getTagText();
            Icon icon;
            if((icon = (Icon)attr_map.get(lang_attr)) == null){
                icon = Icon.createNode(doc, lang_attr);
                vec.add(icon);
                attr_map.put(lang_attr, icon);
            }
            icon.setSmallIcon(icon_uri);
        }
        return vec;
    }

    /**
     * WebBundleDescriptor -> Icon's
     */
    public static Vector createNode(XmlDocument doc, com.elbelio.software.ejb.deployment.WebBundleDescriptor desc)
    throws DOMException {
        // Same per-language merge for a web bundle. A language found only in the small set still
        // gets its own Icon, created in the second loop with no large-icon written by this method.
        Vector vec = new Vector();
        HashMap attr_map = new HashMap();
        // large_icon
        Set large_icon_set = desc.getLargeIconUriSet();
        Set small_icon_set = desc.getSmallIconUriSet();
        for(Iterator it = large_icon_set.iterator(); it.hasNext(); ){
            com.elbelio.software.ejb.deployment.LangKeeper keeper = (com.elbelio.software.ejb.deployment.LangKeeper)it.next();
            String lang_attr = keeper.getXmlLang();
            String icon_uri = keeper.getTagText();
            Icon icon;
            if((icon = (Icon)attr_map.get(lang_attr)) == null){
                icon = Icon.createNode(doc, lang_attr);
                vec.add(icon);
                attr_map.put(lang_attr, icon);
            }
            icon.setLargeIcon(icon_uri);
        }
        // small_icon
        for(Iterator it = small_icon_set.iterator(); it.hasNext(); ){
            com.elbelio.software.ejb.deployment.LangKeeper keeper = (com.elbelio.software.ejb.deployment.LangKeeper)it.next();
            String lang_attr = keeper.getXmlLang();
            String icon_uri = keeper.getTagText();
            Icon icon;
            if((icon = (Icon)attr_map.get(lang_attr)) == null){
                icon = Icon.createNode(doc, lang_attr);
                vec.add(icon);
                attr_map.put(lang_attr, icon);
            }
            icon.setSmallIcon(icon_uri);
        }
        return vec;
    }

    /**
     * EjbSessionDescriptor -> Icon's
     */
    public static Vector createNode(XmlDocument doc, com.elbelio.software.ejb.deployment.EjbSessionDescriptor desc) throws DOMException
    {
        // Same per-language merge for a session bean. Language keys are compared with
        // String.equals, so "en" and "EN" produce two separate Icons.
        Vector vec = new Vector();
        HashMap attr_map = new HashMap();
        // large_icon
        Set large_icon_set = desc.getLargeIconUriSet();
        Set small_icon_set = desc.getSmallIconUriSet();
        for(Iterator it = large_icon_set.iterator(); it.hasNext(); ){
            com.elbelio.software.ejb.deployment.LangKeeper keeper = (com.elbelio.software.ejb.deployment.LangKeeper)it.next();
            String lang_attr = keeper.getXmlLang();
            String icon_uri = keeper.getTagText();
            Icon icon;
            if((icon = (Icon)attr_map.get(lang_attr)) == null){
                icon = Icon.createNode(doc, lang_attr);
                vec.add(icon);
                attr_map.put(lang_attr, icon);
            }
            icon.setLargeIcon(icon_uri);
        }
        // small_icon
        for(Iterator it = small_icon_set.iterator(); it.hasNext(); ){
            com.elbelio.software.ejb.deployment.LangKeeper keeper = (com.elbelio.software.ejb.deployment.LangKeeper)it.next();
            String lang_attr = keeper.getXmlLang();
            String icon_uri = keeper.getTagText();
            Icon icon;
            if((icon = (Icon)attr_map.get(lang_attr)) == null){
                icon = Icon.createNode(doc, lang_attr);
                vec.add(icon);
                attr_map.put(lang_attr, icon);
            }
            icon.setSmallIcon(icon_uri);
        }
        return vec;
    }

    /**
     * WebComponentDescriptor -> Icon's
     */
    public static Vector createNode(XmlDocument doc, com.elbelio.software.ejb.deployment.web.WebComponentDescriptor desc)
    throws DOMException {
        // Same per-language merge for a web component. Which language comes first in vec depends
        // on the iteration order of the Set the descriptor returns.
        Vector vec = new Vector();
        HashMap attr_map = new HashMap();
        // large_icon
        Set large_icon_set = desc.getLargeIconUriSet();
        Set small_icon_set = desc.getSmallIconUriSet();
        for(Iterator it = large_icon_set.iterator(); it.hasNext(); ){
            com.elbelio.software.ejb.deployment.LangKeeper keeper = (com.elbelio.software.ejb.deployment.LangKeeper)it.next();
            String lang_attr = keeper.getXmlLang();
            String icon_uri = keeper.getTagText();
            Icon icon;
            if((icon = (Icon)attr_map.get(lang_attr)) == null){
                icon = Icon.createNode(doc, lang_attr);
                vec.add(icon);
                attr_map.put(lang_attr, icon);
            }
            icon.setLargeIcon(icon_uri);
        }
        // small_icon
        for(Iterator it = small_icon_set.iterator(); it.hasNext(); ){
            com.elbelio.software.ejb.deployment.LangKeeper keeper = (com.elbelio.software.ejb.deployment.LangKeeper)it.next();
            String lang_attr = keeper.getXmlLang();
            String icon_uri = keeper.getTagText();
            Icon icon;
            if((icon = (Icon)attr_map.get(lang_attr)) == null){
                icon = Icon.createNode(doc, lang_attr);
                vec.add(icon);
                attr_map.put(lang_attr, icon);
            }
            icon.setSmallIcon(icon_uri);
        }
        return vec;
    }

    /**
     * EjbMessageBeanDescriptor -> Icon's
     */
    public static Vector createNode(XmlDocument doc, com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor desc) throws DOMException
    {
        // Same per-language merge for a message bean. HashMap accepts a null key, so every entry
        // whose getXmlLang returns null is merged into one Icon.
        Vector vec = new Vector();
        HashMap attr_map = new HashMap();
        // large_icon
        Set large_icon_set = desc.getLargeIconUriSet();
        Set small_icon_set = desc.getSmallIconUriSet();
        for(Iterator it = large_icon_set.iterator(); it.hasNext(); ){
            com.elbelio.software.ejb.deployment.LangKeeper keeper = (com.elbelio.software.ejb.deployment.LangKeeper)it.next();
            String lang_attr = keeper.getXmlLang();
            String icon_uri = keeper.getTagText();
            Icon icon;
            if((icon = (Icon)attr_map.get(lang_attr)) == null){
                icon = Icon.createNode(doc, lang_attr);
                vec.add(icon);
                attr_map.put(lang_attr, icon);
            }
            icon.setLargeIcon(icon_uri);
        }
        // small_icon
        for(Iterator it = small_icon_set.iterator(); it.hasNext(); ){
            com.elbelio.software.ejb.deployment.LangKeeper keeper = (com.elbelio.software.ejb.deployment.LangKeeper)it.next();
            String lang_attr = keeper.getXmlLang();
            String icon_uri = keeper.getTagText();
            Icon icon;
            if((icon = (Icon)attr_map.get(lang_attr)) == null){
                icon = Icon.createNode(doc, lang_attr);
                vec.add(icon);
                attr_map.put(lang_attr, icon);
            }
            icon.setSmallIcon(icon_uri);
        }
        return vec;
    }


    /**
     * JSPPropertyGroupDescriptor -> Icon's
     */
    public static Vector createNode(XmlDocument doc, com.elbelio.software.ejb.deployment.web.JSPPropertyGroupDescriptor desc) throws DOMException
    {
        // Same per-language merge for a JSP property group. A DOMException thrown by a setter ends
        // the method, and the Icons built so far are not returned.
        Vector vec = new Vector();
        HashMap attr_map = new HashMap();
        // large_icon
        Set large_icon_set = desc.getLargeIconUriSet();
        Set small_icon_set = desc.getSmallIconUriSet();
        for(Iterator it = large_icon_set.iterator(); it.hasNext(); ){
            com.elbelio.software.ejb.deployment.LangKeeper keeper = (com.elbelio.software.ejb.deployment.LangKeeper)it.next();
            String lang_attr = keeper.getXmlLang();
            String icon_uri = keeper.getTagText();
            Icon icon;
            if((icon = (Icon)attr_map.get(lang_attr)) == null){
                icon = Icon.createNode(doc, lang_attr);
                vec.add(icon);
                attr_map.put(lang_attr, icon);
            }
            icon.setLargeIcon(icon_uri);
        }
        // small_icon
        for(Iterator it = small_icon_set.iterator(); it.hasNext(); ){
            com.elbelio.software.ejb.deployment.LangKeeper keeper = (com.elbelio.software.ejb.deployment.LangKeeper)it.next();
            String lang_attr = keeper.getXmlLang();
            String icon_uri = keeper.getTagText();
            Icon icon;
            if((icon = (Icon)attr_map.get(lang_attr)) == null){
                icon = Icon.createNode(doc, lang_attr);
                vec.add(icon);
                attr_map.put(lang_attr, icon);
            }
            icon.setSmallIcon(icon_uri);
        }
        return vec;
    }

    /**
     * Application Listener -> Icon's
     */
    public static Vector createNode(XmlDocument doc, com.elbelio.software.ejb.deployment.web.AppListenerDescriptor desc) throws DOMException
    {
        // Same per-language merge for an application listener. An entry is processed even when its
        // tag text is empty, so an Icon can carry empty child text.
        Vector vec = new Vector();
        HashMap attr_map = new HashMap();
        // large_icon
        Set large_icon_set = desc.getLargeIconUriSet();
        Set small_icon_set = desc.getSmallIconUriSet();
        for(Iterator it = large_icon_set.iterator(); it.hasNext(); ){
            com.elbelio.software.ejb.deployment.LangKeeper keeper = (com.elbelio.software.ejb.deployment.LangKeeper)it.next();
            String lang_attr = keeper.getXmlLang();
            String icon_uri = keeper.getTagText();
            Icon icon;
            if((icon = (Icon)attr_map.get(lang_attr)) == null){
                icon = Icon.createNode(doc, lang_attr);
                vec.add(icon);
                attr_map.put(lang_attr, icon);
            }
            icon.setLargeIcon(icon_uri);
        }
        // small_icon
        for(Iterator it = small_icon_set.iterator(); it.hasNext(); ){
            com.elbelio.software.ejb.deployment.LangKeeper keeper = (com.elbelio.software.ejb.deployment.LangKeeper)it.next();
            String lang_attr = keeper.getXmlLang();
            String icon_uri = keeper.getTagText();
            Icon icon;
            if((icon = (Icon)attr_map.get(lang_attr)) == null){
                icon = Icon.createNode(doc, lang_attr);
                vec.add(icon);
                attr_map.put(lang_attr, icon);
            }
            icon.setSmallIcon(icon_uri);
        }
        return vec;
    }

    /**
     * Servlet Filter -> Icon's
     */
    public static Vector createNode(XmlDocument doc, com.elbelio.software.ejb.deployment.ServletFilterDescriptor desc) throws DOMException
    {
        // Same per-language merge for a servlet filter. Since the large loop runs first, a
        // language's Icon is always created by that loop when the language appears in the large
        // set.
        Vector vec = new Vector();
        HashMap attr_map = new HashMap();
        // large_icon
        Set large_icon_set = desc.getLargeIconUriSet();
        Set small_icon_set = desc.getSmallIconUriSet();
        for(Iterator it = large_icon_set.iterator(); it.hasNext(); ){
            com.elbelio.software.ejb.deployment.LangKeeper keeper = (com.elbelio.software.ejb.deployment.LangKeeper)it.next();
            String lang_attr = keeper.getXmlLang();
            String icon_uri = keeper.getTagText();
            Icon icon;
            if((icon = (Icon)attr_map.get(lang_attr)) == null){
                icon = Icon.createNode(doc, lang_attr);
                vec.add(icon);
                attr_map.put(lang_attr, icon);
            }
            icon.setLargeIcon(icon_uri);
        }
        // small_icon
        for(Iterator it = small_icon_set.iterator(); it.hasNext(); ){
            com.elbelio.software.ejb.deployment.LangKeeper keeper = (com.elbelio.software.ejb.deployment.LangKeeper)it.next();
            String lang_attr = keeper.getXmlLang();
            String icon_uri = keeper.getTagText();
            Icon icon;
            if((icon = (Icon)attr_map.get(lang_attr)) == null){
                icon = Icon.createNode(doc, lang_attr);
                vec.add(icon);
                attr_map.put(lang_attr, icon);
            }
            icon.setSmallIcon(icon_uri);
        }
        return vec;
    }

    /**
     * Connector -> Icon's
     */
    public static Vector createNode(XmlDocument doc, com.elbelio.software.ejb.deployment.ConnectorDescriptor desc) throws DOMException
    {
        // Same per-language merge for a connector. The result holds at most one Icon per distinct
        // language across both sets combined.
        Vector vec = new Vector();
        HashMap attr_map = new HashMap();
        // large_icon
        Set large_icon_set = desc.getLargeIconUriSet();
        Set small_icon_set = desc.getSmallIconUriSet();
        for(Iterator it = large_icon_set.iterator(); it.hasNext(); ){
            com.elbelio.software.ejb.deployment.LangKeeper keeper = (com.elbelio.software.ejb.deployment.LangKeeper)it.next();
            String lang_attr = keeper.getXmlLang();
            String icon_uri = keeper.getTagText();
            Icon icon;
            if((icon = (Icon)attr_map.get(lang_attr)) == null){
                icon = Icon.createNode(doc, lang_attr);
                vec.add(icon);
                attr_map.put(lang_attr, icon);
            }
            icon.setLargeIcon(icon_uri);
        }
        // small_icon
        for(Iterator it = small_icon_set.iterator(); it.hasNext(); ){
            com.elbelio.software.ejb.deployment.LangKeeper keeper = (com.elbelio.software.ejb.deployment.LangKeeper)it.next();
            String lang_attr = keeper.getXmlLang();
            String icon_uri = keeper.getTagText();
            Icon icon;
            if((icon = (Icon)attr_map.get(lang_attr)) == null){
                icon = Icon.createNode(doc, lang_attr);
                vec.add(icon);
                attr_map.put(lang_attr, icon);
            }
            icon.setSmallIcon(icon_uri);
        }
        return vec;
    }

    /**
     * Copies each small-icon and large-icon child's text into the matching field. Other child
     * nodes, such as whitespace text, match neither name and are skipped. If a tag repeats, the
     * last one wins, and a missing tag leaves its field as it was.
     */
    public void doneParse(ParseContext ctx)
        throws SAXException
    {
        NodeList nl = getChildNodes();
        for(int i = 0; i < nl.getLength(); ++i){
            Node n = (Node)nl.item(i);
            String name = n.getNodeName();
            if(name.equals("small-icon"))
                small_icon = getValueString(n.getChildNodes());
            else if(name.equals("large-icon"))
                large_icon = getValueString(n.getChildNodes());
        }
    }

    public String getSmallIcon(){
        return small_icon;
    }

    public String getLargeIcon(){
        return large_icon;
    }

    /**
     * Writes the DOM through replaceText before caching the value, so if replaceText throws
     * DOMException the field keeps its old value and stays in step with the tree.
     */
    private void setSmallIcon(String small_icon) throws DOMException{
        replaceText("small-icon", small_icon, tags);
        this.small_icon = small_icon;
    }

    /**
     * Large-size twin of setSmallIcon, with the same DOM-first order so that a DOMException leaves
     * the field unchanged.
     */
    private void setLargeIcon(String large_icon) throws DOMException{
        replaceText("large-icon", large_icon, tags);
        this.large_icon = large_icon;
    }

    /* Icon ->  EjbBundleDescriptor */
    public com.elbelio.software.ejb.deployment.EjbBundleDescriptor toIcon(com.elbelio.software.ejb.deployment.EjbBundleDescriptor desc) throws Exception{
        // Pushes both URIs into the descriptor under one language: getXmlLangAttr gives "en" when
        // xml:lang is absent, and a field left null by doneParse is passed to createLangKeeper as
        // null. The small keeper is built first, but the large one is added first.
        String lang_attr = getXmlLangAttr();
        com.elbelio.software.ejb.deployment.LangKeeper small_keeper = DescriptorFactory.createLangKeeper(lang_attr, getSmallIcon());
        desc.addLargeIconUri(DescriptorFactory.createLangKeeper(lang_attr, getLargeIcon()));
        desc.addSmallIconUri(small_keeper);
        return desc;
    }

    /* Icon ->  EjbSessionDescriptor */
    public com.elbelio.software.ejb.deployment.EjbSessionDescriptor toIcon(com.elbelio.software.ejb.deployment.EjbSessionDescriptor desc) throws Exception{
        // Same conversion for a session bean; one Icon always adds exactly one large and one small
        // keeper, so calling this for several Icons adds one pair per Icon.
        String lang_attr = getXmlLangAttr();
        com.elbelio.software.ejb.deployment.LangKeeper small_keeper = DescriptorFactory.createLangKeeper(lang_attr, getSmallIcon());
        desc.addLargeIconUri(DescriptorFactory.createLangKeeper(lang_attr, getLargeIcon()));
        desc.addSmallIconUri(small_keeper);
        return desc;
    }

    /* Icon ->  EjbEntityDescriptor */
    public com.elbelio.software.ejb.deployment.EjbEntityDescriptor toIcon(com.elbelio.software.ejb.deployment.EjbEntityDescriptor desc) throws Exception{
        // Same conversion for an entity bean; the same lang_attr value is used for both keepers,
        // so both sizes land under one language.
        String lang_attr = getXmlLangAttr();
        com.elbelio.software.ejb.deployment.LangKeeper small_keeper = DescriptorFactory.createLangKeeper(lang_attr, getSmallIcon());
        desc.addLargeIconUri(DescriptorFactory.createLangKeeper(lang_attr, getLargeIcon()));
        desc.addSmallIconUri(small_keeper);
        return desc;
    }

    /* Icon ->  WebBundleDescriptor */
    public com.elbelio.software.ejb.deployment.WebBundleDescriptor toIcon(com.elbelio.software.ejb.deployment.WebBundleDescriptor desc) throws Exception{
        // Same conversion for a web bundle; the descriptor passed in is modified and also
        // returned.
        String lang_attr = getXmlLangAttr();
        com.elbelio.software.ejb.deployment.LangKeeper small_keeper = DescriptorFactory.createLangKeeper(lang_attr, getSmallIcon());
        desc.addLargeIconUri(DescriptorFactory.createLangKeeper(lang_attr, getLargeIcon()));
        desc.addSmallIconUri(small_keeper);
        return desc;
    }

    /* Icon ->  WebComponentDescriptor */
    public com.elbelio.software.ejb.deployment.web.WebComponentDescriptor toIcon(com.elbelio.software.ejb.deployment.web.WebComponentDescriptor desc) throws Exception{
        // Same conversion for a web component; getXmlLangAttr is read once and reused for both
        // keepers.
        String lang_attr = getXmlLangAttr();
        com.elbelio.software.ejb.deployment.LangKeeper small_keeper = DescriptorFactory.createLangKeeper(lang_attr, getSmallIcon());
        desc.addLargeIconUri(DescriptorFactory.createLangKeeper(lang_attr, getLargeIcon()));
        desc.addSmallIconUri(small_keeper);
        return desc;
    }

    /* Icon ->   EjbMessageBeanDescriptor */
    public com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor toIcon(com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor desc) throws Exception{
        // Same conversion for a message bean; exceptions from createLangKeeper or the add calls
        // propagate, since the method declares throws Exception.
        String lang_attr = getXmlLangAttr();
        com.elbelio.software.ejb.deployment.LangKeeper small_keeper = DescriptorFactory.createLangKeeper(lang_attr, getSmallIcon());
        desc.addLargeIconUri(DescriptorFactory.createLangKeeper(lang_attr, getLargeIcon()));
        desc.addSmallIconUri(small_keeper);
        return desc;
    }

    /* Icon ->   ServletFilterDescriptor */
    public com.elbelio.software.ejb.deployment.ServletFilterDescriptor toIcon(com.elbelio.software.ejb.deployment.ServletFilterDescriptor desc) throws Exception{
        // Same conversion for a servlet filter; the fields are read through the getters, so their
        // values are whatever doneParse or the setters last stored.
        String lang_attr = getXmlLangAttr();
        com.elbelio.software.ejb.deployment.LangKeeper small_keeper = DescriptorFactory.createLangKeeper(lang_attr, getSmallIcon());
        desc.addLargeIconUri(DescriptorFactory.createLangKeeper(lang_attr, getLargeIcon()));
        desc.addSmallIconUri(small_keeper);
        return desc;
    }


    /* Icon ->   JSPPropertyGroupDescriptor */
    public com.elbelio.software.ejb.deployment.web.JSPPropertyGroupDescriptor toIcon(com.elbelio.software.ejb.deployment.web.JSPPropertyGroupDescriptor desc) throws Exception{
        // Same conversion for a JSP property group, adding the large keeper before the small one
        // as in most overloads.
        String lang_attr = getXmlLangAttr();
        com.elbelio.software.ejb.deployment.LangKeeper small_keeper = DescriptorFactory.createLangKeeper(lang_attr, getSmallIcon());
        desc.addLargeIconUri(DescriptorFactory.createLangKeeper(lang_attr, getLargeIcon()));
        desc.addSmallIconUri(small_keeper);
        return desc;
    }



    /* Icon ->   Descriptor */
    public com.elbelio.software.ejb.deployment.Descriptor toIcon(com.elbelio.software.ejb.deployment.Descriptor desc) throws Exception{
        // Java picks the overload by the argument's static type at compile time, so this one
        // serves callers whose static type is Descriptor, or a subtype with no overload of its
        // own.
        String lang_attr = getXmlLangAttr();
        com.elbelio.software.ejb.deployment.LangKeeper small_keeper = DescriptorFactory.createLangKeeper(lang_attr, getSmallIcon());
        desc.addLargeIconUri(DescriptorFactory.createLangKeeper(lang_attr, getLargeIcon()));
        desc.addSmallIconUri(small_keeper);
        return desc;
    }

    /* Icon ->   AppListenerDescriptorImpl */
    public com.elbelio.software.ejb.deployment.AppListenerDescriptorImpl toIcon(com.elbelio.software.ejb.deployment.AppListenerDescriptorImpl desc) throws Exception{
        // Same conversion for an application listener implementation, with the large keeper added
        // first.
        String lang_attr = getXmlLangAttr();
        com.elbelio.software.ejb.deployment.LangKeeper small_keeper = DescriptorFactory.createLangKeeper(lang_attr, getSmallIcon());
        desc.addLargeIconUri(DescriptorFactory.createLangKeeper(lang_attr, getLargeIcon()));
        desc.addSmallIconUri(small_keeper);
        return desc;
    }

    /* Icon ->   ConnectorDescriptor */
    public com.elbelio.software.ejb.deployment.ConnectorDescriptor toIcon(com.elbelio.software.ejb.deployment.ConnectorDescriptor desc) throws Exception{
        // Unlike the other overloads, this one builds both keepers before adding either and adds
        // the small keeper before the large one.
        String lang_attr = getXmlLangAttr();
        com.elbelio.software.ejb.deployment.LangKeeper small_keeper = DescriptorFactory.createLangKeeper(lang_attr, getSmallIcon());
        com.elbelio.software.ejb.deployment.LangKeeper large_keeper = DescriptorFactory.createLangKeeper(lang_attr, getLargeIcon());
        desc.addSmallIconUri(small_keeper);
        desc.addLargeIconUri(large_keeper);
        return desc;
    }

    /**
     * Reads xml:lang from the attribute map and falls back to "en" when it is absent, so a node
     * built by createNodeNoLangEmpty reads back as "en".
     */
    public String getXmlLangAttr(){
        String lang_attr = "en";
        Node xmllang = getAttributes().getNamedItem("xml:lang");
        if(xmllang != null)
            lang_attr = xmllang.getNodeValue();
        return lang_attr;
    }


    /* check elements including in Icon */
    public void checkItems() throws ExecuteException {
    }
}
