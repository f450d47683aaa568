/*
 * Models a sec-acl element made of one name plus repeating sec-acl-ref and sec-principal children;
 * the repeating children are cached as Vectors of strings. createNode sets the name and, when they
 * are given, the ref and principal lists. doneParse collects every matching child in document
 * order after parsing. The list setters swap the children in the tree and store a copy, and the
 * list getters return copies, so the caller's Vectors are always separate objects from the cached
 * ones.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class SecAcl extends EJBElementNode 
{
    private String secAclName = null;
    /**
     * doneParse appends to these Vectors, and the setters replace them whole.
     */
    private Vector secAclRef = new Vector();
    private Vector secPrincipal = new Vector();
    private String[] refTags = {
        "sec-acl-name",
        "sec-acl-ref",
        "sec-principal"
    };

    public static SecAcl createNode(
        ApplicationDescriptor base,
        String name,
        Vector refs,
        Vector principals)
        throws DOMException
    {
        XmlDocument doc = base.getDocument();
        SecAcl sec = (SecAcl)doc.createElementEx("sec-acl");
        sec.setSecAclName(name);
        // Null lists are skipped because the setters clone their argument and would throw on null;
        // those children are then simply absent.
        if (refs != null) sec.setSecAclRef(refs);
        if (principals != null) sec.setSecPrincipal(principals);
        return sec;
    }


    public void doneParse(ParseContext ctx) throws SAXException 
    {
        NodeList childList = this.getChildNodes();
        int length = childList.getLength();
        for (int i=0; i < length; ++i) 
        {
            Node child = childList.item(i);
            String nodeName = child.getNodeName();     
            if(nodeName.equals("sec-acl-name")) 
            {
                secAclName = getValueString(child.getChildNodes());
            }
            else if(nodeName.equals("sec-acl-ref")) 
            {
                // Unlike the name, repeated tags accumulate; for example, two sec-acl-ref children
                // give a two-element Vector.
                secAclRef.addElement(getValueString(child.getChildNodes()));
            }        
            else if (nodeName.equals("sec-principal"))
            {
                secPrincipal.addElement(getValueString(child.getChildNodes()));
            }
        }
    }

    public void setSecAclName(String name) 
        throws DOMException 
    {
        replaceText("sec-acl-name", name, refTags);
        secAclName = name;
    } 
    public String getSecAclName() 
    {
        return secAclName;
    }

    /**
     * Passes the current refs to removeNodes, then passes the new refs with refTags to
     * insertNodes, then keeps a copy. A later change to the caller's Vector therefore does not
     * reach this element.
     */
    public void setSecAclRef(Vector refs) 
        throws DOMException 
    {
        this.removeNodes(secAclRef);
        insertNodes(refs, refTags);
        secAclRef = (Vector)refs.clone();
    }
    public Vector getSecAclRef() 
    {
        return (Vector)secAclRef.clone();
    }

    public void setSecPrincipal(Vector refs) 
        throws DOMException 
    {
        this.removeNodes(secPrincipal);
        insertNodes(refs, refTags);
        secPrincipal = (Vector)refs.clone();
    } 
    public Vector getSecPrincipal() 
    {
        return (Vector)secPrincipal.clone();
    }

    public String toString() 
    {
        return "SecAcl";
    }   
}
