/*
 * Models the jsp-config element, which holds any number of taglib and jsp-property-group child
 * nodes, kept both in the DOM and in two vectors. createNodes builds the element from a descriptor
 * by letting Taglib and JspPropertyGroup create their own node lists, which are then swapped in.
 * doneParse gathers the parsed children into the vectors. toJspConfig converts each entry back in
 * list order. checkItems validates every child and rejects repeated taglib URIs.
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.deployment.web.JSPConfigDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class JspConfig extends EJBElementNode {

    // elements
    private Vector taglibs = new Vector(); //taglibのノードのリスト
    /**
     * Both vectors start empty and hold DOM nodes; entries are later cast to Taglib or
     * JspPropertyGroup.
     */
    private Vector jsp_property_groups = new Vector();  //jsp-property-groupのノードのリスト
    // child elements order
    private static String[] tags = {
        "taglib",
        "jsp-property-group",
    };

    // Constructor
    public JspConfig(){
        // default
    }

    /* JspConfigの作成(新規) */
    public static JspConfig createNode(XmlDocument xmlDoc)
        throws DOMException {
        // return  JspConfig
        return (JspConfig)xmlDoc.createElementEx("jsp-config");
    }

    /* JspConfigの作成(Descriptorから変換) */
    public static JspConfig createNodes(XmlDocument xmlDoc,
                JSPConfigDescriptor jsp_descriptor) throws Exception{

        // jsp_descriptor must not be null, because the next test calls it directly and a null
        // would throw NullPointerException.
        JspConfig jsp_config = createNode(xmlDoc);

        //taglib
        if (jsp_descriptor.getTagLibs() != null) {
            // A null taglib list from the descriptor is skipped, which leaves the vector empty.
            Vector taglibs = Taglib.createNodes(xmlDoc, 
                            jsp_descriptor.getTagLibs());
            jsp_config.setTagLibs(taglibs);
        }

        //jsp_property_group
        if (jsp_descriptor.getJSPPropertyGroups() != null) {
            Vector jsp_property_group = JspPropertyGroup.createNodes(xmlDoc, 
                            jsp_descriptor.getJSPPropertyGroups());
            jsp_config.setJspPropertyGroups(jsp_property_group);
        }
        return jsp_config;
    }

    /* DOMの解釈終了以後にノードに対する処理を行う */
    /* 解析途中で受け取る必要のある値を取得する */
    public void doneParse(ParseContext context)
        throws SAXException {

        Node wnode;
        // childNodeのlist取得
        NodeList list = getChildNodes();
        // child nodes
        for (int i=0; i < list.getLength(); i++){
            wnode = list.item(i);
            String node_name = wnode.getNodeName();
            if (node_name.equals("taglib")) {
                // Matching children are appended without clearing first, so the vectors must be
                // empty when parsing finishes.
                taglibs.addElement(wnode);
            } else if (node_name.equals("jsp-property-group")) {
                jsp_property_groups.addElement(wnode);
            }
        }
    }

    /* getter */
    public Vector getTagLibs(){
        // The live vector is returned, so changes made by a caller alter this node's list but not
        // the DOM.
        return taglibs;
    }

    public Vector getJspPropertyGroups(){
        return jsp_property_groups;
    }

    /* setter */
    private void setTagLibs(Vector taglibs) throws DOMException {
        // The old child nodes are removed before the new ones are inserted, so replacing the list
        // leaves no stale taglib elements. The field keeps a shallow copy of the caller's vector.
        removeNodes(this.taglibs);//taglibsノードの削除
        insertNodes(taglibs, this.tags);
        this.taglibs = (Vector)taglibs.clone();
    }

    private void setJspPropertyGroups(Vector jsp_property_groups) 
                throws DOMException {
        removeNodes(this.jsp_property_groups);//jsp-property-groupsノードの削除
        insertNodes(jsp_property_groups, this.tags);
        this.jsp_property_groups = (Vector)jsp_property_groups.clone();

    }

    /* JSPConfigDescriptor への変換型 */
    public JSPConfigDescriptor toJspConfig(WebBundleDescriptor webBundle) throws Exception{

        JSPConfigDescriptor jsp_cfg = DescriptorFactory.createJSPConfigDescriptor();
        Vector lib = this.getTagLibs();
        int taglib_size = lib.size();
        for (int i=0; i<taglib_size; i++){
            // Each entry must be a Taglib node; any other node named taglib fails the cast.
            Taglib taglib = (Taglib)lib.elementAt(i);
            jsp_cfg.addTagLib(taglib.toTaglib());
        }

        Vector p_group = this.getJspPropertyGroups();
        int property_size = p_group.size();
        for (int i=0; i<property_size; i++){
            JspPropertyGroup jsp_group = (JspPropertyGroup)p_group.elementAt(i);
            jsp_cfg.addJSPPropertyGroup(jsp_group.toJspPropertyGroup());
        }
        return jsp_cfg;
    }

    /**
     * 項目のチェックを行う。
     * 
     * @param descriptor WEBアプリケーションのデプロイメントディスクリプタ情報
     * @throws ExecuteException
     */
    public void checkItems(WebBundleDescriptor descriptor) 
        throws ExecuteException {

        // taglib
        if (this.getTagLibs() != null) {
            Vector tagLibs = getTagLibs();
            int size = tagLibs.size();
            Vector uriList = new Vector();
            for (int i = 0; i < size; i++) {
                Taglib tagLib = (Taglib) tagLibs.elementAt(i);
                // Each taglib is validated before its URI is collected, and the first failure
                // stops the whole check.
                tagLib.checkItems();
                uriList.addElement(tagLib.getTaglibURI());
            }
            // For example, two taglibs that both declare the same URI make the utility return a
            // non-empty string, which is reported under "taglib-uri".
            checkRedundantValue("taglib-uri", uriList);
        }

        // jsp-property-group
        if (this.getJspPropertyGroups() != null) {
            Vector jspPropertys = getJspPropertyGroups();
            int size = jspPropertys.size();
            for (int i = 0; i < size; i++) {
                JspPropertyGroup jspProperty = 
                                (JspPropertyGroup) jspPropertys.elementAt(i);
                // The web bundle descriptor is passed down only to the property-group checks.
                jspProperty.checkItems(descriptor);
            }
        }
    }

    /**
     * 重複値のチェックを行う。
     * 
     * @param propName チェック対象プロパティ名
     * @param values チェック対象値リスト
     * @throws ExecuteException
     */
    private void checkRedundantValue(String propName, Vector values) 
        throws ExecuteException {
        // An empty list skips the utility call entirely; an empty result from it means there are
        // no duplicates.
        if (values.size() > 0) {
            String str = Util.checkRedundantValue(values);
            if (!str.equals("")) {
                throw new ExecuteException("KDJE37322-E",
                                new Object[] {propName, str});
            }
        }
    }
}
