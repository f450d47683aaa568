/*
 * Turns a DOM element into an instance of the bindings class whose simple name equals the
 * element's name, created with its no-argument constructor. Each declared one-parameter setter is
 * matched, ignoring case, to an attribute, child element or text of the node. The value is built
 * through a one-String constructor of the parameter type or, failing that, by unmarshalling the
 * matched node recursively, so nested elements become nested binding objects. Array setters
 * collect every matching child and receive one typed array. Reflective failures are logged through
 * Trace with a message ID and rethrown as a JAXRException carrying the text loaded for that ID.
 */
package com.prirelia.xml.registry.uddi;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.xml.registry.JAXRException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds binding objects from DOM nodes by calling their setter methods.
 */
public class Unmarshaller {

	/**
	 * Prefix joined directly to the element name to form a fully qualified class name, which is
	 * why it ends with a dot; for example an element named LocalizedString loads
	 * com.prirelia.xml.registry.uddi.bindings.LocalizedString.
	 */
	private static String PACAKAGENAME =
		"com.prirelia.xml.registry.uddi.bindings.";
	/**
	 * Prefix that marks a setter; getName strips its three characters to get the property name
	 * searched for in the node.
	 */
	private static final String SET = "set";
	/**
	 * A property named lang, in any case, is looked up as the xml:lang attribute instead.
	 */
	private static final String LANG = "lang";
	private static final String XMLLANG = "xml:lang";
	/**
	 * A property named content is first read from the node's leading text child.
	 */
	private static final String CONTENT = "content";
	/**
	 * Type names used to swap an int or boolean setter parameter for its wrapper class, whose
	 * String constructor can then parse the node value.
	 */
	private static final String INT = "int";
	private static final String INTEGER = "java.lang.Integer";
	private static final String BOOLEANWP = "java.lang.Boolean";
	private static final String BOOLEAN = "boolean";

	/**
	 * Returns a new binding object for the node, or null when the node has no name. Setters whose
	 * property has no matching attribute, child or text are not called, so those properties keep
	 * whatever the no-argument constructor gave them.
	 */
	public static Object unmarshal(Node p_objNode) throws JAXRException {
		String l_strNodeName = p_objNode.getNodeName();
		if (l_strNodeName == null) {
			// nothing to unmarshal
			return null;
		}
		Object l_objClassObject = null;
		Class l_objClass = null;
		//Get Class
		try {
			// The node name is used verbatim, so a namespace prefix or a different letter case
			// yields ClassNotFoundException and the KDCCR3013-E error.
			l_objClass =
				Class.forName(PACAKAGENAME.concat(l_strNodeName));
		} catch (ClassNotFoundException l_objClassNotFound) {
			Trace.addLog(
				2,
				"KDCCR3013-E",
				"EC",
				"Unmarshaller::unmarshal",
				l_objClassNotFound);
			throw new JAXRException(
				Helper.loadStringWithMsgID("KDCCR3013-E"),
				l_objClassNotFound);
		}
		// Create object of class
		try {
			// Needs a public no-argument constructor; otherwise the InstantiationException or
			// IllegalAccessException is turned into a JAXRException.
			l_objClassObject = l_objClass.newInstance();
		} catch (InstantiationException l_objInstantiationException) {
			Trace.addLog(
				2,
				"KDCCR3012-E",
				"EC",
				"Unmarshaller::unmarshal",
				l_objInstantiationException);
			throw new JAXRException(
				Helper.loadStringWithMsgID("KDCCR3012-E"),
				l_objInstantiationException);
		} catch (IllegalAccessException l_objIllegalAccessException) {
			Trace.addLog(
				2,
				"KDCCR3014-E",
				"EC",
				"Unmarshaller::unmarshal",
				l_objIllegalAccessException);
			throw new JAXRException(
				Helper.loadStringWithMsgID("KDCCR3014-E"),
				l_objIllegalAccessException);
		}
		// Fill the class Method from Node
		try {
			// Only methods declared by the class itself are scanned, not inherited ones, and
			// reflection fixes no order for them, so each setter is filled independently of the
			// others.
			Method[] l_Methods = l_objClass.getDeclaredMethods();
			for (int ii = 0; ii < l_Methods.length; ii++) {
				// Get Method Name
				String l_strMehtodName = l_Methods[ii].getName();
				// Methods with no parameter or more than one match neither branch below and are
				// skipped.
				if (l_strMehtodName.startsWith(SET)) {
					// found a set method
					// get the Parameters types for each method
					Class[] l_pClasses = l_Methods[ii].getParameterTypes();
					// eg. setSize(Integer size){}

					Object[] l_pArguments = null;
					if (l_pClasses.length == 1 && !l_pClasses[0].isArray()) {

						// find the node that has same node name as the name in the setter
						Node l_objTempNode =
							findNode(p_objNode, getName(l_strMehtodName));
						// A missing node is not an error; the setter is simply skipped.
						if (l_objTempNode != null) {
							// found a Node
							// Create the list of arguments for the method
							// invocation
							try {
								l_pArguments =
									populateArguments(
										l_objTempNode,
										l_pClasses[0]);
							} catch (JAXRException l_objJAXRException) {
								Trace.addLog(
									2,
									"KDCCR3005-E",
									"ER",
									"Unmarshaller::unmarshal",
									l_objJAXRException);
								throw l_objJAXRException;
							}
							// invoke the setter method with these arguments
							try {
								// For an int or boolean parameter the wrapper object built by
								// populateArguments is unboxed by Method.invoke.
								l_Methods[ii].invoke(
									l_objClassObject,
									l_pArguments);
							} catch (IllegalArgumentException l_objException) {
								Trace.addLog(
									2,
									"KDCCR3018-E",
									"EC",
									"Unmarshaller::unmarshal",
									l_objException);
								throw new JAXRException(
									Helper.loadStringWithMsgID("KDCCR3018-E"),
									l_objException);
							} catch (InvocationTargetException l_objInvocationTargetException) {
								Trace.addLog(
									2,
									"KDCCR3015-E",
									"EC",
									"Unmarshaller::unmarshal",
									l_objInvocationTargetException);
								throw new JAXRException(
									Helper.loadStringWithMsgID("KDCCR3015-E"),
									l_objInvocationTargetException);
							} catch (IllegalAccessException l_objIllegalAccessException) {
								Trace.addLog(
									2,
									"KDCCR3014-E",
									"EC",
									"Unmarshaller::unmarshal",
									l_objIllegalAccessException);
								throw new JAXRException(
									Helper.loadStringWithMsgID("KDCCR3014-E"),
									l_objIllegalAccessException);
							}
						}
					} else if (
						l_pClasses.length == 1 && l_pClasses[0].isArray()) {
						// found a set method for an array
						// Find all the nodes that match this 
						// eg. setLocalizedStrings(LocalizedString obj[])
						List l_pList =
							findNodes(p_objNode, getName(l_strMehtodName));
						// With no matching children the array setter is not called at all, rather
						// than being given an empty array.
						if (l_pList.size() > 0){ 
						Class l_objArrayType =
							l_pClasses[0].getComponentType();
							try{
							// The result is a one-element array holding the typed array, so invoke
							// passes the whole array as the single argument instead of spreading
							// its elements.
							l_pArguments =
								populateArguments(l_pList, l_objArrayType);
										} catch (JAXRException l_objJAXRException) {
																Trace.addLog(
																	2,
																	"KDCCR3005-E",
																	"ER",
																	"Unmarshaller::unmarshal",
																	l_objJAXRException);
																throw l_objJAXRException;
															}
					// invoke the setter method with these arguments
					try {
						l_Methods[ii].invoke(l_objClassObject, l_pArguments);
					} catch (IllegalArgumentException l_objException) {
								Trace.addLog(
									2,
									"KDCCR3018-E",
									"EC",
									"Unmarshaller::unmarshal",
									l_objException);
								throw new JAXRException(
									Helper.loadStringWithMsgID("KDCCR3018-E"),
									l_objException);
							} catch (InvocationTargetException l_objInvocationTargetException) {
								Trace.addLog(
									2,
									"KDCCR3015-E",
									"EC",
									"Unmarshaller::unmarshal",
									l_objInvocationTargetException);
								throw new JAXRException(
									Helper.loadStringWithMsgID("KDCCR3015-E"),
									l_objInvocationTargetException);
							} catch (IllegalAccessException l_objIllegalAccessException) {
								Trace.addLog(
									2,
									"KDCCR3014-E",
									"EC",
									"Unmarshaller::unmarshal",
									l_objIllegalAccessException);
								throw new JAXRException(
									Helper.loadStringWithMsgID("KDCCR3014-E"),
									l_objIllegalAccessException);
							}
}
					}

				}
			}
		} catch (SecurityException l_objException) {
			// getDeclaredMethods may throw SecurityException when reflective access is denied; it
			// is logged and rethrown like the other failures.
			Trace.addLog(
				2,
				"KDCCR3017-E",
				"EC",
				"Unmarshaller::unmarshal",
				l_objException);
			throw new JAXRException(
				Helper.loadStringWithMsgID("KDCCR3017-E"),
				l_objException);
		}
		return l_objClassObject;
	}

	// finds the text content, attribute or child node matching the name
	private static Node findNode(Node p_objNode, String p_strName) {
		// Searches in a fixed order and returns the first hit: the leading text child for content,
		// then attributes, then child nodes, each name compared ignoring case. So an attribute
		// wins over a child element of the same name, and null means nothing matched.
		String l_strName = p_strName;

		if (l_strName.equalsIgnoreCase(LANG)) {
			l_strName = new String(XMLLANG);
		}

		// If the first child is not text, for example an element, the search goes on and treats
		// content as an ordinary attribute or child name.
		if (l_strName.equalsIgnoreCase(CONTENT)) {
			if (p_objNode.getFirstChild() != null
				&& p_objNode.getFirstChild().getNodeType() == Node.TEXT_NODE) {
				return p_objNode.getFirstChild();
			}
		}

		NamedNodeMap l_objAttributeNodeMap = p_objNode.getAttributes();
		if (l_objAttributeNodeMap != null) {
			for (int ii = 0; ii < l_objAttributeNodeMap.getLength(); ii++) {
				// search for the Node
				if (l_objAttributeNodeMap.item(ii).getNodeName() != null) {
					if (l_objAttributeNodeMap
						.item(ii)
						.getNodeName()
						.equalsIgnoreCase(l_strName)) {
						return l_objAttributeNodeMap.item(ii);
					}
				}
			}
		}

		// DOM text nodes are named #text, so in practice only element children can match here.
		NodeList l_objNodeList = p_objNode.getChildNodes();
		if (l_objNodeList != null) {
			for (int ii = 0; ii < l_objNodeList.getLength(); ii++) {
				// search for the Node
				if (l_objNodeList.item(ii).getNodeName() != null) {
					if (l_objNodeList
						.item(ii)
						.getNodeName()
						.equalsIgnoreCase(l_strName)) {
						return l_objNodeList.item(ii);
					}
				}
			}
		}
		return null;
	}

	// collects all child nodes matching the name
	private static List findNodes(Node p_objNode, String p_strName) {
		// Unlike findNode, only child nodes are searched, the lang and content mappings are not
		// applied, and every match is kept in document order; an empty list means none matched.
		String l_strName = p_strName;
		List l_objList = new ArrayList();
		// searching has to be done in the node list
		NodeList l_objNodeList = p_objNode.getChildNodes();
		if (l_objNodeList != null) {
			for (int ii = 0; ii < l_objNodeList.getLength(); ii++) {
				// search for the Node
				if (l_objNodeList.item(ii).getNodeName() != null) {
					if (l_objNodeList
						.item(ii)
						.getNodeName()
						.equalsIgnoreCase(l_strName)) {
						l_objList.add(l_objNodeList.item(ii));
					}
				}
			}
		}
		return l_objList;
	}

	// strips the "set" prefix from a setter name
	private static String getName(String p_strName) {
		// Callers pass only names starting with set, so n is 0; for setLocalizedStrings the
		// substring from index 3 gives LocalizedStrings, matched later ignoring case.
		int n = p_strName.indexOf(SET);
		String l_strName = p_strName.substring(n + 3);
		return l_strName;
	}

	/**
	 * Builds the argument for an array setter. Each node becomes one element, either through the
	 * component type's String constructor applied to the node's first child value, or, when no
	 * such constructor exists, by unmarshalling the node into a binding object.
	 */
	private static Object[] populateArguments(
		List p_pNodes, Class p_objClasses)
		throws JAXRException {
		// Sized to the node count, with element order following the order of the matched children.
		Object[] l_pArguments = new Object[p_pNodes.size()];
		try {
		//get the string argument constructor of the
		//p_objClasses
		Constructor l_objConstructor =
			p_objClasses.getConstructor(
				new Class[] { String.class });

		for (int ii = 0; ii < p_pNodes.size(); ii++) {
			Node l_objParent = (Node) p_pNodes.get(ii);
			// Each matched element is expected to have a first child, normally its text. An empty
			// element gives a null child and is read as an empty string.
			Node l_objChild = l_objParent.getFirstChild();
			String l_objValue = l_objChild == null ? "" : l_objChild.getNodeValue();
			Object[] l_pNodeArguments = new Object[1];
			l_pNodeArguments[0] = l_objValue;
			try {
				// A conversion failure inside the constructor, such as non-numeric text for
				// Integer, arrives as InvocationTargetException and aborts the whole setter.
				l_pArguments[ii] =
					l_objConstructor.newInstance(l_pNodeArguments);
			} catch (InstantiationException l_objInstantiationException) {
				Trace.addLog(
					2,
					"KDCCR3012-E",
					"EC",
					"Unmarshaller::populateArguments",
					l_objInstantiationException);
				throw new JAXRException(
					Helper.loadStringWithMsgID("KDCCR3012-E"),
					l_objInstantiationException);
			} catch (IllegalArgumentException l_objException) {
				Trace.addLog(
					2,
					"KDCCR3018-E",
					"EC",
					"Unmarshaller::populateArguments",
					l_objException);
				throw new JAXRException(
					Helper.loadStringWithMsgID("KDCCR3018-E"),
					l_objException);
			} catch (IllegalAccessException l_objIllegalAccessException) {
				Trace.addLog(
					2,
					"KDCCR3014-E",
					"EC",
					"Unmarshaller::populateArguments",
					l_objIllegalAccessException);
				throw new JAXRException(
					Helper.loadStringWithMsgID("KDCCR3014-E"),
					l_objIllegalAccessException);
			} catch (InvocationTargetException l_objInvocationTargetException) {
				Trace.addLog(
					2,
					"KDCCR3015-E",
					"EC",
					"Unmarshaller::populateArguments",
					l_objInvocationTargetException);
				throw new JAXRException(
					Helper.loadStringWithMsgID("KDCCR3015-E"),
					l_objInvocationTargetException);
			}

		}
		} catch (NoSuchMethodException l_objNoSuchMethodException) {
			// no single string constructor, unmarshal each node instead
			for (int ii = 0; ii < p_pNodes.size(); ii++) {
				// Recursion chooses the class from each node's own name, so the child element
				// names must match a binding class name.
				Node l_objNode = (Node) p_pNodes.get(ii);
				l_pArguments[ii] = unmarshal(l_objNode);
			}
		}

		// create an array based on Component Type
		Object l_objNewObject[] = new Object[1];
		// Copies into an array of the real component type, since invoke rejects a plain Object
		// array for a parameter such as LocalizedString[].
		l_objNewObject[0] = arrayCopy(l_pArguments, p_objClasses, l_pArguments.length);
		return l_objNewObject;
	}

	/**
	 * Builds the single argument for a non-array setter and returns it wrapped in a one-element
	 * array ready for Method.invoke.
	 */
	private static Object[] populateArguments(
		Node p_objNode,
		Class p_objClasses)
		throws JAXRException {
		Object l_pArguments = null;
		Class l_objClasses = p_objClasses;

		// check if p_objClasses is a java primitive

		try {
			// Only int and boolean are mapped to wrappers; another primitive class has no String
			// constructor, so it takes the unmarshal path below.
			if (p_objClasses.isPrimitive()) {
				// check if this is an int
				if (p_objClasses.getName().equalsIgnoreCase(INT)) {
					try {
						l_objClasses = Class.forName(INTEGER);
					} catch (ClassNotFoundException l_objClassNotFoundException) {
						Trace.addLog(
							2,
							"KDCCR3013-E",
							"EC",
							"Unmarshaller::populateArguments",
							l_objClassNotFoundException);
						throw new JAXRException(
							Helper.loadStringWithMsgID("KDCCR3013-E"),
							l_objClassNotFoundException);
					}
				}
				// check if this is a boolean
				else if (
					p_objClasses.getName().equalsIgnoreCase(BOOLEAN)) {
					try {
						l_objClasses = Class.forName(BOOLEANWP);
					} catch (ClassNotFoundException l_objClassNotFoundException) {
						Trace.addLog(
							2,
							"KDCCR3013-E",
							"EC",
							"Unmarshaller::populateArguments",
							l_objClassNotFoundException);
						throw new JAXRException(
							Helper.loadStringWithMsgID("KDCCR3013-E"),
							l_objClassNotFoundException);
					}
				}
			}

			// first check for single string constructor
			Constructor l_objConstructor = null;

			l_objConstructor =
				l_objClasses.getConstructor(
					new Class[] { String.class });
			try {
				// The raw node value is passed, an attribute value or text content: "42" becomes
				// Integer 42, and Boolean yields true only for "true" in any case and false for
				// any other text.
				l_pArguments =
					l_objConstructor.newInstance(
						new Object[] { p_objNode.getNodeValue()});
			} catch (InvocationTargetException l_objInvocationTargetException) {
				Trace.addLog(
					2,
					"KDCCR3015-E",
					"EC",
					"Unmarshaller::populateArguments",
					l_objInvocationTargetException);
				throw new JAXRException(
					Helper.loadStringWithMsgID("KDCCR3015-E"),
					l_objInvocationTargetException);
			} catch (IllegalArgumentException l_objException) {
				Trace.addLog(
					2,
					"KDCCR3018-E",
					"EC",
					"Unmarshaller::populateArguments",
					l_objException);
				throw new JAXRException(
					Helper.loadStringWithMsgID("KDCCR3018-E"),
					l_objException);
			} catch (IllegalAccessException l_objIllegalAccessException) {
				Trace.addLog(
					2,
					"KDCCR3014-E",
					"EC",
					"Unmarshaller::populateArguments",
					l_objIllegalAccessException);
				throw new JAXRException(
					Helper.loadStringWithMsgID("KDCCR3014-E"),
					l_objIllegalAccessException);
			} catch (InstantiationException l_objInstantiationException) {
				Trace.addLog(
					2,
					"KDCCR3012-E",
					"EC",
					"Unmarshaller::populateArguments",
					l_objInstantiationException);
				throw new JAXRException(
					Helper.loadStringWithMsgID("KDCCR3012-E"),
					l_objInstantiationException);
			}
		}

		// cannot find a single string constructor,
		// last resort use the unmarshal method
		catch (NoSuchMethodException l_objNoSuchMethodException) {
			// With no String constructor the matched node is treated as a nested element and
			// unmarshalled into the binding class named after it.
			l_pArguments = unmarshal(p_objNode);
		} catch (SecurityException l_objException) {
			// A SecurityException from getConstructor takes the same recursive route instead of
			// failing.
			l_pArguments = unmarshal(p_objNode);
		}

		return new Object[] { l_pArguments };
	}
	// create a typed array
	private static Object arrayCopy(Object src, Class componentType,int length)
	                  throws JAXRException {
	             // Array.newInstance creates the typed array; System.arraycopy then throws
	             // ArrayStoreException if an element is not an instance of componentType, and that
	             // unchecked exception is not wrapped in a JAXRException.
	             Object target = Array.newInstance(componentType, length);
	             System.arraycopy(src, 0, target, 0, length);
	             return target;
	         }
}
