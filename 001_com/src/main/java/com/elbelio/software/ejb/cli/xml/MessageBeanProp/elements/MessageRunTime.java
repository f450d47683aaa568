/*
 * Converts a message bean's runtime settings, a pooled-instance child and a front-ejb flag,
 * between an EjbMessageBeanDescriptor and an element. The element is called "message-runtime"
 * under EJBElementFactory and "runtime" otherwise. createNode builds it from the descriptor and
 * doneParse caches the parsed children. checkItems validates front-ejb, and toRunTime writes both
 * values back.
 */
package com.elbelio.software.ejb.cli.xml.MessageBeanProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.AppAllProp.EJBElementFactory;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.CommonElements.PooledInstance;
import com.elbelio.software.ejb.cli.xml.MessageBeanProp.DTDTags;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class MessageRunTime extends EJBElementNode {

    private PooledInstance pooled_instance = null;
    private String front_ejb = null;

    private static String[] tags = {"pooled-instance","front-ejb"};

    public MessageRunTime() { }

    public static MessageRunTime createNode (XmlDocument doc) throws DOMException {
	// The element name depends on which element factory the document uses, so one class serves
	// both document kinds.
	if (doc.getElementFactory() instanceof EJBElementFactory) {
	    return (MessageRunTime) doc.createElementEx("message-runtime");
	} else {
	    return (MessageRunTime) doc.createElementEx("runtime");
	}
    }

    public static MessageRunTime createNode(XmlDocument doc,
                                            EjbMessageBeanDescriptor description)
                                                  throws Exception
    {
	MessageRunTime node = createNode(doc);

	node.setPooledInstance(PooledInstance.createNode(doc, description));

	// String.valueOf turns the boolean into "true" or "false".
	node.setFrontEjb(String.valueOf(description.isFrontEjb()));
	return node;
    }

    public void doneParse(ParseContext ctx) throws SAXException {

	NodeList list = getChildNodes();
	for (int i = 0; i < list.getLength(); i++) {
	    Node node = list.item(i);
	    String name = node.getNodeName();
	    if (name.equals("pooled-instance")) pooled_instance = (PooledInstance) node;
	    else if (name.equals("front-ejb")) front_ejb = getValueString(node.getChildNodes());
	}
    }

    public PooledInstance getPooledInstance() { return pooled_instance; }

    public String getFrontEjb() { return front_ejb; }

    private void setPooledInstance(PooledInstance pooled_instance) throws DOMException {
	replaceNode(pooled_instance, tags);
	this.pooled_instance = pooled_instance;
    }

    private void setFrontEjb(String front_ejb) throws DOMException {
	replaceText("front-ejb", front_ejb, tags);
	this.front_ejb = front_ejb;
    }

    /**
     * The pooled-instance child must exist; it is checked before it is converted. The return value
     * comes from toPooledInstance, while front-ejb is set on the description that was passed in.
     */
    public EjbMessageBeanDescriptor toRunTime(EjbMessageBeanDescriptor description)
                                                throws Exception
    {
	// pooled-instance
	PooledInstance pi = getPooledInstance();
	pi.checkItemsForMessageBean();
	EjbMessageBeanDescriptor result = pi.toPooledInstance(description);
	
	// front-ejb
	String proxyTo = getFrontEjb();
	if (proxyTo != null && !proxyTo.equals("")) {
	    // Boolean.valueOf gives true only for "true", ignoring case, so any other text sets false,
	    // as does an absent or empty value.
	    description.setIsFrontEjb(Boolean.valueOf(proxyTo));
	} else {
	    description.setIsFrontEjb(false);
	}

	return result;
    }

    /**
     * Checks front-ejb only, and only when it is non-empty; pooled-instance is checked inside
     * toRunTime.
     */
    public void checkItems() throws Exception
    {
        // front-ejb
        String proxyTo = getFrontEjb();
        if (proxyTo != null && !proxyTo.equals("")) {
            if (!DTDTags.checkData("front-ejb", proxyTo)) {
                throw new ExecuteException("KDJE37322-E", 
                        new Object[]{"front-ejb",proxyTo});
            }
        }
    }
}
