/*
 * Holds one ejb-ref element and caches its two text children, the reference name and the link, in
 * fields. The fields are filled either by doneParse once the parser has built the children, or by
 * the setters, which update the DOM text child and the field together so the two agree.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class EjbRef extends EJBElementNode
{

	private String refName = null;
	private String link = null;
	/**
	 * Child element names this node handles; passed to replaceText with each change.
	 */
	private String 	[] refTags	= {"ejb-ref-name", "ejb-link"};



	public static EjbRef createNode(ApplicationDescriptor appDesc, String refName, String link) throws DOMException {
		EjbRef newNode = (EjbRef)appDesc.getDocument().createElementEx("ejb-ref");
		newNode.setRefName(refName);
		newNode.setLink(link);
		return newNode;
	}


	public void doneParse (ParseContext ctx) throws SAXException
	{
		NodeList nodeList = getChildNodes();

		for (int i=0; i<nodeList.getLength(); i++) {
			Node 	tmpNode	= (Node)nodeList.item(i);
			String	type	= tmpNode.getNodeName();

			// Other children are ignored, and if a name appears twice the later value wins.
			if (type.equals("ejb-ref-name"))
				refName = getValueString (tmpNode.getChildNodes());
			else if (type.equals("ejb-link"))
				link = getValueString (tmpNode.getChildNodes());
		}
	}


// public API

	public void setRefName (String refName) throws DOMException {
		replaceText("ejb-ref-name", refName, refTags);
		this.refName = refName;
	}

	public String getRefName () {
		return this.refName;
	}



	public void setLink (String link) throws DOMException {
		replaceText("ejb-link", link, refTags);
		this.link = link;
	}

	public String getLink () {
		return this.link;
	}

}
