package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.deployment.LifecycleCallback;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * This class operates the element less that &lt;post-construct(Multiplicity.ZERO_OR_MORE)&gt; 
 * result. It manages the contents of the element.
 */
public class PostConstructMethod extends EJBElementNode {

    /**
     * Both fields stay null until doneParse finds the matching child or a private setter runs, so
     * callers must allow null.
     */
    private String lifecycle_callback_class = null;
    private String lifecycle_callback_method = null;

    /**
     * Passed to replaceText with every setter call, so the order here fixes where each child
     * element is placed; keep it in document order.
     */
    private static String[] tags = {
        "lifecycle-callback-class",
        "lifecycle-callback-method"
    };

    /**
     * Constructor.
     */

    public PostConstructMethod() {
        super();
    }

    /**
     * Creates a node with the given XmlDocument.
     *
     * @param xml Document class of the target node to get Element
     * @return this this class Object
     */

    public static PostConstructMethod createNode(XmlDocument xml)
    throws DOMException {
        // The cast relies on the document mapping "post-construct" to this class; any other
        // mapping throws ClassCastException here.
        return (PostConstructMethod)xml.createElementEx("post-construct");
    }

    /**
     * Create a node in the specified document.
     * @param xml xml
     * @param session session
     * @return Vector
     * @throws org.w3c.dom.DOMException
     * @throws java.lang.Exception
     */
    public static Vector createNode(XmlDocument xml, EjbSessionDescriptor session)
    throws DOMException, Exception {
        Vector result = new Vector();
        // An empty vector from the session gives an empty result, never null; a null vector from
        // the session throws NullPointerException.
        Vector callbacks = session.getPostConstruct();
        int size = callbacks.size();
        for (int i=0;i<size;i++) {
            // Every element must be a LifecycleCallback or the cast fails and no partial result is
            // returned.
            result.add(createNode(xml, (LifecycleCallback)callbacks.elementAt(i)));
        }
        return result;
    }


    /**
     * Create a node in the specified document.
     * @param xml xml
     * @param callbacks callbacks
     * @return Vector
     * @throws org.w3c.dom.DOMException
     * @throws java.lang.Exception
     */
    public static Vector createNode(XmlDocument xml, Vector callbacks)
    throws DOMException, Exception {
        Vector result = new Vector();
        int size = callbacks.size();
        for (int i=0;i<size;i++) {
            result.add(createNode(xml, (LifecycleCallback)callbacks.elementAt(i)));
        }
        return result;
    }


    /**
     * Create a node in the specified document.
     * @param xml xml
     * @param callback callback
     * @throws org.w3c.dom.DOMException
     * @throws java.lang.Exception
     */
    public static PostConstructMethod createNode(XmlDocument xml, LifecycleCallback callback)
    throws DOMException, Exception {
        PostConstructMethod node = createNode(xml);
        // A null or empty class name leaves the optional lifecycle-callback-class child out
        // entirely instead of writing it empty.
        if (callback.getClassName() != null && !callback.getClassName().equals("")) {
            node.setLifecycleCallbackClass(callback.getClassName());
        }
        // The method child is always written, even when the callback name is null.
        node.setLifecycleCallbackMethod(callback.getName());
        return node;
    }


    /**
     * When parsing is complete, the method to be executed reads the
     * registered value.
     *
     * @param context     Parse Context Information
     * @exception throws SAXException if SAXException occurs while creating a dom tree.
     * @see com.elbelio.software.ejb.xmlparser.HandledNode#doneParse(ParseContext)
     */
    public void doneParse(ParseContext context) 
    throws SAXException {

        // If a child tag repeats, the last one read wins because each match overwrites the field.
        NodeList nl = this.getChildNodes();
        for (int i=0; i<nl.getLength(); i++) {
            Node node = (Node)nl.item(i);
            String name = node.getNodeName();
            if (name.equals("lifecycle-callback-class")) {
                lifecycle_callback_class = this.getValueString(node.getChildNodes());
            } else if (name.equals("lifecycle-callback-method")) {
                lifecycle_callback_method = this.getValueString(node.getChildNodes());
            }
        }
    }

    /**
     * This method gets the getLifecycleCallbackClass.
     *
     * @return String getLifecycleCallbackClass
     * */

    public String getLifecycleCallbackClass() {
        return lifecycle_callback_class;
    }

    /**
     * This method gets the getLifecycleCallbackMethod.
     *
     * @return String getLifecycleCallbackMethod
     * */
    public String getLifecycleCallbackMethod() {
        return lifecycle_callback_method;
    }


    /**
     * Sets the lifecycle-callback-class value.
     * @param name Property value group
     * @throws DOMException
     */
    private void setLifecycleCallbackClass(String name) throws DOMException {
        // The DOM text is updated before the field, so a DOMException leaves the field holding its
        // old value.
        replaceText("lifecycle-callback-class", name, tags);
        lifecycle_callback_class = name;
    }


    /**
     * Sets the lifecycle-callback-method value.
     * @param value Property value group
     * @throws DOMException
     */
    private void setLifecycleCallbackMethod(String value) throws DOMException {
        replaceText("lifecycle-callback-method", value, tags);
        lifecycle_callback_method = value;
    }
}
