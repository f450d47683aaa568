/*
 * Holds one ejb-ref element. Each of its six string setters stores a field and passes the same
 * value to addTextElement under the matching tag. A static table, shared by all instances, ranks
 * those tags by their position in childrenTags. getIsEntityBean reads only the cached ref type to
 * tell entity references from the rest.
 */
package com.elbelio.software.ejb.xml.ejb.elements;

import com.elbelio.software.ejb.xml.ejb.EJBElementNode;

import java.util.Hashtable;

public class EjbRef extends EJBElementNode{

    public final static String tag="ejb-ref";
    /**
     * Reference-type values; only ENTITY is checked, by getIsEntityBean.
     */
    public final static String ENTITY = "Entity";
    public final static String SESSION = "Session";

    private String description;
    private String ejbRefName;
    private String ejbRefType;
    private String home;
    private String remote;
    private String ejbLink;


    /**
     * The index here is the rank, so "ejb-ref-type" ranks 2 and "ejb-link" ranks 5.
     */
    static String[] childrenTags={"description",
                          "ejb-ref-name", 
                          "ejb-ref-type",
                          "home",
                          "remote",
                          "ejb-link"};
    private static Hashtable childOrder = new Hashtable();
    static {
        for(int i=0;i<childrenTags.length;i++)
            childOrder.put(childrenTags[i],new Integer(i));
    }
    public Hashtable getChildOrder () {
        return childOrder;
    }
   /**
    * Names missing from childrenTags give -1 instead of a rank.
    */
   public int getChildOrder(String nodeName){
        Integer n = (Integer)childOrder.get(nodeName);
        if(n == null) return -1;
        else return n.intValue();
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
    /**
     * Any string is accepted here; only getIsEntityBean interprets it later.
     */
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
     * Compares without regard to case, so "entity" and "ENTITY" both give true. A null type, or
     * "Session", gives false.
     */
    public boolean getIsEntityBean() {
        if ((ejbRefType != null) && (ejbRefType.equalsIgnoreCase(ENTITY)))
	    return true;
	else
	    return false;
    }

}
