package com.elbelio.software.ejb.cli.xml.SessionBeanProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.CommonElements.PooledInstance;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Represents the <B>&lt;stateless&gt;</B> element in the ejb-jar-cli.xml file.
 */
public class Stateless extends EJBElementNode {

    /**
     * pooled_instance holds the child node itself, not a copy, so changes made through it also
     * change the document tree.
     */
    private PooledInstance pooled_instance = null;
    private String instance_timeout = null;

    // An array of the tags that determine the ordering of tags within <stateless>
    private static String[] tags = {
        "pooled-instance",
        "instance-timeout",
    };

    public Stateless() {}

    /**
     * This method creates and returns a new <b>Stateless</b> node.
     * @param doc The XmlDocument to which the new node is bound.
     * @exception DOMException
     * 			Thrown if an unexpected error occurs in creating the node.
     */
    public static Stateless createNode(XmlDocument doc) throws DOMException {
        return (Stateless) doc.createElementEx("stateless");
    }

    /**
     * This method creates and returns a new <b>Stateless</b> node.
     * @param doc The XmlDocument to which the new node is bound.
     * @param descriptor EjbSessionDescriptor including the setting content of <stateless>.
     * @exception DOMException
     * 			Thrown if an unexpected error occurs in creating the node.
     */
    public static Stateless createNode(XmlDocument doc, EjbSessionDescriptor descriptor) throws DOMException {
        Stateless stateless = Stateless.createNode(doc);
        stateless.setPooledInstance(PooledInstance.createNode(doc, descriptor));
        // Unlike Stateful, a missing descriptor value defaults to "0" rather than an empty string,
        // so a generated element always passes checkItems.
        stateless.setInstanceTimeout(
                (descriptor.getInstanceTimeout() != null)
                ? descriptor.getInstanceTimeout() : "0");
        return stateless;
    }

    /**
     * Unrecognized children are skipped, and a repeated tag overwrites the earlier value.
     */
    public void doneParse(ParseContext context) throws SAXException {
        Node child;
        String nodename;
        NodeList nodelist = getChildNodes();
        for (int i = 0; i < nodelist.getLength(); i++) {
            child = nodelist.item(i);
            nodename = child.getNodeName();
            if (nodename.equals("pooled-instance")) {
                // The cast assumes the parser built pooled-instance elements as PooledInstance
                // nodes.
                pooled_instance = ((PooledInstance) child);
            } else if (nodename.equals("instance-timeout")) {
                instance_timeout = getValueString(child.getChildNodes());
            }
        }
    }

    /**
     * Retrieves the setting content of <pooled-instance> using the element &lt;pooled-instance&gt;.
     * @return The setting content of <pooled-instance> as a PooledInstance object, or
     * null if <stateless> does not include &lt;pooled-instance&gt;.
     */
    public PooledInstance getPooledInstance() {
        return pooled_instance;
    }

    /**
     * Retrieves the setting content of the element &lt;instance-timeout&gt;.
     * @return The setting content of &lt;instance-timeout&gt; as a String object, or
     * null if <stateless> does not include &lt;instance-timeout&gt;.
     */
    public String getInstanceTimeout() {
        return instance_timeout;
    }

    /**
     * Sets the child of <stateless> to the given &lt;pooled-instance&gt;, without checking.
     * @param pooled_instance PooledInstance object indicating the new pooled-instance.
     * @exception DOMException
     * 			Thrown if an unexpected error occurs.
     */
    private void setPooledInstance(PooledInstance pooled_instance) throws DOMException {
        // replaceNode puts the node in the slot defined by tags, so the child order stays
        // pooled-instance, then instance-timeout.
        replaceNode(pooled_instance, tags);
        this.pooled_instance = pooled_instance;
    }

    /**
     * Sets the instance-timeout to the given number, without checking.
     * @param instance_timeout String object indicating the new instance-timeout.
     * @exception DOMException
     * 			Thrown if an unexpected error occurs.
     */
    private void setInstanceTimeout(String instance_timeout) throws DOMException {
        replaceText("instance-timeout", instance_timeout, tags);
        this.instance_timeout = instance_timeout;
    }

    /**
     * Converts information described in the Stateless element into information for the EjbSessionDescriptor.
     * @param descriptor EjbSessionDescriptor before user settings are reflected.
     * @param ejbs_in_pool The number of Stateless instances in the pool
     * @return EjbSessionDescriptor after user settings are reflected.
     */
    public EjbSessionDescriptor toStateless(EjbSessionDescriptor descriptor, int ejbs_in_pool) throws Exception {
        // Precondition: the element must contain pooled-instance, otherwise the next line throws
        // NullPointerException.
        PooledInstance pooledinstance = getPooledInstance();
        // Validation against ejbs_in_pool runs before conversion, so an invalid pool setting stops
        // the call before the descriptor is modified.
        pooledinstance.checkItemsForSessionBean(descriptor, ejbs_in_pool);
        descriptor = pooledinstance.toPooledInstance(descriptor);
        // The raw string is copied, so it is normalized only if checkItems ran first, and null is
        // passed through when the element is absent.
        descriptor.setInstanceTimeout(getInstanceTimeout());
        return descriptor;
    }

    /**
     * Checks that the instance-timeout setting meets the validation criteria.
     */
    public void checkItems() throws Exception {

        String content = getInstanceTimeout();
        int value;

        // A missing or empty instance-timeout is allowed here, unlike the Stateful fields, which
        // reject empty values.
        if (content == null || content.equals("")) {
            // If nothing is set for instance-timeout, do not treat it as an error.
            return;
        } else {
            // Eliminate spaces preceding and following the setting content.
            content = content.trim();

            // Error if &lt;instance-timeout&gt; is not between 0 and 86,400
            try {
                value = Integer.parseInt(content);
                // The inclusive range is 0 to 86400; for example, "86400" passes and "86401" is
                // rejected. The error message shows the trimmed text.
                if (value < 0 || value > 86400) {
                    throw new ExecuteException("KDJE37322-E",
                                               new Object[]{"instance-timeout",
                                                            content});
                }
            } catch (NumberFormatException ex) {
                throw new ExecuteException("KDJE37322-E",
                                           new Object[]{"instance-timeout",
                                                        content});
            }

            // Here, instance_timeout = the integer (without any illegal characters)
            instance_timeout = String.valueOf(value);
        }
    }

}
