package com.elbelio.software.ejb.xml.ejb;

import com.elbelio.software.ejb.xml.ejb.elements.Tags;
import com.elbelio.software.ejb.xmlparser.tree.ElementEx;
import com.elbelio.software.ejb.xmlparser.tree.ElementFactory;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocumentBuilder;

import java.util.Stack;

import org.xml.sax.SAXException;

/**
 * Builds the element tree, creating a registered node class for each known tag and a
 * BasicElementNode for any other tag.
 */
public class EJBElementFactory extends XmlDocumentBuilder implements ElementFactory
{

    private XmlDeploymentDescriptor dd;

    private Stack elementStack;

    private boolean fromParser;

    public boolean debug = Boolean.getBoolean("ejbcommon.xmlelementfactory.debug");

    public EJBElementFactory(XmlDeploymentDescriptor dd)
    {
        this.dd=dd;
        fromParser=false;
        elementStack = new Stack();
    }
    
    public ElementEx createElementEx(String parm) {
        try {
            Class cTag=Tags.get(parm);
            if (cTag != null) {
                if (debug) System.out.println("Class name is : "+cTag.getName());
                // Registered tag classes must have a public no-argument constructor and extend
                // EJBElementNode; otherwise null is returned.
                EJBElementNode eNode=(EJBElementNode)cTag.newInstance();
                //
                //    Store the current descriptor information, as elements
                // may need to be updated internally
                //
                eNode.setXmlDeploymentDescriptor(dd); // could be null for standalone updates
                // Registered nodes, like basic nodes, are pushed only while a document is
                // being parsed, because endElement pops once per element.
                if (fromParser) elementStack.push(eNode);
                return eNode;
            }
            else {
                // provide a basic implementation for new, undeveloped features
                BasicElementNode bNode=new BasicElementNode();
                // Basic nodes created outside parsing, for example during later edits, must not be
                // pushed or they would leave stale entries on the stack.
                if (fromParser) elementStack.push(bNode);
                return bNode;
            }
        }
        catch (Exception e) {
            System.out.println("EJBElementFactory:createElementEx failed");
            return null;
        }
    }

    public ElementEx createElementEx(String parm1, String parm2)
    {
        System.out.println("URI: "+parm1+", TAG: "+parm2);
        return createElementEx(parm2);
    }

    public void startDocument() throws SAXException {
        super.startDocument();
        fromParser=true;
    }

    public void endDocument() throws SAXException {
        super.endDocument();
        fromParser=false;
    }
  
    public void endElement(String namespaceURI, String localName, String qName)  throws SAXException {
        // do the regular stuff
        super.endElement(namespaceURI, localName, qName);
          
        // do the callback stuff
        if (debug) System.out.println("ejb.EJBElementFactory.endElement:namespaceURI="+namespaceURI+
                                          ",localName="+localName+
                                          ",qName="+qName);
       
        // if an EJBElementNode, call its doneParse method
        Object o = elementStack.pop();
        if (o instanceof EJBElementNode) {
            // fromParser is turned off during doneParse, so any basic nodes created by the
            // callback are not pushed onto the stack.
            fromParser=false;
            ((EJBElementNode)o).doneParse(null);
            fromParser=true;
        }
    }
  
}
