/*
 * Converts a security-role element between the XML tree and the role data of EJB and web bundles.
 * The static createNodes methods build one element per role, filling description, role-name and
 * linked-to; linked-to is looked up in the bundle's SecRole list by role name. doneParse fills the
 * cached fields from the parsed children, and checkItems validates them and throws the error that
 * doneParse could only record. The to... methods then turn the fields into a bundle Role, a web
 * SecurityRole or a SecRole.
 */
package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.SecRole;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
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

public class SecurityRole extends EJBElementNode {
    /**
     * Descriptions keyed by xml:lang, using "en" when the attribute is absent.
     */
    private Map descriptions = new HashMap();
    private String role_name = null;
    /**
     * Text of linked-to. createNode always writes one, empty when no SecRole matches the role
     * name.
     */
    private String linked_to = null;
    /**
     * Set by doneParse when a language repeats, and thrown by checkItems.
     */
    private ExecuteException xmlLangError = null;
    

    private static String[] tags = {
                                     "description",
                                     "role-name",
                                     "linked-to"
                                   };

    private static Hashtable childOrder;
    static {
        childOrder = new Hashtable();
        for(int i=0; i<tags.length; i++) {
            childOrder.put(tags[i], new Integer(i));
        }
    }

    /**
     * Returns a child tag's index in tags (for example 1 for role-name), or -1 for names not
     * listed.
     */
    public int getChildOrder(String name) {
        Integer temp = (Integer)childOrder.get(name);
        return temp != null ? temp.intValue() : -1;
    }
    
    public Hashtable getChildOrder(){
        return childOrder;
    }

    public static SecurityRole createNode(XmlDocument doc) throws DOMException {
        return (SecurityRole)doc.createElementEx("security-role");
    }


    /**
     * Returns null, not an empty Vector, when the bundle has no roles; the web overload below
     * returns an empty Vector instead.
     */
    public static Vector createNodes(XmlDocument doc, EjbBundleDescriptor bundle)
    throws Exception {
    
        Set roles = bundle.getRoles();
        if (roles.size() == 0)
            return null;
        Vector cnodes = new Vector(roles.size());
        Iterator iter = roles.iterator();
        while (iter.hasNext()) {
            cnodes.add(createNode(doc, (Role) iter.next(), bundle));
        }
        return cnodes;       
    }
    
    /**
     * The loop over SecRole entries never breaks, so when several entries match the role name, the
     * last match's ACL name is used. No match, or a null ACL name, gives an empty linked-to.
     */
    private static SecurityRole createNode(XmlDocument doc, Role role, EjbBundleDescriptor bundle)
    throws org.w3c.dom.DOMException, Exception {
    
        SecurityRole sur = createNode(doc);
        if (role.getDescriptionSet() != null && role.getDescriptionSet().size() > 0)
            sur.setDescriptions(role.getDescriptionSet());
        else
            sur.setEmptyDescription();

        sur.setRoleName(role.getName());
        String aclName = null;
        Vector secRoles = bundle.getSecRoles();
        if (secRoles != null) {
            for (int i = 0; i < secRoles.size(); i++) {
                SecRole role2 = (SecRole) secRoles.elementAt(i);
                if (role2.getRoleName().equals(role.getName())) {
                    aclName = role2.getSecAclName();
                }
            }
            aclName = aclName != null ? aclName : "";
            sur.setLinkedTo(aclName);
        }
        else
            sur.setLinkedTo("");

        return sur;
    }
    
    /**
     * Reads the enumeration to the end; every element must be a web SecurityRole or the cast
     * fails.
     */
    public static Vector createNodes(XmlDocument doc, Enumeration roleEnum, WebBundleDescriptor bundle)
    throws org.w3c.dom.DOMException, Exception {
        Vector cnodes = new Vector();
        com.elbelio.software.ejb.deployment.web.SecurityRole role = null;
        while (roleEnum.hasMoreElements()) {
            role = (com.elbelio.software.ejb.deployment.web.SecurityRole) roleEnum.nextElement();
            cnodes.add(createNode(doc,  role, bundle));
        }
        return cnodes;       
    }


    /**
     * Web version of the EJB createNode, with the same description handling and the same
     * last-match ACL lookup. A null result, from a missing list or no matching entry, becomes an
     * empty linked-to.
     */
    private static SecurityRole createNode(XmlDocument doc, com.elbelio.software.ejb.deployment.web.SecurityRole role, WebBundleDescriptor bundle)
        throws org.w3c.dom.DOMException, Exception {
    
        SecurityRole sur = createNode(doc);
        if (role.getDescriptionSet() != null && role.getDescriptionSet().size() > 0)
            sur.setDescriptions(role.getDescriptionSet());
        else
            sur.setEmptyDescription();

        sur.setRoleName(role.getName());
        Vector secRoles = bundle.getSecRoles();
        String aclName = null;
        if (secRoles != null) {
            for (int i = 0; i < secRoles.size(); i++) {
                SecRole role2 = (SecRole) secRoles.elementAt(i);
                if (role2.getRoleName().equals(role.getName())) {
                    aclName = role2.getSecAclName();
                }
            }
        }
        if (aclName != null)
            sur.setLinkedTo(aclName);
        else
            sur.setLinkedTo("");

        return sur;
    }



    public void doneParse(ParseContext context)
    throws SAXException {
        // Unknown children are skipped; a repeated role-name or linked-to child keeps the last
        // text.
        NodeList nodeList = getChildNodes();
        for(int i=0; i<nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            String nodeName = node.getNodeName();

            if(nodeName.equals("role-name")){
                role_name = getValueString(node.getChildNodes());
            }
            else if(nodeName.equals("description")){
                String content = getValueString(node.getChildNodes());
                String lang = null;

                Node langNode = node.getAttributes().getNamedItem("xml:lang");
                if (langNode != null) {
                    lang = langNode.getNodeValue();
                }
                else {
                    lang = "en";  // default means "English"
                }
                // A second description for the same language replaces the first in the map and
                // records KDJE37378-E; for example, an untagged description plus one tagged "en"
                // collide.
                if (descriptions.put(lang, content) != null) {
                    xmlLangError = new ExecuteException("KDJE37378-E",
                                             new Object[]{"description", "xml:lang", lang});
                }

            }
            else if(nodeName.equals("linked-to")){
                linked_to = getValueString(node.getChildNodes());
            }
        }
    }

    public Map getDescriptions() {
        return descriptions;
    }

    public String getRoleName() {
        return role_name;
    }

    public String getLinkedTo() {
        return linked_to;
    }

    private void setDescriptions(Set descs) throws org.w3c.dom.DOMException, Exception {

        // The map is cleared and then replaced. A set with two entries for one language writes two
        // elements but keeps only the later text in the map.
        descriptions.clear();

        Map tmpMap = new HashMap();
        Object[] objs = descs.toArray();
        for (int i = 0; i < objs.length; i++) {
            LangKeeper desc = (LangKeeper) objs[i];
            String lang = desc.getXmlLang();
            String text = desc.getTagText();
            addText_LangElement("description", text, lang, false);
            tmpMap.put(lang, text);
        }
        descriptions = tmpMap;
        return;
    }


    /**
     * The DOM is updated before the field, as in setLinkedTo, so a failing replaceText leaves the
     * field unchanged.
     */
    private void setRoleName(String roleName) throws org.w3c.dom.DOMException {
        replaceText("role-name", roleName, tags);
        role_name = roleName;
    }

    private void setLinkedTo(String linkedTo) throws org.w3c.dom.DOMException {
        replaceText("linked-to", linkedTo, tags);
        linked_to = linkedTo;
    }

    /**
     * Adds a new Role, named from role-name and carrying this element's descriptions, to the
     * bundle and returns the same bundle object.
     */
    public EjbBundleDescriptor toSecurityRole(EjbBundleDescriptor ejbBundle) 
    throws Exception {

        Role secRole = new Role(getRoleName());

        if (secRole.getDescriptionSet() != null && secRole.getDescriptionSet().size() > 0) {
            Object[] objs = secRole.getDescriptionSet().toArray();
            for (int i = 0; i < objs.length; i++) {
                secRole.removeDescription((com.sun.enterprise.deployment.LangKeeper) objs[i]);
            }
        }

        if (getDescriptions() != null && getDescriptions().size() > 0) {
            Iterator ite = getDescriptions().keySet().iterator();
            while (ite.hasNext()) {
                String xmlLang = (String) ite.next();
                // Role descriptions use the com.sun LangKeeper type, whereas the web role below
                // gets its LangKeeper from DescriptorFactory.
                secRole.addDescription(new com.sun.enterprise.deployment.LangKeeper(xmlLang,
                                                   (String) getDescriptions().get(xmlLang)));
            }
        }
        ejbBundle.addRole(secRole);
        return ejbBundle;
    }
    

    /**
     * Builds a web SecurityRole from the parsed fields; unlike the EJB overload, it adds nothing
     * to a bundle.
     */
    public com.elbelio.software.ejb.deployment.web.SecurityRole toSecurityRole()
    throws Exception {

        com.elbelio.software.ejb.deployment.web.SecurityRole 
            securityRole = DescriptorFactory.createSecurityRoleDescriptor();

        if (securityRole.getDescriptionSet() != null && securityRole.getDescriptionSet().size() > 0) {
            Object[] objs = securityRole.getDescriptionSet().toArray();
            for (int i = 0; i < objs.length; i++) {
                securityRole.removeDescription((LangKeeper) objs[i]);
            }
        }

        if (getDescriptions() != null && getDescriptions().size() > 0) {
            Iterator ite = getDescriptions().keySet().iterator();
            while (ite.hasNext()) {
                String xmlLang = (String) ite.next();
                securityRole.addDescription(DescriptorFactory.createLangKeeper(xmlLang,
                                                   (String) getDescriptions().get(xmlLang)));
            }
        }
        securityRole.setName(getRoleName());
        return securityRole;
    }

    /**
     * An empty or missing linked-to becomes a null ACL name, so the empty string written by
     * createNode reads back as null.
     */
    public SecRole toSecRole()
    throws Exception {
        SecRole secRole = DescriptorFactory.createSecRole();
        secRole.setRoleName(getRoleName());
        if (getLinkedTo() != null && !getLinkedTo().equals(""))        
            secRole.setSecAclName(getLinkedTo());
        else
            secRole.setSecAclName(null);
        return secRole;
    }   
    
    /**
     * Passes linked-to unchanged, so an empty linked-to stays an empty ACL name here, whereas
     * toSecRole turns it into null.
     */
    public SecRole toAppSecRole()
    throws Exception {
        SecRole secRole = DescriptorFactory.createSecRole();
        secRole.setRoleName(getRoleName());
        secRole.setSecAclName(getLinkedTo());
        return secRole;
    }     

    /**
     * Checks in this order: a non-blank role-name, then any recorded duplicate-language error,
     * then at most one description for Servlet 2.2/2.3 or EJB 1.1/2.0 bundles. Either bundle may
     * be null.
     */
    public void checkItems(WebBundleDescriptor webBundle, EjbBundleDescriptor ejbBundle)
    throws ExecuteException {
        if (getRoleName() == null || getRoleName().trim().equals(""))
            throw new ExecuteException("KDJE37321-E", new Object[]{"role-name"});

        if (xmlLangError != null) 
            throw xmlLangError;

        boolean checkLang = false;
        if (webBundle != null && (webBundle.isWEB22() || webBundle.isWEB23()))
            checkLang = true;
        if (ejbBundle != null && (ejbBundle.isEJB11() || ejbBundle.isEJB20()))
            checkLang = true;
            
        if (checkLang) {
            // When both bundles are given, the EJB label wins because it is assigned last. A web
            // bundle for which isWEB22 is false is labelled Servlet2.3, even when only the EJB
            // version caused the check.
            String version = "";
            if (webBundle != null) 
                version = webBundle.isWEB22() ? "Servlet2.2" : "Servlet2.3";
            if (ejbBundle != null)
                version = ejbBundle.isEJB11() ? "EJB1.1" : "EJB2.0";
            if (getDescriptions() != null && getDescriptions().size() > 1) {
                throw new ExecuteException("KDJE37383-E",
                                         new Object[]{version, "description"});
            }
        }
    }    

}
