/*
 * Mirrors an instance-pool element holding two integers, the minimum and maximum pool size, which
 * default to 5 and 10 until doneParse or a setter replaces them. Values are parsed from and
 * written back to child text, with refTags keeping pool-min ahead of pool-max.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class InstancePool extends EJBElementNode {

    private int poolMin = 5;
    private int poolMax = 10;
    private String[] refTags = { "pool-min", "pool-max"};

    public static InstancePool createNode(ApplicationDescriptor appDesc,
                                          String min,
                                          String max)
        throws DOMException {

        // The element is created through the descriptor's document, whose factory must return this
        // class for the tag or the cast throws.
        XmlDocument document = appDesc.getDocument();
        InstancePool instancePool = (InstancePool) document.createElementEx("instance-pool");

        // Integer.valueOf throws NumberFormatException for a null or non-numeric string; for
        // example, "3" and "8" write pool-min 3 and pool-max 8.
        instancePool.setPoolMin(Integer.valueOf(min).intValue());
        instancePool.setPoolMax(Integer.valueOf(max).intValue());
        return instancePool;
    }

    /**
     * Text with surrounding spaces or other non-digits makes Integer.valueOf throw
     * NumberFormatException, which is not a SAXException; a missing child leaves its default.
     */
    @Override
    public void doneParse(ParseContext context) throws SAXException {

        NodeList childNodes = getChildNodes();
        int length = childNodes.getLength();

        for (int i = 0; i < length; i++) {

            Node child = childNodes.item(i);
            String nodeName = child.getNodeName();

            if (nodeName.equals("pool-min")) {
                NodeList list = child.getChildNodes();
                String string = getValueString(list);
                poolMin = Integer.valueOf(string).intValue();

            } else if (nodeName.equals("pool-max")) {
                NodeList list = child.getChildNodes();
                String string = getValueString(list);
                poolMax = Integer.valueOf(string).intValue();

            }
        }
    }

    public void setPoolMin(int pMin) throws DOMException {

        // Writes the decimal string of the value, so 0 becomes "0" and negative values are written
        // as given, before caching it.
        String minString = String.valueOf(pMin);
        replaceText("pool-min", minString, refTags);
        this.poolMin = pMin;
    }

    public int getPoolMin() {
        return poolMin;
    }

    public void setPoolMax(int pMax) throws DOMException {

        // Same order as setPoolMin: the pool-max child text is replaced first, then the field.
        String maxString = String.valueOf(pMax);
        replaceText("pool-max", maxString, refTags);
        this.poolMax = pMax;
    }

    public int getPoolMax() {
        return poolMax;
    }
}
