/*
 * Models a cache-model element with one cache-model-normal child and any number of
 * cache-model-interval children. doneParse records those children after parsing. The setters swap
 * the normal child through replaceNode or replace the interval nodes as a group, then update the
 * matching field.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheModel extends EJBElementNode
{
    /**
     * The normal child is stored as the node itself; intervals holds the interval nodes in
     * document order.
     */
    private CacheModelNormal cacheNormal = null;
    private Vector intervals = new Vector();

    /**
     * Child element names given to replaceNode and insertNodes so placement follows this order.
     */
    private String[] refTags = { "cache-model-normal", "cache-model-interval" };

    /**
     * Option values for this element's children; nothing in this class checks them.
     */
    public static final String CACHEOPTION_A = "A";
    public static final String CACHEOPTION_B = "B";
    public static final String CACHEOPTION_C = "C";
    public static final String CACHEOPTION_X = "X";
    
    public static CacheModel createNode(ApplicationDescriptor der) 
    throws DOMException
    {
        return (CacheModel) der.getDocument().createElementEx("cache-model");
    }

    /**
     * Each child is matched by name. The normal child is cast to CacheModelNormal, and a second
     * one replaces the first in the field.
     */
    public void doneParse(ParseContext context)
    throws SAXException
    {
        NodeList nodes = this.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Node node = nodes.item(i);
            String nodeName = node.getNodeName();
            if (nodeName.equals("cache-model-normal"))
                cacheNormal = (CacheModelNormal) node;
            else if (nodeName.equals("cache-model-interval"))
                intervals.addElement(node);
            }
    }
    
    public void setCacheModelNormal(CacheModelNormal cn)
    throws DOMException  
    {
        // replaceNode takes the place of any existing normal child, so the element never gains a
        // second one through this setter.
        replaceNode(cn, refTags);
        cacheNormal = cn;
    }

    public CacheModelNormal getCacheNormal()
    {
        return cacheNormal;
    }

    public void setIntervals(Vector ints)
    throws Exception 
    {
        // Old interval nodes are removed before the new ones are inserted, and a shallow copy of
        // the Vector is kept.
        removeNodes(intervals);
        insertNodes(ints, refTags);
        intervals = (Vector) ints.clone(); 
    }

    public Vector getIntervals()
    {
        return (Vector) intervals.clone();
    }
}
