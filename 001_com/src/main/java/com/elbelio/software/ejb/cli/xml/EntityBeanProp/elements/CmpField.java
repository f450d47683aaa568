/*
 * Represents one cmp-field element: descriptions keyed by xml:lang, plus a field name. Nodes are
 * built from a persistence descriptor's CMP fields through createNodes, or filled from parsed XML
 * in doneParse. toCmpField turns either form back into a FieldDescriptor, checking the
 * descriptions and the field name as it goes.
 */
package com.elbelio.software.ejb.cli.xml.EntityBeanProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.FieldDescriptor;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.PersistenceDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * <tt>CmpField</tt>クラスは、cmp-field要素定義を行ないます。
 */
public class CmpField extends EJBElementNode {

    /**
     * Maps each xml:lang value to its description text; each language keeps one entry.
     */
    private Map descriptions = new HashMap();
    private String field_name = null;

    /**
     * A duplicate xml:lang found while parsing is recorded here instead of being thrown. It
     * surfaces only when toCmpField runs.
     */
    private ExecuteException xmlLangError = null;
    /**
     * Child order for replaceText: description comes before field-name.
     */
    private static String[] tags = {
        "description",
        "field-name",
    };
    private static Hashtable childOrder = new Hashtable();
    static {
        for (int i = 0; i < tags.length; i++) {
            childOrder.put(tags[i], new Integer(i));
        }
    }

    public int getChildOrder(String childName) {
        Integer val = (Integer) childOrder.get(childName);
        return (val != null) ? val.intValue() : -1;
    }
    public Hashtable getChildOrder() { return childOrder; }

    public static CmpField createNode(XmlDocument parent_doc) throws DOMException {
	return (CmpField) parent_doc.createElementEx("cmp-field");
    }

    /**
     * Makes one node per CMP field in the set's iteration order. An empty set gives an empty
     * Vector.
     */
    public static Vector createNodes(XmlDocument parent_doc, PersistenceDescriptor pdl) throws DOMException, Exception {
	Set set = pdl.getCMPFields();
	Vector nodes = new Vector();
	for (Iterator i = set.iterator(); i.hasNext(); ) {
	    nodes.add(CmpField.createNode(parent_doc, (FieldDescriptor) i.next()));
	}
	return nodes;
    }

    private static CmpField createNode(XmlDocument parent_doc, FieldDescriptor fd) throws DOMException, Exception {
	CmpField item = createNode(parent_doc);
	// A null or empty description set still gets an empty description through setEmptyDescription.
	if (fd.getDescriptionSet() == null || fd.getDescriptionSet().size() <= 0)
	    item.setEmptyDescription();
	else
	    item.setDescription(fd.getDescriptionSet());
	item.setFieldName(fd.getName());
	return item;
    }

    /**
     * CmpField　childNodesのgetValueStringをセットします。.
     * @param ctx ParseContext
     */
    public void doneParse(ParseContext ctx) throws SAXException {
	Node node;
	NodeList nl = getChildNodes();
	for (int i=0; i< nl.getLength(); i++) {
	    node = nl.item(i);
	    String tagName = node.getNodeName();
	    if (tagName.equals("description")) {
		String val = getValueString(node.getChildNodes());
		// A description with no xml:lang attribute counts as "en". For example, two untagged
		// descriptions both map to "en": the second text replaces the first, and the duplicate is
		// recorded for the "en" key.
		String langVal = "en";
		Node langNode = node.getAttributes().getNamedItem("xml:lang");
		if (langNode != null) langVal = langNode.getNodeValue();
		if (descriptions.put(langVal, val) != null) {
                    xmlLangError = new ExecuteException("KDJE37378-E", new Object[] { "description", "xml:lang", langVal });
		}
	    } else if (tagName.equals("field-name")) {
		field_name = getValueString(node.getChildNodes());
	    }
	}
    }

    /**
     * description情報を取得します。
     *@return Map description
     */
    public Map getDescriptions() {
	return descriptions;
    }

    /**
     *field name情報を取得します。
     *@return String field name
     */
    public String getFieldName() {
	return field_name;
    }


    /**
     * Each LangKeeper adds one description child element. The map is rebuilt and swapped in after
     * the loop, so a language that appears twice keeps its last text.
     */
    private void setDescription(Set val) throws DOMException, Exception {
	descriptions.clear();
	Map descs = new HashMap();
	Object[] arr = val.toArray();
	for (int i = 0; i < arr.length; i++) {
	    LangKeeper lk = (LangKeeper) arr[i];
	    String langVal = lk.getXmlLang();
	    String descVal = lk.getTagText();
	    addText_LangElement("description", descVal, langVal, false);
	    descs.put(langVal, descVal);
	}
	descriptions = descs;
    }

    private void setFieldName(String val) throws DOMException {
	// replaceText uses tags to place the field-name child after any description children.
	replaceText("field-name", val, tags);
	field_name = val;
    }

    /**
     * スキーマーとして使用する情報を生成します。
     *@return FieldDescriptor
     */
    public FieldDescriptor toCmpField(EjbBundleDescriptor desc) throws Exception {
	// The descriptor is created from field_name and the descriptions are copied first. The checks
	// that follow throw before it is returned.
	FieldDescriptor sd = DescriptorFactory.createFieldDescriptor(field_name, null);
	if (getDescriptions() != null && getDescriptions().size() > 0) {
	    for (Iterator i = getDescriptions().keySet().iterator(); i.hasNext(); ) {
                String key = (String)i.next();
		sd.addDescription(DescriptorFactory.createLangKeeper(key, (String)getDescriptions().get(key)));
            }
	}

        // A duplicate-language error from parsing is thrown here, before the version and name
        // checks.
        if (xmlLangError != null) throw xmlLangError;

	// For EJB 1.1 or 2.0 bundles, more than one description is an error. The message names EJB1.1
	// when isEJB11 is true and EJB2.0 otherwise.
	if(desc != null && (desc.isEJB11() || desc.isEJB20())){
	    String ejbversion ="EJB2.0";
	    if( desc != null && desc.isEJB11() ){
		ejbversion ="EJB1.1";
	    }
	    if (getDescriptions() != null && getDescriptions().size() > 1) {
		throw new ExecuteException("KDJE37383-E", new Object[] {ejbversion, "description"});
	    }
	}

        // field-name 文字タイプCHK
	if ( getFieldName().equals( "")) {
            // An empty field name is rejected before the pattern check.
            throw new ExecuteException("KDJE37321-E", new Object[] {"field-name"});
        }


        // The name must start with $, _ or a Unicode letter, followed by letters, decimal digits,
        // _ or $. For example, "_count2" passes, while "2count" and "my-field" fail.
        String tmp_field_name_pattern = "(\\$|_|\\p{L})(\\p{L}|\\p{Nd}|_|\\$)*";
	String tmp_field_name = getFieldName();
	if (!(Pattern.compile(tmp_field_name_pattern).matcher(tmp_field_name).matches())) {
	    throw new ExecuteException("KDJE37322-E", new Object[] {"field-name", tmp_field_name});
	}

	sd.setName(getFieldName());
	return sd;
    }
}
