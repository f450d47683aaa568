/*
 * Builds and reads a hitachi-datasource-property element that holds a description, a display name,
 * property children and an optional PoolConfiguration. createNode(doc, rsDesc) converts a resource
 * descriptor: it scans the resources, gathers XADataSource implementation properties into
 * DSProperty nodes keyed by name, sorts them by name ignoring case, and sets them along with the
 * descriptor's texts. doneParse fills the same fields from a parsed document. Setters change the
 * DOM first and the cached field second. checkItems validates the display name and then runs the
 * pool configuration's own check.
 */
package com.elbelio.software.ejb.cli.xml.DSProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.DSProp.EJBElementNode;
import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class HitachiDSProp extends EJBElementNode {

	/**
	 * The description 
	 */
	private String description = null;

	/**
	 * The display-name
	 */
	private String displayName = null;

	/**
	 * The DSProperty nodes
	 */
	private Vector properties = new Vector();

	/**
	 * The poolConfiguration
	 */
	private PoolConfiguration poolConfiguration = null;

	private XmlDocument xmlDoc = null;

	/**
	 * Child element names in their required order, passed to replaceText, insertNodes and
	 * replaceNode.
	 */
	private static String[] tags = {
		"description",
		"display-name",
		"property",
		"PoolConfiguration"
	};		//要素仕様順

	public static HitachiDSProp createNode(XmlDocument doc)
				throws DOMException {
		return(HitachiDSProp) doc.createElementEx("hitachi-datasource-property");
	}

	/**
	 * Example: two XADataSource resources that both define user yield one user property, whose
	 * XADataSource value comes from the resource read last.
	 */
	public static HitachiDSProp createNode(XmlDocument doc, ResourceDescriptor rsDesc)
		throws Exception {
		HitachiDSProp resdef = HitachiDSProp.createNode(doc);

		Hashtable propTable = new Hashtable();
		PoolConfiguration xaPoolConfiguration = null;
		PoolConfiguration ds_cpPoolConfiguration = null;

		// Only two resource kinds are used. A DataSource whose implementation class is
		// XAConnectionPool supplies the pool configuration, and the last such resource wins. Each
		// XADataSource resource contributes properties, and all other types are skipped.
		Vector resList = rsDesc.getResources();
		for (int i = 0; i < resList.size() ; i++) {
			Resource res = (Resource)resList.elementAt(i);
			String resType = res.getResType();
			String ResImpl = res.getJavaImpl().getClassNode().getClassName();
			if (resType.equals("javax.sql.DataSource")) {
				if (ResImpl.equals("com.elbelio.software.ejb.resource.XAConnectionPool")) {
					xaPoolConfiguration = PoolConfiguration.createNode(doc, res);
				}
			} else if (resType.equals("javax.sql.XADataSource")) {
				collectProperties(doc, propTable, res, "javax.sql.XADataSource");
			}
		}

		// Hashtable order is unspecified, so the values are copied out and sorted by name ignoring
		// case; for example Password, url and User sort in that order.
		Vector properties = new Vector(propTable.size());
		Enumeration e = propTable.elements();
		while (e.hasMoreElements())
			properties.addElement(e.nextElement());
		Collections.sort(properties, new Comparator() {
			public int compare(Object a, Object b) {
				DSProperty p1 = (DSProperty)a;
				DSProperty p2 = (DSProperty)b;
				return p1.getName().compareToIgnoreCase(p2.getName());
			}
		});

		String description = rsDesc.getDescription();
		String displayName = rsDesc.getDisplayName();

		// Null descriptor texts are stored as empty strings, not null.
		resdef.setDescription((description != null) ? description : "");
		resdef.setDisplayName((displayName != null) ? displayName : "");
		// With no collected properties, setProperties is not called and existing property children
		// stay.
		if (properties.size() != 0) resdef.setProperties(properties);

		// The XA pool configuration is preferred over ds_cpPoolConfiguration; when neither is set,
		// no PoolConfiguration child is set.
		PoolConfiguration poolConfiguration = null;
		if (xaPoolConfiguration != null) {
			poolConfiguration = xaPoolConfiguration;
		} else if (ds_cpPoolConfiguration != null) {
			poolConfiguration = ds_cpPoolConfiguration;
		}
		if (poolConfiguration != null) resdef.setPoolConfiguration(poolConfiguration);

		return resdef;
	}

	/**
	 * Merges one resource's implementation properties into propTable, creating one DSProperty per
	 * distinct name the first time it is seen and reusing it afterwards.
	 */
	private static void collectProperties(XmlDocument doc,
			Hashtable propTable, Resource res, String datasourceclass) throws Exception {
		Enumeration temp = res.getJavaImpl().getProperties().elements();
		while (temp.hasMoreElements()) {
			Property property = (Property)temp.nextElement();
			String name = property.getPropertyName();
			// DataSourceName, FileName and DriverName never become property elements.
			if (name.equals("DataSourceName") || name.equals("FileName")) {
				// 除外対象
			} else if (name.equals("DriverName")) {
				// 除外対象はドライバー
			} else {
				// それ以外
				DSProperty prop = (DSProperty)propTable.get(name);
				if (prop == null) {
					prop = DSProperty.createNode(doc);
					prop.setName(name);
					propTable.put(name, prop);
				}
				String value = property.getPropertyValue();
				// A missing value falls back to the property's declared default.
				if (value == null) value = property.getPropertyDefaultValue();
				// Only the XADataSource value is recorded; for any other datasourceclass the
				// property gets a name only.
				if (datasourceclass.equals("javax.sql.XADataSource")) {
					prop.setXADataSource(value);
				}
			}
		}
	}

	/**
	 * Property children are appended to the existing list in document order, and the
	 * PoolConfiguration child is cast, so the parser must have created it as a PoolConfiguration
	 * node.
	 */
	public void doneParse(ParseContext ctx) throws SAXException {
		// 子要素の共通属性取得
		NodeList nl = getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node elm = nl.item(i);
			String nodeName = elm.getNodeName();
			if (nodeName.equals("description")) {
				description = getValueString(elm.getChildNodes());
			} else if (nodeName.equals("display-name")) {
				displayName = getValueString(elm.getChildNodes());
			} else if (nodeName.equals("property")) {
				properties.addElement(elm);
			} else if (nodeName.equals("PoolConfiguration")) {
				poolConfiguration = (PoolConfiguration)elm;
			}
		}
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) throws DOMException {
		replaceText("description", description, tags);
		this.description = description;
	}

	public String getDisplayName() {
		return displayName;
	}
	
	public void setDisplayName(String displayName) throws DOMException {
		replaceText("display-name", displayName, tags);
		this.displayName = displayName;
	}

	/**
	 * Returns a shallow copy, so adding or removing entries leaves this node's list alone, while
	 * the DSProperty nodes themselves are shared.
	 */
	public Vector getProperties() {
		return (Vector)properties.clone();
	}

	/**
	 * Removes the current property nodes from the tree, inserts the new ones at the place given by
	 * tags, and keeps a copy so later changes to the caller's vector don't reach the field.
	 */
	public void setProperties(Vector properties) throws DOMException {
		removeNodes(this.properties);
		insertNodes(properties, tags);
		this.properties = (Vector)properties.clone();
	}

	public PoolConfiguration getPoolConfiguration() {
		return poolConfiguration;
	}	

	public void setPoolConfiguration(PoolConfiguration poolConfiguration) throws DOMException {
		replaceNode(poolConfiguration, tags);
		this.poolConfiguration =  poolConfiguration;
	}

	/**
	 * With no descriptor, the display name is always checked. With a descriptor, it is checked
	 * only when it differs from the descriptor's name. A blank name, one rejected by
	 * Util.isDisplayName, or one over 240 characters after trimming raises an ExecuteException.
	 * The pool configuration is checked last.
	 */
	public void checkItems(ResourceDescriptor rsDesc) throws ExecuteException {
		if (rsDesc == null) {
			// A null display name (no display-name child parsed) is treated as blank.
			if (getDisplayName() == null || getDisplayName().trim().equals(""))
				throw new ExecuteException("KDJE37321-E", new Object[] {"display-name"});
				if (!Util.isDisplayName(getDisplayName())) {
					throw new ExecuteException("KDJE37322-E",
							new Object[] {"display-name", getDisplayName()});
				}
				// Example: 241 characters after trimming fails and 240 passes; leading and
				// trailing spaces don't count.
				if (getDisplayName().trim().length() > 240) {
					throw new ExecuteException("KDJE37322-E",
							new Object[] {"display-name", getDisplayName()});
				}
		} else {
			// Null-aware inequality: when both names are null they count as equal and the checks
			// are skipped.
			if (rsDesc.getDisplayName() == null ? getDisplayName() != null
					: !rsDesc.getDisplayName().equals(getDisplayName())) {
				if (getDisplayName() == null || getDisplayName().trim().equals(""))
					throw new ExecuteException("KDJE37321-E", new Object[] {"display-name"});
				if (!Util.isDisplayName(getDisplayName())) {
					throw new ExecuteException("KDJE37322-E",
							new Object[] {"display-name", getDisplayName()});
				}
				if (getDisplayName().trim().length() > 240) {
					throw new ExecuteException("KDJE37322-E",
							new Object[] {"display-name", getDisplayName()});
				}
			}
		}
		checkPoolConfiguration();
	}

	/**
	 * A missing pool configuration is not an error.
	 */
	private void checkPoolConfiguration() throws ExecuteException {
		PoolConfiguration poolConfiguration = getPoolConfiguration();
		if (poolConfiguration != null)
			poolConfiguration.checkItems();
	}
}
