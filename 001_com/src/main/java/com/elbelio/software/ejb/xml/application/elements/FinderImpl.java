/*
 * Holds a finder-impl element with two text children, the finder name and its where clause, cached
 * in fields. doneParse reads them once parsing has built the children, and the setters write the
 * DOM text and the field together.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class FinderImpl extends EJBElementNode
{
	private String finderName	= null;
	private String clause		= null;
	/**
	 * Child names this node handles, handed to replaceText with each change.
	 */
	private String 	[] refTags	= {"finder-name", "where-clause"};



	/**
	 * The cast requires the document to create a FinderImpl for the finder-impl name; createNode
	 * then sets both children.
	 */
	public static FinderImpl createNode(ApplicationDescriptor appDesc, String name, String clause) throws DOMException {
		FinderImpl newNode	= (FinderImpl)appDesc.getDocument().createElementEx("finder-impl");
		newNode.setFinderName(name);
		newNode.setClause(clause);
		return newNode;
	}


	public void doneParse (ParseContext ctx) throws SAXException
	{
		NodeList nodeList = getChildNodes();

		for (int i=0; i<nodeList.getLength(); i++) {
			Node 	tmpNode	= (Node)nodeList.item(i);
			String	type	= tmpNode.getNodeName();

			// Unknown children are skipped, and a repeated name keeps its last value.
			if (type.equals("finder-name"))
				finderName = getValueString (tmpNode.getChildNodes());
			else if (type.equals("where-clause"))
				clause = getValueString (tmpNode.getChildNodes());
		}
	}


// public API

	public void setFinderName (String finderName) throws DOMException {
		replaceText("finder-name", finderName, refTags);
		this.finderName = finderName;
	}

	public String getFinderName () {
		return this.finderName;
	}



	public void setClause (String clause) throws DOMException {
		replaceText("where-clause", clause, refTags);
		this.clause = clause;
	}

	public String getClause () {
		return this.clause;
	}

}
