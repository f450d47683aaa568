/*
 * Translates between an application's security descriptor and a security-prop element that holds a
 * security-method keyword and an optional default role. createNode maps the descriptor's enabled
 * flag and default method to one of four keywords. convert maps a keyword back and validates the
 * role against the roles known to the security service adapter. The pairs run both ways: "all",
 * "none" and "role" go with the no-security-for-methods-without-roles, disable and map keywords,
 * and a disabled descriptor goes with no_security_for_all_methods.
 */
package com.elbelio.software.ejb.cli.xml.AppProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.SecurityPropDescriptor;
import com.elbelio.software.ejb.tools.SecurityServiceAdapter;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Hashtable;

import org.xml.sax.SAXException;

/* ********************************************
 *
 *
 *
 *  Application Property
 *     :: SecurityProp
 *
 *
 *
 **********************************************/
public class SecurityProp extends EJBElementNode {

	private static final String SECURITY_METHOD_DISABLE_METHODS_WITHOUT_ROLES
																							= "disable_methods_without_roles";
	private static final String SECURITY_METHOD_MAP_METHODS_WITHOUT_ROLES
																							= "map_methods_without_roles";
	private static final String SECURITY_METHOD_NOSECURITY_METHODS_WITHOUT_ROLES
																							= "no_security_for_methods_without_roles";
	private static final String 	SECURITY_METHOD_NOSECURITY_ALL_METHODS
																							= "no_security_for_all_methods";

	private static final String SECURITY_PROP_ALL          = "all";
	private static final String SECURITY_PROP_NONE         = "none";
	private static final String SECURITY_PROP_ROLE         = "role";


	/**
	 * Cached text of the two children. The setters or doneParse fill these fields, and convert
	 * reads them.
	 */
	private String security_method 				    = null;
	private String default_security_role			= null;

	// ---------------- Table of child order --------------- //
	private static String[] tags = {
		"security-method",
		"default-security-role"
	};


	// Entry point
	public static SecurityProp createNode(XmlDocument doc)
		throws org.w3c.dom.DOMException {

		return (SecurityProp) doc.createElementEx("security-prop");
	}

	public static SecurityProp createNode(XmlDocument doc,
																				SecurityPropDescriptor newSecurityProp)
		throws org.w3c.dom.DOMException {

		SecurityProp secProp = SecurityProp.createNode(doc);

	 // A null descriptor, or an enabled one whose default matches none of the three values, writes
	 // both children as empty strings. convert later rejects that as a missing security-method.
	 String secMethod = "";
	 String secRole   = "";

	 if (newSecurityProp != null) {
	 	 // The enabled flag is a string, and anything other than "true" (case-insensitive) counts
	 	 // as disabled.
	 	 if ( Boolean.valueOf(newSecurityProp.getSecurityEnabled()).booleanValue()) {
			// ( true <==> the value of enabled-security is true. )
			String defSec = newSecurityProp.getSecurityMethodDefault();

			// Matching the default ignores case, so "ALL" maps the same as "all". For example,
			// "role" with the role admin writes map_methods_without_roles and admin.
			if      (0 == defSec.compareToIgnoreCase(SECURITY_PROP_ALL) ) {
				secMethod = SECURITY_METHOD_NOSECURITY_METHODS_WITHOUT_ROLES;
			}
			else if (0 == defSec.compareToIgnoreCase(SECURITY_PROP_NONE)) {
				secMethod = SECURITY_METHOD_DISABLE_METHODS_WITHOUT_ROLES;
			}
			else if (0 == defSec.compareToIgnoreCase(SECURITY_PROP_ROLE)) {
				secMethod = SECURITY_METHOD_MAP_METHODS_WITHOUT_ROLES;
				secRole   = (newSecurityProp.getSecurityMethodRole() != null)?
				                  newSecurityProp.getSecurityMethodRole() : "";
			}
		} else {
			secMethod =    SECURITY_METHOD_NOSECURITY_ALL_METHODS;
		}
	 }

		// Both children are always written, even when they are empty strings.
		secProp.setSecurityMethod(secMethod);
		secProp.setDefaultSecurityRole(secRole);
		return secProp;
	}


	// Parse
	public void doneParse(ParseContext ctx) throws SAXException {

		// The last occurrence of each child wins, and other names are ignored.
		NodeList nl = getChildNodes();
		for(int i=0; i<nl.getLength(); i++) {
			Node node = nl.item(i);
			String name = node.getNodeName();
			if (name.equals("security-method")) {
				security_method = getValueString(node.getChildNodes());
			} else if (name.equals("default-security-role")) {
				default_security_role = getValueString(node.getChildNodes());
			}
		}
	}

	// Accessors
	public String getSecurityMethod() {
		return this.security_method;
	}
	public String getDefaultSecurityRole() {
		return this.default_security_role;
	}


	// Manipulators
	private void setSecurityMethod(String newMethod)
				throws org.w3c.dom.DOMException {
		replaceText("security-method", newMethod, tags);
		security_method = newMethod;
	}
	private void setDefaultSecurityRole(String newRole)
				throws org.w3c.dom.DOMException {
		replaceText("default-security-role", newRole, tags);
		default_security_role = newRole;
	}

	// Add validation to value in tags
	public SecurityPropDescriptor convert(SecurityServiceAdapter s_adapter,
																				SecurityPropDescriptor secProp) throws Exception {

		String tagValue = null;

		// security-method
		tagValue = getSecurityMethod();
		// A missing or empty keyword throws KDJE37321-E, while an unrecognized keyword throws
		// KDJE37322-E with the value.
		if (tagValue == null || tagValue.length() == 0) {
			Object[] args = {"security-method"};
			throw new ExecuteException("KDJE37321-E", args);
		} else if (tagValue.equals(SECURITY_METHOD_NOSECURITY_ALL_METHODS)) {
			// security-enabled
			secProp.setSecurityEnabled("false");

		} else if (tagValue.equals(SECURITY_METHOD_DISABLE_METHODS_WITHOUT_ROLES)) {
			// security-enabled
			secProp.setSecurityEnabled("true");
			// security-method-default
			secProp.setSecurityMethodDefault("none");

		} else if (tagValue.equals(SECURITY_METHOD_MAP_METHODS_WITHOUT_ROLES)) {
			// First of all, get the value of default-security-role for check
			tagValue = getDefaultSecurityRole();

			// The role is checked only when it is present, by exact key in the adapter's role
			// table. A missing default-security-role passes the check and stores null as the
			// method role.
			Hashtable h_roles = s_adapter.getRoles();
			if (tagValue != null && !h_roles.containsKey(tagValue)) {
				Object[] args = {"default-security-role", tagValue};
				throw new ExecuteException("KDJE37322-E", args);
			}
			// security-enabled
			secProp.setSecurityEnabled("true");
			// security-method-default
			secProp.setSecurityMethodDefault("role");
			// Set value to security-method-role
			secProp.setSecurityMethodRole(tagValue);

		} else if (tagValue.equals(SECURITY_METHOD_NOSECURITY_METHODS_WITHOUT_ROLES)) {
			// security-enabled
			secProp.setSecurityEnabled("true");
			// security-method-default
			secProp.setSecurityMethodDefault("all");

		} else {
			Object[] args = {"security-method", tagValue};
			throw new ExecuteException("KDJE37322-E", args);
		}

		// Returns the same descriptor it was given, after modifying it. Fields that a branch does
		// not set keep their earlier values; for example, the disabled branch leaves the default
		// method untouched.
		return secProp;
	}

}
