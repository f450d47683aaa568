/*
 * Holds a ref-libraries element as an ordered list of classpath strings kept alongside its
 * classpath children. createNode with a vector rewrites both the children and the list, doneParse
 * appends the text of each parsed classpath child, and checkItems rejects an empty entry.
 */
package com.elbelio.software.ejb.cli.xml.AppProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.SAXException;

/* ********************************************
 *
 *
 *
 * AppProp :: RefLibraries
 *
 *
 *
 **********************************************/

public class RefLibraries extends EJBElementNode {

	/**
	 * Entries are in the same order as the classpath children. getClassPaths returns this same
	 * vector object, so callers see later changes.
	 */
	private Vector// classpath is String
						classPaths = new Vector();

	private static String[] tags = {
		"classpath"
	};


	/* ---------------- Table of child order --------------- */
	private static Hashtable childOrder = new Hashtable();

	static {
		for (int i=0; i<tags.length; i++) {
			childOrder.put(tags[i], new Integer(i));
		}
	}

	public int getChildOrder(String nodeName) {
		Integer to = (Integer) childOrder.get(nodeName);
		return (to!=null)? to.intValue() : -1;
	}
	public Hashtable getChildOrder() {
		return childOrder;
	}

	// Entry point
	public static RefLibraries createNode(XmlDocument doc)
		throws org.w3c.dom.DOMException
	{
		return
		(RefLibraries)doc.createElementEx("ref-libraries");
	}

	public static RefLibraries createNode(XmlDocument doc, Vector classPaths)
			throws Exception
	{
		RefLibraries rl = RefLibraries.createNode(doc);
		rl.setClassPaths(classPaths);
		return rl;
	}


	// Parse
	public void doneParse(ParseContext ctx) throws SAXException {
		NodeList nl = getChildNodes();
		for(int i=0; i<nl.getLength(); i++) {
			Node node = nl.item(i);
			String name = node.getNodeName();
			if (name.equals("classpath")) {
				// Appends without clearing first, so parsing adds to whatever the list already
				// holds.
				this.classPaths.addElement( getValueString(node.getChildNodes()) );
			}
		}
	}
	public Vector getClassPaths() { return classPaths; }

	private void setClassPaths(Vector classPaths) throws Exception
	{
		// Removes the children for the current entries before the list is cleared. A null argument
		// leaves both the element and the list empty.
		removeChildren(this.classPaths);
		this.classPaths.removeAllElements();
		if (classPaths != null) {
			for (int i=0; i< classPaths.size(); i++) {
				this.classPaths.addElement(classPaths.elementAt(i));
				// Each entry is cast to String, so the cast throws if an entry is not a String.
				addTextElement("classpath",
												(String)classPaths.elementAt(i),
												false);
			}
		}
	}

	// Rejects empty class paths
	public void checkItems() throws Exception {
		Vector vec = (Vector)getClassPaths();
		for (int i =0; i < vec.size(); i++) {
			String type = (String)vec.elementAt(i);
			if (type.equals("")) {
				Object[] args = {"classpath"};
				throw new ExecuteException("KDJE37321-E", args);
			}
		}
	}
}
