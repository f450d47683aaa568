/*
 * Builds the element tree while a document is parsed or assembled. createElementEx looks the tag
 * up in DTDTags and instantiates the registered EJBElementNode subclass, falling back to a plain
 * ElementNode. Created elements go on mElmStack, and endElement pops the matching one and, for a
 * registered node, calls doneParse so that node can read its finished children. mFromParser is
 * true between startDocument and endDocument and is cleared while doneParse runs.
 */
package com.elbelio.software.ejb.cli.xml.ConnectorProp;

import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.tree.ElementEx;
import com.elbelio.software.ejb.xmlparser.tree.ElementFactory;
import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocumentBuilder;

import java.util.Stack;

import org.xml.sax.SAXException;

public class EJBElementFactory extends XmlDocumentBuilder implements ElementFactory
{

	public EJBElementFactory( ConnectorProperty cp )
	{

		this.cp = cp;
		mFromParser = false;
		mElmStack = new Stack();
	}

	public ElementEx createElementEx(String tag)
	{
		try
		{
			Class nc;
			ElementNode peer = null;
			nc = DTDTags.get(tag);
			if(nc != null)
			{
				peer = (EJBElementNode)nc.newInstance();
				mElmStack.push(peer);
			}else
			{
				peer = new ElementNode();
				// Plain elements created outside parsing are not pushed, since no endElement will
				// pop them.
				if(mFromParser)
					mElmStack.push(peer);
			}
			return peer;
		}catch(Exception e)
		{
			System.out.println("EJBElementFactory:createElementEx failed");
		}
		// Any failure, such as a registered class that cannot be instantiated or cast, ends here
		// with null.
		return null;
	}

	public ElementEx createElementEx(String uri, String local)
	{
		return createElementEx(local);
	}

	public void startDocument() throws SAXException
	{
		super.startDocument();
		mFromParser = true;
	}

	public void endElement(String uri,String local,String qname)
			throws SAXException
	{
		super.endElement(uri,local,qname);
		Object otree = mElmStack.pop();
		if(otree instanceof EJBElementNode)
		{
			mFromParser = false;
			EJBElementNode tree = (EJBElementNode)otree;
			tree.doneParse(null);
			mFromParser = true;
		}
	}

	public void endDocument() throws SAXException
	{
		super.endDocument();
		mFromParser = false;
	}

	private ConnectorProperty cp;

	// true while elements are being created by the parser
	private boolean mFromParser;
	// elements currently open during parsing
	private Stack mElmStack;
}
