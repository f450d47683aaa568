/*
 * Stand-in for the tree package of the XML parser the product carried; see NodeBase.
 */
package com.elbelio.software.ejb.xmlparser.tree;

import com.elbelio.software.ejb.xmlparser.dom.DocumentFragment;
import com.elbelio.software.ejb.xmlparser.dom.Node;

import java.io.IOException;

/**
 * A holder of nodes that gives them up to the node it is appended to.
 */
public class DocumentFragmentNode extends ParentNode implements DocumentFragment {

    public String getNodeName() {
        return "#document-fragment";
    }

    public short getNodeType() {
        return DOCUMENT_FRAGMENT_NODE;
    }

    public Node cloneNode(boolean deep) {
        DocumentFragmentNode copy = new DocumentFragmentNode();
        copy.setOwnerDocument(ownerDocument);
        // Without an owner document a deep clone gets no children in this stub, whereas DOM copies
        // the subtree.
        if (deep && ownerDocument != null) {
            copyChildren(copy, ownerDocument);
        }
        return copy;
    }

    public void writeXml(XmlWriteContext context) throws IOException {
        writeChildrenXml(context);
    }
}
