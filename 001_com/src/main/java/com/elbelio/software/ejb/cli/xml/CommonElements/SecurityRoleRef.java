package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.RoleReference;
import com.elbelio.software.ejb.deployment.SecurityRoleDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.deployment.web.SecurityRoleReference;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;
import com.sun.enterprise.security.acl.Role;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * This class build and parse security-role-ref element in the deploy
 * descriptor.
 */

public class SecurityRoleRef extends EJBElementNode {

    // map of description and it's language string.
    private Map descriptions = new HashMap();

    // The value of role-name element.
    private String role_name = null;

    // The value of role-link element.
    private String role_link = null;

    /**
     * Holds the duplicate xml:lang error found during doneParse; it is raised later by checkItems
     * so that parsing itself never fails on it.
     */
    private ExecuteException xmlLangError = null;

    /**
     * Child element names in the order they must appear; the index of each is its order number, so
     * "description" is 0 and "role-link" is 2.
     */
    static private String[] tags = {"description", "role-name", "role-link"};
    
    /**
     * Shared by every instance and filled once from tags, so it must not be changed at run time.
     */
    static private Hashtable child_order;
            
    static {
        child_order = new Hashtable();
        for (int i = 0; i < tags.length; i++) {
            child_order.put(tags[i], new Integer(i));	
        }
    }
	 
    /**
     * Returns order number of child node. 
     * If name of arguments is not registered, returns -1.
     * @param	name	The name of node.
     * @return	order [-1 .. *]
     */
    public int getChildOrder(String name) {
        // Any name not listed in tags, including null, is not in the table and gives -1.
        Integer order = (Integer)child_order.get(name);
        return (order != null) ?  order.intValue() : -1;
    }

	/**
     * Returns hash table that has information of child order.
     * @return	This node's child order.
     */
    public Hashtable getChildOrder() {
	   return child_order;
    }

    /**
     * Create new SecurityRoleRef element.
     * @param document XmlDocument.
     * @return	SecurityRoleRef
     * @exception DOMException this exception means create node error.
     */
    static public SecurityRoleRef createNode(XmlDocument document)
    throws DOMException {
        // The document's element factory is expected to map "security-role-ref" to this class;
        // otherwise the cast fails.
        return (SecurityRoleRef)document.createElementEx("security-role-ref");
    }
    
    /**
     * Create SecurityRoleRef elements from EjbDescriptor's role references.
     * @param	document	The document of XML.
     * @param	ejb	EJB descriptor that has the role references.
     * @return	Vector of SecurityRoleRef elements.
     * @exception	DOMException	if create node 
     *              				process has error.	
     * @exception	Exception	if building a node fails.
     */
    public static Vector createNodes(XmlDocument document,
                                     EjbDescriptor ejb)
    throws DOMException, Exception {
        
        // The vector is sized to the set, so an empty set gives an empty vector and no elements
        // are created.
        Set s = ejb.getRoleReferences();
        Vector v = new Vector(s.size());
        SecurityRoleRef ref = null;
        for (Iterator it = s.iterator(); it.hasNext(); ) {
            RoleReference rr = (RoleReference)it.next();
            ref = createNode(document, rr);
            v.add(ref);
        }
        return v;
    }
    
    /**
     * Create SecurityRoleRef elements from web security role references.
     * @param	document	The document of XML.
     * @param	e	Enumeration of security role references in web deployment descriptor.
     * @return	Vector of SecurityRoleRef elements.
     * @exception	DOMException	if create node 
     *				process has error.
     */
    public static Vector createNodes(XmlDocument document, 
                                     Enumeration e)
    throws DOMException, Exception {
        // The enumeration is consumed, so it cannot be reused by the caller afterwards.
        Vector v = new Vector();
        SecurityRoleRef ref = null;
        while (e.hasMoreElements()) {
            SecurityRoleReference srr = 
            (SecurityRoleReference)e.nextElement();
            ref = createNode(document, srr);
            v.add(ref);
        }
        return v;
    }
    
    /**
     * Create SecurityRoleRef element from web security role reference.
     * @param	document	The document of XML.
     * @param	re	Security role reference in web deployment descriptor.
     * @return	SecurityRoleRef element.
     * @exception	DOMException	if create node 
     *				process has error.
     */
    private static SecurityRoleRef createNode(XmlDocument document,
                                              SecurityRoleReference re)
    throws DOMException, Exception {
        // description
        SecurityRoleRef ref = createNode(document);
        // A null or empty description set still produces an empty description element instead of
        // omitting it.
        if (re.getDescriptionSet() != null && re.getDescriptionSet().size() > 0) {
            ref.setDescriptions(re.getDescriptionSet());
        } else {
            ref.setEmptyDescription();
        }
        // role-name
        ref.setRoleName(re.getRolename());
        // role-link
        ref.setRoleLink(re.getSecurityRoleLink().getName());
        // Unlike the EJB variant, null role name or link values are passed through unchanged here,
        // and a null security role link throws NullPointerException.
        return ref;
    }

    /**
     * Create SecurityRoleRef element from EJB role reference.
     * @param	document	The document of XML.
     * @param	re	Security role reference in EJB deployment descriptor.
     * @exception	DOMException	if create node 
     *				process has error.
     */
    private static SecurityRoleRef createNode(XmlDocument document,
                                              RoleReference re)
    throws DOMException, Exception {
        // description
        SecurityRoleRef ref = createNode(document);
        // Same description rule as the web variant: nothing to copy still yields an empty
        // description.
        if (re.getDescriptionSet() != null && re.getDescriptionSet().size() > 0) {
            ref.setDescriptions(re.getDescriptionSet());
        } else {
            ref.setEmptyDescription();
        }
        // role-name
        ref.setRoleName((re.getRolename() != null) ? re.getRolename() : "");
        // role-link
        ref.setRoleLink((re.getSecurityRoleLink().getName() != null) ? 
                        re.getSecurityRoleLink().getName() : "");
        // Null role name or link is written as an empty string; a null security role link object
        // itself still throws NullPointerException.
        return ref;
    }

    /**
     * Collects field values from the parsed children; elements other than the three known tags are
     * ignored.
     */
    public void doneParse(ParseContext context) throws SAXException {

        NodeList l = getChildNodes();
        for (int i = 0; i < l.getLength(); i++) {
            Node n = l.item(i);
            String nodeName = n.getNodeName();
            if (nodeName.equals("description")) {
                String text = getValueString(n.getChildNodes());
                String lang = null;
                // A description with no xml:lang attribute is stored under "en", so two such
                // descriptions collide.
                Node lang_node = n.getAttributes().getNamedItem("xml:lang");
                if (lang_node != null) {
                    lang = lang_node.getNodeValue();
                } else {
                    lang = "en";
                }
                // A repeated language keeps the last text, and only the most recent duplicate is
                // remembered as the error.
                Object o = descriptions.put(lang, text);
                if ( o != null ) {
                    xmlLangError = new ExecuteException("KDJE37378-E", new Object [] { "description", "xml:lang", lang});
                }
            } else if (nodeName.equals("role-name")) {
                // If role-name repeats, the last one wins.
                role_name = getValueString(n.getChildNodes());
            } else if (nodeName.equals("role-link")) {
                role_link = getValueString(n.getChildNodes());
            }
        }
    }

    /**
     * Get descriptions of this security-role-ref element.
     * @return	Security descriptions.
     */
    public Map getDescriptions() {
        // Returns the live map, so changes by the caller affect this element.
        return descriptions;
    }

    /**
     * Get role name of this security-role-ref element.
     * @return	role name.
     */
    public String getRoleName() {
        return role_name;
    }
	
    /**
     * Get role link of this security-role-ref element.
     * @return	role link.
     */
    public String getRoleLink() {
        return role_link;
    }
   
    
    /**
     * Each language in the set is appended as its own description element; the map is replaced
     * only after every element has been added.
     */
    private void setDescriptions(Set langs) throws DOMException, Exception {
        descriptions.clear();
        Map description_temp = new HashMap();
        Object[] langList = langs.toArray();
        LangKeeper lang = null;
        String text = null;
        String lang_name = null;
        int limit = langList.length;
        for(int i=0;i<limit;i++){
            lang = (LangKeeper)langList[i];
            lang_name = lang.getXmlLang();
            text = lang.getTagText();
            // The false flag is passed unchanged to addText_LangElement.
            addText_LangElement("description", text, lang_name, false );
            // Two entries with the same language leave one map entry but two description elements.
            description_temp.put(lang_name, text);
        }
        descriptions = description_temp;

    }

    private void setRoleName(String role_name) throws DOMException {
        // Replaces the existing role-name text, and uses tags to place a new element in order.
        replaceText("role-name",role_name, tags);
        this.role_name = role_name;
    }
	
    private void setRoleLink(String role_link) throws DOMException {
        replaceText("role-link", role_link, tags);
        this.role_link = role_link;
    }
	
    /**
     * Every set member must be a Role or the cast fails; a null set gives an empty vector.
     */
    public Vector getSecurityRoleNames(Set securityRoles) {
        Vector roleNames = new Vector();
        if (securityRoles == null) {
            return roleNames;
        }
        for (Iterator it = securityRoles.iterator(); it.hasNext(); ) {
            roleNames.addElement(((Role)it.next()).getName());
        }
        return roleNames;
    }

    /**
     * Convert SecurityRoleRef element to SecurityRoleReference element.
     * @return	SecurityRoleReference element.
     */
    public SecurityRoleReference toSecurityRoleRef() {
        // Unlike toRoleReference, an empty or null role link is copied as it stands instead of
        // being set to null.
        SecurityRoleReference w_re = DescriptorFactory.createRoleReference();
        
        // description
        if (this.getDescriptions() != null && this.getDescriptions().size() > 0) {
            // Map iteration order decides the order of the descriptions added, so it is not
            // stable.
            Iterator it = this.getDescriptions().keySet().iterator();
            String xml_lang = null;
            LangKeeper lang = null;
            while (it.hasNext()) {
                xml_lang = (String)it.next();
                lang = DescriptorFactory.createLangKeeper(xml_lang,
                                                          (String)this.getDescriptions().get(xml_lang));
                w_re.addDescription(lang);
            }
        }
        
        // role-name
        w_re.setRolename(this.getRoleName());
        
        // role-link
        SecurityRoleDescriptor srd = DescriptorFactory.createSecurityRoleDescriptor();
        srd.setName(this.getRoleLink());
        w_re.setSecurityRoleLink(srd);
        
        return w_re;
    }

    
    /**
     * Convert SecurityRoleRef element to RoleReference element.
     * @return	RoleReference element.
     * @exception Exception this exception means convert error.
     */
    public RoleReference toRoleReference() throws Exception {
        RoleReference re = DescriptorFactory.createRoleReference();
		
        // Add description.
        if (this.getDescriptions() != null && this.getDescriptions().size() > 0) {
            // description_temp is never filled or read.
            Map description_temp = new HashMap();
            Iterator it = this.getDescriptions().keySet().iterator();
            String name = null;
            LangKeeper lk  = null;
            while (it.hasNext()) {
                name = (String)it.next();
                lk   = DescriptorFactory.createLangKeeper(name, (String)this.getDescriptions().get(name));
                re.addDescription(lk);	
            }
        }
        // Add role name.
        re.setRolename(this.getRoleName());
		
        // Add role link.
        if (this.getRoleLink() != null && !this.getRoleLink().equals("")) {
	    SecurityRoleDescriptor srd = DescriptorFactory.createSecurityRoleDescriptor();
	    srd.setName(this.getRoleLink());
	    re.setSecurityRoleLink(srd);
        } else {
            SecurityRoleDescriptor srd = DescriptorFactory.createSecurityRoleDescriptor();
            srd.setName(null);
            re.setSecurityRoleLink(srd);
        }
        
        return re;
    }

    /**
     * Checks are made in a fixed order, so a missing role-name is reported before any link or
     * language error.
     */
    public void checkItems(Set securityRoles, EjbBundleDescriptor ejb) throws ExecuteException {

        // check role-name
        if ( (getRoleName() == null) || getRoleName().trim().equals("")) {
            // A role-name of only whitespace is rejected as missing.
            throw new ExecuteException("KDJE37321-E", new Object[] {"role-name"});
        }

        // role-link exist check
        if (getRoleLink() != null && !getRoleLink().equals("")) {
            // If role-link isn't null, it must be same role name.
            Vector roleNames = getSecurityRoleNames(securityRoles);
            boolean found = false;
            for (int i = 0; i < roleNames.size(); i++) {
                if (this.getRoleLink().equals(roleNames.elementAt(i)) == true) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new ExecuteException("KDJE37322-E", 
                                           new Object [] {"role-link", this.getRoleLink()});
            }
        }
        // xml:lang uniqueness check
        if ( xmlLangError != null ) {
            // Rethrows the exception object created during parsing, so its message names the last
            // duplicate language found.
            throw xmlLangError;
        }
        // in 1.1 and 2.0, desc must be once
        if (ejb != null && (ejb.isEJB11() || ejb.isEJB20())) {
            String spec = null;
            if (ejb.isEJB11()) 
                spec = "EJB1.1";
            else 
                spec = "EJB2.0";
            if ((getDescriptions() != null) && (getDescriptions().size() > 1)) {
                // Only 1 description is allowed in EJB1.1,and EJB2.0
                throw new ExecuteException("KDJE37383-E", new Object[] { spec, "description" });
            }
        }
    }

    /**
     * Same as the EJB check except the role-link is not compared against defined security roles.
     */
    public void checkItems(WebBundleDescriptor web) throws ExecuteException {
        // check role-name
        if ( (getRoleName() == null) || getRoleName().trim().equals("")) {
            throw new ExecuteException("KDJE37321-E", new Object[] {"role-name"});
        }

        // xml:lang uniqueness check
        if ( xmlLangError != null ) {
            throw xmlLangError;
        }
        // in 2.2 and 2.3, desc must be once
        if (web != null && (web.isWEB22() || web.isWEB23())) {
            String spec = null;
            if (web.isWEB22()) 
                spec = "Servlet2.2";
            else 
                spec = "Servlet2.3";
            if ((getDescriptions() != null) && (getDescriptions().size() > 1)) {
                // Only 1 description is allowed in Servlet2.2,and Servlet2.3
                throw new ExecuteException("KDJE37383-E", new Object[] { spec, "description" });
            }
        }
    }

}
