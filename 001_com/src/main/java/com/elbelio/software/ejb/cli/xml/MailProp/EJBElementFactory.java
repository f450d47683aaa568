/*
 * Element factory and SAX content handler used to build mail-property documents: tags registered
 * in DTDTags become instances of their own node classes, and any other tag becomes a plain
 * ElementNode. While a parse runs, each created element is pushed on a stack and one is popped per
 * end tag. This way each custom node receives doneParse once its children are attached.
 */
package com.elbelio.software.ejb.cli.xml.MailProp;

import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.tree.ElementEx;
import com.elbelio.software.ejb.xmlparser.tree.ElementFactory;
import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocumentBuilder;

import java.util.Stack;

import org.xml.sax.SAXException;

public class EJBElementFactory extends XmlDocumentBuilder
    implements ElementFactory
{
    private MailProperty mp;
    /**
     * True between startDocument and endDocument, except while a doneParse call is running.
     */
    private boolean mFromParser;
    private Stack mElmStack;

    public EJBElementFactory(MailProperty mp)
    {
        this.mp = mp;
        this.mFromParser = false;
        this.mElmStack = new Stack();
    }

    public ElementEx createElementEx(String tag)
    {
        try
        {
            Class cls = DTDTags.get(tag);
            if (cls != null)
            {
                // Requires the registered class to have an accessible no-argument constructor.
                EJBElementNode en = (EJBElementNode) cls.newInstance();
                this.mElmStack.push(en);
                return en;
            }
            ElementNode e = new ElementNode();
            // Plain elements are tracked only while parsing, because only then will a matching
            // endElement pop them.
            if (this.mFromParser)
                this.mElmStack.push(e);
            return e;
        }
        catch (Exception e)
        {
            // Any failure is reported on standard output and the method returns null instead of
            // throwing.
            System.out.println("EJBElementFactory:createElementEx failed");
        }
        return null;
    }

    public ElementEx createElementEx(String namespaceURI,
                                     String tag)
    {
        return createElementEx(tag);
    }

    public void startDocument()
        throws SAXException
    {
        super.startDocument();
        this.mFromParser = true;
    }

    public void endElement(String namespaceURI, String localName, String qName)
        throws SAXException
    {
        super.endElement(namespaceURI, localName, qName);
        Object obj = this.mElmStack.pop();
        if (obj instanceof EJBElementNode){
            // The flag is cleared while doneParse runs, so plain elements it creates are not
            // pushed and cannot unbalance the stack. doneParse receives no ParseContext.
            this.mFromParser = false;
            ((EJBElementNode) obj).doneParse(null);
            this.mFromParser = true;
        }
    }

    public void endDocument()
        throws SAXException
    {
        super.endDocument();
        this.mFromParser = false;
    }
}
