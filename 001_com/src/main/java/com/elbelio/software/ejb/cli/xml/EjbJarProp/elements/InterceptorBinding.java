/*
 * Represents one interceptor-binding element, either read from a parsed document through doneParse
 * or built from the deployment binding objects of an EJB bundle. The public createNode(owner,
 * bundle) walks the bundle's binding list and hands each entry to the private builder. That
 * builder fills the children in the order of the tags array, through setters that update the DOM
 * and the cached field together. The builder writes the interceptor classes either as direct
 * interceptor-class children or inside an interceptor-order child, never both. The shared tags
 * array and childOrder table fix each child's position.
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

public class InterceptorBinding extends EJBElementNode {

	private Map descriptions = new HashMap();

	private String ejb_name = null;

	private Vector interceptor_class = new Vector();

	private InterceptorOrder interceptor_order = null;

	/**
	 * Held as text: "true" or "false" when built here, or whatever text the parsed child held.
	 */
	private String exclude_default_interceptors = null;

	private String exclude_class_interceptors = null;

	private NamedMethod named_method = null;

	private ExecuteException xmlLangError = null;

	/**
	 * Child tag names in their required order. childOrder maps each one to its index, e.g.
	 * "ejb-name" to 1 and "named-method" to 6.
	 */
	private static String[] tags = { "description", "ejb-name",
			"interceptor-class", "interceptor-order",
			"exclude-default-interceptors", "exclude-class-interceptors",
			"named-method" };

	private static Hashtable childOrder = new Hashtable();
	static {
		for (int i = 0; i < tags.length; i++) {
			childOrder.put(tags[i], new Integer(i));
		}
	}

	public Hashtable getChildOrder() {
		return childOrder;
	}

	public static InterceptorBinding createNode(XmlDocument owner)
			throws DOMException {
		return (InterceptorBinding) owner.createElementEx("interceptor-binding");
	}

	/**
	 * Returns one node per binding in the bundle's list, in the same order. An empty list yields
	 * an empty vector.
	 */
	public static Vector createNode(XmlDocument owner,
			EjbBundleDescriptor ejbBundleDescriptor) throws DOMException,
			Exception {
		Vector nodes = ejbBundleDescriptor.getInterceptorBinding();
		Vector result = new Vector(nodes.size());
		int size = nodes.size();
		for (int i = 0; i < size; i++) {
			result.add(createNode(owner,
					(com.elbelio.software.ejb.deployment.InterceptorBinding) nodes.elementAt(i)));
		}
		return result;
	}

	private static InterceptorBinding createNode(
			XmlDocument owner,
			com.elbelio.software.ejb.deployment.InterceptorBinding interceptorBinding)
			throws DOMException, Exception {
		InterceptorBinding node = createNode(owner);
		if (interceptorBinding.getDescriptionSet() != null
				&& interceptorBinding.getDescriptionSet().size() > 0) {
			node.setDescriptions(interceptorBinding.getDescriptionSet());
		} else {
			node.setEmptyDescription();
		}
		node.setEjbName(interceptorBinding.getEjbName());
		// Direct interceptor-class entries take precedence. The interceptor-order list is used
		// only when the class list is null or empty, so a binding with both gets only the classes.
		if (interceptorBinding.getInterceptorClass() != null
				&& interceptorBinding.getInterceptorClass().size() > 0) {
			node.setInterceptorClass(node.generateInterceptorClass(owner,
					interceptorBinding.getInterceptorClass()));
		} else if (interceptorBinding.getInterceptorOrderClass() != null
				&& interceptorBinding.getInterceptorOrderClass().size() > 0) {
			node.setInterceptorOrder(InterceptorOrder.createNode(owner,
					interceptorBinding));
		}
		// Both exclude flags are always written as "true" or "false" from String.valueOf, even
		// when false.
		node.setExcludeDefaultInterceptors(interceptorBinding
				.getExcludeDefaultInterceptor());
		node
				.setExcludeClassInterceptors(interceptorBinding
						.getExcludeClassInterceptor());
		// named-method is added only when the binding has a method; otherwise getMethod stays
		// null.
		if (interceptorBinding.getMethod() != null) {
			node.setMethod(NamedMethod.createNode(owner, interceptorBinding
					.getMethod()));
		}
		return node;
	}

	/**
	 * Calls insertText once per class name in list order and collects what it returns, which
	 * setInterceptorClass then installs. Each element must be a String or the cast fails.
	 */
	private Vector generateInterceptorClass(XmlDocument owner,
			Vector interceptorClass) throws DOMException {
		Vector interceptorClassNode = new Vector();
		int size = interceptorClass.size();
		for (int i = 0; i < size; i++) {
			interceptorClassNode.add(insertText("interceptor-class",
					(String) interceptorClass.elementAt(i), tags));
		}
		return interceptorClassNode;
	}

	/**
	 * Walks the direct children once. Single-valued fields take the last matching child, while
	 * interceptor-class children accumulate in document order.
	 */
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
					// A missing xml:lang is keyed as "en", so two such descriptions collide and
					// the second text wins.
					key = "en";
				}
				// A repeated key leaves an ExecuteException naming it in xmlLangError.
				if (descriptions.put(key, msg) != null) {
					xmlLangError = new ExecuteException("KDJE37378-E",
							new Object[] { "description", "xml:lang", key });
				}
			} else if (name.equals("ejb-name")) {
				ejb_name = getValueString(node.getChildNodes());
			} else if (name.equals("interceptor-class")) {
				interceptor_class.addElement(node);
			} else if (name.equals("interceptor-order")) {
				// This cast, like the one for named-method, relies on the parsed child being an
				// InterceptorOrder or NamedMethod instance. Any other node type fails with
				// ClassCastException.
				interceptor_order = (InterceptorOrder) node;
			} else if (name.equals("exclude-default-interceptors")) {
				exclude_default_interceptors = getValueString(node
						.getChildNodes());
			} else if (name.equals("exclude-class-interceptors")) {
				exclude_class_interceptors = getValueString(node.getChildNodes());
			} else if (name.equals("named-method")) {
				named_method = (NamedMethod) node;
			}
		}
	}

	/**
	 * Returns the map itself, not a copy, just as the other getters return their fields directly.
	 */
	public Map getDescriptions() {
		return this.descriptions;
	}

	public String getEjbName() {
		return this.ejb_name;
	}

	public Vector getInterceptorClass() {
		return this.interceptor_class;
	}
	
	public InterceptorOrder getInterceptorOrder() {
		return this.interceptor_order;
	}

	public String getExcludeDefaultInterceptors() {
		return this.exclude_default_interceptors;
	}

	public String getExcludeClassInterceptors() {
		return this.exclude_class_interceptors;
	}	

	public NamedMethod getMethod() {
		return this.named_method;
	}

	/**
	 * Clears the current map before replacing it, so a map taken earlier from getDescriptions is
	 * emptied. When languages repeat, the entry seen last in the set is kept.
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

	private void setEjbName(final String ejb_name) throws DOMException {
		replaceText("ejb-name", ejb_name, tags);
		this.ejb_name = ejb_name;
	}

	/**
	 * Drops the nodes held now, inserts the new ones and keeps a shallow copy of the vector.
	 */
	private void setInterceptorClass(Vector interceptor_class)
			throws DOMException {
		removeNodes(this.interceptor_class);
		insertNodes(interceptor_class, tags);
		this.interceptor_class = (Vector) interceptor_class.clone();
	}

	private void setInterceptorOrder(InterceptorOrder interceptor_order)
			throws DOMException {
		replaceNode(interceptor_order, tags);
		this.interceptor_order = interceptor_order;
	}

	/**
	 * For false, both the element text and the field become "false"; the class flag below works
	 * the same way.
	 */
	private void setExcludeDefaultInterceptors(boolean value)
			throws DOMException {
		String key = String.valueOf(value);
		replaceText("exclude-default-interceptors", key, tags);
		this.exclude_default_interceptors = key;
	}

	private void setExcludeClassInterceptors(boolean value) throws DOMException {
		String key = String.valueOf(value);
		replaceText("exclude-class-interceptors", key, tags);
		this.exclude_class_interceptors = key;
	}

	private void setMethod(NamedMethod named_method) throws DOMException {
		replaceNode(named_method, tags);
		this.named_method = named_method;
	}
}
