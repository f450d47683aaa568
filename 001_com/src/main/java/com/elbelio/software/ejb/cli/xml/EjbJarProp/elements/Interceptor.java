/*
 * Represents one interceptor element of the descriptor XML, either read back from a parsed
 * document or built from a deployment interceptor descriptor. When reading, doneParse walks the
 * child nodes once and fills the description map, the class name and five vectors of lifecycle
 * child nodes. When building, createNode(owner, descriptor) makes an empty element and then calls
 * the private setters in the same order as the tags array. Each setter changes the DOM children
 * and the matching field together. The static tags array and childOrder table are shared by all
 * instances and give each child tag its position.
 */
package com.elbelio.software.ejb.cli.xml.EjbJarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.AroundInvokeMethod;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.CommonElements.PostActivateMethod;
import com.elbelio.software.ejb.cli.xml.CommonElements.PostConstructMethod;
import com.elbelio.software.ejb.cli.xml.CommonElements.PreDestroyMethod;
import com.elbelio.software.ejb.cli.xml.CommonElements.PrePassivateMethod;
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

public class Interceptor extends EJBElementNode {

	/**
	 * Description text keyed by xml:lang value, with at most one text per language, because a
	 * later put replaces an earlier one.
	 */
	private Map descriptions = new HashMap();

	private String interceptor_class = null;

	/**
	 * Holds the around-invoke child nodes in document order, and the next four vectors do the same
	 * for their lifecycle tags. All five start empty rather than null.
	 */
	private Vector around_invoke_method = new Vector();

	private Vector post_construct_method = new Vector();

	private Vector pre_destroy_method = new Vector();

	private Vector pre_passivate_method = new Vector();

	private Vector post_activate_method = new Vector();

	private ExecuteException xmlLangError = null;

	/**
	 * Child tag names in their required order. Each name's index is its position, so reordering
	 * this array changes what getChildOrder reports.
	 */
	private static String[] tags = { "description", "interceptor-class",
			"around-invoke", "post-construct", "pre-destroy",
			"post-activate", "pre-passivate" };

	/**
	 * Built once when the class loads. It maps each tag to its index, e.g. "description" to 0 and
	 * "pre-passivate" to 6.
	 */
	private static Hashtable childOrder = new Hashtable();
	static {
		for (int i = 0; i < tags.length; i++) {
			childOrder.put(tags[i], new Integer(i));
		}
	}

	/**
	 * Looks the tag up in childOrder and returns -1 for any name not in tags, e.g.
	 * "interceptor-class" gives 1 and "display-name" gives -1.
	 */
	public int getChildOrder(final String child) {
		Integer order = (Integer) childOrder.get(child);
		return (null != order) ? order.intValue() : -1;
	}

	public Hashtable getChildOrder() {
		return childOrder;
	}

	/**
	 * The cast assumes createElementEx returns an Interceptor for this tag name; any other element
	 * type fails with ClassCastException.
	 */
	public static Interceptor createNode(XmlDocument owner) throws DOMException {
		return (Interceptor) owner.createElementEx("interceptor");
	}

	/**
	 * Converts each deployment Interceptor in the vector and keeps their order. An empty vector
	 * yields an empty result, and an element of another type fails with ClassCastException.
	 */
	public static Vector createNode(XmlDocument owner, Vector interceptor)
			throws DOMException, Exception {
		Vector nodes = new Vector(interceptor.size());
		int size = interceptor.size();
		for (int i = 0; i < size; i++) {
			nodes.add(createNode(owner, (com.elbelio.software.ejb.deployment.Interceptor) interceptor
					.elementAt(i)));
		}
		return nodes;
	}

	/**
	 * Each lifecycle child is set only when the descriptor's list is non-null and non-empty, so an
	 * absent one leaves its field as an empty vector.
	 */
	public static Interceptor createNode(
			XmlDocument owner,
			com.elbelio.software.ejb.deployment.Interceptor descriptor)
			throws DOMException, Exception {
		Interceptor node = createNode(owner);
		// When there is no description, setEmptyDescription is called instead of leaving the
		// description out.
		if (descriptor.getDescriptionSet() != null
				&& descriptor.getDescriptionSet().size() > 0) {
			node.setDescriptions(descriptor.getDescriptionSet());
		} else {
			node.setEmptyDescription();
		}
		node.setInterceptorClass(descriptor.getInterceptorClass());
		if(descriptor.getAroundInvoke() != null && descriptor.getAroundInvoke().size() > 0) {
			node.setAroundInvokeMethod(AroundInvokeMethod.createNode(owner, descriptor.getAroundInvoke()));
		}
		if(descriptor.getPostConstruct() != null && descriptor.getPostConstruct().size() > 0) {
			node.setPostConstructMethod(PostConstructMethod.createNode(owner, descriptor.getPostConstruct()));
		}
		if(descriptor.getPreDestroy() != null && descriptor.getPreDestroy().size() > 0) {
			node.setPreDestroyMethod(PreDestroyMethod.createNode(owner, descriptor.getPreDestroy()));
		}
		if(descriptor.getPostActivate() != null && descriptor.getPostActivate().size() > 0) {
			node.setPostActivateMethod(PostActivateMethod.createNode(owner, descriptor.getPostActivate()));
		}
		if(descriptor.getPrePassivate() != null && descriptor.getPrePassivate().size() > 0) {
			node.setPrePassivateMethod(PrePassivateMethod.createNode(owner, descriptor.getPrePassivate()));
		}
		return node;
	}

	/**
	 * Walks the direct children once and ignores any child whose name matches no branch. For
	 * interceptor-class, a later child replaces an earlier value.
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
					// A description without xml:lang is stored under "en".
					key = "en";
				}
				// put returns the earlier text when the key was already used. For example, two
				// descriptions with no xml:lang both map to "en": the second text wins and an
				// ExecuteException naming the key is kept in xmlLangError.
				if (descriptions.put(key, msg) != null) {
					xmlLangError = new ExecuteException("KDJE37378-E",
							new Object[] { "description", "xml:lang", key });
				}
			} else if (name.equals("interceptor-class")) {
				interceptor_class = getValueString(node.getChildNodes());
			} else if (name.equals("around-invoke")) {
				// Lifecycle entries are kept as the child nodes themselves, not as their text.
				around_invoke_method.addElement(node);
			} else if (name.equals("post-construct")) {
				post_construct_method.addElement(node);
			} else if (name.equals("pre-destroy")) {
				pre_destroy_method.addElement(node);
			} else if (name.equals("post-activate")) {
				post_activate_method.addElement(node);
			} else if (name.equals("pre-passivate")) {
				pre_passivate_method.addElement(node);
			}
		}
	}

	/**
	 * Returns the map itself rather than a copy, so a caller's changes alter this node's state.
	 * The vector getters below behave the same way.
	 */
	public Map getDescriptions() {
		return this.descriptions;
	}

	public String getInterceptorClass() {
		return this.interceptor_class;
	}
	
	public Vector getAroundInvokeMethod() {
		return this.around_invoke_method;
	}
	
	public Vector getPostConstructMethod() {
		return this.post_construct_method;
	}
	
	public Vector getPreDestroyMethod() {
		return this.pre_destroy_method;
	}
	
	public Vector getPostActivateMethod() {
		return this.post_activate_method;
	}
	
	public Vector getPrePassivateMethod() {
		return this.pre_passivate_method;
	}	
	
	/**
	 * Clears the old map and then swaps in a fresh one, so a map obtained earlier from
	 * getDescriptions ends up empty. If two entries share an xml:lang, the one met later in the
	 * set's iteration wins in the map.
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

	private void setInterceptorClass(final String interceptor_class)
			throws DOMException {
		// replaceText runs first and the field is assigned after it, so if replaceText throws, the
		// field keeps its old value.
		replaceText("interceptor-class", interceptor_class, tags);
		this.interceptor_class = interceptor_class;
	}

	/**
	 * Removes the nodes currently held before inserting the new ones. It then stores a shallow
	 * copy, so later changes to the caller's vector don't touch the field. The other four setters
	 * follow the same steps.
	 */
	private void setAroundInvokeMethod(Vector around_invoke_method) throws DOMException {
		removeNodes(this.around_invoke_method);
		insertNodes(around_invoke_method, tags);
		this.around_invoke_method = (Vector) around_invoke_method.clone();
	}	
	
	private void setPostConstructMethod(Vector post_construct_method) throws DOMException {
		removeNodes(this.post_construct_method);
		insertNodes(post_construct_method, tags);
		this.post_construct_method = (Vector) post_construct_method.clone();
	}	
	
	private void setPreDestroyMethod(Vector pre_destroy_method) throws DOMException {
		removeNodes(this.pre_destroy_method);
		insertNodes(pre_destroy_method, tags);
		this.pre_destroy_method = (Vector) pre_destroy_method.clone();
	}
	
	private void setPostActivateMethod(Vector post_activate_method) throws DOMException {
		removeNodes(this.post_activate_method);
		insertNodes(post_activate_method, tags);
		this.post_activate_method = (Vector) post_activate_method.clone();
	}
	
	private void setPrePassivateMethod(Vector pre_passivate_method) throws DOMException {
		removeNodes(this.pre_passivate_method);
		insertNodes(pre_passivate_method, tags);
		this.pre_passivate_method = (Vector) pre_passivate_method.clone();
	}
}
