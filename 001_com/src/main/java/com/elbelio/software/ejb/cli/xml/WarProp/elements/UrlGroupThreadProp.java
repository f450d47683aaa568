/*
 * Maps a urlgroup-thread-control XML element to and from a UrlgroupThreadControlDescriptor and
 * validates its values. createNodes builds the element from a descriptor. It uses private setters
 * that write both the DOM child and the cached field, while doneParse fills the same fields from
 * the parsed children. checkItems validates those fields, stores the numeric strings back in
 * canonical form, and then recurses into each mapping and the stats monitor.
 * toUrlgroupThreadControlDescriptor copies the fields back onto a descriptor. The thread-group
 * limit comes only from setMaxSize, which must be called before checkItems.
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.StatsMonitorDescriptor;
import com.elbelio.software.ejb.deployment.ThreadGroupDescriptor;
import com.elbelio.software.ejb.deployment.UrlgroupThreadControlDescriptor;
import com.elbelio.software.ejb.deployment.UrlgroupThreadControlMappingDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Hashtable;
import java.util.Vector;

public class UrlGroupThreadProp extends EJBElementNode
{
    /**
     * Cached text of the scalar child elements; each stays null until doneParse or a setter
     * assigns it.
     */
    private String               urlgroup_thread_control_name         = null;
    private String               urlgroup_thread_control_max_threads  = null;
    private String               urlgroup_thread_control_exclusive_threads  = null;
    private String               urlgroup_thread_control_queue_size  = null;
    /**
     * Parsed mapping nodes in document order; checkItems and toUrlgroupThreadControlDescriptor
     * cast each entry to UrlGroupThreadMapping.
     */
    private Vector               urlgroup_thread_mapping              = new Vector();
    private StatsMonitor         status_monitor                       = null;
    /**
     * Upper bound for max-threads taken from the enclosing thread group; it is set only through
     * setMaxSize and never written to XML.
     */
    private String               maxSize                              = null;
    /**
     * Allowed child tags in schema order; each tag's index is its order in childOrder, and the
     * list is passed to the DOM helpers.
     */
    private static String[]      tags = 
    {
        "urlgroup-thread-control-name",
        "urlgroup-thread-control-max-threads",
        "urlgroup-thread-control-exclusive-threads",
        "urlgroup-thread-control-queue-size",
        "urlgroup-thread-control-mapping",
        "stats-monitor"
    };
    private static Hashtable     childOrder  = new Hashtable();
    /**
     * Fills childOrder once at class load, e.g. "urlgroup-thread-control-name" maps to 0 and
     * "stats-monitor" to 5.
     */
    static 
    {
        int size = tags.length;
        for (int i=0; i<size; i++) 
        {
            childOrder.put(tags[i], new Integer(i));
        }
    }
    /**
     * Returns the tag's position in tags, or -1 for a name that is not a child of this element.
     */
    public int getChildOrder(String name)
    {
        Integer order = (Integer)childOrder.get(name);
        if (order != null) 
        {
            return order.intValue();
        } 
        else 
        {
            return -1;
        }
    }
    /**
     * Returns the shared static table, so a caller that changes it affects every instance.
     */
    public Hashtable getChildOrder()
    {
        return childOrder;
    }
    public static UrlGroupThreadProp createNode(XmlDocument xmldoc) throws org.w3c.dom.DOMException
    {
        // The cast holds only if the document creates a UrlGroupThreadProp for this tag name.
        return (UrlGroupThreadProp)xmldoc.createElementEx("urlgroup-thread-control");
    }

    /**
     * Builds one element per control descriptor of the thread group, in the descriptor list's
     * order; an empty list gives an empty vector.
     */
    public static Vector createNodes(XmlDocument       xmldoc,
                                     ThreadGroupDescriptor object) throws Exception
    {
        Vector urlDescriptors = object.getUrlgroupThreadControlDescriptors();
        Vector result = new Vector(urlDescriptors.size());
        int size = urlDescriptors.size();
        for (int index = 0; index < size; index++)
        {
            result.add(UrlGroupThreadProp.createNodes(xmldoc, (UrlgroupThreadControlDescriptor)urlDescriptors.get(index)));
        }
        return result;
    }

    public static UrlGroupThreadProp createNodes(XmlDocument                    xmldoc,
                                                 UrlgroupThreadControlDescriptor object) throws Exception
    {
        // Each setter writes its DOM child and caches the value, so a built element reads back the
        // same as a parsed one.
        UrlGroupThreadProp urlGroupThreadProp = UrlGroupThreadProp.createNode(xmldoc);
        urlGroupThreadProp.setControlName(object.getName());
        urlGroupThreadProp.setMaxThreads(object.getMaxThreads());
        urlGroupThreadProp.setExclusiveThreads(object.getExclusiveThreads());
        urlGroupThreadProp.setQueueSize(object.getQueueSize());
        urlGroupThreadProp.setUrlGroupThreadMapping(UrlGroupThreadMapping.createNodes(xmldoc, object));
        urlGroupThreadProp.setStatusMonitor(StatsMonitor.createNodes(xmldoc, object));
        return urlGroupThreadProp;
    }

    /**
     * Reads the direct children by name and ignores unknown names. A repeated scalar tag keeps the
     * last value, while every mapping child is appended.
     */
    public void doneParse(ParseContext context) throws org.xml.sax.SAXException
    {
        NodeList nl = getChildNodes();
        int len = nl.getLength();
        for (int i=0; i<len; i++)
        {
            Node node = nl.item(i);
            String name = node.getNodeName();
            if(name.equals("urlgroup-thread-control-name"))
            {
                this.urlgroup_thread_control_name = getValueString(node.getChildNodes());
                continue;
            }
            if(name.equals("urlgroup-thread-control-max-threads"))
            {
                this.urlgroup_thread_control_max_threads = getValueString(node.getChildNodes());
                continue;
            }
            if(name.equals("urlgroup-thread-control-exclusive-threads"))
            {
                this.urlgroup_thread_control_exclusive_threads = getValueString(node.getChildNodes());
                continue;
            }
            if(name.equals("urlgroup-thread-control-queue-size"))
            {
                this.urlgroup_thread_control_queue_size = getValueString(node.getChildNodes());
                continue;
            }
            if(name.equals("urlgroup-thread-control-mapping"))
            {
                this.urlgroup_thread_mapping.addElement(node);
                continue;
            }
            if(name.equals("stats-monitor"))
            {
                // The cast requires the node created for this tag to be a StatsMonitor.
                this.status_monitor = (StatsMonitor)node;
                continue;
            }
        }
        return;
    }

    public String getControlName()
    {
        return this.urlgroup_thread_control_name;
    }

    public String getMaxThreads()
    {
        return this.urlgroup_thread_control_max_threads;
    }

    public String getExclusiveThreads()
    {
        return this.urlgroup_thread_control_exclusive_threads;
    }

    public String getQueueSize()
    {
        return this.urlgroup_thread_control_queue_size;
    }

    public Vector getUrlGroupThreadMapping()
    {
        return this.urlgroup_thread_mapping;
    }
    
    public StatsMonitor getStatusMonitor()
    {
        return this.status_monitor;
    }
    
    public String getMaxSize()
    {
        return this.maxSize;
    }

    /**
     * Each scalar setter replaces the named child's text, passing tags for its placement, and then
     * caches the same value.
     */
    private void setControlName(String name) throws org.w3c.dom.DOMException
    {
        replaceText("urlgroup-thread-control-name", name, tags);
        this.urlgroup_thread_control_name = name;
    }
    
    private void setMaxThreads(String max_threads) throws org.w3c.dom.DOMException
    {
        replaceText("urlgroup-thread-control-max-threads", max_threads, tags);
        this.urlgroup_thread_control_max_threads = max_threads;
    }
    
    private void setExclusiveThreads(String exclusive_threads) throws org.w3c.dom.DOMException
    {
        replaceText("urlgroup-thread-control-exclusive-threads", exclusive_threads, tags);
        this.urlgroup_thread_control_exclusive_threads = exclusive_threads;
    }
    
    private void setQueueSize(String queue_size) throws org.w3c.dom.DOMException
    {
        replaceText("urlgroup-thread-control-queue-size", queue_size, tags);
        this.urlgroup_thread_control_queue_size = queue_size;
    }

    private void setUrlGroupThreadMapping(Vector elems) throws org.w3c.dom.DOMException
    {
        insertNodes(elems, tags);
        // Keeps a shallow copy, so later edits to the caller's vector do not change this element's
        // list.
        this.urlgroup_thread_mapping = (Vector)elems.clone();
    }

    private void setStatusMonitor(StatsMonitor sts) throws org.w3c.dom.DOMException
    {
        replaceNode(sts, tags);
        this.status_monitor = sts;
    }

    /**
     * Unlike the other setters, this one writes no DOM node.
     */
    public void setMaxSize(String maxSize) throws org.w3c.dom.DOMException
    {
        this.maxSize = maxSize;
    }
    /**
     * Validates in a fixed order and throws on the first failure. A missing or blank value gives
     * KDJE37321-E, an invalid one KDJE37322-E, and exclusive threads above max threads
     * KDJE37351-E. Valid numbers are stored back in canonical form, e.g. "+08" becomes "8".
     */
    public void checkItems() throws com.elbelio.software.ejb.cli.ExecuteException
    {
        boolean error = false;
        String  key   = "";
        String  name;
        String  value = "";
        int     max_threads = 0;
        int     exclusive_threads = 0;
        int     queue_size = 0;
        int     max_threads_of_threadgroup = 0;
        String  max_threads_str = getMaxThreads();
        String  exclusive_threads_str = getExclusiveThreads();
        String  queue_size_str = getQueueSize();
        /* urlgroup-thread-control-name */
        if (getControlName() == null || getControlName().trim().equals(""))
        {
            throw new ExecuteException("KDJE37321-E", new Object[]{"urlgroup-thread-control-name"});
        }
        value = this.getControlName();
        int length = getControlName().length();
        // The length bound applies together with Util.isControlName; a 65-character name fails
        // with KDJE37322-E.
        if (!com.elbelio.software.ejb.cli.Util.isControlName(getControlName()) || length < 1 || length > 64) 
        {
            throw new ExecuteException("KDJE37322-E", new Object[]{"urlgroup-thread-control-name", value});
        }
        /* urlgroup-thread-control-max-threads */
        if (max_threads_str == null || max_threads_str.trim().equals(""))
        {
            throw new ExecuteException("KDJE37321-E", new Object[]{"urlgroup-thread-control-max-threads"});
        }
        try 
        {
            max_threads = Integer.parseInt(max_threads_str);
        } 
        catch(NumberFormatException error_e)
        {
            error = true;
        }
        // When maxSize is null the limit stays 0, so every max-threads value fails below. A
        // non-numeric maxSize throws NumberFormatException out of this method.
        if (getMaxSize() != null)
        {
            max_threads_of_threadgroup = Integer.parseInt(getMaxSize());
        }
        // Accepts 1 through the thread-group limit: with maxSize "10", the value "10" passes,
        // while "0", "11" and "ten" are rejected.
        if (error || max_threads > max_threads_of_threadgroup || max_threads < 1) 
        {
            throw new ExecuteException("KDJE37322-E", new Object[]{"urlgroup-thread-control-max-threads", max_threads_str});
        }
        this.urlgroup_thread_control_max_threads = String.valueOf(max_threads);
        /* urlgroup-thread-control-exclusive-threads */
        if (exclusive_threads_str == null || exclusive_threads_str.trim().equals(""))
        {
            throw new ExecuteException("KDJE37321-E", new Object[]{"urlgroup-thread-control-exclusive-threads"});
        }
        try 
        {
            exclusive_threads = Integer.parseInt(exclusive_threads_str);
        } 
        catch(NumberFormatException error_e)
        {
            error = true;
        }
        // Exclusive threads must lie in 0..1024, e.g. "1025" or "-1" is rejected.
        if (error || exclusive_threads < 0 || 1024 < exclusive_threads) 
        {
            throw new ExecuteException("KDJE37322-E", new Object[]{"urlgroup-thread-control-exclusive-threads", exclusive_threads_str});
        }
        this.urlgroup_thread_control_exclusive_threads = String.valueOf(exclusive_threads);
        
        /* urlgroup-thread-control-queue-size */
        if (queue_size_str == null || queue_size_str.trim().equals(""))
        {
            throw new ExecuteException("KDJE37321-E", new Object[]{"urlgroup-thread-control-queue-size"});
        }
        try 
        {
            queue_size = Integer.parseInt(queue_size_str);
        } 
        catch(NumberFormatException error_e)
        {
            error = true;
        }
        // Rejects a negative or unparsable queue size, e.g. "-1" or "1e3".
        if (error || queue_size < 0 || Integer.MAX_VALUE < queue_size) 
        {
            throw new ExecuteException("KDJE37322-E", new Object[]{"urlgroup-thread-control-queue-size", queue_size_str});
        }
        this.urlgroup_thread_control_queue_size = String.valueOf(queue_size);
        /* max-threads check */
        if (max_threads < exclusive_threads) 
        {
            throw new ExecuteException("KDJE37351-E", new Object[]{"urlgroup-thread-control-max-threads", max_threads_str, "urlgroup-thread-control-exclusive-threads", exclusive_threads_str});
        }
        /* urlgroup-thread-control-mapping */
        Vector mapping = getUrlGroupThreadMapping();
        int mappingSize = mapping.size();
        if(mappingSize>0)
        {
            // Each mapping validates itself, and the first failure propagates out of this loop.
            for (int i=0;i<mappingSize;i++)
            {
                UrlGroupThreadMapping target = (UrlGroupThreadMapping)mapping.get(i);
                target.checkItems();
            }
        }
        /* stats-monitor */
        if (status_monitor != null)
        {
            status_monitor.checkItems();
        }
        return;
    }

    /**
     * Overwrites the given descriptor in place. Scalars are copied as strings, and existing
     * mapping descriptors are removed and replaced by new ones built from this element's mappings.
     * A new stats-monitor descriptor is attached when getStatusMonitor() is non-null.
     */
    public UrlgroupThreadControlDescriptor toUrlgroupThreadControlDescriptor(
            UrlgroupThreadControlDescriptor object) throws Exception
    {
        // Scalars are copied as cached, so they are in canonical form only if checkItems ran
        // first.
        object.setName(getControlName());
        object.setMaxThreads(getMaxThreads());
        object.setExclusiveThreads(getExclusiveThreads());
        object.setQueueSize(getQueueSize());
        Vector vec = object.getUrlgroupThreadControlMappingDescriptors();
        int size = vec.size();
        for (int i=0; i<size; i++) 
        {
            object.removeUrlgroupThreadControlMappingDescriptor((UrlgroupThreadControlMappingDescriptor)vec.get(i));
        }
        Vector mapping = getUrlGroupThreadMapping();
        if (mapping != null)
        {
            int vecSize = mapping.size();
            for (int i=0;i<vecSize;i++)
            {
                object.addUrlgroupThreadControlMappingDescriptor(((UrlGroupThreadMapping)mapping.get(i)).toUrlgroupThreadControlMappingDescriptor(DescriptorFactory.createUrlgroupThreadControlMappingDescriptor()));
            }
        }
        if (getStatusMonitor() != null)
        {
            StatsMonitorDescriptor statsMonitorDescriptor = DescriptorFactory.createStatsMonitorDescriptor();
            object.setStatsMonitorDescriptor(getStatusMonitor().toStatsMonitorDescriptor(statsMonitorDescriptor));
        }
        return object;
    }
}
