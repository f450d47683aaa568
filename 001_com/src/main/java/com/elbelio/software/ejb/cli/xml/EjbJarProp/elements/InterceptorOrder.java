/*
 * Represents an interceptor-order element holding an ordered list of interceptor-class children.
 * The list is filled either by doneParse from a parsed document or by createNode from a deployment
 * binding's order list. In both cases the vector order is the order the classes are listed in.
 */
package com.elbelio.software.ejb.cli.xml.EjbJarProp.elements;

import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class InterceptorOrder extends EJBElementNode {

	private Vector interceptor_class = new Vector();

	/**
	 * The single child tag, passed to the insert helpers.
	 */
	private static String[] tags = { "interceptor-class" };

	public static InterceptorOrder createNode(XmlDocument owner)
			throws DOMException {
		return (InterceptorOrder) owner.createElementEx("interceptor-order");
	}

	public static InterceptorOrder createNode(XmlDocument owner,
			com.elbelio.software.ejb.deployment.InterceptorBinding descriptor)
			throws DOMException, Exception {
		InterceptorOrder node = createNode(owner);
		node.setInterceptorClass(node.generateInterceptorClass(owner, descriptor
				.getInterceptorOrderClass()));
		return node;
	}

	/**
	 * Calls insertText once per class name and collects the results in list order. Each element
	 * must be a String or the cast fails.
	 */
	private Vector generateInterceptorClass(XmlDocument owner,
			Vector interceptorOrderClass) throws DOMException {
		Vector interceptorClassNode = new Vector();
		int size = interceptorOrderClass.size();
		for (int i = 0; i < size; i++) {
			interceptorClassNode.add(insertText("interceptor-class",
					(String) interceptorOrderClass.elementAt(i), tags));
		}
		return interceptorClassNode;
	}	
	
	/**
	 * Collects interceptor-class children in document order and ignores any other child.
	 */
	public void doneParse(final ParseContext context) throws SAXException {
		NodeList nodes = getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String name = node.getNodeName();
			if (name.equals("interceptor-class")) {
				interceptor_class.addElement(node);
			}
		}
	}

	public Vector getInterceptorClass() {
		return this.interceptor_class;
	}

	/**
	 * Removes the nodes held now, inserts the new ones and stores a shallow copy, so the caller's
	 * vector can change without affecting this node.
	 */
	private void setInterceptorClass(Vector interceptor_class)
			throws DOMException {
		removeNodes(this.interceptor_class);
		insertNodes(interceptor_class, tags);
		this.interceptor_class = (Vector) interceptor_class.clone();
	}
}
