/*
 * Represents an ejb-ref element inside a bean and exposes it through the xml.EjbRef interface. Its
 * six setters store a string field and pass it to addTextElement under the matching tag. A static
 * childOrder table ranks those tags by their position. In doneParse the node finishes its
 * inherited parse work and then, if its parent is an EnterpriseBean, adds itself to that bean's
 * reference list. That is how parsed references become visible to the bean's getEjbRef and
 * removeEjbRef. setDirty forwards the flag to the descriptor instead of keeping it here.
 */
package com.elbelio.software.ejb.xml.ejb.elements;

import com.elbelio.software.ejb.xml.ejb.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.util.Hashtable;

import org.xml.sax.SAXException;

public class EjbRefImpl extends EJBElementNode implements com.elbelio.software.ejb.xml.EjbRef {

    private String description;
    private String ejbRefName;
    private String ejbRefType;
    private String home;
    private String remote;
    private String ejbLink;


    static String[] childrenTags={"description",
                          "ejb-ref-name", 
                          "ejb-ref-type",
                          "home",
                          "remote",
                          "ejb-link"};
    /**
     * One table serves all instances and is filled once by the static block below; "home" maps to
     * 3.
     */
    private static Hashtable childOrder = new Hashtable();
    static {
        for(int i=0;i<childrenTags.length;i++)
            childOrder.put(childrenTags[i],new Integer(i));
    }
    public Hashtable getChildOrder () {
        return childOrder;
    }
   public int getChildOrder(String nodeName){
        Integer n = (Integer)childOrder.get(nodeName);
        if(n == null) return -1;
        else return n.intValue();
    }

    /**
     * Order matters here: doneParseSuper runs first, then the parent lookup. A parent of any other
     * type leaves every bean list untouched.
     */
    public void doneParse(ParseContext context) throws SAXException
    {
    	if(debug)
   	System.out.println("DEBUG:EjbRefImpl : parent = " + super.getParentNode().getNodeName());
    	super.doneParseSuper(context);

	Node np = super.getParentNode();
	// addEjbRef appends this node to the bean's Vector without checking names. A second ref with
	// the same name is kept as well, and getEjbRef then returns the earlier one.
	if(np instanceof EnterpriseBean){
            ((EnterpriseBean)np).addEjbRef(this);

	}
    }
    public void validateCache (boolean op) throws Exception{}




    public String getDescription (){
        return description;
    }
    public void setDescription (String description) throws Exception{
        this.description = description;
        addTextElement("description",description,true);
    }
    public String getEjbRefName (){
        return ejbRefName;
    }
    public void setEjbRefName (String ejbRefName) throws Exception{
        this.ejbRefName = ejbRefName;
        addTextElement("ejb-ref-name",ejbRefName,true);
    }

    public String getEjbRefType (){
        return ejbRefType;
    }
    public void setEjbRefType (String ejbRefType) throws Exception{
        this.ejbRefType = ejbRefType;
        addTextElement("ejb-ref-type",ejbRefType,true);
    }


    public String getHome (){
        return home;
    }
    public void setHome (String home) throws Exception{
        this.home = home;
        addTextElement("home",home,true);
    }


    public String getRemote (){
        return remote;
    }
    public void setRemote (String remote) throws Exception{
        this.remote = remote;
        addTextElement("remote",remote,true);
    }


    public String getEjbLink (){
        return ejbLink;
    }
    public void setEjbLink (String ejbLink) throws Exception{
        this.ejbLink = ejbLink;
        addTextElement("ejb-link",ejbLink,true);
    }

    /**
     * Matches the literal "Entity" without regard to case; a null type gives false.
     */
    public boolean getIsEntityBean() {
        if ((ejbRefType != null) && (ejbRefType.equalsIgnoreCase("Entity")))
	    return true;
	else
	    return false;
    }

    /**
     * The flag goes to whatever getXmlDeploymentDescriptor returns; this node keeps no dirty state
     * of its own.
     */
    public void setDirty(boolean dirty) {
        getXmlDeploymentDescriptor().setDirty(dirty);
    }
}
