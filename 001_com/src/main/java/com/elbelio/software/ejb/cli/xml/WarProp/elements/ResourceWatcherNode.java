/*
 * Represents a resource-watcher element whose four text children hold a threshold, an interval and
 * two true/false flags. Values enter either from parsing, where doneParse copies each child's text
 * into a field, or from a ResourceWatcher descriptor through createNode, which writes each child
 * with replaceText and the shared tags order. checkItems then validates the cached fields and
 * rewrites the two numbers in canonical form. toResourceWatcherDescriptor turns the cached strings
 * back into a descriptor, so checkItems should run before it when validated values are wanted.
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.ResourceWatcher;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Hashtable;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class ResourceWatcherNode extends EJBElementNode {
    private String watcher_threshold = null;
    private String watcher_interval = null;
    private String watcher_enabled = null;
    private String watcher_writefile_enabled = null;
    
    /**
     * The position of each tag in this array is its child order: it feeds childOrder and is passed
     * to every replaceText call.
     */
    private static String [] tags = {"watcher-threshold","watcher-interval","watcher-enabled","watcher-writefile-enabled"};
    
    /**
     * Static and shared by all instances; the static block maps each tag to its index in tags, for
     * example "watcher-interval" to 1.
     */
    private static Hashtable childOrder = new Hashtable();
    static {
    	for ( int i=0; i<tags.length; i++ ) {
    		childOrder.put(tags[i], new Integer(i));
    	}
    }
    /**
     * Names that are not among the tags get -1.
     */
    public int getChildOrder(String child) {
		Integer i = (Integer)childOrder.get(child);
		return (i != null) ? i.intValue() : -1;
	}
    
    /**
     * Returns the shared static table itself, so a caller that changes it changes the ordering for
     * every instance.
     */
    public Hashtable getChildOrder() {
		return childOrder;
	}
    
    public static ResourceWatcherNode createNode(XmlDocument doc) throws DOMException {
        return (ResourceWatcherNode)doc.createElementEx("resource-watcher");
    }
    /**
     * A null threshold or interval is written as "", and both flags are always written as "true"
     * or "false", so each setter is called exactly once.
     */
    public static ResourceWatcherNode createNode(XmlDocument doc,ResourceWatcher rw) throws Exception {
        ResourceWatcherNode result = createNode(doc);
        result.setWatcherThreshold(rw.getThreshold()!=null?rw.getThreshold():"");
        result.setWatcherInterval(rw.getInterval()!=null?rw.getInterval():"");
        if(rw.isEnabled())
            result.setWatcherEnabled("true");
        else
            result.setWatcherEnabled("false");
        if(rw.isWriteFileEnabled())
            result.setWatcherWriteFileEnabled("true");
        else
            result.setWatcherWriteFileEnabled("false");
        
        return result;
    }
    
    /**
     * Only direct children are scanned and unknown names are ignored; if a tag repeats, the last
     * one wins, and a missing tag leaves its field null.
     */
    public void doneParse(ParseContext ctx) throws SAXException {
		NodeList children = getChildNodes();
        for(int i=0;i< children.getLength();i++) {
            Node node = children.item(i);
            String name = node.getNodeName();
            if (name.equals("watcher-threshold")) { 
                watcher_threshold = getValueString(node.getChildNodes());
			} else if (name.equals("watcher-interval")) { 
				watcher_interval = getValueString(node.getChildNodes());
			} else if (name.equals("watcher-enabled")) {   
				watcher_enabled = getValueString(node.getChildNodes());
			} else if (name.equals("watcher-writefile-enabled")) {   
				watcher_writefile_enabled = getValueString(node.getChildNodes());
			}
		}
	}
    
    public String getWatcherThreshold() {
        return watcher_threshold;
    }
    
    public String getWatcherInterval() {
        return watcher_interval;
    }
    
    public String getWatcherEnabled() {
        return watcher_enabled;
    }
    
    public String getWatcherWriteFileEnabled() {
        return watcher_writefile_enabled;
    }
    
    /**
     * Updates the DOM child first and then the cached field, so the getters match the written
     * text.
     */
    private void setWatcherThreshold(String watcher_threshold) throws DOMException {
        replaceText("watcher-threshold", watcher_threshold, tags);
        this.watcher_threshold = watcher_threshold;
    }
    
    private void setWatcherInterval(String watcher_interval) throws DOMException {
        replaceText("watcher-interval", watcher_interval, tags);
        this.watcher_interval = watcher_interval;
    }
    
    private void setWatcherEnabled(String watcher_enabled) throws DOMException {
        replaceText("watcher-enabled", watcher_enabled, tags);
        this.watcher_enabled = watcher_enabled;
    }
    
    private void setWatcherWriteFileEnabled(String watcher_writefile_enabled) throws DOMException {
        replaceText("watcher-writefile-enabled", watcher_writefile_enabled, tags);
        this.watcher_writefile_enabled = watcher_writefile_enabled;
        
    }
    /**
     * A null or blank threshold or interval is skipped, and a flag is set only for exactly "true"
     * or "false" after trimming, so a value such as "yes" leaves the descriptor's own default in
     * place.
     */
    public ResourceWatcher toResourceWatcherDescriptor() {
        ResourceWatcher rw = DescriptorFactory.createResourceWatcher();
        
        if( watcher_threshold != null && !( watcher_threshold.trim().equals("") ) )
            rw.setThreshold( watcher_threshold.trim() );
        if( watcher_interval != null && !( watcher_interval.trim().equals("") ) )
            rw.setInterval( watcher_interval .trim());
        if ( watcher_enabled != null ) {
        	if ( watcher_enabled.trim().equals("true") ) {
                rw.setEnabled( true);
			} else if ( watcher_enabled.trim().equals("false") ) {
                rw.setEnabled( false);
			}
        }
        if ( watcher_writefile_enabled != null ) {
        	if ( watcher_writefile_enabled.trim().equals("true") ) {
                rw.setWriteFileEnabled( true);
			} else if ( watcher_writefile_enabled.trim().equals("false") ) {
                rw.setWriteFileEnabled( false);
			}
        }

        return rw;
    }
    
    /**
     * Each value is required; a null value is reported with null as the offending value in the
     * KDJE37322-E error.
     */
    public void checkItems() throws ExecuteException {
        String threshold = getWatcherThreshold();
        int threshold_int;
        String interval = getWatcherInterval();
        int interval_int;
        if ( threshold != null ) {
            
            try {
                // The text is not trimmed before parsing, so " 50" fails here and is rejected;
                // only 1 through 100 passes the next test.
                threshold_int = Integer.parseInt(threshold);
            } catch (NumberFormatException e) {
                throw new ExecuteException("KDJE37322-E", new Object[] { "watcher-threshold", threshold });
            }
            if ( threshold_int < 1 || 100 < threshold_int ) {
                throw new ExecuteException("KDJE37322-E", new Object[] { "watcher-threshold", threshold });
            }
            
            // Rewrites the field in canonical form, for example "050" becomes "50"; the DOM child
            // text keeps its original form.
            watcher_threshold = String.valueOf(threshold_int);
        } else {
            throw new ExecuteException("KDJE37322-E", new Object[] { "watcher-threshold", threshold });
        }
        if ( interval != null ) {
            try {
                interval_int = Integer.parseInt(interval);
                
            } catch (NumberFormatException e) {
                throw new ExecuteException("KDJE37322-E", new Object[] { "watcher-interval", interval });
            }
            // The interval has no upper bound other than the int range; a value too large for an
            // int fails in parseInt and raises the same error.
            if ( interval_int < 1) {
                throw new ExecuteException("KDJE37322-E", new Object[] { "watcher-interval", interval });
            }
            
            watcher_interval = String.valueOf(interval_int);
        } else {
            throw new ExecuteException("KDJE37322-E", new Object[] { "watcher-interval", interval });
        }
        String watcherEnabled = getWatcherEnabled();
        // Unlike the numbers, the flags are compared after trimming, so " true" passes; null or
        // any other word is rejected.
        if ( watcherEnabled != null && ( watcherEnabled.trim().equals("true") || watcherEnabled.trim().equals("false"))){
        	//OK
        } else {
        	throw new ExecuteException("KDJE37322-E",new Object[] {"watcher-enabled",watcherEnabled});
        }
        String watcherWriteFileEnabled = getWatcherWriteFileEnabled();
        if ( watcherWriteFileEnabled != null && ( watcherWriteFileEnabled.trim().equals("true") || watcherWriteFileEnabled.trim().equals("false"))){
        	//OK
        } else {
        	throw new ExecuteException("KDJE37322-E",new Object[] {"watcher-writefile-enabled",watcherWriteFileEnabled});
        }
    }
}
