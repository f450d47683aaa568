package com.elbelio.software.ejb.cli.xml.EjbJarProp.elements;

import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * class EJBElementNode of application-exception.
 */
public class ApplicationException extends EJBElementNode {
    private String exception_class = null;
    private String rollback = null;

    /**
     * Child element names passed to replaceText on every set. Keep them in step with the names
     * that doneParse matches.
     */
    private static String tags[] = {
        "exception-class",
        "rollback"
    };

    /**
     * create application-exception node in xmlDocument.
     * @param xmlDocument XmlDocument instance.
     * @return ApplicationException instance.
     * @exception DOMException
     *            If an error raised by DOM.
     */
    public static ApplicationException createNode(XmlDocument xmlDocument)
        throws DOMException {
        return (ApplicationException) xmlDocument.createElementEx("application-exception");
    }

    /**
     * create application-exception node in xmlDocument.
     * @param xmlDocument   xmlDocument instance.
     * @param ejbJarDescriptor  ejbJarDescriptor instance.
     * @return Vector for ApplicationException instance.
     */
    public static Vector createNode(XmlDocument xmlDocument,
                                    EjbBundleDescriptor ejbJarDescriptor)
        throws Exception {
        // Gives one node per descriptor, in the set's iteration order. An empty set gives an empty
        // Vector.
        Vector vec = new Vector();
        // AppExceptions
        for (Iterator it = ejbJarDescriptor.getAppExceptions().iterator(); it.hasNext();) {
            com.elbelio.software.ejb.deployment.ApplicationException desc =
              (com.elbelio.software.ejb.deployment.ApplicationException) it.next();
            vec.add(ApplicationException.createNode(xmlDocument, desc));
        }
        return vec;
    }

    /**
     * create application-exception node in xmlDocument.
     * @param xmlDocument   xmlDocument instance.
     * @param desc   application exception descriptor.
     * @return ApplicationException instance.
     */
    public static ApplicationException createNode(XmlDocument xmlDocument,
                                    com.elbelio.software.ejb.deployment.ApplicationException desc)
        throws Exception {
        // exception-class is always written. rollback is written only when the descriptor has one,
        // so a missing value leaves the element out rather than empty.
        ApplicationException applicationExceptionNode
           = ApplicationException.createNode(xmlDocument);
        applicationExceptionNode.setExceptionClass(desc.getExceptionClass());
        if (desc.getRollback() != null) {
            applicationExceptionNode.setRollback(desc.getRollback());
        }
        return applicationExceptionNode;
    }

    /**
     * cache child elements.<br>
     * @param context ParseContext instance
     * @exception SAXException
     *            If an error occurs in parsing.
     */
    public void doneParse(ParseContext context)
        throws SAXException {
        // Runs after parsing to fill the cached fields from the children. Unknown child names are
        // ignored. A repeated child overwrites the earlier value, so the last one wins.
        NodeList children = getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node childNode = children.item(i);
            String nodeName = childNode.getNodeName();
            if (nodeName.equals("exception-class")) {
                exception_class = getValueString(childNode.getChildNodes());
            }
            else if (nodeName.equals("rollback")) {
                rollback = getValueString(childNode.getChildNodes());
            }
        }
    }

    /**
     * return "exception-class" element
     * @return "exception-class" element.
     */
    public String getExceptionClass() {
        return exception_class;
    }

    /**
     * return "rollback" element.
     * @return "rollback" element.
     */
    public String getRollback() {
        return rollback;
    }

    /**
     * set "exception-class" element.
     * @param exception_class
     *            set "exception-class" element.
     * @exception DOMException
     *            If an error occurs in DOM.
     */
    private void setExceptionClass(String exception_class)
        throws DOMException {
        replaceText("exception-class", exception_class, tags);
        // The cached field is updated only after the DOM change succeeds. If replaceText throws
        // DOMException, the getter keeps the old value.
        this.exception_class = exception_class;
    }

    /**
     * set "rollback" element.
     * @param rollback
     *            set "rollback" element.
     * @exception DOMException
     *            If an error occurs in DOM.
     */
    private void setRollback(String rollback)
        throws DOMException {
        replaceText("rollback", rollback, tags);
        this.rollback = rollback;
    }


    }
