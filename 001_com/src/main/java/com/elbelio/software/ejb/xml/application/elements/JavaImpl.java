package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xml.application.Reflector;
import com.elbelio.software.ejb.xml.application.VariableInfo;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Element node for "java-impl". It supplies an object either by JNDI lookup or by class
 * instantiation, then applies the listed properties to it.
 */
public class JavaImpl extends EJBElementNode {
    private JndiLookup jndiLookup = null;    // refTag[0]
    private ClassNode  classNode = null;    // refTag[1]
    private Vector     props = new Vector();    // refTag[2]
    private static final boolean debug = false;
    /**
     * This flag alone picks the lookup path in instantiateObject. Both jndiLookup and classNode
     * may be set at once.
     */
    private boolean    isJndiLookup = false;
    

    // refTags for replacing nodes
    private String[] refTags = {
        "jndi-lookup",                // index 0
        "class-node",                // index 1
        "property"                    // index 2
    };

    /* Element constructor
     */
    public JavaImpl() {
        super();
        isJndiLookup = false;
    }
    
    /* Class constructor
     */
    public static JavaImpl createNode(ApplicationDescriptor xmlDoc,
                                    JndiLookup jndiLookup)
                                    throws DOMException {
        // The cast holds only if createElementEx maps "java-impl" to JavaImpl.
        JavaImpl impl =
            (JavaImpl)xmlDoc.getDocument().createElementEx("java-impl");
        impl.setJndiLookup(jndiLookup);
        return impl;
    }

    /* Class constructor
     */
    public static JavaImpl createNode(ApplicationDescriptor xmlDoc,
                                    ClassNode classNode)
                                    throws DOMException {
        JavaImpl impl =
            (JavaImpl)xmlDoc.getDocument().createElementEx("java-impl");
        impl.setClassNode(classNode);
        return impl;
    }

    /* This method is called after parsing the child nodes
     */
    public void doneParse(ParseContext ctx) throws SAXException {
        NodeList list = getChildNodes();

        // When both jndi-lookup and class-node are present, the later child decides isJndiLookup.
        for ( int i = 0; i < list.getLength(); i++) {
            Node node = list.item(i);
            String nodeName = node.getNodeName();

            if ( nodeName.equals("jndi-lookup") ) {
                jndiLookup = (JndiLookup)node;
                isJndiLookup = true;
            }
            else if ( nodeName.equals("class-node") ) {
                classNode = (ClassNode)node;
                isJndiLookup = false;
            }
            else if ( nodeName.equals("property") ) {
                // Properties are kept in document order, and the same order is used later when the
                // set methods run.
                props.addElement(node);
            }
        }    
    }

    /* Set method for the jndi-lookup element field.
     */
    public void setJndiLookup(JndiLookup jndiLookup) throws DOMException {
        // The other child node is not removed, so the last setter called decides which source is
        // used.
        replaceNode(jndiLookup, refTags);
        this.jndiLookup = jndiLookup;   
        this.isJndiLookup = true;
    }

    /* Get method for the jndi-lookup element field.
     */
    public JndiLookup getJndiLookup() {
        return jndiLookup;
    }
    
    /* Set method for the class-node element field.
     */
    public void setClassNode(ClassNode classNode) throws DOMException {
        replaceNode(classNode, refTags);
        this.classNode = classNode;   
        this.isJndiLookup = false;
    }

    /* Get method for the class-node field.
     */
    public ClassNode getClassNode() {
        return classNode;
    }

    /* Get method to see if element is Jndi or Java
     */
    public boolean isJNDI() {
        return isJndiLookup;
    }


    /*******************************
     *    Begin property methods    *
     *******************************/
    /* Set method for the property element field.
     * Create the list of properties and add each property sequentially.
     */
    public void setProperties(Vector properties) throws DOMException {
        // The old property nodes leave the tree before the new ones go in. The stored vector is a
        // copy, so later edits to the caller's vector are not seen here.
        removeNodes(props);
        insertNodes(properties, refTags);
        props = (Vector)properties.clone();
    }

    /* Get method for the property element vector.
     */
    public Vector getProperties() {
        // A copy is returned so callers cannot change the internal list. The Property objects
        // inside are shared.
        return (Vector)props.clone();
    }
    
    /* Get method for a single property of the 
     * property element vector with a case sensitive match
     */
    public Property getProperty(String propertyName) {
        return getProperty(propertyName, false);
    }

    /* Get method for a single property of the 
     * property element vector with option to ignore case
     */
    public Property getProperty(String propertyName, boolean ignorecase) {
        Property returnProperty;
        // The first match in list order is returned, and null if there is none. A null
        // propertyName throws NullPointerException.
        for (int i = 0; i < props.size(); i++) {
            returnProperty = (Property)props.elementAt(i);
            if (ignorecase) {
                if (propertyName.equalsIgnoreCase(
                    returnProperty.getPropertyName()))
                    return returnProperty;
            } else {
                if (propertyName.equals(returnProperty.getPropertyName()))
                    return returnProperty;
            }
        }
        return null;
    }
    


    /*********************************
     *     Begin utility methods    *
     *********************************/

    /* InstantiateObject
     * - if jndi exists, perform lookup. Calls JndiLookup method
     * - else, instantiate a ClassNode object. Calls ClassNode method
     *
     * @param  - none
     * @return - Object (Class/Object)
     * @throws - Exception
     */
    public Object instantiateObject() throws Exception {
        // If the chosen source was never set, the call throws NullPointerException. It is logged
        // and rethrown like any other failure.
        try {
            if (isJNDI()) {
                return (jndiLookup.lookupObject());
            } else {
                return (classNode.instantiateObject());
            }
        } catch (Exception e) {
            System.out.println("JavaImpl.InstantiateObject failed");
            throw e;
        }
    }
        
    /* ExecuteSetMethods
     * - calls: Reflector.invokeSetMethod
     * invokes the set methods supplied for each property.
     * ex. Homotility, passed with method = "setHomotility" and 
     * "original value".  We can then execute 
     *    instanceObject.setHomotility("original value")
     * from implClass object
     *
     * @param  - Object to set values to
     * @return - void
     * @throws - Exception
     */
    public void executeSetMethods(Object targetObject) throws Exception 
    {
        try {
            if (props != null) {
                // Properties are applied in list order. The first property whose set method
                // returns false stops the loop, and the ones after it are not applied.
                for (int i = 0; i < props.size(); i++)
                {
                    VariableInfo varInfo = 
                        ((Property)props.get(i)).getVarInfo();
                    String propertyName =
                        ((Property)props.get(i)).getPropertyName();
                    if (!Reflector.invokeSetMethod(targetObject, 
                               propertyName, varInfo))
                    {
                        System.out.println("JavaImpl.executeSetMethods failed for " 
                                            + propertyName);
                        // A failed set method surfaces as a bare Exception with no message. The
                        // property name is only printed.
                        throw (new Exception());
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("JavaImpl.executeSetMethods Error - Caught Exception");
            throw e;
        }
    }

    /*********************************
     *      Util  methods             *
     *********************************/    
    public String toString() {
        return "JavaImpl";
    }
}
