package com.elbelio.software.ejb.xml.application;

import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.ElementNode2;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * EJBElementNode is base class each XML element that is used for building the
 * Entity and Session descriptor <P>
 */
public class EJBElementNode extends ElementNode
{
	/**
	 * The flag is read once per instance, when the node is constructed, so a later change to the
	 * system property only affects nodes created afterwards.
	 */
	private final boolean debugFlag =
	    Boolean.getBoolean("ejbserver.application.ejbelementnode.debug");

	/**
	 * applicationDescriptor is the top node of the DOM representing
	 * the application deployment descriptor
	 */
	private ApplicationDescriptor ad;

	/**
	 * called after parisng of this node
	 */
	public void doneParse(ParseContext pc) throws SAXException
	{
		return;
	}

	void setApplicationDescriptor(ApplicationDescriptor ad)
	{
		this.ad = ad;
	}

	public ApplicationDescriptor getApplicationDescriptor()
	{
		return ad;
	}

	/**
	 * Returns string value for the DOM NodeList object, if one of the 
	 * children of this object contains a TextNode value.
	 * @param nodeList DOM NodeList object
	 * @return String Value of the first Node encountered that is a TextNode
	 * object, an empty string if there is none, or null on error
	 */
	public static String getValueString(NodeList nodeList)
	{
		try {
			// nodeList.getLength() is re-evaluated on each pass, and a null list or null node
			// value lands in the catch and yields null.
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				//trim the value
				String value = node.getNodeValue().trim();
				//skip empty values and lone carriage returns
				if (!value.equals("") && !value.equals("\r")) {
					return value;
				}
			}
		} catch (Exception e) {
			return null;
		}
		//return an empty string.
		return "";
	}

	/**
	 * Searches for a child Node whose name is the tag parameter. If found
	 * the child node is returned else null is returned.
	 * @param tag Name of child node.
	 * @return Node The child node desired or null if not found.
	 */
	public Node getChild(String tag)
	{
		NodeList  children = getChildNodes();
		int size = children.getLength();
		for (int i = 0; i < size; i++) {
			Node child = children.item(i);
			if (tag.equals(child.getNodeName())) {
				return child;
			}
		}
		return null;

	}
	/* Adds a new TagElement to the previous element if one does not exist */
	/* If one exists, then replace */
	public void appendTextElement(String nam, String value)
	    throws DOMException
	{
		Node elem = getChild(nam);
		if (elem == null) {
			appendChild(createTextElement(nam, value));
		} else {
			if (debugFlag) {
				System.out.println("Replacing text for TAG: " + nam);
			}
			replaceTextElement(elem, value);
		}
	} /* appendTextElement */

	/* Insert a new text node before the "before" element */
	/* If there's no such element, then add it at the end */
	public void insertTextBefore(String nam, String value, String before)
	    throws DOMException
	{
		Node elem = getChild(nam);
		if (elem == null) {
			elem = getChild(before);
			if (elem == null) {
				appendChild(createTextElement(nam, value));
			} else {
				insertBefore(createTextElement(nam, value),
				    elem);
			}
		} else {
			if (debugFlag) {
				System.out.println("replacing text for TAG: " + nam);
			}
			replaceTextElement(elem, value);
		}
	} /* insertTextBefore */

	/* Add a new XMLElement at the top if none exists */
	/* If one exists, then update */
	public void insertTextElement(String nam, String value)
	    throws DOMException
	{
		Node elem = getChild(nam);
		if (elem == null) {
			elem = createTextElement(nam, value);
			// An empty parent has no first child to insert before, so the element is appended
			// instead.
			Node refElem = getFirstChild();
			if (refElem == null) {
				appendChild(elem);
			} else {
				insertBefore(elem, refElem);
			}
		} else {
			if (debugFlag) {
				System.out.println("Replacing text for TAG " + nam);
			}
			replaceTextElement(elem, value);
		}
	} /* insertTextElement */

	/* Create a new element holding a text node */
	private ElementNode createTextElement(String nam, String value)
	    throws DOMException
	{
		ElementNode elemNode = (ElementNode)
		    ((XmlDocument)getOwnerDocument()).createElementEx(nam);
		elemNode.appendChild(
		    ((XmlDocument)getOwnerDocument()).createTextNode(value));
		return elemNode;
	} /* createTextElement */

	/* Update with a new TextNode */
	private void replaceTextElement(Node node, String value)
	    throws DOMException
	{
		// An element with no children gets a new text node. Otherwise, only the first child's
		// value is overwritten, whatever that child is.
		if (!node.hasChildNodes()) {
			node.appendChild(
			    ((XmlDocument)getOwnerDocument()).createTextNode(value));
		} else {
			(node.getFirstChild()).setNodeValue(value);
		}
	} /* replaceTextElement */

	/* Syntax : setXXX(ElementNode object) */
	public void setNode(String nam, ElementNode object)
	    throws DOMException
	{
		Node elem = getChild(nam);
		if (elem == null) {
			/* Not found, let's add it at the end */
			appendChild(object);
		} else {
			if (debugFlag) {
				System.out.println("Replacing node " + nam);
			}
			replaceChild(object, elem);
		}
	} /* setNode */

	/* Syntax : insertXXX(ElementNode object) */
	/* Insert a new node as the first node */
	public void insertNode(String nam, ElementNode object)
	    throws DOMException
	{
		Node elem = getChild(nam);
		if (elem == null) {
			/* No previous elem, let's add it at beginning */
			Node firstNode = getFirstChild();
			if (firstNode == null) {
				appendChild(object);
			} else {
				insertBefore(object, firstNode);
			}
		} else {
			if (debugFlag) {
				System.out.println("Replacing node : " + nam);
			}
			replaceChild(object, elem);
		}
	} /* insertNode */

	/* Syntax : insertXXX(ElementNode object, insertBefore) */
	/* Insert a new node before "before" */
	public void insertNode(String nam, ElementNode object,
	    String before)
	    throws DOMException
	{
		Node elem = getChild(nam);
		if (elem == null) {
			/* No previous elem, add it before "before" or at the end */
			elem = getChild(before);
			if (elem == null) {
				appendChild(object);
			} else {
				insertBefore(object, elem);
			}
		} else {
			if (debugFlag) {
				System.out.println("replacing node :" + nam);
			}
			replaceChild(object, elem);
		}
	} /* insertNode */

	/*
	 * Syntax : addXXXs(Vector object) appends every node
	 * of the vector at the end
	 */
	public void addNodes(Vector vectorNode)
	    throws DOMException
	{
		for (int i = 0; i < vectorNode.size(); i++) {
			ElementNode object = (ElementNode)vectorNode.elementAt(i);
			appendChild(object);
		} /* for */
	} /* addNodes */

	/*
	 * Syntax : insertXXXs(Vector object,before) inserts every node
	 * of the vector before "before", or at the end if not found
	 */
	public void insertNodes(Vector vectorNode, String before)
	    throws DOMException
	{
		Node elem = getChild(before);
		/* Add individual Nodes */
		for (int i = 0; i < vectorNode.size(); i++) {
			// Inserting each node before the same reference keeps the vector's order: with A and B
			// inserted before R, the result is A, B, R.
			ElementNode object = (ElementNode)vectorNode.elementAt(i);
			if (elem == null)
				appendChild(object);
			else
				insertBefore(object, elem);
		} /* for */
	} /* insertNodes */

	/**
	 * Returns the first child present whose tag ranks after tagName in rank, so that a new element
	 * can be inserted before it and keep schema order. Throws NOT_FOUND_ERR if tagName is not in
	 * rank, and returns null if no later-ranked child exists. For example, with rank
	 * {"a","b","c"}, tagName "a" and only "c" present, "c" is returned.
	 */
	public Node getRefNode(String tagName, String[] rank)
	{
		int pos = -1;
		for (int i = 0; i < rank.length; i++) {
			if (tagName.equals(rank[i])) {
				pos = i;
				break;
			}
		}

		if (pos == -1) {
			throw new DOMException(
			    DOMException.NOT_FOUND_ERR,
			    "Tag '" + tagName + "' not found in reference tag list!") {
			};
		}

		for (int i = pos + 1; i < rank.length; i++) {
			Node refElement = getChild(rank[i]);
			if (refElement != null)
				return refElement;
		}
		return null;
	}

	public Node insertText(String nam, String value, String[] rank)
	    throws DOMException
	{
		ElementNode newTextElement;
		Node refElement = getRefNode(nam, rank);

		if (refElement == null) {
			newTextElement = createTextElement(nam, value);
			appendChild(newTextElement);
		} else {
			newTextElement = createTextElement(nam, value);
			insertBefore(newTextElement, refElement);
		}
		return newTextElement;
	}

	public Node replaceText(String nam, String value, String[] rank)
	    throws DOMException
	{
		Node elem = getChild(nam);

		// A null value means the element is removed, not set to empty.
		if (value == null) {
			if (elem != null)
				return removeChild(elem);
			else
				return null;
		}

		if (elem == null)
			return insertText(nam, value, rank);
		else {
			setText(elem, value);
			return elem;
		}

	}

	private void setText(Node node, String value)
	    throws DOMException
	{
		if (!node.hasChildNodes()) {
			node.appendChild(
			    ((XmlDocument)getOwnerDocument()).createTextNode(value));
		} else {
			(node.getFirstChild()).setNodeValue(value);
		}
	}

	public Node insertNode(ElementNode node, String[] rank)
	    throws DOMException
	{
		Node refNode = getRefNode(node.getTagName(), rank);
		if (refNode == null)
			return appendChild(node);
		else
			return insertBefore(node, refNode);
	}

	public Node replaceNode(ElementNode node, String[] rank)
	    throws DOMException
	{

		// A null node names no tag, so no existing child is looked up for it.
		Node elem = (node == null) ? null : getChild(node.getTagName());
		if (node == null) {
			if (elem != null)
				return removeChild(elem);
			else
				return null;
		}

		if (elem == null) {
			return insertNode(node, rank);
		} else {
			return replaceChild(node, elem);
		}
	}

	public void insertNodes(Vector vectorNode, String[] rank)
	    throws DOMException
	{

		if (vectorNode.size() <= 0)
			return;

		// The reference node is looked up by the tag of the last element only, so every node in
		// the vector is expected to share that tag.
		ElementNode node = (ElementNode)vectorNode.lastElement();

		Node elem = getRefNode(node.getTagName(), rank);

		/* Add individual Nodes */
		for (int i = 0; i < vectorNode.size(); i++) {
			ElementNode object = (ElementNode)vectorNode.elementAt(i);
			if (elem == null)
				appendChild(object);
			else
				insertBefore(object, elem);
		} /* for */
	} /* insertNodes */

	public void removeNodes(Vector vectorNode)
	    throws DOMException
	{
		for (int i = 0; i < vectorNode.size(); i++) {
			removeChild((ElementNode)vectorNode.elementAt(i));
		} /* for */
	} /* removeNodes */

	public void replaceNodes(Vector vectorNode, String[] rank)
	    throws DOMException
	{
		if (vectorNode.size() <= 0)
			return;
		ElementNode node = (ElementNode)vectorNode.lastElement();
		// All existing children with this tag are removed, not just the first, before the new set
		// is inserted in rank order.
		Node elem = getChild(node.getTagName());
		while (elem != null) {
			removeChild(elem);
			elem = getChild(node.getTagName());
		}
		insertNodes(vectorNode, rank);
	}

	/**
	 * Make a copy of this node that is detached from the document
	 */
	@Override
	public Node cloneNode(boolean deep)
	{
		if (debugFlag) {
			System.out.println("EjbElementNode#cloneNode:this="
			    + this);
		}
		try {
			XmlDocument xd =
			    (XmlDocument)getOwnerDocument();
			EJBElementFactory eef =
			    (EJBElementFactory)xd.getElementFactory();
			ElementNode2 newNode = (ElementNode2)xd.
			    createElementEx(getTagName());
			if (deep) {
				// Iteration stops at the first null item(i), so a child count is never needed.
				for (int i = 0; ; i++) {
					Node item = item(i);
					if (item == null)
						break;
					newNode.appendChild(item.cloneNode(true));
				}
			}
			// endElement() is called on the factory after building the copy, matching the element
			// start made by createElementEx.
			eef.endElement();
			return newNode;
		} catch (DOMException e) {
			// Checked exceptions are wrapped because cloneNode cannot declare them.
			throw new RuntimeException(e.toString());
		} catch (SAXException e) {
			throw new RuntimeException(e.toString());
		}
	}
} /* class */
