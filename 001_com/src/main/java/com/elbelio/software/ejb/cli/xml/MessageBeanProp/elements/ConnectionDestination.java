package com.elbelio.software.ejb.cli.xml.MessageBeanProp.elements;

import com.elbelio.software.ejb.cli.ResourceAdapter;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * This is the one of the classes that correspond to elements
 * in the message bean property
 */
public class ConnectionDestination extends EJBElementNode {

   /** linked to */
    private String linked_to = null;

    /** resource adapter */
    private String resource_adapter = null;

    /** queue */
    private String queue = null;

    /** all elements */
    private static String[] tags = {
        "resource-adapter", "queue"
    };

    /**
     * create node
     * @param doc this document
     * @return new created node
     * @exception DOMException if error occurs
     */
    public static ConnectionDestination createNode(XmlDocument doc)
        throws DOMException {
        return (ConnectionDestination)doc.createElementEx(
            "connection-destination");
    }

    /**
     * create node
     * @param doc this document
     * @param path resource adapter and queue name
     * @return new created node
     * @exception Exception if error occurs
     */
    public static ConnectionDestination createNode(XmlDocument doc, String path)
        throws Exception {
        ConnectionDestination cd = createNode(doc);

        // set path
        String ra = null;
        String q = null;

        // The path is split at the first "__". For "RA__Q1" the split gives ra "RA" and queue
        // "Q1".
        int div = path.indexOf("__");
        // A separator at index 0 or no separator at all leaves the node without children; a null
        // path throws NullPointerException.
        if (div > 0) {
            ra = path.substring(0, div);
            q = path.substring(div + 2);

            String linkedTo = null;

            // resolve the resource adapter name from its sanitized form
            String check = ResourceAdapter.getNameFromSanitize(ra);
            // When the sanitized name cannot be mapped back, or maps to a blank name, the raw
            // prefix is used as the adapter name.
            if ((check == null) || check.trim().equals("")) {
                check = ra;
            }
            cd.setResourceAdapter(check);
            cd.setQueue(q);
        }
        return cd;
    }


    /**
     * process after default parsing
     * (call after getAttributes and after getElements)
     * @param context ParseContext object
     * @exception SAXException in case of error while setting
     *               value using set method
     */
    public void doneParse(ParseContext context)
        throws SAXException {

        // get children data
        NodeList elements = getChildNodes();
        // Only resource-adapter and queue children are read; other child nodes are skipped, and a
        // missing child leaves its field null.
        for (int i = 0; i < elements.getLength(); i++) {
            Node current = elements.item(i);
            String name = current.getNodeName();
            if (name.equals("resource-adapter")) {
                resource_adapter = getValueString(current.getChildNodes());
            } else if (name.equals("queue")) {
                queue = getValueString(current.getChildNodes());
            }
        }
    }

    // get methods
    /**
     * Get resource adapter
     * @return resource adapter in resource-adapter
     * @exception DOMException if error occurs
     */
    public String getResourceAdapter() throws DOMException {
        return resource_adapter;
    }

    /**
     * Get queue
     * @return queue in queue
     * @exception DOMException if error occurs
     */
    public String getQueue() throws DOMException {
        return queue;
    }

    // set methods
    /**
     * Set resource adapter
     * @param value resource adapter in resource-adapter
     * @exception DOMException if error occurs
     */
    private void setResourceAdapter(String value)
        throws DOMException {

        // set value
        replaceText("resource-adapter", value, tags);
        // The field is updated only after replaceText succeeds, so the cached value and the
        // element text stay in step.
        resource_adapter = value;
    }

    /**
     * Set queue
     * @param value queue in queue
     * @exception DOMException if error occurs
     */
    private void setQueue(String value)
        throws DOMException {

        // set value
        replaceText("queue", value, tags);
        queue = value;
    }
}
