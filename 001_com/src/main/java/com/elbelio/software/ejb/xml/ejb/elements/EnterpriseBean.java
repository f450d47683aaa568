/*
 * Base class for a session or entity bean element. It caches the bean's text fields and four child
 * lists: environment entries, EJB references, security role references and resource references.
 * Text setters store a field and call addTextElement. List operations change a Vector and the
 * matching child node together, and the getters and name lookups read only the Vector. Subclasses
 * supply isEntityBean, which chooses the tag the parent uses and the label in toString. In
 * doneParse the bean adds itself to a parent EnterpriseBeans, and child EjbRefImpl nodes add
 * themselves here through addEjbRef.
 */
package com.elbelio.software.ejb.xml.ejb.elements;

import com.elbelio.software.ejb.xml.AppComponentDescriptor;
import com.elbelio.software.ejb.xml.ejb.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.util.Vector;

import org.xml.sax.SAXException;

public abstract class EnterpriseBean extends EJBElementNode implements AppComponentDescriptor{


    /**
     * This is an instance field, not a constant, and this class never sets or reads it.
     */
    public String tag;
    private String description;
    private String displayName;
    private String smallIcon;
    private String largeIcon;
    private String ejbName;
    private String home;
    private String remote;
    private String ejbClass;
    /**
     * Each Vector is the list view of one kind of child; an element is added to it and to the tree
     * in the same call.
     */
    private Vector envEntries = new Vector();
    private Vector ejbRefs= new Vector();
    private Vector securityRoleRefs= new Vector();
    private Vector resourceRefs= new Vector();

    /**
     * The result chooses between "entity" and "session" when the bean is added to EnterpriseBeans,
     * and in toString.
     */
    public abstract boolean isEntityBean();

    public void validateCache (boolean op)throws Exception{}

    public String getDescription (){
        return description;
    }
    public void setDescription (String description)throws Exception{
        this.description = description;
        addTextElement("description",description,true);
    }
    public String getDisplayName (){
        return displayName;
    }
    public void setDisplayName (String displayName)throws Exception{
        this.displayName = displayName;
        addTextElement("display-name",displayName,true);
    }

    public String getSmallIcon (){
        return smallIcon;
    }
    public void setSmallIcon (String smallIcon)throws Exception{
        this.smallIcon = smallIcon;
        addTextElement("small-icon",smallIcon,true);
    }
    public String getLargeIcon (){
        return largeIcon;
    }
    public void setLargeIcon (String largeIcon)throws Exception{
        this.largeIcon = largeIcon;
        addTextElement("large-icon",largeIcon,true);
    }

    public String getEjbName (){
        return ejbName;
    }
    public void setEjbName (String ejbName)throws Exception{
        this.ejbName = ejbName;
        addTextElement("ejb-name",ejbName,true);
    }

    public String getHome (){
        return home;
    }
    public void setHome (String home)throws Exception{
        this.home = home;
        addTextElement("home",home,true);
    }

    public String getRemote (){
        return remote;
    }
    public void setRemote (String remote)throws Exception{
        this.remote = remote;
        addTextElement("remote",remote,true);
    }
    public String getEjbClass (){
        return ejbClass;
    }
    public void setEjbClass (String ejbClass)throws Exception{
        this.ejbClass = ejbClass;
        addTextElement("ejb-class",ejbClass,true);
    }






    /**
     * Returns a new array copied from the Vector, so editing the array does not change the bean;
     * the elements themselves are shared.
     */
    public com.elbelio.software.ejb.xml.EnvEntry[] getEnvEntries(){
    	com.elbelio.software.ejb.xml.EnvEntry[] x = new com.elbelio.software.ejb.xml.EnvEntry[ envEntries.size() ];
	envEntries.copyInto(x);
	return x;
    }
    /**
     * Old entries go first: removeChildren takes them out of the tree, then the Vector is cleared,
     * then each new entry is added in array order. Every element must be an EnvEntryImpl, because
     * it is cast for addOrReplaceNode.
     */
    public void setEnvEntries (com.elbelio.software.ejb.xml.EnvEntry[] envEntries) throws Exception{
	removeChildren(this.envEntries); this.envEntries.removeAllElements();
    	for( int i=0; i<envEntries.length;i++) { 
	    this.envEntries.addElement(envEntries[i]);
	addOrReplaceNode("env-entry",(EnvEntryImpl)envEntries[i],false);
	 }
    }
    /**
     * Linear search that returns the first entry whose name equals key, or null when none does.
     * Every stored entry needs a non-null name, because equals is called on it.
     */
    public com.elbelio.software.ejb.xml.EnvEntry getEnvEntry(String key){
    	for( int i=0; i<envEntries.size();i++) { 
		com.elbelio.software.ejb.xml.EnvEntry ee = (com.elbelio.software.ejb.xml.EnvEntry)envEntries.elementAt(i);
		String s = ee.getEnvEntryName();
		if (s.equals(key)) return ee;
	}
	return null;
    }
    /**
     * Removes only the first match, from the Vector and then from the tree; a name that is not
     * found does nothing.
     */
    public void removeEnvEntry(String s){
    	for( int i=0; i<envEntries.size();i++) { 
		EnvEntryImpl ee = (EnvEntryImpl)envEntries.elementAt(i);
		String k = ee.getEnvEntryName();
		if (k.equals(s)){
		    	envEntries.removeElementAt(i);

			removeChild((Node)ee);
		    return;
		}
	}
    }

    /**
     * Appends without checking for an existing name, so two entries can share a name, and
     * getEnvEntry then finds the earlier one.
     */
    public void addEnvEntry(com.elbelio.software.ejb.xml.EnvEntry ee)throws SAXException{
    	envEntries.addElement(ee);
	addOrReplaceNode("env-entry",(EnvEntryImpl)ee,false);
    }







    public com.elbelio.software.ejb.xml.EjbRef[] getEjbRefs(){
    	com.elbelio.software.ejb.xml.EjbRef[] x = new com.elbelio.software.ejb.xml.EjbRef[ ejbRefs.size() ];
	ejbRefs.copyInto(x);
	return x;
    }
    /**
     * Follows the same clear-then-add pattern as setEnvEntries; every element must be an
     * EjbRefImpl.
     */
    public void setEjbRefs (com.elbelio.software.ejb.xml.EjbRef[] ejbRefs) throws Exception{
	removeChildren(this.ejbRefs); this.ejbRefs.removeAllElements(); this.ejbRefs= new Vector();

    	for( int i=0; i<ejbRefs.length;i++) { 
	    this.ejbRefs.addElement(ejbRefs[i]);
        addOrReplaceNode("ejb-ref",(EjbRefImpl)ejbRefs[i],false);
	}
    }
    public com.elbelio.software.ejb.xml.EjbRef getEjbRef(String key){
    	for( int i=0; i<ejbRefs.size();i++) { 
		com.elbelio.software.ejb.xml.EjbRef er = (com.elbelio.software.ejb.xml.EjbRef)ejbRefs.elementAt(i);
		if ( er.getEjbRefName().equals(key) ) return er;
	}
	return null;
    }
    public void removeEjbRef(String s){
    	for( int i=0; i<ejbRefs.size();i++) { 
		EjbRefImpl er = (EjbRefImpl)ejbRefs.elementAt(i);
		String k = er.getEjbRefName();
		if (k.equals(s)){
		    	ejbRefs.removeElementAt(i);

			removeChild((Node)er);
		    return;
		}
	}
    }
    /**
     * EjbRefImpl.doneParse calls this while parsing; code that builds a bean by hand calls it as
     * well.
     */
    public void addEjbRef(com.elbelio.software.ejb.xml.EjbRef er)throws SAXException{
    	ejbRefs.addElement(er);
          addOrReplaceNode("ejb-ref",(EjbRefImpl)er,false);
    }




    public SecurityRoleRef[] getSecurityRoleRefs(){
    	SecurityRoleRef[] x = new SecurityRoleRef[ securityRoleRefs.size() ];
	securityRoleRefs.copyInto(x);
	return x;

    }
    /**
     * Unlike the other list setters, this one passes each role ref to addOrReplaceNode as it is,
     * with no cast.
     */
    public void setSecurityRoleRefs (SecurityRoleRef[] securityRoleRefs) throws Exception{
	removeChildren(this.securityRoleRefs); this.securityRoleRefs.removeAllElements();
    	for( int i=0; i<securityRoleRefs.length;i++) { 
		this.securityRoleRefs.addElement(securityRoleRefs[i]);
        addOrReplaceNode("security-role-ref",securityRoleRefs[i],false);
	 }
    }
    /**
     * Matches on getRoleName; the first hit wins, and the result is null when nothing matches.
     */
    public SecurityRoleRef getSecurityRoleRef(String key){
    	for( int i=0; i<securityRoleRefs.size();i++) { 
		SecurityRoleRef sr = (SecurityRoleRef)securityRoleRefs.elementAt(i);
		if (sr.getRoleName().equals(key)) return sr;
	}
	return null;
    }


    public void removeSecurityRoleRef(String s){
    	for( int i=0; i<securityRoleRefs.size();i++) { 
		SecurityRoleRef srr = (SecurityRoleRef)securityRoleRefs.elementAt(i);
		String k = srr.getRoleName();
		if (k.equals(s)){
		    	securityRoleRefs.removeElementAt(i);

			removeChild((Node)srr);
		    return;
		}
	}
    }
    public void addSecurityRoleRef(SecurityRoleRef sr)throws Exception{
    	securityRoleRefs.addElement(sr);
	addOrReplaceNode("security-role-ref",sr,false);
    }
    /**
     * The array's runtime type is ResourceRefImpl[], so copyInto throws ArrayStoreException unless
     * every stored element is a ResourceRefImpl.
     */
    public com.elbelio.software.ejb.xml.ResourceRef[] getResourceRefs(){
    	ResourceRefImpl[] x = new ResourceRefImpl[ resourceRefs.size() ];
	resourceRefs.copyInto(x);
	return x;
    }
    public void setResourceRefs (com.elbelio.software.ejb.xml.ResourceRef[] resourceRefs) throws Exception{
	removeChildren(this.resourceRefs); this.resourceRefs.removeAllElements();
    	for( int i=0; i<resourceRefs.length;i++) { 
		this.resourceRefs.addElement(resourceRefs[i]);
        addOrReplaceNode("resource-ref",(ResourceRefImpl)resourceRefs[i],false);
	}
    }
    public com.elbelio.software.ejb.xml.ResourceRef getResourceRef(String key){
    	for( int i=0; i<resourceRefs.size();i++) { 
		com.elbelio.software.ejb.xml.ResourceRef rr = (com.elbelio.software.ejb.xml.ResourceRef)resourceRefs.elementAt(i);
		if (rr.getResRefName().equals(key)) return rr;
	}
	return null;
    }




    /**
     * Matches on getResRefName and removes only the first hit, from the Vector and then from the
     * tree.
     */
    public void removeResourceRef(String s){
    	for( int i=0; i<resourceRefs.size();i++) { 
		ResourceRefImpl rr = (ResourceRefImpl)resourceRefs.elementAt(i);
		String k = rr.getResRefName();
		if (k.equals(s)){
		    	resourceRefs.removeElementAt(i);

			removeChild((Node)rr);
		    return;
		}
	}
    }
    public void addResourceRef(com.elbelio.software.ejb.xml.ResourceRef rr)throws SAXException{
    	resourceRefs.addElement(rr);
          addOrReplaceNode("resource-ref",(ResourceRefImpl)rr,false);
    }
    /**
     * Builds a multi-line summary. For example, a session bean named Cart with display name Shop
     * starts "Cart(Shop): session", and any unset field prints as null.
     */
    public String toString(){
    	return getEjbName()+"("+getDisplayName()+"): "+(isEntityBean()?"entity":"session")+
			"\nclass: "+getEjbClass()+
			"\ndescription: "+getDescription()+
			"\nicons(small/large): "+getSmallIcon()+"/"+getLargeIcon()+
			"\nhome/remote: "+getHome()+"/"+getRemote();
    }



// implementation of interface
    public int getType(){ return 4; }
    /**
     * getName and setName map the generic component name onto ejb-name, so setName also writes the
     * ejb-name child element.
     */
    public String getName(){ return getEjbName(); }
    public void setName(String x) throws Exception{ setEjbName(x);}

    /**
     * After doneParseSuper, a bean whose parent is EnterpriseBeans adds itself there. Any
     * exception from that call is caught and dropped, so parsing goes on either way.
     */
    public void doneParse(ParseContext context) throws SAXException
    {
    	if(debug)
   	System.out.println("DEBUG:EnterpriseBean : parent = " + super.getParentNode().getNodeName());
    	super.doneParseSuper(context);
	Node np = super.getParentNode();
        if(np instanceof EnterpriseBeans) {
        try{
        ((EnterpriseBeans)np).addEnterpriseBean(this);
        }
        catch(Exception ex){        }

        }
    }
}
