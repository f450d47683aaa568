/*
 * Represents a stats-monitor element with at most one waiting-request-count child node.
 * createNodes builds it from the StatsMonitorDescriptor of a UrlgroupThreadControlDescriptor, and
 * doneParse keeps the parsed child node. checkItems and toStatsMonitorDescriptor delegate to that
 * child and do nothing with it when it is absent.
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.StatsMonitorDescriptor;
import com.elbelio.software.ejb.deployment.UrlgroupThreadControlDescriptor;
import com.elbelio.software.ejb.deployment.WaitingRequestCountDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Hashtable;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class StatsMonitor extends EJBElementNode {
    private WaitingRequestCount waiting_request_count = null;

    /**
     * Single-entry tag order, used by childOrder and by replaceNode.
     */
    private static String [] tags = {"waiting-request-count"};

    /**
     * Static and shared; maps "waiting-request-count" to 0.
     */
    private static Hashtable childOrder = new Hashtable();
    static {
    	for ( int i=0; i<tags.length; i++ ) {
    		childOrder.put(tags[i], new Integer(i));
    	}
    }
    public int getChildOrder(String child) {
		Integer i = (Integer)childOrder.get(child);
		return (i != null) ? i.intValue() : -1;
	}

    public Hashtable getChildOrder() {
		return childOrder;
	}

    public static StatsMonitor createNode(XmlDocument doc) throws DOMException {
        return (StatsMonitor)doc.createElementEx("stats-monitor");
    }

    /**
     * Returns a single node, whose child is built from the stats monitor descriptor of the
     * thread-control descriptor.
     */
    public static StatsMonitor createNodes(XmlDocument doc, UrlgroupThreadControlDescriptor uTreadCont) throws Exception{
        StatsMonitorDescriptor sm = uTreadCont.getStatsMonitorDescriptor();
        StatsMonitor result = createNode(doc);
        result.setWaitingRequestCount(WaitingRequestCount.createNodes(doc,sm));
        return result;
    }

    public void doneParse(ParseContext ctx) throws SAXException {
		NodeList children = getChildNodes();
		int childs = children.getLength();
		for (int i = 0; i < childs; i++) {
		    Node node = children.item(i);
		    String name = node.getNodeName();
		    if (name.equals("waiting-request-count")) {
		        // The child must be a WaitingRequestCount node, or the cast throws
		        // ClassCastException; if the tag repeats, the last one wins.
		        waiting_request_count = (WaitingRequestCount) node;
		    }
		}
	}

    public WaitingRequestCount getWaitingRequestCount() {
    	return this.waiting_request_count;
	}

    private void setWaitingRequestCount(WaitingRequestCount waiting_request_count) throws DOMException {
        // Replaces any existing child in the DOM before updating the field, keeping both in step.
        replaceNode(waiting_request_count, tags);
        this.waiting_request_count = waiting_request_count;
    }


    public void checkItems() throws ExecuteException {
    	// An absent waiting-request-count is accepted without error.
    	if ( waiting_request_count != null) {
    		waiting_request_count.checkItems();
    	}
    }

    /**
     * Fills and returns the descriptor passed in; when waiting_request_count is absent, which
     * checkItems accepts, the descriptor is returned without a waiting-request-count.
     */
    public StatsMonitorDescriptor toStatsMonitorDescriptor(StatsMonitorDescriptor sm) throws Exception {
    	if (getWaitingRequestCount() == null) {
    		return sm;
    	}
    	// A fresh child descriptor is created, filled by the child node, and attached to the
    	// caller's descriptor, which is changed in place and returned.
    	WaitingRequestCountDescriptor wrc
    		= DescriptorFactory.createWaitingRequestCountDescriptor();
    	sm.setWaitingRequestCountDescriptor(getWaitingRequestCount().toWaitingRequestCountDescriptor(wrc));
    	return sm;
    }

}
