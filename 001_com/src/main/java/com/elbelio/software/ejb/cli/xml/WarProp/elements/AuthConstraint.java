/*
 * Models an auth-constraint element: descriptions keyed by xml:lang plus an ordered list of role
 * names. A node is made either from an AuthorizationConstraint, where createNode writes child
 * elements and caches their values, or by the parser, whose doneParse fills the same caches from
 * the children. toAuthConstraint turns the caches back into a descriptor. checkItems validates the
 * values on their own, and checkRelation checks role names against the security roles declared on
 * the root element.
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.deployment.web.AuthorizationConstraint;
import com.elbelio.software.ejb.deployment.web.SecurityRole;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class AuthConstraint extends EJBElementNode 
{
	private Map descriptions = new HashMap();
	private Vector role_name = new Vector();
	/**
	 * Holds a duplicate-language error found during parsing; it is thrown later by checkItems so
	 * parsing itself never fails for it.
	 */
	private ExecuteException xmlLangError = null;

	/**
	 * Array position gives the required child order, for example "description" 0 and "role-name"
	 * 1; getChildOrder answers -1 for any other tag.
	 */
	private static String[] tags = {
		"description",
		"role-name"
	};
	private static Hashtable childOrder = new Hashtable();

	static {
		for (int i = 0; i < tags.length; i++) {
			childOrder.put(tags[i], new Integer(i));
		}
	}

	public int getChildOrder(String tag)
	{
		Integer ord = (Integer)childOrder.get(tag);
		return ((ord != null)? ord.intValue() : -1);
	}

	public Hashtable getChildOrder()
	{
		return childOrder;
	}


	public static AuthConstraint createNode(XmlDocument doc)
		throws DOMException
	{
		return (AuthConstraint)doc.createElementEx("auth-constraint");
	}

	public static AuthConstraint createNode(XmlDocument doc, AuthorizationConstraint constraint)
		throws DOMException, Exception
	{
		AuthConstraint nd = createNode(doc);

		// A null or empty description set still produces an empty description through
		// setEmptyDescription.
		if ((constraint.getDescriptionSet() != null) && (constraint.getDescriptionSet().size() > 0)){
			nd.setDescriptions(constraint.getDescriptionSet());
		} else {
			nd.setEmptyDescription();
		}

		// Role-name elements are added only when the constraint has at least one role.
		if (constraint.getSecurityRoles().hasMoreElements()){
			nd.setRoleNames(nd.generateRoleNames(doc, constraint.getSecurityRoles()));
		}
		return nd;
	}

	/**
	 * Each role becomes one role-name text element; passing tags lets insertText place it after
	 * any description.
	 */
	private Vector generateRoleNames(XmlDocument doc, Enumeration enu)
		throws DOMException
	{
		Vector vect = new Vector();
		while (enu.hasMoreElements()) {
			vect.add(insertText("role-name",
				((SecurityRole)enu.nextElement()).getName(), tags));
		}
		return vect;
	}

	/**
	 * A description without xml:lang counts as "en". Example: two descriptions with no xml:lang
	 * both map to "en", the second text replaces the first, and xmlLangError is recorded.
	 */
	public void doneParse(ParseContext ctx)
		throws SAXException
	{
		NodeList children = getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node nd = children.item(i);
			String tag = nd.getNodeName(); 
			if (tag.equals("description")) {
				String text = getValueString(nd.getChildNodes());
				Node xmllang = nd.getAttributes().getNamedItem("xml:lang");
				String lang = (xmllang != null)? xmllang.getNodeValue() : "en";
				if(descriptions.put(lang, text) != null) //check duplication and get old value
					xmlLangError = new ExecuteException("KDJE37378-E", new Object[] {"description", "xml:lang", lang});
			} else if (tag.equals("role-name")) {
				role_name.addElement(getValueString(nd.getChildNodes()));
			}
		}
	}

	public Map getDescriptions()
	{
		return descriptions;
	}	

	public Vector getRoleNames()
	{
		// Returns a copy, so callers cannot change the cached list.
		return (Vector)role_name.clone();
	}

	/**
	 * Each LangKeeper adds a description element, and the map is keyed by language, so two entries
	 * with the same language leave only the later text in the cache.
	 */
	private void setDescriptions(Set set)
		throws DOMException, Exception
	{
		descriptions.clear();
		Map map = new HashMap();

		Object[] objs = set.toArray();

		for (int i = 0; i < objs.length; i++) {
			LangKeeper desc = (LangKeeper)objs[i];

			String lang = desc.getXmlLang();
			String text = desc.getTagText();

			addText_LangElement("description", text, lang, false);
			map.put(lang, text);
		}
		descriptions = map;
	}

	/**
	 * Old role-name nodes are removed before the new ones are inserted, so repeated calls do not
	 * pile up elements.
	 */
	private void setRoleNames(Vector vect)
		throws DOMException
	{
		if (role_name != null) {
			removeNodes(role_name);
		}
		insertNodes(vect, tags);
		// The cache keeps the role names as text, as doneParse does.
		role_name = getValueStrings(vect);
	}

	public AuthorizationConstraint toAuthConstraint()
	{
		AuthorizationConstraint constraint = DescriptorFactory.createAuthorizationConstraintImpl();

		//remove all
		if(constraint.getDescriptionSet() != null && constraint.getDescriptionSet().size() > 0){
			Object[] keys = constraint.getDescriptionSet().toArray();
			for (int i = 0; i < keys.length; i++) {
				constraint.removeDescription((LangKeeper)keys[i]);
			}
		}

		//register new
		if((getDescriptions() != null) && (getDescriptions().size() > 0)){
			Set langs = getDescriptions().keySet();
			Iterator ite = langs.iterator();
			while(ite.hasNext()){
				String xmlLang = (String)ite.next();
				constraint.addDescription(
					DescriptorFactory.createLangKeeper(xmlLang, (String)getDescriptions().get(xmlLang)));
			}
		}
		// Each name becomes a SecurityRole with only its name set.
		Vector roleNames = getRoleNames();
		for(int i = 0; i < roleNames.size(); i++){
			SecurityRole secRole = DescriptorFactory.createSecurityRoleDescriptor();
			secRole.setName((String)roleNames.elementAt(i));
			constraint.addSecurityRole(secRole);
		}
		return constraint;
	}

	/**
	 * Checks run in order: a blank role name, then repeated role names reported with KDJE37322-E
	 * when checkRedundantValue returns a non-empty string, then the stored language error, then
	 * the description limit.
	 */
	public void checkItems(WebBundleDescriptor target)
		throws ExecuteException
	{
		Vector roleNames = getRoleNames();
		for (int i = 0; i < roleNames.size(); i++) {
			if (((String)roleNames.elementAt(i)).trim().equals("")) {
				throw new ExecuteException("KDJE37321-E", new Object[] {"role-name"});
			}
		}
		if(roleNames.size() > 0){
			String tmp = Util.checkRedundantValue(roleNames);
			if(!tmp.equals("")) {
				throw new ExecuteException("KDJE37322-E", new Object[] {"role-name", tmp});
			}
		}
		if(xmlLangError != null) throw xmlLangError;
        // A null target skips the version check; any other version accepts several descriptions.
        if (target != null && (target.isWEB22() || target.isWEB23())) {
           
            // check for element of Servlet2.2 or Servlet2.3    
            String version = null;
            
            if (target.isWEB22()) {
                version = "Servlet2.2";
            }
            else {
                version = "Servlet2.3";
            }
            
            // Only one description is allowed for Servlet2.2/Servlet2.3
            if ((getDescriptions() != null) && (getDescriptions().size() > 1)) {
                throw new ExecuteException("KDJE37383-E",new Object[]{version,"description"});
            }            
        }
	}

	/**
	 * "*" need not be declared as a security role, but every name including "*" goes into the
	 * repeat check, so "*" listed twice still fails.
	 */
	public void checkRelation(HitachiWarProp hwp)
		throws Exception
	{
		Vector roleNames = getRoleNames();
		Vector CSroles = hwp.getSecurityRoles();
		Vector secRoleNames = new Vector();
		Vector usedRoleNames = new Vector();
		for(int i = 0; i < CSroles.size(); i++){
			// The roles come from the common elements package, so their SecurityRole type is named
			// in full to keep it apart from the deployment SecurityRole imported here.
			secRoleNames.addElement(((com.elbelio.software.ejb.cli.xml.CommonElements.SecurityRole)CSroles.elementAt(i)).getRoleName());
		}
		for(int i = 0; i < roleNames.size(); i++){
			if(!roleNames.elementAt(i).equals("*")){
				if(!secRoleNames.contains(roleNames.elementAt(i))) {
					throw new ExecuteException("KDJE37322-E", new Object[] {"role-name", roleNames.elementAt(i)});
				}
			}
			usedRoleNames.addElement(getRoleNames().elementAt(i));
		}
		if(usedRoleNames.size() > 0){
			String tmp = Util.checkRedundantValue(usedRoleNames);
			if(!tmp.equals("")) {
				throw new ExecuteException("KDJE37322-E", new Object[] {"role-name", tmp});
			}
		}
	}
}
