/*
 * Mirrors a run-as deployment-descriptor element as a DOM node and keeps its description,
 * role-name and user-name texts in fields. A node is filled in one of two ways: by parsing, where
 * doneParse reads the child elements into the fields, or from a RunAsIdentityDescriptor via
 * createNode or createNodes, where each setter writes both the child element and the field. The
 * toRunAs variants copy the fields back into a descriptor, and the checkItems variants validate
 * them. A duplicate xml:lang found while parsing is held until checkItems, so it is reported in
 * sequence with the other errors.
 */
package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.RunAsIdentityDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;
import com.sun.enterprise.security.acl.Role;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class RunAs extends EJBElementNode{

    // RunAsIdentityDescriptor.descriptionSet (xml:lang -> text)
    private Map descriptions = new HashMap();

    // RunAsIdentityDescriptor.roleName
    private String role_name = null;

    // RunAsIdentityDescriptor.principal
    private String user_name = null;

    /**
     * Set by doneParse when two description elements resolve to the same language; thrown later by
     * either checkItems method, after the role-name check.
     */
    private ExecuteException   xmlLangError = null;

    private static String[] tags = {
        "description",
        "role-name",
        "user-name"
    };

    /**
     * Maps each tag name to its position in tags: description is 0, role-name 1, user-name 2.
     */
    private static Hashtable childOrder = new Hashtable();

    static {
        for(int i=0; i<tags.length; i++) {
            childOrder.put(tags[i], new Integer(i));
        }
    }

    /**
     * Returns the position of a child tag, or -1 for a name not in tags, such as "foo".
     */
    public int getChildOrder(String tagName) {
        Integer o = ((Integer)childOrder.get(tagName));
        if (o != null) {
            return o.intValue();
        } else {
            return -1;
        }
    }

    public Hashtable getChildOrder() {
        return childOrder;
    }

    public static RunAs createNode(
            XmlDocument xmlDoc)
    throws DOMException {
        return (RunAs)xmlDoc.createElementEx("run-as");
    }

    /**
     * Builds a run-as node from one descriptor; an empty or null description set yields an empty
     * description element, and a null principal is written as an empty user-name.
     */
    public static RunAs createNode(
            XmlDocument xmlDoc
          , RunAsIdentityDescriptor runAs
    )throws DOMException, Exception{

        RunAs runAsBean = createNode(xmlDoc);
        if(runAs.getDescriptionSet() != null && runAs.getDescriptionSet().size() > 0){
            runAsBean.setDescriptions(runAs.getDescriptionSet());
        }
        else{
            runAsBean.setEmptyDescription();
        }
        runAsBean.setRoleName(runAs.getRoleName());
        String principal = (runAs.getPrincipal() != null)?runAs.getPrincipal():"";
        runAsBean.setUserName(principal);

        return runAsBean;
    }
    /**
     * Takes the descriptions and role name from runAs but the user name from runAs1; when runAs1
     * is null the user-name is empty, otherwise its principal is used as it stands.
     */
    public static RunAs createNodes(
            XmlDocument xmlDoc
          , RunAsIdentityDescriptor runAs
          , RunAsIdentityDescriptor runAs1
    )throws DOMException, Exception{

        RunAs runAsBean = createNode(xmlDoc);
        if(runAs.getDescriptionSet() != null && runAs.getDescriptionSet().size() > 0){
            runAsBean.setDescriptions(runAs.getDescriptionSet());
        }
        else{
            runAsBean.setEmptyDescription();
        }
        runAsBean.setRoleName(runAs.getRoleName());

        if (runAs1 != null) {
            runAsBean.setUserName(runAs1.getPrincipal());
        }else{
            runAsBean.setUserName("");
        }

        return runAsBean;
    }
    /**
     * Reads only the three known child elements and ignores the text of any other child; a
     * repeated role-name or user-name keeps the last value.
     */
    public void doneParse(ParseContext ctx) throws SAXException {
        NodeList nodes = getChildNodes();
        for (int i=0; i<nodes.getLength(); i++) {
            Node node = nodes.item(i);
            String nodeName = node.getNodeName();
            if (nodeName.equals("description")) {
                String descriptinTxt = getValueString(node.getChildNodes());
                Node xmlLangNode = node.getAttributes().getNamedItem("xml:lang");
                // A description without xml:lang counts as English, so two unlabelled descriptions
                // collide under "en".
                String xmllang = (xmlLangNode != null) ?
                    xmlLangNode.getNodeValue() : "en";
                // put returns the earlier text stored for the same language, so a non-null result
                // marks a duplicate; the later text stays in the map, and the error is raised only
                // by checkItems.
                if (descriptions.put(xmllang, descriptinTxt) != null) {
                    xmlLangError = new ExecuteException("KDJE37378-E", new Object[]{"description", "xml:lang", xmllang});
                }
            }
            else if (nodeName.equals("role-name")) {
                role_name = getValueString(node.getChildNodes());
            }
            else if (nodeName.equals("user-name")) {
                user_name = getValueString(node.getChildNodes());
            }
        }
    }

    public Map getDescriptions() {
        return descriptions;
    }

    public String getRoleName() {
        return role_name;
    }

    public String getUserName() {
        return user_name;
    }
    /**
     * Rebuilds the map from the LangKeeper set and adds one description element per entry; if two
     * entries share a language, the later one wins in the map.
     */
    private void setDescriptions(Set s) throws DOMException , Exception{
        descriptions.clear();
        Map descriptionsMap = new HashMap();
        Object[] object = s.toArray();
        for (int i=0; i<object.length ; i++){
            LangKeeper lkTmp = (LangKeeper)object[i];
            String lang = lkTmp.getXmlLang();
            String textncdata = lkTmp.getTagText();
            addText_LangElement("description", textncdata, lang, false);
            descriptionsMap.put(lang, textncdata);
        }
        descriptions = descriptionsMap;
    }

    private void setRoleName(String s) throws DOMException{
        replaceText("role-name", s, tags);
        role_name = s;
    }

    private void setUserName(String s) throws DOMException{
        replaceText("user-name", s, tags);
        user_name = s;
    }

    /**
     * Updates the passed descriptor in place and returns it: its descriptions are replaced by one
     * LangKeeper per map entry, and its role name and principal are overwritten, null included.
     */
    public RunAsIdentityDescriptor toRunAs(RunAsIdentityDescriptor runAsId) throws Exception{

        RunAsIdentityDescriptor runAsIdentType = null;
        if(runAsId.getDescriptionSet() != null && runAsId.getDescriptionSet().size() > 0){
            // The set is copied to an array first so that removing entries does not disturb the
            // iteration.
            Object[] object = runAsId.getDescriptionSet().toArray();
            for(int i=0; i< object.length ; i++){
                runAsId.removeDescription((LangKeeper)object[i]);
            }
        }
        if(getDescriptions() != null && getDescriptions().size() > 0){
            Set keys = getDescriptions().keySet();
            Iterator itr = keys.iterator();
            while(itr.hasNext()){
                String key = (String)itr.next();
                String value = (String)getDescriptions().get(key);
                LangKeeper lkTmp = DescriptorFactory.createLangKeeper(key, value);
                runAsId.addDescription(lkTmp);
            }
        }

        runAsId.setRoleName(getRoleName());
        runAsId.setPrincipal(getUserName());
        runAsIdentType = runAsId;

        return runAsIdentType;
    }

    /**
     * Same copy as toRunAs(RunAsIdentityDescriptor), but into a new descriptor and without setting
     * a principal.
     */
    public RunAsIdentityDescriptor toRunAs() throws Exception{

        RunAsIdentityDescriptor runAsIdentType = DescriptorFactory.createRunAsIdentityDescriptor();
        if(runAsIdentType.getDescriptionSet() != null && runAsIdentType.getDescriptionSet().size() > 0){
            Object[] object = runAsIdentType.getDescriptionSet().toArray();
            for(int i=0; i< object.length ; i++){
                runAsIdentType.removeDescription((LangKeeper)object[i]);
            }
        }
        if(getDescriptions() != null && getDescriptions().size() > 0){
            Set keys = getDescriptions().keySet();
            Iterator itr = keys.iterator();
            while(itr.hasNext()){
                String key = (String)itr.next();
                String value = (String)getDescriptions().get(key);
                LangKeeper lkTmp = DescriptorFactory.createLangKeeper(key, value);
                runAsIdentType.addDescription(lkTmp);
            }
        }

        runAsIdentType.setRoleName(getRoleName());

        return runAsIdentType;
    }

    /**
     * Runs these checks in turn and throws on the first failure: role-name is not blank, role-name
     * is listed in securityRoles, user-name is not blank when isNeed is set, no xml:lang is
     * duplicated, and EJB 1.1 or 2.0 bundles have at most one description.
     */
    public void checkItems(Set securityRoles, boolean isNeed, EjbBundleDescriptor bundleDesc) throws Exception{
        if(getRoleName() == null ||
                getRoleName().trim().equals("")) {
            throw new ExecuteException("KDJE37321-E", new Object[]{"role-name"});
        }

            // With securityRoles null the vector is empty, so any role-name fails the membership
            // test below.
            Vector allSecurityRole = getSecurityRoleNames(securityRoles);
            boolean chkExist = false;
            for(int i=0; i<allSecurityRole.size(); i++){
                String allSecurityRoleStr = (String)allSecurityRole.elementAt(i);
                if(getRoleName().equals(allSecurityRoleStr)){
                    chkExist = true;
                    break;
                }
            }
            if(chkExist == false){
                throw new ExecuteException("KDJE37322-E", new Object[]{"role-name", getRoleName()});
            }else if (isNeed && ( getUserName() == null || getUserName().trim().equals("") )) {
                throw new ExecuteException("KDJE37321-E", new Object[]{"user-name"});
            }
            if(xmlLangError != null){
                throw xmlLangError;
            }

            // Bundles of other versions may carry one description per language; only these two
            // versions are limited to a single description.
            if(bundleDesc != null && (bundleDesc.isEJB11() || bundleDesc.isEJB20())){
                String ve = null;
                if(bundleDesc.isEJB11()){
                    ve = "EJB1.1";
                }else{
                    ve = "EJB2.0";
                }
                if(getDescriptions() != null && getDescriptions().size() > 1){
                    throw new ExecuteException("KDJE37383-E", new Object[]{ve, "description"});
                }
            }
    }

    /**
     * Unlike the EJB check, this one does not match the role-name against security roles and does
     * not require a user-name.
     */
    public void checkItems(WebBundleDescriptor bundleDesc) throws ExecuteException{
        // Servlet2.2 or Servlet2.3
        if(getRoleName() == null ||
                getRoleName().trim().equals("")) {
            throw new ExecuteException("KDJE37321-E", new Object[]{"role-name"});
        }
        if(xmlLangError != null){
            throw xmlLangError;
        }

        if(bundleDesc != null && (bundleDesc.isWEB22() || bundleDesc.isWEB23())){
            String ve = null;
            if(bundleDesc.isWEB22()){
                ve = "Servlet2.2";
            }else{
                ve = "Servlet2.3";
            }
            if(getDescriptions() != null && getDescriptions().size() > 1){
                throw new ExecuteException("KDJE37383-E", new Object[]{ve, "description"});
            }
        }
    }

    /**
     * Collects the names of the Role objects in iteration order; a null set gives an empty vector.
     */
    public Vector getSecurityRoleNames(Set securityRoles){
        Vector returnVector = new Vector();
        if (securityRoles == null) {
            return(returnVector);
        }
        Iterator it = securityRoles.iterator();
        while (it.hasNext()) {
            Role next = (Role) it.next();
            String roleName = next.getName();
            returnVector.addElement(roleName);
        }
        return(returnVector);
    }

    /**
     * Builds a new descriptor that includes a principal. The user-name must be non-null and
     * non-empty, but it is not trimmed here, so a value of only spaces passes even though
     * checkItems rejects it when isNeed is set.
     */
    public RunAsIdentityDescriptor toRunAsApp() throws Exception{

        RunAsIdentityDescriptor runAsIdentType = DescriptorFactory.createRunAsIdentityDescriptor();
        if(runAsIdentType.getDescriptionSet() != null){
            Object[] object = runAsIdentType.getDescriptionSet().toArray();
            for(int i=0; i< object.length ; i++){
                runAsIdentType.removeDescription((LangKeeper)object[i]);
            }
        }
        if(getDescriptions() != null){
            Set keys = getDescriptions().keySet();
            Iterator itr = keys.iterator();
            while(itr.hasNext()){
                String key = (String)itr.next();
                String value = (String)getDescriptions().get(key);
                LangKeeper lkTmp = DescriptorFactory.createLangKeeper(key, value);
                runAsIdentType.addDescription(lkTmp);
            }
        }

        runAsIdentType.setRoleName(getRoleName());
        if( getUserName() == null || getUserName().length() == 0){
            throw new ExecuteException("KDJE37321-E", new Object[]{"user-name"});
        }
        runAsIdentType.setPrincipal(getUserName());
        return runAsIdentType;
    }
}
