/*
 * Models the http-session element in a deployment XML tree, with one http-session-max-number text
 * child and one resource-watcher child node. A node is built either empty through createElementEx
 * or from a descriptor, where missing values get defaults. It can also be filled from parsed XML,
 * where doneParse copies the children into the fields. The private setters write the DOM child
 * first and then the field, which keeps the two in step. toHttpSessionDescriptor and checkItems
 * read only the fields, so they see data only after doneParse or createNode has run.
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.HttpSessionDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Hashtable;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class HttpSessionNode extends EJBElementNode {

    /**
     * Text of http-session-max-number, or null until doneParse finds that child or the setter
     * runs.
     */
    private String http_session_max_number = null;
    // elements
    private ResourceWatcherNode resource_watcher = null;
    // child elements order
    private static String[] tags = {
        "http-session-max-number",
        "resource-watcher",
    };
    /**
     * Maps each tag name to its index in tags, for example "http-session-max-number" to 0 and
     * "resource-watcher" to 1; the static block fills it once for all instances.
     */
    private static Hashtable childOrder = new Hashtable();
    // initialize childOrder Hashtable
    static {
        for(int i=0; i<tags.length; i++){
            childOrder.put(tags[i], new Integer(i));
        }
    }

    // Constructor
    public HttpSessionNode(){
        // default
    }

    /** 子要素順序を調べるインタフェースメソッド
     * 引数に子要素のノード名を渡して、その要素の順序を返します
     * @param  String nodeName ノード名
     * @return int            順序
     */
    public int getChildOrder(String nodeName){
        // Any name not in tags gives -1, for example "jsp" gives -1.
        Integer i = (Integer)childOrder.get(nodeName);
        int order = -1;
        if(i != null){
            order = i.intValue();
        }
        return order;
    }
    public Hashtable getChildOrder(){
        // This is the shared static table itself, so a change made through it affects every
        // instance.
        return childOrder;
    }

    /* HttpSessionNodeの作成(新規) */
    public static HttpSessionNode createNode(XmlDocument xmlDoc)
        throws DOMException {
        // return  HttpSessionNode
        return (HttpSessionNode)xmlDoc.createElementEx("http-session");
    }

    /* HttpSessionNodeの作成(Descriptorから変換) */
    public static HttpSessionNode createNode(XmlDocument xmlDoc,
        HttpSessionDescriptor http_session_descriptor) throws Exception {

        HttpSessionNode http_session = createNode(xmlDoc);
        //http-session-max-number
        if (http_session_descriptor != null &&
            http_session_descriptor.getHttpSessionMaxNumber() != null) {
            http_session.setHttpSessionMaxNumber(
                http_session_descriptor.getHttpSessionMaxNumber());
        } else {
            // A null descriptor or an absent value writes "-1", which is also the lowest value
            // that checkItems accepts.
            http_session.setHttpSessionMaxNumber("-1"); //default
        }

        //resource-watcher
        if (http_session_descriptor != null &&
            http_session_descriptor.getResourceWatcher() != null) {
            http_session.setResourceWatcher(
                ResourceWatcherNode.createNode(xmlDoc,
                http_session_descriptor.getResourceWatcher()));
        } else {
            // With no watcher in the descriptor, a factory-made default is converted instead, so a
            // resource-watcher node is always passed to the setter.
            http_session.setResourceWatcher(ResourceWatcherNode.createNode(
                                xmlDoc, DescriptorFactory.
                                createResourceWatcher()));
        }

        return http_session;
    }

    /* DOMの解釈終了以後にノードに対する処理を行う */
    /* 解析途中で受け取る必要のある値を取得する */
    public void doneParse(ParseContext context)
        throws SAXException {

        Node wnode;
        // childNodeのlist取得
        NodeList list = getChildNodes();
        // child nodes
        for (int i = 0; i < list.getLength(); i++) {
            // If a tag appears more than once, the later child overwrites the field, so the last
            // occurrence wins.
            wnode = list.item(i);
            String node_name = wnode.getNodeName();
            if (node_name.equals("http-session-max-number")) {
                NodeList elements = wnode.getChildNodes();
                http_session_max_number = getValueString(elements);
            } else if (node_name.equals("resource-watcher")){
                // The cast requires the parser to create a ResourceWatcherNode for this tag; any
                // other node type throws ClassCastException.
                resource_watcher = (ResourceWatcherNode)wnode;
            }
        }
    }

    /* getter */
    public String getHttpSessionMaxNumber(){
        return http_session_max_number;
    }

    public ResourceWatcherNode getResourceWatcher(){
        return resource_watcher;
    }

    /* setter */
    private void setHttpSessionMaxNumber(
        String http_session_max_number) throws DOMException {
        // The DOM is updated before the field, so a DOMException leaves the old cached value in
        // place.
        replaceText("http-session-max-number", http_session_max_number, this.tags);
        this.http_session_max_number = http_session_max_number;
    }

    private void setResourceWatcher(ResourceWatcherNode resource_watcher) throws DOMException {
        replaceNode(resource_watcher, this.tags);
        this.resource_watcher = resource_watcher;
    }

    /* HttpSessionDescriptor への変換型 */
    public HttpSessionDescriptor toHttpSessionDescriptor(){

        HttpSessionDescriptor http_session_descriptor =
            DescriptorFactory.createHttpSessionDescriptor();
        //http-session-max-number
        if (http_session_max_number != null &&
                        !http_session_max_number.trim().equals("")) {
            http_session_descriptor.setHttpSessionMaxNumber(
                            http_session_max_number.trim());
        }

        //resource-watcher
        if (resource_watcher != null) {
            http_session_descriptor.setResourceWatcher(
                            resource_watcher.toResourceWatcherDescriptor());
        } else {
            // This mirrors createNode: a missing watcher becomes a factory default rather than
            // null.
            http_session_descriptor.setResourceWatcher(DescriptorFactory.
                                            createResourceWatcher());
        }

        return http_session_descriptor;
    }

    /**
     * 項目のチェックを行う。
     * 
     * @throws ExecuteException
     */
    public void checkItems() throws ExecuteException {
        String maxNum = this.getHttpSessionMaxNumber();
        if (maxNum != null) {
            int value = 0;
            try {
                // parseInt does not accept surrounding spaces, so " 10 " fails here even though
                // toHttpSessionDescriptor would trim it; "-2" is rejected by the range test while
                // "-1" and any higher number pass.
                value = Integer.parseInt(maxNum);
                if (value < -1) {
                    throw new ExecuteException("KDJE37322-E",
                            new Object[] {"http-session-max-number", maxNum});
                }
                // Only the field is normalised, for example "007" becomes "7"; the DOM text keeps
                // its original form.
                this.http_session_max_number = String.valueOf(value);
            } catch (NumberFormatException e) {
                // Non-numeric or out-of-int-range input, such as "abc" or "3000000000", is
                // reported with the same code and arguments as a range failure.
                throw new ExecuteException("KDJE37322-E",
                        new Object[] {"http-session-max-number", maxNum});
            }
        } else {
            /** 必須要素 */
            throw new ExecuteException("KDJE37322-E",
                    new Object[] {"http-session-max-number", maxNum});
        }

        // A resource-watcher is checked only when it is present; its failure stops this check.
        if (this.resource_watcher != null) {
            this.resource_watcher.checkItems();
        }
    }
}
