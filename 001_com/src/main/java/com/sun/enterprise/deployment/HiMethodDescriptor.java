package com.sun.enterprise.deployment;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * A method element whose unset parts hold dummy values. getStyle says which parts are real, and
 * doStyleConversion keeps the methods that match those parts.
 */
public class HiMethodDescriptor extends MethodDescriptor {

    /**
     * The method has always dummy values for 
     * "EjbClassSymbol"
     * "MethodName"
     * "MethodParams"
     * And it is used for all beans defined in the deployment descriptor.
     */
    public static final int STYLE1 = 1;

    /**
     * The method has an actual value for "EjbClassSymbol", but a dummy value
     * for the method name and params.
     * And it is used for all beans defined in the deployment descriptor.
     */
    public static final int STYLE2 = 2;

    /**
     * The method has a dummy value for "EjbClassSymbol" but an actual value
     * for the method name, and a dummy value for params (no params).
     * we have to match only on method name.
     */
    public static final int STYLE3 = 3;

    /**
     * The method has an actual value for "EjbClassSymbol" and the method name,
     * but a dummy value for params (no params).
     * we have to match on "EjbClassSymbol" and method name.
     */
    public static final int STYLE4 = 4;

    /**
     * The method has a dummy value for "EjbClassSymbol" but an actual value
     * for the method name, and an actual value for params.
     * we have to match on params and method name.
     */
    public static final int STYLE5 = 5;

    /**
     * The method has an actual value for all three method elements.
     * we have to match on "EjbClassSymbol", method name and method params.
     */
    public static final int STYLE6 = 6;

    public HiMethodDescriptor
        (String methodName, String ejbClassSymbol, String[] methodParams,
         String methodIntf) {

	super(methodName, ejbClassSymbol, methodParams, methodIntf);
    }
	
    /** 
     * Returns the style of this method element, one of STYLE1 to STYLE6.
     */
    public final int getStyle() {
        // The all-methods name is checked before parameters, so it always gives STYLE1 or STYLE2.
        // In every branch, an empty class symbol counts as unset.
        if (getName().equals(MethodDescriptor.ALL_EJB_METHODS)) {
            // first we check if it is the 
            // "all ejb methods case" authSpec style1
            if ("".equals(this.getEjbClassSymbol())) {
                return STYLE1;
            }
            return STYLE2;
        }
        // Null parameter names mean no params were given, so only the name and the class symbol
        // can be matched.
        if (getParameterClassNames() == null) {
            if ("".equals(this.getEjbClassSymbol())) {
                return STYLE3;
            }
            return STYLE4;
        }
        if ("".equals(this.getEjbClassSymbol())) {
            return STYLE5;
        }
        return STYLE6;
    }

    /** 
     * Returns a vector of the MethodDescriptors of the given collection that
     * match this method element according to its style.
     */
    public final Vector doStyleConversion(EjbDescriptor bean,
                                          Collection unconvertedMethods) {
        Vector convertedMethods = new Vector();
        Iterator iter = unconvertedMethods.iterator();
        // The loops count down size instead of calling hasNext. The collection must therefore not
        // change while it is being converted.
        int size = unconvertedMethods.size();
        String ejbClassSymbol = this.getEjbClassSymbol();
        String name = this.getName();
        String[] methodParams = this.getParameterClassNames();
        // STYLE1 takes every method without filtering.
        if (getStyle()==STYLE1) {
            convertedMethods.addAll(unconvertedMethods);
        } else if (getStyle()==STYLE2) {
            while (size > 0) {
                MethodDescriptor md = (MethodDescriptor)iter.next();
                if (md.getEjbClassSymbol().equals(ejbClassSymbol)) {
                    convertedMethods.addElement(md);
                }
                size--;
            }
        } else if (getStyle()==STYLE3) {
            while (size > 0) {
                MethodDescriptor md = (MethodDescriptor)iter.next();
                if (md.getName().equals(name)) {
                    convertedMethods.addElement(md);
                }
                size--;
            }
        } else if (getStyle()==STYLE4) {
            while (size > 0) {
                MethodDescriptor md = (MethodDescriptor)iter.next();
                if (md.getName().equals(name)
                    && md.getEjbClassSymbol().equals(ejbClassSymbol)) {
                    convertedMethods.addElement(md);
                }
                size--;
            }
        } else if (getStyle()==STYLE5) {
            while (size > 0) {
                MethodDescriptor md = (MethodDescriptor)iter.next();
                // Parameter arrays are compared element by element and in order, so the same types
                // in a different order do not match.
                if (Arrays.equals(methodParams, md.getParameterClassNames())
                    && md.getName().equals(name)) {
                    convertedMethods.addElement(md);
                }
                size--;
            }
        } else if (getStyle()==STYLE6) {
            while (size > 0) {
                MethodDescriptor md = (MethodDescriptor)iter.next();
                if (Arrays.equals(methodParams, md.getParameterClassNames())
                    && md.getName().equals(name)
                    && md.getEjbClassSymbol().equals(ejbClassSymbol)) {
                    convertedMethods.addElement(md);
                }
                size--;
            }
        }
        return convertedMethods;
    }

}
