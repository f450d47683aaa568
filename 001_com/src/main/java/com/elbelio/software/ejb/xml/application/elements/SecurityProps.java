/*
 * Models a security-props element made of a security-enabled child element plus two attributes on
 * the element itself: security-method-default and security-method-role. createNode writes the
 * enabled flag and the method default, and uses none when the default is null. The role name is
 * left for setMethodRoleName. doneParse reads both attributes and the enabled child after parsing,
 * and each setter writes the tree before its cached field.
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

public class SecurityProps extends EJBElementNode 
{
    private String securityEnabled = null;
    private String methodDefault = null;
    private String methodRoleName = null;
    final boolean debug = false;
    /**
     * Only security-enabled is a child element; the two method settings are attributes, so they
     * are not in this list.
     */
    private String[] refTags = { "security-enabled" };

    public static SecurityProps createNode(
        ApplicationDescriptor base,
        String enabled,
        String defaultmeth)
        throws DOMException
    {
        XmlDocument doc = base.getDocument();
        // A null default becomes none, the same string as NONE, so createNode always writes the
        // default attribute.
        if (null == defaultmeth) defaultmeth = "none";
        SecurityProps mr = (SecurityProps)
            doc.createElementEx("security-props");
        mr.setSecurityEnabled(enabled);
        mr.setMethodDefault(defaultmeth);
        return mr;
    }
  
    /**
     * String values for these settings; the setters store whatever string they receive without
     * checking it against these.
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    public static final String ALL = "all";
    public static final String NONE = "none";
    public static final String ROLE = "role";

    public void doneParse(ParseContext ctx) 
        throws SAXException 
    {
        NodeList childList = this.getChildNodes();
        // The attributes are read before the child loop, and getAttribute's result is stored as
        // returned, with no default applied here.
        this.methodDefault = this.getAttribute("security-method-default");
        this.methodRoleName = this.getAttribute("security-method-role");
        
        int length = childList.getLength();
        for (int i=0; i < length; ++i) 
        {
            Node child = childList.item(i);
            String nodeName = child.getNodeName();
            if (nodeName.equals("security-enabled")) 
            {
                securityEnabled = getValueString(child.getChildNodes());
            }
        }
    }

    public void setSecurityEnabled(String enabled)
        throws DOMException 
    {
        this.replaceText("security-enabled", enabled, this.refTags);
        this.securityEnabled = enabled;
    } 
    public String getSecurityEnabled() 
    {
        return this.securityEnabled;
    }

    public void setMethodDefault(String defaultmeth) 
        throws DOMException 
    {
        this.setAttribute("security-method-default", defaultmeth);
        this.methodDefault = defaultmeth;
    } 
    public String getMethodDefault() 
    {
        return this.methodDefault;
    }
  
    /**
     * createNode does not call this, so a new node has no role attribute until it runs.
     */
    public void setMethodRoleName(String roleName) 
        throws DOMException 
    {
        this.setAttribute("security-method-role", roleName);
        this.methodRoleName = roleName;
    } 
    public String getMethodRoleName() 
    {
        return this.methodRoleName;
    }
  
    public String toString() 
    {
        return "SecurityProps";
    }   
}
