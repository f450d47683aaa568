/*
 * Models a web-resource-collection element of a web deployment descriptor, with descriptions keyed
 * by xml:lang, a resource name, and lists of URL patterns and HTTP methods. Nodes are either built
 * from a deployment-layer collection through createNodes, which writes each child element and
 * caches its text, or filled from parsed children in doneParse. toWebResCollections turns the
 * cached values back into a deployment object. checkItems validates the cached values and throws
 * the first error it finds, including a duplicate-language error that parsing records but defers.
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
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

public class WebResourceCollection extends EJBElementNode {

    //--------------------------------------------------------------------------
    // インスタンス変数
    //--------------------------------------------------------------------------
    private Map descriptions = new HashMap();
    private String web_resource_name = null;
    private Vector url_pattern = new Vector();		    	// 0..n
    private Vector http_method = new Vector();		    	// 0..n
    /**
     * Set during parsing when two descriptions share an xml:lang. It is thrown only later by
     * checkItems, so doneParse itself does not fail on this case.
     */
    private ExecuteException xmlLangError = null;

    //--------------------------------------------------------------------------
    // 定数
    //--------------------------------------------------------------------------
    private static String[] tags = { "description", "web-resource-name", "url-pattern", "http-method" };  // 順序
    /**
     * The only values checkItems accepts in http-method entries.
     */
    private static String[] methods = {"DELETE", "GET", "HEAD", // メソッド
        "OPTIONS", "POST", "PUT", "TRACE"};
    /**
     * Shared by all instances; maps each tag name to its index in tags, from description 0 through
     * http-method 3.
     */
    private static Hashtable childOrder = new Hashtable();


    // static initializer
    static {
        // Fills childOrder once, when the class loads, from the order of the tags array.
        int i;
        for (i = 0; i < tags.length; i++)
            childOrder.put(tags[i], new Integer(i));
    }

    
    /* 子エレメントの順序を取得 */
    public int getChildOrder(String name) {
        // Returns -1 for a name that is not one of the four tags, e.g. "role-name".
        Integer i = (Integer) childOrder.get(name);
        return (i!=null) ? i.intValue() : -1;
    }
    /* 子エレメントの順序を取得 */
    public Hashtable getChildOrder() {
        // Returns the shared static table itself, so changes made by a caller affect every
        // instance.
        return childOrder;
    }

    //--------------------------------------------------------------------------
    // 紐付きコンストラクタ
    //--------------------------------------------------------------------------

    public static WebResourceCollection createNode(XmlDocument doc) throws DOMException {
        return (WebResourceCollection) doc.createElementEx("web-resource-collection");
    }
    /*
     * com.elbelio.software.ejb.deployment.web.WebResourceCollection
     */
    public static Vector createNodes(XmlDocument doc, Enumeration e) throws DOMException, Exception {
        // Each element of the enumeration must be a deployment-layer WebResourceCollection; any
        // other type causes a ClassCastException.
        Vector v = new Vector();
        while (e.hasMoreElements()) {
            v.add(createNode(doc, (com.elbelio.software.ejb.deployment.web.WebResourceCollection)e.nextElement()));
        }
        return v;
    }
    /**
     * Children are written in descriptor order: descriptions, name, URL patterns, HTTP methods. An
     * empty or null description set produces an empty description instead. URL patterns are
     * written only when the enumeration has elements, but HTTP methods are passed through even
     * when there are none.
     */
    private static WebResourceCollection createNode(XmlDocument doc, com.elbelio.software.ejb.deployment.web.WebResourceCollection f) throws DOMException, Exception {
        WebResourceCollection node = createNode(doc);
        if (f.getDescriptionSet()!=null && f.getDescriptionSet().size()>0)
            node.setDescriptions(f.getDescriptionSet());
        else
            node.setEmptyDescription();
        node.setWebResName(f.getName());
        if (f.getUrlPatterns()!=null && f.getUrlPatterns().hasMoreElements())
            node.setUrlPatterns( node.generateUrlPattern(doc, f.getUrlPatterns()));
        node.setHttpMethods( node.generateHttpMethod(doc, f.getHttpMethods()));
        return node;
    }
    /**
     * Calls insertText once per pattern and collects what it returns. setUrlPatterns then hands
     * these to insertNodes and reads their text back through getValueStrings.
     */
    private Vector generateUrlPattern(XmlDocument doc, Enumeration e) throws DOMException {
        Vector v = new Vector();
        while (e.hasMoreElements())
            v.add(insertText(tags[2], (String)e.nextElement(), tags));
        return v;
    }
    private Vector generateHttpMethod(XmlDocument doc, Enumeration e) throws DOMException {
        Vector v = new Vector();
        while (e.hasMoreElements())
            v.add(insertText(tags[3], (String)e.nextElement(), tags));
        return v;
    }

    //--------------------------------------------------------------------------
    // パースに関するメソッド
    //--------------------------------------------------------------------------
    public void doneParse(ParseContext pc) throws SAXException {

        // A description without xml:lang is stored under "en". For example, two descriptions that
        // both lack the attribute share the key "en": the second text replaces the first and
        // xmlLangError is set. URL patterns and methods are appended in document order.
        NodeList nl = getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            String tag = n.getNodeName();
            if (tag.equals(tags[0])) {
                String val = getValueString(n.getChildNodes());
                Node node = n.getAttributes().getNamedItem("xml:lang");
                String lang = (node!=null) ? node.getNodeValue() : "en";
                // 同じxml:langの説明が重複している場合はエラーを保持しておく
                String previous = (String)descriptions.put(lang, val);
                if (previous!=null)
                    xmlLangError = new ExecuteException("KDJE37378-E", new Object[]{"description", "xml:lang", lang});
            } else if (tag.equals(tags[1])) {
                web_resource_name = getValueString(n.getChildNodes());
            } else if (tag.equals(tags[2])) {
                url_pattern.addElement(getValueString(n.getChildNodes()));
            } else if (tag.equals(tags[3])) {
                http_method.addElement(getValueString(n.getChildNodes()));
            }
        }
    }

    /**
     * フィールド変数にキャッシュされたデータの返却
     */
    public Map getDescriptions() { return descriptions; }
    public String getWebResName() { return web_resource_name; }
    /**
     * Returns a copy, so callers that add or remove entries do not change the cached list.
     */
    public Vector getUrlPatterns() { return (Vector)url_pattern.clone(); }
    public Vector getHttpMethods() { return (Vector)http_method.clone(); }

    //--------------------------------------------------------------------------
    // 配備記述子の編集のためのメソッド
    //--------------------------------------------------------------------------
    private void setDescriptions(Set set) throws DOMException, Exception {
        // Each LangKeeper becomes one description element. When two entries share an xmlLang, the
        // later one wins in the new map, which then replaces the cleared one.
        descriptions.clear();
        Map map = new HashMap();
        Object[] o = set.toArray();
        for (int i=0; i<o.length; i++) {
            LangKeeper f = (LangKeeper)o[i];
            String xmlLang = f.getXmlLang();
            String tagText = f.getTagText();
            addText_LangElement(tags[0], tagText, xmlLang, false);
            map.put(xmlLang, tagText);
        }
        descriptions = map;
    }
    private void setWebResName(String t) throws DOMException {
        replaceText(tags[1], t, tags);
        web_resource_name = t;
    }
    private void setUrlPatterns(Vector v) throws DOMException {
        // Removes the previously cached entries before inserting the new nodes, and caches the
        // text of each new pattern.
        removeNodes(url_pattern);
        insertNodes(v, tags);
        url_pattern = getValueStrings(v);
    }
    /**
     * Works like setUrlPatterns, but for the http-method entries.
     */
    private void setHttpMethods(Vector v) throws DOMException {
        removeNodes(http_method);
        insertNodes(v, tags);
        http_method = getValueStrings(v);
    }

    public com.elbelio.software.ejb.deployment.web.WebResourceCollection toWebResCollections() {
        // Any descriptions already on the fresh object are removed first, so the result carries
        // only this node's descriptions.
        com.elbelio.software.ejb.deployment.web.WebResourceCollection wrc = DescriptorFactory.createWebResourceCollectionImpl();

        // Descriptions
        if (wrc.getDescriptionSet() != null && wrc.getDescriptionSet().size() > 0) {
            Object[] o = wrc.getDescriptionSet().toArray();
            for (int i=0; i<o.length; i++)
                wrc.removeDescription((LangKeeper)o[i]);
        }
        // Each cached language/text pair becomes one LangKeeper. Because the map is a HashMap, the
        // order in which they are added is not fixed.
        if (getDescriptions()!=null && getDescriptions().size()>0) {
            Iterator it = this.getDescriptions().keySet().iterator();
            while (it.hasNext()) {
                String key = (String)it.next();
                wrc.addDescription(DescriptorFactory.createLangKeeper(key, (String)this.getDescriptions().get(key)));
            }
        }

        wrc.setName(getWebResName());
        Vector v = getUrlPatterns();
        for (int i=0; i<v.size(); i++) 
            wrc.addUrlPattern((String)v.elementAt(i));
        v = getHttpMethods();
        for (int i=0; i<v.size(); i++) 
            wrc.addHttpMethod((String)v.elementAt(i));
        return wrc;
    }
    /**
     * Runs the checks in a fixed order and throws at the first failure: resource name, URL
     * patterns, HTTP methods, the deferred xml:lang error, then servlet-version rules.
     */
    public void checkItems(WebBundleDescriptor wbd) throws ExecuteException { 
        final String prefix = "KDJE37321-E";
        final String prefix2 = "KDJE37322-E";
        Vector wrcs = null;

        // <web-resource-name> 
        if (getWebResName() == null || getWebResName().trim().equals(""))
            throw new ExecuteException(prefix, new Object[] { tags[1] });
        // <url-pattern> 
        wrcs = getUrlPatterns();
        for (int i=0; i<wrcs.size(); i++)    // 空要素 
            if (((String)wrcs.elementAt(i)).trim().equals(""))
                throw new ExecuteException(prefix, new Object[] { tags[2] });
        // A non-empty result from checkRedundantValue is treated as the duplicated value and
        // included in the error.
        if (wrcs.size() > 0) {                           // 重複要素 
            String redundant = Util.checkRedundantValue(wrcs);
            if (!redundant.equals(""))
                throw new ExecuteException(prefix2, new Object[] { tags[2], redundant });
        }
        // <http-method>
        wrcs = getHttpMethods();
        for (int i=0; i<wrcs.size(); i++) { 
            String str = (String)wrcs.elementAt(i);
            if (str.trim().equals("")) 
                throw new ExecuteException(prefix, new Object[]{ tags[3] });
            // Each method must match one of the listed values; an unlisted value is reported
            // together with its text.
            if (!Util.isContain(str, methods))
                throw new ExecuteException(prefix2, new Object[]{ tags[3], str });
        }
        if (wrcs.size() > 0) {                          // 重複要素 
            String redundant = Util.checkRedundantValue(wrcs);
            if (!redundant.equals(""))
                throw new ExecuteException(prefix2, new Object[] { tags[3], redundant});
        }

        if (xmlLangError!=null)
            throw xmlLangError;
        // This label is used only in the 2.2/2.3 error message. It becomes "Servlet2.2" when
        // isWEB22 is true. For example, a 2.2 bundle with "en" and "ja" descriptions fails with
        // "Servlet2.2" and "description".
        String servlet = "Servlet2.3";
        if (wbd.isWEB22() || wbd.isWEB23()) {
            if (wbd.isWEB22())
                servlet = "Servlet2.2";
            if (getDescriptions()!=null && getDescriptions().size()>1) 
                throw new ExecuteException("KDJE37383-E", new Object[] { servlet, tags[0] });
        } else {
            // Servlet2.2/2.3以外では<url-pattern>が必須
            if (getUrlPatterns().size() == 0)
                throw new ExecuteException(prefix, new Object[] { tags[2] });
        }
    }
}
