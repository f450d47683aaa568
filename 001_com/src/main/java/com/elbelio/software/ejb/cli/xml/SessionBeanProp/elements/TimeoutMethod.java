package com.elbelio.software.ejb.cli.xml.SessionBeanProp.elements;

import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.CommonElements.MethodParams;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.deployment.MethodDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Represents the &lt;timeout-method&gt; element in the ejb-jar-cli.xml file.
 */
public class TimeoutMethod extends EJBElementNode {

    /**
     * Both fields stay null until doneParse or a setter assigns them, and method_params also stays
     * null when the method has no parameters.
     */
    private String method_name = null;
    private MethodParams method_params = null;

    // An array of the tags that determine the ordering of tags within <timeout-method>
    private static String[] tags = {
        "method-name",
        "method-params"
    };

    public TimeoutMethod() {}

    /**
     * This method creates and returns a new <b>TimeoutMethod</b> node.
     * @param doc The XmlDocument to which the new node is bound.
     * @exception DOMException
     *        Thrown if an unexpected error occurs in creating the node.
     */
    public static TimeoutMethod createNode(XmlDocument doc) throws DOMException {
        return (TimeoutMethod) doc.createElementEx("timeout-method");
    }

    /**
     * This method creates and returns a new <b>TimeoutMethod</b> node.
     * @param doc The XmlDocument to which the new node is bound.
     * @param descriptor EjbSessionDescriptor including the setting content of <timeout-method>.
     * @exception DOMException
     *        Thrown if an unexpected error occurs in creating the node.
     * @exception Exception User settings error
     */
    public static TimeoutMethod createNodes(XmlDocument doc, EjbSessionDescriptor descriptor) throws DOMException, Exception {
        TimeoutMethod timeoutmethod = TimeoutMethod.createNode(doc);
        // Precondition: the descriptor must have a timeout method, otherwise md.getName() throws
        // NullPointerException.
        MethodDescriptor md = descriptor.getTimeoutMethod();
        timeoutmethod.setMethodName(md.getName());
        // A method-params element is added only for a non-empty parameter list, so a method with
        // no parameters produces no method-params child rather than an empty one.
        if (md.getParameterClassNames() != null && md.getParameterClassNames().length > 0) {
            timeoutmethod.setMethodParams(MethodParams.createNode(doc, md.getParameterClassNames()));
        }
        return timeoutmethod;
    }

    /**
     * Only method-name and method-params are read; other children are ignored, and a repeated tag
     * overwrites the earlier value.
     */
    public void doneParse(ParseContext context) throws SAXException {

        Node child;
        String nodename;
        NodeList nodelist = getChildNodes();

        for (int i = 0; i < nodelist.getLength(); i++) {
            child = nodelist.item(i);
            nodename = child.getNodeName();
            if (nodename.equals("method-name")) {
                method_name = getValueString(child.getChildNodes());
            }
            else if (nodename.equals("method-params")) {
                // The cast assumes the parser created method-params elements as MethodParams
                // nodes, and it keeps a reference to the live child.
                method_params = (MethodParams) child;
            }
        }
    }

    /**
     * Retrieves the setting content of <method-name> using the element &lt;method-name&gt;.
     * @return The setting content of &lt;method-name&gt; as a String object, or
     * null if &lt;timeout-method&gt; does not include &lt;method-name&gt;.
     */
    public String getMethodName() {
        return method_name;
    }

    /**
     * Retrieves the setting content of <method-params> using the element &lt;method-params&gt;.
     * @return The setting content of &lt;method-params&gt; as a MethodParams object, or
     * null if &lt;timeout-method&gt; does not include &lt;method-params&gt;.
     */
    public MethodParams getMethodParams() {
        return method_params;
    }

    /**
     * Sets the &lt;method-name&gt; to the given name.
     * @param method_name String object indicating the new method-name.
     * @exception DOMException
     *            Thrown if an unexpected error occurs.
     */
    private void setMethodName(String method_name) throws DOMException {
        // tags keeps method-name ahead of method-params, whatever order the setters are called in.
        replaceText("method-name", method_name, tags);
        this.method_name = method_name;
    }

    /**
     * Sets the &lt;method-params&gt; to the given parameters.
     * @param method_params MethodParams object indicating the new method-params.
     * @exception DOMException
     *            Thrown if an unexpected error occurs.
     */
    private void setMethodParams(MethodParams method_params) throws DOMException {
        replaceNode(method_params, tags);
        // The field is updated only after replaceNode succeeds, so on a DOMException the field and
        // the tree stay consistent.
        this.method_params = method_params;
    }

}
