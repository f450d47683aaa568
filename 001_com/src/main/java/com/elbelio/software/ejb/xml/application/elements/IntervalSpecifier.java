package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Element node for "interval-specifier", holding start-time and end-time as text. The fields
 * mirror the child text nodes and are filled by doneParse or by the setters.
 */
public class IntervalSpecifier extends EJBElementNode {
    private String startTime = null;        // refTag[0]
    private String endTime = null;            // refTag[1]

    // refTags for replacing nodes
    private String[] refTags = {
        "start-time",                         // index 0
        "end-time"                            // index 1
    };

    /* Element constructor
     */
    public IntervalSpecifier() {
        super();
    }
    
    /* Class constructor
     */
    public static IntervalSpecifier createNode(ApplicationDescriptor xmlDoc, 
                                               String startTime,
                                               String endTime)
                                   throws DOMException {
        // The cast holds only if the document's createElementEx returns an IntervalSpecifier for
        // this tag name.
        IntervalSpecifier intSpec =
            (IntervalSpecifier)xmlDoc.getDocument().createElementEx("interval-specifier");
        // Start time is set before end time, so a new node gets its children in refTags order.
        intSpec.setStartTime(startTime);
        intSpec.setEndTime(endTime);
        return intSpec;
    }

    /* This method is called after parsing the child nodes
     */
    public void doneParse(ParseContext ctx) throws SAXException {
        NodeList list = getChildNodes();
        
        // Child tags not listed in refTags are skipped. If a tag repeats, the last occurrence
        // wins.
        for ( int i = 0; i < list.getLength(); i++ ) {
            Node node = list.item(i);
            String nodeName = node.getNodeName();

            if ( nodeName.equals("start-time") ) {
                startTime = getValueString(node.getChildNodes());
            } 
            else if ( nodeName.equals("end-time") ) {
                endTime = getValueString(node.getChildNodes());
            }
        }
    }

    /* Set method for the start-time element field.
     */
    public void setStartTime(String startTime) throws DOMException {
        // Append to detailed node list - index 0
        replaceText("start-time", startTime, refTags);
        // The field is updated only after replaceText returns, so a DOMException leaves the old
        // value in place.
        this.startTime = startTime;   
    }

    /* Get method for the start-time element field.
     */
    public String getStartTime() {
        return startTime;
    }
    
    /* Set method for the end-time element field.
     */
    public void setEndTime(String endTime) throws DOMException {
        // Append to detailed node list - index 1
        replaceText("end-time", endTime, refTags);
        this.endTime = endTime;   
    }

    /* Get method for the end-time element field.
     */
    public String getEndTime() {
        return endTime;
    }

    /* utility methods
     */
    public String toString() {
        return "IntervalSpecifier";
    }
}
