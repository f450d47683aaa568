/*
 * Represents a security-constraint element with display names keyed by xml:lang,
 * web-resource-collection children, optional auth-constraint and user-data-constraint children,
 * and an original-name. doneParse fills the fields from parsed children, while createNodes builds
 * nodes from deployment SecurityConstraint descriptors and writes the children through the private
 * setters. toSecurityConstraint converts the fields back into a descriptor. checkItems first
 * rethrows any duplicate-language error recorded during parsing, then checks the version limits
 * and delegates to each child; checkRelation delegates only to the auth-constraint.
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class SecurityConstraint extends EJBElementNode {
    /**
     * Maps an xml:lang value to its display-name text; as a HashMap, its iteration order does not
     * follow document order.
     */
    private Map display_names = new HashMap();
    private String original_name = null;
    private Vector web_res_collection = new Vector();
    private AuthConstraint auth_constraint = null;
    private UserDataConstraint user_data_constraint = null;
    
    /**
     * doneParse may only throw SAXException, so a duplicate xml:lang error is stored here and
     * thrown later by checkItems; only the last duplicate found is kept.
     */
    private ExecuteException xmlLangError = null;
   
    /**
     * Tag order, used for child ordering and passed to the replace and insert helpers.
     */
    private static String [] tags = {"display-name", "web-resource-collection","auth-constraint","user-data-constraint","original-name"};
    
    private static Hashtable childOrder = new Hashtable();
    static {
    	for ( int i=0; i<tags.length; i++ ) {
    		childOrder.put(tags[i], new Integer(i));
    	}
    }
    public int getChildOrder(String child) {
		Integer i = (Integer)childOrder.get(child);
		return (i != null) ? i.intValue() : -1;
	}
    
    public Hashtable getChildOrder() {
		return childOrder;
	}
    
    public static SecurityConstraint createNode(XmlDocument doc) throws DOMException {
        return (SecurityConstraint)doc.createElementEx("security-constraint");
    }
    
    /**
     * Each enumerated element must be a deployment SecurityConstraint, otherwise the cast throws
     * ClassCastException; the result keeps enumeration order.
     */
    public static Vector createNodes(XmlDocument doc,Enumeration enumSC) throws DOMException,Exception {
        Vector resultVect = new Vector();
        while(enumSC.hasMoreElements()) {
            com.elbelio.software.ejb.deployment.web.SecurityConstraint sec
                    = (com.elbelio.software.ejb.deployment.web.SecurityConstraint)enumSC.nextElement();
            resultVect.add(SecurityConstraint.createNode(doc,sec));
        }
        return resultVect;
    }
    
    /**
     * A descriptor with a null or empty display-name set still gets an empty display-name element
     * through setEmptyDisplayName.
     */
    private static SecurityConstraint createNode(XmlDocument doc,
                com.elbelio.software.ejb.deployment.web.SecurityConstraint secConstraint) throws DOMException,Exception {
        SecurityConstraint result = SecurityConstraint.createNode(doc);
        if ( secConstraint.getDisplayNameSet() != null	&& secConstraint.getDisplayNameSet().size() > 0 ) {
            result.setDisplayNames( secConstraint.getDisplayNameSet() );
		} else {
			// OK 空のdisplay-name
			result.setEmptyDisplayName();
		}
        // original-name is taken from the descriptor's single display name, and a null becomes "".
        result.setOriginalName(secConstraint.getDisplayName()!=null?secConstraint.getDisplayName():"");
        result.setWebResourceCollections(com.elbelio.software.ejb.cli.xml.WarProp.elements.WebResourceCollection.createNodes(doc,
                                        secConstraint.getWebResourceCollections()));
        // auth-constraint and user-data-constraint are written only when the descriptor has them,
        // so their fields can stay null.
        if(secConstraint.getAuthorizationConstraint()!=null)
            result.setAuthConstraint(com.elbelio.software.ejb.cli.xml.WarProp.elements.AuthConstraint.createNode(doc,
                    secConstraint.getAuthorizationConstraint()));
        if(secConstraint.getUserDataConstraint()!=null)
            result.setUserDataConstraint(com.elbelio.software.ejb.cli.xml.WarProp.elements.UserDataConstraint.createNode(doc,
                    secConstraint.getUserDataConstraint()));
        return result;
    }
    
    public void doneParse(ParseContext ctx) throws SAXException {
		NodeList children = getChildNodes();
        
        for(int i=0;i< children.getLength();i++) {
            Node node = children.item(i);
            String name = node.getNodeName();
            if (name.equals("display-name")) { 
            	// display-name のValueとxml:langの値をペアでdisplay_namesにputする。
            	// xml:langにて、同じ言語が指定された場合は、エラーとする
                String value = getValueString(node.getChildNodes());
                String key = null;
                // Key = xml:lang, Value = vaule of display-name のValueの文字列
                Node attrxmllang = node.getAttributes().getNamedItem("xml:lang");
                if (attrxmllang != null) {
                	key = attrxmllang.getNodeValue();
                } else {
                	key = "en";
                }
                if (display_names.put(key,value) != null) {
                	// Error
                	xmlLangError = new ExecuteException("KDJE37378-E", new Object[] { "display-name", "xml:lang", key });
                }
            } else if (name.equals("web-resource-collection")) { 
                // Stores the DOM node itself, which toSecurityConstraint and checkItems later cast
                // to WebResourceCollection.
                web_res_collection.addElement(node);
			} else if (name.equals("auth-constraint")) {
				// A child with this name must be an AuthConstraint node, or the cast throws
				// ClassCastException; the same holds for user-data-constraint below.
				auth_constraint = (AuthConstraint)node;
			} else if (name.equals("user-data-constraint")) {
				user_data_constraint = (UserDataConstraint)node;
			} else if (name.equals("original-name")) {
				original_name = getValueString(node.getChildNodes());
			}
		}
	}
    
    public Map getDisplayNames() {
        return display_names;
    }
    
    public String getOriginalName() {
        return original_name;
    }
    
    public Vector getWebResourceCollections() {
        return web_res_collection;
    }
    
    public AuthConstraint getAuthConstraint() {
        return auth_constraint;
    }
    
    public UserDataConstraint getUserDataConstraint() {
        return user_data_constraint;
    }
    
    /**
     * Each LangKeeper adds one display-name element and one map entry; if two keepers share a
     * language, the later text wins in the map.
     */
    private void setDisplayNames(Set displayNames) throws DOMException,Exception {
        display_names.clear();
        Map displayNamesMap = new HashMap();
		for (Iterator it=displayNames.iterator(); it.hasNext(); ) {
			LangKeeper lang = (LangKeeper)it.next();
			String xmlLang = lang.getXmlLang();
			String displayName = lang.getTagText();
        	addText_LangElement("display-name", displayName, xmlLang, false);
        	displayNamesMap.put(xmlLang,displayName);
		}
		display_names = displayNamesMap;
    }
    
    private void setOriginalName(String original_name) throws DOMException {
        replaceText("original-name", original_name, tags);
        this.original_name = original_name;
    }
    
    /**
     * Removes the previously tracked nodes before inserting the new ones, then tracks a shallow
     * clone so later changes to the caller's Vector do not alter the tracked list.
     */
    private void setWebResourceCollections(Vector collections) throws DOMException {
        removeNodes(web_res_collection);
        insertNodes(collections, tags);
        web_res_collection = (Vector)collections.clone();
    }
    
    private void setAuthConstraint(AuthConstraint auth_constraint) throws DOMException {
        replaceNode(auth_constraint, tags);
        this.auth_constraint = auth_constraint;
    }
    
    private void setUserDataConstraint(UserDataConstraint user_data_constraint) throws DOMException {
        replaceNode(user_data_constraint, tags);
        this.user_data_constraint = user_data_constraint;
    }
    
    /********** Implementation of the method toSecurityConstraint *****/
    public com.elbelio.software.ejb.deployment.web.SecurityConstraint toSecurityConstraint() {
        com.elbelio.software.ejb.deployment.web.SecurityConstraint scImpl
                = DescriptorFactory.createSecurityConstraintImpl();
        int i=0;
        // Any display names the new descriptor already has are removed; the loop runs over a copy
        // so that removeDisplayName can change the descriptor's set while it runs.
        if ( scImpl.getDisplayNameSet() != null	&& scImpl.getDisplayNameSet().size() > 0 ) {
            Set disNames = scImpl.getDisplayNameSet();
            Set alldisNames = new HashSet(disNames);
            for (Iterator it = alldisNames.iterator();it.hasNext();) {
				LangKeeper keeper = (LangKeeper)it.next();
				scImpl.removeDisplayName(keeper);
            }
		}
        // Each map entry becomes one LangKeeper, so the descriptor ends up with exactly the parsed
        // or set languages.
        if(getDisplayNames()!=null && getDisplayNames().size()>0) {
            Set disNames = getDisplayNames().keySet();
            for (Iterator it = disNames.iterator();it.hasNext();) {
				String xmlLang = (String)it.next();
				scImpl.addDisplayName(DescriptorFactory.createLangKeeper(xmlLang,(String)getDisplayNames().get(xmlLang)));
			}
        }
        Vector wrcs = getWebResourceCollections();
        for(i=0;i<wrcs.size();i++) {
            scImpl.addWebResourceCollection((
                    (WebResourceCollection)wrcs.elementAt(i)).toWebResCollections());
        }
        if(getAuthConstraint()!=null) {
            scImpl.setAuthorizationConstraint(getAuthConstraint().toAuthConstraint());
        }
        if(getUserDataConstraint()!=null) {
            scImpl.setUserDataConstraint(getUserDataConstraint().toUserDataConstraint());
        }
        
        return scImpl;
    }
    /**********************************************************************/
    
    public void checkItems(final String xml_version, final WebBundleDescriptor webBundleDescriptor) throws ExecuteException {
    	Vector webResourceCollection = getWebResourceCollections();
    	/**
    	 *  Web22も同様にチェック。
    	 */
    	if (this.xmlLangError != null) {
    		// The deferred duplicate xml:lang error takes precedence over every other check.
    		throw this.xmlLangError;
    	}
    	// For a Servlet 2.2 or 2.3 descriptor more than one display-name is rejected, with dType
    	// naming the version in the message; a null descriptor skips this check but is still
    	// passed to the child checks.
    	if (webBundleDescriptor != null && (webBundleDescriptor.isWEB22() || webBundleDescriptor.isWEB23())) {
    		String dType = "Servlet2.3";
    		if (webBundleDescriptor.isWEB22()) {
    			dType = "Servlet2.2";
    		}
            if(getDisplayNames()!= null && getDisplayNames().size()>1)
                throw new ExecuteException("KDJE37383-E",new Object[] {dType,"display-name"});
        } // ENDIF: Web22 or Web23
		for (int i = 0; i < webResourceCollection.size(); i++) {
			WebResourceCollection wrc = (WebResourceCollection) webResourceCollection.elementAt(i);
			wrc.checkItems(webBundleDescriptor);
		}
		if (getAuthConstraint() != null) {
			getAuthConstraint().checkItems(webBundleDescriptor);
		}
		if (getUserDataConstraint() != null) {
			getUserDataConstraint().checkItems(webBundleDescriptor);
		}
    }
    
    /**
     * Only the auth-constraint has a relation check; the other children are not checked against
     * the properties object.
     */
    public void checkRelation(HitachiWarProp warProp) throws Exception {
    	if(getAuthConstraint() != null) {
    		getAuthConstraint().checkRelation(warProp);
    	}
    }
}
