/*
 * Holds the available-transaction-isolations element as a list of transaction-isolation strings
 * that is kept alongside the element's child elements. A parsed element fills the list in
 * doneParse from the text of matching children. A built element gets the list and its child
 * elements written together by setTransactionIsolations. childOrder gives each known child tag its
 * position for ordering.
 */
package com.elbelio.software.ejb.cli.xml.EntityBeanProp.elements;

import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * <tt>AvailableTransactionIsolations</tt>クラスは、available-transaction-isolations定義を行ないます。
 */
public class AvailableTransactionIsolations extends EJBElementNode {

    /**
     * Holds the text of each transaction-isolation child in document order. The getter returns a
     * shallow clone, so callers cannot change this list.
     */
    private Vector transaction_isolations = new Vector();

    private static String[] tags = {
        "transaction-isolation",
    };
    private static Hashtable childOrder = new Hashtable();
    static {
        // Built once per class load: each tag maps to its index in tags, so transaction-isolation
        // maps to 0.
        for (int i = 0; i < tags.length; i++) {
            childOrder.put(tags[i], new Integer(i));
        }
    }

    /**
     * Unknown child names give -1.
     */
    public int getChildOrder(String childName) {
        Integer val = (Integer) childOrder.get(childName);
        return (val != null) ? val.intValue() : -1;
    }
    public Hashtable getChildOrder() { return childOrder; }

    public static AvailableTransactionIsolations createNode(XmlDocument parent_doc) throws DOMException {
	return (AvailableTransactionIsolations) parent_doc.createElementEx("available-transaction-isolations");
    }

    public static AvailableTransactionIsolations createNode(XmlDocument parent_doc,
                                                            Vector transaction_isolations) throws Exception {
	AvailableTransactionIsolations item = createNode(parent_doc);
	item.setTransactionIsolations(transaction_isolations);
	return item;
    }

    /**
     * Only children named transaction-isolation are read. Other child nodes, such as whitespace
     * text, are skipped.
     */
    public void doneParse(ParseContext ctx) throws SAXException {
	Node node;
	NodeList nl = getChildNodes();

	for (int i=0; i< nl.getLength(); i++) {
	    node = nl.item(i);
	    if (node.getNodeName().equals("transaction-isolation")) {
                this.transaction_isolations.addElement(getValueString(node.getChildNodes()));
            }
	}
    }

    /**
     * トランザクション隔離情報リストを返します。
     * @return List of transaction isolation
     */
    public Vector getTransactionIsolations() {
	return (Vector) transaction_isolations.clone();
    }

    /**
     * Old child elements and list entries are removed first, so the result holds only val. For
     * example, passing two strings yields two transaction-isolation elements in the same order.
     * Each entry must be a String or the cast fails.
     */
    private void setTransactionIsolations(Vector val) throws Exception {
	removeChildren(transaction_isolations);
        transaction_isolations.removeAllElements();
        for (int i = 0; i < val.size(); i++) {
            String sTmp = (String)val.elementAt(i);
            transaction_isolations.addElement(sTmp);
	    addTextElement("transaction-isolation",
                           sTmp,
                           false);
        }
    }
}
