/*
 * Represents a container-transaction element: a description, a list of method nodes and a
 * transaction attribute such as "Required". The methods are held both in a Vector and as tree
 * children, kept in step by setMethods, addMethod and removeMethod. Description and attribute are
 * cached strings that their setters also write as text elements. After parsing, doneParse adds the
 * node to a parent AssemblyDescriptor, where getContainerTransaction finds it by attribute.
 */
package com.elbelio.software.ejb.xml.ejb.elements;

import com.elbelio.software.ejb.xml.ejb.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.SAXException;

public class ContainerTransaction extends EJBElementNode {
    
    public static final String tag = "container-transaction";
    public static final String NOT_SUPPORTED = "NotSupported";
    public static final String SUPPORTS = "Supports";
    public static final String REQUIRED = "Required";
    public static final String REQUIRES_NEW = "RequiresNew";
    public static final String MANDATORY = "Mandatory";
    public static final String NEVER = "Never";
    
    private String description;

    /**
     * A new array is built on each call, in the order NotSupported, Supports, Required,
     * RequiresNew, Mandatory, Never, so callers may change it freely.
     */
    public static final String[] getTransactionAttributeStrings() {
        return new String[] { NOT_SUPPORTED,SUPPORTS,REQUIRED,REQUIRES_NEW,MANDATORY,NEVER };
    }
    
    /**
     * Method nodes in insertion order; the tree children with the "method" tag mirror this list.
     */
    private Vector methods = new Vector(); 
    private String transAttribute;
    
    static String[] childrenTags =
    { "description", "method", "trans-attribute" };

    private static Hashtable childOrder = new Hashtable();
    static {
        for (int i = 0; i < childrenTags.length; i++) {
            childOrder.put(childrenTags[i], new Integer(i) );
        }
    }

    public int getChildOrder(String name) {
        Integer i = (Integer) childOrder.get(name);
        if (i == null) return -1;
        return i.intValue();
    }

    public Hashtable getChildOrder() {
        return childOrder;
    }

    public void validateCache(boolean validateChildren) throws Exception {
    }


    public String getDescription() {
        return this.description;
    }

    public void setDescription(String string) throws Exception {
        this.description = string;
        addTextElement("description", string, true );
    }

    public Method[] getMethods() {
        Method[] result = new Method[methods.size()];
        methods.copyInto(result);
        return result;
    }

    public void setMethods(Method[] object) throws Exception {
        removeChildren(methods);

        methods.removeAllElements();
        for (int i = 0; i < object.length; i++) {
            methods.addElement(object[i]);
            addOrReplaceNode("method", object[i], false );
        }
    }

    /**
     * Returns the first method with that name, or null; overloads that share a name are not told
     * apart here.
     */
    public Method getMethod(String name) {

        for (int i = 0; i < methods.size(); i++) {
            Method element = (Method) methods.elementAt(i);
            if (element.getMethodName().equals(name) ) {
                return element;
            }
        }
        return null;
    }

    public Method getMethod(String name, MethodParams methodParams ) {

        for (int i = 0; i < methods.size(); i++) {
            Method element = (Method) methods.elementAt(i);
            // Both name and parameters must match; getMethodParams must not return null, and
            // equality comes from MethodParams.equals.
            if (element.getMethodName().equals(name) && element.getMethodParams().equals(methodParams)) {
                return element;
            }
        }
        return null;
    }

    public void removeMethod(String name) {

        for (int i = 0; i < methods.size(); i++) {
            Method element = (Method) methods.elementAt(i);
            // Only the first method with that name is removed, from both the vector and the tree.
            if (element.getMethodName().equals(name) ) {
                methods.removeElementAt(i);
                removeChild(element);
                return;
            }
        }
    }

    public void addMethod(Method object) throws Exception {
        methods.addElement(object);
        addOrReplaceNode("method", object, false );
    }

    public String getTransAttribute() {
        return this.transAttribute;
    }

    public void setTransAttribute(String string) throws Exception {
        // The value is not checked against the attribute strings above; any text is stored and
        // written.
        this.transAttribute = string;
        addTextElement("trans-attribute", string, true );
    }

    public int getMethodCount() {
      return methods.size();
    }

  public void doneParse(ParseContext context) throws SAXException {
      if (debug) System.out.println("DEBUG:ContainerTransaction : parent = " + super.getParentNode().getNodeName() );
      super.doneParseSuper(context);
      Node parent = super.getParentNode();
      if (parent instanceof AssemblyDescriptor) {
          try {
              ((AssemblyDescriptor)parent).addContainerTransaction( this );
          } catch (Exception e) { }
      }
  }
}
