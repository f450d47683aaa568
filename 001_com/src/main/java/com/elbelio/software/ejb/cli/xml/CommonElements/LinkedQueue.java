/*
 * Models a linked-queue element that names a resource adapter and a queue, and resolves that pair
 * to the name the link points to. createNode(doc, jndiName) splits a resource name into the two
 * children, and doneParse reads them back from parsed XML. checkItems validates the pair against a
 * QueueNamesInfo and, for javax.jms.Queue, stores the resolved JNDI name in linked_to.
 * makeLinkedTo sets linked_to from the sanitized pair without any lookup. linked_to lives only in
 * the field and is never written to XML, so it stays null after parsing until one of those two
 * methods runs.
 */
package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.QueueNamesInfo;
import com.elbelio.software.ejb.cli.ResourceAdapter;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Iterator;
import java.util.Set;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class LinkedQueue extends EJBElementNode
{
    /**
     * Resolved link target, set only through setLinkedTo by checkItems or makeLinkedTo.
     */
    private String linked_to = null;
    private String resource_adapter = null;
    private String queue = null;

    static private String[] tags = {"resource-adapter", "queue"};

    public static LinkedQueue createNode(XmlDocument doc) throws DOMException
    {
        LinkedQueue ret = (LinkedQueue) doc.createElementEx("linked-queue");
        return ret;
    }

    public static LinkedQueue createNode(XmlDocument doc, String jndiName)
                                             throws Exception
    {
        LinkedQueue ret = createNode(doc);
        String resourceAdapter = null;
        String queuePhysicalName = null;

        // The first "__" splits the display name. "RA1__Q1" gives adapter "RA1" and queue "Q1";
        // "a__b__c" gives "a" and "b__c". With no delimiter, or one at position 0, the node is
        // returned without children.
        String anyQueue = Util.getDisplayNameFromResName(jndiName);
        int pos = anyQueue.indexOf("__");
        if (pos > 0)
        {
            resourceAdapter = anyQueue.substring(0, pos);
            queuePhysicalName = anyQueue.substring(pos + 2); // +2 is for delimiter.
            String factoryName = null;
            // Maps the adapter part to a name through ResourceAdapter. A null or blank answer
            // keeps the part as it was split.
            String raName = ResourceAdapter.getNameFromSanitize(resourceAdapter);
            if (raName == null || raName.trim().equals(""))
                raName = resourceAdapter;
            ret.setResourceAdapter(raName);
            ret.setQueue(queuePhysicalName);
        }
        return ret;
    }

    public void doneParse(ParseContext ctx) throws SAXException
    {
        NodeList nodes = getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Node node = nodes.item(i);
            String name = node.getNodeName();
            if (name.equals("resource-adapter"))
                resource_adapter = (String) getValueString(node.getChildNodes());
            else if (name.equals("queue"))
                queue = (String) getValueString(node.getChildNodes());
        }
    }

    public String getResourceAdapter() throws DOMException
    {
        return resource_adapter;
    }

    public String getQueue() throws DOMException
    {
        return queue;
    }

    public String getLinkedTo() throws DOMException
    {
        return linked_to;
    }

    private void setResourceAdapter(String name) throws DOMException
    {
        replaceText("resource-adapter", name, LinkedQueue.tags);
        resource_adapter = name;
    }

    private void setQueue(String name) throws DOMException
    {
        replaceText("queue", name, LinkedQueue.tags);
        queue = name;
    }

    /**
     * Sets only the field; unlike the other setters it writes no XML child.
     */
    private void setLinkedTo(String name) throws DOMException
    {
        linked_to = name;
    }

    /**
     * Checks the following item(: "resource-adapter", "queue").
     * If there is an error, Exception will occur.
     **/
    public void checkItems(String type, QueueNamesInfo qi) throws Exception
    {
        String resourceAdapter = null;
        String queue = null;
        String jmsType = null;

        resourceAdapter = getResourceAdapter();
        queue = getQueue();
        if (resourceAdapter == null || resourceAdapter.trim().equals(""))
            throw new ExecuteException("KDJE37321-E", new Object[]{"resource-adapter"});
        else if (queue == null || queue.trim().equals(""))
            throw new ExecuteException("KDJE37321-E", new Object[]{"queue"});

        // This status is rejected before any key is built or looked up, and the error names the
        // queue.
        if (qi.getQueueStatus() == QueueNamesInfo.Status.FAILE_QUEUE_FILE)
            throw new ExecuteException("KDJE37322-E",
                   new Object[]{"queue", queue});

        // The key joins adapter and queue with the same "__" delimiter that createNode splits on,
        // then passes through Util.getSanitizeNameFromLinkeName.
        String key = Util.getSanitizeNameFromLinkeName(resourceAdapter + "__" + queue);

        // For any other type, only the blank and status checks apply, and linked_to is left
        // unchanged.
        if (type.equals("javax.jms.Queue"))
        {
            if (qi.getQueueStatus() == QueueNamesInfo.Status.NO_QUEUE_FILE)
            {
                // Without a queue file, the JNDI name is derived from the key alone, with no check
                // that such a queue exists.
                setLinkedTo(Util.getQueueJndiName(key));
            }
            else
            {
                String jndi = (String)qi.getQueueNames().get(key);
                if (jndi == null)
                {
                    // When the key is unknown, the adapter is blamed only if no stored key
                    // contains the sanitized adapter name as a substring. Otherwise the error
                    // names the queue.
                    boolean hasRA = false;
                    Set keys = qi.getQueueNames().keySet();
                    for (Iterator itr = keys.iterator(); itr.hasNext(); )
                    {
                        String _key = (String)itr.next();
                        if (_key.indexOf(FileUtil.sanitize(resourceAdapter)) >= 0)
                        {
                            hasRA = true;
                            break;
                        }
                    }
                    if (!hasRA)
                        throw new ExecuteException("KDJE37322-E",
                                    new Object[]{"resource-adapter", resourceAdapter});
                    throw new ExecuteException("KDJE37322-E",
                                    new Object[]{"queue", queue});
                }
                setLinkedTo(jndi);
            }
        }
    }

    public void makeLinkedTo() throws Exception
    {
        String resourceAdapter = null;
        String queue = null;
        String jmsType = null;

        resourceAdapter = getResourceAdapter();
        queue = getQueue();
        // Nothing is validated here. A null field concatenates as "null", so a node missing both
        // children yields whatever the sanitizer makes of "null__null".
        setLinkedTo(Util.getSanitizeNameFromLinkeName(resourceAdapter + "__" + queue));
    }
}
