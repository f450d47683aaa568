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
 * This class operates the element less that &lt;pre-destroy(Multiplicity.ZERO_OR_MORE)&gt; 
 * result. It manages the contents of the element.
 */
public class PreDestroyMethod extends EJBElementNode {

	/**
	 * Both fields stay null until doneParse finds the matching child or a private setter runs.
	 */
	private String lifecycle_callback_class = null;
	private String lifecycle_callback_method = null;

	/**
	 * The order here fixes where replaceText places each child, so keep it in document order.
	 */
	private static String[] tags = {
	    "lifecycle-callback-class",
	    "lifecycle-callback-method"
	  };

	/**
	 * Constructor.
	 */
	public PreDestroyMethod() {
		super();
	}

    /**
     * Creates a node with the given XmlDocument.
     *
     * @param xml Document class of the target node to get Element
     * @return this this class Object
     */
	public static PreDestroyMethod createNode(XmlDocument xml) throws DOMException {
		// The cast relies on the document mapping "pre-destroy" to this class.
		return (PreDestroyMethod)xml.createElementEx("pre-destroy");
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
        // The output keeps the session's callback order; an empty vector gives an empty result.
        Vector callbacks = session.getPreDestroy();
        int size = callbacks.size();
        for (int i=0;i<size;i++) {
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
    public static PreDestroyMethod createNode(XmlDocument xml, LifecycleCallback callback)
    throws DOMException, Exception {
        PreDestroyMethod node = createNode(xml);
        // A null or empty class name omits the optional lifecycle-callback-class child.
        if (callback.getClassName() != null && !callback.getClassName().equals("")) {
            node.setLifecycleCallbackClass(callback.getClassName());
        }
        // The method child is always written, even when the name is null.
        node.setLifecycleCallbackMethod(callback.getName());
        return node;
    }

    /**
     * When parsing is complete, the method to be executed reads the
     * registered value.
     *
     * @param context     Parse Context Information
     * @exception throws SAXException if SAXException occurs while reading the values.
     * @see com.elbelio.software.ejb.xmlparser.HandledNode#doneParse(ParseContext)
     */
	public void doneParse(ParseContext context) throws SAXException {

		// When a child tag repeats, the last occurrence overwrites the earlier ones.
		NodeList nl = this.getChildNodes();
		for (int i=0; i<nl.getLength(); i++) {
			Node node = (Node)nl.item(i);
			String name = node.getNodeName();
			if (name.equals("lifecycle-callback-class")) {
				lifecycle_callback_class =
					this.getValueString(node.getChildNodes());
			} else if (name.equals("lifecycle-callback-method")) {
				lifecycle_callback_method =
					this.getValueString(node.getChildNodes());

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
        // The DOM text changes first, so if it throws, the field keeps its old value.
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
