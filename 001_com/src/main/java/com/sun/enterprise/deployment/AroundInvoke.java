/*
 * Describes an around-invoke interceptor method as a method descriptor that also carries the name
 * of the class declaring it. newInstanceFromNode reads the class and method-name child elements of
 * an XML node and builds one, always giving it the single InvocationContext parameter type.
 */
package com.sun.enterprise.deployment;

import com.sun.enterprise.deployment.xml.XMLUtils2;

import javax.interceptor.InvocationContext;

import org.w3c.dom.Node;

public class AroundInvoke 
    extends com.sun.enterprise.deployment.MethodDescriptor implements com.elbelio.software.ejb.deployment.AroundInvoke {


    /**
     * Holds the one parameter type name that every instance built from a node receives; the static
     * block below fills its only slot once.
     */
    private static String[] PARAMS = new String[1];

    static {
        PARAMS[0] = InvocationContext.class.getName();
    }

    private String className = null;

    public AroundInvoke(String cname, String mname, String[] params) {
        super(mname, "", params, null);
        this.className = cname;
    }


    public String  getClassName() { return className; }
    public void setClassName(String className) {
        this.className = className;
    }

    public static AroundInvoke newInstanceFromNode(Node aroundInvokeNode, String prefix) {
        String className = null;
        String methodName = null;

        // Either child element may be missing; its value then stays null and is passed on to the
        // constructor as null.
        if (XMLUtils2.hasImmediateElementChildFor
                        (aroundInvokeNode, "class")) {
            className = XMLUtils2.getTextFor(aroundInvokeNode,
                                             "class");
        }

        if (XMLUtils2.hasImmediateElementChildFor
                        (aroundInvokeNode, "method-name")) {
            methodName = XMLUtils2.getTextFor(aroundInvokeNode,
                                              "method-name");
        }

        AroundInvoke newMethod = 
            new AroundInvoke(className, methodName, PARAMS);
        return newMethod;
    }
}
