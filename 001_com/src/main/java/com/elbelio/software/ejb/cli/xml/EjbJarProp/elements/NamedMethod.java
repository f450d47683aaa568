/*
 * Represents a named-method element: a method name plus an optional method-params child.
 * createNode builds it from a MethodDescriptor, while doneParse fills the same two fields from a
 * parsed document.
 */
package com.elbelio.software.ejb.cli.xml.EjbJarProp.elements;

import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.CommonElements.MethodParams;
import com.elbelio.software.ejb.deployment.MethodDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class NamedMethod extends EJBElementNode {

	private String method_name = null;

	private MethodParams method_params = null;

	/**
	 * Child tag order passed to the replace helpers, with method-name before method-params.
	 */
	private static String[] tags = { "method-name", "method-params" };

	public static NamedMethod createNode(XmlDocument owner) throws DOMException {
		return (NamedMethod) owner.createElementEx("named-method");
	}

	public static NamedMethod createNode(XmlDocument owner,
			MethodDescriptor methodDescriptor) throws DOMException, Exception {
		NamedMethod node = createNode(owner);
		node.setMethodName(methodDescriptor.getName());
		// method-params is added only for a non-null, non-empty parameter array. A method
		// described with no parameters therefore gets no method-params child, and getMethodParams
		// returns null.
		if (methodDescriptor.getParameterClassNames() != null
				&& methodDescriptor.getParameterClassNames().length > 0) {
			node.setMethodParams(MethodParams.createNode(owner, methodDescriptor
					.getParameterClassNames()));
		}
		return node;
	}

	/**
	 * When a child repeats, the last one wins. The method-params child must be a MethodParams
	 * instance or the cast fails.
	 */
	public void doneParse(final ParseContext context) throws SAXException {
		NodeList nodes = getChildNodes();

		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String name = node.getNodeName();
			if (name.equals("method-name")) {
				method_name = getValueString(node.getChildNodes());
			} else if (name.equals("method-params")) {
				method_params = (MethodParams) node;
			}
		}
	}

	public String getMethodName() {
		return this.method_name;
	}

	public MethodParams getMethodParams() {
		return this.method_params;
	}

	/**
	 * The element is updated first, and the field changes only if replaceText returns normally;
	 * setMethodParams follows the same order.
	 */
	private void setMethodName(String method_name) throws DOMException {
		replaceText("method-name", method_name, tags);
		this.method_name = method_name;
	}

	private void setMethodParams(MethodParams method_params)
			throws DOMException {
		replaceNode(method_params, tags);
		this.method_params = method_params;
	}
}
