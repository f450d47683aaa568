/*
 * Models an icon element with optional small-icon and large-icon children. createNode builds one
 * from a ConnectorDescriptor's icon URIs, and each setter updates the child text and its cached
 * field together. doneParse reads both values back after parsing; an absent child leaves its field
 * null.
 */
package com.elbelio.software.ejb.cli.xml.ConnectorProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Hashtable;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * tags gives the child order passed to replaceText, with small-icon first.
 */
public class Icon extends EJBElementNode {
    private String small_icon = null;
    private String large_icon = null;
    private static String[] tags;
    private static Hashtable childOrder;

    static {
        tags = new String[]{"small-icon", "large-icon"};
        childOrder = new Hashtable();

        int i;
        for(i = 0; i < tags.length; ++i) {
            childOrder.put(tags[i], new Integer(i));
        }

    }

    /**
     * Returns 0 for small-icon, 1 for large-icon and -1 for any other name.
     */
    public int getChildOrder(String name) {
        Integer index = (Integer)childOrder.get(name);
        return index != null ? index.intValue() : -1;
    }

    public Hashtable getChildOrder() {
        return childOrder;
    }

    public static Icon createNode(XmlDocument _doc) throws DOMException {
        return (Icon)_doc.createElementEx("icon");
    }

    /**
     * A URI equal to "" produces no child, so the matching getter returns null for that icon.
     */
    public static Icon createNode(XmlDocument _doc, ConnectorDescriptor cd) throws Exception {
        Icon self = createNode(_doc);
        if (!cd.getSmallIconUri().equals("")) {
            self.setSmallIcon(cd.getSmallIconUri());
        }

        if (!cd.getLargeIconUri().equals("")) {
            self.setLargeIcon(cd.getLargeIconUri());
        }

        return self;
    }

    /**
     * If a child appears twice, the later text replaces the earlier one.
     */
    public void doneParse(ParseContext parseContext) throws SAXException {
        NodeList list = this.getChildNodes();

        for(int i = 0; i < list.getLength(); ++i) {
            Node childNode = list.item(i);
            String nodeName = childNode.getNodeName();
            if (nodeName.equals("small-icon")) {
                this.small_icon = getValueString(childNode.getChildNodes());
            } else if (nodeName.equals("large-icon")) {
                this.large_icon = getValueString(childNode.getChildNodes());
            }
        }

    }

    public String getSmallIcon() {
        return this.small_icon;
    }

    public String getLargeIcon() {
        return this.large_icon;
    }

    private void setSmallIcon(String new_icon) throws DOMException {
        this.replaceText("small-icon", new_icon, tags);
        this.small_icon = new_icon;
    }

    private void setLargeIcon(String new_icon) throws DOMException {
        this.replaceText("large-icon", new_icon, tags);
        this.large_icon = new_icon;
    }

    public void checkItems() throws ExecuteException {
    }
}
