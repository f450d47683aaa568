/*
 * Models one security-permission element of a connector descriptor as a DOM node, and fills it
 * from either side. When the node is parsed, doneParse collects the description texts, keyed by
 * language, and the permission spec text from its child elements; checkItems is called afterwards
 * to report a duplicate language or a missing spec. When the node is built from a deployment
 * descriptor, createNodes and createNode write the description and spec child elements and keep
 * the same map and field in step with them.
 */
package com.elbelio.software.ejb.cli.xml.ConnectorProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class SecurityPermission extends EJBElementNode {

	/**
	 * Maps an xml:lang value to its description text; a description without xml:lang is stored
	 * under "en".
	 */
	private Map descriptions = new HashMap();
	/**
	 * Holds the duplicate-language error found while parsing, so that checkItems can throw it
	 * later; if several duplicates occur, only the last one is kept.
	 */
	private ExecuteException xmlLangError = null;
	private String security_permission_spec = null;
	
	/**
	 * Allowed child tags in document order; each tag's array index is its order number, and the
	 * array is also passed to replaceText to place the spec element.
	 */
	private static String[] tags = { "description", "security-permission-spec" };
	private static Hashtable childOrder = new Hashtable();

	static {
		for(int i = 0; i < tags.length; i++) {
			childOrder.put(tags[i], new Integer(i));
		}
	}

	public int getChildOrder(String nodeName) {
		Integer order = (Integer)childOrder.get(nodeName);
		// Tags outside the list report -1.
		return (order != null) ? order.intValue() : -1;
	}

	public Hashtable getChildOrder() {
		return childOrder;
	}

	public static SecurityPermission createNode(XmlDocument doc) throws DOMException {
		return (SecurityPermission)doc.createElementEx("security-permission");
	}
	
	/**
	 * Builds one node per permission, in the set's iteration order; an empty set yields an empty
	 * Vector.
	 */
	public static Vector createNodes(XmlDocument doc, ConnectorDescriptor desc) throws Exception {
		Set perm_set = desc.getSecurityPermissions();
		Vector permissions = new Vector();
		for (Iterator it = perm_set.iterator(); it.hasNext();) {
			com.elbelio.software.ejb.deployment.SecurityPermission sp =
				(com.elbelio.software.ejb.deployment.SecurityPermission)it.next();
			permissions.add(createNode(doc, sp));
		}
		
		return permissions;
	}
	
	public static SecurityPermission createNode(XmlDocument doc, com.elbelio.software.ejb.deployment.SecurityPermission sp) throws Exception {
		
		SecurityPermission sp_node = createNode(doc);
		// A permission without descriptions still gets an empty description element.
		if(sp.getDescriptionSet() != null && sp.getDescriptionSet().size() > 0)
			sp_node.setDescriptions(sp.getDescriptionSet());
		else
			sp_node.setEmptyDescription();
		// A null permission is written as an empty string, which checkItems later rejects as an
		// undescribed spec.
		sp_node.setSecurityPermissionSpec((sp.getPermission() != null)? sp.getPermission(): "");
		return sp_node;
	}

	public void doneParse(ParseContext context) throws SAXException {
	
		Node child;
		NodeList children = getChildNodes();
		for(int i = 0; i < children.getLength(); i++) {
			child = children.item(i);
			
			String tagname = child.getNodeName();

			if(tagname.equals("description")) {
				// get value of description
				String desc = EJBElementNode.getValueString(child.getChildNodes());
				// get value of xml:lang attribute
				Node lang;
				if ((lang = child.getAttributes().getNamedItem("xml:lang")) != null) { // exist xml:lang
					// put returns the previous text when this language was already seen, so a
					// second description with the same xml:lang records an error, and the later
					// text replaces the earlier one in the map.
					if (descriptions.put(lang.getNodeValue(), desc) != null) {
					xmlLangError = new ExecuteException("KDJE37378-E",new Object[]{"description","xml:lang",lang.getNodeValue()});					
					}
				} else {
					// Without xml:lang the text counts as English, so two untagged descriptions,
					// or one untagged and one tagged "en", collide here.
					if (descriptions.put("en", desc) != null) {
					xmlLangError = new ExecuteException("KDJE37378-E",new Object[]{"description","xml:lang","en"});										
					}
				}				
			} if (tagname.equals("security-permission-spec")) {
				security_permission_spec = EJBElementNode.getValueString(child.getChildNodes());								
			}
		}

	}

	public Map getDescriptions() {
		return descriptions;
	}

	public String getSecurityPermissionSpec() {
		return security_permission_spec;
	}
									  
	private void setDescriptions(
		Set descriptionEntries)
	throws org.w3c.dom.DOMException, Exception {

		// A fresh map is filled and then swapped in, so descriptions ends up holding exactly the
		// entries of the given set; for a repeated language, the entry iterated last wins.
		descriptions.clear();
		Map descMap = new HashMap();
		for(Iterator it = descriptionEntries.iterator(); it.hasNext();) {
			LangKeeper lk = (LangKeeper)it.next();
			String xmlLang = lk.getXmlLang();
			String tagText = lk.getTagText();
			addText_LangElement("description", tagText, xmlLang, false);
			descMap.put(xmlLang, tagText);
		}
		descriptions = descMap;
		
	}

	private void setSecurityPermissionSpec(String security_permission_spec) throws org.w3c.dom.DOMException {
		
		replaceText("security-permission-spec", security_permission_spec, tags);
		this.security_permission_spec = security_permission_spec;		
	}
	
	public void checkItems() throws ExecuteException {
	
		// The duplicate-language error is checked before the spec, so a node with both problems
		// reports only the duplicate.
		if (xmlLangError != null) {
			throw xmlLangError;
		}
		
		if (getSecurityPermissionSpec()== null || getSecurityPermissionSpec().length() == 0)  { // undescribed security-permission-spec
			throw new ExecuteException("KDJE37321-E",new Object[]{"security-permission-spec"});								
		}		
	}	
	
}
