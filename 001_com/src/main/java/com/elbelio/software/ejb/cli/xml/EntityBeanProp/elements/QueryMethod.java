/*
 * Represents a query-method element that names a bean method and its parameter type names, and
 * resolves it to a java.lang.reflect.Method. createNode writes a reflected method's name and its
 * parameter type names, as given by VariableInfo.getTypeName. toQueryMethod goes the other way: it
 * loads the bean's interface and implementation classes and looks for a public method whose name
 * and parameter type names match. The static childOrder table gives each known child tag's
 * position, and doneParse caches the parsed children.
 */
package com.elbelio.software.ejb.cli.xml.EntityBeanProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.CommonElements.MethodParams;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.xml.application.VariableInfo;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class QueryMethod extends EJBElementNode {
    private String method_name = null;
    private MethodParams method_params = null;
    private static String[] tags = { "method-name", "method-params" };

    /**
     * Maps each child tag to its index in tags: method-name is 0 and method-params is 1.
     */
    private static Hashtable childOrder = new Hashtable();
    static {
        for (int i=0; i<tags.length; i++) {
            childOrder.put(tags[i], new Integer(i));
        }
    }

    /**
     * Returns -1 for a tag that is not a known child.
     */
    public int getChildOrder(String name) {
        Integer ret = (Integer)childOrder.get(name);
        return ret!=null ? ret.intValue() : -1;
    }
    @Override
    public Hashtable getChildOrder() { return childOrder; }

    public static QueryMethod createNode(XmlDocument doc) throws DOMException {
        return (QueryMethod)doc.createElementEx("query-method");
    }

    /**
     * Every method gets a method-params child, built from null when the method has no parameters.
     * The type names come from VariableInfo.getTypeName, the same form that compParams compares
     * against.
     */
    public static QueryMethod createNode(XmlDocument doc, Method method) throws Exception {
        QueryMethod node = createNode(doc);
        node.setMethodName(method.getName());
        if (method.getParameterTypes().length > 0) {
            Class[] params = method.getParameterTypes();
            String[] paramTypes = new String[params.length];
            for ( int i=0 ; i<params.length ; i++ ) {
                paramTypes[i] = VariableInfo.getTypeName(params[i]);
            }
            node.setMethodParams(MethodParams.createNode(doc, paramTypes));
        } else if (method.getParameterTypes().length == 0) {
            node.setMethodParams(MethodParams.createNode(doc, null));
        }
        return node;
    }

    @Override
    public void doneParse(ParseContext ctx) throws SAXException {
        Node n;
        String tag;
        NodeList nl = this.getChildNodes ();
        for (int i=0 ; i<nl.getLength() ; i++) {
            n = nl.item (i);
            tag = n.getNodeName();
            if (tag.equals("method-name")) {
                this.method_name = getValueString(n.getChildNodes());
            } else if (tag.equals("method-params")) {
                this.method_params = (MethodParams)n;
            }
        }
    }

    public String getMethodName() { return method_name; }
    public MethodParams getMethodParams() { return method_params; }

    private void setMethodName(String method_name) throws DOMException {
        this.replaceText("method-name", method_name, tags);
        this.method_name = method_name;
    }

    private void setMethodParams(MethodParams method_params) throws DOMException {
        this.replaceNode(method_params, tags);
        this.method_params = method_params;
    }

    /**
     * Checks the parameter names if any are given, then resolves the method. A name of "*" or a
     * failed lookup throws ExecuteException naming method-name.
     */
    public Method toQueryMethod(EjbEntityDescriptor ejbDesc, ClassLoader appCl) throws Exception {
        java.lang.reflect.Method method = null;
        if (getMethodParams() != null) {
            if (getMethodParams().getMethodParams().length > 0) {
                getMethodParams().checkItems();
            }
        }

        if (!getMethodName().equals("*")) {
            String type = null;
            String home       = null;
            String remote     = null;
            String localHome  = null;
            String local      = null;
            String ejb        = null;
            boolean found = false;
            if (ejbDesc.getHomeClassName() != null) {
                home = ejbDesc.getHomeClassName();
            }
            if (ejbDesc.getRemoteClassName() != null) {
                remote = ejbDesc.getRemoteClassName();
            }
            if (ejbDesc.getLocalHomeClassName() != null) {
                localHome = ejbDesc.getLocalHomeClassName();
            }
            if (ejbDesc.getLocalClassName() != null) {
                local = ejbDesc.getLocalClassName();
            }
            if (ejbDesc.getEjbClassName() != null) {
                ejb = ejbDesc.getEjbClassName();
            }

            // Candidate classes are tried in a fixed order: home, remote, local home, local, then
            // the bean class. The first class with a match wins. Null class names are skipped.
            int numIFaces = 5;
            for (int i=0 ; i<numIFaces; i++ ) {
                if (i == 0 && home != null ) {
                    type = home;
                } else if (i == 1 && remote != null) {
                    type = remote;
                } else if (i == 2 && localHome != null) {
                    type = localHome;
                } else if (i == 3 && local != null) {
                    type = local;
                } else if (i == 4 && ejb != null) {
                    type = ejb;
                } else {
                    type = null;
                }

                if (type != null) {
                    Class kind = null;
                    try {
                        kind = appCl.loadClass(type);
                    } catch (ClassNotFoundException e) {
                        // A class the application loader cannot find is skipped instead of ending
                        // the search.
                        continue;
                    }

                    // getMethods returns public methods, including inherited ones, so a finder
                    // declared on a superinterface is found as well.
                    java.lang.reflect.Method[] declaredMethods = kind.getMethods();
                    searchMethods:
                    for (int j=0; j < declaredMethods.length; j++) {
                        if (declaredMethods[j].getName().equals(getMethodName())) {
                            // When the element lists parameters, only a method with the same
                            // number of parameters, and the same type name at each position,
                            // matches. The labeled break then ends the search of this class.
                            if (getMethodParams() != null &&
                                getMethodParams().getMethodParams().length > 0) {
                                if (declaredMethods[j].getParameterTypes().length > 0) {
                                    Class[] fparams = declaredMethods[j].getParameterTypes();
                                    for (int concat=0 ; concat < fparams.length ; concat++) {
                                        if (compParams( fparams , getMethodParams().getMethodParams())) {
                                            method = declaredMethods[j];
                                            found = true;
                                            break searchMethods;
                                        }
                                    }
                                }
                            } else if (declaredMethods[j].getParameterTypes().length == 0) {
                                method = declaredMethods[j];
                                found = true;
                                break;
                            }
                        }
                    }
                }
                if (found) {
                    break;
                }
            }
            if (!found) {
                throw new ExecuteException("KDJE37322-E", new Object[] { "method-name", getMethodName() });
            }
        } else {
            throw new ExecuteException("KDJE37322-E", new Object[] { "method-name", getMethodName() });
        }
        return method;
    }

    /**
     * Rejects an empty method name with its own message key.
     */
    public void checkItems() throws Exception {
        if (getMethodName().equals("")) {
            throw new ExecuteException("KDJE37321-E", new Object[] { "method-name" });
        }
    }

    /**
     * Compares by position. A length difference or any differing type name gives false.
     */
    private boolean compParams(Class[] a, String[] b) {
        if (a.length != b.length) {
            return false;
        }
        for (int i=0 ; i<a.length ; i++) {
            if (!VariableInfo.getTypeName(a[i]).equals(b[i])) {
                return false;
            }
        }
        return true;
    }
}
/*
 * Local Variables:
 * coding: utf-8-jp-unix
 * End:
 */
