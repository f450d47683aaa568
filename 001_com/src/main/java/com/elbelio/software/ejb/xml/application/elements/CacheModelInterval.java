/*
 * Models a cache-model-interval element with an option attribute and one interval-specifier child.
 * createNode builds it with the specifier set first and the option second. doneParse reads both
 * back from a parsed element. Each setter writes the tree and then its field.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheModelInterval extends EJBElementNode
{
    /**
     * Cached option attribute and specifier node, null until parsed or set.
     */
    private String intervalOption = null;
    private IntervalSpecifier intervalSpec = null;

    /**
     * Child element names given to replaceNode when the specifier is swapped.
     */
    private String[] refTags = { "interval-specifier" };

    public static CacheModelInterval createNode(ApplicationDescriptor der, 
                                                IntervalSpecifier is, 
                                                String option)
    throws DOMException  
    {
        // The element comes from the descriptor's document. Its specifier child and option
        // attribute are written before it is returned.
        CacheModelInterval ci = (CacheModelInterval) 
                                der.getDocument().createElementEx("cache-model-interval");
        ci.setIntervalSpec(is);
        ci.setIntervalOption(option);
        return ci;
    }

    public void doneParse(ParseContext context)
    throws SAXException
    {
        // get the attributes
        intervalOption = getAttribute("option");
        
        // get the children
        NodeList nodes = this.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Node node = nodes.item(i);
            String nodeName = node.getNodeName();
            if (nodeName.equals("interval-specifier"))
                intervalSpec = (IntervalSpecifier) node;
        }
    }

    public void setIntervalOption(String io)
    throws DOMException
    {
        // Attribute first, field second, so a DOMException leaves intervalOption at its old value.
        setAttribute("option", io);
        intervalOption = io;
    }

    public String getIntervalOption()
    {
        return intervalOption;
    }

    public void setIntervalSpec(IntervalSpecifier is)
    throws DOMException
    {
        // replaceNode takes the place of any existing specifier child, keeping at most one in the
        // tree through this setter.
        replaceNode(is, refTags);
        intervalSpec = is;
    }

    public IntervalSpecifier getIntervalSpec()
    {
        return intervalSpec;
    }
}
