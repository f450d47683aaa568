/*
 * Stand-in for the tree package of the XML parser the product carried; see NodeBase.
 */
package com.elbelio.software.ejb.xmlparser.tree;

import com.elbelio.software.ejb.xmlparser.dom.Attr;
import com.elbelio.software.ejb.xmlparser.dom.CDATASection;
import com.elbelio.software.ejb.xmlparser.dom.Comment;
import com.elbelio.software.ejb.xmlparser.dom.DOMImplementation;
import com.elbelio.software.ejb.xmlparser.dom.Document;
import com.elbelio.software.ejb.xmlparser.dom.DocumentFragment;
import com.elbelio.software.ejb.xmlparser.dom.DocumentType;
import com.elbelio.software.ejb.xmlparser.dom.Element;
import com.elbelio.software.ejb.xmlparser.dom.EntityReference;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.dom.ProcessingInstruction;
import com.elbelio.software.ejb.xmlparser.dom.Text;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.DOMException;

/**
 * A document: its DOCTYPE, its document element and the factory that makes its elements.
 */
public class XmlDocument extends ParentNode implements Document {

    private ElementFactory factory;
    private DoctypeNode doctype;

    public XmlDocument() {
        ownerDocument = null;
    }

    public String getNodeName() {
        return "#document";
    }

    public short getNodeType() {
        return DOCUMENT_NODE;
    }

    public Document getOwnerDocument() {
        return null;
    }

    public void setElementFactory(ElementFactory factory) {
        this.factory = factory;
    }

    public ElementFactory getElementFactory() {
        return factory;
    }

    public DocumentType getDoctype() {
        return doctype;
    }

    /**
     * Sets the DOCTYPE written before the document element; replaces an earlier one.
     */
    public DocumentType setDoctype(String publicId, String systemId, String internalSubset) {
        doctype = new DoctypeNode(null, publicId, systemId, internalSubset);
        doctype.setOwnerDocument(this);
        return doctype;
    }

    public DOMImplementation getImplementation() {
        return new DOMImplementation() {
            public boolean hasFeature(String feature, String version) {
                return "XML".equalsIgnoreCase(feature);
            }

            public DocumentType createDocumentType(String qualifiedName, String publicId, String systemId) {
                return new DoctypeNode(qualifiedName, publicId, systemId, null);
            }

            // The namespace URI is ignored in this stub, unlike the DOM's createDocument, which
            // gives the new document element that namespace.
            public Document createDocument(String namespaceURI, String qualifiedName, DocumentType type) {
                XmlDocument doc = new XmlDocument();
                if (type != null) {
                    doc.setDoctype(type.getPublicId(), type.getSystemId(), type.getInternalSubset());
                }
                if (qualifiedName != null) {
                    doc.appendChild(doc.createElement(qualifiedName));
                }
                return doc;
            }
        };
    }

    public Element getDocumentElement() {
        for (int i = 0; i < getLength(); i++) {
            if (item(i) instanceof Element) {
                return (Element) item(i);
            }
        }
        return null;
    }

    public Node appendChild(Node newChild) throws DOMException {
        if (newChild instanceof Element && getDocumentElement() != null) {
            throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "a document has one element");
        }
        if (newChild != null && newChild.getNodeType() == TEXT_NODE) {
            throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "no text at document level");
        }
        return super.appendChild(newChild);
    }

    /**
     * Creates an element through the element factory when there is one (else a plain
     * ElementNode), with this tag name and owned by this document.
     */
    public ElementEx createElementEx(String tag) throws DOMException {
        ElementEx made = factory == null ? null : factory.createElementEx(tag);
        ElementNode element = made instanceof ElementNode ? (ElementNode) made : new ElementNode();
        element.setTag(tag);
        element.setOwnerDocument(this);
        return element;
    }

    public ElementEx createElementEx(String uri, String tag) throws DOMException {
        ElementEx made = factory == null ? null : factory.createElementEx(uri, tag);
        ElementNode element = made instanceof ElementNode ? (ElementNode) made : new ElementNode2();
        element.setTag(tag);
        element.setOwnerDocument(this);
        return element;
    }

    public Element createElement(String tagName) throws DOMException {
        return createElementEx(tagName);
    }

    public Element createElementNS(String namespaceURI, String qualifiedName) throws DOMException {
        return createElementEx(namespaceURI, qualifiedName);
    }

    public DocumentFragment createDocumentFragment() {
        DocumentFragmentNode node = new DocumentFragmentNode();
        node.setOwnerDocument(this);
        return node;
    }

    public Text createTextNode(String data) {
        TextNode node = new TextNode(data);
        node.setOwnerDocument(this);
        return node;
    }

    public Comment createComment(String data) {
        CommentNode node = new CommentNode(data);
        node.setOwnerDocument(this);
        return node;
    }

    public CDATASection createCDATASection(String data) throws DOMException {
        CDATANode node = new CDATANode(data);
        node.setOwnerDocument(this);
        return node;
    }

    public ProcessingInstruction createProcessingInstruction(String target, String data) throws DOMException {
        PINode node = new PINode(target, data);
        node.setOwnerDocument(this);
        return node;
    }

    public Attr createAttribute(String name) throws DOMException {
        AttributeNode node = new AttributeNode(name, "");
        node.setOwnerDocument(this);
        return node;
    }

    /**
     * The namespace URI is dropped in this stub, unlike the DOM's createAttributeNS, which keeps
     * it on the attribute and splits the qualified name into prefix and local name.
     */
    public Attr createAttributeNS(String namespaceURI, String qualifiedName) throws DOMException {
        return createAttribute(qualifiedName);
    }

    public EntityReference createEntityReference(String name) throws DOMException {
        throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "entity references are not kept: " + name);
    }

    /**
     * The namespace URI is ignored and the local name is matched against the whole tag name in
     * this stub, unlike the DOM, which matches both namespace and local name.
     */
    public NodeList getElementsByTagNameNS(String namespaceURI, String localName) {
        return getElementsByTagName(localName);
    }

    /**
     * Always null in this stub, where the DOM returns the element whose ID attribute has this
     * value.
     */
    public Element getElementById(String elementId) {
        return null;
    }

    /**
     * A copy of the node owned by this document; elements are made through this document.
     */
    public Node importNode(Node importedNode, boolean deep) throws DOMException {
        switch (importedNode.getNodeType()) {
        case ELEMENT_NODE: {
            Element from = (Element) importedNode;
            Element to = createElementEx(from.getTagName());
            for (int i = 0; i < from.getAttributes().getLength(); i++) {
                Attr a = (Attr) from.getAttributes().item(i);
                to.setAttribute(a.getName(), a.getValue());
            }
            if (deep) {
                for (Node c = from.getFirstChild(); c != null; c = c.getNextSibling()) {
                    to.appendChild(importNode(c, true));
                }
            }
            return to;
        }
        case TEXT_NODE:
            return createTextNode(importedNode.getNodeValue());
        case CDATA_SECTION_NODE:
            return createCDATASection(importedNode.getNodeValue());
        case COMMENT_NODE:
            return createComment(importedNode.getNodeValue());
        case PROCESSING_INSTRUCTION_NODE:
            return createProcessingInstruction(importedNode.getNodeName(), importedNode.getNodeValue());
        case ATTRIBUTE_NODE: {
            Attr a = createAttribute(importedNode.getNodeName());
            a.setValue(importedNode.getNodeValue());
            return a;
        }
        case DOCUMENT_FRAGMENT_NODE: {
            DocumentFragment f = createDocumentFragment();
            if (deep) {
                for (Node c = importedNode.getFirstChild(); c != null; c = c.getNextSibling()) {
                    f.appendChild(importNode(c, true));
                }
            }
            return f;
        }
        default:
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "cannot import " + importedNode.getNodeName());
        }
    }

    public Node cloneNode(boolean deep) {
        XmlDocument copy = new XmlDocument();
        copy.setElementFactory(factory);
        if (doctype != null) {
            copy.setDoctype(doctype.getPublicId(), doctype.getSystemId(), doctype.getInternalSubset());
        }
        if (deep) {
            copyChildren(copy, copy);
        }
        return copy;
    }

    /**
     * Writes the XML declaration (with the writer's encoding when it tells it), the DOCTYPE and
     * the children.
     */
    public void writeXml(XmlWriteContext context) throws IOException {
        Writer out = context.getWriter();
        String encoding = context.getEncoding();
        out.write("<?xml version=\"1.0\"" + (encoding == null ? "" : " encoding=\"" + encoding + "\"") + "?>");
        String nl = System.getProperty("line.separator", "\n");
        if (doctype != null) {
            out.write(nl);
            doctype.writeXml(context);
        }
        for (int i = 0; i < getLength(); i++) {
            NodeBase child = (NodeBase) item(i);
            out.write(nl);
            child.writeXml(context);
        }
        out.write(nl);
        out.flush();
    }

    /**
     * Writes the document to the writer without indentation.
     */
    public void write(Writer out) throws IOException {
        writeXml(new XmlWriteContext(out));
    }
}
