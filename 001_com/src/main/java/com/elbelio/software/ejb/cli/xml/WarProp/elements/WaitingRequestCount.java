/*
 * Maps a waiting-request-count element, with an enabled flag and high and low thresholds, to and
 * from the WaitingRequestCountDescriptor of a stats monitor descriptor. createNodes writes the
 * three children through setters that also cache the text, and doneParse caches the text of parsed
 * children. checkItems validates the cached strings. toWaitingRequestCountDescriptor copies them
 * into a caller-supplied descriptor and returns it.
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.StatsMonitorDescriptor;
import com.elbelio.software.ejb.deployment.WaitingRequestCountDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Hashtable;

public class WaitingRequestCount extends EJBElementNode
{
    /**
     * Cached text of the three children; each stays null until parsed or set.
     */
    private String               enabled              = null;
    private String               high_threshold       = null;
    private String               low_threshold        = null;
    private static String[]      tags =
    {
        "enabled",
        "high-threshold",
        "low-threshold"
    };
    /**
     * Maps each tag to its index in tags, e.g. "low-threshold" to 2; unknown tags give -1 from
     * getChildOrder.
     */
    private static Hashtable     childOrder  = new Hashtable();
    static 
    {
        int size = tags.length;
        for (int i=0; i<size; i++) 
        {
            childOrder.put(tags[i], new Integer(i));
        }
    }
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
    public Hashtable getChildOrder()
    {
        return childOrder;
    }
    public static WaitingRequestCount createNode(XmlDocument xmldoc) throws org.w3c.dom.DOMException
    {
        return (WaitingRequestCount)xmldoc.createElementEx("waiting-request-count");
    }

    /**
     * Reads the waiting-request-count part of the stats monitor descriptor; each setter writes a
     * DOM child and caches the value.
     */
    public static WaitingRequestCount createNodes(XmlDocument       xmldoc,
                                                  StatsMonitorDescriptor object) throws Exception
    {
        WaitingRequestCountDescriptor waitingRequestCountDescriptor = object.getWaitingRequestCountDescriptor();
        WaitingRequestCount waitingRequestCount = WaitingRequestCount.createNode(xmldoc);
        waitingRequestCount.setEnabled(waitingRequestCountDescriptor.getEnabled());
        waitingRequestCount.setHighThreshold(waitingRequestCountDescriptor.getHighThreshold());
        waitingRequestCount.setLowThreshold(waitingRequestCountDescriptor.getLowThreshold());
        return waitingRequestCount;
    }

    /**
     * A later occurrence of the same tag overwrites an earlier one, and other child names are
     * ignored.
     */
    public void doneParse(ParseContext context) throws org.xml.sax.SAXException
    {
        NodeList nl = getChildNodes();
        int len = nl.getLength();
        for (int i=0; i<len; i++)
        {
            Node node = nl.item(i);
            String name = node.getNodeName();
            if (name.equals("enabled"))
            {
                this.enabled = getValueString(node.getChildNodes());
            }
            else if (name.equals("high-threshold"))
            {
                this.high_threshold = getValueString(node.getChildNodes());
            }
            else if (name.equals("low-threshold"))
            {
                this.low_threshold = getValueString(node.getChildNodes());
            }
        }
        return;
    }

    public String getEnabled()
    {
        return this.enabled;
    }

    public String getHighThreshold()
    {
        return this.high_threshold;
    }

    public String getLowThreshold()
    {
        return this.low_threshold;
    }

    private void setEnabled(String enabled) throws org.w3c.dom.DOMException
    {
        replaceText("enabled", enabled, tags);
        this.enabled = enabled;
    }

    private void setHighThreshold(String high_threshold) throws org.w3c.dom.DOMException
    {
        replaceText("high-threshold", high_threshold, tags);
        this.high_threshold = high_threshold;
    }

    private void setLowThreshold(String low_threshold) throws org.w3c.dom.DOMException
    {
        replaceText("low-threshold", low_threshold, tags);
        this.low_threshold = low_threshold;
    }

    /**
     * Throws on the first failure: KDJE37321-E for a missing or blank value, KDJE37322-E for a bad
     * one.
     */
    public void checkItems() throws com.elbelio.software.ejb.cli.ExecuteException
    {
        if (this.enabled == null || this.enabled.trim().equals(""))
        {
            throw new ExecuteException("KDJE37321-E", new Object[]{"enabled"});
        }
        // The match is exact and case-sensitive, so "TRUE" or " true" is rejected.
        if (!this.enabled.equals("true") && !this.enabled.equals("false"))
        {
            throw new ExecuteException("KDJE37322-E", new Object[]{"enabled",this.enabled});
        }
        boolean error = false;
        int high_threshold_value = 0;
        int low_threshold_value = 0;
        if (this.high_threshold == null || this.high_threshold.trim().equals(""))
        {
            throw new ExecuteException("KDJE37321-E", new Object[]{"high-threshold"});
        }
        try
        {
            high_threshold_value = Integer.parseInt(this.high_threshold);
        }
        catch (NumberFormatException error_e)
        {
            error = true;
        }
        if (error)
        {
            throw new ExecuteException("KDJE37322-E", new Object[]{"high-threshold",this.high_threshold});
        }
        if (this.low_threshold == null || this.low_threshold.trim().equals(""))
        {
            throw new ExecuteException("KDJE37321-E", new Object[]{"low-threshold"});
        }
        try
        {
            low_threshold_value = Integer.parseInt(this.low_threshold);
        }
        catch (NumberFormatException error_e)
        {
            error = true;
        }
        if (error)
        {
            throw new ExecuteException("KDJE37322-E", new Object[]{"low-threshold",this.low_threshold});
        }
        // High must be 1..100 and not below low. High "50" with low "60" fails here and is
        // reported against high-threshold.
        if (high_threshold_value < 1 ||
            100 < high_threshold_value ||
            low_threshold_value > high_threshold_value)
        {
            throw new ExecuteException("KDJE37322-E", new Object[]{"high-threshold",this.high_threshold});
        }
        // Stores the canonical form, e.g. "080" becomes "80".
        this.high_threshold = String.valueOf(high_threshold_value);
        // Low must be 0..99. For example, high "80" with low "20" passes both range checks.
        if (low_threshold_value < 0 ||
            99 < low_threshold_value ||
            high_threshold_value < low_threshold_value)
        {
            throw new ExecuteException("KDJE37322-E", new Object[]{"low-threshold",this.low_threshold});
        }
        this.high_threshold = String.valueOf(high_threshold_value);
    }

    /**
     * Copies the cached strings as they stand into the given descriptor and returns that same
     * object.
     */
    public WaitingRequestCountDescriptor toWaitingRequestCountDescriptor(
            WaitingRequestCountDescriptor object)
                throws Exception
    {
        object.setEnabled(getEnabled());
        object.setHighThreshold(getHighThreshold());
        object.setLowThreshold(getLowThreshold());
        return object;
    }
}
