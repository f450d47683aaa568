/*
 * Stand-in for the tree package of the XML parser the product carried; see NodeBase.
 */
package com.elbelio.software.ejb.xmlparser.tree;

import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.Text;

import java.io.IOException;

import org.w3c.dom.DOMException;

/**
 * A run of character data.
 */
public class TextNode extends NodeBase implements Text {

    private String data;

    public TextNode(String data) {
        this.data = data == null ? "" : data;
    }

    public String getNodeName() {
        return "#text";
    }

    public short getNodeType() {
        return TEXT_NODE;
    }

    public String getNodeValue() {
        return data;
    }

    public void setNodeValue(String value) {
        setData(value);
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data == null ? "" : data;
    }

    public int getLength() {
        return data.length();
    }

    private void check(int offset) throws DOMException {
        if (offset < 0 || offset > data.length()) {
            throw new DOMException(DOMException.INDEX_SIZE_ERR, "offset " + offset);
        }
    }

    /**
     * A negative count is taken as zero here and in replaceData and deleteData, unlike the DOM,
     * which throws INDEX_SIZE_ERR for a negative count.
     */
    public String substringData(int offset, int count) throws DOMException {
        check(offset);
        return data.substring(offset, Math.min(data.length(), offset + Math.max(0, count)));
    }

    public void appendData(String arg) {
        data = data + arg;
    }

    public void insertData(int offset, String arg) throws DOMException {
        check(offset);
        data = data.substring(0, offset) + arg + data.substring(offset);
    }

    public void deleteData(int offset, int count) throws DOMException {
        replaceData(offset, count, "");
    }

    public void replaceData(int offset, int count, String arg) throws DOMException {
        check(offset);
        data = data.substring(0, offset) + arg
                + data.substring(Math.min(data.length(), offset + Math.max(0, count)));
    }

    public Text splitText(int offset) throws DOMException {
        check(offset);
        TextNode rest = this instanceof CDATANode ? new CDATANode(data.substring(offset))
                : new TextNode(data.substring(offset));
        rest.setOwnerDocument(ownerDocument);
        data = data.substring(0, offset);
        if (parent != null) {
            parent.insertBefore(rest, getNextSibling());
        }
        return rest;
    }

    public Node cloneNode(boolean deep) {
        TextNode copy = new TextNode(data);
        copy.setOwnerDocument(ownerDocument);
        return copy;
    }

    public void writeXml(XmlWriteContext context) throws IOException {
        context.getWriter().write(XmlWriteContext.escape(data, false));
    }
}
