/*
 * Represents a thread-control element holding a thread group's maximum, exclusive and queue sizes,
 * an optional resource watcher and a list of URL-group thread controls. createNodes builds the
 * element from a ThreadGroupDescriptor, doneParse caches the parsed children into fields, and
 * toThreadGroupDescriptor writes the fields back into a descriptor. checkItems validates and
 * normalizes the three numbers, then checks each URL-group child, duplicate names and patterns,
 * and the sum of URL-group exclusive threads against the group's own.
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.ResourceWatcher;
import com.elbelio.software.ejb.deployment.ThreadGroupDescriptor;
import com.elbelio.software.ejb.deployment.UrlgroupThreadControlDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class ThreadGroupProp extends EJBElementNode {

    private String thread_control_max_threads = null;
    private String thread_group_exclusive_size = null;
    private String thread_group_queue_size = null;
    private ResourceWatcherNode resource_watcher = null;
    private Vector urlgroup_thread_prop = new Vector();

    /**
     * Positions in this array give the child order reported by getChildOrder; the same array is
     * passed to replaceText, replaceNode and insertNodes.
     */
    private static String tags[] = { "thread-control-max-threads",
                                     "thread-control-exclusive-threads",
                                     "thread-control-queue-size",
                                     "resource-watcher",
                                     "urlgroup-thread-control"
                                   };

    /**
     * Filled once at class load from tags, mapping each tag name to its index, e.g.
     * "resource-watcher" to 3.
     */
    private static Hashtable childOrder = new Hashtable();
    static {
    for( int i = 0; i < tags.length; i++ )
      childOrder.put( tags[i], new Integer( i ) );
    }

    public int getChildOrder( String childName ) {
        Integer order = (Integer)childOrder.get( childName );
        // Unknown names return -1, which sets them apart from the five known children numbered 0
        // to 4.
        return( ( order != null ) ? order.intValue() : -1 );
    }

    public Hashtable getChildOrder(){

        return childOrder;
    }

    public static ThreadGroupProp createNode(XmlDocument doc) throws DOMException{

        return (ThreadGroupProp)doc.createElementEx( "thread-control" );
    }

    public static ThreadGroupProp createNodes(XmlDocument doc,
                                              ThreadGroupDescriptor tgd) throws Exception {

        ThreadGroupProp threadGroupProd = createNode(doc);
        // A null size in the descriptor becomes an empty string, which checkItems later rejects
        // because Integer.parseInt fails on it.
        threadGroupProd.setMaxSize( tgd.getMaxSize() != null ? tgd.getMaxSize() : "" );
        threadGroupProd.setExclusiveSize( tgd.getExclusiveSize() != null ? tgd.getExclusiveSize() : "" );
        threadGroupProd.setQueueSize( tgd.getQueueSize() != null ? tgd.getQueueSize() : "" );

        ResourceWatcher resourceWatcherdesc = tgd.getResourceWatcher();
        // Without a watcher in the descriptor a default one from the factory is used, so the built
        // node always gets a resource-watcher child.
        if(resourceWatcherdesc == null)
            resourceWatcherdesc = DescriptorFactory.createResourceWatcher();
        threadGroupProd.setResourceWatcher( ResourceWatcherNode.createNode(doc, resourceWatcherdesc) );

        threadGroupProd.setUrlGroupThreadProp(UrlGroupThreadProp.createNodes(doc, tgd));
        return threadGroupProd;
    }

    /**
    * <br>[概  要] XMLパース終了後の処理
    *
    * @param context  パーサーコンテキスト
    */
    public void doneParse( ParseContext context ) throws SAXException {

        String name;
        NodeList l = getChildNodes();
        for ( int i = 0; i < l.getLength(); i++ ) {
            Node n = l.item( i );
            name = n.getNodeName();
            // The resource watcher and URL-group children are kept as node objects rather than
            // text; this cast and the later casts in toThreadGroupDescriptor and checkItems need
            // the document to create those types for these tag names.
            if ( name.equals("thread-control-exclusive-threads" ))
                thread_group_exclusive_size = getValueString( n.getChildNodes() );
            else if ( name.equals("thread-control-max-threads" ))
                thread_control_max_threads = getValueString( n.getChildNodes() );
            else if ( name.equals("thread-control-queue-size") )
                thread_group_queue_size = getValueString( n.getChildNodes() );
            else if ( name.equals("resource-watcher") )
                resource_watcher = (ResourceWatcherNode)n;
            else if ( name.equals("urlgroup-thread-control") )
                urlgroup_thread_prop.addElement( n );
        }
    }

    public String getMaxSize() {
        return thread_control_max_threads;
    }

    public String getExclusiveSize() {
        return thread_group_exclusive_size;
    }

    public String getQueueSize() {
        return thread_group_queue_size;
    }

    public ResourceWatcherNode getResourceWatcher() {
        return resource_watcher;
    }

    private void setMaxSize(String maxSize) throws DOMException{
        replaceText( "thread-control-max-threads", maxSize, tags );
        thread_control_max_threads = maxSize;
    }

    private void setExclusiveSize(String exclusiveSize) throws DOMException{
        replaceText( "thread-control-exclusive-threads", exclusiveSize, tags );
        thread_group_exclusive_size = exclusiveSize;
    }

    private void setQueueSize(String queueSize) throws DOMException{
        replaceText( "thread-control-queue-size", queueSize, tags );
        thread_group_queue_size = queueSize;
    }

    private void setResourceWatcher(ResourceWatcherNode rwn) throws DOMException{
        replaceNode( rwn, tags);
        resource_watcher = rwn;
    }

    private void setUrlGroupThreadProp(Vector ugtp) throws DOMException{
        insertNodes(ugtp, tags);
        // A copy of the vector is stored, so later changes to the caller's vector do not alter
        // this node's list.
        urlgroup_thread_prop = (Vector)ugtp.clone();
    }

    public ThreadGroupDescriptor toThreadGroupDescriptor(
        ThreadGroupDescriptor tgd) throws Exception{

        tgd.setMaxSize(getMaxSize());
        tgd.setExclusiveSize(getExclusiveSize());
        tgd.setQueueSize(getQueueSize());

        // When no resource-watcher child was parsed, the descriptor gets a fresh default watcher
        // rather than keeping its previous one.
        if(resource_watcher != null)
            tgd.setResourceWatcher(resource_watcher.toResourceWatcherDescriptor());
        else
            tgd.setResourceWatcher(DescriptorFactory.createResourceWatcher());

        // The descriptor's existing URL-group controls are removed one by one before this node's
        // children are added.
        Vector list = tgd.getUrlgroupThreadControlDescriptors();
        int size = list.size();
        for(int i = 0; i < size; i++)
            tgd.removeUrlgroupThreadControlDescriptor((UrlgroupThreadControlDescriptor)list.get(i));

        if(urlgroup_thread_prop != null) {
            size =urlgroup_thread_prop.size();
            for( int i = 0; i < size; i++) {
                // Each child writes into a new descriptor from the factory, and these are added in
                // the order the children were parsed.
                UrlgroupThreadControlDescriptor ugtc =
                ((UrlGroupThreadProp)urlgroup_thread_prop.get(i)).toUrlgroupThreadControlDescriptor(
                    DescriptorFactory.createUrlgroupThreadControlDescriptor());
                tgd.addUrlgroupThreadControlDescriptor(ugtc);
            }
        }
        return tgd;
    }

    public void checkItems() throws ExecuteException {
        //thread group
        int NUM_THREADS = 1024; // upper limit for the thread counts
        boolean mayBeNullPointer = false;
        String maxSize = "";
        String execThreadSize = "";
        String queueSize = "";
        int maxVal = 0;
        int exclusiveVal = 0 ;
        int queueVal = 0 ;

        maxSize = getMaxSize();
        execThreadSize = getExclusiveSize();
        queueSize = getQueueSize();

        // Integer.parseInt throws NumberFormatException for null as well as non-numeric text, so a
        // missing value takes the same error path; the flag is never reset, but each failure
        // throws before the next field is parsed.
        try {
            maxVal = Integer.parseInt(maxSize);
        } catch (NumberFormatException e) {
            mayBeNullPointer = true;
        }
        if (mayBeNullPointer || maxVal < 1 || NUM_THREADS < maxVal) {
            throw new ExecuteException("KDJE37322-E", new Object[]{"thread-control-max-threads", maxSize});
        }
        else {
            // On success the field is rewritten in canonical form, e.g. "007" becomes "7".
            thread_control_max_threads = String.valueOf(maxVal);
        }

        try {
            exclusiveVal = Integer.parseInt(execThreadSize);
        } catch (NumberFormatException e) {
            mayBeNullPointer = true;
        }
        if (mayBeNullPointer || exclusiveVal < 0 || NUM_THREADS < exclusiveVal) {
            throw new ExecuteException("KDJE37322-E",
                 new Object[]{"thread-control-exclusive-threads", execThreadSize});
        }
        else {
            thread_group_exclusive_size = String.valueOf(exclusiveVal);
        }

        try {
            queueVal = Integer.parseInt(queueSize);
        } catch (NumberFormatException e) {
            mayBeNullPointer = true;
        }

        if (mayBeNullPointer || queueVal < 0 || Integer.MAX_VALUE < queueVal) {
            throw new ExecuteException("KDJE37322-E", new Object[]{"thread-control-queue-size", queueSize});
        }
        else {
            thread_group_queue_size = String.valueOf(queueVal);
        }

        // exclusive threads must not exceed max threads
        if (maxVal < exclusiveVal) {
            throw new ExecuteException("KDJE37351-E", new Object[]{"thread-control-max-threads",maxSize, "thread-control-exclusive-threads", execThreadSize });
        }

        //resource-watcher
        if (resource_watcher != null) {
            resource_watcher.checkItems();
        }

        //urlgroup-thread-control
        if(urlgroup_thread_prop.size() == 0) {
            return;
        }

        //urlgroup-thread-control
        Vector checkValue = new Vector(urlgroup_thread_prop.size());

        UrlGroupThreadProp ugtProp;
        Vector ugtmNode;
        int exclusiveThreadValAcm = 0;
        int size = urlgroup_thread_prop.size();
        Vector urlPatternArray = new Vector(0);
        for (int i = 0; i < size; i++  ) {

            ugtProp = (UrlGroupThreadProp)urlgroup_thread_prop.get(i);
            // Each child receives the group's normalized maximum before its own checkItems runs.
            ugtProp.setMaxSize(getMaxSize());
            ugtProp.checkItems();

            //urlgroup-thread-control-name
            checkValue.add(ugtProp.getControlName());
            //urlgroup-thread-control-exclusive-threads
            exclusiveThreadValAcm = exclusiveThreadValAcm + Integer.parseInt(ugtProp.getExclusiveThreads());
            //url-pattern
            ugtmNode = ugtProp.getUrlGroupThreadMapping();
            if (ugtmNode.size() > 0) {
                int sizeTmp = ugtmNode.size();
                for (int j = 0; j < sizeTmp; j++) {
                    urlPatternArray.add(((UrlGroupThreadMapping)ugtmNode.get(j)).getUrlPattern());
                }
            }
        }

        // A non-empty result is a control name used more than once, and it is reported in the
        // error.
        String val = Util.checkRedundantValue(checkValue);
        if(!val.equals("")) {
            throw new ExecuteException("KDJE37322-E", new Object[]{"urlgroup-thread-control-name", val});
        }

        // When every thread is exclusive, the URL groups must leave at least one unreserved: with
        // max 10 and exclusive 10, a total of 10 fails. Otherwise the total may equal the
        // exclusive count: with max 10 and exclusive 5, a total of 5 passes and 6 fails.
        if (maxVal == exclusiveVal) {
        //max==exclusive
            if (exclusiveVal <= exclusiveThreadValAcm) {
                throw new ExecuteException("KDJE37388-E", new Object[]{"urlgroup-thread-control-exclusive-threads", Integer.toString(exclusiveThreadValAcm)});
            }
        }
        else {
        //max != exclusive
            if (exclusiveVal < exclusiveThreadValAcm) {
                throw new ExecuteException("KDJE37388-E", new Object[]{"urlgroup-thread-control-exclusive-threads", Integer.toString(exclusiveThreadValAcm)});
            }
        }

        //url-pattern
        val = Util.checkRedundantValue(urlPatternArray);
        if(!val.equals("")) {
            throw new ExecuteException("KDJE37322-E", new Object[]{"url-pattern", val});
        }
    }
}
