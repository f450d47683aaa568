/*
 * Holds the enterprise-beans element and the session and entity beans under it. The Vector and the
 * child nodes change together. Adding a bean appends it to the Vector and passes it to
 * addOrReplaceNode under "entity" or "session", as isEntityBean decides. Removing a bean takes it
 * out of both. In doneParse the node hands itself to a parent EjbJar through setEnterpriseBeans.
 */
package com.elbelio.software.ejb.xml.ejb.elements;

import com.elbelio.software.ejb.xml.ejb.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.SAXException;

public class EnterpriseBeans extends EJBElementNode {

    public final static String tag="enterprise-beans";
    Vector enterpriseBeans = new Vector();

    /**
     * No child tags are ranked here, so childOrder stays empty.
     */
    static String[] childrenTags={};
    private static Hashtable childOrder = new Hashtable();

    /**
     * Every name gets rank 0, so no bean tag ranks ahead of another.
     */
    public int getChildOrder (String nodeName){
        return 0;
    }

    public Hashtable getChildOrder () {
        return childOrder;
    }

    public void validateCache (boolean op) throws Exception{

    }

    public EnterpriseBean[] getEnterpriseBeans (){
    	EnterpriseBean[] x = new EnterpriseBean[ enterpriseBeans.size() ];
	enterpriseBeans.copyInto(x);
	return x;
    }
    /**
     * Clears from the last index down, so each removal leaves the lower indexes still to visit
     * unchanged. It then adds the new beans in array order.
     */
    public void setEnterpriseBeans (EnterpriseBean[] enterpriseBeans) throws Exception{
	for(int i=this.enterpriseBeans.size()-1; i>=0; i--){
            EnterpriseBean e1 = (EnterpriseBean)this.enterpriseBeans.elementAt(i);
            this.enterpriseBeans.removeElementAt(i);
	    removeChild((Node)e1);
        }
         for( int i=0; i<enterpriseBeans.length; i++){
            this.enterpriseBeans.addElement((EnterpriseBean)enterpriseBeans[i]);
            addOrReplaceNode(enterpriseBeans[i].isEntityBean()?"entity":"session",enterpriseBeans[i],false);
        }
    }
    /**
     * Returns the first bean whose ejb-name equals key, or null. Every stored bean needs a
     * non-null ejb-name, because equals is called on it.
     */
    public EnterpriseBean getEnterpriseBean(String key){
    	for( int i=0; i<enterpriseBeans.size();i++) { 
		EnterpriseBean eb = (EnterpriseBean)enterpriseBeans.elementAt(i);
		if (eb.getEjbName().equals(key)) return eb;
	}
	return null;
    }
    public void removeEnterpriseBean(String s){

    	for( int i=0; i<enterpriseBeans.size();i++) { 
		EnterpriseBean eb = (EnterpriseBean)enterpriseBeans.elementAt(i);
		String k = eb.getEjbName();
		if (k.equals(s)){
		    	enterpriseBeans.removeElementAt(i);
			removeChild((Node)eb);
		    return;
    		}
	}
    }
    /**
     * A bean whose isEntityBean returns true goes under "entity", any other under "session". No
     * check is made for a duplicate ejb-name.
     */
    public void addEnterpriseBean(EnterpriseBean eb)throws Exception{
    	enterpriseBeans.addElement(eb);
	String s = eb.isEntityBean()?"entity":"session";
	addOrReplaceNode(s,(EJBElementNode)eb,false);
    }


    public void addSession(Session s) throws Exception
    {
	addEnterpriseBean(s);
    }


    public void addEntity(Entity e) throws Exception
    {
	addEnterpriseBean(e);
    }

    /**
     * Any exception thrown by setEnterpriseBeans is caught and dropped, so parsing continues even
     * if the root did not take this node.
     */
    public void doneParse(ParseContext context) throws SAXException
    {
    	if(debug)
   	System.out.println("DEBUG:EnterpriseBeans : parent = " + super.getParentNode().getNodeName());
    	super.doneParseSuper(context);
	Node np = super.getParentNode();
	if(np instanceof EjbJar)
	    try{
        ((EjbJar)np).setEnterpriseBeans(this);
        }
        catch(Exception ex){   }
    }
}
