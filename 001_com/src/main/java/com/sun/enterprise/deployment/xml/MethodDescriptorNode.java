/*
 * Maps an EJB method descriptor to and from an XML element tagged "method". The setDescriptor
 * overloads append child elements built through an XMLUtils bound to this node's owner document.
 * getDescriptor reads those same children back into a MethodDescriptor. readMethodDescriptorNodes
 * parses a stream and returns every "method" element, each built as this class.
 */
package com.sun.enterprise.deployment.xml;

import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbDescriptor;
import com.sun.enterprise.deployment.MessageCreator;
import com.sun.enterprise.deployment.MethodDescriptor;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * MethodDescriptorNode is an XML mapping of an EJB Method Descriptor:
 * description, EJB name, method interface, method name and parameters.
 */

public class MethodDescriptorNode extends ElementNode {

    private static final String SPACE = "";
    /**
     * Only decides whether readMethodDescriptorNodes prints the stack trace of a failure it
     * swallows.
     */
    private static boolean debug = false;

    static String METHOD_TAG = "method";
    
    static String METHOD_NAME = "method-name" ; 
    private static String METHOD_INTERFACE = "method-intf" ;
    private static String METHOD_PARAMETERS = "method-params" ; 
    private static String METHOD_PARAMETER = "method-param" ;  
  

    public MethodDescriptorNode() {
        setTag( METHOD_TAG );
    }

    public void setDescriptor(MethodDescriptor md, Descriptor descriptor) {
        setDescriptor(md, descriptor, "EJB 2.x");
    }

    /**
     * Requires that the node already belongs to a document, or it throws IllegalStateException.
     * Children are appended in the order description, ejb-name, method-intf, method-name and
     * method-params. A version string other than the four tested adds no description but still
     * writes every other child.
     */
    public void setDescriptor(MethodDescriptor md, Descriptor descriptor, 
                              final String xmlVersion) {
       if (getOwnerDocument() == null) 
            throw new IllegalStateException(MessageCreator.getMessage("xml.MethodDescriptorNode.setDescriptor"));

        XMLUtils utils = new XMLUtils(getOwnerDocument());

        if (xmlVersion.equals("EJB 1.x")
            || xmlVersion.equals("EJB 2.x")) {
            String mdDescription = md.getDescription();
            if ((mdDescription != null)
                && (!mdDescription.equals(SPACE))) {
                this.appendChild
                (utils.getTextNode("description", mdDescription));
            }
        } else if (xmlVersion.equals("EJB 2.1")
                   || xmlVersion.equals("EJB 3.0")) { 
            DescriptorNodeUtils.appendDescription(utils, md, this);
        }

        // For an EjbDescriptor the bean name is written; any other descriptor gives its generic
        // name.
        if(descriptor instanceof EjbDescriptor) {
            appendChild(utils.getTextNode("ejb-name", 
                                          ((EjbDescriptor)descriptor).getEjbName()));
        } else {
            appendChild(utils.getTextNode("ejb-name", 
                                          descriptor.getName()));
        }

        String type = md.getEjbClassSymbol();
        if (type != null && !SPACE.equals(type)) {
            this.appendChild(utils.getTextNode(METHOD_INTERFACE, type));
        }
        this.appendChild(utils.getTextNode(METHOD_NAME, md.getName()));
        String[] mparams = md.getParameterClassNames();  
        // A null parameter array writes no method-params element, while an empty array writes an
        // empty one. getDescriptor reads these back as null and as a zero-length array.
        if (mparams != null) {
            ElementNode e = utils.getNode(METHOD_PARAMETERS);
            this.appendChild(e);
            for (int ii = 0; ii < mparams.length; ii++) {
                e.appendChild(utils.getTextNode(METHOD_PARAMETER, mparams[ii]));
            }
        }
    }

    /**
     * Description and method-intf are appended to this node, but method-name and method-params are
     * appended to rootNode.
     */
    public void setDescriptor(XMLUtils utils, MethodDescriptor md, ElementNode rootNode) {

        DescriptorNodeUtils.appendDescription(utils, md, this);

	    String type = md.getEjbClassSymbol();
        if (type != null && !SPACE.equals(type)) {
            this.appendChild(utils.getTextNode(METHOD_INTERFACE, type));
        }
        rootNode.appendChild(utils.getTextNode(METHOD_NAME, md.getName()));
        String[] mparams = md.getParameterClassNames();  
        if (mparams != null) {
            ElementNode e = utils.getNode(METHOD_PARAMETERS);
            rootNode.appendChild(e);
            for (int ii = 0; ii < mparams.length; ii++) {
                e.appendChild(utils.getTextNode(METHOD_PARAMETER, mparams[ii]));
            }
        }
    }


    /**
     * A missing description reads back as SPACE and a missing method-intf as null. With two
     * method-param children, for example, the result holds two names, in the order the vector
     * returns them.
     */
    public MethodDescriptor getDescriptor() {

        String name = XMLUtils.getTextFor(this, METHOD_NAME);
        String desc = 
            (XMLUtils.hasNodesUnder(this, "description"))
            ? XMLUtils.getTextFor(this, "description")
            : SPACE;
        String type = 
            (XMLUtils.hasNodesUnder(this, METHOD_INTERFACE))
            ? XMLUtils.getTextFor(this, METHOD_INTERFACE)
            : null;
        String[] methodParams = null;
        if (XMLUtils.hasNodesUnder(this, METHOD_PARAMETERS)) {
            Vector mparams = 
                XMLUtils.getVectorOfNodesUnder(this, METHOD_PARAMETER);
            methodParams = new String[mparams.size()];
            for (int ii = 0; ii < methodParams.length; ii++) {
                methodParams[ii] = 
                    XMLUtils.getTextFor((ElementNode) mparams.elementAt(ii), METHOD_PARAMETER);
            }
        }
        return new MethodDescriptor(name, desc, methodParams, type);
    }

    /**
     * Mapping METHOD_TAG to this class makes each "method" element come back as a
     * MethodDescriptorNode. Any Throwable yields an empty Vector, so a failed parse cannot be told
     * apart from a stream with no methods.
     */
    public static Vector readMethodDescriptorNodes(InputStream fis) {
        try {
            Hashtable h = new Hashtable();
            h.put(METHOD_TAG, "com.sun.enterprise.deployment.xml.MethodDescriptorNode");
            return XMLUtils.getNodesByType(MethodDescriptorNode.class, h, fis);
        } catch (Throwable e) {
            if (debug) { e.printStackTrace(); }
            return new Vector();
        }
    }    

     
    public String getEjbName() {
        return XMLUtils.getTextFor(this, "ejb-name");
    }
    
}
