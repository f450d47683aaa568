/*
 * Represents the interceptors element, which groups interceptor entries with their descriptions.
 * createNode(owner, bundle) reads the bundle's Interceptors descriptor and writes its
 * descriptions, or an empty description when there are none. It then hands the entry list to
 * Interceptor.createNode and installs the resulting vector through setInterceptor. doneParse does
 * the reverse after parsing, collecting descriptions by language and keeping the interceptor child
 * nodes.
 */
package com.elbelio.software.ejb.cli.xml.EjbJarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class Interceptors extends EJBElementNode {

	private Map descriptions = new HashMap();

	private Vector interceptor = new Vector();

	private ExecuteException xmlLangError = null;

	/**
	 * Tag order shared by all instances: childOrder maps "display-name" to 0 and "interceptor" to
	 * 1.
	 */
	private static String[] tags = { "display-name", "interceptor" };

	private static Hashtable childOrder = new Hashtable();
	static {
		for (int i = 0; i < tags.length; i++) {
			childOrder.put(tags[i], new Integer(i));
		}
	}

	/**
	 * Any name absent from childOrder gives -1.
	 */
	public int getChildOrder(final String child) {
		Integer order = (Integer) childOrder.get(child);
		return (null != order) ? order.intValue() : -1;
	}

	public Hashtable getChildOrder() {
		return childOrder;
	}

	public static Interceptors createNode(XmlDocument owner)
			throws DOMException {
		return (Interceptors) owner.createElementEx("interceptors");
	}

	/**
	 * Uses the bundle's Interceptors descriptor directly, so if getInterceptors returns null, the
	 * first call on it throws NullPointerException.
	 */
	public static Interceptors createNode(XmlDocument owner,
			EjbBundleDescriptor ejbBundleDescriptor) throws Exception {
		com.elbelio.software.ejb.deployment.Interceptors descriptor = ejbBundleDescriptor
				.getInterceptors();
		Interceptors node = createNode(owner);
		if (descriptor.getDescriptionSet() != null
				&& descriptor.getDescriptionSet().size() > 0) {
			node.setDescriptions(descriptor.getDescriptionSet());
		} else {
			node.setEmptyDescription();
		}
		node.setInterceptor(Interceptor.createNode(owner, descriptor.getInterceptor()));
		return node;
	}

	public void doneParse(final ParseContext context) throws SAXException {
		NodeList nodes = getChildNodes();

		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String name = node.getNodeName();
			if (name.equals("description")) {
				String msg = getValueString(node.getChildNodes());
				Node attr = node.getAttributes().getNamedItem("xml:lang");
				String key = null;
				if (attr != null) {
					key = attr.getNodeValue();
				} else {
					key = "en";
				}
				// A second description in the same language replaces the first text and records an
				// ExecuteException naming the key. This includes two descriptions with no
				// xml:lang, since both map to "en".
				if (descriptions.put(key, msg) != null) {
					xmlLangError = new ExecuteException("KDJE37378-E",
							new Object[] { "description", "xml:lang", key });
				}
			} else if (name.equals("interceptor")) {
				// Interceptor children are kept as nodes in document order.
				interceptor.addElement(node);
			}
		}
	}

	public Map getDescriptions() {
		return this.descriptions;
	}

	public Vector getInterceptor() {
		return this.interceptor;
	}

	/**
	 * Clears the old map and then replaces it, so a map obtained earlier from getDescriptions is
	 * emptied.
	 */
	private void setDescriptions(Set descriptionSet) throws DOMException,
			Exception {
		descriptions.clear();
		Map local = new HashMap();
		Object[] obj = descriptionSet.toArray();

		for (int i = 0; i < obj.length; i++) {
			LangKeeper lang = (LangKeeper) obj[i];
			String key = lang.getXmlLang();
			String msg = lang.getTagText();
			addText_LangElement("description", msg, key, false);
			local.put(key, msg);
		}
		descriptions = local;
	}

	/**
	 * Replaces the held interceptor nodes with the new ones and stores a shallow copy of the
	 * vector.
	 */
	private void setInterceptor(Vector interceptor) throws DOMException {
		removeNodes(this.interceptor);
		insertNodes(interceptor, tags);
		this.interceptor = (Vector) interceptor.clone();
	}
}
