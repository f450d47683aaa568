/*
 * Base for DataSource configuration element nodes: it links a node to its owning configuration and
 * edits single-text child elements in place. replaceText is the entry point. It finds a child by
 * name with getChild and then either removes it, rewrites its text with setText, or creates it
 * with insertText, which asks getRefNode where the new element belongs in the given tag order.
 */
package com.elbelio.software.ejb.cli.xml.DSConfig;

import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class EJBElementNode extends ElementNode {

	private DataSourceConfiguration dsc;

	public void doneParse(ParseContext paramParseContext) throws SAXException {
		// implement describe setting here if need in the child class
	}

	void setDataSourceConfiguration(DataSourceConfiguration dsc) {
		this.dsc = dsc;
	}

	public DataSourceConfiguration getDataSourceConfiguration() {
		return dsc;
	}

	/**
	 * Returns the first child value that is not blank after trimming; returns "" if every value is
	 * blank or there are none, and null if reading a value throws, for example when a child has no
	 * node value.
	 */
	public static String getValueString(NodeList varList) {
		try {
			for (int count = 0; count < varList.getLength(); count++) {
				String value = varList.item(count).getNodeValue().trim();
				if (value.equals("") == false && value.equals("\r") == false) {
					return value;
				}
			}
	
			return "";
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * A null value removes the existing child, if any; otherwise the child is created or its text
	 * is overwritten, and the affected node is returned.
	 */
	public Node replaceText(String tagName, String value, String[] tags) throws org.w3c.dom.DOMException {

		Node found = getChild(tagName);
		
		if (value == null) {
			if (found != null) {
				return removeChild(found);
			} else {
				return null;
			}
				
		} else {
			if (found == null) {
				return insertText(tagName, value, tags);
			} else {
				setText(found, value);
				return found;
			}
		}
	}

	private Node insertText(String tagName, String value, String[] childTags)
		throws org.w3c.dom.DOMException {
	
		// For tags {"a","b","c"}, inserting "a" while only "c" exists gives c as the reference, so
		// the new element goes before c and the children stay in tag order.
		Node refElm = getRefNode(tagName, childTags);
		Node added;
		
		if (refElm == null) { // no following child exists, append at the end
			added = createTextElement(tagName, value);
			appendChild(added);
		} else { // insert before refElm
			added = createTextElement(tagName, value);
			insertBefore(added, refElm);
		}

		return added;
	}

	/**
	 * Only the first child is overwritten, so an element whose text is split over several nodes
	 * keeps the remaining ones.
	 */
	private void setText(Node textElm, String value) throws org.w3c.dom.DOMException {		
		if (textElm.hasChildNodes() == false)
			textElm.appendChild(((XmlDocument)getOwnerDocument()).createTextNode(value));
		else // overwrite original text
			textElm.getFirstChild().setNodeValue(value);
	}

	private ElementNode createTextElement(String tagName, String text) throws org.w3c.dom.DOMException {
		
		ElementNode node = (ElementNode)((XmlDocument)getOwnerDocument()).createElementEx(tagName);
		node.appendChild(((XmlDocument)getOwnerDocument()).createTextNode(text));
		return node;
	}

	// specific childnode corresponding to particular tagName
	private Node getChild(String tagName) {

		// Returns the first child with a matching name; later duplicates are never reached.
		NodeList children = getChildNodes();
		Node temp;
		for(int i = 0; i < children.getLength(); i++) {
			temp = children.item(i);

			if (tagName.equals(temp.getNodeName()))
				return temp;
		}

		return null;
	}
	
	// This method is intended to be called from insertText method
	private Node getRefNode(String tagName, String[] childTags) {

		// get pos of the tag which tagName indicates in a ref list
		int pos = -1;
		for(int i = 0; i < childTags.length; i++) {
			if (tagName.equals(childTags[i])) {
				pos = i;
				break;
			}
		}
				
		// A tag missing from the list throws NOT_FOUND_ERR before the document is changed.
		if (pos == -1) {
			DOMException e = new DOMException(DOMException.NOT_FOUND_ERR, "Tag '" + tagName + "' not found in reference tag list!");
			throw e;
		}

		Node found;
		// Only tags listed after this one are searched; the first of them that is present becomes
		// the insertion point.
		for(int i = pos + 1; i < childTags.length; i++) {
			if ((found = getChild(childTags[i])) != null)
				return found;
		}
		
		return null;
	}

}
