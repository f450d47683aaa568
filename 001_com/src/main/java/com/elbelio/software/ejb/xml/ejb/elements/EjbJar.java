/*
 * Models the ejb-jar root element as a node whose setters keep a Java field and a child element of
 * the same tag in step. Each string setter stores its value and passes it to addTextElement under
 * its tag. The enterprise-beans and assembly-descriptor setters pass whole child nodes to
 * addOrReplaceNode instead. A static childOrder table ranks the seven child tags by position. When
 * an EnterpriseBeans node finishes parsing under this root, it calls setEnterpriseBeans here,
 * which is how the parsed bean list reaches the jar.
 */
package com.elbelio.software.ejb.xml.ejb.elements;

import com.elbelio.software.ejb.xml.ejb.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.util.Hashtable;

import org.xml.sax.SAXException;

public class EjbJar extends EJBElementNode {
    public final static String tag = "ejb-jar";
    private String description;
    private String displayName;
    private String smallIcon;
    private String largeIcon;
    private EnterpriseBeans enterpriseBeans;
    private AssemblyDescriptor assemblyDescriptor;
    private String ejbClientJar;

    private String jarUrl;
    private String ddUrl;

    /**
     * Marks this node as the document root through the inherited rootNode flag.
     */
    public EjbJar(){
        rootNode = true;
    }

    /**
     * Position in this array is the rank that getChildOrder reports, so moving an entry changes
     * the rank of every tag after it.
     */
    static String[] childrenTags={"description",
                          "display-name", 
			  "small-icon", 
			  "large-icon", 
			  "enterprise-beans", 
			  "assembly-descriptor", 
			  "ejb-client-jar"};
    /**
     * Filled once by the static block and shared by every EjbJar; for example, "enterprise-beans"
     * maps to 4.
     */
    private static Hashtable childOrder = new Hashtable();
    static {
        for(int i=0;i<childrenTags.length;i++)
            childOrder.put(childrenTags[i],new Integer(i));
    }
    /**
     * Any tag not in childrenTags, such as "ejb-name", gives -1 rather than an error.
     */
    public int getChildOrder(String nodeName){
        Integer n = (Integer)childOrder.get(nodeName);
        if(n == null) return -1;
        else return n.intValue();
    }
    /**
     * Returns the shared static table itself, so a change made through it is seen by all
     * instances.
     */
    public Hashtable getChildOrder () {
        return childOrder;
    }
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

    public EnterpriseBeans getEnterpriseBeans (){
        return enterpriseBeans;
    }
    public void setEnterpriseBeans (EnterpriseBeans enterpriseBeans) throws Exception{
        this.enterpriseBeans = enterpriseBeans;

        addOrReplaceNode("enterprise-beans",enterpriseBeans,true);
    }


    public AssemblyDescriptor getAssemblyDescriptor (){
        return assemblyDescriptor;
    }
    public void setAssemblyDescriptor (AssemblyDescriptor assemblyDescriptor)throws Exception{
        this.assemblyDescriptor = assemblyDescriptor;

        addOrReplaceNode("assembly-descriptor",assemblyDescriptor,true);
    }


    public String getEjbClientJar (){
        return ejbClientJar;
    }
    public void setEjbClientJar (String ejbClientJar)throws Exception{
        this.ejbClientJar = ejbClientJar;
        addTextElement("ejb-client-jar",ejbClientJar,true);
    }

    /**
     * jarUrl and ddUrl exist only in these fields; their setters write no child element.
     */
    public void setJarUrl(String jarUrl) {
	this.jarUrl = jarUrl;
    }

    public void setDdUrl(String ddUrl) {
	this.ddUrl = ddUrl;
    }

    public String getJarUrl() {
	return jarUrl;
    }

    public String getDdUrl() {
	return ddUrl;
    }

    /**
     * Runs doneParseSuper after the optional debug print. That print reads the parent's node name,
     * so a parent must be set whenever debug is on.
     */
    public void doneParse(ParseContext context) throws SAXException
    {
    	if(debug)
   	System.out.println("DEBUG:EjbJar : parent = " + super.getParentNode().getNodeName());
    	super.doneParseSuper(context);

    }
}
