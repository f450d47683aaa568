package com.sun.enterprise.deployment.xml;

import com.elbelio.software.ejb.xmlparser.dom.Element;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.parser.SAXParserFactory;
import com.elbelio.software.ejb.xmlparser.sax.InputSource;
import com.elbelio.software.ejb.xmlparser.sax.XMLReader;
import com.elbelio.software.ejb.xmlparser.tree.ElementEx;
import com.elbelio.software.ejb.xmlparser.tree.ElementFactory;
import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.TreeWalker;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocumentBuilder;
import com.sun.enterprise.deployment.MessageCreator;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Helper for the descriptor nodes: reads values out of the product's XML tree, as XMLUtils2
 * does for a JDK DOM, and makes the elements of a document being written.
 */
public class XMLUtils {

    private final XmlDocument document;

    /**
     * @param document the document the elements are made in
     */
    public XMLUtils(com.elbelio.software.ejb.xmlparser.dom.Document document) {
        // A Document of any other class fails here with ClassCastException, not at the first
        // getNode.
        this.document = (XmlDocument) document;
    }

    /**
     * A new element with this tag.
     */
    public ElementNode getNode(String tag) {
        return (ElementNode) document.createElementEx(tag);
    }

    /**
     * A new element with this tag holding the text.
     */
    public ElementNode getTextNode(String tag, String text) {
        ElementNode node = getNode(tag);
        // A null text still gets an empty text child, so the element always has exactly one text
        // node.
        node.appendChild(document.createTextNode(text == null ? "" : text));
        return node;
    }

    /**
     * The trimmed text of the child element with this name, or of the node itself when it is
     * that element; "" when the element has no text. IllegalStateException when there is no
     * such element.
     */
    public static String getTextFor(Node node, String childElemName) {
        Node found = node;
        // The node itself counts when it is an element of that name; otherwise only its immediate
        // children are searched.
        if (!(node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(childElemName))) {
            found = getFirstNodeUnder(node, childElemName);
        }
        if (found == null) {
            throw new IllegalStateException(MessageCreator.getMessage("xml.XMLUtils.getTextFor_Lib",
                    new String[] { node.toString(), childElemName }));
        }
        NodeList nl = found.getChildNodes();
        // Only the first text node is read, so for "<a>x<!--c-->y</a>" the result is "x". A CDATA
        // section is a different DOM node type and is not read.
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getNodeType() == Node.TEXT_NODE) {
                return nl.item(i).getNodeValue().trim();
            }
        }
        return "";
    }

    /**
     * The first child element with this name, null when there is none. The elements of the
     * product's tree are ElementNodes.
     */
    public static ElementNode getFirstNodeUnder(Node parent, String nodeType) {
        NodeList nl = parent.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(nodeType)) {
                return (ElementNode) n;
            }
        }
        return null;
    }

    /**
     * True when the node has a child element with this name (only the immediate children).
     */
    public static boolean hasImmediateElementChildFor(Node parent, String nodeType) {
        return getFirstNodeUnder(parent, nodeType) != null;
    }

    /**
     * Unlike hasImmediateElementChildFor, this searches every depth.
     */
    public static boolean hasNodesUnder(Node parent, String nodeType) {
        return !getVectorOfNodesUnder(parent, nodeType).isEmpty();
    }

    public static Enumeration getNodesUnder(Node parent, String nodeType) {
        return getVectorOfNodesUnder(parent, nodeType).elements();
    }

    /**
     * The elements under the node (at any depth) with any of these names, in document order.
     */
    public static Enumeration getNodesUnder(Node parent, String[] nodeTypes) {
        // An element matching any of the names is added once, in the same single pass.
        Vector vec = new Vector();
        collect(parent, java.util.Arrays.asList(nodeTypes), vec);
        return vec.elements();
    }

    /**
     * The elements under the node with this name, at any depth, in document order: the beans
     * under ejb-jar, the methods under assembly-descriptor. hasImmediateElementChildFor looks at
     * the children alone.
     */
    public static Vector getVectorOfNodesUnder(Node parent, String nodeType) {
        Vector vec = new Vector();
        collect(parent, java.util.Collections.singletonList(nodeType), vec);
        return vec;
    }

    /**
     * Depth-first in document order. The walk also descends into matched elements, so a match
     * nested in another match is returned after its ancestor. The recursion is as deep as the
     * tree.
     */
    private static void collect(Node parent, java.util.List nodeTypes, Vector found) {
        NodeList nl = parent.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                if (nodeTypes.contains(n.getNodeName())) {
                    found.addElement(n);
                }
                collect(n, nodeTypes, found);
            }
        }
    }

    /**
     * Parses the stream, making the elements of the tags in the table (tag to class name) of
     * those classes, and returns the elements of the given class in document order.
     */
    public static Vector getNodesByType(Class nodeType, Hashtable tagToClassName, InputStream in)
            throws SAXException, IOException, ParserConfigurationException {
        Builder builder = new Builder(tagToClassName);
        // The builder is its own element factory, so every element of this parse is made by
        // createElementEx below.
        builder.setElementFactory(builder);
        // Whitespace-only text between elements is dropped, so the first text node getTextFor
        // finds is not layout between tags.
        builder.setIgnoreWhitespace(true);
        // A new parser is made for each call.
        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        reader.setContentHandler(builder);
        // the builder keeps the DOCTYPE, which the nodes read their version from
        reader.setProperty("http://xml.org/sax/properties/lexical-handler", builder);
        // the DTD of a DOCTYPE is read from the product's own copies, as XMLUtils2 reads them
        reader.setEntityResolver(new DTDValidationHandler());
        reader.parse(new InputSource(in));
        Vector result = new Vector();
        TreeWalker walker = new TreeWalker(builder.getDocument());
        for (Element e = walker.getNextElement(null); e != null; e = walker.getNextElement(null)) {
            // isInstance also keeps subclasses and implementors of nodeType.
            if (nodeType.isInstance(e)) {
                result.add(e);
            }
        }
        return result;
    }

    private static final class Builder extends XmlDocumentBuilder implements ElementFactory {
        private final Hashtable tagToClassName;

        Builder(Hashtable tagToClassName) {
            this.tagToClassName = tagToClassName;
        }

        public ElementEx createElementEx(String tag) {
            String className = (String) tagToClassName.get(tag);
            // A tag that is not in the table becomes a plain ElementNode.
            if (className == null) {
                return new ElementNode();
            }
            // The class needs an accessible no-argument constructor and must be an ElementEx.
            // Otherwise the IllegalStateException ends the parse.
            try {
                return (ElementEx) Class.forName(className).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot make a " + className + " for " + tag + ": " + e);
            }
        }

        public ElementEx createElementEx(String uri, String tag) {
            // The namespace URI is ignored, so the class is chosen by tag alone.
            return createElementEx(tag);
        }
    }
}
