/*
 * Stand-in for the tree package of the XML parser the product carried; see NodeBase.
 */
package com.elbelio.software.ejb.xmlparser.tree;

import com.elbelio.software.ejb.xmlparser.dom.Comment;
import com.elbelio.software.ejb.xmlparser.dom.Node;

import java.io.IOException;

/**
 * A comment.
 */
public class CommentNode extends TextNode implements Comment {

    public CommentNode(String data) {
        super(data);
    }

    public String getNodeName() {
        return "#comment";
    }

    public short getNodeType() {
        return COMMENT_NODE;
    }

    public Node cloneNode(boolean deep) {
        CommentNode copy = new CommentNode(getData());
        copy.setOwnerDocument(ownerDocument);
        return copy;
    }

    public void writeXml(XmlWriteContext context) throws IOException {
        context.getWriter().write("<!--" + getData() + "-->");
    }
}
