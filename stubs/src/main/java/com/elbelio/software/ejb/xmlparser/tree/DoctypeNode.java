/*
 * Stand-in for the tree package of the XML parser the product carried; see NodeBase.
 */
package com.elbelio.software.ejb.xmlparser.tree;

import com.elbelio.software.ejb.xmlparser.dom.DocumentType;
import com.elbelio.software.ejb.xmlparser.dom.NamedNodeMap;
import com.elbelio.software.ejb.xmlparser.dom.Node;

import java.io.IOException;

/**
 * The DOCTYPE of a document: the public and system ids of its DTD and an internal subset.
 * Its name is the tag of the document element.
 */
public class DoctypeNode extends NodeBase implements DocumentType {

    private final String name;
    private final String publicId;
    private final String systemId;
    private final String internalSubset;

    public DoctypeNode(String name, String publicId, String systemId, String internalSubset) {
        this.name = name;
        this.publicId = publicId;
        this.systemId = systemId;
        this.internalSubset = internalSubset;
    }

    public String getName() {
        if (name == null && ownerDocument != null && ownerDocument.getDocumentElement() != null) {
            return ownerDocument.getDocumentElement().getTagName();
        }
        return name;
    }

    public String getNodeName() {
        return getName();
    }

    public short getNodeType() {
        return DOCUMENT_TYPE_NODE;
    }

    /**
     * Entities and notations are always an empty, read-only map made anew on each call, where DOM
     * lists those declared in the DTD.
     */
    public NamedNodeMap getEntities() {
        return new AttributeSet(null);
    }

    public NamedNodeMap getNotations() {
        return new AttributeSet(null);
    }

    public String getPublicId() {
        return publicId;
    }

    public String getSystemId() {
        return systemId;
    }

    public String getInternalSubset() {
        return internalSubset;
    }

    public Node cloneNode(boolean deep) {
        return new DoctypeNode(name, publicId, systemId, internalSubset);
    }

    public void writeXml(XmlWriteContext context) throws IOException {
        StringBuilder b = new StringBuilder("<!DOCTYPE ").append(getName());
        if (publicId != null) {
            b.append(" PUBLIC \"").append(publicId).append("\" \"").append(systemId == null ? "" : systemId).append('"');
        } else if (systemId != null) {
            b.append(" SYSTEM \"").append(systemId).append('"');
        }
        if (internalSubset != null && internalSubset.length() > 0) {
            b.append(" [").append(internalSubset).append(']');
        }
        context.getWriter().write(b.append('>').toString());
    }
}
