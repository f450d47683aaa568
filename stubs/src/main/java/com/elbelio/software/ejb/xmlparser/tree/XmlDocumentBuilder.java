/*
 * Stand-in for the tree package of the XML parser the product carried; see NodeBase.
 */
package com.elbelio.software.ejb.xmlparser.tree;

import com.elbelio.software.ejb.xmlparser.sax.Attributes;
import com.elbelio.software.ejb.xmlparser.sax.ContentHandler;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.DOMException;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;

/**
 * Builds an XmlDocument from the SAX events of a parse. Elements are made by the document, so
 * through the element factory set here. With ignore whitespace set, text that is only white
 * space is dropped, as a validating parse drops the white space between elements. Set as the
 * parser's lexical handler, it also keeps the DOCTYPE, comments and CDATA sections.
 */
public class XmlDocumentBuilder implements ContentHandler, LexicalHandler, ParseContext {

    private XmlDocument document;
    private ElementFactory factory;
    private boolean disableNamespaces;
    private boolean ignoreWhitespace;
    private Locator locator;
    private final List<ParentNode> open = new ArrayList<ParentNode>();
    private final StringBuilder text = new StringBuilder();
    private boolean inCDATA;
    private int inDTD;

    public void setElementFactory(ElementFactory factory) {
        this.factory = factory;
    }

    public ElementFactory getElementFactory() {
        return factory;
    }

    public void setDisableNamespaces(boolean value) {
        disableNamespaces = value;
    }

    public boolean getDisableNamespaces() {
        return disableNamespaces;
    }

    public void setIgnoreWhitespace(boolean value) {
        ignoreWhitespace = value;
    }

    public boolean getIgnoreWhitespace() {
        return ignoreWhitespace;
    }

    /**
     * A new empty document that makes its elements through this builder's element factory.
     */
    public XmlDocument createDocument() {
        XmlDocument doc = new XmlDocument();
        if (factory != null) {
            doc.setElementFactory(factory);
        }
        return doc;
    }

    /**
     * The document of the last parse.
     */
    public XmlDocument getDocument() {
        return document;
    }

    public Locator getDocumentLocator() {
        return locator;
    }

    public void setDocumentLocator(Locator locator) {
        this.locator = locator;
    }

    public void startDocument() throws SAXException {
        document = createDocument();
        open.clear();
        open.add(document);
        text.setLength(0);
    }

    public void endDocument() throws SAXException {
        flushText();
        open.clear();
    }

    private ParentNode top() {
        return open.get(open.size() - 1);
    }

    private void flushText() throws SAXException {
        if (text.length() == 0) {
            return;
        }
        String data = text.toString();
        text.setLength(0);
        if (ignoreWhitespace && data.trim().length() == 0) {
            return;
        }
        if (top() instanceof XmlDocument) {
            return;
        }
        top().appendChild(document.createTextNode(data));
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        flushText();
        String tag = qName == null || qName.length() == 0 ? localName : qName;
        try {
            ElementEx element = disableNamespaces || uri == null || uri.length() == 0
                    ? document.createElementEx(tag) : document.createElementEx(uri, tag);
            for (int i = 0; attributes != null && i < attributes.getLength(); i++) {
                String name = attributes.getQName(i);
                element.setAttribute(name == null || name.length() == 0 ? attributes.getLocalName(i) : name,
                        attributes.getValue(i));
            }
            top().appendChild(element);
            open.add((ParentNode) element);
        } catch (DOMException e) {
            throw new SAXException(e);
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        flushText();
        if (open.size() > 1) {
            open.remove(open.size() - 1);
        }
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        text.append(ch, start, length);
    }

    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        if (!ignoreWhitespace) {
            characters(ch, start, length);
        }
    }

    public void processingInstruction(String target, String data) throws SAXException {
        flushText();
        top().appendChild(document.createProcessingInstruction(target, data));
    }

    public void startPrefixMapping(String prefix, String uri) throws SAXException {
    }

    public void endPrefixMapping(String prefix) throws SAXException {
    }

    public void skippedEntity(String name) throws SAXException {
    }

    public void comment(char[] ch, int start, int length) throws SAXException {
        if (inDTD > 0 || document == null) {
            return;
        }
        flushText();
        top().appendChild(document.createComment(new String(ch, start, length)));
    }

    public void startDTD(String name, String publicId, String systemId) throws SAXException {
        inDTD++;
        document.setDoctype(publicId, systemId, null);
    }

    public void endDTD() throws SAXException {
        inDTD--;
    }

    public void startEntity(String name) throws SAXException {
        if (name.startsWith("%") || "[dtd]".equals(name)) {
            inDTD++;
        }
    }

    public void endEntity(String name) throws SAXException {
        if (name.startsWith("%") || "[dtd]".equals(name)) {
            inDTD--;
        }
    }

    public void startCDATA() throws SAXException {
        flushText();
        inCDATA = true;
    }

    public void endCDATA() throws SAXException {
        inCDATA = false;
        String data = text.toString();
        text.setLength(0);
        top().appendChild(document.createCDATASection(data));
    }
}
