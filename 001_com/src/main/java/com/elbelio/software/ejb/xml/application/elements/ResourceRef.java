/*
 * Models a resource-ref element that pairs a reference name (res-ref-name) with a resource name
 * (res-name). createNode creates the element from the application descriptor's document and writes
 * both children. doneParse fills the cached fields from the parsed children, and each setter
 * writes the child text before it updates the field that its getter returns.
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

public class ResourceRef extends EJBElementNode {

    private String refName = null;
    private String resName = null;
    /**
     * Child tags managed here, in this sequence; the list is passed with every replaceText call.
     */
    private String[] refTags = { 
        "res-ref-name",
        "res-name"
    };


    public static ResourceRef createNode(
        ApplicationDescriptor base,
        String name,
        String ref)
        throws DOMException
    {
        XmlDocument doc = base.getDocument();
        ResourceRef mr = (ResourceRef)doc.createElementEx("resource-ref");
        mr.setRefName(name);
        mr.setResName(ref);
        return mr;
    }

    public void doneParse(ParseContext ctx) 
        throws SAXException 
    {
        NodeList childList = this.getChildNodes();
        int length = childList.getLength();
        // Other children are skipped, and a repeated tag leaves its last value.
        for (int i=0; i < length; ++i) 
        {
            Node child = childList.item(i);
            String nodeName = child.getNodeName();
            if (nodeName.equals("res-ref-name"))
            {
                refName = getValueString(child.getChildNodes());
            }
            else if (nodeName.equals("res-name"))
            {
                resName = getValueString(child.getChildNodes());
            }
        }
    }

    /**
     * If replaceText throws DOMException, the cached name keeps its old value, so the tree and the
     * field still match.
     */
    public void setRefName(String name)
        throws DOMException 
    {
        replaceText("res-ref-name", name, refTags);
        refName = name;
    }
    public String getRefName() 
    {
        return refName;
    }

    public void setResName(String ref)
        throws DOMException 
    {
        replaceText("res-name", ref, refTags);
        resName = ref;
    } 
    public String getResName() 
    {
        return resName;
    }

}
