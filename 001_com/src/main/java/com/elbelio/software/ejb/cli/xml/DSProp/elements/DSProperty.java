/*
 * Wraps a property element and caches the text of its name and XADataSource children in fields.
 * doneParse fills the cache from parsed children, and each setter first rewrites the child text
 * through replaceText and then stores the value, so the tree and the fields stay in step.
 */
package com.elbelio.software.ejb.cli.xml.DSProp.elements;

import com.elbelio.software.ejb.cli.xml.DSProp.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class DSProperty extends EJBElementNode {
	/**
	 * The name of dsproperty
	 */
	private String name = null;

	/**
	 * The dataSource value
	 */
	private String ds = null;

	/**
	 * The ConnectionPoolDataSource value
	 */
	private String cp = null;

	/**
	 * The XADataSource value
	 */
	private String xa = null;

	/**
	 * Names of the child elements this node writes, in the required order, passed to replaceText
	 * on each set.
	 */
	private static String[] tags = {
		"name",
		"XADataSource"
	};		//要素仕様順

	public static DSProperty createNode(XmlDocument doc)
				throws DOMException {
		return(DSProperty) doc.createElementEx("property");
	}

	public void doneParse(ParseContext ctx) throws SAXException {
		// 子要素の共通属性取得
		NodeList nl = getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node elm = nl.item(i);
			String nodeName = elm.getNodeName();
			// Children with other names are ignored, and a repeated child overwrites the earlier
			// value, so the last one wins.
			if (nodeName.equals("name")) {
				name = getValueString(elm.getChildNodes());
			} else if (nodeName.equals("XADataSource")) {
				xa = getValueString(elm.getChildNodes());
			}
		}
	}

	public String getName() {
		return name;
	}
	/**
	 * The tree is changed before the field, so a DOMException from replaceText leaves the cached
	 * name as it was.
	 */
	public void setName(String name) throws DOMException {
		replaceText("name", name, tags);
		this.name = name;
	}
	
	public String getXADataSource() {
		return xa;
	}
	public void setXADataSource(String xa) throws DOMException {
		replaceText("XADataSource", xa, tags);
		this.xa = xa;
	}
}
