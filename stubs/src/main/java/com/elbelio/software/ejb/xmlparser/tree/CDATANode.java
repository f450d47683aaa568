/*
 * Stand-in for the tree package of the XML parser the product carried; see NodeBase.
 */
package com.elbelio.software.ejb.xmlparser.tree;

import com.elbelio.software.ejb.xmlparser.dom.CDATASection;
import com.elbelio.software.ejb.xmlparser.dom.Node;

import java.io.IOException;

/**
 * Character data written as a CDATA section.
 */
public class CDATANode extends TextNode implements CDATASection {

    public CDATANode(String data) {
        super(data);
    }

    public String getNodeName() {
        return "#cdata-section";
    }

    public short getNodeType() {
        return CDATA_SECTION_NODE;
    }

    public Node cloneNode(boolean deep) {
        CDATANode copy = new CDATANode(getData());
        copy.setOwnerDocument(ownerDocument);
        return copy;
    }

    public void writeXml(XmlWriteContext context) throws IOException {
        context.getWriter().write("<![CDATA[" + getData().replace("]]>", "]]]]><![CDATA[>") + "]]>");
    }
}
