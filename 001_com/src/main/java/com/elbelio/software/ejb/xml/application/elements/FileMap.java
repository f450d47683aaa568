/*
 * Holds a file-map element: a file-path text child plus lists of file-cmp-field and finder-impl
 * child nodes. doneParse collects the path and the two lists. The setters swap the DOM children
 * and the cached values together, and the getters return copies so callers cannot change the
 * tracked lists.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class FileMap extends EJBElementNode
{
	private String 	path		= null;
	private Vector	cmpFields	= new Vector();
	private Vector	finderImpls	= new Vector();
	/**
	 * Child names this node handles, given to replaceText and insertNodes.
	 */
	private String	[] refTags	= {"file-path", "file-cmp-field", "finder-impl"};



	public static FileMap createNode(ApplicationDescriptor appDesc, String path) throws DOMException {
		FileMap newNode	= (FileMap)appDesc.getDocument().createElementEx("file-map");
		newNode.setPath(path);
		return newNode;
	}


	/**
	 * Cmp fields and finder impls are kept as nodes, both in document order, as setCmpFields and
	 * setFinderImpls take them; fields are appended, so a second parse duplicates entries.
	 */
	public void doneParse (ParseContext ctx) throws SAXException
	{
		NodeList nodeList = getChildNodes();

		for (int i=0; i<nodeList.getLength(); i++) {
			Node 	tmpNode	= (Node)nodeList.item(i);
			String	type	= tmpNode.getNodeName();

			if (type.equals("file-path"))
				path = getValueString (tmpNode.getChildNodes());
			else if (type.equals("file-cmp-field"))
				cmpFields.addElement (tmpNode);
			else if (type.equals("finder-impl"))
				finderImpls.addElement (tmpNode);
		}
	}


// public API

	public void setPath (String path) throws DOMException {
		replaceText("file-path", path, refTags);
		this.path = path;
	}

	public String getPath () {
		return this.path;
	}



	public void setCmpFields (Vector cmpFields) throws DOMException {
		// Old field nodes leave the tree before the new ones are inserted, and the list is copied
		// so the caller's Vector stays separate.
		removeNodes(this.cmpFields);
		insertNodes(cmpFields, refTags);
		this.cmpFields = (Vector)cmpFields.clone();
	}

	public Vector getCmpFields () {
		// Shallow copy: the node objects are shared, only the Vector is new.
		return (Vector)cmpFields.clone();
	}



	public void setFinderImpls (Vector finderImpls) throws DOMException {
		// Same replace-then-copy sequence as setCmpFields, applied to finder-impl nodes.
		removeNodes(this.finderImpls);
		insertNodes(finderImpls, refTags);
		this.finderImpls = (Vector)finderImpls.clone();
	}

	public Vector getFinderImpls () {
		return (Vector)finderImpls.clone();
	}

}
