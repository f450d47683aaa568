package com.elbelio.software.ejb.cli.xml.MessageBeanProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.MessageBeanProp.DTDTags;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * This is the one of the classes that correspond to elements
 * in the message bean property
 */
public class MessageDrivenDestination extends EJBElementNode {

    /** destination type */
    private String destination_type = null;

    /** subscription durability */
    private String subscription_durability = null;

    /** all elements */
    private static String[] tags = {
        "destination-type", "subscription-durability"
    };

    /**
     * create node
     * @param doc this document
     * @return new created node
     * @exception DOMException if error occurs
     */
    public static MessageDrivenDestination createNode(XmlDocument doc)
        throws DOMException {
        return (MessageDrivenDestination)doc.createElementEx(
            "message-driven-destination");
    }

    /**
     * create node
     * @param doc this document
     * @param emb message bean descriptor
     * @return new created node
     * @exception Exception if error occurs
     */
    public static MessageDrivenDestination createNode(
        XmlDocument doc, EjbMessageBeanDescriptor emb)
        throws Exception {
        // Destination type is set before subscription durability, matching the order of the tags
        // array used by replaceText.
        MessageDrivenDestination md = createNode(doc);

        // set info
        md.setDestinationType(emb);
        md.setSubscriptionDurability(emb);
        return md;
    }


    /**
     * process after default parsing
     * (call after getAttributes and after getElements)
     * @param context ParseContext object
     * @exception SAXException in case of error while setting
     *               value using set method
     */
    public void doneParse(ParseContext context)
        throws SAXException {

        // get children data
        NodeList elements = getChildNodes();
        for (int i = 0; i < elements.getLength(); i++) {
            Node current = elements.item(i);
            String name = current.getNodeName();
            if (name.equals("destination-type")) {
                destination_type = getValueString(current.getChildNodes());
            } else if (name.equals("subscription-durability")) {
                subscription_durability = getValueString(current.getChildNodes());
            }
        }
    }

    // get methods
    /**
     * Get destination type
     * @return destination type in destination-type
     */
    public String getDestinationType() {
        return destination_type;
    }

    /**
     * Get subscription durability
     * @return subscription durability in subscription-durability
     */
    public String getSubscriptionDurability() {
        return subscription_durability;
    }

    // set methods
    /**
     * Set destination type
     * @param emb message bean descriptor
     * @exception DOMException if error occurs
     */
    private void setDestinationType(EjbMessageBeanDescriptor emb)
        throws DOMException {
        boolean topicDest = emb.hasTopicDest();
        boolean queueDest = emb.hasQueueDest();
        // Topic is chosen only when the bean has a topic destination and no queue destination;
        // every other combination, including neither, gives Queue.
        if ((topicDest == true) && (queueDest == false)) {
            destination_type =  "javax.jms.Topic";
        } else {
            destination_type =  "javax.jms.Queue";
        }

        // set value
        replaceText("destination-type", destination_type, tags);
        // This statement assigns the field to itself and has no effect.
        destination_type = destination_type;
    }

    /**
     * Set subscription durability
     * @param emb message bean descriptor
     * @exception DOMException if error occurs
     */
    private void setSubscriptionDurability(EjbMessageBeanDescriptor emb)
        throws DOMException {
        boolean durable = emb.hasDurableSubscription();
        if (durable == true) {
            // These strings must match what toMessageDrivenDestination and checkItems compare
            // against.
            subscription_durability = "Durable";
        } else {
            subscription_durability = "NonDurable";
        }

        // set value
        replaceText("subscription-durability", subscription_durability, tags);
        // This statement assigns the field to itself and has no effect.
        subscription_durability = subscription_durability;
    }

    /**
     * Translate from message driven destination to message bean descriptor
     * MDD -> MBD
     * @param emb message bean descriptor
     * @return message bean descriptor
     * @exception Exception if error occurs
     */
    public EjbMessageBeanDescriptor toMessageDrivenDestination(
        EjbMessageBeanDescriptor emb)
        throws Exception {
        // set up topic destination or queue
        if (getDestinationType().equals("javax.jms.Topic") == true) {
            emb.setHasTopicDest();
            // A missing or non-"Durable" value is treated as non-durable.
            if (getSubscriptionDurability() != null) {
                if (getSubscriptionDurability().equals("Durable") == true) {
                    emb.setHasDurableSubscription(true);
                } else {
                    emb.setHasDurableSubscription(false);
                }
            } else {
                emb.setHasDurableSubscription(false);
            }
        } else {
            // Any type other than Topic is treated as a queue, and a queue never has a durable
            // subscription.
            emb.setHasQueueDest();
            emb.setHasDurableSubscription(false);
        }
        return emb;
    }

    /**
     * Check all items
     * @exception Exception if error occurs
     */
    public void checkItems() throws Exception
    {
        // destination type
        if ((getDestinationType() == null) || (getDestinationType().length() == 0)) {
            // An empty or missing destination type is reported with code KDJE37321-E before the
            // value is checked.
            throw new ExecuteException("KDJE37321-E", new Object[]{"destination-type"});
        }
        if (!DTDTags.checkData("destination-type", getDestinationType())) {
            throw new ExecuteException("KDJE37322-E", new Object[]{"destination-type",
                                                                   getDestinationType()});
        }
        // Subscription durability is required and checked only for topics; for queues it is not
        // checked at all.
        if (getDestinationType().equals("javax.jms.Topic") == true) {
            if ((getSubscriptionDurability() == null) || (getSubscriptionDurability().length() == 0)) {
                throw new ExecuteException("KDJE37321-E", new Object[]{"subscription-durability"});
            }
            if (!DTDTags.checkData("subscription-durability", getSubscriptionDurability())) {
                throw new ExecuteException("KDJE37322-E", new Object[]{"subscription-durability",
                                                                       getSubscriptionDurability()});
            }
        }
    }
}
