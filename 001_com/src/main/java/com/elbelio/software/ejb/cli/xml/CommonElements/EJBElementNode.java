/*
 * Defines a base class for deployment-descriptor element nodes that edit their own child elements
 * while keeping them in a fixed tag order. Two ordering schemes are used. Methods that take a
 * refTags array place a new child before the first existing child whose tag comes later in that
 * array. addTextElement and addText_LangElement instead use the tag-to-position table from
 * getChildOrder, which returns null here, so a subclass has to supply it. Text children are built
 * through the owner XmlDocument, and getValueString reads text back out of parsed nodes.
 */
package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.TreeWalker;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class EJBElementNode extends ElementNode {

	/**
	 * Runs once parsing of this element ends; it is empty here, and subclasses override it to copy
	 * their children into fields.
	 */
	public void doneParse(ParseContext context) throws SAXException {
	}

	/**
	 * Returns the first child value that is non-empty after trimming; for example, values "\n  "
	 * then " Foo " give "Foo". It returns "" when no child has such a value, and null when reading
	 * any value throws, such as a child whose value is null so trim fails.
	 */
	public static String getValueString(NodeList children) {
		try {
			for (int i = 0; i < children.getLength(); i++) {
				String txt = children.item(i).getNodeValue().trim();
				if ((!txt.equals("")) && (!txt.equals("\r"))) {
					return txt;
				}
			}
			return "";
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Returns the text of each element node in the given list, as getValueString gives it.
	 */
	public static Vector getValueStrings(Vector nodes) {
		Vector values = new Vector();
		for (int i = 0; i < nodes.size(); i++) {
			values.addElement(getValueString(((Node) nodes.elementAt(i)).getChildNodes()));
		}
		return values;
	}

	/**
	 * Only the first child named tag is affected. A null txt removes that child and returns it, or
	 * returns null if there is none. Otherwise a missing child is created at its refTags position,
	 * or the existing child's text is overwritten.
	 */
	public Node replaceText(String tag, String txt, String[] refTags)
			throws DOMException {
		Node n = getChild(tag);
		if (txt == null) {
			if (n != null)
				return removeChild(n);
			else
				return null;
		} else if (n == null) {
			return insertText(tag, txt, refTags);
		} else {
			setText(n, txt);
			return n;
		}
	}

	/**
	 * The reference node is looked up once, from the tag of the last node in the vector, and every
	 * node goes before it in vector order. All nodes are therefore expected to share that place in
	 * refTags. An empty vector does nothing.
	 */
	public void insertNodes(Vector nodes, String[] refTags) throws DOMException {
		if (nodes.size() > 0) {
			Node n = getRefNode(
					((ElementNode) nodes.lastElement()).getTagName(), refTags);
			for (int i = 0; i < nodes.size(); i++) {
				if (n == null)
					appendChild((ElementNode) nodes.elementAt(i));
				else
					insertBefore((ElementNode) nodes.elementAt(i), n);
			}
		}
	}

	/**
	 * Unlike insertNodes, each map value gets its own reference node from its own tag. Nodes with
	 * the same tag end up in the map's key iteration order.
	 */
	public void insertIcNodes(Map nodes, String[] refTags) throws DOMException {
		if (nodes.size() > 0) {
			for (Iterator i = nodes.keySet().iterator(); i.hasNext();) {
				String key = (String) i.next();
				ElementNode node = (ElementNode) nodes.get(key);
				Node n = getRefNode(node.getTagName(), refTags);
				if (n == null)
					appendChild(node);
				else
					insertBefore(node, n);
			}
		}
	}

	/**
	 * A null node names no tag, so no existing child is looked up for it.
	 */
	public Node replaceNode(ElementNode node, String[] refTags)
			throws DOMException {
		Node n = (node == null) ? null : getChild(node.getTagName());
		if (node == null) {
			if (n != null)
				return removeChild(n);
			else
				return null;
		} else if (n == null) {
			// No child with this tag exists yet, so the node is inserted at its refTags position;
			// otherwise it takes the first same-tag child's place.
			return insertNode(node, refTags);
		} else {
			return replaceChild(node, n);
		}
	}

	/**
	 * Each node must currently be a child of this element. The vector is left as it is, unlike
	 * removeChildren, which also empties the vector it is given.
	 */
	public void removeNodes(Vector nodes) throws DOMException {
		for (int i = 0; i < nodes.size(); i++) {
			removeChild((ElementNode) nodes.elementAt(i));
		}
	}

	public void removeChildren(Vector children) {
		int cnt = children.size();
		for (int i = 0; i < cnt; i++) {
			removeChild((Node) children.elementAt(i));
		}
		children.removeAllElements();
	}

	/**
	 * The loop stops at the first child with the same tag when replace is set, or at the first
	 * child whose order is higher than tag's. Example: with description=0, ejb-ref-name=1,
	 * ejb-link=5 and children [description, ejb-link], adding ejb-ref-name stops at ejb-link (5 >
	 * 1) and inserts before it. Every existing child's tag needs an entry in the table, because
	 * its order is unboxed directly. A tag missing from the table is simply appended when txt is
	 * non-null.
	 */
	public void addTextElement(String tag, String txt, boolean replace)
			throws Exception {
		TreeWalker walker = new TreeWalker(this);
		boolean foundspot = false, found = false;
		ElementNode refelement = (ElementNode) walker.getNext();
		int cnt = 0;
		NodeList children = this.getChildNodes();
		Hashtable orderHashTable = getChildOrder();
		// A null table means this element declares no ordered children, and this is reported as a
		// SAXException.
		if (orderHashTable == null) {
			throw new SAXException("tag " + tag + " is not a child of "
					+ this.getTag());
		}
		Integer elementOrder = (Integer) orderHashTable.get(tag);
		if (elementOrder != null) {
			int order = elementOrder.intValue();
			for (int i = 0; i < children.getLength(); i++) {
				refelement = (ElementNode) children.item(i);
				String childTag = refelement.getTagName();
				if ((replace == true) && (childTag.equals(tag))) {
					found = true;
					break;
				} else if ((((Integer) orderHashTable.get(childTag))
						.intValue()) > order) {
					foundspot = true;
					break;
				}
			}

			// A null txt means delete. It removes the matched child, does nothing when replace is
			// set but there is no match, and is rejected when replace is false.
			if (txt == null) {
				if (found == true)
					removeChild(refelement);
				else if (replace == false) {
					throw new IllegalArgumentException(
							"Cannot delete (txt == null) without replacing (replace == true)");
				}
			} else {
				ElementNode newelement = createTextElement(tag, txt);
				if (found == true) {
					replaceChild(newelement, refelement);
				} else if (foundspot == true) {
					insertBefore(newelement, refelement);
				} else
					appendChild(newelement);
			}
		} else {
			if (txt != null)
				appendChild(createTextElement(tag, txt));
		}
	}

	/**
	 * Places children by the same rules as addTextElement, but the new element also gets an
	 * xml:lang attribute. With replace false, a child with the same tag never stops the loop, so
	 * each call adds another element after the existing ones of that tag. This is how descriptions
	 * in several languages build up in sequence.
	 */
	public void addText_LangElement(String tag, String txt, String lang,
			boolean replace) throws Exception {
		boolean foundspot = false, found = false;
		ElementNode refelement = new ElementNode();
		ElementNode newelement;
		int cnt = 0;
		NodeList children = this.getChildNodes();
		Hashtable orderHashTable = getChildOrder();
		if (orderHashTable == null) {
			throw new SAXException("tag " + tag + " is not a child of "
					+ this.getTag());
		}
		Integer elementOrder = (Integer) orderHashTable.get(tag);
		if (elementOrder != null) {
			int order = elementOrder.intValue();
			for (int i = 0; i < children.getLength(); i++) {
				refelement = (ElementNode) children.item(i);
				String childTag = refelement.getTagName();
				if ((replace == true) && (childTag.equals(tag))) {
					found = true;
					break;
				} else if ((((Integer) orderHashTable.get(childTag))
						.intValue()) > order) {
					foundspot = true;
					break;
				}
			}
			if (txt == null) {
				if (found == true)
					removeChild(refelement);
				else if (replace == false) {
					throw new IllegalArgumentException(
							"Cannot delete (txt == null) without replacing (replace == true)");
				}
			} else {
				newelement = createTextElement(tag, txt);
				newelement.setAttribute("xml:lang", lang);
				if (found == true)
					replaceChild(newelement, refelement);
				else if (foundspot == true)
					insertBefore(newelement, refelement);
				else
					appendChild(newelement);
			}
		} else {
			if (txt != null) {
				newelement = createTextElement(tag, txt);
				newelement.setAttribute("xml:lang", lang);
				appendChild(newelement);
			}
		}
	}

	/**
	 * Returning null makes addTextElement and addText_LangElement throw unless a subclass returns
	 * its tag-to-position table.
	 */
	public Hashtable getChildOrder() {
		return null;
	}

	/**
	 * Used in the "not a child" error messages.
	 */
	protected String getTag() {
		return super.getTagName();
	}

	/**
	 * Builds the tag element with a single text child and returns it. It is inserted before the
	 * reference node, or appended when getRefNode finds none.
	 */
	public Node insertText(String tag, String txt, String[] refTags)
			throws DOMException {
		Node n = getRefNode(tag, refTags);
		ElementNode newNode;
		if (n == null) {
			newNode = createTextElement(tag, txt);
			appendChild(newNode);
		} else {
			newNode = createTextElement(tag, txt);
			insertBefore(newNode, n);
		}
		return newNode;
	}

	/**
	 * An empty element gets a new text child. Otherwise only the first child's value is
	 * overwritten, and that child is expected to be the text node.
	 */
	private void setText(Node n, String txt) throws DOMException {
		if (!n.hasChildNodes()) {
			n.appendChild(((XmlDocument) this.getOwnerDocument())
					.createTextNode(txt));
		} else {
			n.getFirstChild().setNodeValue(txt);
		}
	}

	private ElementNode createTextElement(String tag, String txt)
			throws DOMException {
		ElementNode newNode = (ElementNode) ((XmlDocument) this
				.getOwnerDocument()).createElementEx(tag);
		newNode.appendChild(((XmlDocument) this.getOwnerDocument())
				.createTextNode(txt));
		return newNode;
	}

	/**
	 * Returns the first direct child whose node name equals tag, or null; tag must not be null.
	 */
	private Node getChild(String tag) {
		NodeList nl = getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (tag.equals(n.getNodeName())) {
				return n;
			}
		}
		return null;
	}

	private Node insertNode(ElementNode node, String[] refTags)
			throws DOMException {
		Node n = getRefNode(node.getTagName(), refTags);
		if (n == null)
			return appendChild(node);
		else
			return insertBefore(node, n);
	}

	/**
	 * Example: refTags {"description","ejb-ref-name","ejb-ref-type","local-home","local",...} and
	 * "ejb-ref-type" with children description and local. local-home is absent, so local is
	 * returned and the new node goes before it. A null result means the node should be appended.
	 */
	private Node getRefNode(String tagName, String[] refTags) {
		int no = -1;
		for (int k = 0; k < refTags.length; k++) {
			if (tagName.equals(refTags[k])) {
				no = k;
				break;
			}
		}
		// A tag outside refTags has no defined position, so a DOMException with NOT_FOUND_ERR is
		// thrown instead of guessing.
		if (no == -1) { // system error!!!
			throw new DOMException(DOMException.NOT_FOUND_ERR,
					"Tag '" + tagName + "' not found in reference tag list!") {
			};
		}
		// the reference node is the first existing child that follows the tag
		for (int k = no + 1; k < refTags.length; k++) {
			Node n = getChild(refTags[k]);
			if (n != null) {
				return n;
			}
		}
		return null;
	}

	/**
	 * Calls with replace false, so each call adds a further empty "en" element rather than
	 * replacing an existing one.
	 */
	public void setEmptyDescription() throws Exception {
		addText_LangElement("description", "", "en", false);
	}

	public void setEmptyDisplayName() throws Exception {
		addText_LangElement("display-name", "", "en", false);
	}

	/**
	 * The value is added as a new "en" display-name. A null v throws IllegalArgumentException,
	 * since deleting requires replace.
	 */
	public void setServDisplayName(String v) throws Exception {
		addText_LangElement("display-name", v, "en", false);
	}

	/**
	 * Places or replaces the icon child at its refTags position; a null icon leaves the children
	 * unchanged and returns null.
	 */
	public void setEmptyIcon(Icon icon, String[] refTags) throws DOMException {
		replaceNode(icon, refTags);
	}

}
