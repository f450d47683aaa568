/*
 * Stand-in for the tree package of the XML parser the product carried; see NodeBase.
 */
package com.elbelio.software.ejb.xmlparser.tree;

import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.ProcessingInstruction;

import java.io.IOException;

/**
 * A processing instruction.
 */
public class PINode extends NodeBase implements ProcessingInstruction {

    private final String target;
    private String data;

    public PINode(String target, String data) {
        this.target = target;
        this.data = data == null ? "" : data;
    }

    public String getNodeName() {
        return target;
    }

    public short getNodeType() {
        return PROCESSING_INSTRUCTION_NODE;
    }

    public String getNodeValue() {
        return data;
    }

    public void setNodeValue(String value) {
        setData(value);
    }

    public String getTarget() {
        return target;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data == null ? "" : data;
    }

    public Node cloneNode(boolean deep) {
        PINode copy = new PINode(target, data);
        copy.setOwnerDocument(ownerDocument);
        return copy;
    }

    public void writeXml(XmlWriteContext context) throws IOException {
        context.getWriter().write("<?" + target + (data.length() > 0 ? " " + data : "") + "?>");
    }
}
