/*
 * Models a security-role element that ties a role name to the name of a sec-acl. createNode writes
 * both children, doneParse copies them into cached fields after parsing, and the setters update
 * the tree before the field. resolveMapping checks whether the named ACL appears in a given list
 * of SecAcl objects.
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

public class SecurityRole extends EJBElementNode
{
    private String roleName = null; 
    private String secAclName = null;
    /**
     * Child tags managed here, in this sequence; the list is passed with every replaceText call.
     */
    private String[] refTags = { "role-name", "sec-acl-name" };

    public static SecurityRole createNode(
        ApplicationDescriptor base,
        String name,
        String acl)
        throws DOMException
    {
        XmlDocument doc = base.getDocument();
        SecurityRole mr = (SecurityRole)
            doc.createElementEx("security-role");
        mr.setRoleName(name);
        mr.setSecAclName(acl);
        return mr;
    }

    public void doneParse(ParseContext ctx) 
        throws SAXException 
    {
        NodeList childList = this.getChildNodes();
        int length = childList.getLength();
        for (int i=0; i < length; ++i) 
        {
            Node child = childList.item(i);
            String nodeName = child.getNodeName();
            // Other children are ignored, and a repeated tag keeps its last value.
            if( nodeName.equals("role-name") ) 
            {
                roleName = getValueString(child.getChildNodes());
            }
            else if( nodeName.equals("sec-acl-name") )
            {
                secAclName = getValueString(child.getChildNodes());
            }
        }
    }

    public void setRoleName(String name)
        throws DOMException 
    {
        replaceText("role-name", name, refTags);
        roleName = name;
    }

    public String getRoleName() 
    {
        return roleName;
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
     * A linear scan that stops at the first SecAcl whose name equals this role's ACL name. For
     * example, with ACLs named admin and guest and this role on guest, the second check returns
     * true; an empty Vector gives false. Each element must be a SecAcl or the cast throws, and an
     * element with a null name throws NullPointerException at equals. If this role has no ACL
     * name, every comparison is false.
     */
    public boolean resolveMapping(Vector secAcls) 
    {
       int size = secAcls.size();
       boolean mapped = false;
       for (int i = 0; i < size; i++) 
       {
          SecAcl s = (SecAcl)secAcls.elementAt(i);
          if (s.getSecAclName().equals(this.getSecAclName())) 
          {
             mapped = true;
             break; 
          } 
       }
       return mapped;
    }

    public String toString()
    {
        return "SecurityRole";
    }   
}
