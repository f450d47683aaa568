/*
 * Maps a method-permission XML element to and from deployment-descriptor permission objects. When
 * reading, doneParse collects description texts keyed by xml:lang, role names, the unchecked
 * marker and the method child nodes. checkItems then validates them against the bean's declared
 * roles, and a toMethodPermission overload builds one permission and registers it for each method
 * on a session, entity or message bean. When writing, createNodes turns a bean's permission maps
 * into element nodes through private setters that keep the DOM children and the cached fields in
 * step. The tags array fixes the child order description, role-name, unchecked, method, and is
 * passed to the base-class insertion helpers.
 */
package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;
import com.sun.enterprise.security.acl.Role;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class MethodPermission extends EJBElementNode {
	
	/**
	 * Description text per xml:lang value; a description without the attribute is stored under
	 * "en", and a repeated language keeps the later text.
	 */
	private Map descriptions = new HashMap();
	
	/**
	 * Role names in document order with duplicates kept; checkItems is what rejects duplicates.
	 */
	private Vector role_names = new Vector();
	
	/**
	 * Non-null only when an unchecked element is present, even if it is empty; that presence alone
	 * marks the permission unchecked.
	 */
	private String unchecked = null;

	/**
	 * Parsed method child nodes; the toMethodPermission overloads cast them to Method.
	 */
	private Vector method = new Vector();

	/**
	 * Tag name to its index in tags, filled once by the static block below.
	 */
	private static Hashtable childOrder = new Hashtable();
		
	private static String tags [] = {
		"description", 
		"role-name",
		"unchecked",
		"method"
	};
	
	/**
	 * Holds the duplicate xml:lang error found in doneParse, which may only throw SAXException; it
	 * is thrown when checkItems runs.
	 */
	private ExecuteException xmlLangError = null;

	static{
		for(int i = 0; i < tags.length; i++){
			childOrder.put(tags[i], new Integer(i));
		}
	}
	
	/**
	 * Unknown tag names give -1.
	 */
	public int getChildOrder(String nodeName){
		Integer i = (Integer)childOrder.get(nodeName);
		if(i != null) return i.intValue();
		else return -1;
	}
	
	public Hashtable getChildOrder(){
		return childOrder;
	}

    public static MethodPermission createNode(XmlDocument xml)
    	throws org.w3c.dom.DOMException {
    	return (MethodPermission)xml.createElementEx("method-permission");
    }
    
    /**
     * Builds one node per non-excluded permission from two maps: the plain one and the styled one.
     * Each map is keyed by permission and holds the set of methods it covers. All plain nodes come
     * before all styled ones.
     */
    public static Vector createNodes(XmlDocument xml, EjbDescriptor sd) 
    	throws Exception {

    	Map pms = sd.getPermissionedMethodsByPermission();
    	Set methodSet = pms.keySet();
    	Vector methodPermissionNodes = new Vector();
    	for(Iterator keys = methodSet.iterator(); keys.hasNext(); ){
    		com.elbelio.software.ejb.deployment.MethodPermission mp =
    			(com.elbelio.software.ejb.deployment.MethodPermission)keys.next();
	    	if(!(mp.isExcluded())){
    		methodPermissionNodes.add(createNode(xml, mp, (Set)pms.get(mp)));
	    	}
    	}
    	
    	Map spms = sd.getStyledPermissionedMethodsByPermission();
    	methodSet = spms.keySet();
    	for(Iterator keys = methodSet.iterator(); keys.hasNext(); ){
    		com.elbelio.software.ejb.deployment.MethodPermission mp =
    			(com.elbelio.software.ejb.deployment.MethodPermission)keys.next();
	    	if(!(mp.isExcluded())){
    		methodPermissionNodes.add(createNode(xml, mp, (Set)spms.get(mp)));
	    	}
    	}
    	
    	return methodPermissionNodes;


    }

    /**
     * Fills a new node from one permission: its descriptions or an empty description, its role
     * names only when it is role-based, an empty unchecked element when it is unchecked, and the
     * method nodes last.
     */
    private static MethodPermission createNode(XmlDocument xml, 
    		com.elbelio.software.ejb.deployment.MethodPermission mp, Set methods) 
    throws Exception {
    	MethodPermission mpn = createNode(xml);    	
    	if(mp.getDescriptionSet() != null && mp.getDescriptionSet().size() > 0)
    		mpn.setDescriptions(mp.getDescriptionSet());
    	else
    		mpn.setEmptyDescription();
    	
    	if(mp.isRoleBased()){
	    	// The array is sized to the role count so that index i advances in step with the
	    	// iterator.
	    	String names [] = new String[mp.getRoles().size()];
	    	int i = 0;
	    	for(Iterator it = mp.getRoles().iterator(); it.hasNext(); i++){
	    		names[i] = ((Role)it.next()).getName();
	    	}
    		mpn.setRoleNames(names);
    	}
    	if(mp.isUnchecked())
    		mpn.setUnchecked("");
    	mpn.setMethods(Method.createNodes(xml, methods));

    	return mpn;
    }

	/**
	 * Walks the direct children once; children with other names are ignored.
	 */
	public void doneParse(ParseContext pContext)
		throws org.xml.sax.SAXException{		
		com.elbelio.software.ejb.xmlparser.dom.NodeList nl = getChildNodes();

		for(int i = 0; i < nl.getLength(); i++){
			com.elbelio.software.ejb.xmlparser.dom.Node node = nl.item(i); 
			String name = node.getNodeName();
			if(name.equals("description")){
				String text = getValueString(node.getChildNodes());
				// With no xml:lang attribute the description counts as "en".
				String val = "en";
				com.elbelio.software.ejb.xmlparser.dom.Node att = 
					node.getAttributes().getNamedItem("xml:lang");
				if(att != null) val = att.getNodeValue();
				// put returns the previous text, so a non-null result means the language appeared
				// twice; for example, two descriptions without xml:lang both land on "en". The
				// later text wins and the error waits for checkItems.
				if (descriptions.put(val, text) != null) {
					xmlLangError = new ExecuteException(
							"KDJE37378-E", new Object[] {"description",
									"xml:lang", val});
				}
			}else if(name.equals("role-name")){
				role_names.addElement(getValueString(node.getChildNodes()));
			}else if(name.equals("unchecked")){
				unchecked = getValueString(node.getChildNodes());
			}else if(name.equals("method")){
				method.addElement(node);
			}
		}
	}

    public Map getDescriptions(){
    	return descriptions;
    }

    /**
     * Returns a fresh array, so callers cannot change the stored list.
     */
    public String[] getRoleNames(){
    	String tmp [] = new String[role_names.size()];
    	role_names.copyInto(tmp);
    	return tmp;
    }

    public String getUnchecked(){
		return unchecked;
    }

    /**
     * Hands out a copy of the vector; the node objects inside are the same ones.
     */
    public Vector getMethods(){
    	return (Vector)method.clone();
    }

    /**
     * Adds one description element per LangKeeper and replaces the map. If two keepers share a
     * language, both elements are added but the map keeps the later text.
     */
    private void setDescriptions(Set dSet) 
    	throws org.w3c.dom.DOMException, Exception{
    	descriptions.clear();
    	Object objs [] = dSet.toArray();
    	Map tmp = new HashMap();
    	for (int i = 0; i < objs.length; i++) {
    		String val = ((LangKeeper)objs[i]).getXmlLang(); 
    		String str = ((LangKeeper)objs[i]).getTagText();
    		addText_LangElement("description", str, val, false);
    		tmp.put(val,str);
    	}
    	descriptions = tmp;
    }
    
    private void setRoleNames(String[] strs)
    	throws Exception{
    	// Existing role-name children are removed from the DOM before the list is cleared and
    	// rebuilt, so a second call does not leave stale elements.
    	removeChildren(role_names);
		role_names.removeAllElements();
		for (int i = 0; i < strs.length; i++){
			role_names.addElement(strs[i]);
			addTextElement("role-name", strs[i], false);
		}
    }
    
    private void setUnchecked(String un)
    	throws org.w3c.dom.DOMException{
		replaceText("unchecked", un, tags);
		unchecked = un;
    }
    
    /**
     * Swaps the old method nodes for the new ones, then keeps a copy of the vector so later
     * changes to vec do not affect this node's list.
     */
    private void setMethods(Vector vec)
    	throws org.w3c.dom.DOMException {
    	removeNodes(method);
    	insertNodes(vec,tags);
    	method = (Vector)vec.clone();
    }
    
    /**
     * Collects the names of Role objects; a null set gives an empty vector. Every element must be
     * a Role.
     */
    public Vector getSecurityRoleNames(Set roleItems) {
		Vector sm = new Vector();
		if (roleItems == null){ 
			return sm; 
		}
		for(Iterator it = roleItems.iterator(); it.hasNext();){
			Role sr = (Role)it.next();
			sm.addElement(sr.getName());
		}
		return sm;
    }
    
    /**
     * Builds one permission shared by every listed method. It is unchecked when the unchecked
     * element was present and role-based from the role names otherwise. Each method is checked
     * against the bean and then registered with that permission.
     */
    public void toMethodPermission(EjbSessionDescriptor sb, ClassLoader cds, EjbBundleDescriptor ejbBundle) 
    	throws Exception {
    	Set roleItems = null;
    	com.elbelio.software.ejb.deployment.MethodPermission mp = null;
    	if(getUnchecked() != null){
    		mp = DescriptorFactory.createUncheckedMethodPermission();
   		}else{
    		roleItems = new HashSet();
    		// With no role-name and no unchecked element, the permission gets an empty role set.
    		for(int i = 0; i < getRoleNames().length; i++){
    			roleItems.add(new Role(getRoleNames()[i]));
    		}
    		mp = DescriptorFactory.createMethodPermission(roleItems);
    	}
    	    	
        if(getDescriptions() != null && getDescriptions().size()>0){
        	for(Iterator it=getDescriptions().keySet().iterator(); it.hasNext();){
        		String val = (String)it.next();
        		mp.addDescription(DescriptorFactory.createLangKeeper(val, (String)getDescriptions().get(val)));
        	}
      	}    	
		final boolean isEJB2 = true;
    	for(int i=0;i<getMethods().size();i++){
    		Method m = (Method)getMethods().elementAt(i);
    		m.checkItems(sb, cds, ejbBundle, isEJB2);
    		// Passes false to toMethodDescriptor, as the entity overload does; the message-bean
    		// overload passes true.
    		sb.addPermissionedMethod(mp, m.toMethodDescriptor(false));
    	}
    }
    
    /**
     * Same steps as the session-bean overload, applied to an entity bean.
     */
    public void toMethodPermission(EjbEntityDescriptor eb, ClassLoader cds, EjbBundleDescriptor ejbBundle) 
    	throws Exception {
    	Set roleItems = null;
    	com.elbelio.software.ejb.deployment.MethodPermission mp = null;
    	if(getUnchecked() != null){
    		mp = DescriptorFactory.createUncheckedMethodPermission();
    	}else{
			roleItems = new HashSet();
			for(int i = 0; i < getRoleNames().length; i++){
				roleItems.add(new Role(getRoleNames()[i]));
			}
			mp = DescriptorFactory.createMethodPermission(roleItems);    	
    	}
    	
        if(getDescriptions() != null && getDescriptions().size()>0){
        	Map descriptions = new HashMap();

        	for(Iterator it=getDescriptions().keySet().iterator(); it.hasNext();){
        		String val = (String)it.next();
        		mp.addDescription(DescriptorFactory.createLangKeeper(val, (String)getDescriptions().get(val)));
        	}
      	}
		final boolean isEJB2 = true;
    	for(int i=0;i<getMethods().size();i++){
    		Method m = (Method)getMethods().elementAt(i);
    		m.checkItems(eb, cds, ejbBundle, isEJB2);
    		eb.addPermissionedMethod(mp, m.toMethodDescriptor(false));
    	}
    }
    
    /**
     * Same steps for a message bean, except that true is passed to toMethodDescriptor.
     */
    public void toMethodPermission(EjbMessageBeanDescriptor mb, ClassLoader cds, EjbBundleDescriptor ejbBundle) 
    	throws Exception {
    	Set roleItems = null;
    	com.elbelio.software.ejb.deployment.MethodPermission mp = null;
    	if(getUnchecked() != null){
    		mp = DescriptorFactory.createUncheckedMethodPermission();
    	}else{
			roleItems = new HashSet();
			for(int i = 0; i < getRoleNames().length; i++){
				roleItems.add(new Role(getRoleNames()[i]));
			}
			mp = DescriptorFactory.createMethodPermission(roleItems);
    	}
    	
        if(getDescriptions() != null && getDescriptions().size()>0){
        	Map descriptions = new HashMap();

        	for(Iterator it=getDescriptions().keySet().iterator(); it.hasNext();){
        		String val = (String)it.next();
        		mp.addDescription(DescriptorFactory.createLangKeeper(val, (String)getDescriptions().get(val)));
        	}
      	}
		boolean isEJB2 = true;
    	for(int i=0;i<getMethods().size();i++){
    		Method m = (Method)getMethods().elementAt(i);
    		m.checkItems(mb, cds, ejbBundle, isEJB2);
    		mb.addPermissionedMethod(mp, m.toMethodDescriptor(true));
    	}
    }
    
    /**
     * Rejects an empty role name, a name not among the role names of sm, or a name listed twice.
     * It then throws any duplicate xml:lang error from parsing. For EJB 1.1 and 2.0 bundles it
     * also allows at most one description. Example: role names a, b, a, with sm holding a and b,
     * pass the membership loop and are then reported through checkRedundantValue.
     */
    public void checkItems(Set sm, EjbBundleDescriptor ejbBundle) 
    	throws ExecuteException{
    	Vector items = getSecurityRoleNames(sm);
    	
    	Vector roleNamesV = new Vector();
    	for (int i = 0; i < getRoleNames().length; i++) {
	    	if(getRoleNames()[i].equals(""))
	    		throw new ExecuteException("KDJE37321-E", new Object[]{"role-name"});	
			boolean exists = false;
			// Linear search over the declared names; the first match ends it.
			for (int j = 0; j < items.size(); j++) {
				if(getRoleNames()[i].equals((String)items.elementAt(j))){
		    		exists = true;
		    		break;
				}
			}
			if(!exists)
				throw new ExecuteException("KDJE37322-E", new Object[]{"role-name", getRoleNames()[i]});
			roleNamesV.addElement(getRoleNames()[i]);
		}
    	// A non-empty result names a repeated role and is reported as an invalid role-name.
    	String val = Util.checkRedundantValue(roleNamesV);
    	if(!val.equals(""))	
			throw new ExecuteException("KDJE37322-E", new Object[]{"role-name", val});
		
		if(xmlLangError != null)
			throw xmlLangError;
		// A null bundle, or one of any other version, skips the description-count rule.
		if(ejbBundle != null && (ejbBundle.isEJB11() || ejbBundle.isEJB20())){
			String ejbVer = null;
			if(ejbBundle.isEJB11()){
				ejbVer = "EJB1.1";
			}else{
				ejbVer = "EJB2.0";
			}
				
			if(getDescriptions() != null && getDescriptions().size()>1){
				throw new ExecuteException("KDJE37383-E", 
					new Object[] {ejbVer, "description" });
			}
		}
    }
}
