package com.elbelio.software.ejb.cli.xml.DSProp;

import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class EJBElementNode extends ElementNode {

	private DataSourceProperty dsp;

	public void doneParse(ParseContext ctx) throws SAXException {    
	}

	void setDataSourceProperty(DataSourceProperty dsp) {
		this.dsp = dsp;
	}

	public DataSourceProperty getDataSourceProperty() {
		return this.dsp;
	}    
	/**
	 * Returns the first child value that is not blank after trimming, or the last trimmed value if
	 * all are blank; "" for an empty list. Null if any child has a null value (such as a nested
	 * element), because that raises the caught exception.
	 */
	public static String getValueString(NodeList nodelist) {
		String value = "";
		try {
			for (int i = 0; i < nodelist.getLength(); i++) {
				value = nodelist.item(i).getNodeValue().trim();
				if (!value.equals("") && !value.equals("\r")) {
					break;
				}
			}
		} catch (Exception e) {
			return null;
		}
		return value;
	}

	public Node replaceText(String parent, String value, String[] tags) throws DOMException {
		// Only direct children are searched; when several share the name, the first one is used.
		Node node = getChild(parent); // Returns the found child or null
		
		// No new value specified
		if (value == null) {
			if (node != null)
				return removeChild(node); // Just remove the specified element and return
			else
				return null; // Nothing to remove
		}
		
		// Value specified but child not found -> insertText
		if (node == null) {
			// Insert element with value in tags order
			return insertText(parent, value, tags);
		}
		
		// Value specified and child found -> set text
		setText(node, value);
		return node;
	}

	/**
	 * Inserts a series of nodes in the tags order specified.
	 * Use this method when a series of elements with the same tag name is 
	 * expected.
	 * @see insertNode
	 */
	public void insertNodes(Vector nodes, String[] tags) throws DOMException {
		// The insertion point comes from the last node's tag, so every node in the vector should
		// have that tag; an empty vector does nothing.
		if (nodes.size() > 0) {
			// Get the tag name of the last node to see where to insert it in
			// the current document
			Node refNode = getRefNode(
				((ElementNode)nodes.lastElement()).getTagName(),
				tags
			);
			for (int i=0; i<nodes.size(); i++) {
				// All nodes go before the same reference node, so their relative order is kept.
				if (refNode == null) // No following siblings exist
					appendChild( ((ElementNode)nodes.elementAt(i)) );
				else
					insertBefore(((ElementNode)nodes.elementAt(i)), refNode);
			}
		}
	}

	/**
	 * Replaces the specified node (if any) in the tree structure with the 
	 * node specified. If the node does not exist, it is inserted in the 
	 * order specified in the tags array.
	 */
	public Node replaceNode(ElementNode node, String[] tags) throws DOMException {
		// A null node names no tag, so no existing child can be looked up for it.
		Node old = (node == null) ? null : getChild(node.getTagName());
		
		if (node == null) { // No new node specified
			if (old != null)
				return removeChild(old); // Just remove and return
			else
				return null; // Nothing to do
		}
		
		// Node specified but child not found -> insertNode
		if (old == null) {
			// Insert node in tags order
			return insertNode(node, tags);
		}

        // Node specified and the child was found
		return replaceChild(node, old);
	}

    /**
     * Removes the specfied nodes from the document.
     */
    public void removeNodes(Vector nodes) throws DOMException {

        for (int i=0; i<nodes.size(); i++) {
            removeChild((ElementNode)nodes.elementAt(i));
        }
    }

	/**
	 * Private method to insert a new TextNode with this node as parent
	 * according to the order in which the elements are specified in the 
	 * tag list
	 * order. 
	 * This method searches the specified tag list to find out the next subseq
	 * element and inserts before it. If not element subsequent is present, 
	 * The element is appended.
	 * 
	 * @param name tag name of the value to be inserted
	 * @param value text to set in the text node
	 * @param tags valid tags for this element
	 */
	private Node insertText(String name, String value, String[] tags) throws DOMException {
		Node refNode; // reference node for insertBefore/appendChild
		Node newNode;
		refNode = getRefNode(name, tags);
		if (refNode == null) { // just add the new element
			newNode = createTextElement(name, value);
			appendChild(newNode);
		} else { // insert before the following sibling
			newNode = createTextElement(name, value);
			insertBefore(newNode, refNode);
		}

		return newNode;
	}

	/**
	 * Private method to set the text of a node
	 */
	private void setText(Node node, String text) throws DOMException {
		// An empty element gets a new text node; otherwise only the first child's value changes,
		// and any other children stay.
		if (!node.hasChildNodes()) { // no node -> create value
			node.appendChild( ((XmlDocument)getOwnerDocument()).createTextNode(text) );
		} else { // node value exists -> modify it
			node.getFirstChild().setNodeValue(text);
		}
	}

	/**
	 * Private method to create a new element with a text node.
	 */
	private ElementNode createTextElement(String name, String value) throws DOMException {
		ElementNode newNode = (ElementNode) (((XmlDocument)getOwnerDocument()).createElementEx(name));
		newNode.appendChild( ((XmlDocument)getOwnerDocument()).createTextNode(value) );
		return newNode;
	}

	/**
	 * Private method to get the first child that has the given name.
	 * This method only checks for the first level. Use Node.getElementsByTagName()
	 * for a deeper search
	 */
	private Node getChild(String name) {
		NodeList nl = getChildNodes();
		for (int i=0; i<nl.getLength(); i++) {
			Node n = nl.item(i);
			if (name.equals(n.getNodeName()))
				return n;
		}
		return null;
	}

	/**
	 * Private method to insert a element to the document in the order given
	 * by the list of tags specified
	 */
	private Node insertNode(ElementNode node, String[] tags) throws DOMException {
		Node refNode = getRefNode(node.getTagName(), tags);
		if (refNode == null) { // just add the new element
			return appendChild(node);
		} else { // insert before the following sibling
			return insertBefore(node, refNode);
		}
	}

	/**
	 * Private method to search a node following the current position in tags list
	 * and returns it. The search starts after the current position.
	 * 
	 * @param name the present name
	 * @param tags list of possible elements for this node
	 * 
	 * @return the node which defined the next element, or null if not found
	 */
	private Node getRefNode(String name, String[] tags) {
		int i;
		int currentPos;
		// Finds the name's position in the tag list; the next loop looks only at tags after it.
		for (i=0, currentPos=-1; i < tags.length; i++) {
			if (name.equals(tags[i])) {
				currentPos = i;
				break;
			}
		}
		
		if (currentPos != -1) { // current pos could be found in the array
			// Returns the first existing child whose tag comes later in the order, so new nodes go
			// before it; null means append at the end. Example: tags {A,B,C} and inserting A with
			// only C present puts A before C.
			for (i=(currentPos+1); i < tags.length; i++) {
				Node node = getChild(tags[i]);
				if (node != null) {
					return node;
				}
			}
		} else { // help the user by debugging..
			// A name outside the list is a programming error, reported as NOT_FOUND_ERR.
			throw new DOMException(DOMException.NOT_FOUND_ERR, "Tag '"+name+"' not found in reference tag list!") {};
		}
		return null;
	}
}
