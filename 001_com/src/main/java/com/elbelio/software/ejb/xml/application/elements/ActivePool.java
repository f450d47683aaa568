/*
 * Models an active-pool element: minimum and maximum pool sizes plus passive condition and passive
 * target text. doneParse copies the child element text into fields. Each setter first rewrites the
 * matching child through replaceText and then updates its field, so the getters answer from the
 * fields without reading the tree.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class ActivePool extends EJBElementNode 
{
    /**
     * Defaults of 5 and 10 hold until doneParse finds a pool-min or pool-max child or a setter is
     * called.
     */
    private int poolMin = 5;
    private int poolMax = 10;
    private String passiveCondition;
    private String passiveTarget;

    /**
     * Child element names passed with every replaceText call on this element.
     */
    private String[] refTags = { "pool-min", "pool-max", "passive-condition", "passive-target" };

    /**
     * The argument must be decimal text. "20" gives a maximum of 20, while non-numeric text throws
     * NumberFormatException. The minimum keeps its default of 5.
     */
    public static ActivePool createNode(ApplicationDescriptor der, String poolMax)
    throws DOMException
    {
        ActivePool ap = (ActivePool) der.getDocument().createElementEx("active-pool");
        ap.setPoolMax(Integer.valueOf(poolMax));
        return ap;
    }    

    public void doneParse(ParseContext context)
    throws SAXException
    {
        // Walks the current children by name. A child <pool-min>3</pool-min> sets poolMin to 3.
        // Unknown names are skipped, and a repeated name keeps the last value. Non-numeric pool
        // text throws NumberFormatException out of this method.
        NodeList nodes = this.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Node node = nodes.item(i);
            String nodeName = node.getNodeName();
            if (nodeName.equals("pool-min"))
                poolMin = Integer.valueOf(getValueString(node.getChildNodes()));
            else if (nodeName.equals("pool-max")) 
                poolMax = Integer.valueOf(getValueString(node.getChildNodes()));
            else if (nodeName.equals("passive-condition"))
                passiveCondition = getValueString(node.getChildNodes());
            else if (nodeName.equals("passive-target"))
                passiveTarget = getValueString(node.getChildNodes());
        }
    }

    public void setPassiveCondition(String value)
    throws DOMException
    {
        replaceText("passive-condition", value, refTags);
        passiveCondition = value;
    }

    public String getPassiveCondition()
    {
        return passiveCondition;
    }

    public void setPassiveTarget(String value)
    throws DOMException
    {
        replaceText("passive-target", value, refTags);
        passiveTarget = value;
    }

    public String getPassiveTarget()
    {
        return passiveTarget;
    }

    public void setPoolMin(int min)
    throws DOMException
    {
        // The int is written as decimal text, so 3 becomes "3", before it is cached for
        // getPoolMin.
        replaceText("pool-min", String.valueOf(min), refTags);
        poolMin = min;
    }

    public int getPoolMin()
    {
        return poolMin;
    }

    public void setPoolMax(int max)
    throws DOMException
    {
        replaceText("pool-max", String.valueOf(max), refTags);
        poolMax = max;
    }

    public int getPoolMax()
    {
        return poolMax;
    }
}
