/*
 * Represents a datasource configuration element that keeps the text of its DataSource,
 * ConnectionPoolDataSource and XADataSource children in fields. The fields are filled from the
 * child elements when parsing of the element ends, and each setter first edits the DOM child,
 * passing the tags array as the child order, and then updates the field, so that the getters and
 * the document agree.
 */
package com.elbelio.software.ejb.cli.xml.DSConfig.elements;

import com.elbelio.software.ejb.cli.xml.DSConfig.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class HitachiDSConfig extends EJBElementNode {

	private String datasource         = null;
	private String connectionPoolDatasource = null;
	private String xaDatasource       = null;
	private XmlDocument xmlDoc        = null;
	/**
	 * Order of the three child elements, passed to replaceText to position a newly inserted child.
	 */
	private static String[] tags      = {"DataSource", "ConnectionPoolDataSource", "XADataSource"};

	public static HitachiDSConfig createNode(XmlDocument doc) throws DOMException {
		// The cast succeeds only when the document's element factory maps this tag to this class;
		// any other node type throws ClassCastException.
		return (HitachiDSConfig)doc.createElementEx("hitachi-datasource-configuration");
	}

	public void doneParse(ParseContext ctx) throws SAXException {

		NodeList nodes = getChildNodes();
		// Children with other names, including text nodes between elements, are skipped; if a name
		// repeats, the last occurrence wins.
		for (int i = 0; i <nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String name = node.getNodeName();
			if (name.equals("DataSource") ) {
				datasource = getValueString(node.getChildNodes());
			} else if (name.equals("ConnectionPoolDataSource")) {
				connectionPoolDatasource = getValueString(node.getChildNodes());
			} else if (name.equals("XADataSource")) {
				xaDatasource = getValueString(node.getChildNodes());
			}
		}
	}

	/** Set XmlDocument */
	public void setXmlDoc(XmlDocument doc) {
		this.xmlDoc = doc;
	}
	/** Get XmlDocument */
	public XmlDocument getXmlDoc() {
		return this.xmlDoc ;
	}

	public String getDataSource() { return datasource; }
	public void setDataSource(String value) throws DOMException {
		// The DOM is changed before the field, so a DOMException here leaves the cached value as
		// it was.
		replaceText("DataSource", value, tags);
		datasource = value;
	}

	public String getConnectionPoolDataSource() { return connectionPoolDatasource; }
	public void setConnectionPoolDataSource(String value) throws DOMException {
		replaceText("ConnectionPoolDataSource", value, tags);
		connectionPoolDatasource = value;
	}

	public String getXADataSource() { return xaDatasource; }
	public void setXADataSource(String value) throws DOMException {
		replaceText("XADataSource", value, tags);
		xaDatasource = value;
	}
}
