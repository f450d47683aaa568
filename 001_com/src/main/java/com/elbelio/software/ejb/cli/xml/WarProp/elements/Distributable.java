/*
 * Represents the empty <distributable> element of a web descriptor tree. Instances come from the
 * owning XmlDocument's createElementEx by tag name, and because the element carries no values,
 * parsing stores no state.
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class Distributable extends EJBElementNode {
    /**
     * Empty because this element has no child tags to order.
     */
    private static String[] tags = {};

    public static Distributable createNode(XmlDocument parent) throws DOMException {
        return (Distributable)parent.createElementEx("distributable");
    }
    
    public void doneParse(ParseContext context) throws SAXException {
        // <distributable> has no child elements to keep
        NodeList children = getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            children.item(i).getNodeName();
        }
    }
}
